/*
 * Shows water quality for one reach: a horizontal list of its monitor points, the latest indicator
 * readings of the selected point, and a line chart of one indicator over a chosen period. The
 * reach comes from the fragment arguments. lazyLoad fetches the monitor list once the view exists
 * and the page is visible, and the first point then starts both the readings request and the chart
 * request. The source and report-type pickers set the shared fields source, reportType, timeMode
 * and selectedDate, which loadWaterQuality and loadChartData send to the server. The chart
 * response is kept in monitorData, so the indicator buttons can redraw without a new request.
 */
package project.jw.android.riverforpublic.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.MonitorListAdapter;
import project.jw.android.riverforpublic.bean.MonitorBean;
import project.jw.android.riverforpublic.bean.MonitorDataBean;
import project.jw.android.riverforpublic.bean.RowsBean;
import project.jw.android.riverforpublic.bean.WaterQualityBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.DateUtils;
import project.jw.android.riverforpublic.util.IndicatorColors;
import project.jw.android.riverforpublic.util.SampledXFormatter;

/**
 * 河道水质检测
 */
public class ReachQualityFragment3 extends Fragment implements View.OnClickListener {

    private SwipeRefreshLayout refreshLayout;
    private CustomTextView tvWaterQuality;
    private TextView tvGrade;
    private RecyclerView recyclerView;
    private TextView tvSectionName;
    private TextView tvSource;
    private TextView tvCOD;
    private TextView tvDoValue;
    private TextView tvTotalPhosphorus;
    private TextView tvAmmoniaNitrogen;
    private TextView tvPh;
    private TextView tvTransparency;
    private Spinner typeSpinner;
    private TextView tvType;
    private TextView tvTimeMode;
    private TextView tvTime;
    private TextView tvSearch;
    private LineChart lineChart;
    private TextView codButton;
    private TextView doButton;
    private TextView tpButton;
    private TextView nhButton;
    private TextView phButton;
    private TextView transButton;
    private LinearLayout ll_fragment_date_quality;

    private View rootView;
    private RowsBean reach;
    private String reachId;
    private String fromPage;
    /**
     * Id of the selected monitor point, sent with both the readings request and the chart request.
     * It stays empty until the monitor list returns a row or a row is tapped.
     */
    private String monitorId = "";

    private boolean viewCreated;
    private boolean visibleToUser;

    private MonitorListAdapter monitorAdapter;
    /**
     * Code of the chosen data source. updateSource maps the four tvSource labels to "0" through
     * "3". The code "0" switches the report types to the daily, monthly and yearly set, and it is
     * left out of the readings request.
     */
    private String source;

    private ArrayAdapter<String> spinnerAdapter;
    /**
     * Item sets for typeSpinner, chosen by source in initSpinner. The popup type list shown from
     * tvType comes from getTypeOptions instead.
     */
    String[] spinnerRealTimeItems = {"日报", "月报", "年报"};
    String[] spinnerSelfSamplingItems = {"最近六个月", "年报"};
    /**
     * Holds "date", "month", "year" or "half_year". It decides which list family
     * showIndicatorChart reads and whether updateDateList trims the x labels.
     */
    private String timeMode = "date";
    /**
     * Holds "1" to "5", set by updateReportType from tvType's label and sent as reportType with
     * the chart request. A yearly report gives "3" when source is "0" and "5" for any other
     * source.
     */
    private String reportType;
    /**
     * Sent as selectTime. Its format depends on the last writer: "yyyy-MM-dd" from
     * updateReportType and the spinner, "yyyy-MM" from changeMonth, and only the year from
     * changeYear.
     */
    private String selectedDate = "";
    @SuppressWarnings("FieldCanBeLocal")
    private String displayDate = "";
    /**
     * Holds the last parsed chart response. loadChartData assigns it before checking the result.
     * The indicator buttons redraw from it, and they do nothing while it is null.
     */
    private MonitorDataBean monitorData = null;
    /**
     * X-axis labels for the current chart, rebuilt by updateDateList. buildLineData also shortens
     * it when it drops an outlier, so the label at position i stays paired with entry i.
     */
    private List<String> dateList = new ArrayList<>();

    /**
     * 是否是用户刷新
     */
    private boolean userRefresh = false;
    /**
     * Set only by the search button. That path sends just the chart request, so the chart callback
     * alone stops the spinner and then clears this flag.
     */
    private boolean searchPressed = false;

    /**
     * Counts the two requests (water quality and chart) a user-started refresh waits for. It is
     * only counted down while userRefresh is true, and it is reset to 2 when a monitor point is
     * tapped or a source is picked.
     */
    private int requestCount = 2;

    public ReachQualityFragment3() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // The arguments must hold a serializable "reach" and may hold "from". A missing bundle or
        // reach throws here, because both are dereferenced without a check.
        rootView = inflater.inflate(R.layout.fragment_reach_quality_new, container, false);
        Bundle bundle = this.getArguments();
        reach = (RowsBean) bundle.getSerializable("reach");
        fromPage = bundle.getString("from");
        reachId = reach.getReachId();

        tvTime = (TextView) rootView.findViewById(R.id.tv_time);
        tvTime.setOnClickListener(this);
        // Today's date in "yyyy-MM-dd", so changeDay can split the label into three numbers.
        // source starts at "1", which matches the self-check label that a tapped row writes back.
        selectedDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        tvTime.setText(selectedDate);
        tvSectionName = (TextView) rootView.findViewById(R.id.tv_sectionName);
        tvSource = (TextView) rootView.findViewById(R.id.tv_source);
        tvSource.setOnClickListener(this);
        source = "1";

