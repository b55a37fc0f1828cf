/*
 * Shows a paged list of complaints fetched by POST, filtered by a task status and a complaint
 * source picked from popup lists. The chosen filter is kept only as label text on two TextViews.
 * search() maps that text to server codes, resets pageNumber and reloads. pageNumber is shared by
 * refresh, load-more, search and onResume. Both error paths move it back one page so a retry asks
 * for the same page. A tap on a row's child view opens navigation using GCJ-02 coordinates,
 * converting the raw WGS-84 pair when needed. A tap on the row itself opens the complaint detail
 * screen.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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
import project.jw.android.riverforpublic.adapter.AllComplainForLeaderAdapter;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.CoordinateUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

/**
 * Lists the complaints to be handled, 15 per page, with task status and source filters and
 * navigation to each complaint's location. The first load comes from onResume, not onCreate.
 */
public class HandleMassesQuestionActivity extends AppCompatActivity implements View.OnClickListener, AllComplainForLeaderAdapter.ComplainClickListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private AllComplainForLeaderAdapter complainAdapter;
    /**
     * Backing list handed to the adapter; the reset paths clear the rows through
     * complainAdapter.getData() rather than through this field.
     */
    private List<ComplainBean.RowsBean> complains = new ArrayList<>();
    /**
     * One-based page index sent as "page". Load-more increments it before the request, and a
     * failed request decrements it again, so the next load-more asks for the same page.
     */
    private int pageNumber = 1;
    private TextView taskStatusView;
    private TextView issueTypeView;
    /**
     * An empty code means no filter, and loadComplains then leaves "task.taskStatus" out of the
     * request.
     */
    private String taskStatusCode = "";//处理状态编号
    /**
     * Starts as null. TextUtils.isEmpty treats null as empty, so no source filter is sent until
     * updateIssueTypeCode assigns a value.
     */
    private String issueTypeCode;
    private View searchBar;//搜索栏，过滤弹窗显示在其下方

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handle_masses_question);
        // Paired with unregister in onDestroy; the registration needs the @Subscribe method
        // declared below.
        EventBus.getDefault().register(this);

        TextView titleTv = (TextView) findViewById(R.id.tv_toolbar_title);
        titleTv.setText("投诉处理");
        ImageView backImg = (ImageView) findViewById(R.id.img_toolbar_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initSearchViews();

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeColors(Color.BLUE);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts from page 1 with the current filter codes.
                reloadComplains();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDecoration(this, 1));
        complainAdapter = new AllComplainForLeaderAdapter(complains);
        recyclerView.setAdapter(complainAdapter);
        complainAdapter.setClickListener(this);
        // For example, after page 2 has loaded, scrolling to the end sets pageNumber to 3 and
        // requests rows 31–45.
        complainAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNumber ++;
                loadComplains();
            }
        },recyclerView);
        complainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ComplainBean.RowsBean complain = complainAdapter.getItem(position);
                String detail = complain.getIssueAddress();
                String latStr = complain.getGeoLatGCJ();
                String lonStr = complain.getGeoLonGCJ();
                String lonBd = complain.getGeoLon();
                String latBd = complain.getGeoLat();
                // The stored GCJ-02 pair is preferred. If either half is missing, the raw lon/lat
                // pair is converted, and the result array holds longitude at index 0 and latitude
                // at index 1.
                if (TextUtils.isEmpty(latStr) || TextUtils.isEmpty(lonStr)) {
                    //如果高德坐标为空，原始坐标不空，那就将原始坐标转为高德坐标
                    if (!TextUtils.isEmpty(lonBd) && !TextUtils.isEmpty(latBd)) {
                        Double lon = Double.parseDouble(lonBd);
                        Double lat = Double.parseDouble(latBd);
                        Double[] doubles = CoordinateUtils.wgs84ToGcj02(lon, lat);
                        latStr = doubles[1] + "";
                        lonStr = doubles[0] + "";
                    } else {
                        Toast.makeText(HandleMassesQuestionActivity.this,"暂无位置坐标",Toast.LENGTH_SHORT).show();
                        return ;
                    }
                }
                // A value below 1 on either axis counts as no location. For example, "0","0" or a
                // latitude of 0.5 shows the toast instead of opening navigation.
                if (Double.parseDouble(lonStr) < 1 || Double.parseDouble(latStr) < 1) {
                    Toast.makeText(HandleMassesQuestionActivity.this,"暂无位置坐标",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The label prefers the reach name, then the lake name, and stays empty if both
                // are empty.
                String address = "";
                if (!TextUtils.isEmpty(complain.getReachName())) {
                    address = complain.getReachName();
                } else if (!TextUtils.isEmpty(complain.getLakeName())) {
                    address = complain.getLakeName();
                }
                // Longitude comes first, for example "120.26,30.18".
                String destination = lonStr + "," + latStr;
                startActivity(new Intent(HandleMassesQuestionActivity.this, NavigationProblemAddressActivity.class)
                        .putExtra("address", address)
                        .putExtra("addressDetail",detail)
                        .putExtra("location", destination));
            }
        });

    }


    /**
     * 初始化搜索栏中的组件及事件监听
     */
    private void initSearchViews() {
        searchBar = findViewById(R.id.ll_search);
        TextView searchTv = (TextView) findViewById(R.id.tv_search);
        searchTv.setOnClickListener(this);
        taskStatusView = (TextView) findViewById(R.id.tv_taskStatus);
        taskStatusView.setOnClickListener(this);
        issueTypeView = (TextView) findViewById(R.id.tv_issueType);
        issueTypeView.setOnClickListener(this);
    }



    /**
     * 刷新
     */
    private void reloadComplains() {
        refreshLayout.setRefreshing(true);
        pageNumber = 1;
        // The old rows must be cleared and the view notified before page 1 arrives; otherwise
        // addData would append the new first page after the stale rows.
        complainAdapter.getData().clear();
        complainAdapter.notifyDataSetChanged();

        loadComplains();
    }

    private void loadComplains() {
        // Only page 1 shows the swipe spinner; later pages use the adapter's load-more footer.
        if (pageNumber == 1) {
            refreshLayout.setRefreshing(true);
        }
        // The page size is fixed at 15, and a filter parameter is added only when its code is
        // non-empty.
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + pageNumber);
        params.put("rows", "15");
        if (!TextUtils.isEmpty(taskStatusCode)) {
            params.put("task.taskStatus", taskStatusCode);
        }
        if (!TextUtils.isEmpty(issueTypeCode)) {
            params.put("task.issueType", issueTypeCode);
        }
        String url = ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonQueryAPPTaskList_Andorid_1p4_IOS4.action";
        OkHttpUtils.post().url(url).params(params).build().execute(new StringCallback() {
            @Override
            public void onResponse(Object response, int id) {
                // The response is cast to String before parsing into ComplainBean.
                parseResponse((String)response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A timeout gets its own message; any other exception shows a generic failure and
                // prints the stack trace.
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(HandleMassesQuestionActivity.this,"连接服务器超时",Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(HandleMassesQuestionActivity.this,"数据加载失败",Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

                refreshLayout.setRefreshing(false);
                // This rolls back the load-more increment. For example, if page 3 fails,
                // pageNumber returns to 2, and the footer retry asks for page 3 again. Page 1 is
                // never decremented.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                complainAdapter.loadMoreFail();
            }

            public void parseResponse(String response, int id) {
                Gson gson = new Gson();
                ComplainBean complainBean = gson.fromJson(response, ComplainBean.class);
                String result = complainBean.getResult();
                // The result field is compared with "success" ignoring case; any other value,
                // including null, takes the failure branch.
                if ("success".equalsIgnoreCase(result)) {
                    List<ComplainBean.RowsBean> rows = complainBean.getRows();
                    // An empty first page shows "no data". An empty later page only completes the
                    // load.
                    if (rows == null || rows.size() == 0) {
                        if (pageNumber == 1) {
                            Toast.makeText(HandleMassesQuestionActivity.this,"暂无数据",Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        complainAdapter.addData(rows);
                    }
                    complainAdapter.loadMoreComplete();
                    // Loading stops when the loaded count reaches the server total. For example,
                    // with a total of 32, pages 1 and 2 give 30 rows, and page 3 adds 2 to reach
                    // 32, so loadMoreEnd is called. A total of 0 also ends at once.
                    if (complainAdapter.getData().size() >= complainBean.getTotal()) {
                        //已全部加载完成
                        complainAdapter.loadMoreEnd();
                    }
                } else {
                    // This is the same rollback as onError, then the server message is passed to
                    // AppUtils.handleRequestError.
                    if (pageNumber > 1) {
                        pageNumber--;
                    }
                    complainAdapter.loadMoreFail();
                    AppUtils.handleRequestError(HandleMassesQuestionActivity.this,complainBean.getMessage());
                }
                // The spinner is stopped only for page 1, matching where loadComplains started it.
                if (pageNumber == 1) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 弹出过滤框
     * @param filterType 任务状态或者投诉来源
     */
    private void showFilterPopup(final String filterType, final List<String> options) {
        // A new popup is built on each call. The same options list feeds both the ArrayAdapter and
        // the click lookup, so positions line up.
        View popupRoot = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView listView = (ListView) popupRoot.findViewById(R.id.lv_classify);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this,android.R.layout.simple_list_item_1,options);
        listView.setAdapter(arrayAdapter);
        final PopupWindow popupWindow = new PopupWindow(popupRoot, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the activity window while the popup is open; the dismiss listener below restores
        // it.
        params.alpha = 0.8f;
        getWindow().setAttributes(params);

        popupWindow.setAnimationStyle(R.style.popupWindow);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        popupWindow.setFocusable(true);
        // With focus and outside touch enabled, a touch outside the popup or the back key
        // dismisses it, which also runs the dismiss listener.
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        //显示在搜索栏的下方
        popupWindow.showAsDropDown(searchBar);

        //弹窗消失时恢复窗口透明度，1.0表示不透明
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked label becomes the TextView text, and "全部" is replaced by the full
                // "(全部)" label. search() then reads that text back to derive the code.
                String content = options.get(position);
                //修改相应的文字
                if ("taskStatus".equals(filterType)) {
                    if ("全部".equals(content)) {
                        taskStatusView.setText("处理状态(全部)");
                    } else {
                        taskStatusView.setText(content);
                    }
                } else if ("issueType".equals(filterType)) {
                    if ("全部".equals(content)) {
                        issueTypeView.setText("投诉来源(全部)");
                    } else {
                        issueTypeView.setText(content);
                    }
                }
                // The search runs before the popup is dismissed; both use the already updated
                // labels.
                search();
                popupWindow.dismiss();
            }
        });
    }


    /**
     * 搜索
     */
    private void search() {
        // Codes must be recomputed from the labels before loadComplains runs, because the request
        // reads taskStatusCode and issueTypeCode.
        updateIssueTypeCode();
        updateTaskStatusCode();
        // This is the same reset as reloadComplains: page 1 and an emptied list before the
        // request.
        refreshLayout.setRefreshing(true);
        pageNumber = 1;
        complainAdapter.getData().clear();
        complainAdapter.notifyDataSetChanged();

        loadComplains();
    }

    /**
     * 获取处理状态下拉列表项
     */
    public List<String> getTaskStatusOptions() {
        // These labels must match the case strings in updateTaskStatusCode exactly; any other text
        // falls to the default and sends no status filter.
        List<String> taskStatusOptions = new ArrayList<>();
        taskStatusOptions.add("全部");
        taskStatusOptions.add("待处理");
        taskStatusOptions.add("处理中");
        taskStatusOptions.add("已处理");
        taskStatusOptions.add("已再次处理");

        return taskStatusOptions;
    }

    /**
     * 获取投诉来源下拉列表项
     */
    public List<String> getIssueTypeOptions() {
        // These labels must match the case strings in updateIssueTypeCode exactly, or the default
        // case sends no source filter.
        List<String> issueTypeOptions = new ArrayList<>();
        issueTypeOptions.add("全部");
        issueTypeOptions.add("河长巡查");
        issueTypeOptions.add("湖长巡查");
        issueTypeOptions.add("随手拍");
        issueTypeOptions.add("智慧萧山上报");
        issueTypeOptions.add("微信公众号上报");
        issueTypeOptions.add("五水共治微信公众号上报");
        issueTypeOptions.add("钉钉上报");
        return issueTypeOptions;
    }

    /**
     * 根据TextView里的内容更新taskStatus的值
     */
    private void updateTaskStatusCode() {
        String taskStatus = taskStatusView.getText().toString();
        // For example, "处理中" gives "5" and "已再次处理" gives "2". "全部", "处理状态(全部)" and any other text
        // give "", which drops the parameter.
        switch(taskStatus) {
            case "全部":
                this.taskStatusCode = "";
                break;
            case "待处理":
                this.taskStatusCode = "1";
                break;
            case "处理中":
                this.taskStatusCode = "5";
                break;
            case "已处理":
                this.taskStatusCode = "3";
                break;
            case "已再次处理":
                this.taskStatusCode = "2";
                break;
            case "处理状态(全部)":
                this.taskStatusCode = "";
                break;
            default:
                this.taskStatusCode = "";
                break;
        }
    }

    /**
     * 根据对应的TextView中的文本更新issueTypeCode的值
     */
    private void updateIssueTypeCode() {
        String issueType = issueTypeView.getText().toString();
        // For example, "湖长巡查" gives "15" and "钉钉上报" gives "13". Both "all" labels and unknown text
        // give "".
        switch(issueType) {
            case "全部":
                this.issueTypeCode = "";
                break;
            case "河长巡查":
                this.issueTypeCode = "0";
                break;
            case "湖长巡查":
                this.issueTypeCode = "15";
                break;
            case "随手拍":
                this.issueTypeCode = "1";
                break;
            case "智慧萧山上报":
                this.issueTypeCode = "8";
                break;
            case "微信公众号上报":
                this.issueTypeCode = "10";
                break;
            case "五水共治微信公众号上报":
                this.issueTypeCode = "11";
                break;
            case "钉钉上报":
                this.issueTypeCode = "13";
                break;
            case "投诉来源(全部)":
                this.issueTypeCode = "";
                break;
            default:
                this.issueTypeCode = "";
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // All three views are wired in initSearchViews. The search view reruns the query with
        // whatever labels are currently shown.
        switch(v.getId()) {
            case R.id.tv_taskStatus:
                showFilterPopup("taskStatus",getTaskStatusOptions());
                break;
            case R.id.tv_issueType:
                showFilterPopup("issueType",getIssueTypeOptions());
                break;
            case R.id.tv_search:
                search();
                break;
        }
    }



    @Override
    public void onComplainClick(ComplainBean.RowsBean complainBean) {
        //打开问题处理界面
        Intent intent = new Intent(this, MyHandledComplainDetailActivity.class);
        //需要序列化ComplainBean.RowsBean
        intent.putExtra("complain", complainBean);
        intent.putExtra("handle","问题处理");
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Subscribe
    public void onEventMainThread(MessageEvent event) {
    }


    @Override
    protected void onResume() {
        super.onResume();
        //重新加载数据
        pageNumber = 1;
        complainAdapter.getData().clear();
        complainAdapter.notifyDataSetChanged();
        loadComplains();
    }
}
