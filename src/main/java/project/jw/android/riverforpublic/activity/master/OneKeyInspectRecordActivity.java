/*
 * Shows a paged list of one-key river inspection records from the server, fifteen rows per
 * request, in a RecyclerView inside a pull-to-refresh layout. The page counter and the adapter's
 * data are shared by three paths: the first load in onCreate, pull-to-refresh (which resets to
 * page 1 and clears the list), and load-more (which moves to the next page). Each path calls
 * loadData, and its callback appends rows, ends paging once the server total is reached, or rolls
 * the page back on failure. Tapping a row opens the detail screen with that row passed as a
 * parcelable extra.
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
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.masterAdapter.OneKeyInspectRecordAdapter;
import project.jw.android.riverforpublic.bean.OneKeyInspectBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class OneKeyInspectRecordActivity extends AppCompatActivity {

    private ImageView backButton;
    private TextView titleView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private OneKeyInspectRecordAdapter adapter;
    /**
     * One-based page number sent with each request. Load-more raises it before the request, and a
     * failed later page lowers it again so the next attempt asks for the same page.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_key_inspect_record);
        // Registers with the app-wide activity list. onDestroy removes it with the matching call.
        MyApp.getInstance().addActivity(this);
        initViews();
        // The first request runs with page still 1, so the refresh spinner is shown.
        loadData();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.img_toolbar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleView = (TextView) findViewById(R.id.tv_toolbar_title);
        titleView.setText("一键巡河记录");

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_one_key_inspect_record_swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.activity_one_key_inspect_record_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDecoration(this, 1));
        adapter = new OneKeyInspectRecordAdapter(OneKeyInspectRecordActivity.this);
        recyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every adapter item comes from the rows added in onResponse, so the cast to
                // RowsBean holds.
                OneKeyInspectBean.RowsBean rowsBean = (OneKeyInspectBean.RowsBean) OneKeyInspectRecordActivity.this.adapter.getItem(position);
                Intent intent = new Intent(OneKeyInspectRecordActivity.this, OneKeyInspectRecordDetailNewActivity.class);
                // The detail screen reads this back with getParcelableExtra under the same
                // "rowsBean" key.
                intent.putExtra("rowsBean", rowsBean);
                startActivity(intent);
            }
        });

        // 设置可以刷新并定义刷新监听器
        swipeRefreshLayout.setColorSchemeColors(Color.BLUE);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The page is reset and the old rows are cleared and redrawn before loading.
                // Without this, page 1 would be appended after the rows already shown.
                page = 1;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadData();
            }
        });

        // 设置加载更多监听器
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is incremented before loadData so the request asks for the next page.
                // The callbacks undo this if that page fails.
                page++;
                loadData();
            }
        }, recyclerView);
    }

    private void loadData() {
        // The spinner is used only for page 1; later pages show progress in the adapter's
        // load-more footer.
        if (page == 1) {
            swipeRefreshLayout.setRefreshing(true);
        }

        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "onekeyPratolAction!eachJsonQueryList.action")
                .addParams("page", "" + page)
                .addParams("rows", "15")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(OneKeyInspectRecordActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(OneKeyInspectRecordActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        // On page 1 only the spinner is stopped. On a later page the counter is
                        // rolled back: if page 3 fails it returns to 2, so the next load-more
                        // requests 3 again.
                        if (page == 1) {
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            page--;
                        }
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // Only a result of "success" is treated as data; any other value goes to
                        // the error branch below.
                        OneKeyInspectBean bean = gson.fromJson(response, OneKeyInspectBean.class);
                        String result = bean.getResult();
                        if ("success".equals(result)) {
                            List<OneKeyInspectBean.RowsBean> rows = bean.getRows();
                            // An empty page 1 shows a "no data" toast. An empty later page adds
                            // nothing and relies on the total check below to stop paging.
                            if (rows != null && rows.size() > 0) {
                                adapter.addData(rows);
                                adapter.loadMoreComplete();
                            } else {
                                if (page == 1) {
                                    Toast.makeText(OneKeyInspectRecordActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // Paging stops once the loaded count reaches the server total. With a
                            // total of 32, pages of 15, 15 and 2 give 32 >= 32 after the third, so
                            // loadMoreEnd is called. An empty first page with a total of 0 also
                            // ends paging.
                            if (adapter.getData().size() >= bean.getTotal()) {
                                adapter.loadMoreEnd();
                            }
                        } else {
                            // A server-reported failure rolls back a later page in the same way as
                            // a network error.
                            if (page > 1) {
                                page--;
                            }
                            adapter.loadMoreFail();
                            AppUtils.handleRequestError(OneKeyInspectRecordActivity.this, bean.getMessage());
                        }
                        // Both the success and failure branches end the page-1 spinner here.
                        if (page == 1) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the app-wide activity list before the normal teardown.
        MyApp.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
