/*
 * Shows public complaint rows typed as ComplainBean.RowsBean. bindComplain writes the task type,
 * issue detail and status text, then colors the status text according to its value.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.ComplainBean;

public class PublicComplainAdapter extends BaseQuickAdapter<ComplainBean.RowsBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, ComplainBean.RowsBean item) {
        bindComplain(helper, item);
    }

    public PublicComplainAdapter() {
        super(R.layout.recycler_item_public_complain);
    }

    protected void bindComplain(BaseViewHolder helper, ComplainBean.RowsBean bean) {
        helper.setText(R.id.tv_month_complain_type, bean.getTaskType())
                .setText(R.id.tv_month_complain_time, bean.getIssueDetail())
                .setText(R.id.tv_month_complain_status, bean.getTaskStatus());

        TextView textView = helper.getView(R.id.tv_month_complain_status);
        // The first two listed statuses show red, the next one orange, and the last three blue. A
        // status that matches none of the listed strings leaves the text color as it already was
        // on the view, which for a recycled row is the previous row's color.
        switch (bean.getTaskStatus()){
            case "未处理":
            case "待处理":
                textView.setTextColor(Color.parseColor("#e10101"));
                break;
            case "处理中":
                textView.setTextColor(Color.parseColor("#ff9c00"));
                break;
            case "已处理":
            case "再次处理":
            case "已再次处理":
                textView.setTextColor(Color.parseColor("#019bff"));
                break;
            default:
                break;
        }
    }
}
