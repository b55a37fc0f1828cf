/*
 * Fills each row of a ranking list with an institution's name, total score and problem score, and
 * marks the row's place in the ranking. BaseQuickAdapter inflates the row layout given to the
 * constructor and calls convert once per item, and convert hands the work to bindRankItem. The
 * rank shown comes from the row's layout position, not from any field of the item, so the data
 * must already be in rank order when it is set on the adapter.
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

public class IntegralStatisticsProblemRankAdapter extends BaseQuickAdapter<IntegralStatisticsProblemRankBean.DataBean, BaseViewHolder> {

    /**
     * The row layout given here must contain every view id that bindRankItem looks up.
     */
    public IntegralStatisticsProblemRankAdapter() {
        super(R.layout.recycler_item_integral_statistics_problem_rank);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, IntegralStatisticsProblemRankBean.DataBean dataBean) {
        bindRankItem(baseViewHolder, dataBean);
    }

    protected void bindRankItem(BaseViewHolder baseViewHolder, IntegralStatisticsProblemRankBean.DataBean dataBean) {
        // The getters' values go into the text views as they are, with no formatting.
        baseViewHolder.setText(R.id.tv_institutionName, dataBean.getInstitutionName())
                .setText(R.id.tv_points, dataBean.getTotalScore())
                .setText(R.id.tv_localPoints, dataBean.getProblemScore());

        ImageView imgNo = baseViewHolder.getView(R.id.img_No);
        TextView tvNo = baseViewHolder.getView(R.id.tv_No);
        TextView tvLocalPoints = baseViewHolder.getView(R.id.tv_localPoints);
        // Positions 0, 1 and 2 get their own rank image and score color. Each branch sets the
        // visibility of both rank views and the text color because holders are recycled, and a
        // holder would otherwise keep what an earlier row set.
        switch (baseViewHolder.getLayoutPosition()) {
            case 0:
                imgNo.setVisibility(View.VISIBLE);
                tvNo.setVisibility(View.GONE);

                imgNo.setImageResource(R.drawable.img_integral_statistics_list_first);
                tvLocalPoints.setTextColor(Color.parseColor("#F6AE01"));
                break;
            case 1:
                imgNo.setVisibility(View.VISIBLE);
                tvNo.setVisibility(View.GONE);

                imgNo.setImageResource(R.drawable.img_integral_statistics_list_second);
                tvLocalPoints.setTextColor(Color.parseColor("#009AFF"));
                break;
            case 2:
                imgNo.setVisibility(View.VISIBLE);
                tvNo.setVisibility(View.GONE);

                imgNo.setImageResource(R.drawable.img_integral_statistics_list_third);
                tvLocalPoints.setTextColor(Color.parseColor("#1EC494"));
                break;
            // Rows below the top three hide the image and show a text number. Position 3 becomes 3
            // + 1 = 4 and then "4.", because the integer sum is worked out before the string is
            // joined.
            default:
                imgNo.setVisibility(View.GONE);
                tvNo.setVisibility(View.VISIBLE);

                tvNo.setText(baseViewHolder.getLayoutPosition() + 1 + ".");
                tvLocalPoints.setTextColor(Color.parseColor("#00C7CE"));
                break;
        }
    }

}
