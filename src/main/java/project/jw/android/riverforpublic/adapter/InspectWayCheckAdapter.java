/*
 * Binds rows of the reach manager's patrol-method approval list. It reads the same application
 * beans as the applicant list, but shows each audit code only as awaiting action or done. The
 * status badge is written on every path, so recycled rows show the current item's state.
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
 * 河道专管员的巡查方式审批的adapter
 */

public class InspectWayCheckAdapter extends BaseQuickAdapter<InspectWayApplyListBean.DataBean.ListBean,BaseViewHolder> {

    public InspectWayCheckAdapter() {
        super(R.layout.recycler_item_inspect_way_check_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, InspectWayApplyListBean.DataBean.ListBean item) {
        fillWayCheckItem(helper,item);
    }

    protected void fillWayCheckItem(BaseViewHolder helper,InspectWayApplyListBean.DataBean.ListBean item){
        helper.setText(R.id.tv_riverName,item.getWaterName()) //河道名称
                .setText(R.id.tv_riverHeadName,item.getApplyName()) //申请人
                .setText(R.id.tv_inspect_way,item.getPatrolWay())//巡查方式
                .setText(R.id.tv_apply_time,item.getCreateTime());//申请时间

        CustomTextView customTextView = helper.getView(R.id.tv_status);
        if(!TextUtils.isEmpty(item.getAuditStatus())){
            // Only code "1" counts as awaiting approval and is shown in bright blue. Every other
            // non-empty code is shown as "已审批" in grey, so "2" and "3" read the same here.
            if("1".equals(item.getAuditStatus())){
                customTextView.setText("待审批");
                customTextView.setSolidColor(Color.parseColor("#2CA5FF"));//亮蓝色
            }else {
                customTextView.setText("已审批");
                customTextView.setSolidColor(Color.parseColor("#C1C1C6"));//灰色
            }
        }else {
            // A null or empty code clears the text and paints the badge white.
            customTextView.setText("");
            customTextView.setSolidColor(Color.parseColor("#ffffff"));
        }
    }
}
