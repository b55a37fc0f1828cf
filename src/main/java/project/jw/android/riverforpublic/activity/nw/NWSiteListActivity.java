/*
 * Lists terminals from the server fifteen rows per page, filtered by a code, and returns the row
 * the user taps to the activity that started this one. The search button and pull-to-refresh both
 * clear the adapter, reset page to 1 and reload, while the adapter's load-more callback advances
 * page and appends rows. Every load goes through loadTerminals, which tags its request with the
 * loadSeq counter so that only the newest request's reply can change the list, the page number or
 * the spinner. Tapping a row puts it in the result intent under "terminal" with RESULT_OK and
 * closes the screen.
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
import android.widget.EditText;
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
import project.jw.android.riverforpublic.adapter.TerminalListAdapter;
import project.jw.android.riverforpublic.bean.TerminalBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class NWSiteListActivity extends AppCompatActivity {
    private EditText searchEdit;
    private TextView searchButton;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * This page number is 1-based, and it is the value sent as the "page" parameter of the next
     * request.
     */
    private int page = 1;
    private int loadSeq; // 最近一次请求的序号
    private TerminalListAdapter adapter;
    /**
     * Starts empty, so the first load sends an empty code. It changes only when the search button
     * is pressed, so pull-to-refresh reuses the last searched code rather than whatever is
     * currently typed in the box.
     */
    private String searchCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nwsite_list);
        TextView tvToolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        TextView tvToolbarRight = findViewById(R.id.tv_toolbar_right);
        tvToolbarRight.setText("");
        tvToolbarTitle.setText("站点列表");
        ImageView imgToolbarBack = (ImageView) findViewById(R.id.img_toolbar_back);
        imgToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initViews();

    }

    private void initViews() {
        searchEdit = (EditText) findViewById(R.id.edit_search);
        searchButton = (TextView) findViewById(R.id.tv_search);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.frameLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDecoration(this, 1));
        adapter = new TerminalListAdapter();
        recyclerView.setAdapter(adapter);


        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchCode = searchEdit.getText().toString().trim();

                // The list is cleared and page is reset before loadTerminals, so the request asks
                // for page 1 of the new filter; the notify call afterwards redraws the now-empty
                // list.
                adapter.getData().clear();
                page = 1;
                refreshLayout.setRefreshing(true);
                loadTerminals();
                adapter.notifyDataSetChanged();
            }
        });

        refreshLayout.setColorSchemeColors(Color.parseColor("#ff0000"));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Refresh follows the same reset-then-load order as search, but it keeps the
                // current searchCode.
                adapter.getData().clear();
                page = 1;
                refreshLayout.setRefreshing(true);
                loadTerminals();
                adapter.notifyDataSetChanged();
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page number is advanced before the request is sent, and onError steps it
                // back if the request fails.
                page++;
                loadTerminals();
            }
        }, recyclerView);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                TerminalBean.RowsBean rowsBean = (TerminalBean.RowsBean) adapter.getItem(position);
                Intent intent = new Intent();
                intent.putExtra("terminal", rowsBean);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Initial load of page 1 with an empty filter, showing the spinner while it runs.
        refreshLayout.setRefreshing(true);
        loadTerminals();
    }

    private void loadTerminals() {
        // A reply to an earlier request (before a refresh or a new filter) is ignored.
        final int seq = ++loadSeq;
        OkHttpUtils.post().url(ApiUrls.serverUrl183Alt + "terminalInformationAction_eachJsonQueryList.action")
                .addParams("terminalInformation.code", searchCode)
                .addParams("page", page + "")
                .addParams("rows", "15")
                .build().execute(new StringCallback() {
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
                // Stepping back means a retry asks for the same page again; page 1 is never taken
                // below 1. loadMoreFail lets the adapter offer that retry.
                if (page > 1) {
                    page--;
                }
                adapter.loadMoreFail();
            }

            @Override
            public void onResponse(String response, int id) {
                if (seq != loadSeq) return;
                Gson gson = new Gson();
                TerminalBean terminalBean = gson.fromJson(response, TerminalBean.class);
                String result = terminalBean.getResult();
                if ("success".equals(result)) {
                    List<TerminalBean.RowsBean> rows = terminalBean.getRows();
                    if (rows != null && rows.size() > 0) {
                        adapter.addData(rows);
                        adapter.notifyDataSetChanged();


                        // Paging stops once the rows held reach the server's total. With a total
                        // of 32, pages 1 and 2 hold 30 rows and loading continues; page 3 adds 2
                        // rows, 32 >= 32, and load-more ends.
                        if (adapter.getData().size() >= terminalBean.getTotal()) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }

                    } else {
                        // An empty page always ends load-more, but the no-data toast appears only
                        // when page 1 came back empty.
                        adapter.loadMoreEnd();
                        if (page == 1) {
                            Toast.makeText(NWSiteListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    AppUtils.handleRequestError(NWSiteListActivity.this, terminalBean.getMessage());
                }
                // The spinner is cleared on every path of a current reply, including the
                // error-message path.
                refreshLayout.setRefreshing(false);

            }
        });
    }
}
