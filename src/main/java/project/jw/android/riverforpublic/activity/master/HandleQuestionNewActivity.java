/*
 * Shows a paged list of problem records from the server, with pull-to-refresh, load-more and two
 * filters picked from popup lists. The filter state lives in the label text of the two filter
 * views. A popup click rewrites a label, then search() turns each label into a server code and
 * reloads from page 1. loadData() sends the page, page size and any non-empty codes, and appends
 * the returned rows to the adapter. onResume() clears the list and reloads page 1, so the first
 * load and every return to the screen go through it. Row callbacks open either a detail screen or
 * map navigation to the record's GCJ-02 coordinates.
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
 * 问题处理
 */

public class HandleQuestionNewActivity extends AppCompatActivity implements View.OnClickListener, AllComplainForLeaderAdapter.ComplainClickListener {

    /**
     * Backing list handed to the adapter when it is built; later code reads and clears rows
     * through adapter.getData() rather than this field.
     */
    private List<ComplainBean.RowsBean> rows = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private AllComplainForLeaderAdapter adapter;
    /**
     * One-based page index sent as "page"; refresh, search and onResume reset it to 1, load-more
     * raises it before the request, and a failed load-more lowers it back.
     */
    private int pageNumber = 1;
    /**
     * Server code for task.taskStatus; an empty value leaves the parameter out, so no status
     * filter is applied.
     */
    private String taskStatusValue = "";
    /**
     * Starts null, which TextUtils.isEmpty treats as empty, so no source filter is sent until
     * search() assigns a code.
     */
    private String issueTypeValue;
    private TextView taskStatusView;
    private TextView issueTypeView;
    /**
     * Anchor under which both filter popups drop down.
     */
    private View searchLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handle_question_new);
        // Registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        ((TextView) findViewById(R.id.tv_toolbar_title))
                .setText(getIntent().getStringExtra("menuName"));
        //顶部栏返回
        findViewById(R.id.img_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initViews();
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(Color.BLUE);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDecoration(this, 1));
        // The adapter is built after initViews, and the refresh layout is set up before it, so
        // refresh() and loadData() find their views ready.
        adapter = new AllComplainForLeaderAdapter(rows);
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(this);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before the request; the error paths in loadData step it back
                // so the next load-more asks for the same page again.
                pageNumber++;
                loadData();
            }
        }, recyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // Reads through the activity's adapter field rather than the callback parameter;
                // position indexes the loaded rows.
                ComplainBean.RowsBean rowsBean = HandleQuestionNewActivity.this.adapter.getItem(position);
                String issueAddress = rowsBean.getIssueAddress();
                String geoLatGCJ = rowsBean.getGeoLatGCJ();
                String geoLonGCJ = rowsBean.getGeoLonGCJ();
                String geoLon = rowsBean.getGeoLon();
                String geoLat = rowsBean.getGeoLat();
                // GCJ-02 fields are preferred. If either is empty, the WGS-84 pair is converted
                // instead, and only when both pairs are incomplete does it toast and stop. For
                // example, an empty geoLatGCJ with geoLon "120.2" and geoLat "30.1" sends both
                // WGS-84 values through wgs84ToGcj02.
                if (TextUtils.isEmpty(geoLatGCJ) || TextUtils.isEmpty(geoLonGCJ)) {
                    if (TextUtils.isEmpty(geoLon) || TextUtils.isEmpty(geoLat)) {
                        Toast.makeText(HandleQuestionNewActivity.this, "暂无位置坐标", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        Double[] location = CoordinateUtils.wgs84ToGcj02(Double.parseDouble(geoLon), Double.parseDouble(geoLat));
                        // Index 0 of the converted array is taken as longitude and index 1 as
                        // latitude, matching the argument order passed in.
                        geoLonGCJ = location[0] + "";
                        geoLatGCJ = location[1] + "";

                    }
                }
                // A coordinate below 1, such as "0", is treated as no position, so that case gets
                // the same toast instead of navigation.
                if (Double.parseDouble(geoLonGCJ) < 1 || Double.parseDouble(geoLatGCJ) < 1) {
                    Toast.makeText(HandleQuestionNewActivity.this, "暂无位置坐标", Toast.LENGTH_SHORT).show();
                } else {
                    // The display name is the reach name if present, otherwise the lake name,
                    // otherwise empty.
                    String lakeName = "";
                    if (!TextUtils.isEmpty(rowsBean.getReachName())) {
                        lakeName = rowsBean.getReachName();
                    } else if (!TextUtils.isEmpty(rowsBean.getLakeName())) {
                        lakeName = rowsBean.getLakeName();
                    }

                    // The navigation screen receives the location as "longitude,latitude".
                    String location = geoLonGCJ + "," + geoLatGCJ;
                    startActivity(new Intent(HandleQuestionNewActivity.this, NavigationProblemAddressActivity.class).putExtra("address", lakeName).putExtra("addressDetail", issueAddress).putExtra("location", location));
                }
            }
        });
    }

    private void initViews() {
        searchLayout = findViewById(R.id.ll_search);
        TextView searchView = (TextView) findViewById(R.id.tv_search);
        searchView.setOnClickListener(this);
        taskStatusView = (TextView) findViewById(R.id.tv_taskStatus);
        taskStatusView.setOnClickListener(this);
        issueTypeView = (TextView) findViewById(R.id.tv_issueType);
        issueTypeView.setOnClickListener(this);
    }

    /**
     * Same reset as search() but without re-reading the labels, so the last applied filter codes
     * are kept.
     */
    private void refresh() {
        swipeRefreshLayout.setRefreshing(true);
        pageNumber = 1;
        //清除本地数据
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    private void loadData() {
        // Only the first page shows the swipe spinner; later pages rely on the adapter's load-more
        // footer.
        if (pageNumber == 1) {
            swipeRefreshLayout.setRefreshing(true);
        }
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + pageNumber);
        // The page size is fixed at 15, which the end-of-list check below depends on.
        params.put("rows", 15 + "");
        if (!TextUtils.isEmpty(taskStatusValue)) {
            params.put("task.taskStatus", taskStatusValue);
        }
        if (!TextUtils.isEmpty(issueTypeValue)) {
            params.put("task.issueType", issueTypeValue);
        }

        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonQueryProblemList_Andorid_1p4_IOS4.action")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(HandleQuestionNewActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(HandleQuestionNewActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        // Page 1 is never lowered, so a failed first load retries page 1.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        // This marks the load-more footer as failed, so the user can trigger the
                        // same page again.
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        ComplainBean complainBean = new Gson().fromJson(s, ComplainBean.class);
                        if ("success".equalsIgnoreCase(complainBean.getResult())) {
                            List<ComplainBean.RowsBean> rowsBeen = complainBean.getRows();
                            // An empty page only produces the toast on page 1; an empty later page
                            // just completes.
                            if (rowsBeen == null || rowsBeen.size() == 0) {
                                if (pageNumber == 1) {
                                    Toast.makeText(HandleQuestionNewActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                adapter.addData(rowsBeen);
                            }
                            adapter.loadMoreComplete();
                            // The list stops loading more once the loaded count reaches the server
                            // total. For example, with a total of 32, pages of 15 give 15, 30 and
                            // then 32 rows, and 32 >= 32 ends the list. A total of 0 with no rows
                            // ends it at once.
                            if (adapter.getData().size() >= complainBean.getTotal()) {
                                adapter.loadMoreEnd();
                            }
                        } else {
                            // A non-success result rolls back the page in the same way as a
                            // network error.
                            if (pageNumber > 1) {
                                pageNumber--;
                            }
                            adapter.loadMoreFail();
                            AppUtils.handleRequestError(HandleQuestionNewActivity.this, complainBean.getMessage());
                        }
                        // The spinner is only cleared for page 1, matching where loadData turns it
                        // on.
                        if (pageNumber == 1) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * type selects which label a pick rewrites; lists supplies the visible options.
     */
    private void showPopup(final String type, final List<String> lists) {
        View view = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        final ListView listView = (ListView) view.findViewById(R.id.lv_classify);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lists));
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = HandleQuestionNewActivity.this.getWindow().getAttributes();
        // The window is dimmed to 0.8 alpha while the popup shows; the dismiss listener restores
        // 1.0 however the popup closes.
        lp.alpha = 0.8f;
        this.getWindow().setAttributes(lp);
        popupWindow.setAnimationStyle(R.style.popupWindow);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        // Focusable plus outside-touchable lets a tap outside the popup dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(searchLayout);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = HandleQuestionNewActivity.this.getWindow().getAttributes();
                lp.alpha = 1.0f;
                HandleQuestionNewActivity.this.getWindow().setAttributes(lp);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String value = lists.get(position);
                if ("taskStatus".equals(type)) {//任务状态
                    // "全部" writes the placeholder label, which the update methods map to an empty
                    // code; any other pick writes the option text itself, which those methods map
                    // to a server code.
                    if ("全部".equals(value)) {
                        taskStatusView.setText("处理状态(全部)");
                    } else {
                        taskStatusView.setText(value);
                    }
                } else if ("issueType".equals(type)) {//投诉来源
                    if ("全部".equals(value)) {
                        issueTypeView.setText("投诉来源(全部)");
                    } else {
                        issueTypeView.setText(value);
                    }
                }
                // The search runs before dismiss, so the new label is already in place when
                // search() reads it.
                search();
                popupWindow.dismiss();
            }
        });
    }

    private void search() {
        // Both labels are read on every search, so picking one filter keeps the other one's
        // current value.
        updateTaskStatusValue();
        updateIssueTypeValue();
        swipeRefreshLayout.setRefreshing(true);
        pageNumber = 1;
        //清除本地数据
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    //全部,待处理,处理中,已处理,已再次处理
    public List<String> getTaskStatusOptions() {
        // Each entry other than "全部" must match a case in updateTaskStatusValue exactly, or it
        // falls to the default and sends no filter.
        List<String> userLevels = new ArrayList<>();
        userLevels.add("全部");
        userLevels.add("待处理");
        userLevels.add("处理中");
        userLevels.add("已处理");
        userLevels.add("已再次处理");
        return userLevels;
    }

    //全部,河长巡查,湖长巡查,随手拍,智慧萧山上报
    public List<String> getIssueTypeOptions() {
        // These strings must match the cases in updateIssueTypeValue exactly; an unmatched option
        // would silently remove the source filter.
        List<String> userLevels = new ArrayList<>();
        userLevels.add("全部");
        userLevels.add("河长巡查");
        userLevels.add("湖长巡查");
        userLevels.add("随手拍");
        userLevels.add("智慧萧山上报");
        userLevels.add("微信公众号上报");
        userLevels.add("五水共治微信公众号上报");
        userLevels.add("钉钉上报");
        return userLevels;
    }

    private void updateTaskStatusValue() {
        // The visible label becomes the server code, for example "处理中" gives "5". Any unmatched
        // text, including the initial layout label, gives an empty code.
        switch (taskStatusView.getText().toString()) {
            case "待处理":
                taskStatusValue = "1";
                break;
            case "处理中":
                taskStatusValue = "5";
                break;
            case "已处理":
                taskStatusValue = "3";
                break;
            case "已再次处理":
                taskStatusValue = "2";
                break;
            case "全部":
                taskStatusValue = "";
                break;
            case "处理状态(全部)":
                taskStatusValue = "";
                break;
            default:
                taskStatusValue = "";
                break;
        }
    }

    private void updateIssueTypeValue() {
        // The same mapping for the source filter, for example "湖长巡查" gives "15". Unmatched text
        // clears the filter.
        switch (issueTypeView.getText().toString()) {
            case "微信公众号上报":
                issueTypeValue = "10";
                break;
            case "河长巡查":
                issueTypeValue = "0";
                break;
            case "湖长巡查":
                issueTypeValue = "15";
                break;
            case "随手拍":
                issueTypeValue = "1";
                break;
            case "智慧萧山上报":
                issueTypeValue = "8";
                break;
            case "五水共治微信公众号上报":
                issueTypeValue = "11";
                break;
            case "钉钉上报":
                issueTypeValue = "13";
                break;
            case "全部":
                issueTypeValue = "";
                break;
            case "投诉来源(全部)":
                issueTypeValue = "";
                break;
            default:
                issueTypeValue = "";
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The search button re-applies the current labels and reloads from page 1.
            case R.id.tv_search:
                search();
                break;
            case R.id.tv_taskStatus:
                showPopup("taskStatus", getTaskStatusOptions());
                break;
            case R.id.tv_issueType:
                showPopup("issueType", getIssueTypeOptions());
                break;
        }
    }

    @Override
    public void onComplainClick(ComplainBean.RowsBean complainBean) {
        Intent intent = new Intent(HandleQuestionNewActivity.this, MyHandledComplainDetailActivity.class);
        // The row object is passed whole as the "complain" extra, and "handle" carries the fixed
        // label "问题处理".
        intent.putExtra("complain", complainBean);
        intent.putExtra("handle", "问题处理");
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here balances the register call in onCreate, before the activity is torn
        // down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs after onCreate and after returning from the detail or navigation screens. Each
        // time, it drops the loaded pages and reloads page 1 with the filters last applied.
        pageNumber = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadData();
    }
}
