/*
 * Shows monthly statistics of users with points for one institution: a grouped bar chart comparing
 * each sub-institution's count this month and last month, a pie chart of user-type ratios, a
 * per-type list, and a paged ranking list. The time, institutionId and rankSizeTypeId fields are
 * shared filters. Each loader reads them when it sends its POST, and its callback fills the
 * matching view. The search button reloads only the bar chart and the ranking with the current
 * filters. Picking a time or an area just stores the choice. Tapping a pie slice loads the type
 * list, and picking a type in the ranking popup reloads the ranking from page 1.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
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
import project.jw.android.riverforpublic.adapter.CheckInstitutionNewAdapter;
import project.jw.android.riverforpublic.adapter.IntegralStatisticsUserCountPageUserTypeListAdapter;
import project.jw.android.riverforpublic.adapter.IntegralStatisticsUserPageUserRankListAdapter;
import project.jw.android.riverforpublic.bean.InstitutionBean;
import project.jw.android.riverforpublic.bean.IntegralStatisticsUserCountPageBean;
import project.jw.android.riverforpublic.bean.IntegralStatisticsUserPageUserRankListBean;
import project.jw.android.riverforpublic.bean.IntegralStatisticsUserTypeBean;
import project.jw.android.riverforpublic.bean.IntegralStatisticsUserTypeListBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ChartStyleUtils;
import project.jw.android.riverforpublic.util.DateUtils;

/**
 * 积分用户数统计页
 */
public class IntegralStatisticsUserCountPageActivity extends AppCompatActivity implements View.OnClickListener, OnChartValueSelectedListener {
    /**
     * Tag for the logging of raw responses and request filters in the loaders.
     */
    private static final String LOG_TAG = "StatisticsUserCountPage";
    private TextView tvCurrentPoints;//本月积分用户数
    private TextView tvLastPoints;// 上月积分用户数
    private ImageView imgRise;
    private BarChart barChart;
    private LinearLayout llPieChart;//扇形图父布局
    private PieChart pieChart;//扇形图
    private RecyclerView rvUserType;
    private RecyclerView rvRank;
    private LinearLayout llSearch;//搜索区域
    private TextView tvArea;
    private PopupWindow popupWindow;//机构选择弹窗
    private TextView tvTime;//搜索时间
    private TextView tvSearch;
    /**
     * Set from the bar-chart response. It stays empty until one succeeds, and while empty the area
     * label ignores taps.
     */
    private String kind = "";
    /**
     * Month filter as zero-padded year-month text. initView sets it to the current month, and
     * showDatePicker changes it only for an accepted pick. loadChartData, loadUserTypeList and
     * loadRankList send it when it is not empty.
     */
    private String time = "";
    /**
     * Institution filter sent by the chart, type-list and ranking loaders. It is empty while the
     * area popup is open, and a pick or the dismiss listener sets it again.
     */
    private String institutionId = AppUtils.getInstitutionId();
    /**
     * The institution the area label names, kept while the area popup is open so that a dismiss
     * with no pick gives it back.
     */
    private String shownInstitutionId = "";
    /**
     * Type id taken from the last tapped pie slice and sent by loadUserTypeList. It stays null
     * until a slice matches one of the four names.
     */
    private String selectedSizeTypeId;//选中的人员类型id
    private String institutionName = "";// 机构名称
    // 机构列表
    private CheckInstitutionNewAdapter institutionAdapter;
    // 人员类型列表
    private IntegralStatisticsUserCountPageUserTypeListAdapter userTypeAdapter;
    // 人员排名列表
    private IntegralStatisticsUserPageUserRankListAdapter rankAdapter;
    private TextView tvSelectUserType;//人员排名的人员类型选择
    /**
     * Filled from today's date in initView; they are only used there to build the first time
     * value.
     */
    int year, month, day;
    /**
     * Ranking page number, starting at 1. The load-more listener increments it, search and type
     * picks reset it, and a failed load above page 1 steps it back.
     */
    int page = 1;
    /**
     * Bumped each time a page-1 load starts, so answers for an earlier list are ignored.
     */
    private int listGeneration = 0;
    /**
     * Page size sent with each ranking request; a page that comes back with exactly this many rows
     * lets the adapter ask for another.
     */
    int rows = 15;
    private String areaName = "";
    /**
     * insNames, nowMonthCounts and lastMonthCounts are parallel lists: entry i of each describes
     * the same institution. loadChartData clears them before each request and fills them together.
     */
    private List<String> insNames = new ArrayList<>();
    private List<Integer> nowMonthCounts = new ArrayList<>();
    private List<Integer> lastMonthCounts = new ArrayList<>();
    /**
     * Pie labels and ratios, replaced by the lists in each successful ratio response; entry i of
     * typeNames labels ratio i.
     */
    private List<String> typeNames = new ArrayList<>();
    private List<String> typeRatios = new ArrayList<>();
    /**
     * Ranking type id, "1" to "4" by the position in getTypeNames; the default "1" matches the
     * first name.
     */
    private String rankSizeTypeId = "1";

