/*
 * Shows a region's green-coin points in two independent halves, each with its own month and
 * region. The upper half has the totals, a stacked bar chart per sub-region, a pie chart of point
 * sources and the legend. It reloads through loadChartData from chartMonth and pieInstitutionId.
 * The lower half is a statistics list loaded by loadStatistics from dataMonth, ruleId and
 * institutionId. Two popups pick a region or a point type, and selectionTarget decides which half
 * a region pick applies to. Each pick reloads only its own half. All loads share one
 * progressDialog and parse their JSON with Gson on the callback.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.CheckSubInstitutionAdapter;
import project.jw.android.riverforpublic.adapter.IntegralLocalPointsTypeAdapter;
import project.jw.android.riverforpublic.adapter.IntegralLocalStatisticsAdapter;
import project.jw.android.riverforpublic.bean.InstitutionBean;
import project.jw.android.riverforpublic.bean.IntegralLocalChartNewBean;
import project.jw.android.riverforpublic.bean.IntegralLocalPointsTypeBean;
import project.jw.android.riverforpublic.bean.IntegralLocalStatisticsBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ChartStyleUtils;
import project.jw.android.riverforpublic.util.DateUtils;
import project.jw.android.riverforpublic.util.TruncatedXFormatter;

/**
 * 绿币积分区域贡献页面
 */
