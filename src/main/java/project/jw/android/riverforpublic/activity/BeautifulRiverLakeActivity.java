/*
 * Shows a two-column staggered grid of river and lake entries from the server, with
 * pull-to-refresh, load-more, an empty-state view and a tap that opens the entry's detail screen.
 * initView builds the toolbar, the list and its listeners, turns the refresh spinner on and
 * requests the first page. loadData posts a fixed type filter with the current page and pageSize.
 * Its callback appends rows and treats a page shorter than pageSize as the last one. On failure it
 * steps page back so the next attempt asks for the same page. refresh resets page and clears the
 * adapter before loading again.
 */
package project.jw.android.riverforpublic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.BeautifulRiverLakeAdapter;
import project.jw.android.riverforpublic.bean.BeautifulRiverLakeBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
*描述:美丽河湖列表
*/
public class BeautifulRiverLakeActivity extends AppCompatActivity {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private BeautifulRiverLakeAdapter adapter;
    private View emptyView;

    private List<BeautifulRiverLakeBean> items = new ArrayList<>();

    /**
     * Current server page, starting at 1; load-more raises it before the request and the failure
     * paths lower it back.
     */
    private int page = 1;
    /**
     * A reply with fewer rows than this is taken as the final page.
     */
    private int pageSize = 16;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beautiful_river_lake);
        initView();
    }

    private void initView() {
        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tvToolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        tvToolbarTitle.setText("美丽河湖");

        // Inflated without a parent so the adapter can host it; the adapter displays it while its
        // data list is empty.
        emptyView = getLayoutInflater().inflate(R.layout.empty_view_collection, null);//暂无数据的视图
        //找到控件
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        	//瀑布流 2列
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new BeautifulRiverLakeAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(emptyView);

        // The spinner is shown for the initial load; the first-page response or an error turns it
        // off.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Increment before loading so the request asks for the following page.
                page++;
                loadData();
            }
        }, recyclerView);
        
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //跳转到详情
                BeautifulRiverLakeBean.RowsBean bean = BeautifulRiverLakeActivity.this.adapter.getData().get(position);
                Intent intent = new Intent(BeautifulRiverLakeActivity.this, BeautifulRiverLakeDetailActivity.class);
                // Both ids from the tapped row go to the detail screen as extras named id and
                // institutionId.
                intent.putExtra("id",
                        bean.getBeautifulRiverId()
                );
                intent.putExtra("institutionId", bean.getInstitutionId());
                startActivity(intent);
            }
        });
        loadData();
    }

    private void loadData() {
        Map<String, String> params = new HashMap<>();
        // A fixed filter value sent with every page request, alongside page and rows.
        params.put("beautifulRiver.isUpdateType", "1");
        params.put("page", page + "");
        params.put("rows", pageSize + "");

        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl+"commonAction!eachJsonBeautifulRiverAppreciate.action")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(BeautifulRiverLakeActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(BeautifulRiverLakeActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        // Unlike a successful response, an error stops the spinner whatever the
                        // page.
                        swipeRefreshLayout.setRefreshing(false);
                        if (page > 1) {
                            page--;
                        }
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("Complaint", "onResponse: " + response);
                        Gson gson = new Gson();
                        BeautifulRiverLakeBean bean = gson.fromJson(response, BeautifulRiverLakeBean.class);
                        // The result check ignores case here, so Success or SUCCESS also counts.
                        if ("success".equalsIgnoreCase(bean.getResult())) {
                            List<BeautifulRiverLakeBean.RowsBean> list = bean.getRows();
                            if (list != null && list.size() > 0) {
                                adapter.addData(list);
                                // With pageSize 16, a page of 16 rows keeps load-more enabled
                                // while 9 rows ends it; an exactly full last page needs one more
                                // request that returns no rows before paging ends.
                                if (list.size() < pageSize) {
                                    adapter.loadMoreEnd();
                                } else {
                                    adapter.loadMoreComplete();
                                }
                            } else {
                                // An empty first page redraws the cleared list so the empty view
                                // appears; an empty later page just ends paging.
                                if (page == 1) {
                                    adapter.notifyDataSetChanged();
                                }
                                adapter.loadMoreEnd();
                            }
                        } else {
                            // Roll back the load-more increment so a retry asks for the same page
                            // again.
                            if (page > 1) {
                                page--;
                            }
                            adapter.loadMoreFail();
                            AppUtils.handleRequestError(BeautifulRiverLakeActivity.this, bean.getMessage());
                        }
                        // Only a first-page response stops the refresh spinner, since only
                        // first-page loads start it.
                        if (page == 1) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                });
    }

    private void refresh() {
        swipeRefreshLayout.setRefreshing(true);

        page = 1;
        // Clearing and notifying before the request removes old rows at once, so the first page is
        // appended to an empty list.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();

        loadData();
    }

    private void doNothing() {
    }
}
