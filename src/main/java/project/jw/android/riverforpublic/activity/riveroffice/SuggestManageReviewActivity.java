/*
 * Lists suggestions awaiting review, always with audit status "0", page by page, with an optional
 * keyword and an optional institution filter picked from a popup grid. Every load goes through
 * loadSuggestions, which reads pageNo, keywordEdit and institutionId at call time, so callers set
 * those first. resetAndLoad clears all filters, searchSuggestions keeps them, and load-more only
 * advances pageNo. A sequence counter drops replies from superseded requests, and a failed page
 * rolls pageNo back so the next load-more asks for that page again. Tapping a row opens a detail
 * screen with that row's data.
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
import android.widget.EditText;
import android.widget.ImageView;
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

/**
 * 建议审核页面
 */
public class SuggestManageReviewActivity extends AppCompatActivity implements View.OnClickListener {

    private final String logTag="SuggestManageReview";
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView institutionView;
    private EditText keywordEdit;
    private ImageView searchButton;
    private SuggestManageListAdapter listAdapter;
    /**
     * Empty means no institution filter; otherwise it holds the chosen institution's numeric id as
     * text.
     */
    private String institutionId;
    private PopupWindow institutionPopup;
    private CheckSubInstitutionAdapter institutionAdapter;
    /**
     * pageNo is the 1-based page to request; pageSize is sent as "rows" and also decides when the
     * list has ended.
     */
    private int pageNo=1,pageSize=15;
    /**
     * Counts list requests; a reply whose number is no longer the latest is ignored.
     */
    private int loadSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest_manage_review);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading runs here rather than in onCreate, so the first load and every return from the
        // detail screen start from page 1 with the filters cleared.
        resetAndLoad();
    }

    private void initViews() {
        ImageView button = (ImageView) findViewById(R.id.img_toolbar_back);
        button.setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.tv_toolbar_title);
        titleView.setText("建议审核");
        institutionView = (TextView) findViewById(R.id.tv_institution);
        institutionView.setOnClickListener(this);
        keywordEdit = (EditText) findViewById(R.id.et_keyWord);
        searchButton = (ImageView) findViewById(R.id.img_search);
        searchButton.setOnClickListener(this);
        // The popup is built once; its grid contents are fetched again each time it opens.
        initInstitutionPopup();
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new SuggestManageListAdapter();
        recyclerView.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HistorySuggestListBean.RowsBean rowsBean = listAdapter.getItem(position);
                Intent intent = new Intent(SuggestManageReviewActivity.this, SuggestManageDetailActivity.class);
                intent.putExtra("rowsBean", rowsBean);
                startActivity(intent);
            }
        });
        listAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // pageNo advances before the request; on failure the callback steps it back. For
                // example, page 3 failing leaves pageNo at 2, so the next load-more asks for page
                // 3 again.
                pageNo++;
                loadSuggestions();
            }
        }, recyclerView);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetAndLoad();
            }
        });
    }

    /**
     * Also clears the keyword and institution, unlike searchSuggestions. The rows are cleared and
     * the adapter notified before the request, so old rows disappear even if the request fails.
     */
    private void resetAndLoad(){
        institutionId = "";
        institutionView.setText("选择区域");
        keywordEdit.setText("");
        pageNo = 1;
        listAdapter.getData().clear();
        listAdapter.notifyDataSetChanged();
        loadSuggestions();
    }

    //加载建议列表
    private void loadSuggestions() {
        // Only page 1 shows the pull-to-refresh spinner; later pages use the adapter's load-more
        // footer.
        if (pageNo == 1) {
            refreshLayout.setRefreshing(true);
        }
        // Each call takes a new number, and a callback whose seq differs returns before touching
        // any view. For example, a refresh started while page 2 is in flight makes the page-2
        // reply ignored.
        final int seq = ++loadSeq;
        Map<String,String> map = new HashMap<>();
        map.put("page", "" + pageNo);
        map.put("rows",""+pageSize);
        // Keyword and institution are added only when non-empty, so an empty filter sends no
        // parameter at all.
        map.put("proposal.auditStatus","0");
        String keyWord = keywordEdit.getText().toString();
        if (!TextUtils.isEmpty(keyWord)) {
            map.put("proposal.suggestTopics", keyWord);
        }
        if (!TextUtils.isEmpty(institutionId)) {
            map.put("proposal.institution.institutionId", institutionId);
        }
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "proposalAction!eachJsonQueryList.action")
                .params(map)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                Log.i(logTag, "response = " + response);
                // A stale reply leaves the spinner and the search button as they are; only the
                // latest reply resets them.
                if (seq != loadSeq) {
                    return;
                }
                refreshLayout.setRefreshing(false);
                // Re-enables the button that searchSuggestions disabled, on every path of the
                // current reply.
                searchButton.setEnabled(true);
                HistorySuggestListBean bean = AppUtils.fromJsonOrNull(response, HistorySuggestListBean.class);
                // A null bean is handled as a failed request: rollback, load-more failure, and a
                // toast.
                if (bean == null) {
                    // Steps back so a retried load-more asks for the page that failed; page 1 is
                    // never decremented.
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    listAdapter.loadMoreFail();
                    Toast.makeText(SuggestManageReviewActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                String result = bean.getResult();
                if ("success".equals(result)) {
                    List<HistorySuggestListBean.RowsBean> rows = bean.getRows();
                    // With pageSize 15: 15 rows are appended and more may load; 9 rows are
                    // appended and then loadMoreEnd runs; 0 rows on page 1 show "暂无数据" and also
                    // end loading, because 0 < 15. Null rows end loading too.
                    if (rows != null && rows.size() > 0) {
                        listAdapter.addData(rows);
                        listAdapter.loadMoreComplete();
                    } else if (pageNo == 1) {
                        Toast.makeText(SuggestManageReviewActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    }
                    if (rows == null || rows.size() < pageSize) {
                        listAdapter.loadMoreEnd();
                    }
                } else {
                    // A non-success result is rolled back the same way, and its message goes to
                    // AppUtils.handleRequestError.
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    listAdapter.loadMoreFail();
                    AppUtils.handleRequestError(SuggestManageReviewActivity.this, bean.getMessage());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i(logTag,"Exception : " + e);
                if (seq != loadSeq) {
                    return;
                }
                Toast.makeText(SuggestManageReviewActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                refreshLayout.setRefreshing(false);
                searchButton.setEnabled(true);
                // Network errors use the same rollback, so pageNo always names the last page that
                // loaded.
                if (pageNo > 1) {
                    pageNo--;
                }
                listAdapter.loadMoreEnd();
                listAdapter.loadMoreFail();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.img_search:
                searchSuggestions();
                break;
            case R.id.tv_institution:
                // The label stays disabled until the institution request answers, so taps on it do
                // nothing while the grid loads.
                institutionView.setEnabled(false);
                showInstitutionPopup();
                break;
        }
    }

    //搜索建议
    private void searchSuggestions(){
        // Stays disabled until the current request's reply or error re-enables it in
        // loadSuggestions.
        searchButton.setEnabled(false);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchButton.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Keeps the keyword and institution, unlike resetAndLoad, and restarts from page 1 with an
        // emptied list.
        pageNo = 1;
        listAdapter.getData().clear();
        listAdapter.notifyDataSetChanged();
        loadSuggestions();
    }

    //初始化区域选择弹窗
    private void initInstitutionPopup() {
        View contentView = LayoutInflater.from(SuggestManageReviewActivity.this).inflate(
                R.layout.popup_institution_recycler, null);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_popup_institution);
        recyclerView.setLayoutManager(new GridLayoutManager(SuggestManageReviewActivity.this, 3));
        institutionAdapter = new CheckSubInstitutionAdapter();
        recyclerView.setAdapter(institutionAdapter);
        institutionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                InstitutionBean.RowsBean rowsBean = institutionAdapter.getItem(position);
                String institutionName = rowsBean.getInstitutionName();
                // The "全部" entry that loadInstitutions prepends with id -1 clears the filter
                // instead of sending -1.
                if ("全部".equals(institutionName)){
                    institutionId = "";
                }else {
                    institutionId = "" + rowsBean.getInstitutionId();
                }
                institutionView.setText(institutionName);
                institutionPopup.dismiss();
                // Runs the search through the button's click listener, so choosing an institution
                // reloads from page 1 with the current keyword.
                searchButton.performClick();
            }
        });
        institutionPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        institutionPopup.setAnimationStyle(R.style.popupWindowDropDown);
        institutionPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        institutionPopup.setFocusable(true);
        institutionPopup.setOutsideTouchable(true);
        // Undoes the dimming from showInstitutionPopup by restoring the window alpha to 1 on any
        // dismissal.
        institutionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    private void showInstitutionPopup(){
        if (institutionPopup != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Dims the window behind the popup; the dismiss listener restores it.
            lp.alpha = 0.7f;
            getWindow().setAttributes(lp);
            //更新PopupWindow
            institutionPopup.update();
            institutionPopup.showAsDropDown(institutionView);
            // Fetches the list on every opening, after the popup is already shown, so the previous
            // list is visible until the reply arrives.
            loadInstitutions();
        }
    }

    //加载区域列表
    private void loadInstitutions(){
        // A new progress dialog is created for each request and dismissed in both callbacks.
        final ProgressDialog dialog1 = new ProgressDialog(this);
        dialog1.show();
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "annualPointsAction!eachJsonQueryInstitution.action")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                // Re-enables the label before parsing, so every reply path restores it, including
                // an unparseable reply.
                institutionView.setEnabled(true);
                dialog1.dismiss();
                InstitutionBean bean = AppUtils.fromJsonOrNull(response, InstitutionBean.class);
                if (bean == null) {
                    Toast.makeText(SuggestManageReviewActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                String result = bean.getResult();
                if ("success".equals(result)) {
                    List<InstitutionBean.RowsBean> rows = bean.getRows();
                    // Only a non-empty list replaces the grid; an empty or missing list keeps what
                    // was shown. For example, 5 rows become 6 cells, with "全部" first.
                    if (rows != null && rows.size() > 0) {
                        institutionAdapter.getData().clear();
                        InstitutionBean.RowsBean rowsBean = new InstitutionBean.RowsBean();
                        rowsBean.setInstitutionName("全部");
                        rowsBean.setInstitutionId(-1);
                        List<InstitutionBean.RowsBean> rowsBeanList = new ArrayList<>();
                        rowsBeanList.add(rowsBean);
                        rowsBeanList.addAll(rows);
                        institutionAdapter.addData(rowsBeanList);
                        institutionAdapter.loadMoreComplete();
                    }
                } else {
                    AppUtils.handleRequestError(MyApp.getAppContext(), bean.getMessage());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(SuggestManageReviewActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SuggestManageReviewActivity.this, "获取区域失败", Toast.LENGTH_SHORT).show();
                }
                institutionView.setEnabled(true);
                dialog1.dismiss();
            }
        });
    }

}
