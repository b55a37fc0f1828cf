/*
 * Shows the live readings and equipment run-status list of one monitoring terminal, which is
 * chosen by a "SwitchTerminal" message posted on EventBus. The event handler stores the terminal
 * id and name, then starts two independent POST requests. loadData fetches current readings that
 * fillTerminalInfo writes into text views, colouring them as normal or abnormal; loadAdapterData
 * appends run-status rows to the list adapter. Pull-to-refresh repeats both requests for the
 * stored id, and the three history labels open a history screen for that id. Both requests share
 * one refresh spinner, and the fragment is registered with EventBus only while its view exists.
 */
package project.jw.android.riverforpublic.fragment.alarm2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.nw.RealTimeConditionWaterQualityHistoryActivity;
import project.jw.android.riverforpublic.adapter.TerminalMonitorDetailAdapter;
import project.jw.android.riverforpublic.bean.TerminalMonitorDetailBean;
import project.jw.android.riverforpublic.bean.TerminalMonitorDetailRunStatusBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.fragment.alarm.VisibilityStateFragment;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

/**
 * Acts as its own click listener for the three history labels. The terminal it shows comes only
 * from events, never from arguments.
 */
public class RealTimeConditionFragment extends VisibilityStateFragment implements View.OnClickListener {

    private final String logTag = "RealTimeCondition";

    private SwipeRefreshLayout refreshLayout;
    private TextView flowView;//流量
    private TextView cumulativeFlowView;//累计流量
    private TextView levelView;//液位
    private TextView alarmStatusView;//报警状态
    private TextView codView;//COD
    private TextView anValueView;//AN值
    private TextView doValueView;//DO值
    private TextView phValueView;//PH值
    private TextView turbidityView;//浊度
    private TextView waterQualityView;//水质
    private TextView switchingStateView;//开关状态
    private TextView temperatureView;
    private TextView humidityView;
    private TextView meterReadingView;//电表读数
    private TextView processView;//进程
    /**
     * Three clickable labels that all open the same history activity, each with a different title.
     */
    private TextView waterQualityHistoryView;
    private TextView waterFlowHistoryView;
    private TextView waterLevelHistoryView;
    private RecyclerView operationStateList;

    /**
     * Holds the run-status rows. loadAdapterData appends to it, so every caller clears it before
     * reloading.
     */
    private TerminalMonitorDetailAdapter adapter;

    /**
     * Null until the first SwitchTerminal event arrives. Every request and every history click
     * uses it, and onClick refuses to navigate while it is empty.
     */
    private String terminalId;
    /**
     * Only passed on to the history screen; no view in this fragment displays it.
     */
    private String terminalName;

    public RealTimeConditionFragment() {
        // Required empty public constructor
    }

