/*
 * Shows a paged list of alarms from the server and lets the user filter it by terminal, processing
 * state, alarm type and month. The filters live in fields (terminalId, faultClassification,
 * firstTime) and in the state label's text, and loadAlarms reads them on every request. Each
 * filter change follows the same order: set page back to 1, hide the empty view, clear the
 * adapter, then call loadAlarms. loadSeq makes sure only the newest request's callbacks touch the
 * list. The terminal comes back from a separate picker activity, and onResume reloads the list
 * each time the screen returns to the foreground.
 */
package project.jw.android.riverforpublic.activity.nw;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.NWAlarmManagementAdapter;
import project.jw.android.riverforpublic.adapter.NWOwnTerminalListAdapter;
import project.jw.android.riverforpublic.bean.NWAlarmManagementListBean;
import project.jw.android.riverforpublic.bean.NWOwnTerminalListBean;
import project.jw.android.riverforpublic.bean.WarnTypeBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.DateUtils;

public class AgriculturalAlarmManagementActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tag used for every Log call in this activity.
     */
    private String logTag = "AlarmManagement";

    /**
     * Created again on each showInstitutionPopup call. loadTerminals' callback reads it to size
     * and show the popup, so it must be assigned before that request finishes.
     */
    private PopupWindow institutionPopup;

    /**
     * Shown only while a terminal filter is set. Tapping it clears the filter and reloads.
     */
    private ImageView clearTerminalButton;
    private TextView terminalView;
    private TextView statusView;
    private TextView warnTypeView;
    private TextView warnTimeView;
    /**
     * Month filter sent as alarm.firstTimeStr, in the form year, dash, two-digit month. An empty
     * string sends no month.
     */
    private String firstTime = "";
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private NWAlarmManagementAdapter alarmAdapter;
    private NWOwnTerminalListAdapter terminalAdapter;

    /**
     * One-based page number. It is incremented before a load-more request and rolled back if that
     * request fails.
     */
    private int page = 1;
    /**
     * Used both as the rows parameter and to tell whether more pages exist: a response with
     * exactly this many rows means another page may follow.
     */
    private int pageSize = 10;
    /**
     * Terminal id sent with each alarm request. An empty string matches every terminal.
     */
    private String terminalId = "";
    /**
     * Parallel to warnTypeValues, so index i in one list matches index i in the other. Index 0 is
     * always the "all" entry, whose value is empty.
     */
    private List<String> warnTypeNames = new ArrayList<>();
    private List<String> warnTypeValues = new ArrayList<>();
    /**
     * Alarm-type code from warnTypeValues for the chosen entry. Empty means no type filter.
     */
    private String faultClassification = "";
    /**
     * Request counter. Each loadAlarms call takes the next value, and callbacks carrying an older
     * value are dropped, so a slow earlier response cannot add rows to a list that was cleared for
     * a new filter.
     */
    private int loadSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nwalarm_management);

        TextView title = (TextView) findViewById(R.id.tv_toolbar_title);
        TextView rightView = (TextView) findViewById(R.id.tv_toolbar_right);
        rightView.setText("");
        title.setText("告警管理");

        ImageView ivBack = (ImageView) findViewById(R.id.img_toolbar_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // No data is loaded here. The first load happens in onResume, which runs right after
        // onCreate.
        initViews();
    }

    private void initViews() {
        terminalView = (TextView) findViewById(R.id.tv_select_terminal);
        terminalView.setOnClickListener(this);
        clearTerminalButton = (ImageView) findViewById(R.id.iv_deleteInstitution);
        clearTerminalButton.setOnClickListener(this);
        statusView = (TextView) findViewById(R.id.tv_status);
        warnTypeView = (TextView) findViewById(R.id.tv_warnType);
        warnTimeView = (TextView) findViewById(R.id.tv_warnTime);
        statusView.setOnClickListener(this);
        warnTypeView.setOnClickListener(this);
        warnTimeView.setOnClickListener(this);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        alarmAdapter = new NWAlarmManagementAdapter();
        recyclerView.setAdapter(alarmAdapter);
        alarmAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view_collection, null));
        // Keeps the empty view hidden while a request is in flight. It is switched on only when
        // page 1 comes back with no rows.
        alarmAdapter.isUseEmpty(false);

        // Called by the adapter when the list scrolls to its end. It advances the page first so
        // loadAlarms requests the next slice with the current filters.
        alarmAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadAlarms();
            }
        }, recyclerView);
        // Opens one of two detail screens depending on the row's state text: the handled screen
        // for "已处理", the handling screen for anything else. The alarm id is passed as an extra.
        alarmAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Intent intent;
                if ("已处理".equals(alarmAdapter.getData().get(position).getState())) {
                    intent = new Intent(AgriculturalAlarmManagementActivity.this, AlarmManagementListDetailHandledActivity.class);
                } else {
                    intent = new Intent(AgriculturalAlarmManagementActivity.this, AlarmManagementListDetailHandlingActivity.class);
                }
                intent.putExtra("alarmId", alarmAdapter.getData().get(position).getAlarmId());
                startActivity(intent);

            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadList();
            }
        });
    }

    /**
     * Full reset used by pull-to-refresh and by clearing the terminal. The data is cleared and
     * notified before the request so old rows never mix with the new first page.
     */
    private void reloadList() {
        page = 1;
        alarmAdapter.isUseEmpty(false);
        alarmAdapter.getData().clear();
        alarmAdapter.notifyDataSetChanged();
        loadAlarms();
    }

    /**
     * Sends one page request with the current filter fields. On page 1 the pull-to-refresh spinner
     * is shown, and handleResponse or onError turns it off.
     */
    private void loadAlarms() {

        if (page == 1) refreshLayout.setRefreshing(true);

        // The state code comes from statusView's current text through getStatusCode. Selecting a
        // state stores no separate field.
        String status = getStatusCode();
        // Pre-increment means this request owns the newest sequence number. Any later load,
        // including a load-more, makes this one stale.
        final int seq = ++loadSeq;
        OkHttpUtils
                .post()
                .url(ApiUrls.serverUrl183Alt + "xswsAlarmAction_eachJsonForList.action")
                .addParams("alarm.terminalInformation.terminalInformationId", terminalId)
                .addParams("alarm.state", status)
                .addParams("alarm.faultClassification", faultClassification)
                .addParams("alarm.firstTimeStr", firstTime)
                .addParams("page", page + "")
                .addParams("rows", pageSize + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        // Stale responses are ignored entirely, so they neither add rows nor
                        // change load-more state.
                        if (seq != loadSeq) return;
                        handleResponse((String) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (seq != loadSeq) return;
                        Log.i(logTag, "loadData()", e);

                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(AgriculturalAlarmManagementActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AgriculturalAlarmManagementActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        refreshLayout.setRefreshing(false);
                        // Undoes the page++ from the load-more listener, so the next scroll
                        // retries the same page instead of skipping it. Page 1 is never taken
                        // below 1.
                        if (page > 1) page--;
                        alarmAdapter.loadMoreFail();
                    }

                    public void handleResponse(String response, int id) {
                        Log.i(logTag, "response = " + response);
                        // The spinner is turned off only for page 1, because load-more requests
                        // never turned it on.
                        if (page == 1) refreshLayout.setRefreshing(false);
                        NWAlarmManagementListBean bean = new Gson().fromJson(response, NWAlarmManagementListBean.class);
                        if ("success".equals(bean.getResult())) {
                            List<NWAlarmManagementListBean.RowsBean> dataList = bean.getRows();
                            if (dataList != null && dataList.size() > 0) {
                                alarmAdapter.addData(dataList);
                                // Example: with pageSize 10, a page of 10 rows keeps load-more
                                // enabled, while 7 rows marks the end. When the total is an exact
                                // multiple of 10, one extra request returns no rows and ends the
                                // list through the else branch.
                                if (dataList.size() == pageSize) {
                                    alarmAdapter.loadMoreComplete();
                                } else {
                                    alarmAdapter.loadMoreEnd();
                                }
                            } else {
                                // An empty result on page 1 means no alarm matches the filters, so
                                // the empty view is turned on. On later pages the list simply
                                // ends.
                                if (page == 1) {
                                    alarmAdapter.isUseEmpty(true);
                                    alarmAdapter.notifyDataSetChanged();
                                }
                                alarmAdapter.loadMoreEnd();
                            }
                        } else {
                            // A server-reported failure also ends load-more, so the adapter stops
                            // asking for pages. AppUtils then shows the server's message.
                            alarmAdapter.loadMoreEnd();
                            AppUtils.handleRequestError(AgriculturalAlarmManagementActivity.this, bean.getMessage());
                        }
                    }
                });
    }

    /**
     * Builds a drop-down list under textView from dataSource. tag decides which filter the chosen
     * item updates. Every choice resets the list and reloads from page 1 before the popup closes.
     */
    private void showListPopup(final TextView textView, final String tag, final List<String> dataSource) {
        View root = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView listView = (ListView) root.findViewById(R.id.lv_classify);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, dataSource);
        listView.setAdapter(arrayAdapter);
        // Height cap of half the screen height. It is applied only when the list has more than 7
        // entries; shorter lists wrap their content.
        int height = getResources().getDisplayMetrics().heightPixels / 2;
        final PopupWindow popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Dims the activity window to 80% opacity while the popup is open. The dismiss listener
        // sets it back to 1.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.8f;
        getWindow().setAttributes(params);

        popupWindow.setAnimationStyle(R.style.popupWindowDropDown);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        if (dataSource.size() > 7) popupWindow.setHeight(height);

        popupWindow.update();
        popupWindow.showAsDropDown(textView, 0, 10);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String name = dataSource.get(i);
                // Choosing "全部" puts the placeholder label back. getStatusCode has no case for
                // that label, so it falls through to the default and sends an empty state, which
                // means all states.
                if ("taskStatus".equals(tag)) {
                    if ("全部".equals(name)) {
                        statusView.setText("处理状态");
                    } else {
                        statusView.setText(name);
                    }
                } else if ("warnType".equals(tag)) {
                    if ("全部".equals(name)) {
                        warnTypeView.setText("告警类型");
                    } else {
                        warnTypeView.setText(name);
                    }
                    // Uses the same index i in warnTypeValues as in the name list. This only holds
                    // because loadWarnTypes fills both lists in step, with "全部" and an empty value
                    // at index 0.
                    faultClassification = warnTypeValues.get(i);
                }

                alarmAdapter.isUseEmpty(false);
                alarmAdapter.getData().clear();
                alarmAdapter.notifyDataSetChanged();

                page = 1;
                loadAlarms();
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Options for the state popup, in display order. "全部" comes first so it sits at the top of the
     * list.
     */
    public List<String> getStatusOptions() {
        List<String> options = new ArrayList<>();
        options.add("全部");
        options.add("待处理");
        options.add("已处理");
        return options;
    }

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

    // Maps the selected status label to the state code sent to the server
    public String getStatusCode() {
        // Example: the label "待处理" gives "0", "已处理" gives "1", and both "全部" and the placeholder
        // "处理状态" give an empty string.
        String status;
        switch (statusView.getText().toString()) {
            case "全部":
                status = "";
                break;
            case "待处理":
                status = "0";
                break;
            case "已处理":
                status = "1";
                break;
            default:
                status = "";
                break;
        }
        return status;
    }

    public String getWarnTypeCode() {
        String warnType;
        switch (warnTypeView.getText().toString()) {
            case "全部":
                warnType = "";
                break;
            case "水流量异常告警":
                warnType = "0";
                break;
            case "水质异常告警":
                warnType = "1,5";
                break;
            case "运行工艺告警":
                warnType = "2";
                break;
            case "动力设备运行告警":
                warnType = "3";
                break;
            case "断电告警":
                warnType = "4";
                break;
            case "安防告警":
                warnType = "6";
                break;
            case "离线告警":
                warnType = "7";
                break;
            case "仪表无数据告警":
                warnType = "8";
                break;
            case "仪表故障告警":
                warnType = "9";
                break;
            case "水位异常告警":
                warnType = "10";
                break;
            case "工单处理异常告警":
                warnType = "11";
                break;
            default:
                warnType = "";
                break;
        }
        return warnType;
    }

    /**
     * Opens a date picker seeded from the current month filter, and applies the picked year and
     * month as the new filter.
     */
    private void showTimePicker(final TextView textView) {
        int year;
        int month;
        int day;
        // If the label already holds a month, its year and month are parsed back from the
        // dash-separated text and the day is set to 1. Otherwise today's date is used.
        if (!"告警时间".equals(textView.getText().toString())) {
            String[] parts = textView.getText().toString().split("-");
            year = Integer.parseInt(parts[0]);
            month = Integer.parseInt(parts[1]);
            day = 1;
        } else {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so 1 is added to match the one-based month that the
            // parsing branch produces.
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }
        DateUtils.showDatePicker(this, true, "", year, month, day, new DateUtils.DatePickedCallback() {
            @Override
            public void onDatePicked(int year, int month, int day) {
                // Re-enables the label that onClick disabled, so a second picker cannot open while
                // this one is showing.
                textView.setEnabled(true);
                // Pads single-digit months so the filter always has two month digits. Example:
                // month 3 gives a "-03" suffix, and month 11 gives "-11".
                if (month < 10) {
                    firstTime = year + "-0" + month;
                    textView.setText(firstTime);
                } else {
                    firstTime = year + "-" + month;
                    textView.setText(firstTime);
                }

                // Same reset-then-load order as the other filters, so the new month is queried
                // from page 1.
                page = 1;
                alarmAdapter.isUseEmpty(false);
                alarmAdapter.getData().clear();
                alarmAdapter.notifyDataSetChanged();
                loadAlarms();
            }

            @Override
            public void onCancel() {
                textView.setEnabled(true);
            }
        }).hideMonthPicker();
    }

    /**
     * Builds the terminal drop-down, but does not show it here. loadTerminals shows it only after
     * the terminal list arrives.
     */
    private void showInstitutionPopup() {
        View root = LayoutInflater.from(this).inflate(R.layout.popup_institution_recycler, null);
        institutionPopup = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView popupKindsRecyclerView = (RecyclerView) root.findViewById(R.id.rv_popup_institution);
        popupKindsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        popupKindsRecyclerView.addItemDecoration(new MyDecoration(this, 1));

        terminalAdapter = new NWOwnTerminalListAdapter();
        popupKindsRecyclerView.setAdapter(terminalAdapter);

        terminalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row supplies both the label text and the id filter. The synthetic
                // "all" row carries an empty id, which clears the terminal filter.
                NWOwnTerminalListBean.RowsBean rowsBean = terminalAdapter.getItem(position);
                String name = rowsBean.getTerminalName();
                terminalId = rowsBean.getTerminalInformationId();
                terminalView.setText(name);
                page = 1;
                alarmAdapter.isUseEmpty(false);
                alarmAdapter.getData().clear();
                alarmAdapter.notifyDataSetChanged();
                loadAlarms();
                institutionPopup.dismiss();
            }
        });

        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.8f;
        getWindow().setAttributes(params);

        institutionPopup.setAnimationStyle(R.style.popupWindowDropDown);
        institutionPopup.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        institutionPopup.setFocusable(true);
        institutionPopup.setOutsideTouchable(true);
        // Clears rows from any earlier load before loadTerminals adds the fresh list and the
        // synthetic first row.
        terminalAdapter.getData().clear();
        terminalAdapter.notifyDataSetChanged();
        loadTerminals();

        institutionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
                // Re-enables the terminal label on dismiss, as the load callbacks also do.
                terminalView.setEnabled(true);
            }
        });
    }

    /**
     * Fetches the terminals for the current employee id and, on success, fills terminalAdapter and
     * drops institutionPopup below the terminal label.
     */
    private void loadTerminals() {
        OkHttpUtils
                .get()
                .url(ApiUrls.serverUrl183Alt + "terminalInformationAction_eachJsonToTerminaList.action")
                .addParams("employeeId", AppUtils.getNwEmployeeId(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((String) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(AgriculturalAlarmManagementActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AgriculturalAlarmManagementActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        terminalView.setEnabled(true);
                    }

                    public void handleResponse(String response, int id) {
                        Log.i(logTag, "loadInstitution: " + response);
                        terminalView.setEnabled(true);
                        NWOwnTerminalListBean bean = new Gson().fromJson(response, NWOwnTerminalListBean.class);
                        if ("success".equals(bean.getResult())) {
                            List<NWOwnTerminalListBean.RowsBean> dataList = bean.getRows();
                            if (dataList != null && dataList.size() > 0) {
                                // A synthetic first row with an empty id lets the user go back to
                                // all terminals from the same list.
                                NWOwnTerminalListBean.RowsBean all = new NWOwnTerminalListBean.RowsBean();
                                all.setTerminalName("终端站点(全部)");
                                all.setTerminalInformationId("");
                                terminalAdapter.addData(all);
                                terminalAdapter.addData(dataList);
                                // With more than 5 real terminals, the popup is fixed at 215 dp so
                                // it scrolls instead of growing.
                                if (dataList.size() > 5) {
                                    institutionPopup.setHeight(AppUtils.dipToPixels(AgriculturalAlarmManagementActivity.this, 215.0F, ""));
                                }
                                institutionPopup.update();
                                institutionPopup.showAsDropDown(terminalView, 0, 6);
                            } else {
                                Toast.makeText(AgriculturalAlarmManagementActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            AppUtils.handleRequestError(AgriculturalAlarmManagementActivity.this, bean.getMessage());
                        }
                    }
                });
    }

    /**
     * Fetches the alarm-type names and codes, caches them in the two parallel lists, and opens the
     * type popup. The warn-type label is re-enabled on success, on server error, on JSON parse
     * failure and on network error.
     */
    private void loadWarnTypes() {
        OkHttpUtils
                .get()
                .url(ApiUrls.serverUrl183Alt + "xswsAlarmAction_eachJsonGetFaultClassification.action")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((String) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(AgriculturalAlarmManagementActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AgriculturalAlarmManagementActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        warnTypeView.setEnabled(true);
                    }

                    public void handleResponse(String response, int id) {
                        Log.i(logTag, "loadWarnType: " + response);
                        try {
                            WarnTypeBean bean = new Gson().fromJson(response, WarnTypeBean.class);
                            if ("success".equals(bean.getResult())) {
                                List<WarnTypeBean.RowsBean> dataList = bean.getRows();
                                if (dataList != null && dataList.size() > 0) {
                                    // Both lists are cleared before refilling so they stay the
                                    // same length and aligned by index.
                                    warnTypeNames.clear();
                                    warnTypeValues.clear();
                                    warnTypeNames.add("全部");
                                    warnTypeValues.add("");
                                    for (WarnTypeBean.RowsBean row : dataList) {
                                        warnTypeNames.add(row.getName());
                                        warnTypeValues.add(row.getValue());
                                    }
                                    showListPopup(warnTypeView, "warnType", warnTypeNames);
                                } else {
                                    Toast.makeText(AgriculturalAlarmManagementActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                AppUtils.handleRequestError(AgriculturalAlarmManagementActivity.this, bean.getMessage());
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            Toast.makeText(AgriculturalAlarmManagementActivity.this, "异常错误", Toast.LENGTH_SHORT).show();
                        }
                        warnTypeView.setEnabled(true);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_select_terminal:
                // Request code 103. onActivityResult checks for 103 as the result code sent back
                // by the picker.
                startActivityForResult(new Intent(AgriculturalAlarmManagementActivity.this, NWSelectTerminalByOwnActivity.class), 103);
                break;
            case R.id.iv_deleteInstitution:
                terminalView.setText("");
                terminalId = "";
                // Hides the clear button, since no terminal filter remains. reloadList then
                // queries every terminal from page 1.
                clearTerminalButton.setVisibility(View.GONE);
                reloadList();
                break;
            case R.id.tv_warnTime:
                // Disabled until the picker's onDatePicked or onCancel runs, which blocks repeat
                // taps.
                warnTimeView.setEnabled(false);
                showTimePicker(warnTimeView);
                break;
            case R.id.tv_status:
                showListPopup(statusView, "taskStatus", getStatusOptions());
                break;
            case R.id.tv_warnType:
                warnTypeView.setEnabled(false);
                // Alarm types are fetched from the server only while the cache is empty. Later
                // taps reuse the cached lists and re-enable the label at once.
                if (warnTypeNames.size() == 0) {
                    loadWarnTypes();
                } else {
                    showListPopup(warnTypeView, "warnType", warnTypeNames);
                    warnTypeView.setEnabled(true);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(logTag, "onActivityResult");
        if (resultCode == 103) {
            terminalId = data.getStringExtra("terminalId");
            // A non-empty id shows the clear button and the terminal name. An empty id hides the
            // button and resets the label.
            if (!TextUtils.isEmpty(terminalId)) {
                clearTerminalButton.setVisibility(View.VISIBLE);
                terminalView.setText(data.getStringExtra("terminalName"));

            } else {
                clearTerminalButton.setVisibility(View.GONE);
                terminalView.setText(data.getStringExtra(""));
            }
        }
    }

    @Override
    protected void onResume() {
        Log.e(logTag, "onResume");
        super.onResume();
        page = 1;
        alarmAdapter.isUseEmpty(false);
        alarmAdapter.getData().clear();
        alarmAdapter.notifyDataSetChanged();
        loadAlarms();
    }
}
