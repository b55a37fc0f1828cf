/*
 * Lists approval tasks in pages, filtered by a spinner that switches between the unapproved and
 * approved states. The spinner, pull-to-refresh and the adapter's load-more footer all drive
 * loadApprovalList through the shared fields approvalState and currentPage. A filter change or a
 * refresh resets to page 1 and clears the list, while load-more advances the page. Each reply
 * appends rows and updates the footer, and failures step the page back so the same page is
 * requested again.
 */
package project.jw.android.riverforpublic.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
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
 * 我的批示
 */
public class ApprovalForMineActivity extends AppCompatActivity {

    /**
     * Left at its default of 0, so the first load asks for state 0, which matches the spinner's
     * first entry.
     */
    int approvalState;  //0为未批示，1为已批示
    /**
     * The index order is the state code: position 0 sends 0 and position 1 sends 1. Reordering
     * this array would change which filter each entry requests.
     */
    String[] statusOptions = new String[]{"未批示", "已批示"};
    int currentPage = 1;
    int pageSize = 15;
    private ApprovalAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private Spinner approvalSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_for_mine);

        TextView tv_title = findViewById(R.id.tv_toolbar_title);
        TextView tv_right = findViewById(R.id.tv_toolbar_right);
        ImageView ivBack = findViewById(R.id.img_toolbar_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText("我的批示");
        tv_right.setText("");
        approvalSpinner = findViewById(R.id.spinner_approval);
        // This local ArrayAdapter shadows the adapter field for the list. That is why the listener
        // below names ApprovalForMineActivity.this.adapter explicitly.
        ArrayAdapter adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, statusOptions);
        approvalSpinner.setAdapter(adapter);
        approvalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A selection equal to the state already shown is ignored, such as position 0
                // while approvalState is still 0. This keeps a repeat pick from starting a second
                // load.
                if (position == approvalState) {
                    return;
                }
                approvalState = position;  //0为未批示，1为已批示
                // A new filter starts over at page 1 with an empty list, so rows of the old state
                // are not mixed with the new ones.
                currentPage = 1;
                ApprovalForMineActivity.this.adapter.getData().clear();
                ApprovalForMineActivity.this.adapter.notifyDataSetChanged();
                loadApprovalList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        initViews();
        // The first page loads here with state 0, without waiting for any spinner callback.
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
                // A refresh keeps the current filter and reloads only from page 1.
                currentPage = 1;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadApprovalList();

            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request, and the failure paths step it back if
                // the load fails.
                currentPage++;
                loadApprovalList();
            }
        }, recyclerView);

    }

    private void loadApprovalList() {
        Map<String, String> params = new HashMap<>();
        // The cookie value goes as a form field named Cookie. task.approvalState carries the
        // spinner position chosen above.
        params.put("Cookie", AppUtils.getCookieHeader());
        params.put("page", currentPage + "");
        params.put("rows", pageSize + "");
        params.put("task.isdelete", "0");
        params.put("task.approvalState", approvalState + "");
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonQueryListForApproval.action");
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
                // Only onCreate, a refresh or a filter change request page 1, so only those loads
                // stop the spinner here.
                if (currentPage == 1) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                // After an error the footer offers a retry of the same page.
                if (currentPage > 1) {
                    currentPage--;
                }
                adapter.loadMoreFail();

            }

            public void handleResponse(String response, int id) {
                ApprovalBean bean = AppUtils.fromJsonOrNull(response, ApprovalBean.class);
                // Example with a total of 20: page 1 adds 15 rows, and since 15 is below 20
                // loading continues. Page 2 adds 5 more, and 20 reaching the total calls
                // loadMoreEnd.
                if (bean != null && "success".equals(bean.getResult())) {
                    List<ApprovalBean.RowsBean> rows = bean.getRows();
                    if (rows != null && rows.size() > 0) {
                        adapter.addData(rows);
                        adapter.loadMoreComplete();
                    } else {
                        // The no-data toast appears only for an empty first page. An empty later
                        // page leaves the list as it is.
                        if (currentPage == 1) {
                            Toast.makeText(ApprovalForMineActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (adapter.getData().size() >= bean.getTotal()) {
                        adapter.loadMoreEnd();
                    }
                } else {
                    // A null bean counts as a network error. A non-success result shows the
                    // server's message through AppUtils.handleRequestError.
                    if (bean == null) {
                        Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                    } else {
                        AppUtils.handleRequestError(ApprovalForMineActivity.this, bean.getMessage());
                    }
                    // Stepping back means the next load-more, which increments the page first,
                    // asks for the page that just failed.
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    adapter.loadMoreFail();
                }
                // Page 1 loads come only from onCreate, a refresh or a filter change, so the
                // spinner is stopped only for them.
                if (currentPage == 1) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }
}
