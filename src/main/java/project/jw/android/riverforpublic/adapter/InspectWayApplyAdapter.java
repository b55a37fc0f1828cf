/*
 * Binds rows of the patrol-method applications list. Each row shows the river name, applicant
 * name, requested patrol method and creation time, then a status badge decoded from the audit
 * code. The badge's text and colour are set on every path, so recycled rows do not keep the
 * previous status.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.InspectWayApplyListBean;
import project.jw.android.riverforpublic.customview.CustomTextView;

/**
 * 名称：河长巡查方式申请的adapter
 */

public class InspectWayApplyAdapter extends BaseQuickAdapter<InspectWayApplyListBean.DataBean.ListBean,BaseViewHolder> {

    public InspectWayApplyAdapter() {
        super(R.layout.recycler_item_inspect_way_apply_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, InspectWayApplyListBean.DataBean.ListBean item) {
        fillWayApplyItem(helper,item);
    }

    protected void fillWayApplyItem(BaseViewHolder helper,InspectWayApplyListBean.DataBean.ListBean item){
        helper.setText(R.id.tv_riverName,item.getWaterName())
                .setText(R.id.tv_riverHeadName,item.getApplyName()+"  ")
                .setText(R.id.tv_patrolWay,item.getPatrolWay())
                .setText(R.id.tv_apply_time,item.getCreateTime());

        CustomTextView customTextView = helper.getView(R.id.tv_status);
        if(!TextUtils.isEmpty(item.getAuditStatus())){
            // Code "1" maps to in approval (grey), "2" to approved (blue) and "3" to rejected
            // (red).
            switch (item.getAuditStatus()){
                case "1":
                    customTextView.setText("审批中");
                    customTextView.setSolidColor(Color.parseColor("#C1C1C6"));//灰色
                    break;
                case "2":
                    customTextView.setText("审批通过");
                    customTextView.setSolidColor(Color.parseColor("#46B2FF"));//蓝色
                    break;
                case "3":
                    customTextView.setText("审批未通过");
                    customTextView.setSolidColor(Color.parseColor("#F84C4C"));//红色
                    break;
                // Any other non-empty code is handled the same way as a missing one: the text is
                // cleared and the badge painted white.
                default:
                    customTextView.setText("");
                    customTextView.setSolidColor(Color.WHITE);
                    break;
            }
        }else {
            // A null or empty code also clears the text and paints the badge white.
            customTextView.setText("");
            customTextView.setSolidColor(Color.WHITE);
        }
    }
}
