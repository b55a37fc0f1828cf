/*
 * Shows a paged, filterable list of problem reports fetched from the server, with three header
 * filters for source, processing status and severity. The options for all three filters come from
 * one request in loadTaskTypes. List pages come from loadData, which both reloadList and
 * refreshData call after resetting to page 1 and clearing the adapter. The chosen filter codes
 * live in taskType, processStatus and severity and are sent with every page request; the caller
 * can preset them through intent labels. Tapping an item opens the report detail, and tapping a
 * child view opens navigation to the report's converted coordinates.
 */
package project.jw.android.riverforpublic.activity.master;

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
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.MyHandledComplainDetailActivity;
import project.jw.android.riverforpublic.activity.NavigationProblemAddressActivity;
import project.jw.android.riverforpublic.adapter.AllComplainForLeaderAdapter3;
import project.jw.android.riverforpublic.adapter.TaskTypeListAdapter;
import project.jw.android.riverforpublic.bean.ComplainBean3;
import project.jw.android.riverforpublic.bean.TaskTypeListBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.CoordinateUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

/**
 * Registered on the default EventBus from onCreate until onDestroy, so it can close itself on an
 * "updateIntegral" event when the caller passed from = "MyIntegralActivity".
 */
public class HandleQuestionNewActivity3 extends AppCompatActivity {
    @BindView(R.id.img_toolbar_back)
    ImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.tv_source)
    TextView tvSource;
    @BindView(R.id.tv_severity)
    TextView tvSeverity;
    @BindView(R.id.tv_taskStatus)
    TextView tvTaskStatus;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Caller tag from the intent; it is read only in onEventMainThread.
     */
    private String from;
    private AllComplainForLeaderAdapter3 adapter;

    /**
     * 1-based page number sent as "page". It is reset to 1 on reload and raised before each
     * load-more. If that load fails it is stepped back, so the next retry asks for the same page
     * again.
     */
    private int page = 1;
    /**
     * Rows asked for per request; a reply with at least this many rows is taken to mean more pages
     * may follow.
     */
    private int pageSize = 15;
    /** Counts list requests, so that only the latest one's answer is applied. */
    private int requestSeq = 0;
    /**
     * Options for the three filter popups. loadTaskTypes fills each one with a placeholder entry
     * first. While a list is empty, openFilter fetches the options instead of showing a popup.
     */
    private List<TaskTypeListBean.DataBean.ProblemSourceBean> problemSources = new ArrayList<>();
    private List<TaskTypeListBean.DataBean.ProblemSourceBean> processStatuses = new ArrayList<>();
    private List<TaskTypeListBean.DataBean.ProblemSourceBean> severityLevels = new ArrayList<>();
    /**
     * Filter codes sent with every page request. An empty string is sent as-is when no option is
     * set, and the placeholder entries also carry an empty code.
     */
    private String taskType = "";
    private String processStatus = "";
    private String severity = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handle_question_new3);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        // Optional labels from the caller preset the filters. AppUtils maps each label to its
        // code, and the label is shown in the matching header view; a missing or empty extra
        // leaves that filter empty.
        String tempSeverity = getIntent().getStringExtra("severity");
        if (!TextUtils.isEmpty(tempSeverity)) {
            severity = AppUtils.getProblemLevelCode(tempSeverity);
            tvSeverity.setText(tempSeverity);
        }

        String tempProcess = getIntent().getStringExtra("process");
        if (!TextUtils.isEmpty(tempProcess)) {
            processStatus = AppUtils.getProcessStatusCode(tempProcess);
            tvTaskStatus.setText(tempProcess);
        }

        String tempSource = getIntent().getStringExtra("source");
        if (!TextUtils.isEmpty(tempSource)) {
            taskType = AppUtils.getProgramCode(tempSource);
            tvSource.setText(tempSource);
        }

        from = getIntent().getStringExtra("from");

        // onCreate loads only the filter options, not the list; the first page is requested from
        // onResume, which runs after onCreate.
        initView();
        loadTaskTypes();
    }

    private void initView() {
        String menuName = getIntent().getStringExtra("menuName");
        tvTitle.setText(menuName);

        //刷新时，指示器旋转后变化的颜色
        mSwipeRefreshLayout.setColorSchemeColors(Color.BLUE);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new MyDecoration(this, 1));
        adapter = new AllComplainForLeaderAdapter3();
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Opens the detail screen for the tapped report, keyed by its taskId.
                ComplainBean3.DataBean.ListBean listBean = adapter.getData().get(position);
                Intent intent = new Intent(HandleQuestionNewActivity3.this, MyHandledComplainDetailActivity.class);
                intent.putExtra("taskId", listBean.getTaskId());
                intent.putExtra("handle", "问题处理");
                startActivity(intent);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raise the page before loading; loadData's error path lowers it again if this
                // request fails.
                page++;
                loadData();
            }
        }, mRecyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter bqa, View view, int position) {
                // A child-view tap starts navigation to the report's location. The item's lon and
                // lat are converted with wgs84ToGcj02 before use, and the tap stops with a toast
                // when either value is empty.
                ComplainBean3.DataBean.ListBean listBean = adapter.getItem(position);
                String address = listBean.getIssueAddress();
                String lngStr = "";
                String latStr = "";

                String lng = listBean.getLon();
                String lat = listBean.getLat();
                if (TextUtils.isEmpty(lngStr) || TextUtils.isEmpty(latStr)) {
                    if (!TextUtils.isEmpty(lng) && !TextUtils.isEmpty(lat)) {
                        Double[] db = CoordinateUtils.wgs84ToGcj02(Double.parseDouble(lng), Double.parseDouble(lat));
                        lngStr = db[0] + "";
                        latStr = db[1] + "";
                    } else {
                        Toast.makeText(HandleQuestionNewActivity3.this, "暂无位置坐标", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // A converted longitude or latitude below 1 also counts as no location; for
                // example, a converted longitude of 0.5 shows the toast instead of opening
                // navigation.
                if (Double.parseDouble(lngStr) < 1 || Double.parseDouble(latStr) < 1) {
                    Toast.makeText(HandleQuestionNewActivity3.this, "暂无位置坐标", Toast.LENGTH_SHORT).show();
                    return;
                }
                String riverName = listBean.getRiverName();
                // Passed to navigation as "lng,lat", for example "120.1,30.2".
                String location = lngStr + "," + latStr;
                startActivity(new Intent(HandleQuestionNewActivity3.this, NavigationProblemAddressActivity.class)
                        .putExtra("address", riverName)
                        .putExtra("addressDetail", address)
                        .putExtra("location", location));
            }
        });
    }

    /**
     * Requests one page using the current page and filter fields and appends the rows to the
     * adapter rather than replacing them. A caller that starts over must therefore clear the
     * adapter and set page to 1 first.
     */
    private void loadData() {
        // Each call takes a new sequence number. Both callbacks compare it with requestSeq and
        // drop answers from a request that a later call has overtaken, for example a filter change
        // made while page 3 is still loading.
        final int seq = ++requestSeq;
        if (page == 1) {
            mSwipeRefreshLayout.setRefreshing(true);
        }

        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("limit", "" + pageSize);
        params.put("processStatus", processStatus);
        params.put("taskType", taskType);
        params.put("severity", severity);

        PostFormBuilder post = OkHttpUtils.post();
        post.url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/task/taskListByCondition")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (seq != requestSeq) {
                            return;
                        }
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(HandleQuestionNewActivity3.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(HandleQuestionNewActivity3.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        // Undo the raise from onLoadMoreRequested so the next load-more retries
                        // the same page; page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (seq != requestSeq) {
                            return;
                        }
                        ComplainBean3 bean = new Gson().fromJson(response, ComplainBean3.class);
                        if ("success".equalsIgnoreCase(bean.getResult())) {
                            List<ComplainBean3.DataBean.ListBean> dataList = bean.getData().getList();
                            // An empty first page tells the user there is no data; an empty later
                            // page is silent.
                            if (dataList == null || dataList.size() == 0) {
                                if (page == 1) {
                                    Toast.makeText(HandleQuestionNewActivity3.this, "暂无数据", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                adapter.addData(dataList);
                            }
                            // A full page, such as 15 rows with pageSize 15, keeps load-more
                            // enabled; a short or missing page, such as 7 rows, ends it.
                            if (dataList != null && dataList.size() >= pageSize) {
                                adapter.loadMoreComplete();
                            } else {
                                adapter.loadMoreEnd();
                            }
                        } else {
                            // A non-success result also ends load-more and passes the server
                            // message to AppUtils.handleRequestError.
                            adapter.loadMoreEnd();
                            AppUtils.handleRequestError(HandleQuestionNewActivity3.this, bean.getMsg());
                        }
                        // Only a first-page load turned the spinner on in loadData, so only a
                        // first-page reply turns it off here.
                        if (page == 1) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * Fetches the options for all three filters in one request. The lists are emptied first, so a
     * repeated call from openFilter does not duplicate entries. They stay empty if the request
     * fails or returns no data.
     */
    private void loadTaskTypes() {
        problemSources.clear();
        processStatuses.clear();
        severityLevels.clear();
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/task/taskTypeList")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(HandleQuestionNewActivity3.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        TaskTypeListBean bean = new Gson().fromJson(response, TaskTypeListBean.class);
                        if ("success".equals(bean.getResult())) {
                            if (bean.getData() != null) {
                                // Each list starts with a placeholder whose empty code clears that
                                // filter when chosen and whose value is the header's default
                                // label.
                                TaskTypeListBean.DataBean.ProblemSourceBean sourcePlaceholder = new TaskTypeListBean.DataBean.ProblemSourceBean();
                                sourcePlaceholder.setParamCode("");
                                sourcePlaceholder.setParamValue("问题来源");
                                problemSources.add(sourcePlaceholder);

                                TaskTypeListBean.DataBean.ProblemSourceBean statusPlaceholder = new TaskTypeListBean.DataBean.ProblemSourceBean();
                                statusPlaceholder.setParamCode("");
                                statusPlaceholder.setParamValue("处理状态");
                                processStatuses.add(statusPlaceholder);

                                TaskTypeListBean.DataBean.ProblemSourceBean severityPlaceholder = new TaskTypeListBean.DataBean.ProblemSourceBean();
                                severityPlaceholder.setParamCode("");
                                severityPlaceholder.setParamValue("严重程度");
                                severityLevels.add(severityPlaceholder);

                                // The server's options follow the placeholder, so list positions
                                // match the popup rows one to one.
                                problemSources.addAll(bean.getData().getProblemSource());
                                processStatuses.addAll(bean.getData().getProcessStatus());
                                severityLevels.addAll(bean.getData().getSeverityLevel());
                            } else {
                                Toast.makeText(HandleQuestionNewActivity3.this, "暂无数据", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            AppUtils.handleRequestError(HandleQuestionNewActivity3.this, bean.getMsg());
                        }
                    }
                });
    }

    /**
     * Each of the three header views opens its own option list; the key string tells
     * showFilterPopup which filter field to update.
     */
    @OnClick({R.id.img_toolbar_back, R.id.tv_taskStatus, R.id.tv_source, R.id.tv_severity})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_taskStatus:
                openFilter(processStatuses, "taskStatus");
                break;
            case R.id.tv_source:
                openFilter(problemSources, "source");
                break;
            case R.id.tv_severity:
                openFilter(severityLevels, "severity");
                break;
        }
    }

    /**
     * When the options have not arrived yet, this call only starts loadTaskTypes. The user must
     * tap again after it completes to see the popup.
     */
    private void openFilter(List<TaskTypeListBean.DataBean.ProblemSourceBean> items, String filterKey) {
        if (items.size() == 0) {
            loadTaskTypes();
        } else {
            showFilterPopup(filterKey, items);
        }
    }

    /**
     * Builds a new popup on every call and lists the items in a fresh TaskTypeListAdapter. Picking
     * a row stores its code in the field chosen by filterKey, shows its value in the matching
     * header and reloads the list from page 1.
     */
    private void showFilterPopup(final String filterKey, final List<TaskTypeListBean.DataBean.ProblemSourceBean> items) {
        View contentView = getLayoutInflater()
                .inflate(R.layout.popup_institution_recycler, null);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_popup_institution);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDecoration(this, 1));
        final TaskTypeListAdapter adapter = new TaskTypeListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.addData(items);

        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Dims the activity window to 80% opacity while the popup is open; the dismiss listener
        // restores full opacity however the popup closes.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.8f;
        getWindow().setAttributes(params);
        popupWindow.setAnimationStyle(R.style.popupWindow);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        // Focusable plus outside-touchable lets an outside tap or Back dismiss the popup, which
        // also runs the opacity restore.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // All three filters drop down under tvSource, whichever header was tapped.
        popupWindow.showAsDropDown(tvSource);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params1 = getWindow().getAttributes();
                params1.alpha = 1.0f;
                getWindow().setAttributes(params1);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                String paramValue = items.get(position).getParamValue();
                switch (filterKey) {
                    case "taskStatus":
                        tvTaskStatus.setText(paramValue);
                        processStatus = items.get(position).getParamCode();
                        break;
                    case "severity":
                        tvSeverity.setText(paramValue);
                        severity = items.get(position).getParamCode();
                        break;
                    case "source":
                        tvSource.setText(paramValue);
                        taskType = items.get(position).getParamCode();
                        break;
                }
                // Reload before dismissing; the new code is already stored in its field, so
                // loadData sends it.
                reloadList();
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Clears the shown rows and restarts at page 1 with the spinner on; it runs after a filter
     * change and on resume.
     */
    private void reloadList() {
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        mSwipeRefreshLayout.setRefreshing(true);
        page = 1;
        loadData();
    }

    /**
     * Same reset as reloadList in a different order; pull-to-refresh runs it.
     */
    private void refreshData() {
        mSwipeRefreshLayout.setRefreshing(true);
        page = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first one after onCreate and returns from the
        // detail screen, unless a load with the spinner on is already running.
        if (!mSwipeRefreshLayout.isRefreshing()) {
            reloadList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so no events reach the destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
        // Closes this screen on an "updateIntegral" event only when the caller passed from =
        // "MyIntegralActivity".
        if (messageEvent.getMessage().equals("updateIntegral") && "MyIntegralActivity".equals(from)) {
            finish();
        }
    }
}
