/*
 * Shows a paged list of reaches that can be narrowed by a keyword, a water quality code and an
 * area. The water quality codes come from buttons in a list header, and the areas come from a
 * popup grid that is fetched from the server each time it opens. Every filter change sets the page
 * to 1, clears the adapter and calls loadReaches, which posts the current filter fields for one
 * page of 15 rows. Scrolling to the end asks for the next page. A sequence counter drops replies
 * from requests that a newer request has replaced, so rows from an old filter are not added to a
 * new list. Tapping a row opens ReachInformationActivity with that row's RowsBean.
 */
package project.jw.android.riverforpublic.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.CheckInstitutionNewAdapter;
import project.jw.android.riverforpublic.adapter.ReachListNewAdapter;
import project.jw.android.riverforpublic.bean.InstitutionBean;
import project.jw.android.riverforpublic.bean.ReachBean;
import project.jw.android.riverforpublic.bean.RowsBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

public class ReachListActivity extends AppCompatActivity implements View.OnClickListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ReachListNewAdapter adapter;

    private EditText keywordEdit;
    /**
     * One-based page sent to the server. Load-more raises it, each new search resets it to 1, and
     * a failed request for a page above 1 lowers it again.
     */
    private int page = 1;

    /**
     * Counts reach requests; a reply whose number is no longer current is ignored.
     */
    private int requestSeq;

    /**
     * 区域选择
     */
    private TextView institutionText;
    /**
     * Created once in initInstitutionPopup and reused; its contents are refreshed by
     * loadInstitutions each time it is shown.
     */
    private PopupWindow institutionPopup;
    private CheckInstitutionNewAdapter institutionAdapter;
    /**
     * Null until an area is picked and "" after resetSearch; the area filter is sent only when
     * this and levelPath are both non-empty.
     */
    private String institutionId;
    private String levelPath = "";

    /**
     * "" means no water quality filter; otherwise one of "0" to "7" from the header buttons.
     * Keyword searches, area changes and pull-to-refresh clear it.
     */
    private String waterQuality = "";

    @Override
    @Nullable
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reach_list);

        initViews();

        // The first load runs with page 1 and no filters, because the keyword box is empty and no
        // area is chosen.
        loadReaches();
    }

    private void initViews() {

        TextView tv_toolbar_title = (TextView) findViewById(R.id.tv_toolbar_title);
        TextView tv_toolbar_right = (TextView) findViewById(R.id.tv_toolbar_right);

        /**
         * 返回
         */
        ImageView back = (ImageView) findViewById(R.id.img_toolbar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_toolbar_title.setText("河道信息");
        tv_toolbar_right.setText("");

        findViewById(R.id.tv_search).setOnClickListener(this);

        institutionText = (TextView) findViewById(R.id.tv_institution);
        institutionText.setOnClickListener(this);

        keywordEdit = (EditText) findViewById(R.id.edit_keyWords);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.ptr_frameLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);

        recyclerView = (RecyclerView) findViewById(R.id.rv_riverList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        adapter = new ReachListNewAdapter();
        // The header stays the adapter's first view while data is cleared and reloaded, since only
        // getData() is emptied on each new search.
        addQualityHeader();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Reads from the activity's ReachListNewAdapter field rather than the generic
                // callback argument to get a typed RowsBean.
                RowsBean rowsBean = ReachListActivity.this.adapter.getItem(position);

                Intent intent = new Intent(ReachListActivity.this, ReachInformationActivity.class);
                // ReachInformationActivity reads this extra with getSerializableExtra under the
                // same key and relies on it being present.
                intent.putExtra("rowsBean", rowsBean);
                startActivity(intent);
            }
        });

        /**
         * 下拉刷新
         */
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Unlike the search button, pull-to-refresh also clears the keyword and the area
                // and restores the area label.
                resetSearch();
            }
        });

        /**
         * 上拉加载
         */
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before the request; onError lowers it again if the request
                // fails, so the same page is requested on retry.
                page++;
                loadReaches();
            }
        }, recyclerView);

        /**
         * 禁用下拉刷新
         */
        ((AppBarLayout) findViewById(R.id.appbar)).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Refresh is allowed only while the app bar is fully expanded, so a downward drag
                // with the bar partly collapsed does not start a reload.
                refreshLayout.setEnabled(verticalOffset == 0);//无偏移 下拉刷新
            }
        });

        initInstitutionPopup();

        /**
         * 搜索
         */
        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean handled = true;
                //判断是否是“SEARCH”键
                if (actionId != EditorInfo.IME_ACTION_UNSPECIFIED && actionId != EditorInfo.IME_ACTION_SEARCH) {
                    handled = false;
                } else {
                    // A soft keyboard action has no event and counts as key-up. A hardware Enter
                    // sends down then up, and only the up starts a search, so one press gives one
                    // request while both events are still reported handled.
                    switch (event == null ? KeyEvent.ACTION_UP : event.getAction()) {
                        case KeyEvent.ACTION_UP:

                            // Keeps the keyword and the chosen area but drops the water quality
                            // filter, the same as the search button in onClick.
                            page = 1;
                            waterQuality = "";
                            adapter.getData().clear();
                            adapter.notifyDataSetChanged();
                            loadReaches();
                            hideKeyboard();
                            break;
                    }
                }
                return handled;
            }
        });
    }

    /**
     * 河道质量提示View
     */
    private void addQualityHeader() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.recycler_river_quality_introduction_item, null);

        // The detail link and all eight quality buttons are routed to this activity's onClick.
        headerView.findViewById(R.id.tv_recycler_riverintro_detail).setOnClickListener(this);

        headerView.findViewById(R.id.tv_quality_0).setOnClickListener(this);
        headerView.findViewById(R.id.tv_quality_1).setOnClickListener(this);
        headerView.findViewById(R.id.tv_quality_2).setOnClickListener(this);
        headerView.findViewById(R.id.tv_quality_3).setOnClickListener(this);
        headerView.findViewById(R.id.tv_quality_4).setOnClickListener(this);
        headerView.findViewById(R.id.tv_quality_5).setOnClickListener(this);
        headerView.findViewById(R.id.tv_quality_6).setOnClickListener(this);
        headerView.findViewById(R.id.tv_quality_7).setOnClickListener(this);

        adapter.addHeaderView(headerView);
    }

    /**
     * 响应区域点击
     */
    private void initInstitutionPopup() {
        //区域列表
        View institutionListView = LayoutInflater.from(this).inflate(
                R.layout.popup_institution_recycler, null);
        RecyclerView rv_institution = (RecyclerView) institutionListView.findViewById(R.id.rv_popup_institution);

        // Areas are laid out three per row.
        rv_institution.setLayoutManager(new GridLayoutManager(this, 3));
        institutionAdapter = new CheckInstitutionNewAdapter();
        rv_institution.setAdapter(institutionAdapter);

        institutionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                InstitutionBean.RowsBean rowsBean = institutionAdapter.getItem(position);
                String institutionName = rowsBean.getName();
                // String concatenation gives the string form that loadReaches later sends as a
                // request parameter.
                institutionId = rowsBean.getInstitutionId() + "";
                levelPath = rowsBean.getLevelPath() + "";
                institutionText.setText(institutionName);
                // Closing the popup also runs its dismiss listener, which restores full window
                // brightness before the new list loads.
                institutionPopup.dismiss();
                page = 1;
                waterQuality = "";
                ReachListActivity.this.adapter.getData().clear();
                ReachListActivity.this.adapter.notifyDataSetChanged();
                loadReaches();
            }
        });
        //类型popupWind
        institutionPopup = new PopupWindow(institutionListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //动画效果
        institutionPopup.setAnimationStyle(R.style.popupWindowDropDown);//使用样式
        //点击空白处时，隐藏掉pop窗口
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#F8F8F8"));
        institutionPopup.setBackgroundDrawable(dw);
        // Focusable lets the popup receive the back key, and with the background set and outside
        // touch enabled, a tap outside closes it.
        institutionPopup.setFocusable(true);
        institutionPopup.setOutsideTouchable(true);
        institutionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.7 dimming applied in showInstitutionPopup whenever the popup
                // closes, however it was closed.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    private void showInstitutionPopup() {

        if (institutionPopup != null) {

            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Dims the activity window to 70% opacity while the popup is open.
            lp.alpha = 0.7f;
            getWindow().setAttributes(lp);

            institutionPopup.update();
            institutionPopup.showAsDropDown(institutionText);

            // The area list is fetched every time the popup opens, and the grid shown meanwhile
            // keeps the previous list.
            loadInstitutions();
        }
    }

    private void loadInstitutions() {

        // The dialog is dismissed on both the success and error paths.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();

        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "commonAction!commonQueryInstitutionList.action").build().execute(new StringCallback() {

            @Override
            public void onResponse(String response, int id) {
                handleInstitutionResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {

                Log.i("WatersInfo", "Exception : " + e);

                if (e instanceof java.net.SocketTimeoutException) {
                    Toast.makeText(ReachListActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ReachListActivity.this, "获取区域失败", Toast.LENGTH_SHORT).show();
                }

                // Re-enables the area label that onClick disabled, so it cannot be tapped again
                // while this request is running.
                institutionText.setEnabled(true);
                progressDialog.dismiss();
            }

            public void handleInstitutionResponse(String response, int id) {

                institutionText.setEnabled(true);
                progressDialog.dismiss();
                Log.i("WatersInfo", "response : " + response);
                Gson gson = new Gson();
                InstitutionBean institutionBean = gson.fromJson(response, InstitutionBean.class);
                if ("success".equals(institutionBean.getResult())) {

                    List<InstitutionBean.RowsBean> list = institutionBean.getRows();
                    // The grid is replaced only when the reply is successful and has at least one
                    // row; otherwise the previous areas stay.
                    if (list != null && list.size() > 0) {

                        institutionAdapter.getData().clear();
                        institutionAdapter.addData(list);
                        institutionAdapter.loadMoreComplete();
                    }
                } else {
                    String message = institutionBean.getMessage();
                    // Uses the application context, unlike handleReachResponse, which passes the
                    // activity.
                    AppUtils.handleRequestError(MyApp.getAppContext(), message);
                }
            }
        });
    }

    /**
     * Clears every filter, including the keyword text and the area label, then reloads page 1.
     */
    private void resetSearch() {
        page = 1;
        waterQuality = "";
        keywordEdit.setText("");
        institutionId = "";
        levelPath = "";
        institutionText.setText("选择区域");
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadReaches();
    }

    private void loadReaches() {
        // Each call takes a new number. For example, tapping quality "2" then "3" quickly gives
        // seq 1 and 2; if the reply for seq 1 arrives later, it no longer matches requestSeq and
        // is ignored.
        final int seq = ++requestSeq;

        // The spinner is shown only for a fresh list; load-more pages use the adapter's own footer
        // instead.
        if (page == 1) {
            refreshLayout.setRefreshing(true);
        }

        String keyword = keywordEdit.getText().toString().trim();

        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        // Fixed page size, which also drives the end check in handleReachResponse.
        params.put("rows", "15");

        if (!TextUtils.isEmpty(waterQuality)) {
            params.put("reach.waterQuality", waterQuality);
        }

        if (!TextUtils.isEmpty(keyword)) {
            params.put("reach.reachName", keyword);
        }

        // Both values are needed; an area missing either one is treated as no area filter.
        if (!TextUtils.isEmpty(institutionId) && !TextUtils.isEmpty(levelPath)) {

            params.put("reach.institution.institutionId", institutionId);
            params.put("reach.institution.levelPath", levelPath);
        }

        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "commonAction!commJsonQueryReachAndroidListNew0705.action").params(params).build().execute(new StringCallback() {

            @Override
            public void onResponse(String response, int id) {
                if (seq != requestSeq) {
                    return;
                }
                handleReachResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {

                // The trace is printed even for stale replies, which are otherwise ignored.
                e.printStackTrace();
                if (seq != requestSeq) {
                    return;
                }

                if (e instanceof java.net.SocketTimeoutException) {
                    Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyApp.getAppContext(), "河道信息 请求失败", Toast.LENGTH_SHORT).show();
                }

                refreshLayout.setRefreshing(false);
                // Example: a load-more from page 2 to 3 fails, so page returns to 2 and the retry
                // asks for 3 again; page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                // Puts the load-more footer into its failed state so the user can trigger it
                // again.
                adapter.loadMoreFail();
            }

            public void handleReachResponse(String response, int id) {

                refreshLayout.setRefreshing(false);

                Gson gson = new Gson();
                ReachBean reachBean = gson.fromJson(response, ReachBean.class);
                String result = reachBean.getResult();
                if ("success".equals(result)) {

                    List<RowsBean> list = reachBean.getRows();
                    if (list != null && list.size() != 0) {

                        adapter.addData(list);
                        adapter.loadMoreComplete();

                        // getData() holds only rows, not the header. With total 32 and 15 rows per
                        // page, the sizes go 15, 30, 32, so load-more ends after the third page.
                        if (adapter.getData().size() >= reachBean.getTotal()) {
                            adapter.loadMoreEnd();
                        }
                    } else {
                        // An empty first page means nothing matched; an empty later page shows no
                        // message.
                        if (page == 1) {
                            Toast.makeText(ReachListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    String message = reachBean.getMessage();
                    AppUtils.handleRequestError(ReachListActivity.this, message);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_institution:

                // Stays disabled until the area request finishes, whether it succeeds or fails.
                institutionText.setEnabled(false);

                showInstitutionPopup();
                break;

            case R.id.tv_search:

                // Same reset as the keyboard search action: keeps the keyword and area and drops
                // the quality filter.
                page = 1;
                waterQuality = "";
                adapter.getData().clear();
                adapter.notifyDataSetChanged();
                loadReaches();
                hideKeyboard();
                break;

            // Each header button sends its own code as reach.waterQuality through filterByQuality.
            case R.id.tv_quality_0:
                filterByQuality("0");
                break;

            case R.id.tv_quality_1:
                filterByQuality("1");
                break;

            case R.id.tv_quality_2:
                filterByQuality("2");
                break;

            case R.id.tv_quality_3:
                filterByQuality("3");
                break;

            case R.id.tv_quality_4:
                filterByQuality("4");
                break;

            case R.id.tv_quality_5:
                filterByQuality("5");
                break;

            case R.id.tv_quality_6:
                filterByQuality("6");
                break;

            case R.id.tv_quality_7:
                filterByQuality("7");
                break;

            case R.id.tv_recycler_riverintro_detail:

                Intent intent = new Intent(this, ReachQualityIntroductionActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Focusing the keyword box first gives getCurrentFocus a view whose window token
                // can be passed; any exception is caught so the search already started is not
                // affected.
                keywordEdit.requestFocus();
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 根据水质搜索
     */
    private void filterByQuality(String quality) {
        // Keeps the keyword and area filters and replaces only the water quality code before
        // reloading page 1.
        waterQuality = quality;
        page = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadReaches();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reapplies the drop-down animation and refreshes the popup each time the activity
        // resumes.
        if (null != institutionPopup) {
            institutionPopup.setAnimationStyle(R.style.popupWindowDropDown);
            institutionPopup.update();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
