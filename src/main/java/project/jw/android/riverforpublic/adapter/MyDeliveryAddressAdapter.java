/*
 * Binds a delivery address row with the consignee's name, phone and full address, and registers
 * the edit button as a child click. A default address gets a highlighted badge prefix built with
 * spans, and other addresses show the plain joined text.
 */
package project.jw.android.riverforpublic.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.MyDeliveryAddressBean;

public class MyDeliveryAddressAdapter extends BaseQuickAdapter<MyDeliveryAddressBean.DataBean,BaseViewHolder> {

    public MyDeliveryAddressAdapter() {
        super(R.layout.recycler_item_my_delivery_address_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyDeliveryAddressBean.DataBean item) {
        fillAddressItem(helper,item);
    }

    protected void fillAddressItem(BaseViewHolder helper, MyDeliveryAddressBean.DataBean item){
        int isDefault = item.getIsDefault();
        // This is plain string concatenation, so a null part shows as the word "null".
        String address = item.getLocationName() + item.getDetailAddress();
        if (isDefault == 1){
            // The prefix is a space, two characters and two spaces. The spans cover indexes 0 to
            // 4, exclusive, so the badge color stops one space before the address and leaves a
            // gap.
            String text = " 默认  " + address;
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new BackgroundColorSpan(
                    Color.parseColor("#FFD6EFFF")),0,4,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(
                    Color.parseColor("#FF017ADF")),0,4,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_address,spannableString);
        }else {
            helper.setText(R.id.tv_address,address);
        }
        // addOnClickListener sends taps on tv_edit_address to the adapter's item-child click
        // listener, which the hosting screen must set.
        helper.setText(R.id.tv_name,item.getConsigneeName())
                .setText(R.id.tv_phoneNumber,item.getConsigneePhone())
                .addOnClickListener(R.id.tv_edit_address);

    }
}
