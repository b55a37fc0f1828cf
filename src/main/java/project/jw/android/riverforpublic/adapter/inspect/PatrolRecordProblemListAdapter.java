/*
 * Binds the problems recorded during a patrol: task type, a shortened task status in a colour from
 * AppUtils.getStatusColor, address, issue time and handling method. convert runs for each bound
 * row and calls shortenTaskStatus only for the status text.
 */
package project.jw.android.riverforpublic.adapter.inspect;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.inspect.PatrolRecordProblemListBean;
import project.jw.android.riverforpublic.util.AppUtils;

public class PatrolRecordProblemListAdapter extends BaseQuickAdapter<PatrolRecordProblemListBean.DataBean, BaseViewHolder> {

    public PatrolRecordProblemListAdapter() {
        super(R.layout.recycler_item_problem_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, PatrolRecordProblemListBean.DataBean bean) {
        // The colour is looked up with the full status, not the shortened text, so shortening
        // never changes which colour is chosen.
        holder.setText(R.id.tv_taskType, bean.getTaskType())
                .setText(R.id.tv_taskStatus, shortenTaskStatus(bean.getTaskStatus()))
                .setTextColor(R.id.tv_taskStatus, AppUtils.getStatusColor(bean.getTaskStatus()))
                .setText(R.id.tv_issueAddress, bean.getIssueAddress())
                .setText(R.id.tv_time, bean.getIssueTime())
                .setText(R.id.tv_processMethodStr, bean.getProcessMethodStr());

    }

    /**
     * Only the two statuses about reporting up to a higher-level chief or handing down to a
     * lower-level chief are cut to their first three characters, giving "已上报" and "已交办". Every
     * other status comes back unchanged. A null status throws in the switch.
     */
    private String shortenTaskStatus(String taskStatus) {
        switch (taskStatus) {
            case "已上报上级河长":
            case "已交办下级河长":
                taskStatus = taskStatus.substring(0, 3);
                break;
        }
        return taskStatus;
    }
}
