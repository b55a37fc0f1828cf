/*
 * Shows a paged, searchable list of complaint tasks for one institution and lets the user open a
 * task's detail screen or navigate to its location. The status filter, keyword and institution id
 * live in fields that every loadComplains call reads. Those values therefore only take effect when
 * Search, pull-to-refresh or load-more starts a new request. Search and refresh reset pageNumber
 * to 1 and clear the adapter before loading, while load-more advances the page and appends rows. A
 * request counter makes callbacks from superseded requests do nothing, and the status and area
 * popups only change a label or the institution id for the next request.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.app.ProgressDialog;
import android.content.Context;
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

/**
 * 信息查询结果列表
 */

public class ComplaintStatisticsSearchListActivity extends AppCompatActivity implements View.OnClickListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ImageView searchButton;
    private EditText keywordInput;

    private AllComplainAdapter complainAdapter;
    /**
     * Backing list handed to AllComplainAdapter; pages are appended to it through addData and it
     * is cleared on each new search or refresh.
     */
    private List<ComplainBean.RowsBean> complains = new ArrayList<>();

    private LinearLayout layoutSearch;
    private PopupWindow institutionPopup;
    private View emptyView;

    /**
     * 1-based page index sent as "page"; load-more increments it before the request and failures
     * step it back, never below 1, so a retry asks for the same page again.
     */
    private int pageNumber = 1;
    /**
     * Incremented by every loadComplains call; each callback compares its captured value with this
     * field and returns early if a newer request has started, e.g. a search issued while page 3 is
     * loading makes the page-3 result be dropped.
     */
    private int requestSeq = 0;
    private TextView areaView;
    /**
     * Comma-separated status list sent as task.taskStatusEs; set only by updateStatusFilter at
     * search time, and an empty value leaves the parameter out.
     */
    private String taskStatusFilter;
    /**
     * Starts empty, so the first load sends an empty task.taskType.
     */
    private String keyword = "";
    private TextView taskStatusView;
    private CheckInstitutionNewAdapter institutionAdapter;
    /**
     * Starts as the user's own institution and is replaced when an entry is picked in the area
     * popup, taking effect on the next request.
     */
    private String institutionId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_statistics_search_list);

        // Must be read before initViews, because initViews issues the first list request, which
        // sends this id.
        institutionId = AppUtils.getInstitutionId();

        initViews();
        initInstitutionPopup();

    }

    private void initViews() {
        ImageView img_toolbar_back = (ImageView) findViewById(R.id.img_toolbar_back);
        img_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_toolbar_title = (TextView) findViewById(R.id.tv_toolbar_title);
        tv_toolbar_title.setText("查询");

        layoutSearch = (LinearLayout) findViewById(R.id.ll_search);
        areaView = (TextView) findViewById(R.id.tv_area);
        areaView.setOnClickListener(this);
        taskStatusView = (TextView) findViewById(R.id.tv_taskStatus);
        taskStatusView.setOnClickListener(this);
        keywordInput = (EditText) findViewById(R.id.et_keyWord);
        searchButton = (ImageView) findViewById(R.id.img_search);
        searchButton.setOnClickListener(this);

        // The area picker is made visible only when the stored grade equals "3"; otherwise its
        // visibility is left as the layout sets it.
        String instGrade = AppUtils.getInstGrade();
        if ("3".equals(instGrade)) {
            areaView.setVisibility(View.VISIBLE);
        }

        // Shown by the adapter whenever its data is empty, including after a search returns no
        // rows.
        emptyView = getLayoutInflater().inflate(R.layout.empty_view_collection, null);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The spinner starts on because the first load is started at the end of initViews; the
        // first page's response or an error turns it off.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        //绑定数据
        complainAdapter = new AllComplainAdapter(complains);
        recyclerView.setAdapter(complainAdapter);
        complainAdapter.setEmptyView(emptyView);
        complainAdapter.setOnComplainClickListener(new AllComplainAdapter.OnComplainClickListener() {
            @Override
            public void onComplainClick(ComplainBean.RowsBean complainBean) {
                //查看投诉详情
                Intent intent = new Intent(ComplaintStatisticsSearchListActivity.this, MyHandledComplainDetailActivity.class);
                intent.putExtra("complain", complainBean);
                startActivity(intent);
            }
        });
        complainAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advance the page before requesting it; if the request fails, loadComplains steps
                // it back so the next load-more retries the same page.
                pageNumber++;
                loadComplains();
            }
        }, recyclerView);
        complainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //导航
                ComplainBean.RowsBean complainBean = complainAdapter.getItem(position);
                // Child-view clicks inside a row start navigation to that complaint's location,
                // while clicks on the row itself open the detail screen.
                openAddressNavigation(complainBean);
            }
        });

        loadComplains();
    }

    /**
     * 导航到具体地址
     */
    private void openAddressNavigation(ComplainBean.RowsBean complain) {
        String address;
        String addressDetail = complain.getIssueAddress();

        String geoLatGCJ = complain.getGeoLatGCJ();
        String geoLonGCJ = complain.getGeoLonGCJ();
        String geoLat = complain.getGeoLat();
        String geoLon = complain.getGeoLon();
        // GCJ-02 coordinates from the server are preferred, and WGS84 ones are used only when
        // either GCJ value is missing. With neither pair available the user gets a toast and
        // nothing opens.
        if (TextUtils.isEmpty(geoLatGCJ) || TextUtils.isEmpty(geoLonGCJ)) {
            if (TextUtils.isEmpty(geoLat) || TextUtils.isEmpty(geoLon)) {
                Toast.makeText(ComplaintStatisticsSearchListActivity.this, "暂无位置坐标", Toast.LENGTH_SHORT).show();
                return;
            } else {//从WGS84坐标系转换成GCJ-02坐标系
                // wgs84ToGcj02 takes longitude first and its result is read back in the same
                // order, {lon, lat}.
                Double[] doubles = CoordinateUtils.wgs84ToGcj02(Double.parseDouble(geoLon), Double.parseDouble(geoLat));
                geoLonGCJ = "" + doubles[0];
                geoLatGCJ = "" + doubles[1];
            }
        }
        // Coordinates below 1 on either axis are treated as absent, so a stored pair like "0","0"
        // shows the same toast instead of navigating.
        if (Double.parseDouble(geoLonGCJ) < 1 || Double.parseDouble(geoLatGCJ) < 1) {
            Toast.makeText(ComplaintStatisticsSearchListActivity.this, "暂无位置坐标", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!TextUtils.isEmpty(complain.getReachName())) {
            address = complain.getReachName();
        } else if (!TextUtils.isEmpty(complain.getLakeName())) {
            address = complain.getLakeName();
        } else {
            address = "";
        }
        //经度在前，纬度在后，以“,”分割
        String location = geoLonGCJ + "," + geoLatGCJ;

        // The navigation screen gets location as "lon,lat", e.g. longitude 120.1 and latitude 30.2
        // give "120.1,30.2", with the reach or lake name as headline.
        startActivity(new Intent(ComplaintStatisticsSearchListActivity.this, NavigationProblemAddressActivity.class)
                .putExtra("address", address)
                .putExtra("addressDetail", addressDetail)
                .putExtra("location", location));
    }

    /**
     * Posts one page query built from the current fields and feeds the result into the adapter's
     * load-more state. It is the only path to the list endpoint and is used by the first load,
     * refresh, search and load-more.
     */
    private void loadComplains() {
        // Capture this request's number; the callbacks compare it against requestSeq to ignore
        // stale responses.
        final int seq = ++requestSeq;
        Map<String, String> params = new HashMap<>();
        params.put("page", pageNumber + "");
        // Page size of 15; onResponse compares the row count with the same 15 to decide whether
        // more pages exist.
        params.put("rows", 15 + "");
        if (!TextUtils.isEmpty(taskStatusFilter)) {
            params.put("task.taskStatusEs", taskStatusFilter);
        }
        // May have been changed by the area popup since the last search.
        params.put("task.institution.institutionId", institutionId);
        // The keyword is the one taken when Search was pressed, so pull-to-refresh and load-more
        // keep the last search's text, not whatever is typed now.
        String TASK_TYPE = keyword;
        params.put("task.taskType", TextUtils.isEmpty(TASK_TYPE) ? "" : TASK_TYPE);

        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "problemStatistics!eachJsonQueryTaskList.action")
                .params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A stale error is ignored entirely, leaving page, spinner and search button to
                // the newer request.
                if (seq != requestSeq) return;
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(ComplaintStatisticsSearchListActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ComplaintStatisticsSearchListActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                refreshLayout.setRefreshing(false);
                // Undo the load-more increment so the page that failed is asked for again; page 1
                // stays at 1.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                complainAdapter.loadMoreFail();

                // Re-enables the button that onClick disabled for this search.
                searchButton.setEnabled(true);
            }

            @Override
            public void onResponse(String response, int id) {
                if (seq != requestSeq) return;
                Log.i("Complaint", "onResponse: " + response);
                // Re-enabled before parsing so the button comes back whichever branch follows.
                searchButton.setEnabled(true);
                // Null here means the body could not be read as ComplainBean, and it is handled
                // like a network failure.
                ComplainBean complainBean = AppUtils.fromJsonOrNull(response, ComplainBean.class);
                if (complainBean == null) {
                    Toast.makeText(ComplaintStatisticsSearchListActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                    refreshLayout.setRefreshing(false);
                    if (pageNumber > 1) {
                        pageNumber--;
                    }
                    complainAdapter.loadMoreFail();
                    return;
                }
                // Case-insensitive compare, so "SUCCESS" also counts; any other result steps the
                // page back and passes the server's message to handleRequestError.
                if ("success".equalsIgnoreCase(complainBean.getResult())) {
                    List<ComplainBean.RowsBean> complains = complainBean.getRows();
                    if (complains != null && complains.size() > 0) {
                        complainAdapter.addData(complains);

                        // A short page ends paging: 15 rows leaves load-more armed for the next
                        // page, while 7 rows marks the list as finished.
                        if (complains.size() < 15) {
                            complainAdapter.loadMoreEnd();
                        } else {
                            complainAdapter.loadMoreComplete();
                        }
                    } else {
                        // On a first page with no rows the adapter is redrawn so the empty view
                        // shows in place of the cleared list.
                        if (pageNumber == 1) {
                            complainAdapter.notifyDataSetChanged();
                        }
                        complainAdapter.loadMoreEnd();
                    }
                } else {
                    if (pageNumber > 1) {
                        pageNumber--;
                    }
                    complainAdapter.loadMoreFail();
                    AppUtils.handleRequestError(ComplaintStatisticsSearchListActivity.this, complainBean.getMessage());
                }

                // Only a first-page load turns off the pull-to-refresh spinner here; load-more
                // pages leave it as it was.
                if (pageNumber == 1) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Pull-to-refresh restarts at page 1 with the values already in the fields; unlike
     * searchComplains it does not re-read the status label or the keyword box.
     */
    private void refresh() {
        refreshLayout.setRefreshing(true);
        pageNumber = 1;
        // Clears the adapter's own list before loading so page 1 is not appended after the old
        // rows.
        complainAdapter.getData().clear();
        complainAdapter.notifyDataSetChanged();
        loadComplains();
    }

    /**
     * 选择处理状态
     */
    private void showStatusPopup(final String statusKey, final List<String> options) {
        // Builds a fresh dropdown on each call, listing the options below the search bar. Choosing
        // one only changes the status label, which updateStatusFilter reads at the next search.
        View contentView = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_classify);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, options));

        final PopupWindow popup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Dims the activity to 0.8 while the popup is open; the dismiss listener restores full
        // opacity.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);

        popup.setAnimationStyle(R.style.popupWindow);
        popup.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.update();
        popup.showAsDropDown(layoutSearch);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String classify = options.get(position);
                // Only the "taskStatus" key updates a label; other keys just close the popup.
                if ("taskStatus".equals(statusKey)) {
                    // The label "处理状态(全部)" matches no case in updateStatusFilter, so it falls to
                    // the default there and clears the filter.
                    if ("全部".equals(classify)) {
                        taskStatusView.setText("处理状态(全部)");
                    } else {
                        taskStatusView.setText(classify);
                    }
                }
                popup.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_search:
                //禁用搜索按钮，请求结束后恢复
                searchButton.setEnabled(false);
                // 隐藏键盘
                ((InputMethodManager) (getSystemService(Context.INPUT_METHOD_SERVICE))).hideSoftInputFromWindow(
                        searchButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Runs after the keyboard is hidden; the disabled button comes back in
                // loadComplains' callbacks.
                searchComplains();
                break;
            case R.id.tv_area:
                // Stays disabled until the institution popup is dismissed or the institution load
                // finishes.
                areaView.setEnabled(false);
                //选择所在的区域
                showInstitutionPopup();
                break;
            case R.id.tv_taskStatus:
                showStatusPopup("taskStatus", getStatusOptions());
                break;
        }
    }

    /**
     * Copies the chosen status and typed keyword into the fields, then reloads from page 1 with an
     * emptied list.
     */
    private void searchComplains() {
        updateStatusFilter();
        // Trimmed, so a keyword of only spaces becomes empty and is sent as "".
        keyword = keywordInput.getText().toString().trim();

        refreshLayout.setRefreshing(true);
        pageNumber = 1;
        complainAdapter.getData().clear();
        complainAdapter.notifyDataSetChanged();
        loadComplains();
    }

    /**
     * Labels offered by the status popup; the two labels other than "全部" must match the cases in
     * updateStatusFilter exactly to have any effect.
     */
    public List<String> getStatusOptions() {
        List<String> statuses = new ArrayList<>();
        statuses.add("全部");
        statuses.add("未处理");
        statuses.add("已处理");
        return statuses;
    }

    /**
     * Maps the status label to the status list sent to the server. Any label without its own case,
     * including the initial text and "处理状态(全部)", yields an empty filter, which loadComplains
     * leaves out of the request.
     */
    private void updateStatusFilter() {
        String status = taskStatusView.getText().toString();
        switch (status) {
            case "未处理":
                taskStatusFilter = "1,5,6,7,9,10";
                break;
            case "已处理":
                taskStatusFilter = "3,2,11,8,4";
                break;
            case "全部":
                taskStatusFilter = "";
                break;
            default:
                taskStatusFilter = "";
                break;
        }
    }

    /**
     * 初始化行政区域选择控件并绑定数据
     */
    private void initInstitutionPopup() {
        // Built once in onCreate and reused, with three institutions per grid row;
        // loadInstitutions fills its list each time the popup opens.
        View village_selector = LayoutInflater.from(this).inflate(R.layout.popup_institution_recycler, null);
        RecyclerView rv_popup_institution = (RecyclerView) village_selector.findViewById(R.id.rv_popup_institution);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rv_popup_institution.setLayoutManager(layoutManager);
        institutionAdapter = new CheckInstitutionNewAdapter();
        rv_popup_institution.setAdapter(institutionAdapter);
        institutionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                InstitutionBean.RowsBean institution = institutionAdapter.getItem(position);
                String institutionName = institution.getName();
                // Picking an institution only stores its id and shows its name; the list is not
                // reloaded until the next search, refresh or load-more.
                institutionId = institution.getInstitutionId() + "";
                areaView.setText(institutionName);
                institutionPopup.dismiss();
            }
        });
        institutionPopup = new PopupWindow(village_selector, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        institutionPopup.setAnimationStyle(R.style.popupWindowDropDown);
        institutionPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        institutionPopup.setFocusable(true);
        institutionPopup.setOutsideTouchable(true);
        // Restores opacity and re-enables the area label however the popup is closed.
        institutionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                areaView.setEnabled(true);
            }
        });
    }

    private void showInstitutionPopup() {
        if (institutionPopup != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Dims to 0.7 here, darker than the 0.8 used by the status popup.
            lp.alpha = 0.7f;
            getWindow().setAttributes(lp);
            institutionPopup.update();
            institutionPopup.showAsDropDown(layoutSearch);
            // Reloads the institution list every time the popup opens, so the grid fills in after
            // the popup appears.
            loadInstitutions();
        }
    }

    /**
     * 加载行政区域
     */
    private void loadInstitutions() {
        // Spinner for the load; both callbacks dismiss it and re-enable the area label.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();
        String postUrl = ApiUrls.zhihuiServerAltUrl + "pointsStatisticsAction!queryInstitutionById.action";
        // Always sends the user's own institution id from AppUtils, not the id picked in the
        // popup.
        OkHttpUtils.get().url(postUrl)
                .addParams("institutionId", AppUtils.getInstitutionId())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(ComplaintStatisticsSearchListActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ComplaintStatisticsSearchListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
                areaView.setEnabled(true);
            }

            @Override
            public void onResponse(String response, int id) {
                progressDialog.dismiss();
                areaView.setEnabled(true);

                InstitutionBean institutionBean = new Gson().fromJson(response, InstitutionBean.class);
                // Exact, case-sensitive compare here, unlike the list endpoint's equalsIgnoreCase.
                if ("success".equals(institutionBean.getResult())) {
                    List<InstitutionBean.RowsBean> rowsBeen = institutionBean.getRows();
                    // An empty or missing row list keeps whatever the grid showed before; a
                    // non-empty one replaces it.
                    if (rowsBeen != null && rowsBeen.size() > 0) {
                        institutionAdapter.getData().clear();
                        institutionAdapter.addData(rowsBeen);
                    }
                } else {
                    AppUtils.handleRequestError(ComplaintStatisticsSearchListActivity.this, institutionBean.getMessage());
                }
            }
        });
    }
}
