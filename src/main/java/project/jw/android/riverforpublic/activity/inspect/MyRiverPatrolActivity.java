/*
 * Shows the user's own rivers and their patrol records in one RecyclerView, and switches between a
 * river-list tab and a paged record tab by swapping which adapter is attached to mRecyclerView.
 * currentTab decides what reloadList fetches. Tab clicks, pull-to-refresh, filter changes,
 * onResume flags and a "jumpRecord" EventBus message all lead into switchToRiverList,
 * switchToPatrolRecord or reloadList. River requests carry the OkHttp tag "patrol" and record
 * requests the tag "record", so a tab switch or onDestroy can cancel the other tab's request.
 * Starting a patrol first asks the server about unfinished patrols, unless the tapped river
 * already carries a record id.
 */
package project.jw.android.riverforpublic.activity.inspect;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.view.RxView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.ApplyPage2Activity;
import project.jw.android.riverforpublic.adapter.inspect.PatrolRecordListAdapter;
import project.jw.android.riverforpublic.adapter.inspect.PatrolRiverAdapter;
import project.jw.android.riverforpublic.base.BaseActivity;
import project.jw.android.riverforpublic.bean.inspect.InspectListBean;
import project.jw.android.riverforpublic.bean.inspect.PatrolRecordListBean;
import project.jw.android.riverforpublic.bean.inspect.PatrolRecordParamBean;
import project.jw.android.riverforpublic.bean.inspect.UnfinishedPatrolListBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.dialog.ActionDialog;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.DateUtils;
import project.jw.android.riverforpublic.util.DensityUtil;
import project.jw.android.riverforpublic.util.MessageEvent;
import project.jw.android.riverforpublic.util.ToastUtil;

/**
 * 我的河流巡河，通过判断“flag”，切换不同的tab
 */
