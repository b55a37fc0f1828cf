/*
 * Shows the river head ranking. onCreate sets up the list, starts the spinner and calls loadRank,
 * and pull to refresh calls loadRank again. loadRank fetches the full ranking with the login
 * cookie. A good answer replaces the list's rows in the server's order, and a refusal goes to
 * AppUtils.handleRequestError.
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

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.RiverRankAdapter;
import project.jw.android.riverforpublic.bean.RiverRankBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 河长排名: river heads in the order the server ranks them, with unit and score; pull to refresh.
 */
public class RiverHeadRankActivity extends AppCompatActivity {

    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the rows shown on screen; loadRank clears and refills its data on every good answer.
     */
    private RiverRankAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_river_head_rank);

        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("河长排名");
        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RiverRankAdapter();
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRank();
            }
        });

        // The spinner is started by hand because this first load does not come from a pull.
        swipeRefreshLayout.setRefreshing(true);
        loadRank();
    }

    private void loadRank() {
        OkHttpUtils.get().url(ApiUrls.zhihuiServerAltUrl + ApiUrls.riverHeadRankListPath)
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error the earlier rows stay on screen; only the spinner stops.
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // The spinner stops before parsing, so it also stops when the server refuses the
                // request.
                swipeRefreshLayout.setRefreshing(false);
                RiverRankBean bean = new Gson().fromJson(response, RiverRankBean.class);
                if ("success".equals(bean.getResult())) {
                    // The whole ranking comes in one answer; a refresh replaces it.
                    adapter.getData().clear();
                    adapter.addData(bean.getRows());
                    // The clear acts on the data list directly rather than through the adapter, so
                    // notifyDataSetChanged is needed to redraw the list.
                    adapter.notifyDataSetChanged();
                } else {
                    AppUtils.handleRequestError(RiverHeadRankActivity.this, bean.getMessage());
                }
            }
        });
    }
}
