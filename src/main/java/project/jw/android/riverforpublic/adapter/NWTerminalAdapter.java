/*
 * Builds terminal alarm rows: the alarm status, terminal code, alarm time, town and alarm count.
 * It stores the parent's Context when a view holder is created and then defers to the base adapter
 * for inflation.
 */
package project.jw.android.riverforpublic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.NWTerminalBean;

/**
 * 功能描述：终端列表适配器
 */
public class NWTerminalAdapter extends BaseQuickAdapter<NWTerminalBean.RowsBean, BaseViewHolder> {

    /**
     * Set in onCreateViewHolder, so it is null until the first row holder is created.
     */
    private Context context;
    public NWTerminalAdapter(){
        super(R.layout.list_nw_terminal);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Taken from the RecyclerView that asks for the holder, before the base class inflates the
        // row layout.
        context = parent.getContext();
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, NWTerminalBean.RowsBean item) {
        bindTerminalAlarm(helper,item);
    }

    /**
     * 设置终端列表数据
     */
    protected void bindTerminalAlarm(BaseViewHolder helper,NWTerminalBean.RowsBean item){
        // The status is set directly on the TextView, not through the holder's setText, so the
        // empty case below can be handled in its own branch.
        TextView tvAlarmStatus = (TextView) helper.getView(R.id.list_nw_terminal_alarmStatus);
        // An empty alarm status clears the text view, so a recycled row does not keep its
        // earlier status.
        if(!TextUtils.isEmpty(item.getAlarmStatus())){
            tvAlarmStatus.setText(item.getAlarmStatus()+"");//设置报警状态
        }else{
            tvAlarmStatus.setText("");
        }
        // Each value is written on every bind, so a recycled row shows the current item's values.
        helper .setText(R.id.list_nw_terminal_code,item.getCode())//终端编号
                .setText(R.id.list_nw_terminal_alarmTime,item.getAlarmTime())//报警时间
                .setText(R.id.list_nw_terminal_town,item.getTown())//所在城镇
                .setText(R.id.list_nw_terminal_alarmCounts,item.getAlarmCounts()+"");//报警次数
    }

}
