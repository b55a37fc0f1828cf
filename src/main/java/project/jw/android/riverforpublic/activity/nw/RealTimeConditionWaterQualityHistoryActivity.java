/*
 * Shows a line chart of one monitoring terminal's history. Depending on the "title" intent extra,
 * it plots five water quality series or a single flow or water level series. Each call to loadData
 * clears the shared series lists and requests the server with the terminal id, the text of the
 * time view and a granularity code. It then fills those lists from the JSON reply and draws one or
 * several lines. The granularity popup and the year, month or day pickers rewrite the time text
 * and call loadData again. In water quality mode, a marker reads the same lists by x index to show
 * every value at the touched point.
 */
package project.jw.android.riverforpublic.activity.nw;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.NWWaterLevelHistoryBean;
import project.jw.android.riverforpublic.customview.MyLineChart;
import project.jw.android.riverforpublic.customview.NewMarkerView;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.DateUtils;
import project.jw.android.riverforpublic.util.IndexXFormatter;

/**
 * 历史水质、历史流量、历史水位的图表页面
 */
public class RealTimeConditionWaterQualityHistoryActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tvTerminalName;
    private TextView tvSelectYMD;
    private TextView tvSelectTime;
    private MyLineChart chart;
    private TextView tvUnit;
    /**
     * X axis labels from the last reply. Index i in every series list lines up with index i here,
     * because chart entries are built with x = i.
     */
    private List<String> dateTimeList = new ArrayList<>();
    /**
     * Holds the flow or water level series. Both levelAverage and folw from the reply are appended
     * here, so this one list serves both non-quality modes.
     */
    private List<String> levelList = new ArrayList<>();
    /**
     * The quality lists are filled by parseResponse and read later by the marker callback when the
     * user touches the chart. They are cleared at the start of every loadData, so they only hold
     * the latest reply.
     */
    private List<String> codList = new ArrayList<>();
    private List<String> ammoniaList = new ArrayList<>();
    private List<String> phList = new ArrayList<>();
    private List<String> doList = new ArrayList<>();
    private List<String> transparencyList = new ArrayList<>();
    /**
     * These three values come from the launching intent. title decides the request URL, the unit
     * label, whether the marker and legend are used, and whether one line or several are drawn.
     */
    String terminalId;
    String terminalName;
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_time_condition_water_quality_history);
        title = getIntent().getStringExtra("title");
        terminalId = getIntent().getStringExtra("terminalId");
        terminalName = getIntent().getStringExtra("terminalName");
        initViews();
        // In water quality mode the granularity view is disabled, so its layout text stays fixed
        // and onClick always picks the same date picker for it.
        if ("历史水质".equals(title)) {
            tvSelectYMD.setEnabled(false);
        }
        initChart();
        // Order matters: title and terminalName are read before initViews, which shows them;
        // initViews runs before initChart and loadData, which both use the views it looks up.
        loadData();
    }

    /**
     * Sets up the chart once before any data arrives. Users can drag and zoom horizontally only.
     * The left axis is pinned at zero and the right axis is hidden. The legend and the value
     * marker are turned on only in water quality mode.
     */
    private void initChart() {
        // 不绘制边框
        chart.setDrawBorders(false);
        Description description = new Description();
        description.setText("");
        chart.setDescription(description);
        chart.setNoDataText("");
        chart.setDrawGridBackground(true);
        chart.setTouchEnabled(true);
        //与用户交互的设置
        // 拖拽
        chart.setDragEnabled(true);
        chart.setScaleXEnabled(true);
        chart.setScaleYEnabled(false);

        chart.setPinchZoom(false);

        // 设置动画效果
        chart.animateX(500);

        Legend legend = chart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setForm(Legend.LegendForm.LINE);
        legend.setWordWrapEnabled(true);
        legend.setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setGranularity(1f);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        // Shared by the axis labels and the marker. It keeps at most one decimal, so 12.34 shows
        // as "12.3" and 7.0 as "7".
        final DecimalFormat decimalFormat = new DecimalFormat("#0.#");
        leftAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return decimalFormat.format(value);
            }
        });
        // Asks for about five labels; the false argument lets the library adjust the count rather
        // than forcing exactly five.
        leftAxis.setLabelCount(5, false);
        // Fixing the minimum at zero means a series that runs between 50 and 60 is still drawn
        // from a baseline of 0.
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        if ("历史水质".equals(title)) {
            legend.setEnabled(true);
            final NewMarkerView mv = new NewMarkerView(this, R.layout.custom_marker_view_2, false);
            mv.setCallBack(new NewMarkerView.CallBack() {
                @Override
                public void onCallBack(float value, String tag) {
                    // value is the x of the highlighted entry, which equals the list index because
                    // every entry is created as Entry(i, ...). It is truncated to an int.
                    int index = (int) value;
                    if (index < 0) {
                        return;
                    }
                    // The series are filled independently and can differ in length, so this early
                    // return only fires when the index is past every list. Each value below is
                    // then guarded by its own list size. For example, index 4 with five COD items
                    // and three pH items updates the COD text but leaves the pH text as it was.
                    if (index > codList.size() && index > ammoniaList.size() && index > phList.size()
                            && index > doList.size() && index > transparencyList.size()) {
                        return;
                    }
                    if (index <= codList.size() - 1) {
                        String formatCOD = decimalFormat.format(Float.parseFloat(codList.get(index)));
                        mv.getTvContentCOD().setText("COD: " + formatCOD);
                    }
                    if (index <= ammoniaList.size() - 1) {
                        mv.getTvContentNO().setText("氨氮: " + decimalFormat.format(Float.parseFloat(ammoniaList.get(index))));
                    }
                    if (index <= phList.size() - 1) {
                        mv.getTvContentPH().setText("PH: " + decimalFormat.format(Float.parseFloat(phList.get(index))));
                    }
                    if (index <= doList.size() - 1) {
                        mv.getTvContentDO().setText("溶解氧: " + decimalFormat.format(Float.parseFloat(doList.get(index))));
                    }
                    if (index <= transparencyList.size() - 1) {
                        mv.getTvContentTP().setText("透明度: " + decimalFormat.format(Float.parseFloat(transparencyList.get(index))));
                    }
                }
            });
            // Set the marker to the chart
            mv.setChartView(chart);
            chart.setMarker(mv);
        }
    }

    /**
     * Looks up the views that the later methods use and shows the title and terminal name. The
     * time view starts at today's date in yyyy-MM-dd form, the same format the day picker
     * produces.
     */
    private void initViews() {
        TextView toolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        toolbarTitle.setText(title);
        ImageView imgToolbarBack = (ImageView) findViewById(R.id.img_toolbar_back);
        imgToolbarBack.setOnClickListener(this);
        tvTerminalName = (TextView) findViewById(R.id.tv_terminalInformationName);
        tvSelectYMD = (TextView) findViewById(R.id.tv_selectYMD);
        tvSelectTime = (TextView) findViewById(R.id.tv_selectTime);
        tvSelectYMD.setOnClickListener(this);
        tvSelectTime.setOnClickListener(this);
        chart = (MyLineChart) findViewById(R.id.chart);
        tvTerminalName.setText(terminalName);
        String nowDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        tvSelectTime.setText(nowDate);
        tvUnit = (TextView) findViewById(R.id.tv_unit);
    }

    /**
     * 按标题加载历史水质、流量或水位数据
     */
    private void loadData() {
        // parseResponse only appends, so without this clearing a reload would stack the old points
        // in front of the new ones and break the index pairing with dateTimeList.
        dateTimeList.clear();
        levelList.clear();
        codList.clear();
        ammoniaList.clear();
        doList.clear();
        phList.clear();
        transparencyList.clear();
        // Removes the previous lines so stale data is not shown while the new request is pending.
        chart.clear();
        chart.setNoDataText("");
        // The dialog cannot be cancelled by the user; it is dismissed in both parseResponse and
        // onError.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("terminalInformationId", terminalId);
        // The start value is sent exactly as displayed: a year, a year-month or a full date,
        // depending on the chosen granularity.
        params.put("start", tvSelectTime.getText().toString());

        //年月日
        params.put("dim", getDimCode());
        // Maps the title to 0, 1 or 2 so the next switch can pick the endpoint. Any other title
        // leaves judge at -1 and the URL as an empty string.
        int judge = -1;
        switch (title) {
            case "历史水质":
                judge = 0;
                break;
            case "历史流量":
                judge = 1;
                break;
            case "历史水位":
                judge = 2;
                break;
        }
        String url = "";
        switch (judge) {
            case 0:
                url = ApiUrls.serverUrl183Alt + "XswsSiteManageAction_eachJsonInletWaterQualityAndAlarmNew.action";
                break;
            case 1:
                url = ApiUrls.serverUrl183Alt + "XswsSiteManageAction_eachJsonFlowAndAlarmNew.action";
                break;
            case 2:
                url = ApiUrls.serverUrl183Alt + "XswsSiteManageAction_eachJsonWaterLevelAndAlarmNew.action";
                break;
        }
        GetBuilder getBuilder = OkHttpUtils.get().url(url);
        getBuilder.params(params);
        // The request carries the tag "loadData". In onError, messages "Canceled" or "Socket
        // closed" count as a cancellation and are only logged, without a toast.
        getBuilder.tag("loadData")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        parseResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(RealTimeConditionWaterQualityHistoryActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else if ("Canceled".equalsIgnoreCase(e.getMessage()) || "Socket closed".equals(e.getMessage())) {
                            Log.i("历史统计", "loadData() Canceled");
                        } else {
                            Toast.makeText(RealTimeConditionWaterQualityHistoryActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }


                    // Dismisses the dialog first so it closes on every branch. Series are only
                    // read when dateTimeStr is non-empty, and each series is copied only when it
                    // has items, so absent series leave their list empty.
                    public void parseResponse(String response, int id) {
                        progressDialog.dismiss();
                        NWWaterLevelHistoryBean nwWaterLevelHistoryBean = new Gson().fromJson(response, NWWaterLevelHistoryBean.class);
                        if ("success".equals(nwWaterLevelHistoryBean.getResult())) {
                            if (nwWaterLevelHistoryBean.getDateTimeStr() != null && nwWaterLevelHistoryBean.getDateTimeStr().size() > 0) {
                                dateTimeList.addAll(nwWaterLevelHistoryBean.getDateTimeStr());
                                // If the reply carries both levelAverage and folw, they are
                                // concatenated in that order. drawSingleChart then reads only as
                                // many values as there are dates.
                                if (nwWaterLevelHistoryBean.getLevelAverage() != null && nwWaterLevelHistoryBean.getLevelAverage().size() > 0) {
                                    levelList.addAll(nwWaterLevelHistoryBean.getLevelAverage());
                                }
                                if (nwWaterLevelHistoryBean.getFolw() != null && nwWaterLevelHistoryBean.getFolw().size() > 0) {
                                    levelList.addAll(nwWaterLevelHistoryBean.getFolw());
                                }
                                if (nwWaterLevelHistoryBean.getCod() != null && nwWaterLevelHistoryBean.getCod().size() > 0) {
                                    codList.addAll(nwWaterLevelHistoryBean.getCod());
                                }
                                if (nwWaterLevelHistoryBean.getAmmoniaNitrogen() != null && nwWaterLevelHistoryBean.getAmmoniaNitrogen().size() > 0) {
                                    ammoniaList.addAll(nwWaterLevelHistoryBean.getAmmoniaNitrogen());
                                }
                                if (nwWaterLevelHistoryBean.getDoValue() != null && nwWaterLevelHistoryBean.getDoValue().size() > 0) {
                                    doList.addAll(nwWaterLevelHistoryBean.getDoValue());
                                }
                                if (nwWaterLevelHistoryBean.getTransparency() != null && nwWaterLevelHistoryBean.getTransparency().size() > 0) {
                                    transparencyList.addAll(nwWaterLevelHistoryBean.getTransparency());
                                }
                                if (nwWaterLevelHistoryBean.getPh() != null && nwWaterLevelHistoryBean.getPh().size() > 0) {
                                    phList.addAll(nwWaterLevelHistoryBean.getPh());
                                }
                                // Water quality mode needs at least one non-empty quality list.
                                // The other modes need levelList. Otherwise the chart shows "无内容"
                                // instead of lines.
                                if ("历史水质".equals(title)) {
                                    if (codList.size() == 0 && ammoniaList.size() == 0 && phList.size() == 0
                                            && doList.size() == 0 && transparencyList.size() == 0) {
                                        chart.setNoDataText("无内容");
                                        chart.invalidate();
                                    } else {
                                        drawMultiChart(dateTimeList, codList, ammoniaList, phList,
                                                transparencyList, doList);
                                    }
                                } else {
                                    if (levelList.size() == 0) {
                                        chart.setNoDataText("无内容");
                                        chart.invalidate();
                                    } else {
                                        drawSingleChart(dateTimeList, levelList);
                                    }
                                }
                            } else {
                                chart.setNoDataText("无内容");
                                chart.invalidate();
                            }
                        } else {
                            // A non-success result is handed to AppUtils with the server message.
                            // The lists stay empty and the chart stays cleared.
                            AppUtils.handleRequestError(RealTimeConditionWaterQualityHistoryActivity.this, nwWaterLevelHistoryBean.getMessage());
                        }
                    }
                });
    }

    /**
     * Draws one unlabelled line for flow or water level, with each point's value printed above it.
     * The unit label is set from the title; the water quality case leaves it unchanged.
     */
    private void drawSingleChart(List<String> dateTimeList, List<String> levelList) {
        tvUnit.setVisibility(View.VISIBLE);
        switch (title) {
            case "历史水位":
                tvUnit.setText("单位(m)");
                break;
            case "历史流量":
                tvUnit.setText("单位(m³)");
                break;
            case "历史水质":
                break;
        }
        chart.getAxisLeft().setAxisMinimum(0f);
        chart.getXAxis().setValueFormatter(new IndexXFormatter(dateTimeList));

        ArrayList<Entry> values = new ArrayList<>();
        // The loop runs over the number of dates and reads levelList at the same index, so each
        // date pairs with the value in the same position. Each value is parsed from text with
        // Float.parseFloat.
        for (int i = 0; i < dateTimeList.size(); i++) {
            String val = levelList.get(i);
            float value = Float.parseFloat(val);
            values.add(new Entry(i, value));
        }
        LineDataSet d = new LineDataSet(values, "");
        d.setDrawCircles(false);
        d.setDrawValues(true);

        ArrayList<ILineDataSet> sets = new ArrayList<>();
        sets.add(d);
        LineData dline = new LineData(sets);
        dline.setValueTextSize(9f);
        d.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Point labels keep up to two decimals, so 3.456 shows as "3.46".
                DecimalFormat decimalFormat_top = new DecimalFormat("#0.##");
                return decimalFormat_top.format(value);
            }
        });
        // Resets any earlier zoom before applying the new one, so scales do not multiply across
        // reloads.
        chart.fitScreen();
        // Zooms so about five points fill the width. For example, 20 dates give scaleX 4. Five or
        // fewer dates are shown unzoomed.
        if (dateTimeList.size() > 5) {
            float scaleX = dateTimeList.size() / 5f;
            chart.zoom(scaleX, 0f, 0f, 0f);
        }
        chart.setData(dline);
        chart.invalidate();
    }

    /**
     * Builds one entry list per quality series with x = i, matching the marker's index lookup.
     * Only non-empty series become data sets, each with a fixed colour and legend label. Point
     * values are hidden because the marker shows them instead.
     */
    private void drawMultiChart(final List<String> dateTimeList, final List<String> codList, final List<String> ammoniaList, final List<String> phList,
                                final List<String> transparencyList, final List<String> doList) {
        chart.getXAxis().setValueFormatter(new IndexXFormatter(dateTimeList));

        ArrayList<Entry> codValues = new ArrayList<>();
        for (int i = 0; i < codList.size(); i++) {
            String val = codList.get(i);
            float value = Float.parseFloat(val);
            codValues.add(new Entry(i, value));
        }

        ArrayList<Entry> ammoniaValues = new ArrayList<>();
        for (int i = 0; i < ammoniaList.size(); i++) {
            String val = ammoniaList.get(i);
            float value = Float.parseFloat(val);
            ammoniaValues.add(new Entry(i, value));
        }

        ArrayList<Entry> phValues = new ArrayList<>();
        for (int i = 0; i < phList.size(); i++) {
            String val = phList.get(i);
            float value = Float.parseFloat(val);
            phValues.add(new Entry(i, value));
        }

        ArrayList<Entry> doValues = new ArrayList<>();
        for (int i = 0; i < doList.size(); i++) {
            String val = doList.get(i);
            float value = Float.parseFloat(val);
            doValues.add(new Entry(i, value));
        }

        ArrayList<Entry> transparencyValues = new ArrayList<>();
        for (int i = 0; i < transparencyList.size(); i++) {
            String val = transparencyList.get(i);
            float value = Float.parseFloat(val);
            transparencyValues.add(new Entry(i, value));
        }

        List<ILineDataSet> sets = new ArrayList<>();
        LineDataSet codSet = null;
        LineDataSet ammoniaSet = null;
        LineDataSet phSet = null;
        LineDataSet doSet = null;
        LineDataSet transparencySet = null;
        if (codValues.size() > 0) {
            codSet = new LineDataSet(codValues, "COD");
            sets.add(codSet);
            codSet.setColor(Color.parseColor("#FF0000"));
            codSet.setDrawCircles(false);
            codSet.setDrawValues(false);
        }
        if (ammoniaValues.size() > 0) {
            ammoniaSet = new LineDataSet(ammoniaValues, "氨氮");
            sets.add(ammoniaSet);
            ammoniaSet.setColor(Color.parseColor("#00FF00"));
            ammoniaSet.setDrawCircles(false);
            ammoniaSet.setDrawValues(false);
        }
        if (phValues.size() > 0) {
            phSet = new LineDataSet(phValues, "PH");
            sets.add(phSet);
            phSet.setColor(Color.parseColor("#00FFFF"));
            phSet.setDrawCircles(false);
            phSet.setDrawValues(false);
        }
        if (doValues.size() > 0) {
            doSet = new LineDataSet(doValues, "溶解氧");
            sets.add(doSet);
            doSet.setColor(Color.parseColor("#00FF7F"));
            doSet.setDrawCircles(false);
            doSet.setDrawValues(false);
        }
        if (transparencyValues.size() > 0) {
            transparencySet = new LineDataSet(transparencyValues, "透明度");
            sets.add(transparencySet);
            transparencySet.setColor(Color.parseColor("#B0C4DE"));
            transparencySet.setDrawCircles(false);
            transparencySet.setDrawValues(false);
        }
        // When every list is empty no data set exists, so the chart shows the no-data text rather
        // than being given empty LineData.
        if (sets.size() == 0) {
            chart.setNoDataText("无内容");
            chart.invalidate();
        } else {
            LineData dline = new LineData(sets);
            dline.setValueTextSize(9f);
            chart.fitScreen();
            // Uses a window of seven points here. For example, 21 dates give scaleX 3.
            if (dateTimeList.size() > 7) {
                float scaleX = dateTimeList.size() / 7f;
                chart.zoom(scaleX, 0f, 0f, 0f);
            }
            chart.setData(dline);
            chart.invalidate();
        }
    }

    /**
     * The popup shows these labels in this order. They must match the strings compared in
     * getDimCode, onItemClick and onClick.
     */
    public List<String> getYmdOptions() {
        List<String> options = new ArrayList<>();
        options.add("年");
        options.add("月");
        options.add("日");
        return options;
    }

    /**
     * Turns the granularity text into the dim request parameter: 年 gives "1", 月 "2" and 日 "3". Any
     * other text sends an empty string.
     */
    private String getDimCode() {
        String text = tvSelectYMD.getText().toString();
        String dimCode = "";
        switch (text) {
            case "年":
                dimCode = "1";
                break;
            case "月":
                dimCode = "2";
                break;
            case "日":
                dimCode = "3";
                break;
        }
        return dimCode;
    }

    /**
     * Shows the options as a drop-down under target and dims the window to 0.8 alpha while it is
     * open. Choosing a different option resets the time text and reloads the data.
     */
    private void showPopupList(String hintText, final List<String> options, final TextView target) {
        View inflate = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView listView = (ListView) inflate.findViewById(R.id.lv_classify);
        listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, options));

        final PopupWindow popupWindow = new PopupWindow(inflate,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);
        //设置动画
        popupWindow.setAnimationStyle(R.style.popupWindow);
        //设置背景颜色
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        //设置可以获取焦点
        popupWindow.setFocusable(true);
        //设置可以触摸弹出框以外的区域
        popupWindow.setOutsideTouchable(true);
        //更新popupwindow的状态
        popupWindow.update();
        //以下拉的方式显示
        popupWindow.showAsDropDown(target);

        // Restores full alpha however the popup closes, whether by an item click or an outside
        // touch.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Compares the choice with the current granularity. Only a change rewrites the
                // time text and reloads; picking the same option just closes the popup.
                String s = options.get(position);
                String old = tvSelectYMD.getText().toString();
                if (!s.equals(old)) {
                    target.setText(s);
                    String newDate = "";
                    switch (s) {
                        case "年":
                            // Resets the time text to the current period in the new format, so the
                            // start parameter matches the new dim code. For example, switching to
                            // 年 leaves only the four-digit year.
                            newDate = new SimpleDateFormat("yyyy").format(new Date());
                            break;
                        case "月":
                            newDate = new SimpleDateFormat("yyyy-MM").format(new Date());
                            break;
                        case "日":
                            newDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                            break;
                    }
                    tvSelectTime.setText(newDate);
                    loadData();
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Opens the picker at the current year and month with day 1. Calendar.MONTH is zero-based,
     * hence the +1. A pick writes the year alone and reloads. Both the pick and cancel callbacks
     * re-enable the time view that onClick disabled.
     */
    private void showYearPicker() {
        DateUtils.showDatePicker(RealTimeConditionWaterQualityHistoryActivity.this,
                true,
                "",
                Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.MONTH) + 1,
                1, new DateUtils.DatePickedCallback() {
                    @Override
                    public void onDatePicked(int year, int month, int day) {
                        tvSelectTime.setEnabled(true);
                        tvSelectTime.setText(year + "");
                        loadData();
                    }

                    @Override
                    public void onCancel() {
                        tvSelectTime.setEnabled(true);
                    }
                }).hideDayPicker();
    }

    /**
     * Writes the pick as year-month, zero-padding months below 10. For example, month 3 becomes
     * "-03" and month 11 stays "-11". Then it reloads.
     */
    private void showMonthPicker() {
        DateUtils.showDatePicker(RealTimeConditionWaterQualityHistoryActivity.this,
                true,
                "",
                Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.MONTH) + 1,
                1, new DateUtils.DatePickedCallback() {
                    @Override
                    public void onDatePicked(int year, int month, int day) {
                        tvSelectTime.setEnabled(true);
                        String s;
                        if (month < 10) {
                            s = year + "-0" + month;
                        } else {
                            s = year + "-" + month;
                        }
                        tvSelectTime.setText(s);
                        loadData();
                    }

                    @Override
                    public void onCancel() {
                        tvSelectTime.setEnabled(true);
                    }
                }).hideMonthPicker();
    }

    /**
     * Starts at today's date and writes the pick as year-month-day, padding both month and day
     * below 10. For example, month 3 and day 7 give "-03-07". Then it reloads.
     */
    private void showDayPicker() {
        DateUtils.showDatePicker(RealTimeConditionWaterQualityHistoryActivity.this,
                true,
                "",
                Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.MONTH) + 1,
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH),
                new DateUtils.DatePickedCallback() {
                    @Override
                    public void onDatePicked(int year, int month, int day) {
                        tvSelectTime.setEnabled(true);
                        String s;
                        if (month < 10) {
                            if (day < 10) {
                                s = year + "-0" + month + "-0" + day;
                            } else {
                                s = year + "-0" + month + "-" + day;
                            }
                        } else {
                            if (day < 10) {
                                s = year + "-" + month + "-0" + day;
                            } else {
                                s = year + "-" + month + "-" + day;
                            }
                        }
                        tvSelectTime.setText(s);
                        loadData();
                    }

                    @Override
                    public void onCancel() {
                        tvSelectTime.setEnabled(true);
                    }
                });
    }

    /**
     * The granularity text selects the picker. Any text other than 年 or 月 falls through to the day
     * picker.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_selectTime:
                // The time view stays disabled while a picker is open, so repeated taps cannot
                // open a second one. The pick and cancel callbacks turn it back on.
                tvSelectTime.setEnabled(false);
                if ("年".equals(tvSelectYMD.getText().toString())) {
                    showYearPicker();
                } else if ("月".equals(tvSelectYMD.getText().toString())) {
                    showMonthPicker();
                } else {
                    showDayPicker();
                }
                break;
            case R.id.tv_selectYMD:
                showPopupList("", getYmdOptions(), tvSelectYMD);
                break;
        }
    }
}