    /**
     * Views are bound before the loaders start, because each response callback writes into them.
     * The three loads run at the same time, and their callbacks may arrive in any order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The institution name comes from the launching intent and becomes the first area label.
        // If the extra is absent, the label is set from null.
        setContentView(R.layout.activity_integral_statistics_user_count_page);
        institutionName = getIntent().getStringExtra("institutionName");
        initView();
        // initBarChart configures this field, so the view has to be found before that call.
        barChart = findViewById(R.id.chart);
        initBarChart();
        initPieChart();
        initRankList();
        initInstitutionPopup();
        // All three first loads use the filters set in initView: the current month and the user's
        // own institution.
        loadChartData();
        loadUserTypeRatio();
        loadRankList();
    }

    // 初始化人员比例扇形图和人员类型列表
    private void initPieChart() {
        // The pie chart reports taps to this activity through onValueSelected, which drives the
        // per-type list below it.
        llPieChart = findViewById(R.id.ll_pieChart);
        pieChart = findViewById(R.id.pieChart);
        pieChart.setOnChartValueSelectedListener(this);
        ChartStyleUtils.stylePieChart(pieChart);
        pieChart.setRotationEnabled(false);//禁止旋转
        // With percent values on, slices are drawn by their share of the sum of ratios. The center
        // text still shows the raw ratio with a "%" appended.
        pieChart.setUsePercentValues(true);//使用百分比
        pieChart.setRotationAngle(0);//初始转动角度
        Description description = new Description();
        description.setText("");
        pieChart.setDescription(description);

        rvUserType = findViewById(R.id.rv_user_type);
        rvUserType.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off so that the list scrolls together with the page around it, not
        // on its own.
        rvUserType.setNestedScrollingEnabled(false);
        userTypeAdapter = new IntegralStatisticsUserCountPageUserTypeListAdapter();
        rvUserType.setAdapter(userTypeAdapter);
    }

    /**
     * Binds the header views and the search row, then sets the first month filter and the area
     * label.
     */
    private void initView() {
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("积分用户数");
        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(this);
        tvCurrentPoints = findViewById(R.id.tv_currentAllPoints);
        tvLastPoints = findViewById(R.id.tv_lastAllPoints);
        imgRise = findViewById(R.id.img_rise);
        llSearch = findViewById(R.id.ll_search);
        tvArea = findViewById(R.id.tv_area_1);
        tvTime = findViewById(R.id.tv_time);
        tvSearch = findViewById(R.id.tv_search);

        tvArea.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        tvSearch.setOnClickListener(this);


        // The date is formatted and then split on "-" to get integer year, month and day. For
        // month 3 the branch below adds a leading zero, so time reads as the year followed by
        // "-03".
        SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd");
        String curDate = sfd.format(new Date());// 获取系统当前时间
        String[] dateStrArray = curDate.split("-");
        year = Integer.parseInt(dateStrArray[0]);
        month = Integer.parseInt(dateStrArray[1]);
        day = Integer.parseInt(dateStrArray[2]);
        if (month < 10) {
            time = year + "-" + "0" + month;
        } else {
            time = year + "-" + month;
        }
        tvTime.setText(time);
        // Until another area is picked, the label shows the name passed in the intent, while
        // institutionId holds the user's own institution.
        tvArea.setText(institutionName);//默认当前机构
    }


    /**
     * 2.准备图表
     */
    private void initBarChart() {
        // The chart can be dragged sideways but not zoomed by the user; updateBarMatrix sets the
        // horizontal scale itself.
        barChart.getDescription().setEnabled(false);
        barChart.setNoDataText("暂无数据");
        barChart.setPinchZoom(false);
        barChart.setDrawBarShadow(false);
        barChart.setDrawGridBackground(false);
        barChart.setScaleEnabled(false);// 禁止缩放
        barChart.setPinchZoom(false);
        barChart.setTouchEnabled(true);// 触摸手势
        barChart.setDragEnabled(true);
        barChart.setDoubleTapToZoomEnabled(false);//取消双击缩放
        barChart.setDrawValueAboveBar(true);//数值显示在柱子上方
        barChart.getLegend().setEnabled(false);
        //下方规则

        XAxis xAxis = barChart.getXAxis();
        // Labels are tilted so that names of up to nine characters (six plus the ellipsis) fit
        // under narrow groups.
        xAxis.setLabelRotationAngle(-30f);
        xAxis.setGranularity(1f);
        xAxis.setDrawAxisLine(false);// 网格线
        xAxis.setDrawGridLines(false);
        // Centered labels sit between grid positions, at values such as 1.5, which the formatter
        // truncates to an index.
        xAxis.setCenterAxisLabels(true);// 绘制轴
        xAxis.setTextColor(Color.parseColor("#666666"));// 文字颜色
        xAxis.setAxisLineColor(Color.parseColor("#eeeeee"));// 轴颜色
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);// X轴坐标显示位置

