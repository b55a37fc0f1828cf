/*
 * Shows one station's alarm records as a paged list, with pull-to-refresh and load-more at the
 * bottom. The station id comes from the launching intent and goes with every page request; the
 * toolbar's right button forwards it to PumpAlarmStatisticsActivity. The refresh and load-more
 * listeners and the first load all go through loadLogs, which reads the shared page and pageSize
 * fields. Its callback appends rows to the adapter, then decides from the server's total whether
 * more pages remain. On failure it steps page back so the next load-more asks for the same page
 * again.
 */
package project.jw.android.riverforpublic.activity.master;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class PumpAlarmHistoryActivity extends AppCompatActivity {

    private RecyclerView recyclerView;    // RecyclerView
    private PumpAlarmLogAdapter adapter;    // 适配器
    /**
     * Set once in onCreate and not changed afterwards. It is the station filter of every request
     * and the value handed to the statistics screen.
     */
    private int stationId;
    /**
     * A 1-based page number. Refresh resets it to 1, load-more raises it before asking, and a
     * failed later page lowers it again. pageSize is sent as the server's rows parameter.
     */
    private int page = 1;
    private int pageSize = 15;
    private SwipeRefreshLayout swipeRefreshLayout;    // 下拉刷新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pump_alarm_history);
        // Bundle.getInt gives 0 when the extra lacks this key, so the list would then be queried
        // for station 0.
        stationId = getIntent().getExtras().getInt("stationId");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        findViewById(R.id.img_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_toolbar_right = (TextView) findViewById(R.id.tv_toolbar_right);
        tv_toolbar_right.setText("统计");
        tv_toolbar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the id under the same "stationId" key, and as an int, because
                // PumpAlarmStatisticsActivity reads it back with getInt.
                Bundle bundle = new Bundle();
                bundle.putInt("stationId", stationId);
                Intent intent = new Intent(PumpAlarmHistoryActivity.this, PumpAlarmStatisticsActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        TextView tv_toolbar_title = (TextView) findViewById(R.id.tv_toolbar_title);
        tv_toolbar_title.setText("报警记录");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PumpAlarmLogAdapter();
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setColorSchemeColors(Color.BLUE);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The page is reset and the old rows are cleared before the request goes out. The
                // page-1 reply is appended by addData, so without the clear it would land after
                // the stale rows.
                page = 1;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadLogs();
            }
        });
        // 开启了加载更多
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The counter moves forward before the request. Both failure paths in loadLogs
                // undo this step, so the value always names the last page that loaded.
                page++;
                loadLogs();
            }
        }, recyclerView);
        // The first load runs with page 1. Its reply is the only one that stops the refresh
        // spinner or sets the empty view.
        loadLogs();
    }

    private void loadLogs() {
        // A GET request for one page: station id, page number and page size are sent as query
        // parameters built from strings.
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "alarmRecordAction!eachJsonQueryList.action")
                .addParams("alarmRecord.station.stationId", "" + stationId)
                .addParams("page", "" + page)
                .addParams("rows", "" + pageSize)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((String) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only a first-page failure stops the refresh spinner and shows the empty
                        // view. A failed later page is stepped back and its load-more marked
                        // failed, so the retry asks for it again.
                        if (page == 1) {
                            swipeRefreshLayout.setRefreshing(false);
                            adapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view, null));
                        } else {
                            page--;
                            adapter.loadMoreFail();
                        }
                        Toast.makeText(PumpAlarmHistoryActivity.this, "异常", Toast.LENGTH_SHORT).show();
                    }

                    public void handleResponse(String response, int id) {
                        // An empty body changes nothing. The adapter and the spinner are left as
                        // they are, and page keeps any increment from load-more.
                        if (!TextUtils.isEmpty(response)) {
                            PumpAlarmHistoryBean pumpAlarmHistoryBean =
                                    new Gson().fromJson(response, PumpAlarmHistoryBean.class);
                            // Only a parsed bean whose result equals "success" counts as data. A
                            // null bean or any other result goes to the failure branch below.
                            if (pumpAlarmHistoryBean != null && pumpAlarmHistoryBean.getResult().equals("success")) {
                                List<PumpAlarmHistoryBean.RowsBean> rows = pumpAlarmHistoryBean.getRows();
                                if (rows != null && rows.size() > 0) {
                                    // The comparison below uses the adapter's running row count
                                    // against the server total. With pageSize 15 and total 40, the
                                    // counts are 15 and then 30, each below 40, so
                                    // loadMoreComplete keeps paging. Page 3 brings the count to
                                    // 40, and 40 >= 40 calls loadMoreEnd.
                                    adapter.addData(rows);
                                } else if (page == 1) {
                                    Toast.makeText(PumpAlarmHistoryActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                                    // Only an empty first page shows the empty view and the "no
                                    // data" toast. An empty later page just falls through to the
                                    // total check.
                                    adapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view, null));
                                }
                                // 是否还有数据可以加载
                                if (adapter.getData().size() >= pumpAlarmHistoryBean.getTotal()) {
                                    // 显示加载到底的视图
                                    adapter.loadMoreEnd();
                                } else {
                                    // 继续加载更多
                                    adapter.loadMoreComplete();
                                }
                            } else {
                                // On a rejected reply, the empty view is set only for the first
                                // page, since later pages already have rows on screen.
                                if (page == 1) {
                                    adapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view, null));
                                }
                                // Marks the pending load-more as failed and passes the server's
                                // message to AppUtils.handleRequestError. A later page is stepped
                                // back, so the retry asks for it again.
                                if (page > 1) {
                                    page--;
                                }
                                adapter.loadMoreFail();
                                if (pumpAlarmHistoryBean != null) {
                                    AppUtils.handleRequestError(PumpAlarmHistoryActivity.this,
                                            pumpAlarmHistoryBean.getMessage());
                                }
                            }
                            // 停止刷新
                            if (page == 1) {
                                // Only page 1 turns the spinner off. Load-more requests are not
                                // tied to the swipe spinner, because they report through
                                // loadMoreComplete, loadMoreEnd or loadMoreFail.
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }
                    }
                });
    }

}
