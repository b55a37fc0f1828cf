/*
 * Binds address-book contacts. Each row shows the phone number, the office, the name's first
 * character as an avatar letter, and the full name with an optional keyword highlighted in red.
 * The message and call icons start ACTION_VIEW intents with smsto: and tel: URIs built from the
 * mobile number, using the adapter's context.
 */
package project.jw.android.riverforpublic.adapter.masterAdapter;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.AddressBookBean;

public class ContactsAdapter extends BaseQuickAdapter<AddressBookBean.RowsBean, BaseViewHolder> {
    /**
     * The text to highlight. It is null when the no-argument constructor is used, which turns
     * highlighting off.
     */
    private String keyword;

    public ContactsAdapter() {
        super(R.layout.recycler_item_contacts);
    }

    public ContactsAdapter(String keyword) {
        this();
        this.keyword = keyword;
    }

    @Override
    protected void convert(BaseViewHolder holder, AddressBookBean.RowsBean bean) {
        String name = bean.getName();
        // name.substring(0, 1) needs a non-null, non-empty name.
        holder.setText(R.id.tv_phoneNumber, bean.getMobile())
                .setText(R.id.tv_firstName, name.substring(0, 1))
                .setText(R.id.tv_office, bean.getOffice());
        TextView tvName = (TextView) holder.getView(R.id.tv_name);
        // The plain name is set first, so rows without a match still replace highlighted text left
        // over from a recycled view.
        tvName.setText(name);
        if (!TextUtils.isEmpty(keyword)) {
            // Only the first occurrence is coloured. For the name "张三丰" and the keyword "三", start
            // is 1 and the span covers indexes 1 to 2.
            int start = name.indexOf(keyword);
            // highlight the matched keyword in the name
            if (start >= 0) {
                SpannableStringBuilder builder = new SpannableStringBuilder(tvName.getText());
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
                builder.setSpan(colorSpan, start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvName.setText(builder);
            }
        }
        // These listeners are set directly on the views, so each click is handled here with this
        // row's bean; rebinding replaces the listener. ACTION_VIEW with a tel: URI opens the
        // dialer with the number filled in rather than placing the call.
        holder.getView(R.id.msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("smsto:" + bean.getMobile());
                Intent sendSmsIntent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(sendSmsIntent);
            }
        });
        holder.getView(R.id.call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("tel:" + bean.getMobile());
                Intent callIntent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(callIntent);
            }
        });


    }
}
