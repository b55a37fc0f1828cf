/*
 * Shows a pull-to-refresh, paged list of reaches fetched for the stored user, and opens a detail
 * screen with the whole row when one is tapped. onCreate wires the swipe refresh to reloadList and
 * the adapter's load-more callback to loadNextPage, then starts the first load. Both paths end in
 * loadPage, which posts the current page and pageSize and appends the returned rows to the
 * adapter's own data list. The page field is shared state: it is advanced before a further request
 * and stepped back when that request fails, so the next load-more asks for the same page again.
 */
package project.jw.android.riverforpublic.activity.master;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import org.litepal.crud.DataSupport;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.ReachInformationActivity;
import project.jw.android.riverforpublic.adapter.ReachListNewAdapter;
import project.jw.android.riverforpublic.bean.ReachBean;
import project.jw.android.riverforpublic.bean.RowsBean;
import project.jw.android.riverforpublic.bean.UserBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class MyRiverActivity extends AppCompatActivity {
    private ImageView backButton;
    private TextView titleText;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ReachListNewAdapter adapter;

    /**
     * 1-based page number sent as the page parameter; reset to 1 by reloadList and incremented by
     * loadNextPage before each further request.
     */
    private int page=1;
    /**
     * Sent as the rows parameter on every request and so sets how many rows each page adds.
     */
    private int pageSize=15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_river);
        // Registered with the app-wide activity list here and removed again in onDestroy, so the
        // two calls stay paired.
        MyApp.getInstance().addActivity(this);

        backButton= (ImageView) findViewById(R.id.img_toolbar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleText= (TextView) findViewById(R.id.tv_toolbar_title);
        titleText.setText("我的河道");

        refreshLayout= (SwipeRefreshLayout) findViewById(R.id.activity_my_river_ptrFrameLayout);
        refreshLayout.setColorSchemeColors(Color.BLUE);

        recyclerView= (RecyclerView) findViewById(R.id.activity_my_river_listView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter=new ReachListNewAdapter();
        recyclerView.setAdapter(adapter);

        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadList();
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadNextPage();
            }
        },recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the row from the activity's adapter field by position; the row travels
                // whole as an extra, so RowsBean must be Parcelable or Serializable for putExtra
                // to accept it.
                RowsBean rowsBean= MyRiverActivity.this.adapter.getItem(position);
                Intent intent=new Intent(MyRiverActivity.this,ReachInformationActivity.class);
                intent.putExtra("rowsBean",rowsBean);
                startActivity(intent);
            }
        });

        // Shows the spinner for the first load, since reloadList does not turn it on itself; every
        // callback in loadPage turns it off.
        refreshLayout.setRefreshing(true);
        reloadList();
    }

    /**
     * Advances page before requesting; if that request fails, both callbacks decrement it again.
     */
    private void loadNextPage(){
        page++;
        loadPage();
    }

    /**
     * Re-enables load-more, which loadMoreEnd may have switched off, and empties the adapter's
     * rows before fetching page 1 afresh.
     */
    private void reloadList(){
        adapter.setEnableLoadMore(true);
        page=1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadPage();
    }

    private void loadPage(){
        // Takes the first UserBean stored through LitePal and falls back to a new one, so getRole
        // can be called without a null check.
        UserBean userBean=DataSupport.findFirst(UserBean.class);
        if(userBean==null){
            userBean=new UserBean();
        }

        String url;
        // One role string selects a separate list endpoint; any other role, including a null one,
        // uses the second endpoint.
        if("民间河长".equals(userBean.getRole())){
            url=ApiUrls.zhihuiServerAltUrl+"workPlanDetailAction!eachJsonQueryListForInsertForFolkRiverHead.action";
        }else{
            url=ApiUrls.zhihuiServerAltUrl+"workPlanDetailAction!eachJsonQueryReachRiverHeadListForInsert.action";
        }

        OkHttpUtils.post()
                .url(url)
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .addParams("page",page+"")
                .addParams("rows",pageSize+"")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        ReachBean reachBean=new Gson().fromJson(response,ReachBean.class);
                        // Comparing from the literal side makes a missing result field count as
                        // failure instead of throwing.
                        if ("success".equals(reachBean.getResult())) {
                            List<RowsBean> list = reachBean.getRows();
                            // An empty page 1 only shows a toast; an empty later page appends
                            // nothing and leaves the total check below to decide whether load-more
                            // ends.
                            if (list != null && list.size() > 0) {
                                adapter.getData().addAll(list);
                                adapter.notifyDataSetChanged();
                                adapter.loadMoreComplete();
                            } else {
                                if(page==1){
                                    Toast.makeText(MyRiverActivity.this,"暂无数据",Toast.LENGTH_SHORT).show();
                                }
                            }

                            // Ends load-more once the loaded rows reach the server's total, e.g. a
                            // total of 32 with pages of 15 gives 15, then 30, then 32 rows, so the
                            // footer ends after the third page.
                            if(adapter.getData().size()>=reachBean.getTotal()){
                                adapter.loadMoreEnd();
                            }
                        } else {
                            // A failed result steps a later page back so the next load-more asks
                            // for it again; page 1 stays at 1.
                            if(page>1){
                                page--;
                            }
                            adapter.loadMoreFail();
                            Toast.makeText(MyRiverActivity.this,"异常",Toast.LENGTH_SHORT).show();
                        }
                        // Reached in both the success and the failure branch, so the spinner
                        // always stops once a response is parsed.
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if(e instanceof SocketTimeoutException){
                            Toast.makeText(MyRiverActivity.this,"连接超时",Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(MyRiverActivity.this,"数据加载失败",Toast.LENGTH_SHORT).show();
                        }
                        refreshLayout.setRefreshing(false);
                        // After a network error the footer goes back to idle rather than failed,
                        // and a later page is stepped back, so the next request asks for it again.
                        if(page>1){
                            page--;
                        }
                        adapter.loadMoreComplete();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        MyApp.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
