/*
 * Shows a paged list of alarms for one terminal, filtered by processing status, alarm
 * classification and month, and opens a detail screen when a row is tapped. Every filter change,
 * pull-to-refresh or EventBus message resets to page 1, clears the adapter and calls loadData,
 * which posts the current filter state to the alarm list action. Load-more requests raise the page
 * before calling loadData, and a failed request lowers it again. The filter state lives partly in
 * fields (terminalId, faultClassification, warnTime) and partly in the status label, which
 * getTaskStatusValue reads back at request time. Classification options are fetched from the
 * server once, on the first tap of the classification filter, and then reused.
 */
package project.jw.android.riverforpublic.fragment.alarm2;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.nw.AlarmManagementListDetailHandledActivity;
import project.jw.android.riverforpublic.activity.nw.AlarmManagementListDetailHandlingActivity;
import project.jw.android.riverforpublic.adapter.NWAlarmManagementAdapter;
import project.jw.android.riverforpublic.bean.NWAlarmManagementListBean;
import project.jw.android.riverforpublic.bean.WarnTypeBean;
import project.jw.android.riverforpublic.fragment.alarm.VisibilityStateFragment;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.DateUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

/**
 * Alarm list screen with three filter labels above a swipe-refreshable RecyclerView; it receives
 * MessageEvent posts only while its view exists.
 */
public class AlarmManagementFragment extends VisibilityStateFragment implements View.OnClickListener {

    private final static String TAG = "AlarmManagement";
    private TextView tvStatus;
    private TextView tvWarnType;
    private TextView tvWarnTime;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private NWAlarmManagementAdapter adapter;
    /**
     * Month filter as "yyyy-MM", set only by the date picker; the empty string is sent as is.
     */
    private String warnTime = "";
    /**
     * One-based page index shared by the load-more listener, loadData and both request callbacks,
     * so it must be reset to 1 before any reload from scratch.
     */
    private int page = 1;
    /**
     * Also used as the end-of-list test: a page shorter than this means no more pages.
     */
    private int pageSize = 10;
    /**
     * Stays empty until a "SwitchTerminal" event supplies an id.
     */
    private String terminalId = "";
    /**
     * Parallel to warnTypeValues: index i in one matches index i in the other, and index 0 is the
     * "全部" entry with an empty value. An empty list means the options have not been fetched yet.
     */
    private List<String> warnTypeNames = new ArrayList<>();
    private List<String> warnTypeValues = new ArrayList<>();
    /**
     * Value sent as the classification filter, copied from warnTypeValues when an option is
     * picked.
     */
    private String faultClassification = "";

