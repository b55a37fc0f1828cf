/*
 * Searches reaches by name and lists the results page by page, 15 rows per page. Each text change
 * or search action cancels in-flight requests under one shared tag, resets to page 1 and posts a
 * new query. Scrolling to the end asks for the next page. Responses for page 1 replace the list,
 * later pages append, and a short page ends loading more. Tapping a row opens the reach details
 * for that row.
 */
package project.jw.android.riverforpublic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.FragmentReachListAdapter;
import project.jw.android.riverforpublic.bean.ReachBean;
import project.jw.android.riverforpublic.bean.RowsBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 首页-搜索页面
 */

public class HomePageSearchActivity extends AppCompatActivity implements View.OnClickListener{

    private EditText searchEdit; // 搜索框
    private RecyclerView recyclerView;
    private FragmentReachListAdapter adapter;

    /**
     * Serves both as the log tag and as the OkHttp request tag, so cancelTag(tag) aborts every
     * search request from this screen.
     */
    private final String tag = "HomePageSearch";
    private List<RowsBean> rowsList = new ArrayList<>();
    /**
     * 1-based page number sent as "page"; load-more raises it before the request, and it is set
     * back by one if that page fails.
     */
    private int pageIndex = 1;
    private int pageSize = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page_search);
        initViews();
    }

    private void initViews(){
        ImageView backIcon = findViewById(R.id.img_toolbar_back);
        backIcon.setOnClickListener(this);

        TextView searchText = findViewById(R.id.tv_search);
        searchText.setOnClickListener(this);

        searchEdit = findViewById(R.id.et_search);
        setListeners();

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter shows rowsList directly, so the response handler changes this list and then
        // notifies the adapter.
        adapter = new FragmentReachListAdapter(rowsList);

        final DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(divider);

        recyclerView.setAdapter(adapter);

        // Shown by the adapter when rowsList is empty, for example when a first page comes back
        // with no rows.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_view_collection, null);
        adapter.setEmptyView(emptyView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row at the tapped position is sent whole as the "rowsBean" extra.
                RowsBean rowsBean = rowsList.get(position);
                Intent intent = new Intent(HomePageSearchActivity.this, ReachInformationActivity.class);
                intent.putExtra("rowsBean", rowsBean);
                startActivity(intent);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raised before the request so the request sends the next page number; failures
                // roll it back.
                ++pageIndex;
                requestReachList();//加载更多
            }
        }, recyclerView);
    }

    private void setListeners(){
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Handles both the keyboard's search action and a hardware Enter key-down;
                // returning true tells the system the event was handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)
                        ) {
                    search();
                    handled = true;
                }
                return handled;
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.i(tag, "afterTextChanged()");
                // Every keystroke cancels the running request and asks again from page 1. If the
                // text is now empty, requestReachList sends nothing and the old results stay on
                // screen.
                OkHttpUtils.getInstance().cancelTag(tag);
                pageIndex = 1;
                requestReachList();
            }
        });
    }

    /**
     * Does nothing when the search box is empty. Otherwise it posts the current page, the page
     * size and the name filter under the shared tag, and the callbacks update the list and the
     * adapter's load-more state.
     */
    private void requestReachList() {
        String searchKey = searchEdit.getText().toString();
        if (!TextUtils.isEmpty(searchKey)) {
            Log.i(tag, "requestReachList()");
            // Captures the page this request was for, so a late failure only rolls back pageIndex
            // if no newer page has been requested since.
            final int requestPage = pageIndex;
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("page", pageIndex + "");
            map.put("rows", pageSize + "");

            String key = searchEdit.getText().toString();
            if (!TextUtils.isEmpty(key)) {
                map.put("reach.reachName", key);
            }

            OkHttpUtils
                    .post()
                    .url(ApiUrls.zhihuiServerAltUrl + "commonAction!commJsonQueryReachAndroidListNew0705.action")
                    .tag(tag)
                    .params(map)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(Object response, int id) {
                            handleResponse((String)response,id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Timeouts and other errors show a toast. An error message of
                            // "Canceled" or "Socket closed" is only logged, since that is how a
                            // cancelled request arrives here.
                            if (e instanceof SocketTimeoutException) {
                                Toast.makeText(HomePageSearchActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                            } else if ("Canceled".equalsIgnoreCase(e.getMessage()) || "Socket closed".equals(e.getMessage())) {
                                Log.e(tag, "requestReachList() e = " + e.getMessage());
                            } else {
                                Toast.makeText(HomePageSearchActivity.this, "搜索失败", Toast.LENGTH_SHORT).show();
                            }
                            // For example, if load-more moved pageIndex from 2 to 3 and page 3
                            // fails while pageIndex is still 3, it goes back to 2, so the next
                            // load-more asks for page 3 again. A failed page 1 is never rolled
                            // back.
                            if (requestPage > 1 && pageIndex == requestPage) {
                                pageIndex--;
                            }
                            // A request cancelled for a new search is not a failure; the new
                            // request sets the load-more state.
                            if (!call.isCanceled()) {
                                adapter.loadMoreFail();
                            }
                        }


                        // Decides clearing and appending by the current pageIndex, not by
                        // requestPage.
                        public void handleResponse(String json, int id) {
                            Gson gson = new Gson();
                            ReachBean reachBean = gson.fromJson(json, ReachBean.class);

                            if (reachBean.getResult().equals("success")) {
                                List<RowsBean> rows = reachBean.getRows();

                                if (rows != null && rows.size() > 0) {
                                    // Page 1 replaces the old results and later pages append. An
                                    // empty first page still clears the list, so the empty view
                                    // appears.
                                    if (pageIndex == 1) {
                                        rowsList.clear();
                                    }
                                    rowsList.addAll(rows);
                                    adapter.notifyDataSetChanged();
                                    adapter.loadMoreComplete();
                                } else {
                                    if (pageIndex == 1) {
                                        rowsList.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                }

                                // A page shorter than pageSize means there is nothing more; for
                                // example, 7 rows with a size of 15 ends load-more. A full page of
                                // 15 leaves it open.
                                if (rows != null && rows.size() < pageSize) {
                                    adapter.loadMoreEnd();
                                }
                            }else {
                                // A non-"success" result is reported through AppUtils and treated
                                // like a network failure: the page is rolled back and load-more is
                                // marked failed.
                                AppUtils.handleRequestError(HomePageSearchActivity.this, reachBean.getMessage());
                                if (requestPage > 1 && pageIndex == requestPage) {
                                    pageIndex--;
                                }
                                adapter.loadMoreFail();
                            }
                        }
                    });
        }
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.img_toolbar_back: // 关闭
                finish();
                break;
            case R.id.tv_search: //搜索
                search();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any request still running under the tag when the screen is destroyed.
        OkHttpUtils.getInstance().cancelTag(tag);
        super.onDestroy();
    }

    /**
     * Rejects an empty query with a toast. Otherwise it hides the keyboard and starts a fresh
     * page-1 search.
     */
    private void search(){
        String searchKey = searchEdit.getText().toString();
        if (TextUtils.isEmpty(searchKey)) {
            Toast.makeText(this, "请先输入河段或河长名", Toast.LENGTH_SHORT).show();
        } else {
            // 隐藏键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Focus is requested first so that getCurrentFocus returns the search box, whose
                // window token is needed to hide the keyboard.
                searchEdit.requestFocus();
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // Cancel first, then reset the page, so a request still in flight cannot change the
            // list after the new search begins.
            OkHttpUtils.getInstance().cancelTag(tag);
            pageIndex = 1;
            requestReachList();
        }
    }

}
