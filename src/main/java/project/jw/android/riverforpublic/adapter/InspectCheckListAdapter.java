/*
 * Binds each row of the inspection check list. The library's convert callback hands the row holder
 * and bean to fillCheckListItem. That method writes the plan code, water name, real start time,
 * duration and length with a " km" suffix, then tints the audit-status badge. The badge colour is
 * picked by exact string match on the status text.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.InspectCheckListBean;
import project.jw.android.riverforpublic.customview.CustomTextView;

public class InspectCheckListAdapter extends BaseQuickAdapter<InspectCheckListBean.DataBean.ListBean,BaseViewHolder>{

    public InspectCheckListAdapter() {
        super(R.layout.list_item_inspect_check);
    }

    @Override
    protected void convert(BaseViewHolder helper, InspectCheckListBean.DataBean.ListBean item) {
        // The binding lives in the protected fillCheckListItem, which a subclass can override to
        // change the row without touching convert.
        fillCheckListItem(helper,item);
    }

    protected void fillCheckListItem(BaseViewHolder helper, InspectCheckListBean.DataBean.ListBean item){

        helper.setText(R.id.list_item_inspection_plan_code,item.getWorkPlanDetailCode())
                .setText(R.id.list_item_inspection_plan_name,item.getWaterName())
                .setText(R.id.list_item_inspection_plan_startTime,item.getStartRealTime())
                .setText(R.id.list_item_inspection_plan_sumTime,item.getTime())
                .setText(R.id.list_item_inspection_plan_length,item.getLength()+" km");

        //设置审核状态
        CustomTextView customTextView = helper.getView(R.id.list_item_inspection_plan_validity);
        customTextView.setText(item.getAuditStatus());
        // Pending first review and any unlisted status both get red, re-review pending is orange,
        // reviewed is blue and re-reviewed is green. Every branch calls setSolidColor, so a
        // recycled row never keeps the colour of the item it showed before.
        switch (item.getAuditStatus()){
            case "待审核":
                customTextView.setSolidColor(Color.parseColor("#F84C4C"));//红色
                break;
            case "待复审":
                customTextView.setSolidColor(Color.parseColor("#FF8C4E"));//橙色
                break;
            case "已审核":
                customTextView.setSolidColor(Color.parseColor("#46B2FF"));//蓝色
                break;
            case "已复审":
                customTextView.setSolidColor(Color.parseColor("#23D5A9"));//绿色
                break;
            default:
                customTextView.setSolidColor(Color.parseColor("#F84C4C"));//红色
                break;
        }
    }
}
