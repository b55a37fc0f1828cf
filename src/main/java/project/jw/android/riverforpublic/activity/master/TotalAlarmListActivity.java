/*
 * Lists alarm records for one station within a time window, optionally limited to one alarm type,
 * fifteen per page, with pull-to-refresh and load-more. onCreate reads the station id, start time,
 * end time and an integer alarm type from the launching Intent. It maps that integer to a title
 * and to the string filter sent to the server, then builds the list and loads page 1. loadData
 * sends all filters with the current page. Its callback appends rows, shows an empty view only
 * when the first page is empty, and ends load-more once the adapter holds as many rows as the
 * server total.
 */
package project.jw.android.riverforpublic.activity.master;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.masterAdapter.PumpAlarmLogAdapter;
import project.jw.android.riverforpublic.bean.PumpAlarmHistoryBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.util.ApiUrls;

public class TotalAlarmListActivity extends AppCompatActivity {

    private PumpAlarmLogAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * The 1-based page requested next. It is stepped back after a later page fails, so the retry
     * asks for the same page.
     */
    private int page = 1;
    /**
     * The number of rows per request, sent as the rows parameter.
     */
    private int pageSize = 15;
    /**
     * The server-side type filter; an empty string sends no type. onCreate sets it from the
     * Intent's integer.
     */
    private String alarmType = "";
    private String startTime = "";
    private String endTime = "";
    private String stationId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_alarm_list);

        Intent intent = getIntent();
        // This local int hides the String field of the same name, which is why the switch below
        // writes through this.alarmType. The default is -1 when the extra is absent.
        int alarmType = intent.getIntExtra("alarmType", -1);
        stationId = intent.getStringExtra("stationId");
        startTime = intent.getStringExtra("startTime");
        endTime = intent.getStringExtra("endTime");
        Log.i("list--stationId", stationId);
        Log.i("list--startTime", startTime);
        Log.i("list--endTime", endTime);
        findViewById(R.id.img_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ((TextView) findViewById(R.id.tv_toolbar_right)).setVisibility(View.GONE);

        TextView view = (TextView) findViewById(R.id.tv_toolbar_title);
        // Maps -1, 0, 1 and 2 to a title and to the filters "", "0", "1" and "2". Any other value
        // leaves the title unset and the filter empty.
        switch (alarmType) {
            case -1:
                view.setText("报警总记录");
                this.alarmType = "";
                break;
            case 0:
                view.setText("内河水位报警记录");
                this.alarmType = "0";
                break;
            case 1:
                view.setText("外河水位报警记录");
                this.alarmType = "1";
                break;
            case 2:
                view.setText("温度报警记录");
                this.alarmType = "2";
                break;
        }

        initViews();
        loadData();
    }

    private void loadData() {

        // A GET request carrying every filter plus paging. The station id and both times come
        // straight from the Intent.
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "alarmRecordAction!eachJsonQueryList.action")
                .addParams("alarmRecord.station.stationId", this.stationId)
                .addParams("alarmRecord.createTimeBegin", this.startTime)
                .addParams("alarmRecord.createTimeEnd", this.endTime)
                .addParams("alarmRecord.alarmType", this.alarmType)
                .addParams("rows", this.pageSize + "")
                .addParams("page", this.page + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(TotalAlarmListActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                        refreshLayout.setRefreshing(false);
                        if (page > 1) {
                            page--;
                        }
                        adapter.loadMoreFail();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The spinner stops before parsing, so it ends whatever the result.
                        refreshLayout.setRefreshing(false);
                        PumpAlarmHistoryBean bean = new Gson().fromJson(response, PumpAlarmHistoryBean.class);
                        Log.i("response", response);
                        // The null check covers a body that Gson parses to null, such as an empty
                        // string.
                        if (bean != null && "success".equals(bean.getResult())) {
                            List<PumpAlarmHistoryBean.RowsBean> rows = bean.getRows();
                            if (rows != null && rows.size() > 0) {
                                adapter.addData(rows);
                                adapter.loadMoreComplete();

                            } else if (page == 1) {
                                adapter.setEmptyView(R.layout.empty_view);
                                Toast.makeText(TotalAlarmListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                            }
                            // This is checked even when no rows came back. A total of 0 on page 1
                            // gives 0 >= 0 and ends load-more. A total of 40 after two pages of 15
                            // gives 30, so load-more stays open.
                            if (adapter.getData().size() >= bean.getTotal()) {
                                adapter.loadMoreEnd();
                            }
                        } else {
                            // A non-success result ends the pending load-more as failed. A later
                            // page is stepped back, so the retry asks for it again.
                            if (page > 1) {
                                page--;
                            }
                            adapter.loadMoreFail();
                        }

                    }
                });


    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_total_alarm_list);
        recyclerView = (RecyclerView) findViewById(R.id.rv_total_alarm_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDecoration(TotalAlarmListActivity.this, 1));

        adapter = new PumpAlarmLogAdapter();
        recyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(2);

        // Items are not clickable; the listener intentionally does nothing
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        refreshLayout.setColorSchemeColors(Color.BLUE);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the rows and resets page before reloading, so page 1 replaces the old
                // list.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                page = 1;
                loadData();
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raised before the request; the error paths lower it again if this page fails.
                page++;
                loadData();
            }
        }, recyclerView);

    }
}
