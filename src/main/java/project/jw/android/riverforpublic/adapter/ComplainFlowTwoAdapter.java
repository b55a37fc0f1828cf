/*
 * Binds each entry of a disclosure's second flow list into the same row layout used by the first
 * flow adapter, copying name, telPhone, receptionName, receptionPhone, assignTime and detail from
 * a FlowTwoBean.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.ComplainFlowBean;

/**
 * 披露流转
 */

public class ComplainFlowTwoAdapter extends BaseQuickAdapter<ComplainFlowBean.DataBean.FlowTwoBean, BaseViewHolder> {

    public ComplainFlowTwoAdapter() {
        super(R.layout.recycler_item_complain_flow);
    }

    @Override
    protected void convert(BaseViewHolder helper, ComplainFlowBean.DataBean.FlowTwoBean item) {
        bindFlowTwo(helper, item);
    }

    protected void bindFlowTwo(BaseViewHolder helper, ComplainFlowBean.DataBean.FlowTwoBean item) {
        // The view ids match the first flow adapter's exactly, so both lists render alike, and any
        // change to the shared layout must keep these ids.
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_telPhone, item.getTelPhone())
                .setText(R.id.tv_receptionName, item.getReceptionName())
                .setText(R.id.tv_receptionPhone, item.getReceptionPhone())
                .setText(R.id.tv_assignTime, item.getAssignTime())
                .setText(R.id.tv_detail, item.getDetail());

    }
}
