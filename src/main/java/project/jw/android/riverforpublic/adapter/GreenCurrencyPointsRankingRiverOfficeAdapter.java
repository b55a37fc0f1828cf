/*
 * Shows green-point ranking rows for river offices. Each row gets a name, a rank label and a
 * rank-change indicator. A rise code picks the icon, a fixed text colour and the change text.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.GreenCurrencyPointsRankingRiverOfficeBean;

public class GreenCurrencyPointsRankingRiverOfficeAdapter extends BaseQuickAdapter<GreenCurrencyPointsRankingRiverOfficeBean.DataBean.RowsBean, BaseViewHolder> {

    public GreenCurrencyPointsRankingRiverOfficeAdapter() {
        super(R.layout.recycler_item_green_currency_points_ranking_river_office);
    }

    @Override
    protected void convert(BaseViewHolder helper, GreenCurrencyPointsRankingRiverOfficeBean.DataBean.RowsBean item) {
        bindRiverOfficeRanking(helper, item);
    }

    protected void bindRiverOfficeRanking(BaseViewHolder helper, final GreenCurrencyPointsRankingRiverOfficeBean.DataBean.RowsBean ranking) {
        helper.setText(R.id.tv_name, ranking.getRankingName());
        // The rank value is inserted unchecked, so "5" shows 第5名. Unlike the other ranking
        // adapter, empty or "0" ranks are not turned into "--".
        helper.setText(R.id.tv_rank, "第" + ranking.getCurrentMonthRanking() + "名");
        ImageView ivRankChange = (ImageView) helper.getView(R.id.iv_rank_change);
        TextView tvRankChange = (TextView) helper.getView(R.id.tv_rank_change);
        String riseRanking = ranking.getRiseRanking();
        // getRise must be non-null, because a switch on a null String throws. "1" means rise and
        // "2" means decline; both show the change count with the 名 suffix.
        switch (ranking.getRise()) {
            case "1":
                ivRankChange.setBackgroundResource(R.mipmap.icon_rise);
                tvRankChange.setTextColor(Color.parseColor("#FF1CC282"));
                tvRankChange.setText(riseRanking + "名");
                break;
            case "2":
                ivRankChange.setBackgroundResource(R.mipmap.icon_decline);
                tvRankChange.setTextColor(Color.parseColor("#FFFF8221"));
                tvRankChange.setText(riseRanking + "名");
                break;
            // Code "3" and any unknown code look the same: the unchanged icon with empty change
            // text, so no stale count from a recycled row stays visible.
            case "3":
                ivRankChange.setBackgroundResource(R.mipmap.icon_unchanged);
                tvRankChange.setTextColor(Color.parseColor("#FF96979C"));
                tvRankChange.setText("");
                break;
            default:
                ivRankChange.setBackgroundResource(R.mipmap.icon_unchanged);
                tvRankChange.setTextColor(Color.parseColor("#FF96979C"));
                tvRankChange.setText("");
                break;
        }
    }
}
