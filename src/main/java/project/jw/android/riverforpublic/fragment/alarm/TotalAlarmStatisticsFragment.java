/*
 * Shows station statistics in one list whose content depends on the EventBus message received:
 * alarm counts for "updatePumpList", or summed pump operation figures for "updatePumpOperateLog".
 * For each message, the handler stores the station id and range, switches the visible header
 * layout and the adapter display type, clears the list, shows the refresh spinner and starts the
 * matching request. The alarm path builds a single row with per-type counts and the server total.
 * The operate path builds one row per operation name by summing three numeric series. Tapping a
 * count cell opens TotalAlarmListActivity with the current station, range and a numeric alarm-type
 * code.
 */
package project.jw.android.riverforpublic.fragment.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.master.TotalAlarmListActivity;
import project.jw.android.riverforpublic.adapter.masterAdapter.AlarmStatisticsAdapter;
import project.jw.android.riverforpublic.bean.PumpAlarmHistoryBean;
import project.jw.android.riverforpublic.bean.PumpOperateStatisticsBean;
import project.jw.android.riverforpublic.bean.StationBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.MessageEvent;

/**
 * 总报警统计
 */
public class TotalAlarmStatisticsFragment extends VisibilityStateFragment {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AlarmStatisticsAdapter adapter;
    private View alarmLayout;
    private View operateLayout;

