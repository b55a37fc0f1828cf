/*
 * Shows a points summary: totals for the current and previous month with a rise or fall icon, a
 * grouped bar chart comparing the two months for each institution, and a paged list of rows below
 * it. onCreate reads the views, configures the chart and list, builds the institution popup and
 * then calls loadData, which fills the three parallel chart lists and appends rows to the adapter
 * from one response. The month picker and the institution popup only change selectedDate and
 * institutionId; nothing is fetched again until the search button resets page to 1 and calls
 * loadData. A generation counter makes callbacks from a superseded page-1 load return without
 * touching the screen.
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
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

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
import project.jw.android.riverforpublic.adapter.IntegralStatisticsTotalPageListAdapter;
import project.jw.android.riverforpublic.bean.InstitutionBean;
import project.jw.android.riverforpublic.bean.IntegralStatisticsTotalPageBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.DateUtils;

public class IntegralStatisticsTotalPageActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "IntegralStatisticsTotal";
    private TextView areaText;
    private RecyclerView recyclerView;
    private IntegralStatisticsTotalPageListAdapter listAdapter;
    private PopupWindow institutionPopup;
    private CheckInstitutionNewAdapter institutionAdapter;
    private TextView timeText;
    private TextView searchText;
    String selectedArea = "";
    /**
     * Kept as "yyyy-MM"; it is sent as dateTime and split on "-" by showDatePicker, which needs
     * both parts to be numeric.
     */
    String selectedDate = "";
    /**
     * Empty means no institution filter: loadData then leaves the institutionId parameter out.
     */
    String institutionId = "";
    String institutionName = "";
    LinearLayout searchLayout;
    ImageView riseImage;
    /**
     * One-based page index: load-more raises it before a request, a failed request lowers it
     * again, and search sets it back to 1.
     */
    int page = 1;
    /**
     * Bumped each time a page-1 load starts, so answers for an earlier list are ignored.
     */
    private int listGeneration = 0;
    /**
     * Sent as the rows parameter; a page holding exactly this many rows is taken to mean more may
     * follow.
     */
    int pageSize = 15;
    int year, month, day;
    String regionLabel = "";
    private BarChart barChart;

    /**
     * Parallel lists: index i of each value list belongs to the name at index i, and
     * updateChartData reads both value lists for every name, so they must be at least as long as
     * institutionNames.
     */
    private List<String> institutionNames = new ArrayList<>();
    private List<String> currentMonthValues = new ArrayList<>();
    private List<String> lastMonthValues = new ArrayList<>();

    private TextView currentPointsText;
    private TextView lastPointsText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_statistics_total);
        institutionName = getIntent().getStringExtra("institutionName");
        initViews();

        barChart = (BarChart) findViewById(R.id.chart);
        setupChart();
        setupRecyclerView();
        initPopupWindow();
        // Must come after initViews and setupRecyclerView, because the request reads selectedDate
        // and the response writes to the text views and listAdapter.
        loadData();
    }

    private void setupRecyclerView() {
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        listAdapter = new IntegralStatisticsTotalPageListAdapter();
        recyclerView.setAdapter(listAdapter);
        listAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request so loadData asks for the next one;
                // onError and an unsuccessful result undo this so a retry asks for the same page.
                page++;
                loadData();
            }
        }, recyclerView);
    }

    private void setupChart() {

        barChart.getDescription().setEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setDrawBarShadow(false);
        barChart.setDrawGridBackground(false);


        barChart.setScaleEnabled(false);
        barChart.setPinchZoom(false);
        // 允许触摸滑动
        barChart.setTouchEnabled(true);
        barChart.setDragEnabled(true); // 允许拖动
        barChart.setDoubleTapToZoomEnabled(false); // 禁用双击缩放


        barChart.setDrawValueAboveBar(true);


        barChart.getLegend().setEnabled(false);


        XAxis xAxis = barChart.getXAxis();
        // A step of 1 keeps one axis label per whole x value, which the formatter below turns into
        // one institution name.
        xAxis.setGranularity(1f);
        //x轴标签逆时针倾斜
        xAxis.setLabelRotationAngle(-30f);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setCenterAxisLabels(true);
        // 调整标签样式
        xAxis.setTextColor(Color.parseColor("#666666"));
        xAxis.setAxisLineColor(Color.parseColor("#eeeeee"));

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Groups start at x = 1, so the index is one-based: a centred label at 1.5 truncates to 1
        // and shows institutionNames[0]. Values outside 1..size return an empty label. Names
        // longer than 6 characters are cut, so "ABCDEFGH" becomes "ABCDEF...".
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String values = "";
                try {
                    int index = (int) value;
                    if (index >= 1 && index <= institutionNames.size()) {
                        values = institutionNames.get(index - 1);
                        if (values.length() > 6) {
                            values = values.substring(0, 6) + "..."; // 截取前6个字符并添加省略号
                            Log.i("getFormattedValue", "sub values = " + values);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return values;
            }
        });

        YAxis leftAxis = barChart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(Color.parseColor("#eeeeee"));
        leftAxis.setTextColor(Color.parseColor("#666666"));

        leftAxis.setDrawAxisLine(false);
        // The zero line stays visible when negative values pull the axis minimum below 0.
        leftAxis.setDrawZeroLine(true);

        leftAxis.setZeroLineColor(Color.GRAY);
        leftAxis.setZeroLineWidth(0.7f);
        // Leaves 25 percent headroom above the tallest bar.
        leftAxis.setSpaceTop(25f);
        leftAxis.setSpaceBottom(2f);
        barChart.getAxisRight().setEnabled(false);
    }

    /**
     * Rebuilds the chart from the three parallel lists; entries are created at x = i and then
     * moved into groups by groupBars, so their starting x values do not decide where they are
     * drawn.
     */
    private void updateChartData() {


        barChart.clear();
        int position = 1;
        position += institutionNames.size();
        // Width of each single bar; together with the 0.4 group space it fixes the width of a
        // group below.
        float avarage = 0.3f;


        ArrayList<BarEntry> valueSet1 = new ArrayList<>(); // 本月
        ArrayList<BarEntry> valueSet2 = new ArrayList<>(); // 上月

        for (int i = 0; i < institutionNames.size(); i++) {
            // These strings were already parsed as integers in onResponse when the axis minimum
            // was worked out, so a value that is not numeric fails there first.
            valueSet1.add(new BarEntry(i, Float.parseFloat(currentMonthValues.get(i))));
            valueSet2.add(new BarEntry(i, Float.parseFloat(lastMonthValues.get(i))));
        }

        // 更新或创建数据集
        if (barChart.getData() != null &&
                barChart.getData().getDataSetCount() > 0) {

            BarDataSet set1 =
                    (BarDataSet) barChart.getData().getDataSetByIndex(0);
            BarDataSet set2 =
                    (BarDataSet) barChart.getData().getDataSetByIndex(1);
            set1.setValues(valueSet1);
            set2.setValues(valueSet2);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            // 创建新的数据集
            BarDataSet set1 = new BarDataSet(valueSet1, "本月");
            set1.setColor(Color.parseColor("#009AFF"));
            BarDataSet set2 = new BarDataSet(valueSet2, "上月");
            set2.setColor(Color.parseColor("#1EC494"));
            // Value labels are turned off, so the large-value formatter only matters if drawing
            // values is enabled again.
            BarData data = new BarData(set1, set2);
            data.setValueFormatter(new com.github.mikephil.charting.formatter.LargeValueFormatter());
            data.setDrawValues(false);
            barChart.setData(data);
        }

        barChart.getBarData().setBarWidth(avarage);


        barChart.getXAxis().setAxisMinimum(0 + 1f);
        // Group width is 2 × (0.3 + 0) + 0.4 = 1.0, so with 3 institutions the axis runs from 1 to
        // 4 and each group takes one whole unit, matching the formatter's indexing.
        barChart.getXAxis().setAxisMaximum(1 + barChart.getBarData().getGroupWidth(0.4f, 0f) * institutionNames.size());

        // Lays out the groups from x = 1 with a 0.4 gap between groups and no gap between the two
        // bars of a group.
        barChart.groupBars(1, 0.4f, 0f);
        // Applied after the data is in place, because the horizontal zoom depends on how many
        // institutions there are.
        adjustChartScale();
        // Extra space below the plot, in dp, for the rotated x labels.
        barChart.setExtraBottomOffset(27f);
        barChart.invalidate();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("总积分");
        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(this);
        currentPointsText = findViewById(R.id.tv_currentAllPoints);
        lastPointsText = findViewById(R.id.tv_lastAllPoints);
        riseImage = findViewById(R.id.img_rise);
        searchLayout = findViewById(R.id.ll_search);
        areaText = findViewById(R.id.tv_area_1);
        timeText = findViewById(R.id.tv_time);
        searchText = findViewById(R.id.tv_search);
        areaText.setOnClickListener(this);
        timeText.setOnClickListener(this);
        searchText.setOnClickListener(this);
        //默认显示当前月份和所属员工的区域
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = dateFormat.format(new Date());
        String[] array = dateString.split("-");
        year = Integer.parseInt(array[0]);
        month = Integer.parseInt(array[1]);
        day = Integer.parseInt(array[2]);
        // Pads single-digit months, so month 3 gives "-03" and the value matches the "yyyy-MM"
        // that showDatePicker and the server expect.
        if (month < 10) {
            selectedDate = year + "-0" + month;
        } else {
            selectedDate = year + "-" + month;
        }
        timeText.setText(selectedDate);
        areaText.setText(institutionName);
    }


    /**
     * The chart lists are emptied on every call, load-more included, so the chart is always
     * rebuilt from the newest response only, while the row list is cleared only for page 1.
     */
    private void loadData() {
        institutionNames.clear();
        currentMonthValues.clear();
        lastMonthValues.clear();
        // The adapter is told at once, so the old rows are not left drawn until the response.
        if (page == 1) {
            listGeneration++;
            listAdapter.getData().clear();
            listAdapter.notifyDataSetChanged();
        }
        // Captured per request; a later page-1 load bumps listGeneration, so this request's
        // callbacks then compare unequal and return. A load-more does not bump it, so its answer
        // is also dropped if a new search started meanwhile.
        final int generation = listGeneration;
        Map<String, String> params = new HashMap<>();
        // Date and institution are optional filters; page, rows and employeeId are always sent.
        if (!TextUtils.isEmpty(selectedDate)) {
            params.put("dateTime", selectedDate);
        }
        if (!TextUtils.isEmpty(institutionId)) {
            params.put("institutionId", institutionId);
        }
        params.put("page", page + "");
        params.put("rows", pageSize + "");
        params.put("employeeId", AppUtils.getUserEmployeeId(this));
        RequestCall requestCall = OkHttpUtils.get().url(ApiUrls.defaultScoreUrl + "phone/institution/queryTotalPointsForApp").params(params).build();
        requestCall.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (generation != listGeneration) {
                    return;
                }
                e.printStackTrace();
                if (e instanceof SocketTimeoutException)
                    Toast.makeText(IntegralStatisticsTotalPageActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(IntegralStatisticsTotalPageActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                // Undo the load-more increment so the failed page is asked for again.
                if (page > 1) {
                    page--;
                }
                // Lets the adapter show its retry footer for the failed page.
                listAdapter.loadMoreFail();
            }

            @Override
            public void onResponse(String response, int id) {
                if (generation != listGeneration) {
                    return;
                }
                Log.i(TAG, "loadData: " + response);
                IntegralStatisticsTotalPageBean bean = new Gson().fromJson(response, IntegralStatisticsTotalPageBean.class);
                if ("success".equals(bean.getResult())) {
                    if (bean.getData() != null) {
                        currentPointsText.setText(bean.getData().getCurrentAllPoints());
                        lastPointsText.setText(bean.getData().getLastAllPoints());

                        //显示涨跌图标
                        try {
                            // Totals arrive as strings; "120" against "100" shows the rise icon,
                            // the reverse shows the decline icon, and equal or non-numeric totals
                            // hide it.
                            if (Integer.parseInt(bean.getData().getCurrentAllPoints())
                                    > Integer.parseInt(bean.getData().getLastAllPoints())) {
                                riseImage.setImageResource(R.drawable.icon_rise);
                                riseImage.setVisibility(View.VISIBLE);
                            } else if (Integer.parseInt(bean.getData().getCurrentAllPoints())
                                    < Integer.parseInt(bean.getData().getLastAllPoints())) {
                                riseImage.setImageResource(R.drawable.icon_decline);
                                riseImage.setVisibility(View.VISIBLE);
                            } else {
                                riseImage.setVisibility(View.GONE);
                            }

                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            riseImage.setVisibility(View.GONE);
                        }
                        List<String> list = bean.getData().getInstitutionNames();
                        List<String> listValue = bean.getData().getCurrentMonthDatas();
                        List<String> listValueLast = bean.getData().getLastMonthDatas();
                        // The chart is drawn only when names and both month lists are all present
                        // and non-empty; otherwise it is cleared.
                        if (list != null && list.size() > 0 && listValue != null && listValue.size() > 0
                                && listValueLast != null && listValueLast.size() > 0) {

                            institutionNames.addAll(list);
                            currentMonthValues.addAll(listValue);
                            lastMonthValues.addAll(listValueLast);
                            // Starting at 0 means the axis minimum is never above 0, so bars start
                            // from the zero line; values 5, -3 and 8 give a minimum of -3.
                            int minNum = 0;
                            for (int i = 0; i < currentMonthValues.size(); i++) {
                                minNum = Math.min(minNum, Integer.parseInt(currentMonthValues.get(i)));
                                // Uses the same index for lastMonthValues, so that list must be at
                                // least as long as currentMonthValues.
                                minNum = Math.min(minNum, Integer.parseInt(lastMonthValues.get(i)));
                            }
                            // Set before updateChartData so the new minimum holds when the chart
                            // is redrawn.
                            barChart.getAxisLeft().setAxisMinimum(minNum);

                            updateChartData();
                        } else {
                            barChart.clear();
                        }


                        List<IntegralStatisticsTotalPageBean.DataBean.RowsBean> rows = bean.getData().getRows();
                        if (rows != null && rows.size() > 0) {
                            listAdapter.addData(rows);
                            // 15 rows on a page of size 15 keeps load-more active; 9 rows ends it.
                            if (rows.size() == pageSize) {
                                listAdapter.loadMoreComplete();
                            } else {
                                listAdapter.loadMoreEnd();
                            }
                        } else {
                            listAdapter.loadMoreEnd();
                            // Only the first page announces an empty result; an empty later page
                            // just ends loading.
                            if (page == 1) {
                                listAdapter.notifyDataSetChanged();
                                Toast.makeText(IntegralStatisticsTotalPageActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // A success result without data clears the chart, but the totals and icon
                        // keep their earlier values.
                        barChart.clear();
                        if (page == 1) {
                            listAdapter.notifyDataSetChanged();
                            Toast.makeText(IntegralStatisticsTotalPageActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Same rollback as in onError, so a retry asks for the same page.
                    if (page > 1) {
                        page--;
                    }
                    listAdapter.loadMoreFail();
                    AppUtils.handleRequestError(IntegralStatisticsTotalPageActivity.this, bean.getMsg());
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
                // Resetting to page 1 makes loadData bump the generation and clear the old rows
                // before asking again.
                page = 1;
                loadData();
                break;
            case R.id.tv_area_1:
                regionLabel = "区";
                // Disabled until the popup is dismissed or the institution request finishes, so a
                // second tap cannot open the popup again meanwhile.
                areaText.setEnabled(false);
                // Cleared at once, so dismissing the popup without picking leaves the next search
                // unfiltered even though the label still shows the earlier name.
                institutionId = "";
                showPopupWindow();
                break;

            default:
                break;
        }
    }

    private void initPopupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_institution_recycler, null);
        RecyclerView popupRv = view.findViewById(R.id.rv_popup_institution);
        // Institutions are laid out three to a row.
        popupRv.setLayoutManager(new GridLayoutManager(this, 3));
        institutionAdapter = new CheckInstitutionNewAdapter();
        popupRv.setAdapter(institutionAdapter);
        institutionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                InstitutionBean.RowsBean item = institutionAdapter.getItem(position);
                String name = item.getName();
                // Only the filter and its label change; the list and chart are not reloaded until
                // search is tapped.
                institutionId = item.getInstitutionId() + "";
                areaText.setText(name);
                institutionPopup.dismiss();
            }
        });
        institutionPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        institutionPopup.setAnimationStyle(R.style.popupWindowDropDown);
        institutionPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        // Focusable plus outside-touchable lets a tap outside or the back key dismiss the popup,
        // which runs the listener below.
        institutionPopup.setFocusable(true);
        institutionPopup.setOutsideTouchable(true);
        institutionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the dimming applied in showPopupWindow and re-enables the area label.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                areaText.setEnabled(true);
            }
        });
    }

    private void showPopupWindow() {
        if (institutionPopup != null) {
            // Dims the activity window to 70 percent while the popup is open.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.7f;
            getWindow().setAttributes(lp);
            institutionPopup.update();
            // searchLayout only supplies the window token; Gravity.BOTTOM places the popup at the
            // bottom of the window.
            institutionPopup.showAtLocation(searchLayout, Gravity.BOTTOM, 0, 0);
            // Institutions are fetched again every time the popup opens.
            loadInstitutions();
        }
    }

    private void loadInstitutions() {
        // The dialog stays up until one of the two callbacks below dismisses it.
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.show();
        // The query uses the user's own institution from AppUtils, not the one currently selected
        // in the popup.
        OkHttpUtils.get().url(ApiUrls.zhihuiServerAltUrl + "pointsStatisticsAction!queryInstitutionById.action").addParams("institutionId", AppUtils.getInstitutionId()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                if (e instanceof SocketTimeoutException)
                    Toast.makeText(IntegralStatisticsTotalPageActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(IntegralStatisticsTotalPageActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                areaText.setEnabled(true);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i(TAG, "loadInstitution: " + response);
                dialog.dismiss();
                areaText.setEnabled(true);
                InstitutionBean bean = new Gson().fromJson(response, InstitutionBean.class);
                if ("success".equals(bean.getResult())) {
                    List<InstitutionBean.RowsBean> rows = bean.getRows();
                    // The grid is replaced only when rows come back; an empty answer keeps the
                    // institutions shown before.
                    if (rows != null && rows.size() > 0) {
                        institutionAdapter.getData().clear();
                        institutionAdapter.addData(rows);
                    }
                } else {
                    AppUtils.handleRequestError(IntegralStatisticsTotalPageActivity.this, bean.getMessage());
                }
            }
        });
    }

    /**
     * Opens the picker on the selected year and month, with the day fixed to 1.
     */
    private void showDatePicker() {
        String[] dates = selectedDate.split("-");
        int year = Integer.parseInt(dates[0]);
        int month = Integer.parseInt(dates[1]);
        DateUtils.showDatePicker(this, true, "", year, month, 1, new DateUtils.DatePickedCallback() {
            @Override
            public void onDatePicked(int year, int month, int day) {
                String pickedDate;
                // Same zero padding as in initViews, so month 7 becomes "-07".
                if (month < 10) pickedDate = (year + "-0" + month);
                else pickedDate = (year + "-" + month);
                //判断所选时间在2019年9月到本月之间
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                String currentDate = sdf.format(new Date());
                String start = "2019-09";
                try {
                    Date startDate = sdf.parse(start);
                    Date selectDate = sdf.parse(pickedDate);
                    Date endDate = sdf.parse(currentDate);
                    // before and after are strict, so both ends are allowed: "2019-08" is refused,
                    // "2019-09" and the current month are accepted.
                    if (selectDate.before(startDate) || selectDate.after(endDate)) {
                        Toast.makeText(IntegralStatisticsTotalPageActivity.this, "请在2019年9月到至今的范围内选择", Toast.LENGTH_SHORT).show();
                    } else {
                        // Only the filter text changes; search must be tapped to load the chosen
                        // month.
                        selectedDate = pickedDate;
                        timeText.setText(selectedDate);
                    }
                } catch (Exception e) {
                    // A parse failure leaves selectedDate unchanged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancel() {

            }
        }).hideMonthPicker();
    }

    private void adjustChartScale() {
        Matrix m = new Matrix();
        // Only the x direction is scaled; the height keeps a factor of 1.
        m.postScale(getBarScale(institutionNames.size()), 1f);//不可在高度上进行缩放  宽度缩放倍数
        // 在最后设置变换矩阵
        barChart.getViewPortHandler().refresh(m, barChart, false);

    }

    private float getBarScale(int count) {
        // The factor is 2/15, so 15 institutions give a scale of 2.0 and about 7.5 groups fit
        // across the screen, which the user then drags through.
        return count * 0.13333334f;
    }
}
