/*
 * Lists subordinate river officials as single name rows in a dedicated item layout that reuses the
 * institution-selection text view id.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.SubordinateRiverOfficialBean;

public class SubordinateRiverOfficialAdapter extends BaseQuickAdapter<SubordinateRiverOfficialBean.RowsBean, BaseViewHolder> {

    public SubordinateRiverOfficialAdapter() {
        super(R.layout.recycler_item_subordinate_river_official);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubordinateRiverOfficialBean.RowsBean item) {
        bindOfficialItem(helper, item);
    }

    protected void bindOfficialItem(BaseViewHolder helper, SubordinateRiverOfficialBean.RowsBean item) {
        // Only the name is bound here, and taps or selection are handled by whatever listeners are
        // attached to the adapter.
        helper.setText(R.id.tv_check_institution, item.getName());
    }


}
