/*
 * Lists emergency events page by page. onCreate wires the list, the load-more listener and the
 * pull-to-refresh listener, then starts the spinner and asks for page 1. Each request posts
 * pageNum and pageSize with the login cookie. A good answer appends its rows, and a failed or
 * refused one rolls pageNum back. Load more raises pageNum before asking, refresh resets it to 1
 * and empties the list first, and the list stops offering more pages once it holds the server's
 * total.
 */
package project.jw.android.riverforpublic.activity;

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
import project.jw.android.riverforpublic.adapter.EmergencyCommand2Adapter;
import project.jw.android.riverforpublic.bean.EmergencyCommand2Bean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 应急指挥 for "kjc" users: the emergency events (water, event, time), 15 a page, with pull to
 * refresh and load more.
 */
public class EmergencyCommand2Activity extends AppCompatActivity {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private EmergencyCommand2Adapter adapter;
    /**
     * The 1-based number of the page last asked for; the listeners change it before loadData reads
     * it.
     */
    private int pageNum = 1;
    private int pageSize = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_command2);

        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("应急指挥");
        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EmergencyCommand2Adapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number rises before the request so that loadData asks for the next
                // page; a failure lowers it again.
                pageNum++;
                loadData();
            }
        }, recyclerView);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                // The old rows are removed before the answer arrives, so a failed refresh leaves
                // the list empty.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadData();
            }
        });

        swipeRefreshLayout.setRefreshing(true);
        loadData();
    }

    private void loadData() {
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + ApiUrls.emergencyAppListPath)
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .addParams("pageNum", String.valueOf(pageNum))
                .addParams("pageSize", String.valueOf(pageSize))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                swipeRefreshLayout.setRefreshing(false);
                // Undoing the increment lets the next load-more ask for the same page again; page
                // 1 is never lowered.
                if (pageNum > 1) {
                    pageNum--;
                }
                adapter.loadMoreFail();
                Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response, int id) {
                swipeRefreshLayout.setRefreshing(false);
                EmergencyCommand2Bean bean = new Gson().fromJson((String) response, EmergencyCommand2Bean.class);
                if ("success".equals(bean.getResult())) {
                    List<EmergencyCommand2Bean.DataBean.ListBean> list = bean.getData().getList();
                    if (list != null && list.size() > 0) {
                        adapter.addData(list);
                        adapter.loadMoreComplete();
                    } else if (pageNum == 1) {
                        Toast.makeText(getApplicationContext(), "暂无数据", Toast.LENGTH_SHORT).show();
                    }
                    // Loading ends once the list holds as many rows as the server's total. With a
                    // total of 32 and pages of 15, the third page brings 2 rows, 32 >= 32, and no
                    // further page is asked for.
                    if (adapter.getData().size() >= bean.getData().getTotal()) {
                        adapter.loadMoreEnd();
                    }
                } else {
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    adapter.loadMoreFail();
                    AppUtils.handleRequestError(EmergencyCommand2Activity.this, bean.getMsg());
                }
            }
        });
    }
}
