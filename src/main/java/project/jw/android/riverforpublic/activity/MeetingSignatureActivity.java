/*
 * Shows a paged, pull-to-refresh list of meeting sign-in records fetched from the server 15 rows
 * at a time, and opens the detail screen for a tapped record that has coordinates. The field page
 * is shared state: swipe refresh and the "refresh" event reset it to 1 and clear the adapter
 * before calling loadData, load-more increments it first, and a failed request rolls it back.
 * loadData appends each returned page to the adapter and ends or continues paging by comparing the
 * row count with the page size. The activity registers with EventBus in onCreate and unregisters
 * in onDestroy, so the detail screen can make it reload after a successful sign-in.
 */
package project.jw.android.riverforpublic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.MeetingSignatureAdapter;
import project.jw.android.riverforpublic.bean.MeetingSignatureBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

/**
 * 会议签到
 */

public class MeetingSignatureActivity extends AppCompatActivity {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * One-based page number sent with each request; it is only ever reset to 1, incremented on
     * load-more, or decremented after a failed load.
     */
    private int page = 1;
    private MeetingSignatureAdapter signatureAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_signature);

        // Registration is what lets onEventMainThread receive events; it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);

        initViews();
    }

    private void initViews() {
        TextView titleText = (TextView) findViewById(R.id.tv_toolbar_title);
        titleText.setText("会议签到");
        ImageView backButton = (ImageView) findViewById(R.id.img_toolbar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.ptrFrameLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDecoration(this, LinearLayoutManager.VERTICAL));
        signatureAdapter = new MeetingSignatureAdapter();
        // The empty view shows whenever the adapter holds no rows, such as right after a refresh
        // clears it or when the first page comes back empty.
        signatureAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view_collection, null));
        recyclerView.setAdapter(signatureAdapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(true);
                page = 1;
                // Clearing is needed because loadData only appends with addData; without it, a
                // refresh would add page 1 again below the old rows.
                signatureAdapter.getData().clear();
                signatureAdapter.notifyDataSetChanged();
                loadData();
            }
        });
        signatureAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request is sent, and onError steps it back so
                // the next load-more asks for the same page again.
                page ++;
                loadData();
            }
        }, recyclerView);
        signatureAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MeetingSignatureBean.RowsBean item = (MeetingSignatureBean.RowsBean)adapter.getItem(position);
                // The detail screen parses lon and lat as doubles, so a record missing either one
                // gets a toast here instead of opening that screen.
                if (!TextUtils.isEmpty(item.getLon()) && !TextUtils.isEmpty(item.getLat())) {
                    Intent intent = new Intent(MeetingSignatureActivity.this, MeetingSignatureDetailActivity.class);
                    // Every extra is passed as a string because the detail screen reads them with
                    // getStringExtra.
                    intent.putExtra("trainRecordId", "" + item.getTrainRecordId());
                    intent.putExtra("lon", "" + item.getLon());
                    intent.putExtra("lat", "" + item.getLat());
                    startActivity(intent);
                }
                else {
                    Toast.makeText(MeetingSignatureActivity.this, "无空间坐标，无法签到！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The first page is loaded once the views and listeners are in place.
        refreshLayout.setRefreshing(true);
        loadData();
    }

    private void loadData() {
        // The rows value of 15 must match the 15 used below to decide whether more pages exist.
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "trainRecordAction!eachJsonTrainList.action")
                .addParams("page", "" + page)
                .addParams("rows", "15")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                Log.i("MeetingSignature", "response = " + response);
                // An empty body only stops the refresh spinner; the adapter's load-more state is
                // left as it was.
                if (TextUtils.isEmpty(response)) {
                    refreshLayout.setRefreshing(false);
                }
                else {
                    Gson gson = new Gson();
                    MeetingSignatureBean signatureBean = gson.fromJson(response, MeetingSignatureBean.class);
                    if ("success".equals(signatureBean.getResult())) {
                        List<MeetingSignatureBean.RowsBean> rows = signatureBean.getRows();
                        if (rows != null && rows.size() > 0) {
                            signatureAdapter.addData(rows);
                            signatureAdapter.notifyDataSetChanged();
                            // Worked example: a page of 15 rows calls loadMoreComplete, so the
                            // next scroll requests the following page; a page of 7 rows calls
                            // loadMoreEnd and paging stops.
                            if (rows.size() < 15) {
                                signatureAdapter.loadMoreEnd();
                            }
                            else {
                                signatureAdapter.loadMoreComplete();
                            }
                        }
                        else {
                            // A null or empty rows list also ends paging.
                            signatureAdapter.loadMoreEnd();
                        }
                    }
                    else {
                        // When the result is not "success", the server message goes to
                        // AppUtils.handleRequestError and the load-more state is not updated here.
                        AppUtils.handleRequestError(MeetingSignatureActivity.this, signatureBean.getMessage());
                    }
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(MeetingSignatureActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(MeetingSignatureActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                refreshLayout.setRefreshing(false);
                // The guard keeps page at 1 or more; for example, a failed load of page 3 sets it
                // back to 2, so the next load-more requests page 3 again.
                if (page > 1) {
                    page--;
                }
                // The failure is reported to the adapter's load-more state so the footer reflects
                // it.
                signatureAdapter.loadMoreFail();
            }
        });
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        // The comparison ignores case; the reset matches the swipe-refresh handler. The detail
        // screen posts this message after a successful sign-in.
        if ("refresh".equalsIgnoreCase(event.getMessage())) {
            refreshLayout.setRefreshing(true);
            page = 1;
            signatureAdapter.getData().clear();
            signatureAdapter.notifyDataSetChanged();
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the bus from delivering events to this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
