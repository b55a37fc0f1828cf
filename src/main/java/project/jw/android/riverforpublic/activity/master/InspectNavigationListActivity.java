/*
 * Lists the river reaches the signed-in user can navigate, 15 per page, and opens
 * NavigationRiverActivity for a tapped reach. The role from the first stored UserBean decides both
 * whether the reach-name search bar is shown and which server action loadRivers calls. The first
 * load, pull-to-refresh and search submit reset page to 1 and clear the list; load-more appends
 * the next page. The submitted search text is kept in reachName and sent with every later page
 * request.
 */
package project.jw.android.riverforpublic.activity.master;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.NavigationRiverActivity;
import project.jw.android.riverforpublic.adapter.masterAdapter.InspectNavigationListAdapter;
import project.jw.android.riverforpublic.bean.InspectRiverListBean;
import project.jw.android.riverforpublic.bean.UserBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 河段列表
 */
public class InspectNavigationListActivity extends AppCompatActivity {

    private ImageView backButton;
    private TextView titleView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private int page = 1;
    private InspectNavigationListAdapter adapter;
    /**
     * Read once in onCreate; it picks the endpoint in loadRivers and the search bar's visibility.
     */
    private String role;
    private LinearLayout searchLayout;
    private EditText reachNameEdit;
    private TextView submitButton;
    /**
     * Changes only when submit is pressed, so paging keeps the last submitted search, not whatever
     * is typed now.
     */
    private String reachName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_navigation_list);
        UserBean userBean = DataSupport.findFirst(UserBean.class);
        // With no stored user, a blank UserBean is used so the role is read from an object instead
        // of a null reference.
        if (userBean == null) {
            userBean = new UserBean();
        }
        role = userBean.getRole();
        initViews();
        refreshLayout.setRefreshing(true);
        loadRivers();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.img_toolbar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InspectNavigationListActivity.this.finish();
            }
        });
        titleView = (TextView) findViewById(R.id.tv_toolbar_title);
        titleView.setText("河段列表");

        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        reachNameEdit = (EditText) findViewById(R.id.et_reachName);
        submitButton = (TextView) findViewById(R.id.bt_submit);
        // 判断用户角色为总河长或企业河长的时候，显示河段查询条件
        if ("总河长".equals(role) || "企业河长".equals(role)) {
            searchLayout.setVisibility(View.VISIBLE);
        }

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_inspect_river_list_swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.activity_inspect_river_list_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InspectNavigationListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(2);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                InspectRiverListBean.RowsBean rowsBean = InspectNavigationListActivity.this.adapter.getItem(position);
                // A reach with null or empty sdata cannot be navigated, so only a toast is shown.
                if (TextUtils.isEmpty(rowsBean.getSdata())) {
                    Toast.makeText(InspectNavigationListActivity.this, "此河段暂无空间数据，无法导航！", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(InspectNavigationListActivity.this, NavigationRiverActivity.class);
                    intent.putExtra("reachName", rowsBean.getReachName());
                    intent.putExtra("sdata", rowsBean.getSdata());
                    // The navigation screen reads the start and end from the reach's first and last
                    // points ("lng lat" pairs of its sdata).
                    String[] points = rowsBean.getSdata().replaceAll("[A-Za-z()]", "").trim().split("\\s*,\\s*");
                    String[] start = points[0].split("\\s+"), end = points[points.length - 1].split("\\s+");
                    // The reach name labels both ends; coordinates are passed as strings.
                    intent.putExtra("startName", rowsBean.getReachName()).putExtra("startLon", start[0]).putExtra("startLat", start[1]);
                    intent.putExtra("endName", rowsBean.getReachName()).putExtra("endLon", end[0]).putExtra("endLat", end[1]);
                    startActivity(intent);
                }
            }
        });
        refreshLayout.setColorSchemeColors(Color.RED);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared before the request so the size-versus-total check starts
                // from zero.
                page = 1;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadRivers();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request; the error paths step it back.
                page++;
                loadRivers();
            }
        }, recyclerView);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hide SoftInput
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(submitButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // The trimmed text becomes the filter for this and every later page; empty text
                // sends an empty name.
                reachName = reachNameEdit.getText().toString().trim();
                page = 1;
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadRivers();
            }
        });
    }

    /********加载所有河段数据********/
    private void loadRivers() {
        String baseUrl;
        // Each role has its own list action; any other role, including none, uses the last one.
        if ("民间河长".equals(role)) {
            baseUrl = ApiUrls.zhihuiServerAltUrl + "workPlanDetailAction!eachJsonQueryListForInsertForFolkRiverHead.action";
        } else if ("总河长".equals(role)) {
            baseUrl = ApiUrls.zhihuiServerAltUrl + "workPlanDetailAction!eachJsonQueryReachRiverHeadListForInsert.action";
        } else {
            baseUrl = ApiUrls.zhihuiServerAltUrl + "workPlanDetailAction!eachJsonQueryReachRiverHeadListForInsertNew0708.action";
        }

        OkHttpUtils.post().url(baseUrl)
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .addParams("reach.reachName", reachName)
                .addParams("page", page + "")
                .addParams("rows", "15")
                .build().execute(new StringCallback() {

            @Override
            public void onResponse(Object response, int id) {
                parseResponse((String) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error, a later page is stepped back and load-more is marked failed,
                // so the retry asks for the same page again.
                e.printStackTrace();
                refreshLayout.setRefreshing(false);
                if (page > 1) {
                    page--;
                }
                adapter.loadMoreFail();
            }

            public void parseResponse(String response, int id) {
                InspectRiverListBean bean = new Gson().fromJson(response, InspectRiverListBean.class);
                if ("success".equals(bean.getResult())) {
                    List<InspectRiverListBean.RowsBean> rows = bean.getRows();
                    if (rows == null || rows.size() <= 0) {
                        if (page == 1) {
                            Toast.makeText(InspectNavigationListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        adapter.addData(rows);
                        // loadMoreComplete is called only when rows arrive; for an empty page the
                        // total check below decides whether loading ends.
                        adapter.loadMoreComplete();
                    }
                    // Loading ends once the list holds at least the server total: with total 20,
                    // page 1 gives 15 and page 2 gives 20, and 20 >= 20 stops further requests.
                    if (adapter.getData().size() >= bean.getTotal()) {
                        adapter.loadMoreEnd();
                    }
                } else {
                    // A non-success result is handled like a network error: the page steps back
                    // and load-more is marked failed.
                    if (page > 1) {
                        page--;
                    }
                    adapter.loadMoreFail();
                    AppUtils.handleRequestError(InspectNavigationListActivity.this, bean.getMessage());
                }
                // Only first-page requests run with the spinner on, so only they turn it off here.
                if (page == 1) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });

    }
}
