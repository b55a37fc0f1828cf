/*
 * Shows the signed-in employee a paged list of inspection-way applications to approve, filtered by
 * approval status and river name, and loaded from the server in pages of 15. Resume,
 * pull-to-refresh, each edit of the name field, the search button and a status choice all go
 * through reloadData. reloadData cancels any request tagged "loadData", resets to page 1, clears
 * the adapter and asks for the first page again. The adapter's load-more callback moves page
 * forward, and loadInspectList appends each response to the adapter. Tapping a row opens the
 * approval screen for pending items, or the detail screen for any other status.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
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
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.master.InspectWayApplyDetailActivity;
import project.jw.android.riverforpublic.adapter.InspectWayCheckAdapter;
import project.jw.android.riverforpublic.bean.InspectWayApplyListBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * @description 巡查方式列表
 */

public class InspectWayCheckListActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String logTag = "InspectWayCheck";

    private EditText waterNameEdit; // 河道名称
    /**
     * The label shown here also holds the filter state: updateAuditStatusFilter reads it back into
     * auditStatus before each request.
     */
    private TextView auditStatusView;   // 审批状态

    private ImageView searchButton;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private InspectWayCheckAdapter adapter;

    // 分页请求参数
    private int page = 1;
    /**
     * Also used to detect the last page. A response with exactly 15 rows keeps load-more on, while
     * 7 rows ends it. A final page of exactly 15 therefore costs one extra request that returns no
     * rows.
     */
    private int pageSize = 15;
    /**
     * "" asks for all statuses, "1" for pending and "2" for approved, as mapped in
     * updateAuditStatusFilter.
     */
    private String auditStatus = ""; // 审批状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_way_check_list);
        // No request is made here; the first load comes from onResume, which runs after onCreate.
        initViews();
    }

    private void initViews() {

        TextView toolbarTitleView = (TextView) findViewById(R.id.tv_toolbar_title);
        toolbarTitleView.setText("巡查方式审批");
        findViewById(R.id.img_toolbar_back).setOnClickListener(this);

        auditStatusView = (TextView) findViewById(R.id.tv_auditStatus);
        auditStatusView.setOnClickListener(this);

        waterNameEdit = (EditText) findViewById(R.id.et_waterName);
        // The watcher reloads on every character typed, and each reload cancels the previous
        // in-flight request.
        addSearchWatcher();

        searchButton = (ImageView) findViewById(R.id.img_search);
        searchButton.setOnClickListener(this);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InspectWayCheckAdapter();
        recyclerView.setAdapter(adapter);
        // reloadData turns the empty view off while a reload runs, and only an empty first page
        // turns it back on, so it does not appear over a list that is still loading.
        adapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view_collection, null));
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新数据
                reloadData();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advanced before the request is sent; onError steps it back if the request fails
                // without being cancelled.
                page++;
                loadInspectList();
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the activity's adapter field, which is the same object passed in as
                // the parameter.
                InspectWayApplyListBean.DataBean.ListBean applyBean =
                        InspectWayCheckListActivity.this.adapter.getData().get(position);
                // "1" is the pending code, the same value the "待审批" filter sends.
                if ("1".equals(applyBean.getAuditStatus())) {
                    // 待审批，进入审批界面
                    startActivity(new Intent(InspectWayCheckListActivity.this, InspectWayCheckDetailActivity.class)
                            .putExtra("data", applyBean));
                } else {
                    // 已审批，进入查看详情界面
                    startActivity(new Intent(InspectWayCheckListActivity.this, InspectWayApplyDetailActivity.class)
                            .putExtra("data", applyBean));
                }
            }
        });
    }

    /**
     * Cancelling first keeps a stale response from being appended to the freshly cleared list. The
     * notify call drops the old rows from the RecyclerView before page 1 is requested again.
     */
    private void reloadData() {
        OkHttpUtils.getInstance().cancelTag("loadData");
        page = 1;
        adapter.isUseEmpty(false);
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadInspectList();
    }

    // 添加河道名称输入框监测
    private void addSearchWatcher() {
        waterNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override // 如果文本变化，重新请求列表
            public void afterTextChanged(Editable s) {
                reloadData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.img_search:
                // Stays disabled until a response arrives or a failure that was not a
                // cancellation, which blocks repeated taps during a search.
                searchButton.setEnabled(false);
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(searchButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                reloadData();
                break;
            case R.id.tv_auditStatus:
                showStatusPopup(auditStatusOptions());
                break;
        }
    }

    /**
     * These strings must match the cases in updateAuditStatusFilter character for character;
     * otherwise choosing one leaves the previous filter code in place.
     */
    private List<String> auditStatusOptions() {
        List<String> list = new ArrayList<>();
        list.add("审批状态（全部）");
        list.add("待审批");
        list.add("已审批");
        return list;
    }

    /**
     * Text that matches no case, such as the layout's initial label, leaves auditStatus unchanged,
     * and it starts as "".
     */
    private void updateAuditStatusFilter() {
        switch (auditStatusView.getText().toString()) {
            case "审批状态（全部）":
                auditStatus = "";
                break;
            case "待审批":
                auditStatus = "1";
                break;
            case "已审批":
                auditStatus = "2";
                break;
        }
    }

    // 审批状态列表弹框
    private void showStatusPopup(final List<String> items) {
        View contentView = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView lvClassify = (ListView) contentView.findViewById(R.id.lv_classify);
        lvClassify.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the whole activity window to 80% opacity while the popup is showing; the dismiss
        // listener sets it back to 1.
        params.alpha = 0.8f;
        getWindow().setAttributes(params);
        popupWindow.setAnimationStyle(R.style.popupWindow); //添加动画
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        // Being focusable and touchable outside, with a background set, lets a tap outside or the
        // back key dismiss the popup, which also runs the dismiss listener that restores the
        // opacity.
        popupWindow.setFocusable(true);   //设置PopupWindow可获得焦点
        popupWindow.setOutsideTouchable(true);  //设置PopupWindow外部可触摸
        popupWindow.update();
        popupWindow.showAsDropDown(auditStatusView, 0, 10);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                InspectWayCheckListActivity.this.getWindow().setAttributes(params);
            }
        });
        lvClassify.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String traceText = items.get(position);
                // The label is set before reloadData so that updateAuditStatusFilter picks up the
                // new choice when the request is built.
                auditStatusView.setText(traceText);
                popupWindow.dismiss();
                reloadData();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first launch and on every return from the approval or detail screen, so
        // approvals made there show up in the list.
        reloadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending list request so its callback does not update views of a finished
        // activity.
        OkHttpUtils.getInstance().cancelTag("loadData");
    }

    // 加载巡查方式审批列表
    private void loadInspectList() {
        // Only the first page uses the pull-to-refresh spinner; later pages rely on the adapter's
        // load-more footer.
        if (page == 1) {
            swipeRefreshLayout.setRefreshing(true);
        }
        // Recomputed here so every request path, load-more included, sends the status currently
        // shown.
        updateAuditStatusFilter();
        String url = ApiUrls.zhihuiServerAltUrl + "ypt/phone/waterPatrolMode/lastList";
        OkHttpUtils.post().url(url)
                .addParams("employeeId", AppUtils.getEmployeeId())
                .addParams("auditStatus", auditStatus)
                .addParams("waterName", waterNameEdit.getText().toString())
                .addParams("page", "" + page)
                .addParams("rows", "" + pageSize)
                .tag("loadData")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {

                // 搜索时 button 被禁用，请求结束后恢复可用状态
                if (!searchButton.isEnabled()) {
                    searchButton.setEnabled(true);
                }

                if (page == 1) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                Gson gson = new Gson();
                InspectWayApplyListBean bean = gson.fromJson(response, InspectWayApplyListBean.class);
                // A successful response with rows is appended. A successful response with no rows,
                // or with null data, ends load-more, and on page 1 it also shows the empty view.
                // Any other result ends load-more and passes the server message to
                // handleRequestError.
                if ("success".equals(bean.getResult())) {
                    if (bean.getData() != null) {
                        List<InspectWayApplyListBean.DataBean.ListBean> data = bean.getData().getList();
                        if (data != null && data.size() > 0) {
                            adapter.addData(data);
                            // A full page keeps the load-more footer active; a short page marks
                            // the end of the list.
                            if (data.size() == pageSize) {
                                adapter.loadMoreComplete();
                            } else {
                                adapter.loadMoreEnd();
                            }
                        } else {
                            if (page == 1) {
                                adapter.isUseEmpty(true);
                                adapter.notifyDataSetChanged();
                            }
                            adapter.loadMoreEnd();
                        }
                    } else {
                        if (page == 1) {
                            adapter.isUseEmpty(true);
                            adapter.notifyDataSetChanged();
                        }
                        adapter.loadMoreEnd();
                    }
                } else {
                    adapter.loadMoreEnd();
                    AppUtils.handleRequestError(InspectWayCheckListActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

                // Logs every failure before it is classified, cancellations included.
                Log.i(logTag, "responseIntegralTask() Exception : " + e);

                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(InspectWayCheckListActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                } else if ("Canceled".equalsIgnoreCase(e.getMessage()) || "Socket closed".equals(e.getMessage())) {
                    Log.i(logTag, "responseIntegralTask() Canceled");
                } else {
                    Toast.makeText(InspectWayCheckListActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
                // A request cancelled for a new search is always followed by that new request,
                // which stops the spinner and re-enables search itself. A failed later page is
                // asked for again on retry.
                if (!call.isCanceled()) {
                    // Shows the retry state on the load-more footer.
                    adapter.loadMoreFail();
                    if (page == 1) {
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        // For example, if page 3 fails, page goes back to 2, and the next
                        // load-more request raises it to 3 again.
                        page--;
                    }
                    // 搜索时 button 被禁用，请求结束后恢复可用状态
                    if (!searchButton.isEnabled()) {
                        // Re-enables search after a failed search that was not cancelled, matching
                        // the re-enable in onResponse.
                        searchButton.setEnabled(true);
                    }
                }
            }
        });
    }

}
