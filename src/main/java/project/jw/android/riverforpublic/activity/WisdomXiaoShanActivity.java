/*
 * Presents a dashboard with today, month and year counts for four categories, above a paged list
 * of issues that can be filtered by time range and status. The counts are fetched once. The list
 * is loaded by loadComplains, page by page, from the page, pageSize, startTime, endTime and
 * taskState fields. Pull-to-refresh, load-more and the result returned from the search screen each
 * adjust page and the adapter's data before calling it. Tapping an issue opens its detail screen
 * with the selected row.
 */
package project.jw.android.riverforpublic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.AllComplainAdapter;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.bean.XiaoShanCountBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 智慧萧山
 */

public class WisdomXiaoShanActivity extends AppCompatActivity implements AllComplainAdapter.OnComplainClickListener {
    TextView dayPatrolView; // 今日新增 随手拍
    TextView monthPatrolView;   // 本月新增 随手拍
    TextView yearPatrolView;    // 年度新增 随手拍

    TextView dayProblemView; // 今日新增 问题
    TextView monthProblemView;   // 本月新增 问题
    TextView yearProblemView;    // 年度新增 问题

    TextView dayInspectionView; // 今日新增 巡河
    TextView monthInspectionView;   // 本月新增 巡河
    TextView yearInspectionView;    // 年度新增 巡河

    TextView dayUserView; // 今日新增 用户
    TextView monthUserView;   // 本月新增 用户
    TextView yearUserView;    // 年度新增 用户

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AllComplainAdapter adapter;

    /**
     * The starting list handed to the adapter. New rows are added through adapter.addData.
     */
    private List<ComplainBean.RowsBean> complains = new ArrayList<>();

    /**
     * The 1-based page sent to the server. Load-more raises it, and failures roll it back.
     */
    private int page = 1;
    private int pageSize = 15;

