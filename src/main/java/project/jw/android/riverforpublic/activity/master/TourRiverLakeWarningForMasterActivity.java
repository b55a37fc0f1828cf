/*
 * Shows one unpaged warning list with a warning-time header, loaded from a single server action
 * that takes no parameters. initViews sets up the toolbar, the list with its header and empty
 * view, and the refresh listener. It then turns on the spinner and starts the first load.
 * Pull-to-refresh clears the adapter and calls loadData again. Its callback stops the spinner,
 * writes the update time and adds the returned rows, or passes a non-success message to
 * AppUtils.handleRequestError.
 */
package project.jw.android.riverforpublic.activity.master;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.TourRiverLakeWarningForMasterAdapter;
import project.jw.android.riverforpublic.bean.TourRiverLakeWarningForMasterBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class TourRiverLakeWarningForMasterActivity extends AppCompatActivity {

    private SwipeRefreshLayout refreshLayout;
    private TourRiverLakeWarningForMasterAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * The header text view, filled with the update time after each successful load.
     */
    private TextView updateTimeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_river_lake_warning_for_master);
        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("巡河/湖预警");

        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.frameLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TourRiverLakeWarningForMasterAdapter();
        adapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view_collection, null));
        View header = LayoutInflater.from(this).inflate(R.layout.recycler_header_tour_river_lake_warning_list, null);
        updateTimeView = (TextView) header.findViewById(R.id.tv_update_time);
        adapter.addHeaderView(header);
        // Keeps the header visible next to the empty view when no rows come back.
        adapter.setHeaderAndEmpty(true);
        recyclerView.setAdapter(adapter);

        // Setting the spinner from code does not call onRefresh, so the first load is started
        // explicitly at the end of this method.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared before the request because onResponse only appends.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadData();
            }
        });

        loadData();

    }

    private void loadData() {

        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "bjPlatformAction!eachJsonRiverHeadW.action")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(TourRiverLakeWarningForMasterActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(TourRiverLakeWarningForMasterActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The spinner stops first, for success and error results alike.
                        refreshLayout.setRefreshing(false);
                        Log.i("loadList", response);
                        TourRiverLakeWarningForMasterBean bean = new Gson().fromJson(response, TourRiverLakeWarningForMasterBean.class);
                        if ("success".equals(bean.getResult())) {
                            // The time is written before the rows are checked, so it updates even
                            // when the list is empty.
                            updateTimeView.setText("预警时间：" + bean.getUpdateTime());
                            List<TourRiverLakeWarningForMasterBean.RowsBean> rows = bean.getRows();
                            if (rows != null && rows.size() > 0) {
                                adapter.addData(rows);
                            }
                        } else {
                            AppUtils.handleRequestError(TourRiverLakeWarningForMasterActivity.this, bean.getMessage());
                        }
                    }
                });

    }

}
