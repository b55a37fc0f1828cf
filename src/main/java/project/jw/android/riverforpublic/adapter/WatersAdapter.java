/*
 * Shows each water body as a single line of text with its water name, using the shared single-line
 * row layout.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.WatersBean;

public class WatersAdapter extends BaseQuickAdapter<WatersBean.RowsBean, BaseViewHolder> {

    public WatersAdapter() {
        super(R.layout.recycler_item_single_line);
    }

    @Override
    protected void convert(BaseViewHolder helper, WatersBean.RowsBean item) {
        bindWater(helper,item);
    }

    protected void bindWater(BaseViewHolder helper, WatersBean.RowsBean item) {
        // Only tv_name is bound, so the layout needs no other view ids.
        helper.setText(R.id.tv_name,item.getWaterName());
    }

}
