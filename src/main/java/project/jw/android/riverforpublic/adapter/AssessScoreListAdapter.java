/*
 * Binds one assessment score row, showing the check rule, employee and type from the bean and a
 * fixed view label in the state column. convert delegates to bindAssessScore. The state text is
 * the same for every row and depends on no bean field, so the row looks the same whatever the
 * record's status.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.AssessScoreListBean;

public class AssessScoreListAdapter extends BaseQuickAdapter<AssessScoreListBean.RowsBean, BaseViewHolder> {
    public AssessScoreListAdapter() {
        super(R.layout.activity_assess_score_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, AssessScoreListBean.RowsBean item) {
        bindAssessScore(helper,item);
    }

    protected void bindAssessScore(BaseViewHolder helper, AssessScoreListBean.RowsBean bean) {
        helper.setText(R.id.tv_assess_score_rule, bean.getCheckRule())
                .setText(R.id.tv_assess_score_user, bean.getEmployee())
                .setText(R.id.tv_assess_score_type, bean.getType())
                .setText(R.id.tv_assess_score_state,"查看");
    }
}
