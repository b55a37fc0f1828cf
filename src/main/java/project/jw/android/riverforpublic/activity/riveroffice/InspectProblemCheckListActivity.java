/*
 * Shows a paged list of inspection problems awaiting audit, filtered by audit status, area, water
 * name and a date range, and opens a detail screen for a tapped row. Every filter change ends in
 * refreshData(), which cancels the pending list request, resets to page 1, clears the adapter and
 * calls loadData(). loadData() reads each filter straight from the views when it builds the
 * request. The list, page counter and filter fields are shared by the popups, the date picker and
 * the request callbacks, so the adapter only ever holds pages fetched under the current filters.
 * The first load comes from onResume, after onCreate has bound the views and built the area popup.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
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
import project.jw.android.riverforpublic.adapter.CheckSubInstitutionAdapter;
import project.jw.android.riverforpublic.adapter.InspectProblemCheckListAdapter;
import project.jw.android.riverforpublic.bean.InspectProblemCheckListBean;
import project.jw.android.riverforpublic.bean.InstitutionBean;
import project.jw.android.riverforpublic.customview.CustomLinearLayoutManager;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.DateUtils;

/**
 * 巡查问题审核
 */
public class InspectProblemCheckListActivity extends AppCompatActivity{
    /**
     * Log tag used by the list request's error logging.
     */
    private final String TAG = "InspectProblemCheck";

    @BindView(R.id.img_toolbar_back)    ImageView imgBack;
    @BindView(R.id.tv_toolbar_title)    TextView tvTitle;

    @BindView(R.id.tv_start_time)   CustomTextView tvStartTime;
    @BindView(R.id.tv_end_time)     CustomTextView tvEndTime;
    @BindView(R.id.img_deleteStartTime)     ImageView imgDeleteStartTime;
    @BindView(R.id.img_deleteEndTime)       ImageView imgDeleteEndTime;
    @BindView(R.id.tv_taskStatus)           TextView tvTaskStatus;
    @BindView(R.id.img_search)              ImageView imgSearch;
    @BindView(R.id.et_content)              EditText etContent;
    @BindView(R.id.tv_institution)          TextView tvInstitution;
    @BindView(R.id.tv_waterType)            TextView tvWaterType;