public class IntegralLocalContributionActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Tag for every Log.i call in this activity, including the network error logs.
     */
    private final String logTag = "LocalContribution";

    /** 统计数据图表所选择的月份，例："2019-01" */
    private String chartMonth = "";

    /** 统计数据查询所选择的月份，例："2019-01" */
    private String dataMonth = "";

    /**
     * Both popups are built once in initViews and reused. Their lists are refilled from the server
     * each time they are shown.
     */
    private PopupWindow pointsTypePopup, institutionPopup;

    private TextView sourceText;
    private TextView pointsTypeText;
    private TextView countText;
    private TextView lastMonthCountText;
    /**
     * Two rows of legend text views that are shown or hidden together, depending on whether the
     * chart response carries a legend.
     */
    private LinearLayout legendLayout, legendLayout2; // 饼图图例布局
    private TextView pointsType1Text, pointsType2Text, pointsType3Text, pointsType4Text; // 积分来源类型
    private TextView pointsType5Text, pointsType6Text;
    /**
     * Holds the six legend text views in display order. In updateSummary, index i of the server's
     * legendArray goes to entry i here, so only the first six legends can appear.
     */
    private List<TextView> legendTexts;


    private BarChart barChart; // 柱状图
    private PieChart pieChart; // 饼状图

    private TextView timeText;
    private TextView dataTimeText;
    private TextView institutionText;
    private TextView dataInstitutionText;
    /**
     * Empty or null means no scoreRuleId parameter is sent and the statistics are not filtered by
     * rule. It is cleared again when the synthetic "绿币积分" row is picked.
     */
    private String ruleId;
    /**
     * Comes from the launching intent. It labels the synthetic first row of the region popup, and
     * the click handler compares names against it to recognise that row.
     */
    private String institutionName;
    /** 图表所选择的区域ID */
    private String pieInstitutionId = AppUtils.getInstitutionId();
    /** 统计数据所选择的区域ID */
    private String institutionId;

    /**
     * One dialog is shared by all four loads. loadChartData, loadInstitutions and loadPointsTypes
     * show it, and every callback dismisses it, so when loads overlap, whichever returns first
     * hides it.
     */
    private ProgressDialog progressDialog;

    private String selectionTarget; // 区域选择的目标："data"表示选择统计数据区域；"pie"表示选择图表区域

    /**
     * Both adapters are filled only by loadPointsTypes and loadInstitutions, each time the
     * matching popup opens.
     */
    private IntegralLocalPointsTypeAdapter pointsTypeAdapter;
    private CheckSubInstitutionAdapter institutionAdapter;

    /**
     * Holds the lower-half rows. loadStatistics clears it and then refills it on each successful
     * response.
     */
    private IntegralLocalStatisticsAdapter statisticsAdapter;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_local_contribution);
        // initViews must run first. It creates progressDialog, which loadChartData shows, and the
        // adapters the load callbacks fill. The charts must exist before the loads return.
        initViews();
        initBarChart();
        initPieChart();
        // loadChartData shows the progress dialog. loadStatistics is started right after it
        // without waiting, so the two requests run at the same time.
        loadChartData();
        loadStatistics();
    }

    /**
     * Binds the views and click listeners, and sets both months to the current month. It then
     * builds the statistics list and both popups, so every adapter exists before any load callback
     * fills it.
     */
    private void initViews() {
        TextView title = findViewById(R.id.tv_toolbar_title);
        title.setText("绿币积分");

        ImageView backView = findViewById(R.id.img_toolbar_back);
        backView.setOnClickListener(this);

        progressDialog = new ProgressDialog(this);
        institutionText = findViewById(R.id.tv_institution);
        institutionText.setOnClickListener(this);
        // The extra may be absent. In that case the region label starts blank.
        institutionName = getIntent().getStringExtra("institutionName");
        institutionText.setText(TextUtils.isEmpty(institutionName) ? "" : institutionName);

        countText = findViewById(R.id.tv_count);
        lastMonthCountText = findViewById(R.id.tv_last_month_count);

        initLegendViews();

        timeText = findViewById(R.id.tv_time);
        timeText.setOnClickListener(this);
        dataTimeText = findViewById(R.id.tv_data_time);
        dataTimeText.setOnClickListener(this);

        // Builds the "yyyy-MM" month string from today's date. For 7 July 2019, split gives year
        // 2019 and month 7, and month 7 is below 10, so both months become "2019-07".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String[] time = simpleDateFormat.format(new Date()).split("-");//获取系统当前年月
        int year = Integer.parseInt(time[0]);
        int month = Integer.parseInt(time[1]);
        if (month < 10) { // 月份小于10时补0，例如，07
            chartMonth = year + "-0" + month;
            dataMonth = year + "-0" + month;
        } else {
            chartMonth = year + "-" + month;
            dataMonth = year + "-" + month;
        }
        // The chart and the statistics start on the same month but change separately after this.
        timeText.setText(chartMonth);
        dataTimeText.setText(dataMonth);

        sourceText = findViewById(R.id.tv_source);
        sourceText.setOnClickListener(this);
        dataInstitutionText = findViewById(R.id.tv_data_institution);
        dataInstitutionText.setOnClickListener(this);

        pointsTypeText = findViewById(R.id.tv_points_type);
        recyclerView = findViewById(R.id.recyclerView);
        // Nested scrolling is turned off, so the list does not take part in nested scrolling with
        // its parent.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        statisticsAdapter = new IntegralLocalStatisticsAdapter();
        recyclerView.setAdapter(statisticsAdapter);

        // The popups must be built here, because the click handlers in onClick show them, and
        // their load callbacks write into the adapters created inside.
        setupPointsTypePopup();
        setupInstitutionPopup();
    }

    /**
     * A single region popup serves both halves. selectionTarget, which onClick sets before the
     * popup opens, decides whether a pick goes to institutionId or to pieInstitutionId.
     */
    private void setupInstitutionPopup() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_institution_recycler, null);
        RecyclerView recyclerView = popupView.findViewById(R.id.rv_popup_institution);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        institutionAdapter = new CheckSubInstitutionAdapter();
        recyclerView.setAdapter(institutionAdapter);
        institutionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                InstitutionBean.RowsBean rowsBean = institutionAdapter.getItem(position);
                String institutionName = rowsBean.getInstitutionName();
                // The first row is the synthetic one that loadInstitutions adds with the
                // activity's own region name. For "data", picking it clears institutionId, so
                // loadStatistics omits the parameter. Any other row sends its numeric id as a
                // string.
                if ("data".equals(selectionTarget)) {
                    if (IntegralLocalContributionActivity.this.institutionName.equals(institutionName)) {
                        institutionId = "";
                    } else {
                        institutionId = "" + rowsBean.getInstitutionId();
                    }
                    dataInstitutionText.setText(institutionName);
                    loadStatistics();
                } else if ("pie".equals(selectionTarget)) {
                    // For the chart, picking the synthetic own-region row restores the default id
                    // from AppUtils instead of leaving the value empty, because loadChartData
                    // always sends institutionId.
                    if (IntegralLocalContributionActivity.this.institutionName.equals(institutionName)) {
                        pieInstitutionId = AppUtils.getInstitutionId();
                    } else {
                        pieInstitutionId = "" + rowsBean.getInstitutionId();
                    }
                    institutionText.setText(institutionName);
                    loadChartData();
                }
                // Dismissing runs the dismiss listener below, which brings the window back to full
                // opacity.
                institutionPopup.dismiss();
            }
        });

        // The popup spans the full width and is only as tall as its grid of three columns needs.
        institutionPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        institutionPopup.setAnimationStyle(R.style.popupWindowDropDown);
        institutionPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        // With focus and outside touches enabled, a tap outside closes the popup. That also runs
        // the dismiss listener, so the dimming is undone no matter how the popup closes.
        institutionPopup.setFocusable(true);
        institutionPopup.setOutsideTouchable(true);
        institutionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Reverses the 0.7 alpha that showInstitutionPopup sets before it shows the popup.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Uses the same layout and RecyclerView id as the region popup, but with the point-type
     * adapter in a three-column grid.
     */
    private void setupPointsTypePopup() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_institution_recycler, null);
        RecyclerView recyclerView = popupView.findViewById(R.id.rv_popup_institution);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        pointsTypeAdapter = new IntegralLocalPointsTypeAdapter();
        recyclerView.setAdapter(pointsTypeAdapter);
        pointsTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                IntegralLocalPointsTypeBean.RowsBean rowsBean = pointsTypeAdapter.getItem(position);
                String name = rowsBean.getName();
                // The synthetic first row added by loadPointsTypes is recognised by its name.
                // Picking it clears ruleId, so the statistics cover all rules.
                if ("绿币积分".equals(name)) {
                    ruleId = "";
                } else {
                    ruleId = "" + rowsBean.getRuleId();
                }
                // Both labels show the chosen type, the trigger text and the heading of the
                // statistics list.
                sourceText.setText(name);
                pointsTypeText.setText(name);
                pointsTypePopup.dismiss();
                // Only the statistics reload, because loadChartData sends no rule filter.
                loadStatistics();
            }
        });

        pointsTypePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pointsTypePopup.setAnimationStyle(R.style.popupWindowDropDown);
        pointsTypePopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        pointsTypePopup.setFocusable(true);
        pointsTypePopup.setOutsideTouchable(true);
        pointsTypePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Reverses the 0.7 alpha that showPointsTypePopup sets.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }

    private void initLegendViews() {
        legendLayout = findViewById(R.id.ll_legend);
        legendLayout2 = findViewById(R.id.ll_legend2);
        pointsType1Text = findViewById(R.id.tv_points_type1);
        pointsType2Text = findViewById(R.id.tv_points_type2);
        pointsType3Text = findViewById(R.id.tv_points_type3);
        pointsType4Text = findViewById(R.id.tv_points_type4);
        pointsType5Text = findViewById(R.id.tv_points_type5);
        pointsType6Text = findViewById(R.id.tv_points_type6);

        // The order these are added in matches the order of the server's legendArray.
        legendTexts = new ArrayList<>();
        legendTexts.add(pointsType1Text);
        legendTexts.add(pointsType2Text);
        legendTexts.add(pointsType3Text);
        legendTexts.add(pointsType4Text);
        legendTexts.add(pointsType5Text);
        legendTexts.add(pointsType6Text);
    }

    /** 加载统计数据 */
    private void loadStatistics() {
        // dateTime is always sent. The rule, region and employee parameters are added only when
        // non-empty, so leaving one out removes that filter on the server side.
        Map<String,String> params = new HashMap<>();
        params.put("dateTime", dataMonth);
        if (!TextUtils.isEmpty(ruleId)) {
            params.put("scoreRuleId", ruleId);
        }
        if (!TextUtils.isEmpty(institutionId)) {
            params.put("institutionId", institutionId);
        }
        String employeeId = AppUtils.getUserEmployeeId(this);
        if (!TextUtils.isEmpty(employeeId)) {
            params.put("employeeId", employeeId);
        }
        // GET request to the score server. The callbacks run parseResponse on success and onError
        // on failure.
        OkHttpUtils.get()
                .url(ApiUrls.defaultScoreUrl + "phone/institution/queryInstitutionScoreForApp")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        parseResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(logTag, "loadRecyclerData() Exception:" + e);
                        Toast.makeText(IntegralLocalContributionActivity.this, "加载统计数据失败", Toast.LENGTH_SHORT).show();
                        // Both paging states are set on the adapter so that its loading footer
                        // stops after a failed request.
                        statisticsAdapter.loadMoreEnd();
                        statisticsAdapter.loadMoreFail();
                        // This request never shows the dialog itself. It only hides one that an
                        // overlapping load left on screen.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    public void parseResponse(String response, int id) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Gson gson = new Gson();
                        IntegralLocalStatisticsBean bean = gson.fromJson(response, IntegralLocalStatisticsBean.class);
                        // A non-success result leaves the current rows in place and passes the
                        // server message to AppUtils.handleRequestError.
                        if ("success".equals(bean.getResult())) {
                            List<IntegralLocalStatisticsBean.Data> data = bean.getData();
                            // An empty result clears the old rows and shows a toast. A
                            // non-empty one replaces the whole list.
                            statisticsAdapter.getData().clear();
                            if (data != null && data.size() > 0) {
                                statisticsAdapter.addData(data);
                            } else {
                                statisticsAdapter.notifyDataSetChanged();
                                Toast.makeText(IntegralLocalContributionActivity.this, "暂无统计数据", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            AppUtils.handleRequestError(IntegralLocalContributionActivity.this, bean.getMsg());
                        }
                    }
                });
    }

    /** 初始化饼图 */
    private void initPieChart() {
        // The shared styling from ChartStyleUtils is applied first. Then the hole is turned off
        // and the description is set to empty text so no caption is drawn.
        pieChart = findViewById(R.id.pieChart);
        ChartStyleUtils.stylePieChart(pieChart);
        pieChart.setDrawHoleEnabled(false);
        Description description = new Description();
        description.setText("");
        pieChart.setDescription(description);

        // Grey 12sp labels are drawn for the slice names, which come from legendArray in
        // updatePieChart.
        pieChart.setEntryLabelColor(Color.parseColor("#666666"));
        pieChart.setEntryLabelTextSize(12f);
    }

    /** 初始化柱状图 */
    private void initBarChart() {
        // 表格
        barChart = findViewById(R.id.barChart);
        // 是否可以捏合缩放
        barChart.setPinchZoom(false);
        // 是否将背景网格化
        barChart.setDrawGridBackground(false);
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(false);
        barChart.setHighlightFullBarEnabled(false);
        // 关闭描述
        barChart.getDescription().setEnabled(false);

        // x轴
        XAxis xAxis = barChart.getXAxis();
        // Granularity 1 keeps the x labels on whole indices, so each bar gets exactly one
        // sub-region name from TruncatedXFormatter.
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);

        // 左边 y 轴（纵）
        YAxis axisLeft = barChart.getAxisLeft();
        // Five left-axis labels are requested without forcing exact spacing. The minimum is 0
        // because updateBarChart clamps negative values to 0.
        axisLeft.setLabelCount(5, false);
        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        axisLeft.setAxisMinimum(0f);

        // 右边 y 轴
        YAxis axisRight = barChart.getAxisRight();
        // Only the left axis is shown. The chart's own legend is off too, because the page uses
        // its own legend text views.
        axisRight.setEnabled(false);

        // chart 图表标注
        barChart.getLegend().setEnabled(false);
    }

    /** 加载图表数据 - 包含当月绿币总量、上月绿币总量、各积分来源统计数据 */
    private void loadChartData() {
        // The dialog stays up until this request's callback or another load's callback dismisses
        // it.
        progressDialog.show();
        OkHttpUtils.get()
                .url(ApiUrls.defaultScoreUrl + "phone/institution/queryScoreForChartAndPie")
                .addParams("employeeId", AppUtils.getUserEmployeeId(this))
                .addParams("dateTime", chartMonth)
                .addParams("institutionId", pieInstitutionId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        parseResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(logTag, "loadChartData() Exception:" + e);
                        progressDialog.dismiss();
                    }

                    public void parseResponse(String response, int id) {
                        Log.i(logTag, "loadChartData() response = " + response);
                        progressDialog.dismiss();

                        Gson gson = new Gson();
                        // If the result is "success", updateSummary, updateBarChart and
                        // updatePieChart all read the same data object. pieData and legendArray
                        // are passed on as parallel lists.
                        IntegralLocalChartNewBean localPointsChartBean = gson.fromJson(response, IntegralLocalChartNewBean.class);
                        if ("success".equals(localPointsChartBean.getResult())) {
                            IntegralLocalChartNewBean.DataBeanX data = localPointsChartBean.getData();
                            updateSummary(data);
                            updateBarChart(data);
                            List<Float> pieData = data.getPieData();
                            List<String> legendArray = data.getLegendArray();
                            updatePieChart(pieData, legendArray);
                        } else {
                            AppUtils.handleRequestError(IntegralLocalContributionActivity.this, localPointsChartBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Shows "--" for any empty total. Then it fills the six legend views, blanking the ones beyond
     * the legend list. For example, a list of four names fills views one to four and clears five
     * and six. An empty or null list hides both legend rows.
     */
    private void updateSummary(IntegralLocalChartNewBean.DataBeanX data) {
        String currentTotalPoints = data.getCurrentTotalPoints();
        String lastMonthTotalPoints = data.getLastMonthTotalPoints();
        countText.setText(TextUtils.isEmpty(currentTotalPoints) ? "--" : currentTotalPoints);
        lastMonthCountText.setText(TextUtils.isEmpty(lastMonthTotalPoints) ? "--" : lastMonthTotalPoints);

        List<String> legendArray = data.getLegendArray();
        if (legendArray != null && legendArray.size() > 0) {
            legendLayout.setVisibility(View.VISIBLE);
            legendLayout2.setVisibility(View.VISIBLE);
            for (int i = 0; i < legendTexts.size(); i++) {
                String legend = i < legendArray.size() ? legendArray.get(i) : "";
                TextView textView = legendTexts.get(i);
                textView.setText(TextUtils.isEmpty(legend) ? "" : legend);
            }
        } else {
            legendLayout.setVisibility(View.GONE);
            legendLayout2.setVisibility(View.GONE);
        }
    }

    /**
     * 更新饼图
     */
    private void updatePieChart(List<Float> pieData, List<String> legendArray) {
        // With no values or no names, the pie is hidden. It stays hidden until a later load brings
        // both lists.
        if (pieData == null || pieData.size() == 0) {
            pieChart.setVisibility(View.GONE);
            return;
        }
        if (legendArray == null || legendArray.size() == 0) {
            pieChart.setVisibility(View.GONE);
            return;
        }

        pieChart.setVisibility(View.VISIBLE);

        ArrayList<PieEntry> yVals1Pie = new ArrayList<>();
        // Slice i takes its label from legendArray at index i, so legendArray must be at least as
        // long as pieData.
        for (int i = 0; i < pieData.size(); i++) {
            Float aFloat = pieData.get(i);
            // Negative values are drawn as empty slices, the same as in the bar chart.
            if(aFloat < 0) aFloat = 0F; // 负值按0显示
            PieEntry pieEntry = new PieEntry(aFloat, legendArray.get(i));
            yVals1Pie.add(pieEntry);
        }

        PieDataSet pieSet = new PieDataSet(yVals1Pie, "");
        pieSet.setDrawIcons(false);
        // 设置图表颜色
        pieSet.setColors(getChartColors());
        // Both the slice names and the values are drawn outside their slices, joined to them by
        // grey leader lines shaped by these offset and length settings.
        pieSet.setValueLinePart1OffsetPercentage(80f);
        pieSet.setValueLinePart1Length(0.4f);
        pieSet.setValueLinePart2Length(0.7f);
        pieSet.setValueLineColor(Color.parseColor("#C9C9C9"));
        pieSet.setDrawValues(true);
        pieSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        pieSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        //关闭饼图图例
        pieChart.getLegend().setEnabled(false);

        PieData pieData2 = new PieData(pieSet);
        pieData2.setValueTextSize(11f);
        // Values get two decimals, thousands separators and the percent sign that PercentFormatter
        // adds. For example, 12.345 becomes "12.35 %" after rounding.
        pieData2.setValueFormatter(new PercentFormatter(new DecimalFormat("###,###,##0.00")));

        pieChart.setData(pieData2);
        // undo all highlights
        pieChart.highlightValues(null);
        pieChart.invalidate();

        // The slices are animated along y over 1400 ms each time new data arrives.
        pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);
    }

    /**
     * 更新柱状图
     */
    private void updateBarChart(IntegralLocalChartNewBean.DataBeanX data) {
        // Each sub-region becomes one stacked bar at x = i, labelled with its name. A null list
        // returns at once. An empty list hides the chart but still continues, so the existing
        // dataset is emptied.
        List<IntegralLocalChartNewBean.DataBeanX.DataBean> dataBeanList = data.getData();
        if (dataBeanList == null || dataBeanList.size() == 0) {
            barChart.setVisibility(View.GONE);
            if (dataBeanList == null) {
                return;
            }
        } else {
            barChart.setVisibility(View.VISIBLE);
        }

        ArrayList<String> keyArray = new ArrayList<>();

        ArrayList<BarEntry> values = new ArrayList<>();
        for (int i = 0; i < dataBeanList.size(); i++) {
            IntegralLocalChartNewBean.DataBeanX.DataBean dataBean = dataBeanList.get(i);
            keyArray.add(dataBean.getName());
            List<Float> valList = dataBean.getVal();

            // val为空时补6个0
            if (valList == null || valList.size() == 0) {
                valList = new ArrayList<Float>();
                valList.add(0f);
                valList.add(0f);
                valList.add(0f);
                valList.add(0f);
                valList.add(0f);
                valList.add(0f);
            }

            float[] numbers = new float[valList.size()];
            for (int j = 0; j < valList.size(); j++) {
                Float aFloat = valList.get(j);
                // Negative segments are clamped to 0, so a stack never goes below the axis minimum
                // of 0.
                if (aFloat < 0) {
                    numbers[j] = 0;
                } else {
                    numbers[j] = aFloat;
                }
            }
            values.add(new BarEntry(i, numbers));
        }

        XAxis xAxis = barChart.getXAxis();
        // keyArray is in x order, so the formatter maps index i back to the name of sub-region i.
        xAxis.setValueFormatter(new TruncatedXFormatter(keyArray));

        BarDataSet set;
        // After the first load, the existing dataset is reused and only its values are swapped,
        // which keeps the colours and the stack settings. The very first load builds the dataset.
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            set = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            set.setValues(values);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            set = new BarDataSet(values, "");
            set.setDrawIcons(false);
            set.setColors(getChartColors());
            set.setStackLabels(new String[]{""});

            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set);

            BarData chartData = new BarData(dataSets);
            // Segment values are not printed on the bars.
            chartData.setDrawValues(false);
            barChart.setData(chartData);
        }
        barChart.setFitBars(true);
        barChart.invalidate();

        // Scales x so that about six bars fill the visible width. For example, 12 regions give
        // scaleX 2 and can be scrolled, while 3 regions give 0.5. The matrix starts from identity,
        // so each load sets an absolute zoom rather than adding to the previous one.
        float scaleX = ((float) dataBeanList.size()) / 6f;
        Matrix m = new Matrix();
        m.postScale(scaleX, 1f);
        barChart.getViewPortHandler().refresh(m, barChart, false);// 按柱子数量横向缩放
    }

    /**
     * 柱状图、饼状图颜色设置
     */
    public int[] getChartColors(){
        // The six colours are shared in this order by the bar stack segments and the pie slices.
        return new int[]{
                hexToColor("#7EA9FF"),
                hexToColor("#1DC393"),
                hexToColor("#F5AA01"),
                hexToColor("#E05560"),
                hexToColor("#A685E6"),
                hexToColor("#A5C3FF")
        };
    }

    /**
     * Parses "#RRGGBB" as hexadecimal and splits it into its three colour bytes, with alpha always
     * opaque. For example, "#1DC393" gives r = 0x1D = 29, g = 0xC3 = 195 and b = 0x93 = 147.
     */
    public static int hexToColor(String color) {
        int parseLong = (int) Long.parseLong(color.replace("#", ""), 16);
        int r = (parseLong >> 16) & 0xFF;
        int g = (parseLong >> 8) & 0xFF;
        int b = (parseLong >> 0) & 0xFF;
        return Color.rgb(r, g, b);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_source: // 选择积分类型
                // The trigger is disabled until the list load ends. loadPointsTypes enables it
                // again on both success and error, which stops repeated taps from stacking up
                // requests.
                sourceText.setEnabled(false);
                showPointsTypePopup();
                break;
            case R.id.tv_data_time: // 选择统计数据时间
                showEndMonthPicker();
                break;
            case R.id.tv_time: // 选择图表时间
                showStartMonthPicker();
                break;
            case R.id.tv_institution: // 选择图表区域
                // selectionTarget must be set before the popup opens, because loadInstitutions and
                // the item click handler both read it.
                selectionTarget = "pie";
                institutionText.setEnabled(false);
                showInstitutionPopup();
                break;
            case R.id.tv_data_institution: // 选择统计数据所属的区域
                selectionTarget = "data";
                dataInstitutionText.setEnabled(false);
                showInstitutionPopup();
                break;
        }
    }

    /**
     * 显示区域列表
     */
    private void showInstitutionPopup() {
        if (institutionPopup != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.7f;
            getWindow().setAttributes(lp);
            institutionPopup.update();
            institutionPopup.showAtLocation(dataInstitutionText,
                    Gravity.BOTTOM, 0, 0);
            loadInstitutions();
        }
    }

    /** 加载各个区域 */
    private void loadInstitutions() {
        // POST with no parameters. Whether it succeeds or fails, the callbacks enable both region
        // triggers again and hide the dialog.
        progressDialog.show();
        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "annualPointsAction!eachJsonQueryInstitution.action")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        parseResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A timeout gets its own message. Any other failure gets a generic one.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(IntegralLocalContributionActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(IntegralLocalContributionActivity.this, "获取区域失败", Toast.LENGTH_SHORT).show();
                        }
                        // 异常时启用按钮
                        dataInstitutionText.setEnabled(true);
                        institutionText.setEnabled(true);
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    public void parseResponse(String response, int id) {
                        // 成功时启用按钮
                        dataInstitutionText.setEnabled(true);
                        institutionText.setEnabled(true);
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Gson gson = new Gson();
                        InstitutionBean bean = gson.fromJson(response, InstitutionBean.class);
                        if ("success".equals(bean.getResult())) {
                            List<InstitutionBean.RowsBean> rows = bean.getRows();
                            // An empty row list leaves the previous popup contents unchanged.
                            // Otherwise a synthetic first row, named after the activity's own
                            // region with id -1, is placed before the server rows.
                            if (rows != null && rows.size() > 0) {
                                institutionAdapter.getData().clear();
                                InstitutionBean.RowsBean rowsBean = new InstitutionBean.RowsBean();
                                if ("data".equals(selectionTarget)) {
                                    rowsBean.setInstitutionName(institutionName);
                                } else if ("pie".equals(selectionTarget)){
                                    rowsBean.setInstitutionName(institutionName);
                                }
                                // The -1 is never sent to the server. The click handler recognises
                                // this row by its name and clears or resets the id instead.
                                rowsBean.setInstitutionId(-1);
                                List<InstitutionBean.RowsBean> beanList = new ArrayList<>();
                                beanList.add(rowsBean);
                                beanList.addAll(rows);
                                institutionAdapter.addData(beanList);
                            }
                        } else {
                            AppUtils.handleRequestError(IntegralLocalContributionActivity.this, bean.getMessage());
                        }
                    }
                });
    }

    /** 显示月份选择器 - 开始月份 - 图表 */
    private void showStartMonthPicker() {
        // Splits the current chart month, for example "2019-07", into year 2019 and month 7 to
        // preset the picker. A picked month such as 3 is stored as "2019-03", and only the chart
        // reloads. Cancelling keeps the old month.
        String[] times = chartMonth.split("-");
        DateUtils.showDatePicker(this, true, "", Integer.parseInt(times[0]),
                Integer.parseInt(times[1]), 1, new DateUtils.DatePickedCallback() {
                    @Override
                    public void onDatePicked(int year, int month, int day) {
                        if (month < 10) { // 月份小于10时补0，例如，07
                            chartMonth = year + "-0" + month;
                            timeText.setText(chartMonth);
                        } else {
                            chartMonth = year + "-" + month;
                            timeText.setText(chartMonth);
                        }
                        loadChartData();
                    }

                    @Override
                    public void onCancel() {

                    }
                }).hideMonthPicker();
    }

    /** 显示月份选择器 - 结束月份 - 统计数据 */
    private void showEndMonthPicker() {
        // This picker works the same way for dataMonth, but it reloads only the statistics list.
        String[] times = dataMonth.split("-");
        DateUtils.showDatePicker(this, true, "", Integer.parseInt(times[0]),
                Integer.parseInt(times[1]), 1, new DateUtils.DatePickedCallback() {
                    @Override
                    public void onDatePicked(int year, int month, int day) {
                        if (month < 10) { // 月份小于10时补0，例如，07
                            dataMonth = year + "-0" + month;
                            dataTimeText.setText(dataMonth);
                        } else {
                            dataMonth = year + "-" + month;
                            dataTimeText.setText(dataMonth);
                        }
                        loadStatistics();
                    }

                    @Override
                    public void onCancel() {

                    }
                }).hideMonthPicker();
    }

    /** 显示积分类型列表 */
    private void showPointsTypePopup() {
        // Dims the window, shows the type popup at the bottom of the screen, and then reloads its
        // list. The old rows stay visible until the response arrives.
        if (pointsTypePopup != null) {
            WindowManager.LayoutParams wlBackground = getWindow().getAttributes();
            wlBackground.alpha = 0.7f;
            getWindow().setAttributes(wlBackground);
            pointsTypePopup.update();
            pointsTypePopup.showAtLocation(sourceText,
                    Gravity.BOTTOM, 0, 0);
            loadPointsTypes();
        }
    }

    /** 加载各个积分类型 */
    private void loadPointsTypes() {
        // POST with overZero set to "true". Success and failure both enable the source trigger
        // again and hide the dialog.
        progressDialog.show();
        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "pointsStatisticsAction!queryPointsRule.action")
                .addParams("overZero", "true")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        parseResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(logTag, "loadPointsTypeData() Exception : " + e);
                        sourceText.setEnabled(true);
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(IntegralLocalContributionActivity.this, "获取积分来源类型失败", Toast.LENGTH_SHORT).show();
                    }

                    public void parseResponse(String response, int id) {
                        sourceText.setEnabled(true);
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Gson gson = new Gson();
                        IntegralLocalPointsTypeBean bean = gson.fromJson(response, IntegralLocalPointsTypeBean.class);
                        if ("success".equals(bean.getResult())) {
                            List<IntegralLocalPointsTypeBean.RowsBean> rows = bean.getRows();
                            // An empty row list keeps the previous types. Otherwise a synthetic
                            // "绿币积分" row with ruleId -1 goes first, so the user can clear the rule
                            // filter.
                            if (rows != null && rows.size() > 0) {
                                pointsTypeAdapter.getData().clear();
                                IntegralLocalPointsTypeBean.RowsBean rowsBean = new IntegralLocalPointsTypeBean.RowsBean();
                                rowsBean.setName("绿币积分");
                                rowsBean.setRuleId(-1);
                                List<IntegralLocalPointsTypeBean.RowsBean> beanList = new ArrayList<>();
                                beanList.add(rowsBean);
                                beanList.addAll(rows);
                                pointsTypeAdapter.addData(beanList);
                            }
                        } else {
                            AppUtils.handleRequestError(IntegralLocalContributionActivity.this, bean.getMessage());
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        // No reload happens on resume, so the data changes only through onCreate and the user's
        // own selections.
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }



}
