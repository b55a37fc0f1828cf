/*
 * Lists the operation history of a work order. Each row shows a running number, the operation
 * (with a fixed default label), the operator, the content and the time.
 */
package project.jw.android.riverforpublic.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.NWWorkorderRecordBean;

/**
 * 功能描述：工单操作记录
 */
public class NWWorkorderRecordAdapter extends BaseQuickAdapter<NWWorkorderRecordBean.RowsBean, BaseViewHolder> {
    /**
     * Uses the work-order record row layout and starts with no data.
     */
    public NWWorkorderRecordAdapter() {
        super(R.layout.list_nw_workorder_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, NWWorkorderRecordBean.RowsBean item) {
        bindWorkorderRecord(helper,item);
    }

    /**
     * 设置工单操作记录数据
     */
    protected void bindWorkorderRecord(BaseViewHolder helper,NWWorkorderRecordBean.RowsBean item){
        TextView tvOperation = (TextView) helper.getView(R.id.list_nw_workorder_operation);
        // A null or empty remark falls back to the fixed label 创建. Every row therefore shows some
        // operation name, and a recycled row never keeps the previous text.
        if(!TextUtils.isEmpty(item.getOperatingRecordRemark())){
            tvOperation.setText(item.getOperatingRecordRemark());//操作（如：创建）
        }else {
            tvOperation.setText("创建");
        }
        // The number comes from the row's layout position, not from the item, and is zero-based,
        // so the first row shows "1" and the tenth shows "10". Because it is computed at bind
        // time, it follows the order the rows are displayed in.
        helper.setText(R.id.list_nw_workorder_num,(helper.getLayoutPosition()+1)+"")//序号
              .setText(R.id.list_nw_workorder_operationUser,item.getOperationUser())//操作人员
              .setText(R.id.list_nw_workorder_operationContent,item.getOperationContent())//操作内容
              .setText(R.id.list_nw_workorder_operationTime,item.getOperationTime());//操作时间
    }
}
