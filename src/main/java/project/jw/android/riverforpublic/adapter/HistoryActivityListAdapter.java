/*
 * Adapter for history-activity rows inflated from its item layout. convert forwards each row to
 * bindItem, which sets no view content, so each row shows the layout as inflated.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.HistoryActivityListBean;

public class HistoryActivityListAdapter extends BaseQuickAdapter<HistoryActivityListBean.RowsBean, BaseViewHolder> {

    public HistoryActivityListAdapter() {
        super(R.layout.recycler_item_history_activity_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryActivityListBean.RowsBean item) {
        bindItem(helper, item);
    }

    /**
     * Protected, so a subclass can override it to fill the row.
     */
    protected void bindItem(BaseViewHolder helper, HistoryActivityListBean.RowsBean bean) {
    }
}
