/*
 * Shows a paged, filterable list of reported event records fetched from the server, with
 * swipe-to-refresh and load-more. Intent extras supply issueType and type. When type is present
 * the search bar is hidden and only type is sent; otherwise the date range, state and level chosen
 * in the UI become request filters. The page counter is shared by refresh, load-more, submit and
 * the response callback, which steps it back on failure. Tapping a row or its child view opens one
 * of two detail screens for that task.
 */
package project.jw.android.riverforpublic.activity.master;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import project.jw.android.riverforpublic.adapter.masterAdapter.SPTAdapter;
import project.jw.android.riverforpublic.bean.FourPlatformBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 全部上报信息界面
 */

public class FourPlatformAllInformActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView startTimeView;
    private TextView endTimeView;
    private Spinner stateSpinner;
    private Spinner typeSpinner;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View emptyView;

    /**
     * Filter values sent by loadData; an empty or null value means the filter is left out of the
     * request.
     */
    private String startTime;
    private String endTime;
    private String stateFilter;
    private String levelFilter;
    private String informType;
    private String issueType;

    private final String logTag = "FourPlatformAll";

    private SPTAdapter adapter;
    private List<FourPlatformBean.RowsBean> dataList = new ArrayList<>();

    /**
     * One-based page number. Load-more increments it, refresh and submit reset it to 1, and a
     * failed request decrements it so a retry asks for the same page.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_four_platform_all_inform);

        initViews();
        loadData();
    }

    private void initViews() {
        findViewById(R.id.img_toolbar_back).setOnClickListener(this);
        TextView titleTv = (TextView) findViewById(R.id.tv_toolbar_title);
        LinearLayout layout = (LinearLayout) findViewById(R.id.ll_search);

        Intent intent = getIntent();
        issueType = intent.getStringExtra("issueType");
        informType = intent.getStringExtra("type");
        // With a type extra, loadData ignores the date, state and level filters, so the search bar
        // that sets them is hidden.
        if (!TextUtils.isEmpty(informType)) {
            layout.setVisibility(View.GONE);
        }
        String name = intent.getStringExtra("name");
        if (!TextUtils.isEmpty(name)) {
            titleTv.setText(name);
        } else {
            titleTv.setText("上报信息");
        }

        startTimeView = (TextView) findViewById(R.id.tv_startTime);
        ImageView deleteStartTimeView = (ImageView) findViewById(R.id.iv_deleteStartTime);
        endTimeView = (TextView) findViewById(R.id.tv_endTime);
        ImageView deleteEndTimeView = (ImageView) findViewById(R.id.iv_deleteEndTime);

        startTimeView.setOnClickListener(this);
        deleteStartTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        deleteEndTimeView.setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);

        //状态下拉列表
        stateSpinner = (Spinner) findViewById(R.id.spinner_state);
        ArrayAdapter<String> statusAdapter = new ArrayAdapter<String>(this, R.layout.spinner_dropdown_item, getStateItems());
        statusAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        stateSpinner.setAdapter(statusAdapter);
        //级别下拉列表
        typeSpinner = (Spinner) findViewById(R.id.spinner_type);
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(this, R.layout.spinner_dropdown_item, getTypeItems());
        typeAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        typeSpinner.setAdapter(typeAdapter);


        // Picking an item only stores the filter; nothing is reloaded until the submit button
        // calls refreshList.
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (position == 0) {
                    stateFilter = "";
                } else {
                    stateFilter = position - 1 + "";
                }

                String s = getStateItems().get(position);

                // This chain replaces the value set above with the server status codes for each
                // entry of getStateItems. Position 0 (全部) clears the filter, 1 (待处理) sends "1", 2
                // (处理中) sends "5", and 3 (已处理) sends "3".
                if (position == 0) {
                    stateFilter = "";
                } else if (position == 1) {
                    stateFilter = "1";
                } else if (position == 2) {
                    stateFilter = "5";
                } else if (position == 3) {
                    //已处理
                    stateFilter = "3";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Level positions map directly to level numbers: 0 (全部) clears the filter, and 1
                // to 4 send "1" to "4". For example, 三级事件 at position 3 sends "3".
                if (position == 0) {
                    levelFilter = "";
                } else {
                    levelFilter = position + "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRL_all_inform);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_all_inform);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDecoration(this, 1));
        adapter = new SPTAdapter(dataList);
        // Shown by the adapter when it has no rows, for example after an empty first page.
        emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        adapter.setEmptyView(emptyView);
        recyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(2);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is read from dataList at the clicked position. The new detail screen
                // gets both the task id and the whole row.
                FourPlatformBean.RowsBean bean = dataList.get(position);
                Intent intent = new Intent(FourPlatformAllInformActivity.this, FourPlatformPostDetailNewActivity.class);
                intent.putExtra("id", bean.getTaskId());
                intent.putExtra("rowsBean", bean);
                startActivity(intent);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A click on a row's child view opens the plan screen, passing only the task id.
                FourPlatformBean.RowsBean bean = dataList.get(position);
                Intent intent = new Intent(FourPlatformAllInformActivity.this, FourPlatformPostDetailPlanActivity.class);
                intent.putExtra("id", bean.getTaskId());
                startActivity(intent);
            }
        });

        refreshLayout.setColorSchemeColors(Color.BLUE);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The existing rows are cleared before reloading page 1 so that the new results
                // replace the old list instead of being appended to it.
                page = 1;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadData();
            }
        });
        // Shows the indicator for the first load that onCreate starts after initViews. Both
        // response paths turn it off.
        refreshLayout.setRefreshing(true);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request. onError and the non-success branch of
                // onResponse undo this if the page fails.
                page++;
                loadData();
            }
        }, recyclerView);

    }

    private void loadData() {
        Log.i(logTag, "type = " + informType);
        Log.i(logTag, "issueType = " + issueType);

        Map<String, String> params = new HashMap<>();
        // Each page holds 15 rows. Together with the total in the response, this decides when
        // load-more ends.
        params.put("page", page + "");
        params.put("rows", "15");

        if (!TextUtils.isEmpty(issueType)) {
            params.put("issueType", issueType);
        }

        // The type extra takes precedence. When it is set, none of the UI filters are added.
        if (!TextUtils.isEmpty(informType)) {
            params.put("type", informType);
        } else {
            if (!TextUtils.isEmpty(startTime))
                params.put("task.issueTimeBegin", startTime);
            if (!TextUtils.isEmpty(endTime))
                params.put("task.issueTimeEnd", endTime);
            if (!TextUtils.isEmpty(stateFilter)) {
                params.put("task.taskStatus", stateFilter);
            }
            if (!TextUtils.isEmpty(levelFilter)) {
                params.put("task.clevel", levelFilter);
            }
        }

        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "siPTEventStatusAction!eachJsonToList.action")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(FourPlatformAllInformActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(FourPlatformAllInformActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        // Steps back from a failed load-more so the next attempt asks for the same
                        // page. Page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                        // Puts the load-more footer into its failed state so the user can retry.
                        adapter.loadMoreFail();
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("fourAll", response);

                        FourPlatformBean bean = new Gson().fromJson(response, FourPlatformBean.class);
                        // The result string must be exactly "success"; any other value is handed
                        // to AppUtils.handleRequestError.
                        if ("success".equals(bean.getResult())) {
                            // A non-empty page is appended to the rows already shown. An empty
                            // page shows a toast only on page 1, and adds nothing on later pages.
                            if (bean.getRows().size() > 0) {
                                adapter.addData(bean.getRows());
                                adapter.notifyDataSetChanged();
                                adapter.loadMoreComplete();
                            } else if (page == 1) {
                                Toast.makeText(FourPlatformAllInformActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                            }
                            // Load-more stops once the rows shown reach the server total. For
                            // example, with a total of 32 the pages bring 15, 15 and 2 rows, and
                            // after the third page 32 >= 32. With a total of 0, the first empty
                            // page ends it at once.
                            if ((adapter.getData()).size() >= bean.getTotal()) {
                                adapter.loadMoreEnd();
                            }
                        } else {
                            AppUtils.handleRequestError(FourPlatformAllInformActivity.this, bean.getMessage());
                            if (page > 1) {
                                page--;
                            }
                            adapter.loadMoreFail();
                        }
                        // Runs after both the success and the error branch, so the indicator never
                        // stays on after a response.
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_startTime:
                showDatePicker(true);
                break;
            case R.id.tv_endTime:
                showDatePicker(false);
                break;
            case R.id.tv_submit:
                refreshList();
                break;
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.iv_deleteStartTime:
                startTimeView.setText("");
                this.startTime = "";
                break;
            case R.id.iv_deleteEndTime:
                endTimeView.setText("");
                this.endTime = "";
                break;
        }
    }

    /**
     * Does the same reset as the swipe gesture, but shows the indicator itself because no swipe
     * started it.
     */
    private void refreshList() {
        refreshLayout.setRefreshing(true);
        page = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    /**
     * Opens a date picker starting at today and allowing no later date. The chosen date becomes
     * the start or end bound, depending on isStartTime.
     */
    private void showDatePicker(final boolean isStartTime) {
        Date date = new Date();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = sdf.format(date);
        String[] dateStr = currentDate.split("-");
        int year = Integer.parseInt(dateStr[0]);
        // DatePickerDialog counts months from 0, so a formatted month "03" becomes 2 here, and
        // onDateSet adds 1 back.
        int month = Integer.parseInt(dateStr[1]) - 1;
        int day = Integer.parseInt(dateStr[2]);

        DatePickerDialog dialog = new DatePickerDialog(FourPlatformAllInformActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int y, int m, int d) {
                // The chosen date is applied only while the picker view is shown.
                if (datePicker.isShown()) {
                    // Month and day are not zero-padded; for example, month 3 and day 7 give
                    // "y-3-7". The start gets 00:00:00 and the end 23:59:59, so both chosen days
                    // are fully included in the range.
                    final String dateText = y + "-" + (m + 1) + "-" + d;
                    if (isStartTime) {
                        startTimeView.setText(dateText);
                        startTime = dateText + " 00:00:00";

                    } else {
                        endTimeView.setText(dateText);
                        endTime = dateText + " 23:59:59";
                    }
                }
            }
        }, year, month, day);
        DatePicker datePicker = dialog.getDatePicker();
        datePicker.setCalendarViewShown(false);
        datePicker.setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    /**
     * The order of these items must match the position-to-code mapping in the state spinner
     * listener. A new list is built on each call.
     */
    public List<String> getStateItems() {
        List<String> list = new ArrayList<>();
        list.add("全部");
        list.add("待处理");
        list.add("处理中");
        list.add("已处理");
        return list;
    }

    /**
     * The index of each item is sent as the level, with item 0 meaning no level filter.
     */
    public List<String> getTypeItems() {
        List<String> list = new ArrayList<>();
        list.add("全部");
        list.add("一级事件");
        list.add("二级事件");
        list.add("三级事件");
        list.add("四级事件");
        return list;
    }
}