    /**
     * The range, station id and reportType are written only by the event handler and read by both
     * requests and by the click listener.
     */
    private String startTime = "";
    private String endTime = "";
    private String stationId = "";
    private int internalAlarmCount = 0;
    private int externalAlarmCount = 0;
    private int temperatureAlarmCount = 0;
    private int totalAlarmCount = 0;
    /**
     * Set only by the operate-log message and sent only by loadOperateLog; it stays null until
     * that message arrives.
     */
    private String reportType;
    private List<StationBean.RowsBean> stations;

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_total_alarm_statistics, container, false);
        EventBus.getDefault().register(this);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), android.R.color.holo_red_dark));
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new MyDecoration(getActivity(), 1));
        alarmLayout = view.findViewById(R.id.ll_alarm);
        operateLayout = view.findViewById(R.id.ll_operate);
        adapter = new AlarmStatisticsAdapter();
        recyclerView.setAdapter(adapter);
        // Swiping is disabled, so the spinner appears only when the event handler sets it, and
        // both callbacks of each request turn it off.
        refreshLayout.setEnabled(false);
        // Reads the station and range fields at tap time, so the opened list always uses the most
        // recently received query.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity().getApplicationContext(), TotalAlarmListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("stationId", stationId);
                bundle.putString("startTime", startTime);
                bundle.putString("endTime", endTime);
                // The codes sent are 0 internal, 1 external, 2 temperature and -1 for the total; a
                // tap on any other child view sends no alarmType extra.
                switch (view.getId()) {
                    case R.id.tvInternal:
                        bundle.putInt("alarmType", 0);
                        break;
                    case R.id.tvExternal:
                        bundle.putInt("alarmType", 1);
                        break;
                    case R.id.tvTemperature:
                        bundle.putInt("alarmType", 2);
                        break;
                    case R.id.tvTotal:
                        bundle.putInt("alarmType", -1);
                        break;
                    default:
                        break;
                }
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // onResume runs on every return to the fragment; a RuntimeException from binding is
            // ignored so that setEmptyView below still runs.
            adapter.bindToRecyclerView(recyclerView);
        } catch (RuntimeException e) {

        }
        // An empty-view layout id is inflated against the adapter's bound RecyclerView, which is
        // why binding comes first.
        adapter.setEmptyView(R.layout.empty_view);
    }

    /**
     * Dates are widened to whole days: the start gets " 00:00:00" and the end gets " 23:59:59", so
     * both end dates are included.
     */
    private void loadAlarmStatistics() {
        OkHttpUtils.get().url(ApiUrls.zhihuiServerAltUrl + "alarmRecordAction!eachJsonQueryList.action")
                .addParams("alarmRecord.station.stationId", stationId)
                .addParams("alarmRecord.createTimeBegin", startTime + " 00:00:00")
                .addParams("alarmRecord.createTimeEnd", endTime + " 23:59:59")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                }
                e.printStackTrace();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                refreshLayout.setRefreshing(false);
                PumpAlarmHistoryBean pumpAlarmBean = new Gson().fromJson(response, PumpAlarmHistoryBean.class);
                if ("success".equals(pumpAlarmBean.getResult())) {
                    totalAlarmCount = pumpAlarmBean.getTotal();
                    // A zero total clears the list so the empty view shows; a non-success result
                    // leaves the list as the event handler left it, already cleared.
                    if (totalAlarmCount != 0) {
                        showAlarmStatistics(pumpAlarmBean);
                    } else {
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Unlike the alarm request, these dates are sent without a time-of-day suffix, and reportType
     * is added.
     */
    private void loadOperateLog() {
        OkHttpUtils.get().url(ApiUrls.zhihuiServerAltUrl + "pumpAction!eachJsonPumpLists.action")
                .addParams("stationId", stationId)
                .addParams("startTime", startTime)
                .addParams("endTime", endTime)
                .addParams("reportType", reportType)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                }
                e.printStackTrace();
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(String response, int id) {
                refreshLayout.setRefreshing(false);
                // Only the "result" field is read here; the full Gson parse happens in
                // showOperateStatistics. A body without a "result" field throws JSONException,
                // which is logged while the list stays cleared.
                try {
                    JSONObject jobect = new JSONObject(response);
                    String result = jobect.getString("result");
                    if ("success".equals(result)) {
                        showOperateStatistics(response);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds one map per entry of operateName, pairing entry i with the i-th of four fixed
     * operate, power-sum and water-sum lists; more than four names would step past these lists.
     * For example, operate1 = [1.5, 2.0] gives operateSum "3.5" for the first name.
     */
    private void showOperateStatistics(String response) {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        PumpOperateStatisticsBean statisticsBean = new Gson().fromJson(response, PumpOperateStatisticsBean.class);
        List<String> operateName = statisticsBean.getOperateName();
        List<List<Float>> operateTimes = new ArrayList<>();
        operateTimes.add(statisticsBean.getOperate1());
        operateTimes.add(statisticsBean.getOperate2());
        operateTimes.add(statisticsBean.getOperate3());
        operateTimes.add(statisticsBean.getOperate4());

        List<List<Float>> powerSum = new ArrayList<>();
        powerSum.add(statisticsBean.getPowerSum1());
        powerSum.add(statisticsBean.getPowerSum2());
        powerSum.add(statisticsBean.getPowerSum3());
        powerSum.add(statisticsBean.getPowerSum4());

        statisticsBean.getPowerSumName();

        List<List<Float>> waterSum = new ArrayList<>();
        waterSum.add(statisticsBean.getWaterSum1());
        waterSum.add(statisticsBean.getWaterSum2());
        waterSum.add(statisticsBean.getWaterSum3());
        waterSum.add(statisticsBean.getWaterSum4());

        statisticsBean.getWaterSumName();

        // Each inner loop totals one list as a float; an empty list totals 0.0.
        for (int i = 0; i < operateName.size(); i++) {
            float rundays = 0f;
            List<Float> rundayList = operateTimes.get(i);
            for (int j = 0; j < rundayList.size(); j++) {
                float runday = rundayList.get(j);
                rundays += runday;
            }

            float totalPower = 0f;
            List<Float> powerList = powerSum.get(i);
            for (int j = 0; j < powerList.size(); j++) {
                float power = powerList.get(j);
                totalPower += power;
            }

            float totalWater = 0f;
            List<Float> waterList = waterSum.get(i);
            for (int j = 0; j < waterList.size(); j++) {
                float water = waterList.get(j);
                totalWater += water;
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("name", operateName.get(i));
            // Totals become strings through concatenation, for example 3.5f gives "3.5" and zero
            // gives "0.0", which is the form the adapter receives.
            map.put("operateSum", rundays + "");
            map.put("waterSum", totalWater + "");
            map.put("powerSum", totalPower + "");
            list.add(map);
        }

        Log.i("totalalarm", "setData: " + list.toString());
        // Replaces any previous rows so repeated responses do not append duplicates.
        adapter.getData().clear();
        adapter.addData(list);
        adapter.notifyDataSetChanged();

    }

    /**
     * Called only when the server total is non-zero, and always produces a single row. For
     * example, rows typed internal, external, external with a total of 3 give internal "1",
     * external "2", temperature "0" and total "3".
     */
    private void showAlarmStatistics(PumpAlarmHistoryBean pumpAlarmBean) {
        adapter.getData().clear();
        internalAlarmCount = 0;
        externalAlarmCount = 0;
        temperatureAlarmCount = 0;
        List<PumpAlarmHistoryBean.RowsBean> rows = pumpAlarmBean.getRows();
        String name = "";
        // Unmatched types are not counted in any of the three fields but remain part of the server
        // total.
        for (PumpAlarmHistoryBean.RowsBean row : rows) {
            if (row.getAlarmType().equals("内水位报警")) {
                internalAlarmCount = internalAlarmCount + 1;
            } else if (row.getAlarmType().equals("外水位报警")) {
                externalAlarmCount = externalAlarmCount + 1;
            } else if (row.getAlarmType().equals("温度报警")) {
                temperatureAlarmCount = temperatureAlarmCount + 1;
            }
            // Overwritten on every row, so the displayed name is the station of the last row,
            // whereas the chart fragment labels with the first row.
            name = row.getStation();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("internal", "" + internalAlarmCount);
        map.put("external", "" + externalAlarmCount);
        map.put("temperature", "" + temperatureAlarmCount);
        map.put("total", "" + totalAlarmCount);
        map.put("name", name);
        adapter.addData(map);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        // The literal is compared first, so a null message matches neither branch instead of
        // throwing.
        if ("updatePumpList".equals(event.getMessage())) {
            HashMap<String, String> dataMap = event.getData();
            stationId = dataMap.get("stationId");
            startTime = dataMap.get("startTime");
            endTime = dataMap.get("endTime");
            alarmLayout.setVisibility(View.VISIBLE);
            operateLayout.setVisibility(View.GONE);
            // The display type is switched together with the header layouts so that the adapter
            // renders rows in the format the next response will supply.
            adapter.setDisplayType(0);
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            // The spinner is set manually because swiping is disabled; it is cleared in both
            // onError and onResponse of each request.
            refreshLayout.setRefreshing(true);
            loadAlarmStatistics();
        } else if ("updatePumpOperateLog".equals(event.getMessage())) {
            HashMap<String, String> dataMap = event.getData();
            stationId = dataMap.get("stationId");
            startTime = dataMap.get("startTime");
            endTime = dataMap.get("endTime");
            reportType = dataMap.get("reportType");
            alarmLayout.setVisibility(View.GONE);
            operateLayout.setVisibility(View.VISIBLE);
            // Only this branch reads reportType from the event, so it keeps its last value when
            // the alarm branch runs.
            adapter.setDisplayType(1);
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            refreshLayout.setRefreshing(true);
            loadOperateLog();
        }
    }
}
