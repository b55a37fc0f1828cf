/*
 * Binds patrol statement rows with each institution's name, patrol count and water-proportion
 * percentage, on alternating row backgrounds. A missing count or ratio shows "--".
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.RiverPatrolStatementTourRiverRateBean;

public class RiverPatrolStatementTourRiverRateAdapter extends BaseQuickAdapter<RiverPatrolStatementTourRiverRateBean.DataBean, BaseViewHolder> {

    public RiverPatrolStatementTourRiverRateAdapter() {
        super(R.layout.recycler_item_river_patrol_statement_tour_river_rate);
    }

    @Override
    protected void convert(BaseViewHolder helper, RiverPatrolStatementTourRiverRateBean.DataBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, RiverPatrolStatementTourRiverRateBean.DataBean bean) {
        LinearLayout layout = holder.getView(R.id.ll_background);
        // Even adapter positions get the grey tint and odd positions white, so rows 0, 2 and 4 are
        // tinted. Both branches set a colour because views are recycled.
        if (holder.getAdapterPosition() % 2 == 0) {
            layout.setBackgroundColor(Color.parseColor("#F7F7F7"));
        } else {
            layout.setBackgroundColor(Color.WHITE);
        }

        // The ratio gets "%" appended, so "45" shows "45%". The institution name is set as it is.
        holder.setText(R.id.tv_name, bean.getInstName())
                .setText(R.id.tv_inspect_count, TextUtils.isEmpty(bean.getTotalCount()) ? "--" : bean.getTotalCount())
                .setText(R.id.tv_inspect_ratio, TextUtils.isEmpty(bean.getWaterProportion()) ? "--" : bean.getWaterProportion() + "%");
    }
}
