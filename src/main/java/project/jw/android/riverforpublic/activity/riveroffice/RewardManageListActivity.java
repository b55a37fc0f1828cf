/*
 * Lists reward applications page by page from a list endpoint and opens RewardManageDetailActivity
 * for a tapped row. The list can be filtered by a review-status choice and by a keyword sent as
 * the reasons field. Every resume resets both filters and reloads from page 1, so returning from
 * the detail screen after a review shows fresh data. Paging is driven by the adapter's load-more
 * callback, which advances pageIndex. A generation counter, raised on each first-page load, makes
 * the code ignore replies that arrive from superseded loads.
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
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.RewardManageListAdapter;
import project.jw.android.riverforpublic.bean.RewardApplyListBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 奖励审核界面：列表
 */

public class RewardManageListActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The label text doubles as the status filter; loadData maps it back to a status code.
     */
    private TextView statusView;    //  审核状态显示
    private EditText keyWordView;   //  输入关键词
    private ImageView searchView;   //  查询操作
    private SwipeRefreshLayout refreshLayout;    //  刷新控件
    private RecyclerView recyclerView;
    /**
     * A 1-based page number, advanced before each load-more request and rolled back when that
     * request fails.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    private RewardManageListAdapter adapter;
    private final String tag = "RewardManageList";
    /**
     * Raised only when page 1 is requested. Each request captures the current value, and a reply
     * whose captured value differs is dropped. For example, a resume starts generation 3 and a
     * search then starts generation 4, so a late reply from generation 3 is ignored. Load-more
     * requests share the current generation.
     */
    private int requestGeneration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_manage_list);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, which is what loads the
        // list initially.
        reloadList();
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.tv_toolbar_title);
        String titleStr = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(titleStr)) {
            title.setText("奖励管理");
        } else {
            title.setText(titleStr);
        }
        ImageView back = (ImageView) findViewById(R.id.img_toolbar_back);
        back.setOnClickListener(this);
        statusView = (TextView) findViewById(R.id.tv_taskStatus);
        statusView.setOnClickListener(this);
        keyWordView = (EditText) findViewById(R.id.et_keyWord);
        searchView = (ImageView) findViewById(R.id.img_search);
        searchView.setOnClickListener(this);
        /*列表*/
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RewardManageListAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener's parameter shadows the field, so the item is read from the
                // activity's adapter field.
                RewardApplyListBean.RowsBean rowsBean = RewardManageListActivity.this.adapter.getItem(position);
                Intent intent = new Intent(RewardManageListActivity.this, RewardManageDetailActivity.class);
                // The detail screen reads this parcelable under the same "rowsBean" key.
                intent.putExtra("rowsBean", rowsBean);
                startActivity(intent);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before loading; the failure branches decrement it so that a
                // retry requests the same page.
                pageIndex++;
                loadData();
            }
        }, recyclerView);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadList();
            }
        });
    }

    //  重新加载列表
    private void reloadList() {
        // Unlike search, a reload also clears the keyword and resets the status label to "all".
        pageIndex = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        keyWordView.setText("");
        statusView.setText("审核状态(全部)");
        loadData();
    }

    private void loadData() {
        if (pageIndex == 1) {
            refreshLayout.setRefreshing(true);
            // Starting page 1 opens a new generation, so replies to any earlier load are
            // discarded.
            requestGeneration++;
        }
        final int generation = requestGeneration;

        Map<String, String> params = new HashMap<>();
        params.put("page", pageIndex + "");
        params.put("rows", pageSize + "");
        String status = statusView.getText().toString();
        // The three status labels map to codes "0", "1" and "2". The "all" label, "审核状态(全部)",
        // matches none of them, so no status parameter is sent.
        if ("未审核".equals(status)) {
            params.put("award.auditingStatus", "0");
        } else if ("审核通过".equals(status)) {
            params.put("award.auditingStatus", "1");
        } else if ("审核未通过".equals(status)) {
            params.put("award.auditingStatus", "2");
        }
        String keyWord = keyWordView.getText().toString();
        if (!TextUtils.isEmpty(keyWord)) {
            params.put("award.reasons", keyWord);
        }

        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "awardAction!eachJsonAwaradList.action")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(tag, "response = " + response);
                        // A stale reply returns early without touching the spinner or the search
                        // button; the newer request's reply handles them.
                        if (generation != requestGeneration) {
                            return;
                        }
                        refreshLayout.setRefreshing(false);
                        searchView.setEnabled(true);
                        RewardApplyListBean applyListBean = AppUtils.fromJsonOrNull(response, RewardApplyListBean.class);
                        // A null result is treated as a failed request: the page is rolled back
                        // and load-more is marked failed.
                        if (applyListBean == null) {
                            if (pageIndex > 1) {
                                pageIndex--;
                            }
                            adapter.loadMoreFail();
                            Toast.makeText(RewardManageListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String result = applyListBean.getResult();
                        if ("success".equals(result)) {
                            List<RewardApplyListBean.RowsBean> rows = applyListBean.getRows();
                            // Rows are appended to what is already listed, so page 1 must be
                            // cleared beforehand, as reloadList and search do.
                            if (rows != null && rows.size() > 0) {
                                adapter.addData(rows);
                                adapter.loadMoreComplete();
                            } else {
                                if (pageIndex == 1) {
                                    Toast.makeText(RewardManageListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // A short page ends paging. With pageSize 15, a page of 9 rows, of 0
                            // rows, or without a row list, is the last.
                            if (rows == null || rows.size() < pageSize) {
                                adapter.loadMoreEnd();
                            }
                        } else {
                            // A reply whose result is not "success" rolls back the page and shows
                            // the server's message.
                            if (pageIndex > 1) {
                                pageIndex--;
                            }
                            adapter.loadMoreFail();
                            AppUtils.handleRequestError(RewardManageListActivity.this, applyListBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(tag, "Exception : " + e);
                        if (generation != requestGeneration) {
                            return;
                        }
                        // Re-enables the button that search disabled, so that a failed request
                        // does not leave search locked.
                        searchView.setEnabled(true);
                        Toast.makeText(RewardManageListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        refreshLayout.setRefreshing(false);
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        adapter.loadMoreEnd();
                        adapter.loadMoreFail();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_taskStatus:
                showStatusPopup(getStatusOptions());
                break;
            case R.id.img_search:
                search();
                break;
        }
    }

    private void search() {
        // The search button stays disabled until the current request's reply or error handler
        // enables it again, which blocks repeated taps while a search is running.
        searchView.setEnabled(false);
        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Search keeps the chosen status and keyword and only restarts from page 1 with the list
        // cleared.
        pageIndex = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    //  显示审核状态选项的 popup
    private void showStatusPopup(final List<String> options) {
        View statusPopupView = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView statusListView = (ListView) statusPopupView.findViewById(R.id.lv_classify);
        statusListView.setAdapter(new ArrayAdapter(RewardManageListActivity.this, android.R.layout.simple_list_item_1, options));
        final PopupWindow popupWindow = new PopupWindow(statusPopupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Dims the window to 0.8 alpha while the popup is shown; the dismiss listener restores it
        // to 1.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.8f;
        getWindow().setAttributes(params);
        popupWindow.setAnimationStyle(R.style.popupWindow);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        // Being focusable and outside-touchable lets a tap outside the popup dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(statusView);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params1 = getWindow().getAttributes();
                params1.alpha = 1f;
                getWindow().setAttributes(params1);
            }
        });
        statusListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String optionStr = options.get(position);
                // "全部" is stored as the full "all" label, which loadData matches to no status
                // filter.
                if ("全部".equals(optionStr)) {
                    statusView.setText("审核状态(全部)");
                } else {
                    statusView.setText(optionStr);
                }
                popupWindow.dismiss();
                // The search is triggered through the button, so the new status takes effect at
                // once and the typed keyword is kept.
                searchView.performClick();
            }
        });
    }

    /**
     * Apart from "全部", each option must equal a label that loadData maps to a status code; a new
     * option with no mapping would send no status filter.
     */
    public List<String> getStatusOptions() {
        List<String> strings = new ArrayList<>();
        strings.add("全部");
        strings.add("未审核");
        strings.add("审核通过");
        strings.add("审核未通过");
        return strings;
    }
}
