/*
 * Shows the latest water-quality record for a monitor, record or reach, and lets the user pick a
 * report type and date that other components receive over EventBus. onCreateView reads code,
 * recordId, source and rowsBean from the arguments. initViews then finds the views, adds a
 * DateQualityFragment child once, builds the spinner and starts the first query; after that the
 * date label is set to today and the fragment registers with EventBus. loadWaterQuality requests a
 * single row, fills the indicator views coloured through IndicatorColors, and posts
 * "updateCategory" with that record's category, or an empty one. Spinner choices and picked dates
 * post "updateWaterQuality" carrying code, time, type and source, and a "selectSource" event swaps
 * the source, rebuilds the spinner and reloads if visible. Tagged requests are cancelled in
 * onDestroy, while the EventBus registration and the timer are released in onDestroyView.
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

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.RowsBean;
import project.jw.android.riverforpublic.bean.WaterQualityBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.IndicatorColors;
import project.jw.android.riverforpublic.util.MessageEvent;

/**
 * @描述：水质信息
 **/
public class WaterQualityFragment extends Fragment implements View.OnClickListener {

    /**
     * Monitor id from the "code" argument. When it is empty, the chart link is hidden and
     * loadWaterQuality filters by recordId instead.
     */
    private String waterCode = "";
    /**
     * Granularity sent as "type" in updateWaterQuality: "date", "month" or "year", plus
     * "half_year" for sources other than "0". showDatePicker also uses it to choose the label
     * format.
     */
    private String timeType = "date";
    /**
     * Year, month and day joined by "-": zero-padded when produced by SimpleDateFormat, unpadded
     * after a date pick (month 3 becomes "-3-"). showDatePicker splits it into three integers, so
     * it must keep three parts.
     */
    private String selectedTime = "";
    /**
     * The label shown in tvTime, shortened to the current granularity, e.g. "yyyy-MM" for monthly
     * while selectedTime keeps the full day.
     */
    private String displayTime = "";
    private TextView lookChartView;
    private LinearLayout chartLayout;
    private SwipeRefreshLayout refreshLayout;
    private TextView tvCod, tvPh, tvTransparency, tvDoValue, tvAmmoniaNitrogen,
            tvTotalPhosphorus,tvRedOxPotential,tvSense;
    private Timer timer;
    private TextView tvTime;
    private Spinner typeSpinner;
    private boolean loading;
    private View rootView;
    private TextView llTime;
    /**
     * Options for source "0": positions 0, 1 and 2 map to "date", "month" and "year" in
     * onItemSelected.
     */
    String[] reportTypes = new String[]{
            "日报",
            "月报",
            "年报"
    };
    private String recordId;
    private String reachName;
    /**
     * Source code from the arguments or a "selectSource" event. "0" uses reportTypes and is never
     * sent as a filter; "1" to "3" use timeRangeOptins and are sent as waterQualityRecord.source.
     */
    private String source = "";
    private RowsBean rowsBean;
    private ArrayAdapter<String> spinnerAdapter;
    /**
     * Options for sources "1" to "3": position 0 is a half-year range with the date row hidden,
     * and position 1 is yearly.
     */
    String[] timeRangeOptins = new String[]{
            "最近六个月",
            "年报"
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_reach_quality_detail, container, false);
        Bundle arguments = getArguments();
        waterCode = arguments.getString("code");
        recordId = arguments.getString("recordId");
        source = arguments.getString("source");
        rowsBean = (RowsBean) arguments.getSerializable("rowsBean");
        // reachName is kept only for loadLatestQuality's reach-name filter; rowsBean must be
        // present because it is dereferenced here.
        reachName = rowsBean.getReachName();
        // Besides finding views, this builds the spinner and sends the first loadWaterQuality
        // request.
        initViews(rootView);

