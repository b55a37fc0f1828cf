/*
 * Shows the user's favourite reaches, fetched from the server, in a RecyclerView with
 * pull-to-refresh, and opens ReachInformationActivity for a tapped item. initViews builds the
 * adapter with no data and an empty-state view, then starts the first load. loadCollections posts
 * to the favourite-list endpoint and appends the parsed rows to the adapter. A reload from a swipe
 * or from onRestart first clears the adapter's data, so the appended rows never stack on earlier
 * ones. The refresh spinner is switched on before each request and switched off in both the
 * success and the error callback.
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

public class CollectionNewActivity extends AppCompatActivity {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CollectionReachListAdapter adapter;
    private View emptyView;
    private int page = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_new);
        //通过各种方式获取View对象
        TextView tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        TextView tvToolBarRight = (TextView) findViewById(R.id.tv_toolbar_right);
        ImageView imgBack = (ImageView) findViewById(R.id.img_toolbar_back);

        tvTitle.setText("我的收藏");
        tvToolBarRight.setText("");
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initViews();
    }

    private void initViews() {
        // The view is inflated without a parent because it is handed to the adapter, which shows
        // it in place of items while its data list is empty.
        emptyView = getLayoutInflater().inflate(R.layout.empty_view_collection, null);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.empty_text);
        emptyText.setText("暂无收藏");
        ImageView emptyImg = (ImageView) emptyView.findViewById(R.id.empty_img);
        emptyImg.setImageResource(R.drawable.no_collection);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.ptrFrameLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // The adapter starts with no rows. Later code calls getData().clear() and addData on its
        // list, so that list must be mutable.
        adapter = new CollectionReachListAdapter(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);

        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // This uses the outer adapter field because the callback's own adapter parameter
                // shadows it. The position indexes straight into that field's data list.
                RowsBean rowsBean = CollectionNewActivity.this.adapter.getData().get(position);
                Intent intent = new Intent(CollectionNewActivity.this, ReachInformationActivity.class);
                intent.putExtra("rowsBean", rowsBean);
                CollectionNewActivity.this.startActivity(intent);

            }
        });

        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // All reload steps run in this order: show the spinner, reset page, clear the
                // rows, redraw, then fetch.
                refreshLayout.setRefreshing(true);
                page = 1;
                // Clearing before the fetch is what stops addData from appending the new result
                // after the old rows. notifyDataSetChanged redraws the list, so the empty view
                // shows while the request is pending.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadCollections();
            }
        });
        // The first load is not started by a swipe gesture, so the spinner has to be switched on
        // here in code.
        refreshLayout.setRefreshing(true);
        loadCollections();


    }

    private void loadCollections() {
        // This is a POST to the favourite-list action with no form parameters. The result arrives
        // through onResponse or onError below.
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "reachAction!eachJsonQueryFavoriteList.action")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("123", "reachList():e = " + e);

                        // A timeout gets its own toast. Any other exception gets the generic
                        // failure toast.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(CollectionNewActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(CollectionNewActivity.this, "河段拉取失败", Toast.LENGTH_SHORT).show();
                        }
                        // The spinner is stopped on failure as well, so the layout does not stay
                        // in the refreshing state.
                        refreshLayout.setRefreshing(false);
                    }

                    public void handleResponse(String response, int id) {
                        Gson gson = new Gson();
                        // The response is parsed into ReachBean. Success means the result field
                        // equals exactly "success".
                        ReachBean reachBean = gson.fromJson(response, ReachBean.class);
                        if (reachBean.getResult().equals("success")) {
                            List<RowsBean> rows = reachBean.getRows();
                            // A null or empty rows list adds nothing, so after a reload the
                            // adapter stays empty and the empty view remains visible.
                            if (rows != null && rows.size() != 0) {
                                adapter.addData(reachBean.getRows());
                            }
                        } else {
                            // Any result other than "success" passes the server's message to
                            // AppUtils.handleRequestError.
                            AppUtils.handleRequestError(CollectionNewActivity.this, reachBean.getMessage());
                        }
                        // This runs for both success and non-success results, so the spinner
                        // always stops once a response is parsed.
                        refreshLayout.setRefreshing(false);
                    }

                });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when the activity comes back after being stopped, for example after
        // returning from ReachInformationActivity. The list is cleared and fetched again each
        // time.
        refreshLayout.setRefreshing(true);
        page = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadCollections();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
