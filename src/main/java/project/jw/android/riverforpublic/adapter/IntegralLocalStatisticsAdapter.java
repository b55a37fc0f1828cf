/*
 * Binds institution statistics rows: institution name, total score, local score and percentage.
 * The row's layout position then picks the rank marker. The first three rows get a medal image and
 * their own colour for the local-score text, while later rows show a numbered label. The rank
 * shown is only the row's place in the adapter data, so the data order is the ranking.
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
import project.jw.android.riverforpublic.bean.IntegralLocalStatisticsBean;

/**
 * @Describe: 积分统计
 */
public class IntegralLocalStatisticsAdapter extends BaseQuickAdapter<IntegralLocalStatisticsBean.Data, BaseViewHolder> {

    public IntegralLocalStatisticsAdapter() {
        super(R.layout.recycler_item_integral_local_statistics);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralLocalStatisticsBean.Data item) {

        fillLocalStatisticsItem(helper, item);
    }

    protected void fillLocalStatisticsItem(BaseViewHolder holder, IntegralLocalStatisticsBean.Data bean) {

        // TextUtils.isEmpty is true for both null and "", so each missing field is written as ""
        // and the view is cleared.
        holder.setText(R.id.tv_institutionName, TextUtils.isEmpty(bean.getInstitutionName()) ? "" : bean.getInstitutionName())
                .setText(R.id.tv_totalPoints, TextUtils.isEmpty(bean.getTotalScore()) ? "" : bean.getTotalScore())
                .setText(R.id.tv_subPoints, TextUtils.isEmpty(bean.getLocalScore()) ? "" : bean.getLocalScore())
                .setText(R.id.tv_percent, TextUtils.isEmpty(bean.getPercentage()) ? "" : bean.getPercentage());

        ImageView img_No = (ImageView) holder.getView(R.id.img_No);
        TextView tv_No = (TextView) holder.getView(R.id.tv_No);
        // tv_subPoints is the view that just received the local score, so the rank colours below
        // apply to that number.
        TextView tv_points = (TextView) holder.getView(R.id.tv_subPoints);

        // getLayoutPosition counts every item of the RecyclerView from 0, headers included.
        int position = holder.getLayoutPosition();
        switch (position) {
            case 0:
                img_No.setVisibility(View.VISIBLE);
                tv_No.setVisibility(View.GONE);
                img_No.setImageResource(R.drawable.img_integral_statistics_list_first);
                tv_points.setTextColor(Color.parseColor("#F6AE01"));
                break;
            case 1:
                img_No.setVisibility(View.VISIBLE);
                tv_No.setVisibility(View.GONE);
                img_No.setImageResource(R.drawable.img_integral_statistics_list_second);
                tv_points.setTextColor(Color.parseColor("#009AFF"));
                break;
            case 2:
                img_No.setVisibility(View.VISIBLE);
                tv_No.setVisibility(View.GONE);
                img_No.setImageResource(R.drawable.img_integral_statistics_list_third);
                tv_points.setTextColor(Color.parseColor("#1EC494"));
                break;
            // Both visibilities are set in every branch because a recycled holder can move between
            // a top-three position and a later one. The label is the position plus one with a
            // period, so position 3 shows "4.".
            default:
                img_No.setVisibility(View.GONE);
                tv_No.setVisibility(View.VISIBLE);
                position = position + 1;
                tv_No.setText(position + ".");
                tv_points.setTextColor(Color.parseColor("#00C7CE"));
                break;
        }

    }
}
