/*
 * Renders the patrol-rate table for subordinate reaches. Each row shows the head's name, the water
 * body, this month's rate with a percent sign, and a change indicator. Rows alternate grey and
 * white by adapter position. The change cell picks its colour, arrow icon and text from the sign
 * of the bean's last-month proportion.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.PatrolRateStatisticsBean;

public class SubInspectSituationAdapter extends BaseQuickAdapter<PatrolRateStatisticsBean.DataBean.BelowReachReportListBean
        , BaseViewHolder> {

    public SubInspectSituationAdapter() {
        super(R.layout.recycler_item_sub_inspect_situation_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, PatrolRateStatisticsBean.DataBean.BelowReachReportListBean item) {
        bindInspectSituationItem(helper, item);
    }

    protected void bindInspectSituationItem(BaseViewHolder helper, PatrolRateStatisticsBean.DataBean.BelowReachReportListBean item) {
        LinearLayout backgroundLayout = helper.getView(R.id.ll_background);
        // Positions 0, 2 and 4 get light grey #F7F7F7 and positions 1, 3 and 5 get white. The
        // colour is recomputed on every bind, so a recycled row takes the colour of its new slot.
        int position = helper.getAdapterPosition();
        int remainder = position % 2;
        if (remainder == 0) {
            backgroundLayout.setBackgroundColor(Color.parseColor("#F7F7F7"));
        } else {
            backgroundLayout.setBackgroundColor(Color.WHITE);
        }

        helper.setText(R.id.tv_headName, item.getHeadName())
                .setText(R.id.tv_waterName, item.getWaterName())
                .setText(R.id.tv_patrol_rate, item.getThisMonthProportion() + "%");

        TextView tvChange = helper.getView(R.id.tv_patrol_rate_change);
        ImageView imgChange = helper.getView(R.id.iv_patrol_rate_change);

        // The sign picks the style and the magnitude is shown without its sign. For example, 2.5
        // shows "2.5%" with the rise icon, -1.2 shows "1.2%" with the decline icon, and exactly 0
        // shows a dash.
        double value = item.getLastMonthProportion();
        if (value > 0) {
            // 变化率为正，表示上升
            tvChange.setTextColor(mContext.getResources().getColor(R.color.report_rise_color));
            imgChange.setBackgroundResource(R.mipmap.icon_rise);
            tvChange.setText(value + "%");
        } else if (value < 0) {
            // 变化率为负，表示下降
            double abs = Math.abs(value);
            tvChange.setTextColor(mContext.getResources().getColor(R.color.report_decline_color));
            imgChange.setBackgroundResource(R.mipmap.icon_decline);
            tvChange.setText(abs + "%");
        } else {
            // 变化率为0，表示无变化
            tvChange.setTextColor(mContext.getResources().getColor(R.color.report_unchange_color));
            // Colour 0 is fully transparent, which clears any arrow left on a recycled view.
            imgChange.setBackgroundColor(0);
            tvChange.setText("\t--");
        }
    }
}
