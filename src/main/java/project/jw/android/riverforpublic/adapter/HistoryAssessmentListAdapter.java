/*
 * Shows one assessment-history row per bean: time, institution, handled ratio and inspection
 * ratio. convert forwards each row to bindItem, which fills all four text views.
 */
package project.jw.android.riverforpublic.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.HistoryAssessmentListBean;

public class HistoryAssessmentListAdapter extends BaseQuickAdapter<HistoryAssessmentListBean.RowsBean, BaseViewHolder> {

    public HistoryAssessmentListAdapter() {
        super(R.layout.recycler_item_history_assessment_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryAssessmentListBean.RowsBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, HistoryAssessmentListBean.RowsBean bean) {
        // Null or empty values are written as "" rather than passed through. The ratio strings are
        // shown exactly as received, with no number formatting.
        helper.setText(R.id.tv_time, TextUtils.isEmpty(bean.getTime()) ? "" : bean.getTime())
                .setText(R.id.tv_institution, TextUtils.isEmpty(bean.getInstitutionName()) ? "" : bean.getInstitutionName())
                .setText(R.id.tv_handled_ratio, TextUtils.isEmpty(bean.getTaskCheckedRate()) ? "" : bean.getTaskCheckedRate())
                .setText(R.id.tv_inspect_ratio, TextUtils.isEmpty(bean.getWorkPlanDetailRate()) ? "" : bean.getWorkPlanDetailRate());
    }
}