    @BindView(R.id.recyclerView)            RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)      SwipeRefreshLayout mSwipeRefreshLayout;
    private InspectProblemCheckListAdapter inspectAdapter;

    private PopupWindow institutionPopup;
    private CheckSubInstitutionAdapter institutionAdapter;

    /**
     * Starts at 1. It is raised by load-more, lowered again when that page fails, and reset to 1
     * by refreshData().
     */
    private int pageNo = 1;         // 页码
    /**
     * Sent as "limit". handleTaskResponse also compares the returned row count with it to decide
     * whether another page may exist.
     */
    private int pageSize = 15;  // 每页数量

    /**
     * Both area fields are set together by the area popup; empty strings in both mean no area
     * filter, which is also what the "全部" entry restores.
     */
    private String institutionId = ""; // 搜索区域
    private String levelPath = "";  // 搜索区域

    /**
     * Always written zero-padded as year-month-day, the same form showDatePicker later splits on
     * "-" and DateUtils.parseDate reads back.
     */
    private String selectedDate = "";    // 日期选择器选择的日期

    /**
     * Bounds captured each time the picker opens; 0 means that end of the range is unset, which
     * disables the matching order check in the picker callback.
     */
    long startTimeMillis, endTimeMillis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_problem_check_list);
        ButterKnife.bind(this);
        initViews();
        initInstitutionPopup();
    }

    /**
     * Wires the list adapter, its empty view, load-more paging, pull-to-refresh and row taps; none
     * of these issue a request until onResume runs.
     */
    private void initViews() {
        tvTitle.setText("巡查问题审核");
        mRecyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
        inspectAdapter = new InspectProblemCheckListAdapter();
        mRecyclerView.setAdapter(inspectAdapter);
        View emptyView = getLayoutInflater().inflate(R.layout.empty_view_collection,null);
        inspectAdapter.setEmptyView(emptyView);
        // BaseQuickAdapter calls this when the list scrolls to its end while load-more is in the
        // complete (not ended) state, which handleTaskResponse sets only after a full page.
        inspectAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is advanced before the request is sent. loadData() reads it
                // for the "page" parameter.
                pageNo++;
                loadData();
            }
        },mRecyclerView);

        //设置加载动画的颜色
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){

            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        inspectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is read from the adapter's own data by position, so it matches what is
                // on screen. The four extras carry the audit flags and the task id the detail
                // screen needs.
                InspectProblemCheckListBean.DataBean.ListBean bean = inspectAdapter.getData().get(position);
                startActivity(new Intent(InspectProblemCheckListActivity.this,InspectProblemCheckDetailActivity.class)
                        .putExtra("isReexamine",bean.getIsReexamine())
                        .putExtra("auditStatus",bean.getAuditStatus())
                        .putExtra("isCheck",bean.isIsRecheck())
                        .putExtra("taskId",bean.getTaskId()));
            }
        });
    }

    /** 刷新巡查问题列表 */
    private void refreshData() {
        // Page 1 and an emptied list go together. loadData() appends, so without the clear a
        // refresh would duplicate rows. A pending request (such as a load-more) is cancelled first,
        // so its rows for the old filter cannot be appended to the new list.
        OkHttpUtils.getInstance().cancelTag("loadData");
        pageNo = 1;
        inspectAdapter.getData().clear();
        inspectAdapter.notifyDataSetChanged();
        loadData();
    }

    /** 请求巡查问题列表 */
    private void loadData() {
        // The pull-to-refresh spinner is shown only for the first page; later pages rely on the
        // adapter's load-more footer.
        if (pageNo == 1){
            mSwipeRefreshLayout.setRefreshing(true);
        }
        Map<String,String> map = new HashMap<>();
        map.put("page",""+pageNo);
        map.put("limit",""+ pageSize);
        // Maps the shown status label to the server code, for example "已审核" gives "1". An empty or
        // "全部" label gives "", which requests every status.
        String auditStatus = getTaskStatusCode();
        getWaterTypeCode();
        map.put("institutionId",institutionId);
        map.put("levelPath",levelPath);
        map.put("auditStatus",auditStatus); // 审核状态
        // Filter text is read live from the views, so an empty field sends an empty string rather
        // than leaving the parameter out.
        map.put("waterName", etContent.getText().toString());
        map.put("beginTime", tvStartTime.getText().toString());
        map.put("endTime", tvEndTime.getText().toString());
        // The "loadData" tag is what refreshData() and onDestroy cancel; only one list request is
        // meant to be pending at a time.
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl+"ypt/phone/task/patrolTaskList")
                .params(map).tag("loadData")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(Object response, int id) {
                handleTaskResponse((String) response,id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i(TAG, "loadData() Exception : " + e);
                // Timeouts and general failures show a toast. A cancellation is recognised by its
                // exception message and only logged, since a fresh request has already replaced
                // it.
                if (e instanceof SocketTimeoutException){
                    Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                }else if ("Canceled".equalsIgnoreCase(e.getMessage()) || "Socket closed".equals(e.getMessage())){
                    Log.d("loadData", " == 取消请求");
                }else{
                    Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

                // Every failure but a cancellation, which is always followed by a new request,
                // stops the spinner and puts the load-more footer into its retry state for the
                // same page, and re-enables search.
                if (!call.isCanceled()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    inspectAdapter.loadMoreFail();
                    imgSearch.setEnabled(true);
                }
            }

            // Runs for every successful HTTP reply, clears the spinner and re-enables search on
            // all paths. A full page, for example 15 rows with pageSize 15, leaves load-more open.
            // A short page such as 7 rows, or an empty one, ends paging. An empty first page also
            // shows the no-data toast, and a non-success result ends paging and hands the server
            // message to AppUtils.
            public void handleTaskResponse(String response, int id) {
                mSwipeRefreshLayout.setRefreshing(false);
                InspectProblemCheckListBean bean = new Gson().fromJson(response,InspectProblemCheckListBean.class);

                if ("success".equals(bean.getResult())){
                    List<InspectProblemCheckListBean.DataBean.ListBean> list = bean.getData().getList();
                    if (list != null && list.size() > 0){
                        inspectAdapter.addData(list);
                        if (list.size() == pageSize){
                            inspectAdapter.loadMoreComplete();
                        }else {
                            inspectAdapter.loadMoreEnd();
                        }
                    }else{
                        if (pageNo == 1){
                            Toast.makeText(InspectProblemCheckListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        }
                        inspectAdapter.loadMoreEnd();
                    }

                }else {
                    inspectAdapter.loadMoreEnd();
                    AppUtils.handleRequestError(InspectProblemCheckListActivity.this,bean.getMsg());
                }
                imgSearch.setEnabled(true);
            }
        });
    }

    @OnClick({R.id.img_toolbar_back, R.id.tv_taskStatus, R.id.img_search,R.id.tv_institution,R.id.tv_waterType,
            R.id.tv_start_time, R.id.img_deleteStartTime, R.id.tv_end_time, R.id.img_deleteEndTime})
    public void onViewClicked(View view) {
        // Each filter control disables itself while its popup or picker is open and is re-enabled
        // by that popup's callbacks, which blocks double taps from opening two of them.
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;

            case R.id.tv_taskStatus:    // 任务状态
                showClassifyPopup("状态",tvTaskStatus,getTaskStatusOptions());
                break;

            case R.id.img_search:   // 搜索按钮
                // Search stays disabled until the list request answers or fails; both
                // handleTaskResponse and onError turn it back on.
                imgSearch.setEnabled(false);
                hideKeyBoard(imgSearch);
                // refreshData() cancels any pending list request first, so a page fetched with the
                // old filters cannot be appended to the list it clears. onError treats the
                // resulting "Canceled" or "Socket closed" failure as silent.
                refreshData();
                break;

            case R.id.tv_institution:       // 区域
                // Re-enabled only when loadInstitutions gets an answer or an error, not when the
                // popup is dismissed.
                tvInstitution.setEnabled(false);
                showInstitutionPopup();
                break;
            case R.id.tv_waterType:
                showClassifyPopup("水域",tvWaterType,getWaterTypes());
                break;

            case R.id.tv_start_time:    // 开始时间
                // Re-enabled by the picker's pick or cancel callback, including when the pick is
                // rejected by the range check.
                tvStartTime.setEnabled(false);
                showDatePicker(tvStartTime,"开始时间");
                break;
            case R.id.img_deleteStartTime:  // 删除开始时间
                // Clearing an already empty date does nothing, so no needless refresh is sent.
                if (!TextUtils.isEmpty(tvStartTime.getText().toString())){
                    tvStartTime.setText("");
                    refreshData();
                }
                break;
            case R.id.tv_end_time:  // 结束时间
                tvEndTime.setEnabled(false);
                // An end date can only be picked once a start date exists; the control is
                // re-enabled at once because no picker opens.
                if (TextUtils.isEmpty(tvStartTime.getText().toString())){
                    Toast toast = Toast.makeText(InspectProblemCheckListActivity.this, "请先选择开始时间", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER,0,0);
                    toast.show();
                    tvEndTime.setEnabled(true);
                }else {
                    showDatePicker(tvEndTime,"结束时间");
                }
                break;
            case R.id.img_deleteEndTime:    // 删除结束时间
                if (!TextUtils.isEmpty(tvEndTime.getText().toString())){
                    tvEndTime.setText("");
                    refreshData();
                }
                break;
        }
    }

    /** 隐藏键盘 */
    public void hideKeyBoard(View view){
        // HIDE_NOT_ALWAYS hides the soft keyboard unless it was opened explicitly by the user.
        InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 显示日期选择器
     * */
    private void showDatePicker(CustomTextView textView,String title) {
        // 设置日期选择器的默认时间
        int year,month,dayOfMonth;
        // The picker opens on the date already in the field, split on "-" into year, month and
        // day. An empty field falls back to today's date formatted the same way, so both branches
        // parse the same pattern.
        if (!TextUtils.isEmpty(textView.getText().toString())){
            String[] datePattern = textView.getText().toString().split("-");
            year = Integer.parseInt(datePattern[0]);
            month = Integer.parseInt(datePattern[1]);
            dayOfMonth = Integer.parseInt(datePattern[2]);
        }else{
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String todayDate = sdf.format(new Date());
            String[] datePattern = todayDate.split("-");
            year = Integer.parseInt(datePattern[0]);
            month = Integer.parseInt(datePattern[1]);
            dayOfMonth = Integer.parseInt(datePattern[2]);
        }
        // Both bounds are reset and re-read from the two fields on every opening, so a cleared
        // field does not keep an old limit.
        startTimeMillis=0;endTimeMillis=0;
        if (!TextUtils.isEmpty(tvEndTime.getText().toString())) {
            endTimeMillis = DateUtils.parseDate(tvEndTime.getText().toString());
        }
        if (!TextUtils.isEmpty(tvStartTime.getText().toString())) {
            startTimeMillis = DateUtils.parseDate(tvStartTime.getText().toString());
        }

        // The callback captures textView and title, so one method serves both date fields; title
        // selects which range check applies.
        DateUtils.showDatePickerDialog(InspectProblemCheckListActivity.this, DateUtils.TYPE_YEAR_MODE, "", year, month, dayOfMonth,
                new DateUtils.DatePickedCallback() {
                    @Override
                    public void onDatePicked(int year, int monthOfYear, int dayOfMonth) {
                        // Month and day are zero-padded to two digits, so month 3 and day 5 give
                        // "-03-05" after the year. The field text then keeps the fixed-width form
                        // that the split above and DateUtils.parseDate expect.
                        if (monthOfYear < 10){
                            if (dayOfMonth < 10){
                                selectedDate = year + "-0" + monthOfYear + "-0" + dayOfMonth;
                            }else{
                                selectedDate = year + "-0" + monthOfYear + "-" + dayOfMonth;
                            }
                        }else {
                            if (dayOfMonth < 10){
                                selectedDate = year + "-" + monthOfYear + "-0" + dayOfMonth;
                            }else{
                                selectedDate = year + "-" + monthOfYear + "-" + dayOfMonth;
                            }
                        }

                        // The comparisons are strict, so picking the same day for start and end is
                        // accepted. A rejected pick leaves the field unchanged and only re-enables
                        // it.
                        if ("开始时间".equals(title) && endTimeMillis > 0 && (endTimeMillis < DateUtils.parseDate(selectedDate))){
                            Toast.makeText(InspectProblemCheckListActivity.this, "开始时间不能晚于结束时间", Toast.LENGTH_SHORT).show();
                            textView.setEnabled(true);
                        }else if ("结束时间".equals(title) && startTimeMillis > 0 && (startTimeMillis > DateUtils.parseDate(selectedDate))){
                            Toast.makeText(InspectProblemCheckListActivity.this, "结束时间不能早于开始时间", Toast.LENGTH_SHORT).show();
                            textView.setEnabled(true);
                        }else{
                            // Only an accepted date is written and triggers a refresh with the new
                            // range.
                            textView.setText(selectedDate);
                            refreshData();
                            textView.setEnabled(true);
                        }
                    }

                    @Override
                    public void onCancel() {
                        textView.setEnabled(true);
                    }
                });
    }

    /**
     * The popup and its three-column grid are built once here; its rows are filled by
     * loadInstitutions each time the popup is shown.
     */
    private void initInstitutionPopup() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_institution_recycler,null);
        RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.rv_popup_institution);
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        institutionAdapter = new CheckSubInstitutionAdapter();
        recyclerView.setAdapter(institutionAdapter);

        institutionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                InstitutionBean.RowsBean item = institutionAdapter.getItem(position);
                String institutionName = item.getName();
                // The synthetic "全部" entry added in handleInstitutionResponse clears both area
                // fields and the label instead of sending its placeholder id.
                if ("全部".equals(institutionName)){
                    institutionId = "";
                    levelPath = "";
                    tvInstitution.setText("");
                }else {
                    institutionId = "" + item.getInstitutionId();
                    levelPath = item.getLevelPath();
                    tvInstitution.setText(institutionName);
                }
                // Dismissing first lets the dismiss listener restore the window's full opacity
                // before the list refreshes.
                institutionPopup.dismiss();
                refreshData();
            }
        });

        institutionPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        institutionPopup.setAnimationStyle(R.style.popupWindowDropDown);
        institutionPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        institutionPopup.setFocusable(true);
        institutionPopup.setOutsideTouchable(true);
        // Undoes the dimming that showInstitutionPopup applies, whether the popup closes by a pick
        // or an outside touch.
        institutionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                final WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1.0f;
                getWindow().setAttributes(attributes);
            }
        });
    }

    /** 显示区域弹出菜单 */
    private void showInstitutionPopup() {
        // Dims the activity to 0.7 while the popup is open, shows it under the area label, then
        // asks the server for the areas below the user's own institution.
        if (institutionPopup != null) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.alpha = 0.7f;
            getWindow().setAttributes(attributes);
            institutionPopup.update();
            institutionPopup.showAsDropDown(tvInstitution);
            loadInstitutions();
        }
    }

    /** 请求区域数据 */
    private void loadInstitutions() {
        // The blocking progress dialog is dismissed in both the error and the response path,
        // together with re-enabling the area label.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "commonAction!CommonQuerySubordinate.action")
                .addParams("institutionId",AppUtils.getInstitutionId())
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(Object response, int id) {
                handleInstitutionResponse((String)response,id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (e instanceof SocketTimeoutException){
                    Toast.makeText(InspectProblemCheckListActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(InspectProblemCheckListActivity.this, "获取区域失败", Toast.LENGTH_SHORT).show();
                }
                tvInstitution.setEnabled(true);
                progressDialog.dismiss();
            }
            // The adapter's data is replaced only when the server returns at least one row; "全部"
            // with id -1 is prepended as the first choice. A success reply with no rows leaves the
            // previous list showing.
            public void handleInstitutionResponse(String response, int id) {
                tvInstitution.setEnabled(true);
                progressDialog.dismiss();
                InstitutionBean bean = new Gson().fromJson(response,InstitutionBean.class);
                if ("success".equals(bean.getResult())){
                    List<InstitutionBean.RowsBean> rows = bean.getRows();
                    if (rows != null && rows.size()>0){
                        institutionAdapter.getData().clear();
                        InstitutionBean.RowsBean allInstitution = new InstitutionBean.RowsBean();
                        allInstitution.setName("全部");
                        allInstitution.setInstitutionId(-1);

                        List<InstitutionBean.RowsBean> myRows = new ArrayList<>();
                        myRows.add(allInstitution);
                        myRows.addAll(rows);
                        institutionAdapter.addData(myRows);
                    }
                }else {
                    AppUtils.handleRequestError(MyApp.getAppContext(),bean.getMessage());
                }
            }
        });
    }

    /** 显示分类弹出菜单 */
    private void showClassifyPopup(String title, final TextView textView, final List<String> options) {
        // A new popup and adapter are built on every call, so the same method serves both the
        // status and the water-type choices.
        View popupView = getLayoutInflater().inflate(R.layout.popup_complain_classify,null);
        ListView listView = (ListView) popupView.findViewById(R.id.lv_classify);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, options);
        listView.setAdapter(adapter);
        final PopupWindow classifyPopup = new PopupWindow(popupView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // The window is dimmed to 0.8 before the popup shows, and the dismiss listener below
        // restores 1.0.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.8f;
        getWindow().setAttributes(attributes);
        classifyPopup.setAnimationStyle(R.style.popupWindow);
        classifyPopup.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        classifyPopup.setFocusable(true);
        classifyPopup.setOutsideTouchable(true);
        classifyPopup.update();
        classifyPopup.showAsDropDown(textView);

        classifyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                final WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1.0f;
                getWindow().setAttributes(attributes);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String s = options.get(position);
                // Position 0 is "全部" in both option lists; it clears the label, and an empty label
                // is read by loadData as no filter.
                if (position == 0){
                    textView.setText("");
                }else{
                    textView.setText(s);
                }
                classifyPopup.dismiss();
                refreshData();
            }
        });
    }

    /** 获取水域列表 */
    public List<String> getWaterTypes() {
        // The first entry must stay "全部", because showClassifyPopup treats position 0 as clearing
        // the filter.
        List<String> options = new ArrayList<>();
        options.add("全部");
        options.add("河道");
        options.add("湖泊");
        options.add("水库");
        return options;
    }
    /** 获取水域 */
    public String getWaterTypeCode() {
        String code = "";
        switch (tvWaterType.getText().toString()){
            case "河道":
                break;
            case "湖泊":
                break;
            case "水库":
                break;
        }
        return code;
    }

    /** 获取问题状态列表 */
    public List<String> getTaskStatusOptions() {
        // Labels here must match the cases in getTaskStatusCode exactly, or a choice would be sent
        // as the empty, unfiltered code.
        List<String> options = new ArrayList<>();
        options.add("全部");
        options.add("待审核");
        options.add("已审核");
        options.add("待复审");
        options.add("已复审");
        return options;
    }
    /** 获取问题状态*/
    public String getTaskStatusCode() {
        // Maps a status label to its audit code "0" to "3". Any other text, including "" after
        // "全部", gives "".
        String code = "";
        switch (tvTaskStatus.getText().toString()){
            case "待审核":
                code = "0";
                break;
            case "已审核":
                code = "1";
                break;
            case "待复审":
                code = "2";
                break;
            case "已复审":
                code = "3";
                break;
        }
        return code;
    }

    @Override
    protected void onResume() {
        // Refreshing here covers the first load after onCreate and every return from the detail
        // screen, so audited rows show their new state.
        super.onResume();
        refreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the tagged request makes its callback end in onError with a cancelled call,
        // where the isCanceled check keeps it from touching the views.
        OkHttpUtils.getInstance().cancelTag("loadData");
    }
}
