/*
 * Lists the alarm records for one terminal page by page, with pull-to-refresh and load-more. The
 * terminal id arrives in the "id" extra and is sent under terminalParamKey along with the page
 * number and a page size of 15. Refresh and load-more both set pageIndex and call loadAlarms,
 * which tags each request with loadSeq so that only the newest reply changes the list, the paging
 * state and the spinner. Tapping a row opens the detail screen with that row's bean.
 */
package project.jw.android.riverforpublic.activity.nw;

import android.content.Intent;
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
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.AgriculturalAlarmAdapter;
import project.jw.android.riverforpublic.bean.AgriculturalAlarmBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 特定站点的告警记录
 */
public class AgriculturalAlarmForTerminalListActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * One-based page number; load-more raises it before the request and failures lower it again.
     */
    private int pageIndex = 1;
    private int loadSeq; // 最近一次请求的序号
    private AgriculturalAlarmAdapter adapter;

    /**
     * Taken from the "id" extra and sent unchanged with every page request.
     */
    private String terminalId;
    private String terminalParamKey = "alarm.terminalInformation.terminalInformationId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nwalarm_list);

        this.terminalId = getIntent().getStringExtra("id");

        TextView titleTextView = findViewById(R.id.tv_toolbar_title);
        TextView rightTextView = findViewById(R.id.tv_toolbar_right);
        rightTextView.setText("");
        titleTextView.setText("告警记录");

        ImageView backButton = findViewById(R.id.img_toolbar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        initViews();
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recycler);
        refreshLayout = findViewById(R.id.frameLayout);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDecoration(this, LinearLayoutManager.VERTICAL));

        adapter = new AgriculturalAlarmAdapter();
        recyclerView.setAdapter(adapter);

        refreshLayout.setColorSchemeColors(Color.parseColor("#ff0000"));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared and the page reset before loading; loadAlarms raises
                // loadSeq, so any reply still pending from before the refresh is dropped.
                adapter.getData().clear();
                pageIndex = 1;
                loadAlarms();
                adapter.notifyDataSetChanged();
            }
        });

        // Each load-more request asks for the next page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageIndex++;
                loadAlarms();
            }
        }, recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Reads from the field adapter rather than the callback parameter, to get the
                // typed row list.
                AgriculturalAlarmBean.RowsBean bean = AgriculturalAlarmForTerminalListActivity.this.adapter.getData().get(i);
                Intent intent = new Intent(AgriculturalAlarmForTerminalListActivity.this, AgriculturalAlarmDetailActivity.class);
                intent.putExtra("bean", bean);
                startActivity(intent);
            }
        });

        // The first page loads at once with the spinner showing.
        refreshLayout.setRefreshing(true);
        loadAlarms();
    }

    private void loadAlarms() {
        // A reply to an earlier request (before a refresh or a new filter) is ignored.
        final int seq = ++loadSeq;
        // The page number is one-based, and rows fixes the page size at 15 alarms.
        OkHttpUtils.post().url(ApiUrls.serverUrl183Alt + "alarmAction_eachJsonQueryList.action")
                .addParams(terminalParamKey, terminalId)
                .addParams("page", "" + pageIndex)
                .addParams("rows", "15")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        if (seq != loadSeq) return;
                        // The reply is parsed with Gson, and its rows are used only when result
                        // equals "success".
                        AgriculturalAlarmBean bean = new Gson().fromJson(response, AgriculturalAlarmBean.class);
                        if ("success".equals(bean.getResult())) {
                            List<AgriculturalAlarmBean.RowsBean> rows = bean.getRows();
                            if (rows != null && rows.size() > 0) {
                                adapter.addData(rows);
                                adapter.notifyDataSetChanged();
                                // Paging ends once the loaded count reaches total, e.g. with total
                                // 40: after pages one and two 30 rows are loaded and paging
                                // continues, and the third page brings 40 and ends it.
                                if (adapter.getData().size() >= bean.getTotal()) {
                                    adapter.loadMoreEnd();
                                } else {
                                    adapter.loadMoreComplete();
                                }
                            } else {
                                // An empty first page shows a notice, and an empty later page ends
                                // load-more.
                                if (pageIndex == 1) {
                                    Toast.makeText(AgriculturalAlarmForTerminalListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                                } else {
                                    adapter.loadMoreEnd();
                                }
                            }
                        } else {
                            // A non-success reply is handled like a network failure: the shared
                            // handler shows the message and the page number goes back by one.
                            AppUtils.handleRequestError(AgriculturalAlarmForTerminalListActivity.this, bean.getMessage());
                            if (pageIndex > 1) {
                                pageIndex--;
                            }
                            adapter.loadMoreFail();
                        }
                        // Only the newest request gets here, so a stale reply cannot stop the
                        // spinner of a later one.
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (seq != loadSeq) return;
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        refreshLayout.setRefreshing(false);
                        // Marks the pending load-more as failed so the adapter can offer a retry.
                        // pageIndex was already incremented, so it is stepped back for the retry.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        adapter.loadMoreFail();
                    }
                });
    }
}
