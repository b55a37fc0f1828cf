/*
 * Lists the current institution's merchants for review, with paging, an audit-state filter picked
 * from a popup, and a keyword search. ButterKnife binds the views and routes back, type and search
 * clicks to onViewClicked. The keyboard's search action, pull-to-refresh, a type choice and a
 * "refreshAuditList" event all go through resetAndReload, which sets pageNum to 1 and calls
 * loadData. loadData reads the type label and keyword when it sends, tags the request with a new
 * requestSeq value, and its reply clears the list only for page 1 before appending rows. Tapping a
 * row opens the merchant detail screen with an "audit" tag.
 */
package project.jw.android.riverforpublic.activity.redeem;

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
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.BusinessAuditListAdapter;
import project.jw.android.riverforpublic.bean.BusinessAuditListBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

public class BusinessAuditActivity extends AppCompatActivity implements BaseQuickAdapter
        .OnItemClickListener {

    private final String logTag = "BusinessAudit";

    @BindView(R.id.img_toolbar_back)
    ImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.et_keyWord)
    EditText etKeyWord;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private BusinessAuditListAdapter adapter;

    private int pageNum = 1;
    /**
     * Rows per page, sent as "pageSize"; the end of the list is judged against the server total
     * rather than by a short page.
     */
    private int pageSize = 10;
    /**
     * Starts at 0; each loadData raises it first, so the first request carries 1.
     */
    private int requestSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_audit);
        // Binding must come before anything reads the annotated fields; the title,
        // setupSearchAction and the listeners below all need them.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        tvTitle.setText("商家审核");
        setupSearchAction();

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        // Draws a divider line between vertical rows.
        mRecyclerView.addItemDecoration(divider);
        adapter = new BusinessAuditListAdapter();
        mRecyclerView.setAdapter(adapter);
        adapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view_collection, null));
        adapter.setOnItemClickListener(this);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNum++;
                loadData();
            }
        }, mRecyclerView);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetAndReload();
            }
        });

        loadData();
    }

    /**
     * Keeps the current type and keyword and only puts the page back to 1. The list is not cleared
     * here, so old rows stay visible until the page-1 reply replaces them.
     */
    private void resetAndReload() {
        pageNum = 1;
        loadData();
    }

    private void loadData() {
        // Taken before anything else, so every call, load-more included, supersedes the earlier
        // ones.
        final int seq = ++requestSeq;
        if (pageNum == 1) {
            mSwipeRefreshLayout.setRefreshing(true);
        }

        Map params = new HashMap();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(pageSize));
        // Scopes the list to the institution id that AppUtils returns.
        params.put("insId", AppUtils.getInstitutionId());
        String type = tvType.getText().toString();
        // Type label to audit state: "未审核" gives 0, "审核通过" 1 and "审核不通过" 2; "全部" or any other text
        // sends no auditState.
        if ("未审核".equals(type)) {
            params.put("auditState", "0");
        } else if ("审核通过".equals(type)) {
            params.put("auditState", "1");
        } else if ("审核不通过".equals(type)) {
            params.put("auditState", "2");
        }
        // The keyword is trimmed, so input of only spaces sends no name filter.
        String keyWord = etKeyWord.getText().toString().trim();
        if (!TextUtils.isEmpty(keyWord)) {
            params.put("name", keyWord);
        }

        String path = ApiUrls.zhihuiServerAltUrl + "mall/merchant/auth_merchant_list";
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(path);
        PostFormBuilder builder = postFormBuilder.params(params);
        RequestCall requestCall = builder.build();
        requestCall.execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                Log.i(logTag, "response = " + response);
                // A reply to a request that a later one replaced (a refresh or search during
                // load-more) is dropped.
                if (seq != requestSeq) {
                    return;
                }
                // Clearing here rather than in resetAndReload swaps old rows for new ones in one
                // step; it also means a failed page-1 reply leaves the list empty.
                if (pageNum == 1) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    adapter.getData().clear();
                    adapter.notifyDataSetChanged();
                }

                Gson gson = new Gson();
                BusinessAuditListBean result = gson.fromJson(response, BusinessAuditListBean
                        .class);
                // 20000 is the success code checked here; any other code takes the failure branch
                // with the server's message.
                if (20000 == result.getCode()) {
                    BusinessAuditListBean.DataBean dataBean = result.getData();
                    int total = dataBean.getTotal();
                    List<BusinessAuditListBean.DataBean.ListBean> newList = dataBean.getList();
                    if (newList.size() > 0) {
                        adapter.addData(newList);
                        // Re-enables the footer after a page that brought rows.
                        adapter.loadMoreComplete();
                    }
                    // The end is decided from the server total, not page length. For example, with
                    // total 23 and pageSize 10, pages of 10, 10 and 3 reach 23 and load-more ends.
                    // An empty page also ends it.
                    if (newList.isEmpty() || adapter.getData().size() >= total) {
                        adapter.loadMoreEnd();
                    }
                } else {
                    // A later page steps back so the footer's retry asks for it again; page 1
                    // stays at 1.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    adapter.loadMoreFail();
                    AppUtils.handleRequestError(BusinessAuditActivity.this, result.getMessage());
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(logTag, "Exception:", e);
                if (seq != requestSeq) {
                    return;
                }
                Toast.makeText(BusinessAuditActivity.this, "获取商家列表失败",
                        Toast.LENGTH_SHORT).show();

                // Only page 1 owns the spinner. A failed later page is stepped back and load-more
                // is marked failed, so its retry asks for the same page.
                if (pageNum == 1) {
                    mSwipeRefreshLayout.setRefreshing(false);
                } else {
                    pageNum--;
                }
                adapter.loadMoreFail();
            }
        });
    }

    /**
     * Runs a search from the keyboard's action key: hides the keyboard, reloads page 1 with the
     * current keyword, and takes focus off the field.
     */
    private void setupSearchAction() {
        etKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Handled when the soft keyboard's action comes without a KeyEvent, or on the
                // key-down of a hardware Enter, so one press gives one search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                        hideInputMethod();
                        resetAndReload();
                        etKeyWord.clearFocus();
                        handled = true;
                    }
                }
                // Returning false for other actions leaves them to the default editor handling.
                return handled;
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, BusinessDetailActivity.class);

        BusinessAuditListBean.DataBean.ListBean item =
                this.adapter.getItem(position);
        intent.putExtra("merchantId", item.getMerchantId());
        // The merchant id and the "audit" tag are the only extras sent.
        intent.putExtra("type", "audit");
        startActivity(intent);
    }

    /**
     * Reached through the binding class, whose debouncing listeners forward clicks on these three
     * views here.
     */
    @OnClick({R.id.img_toolbar_back, R.id.tv_type, R.id.tv_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_type: {
                List<String> optionStr = getTypeOptions();
                showTypePopup(optionStr);
                break;
            }
            case R.id.tv_search: {
                // The search button runs the same reload as the keyboard action but leaves the
                // keyboard and focus as they are.
                resetAndReload();
                break;
            }
        }
    }

    private void showTypePopup(List<String> options) {
        View popupView = getLayoutInflater().inflate(R.layout
                .popup_complain_classify, null);
        ListView listView = popupView.findViewById(R.id.lv_classify);

        ArrayAdapter arrayAdapter = new ArrayAdapter(this,
                android.R.layout.simple_list_item_1, options);
        listView.setAdapter(arrayAdapter);

        final PopupWindow popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //让popupwindow以外的区域变暗
        WindowManager.LayoutParams lp1 = getWindow().getAttributes();
        // Dims the window behind the popup until dismissal restores alpha 1.
        lp1.alpha = 0.8f;
        getWindow().setAttributes(lp1);

        popupWindow.setAnimationStyle(R.style.popupWindowDropDown);

        //PopupWindow的宽度等于parent的宽度
        //popupWindow.setOutsideTouchable(true);必须要设置setBackgroundDrawable不为null
        ColorDrawable colorDrawable = new ColorDrawable(Color.GRAY);
        popupWindow.setBackgroundDrawable(colorDrawable);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // Drops below the type label and spans the full width.
        popupWindow.showAsDropDown(tvType);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //窗口消失之后，恢复透明度
                WindowManager.LayoutParams lp2 = getWindow().getAttributes();
                lp2.alpha = 1.0f;
                getWindow().setAttributes(lp2);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = options.get(position);
                // The chosen text becomes the label that loadData maps to auditState, so it has to
                // be set before the reload.
                tvType.setText(item);
                resetAndReload();
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Options in display order; the popup indexes this list by the clicked position, and each text
     * must match loadData's comparisons.
     */
    public List<String> getTypeOptions() {
        List<String> proNames = new ArrayList<>();
        proNames.add("全部");
        proNames.add("未审核");
        proNames.add("审核通过");
        proNames.add("审核不通过");
        return proNames;
    }

    /**
     * 隐藏软件盘
     */
    private void hideInputMethod() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Focusing the field first gives getCurrentFocus a view whose window token can be
                // passed; any exception, such as a null focus, is only logged.
                etKeyWord.requestFocus();
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            Log.i(logTag, "hideInputMethod() Exception : " + e);
        }
    }

    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
        // Exact, case-sensitive match; other messages are ignored.
        if ("refreshAuditList".equals(messageEvent.getMessage())) {
            resetAndReload();
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in onCreate, so the bus drops this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