        // initChartViews must run after tvTime is found above, because updateReportType writes
        // tvTime's text and visibility.
        initMonitorList(rootView);
        initIndicatorViews(rootView);
        initChartViews(rootView);
        return rootView;
    }

    /**
     * Sets up pull-to-refresh and the monitor point row. The item click listener makes the tapped
     * point the target of both data requests.
     */
    private void initMonitorList(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_reach_quality);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // An empty adapter means the earlier list load returned nothing or failed, so the
                // list is fetched again. Otherwise only the readings and the chart are refetched
                // for the current monitorId. userRefresh is not set on this path, so the readings
                // callback alone stops the spinner.
                if (monitorAdapter.getItemCount() == 0) {
                    loadMonitorList(reachId);
                } else if (monitorAdapter.getItemCount() > 0) {
                    loadWaterQuality();
                    loadChartData();
                } else {
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                }
            }
        });

        TextView tvReachName = (TextView) view.findViewById(R.id.tv_reachName);
        tvReachName.setText(reach.getReachName());
        tvWaterQuality = (CustomTextView) view.findViewById(R.id.tv_water_quality);
        tvGrade = (TextView) view.findViewById(R.id.tv_grade);
        if (!TextUtils.isEmpty(reach.getGrade())) {
            tvGrade.setText(reach.getGrade());
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_monitor);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        monitorAdapter = new MonitorListAdapter();
        recyclerView.setAdapter(monitorAdapter);
        // A tap resets the source to self-check ("1") and the type to the recent-six-months option
        // before any request, so the readings and the chart ask for the same source. With
        // requestCount at 2 and userRefresh set, the spinner waits for both callbacks.
        monitorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                userRefresh = true;
                requestCount = 2;
                monitorAdapter.setSelectedPosition(position);
                monitorAdapter.notifyDataSetChanged();
                tvSectionName.setText(monitorAdapter.getItem(position).getMonitorPointName());
                monitorId = monitorAdapter.getItem(position).getWaterQualityMonitorId() + "";
                tvSource.setText("自检");
                source = "1";
                tvType.setText("最近六个月");
                getTypeOptions();
                // Reads the label set just above. "最近六个月" gives reportType "4" and timeMode
                // "half_year", and it hides the date controls, so selectedDate keeps its earlier
                // value.
                updateReportType();

                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(true);
                }
                loadWaterQuality();
                loadChartData();
            }
        });
    }

    private void initIndicatorViews(View view) {
        tvCOD = (TextView) view.findViewById(R.id.tv_COD);
        tvDoValue = (TextView) view.findViewById(R.id.tv_doValue);
        tvTotalPhosphorus = (TextView) view.findViewById(R.id.tv_totalPhosphorus);
        tvAmmoniaNitrogen = (TextView) view.findViewById(R.id.tv_ammoniaNitrogen);
        tvPh = (TextView) view.findViewById(R.id.tv_ph);
        tvTransparency = (TextView) view.findViewById(R.id.tv_transparency);
    }

    /**
     * initSpinner runs before tvType is found, which works because it only needs typeSpinner and
     * source. updateReportType needs tvType, tvTimeMode and tvTime, so it is called only after all
     * three are assigned.
     */
    private void initChartViews(View view) {
        typeSpinner = (Spinner) view.findViewById(R.id.spinner_type);
        initSpinner();
        tvType = (TextView) view.findViewById(R.id.tv_type);
        tvType.setOnClickListener(this);
        tvTimeMode = (TextView) view.findViewById(R.id.ll_time);
        tvSearch = (TextView) view.findViewById(R.id.tv_search);
        tvSearch.setOnClickListener(this);
        updateReportType();
        lineChart = (LineChart) view.findViewById(R.id.chart);
        // The chart holds a single data set with an empty label, so a legend would add nothing.
        lineChart.getLegend().setEnabled(false);

        codButton = (TextView) view.findViewById(R.id.tv_fragment_date_quality_cod);
        doButton = (TextView) view.findViewById(R.id.tv_fragment_date_quality_do);
        tpButton = (TextView) view.findViewById(R.id.tv_fragment_date_quality_tp);
        nhButton = (TextView) view.findViewById(R.id.tv_fragment_date_quality_nh);
        phButton = (TextView) view.findViewById(R.id.tv_fragment_date_quality_ph);
        transButton = (TextView) view.findViewById(R.id.tv_fragment_date_quality_trans);
        ll_fragment_date_quality = (LinearLayout) view.findViewById(R.id.ll_fragment_date_quality);

        // All six indicator buttons go to onClick, which maps them to the indices 0 to 5 of
        // showIndicatorChart.
        codButton.setOnClickListener(this);
        doButton.setOnClickListener(this);
        tpButton.setOnClickListener(this);
        nhButton.setOnClickListener(this);
        phButton.setOnClickListener(this);
        transButton.setOnClickListener(this);
    }

    /**
     * Writes each reading into its TextView, and IndicatorColors picks a text color from that same
     * string. The values are read before the context check, so a detached fragment leaves every
     * view unchanged.
     */
    private void updateWaterQuality(WaterQualityBean.RowsBean rowsBean) {
        String COD = rowsBean.getCod();
        String doValue = rowsBean.getDoValue();
        String ammoniaNitrogen = rowsBean.getAmmoniaNitrogen();
        String totalPhosphorus = rowsBean.getTotalPhosphorus();
        String phValue = rowsBean.getPhValue();
        String transparency = rowsBean.getTransparency();
        String redoxPotential = rowsBean.getRedoxPotential();
        String sense = rowsBean.getSense();

        Context context = getContext();
        if (context == null) {
            return;
        }
        tvCOD.setText(COD);
        tvCOD.setTextColor(IndicatorColors.getCodColor(context, COD));
        tvPh.setText(phValue);
        tvPh.setTextColor(IndicatorColors.getPhColor(context, phValue));
        tvTransparency.setText(transparency);
        tvTransparency.setTextColor(IndicatorColors.getTransparencyColor(context, transparency));
        tvDoValue.setText(doValue);
        tvDoValue.setTextColor(IndicatorColors.getDoColor(context, doValue));
        tvAmmoniaNitrogen.setText(ammoniaNitrogen);
        tvAmmoniaNitrogen.setTextColor(IndicatorColors.getAmmoniaNitrogenColor(context, ammoniaNitrogen));
        // An empty or null phosphorus value is shown as "暂无". The color call below gets
        // totalPhosphorus + "", so a null reaches IndicatorColors as the text "null".
        tvTotalPhosphorus.setText(TextUtils.isEmpty(totalPhosphorus) ? "暂无" : totalPhosphorus);
        tvTotalPhosphorus.setTextColor(IndicatorColors.getTotalPhosphorusColor(context, totalPhosphorus + ""));
    }

    /**
     * Replaces only the texts with "--". The text colors stay as the last updateWaterQuality left
     * them.
     */
    private void clearWaterQuality() {
        if (getContext() == null) {
            return;
        }
        tvCOD.setText("--");
        tvPh.setText("--");
        tvTransparency.setText("--");
        tvDoValue.setText("--");
        tvAmmoniaNitrogen.setText("--");
        tvTotalPhosphorus.setText("--");
    }

    /**
     * Enables every child and then disables the one at index, so the disabled button marks the
     * indicator on display. The child order in the layout must follow the indices from onClick: 0
     * DO, 1 total phosphorus, 2 COD, 3 ammonia nitrogen, 4 pH, 5 transparency.
     */
    private void updateTimeConditionStatus(int index) {
        for (int i = 0; i < ll_fragment_date_quality.getChildCount(); i++) {
            ll_fragment_date_quality.getChildAt(i).setEnabled(true);
        }
        ll_fragment_date_quality.getChildAt(index).setEnabled(false);
    }

    /**
     * Picks the item array for the current source. A source outside "0" to "3", or a missing
     * activity, keeps the previous adapter, or null on the first call. The listener mirrors
     * updateReportType but never sets reportType.
     */
    private void initSpinner() {
        switch (source) {
            case "0":
                if (getActivity() != null) {
                    spinnerAdapter = new ArrayAdapter<>(getActivity(), android.R.layout
                            .simple_spinner_dropdown_item, spinnerRealTimeItems);
                }
                break;
            case "1":
            case "2":
            case "3":
                if (getActivity() != null) {
                    spinnerAdapter = new ArrayAdapter<>(getActivity(), android.R.layout
                            .simple_spinner_dropdown_item, spinnerSelfSamplingItems);
                }
                break;
        }
        typeSpinner.setAdapter(spinnerAdapter);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For source "0", positions 0, 1 and 2 select the date, month and year modes. Each
                // one resets selectedDate to today's full date and shows today in the matching
                // shorter format.
                if ("0".equals(source)) {
                    switch (position) {
                        case 0:
                            timeMode = "date";
                            tvTimeMode.setVisibility(View.VISIBLE);
                            tvTime.setVisibility(View.VISIBLE);
                            selectedDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                            displayDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                            tvTime.setText(displayDate);
                            break;
                        case 1:
                            timeMode = "month";
                            tvTimeMode.setVisibility(View.VISIBLE);
                            tvTime.setVisibility(View.VISIBLE);
                            selectedDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                            displayDate = new SimpleDateFormat("yyyy-MM").format(new Date());
                            tvTime.setText(displayDate);
                            break;
                        case 2:
                            timeMode = "year";
                            tvTimeMode.setVisibility(View.VISIBLE);
                            tvTime.setVisibility(View.VISIBLE);
                            selectedDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                            displayDate = new SimpleDateFormat("yyyy").format(new Date());
                            tvTime.setText(displayDate);
                            break;
                    }
                } else {
                    // For the other sources, position 0 is the six-month mode and hides the date
                    // controls. Position 1 is the yearly mode and shows only the current year.
                    switch (position) {
                        case 0:
                            timeMode = "half_year";
                            tvTimeMode.setVisibility(View.GONE);
                            tvTime.setVisibility(View.GONE);
                            break;
                        case 1:
                            timeMode = "year";
                            tvTimeMode.setVisibility(View.VISIBLE);
                            tvTime.setVisibility(View.VISIBLE);
                            selectedDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                            displayDate = new SimpleDateFormat("yyyy").format(new Date());
                            tvTime.setText(displayDate);
                            break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void changeDate() {
        String[] split = selectedDate.split("-");
        int year = Integer.parseInt(split[0]);
        int monthOfYear = Integer.parseInt(split[1]) - 1;
        int dayOfMonth = Integer.parseInt(split[2]);
        if (getActivity() == null) {
            return;
        }
        DatePickerDialog mDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog
                .OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if (!view.isShown()) {
                    return;
                }
                selectedDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                switch (timeMode) {
                    case "date":
                        displayDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            Date parse = format.parse(selectedDate);
                            displayDate = format.format(parse);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "month":
                        displayDate = year + "-" + (monthOfYear + 1);
                        format = new SimpleDateFormat("yyyy-MM");
                        try {
                            Date parse = format.parse(selectedDate);
                            displayDate = format.format(parse);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "year":
                        displayDate = year + "";
                        format = new SimpleDateFormat("yyyy");
                        try {
                            Date parse = format.parse(selectedDate);
                            displayDate = format.format(parse);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        break;
                }
                tvTime.setText(displayDate);
            }
        }, year, monthOfYear, dayOfMonth);
        //通过mDatePicker.getDatePicker()获得DatePicker控件
        DatePicker datePicker = mDatePickerDialog.getDatePicker();
        datePicker.setCalendarViewShown(false);
        datePicker.setMaxDate(System.currentTimeMillis());
        mDatePickerDialog.show();
    }

    /**
     * Reads the year and month from tvTime's label, so the label must have at least two
     * hyphen-separated numbers. onClick disabled tvTime, and both callbacks enable it again.
     */
    void changeMonth() {
        String[] split = tvTime.getText().toString().split("-");
        int year = Integer.parseInt(split[0]);
        int month = Integer.parseInt(split[1]);

        if (getActivity() == null) {
            return;
        }
        DateUtils.showDatePicker(getActivity(), true, "", year, month, 1, new DateUtils
                .DatePickedCallback() {
            @Override
            public void onDatePicked(int year, int month, int day) {
                tvTime.setEnabled(true);
                // Pads the month to two digits, so month 3 gives year + "-03". selectedDate is
                // therefore "yyyy-MM" until updateReportType resets it.
                if (month < 10) {
                    selectedDate = year + "-0" + month;
                } else {
                    selectedDate = year + "-" + month;
                }
                tvTime.setText(selectedDate);
            }

            @Override
            public void onCancel() {
                tvTime.setEnabled(true);
            }
        }).hideMonthPicker();
    }

    /**
     * Needs a three-part label, which updateReportType writes for the daily type. Both callbacks
     * enable tvTime again after onClick disabled it.
     */
    void changeDay() {
        String[] split = tvTime.getText().toString().split("-");
        int year = Integer.parseInt(split[0]);
        int month = Integer.parseInt(split[1]);
        int date = Integer.parseInt(split[2]);

        if (getActivity() == null) {
            return;
        }
        DateUtils.showDatePickerDialog(getActivity(), DateUtils.TYPE_YEAR_MODE, "",
                year, month, date, new DateUtils.DatePickedCallback() {
                    @Override
                    public void onDatePicked(int year, int month, int day) {
                        tvTime.setEnabled(true);
                        // Pads the month and the day separately, so month 3 and day 7 give year +
                        // "-03-07", and month 11 and day 25 give year + "-11-25".
                        if (month < 10) {
                            if (day < 10) {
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
                        tvTime.setText(selectedDate);
                    }

                    @Override
                    public void onCancel() {
                        tvTime.setEnabled(true);
                    }
                });
    }

    /**
     * Takes only the year from the label, so it also works on the plain year label that the yearly
     * type shows. The month argument is the current Calendar.MONTH value.
     */
    void changeYear() {
        String[] split = tvTime.getText().toString().split("-");
        int year = Integer.parseInt(split[0]);
        int month = Calendar.getInstance().get(Calendar.MONTH);
        if (getActivity() == null) {
            return;
        }
        DateUtils.showDatePicker(getActivity(), true, "", year, month, 1, new DateUtils
                .DatePickedCallback() {
            @Override
            public void onDatePicked(int year, int month, int day) {
                tvTime.setEnabled(true);
                // selectedDate becomes just the year, and that is the value sent as selectTime
                // with a yearly report.
                selectedDate = year + "";
                tvTime.setText(selectedDate);
            }

            @Override
            public void onCancel() {
                tvTime.setEnabled(true);
            }
        }).hideDayPicker();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Marks the view as ready. Loading still waits for the visibility hint, which lazyLoad
        // checks.
        viewCreated = true;
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            visibleToUser = true;
            lazyLoad();
        } else {
            visibleToUser = false;
        }
    }

    /**
     * Starts the first load only when the view exists and the page is visible, then clears both
     * flags. Later hints therefore reload nothing until a new view is created and onViewCreated
     * sets viewCreated again.
     */
    private void lazyLoad() {
        if (viewCreated && visibleToUser) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(true);
            }
            loadMonitorList(reachId);

            // Only the "ReachInformationActivity" caller forces source "1". This happens after the
            // list request has been issued, and the list request itself sends no source.
            if (!TextUtils.isEmpty(fromPage)) {
                if ("ReachInformationActivity".equals(fromPage)) {
                    source = "1";
                }
            }
            viewCreated = false;
            visibleToUser = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Counts down the requests that a user action waits for. From 2, the first callback leaves it
     * at 1 and the spinner keeps going. The second brings it to 0, which stops the spinner and
     * clears userRefresh. A further callback only pushes it lower, which still counts as done.
     */
    private void finishPendingRequest() {
        requestCount--;
        if (requestCount <= 0) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            userRefresh = false;
        }
    }

    /**
     * Fetches the reach's monitor points with a GET tagged "requestMonitorList", so onDestroy can
     * cancel it.
     */
    private void loadMonitorList(String reachId) {
        String url = ApiUrls.zhihuiServerAltUrl + "waterQualityMonitorAction!commJsonQueryList.action";
        OkHttpUtils.get()
                .url(url)
                .tag("requestMonitorList")
                .addParams("waterQualityMonitor.reach.reachId", reachId)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                MonitorBean monitorBean = gson.fromJson(response, MonitorBean.class);
                if ("success".equals(monitorBean.getResult())) {
                    List<MonitorBean.RowsBean> rowsBean = monitorBean.getRows();
                    if (rowsBean != null && rowsBean.size() != 0) {
                        // addData appends to the rows already there, which is why onRefresh calls
                        // this method only while the adapter is empty. The first returned row
                        // becomes the selected monitor.
                        monitorAdapter.addData(rowsBean);
                        monitorAdapter.notifyDataSetChanged();
                        tvSectionName.setText(rowsBean.get(0).getMonitorPointName());
                        monitorId = rowsBean.get(0).getWaterQualityMonitorId() + "";
                        // The readings and the chart are requested together for the first point.
                        // userRefresh is normally false at this stage, so the readings callback
                        // ends the spinner.
                        loadWaterQuality();
                        loadChartData();
                    } else {
                        // With no points there are no follow-up requests to stop the spinner, so
                        // it is stopped here.
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                        tvSectionName.setText("暂无监测点");
                    }
                } else {
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                    AppUtils.handleRequestError(MyApp.getAppContext(), monitorBean.getMessage());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                Toast.makeText(MyApp.getAppContext(), "网络异常", Toast.LENGTH_SHORT).show();
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Requests a single readings record (page 1, one row) for the selected point and reach. The
     * first row fills the six indicators and the category badge.
     */
    private void loadWaterQuality() {
        // Syncs source from tvSource's label first, so a pull-to-refresh sends the same source
        // that the label shows.
        updateSource();
        String url = ApiUrls.zhihuiServerAltUrl + "waterQualityRecordAction!commJsonQueryList.action";
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("rows", "1");
        params.put("waterQualityRecord.waterQualityMonitor.waterQualityMonitorId", monitorId);
        params.put("waterQualityRecord.reach.reachId", reachId);
        // Both "0" and empty leave out the source filter, so real-time readings are not filtered
        // by source.
        if (!TextUtils.isEmpty(source) && !"0".equals(source)) {
            params.put("waterQualityRecord.source", source);
        }

        OkHttpUtils.post()
                .tag("requestWaterQuality")
                .url(url)
                .params(params)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                WaterQualityBean waterQualityBean = AppUtils.fromJsonOrNull(response, WaterQualityBean.class);
                // A body that is empty or not JSON only clears the fields.
                if (waterQualityBean == null) {
                    showCategory("");
                    clearWaterQuality();
                } else if ("success".equals(waterQualityBean.getResult())) {
                    List<WaterQualityBean.RowsBean> rowsBean = waterQualityBean.getRows();
                    if (rowsBean != null && rowsBean.size() != 0) {
                        WaterQualityBean.RowsBean rowsBean1 = rowsBean.get(0);
                        updateWaterQuality(rowsBean1);
                        String category = rowsBean1.getCategory();
                        showCategory(category);
                    } else {
                        showCategory("");
                        clearWaterQuality();
                    }
                } else {
                    AppUtils.handleRequestError(MyApp.getAppContext(), waterQualityBean.getMessage());
                }
                // Under a user action this callback counts toward requestCount. Otherwise it alone
                // ends the spinner, as on the first load and on pull-to-refresh.
                if (userRefresh) {
                    finishPendingRequest();
                } else {
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                } else if (!"Canceled".equalsIgnoreCase(e.getMessage())) {
                    Toast.makeText(MyApp.getAppContext(), "网络异常", Toast.LENGTH_SHORT).show();
                }

                showCategory("");
                clearWaterQuality();
                if (userRefresh) {
                    finishPendingRequest();
                } else {
                    if (refreshLayout != null) {
                        refreshLayout.setRefreshing(false);
                    }
                }
            }
        });
    }

    /**
     * An empty category hides the badge, and any other text is shown as it is. The color resource
     * is looked up for every category, including the empty one, but it is applied only while a
     * context is attached.
     */
    private void showCategory(String category) {
        if (!TextUtils.isEmpty(category)) {
            tvWaterQuality.setVisibility(View.VISIBLE);
            if ("干河".equals(category)) {
                tvWaterQuality.setText(category);
            } else if ("施工".equals(category)) {
                tvWaterQuality.setText(category);
            } else {
                tvWaterQuality.setText(category);
            }
        } else {
            tvWaterQuality.setVisibility(View.GONE);
        }
        int categoryColorRes = AppUtils.getQualityColorRes(category);
        if (getContext() != null) {
            tvWaterQuality.setSolidColor(ContextCompat.getColor(getContext(), categoryColorRes));
        }
    }

    /**
     * Shows the options in a popup list under the tapped TextView and dims the window to 0.8
     * alpha. Dismissing the popup restores full alpha and enables the TextView again, which
     * onClick disabled to stop a second popup from opening.
     */
    private void showSpinnerList(final TextView textView, final List<String> list) {
        View layout = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView listView = (ListView) layout.findViewById(R.id.lv_classify);
        if (getContext() == null) {
            return;
        }
        listView.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, list));

        final PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        if (getActivity() != null) {
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 0.8f;
            getActivity().getWindow().setAttributes(lp);
        }

        popupWindow.setAnimationStyle(R.style.popupWindow);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

        popupWindow.showAsDropDown(textView);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (getActivity() != null) {
                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 1f;
                    getActivity().getWindow().setAttributes(lp);
                }
                textView.setEnabled(true);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen label is written back first, because updateReportType and
                // updateSource both work from the TextView's text.
                String item = list.get(position);
                textView.setText(item);
                switch (textView.getId()) {
                    case R.id.tv_type:
                        updateReportType();
                        break;
                    case R.id.tv_source:
                        // A source change refreshes both requests. updateSource runs before
                        // loadWaterQuality so the new code is sent. tvType is reset and
                        // updateReportType runs before loadChartData so reportType, timeMode and
                        // selectedDate fit the new source. For example, "实时监测" gives source "0",
                        // type "日报", reportType "1", timeMode "date" and today's date.
                        userRefresh = true;
                        requestCount = 2;
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(true);
                        }
                        updateSource();
                        loadWaterQuality();

                        //更新报表
                        if (source.equals("0")) {
                            tvType.setText("日报");
                        } else {
                            tvType.setText("最近六个月");
                        }
                        getTypeOptions();
                        updateReportType();
                        loadChartData();
                        break;
                }
                // Dismissing the popup triggers the listener above, which restores the window
                // alpha and enables the TextView again.
                popupWindow.dismiss();
            }
        });
    }

    /**
     * The labels must equal the cases in updateSource exactly, since that method switches on
     * tvSource's text. Their order gives the codes "0" to "3".
     */
    public List<String> getSourceOptions() {
        List<String> list = new ArrayList<>();
        list.add("实时监测");
        list.add("自检");
        list.add("镇街抽检");
        list.add("区级抽检");
        return list;
    }

    /**
     * A label matching no case leaves source unchanged.
     */
    private void updateSource() {
        switch (tvSource.getText().toString()) {
            case "实时监测":
                source = "0";
                break;
            case "自检":
                source = "1";
                break;
            case "镇街抽检":
                source = "2";
                break;
            case "区级抽检":
                source = "3";
                break;
        }
    }

    /**
     * Source "0" offers the daily, monthly and yearly types, and any other source offers the
     * six-month and yearly types. Each label must match a case in updateReportType.
     */
    public List<String> getTypeOptions() {
        List<String> list = new ArrayList<>();
        if (source.equals("0")) {
            list.add("日报");
            list.add("月报");
            list.add("年报");
            return list;
        } else {
            list.add("最近六个月");
            list.add("年报");
        }
        return list;
    }

    /**
     * Each dated type resets selectedDate to today's full date, even the monthly and yearly types
     * whose label shows a shorter form. A picker must run afterwards to choose another period. A
     * label matching no case changes nothing.
     */
    private void updateReportType() {
        switch (tvType.getText().toString()) {
            case "日报":
                reportType = "1";
                timeMode = "date";
                tvTimeMode.setVisibility(View.VISIBLE);
                tvTimeMode.setText("日期:");
                tvTime.setVisibility(View.VISIBLE);
                selectedDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                displayDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                tvTime.setText(displayDate);
                break;
            case "月报":
                reportType = "2";
                timeMode = "month";
                tvTimeMode.setVisibility(View.VISIBLE);
                tvTimeMode.setText("月份:");
                tvTime.setVisibility(View.VISIBLE);
                selectedDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                displayDate = new SimpleDateFormat("yyyy-MM").format(new Date());
                tvTime.setText(displayDate);
                break;
            case "年报":
                if ("0".equals(source)) {
                    reportType = "3";
                } else {
                    reportType = "5";
                }
                timeMode = "year";
                tvTimeMode.setVisibility(View.VISIBLE);
                tvTimeMode.setText("年份:");
                tvTime.setVisibility(View.VISIBLE);
                selectedDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                displayDate = new SimpleDateFormat("yyyy").format(new Date());
                tvTime.setText(displayDate);
                break;
            case "最近六个月":
                reportType = "4";
                timeMode = "half_year";
                tvTimeMode.setVisibility(View.GONE);
                tvTime.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Shows a waiting placeholder, then requests the series for the selected point, source, report
     * type and selectTime. The request carries the session cookie header and uses 30-second
     * timeouts.
     */
    private void loadChartData() {
        lineChart.clear();
        lineChart.setNoDataText("请稍后...");
        lineChart.invalidate();

        String url = ApiUrls.zhihuiServerAltUrl + "waterQualityRecordAction!commJsonWaterQualityList.action";
        OkHttpUtils.get()
                .tag("requestChartData")
                .addHeader("cookie", AppUtils.getCookieHeader())
                .url(url)
                .addParams("waterQualityMonitorId", monitorId)
                .addParams("waterQualityRecord.source", source)
                .addParams("selectTime", selectedDate)
                .addParams("reportType", reportType)
                .build()
                .connTimeOut(30000)
                .readTimeOut(30000)
                .writeTimeOut(30000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        monitorData = gson.fromJson(response, MonitorDataBean.class);
                        // On success the chart opens on index 0, the DO series. Any other result
                        // leaves monitorData holding the parsed body and shows the no-content
                        // text.
                        if (monitorData != null && monitorData.getResult().equals("success")) {
                            showIndicatorChart(0);
                        } else {
                            lineChart.setNoDataText("没有内容");
                            lineChart.invalidate();
                        }
                        // Enables the search button again, which onClick disabled while the
                        // request was running.
                        tvSearch.setEnabled(true);
                        if (searchPressed) {
                            if (refreshLayout != null) {
                                refreshLayout.setRefreshing(false);
                            }
                            searchPressed = false;
                        }
                        // Counts toward requestCount only under a user action. On the first load
                        // or on pull-to-refresh, the readings callback handles the spinner
                        // instead.
                        if (userRefresh) {
                            finishPendingRequest();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // monitorData is not touched here, so the indicator buttons still redraw
                        // the previous response.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "网络异常", Toast.LENGTH_SHORT).show();
                        }
                        lineChart.clear();
                        lineChart.setNoDataText("没有内容");
                        lineChart.invalidate();

                        tvSearch.setEnabled(true);
                        if (searchPressed) {
                            searchPressed = false;
                            if (refreshLayout != null) {
                                refreshLayout.setRefreshing(false);
                            }
                        }
                        if (userRefresh) {
                            finishPendingRequest();
                        }
                    }
                });
    }

    /**
     * Chooses the y and x lists for the indicator at index. The date mode uses the date lists and
     * the month mode uses the month lists. Both "year" and "half_year" fall through to the year
     * lists. dateList is rebuilt before drawLineChart because buildLineData reads it.
     */
    private void showIndicatorChart(int index) {
        List<String> yValueList = new ArrayList<>();
        List<String> xValueList = new ArrayList<>();

        switch (index) {
            case 0:
                if (timeMode.equals("date")) {
                    yValueList = monitorData.getListDateDoValue();
                    xValueList = monitorData.getListData();
                } else if (timeMode.equals("month")) {
                    yValueList = monitorData.getListMonthDoValue();
                    xValueList = monitorData.getListMonthData();
                } else {
                    yValueList = monitorData.getListYearDoValue();
                    xValueList = monitorData.getListYearData();
                }
                break;
            case 1:
                if (timeMode.equals("date")) {
                    yValueList = monitorData.getListDateTotalPhosphorus();
                    xValueList = monitorData.getListData();
                } else if (timeMode.equals("month")) {
                    yValueList = monitorData.getListMonthTotalPhosphorus();
                    xValueList = monitorData.getListMonthData();
                } else {
                    yValueList = monitorData.getListYearTotalPhosphorus();
                    xValueList = monitorData.getListYearData();
                }
                break;
            case 2:
                if (timeMode.equals("date")) {
                    yValueList = monitorData.getListDateCod();
                    xValueList = monitorData.getListData();
                } else if (timeMode.equals("month")) {
                    yValueList = monitorData.getListMonthCod();
                    xValueList = monitorData.getListMonthData();
                } else {
                    yValueList = monitorData.getListYearCod();
                    xValueList = monitorData.getListYearData();
                }
                break;
            case 3:
                if (timeMode.equals("date")) {
                    yValueList = monitorData.getListDateAmmoniaNitrogen();
                    xValueList = monitorData.getListData();
                } else if (timeMode.equals("month")) {
                    yValueList = monitorData.getListMonthAmmoniaNitrogen();
                    xValueList = monitorData.getListMonthData();
                } else {
                    yValueList = monitorData.getListYearAmmoniaNitrogen();
                    xValueList = monitorData.getListYearData();
                }
                break;
            case 4:
                if (timeMode.equals("date")) {
                    yValueList = monitorData.getListDatePhValue();
                    xValueList = monitorData.getListData();
                } else if (timeMode.equals("month")) {
                    yValueList = monitorData.getListMonthPhValue();
                    xValueList = monitorData.getListMonthData();
                } else {
                    yValueList = monitorData.getListYearPhValue();
                    xValueList = monitorData.getListYearData();
                }
                break;
            case 5:
                if (timeMode.equals("date")) {
                    yValueList = monitorData.getListDateTransparency();
                    xValueList = monitorData.getListData();
                } else if (timeMode.equals("month")) {
                    yValueList = monitorData.getListMonthTransparency();
                    xValueList = monitorData.getListMonthData();
                } else {
                    yValueList = monitorData.getListYearTransparency();
                    xValueList = monitorData.getListYearData();
                }
                break;
        }
        updateTimeConditionStatus(index);
        updateDateList(xValueList);
        drawLineChart(yValueList);
    }

    /**
     * Clears the chart and resets the axis limits, so a fixed maximum from the previous indicator
     * does not cap the new data.
     */
    private void drawLineChart(List<String> yValueList) {
        lineChart.clear();

        YAxis leftYAxis = lineChart.getAxisLeft();
        leftYAxis.resetAxisMinimum();
        leftYAxis.resetAxisMaximum();

        if (yValueList == null || yValueList.size() == 0) {
            lineChart.setNoDataText("没有内容");
            lineChart.invalidate();
            return;
        }
        LineData lineData = buildLineData(yValueList);
        if (lineData == null || dateList == null) {
            lineChart.setNoDataText("没有内容");
            lineChart.invalidate();
            return;
        }

        // styleChart sets the data, and only then can the left axis report a maximum derived from
        // it. That is why the maximum is rounded after this call.
        styleChart(lineChart, lineData, (ArrayList<String>) dateList, -1);
        leftYAxis.setAxisMinimum(0);

        // Rounds the maximum up to a multiple of 5 for values of 5 and above: 12 gives (12/5+1)*5
        // = 15, and 10 gives 15. A value of 0 gives 1, 1 gives 2, and 2 to 4 give 5. Any other
        // value under 5 keeps the maximum derived from the data.
        int yMax = (int) leftYAxis.getAxisMaximum();
        if (yMax < 5) {
            switch (yMax) {
                case 1:
                    leftYAxis.setAxisMaximum(2);
                    break;
                case 0:
                    leftYAxis.setAxisMaximum(1);
                    break;
                case 2:
                case 3:
                case 4:
                    leftYAxis.setAxisMaximum(5);
                    break;
            }
        } else {
            yMax = (yMax / 5 + 1) * 5;
            leftYAxis.setAxisMaximum(yMax);
        }

        // Keeps the first and last x labels inside the chart, and the extra offsets leave room at
        // both edges.
        lineChart.getXAxis().setAvoidFirstLastClipping(true);

        lineChart.setExtraRightOffset(25f);
        lineChart.setExtraLeftOffset(5f);
        lineChart.invalidate();
    }

    /**
     * Copies the x labels into dateList. In month mode each label keeps only what follows its
     * first hyphen, so "<year>-07" becomes "07". A null or empty list leaves dateList empty.
     */
    private void updateDateList(List<String> xValueList) {
        dateList.clear();
        if (xValueList == null || xValueList.isEmpty()) {
            return;
        }
        if (timeMode.equals("month")) {
            for (int i = 0; i < xValueList.size(); i++) {
                String date = xValueList.get(i);
                String value = date.substring(date.indexOf("-") + 1);
                dateList.add(value);
            }
        } else {
            dateList.addAll(xValueList);
        }
    }

    /**
     * Applies the shared look: no touch, drag or zoom, a light grid background, x labels at the
     * bottom, and no right axis. Setting the x maximum to the label count minus 1 makes the
     * entries 0 to n-1 span the full width.
     */
    public static void styleChart(LineChart chart, LineData lineData, List<String> xLabels, int displayDataIndex) {
        //是否显示边界
        chart.setDrawBorders(false);

        Description description = new Description();
        description.setText("");
        chart.setDescription(description);
        //没有数据的时候显示的文字
        chart.setNoDataText("无内容");

        //设置数据样式
        lineData.setValueTextSize(9f);
        lineData.setHighlightEnabled(false);

        chart.setDrawGridBackground(true);
        //设置背景网格的颜色
        chart.setGridBackgroundColor(0xfff8f8f8);
        //设置是否可以触摸
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setPinchZoom(false);
        //动画时间/毫秒
        chart.animateX(500);

        //   Ｘ坐标轴
        XAxis xAxis = chart.getXAxis();
        //底部显示
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setLabelRotationAngle(0f);
        xAxis.setAxisLineColor(0xffd8d8d8);
        xAxis.setAxisMaximum(xLabels.size() - 1);
        xAxis.setLabelCount(xLabels.size() - 1, false);
        // This call replaces the count set by the call just above. SampledXFormatter turns each x
        // index into a label from xLabels.
        xAxis.setLabelCount(1);
        SampledXFormatter sampledXFormatter = new SampledXFormatter(xLabels);
        xAxis.setValueFormatter(sampledXFormatter);

        //        Y轴（左）
        YAxis leftYAxis = chart.getAxisLeft();
        // Shows at most one decimal place on the left axis, so 2.0 shows as "2" and 2.5 as "2.5".
        final DecimalFormat mFormat = new DecimalFormat("#0.#");
        leftYAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase yAxis) {
                return mFormat.format(value);
            }
        });

        leftYAxis.setAxisLineColor(0xffd8d8d8);
        leftYAxis.setGridColor(0xffd8d8d8);
        leftYAxis.setGridLineWidth(0.5f);
        //设置坐标数量
        leftYAxis.setLabelCount(6, true);

        //        Y轴（右）
        chart.getAxisRight().setEnabled(false);

        chart.setData(lineData);
        //刷新图表
        chart.invalidate();
    }

    /**
     * Wraps the entries in one styled data set with an empty label: a thin line, hollow circles
     * and a light fill under the curve.
     */
    public static LineData createLineData(ArrayList<Entry> vals) {
        //y轴的数据
        LineDataSet lineDataSet = new LineDataSet(vals, "");
        //连线的粗细
        lineDataSet.setLineWidth(1f);
        //点的大小
        lineDataSet.setCircleRadius(3f);
        lineDataSet.setFillColor(Color.argb(28, 3, 155, 255));
        //填充曲线下方的区域
        lineDataSet.setDrawFilled(true);
        lineDataSet.setColor(0xff515151);
        //设置点外侧的圈的颜色
        lineDataSet.setCircleColor(0xff0391ee);
        //设置点圈之间的颜色
        lineDataSet.setCircleColorHole(Color.WHITE);
        lineDataSet.setDrawCircleHole(true);
        lineDataSet.setDrawValues(true);

        LineData mlineData = new LineData(lineDataSet);
        return mlineData;
    }

    @Nullable
    private LineData buildLineData(List<String> yValueList) {
        ArrayList<Entry> yVals = new ArrayList<>();
        List<String> yList = new ArrayList<>();
        yList.addAll(yValueList);

        int dataGroupCount = yList.size();
        if (dateList != null) {
            dataGroupCount = dataGroupCount >= dateList.size() ? dateList.size() : dataGroupCount;
        }
        if (dataGroupCount == 0) {
            return null;
        }
        int index = 0;
        for (int i = 0; i < dataGroupCount; i++) {
            // A value that cannot be parsed stays 0 and is plotted as 0.
            float value = 0;
            String s = yList.get(i);
            try {
                value = Float.parseFloat(s);
            } catch (NumberFormatException nfe) {
            }
            // 过大的异常值连同其日期一起剔除
            if (value > 100000000) {
                dateList.remove(i);
                yList.remove(i);
                i--;
                index--;
                dataGroupCount--;
            } else {
                yVals.add(new Entry(index, value));
            }
            index++;
        }
        // Point values are hidden, because buildLineData turns off drawing of values after
        // createLineData has turned it on.
        LineData pie = createLineData(yVals);
        pie.setDrawValues(false);
        return pie;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_type:
                tvType.setEnabled(false);
                showSpinnerList(tvType, getTypeOptions());
                break;
            case R.id.tv_time:
                tvTime.setEnabled(false);
                // Maps the report type to a picker: daily to changeDay, monthly to changeMonth,
                // yearly to changeYear. The six-month type opens no picker, and tvTime is hidden
                // in that mode.
                int flag = -1;
                String x = tvType.getText().toString();
                switch (x) {
                    case "日报":
                        flag = 0;
                        break;
                    case "月报":
                        flag = 1;
                        break;
                    case "年报":
                        flag = 2;
                        break;
                }
                switch (flag) {
                    case 0:
                        changeDay();
                        break;
                    case 1:
                        changeMonth();
                        break;
                    case 2:
                        changeYear();
                        break;
                }
                break;
            case R.id.tv_search:
                // Search sends only the chart request, with the current type and date, and
                // searchPressed lets that callback stop the spinner.
                searchPressed = true;
                tvSearch.setEnabled(false);
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(true);
                }
                loadChartData();
                break;
            case R.id.tv_source:
                tvSource.setEnabled(false);
                showSpinnerList(tvSource, getSourceOptions());
                break;
            case R.id.tv_fragment_date_quality_do:
                // Each indicator button redraws from the stored response without a request, once
                // one has arrived.
                if (monitorData != null) {
                    showIndicatorChart(0);
                }
                break;
            case R.id.tv_fragment_date_quality_tp:
                if (monitorData != null) {
                    showIndicatorChart(1);
                }
                break;
            case R.id.tv_fragment_date_quality_cod:
                if (monitorData != null) {
                    showIndicatorChart(2);
                }
                break;
            case R.id.tv_fragment_date_quality_nh:
                if (monitorData != null) {
                    showIndicatorChart(3);
                }
                break;
            case R.id.tv_fragment_date_quality_ph:
                if (monitorData != null) {
                    showIndicatorChart(4);
                }
                break;
            case R.id.tv_fragment_date_quality_trans:
                if (monitorData != null) {
                    showIndicatorChart(5);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the three requests by their tags. Cancelled calls end in onError, where the
        // readings callback shows no toast for the "Canceled" message.
        OkHttpUtils.getInstance().cancelTag("requestMonitorList");
        OkHttpUtils.getInstance().cancelTag("requestWaterQuality");
        OkHttpUtils.getInstance().cancelTag("requestChartData");
    }
}
