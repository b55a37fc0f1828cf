/*
 * Shows a line chart of pending and handled report counts for today or for this month, plus four
 * summary counters. onCreate builds the tabs and chart, then calls refreshChart. refreshChart
 * starts two requests: a one-row list request whose summary fields fill the counters, and a
 * statistics request of type 5 (day) or 6 (month), depending on the selected tab. Switching tabs
 * clears the chart and repeats both requests. The last chart type used is stored through MyApp and
 * used as an OkHttp request tag, so requests under the previous tag are cancelled when the type
 * changes.
 */
package project.jw.android.riverforpublic.activity.master;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.FourPlatformBean;
import project.jw.android.riverforpublic.bean.FourPlatformChartBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.IndexXFormatter;

/**
 * 四平台折线图界面
 */

public class FourPlatformChartActivity extends AppCompatActivity implements OnChartValueSelectedListener {

    private TabLayout tabLayout;
    /**
     * The tab positions decide the chart type in refreshChart: position 0 loads type 5, position 1
     * loads type 6.
     */
    private String[] tabTitles = {"查看本日", "查看本月"};

    private LineChart lineChart;

    private TextView dayUndoView;
    private TextView dayDoneView;
    private TextView monthUndoView;
    private TextView monthDoneView;
    private TextView timeView;

    private List<String> dateLabels = new ArrayList<>();
    private List<String> oneTaskValues;
    private List<String> labelList = new ArrayList<>();
    List<Float> valueList = new ArrayList<>();
    private List<String> extraLabels;
    private List<String> extraValues;
    private List<String> extraSeries;

    /**
     * The left Y axis, the only Y axis drawn.
     */
    private YAxis pendingDataSet;
    /**
     * The right Y axis, which initChart disables.
     */
    private YAxis doneDataSet;

    private XAxis xAxis;

