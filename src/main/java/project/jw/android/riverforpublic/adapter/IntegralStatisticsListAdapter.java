/*
 * Binds employee rows into recycler_integral_statistics_list, showing employee name, institution
 * and points balance. The layout position picks the rank marker: the first three rows show img_No,
 * and later rows hide it and show a numeric label. Ranks follow the adapter's data order only.
 */
package project.jw.android.riverforpublic.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.IntegralStatisticsListBean;

/**
 * @Describe: 积分
 */
public class IntegralStatisticsListAdapter extends BaseQuickAdapter<IntegralStatisticsListBean.RowsBean, BaseViewHolder> {


    public IntegralStatisticsListAdapter() {
        super(R.layout.recycler_integral_statistics_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralStatisticsListBean.RowsBean item) {

        fillStatisticsItem(helper, item);
    }

    protected void fillStatisticsItem(BaseViewHolder holder, IntegralStatisticsListBean.RowsBean bean) {

        holder.setText(R.id.tv_employeeName, bean.getEmployeeName())
                .setText(R.id.tv_institutionName, bean.getInstitutionName())
                .setText(R.id.tv_pointsBalance, bean.getPointsBalance());

        ImageView img_No = (ImageView) holder.getView(R.id.img_No);
        TextView tv_No = (TextView) holder.getView(R.id.tv_No);

        // getLayoutPosition is the row's 0-based index among all items of the RecyclerView.
        int position = holder.getLayoutPosition();
        // Every branch sets both visibilities, since recycled holders move between top-three and
        // later positions.
        switch (position) {
            case 0:
                img_No.setVisibility(View.VISIBLE);
                tv_No.setVisibility(View.GONE);

                break;
            case 1:
                img_No.setVisibility(View.VISIBLE);
                tv_No.setVisibility(View.GONE);
                break;
            case 2:
                img_No.setVisibility(View.VISIBLE);
                tv_No.setVisibility(View.GONE);
                break;
            default:
                img_No.setVisibility(View.GONE);
                tv_No.setVisibility(View.VISIBLE);
                // position + 1 is int addition done before the join with "", so position 3 shows
                // "4", without the trailing period the other rank adapters add.
                tv_No.setText(position + 1 + "");
                break;
        }

    }
}
