/*
 * Shows a paged list of special campaign actions fetched by POST, with pull-to-refresh and
 * load-more at the list's end. Both entry points share the page counter and the adapter's data:
 * refresh resets page to 1 and clears the list, and load-more increments page, before each calls
 * loadData. The response handler appends rows, then compares the loaded count with the server's
 * total to decide whether more pages exist. On failure the page number is rolled back so the next
 * load-more requests the same page again.
 */
package project.jw.android.riverforpublic.activity;

import android.graphics.Color;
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

import java.net.SocketTimeoutException;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.SpecificProjectAdapter;
import project.jw.android.riverforpublic.bean.SpecificProjectBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;

/**
 * 专项行动列表
 */
public class SpecificProjectActivity extends AppCompatActivity  {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private SpecificProjectAdapter adapter;
    /**
     * One-based page number; it is advanced before a request and rolled back when that request
     * fails, so it names the last page asked for.
     */
    private int page = 1;//页码
    /**
     * Sent as the "rows" parameter, so it is the page length the server is asked for.
     */
    private int pageSize = 15;//每页布数
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specific_project);

        TextView tvTitle = findViewById(R.id.tv_toolbar_title);
        TextView tvRight = findViewById(R.id.tv_toolbar_right);
        ImageView imgBack = findViewById(R.id.img_toolbar_back);
        // The right-hand toolbar text is emptied because this screen has no toolbar action.
        tvRight.setText("");
        tvTitle.setText("专项行动");
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.recycler);
        swipeRefreshLayout.setColorSchemeColors(Color.BLUE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDecoration(this, 1));
        adapter = new SpecificProjectAdapter();
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page and data are reset before the request so that the response's rows are
                // appended to an empty list.
                page=1;
                adapter.getData().clear();
                loadData();
                // Because the request is asynchronous, this redraw shows the cleared list right
                // away, before new rows arrive.
                adapter.notifyDataSetChanged();
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before loading; the failure paths decrement it again.
                page++;
                loadData();
            }
        }, recyclerView);



        // Initial load of page 1, shown without the refresh spinner.
        loadData();
    }



    /**
     * Posts the current page and page size; whichever callback runs appends rows, updates the
     * load-more state and undoes the page increment on failure.
     */
    private void loadData() {
        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl+"specialCampaignAction!eachJsonQueryList.action")
                .addParams("page", ""+page)
                .addParams("rows", ""+pageSize)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A timeout gets its own message; every other error shows a generic
                        // network message and prints its trace.
                        if(e instanceof SocketTimeoutException)
                            Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                        else{
                            Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        // On page 1 only the spinner is stopped; on a later page the counter drops
                        // back, e.g. a failed page 3 sets page to 2, so the next load-more asks
                        // for page 3 again.
                        if(page == 1)
                            swipeRefreshLayout.setRefreshing(false);
                        else
                            page--;
                        adapter.loadMoreFail();
                    }

                    public void handleResponse(String response, int id) {
                        Gson gson = new Gson();
                        // The whole reply is parsed into the bean; only a result of "success"
                        // counts, and anything else takes the failure branch below.
                        SpecificProjectBean bean = gson.fromJson(response,
                                SpecificProjectBean.class);
                        if("success".equals(bean.getResult()))
                        {
                            // An empty page 1 shows a no-data toast, while an empty later page
                            // adds nothing silently.
                            if(bean.getRows() != null && bean.getRows().size() >0 )
                            {
                                adapter.addData(bean.getRows());
                            }
                            else if(page == 1){
                                Toast.makeText(SpecificProjectActivity.this  , "暂无数据", Toast.LENGTH_SHORT)
                                        .show();
                            }
                            // With total 40 and 15 rows a page, pages 1 and 2 leave 30 items, so
                            // load-more stays on; after page 3 brings 40, loadMoreEnd stops
                            // further requests.
                            if(adapter.getData().size() >= bean.getTotal())
                                adapter.loadMoreEnd();
                            else
                                adapter.loadMoreComplete();
                        }else
                        {
                            // Page 1 is never decremented, so a failed first load retries page 1.
                            if(page > 1)
                                page--;
                            adapter.loadMoreFail();
                        }
                        // Runs on every parsed reply, success or not, so a pull-to-refresh spinner
                        // always stops.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }
}
