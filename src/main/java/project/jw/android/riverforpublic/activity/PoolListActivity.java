/*
 * Shows a searchable, paged list of small water bodies that can be filtered by administrative
 * area. Three things start a page-1 reload through loadPools: the search button or the keyboard
 * search action, picking an area in the drop-down popup, and a swipe refresh, which goes through
 * resetSearch. The adapter's load-more callback advances the shared page counter and requests the
 * next page. The page counter, the keyword box and the selected institutionId/levelPath pair are
 * read by loadPools on every request. Tapping a row opens PoolInformationActivity with that row's
 * bean.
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
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.CheckInstitutionNewAdapter;
import project.jw.android.riverforpublic.adapter.FragmentPoolListAdapter;
import project.jw.android.riverforpublic.bean.InstitutionBean;
import project.jw.android.riverforpublic.bean.PoolBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 展示小微水体列表的Activity
 * */

public class PoolListActivity extends AppCompatActivity implements  View.OnClickListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private FragmentPoolListAdapter poolAdapter;
    /**
     * Backing list owned by poolAdapter. loadPools clears it for page 1 and appends later pages to
     * it, then notifies the adapter.
     */
    private List<PoolBean.RowsBean> pools = new ArrayList<>();

    /**
     * 1-based page number sent to the server. Several callers reset it to 1 before reloading,
     * load-more increments it, and a failed load-more decrements it again.
     */
    private int page = 1;

    private TextView institutionText; //展示选择的行政区的文本框

    private PopupWindow popupWindow;
    private CheckInstitutionNewAdapter institutionAdapter;
    private EditText keywordsEdit;

    /**
     * The area filter is sent only when both institutionId and levelPath are non-empty.
     * resetSearch clears both, and an area pick in the popup sets both together.
     */
    private String institutionId;
    private String levelPath = "";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pool_list);
        initViews();
        // The initial load goes through resetSearch, so the first request has no keyword or area
        // filter and the area label shows its placeholder text.
        resetSearch();
    }

    private void initViews() {

        TextView title = findViewById(R.id.tv_toolbar_title);
        TextView right = findViewById(R.id.tv_toolbar_right);
        ImageView back = findViewById(R.id.img_toolbar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title.setText("小微水体信息");
        right.setText("");

        findViewById(R.id.tv_search).setOnClickListener(this);

        institutionText = findViewById(R.id.tv_institution);
        institutionText.setOnClickListener(this);

        keywordsEdit = findViewById(R.id.edit_keyWords);


        refreshLayout = findViewById(R.id.ptr_frameLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetSearch(); //重置查询条件
            }
        });
        refreshLayout.setColorSchemeResources(R.color.colorAccent);

        recyclerView = findViewById(R.id.rv_riverList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDecoration(this, 1));
        poolAdapter = new FragmentPoolListAdapter(pools);
        recyclerView.setAdapter(poolAdapter);
        // The item is taken from the adapter by position, so it is whatever row is currently at
        // that index in pools.
        poolAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PoolBean.RowsBean rowsBean = poolAdapter.getItem(position);
                Intent intent = new Intent(PoolListActivity.this, PoolInformationActivity.class);
                intent.putExtra("rowsBean",rowsBean);
                startActivity(intent);

            }
        });

        poolAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The counter is advanced before the request. If the request fails, loadPools'
                // error handler rolls it back so the same page is asked for again on the next
                // load-more.
                page++;
                loadPools();

            }
        },recyclerView);



        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Offset 0 means the app bar is fully expanded. Swipe refresh is allowed only
                // then, so dragging down while the bar is collapsed expands the bar instead of
                // triggering a refresh.
                refreshLayout.setEnabled(i == 0);
            }
        });

        initPopup();

        keywordsEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Acts on the search action, or on an unspecified action that comes with a key
                // event. Returning true consumes the action; any other case falls through to the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (actionId == EditorInfo.IME_ACTION_UNSPECIFIED && event != null)) {
                    handled = true;

                    // A keyword search keeps the current area filter and starts again from page 1,
                    // which makes loadPools replace the list instead of appending to it.
                    page = 1;
                    loadPools();
                    hideKeyboard();
                }
                return handled;
            }
        });

    }

    /**
     * Builds the area picker once: a three-column grid inside a full-width popup that drops down
     * under the area label. The popup's contents are refetched each time showPopup opens it.
     */
    private void initPopup() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_institution_recycler, null);
        RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.rv_popup_institution);
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));

        institutionAdapter = new CheckInstitutionNewAdapter();
        recyclerView.setAdapter(institutionAdapter);

        institutionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                InstitutionBean.RowsBean item = institutionAdapter.getItem(position);
                String name = item.getName();

                // The numeric id is turned into a string so it can go straight into the request
                // parameters. levelPath is stored next to it because loadPools needs both values.
                institutionId = ""+item.getInstitutionId();
                levelPath = item.getLevelPath();

                institutionText.setText(name);
                popupWindow.dismiss();

                // Choosing an area keeps the typed keyword and reloads from page 1 with the new
                // filter.
                page = 1;
                loadPools();
            }
        });

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.popupWindowDropDown);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        // A focusable, outside-touchable popup closes on a tap outside it or on Back. Either way
        // the dismiss listener restores the window brightness.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                //恢复背景亮度
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

    }



    /**
     * Dims the activity window to alpha 0.7 while the popup is shown. Then it requests the area
     * list, which fills the grid when the request returns.
     */
    private void showPopup() {
        if (popupWindow != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            //设置背景变暗
            lp.alpha = 0.7f;
            getWindow().setAttributes(lp);
            popupWindow.update();
            popupWindow.showAsDropDown(institutionText);

            loadInstitutions();
        }
    }

    //加载行政区域列表
    private void loadInstitutions() {
        // A blocking progress dialog is shown for each area request and is dismissed in both the
        // success and the error callback.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "commonAction!commonQueryInstitutionList.action")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if(e instanceof SocketTimeoutException){
                            Toast.makeText(PoolListActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(PoolListActivity.this, "获取区域失败", Toast.LENGTH_SHORT).show();
                        }
                        // The area label was disabled in onClick before the popup opened.
                        // Re-enabling it only here, once the request has finished, stops a second
                        // tap from starting an overlapping request.
                        institutionText.setEnabled(true);
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        institutionText.setEnabled(true);
                        progressDialog.dismiss();
                        InstitutionBean institutionBean = new Gson().fromJson(response, InstitutionBean.class);
                        if ("success".equals(institutionBean.getResult())) {
                            List<InstitutionBean.RowsBean> list = institutionBean.getRows();
                            // An empty or missing list leaves the previous grid contents in place.
                            // A non-empty list replaces them completely.
                            if (null != list && list.size() > 0){
                                institutionAdapter.getData().clear();
                                institutionAdapter.addData(list);
                                institutionAdapter.loadMoreComplete();
                            }
                        } else {
                            AppUtils.handleRequestError(MyApp.getAppContext(),institutionBean.getMessage());
                        }
                    }
                });
    }


    /**
     * Clears the keyword, the area selection and its label, then reloads page 1. Both the first
     * load and every swipe refresh use this, so a pull-to-refresh always drops the current
     * filters.
     */
    private void resetSearch() {
        page = 1;
        keywordsEdit.setText("");
        institutionId = "";
        levelPath = "";
        institutionText.setText("选择区域");

        loadPools();
    }

    /**
     * Requests one page of 15 rows for the current `page` and filters. The response handler
     * ignores the reply if `page` has changed before it arrives.
     */
    private void loadPools() {
        // Captures the page this request is for. The callbacks compare it with the live page field
        // so that a reply to a superseded request does not change the list. Example: page 3 is in
        // flight, a new search sets page to 1, and page 3's reply then finds 3 != 1 and returns.
        final int requestPage = page;
        // The refresh spinner is shown only for page-1 loads. Later pages rely on the adapter's
        // own load-more footer.
        if(page==1){
            refreshLayout.setRefreshing(true);
        }

        // The keyword is trimmed, and if it is blank no name filter is sent.
        String keywords = keywordsEdit.getText().toString().trim();

        Map<String, String> params = new HashMap<>();
        params.put("page",""+page);
        params.put("rows","15");
        if(!TextUtils.isEmpty(keywords)){
            params.put("swater.waterName", keywords);
        }
        if(!TextUtils.isEmpty(institutionId) && !TextUtils.isEmpty(levelPath)){
            params.put("swater.institution.institutionId",institutionId);
            params.put("swater.institution.levelPath",levelPath);
        }

        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "commonAction!commJsonQuerySwaterList0706.action")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if(e instanceof SocketTimeoutException){
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        refreshLayout.setRefreshing(false);
                        // Rolls the counter back only when this request is still the current one
                        // and was a load-more. Example: page 3 fails while page is still 3, so
                        // page becomes 2 and the next load-more asks for 3 again. A failed page 1
                        // leaves the counter at 1.
                        if (requestPage == page && page > 1) {
                            page--;
                        }
                        poolAdapter.loadMoreFail();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A stale reply returns before parsing and touches neither the list, the
                        // load-more state nor the spinner.
                        if (requestPage != page) {
                            return;
                        }
                        PoolBean poolBean = new Gson().fromJson(response, PoolBean.class);
                        if(poolBean.getResult().equals("success")){
                            List<PoolBean.RowsBean> rows = poolBean.getRows();
                            if(rows != null && rows.size() != 0){
                                // Page 1 replaces the list and later pages append to it. Because
                                // the list is cleared only when rows actually arrived, an empty
                                // page 1 is handled in the else branch below.
                                if(page == 1){
                                    pools.clear();
                                }
                                pools.addAll(rows);
                                poolAdapter.notifyDataSetChanged();
                            }else{
                                // An empty page 1 shows the no-data message and clears the old
                                // rows. An empty later page only shows the no-more-data message
                                // and keeps what is already listed.
                                Toast.makeText(MyApp.getAppContext(), page == 1 ? "暂无小微水体":"没有更多数据了", Toast.LENGTH_SHORT).show();
                                if(page == 1){
                                    pools.clear();
                                    poolAdapter.notifyDataSetChanged();
                                }
                            }
                            // Ends the current load-more cycle. Then, once the rows held reach the
                            // server total, load-more is switched off for good. Example: with a
                            // total of 32, pages of 15, 15 and 2 give 32 rows, and the footer
                            // stops offering more.
                            poolAdapter.loadMoreComplete();
                            if(poolAdapter.getData().size() >= poolBean.getTotal()){
                                poolAdapter.loadMoreEnd();
                            }


                        }else{
                            AppUtils.handleRequestError(PoolListActivity.this,poolBean.getMessage());
                        }
                        // The spinner is stopped for both success and server-side failure results.
                        refreshLayout.setRefreshing(false);

                    }
                });



    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_search:
                page = 1;
                loadPools();

                hideKeyboard();
                break;

            case R.id.tv_institution:
                // The label stays disabled until the area request in loadInstitutions finishes,
                // whether it succeeds or fails.
                institutionText.setEnabled(false);
                showPopup();
                break;

            default:
                break;

        }
    }

    /**
     * 搜索后隐藏输入法
     */
    private void hideKeyboard() {
        // The keyword box is focused first so that getCurrentFocus has a window token to pass to
        // the input method manager.
        try{
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                keywordsEdit.requestFocus();
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }catch(Exception e){}
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Reapplies the drop-down animation and refreshes the popup's layout whenever the activity
        // returns to the foreground.
        if(popupWindow!=null){
            popupWindow.setAnimationStyle(R.style.popupWindowDropDown);
            popupWindow.update();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();

    }


}
