/*
 * Binds river-head ranking rows into list items, filling the rank number, name, unit and score
 * from each RiverRankBean row.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.RiverRankBean;

public class RiverRankAdapter extends BaseQuickAdapter<RiverRankBean.RowsBean, BaseViewHolder> {

    public RiverRankAdapter() {
        super(R.layout.activity_river_head_rank_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, RiverRankBean.RowsBean item) {
        bindRankItem(helper, item);
    }

    protected void bindRankItem(BaseViewHolder helper, RiverRankBean.RowsBean item) {
        // The rank is computed from the row's layout position, not read from the bean. Position 0
        // shows "1" and position 4 shows "5", so the list must already be in ranking order.
        helper.setText(R.id.tv_river_rank_number, "" + (helper.getLayoutPosition()+1))
                .setText(R.id.tv_river_rank_user, item.getRiverHeadName())
                .setText(R.id.tv_river_rank_unit, item.getForeignCompany())
                .setText(R.id.tv_river_rank_score, item.getScore());
    }
}
