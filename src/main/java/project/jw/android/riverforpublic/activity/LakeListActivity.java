/*
 * Shows a paged lake list from the server, filtered by a typed keyword and by a region picked in a
 * grid popup. Search, region choice, pull-to-refresh and load-more all change the shared page
 * counter and then call loadLakes, which posts the page, a page size of 15 and any active filters.
 * Page 1 replaces the rows and later pages append to them. The region popup is built once during
 * view setup, dims the window while open and refills its grid from the server each time it opens.
 * Tapping a lake starts LakeInformationActivity with that row as the "rowsBean" extra.
 */
package project.jw.android.riverforpublic.activity;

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
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.CheckInstitutionNewAdapter;
import project.jw.android.riverforpublic.adapter.FragmentLakeListAdapter;
import project.jw.android.riverforpublic.bean.InstitutionBean;
import project.jw.android.riverforpublic.bean.LakeBean;
import project.jw.android.riverforpublic.bean.LakeRowsBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 *@description :湖泊列表界面
 *
 */

public class LakeListActivity extends AppCompatActivity implements View.OnClickListener{

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    private TextView institutionView;
    private PopupWindow institutionPopup;     //行政区域选择弹窗
    private CheckInstitutionNewAdapter institutionAdapter;
    /**
     * Region id sent as a filter; null until a region is picked and "" after resetFilter, and only
     * sent when levelPath is also non-empty.
     */
    private String institutionId;

    private EditText searchEditText;

