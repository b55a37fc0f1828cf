/*
 * Shows institution ranking rows on alternating background colours. Each row gets the institution
 * name, its current rank, its average score and a rank-change indicator. The indicator's icon and
 * colour are chosen by the rise code in the same way as the other ranking adapters, but with no
 * icon and "--" text when the rank is unchanged.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.GreenCurrencyPointsRankingRiverOfficeHangZhouBean;

public class GreenCurrencyPointsRankingRiverOfficeHZAdapter extends BaseQuickAdapter<GreenCurrencyPointsRankingRiverOfficeHangZhouBean.DataBean.RowsBean, BaseViewHolder> {

    public GreenCurrencyPointsRankingRiverOfficeHZAdapter() {
        super(R.layout.recycler_item_green_currency_points_ranking_river_office_hz);
    }

    @Override
    protected void convert(BaseViewHolder helper, GreenCurrencyPointsRankingRiverOfficeHangZhouBean.DataBean.RowsBean item) {
        bindRiverOfficeHzRanking(helper, item);
    }

    protected void bindRiverOfficeHzRanking(BaseViewHolder helper, final GreenCurrencyPointsRankingRiverOfficeHangZhouBean.DataBean.RowsBean ranking) {
        LinearLayout llBackground = (LinearLayout) helper.getView(R.id.ll_background);
        // Striping is based on adapter position, so positions 0, 2, 4… get the light grey colour
        // and odd ones get white. Both branches are needed because recycled rows keep their last
        // background.
        if (helper.getAdapterPosition() % 2 == 0) {
            llBackground.setBackgroundColor(Color.parseColor("#F7F7F7"));
        } else {
            llBackground.setBackgroundColor(Color.WHITE);
        }
        helper.setText(R.id.tv_institution, ranking.getInstitutionName());
        // The rank is inserted unchecked, so "2" shows 第2名; the average is shown exactly as the
        // server string gives it.
        helper.setText(R.id.tv_ranking, "第" + ranking.getThisRanking() + "名");
        helper.setText(R.id.tv_average, ranking.getThisAverage());
        ImageView ivRankChange = (ImageView) helper.getView(R.id.iv_rank_change);
        TextView tvRankChange = (TextView) helper.getView(R.id.tv_rank_change);
        String riseRanking = ranking.getRiseRanking();
        // getRise must be non-null, since a switch on a null String throws. "1" means rise and "2"
        // means decline, each showing the change count with the 名 suffix.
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
            // "3" and unknown codes both clear the icon with a transparent background and show
            // "--", replacing anything a recycled row still held.
            case "3":
                ivRankChange.setBackgroundColor(Color.TRANSPARENT);
                tvRankChange.setTextColor(Color.parseColor("#FF96979C"));
                tvRankChange.setText("--");
                break;
            default:
                ivRankChange.setBackgroundColor(Color.TRANSPARENT);
                tvRankChange.setTextColor(Color.parseColor("#FF96979C"));
                tvRankChange.setText("--");
                break;
        }
    }

}
