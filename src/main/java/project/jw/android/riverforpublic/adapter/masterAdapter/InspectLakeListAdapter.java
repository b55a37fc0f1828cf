/*
 * Binds lake and reservoir patrol rows. Labels and button texts use reservoir wording when the
 * type is "水库" and lake wording otherwise. Five buttons are registered as child clicks so the host
 * can act on them by view id. The patrol mode string decides which buttons are visible: "1" is
 * online, "2" is offline, and any other value shows only the entry button. In each mode, the
 * application flag decides whether a mode-switch request button is enabled or shown as already
 * requested.
 */
package project.jw.android.riverforpublic.adapter.masterAdapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.InspectLakeListBean;

public class InspectLakeListAdapter extends BaseQuickAdapter<InspectLakeListBean.RowsBean, BaseViewHolder> {

    public InspectLakeListAdapter() {
        super(R.layout.list_item_inspect_lake);
    }

    @Override
    protected void convert(BaseViewHolder helper, InspectLakeListBean.RowsBean item) {
        bindLakeItem(helper, item);
    }

    protected void bindLakeItem(BaseViewHolder helper, InspectLakeListBean.RowsBean item) {
        // Only the exact string "水库" selects reservoir wording; null or any other value falls
        // through to lake wording.
        String lakeOrRovirType = item.getLakeOrRovirType();
        if ("水库".equals(lakeOrRovirType)) {
            helper.setText(R.id.list_item_inspect_lake_reachName, "水库名称：" + item.getLakeName());
            helper.setText(R.id.tv_code_text, "水库编号");
            helper.setText(R.id.list_item_inspect_lake_planStatus, "进入巡库");
            helper.setText(R.id.tv_offline_inspect, "离线巡库");
        } else {
            helper.setText(R.id.list_item_inspect_lake_reachName, "湖泊名称：" + item.getLakeName());
            helper.setText(R.id.tv_code_text, "湖泊编号");
            helper.setText(R.id.list_item_inspect_lake_planStatus, "进入巡湖");
            helper.setText(R.id.tv_offline_inspect, "离线巡湖");
        }

        // Water area is shown as returned with "km²" appended. The listed ids are reported through
        // the adapter's item-child click callback, and the host distinguishes them by view id.
        helper.setText(R.id.list_item_inspect_lake_reachCode, item.getLakeCode())
                .setText(R.id.list_item_inspect_lake_reachGrade, item.getGrade())
                .setText(R.id.tv_lake_waterArea, item.getWaterArea() + "km²")
                .addOnClickListener(R.id.list_item_inspect_lake_planStatus)
                .addOnClickListener(R.id.tv_offline_inspect)
                .addOnClickListener(R.id.tv_upload_log)
                .addOnClickListener(R.id.tv_apply_offline_inspect)
                .addOnClickListener(R.id.tv_apply_online_inspect);

        // Visibility and enabled state are set in every branch, because a recycled view may still
        // carry the previous row's state.
        TextView tvPlanState = helper.getView(R.id.list_item_inspect_lake_planStatus);
        TextView tvOfflineInspect = helper.getView(R.id.tv_offline_inspect);
        TextView tvUploadLog = helper.getView(R.id.tv_upload_log);
        TextView tvApplyOfflineInspect = helper.getView(R.id.tv_apply_offline_inspect);
        TextView tvApplyOnlineInspect = helper.getView(R.id.tv_apply_online_inspect);
        // A switch on a String throws NullPointerException on null, so getPatrolWays must not
        // return null.
        switch (item.getPatrolWays()) {
            case "1":// 在线巡河
                tvPlanState.setVisibility(View.VISIBLE);
                tvOfflineInspect.setVisibility(View.GONE);
                tvUploadLog.setVisibility(View.GONE);
                // The offline-request button appears only when canSwitchModle is "1".
                // isApplication "true" means a request can still be made; any other value shows it
                // as already requested and disabled.
                if ("1".equals(item.getCanSwitchModle())) {
                    tvApplyOfflineInspect.setVisibility(View.VISIBLE);
                    if ("true".equals(item.getIsApplication())) {// 可以申请
                        tvApplyOfflineInspect.setEnabled(true);
                        if ("水库".equals(lakeOrRovirType)) {
                            tvApplyOfflineInspect.setText("申请离线巡库");
                        } else {
                            tvApplyOfflineInspect.setText("申请离线巡湖");
                        }
                    } else {// 已申请
                        if ("水库".equals(lakeOrRovirType)) {
                            tvApplyOfflineInspect.setText("已申请离线巡库");
                        } else {
                            tvApplyOfflineInspect.setText("已申请离线巡湖");
                        }
                        tvApplyOfflineInspect.setEnabled(false);
                    }
                } else {
                    tvApplyOfflineInspect.setVisibility(View.GONE);
                }
                tvApplyOnlineInspect.setVisibility(View.GONE);
                break;
            case "2":// 离线巡河
                tvPlanState.setVisibility(View.GONE);
                // When offline inspection data is saved locally, the upload button replaces the
                // start-offline button, so only one of the two is visible.
                if (item.isHasLocalInspectData()) {
                    tvOfflineInspect.setVisibility(View.GONE);
                    tvUploadLog.setVisibility(View.VISIBLE);
                } else {
                    tvOfflineInspect.setVisibility(View.VISIBLE);
                    tvUploadLog.setVisibility(View.GONE);
                }
                tvApplyOfflineInspect.setVisibility(View.GONE);
                tvApplyOnlineInspect.setVisibility(View.VISIBLE);
                // Same application rule as the online case, applied to the request-online button.
                if ("true".equals(item.getIsApplication())) {// 可以申请
                    tvApplyOnlineInspect.setEnabled(true);
                    if ("水库".equals(lakeOrRovirType)) {
                        tvApplyOnlineInspect.setText("申请在线巡库");
                    } else {
                        tvApplyOnlineInspect.setText("申请在线巡湖");
                    }
                } else {// 已申请
                    if ("水库".equals(lakeOrRovirType)) {
                        tvApplyOnlineInspect.setText("已申请在线巡库");
                    } else {
                        tvApplyOnlineInspect.setText("已申请在线巡湖");
                    }
                    tvApplyOnlineInspect.setEnabled(false);
                }
                break;
            // For an unknown mode, only the enter button is shown and every mode-specific button
            // is hidden.
            default:
                tvPlanState.setVisibility(View.VISIBLE);
                tvOfflineInspect.setVisibility(View.GONE);
                tvUploadLog.setVisibility(View.GONE);
                tvApplyOfflineInspect.setVisibility(View.GONE);
                tvApplyOnlineInspect.setVisibility(View.GONE);
                break;
        }
    }
}
