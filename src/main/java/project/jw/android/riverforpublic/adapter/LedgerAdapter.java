/*
 * Multi-item adapter for ledger entries. The base multi-item adapter resolves each item's layout
 * from its type, and the binding hook here writes nothing, so rows show only what their layouts
 * define.
 */
package project.jw.android.riverforpublic.adapter;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import project.jw.android.riverforpublic.bean.LedgerBean;

public class LedgerAdapter extends BaseMultiItemQuickAdapter<LedgerBean, BaseViewHolder> {

    public LedgerAdapter(List<LedgerBean> data) {
        super(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LedgerBean item) {
        bindLedger(helper, item);
    }

    /**
     * Empty body: no view is filled from the bean.
     */
    protected void bindLedger(BaseViewHolder helper, LedgerBean item) {

    }

    /**
     * Both attach overrides only forward to the base class, so its attach behavior is unchanged.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }
}
