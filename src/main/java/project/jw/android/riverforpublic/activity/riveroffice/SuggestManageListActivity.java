/*
 * Shows a paged, filterable list of proposals from the server and opens a detail screen for a
 * tapped row. The filters come from three views: a keyword field, an audit-status label, and a
 * region label backed by institutionId. They are read from those views at request time, so
 * load-more pages use whatever filters are currently shown. resetAndLoad and search both set page
 * to 1, clear the adapter and call loadSuggests, while load-more increments page first. A sequence
 * counter discards responses from superseded requests, and failed pages roll page back so the next
 * attempt retries the same page.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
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
import project.jw.android.riverforpublic.adapter.CheckSubInstitutionAdapter;
import project.jw.android.riverforpublic.adapter.SuggestManageListAdapter;
import project.jw.android.riverforpublic.bean.HistorySuggestListBean;
import project.jw.android.riverforpublic.bean.InstitutionBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class SuggestManageListActivity extends AppCompatActivity implements View.OnClickListener{

    private final String logTag = "SuggestManage";

    private TextView taskStatusView,institutionView;
    private EditText keyWordEdit;
    private ImageView searchImage;
    private RecyclerView recyclerView;
    private SuggestManageListAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * page is 1-based and is sent as the "page" parameter. pageSize is sent as "rows" and is also
     * the threshold for detecting the last page.
     */
    private int page = 1, pageSize = 15;//page:数据集合页数；pageSize:数据分页基数
    /**
     * Incremented once per loadSuggests call. Each callback compares its captured number against
     * this value and returns early if a newer request has started, so only the latest request
     * updates the list or the spinners.
     */
    private int loadSeq;//最近一次列表请求序号

    /**
     * An empty value means no region filter, and the parameter is left out of the request.
     * Otherwise it holds the chosen institution id as a decimal string.
     */
    private String institutionId;//查询区域id
    /**
     * Built once in initInstitutionPopup and reused. Its grid contents are reloaded from the
     * server each time it is shown.
     */
    private PopupWindow institutionPopup;//区域Popup
    private CheckSubInstitutionAdapter subInstitutionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest_manage_list);
        initViews();
    }

    @Override
    protected void onResume() {
        // Every return to this screen, including coming back from the detail screen, clears all
        // filters and reloads from page 1. initViews in onCreate must run first because
        // resetAndLoad uses the views and adapter it creates.
        super.onResume();
        resetAndLoad();
    }

    /**
     * Builds the query from the current page and filter views and posts it. On success it appends
     * the returned rows to the adapter rather than replacing them, so callers that want a fresh
     * list must clear the adapter first.
     */
    private void loadSuggests() {
        // Only a first-page load shows the pull-to-refresh spinner. Later pages rely on the
        // adapter's own load-more footer.
        if (page == 1) {
            refreshLayout.setRefreshing(true);
        }

        Map<String,String> params = new HashMap<>();
        //分页
        params.put("page", "" + page);
        params.put("rows", "" + pageSize);

        String keyWord = keyWordEdit.getText().toString();
        if (!TextUtils.isEmpty(keyWord)) {
            params.put("proposal.suggestTopics", keyWord);
        }

        // The status label is matched against exact strings: 未审核 maps to 0, 审核通过 to 1 and 审核不通过 to
        // 2. The default text 审核状态(全部) matches none of them, so no auditStatus parameter is sent
        // and every status is listed. These strings must stay in step with getStatusOptions and
        // showStatusPopup.
        String taskStatus = taskStatusView.getText().toString();
        if ("未审核".equals(taskStatus)) {
            params.put("proposal.auditStatus", "0");
        } else if ("审核通过".equals(taskStatus)) {
            params.put("proposal.auditStatus", "1");
        } else if ("审核不通过".equals(taskStatus)) {
            params.put("proposal.auditStatus", "2");
        }

        if (!TextUtils.isEmpty(institutionId)) {
            params.put("proposal.institution.institutionId", institutionId);
        }

        // Example: a search starts request 4, and before it answers a pull-to-refresh starts
        // request 5. When request 4's response arrives, 4 != 5, so it is ignored and cannot append
        // old rows to the refreshed list.
        final int seq = ++loadSeq;
        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl+ "proposalAction!eachJsonQueryList.action")
                .params(params)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(logTag, "Exception : " + e);
                        if (seq != loadSeq) {
                            return;
                        }
                        Toast.makeText(SuggestManageListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        refreshLayout.setRefreshing(false);
                        searchImage.setEnabled(true);

                        // Rolls back the increment made by the load-more listener so the retry
                        // asks for the same page. For example, page 2 is loaded, load-more sets 3,
                        // the failure restores 2, and the next load-more requests 3 again. Page 1
                        // is never decremented.
                        if (page > 1) {
                            page--;
                        }
                        adapter.loadMoreEnd();
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(logTag, "response = " + response);
                        if (seq != loadSeq) {
                            return;
                        }
                        refreshLayout.setRefreshing(false);
                        // Re-enables the search button disabled in search(). Stale responses
                        // return before this point, leaving that to the newer request's callback.
                        searchImage.setEnabled(true);

                        // A null bean means the response text could not be parsed into the
                        // expected shape, and it is handled like a failed request.
                        HistorySuggestListBean historyBean = AppUtils.fromJsonOrNull(response, HistorySuggestListBean.class);
                        if (historyBean == null) {
                            if (page > 1) {
                                page--;
                            }
                            adapter.loadMoreFail();
                            Toast.makeText(SuggestManageListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String result = historyBean.getResult();
                        if ("success".equals(result)) {
                            //case success
                            List<HistorySuggestListBean.RowsBean> rowsBeen = historyBean.getRows();
                            // When rows arrive they are appended and the footer is reset for the
                            // next page. An empty first page only shows a no-data toast, leaving
                            // the list empty.
                            if (rowsBeen != null && rowsBeen.size() > 0) {
                                adapter.addData(rowsBeen);
                                adapter.loadMoreComplete();

                            } else if (page == 1) {
                                Toast.makeText(SuggestManageListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                            }
                            //判断是否已经加载完毕
                            if (rowsBeen == null || rowsBeen.size() < pageSize) {
                                // A short page ends paging. For example, with pageSize 15, a page
                                // of 7 rows is the last one. An empty list also ends paging (0 <
                                // 15), and so does a null list.
                                adapter.loadMoreEnd();
                            }

                        } else {
                            //case failure
                            if (page > 1) {
                                // Same rollback as in onError, here for a server-reported failure
                                // rather than a transport error.
                                page--;
                            }
                            adapter.loadMoreFail();
                            String message = historyBean.getMessage();
                            AppUtils.handleRequestError(SuggestManageListActivity.this, message);
                        }
                    }
                });
    }

    /**
     * Wires up the toolbar, filter views, list, load-more and pull-to-refresh. The region popup is
     * built here once, while the status popup is rebuilt on every tap.
     */
    private void initViews() {
        ImageView backImg = findViewById(R.id.img_toolbar_back);
        backImg.setOnClickListener(this);
        TextView titleTv = (TextView) findViewById(R.id.tv_toolbar_title);
        // The caller may supply a title in the "title" extra. Without one, a default heading is
        // used.
        String titleStr = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(titleStr)) {
            titleTv.setText("建议管理");
        } else {
            titleTv.setText(titleStr);
        }

        institutionView = (TextView)findViewById(R.id.tv_institution);
        institutionView.setOnClickListener(this);
        taskStatusView = (TextView)findViewById(R.id.tv_taskStatus);
        taskStatusView.setOnClickListener(this);
        keyWordEdit = (EditText) findViewById(R.id.et_keyWord);
        searchImage = (ImageView) findViewById(R.id.img_search);
        searchImage.setOnClickListener(this);
        initInstitutionPopup();

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SuggestManageListAdapter();
        recyclerView.setAdapter(adapter);

        //列表项点击
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the row from the activity's adapter field rather than the callback
                // parameter. The whole row bean is handed to the detail screen as the "rowsBean"
                // extra.
                HistorySuggestListBean.RowsBean item = SuggestManageListActivity.this.adapter.getItem(position);

                Intent intent = new Intent(SuggestManageListActivity.this, SuggestManageDetailActivity.class);
                intent.putExtra("rowsBean", item);
                startActivity(intent);
            }
        });
        //加载更多监听
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advances before loading. The error and failure paths undo this if the page does
                // not arrive.
                page += 1;
                loadSuggests();
            }
        }, recyclerView);

        //下拉刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh clears every filter, not just the list, so it behaves like
                // returning to the screen.
                resetAndLoad();
            }
        });
    }

    private void resetAndLoad() {
        //重置查询区域
        institutionId = "";
        // Restores the placeholder label. The empty id set just above makes loadSuggests omit the
        // region parameter.
        institutionView.setText("选择区域");

        keyWordEdit.setText("");
        taskStatusView.setText("审核状态(全部)");
        page = 1;
        // The list is cleared before the request is sent, so the screen is empty while the first
        // page loads. This is required because loadSuggests only appends.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadSuggests();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back://后退
                finish();
                break;

            case R.id.tv_taskStatus:
                //任务状态
                List<String> statusOptions = getStatusOptions();
                showStatusPopup(statusOptions);
                break;
            case R.id.img_search:
                //搜索
                search();
                break;

            case R.id.tv_institution:
                //查询区域
                institutionView.setEnabled(false);//防止连续点击
                showInstitutionPopup();
                break;
            default:
                break;
        }
    }

    /**
     * 搜索
     */
    private void search() {
        // Re-enabled by the latest loadSuggests callback. Both popups' selections also reach here
        // through performClick on this button.
        searchImage.setEnabled(false);//防止连续点击

        //点击搜索时，隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchImage.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // Unlike resetAndLoad, a search keeps the current keyword, status and region, and starts
        // again from page 1.
        page = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadSuggests();
    }

    /**
     * 初始化区域Popup
     */
    private void initInstitutionPopup() {
        View popView = LayoutInflater.from(this).inflate(R.layout.popup_institution_recycler, null);
        RecyclerView recyclerView = popView.findViewById(R.id.rv_popup_institution);
        // Regions are shown three per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));//Grid
        subInstitutionAdapter = new CheckSubInstitutionAdapter();
        recyclerView.setAdapter(subInstitutionAdapter);
        subInstitutionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                InstitutionBean.RowsBean subInstitutionBean = subInstitutionAdapter.getItem(position);
                String institutionName = subInstitutionBean.getInstitutionName();

                // The synthetic 全部 entry added by loadInstitutions carries id -1, but selecting it
                // by name clears institutionId, so no region filter is sent. Any other entry
                // stores its numeric id as a string.
                if ("全部".equals(institutionName)) {
                    institutionId = "";
                } else {
                    institutionId = "" + subInstitutionBean.getInstitutionId();
                }
                institutionView.setText(institutionName);

                institutionPopup.dismiss();
                // Routes through the search button's click handler so the new region is applied
                // with the current keyword and status, from page 1.
                searchImage.performClick();
            }
        });

        institutionPopup = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置动画
        institutionPopup.setAnimationStyle(R.style.popupWindowDropDown);
        //设置背景
        institutionPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        //设置可获取焦点
        institutionPopup.setFocusable(true);
        //点击外围，是否消失
        institutionPopup.setOutsideTouchable(true);
        //设置Popup消失时，恢复之前透明度
        institutionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.7 dimming applied in showInstitutionPopup, however the popup is
                // closed.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 展现区域Popup
     */
    private void showInstitutionPopup() {
        // Dims the activity window to 70% opacity while the popup is open. The popup first shows
        // any previously loaded regions, and loadInstitutions then refreshes them.
        if (institutionPopup != null) {
            //设置背景透明
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.7f;
            getWindow().setAttributes(lp);
            //更新Popup状态
            institutionPopup.update();
            //显示Popup
            institutionPopup.showAsDropDown(institutionView);
            loadInstitutions();
        }
    }

    /**
     * 加载区域下子区域
     */
    private void loadInstitutions() {
        // The dialog is local to this call and is dismissed in both callbacks. There is no
        // sequence check here, so overlapping calls each update the grid.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();

        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "annualPointsAction!eachJsonQueryInstitution.action")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        institutionView.setEnabled(true);
                        progressDialog.dismiss();

                        InstitutionBean institutionBean = AppUtils.fromJsonOrNull(response, InstitutionBean.class);
                        if (institutionBean == null) {
                            Toast.makeText(SuggestManageListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String result = institutionBean.getResult();
                        if ("success".equals(result)) {
                            //case success
                            List<InstitutionBean.RowsBean> rowsBeen = institutionBean.getRows();
                            if (rowsBeen != null && rowsBeen.size() > 0) {

                                // The grid is replaced only when the server returns at least one
                                // region; an empty or missing list keeps the previous entries. For
                                // example, rows [A, B] become [全部(-1), A, B].
                                subInstitutionAdapter.getData().clear();
                                InstitutionBean.RowsBean allBean = new InstitutionBean.RowsBean();
                                allBean.setInstitutionName("全部");
                                allBean.setInstitutionId(-1);
                                List<InstitutionBean.RowsBean> newList = new ArrayList<>();
                                newList.add(allBean);
                                newList.addAll(rowsBeen);
                                subInstitutionAdapter.addData(newList);
                            }
                        } else {
                            //case failure
                            String message = institutionBean.getMessage();
                            // Passes the application context here, whereas the failure path in
                            // loadSuggests passes the activity.
                            AppUtils.handleRequestError(MyApp.getAppContext(), message);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A socket timeout gets its own message, and any other error gets a
                        // generic failure toast.
                        if (e instanceof SocketTimeoutException) {//判断超时异常
                            Toast.makeText(SuggestManageListActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(SuggestManageListActivity.this, "获取区域失败", Toast.LENGTH_SHORT).show();
                        }
                        institutionView.setEnabled(true);
                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * Creates a fresh popup on each call listing the given labels. Tapping one writes it into
     * taskStatusView, which loadSuggests later reads to choose the auditStatus parameter.
     */
    private void showStatusPopup(final List<String> data) {
        View popView = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView listView = (ListView) popView.findViewById(R.id.lv_classify);
        listView.setAdapter(new ArrayAdapter<>(SuggestManageListActivity.this, android.R.layout.simple_list_item_1, data));

        final PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //点击外围，是否消失
        popupWindow.setOutsideTouchable(true);

        // The window is dimmed to 80% before the popup is shown. The dismiss listener, set after
        // showing, restores full opacity.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);
        //设置动画
        popupWindow.setAnimationStyle(R.style.popupWindow);
        //设置背景颜色
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        //设置可获取焦点
        popupWindow.setFocusable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(taskStatusView);
        // 当popupWindow消失的时候，恢复其为原来的颜色
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp2 = getWindow().getAttributes();
                lp2.alpha = 1f;
                getWindow().setAttributes(lp2);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = data.get(position);

                // The all option is written back as the default label 审核状态(全部), which loadSuggests
                // treats as no status filter because it matches none of its cases.
                if ("全部".equals(item)) {
                    taskStatusView.setText("审核状态(全部)");
                } else {
                    taskStatusView.setText(item);
                }

                popupWindow.dismiss();
                //搜索
                searchImage.performClick();
            }
        });
    }

    /**
     * The order here is the order shown in the popup. Apart from 全部, each label must exactly match
     * a string tested in loadSuggests, or selecting it would send no status filter.
     */
    public List<String> getStatusOptions() {
        List<String> statusOptions = new ArrayList<>();
        statusOptions.add("全部");
        statusOptions.add("未审核");
        statusOptions.add("审核通过");
        statusOptions.add("审核不通过");

        return statusOptions;
    }
}
