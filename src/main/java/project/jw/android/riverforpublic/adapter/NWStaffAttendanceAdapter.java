/*
 * Shows a person's own attendance records. For each item it writes the terminal, arrival time,
 * leave time and duration into one row layout.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.StaffAttendanceBean;

/**
 * 功能描述：个人考勤记录列表
 */
public class NWStaffAttendanceAdapter extends BaseQuickAdapter<StaffAttendanceBean.RowsBean,BaseViewHolder>{

    /**
     * Gives the base adapter the row layout. It starts with no items.
     */
    public NWStaffAttendanceAdapter(){
        super(R.layout.recycler_item_staff_attendance);
    }

    @Override
    protected void convert(BaseViewHolder helper, StaffAttendanceBean.RowsBean item) {
        bindStaffAttendance(helper,item);
    }

    /**
     * 设置个人考勤记录数据
     */
    protected void bindStaffAttendance(BaseViewHolder helper,StaffAttendanceBean.RowsBean item){
        // The chained setText calls each return the same holder. All four fields are rewritten on
        // every bind, so a recycled row never shows another item's values.
        helper.setText(R.id.tv_terminalInformation,item.getTerminalInformation()) //终端信息
                .setText(R.id.tv_arriveTime,item.getArriveTime())//到岗时间
                .setText(R.id.tv_leaveTime,item.getLeaveTime())//离岗时间
                .setText(R.id.tv_lengthTime,item.getLengthTime());//时长
    }

}
