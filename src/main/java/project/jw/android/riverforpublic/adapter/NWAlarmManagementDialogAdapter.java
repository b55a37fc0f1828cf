/*
 * Binds a compact alarm row for a dialog list from the same row bean as the main alarm list,
 * showing only the terminal name, first time and title. convert passes each item to
 * fillAlarmDialogItem.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.NWAlarmManagementListBean;

public class NWAlarmManagementDialogAdapter extends BaseQuickAdapter<NWAlarmManagementListBean.RowsBean,BaseViewHolder> {

    public NWAlarmManagementDialogAdapter() {
        super(R.layout.recycler_item_alarm_management_dialog);
    }

    @Override
    protected void convert(BaseViewHolder helper, NWAlarmManagementListBean.RowsBean item) {
        fillAlarmDialogItem(helper,item);
    }

    protected void fillAlarmDialogItem(BaseViewHolder helper,NWAlarmManagementListBean.RowsBean item){
        // Unlike the full alarm list, this row binds no state, fault class or count, so the layout
        // needs only these three views.
        helper.setText(R.id.tv_terminalInformationName,item.getTerminalInformationName())
                .setText(R.id.tv_warnTime,item.getFirstTime())
                .setText(R.id.tv_alarmTitle,item.getAlarmTitle());
    }
}
