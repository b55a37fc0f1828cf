/*
 * Shows water quality statistics for a single month, held in monthTime as year, dash and two-digit
 * month. initViews picks a default month and loadData posts it, replacing the whole list with the
 * reply. Swipe refresh and the month picker both rerun loadData, and the search icon opens
 * WaterQualityMonitorPointQueryActivity.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.WaterQualityStatisticsAdapter;
import project.jw.android.riverforpublic.bean.WaterQualityStatisticsListBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.DateUtils;
import project.jw.android.riverforpublic.util.StatusBarUtil;

/**
 * 水质统计
 */
public class WaterQualityStatisticsListActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout toolbarLayout;
    private ImageView backImage;
    private TextView timeView;
    private ImageView searchImage;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private WaterQualityStatisticsAdapter adapter;


    private final String logTag = "WaterQualityStatistics";
    /**
     * Always written as year-MM with a zero-padded month, because showDatePicker splits it on "-"
     * and parses both parts.
     */
    private String monthTime = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_quality_statistics_list);
        StatusBarUtil.setStatusBar(this);

        initViews();
        loadData();
    }

    private void initViews() {
        backImage = (ImageView) findViewById(R.id.iv_back);
        backImage.setOnClickListener(this);
        searchImage = (ImageView) findViewById(R.id.iv_search);
        searchImage.setOnClickListener(this);

        toolbarLayout = (RelativeLayout) findViewById(R.id.rl_toolbar);
        // Below API 21 the toolbar gets a top margin of 16, given in pixels as setMargins expects.
        if (Build.VERSION.SDK_INT <21){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toolbarLayout.getLayoutParams();
            params.setMargins(0,16,0,0);
            toolbarLayout.setLayoutParams(params);
        }
        timeView = (TextView) findViewById(R.id.tv_time);
        timeView.setOnClickListener(this);
        ImageView downImage = (ImageView) findViewById(R.id.iv_down);
        downImage.setOnClickListener(this);

        //默认月份：当月7日（含7日）以内取前两个月，否则取上一个月
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, hence the +1.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int month  = 0;
        if (calendar.get(Calendar.DAY_OF_MONTH) <= 7){
            month = currentMonth -2;
        }else{
            month = currentMonth -1;
        }
        int year = currentYear;
        // Wraps across the year boundary. In month 1 on day 5, month becomes -1, which turns into
        // 11 of the previous year. On day 8 it becomes 0, which turns into 12.
        if (month < 1){
            month = month +12;
            year--;
        }
        // Zero-pads single-digit months, for example 3 becomes "-03".
        if (month <10){
            monthTime = year +"-0"+month;
        }else{
            monthTime = year +"-"+month;
        }
        timeView.setText(monthTime);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WaterQualityStatisticsAdapter();
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
    }

    private void loadData() {
        // The spinner is turned on for every load, including the initial load and loads from the
        // picker.
        refreshLayout.setRefreshing(true);
        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl+"waterQualityRecordAction!eachJsonWaterQualityCount.action")
                .addParams("monthTime",monthTime)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.i(logTag,"Exception : "+e);
                        refreshLayout.setRefreshing(false);
                        Toast.makeText(WaterQualityStatisticsListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(String response, int i) {
                        Log.i(logTag,"response = "+response);
                        refreshLayout.setRefreshing(false);
                        WaterQualityStatisticsListBean bean = AppUtils.fromJsonOrNull(response, WaterQualityStatisticsListBean.class);
                        if (bean == null) {
                            Toast.makeText(WaterQualityStatisticsListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if ("success".equals(bean.getResult())){
                            List<WaterQualityStatisticsListBean.RowsBean> beanRows = bean.getRows();
                            if (beanRows != null && beanRows.size()>0){
                                // replaceData swaps in the whole month. An empty result clears
                                // the list and shows a toast.
                                adapter.replaceData(beanRows);
                            }else{
                                adapter.replaceData(new ArrayList<WaterQualityStatisticsListBean.RowsBean>());
                                Toast.makeText(WaterQualityStatisticsListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();

                            }
                        }else{
                            // A non-success result keeps the current list and passes the server
                            // message to the shared error handler.
                            AppUtils.handleRequestError(WaterQualityStatisticsListActivity.this,bean.getMessage());
                        }

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                // Opens the per-point query screen, which has its own filters and does not use
                // monthTime.
                Intent intentQuery = new Intent(this,WaterQualityMonitorPointQueryActivity.class);
                startActivity(intentQuery);
                break;
            case R.id.tv_time:
            case R.id.iv_down:
                showDatePicker();
                break;
        }
    }

    private void showDatePicker() {
        // Relies on the year-MM format kept by initViews and onDatePicked.
        String[] split = monthTime.split("-");
        int year = Integer.parseInt(split[0]);
        int month = Integer.parseInt(split[1]);
        // The picker opens on the current monthTime at day 1. The picked day is ignored, and only
        // year and month are kept.
        DateUtils.showDatePicker(this, true, "", year, month, 1, new DateUtils.DatePickedCallback() {

             @Override
             public void onDatePicked(int year_, int month_, int dayOfMonth) {
                 // Pads the same way as initViews, so the next showDatePicker call can parse the
                 // value.
                 if (month_<10){
                     monthTime = year_+"-0"+month_;
                     timeView.setText(monthTime);
                 }else{
                     monthTime = year_+"-"+month_;
                     timeView.setText(monthTime);
                 }
                loadData();
            }
            @Override
            public void onCancel() {
            }
        }).hideMonthPicker();
    }
}
