/*
 * Shows one row of complaint statistics per institution, with the name, total, unchecked, checked
 * and overdue-checked counts and a ratio copied from a RowsBean into text views.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.ComplaintStatisticsBean;

public class ComplaintStatisticsAdapter extends BaseQuickAdapter {
    public ComplaintStatisticsAdapter() {
        super(R.layout.recycler_item_complaint_statistics_list);
    }
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item must be a ComplaintStatisticsBean.RowsBean, or the cast throws.
        bindComplaintStatistics(helper, (ComplaintStatisticsBean.RowsBean) item);
    }

    protected void bindComplaintStatistics(BaseViewHolder helper, ComplaintStatisticsBean.RowsBean data) {
        // Values are shown exactly as the getters return them, and no empty or null value is
        // replaced.
        helper.setText(R.id.tv_area,data.getInstitutionName())
            .setText(R.id.tv_taskAllCount,data.getTaskAllCount())
            .setText(R.id.tv_taskUnCheckCount,data.getTaskUnCheckCount())
            .setText(R.id.tv_taskCheckedCount,data.getTaskCheckedCount())
            .setText(R.id.tv_taskCheckedTimeOutCount,data.getTaskCheckedTimeOutCount())
            .setText(R.id.tv_ratio,data.getRatio());
    }
}
