/*
 * Lists appraisal messages for the signed-in employee, 15 per page, and opens
 * NWSelfEvaluationActivity with a row's appraisalId when the row is tapped. reloadList resets to
 * page 1 and runs on every onResume and every pull-to-refresh, so the list is fetched again on
 * first show and on coming back from the evaluation screen. Scrolling to the end loads the next
 * page. loadSeq makes callbacks return early when a newer request has been started. On destroy a
 * "refreshMessage" MessageEvent is posted on the default EventBus.
 */
package project.jw.android.riverforpublic.activity.nw;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.NWMessageListAdapter;
import project.jw.android.riverforpublic.bean.SupervisionAssessmentBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

/**
 * 消息中心
 */
public class NWMessageListActivity extends AppCompatActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private NWMessageListAdapter adapter;

    private final String logTag = "NWMessageList";

    /**
     * The 1-based page of the latest request. It is lowered again when a load-more fails, so the
     * next scroll retries the same page.
     */
    private int page = 1;
    private int loadSeq; // 最近一次请求的序号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nwmessage_list);

        initViews();
    }

    private void initViews() {
        ImageView backImageView = findViewById(R.id.img_toolbar_back);
        backImageView.setOnClickListener(this);
        TextView titleTextView = findViewById(R.id.tv_toolbar_title);
        titleTextView.setText("消息中心");

        refreshLayout = findViewById(R.id.srl_message_list);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        recyclerView = findViewById(R.id.rv_message_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NWMessageListAdapter();
        // Shown by the adapter whenever its data is empty, including after a reload whose first
        // page has no rows.
        adapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view_collection, null));
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadList();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadMessages();
            }
        }, recyclerView);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also covers the first display, so onCreate starts no load of its own.
        reloadList();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SupervisionAssessmentBean.RowsBean rowsBean = this.adapter.getItem(position);
        int appraisalId = rowsBean.getAppraisalId();

        Intent intent = new Intent(this, NWSelfEvaluationActivity.class);
        // The id is passed as an int extra, not a string.
        intent.putExtra("appraisalId", appraisalId);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back: // 返回
                finish();
                break;
            default:
                break;
        }
    }

    private void reloadList() {
        // The order matters: page and rows are reset and redrawn before the request, so the reply
        // is appended to an empty list.
        page = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadMessages();
    }

    private void loadMessages() {
        // A reply to an earlier request (before a refresh or a new filter) is ignored.
        final int seq = ++loadSeq;
        // Only page 1 shows the pull-to-refresh spinner. Later pages rely on the adapter's
        // load-more footer.
        if (page == 1) refreshLayout.setRefreshing(true);
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("page", "" + page);
        paramMap.put("rows", "15");
        // The employee id comes from AppUtils on every request, so it always reflects the current
        // login.
        paramMap.put("employeeId", AppUtils.getNwEmployeeId(this));
        OkHttpUtils.post().url(ApiUrls.serverUrl183Alt + "appraisalManagementAction_eachJsonQueryPeopleList20200606.action")
                .params(paramMap).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (seq != loadSeq) return;
                Log.e(logTag, "loadData()", e);
                e.printStackTrace();
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                }
                refreshLayout.setRefreshing(false);
                // A failed load-more from page 2 to page 3 puts page back to 2. Page 1 is never
                // lowered.
                if (page > 1) page--;
                adapter.loadMoreFail();
            }

            @Override
            public void onResponse(Object response, int id) {
                if (seq != loadSeq) return;
                parseResponse((String) response, id);
            }

            private void parseResponse(String response, int id) {
                Log.i(logTag, "response = " + response);
                // The spinner stops before the reply is checked, so it also stops when the result
                // is a failure.
                refreshLayout.setRefreshing(false);
                SupervisionAssessmentBean supervisionAssessmentBean = new Gson().fromJson(response, SupervisionAssessmentBean.class);
                if ("success".equals(supervisionAssessmentBean.getResult())) {
                    List<SupervisionAssessmentBean.RowsBean> rowsBeanList = supervisionAssessmentBean.getRows();
                    // Empty rows add nothing and end load-more.
                    if (rowsBeanList != null && rowsBeanList.size() > 0) {
                        // Empty or null rows add nothing and end load-more; on page 1 the empty
                        // view then shows. Otherwise paging ends once the row count reaches the
                        // server's total, for example 15 + 15 + 4 rows against a total of 34.
                        adapter.addData(rowsBeanList);
                        if (adapter.getData().size() >= supervisionAssessmentBean.getTotal()) adapter.loadMoreEnd();
                        else adapter.loadMoreComplete();
                    } else adapter.loadMoreEnd();
                } else {
                    // A server-side failure rolls the page back just like a network error, then
                    // shows a toast.
                    if (page > 1) page--;
                    adapter.loadMoreFail();
                    Toast.makeText(NWMessageListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Posted before super.onDestroy, each time this screen is destroyed, whether or not any
        // load succeeded.
        EventBus.getDefault().post(new MessageEvent("refreshMessage"));
        super.onDestroy();
    }
}
