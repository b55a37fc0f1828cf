/*
 * Shows the user's supervision orders as a paged list fetched by POST, filtered by a supervise
 * type and a handling status that are picked from drop-down popups. Resuming the screen, pulling
 * to refresh and choosing a filter all call refresh, which restarts from page 1 and calls
 * loadData. Load-more raises page and calls loadData. Each request captures loadGeneration, so its
 * callback drops any answer that arrives after a newer refresh. A failed page is rolled back so
 * the next load-more asks for it again, and tapping a row opens its detail screen.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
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
 * 我的督办单列表页
 */
public class SupervisoryListActivity extends AppCompatActivity implements View.OnClickListener {

    private final String TAG = "SupervisoryList";
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SupervisoryListAdapter adapter;
    /**
     * One-based page number sent to the server. It is raised before a load-more request and
     * lowered again when that request fails.
     */
    private int page = 1;
    /**
     * Raised by each reload from page 1, so that an answer to a request sent before it is ignored.
     */
    private int loadGeneration = 0;
    /**
     * Page size sent to the server. It is also the threshold for spotting the last page: a reply
     * with fewer rows ends load-more.
     */
    private int rows = 15;
    private TextView superviseTypeView;
    private TextView selectStatusView;

    /**
     * Empty means no type filter. Otherwise it holds the index of the chosen label in
     * getSuperviseTypes as text, e.g. "人大监督" at index 5 is sent as "5".
     */
    private String inspectionType = "";//督办类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervisory_list);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 with the current filters each time the screen becomes visible,
        // including on return from the detail screen.
        refresh();
    }

    private void initViews() {
        ImageView ivBack = findViewById(R.id.img_toolbar_back);
        ivBack.setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.tv_toolbar_title);
        tvTitle.setText("我的督办单");

        superviseTypeView = findViewById(R.id.tv_supervise_type);
        superviseTypeView.setOnClickListener(this);
        selectStatusView = findViewById(R.id.tv_select_status);
        selectStatusView.setOnClickListener(this);

        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SupervisoryListAdapter();
        recyclerView.setAdapter(adapter);

        //列表item点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The outer adapter is used to read the tapped row, which is passed to the detail
                // screen under the key "rowsBean".
                SupervisoryListBean.RowsBean rowsBean = (SupervisoryListBean.RowsBean) SupervisoryListActivity.this.adapter.getItem(position);
                //跳转详情页
                Intent intent = new Intent(SupervisoryListActivity.this, SupervisoryListDetailActivity.class);
                intent.putExtra("rowsBean", rowsBean);
                startActivity(intent);
            }
        });

        //加载更多
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raised before the request so loadData asks for the next page. The failure paths
                // in the callback lower it again.
                page++;
                loadData();
            }
        }, recyclerView);

        //刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    /**
     * The order matters. The generation is raised before loadData so older in-flight callbacks no
     * longer match. The data is cleared first so the first page's addData starts from an empty
     * list.
     */
    private void refresh() {
        page = 1;
        loadGeneration++;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    private void loadData() {
        // The spinner is shown only for a first-page load; load-more progress is shown by the
        // adapter's footer instead.
        if (page == 1) {
            refreshLayout.setRefreshing(true);
        }
        // Snapshot of the generation at send time, compared in both callbacks.
        final int generation = loadGeneration;

        Map<String, String> params = new HashMap<>();
        params.put("page", "" + page);
        params.put("rows", "" + rows);
        // The status filter is read back from the status TextView's label text, not from a field,
        // so that text must match a case in getStatusCode.
        String statusCode = getStatusCode();
        if (!TextUtils.isEmpty(statusCode))
            params.put("taskStatus", statusCode);
        if (!TextUtils.isEmpty(inspectionType))
            params.put("inspectionType", inspectionType);
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonQueryBeSupervisedList.action")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int i) {
                        // An answer to a request sent before the latest refresh is dropped, so it
                        // cannot append rows from an old page or old filters to the new list.
                        if (generation != loadGeneration) {
                            return;
                        }
                        parseResponse(response, i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.i(TAG, "Exception = " + e);
                        // The failure is logged even when stale, but a stale failure does not
                        // touch the spinner, page or footer.
                        if (generation != loadGeneration) {
                            return;
                        }
                        refreshLayout.setRefreshing(false);
                        // Undoes the load-more increment so a retry requests the same page; page 1
                        // is never lowered.
                        if (page > 1) {
                            page--;
                        }
                        adapter.loadMoreEnd();
                        adapter.loadMoreFail();
                        Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                    }

                    public void parseResponse(String response, int id) {
                        Log.i(TAG, "response = " + response);
                        refreshLayout.setRefreshing(false);
                        // A reply that cannot be parsed comes back as null and is handled like a
                        // failed request.
                        SupervisoryListBean listBean = AppUtils.fromJsonOrNull(response, SupervisoryListBean.class);
                        if (listBean == null) {
                            if (page > 1) {
                                page--;
                            }
                            adapter.loadMoreFail();
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if ("success".equals(listBean.getResult())) {
                            List<SupervisoryListBean.RowsBean> rows = listBean.getRows();
                            // Worked cases with rows = 15. A reply of 15 rows is appended and the
                            // footer stays ready for another page. A reply of 7 rows is appended
                            // and then loadMoreEnd stops further requests.
                            if (rows != null && rows.size() > 0) {
                                adapter.addData(rows);
                                adapter.loadMoreComplete();
                            } else {
                                // An empty first page shows "暂无数据". An empty later page adds
                                // nothing, and the size check below then ends load-more because 0
                                // < 15.
                                if (page == 1) {
                                    Toast.makeText(SupervisoryListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // A null row list neither shows a message nor ends load-more.
                            if (rows != null) {
                                if (rows.size() < SupervisoryListActivity.this.rows) {
                                    adapter.loadMoreEnd();
                                }
                            }
                        } else {
                            // A non-"success" result rolls back the page like a network failure
                            // and passes the server message to the shared error handler.
                            if (page > 1) {
                                page--;
                            }
                            adapter.loadMoreFail();
                            AppUtils.handleRequestError(SupervisoryListActivity.this, listBean.getMessage());
                        }
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                this.finish();
                break;
            case R.id.tv_supervise_type:
                // The first argument selects the branch in the popup's item handler, and the
                // anchor is the TextView whose label gets replaced.
                showOptionsPopup("superviseType", getSuperviseTypes(), superviseTypeView);
                break;
            case R.id.tv_select_status:
                showOptionsPopup("handleType", getHandleStatuses(), selectStatusView);
                break;
            default:
                break;
        }
    }

    public List<String> getSuperviseTypes() {
        List<String> list = new ArrayList<>();
        list.add("全部");
        list.add("投诉问题处理");
        list.add("巡查工作开展");
        list.add("重点项目推进");
        list.add("综合工作考核");
        list.add("人大监督");
        list.add("今日聚焦");
        list.add("任务转发");
        list.add("其他");
        return list;
    }

    // 筛选条件
    private void showOptionsPopup(String type, List<String> options, TextView anchor) {
        // A new popup and list are built on every tap and are not reused.
        View contentView = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView lvOptions = contentView.findViewById(R.id.lv_classify);
        lvOptions.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, options));

        final PopupWindow window = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Dims the activity window while the popup is open; the dismiss listener restores full
        // opacity.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);
        window.setAnimationStyle(R.style.popupWindow);
        final ColorDrawable dw = new ColorDrawable(Color.GRAY);
        window.setBackgroundDrawable(dw);
        // With a background drawable set, these flags let a touch outside the popup close it.
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.update();
        window.showAsDropDown(anchor, 0, 10);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        lvOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String s = options.get(position);
                // For status, only the label changes, and getStatusCode turns it into a code at
                // request time. Choosing "全部" writes "处理状态(全部)", which maps to no filter.
                switch (type) {
                    case "handleType":
                        if ("全部".equals(s)) {
                            anchor.setText("处理状态(全部)");
                        } else {
                            anchor.setText(s);
                        }
                        break;
                    case "superviseType":
                        if ("全部".equals(s)) {
                            anchor.setText("督办类型(全部)");
                            inspectionType = "";
                        } else {
                            anchor.setText(s);
                            // The list position is stored, so reordering getSuperviseTypes changes
                            // the codes sent to the server; position 0 ("全部") clears the filter
                            // instead.
                            inspectionType = "" + position;
                        }
                        break;
                }
                // Reloads with the new filter before the popup closes.
                refresh();
                window.dismiss();
            }
        });
    }

    /**
     * Each label except "全部" must appear verbatim in getStatusCode, or choosing it sends no status
     * filter.
     */
    public List<String> getHandleStatuses() {
        List<String> list = new ArrayList<>();
        list.add("全部");
        list.add("已督办");
        list.add("处理中");
        list.add("已处理");
        list.add("已申诉");
        list.add("已关闭");
        list.add("申诉失败");
        return list;
    }

    /**
     * Maps the status label text to a server code, e.g. "已处理" gives "3". Any text not listed falls
     * to default and returns the empty string, so loadData omits taskStatus.
     */
    private String getStatusCode() {
        String statusCode = "";
        switch (selectStatusView.getText().toString()) {
            case "全部":
            case "处理状态(全部)":
                statusCode = "";
                break;
            case "已督办":
                statusCode = "6";
                break;
            case "处理中":
                statusCode = "5";
                break;
            case "已处理":
                statusCode = "3";
                break;
            case "已申诉":
                statusCode = "7";
                break;
            case "已关闭":
                statusCode = "8";
                break;
            case "申诉失败":
                statusCode = "9";
                break;
            default:
                break;
        }
        return statusCode;
    }
}
