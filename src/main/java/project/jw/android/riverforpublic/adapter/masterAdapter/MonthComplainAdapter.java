/*
 * Binds monthly complaint rows with task type, issue time and status text, then colours the status
 * view's background by the exact status string. The raw base adapter means convert casts each item
 * to ComplainBean.RowsBean.
 */
package project.jw.android.riverforpublic.adapter.masterAdapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.ComplainBean;

/**
 * 月度投诉的adapter
 */

public class MonthComplainAdapter extends BaseQuickAdapter {


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (ComplainBean.RowsBean) item);
    }

    public MonthComplainAdapter() {
        super(R.layout.recycler_item_month_complain);
    }

    protected void bindItem(BaseViewHolder helper, ComplainBean.RowsBean item) {
        helper.setText(R.id.tv_month_complain_type, item.getTaskType())
                .setText(R.id.tv_month_complain_time, item.getIssueTime())
                .setText(R.id.tv_month_complain_status, item.getTaskStatus());
        // The status view is fetched separately because its background is set apart from its text.
        // Every branch, including default, sets a background so a recycled row does not keep the
        // previous row's colour.
        TextView mTvShouShiStatus = helper.getView(R.id.tv_month_complain_status);
        // The match is on exact status strings. "未处理" and "待处理" share one colour, and any other
        // status clears the background.
        switch (item.getTaskStatus()) {
            case "未处理":
            case "待处理":
                // Example: a status of "待处理" falls through from "未处理" and gets this same colour.
                mTvShouShiStatus.setBackgroundColor(Color.parseColor("#f74646"));
                break;
            case "处理中":
                mTvShouShiStatus.setBackgroundColor(Color.parseColor("#f7a246"));
                break;
            case "已处理":
                mTvShouShiStatus.setBackgroundColor(Color.parseColor("#2fb880"));
                break;
            default:
                mTvShouShiStatus.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
    }
}
