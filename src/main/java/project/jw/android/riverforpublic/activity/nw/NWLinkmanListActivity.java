/*
 * Lets the user pick an employee to forward a task to. Employees load from the server 15 rows per
 * page, filtered by a name keyword. The first load, a search and a pull-to-refresh all clear the
 * list and restart at page 1, while scrolling to the end asks for the next page. Tapping a row
 * posts that employee's id with the intent's taskId to the forward action; on success the activity
 * returns RESULT_OK and closes. Tapping a row's phone view opens the dialer with the number shown
 * in that row.
 */
package project.jw.android.riverforpublic.activity.nw;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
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
import project.jw.android.riverforpublic.adapter.NWLinkmanAdapter;
import project.jw.android.riverforpublic.bean.PersonalDataBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class NWLinkmanListActivity extends AppCompatActivity {
    private EditText searchEdit;
    private TextView searchButton;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private NWLinkmanAdapter linkmanAdapter;
    /**
     * The 1-based page of the latest list request. It is raised before a load-more and lowered
     * again when that load fails, so the next scroll retries the same page.
     */
    private int page = 1;
    private int loadSeq; // 最近一次请求的序号
    /**
     * Holds the last searched text. Pull-to-refresh and load-more reuse it without re-reading the
     * edit box, so text typed but not searched is ignored.
     */
    private String keyword = "";

    /**
     * Set on a row tap just before forwardTask reads it.
     */
    private String selectedEmployeeId = "";
    /**
     * Read from the intent's "taskId" extra and sent unchanged with every forward request.
     */
    private String taskId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nwlinkman_list);

        taskId = getIntent().getStringExtra("taskId");

        TextView titleTextView = findViewById(R.id.tv_toolbar_title);
        titleTextView.setText("日常巡检");
        ImageView backImageView = findViewById(R.id.img_toolbar_back);
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initViews();
    }

    private void initViews() {
        searchEdit = findViewById(R.id.edit_search);
        searchButton = findViewById(R.id.tv_search);
        recyclerView = findViewById(R.id.recycler);
        refreshLayout = findViewById(R.id.frameLayout);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDecoration(this, 1));

        linkmanAdapter = new NWLinkmanAdapter();
        recyclerView.setAdapter(linkmanAdapter);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed input. An empty box sends an empty name filter.
                keyword = searchEdit.getText().toString().trim();
                // Clears the rows and resets to page 1 before the request, so the reply is added
                // to an empty list. The notify redraws the list empty at once, without waiting for
                // the reply.
                linkmanAdapter.getData().clear();
                page = 1;
                refreshLayout.setRefreshing(true);
                loadLinkmen();
                linkmanAdapter.notifyDataSetChanged();
            }
        });

        refreshLayout.setColorSchemeColors(Color.parseColor("#FF0000"));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same reset as a search but keeps the current keyword.
                linkmanAdapter.getData().clear();
                page = 1;
                refreshLayout.setRefreshing(true);
                loadLinkmen();
                linkmanAdapter.notifyDataSetChanged();
            }
        });

        linkmanAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advanced before the request. Both failure paths in loadLinkmen undo this step.
                page++;
                loadLinkmen();
            }
        }, recyclerView);

        linkmanAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PersonalDataBean.RowsBean rowsBean = linkmanAdapter.getItem(position);
                // The id is turned into a string for the form parameter.
                selectedEmployeeId = "" + rowsBean.getEmployeeId();
                forwardTask();
            }
        });

        linkmanAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The number is read from the row's displayed phone text, not from the bean.
                TextView phoneTextView = ((TextView) adapter.getViewByPosition(recyclerView, position, R.id.tv_ledger_address_book_phone));
                String phoneNumber = phoneTextView.getText().toString();
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call. The catch covers a failed start, such as a device with no dialer app.
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + phoneNumber);
                    intent.setData(data);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The first load shows the spinner itself because no refresh gesture started it.
        refreshLayout.setRefreshing(true);
        loadLinkmen();
    }


    private void forwardTask() {
        // Posts the chosen employee as the task's outside accepter along with the task id.
        OkHttpUtils.post().url(ApiUrls.serverUrl183Alt + "taskAction_eachJsonUpdateForForward.action")
                .addParams("task.outAccepter.employeeId", selectedEmployeeId)
                .addParams("task.taskId", taskId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(Object response, int id) {
                parseResponse((String) response, id);
            }

            private void parseResponse(String response, int id) {
                // Only the result and message fields of the reply are used here.
                PersonalDataBean personalDataBean = new Gson().fromJson(response, PersonalDataBean.class);
                if ("success".equals(personalDataBean.getResult())) {
                    Toast.makeText(NWLinkmanListActivity.this, "转发成功", Toast.LENGTH_SHORT).show();
                    // RESULT_OK tells the calling screen that the task was forwarded.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // On failure the activity stays open, so another employee can be picked.
                    AppUtils.handleRequestError(NWLinkmanListActivity.this, personalDataBean.getMessage());
                }
            }
        });
    }

    private void loadLinkmen() {
        // A reply to an earlier request (before a refresh or a new filter) is ignored.
        final int seq = ++loadSeq;
        // Example of loadSeq: page 3 is requested (seq 3), then the user refreshes (seq 4). The
        // late page-3 reply sees loadSeq 4 and returns, so its rows never land in the cleared
        // list.
        OkHttpUtils.post().url(ApiUrls.serverUrl183Alt + "employeeAction_eachJsonQueryListForSelectDialog.action")
                .addParams("employee.name", keyword)
                .addParams("page", "" + page)
                .addParams("rows", "15")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A superseded failure also returns early, so it cannot roll back a page number
                // that a newer request now owns.
                if (seq != loadSeq) return;
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                refreshLayout.setRefreshing(false);
                // A failed load-more from page 2 to page 3 puts page back to 2, and the next
                // scroll asks for page 3 again. Page 1 is never lowered.
                if (page > 1) page--;
                linkmanAdapter.loadMoreFail();
            }

            @Override
            public void onResponse(Object response, int id) {
                if (seq != loadSeq) return;
                parseResponse((String) response, id);
            }

            private void parseResponse(String response, int id) {
                PersonalDataBean personalDataBean = new Gson().fromJson(response, PersonalDataBean.class);
                if ("success".equals(personalDataBean.getResult())) {
                    List<PersonalDataBean.RowsBean> rows = personalDataBean.getRows();
                    // An empty page shows "no data" only for page 1. Later empty pages leave the
                    // list unchanged and end load-more.
                    if (rows != null && rows.size() > 0) {
                        // Rows are appended, which is correct because every reset path has already
                        // cleared the list. A non-empty page ends load-more once the row count
                        // reaches the server's total; for example, with total 32, pages of 15, 15
                        // and 2 give 32, which ends paging. An empty page 1 shows a "no data"
                        // toast and leaves the load-more state as it was.
                        linkmanAdapter.addData(rows);
                        linkmanAdapter.notifyDataSetChanged();
                        if (linkmanAdapter.getData().size() >= personalDataBean.getTotal()) linkmanAdapter.loadMoreEnd();
                        else linkmanAdapter.loadMoreComplete();
                    } else if (page == 1) Toast.makeText(NWLinkmanListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    else linkmanAdapter.loadMoreEnd();
                } else {
                    AppUtils.handleRequestError(NWLinkmanListActivity.this, personalDataBean.getMessage());
                    // A server-side failure is handled like a network error: the page is rolled
                    // back and the footer shows a retry state.
                    if (page > 1) page--;
                    linkmanAdapter.loadMoreFail();
                }
                // The spinner stops after every reply from the current request, whether it
                // succeeded or not.
                refreshLayout.setRefreshing(false);
            }
        });
    }
}
