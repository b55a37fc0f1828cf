/*
 * Shows each station's name in a recycler_item_emergency_command row. BaseQuickAdapter calls
 * convert once for each bound item, and no clicks are registered here.
 */
package project.jw.android.riverforpublic.adapter.masterAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.StationBean;

public class EmergencyCommandAdapter extends BaseQuickAdapter<StationBean.RowsBean, BaseViewHolder> {

    public EmergencyCommandAdapter() {
        super(R.layout.recycler_item_emergency_command);
    }

    @Override
    protected void convert(BaseViewHolder holder, StationBean.RowsBean bean) {
        holder.setText(R.id.recycler_item_emergency_command_name, bean.getName());
    }
}
