/*
 * Fills each row of a total-score ranking with the institution name, its total score and its ratio
 * shown as a percentage. Rows are colored and marked by their place in the list. BaseQuickAdapter
 * inflates the constructor's layout and calls convert per item, and convert delegates to
 * bindTotalPageItem. The place comes from the layout position, so the data must already be ordered
 * by rank.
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
import project.jw.android.riverforpublic.bean.IntegralStatisticsTotalPageBean;

public class IntegralStatisticsTotalPageListAdapter extends BaseQuickAdapter<IntegralStatisticsTotalPageBean.DataBean.RowsBean, BaseViewHolder> {

    public IntegralStatisticsTotalPageListAdapter() {
        super(R.layout.recycler_item_integral_statistics_total_page);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, IntegralStatisticsTotalPageBean.DataBean.RowsBean rowsBean) {
        bindTotalPageItem(baseViewHolder, rowsBean);
    }

    protected void bindTotalPageItem(BaseViewHolder baseViewHolder, IntegralStatisticsTotalPageBean.DataBean.RowsBean rowsBean) {
        // The ratio goes into the tv_localPoints view. An empty or null ratio is shown as a bare
        // "0" with no percent sign. Otherwise "%" is appended, so "12.5" is shown as "12.5%".
        baseViewHolder.setText(R.id.tv_institutionName, rowsBean.getInstitutionName())
                .setText(R.id.tv_points, rowsBean.getTotalScore())
                .setText(R.id.tv_localPoints, TextUtils.isEmpty(rowsBean.getRatio()) ? "0" : rowsBean.getRatio() + "%");

        ImageView imgNo = baseViewHolder.getView(R.id.img_No);
        TextView tvNo = baseViewHolder.getView(R.id.tv_No);
        TextView tvPoints = baseViewHolder.getView(R.id.tv_points);
        // Here the total score is the colored value, not the ratio. Each branch sets both rank
        // views and that color, because holders are recycled.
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
            // Positions past the third show a text number: position 7 gives 7 + 1 = 8 and is shown
            // as "8.".
            default:
                imgNo.setVisibility(View.GONE);
                tvNo.setVisibility(View.VISIBLE);

                tvNo.setText(baseViewHolder.getLayoutPosition() + 1 + ".");
                tvPoints.setTextColor(Color.parseColor("#00C7CE"));
                break;
        }
    }

}
