/*
 * Binds pump operation log rows. Six labelled fields are always set. The operation result, run
 * time, water volume and power use are each shown only when non-empty. The run view is always
 * hidden.
 */
package project.jw.android.riverforpublic.adapter.masterAdapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.PumpOperateLogBean;

/**
 *  泵操作日志的适配器
 */
public class PumpOperateLogAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (PumpOperateLogBean.RowsBean) item);
    }

    public PumpOperateLogAdapter() {
        super(R.layout.recycler_pump_operate_log);
    }

    protected void bindItem(BaseViewHolder helper, PumpOperateLogBean.RowsBean item) {
        // These six fields are always set with a label prefix, even when a value is empty.
        helper
                .setText(R.id.operator, "操作人:  "+ item.getOperator())
                .setText(R.id.pumpName, "泵名称:  "+ item.getPumpName())
                .setText(R.id.pumpMode, "操作类型:  "+ item.getDrainageMode())
                .setText(R.id.type, "日志类型:  "+ item.getLogType())
                .setText(R.id.time, "发生时间:  "+ item.getHappenTime())
                .setText(R.id.remote, "控制类型:  "+ item.getRemote());
                // Each optional view gets its visibility set in both branches, so a recycled row
                // does not keep the previous item's shown or hidden state.
                TextView result = helper.getView(R.id.operateResult);
        if (TextUtils.isEmpty(item.getOperateResult())){
            result.setVisibility(View.GONE);
        }else {
            result.setVisibility(View.VISIBLE);
            result.setText("操作结果:  "+ item.getOperateResult());
        }
        // This view is hidden for every row, whatever the item holds.
        helper.getView(R.id.run).setVisibility(View.GONE);
        TextView tvRuntime = helper.getView(R.id.runTime);
        TextView tvWaterSum = helper.getView(R.id.water_sum);
        TextView tvPowerSum = helper.getView(R.id.power_sum);
        if (TextUtils.isEmpty(item.getTimeLong())){
            tvRuntime.setVisibility(View.GONE);
        }else {
            tvRuntime.setVisibility(View.VISIBLE);
            // Example: a time value of "120" shows "运行时长(秒):  120". The unit is only in the label,
            // and the value is shown as given.
            tvRuntime.setText("运行时长(秒):  "+ item.getTimeLong());
        }
        if (TextUtils.isEmpty(item.getWaterSum())){
            tvWaterSum.setVisibility(View.GONE);
        }else {
            tvWaterSum.setVisibility(View.VISIBLE);
            tvWaterSum.setText("排水量(吨):  "+ item.getWaterSum());
        }
        if (TextUtils.isEmpty(item.getPowerSum())){
            tvPowerSum.setVisibility(View.GONE);
        }else {
            tvPowerSum.setVisibility(View.VISIBLE);
            tvPowerSum.setText("耗电量(度):  "+ item.getPowerSum());
        }
    }
}
