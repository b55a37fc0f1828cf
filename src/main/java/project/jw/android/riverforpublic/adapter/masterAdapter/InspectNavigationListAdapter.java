/*
 * Shows river reach rows for navigation, with a labeled name, code, grade and length. It registers
 * no child click listeners.
 */
package project.jw.android.riverforpublic.adapter.masterAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.InspectRiverListBean;

public class InspectNavigationListAdapter extends BaseQuickAdapter<InspectRiverListBean.RowsBean, BaseViewHolder> {

    public InspectNavigationListAdapter() {
        super(R.layout.recycler_item_inspect_navigation_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, InspectRiverListBean.RowsBean item) {
        bindNavigationItem(helper, item);
    }

    protected void bindNavigationItem(BaseViewHolder helper, InspectRiverListBean.RowsBean item) {
        // The reach name gets a label prefix, and reachLeng is shown as returned with "km"
        // appended, with no conversion or rounding.
        helper.setText(R.id.list_item_inspect_river_reachName, "河段名称：" + item.getReachName())
                .setText(R.id.list_item_inspect_river_reachCode, item.getReachCode())
                .setText(R.id.list_item_inspect_river_reachGrade, item.getGrade())
                .setText(R.id.list_item_inspect_river_reachLeng, item.getReachLeng() + "km");
    }
}
