/*
 * Fills alarm list rows with the time, content, water name and state name. It then picks an icon
 * from the alarm type code and a text color for the status from the state code.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.AlarmProcessListBean;

public class AlarmProcessListAdapter extends BaseQuickAdapter<AlarmProcessListBean.DataBean.ListBean, BaseViewHolder> {

    public AlarmProcessListAdapter() {
        super(R.layout.recycler_item_alarm_process_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlarmProcessListBean.DataBean.ListBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, AlarmProcessListBean.DataBean.ListBean item) {
        holder.setText(R.id.tv_time, item.getAlarmTime())
              .setText(R.id.tv_detail, item.getAlarmContent())
              .setText(R.id.tv_reachName, item.getWaterName())
              .setText(R.id.tv_status, item.getAlarmStateName());
        ImageView ivAlarmType = holder.getView(R.id.iv_alarm_type);
        // Type codes "1", "2" and "3" each set their own icon as the background. Any other code
        // sets a transparent background, so a recycled row does not keep an earlier icon. Because
        // this is a switch on a String, a null type throws NullPointerException.
        switch (item.getAlarmType()) {
            case "1":
                ivAlarmType.setBackgroundResource(R.mipmap.icon_water_level_alarm);//水位预警
                break;
            case "2":
                ivAlarmType.setBackgroundResource(R.mipmap.icon_water_quality_alarm);//水质预警
                break;
            case "3":
                ivAlarmType.setBackgroundResource(R.mipmap.icon_equipment_alarm);//设备预警
                break;
            default:
                ivAlarmType.setBackgroundColor(Color.TRANSPARENT);
        }
        TextView txStatus = holder.getView(R.id.tv_status);
        // States "0", "1" and "2" each set a color. Other values set no color, so the text keeps
        // whatever color the view currently has. A null state throws NullPointerException, as with
        // the type switch.
        switch (item.getAlarmState()) {
            case "0":
                txStatus.setTextColor(Color.parseColor("#FFDC0000"));
                break;
            case "1":
                txStatus.setTextColor(Color.parseColor("#FFFF9C00"));
                break;
            case "2":
                txStatus.setTextColor(Color.parseColor("#FF009AFF"));
                break;
        }
    }
}
