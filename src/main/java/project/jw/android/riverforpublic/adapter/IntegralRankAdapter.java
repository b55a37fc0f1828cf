/*
 * Binds ranking rows with institution name and total score, both written as "" when null or empty.
 * The row's adapter position then chooses the marker: positions 0–2 show a medal icon and a
 * distinct score colour, and later rows show a numbered label in dark text. Rank is only the row's
 * order in the adapter data.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.IntegralRankBean;

public class IntegralRankAdapter extends BaseQuickAdapter<IntegralRankBean.DataBean, BaseViewHolder> {

    public IntegralRankAdapter() {
        super(R.layout.recycler_item_integral_rank);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralRankBean.DataBean item) {

        fillRankItem(helper, item);
    }

    protected void fillRankItem(BaseViewHolder holder, IntegralRankBean.DataBean bean) {

        TextView tv_total_points = (TextView) holder.getView(R.id.tv_total_points);
        TextView tv_rank = (TextView) holder.getView(R.id.tv_rank);
        ImageView iv_rank = (ImageView) holder.getView(R.id.iv_rank);

        // The empty check maps null and "" to "", so a row lacking a value shows blank text.
        holder.setText(R.id.tv_institution, TextUtils.isEmpty(bean.getInstitutionName()) ? "" : bean.getInstitutionName());
        tv_total_points.setText(TextUtils.isEmpty(bean.getTotalScore()) ? "" : bean.getTotalScore());

        // This is the 0-based adapter position; only positions 0, 1 and 2 get icons.
        int position = holder.getAdapterPosition();

        if (position == 0) {

            tv_rank.setVisibility(View.GONE);
            iv_rank.setVisibility(View.VISIBLE);
            // The icon is set as the view background rather than as its image source.
            iv_rank.setBackgroundResource(R.mipmap.icon_rank_first);
            tv_total_points.setTextColor(Color.parseColor("#F20202"));
        } else if (position == 1) {

            tv_rank.setVisibility(View.GONE);
            iv_rank.setVisibility(View.VISIBLE);
            iv_rank.setBackgroundResource(R.mipmap.icon_rank_second);
            tv_total_points.setTextColor(Color.parseColor("#007EE9"));
        } else if (position == 2) {

            tv_rank.setVisibility(View.GONE);
            iv_rank.setVisibility(View.VISIBLE);
            iv_rank.setBackgroundResource(R.mipmap.icon_rank_third);
            tv_total_points.setTextColor(Color.parseColor("#1EA6FF"));
        } else {

            // Each branch sets both visibilities, since a recycled holder may move between an icon
            // row and a numbered row.
            iv_rank.setVisibility(View.GONE);
            tv_rank.setVisibility(View.VISIBLE);
            // Converts the 0-based position to a 1-based rank, so position 5 shows "6.".
            position = position + 1;
            tv_rank.setText(position + ".");
            tv_total_points.setTextColor(Color.parseColor("#141414"));
        }

    }
}
