/*
 * Shows a pull-to-refresh volunteer activity list in a vertical RecyclerView, with the toolbar
 * back arrow finishing the activity. Rows are created locally and no network request is made, and
 * both the first load and each refresh go through reloadList.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.HistoryActivityListAdapter;
import project.jw.android.riverforpublic.bean.HistoryActivityListBean;

/**
 * Volunteer activity list. loadPage fills the adapter with pageSize empty RowsBean objects.
 * onCreate loads the first page, and pull-to-refresh reloads it.
 */
public class HistoryActivityListActivity extends AppCompatActivity {
    private final String logTag = "HistoryActivityList";

    private RecyclerView recyclerView;
    private HistoryActivityListAdapter historyAdapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * reloadList sets this to 1, and loadPage switches the refresh spinner on only when it is 1.
     */
    private int pageIndex = 1;
    /**
     * Number of rows each loadPage call appends.
     */
    private int pageSize = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_list);
        initViews();
        reloadList();
    }

    private void initViews(){
        TextView tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        tvTitle.setText("志愿者活动");
        ImageView backView = (ImageView) findViewById(R.id.img_toolbar_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryActivityListActivity.this.finish();
            }
        });
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new HistoryActivityListAdapter();
        recyclerView.setAdapter(historyAdapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadList();
            }
        });
    }

    /**
     * 重新加载列表
     */
    private void reloadList() {
        // Clearing the adapter's list before loadPage stops a refresh from appending 15 more rows
        // onto the old ones, so the list holds pageSize rows after each reload.
        pageIndex = 1;
        historyAdapter.getData().clear();
        historyAdapter.notifyDataSetChanged();
        loadPage();
    }

    private void loadPage() {
        // The spinner is switched on here and off at the end of the same call, since the rows are
        // added synchronously with nothing to wait for.
        if (pageIndex == 1) {
            refreshLayout.setRefreshing(true);
        }
        for (int i = 0; i < pageSize; i++) {
            HistoryActivityListBean.RowsBean bean = new HistoryActivityListBean.RowsBean();
            historyAdapter.addData(bean);
        }
        refreshLayout.setRefreshing(false);

    }
}
