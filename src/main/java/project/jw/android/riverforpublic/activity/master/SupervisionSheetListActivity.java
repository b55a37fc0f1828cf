/*
 * Shows a paged, pull-to-refresh list of supervision sheet rows from the server, ten rows per
 * page, and opens a detail screen for a tapped row. onCreate builds the views and starts the first
 * request. Swipe-refresh resets page to 1 and clears the list, and the adapter's load-more
 * callback raises page before asking again. Every request goes through loadData, whose callback
 * appends rows, uses the server total to decide whether more pages remain, and stops the refresh
 * spinner. The shared page field is the only paging state, so it must always match the page being
 * requested.
 */
package project.jw.android.riverforpublic.activity.master;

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

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.masterAdapter.SupervisionSheetListAdapter;
import project.jw.android.riverforpublic.bean.SupervisionSheetListBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class SupervisionSheetListActivity extends AppCompatActivity {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SupervisionSheetListAdapter adapter;
    /**
     * The 1-based page number sent with each request. It is raised before a load-more, reset to 1
     * on refresh, and lowered again when a later page fails.
     */
    private int page = 1;
    /**
     * The view the adapter shows while it holds no rows. It is built once in initViews and handed
     * to the adapter.
     */
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervision_sheet_list);

        initViews();
        loadData();
    }

    private void initViews() {
        // Inflated with no parent because the adapter attaches it itself through setEmptyView.
        emptyView = getLayoutInflater().inflate(R.layout.empty_view_collection, null);

        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("查看督办单");

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_supervision_sheet);
        recyclerView = (RecyclerView) findViewById(R.id.rv_supervision_sheet);

        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDecoration(this, 1));

        adapter = new SupervisionSheetListAdapter();
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Keeps the spinner on for the whole reload; the request callbacks turn it off.
                refreshLayout.setRefreshing(true);
                // Page and list are reset together before the request, so the first page's rows
                // replace the old ones instead of being appended after them.
                page = 1;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadData();
            }
        });

        // Passing recyclerView lets the adapter fire this when the list is scrolled to its end.
        // Page is raised first so loadData asks for the next batch, e.g. page 2 after the first 10
        // rows.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadData();
            }
        }, recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast holds because onResponse fills the adapter only with RowsBean lists.
                SupervisionSheetListBean.RowsBean rowsBean = (SupervisionSheetListBean.RowsBean) adapter.getItem(position);
                // A row without a taskId is not opened; a short toast is shown instead.
                if (!TextUtils.isEmpty(rowsBean.getTaskId())) {
                    Intent intent = new Intent(SupervisionSheetListActivity.this, SupervisionSheetDetailActivity.class);
                    // The detail screen gets both the id and the whole row, so RowsBean has to be
                    // Serializable or Parcelable for putExtra to accept it.
                    intent.putExtra("taskId", rowsBean.getTaskId());
                    intent.putExtra("rowsBean", rowsBean);
                    startActivity(intent);
                }else {
                    Toast.makeText(SupervisionSheetListActivity.this, "数据不全", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Turns the spinner on for the first load, which onCreate starts right after initViews
        // returns.
        refreshLayout.setRefreshing(true);

    }

    private void loadData() {
        // Posts the current page and a fixed page size of 10, with 15-second write, connect and
        // read timeouts.
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "steeringAction!eachJsonQueryforAPPTask.action")
                .addParams("page", page + "")
                .addParams("rows", "10")
                .build()
                .writeTimeOut(15 * 1000)
                .connTimeOut(15 * 1000)
                .readTimeOut(15 * 1000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A timeout gets its own message; any other failure gets a generic message
                        // and a printed stack trace.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(SupervisionSheetListActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(SupervisionSheetListActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        refreshLayout.setRefreshing(false);
                        // Ends the pending load-more in its failed state. A later page is stepped
                        // back, so the retry asks for it again.
                        if (page > 1) {
                            page--;
                        }
                        adapter.loadMoreFail();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // An empty body does nothing but stop the spinner.
                        if (TextUtils.isEmpty(response)) {
                            refreshLayout.setRefreshing(false);
                            return;
                        }
                        Log.i("SupervisionSheet", "response = " + response);
                        // Gson maps the body onto the bean. Rows are used only when result equals
                        // success; otherwise the server message goes to
                        // AppUtils.handleRequestError.
                        SupervisionSheetListBean bean = new Gson().fromJson(response, SupervisionSheetListBean.class);
                        if ("success".equals(bean.getResult())) {
                            List<SupervisionSheetListBean.RowsBean> rows = bean.getRows();
                            if (rows != null && rows.size() > 0) {

                                adapter.addData(rows);
                                adapter.notifyDataSetChanged();

                                // Compares the rows held so far with the server total. With a
                                // total of 23, after page 3 the adapter holds 10 + 10 + 3 = 23, so
                                // load-more is ended. After page 2 it holds 20, so load-more stays
                                // open.
                                if (adapter.getData().size() >= bean.getTotal()) {
                                    adapter.loadMoreEnd();
                                } else {
                                    adapter.loadMoreComplete();
                                }
                            }
                        } else {
                            AppUtils.handleRequestError(SupervisionSheetListActivity.this, bean.getMessage());
                        }

                        // Success and error results both stop the spinner here.
                        refreshLayout.setRefreshing(false);
                    }
                });
    }
}
