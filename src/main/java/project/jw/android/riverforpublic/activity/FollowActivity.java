/*
 * Shows the user's followed river reaches in a pull-to-refresh list loaded from the server.
 * initViews sets up the adapter, the empty view, row clicks and the refresh listener, then starts
 * the first load itself. Every reload, whether from a swipe, from onRestart or at startup, follows
 * the same order: show the spinner, clear the adapter's rows, then call loadFollowList. That
 * request's callback appends the returned rows and always stops the spinner, on success, on a
 * server error and on a network failure.
 */
package project.jw.android.riverforpublic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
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
import project.jw.android.riverforpublic.adapter.CollectionReachListAdapter;
import project.jw.android.riverforpublic.bean.ReachBean;
import project.jw.android.riverforpublic.bean.RowsBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/*
* 我的关注列表
* */
public class FollowActivity extends AppCompatActivity {
    /**
     * Holds the rows on screen; its getData() list is cleared before each reload and only grows
     * through addData in the response handler.
     */
    private CollectionReachListAdapter adapter;
    private View emptyView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private int pageIndex = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_collection_new);
        ((TextView)findViewById(R.id.tv_toolbar_title)).setText("我的关注");
        ((TextView)findViewById(R.id.tv_toolbar_right)).setText("");

        ImageView backBtn = (ImageView) findViewById(R.id.img_toolbar_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        initViews();

    }

    private void initViews() {
        emptyView = getLayoutInflater().inflate(R.layout.empty_view_collection, null);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.empty_text);
        emptyText.setText("暂无数据");
        ImageView empty_img = (ImageView) emptyView.findViewById(R.id.empty_img);
        empty_img.setImageResource(R.drawable.no_collection);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.ptrFrameLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // Created with no data; rows arrive only from handleResponse.
        adapter = new CollectionReachListAdapter(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);

        // Displayed whenever the adapter holds no rows, e.g. right after a refresh clears it or
        // when the server returns an empty list.
        adapter.setEmptyView(emptyView);

        //点击条目进入河段详情
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads through the activity's adapter field; position indexes its data list, and
                // the whole row goes to the details screen under the "rowsBean" extra key.
                RowsBean rowsBean = FollowActivity.this.adapter.getData().get(position);
                Intent intent = new Intent(FollowActivity.this,ReachInformationActivity.class);
                intent.putExtra("rowsBean", rowsBean);
                startActivity(intent);
            }
        });

        //刷新
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        refreshLayout.setRefreshing(true);
                        pageIndex = 1;
                        // handleResponse appends rather than replaces, so clearing first keeps a
                        // reload from doubling the rows; notifying redraws the list empty straight
                        // away.
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                        loadFollowList();
                    }
                });

        // Setting the refreshing state from code does not call onRefresh, so the first load is
        // started explicitly on the next line.
        refreshLayout.setRefreshing(true);
        loadFollowList();
    }

    private void loadFollowList() {
        // A POST with no parameters to a fixed action on the alternate server base URL.
        String url = ApiUrls.zhihuiServerAltUrl + "commonAction!commonQueryFollow.action";

        //具体请求
        OkHttpUtils.post()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("123", "reachList():e = " + e);
                        // A timeout gets its own toast; any other failure gets a generic one, and
                        // the spinner stops either way so the user can pull again.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(FollowActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(FollowActivity.this, "河段拉取失败", Toast.LENGTH_SHORT).show();
                        }
                        refreshLayout.setRefreshing(false);
                    }

                    public void handleResponse(String response, int id) {
                        Log.i("我的收藏", response);
                        Gson gson = new Gson();
                        // On "success", rows are appended only when present; an empty or null list
                        // leaves the adapter empty, so the empty view stays. Any other result
                        // passes the server's message to AppUtils.handleRequestError.
                        ReachBean reachBean = gson.fromJson(response, ReachBean.class);
                        if (reachBean.getResult().equals("success")) {
                            List<RowsBean> rows = reachBean.getRows();
                            if (rows != null && rows.size() != 0) {
                                adapter.addData(reachBean.getRows());
                            }

                        } else {
                            String message = reachBean.getMessage();
                            AppUtils.handleRequestError(FollowActivity.this, message);
                        }
                        // Reached on both branches, so a finished request never leaves the spinner
                        // running.
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        //刷新
        refreshLayout.setRefreshing(true);
        // onRestart runs when the activity comes back after being stopped, e.g. on returning from
        // the details screen, and repeats the swipe-refresh steps so the list is reloaded.
        pageIndex = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadFollowList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
