/*
 * Shows a paged list of supervision records loaded by POST 15 rows at a time, and opens a detail
 * screen when a row is tapped. A swipe or an "updateQuestionList" event resets pageNum to 1,
 * clears the rows and reloads, while load-more increments pageNum. Each page-1 request starts a
 * new requestGen and later pages reuse it, so callbacks from a superseded query are ignored. The
 * last page is detected by comparing the loaded row count with the server's total.
 */
package project.jw.android.riverforpublic.activity.master;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.AllComplainAdapter;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

public class SupervisionSheetList2Activity extends AppCompatActivity implements AllComplainAdapter.OnComplainClickListener{

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private AllComplainAdapter adapter;
    private List<ComplainBean.RowsBean> complainList = new ArrayList<>();
    private int pageNum = 1;
    /**
     * Incremented when a page-1 request is sent; each request captures it, and its callbacks
     * return early if it has changed since.
     */
    private int requestGen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervision_sheet_list2);
        EventBus.getDefault().register(this);
        initViews();
        // Starts the first load after initViews has turned the spinner on.
        loadComplains();
    }
    private void initViews() {
        ImageView backImg = (ImageView) findViewById(R.id.img_toolbar_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView titleView = (TextView) findViewById(R.id.tv_toolbar_title);
        titleView.setText("处理督办单");

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_supervision_sheet);
        recyclerView = (RecyclerView) findViewById(R.id.rv_supervision_sheet);

        refreshLayout.setColorSchemeColors(Color.BLUE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDecoration(this, LinearLayoutManager.VERTICAL));
        adapter = new AllComplainAdapter(complainList);
        recyclerView.setAdapter(adapter);
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset to page 1 and clear the rows before loading, so the reply replaces the
                // list instead of being appended to it.
                pageNum = 1;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadComplains();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more advances the page first; onError steps it back if that page fails.
                pageNum++;
                loadComplains();
            }
        }, recyclerView);
        adapter.setOnComplainClickListener(this);
    }

    private void loadComplains() {
        String url = ApiUrls.zhihuiServerAltUrl + "taskAction!commonJsonQuerySuperviseList.action";
        // Example: requestGen is 3 while pages 2 and 3 load. A refresh sends page 1 with
        // requestGen 4, so a late page-3 reply that captured 3 is ignored.
        final int gen = pageNum == 1 ? ++requestGen : requestGen;
        OkHttpUtils.post().url(url).addParams("page", ""+pageNum).addParams("rows", "15").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A reply to a superseded query changes nothing, not even the spinner.
                if (gen != requestGen) return;
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                refreshLayout.setRefreshing(false);
                // Marks the load-more footer as failed, so the user can retry from it. A later
                // page is stepped back, so the retry asks for it again.
                if (pageNum > 1) {
                    pageNum--;
                }
                adapter.loadMoreFail();
            }

            @Override
            public void onResponse(String response, int id) {
                // A stale reply is dropped before parsing, so its rows are never added.
                if (gen != requestGen) return;
                Gson gson = new Gson();
                ComplainBean complainBean = gson.fromJson(response, ComplainBean.class);
                if ("success".equals(complainBean.getResult())) {
                    List<ComplainBean.RowsBean> list = complainBean.getRows();
                    if (list != null && list.size() > 0) {
                        adapter.addData(list);
                        adapter.notifyDataSetChanged();
                        // Ends load-more once the loaded rows reach the server total. With a total
                        // of 32, pages of 15, 15 and 2 rows give 32 and end it; after 30 rows it
                        // stays armed.
                        if (adapter.getData().size() >= complainBean.getTotal())
                            adapter.loadMoreEnd();
                        else
                            adapter.loadMoreComplete();
                    } else if (pageNum == 1) {
                        Toast.makeText(SupervisionSheetList2Activity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A result other than "success" goes to the shared handler with the server's
                    // message.
                    AppUtils.handleRequestError(SupervisionSheetList2Activity.this, complainBean.getMessage());
                }
                refreshLayout.setRefreshing(false);
            }
        });
    }
    @Override
    public void onComplainClick(ComplainBean.RowsBean complainBean) {
        Intent intent = new Intent(SupervisionSheetList2Activity.this, QuestionDetailActivity.class);
        // The tapped row is passed to the detail screen under the "rowsBean" key.
        intent.putExtra("rowsBean", complainBean);
        startActivity(intent);
    }
    // Called when a MessageEvent is posted; reloads the list on "updateQuestionList"
    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        String msg = event.getMessage();
        if ("updateQuestionList".equals(msg)) {
            // Same reset as a swipe refresh, with the spinner turned on by hand because
            // setRefreshing does not call the refresh listener.
            refreshLayout.setRefreshing(true);
            pageNum = 1;
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            loadComplains();
        }
    }
    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate, so events are no longer delivered to this
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