        // The default date is today; the spinner's first selection may later overwrite tvTime with
        // a shorter label.
        SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd");
        selectedTime = newFormat.format(new Date());
        tvTime.setText(selectedTime);
        // Register only after the views exist, since events call setupSpinner and
        // loadWaterQuality, which touch them. Unregistered in onDestroyView.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling both tags stops callbacks from touching views after destruction. A cancelled
        // call reaches onError, where a "Canceled" message is not toasted.
        OkHttpUtils.getInstance().cancelTag("requestLatestQuality");
        OkHttpUtils.getInstance().cancelTag("requestWaterQuality");
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        // Only "selectSource" is handled, and its data must carry "source"; other messages are
        // ignored.
        if (event.getMessage().equals("selectSource")) {
            source = event.getData().get("source");
            setupSpinner(rootView);
            // A hidden fragment still rebuilds its spinner but delays fetching until the user
            // refreshes or the view is rebuilt.
            if (isVisible()) {
                loadWaterQuality(waterCode);
            }
        }
    }

    /**
     * Chooses the option list by source; a value outside "0" to "3" leaves whatever spinnerAdapter
     * already held. Setting an adapter makes the Spinner report position 0 after layout, so
     * onItemSelected runs again, resets timeType and posts updateWaterQuality for the new list.
     */
    private void setupSpinner(View root) {
        switch (source) {
            case "0":
                spinnerAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, reportTypes);
                break;
            case "1":
                spinnerAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, timeRangeOptins);
                break;
            case "2":
                spinnerAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, timeRangeOptins);
                break;
            case "3":
                spinnerAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, timeRangeOptins);
                break;
        }
        typeSpinner.setAdapter(spinnerAdapter);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For source "0", every choice resets selectedTime to today's full date and shows
                // it in that choice's format, so switching report type drops any earlier picked
                // date.
                if("0".equals(source)){
                    switch (position) {
                        case 0:
                            timeType = "date";
                            llTime.setVisibility(View.VISIBLE);
                            tvTime.setVisibility(View.VISIBLE);
                            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd");
                            selectedTime = timeFormat.format(new Date());
                            SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd");
                            displayTime = newFormat.format(new Date());
                            tvTime.setText(displayTime);
                            break;
                        case 1:
                            timeType = "month";
                            llTime.setVisibility(View.VISIBLE);
                            tvTime.setVisibility(View.VISIBLE);
                            timeFormat = new SimpleDateFormat("yyyy-MM-dd");
                            selectedTime = timeFormat.format(new Date());
                            newFormat = new SimpleDateFormat("yyyy-MM");
                            displayTime = newFormat.format(new Date());
                            tvTime.setText(displayTime);
                            break;
                        case 2:
                            timeType = "year";
                            llTime.setVisibility(View.VISIBLE);
                            tvTime.setVisibility(View.VISIBLE);
                            timeFormat = new SimpleDateFormat("yyyy-MM-dd");
                            selectedTime = timeFormat.format(new Date());
                            newFormat = new SimpleDateFormat("yyyy");
                            displayTime = newFormat.format(new Date());
                            tvTime.setText(displayTime);
                            break;
                    }
                }else {
                    // For other sources, position 0 hides the date row and leaves selectedTime and
                    // displayTime unchanged, since a half-year range needs no date.
                    switch (position) {
                        case 0:
                            timeType = "half_year";
                            llTime.setVisibility(View.GONE);
                            tvTime.setVisibility(View.GONE);
                            break;
                        case 1:
                            timeType = "year";
                            llTime.setVisibility(View.VISIBLE);
                            tvTime.setVisibility(View.VISIBLE);
                            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd");
                            selectedTime = timeFormat.format(new Date());
                            SimpleDateFormat newFormat = new SimpleDateFormat("yyyy");
                            displayTime = newFormat.format(new Date());
                            tvTime.setText(displayTime);
                            break;
                    }
                }
                // Subscribers receive the whole query state; showDatePicker posts a map with the
                // same four keys, so both paths must stay in step.
                HashMap<String, String> map = new HashMap<>();
                map.put("code",waterCode);
                map.put("time",selectedTime);
                map.put("type",timeType);
                map.put("source",source);
                MessageEvent messageEvent = new MessageEvent("updateWaterQuality");
                messageEvent.setData(map);
                EventBus.getDefault().post(messageEvent);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    private void initViews(View view) {
        tvCod = (TextView) view.findViewById(R.id.tv_COD);
        tvDoValue = (TextView) view.findViewById(R.id.tv_doValue);
        tvTotalPhosphorus = (TextView) view.findViewById(R.id.tv_totalPhosphorus);
        tvAmmoniaNitrogen = (TextView) view.findViewById(R.id.tv_ammoniaNitrogen);
        tvPh = (TextView) view.findViewById(R.id.tv_ph);
        tvTransparency = (TextView) view.findViewById(R.id.tv_transparency);
        tvSense = (TextView)view.findViewById(R.id.tv_sense);
        tvRedOxPotential = (TextView)view.findViewById(R.id.tv_redOxPotential);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_reach_quality);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Pull-to-refresh always reloads the latest record. The chart is told to refresh through
        // "onRefresh" only once chartLayout is showing.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadWaterQuality(waterCode);
                if (chartLayout.getVisibility() == View.VISIBLE) {
                    MessageEvent messageEvent = new MessageEvent("onRefresh");
                    EventBus.getDefault().post(messageEvent);
                }
            }
        });
        TextView tvNh = (TextView) view.findViewById(R.id.tv_nh);
        // The two-argument fromHtml exists from API 24; older devices use the deprecated form.
        // Either way, the "3" in NH3-N renders as a subscript.
        tvNh.setText(Build.VERSION.SDK_INT>=24?Html.fromHtml("NH<sub>3</sub>-N(mg/L)",Html.FROM_HTML_MODE_LEGACY):Html.fromHtml("NH<sub>3</sub>-N(mg/L)"));

        chartLayout = (LinearLayout) view.findViewById(R.id.ll_chart);
        lookChartView = (TextView) view.findViewById(R.id.tv_look_chart);
        lookChartView.setOnClickListener(this);

        if (TextUtils.isEmpty(waterCode)) {
            lookChartView.setVisibility(View.GONE);
        }
        // The child is added only when the container is empty, so a view rebuilt with a restored
        // child does not get a second DateQualityFragment.
        if (getChildFragmentManager().findFragmentById(R.id.frame_fragment) == null) {
            DateQualityFragment fragment = new DateQualityFragment();
            getChildFragmentManager().beginTransaction()
                    .add(R.id.frame_fragment, fragment).commit();
        }
        llTime=(TextView)view.findViewById(R.id.ll_time);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        tvTime.setOnClickListener(this);
        typeSpinner = (Spinner) view.findViewById(R.id.spinner_type);
        // setupSpinner needs typeSpinner, llTime and tvTime already found, and loadWaterQuality
        // needs refreshLayout, so these calls must stay after the lookups.
        setupSpinner(view);
        loadWaterQuality(waterCode);
        timer = new Timer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }


    private void loadWaterQuality(String id) {
        // loading and the refresh spinner are both reset on every outcome below.
        refreshLayout.setRefreshing(true);
        loading = true;

        HashMap<String, String> map = new HashMap<>();
        // Page 1 with one row, so only the first record the server returns is displayed.
        map.put("page", "1");
        map.put("rows", "1");

        // Filter priority: monitor id plus the reach id when a code exists; otherwise the record
        // id unless it is "-1"; otherwise no record filter at all. recordId must be non-null
        // whenever the code is empty.
        if (!TextUtils.isEmpty(id)) {
            map.put("waterQualityRecord.waterQualityMonitor.waterQualityMonitorId", id + "");
            map.put("waterQualityRecord.reach.reachId", rowsBean.getReachId());
        } else if (!recordId.equals("-1")) {
            map.put("waterQualityRecord.waterQualityRecordId", recordId + "");
        }
        // An empty source or "0" sends no source filter.
        if (!TextUtils.isEmpty(source) && !"0".equals(source)) {
            map.put("waterQualityRecord.source", source);
        }

        PostFormBuilder builder = OkHttpUtils.post()
                .tag("requestWaterQuality")
                .url(ApiUrls.zhihuiServerAltUrl + "waterQualityRecordAction!commJsonQueryList.action");
        builder.params(map).build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // Timeouts and other failures get different toasts, while a cancellation
                        // stays silent. In every case the category is cleared, the indicators are
                        // blanked and the spinner stops.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            if (!"Canceled".equalsIgnoreCase(e.getMessage())) {
                                Toast.makeText(MyApp.getAppContext(), "网络异常", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // An empty category is posted so that subscribers showing the previous
                        // record's class reset as well.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("category", "");
                        MessageEvent messageEvent = new MessageEvent("updateCategory");
                        messageEvent.setData(map);
                        EventBus.getDefault().post(messageEvent);
                        clearQuality();
                        loading = false;
                        refreshLayout.setRefreshing(false);
                    }

                    public void handleResponse(String response, int id) {
                        WaterQualityBean waterQualityBean = AppUtils.fromJsonOrNull(response, WaterQualityBean.class);
                        // Unparseable JSON blanks the indicators but posts no category event.
                        if (null == waterQualityBean) {
                            clearQuality();
                            loading = false;
                            refreshLayout.setRefreshing(false);
                            return;
                        }
                        String result = waterQualityBean.getResult();
                        // On success, the first row drives both the indicators and the category.
                        // An empty list clears the indicators and posts "". A non-success response
                        // hands its message to handleRequestError and leaves the current values on
                        // screen.
                        if ("success".equals(result)) {
                            List<WaterQualityBean.RowsBean> rows = waterQualityBean.getRows();
                            HashMap<String, String> map = new HashMap<>();
                            if (null != rows && rows.size() != 0) {
                                WaterQualityBean.RowsBean rowsBean = rows.get(0);
                                showQuality(rowsBean);
                                String category = rowsBean.getCategory();
                                map.put("category", category);
                            } else {
                                map.put("category", "");
                                clearQuality();
                            }
                            MessageEvent messageEvent = new MessageEvent("updateCategory");
                            messageEvent.setData(map);
                            EventBus.getDefault().post(messageEvent);
                        } else {
                            String message = waterQualityBean.getMessage();
                            AppUtils.handleRequestError(getActivity(), message);
                        }
                        loading = false;
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Each indicator gets its text and a colour from IndicatorColors. Total phosphorus shows a
     * placeholder when empty, but its colour is computed from the raw value with + "", so null
     * becomes "null". Sense is converted through getWaterTasteText, and redox potential is left
     * uncoloured.
     */
    private void showQuality(WaterQualityBean.RowsBean rowsBean) {
        String cod = rowsBean.getCod();
        String doValue = rowsBean.getDoValue();
        String ammoniaNitrogen = rowsBean.getAmmoniaNitrogen();
        String totalPhosphorus = rowsBean.getTotalPhosphorus();
        String phValue = rowsBean.getPhValue();
        String transparency = rowsBean.getTransparency();
        String redoxPotential=rowsBean.getRedoxPotential();
        String sense=rowsBean.getSense();

        Context context = getContext();
        // The colour lookups need a context, so a detached fragment skips every update.
        if (null != context) {
            tvCod.setText(cod);
            tvCod.setTextColor(IndicatorColors.getCodColor(context, cod));
            tvPh.setText(phValue);
            tvPh.setTextColor(IndicatorColors.getPhColor(context, phValue));
            tvTransparency.setText(transparency);
            tvTransparency.setTextColor(IndicatorColors.getTransparencyColor(context, transparency));
            tvDoValue.setText(doValue);
            tvDoValue.setTextColor(IndicatorColors.getDoColor(context, doValue));
            tvAmmoniaNitrogen.setText(ammoniaNitrogen);
            tvAmmoniaNitrogen.setTextColor(IndicatorColors.getAmmoniaNitrogenColor(context, ammoniaNitrogen));
            tvTotalPhosphorus.setText(TextUtils.isEmpty(totalPhosphorus) ? "暂无" : totalPhosphorus);
            tvTotalPhosphorus.setTextColor(IndicatorColors.getTotalPhosphorusColor(context, totalPhosphorus + ""));
            String s = AppUtils.getWaterTasteText(sense);
            tvSense.setText(s);
            tvRedOxPotential.setText(redoxPotential);
        }
    }

    /**
     * Only the text is blanked; colours from the last showQuality remain until the next record
     * arrives.
     */
    private void clearQuality() {
        if (null != getContext()) {
            tvCod.setText("");
            tvPh.setText("");
            tvTransparency.setText("");
            tvDoValue.setText("");
            tvAmmoniaNitrogen.setText("");
            tvTotalPhosphorus.setText("");
            tvSense.setText("");
            tvRedOxPotential.setText("");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_time:
                showDatePicker();
                break;
            case R.id.tv_look_chart:
                // Once the chart is shown, pull-to-refresh also posts "onRefresh" to update it.
                lookChartView.setVisibility(View.GONE);
                chartLayout.setVisibility(View.VISIBLE);
                break;

        }
    }

    private void showDatePicker() {
        // Starts the dialog at selectedTime. DatePickerDialog months are zero-based, so a month
        // part of "03" becomes 2.
        String[] split = selectedTime.split("-");
        int year = Integer.parseInt(split[0]);
        int month = Integer.parseInt(split[1]) - 1;
        int day = Integer.parseInt(split[2]);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The callback is ignored unless the picker view is on screen.
                if (view.isShown()) {
                    // Stored unpadded, e.g. month 2 becomes "-3-"; split("-") in the next
                    // showDatePicker call still yields three parts.
                    selectedTime = year + "-" + (month + 1) + "-" + dayOfMonth;
                    HashMap<String, String> map = new HashMap<>();
                    map.put("code",waterCode);
                    map.put("time",selectedTime);
                    map.put("type",timeType);
                    map.put("source",source);
                    MessageEvent messageEvent = new MessageEvent("updateWaterQuality");
                    messageEvent.setData(map);
                    EventBus.getDefault().post(messageEvent);
                    SimpleDateFormat newFormat;
                    SimpleDateFormat timeFormat;
                    Date newDate;
                    // displayTime is first built from the picked fields and then reformatted by
                    // parsing selectedTime with the pattern for timeType. parse reads only a
                    // leading prefix, so "yyyy-MM" takes the year and month and ignores the day,
                    // giving a zero-padded label. If parsing fails, the built string stays. For
                    // "half_year", displayTime keeps its old value while tvTime is hidden.
                    switch (timeType) {
                        case "date":
                            displayTime = year + "-" + (month + 1) + "-" + dayOfMonth;
                            timeFormat = new SimpleDateFormat("yyyy-MM-dd");
                            try {
                                newDate = timeFormat.parse(selectedTime);
                                newFormat = new SimpleDateFormat("yyyy-MM-dd");
                                displayTime = newFormat.format(newDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            break;
                        case "month":
                            displayTime = year + "-" + (month + 1);
                            timeFormat = new SimpleDateFormat("yyyy-MM");
                            try {
                                newDate = timeFormat.parse(selectedTime);
                                newFormat = new SimpleDateFormat("yyyy-MM");
                                displayTime = newFormat.format(newDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            break;
                        case "year":
                            displayTime = year + "";
                            timeFormat = new SimpleDateFormat("yyyy");
                            try {
                                newDate = timeFormat.parse(selectedTime);
                                newFormat = new SimpleDateFormat("yyyy");
                                displayTime = newFormat.format(newDate);

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                    tvTime.setText(displayTime);
                }
            }
        }, year, month, day);
        DatePicker datePicker = datePickerDialog.getDatePicker();
        // Hides the calendar view in favour of the spinners, and setMaxDate blocks any date after
        // the moment the dialog opens.
        datePicker.setCalendarViewShown(false);
        datePicker.setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Finds the newest record by source and reach name rather than by monitor or record id. A
     * success shows the first row, and an empty list shows a toast; neither the refresh spinner
     * nor the category event is involved, and errors only produce a toast.
     */
    private void loadLatestQuality(String sourceType) {
        loading = true;
        OkHttpUtils.post().tag("requestLatestQuality")
                .url(ApiUrls.zhihuiServerAltUrl + "waterQualityRecordAction!commJsonQueryList.action")
                .addParams("page", "1")
                .addParams("rows", "1")
                .addParams("waterQualityRecord.source", sourceType)
                .addParams("waterQualityRecord.reach.reachName", "" + reachName).build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            if (!"Canceled".equalsIgnoreCase(e.getMessage())) {
                                Toast.makeText(MyApp.getAppContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }


                    public void handleResponse(String response, int id) {
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                // The result field is read through JSONObject before the full Gson
                                // parse. A non-success message is passed with the application
                                // context, and malformed JSON is only logged.
                                JSONObject jsonObject = new JSONObject(response);
                                String result = jsonObject.getString("result");
                                if ("success".equals(result)) {
                                    WaterQualityBean waterQualityBean = new Gson().fromJson(response, WaterQualityBean.class);
                                    List<WaterQualityBean.RowsBean> rows = waterQualityBean.getRows();
                                    if (null != rows && rows.size() > 0) {
                                        WaterQualityBean.RowsBean rowsBean = rows.get(0);
                                        showQuality(rowsBean);
                                    } else {
                                        Toast.makeText(MyApp.getAppContext(), "暂无水质记录", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    String message = jsonObject.getString("message");
                                    AppUtils.handleRequestError(MyApp.getAppContext(), message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }
}
