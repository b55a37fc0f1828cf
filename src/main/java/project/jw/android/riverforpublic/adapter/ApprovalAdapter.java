/*
 * Binds one approval task row, showing the out-worker, task type, status and issue time exactly as
 * the bean returns them, with no formatting. convert passes each item to bindApproval, which sets
 * all four text views in one chained call.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.ApprovalBean;

/**
 * 审批adapter
 */

public class ApprovalAdapter extends BaseQuickAdapter<ApprovalBean.RowsBean, BaseViewHolder> {

    public ApprovalAdapter() {
        super(R.layout.approval_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApprovalBean.RowsBean item) {
        bindApproval(helper,item);
    }

    protected void bindApproval(BaseViewHolder helper, ApprovalBean.RowsBean bean) {
        helper.setText(R.id.tv_name, bean.getOutWorker()).
                setText(R.id.tv_title, bean.getTaskType()).
                setText(R.id.tv_state, bean.getTaskStatus()).
                setText(R.id.tv_time, bean.getIssueTime());
    }
}
