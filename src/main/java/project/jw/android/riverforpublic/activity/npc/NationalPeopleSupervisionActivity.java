/*
 * Acts as the hub screen for people's-congress duties: four navigation tiles open other screens,
 * and a paged complaint list can be filtered by handling status and by source. initListView sets
 * up the list and loads page 1, and each load-more request raises pageNumber before calling
 * loadComplains. A choice in a filter popup only changes a label's text; pressing search turns
 * both labels into request codes through syncTaskStatusFilter and syncIssueTypeFilter, then clears
 * the list and reloads from page 1. Pull-to-refresh resets both labels and codes. The response
 * handler appends rows, ends load-more once the server's total is reached, and steps pageNumber
 * back when a request fails.
 */
package project.jw.android.riverforpublic.activity.npc;

import android.content.Intent;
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
import android.widget.LinearLayout;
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

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.HandledComplainDetailActivity;
import project.jw.android.riverforpublic.activity.HandlingComplainDetailActivity;
import project.jw.android.riverforpublic.activity.master.InspectRiverListActivity;
import project.jw.android.riverforpublic.adapter.AllComplainAdapter;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 人大履职页面
 */
public class NationalPeopleSupervisionActivity extends AppCompatActivity implements View.OnClickListener, AllComplainAdapter.OnComplainClickListener {

    /**
     * Each of the four tiles starts its own activity from onClick and leaves this screen open
     * underneath.
     */
    private LinearLayout supervisionLayout; //四个导航栏目
    private LinearLayout inspectionLayout;
    private LinearLayout complainLayout;
    private LinearLayout rankingLayout;

    /**
     * The text of these labels is the filter state: the popup writes the text, and the sync
     * methods read it back when search is pressed.
     */
    private TextView taskStatusText; //工单状态
    private TextView issueTypeText; //投诉来源
    private ImageView searchIcon; //搜索按钮

    /**
     * These stay null until the first search or refresh; TextUtils.isEmpty treats null and "" the
     * same, so in both cases the parameter is left out of the request.
     */
    private String taskStatusFilter; //工单状态筛选条件编码
    private String issueTypeFilter; //投诉来源筛选条件编码

    /**
     * The filter popups are shown below this bar.
     */
    private LinearLayout searchLayout; //包裹筛选栏的父容器，用作弹窗的锚点
    private SwipeRefreshLayout refreshLayout; //包裹recycleView的下拉刷新容器
    private RecyclerView recyclerView;
    private AllComplainAdapter adapter;

    /**
     * The same list is handed to the adapter; clearing goes through adapter.getData() and new rows
     * arrive through adapter.addData.
     */
    private List<ComplainBean.RowsBean> complainList = new ArrayList<>(); //列表数据

    /**
     * Load-more raises it by 1, a failed request lowers it again, and a reset or search sets it
     * back to 1.
     */
    private int pageNumber = 1; //当前加载的页数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_national_people_supervision);

        TextView title = (TextView) findViewById(R.id.tv_toolbar_title);
        title.setText("人大履职");

        ImageView back = (ImageView) findViewById(R.id.img_toolbar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initNavigation();
        initListView();
    }

    private void initNavigation() {
        supervisionLayout = (LinearLayout) findViewById(R.id.ll_npc_supervision);
        inspectionLayout = (LinearLayout) findViewById(R.id.ll_npc_inspection);
        complainLayout = (LinearLayout) findViewById(R.id.ll_npc_complain);
        rankingLayout = (LinearLayout) findViewById(R.id.ll_npc_ranking);
        supervisionLayout.setOnClickListener(this);
        inspectionLayout.setOnClickListener(this);
        complainLayout.setOnClickListener(this);
        rankingLayout.setOnClickListener(this);
    }

    private void initListView() {
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        taskStatusText = (TextView) findViewById(R.id.tv_taskStatus);
        issueTypeText = (TextView) findViewById(R.id.tv_issueType);
        searchIcon = (ImageView) findViewById(R.id.img_search);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        taskStatusText.setOnClickListener(this);
        issueTypeText.setOnClickListener(this);
        searchIcon.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);

        //显示刷新动画，随后开始网络加载
        refreshLayout.setRefreshing(true);

