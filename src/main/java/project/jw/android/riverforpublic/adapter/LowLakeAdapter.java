/*
 * Binds lake entries into a compact row that reuses the reach-list layout, with the lake name in
 * the reach-name view and the grade beside it.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.LakeRowsBean;

public class LowLakeAdapter extends BaseQuickAdapter<LakeRowsBean, BaseViewHolder> {

    public LowLakeAdapter() {
        super(R.layout.recycler_low_reach);
    }

    @Override
    protected void convert(BaseViewHolder helper, LakeRowsBean item) {
        bindLowLake(helper, item);
    }

    protected void bindLowLake(BaseViewHolder helper, LakeRowsBean item) {
        // Only these two views of the layout are written.
        helper.setText(R.id.tv_reachName, item.getLakeName())
                .setText(R.id.tv_sub_grade, item.getGrade());
    }
}
