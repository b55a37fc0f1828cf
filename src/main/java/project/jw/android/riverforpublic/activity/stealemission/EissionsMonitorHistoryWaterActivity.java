/*
 * Shows a line chart of water-level history for the record whose id arrives in the launching
 * intent's "id" extra, with a day or month mode and a date chooser. onCreate fills in the current
 * month and starts the first load. Every later change of mode or date rewrites selectedDate and
 * the date text, cancels any request tagged "loadData" and calls loadData again. loadData derives
 * dateType from the mode text and posts the id, type and date. It hands the parsed labels, values
 * and warning level to drawChart, which rebuilds the series, axis range and limit line from
 * scratch. The mode TextView's text is the only record of which mode is active.
 */
package project.jw.android.riverforpublic.activity.stealemission;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.ChartDataBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.DateUtils;
import project.jw.android.riverforpublic.util.SampledXFormatter;

/*
 * 历史水位
 * */
public class EissionsMonitorHistoryWaterActivity extends AppCompatActivity {
    private static final String TAG = "HistoryWater";
    @BindView(R.id.img_toolbar_back)
    ImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.tv_select_way)
    TextView tvWay;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.chart)
    LineChart mLineChart;

    /**
     * Record id sent as the "sewageId" parameter, read once in onCreate; getStringExtra leaves it
     * null when the extra is absent.
     */
    private String sewageId;

    /**
     * Today's date, captured once in onCreate. The month is 1-based (Calendar's 0-based month plus
     * one), and these values seed both the mode-switch reset and the pickers' initial selection.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    /**
     * Date sent as the "time" parameter, with month and day zero-padded to two digits. In month
     * mode the day is fixed at 01, so month 3 gives Y-03-01.
     */
    private String selectedDate;
    /**
     * "2" when the mode text is the by-day label, "3" otherwise. updateDateType recomputes it at
     * the start of every load, so it cannot lag behind the mode text.
     */
    private String dateType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eissions_monitor_history_water);
        ButterKnife.bind(this);
        sewageId = getIntent().getStringExtra("id");
        tvTitle.setText("历史水位");
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DATE);
        // The date starts as the first of the current month, and only year and month are shown.
        // The request's type still comes from tvWay's text, not from this choice.
        if (currentMonth < 10) {
            selectedDate = currentYear + "-0" + currentMonth + "-" + "01";
            tvDate.setText(currentYear + "-0" + currentMonth);
        } else {
            selectedDate = currentYear + "-" + currentMonth + "-" + "01";
            tvDate.setText(currentYear + "-" + currentMonth);
        }
        // Styling is applied once here. drawChart changes only the data, ranges, limit line and
        // formatters on each load.
        setupChart();
        loadData();
    }

    /**
     * Sets appearance and interaction that stay fixed for the activity: empty no-data text, no
     * description, a hidden legend, horizontal drag and x-scaling only, and a single left y-axis.
     */
    private void setupChart() {
        mLineChart.setNoDataText("");
        mLineChart.setDrawBorders(false);
        Description cd = new Description();
        cd.setText("");
        mLineChart.setDescription(cd);

        mLineChart.setDrawGridBackground(true);
        mLineChart.setGridBackgroundColor(0xfff8f8f8);
        mLineChart.getLegend().setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        mLineChart.getLegend().setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        mLineChart.getLegend().setOrientation(Legend.LegendOrientation.HORIZONTAL);
        mLineChart.getLegend().setEnabled(false);

        mLineChart.setTouchEnabled(true);
        mLineChart.setDragEnabled(true);
        mLineChart.setScaleXEnabled(true);
        // Only the x direction can be zoomed, so the y range computed in drawChart stays as set.
        mLineChart.setScaleYEnabled(false);
        mLineChart.setPinchZoom(false);

        //获取此图表的x轴
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置轴显示在底部
        xAxis.setDrawGridLines(false);
        xAxis.setLabelRotationAngle(0f);
        xAxis.setTextColor(Color.parseColor("#8D8D8D"));
        xAxis.setAxisLineColor(0xff7b7b7b);
        // Granularity 1 keeps x labels on whole indices. These indices are what SampledXFormatter
        // receives, since each entry's x is its list index.
        xAxis.setGranularity(1f);

        YAxis leftAxis = mLineChart.getAxisLeft();
        leftAxis.setTextColor(Color.parseColor("#8D8D8D"));
        leftAxis.setDrawAxisLine(false);
        leftAxis.setGridColor(Color.parseColor("#DADADA"));
        leftAxis.setGridLineWidth(1f);
        // Asks for five y labels without forcing them, so the chart may pick nicer steps.
        leftAxis.setLabelCount(5, false);

        YAxis rightAxis = mLineChart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /**
     * Requests the series for the current id, mode and date; the response is handled
     * asynchronously in the callbacks below.
     */
    private void loadData() {
        // Must run before the request is built, so that "type" matches the mode text at this
        // moment.
        updateDateType();
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/wellLevelRecord/wellByHistory")
                .addParams("sewageId", sewageId)
                .addParams("type", dateType)
                .addParams("time", selectedDate)
                .tag("loadData")
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
                e.printStackTrace();
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(EissionsMonitorHistoryWaterActivity.this,"连接超时",Toast.LENGTH_SHORT).show();
                }else{
                    // Cancelling by tag makes the pending call fail with messages like these.
                    // Skipping them keeps a superseded request from showing a failure toast.
                    if(!"Canceled".equalsIgnoreCase(e.getMessage())&&!"Socket closed".equals(e.getMessage())){
                        Toast.makeText(EissionsMonitorHistoryWaterActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                }
                // Any failure clears the chart, so an old series is not left on screen under a new
                // date.
                mLineChart.clear();
            }

            @Override
            public void onResponse(String response, int i) {
                Log.e(TAG, "loadChartData" + response);
                ChartDataBean bean = new Gson().fromJson(response, ChartDataBean.class);
                if ("success".equals(bean.getResult())) {
                    List<String> lables = bean.getData().getName();
                    List<String> data = bean.getData().getValue();
                    // Missing or empty names or values clear the chart and stop here. This also
                    // ensures drawChart never gets an empty list, where Collections.min would
                    // throw.
                    if (lables == null || lables.size() <= 0 || data == null || data.size() <= 0) {
                        mLineChart.clear();
                        return;
                    }
                    // Passed as the raw string; drawChart decides whether it parses.
                    String warmFirstLevel = bean.getData().getWarmFirstLevel();
                    drawChart(lables, data, warmFirstLevel);
                } else {
                    mLineChart.clear();
                    AppUtils.handleRequestError(EissionsMonitorHistoryWaterActivity.this, bean.getMsg());
                }
            }
        });
    }

    /**
     * Plots each value at x equal to its index, and each label shares that index. The loop runs
     * over the labels' size, so data must have at least as many items. A value that is null or not
     * numeric is plotted as 0.
     */
    public void drawChart(List<String> lables, List<String> data, String warmFirstLevel) {
        mLineChart.clear();

        // Clears bounds left by the previous draw before new ones are computed from this data.
        mLineChart.getAxisLeft().resetAxisMinimum();
        mLineChart.getAxisLeft().resetAxisMaximum();

        // If the level is null or not a number, levelFloat stays 0 and no limit line is drawn. The
        // 0 still takes part in the maximum comparison below.
        float levelFloat = 0;
        boolean levelParsed = false;
        try {
            levelFloat = Float.parseFloat(warmFirstLevel);
            levelParsed = true;
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }

        ArrayList<Entry> entries = new ArrayList<>();
        List<Float> dataFloats = new ArrayList<>();
        for (int i = 0; i < lables.size(); i++) {
            float value = 0;
            try {
                value = Float.parseFloat(data.get(i));
            } catch (NumberFormatException | NullPointerException e) {
                e.printStackTrace();
            }
            Entry entry = new Entry(i, value);
            entries.add(entry);
            dataFloats.add(value);
        }
        float minData = Collections.min(dataFloats);
        float maxData = Collections.max(dataFloats);

        // The top of the range must cover both the highest value and the warning level, so the
        // limit line stays visible.
        float maxY = maxData > levelFloat ? maxData : levelFloat;

        // Flat case: all values 3 with no parsed level give min 3 and maxY 3. maxY then becomes 4,
        // so the axis runs from 2 to 5.
        if (minData == maxY) {
            maxY = maxY + 1;
        }

        // Truncation plus one leaves less than one unit of headroom: maxY 5.5 gives 6, and 4.8
        // gives 5.
        mLineChart.getAxisLeft().setAxisMaximum((int) maxY + 1);
        // A minimum in [0, 1) pins the axis at 0. Any other minimum is lowered by one unit, so 2.3
        // gives 1.3 and -0.5 gives -1.5.
        if (minData < 1 && minData >= 0) {
            mLineChart.getAxisLeft().setAxisMinimum(0);
        } else {
            mLineChart.getAxisLeft().setAxisMinimum(minData - 1);
        }
        LineDataSet dataSet = new LineDataSet(entries, "井内水位");
        dataSet.setLineWidth(1f);
        dataSet.setCircleRadius(3f);
        dataSet.setFillColor(Color.parseColor("#ADDCFA"));
        dataSet.setDrawFilled(true);
        dataSet.setColor(Color.parseColor("#009AFF"));
        dataSet.setCircleColor(Color.parseColor("#009AFF"));
        dataSet.setCircleColorHole(Color.WHITE);
        dataSet.setDrawCircleHole(true);
        dataSet.setDrawValues(true);
        LineData mLineData = new LineData(dataSet);
        mLineData.setValueTextSize(9f);
        mLineData.setHighlightEnabled(false);

        // The x axis ends at the last index. One fewer label than points is requested, and not
        // forced, so the chart may thin them.
        mLineChart.getXAxis().setAxisMaximum(lables.size() - 1);
        mLineChart.getXAxis().setLabelCount(lables.size() - 1, false);

        if (levelParsed) {
            LimitLine limitLine = new LimitLine(levelFloat, "");
            limitLine.setLineColor(Color.parseColor("#E94040"));
            limitLine.setTextColor(Color.parseColor("#E94040"));
            mLineChart.getAxisLeft().addLimitLine(limitLine);
        }

        SampledXFormatter formatter = new SampledXFormatter(lables);
        mLineChart.getXAxis().setValueFormatter(formatter);

        // Axis labels show at most one decimal; point values below show up to two.
        final DecimalFormat dformat = new DecimalFormat("#0.#");
        mLineChart.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase yAxis) {

                return dformat.format(value);
            }
        });

        dataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return new DecimalFormat("#0.##").format(value);
            }
        });
        mLineChart.zoom(0, 1, 0, 0);
        // With more than seven points, x is scaled by count/7. For 31 labels that is about 4.43,
        // so roughly seven points span the visible width and the rest is reached by dragging.
        if (lables.size() > 7) {
            mLineChart.zoom(lables.size() / 7.0f, 0, 0, 0);
        }

        mLineChart.setData(mLineData);
        mLineChart.animateX(500);
        mLineChart.invalidate();
    }

    /**
     * Opens a drop-down of mode labels under the anchor and dims the window to 0.8 alpha while it
     * is open; dismissal restores full alpha. Picking an item writes it into the anchor and resets
     * the date for that mode. It then cancels the pending load and reloads.
     */
    private void showWayPopup(final List<String> list, final TextView anchor) {
        View contentView = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView lvClassify = (ListView) contentView.findViewById(R.id.lv_classify);
        ArrayAdapter<String> classifyAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
        lvClassify.setAdapter(classifyAdapter);

        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams  layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.8f;
        getWindow().setAttributes(layoutParams);
        popupWindow.setAnimationStyle(R.style.popupWindow);
        ColorDrawable dw = new ColorDrawable(0xff888888);
        popupWindow.setBackgroundDrawable(dw);
        // Focusable and outside-touchable, with a background set, so that an outside tap or back
        // closes it, which runs the alpha-restoring listener.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(anchor);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                anchor.setEnabled(true);
                getWindow().setAttributes(params);
            }
        });
        lvClassify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selectStr = list.get(position);
                // The mode text must be set before loadData, because updateDateType reads it.
                anchor.setText(selectStr);
                // Switching mode resets the date to today (day mode) or to the first of the
                // current month (month mode). It uses the values captured in onCreate, not the
                // previously picked date.
                if ("按日统计".equals(selectStr)) {
                    if (currentMonth < 10) {
                        if (currentDay < 10) {
                            selectedDate = currentYear + "-0" + currentMonth + "-0" + currentDay;
                        } else {
                            selectedDate = currentYear + "-0" + currentMonth + "-" + currentDay;
                        }
                    } else {
                        if (currentDay < 10) {
                            selectedDate = currentYear + "-" + currentMonth + "-0" + currentDay;
                        } else {
                            selectedDate = currentYear + "-" + currentMonth + "-" + currentDay;
                        }
                    }
                    tvDate.setText(selectedDate);
                } else {
                    if (currentMonth < 10) {
                        selectedDate = currentYear + "-0" + currentMonth + "-01";
                        tvDate.setText(currentYear + "-0" + currentMonth);
                    } else {
                        selectedDate = currentYear + "-" + currentMonth + "-01";
                        tvDate.setText(currentYear + "-" + currentMonth);
                    }
                }
                // Cancel before reloading, so an older response cannot arrive later and draw over
                // the new one.
                OkHttpUtils.getInstance().cancelTag("loadData");
                loadData();
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Picks a year and month starting from today. The day is forced to 01 and only year-month is
     * shown.
     */
    private void showMonthPicker(final TextView anchor) {
        DateUtils.showDatePicker(EissionsMonitorHistoryWaterActivity.this, true, "",
                currentYear, currentMonth, currentDay, new DateUtils.DatePickedCallback() {
                    @Override
                    public void onDatePicked(int year, int month, int day) {
                        // Re-enabled on both pick and cancel.
                        anchor.setEnabled(true);
                        if (month < 10) {
                            selectedDate = year + "-0" + month + "-01";
                            anchor.setText(year + "-0" + month);
                        } else {
                            selectedDate = year + "-" + month + "-01";
                            anchor.setText(year + "-" + month);
                        }

                        OkHttpUtils.getInstance().cancelTag("loadData");
                        loadData();
                    }

                    @Override
                    public void onCancel() {
                        anchor.setEnabled(true);
                    }
                }).hideMonthPicker();
    }

    /**
     * Picks a full date starting from today and shows the padded yyyy-MM-dd string as sent.
     */
    private void showDayPicker(final TextView anchor) {
        DateUtils.showDatePicker(EissionsMonitorHistoryWaterActivity.this, DateUtils.TYPE_YEAR_MODE,
                "", currentYear, currentMonth, currentDay,
                new DateUtils.DatePickedCallback() {
                    @Override
                    public void onDatePicked(int year, int month, int day) {
                        anchor.setEnabled(true);
                        if (month < 10) {
                            if (day < 10) {
                                // Month 3 and day 7 give Y-03-07.
                                selectedDate = year + "-0" + month + "-0" + day;
                            } else {
                                selectedDate = year + "-0" + month + "-" + day;
                            }
                        } else {
                            if (day < 10) {
                                selectedDate = year + "-" + month + "-0" + day;
                            } else {
                                selectedDate = year + "-" + month + "-" + day;
                            }
                        }
                        anchor.setText(selectedDate);

                        OkHttpUtils.getInstance().cancelTag("loadData");
                        loadData();
                    }

                    @Override
                    public void onCancel() {
                        anchor.setEnabled(true);
                    }
                });
    }

    @OnClick({R.id.img_toolbar_back, R.id.tv_select_way, R.id.tv_date})
    public void onViewClicked(View view) {
        // The date view opens the day or month picker according to the current mode text.
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_select_way:
                showWayPopup(getWayOptions(), tvWay);
                break;
            case R.id.tv_date:
                // This local holds the mode label and shadows the dateType field that is sent as
                // "type".
                String dateType = tvWay.getText().toString();
                if ("按日统计".equals(dateType)) {
                    showDayPicker(tvDate);
                } else {
                    showMonthPicker(tvDate);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending load so its callback does not reach the chart after the activity is
        // destroyed.
        OkHttpUtils.getInstance().cancelTag("loadData");
    }

    /**
     * These labels are compared literally in onItemClick, onViewClicked and updateDateType.
     * Changing the by-day text here means changing those comparisons too.
     */
    public List<String> getWayOptions() {
        List<String> list = new ArrayList<>();
        list.add("按日统计");
        list.add("按月统计");
        return list;
    }

    /**
     * Maps the mode text to the request type; any text other than the by-day label counts as month
     * mode.
     */
    public void updateDateType() {
        String text = tvWay.getText().toString();
        if ("按日统计".equals(text)) {
            dateType = "2";
        } else {
            dateType = "3";
        }
    }
}
