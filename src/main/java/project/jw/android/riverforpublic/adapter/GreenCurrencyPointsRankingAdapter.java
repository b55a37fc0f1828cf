/*
 * Shows monthly green-point ranking rows. Each row gets a rank label, the water name and a
 * rank-change indicator. The indicator's icon, colour and text are chosen from a rise code, with
 * everything other than rise or decline shown as unchanged.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.GreenCurrencyPointsRankingBean;

public class GreenCurrencyPointsRankingAdapter extends BaseQuickAdapter<GreenCurrencyPointsRankingBean.DataBean.RowsBean, BaseViewHolder> {

    public GreenCurrencyPointsRankingAdapter() {
        super(R.layout.recycler_item_green_currency_points_ranking);
    }

    @Override
    protected void convert(BaseViewHolder helper, GreenCurrencyPointsRankingBean.DataBean.RowsBean item) {
        bindRanking(helper, item);
    }

    protected void bindRanking(BaseViewHolder helper, final GreenCurrencyPointsRankingBean.DataBean.RowsBean ranking) {
        String currentMonthRanking = ranking.getCurrentMonthRanking();
        // Empty, "--" and "0" all mean no rank and are shown as "--". Any other value is put into
        // the ranking template, so "3" becomes 第3名.
        if (TextUtils.isEmpty(currentMonthRanking)
                || "--".equals(currentMonthRanking)
                || "0".equals(currentMonthRanking)) {
            helper.setText(R.id.tv_rank, "--");
        } else {
            helper.setText(R.id.tv_rank, String.format("第%s名", currentMonthRanking));
        }
        helper.setText(R.id.tv_name, ranking.getWaterName());

        ImageView ivRankChange = (ImageView) helper.getView(R.id.iv_rank_change);
        TextView tvRankChange = (TextView) helper.getView(R.id.tv_rank_change);
        String riseRanking = ranking.getRiseRanking();
        // The rise code is read as text: "1" shows the rise icon and colour, "2" the decline ones,
        // with the change count plus the 名 suffix. A switch on a null String throws
        // NullPointerException, so getRise must not return null.
        switch (ranking.getRise()) {
            case "1":
                ivRankChange.setBackgroundResource(R.mipmap.icon_rise);
                tvRankChange.setTextColor(mContext.getResources().getColor(R.color.report_rise_color));
                tvRankChange.setText(riseRanking + "名");
                break;
            case "2":
                ivRankChange.setBackgroundResource(R.mipmap.icon_decline);
                tvRankChange.setTextColor(mContext.getResources().getColor(R.color.report_decline_color));
                tvRankChange.setText(riseRanking + "名");
                break;
            default:
                // A transparent background clears any rise or decline icon left on a recycled row,
                // so an unchanged row shows no arrow at all.
                ivRankChange.setBackgroundColor(Color.TRANSPARENT);
                tvRankChange.setTextColor(mContext.getResources().getColor(R.color.report_unchange_color));
                tvRankChange.setText("--");
                break;
        }
    }
}
