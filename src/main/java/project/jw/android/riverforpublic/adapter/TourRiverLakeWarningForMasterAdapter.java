/*
 * Binds each river-lake warning row to a list item showing a running number, the reach name, the
 * river head's name and a telephone number. The quick-adapter base class inflates the given layout
 * and calls convert once per row.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.TourRiverLakeWarningForMasterBean;

public class TourRiverLakeWarningForMasterAdapter extends BaseQuickAdapter<TourRiverLakeWarningForMasterBean.RowsBean, BaseViewHolder> {
    public TourRiverLakeWarningForMasterAdapter() {
        super(R.layout.recycler_item_tour_river_lake_warning_for_master_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, TourRiverLakeWarningForMasterBean.RowsBean item) {
        bindRiverLakeWarning(helper, item);
    }

    protected void bindRiverLakeWarning(BaseViewHolder helper, TourRiverLakeWarningForMasterBean.RowsBean item) {
        // The number is the holder's layout position turned into text, so it follows the row's
        // place in the list. A row with nothing before it shows 0.
        helper.setText(R.id.tv_No, "" + helper.getLayoutPosition())
                .setText(R.id.tv_riverName,item.getReachName())
                .setText(R.id.tv_userName,item.getRiverHeadName())
                .setText(R.id.tv_phone,item.getTelephone());
    }
}
