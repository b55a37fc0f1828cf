/*
 * Shows a paged, filterable list of complaint records fetched from the server, and opens a detail
 * screen when a row is tapped. Popup choices change only the label text until submit, when
 * updateIssueTypeFilter and updateTaskStatusFilter turn the labels into server codes. The date
 * pickers write issueTimeBegin and issueTimeEnd directly, so a picked or cleared date applies to
 * the next request of any kind, including load-more. Submit, swipe-to-refresh and the
 * "updateQuestionList" event all go through refreshData, which resets paging and bumps
 * loadGeneration. loadComplains builds the request from the current fields, and its callbacks drop
 * replies whose captured generation is out of date.
 */
package project.jw.android.riverforpublic.activity.master;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.MyHandledComplainDetailActivity;
import project.jw.android.riverforpublic.adapter.AllComplainForLeaderAdapter;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

public class SupervisionProblemActivity extends AppCompatActivity implements View.OnClickListener,AllComplainForLeaderAdapter.ComplainClickListener{

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AllComplainForLeaderAdapter adapter;
    private View  searchLayout;
    private TextView startTimeView, endTimeView;
    private ImageView deleteStartTimeButton,deleteEndTimeButton;
    /**
     * Holds a "year-month-day" string, seeded with today in onCreate and overwritten on each pick,
     * so both pickers open at the last chosen date. After a pick it is not zero-padded (month
     * index 2, day 5 gives "Y-3-5"), which showDatePicker still parses because it splits on "-"
     * and calls parseInt.
     */
    private String selectedDate;
    /**
     * Sent on every request as it stands; an empty string is sent when no start date is set or the
     * date was cleared.
     */
    private String issueTimeBegin = "";
    private String issueTimeEnd = "";
    /**
     * The 1-based page to request: load-more increments it, refreshData resets it to 1, and a
     * failed later page steps it back.
     */
    private int pageNum = 1;
    private int pageSize = 15;
    /**
     * Incremented only by refreshData. Each request captures the value when it is sent, and its
     * callbacks return early if it has changed since, so a reply from an older query can't be
     * appended to the new list.
     */
    private int loadGeneration = 0;
    /**
     * Handed to the adapter at construction; later code reads and changes the rows through
     * adapter.getData().
     */
    private List<ComplainBean.RowsBean> complainList = new ArrayList<>();

