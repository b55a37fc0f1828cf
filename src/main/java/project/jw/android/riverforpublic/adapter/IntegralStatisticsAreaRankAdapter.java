/*
 * Binds area ranking rows with institution name and total score, both passed through without an
 * empty check. The row's layout position picks the marker: the first three rows show a medal image
 * and their own score colour, later rows a numbered label in teal. The rank comes only from row
 * order, so the data must already be in ranking order.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.IntegralStatisticsProblemRankBean;

/**
 * @Describe: 区域处理问题数量排名
 */
public class IntegralStatisticsAreaRankAdapter extends BaseQuickAdapter<IntegralStatisticsProblemRankBean.DataBean, BaseViewHolder> {

    public IntegralStatisticsAreaRankAdapter() {
        super(R.layout.recycler_item_integral_statistics_area_rank);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralStatisticsProblemRankBean.DataBean item) {

        fillAreaRankItem(helper, item);
    }

    protected void fillAreaRankItem(BaseViewHolder holder, IntegralStatisticsProblemRankBean.DataBean bean) {

        holder.setText(R.id.tv_institutionName, bean.getInstitutionName())
                .setText(R.id.tv_points, bean.getTotalScore());

        ImageView img_No = (ImageView) holder.getView(R.id.img_No);
        TextView tv_No = (TextView) holder.getView(R.id.tv_No);
        // tv_points is the same view that just received the score, so the colours below tint that
        // number.
        TextView tv_points = (TextView) holder.getView(R.id.tv_points);

        // getLayoutPosition is 0-based across all items of the RecyclerView.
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
                img_No.setVisibility(View.GONE);
                tv_No.setVisibility(View.VISIBLE);
                // Java evaluates + left to right, so getLayoutPosition() + 1 is added as ints
                // before the string join. Position 3 gives 4 + "." = "4.".
                tv_No.setText(holder.getLayoutPosition() + 1 + ".");
                tv_points.setTextColor(Color.parseColor("#00C7CE"));
                break;
        }

    }
}
