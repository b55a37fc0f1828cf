/*
 * Shows a paged, searchable list of river reaches and returns the chosen one to the caller. The
 * field page is shared by the first load, pull-to-refresh, keyword search and load-more. Each new
 * query resets page to 1 and clears the adapter before calling loadRivers, while load-more only
 * advances page. Tapping a row that has an id, a name and an institution id finishes with result
 * code 99 and those three values as extras.
 */
package project.jw.android.riverforpublic.activity.integral;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.ReachListNewAdapter;
import project.jw.android.riverforpublic.bean.ReachBean;
import project.jw.android.riverforpublic.bean.RowsBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 功能:选择河道
 */
public class SuggestSelectRiverActivity extends AppCompatActivity implements View.OnClickListener {

    private final String logTag = "SelectRiver";

    private RecyclerView recyclerView;
    private TextView institutionView;
    private EditText keywordEdit;
    private SwipeRefreshLayout refreshLayout;

    private ReachListNewAdapter riverAdapter;

    /**
     * Starts at 1. Load-more increments it before a request, and each failure path rolls it back
     * so the next load-more asks for the same page again.
     */
    private int page = 1;// 当前加载的页
    private int pageSize = 15;//每页显示的条数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest_select_river);
        initViews();
        loadRivers();
    }

    private void initViews() {
        // 设置自定义标题栏
        ImageView backView = (ImageView) findViewById(R.id.img_toolbar_back);
        TextView titleTV = (TextView) findViewById(R.id.tv_toolbar_title);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleTV.setText("选择河道");

        findViewById(R.id.tv_search).setOnClickListener(this);
        institutionView = (TextView) findViewById(R.id.tv_institution);
        institutionView.setVisibility(View.GONE);
        keywordEdit = (EditText) findViewById(R.id.edit_keyWords);

        // 设置下拉刷新
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        riverAdapter = new ReachListNewAdapter();
        recyclerView.setAdapter(riverAdapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets page and clears the old rows before reloading, so refreshed results are
                // not appended after stale ones.
                page = 1;
                riverAdapter.getData().clear();
                riverAdapter.notifyDataSetChanged();
                loadRivers();
            }
        });

        riverAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                RowsBean data = riverAdapter.getItem(position);
                String reachId = data.getReachId();
                String reachName = data.getReachName();
                String institutionId = data.getInstitutionId();// 该河道的所属机构id

                // A row without an id or name cannot be returned and is refused with a toast.
                if (TextUtils.isEmpty(reachId) || TextUtils.isEmpty(reachName)) {
                    Toast.makeText(SuggestSelectRiverActivity.this, "河道数据出错，暂时无法选择", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(institutionId)) {
                    Toast.makeText(SuggestSelectRiverActivity.this, "未找到该河机构，暂时无法选择", Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("reachId", reachId);
                intent.putExtra("reachName", reachName);
                intent.putExtra("institutionId", institutionId);
                // The caller reads "reachId", "reachName" and "institutionId" from this intent
                // under result code 99.
                setResult(99, intent);
                finish();
            }
        });

        riverAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advances page first, so loadRivers requests the next page. For example, after
                // page 1 it asks for page 2.
                page = page + 1;
                loadRivers();
            }
        },recyclerView);


        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                boolean handled = false;
                // Runs the search on the soft keyboard's action, which carries no key event, or on
                // the key-up of a key event, so one key press gives one search. The down event is
                // still consumed.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                        page = 1;
                        riverAdapter.getData().clear();
                        riverAdapter.notifyDataSetChanged();
                        loadRivers();
                        hideKeyboard();
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * Sends the page number, the page size and, if the trimmed keyword is not empty, a name
     * filter. The reply is appended to the adapter and the load-more state is updated to match.
     */
    private void loadRivers() {

        if (page == 1) {
            // The spinner shows only for a first-page load. Later pages rely on the adapter's
            // load-more footer.
            refreshLayout.setRefreshing(true);
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("page", ""+page);
        map.put("rows", ""+pageSize);
        String keyword = keywordEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            map.put("reach.reachName", keyword);// 名称
        }

        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "reachAction!eachJsonQueryListHaveRiverHead.action")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.i(logTag, "Exception = " + e);
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        // Stops the spinner whichever page failed. Rolling back page only above 1
                        // keeps page from dropping to 0.
                        refreshLayout.setRefreshing(false);
                        if (page > 1) {
                            page--;
                        }
                        riverAdapter.loadMoreEnd();
                        riverAdapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(String response, int i) {

                        Log.i(logTag, "response = " + response);
                        refreshLayout.setRefreshing(false);

                        ReachBean reachBean;
                        try {
                            // A body that does not parse as a ReachBean is handled like a request
                            // error: page is rolled back and the footer shows failure.
                            reachBean = new Gson().fromJson(response, ReachBean.class);
                        } catch (JsonParseException e) {
                            Log.i(logTag, "Exception = " + e);
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                            if (page > 1) {
                                page--;
                            }
                            riverAdapter.loadMoreFail();
                            return;
                        }
                        if ("success".equals(reachBean.getResult())) {
                            List<RowsBean> rows = reachBean.getRows();
                            // Non-empty rows are appended. An empty first page shows "暂无数据"
                            // instead, while an empty later page only counts as the end.
                            if (rows != null && rows.size() != 0) {
                                riverAdapter.addData(rows);
                                riverAdapter.loadMoreComplete();
                            } else if (page == 1) {
                                Toast.makeText(SuggestSelectRiverActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                            }

                            // A short page means there are no more rows. With pageSize 15, a page
                            // of 7 rows ends loading, while a full 15 lets load-more ask for the
                            // next page. If rows is null, neither branch runs.
                            if (rows != null && rows.size() < pageSize) {
                                riverAdapter.loadMoreEnd();
                            }
                        } else {
                            // A reply that is not "success" rolls back page like a network error,
                            // then passes the server message to the shared error handler.
                            if (page > 1) {
                                page--;
                            }
                            riverAdapter.loadMoreFail();
                            AppUtils.handleRequestError(SuggestSelectRiverActivity.this, reachBean.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_search:

                hideKeyboard();

                // 通过输入过滤
                page = 1;
                riverAdapter.getData().clear();
                riverAdapter.notifyDataSetChanged();
                loadRivers();
                break;
        }
    }


    // 隐藏键盘
    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Requesting focus first ensures getCurrentFocus has a window to take the token
                // from. Any exception while hiding is swallowed, so hiding the keyboard never
                // stops the search.
                keywordEdit.requestFocus();
                //获得焦点并隐藏
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
        }
    }
}
