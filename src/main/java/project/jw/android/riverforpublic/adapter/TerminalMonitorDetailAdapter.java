/*
 * Shows the run state of each device of a terminal. Each row holds the equipment name, a running
 * or closed label coloured green or black, and an icon for normal or faulty operation.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.TerminalMonitorDetailRunStatusBean;

public class TerminalMonitorDetailAdapter extends BaseQuickAdapter {
    public TerminalMonitorDetailAdapter() {
        super(R.layout.recycler_item_terminal_monitor_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object o) {
        TerminalMonitorDetailRunStatusBean.RowsBean item = (TerminalMonitorDetailRunStatusBean.RowsBean) o;
        bindRunStatus(helper, item);
    }

    protected void bindRunStatus(BaseViewHolder helper, TerminalMonitorDetailRunStatusBean.RowsBean item) {
        helper.setText(R.id.recycler_item_device_command_equipmentName, item.getEquipmentName());
        // Only the string "1" counts as running. Null, "0" or any other value shows the closed
        // label. Both branches set text and colour together, so a recycled row never keeps the
        // previous device's state.
        if ("1".equals(item.getRun())) {
            helper.setText(R.id.recycler_item_device_command_run, "运行中")
                    .setTextColor(R.id.recycler_item_device_command_run, Color.rgb(0, 128, 0));
        } else {
            helper.setText(R.id.recycler_item_device_command_run, "关闭")
                    .setTextColor(R.id.recycler_item_device_command_run, Color.rgb(0, 0, 0));
        }
        // The test is the reverse of the run check. Here "0" means no fault and shows the function
        // icon, and any other value, null included, shows the malfunction icon.
        if ("0".equals(item.getFail())) {
            helper.setImageResource(R.id.recycler_item_device_command_fail, R.mipmap.icon_nw_condition_function);
        } else {
            helper.setImageResource(R.id.recycler_item_device_command_fail, R.mipmap.icon_nw_condition_malfunction);
        }
    }
}
