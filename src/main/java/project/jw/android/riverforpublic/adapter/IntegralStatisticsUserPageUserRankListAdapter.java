/*
 * Fills each row of a user ranking with a name, a count and a ratio. The count's color and the
 * rank marker are set by the row's place in the list. BaseQuickAdapter inflates the constructor's
 * layout and calls convert per item, and convert delegates to bindUserRankItem. Because the rank
 * is read from the layout position, the items must already be sorted when they are set.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.IntegralStatisticsUserPageUserRankListBean;

public class IntegralStatisticsUserPageUserRankListAdapter extends BaseQuickAdapter<IntegralStatisticsUserPageUserRankListBean.DataBean, BaseViewHolder> {

    public IntegralStatisticsUserPageUserRankListAdapter() {
        super(R.layout.recycler_item_integral_statistics_user_count_page_user_rank_list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, IntegralStatisticsUserPageUserRankListBean.DataBean dataBean) {
        bindUserRankItem(baseViewHolder, dataBean);
    }

    protected void bindUserRankItem(BaseViewHolder baseViewHolder, IntegralStatisticsUserPageUserRankListBean.DataBean dataBean) {
        // The name and count reuse the institution and points views of the row layout. The ratio
        // is shown as returned, with no "%" added.
        baseViewHolder.setText(R.id.tv_institutionName, dataBean.getName())
                .setText(R.id.tv_points, dataBean.getCount())
                .setText(R.id.tv_localPoints, dataBean.getRatio());

        ImageView imgNo = baseViewHolder.getView(R.id.img_No);
        TextView tvNo = baseViewHolder.getView(R.id.tv_No);
        TextView tvPoints = baseViewHolder.getView(R.id.tv_points);
        // The top three positions swap the number text for a rank image and give the count its own
        // color. Both visibilities are set in every branch, since holders are reused.
        switch (baseViewHolder.getLayoutPosition()) {
            case 0:
                imgNo.setVisibility(View.VISIBLE);
                tvNo.setVisibility(View.GONE);

                imgNo.setImageResource(R.drawable.img_integral_statistics_list_first);
                tvPoints.setTextColor(Color.parseColor("#F6AE01"));
                break;
            case 1:
                imgNo.setVisibility(View.VISIBLE);
                tvNo.setVisibility(View.GONE);

                imgNo.setImageResource(R.drawable.img_integral_statistics_list_second);
                tvPoints.setTextColor(Color.parseColor("#009AFF"));
                break;
            case 2:
                imgNo.setVisibility(View.VISIBLE);
                tvNo.setVisibility(View.GONE);

                imgNo.setImageResource(R.drawable.img_integral_statistics_list_third);
                tvPoints.setTextColor(Color.parseColor("#1EC494"));
                break;
            // Other rows show their number as text, for example position 3 as "4.".
            default:
                imgNo.setVisibility(View.GONE);
                tvNo.setVisibility(View.VISIBLE);

                tvNo.setText(baseViewHolder.getLayoutPosition() + 1 + ".");
                tvPoints.setTextColor(Color.parseColor("#00C7CE"));
                break;
        }
    }

}
