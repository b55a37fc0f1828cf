/*
 * Shows a paged list of water-level monitoring records from the server, which can be filtered by
 * reach name and by a date range. loadData turns the current page, the search text and the
 * startTime/endTime fields into form parameters, posts them, and adds the returned rows to the
 * adapter. Three pieces of state are shared by every path: page, the adapter's data and the
 * refresh spinner. Before calling loadData, pull-to-refresh, search and load-more each set that
 * state in their own way. Choosing a date only stores it, and it takes effect on the next load.
 */
package project.jw.android.riverforpublic.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.WaterLevelRecordListAdapter;
import project.jw.android.riverforpublic.bean.WaterLevelRecordListBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 水位记录列表
 */

public class WaterLevelRecordListActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The spinner is switched off only by a page-1 response or a page-1 error, so it is left alone
     * during load-more.
     */
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private WaterLevelRecordListAdapter adapter;
    private TextView startTimeView;
    private TextView endTimeView;
    private ImageView deleteStartTimeView;
    private ImageView deleteEndTimeView;
    private TextView submitView;
    private EditText searchEdit;

    /**
     * An empty string means no bound, and loadData then sends no key for it. Otherwise the date
     * picker stores the chosen day with a start-of-day or end-of-day time appended.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * Seeded with today as "yyyy-MM-dd" and overwritten by every date choice, without zero padding
     * (month 3 gives "-3-"). Both pickers share it, so each picker opens on the last date chosen.
     */
    private String currentDate;

    /**
     * The 1-based page sent to the server. Load-more raises it before loading, and a failed load
     * lowers it again.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_level_record_list);
        // initView must run first, because loadData reads searchEdit.
        initView();
        loadData();
    }

    private void initView() {
        ImageView backView = findViewById(R.id.img_toolbar_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView titleView = findViewById(R.id.tv_toolbar_title);
        titleView.setText("水位监测记录");

        initSearchViews();

        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        adapter = new WaterLevelRecordListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);

        refreshLayout.setColorSchemeColors(Color.BLUE);
        // A pull clears every filter as well as the list, unlike search(), which keeps the
        // filters.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reset();
            }
        });

        // The page is raised before loadData so that the request asks for the next page. If that
        // page fails, both error paths lower it again, so the next scroll retries the same page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadData();
            }
        }, recyclerView);
    }

    /**
     * Resets the list and every filter, then reloads page 1.
     */
    private void reset() {
        page = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();

        // 重置搜索框
        deleteStartTimeView.performClick();
        deleteEndTimeView.performClick();
        searchEdit.setText("");

        loadData();
    }

    private void initSearchViews() {
        startTimeView = findViewById(R.id.item_popup_classify_startTime);
        endTimeView = findViewById(R.id.item_popup_classify_endTime);
        deleteStartTimeView = findViewById(R.id.item_popup_classify_deleteStartTime);
        deleteEndTimeView = findViewById(R.id.item_popup_classify_deleteEndTime);
        deleteEndTimeView.setOnClickListener(this);
        deleteStartTimeView.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);

        submitView = findViewById(R.id.tv_submit);
        submitView.setOnClickListener(this);
        searchEdit = findViewById(R.id.edit_search);

        // Pressing the keyboard action key hides the keyboard and runs a search with the current
        // filters. Returning false also lets the default editor action run.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager
                        .HIDE_NOT_ALWAYS);
                search();
                return false;
            }
        });

        // Seeds currentDate so that the first date picker opens on today.
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        currentDate = simpleDateFormat.format(date);
    }

    /**
     * Keys are added only for non-empty filters, and each page holds 15 rows. For example, page 3
     * with the name "A" sends page=3, rows=15 and the reachName key, with no time keys.
     */
    private void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("rows", "15");

        String name = searchEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(name)) {
            params.put("riverWaterLevelRecord.riverWaterLevelMonitor.reach.reachName", name);
        }

        if (!TextUtils.isEmpty(startTime)) {
            params.put("riverWaterLevelRecord.createTimeBegin", startTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            params.put("riverWaterLevelRecord.createTimeEnd", endTime);
        }

        PostFormBuilder builder = OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "riverWaterLevelRecordAction!eachJsonQueryList.action");
        builder.params(params).build().execute(new StringCallback() {

            @Override
            public void onResponse(String response, int id) {
                parseResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("WaterLevelRecord", "Exception : " + e);
                // A timeout gets its own message, and every other failure gets a generic one.
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(WaterLevelRecordListActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(WaterLevelRecordListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
                // On page 1 only the spinner needs stopping. On later pages the load-more
                // increment is undone, for example 3 goes back to 2.
                if (page == 1) {
                    refreshLayout.setRefreshing(false);
                } else {
                    page--;
                }
                adapter.loadMoreFail();
            }

            // Rows from a successful response are appended, and loading more ends once the list
            // holds at least the server's total. With a total of 32, pages 1 and 2 add 15 each and
            // page 3 adds 2, giving 32 ≥ 32, so loadMoreEnd is called.
            public void parseResponse(String response, int id) {
                // 解析响应数据
                Log.i("WaterLevelRecord", "response = " + response);
                Gson gson = new Gson();
                WaterLevelRecordListBean bean = gson.fromJson(response, WaterLevelRecordListBean.class);
                if ("success".equals(bean.getResult())) {
                    List<WaterLevelRecordListBean.RowsBean> rows = bean.getRows();
                    // An empty page leaves load-more in its loading state unless the size check
                    // below ends it.
                    if (rows != null && rows.size() > 0) {
                        adapter.addData(rows);
                        adapter.loadMoreComplete();
                    } else {
                        // The "no data" notice appears only when the first page comes back empty.
                        if (page == 1) {
                            Toast.makeText(WaterLevelRecordListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (adapter.getData().size() >= bean.getTotal()) {
                        adapter.loadMoreEnd();
                    }
                } else {
                    // A failed page 1 stays at 1, and only later pages are rolled back.
                    if (page > 1) {
                        page--;
                    }
                    adapter.loadMoreFail();
                    AppUtils.handleRequestError(WaterLevelRecordListActivity.this, bean.getMessage());
                }
                // This runs on both the success and the failure branch, so a page-1 refresh always
                // stops spinning.
                if (page == 1) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Opens a date picker for the start or end bound, starting on currentDate.
     */
    private void showDatePicker(final boolean isStartTime) {
        String[] currentItems = currentDate.split("-");
        int currentYear = Integer.parseInt(currentItems[0]);
        // DatePicker months are 0-based, so one is subtracted here and added back in onDateSet.
        int currentMonth = Integer.parseInt(currentItems[1]) - 1;
        int currentDay = Integer.parseInt(currentItems[2]);
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // A date is accepted only while the picker view is visible on screen.
                if (view.isShown()) {
                    currentDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                    if (isStartTime) {
                        startTimeView.setText(currentDate);
                        // The start time gets 00:00:00 and the end time gets 23:59:59, so choosing
                        // the same day for both covers that whole day.
                        startTime = currentDate + " 00:00:00";
                    } else {
                        endTimeView.setText(currentDate);
                        endTime = currentDate + " 23:59:59";
                    }
                }
            }
        }, currentYear, currentMonth, currentDay);

        DatePicker datePicker = dialog.getDatePicker();
        datePicker.setCalendarViewShown(false);
        // Dates after today cannot be chosen.
        datePicker.setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    /**
     * Starts again from page 1 with the current filters, clearing the list first so that rows from
     * the old query are not mixed in.
     */
    private void search() {
        refreshLayout.setRefreshing(true);
        page = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    @Override
    public void onClick(View view) {
        // The two delete buttons clear both the visible label and the value sent to the server.
        switch (view.getId()) {
            case R.id.item_popup_classify_startTime: {
                showDatePicker(true);
                break;
            }
            case R.id.item_popup_classify_endTime: {
                showDatePicker(false);
                break;
            }
            case R.id.item_popup_classify_deleteStartTime: {
                startTimeView.setText("");
                startTime = "";
                break;
            }
            case R.id.item_popup_classify_deleteEndTime: {
                endTimeView.setText("");
                endTime = "";
                break;
            }
            case R.id.tv_submit: {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                // The keyboard is hidden using the submit button's window token, so it does not
                // depend on which view has focus.
                imm.hideSoftInputFromWindow(submitView.getWindowToken(), InputMethodManager
                        .HIDE_NOT_ALWAYS);
                search();
                break;
            }
        }
    }
}
