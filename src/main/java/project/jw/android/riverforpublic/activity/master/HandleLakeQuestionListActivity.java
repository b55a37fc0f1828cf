/*
 * Drives a paged list screen that posts the worker's id and the current filters to one server
 * action and appends each returned page to an adapter. Four fields, taskStatus, startTime, endTime
 * and currentPage, are shared state: the spinner, date pickers and clear buttons write them, and
 * loadData reads all of them on every request. Every reload from page 1 after the first clears the
 * adapter, resets currentPage and calls loadData, while load-more only bumps currentPage. The
 * response callback appends rows, marks load-more complete, ended or failed, and steps the page
 * back on failure. EventBus registration in onCreate is paired with unregistering in onDestroy.
 */
package project.jw.android.riverforpublic.activity.master;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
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
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.AllComplainAdapter;
import project.jw.android.riverforpublic.adapter.SourceSpinnerAdapter;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.CoordinateUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

/**
 * Lists lake issues assigned to the current worker. It pages 15 rows at a time and can be filtered
 * by status and issue-time range. A status change reloads from page 1 at once; the date filters are
 * only applied when submit, pull-to-refresh or an update event reloads from page 1.
 */
public class HandleLakeQuestionListActivity extends AppCompatActivity implements View.OnClickListener,
        AllComplainAdapter.OnComplainClickListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AllComplainAdapter adapter;

    private Spinner statusSpinner;

    private String currentDate;
    private TextView startTimeView;
    private TextView endTimeView;
    private ImageView deleteStartView;
    private ImageView deleteEndView;

    /**
     * 1-based page number sent as the page parameter; load-more increments it before requesting
     * and the failure paths decrement it again.
     */
    private int currentPage = 1;
    /**
     * Backing list handed to the adapter at construction; rows are added through the adapter
     * rather than to this field directly.
     */
    private List<ComplainBean.RowsBean> complainList = new ArrayList<>();

    /**
     * Filter values sent with every request; each stays an empty string until a status or date is
     * picked, and the clear buttons set the dates back to empty.
     */
    private String taskStatus = "";
    private String startTime = "";
    private String endTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handle_lake_question_list);
        EventBus.getDefault().register(this);
        initViews();
        // Shows the indicator by hand for the first load, since only the swipe gesture shows it on
        // its own.
        refreshLayout.setRefreshing(true);
        loadData();
    }

    private void initViews() {
        ImageView backBtn = findViewById(R.id.img_toolbar_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleView = findViewById(R.id.tv_toolbar_title);
        titleView.setText("问题处理");

        statusSpinner = findViewById(R.id.sp_source);
        ArrayList<String> sourceList = new ArrayList<>();
        sourceList.add("全部");
        sourceList.add("待处理");
        sourceList.add("处理中");
        sourceList.add("已处理");
        SourceSpinnerAdapter sourceSpinnerAdapter = new SourceSpinnerAdapter(this, sourceList);
        statusSpinner.setAdapter(sourceSpinnerAdapter);
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the old value so the first callback, which Spinner fires for position 0
                // when laid out, finds the status still empty and does not start a second load
                // beside the one in onCreate.
                String previousStatus = taskStatus;
                switch (position) {
                    case 0:
                        taskStatus = "";
                        break;
                    case 1:
                        taskStatus = "1";
                        break;
                    case 2:
                        taskStatus = "5";
                        break;
                    case 3:
                        taskStatus = "3";
                        break;
                }
                // Reloads from page 1 only when the status really changed.
                if (!previousStatus.equals(taskStatus)) {
                    refreshList();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Today's date seeds the picker; later picks overwrite it, so both pickers open on the
        // last chosen day.
        currentDate = simpleDateFormat.format(date);
        startTimeView = findViewById(R.id.item_popup_classify_startTime);
        endTimeView = findViewById(R.id.item_popup_classify_endTime);
        deleteStartView = findViewById(R.id.item_popup_classify_deleteStartTime);
        deleteEndView = findViewById(R.id.item_popup_classify_deleteEndTime);
        deleteEndView.setOnClickListener(this);
        deleteStartView.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);

        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        adapter = new AllComplainAdapter(complainList);
        recyclerView.setAdapter(adapter);

        refreshLayout.setColorSchemeColors(Color.BLUE);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe gesture already shows the indicator, so unlike refreshList this path
                // does not call setRefreshing(true).
                currentPage = 1;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadData();
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advanced before the request; onError and a non-success result step it back so
                // the next load-more asks for the same page again.
                currentPage++;
                loadData();
            }
        }, recyclerView);

        adapter.setOnComplainClickListener(this);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ComplainBean.RowsBean rowsBean = (ComplainBean.RowsBean) adapter.getItem(position);
                String addressStr = rowsBean.getIssueAddress();

                String geoLatGCJStr = rowsBean.getGeoLatGCJ();
                String geoLonGCJStr = rowsBean.getGeoLonGCJ();
                String geoLonStr = rowsBean.getGeoLon();
                String geoLatStr = rowsBean.getGeoLat();
                // Fall back to converting the raw coordinates when no GCJ coordinates are stored
                if (TextUtils.isEmpty(geoLatGCJStr) || TextUtils.isEmpty(geoLonGCJStr)) {
                    // With neither coordinate pair present the location screen is not opened.
                    if (TextUtils.isEmpty(geoLonStr) || TextUtils.isEmpty(geoLatStr)) {
                        Toast.makeText(HandleLakeQuestionListActivity.this, "暂无位置坐标", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The returned array is read as longitude at index 0 and latitude at index 1,
                    // matching the argument order.
                    Double[] gcjPoint = CoordinateUtils.wgs84ToGcj02(Double.parseDouble(geoLonStr), Double.parseDouble(geoLatStr));
                    geoLonGCJStr = "" + gcjPoint[0];
                    geoLatGCJStr = "" + gcjPoint[1];
                }
                Intent intent = new Intent(HandleLakeQuestionListActivity.this, CheckQuestionLocationActivity.class);
                intent.putExtra("address", addressStr);
                intent.putExtra("geoLatGCJ", geoLatGCJStr);
                intent.putExtra("geoLonGCJ", geoLonGCJStr);
                startActivity(intent);
            }
        });
    }

    private void loadData() {
        // Every filter goes out on each call, together with the page number and a fixed page size
        // of 15; the issue type is fixed as well.
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonQueryList.action")
                .addParams("workPlanDetail.outWorker.employeeId", AppUtils.getUserEmployeeId(this))
                .addParams("task.taskStatus", taskStatus)
                .addParams("task.issueType", "15")
                .addParams("task.issueTimeBegin", startTime)
                .addParams("task.issueTimeEnd", endTime)
                .addParams("page", currentPage + "")
                .addParams("rows", "15")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String o, int i) {
                handleResponse(o, i);
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                if (e instanceof SocketTimeoutException){
                    Toast.makeText(HandleLakeQuestionListActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(HandleLakeQuestionListActivity.this, "连接服务器失败", Toast.LENGTH_SHORT).show();
                }
                // Stops the refresh indicator whatever page failed, unlike handleResponse, which
                // only does so for page 1.
                refreshLayout.setRefreshing(false);
                if (currentPage > 1) {
                    currentPage--;
                }
                adapter.loadMoreFail();
            }

            public void handleResponse(String s, int i) {
                Gson gson = new Gson();
                ComplainBean complainBean = gson.fromJson(s, ComplainBean.class);
                String result = complainBean.getResult();
                if ("success".equals(result)) {
                    List<ComplainBean.RowsBean> rows = complainBean.getRows();
                    if (rows != null && rows.size() > 0) {
                        adapter.addData(rows);
                        adapter.loadMoreComplete();
                    } else {
                        // An empty first page means no matching rows, so only then is the no-data
                        // toast shown; an empty later page stays silent.
                        if (currentPage == 1) {
                            Toast.makeText(HandleLakeQuestionListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Ends paging once the adapter holds the server total: with a total of 32,
                    // pages of 15, 15 and 2 give 32 rows after page 3, so load-more stops there.
                    if (adapter.getData().size() >= complainBean.getTotal()) {
                        adapter.loadMoreEnd();
                    }
                } else {
                    if (currentPage > 1) {
                        currentPage--;
                    }
                    adapter.loadMoreFail();
                    AppUtils.handleRequestError(HandleLakeQuestionListActivity.this, complainBean.getMessage());
                }
                // Only a page-1 load shows the swipe indicator, so responses for later pages leave
                // it alone.
                if (currentPage == 1) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void showDatePicker(final boolean isStart) {
        // Parses the last chosen day back into picker fields; picks are stored without zero
        // padding, which Integer.parseInt reads the same way, and the month is made zero-based for
        // the dialog.
        String[] split = currentDate.split("-");
        int year = Integer.parseInt(split[0]);
        int month = Integer.parseInt(split[1]) - 1;
        int day = Integer.parseInt(split[2]);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog
                .OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (view.isShown()) {
                    // The month arrives zero-based, so 1 is added before storing; the shared
                    // currentDate means the other picker will open on this day.
                    currentDate = year + "-" + (month + 1) + "-" + dayOfMonth;
                    if (isStart) {
                        startTimeView.setText(currentDate);
                        // Start and end are stretched to the first and last second of the day so
                        // the range covers both chosen days whole; nothing reloads until submit.
                        startTime = currentDate + " 00:00:00";
                    } else {
                        endTimeView.setText(currentDate);
                        endTime = currentDate + " 23:59:59";
                    }
                }
            }
        }, year, month, day);
        DatePicker datePicker = datePickerDialog.getDatePicker();
        datePicker.setCalendarViewShown(false);
        // Days after today cannot be picked.
        datePicker.setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    @Override
    public void onComplainClick(ComplainBean.RowsBean rowsBean) {
        Intent intent = new Intent(this, LakeQuestionHandleDetailActivity.class);
        // The whole row is handed to the detail screen as an extra under the key rowsBean.
        intent.putExtra("rowsBean", rowsBean);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before teardown so the bus holds no reference to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        String message = event.getMessage();
        // Other messages are ignored; this one repeats refreshList's steps, so it reloads from
        // page 1 with the current filters, including any picked but unsubmitted dates.
        if ("updateQuestionList".equals(message)) {
            refreshLayout.setRefreshing(true);
            currentPage = 1;
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            loadData();
        }
    }

    /**
     * Shared by the status spinner and the submit button; clearing first keeps page 1 from being
     * appended after stale rows.
     */
    private void refreshList(){
        refreshLayout.setRefreshing(true);
        currentPage = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_popup_classify_startTime:
                showDatePicker(true);
                break;
            case R.id.item_popup_classify_deleteStartTime:
                // Clearing a date only resets the field; the list keeps its old results until the
                // next reload.
                startTimeView.setText("");
                startTime = "";
                break;
            case R.id.item_popup_classify_endTime:
                showDatePicker(false);
                break;
            case R.id.item_popup_classify_deleteEndTime:
                endTimeView.setText("");
                endTime = "";
                break;
            case R.id.tv_submit:
                refreshList();
                break;
        }
    }
}
