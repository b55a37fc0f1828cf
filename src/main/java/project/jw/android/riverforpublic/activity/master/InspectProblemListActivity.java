/*
 * Shows the user's own reported patrol problems as a paged, pull-to-refresh list that can be
 * filtered by handling status and by an issue-date range, and lets each row be deleted, navigated
 * to or opened. The filter widgets only change fields: taskStatusText's label, issueTimeBegin and
 * issueTimeEnd. The list is fetched again when refreshList runs, or on swipe-refresh or a returned
 * RESULT_OK; each of these resets page to 1, clears the adapter and calls loadTaskList.
 * loadTaskList posts the filters as JSON, appends each returned page to the adapter and drives its
 * load-more state. The page counter and the adapter's rows are shared state that every load path
 * keeps in step.
 */
package project.jw.android.riverforpublic.activity.master;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import project.jw.android.riverforpublic.bean.ComplainBean4;
import project.jw.android.riverforpublic.bean.InspectProblemListCanDeleteParamBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.dialog.ActionDialog;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.CoordinateUtils;

/**
 * Handles the search, date and status widgets through onClick, and row taps through
 * onComplainClick, which opens the detail screen.
 */
public class InspectProblemListActivity extends AppCompatActivity implements View.OnClickListener,AllComplainAdapter2.OnComplainListItemClickListener {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private AllComplainAdapter2 adapter;
    private static final int REQUEST_LIMIT = 100;
    /**
     * One-based number of the page being requested. Load-more increments it, and every refresh
     * resets it to 1. When a later page fails it is stepped back, so the next load-more asks for
     * the same page again.
     */
    private int page = 1;
    private View searchLayout; // 精确搜索
    private TextView taskStatusText; // 状态
    private TextView startTimeText; // 开始时间
    private TextView endTimeText; // 结束时间
    private ImageView searchImage,deleteImage;
    /**
     * Date last picked, or today at start. It seeds both date pickers, so the end picker opens on
     * the start date just chosen. It starts zero-padded as yyyy-MM-dd, but after a pick it has no
     * padding: month index 2 and day 5 give "-3-5".
     */
    private String currentDate;
    /**
     * Server status code derived from taskStatusText just before each request; an empty string
     * sends no status filter.
     */
    private String taskStatus = "";// 状态
    /**
     * Empty means no lower bound. Once a start date is picked it holds that date at 00:00:00, so
     * the whole first day is included.
     */
    private String issueTimeBegin = "";  // 开始时间
    /**
     * Empty means no upper bound. Once an end date is picked it holds that date at 23:59:59, so
     * the whole last day is included.
     */
    private String issueTimeEnd = ""; // 结束时间
    private ImageView toolbarBackImage;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_problem_list);

        TextView toolbarTitleText = (TextView) findViewById(R.id.tv_toolbar_title);
        TextView toolbarRightText = (TextView) findViewById(R.id.tv_toolbar_right);
        toolbarBackImage = (ImageView) findViewById(R.id.img_toolbar_back);
        toolbarBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarRightText.setText("");
        // The menuName extra is optional; when it is null or empty the default title is used.
        String menuName = getIntent().getStringExtra("menuName");
        if(TextUtils.isEmpty(menuName)){
            toolbarTitleText.setText("巡河上报问题");
        }else{
            toolbarTitleText.setText(menuName);
        }

        initViews();

    }

    private void initViews() {
        // Inflated without a parent; the adapter shows it in place of rows whenever the list is
        // empty.
        emptyView = getLayoutInflater().inflate(R.layout.empty_view_collection, null);
        searchLayout = findViewById(R.id.ll_search);
        taskStatusText = (TextView) findViewById(R.id.tv_taskStatus);
        taskStatusText.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.frameLayout);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDecoration(this, 1));
        adapter = new AllComplainAdapter2();

        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(emptyView);

        // The delete icon asks for confirmation before deleting by taskId. The time view and the
        // location view both open navigation for that row.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.img_delete:
                        // position indexes the activity's adapter field; the adapter passed in as
                        // a parameter shadows it, hence the qualified reference.
                        ComplainBean4.DataBean.ListBean listBean = (ComplainBean4.DataBean.ListBean) InspectProblemListActivity.this.adapter.getItem(position);
                        String taskId = listBean.getTaskId();
                        showDeleteDialog(taskId);
                        break;
                    case R.id.tv_time:
                    case R.id.tv_allComplain_location:
                        listBean = (ComplainBean4.DataBean.ListBean) InspectProblemListActivity.this.adapter.getItem(position);
                        navigateToAddress(listBean);
                        break;
                    default:
                        break;
                }
            }
        });

        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Old rows are cleared before page is reset, so page 1 replaces the list instead
                // of being appended to it.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                page = 1;
                loadTaskList();
            }
        });

        // Bound to recyclerView. page is raised before the request, and loadTaskList lowers it
        // again if that page fails.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadTaskList();
            }
        }, recyclerView);

        adapter.setOnComplainClickListener(this);
        // The first request starts as soon as the screen opens, with the refresh spinner already
        // showing.
        refreshLayout.setRefreshing(true);
        loadTaskList();

        // currentDate is seeded with today in yyyy-MM-dd form, which is the format showDatePicker
        // splits on "-".
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        currentDate = sdf.format(date);
        startTimeText = (TextView) findViewById(R.id.item_popup_classify_startTime);
        endTimeText = (TextView) findViewById(R.id.item_popup_classify_endTime);
        startTimeText.setOnClickListener(this);
        endTimeText.setOnClickListener(this);
        searchImage = (ImageView) findViewById(R.id.img_search);
        searchImage.setOnClickListener(this);

    }

    /**
     * 导航到投诉地点
     *
     * @param listBean
     */
    private void navigateToAddress(ComplainBean4.DataBean.ListBean listBean) {
        String addressDetail = listBean.getIssueAddress();
        String lon = listBean.getLonGCJ();
        String lat = listBean.getLatGCJ();
        String lonOld = listBean.getLon();
        String latOld = listBean.getLat();


        // GCJ-02 coordinates are preferred. If either is missing, the WGS-84 pair is converted
        // instead. If that pair is also missing, a toast is shown and nothing opens.
        if (TextUtils.isEmpty(lon) || TextUtils.isEmpty(lat)) {
            if (TextUtils.isEmpty(lonOld) || TextUtils.isEmpty(latOld)) {
                Toast.makeText(this, "暂无位置坐标", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // The converter takes longitude first and returns [lon, lat], which is how index 0
                // and index 1 are read back here.
                Double[] doubles = CoordinateUtils.wgs84ToGcj02(Double.parseDouble(lonOld), Double.parseDouble(latOld));
                lon = "" + doubles[0];
                lat = "" + doubles[1];
            }
        }

        // A value below 1, such as a 0,0 placeholder, counts as having no position. A non-numeric
        // string makes parseDouble throw NumberFormatException.
        if (Double.parseDouble(lon) < 1 || Double.parseDouble(lat) < 1) {
            Toast.makeText(this, "暂无位置坐标", Toast.LENGTH_SHORT).show();
            return;
        }
        String taskName = listBean.getWaterName();
        // The navigation screen receives the point as a single "lon,lat" string.
        String location = lon + "," + lat;
        Intent intent = new Intent(this, NavigationProblemAddressActivity.class);
        intent.putExtra("address", taskName)
                .putExtra("addressDetail", addressDetail)
                .putExtra("location", location);
        startActivity(intent);
    }

    /**
     * 删除对话框
     *
     * @param taskId
     */
    private void showDeleteDialog(final String taskId) {
        // deleteTask runs only when the dialog reports a confirm; cancelling leaves the list
        // untouched.
        ActionDialog dialog = new ActionDialog(this, R.style.dialog, "确定删除已上报的巡查问题？", new ActionDialog.OnDialogActionListener() {
            @Override
            public void onResult(Dialog dialog, boolean isConfirms) {
                if (isConfirms) {
                    deleteTask(taskId);
                }
            }
        });
        dialog.show();
    }

    private void deleteTask(String taskId) {
        // taskId is sent as a form parameter in a plain POST, not as JSON.
        String urlDelete = ApiUrls.zhihuiServerAltUrl + "ypt/phone/task/del_own_patrol_task";
        OkHttpUtils
                .post()
                .url(urlDelete)
                .addParams("taskId", taskId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleDeleteResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure the list is left as it was; only a log entry and a
                        // toast result.
                        Logger.e(e.getMessage());
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    }

                    public void handleDeleteResponse(String response, int id) {

                        try {
                            // A body that is not JSON only prints the stack trace; the user gets
                            // no message.
                            JSONObject jsonObject = new JSONObject(response);
                            // On success the whole list is reloaded from page 1 rather than
                            // removing one row. Other results show the server message; network
                            // errors are logged and shown as a toast.
                            if ("success".equals(jsonObject.optString("result"))) {
                                refreshList();
                            } else {
                                String msg = jsonObject.optString("msg");
                                AppUtils.handleRequestError(InspectProblemListActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    private void loadTaskList() {

        // The status code is recomputed from the current label first, so a new status pick takes
        // effect on this request.
        updateTaskStatusParam();

        InspectProblemListCanDeleteParamBean paramBean = new InspectProblemListCanDeleteParamBean();
        // The page size of 15 must stay equal to the 15 in handleListResponse, which uses it to
        // detect the last page.
        paramBean.setLimit(15);
        paramBean.setPage(page);
        paramBean.setIssueTimeBegin(issueTimeBegin);
        paramBean.setIssueTimeEnd(issueTimeEnd);
        paramBean.setTaskStatus(taskStatus);

        String url = ApiUrls.zhihuiServerAltUrl + "ypt/phone/task/get_own_patrol_task_list";

        Gson gson = new Gson();
        // The filters travel as a JSON body with an application/json media type, unlike the
        // form-encoded delete request.
        String json = gson.toJson(paramBean);
        OkHttpUtils
                .postString()
                .url(url)
                .content(json)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {

                        handleListResponse(response, id);

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        // On page 1 only the spinner is stopped. On later pages page is stepped
                        // back, so the retry asks for the same page and skips no rows.
                        if (page == 1) {
                            refreshLayout.setRefreshing(false);
                        } else {
                            page--;
                        }
                        adapter.loadMoreFail();
                        // Re-enables the search button that onClick disabled, so a failed search
                        // can be tried again.
                        searchImage.setEnabled(true);
                    }

                    public void handleListResponse(String response, int id) {

                        // The button is re-enabled first, whatever the response holds.
                        searchImage.setEnabled(true);

                        Gson gson = new Gson();

                        // A body that Gson cannot parse throws here. On "success", getData() is
                        // used without a null check.
                        ComplainBean4 bean = gson.fromJson(response, ComplainBean4.class);

                        if ("success".equals(bean.getResult())) {
                            List<ComplainBean4.DataBean.ListBean> list = bean.getData().getList();
                            if (list != null && list.size() > 0) {

                                //向list填充数据
                                adapter.addData(list);

                                if (list.size() < 15) {
                                    adapter.loadMoreEnd();
                                } else {
                                    adapter.loadMoreComplete();
                                }

                            } else {
                                if (page == 1){
                                }
                                adapter.loadMoreEnd();
                            }
                        } else {
                            // A server-side failure steps page back on later pages only. Page 1 is
                            // never lowered to 0.
                            if (page > 1) {
                                page--;
                            }
                            adapter.loadMoreFail();
                            AppUtils.handleRequestError(InspectProblemListActivity.this, bean.getMsg());
                        }
                        // The spinner is only shown for page-1 loads, so only those stop it here.
                        if (page == 1) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_search:
                // The button stays disabled until the list request's success or error callback
                // turns it back on.
                searchImage.setEnabled(false);
                refreshList();
                break;
            // Picking a date only stores the bound; the list reloads when search is tapped.
            case R.id.item_popup_classify_startTime:
                showDatePicker(true);
                break;
            case R.id.item_popup_classify_endTime:
                showDatePicker(false);
                break;
            // Choosing a status from the popup reloads at once, unlike the date pickers.
            case R.id.tv_taskStatus:
                showClassifyPopup("taskStatus", getTaskStatusOptions());
                break;
        }
    }

    private void showDatePicker(final boolean flag) {
        // currentDate is split into year, month and day. The month is lowered by one because the
        // picker counts months from 0, so month 5 opens as index 4.
        String[] ss = currentDate.split("-");
        int year = Integer.parseInt(ss[0]);
        int month = Integer.parseInt(ss[1]) - 1;
        int day = Integer.parseInt(ss[2]);
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The pick is ignored unless the picker view is currently shown.
                boolean shown = view.isShown();
                if (!shown) {
                    return;
                }
                // The month is raised back to 1-based. No zero padding is added, and this string
                // also becomes the next picker's starting date.
                currentDate = year + "-" + (month + 1) + "-" + dayOfMonth;
                if (flag) {
                    startTimeText.setText(currentDate);
                    issueTimeBegin = currentDate + " 00:00:00";
                } else {
                    endTimeText.setText(currentDate);
                    issueTimeEnd = currentDate + " 23:59:59";
                }
            }
        }, year, month, day);
        DatePicker datePicker = dialog.getDatePicker();
        datePicker.setCalendarViewShown(false);
        // Dates later than the current moment cannot be chosen.
        datePicker.setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    private void refreshList() {
        // The same reset steps as swipe-refresh, plus showing the spinner. Used by search, status
        // picks and successful deletes.
        refreshLayout.setRefreshing(true);
        page = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadTaskList();
    }

    /**
     * 弹出分类
     */
    private void showClassifyPopup(final String TAG, final List<String> options) {

        View view = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView listView = (ListView) view.findViewById(R.id.lv_classify);
        ArrayAdapter<String> adapterClassify = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, options);
        listView.setAdapter(adapterClassify);

        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The activity window is dimmed to 0.8 alpha while the popup is open; onDismiss restores
        // it to 1.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.8f;
        getWindow().setAttributes(params);
        popupWindow.setAnimationStyle(R.style.popupWindow);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        // Focusable and outside-touchable with a background set, so a tap outside the popup
        // dismisses it and fires the alpha restore.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

        popupWindow.showAsDropDown(searchLayout); //显示在searchLayout下面

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String data = options.get(position);
                // The chosen label is written into taskStatusText, which updateTaskStatusParam
                // reads on the next load. "全部" is shown as "处理状态(全部)", and both labels map to the
                // empty filter.
                if ("taskStatus".equals(TAG)) {
                    if ("全部".equals(data)) {
                        taskStatusText.setText("处理状态(全部)");
                    } else {
                        taskStatusText.setText(data);
                    }

                }
                refreshList();
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Each label here must match a case in updateTaskStatusParam exactly; any other text falls to
     * the default and sends no status filter.
     */
    public List<String> getTaskStatusOptions() {
        List<String> options = new ArrayList<>();
        options.add("全部");
        options.add("待处理");
        options.add("处理中");
        options.add("已处理");
        options.add("已再次处理");
        options.add("审核未通过");

        return options;
    }

    /**
     * Maps the visible label to a server code: "处理中" gives "5" and "审核未通过" gives "13". Any label
     * without a case, such as the layout's initial text, gives "", meaning all statuses.
     */
    private void updateTaskStatusParam() {
        switch (taskStatusText.getText().toString()) {
            case "待处理":
                taskStatus = "1";
                break;
            case "处理中":
                taskStatus = "5";
                break;
            case "已处理":
                taskStatus = "3";
                break;
            case "已再次处理":
                taskStatus = "2";
                break;
            case "全部":
            case "处理状态(全部)":
                taskStatus = "";
                break;
            case "审核未通过": // 审核未通过
                taskStatus = "13";
                break;
            default:
                taskStatus = "";
                break;

        }

    }

    @Override
    public void onComplainClick(ComplainBean4.DataBean.ListBean bean) {
        // The detail screen is opened with startActivity, not startActivityForResult, and only
        // taskId is passed to it.
        Intent intent = new Intent(this, MyHandledComplainDetailActivity.class);
        intent.putExtra("taskId", bean.getTaskId());
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code with RESULT_OK reloads from page 1 using the same clear, reset and load
        // steps as a refresh.
        if (resultCode == RESULT_OK) {
            refreshLayout.setRefreshing(true);
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            page = 1;
            loadTaskList();
        }

    }
}
