/*
 * Shows a paged list of award applications fetched from the server with award.auditingStatus fixed
 * at 0, filtered by a reason keyword, and opens a detail screen for a tapped row. onResume,
 * swipe-to-refresh and the search button each reset to page 1 and call loadData, while the
 * adapter's load-more callback raises pageNo and calls loadData again. pageNo, keyword and
 * requestSeq are shared between these entry points and the network callbacks: the keyword is
 * captured when a search or refresh starts, and requestSeq lets only the latest request's callback
 * change the list. When a later page fails, pageNo is stepped back so the next load-more asks for
 * the same page again.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.RewardManageListAdapter;
import project.jw.android.riverforpublic.bean.RewardApplyListBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class AwardReviewListActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Log tag used for the raw response and for request exceptions.
     */
    private final String TAG = "AwardReviewList";
    private EditText etSearch;  //搜索关键字
    private ImageView searchButton;
    private SwipeRefreshLayout refreshLayout;  //SwipeRefreshLayout 包裹着 recyclerView
    private RecyclerView recyclerView;
    private RewardManageListAdapter adapter;
    /**
     * 1-based page index sent as "page". Refresh and search set it to 1, load-more raises it
     * before loading, and a failed later page lowers it again.
     */
    private int pageNo = 1;
    /**
     * Sent as "rows". A page that returns fewer rows than this ends load-more.
     */
    private int pageSize = 15;  // 页尺寸
    /**
     * Raised once per request. Each callback compares its captured copy with this field, so a
     * reply to a superseded request is dropped, such as a page-3 load overtaken by a refresh.
     */
    private int requestSeq = 0;
    /**
     * The filter applied to every page of the current list. Only search() sets it and only
     * refresh() clears it.
     */
    private String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award_review_list);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means that returning from the detail screen shows a fresh first page with
        // the search box emptied.
        refresh();
    }

    private void initView() {
        // Toolbar 标题
        TextView toolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        toolbarTitle.setText("奖励审核");
        // Toolbar 返回
        ImageView toolbarBack = (ImageView) findViewById(R.id.img_toolbar_back);
        toolbarBack.setOnClickListener(this);

        //搜索
        etSearch = (EditText) findViewById(R.id.et_keyWord);
        searchButton = (ImageView) findViewById(R.id.img_search);
        searchButton.setOnClickListener(this);

        //recyclerView
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(AwardReviewListActivity.this));
        adapter = new RewardManageListAdapter();
        recyclerView.setAdapter(adapter);

        //点击列表项进入 奖励详情
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the row from the activity's typed adapter field, not from the untyped
                // callback parameter, to get a RowsBean.
                RewardApplyListBean.RowsBean rowsBean = AwardReviewListActivity.this.adapter.getItem(position);//获取列表项数据
                Intent intent = new Intent(AwardReviewListActivity.this, RewardManageDetailActivity.class);
                // The detail screen receives the whole row under the key "rowsBean".
                intent.putExtra("rowsBean", rowsBean);
                startActivity(intent);
            }
        });

        //加载更多
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raised before the request. The error and failure paths undo this, so a failed
                // page is requested again.
                pageNo++;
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
     * 刷新 :页面初始显示 也是先刷新.
     */
    private void refresh() {
        pageNo = 1;
        // Emptying the adapter's backing list and notifying clears the view before page 1 is
        // requested, so addData in the response starts from an empty list.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        // Must run before loadData, which reads the keyword. Otherwise a refresh would keep the old
        // keyword filter.
        etSearch.setText(""); //清空搜索内容
        keyword = "";
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Captured as final for the anonymous callback, which checks it against requestSeq.
        final int seq = ++requestSeq;
        if (pageNo == 1) {  //每刷新一次就会让 pageNo 为 1
            // The swipe spinner is shown only for a first-page load. Later pages use the adapter's
            // load-more footer instead.
            refreshLayout.setRefreshing(true);
        }
        String url = ApiUrls.zhihuiServerAltUrl + "awardAction!eachJsonAwaradList.action";
        Map<String, String> params = new HashMap<>();
        params.put("page", pageNo + "");
        params.put("rows", pageSize + "");
        params.put("award.auditingStatus", 0+"");
        // The keyword is the one captured when the search or refresh started, so later pages
        // keep the same filter.
        String propertyValue = keyword;//搜索关键字，按原因查询
        // An empty keyword leaves award.reasons out of the request entirely, which fetches the
        // list without a reason filter.
        if (!TextUtils.isEmpty(propertyValue)) {
            params.put("award.reasons", propertyValue);
        }

        OkHttpUtils
                .post()
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(Object response, int id) {
                        // A stale reply returns without touching the spinner, the search button or
                        // the list, because the newer request will handle them.
                        if (seq != requestSeq) return;
                        parseResponse((String) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (seq != requestSeq) return;
                        Log.i(TAG, "Exception : " + e);
                        searchButton.setEnabled(true);
                        Toast.makeText(AwardReviewListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        refreshLayout.setRefreshing(false);
                        // Example: load-more raised pageNo from 2 to 3 and that request failed.
                        // pageNo goes back to 2, so the next load-more asks for page 3 again.
                        if (pageNo > 1) pageNo--;
                        adapter.loadMoreEnd();
                        adapter.loadMoreFail();
                    }

                    public void parseResponse(String string, int id) {
                        Log.i(TAG, "response = " + string);
                        refreshLayout.setRefreshing(false);
                        searchButton.setEnabled(true);
                        // A null result is handled like a failed request: toast, page step-back
                        // and load-more failure.
                        RewardApplyListBean rewardApplyListBean = AppUtils.fromJsonOrNull(string, RewardApplyListBean.class);
                        if (rewardApplyListBean == null) {
                            Toast.makeText(AwardReviewListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                            if (pageNo > 1) pageNo--;
                            adapter.loadMoreFail();
                            return;
                        }
                        if ("success".equals(rewardApplyListBean.getResult())) {  //if succ
                            List<RewardApplyListBean.RowsBean> data = rewardApplyListBean.getRows();
                            // rows 是数据具体信息的list
                            if (data != null && data.size() > 0) {
                                // addData appends, so page 2 rows follow page 1 rows.
                                adapter.addData(data);
                                adapter.loadMoreComplete();
                            } else {
                                if (pageNo == 1) Toast.makeText(AwardReviewListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                            }
                            // With pageSize 15, a page of 15 rows leaves load-more open, while 9
                            // rows, or an empty non-null list, ends it.
                            if ((data != null) && (data.size() < pageSize)) adapter.loadMoreEnd();

                        } else {  //if fail
                            if (pageNo > 1) pageNo--;
                            adapter.loadMoreFail();
                            String msg = rewardApplyListBean.getMessage();
                            AppUtils.handleRequestError(AwardReviewListActivity.this, msg);
                        }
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
                // Stays disabled until a response or error re-enables it, which blocks repeated
                // taps while a search is loading.
                searchButton.setEnabled(false);
                InputMethodManager systemService = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides the soft keyboard that was opened for the search field.
                systemService.hideSoftInputFromWindow(searchButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                search();
                break;
        }
    }

    //search
    private void search() {
        pageNo = 1;
        // The keyword is read only here, so later pages keep this value even if the box is edited
        // afterwards.
        keyword = etSearch.getText().toString();
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

}
