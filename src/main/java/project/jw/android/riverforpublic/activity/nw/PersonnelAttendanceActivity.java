/*
 * Shows a paged, searchable list of staff attendance records for one month and one operations
 * company, fetched from the server by POST. onCreate sets the month to the current one, wires the
 * views and requests page 1. The search button, month picker and company popup each follow the
 * same reload steps: cancel any request tagged "loadData", reset pageIndex to 1, clear the list
 * and call loadData. loadData appends each returned page and compares its row count with pageSize
 * to decide whether load-more stays on. The company popup is refilled from the server each time it
 * is opened, with an "all" entry carrying an empty id placed first.
 */
package project.jw.android.riverforpublic.activity.nw;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.NWCompanyAdapter;
import project.jw.android.riverforpublic.adapter.NWPersonnelAttendanceAdapter;
import project.jw.android.riverforpublic.bean.NWCompanyBean;
import project.jw.android.riverforpublic.bean.NWPersonnelAttendanceBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.DateUtils;
import project.jw.android.riverforpublic.util.ApiUrls;

/**
 * 人员考勤
 */
public class PersonnelAttendanceActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "PersonnelAttendance";
    private EditText searchEdit;
    private TextView searchButton;
    private TextView selectTimeView;
    private TextView selectCompanyView;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * 1-based page sent to the server. Load-more raises it before requesting, a failed load lowers
     * it again, and every reload sets it back to 1.
     */
    private int pageIndex = 1;
    /**
     * Rows requested per page. A reply shorter than this tells loadData that the last page has
     * been reached.
     */
    private int pageSize = 15;
    private String selectedMonth; //yyyy-MM 默认为当月
    private NWPersonnelAttendanceAdapter attendanceAdapter;
    private PopupWindow companyPopup;
    /**
     * Sent as the company filter on every request and replaced by the id of the row picked in the
     * company popup.
     */
    private String companyId = ""; //全部
    private NWCompanyAdapter companyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personnel_attendance);

        initDefaultMonth();
        initViews();
        loadData();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("人员考勤");
        ImageView imgToolbarBack = findViewById(R.id.img_toolbar_back);
        imgToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchEdit = findViewById(R.id.et_search_key);
        searchButton = findViewById(R.id.tv_search);
        searchButton.setOnClickListener(this);
        selectTimeView = findViewById(R.id.tv_selectTime);
        selectTimeView.setOnClickListener(this);
        selectCompanyView = findViewById(R.id.tv_selectCompany);

        // When the institution id is "174", the label shows the user's own company and gets no
        // click listener. The popup can then never open, so companyId keeps its initial empty
        // value.
        String unitId = AppUtils.getNwInstitutionId(this);
        if("174".equals(unitId)){
            selectCompanyView.setText(AppUtils.getNwCompanyName(this));
        }else{
            selectCompanyView.setOnClickListener(this);
        }

        // initDefaultMonth must run before this, otherwise the label starts empty. showMonthPicker
        // later parses this text back, so it has to stay in yyyy-MM form.
        selectTimeView.setText(selectedMonth);
        recyclerView = findViewById(R.id.recycler);
        refreshLayout = findViewById(R.id.frameLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        attendanceAdapter = new NWPersonnelAttendanceAdapter();
        // The empty view is attached but switched off, so it does not flash while the first page
        // loads. loadData switches it on only when page 1 comes back with no rows.
        attendanceAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view_collection, null));
        attendanceAdapter.isUseEmpty(false);
        recyclerView.setAdapter(attendanceAdapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                attendanceAdapter.isUseEmpty(false);
                // The old rows are cleared and the call cancelled before pageIndex is reset. That
                // way a late reply for the previous filter ends in onError as cancelled instead of
                // appending rows.
                attendanceAdapter.getData().clear();
                attendanceAdapter.notifyDataSetChanged();
                OkHttpUtils.getInstance().cancelTag("loadData");
                pageIndex = 1;
                loadData();
            }
        });
        attendanceAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before the request. onError lowers it again, so the next
                // load-more asks for the same page.
                pageIndex++;
                loadData();
            }
        }, recyclerView);

        //初始化单位选择popup
        initCompanyPopup();
    }

    private void loadData() {
        // Only a first-page load shows the pull-to-refresh spinner. Later pages use the adapter's
        // load-more footer.
        if (pageIndex == 1) {
            refreshLayout.setRefreshing(true);
        }
        String key = searchEdit.getText().toString().trim();
        // The "loadData" tag lets a search, refresh, month or company change cancel a request still
        // in flight before it reloads.
        OkHttpUtils.post()
                .url(ApiUrls.serverUrl183Alt + "attendanceAction_eachJsonQuerySuperviseList.action")
                .addParams("page", "" + pageIndex)
                .addParams("rows", "" + pageSize)
                .addParams("attendance.employee.company.companyId", companyId)
                .addParams("monthTime", selectedMonth)
                .addParams("keyName", key)
                .tag("loadData")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i(TAG, "loadData = " + e);
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                } else {
                    if ("Canceled".equalsIgnoreCase(e.getMessage()) ||
                            "Socket closed".equals(e.getMessage())) {
                        //取消执行的
                    } else {
                        Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
                // A cancelled call is always followed by a new page-1 load, which settles the
                // spinner and the footer.
                if (call.isCanceled()) {
                    return;
                }
                // Only reached for real failures: the spinner stops and loadMoreFail shows the
                // retry footer.
                refreshLayout.setRefreshing(false);
                if (pageIndex > 1) {
                    pageIndex--;
                }
                attendanceAdapter.loadMoreFail();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i(TAG, "response = " + response);
                refreshLayout.setRefreshing(false);
                // The whole reply is parsed into the bean, and rows are used only when the result
                // field equals "success".
                NWPersonnelAttendanceBean attendanceBean = new Gson().fromJson(response,
                        NWPersonnelAttendanceBean.class);
                String result = attendanceBean.getResult();
                if ("success".equals(result)) {
                    List<NWPersonnelAttendanceBean.RowsBean> rows = attendanceBean.getRows();
                    if (rows != null && rows.size() > 0) {
                        attendanceAdapter.addData(rows);
                        // With pageSize 15, a page of 15 rows keeps load-more on and a page of 7
                        // ends it. When the total is an exact multiple of 15, one extra request
                        // returns no rows and ends it in the branch below.
                        if (rows.size() < pageSize) {
                            attendanceAdapter.loadMoreEnd();
                        } else {
                            attendanceAdapter.loadMoreComplete();
                        }
                    } else {
                        // Only an empty first page shows the empty view. An empty later page just
                        // ends load-more and keeps the rows already shown.
                        if (pageIndex == 1) {
                            attendanceAdapter.isUseEmpty(true);
                            attendanceAdapter.notifyDataSetChanged();
                        }
                        attendanceAdapter.loadMoreEnd();
                    }
                } else {
                    // A non-success reply ends load-more so the footer stops asking for more, then
                    // passes the server message to the shared error handler.
                    attendanceAdapter.loadMoreEnd();
                    AppUtils.handleRequestError(PersonnelAttendanceActivity.this, attendanceBean.getMessage());
                }
            }
        });
    }

    /**
     * Calendar.MONTH counts from zero, hence the +1. Months below 10 get a leading zero, so March
     * becomes "-03" and the value matches the yyyy-MM form the server and the picker expect.
     */
    private void initDefaultMonth() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH) + 1;
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        if (monthOfYear < 10) {
            selectedMonth = year + "-0" + monthOfYear;
        } else {
            selectedMonth = year + "-" + monthOfYear;
        }
    }

    /**
     * The local selectedMonth shadows the field, which is why the callback writes
     * PersonnelAttendanceActivity.this.selectedMonth explicitly. Text not split into two numbers
     * by "-" would make the parse throw.
     */
    private void showMonthPicker(final TextView textView) {
        String time = textView.getText().toString();
        String[] split = time.split("-");
        final int selectedYear = Integer.parseInt(split[0]);
        final int selectedMonth = Integer.parseInt(split[1]);
        // The picker opens at the shown year and month, with day fixed to 1.
        DateUtils.showDatePicker(this, true, "", selectedYear, selectedMonth, 1,
                new DateUtils.DatePickedCallback() {
                    @Override
                    public void onDatePicked(int year, int monthOfYear, int dayOfMonth) {
                        // Re-enables the label that onClick disabled; onCancel does the same. This
                        // prevents a second picker from opening while one is showing.
                        textView.setEnabled(true);
                        if (monthOfYear < 10) {
                            // Same zero-padding as initDefaultMonth. The field and the label stay
                            // equal, so the next picker opens on this month.
                            PersonnelAttendanceActivity.this.selectedMonth = year + "-" + "0" + monthOfYear;
                            textView.setText(PersonnelAttendanceActivity.this.selectedMonth);
                        } else {
                            PersonnelAttendanceActivity.this.selectedMonth = year + "-" + monthOfYear;
                            textView.setText(PersonnelAttendanceActivity.this.selectedMonth);
                        }
                        //重新加载数据
                        OkHttpUtils.getInstance().cancelTag("loadData");
                        pageIndex = 1;
                        attendanceAdapter.isUseEmpty(false);
                        attendanceAdapter.getData().clear();
                        attendanceAdapter.notifyDataSetChanged();
                        loadData();
                    }

                    @Override
                    public void onCancel() {
                        textView.setEnabled(true);
                    }
                }).hideMonthPicker();
    }

    /**
     * getCurrentFocus can return null when no view has focus. The NullPointerException is caught,
     * so the search still goes ahead.
     */
    private void hideKeyboard() {
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * The popup is built once from initViews. Only the adapter contents change later, when
     * loadCompanies refills them each time the label is tapped.
     */
    private void initCompanyPopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_institution_recycler, null);
        RecyclerView rvPopupInstitution = contentView.findViewById(R.id.rv_popup_institution);
        rvPopupInstitution.setLayoutManager(new LinearLayoutManager(this));
        rvPopupInstitution.addItemDecoration(new MyDecoration(this, 1));

        companyAdapter = new NWCompanyAdapter();
        rvPopupInstitution.setAdapter(companyAdapter);
        companyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NWCompanyBean.RowsBean rowsBean = companyAdapter.getItem(position);
                String companyName = rowsBean.getCompanyName();
                // The "all" row puts the placeholder text back on the label, and its empty id
                // clears the company filter.
                if("全部".equals(companyName)){
                    selectCompanyView.setText("选择运维单位");
                }else{
                    selectCompanyView.setText(companyName);
                }
                companyId = rowsBean.getCompanyId();
                //重新加载数据
                OkHttpUtils.getInstance().cancelTag("loadData");
                pageIndex = 1;
                attendanceAdapter.isUseEmpty(false);
                attendanceAdapter.getData().clear();
                attendanceAdapter.notifyDataSetChanged();
                loadData();
                // Dismissing triggers the dismiss listener, which restores the window alpha and
                // re-enables the label.
                companyPopup.dismiss();
            }
        });

        companyPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        companyPopup.setAnimationStyle(R.style.popupWindow);//动画效果
        // A background drawable together with focusable and outside-touchable lets a tap outside
        // the popup, or the back key, close it.
        companyPopup.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        companyPopup.setFocusable(true);
        companyPopup.setOutsideTouchable(true);
        //设置Popupwindow的消失监听
        companyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //在dismiss中恢复透明度
            @Override
            public void onDismiss() {
                // Undoes the 0.8 dimming that showCompanyPopup applied to the activity window.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                //恢复TextView状态
                selectCompanyView.setEnabled(true);
            }
        });
    }

    private void showCompanyPopup() {
        if (companyPopup != null) {
            // Dims the activity window while the popup is open.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.8f;
            getWindow().setAttributes(lp);

            companyPopup.update();
            // Placed at the bottom of the window, 6 pixels up; the label is used only to obtain
            // the window token.
            companyPopup.showAtLocation(selectCompanyView, Gravity.BOTTOM, 0, 6);
        }
    }

    /**
     * The request has no parameters. Each path that does not show the popup re-enables the label
     * itself, because the dismiss listener will not run for it.
     */
    private void loadCompanies() {
        OkHttpUtils.post()
                .url(ApiUrls.serverUrl183Alt + "companyAction_eachJsonQueryList20200606.action")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i(TAG, "loadCompany = " + e);
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                selectCompanyView.setEnabled(true);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i(TAG, "loadCompany= " + response);
                NWCompanyBean companyBean = new Gson().fromJson(response, NWCompanyBean.class);
                String result = companyBean.getResult();
                if ("success".equals(result)) {
                    List<NWCompanyBean.RowsBean> rows = companyBean.getRows();
                    if (rows != null && rows.size() > 0) {
                        // A synthetic row with an empty id and the name "全部" is put first. Picking
                        // it clears the filter, because loadData sends companyId unchanged.
                        NWCompanyBean.RowsBean rowsBean = new NWCompanyBean.RowsBean();
                        rowsBean.setCompanyId("");
                        rowsBean.setCompanyName("全部");
                        companyAdapter.addData(rowsBean);
                        companyAdapter.addData(rows);
                        // The popup otherwise wraps its content; with more than 5 companies its
                        // height is capped at 215 dp so the list scrolls.
                        if (rows.size() > 5) {
                            companyPopup.setHeight(AppUtils.dipToPixels(PersonnelAttendanceActivity.this,
                                    215f, ""));
                        }
                        showCompanyPopup();
                    } else {
                        Toast.makeText(PersonnelAttendanceActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        selectCompanyView.setEnabled(true);
                    }
                } else {
                    AppUtils.handleRequestError(PersonnelAttendanceActivity.this, companyBean.getMessage());
                    selectCompanyView.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                //重新加载数据
                OkHttpUtils.getInstance().cancelTag("loadData");
                pageIndex = 1;
                attendanceAdapter.isUseEmpty(false);
                attendanceAdapter.getData().clear();
                attendanceAdapter.notifyDataSetChanged();
                // The keyboard is hidden before loading, so it does not cover the refreshed list.
                hideKeyboard();
                loadData();
                break;
            case R.id.tv_selectTime:
                selectTimeView.setEnabled(false);
                showMonthPicker(selectTimeView);
                break;
            case R.id.tv_selectCompany:
                // The label stays disabled until the popup is dismissed or the load fails, which
                // blocks duplicate requests. The adapter is cleared first because loadCompanies
                // appends, so a reopened popup would otherwise list every company twice.
                selectCompanyView.setEnabled(false);
                companyAdapter.getData().clear();
                companyAdapter.notifyDataSetChanged();
                loadCompanies();
                break;
        }
    }
}
