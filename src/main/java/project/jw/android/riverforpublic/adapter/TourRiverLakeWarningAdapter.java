/*
 * Lists river and lake patrol warnings. Each row shows a running number, the reach name, the
 * person's name and their telephone. Every data element must be a
 * TourRiverLakeWarningBean.RowsBean.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.TourRiverLakeWarningBean;

public class TourRiverLakeWarningAdapter extends BaseQuickAdapter {
    public TourRiverLakeWarningAdapter() {
        super(R.layout.recycler_item_tour_river_lake_warning_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object o) {
        TourRiverLakeWarningBean.RowsBean item = (TourRiverLakeWarningBean.RowsBean) o;
        bindWarning(helper, item);
    }

    protected void bindWarning(BaseViewHolder helper, TourRiverLakeWarningBean.RowsBean item) {
        // The number is the holder's layout position, turned to text by concatenating it with an
        // empty string. Positions start at 0, so the first row shows "0" and the fifth shows "4".
        // The number follows the row's place in the adapter, not any field of the item.
        helper.setText(R.id.tv_No, "" + helper.getLayoutPosition())
                .setText(R.id.tv_riverName, item.getReachName())
                .setText(R.id.tv_userName, item.getName())
                .setText(R.id.tv_phone, item.getTelephone());
    }
}
