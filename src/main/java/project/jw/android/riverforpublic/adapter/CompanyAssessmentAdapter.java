/*
 * Renders each supervision-assessment row for a company: company name, assessment item, date range
 * and rating as labelled text, plus a status text and icon derived from the state code.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.SupervisionAssessmentBean;

/**
 * 企业业务下的监管考核列表的适配器
 */

public class CompanyAssessmentAdapter extends BaseQuickAdapter<SupervisionAssessmentBean.RowsBean, BaseViewHolder> {


    public CompanyAssessmentAdapter() {
        super(R.layout.recycle_item_supervision_assessment);
    }

    @Override
    protected void convert(BaseViewHolder helper, SupervisionAssessmentBean.RowsBean item) {
        bindAssessment(helper, item);

    }

    protected void bindAssessment(BaseViewHolder helper, SupervisionAssessmentBean.RowsBean item) {

        helper.setText(R.id.tv_companyName, item.getCompany())
                .setText(R.id.tv_appraisalItem, "考核项目：" + item.getAppraisalItemName())
                .setText(R.id.tv_scopeDate, "考核范围：" + item.getStartScopeDate() + "~" + item.getEndScopeDate())
                .setText(R.id.tv_classification, "评定等级：" + item.getClassification());

        TextView tv_assess_status = helper.getView(R.id.tv_assess_status);
        ImageView iv_assess_status = helper.getView(R.id.iv_assess_status);
        String state = item.getState();


        // "0" shows a red 待考核 with the to-be-assessed icon, and "1" shows a green 已考核 with the
        // assessed icon. A null or any other code blanks both views; the else branch resets text,
        // colour and background because recycled rows would otherwise keep a previous status.
        if ("0".equals(state)) {
            tv_assess_status.setTextColor(Color.parseColor("#e60012"));
            tv_assess_status.setText("待考核");
            iv_assess_status.setBackgroundResource(R.mipmap.icon_nw_supervision_to_be_assessed);
        } else if ("1".equals(state)) {
            tv_assess_status.setTextColor(Color.parseColor("#009944"));
            tv_assess_status.setText("已考核");
            iv_assess_status.setBackgroundResource(R.mipmap.icon_nw_supervision_assessed);

        } else {
            tv_assess_status.setTextColor(Color.TRANSPARENT);
            tv_assess_status.setText("");
            // Setting a transparent background colour also replaces any icon resource set earlier
            // on this recycled view.
            iv_assess_status.setBackgroundColor(Color.TRANSPARENT);
        }

    }
}
