/*
 * Lists the current user's supervision tasks page by page, filtered by supervision type and
 * handling status chosen from drop-down popups. refreshList resets to page 1, clears the adapter
 * and calls loadList. It runs on every onResume, on pull-to-refresh and after each filter choice,
 * while the adapter's load-more callback advances page instead. loadList reads the status filter
 * back from the label text through updateHandleType, whereas the popup stores the type filter
 * directly in superviseType. Tapping a row opens MyInspectorDetailActivity with that row's bean as
 * the "rowsBean" extra.
 */
package project.jw.android.riverforpublic.activity.integral;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.SupervisoryListAdapter;
import project.jw.android.riverforpublic.bean.SupervisoryListBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 我的督查
 */
public class MyInspectorActivity extends AppCompatActivity {

    private static final String logTag = "MyInspector";

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SupervisoryListAdapter adapter;

    private TextView superviseTypeText;
    private TextView handleTypeText;

    /**
     * One-based page sent as "page". It is increased before a load-more request and decreased
     * again if that request fails.
     */
    private int page = 1;
    /**
     * Sent as "rows". A reply with fewer rows than this ends load-more.
     */
    private int pageSize = 15;
    /**
     * Empty means no type filter, and then "inspectionType" is left out of the request. Otherwise
     * it holds the selected popup position as a string.
     */
    private String superviseType = "";// 督办类型
    /**
     * Written only by updateHandleType, from the status label, just before each request; an empty
     * string means all statuses.
     */
    private String handleType;// 处理状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_inspector);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate loads nothing, so this is the first load. It also refetches page 1 every time
        // the user comes back, for example from the detail screen.
        refreshList();
    }

    private void initViews() {
        ImageView toolbarBack = (ImageView) findViewById(R.id.img_toolbar_back);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView toolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        toolbarTitle.setText("我的督查");

        superviseTypeText = (TextView) findViewById(R.id.tv_supervise_type);
        superviseTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFilterPopup("superviseType", getSuperviseTypeOptions(), superviseTypeText);
            }
        });

        handleTypeText = (TextView) findViewById(R.id.tv_select_status);
        handleTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterPopup("handleType", getHandleStatusOptions(), handleTypeText);
            }
        });

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SupervisoryListAdapter();
        recyclerView.setAdapter(adapter);
        // Shown by the adapter whenever it holds no rows, for example after refreshList clears it.
        adapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view_collection, null));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SupervisoryListBean.RowsBean rowsBean = (SupervisoryListBean.RowsBean) MyInspectorActivity.this.adapter.getItem(position);
                Intent intent = new Intent(MyInspectorActivity.this, MyInspectorDetailActivity.class);
                intent.putExtra("rowsBean", rowsBean);
                startActivity(intent);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incrementing first makes loadList request the next page; a failure in loadList
                // rolls the increment back.
                page++;
                loadList();
            }
        }, recyclerView);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });

    }

    private void refreshList() {
        page = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadList();
    }

    private void loadList() {
        // Must run first so the request carries the status that the label currently shows.
        updateHandleType();

        // Only page 1 shows the pull spinner; later pages rely on the adapter's load-more footer.
        if (page == 1) {
            refreshLayout.setRefreshing(true);
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("taskStatus", handleType);
        paramsMap.put("page", "" + page);
        paramsMap.put("rows", "" + pageSize);
        if (!TextUtils.isEmpty(superviseType)) {
            paramsMap.put("inspectionType", superviseType);
        }
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonQueryMySupervisionList.action")
                .params(paramsMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(logTag, " = " + response);
                        refreshLayout.setRefreshing(false);
                        SupervisoryListBean supervisoryListBean = new Gson().fromJson(response, SupervisoryListBean.class);
                        if ("success".equals(supervisoryListBean.getResult())) {
                            List<SupervisoryListBean.RowsBean> rows = supervisoryListBean.getRows();
                            // A page with no rows shows the "no data" toast only on page 1. An
                            // empty later page just ends loading through the check below.
                            if (rows != null && rows.size() > 0) {
                                adapter.addData(rows);
                                adapter.loadMoreComplete();
                            } else {
                                if (page == 1) {
                                    Toast.makeText(MyInspectorActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                                }
                            }

                            // With pageSize 15, a reply with 7 rows, or with none, calls
                            // loadMoreEnd. A full 15 rows leaves load-more open for another page.
                            if (rows != null && rows.size() < pageSize) {
                                adapter.loadMoreEnd();
                            }
                        } else {
                            // Undoes the increment from onLoadMoreRequested so a retry asks for
                            // the same page; page never drops below 1.
                            if (page > 1) {
                                page--;
                            }
                            adapter.loadMoreFail();
                            AppUtils.handleRequestError(MyInspectorActivity.this, supervisoryListBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(logTag, "Exception = " + e);
                        refreshLayout.setRefreshing(false);
                        if (page > 1) {
                            page--;
                        }
                        adapter.loadMoreFail();
                        Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 处理状态
     */
    public List<String> getHandleStatusOptions() {
        // These labels are written into the status text view, and updateHandleType maps that text
        // to a code, so each label here must match one of its cases exactly.
        List<String> statusList = new ArrayList<>();
        statusList.add("全部");
        statusList.add("已督办");
        statusList.add("处理中");
        statusList.add("已处理");
        statusList.add("已申诉");
        statusList.add("已关闭");
        statusList.add("申诉失败");
        return statusList;
    }

    private void updateHandleType() {
        String type = handleTypeText.getText().toString();
        // Maps the label to a status code. Both the list entry "全部" and the label "处理状态(全部)" set
        // by the popup clear the filter, and text that matches no case leaves handleType as it
        // was.
        switch (type) {
            case "全部":
            case "处理状态(全部)":
                handleType = "";
                break;
            case "已督办":
                handleType = "6";
                break;
            case "处理中":
                handleType = "5";
                break;
            case "已处理":
                handleType = "3";
                break;
            case "已申诉":
                handleType = "7";
                break;
            case "已关闭":
                handleType = "8";
                break;
            case "申诉失败":
                handleType = "9";
                break;
            default:
                break;
        }
    }

    /**
     * 督办类型
     */
    public List<String> getSuperviseTypeOptions() {
        // The order is significant because the popup sends the position as "inspectionType". For
        // example, "投诉问题处理" at index 1 sends "1" and "其他" at index 8 sends "8", while "全部" at
        // index 0 sends no filter.
        List<String> sourceList = new ArrayList<>();
        sourceList.add("全部");
        sourceList.add("投诉问题处理");
        sourceList.add("巡查工作开展");
        sourceList.add("重点项目推进");
        sourceList.add("综合工作考核");
        sourceList.add("人大监督");
        sourceList.add("今日聚焦");
        sourceList.add("任务转发");
        sourceList.add("其他");
        return sourceList;
    }

    private void showFilterPopup(final String filterType, final List<String> list, final TextView view) {
        View popupView = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView listView = (ListView) popupView.findViewById(R.id.lv_classify);

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, list);
        listView.setAdapter(arrayAdapter);

        // Full width, with height wrapping the list; it drops down 10 pixels below the tapped
        // label.
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置背景变暗
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the activity window to 80% alpha while the popup is open; the dismiss listener
        // below sets it back to 1.0.
        params.alpha = 0.80f;
        getWindow().setAttributes(params);

        // 设置动画
        popupWindow.setAnimationStyle(R.style.popupWindow);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        // A focusable, outside-touchable popup with a background drawable can be closed by an
        // outside tap or by Back. Each way goes through onDismiss, so the dimming is always
        // undone.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(view, 0, 10);

        // 添加pop窗口关闭事件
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
            public void onItemClick(AdapterView<?> parent, View view2, int position, long id) {
                // A status choice only changes the label text, and updateHandleType turns that
                // text into a code later. A type choice stores its list position in superviseType
                // directly.
                String selectedType = list.get(position);
                switch (filterType) {
                    case "handleType":
                        if ("全部".equals(selectedType)) {
                            view.setText("处理状态(全部)");
                        } else {
                            view.setText(selectedType);
                        }
                        break;
                    case "superviseType":
                        if ("全部".equals(selectedType)) {
                            view.setText("督办类型(全部)");
                            superviseType = "";
                        } else {
                            view.setText(selectedType);
                            superviseType = "" + position;
                        }
                        break;
                    default:
                        break;
                }
                // Reloads page 1 with the new filter, then closes the popup, which restores the
                // window alpha.
                refreshList();
                popupWindow.dismiss();
            }
        });
    }
}
