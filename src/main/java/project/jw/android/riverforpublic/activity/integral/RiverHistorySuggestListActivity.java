/*
 * Lists the user's own submitted suggestions page by page from the server, with pull-to-refresh,
 * load-more and a tap-through to a detail screen. onCreate sets up the views and fetches page 1.
 * Load-more increments the shared page counter before calling loadData, while refresh resets it to
 * 1 and clears the adapter first. The request callbacks append rows, stop the spinner and decide
 * whether more pages remain. The back arrow is routed through the activity's own onClick switch.
 */
package project.jw.android.riverforpublic.activity.integral;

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
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.HistorySuggestListAdapter;
import project.jw.android.riverforpublic.bean.HistorySuggestListBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class RiverHistorySuggestListActivity extends AppCompatActivity implements View.OnClickListener{

    private final String logTag = "HistorySuggest";

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private HistorySuggestListAdapter adapter;
    /**
     * Sent as the rows parameter, and compared with the reply size: fewer rows than this means the
     * last page has been reached.
     */
    private int pageSize = 15;
    /**
     * A 1-based page counter shared by the listeners and the callbacks. It goes up before each
     * load-more and comes back down when that request fails.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_river_history_suggest_list);

        initViews();
        // Runs after initViews because loadData needs refreshLayout and adapter to be set.
        loadData();
    }

    private void initViews(){
        //bar
        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("我的历史建议");

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HistorySuggestListAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HistorySuggestListBean.RowsBean rowsBean = RiverHistorySuggestListActivity.this.adapter.getItem(position);
                Intent intent = new Intent(RiverHistorySuggestListActivity.this, RiverSuggestDetailActivity.class);
                // The tapped row's object is passed to RiverSuggestDetailActivity under the key
                // rowsBean.
                intent.putExtra("rowsBean", rowsBean);
                startActivity(intent);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The counter moves forward before the call, so the request names the new page.
                page ++;
                loadData();
            }
        }, recyclerView);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // The old rows are removed before the reload, otherwise page 1 would be appended
                // below them.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadData();
            }
        });
    }

    private void loadData(){
        // Only a first-page load shows the swipe spinner. Later pages show progress in the adapter
        // footer.
        if (page == 1){
            refreshLayout.setRefreshing(true);
        }
        // POSTs the page and rows form fields. For example, page=2 and rows=15 asks for the second
        // block of 15 suggestions.
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "proposalAction!eachJsonQueryList4Myself.action")
                .addParams("page", page + "")
                .addParams("rows", pageSize + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(logTag, "Exception : " + e);
                        // A timeout gets its own message, and every other exception gets the
                        // general failure toast. The application context is used for both toasts.
                        if (e instanceof SocketTimeoutException){
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        refreshLayout.setRefreshing(false);
                        // Restores the page number after a failed load-more, for example 4 back to
                        // 3, so the next attempt requests page 4 again.
                        if (page > 1){
                            page--;
                        }
                        adapter.loadMoreEnd();
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(logTag, "response = " + response);
                        refreshLayout.setRefreshing(false);
                        Gson gson = new Gson();
                        HistorySuggestListBean historySuggestListBean = gson.fromJson(response, HistorySuggestListBean.class);
                        //加载历史建议列表
                        if ("success".equals(historySuggestListBean.getResult())){
                            List<HistorySuggestListBean.RowsBean> rows = historySuggestListBean.getRows();
                            // A non-empty page is appended and the footer reset. An empty first
                            // page shows the no-data toast instead.
                            if (rows != null && rows.size() > 0){
                                //有数据则显示数据，无数据则提示数据为空
                                adapter.addData(rows);
                                adapter.loadMoreComplete();
                            }else if (page == 1){
                                Toast.makeText(RiverHistorySuggestListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                            }
                            // For example, 15 rows leave load-more active, while 9 rows, or 0 rows
                            // on a later page, end it.
                            if (rows != null && rows.size() < pageSize){
                                adapter.loadMoreEnd();
                            }
                        }else {
                            // When the server reports failure, the counter is rolled back and the
                            // footer shows the failure. AppUtils.handleRequestError then receives
                            // the server's message.
                            if (page > 1){
                                page--;
                            }
                            adapter.loadMoreFail();
                            AppUtils.handleRequestError(RiverHistorySuggestListActivity.this, historySuggestListBean.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the toolbar back arrow is registered with this listener, so the switch has a single
        // case.
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
        }
    }
}
