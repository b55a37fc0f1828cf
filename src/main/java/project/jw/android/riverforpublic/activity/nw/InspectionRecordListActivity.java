/*
 * Shows a paged list of the current employee's daily inspection records, fetched from the server
 * and filtered by terminal, result and month. Each filter change, and each swipe refresh, resets
 * page to 1, clears the adapter and calls loadRecords. The adapter's load-more callback advances
 * page instead. Every request carries a sequence number, so a late response from a superseded
 * request is dropped. The terminal filter arrives through onActivityResult from a selection
 * screen, while showTerminalPopup and loadTerminals build a popup list of terminals. Tapping a
 * record opens a detail screen, which is passed the row bean.
 */
package project.jw.android.riverforpublic.activity.nw;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.NWInspectionRecordAdapter;
import project.jw.android.riverforpublic.adapter.NWOwnTerminalListAdapter;
import project.jw.android.riverforpublic.bean.NWInspectionRecordBean;
import project.jw.android.riverforpublic.bean.NWOwnTerminalListBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.DateUtils;

public class InspectionRecordListActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Filter controls. showTimePicker treats the text 巡检时间 on selectTimeView as meaning no month
     * has been chosen yet.
     */
    private TextView selectTerminalView,selectResultView,selectTimeView;
    /**
     * Clears the terminal filter. It is shown once a terminal comes back from the selection screen
     * and hidden again when tapped.
     */
    private ImageView deleteButton;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private NWInspectionRecordAdapter recordAdapter;
    /**
     * Created by showTerminalPopup and shown by loadTerminals, so showTerminalPopup must run
     * before loadTerminals.
     */
    private PopupWindow institutionPopup;

    private NWOwnTerminalListAdapter terminalAdapter;

    /**
     * Seed values for the date picker: today from initDate, or the month currently shown on
     * selectTimeView.
     */
    private int year,month,day;
    /**
     * Zero-padded "yyyy-MM" text. It becomes the month filter only after a month is picked.
     */
    private String yearMonth="";

    /**
     * 1-based page index sent to the server. Load-more increments it, and a failed load-more rolls
     * it back.
     */
    private int page = 1;
    /**
     * Incremented by every loadRecords call. A callback whose captured number no longer matches
     * belongs to a superseded request and must not touch the list.
     */
    private int loadSeq = 0;
    /**
     * Result filter: "全部" maps to "", "存在问题" to "1" and "完好" to "2".
     */
    private String inspectionResult="";
    private String terminalId = "";
    /**
     * Stays "" until a month is picked, so the first load sends an empty monthTime and not the
     * yearMonth computed in initDate.
     */
    private String monthTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_record_list);
        initDate();
        initViews();}

    /**
     * Splits today's yyyy-MM-dd string into numeric year, month and day for the picker and builds
     * yearMonth from them.
     */
    private void initDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new java.util.Date());
        String[] s = date.split("-");
        year = Integer.parseInt(s[0]);
        month = Integer.parseInt(s[1]);
        day = Integer.parseInt(s[2]);
        // Pads single-digit months so the text keeps the "yyyy-MM" shape: month 3 gives "-03",
        // month 11 gives "-11".
        if (month < 10) {
            yearMonth = year + "-0" + month;
        } else {
            yearMonth = year + "-" + month;
        }

    }

    private void initViews() {
        TextView toolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        toolbarTitle.setText("日常巡检列表");
        ImageView backImg = (ImageView) findViewById(R.id.img_toolbar_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {finish();}
        });
        selectTerminalView = (TextView) findViewById(R.id.tv_selectTerminal);
        selectTerminalView.setOnClickListener(this);
        selectResultView = (TextView) findViewById(R.id.tv_selectResult);
        selectResultView.setOnClickListener(this);
        selectTimeView = (TextView) findViewById(R.id.tv_selectTime);
        selectTimeView.setOnClickListener(this);
        deleteButton = (ImageView)findViewById(R.id.iv_deleteInstitution);
        deleteButton.setOnClickListener(this);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recordAdapter = new NWInspectionRecordAdapter();
        recyclerView.setAdapter(recordAdapter);
        // The empty placeholder is attached but turned off. The list must not show "no data" while
        // the first page is still loading.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_view_collection, null);
        recordAdapter.setEmptyView(emptyView);
        recordAdapter.isUseEmpty(false);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1, hides the empty view and drops old rows before
                // reloading. Otherwise the new page 1 would be appended after stale rows.
                page = 1;
                recordAdapter.isUseEmpty(false);
                recordAdapter.getData().clear();
                recordAdapter.notifyDataSetChanged();
                loadRecords();
            }
        });
        recordAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests the next page. loadRecords decides from the row count whether more
                // pages remain.
                page += 1;
                loadRecords();
            }
        },recyclerView);
        recordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, View view, int position) {
                NWInspectionRecordBean.RowsBean rowsBean = recordAdapter.getItem(position);
                Intent intent = new Intent(InspectionRecordListActivity.this, InspectionRecordListDetailActivity.class);
                // putExtra with this bean compiles only if RowsBean is Serializable or Parcelable.
                // The detail screen reads it under the key "rowsBean".
                intent.putExtra("rowsBean", rowsBean);
                startActivity(intent);
            }
        });
        loadRecords();}

    private void loadRecords() {
        // Captures this request's sequence number before the async call, so each callback can tell
        // whether a newer load has replaced it.
        final int seq = ++loadSeq;
        // Only a first-page load shows the pull-to-refresh spinner, since load-more has its own
        // footer indicator.
        if (page == 1) {
            refreshLayout.setRefreshing(true);
        }
        // Sends the employee id, the three filters and page/rows. The server is asked for 15 rows
        // per page, and onResponse relies on that same 15 to detect the last page.
        OkHttpUtils
                .get()
                .url(ApiUrls.serverUrl183Alt + "dailyPatrolAction_eachJsonQueryPatrolList.action")
                .addParams("dailyPatrol.patrolPersonnel.employeeId", AppUtils.getNwEmployeeId(this))
                .addParams("dailyPatrol.terminalInformation.terminalInformationId", terminalId)
                .addParams("dailyPatrol.inspectionResult",inspectionResult)
                .addParams("monthTime",monthTime)
                .addParams("page", "" + page)
                .addParams("rows", "15")
                .tag("loadData")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(InspectionRecordListActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            // Errors whose message is "Canceled" or "Socket closed" get no toast.
                            // Other failures show "请求失败".
                            if (!"Canceled".equalsIgnoreCase(e.getMessage()) && !"Socket closed".equals(e.getMessage())) {
                                Toast.makeText(InspectionRecordListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                        // A stale request still shows its toast above, but it leaves page, the
                        // footer and the spinner alone, because a newer request owns them.
                        if (seq != loadSeq) {
                            return;
                        }
                        // Rolls back the page that failed, so the next load-more asks for it
                        // again: a failed page 3 sets page to 2, and the retry requests 3.
                        if (page > 1) {
                            page--;
                        }
                        recordAdapter.loadMoreFail();
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("InspectionRecordList", "loadInstitution: " + response);
                        // Drops responses from superseded requests, so rows for an old filter are
                        // never added to a list cleared for a new one.
                        if (seq != loadSeq) {
                            return;
                        }
                        NWInspectionRecordBean inspectionRecordBean = new Gson().fromJson(response, NWInspectionRecordBean.class);
                        if ("success".equals(inspectionRecordBean.getResult())) {
                            List<NWInspectionRecordBean.RowsBean> rowsBeanList = inspectionRecordBean.getRows();
                            if (rowsBeanList != null && rowsBeanList.size() > 0) {
                                recordAdapter.addData(rowsBeanList);
                                // A short page means the server has no more rows. With 30 records,
                                // page 2 returns 15 (load more stays on) and page 3 returns none,
                                // which reaches the else branch and ends paging.
                                if (rowsBeanList.size() < 15) {
                                    recordAdapter.loadMoreEnd();
                                } else {
                                    recordAdapter.loadMoreComplete();
                                }
                            } else {
                                // The empty view is only enabled when the very first page is
                                // empty. An empty later page just ends paging below the rows
                                // already shown.
                                if (page == 1) {
                                    recordAdapter.isUseEmpty(true);
                                    recordAdapter.notifyDataSetChanged();
                                }
                                recordAdapter.loadMoreEnd();
                            }
                        } else {
                            // A non-success result also ends load-more, so the footer does not
                            // keep requesting. The server message goes to
                            // AppUtils.handleRequestError.
                            recordAdapter.loadMoreEnd();
                            AppUtils.handleRequestError(InspectionRecordListActivity.this, inspectionRecordBean.getMessage());
                        }
                        // Runs on every non-stale response path, so the first-page spinner always
                        // stops.
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    //弹出时间选择器
    private void showTimePicker() {
        // When a month is already shown, the picker opens on the first day of that month.
        // Otherwise it uses the values set by initDate.
        if (!"巡检时间".equals(selectTimeView.getText().toString())) {
            String[] s = selectTimeView.getText().toString().split("-");
            year = Integer.parseInt(s[0]);
            month = Integer.parseInt(s[1]);
            day = 1;
        }
        // The callback's year, month and day parameters shadow the fields, so picking a month does
        // not change the fields. Only yearMonth and monthTime are updated.
        DateUtils.showDatePicker(InspectionRecordListActivity.this, true, "",
                year, month, day, new DateUtils.DatePickedCallback() {
                    @Override
                    public void onDatePicked(int year, int month, int day) {
                        // onClick disabled selectTimeView to block a second picker. Both
                        // onDatePicked and onCancel re-enable it.
                        selectTimeView.setEnabled(true);
                        // Same zero padding as initDate. The shown text must parse back through
                        // split("-") on the next open.
                        if (month < 10) {
                            yearMonth = year + "-0" + month ;
                        } else {
                            yearMonth = year + "-" + month;
                        }
                        selectTimeView.setText(yearMonth);
                        // A picked month becomes the query filter, and the list restarts from page
                        // 1 with the empty view hidden.
                        monthTime = yearMonth;
                        page = 1;
                        recordAdapter.isUseEmpty(false);
                        recordAdapter.getData().clear();
                        recordAdapter.notifyDataSetChanged();
                        loadRecords();

                    }

                    @Override
                    public void onCancel() {
                        selectTimeView.setEnabled(true);

                    }
                }).hideMonthPicker();
    }

        //设置评定结果筛选弹窗
        private void showResultPopup(String showText, final List<String> slectList, final TextView clickTV) {
            // Builds a dropdown list of the given options under clickTV. Choosing one sets the
            // result filter and reloads from page 1.
            View view = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
            ListView lv_classify = (ListView) view.findViewById(R.id.lv_classify);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(InspectionRecordListActivity.this, android.R.layout.simple_list_item_1, slectList);
            lv_classify.setAdapter(adapter);

            final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Dims the activity window to 0.8 alpha while the popup is open. The dismiss listener
            // restores it to 1.0.
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.8f;
            getWindow().setAttributes(params);
            popupWindow.setAnimationStyle(R.style.popupWindowDropDown);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
            popupWindow.showAsDropDown(clickTV);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //恢复窗口透明度
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1.0f;
                    getWindow().setAttributes(params);
                }
            });

            lv_classify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    String itemResult = slectList.get(position);
                    // The label is written first, then the switch replaces it for "全部" with the
                    // header text "结果评定". A label that matches no case keeps its text and the
                    // previous inspectionResult, but still triggers a reload.
                    clickTV.setText(itemResult);
                    switch (itemResult) {
                        case "全部":
                            clickTV.setText("结果评定");
                            inspectionResult = "";
                            break;
                        case "存在问题":
                            clickTV.setText(itemResult);
                            inspectionResult = "1";
                            break;
                        case "完好":
                            clickTV.setText(itemResult);
                            inspectionResult = "2";
                            break;
                    }
                    // Any result choice restarts the list from page 1 with the empty view hidden.
                    page = 1;
                    recordAdapter.isUseEmpty(false);
                    recordAdapter.getData().clear();
                    recordAdapter.notifyDataSetChanged();
                    loadRecords();
                    popupWindow.dismiss();
                }
            });
        }

        //评定结果选项
        public List<String> getResultOptions(){
            // The labels must match the switch cases in showResultPopup exactly, or the choice
            // will not change inspectionResult.
            List<String> optionList = new ArrayList<>();
            optionList.add("全部");
            optionList.add("存在问题");
            optionList.add("完好");
            return optionList;
        }
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Clears the terminal filter and its label, hides this button and reloads from
                // page 1.
                case R.id.iv_deleteInstitution:
                    deleteButton.setVisibility(View.INVISIBLE);
                    terminalId = "";
                    selectTerminalView.setText("");
                    page = 1;
                    recordAdapter.isUseEmpty(false);
                    recordAdapter.getData().clear();
                    recordAdapter.notifyDataSetChanged();
                    loadRecords();
                    break;
                case R.id.tv_selectTerminal:
                    Intent intent = new Intent(InspectionRecordListActivity.this, NWSelectTerminalByOwnActivity.class);
                    // Opens the terminal selection screen. onActivityResult applies its reply.
                    startActivityForResult(intent, 103);
                    break;
                case R.id.tv_selectResult:
                    showResultPopup("评定结果", getResultOptions(),selectResultView);
                    break;
                case R.id.tv_selectTime:
                    // Disabled before the picker opens so a quick second tap cannot open another
                    // picker. The picker callbacks re-enable it.
                    selectTimeView.setEnabled(false);
                    showTimePicker();
                    break;
                default:
                    break;
            }
        }
    /**
     * Creates the terminal popup and its adapter, dims the window and starts loadTerminals. The
     * popup is only shown once loadTerminals gets a non-empty list.
     */
    private void showTerminalPopup() {
        View terminalView = LayoutInflater.from(InspectionRecordListActivity.this).inflate(R.layout.popup_institution_recycler, null);
        institutionPopup = new PopupWindow(terminalView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView popupRecycler = (RecyclerView) terminalView.findViewById(R.id.rv_popup_institution);
        popupRecycler.setLayoutManager(new LinearLayoutManager(InspectionRecordListActivity.this));
        popupRecycler.addItemDecoration(new MyDecoration(InspectionRecordListActivity.this, 1));
        terminalAdapter = new NWOwnTerminalListAdapter();
        popupRecycler.setAdapter(terminalAdapter);
        terminalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NWOwnTerminalListBean.RowsBean rowsBean = terminalAdapter.getItem(position);
                String terminalName = rowsBean.getTerminalName();
                // Selecting a row applies its terminal id as the filter and reloads from page 1.
                // The synthetic "all" row carries an empty id.
                terminalId = rowsBean.getTerminalInformationId();
                selectTerminalView.setText(terminalName);
                page = 1;
                recordAdapter.isUseEmpty(false);
                recordAdapter.getData().clear();
                recordAdapter.notifyDataSetChanged();
                loadRecords();
                institutionPopup.dismiss();
            }
        });

        //设置透明度
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.8f;
        getWindow().setAttributes(params);
        institutionPopup.setAnimationStyle(R.style.popupWindowDropDown);
        institutionPopup.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        institutionPopup.setFocusable(true);
        institutionPopup.setOutsideTouchable(true);
        // Clears rows left from an earlier load, so each opening lists terminals only once.
        terminalAdapter.getData().clear();
        terminalAdapter.notifyDataSetChanged();
        loadTerminals();
        institutionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //恢复窗口透明度
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
                // Dismissal restores full window opacity and re-enables the terminal field.
                selectTerminalView.setEnabled(true);
            }
        });
    }

    /**
     * Fetches the employee's terminals into terminalAdapter and shows institutionPopup. It uses
     * both objects, so showTerminalPopup must have created them first.
     */
    private void loadTerminals() {
        OkHttpUtils.get().
                url(ApiUrls.serverUrl183Alt + "terminalInformationAction_eachJsonToTerminaList.action")
                .addParams("employeeId", AppUtils.getNwEmployeeId(InspectionRecordListActivity.this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(InspectionRecordListActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(InspectionRecordListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        // Re-enables the terminal field on failure. No popup is shown.
                        selectTerminalView.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("InspectionRecordList", "loadInstitution: " + response);
                        selectTerminalView.setEnabled(true);
                        NWOwnTerminalListBean ownTerminalBean = new Gson().fromJson(response, NWOwnTerminalListBean.class);
                        if ("success".equals(ownTerminalBean.getResult())) {
                            List<NWOwnTerminalListBean.RowsBean> rowsBeanList = ownTerminalBean.getRows();
                            if (rowsBeanList != null && rowsBeanList.size() > 0) {
                                // Puts an "终端站点(全部)" row with an empty id at the top, so picking
                                // it clears the terminal filter.
                                NWOwnTerminalListBean.RowsBean rowsBean = new NWOwnTerminalListBean.RowsBean();
                                rowsBean.setTerminalName("终端站点(全部)");
                                rowsBean.setTerminalInformationId("");
                                terminalAdapter.addData(rowsBean);
                                terminalAdapter.addData(rowsBeanList);
                                // With more than 5 terminals the popup is limited to 215dp and
                                // scrolls. With 5 or fewer it keeps WRAP_CONTENT height.
                                if (rowsBeanList.size() > 5) {
                                    float dp = 215.0F;
                                    institutionPopup.setHeight(AppUtils.dipToPixels(InspectionRecordListActivity.this, dp, ""));
                                }
                                institutionPopup.update();
                                institutionPopup.showAsDropDown(selectTerminalView);
                            } else {
                                // A success with no rows shows "暂无数据" and never shows the popup.
                                Toast.makeText(InspectionRecordListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            AppUtils.handleRequestError(InspectionRecordListActivity.this, ownTerminalBean.getMessage());
                        }
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts on the result code, not the request code. Only a reply finished with result code
        // 103 applies the terminalId and terminalName extras, shows the clear button and reloads
        // from page 1.
        if (resultCode == 103) {
            terminalId = data.getStringExtra("terminalId");
            deleteButton.setVisibility(View.VISIBLE);
            selectTerminalView.setText(data.getStringExtra("terminalName"));
            page = 1;
            recordAdapter.isUseEmpty(false);
            recordAdapter.getData().clear();
            recordAdapter.notifyDataSetChanged();
            loadRecords();
        }
    }
}
