/*
 * Fills each row of a list of institutions with the name, an overall count, a public count and a
 * ratio. The public count's color and the rank marker depend on the row's position.
 * BaseQuickAdapter inflates the constructor's layout and calls convert for each item, and convert
 * passes the work to bindPublicPageItem. The rank comes only from the layout position, so the rows
 * must arrive already sorted for the top-three marks to match the data.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.IntegralStatisticsPublicPageBean;

public class IntegralStatisticsPublicPageListAdapter extends BaseQuickAdapter<IntegralStatisticsPublicPageBean.RowsBean, BaseViewHolder> {

    public IntegralStatisticsPublicPageListAdapter() {
        // The row layout must define every id bound below, including tv_points_public and tv_rate.
        super(R.layout.recycler_item_integral_statistics_public_page);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, IntegralStatisticsPublicPageBean.RowsBean rowsBean) {
        bindPublicPageItem(baseViewHolder, rowsBean);
    }

    protected void bindPublicPageItem(BaseViewHolder baseViewHolder, IntegralStatisticsPublicPageBean.RowsBean rowsBean) {
        // The ratio is shown as returned, with nothing added.
        baseViewHolder.setText(R.id.tv_institutionName, rowsBean.getInstitutionName())
                .setText(R.id.tv_points, rowsBean.getCurrentAll())
                .setText(R.id.tv_points_public, rowsBean.getCurrentPublic())
                .setText(R.id.tv_rate, rowsBean.getRatio());

        ImageView imgNo = baseViewHolder.getView(R.id.img_No);
        TextView tvNo = baseViewHolder.getView(R.id.tv_No);
        TextView tvPointsPublic = baseViewHolder.getView(R.id.tv_points_public);
        // The first three positions show a rank image and hide the number text. Every branch
        // resets both visibilities and the color of the public count, so a recycled holder keeps
        // nothing from its last row.
        switch (baseViewHolder.getLayoutPosition()) {
            case 0:
                imgNo.setVisibility(View.VISIBLE);
                tvNo.setVisibility(View.GONE);

                imgNo.setImageResource(R.drawable.img_integral_statistics_list_first);
                tvPointsPublic.setTextColor(Color.parseColor("#F6AE01"));
                break;
            case 1:
                imgNo.setVisibility(View.VISIBLE);
                tvNo.setVisibility(View.GONE);

                imgNo.setImageResource(R.drawable.img_integral_statistics_list_second);
                tvPointsPublic.setTextColor(Color.parseColor("#009AFF"));
                break;
            case 2:
                imgNo.setVisibility(View.VISIBLE);
                tvNo.setVisibility(View.GONE);

                imgNo.setImageResource(R.drawable.img_integral_statistics_list_third);
                tvPointsPublic.setTextColor(Color.parseColor("#1EC494"));
                break;
            // From the fourth row on, the number text replaces the image. For example, layout
            // position 5 is shown as "6.".
            default:
                imgNo.setVisibility(View.GONE);
                tvNo.setVisibility(View.VISIBLE);

                tvNo.setText(baseViewHolder.getLayoutPosition() + 1 + ".");
                tvPointsPublic.setTextColor(Color.parseColor("#00C7CE"));
                break;
        }
    }

}
