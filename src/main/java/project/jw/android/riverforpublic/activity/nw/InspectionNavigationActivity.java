/*
 * Lists terminals page by page so a user can pick one and navigate to it in a map app. onCreate
 * sets up the list, pull-to-refresh and load-more, then fetches the first page. Refresh clears the
 * list and resets page to 1, and load-more increments page; both then call loadTerminals, which
 * appends each page of rows and tells the adapter whether more remain. loadSeq numbers the
 * requests so that only the latest reply touches the list. On failure, page is stepped back so a
 * retry asks for the same page. Tapping a row runs navigate, which checks the coordinates and the
 * installed map apps before opening the chooser dialog.
 */
package project.jw.android.riverforpublic.activity.nw;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import project.jw.android.riverforpublic.adapter.TerminalListAdapter;
import project.jw.android.riverforpublic.bean.TerminalBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.dialog.NavigationAppDialog;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

//巡检导航：终端列表，点击终端选择地图应用导航前往
public class InspectionNavigationActivity extends AppCompatActivity {
    private SwipeRefreshLayout refreshLayout;
    private TerminalListAdapter adapter;
    /**
     * A 1-based page index sent with each request; each page holds up to 15 rows.
     */
    private int page = 1;
    /**
     * Each loadTerminals call takes the next number, and callbacks carrying an older number return
     * at once.
     */
    private int loadSeq; // 最近一次请求的序号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_navigation);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("导航");
        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDecoration(this, 1));
        adapter = new TerminalListAdapter();
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing before the request keeps the new first page from being appended after
                // stale rows.
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                page = 1;
                loadTerminals();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advanced before the request; both failure branches undo it.
                page++;
                loadTerminals();
            }
        }, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                // Uses the activity's adapter field, which is the same adapter passed in as
                // adapter1.
                navigate((TerminalBean.RowsBean) adapter.getItem(position));
            }
        });
        // Shows the spinner for the first load, since no swipe started it.
        refreshLayout.setRefreshing(true);
        loadTerminals();
    }

    private void navigate(TerminalBean.RowsBean terminal) {
        // A missing longitude or latitude is reported, because a map app needs both.
        if (TextUtils.isEmpty(terminal.getLon()) || TextUtils.isEmpty(terminal.getLat())) {
            Toast.makeText(this, "该终端暂无坐标", Toast.LENGTH_SHORT).show();
        } else if (!AppUtils.isAppInstalled(this, "com.baidu.BaiduMap") &&
                !AppUtils.isAppInstalled(this, "com.autonavi.minimap") &&
                !AppUtils.isAppInstalled(this, "com.tencent.map")) {
            Toast.makeText(this, "未安装百度/高德/腾讯地图或者地图版本过低", Toast.LENGTH_SHORT).show();
        } else {
            // The destination goes to the dialog under these keys, with the terminal code as its
            // display name.
            Bundle bundle = new Bundle();
            bundle.putString("checkedLon", terminal.getLon());
            bundle.putString("checkedLat", terminal.getLat());
            bundle.putString("dname", terminal.getCode());
            NavigationAppDialog.newInstance(bundle).showDialog(getSupportFragmentManager(), "chooseNavigation");
        }
    }

    private void loadTerminals() {
        // A reply to an earlier request (before a refresh or a new filter) is ignored.
        final int seq = ++loadSeq;
        OkHttpUtils.post().url(ApiUrls.serverUrl183Alt + "terminalInformationAction_eachJsonQueryList.action")
                .addParams("page", page + "")
                .addParams("rows", "15")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // For example, a load-more reply that arrives after a refresh has started is
                // dropped, so it neither adds rows nor changes page.
                if (seq != loadSeq) return;
                Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                refreshLayout.setRefreshing(false);
                // Page 1 is never decremented, so a failed first load retries page 1.
                if (page > 1) {
                    page--;
                }
                adapter.loadMoreFail();
            }

            @Override
            public void onResponse(String response, int id) {
                if (seq != loadSeq) return;
                refreshLayout.setRefreshing(false);
                TerminalBean terminalBean = new Gson().fromJson(response, TerminalBean.class);
                if ("success".equals(terminalBean.getResult())) {
                    List<TerminalBean.RowsBean> rows = terminalBean.getRows();
                    if (rows != null) {
                        adapter.addData(rows);
                    }
                    // Worked case with 32 terminals: pages 1 and 2 bring 30 rows, fewer than 32,
                    // so loading can continue. Page 3 brings 2 rows, the count reaches 32, and
                    // loadMoreEnd stops further requests. A null rows list also ends loading.
                    if (rows == null || adapter.getData().size() >= terminalBean.getTotal()) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                    }
                } else {
                    AppUtils.handleRequestError(InspectionNavigationActivity.this, terminalBean.getMessage());
                    if (page > 1) {
                        page--;
                    }
                    adapter.loadMoreFail();
                }
            }
        });
    }
}
