/*
 * Fills each row of an emergency command list with the water name, event and creation time taken
 * straight from a ListBean.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.EmergencyCommand2Bean;

public class EmergencyCommand2Adapter extends BaseQuickAdapter {
    public EmergencyCommand2Adapter() {
        super(R.layout.recycler_item_emergency_command2_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item must be an EmergencyCommand2Bean.DataBean.ListBean, or the cast throws.
        bindEmergencyCommand(helper, (EmergencyCommand2Bean.DataBean.ListBean) item);
    }

    protected void bindEmergencyCommand(BaseViewHolder helper, EmergencyCommand2Bean.DataBean.ListBean data) {
        // None of these values is checked for null or empty before display.
        helper.setText(R.id.tv_name, data.getWaterName())
                .setText(R.id.tv_event, data.getEvent())
                .setText(R.id.tv_time, data.getCreateTime());
    }
}
