/*
 * Shows a paged, pull-to-refresh list of complaints fetched from the statistics server, filtered
 * by institution, a status group and a keyword, and opens a detail or navigation screen from a
 * row. onCreate fixes the starting institution id, builds the views and starts the first load. The
 * status popup and the institution grid only change labels and fields; nothing reloads until the
 * search button, a pull refresh or a load-more call loadComplains, the single fetch path, which
 * reads page, statusFilter, keyword and institutionId and uses requestSeq so only the newest
 * request's callback touches the list.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.MyHandledComplainDetailActivity;
import project.jw.android.riverforpublic.activity.NavigationProblemAddressActivity;
import project.jw.android.riverforpublic.adapter.AllComplainAdapter;
import project.jw.android.riverforpublic.adapter.CheckInstitutionNewAdapter;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.bean.InstitutionBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.CoordinateUtils;

public class ComplaintStatisticsUnprocessedListActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout searchLayout;
    private TextView areaText;
    private TextView taskStatusText;
    private EditText keywordEdit;
    private ImageView searchImage;

    //popup
    private PopupWindow institutionPopup;
    private CheckInstitutionNewAdapter institutionAdapter;

    private View emptyView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private List<ComplainBean.RowsBean> complains = new ArrayList<>();
    private AllComplainAdapter complainAdapter;
    /**
     * One-based page number of the last requested page; load-more raises it before fetching, and
     * every failure path rolls it back so the same page is asked for again.
     */
    private int page = 1;

    /**
     * Stays null until the first search; afterwards holds the comma list sent as
     * task.taskStatusEs, or an empty string, which omits that parameter.
     */
    private String statusFilter;
    private String keyword = "";
    /**
     * Raised once per loadComplains call; each callback compares its captured copy against it and
     * returns early if a newer request has started.
     */
    private int requestSeq = 0;

    /**
     * Institution sent with every list request; starts as the user's own id and is replaced by a
     * pick in the institution grid, which takes effect on the next load.
     */
    private String institutionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_statistics_unprocessed_list);

        // Must be set before initViews, because initViews ends with the first loadComplains, which
        // puts this id into the request.
        institutionId = AppUtils.getInstitutionId();

        initViews();

        initInstitutionPopup();

    }

    private void initViews() {
        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComplaintStatisticsUnprocessedListActivity.this.finish();
            }
        });
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("未处理问题清单");

        searchLayout = ((LinearLayout) findViewById(R.id.ll_search));
        areaText = ((TextView) findViewById(R.id.tv_area));
        areaText.setOnClickListener(this);
        taskStatusText = ((TextView) findViewById(R.id.tv_taskStatus));
        taskStatusText.setOnClickListener(this);
        keywordEdit = ((EditText) findViewById(R.id.et_keyWord));
        searchImage = ((ImageView) findViewById(R.id.img_search));
        searchImage.setOnClickListener(this);

        // The area picker is made visible only when AppUtils.getInstGrade() returns "3"; otherwise
        // it keeps the visibility from the layout.
        if ("3".equals(AppUtils.getInstGrade())) {
            areaText.setVisibility(View.VISIBLE);
        }

        //列表
        emptyView = getLayoutInflater().inflate(R.layout.empty_view_collection, null);
        refreshLayout = ((SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout));
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Shows the spinner for the first load started at the end of this method; the load
        // callback clears it.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshComplains();
            }
        });

        recyclerView = ((RecyclerView) findViewById(R.id.recyclerView));
        LinearLayoutManager lm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(lm);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayout.VERTICAL));
        complainAdapter = new AllComplainAdapter(complains);
        recyclerView.setAdapter(complainAdapter);
        // The adapter shows this view whenever its data is empty, such as after a page-one
        // response with no rows.
        complainAdapter.setEmptyView(emptyView);
        complainAdapter.setOnComplainClickListener(new AllComplainAdapter.OnComplainClickListener() {
            @Override
            public void onComplainClick(ComplainBean.RowsBean complain) {
                startActivity(new Intent(ComplaintStatisticsUnprocessedListActivity.this, MyHandledComplainDetailActivity.class)
                        .putExtra("complain", complain));
            }
        });
        complainAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before the fetch; if that fetch fails, the callback lowers it
                // again, so page 3 failing drops back to 2 and the next load-more asks for 3
                // again.
                page++;
                loadComplains();
            }
        }, recyclerView);
        complainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ComplainBean.RowsBean complain = complainAdapter.getItem(position);
                // A tap on a child view inside a row opens map navigation for that complaint
                // instead of its detail screen.
                openNavigation(complain);
            }
        });
        loadComplains();

    }

    /**
     * Builds a lon,lat string in GCJ-02 coordinates and passes it with a place name and the issue
     * address to the navigation screen, or shows a toast and returns when no usable coordinates
     * exist.
     */
    private void openNavigation(ComplainBean.RowsBean complain) {
        String addressDetail = complain.getIssueAddress();

        //先使用gcj坐标
        String geoLonGCJ = complain.getGeoLonGCJ(), geoLatGCJ = complain.getGeoLatGCJ();
        String lon = complain.getGeoLon(), lat = complain.getGeoLat();
        // GCJ fields are preferred; only when either is empty are the WGS84 fields converted
        // through CoordinateUtils.wgs84ToGcj02, and if those are also empty nothing is opened.
        if (TextUtils.isEmpty(geoLonGCJ) || TextUtils.isEmpty(geoLatGCJ)) {
            if (TextUtils.isEmpty(lon) || TextUtils.isEmpty(lat)) {
                Toast.makeText(this, "暂无位置坐标", Toast.LENGTH_SHORT).show();
                return;
            } else {
                //转换成gcj坐标
                Double[] gcj = CoordinateUtils.wgs84ToGcj02(Double.parseDouble(lon), Double.parseDouble(lat));
                geoLonGCJ = gcj[0] + "";
                geoLatGCJ = gcj[1] + "";
            }
        }
        // Coordinates below 1 in either axis, including zeros, count as missing, so a point at 0,0
        // shows the same toast as empty fields.
        if (Double.parseDouble(geoLonGCJ) < 1 || Double.parseDouble(geoLatGCJ) < 1) {
            Toast.makeText(this, "暂无位置坐标", Toast.LENGTH_SHORT).show();
            return;
        }

        // The reach name wins over the lake name; if both are empty an empty string is passed as
        // the address.
        String address = "";
        if (!TextUtils.isEmpty(complain.getReachName())) {
            address = complain.getReachName();
        }else if (!TextUtils.isEmpty(complain.getLakeName())) {
            address = complain.getLakeName();
        }

        String location = geoLonGCJ + "," + geoLatGCJ;

        startActivity(new Intent(this, NavigationProblemAddressActivity.class)
                .putExtra("address", address)
                .putExtra("addressDetail", addressDetail)
                .putExtra("location", location));
    }

    private void loadComplains() {
        // The captured value lets the callbacks below recognise when a later search or refresh has
        // replaced this request.
        final int seq = ++requestSeq;
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        // Page size of 15 must match the size test in onResponse that decides whether more pages
        // exist.
        params.put("rows", "15");
        // The unprocessed statuses until a search reads the status picker into statusFilter;
        // "全部" sends no status, as on the search list.
        if (statusFilter == null) {
            params.put("task.taskStatusEs", "1,5,6,7,9,10");
        } else if (!TextUtils.isEmpty(statusFilter)) {
            params.put("task.taskStatusEs", statusFilter);
        }
        params.put("task.institution.institutionId", institutionId);
        String keyWord = keyword;
        // The trimmed keyword of the last search is sent as task.taskType, so later pages and
        // refreshes keep it; an empty one sends an empty string.
        params.put("task.taskType", TextUtils.isEmpty(keyWord) ? "" : keyWord);
        PostFormBuilder builder = OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "problemStatistics!eachJsonQueryTaskList.action");
        builder.params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // Stale responses are dropped without touching page, the spinner or the
                        // list, so a slow page-2 reply arriving after a new search cannot append
                        // old rows.
                        if (seq != requestSeq) return;
                        Log.i("Complaint", "onResponse: " + response);
                        // Re-enables the search button that onClick disabled; a dropped stale
                        // response leaves that to the newest request.
                        searchImage.setEnabled(true);
                        ComplainBean resp = AppUtils.fromJsonOrNull(response, ComplainBean.class);
                        // A response that did not parse takes the same path as a failed load:
                        // toast, spinner off, page rolled back and load-more marked failed.
                        if (resp == null) {
                            Toast.makeText(ComplaintStatisticsUnprocessedListActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                            refreshLayout.setRefreshing(false);
                            if (page > 1) {
                                page--;
                            }
                            complainAdapter.loadMoreFail();
                            return;
                        }
                        if ("success".equalsIgnoreCase(resp.getResult())) {
                            List<ComplainBean.RowsBean> data = resp.getRows();
                            if (data == null || data.size() <= 0) {
                                // With an empty first page the list was cleared before loading, so
                                // refreshing the adapter makes it show the empty view; on later
                                // pages only the end marker is needed.
                                if (page == 1) {
                                    complainAdapter.notifyDataSetChanged();
                                }
                                complainAdapter.loadMoreEnd();
                            } else {
                                complainAdapter.addData(data);
                                // A short page means the server has no more: 12 rows ends
                                // load-more, while exactly 15 leaves it open for the next page.
                                if (data.size() < 15) {
                                    complainAdapter.loadMoreEnd();
                                } else {
                                    complainAdapter.loadMoreComplete();
                                }
                            }
                        } else {
                            if (page > 1) {
                                page--;
                            }
                            complainAdapter.loadMoreFail();
                            AppUtils.handleRequestError(ComplaintStatisticsUnprocessedListActivity.this, resp.getMessage());
                        }
                        // Only page-one loads were started with the spinner showing, so only they
                        // turn it off here.
                        if (page == 1) {
                            refreshLayout.setRefreshing(false);
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (seq != requestSeq) return;
                        if (e instanceof SocketTimeoutException){
                            Toast.makeText(ComplaintStatisticsUnprocessedListActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(ComplaintStatisticsUnprocessedListActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                        // Errors always stop the spinner, whatever page failed.
                        refreshLayout.setRefreshing(false);
                        if (page > 1) {
                            page--;
                        }
                        complainAdapter.loadMoreFail();
                        searchImage.setEnabled(true);
                    }
                });
    }

    /**
     * Pull-to-refresh keeps the current status filter, keyword and institution; it only restarts
     * from page one with an emptied list.
     */
    private void refreshComplains() {
        refreshLayout.setRefreshing(true);
        page = 1;
        // The old rows are cleared before fetching so the page-one response replaces them rather
        // than being appended.
        complainAdapter.getData().clear();
        complainAdapter.notifyDataSetChanged();
        loadComplains();
    }


    /**
     * Shows a simple string list below the search bar with the window dimmed to 0.8 alpha until
     * the popup is dismissed; a pick only updates the matching label, so no search starts here.
     */
    private void showClassifyPopup(final String key, final List<String> data) {
        View contentView = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView listView = ((ListView) contentView.findViewById(R.id.lv_classify));
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, data);
        listView.setAdapter(arrayAdapter);
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.8f;
        getWindow().setAttributes(params);
        popupWindow.setAnimationStyle(R.style.popupWindow);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(searchLayout);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String content = data.get(position);
                // Only the "taskStatus" key changes a label; picking "全部" writes "处理状态(全部)", which
                // updateStatusFilter later reads as no status filter.
                if ("taskStatus".equals(key)) {
                    if ("全部".equals(content)) {
                        taskStatusText.setText("处理状态(全部)");
                    } else {
                        taskStatusText.setText(content);
                    }
                }
                popupWindow.dismiss();
            }
        });

    }


    /**
     * Reads the status label and the trimmed keyword into fields before loading, so later pages
     * and pull refreshes reuse this search's filters.
     */
    private void searchComplains() {
        updateStatusFilter();
        keyword = keywordEdit.getText().toString().trim();
        refreshLayout.setRefreshing(true);
        page = 1;
        complainAdapter.getData().clear();
        complainAdapter.notifyDataSetChanged();
        loadComplains();
    }

    /**
     * These labels must match the cases in updateStatusFilter, since the chosen label is copied
     * into taskStatusText and read back as text.
     */
    public List<String> getStatusOptions() {
        List<String> data = new ArrayList<>();
        data.add("全部");
        data.add("未处理");
        data.add("已处理");
        return data;
    }

    /**
     * Maps the status label's current text to the comma list sent to the server; the "处理状态(全部)"
     * label set by the popup and any other text fall to the default, giving an empty string and so
     * no status parameter.
     */
    private void updateStatusFilter() {
        String status = taskStatusText.getText().toString();
        switch (status) {
            case "全部":
                statusFilter = "";
                break;
            case "未处理":
                // Same list that loadComplains sends by default before any search.
                statusFilter = "1,5,6,7,9,10";
                break;
            case "已处理":
                statusFilter = "3,2,11,8,4";
                break;
            default:
                statusFilter = "";
                break;
        }

    }

    /**
     * Builds the institution popup once, as a three-column grid; showInstitutionPopup reuses it
     * and refills its data on each opening.
     */
    private void initInstitutionPopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_institution_recycler, null);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_popup_institution);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(manager);
        institutionAdapter = new CheckInstitutionNewAdapter();
        recyclerView.setAdapter(institutionAdapter);
        institutionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                InstitutionBean.RowsBean institution = institutionAdapter.getItem(position);
                String content = institution.getName();
                // Changes only the field and label; the list still shows the old institution's
                // rows until the next search, refresh or load-more.
                institutionId = institution.getInstitutionId() + "";
                areaText.setText(content);
                institutionPopup.dismiss();
            }
        });
        institutionPopup = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        institutionPopup.setAnimationStyle(R.style.popupWindowDropDown);
        institutionPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        institutionPopup.setFocusable(true);
        institutionPopup.setOutsideTouchable(true);
        institutionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
                // Re-enables the area label that onClick disabled, so a dismissed popup can be
                // opened again.
                areaText.setEnabled(true);
            }
        });
    }

    /**
     * Dims the window to 0.7 alpha, shows the popup under the search bar and fetches the
     * institutions to fill it; returns quietly if the popup was never built.
     */
    private void showInstitutionPopup() {
        if (institutionPopup == null) return;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        institutionPopup.update();
        institutionPopup.showAsDropDown(searchLayout);
        loadInstitution();
    }

    private void loadInstitution() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.show();
        // The query always uses the user's own institution id from AppUtils, not the picked
        // institutionId field, so the grid offers the same choices after a pick.
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "pointsStatisticsAction!queryInstitutionById.action")
                .addParams("institutionId", AppUtils.getInstitutionId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        areaText.setEnabled(true);
                        InstitutionBean resp = new Gson().fromJson(response, InstitutionBean.class);
                        if ("success".equals(resp.getResult())) {
                            List<InstitutionBean.RowsBean> data = resp.getRows();
                            // An empty or missing row list leaves the grid's previous contents in
                            // place instead of clearing them.
                            if (data != null && data.size() > 0) {
                                institutionAdapter.getData().clear();
                                institutionAdapter.addData(data);
                            }
                        } else {
                            AppUtils.handleRequestError(ComplaintStatisticsUnprocessedListActivity.this, resp.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(ComplaintStatisticsUnprocessedListActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ComplaintStatisticsUnprocessedListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                        areaText.setEnabled(true);
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_search:
                // Disabled until the load callback re-enables it, which stops repeated taps from
                // firing overlapping searches.
                searchImage.setEnabled(false);
                //收起键盘
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(searchImage.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                searchComplains();
                break;
            case R.id.tv_taskStatus:
                // Opening the status list does not search; the choice is read only when the search
                // button is pressed.
                showClassifyPopup("taskStatus", getStatusOptions());
                break;

            case R.id.tv_area:
                // Disabled until the institution response, error or popup dismissal re-enables it,
                // so taps cannot stack popups or requests.
                areaText.setEnabled(false);
                showInstitutionPopup();
                break;
        }
    }
}
