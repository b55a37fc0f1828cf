/*
 * Lists announcements that need sign-off, with pull-to-refresh. loadData appends pageSize blank
 * RowsBean rows to the adapter instead of calling the server. onRefresh resets page to 1, clears
 * the adapter, and calls loadData again. page and pageSize are the shared state between the two
 * methods.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.AnnouncementSignListAdapter;
import project.jw.android.riverforpublic.bean.AnnouncementListBean;

public class AnnouncementSignListActivity extends AppCompatActivity {

    private final String tag = "AnnouncementSign";
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private AnnouncementSignListAdapter adapter;

    /**
     * A value of 1 marks the first page. Only onRefresh writes it, and loadData checks it to
     * decide whether to show the spinner.
     */
    private int page = 1;
    /**
     * The number of rows appended per loadData call.
     */
    private int pageSize = 15;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement_sign_list);
        initViews();
        loadData();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("通知查看(需签收)");
        (findViewById(R.id.img_toolbar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AnnouncementSignListAdapter();
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                AnnouncementSignListActivity.this.onRefresh();
            }
        });
    }

    /**
     * Clears and notifies before reloading, so the list shows no stale rows while the new ones are
     * added.
     */
    private void onRefresh() {
        page = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    /**
     * Runs entirely on the calling thread. The spinner is switched on and then off within the same
     * call, and when the call comes from a swipe, the final setRefreshing(false) ends that swipe's
     * spinner.
     */
    private void loadData() {
        if (1 == page) {
            refreshLayout.setRefreshing(true);
        }

        // Each call appends 15 empty rows. onCreate followed by one swipe still shows 15 rows,
        // because onRefresh clears the list first.
        for (int i = 0; i < pageSize; i++) {
            AnnouncementListBean.RowsBean rowsBean = new AnnouncementListBean.RowsBean();
            adapter.addData(rowsBean);
        }
        refreshLayout.setRefreshing(false);
    }
}
