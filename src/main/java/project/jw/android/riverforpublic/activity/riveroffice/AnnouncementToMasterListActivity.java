/*
 * Shows a swipe-to-refresh list of notices for river chiefs. onCreate wires the toolbar back
 * button, the list and the refresh listener, then loads the first page. loadData fills the adapter
 * with pageSize default-constructed RowsBean entries rather than rows fetched from anywhere. A
 * pull-to-refresh resets pageNum to 1 and clears the adapter before loading again, so each refresh
 * ends with exactly pageSize rows.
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
import project.jw.android.riverforpublic.adapter.AnnouncementToMasterListAdapter;
import project.jw.android.riverforpublic.bean.AnnouncementListBean;

/**
 * 通知公告(给河长)
 */

public class AnnouncementToMasterListActivity extends AppCompatActivity {

    private final String tag = "AnnouncementToMaster";
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AnnouncementToMasterListAdapter adapter;

    /**
     * Page counter that is only read by loadData to decide whether to show the spinner;
     * refreshData sets it back to 1.
     */
    private int pageNum = 1;
    /**
     * Number of rows loadData adds per call.
     */
    private int pageSize = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement_to_master_list);

        initViews();
        loadData();
    }

    private void initViews() {
        TextView tvTitle = findViewById(R.id.tv_toolbar_title);
        tvTitle.setText("通知公告(给河长)");

        //toolbar上面的返回
        ImageView backImg = (ImageView) findViewById(R.id.img_toolbar_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new AnnouncementToMasterListAdapter();

        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    private void refreshData() {
        pageNum = 1;
        // Clearing before reloading keeps rows from piling up; without it each refresh would add
        // another 15 rows to the list.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    private void loadData() {
        // Only the first page shows the pull-to-refresh spinner.
        if (pageNum == 1) {
            refreshLayout.setRefreshing(true);
        }

        for (int i = 0; i < pageSize; i++) {
            AnnouncementListBean.RowsBean bean = new AnnouncementListBean.RowsBean();
            adapter.addData(bean);
        }

        // Rows are added synchronously in the loop above, so the spinner is turned off in the same
        // call that turned it on.
        refreshLayout.setRefreshing(false);
    }
}
