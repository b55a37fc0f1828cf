/*
 * Shows the user's past suggestions as a paged list loaded from the server, with pull-to-refresh
 * and load-more. onCreate builds the views and requests page 1. The load-more listener advances
 * the shared page counter and calls loadData, and refresh resets the counter, empties the adapter
 * and reloads. Each result is appended to the adapter, and tapping a row opens the detail screen
 * with that row's object.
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

import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.RewardApplyListAdapter;
import project.jw.android.riverforpublic.bean.RewardApplyListBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class RewardApplyListActivity extends AppCompatActivity {

    private final String logTag = "RewardApplyList";

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RewardApplyListAdapter adapter;
    /**
     * Sent as the rows parameter, and also the cut-off for the end of the list: a reply with fewer
     * rows than this means no further page is asked for.
     */
    private int pageSize = 15;
    /**
     * A 1-based page number shared by load-more, refresh and the request callbacks. It is raised
     * before a load-more request and lowered again if that request fails.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_apply_list);

        initViews();
        // Must come after initViews, because loadData uses refreshLayout and adapter, which are
        // assigned there.
        loadData();
    }

    private void initViews(){
        //bar
        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("我的历史奖励");

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RewardApplyListAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RewardApplyListBean.RowsBean rowsBean = RewardApplyListActivity.this.adapter.getItem(position);
                Intent intent = new Intent(RewardApplyListActivity.this, RewardApplyDetailActivity.class);
                // The row object itself goes to the detail screen under the key rowsBean, so the
                // list does not have to be fetched again.
                intent.putExtra("rowsBean", rowsBean);
                startActivity(intent);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raised before the request so that loadData asks for the next page. The callbacks
                // lower it again on failure.
                page ++;
                loadData();
            }
        }, recyclerView);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // Cleared before reloading so that the fresh page 1 rows are not appended after
                // the old rows.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadData();
            }
        });
    }

    private void loadData(){
        // The swipe spinner is shown only for a first-page load. Later pages rely on the adapter's
        // load-more footer instead.
        if (page == 1){
            refreshLayout.setRefreshing(true);
        }
        // The server receives page and rows as POST form fields. For example, the second load-more
        // sends page=3 and rows=15.
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "awardAction!eachJsonAwardHistory.action")
                .addParams("page", page + "")
                .addParams("rows", pageSize + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(logTag, "Exception : " + e);
                        Toast.makeText(RewardApplyListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        refreshLayout.setRefreshing(false);
                        // Rolling back means the next load-more asks for the same page again, for
                        // example 3 to 2 so that 3 is retried. Page 1 is never lowered below 1.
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
                        RewardApplyListBean rewardApplyListBean = gson.fromJson(response, RewardApplyListBean.class);
                        //加载历史奖励列表
                        if ("success".equals(rewardApplyListBean.getResult())){
                            List<RewardApplyListBean.RowsBean> rows = rewardApplyListBean.getRows();
                            // With 15 rows, the rows are added and more may follow. With 7 rows,
                            // they are added and the next check ends loading. With 0 rows on page
                            // 1, only the empty-list toast appears.
                            if (rows != null && rows.size() > 0){
                                //有数据则显示数据，无数据则提示数据为空
                                adapter.addData(rows);
                                adapter.loadMoreComplete();
                            }else if (page == 1){
                                Toast.makeText(RewardApplyListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                            }
                            // A short page, including an empty later page (0 < 15), marks the list
                            // as finished, so no further load-more fires.
                            if (rows != null && rows.size() < pageSize){
                                adapter.loadMoreEnd();
                            }
                        }else {
                            // A server-reported failure rolls the page back just like a network
                            // error, and the server's message is handed to
                            // AppUtils.handleRequestError.
                            if (page > 1){
                                page--;
                            }
                            adapter.loadMoreFail();
                            AppUtils.handleRequestError(RewardApplyListActivity.this, rewardApplyListBean.getMessage());
                        }
                    }
                });
    }
}
