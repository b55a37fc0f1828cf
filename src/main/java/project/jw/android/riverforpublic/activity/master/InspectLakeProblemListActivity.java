/*
 * Shows a paged list of the user's own lake patrol problem reports fetched from the server,
 * filtered by a status spinner and an optional start and end day. Every reload resets pageIndex to
 * 1, clears the adapter and calls loadList, which posts the filter as JSON and appends the
 * returned page; scrolling to the end raises pageIndex for the next page. The fields taskStatus,
 * issueTimeBegin and issueTimeEnd are shared state that the spinner, the date pickers and the
 * clear icons write and loadList reads. Row taps open a detail screen, location taps open
 * navigation, and the delete icon confirms, deletes on the server and reloads.
 */
package project.jw.android.riverforpublic.activity.master;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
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
import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.MyHandledComplainDetailActivity;
import project.jw.android.riverforpublic.activity.NavigationProblemAddressActivity;
import project.jw.android.riverforpublic.adapter.AllComplainAdapter2;
import project.jw.android.riverforpublic.adapter.SourceSpinnerAdapter;
import project.jw.android.riverforpublic.bean.ComplainBean4;
import project.jw.android.riverforpublic.bean.InspectProblemListCanDeleteParamBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.dialog.ActionDialog;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.CoordinateUtils;

/**
 * 巡湖上报问题列表页面，可按处理状态和上报时间筛选，支持导航到问题位置和删除问题
 */
