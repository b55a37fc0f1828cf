/*
 * Binds monthly inspection rows as a number, the reach name and the actual start time, all set as
 * text in one chained call.
 */
package project.jw.android.riverforpublic.adapter.masterAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.InspectRecordBean;

/**
 * 月度巡查的adapter
 */

public class MonthInspectRecordAdapter extends BaseQuickAdapter<InspectRecordBean.RowsBean, BaseViewHolder> {


    @Override
    protected void convert(BaseViewHolder helper, InspectRecordBean.RowsBean item) {
        bindItem(helper, item);
    }



    public MonthInspectRecordAdapter() {
        super(R.layout.recycler_item_month_inspect_record);
    }

    protected void bindItem(BaseViewHolder helper, InspectRecordBean.RowsBean item) {

        // The number is the holder's adapter position turned into text. Example: the holder at
        // position 4 shows "4".
        helper.setText(R.id.tv_month_inspect_record_number, helper.getAdapterPosition() + "")
                .setText(R.id.tv_month_inspect_record_name, item.getReachName())
                .setText(R.id.tv_month_inspect_record_time, item.getStartRealTime());
    }
}
