/*
 * Adapter for training-history rows inflated from its item layout. convert forwards each row to
 * bindItem, which sets no view content.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.HistoryTrainListBean;

public class HistoryTrainListAdapter extends BaseQuickAdapter<HistoryTrainListBean.RowsBean, BaseViewHolder> {

    public HistoryTrainListAdapter() {
        super(R.layout.recycler_item_history_train);
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryTrainListBean.RowsBean item) {
        bindItem(helper, item);
    }

    /**
     * Protected, so a subclass can override it to bind the row's fields.
     */
    protected void bindItem(BaseViewHolder helper, HistoryTrainListBean.RowsBean bean) {
    }
}
