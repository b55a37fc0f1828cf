/*
 * Shows a paged, filterable list of patrol audit records, and a tap on a row opens a detail screen
 * for it. Each filter choice leads to resetAndReload, which empties the list and asks for page 1.
 * loadData then reads the status and date views and the institution and water-name fields into
 * POST parameters, and load-more asks for later pages with the same parameters. The shared state
 * is the page counter, the water-name snapshot and the institution id and level path, which the
 * institution popup sets from a list fetched each time it opens. Tagged requests let a reset or
 * onDestroy cancel calls still in flight, and the search, institution and date views stay disabled
 * until their own callbacks re-enable them.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.app.ProgressDialog;
import android.content.Context;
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
import project.jw.android.riverforpublic.adapter.InspectCheckListAdapter;
import project.jw.android.riverforpublic.bean.InspectCheckListBean;
import project.jw.android.riverforpublic.bean.InstitutionBean;
import project.jw.android.riverforpublic.customview.CustomLinearLayoutManager;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.DateUtils;

public class InspectCheckListActivity extends AppCompatActivity {

    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.img_toolbar_back)
    ImageView imgBack;
    private final String logTag = "InspectCheckList";
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_taskStatus)
    TextView tvTaskStatus;
    @BindView(R.id.img_search)
    ImageView imgSearch;

    @BindView(R.id.tv_waterType)
    TextView tvWaterType;
    @BindView(R.id.tv_start_time)
    CustomTextView tvStartTime;
    @BindView(R.id.tv_end_time)
    CustomTextView tvEndTime;
    @BindView(R.id.tv_institution)
    TextView tvInstitution;
    @BindView(R.id.img_deleteStartTime)
    ImageView imgDeleteStartTime;
    @BindView(R.id.img_deleteEndTime)
    ImageView imgDeleteEndTime;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private PopupWindow institutionPopup;
    private CheckSubInstitutionAdapter subInstitutionAdapter;
    private ProgressDialog institutionDialog;
    /**
     * Snapshot of the search box, taken only in resetAndReload. Load-more pages reuse it even if
     * the box has been edited since, so every page of one listing uses the same water name.
     */
    private String waterName = "";

    /**
     * 1-based page index, sent as "page". Load-more increments it before the request and the
     * failure paths decrement it again, so a failed page 3 leaves it at 2 and the retry asks for 3
     * once more.
     */
    private int pageNo = 1;
    /**
     * Sent as "limit" and also used to find the last page: a full page of 15 rows keeps load-more
     * open, and a shorter one ends it.
     */
    private int pageSize = 15;
    private InspectCheckListAdapter inspectAdapter;

    /**
     * Both stay empty when no institution is chosen and are then sent as empty strings. Picking a
     * concrete institution in the popup sets them from that row, and picking "全部" resets them.
     */
    private String institutionId = "";
    private String levelPath = "";
    /**
     * Last date built by the picker callback, in yyyy-MM-dd form. It is only read inside that
     * callback.
     */
    private String selectedDate = "";

    /**
     * Millisecond values of the current start and end dates, captured each time a picker opens. 0
     * means the field was empty, and the picker callback then skips that bound.
     */
    long startTimeMillis, endTimeMillis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_check_list);
        // ButterKnife fills the annotated view fields here, so none of them may be touched before
        // this call.
        ButterKnife.bind(this);
        initViews();
        // The institution popup is built once here and reused. Only its rows are fetched again
        // each time it opens.
        initInstitutionPopup();
    }

    private void initViews() {
        tvTitle.setText("巡查审核");
        mRecyclerView.setLayoutManager(new CustomLinearLayoutManager(this));
        inspectAdapter = new InspectCheckListAdapter();
        mRecyclerView.setAdapter(inspectAdapter);
        // The adapter shows this view whenever its data list is empty, including right after
        // resetAndReload clears it.
        inspectAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view_collection, null));
        inspectAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The counter is advanced first because loadData reads it. The failure handlers
                // roll it back.
                pageNo++;
                loadData();
            }
        }, mRecyclerView);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh is a full reset to page 1, not a reload of the current page.
                resetAndReload();
            }
        });
        inspectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's own data list, so the bean is the row that was
                // tapped. It is passed whole under the "bean" extra to the detail screen.
                InspectCheckListBean.DataBean.ListBean listBean = inspectAdapter.getData().get(position);
                startActivity(new Intent(InspectCheckListActivity.this,InspectCheckDetailActivity.class).putExtra("bean",listBean));
            }
        });

    }

    /**
     * Always starts again from page 1 with an emptied list, so the response is appended to
     * nothing. The "loadData" tag is cancelled first so an older page cannot be appended after
     * the reset. The typed water name is taken here, so later pages keep the name of page 1.
     */
    private void resetAndReload() {
        OkHttpUtils.getInstance().cancelTag("loadData");
        pageNo = 1;
        waterName = etContent.getText().toString();
        inspectAdapter.getData().clear();
        inspectAdapter.notifyDataSetChanged();
        loadData();
    }

    /**
     * Builds the filter parameters and posts one page request. pageNo, waterName, institutionId
     * and levelPath come from fields, while the status and the two dates are read from their views
     * at call time. For that reason each filter change in this class goes through resetAndReload
     * rather than calling this directly.
     */
    private void loadData() {
        // Only the first page shows the pull-to-refresh spinner. Later pages rely on the adapter's
        // load-more footer.
        if (pageNo == 1) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + pageNo);
        params.put("limit", "" + pageSize);
        // An empty status text, left after choosing "全部", maps to an empty auditStatus.
        String taskStatus = getTaskStatusCode();
        getWaterTypeCode();
        params.put("institutionId", institutionId);
        params.put("levelPath", levelPath);
        params.put("auditStatus", taskStatus);
        params.put("waterName", waterName);
        // Dates are sent as the displayed yyyy-MM-dd text, or as empty strings when unset.
        params.put("beginTime", tvStartTime.getText().toString());
        params.put("endTime", tvEndTime.getText().toString());
        // The "loadData" tag is what resetAndReload and onDestroy cancel. The institution
        // request carries its own tag.
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/workPlanDetail/list/patrolList")
                .params(params)
                .tag("loadData")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleLoadResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d(logTag, "loadData() Exception : " + e);
                        // Timeouts and other failures show a toast. A cancellation is recognised
                        // by its message and only logged, because it comes from a reset or from
                        // onDestroy.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else if ("Canceled".equalsIgnoreCase(e.getMessage()) || "Socket closed".equals(e.getMessage())) {
                            Log.d("loadData", " == 取消请求");
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        // Every error path but a cancellation, which is always followed by a new
                        // request, stops the spinner and marks load-more as failed for the same
                        // page. Every error path re-enables the search button that a search click
                        // disabled.
                        if (!call.isCanceled()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                            if (pageNo > 1) {
                                pageNo--;
                            }
                            inspectAdapter.loadMoreFail();
                        }
                        imgSearch.setEnabled(true);
                    }


                    // Handles a delivered body. The spinner is stopped first, then the body is
                    // parsed and the adapter's load-more state is set to match the outcome.
                    public void handleLoadResponse(String response, int id) {
                        mSwipeRefreshLayout.setRefreshing(false);
                        // A body that does not parse yields null and is handled like a network
                        // failure, including the page rollback and the search re-enable.
                        InspectCheckListBean inspectCheckListBean = AppUtils.fromJsonOrNull(response, InspectCheckListBean.class);
                        if (inspectCheckListBean == null) {
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                            if (pageNo > 1) {
                                pageNo--;
                            }
                            inspectAdapter.loadMoreFail();
                            imgSearch.setEnabled(true);
                            return;
                        }
                        if ("success".equals(inspectCheckListBean.getResult())) {
                            List<InspectCheckListBean.DataBean.ListBean> list = inspectCheckListBean.getData().getList();
                            // An empty or missing list ends load-more on any page. The no-data
                            // toast appears only on page 1: on a later page an empty result only
                            // means the previous page was exactly full. For example, with 30
                            // records page 2 returns 15 rows and stays open, and page 3 returns
                            // none and ends it.
                            if (list != null && list.size() > 0) {
                                inspectAdapter.addData(list);

                                // With pageSize 15, a result of 15 rows keeps the footer ready for
                                // another page, and 9 rows mark the end.
                                if (list.size() == pageSize) {
                                    inspectAdapter.loadMoreComplete();
                                } else {
                                    inspectAdapter.loadMoreEnd();
                                }
                            } else {
                                if (pageNo == 1) {
                                    Toast.makeText(InspectCheckListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                                }
                                inspectAdapter.loadMoreEnd();
                            }
                        } else {
                            // A non-success result also ends load-more, so the adapter stops
                            // asking for further pages of this query. The message goes to the
                            // shared error handler.
                            inspectAdapter.loadMoreEnd();
                            AppUtils.handleRequestError(InspectCheckListActivity.this, inspectCheckListBean.getMsg());
                        }
                        imgSearch.setEnabled(true);
                    }
                });


    }

    /**
     * One ButterKnife handler for the back button and all the filter controls. Each filter branch
     * either opens a chooser whose callback later calls resetAndReload, or resets directly.
     */
    @OnClick({R.id.img_toolbar_back, R.id.tv_taskStatus, R.id.img_search, R.id.tv_institution, R.id.tv_waterType, R.id.tv_start_time, R.id.img_deleteStartTime, R.id.tv_end_time, R.id.img_deleteEndTime})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;

            case R.id.tv_taskStatus:
                showStatusPopup("状态", tvTaskStatus, getTaskStatusOptions());
                break;
            case R.id.img_search:
                // Stays disabled until a load callback re-enables it, so repeated taps start no
                // further searches while one is running. The keyboard is hidden so the list can be
                // seen.
                imgSearch.setEnabled(false);
                hideKeyBoard(imgSearch);
                resetAndReload();
                break;
            case R.id.tv_institution:
                // Re-enabled by the callbacks of loadInstitutions, not when the popup closes.
                tvInstitution.setEnabled(false);
                showInstitutionPopup();
                break;
            case R.id.tv_waterType:
                showStatusPopup("水域", tvWaterType, getWaterTypes());
                break;
            case R.id.tv_start_time:
                // Re-enabled by the picker callback on a pick, a rejected pick or a cancel.
                tvStartTime.setEnabled(false);
                showDatePicker(tvStartTime, "开始时间");
                break;
            case R.id.img_deleteStartTime:
                // Clearing a field that is already empty does nothing, so no reload is made.
                // Clearing the start date leaves any end date in place.
                if (!TextUtils.isEmpty(tvStartTime.getText().toString())) {
                    tvStartTime.setText("");
                    resetAndReload();
                }

                break;

            case R.id.tv_end_time:
                tvEndTime.setEnabled(false);
                // An end date can only be picked after a start date. The field is re-enabled
                // before returning because no picker will do it.
                if (TextUtils.isEmpty(tvStartTime.getText().toString())) {
                    Toast toast = Toast.makeText(this, "请先选择开始时间", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    tvEndTime.setEnabled(true);
                    return;
                }
                showDatePicker(tvEndTime, "结束时间");
                break;

            case R.id.img_deleteEndTime:
                if (!TextUtils.isEmpty(tvEndTime.getText().toString())) {
                    tvEndTime.setText("");
                    resetAndReload();
                }
                break;

        }
    }

    /**
     * HIDE_NOT_ALWAYS hides the soft keyboard unless it was forced open. The window token of any
     * view in this window works.
     */
    public void hideKeyBoard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Opens the date picker preset to the field's current date, or to today when the field is
     * empty. On a pick it checks the order against the other date before writing the date and
     * reloading. label chooses which check applies, so it must be one of the two strings passed by
     * onViewClicked.
     */
    private void showDatePicker(final CustomTextView textView, final String label) {
        int year, month, day;
        // The stored text is expected in yyyy-MM-dd form, as the callback below writes it.
        // Splitting on "-" gives year, month and day, and the month stays 1-based as shown.
        if (!TextUtils.isEmpty(textView.getText().toString())) {
            String[] split = textView.getText().toString().split("-");
            year = Integer.parseInt(split[0]);
            month = Integer.parseInt(split[1]);
            day = Integer.parseInt(split[2]);
        } else {
            // Today is formatted the same way so that both branches parse identically.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String date = format.format(new Date());
            String[] split = date.split("-");
            year = Integer.parseInt(split[0]);
            month = Integer.parseInt(split[1]);
            day = Integer.parseInt(split[2]);
        }

        // Reset and then refilled from both fields each time a picker opens, so a cleared field
        // counts as 0.
        startTimeMillis = 0;
        endTimeMillis = 0;
        if (!TextUtils.isEmpty(tvEndTime.getText().toString())) {
            endTimeMillis = DateUtils.parseDate(tvEndTime.getText().toString());
        }
        if (!TextUtils.isEmpty(tvStartTime.getText().toString())) {
            startTimeMillis = DateUtils.parseDate(tvStartTime.getText().toString());
        }
        DateUtils.showDatePickerDialog(this, DateUtils.TYPE_YEAR_MODE, "",
                year, month, day,
                new DateUtils.DatePickedCallback() {
                    @Override
                    public void onDatePicked(int year, int month, int day) {
                        // Pads one-digit months and days to two digits, so month 3 and day 9
                        // become "-03-09". The text then matches the yyyy-MM-dd form parsed above
                        // and sent to the server.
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

                        // A start date later than the end date, or an end date earlier than the
                        // start date, is rejected with a toast and the field keeps its old value.
                        // Equal dates pass, and either check is skipped when the other bound is 0.
                        if ("开始时间".equals(label) && (endTimeMillis > 0 && (endTimeMillis < DateUtils.parseDate(selectedDate)))) {
                            Toast.makeText(InspectCheckListActivity.this, "开始时间不能晚于结束时间", Toast.LENGTH_SHORT).show();
                            textView.setEnabled(true);
                            return;
                        } else if ("结束时间".equals(label) && (startTimeMillis > 0 && startTimeMillis > DateUtils.parseDate(selectedDate))) {
                            Toast.makeText(InspectCheckListActivity.this, "结束时间不能早于开始时间", Toast.LENGTH_SHORT).show();
                            textView.setEnabled(true);
                            return;
                        }

                        // The text must be set before reloading, because loadData reads the date
                        // fields directly.
                        textView.setText(selectedDate);
                        resetAndReload();
                        textView.setEnabled(true);
                    }

                    @Override
                    public void onCancel() {
                        textView.setEnabled(true);
                    }
                });
    }

    /**
     * Builds the institution chooser as a 3-column grid. A tap on a row sets the institution
     * filter, closes the popup and reloads the list.
     */
    private void initInstitutionPopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_institution_recycler, null);
        final RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv_popup_institution);
        rv.setLayoutManager(new GridLayoutManager(this, 3));

        subInstitutionAdapter = new CheckSubInstitutionAdapter();
        rv.setAdapter(subInstitutionAdapter);
        subInstitutionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row comes from the list loaded by loadInstitutions, whose first entry is the
                // added "全部" row.
                InstitutionBean.RowsBean item = subInstitutionAdapter.getItem(position);
                String name = item.getName();
                //全部，不限制区域：
                if ("全部".equals(name)) {
                    institutionId = "";
                    levelPath = "";
                    tvInstitution.setText("");
                } else {
                    institutionId = "" + item.getInstitutionId();
                    levelPath = item.getLevelPath();
                    tvInstitution.setText(name);
                }
                // Dismissing also fires the dismiss listener below, which restores full window
                // brightness before the reload starts.
                institutionPopup.dismiss();
                resetAndReload();
            }
        });
        institutionPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        institutionPopup.setAnimationStyle(R.style.popupWindowDropDown);
        institutionPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        // Focusable and outside-touchable let a tap outside the popup or the back key close it.
        institutionPopup.setFocusable(true);
        institutionPopup.setOutsideTouchable(true);
        institutionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.7 dimming applied in showInstitutionPopup.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }

    /**
     * Dims the window, drops the popup below the institution field and refreshes its rows from the
     * server. The old rows stay on screen until a response with rows replaces them.
     */
    private void showInstitutionPopup() {
        if (institutionPopup != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.7f;
            getWindow().setAttributes(params);
            institutionPopup.update();
            institutionPopup.showAsDropDown(tvInstitution);
            loadInstitutions();
        }
    }

    /**
     * Fetches the sub-institutions of the current user's institution and fills the popup grid.
     * Each call creates a new ProgressDialog, and the callbacks dismiss the instance they
     * captured. The latest one is also kept in institutionDialog so onDestroy can dismiss it.
     */
    private void loadInstitutions() {
        final ProgressDialog dialog = new ProgressDialog(this);
        institutionDialog = dialog;
        dialog.show();
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "commonAction!CommonQuerySubordinate.action")
                .addParams("institutionId", AppUtils.getInstitutionId())
                .tag("loadInstitutions")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleInstitutionResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A cancelled call comes from onDestroy, so no toast is shown and no view
                        // is updated.
                        if (call.isCanceled()) {
                            return;
                        }
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(InspectCheckListActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(InspectCheckListActivity.this, "获取区域失败", Toast.LENGTH_SHORT).show();
                        }
                        tvInstitution.setEnabled(true);
                        dialog.dismiss();
                    }


                    // The field and the dialog are released before parsing, so both are restored
                    // even when the result is not success.
                    public void handleInstitutionResponse(String response, int id) {
                        tvInstitution.setEnabled(true);
                        dialog.dismiss();

                        InstitutionBean institutionBean = new Gson().fromJson(response, InstitutionBean.class);
                        if ("success".equals(institutionBean.getResult())) {
                            List<InstitutionBean.RowsBean> rows = institutionBean.getRows();
                            if (rows != null && rows.size() > 0) {
                                // Rows are replaced only when the server returns at least one. An
                                // empty result leaves the previous rows in the grid.
                                subInstitutionAdapter.getData().clear();
                                // Added first row with id -1. The item click recognises it by its
                                // name, not by its id.
                                InstitutionBean.RowsBean total = new InstitutionBean.RowsBean();
                                total.setName("全部");
                                total.setInstitutionId(-1);
                                List<InstitutionBean.RowsBean> subList = new ArrayList<>();
                                subList.add(total);
                                subList.addAll(rows);
                                subInstitutionAdapter.addData(subList);
                            }
                        } else {
                            AppUtils.handleRequestError(MyApp.getAppContext(), institutionBean.getMessage());

                        }
                    }
                });
    }

    /**
     * Builds a new list popup on every call, shows options below textView and writes the chosen
     * entry into it before reloading. Entry 0 is the "全部" option in both option lists and clears
     * the field instead, so an empty text means no filter.
     */
    private void showStatusPopup(final String title, final TextView textView, final List<String> options) {
        View popupView = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView lv = (ListView) popupView.findViewById(R.id.lv_classify);
        ArrayAdapter<String> classifyAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, options);
        lv.setAdapter(classifyAdapter);

        final PopupWindow classifyPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Dimmed to 0.8 while the popup is open. The dismiss listener set below restores it.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.8f;
        getWindow().setAttributes(params);
        classifyPopup.setAnimationStyle(R.style.popupWindow);
        classifyPopup.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        classifyPopup.setFocusable(true);
        classifyPopup.setOutsideTouchable(true);
        classifyPopup.update();
        classifyPopup.showAsDropDown(textView);

        //popupWindow 消失监听
        classifyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String complainType = options.get(position);
                if (position == 0) {
                    textView.setText("");
                } else {
                    textView.setText(complainType);
                }
                classifyPopup.dismiss();
                resetAndReload();
            }
        });
    }

    /**
     * Index 0 must stay the "全部" entry, because showStatusPopup clears the field for position 0.
     */
    public List<String> getWaterTypes() {
        List<String> list = new ArrayList<String>();
        list.add("全部");
        list.add("河道");
        list.add("湖泊");
        list.add("水库");
        return list;
    }

    public String getWaterTypeCode() {
        String waterType = tvWaterType.getText().toString();
        switch (waterType) {
            case "河道":


                break;
            case "湖泊":


                break;
            case "水库":

                break;
            case "全部":
                break;
        }

        return "";
    }

    /**
     * The same rule holds here: index 0 clears the field, and entries 1 to 4 map to audit codes 0
     * to 3 in getTaskStatusCode.
     */
    public List<String> getTaskStatusOptions() {
        List<String> list = new ArrayList<String>();
        list.add("全部");
        list.add("待审核");
        list.add("已审核");
        list.add("待复审");
        list.add("已复审");
        return list;
    }

    /**
     * 0--待审核
     */
    public String getTaskStatusCode() {
        // Maps the displayed status back to its auditStatus code. An empty field and "全部" both
        // fall through to the empty code, so no status filter is sent.
        String taskStatus = tvTaskStatus.getText().toString();
        String code = "";
        switch (taskStatus) {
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
            case "全部":

                break;
        }
        return code;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first request is made here, not in onCreate. The list therefore loads on first
        // display and again each time the screen returns to the foreground, for example after the
        // detail screen closes.
        resetAndReload();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The tagged list and institution requests are cancelled when the activity is destroyed.
        OkHttpUtils.getInstance().cancelTag("loadData");
        OkHttpUtils.getInstance().cancelTag("loadInstitutions");
        // Only the most recent institution dialog is tracked. It is dismissed here so it is not
        // left showing after the activity is gone.
        if (institutionDialog != null) {
            institutionDialog.dismiss();
        }
    }
}
