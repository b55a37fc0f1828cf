/*
 * Shows the newest water-quality record for one river reach or one record, lets the user pick a
 * report period and date, and talks to a child chart fragment and other listeners through EventBus
 * messages. onCreateView reads the reach code, record id, source and reach bean from the
 * arguments. initViews then binds the views, adds the child fragment once, builds the period
 * spinner and starts the first load. loadWaterQuality posts a one-row query, and its callback
 * fills the indicator fields through showQuality or empties them through clearQuality. The
 * spinner, the date picker and a "selectSource" message all change the shared timeType, timeValue
 * and timeDisplay fields or the source, and then post "updateWaterQuality" or reload. onDestroy
 * unregisters from EventBus and cancels the tagged requests.
 */
package project.jw.android.riverforpublic.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.RowsBean;
import project.jw.android.riverforpublic.bean.WaterQualityBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.IndicatorColors;
import project.jw.android.riverforpublic.util.MessageEvent;

/**
 * 河段水质信息
 */
public class ReachQualityFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    /**
     * Empty when no reach is given: the chart link is then hidden and loadWaterQuality filters by
     * recordId instead of by reach.
     */
    private String reachCode = "";
    private String reachName;
    private RowsBean reachBean;
    /**
     * The value "-1" means no record filter is added to the query.
     */
    private String recordId;
    /**
     * One of "date", "month", "year" or "half_year"; it is sent as the "type" value of each
     * "updateWaterQuality" message.
     */
    private String timeType = "date";
    /**
     * Always a full year-month-day string, even in month and year mode, because showDatePicker
     * splits it on dashes and reads three parts.
     */
    private String timeValue = "";
    /**
     * The text shown in timeText, cut to the chosen period, such as only the year in year mode.
     */
    private String timeDisplay = "";
    private ArrayAdapter<String> spinnerAdapter;
    private TextView codText;
    private TextView doValueText;
    private TextView totalPhosphorusText;
    private TextView ammoniaNitrogenText;
    private TextView phText;
    private TextView transparencyText;
    private TextView timeText;
    private TextView senseText;
    private TextView redoxPotentialText;
    private SwipeRefreshLayout refreshLayout;
    /**
     * True from the start of a request until its callback ends, on success and on error alike.
     */
    private boolean loading;
    private Spinner typeSpinner;
    private TextView timeLayout;
    private LinearLayout chartLayout;
    private TextView lookChartText;
    /**
     * "0" selects the day/month/year labels and "1" to "3" the period labels; it is sent to the
     * server only when it is neither empty nor "0".
     */
    private String dataSource = "";
    /**
     * Spinner positions 0, 1 and 2 map to the "date", "month" and "year" cases in onItemSelected.
     */
    String[] dayMonthYearLabels = {"日报", "月报", "年报"};
    /**
     * Position 0 maps to "half_year" and position 1 to "year" for sources other than "0".
     */
    String[] periodLabels = {"最近六个月", "年报"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_reach_quality_detail_new, container, false);
        // 获取参数
        Bundle arguments = getArguments();
        reachCode = arguments.getString("code");
        recordId = arguments.getString("recordId");
        dataSource = arguments.getString("source");
        reachBean = (RowsBean) arguments.getSerializable("rowsBean");
        // The bean must be in the arguments, because it is read here at once and its reach id
        // later filters the query.
        reachName = reachBean.getReachName();
        // 初始化
        initViews(rootView);
        // 默认日期
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        // Sets today in yyyy-MM-dd form, the same form showDatePicker parses into year, month and
        // day.
        timeValue = f.format(new Date());
        timeText.setText(timeValue);

        // 注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // The check is needed because EventBus throws if the same subscriber is registered
            // twice.
            EventBus.getDefault().register(this);
        }
        return rootView;
    }


    private void initViews(View rootView) {
        // 初始化view
        codText = rootView.findViewById(R.id.tv_COD);
        doValueText = rootView.findViewById(R.id.tv_doValue);
        totalPhosphorusText = rootView.findViewById(R.id.tv_totalPhosphorus);
        ammoniaNitrogenText = rootView.findViewById(R.id.tv_ammoniaNitrogen);
        phText = rootView.findViewById(R.id.tv_ph);
        transparencyText = rootView.findViewById(R.id.tv_transparency);
        senseText = rootView.findViewById(R.id.tv_sense);
        redoxPotentialText = rootView.findViewById(R.id.tv_redOxPotential);


        // 下拉刷新
        refreshLayout = rootView.findViewById(R.id.srl_reach_quality);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down refresh reloads the record; the chart is asked to refresh only once
                // the user has opened it.
                loadWaterQuality(reachCode);
                // 更新图表
                if (chartLayout.getVisibility()==View.VISIBLE){
                    MessageEvent messageEvent = new MessageEvent("onRefresh");
                    EventBus.getDefault().post(messageEvent);
                }

            }
        });
        // 设置NH3下角标
        TextView textView = rootView.findViewById(R.id.tv_nh);
        // The two-argument Html.fromHtml overload exists only from API 24, so older devices use
        // the single-argument form; both render the 3 as a subscript.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml("NH<sub>3</sub>-N(mg/L)", Html.FROM_HTML_MODE_LEGACY));
        } else {
            textView.setText(Html.fromHtml("NH<sub>3</sub>-N(mg/L)"));
        }
        // 显示/隐藏图表
        chartLayout = rootView.findViewById(R.id.ll_chart);
        lookChartText = rootView.findViewById(R.id.tv_look_chart);
        lookChartText.setOnClickListener(this);
        // 没有河段编码时隐藏查看图表入口
        if (TextUtils.isEmpty(reachCode)) {
            // With no reach code there is nothing to chart, so the link that opens the chart is
            // removed.
            lookChartText.setVisibility(View.GONE);
        }


        // 动态加载图表
        DateQualityFragment dateQualityFragment = new DateQualityFragment();
        // The child fragment is added only when the container does not already hold one. The
        // "updateWaterQuality" and "onRefresh" events posted here carry its query parameters.
        if (getChildFragmentManager().findFragmentById(R.id.frame_fragment) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.frame_fragment, dateQualityFragment).commit();
        }
        // time选择器
        timeLayout = rootView.findViewById(R.id.ll_time);
        timeText = rootView.findViewById(R.id.tv_time);
        timeText.setOnClickListener(this);
        // 数据周期选择器
        typeSpinner = rootView.findViewById(R.id.spinner_type);
        // Runs after timeLayout and timeText are bound, because the spinner listener shows, hides
        // and sets them.
        initSpinner(rootView);

        // 初始化水质检测数据
        loadWaterQuality(reachCode);

    }

    /**
     * Picks the label set from dataSource and installs the listener that maps each position to
     * timeType and a default date. For a source outside "0" to "3", spinnerAdapter keeps its
     * earlier value.
     */
    private void initSpinner(final View rootView) {
        switch (dataSource) {
            case "0":
                spinnerAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, dayMonthYearLabels);
                break;
            case "1":
            case "2":
            case "3":
                spinnerAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, periodLabels);
                break;
            default:
                break;
        }
        typeSpinner.setAdapter(spinnerAdapter);

        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Source "0" offers day, month and year reports. Each case resets the date to
                // today, but only the display text is cut to the period.
                if ("0".equals(dataSource)) {
                    switch (position) {
                        case 0:// 日
                            timeType = "date";
                            timeLayout.setVisibility(View.VISIBLE);
                            timeText.setVisibility(View.VISIBLE);
                            timeValue = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                            timeDisplay = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                            timeText.setText(timeDisplay);
                            break;
                        case 1:// 月
                            timeType = "month";
                            timeLayout.setVisibility(View.VISIBLE);
                            timeText.setVisibility(View.VISIBLE);
                            // The month case still stores a full date in timeValue, so the date
                            // picker can split it later; only timeDisplay drops the day.
                            timeValue = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                            timeDisplay = new SimpleDateFormat("yyyy-MM").format(new Date());
                            timeText.setText(timeDisplay);
                            break;
                        case 2: // 年
                            timeType = "year";
                            timeLayout.setVisibility(View.VISIBLE);
                            timeText.setVisibility(View.VISIBLE);
                            timeValue = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                            timeDisplay = new SimpleDateFormat("yyyy").format(new Date());
                            timeText.setText(timeDisplay);
                            break;
                    }
                } else {// 其它
                    // Other sources offer the last six months or a yearly report.
                    switch (position) {
                        case 0:// 最近六个月
                            timeType = "half_year";
                            // The six-month view needs no date, so the time row is hidden and
                            // timeValue keeps its last value.
                            timeLayout.setVisibility(View.GONE);
                            timeText.setVisibility(View.GONE);
                            break;
                        case 1:// 年报
                            timeType = "year";
                            timeLayout.setVisibility(View.VISIBLE);
                            timeText.setVisibility(View.VISIBLE);
                            timeValue = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                            timeDisplay = new SimpleDateFormat("yyyy").format(new Date());
                            timeText.setText(timeDisplay);
                            break;
                    }
                }

                // 更新曲线数据
                HashMap<String, String> dateMap = new HashMap<>();
                // Posted after every selection, carrying code, time, type and source for any
                // subscriber that redraws the curve.
                dateMap.put("code", reachCode);
                dateMap.put("time", timeValue);
                dateMap.put("type", timeType);
                dateMap.put("source", dataSource);
                MessageEvent messageEvent = new MessageEvent("updateWaterQuality");
                messageEvent.setData(dateMap);
                EventBus.getDefault().post(messageEvent);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 加载水质检测信息
     */
    private void loadWaterQuality(String code) {
        // Shows the refresh spinner at once; each callback path below turns it off again.
        refreshLayout.setRefreshing(true);
        loading = true;

        HashMap<String, String> params = new HashMap<>();
        // 默认参数
        params.put("page", "1");
        // Page 1 with one row asks only for the first matching record, which is all the fields can
        // show.
        params.put("rows", "1");
        // 设置查询参数
        if (!TextUtils.isEmpty(code)) {
            // A reach code takes precedence: the record id is used only when the code is empty and
            // the id is not "-1".
            params.put("waterQualityRecord.reach.reachId", reachBean.getReachId());
        } else if (!recordId.equals("-1")) {
            params.put("waterQualityRecord.waterQualityRecordId", recordId + "");
        }
        if (!TextUtils.isEmpty(dataSource) && !"0".equals(dataSource)) {
            params.put("waterQualityRecord.source", dataSource);
        }
        // The tag lets onDestroy cancel this request.
        OkHttpUtils.post().tag("requestWaterQuality").url(ApiUrls.zhihuiServerAltUrl + "waterQualityRecordAction!commJsonQueryList.action")
                .params(params).build().execute(new StringCallback() {
            @Override
            public void onResponse(String o, int id) {
                parseResponse(o, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // A timeout and other failures each get a toast. A failure whose message is
                // "Canceled", as OkHttp reports for a cancelled call, gets none.
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                } else if (!"Canceled".equalsIgnoreCase(e.getMessage())) {
                    Toast.makeText(MyApp.getAppContext(), "网络异常", Toast.LENGTH_SHORT).show();
                }
                // 更新水质级别
                HashMap<String, String> dateMap = new HashMap<>();
                // An empty category tells listeners there is no level to show after a failed
                // request.
                dateMap.put("category", "");
                MessageEvent messageEvent = new MessageEvent("updateCategory");
                messageEvent.setData(dateMap);
                EventBus.getDefault().post(messageEvent);
                // 移除水质信息
                clearQuality();
                loading = false;
                refreshLayout.setRefreshing(false);
            }

            // Only the first row is used. Its category is posted with "updateCategory", or an
            // empty one when there are no rows. A non-success result goes to
            // AppUtils.handleRequestError, and the fields and category are left as they were.
            public void parseResponse(String o, int id) {
                WaterQualityBean waterQualityBean = AppUtils.fromJsonOrNull(o, WaterQualityBean.class);
                // A body that is empty or not JSON only clears the fields.
                if (waterQualityBean == null) {
                    clearQuality();
                } else if ("success".equals(waterQualityBean.getResult())) {
                    List<WaterQualityBean.RowsBean> rows = waterQualityBean.getRows();
                    HashMap<String, String> dateMap = new HashMap<>();
                    // A success with no rows is handled like a failure: the fields are cleared and
                    // the category is sent empty.
                    if (rows == null || rows.size() == 0) {
                        dateMap.put("category", "");
                        clearQuality();
                    } else {
                        WaterQualityBean.RowsBean rowsBean = rows.get(0);
                        showQuality(rowsBean);
                        // 更新水质级别
                        dateMap.put("category", rowsBean.getCategory());
                    }
                    MessageEvent messageEvent = new MessageEvent("updateCategory");
                    messageEvent.setData(dateMap);
                    EventBus.getDefault().post(messageEvent);
                } else {
                    // On this path no "updateCategory" message is posted and the fields are not
                    // cleared.
                    AppUtils.handleRequestError(getActivity(), waterQualityBean.getMessage());
                }
                // The refresh spinner is stopped on the success and the error result, and for a
                // body that is empty or not JSON.
                loading = false;
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Writes each indicator value and colours most of them through IndicatorColors. Sense and
     * redox potential get no colour.
     */
    private void showQuality(WaterQualityBean.RowsBean rowsBean) {
        String COD = rowsBean.getCod();
        String doValue = rowsBean.getDoValue();
        String ammoniaNitrogen = rowsBean.getAmmoniaNitrogen();
        String totalPhosphorus = rowsBean.getTotalPhosphorus();
        String phValue = rowsBean.getPhValue();
        String transparency = rowsBean.getTransparency();
        String redoxPotential = rowsBean.getRedoxPotential();
        String sense = rowsBean.getSense();

        Context context = getContext();
        // getContext returns null once the fragment is detached, so a late response changes no
        // views.
        if (context != null) {
//          COD
            codText.setText(COD);
            codText.setTextColor(IndicatorColors.getCodColor(context, COD));
//          phValue
            phText.setText(phValue);
            phText.setTextColor(IndicatorColors.getPhColor(context, phValue));
//          透明度
            transparencyText.setText(transparency);
            transparencyText.setTextColor(IndicatorColors.getTransparencyColor(context, transparency));
//          doValue
            doValueText.setText(doValue);
            doValueText.setTextColor(IndicatorColors.getDoColor(context, doValue));
//          氨氮
            ammoniaNitrogenText.setText(ammoniaNitrogen);
            ammoniaNitrogenText.setTextColor(IndicatorColors.getAmmoniaNitrogenColor(context, ammoniaNitrogen));
//          总磷
            totalPhosphorusText.setText(TextUtils.isEmpty(totalPhosphorus) ? "暂无" : totalPhosphorus);
            // Adding "" turns a null value into the text "null" before it reaches the colour
            // lookup.
            totalPhosphorusText.setTextColor(IndicatorColors.getTotalPhosphorusColor(context, totalPhosphorus + ""));
//          senseText
            String sense_value = AppUtils.getWaterTasteText(sense);
            senseText.setText(sense_value);
//          氧化还原电位
            redoxPotentialText.setText(redoxPotential);
        }
    }

    /**
     * 清除水质信息
     */
    private void clearQuality() {
        // Uses the same detached-fragment guard as showQuality.
        Context context = getContext();
        // All indicator fields, including sense and redox potential, are cleared here.
        if (context != null) {
            codText.setText("");
            phText.setText("");
            transparencyText.setText("");
            doValueText.setText("");
            ammoniaNitrogenText.setText("");
            totalPhosphorusText.setText("");
            senseText.setText("");
            redoxPotentialText.setText("");
        }
    }


    /**
     * Opens the picker at the date held in timeValue, which must have three dash-separated numeric
     * parts. Future dates are blocked, and a chosen date updates timeValue and timeDisplay and
     * posts "updateWaterQuality".
     */
    private void showDatePicker() {
        String[] split = timeValue.split("-");
        int year = Integer.parseInt(split[0]);
        // DatePickerDialog counts months from 0, so the stored month is lowered by one here and
        // raised by one in onDateSet; January is 1 in the text and 0 in the picker.
        int month = Integer.parseInt(split[1]) - 1;
        int day = Integer.parseInt(split[2]);
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The update runs only while the picker view is still shown.
                if (view.isShown()) {
                    // Built without zero padding, so month index 2 with day 5 gives month text "3"
                    // and day text "5"; showDatePicker's split still reads it.
                    timeValue = year + "-" + (month + 1) + "-" + dayOfMonth;

                    HashMap<String, String> dateMap = new HashMap<>();
                    dateMap.put("code", reachCode);
                    dateMap.put("time", timeValue);
                    dateMap.put("type", timeType);
                    dateMap.put("source", dataSource);
                    MessageEvent messageEvent = new MessageEvent("updateWaterQuality");
                    messageEvent.setData(dateMap);
                    EventBus.getDefault().post(messageEvent);
                    // Each case first sets an unpadded fallback and then reparses timeValue to pad
                    // it. If parsing fails, the fallback stays.
                    switch (timeType) {
                        case "date":
                            timeDisplay = year + "-" + (month + 1) + "-" + dayOfMonth;
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            try {
                                Date d = dateFormat.parse(timeValue);
                                timeDisplay = dateFormat.format(d);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            break;
                        case "month":
                            timeDisplay = year + "-" + (month + 1);
                            SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
                            try {
                                // DateFormat.parse(String) reads from the start and ignores
                                // trailing text, so the "yyyy-MM" pattern reads the year and month
                                // of a full date string, and the day part is dropped.
                                Date d = monthFormat.parse(timeValue);
                                timeDisplay = monthFormat.format(d);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            break;
                        case "year":
                            timeDisplay = year + "";
                            SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
                            try {
                                Date d = yearFormat.parse(timeValue);
                                timeDisplay = yearFormat.format(d);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    timeText.setText(timeDisplay);
                }
            }
        }, year, month, day);
        DatePicker datePicker = dialog.getDatePicker();
        datePicker.setCalendarViewShown(false);
        // The system clock sets the latest date that can be picked, so a date after today cannot
        // be chosen.
        datePicker.setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
        String type = messageEvent.getMessage();
        if (type.equals("selectSource")) {
            dataSource = messageEvent.getData().get("source");
            // A new source can change the label set, so the spinner adapter is rebuilt before the
            // reload.
            initSpinner(rootView);
            // A hidden fragment only stores the new source; a visible one reloads at once.
            if (isVisible()) {
                loadWaterQuality(reachCode);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The date field opens the picker; the chart link is swapped for the chart itself.
        switch (v.getId()) {
            case R.id.tv_time:
                showDatePicker();
                break;
            case R.id.tv_look_chart:
                // Once the chart is visible, pull-to-refresh also posts "onRefresh" for it.
                lookChartText.setVisibility(View.GONE);
                chartLayout.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops further messages. Cancelling by tag stops pending requests, and the
        // onError handler skips the toast for these cancelled calls.
        EventBus.getDefault().unregister(this);
        OkHttpUtils.getInstance().cancelTag("requestLatestQuality");
        OkHttpUtils.getInstance().cancelTag("requestWaterQuality");
    }
}
