/*
 * Lists problems kept offline, showing each one's task type and address in a row.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.ComplainBean;

public class OfflineProblemAdapter extends BaseQuickAdapter<ComplainBean.RowsBean, BaseViewHolder> {
    /**
     * Rows use the offline problem layout. Data is supplied later.
     */
    public OfflineProblemAdapter() {
        super(R.layout.recycler_item_offline_problem_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ComplainBean.RowsBean item) {
        bindOfflineProblem(helper,item);
    }

    /**
     * 绑定离线问题列表
     */
    protected void bindOfflineProblem(BaseViewHolder helper,ComplainBean.RowsBean item){
        // Both fields are rewritten on each bind, so recycled rows show the current item.
        helper.setText(R.id.tv_taskType,item.getTaskType())//问题类型
                .setText(R.id.tv_location,item.getIssueAddress());//位置
    }
}
