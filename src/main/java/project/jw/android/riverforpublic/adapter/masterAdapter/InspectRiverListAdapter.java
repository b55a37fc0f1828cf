/*
 * Binds river reach rows on the patrol list. It picks a length field based on the current user's
 * role and registers six buttons as child clicks. It shows or hides them according to the patrol
 * mode: "1" online, "2" offline, anything else default. The role checks through AppUtils are run
 * on every bind. The draw-river button depends on both mode and role.
 */
package project.jw.android.riverforpublic.adapter.masterAdapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.InspectRiverListBean;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * @类名：InspectRiverListAdapter
 * @描述：巡河列表适配器
 */

public class InspectRiverListAdapter extends BaseQuickAdapter<InspectRiverListBean.RowsBean, BaseViewHolder> {

    public InspectRiverListAdapter() {
        super(R.layout.list_item_inspect_river);
    }

    @Override
    protected void convert(BaseViewHolder helper, InspectRiverListBean.RowsBean item) {
        bindRiverItem(helper, item);
    }

    protected void bindRiverItem(BaseViewHolder helper, InspectRiverListBean.RowsBean item) {
        String reachName = item.getReachName();
        // River chiefs and water volunteers see reachLeng, falling back to length when it is
        // empty; all other users always see length. For example, if reachLeng is "" and length is
        // "3.2", the row shows "3.2km".
        String length = "";
        if(AppUtils.isRiverChief() || AppUtils.isWaterVolunteer()){
            length = item.getReachLeng();
            if(TextUtils.isEmpty(length)){
                length = item.getLength();
            }
        }else{
            length = item.getLength();
        }
        helper.setText(R.id.list_item_inspect_river_reachName, "河段名称：" + reachName)
                .setText(R.id.list_item_inspect_river_reachCode, item.getReachCode())
                .setText(R.id.list_item_inspect_river_reachGrade, item.getGrade())
                .setText(R.id.list_item_inspect_river_reachLeng, length + "km")
                .addOnClickListener(R.id.list_item_inspect_river_planStatus)
                .addOnClickListener(R.id.list_item_draw_river)
                .addOnClickListener(R.id.tv_offline_inspect)
                .addOnClickListener(R.id.tv_upload_log)
                .addOnClickListener(R.id.tv_apply_offline_inspect)// 申请离线巡河
                .addOnClickListener(R.id.tv_apply_online_inspect);// 申请在线巡河

        // Each button's visibility and enabled state are set in every branch that shows it,
        // because views are recycled between rows.
        TextView tvPlanState = helper.getView(R.id.list_item_inspect_river_planStatus);
        TextView tvDrawRiver = helper.getView(R.id.list_item_draw_river);
        TextView tvOfflineInspect = helper.getView(R.id.tv_offline_inspect);
        TextView tvUploadLog = helper.getView(R.id.tv_upload_log);
        TextView tvApplyOfflineInspect = helper.getView(R.id.tv_apply_offline_inspect);
        TextView tvApplyOnlineInspect = helper.getView(R.id.tv_apply_online_inspect);
        // The patrol mode must not be null, since a switch on a null String throws
        // NullPointerException.
        switch (item.getPatrolWays()) {
            case "1":// 在线巡河
                tvPlanState.setVisibility(View.VISIBLE);
                // Draw-river is shown only in online mode, and only for users who are neither a
                // river chief nor a water volunteer.
                if(AppUtils.isRiverChief() || AppUtils.isWaterVolunteer()){
                    tvDrawRiver.setVisibility(View.GONE);
                }else{
                    tvDrawRiver.setVisibility(View.VISIBLE);
                }
                tvOfflineInspect.setVisibility(View.GONE);
                tvUploadLog.setVisibility(View.GONE);
                // The offline-request button appears only when canSwitchModle is "1", and it is
                // disabled with "already requested" text unless isApplication is "true".
                if ("1".equals(item.getCanSwitchModle())) {
                    tvApplyOfflineInspect.setVisibility(View.VISIBLE);
                    if ("true".equals(item.getIsApplication())) {// 可以申请
                        tvApplyOfflineInspect.setEnabled(true);
                        tvApplyOfflineInspect.setText("申请离线巡河");
                    } else {// 已申请
                        tvApplyOfflineInspect.setText("已申请离线巡河");
                        tvApplyOfflineInspect.setEnabled(false);
                    }
                } else {
                    tvApplyOfflineInspect.setVisibility(View.GONE);
                }
                tvApplyOnlineInspect.setVisibility(View.GONE);
                break;
            case "2":// 离线巡河
                tvPlanState.setVisibility(View.GONE);
                tvDrawRiver.setVisibility(View.GONE);
                // Locally saved inspection data swaps the start-offline button for the upload
                // button.
                if (item.isHasLocalInspectData()) {
                    tvUploadLog.setVisibility(View.VISIBLE);
                    tvOfflineInspect.setVisibility(View.GONE);
                } else {
                    tvUploadLog.setVisibility(View.GONE);
                    tvOfflineInspect.setVisibility(View.VISIBLE);
                }
                tvApplyOfflineInspect.setVisibility(View.GONE);
                tvApplyOnlineInspect.setVisibility(View.VISIBLE);
                if ("true".equals(item.getIsApplication())) {// 可以申请
                    tvApplyOnlineInspect.setEnabled(true);
                    tvApplyOnlineInspect.setText("申请在线巡河");
                } else {// 已申请
                    tvApplyOnlineInspect.setText("已申请在线巡河");
                    tvApplyOnlineInspect.setEnabled(false);
                }
                break;
            // For an unknown mode, only the enter button stays visible.
            default:
                tvPlanState.setVisibility(View.VISIBLE);
                tvDrawRiver.setVisibility(View.GONE);
                tvOfflineInspect.setVisibility(View.GONE);
                tvUploadLog.setVisibility(View.GONE);
                tvApplyOfflineInspect.setVisibility(View.GONE);
                tvApplyOnlineInspect.setVisibility(View.GONE);
                break;
        }
    }
}