    private TextView taskStatusView;
    /**
     * A server code set from the label on submit; when empty, the "task.taskStatus" parameter is
     * left out.
     */
    private String taskStatusFilter = "";
    private TextView issueTypeView;
    /**
     * A server code set from the label on submit; when empty, the request sends "task.issueTypes"
     * with a fixed list instead of "task.issueType".
     */
    private String issueTypeFilter = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervision_problem);
        // Paired with removeActivity in onDestroy.
        MyApp.getInstance().addActivity(this);
        // Registration is needed for onEventMainThread to receive events, and is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        initViews();
    }
    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.tv_toolbar_title);
        String title = getIntent().getStringExtra("menuName");
        titleView.setText(title);

        ImageView backImg = (ImageView) findViewById(R.id.img_toolbar_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchLayout = findViewById(R.id.ll_search);
        taskStatusView = (TextView) findViewById(R.id.tv_taskStatus);
        taskStatusView.setOnClickListener(this);
        issueTypeView = (TextView) findViewById(R.id.tv_issueType);
        issueTypeView.setOnClickListener(this);

        Date dateNow = new Date(); // 当前时间
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Seeds selectedDate with today, so the first picker opens on the current date.
        selectedDate = dateFormat.format(dateNow);

        startTimeView = (TextView) findViewById(R.id.item_popup_classify_startTime);
        endTimeView = (TextView) findViewById(R.id.item_popup_classify_endTime);
        deleteStartTimeButton = (ImageView) findViewById(R.id.item_popup_classify_deleteStartTime);
        deleteEndTimeButton = (ImageView) findViewById(R.id.item_popup_classify_deleteEndTime);
        deleteEndTimeButton.setOnClickListener(this);
        deleteStartTimeButton.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);

        // Submit is the only control that copies the popup labels into the filter codes and
        // reloads.
        findViewById(R.id.tv_submit).setOnClickListener(this);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_supervision_problem_ptrFrameLayout);
        recyclerView = (RecyclerView) findViewById(R.id.activity_supervision_problem_listView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        adapter = new AllComplainForLeaderAdapter(complainList);
        recyclerView.setAdapter(adapter);


        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(MyApp.getAppContext(), R.color.red));

        // Load-more advances the page before loading; onError steps it back if that page fails.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNum++;
                loadComplains();
            }
        }, recyclerView);
        adapter.setClickListener(this);
        // Calling setRefreshing(true) only shows the spinner and does not call the refresh
        // listener, so refreshData is called directly to start the first load.
        refreshLayout.setRefreshing(true);
        refreshData();
    }
    /**
     * The order matters: the generation is bumped before the rows are cleared and the new request
     * is sent, so any request still running for the old query is ignored when it returns.
     */
    private void refreshData() {

        // Turns load-more back on, which a loadMoreEnd from an earlier query may have ended.
        adapter.setEnableLoadMore(true);
        loadGeneration++;
        pageNum = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadComplains();
    }
    private void loadComplains() {
        Map<String, String> map = new HashMap<>();
        // Example: with the "(全部)" source label issueTypeFilter is "", so the request carries
        // task.issueTypes "0,15,1". Choosing the lake patrol source gives "15", so it carries
        // task.issueType "15" instead.
        if (!TextUtils.isEmpty(taskStatusFilter))
            map.put("task.taskStatus",taskStatusFilter);
        if (!TextUtils.isEmpty(issueTypeFilter))
            map.put("task.issueType",issueTypeFilter);
        else
            map.put("task.issueTypes","0,15,1");
        // Start and end times are always sent, as empty strings when no date is set.
        map.put("task.issueTimeBegin",issueTimeBegin);
        map.put("task.issueTimeEnd",issueTimeEnd);
        map.put("page", ""+pageNum);
        map.put("rows", ""+pageSize);
        final String url = ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonQueryList.action";
        // Captured now, so the callbacks can compare it with the field value when the reply
        // arrives.
        final int generation = loadGeneration;
        OkHttpUtils.post().url(url).addHeader("Cookie", AppUtils.getCookieHeader()).params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A reply to a request made before the last refreshData is dropped without
                // touching the spinner or the page.
                if (generation != loadGeneration) return;
                Log.i("123","问题处理："+"e = " + e);
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(SupervisionProblemActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SupervisionProblemActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                }

                // Both the refresh spinner and the load-more footer are reset on failure, so
                // either gesture can trigger a new request. A later page is stepped back, so
                // load-more asks for it again.
                refreshLayout.setRefreshing(false);
                if (pageNum > 1) {
                    pageNum--;
                }
                adapter.loadMoreComplete();
            }

            @Override
            public void onResponse(String response, int id) {
                // A stale reply is dropped here too, so rows from an older query are never
                // appended.
                if (generation != loadGeneration) return;
                Gson gson = new Gson();
                ComplainBean complainBean = gson.fromJson(response, ComplainBean.class);
                if ("success".equals(complainBean.getResult())) {
                    List<ComplainBean.RowsBean> list = complainBean.getRows();
                    // A non-empty page is appended and the footer is re-armed so that scrolling
                    // can request the next page. An empty page on page 1 only shows a toast. On a
                    // later page, loadMoreEnd stops further requests until refreshData turns
                    // load-more back on.
                    if (list != null && list.size() > 0) {
                        adapter.getData().addAll(list);
                        adapter.notifyDataSetChanged();
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreComplete();
                        if (pageNum == 1) {
                            Toast.makeText(SupervisionProblemActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        } else {
                            adapter.loadMoreEnd();
                            Toast.makeText(SupervisionProblemActivity.this, "没有更多数据", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // A result other than "success" is passed with the server's message to the
                    // shared error handler, and no rows are added.
                    AppUtils.handleRequestError(SupervisionProblemActivity.this, complainBean.getMessage());
                }
                // Runs for every reply that is not stale, whatever the result.
                refreshLayout.setRefreshing(false);
            }
        });
    }
    private void showDatePicker(final boolean isStart){
        // The picker opens on selectedDate. DatePickerDialog takes a 0-based month, hence the
        // minus one below.
        String[] dateStr = selectedDate.split("-");
        int year = Integer.parseInt(dateStr[0]);
        int month = Integer.parseInt(dateStr[1])-1;//月份是从0开始
        int day = Integer.parseInt(dateStr[2]);
        DatePickerDialog datePickerDialog = new DatePickerDialog(SupervisionProblemActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // A chosen date is applied only while the picker view is shown.
                if (view.isShown()) {
                    selectedDate = year + "-" + (month + 1) + "-" + dayOfMonth;
                    if (isStart) {
                        startTimeView.setText(selectedDate);
                        // The start date gets the first second of the day and the end date gets
                        // the last, so the range covers both whole days. Picking month index 2,
                        // day 5 as the start gives "Y-3-5 00:00:00".
                        issueTimeBegin = selectedDate + " 00:00:00";
                    } else{
                        endTimeView.setText(selectedDate);
                        issueTimeEnd = selectedDate + " 23:59:59";
                    }
                }
            }
        }, year, month, day);
        DatePicker datePicker = datePickerDialog.getDatePicker();
        datePicker.setCalendarViewShown(false);
        // Dates later than the current time can't be picked. Nothing here checks that the start
        // date is on or before the end date.
        datePicker.setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }
    //显示筛选条件选择框
    private void showClassifyPopup(final String filterType,final List<String> dataList) {
        // Uses filterType to decide which label the chosen entry is written to. Choosing "全部"
        // writes a "(全部)" label, which the update*Filter methods map to an empty code.
        View popupView = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView listView = (ListView) popupView.findViewById(R.id.lv_classify);
        // This local ArrayAdapter shadows the adapter field inside this method.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, dataList);
        listView.setAdapter(adapter);

        final PopupWindow popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window while the popup is open; the dismiss listener sets it back to
        // fully opaque.
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);

        popupWindow.setAnimationStyle(R.style.popupWindow);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        // A focusable, outside-touchable popup with a background drawable closes when the user
        // taps outside it, which also triggers the dismiss listener.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // The popup drops down under the search bar.
        popupWindow.showAsDropDown(searchLayout);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String classify =  dataList.get(position);
                if("taskStatus".equals(filterType)){
                    if("全部".equals(classify)){
                        taskStatusView.setText("处理状态(全部)");
                    }else {
                        taskStatusView.setText(classify);
                    }
                }
                else if("issueType".equals(filterType)){
                    if("全部".equals(classify)){
                        issueTypeView.setText("投诉来源(全部)");
                    }else {
                        issueTypeView.setText(classify);
                    }
                }
                // Dismissing restores the window alpha through the listener. The list is not
                // reloaded until submit.
                popupWindow.dismiss();
            }
        });
    }
    public List<String> getTaskStatusOptions(){
        List<String> list = new ArrayList<>();
        list.add("全部");
        list.add("待处理");
        list.add("处理中");
        list.add("已处理");
        list.add("已再次处理");
        return list;
    }
    /**
     * The popup offers only these four sources, and updateIssueTypeFilter maps each of them.
     */
    public List<String> getIssueTypeOptions(){
        List<String> list = new ArrayList<>();
        list.add("全部");
        list.add("河长巡查");
        list.add("湖长巡查");
        list.add("投诉");
        return list;
    }
    /**
     * Maps the status label to its code: 待处理 to "1", 处理中 to "5", 已处理 to "3" and 已再次处理 to "2".
     * "全部", "处理状态(全部)" and any other text map to "", which leaves the status out of the request.
     */
    private void updateTaskStatusFilter(){
        String taskStatus = taskStatusView.getText().toString();
        switch (taskStatus){
            case "全部":
                taskStatusFilter = "";
                break;
            case "待处理":
                taskStatusFilter = "1";
                break;
            case "处理中":
                taskStatusFilter = "5";
                break;
            case "已处理":
                taskStatusFilter = "3";
                break;
            case "已再次处理":
                taskStatusFilter = "2";
                break;
            case "处理状态(全部)":
                taskStatusFilter = "";
                break;
            default:
                taskStatusFilter = "";
                break;
        }
    }
    /**
     * Maps the source label to its code, for example 河长巡查 to "0", 湖长巡查 to "15" and 投诉 to "1".
     * These three codes are the ones sent together as "0,15,1" when the label maps to "", as
     * "投诉来源(全部)" and any unlisted text do.
     */
    private void updateIssueTypeFilter(){
        String issueType = issueTypeView.getText().toString();
        switch (issueType){
            case "全部":
                issueTypeFilter = "";
                break;
            case "河长巡查":
                issueTypeFilter = "0";
                break;
            case "湖长巡查":
                issueTypeFilter = "15";
                break;
            case "随手拍":
            case "投诉":
                issueTypeFilter = "1";
                break;
            case "智慧萧山上报":
                issueTypeFilter = "8";
                break;
            case "微信公众号上报":
                issueTypeFilter = "10";
                break;
            case "五水共治微信公众号上报":
                issueTypeFilter = "11";
                break;
            case "钉钉上报":
                issueTypeFilter = "13";
                break;
            case "投诉来源(全部)":
                issueTypeFilter = "";
                break;
            default:
                issueTypeFilter = "";
                break;
        }
    }
    // Called when a MessageEvent is posted; reloads the list on "updateQuestionList"
    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        String msg = event.getMessage();
        if ("updateQuestionList".equals(msg)) {
            // Reloads with the current filter codes but does not turn on the spinner, unlike
            // submit.
            refreshData();
        }
    }
    @Override
    public void onComplainClick(ComplainBean.RowsBean rowsBean) {
        if (rowsBean != null) {
            rowsBean.getTaskStatus();
        }
        // Passes the tapped row and a fixed "handle" value to the detail screen.
        Intent intent = new Intent(SupervisionProblemActivity.this, MyHandledComplainDetailActivity.class);
        intent.putExtra("complain", rowsBean);
        intent.putExtra("handle", "问题督办");
        startActivity(intent);
    }
    @Override
    protected void onDestroy() {
        // Both registrations made in onCreate are undone here, before super.onDestroy.
        MyApp.getInstance().removeActivity(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Copies the label text into the filter codes first, so the refresh that follows uses
            // them.
            case R.id.tv_submit:
                updateIssueTypeFilter();
                updateTaskStatusFilter();
                refreshLayout.setRefreshing(true);
                refreshData();
                break;
            case R.id.tv_taskStatus:
                showClassifyPopup("taskStatus",getTaskStatusOptions());
                break;
            case R.id.tv_issueType:
                showClassifyPopup("issueType",getIssueTypeOptions());
                break;
            case R.id.item_popup_classify_startTime:
                showDatePicker(true);
                break;
            case R.id.item_popup_classify_deleteStartTime:
                // Clearing a date only empties the field and its label; the list is not reloaded
                // until the next request.
                startTimeView.setText("");
                issueTimeBegin = "";
                break;
            case R.id.item_popup_classify_endTime:
                showDatePicker(false);
                break;
            case R.id.item_popup_classify_deleteEndTime:
                endTimeView.setText("");
                issueTimeEnd = "";
                break;
        }
    }
}
