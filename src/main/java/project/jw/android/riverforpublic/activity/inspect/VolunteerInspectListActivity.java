/*
 * Lists the waters the volunteer has claimed, and lets them claim more or apply for the role,
 * start or resume a patrol, and cancel a claim. Every onResume reloads the list from the server
 * through loadWaterList, which also sets the claim/apply button from the response's overNum.
 * Tapping that button then branches on the label it was given. Starting a patrol first asks the
 * server for an unfinished patrol unless the item already carries a recordId. A patrol screen
 * returning RESULT_OK leads on to MyRiverPatrolActivity, and the list request is tagged so
 * onDestroy can cancel it.
 */
package project.jw.android.riverforpublic.activity.inspect;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.view.RxView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.ApplyPage2Activity;
import project.jw.android.riverforpublic.adapter.inspect.PatrolRiverAdapter;
import project.jw.android.riverforpublic.bean.inspect.InspectListBean;
import project.jw.android.riverforpublic.bean.inspect.UnfinishedPatrolListBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.dialog.ActionDialog;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ToastUtil;

/**
 * 志愿者（泛用户）巡查页面
 */

public class VolunteerInspectListActivity extends AppCompatActivity implements BaseQuickAdapter
        .OnItemChildClickListener {
    @BindView(R.id.img_toolbar_back)
    ImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.tv_apply_river)
    CustomTextView tvApplyRiver;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tv_apply_description)
    TextView tvApplyDescription;

    PatrolRiverAdapter patrolAdapter;
    /**
     * Used by both patrol launches and matched in onActivityResult.
     */
    private static final int REQUEST_CODE = 100;// 请求码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volunteer_inspect_list);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        tvTitle.setText("巡河护水");
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The spinner shows at once; onResume, which runs after onCreate, starts the first load.
        swipeRefreshLayout.setRefreshing(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        patrolAdapter = new PatrolRiverAdapter();
        mRecyclerView.setAdapter(patrolAdapter);
        // The adapter shows this view whenever its data is empty, including while a reload runs
        // after loadWaterList clears the rows.
        patrolAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.empty_view_inspect_list, null));
        patrolAdapter.setOnItemChildClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });
        setupApplyClick();
    }

    /**
     * 认领/申请按钮点击
     */
    private void setupApplyClick() {
        // throttleFirst passes the first tap in each one-second window and drops the rest, so a
        // double tap opens one screen.
        RxView.clicks(tvApplyRiver).throttleFirst(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The branch follows the label set by updateApplyButton: "去申请" opens the
                // application screen and closes this one, and any other label, including the
                // layout's own before the first load, opens the claim list.
                if ("去申请".equals(tvApplyRiver.getText().toString())) {
                    startActivity(new Intent(VolunteerInspectListActivity.this, ApplyPage2Activity.class));
                    finish();
                } else {
                    // 认领河道列表
                    startActivity(new Intent(VolunteerInspectListActivity.this, ClaimRiverListActivity.class));
                }
            }
        });
    }

    /**
     * 拉取巡查列表数据
     */
    private void loadWaterList() {
        // The old rows are cleared before the request so that addData in the response does not
        // append to them.
        patrolAdapter.getData().clear();
        patrolAdapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(true);
        // The tag "loadData" lets onDestroy cancel this request; the other requests in this screen
        // carry no tag.
        OkHttpUtils.get().tag("loadData").url(ApiUrls.zhihuiServerAltUrl + "base/water/getWaterListByPublicRole").build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        swipeRefreshLayout.setRefreshing(false);
                        InspectListBean inspectListBean = new Gson().fromJson(response,
                                InspectListBean.class);
                        // 20000 is the success code checked by each server call in this screen.
                        if (20000 == inspectListBean.getCode()) {
                            List<InspectListBean.DataBean.OwnWaterInfoResListBean> ownWaterInfoResList
                                    = inspectListBean.getData().getOwnWaterInfoResList();
                            // 更新申领相关数据及按钮状态
                            updateApplyButton(inspectListBean);
                            // An empty or missing list adds nothing, so the empty view stays
                            // visible.
                            if (null != ownWaterInfoResList && ownWaterInfoResList.size() > 0) {
                                patrolAdapter.addData(ownWaterInfoResList);
                            }
                        } else {
                            AppUtils.handleRequestError(VolunteerInspectListActivity.this,
                                    inspectListBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e("loadData =" + e, new Object[0]);
                        swipeRefreshLayout.setRefreshing(false);
                        // Cancelling the tagged request ends it with one of these two messages, so
                        // those end silently; any other failure shows a toast.
                        if (!"Canceled".equalsIgnoreCase(e.getMessage()) && !"Socket closed".equals
                                (e.getMessage())) {
                            ToastUtil.showShortToast(R.string.request_failed);
                        }
                    }
                });
    }

    /**
     * 认领河道相关状态及按钮设置，取决于巡查列表的相关数据
     */
    private void updateApplyButton(InspectListBean inspectListBean) {
        List<InspectListBean.DataBean.OwnWaterInfoResListBean> ownWaterInfoResList
                = inspectListBean.getData().getOwnWaterInfoResList();
        // overNum picks the button state: 0 gives an enabled claim button, 1 the same label greyed
        // and disabled, and 2 an apply button. 0 and 1 show overMsg, while 2 writes its own hint
        // only when nothing is claimed. Any other value leaves button and description as they
        // were.
        switch (inspectListBean.getData().getOverNum()) {
            case 0:
                tvApplyRiver.setEnabled(true);
                tvApplyRiver.setSolidColor(Color.parseColor("#0C98F5"));
                tvApplyRiver.setText("去认领");
                tvApplyDescription.setText(inspectListBean.getData().getOverMsg());
                break;
            case 1:
                // A disabled view receives no clicks, so the subscriber from setupApplyClick does
                // not fire in this state.
                tvApplyRiver.setEnabled(false);
                tvApplyRiver.setSolidColor(Color.parseColor("#9BD0F4"));
                tvApplyRiver.setText("去认领");
                tvApplyDescription.setText(inspectListBean.getData().getOverMsg());
                break;
            case 2:
                tvApplyRiver.setEnabled(true);
                tvApplyRiver.setSolidColor(Color.parseColor("#009AFF"));
                tvApplyRiver.setText("去申请");
                if (null == ownWaterInfoResList || ownWaterInfoResList.size() == 0) {
                    tvApplyDescription.setText("申请成为护水志愿者/民间河长，才能认领河道喔~");
                }
                break;
        }
    }

    @OnClick({R.id.img_toolbar_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's current rows, which loadWaterList replaces on every
        // reload.
        InspectListBean.DataBean.OwnWaterInfoResListBean itemData =
                patrolAdapter.getItem(position);
        switch (view.getId()) {
            case R.id.tv_to_patrol:
                if (TextUtils.isEmpty(itemData.getRecordId())) {//记录ID为空，先检查未结束的巡查，再进行后续操作
                    checkUnfinishedPatrol(itemData);
                } else {//记录ID不为空，带上记录数据去巡查
                    startNewPatrol(itemData);
                }
                break;
            case R.id.iv_delete:
                confirmCancelClaim(itemData);
                break;
        }
    }

    /**
     * 是否有未结束的巡查，如果有，提示是否继续
     */
    private void checkUnfinishedPatrol(InspectListBean.DataBean.OwnWaterInfoResListBean
                                               itemData) {
        // This check runs only for items without a recordId; an item that has one resumes its
        // record directly from onItemChildClick.
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "duty/App/public_patrol/get_unfinish_public_patrol_list")
                .addParams("externalSourceType", "0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("UnfinishedPatrol = " + response, new Object[0]);
                        UnfinishedPatrolListBean
                                unfinishedPatrolListBean = new Gson().fromJson(response, UnfinishedPatrolListBean.class);
                        if (20000 == unfinishedPatrolListBean.getCode()) {
                            List<UnfinishedPatrolListBean.DataBean>
                                    unfinishList = unfinishedPatrolListBean.getData();
                            // Only the first unfinished patrol is offered, and it may belong to a
                            // different water than the tapped item.
                            if (unfinishList.size() > 0) {// 在录数据
                                showContinueDialog(unfinishList.get(0));
                            } else {
                                startNewPatrol(itemData);// 无在录数据，去新巡查
                            }
                        } else {
                            AppUtils.handleRequestError(VolunteerInspectListActivity.this,
                                    unfinishedPatrolListBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed check starts no patrol, new or continued.
                        ToastUtil.showShortToast(R.string.request_failed);
                        Logger.e("UnfinishedPatrol" + e, new Object[0]);
                    }
                });
    }

    /**
     * 检测到当前有未结束的巡查，提示是否继续巡查
     *
     * @param data 未结束的巡查
     */
    private void showContinueDialog(final UnfinishedPatrolListBean.DataBean data) {
        new ActionDialog(this, R.style.dialog, "有未结束的巡查，是否继续巡查" +
                data.getWaterName() + "?", new
                ActionDialog.OnDialogActionListener() {
                    @Override
                    public void onResult(Dialog dialog, boolean confirm) {
                        // Declining only closes the dialog: no new patrol starts for the tapped
                        // item, so the user stays on the list.
                        if (confirm) {
                            startContinuePatrol(data);
                        }
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 跳转至继续巡查
     */
    private void startContinuePatrol(UnfinishedPatrolListBean.DataBean data) {
        // Unlike startNewPatrol, this sends no navigation points or type, and takes the length
        // from the unfinished record's getLength.
        Intent intent = new Intent(this, InspectWaterForVolunteerActivity.class);
        intent.putExtra("waterId", data.getWaterId());
        intent.putExtra("waterName", data.getWaterName());
        intent.putExtra("waterInsId", data.getWaterInsId());
        intent.putExtra("waterType", data.getWaterType());
        intent.putExtra("isContinue", true);
        intent.putExtra("recordId", data.getRecordId());
        intent.putExtra("patrolTime", data.getPatrolTime());
        intent.putExtra("patrolLength", data.getLength());
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * 跳转至新巡查
     */
    private void startNewPatrol(InspectListBean.DataBean.OwnWaterInfoResListBean
                                        itemData) {
        Intent intent = new Intent(this, InspectWaterForVolunteerActivity.class);
        intent.putExtra("waterId", itemData.getWaterId());
        intent.putExtra("waterName", itemData.getWaterName());
        intent.putExtra("waterInsId", itemData.getInstitutionId());
        intent.putExtra("waterType", itemData.getWaterType());
        intent.putExtra("startLatNav", itemData.getStartLat());
        intent.putExtra("startLonNav", itemData.getStartLon());
        intent.putExtra("midLatNav", itemData.getMidLat());
        intent.putExtra("midLonNav", itemData.getMidLon());
        intent.putExtra("type", itemData.getType());

        //记录ID不为空时，把记录ID及巡查数据也带去
        String recordId = itemData.getRecordId();
        // recordId is non-empty here only when onItemChildClick called directly; items that came
        // through checkUnfinishedPatrol have an empty one and start fresh.
        if (!TextUtils.isEmpty(recordId)) {
            intent.putExtra("isContinue", true);
            intent.putExtra("recordId", recordId);
            intent.putExtra("patrolTime", itemData.getPatrolTime());
            intent.putExtra("patrolLength", itemData.getPatrolLength());
        }

        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * 确认取消认领
     *
     * @param itemData 取消实体
     */
    private void confirmCancelClaim(final InspectListBean.DataBean.OwnWaterInfoResListBean
                                            itemData) {
        new ActionDialog(this, R.style.dialog, "确认取消认领" + itemData.getWaterName() +
                "吗?", new ActionDialog.OnDialogActionListener() {
            @Override
            public void onResult(Dialog dialog, boolean confirm) {
                if (confirm) {
                    cancelClaim(itemData);
                }
                dialog.dismiss();
            }

        }).show();
    }

    /**
     * 取消认领
     *
     * @param itemData 要取消认领的水体
     */
    private void cancelClaim(final InspectListBean.DataBean.OwnWaterInfoResListBean
                                     itemData) {
        // The claim is identified by waterId alone; on success refreshList reloads the list from
        // the server.
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "base/mid_water_user/cancel_claim")
                .addParams("waterId", itemData.getWaterId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            if (20000 == obj.optInt("code")) {
                                refreshList();
                            } else {
                                AppUtils.handleRequestError(VolunteerInspectListActivity.this,
                                        obj.optString("message"));
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON is only logged: the list is not reloaded and
                            // no message is shown.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e("loadCancelClaim =" + e, new Object[0]);
                        ToastUtil.showShortToast(R.string.request_failed);
                    }
                });
    }

    /**
     * Single entry point for reloads, used by pull-to-refresh, onResume and a successful cancel.
     */
    private void refreshList() {
        loadWaterList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the list request carries this tag, so only it is cancelled here.
        OkHttpUtils.getInstance().cancelTag("loadData");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume also refreshes the list after returning from a patrol or the
        // claim list without RESULT_OK.
        refreshList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK for this request code do nothing here and leave the reload
        // to onResume.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(this, MyRiverPatrolActivity.class);
            intent.putExtra("flag", 2);
            startActivity(intent);
            finish();
        }
    }
}
