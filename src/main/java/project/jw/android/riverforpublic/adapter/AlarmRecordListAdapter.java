/*
 * Fills alarm record rows with the monitor name, the creation time, an alarm type label and a
 * colored status badge. Both the type and the status are matched against numeric codes and against
 * escaped string values. Status is mapped in two steps: first the raw string becomes an internal
 * number, then that number picks the label and fill color.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.AlarmRecordListBean;
import project.jw.android.riverforpublic.customview.CustomTextView;

public class AlarmRecordListAdapter extends BaseQuickAdapter<AlarmRecordListBean.DataBean.ListBean, BaseViewHolder> {

    public AlarmRecordListAdapter() {
        super(R.layout.recycler_item_alarm_record_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlarmRecordListBean.DataBean.ListBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, AlarmRecordListBean.DataBean.ListBean item) {
        holder.setText(R.id.tv_monitor_name, item.getSewageDischargeMonitorName())
              .setText(R.id.tv_time, item.getCreateTime());
        // Code "1" and the escaped string after it set one label, and code "5" and its following
        // escaped string set the other. Any unmatched value clears the label so a recycled row
        // shows nothing stale.
        switch (item.getAlarmType()) {
            case "1":
                holder.setText(R.id.tv_alarm_type, "排污报警");
                break;
            case "\u6392\u6c61\u62a5\u8b66":
                holder.setText(R.id.tv_alarm_type, "排污报警");
                break;
            case "5":
                holder.setText(R.id.tv_alarm_type, "开门报警");
                break;
            case "\u5f00\u95e8\u62a5\u8b66":
                holder.setText(R.id.tv_alarm_type, "开门报警");
                break;
            default:
                holder.setText(R.id.tv_alarm_type, "");
        }
        CustomTextView txStatus = holder.getView(R.id.tv_status);
        // For example, raw "2" becomes 1, which lands in the first group below and shows the
        // processed label and color. Raw "0" becomes 3, which shows the pending label and color.
        // An unmatched value becomes -1, which clears the text and makes the fill transparent.
        int status = 0;
        switch (item.getStatus()) {
            case "2":
                status = 1;
                break;
            case "\u5f85\u5904\u7406":
                status = 2;
                break;
            case "\u5df2\u5904\u7406":
                status = 0;
                break;
            case "0":
                status = 3;
                break;
            case "\u672a\u5904\u7406":
                status = 4;
                break;
            default:
                status = -1;
                break;
        }
        // Internal numbers 0 and 1 share the processed branch, and 2, 3 and 4 share the pending
        // branch. The label and fill are set in every branch, including the default, so recycled
        // badges are always overwritten.
        switch (status) {
            case 0:
            case 1://已处理
                txStatus.setText("已处理");
                txStatus.setSolidColor(mContext.getResources().getColor(R.color.alarm_record_processed));//已处理
                break;
            case 2:
            case 3:
            case 4://待处理
                txStatus.setText("待处理");
                txStatus.setSolidColor(mContext.getResources().getColor(R.color.alarm_record_unprocessed));//未处理
                break;
            default:
                txStatus.setText("");
                txStatus.setSolidColor(Color.TRANSPARENT);
        }
    }
}
