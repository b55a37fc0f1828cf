/*
 * Lists problems reported by subordinates, fetched page by page from the server and shown in a
 * load-more RecyclerView. Tapping a row opens its detail screen, and tapping a child view in a row
 * opens navigation to the problem's location. The page counter and the adapter's data are shared
 * state: refresh, search and the "updateQuestionList" event each reset page to 1, clear the list
 * and call loadData, while load-more increments page first. A status picked in the popup is only
 * written to the status label, and search turns that label into the taskStatus code sent with
 * every later request.
 */
package project.jw.android.riverforpublic.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.AllComplainForLeaderAdapter;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.CoordinateUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

/**
 * Acts as its own click listener for the search and status views, and as the adapter's listener
 * for row taps.
 */
public class HandleLowerQuestionActivity extends AppCompatActivity implements View.OnClickListener, AllComplainForLeaderAdapter.ComplainClickListener {

    private View searchBar;
    private TextView taskStatusView;
    private TextView issueTypeView;
    private RecyclerView recyclerView;
    private AllComplainForLeaderAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * One-based page index sent to the server; when a later page fails it is stepped back by one
     * so the retry asks for the same page.
     */
    private int page = 1;
    private List<ComplainBean.RowsBean> rows = new ArrayList<>();
    private String queryText;
    /**
     * Server code sent as task.taskStatus, set only by updateStatusFilter; empty means the
     * parameter is left out of the request.
     */
    private String taskStatusFilter = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handle_lower_question);
        // Registered here and unregistered in onDestroy, so list-update events reach
        // onEventMainThread only while the activity is alive.
        EventBus.getDefault().register(this);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("处理下级上报问题");
        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must follow setContentView, because initViews looks up views by id and ends by loading
        // the first page.
        initViews();
    }

    /**
     * The adapter and swipe layout are set up before the closing loadData call because its
     * callbacks use both.
     */
    private void initViews() {
        searchBar = findViewById(R.id.ll_search);
        ((TextView) findViewById(R.id.tv_search)).setOnClickListener(this);

        taskStatusView = (TextView) findViewById(R.id.tv_taskStatus);
        taskStatusView.setOnClickListener(this);
        issueTypeView = (TextView) findViewById(R.id.tv_issueType);
        issueTypeView.setOnClickListener(this);


        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeColors(Color.BLUE);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDecoration(this, 1));

        adapter = new AllComplainForLeaderAdapter(rows);
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(this);

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advanced before loading because loadData reads page; the callbacks step it back
                // if this page fails.
                page++;
                loadData();
            }
        }, recyclerView);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the activity's typed adapter field instead of the raw
                // BaseQuickAdapter parameter, to get a RowsBean directly.
                ComplainBean.RowsBean rowsBean = HandleLowerQuestionActivity.this.adapter.getItem(position);
                String issueAddress = rowsBean.getIssueAddress();
                String geoLatGCJ = rowsBean.getGeoLatGCJ();
                String geoLonGCJ = rowsBean.getGeoLonGCJ();
                String geoLon = rowsBean.getGeoLon();
                String geoLat = rowsBean.getGeoLat();
                // GCJ-02 coordinates from the server are preferred. WGS-84 ones are converted only
                // when either GCJ value is missing, and with neither pair the user is told there
                // is no location.
                if (TextUtils.isEmpty(geoLatGCJ) || TextUtils.isEmpty(geoLonGCJ)) {
                    if (TextUtils.isEmpty(geoLon) || TextUtils.isEmpty(geoLat)) {
                        Toast.makeText(HandleLowerQuestionActivity.this, "暂无位置坐标", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // wgs84ToGcj02 takes (lon, lat), and the result is read back as [0] = lon, [1]
                        // = lat.
                        Double[] doubles = CoordinateUtils.wgs84ToGcj02(Double.parseDouble(geoLon), Double.parseDouble(geoLat));
                        geoLonGCJ = "" + doubles[0];
                        geoLatGCJ = "" + doubles[1];
                    }
                }
                // Values below 1 count as no location, so a stored 0,0 pair is rejected here; for
                // example, a longitude of "0.0" fails this check.
                if (Double.parseDouble(geoLonGCJ) < 1 || Double.parseDouble(geoLatGCJ) < 1) {
                    Toast.makeText(HandleLowerQuestionActivity.this, "暂无位置坐标", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Title for the navigation screen: the reach name first, then the lake name,
                // otherwise empty.
                String address = "";
                if (!TextUtils.isEmpty(rowsBean.getReachName())) {
                    address = rowsBean.getReachName();
                } else if (!TextUtils.isEmpty(rowsBean.getLakeName())) {
                    address = rowsBean.getLakeName();
                }
                // Sent as "lon,lat", for example "120.1,30.2".
                String location = geoLonGCJ + "," + geoLatGCJ;
                startActivity(new Intent(HandleLowerQuestionActivity.this, NavigationProblemAddressActivity.class)
                        .putExtra("address", address)
                        .putExtra("addressDetail", issueAddress)
                        .putExtra("location", location)
                );

            }
        });

        loadData();
    }

    /**
     * Pull-to-refresh reloads from page 1 with the filter last applied by search, clearing the
     * list first so old rows don't stay above the new ones.
     */
    private void refresh() {
        swipeRefreshLayout.setRefreshing(true);
        page = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    /**
     * Posts a request for 15 rows of the current page. The callback appends the rows, marks
     * load-more as done, ended or failed, and stops the spinner for page 1. For example, a total
     * of 32 gives pages of 15, 15 and 2, and after the third page 32 >= 32 ends load-more.
     */
    private void loadData() {
        // Only the first page shows the pull spinner; later pages use the adapter's load-more
        // footer.
        if (page == 1) {
            swipeRefreshLayout.setRefreshing(true);
        }
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("rows", "15");
        if (!TextUtils.isEmpty(taskStatusFilter)) {
            params.put("task.taskStatus", taskStatusFilter);
        }
        String url = ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonQuerySubordinateProblemList.action";
        OkHttpUtils.post()
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        ComplainBean complainBean = new Gson().fromJson(response, ComplainBean.class);
                        if ("success".equalsIgnoreCase(complainBean.getResult())) {
                            List<ComplainBean.RowsBean> rows = complainBean.getRows();
                            // An empty later page adds nothing; the size-against-total check below
                            // still decides whether load-more ends.
                            if (rows == null || rows.size() == 0) {
                                if (page == 1) {
                                    //第一页就没数据
                                    Toast.makeText(HandleLowerQuestionActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                adapter.addData(rows);
                            }
                            // Completing first and then ending when the loaded count reaches the
                            // server total lets the footer switch to its no-more state.
                            adapter.loadMoreComplete();
                            int size = adapter.getData().size();
                            if (size >= complainBean.getTotal())
                                adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreFail();
                            AppUtils.handleRequestError(HandleLowerQuestionActivity.this, complainBean.getMessage());
                        }
                        // The spinner is only turned on for page 1, so this is the only place it
                        // is turned off after a successful request.
                        if (page == 1) {
                            swipeRefreshLayout.setRefreshing(false);
                        } else if (!"success".equalsIgnoreCase(complainBean.getResult())) {
                            // The failed page is asked for again on retry.
                            page--;
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A timeout gets its own message; any other error shows a generic failure
                        // and prints its stack trace.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(HandleLowerQuestionActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(HandleLowerQuestionActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        // After a network error, paging is marked failed and the failed page is
                        // asked for again on retry.
                        swipeRefreshLayout.setRefreshing(false);
                        // Page 1 is never stepped below 1.
                        if (page > 1) {
                            page--;
                        }
                        adapter.loadMoreFail();
                    }
                });
    }

    /**
     * Shows a drop-down list of options under the search bar and dims the window while the list is
     * open. Picking an option only changes the label of the matching view, so the choice takes
     * effect on the next search.
     */
    private void showOptionPopup(final String type,final List<String> options) {
        View view = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView listView = (ListView) view.findViewById(R.id.lv_classify);

        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, options));

        final PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the whole window to 0.8; the dismiss listener restores 1, so the window is not left
        // dimmed whichever way the popup closes.
        params.alpha = 0.8f;
        getWindow().setAttributes(params);

        popupWindow.setAnimationStyle(R.style.popupWindow);
        ColorDrawable dw = new ColorDrawable(Color.GRAY);
        // A background drawable set together with outside-touchable lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

        popupWindow.showAsDropDown(searchBar);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

        //监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                String s = options.get(position);
                if ("taskStatus".equals(type)) {
                    // "全部" is shown as "处理状态(全部)", which updateStatusFilter also maps to no
                    // filter.
                    if ("全部".equals(s)) {
                        taskStatusView.setText("处理状态(全部)");
                    } else {
                        taskStatusView.setText(s);
                    }
                } else if ("issueType".equals(type)) {
                    if ("全部".equals(s)) {
                        issueTypeView.setText("投诉来源(全部)");
                    } else {
                        issueTypeView.setText(s);
                    }
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Applies the label currently shown in the status view as the filter, then reloads from page
     * 1.
     */
    private void search() {
        // Must run before loadData, which reads taskStatusFilter.
        updateStatusFilter();
        swipeRefreshLayout.setRefreshing(true);
        page = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadData();
    }

    /**
     * These labels must match the cases in updateStatusFilter, or a choice falls through to no
     * filter.
     */
    public List<String> getTaskStatusOptions() {
        List<String> strings = new ArrayList<>();
        strings.add("全部");
        strings.add("待处理");
        strings.add("处理中");
        strings.add("已处理");
        strings.add("已再次处理");
        return strings;
    }

    /**
     * Maps the displayed status label to its server code; for example, "处理中" gives "5". Any label
     * not listed, including the placeholder text, clears the filter.
     */
    private void updateStatusFilter() {
        switch (taskStatusView.getText().toString()) {
            case "全部":
                taskStatusFilter = "";
                break;
            case "待处理":
                taskStatusFilter = "1";
                break;
            case "处理中":
                taskStatusFilter = "5";
                break;
            case "已处理":
                taskStatusFilter = "3";
                break;
            case "已再次处理":
                taskStatusFilter = "2";
                break;
            case "处理状态(全部)":
                taskStatusFilter = "";
                break;
            default:
                taskStatusFilter = "";
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_taskStatus:
                showOptionPopup("taskStatus", getTaskStatusOptions());
                break;
            case R.id.tv_search:
                search();
                break;
        }
    }


    /**
     * Called by the adapter when a row is tapped; the whole row goes to the detail screen as the
     * "complain" extra, marked for handling.
     */
    @Override
    public void onComplainClick(ComplainBean.RowsBean rowsBean) {
        Intent intent = new Intent(this, MyHandledComplainDetailActivity.class);
        intent.putExtra("complain", rowsBean);
        intent.putExtra("handle", "问题处理");
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        // Paired with the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        String msg = event.getMessage();
        if ("updateQuestionList".equals(msg)) {
            page = 1;
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            loadData();
        }
    }

}
