/*
 * Shows one statistics category, chosen by the "position" intent extra as an index into titles, as
 * a horizontal bar chart that can be filtered by a start and end date. onCreate binds the views
 * and calls refreshChart, which sizes the chart, resets the date filters, sets requestUrl and
 * calls requestStatistics. The date pickers fill startTimeParam and endTimeParam, and the search
 * button clears and restyles the chart and then requests again with those values. On success the
 * response's type names and counts go to showBarData, which builds a single data set with bars at
 * x = 0..n-1. Every request is tagged with the activity, so onDestroy can cancel any request still
 * in flight.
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

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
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
import project.jw.android.riverforpublic.bean.StatisticComplainBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.IndexXFormatter;

/**
 * 综合分析（横向柱状图）
 */
public class StatisticAnalysisHorizonBarChartActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView startTimeView, endTimeView; // 开始时间、结束时间
    private ImageView deleteStartButton, deleteEndButton;
    private TextView searchView;
    /**
     * Its layout params are cast to LinearLayout.LayoutParams in refreshChart, so its parent in
     * the layout must be a LinearLayout.
     */
    private HorizontalBarChart barChart; // 横向柱状图

    /**
     * Assigned in setupChart, which must run before showBarData because showBarData sets
     * formatters on rightAxis and xAxis.
     */
    private YAxis leftAxis, rightAxis; //Y轴坐标
    private XAxis xAxis; //X

    /**
     * Starts as today's "yyyy-MM-dd" and afterwards holds the last picked date; showDatePicker
     * splits it on "-" to seed the dialog, so a new picker opens on the previous choice.
     */
    private String currentDate;
    /**
     * Empty until a date is picked and emptied again by the delete buttons or by refreshChart;
     * requestStatistics posts them as they are.
     */
    private String startTimeParam = "", endTimeParam = "";

    /**
     * 统计类型，即标题数组的下标
     */
    int position;
    private LinearLayout conditionLayout; // 查询条件布局

    /**
     * Indexed by position; a position outside 0..4 throws ArrayIndexOutOfBoundsException when the
     * title is set in onCreate.
     */
    private String[] titles = {"投诉统计", "考核情况统计", "项目分析", "系统使用", "用水统计"};
    /**
     * Set only in refreshChart; the search button's request reuses it.
     */
    private String requestUrl; // 数据接口

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistic_analysis_horizon_bar_chart);
        // Defaults to 0, the complaint statistics, when the extra is missing.
        position = getIntent().getIntExtra("position", 0);
        TextView tv_toolbar_title = (TextView) findViewById(R.id.tv_toolbar_title);
        TextView tv_toolbar_right = (TextView) findViewById(R.id.tv_toolbar_right);
        ImageView img_toolbar_back = (ImageView) findViewById(R.id.img_toolbar_back);
        img_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_toolbar_title.setText(titles[position]);
        tv_toolbar_right.setText("");
        conditionLayout = (LinearLayout) findViewById(R.id.ll_condition_time);
        startTimeView = (TextView) findViewById(R.id.item_popup_classify_startTime);
        endTimeView = (TextView) findViewById(R.id.item_popup_classify_endTime);
        deleteStartButton = (ImageView) findViewById(R.id.item_popup_classify_deleteStartTime);
        deleteEndButton = (ImageView) findViewById(R.id.item_popup_classify_deleteEndTime);
        searchView = (TextView) findViewById(R.id.tv_search);
        barChart = (HorizontalBarChart) findViewById(R.id.barchart);

        Date today = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Seeds the date picker with today, e.g. "2023-07-05".
        currentDate = sdf.format(today);

        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        deleteStartButton.setOnClickListener(this);
        deleteEndButton.setOnClickListener(this);
        searchView.setOnClickListener(this);

        // Must run after all the view lookups, because refreshChart writes to the date views,
        // conditionLayout and the chart's layout params.
        refreshChart();

        // Places the legend above the chart at the right, outside the plotting area.
        Legend l = barChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);

        l.setFormSize(9f);
        l.setTextSize(11f);
        l.setXEntrySpace(4f);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_popup_classify_startTime:
                showDatePicker(true); // 选择开始日期
                break;
            case R.id.item_popup_classify_endTime:
                showDatePicker(false); // 选择结束日期
                break;
            // Clearing a date resets both the shown text and the posted parameter, so the next
            // search sends an empty value for that bound.
            case R.id.item_popup_classify_deleteStartTime:
                startTimeView.setText("");
                startTimeParam = "";
                break;
            case R.id.item_popup_classify_deleteEndTime:
                endTimeView.setText("");
                endTimeParam = "";
                break;
            case R.id.tv_search: // 查询
                // Clearing and restyling first removes the old bars and shows the "正在分析..."
                // placeholder until the new response arrives.
                barChart.clear();
                setupChart();
                switch (position) {
                    case 0: // 投诉统计
                        requestStatistics();
                        break;
                    case 1: // 考核情况
                        break;
                    case 2: // 项目分析
                        break;
                    case 3: // 系统使用
                        break;
                    case 4: // 用水统计
                        break;
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels every request tagged with this activity; those calls end in onError with
        // isCanceled() true, so they show no toast.
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }

    /**
     * 设置图表
     */
    private void setupChart() {
        // This placeholder is what the chart shows while it has no data, for example just after
        // clear().
        barChart.setNoDataText("正在分析...");
        barChart.setDrawBarShadow(false); // 是否在图标后面显示一个灰色区域（空柱状图）
        barChart.setDrawGridBackground(false);
        barChart.animateY(1000, Easing.EasingOption.Linear); // Y轴动画
        barChart.animateX(1000, Easing.EasingOption.Linear);

        Description description = new Description();
        description.setText("");
        barChart.setDescription(description);

        leftAxis = barChart.getAxisLeft();
        rightAxis = barChart.getAxisRight();
        xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); //x下方显示
        // A granularity of 1 keeps category labels on whole indices, which match the x = i values
        // given to BarEntry in showBarData.
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        // Both value axes start at 0, so bars grow from zero; only the right value axis is drawn.
        leftAxis.setAxisMinimum(0f);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setDrawGridLines(false);
        leftAxis.setEnabled(false);
        rightAxis.setEnabled(true);
    }

    /**
     * 刷新图表
     */
    private void refreshChart() {
        barChart.clear();
        setupChart();
        // The chart is set to half the screen height, e.g. 1920 px gives 960 px.
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) barChart.getLayoutParams();
        switch (position) {
            case 0: // 投诉统计
                layoutParams.height = screenHeight / 2;
                barChart.setLayoutParams(layoutParams);
                startTimeView.setText("");
                endTimeView.setText("");
                startTimeParam = "";
                endTimeParam = "";
                conditionLayout.setVisibility(View.VISIBLE);
                requestUrl = ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonQueryStatisticsList.action";
                requestStatistics();
                break;
            case 1: // 考核情况
                break;
            case 2: // 项目分析
                break;
            case 3: // 系统使用
                break;
            case 4: // 用水统计
                break;
        }
    }

    /**
     * 选择日期
     *
     * @param isStart 开始日期还是结束日期
     */
    private void showDatePicker(final boolean isStart) {
        // "2023-07-05" gives year 2023, month index 6 and day 5.
        String[] dateStrings = currentDate.split("-"); // 以当前时间为初始化日期
        int year = Integer.parseInt(dateStrings[0]);
        int month = Integer.parseInt(dateStrings[1]) - 1; // 月份计算从0开始，所以减1
        int day = Integer.parseInt(dateStrings[2]);
        DatePickerDialog dialog = new DatePickerDialog(StatisticAnalysisHorizonBarChartActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
                // Changes state only while the picker is shown, so a callback that arrives when it
                // is not visible changes nothing.
                if (picker.isShown()) {
                    // The month is turned back to 1-based and nothing is zero-padded, e.g. (2023,
                    // 6, 5) gives "2023-7-5".
                    currentDate = year + "-" + (month + 1) + "-" + dayOfMonth;
                    if (isStart) {
                        startTimeView.setText(currentDate); // 开始日期
                        // The start bound covers the day from midnight and the end bound runs to
                        // 23:59:59, so choosing the same day for both covers that whole day.
                        startTimeParam = currentDate + " 00:00:00";
                    } else {
                        endTimeView.setText(currentDate); // 结束日期
                        endTimeParam = currentDate + " 23:59:59";
                    }
                }
            }
        }, year, month, day);
        DatePicker datePicker = dialog.getDatePicker();
        datePicker.setCalendarViewShown(false); // 不显示日历
        datePicker.setMaxDate(System.currentTimeMillis()); // 最大日期限制为今天，即不能选择未来的时间
        dialog.show();
    }

    /**
     * 投诉统计
     */
    private void requestStatistics() {
        // Posts the current date bounds as form fields; the tag links the call to cancelTag in
        // onDestroy.
        OkHttpUtils.post()
                .url(requestUrl)
                .tag(this)
                .addParams("startTime", startTimeParam)
                .addParams("endTime", endTimeParam)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A timeout always shows a toast, a cancelled call shows nothing, and any
                        // other error shows a network toast; in every case the placeholder becomes
                        // "没有数据".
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
                        StatisticComplainBean bean = new Gson().fromJson(response, StatisticComplainBean.class);
                        if ("success".equals(bean.getResult())) {
                            List<String> msgList = bean.getIssueType(); // 问题类型
                            List<String> dealList = bean.getListTask(); // 事件数量

                            List<String> xValues = new ArrayList<>(); // 横坐标轴
                            for (int i = 0; i < msgList.size(); i++) {
                                String msg = msgList.get(i);
                                xValues.add(msg);
                            }
                            List<Float> yValues = new ArrayList<>(); // 纵坐标轴
                            for (int i = 0; i < dealList.size(); i++) {
                                // Each count string is parsed as an Integer and widened to float;
                                // a non-numeric string throws NumberFormatException.
                                float value = Integer.valueOf(dealList.get(i));
                                yValues.add(value);
                            }
                            // The unit is empty and 0 goes in as the label rotation angle.
                            showBarData(xValues, yValues, "", "投诉统计", 0);
                        } else {
                            AppUtils.handleRequestError(StatisticAnalysisHorizonBarChartActivity.this,
                                    bean.getMessage());
                            barChart.setNoDataText("没有数据");
                        }
                        // Runs after both the success and the failure branch of a response, but
                        // not in onError.
                        MyApp.getInstance().setUserId("");
                    }
                });
    }

    /**
     * 创建柱状图数据，显示统计图
     *
     * @param xValue 横坐标轴
     * @param yValue 纵坐标轴（值）
     * @param unit   数据单位
     * @param title  标题
     * @param min    最小值
     */
    private void showBarData(List<String> xValue, List<Float> yValue, String unit, String title, float min) {
        // Builds one bar per category from parallel lists; yValue must have at least as many items
        // as xValue, or get(i) throws.
        List<BarEntry> entries = new ArrayList<>();
        xAxis.setValueFormatter(new IndexXFormatter(xValue)); // 横坐标显示类型名称
        // Shared by the axis labels and the bar value labels: 12.0 gives "12", 0.5 gives "0.5" and
        // 3.26 gives "3.3".
        final DecimalFormat decimalFormat = new DecimalFormat("#0.#");
        rightAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return decimalFormat.format(value);
            }
        });
        // Types ["A","B"] with counts [3,5] give entries (0,3) and (1,5).
        for (int i = 0; i < xValue.size(); i++) {
            entries.add(new BarEntry(i, yValue.get(i)));
        }
        BarDataSet dataSet = new BarDataSet(entries, title); // 创建数据集DataSet

        dataSet.setColor(Color.parseColor("#55C1FF")); // 颜色
        dataSet.setValueTextSize(9f);
        dataSet.setFormLineWidth(1f);
        dataSet.setFormSize(15f);
        dataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return decimalFormat.format(value);
            }
        });

        List<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);
        BarData barData = new BarData(dataSets);
        // Bars take 0.3 of the 1-unit gap between categories.
        barData.setBarWidth(0.3f);
        // One label per category, without forcing an exact label count.
        xAxis.setLabelCount(xValue.size(), false);// 设置最多显示的标签个数
        // The min argument is used here as the label rotation angle.
        xAxis.setLabelRotationAngle(min);
        barChart.setData(barData);
        // notifyDataSetChanged recomputes the axis ranges for the new data, and invalidate then
        // redraws with the Y animation.
        barChart.notifyDataSetChanged();
        //动画更新
        barChart.animateY(1000);
        barChart.invalidate();
    }

}
