/*
 * Binds address-book rows with name, office and mobile number, and registers the phone icon as a
 * child click target. Taps on that icon are delivered through the base adapter's item-child click
 * callback rather than handled in this class.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.LedgerAddressBookBean;

public class LedgerAddressBookAdapter extends BaseQuickAdapter<LedgerAddressBookBean.RowsBean, BaseViewHolder> {

    public LedgerAddressBookAdapter() {
        super(R.layout.recycler_item_ledger_address_book);
    }

    @Override
    protected void convert(BaseViewHolder helper, LedgerAddressBookBean.RowsBean item) {
        bindAddressBook(helper, item);
    }

    protected void bindAddressBook(BaseViewHolder helper, LedgerAddressBookBean.RowsBean item) {
        // addOnClickListener only registers the icon's view id; no action is bound to it here.
        helper.setText(R.id.tv_ledger_address_book_name, item.getName())
                .setText(R.id.tv_ledger_address_book_office, item.getOffice())
                .setText(R.id.tv_ledger_address_book_phone, item.getMobile())
                .addOnClickListener(R.id.iv_ledger_address_book_phone);
    }
}
