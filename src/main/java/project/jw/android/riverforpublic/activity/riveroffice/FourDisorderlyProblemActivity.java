/*
 * Shows a paged list of problem tasks fetched from the server, 15 rows per page, filtered by a
 * status and a type chosen in popup lists plus a typed keyword. Search, pull-to-refresh and
 * onRestart each reset to page 1, clear the adapter and call loadComplains, while the adapter's
 * load-more callback advances pageNo before calling it. The popups only change label text;
 * search() is the sole place that turns the labels and keyword into request parameters, so refresh
 * and restart reuse the last searched filters. A shared requestSeq counter lets each response
 * callback drop results from requests that a newer one has superseded.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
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
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.master.CheckQuestionLocationActivity;
import project.jw.android.riverforpublic.adapter.AllComplainAdapter;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.CoordinateUtils;

/**
 * 四乱问题处理
 */
public class FourDisorderlyProblemActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout llSearch;
    private TextView areaText;
    private TextView taskStatusText;
    private EditText keyWordEdit;
    private ImageView searchImage;
    private View emptyView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private List<ComplainBean.RowsBean> complains = new ArrayList<>();
    private AllComplainAdapter complainAdapter;

    /**
     * One-based page sent to the server; raised before a load-more request and lowered again on
     * any failure so the same page is retried.
     */
    private int pageNo = 1;
    /**
     * Empty string means no filter; these three parameters change only inside search().
     */
    private String taskStatusParam = "";
    private String taskTypeParam = "";
    private String keyWordParam = "";
    /**
     * Incremented once per request; each callback compares its captured value to this to tell
     * whether it is still the latest request.
     */
    private int requestSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_four_disorderly_problem);
        initViews();
    }

    private void initViews() {

        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FourDisorderlyProblemActivity.this.finish();
            }
        });
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("四乱问题处理");

        llSearch = (LinearLayout) findViewById(R.id.ll_search);
        areaText = (TextView) findViewById(R.id.tv_area);
        areaText.setOnClickListener(this);
        taskStatusText = (TextView) findViewById(R.id.tv_taskStatus);
        taskStatusText.setOnClickListener(this);
        keyWordEdit = (EditText) findViewById(R.id.et_keyWord);
        searchImage = (ImageView) findViewById(R.id.img_search);
        searchImage.setOnClickListener(this);

        // Inflated without a parent because the adapter shows it in place of rows when the list is
        // empty.
        emptyView = getLayoutInflater().inflate(R.layout.empty_view_collection, null);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Shows the spinner for the first load started at the end of initViews; it is cleared by
        // the page-1 branch of the response or by an error.
        refreshLayout.setRefreshing(true);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshComplains();
            }
        });


        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        complainAdapter = new AllComplainAdapter(complains);

        recyclerView.setAdapter(complainAdapter);

        complainAdapter.setEmptyView(emptyView);

        complainAdapter.setOnComplainClickListener(new AllComplainAdapter.OnComplainClickListener() {
            @Override
            public void onComplainClick(ComplainBean.RowsBean complain) {
                // Hands the whole row to the detail screen along with a page title and a label for
                // the handle action.
                Intent intent = new Intent(FourDisorderlyProblemActivity.this,FourDisorderlyProblemDetailActivity.class);
                intent.putExtra("complain", complain);
                intent.putExtra("pageTitle","四乱问题详情");
                intent.putExtra("handle","问题处理");
                startActivity(intent);
            }
        });

        complainAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Increments before loading; the failure paths in loadComplains undo this so
                // pageNo never skips a page.
                pageNo++;
                loadComplains();
            }
        },recyclerView);

        complainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Any registered child view in a row opens that row's location rather than its
                // details.
                ComplainBean.RowsBean complain = complainAdapter.getItem(position);
                openComplainLocation(complain);
            }
        });

        loadComplains();
    }

    private void loadComplains() {
        // Captures this request's number, e.g. page 2 is in flight with seq 1, then a search sends
        // seq 2 and clears the list; when page 2 returns, 1 != 2, so its rows are not appended to
        // the new results.
        final int seq = ++requestSeq;

        Map<String, String> params = new HashMap<>();
        params.put("page", "" + pageNo);
        // Must match the 15 in the size check of onResponse, which uses a short page to detect the
        // last page.
        params.put("rows", "15");
        params.put("task.taskType", taskTypeParam);
        params.put("task.TaskStatusEs", taskStatusParam);
        params.put("keyWord", keyWordParam);

        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonSlTaskQueryList.action")
                .params(params)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A superseded request leaves every piece of UI state to the newer
                        // request, including the search button it disabled.
                        if (seq != requestSeq) return;

                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(FourDisorderlyProblemActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(FourDisorderlyProblemActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                        refreshLayout.setRefreshing(false);
                        // Undoes the load-more increment; on page 1 there is nothing to undo, so
                        // pageNo stays at 1.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        complainAdapter.loadMoreFail();
                        // Re-enables the search button that onClick disables before starting a
                        // search.
                        searchImage.setEnabled(true);

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (seq != requestSeq) return;
                        Log.i("Complaint", "onResponse: " + response);
                        searchImage.setEnabled(true);
                        // A null result from parsing is handled the same way as a network error:
                        // toast, spinner off, page rolled back.
                        ComplainBean responseBean = AppUtils.fromJsonOrNull(response, ComplainBean.class);
                        if (responseBean == null) {
                            Toast.makeText(FourDisorderlyProblemActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                            refreshLayout.setRefreshing(false);
                            if (pageNo > 1) {
                                pageNo--;
                            }
                            complainAdapter.loadMoreFail();
                            return;
                        }
                        if ("success".equalsIgnoreCase(responseBean.getResult())) {
                            List<ComplainBean.RowsBean> data = responseBean.getRows();
                            // Example: 15 rows calls loadMoreComplete so scrolling can fetch the
                            // next page, while 7 rows calls loadMoreEnd; if the total is an exact
                            // multiple of 15, the next page returns no rows and the else branch
                            // ends loading.
                            if (data != null && data.size() > 0) {
                                complainAdapter.addData(data);
                                if(data.size()<15){
                                    complainAdapter.loadMoreEnd();
                                }
                                else {
                                    complainAdapter.loadMoreComplete();
                                }
                            } else {

                                // With no rows on the first page the cleared adapter is redrawn so
                                // the empty view appears.
                                if (pageNo == 1) {
                                    complainAdapter.notifyDataSetChanged();
                                }
                                complainAdapter.loadMoreEnd();

                            }
                        } else {
                            // The server answered without a success result, so the page is rolled
                            // back and its message is passed to the shared error handler.
                            if (pageNo > 1) {
                                pageNo--;
                            }
                            complainAdapter.loadMoreFail();
                            AppUtils.handleRequestError(FourDisorderlyProblemActivity.this, responseBean.getMessage());
                        }

                        // Only a first-page load drives the pull-to-refresh spinner; load-more
                        // pages have their own footer state.
                        if (pageNo == 1) {
                            refreshLayout.setRefreshing(false);
                        }

                    }
                });
    }

    /**
     * Prefers the GCJ-02 coordinates; when either is missing it converts the WGS-84 pair, passing
     * longitude first and reading longitude from index 0 and latitude from index 1.
     */
    private void openComplainLocation(ComplainBean.RowsBean complain) {
        String address = complain.getIssueAddress();
        String geoLatGCJ = complain.getGeoLatGCJ();
        String geoLonGCJ = complain.getGeoLonGCJ();
        String geoLat = complain.getGeoLat();
        String geoLon = complain.getGeoLon();
        if (TextUtils.isEmpty(geoLatGCJ) || TextUtils.isEmpty(geoLonGCJ)) {
            if (TextUtils.isEmpty(geoLat) || TextUtils.isEmpty(geoLon)) {
                Toast.makeText(FourDisorderlyProblemActivity.this, "暂无位置坐标", Toast.LENGTH_SHORT).show();
                return;
            } else {
                Double[] gcjGeo = CoordinateUtils.wgs84ToGcj02(Double.parseDouble(geoLon), Double.parseDouble(geoLat));
                geoLonGCJ = gcjGeo[0] + "";
                geoLatGCJ = gcjGeo[1] + "";
            }
        }

        // Values below 1 count as absent, so a stored "0" or "0.0" shows the same no-coordinates
        // toast as empty fields.
        if (Double.parseDouble(geoLonGCJ) < 1 || Double.parseDouble(geoLatGCJ) < 1) {
            Toast.makeText(FourDisorderlyProblemActivity.this, "暂无位置坐标", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(FourDisorderlyProblemActivity.this, CheckQuestionLocationActivity.class);
            intent.putExtra("address", address);
            intent.putExtra("geoLatGCJ", geoLatGCJ);
            intent.putExtra("geoLonGCJ", geoLonGCJ);
            startActivity(intent);
        }
    }

    /**
     * Reloads page 1 with the filters from the last search; a label changed in a popup but not
     * searched has no effect here.
     */
    private void refreshComplains() {
        refreshLayout.setRefreshing(true);
        pageNo = 1;
        complainAdapter.getData().clear();
        complainAdapter.notifyDataSetChanged();
        loadComplains();
    }

    /**
     * The key chooses which label the chosen option is written to. A selection of "全部" writes a
     * placeholder such as "处理状态(全部)" instead, which later falls to the default branch of the
     * update methods and so yields an empty parameter.
     */
    private void showFilterPopup(final String key, final List<String> options) {

        View contentView = getLayoutInflater().inflate(R.layout.popup_complain_classify
                , null);
        ListView optionList = (ListView) contentView.findViewById(R.id.lv_classify);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, options);
        optionList.setAdapter(adapter);

        final PopupWindow popupWindow = new PopupWindow(contentView
                , ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Dims the whole activity window while the popup is open; the dismiss listener restores
        // full opacity.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.8f;
        getWindow().setAttributes(params);
        popupWindow.setAnimationStyle(R.style.popupWindow);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        // Focusable and outside-touchable together let a tap outside the popup close it, which
        // also triggers the dismiss listener.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(llSearch);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

        optionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // options and key are captured from the call, so each popup writes only to the
                // label it was opened for.
                String selected = options.get(position);
                if ("taskStatus".equals(key)) {
                    if ("全部".equals(selected)) {
                        taskStatusText.setText("处理状态(全部)");
                    } else {
                        taskStatusText.setText(selected);
                    }
                } else if ("taskType".equals(key)) {
                    if ("全部".equals(selected)) {
                        areaText.setText("问题类型(全部)");
                    } else {
                        areaText.setText(selected);
                    }
                }
                // Closing the popup does not start a search; the user must press the search button
                // to apply the choice.
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Reads the current labels and keyword into the request parameters, then performs the same
     * reset as refreshComplains.
     */
    private void search() {

        updateTaskStatusParam();
        updateTaskTypeParam();
        keyWordParam = keyWordEdit.getText().toString().trim();

        refreshLayout.setRefreshing(true);
        pageNo = 1;
        complainAdapter.getData().clear();
        complainAdapter.notifyDataSetChanged();
        loadComplains();
    }

    /**
     * The first entry, "全部", means no status filter; the rest must match the case labels in
     * updateTaskStatusParam.
     */
    public List<String> getTaskStatusOptions() {
        List<String> options = new ArrayList<>();
        options.add("全部");
        options.add("未处理");
        options.add("处理中");
        options.add("已处理");
        return options;
    }

    /**
     * Turns the status label into the comma-separated list of status codes the server expects; the
     * initial label and the "(全部)" placeholder reach the default branch and clear the filter.
     */
    private void updateTaskStatusParam() {
        switch (taskStatusText.getText().toString()) {
            case "未处理":
                taskStatusParam = "1,6,7,9";
                break;
            case "处理中":
                taskStatusParam = "5,10";
                break;
            case "已处理":
                taskStatusParam = "2,3,4,8,11";
                break;
            case "全部":
                taskStatusParam = "";
                break;
            default:
                taskStatusParam = "";
                break;
        }
    }

    public List<String> getTaskTypeOptions() {
        List<String> options = new ArrayList<>();
        options.add("全部");
        options.add("乱占");
        options.add("乱堆");
        options.add("乱采");
        options.add("乱建");
        return options;
    }

    /**
     * Type labels are sent as they are; anything else, including the placeholder, clears the type
     * filter.
     */
    private void updateTaskTypeParam() {
        switch (areaText.getText().toString()) {
            case "乱占":
                taskTypeParam = "乱占";
                break;
            case "乱堆":
                taskTypeParam = "乱堆";
                break;
            case "乱采":
                taskTypeParam = "乱采";
                break;
            case "乱建":
                taskTypeParam = "乱建";
                break;
            case "全部":
                taskTypeParam = "";
                break;
            default:
                taskTypeParam = "";
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_area:
                showFilterPopup("taskType", getTaskTypeOptions());
                break;
            case R.id.tv_taskStatus:
                showFilterPopup("taskStatus", getTaskStatusOptions());
                break;
            case R.id.img_search:
                // Disabled so repeated taps cannot start overlapping searches; the response and
                // error callbacks re-enable it.
                searchImage.setEnabled(false);
                ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchImage.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                search();

                break;
            default:
                break;
        }
    }

    /**
     * Reloads page 1 on return from the detail or location screen with the last searched filters,
     * so rows whose state changed there are shown afresh.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        refreshLayout.setRefreshing(true);
        pageNo = 1;
        complainAdapter.getData().clear();
        complainAdapter.notifyDataSetChanged();
        loadComplains();
    }



}
