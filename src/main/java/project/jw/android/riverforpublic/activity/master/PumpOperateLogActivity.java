/*
 * Paged list of pump operation records, filtered by pump through a spinner whose first entry,
 * "全部", means every pump. onCreate starts two requests. loadPumps fills the spinner names after
 * that first entry. loadLogs fetches the first log page, using the station id from the intent and
 * no pump filter. Choosing a spinner entry, pulling to refresh or scrolling to the end all go
 * through loadLogs, which reads the shared pumpId, stationId and page fields. Each loadLogs call
 * takes a new sequence number, and a callback whose number is no longer the latest is dropped, so
 * only the newest request can change the list.
 */
package project.jw.android.riverforpublic.activity.master;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.SourceSpinnerAdapter;
import project.jw.android.riverforpublic.adapter.masterAdapter.PumpOperateLogAdapter;
import project.jw.android.riverforpublic.bean.PumpBean;
import project.jw.android.riverforpublic.bean.PumpOperateLogBean;
import project.jw.android.riverforpublic.customview.CustomLinearLayoutManager;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class PumpOperateLogActivity extends AppCompatActivity {

    private RecyclerView recyclerView;    // RecyclerView
    private PumpOperateLogAdapter adapter;    // 泵操作记录适配器
    private Spinner pumpSpinner;    // 泵下拉框
    /**
     * Kept one position behind the spinner, because pumpNames starts with "全部". Spinner position p
     * > 0 maps to pumps.get(p - 1).
     */
    private List<PumpBean.RowsBean> pumps;
    private SourceSpinnerAdapter pumpAdapter;    // 泵下拉框适配器
    private ArrayList<String> pumpNames;
    /**
     * -1 means every pump and is sent as an empty pumpId parameter. Any other value is the id of
     * the chosen pump.
     */
    private int pumpId = -1;    // 泵ID
    /**
     * Begins as the intent's station id. Any spinner selection made after the pumps have loaded
     * sets it to "", which drops the station filter from later requests.
     */
    private String stationId;    // 厂站ID
    private int page = 1;    // 页码
    private int pageSize = 15;    // 每页数量
    /**
     * Raised by each loadLogs call. Callbacks compare it with the value they captured to spot that
     * a newer request has replaced them.
     */
    private int logRequestSeq;    // 日志请求序号
    private SwipeRefreshLayout swipeRefreshLayout;    // 下拉刷新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pump_operate_log);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        findViewById(R.id.img_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        stationId = getIntent().getExtras().getInt("stationId") + "";
        pumpSpinner = (Spinner) findViewById(R.id.spinner_pump);
        pumpNames = new ArrayList<>();
        pumpNames.add("全部");
        pumpAdapter = new SourceSpinnerAdapter(this, pumpNames);
        pumpSpinner.setAdapter(pumpAdapter);
        pumpSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Until loadPumps has stored a list, a selection is ignored. The log list is then
                // left to the load started by onCreate.
                if (pumps == null) return;
                if (position == 0) {
                    pumpId = -1;
                } else {
                    PumpBean.RowsBean rowsBean = pumps.get(position - 1);
                    pumpId = rowsBean.getPumpId();
                }
                // The station filter is dropped here, so the query then filters only by the chosen
                // pump, or by nothing for "全部". The rows are cleared and page reset before the
                // reload so that page 1 is not appended after old rows.
                stationId = "";
                adapter.getData().clear();
                page = 1;
                adapter.notifyDataSetChanged();
                loadLogs();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        pumpSpinner.setSelection(0);
        TextView tv_toolbar_title = (TextView) findViewById(R.id.tv_toolbar_title);
        tv_toolbar_title.setText("泵操作记录");
        TextView tv_toolbar_right = (TextView) findViewById(R.id.tv_toolbar_right);
        tv_toolbar_right.setText("统计");
        // The statistics button keeps its text and click listener but is set invisible.
        tv_toolbar_right.setVisibility(View.INVISIBLE);
        tv_toolbar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PumpOperateLogActivity.this, PumpOperateLogStatisticsActivity.class));
            }
        });
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
        adapter = new PumpOperateLogAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setEnableLoadMore(true);    //开启加载更多
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before the request. Both failure paths lower it again when it
                // is above 1.
                page++;
                loadLogs();
            }
        }, recyclerView);
        swipeRefreshLayout.setColorSchemeColors(Color.BLUE);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadLogs();
            }
        });
        // The pump list and the first log page are requested one after the other without waiting.
        // Each reply updates only its own part of the screen.
        loadPumps();
        loadLogs();
    }

    private void loadPumps() {
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "pumpAction!eachJsonQueryListForSelectDialog.action")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((String) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Toast.makeText(PumpOperateLogActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    public void handleResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            PumpBean pumpBean = new Gson().fromJson(response, PumpBean.class);
                            // The parsed rows are kept for the spinner mapping. An empty or
                            // missing list returns before the spinner is notified, leaving only
                            // "全部".
                            pumps = pumpBean.getRows();
                            if (pumps == null || pumps.size() == 0) {
                                return;
                            }
                            // The names are appended after "全部", in the same order as pumps, which
                            // keeps the position-minus-one mapping valid.
                            for (PumpBean.RowsBean rowsBean : pumps) {
                                pumpNames.add(rowsBean.getName());
                            }
                            pumpAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void loadLogs() {
        // The number is captured before the request goes out. If a refresh starts request 3 and a
        // spinner change starts request 4, then 3's reply finds 3 != 4 and is ignored. Only
        // request 4 touches the adapter, page and spinner.
        final int seq = ++logRequestSeq;
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "pumOperateLogAction!eachJsonQueryList.action")
                .addParams("pumOperateLog.pump.pumpId", pumpId == -1 ? "" : "" + pumpId)
                .addParams("pumOperateLog.pump.station.stationId", "" + stationId)
                .addParams("page", "" + page)
                .addParams("rows", "" + pageSize)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        if (seq != logRequestSeq) return;
                        handleResponse((String) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (seq != logRequestSeq) return;
                        e.printStackTrace();
                        // A timeout gets its own message, and every other failure gets the generic
                        // network message.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(PumpOperateLogActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(PumpOperateLogActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                        // A failed first page shows the empty view, and a failed later page is
                        // stepped back for the retry. In both cases loadMoreFail is called and the
                        // refresh spinner stops.
                        if (page == 1) {
                            adapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view, null));
                        } else {
                            page--;
                        }
                        adapter.loadMoreFail();
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    public void handleResponse(String response, int id) {
                        // Every reply that passes the sequence check stops the refresh spinner,
                        // whatever page it was for, before the body is even checked.
                        swipeRefreshLayout.setRefreshing(false);
                        if (!TextUtils.isEmpty(response)) {
                            PumpOperateLogBean pumpOperateLogBean = AppUtils.fromJsonOrNull(response, PumpOperateLogBean.class);
                            // The parsed bean is checked for null before its result is read. Only
                            // a result equal to "success" is treated as data.
                            if (pumpOperateLogBean != null && pumpOperateLogBean.getResult().equals("success")) {
                                List<PumpOperateLogBean.RowsBean> rows = pumpOperateLogBean.getRows();
                                if (rows != null && rows.size() > 0) {
                                    // After appending, the adapter's row count is compared with
                                    // the server total. With total 20 and pageSize 15, page 1
                                    // gives 15 (more to load), and page 2 gives 20, which ends
                                    // loading.
                                    adapter.addData(rows);
                                } else if (page == 1) {
                                    adapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view, null));
                                }
                                // 是否还有数据可以加载
                                if (adapter.getData().size() >= pumpOperateLogBean.getTotal()) {
                                    // 显示加载到底的视图
                                    adapter.loadMoreEnd();
                                } else {
                                    // 继续加载更多
                                    adapter.loadMoreComplete();
                                }
                            } else {
                                if (page == 1) {
                                    adapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view, null));
                                } else {
                                    page--;
                                }
                                adapter.loadMoreFail();
                                String message = null;
                                // The error text is read straight from the raw JSON. If the body
                                // is not an object or has no "message" key, org.json throws
                                // JSONException, which is caught here, and null is passed on to
                                // handleRequestError.
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    message = jsonObject.getString("message");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                AppUtils.handleRequestError(PumpOperateLogActivity.this, message);
                            }
                        }
                    }
                });
    }

}
