/*
 * Lists address-book contacts with name, role and mobile number, and reports taps on the phone
 * icon to the host. convert passes each PersonalDataBean.RowsBean to bindLinkman. The phone icon
 * is a child click target, so the hosting screen handles that tap through the item-child click
 * listener.
 */
package project.jw.android.riverforpublic.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.PersonalDataBean;

public class NWLinkmanAdapter extends BaseQuickAdapter<PersonalDataBean.RowsBean, BaseViewHolder> {

    public NWLinkmanAdapter() {
        super(R.layout.recycler_item_ledger_address_book);
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonalDataBean.RowsBean item) {
        bindLinkman(helper, item);
    }


    /**
     * 通讯录 联系人 item
     *
     * @param helper
     * @param item
     */
    protected void bindLinkman(BaseViewHolder helper, PersonalDataBean.RowsBean item) {
        helper.setText(R.id.tv_ledger_address_book_name, item.getName())
                .setText(R.id.tv_ledger_address_book_office, item.getRole())
                .setText(R.id.tv_ledger_address_book_phone, item.getMobile())
                .addOnClickListener(R.id.iv_ledger_address_book_phone)
        ;
    }
}
