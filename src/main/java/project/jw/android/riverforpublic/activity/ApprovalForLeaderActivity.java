/*
 * Shows a paged, pull-to-refresh list of approval tasks fetched with the approval state fixed at
 * 1. currentPage is shared state: a refresh resets it to 1 and clears the adapter, and a load-more
 * request increments it. loadApprovalList posts currentPage as page and pageSize as rows. The
 * response handler appends rows, updates the adapter's load-more footer, and stops the refresh
 * spinner only for page 1. On a failure, a page above 1 is stepped back so the next load-more asks
 * for the same page again.
 */
package project.jw.android.riverforpublic.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.ApprovalAdapter;
import project.jw.android.riverforpublic.bean.ApprovalBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 领导批示
 */
public class ApprovalForLeaderActivity extends AppCompatActivity {

    /**
     * Sent as task.approvalState on every request and never changed in this class.
     */
    int approvalState = 1;
    int currentPage = 1;
    /**
     * Rows per request. Together with the server's total, it decides how many pages are needed
     * before loading ends.
     */
    int pageSize = 15;
    private ApprovalAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_for_leader);

        TextView tv_title = findViewById(R.id.tv_toolbar_title);
        TextView tv_right = findViewById(R.id.tv_toolbar_right);
        ImageView ivBack = findViewById(R.id.img_toolbar_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText("领导批示");
        tv_right.setText("");

        initViews();
        // The first page loads at once, since currentPage starts at 1.
        loadApprovalList();
    }

    private void initViews() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDecoration(this, LinearLayoutManager.VERTICAL));  //添加分隔线
        adapter = new ApprovalAdapter();
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(MyApp.getAppContext(), R.color.red));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared before the request, so a refreshed list never keeps rows
                // from earlier pages, and the page 1 reply refills it.
                currentPage = 1;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadApprovalList();

            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request. Both failure paths undo this step, so a
                // retry does not skip a page.
                currentPage++;
                loadApprovalList();
            }
        }, recyclerView);

    }

    private void loadApprovalList() {
        Map<String, String> params = new HashMap<>();
        // The value from AppUtils.getCookieHeader travels as an ordinary form field named Cookie,
        // alongside the paging and filter fields.
        params.put("Cookie", AppUtils.getCookieHeader());
        params.put("page", currentPage + "");
        params.put("rows", pageSize + "");
        params.put("task.isdelete", "0");
        params.put("task.approvalState", approvalState + "");
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonQueryListForApprovalLevel.action");
        postFormBuilder.params(params).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (e instanceof SocketTimeoutException) {   //判断超时异常
                    Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                // A page 1 load comes only from onCreate or a refresh, so only then is the spinner
                // stopped. Later pages are stepped back: a failed page 3 leaves currentPage at 2,
                // and the retry increments it to ask for 3 again.
                if (currentPage == 1) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    currentPage--;
                }
                // The footer is left in the failed state so the user can retry.
                adapter.loadMoreFail();

            }

            public void handleResponse(String response, int id) {
                // A null bean is handled below as a network error. A non-null bean whose result is
                // not success shows the server's message instead.
                ApprovalBean bean = AppUtils.fromJsonOrNull(response, ApprovalBean.class);
                if (bean != null && "success".equals(bean.getResult())) {
                    List<ApprovalBean.RowsBean> rows = bean.getRows();
                    if (rows != null && rows.size() > 0) {
                        adapter.addData(rows);
                        adapter.loadMoreComplete();
                    } else {
                        // An empty page shows the toast only when it is page 1. An empty later
                        // page adds nothing.
                        if (currentPage == 1) {
                            Toast.makeText(ApprovalForLeaderActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // The end check compares the rows held with the server's total. With 15 rows
                    // per page and a total of 32, pages 1 and 2 leave 15 and 30 rows, and page 3
                    // brings the count to 32, which ends loading.
                    if (adapter.getData().size() >= bean.getTotal()) {
                        adapter.loadMoreEnd();
                    }
                } else {
                    if (bean == null) {
                        Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                    } else {
                        AppUtils.handleRequestError(ApprovalForLeaderActivity.this, bean.getMessage());
                    }
                    // This is the same step-back as in onError, so a rejected page is requested
                    // again on the next load-more.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    adapter.loadMoreFail();
                }
                // Only onCreate and a pull to refresh request page 1, so the spinner is stopped
                // for that page alone.
                if (currentPage == 1) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }
}
