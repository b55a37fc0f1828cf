/*
 * Shows a searchable, paged list of monitoring points fetched by POST from the server and opens a
 * detail screen for a tapped row. Typing in the search box, a swipe refresh and the adapter's
 * load-more all end in loadData, which reads the shared pageNum and the current search text at
 * request time. reloadData resets to page 1 and clears the shown rows before requesting, while
 * load-more raises pageNum first and onError steps it back. Each request carries the tag
 * "loadData", which is what the search box, the refresh gesture and onDestroy cancel before
 * starting over or leaving.
 */
package project.jw.android.riverforpublic.activity.stealemission;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.EissionsMonitorAdapter;
import project.jw.android.riverforpublic.bean.EissionsMonitorListBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class EissionsMonitorListActivity extends AppCompatActivity {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Page number, starting at 1, sent as "page". It is raised before a load-more request and
     * lowered again if that request fails.
     */
    private int pageNum = 1;
    /**
     * Sent as "limit" and also used to spot the last page: a page with fewer rows than this ends
     * load-more.
     */
    private int pageSize = 15;
    private EissionsMonitorAdapter adapter;
    /**
     * Its text is read when each request is built and sent as the name filter, so an empty box
     * asks for the unfiltered list.
     */
    private EditText searchEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eissions_monitor_list);

        // Must run before loadData, because loadData uses refreshLayout, searchEdit and adapter,
        // which stay null until initViews assigns them.
        initViews();

        loadData();
    }

    private void initViews() {

        TextView tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        tvTitle.setText("监测点列表");

        ImageView imageView = (ImageView) findViewById(R.id.img_toolbar_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchEdit = (EditText) findViewById(R.id.et_search);
        // Each edit, including clearing the box, starts a fresh page-1 search. There is no delay
        // between keystrokes, so typing several letters sends several requests and each one
        // cancels the one before.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Drop any request still running for the previous search text
                OkHttpUtils.getInstance().cancelTag("loadData");

                // Clears the rows at once, so results for the old text disappear before the new
                // response arrives.
                reloadData();

            }
        });

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EissionsMonitorAdapter();
        recyclerView.setAdapter(adapter);

        View emptyView = getLayoutInflater().inflate(R.layout.empty_view_collection, null);
        adapter.setEmptyView(emptyView);
        // The empty view stays hidden until a first page comes back with no rows, so it does not
        // show while that first request is loading.
        adapter.isUseEmpty(false);

        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Drop a later page still on its way, so its rows are not added to the new list
                OkHttpUtils.getInstance().cancelTag("loadData");
                reloadData();

            }
        });

        // Passing recyclerView lets the adapter call this when the list is scrolled to its footer.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                // Raised before loadData so the request asks for the next page. For example, with
                // 15 rows shown, pageNum goes from 1 to 2.
                pageNum++;

                loadData();
            }
        }, recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's current data, which holds the rows from every
                // page loaded so far.
                EissionsMonitorListBean.DataBean.ListBean listBean = (EissionsMonitorListBean.DataBean.ListBean) EissionsMonitorListActivity.this.adapter.getData().get(position);

                // The row's reach name, discharge id and name, locationMap and plan go to the
                // detail screen as extras.
                startActivity(new Intent(EissionsMonitorListActivity.this, EissionsMonitorDetailActivity
                        .class).putExtra("reachName", listBean.getReachName()).putExtra("sewageDischargeId", listBean.getSewageDischargeId())
                        .putExtra("sewageDischargeName", listBean.getSewageDischargeName()).putExtra("locationMap", listBean
                                .getLocationMap()).putExtra("plan", listBean.getPlan()));
            }
        });
    }

    /**
     * Resets the page, hides the empty view and clears the rows before requesting. Turning the
     * empty view off before notifyDataSetChanged stops the emptied list from briefly showing the
     * "no data" view.
     */
    private void reloadData(){

        pageNum = 1;
        adapter.isUseEmpty(false);
        adapter.getData().clear();
        adapter.notifyDataSetChanged();

        loadData();

    }

    private void loadData() {

        // The swipe spinner is shown for page 1 only; later pages rely on the adapter's load-more
        // footer.
        if (pageNum == 1) refreshLayout.setRefreshing(true);

        // The request's tag is the key that cancelTag("loadData") matches elsewhere in this class.
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/sewageDischargeMonitor/list")
                .addParams("sewageDischargeName", searchEdit.getText().toString()).addParams("page", "" + pageNum).addParams("limit", "" + pageSize).tag("loadData").build()
                .execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                parseResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {

                e.printStackTrace();
                // A timeout gets its own toast; any other failure gets a generic one, unless its
                // message is "Canceled" (any case) or "Socket closed", so requests stopped through
                // the tag produce no toast.
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(EissionsMonitorListActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                } else if (!"Canceled".equalsIgnoreCase(e.getMessage()) && !"Socket closed".equals(e.getMessage())) {
                    Toast.makeText(EissionsMonitorListActivity.this, "请求失败" , Toast.LENGTH_SHORT).show();
                }
                // Failure steps a later page back, marks load-more as failed and stops the
                // spinner, except for a cancellation, which a new search's request follows.
                if (!call.isCanceled()) {
                    // For example, if page 3 fails, pageNum drops back to 2 and the next load-more
                    // asks for page 3 again. A failed page 1 leaves pageNum at 1.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    adapter.loadMoreFail();
                    refreshLayout.setRefreshing(false);
                }

            }

            public void parseResponse(String response, int id) {

                // Stops the spinner for any response, including one whose result is not "success".
                refreshLayout.setRefreshing(false);

                Gson gson = new Gson();
                EissionsMonitorListBean eissionsMonitorListBean = gson.fromJson(response, EissionsMonitorListBean.class);
                if ("success".equals(eissionsMonitorListBean.getResult())) {

                    List<EissionsMonitorListBean.DataBean.ListBean> listBeen = eissionsMonitorListBean.getData().getList();
                    // A null list and an empty list are treated the same, as no more rows.
                    if (listBeen != null && listBeen.size() > 0) {

                        adapter.addData(listBeen);

                        // With pageSize 15, a full page of 15 rows keeps load-more open, while 7
                        // rows end it. A last page of exactly 15 rows leads to one more request,
                        // which returns no rows and takes the else branch.
                        if (listBeen.size() < pageSize) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }

                    } else {
                        // The empty view is turned on for page 1 only; an empty later page just
                        // ends load-more and keeps the rows already shown.
                        if (pageNum == 1) {
                            adapter.isUseEmpty(true);
                            adapter.notifyDataSetChanged();
                        }
                        adapter.loadMoreEnd();
                    }

                } else {

                    // A non-success result closes load-more instead of showing a retry footer, and
                    // hands the server's message to AppUtils.handleRequestError.
                    adapter.loadMoreEnd();
                    AppUtils.handleRequestError(EissionsMonitorListActivity.this, eissionsMonitorListBean.getMsg());

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a request still running, so its callback does not reach the views of a finished
        // screen.
        OkHttpUtils.getInstance().cancelTag("loadData");
    }
}
