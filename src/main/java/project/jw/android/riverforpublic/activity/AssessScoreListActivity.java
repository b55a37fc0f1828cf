/*
 * Shows a paged list of assessment score tables fetched from the server, with pull-to-refresh and
 * load-more, and opens a detail screen for a tapped row. onCreate wires the toolbar, the list and
 * the refresh and load-more listeners, then calls loadData for the first page. loadData posts the
 * current page and pageSize. Its callback appends rows to the adapter and decides whether more
 * pages remain by comparing the adapter's row count with the server total. On failure it steps
 * page back, so the next attempt asks for the same page again. The page field is shared by both
 * listeners and the callback.
 */
package project.jw.android.riverforpublic.activity;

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
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.AssessScoreListAdapter;
import project.jw.android.riverforpublic.bean.AssessScoreListBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class AssessScoreListActivity extends AppCompatActivity {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Server page number, starting at 1; it is raised before a load-more request and lowered again
     * if that request fails.
     */
    private int page = 1;
    /**
     * Rows asked for per request, sent as the rows parameter.
     */
    private int pageSize = 15;

    private AssessScoreListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assess_score_list);

        TextView tvToolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        TextView tvToolbarRight = (TextView) findViewById(R.id.tv_toolbar_right);
        ImageView imgToolbarBack = (ImageView) findViewById(R.id.img_toolbar_back);

        tvToolbarRight.setText("");
        tvToolbarTitle.setText("考核分值表");

        imgToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //初始化控件
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        swipeRefreshLayout.setColorSchemeColors(Color.BLUE);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDecoration(this, 1));
        adapter = new AssessScoreListAdapter();
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Reset to the first page and drop the old rows before asking again, so the
                // response is appended to an empty list rather than to stale data.
                page = 1;
                adapter.getData().clear();
                loadData();
                // Redraws the now empty list at once; loadData is asynchronous, so this runs
                // before any new rows arrive.
                adapter.notifyDataSetChanged();

            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advance first so loadData requests the next page; the failure paths in the
                // callback undo this.
                page++;
                loadData();
            }
        }, recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //传递 id 到详情页
                String id = AssessScoreListActivity.this.adapter.getData().get(position).getAssessmentScoreId()+"";
                Intent intent = new Intent(AssessScoreListActivity.this, AssessScoreListDetailActivity.class);
                intent.putExtra("id",id);
                startActivity(intent);
            }
        });
        loadData();
    }

    private void loadData() {
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl+"assessmentScoreAction!eachJsonQueryList.action")
                .addParams("page", page + "")
                .addParams("rows", pageSize + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        // Only a first-page load is tied to the refresh spinner, so only then is
                        // it stopped here.
                        if (page == 1) swipeRefreshLayout.setRefreshing(false);
                        // Undo the load-more increment so a retry re-requests the failed page;
                        // page is never lowered below 1.
                        if (page > 1) page--;
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        AssessScoreListBean bean = gson.fromJson(response, AssessScoreListBean.class);
                        if ("success".equals(bean.getResult())) {
                            List<AssessScoreListBean.RowsBean> beanList = bean.getRows();
                            // An empty or missing row list adds nothing, and the no-data toast
                            // appears only when the first page is empty.
                            if (beanList != null && beanList.size() > 0) {
                                adapter.addData(beanList);
                            } else {
                                if (page == 1) {
                                    Toast.makeText(AssessScoreListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                                }
                            }

                            // Paging ends once the adapter holds as many rows as the server's
                            // total. For example, with total 40 and 15 rows per page the adapter
                            // holds 15, 30, then 40 rows, and the third response calls
                            // loadMoreEnd; otherwise the footer is reset for another load.
                            if (adapter.getData().size() >= bean.getTotal()) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }
                        } else {
                            AppUtils.handleRequestError(AssessScoreListActivity.this, bean.getMessage());
                            if (page > 1) page--;
                            adapter.loadMoreFail();
                        }
                        // Stops the refresh spinner after every response, whether or not the
                        // result was success.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }
}