public class InspectLakeProblemListActivity extends AppCompatActivity implements View.OnClickListener, AllComplainAdapter2.OnComplainListItemClickListener {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private AllComplainAdapter2 adapter;
    /**
     * Page number sent with the next request; starts at 1, goes back to 1 on every reload, and is
     * stepped back when a later page fails.
     */
    private int pageIndex = 1;
    private Spinner sourceSpinner;
    /**
     * Status code sent to the server; empty means no status filter. It is set from the spinner
     * position in initViews.
     */
    private String taskStatus = "";
    /**
     * Start and end bounds of the issue time filter, empty when unset; the date picker fills them
     * with a time of day appended, and the clear icons empty them.
     */
    private String issueTimeBegin = "";
    private String issueTimeEnd = "";
    /**
     * Day the next date picker opens on, as year, month and day joined by dashes; starts as today
     * and then follows the last picked day.
     */
    private String currentDate;
    /**
     * Raised by each loadList call and captured by its callbacks; a callback whose captured value
     * no longer matches ignores its answer.
     */
    private int loadSerial;
    private TextView startTimeView;
    private TextView endTimeView;
    private ImageView deleteStartButton;
    private ImageView deleteEndButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_lake_problem_list);
        TextView mTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        TextView mOption = (TextView) findViewById(R.id.tv_toolbar_right);
        ImageView mBack = (ImageView) findViewById(R.id.img_toolbar_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mOption.setText("");
        mTitle.setText("巡湖上报问题");
        initViews();
    }

    private void initViews() {
        sourceSpinner = (Spinner) findViewById(R.id.sp_source);
        ArrayList<String> list = new ArrayList<>();
        list.add("全部");
        list.add("待处理");
        list.add("处理中");
        list.add("已处理");
        list.add("已再次处理");
        SourceSpinnerAdapter spinnerAdapter = new SourceSpinnerAdapter(this, list);
        sourceSpinner.setAdapter(spinnerAdapter);
        sourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Maps spinner position to the server status code. The codes are not in position
                // order: position 2 sends "5" and position 4 sends "2". Any other position leaves
                // taskStatus unchanged.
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
                    case 4:
                        taskStatus = "2";
                        break;
                }
                // The new status is applied by refetching page 1 into an emptied list.
                pageIndex = 1;
                reloadList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.frameLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDecoration(this, 1));
        adapter = new AllComplainAdapter2();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The time and location views both lead to navigation; the delete icon asks for
                // confirmation before the row's task is removed on the server.
                switch (view.getId()) {
                    case R.id.tv_time:
                    case R.id.tv_allComplain_location:
                        //导航
                        ComplainBean4.DataBean.ListBean item = (ComplainBean4.DataBean.ListBean) InspectLakeProblemListActivity.this.adapter.getItem(position);
                        navigateToAddress(item);
                        break;
                    case R.id.img_delete:
                        confirmDelete(((ComplainBean4.DataBean.ListBean) InspectLakeProblemListActivity.this.adapter.getItem(position)).getTaskId());
                        break;
                }
            }
        });
        refreshLayout.setColorSchemeColors(Color.parseColor("#ff0000"));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe gesture turns the indicator on by itself, so here only the list is
                // emptied and page 1 is requested.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                pageIndex = 1;
                loadList();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for the next page; if that request fails, onError steps pageIndex back so
                // the retry asks for the same page.
                pageIndex++;
                loadList();
            }
        }, recyclerView);

        adapter.setOnComplainClickListener(this);
        // The page-1 answer or error in loadList turns this indicator off again.
        refreshLayout.setRefreshing(true);
        loadList();

        final Date date = new Date();
        // Seeds the date pickers with today's day.
        currentDate = new SimpleDateFormat("yyyy-MM-dd").format(date);

        startTimeView = (TextView) findViewById(R.id.item_popup_classify_startTime);
        endTimeView = (TextView) findViewById(R.id.item_popup_classify_endTime);
        deleteStartButton = (ImageView) findViewById(R.id.item_popup_classify_deleteStartTime);
        deleteEndButton = (ImageView) findViewById(R.id.item_popup_classify_deleteEndTime);
        deleteEndButton.setOnClickListener(this);
        deleteStartButton.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    /**
     * Prefers the stored GCJ-02 coordinates and only converts the raw WGS-84 pair when either GCJ
     * value is empty. With neither pair present, or with either value below 1 afterwards, it shows
     * a no-coordinates toast instead of opening navigation.
     */
    private void navigateToAddress(ComplainBean4.DataBean.ListBean item) {
        String address = item.getIssueAddress();
        String latGao = item.getLatGCJ();
        String lonGao = item.getLonGCJ();
        String rawLon = item.getLon();
        String rawLat = item.getLat();
        if (TextUtils.isEmpty(latGao) || TextUtils.isEmpty(lonGao)) {
            if (TextUtils.isEmpty(rawLon) || TextUtils.isEmpty(rawLat)) {
                Toast.makeText(InspectLakeProblemListActivity.this, "暂无位置坐标", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // 没有GCJ坐标时由原始经纬度换算
                Double[] doubles = CoordinateUtils.wgs84ToGcj02(Double.parseDouble(rawLon), Double.parseDouble(rawLat));
                // Index 0 of the converted pair is taken as longitude and index 1 as latitude.
                lonGao = doubles[0] + "";
                latGao = doubles[1] + "";
            }
        }
        // A coordinate below 1, such as a stored 0, counts as no position.
        if (Double.parseDouble(lonGao) < 1 || Double.parseDouble(latGao) < 1) {
            Toast.makeText(InspectLakeProblemListActivity.this, "暂无位置坐标", Toast.LENGTH_SHORT).show();
        } else {
            String addressDetail = item.getWaterName();
            // Location is passed as longitude first, then latitude, joined by a comma; the water
            // name goes out as the address and the issue address as the detail.
            String location = lonGao + "," + latGao;
            Intent intent = new Intent(InspectLakeProblemListActivity.this, NavigationProblemAddressActivity.class)
                    .putExtra("address", addressDetail)
                    .putExtra("addressDetail", address)
                    .putExtra("location", location);
            startActivity(intent);
        }
    }

    /**
     * Shows a confirmation dialog; only a confirmed result sends the delete request for this task
     * id.
     */
    private void confirmDelete(final String taskId) {
        new ActionDialog(this, R.style.dialog, "确定删除已上报的巡查问题？", new ActionDialog.OnDialogActionListener() {
            @Override
            public void onResult(Dialog dialog, boolean confirmed) {
                if (confirmed) {
                    deleteTask(taskId);
                }
            }
        }).show();
    }

    /**
     * Posts the task id as a form parameter. A success result reloads the list from page 1, any
     * other result passes the server message to AppUtils.handleRequestError, and a body that is
     * not JSON is only printed.
     */
    private void deleteTask(String id) {
        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/task/del_own_patrol_task")
                .addParams("taskId", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(e.getMessage());
                        Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if ("success".equals(jsonObject.optString("result"))) {
                                reloadList();
                            } else {
                                AppUtils.handleRequestError(InspectLakeProblemListActivity.this, jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }


    /**
     * Builds the request from the shared filter fields and the current pageIndex, with 15 rows per
     * page; the same 15 is the threshold below which a page counts as the last.
     */
    private void loadList() {
        InspectProblemListCanDeleteParamBean bean = new InspectProblemListCanDeleteParamBean();
        bean.setLimit(15);
        bean.setPage(pageIndex);
        bean.setIssueTimeBegin(issueTimeBegin);
        bean.setIssueTimeEnd(issueTimeEnd);
        bean.setTaskStatus(taskStatus);
        // An answer to a request that a later load has replaced is dropped, so a reload started
        // while a page is on its way (the spinner's first selection) does not append it twice.
        final int serial = ++loadSerial;
        // The body is the parameter bean serialized by Gson and sent as a JSON string.
        OkHttpUtils
                .postString()
                .url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/task/get_own_patrol_task_list")
                .content(new Gson().toJson(bean))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors from a replaced request are ignored entirely, so they neither
                        // show a toast nor change pageIndex.
                        if (serial != loadSerial) {
                            return;
                        }
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        // Only page-1 loads turn the refresh indicator on, so only they turn it
                        // off. A failed later page is stepped back, so the retry asks for it
                        // again, and load-more is marked as failed.
                        if (pageIndex == 1) {
                            refreshLayout.setRefreshing(false);
                        } else {
                            pageIndex--;
                        }
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (serial != loadSerial) {
                            return;
                        }
                        ComplainBean4 data = new Gson().fromJson(response, ComplainBean4.class);
                        if ("success".equals(data.getResult())) {
                            List<ComplainBean4.DataBean.ListBean> list = data.getData().getList();
                            // Rows are appended to what the adapter already holds; every reload
                            // clears it first, so page 1 starts from an empty list. An empty first
                            // page shows a no-data toast, while an empty later page adds nothing.
                            if (list != null && list.size() > 0) {
                                adapter.addData(list);
                                adapter.notifyDataSetChanged();
                            } else if (pageIndex == 1) {
                                Toast.makeText(InspectLakeProblemListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                            }
                            // A short page means there is nothing more: 15 rows keep load-more
                            // active so page 2 is requested, while 7 rows or a null list end it.
                            if (list == null || list.size() < 15) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }
                        } else {
                            // A result other than success stops further page requests and shows
                            // the server message through AppUtils.
                            adapter.loadMoreEnd();
                            AppUtils.handleRequestError(InspectLakeProblemListActivity.this, data.getMsg());
                        }
                        // Closes the pull-to-refresh indicator for page 1 whether or not the
                        // result was success.
                        if (pageIndex == 1) {
                            refreshLayout.setRefreshing(false);
                        }

                    }
                });

    }

    /**
     * Picking or clearing a date only changes the filter fields; nothing reloads until submit is
     * pressed or the status spinner changes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                reloadList();
                break;
            case R.id.item_popup_classify_startTime:
                showDatePicker(true);
                break;
            case R.id.item_popup_classify_deleteStartTime:
                startTimeView.setText("");
                issueTimeBegin = "";
                break;
            case R.id.item_popup_classify_deleteEndTime:
                endTimeView.setText("");
                issueTimeEnd = "";
                break;
            case R.id.item_popup_classify_endTime:
                showDatePicker(false);
                break;
        }
    }

    private void showDatePicker(final boolean isStartTime) {
        // Opens on currentDate. DatePickerDialog counts months from 0, so month text "3" becomes 2
        // here and onDateSet adds 1 back.
        String[] dates = currentDate.split("-");
        int year = Integer.parseInt(dates[0]);
        int monthOfYear = Integer.parseInt(dates[1]) - 1;
        int dayOfMonth = Integer.parseInt(dates[2]);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The picked day is applied only while the picker view is shown.
                if (view.isShown()) {
                    // The picked day is written without zero padding: month index 2 and day 5 end
                    // as "-3-5". It also becomes the day the next picker opens on, for both start
                    // and end.
                    currentDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                    if (isStartTime) {
                        startTimeView.setText(currentDate);
                        // Start is the beginning of the chosen day and end its last second, so
                        // both chosen days fall inside the range.
                        issueTimeBegin = currentDate + " 00:00:00";
                    } else {
                        endTimeView.setText(currentDate);
                        issueTimeEnd = currentDate + " 23:59:59";
                    }
                }
            }
        }, year, monthOfYear, dayOfMonth);
        DatePicker datePicker = datePickerDialog.getDatePicker();
        datePicker.setCalendarViewShown(false);
        // Days after the current moment cannot be picked.
        datePicker.setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Shows the indicator, resets to page 1, empties the adapter and fetches again; the spinner,
     * submit and a successful delete all go through here.
     */
    private void reloadList() {
        refreshLayout.setRefreshing(true);
        pageIndex = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadList();
    }

    @Override
    public void onComplainClick(ComplainBean4.DataBean.ListBean bean) {
        Intent intent = new Intent(this, MyHandledComplainDetailActivity.class);
        intent.putExtra("taskId", bean.getTaskId());
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            refreshLayout.setRefreshing(true);
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            pageIndex = 1;
            loadList();
        }
    }
}
