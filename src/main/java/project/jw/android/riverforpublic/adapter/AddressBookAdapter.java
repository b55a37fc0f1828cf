/*
 * Renders an address book as one list that mixes sticky header rows (type 1) with company rows
 * (type 2), and picks the layout from each row's item type. Header type 1 is handed to
 * SpanSizeHelper at two points: once when the adapter attaches to a RecyclerView for grid layouts,
 * and again each time a holder attaches to the window for staggered layouts.
 */
package project.jw.android.riverforpublic.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.AddressBookBean;
import project.jw.android.riverforpublic.sticky.SpanSizeHelper;

public class AddressBookAdapter extends BaseMultiItemQuickAdapter<AddressBookBean.RowsBean, BaseViewHolder> {
    public AddressBookAdapter(List data) {
        super(data);
        addItemType(1, R.layout.item_stock_sticky_head);
        addItemType(2, R.layout.recycler_item_address_company);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The view type passed here must be the same header type registered in the constructor, or
        // headers are not matched.
        SpanSizeHelper.setGridSpanForViewType(recyclerView, this, 1);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        SpanSizeHelper.setStaggeredFullSpan(holder, this, 1);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressBookBean.RowsBean item) {
        bindAddressBookItem(helper, item);
    }

    protected void bindAddressBookItem(BaseViewHolder holder, AddressBookBean.RowsBean item) {
        // Switches on the bean's own item type, which has to agree with the type that chose the
        // layout. A row of any other type is left unbound.
        switch (item.getItemType()) {
            case 1:
                TextView tvHead = holder.getView(R.id.tv_stock_name);
                tvHead.setText(item.getStickyHeadName());
                break;
            case 2:
                holder.setText(R.id.tv_company, item.getCompany());
                break;
            default:
                break;
        }
    }
}
