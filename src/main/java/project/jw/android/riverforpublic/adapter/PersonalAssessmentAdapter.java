/*
 * Binds supervision assessment rows into a list layout. convert casts each item to
 * SupervisionAssessmentBean.RowsBean and passes it to bindAssessment. bindAssessment fills the
 * labelled text fields, then sets the status text, color and icon from the row's state.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.SupervisionAssessmentBean;

public class PersonalAssessmentAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        SupervisionAssessmentBean.RowsBean bean = (SupervisionAssessmentBean.RowsBean) item;
        bindAssessment(helper,bean);
    }

    public PersonalAssessmentAdapter() {
        super(R.layout.recycle_item_personal_assessment);
    }

    protected void bindAssessment(BaseViewHolder helper,SupervisionAssessmentBean.RowsBean bean){
        helper.setText(R.id.tv_employeeName,bean.getEmployeeName())
                .setText(R.id.tv_companyName,"所属单位："+bean.getCompany())
                .setText(R.id.tv_appraisalItem,"考核项目："+bean.getAppraisalItemName())
                .setText(R.id.tv_scopeDate,"考核范围："+bean.getStartScopeDate()+"~"+bean.getEndScopeDate())
                .setText(R.id.tv_classification,"评定等级："+bean.getClassification());

        TextView textView = (TextView) helper.getView(R.id.tv_assess_status);
        ImageView imageView = (ImageView) helper.getView(R.id.iv_assess_status);
        // Only a state of exactly "1" counts as assessed, with green text and the assessed icon.
        // Any other value shows the red pending text and icon; null also lands here because the
        // literal is the receiver of equals. Both branches set all three properties, so a recycled
        // row never keeps the previous row's status.
        if ("1".equals(bean.getState())){
            textView.setTextColor(Color.parseColor("#009944"));
            textView.setText("已考核");
            imageView.setBackgroundResource(R.mipmap.icon_nw_supervision_assessed);
        } else {
            textView.setTextColor(Color.parseColor("#e60012"));
            textView.setText("待考核");
            imageView.setBackgroundResource(R.mipmap.icon_nw_supervision_to_be_assessed);
        }
    }

}
