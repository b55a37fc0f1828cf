/*
 * Shows a paged list of complaints that can be filtered by status and by an issue-date range, and
 * lets a row open either its detail screen or a navigation screen for its location. Every filter
 * change goes through reloadComplains, which clears the list, resets pageNum to 1, cancels any
 * in-flight request by its tag and calls loadComplains. Pull-to-refresh and a RESULT_OK from the
 * detail screen do the same reset but without the cancel. loadComplains posts the current
 * statusCode, startTime, endTime and pageNum, and its callback appends rows and sets the load-more
 * footer from the server's total. pageNum, the filter strings and the adapter's data are state
 * shared by all these paths.
 */
package project.jw.android.riverforpublic.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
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
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.AllComplainAdapter;
import project.jw.android.riverforpublic.adapter.SourceSpinnerAdapter;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.CoordinateUtils;

public class MyComplainNewActivity extends AppCompatActivity implements View.OnClickListener, AllComplainAdapter.OnComplainClickListener {
    private Spinner spinnerStatus;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AllComplainAdapter adapter;
    private View emptyView;
    /**
     * Page that loadComplains asks for next, counted from 1. Load-more raises it before the
     * request and onError lowers it again, so after a failed page 3 it drops back to 2 and the
     * next scroll asks for page 3 again.
     */
    private int pageNum = 1;
    private int pageSize = 4;
    /**
     * Empty means no status filter; otherwise it holds one of the codes chosen in the spinner
     * listener below.
     */
    private String statusCode = "";
    /**
     * Both bounds are empty when unset and are still sent as empty parameters. Once set, each
     * holds a day plus a time of day, filled in by showDatePicker.
     */
    private String startTime = "";
    private String endTime = "";
    private TextView startTimeView;
    private TextView endTimeView;
    private ImageView deleteStartButton;
    private ImageView deleteEndButton;
    /**
     * Seed date for both pickers: today as yyyy-MM-dd at first, then the last date picked, written
     * without zero padding.
     */
    private String currentDate;
    private List<ComplainBean.RowsBean> complainList = new ArrayList<>();
    /**
     * Request code for the detail screen. onActivityResult does not check it, so any RESULT_OK
     * result triggers a reload.
     */
    private static final int REQUEST_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_complain_new);
        initViews();
    }

    private void initViews() {
        // Inflated without a parent and attached as the adapter's empty view. It stays hidden
        // until a first page comes back with no rows.
        emptyView = getLayoutInflater().inflate(R.layout.empty_view_collection, null);
        ((TextView) emptyView.findViewById(R.id.empty_text)).setText("暂无投诉");

        TextView title = (TextView) findViewById(R.id.tv_toolbar_title);
        TextView rightText = (TextView) findViewById(R.id.tv_toolbar_right);
        rightText.setText("");
        title.setText("我的投诉");
        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        spinnerStatus = (Spinner) findViewById(R.id.sp_source);
        // Labels in spinner order; their positions, not their text, choose the status code below.
        ArrayList<String> statusList = new ArrayList<>();
        statusList.add("全部");
        statusList.add("待处理");
        statusList.add("处理中");
        statusList.add("已处理");
        statusList.add("已再次处理");
        statusList.add("审核未通过");
        SourceSpinnerAdapter spinnerAdapter = new SourceSpinnerAdapter(this, statusList);
        spinnerStatus.setAdapter(spinnerAdapter);
        spinnerStatus.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions map to server codes out of list order: 0 clears the filter, 1 gives
                // "1", 2 gives "5", 3 gives "3", 4 gives "2" and 5 gives "13". Picking the third
                // label therefore sends task.taskStatus=5.
                switch (position) {
                    case 0:
                        statusCode = "";
                        break;
                    case 1:
                        statusCode = "1";
                        break;
                    case 4:
                        statusCode = "2";
                        break;
                    case 3:
                        statusCode = "3";
                        break;
                    case 2:
                        statusCode = "5";
                        break;
                    case 5:
                        statusCode = "13";
                        break;
                    default:
                        statusCode = "";
                        break;
                }
                // Every selection reloads from page 1. onCreate never calls loadComplains itself,
                // so the Spinner's report of its initial selection (position 0) is what starts the
                // first load.
                reloadComplains();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //刷新列表
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.frameLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDecoration(this, LinearLayoutManager.VERTICAL));
        adapter = new AllComplainAdapter(complainList);
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(emptyView);
        // Keeps the empty view off while the first page loads so it cannot appear before data
        // arrives; handleResponse turns it on only when page 1 comes back empty.
        adapter.isUseEmpty(false);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same reset as reloadComplains, except that requests tagged requestProblem are
                // not cancelled here.
                adapter.isUseEmpty(false);
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                pageNum = 1;
                loadComplains();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raised before the request; onError undoes it if the page fails.
                pageNum++;
                loadComplains();
            }
        }, recyclerView);


        adapter.setOnComplainClickListener(this);

        // Child-view clicks registered by the adapter open navigation to the complaint's location,
        // after checking that usable coordinates exist.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ComplainBean.RowsBean task = MyComplainNewActivity.this.adapter.getItem(position);

                String problemAddress = task.getIssueAddress();
                String latGCJ = task.getGeoLatGCJ();
                String lonGCJ = task.getGeoLonGCJ();
                String lon = task.getGeoLon();
                String lat = task.getGeoLat();
                //无GCJ坐标时由原始坐标转换
                if (TextUtils.isEmpty(latGCJ) || TextUtils.isEmpty(lonGCJ)) {
                    if (TextUtils.isEmpty(lon) || TextUtils.isEmpty(lat)) {
                        Toast.makeText(MyComplainNewActivity.this, "暂无位置坐标", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The code reads index 0 as longitude and index 1 as latitude, the same order
                    // as the arguments.
                    Double[] gcj02 = CoordinateUtils.wgs84ToGcj02(Double.parseDouble(lon), Double.parseDouble(lat));
                    lonGCJ = "" + gcj02[0];
                    latGCJ = "" + gcj02[1];
                }
                // Values below 1 count as no position, so a stored "0" or "0.0" pair shows the
                // same toast as missing fields.
                if (Double.parseDouble(lonGCJ) < 1 || Double.parseDouble(latGCJ) < 1) {
                    Toast.makeText(MyComplainNewActivity.this, "暂无位置坐标", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reach name is preferred over lake name. If both are empty, the navigation screen
                // receives an empty address.
                String address = "";
                String reachName = task.getReachName();
                String lakeName = task.getLakeName();
                if (!TextUtils.isEmpty(reachName)) {
                    address = reachName;
                } else if (!TextUtils.isEmpty(lakeName)) {
                    address = lakeName;
                }
                // Sent longitude first, for example "120.1,30.2".
                String location = lonGCJ + "," + latGCJ;
                MyComplainNewActivity.this.startActivity(new Intent(MyComplainNewActivity.this, NavigationProblemAddressActivity.class)
                        .putExtra("address", address).putExtra("addressDetail", problemAddress).putExtra("location", location));
            }
        });
        // Spinner for the first load, which the status spinner's initial selection starts.
        refreshLayout.setRefreshing(true);
        //时间筛选框
        Date date = new Date();
        // showDatePicker splits this on '-' into year, month and day, so that order must be kept.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        currentDate = sdf.format(date);

        startTimeView = (TextView) findViewById(R.id.item_popup_classify_startTime);
        endTimeView = (TextView) findViewById(R.id.item_popup_classify_endTime);
        deleteStartButton = (ImageView) findViewById(R.id.item_popup_classify_deleteStartTime);
        deleteEndButton = (ImageView) findViewById(R.id.item_popup_classify_deleteEndTime);
        // Both date fields and both clear buttons are handled in onClick below.
        deleteEndButton.setOnClickListener(this);
        deleteStartButton.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
    }

    private void loadComplains() {
        // The tag lets reloadComplains cancel this request. rows is fixed at 15, so the end of
        // data is found by comparing the loaded count with total rather than by a short page.
        OkHttpUtils.post().tag("requestProblem").url(ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonQueryMyList.action").
                addParams("task.issueTimeBegin", startTime).addParams("task.issueTimeEnd", endTime).addParams("task.taskStatus", statusCode)
                .addParams("page", "" + pageNum).addParams("rows", "15").
                build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A cancelled request reports the message "Canceled" and stays silent, as does
                // "Socket closed". Other failures get a generic toast and a stack trace.
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                } else if (!"Canceled".equalsIgnoreCase(e.getMessage()) && !"Socket closed".equals(e.getMessage())) {
                    Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                // A request cancelled by reloadComplains is followed by a new one, whose own
                // callbacks stop the spinner and set the footer.
                if (!call.isCanceled()) {
                    refreshLayout.setRefreshing(false);
                    adapter.loadMoreFail();
                }
                // After a failed first page the empty view stays off, so the list is blank rather
                // than claiming there are no complaints.
                if (pageNum == 1) {
                    adapter.isUseEmpty(false);
                    adapter.notifyDataSetChanged();
                }
                // Undoes the load-more increment so the same page is asked for on the next scroll.
                if (pageNum > 1) {
                    pageNum--;
                }
            }

            public void handleResponse(String response, int id) {
                // Parses the body with Gson. Only a result of "success" is treated as data;
                // anything else goes to AppUtils.handleRequestError with the server's message.
                ComplainBean complainBean = new Gson().fromJson(response, ComplainBean.class);
                if ("success".equals(complainBean.getResult())) {
                    List<ComplainBean.RowsBean> rows = complainBean.getRows();
                    if (rows != null && rows.size() > 0) {
                        adapter.addData(rows);
                        adapter.notifyDataSetChanged();
                        // Paging ends once the loaded count reaches the server total. For example,
                        // with total 32 and 15 rows per page, page 3 brings the adapter to 32
                        // items and the footer then shows no more data.
                        if (adapter.getData().size() >= complainBean.getTotal()) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                    } else {
                        // An empty later page leaves the loaded rows and the empty view as they
                        // are.
                        if (pageNum == 1) {
                            adapter.isUseEmpty(true);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    AppUtils.handleRequestError(MyComplainNewActivity.this, complainBean.getMessage());
                }
                // Reached from both the success and the server-error branch, so the spinner stops
                // once a body has been handled.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Picking a date reloads from showDatePicker's callback. Clearing reloads only when a
        // bound was set, so tapping clear on an empty field sends no request.
        switch (v.getId()) {
            case R.id.item_popup_classify_startTime:
                showDatePicker(true);
                break;
            case R.id.item_popup_classify_deleteStartTime:
                if (!TextUtils.isEmpty(startTime)) {
                    startTimeView.setText("");
                    startTime = "";
                    reloadComplains();
                }
                break;
            case R.id.item_popup_classify_endTime:
                showDatePicker(false);
                break;
            case R.id.item_popup_classify_deleteEndTime:
                if (!TextUtils.isEmpty(endTime)) {
                    endTimeView.setText("");
                    endTime = "";
                    reloadComplains();
                }
                break;
            default:
                break;
        }
    }

    private void showDatePicker(final boolean isStart) {
        // currentDate may be unpadded, for example month 3 as "3", and Integer.parseInt accepts
        // either form. DatePickerDialog months start at zero, hence the minus one here and the
        // plus one in onDateSet.
        String[] split = currentDate.split("-");
        int year = Integer.parseInt(split[0]);
        int month = Integer.parseInt(split[1]) - 1;
        int day = Integer.parseInt(split[2]);

        DatePickerDialog datePickerDialog = new DatePickerDialog(MyComplainNewActivity.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // Acts only while the picker is on screen, so a date-set call that arrives
                        // when it is not shown changes nothing.
                        if (view.isShown()) {
                            // Shared by both pickers, so whichever picker opens next starts on
                            // this date.
                            MyComplainNewActivity.this.currentDate = year + "-" + (month + 1) + "-" + day;
                            if (isStart) {
                                startTimeView.setText(currentDate);
                                // The start bound is the first second of the chosen day and the
                                // end bound its last second, so picking the same day for both
                                // covers that whole day.
                                startTime = currentDate + " 00:00:00";
                            } else {
                                endTimeView.setText(currentDate);
                                endTime = currentDate + " 23:59:59";
                            }
                            reloadComplains();
                        }
                    }
                }, year, month, day);
        DatePicker datePicker = datePickerDialog.getDatePicker();
        datePicker.setCalendarViewShown(false);
        // No date after the current moment can be picked.
        datePicker.setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Shared reset for filter changes. Cancelling the tagged request before the new load stops a
     * page fetched under the old filter from being appended. The cancelled call's onError leaves
     * the spinner and footer to the new request, as checked there.
     */
    private void reloadComplains() {
        refreshLayout.setRefreshing(true);
        pageNum = 1;
        adapter.isUseEmpty(false);
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        OkHttpUtils.getInstance().cancelTag("requestProblem");
        loadComplains();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onComplainClick(ComplainBean.RowsBean complain) {
        complain.getTaskStatus();

        Intent intent = new Intent(this, MyHandledComplainDetailActivity.class);

        // The row travels as an intent extra, so ComplainBean.RowsBean must be Serializable or
        // Parcelable.
        intent.putExtra("complain", complain);
        intent.putExtra("view", "show");
        startActivityForResult(intent, REQUEST_CODE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK reloads page 1 with the current filters; unlike reloadComplains, no
        // pending request is cancelled.
        if (resultCode == RESULT_OK) {
            refreshLayout.setRefreshing(true);
            adapter.isUseEmpty(false);
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            pageNum = 1;
            loadComplains();
        }
    }
}
