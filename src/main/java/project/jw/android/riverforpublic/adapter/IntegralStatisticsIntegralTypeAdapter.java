/*
 * Binds points-type choices into recycler_item_integral_statistics_user_type, showing each rule
 * name. The bean's flag alone picks the outlined or plain background. This is the same layout and
 * selection display as the area-type adapter, so the selected state lives in the beans and is
 * shown after the adapter rebinds.
 */
package project.jw.android.riverforpublic.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.IntegralStatisticsIntegralTypeBean;

/**
 * @Describe: 积分类型
 */
public class IntegralStatisticsIntegralTypeAdapter extends BaseQuickAdapter<IntegralStatisticsIntegralTypeBean.DataBean, BaseViewHolder> {

    public IntegralStatisticsIntegralTypeAdapter() {
        super(R.layout.recycler_item_integral_statistics_user_type);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralStatisticsIntegralTypeBean.DataBean item) {

        fillIntegralTypeItem(helper, item);
    }

    protected void fillIntegralTypeItem(BaseViewHolder holder, IntegralStatisticsIntegralTypeBean.DataBean bean) {

        holder.setText(R.id.tv_name, bean.getScoreRuleName());

        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        // Each branch sets a background so recycled rows do not carry over a previous item's
        // outline.
        if (bean.isFlag()){
            tv_name.setBackgroundResource(R.drawable.shape_stroke_009aff_radius_4_solid_f7f7f7);
        }else {
            tv_name.setBackgroundResource(R.drawable.shape_radius_4_solid_f7f7f7);
        }
    }
}
