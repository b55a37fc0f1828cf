/*
 * Shows a contact list that the server returns in pages of 15 rows, with pull-to-refresh and
 * load-more. The page field is shared state between the two: a refresh resets it to 1 and clears
 * the adapter, and a load-more increments it. Both then call loadData, whose callback appends the
 * rows and decides whether more pages remain by comparing the adapter's size with the server's
 * total. Tapping a child view in a row opens the dialer with that row's phone text.
 */
package project.jw.android.riverforpublic.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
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

import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.LedgerAddressBookAdapter;
import project.jw.android.riverforpublic.bean.LedgerAddressBookBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * Description：通讯录
 */
public class LedgerAddressBookActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * One-based page number sent with each request. It is raised before a load-more request and
     * lowered again on failure, so a retry asks for the same page: if page 3 fails, page drops
     * back to 2 and the next load-more asks for 3 again.
     */
    private int page = 1;
    private LedgerAddressBookAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ledger_address_book);

        initViews();
        // The first load runs with page 1, before any swipe or scroll has happened.
        loadData();
    }

    private void initViews() {
        //render toolbar
        ImageView imgBack = (ImageView) findViewById(R.id.img_toolbar_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LedgerAddressBookActivity.this.finish();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        tvTitle.setText("通讯录");

        //render address-book list
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_ledger_address_book);
        recyclerView = (RecyclerView) findViewById(R.id.rv_ledger_address_book);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDecoration(this, 1));
        adapter = new LedgerAddressBookAdapter();
        recyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(2);

        //bind click event
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //进入拨号界面
                TextView tvPhone = (TextView) adapter.getViewByPosition(recyclerView,position,R.id.tv_ledger_address_book_phone);
                String tel = (String) tvPhone.getText();
                // Any exception from starting the dialer, such as when no app handles ACTION_DIAL,
                // is only logged, so a tap cannot crash the screen.
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call.
                    intent.setData(Uri.parse("tel:"+tel));
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        refreshLayout.setColorSchemeColors(Color.BLUE);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the page and clearing the rows before loading keeps the reloaded first
                // page from being appended after stale rows.
                page = 1;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadData();
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request; both failure paths in loadData undo
                // this.
                page++;
                loadData();
            }
        },recyclerView);

    }

    /**
     * 加载数据
     */
    private void loadData(){
        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl+"telBookAction!eachJsonQueryList.action")
                .addHeader("Cookie",AppUtils.getCookieHeader())
                .addParams("page",page+"")
                .addParams("rows","15")
                .build()
                .execute(new StringCallback(){

                    @Override
                    public void onResponse(Object response, int id) {
                        parseResponse((String)response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        //当点击刷新时，必须得停止刷新
                        if (page == 1)
                            refreshLayout.setRefreshing(false);

                        // On a network error the counter steps back, never below 1, and the
                        // load-more attempt is marked failed so the adapter can request that page
                        // again.
                        if (page > 1)
                            page--;
                        adapter.loadMoreFail();

                    }

                    public void parseResponse(String response,int id){
                        // The reply is parsed straight into the bean; only a result of "success"
                        // counts as a good answer.
                        LedgerAddressBookBean bean = new Gson().fromJson(response,LedgerAddressBookBean.class);
                        if ("success".equals(bean.getResult())) {
                            List<LedgerAddressBookBean.RowsBean> rowsBeans = bean.getRows();
                            if (rowsBeans != null && rowsBeans.size() > 0) {
                                adapter.addData(rowsBeans);
                            }

                            if (rowsBeans == null || rowsBeans.size() == 0) {
                                // The "no data" toast appears only when the first page is empty;
                                // an empty later page just ends paging below.
                                if (page == 1)
                                    Toast.makeText(LedgerAddressBookActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                            }

                            //根据请求得到的总共的数据和当前在RecyclerView中已有的数据来判断是否还有更多的数据
                            if (adapter.getData().size() >= bean.getTotal()) {
                                // Paging stops once the adapter holds at least total rows. With a
                                // total of 32, pages 1 and 2 give 30 rows, which is less than 32,
                                // so loadMoreComplete allows another request. Page 3 brings the
                                // count to 32 and loadMoreEnd is called.
                                adapter.loadMoreEnd();
                            } else {
                                adapter.loadMoreComplete();
                            }
                        }else {
                            // A server-side failure is handled like a network error: the page is
                            // rolled back, load-more is marked failed, and the server's message is
                            // passed to AppUtils.handleRequestError.
                            if (page > 1)
                                page--;
                            adapter.loadMoreFail();
                            AppUtils.handleRequestError(LedgerAddressBookActivity.this,bean.getMessage());
                        }
                        // The refresh spinner is stopped after both the success and the
                        // server-failure branches.
                        refreshLayout.setRefreshing(false);
                    }
                });

    }
}
