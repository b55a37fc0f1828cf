/*
 * Shows a warning list for one of three region levels chosen by tabs, with a header line for the
 * warning time. Each tab sends its own grade value to the server. The optional flag extra picks
 * the starting tab: 镇 starts on grade 1, 村 on grade 0, and anything else on the area tab with
 * grade 2. Switching tabs or pulling to refresh clears the list and calls loadData, which has no
 * paging and fills the list from a single response. Each request takes a sequence number, and
 * callbacks from all but the newest request are dropped, so quick tab switches cannot mix results
 * from different grades.
 */
package project.jw.android.riverforpublic.activity.master;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.TourRiverLakeWarningAdapter;
import project.jw.android.riverforpublic.bean.TourRiverLakeWarningBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class TourRiverLakeWarningActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Indicator views under the three tabs. The visible one marks the active tab, and onClick
     * checks its visibility to skip reloading a tab that is already active.
     */
    View areaView;
    LinearLayout areaLayout;
    View townView;
    LinearLayout townLayout;
    View villageView;
    LinearLayout villageLayout;
    private TextView updateTimeView;
    String regionCode = "";
    /**
     * The grade sent as the gread parameter: 2, 1 and 0 for the area, town and village tabs. The
     * area tab is the default.
     */
    String gradeType = "2";
    /**
     * The launch flag that picks the starting tab.
     */
    String flag = "";
    private TourRiverLakeWarningAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Raised by each loadData call. A callback compares the value it captured with this field to
     * tell whether it belongs to the newest request.
     */
    private int requestSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_river_lake_warning);
        flag = getIntent().getStringExtra("flag");
        // A switch on a null String throws, so a missing extra is turned into an empty string
        // before initToolbar runs.
        flag = TextUtils.isEmpty(flag) ? "" : flag;
        initToolbar();
        initRecycler();
    }

    private void initToolbar() {

        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("巡河/湖预警");
        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        areaLayout = (LinearLayout) findViewById(R.id.ll_area);
        areaLayout.setOnClickListener(this);
        areaView = findViewById(R.id.view_area);
        townLayout = (LinearLayout) findViewById(R.id.ll_town);
        townLayout.setOnClickListener(this);
        townView = findViewById(R.id.view_town);
        villageLayout = (LinearLayout) findViewById(R.id.ll_village);
        villageLayout.setOnClickListener(this);
        villageView = findViewById(R.id.view_village);

        // Only the starting indicator and grade change here. The request that reads gradeType is
        // sent later from initRecycler, so this must run first.
        switch (flag) {
            case "镇":
                areaView.setVisibility(View.INVISIBLE);
                townView.setVisibility(View.VISIBLE);
                gradeType = "1";
                break;
            case "村":
                areaView.setVisibility(View.INVISIBLE);
                villageView.setVisibility(View.VISIBLE);
                gradeType = "0";
                break;
            default:
                break;
        }
    }

    private void initRecycler() {

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.frameLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TourRiverLakeWarningAdapter();
        // Because setHeaderAndEmpty is true, the header stays visible together with the empty view
        // when there are no rows.
        adapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view_collection, null));
        View header = LayoutInflater.from(this).inflate(R.layout.recycler_header_tour_river_lake_warning_list, null);
        // Kept so onResponse can write the warning time into the header.
        updateTimeView = (TextView) header.findViewById(R.id.tv_update_time);
        adapter.addHeaderView(header);
        adapter.setHeaderAndEmpty(true);
        recyclerView.setAdapter(adapter);

        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // There is no paging, so clearing the adapter and reloading rebuilds the whole
                // list.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadData();
            }
        });

        loadData();

    }

    private void loadData() {

        // Example: tapping town and then village quickly issues seq 2 and then 3. If the town
        // reply for 2 arrives last, requestSeq is already 3, so that reply is ignored.
        final int seq = ++requestSeq;
        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "bjPlatformAction!eachJsonWorkPlanDetailList.action")
                .addParams("gread", gradeType)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // A stale failure is printed but raises no toast and leaves the spinner to
                        // the newer request.
                        if (seq != requestSeq) {
                            return;
                        }
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(TourRiverLakeWarningActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(TourRiverLakeWarningActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (seq != requestSeq) {
                            return;
                        }
                        refreshLayout.setRefreshing(false);
                        Log.i("loadList", response);
                        TourRiverLakeWarningBean bean = new Gson().fromJson(response, TourRiverLakeWarningBean.class);
                        if ("success".equals(bean.getResult())) {
                            // When isTrue is 1 only a toast is shown; the rows and the update time
                            // are left untouched.
                            if ("1".equals(bean.getIsTrue())) {
                                Toast.makeText(TourRiverLakeWarningActivity.this, "无法查看", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // The time is written before the rows are checked, so it updates even
                            // when the list comes back empty.
                            updateTimeView.setText("预警时间：" + bean.getUpdateTime());
                            List<TourRiverLakeWarningBean.RowsBean> rows = bean.getRows();
                            if (rows != null && rows.size() > 0) {
                                adapter.addData(rows);
                            }
                        } else {
                            AppUtils.handleRequestError(TourRiverLakeWarningActivity.this, bean.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_area:
                // Each tab acts only while its indicator is hidden, so tapping the active tab does
                // nothing. Otherwise the tab shows its own indicator, hides the other two, sets
                // its grade, clears the list and reloads.
                if (areaView.getVisibility() != View.VISIBLE) {
                    areaView.setVisibility(View.VISIBLE);
                    townView.setVisibility(View.INVISIBLE);
                    villageView.setVisibility(View.INVISIBLE);
                    gradeType = "2";
                    refreshLayout.setRefreshing(true);
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                    loadData();
                }
                break;
            case R.id.ll_town:
                if (townView.getVisibility() != View.VISIBLE) {
                    areaView.setVisibility(View.INVISIBLE);
                    townView.setVisibility(View.VISIBLE);
                    villageView.setVisibility(View.INVISIBLE);
                    gradeType = "1";
                    refreshLayout.setRefreshing(true);
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                    loadData();
                }
                break;
            case R.id.ll_village:
                if (villageView.getVisibility() != View.VISIBLE) {
                    areaView.setVisibility(View.INVISIBLE);
                    townView.setVisibility(View.INVISIBLE);
                    villageView.setVisibility(View.VISIBLE);
                    gradeType = "0";
                    refreshLayout.setRefreshing(true);
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                    loadData();
                }
                break;
        }
    }
}
