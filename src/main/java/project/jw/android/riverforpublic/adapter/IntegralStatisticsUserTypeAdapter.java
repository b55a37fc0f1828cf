/*
 * Binds each entry of a user-type selector to its type name and to a background chosen by the
 * item's flag. An item with the flag set gets the bordered background and the others get the plain
 * one. BaseQuickAdapter calls convert per item, and convert passes it to bindUserTypeItem.
 */
package project.jw.android.riverforpublic.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.IntegralStatisticsTypeBean;

public class IntegralStatisticsUserTypeAdapter extends BaseQuickAdapter<IntegralStatisticsTypeBean.DataBean, BaseViewHolder> {
    public IntegralStatisticsUserTypeAdapter() {
        super(R.layout.recycler_item_integral_statistics_user_type);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, IntegralStatisticsTypeBean.DataBean dataBean) {
        bindUserTypeItem(baseViewHolder,dataBean);
    }

    protected void bindUserTypeItem(BaseViewHolder baseViewHolder, IntegralStatisticsTypeBean.DataBean dataBean){
        baseViewHolder.setText(R.id.tv_name, dataBean.getTypeName());
        TextView tv = (TextView) baseViewHolder.getView(R.id.tv_name);
        // Both branches set a background, because a recycled holder would otherwise keep the
        // border from the item it showed before.
        if (dataBean.isFlag()) {
            tv.setBackgroundResource(R.drawable.shape_stroke_009aff_radius_4_solid_f7f7f7);
        } else {
            tv.setBackgroundResource(R.drawable.shape_radius_4_solid_f7f7f7);
        }
    }
}