        // The spinner was started just above for the first load; the response handler stops it
        // only when pageNumber is 1.
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetList(); //重置筛选条件并重新加载
            }
        });

        recyclerView.addItemDecoration(
                new MyDecoration(this, LinearLayoutManager.VERTICAL));

        //加载所有投诉，只区分状态和类型
        adapter = new AllComplainAdapter(complainList);

        recyclerView.setAdapter(adapter);
        adapter.setOnComplainClickListener(this); //点击事件处理交给activity

        // Bound to recyclerView, this fires when the list is scrolled to the bottom. For example,
        // after page 1 it raises pageNumber to 2 and requests the next 10 rows.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNumber++;
                loadComplains();
            }
        }, recyclerView);

        // The first load runs with both filters still null, so the server returns every complaint.
        loadComplains();
    }

    /**
     * 重置列表页面并请求数据
     */
    private void resetList() {
        // resetList clears the labels, the codes and the loaded rows before requesting page 1, so
        // the fresh results are not appended to the old ones.
        refreshLayout.setRefreshing(true);

        taskStatusText.setText("处理状态(全部)");
        issueTypeText.setText("投诉来源(全部)");
        taskStatusFilter = "";
        issueTypeFilter = "";

        pageNumber = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadComplains();
    }

    private void loadComplains() {
        // The page size is fixed at 10 rows per request.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("page", "" + pageNumber);
        paramsMap.put("rows", "10");
        // A filter parameter is added only when its code is non-empty, so "全部" sends no
        // task.taskStatus or task.issueType at all.
        if (!TextUtils.isEmpty(taskStatusFilter)) {
            paramsMap.put("task.taskStatus", taskStatusFilter);
        }
        if (!TextUtils.isEmpty(issueTypeFilter)) {
            paramsMap.put("task.issueType", issueTypeFilter);
        }
        PostFormBuilder builder = OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "commonAction!commonJsonQueryTaskList0725.action");
        builder.params(paramsMap).build().execute(new StringCallback() {
            @Override
            public void onResponse(String o, int id) {
                handleResponse(o, id);
            }

            public void handleResponse(String response, int id) {
                ComplainBean complainBean = new Gson().fromJson(response, ComplainBean.class);
                // Here the match on "success" ignores case.
                if ("success".equalsIgnoreCase(complainBean.getResult())) {
                    List<ComplainBean.RowsBean> rows = complainBean.getRows();
                    // An empty page shows "暂无数据" only on page 1; an empty later page just falls
                    // through to the load-more bookkeeping.
                    if (rows == null || rows.size() == 0) {
                        // 如果加载的页数是第一页，显示暂无数据
                        if (pageNumber == 1)
                            Toast.makeText(NationalPeopleSupervisionActivity.this,
                                    "暂无数据", Toast.LENGTH_SHORT).show();
                    } else { // 如果加载到了数据，就在当前页追加
                        // New rows are appended after those already loaded.
                        adapter.addData(rows);
                    }
                    // 数据加载完之后，需要调用这个方法，否则加载更多图标一直显示
                    adapter.loadMoreComplete();
                    // Once the loaded count reaches the server total, load-more is closed. For
                    // example, with a total of 23, pages of 10, 10 and 3 give 23 >= 23, so
                    // loadMoreEnd stops any further requests.
                    if (adapter.getData().size() >= complainBean.getTotal()) {
                        adapter.loadMoreEnd();
                    }
                } else {
                    // On a server error a later page is stepped back so that the load-more retry
                    // asks for the same page again.
                    if (pageNumber > 1)
                        pageNumber--;
                    adapter.loadMoreFail();
                    AppUtils.handleRequestError(NationalPeopleSupervisionActivity.this, complainBean.getMessage());
                }

                // After a failed page 2 the step-back leaves pageNumber at 1, so the spinner is
                // stopped in that case as well.
                if (pageNumber == 1) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(NationalPeopleSupervisionActivity.this, "连接服务器超时",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(NationalPeopleSupervisionActivity.this, "数据加载失败",
                            Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

                // After a network error a later page is stepped back and load-more is failed, so
                // its retry asks for the same page.
                refreshLayout.setRefreshing(false); // 请求出错，停止刷新动画
                if (pageNumber > 1)
                    pageNumber--;
                adapter.loadMoreFail();
            }
        });
    }

    /**
     * 显示筛选条件的弹窗
     *
     * @param classifiers 带筛选的条件选项列表
     */
    private void showFilterPopup(final String filterKey, final List<String> classifiers) {
        //加载布局文件
        View view = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        // The popup lists the given option strings in order, one row each.
        ListView listView = (ListView) view.findViewById(R.id.lv_classify);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, classifiers));
        //新建弹窗
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); //宽和高

        //设置背景颜色
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The whole window is set to 0.8 opacity while the popup is open, and the dismiss listener
        // restores it to 1.0.
        lp.alpha = 0.8f;//透明度
        getWindow().setAttributes(lp);
        popupWindow.setAnimationStyle(R.style.popupWindow);
        ColorDrawable dw = new ColorDrawable(0xFF888888);
        popupWindow.setBackgroundDrawable(dw);
        //设置可以获取焦点
        popupWindow.setFocusable(true);
        //点击区域外消失
        popupWindow.setOutsideTouchable(true);
        //刷新
        popupWindow.update();

        // The popup drops down below the filter bar.
        popupWindow.showAsDropDown(searchLayout);

        //添加pop窗口关闭事件的监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;//透明度
                getWindow().setAttributes(lp);
            }
        });
        //为列表设置点击监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen option only changes the label text, and "全部" becomes the full
                // placeholder label; no request is sent until search is pressed.
                String classify = classifiers.get(position);
                if ("taskStatus".equals(filterKey)) {
                    if ("全部".equals(classify)) {
                        taskStatusText.setText("处理状态(全部)");
                    } else {
                        taskStatusText.setText(classify);
                    }
                } else if ("issueType".equals(filterKey)) {
                    if ("全部".equals(classify)) {
                        issueTypeText.setText("投诉来源(全部)");
                    } else {
                        issueTypeText.setText(classify);
                    }
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * The first entry "全部" means no status filter; every entry must match a case in
     * syncTaskStatusFilter.
     */
    public List<String> taskStatusOptions() {
        List<String> list = new ArrayList<>();
        list.add("全部");
        list.add("处理中");
        list.add("已处理");
        return list;
    }

    /**
     * Each label must match a case in syncIssueTypeFilter exactly, or the request falls back to no
     * source filter.
     */
    public List<String> issueTypeOptions() {
        List<String> list = new ArrayList<>();
        list.add("全部");
        list.add("随手拍");
        list.add("智慧萧山上报");
        list.add("微信公众号上报");
        list.add("五水共治微信公众号上报");
        list.add("钉钉上报");
        return list;
    }

    /**
     * 将当前textView的文字转换到对应表的value字段上，用于发起请求
     */
    private void syncTaskStatusFilter() {
        // The label text is turned into a code, and both "全部" and the placeholder give an empty
        // code. For example, "处理中" gives "5" and "已处理" gives "3".
        String taskStatus = taskStatusText.getText().toString();
        switch (taskStatus) {
            case "全部":
                taskStatusFilter = "";
                break;
            case "处理中":
                taskStatusFilter = "5";
                break;
            case "已处理":
                taskStatusFilter = "3";
                break;
            case "处理状态(全部)":
                taskStatusFilter = "";
                break;
            default:
                taskStatusFilter = ""; //没匹配到，说明是不正确的情况，按全部请求
        }
    }

    /**
     * 将当前textView的文字转换到对应表的value上，用于发起请求
     */
    private void syncIssueTypeFilter() {
        // For example, "随手拍" gives "1" and "钉钉上报" gives "13"; any unmatched text gives an empty
        // code.
        String issueType = issueTypeText.getText().toString();
        switch (issueType) {
            case "全部":
                issueTypeFilter = "";
                break;
            case "随手拍":
                issueTypeFilter = "1"; // 随手拍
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
                issueTypeFilter = ""; //没匹配到，说明是不正确的情况，按全部请求
        }
    }

    private void onSearchClick() {
        // Both codes are refreshed from the labels before the list is cleared and page 1 is
        // requested; the order of the two calls does not matter.
        syncIssueTypeFilter();
        syncTaskStatusFilter();

        refreshLayout.setRefreshing(true);
        pageNumber = 1;
        // The old rows are cleared first so page 1 replaces them rather than being appended.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadComplains();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_taskStatus:
                showFilterPopup("taskStatus", taskStatusOptions());
                break;
            case R.id.img_search:
                onSearchClick();
                break;
            case R.id.tv_issueType:
                showFilterPopup("issueType", issueTypeOptions());
                break;
            case R.id.ll_npc_supervision:
                Intent intent1 = new Intent(this, MySupervisionActivity.class);
                startActivity(intent1);
                break;
            case R.id.ll_npc_inspection:
                Intent intent2 = new Intent(this, InspectRiverListActivity.class);
                startActivity(intent2);
                break;
            case R.id.ll_npc_complain:
                Intent intent3 = new Intent(this, ComplainForNPCActivity.class);
                startActivity(intent3);
                break;
            case R.id.ll_npc_ranking:
                Intent intent4 = new Intent(this, RankingForNPCActivity.class);
                startActivity(intent4);
                break;
            default:
                break;
        }
    }

    /**
     * 投诉列表回调，监听每个列表项的点击事件
     *
     * @param complain
     */
    @Override
    public void onComplainClick(ComplainBean.RowsBean complain) {
        Intent intent;
        // Only the exact status text "已处理" opens the handled-detail screen; every other status
        // opens the in-progress screen.
        if (complain.getTaskStatus().equals("已处理")) {
            intent = new Intent(this, HandledComplainDetailActivity.class);
        } else {
            intent = new Intent(this, HandlingComplainDetailActivity.class);
        }
        // The tapped row is passed to the detail screen under the key "complain".
        intent.putExtra("complain", complain);
        startActivity(intent);
    }
}
