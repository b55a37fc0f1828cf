/*
 * Shows one of four server statistics as a single-series bar chart, chosen by the "title" intent
 * extra. onCreate binds the views and calls setupChart, which sizes the chart, shows the matching
 * filter controls, sets requestUrl and starts the matching load method. Each load method posts to
 * requestUrl, parses the JSON with Gson into its bean, builds parallel label and value lists and
 * passes them to drawBarChart; failures only change the chart's empty-state text. The date fields,
 * the search button and the month/year toggles change the shared filter fields and reload. Every
 * request is tagged with the activity so onDestroy can cancel whatever is still pending.
 */
package project.jw.android.riverforpublic.activity;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.StatisticExamineBean;
import project.jw.android.riverforpublic.bean.StatisticProjectBean;
import project.jw.android.riverforpublic.bean.StatisticSystemBean;
import project.jw.android.riverforpublic.bean.StatisticWaterBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ChartStyleUtils;
import project.jw.android.riverforpublic.util.IndexXFormatter;

/**
 * Implements View.OnClickListener so one onClick method handles all the filter and toggle views
 * registered in onCreate.
 */
public class StatisticAnalysisBarChartActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Date bounds sent with the project request; they stay empty until a date is picked and go
     * back to empty when the matching clear icon is tapped.
     */
    private String startDateParam = "", endDateParam = "";
    private LinearLayout timeConditionLayout, monthYearLayout;
    private TextView startTimeView, endTimeView, searchView;
    private ImageView clearStartButton;
    private ImageView clearEndButton;
    private TextView monthView, yearView;
    /**
     * Sent as the "type" parameter of the system-usage request: "1" for the month view, "2" for
     * the year view.
     */
    private String typeParam;
    private BarChart barChart;
    private YAxis leftAxis, rightAxis;
    private XAxis xAxis;
    private String title = "";
    /**
     * Endpoint used by whichever load method runs next; setupChart sets it per title and the
     * month/year toggles set it again.
     */
    private String requestUrl;
    /**
     * 0 until the system-usage chart is set up, then 1 for month or 2 for year; the toggles use it
     * to skip reloading the view already shown, and the response uses it to pick the legend label.
     */
    private int statisticMode = 0;
    /**
     * Shared by the start and end pickers, so a date chosen in one becomes the initial date of the
     * next picker opened.
     */
    private String selectedDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistic_analysis_bar_chart);

        // The title decides which statistic is loaded in setupChart and on the search button;
        // setupChart switches on it, and a switch on a null String throws NullPointerException.
        title = getIntent().getStringExtra("title");

        TextView tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        TextView tvRight = (TextView) findViewById(R.id.tv_toolbar_right);
        ImageView imgBack = (ImageView) findViewById(R.id.img_toolbar_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticAnalysisBarChartActivity.this.finish();
            }
        });
        tvTitle.setText(getIntent().getStringExtra("title"));
        tvRight.setText("");

        timeConditionLayout = (LinearLayout) findViewById(R.id.ll_condition_time);
        monthYearLayout = (LinearLayout) findViewById(R.id.ll_condition_month_or_year);
        startTimeView = (TextView) findViewById(R.id.item_popup_classify_startTime);
        endTimeView = (TextView) findViewById(R.id.item_popup_classify_endTime);
        clearStartButton = (ImageView) findViewById(R.id.item_popup_classify_deleteStartTime);
        clearEndButton = (ImageView) findViewById(R.id.item_popup_classify_deleteEndTime);
        searchView = (TextView) findViewById(R.id.tv_search);
        monthView = (TextView) findViewById(R.id.tv_system_month);
        yearView = (TextView) findViewById(R.id.tv_system_year);

        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        clearStartButton.setOnClickListener(this);
        clearEndButton.setOnClickListener(this);
        searchView.setOnClickListener(this);
        monthView.setOnClickListener(this);
        yearView.setOnClickListener(this);

        // Seeds selectedDate with today as yyyy-MM-dd so the first date picker opens on today.
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        selectedDate = dateFormat.format(date);

        barChart = (BarChart) findViewById(R.id.barChart);
        // Axes are cached here because drawBarChart sets their formatters each time it draws.
        leftAxis = barChart.getAxisLeft();
        rightAxis = barChart.getAxisRight();
        xAxis = barChart.getXAxis();

        // Must come after all findViewById calls, since setupChart changes the visibility of the
        // condition layouts and the date text views.
        setupChart();
    }

    private void setupChart() {
        // Clears any old data and restyles the chart before the new request so nothing stale is
        // shown while it loads.
        barChart.clear();
        ChartStyleUtils.styleBarChart(barChart);

        // The cast below needs the chart's parent to be a LinearLayout; each branch sets the chart
        // to half the screen height, e.g. 1920 px gives 960 px.
        int heightPixels = getResources().getDisplayMetrics().heightPixels;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) barChart.getLayoutParams();
        // Placeholder shown while the chart has no data; the load callbacks replace it with a
        // no-data text on failure.
        barChart.setNoDataText("正在分析...");

        Legend legend = barChart.getLegend(); //设置比例图标示
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);       //设置显示位置
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);   //设置对齐方式
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL); //设置显示方向

        // A title that matches no case leaves the filters as laid out, sends no request and keeps
        // the placeholder text.
        switch (title) {
            case "项目分析":
                params.height = heightPixels / 2;
                barChart.setLayoutParams(params);
                timeConditionLayout.setVisibility(View.VISIBLE);
                monthYearLayout.setVisibility(View.GONE);
                // Only the project statistic uses the date-range row; its fields and text views
                // are reset so the first load is unfiltered.
                requestUrl = ApiUrls.zhihuiServerAltUrl + "statisticalAnalysisAction!eachJsonGetAllProjectPlan.action";
                startTimeView.setText("");
                endTimeView.setText("");
                startDateParam = "";
                endDateParam = "";
                loadProjectStatistics();
                break;
            case "用水统计":
                params.height = heightPixels / 2;
                barChart.setLayoutParams(params);
                timeConditionLayout.setVisibility(View.GONE);
                monthYearLayout.setVisibility(View.GONE);
                requestUrl = ApiUrls.zhihuiServerAltUrl + "statisticalAnalysisAction!eachJsonGetAllReachWaterSum.action";
                loadWaterStatistics();
                break;
            case "系统使用":
                params.height = heightPixels / 2;
                barChart.setLayoutParams(params);
                timeConditionLayout.setVisibility(View.GONE);
                monthYearLayout.setVisibility(View.VISIBLE);
                requestUrl = ApiUrls.zhihuiServerAltUrl + "statisticalAnalysisAction!eachJsonQueryStatisticsList.action";
                // Opens on the month view: type "1" and mode 1, which the month toggle checks to
                // skip a duplicate reload.
                typeParam = "1";
                statisticMode = 1;
                loadSystemStatistics();
                break;
            case "考核情况统计":
                params.height = heightPixels / 2;
                barChart.setLayoutParams(params);
                timeConditionLayout.setVisibility(View.GONE);
                monthYearLayout.setVisibility(View.GONE);
                requestUrl = ApiUrls.zhihuiServerAltUrl + "riverHeadAction!countScoreForRiverHead.action";
                loadExamineStatistics();
                break;
        }
    }

    /**
     * Posts the current date bounds, which may be empty, and draws one bar per returned row
     * labelled by its key.
     */
    private void loadProjectStatistics() {
        OkHttpUtils.post().url(requestUrl)
                .tag(this)
                .addParams("projectPlan.createDateBegin", startDateParam)
                .addParams("projectPlan.createDateEnd", endDateParam)
                .build().execute(new StringCallback() {
            // A timeout gives its own toast; a cancelled call, such as one cancelled in onDestroy,
            // shows nothing; any other error gives a generic network toast.
            @Override
            public void onError(Call call, Exception e, int id) {
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                } else if (!call.isCanceled()) {
                    Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                barChart.setNoDataText("没有数据");
            }

            @Override
            public void onResponse(String response, int id) {
                StatisticProjectBean statisticProjectBean = new Gson().fromJson(response, StatisticProjectBean.class);
                // Only a result of "success" is drawn; any other result goes to
                // AppUtils.handleRequestError with the server message.
                if ("success".equals(statisticProjectBean.getResult())) {
                    List<StatisticProjectBean.RowsBean> rows = statisticProjectBean.getRows();
                    List<String> labels = new ArrayList<>();
                    List<Float> values = new ArrayList<>();
                    for (int i = 0; i < rows.size(); i++) {
                        labels.add(rows.get(i).getKey());
                        // Each row value is a string parsed as an Integer and then widened to
                        // float for BarEntry, so "12" becomes 12.0f.
                        values.add((float) Integer.valueOf(rows.get(i).getValue()));
                    }
                    drawBarChart(labels, values, " 个", "项目分析",0);
                } else {
                    AppUtils.handleRequestError(StatisticAnalysisBarChartActivity.this, statisticProjectBean.getMessage());
                    barChart.setNoDataText("没有数据");
                }
                MyApp.getInstance().setUserId("");
            }
        });
    }

    /**
     * Sends no filter parameters; draws one bar per row, labelled by key, with a tonnage unit.
     */
    private void loadWaterStatistics() {
        OkHttpUtils.post().url(requestUrl)
                .tag(this)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                } else if (!call.isCanceled()) {
                    Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                barChart.setNoDataText("没有数据");
            }

            @Override
            public void onResponse(String response, int id) {
                StatisticWaterBean statisticWaterBean = new Gson().fromJson(response, StatisticWaterBean.class);
                if ("success".equals(statisticWaterBean.getResult())) {
                    List<StatisticWaterBean.RowsBean> rows = statisticWaterBean.getRows();
                    List<String> labels = new ArrayList<>();
                    List<Float> values = new ArrayList<>();
                    for (int i = 0; i < rows.size(); i++) {
                        labels.add(rows.get(i).getKey());
                        values.add((float) Integer.valueOf(rows.get(i).getValue()));
                    }
                    drawBarChart(labels, values, " 吨", "排水引水量统计",0);
                } else {
                    AppUtils.handleRequestError(StatisticAnalysisBarChartActivity.this, statisticWaterBean.getMessage());
                    barChart.setNoDataText("没有数据");
                }
                MyApp.getInstance().setUserId("");
            }
        });
    }

    /**
     * Requests usage counts for the period given by typeParam, with connect, read and write
     * timeouts all at 30 seconds.
     */
    private void loadSystemStatistics() {
        OkHttpUtils.post().tag(this).url(requestUrl)
                .addParams("type", typeParam)
                .build().connTimeOut(30 * 1000) // 连接超时
                .readTimeOut(30 * 1000)  // 读取
                .writeTimeOut(30 * 1000) //写入
                .execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                } else if (!call.isCanceled()) {
                    Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                barChart.setNoDataText("没有数据");
            }

            @Override
            public void onResponse(String response, int id) {
                StatisticSystemBean statisticSystemBean = new Gson().fromJson(response, StatisticSystemBean.class);
                if ("success".equals(statisticSystemBean.getResult())) {
                    // listCount supplies the bar labels and listDateRiverHead the values, matched
                    // by index, so drawBarChart needs the value list to be at least as long as the
                    // label list.
                    List<String> listCount = statisticSystemBean.getListCount();
                    List<String> listDateRiverHead = statisticSystemBean.getListDateRiverHead();
                    List<String> labels = new ArrayList<>();
                    for (int i = 0; i < listCount.size(); i++) {
                        labels.add(listCount.get(i));
                    }
                    List<Float> values = new ArrayList<>();
                    for (int i = 0; i < listDateRiverHead.size(); i++) {
                        values.add((float) Integer.valueOf(listDateRiverHead.get(i)));
                    }
                    // Picks the month or year legend text; for any other mode nothing is drawn.
                    if (statisticMode == 1) {
                        drawBarChart(labels, values, " 个", "系统使用(本月)",0);
                    } else if (statisticMode == 2) {
                        drawBarChart(labels, values, " 个", "系统使用(本年)",0);
                    }
                } else {
                    AppUtils.handleRequestError(StatisticAnalysisBarChartActivity.this, statisticSystemBean.getMessage());
                    barChart.setNoDataText("没有数据");
                }
                MyApp.getInstance().setUserId("");
            }
        });
    }

    /**
     * Draws how many results fall into each of five fixed score bands.
     */
    private void loadExamineStatistics(){
        OkHttpUtils.post().url(requestUrl)
                .tag(this)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                } else if (!call.isCanceled()) {
                    Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                barChart.setNoDataText("没有数据");
            }

            @Override
            public void onResponse(String response, int id) {
                StatisticExamineBean statisticExamineBean = new Gson().fromJson(response, StatisticExamineBean.class);
                if ("success".equals(statisticExamineBean.getResult())) {
                    // The five counts are added in the same order as the five band labels below,
                    // so index 0 pairs the top count with the top band.
                    List<String> dataCount = new ArrayList<>();
                    dataCount.add(statisticExamineBean.getScoreExcellent() + "");
                    dataCount.add(statisticExamineBean.getScoreWonderful() + "");
                    dataCount.add(statisticExamineBean.getScoreGood() + "");
                    dataCount.add(statisticExamineBean.getScoreOk() + "");
                    dataCount.add(statisticExamineBean.getScoreLow() + "");
                    List<String> labels = new ArrayList<>();
                    labels.add("100~90分");
                    labels.add("90~80分");
                    labels.add("80~70分");
                    labels.add("70~60分");
                    labels.add("60分以下");

                    List<Float> values = new ArrayList<>();
                    // Counts go to strings above and are parsed back here, so each must print as a
                    // plain integer for Integer.valueOf to accept it.
                    for (int i = 0; i < dataCount.size(); i++) {
                        values.add((float) Integer.valueOf(dataCount.get(i)));
                    }

                    drawBarChart(labels, values, " 个", "考核情况统计",0);
                } else {
                    AppUtils.handleRequestError(StatisticAnalysisBarChartActivity.this, statisticExamineBean.getMessage());
                    barChart.setNoDataText("没有数据");
                }
                MyApp.getInstance().setUserId("");
            }
        });
    }

    /**
     * Draws a single data set with the bar at x = i for the i-th label; values must have at least
     * xValues.size() items. customYMaximum is used as the X-axis label rotation angle, and every
     * caller passes 0.
     */
    private void drawBarChart(List<String> xValues, List<Float> values, String yAxisUnit, String label,float customYMaximum) {
        List<BarEntry> barEntries = new ArrayList<>();

        // Built from the label list so the integer x positions used for the entries below can be
        // shown with their labels.
        xAxis.setValueFormatter(new IndexXFormatter(xValues));

        // "#0.#" keeps at most one decimal and always a leading digit: 12.0 prints "12", 3.46
        // prints "3.5", 0.4 prints "0.4"; it is shared by the axis and the bar values.
        final DecimalFormat decimalFormat = new DecimalFormat("#0.#");
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return decimalFormat.format(value);
            }
        });

        // Uses the label count as the bar count, so extra values are ignored.
        for (int i = 0; i < xValues.size(); i++) {
            barEntries.add(new BarEntry(i, values.get(i)));
        }

        // The label string is what the legend shows for this data set.
        BarDataSet barDataSet = new BarDataSet(barEntries, label);
        barDataSet.setColor(Color.parseColor("#55C1FF"));
        barDataSet.setValueTextSize(9f);
        barDataSet.setFormLineWidth(1f);
        barDataSet.setFormSize(15f);
        barDataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int i, ViewPortHandler viewPortHandler) {
                return decimalFormat.format(value);
            }
        });

        List<IBarDataSet> barDataSets = new ArrayList<>();
        barDataSets.add(barDataSet);
        BarData barData = new BarData(barDataSets);
        // With bars one x unit apart, a width of 0.3 leaves about 0.7 of each slot as space
        // between bars.
        barData.setBarWidth(0.3f);

        // Requests one label per bar without forcing it, so the chart may show fewer when they do
        // not fit.
        xAxis.setLabelCount(xValues.size(), false);  //取出应该放置的标签
        xAxis.setLabelRotationAngle(customYMaximum);
        // New data is set and reported to the chart before the 1000 ms Y animation and the final
        // redraw.
        barChart.setData(barData);
        barChart.notifyDataSetChanged();
        barChart.animateY(1000);
        barChart.invalidate();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_popup_classify_startTime:
                showDatePicker(true);
                break;
            case R.id.item_popup_classify_deleteStartTime:
                // Clears both the shown text and the request bound, so the next search sends an
                // empty start date.
                startTimeView.setText("");
                startDateParam = "";
                break;
            case R.id.item_popup_classify_endTime:
                showDatePicker(false);
                break;
            case R.id.item_popup_classify_deleteEndTime:
                endTimeView.setText("");
                endDateParam = "";
                break;
            // Resets the chart and reloads with the current date bounds; only the project title
            // has a case here.
            case R.id.tv_search:
                barChart.clear();
                ChartStyleUtils.styleBarChart(barChart);
                switch (title) {
                    case "项目分析":
                        loadProjectStatistics();
                        break;
                }
                break;
            case R.id.tv_system_month:
                // Reloads only when switching from another mode; the legend placement from
                // setupChart is set again after clear and restyle, then the month request is sent.
                if (statisticMode != 1) {
                    monthView.setTextColor(0xFFFFFFFF);
                    monthView.setBackgroundResource(R.drawable.shape_text_checked);
                    yearView.setTextColor(0xFF000000);
                    yearView.setBackgroundResource(R.drawable.shape_text_unchecked);
                    barChart.clear();
                    ChartStyleUtils.styleBarChart(barChart);
                    Legend legend = barChart.getLegend(); //设置比例图标示
                    legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);       //设置显示位置
                    legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);   //设置对齐方式
                    legend.setOrientation(Legend.LegendOrientation.HORIZONTAL); //设置显示方向
                    typeParam = "1";
                    requestUrl = ApiUrls.zhihuiServerAltUrl + "statisticalAnalysisAction!eachJsonQueryStatisticsList.action";
                    loadSystemStatistics();
                    statisticMode = 1;
                }
                break;
            case R.id.tv_system_year:
                // Same as the month toggle, but highlights the year view and requests type "2".
                if (statisticMode != 2) {
                    yearView.setTextColor(0xFFFFFFFF);
                    yearView.setBackgroundResource(R.drawable.shape_text_checked);
                    monthView.setTextColor(0xFF000000);
                    monthView.setBackgroundResource(R.drawable.shape_text_unchecked);
                    barChart.clear();
                    ChartStyleUtils.styleBarChart(barChart);
                    Legend legend = barChart.getLegend(); //设置比例图标示
                    legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);       //设置显示位置
                    legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);   //设置对齐方式
                    legend.setOrientation(Legend.LegendOrientation.HORIZONTAL); //设置显示方向
                    typeParam = "2";
                    requestUrl = ApiUrls.zhihuiServerAltUrl + "statisticalAnalysisAction!eachJsonQueryStatisticsList.action";
                    loadSystemStatistics();
                    statisticMode = 2;
                }
                break;
        }
    }

    /**
     * Opens a date picker seeded from selectedDate; isStart decides whether the chosen date
     * becomes the start bound or the end bound.
     */
    private void showDatePicker(final boolean isStart) {
        // selectedDate is "Y-M-D" either zero-padded or not; both split into three integers, and
        // the month is lowered by one because DatePickerDialog counts months from 0.
        String[] dateComponents = selectedDate.split("-");
        int year = Integer.parseInt(dateComponents[0]);
        int month = Integer.parseInt(dateComponents[1]) - 1;
        int dayOfMonth = Integer.parseInt(dateComponents[2]);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The date is applied only while the picker view is shown.
                if (view.isShown()) {
                    // Written without zero padding, e.g. month index 2 and day 5 give "...-3-5",
                    // which is also the form showDatePicker parses next time.
                    selectedDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                    if (isStart) {
                        startTimeView.setText(selectedDate);
                        // Start time is set to midnight and the end time below to 23:59:59, so the
                        // range covers both chosen days in full.
                        startDateParam = selectedDate + " 00:00:00";
                    } else {
                        endTimeView.setText(selectedDate);
                        endDateParam = selectedDate + " 23:59:59";
                    }
                }
            }
        }, year, month, dayOfMonth);

        final DatePicker picker = datePickerDialog.getDatePicker();
        picker.setCalendarViewShown(false);
        // Dates later than the current moment cannot be chosen.
        picker.setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Cancels every request tagged with this activity, so their onError sees a cancelled call
        // and shows no toast.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }
}
