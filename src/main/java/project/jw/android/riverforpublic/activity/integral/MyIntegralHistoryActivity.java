/*
 * Lists one employee's score entries for a single day, fetched from the server in pages of 15 rows
 * and shown in a RecyclerView with pull-to-refresh and load-more. The fields page, monthTime and
 * employeeId form the query. Every full reload (swipe, date pick, or a matching MessageEvent) sets
 * page to 1, clears the adapter and calls loadData. Load-more increments page first and rolls it
 * back when the request fails. The right toolbar button finishes or opens the total-score screen
 * depending on the "from" extra.
 */
package project.jw.android.riverforpublic.activity.integral;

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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.IntegralHistoryAdapter;
import project.jw.android.riverforpublic.bean.IntegralHistoryBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.DateUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

/**
 积分明细
 */
public class MyIntegralHistoryActivity extends AppCompatActivity implements View.OnClickListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private IntegralHistoryAdapter adapter;

    private TextView timeText, rightText, pointText;

    /**
     * Seed values for the date picker; they come from today's date in onCreate or are re-parsed
     * from the date text before each picker opens.
     */
    int year, month, day;

    /**
     * One-based page number sent to the server; it is only ever moved by one step, up on load-more
     * or down on failure.
     */
    private int page = 1;
    /**
     * Despite its name this holds a full yyyy-MM-dd day string, sent as the dateTime query
     * parameter; when it is empty the count label reads 全部积分 instead of 当日积分.
     */
    private String monthTime = "";
    private String employeeId;

    /**
     * Selects what the right toolbar button does; see onClick.
     */
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_integral_history);
        // Registered here and unregistered in onDestroy, so event delivery covers exactly the
        // activity's lifetime.
        EventBus.getDefault().register(this);
        String dateTime = getIntent().getStringExtra("monthTime");
        if (TextUtils.isEmpty(dateTime)) {
            // The formatted date is split and re-padded; parseInt drops leading zeros, so month 3
            // and day 7 give 3 and 7, and the branches below add the zeros back to build "-03-07".
            String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            String split[] = date.split("-");
            year = Integer.parseInt(split[0]);
            month = Integer.parseInt(split[1]);
            day = Integer.parseInt(split[2]);
            if (month < 10) {
                if (day < 10) {
                    monthTime = year + "-0" + month + "-0" + day;
                } else {
                    monthTime = year + "-0" + month + "-" + day;
                }
            } else {
                if (day < 10) {
                    monthTime = year + "-" + month + "-0" + day;
                } else {
                    monthTime = year + "-" + month + "-" + day;
                }
            }
        } else {
            // A passed-in date is used as is; showDatePicker later splits it on "-" and parses
            // three integers, so it must have that yyyy-MM-dd shape.
            monthTime = dateTime;
        }

        String employeeId1 = getIntent().getStringExtra("employeeId");
        // An empty or missing employeeId extra falls back to the logged-in employee from MyApp.
        if (TextUtils.isEmpty(employeeId1)) {
            employeeId = MyApp.getInstance().getEmployeeId();
        } else {
            employeeId = employeeId1;
        }

        // The default value matches none of the finish cases in onClick, so the right button then
        // opens the total-score screen.
        if (TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
            from = "从积分明细进入";
        } else {
            from = getIntent().getStringExtra("from");
        }


        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("积分明细");

        rightText = (TextView) findViewById(R.id.tv_toolbar_right);
        rightText.setText("总积分");
        rightText.setOnClickListener(this);

        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        pointText = (TextView) findViewById(R.id.tv_point);
        timeText = (TextView) findViewById(R.id.tv_time);
        timeText.setOnClickListener(this);
        timeText.setText(monthTime);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.ptrFrameLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new IntegralHistoryAdapter();
        // The adapter shows this empty layout whenever its data list is empty, for example right
        // after a reload clears it.
        adapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view_collection, null));
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(true);
                // The data is cleared before the request so rows from the old list are not mixed
                // with page 1 of the new one.
                page = 1;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadData();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page moves forward before the request; the error paths below move it back so the
                // next attempt asks for the same page again.
                page++;
                loadData();
            }
        }, recyclerView);
        // The first page is loaded at once with the refresh spinner showing.
        refreshLayout.setRefreshing(true);
        loadData();
    }

    private void loadData() {
        // Requests one page of 15 rows for the selected day and employee; the callback runs once
        // per request with either onError or onResponse.
        OkHttpUtils.get().url(ApiUrls.defaultScoreUrl + "phoneEmployeeScore/daySocre")
                .addParams("page", page + "")
                .addParams("rows", 15 + "")
                .addParams("dateTime", monthTime)
                .addParams("employeeId", employeeId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(MyIntegralHistoryActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyIntegralHistoryActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

                refreshLayout.setRefreshing(false);
                // Page 1 is never decremented, so a failed first load retries page 1.
                if (page > 1) {
                    page--;
                }
                adapter.loadMoreFail();

                // Re-enables the date text, which onClick disables while the picker is open, so a
                // finished request also unlocks it.
                rightText.setEnabled(true);
                timeText.setEnabled(true);

            }

            @Override
            public void onResponse(String response, int id) {

                Log.i("IntegralHistory", "response = " + response);

                rightText.setEnabled(true);
                timeText.setEnabled(true);

                // An empty body or the literal "[]" is treated as no data: the spinner stops and
                // the list is redrawn without adding anything.
                if (!TextUtils.isEmpty(response) && !"[]".equals(response)) {
                    IntegralHistoryBean bean = new Gson().fromJson(response, IntegralHistoryBean.class);
                    // Only a result of exactly "success" adds rows; any other result is passed
                    // with its message to AppUtils.handleRequestError and treated like a failed
                    // page.
                    if ("success".equals(bean.getResult())) {
                        if (bean.getData() != null) {
                            if (TextUtils.isEmpty(monthTime)) {
                                pointText.setText("全部积分：" + bean.getData().getCount());
                            } else {
                                pointText.setText("当日积分：" + bean.getData().getCount());
                            }
                            List<IntegralHistoryBean.DataBean.RowsBean> list = bean.getData().getRows();
                            if (list != null && list.size() > 0) {
                                adapter.addData(list);
                                // A full page of 15 means more may follow; a shorter page ends
                                // paging. If the last page happens to hold exactly 15, one more
                                // request returns an empty list and ends paging there.
                                if (list.size() == 15) {
                                    adapter.loadMoreComplete();
                                } else {
                                    adapter.loadMoreEnd();
                                }
                            } else {
                                // The no-data toast is shown only for an empty first page; an
                                // empty later page just ends load-more quietly.
                                if (page == 1) {
                                    Toast.makeText(MyIntegralHistoryActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                                }
                                adapter.loadMoreEnd();
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(MyIntegralHistoryActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        AppUtils.handleRequestError(MyIntegralHistoryActivity.this, bean.getMsg());
                        if (page > 1) {
                            page--;
                        }
                        adapter.loadMoreFail();
                    }
                    refreshLayout.setRefreshing(false);

                } else {
                    refreshLayout.setRefreshing(false);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void showDatePicker() {
        // Unless the text still shows the placeholder 选择日期, the picker is seeded from the
        // displayed yyyy-MM-dd value, so it reopens on the last chosen day.
        if (!"选择日期".equals(timeText.getText().toString())) {
            String split[] = timeText.getText().toString().split("-");
            year = Integer.parseInt(split[0]);
            month = Integer.parseInt(split[1]);
            day = Integer.parseInt(split[2]);
        }
        DateUtils.showDatePickerDialog(this, DateUtils.TYPE_YEAR_MODE, "", year, month, day, new DateUtils.DatePickedCallback() {
            @Override
            public void onDatePicked(int year, int month, int day) {
                // Same zero padding as in onCreate: month 11 and day 5 give "-11-05".
                if (month < 10) {
                    if (day < 10) {
                        monthTime = year + "-0" + month + "-0" + day;
                    } else {
                        monthTime = year + "-0" + month + "-" + day;
                    }
                } else {
                    if (day < 10) {
                        monthTime = year + "-" + month + "-0" + day;
                    } else {
                        monthTime = year + "-" + month + "-" + day;
                    }
                }
                timeText.setText(monthTime);
                // The count label is reset to its prefix until the new day's response fills in the
                // number.
                pointText.setText("当日积分：");
                refreshLayout.setRefreshing(true);

                page = 1;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadData();
            }

            @Override
            public void onCancel() {
                // Cancelling only unlocks the date text; the list and monthTime stay unchanged.
                timeText.setEnabled(true);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_toolbar_right:
                // 判断需要跳到第几个页面
                if ("从我的积分进入".equals(from)) {
                    finish();
                } else if ("从积分明细查询进入".equals(from)) {
                    finish();
                } else {
                    // Passes the same employee and origin on, so the total-score screen queries
                    // the same person.
                    Intent intent = new Intent(this, MyIntegralHistoryTotalActivity.class);
                    intent.putExtra("employeeId", employeeId);
                    intent.putExtra("from", from);
                    startActivity(intent);
                }

                break;
            case R.id.tv_time:
                // Disabled so a second tap cannot open another picker; it is re-enabled on cancel
                // or when the following request finishes.
                timeText.setEnabled(false);
                adapter.setTimeFlag("1");
                showDatePicker();
                break;

            default:
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(MessageEvent mE) {
        // Only events whose message equals 从积分明细进入 (case ignored) reload the list; the event's
        // data map must carry a "monthTime" entry, which replaces the current day.
        if ("从积分明细进入".equalsIgnoreCase(mE.getMessage())) {
            monthTime = mE.getData().get("monthTime");
            timeText.setText(monthTime);
            refreshLayout.setRefreshing(true);
            page = 1;
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super keeps events from reaching the activity once it is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
