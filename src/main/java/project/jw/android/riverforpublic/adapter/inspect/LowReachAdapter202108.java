/*
 * Shows each item's water name and grade string in a recycler_item_low_reach row. BaseQuickAdapter
 * calls convert for each bound item, and no click handling is registered here.
 */
package project.jw.android.riverforpublic.adapter.inspect;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.inspect.LowReachListBean;

public class LowReachAdapter202108 extends BaseQuickAdapter<LowReachListBean.DataBean, BaseViewHolder> {

    public LowReachAdapter202108() {
        super(R.layout.recycler_item_low_reach);
    }

    @Override
    protected void convert(BaseViewHolder holder, LowReachListBean.DataBean bean) {
        holder.setText(R.id.tv_reachName, bean.getWaterName())
                .setText(R.id.tv_sub_grade, bean.getWaterGradeStr());
    }
}