    /**
     * Request tags for OkHttpUtils. currentTag holds the type of the last chart request, and
     * newTag holds the type being requested now.
     */
    private String currentTag = "";
    private String newTag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_four_platform_chart);

        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("上报信息折线图表");

        findViewById(R.id.img_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        tabLayout = (TabLayout) findViewById(R.id.activity_four_platform_chart_tabLayout);
        // The first tab starts selected. The listener is attached only after the explicit
        // refreshChart call, so adding the tabs does not trigger a second load.
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[0]), true);
        tabLayout.addTab(tabLayout.newTab().setText(tabTitles[1]), false);
        dayUndoView = (TextView) findViewById(R.id.tv_day_no);
        dayDoneView = (TextView) findViewById(R.id.tv_day_do);
        monthUndoView = (TextView) findViewById(R.id.tv_month_no);
        monthDoneView = (TextView) findViewById(R.id.tv_month_do);
        timeView = (TextView) findViewById(R.id.tv_time);

        initChart();
        refreshChart();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Clears the old type's data before the new request arrives.
                lineChart.clear();
                refreshChart();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Sets up the chart once. Later loads only replace its data and the X label formatter.
     */
    private void initChart() {
        lineChart = (LineChart) findViewById(R.id.lineChart);

        lineChart.setOnChartValueSelectedListener(this);
        lineChart.setDrawGridBackground(false);
        // An empty description hides the chart's default description text.
        Description desc = new Description();
        desc.setText("");
        lineChart.setDescription(desc);

        Legend lineLegend = lineChart.getLegend();
        lineLegend.setForm(Legend.LegendForm.LINE);
        lineLegend.setFormLineWidth(9f);
        lineLegend.setFormSize(21f);
        lineLegend.setXEntrySpace(10f);
        lineLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        lineLegend.setTextColor(Color.parseColor("#1a1a1a"));
        lineLegend.setTextSize(12f);

        xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A granularity of 1 keeps X labels on whole indexes, which match the entry x values in
        // setChartData.
        xAxis.setGranularity(1f);
        xAxis.setTextSize(6f);
        xAxis.setTextColor(Color.parseColor("#797979"));

        doneDataSet = lineChart.getAxisRight();
        doneDataSet.setEnabled(false);

        pendingDataSet = lineChart.getAxisLeft();
        pendingDataSet.setTextSize(6f);
        pendingDataSet.setTextColor(Color.parseColor("#797979"));

        // All axes start at 0, so counts are drawn from a zero baseline.
        xAxis.setAxisMinimum(0f);
        pendingDataSet.setAxisMinimum(0f);
        doneDataSet.setAxisMinimum(0f);
    }

    /**
     * Builds the two lines from parallel lists. Entry x is the label index. yVals1 and yVals2 need
     * at least as many items as the labels, or get(i) throws.
     */
    private void setChartData(List<String> oneTaskValues, List<Float> yVals1, List<Float> yVals2) {
        ArrayList<Entry> values1 = new ArrayList<>();
        ArrayList<Entry> values2 = new ArrayList<>();
        List<String> list = new ArrayList<>();

        // With more than four labels, only every second one is shown
        if (oneTaskValues.size() > 4) {
            // For example, 7 labels a to g become a, "", c, "", e, "", g. Index 0 is always kept,
            // and so is every even index.
            for (int i = 0; i < oneTaskValues.size(); i++) {
                if (i == 0) {
                    list.add(oneTaskValues.get(i));
                } else {
                    if (i % 2 == 0) {
                        list.add(oneTaskValues.get(i));
                    } else {
                        list.add("");
                    }
                }
            }
            xAxis.setValueFormatter(new IndexXFormatter(list));
        } else {
            xAxis.setValueFormatter(new IndexXFormatter(oneTaskValues));
        }

        xAxis.setLabelCount(oneTaskValues.size(), true);

        for (int i = 0; i < oneTaskValues.size(); i++) {
            values1.add(new Entry(i, yVals1.get(i)));
        }
        for (int i = 0; i < oneTaskValues.size(); i++) {
            values2.add(new Entry(i, yVals2.get(i)));
        }

        // The first line shows pending counts and the second shows handled counts, each with its
        // own fixed colour.
        LineDataSet set1 = new LineDataSet(values1, "待处理");
        set1.setColor(Color.parseColor("#f1684d"));
        set1.setCircleColor(Color.parseColor("#f1684d"));
        set1.setDrawCircleHole(false);
        set1.setMode(LineDataSet.Mode.LINEAR);

        LineDataSet set2 = new LineDataSet(values2, "已处理");
        set2.setColor(Color.parseColor("#4b9bd8"));
        set2.setCircleColor(Color.parseColor("#4b9bd8"));
        set2.setDrawCircleHole(false);
        set2.setMode(LineDataSet.Mode.LINEAR);

        ArrayList<ILineDataSet> lineDataSets = new ArrayList<>();
        lineDataSets.add(set1);
        lineDataSets.add(set2);

        LineData lineData = new LineData(lineDataSets);
        xAxis.setLabelCount(oneTaskValues.size());
        lineChart.setData(lineData);
        lineChart.invalidate();
    }

    /**
     * The counters are refreshed on every call; the chart request depends on the selected tab.
     */
    private void refreshChart() {
        loadSummary();
        switch (tabLayout.getSelectedTabPosition()) {
            case 0:
                loadChart(5);
                break;
            case 1:
                loadChart(6);
                break;
        }
    }

    /**
     * 从服务器拉取数据
     */
    private void loadSummary() {
        // rows=1 is sent because only the summary fields of the response are read, not its rows.
        // The tag used is whatever currentTag holds when the request starts, which is "" on the
        // first call because loadChart has not run yet.
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "siPTEventStatusAction!eachJsonToList.action")
                .addParams("rows", "1")
                .tag(currentTag)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        FourPlatformBean bean = new Gson().fromJson(response, FourPlatformBean.class);
                        // This check ignores case, unlike the one in loadChart.
                        if ("success".equalsIgnoreCase(bean.getResult())) {
                            String monthAlldo = bean.getMonthAlldoValue();
                            String monthUndo = bean.getMonthUndoValue();
                            String todayAlldo = bean.getTodayAlldoValue();
                            String todayUndo = bean.getTodayUndoValue();

                            dayUndoView.setText(todayUndo);
                            dayDoneView.setText(todayAlldo);
                            monthUndoView.setText(monthUndo);
                            monthDoneView.setText(monthAlldo);
                        } else {
                            AppUtils.handleRequestError(MyApp.getAppContext(), bean.getMessage());
                        }
                    }
                });
    }

    /**
     * 从服务器拉取数据
     *
     * @param type 类型,5查看本日，6查看本月。
     */
    private void loadChart(final int type) {

        // Reads the stored tag. If it is empty, the type is stored. If it differs from the type,
        // requests under the old tag are cancelled and the new type is stored. For example,
        // switching from day (5) to month (6) cancels pending requests tagged "5". Requesting the
        // same type again cancels nothing.
        currentTag = MyApp.getInstance().getUserIdValue();
        newTag = String.valueOf(type);
        if (TextUtils.isEmpty(currentTag)) {
            currentTag = newTag;
            MyApp.getInstance().setUserId(currentTag);
        } else if (!currentTag.equals(newTag)) {
            OkHttpUtils.getInstance().cancelTag(currentTag);
            MyApp.getInstance().setUserId(newTag);
            currentTag = newTag;
        }

        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "siPTEventStatusAction!eachJsonToStatisticsPhoneList.action")
                .tag(currentTag)
                .addParams("type", type + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        FourPlatformChartBean bean = new Gson().fromJson(response, FourPlatformChartBean.class);

                        if ("success".equals(bean.getResult())) {

                            lineChart.setNoDataText("请稍后...");

                            String date = bean.getDate();
                            // Only the part before the first space is used. The month tab keeps
                            // its first 7 characters, so a "yyyy-MM-dd" date becomes "yyyy-MM".
                            String[] split = date.split(" ");
                            switch (type) {
                                case 5:
                                    timeView.setText(split[0]);
                                    break;
                                case 6:
                                    timeView.setText(split[0].substring(0, 7));
                                    break;
                            }

                            dateLabels = bean.getListDate();
                            oneTaskValues = bean.getListDateOneTask();
                            List<String> listDateTwoTask = bean.getListDateTwoTask();

                            List<String> labels = new ArrayList<>();
                            // The labels are copied into a new list before being passed to
                            // setChartData.
                            for (int i = 0; i < dateLabels.size(); i++) {
                                labels.add(dateLabels.get(i));
                            }

                            List<Float> yVals1 = new ArrayList<>();
                            for (int i = 0; i < oneTaskValues.size(); i++) {
                                // Each count string is parsed as an integer, and a non-numeric
                                // value throws NumberFormatException. The values are converted to
                                // floats for chart entries.
                                yVals1.add((float) Integer.valueOf(oneTaskValues.get(i)));
                            }
                            List<Float> yVals2 = new ArrayList<>();
                            for (int i = 0; i < listDateTwoTask.size(); i++) {
                                yVals2.add((float) Integer.valueOf(listDateTwoTask.get(i)));
                            }

                            // Replaces the chart's data and redraws it.
                            setChartData(labels, yVals1, yVals2);
                        } else {
                            AppUtils.handleRequestError(FourPlatformChartActivity.this, bean.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }
}