public class MyRiverPatrolActivity extends BaseActivity {
    @BindView(R.id.img_toolbar_back)
    ImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.tv_river_list)
    TextView tvRiverList;
    @BindView(R.id.tv_patrol_record)
    TextView tvPatrolRecord;
    @BindView(R.id.view_bottom_river_list)
    View viewRiverList;
    @BindView(R.id.view_bottom_patrol_record)
    View viewPatrolRecord;
    @BindView(R.id.tv_apply_description)
    TextView tvApplyDescription;
    /**
     * Its text doubles as state: loadWaterList sets it to 去认领 or 去申请, and the click handler in
     * bindClickEvents branches on that text rather than on a field.
     */
    @BindView(R.id.tv_apply_river)
    CustomTextView tvApplyRiver;
    @BindView(R.id.ll_record_select)
    LinearLayout llRecordSelect;
    /**
     * Shows one entry of validityOptions, and toValidityCode turns that text into the validity
     * request parameter when records are loaded.
     */
    @BindView(R.id.tv_validityType)
    TextView tvValidityType;
    /**
     * Holds a zero-padded year-month-day string written by showDatePicker; formatDateTime turns it
     * into the start-of-day bound.
     */
    @BindView(R.id.tv_startTime)
    TextView tvStartTime;
    /**
     * Holds a zero-padded year-month-day string written by showDatePicker; formatDateTime turns it
     * into the end-of-day bound.
     */
    @BindView(R.id.tv_endTime)
    TextView tvEndTime;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Both adapters live for the whole activity; a tab switch clears both of them and only changes
     * which one is attached to mRecyclerView.
     */
    PatrolRiverAdapter riverAdapter;//巡查河道列表
    PatrolRecordListAdapter recordAdapter;//巡查记录列表
    /*标记当前tab，1:河道列表，2:巡查记录列表*/
    int currentTab = 1;
    /**
     * A fixed-size list from Arrays.asList. toValidityCode must know each entry, and
     * showFilterPopup caps only lists longer than five rows, so these three options always wrap
     * content.
     */
    List<String> validityOptions = Arrays.asList("全部", "有效", "无效");
    /**
     * One-based page of the record list. Load-more increments it before requesting, and the
     * failure paths decrement it again so a retry asks for the same page.
     */
    int pageNum = 1;//巡查记录的页码
    int pageSize = 15;//每页请求数量

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_river_patrol;
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroy; registering the same subscriber twice makes
        // EventBus throw.
        EventBus.getDefault().register(this);
        //默认显示河道列表
        setTabSelected(tvRiverList, tvRiverList.getText().toString());
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The spinner is turned on before any request exists. A river-list response or an error
        // that was not cancelled turns it off.
        swipeRefreshLayout.setRefreshing(true);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        riverAdapter = new PatrolRiverAdapter();
        // The river adapter is attached first so the list matches currentTab = 1 and the tab
        // styling set above.
        mRecyclerView.setAdapter(riverAdapter);
        riverAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view_inspect_list, null));
        riverAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                InspectListBean.DataBean.OwnWaterInfoResListBean item = riverAdapter.getItem(position);
                // Other child ids inside the river item fall through this switch and do nothing.
                switch (view.getId()) {
                    case R.id.iv_delete://取消认领
                        confirmCancelClaim(item);
                        break;
                    case R.id.tv_to_patrol:
                        // An empty record id means startPatrol would send no continuation extras,
                        // so the server is first asked about unfinished patrols. A non-empty id
                        // goes straight to startPatrol, which then marks the launch as a
                        // continuation.
                        if (TextUtils.isEmpty(item.getRecordId())) {
                            checkUnfinishedPatrol(item);
                        } else {
                            startPatrol(item);
                        }
                        break;
                }
            }
        });
        /*设置刷新监听*/
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh follows the current tab; on the record tab reloadList restarts
                // from page 1.
                reloadList();
            }
        });

        recordAdapter = new PatrolRecordListAdapter();
        recordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen by record id. onResume never reloads the record tab, so
                // the loaded pages are still there on return.
                PatrolRecordListBean.DataBean.ListBean item = recordAdapter.getItem(position);
                String recordId = item.getRecordId();
                startActivity(new Intent(MyRiverPatrolActivity.this, PatrolRecordDetailActivity.class).putExtra("recordId", recordId));
            }
        });
        // pageNum is advanced before the request, and loadPatrolRecords steps it back on each of
        // its failure paths.
        recordAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNum++;
                loadPatrolRecords();
            }
        }, mRecyclerView);

    }

    @Override
    protected void initToolbar() {
        tvTitle.setText("我的巡河");
    }

    @Override
    protected void initListener() {
        bindClickEvents();
    }

    @OnClick({R.id.img_toolbar_back, R.id.tv_river_list, R.id.tv_patrol_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_river_list:
                // Tapping the tab that is already selected does nothing, so its list is neither
                // cleared nor refetched; pull-to-refresh is the way to reload it.
                if (currentTab != 1) {
                    switchToRiverList();
                }
                break;
            case R.id.tv_patrol_record:
                if (currentTab != 2) {
                    switchToPatrolRecord();
                }
                break;
        }
    }

    /**
     * 请求接口，查询是否有未结束的巡查
     * @param ownWater 点击去巡查时所选中的河道
     */
    private void checkUnfinishedPatrol(final InspectListBean.DataBean.OwnWaterInfoResListBean ownWater) {
        // This request has no tag, so neither a tab switch nor onDestroy cancels it.
        // externalSourceType is a fixed value on every call.
        OkHttpUtils.get().url(ApiUrls.zhihuiServerAltUrl + "duty/App/public_patrol/get_unfinish_public_patrol_list")
                .addParams("externalSourceType", "0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShortToast(R.string.request_failed);
                        Logger.e("UnfinishedPatrol" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.e("UnfinishedPatrol = " + response);
                        UnfinishedPatrolListBean bean = new Gson().fromJson(response, UnfinishedPatrolListBean.class);
                        // Only code 20000 is read as a result; any other code passes the server
                        // message to AppUtils.handleRequestError and starts nothing.
                        if (20000 == bean.getCode()) {
                            List<UnfinishedPatrolListBean.DataBean> list = bean.getData();
                            // Only the first unfinished patrol is offered. The tapped river is
                            // then not started, even when the unfinished patrol belongs to a
                            // different river, and declining the dialog starts nothing.
                            if (list.size() > 0) {
                                // 存在未结束的巡查
                                showContinueDialog(list.get(0));
                            } else {
                                startPatrol(ownWater);
                            }
                        } else {
                            AppUtils.handleRequestError(MyRiverPatrolActivity.this, bean.getMessage());
                        }
                    }
                });
    }

    /**
     * 提示是否继续巡查
     * @param unfinishedWater 需要继续巡查的河道
     */
    private void showContinueDialog(final UnfinishedPatrolListBean.DataBean unfinishedWater) {
        // The prompt embeds the unfinished patrol's river name, not the name of the river that was
        // tapped.
        new ActionDialog(this, R.style.dialog,
                "有未结束的巡查，是否继续巡查" + unfinishedWater.getWaterName() + "?",
                new ActionDialog.OnDialogActionListener() {
                    @Override
                    public void onResult(Dialog dialog, boolean confirmed) {
                        if (confirmed) {
                            openContinuePatrol(unfinishedWater);
                        }

                        // The dialog is dismissed on both answers, after a confirm has already
                        // launched the patrol screen.
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 跳转到巡查界面，继续未结束的巡查
     * @param unfinishedWater 需要继续巡查的河道
     */
    private void openContinuePatrol(UnfinishedPatrolListBean.DataBean unfinishedWater) {
        // Builds the same continuation extras as startPatrol but from the unfinished-patrol bean.
        // It sends no start or middle navigation coordinates and no type, and takes patrolLength
        // from getLength.
        Intent intent = new Intent(this, InspectWaterForVolunteerActivity.class);
        intent.putExtra("waterId", unfinishedWater.getWaterId());
        intent.putExtra("waterName", unfinishedWater.getWaterName());
        intent.putExtra("waterInsId", unfinishedWater.getWaterInsId());
        intent.putExtra("waterType", unfinishedWater.getWaterType());
        intent.putExtra("isContinue", true);
        intent.putExtra("recordId", unfinishedWater.getRecordId());
        intent.putExtra("patrolTime", unfinishedWater.getPatrolTime());
        intent.putExtra("patrolLength", unfinishedWater.getLength());
        startActivity(intent);
    }

    /**
     * 跳转到巡查界面，已有巡查记录时继续该巡查
     */
    private void startPatrol(InspectListBean.DataBean.OwnWaterInfoResListBean item) {
        // The navigation coordinates and type are always sent. isContinue, recordId, patrolTime
        // and patrolLength are added only when the item carries a record id, so a fresh start has
        // none of them.
        Intent intent = new Intent(MyRiverPatrolActivity.this, InspectWaterForVolunteerActivity.class);
        intent.putExtra("waterId", item.getWaterId());
        intent.putExtra("waterName", item.getWaterName());
        intent.putExtra("waterInsId", item.getInstitutionId());
        intent.putExtra("waterType", item.getWaterType());
        intent.putExtra("startLatNav", item.getStartLat());
        intent.putExtra("startLonNav", item.getStartLon());
        intent.putExtra("midLatNav", item.getMidLat());
        intent.putExtra("midLonNav", item.getMidLon());
        intent.putExtra("type", item.getType());
        String recordId = item.getRecordId();
        if (!TextUtils.isEmpty(recordId)) {
            intent.putExtra("isContinue", true);
            intent.putExtra("recordId", recordId);
            intent.putExtra("patrolTime", item.getPatrolTime());
            intent.putExtra("patrolLength", item.getPatrolLength());
        }
        startActivity(intent);
    }

    /**
     * 切换到河道列表的tab
     */
    private void switchToRiverList() {
        // currentTab must be set before reloadList so the reload fetches rivers and not records.
        currentTab = 1;
        selectRiverListTab();
        // 取消巡查记录的请求
        OkHttpUtils.getInstance().cancelTag("record");
        // Cancelling makes the record call's onError run with isCanceled true, so it leaves the
        // spinner to the river request started by reloadList below. Both adapters are cleared so
        // no stale rows show if either is attached again.
        riverAdapter.getData().clear();
        riverAdapter.notifyDataSetChanged();
        recordAdapter.getData().clear();
        recordAdapter.notifyDataSetChanged();
        mRecyclerView.setAdapter(riverAdapter);
        reloadList();
    }

    /**
     * 切换到巡查记录的tab
     */
    private void switchToPatrolRecord() {
        // Mirrors switchToRiverList: the "patrol" request is cancelled, both lists are cleared,
        // and reloadList resets pageNum to 1 before fetching records.
        currentTab = 2;
        selectPatrolRecordTab();
        // 取消河道列表的请求
        OkHttpUtils.getInstance().cancelTag("patrol");
        riverAdapter.getData().clear();
        riverAdapter.notifyDataSetChanged();
        recordAdapter.getData().clear();
        recordAdapter.notifyDataSetChanged();
        mRecyclerView.setAdapter(recordAdapter);
        reloadList();
    }

    /**
     * 绑定点击事件
     */
    private void bindClickEvents() {
        // 申请或认领
        RxView.clicks(tvApplyRiver).throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // 去申请 opens the application page and closes this activity. Any other text
                        // opens the claim list and keeps this activity on the back stack.
                        if ("去申请".equals(tvApplyRiver.getText().toString())) {
                            startActivity(new Intent(MyRiverPatrolActivity.this, ApplyPage2Activity.class));
                            finish();
                        } else {
                            startActivity(new Intent(MyRiverPatrolActivity.this, ClaimRiverListActivity.class));
                        }
                    }
                });

        // 是否有效 的点击事件
        RxView.clicks(tvValidityType).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    // Each throttled stream lets only the first click in its window through (one
                    // second here, two for search), so a double tap opens one popup or sends one
                    // request.
                    @Override
                    public void accept(Object o) throws Exception {
                        showFilterPopup(validityOptions, tvValidityType, "是否有效");
                    }
                });

        // 开始日期
        RxView.clicks(tvStartTime).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // true writes the picked date into the start field and false into the end
                        // field; both then reload the list.
                        showDatePicker(true);
                    }
                });

        // 结束日期
        RxView.clicks(tvEndTime).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        showDatePicker(false);
                    }
                });

        // 查询
        RxView.clicks(tvSearch).throttleFirst(2, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Search reloads whichever tab is current. On the river tab this refetches
                        // rivers, because only loadPatrolRecords reads the filter views.
                        reloadList();
                    }
                });
    }

    /**
     * 刷新列表
     */
    private void reloadList() {
        // Only the record branch resets pageNum, since the river list is not paged.
        if (currentTab == 1) {// 河道列表
            loadWaterList();
        } else {// 巡查记录
            pageNum = 1;// 重置页码并刷新界面
            loadPatrolRecords();
        }
    }

    /**
     * 选中巡查记录的tab
     */
    private void selectPatrolRecordTab() {
        // Tab text is re-read with toString so the earlier spans are dropped before the new style
        // is applied.
        setTabNormal(tvRiverList, tvRiverList.getText().toString());
        setTabSelected(tvPatrolRecord, tvPatrolRecord.getText().toString());
        viewRiverList.setVisibility(View.INVISIBLE);
        viewPatrolRecord.setVisibility(View.VISIBLE);
        // The apply views are hidden here, but selectRiverListTab does not show them again;
        // showApplyViews does that once a river-list response arrives.
        tvApplyDescription.setVisibility(View.GONE);
        tvApplyRiver.setVisibility(View.GONE);
        llRecordSelect.setVisibility(View.VISIBLE);
    }

    /**
     * 选中河道列表的tab
     */
    private void selectRiverListTab() {
        setTabSelected(tvRiverList, tvRiverList.getText().toString());
        setTabNormal(tvPatrolRecord, tvPatrolRecord.getText().toString());
        viewRiverList.setVisibility(View.VISIBLE);
        viewPatrolRecord.setVisibility(View.INVISIBLE);
        // The record filters are hidden on the river tab, but their texts stay and apply again
        // when the record tab returns.
        llRecordSelect.setVisibility(View.GONE);
    }

    /**
     * 显示申请相关view
     */
    private void showApplyViews() {
        tvApplyDescription.setVisibility(View.VISIBLE);
        tvApplyRiver.setVisibility(View.VISIBLE);
    }

    /**
     * 设置tab选中的样式（字体加粗，蓝色）
     * @param textView tab的view
     * @param content tab的文字内容
     */
    private void setTabSelected(TextView textView, String content) {
        // Both spans cover the whole text; with empty content they cover nothing.
        SpannableString ss = new SpannableString(content);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#009aff")), 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
    }

    /**
     * 设置tab未选中的样式（字体正常，黑色）
     * @param textView tab的view
     * @param content tab的文字内容
     */
    private void setTabNormal(TextView textView, String content) {
        SpannableString ss = new SpannableString(content);
        ss.setSpan(new StyleSpan(Typeface.NORMAL), 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
    }

    /**
     * 查询自管河道列表
     */
    private void loadWaterList() {
        // Clearing before the request means a failed request leaves the empty view rather than
        // stale rivers.
        riverAdapter.getData().clear();
        riverAdapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(true);
        // The "patrol" tag lets switchToPatrolRecord and onDestroy cancel this call.
        OkHttpUtils.get().tag("patrol").url(ApiUrls.zhihuiServerAltUrl + "base/water/getWaterListByPublicRole").build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e("patrol =" + e);
                        // A request cancelled by a tab switch leaves the spinner to the new tab's
                        // request.
                        if (!call.isCanceled()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // Errors whose message is "Canceled" (any case) or exactly "Socket closed"
                        // come from cancelled calls and are not shown; every other failure shows a
                        // toast.
                        if (!"Canceled".equalsIgnoreCase(e.getMessage()) && !"Socket closed".equals(e.getMessage())) {
                            ToastUtil.showShortToast(R.string.request_failed);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("patrol =" + response);
                        swipeRefreshLayout.setRefreshing(false);
                        InspectListBean bean = new Gson().fromJson(response, InspectListBean.class);
                        if (20000 == bean.getCode()) {
                            List<InspectListBean.DataBean.OwnWaterInfoResListBean> ownWaterInfoResList = bean.getData().getOwnWaterInfoResList();
                            // overNum sets the button: 0 enables 去认领, 1 shows 去认领 disabled with a
                            // different fill, and 2 enables 去申请. Any other value leaves the button
                            // unchanged, but the apply views are still shown below.
                            switch (bean.getData().getOverNum()) {
                                case 0:
                                    tvApplyRiver.setEnabled(true);
                                    tvApplyRiver.setSolidColor(Color.parseColor("#0C98F5"));
                                    tvApplyRiver.setText("去认领");
                                    tvApplyDescription.setText(bean.getData().getOverMsg());
                                    break;
                                case 1:
                                    // A disabled view gets no clicks, so the RxView stream in
                                    // bindClickEvents receives nothing while overNum is 1.
                                    tvApplyRiver.setEnabled(false);
                                    tvApplyRiver.setSolidColor(Color.parseColor("#9BD0F4"));
                                    tvApplyRiver.setText("去认领");
                                    tvApplyDescription.setText(bean.getData().getOverMsg());
                                    break;
                                case 2:
                                    tvApplyRiver.setEnabled(true);
                                    tvApplyRiver.setSolidColor(Color.parseColor("#009AFF"));
                                    tvApplyRiver.setText("去申请");
                                    // In case 2 the description is replaced only when the user has
                                    // no rivers; otherwise it keeps the text it already had.
                                    if (ownWaterInfoResList == null || ownWaterInfoResList.size() == 0) {
                                        tvApplyDescription.setText(bean.getData().getOverMsg());
                                    }
                                    break;
                            }
                            // Runs for every 20000 response whatever overNum is, and this is what
                            // brings the apply views back after the record tab hid them.
                            showApplyViews();
                            if (ownWaterInfoResList != null && ownWaterInfoResList.size() > 0) {
                                riverAdapter.addData(ownWaterInfoResList);
                            }
                        } else {
                            AppUtils.handleRequestError(MyRiverPatrolActivity.this, bean.getMessage());
                        }
                    }
                });
    }

    /**
     * 确定是否要取消认领
     * @param ownWaterInfoResListBean 要取消认领的河道
     */
    private void confirmCancelClaim(final InspectListBean.DataBean.OwnWaterInfoResListBean ownWaterInfoResListBean) {
        new ActionDialog(this, R.style.dialog, "确认取消认领" + ownWaterInfoResListBean.getWaterName() + "吗?", new
                ActionDialog.OnDialogActionListener() {
                    @Override
                    public void onResult(Dialog dialog, boolean confirmed) {
                        if (confirmed) {
                            cancelClaim(ownWaterInfoResListBean);
                        }
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 取消认领
     * @param ownWaterInfoResListBean 要取消认领的河道
     */
    private void cancelClaim(final InspectListBean.DataBean.OwnWaterInfoResListBean ownWaterInfoResListBean) {
        // Untagged, like the unfinished-patrol query. A success calls reloadList, which reloads
        // whichever tab is current when the response arrives.
        OkHttpUtils.get().url(ApiUrls.zhihuiServerAltUrl + "base/mid_water_user/cancel_claim")
                .addParams("waterId", ownWaterInfoResListBean.getWaterId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e("loadCancelClaim =" + e);
                        ToastUtil.showShortToast(R.string.request_failed);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject result = new JSONObject(response);
                            // A missing code reads as 0 through optInt and so goes to the error
                            // handler.
                            if (20000 == result.optInt("code")) {
                                // 刷新列表
                                reloadList();
                            } else {
                                AppUtils.handleRequestError(MyRiverPatrolActivity.this, result.optString("message"));
                            }
                        } catch (JSONException e) {
                            // Unparseable text is only printed: the user sees no message and the
                            // list is not reloaded.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Shows options as a bottom popup list. Choosing one writes it into anchor, reloads the
     * current tab and closes the popup.
     */
    private void showFilterPopup(final List<String> options, final TextView anchor, String title) {
        View contentView = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_classify);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, options);
        listView.setAdapter(adapter);

        // Lists longer than five rows are capped at 240dp and scroll, and shorter ones wrap; the
        // three validity options wrap.
        int listHeight = options.size() > 5 ? DensityUtil.dp2px(this, 240) : ViewGroup.LayoutParams.WRAP_CONTENT;
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, listHeight);

        // 设置背景变暗
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Only the dismiss listener below undoes the dimming, so every way of closing the popup
        // must go through dismiss.
        params.alpha = 0.8f;
        getWindow().setAttributes(params);
        popupWindow.setAnimationStyle(R.style.DialogFragmentAnimation);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        // Focusable and outside-touchable, together with the background drawable, let an outside
        // tap or back press close the popup and fire onDismiss.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // reloadList reads the anchor text, so the text must be set before the reload
                // starts.
                String name = options.get(position);
                anchor.setText(name);
                reloadList();
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 显示开始日期或结束日期选择器
     * @param isStart true:显示开始日期选择器，false：显示结束日期选择器
     */
    private void showDatePicker(final boolean isStart) {
        // Calendar.MONTH is zero-based, hence the +1 when today's date is preselected.
        Calendar calendar = Calendar.getInstance();
        DateUtils.showDatePicker(this, true, "", calendar.get(Calendar.YEAR), calendar.get
                (Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), new DateUtils.DatePickedCallback() {
            @Override
            public void onDatePicked(int year, int monthOfYear, int dayOfMonth) {
                // Month and day are zero-padded: month 3 and day 7 of year Y give "Y-03-07".
                // monthOfYear is treated as one-based here.
                StringBuilder dateBuilder = new StringBuilder(year + "-");
                if (monthOfYear < 10) {
                    dateBuilder.append("0");
                }
                dateBuilder.append(monthOfYear + "-");
                if (dayOfMonth < 10) {
                    dateBuilder.append("0");
                }
                dateBuilder.append(dayOfMonth);
                if (isStart) {
                    tvStartTime.setText(dateBuilder.toString());
                } else {
                    tvEndTime.setText(dateBuilder.toString());
                }

                // Picking a date reloads at once, even on the river tab; a cancel leaves the
                // fields and the list as they were.
                reloadList();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * 将是否有效的显示状态转换为请求参数
     */
    private String toValidityCode(String validityStatus) {
        // 全部, and any text not in validityOptions, keep the initial empty code; only 有效 and 无效 map
        // to "1" and "0".
        String code = "";
        switch (validityStatus) {
            case "全部":
                break;
            case "有效":
                code = "1";
                break;
            case "无效":
                code = "0";
                break;
        }

        return code;
    }

    /**
     * 分页加载巡查记录
     */
    private void loadPatrolRecords() {
        //开始日期不能晚于结束日期
        if (!AppUtils.isDateOrdered(tvStartTime.getText().toString(), tvEndTime.getText().toString())) {
            // When AppUtils.isDateOrdered rejects the pair, nothing is sent. On page 1 the current
            // rows stay and only the spinner stops. On a later page pageNum steps back and
            // load-more fails, so the same page can be retried.
            ToastUtil.showCenteredShort(R.string.incorrect_time_selected);
            swipeRefreshLayout.setRefreshing(false);
            if (pageNum > 1) {
                pageNum--;
                recordAdapter.loadMoreFail();
            }
            return;
        }

        // Page 1 is a fresh query, so old rows go and the spinner shows; later pages append under
        // the load-more footer.
        if (pageNum == 1) {
            recordAdapter.getData().clear();
            recordAdapter.notifyDataSetChanged();
            swipeRefreshLayout.setRefreshing(true);
        }
        // Parameters are read from the view texts on every call, and an empty date text becomes an
        // empty string through formatDateTime.
        PatrolRecordParamBean paramBean = new PatrolRecordParamBean(
                toValidityCode(tvValidityType.getText().toString()),
                formatDateTime(tvStartTime.getText().toString(), true),
                formatDateTime(tvEndTime.getText().toString(), false),
                String.valueOf(pageNum),
                String.valueOf(pageSize),
                "0");
        // The status and the last constructor argument are fixed values sent with every record
        // query.
        paramBean.setStatus("2");
        // The "record" tag lets switchToRiverList and onDestroy cancel this call.
        OkHttpUtils.postString().tag("record")
                .url(ApiUrls.zhihuiServerAltUrl + "duty/App/public_patrol/getlist")
                .content(new Gson().toJson(paramBean))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e("record" + e);
                        if (!call.isCanceled()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // Undoes the load-more increment so the next attempt repeats the same
                        // page; page 1 stays at 1.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        // loadMoreFail also runs for page-1 errors, including a cancellation by a
                        // tab switch.
                        recordAdapter.loadMoreFail();
                        if (!"Canceled".equalsIgnoreCase(e.getMessage()) && !"Socket closed".equals(e.getMessage())) {
                            ToastUtil.showShortToast(R.string.request_failed);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.e("record" + response);
                        swipeRefreshLayout.setRefreshing(false);
                        PatrolRecordListBean bean = new Gson().fromJson(response, PatrolRecordListBean.class);
                        if (20000 == bean.getCode()) {
                            List<PatrolRecordListBean.DataBean.ListBean> list = bean.getData().getList();
                            if (list != null && list.size() > 0) {
                                // 将新加载的数据添加到适配器中
                                recordAdapter.addData(list);
                                //判断是否全部加载完毕
                                if (recordAdapter.getData().size() >= bean.getData().getTotal()) {
                                    recordAdapter.loadMoreEnd();
                                } else {
                                    recordAdapter.loadMoreComplete();
                                }
                            } else {
                                // An empty or missing list ends paging whatever the total says.
                                recordAdapter.loadMoreEnd();
                            }
                        } else {
                            // Paging is ended before the error is handled, so a server error does
                            // not keep asking for more pages.
                            recordAdapter.loadMoreEnd();
                            AppUtils.handleRequestError(MyRiverPatrolActivity.this, bean.getMessage());
                        }
                    }
                });
    }

    private String formatDateTime(String date, boolean isStart) {
        // Empty dates stay empty. Otherwise the start date opens at 00:00:00 and the end date
        // closes at 23:59:59, so the whole end day is included.
        if (TextUtils.isEmpty(date)) return "";
        if (isStart) {
            return date + " 00:00:00";
        } else {
            return date + " 23:59:59";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // flag comes from the launching intent and is read again on every resume, so the same
        // value applies each time the activity returns to the foreground.
        int flag = getIntent().getIntExtra("flag", 0);
        // With no flag, only the river tab refreshes on resume; the record tab keeps its loaded
        // pages.
        if (flag == 0) {//未指定tab时，当前为河道列表则刷新
            if (currentTab == 1) {
                loadWaterList();
            }
        } else {
            switch (flag) {
                case 1:// 切换到“河道列表”
                    // Flag 1 always ends in a river fetch, either through the switch or directly.
                    if (currentTab != 1) {
                        switchToRiverList();
                    } else {
                        loadWaterList();
                    }
                    break;
                case 2:// 切换到“巡查记录”
                    // Flag 2 loads records only when it actually switches tabs; if records are
                    // already showing, nothing is refetched.
                    if (currentTab != 2) {
                        switchToPatrolRecord();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels both tagged list requests. Their onError handlers still run with isCanceled
        // true, so they skip the spinner.
        OkHttpUtils.getInstance().cancelTag("record");
        OkHttpUtils.getInstance().cancelTag("patrol");
        EventBus.getDefault().unregister(this);
    }

    /**
     * 收到“jumpRecord”事件时切换到巡查记录
     */
    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
        // With @Subscribe's default mode this runs on the thread that posts the event. It switches
        // only when the record tab is not already showing.
        if ("jumpRecord".equals(messageEvent.getMessage()) && currentTab !=2) {
            switchToPatrolRecord();
        }
    }

}
