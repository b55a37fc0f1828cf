/*
 * Binds each work order row: title, issue type, dispatcher, dispatch time, deadline and status. It
 * then sets the status text colour from the status string and the issue type's background from the
 * type string. The labels are fixed Chinese prefixes joined to the raw values.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.WorkOrderListBean;

public class WorkOrderListAdapter extends BaseQuickAdapter<WorkOrderListBean.RowsBean, BaseViewHolder> {
    public WorkOrderListAdapter() {
        super(R.layout.recycler_item_work_order_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkOrderListBean.RowsBean item) {
        bindWorkOrder(helper,item);
    }

    protected void bindWorkOrder(BaseViewHolder helper, WorkOrderListBean.RowsBean item) {
        // Status and type are read once because each one feeds both a text and a style switch
        // below.
        String status=item.getTaskStatus();
        String type=item.getIssueType();

        helper.setText(R.id.tv_title,item.getTitle())
                .setText(R.id.tv_issue_type,type)
                .setText(R.id.tv_dispatcher,"派单人员："+item.getDispatcher())
                .setText(R.id.tv_dispatchTime,"派单时间："+item.getDispatchTime())
                .setText(R.id.tv_deadline,"截止时间："+item.getDeadlineTime())
                .setText(R.id.tv_status,status);
        TextView tv_status=helper.getView(R.id.tv_status);
        // 已派发 is red and 处理中 is amber. 已处理, 处理完成 and any other status share the blue, which also
        // resets the colour of a recycled row.
        switch (status){
            case "已派发":
                tv_status.setTextColor(Color.parseColor("#FC2A2A"));
                break;
            case "处理中":
                tv_status.setTextColor(Color.parseColor("#e18a01"));
                break;
            case "已处理":
            case "处理完成":
                tv_status.setTextColor(Color.parseColor("#019AFF"));
                break;
            default:
                tv_status.setTextColor(Color.parseColor("#019AFF"));
                break;
        }

        TextView tv_issue_type=helper.getView(R.id.tv_issue_type);

        // 重要 and 紧急 get the red dot shape as background, and 一般 and any other type get the blue
        // one.
        switch (type){
            case "重要":
                tv_issue_type.setBackgroundResource(R.drawable.shape_point_fd4747);
                break;
            case "紧急":
                tv_issue_type.setBackgroundResource(R.drawable.shape_point_fd4747);
                break;
            case "一般":
                tv_issue_type.setBackgroundResource(R.drawable.shape_point_019aff);
                break;
            default:
                tv_issue_type.setBackgroundResource(R.drawable.shape_point_019aff);
                break;
        }
    }
}