    /**
     * Sets no arguments, because the terminal is supplied later by the SwitchTerminal event.
     */
    public static RealTimeConditionFragment newInstance() {
        RealTimeConditionFragment fragment = new RealTimeConditionFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_real_time_condition, container, false);
        // Registration is tied to view creation so that the unregister in onDestroyView balances
        // it. EventBus throws if the same subscriber registers twice, so moving only one of the
        // two calls would fail on the next view creation.
        EventBus.getDefault().register(this);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        flowView = (TextView) view.findViewById(R.id.tv_flow);
        cumulativeFlowView = (TextView) view.findViewById(R.id.tv_cumulativeFlow);
        levelView = (TextView) view.findViewById(R.id.tv_level);
        alarmStatusView = (TextView) view.findViewById(R.id.tv_alarmStatus);
        codView = (TextView) view.findViewById(R.id.tv_COD);
        anValueView = (TextView) view.findViewById(R.id.tv_anValue);
        doValueView = (TextView) view.findViewById(R.id.tv_doValue);
        phValueView = (TextView) view.findViewById(R.id.tv_phValue);
        turbidityView = (TextView) view.findViewById(R.id.tv_turbidity);
        waterQualityView = (TextView) view.findViewById(R.id.tv_water_quality);
        switchingStateView = (TextView) view.findViewById(R.id.tv_switchingState);//开关状态
        temperatureView = (TextView) view.findViewById(R.id.tv_temperature);
        humidityView = (TextView) view.findViewById(R.id.tv_humidity);
        meterReadingView = (TextView) view.findViewById(R.id.tv_meterReading);//电表读数
        processView = (TextView) view.findViewById(R.id.tv_process);//进程
        waterQualityHistoryView = (TextView) view.findViewById(R.id.tv_water_quality_history);
        waterFlowHistoryView = (TextView) view.findViewById(R.id.tv_water_flow_history);
        waterLevelHistoryView = (TextView) view.findViewById(R.id.tv_water_level_history);
        waterQualityHistoryView.setOnClickListener(this);
        waterFlowHistoryView.setOnClickListener(this);
        waterLevelHistoryView.setOnClickListener(this);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_terminal_monitor_detail);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        operationStateList = (RecyclerView) view.findViewById(R.id.rv_operation_state);
        operationStateList.setLayoutManager(new LinearLayoutManager(getContext()));
        operationStateList.addItemDecoration(new MyDecoration(getContext(), 1));
        adapter = new TerminalMonitorDetailAdapter();
        // Inflated with no parent. The adapter shows this view whenever its data list is empty,
        // for example right after a clear or when a response carries no rows.
        adapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view_collection,null));
        operationStateList.setAdapter(adapter);
        // Turns off the list's own nested scrolling so that it does not scroll separately inside
        // the surrounding layout.
        operationStateList.setNestedScrollingEnabled(false);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first is needed because loadAdapterData appends. Refresh reuses the
                // stored terminalId, so before any SwitchTerminal event both requests are sent
                // with a null id.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadAdapterData();//刷新运行状态
                loadData();//刷新实时状态
            }
        });
    }

    /**
     * 加载监控终端的实时状态
     */
    private void loadData() {
        Log.i(logTag, "loadData() terminalId = " + terminalId);
        // Only this request turns the spinner on, but the callbacks of both requests turn it off.
        // The spinner can therefore disappear while the other request is still pending.
        refreshLayout.setRefreshing(true);
        OkHttpUtils
                .post()
                .url(ApiUrls.serverUrl183Alt + "siteManageAction_queryRealTimeData.action")
                .addParams("terminalInformation.terminalInformationId", terminalId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(logTag, "loadData()", e);
                        // The response can arrive after the fragment is detached. With no context
                        // no toast can be shown, and the method returns before it stops the
                        // spinner.
                        if (getContext() == null) {
                            return;
                        }
                        // A socket timeout gets its own message; every other failure shows the
                        // generic network error.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(getContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(logTag, "loadData() response = " + response);
                        if (getContext() == null) {
                            return;
                        }
                        // The spinner is stopped before parsing so that it also stops when the
                        // body is not valid JSON.
                        refreshLayout.setRefreshing(false);
                        // A body that cannot be parsed into the bean yields null, which is
                        // reported as a network error.
                        TerminalMonitorDetailBean bean = AppUtils.fromJsonOrNull(response, TerminalMonitorDetailBean.class);
                        if (bean == null) {
                            Toast.makeText(getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Any result other than exactly "success", including null, goes to the
                        // shared error handler together with the server message.
                        if ("success".equals(bean.getResult())) {
                            TerminalMonitorDetailBean.TerminalInformationBean information = bean.getTerminalInformation();
                            fillTerminalInfo(information);
                        } else {
                            AppUtils.handleRequestError(getContext(), bean.getMessage());
                        }
                    }
                });
    }

    /**
     * 填充监控终端的实时状态
     */
    private void fillTerminalInfo(TerminalMonitorDetailBean.TerminalInformationBean information) {

        //进程和电表读数
        if(!TextUtils.isEmpty(information.getMeterReading())){
            // Empty or null strings fall back to a placeholder: "0" for the numeric readings and
            // "无" for the process.
            meterReadingView.setText(information.getMeterReading());
        } else {
            meterReadingView.setText("0");
        }
        if(!TextUtils.isEmpty(information.getProcess())){
            processView.setText(information.getProcess());
        } else {
            processView.setText("无");
        }

        if (!TextUtils.isEmpty(information.getFlow())) {
            flowView.setText(information.getFlow());
        } else {
            flowView.setText("0");
        }

        if (!TextUtils.isEmpty(information.getCumulativeFlow())) {
            cumulativeFlowView.setText(information.getCumulativeFlow());
        } else {
            cumulativeFlowView.setText("0");
        }

        if (!TextUtils.isEmpty(information.getLevel())) {
            levelView.setText(information.getLevel());
        } else {
            levelView.setText("0");
        }

        //报警状态
        if (!TextUtils.isEmpty(information.getAlarmStatus())) {
            // Only the exact text "异常" counts as abnormal. Any other non-empty status is shown as
            // given on the normal background, and a missing status is shown as "正常".
            if ("异常".equals(information.getAlarmStatus())) {
                alarmStatusView.setBackgroundColor(getResources().getColor(R.color.nw_condition_value_abnormal_color));
            } else {
                alarmStatusView.setBackgroundColor(getResources().getColor(R.color.nw_condition_value_normal_color));
            }
            alarmStatusView.setText(information.getAlarmStatus());
        } else {
            alarmStatusView.setBackgroundColor(getResources().getColor(R.color.nw_condition_value_normal_color));
            alarmStatusView.setText("正常");
        }

        //COD
        String cod = information.getCod();
        if (!TextUtils.isEmpty(cod)) {
            codView.setText(cod);
            // The threshold is strict: "120" switches the text to the abnormal colour, while "100"
            // stays normal. A non-numeric value throws NumberFormatException, which this method
            // does not catch.
            if (Double.parseDouble(cod) > 100) {
                //大于100表示异常
                codView.setTextColor(getResources().getColor(R.color.nw_condition_value_abnormal_color));
            } else {
                codView.setTextColor(getResources().getColor(R.color.nw_condition_value_normal_color));
            }
        } else {
            // When COD is missing the text becomes "-", but the text colour is not reset. It keeps
            // the colour set for the previous terminal, or the layout default.
            codView.setText("-");
        }

        //AN值
        String anValue = information.getAnValue();
        if (!TextUtils.isEmpty(anValue)) {
            anValueView.setText(anValue);
            // Same strict comparison with a limit of 25: "25" is normal and "25.5" is abnormal.
            if (Double.parseDouble(anValue) > 25) {
                anValueView.setTextColor(getResources().getColor(R.color.nw_condition_value_abnormal_color));
            } else {
                anValueView.setTextColor(getResources().getColor(R.color.nw_condition_value_normal_color));
            }
        } else {
            anValueView.setText("-");
        }

        //DO值
        String doValue = information.getDoValue();
        if (!TextUtils.isEmpty(doValue)) {
            doValueView.setText(doValue);
            // DO uses a limit of 100. Unlike COD and AN, an empty DO value shows "0" rather than
            // "-".
            if (Double.parseDouble(doValue) > 100) {
                doValueView.setTextColor(getResources().getColor(R.color.nw_condition_value_abnormal_color));
            } else {
                doValueView.setTextColor(getResources().getColor(R.color.nw_condition_value_normal_color));
            }
        } else {
            doValueView.setText("0");
        }

        //PH
        String phValue = information.getPhValue();
        if (!TextUtils.isEmpty(phValue)) {
            phValueView.setText(phValue);
            // Range check: pH from 6 to 9 inclusive is normal. "6" and "9" pass, while "5.5" or
            // "9.1" are marked abnormal.
            if ((Double.parseDouble(phValue) > 9) || (Double.parseDouble(phValue) < 6)) {
                //大于9或小于6表示异常
                phValueView.setTextColor(getResources().getColor(R.color.nw_condition_value_abnormal_color));
            } else {
                phValueView.setTextColor(getResources().getColor(R.color.nw_condition_value_normal_color));
            }
        } else {
            phValueView.setText("0");
        }

        //浊度
        String turbidity = information.getTurbidity();
        if (!TextUtils.isEmpty(turbidity)) {
            turbidityView.setText(turbidity);
            // Limit of 30, strict: "30" is normal and "30.1" is abnormal.
            if (Double.parseDouble(turbidity) > 30) {
                //大于30表示异常
                turbidityView.setTextColor(getResources().getColor(R.color.nw_condition_value_abnormal_color));
            } else {
                turbidityView.setTextColor(getResources().getColor(R.color.nw_condition_value_normal_color));
            }
        } else {
            turbidityView.setText("0");
        }

        //水质
        String waterQuality = information.getOutWaterQuality();
        Log.i(logTag, "waterQuality = " + waterQuality);
        // When the quality text is empty the view is not touched at all, so the previous
        // terminal's text and background remain.
        if (!TextUtils.isEmpty(waterQuality)) {
            waterQualityView.setText(waterQuality);
            // The recognised labels choose the normal or the abnormal background. Any other text
            // is shown on a transparent background.
            if ("达标".equals(waterQuality)) {
                waterQualityView.setBackgroundColor(getResources().getColor(R.color.nw_condition_value_normal_color));
            } else if ("未达标".equals(waterQuality) || "不达标".equals(waterQuality)) {
                waterQualityView.setBackgroundColor(getResources().getColor(R.color.nw_condition_value_abnormal_color));
            } else {
                waterQualityView.setBackgroundColor(Color.TRANSPARENT);
            }
        }


        //开关状态
        if ("1".equals(information.getSwitchingState())) {
            switchingStateView.setText("关");
        } else {
            switchingStateView.setText("开");
        }

        //温度
        if (!TextUtils.isEmpty(information.getTemperature())) {
            // The unit is appended here, so a value of "23.5" shows as "23.5℃". Humidity is
            // handled the same way with "%".
            temperatureView.setText(information.getTemperature() + "℃");
        }else{
            temperatureView.setText("无");
        }
        //湿度
        if (!TextUtils.isEmpty(information.getHumidity())) {
            humidityView.setText(information.getHumidity() + "%");
        }else{
            humidityView.setText("无");
        }
    }

    /**
     * 加载运行状态
     */
    private void loadAdapterData() {
        // Does not turn the spinner on and relies on loadData having shown it. Its callbacks use
        // the application context, so its toasts still appear after the fragment is detached.
        OkHttpUtils
                .post()
                .url(ApiUrls.serverUrl183Alt + "siteManageAction_queryEquipmentDate.action")
                .addParams("terminalInformation.terminalInformationId", terminalId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(logTag, "loadAdapterData()", e);
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(logTag, "loadAdapterData() response = " + response);
                        refreshLayout.setRefreshing(false);
                        TerminalMonitorDetailRunStatusBean bean = AppUtils.fromJsonOrNull(response, TerminalMonitorDetailRunStatusBean.class);
                        if (bean == null) {
                            Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if ("success".equals(bean.getResult())) {
                            List<TerminalMonitorDetailRunStatusBean.RowsBean> rows = bean.getRows();
                            // Rows are appended, never replaced. An empty or null row list leaves
                            // the adapter as it was, which after a clear means the empty view is
                            // shown.
                            if (rows != null && rows.size() > 0) {
                                adapter.addData(rows);
                            }
                        } else {
                            // Errors are reported through the application context, for the same
                            // reason as the toasts above.
                            AppUtils.handleRequestError(MyApp.getAppContext(), bean.getMessage());
                        }
                    }
                });
    }

    /**
     * No threadMode is given, so EventBus delivers the event on whichever thread posts it,
     * whatever the method name suggests. Only messages equal to "SwitchTerminal", ignoring case,
     * are handled; all others are ignored.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        if ("SwitchTerminal".equalsIgnoreCase(event.getMessage())) {
            //切换终端
            HashMap<String, String> dataMap = event.getData();
            // A key missing from the map leaves the field null. Later history clicks then show the
            // wait toast, and requests are sent with a null id.
            terminalId = dataMap.get("terminalId");
            terminalName = dataMap.get("terminalName");
            // The run-status list is cleared before it is reloaded because loadAdapterData
            // appends rows with addData. Without the clear, switching terminals would stack the
            // rows of both terminals.
            loadData();
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            loadAdapterData();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops SwitchTerminal events from reaching this fragment while it has
        // no views. A later onCreateView registers it again.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // All three labels start the same activity; only the title extra differs.
        switch (v.getId()) {
            case R.id.tv_water_quality_history:
                // An empty id means no SwitchTerminal event has arrived yet. The user is asked to
                // retry instead of the screen being opened without a terminal.
                if (TextUtils.isEmpty(terminalId)) {
                    Toast.makeText(getActivity(), "获取站点中,请稍后重试", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(getActivity(), RealTimeConditionWaterQualityHistoryActivity.class)
                            .putExtra("title", "历史水质")
                            .putExtra("terminalId", terminalId)
                            .putExtra("terminalName", terminalName));
                }
                break;
            case R.id.tv_water_flow_history:
                if (TextUtils.isEmpty(terminalId)) {
                    Toast.makeText(getActivity(), "获取站点中,请稍后重试", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(getActivity(), RealTimeConditionWaterQualityHistoryActivity.class)
                            .putExtra("title", "历史流量")
                            .putExtra("terminalId", terminalId)
                            .putExtra("terminalName", terminalName));
                }
                break;
            case R.id.tv_water_level_history:
                if (TextUtils.isEmpty(terminalId)) {
                    Toast.makeText(getActivity(), "获取站点中,请稍后重试", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(getActivity(), RealTimeConditionWaterQualityHistoryActivity.class)
                            .putExtra("title", "历史水位")
                            .putExtra("terminalId", terminalId)
                            .putExtra("terminalName", terminalName));
                }
                break;
        }
    }
}
