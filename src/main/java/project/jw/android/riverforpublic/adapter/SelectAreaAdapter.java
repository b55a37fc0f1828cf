/*
 * Shows each area option as a single text row, using the shared institution-selection item layout
 * and writing the area name into its one text view.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.SelectAreaListBean;

public class SelectAreaAdapter extends BaseQuickAdapter<SelectAreaListBean.DataBean, BaseViewHolder> {

    public SelectAreaAdapter() {
        super(R.layout.recycler_item_select_institution);
    }

    @Override
    protected void convert(BaseViewHolder holder, SelectAreaListBean.DataBean data) {
        bindAreaItem(holder, data);
    }

    protected void bindAreaItem(BaseViewHolder holder, SelectAreaListBean.DataBean item) {
        // Only the area name is bound, and no selection state is kept in this adapter.
        holder.setText(R.id.tv_check_institution, item.getAreaName());
    }
}
