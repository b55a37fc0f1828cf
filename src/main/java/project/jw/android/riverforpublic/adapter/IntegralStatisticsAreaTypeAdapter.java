/*
 * Binds area choices into recycler_item_integral_statistics_user_type, one institution name per
 * row. The bean's flag alone chooses the outlined (selected) or plain background. The selection
 * therefore lives in the data, and moving the highlight means changing the flags and refreshing
 * the adapter.
 */
package project.jw.android.riverforpublic.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.IntegralStatisticsAreaTypeBean;

/**
 * @Describe: 区域积分类型
 */
public class IntegralStatisticsAreaTypeAdapter extends BaseQuickAdapter<IntegralStatisticsAreaTypeBean.DataBean, BaseViewHolder> {

    public IntegralStatisticsAreaTypeAdapter() {
        super(R.layout.recycler_item_integral_statistics_user_type);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralStatisticsAreaTypeBean.DataBean item) {

        fillAreaTypeItem(helper, item);
    }

    protected void fillAreaTypeItem(BaseViewHolder holder, IntegralStatisticsAreaTypeBean.DataBean bean) {

        holder.setText(R.id.tv_name, bean.getInstitutionName());

        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        // Both branches set a background, so a recycled row never keeps another item's selected
        // outline.
        if (bean.isFlag()) {
            tv_name.setBackgroundResource(R.drawable.shape_stroke_009aff_radius_4_solid_f7f7f7);
        } else {
            tv_name.setBackgroundResource(R.drawable.shape_radius_4_solid_f7f7f7);
        }

    }
}
