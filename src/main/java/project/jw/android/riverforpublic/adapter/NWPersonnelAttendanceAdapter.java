/*
 * Shows one attendance record per row by copying five values from each item into the row's text
 * views: count, worker, terminal, arrival time and duration.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.NWPersonnelAttendanceBean;

/**
 * 功能描述：出勤记录
 */
public class NWPersonnelAttendanceAdapter extends BaseQuickAdapter<NWPersonnelAttendanceBean.RowsBean,BaseViewHolder>{
    /**
     * Passes the row layout to the base adapter, which inflates it for each row. No data is given
     * here, so the list starts empty until data is set later.
     */
    public NWPersonnelAttendanceAdapter() {
        super(R.layout.recycler_item_person_attendance);
    }

    @Override
    protected void convert(BaseViewHolder helper, NWPersonnelAttendanceBean.RowsBean item) {
        // Called by the base adapter each time a row is bound or rebound, so every field is
        // written again for the current item.
        bindAttendanceRecord(helper,item);
    }

    /**
     * 设置出勤记录数据
     */
    protected void bindAttendanceRecord(BaseViewHolder helper,NWPersonnelAttendanceBean.RowsBean item){
        helper .setText(R.id.tv_times,item.getAttendanceCount())//出勤次数
                .setText(R.id.tv_outWorker,item.getEmployeeName())//外出人员
                .setText(R.id.tv_terminalInformation,item.getTerminalName())//终端信息设备
                .setText(R.id.tv_arriveTime,item.getArriveTime())//到岗时间
                .setText(R.id.tv_lengthTime,item.getLengthTime());//出勤时长
    }

}
