/*
 * Binds the name and value of each MarkBean item into one row of the stacked-bar marker list.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.MarkBean;

public class StackedBarMarkViewAdapter extends BaseQuickAdapter<MarkBean, BaseViewHolder> {

    public StackedBarMarkViewAdapter() {
        super(R.layout.recycler_item_stacked_bar_mark_view);
    }

    @Override
    protected void convert(BaseViewHolder helper, MarkBean item) {
        bindMarkItem(helper, item);
    }

    protected void bindMarkItem(BaseViewHolder helper, MarkBean item) {
        // Both fields are written exactly as the bean returns them, with no prefix or unit added.
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_value, item.getValue());
    }
}
