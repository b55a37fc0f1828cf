/*
 * Binds an alarm list row with its title, first time, fault class and warning count, then colors
 * the state label. convert delegates to fillAlarmItem.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.NWAlarmManagementListBean;

public class NWAlarmManagementAdapter extends BaseQuickAdapter<NWAlarmManagementListBean.RowsBean,BaseViewHolder> {

    public NWAlarmManagementAdapter() {
        super(R.layout.recycler_item_alarm_management);
    }

    @Override
    protected void convert(BaseViewHolder helper, NWAlarmManagementListBean.RowsBean item) {
        fillAlarmItem(helper,item);
    }

    protected void fillAlarmItem(BaseViewHolder helper, NWAlarmManagementListBean.RowsBean item){
        helper.setText(R.id.tv_warnTitle,item.getAlarmTitle())
                .setText(R.id.tv_warnTime,item.getFirstTime())
                .setText(R.id.tv_alarmType,item.getFaultClassification())
                .setText(R.id.tv_warningCount,item.getWarningCount());
        TextView tvState = helper.getView(R.id.tv_state);
        // The state text is set before coloring, so an unknown state still shows its own text.
        tvState.setText(item.getState());
        // Only "已处理" turns blue. "待处理" and every other state share the same red, and a null state
        // throws in the switch.
        switch (item.getState()){
            case "待处理":
                tvState.setTextColor(Color.parseColor("#FF0101"));
                break;
            case "已处理":
                tvState.setTextColor(Color.parseColor("#019AFF"));
                break;
            default:
                tvState.setTextColor(Color.parseColor("#FF0101"));
                break;
        }

    }
}
