/*
 * Binds one terminal from the not-complete list with its name, town, operating unit and worker.
 * The location line is cleared to an empty string on every bind, so a recycled holder never keeps
 * text from an earlier row. The constructors and label prefixes match the completed-list adapter,
 * but this row has no state button or times.
 */
package project.jw.android.riverforpublic.adapter;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.NWIntelligentInspectionBean;

/**
 * 未完成 的 智能巡检记录列表 adapter
 */
public class NWIntelligentInspectionListNotCompleteAdapter extends BaseQuickAdapter<NWIntelligentInspectionBean.TerminalArrayBean, BaseViewHolder> {

    /**
     * The optional list seeds initial data. The no-argument form leaves the data to be supplied
     * later.
     */
    public NWIntelligentInspectionListNotCompleteAdapter(@Nullable List<NWIntelligentInspectionBean.TerminalArrayBean> data) {
        super(R.layout.recycler_item_intelligent_inspection_list_not_complete, data);
    }

    public NWIntelligentInspectionListNotCompleteAdapter() {
        super(R.layout.recycler_item_intelligent_inspection_list_not_complete);
    }

    @Override
    protected void convert(BaseViewHolder helper, NWIntelligentInspectionBean.TerminalArrayBean item) {
        bindNotCompleteInspection(helper,item);
    }

    /**
     * 属性绑定
     *
     * @param helper
     * @param item
     */
    protected void bindNotCompleteInspection(BaseViewHolder helper, NWIntelligentInspectionBean.TerminalArrayBean item) {
        helper.setText(R.id.tv_terminalName, item.getTerminalName())
                .setText(R.id.tv_town, item.getTown())
                .setText(R.id.tv_patrolUnit, "运维单位："+item.getPatrolUnit())
                .setText(R.id.tv_outWorker, "运维人员："+item.getOutWorker())
        ;
        TextView tvLocation = helper.getView(R.id.tv_location);
        tvLocation.setText("");
    }
}
