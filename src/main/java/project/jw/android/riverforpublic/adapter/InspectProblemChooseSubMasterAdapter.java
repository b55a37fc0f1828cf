/*
 * Binds the responsible-person picker list. Each row shows a name in blue when its adapter
 * position is in the caller's set of selected positions, and in dark grey otherwise. The set can
 * be swapped with setSelectedPositions. Rows change colour only when they are next bound.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Set;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.ChooseSubMasterBean;

/**
 * 线下问题上报-选择责任人
 */

public class InspectProblemChooseSubMasterAdapter extends BaseQuickAdapter<ChooseSubMasterBean.DataBean, BaseViewHolder> {

    /**
     * This set is held by reference and not copied, so additions the caller makes to the same set
     * take effect on the next bind.
     */
    private Set<Integer> selectedPositions;

    public InspectProblemChooseSubMasterAdapter(Set<Integer> selectedPositions) {
        super(R.layout.recycler_item_inspect_problem_choose_submaster);
        this.selectedPositions = selectedPositions;
    }

    public void setSelectedPositions(Set<Integer> selectedPositions) {
        this.selectedPositions = selectedPositions;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChooseSubMasterBean.DataBean item) {
        fillSubMasterItem(helper,item);
    }

    protected void fillSubMasterItem(BaseViewHolder helper,ChooseSubMasterBean.DataBean item){
        TextView tvName = helper.getView(R.id.tvName);
        tvName.setText(item.getName());
        // A null set means that no row is selected.
        if(null != selectedPositions && selectedPositions.contains(helper.getAdapterPosition())){
            tvName.setTextColor(Color.parseColor("#019AFF"));
        }else {
            tvName.setTextColor(Color.parseColor("#2E2C2C"));
        }
    }
}
