/*
 * Shows a paged list of supervision orders from the server, and a tapped row opens the detail
 * screen with that row's steeringId. Type and status filters are picked from popup lists. The
 * chosen label is written into the filter TextView, then turned into a code and sent as a query
 * parameter only when it is not empty. Resume, pull-to-refresh, the search icon and a popup pick
 * all reset to page 1, clear the adapter and start a new request generation, so late responses for
 * an older list are dropped. Load-more raises pageIndex and appends rows, and any failure lowers
 * it again so the same page is requested next time.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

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
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.CopySupervisionListAdapter;
import project.jw.android.riverforpublic.bean.CopySupervisionListBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class MySupervisoryOrderListActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView typeView;  //分类
    private TextView statusView;  //状态
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CopySupervisionListAdapter adapter;
    private final String logTag = "MySupervisoryOrder";
    /**
     * One-based page number sent as "page"; raised before each load-more request and lowered again
     * when that request fails.
     */
    private int pageIndex = 1;
    /**
     * Sent as "rows"; a returned page with fewer rows than this tells the adapter there is nothing
     * more to load.
     */
    private int pageSize = 15;
    /**
     * Server code from typeLabelToCode; while empty, no "steering.listType" parameter is sent, so
     * all types are listed.
     */
    private String listTypeFilter = "";
    /**
     * Server code from statusLabelToCode; while empty, no "steering.listStatus" parameter is sent.
     */
    private String listStatusFilter = "";
    /**
     * Bumped each time a page-1 load starts, so responses from earlier lists are ignored.
     */
    private int requestGeneration = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_supervisory_order_list);
        initViews();
    }

    private void initViews() {
        ImageView imgBack = (ImageView) findViewById(R.id.img_toolbar_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView toolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        toolbarTitle.setText("我的督办单");

        typeView = (TextView) findViewById(R.id.tv_type);
        typeView.setOnClickListener(this);

        statusView = (TextView) findViewById(R.id.tv_status);
        statusView.setOnClickListener(this);

        ImageView searchIcon = (ImageView) findViewById(R.id.img_search);
        searchIcon.setOnClickListener(this);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CopySupervisionListAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter is filled only with RowsBean lists in onResponse, so this cast
                // matches what it holds.
                CopySupervisionListBean.RowsBean item = (CopySupervisionListBean.RowsBean) MySupervisoryOrderListActivity.
                        this.adapter.getItem(position);
                int copyId = item.getSteeringId();
                Intent intent = new Intent(MySupervisoryOrderListActivity.this, MySupervisoryOrderDetailActivity.class);
                intent.putExtra("steeringId", copyId);
                startActivity(intent);
            }
        });

        // Load-more only raises the page number, and loadData sends it with the current filters
        // and appends the results.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageIndex++;
                loadData();
            }
        }, recyclerView);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                reloadData();
            }
        });
    }

    /**
     * The rows are cleared before the request, so the new page 1 replaces the list instead of
     * being appended to old rows.
     */
    private void reloadData() {
        pageIndex = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    private void loadData() {
        // Only page-1 loads start a new generation. Load-more pages keep the current one and are
        // still accepted, but a newer page-1 load makes them stale. Example: page 3 is in flight
        // with generation 4, the user picks a filter, generation becomes 5, and the page-3
        // response carrying 4 is ignored.
        if (pageIndex == 1) {
            requestGeneration++;
            refreshLayout.setRefreshing(true);
        }
        // Captured for the callbacks, which compare it with the field to tell stale responses from
        // current ones.
        final int generation = requestGeneration;
        Map<String, String> params = new HashMap<>();
        params.put("page", pageIndex + "");
        params.put("rows", pageSize + "");
        if (!TextUtils.isEmpty(listTypeFilter)) {
            params.put("steering.listType", listTypeFilter);
        }
        if (!TextUtils.isEmpty(listStatusFilter)) {
            params.put("steering.listStatus", listStatusFilter);
        }
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "steeringAction!eachJsonQueryListForCopyReportCount.action")
                .params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(logTag, "loadData() onError:", e);
                // A stale error changes nothing, neither the spinner nor pageIndex, since a newer
                // load now owns them.
                if (generation != requestGeneration) {
                    return;
                }
                refreshLayout.setRefreshing(false);
                // Undoes the increment made by onLoadMoreRequested, so the next scroll asks for
                // the same page again; page 1 is never lowered to 0.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                adapter.loadMoreEnd();
                adapter.loadMoreFail();
                Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                if (generation != requestGeneration) {
                    return;
                }
                refreshLayout.setRefreshing(false);
                Gson gson = new Gson();
                CopySupervisionListBean bean = gson.fromJson(response, CopySupervisionListBean.class);
                // Any result other than "success" goes to the failure branch, and the server's
                // message is handed to AppUtils.handleRequestError.
                if ("success".equals(bean.getResult())) {
                    List<CopySupervisionListBean.RowsBean> list = bean.getRows();
                    if (list != null && list.size() > 0) {
                        adapter.addData(list);
                        adapter.loadMoreComplete();
                    } else {
                        // An empty result on page 1 means the filter matched nothing. On later
                        // pages an empty result needs no toast, because the size check below ends
                        // load-more.
                        if (pageIndex == 1) {
                            Toast.makeText(MySupervisoryOrderListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Example with pageSize 15: 15 rows means another page may exist; 7 rows or 0
                    // rows calls loadMoreEnd. A null list triggers neither this check nor
                    // loadMoreComplete.
                    if (list != null && list.size() < pageSize) {
                        adapter.loadMoreEnd();
                    }
                } else {
                    // A server-side failure rolls the page back just as a network error does, so
                    // the page is retried.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    adapter.loadMoreFail();
                    AppUtils.handleRequestError(MySupervisoryOrderListActivity.this, bean.getMessage());
                }
            }
        });
    }

    /**
     * Maps a label from getTypeOptions to the server's listType code, for example "重点项目推进" to "2".
     * The "all" label and any text not listed give "", which sends no filter, so these strings
     * must match getTypeOptions exactly.
     */
    private String typeLabelToCode(String label) {
        String code = "";
        switch (label) {
            case "督导类型(全部)":
                code = "";
                break;
            case "投诉问题处理":
                code = "0";
                break;
            case "巡查工作开展":
                code = "1";
                break;
            case "重点项目推进":
                code = "2";
                break;
            case "综合工作考核":
                code = "3";
                break;
            case "人大监督":
                code = "4";
                break;
            case "今日聚焦":
                code = "5";
                break;
            case "任务转发":
                code = "6";
                break;
        }
        return code;
    }

    /**
     * Maps a label from getStatusOptions to the listStatus code, for example "待处理" to "1". The
     * "all" label and unknown text give "", which means no status filter.
     */
    private String statusLabelToCode(String label) {
        String code = "";
        switch (label) {
            case "处理状态(全部)":
                code = "";
                break;
            case "待接收":
                code = "0";
                break;
            case "待处理":
                code = "1";
                break;
            case "已处理":
                code = "2";
                break;
        }
        return code;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate as well as when coming back from the detail screen, so the
        // first load happens here and the list is refetched from page 1 on every return.
        pageIndex = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    @Override
    public void onClick(View v) {
        // The type and status views open their option popups; the search icon applies whatever
        // labels they currently show.
        switch (v.getId()) {
            case R.id.tv_status:
                showOptionPopup(getStatusOptions(), statusView);
                break;
            case R.id.img_search:
                applyFilter();
                break;
            case R.id.tv_type:
                showOptionPopup(getTypeOptions(), typeView);
                break;
        }
    }

    private void applyFilter() {
        // The filters are read from the displayed label text, not stored separately, so a popup
        // pick must set the text before this runs.
        listTypeFilter = typeLabelToCode(typeView.getText().toString());
        listStatusFilter = statusLabelToCode(statusView.getText().toString());

        pageIndex = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    private void showOptionPopup(final List<String> options, final TextView anchor) {
        // Each call builds a new popup and a new adapter over the given options; both filters
        // share the same layout.
        View contentView = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView lvClassify = (ListView) contentView.findViewById(R.id.lv_classify);
        lvClassify.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, options));

        final PopupWindow popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        // The window is dimmed to 0.8 alpha while the popup is open, and the dismiss listener
        // below restores it to 1.0.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);

        popupWindow.setAnimationStyle(R.style.popupWindow);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        // Focusable and outside-touchable let a tap outside close the popup, and that close also
        // runs the dismiss listener that restores the alpha.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(anchor);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        lvClassify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The anchor text is set before applyFilter because applyFilter reads the filters
                // back from the two TextViews.
                String selected = options.get(position);
                anchor.setText(selected);
                applyFilter();
                popupWindow.dismiss();
            }
        });
    }

    /**
     * The first entry is the "all" label, which typeLabelToCode maps to an empty code; the other
     * labels each have a numeric code there.
     */
    private List<String> getTypeOptions() {
        List<String> options = new ArrayList<>();
        options.add("督导类型(全部)");
        options.add("投诉问题处理");
        options.add("巡查工作开展");
        options.add("重点项目推进");
        options.add("综合工作考核");
        options.add("人大监督");
        options.add("今日聚焦");
        options.add("任务转发");
        return options;
    }

    /**
     * The labels are listed in the same order as their codes in statusLabelToCode, from "all"
     * through "已处理".
     */
    private List<String> getStatusOptions() {
        List<String> options = new ArrayList<>();
        options.add("处理状态(全部)");
        options.add("待接收");
        options.add("待处理");
        options.add("已处理");
        return options;
    }

}
