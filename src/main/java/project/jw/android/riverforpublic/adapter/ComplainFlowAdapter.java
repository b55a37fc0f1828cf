/*
 * Binds each step of a disclosure's flow history into a row, copying name, telPhone,
 * receptionName, receptionPhone, assignTime and detail straight from the flow bean into matching
 * text views.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.ComplainFlowBean;

/**
 * 披露流转
 */

public class ComplainFlowAdapter extends BaseQuickAdapter<ComplainFlowBean.DataBean.FlowBean, BaseViewHolder> {
    String flowTag;

    public void setFlowTag(String flowTag) {
        this.flowTag = flowTag;
    }

    public ComplainFlowAdapter() {
        super(R.layout.recycler_item_complain_flow);
    }

    @Override
    protected void convert(BaseViewHolder helper, ComplainFlowBean.DataBean.FlowBean item) {
        bindFlow(helper, item);
    }

    protected void bindFlow(BaseViewHolder helper, ComplainFlowBean.DataBean.FlowBean item) {
        // Every field is set on each bind, so a recycled row never shows values left over from a
        // previous step.
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_telPhone, item.getTelPhone())
                .setText(R.id.tv_receptionName, item.getReceptionName())
                .setText(R.id.tv_receptionPhone, item.getReceptionPhone())
                .setText(R.id.tv_assignTime, item.getAssignTime())
                .setText(R.id.tv_detail, item.getDetail());

    }
}
