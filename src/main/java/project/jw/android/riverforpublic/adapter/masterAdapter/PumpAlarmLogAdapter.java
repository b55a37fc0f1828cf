/*
 * Binds pump station alarm rows with time, station, threshold, alarm type and value, each as a
 * labelled string. The value label depends on the alarm type.
 */
package project.jw.android.riverforpublic.adapter.masterAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.PumpAlarmHistoryBean;

/**
 *  泵站报警日志的适配器
 */
public class PumpAlarmLogAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (PumpAlarmHistoryBean.RowsBean) item);
    }

    public PumpAlarmLogAdapter() {
        super(R.layout.recycler_pump_alarm_log);
    }

    protected void bindItem(BaseViewHolder helper, PumpAlarmHistoryBean.RowsBean item) {
        // Example: type "温度报警" with value 35 gives "温度:  35". Any other type, including null,
        // replaces the whole string with the water level label, "水位:  " plus the value.
        String value = "温度:  ";
        if ("温度报警".equals(item.getAlarmType())){
            value += item.getValue();
        }else {
            value = "水位:  "+ item.getValue();
        }
        helper
                .setText(R.id.time, "时间:  "+ item.getCreateTime())
                .setText(R.id.station, "泵站:  "+ item.getStation())
                .setText(R.id.maxValue, "报警阀值:  "+ item.getValueMax())
                .setText(R.id.reason, "类别:  "+ item.getAlarmType())
                .setText(R.id.value, value);
    }
}