        // Turns an axis value into a name. A label value of 1.5 becomes index 1, which reads
        // insNames.get(0), matching the first group that setBarData places from x = 1. Values
        // below 1 or above the list size give an empty label.
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                String values = "";
                try {
                    int index = (int) value;
                    // Guards the lookup, since the axis may ask for positions outside the groups,
                    // for example the one after the last group.
                    if (index < 1 || index > insNames.size()) {
                        values = "";
                    } else {
                        /*
                           * 可以在这里自己制作数据值显示形态。
                           * 这里value表示当前label序号，其实和index一样意思
                           */
                        values = insNames.get(index - 1);

                        // Names longer than six characters are cut to their first six plus "...";
                        // a name of exactly six is kept whole.
                        if (values.length() > 6) {
                            String sub = values.substring(0, 6);
                            values = sub + "...";
                            Log.i("getFormattedValue", "sub values = " + values);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    values = "";
                }
                return values;
            }
        });

        YAxis axisLeft = barChart.getAxisLeft();//左侧规则，纵坐标
        //设置网格线
        axisLeft.setDrawGridLines(true);
        axisLeft.setGridColor(Color.parseColor("#eeeeee"));
        axisLeft.setTextColor(Color.parseColor("#666666"));
        axisLeft.setDrawAxisLine(false);//关闭Y轴刻度线
        axisLeft.setDrawZeroLine(true);
        axisLeft.setZeroLineColor(Color.GRAY);
        axisLeft.setZeroLineWidth(0.7f);
        // Leaves headroom above the tallest bar so the chart is not flush with the top edge.
        axisLeft.setSpaceTop(25f);
        axisLeft.setSpaceBottom(2f);

        // Only the left axis shows values; the right one is turned off so it does not repeat them.
        YAxis axisRight = barChart.getAxisRight();//右侧规则，纵坐标
        axisRight.setEnabled(false);

    }


    /**
     * 3.展示柱状图
     */
    private void setBarData() {
        // Rebuilds both data sets from the parallel lists. It expects nowMonthCounts and
        // lastMonthCounts to be at least as long as insNames, because it reads them by the same
        // index.
        barChart.clear();
        int count = insNames.size();//分类个数
        int groupCount = 1 + insNames.size();//组
        ArrayList<BarEntry> nowDataList;
        ArrayList<BarEntry> lastDataList;
        nowDataList = new ArrayList<BarEntry>();
        lastDataList = new ArrayList<BarEntry>();
        // Entry x values are 0, 1, 2 and so on; groupBars below moves them to their group
        // positions.
        for (int i = 0; i < insNames.size(); i++) {
            nowDataList.add(new BarEntry(i, nowMonthCounts.get(i)));
            lastDataList.add(new BarEntry(i, lastMonthCounts.get(i)));
        }
        // clear() above drops the chart data, so this reuse branch is skipped and new data sets
        // are built on every call.
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            // 展示
            com.github.mikephil.charting.data.BarDataSet set1 = (com.github.mikephil.charting.data.BarDataSet) barChart.getData().getDataSetByIndex(0);
            // Set 0 holds this month and set 1 holds last month, the order in which BarData is
            // created below.
            com.github.mikephil.charting.data.BarDataSet set2 = (com.github.mikephil.charting.data.BarDataSet) barChart.getData().getDataSetByIndex(1);

            set1.setValues(nowDataList);
            set2.setValues(lastDataList);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            // This month is drawn in blue and last month in green, in the same order that
            // groupBars lays them out inside each group.
            com.github.mikephil.charting.data.BarDataSet set1;
            set1 = new com.github.mikephil.charting.data.BarDataSet(nowDataList, "本月");
            set1.setColor(Color.parseColor("#009AFF"));

            com.github.mikephil.charting.data.BarDataSet set2;
            set2 = new com.github.mikephil.charting.data.BarDataSet(lastDataList, "上月");
            set2.setColor(Color.parseColor("#1EC494"));

            com.github.mikephil.charting.data.BarData data = new com.github.mikephil.charting.data.BarData(set1, set2);
            data.setValueFormatter(new com.github.mikephil.charting.formatter.LargeValueFormatter());
            // Bar values are not drawn, so the large-value formatter only takes effect if drawing
            // is turned back on.
            data.setDrawValues(false);

            barChart.setData(data);
        }
        //设置组的宽度和组之间的间距
        barChart.getBarData().setBarWidth(0.3f);
        // Groups start at x = 1, which is why the formatter subtracts 1 from the label index.
        barChart.getXAxis().setAxisMinimum((float) 1);//  设置首条经过Y轴的位置
        // The group width is two bars of 0.3 plus a group space of 0.4 and a bar space of 0, which
        // is 1.0. With five institutions the axis ends at 1 + 1.0 × 5 = 6, so each group takes one
        // unit.
        barChart.getXAxis().setAxisMaximum( 1 + barChart.getBarData().getGroupWidth(0.4f, 0f) * count);

        // groupBars must run after the bar width and axis range are set, since it places bars
        // using that width; the fromX of 1 matches the axis minimum.
        barChart.groupBars(1, 0.4f, 0f);
        // Scales the viewport to the number of groups so that wide data scrolls instead of
        // squeezing.
        updateBarMatrix();
        barChart.setExtraBottomOffset(27);
        barChart.invalidate();
    }



    /**
     * 积分用户数统计
     */
    private void loadChartData() {
        // The lists are cleared before the request, so until the answer arrives they are empty and
        // the axis formatter returns empty labels.
        insNames.clear();
        nowMonthCounts.clear();
        lastMonthCounts.clear();


        // Empty filters are left out of the form, not sent as empty values.
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(time)) {
            map.put("time", time);
        }
        if (!TextUtils.isEmpty(institutionId)) {
            map.put("institutionId", institutionId);
        }
        PostFormBuilder builder = OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "empTypeStatisticsAction!eachJsonQueryNowAndLastMonthStatistics4App.action");
        builder.params(map).build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        // The raw response is cast to String, which assumes the callback hands
                        // back text.
                        handleResponse((String) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only a socket timeout gets its own message; any other failure shows the
                        // generic one and leaves the previous chart on screen.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(IntegralStatisticsUserCountPageActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(IntegralStatisticsUserCountPageActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    public void handleResponse(String response, int id) {
                        Log.i(LOG_TAG, "loadChartData: " + response);
                        Log.i(LOG_TAG, "institutionId: " + institutionId);
                        Log.i(LOG_TAG, "time:" + time);
                        // A response that cannot be parsed gives null, which is shown as a failed
                        // request.
                        IntegralStatisticsUserCountPageBean bean = AppUtils.fromJsonOrNull(response, IntegralStatisticsUserCountPageBean.class);
                        if (bean == null) {
                            Toast.makeText(IntegralStatisticsUserCountPageActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if ("success".equals(bean.getResult())) {
                            // A successful answer sets kind, which makes the area label respond to
                            // taps.
                            kind = bean.getKind();
                            // 本月积分用户数
                            tvCurrentPoints.setText(bean.getData().getNowMonthCount());
                            // 上月积分用户数
                            tvLastPoints.setText(bean.getData().getLastMonthCount());
                            // The arrow compares the two totals as integers. Higher shows the rise
                            // icon, lower shows the decline icon, and equal or unparsable text
                            // hides it.
                            try {
                                // 本月积分用户数>上月积分用户数
                                if (Integer.parseInt(bean.getData().getNowMonthCount()) > Integer.parseInt(bean.getData().getLastMonthCount())) {
                                    imgRise.setImageResource(R.drawable.icon_rise);
                                    imgRise.setVisibility(View.VISIBLE);
                                } else if (Integer.parseInt(bean.getData().getNowMonthCount()) < Integer.parseInt(bean.getData().getLastMonthCount())) {
                                    imgRise.setImageResource((R.drawable.icon_decline));
                                    imgRise.setVisibility(View.VISIBLE);
                                } else {
                                    imgRise.setVisibility(View.GONE);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                imgRise.setVisibility(View.GONE);
                            }
                            List<String> insName = bean.getData().getInsName();
                            List<Integer> nowMonthCount = bean.getData().getNowMonthCountList();
                            List<Integer> lastMonthCount = bean.getData().getLastMonthCountList();
                            // The chart is redrawn only when all three lists are present and
                            // non-empty; otherwise just the no-data text is set.
                            if (insName != null && insName.size() > 0 && nowMonthCount != null && nowMonthCount.size() > 0 && lastMonthCount != null && lastMonthCount.size() > 0) {
                                insNames.addAll(insName);
                                nowMonthCounts.addAll(nowMonthCount);
                                lastMonthCounts.addAll(lastMonthCount);
                                // min starts at 0 and only goes down, so the left axis starts at 0
                                // unless a count is negative. Counts of 3 and 5 keep it at 0, and
                                // a count of -2 moves it to -2.
                                int min = 0;
                                for (int i = 0; i < nowMonthCounts.size(); i++) {
                                    min = Math.min(min, Math.min(nowMonthCounts.get(i), lastMonthCounts.get(i)));
                                }
                                // The axis minimum is set before setBarData, which draws with it.
                                barChart.getAxisLeft().setAxisMinimum((float) min);
                                setBarData();
                            } else {
                                // This branch only sets the text; chart data already on screen is
                                // left as it was.
                                barChart.setNoDataText("暂无数据");
                            }
                        } else {
                            AppUtils.handleRequestError(IntegralStatisticsUserCountPageActivity.this, bean.getMessage());
                        }
                    }
                });
    }


    /**
     * Each slice's value is the parsed ratio, and its data object is the type name at the same
     * index. onValueSelected reads that name back, so typeNames must be at least as long as
     * mValues.
     */
    private void setPieData(List<String> mValues) {
        List<PieEntry> entries = new ArrayList<>();
        for (int i = 0; i < mValues.size(); i++) {
            // Ratios arrive as text. One that does not parse as a float throws and stops the whole
            // pie update.
            float value = Float.parseFloat(mValues.get(i));
            PieEntry pieEntry = new PieEntry(value, "", typeNames.get(i));
            entries.add(pieEntry);
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        //设置间隔宽度
        dataSet.setSliceSpace(3f);
        // Four colors are given, so a fifth type would reuse them in order.
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#009aff"));
        colors.add(Color.parseColor("#F6AE01"));
        colors.add(Color.parseColor("#1EC494"));
        colors.add(Color.parseColor("#EC4273"));
        dataSet.setColors(colors);

        // The center starts by showing the first type's name and ratio, and a slice tap replaces
        // it in onValueSelected.
        pieChart.setDrawCenterText(true);
        pieChart.setCenterTextColor(Color.parseColor("#333333"));
        // 实现两行哦
        pieChart.setCenterText(typeNames.get(0) + "\n" + entries.get(0).getValue() + "%");
        pieChart.getLegend().setEnabled(false);
        // Values are not drawn on the slices, so the percent formatter applies only if drawing is
        // turned back on.
        PieData data = new PieData(dataSet);
        // 设置数据显示
        data.setDrawValues(false);
        data.setValueFormatter(new com.github.mikephil.charting.formatter.PercentFormatter(new DecimalFormat("###,###,##0.00")));
        pieChart.setData(data);
        pieChart.invalidate();
    }

    /**
     * 人员类型数量
     */
    private void loadUserTypeRatio() {
        // This request has no time or institution parameters, so the ratios do not change with the
        // search filters and are loaded only from onCreate.
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "empTypeStatisticsAction!eachJsonQueryEmpCount.action")
                .tag("userType")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((String) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(IntegralStatisticsUserCountPageActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(IntegralStatisticsUserCountPageActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        // A failed request hides the whole pie section, and a later success shows
                        // it again.
                        llPieChart.setVisibility(View.GONE);
                    }

                    public void handleResponse(String response, int id) {
                        // The pie section becomes visible on any response, before the body is
                        // checked.
                        llPieChart.setVisibility(View.VISIBLE);
                        IntegralStatisticsUserTypeBean bean = AppUtils.fromJsonOrNull(response, IntegralStatisticsUserTypeBean.class);
                        if (bean == null) {
                            Toast.makeText(IntegralStatisticsUserCountPageActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if ("success".equals(bean.getResult())) {
                            // The lists are cleared and then replaced by the bean's lists. The
                            // rest of the class reads these replacements, and they can be null if
                            // the response leaves them out.
                            typeNames.clear();
                            typeRatios.clear();
                            typeRatios = bean.getListTypeRatio();
                            typeNames = bean.getListTypeName();
                            // The pie is drawn only when at least one ratio arrived; typeNames has
                            // to match it by index in setPieData.
                            if (typeRatios != null && typeRatios.size() > 0) {
                                setPieData(typeRatios);
                            } else {
                                Toast.makeText(IntegralStatisticsUserCountPageActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            AppUtils.handleRequestError(IntegralStatisticsUserCountPageActivity.this, bean.getMessage());
                        }
                    }
                });
    }


    /**
     * 人员类型列表
     */
    private void loadUserTypeList() {
        // Sends the same time and institution filters as the chart, plus the type id from the last
        // tapped slice.
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(time)) {
            map.put("time", time);
        }
        if (!TextUtils.isEmpty(institutionId)) {
            map.put("institutionId", institutionId);
        }
        // Before any slice matches a type, no type id is sent.
        if (!TextUtils.isEmpty(selectedSizeTypeId)) {
            map.put("sizeTypeId", selectedSizeTypeId);
        }
        PostFormBuilder builder = OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "empTypeStatisticsAction!eachJsonQueryBigTypeList4App.action");
        builder.params(map)
                .tag("userTypeList")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((String) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(IntegralStatisticsUserCountPageActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(IntegralStatisticsUserCountPageActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    public void handleResponse(String response, int id) {
                        // Runs on every slice tap, and each answer replaces the list's contents.
                        IntegralStatisticsUserTypeListBean bean = AppUtils.fromJsonOrNull(response, IntegralStatisticsUserTypeListBean.class);
                        if (bean == null) {
                            Toast.makeText(IntegralStatisticsUserCountPageActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if ("success".equals(bean.getResult())) {
                            List<IntegralStatisticsUserTypeListBean.DataBean> data = bean.getData();
                            // The old rows are cleared before the data is checked, so an empty
                            // answer leaves the list empty and shows a toast.
                            userTypeAdapter.getData().clear();
                            userTypeAdapter.notifyDataSetChanged();
                            // addData appends to the now-empty list, so the list shows only this
                            // answer's rows.
                            if (data != null && data.size() > 0) {
                                userTypeAdapter.addData(data);
                            } else {
                                Toast.makeText(IntegralStatisticsUserCountPageActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            AppUtils.handleRequestError(IntegralStatisticsUserCountPageActivity.this, bean.getMessage());
                        }
                    }
                });
    }


    /**
     * Sets up the type selector and the paged ranking list. The adapter's load-more row drives
     * paging through the listener below.
     */
    private void initRankList() {
        tvSelectUserType = findViewById(R.id.tv_select_user_type);
        tvSelectUserType.setOnClickListener(this);
        rvRank = findViewById(R.id.recycler);
        rvRank.setLayoutManager(new LinearLayoutManager(this));
        rvRank.setNestedScrollingEnabled(false);
        rankAdapter = new IntegralStatisticsUserPageUserRankListAdapter();
        rvRank.setAdapter(rankAdapter);
        // The adapter calls this when the list is scrolled to its load-more row. The next page is
        // requested with the same filters, and listGeneration is not bumped, so the answer still
        // counts.
        rankAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page is incremented before the request. A failure lowers it again so a retry
                // asks for the same page.
                page++;
                loadRankList();
            }
        }, rvRank);
    }


    /**
     * 人员排名列表
     */
    private void loadRankList() {
        // Page 1 starts a new list: the rows on screen are dropped, and any answer still on its
        // way for the old list is ignored.
        if (page == 1) {
            listGeneration++;
            rankAdapter.getData().clear();
            rankAdapter.notifyDataSetChanged();
        }
        // Each callback compares this captured value with the current one. For example, if search
        // is tapped while page 3 is loading, the generation moves on and the page-3 answer is
        // dropped.
        final int generation = listGeneration;
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(time)) {
            map.put("time", time);
        }
        if (!TextUtils.isEmpty(institutionId)) {
            map.put("institutionId", institutionId);
        }
        if (!TextUtils.isEmpty(rankSizeTypeId)) {
            map.put("sizeTypeId", rankSizeTypeId);
        }
        // Page and row count are always sent; the other filters are sent only when non-empty.
        map.put("page", "" + page);
        map.put("rows", "" + rows);
        PostFormBuilder builder = OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "empTypeStatisticsAction!eachJsonQueryEmpTypeList4App.action");
        builder.params(map)
                .tag("loadRankList")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        // A stale answer returns before touching page or the adapter, so it cannot
                        // undo the newer list's state.
                        if (generation != listGeneration) {
                            return;
                        }
                        handleResponse((String) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (generation != listGeneration) {
                            return;
                        }
                        e.printStackTrace();
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(IntegralStatisticsUserCountPageActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(IntegralStatisticsUserCountPageActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        // Marks the load-more row as failed so the adapter can offer a retry of
                        // the same page.
                        if (page > 1) {
                            page--;
                        }
                        rankAdapter.loadMoreFail();
                    }

                    // Rows are appended in arrival order. Page 1 starts from an empty list because
                    // loadRankList cleared it.
                    public void handleResponse(String response, int id) {
                        Log.i(LOG_TAG, "loadRankList: " + response);
                        IntegralStatisticsUserPageUserRankListBean bean = AppUtils.fromJsonOrNull(response, IntegralStatisticsUserPageUserRankListBean.class);
                        if (bean != null && "success".equals(bean.getResult())) {
                            // This local shadows the page-size field, which is why the size check
                            // below names the field through the activity.
                            List<IntegralStatisticsUserPageUserRankListBean.DataBean> rows = bean.getData();
                            if (rows != null && rows.size() > 0) {
                                rankAdapter.addData(rows);
                                // A full page of 15 rows may have more after it, so loading stays
                                // open. A page of 9 means the end was reached.
                                if (rows.size() == IntegralStatisticsUserCountPageActivity.this.rows) {
                                    rankAdapter.loadMoreComplete();
                                } else {
                                    rankAdapter.loadMoreEnd();
                                }
                            } else {
                                // An empty page ends loading. The toast appears only for page 1,
                                // when the list itself is empty.
                                rankAdapter.loadMoreEnd();
                                if (page == 1) {
                                    Toast.makeText(IntegralStatisticsUserCountPageActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            // A failed result, or an answer that is no JSON, also marks the
                            // load-more row as failed, not as ended.
                            if (page > 1) {
                                page--;
                            }
                            rankAdapter.loadMoreFail();
                            if (bean == null) {
                                Toast.makeText(IntegralStatisticsUserCountPageActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                            } else {
                                AppUtils.handleRequestError(IntegralStatisticsUserCountPageActivity.this, bean.getMessage());
                            }
                        }
                    }
                });
    }


    @Override
    public void onClick(View v) {
        // Dispatches taps on the back button, time label, search button, area label and type
        // selector, all registered with this activity.
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_time://选择日期
                showDatePicker();
                break;
            // Search reloads the bar chart and restarts the ranking at page 1. The pie and the
            // type list are not reloaded.
            case R.id.tv_search:
                page = 1;
                loadChartData();
                loadRankList();
                break;
            case R.id.tv_area_1:
                // The area picker opens only after a chart response has set kind. institutionId is
                // cleared while the popup is open. If the popup is dismissed without a pick, the
                // dismiss listener gives back the id of the institution the label still names.
                if (!TextUtils.isEmpty(kind)) {
                    areaName = "区";
                    tvArea.setEnabled(false);
                    shownInstitutionId = institutionId;
                    institutionId = "";
                    showInstitutionPopup();
                }
                break;
            // The selector stays disabled while its popup is open and is enabled again by the
            // popup's dismiss listener.
            case R.id.tv_select_user_type:
                tvSelectUserType.setEnabled(false);
                showTypePopup(getTypeNames());
                break;
        }
    }

    /**
     * 区域选择
     */
    private void initInstitutionPopup() {
        // The popup is built once and reused. showInstitutionPopup shows it, and loadInstitutions
        // fills its three-column grid.
        View view = LayoutInflater.from(this).inflate(R.layout.popup_institution_recycler, null);
        RecyclerView recyclerView = view.findViewById(R.id.rv_popup_institution);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        institutionAdapter = new CheckInstitutionNewAdapter();
        recyclerView.setAdapter(institutionAdapter);

        // 注册监听，选择机构
        institutionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A pick sets institutionId before dismiss runs. The dismiss listener then sees a
                // non-empty id and keeps the pick instead of restoring the earlier one.
                InstitutionBean.RowsBean item = institutionAdapter.getItem(position);
                String name = item.getName();
                // 选中机构ID
                institutionId = item.getInstitutionId() + "";
                tvArea.setText(name);
                // The pick only changes the filter and label; new data loads when search is
                // tapped.
                popupWindow.dismiss();
            }
        });
        // Full width, with the height following the grid's content.
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popupWindowDropDown);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        // Focusable and outside-touchable together let a tap outside or the back key close the
        // popup, which runs the dismiss listener.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the dimming that showInstitutionPopup set and enables the area label
                // again.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                tvArea.setEnabled(true);
                // With no pick, the label still names the institution it named before the tap.
                if (TextUtils.isEmpty(institutionId)) {
                    institutionId = shownInstitutionId;
                }
            }
        });
    }

    /**
     * 显示机构选择弹窗
     */
    private void showInstitutionPopup() {
        // The window is dimmed while the popup is shown, and the dismiss listener restores it.
        if (popupWindow != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.7f;
            getWindow().setAttributes(lp);
            // The popup is shown from the bottom of the window before its list loads, so it can
            // appear empty or with the previous list until the answer arrives.
            popupWindow.update();
            popupWindow.showAtLocation(llSearch, Gravity.BOTTOM, 0, 0);
            // The list is fetched again each time the popup opens.
            loadInstitutions();
        }
    }

    // 通过机构ID查询机构列表
    private void loadInstitutions() {
        // A progress dialog blocks the screen until the list answer or error arrives; both paths
        // dismiss it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();
        // The list is asked for the user's own institution, as institutionId is cleared while the
        // popup is open.
        OkHttpUtils.get().url(ApiUrls.zhihuiServerAltUrl + "pointsStatisticsAction!queryInstitutionById.action")
                .addParams("institutionId", AppUtils.getInstitutionId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((String) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(IntegralStatisticsUserCountPageActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(IntegralStatisticsUserCountPageActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                        // The area label is enabled again here as well as on dismiss, so it
                        // becomes tappable once the list has loaded, even with the popup still
                        // open.
                        tvArea.setEnabled(true);
                    }

                    public void handleResponse(String response, int id) {
                        // The dialog is closed before parsing, so a parse failure does not leave
                        // it on screen.
                        progressDialog.dismiss();
                        tvArea.setEnabled(true);
                        InstitutionBean bean = AppUtils.fromJsonOrNull(response, InstitutionBean.class);
                        if (bean == null) {
                            Toast.makeText(IntegralStatisticsUserCountPageActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if ("success".equals(bean.getResult())) {
                            List<InstitutionBean.RowsBean> rows = bean.getRows();
                            if (rows != null && rows.size() > 0) {
                                // The old rows are replaced only when the new list is non-empty;
                                // an empty answer leaves the previous rows in the grid.
                                institutionAdapter.getData().clear();
                                institutionAdapter.addData(rows);
                            }
                        } else {
                            // The error is reported with the application context, not the
                            // activity.
                            AppUtils.handleRequestError(MyApp.getAppContext(), bean.getMessage());
                        }
                    }
                });

    }

    /**
     * 显示时间弹窗
     */
    private void showDatePicker() {
        // The picker starts on the month currently in time, split on "-" into year and month, with
        // the day set to 1.
        String[] dateStrArray = time.split("-");
        int year = Integer.parseInt(dateStrArray[0]);
        int month = Integer.parseInt(dateStrArray[1]);
        // The chosen values come back as year, month and day. Only year and month are used, and
        // the month is padded to two digits as in initView.
        DateUtils.showDatePicker(this, true, "", year, month, 1, new DateUtils.DatePickedCallback() {
            @Override
            public void onDatePicked(int y, int m, int d) {
                String selectedTime;
                if (m < 10) {
                    selectedTime = y + "-" + "0" + m;
                } else {
                    selectedTime = y + "-" + m;
                }

                // Both bounds and the choice are parsed with the same year-month pattern, so they
                // are compared at month precision.
                SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM");
                String curDate = sfd.format(new Date());// 获取系统当前时间
                try {
                    Date minDate = sfd.parse("2019-09");//开始时间
                    Date time1 = sfd.parse(selectedTime);
                    Date maxDate = sfd.parse(curDate);//结束时间。当前时间
                    // A pick before the earliest allowed month or after the current month shows a
                    // toast and leaves time unchanged. The current month itself is accepted, since
                    // it is not after maxDate.
                    if (time1.before(minDate) || time1.after(maxDate)) {
                        Toast.makeText(IntegralStatisticsUserCountPageActivity.this, "请在2019年9月到至今的范围内选择", Toast.LENGTH_SHORT).show();
                    } else {
                        // Only the filter and label change here; the charts reload when search is
                        // tapped.
                        time = selectedTime;
                        tvTime.setText(time);
                    }
                } catch (Exception e) {
                    // A parse failure is logged and the pick is ignored.
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {

            }
        }).hideMonthPicker();
    }


    /**
     * 变更刻度
     */
    private void updateBarMatrix() {
        // Builds a fresh matrix with only a horizontal scale and applies it to the chart's
        // viewport, leaving the vertical scale at 1.
        Matrix m = new Matrix();
        // The scale grows with the number of institutions, so each group keeps roughly the same
        // width on screen.
        float f = barScale(insNames.size());
        m.postScale(f, 1f);
        // The false flag keeps the chart from redrawing here; setBarData calls invalidate
        // afterwards.
        barChart.getViewPortHandler().refresh(m, barChart, false);
    }

    /**
     * Gives 0.8/6 of scale per group. Six groups give 0.8 and twelve give 1.6, so about 7.5 of the
     * 12 groups are visible at once and the rest are reached by dragging. Zero groups give 0.
     */
    private float barScale(int area) {
        //每个条目的缩放比例
        float ratio = 0.8f / 6;
        return area * ratio;
    }

    /**
     * @param list 人员类型集合
     */
    private void showTypePopup(List<String> list) {
        // A new popup is built on every open from the list passed in; the type selector calls this
        // with getTypeNames.
        View view = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView listView = view.findViewById(R.id.lv_classify);
        //创建适配器
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, list);
        listView.setAdapter(adapter);
        // Full width, with the height following the list.
        final PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The window is dimmed while this popup is open, and the dismiss listener below restores
        // it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);
        popupWindow.setAnimationStyle(R.style.popupWindow);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // The popup is shown before its dismiss listener is set; the listener is still in place
        // before any dismiss can happen.
        popupWindow.showAtLocation(tvSelectUserType, Gravity.BOTTOM, 0, 0);
        // Restores full brightness and enables the selector again, which onClick disabled before
        // opening.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                tvSelectUserType.setEnabled(true);
            }
        });

        //点击事件响应
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped name becomes the selector label, and its position becomes the type
                // id.
                String name = list.get(position);
                tvSelectUserType.setText(name);

                // Position 0 gives "1" and position 3 gives "4", the same ids onValueSelected
                // assigns to these names.
                rankSizeTypeId = "" + (position + 1);
                page = 1;
                // Page is reset before the reload so that loadRankList clears the list and starts
                // a new generation.
                loadRankList();

                popupWindow.dismiss();
            }
        });
    }


    /**
     * Returns a new list each time, in the order whose positions plus one are the ranking type
     * ids.
     */
    public List<String> getTypeNames() {
        List<String> typeNames = new ArrayList<>();
        typeNames.add("责任河湖长");
        typeNames.add("民间河长");
        typeNames.add("护水志愿者");
        typeNames.add("公众");
        return typeNames;
    }


    /**
     * Runs when a pie slice is tapped. The slice's data object is the type name that setPieData
     * attached.
     */
    @Override
    public void onValueSelected(Entry e, com.github.mikephil.charting.highlight.Highlight h) {
        if (e != null) {
            // The center text switches to the tapped type's name and raw ratio.
            pieChart.setCenterText(e.getData() + "\n" + e.getY() + "%");
            pieChart.invalidate();
            // Maps the four known names to ids "1" to "4". Any other name leaves the previous id
            // in place, and the type list then loads with that id.
            switch (e.getData().toString()) {
                case "责任河湖长":
                    selectedSizeTypeId = "1";
                    break;
                case "民间河长":
                    selectedSizeTypeId = "2";
                    break;
                case "护水志愿者":
                    selectedSizeTypeId = "3";
                    break;
                case "公众":
                    selectedSizeTypeId = "4";
                    break;


            }
            // Loads the list for the tapped type with the current time and institution filters.
            loadUserTypeList();// 人员类型列表
        }
    }

    /**
     * Clearing the selection keeps the center text and the type list as they are.
     */
    @Override
    public void onNothingSelected() {

    }

}