    /**
     * Backing list handed to lakeAdapter; loadLakes clears and extends it in place and then
     * notifies, so it should not be reassigned.
     */
    private List<LakeRowsBean> lakeRows = new ArrayList<>();
    private FragmentLakeListAdapter lakeAdapter;
    /**
     * One-based page number shared by every loader; load-more raises it before the request, and a
     * failed later page lowers it again.
     */
    private int page = 1;
    /**
     * Region level path sent together with institutionId; starts empty, so no region filter is
     * applied until one is picked.
     */
    private String levelPath = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Views are bound before the first loadLakes because loadLakes reads searchEditText and
        // drives swipeRefreshLayout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lake_list);
        initViews();
        loadLakes();
    }

    private void initViews() {
        TextView toolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        TextView toolbarRight = (TextView) findViewById(R.id.tv_toolbar_right);
        ImageView backImage = (ImageView) findViewById(R.id.img_toolbar_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbarTitle.setText("湖泊信息");
        toolbarRight.setText("");
        findViewById(R.id.tv_search).setOnClickListener(this);
        institutionView = (TextView) findViewById(R.id.tv_institution);
        institutionView.setOnClickListener(this);

        searchEditText = (EditText) findViewById(R.id.edit_keyWords);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.ptr_frameLayout);
        recyclerView = (RecyclerView) findViewById(R.id.rv_riverList);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        lakeAdapter = new FragmentLakeListAdapter(lakeRows);
        recyclerView.setAdapter(lakeAdapter);
        // The clicked row is read back from the adapter by position, so it matches what is on
        // screen even after reloads.
        lakeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LakeRowsBean item = lakeAdapter.getItem(position);
                Intent intent = new Intent(LakeListActivity.this,LakeInformationActivity.class);
                intent.putExtra("rowsBean",item);
                startActivity(intent);
            }
        });

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Pull-to-refresh clears the keyword and region as well as reloading, so it always returns
        // to the unfiltered first page.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetFilter();
            }
        });


        // The page is raised before loading; if that request fails, the error callback in
        // loadLakes moves it back so the next attempt asks for the same page.
        lakeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page += 1;
                loadLakes();
            }
        },recyclerView);

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
             @Override
             public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                 /**
                  *只有在AppBarLayout完全展开时才启用下拉刷新
                  */
                 swipeRefreshLayout.setEnabled(i == 0);
             }
        });

        // Built once here so that institutionPopup already exists by the time the region view can
        // be clicked.
        initInstitutionPopup();

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false for other actions leaves them to the default editor handling.
                boolean handled = false;
                // A search action starts a search with or without a KeyEvent. IME_NULL covers the
                // Enter key and starts a search only when it carries an event.
                if ((actionId == EditorInfo.IME_ACTION_SEARCH) || ((actionId == EditorInfo.IME_NULL) && event != null)) {
                    // A new search restarts at page 1, so loadLakes replaces the list instead of
                    // appending to it.
                    page = 1;
                    loadLakes();
                    hideKeyboard();
                    handled = true;
                }
                return handled;
            }
        });
    }


    private void initInstitutionPopup(){
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_institution_recycler,null);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_popup_institution);
        // Regions are laid out three per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        institutionAdapter = new CheckInstitutionNewAdapter();
        recyclerView.setAdapter(institutionAdapter);
        institutionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                InstitutionBean.RowsBean rowsBean = institutionAdapter.getItem(position);
                String institutionName = rowsBean.getName();

                // Concatenating with "" turns the bean's id into the string form used as a request
                // parameter.
                institutionId = (rowsBean.getInstitutionId())+"";
                levelPath = rowsBean.getLevelPath();
                institutionView.setText(institutionName);
                institutionPopup.dismiss();

                // Changing the region restarts paging so the new filter replaces the old rows.
                page = 1;
                loadLakes();

            }
        });

        // The popup spans the screen width below the region view.
        institutionPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        institutionPopup.setAnimationStyle(R.style.popupWindowDropDown);
        institutionPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        // Focusable plus outside-touchable lets a touch outside the popup or the back key close
        // it, which fires the dismiss listener below.
        institutionPopup.setFocusable(true);
        institutionPopup.setOutsideTouchable(true);
        institutionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.7 dimming applied in showInstitutionPopup, however the popup was
                // closed.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
    }

    /**
     * Dims the window, drops the popup below the region view and only then fetches regions, so the
     * grid may show old or no entries until the response arrives.
     */
    private void showInstitutionPopup(){
        if(institutionPopup != null){
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.7f;
            getWindow().setAttributes(params);
            institutionPopup.update();
            institutionPopup.showAsDropDown(institutionView);

            loadInstitutions();
        }
    }


    private void loadInstitutions() {
        // The dialog blocks the screen while regions load; both callbacks dismiss it and re-enable
        // the region view that onClick disabled.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();

        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "commonAction!commonQueryInstitutionList.action")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if(e instanceof SocketTimeoutException){
                            Toast.makeText(LakeListActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(LakeListActivity.this, "获取区域失败", Toast.LENGTH_SHORT).show();
                        }
                        institutionView.setEnabled(true);
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        institutionView.setEnabled(true);
                        progressDialog.dismiss();
                        InstitutionBean bean = new Gson().fromJson(response, InstitutionBean.class);
                        if ("success".equals(bean.getResult())) {
                            List<InstitutionBean.RowsBean> rows = bean.getRows();
                            if (rows != null && rows.size() > 0) {
                                // The grid is replaced rather than appended so that reopening the
                                // popup does not duplicate regions; an empty or null result keeps
                                // the previous entries.
                                institutionAdapter.getData().clear();
                                institutionAdapter.addData(rows);
                                institutionAdapter.loadMoreComplete();
                            }
                        } else {
                            // A server-side failure message is passed to the shared error handler
                            // instead of being shown here.
                            AppUtils.handleRequestError(MyApp.getAppContext(), bean.getMessage());
                        }
                    }
                });
    }

    /**
     * Clearing both institutionId and levelPath to "" makes loadLakes leave out the region
     * parameters entirely.
     */
    private void resetFilter(){
        page = 1;
        searchEditText.setText("");
        institutionId = "";
        levelPath = "";
        institutionView.setText("选择区域");
        loadLakes();
    }

    private void loadLakes(){
        // The refresh spinner is shown only for a first page; later pages use the adapter's
        // load-more footer instead.
        if(page == 1){
            swipeRefreshLayout.setRefreshing(true);
        }
        Map<String ,String> params = new HashMap<>();
        params.put("page", page+"");
        // Records which page this request is for, so the callbacks can tell whether the user has
        // moved on. For example, a page 3 request is sent, then a refresh sets page to 1; when
        // page 3 answers, 3 != 1 and its rows are dropped.
        final int requestPage = page;
        params.put("rows", "15");
        // The keyword is read at send time, so typing without searching still affects a later
        // load-more or region change.
        String keyWords = searchEditText.getText().toString().trim();
        if(!TextUtils.isEmpty(keyWords)){
            params.put("lake.lakeName", keyWords);
        }
        // The region filter needs both values; either one alone is ignored.
        if(!TextUtils.isEmpty(institutionId) && !TextUtils.isEmpty(levelPath)){
            params.put("lake.institution.institutionId", institutionId);
            params.put("lake.institution.levelPath", levelPath);
        }


        PostFormBuilder postFormBuilder = OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "commonAction!commJsonQueryLakeList0706.action");
        postFormBuilder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                if(e instanceof SocketTimeoutException){
                    Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                }

                // Only a failed later page is rolled back, and only while page still equals
                // requestPage. For example, a load-more from 2 to 3 fails and page returns to 2,
                // but if a refresh has already set page to 1 it is left alone.
                if(requestPage > 1 && page == requestPage){
                    page -= 1;
                }
                swipeRefreshLayout.setRefreshing(false);
                lakeAdapter.loadMoreFail();
            }

            @Override
            public void onResponse(String response, int id) {
                // Drops responses that a newer search, refresh or load-more has already
                // superseded.
                if(requestPage != page){
                    return;
                }
                LakeBean bean = new Gson().fromJson(response,LakeBean.class);
                if(bean.getResult().equals("success")){
                    List<LakeRowsBean> rows = bean.getRows();
                    // A non-empty page 1 replaces the rows and any later page appends to them.
                    if (rows != null && rows.size() != 0){
                        if(page == 1){
                            lakeRows.clear();
                        }
                        lakeRows.addAll(rows);
                        lakeAdapter.notifyDataSetChanged();
                    }else {
                        // An empty first page means no lakes match the filters, and the old rows
                        // are cleared; an empty later page only reports that nothing more exists.
                        Toast.makeText(MyApp.getAppContext(), page == 1 ? "暂无湖泊":"没有更多数据了", Toast.LENGTH_SHORT).show();
                        if(page == 1){
                            lakeRows.clear();
                            lakeAdapter.notifyDataSetChanged();
                        }
                    }

                    lakeAdapter.loadMoreComplete();
                    // Load-more stops once the adapter holds at least the server's total. For
                    // example, with a total of 32 and 15 rows per page, page 3 brings the count to
                    // 32, and 32 >= 32 ends paging.
                    if(lakeAdapter.getData().size() >= bean.getTotal()){
                        lakeAdapter.loadMoreEnd();
                    }
                }else {
                    AppUtils.handleRequestError(LakeListActivity.this, bean.getMessage());
                }

                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Both clicks are handled through the activity's single listener and told apart by view
        // id.
        switch (v.getId()){
            case R.id.tv_search:
                // The search button behaves like the keyboard's search action: first page, fresh
                // load, keyboard hidden.
                page = 1;
                loadLakes();
                hideKeyboard();
                break;

            case R.id.tv_institution:
                institutionView.setEnabled(false);//放置多次重复点击，prgressDailog消失不了
                // The view stays disabled until loadInstitutions reports success or failure.
                showInstitutionPopup();
                break;

            default:
                break;
        }
    }

    private void hideKeyboard() {
        // Any exception here is swallowed, so a failure to hide the keyboard never interrupts the
        // search that triggered it.
        try {
            InputMethodManager inputMethodManager = (InputMethodManager)this.getSystemService(LakeListActivity.this.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                // Focus is requested first so getCurrentFocus returns a view whose window token
                // can be used to hide the keyboard.
                searchEditText.requestFocus();
                inputMethodManager.hideSoftInputFromWindow(LakeListActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {}
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The drop-down animation is reapplied and the popup updated on every resume while the
        // popup exists.
        if(institutionPopup != null){
            institutionPopup.setAnimationStyle(R.style.popupWindowDropDown);
            institutionPopup.update();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