    /**
     * An empty string means no filter. Unlike the record list screen, these are always sent, so
     * the server receives empty values rather than missing keys.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * Set only from the "state" extra returned by the search screen.
     */
    private String taskState = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wisdom_xiao_shan);

        initToolbarAndList();
        // Setting the spinner by hand does not trigger onRefresh. The spinner is turned off by the
        // page-1 response or error.
        refreshLayout.setRefreshing(true);
        loadComplains();

        // The count views are looked up before loadCounts is issued, so they are already bound
        // when its callback runs.
        initCountViews();
    }

    private void initCountViews() {
        dayPatrolView = findViewById(R.id.tv_day_suishoupai);
        monthPatrolView = findViewById(R.id.tv_month_suishoupai);
        yearPatrolView = findViewById(R.id.tv_year_suishoupai);

        dayProblemView = findViewById(R.id.tv_day_wenti);
        monthProblemView = findViewById(R.id.tv_month_wenti);
        yearProblemView = findViewById(R.id.tv_year_wenti);

        dayInspectionView = findViewById(R.id.tv_day_xunhe);
        monthInspectionView = findViewById(R.id.tv_month_xunhe);
        yearInspectionView = findViewById(R.id.tv_year_xunhe);

        dayUserView = findViewById(R.id.tv_day_yonghu);
        monthUserView = findViewById(R.id.tv_month_yonghu);
        yearUserView = findViewById(R.id.tv_year_yonghu);

        loadCounts();
    }

    /**
     * Posts with the session cookie as a header and no form parameters. On success, each of the
     * twelve views shows its number followed by "条", and a failed request leaves the views
     * unchanged.
     */
    private void loadCounts() {
        PostFormBuilder builder = OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "zhihuiEventStatusAction!eachJsonToListForZhihui.action");
        builder.addHeader("Cookie", AppUtils.getCookieHeader()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        parseCounts(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    public void parseCounts(String response, int id) {
                        Gson gson = new Gson();
                        XiaoShanCountBean bean = gson.fromJson(response, XiaoShanCountBean.class);
                        // Fields ending ForPub fill the 随手拍 row, ForWork fills the problem row,
                        // WorkPlanDetail fills the inspection row and Employee fills the user row.
                        if ("success".equals(bean.getResult())) {
                            dayPatrolView.setText(bean.getTodayForPub() + "条");
                            monthPatrolView.setText(bean.getMonthForPub() + "条");
                            yearPatrolView.setText(bean.getYearForPub() + "条");

                            dayProblemView.setText(bean.getTodayForWork() + "条");
                            monthProblemView.setText(bean.getMonthForWork() + "条");
                            yearProblemView.setText(bean.getYearForWork() + "条");

                            dayInspectionView.setText(bean.getTodayWorkPlanDetail() + "条");
                            monthInspectionView.setText(bean.getMonthWorkPlanDetail() + "条");
                            yearInspectionView.setText(bean.getYearWorkPlanDetail() + "条");

                            dayUserView.setText(bean.getTodayEmployee() + "条");
                            monthUserView.setText(bean.getMonthEmployee() + "条");
                            yearUserView.setText(bean.getYearEmployee() + "条");
                        } else {
                            AppUtils.handleRequestError(WisdomXiaoShanActivity.this, bean.getMessage());
                        }
                    }
                });
    }

    private void initToolbarAndList() {
        TextView titleView = findViewById(R.id.tv_toolbar_title);
        TextView rightView = findViewById(R.id.tv_toolbar_right);
        titleView.setText("智慧萧山");
        rightView.setText("搜索");
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WisdomXiaoShanActivity.this, WisdomXiaoShanFindActivity.class);
                // Request code 1 is used, but onActivityResult acts on the result code alone.
                startActivityForResult(intent, 1);
            }
        });

        ImageView backView = findViewById(R.id.img_toolbar_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDecoration(this, 1));
        adapter = new AllComplainAdapter(complains);
        recyclerView.setAdapter(adapter);

        refreshLayout.setColorSchemeColors(ContextCompat.getColor(MyApp.getAppContext(), R.color.red));
        // A pull keeps the current filters and reloads from page 1 with an empty list.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();

                loadComplains();
            }
        });

        // The page is raised before loading, and both failure paths lower it again so that the
        // same page is retried.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadComplains();
            }
        }, recyclerView);

        adapter.setOnComplainClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled search leaves the filters and the list as they
        // are.
        switch (resultCode) {
            case RESULT_OK: {
                Bundle bundle = data.getExtras();
                String start = bundle.getString("startTime");
                String end = bundle.getString("endTime");
                taskState = bundle.getString("state");
                // A null or empty time becomes "" so that loadComplains sends no bound, while
                // state is stored exactly as returned.
                if (start != null && start.length() != 0) {
                    startTime = start;
                } else {
                    startTime = "";
                }
                if (end != null && end.length() != 0) {
                    endTime = end;
                } else {
                    endTime = "";
                }
                // The list is cleared and reloaded from page 1 so that rows from the old filters
                // are not kept.
                page = 1;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadComplains();
                break;
            }
        }
    }

    /**
     * Besides the filters, every request carries a fixed issue-type value of "1,8". The cookie
     * value goes as a form field named Cookie, not as a header as in loadCounts.
     */
    private void loadComplains() {
        Map<String, String> params = new HashMap<>();
        params.put("Cookie", AppUtils.getCookieHeader());
        params.put("page", "" + page);
        params.put("rows", "" + pageSize);  // 默认为15
        params.put("task.issueTypes", "1,8");
        params.put("task.taskStatus", taskState);
        params.put("task.issueTimeBegin", startTime);
        params.put("task.issueTimeEnd", endTime);

        PostFormBuilder builder = OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonQueryList.action");
        builder.params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        parseResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("TAG", "问题处理：e = " + e);

                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(WisdomXiaoShanActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(WisdomXiaoShanActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                        }
                        // On page 1 only the spinner is stopped. On later pages the load-more
                        // increment is undone.
                        if (page == 1) {
                            refreshLayout.setRefreshing(false);
                        }
                        if (page > 1) {
                            page--;
                        }
                        adapter.loadMoreFail();
                    }

                    // Rows are appended, and loading more ends once the adapter holds at least the
                    // total. With a total of 20 and 15 rows per page, page 2 adds 5, giving 20 ≥
                    // 20, so loadMoreEnd is called.
                    public void parseResponse(String response, int id) {
                        Log.i("TAG", "问题处理 response = " + response);

                        Gson gson = new Gson();
                        ComplainBean bean = gson.fromJson(response, ComplainBean.class);
                        if ("success".equals(bean.getResult())) {
                            List<ComplainBean.RowsBean> rows = bean.getRows();
                            if (rows != null && rows.size() > 0) {
                                adapter.addData(rows);
                                adapter.loadMoreComplete();
                            } else {
                                // The empty-result notice appears only for the first page.
                                if (page == 1) {
                                    Toast.makeText(WisdomXiaoShanActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                                }
                            }
                            if (adapter.getData().size() >= bean.getTotal()) {
                                adapter.loadMoreEnd();
                            }
                        } else {
                            // A failure reported by the server also rolls back a load-more page,
                            // and the server's message is passed to AppUtils.
                            if (page > 1) {
                                page--;
                            }
                            adapter.loadMoreFail();
                            AppUtils.handleRequestError(WisdomXiaoShanActivity.this, bean.getMessage());
                        }
                        // This runs on both branches, so any page-1 response stops the spinner.
                        if (page == 1) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * 查看问题详情
     */
    @Override
    public void onComplainClick(final ComplainBean.RowsBean complain) {
        complain.getTaskStatus();
        // Because the row is passed with putExtra, its type must be Serializable or Parcelable.
        Intent intent = new Intent(this, MyHandledComplainDetailActivity.class);
        intent.putExtra("complain", complain);
        startActivity(intent);
    }
}
