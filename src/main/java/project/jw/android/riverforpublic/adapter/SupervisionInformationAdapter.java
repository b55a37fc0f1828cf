/*
 * Fills one row per supervision record with its task type, status and issue time, each shown as ""
 * when empty. It then sets a detail line whose label and value depend on whether the record has an
 * inspection type. The base adapter is typed with the bean, so convert passes items on without a
 * cast.
 */
package project.jw.android.riverforpublic.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.SupervisoryListBean;

/*********
 *         督办信息
 */
public class SupervisionInformationAdapter extends BaseQuickAdapter<SupervisoryListBean.RowsBean, BaseViewHolder> {
    public SupervisionInformationAdapter() {
        super(R.layout.recycler_item_supervision_information_issue_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, SupervisoryListBean.RowsBean item) {
        bindInformation(holder, item);
    }

    protected void bindInformation(BaseViewHolder holder, SupervisoryListBean.RowsBean item) {
        String taskType = item.getTaskType();  // 督办类型
        String status = item.getTaskStatus();  // 督办状态
        String time = item.getIssueTime(); // 时间

        holder.setText(R.id.tv_taskType, TextUtils.isEmpty(taskType) ? "" : taskType)
                .setText(R.id.tv_taskStatus, TextUtils.isEmpty(status) ? "" : status)
                .setText(R.id.tv_time, TextUtils.isEmpty(time) ? "" : time);
        // With an inspection type, the row shows it under "督办内容：". Otherwise it falls back to the
        // issue detail under "问题描述：". Both branches set both the label and the value, so a
        // recycled row never keeps the other label.
        if (!TextUtils.isEmpty(item.getInspectionType())) {
            holder.setText(R.id.tv_issueDetail_key, "督办内容：");
            holder.setText(R.id.tv_issueDetail, TextUtils.isEmpty(item.getInspectionType()) ? "" : item.getInspectionType());
        } else {
            holder.setText(R.id.tv_issueDetail_key, "问题描述：");
            holder.setText(R.id.tv_issueDetail, TextUtils.isEmpty(item.getIssueDetail()) ? "" : item.getIssueDetail());
        }

    }
}
