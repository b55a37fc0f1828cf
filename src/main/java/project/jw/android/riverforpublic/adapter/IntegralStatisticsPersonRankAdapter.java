/*
 * Binds person ranking rows, putting employee name, institution and the bean's total score into
 * the row; the score goes into the tv_pointsBalance view. The layout position then picks the
 * marker: the first three rows get a medal image and their own score colour, and later rows get a
 * numbered label in teal. The rank comes only from the data's order.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.IntegralStatisticsPersonRankBean;

public class IntegralStatisticsPersonRankAdapter extends BaseQuickAdapter<IntegralStatisticsPersonRankBean.DataBean.RowsBean, BaseViewHolder> {

    public IntegralStatisticsPersonRankAdapter() {
        super(R.layout.recycler_item_integral_statistics_person_rank);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralStatisticsPersonRankBean.DataBean.RowsBean item) {

        fillPersonRankItem(helper, item);
    }

    protected void fillPersonRankItem(BaseViewHolder holder, IntegralStatisticsPersonRankBean.DataBean.RowsBean bean) {

        holder.setText(R.id.tv_employeeName, bean.getEmployeeName())
                .setText(R.id.tv_institutionName, bean.getInstitutionName())
                .setText(R.id.tv_pointsBalance, bean.getTotalScore());

        ImageView img_No = (ImageView) holder.getView(R.id.img_No);
        TextView tv_No = (TextView) holder.getView(R.id.tv_No);
        // This is the same view that just received the total score, so the colours below tint the
        // score.
        TextView tv_points = (TextView) holder.getView(R.id.tv_pointsBalance);

        // getLayoutPosition is 0-based over all RecyclerView items.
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
            default:
                // Both visibilities are reset here because a recycled holder may last have shown a
                // medal row.
                img_No.setVisibility(View.GONE);
                tv_No.setVisibility(View.VISIBLE);
                // The int sum comes first, then the string join: position 4 gives 5 + "." = "5.".
                tv_No.setText(holder.getLayoutPosition() + 1 + ".");
                tv_points.setTextColor(Color.parseColor("#00C7CE"));
                break;
        }

    }

}
