/*
 * Fills agricultural alarm rows. The processing status label is hidden when an item has no status
 * and shown with the status otherwise. The alarm content, with a fixed suffix, the alarm time and
 * the terminal information are then set on every row.
 */
package project.jw.android.riverforpublic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.AgriculturalAlarmBean;

public class AgriculturalAlarmAdapter extends BaseQuickAdapter<AgriculturalAlarmBean.RowsBean, BaseViewHolder> {

    private Context context;

    public AgriculturalAlarmAdapter() {
        super(R.layout.list_nw_alarm);
    }

    @Override
    protected void convert(BaseViewHolder helper, AgriculturalAlarmBean.RowsBean item) {
        bindAlarmItem(helper, item);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return super.onCreateViewHolder(parent, viewType);
    }

    protected void bindAlarmItem(BaseViewHolder holder, AgriculturalAlarmBean.RowsBean item) {
        TextView listNwAlarmProcessStatus = holder.getView(R.id.list_nw_alarm_processStatus);
        // Visibility is set in both branches because holders are recycled. Without that, a label
        // hidden for one item would stay hidden when the holder is reused for an item that has a
        // status.
        if(TextUtils.isEmpty(item.getProcessStatus())){
            listNwAlarmProcessStatus.setVisibility(View.GONE);
        }else{
            listNwAlarmProcessStatus.setVisibility(View.VISIBLE);
            listNwAlarmProcessStatus.setText(""+item.getProcessStatus());
        }
        // The content is joined to the suffix by string concatenation, so a null content shows as
        // the text "null" followed by the suffix.
        holder.setText(R.id.list_nw_alarm_alarmContent, item.getAlarmContent() + "报警")
              .setText(R.id.list_nw_alarm_alarmTime, item.getAlarmTime())
              .setText(R.id.list_nw_alarm_terminalInformation, item.getTerminalInformation());
    }
}
