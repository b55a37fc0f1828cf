/*
 * Shows a paged, filterable list of river task items fetched from the server, with pull-to-refresh
 * and load-more. Shared state is the page number, two filter codes and the adapter's data list,
 * and every reload resets the page to 1 and clears that list first. Filter popups write the chosen
 * label into a header TextView, and applyFilters reads the labels back to build the server codes.
 * A role request decides whether the toolbar button opens the add-problem screen. A row tap opens
 * the detail screen, and a row child tap opens navigation with GCJ-02 coordinates.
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
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.MyHandledComplainDetailActivity;
import project.jw.android.riverforpublic.activity.NavigationProblemAddressActivity;
import project.jw.android.riverforpublic.adapter.AllComplainForLeaderAdapter2;
import project.jw.android.riverforpublic.bean.ComplainBean2;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.CoordinateUtils;

/**
 * Acts as the click listener for the search, filter and toolbar-right views, and as the adapter's
 * ComplainClickListener for whole-row taps.
 */
public class HandleQuestionNewActivity2 extends AppCompatActivity implements View.OnClickListener, AllComplainForLeaderAdapter2.ComplainClickListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AllComplainForLeaderAdapter2 adapter;
    /**
     * Starts as null; TextUtils.isEmpty treats null like "", so no issueType parameter is sent
     * until a filter sets a code.
     */
    private String issueTypeFilter;
    private TextView taskStatusView,issueTypeView;
    private View searchLayout;

    private TextView rightButton;

    /**
     * Handed to the adapter at construction; later code reads, appends and clears the rows through
     * adapter.getData() and addData.
     */
    private List<ComplainBean2.DataBean.ListBean> complainList = new ArrayList<>();
    /**
     * 1-based page index sent as "page"; load-more raises it before the request, and failures
     * lower it again so a retry asks for the same page.
     */
    private int pageNo = 1;
    /**
     * An empty string means no status filter, so the taskStatus parameter is left out of the
     * request.
     */
    private String taskStatusFilter = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handle_question_new);
        TextView tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        //接收跳转时的动态栏目名称
        String menuName = getIntent().getStringExtra("menuName");
        tvTitle.setText(menuName);

        ImageView back2main = (ImageView) findViewById(R.id.img_toolbar_back);
        back2main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rightButton = (TextView) findViewById(R.id.tv_toolbar_right);
        // Until this request succeeds with data "true", the right button has no click listener, so
        // the tv_toolbar_right branch in onClick cannot be reached.
        loadUserRole();

        initViews();

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(Color.BLUE);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDecoration(this, 1));
        adapter = new AllComplainForLeaderAdapter2(complainList);
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(this);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incremented before the request; onError and a non-success result undo this so
                // the page is not skipped.
                pageNo++;
                loadComplainList();
            }
        }, recyclerView);
        // Resolves the row's position to GCJ-02 coordinates before opening navigation, preferring
        // stored GCJ values over a converted WGS-84 pair.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ComplainBean2.DataBean.ListBean listBean = HandleQuestionNewActivity2.this.adapter.getItem(position);
                String issueAddress = listBean.getIssueAddress();
                String geoLatGCJ = listBean.getGeoLatGCJ();
                String geoLonGCJ = listBean.getGeoLonGCJ();
                String geoLon = listBean.getGeoLon();
                String geoLat = listBean.getGeoLat();
                // When both GCJ strings are present they are used unchanged; otherwise the WGS-84
                // pair is converted, and with neither pair the user gets a toast and nothing
                // opens.
                if(!TextUtils.isEmpty(geoLatGCJ) && !TextUtils.isEmpty(geoLonGCJ)){
                }else if(!TextUtils.isEmpty(geoLon) && !TextUtils.isEmpty(geoLat)){
                    // wgs84ToGcj02 takes longitude first and returns [lon, lat], so index 0 is longitude.
                    Double[] coords = CoordinateUtils.wgs84ToGcj02(Double.parseDouble(geoLon), Double.parseDouble(geoLat));
                    geoLonGCJ = coords[0] + "";
                    geoLatGCJ = coords[1] + "";
                }else {
                    Toast.makeText(HandleQuestionNewActivity2.this, "暂无位置坐标", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Any longitude or latitude below 1 counts as no position, so a pair such as
                // "0","0" shows the toast instead of navigating.
                if(Double.parseDouble(geoLonGCJ) < 1 || Double.parseDouble(geoLatGCJ) < 1){
                    Toast.makeText(HandleQuestionNewActivity2.this, "暂无位置坐标", Toast.LENGTH_SHORT).show();
                }  else {
                    String address = "";
                    // The display name prefers the reach name, falls back to the lake name, and
                    // stays "" when both are empty.
                    if(!TextUtils.isEmpty(listBean.getReachName())){
                        address = listBean.getReachName();
                    }else if(!TextUtils.isEmpty(listBean.getLakeName())){
                        address = listBean.getLakeName();
                    }
                    // Longitude comes first; a lon of 120.2 and a lat of 30.1 give "120.2,30.1".
                    String location = geoLonGCJ + "," +geoLatGCJ;
                    startActivity(new Intent(HandleQuestionNewActivity2.this, NavigationProblemAddressActivity.class)
                            .putExtra("address", address).putExtra("addressDetail", issueAddress).putExtra("location", location));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs after onCreate and again each time the screen returns to the foreground, so the
        // list is always re-fetched from page 1 rather than appended to.
        pageNo = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadComplainList();
    }

    private void loadUserRole() {
        // GET request whose result only changes the right button; any data other than "true"
        // leaves it untouched, and a non-success result is passed to handleRequestError with the
        // server message.
        OkHttpUtils.get().url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/task/get_user_role").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                Toast.makeText(HandleQuestionNewActivity2.this, "用户类型获取失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jb = new JSONObject(response);
                    String result = jb.optString("result");
                    if ("success".equals(result)) {
                        // optString turns a JSON boolean true into "true" and a missing key into
                        // "", so only a true value enables the button.
                        Object data = jb.optString("data");
                        if ("true".equals(data.toString())) {
                            rightButton.setText("新增\n问题");
                            rightButton.setTextSize(13);
                            rightButton.setOnClickListener(HandleQuestionNewActivity2.this);
                        }
                    } else {
                        AppUtils.handleRequestError(HandleQuestionNewActivity2.this, jb.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initViews() {
        searchLayout = findViewById(R.id.ll_search);
        TextView searchButton =  (TextView) findViewById(R.id.tv_search);
        searchButton.setOnClickListener(this);
        taskStatusView = (TextView) findViewById(R.id.tv_taskStatus);
        taskStatusView.setOnClickListener(this);
        issueTypeView = (TextView) findViewById(R.id.tv_issueType);
        issueTypeView.setOnClickListener(this);
    }

    /**
     * Triggered by the pull gesture; performs the same reset as onResume, so the old rows
     * disappear before the new page arrives.
     */
    private void refreshData() {
        swipeRefreshLayout.setRefreshing(true);
        pageNo = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadComplainList();
    }

    private void loadComplainList() {
        // Only the first page shows the swipe spinner; later pages rely on the adapter's load-more
        // footer.
        if (pageNo == 1) swipeRefreshLayout.setRefreshing(true);

        Map<String, String> params = new HashMap<>();
        params.put("page", "" + pageNo);
        // The page size must stay equal to the 15 checked in onResponse, or the end-of-list
        // detection goes wrong.
        params.put("limit", "15");

        if (!TextUtils.isEmpty(taskStatusFilter)) {
            params.put("taskStatus", taskStatusFilter);
        }
        if (!TextUtils.isEmpty(issueTypeFilter)) {
            params.put("issueType", issueTypeFilter);
        }

        PostFormBuilder builder = OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/task/get_river_task_list");
        builder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(HandleQuestionNewActivity2.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(HandleQuestionNewActivity2.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                // Unlike onResponse, the error path hides the spinner for every page, not only
                // page 1.
                swipeRefreshLayout.setRefreshing(false);
                if (pageNo > 1) pageNo--;
                adapter.loadMoreFail();
            }

            @Override
            public void onResponse(String response, int id) {
                // Parses the whole body with Gson; the result string decides between appending
                // rows and reporting the error message.
                ComplainBean2 complainBean = new Gson().fromJson(response, ComplainBean2.class);
                if ("success".equalsIgnoreCase(complainBean.getResult())) {
                    List<ComplainBean2.DataBean.ListBean> data = complainBean.getData().getList();
                    // An empty first page shows "暂无数据"; an empty later page adds nothing and just
                    // ends loading.
                    if (data == null || data.size() == 0) {
                        if (pageNo == 1) {
                            Toast.makeText(HandleQuestionNewActivity2.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        adapter.addData(data);
                    }
                    // A full page of 15 means more may follow; 7 rows or null ends paging. With
                    // exactly 30 items, page 3 comes back empty and then ends.
                    if (data != null && data.size() == 15) {
                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd();
                    }
                } else {
                    if (pageNo > 1) pageNo--;
                    adapter.loadMoreFail();
                    AppUtils.handleRequestError(HandleQuestionNewActivity2.this, complainBean.getMsg());
                }

                // For load-more pages the spinner was never turned on here, so only page 1 turns
                // it off.
                if (pageNo == 1) swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Dims the window to 0.8 alpha and shows the options below the search bar; a tap updates one
     * header label, then applyFilters derives every filter from the labels.
     */
    private void showFilterPopup(final String filterType, final List<String> options) {
        View popupWindow_view = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView listView = (ListView) popupWindow_view.findViewById(R.id.lv_classify);
        // A local ArrayAdapter for the popup list, separate from the adapter field that backs the
        // RecyclerView.
        ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, options);
        listView.setAdapter(adapter);
        final PopupWindow popupWindow = new PopupWindow(popupWindow_view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //设置背景颜色变暗
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);
        popupWindow.setAnimationStyle(R.style.popupWindow);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        popupWindow.setFocusable(true);
        // Focusable plus outside-touchable lets a touch outside close the popup, which fires the
        // dismiss listener below.
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(searchLayout);
        //当PopupWindow消失时，恢复正常背景色
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Restores full opacity on every dismissal, whether by selection or an outside
                // touch, undoing the 0.8 set when the popup opened.
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String selectedOption = options.get(position);
                if ("taskStatus".equals(filterType)) {
                    // Choosing "全部" shows the placeholder label, which updateTaskStatusFilter maps
                    // to "" like "全部" itself.
                    if("全部".equals(selectedOption)){
                        taskStatusView.setText("处理状态(全部)");
                    }else {
                        taskStatusView.setText(selectedOption);
                    }
                } else if ("issueType".equals(filterType)) {
                    // Same placeholder rule for the source filter; "投诉来源(全部)" maps to an empty
                    // issueTypeFilter.
                    if("全部".equals(selectedOption)){
                        issueTypeView.setText("投诉来源(全部)");
                    }else {
                        issueTypeView.setText(selectedOption);
                    }
                }

                applyFilters();
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Both filter codes come from the current label text, so the labels are the single source of
     * filter state; the list is then reloaded from page 1.
     */
    private void applyFilters() {
        // 更新过滤条件
        updateIssueTypeFilter();
        updateTaskStatusFilter();
        // 重新加载列表数据
        swipeRefreshLayout.setRefreshing(true);
        pageNo = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadComplainList();
    }

    /**
     * The option strings must match the cases in updateTaskStatusFilter exactly; an unmatched
     * option falls to default and sends no status filter.
     */
    public List<String> getTaskStatusOptions() {
        List<String> options = new ArrayList<>();
        options.add("全部");
        options.add("待处理");
        options.add("处理中");
        options.add("已处理");
        options.add("已再次处理");
        return options;
    }

    /**
     * Each option needs a matching case in updateIssueTypeFilter; the numeric codes are assigned
     * there, not here.
     */
    public List<String> getIssueTypeOptions() {
        List<String> options = new ArrayList<>();
        options.add("全部");
        /*0：河长巡查，1：随手拍，8：智慧萧山上报，10：微信公众号上报，11：五水共治微信公众号上报，15：湖长巡查，13：钉钉上报*/
        options.add("河长巡查");
        options.add("湖长巡查");
        options.add("随手拍");
        options.add("智慧萧山上报");
        options.add("微信公众号上报");
        options.add("五水共治微信公众号上报");
        options.add("钉钉上报");
        return options;
    }

    private void updateTaskStatusFilter() {
        // Maps the visible label to the status code; for example "处理中" gives "5", and any
        // unrecognised text gives "".
        switch (taskStatusView.getText().toString()){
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

        }
    }

    private void updateIssueTypeFilter() {
//        0:河长巡查,1:随手拍,8:智慧萧山上报,10:微信公众号上报,11:五水共治微信公众号上报,13:钉钉上报,15:湖长巡查
        switch (issueTypeView.getText().toString()){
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

        }
    }

    @Override
    public void onClick(View v) {
        // Status and source open their popups, search reapplies the current labels, and the
        // toolbar button opens the add screen.
        switch (v.getId()) {
            case R.id.tv_taskStatus:
                showFilterPopup("taskStatus", getTaskStatusOptions());
                break;
            case R.id.tv_search:
                // Rebuilds the filters from the labels already shown and reloads, without opening
                // a popup.
                applyFilters();
                break;
            case R.id.tv_toolbar_right:
                startActivity(new Intent(this, HandleQuestionAddProblemActivity.class));
                break;
            case R.id.tv_issueType:
                showFilterPopup("issueType", getIssueTypeOptions());
                break;
            default:
                break;
        }
    }

    @Override
    public void onComplainClick(ComplainBean2.DataBean.ListBean complain) {
        // A whole-row tap opens the detail screen with the task id and a fixed "问题处理" value under
        // "handle".
        Intent intent = new Intent(this, MyHandledComplainDetailActivity.class);
        intent.putExtra("taskId",complain.getTaskId());
        intent.putExtra("handle","问题处理");
        startActivity(intent);
    }
}
