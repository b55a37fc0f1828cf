/*
 * Shows a paged, filterable list of waters that can be claimed, and opens a detail screen for a
 * tapped item. Every filter change (keyword text, search button, water-type popup, institution
 * dialog, the two tabs, swipe-to-refresh) goes through refreshList. refreshList cancels the
 * in-flight request tagged "loadData", empties the adapter, resets pageNum to 1 and calls
 * loadClaimList. loadClaimList reads the current filters from the views and fields, posts them as
 * JSON and appends the returned page; the adapter's load-more callback advances pageNum and calls
 * it again. The first load happens in onResume rather than onCreate, so the list is also reloaded
 * each time the screen returns to the front.
 */
package project.jw.android.riverforpublic.activity.inspect;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.jakewharton.rxbinding2.view.RxView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.inspect.ClaimRiverListAdapter;
import project.jw.android.riverforpublic.bean.inspect.ClaimRiverListBean;
import project.jw.android.riverforpublic.bean.inspect.SelectWaterParamBean;
import project.jw.android.riverforpublic.dialog.institution.SelectRegisterInstitutionDialog;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.DensityUtil;
import project.jw.android.riverforpublic.util.ToastUtil;

public class ClaimRiverListActivity extends AppCompatActivity {

    @BindView(R.id.img_toolbar_back)
    ImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.tv_institution)
    TextView tvInstitution;
    @BindView(R.id.tv_waterType)
    TextView tvWaterType;
    @BindView(R.id.et_keyword)
    EditText etKeyword;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.tv_all_claim)
    TextView tvAllClaim;//全部
    @BindView(R.id.view_bottom_all_claim)
    View viewAllClaim;//全部下面的指示器
    @BindView(R.id.tv_can_claim)
    TextView tvCanClaim;//可认领
    @BindView(R.id.view_bottom_can_claim)
    View viewCanClaim;//可认领下面的指示器
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Holds every loaded page in order; refreshList and onResume clear its data list in place
     * before page 1 is requested again.
     */
    ClaimRiverListAdapter claimAdapter;
    /**
     * Next page to request, counting from 1; load-more increments it and a failed later page steps
     * it back, so a retry asks for the same page.
     */
    int pageNum = 1;

    /**
     * Starts as the user's own institution and is replaced by the one chosen in the institution
     * dialog; it is sent with every list request.
     */
    String institutionId;//所在单位id

    /**
     * Sent to the server as the last request field; only onViewClicked switches it between "1" and
     * "2".
     */
    String claimFilter = "1";//认领筛选 1 全部 2 可认领

    /**
     * Labels shown in the water-type popup; toWaterTypeIds maps the chosen label back to the ids
     * the server expects.
     */
    private List<String> waterTypes = Arrays.asList("全部", "河道", "湖泊", "水库");//水体类型


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_river_list);
        ButterKnife.bind(this);
        setupViews();
        initData();
        setupEvents();
    }

    private void setupViews() {
        // Every edit of the keyword field restarts the query from page 1, so typing fires one
        // request per keystroke, each cancelling the previous one.
        etKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshList();
            }
        });

        mRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL));

        claimAdapter = new ClaimRiverListAdapter();
        mRecyclerView.setAdapter(claimAdapter);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                refreshList();
            }
        });

        claimAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item comes from the adapter at the clicked position, and its water id is
                // passed as the "id" extra to the detail screen.
                ClaimRiverListBean.DataBean.ListBean item = claimAdapter.getItem(position);
                startActivity(new Intent(ClaimRiverListActivity.this, ClaimRiverDetailActivity.class)
                        .putExtra("id", item.getWaterId()));
            }
        });
        // Passing mRecyclerView lets the adapter trigger this when the list is scrolled to its
        // end; pageNum is advanced before loading so loadClaimList asks for the next page.
        claimAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNum++;
                loadClaimList();
            }
        }, mRecyclerView);


    }


    private void initData() {
        tvTitle.setText("认领河道");
        // The shown name and the id sent with requests are both read from AppUtils, so they start
        // out matching.
        tvInstitution.setText(AppUtils.getInstitutionName());

        // Only the all tab is styled here, matching the initial claimFilter of "1"; the can-claim
        // tab keeps its layout styling until a tab switch calls resetTab on it.
        highlightTab(tvAllClaim, tvAllClaim.getText().toString());
        institutionId = AppUtils.getInstitutionId();
    }

    private void setupEvents() {
        bindDebouncedClicks();
    }

    /**
     * throttleFirst passes the first click and drops further clicks on the same view for the given
     * window: 2 s for the institution and search views, 1 s for the water-type view.
     */
    private void bindDebouncedClicks() {
        // 所在单位：防重复点击2s
        RxView.clicks(tvInstitution).throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        showInstitutionDialog();
                    }
                });

        // 水体类型弹窗
        RxView.clicks(tvWaterType).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        showWaterTypePopup(waterTypes, tvWaterType, "水体类型");
                    }
                });
        // 搜索：防重复点击2s
        RxView.clicks(tvSearch).throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        refreshList();
                    }
                });
    }


    @OnClick({R.id.img_toolbar_back,  R.id.tv_all_claim, R.id.tv_can_claim})
    public void onViewClicked(View view) {
        // A tab click refreshes only when the tab actually changes, so tapping the current tab
        // again sends no request.
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;

            case R.id.tv_all_claim://全部
                // Both tabs are restyled from their current text and only the chosen tab's
                // indicator is shown. The filter is set before refreshList because loadClaimList
                // reads it.
                if (!"1".equals(claimFilter)) {
                    highlightTab(tvAllClaim, tvAllClaim.getText().toString());
                    resetTab(tvCanClaim, tvCanClaim.getText().toString());
                    viewAllClaim.setVisibility(View.VISIBLE);
                    viewCanClaim.setVisibility(View.INVISIBLE);
                    claimFilter = "1";
                    refreshList();
                }

                break;
            case R.id.tv_can_claim://可认领

                if (!"2".equals(claimFilter)) {
                    resetTab(tvAllClaim, tvAllClaim.getText().toString());
                    highlightTab(tvCanClaim, tvCanClaim.getText().toString());
                    viewAllClaim.setVisibility(View.INVISIBLE);
                    viewCanClaim.setVisibility(View.VISIBLE);
                    claimFilter = "2";
                    refreshList();
                }

                break;
        }
    }

    /**
     * 加载认领河道列表
     */
    private void loadClaimList() {

        // Only the first page shows the pull-to-refresh spinner; later pages rely on the adapter's
        // load-more footer.
        if (pageNum == 1) {
            mRefreshLayout.setRefreshing(true);
        }

        // Every filter is read at call time from the views and fields, so anything that changes a
        // filter must do so before this method runs.
        String keyword = etKeyword.getText().toString();

        // The page size is fixed at "10" and the page number is sent as a string; for example, the
        // second load-more request sends page "3".
        SelectWaterParamBean paramBean = new SelectWaterParamBean(keyword, institutionId,
                toWaterTypeIds(tvWaterType.getText().toString()), String.valueOf(pageNum), "10",
                claimFilter);
        Logger.e(new Gson().toJson(paramBean));
        // Captures the page this request is for, because refreshList may reset pageNum, or
        // load-more may advance it, before the callback runs.
        final int requestedPage = pageNum;

        OkHttpUtils.postString().tag("loadData")
                .url(ApiUrls.zhihuiServerAltUrl + "base/water/claim_water_list")
                .content(new Gson().toJson(paramBean))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // refreshList and onDestroy cancel by tag, and the cancel arrives here
                        // with these messages. The toast is skipped for them, and the footer and
                        // spinner are left to the request refreshList starts right after.
                        if (!"Canceled".equalsIgnoreCase(e.getMessage()) && !"Socket closed".equals(e.getMessage()))
                            ToastUtil.showShortToast(R.string.request_failed);
                        Logger.e("loadData" + e, new Object[0]);
                        // A canceled call leaves the adapter and spinner alone, since the request
                        // that replaced it now owns them.
                        if (!call.isCanceled()) {
                            claimAdapter.loadMoreFail();
                            // Undoes the load-more increment only for a later page that is still
                            // current. If page 3 fails, pageNum goes back to 2 and the next
                            // load-more asks for 3 again; if refreshList has meanwhile reset
                            // pageNum to 1, it is left as is.
                            if (requestedPage > 1 && pageNum == requestedPage) {
                                pageNum--;
                            }
                            mRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    public void handleResponse(String response, int id) {
                        // The spinner is stopped first, whatever the response code.
                        mRefreshLayout.setRefreshing(false);
                        ClaimRiverListBean bean = new Gson()
                                .fromJson(response, ClaimRiverListBean.class);
                        // 20000 is the success code checked here; any other code passes the server
                        // message to AppUtils.handleRequestError and ends load-more.
                        if (20000 == bean.getCode()) {
                            List<ClaimRiverListBean.DataBean.ListBean> list = bean.getData().getList();

                            if (list != null && list.size() > 0) {
                                //设置数据
                                claimAdapter.addData(list);
                                // Compares the items loaded so far with the server's total. With a
                                // total of 23 and pages of 10, page 3 brings the count to 23 and
                                // load-more ends; after page 2 the count is 20, so more can still
                                // load.
                                if (claimAdapter.getData().size() >= bean.getData().getTotal()) {
                                    claimAdapter.loadMoreEnd();
                                } else {
                                    claimAdapter.loadMoreComplete();
                                }
                            } else {
                                // An empty first page means there are no results and the user is
                                // told; an empty later page just ends load-more.
                                if (pageNum == 1) {
                                    ToastUtil.showShortToast("暂无数据");
                                }
                                claimAdapter.loadMoreEnd();
                            }

                        } else {
                            AppUtils.handleRequestError(ClaimRiverListActivity.this, bean.getMessage());
                            claimAdapter.loadMoreEnd();
                        }

                    }
                });
    }

    /**
     * Maps the label on the water-type view to the ids sent to the server. Each of the three
     * specific labels gives its single id; any other label, including the first entry of
     * waterTypes, gives all three ids.
     */
    private String[] toWaterTypeIds(String label) {
        String[] waterTypeIdArray;
        switch (label) {
            case "河道":
                waterTypeIdArray = new String[]{"1"};
                break;
            case "湖泊":
                waterTypeIdArray = new String[]{"2"};
                break;
            case "水库":
                waterTypeIdArray = new String[]{"3"};
                break;
            default:
                waterTypeIdArray = new String[]{"1", "2", "3"};
                break;
        }
        return waterTypeIdArray;
    }

    private void showWaterTypePopup(final List<String> titles, final TextView anchor, String value) {
        View classifyView = getLayoutInflater().inflate(R.layout.popup_complain_classify,
                null);
        final ListView lvClassify = (ListView) classifyView.findViewById(R.id.lv_classify);
        lvClassify.setAdapter(new ArrayAdapter<String>(ClaimRiverListActivity.this,
                android.R.layout.simple_list_item_1, titles));

        // Row count is capped at 5 for the height, and that height is used only when there are
        // more than 5 titles. With 7 titles the popup is fixed at 5 rows of 48 dp (240 dp) and
        // scrolls; the 4 current labels use WRAP_CONTENT.
        int popupListItemCount = titles.size() > 5 ? 5 : titles.size();
        int height = DensityUtil.dp2px(
                ClaimRiverListActivity.this, 48f * popupListItemCount);
        final PopupWindow popupWindow = new PopupWindow(classifyView, ViewGroup.LayoutParams.MATCH_PARENT,
                titles.size() > 5 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = ClaimRiverListActivity.this.getWindow().getAttributes();
        // Dims the activity window while the popup is shown; the dismiss listener restores full
        // opacity.
        lp.alpha = 0.8f;
        ClaimRiverListActivity.this.getWindow().setAttributes(lp);
        popupWindow.setAnimationStyle(R.style.DialogFragmentAnimation);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // The popup is placed at the bottom of the anchor's window, not directly below the anchor
        // view.
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = ClaimRiverListActivity.this.getWindow().getAttributes();
                lp.alpha = 1f;
                ClaimRiverListActivity.this.getWindow().setAttributes(lp);
            }
        });
        lvClassify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen label is written onto the anchor before refreshList, because
                // loadClaimList reads the water type back from that text.
                String title = titles.get(position);
                anchor.setText(title);
                refreshList();
                popupWindow.dismiss();
            }
        });
    }

    /***
     * 查询数据 刷新列表
     */
    private void refreshList() {
        // Cancelling by tag first makes the old request's onError see a canceled call, so it
        // neither decrements pageNum nor touches the new request's spinner.
        OkHttpUtils.getInstance().cancelTag("loadData");
        // Clearing the adapter's own list in place and then notifying keeps the shown rows in step
        // before page 1 is appended.
        claimAdapter.getData().clear();
        claimAdapter.notifyDataSetChanged();
        pageNum = 1;
        loadClaimList();
    }

    /**
     * 选择所在单位弹窗
     */
    private void showInstitutionDialog() {
        SelectRegisterInstitutionDialog dialog;
        dialog = SelectRegisterInstitutionDialog.newInstance();
        // The dialog opens on the user's own institution from AppUtils, not on one chosen earlier
        // in this screen.
        dialog.setInitialInsId(AppUtils.getInstitutionId());
        dialog.setRegionName(AppUtils.getInstitutionName());
        dialog.setListener(new SelectRegisterInstitutionDialog.InstitutionSelectListener() {
                    @Override
                    public void onInstitutionSelected(android.support.v4.app.DialogFragment fragment, String itemId, String institutionName, String registerId) {
                        // The chosen id replaces the filter before refreshList so that the new
                        // request uses it.
                        institutionId = itemId;
                        tvInstitution.setText(institutionName);
                        refreshList();
                    }
                }).show(getSupportFragmentManager(), "selectInstitutionDialog");
    }

    /**
     * 设置tab滑块样式（选中）
     */
    private void highlightTab(TextView tv, String value) {
        // Bold weight and the accent colour are spanned over the whole label, from 0 to its
        // length.
        SpannableString ss = new SpannableString(value);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, value.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#009aff")), 0, value.length(), Spannable
                .SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
    }

    /**
     * 设置tab滑块样式（未选中）
     */
    private void resetTab(TextView tv, String value) {
        // Reverses highlightTab by spanning normal weight and the dark grey colour over the whole
        // label.
        SpannableString ss = new SpannableString(value);
        ss.setSpan(new StyleSpan(Typeface.NORMAL), 0, value.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, value.length(), Spannable
                .SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the list and loads page 1 each time the screen resumes; this is also the first
        // load, since onCreate requests nothing itself.
        claimAdapter.getData().clear();
        claimAdapter.notifyDataSetChanged();
        pageNum = 1;
        loadClaimList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still tagged "loadData", so a late response is not delivered to this
        // screen's views.
        OkHttpUtils.getInstance().cancelTag("loadData");
    }
}
