/*
 * Binds device command rows for two kinds of device, choosing the layout from each bean's item
 * type: 0 for pumps, 1 for gates. A pump row shows voltage, water rate, current, fault, control
 * mode, intake/drain direction and one run indicator. A gate row shows voltage, current, fault,
 * control mode and open/close indicators whose button texts change with the run state. The
 * run-state area and both gate buttons are registered as child clicks for the adapter's
 * OnItemChildClickListener.
 */
package project.jw.android.riverforpublic.adapter.masterAdapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.DeviceCommandBean;
import project.jw.android.riverforpublic.util.AppUtils;

public class DeviceCommandAdapter extends BaseMultiItemQuickAdapter<DeviceCommandBean, BaseViewHolder> {

    /**
     * BaseMultiItemQuickAdapter picks each item's layout from the bean's getItemType(). Only types
     * 0 and 1 are registered here.
     */
    public DeviceCommandAdapter(List<DeviceCommandBean> data) {
        super(data);
        addItemType(0, R.layout.recycler_item_device_command);
        addItemType(1, R.layout.recycler_item_device_command_gate);
    }

    @Override
    protected void convert(BaseViewHolder holder, DeviceCommandBean bean) {
        // getItemViewType() returns the type that chose the layout, so each bind method touches
        // only view ids that exist in its own layout.
        switch (holder.getItemViewType()) {
            case 0:
                bindPumpItem(holder, bean);
                break;
            case 1:
                bindGateItem(holder, bean);
                break;
        }
    }

    private void bindPumpItem(BaseViewHolder holder, DeviceCommandBean bean) {
        // Pump voltage and current go straight to Double.parseDouble, so here they have to be
        // numeric strings. The water rate is passed to AppUtils.formatDecimal2 as the bean returns
        // it.
        holder.setText(R.id.tv_device_command_deviceName, bean.getDeviceName())
                .setText(R.id.tv_device_command_pumpVoltage, AppUtils.formatDecimal2(Double.parseDouble(bean.getPumpVoltage())))
                .setText(R.id.tv_device_command_actualWaterRate, AppUtils.formatDecimal2(bean.getActualWaterRate()))
                .setText(R.id.tv_device_command_pumpCurrent, AppUtils.formatDecimal2(Double.parseDouble(bean.getPumpCurrent())))
                .addOnClickListener(R.id.rl_device_command_runState);
        // Any deviceFault other than "0", including null, shows "是" (faulty). isRemote follows the
        // same rule: only "0" shows manual control.
        if ("0".equals(bean.getDeviceFault())) {
            holder.setText(R.id.tv_device_command_pumpFail, "否");
        } else {
            holder.setText(R.id.tv_device_command_pumpFail, "是");
        }
        if ("0".equals(bean.getIsRemote())) {
            holder.setText(R.id.tv_device_command_isPumpRemote, "手动控制");

        } else {
            holder.setText(R.id.tv_device_command_isPumpRemote, "远程控制");
        }
        // Only "1" shows intake; every other value, null included, shows drain.
        if("1".equals(bean.getPumpDrainType())){
            //引水
            holder.setText(R.id.tv_device_command_runState,"引水");
        }else {
            //排水
            holder.setText(R.id.tv_device_command_runState,"排水");
        }
        View indicator = holder.getView(R.id.indicator_pump_runState);
        String deviceRun = bean.getDeviceRun();
        // Selecting the indicator switches its look. A value other than "0" or "1" leaves the
        // selected state as it was.
        if ("0".equals(deviceRun)) {
            indicator.setSelected(false);
        } else if ("1".equals(deviceRun)) {
            indicator.setSelected(true);
        }
    }

    private void bindGateItem(BaseViewHolder holder, DeviceCommandBean bean) {
        //泵电压才是闸门的电压
        String pumpVoltage = bean.getPumpVoltage();
        // An empty value shows "无" (none) rather than being parsed. Only a non-empty value is
        // formatted to two places by formatDecimal2.
        if (!TextUtils.isEmpty(pumpVoltage)) {
            holder.setText(R.id.tv_device_command_gateVoltage, AppUtils.formatDecimal2(Double.parseDouble(pumpVoltage)));
        } else {
            holder.setText(R.id.tv_device_command_gateVoltage, "无");
        }
        //泵电流才是闸门的电流
        String pumpCurrent = bean.getPumpCurrent();
        if (!TextUtils.isEmpty(pumpCurrent)) {
            holder.setText(R.id.tv_device_command_gateCurrent, AppUtils.formatDecimal2(Double.parseDouble(pumpCurrent)));
        } else {
            holder.setText(R.id.tv_device_command_gateCurrent, "无");
        }
        holder.setText(R.id.tv_device_command_gate_deviceName, bean.getDeviceName())
                .addOnClickListener(R.id.rl_device_command_open_gate)
                .addOnClickListener(R.id.rl_device_command_close_gate);
        if ("0".equals(bean.getDeviceFault())) {
            holder.setText(R.id.tv_device_command_gateFail, "否");
        } else {
            holder.setText(R.id.tv_device_command_gateFail, "是");
        }
        if ("0".equals(bean.getIsRemote())) {
            holder.setText(R.id.tv_device_command_isGateRemote, "手动控制");

        } else {
            holder.setText(R.id.tv_device_command_isGateRemote, "远程控制");
        }
        View openIndicator = holder.getView(R.id.indicator_open_gate_runState);
        View closeIndicator = holder.getView(R.id.indicator_close_gate_runState);
        TextView tvOpenGateRun = holder.getView(R.id.tv_device_command_openGate);
        TextView tvCloseGateRun = holder.getView(R.id.tv_device_command_closeGate);

        // "0" leaves both indicators unselected, with the buttons reading 开闸/关闸. "1" selects the
        // open indicator and changes the open button to 停闸 (stop). "2" does the same on the close
        // side. Any other value leaves the views unchanged.
        String deviceRun = bean.getDeviceRun();//0:默认(可以开闸也可以关闭) 1:开启 2:关闭
        if ("0".equals(deviceRun)) {
            openIndicator.setSelected(false);
            closeIndicator.setSelected(false);
            tvOpenGateRun.setText("开闸");
            tvCloseGateRun.setText("关闸");
        } else if ("1".equals(deviceRun)) {
            openIndicator.setSelected(true);
            closeIndicator.setSelected(false);
            tvOpenGateRun.setText("停闸");
            tvCloseGateRun.setText("关闸");
        } else if ("2".equals(deviceRun)) {
            openIndicator.setSelected(false);
            closeIndicator.setSelected(true);
            tvOpenGateRun.setText("开闸");
            tvCloseGateRun.setText("停闸");
        }

    }


}