    public static AlarmManagementFragment newInstance() {
        return new AlarmManagementFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_alarm_management,
                viewGroup, false);
        // Registered here and unregistered in onDestroyView, so each created view is registered
        // exactly once.
        EventBus.getDefault().register(this);
        initViews(view);
        return view;
    }

    private void initViews(View parentView) {
        tvStatus = (TextView) parentView.findViewById(R.id.tv_status);
        tvWarnType = (TextView) parentView.findViewById(R.id.tv_warnType);
        tvWarnTime = (TextView) parentView.findViewById(R.id.tv_warnTime);
        tvStatus.setOnClickListener(this);
        tvWarnType.setOnClickListener(this);
        tvWarnTime.setOnClickListener(this);

        swipeRefreshLayout = (SwipeRefreshLayout) parentView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        recyclerView = (RecyclerView) parentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        adapter = new NWAlarmManagementAdapter();
        recyclerView.setAdapter(adapter);
        // The empty view stays off until a first page comes back with no rows, so it does not show
        // while a request is still running.
        adapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view_collection, null));
        adapter.isUseEmpty(false);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before the request; onError lowers it again if the request
                // fails.
                page++;
                loadData();
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Intent intent;
                // The row's state text chooses between the handled and the still-open detail
                // screens.
                if ("已处理".equals(adapter.getData().get(position).getState())) {
                    intent = new Intent(getActivity(), AlarmManagementListDetailHandledActivity.class);
                } else {
                    intent = new Intent(getActivity(), AlarmManagementListDetailHandlingActivity.class);
                }
                intent.putExtra("alarmId", adapter.getData().get(position).getAlarmId());
                startActivity(intent);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });
    }

    /**
     * Same reset-and-load sequence used by the filter, date and event handlers: page 1, empty view
     * off, rows cleared, then a fresh request.
     */
    private void refreshList() {
        page = 1;
        adapter.isUseEmpty(false);
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    private void loadData() {
        Log.i(TAG, "loadData() terminalInformationId = " + terminalId);
        // The spinner is only for first-page loads; later pages use the adapter's load-more
        // footer.
        if (page == 1) {
            swipeRefreshLayout.setRefreshing(true);
        }
        // Status is read back from the label text at request time rather than stored in a field.
        String state = getTaskStatusValue();
        // Every filter is always sent, including empty ones, together with page and rows for
        // server-side paging.
        OkHttpUtils.post()
                .url(ApiUrls.serverUrl183Alt + "xswsAlarmAction_eachJsonForList.action")
                .addParams("alarm.terminalInformation.terminalInformationId", terminalId)
                .addParams("alarm.state", state)
                .addParams("alarm.faultClassification", faultClassification)//告警类型
                .addParams("alarm.firstTimeStr", warnTime)//时间
                .addParams("page", "" + page)
                .addParams("rows", "" + pageSize)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "loadData()", e);
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(getContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        // Undoing the page increment means the next load-more asks for the same
                        // page again; if page 3 fails, page returns to 2 and the retry requests 3.
                        if (page > 1) {
                            page--;
                        }
                        // Puts the load-more footer into its failed state.
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG, "response = " + response);
                        if (page == 1) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        NWAlarmManagementListBean nwAlarmManagementListBean;
                        try {
                            nwAlarmManagementListBean =
                                    new Gson().fromJson(response, NWAlarmManagementListBean.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            nwAlarmManagementListBean = null;
                        }
                        // The bean is null when parsing throws, and also when Gson gets an empty
                        // body, in which case fromJson returns null.
                        if (nwAlarmManagementListBean == null) {
                            adapter.loadMoreEnd();
                            Toast.makeText(getContext(), "异常错误", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if ("success".equals(nwAlarmManagementListBean.getResult())) {
                            List<NWAlarmManagementListBean.RowsBean> list = nwAlarmManagementListBean.getRows();
                            if (list != null && list.size() > 0) {
                                adapter.addData(list);
                                // A full page suggests more rows may follow: with pageSize 10, a
                                // page of 10 rows keeps load-more active, while 7 rows ends it.
                                if (list.size() == pageSize) {
                                    adapter.loadMoreComplete();
                                } else {
                                    adapter.loadMoreEnd();
                                }
                            } else {
                                // Only an empty first page shows the empty view; an empty later
                                // page just ends paging.
                                if (page == 1) {
                                    adapter.isUseEmpty(true);
                                    adapter.notifyDataSetChanged();
                                }
                                adapter.loadMoreEnd();
                            }
                        } else {
                            // A non-success result ends paging, so load-more does not keep
                            // retrying, and the server message is reported.
                            adapter.loadMoreEnd();
                            AppUtils.handleRequestError(getContext(), nwAlarmManagementListBean.getMessage());
                        }
                    }
                });
    }

    /**
     * 请求告警类型数据
     */
    private void loadWarnTypes() {
        // Fetches the classification options. Each callback path re-enables tvWarnType, which
        // onClick disabled to block repeated taps while the request runs.
        OkHttpUtils.get()
                .url(ApiUrls.serverUrl183Alt + "xswsAlarmAction_eachJsonGetFaultClassification.action")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(getContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        tvWarnType.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG, "loadWarnType: " + response);
                        try {
                            WarnTypeBean warnTypeBean = new Gson().fromJson(response, WarnTypeBean.class);
                            if ("success".equals(warnTypeBean.getResult())) {
                                List<WarnTypeBean.RowsBean> list = warnTypeBean.getRows();
                                if (list != null && list.size() > 0) {
                                    // Both lists are rebuilt with "全部" / "" at index 0, so a popup
                                    // position maps straight to warnTypeValues.
                                    warnTypeNames.clear();
                                    warnTypeValues.clear();
                                    warnTypeNames.add("全部");
                                    warnTypeValues.add("");
                                    for (WarnTypeBean.RowsBean rowsBean : list) {
                                        warnTypeNames.add(rowsBean.getName());
                                        warnTypeValues.add(rowsBean.getValue());
                                    }
                                    // The popup opens only after the options arrive, which
                                    // completes the tap that started the fetch.
                                    showOptionsPopup(tvWarnType, "warnType", warnTypeNames);
                                } else {
                                    // With no rows the lists stay empty, so the next tap fetches
                                    // again.
                                    Toast.makeText(getContext(), "暂无数据", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                AppUtils.handleRequestError(getContext(), warnTypeBean.getMessage());
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(), "异常错误", Toast.LENGTH_SHORT).show();
                        }
                        tvWarnType.setEnabled(true);
                    }
                });
    }

    /**
     * 显示筛选选项的弹出列表
     */
    private void showOptionsPopup(final TextView textView, final String type, final List<String> options) {
        // type selects which filter the picked option updates: "taskStatus" or "warnType".
        View contentView = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_classify);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, options);
        listView.setAdapter(arrayAdapter);
        // Half the screen height in pixels, used as a height cap for long option lists.
        int halfHeight = getResources().getDisplayMetrics().heightPixels / 2;
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Dims the host window while the popup is open; onDismiss restores full opacity.
        final WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.80f;
        getActivity().getWindow().setAttributes(params);
        popupWindow.setAnimationStyle(R.style.popupWindowDropDown); //设置动画
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        // Focusable plus outside-touchable lets a tap outside or the back key dismiss the popup,
        // which also runs the opacity restore.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // More than seven options get a fixed height of half the screen; on a 1920-pixel-tall
        // display that is 960 pixels, and the list scrolls inside it.
        if (options.size() > 7) {
            popupWindow.setHeight(halfHeight);
        }
        popupWindow.update();
        popupWindow.showAsDropDown(textView, 0, 6);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1.0f;
                getActivity().getWindow().setAttributes(params);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selection = options.get(position);
                // The status branch only changes the label; the request value is read from the
                // label later by getTaskStatusValue.
                if ("taskStatus".equals(type)) {
                    if ("全部".equals(selection)) {
                        // The placeholder label matches no case in getTaskStatusValue, so "全部"
                        // still sends an empty state.
                        tvStatus.setText("处理状态");
                    } else {
                        tvStatus.setText(selection);
                    }
                } else if ("warnType".equals(type)) {
                    if ("全部".equals(selection)) {
                        tvWarnType.setText("告警类型");
                    } else {
                        tvWarnType.setText(selection);
                    }
                    // position indexes warnTypeValues directly, which holds because this popup was
                    // built from the parallel warnTypeNames list.
                    faultClassification = warnTypeValues.get(position);
                }
                // Any selection, even one equal to the current filter, clears the list and reloads
                // from page 1 before closing the popup.
                adapter.isUseEmpty(false);
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                page = 1;
                loadData();
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Builds a new list on each call; each label must match a case in getTaskStatusValue or the
     * status filter is sent empty.
     */
    public List<String> getTaskStatusOptions() {
        List<String> options = new ArrayList<>();
        options.add("全部");
        options.add("待处理");
        options.add("已处理");
        return options;
    }

    /**
     * Fixed labels, each matched by a case in getWarnTypeValue; the popup itself uses the
     * server-fetched warnTypeNames.
     */
    public List<String> getWarnTypeOptions() {
        List<String> options = new ArrayList<>();
        options.add("全部");
        options.add("水流量异常告警");
        options.add("水质异常告警");
        options.add("运行工艺告警");
        options.add("动力设备运行告警");
        options.add("断电告警");
        options.add("安防告警");
        options.add("离线告警");
        options.add("仪表无数据告警");
        options.add("仪表故障告警");
        options.add("水位异常告警");
        options.add("工单处理异常告警");
        return options;
    }

    /**
     * Maps the status label to its request code, for example "待处理" to "0" and "已处理" to "1"; any
     * other text, including the placeholder, gives "".
     */
    public String getTaskStatusValue() {
        String state = "";
        String status = tvStatus.getText().toString();
        switch (status) {
            case "全部":
                state = "";
                break;
            case "待处理":
                state = "0";
                break;
            case "已处理":
                state = "1";
                break;
        }
        return state;
    }

    /**
     * Maps a classification label to its code string; "水质异常告警" maps to two codes, "1,5". Text that
     * matches no case gives "".
     */
    public String getWarnTypeValue() {
        String classification = "";
        String warn = tvWarnType.getText().toString();
        switch (warn) {
            case "全部":
                classification = "";
                break;
            case "水流量异常告警":
                classification = "0";
                break;
            case "水质异常告警":
                classification = "1,5";
                break;
            case "运行工艺告警":
                classification = "2";
                break;
            case "动力设备运行告警":
                classification = "3";
                break;
            case "断电告警":
                classification = "4";
                break;
            case "安防告警":
                classification = "6";
                break;
            case "离线告警":
                classification = "7";
                break;
            case "仪表无数据告警":
                classification = "8";
                break;
            case "仪表故障告警":
                classification = "9";
                break;
            case "水位异常告警":
                classification = "10";
                break;
            case "工单处理异常告警":
                classification = "11";
                break;
        }
        return classification;
    }

    private void showDatePicker(final TextView view) {
        int mYear, mMonth, mDay;
        // Once a month has been picked, the label holds "yyyy-MM", so it is split to reopen the
        // picker at that month. The day is fixed to 1 because only year and month are kept.
        if (!"告警时间".equals(view.getText().toString())) {
            String[] time = view.getText().toString().split("-");
            mYear = Integer.parseInt(time[0]);
            mMonth = Integer.parseInt(time[1]);
            mDay = 1;
        } else {
            //获取当前日期
            Calendar calendar = Calendar.getInstance();
            mYear = calendar.get(Calendar.YEAR);
            mMonth = calendar.get(Calendar.MONTH) + 1;//月份从0开始
            mDay = calendar.get(Calendar.DAY_OF_MONTH);
        }
        //显示选择日期的对话框
        DateUtils.showDatePicker(getActivity(), true, "", mYear, mMonth, mDay, new DateUtils.DatePickedCallback() {
            @Override
            public void onDatePicked(int y, int m, int d) {
                // Re-enabled on both pick and cancel, undoing the disable in onClick.
                view.setEnabled(true);
                // Months are zero-padded so the filter is always "yyyy-MM": m = 3 gives "<y>-03",
                // while m = 11 gives "<y>-11".
                if (m < 10) {//月份
                    warnTime = y + "-" + "0" + m;
                    view.setText(warnTime);
                } else {
                    warnTime = y + "-" + m;
                    view.setText(warnTime);
                }
                // A picked month resets paging and reloads with the new time filter.
                page = 1;
                adapter.isUseEmpty(false);
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadData();
            }

            @Override
            public void onCancel() {
                view.setEnabled(true);
            }
        }).hideMonthPicker();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_warnTime:
                // Disabled so a second tap cannot open another picker before the first one reports
                // back.
                tvWarnTime.setEnabled(false);
                showDatePicker(tvWarnTime);
                break;
            case R.id.tv_status:
                showOptionsPopup(tvStatus, "taskStatus", getTaskStatusOptions());
                break;
            case R.id.tv_warnType:
                tvWarnType.setEnabled(false);
                // Fetches the options only on first use; otherwise the cached list is shown and
                // the label is re-enabled at once, since no request is pending.
                if (warnTypeNames.size() == 0) {
                    loadWarnTypes();
                } else {
                    showOptionsPopup(tvWarnType, "warnType", warnTypeNames);
                    tvWarnType.setEnabled(true);
                }
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        Log.i("TAG", "onEventMainThread()");
        if ("SwitchTerminal".equalsIgnoreCase(event.getMessage())) {
            terminalId = event.getData().get("terminalId");
            page = 1;
            adapter.isUseEmpty(false);
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            loadData();
        }
        if ("Refresh".equalsIgnoreCase(event.getMessage())) {
            page = 1;
            adapter.isUseEmpty(false);
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering here stops events from reaching a fragment whose views have been
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
