/*
 * Fills a points-type picker list, writing only each RowsBean's name into the single text view of
 * popupwindow_check_institution_new_item. Reacting to a chosen row is left to whatever click
 * listener the host attaches to this adapter.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.IntegralLocalPointsTypeBean;

/**
 * @Describe: 积分类型
 */
public class IntegralLocalPointsTypeAdapter extends BaseQuickAdapter<IntegralLocalPointsTypeBean.RowsBean, BaseViewHolder> {

    public IntegralLocalPointsTypeAdapter() {
        super(R.layout.popupwindow_check_institution_new_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralLocalPointsTypeBean.RowsBean item) {

        fillPointsTypeItem(helper, item);
    }

    protected void fillPointsTypeItem(BaseViewHolder holder, IntegralLocalPointsTypeBean.RowsBean bean) {

        holder.setText(R.id.tv_check_institution, bean.getName());
    }
}
