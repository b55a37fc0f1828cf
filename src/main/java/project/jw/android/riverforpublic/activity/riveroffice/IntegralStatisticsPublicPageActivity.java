/*
 * Shows one month's public points statistics: two totals with a rise or decline marker, a grouped
 * bar chart comparing this month and last month for each name, and a paged list below it. loadData
 * posts the chosen month, an optional institution id, the page number and the page size. Its
 * response handler fills the totals, the shared names/currentValues/lastValues lists that
 * updateChart and the x-axis formatter read, and the list adapter. The area label opens a popup
 * grid of institutions fetched on demand, and the time label opens a year-month picker. Neither
 * choice reloads anything; the search label resets to page 1 and calls loadData.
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
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.CheckInstitutionNewAdapter;
import project.jw.android.riverforpublic.adapter.IntegralStatisticsPublicPageListAdapter;
import project.jw.android.riverforpublic.bean.InstitutionBean;
import project.jw.android.riverforpublic.bean.IntegralStatisticsPublicPageBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.DateUtils;

public class IntegralStatisticsPublicPageActivity extends AppCompatActivity implements View.OnClickListener{
    private static final String TAG = "StatisticsPublic";
    private TextView currentPointsText, lastPointsText;
    private ImageView riseImage;
    private BarChart chart;
    private RecyclerView recyclerView;
    private IntegralStatisticsPublicPageListAdapter listAdapter;
    /**
     * names, currentValues and lastValues are parallel lists filled from one response, so index i
     * labels the pair of bars built from currentValues[i] and lastValues[i]. loadData empties all
     * three on every call, including load-more pages.
     */
    private List<String> names = new ArrayList<>();
    private List<String> currentValues = new ArrayList<>();
    private List<String> lastValues = new ArrayList<>();

    LinearLayout searchLayout;
    private TextView areaText, timeText, searchText;
    private PopupWindow popupWindow;
    private CheckInstitutionNewAdapter institutionAdapter;
    /**
     * Set from today's date in initViews; only year and month go into dateTime.
     */
    int year, month, day;
    /**
     * Copied from each successful list response; while it is still empty, tapping the area label
     * does nothing.
     */
    String kind = "";
    /**
     * The month sent as the dateTime parameter, in yyyy-MM form with a zero-padded month, e.g.
     * month 3 gives "-03".
     */
    String dateTime = "";
    /**
     * Empty means the parameter is left out of the request. It is cleared when the area popup
     * opens and set when an institution is picked.
     */
    String institutionId = "";
    String areaFilter = "";
    String institutionName = "";
    /**
     * The 1-based page to request. Load-more raises it before loading, and a failed request steps
     * it back so the same page is asked for again.
     */
    int pageIndex = 1;
    /**
     * Bumped each time a page-1 load starts, so answers for an earlier list are ignored.
     */
    private int listGeneration = 0;
    /**
     * A page that returns exactly this many rows is taken to mean more rows may follow.
     */
    int pageSize = 15;
    private String areaUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_statistics_public);

        institutionName = getIntent().getStringExtra("institutionName");

        // initViews and initRecyclerView must run before loadData: the first sets dateTime, and
        // the second creates listAdapter, which loadData clears on page 1.
        initViews();

        chart = (BarChart) findViewById(R.id.chart);
        initChart();

        initRecyclerView();
        initPopup();
        loadData();
    }

    /**
     * 初始化recyclerView
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        listAdapter = new IntegralStatisticsPublicPageListAdapter();
        recyclerView.setAdapter(listAdapter);
        // Each load-more request advances pageIndex and then calls loadData. The error and failure
        // paths undo the increment.
        listAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageIndex++;
                loadData();
            }
        }, recyclerView);
    }

    /**
     * 初始化柱状图
     */
    private void initChart() {
        chart.getDescription().setEnabled(false);
        chart.setPinchZoom(false);
        chart.setDrawBarShadow(false);
        chart.setDrawGridBackground(false);
        // Scaling and pinch zoom are off but dragging stays on, so bars beyond the viewport that
        // fitChartScale sets are reached by dragging sideways.
        chart.setScaleEnabled(false);

        chart.setPinchZoom(false);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setDoubleTapToZoomEnabled(false);
        chart.setDrawValueAboveBar(true);
        chart.getLegend().setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setLabelRotationAngle(-30);
        xAxis.setGranularity(1f);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        // Centred labels with granularity 1 match the group width of 1.0 that updateChart sets up,
        // giving one label under each pair of bars.
        xAxis.setCenterAxisLabels(true);
        xAxis.setTextColor(Color.parseColor("#666666"));
        xAxis.setAxisLineColor(Color.parseColor("#eeeeee"));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Axis positions start at 1, because updateChart sets the axis minimum to 1 and groups
        // bars from x = 1. Value v shows names[v-1], e.g. 2.0 casts to 2 and shows names.get(1).
        // Values outside 1..names.size() get an empty label, and names longer than six characters
        // are cut to six plus "...".
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String values = "";
                try {
                    int valueInt = (int) value;
                    if (valueInt < 1 || valueInt > names.size()) {
                        return values;
                    }
                    values = names.get(valueInt - 1);
                    if (values.length() > 6) {
                        values = values.substring(0, 6) + "...";
                        Log.i("getFormattedValue", "sub values = " + values);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    values = "";
                }
                return values;
            }
        });

        YAxis axisLeft = chart.getAxisLeft();// y axis
        axisLeft.setDrawGridLines(true);
        axisLeft.setGridColor(Color.parseColor("#eeeeee"));
        axisLeft.setTextColor(Color.parseColor("#666666"));
        axisLeft.setDrawAxisLine(false);
        // A grey zero line is drawn because values can be negative; handleResponse sets the axis
        // minimum at or below zero.
        axisLeft.setDrawZeroLine(true);
        axisLeft.setZeroLineColor(Color.GRAY);
        axisLeft.setZeroLineWidth(0.7f);
        // Leaves 25 percent of the axis range as space above the tallest bar.
        axisLeft.setSpaceTop(25f);
        axisLeft.setSpaceBottom(2f);

        YAxis axisRight = chart.getAxisRight();
        axisRight.setEnabled(false);
    }

    /**
     * 更新图表数据
     */
    private void updateChart() {
        // chart.clear() drops the current data before the entries are rebuilt from the shared
        // lists.
        chart.clear();
        int size = names.size();
        int axisCount = size + 1;
        ArrayList<BarEntry> currentValues1 = new ArrayList<>();
        ArrayList<BarEntry> lastValues1 = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            // Each index gets one entry per month at x = i; groupBars later moves these x values.
            currentValues1.add(new BarEntry(i, Float.parseFloat(currentValues.get(i))));
            lastValues1.add(new BarEntry(i, Float.parseFloat(lastValues.get(i))));
        }

        BarDataSet set1, set2;
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) chart.getData().getDataSetByIndex(0);
            set2 = (BarDataSet) chart.getData().getDataSetByIndex(1);
            set1.setValues(currentValues1);
            set2.setValues(lastValues1);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // The first data set holds this month in blue and the second holds last month in
            // green; value labels on bars are turned off.
            set1 = new BarDataSet(currentValues1, "本月");
            set1.setColor(Color.parseColor("#009AFF"));
            set2 = new BarDataSet(lastValues1, "上月");
            set2.setColor(Color.parseColor("#1EC494"));

            BarData data = new BarData(set1, set2);
            data.setValueFormatter(new com.github.mikephil.charting.formatter.LargeValueFormatter());
            data.setDrawValues(false);

            chart.setData(data);
        }
        // A bar width of 0.3, group space of 0.4 and bar space of 0 give a group width of 2 × 0.3
        // + 0.4 = 1.0. So groupBars from x = 1 puts group i over [1+i, 2+i], and the axis ends at
        // 1 + size; with 5 names it spans 1 to 6. groupBars must come after the width is set,
        // since it uses that width to place the bars.
        chart.getBarData().setBarWidth(0.3f);
        chart.getXAxis().setAxisMinimum((float) 1);
        chart.getXAxis().setAxisMaximum(1 + chart.getBarData().getGroupWidth(0.4f, 0) * size);
        chart.groupBars(1, 0.4f, 0.0f);
        // Called after the axis range is fixed, so the viewport scale applies to the final range.
        fitChartScale();
        // Adds room below the chart for the x labels, which are rotated by -30 degrees.
        chart.setExtraBottomOffset(27f);
        chart.invalidate();
    }

    /**
     * 初始化视图控件
     */
    private void initViews() {
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("公共积分");
        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(this);

        currentPointsText = (TextView) findViewById(R.id.tv_currentAllPoints);
        lastPointsText = (TextView) findViewById(R.id.tv_lastAllPoints);
        riseImage = (ImageView) findViewById(R.id.img_rise);


        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        areaText = (TextView) findViewById(R.id.tv_area_1);
        timeText = (TextView) findViewById(R.id.tv_time);
        searchText = (TextView) findViewById(R.id.tv_search);
        areaText.setOnClickListener(this);
        timeText.setOnClickListener(this);
        searchText.setOnClickListener(this);

        // 初始化当前年月日
        String date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String[] split = date.split("-");
        year = Integer.parseInt(split[0]);
        month = Integer.parseInt(split[1]);
        day = Integer.parseInt(split[2]);

        if (month < 10) {
            dateTime = year + "-0" + month;
        } else {
            dateTime = year + "-" + month;
        }
        timeText.setText(dateTime);
        // institutionName comes from the intent extra and may be null if the caller did not pass
        // it.
        areaText.setText(institutionName);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // The chart lists are emptied before every request and refilled only from the response
        // that gets through the generation check.
        names.clear();
        currentValues.clear();
        lastValues.clear();

        // Page 1 starts a new generation and empties the list, so a fresh search never appends to
        // the old rows.
        if (pageIndex == 1) {
            listGeneration++;
            listAdapter.getData().clear();
            listAdapter.notifyDataSetChanged();
        }
        // Each callback compares its captured generation with the current one. If two searches
        // start in turn with generations 1 and 2, the first reply sees 1 ≠ 2 and is ignored.
        final int generation = listGeneration;

        Map<String, String> params = new HashMap<>();
        // An empty dateTime or institutionId is left out of the request instead of being sent
        // blank.
        if (!TextUtils.isEmpty(dateTime))
            params.put("dateTime", dateTime);
        if (!TextUtils.isEmpty(institutionId))
            params.put("institutionId", institutionId);
        params.put("page", "" + pageIndex);
        params.put("rows", "" + pageSize);
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "pointsStatisticsAction!queryTotalPublicForApp.action")
                .params(params).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                if (generation != listGeneration) {
                    return;
                }
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (generation != listGeneration) {
                    return;
                }
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(IntegralStatisticsPublicPageActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(IntegralStatisticsPublicPageActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
                // Rolls back the page so the next load-more retries it; page 1 is never lowered.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                listAdapter.loadMoreFail();
            }

            public void handleResponse(String response, int id) {
                IntegralStatisticsPublicPageBean bean = new Gson().fromJson(response, IntegralStatisticsPublicPageBean.class);
                // Anything other than "success" in the result falls through to the failure branch
                // at the end.
                if ("success".equals(bean.getResult())) {
                    kind = bean.getKind();
                    currentPointsText.setText(bean.getCurrentAllPoints());
                    lastPointsText.setText(bean.getLastAllPoints());
                    // Totals are compared as integers: a higher current total shows the rise icon,
                    // a lower one shows the decline icon, and an equal or non-numeric total hides
                    // the marker.
                    try {
                        if (Integer.parseInt(bean.getCurrentAllPoints()) > Integer.parseInt(bean.getLastAllPoints())) {
                            riseImage.setImageResource(R.drawable.icon_rise);
                            riseImage.setVisibility(View.VISIBLE);
                        } else if (Integer.parseInt(bean.getCurrentAllPoints()) < Integer.parseInt(bean.getLastAllPoints())) {
                            riseImage.setImageResource(R.drawable.icon_decline);
                            riseImage.setVisibility(View.VISIBLE);
                        } else {
                            riseImage.setVisibility(View.GONE);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        riseImage.setVisibility(View.GONE);
                    }

                    List<String> pNames = bean.getNames();
                    List<String> currentValuesGet = bean.getCurrentData();
                    List<String> lastValuesGet = bean.getLastData();
                    // The chart is rebuilt only when all three lists are non-empty. Otherwise only
                    // the no-data text is set, which the chart shows only while it holds no data.
                    if (pNames != null && pNames.size() > 0 && currentValuesGet != null && currentValuesGet.size() > 0 && lastValuesGet != null && lastValuesGet.size() > 0) {
                        names.addAll(pNames);
                        currentValues.addAll(currentValuesGet);
                        lastValues.addAll(lastValuesGet);

                        // minValue starts at 0, so the axis minimum is never above zero. For
                        // values 5, -3 and 2 it becomes -3; if all values are positive it stays 0.
                        // The loop reads lastValues at each index of currentValues, so both lists
                        // must be the same length.
                        int minValue = 0;
                        for (int i = 0; i < currentValues.size(); i++) {
                            minValue = Math.min(minValue, Integer.parseInt(currentValues.get(i)));
                            minValue = Math.min(minValue, Integer.parseInt(lastValues.get(i)));
                        }
                        chart.getAxisLeft().setAxisMinimum((float) minValue);
                        updateChart();
                    } else  {
                        chart.setNoDataText("暂无数据");
                    }

                    List<IntegralStatisticsPublicPageBean.RowsBean> rows = bean.getRows();
                    if (rows != null && rows.size() > 0) {
                        listAdapter.addData(rows);

                        // With pageSize 15, a page of 15 rows keeps load-more open, while a page
                        // of 9 rows ends it.
                        if (rows.size() == pageSize) {
                            listAdapter.loadMoreComplete();
                        } else {
                            listAdapter.loadMoreEnd();
                        }
                    } else {
                        // An empty page ends loading; the "no data" toast appears only when page 1
                        // is empty.
                        listAdapter.loadMoreEnd();
                        if (pageIndex == 1) {
                            Toast.makeText(IntegralStatisticsPublicPageActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // A failed result undoes the page increment, marks load-more as failed, and
                    // hands the server message to AppUtils.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    listAdapter.loadMoreFail();
                    AppUtils.handleRequestError(IntegralStatisticsPublicPageActivity.this, bean.getMessage());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_time:
                showDatePicker();
                break;
            case R.id.tv_search:
                pageIndex = 1;
                loadData();
                break;
            case R.id.tv_area_1:
                // Ignored until a successful response has set kind.
                if (TextUtils.isEmpty(kind)) {
                    break;
                }
                areaUnit = "区";
                // The label stays disabled until the lookup finishes or the popup is dismissed.
                // institutionId is cleared here, so the lookup sends an empty id, and a search run
                // without picking an institution leaves the parameter out.
                areaText.setEnabled(false);
                institutionId = "";
                showPopup();
                break;
        }
    }

    /**
     * Builds the popup once, and every tap on the area label reuses it. Picking an item stores its
     * id and name, and dismissing the popup restores the window alpha and re-enables the label.
     */
    private void initPopup() {
        View popupLayout = LayoutInflater.from(this).inflate(R.layout.popup_institution_recycler, null);
        RecyclerView recyclerView = (RecyclerView) popupLayout.findViewById(R.id.rv_popup_institution);
        // Institutions are laid out three to a row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        institutionAdapter = new CheckInstitutionNewAdapter();
        recyclerView.setAdapter(institutionAdapter);
        institutionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                InstitutionBean.RowsBean b = institutionAdapter.getItem(position);
                String name = b.getName();
                institutionId = b.getInstitutionId() + "";
                areaText.setText(name);
                popupWindow.dismiss();
            }
        });

        popupWindow = new PopupWindow(popupLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popupWindowDropDown);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        // With a background drawable set, making the popup focusable and outside-touchable lets a
        // tap outside it dismiss the popup, which runs the dismiss listener.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
                areaText.setEnabled(true);
            }
        });
    }

    /**
     * Dims the activity window to 0.7 alpha while the popup is shown at the bottom over
     * searchLayout's window, then fetches the institution list again each time.
     */
    private void showPopup() {
        if (popupWindow == null) {
            return;
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        popupWindow.update();
        popupWindow.showAtLocation(searchLayout, Gravity.BOTTOM, 0, 0);
        loadInstitutions();
    }

    private void loadInstitutions() {
        // Both the success and error paths dismiss this dialog and re-enable the area label.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();
        OkHttpUtils.get().url(ApiUrls.zhihuiServerAltUrl + "pointsStatisticsAction!queryInstitutionById.action")
                .addParams("institutionId", institutionId)
                .build().execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(IntegralStatisticsPublicPageActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(IntegralStatisticsPublicPageActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                        areaText.setEnabled(true);
                    }

                    public void handleResponse(String response, int id) {
                        progressDialog.dismiss();
                        areaText.setEnabled(true);
                        InstitutionBean bean = new Gson().fromJson(response, InstitutionBean.class);
                        if ("success".equals(bean.getResult())) {
                            List<InstitutionBean.RowsBean> rows = bean.getRows();
                            // The grid is replaced only when rows come back; an empty reply leaves
                            // the previous entries in place.
                            if (rows != null && rows.size() > 0) {
                                institutionAdapter.getData().clear();
                                institutionAdapter.addData(rows);
                            }
                        } else {
                            AppUtils.handleRequestError(IntegralStatisticsPublicPageActivity.this, bean.getMessage());
                        }
                    }
                });
    }

    /*
    选择年月
     */
    private void showDatePicker() {
        // Seeds the picker from the current dateTime with day 1.
        String[] split = dateTime.split("-");
        int y = Integer.parseInt(split[0]);
        int m = Integer.parseInt(split[1]);

        DateUtils.showDatePicker(this, true, "", y, m, 1, new DateUtils.DatePickedCallback() {
            @Override
            public void onDatePicked(int year, int month, int day) {
                String date = "";
                if (month < 10) {
                    date = year + "-0" + month;
                } else {
                    date = year + "-" + month;
                }
                // Both the picked month and today are parsed as yyyy-MM, so the comparison ignores
                // days.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
                String today = format.format(new Date());

                try {
                    Date startDate = format.parse("2019-09");
                    Date pickDate = format.parse(date);
                    Date todayDate = format.parse(today);
                    // A month before the fixed start month or after the current month is refused
                    // with a toast and leaves dateTime unchanged. Because before and after are
                    // strict tests, the start month and the current month are both accepted.
                    if (pickDate.before(startDate) || pickDate.after(todayDate)) {
                        Toast.makeText(IntegralStatisticsPublicPageActivity.this, "请在2019年9月到至今的范围内选择", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // This only updates the stored month and its label; the search label must be
                    // tapped to reload.
                    dateTime = date;
                    timeText.setText(dateTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {

            }
        }).hideMonthPicker();
    }

    /**
     * Sets the chart viewport's x scale from the number of names and leaves the y scale at 1, e.g.
     * 15 names give a scale of 2.0 and 30 names give 4.0.
     */
    private void fitChartScale() {
        Matrix m = new Matrix();
        m.postScale(calcBarScale(names.size()), 1f);
        chart.getViewPortHandler().refresh(m, chart, false);
    }

    private float calcBarScale(int count) {
        return count * 0.13333333333333333f;
    }
}
