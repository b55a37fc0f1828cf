/*
 * Shows a paged list of punishment records for review, with pull-to-refresh, scroll-to-load-more,
 * a keyword box and a type filter popup. Refreshing, resuming, searching and picking a type all
 * reset the list to page 1; load-more raises pageNumber; each path then calls loadData. loadData
 * builds POST parameters from the page, the keyword text and the type label, and appends the
 * returned rows to the adapter. A generation counter moves on only when a page-1 load starts, so a
 * new list drops every reply that belongs to the old one. Tapping a row opens
 * PunishmentManageDetailActivity with that row's bean.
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
import project.jw.android.riverforpublic.adapter.PunishmentManageListAdapter;
import project.jw.android.riverforpublic.bean.PunishmentManageListBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 惩处审阅列表界面
 *
 */
public class PunishmentReviewListActivity extends AppCompatActivity implements View.OnClickListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private PunishmentManageListAdapter adapter;
    private final String logTag = "PunishmentReviewList";
    /**
     * One-based page index, sent as "page". It is raised before a load-more and lowered again when
     * that page fails, so the next load-more retries it.
     */
    private int pageNumber = 1;
    /**
     * Sent as "rows" and compared with the returned row count to tell whether more pages exist.
     */
    private int pageSize = 15;
    /**
     * Raised only when a page-1 load starts; load-more requests share the current value. A new
     * search or refresh therefore drops every reply from the earlier list, including pending
     * load-more pages.
     */
    private int requestGeneration = 0;
    private TextView typeView;
    private EditText keywordEdit;
    private ImageView searchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_punishment_review_list);
        initViews();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including coming back from the detail screen. So
        // the filters reset and the list is fetched again from page 1.
        reload();
    }

    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.tv_toolbar_title);
        titleView.setText("惩处管理");
        ImageView toolbarBack = (ImageView) findViewById(R.id.img_toolbar_back);
        toolbarBack.setOnClickListener(this);

        typeView = (TextView) findViewById(R.id.tv_type);
        typeView.setOnClickListener(this);
        keywordEdit = (EditText) findViewById(R.id.et_keyWord);
        searchButton = (ImageView) findViewById(R.id.img_search);
        searchButton.setOnClickListener(this);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PunishmentManageListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter holds RowsBean items; the tapped one is passed on under the key
                // "rowsBean".
                PunishmentManageListBean.RowsBean rows = (PunishmentManageListBean.RowsBean) PunishmentReviewListActivity.this.adapter.getItem(position);
                Intent intent = new Intent(PunishmentReviewListActivity.this, PunishmentManageDetailActivity.class);
                intent.putExtra("rowsBean", rows);
                startActivity(intent);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raised before loading; the response handlers lower it again on failure.
                pageNumber ++;
                loadData();
            }
        }, recyclerView);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
    }

    private void reload() {
        // Resetting the label to "全部" and clearing the keyword means loadData sends no filter. The
        // adapter is cleared so page-1 rows don't follow the old ones.
        typeView.setText("全部");
        keywordEdit.setText("");
        pageNumber = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.img_search:
                // Stays disabled until a callback of the current generation re-enables it.
                searchButton.setEnabled(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(searchButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Unlike reload, this keeps the keyword and type label, so loadData searches with
                // them.
                pageNumber = 1;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadData();
                break;
            case R.id.tv_type:
                showTypePopup();
                break;
        }
    }

    private void showTypePopup() {
        View popupView = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        final List<String> types = getTypeList();
        ListView typeList = (ListView) popupView.findViewById(R.id.lv_classify);
        typeList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, types));
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //弹出时调暗背景
        WindowManager.LayoutParams wlBackground = getWindow().getAttributes();
        wlBackground.alpha = 0.8f;
        getWindow().setAttributes(wlBackground);
        popupWindow.setAnimationStyle(R.style.popupWindow);// 使用自定义的popwindow动画style
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        // Focusable plus outside-touchable lets a tap outside or the back key dismiss the popup,
        // which still runs the dismiss listener.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(typeView);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                // Restores full opacity however the popup is dismissed.
                WindowManager.LayoutParams wlBackground = getWindow().getAttributes();
                wlBackground.alpha = 1f;
                getWindow().setAttributes(wlBackground);
            }
        });
        typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // loadData reads the filter back from the label text, so the label must be set
                // before performClick runs the search path from page 1.
                String selectedName = types.get(position);
                typeView.setText(selectedName);
                popupWindow.dismiss();
                searchButton.performClick();
            }
        });
    }

    /**
     * The labels must match the strings mapped in loadData; "全部" matches none, so no type
     * parameter is sent.
     */
    public List<String> getTypeList() {
        List<String> results = new ArrayList<>();
        results.add("全部");
        results.add("问责");
        results.add("约谈");
        results.add("批评");
        return results;
    }

    private void loadData() {
        // The spinner is shown only for first-page loads; load-more uses the adapter footer.
        if (pageNumber == 1) {
            refreshLayout.setRefreshing(true);
            // Example: a search runs at generation 1, and its load-more for page 2 also carries 1.
            // A pull-to-refresh then moves the generation to 2, so the late page-2 reply is
            // ignored.
            requestGeneration++;
        }
        final int generation = requestGeneration;
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + pageNumber);
        params.put("rows", "" + pageSize);
        String keyword = keywordEdit.getText().toString();
        if (!TextUtils.isEmpty(keyword)) {
            params.put("punishment.content", keyword);
        }
        String typeName = typeView.getText().toString();
        // Maps the visible label to the server code, e.g. "批评" is sent as punishment.type=2.
        if ("问责".equals(typeName)) {
            params.put("punishment.type", "0");
        } else if ("约谈".equals(typeName)) {
            params.put("punishment.type", "1");
        } else if ("批评".equals(typeName)) {
            params.put("punishment.type", "2");
        }
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl +   "punishmentAction!eachJsonToContentList.action").params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(logTag, "loadPunishmentData() response = " + response);
                        // A reply from an older generation is ignored, so old rows cannot be
                        // appended to a list that was since cleared.
                        if (generation != requestGeneration) {
                            return;
                        }
                        refreshLayout.setRefreshing(false);
                        searchButton.setEnabled(true);
                        // A null bean is handled as a failed request.
                        PunishmentManageListBean manageListBean = AppUtils.fromJsonOrNull(response, PunishmentManageListBean.class);
                        if (manageListBean == null) {
                            // Steps back from a failed later page so the next load-more retries
                            // it; page 1 never goes below 1.
                            if (pageNumber > 1) {
                                pageNumber--;
                            }
                            adapter.loadMoreFail();
                            Toast.makeText(PunishmentReviewListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Only "success" counts as data; any other result passes the server
                        // message to handleRequestError.
                        if ("success".equals(manageListBean.getResult())) {
                            List<PunishmentManageListBean.RowsBean> rows = manageListBean.getRows();
                            if (rows != null && rows.size() > 0) {
                                adapter.addData(rows);
                                adapter.loadMoreComplete();
                            } else if (pageNumber == 1){
                                Toast.makeText(PunishmentReviewListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                            }
                            // With pageSize 15, a full page of 15 rows leaves load-more open. A
                            // page of 9, an empty page after the first, or a null row list ends
                            // paging.
                            if (rows == null || rows.size() < pageSize) {
                                adapter.loadMoreEnd();
                            }
                        } else {
                            if (pageNumber > 1) {
                                pageNumber--;
                            }
                            adapter.loadMoreFail();
                            AppUtils.handleRequestError(PunishmentReviewListActivity.this, manageListBean.getMessage());
                        }
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(logTag, "loadPunishmentData() Exception : " + e);
                        if (generation != requestGeneration) {
                            return;
                        }
                        searchButton.setEnabled(true);
                        Toast.makeText(PunishmentReviewListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        refreshLayout.setRefreshing(false);
                        // Same page rollback as for an unparseable reply, e.g. a failed page 4
                        // leaves pageNumber at 3.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        adapter.loadMoreEnd();
                        adapter.loadMoreFail();
                    }
                });
    }
}
