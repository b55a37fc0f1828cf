/*
 * Lists the logged-in employee's patrol-mode applications page by page, filtered by the water name
 * typed in the search box, and opens the detail screen for a tapped row. A pull-to-refresh, every
 * text change and every onResume go through the same reset: cancel any request tagged "loadData",
 * set page to 1, turn the empty view off, clear the adapter, then call loadData. Load-more
 * increments page before loadData, and onError steps it back. The shared page field decides
 * whether the pull spinner is shown or stopped and whether an empty reply shows the empty view.
 * onDestroy cancels any pending request.
 */
package project.jw.android.riverforpublic.activity.master;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.InspectWayApplyAdapter;
import project.jw.android.riverforpublic.bean.InspectWayApplyListBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 巡查方式申请记录列表页面
 */

public class InspectWayApplyListActivity extends AppCompatActivity {

    private static final String TAG = "InspectWayApply";

    @BindView(R.id.img_toolbar_back)
    ImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.et_waterName)
    EditText etWaterName;

    private InspectWayApplyAdapter adapter;
    /**
     * page is 1-based and sent as "page". pageSize is sent as "rows" and is also compared with the
     * returned count to decide whether more pages may exist.
     */
    private int page = 1;
    private int pageSize = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_way_apply_list);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        tvTitle.setText("巡查方式申请记录");
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //初始化查询
        initSearch();

        //列表
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InspectWayApplyAdapter();
        mRecyclerView.setAdapter(adapter);

        //空View
        View emptyView = getLayoutInflater().inflate(R.layout.empty_view_collection, null);
        // The reset calls isUseEmpty(false), so this view stays hidden while a reload is in flight
        // until a reply confirms the first page is empty.
        adapter.setEmptyView(emptyView);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                refreshList();
            }
        });

        // The listener is bound to mRecyclerView so the adapter can show its footer and fire when
        // the list is scrolled to the end.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadData();
            }
        }, mRecyclerView);

        //列表点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row is read from the activity's adapter field and passed as the parcelable
                // extra "data", which the detail screen reads back under the same key.
                InspectWayApplyListBean.DataBean.ListBean item = InspectWayApplyListActivity.this.adapter.getData().get(position);

                //跳转到详情页面
                startActivity(new Intent(InspectWayApplyListActivity.this, InspectWayApplyDetailActivity.class).putExtra("data", item));
            }
        });
    }

    private void initSearch(){
        etWaterName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke cancels the request in flight, so only the reply for the latest
                // filter text is appended to the cleared list.
                OkHttpUtils.getInstance().cancelTag("loadData");
                refreshList();
            }
        });
    }

    /**
     * Cancelling before clearing matters: a late reply from the old query would otherwise add its
     * rows to the emptied list.
     */
    private void refreshList(){
        OkHttpUtils.getInstance().cancelTag("loadData");
        page = 1;
        adapter.isUseEmpty(false);
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This repeats the reset inline, so the list loads on first show and reloads on each
        // return from the detail screen.
        OkHttpUtils.getInstance().cancelTag("loadData");
        page = 1;
        adapter.isUseEmpty(false);
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag("loadData");
    }

    private void loadData() {
        // Only the first page uses the pull spinner. Later pages use the adapter's load-more
        // footer instead.
        if (page == 1) {
            mSwipeRefreshLayout.setRefreshing(true);
        }

        // Every request carries the same "loadData" tag, and the cancel calls in this class use
        // that tag.
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/waterPatrolMode/myList")
                .addParams("employeeId", AppUtils.getEmployeeId())                           //登录人
                .addParams("waterName", etWaterName.getText().toString())                     //河流名称
                .addParams("page", page + "")                         //第几页
                .addParams("rows", pageSize + "")                     //每页条数
                .tag("loadData").build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i(TAG, "responseIntegralTask() Exception : " + e);
                // A timeout shows "连接超时". A cancellation, recognised by the message "Canceled" or
                // "Socket closed", is only logged. Any other error shows "网络异常".
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(InspectWayApplyListActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                } else if (!"Canceled".equalsIgnoreCase(e.getMessage()) && !"Socket closed".equals(e.getMessage())) {
                    Toast.makeText(InspectWayApplyListActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                } else {
                    Log.i(TAG, "responseIntegralTask() Canceled");
                }
                // A request cancelled by a search edit is followed by a new one, which stops the
                // spinner and sets the footer.
                if (call.isCanceled()) {
                    return;
                }
                // Called for every page, so the footer can offer a retry. A later page is stepped
                // back, so the retry asks for it again.
                if (page > 1) {
                    page--;
                }
                adapter.loadMoreFail();

                // This check runs after the step back. For example, a failure on page 2 sets page
                // to 1, so the spinner is also stopped, just as it is after a failed first page.
                if (page == 1) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            public void handleResponse(String response, int id) {
                if (page == 1) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // Gson builds the whole reply bean here. The list sits under data.list and the
                // server's status under result.
                InspectWayApplyListBean bean = (new Gson()).fromJson(response, InspectWayApplyListBean.class);
                if ("success".equals(bean.getResult())) {
                    if (bean.getData() != null) {
                        List<InspectWayApplyListBean.DataBean.ListBean> dataList = bean.getData().getList();
                        if (dataList != null && dataList.size() > 0) {
                            adapter.addData(dataList);
                            // A full page means more rows may follow. For example, 15 rows calls
                            // loadMoreComplete, while 7 rows calls loadMoreEnd. If the last page
                            // holds exactly 15 rows, the next request returns nothing, and that
                            // ends loading.
                            if (dataList.size() == pageSize) {
                                adapter.loadMoreComplete();
                            } else {
                                adapter.loadMoreEnd();
                            }

                        } else {
                            // An empty first page turns the empty view back on. An empty later
                            // page only ends load-more and keeps the rows already shown.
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
                    // When result is not "success", load-more is ended and the server's msg is
                    // handed to AppUtils.handleRequestError.
                    adapter.loadMoreEnd();
                    AppUtils.handleRequestError(InspectWayApplyListActivity.this, bean.getMsg());
                }
            }
        });
    }
}
