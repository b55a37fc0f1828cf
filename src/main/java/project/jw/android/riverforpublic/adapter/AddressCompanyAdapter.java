/*
 * Renders the institution list with the same two-type scheme: sticky header rows (type 1) and
 * company rows (type 2), each with its own layout. Header type 1 is passed to SpanSizeHelper when
 * the adapter attaches to a RecyclerView and again as each holder attaches.
 */
package project.jw.android.riverforpublic.adapter;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.AddressBookInsBean;
import project.jw.android.riverforpublic.sticky.SpanSizeHelper;

public class AddressCompanyAdapter extends BaseMultiItemQuickAdapter<AddressBookInsBean.InstitutionBean, BaseViewHolder> {

    public AddressCompanyAdapter(List data) {
        super(data);
        addItemType(1, R.layout.item_stock_sticky_head);
        addItemType(2, R.layout.recycler_item_address_company);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The type given here must stay in step with the header type registered in the
        // constructor.
        SpanSizeHelper.setGridSpanForViewType(recyclerView, this, 1);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        SpanSizeHelper.setStaggeredFullSpan(holder, this, 1);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressBookInsBean.InstitutionBean item) {
        bindCompanyItem(helper, item);
    }

    protected void bindCompanyItem(BaseViewHolder holder, AddressBookInsBean.InstitutionBean item) {
        // The header row reads the sticky head name and the company row reads the institution
        // name. Rows of other types are left unbound.
        switch (item.getItemType()) {
            case 1:
                holder.setText(R.id.tv_stock_name, item.getStickyHeadName());
                break;
            case 2:
                holder.setText(R.id.tv_company, item.getName());
                break;
            default:
                break;
        }
    }
}
