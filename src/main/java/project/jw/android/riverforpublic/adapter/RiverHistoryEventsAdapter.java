/*
 * Inflates a history-events layout for each river-head work-count bean. bindItem writes nothing,
 * so each row shows only what its layout already contains.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.RiverHeadWorkCountBean;

public class RiverHistoryEventsAdapter extends BaseQuickAdapter<RiverHeadWorkCountBean.RowsBean, BaseViewHolder> {


    public RiverHistoryEventsAdapter() {
        super(R.layout.recycler_item_river_history_events);
    }

    @Override
    protected void convert(BaseViewHolder helper, RiverHeadWorkCountBean.RowsBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, RiverHeadWorkCountBean.RowsBean bean) {

    }

}
