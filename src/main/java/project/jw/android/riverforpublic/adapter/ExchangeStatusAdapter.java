/*
 * Binds an exchange order row with the item name, paid score, buyer phone, creation time and
 * image. It then chooses between a confirm-exchange button and a status stamp image based on
 * orderStatus and conversionType. Taps on the confirm button go to the adapter's child-click
 * listener.
 */
package project.jw.android.riverforpublic.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.ExchangeStatusBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.customview.RoundCornerImageView;

public class ExchangeStatusAdapter extends BaseQuickAdapter {
    public ExchangeStatusAdapter() {
        super(R.layout.recycler_item_exchange_status_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindExchangeStatus(helper, (ExchangeStatusBean.DataBean.ListBean) item);
    }

    protected void bindExchangeStatus(BaseViewHolder helper, ExchangeStatusBean.DataBean.ListBean data) {
        helper.setText(R.id.tv_name, data.getItemName())
                .setText(R.id.tv_realScore, data.getPayScore())
                .setText(R.id.tv_buyerPhone, data.getBuyerPhone())
                .setText(R.id.tv_createTime, data.getCreateTime())
                .addOnClickListener(R.id.tv_confirm_exchange);

        String itemHeader = data.getItemHeader();
        RoundCornerImageView iv_image = helper.getView(R.id.iv_image);
        // The default redeem icon shows while the image loads and when it fails.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .placeholder(R.drawable.icon_redeem_default)
                .error(R.drawable.icon_redeem_default);
        com.bumptech.glide.Glide.with(mContext)
                .load(itemHeader)
                .apply(options)
                .into(iv_image);
        String orderStatus = data.getOrderStatus();
        String conversionType = data.getConversionType();
        ImageView iv_orderStatus = helper.getView(R.id.iv_orderStatus);
        CustomTextView tv_confirm_exchange = helper.getView(R.id.tv_confirm_exchange);
        // A null status becomes "", so the switch cannot throw and falls to default.
        switch (orderStatus == null ? "" : orderStatus) {
            case "2":
                // At status "2", only conversion type "3" shows the confirm button. Any other type
                // hides the button and shows the icon_to_be_written_off stamp instead.
                if ("3".equals(conversionType)) {
                    tv_confirm_exchange.setVisibility(View.VISIBLE);
                    iv_orderStatus.setVisibility(View.GONE);
                } else {
                    tv_confirm_exchange.setVisibility(View.GONE);
                    iv_orderStatus.setVisibility(View.VISIBLE);
                    iv_orderStatus.setBackgroundResource(R.mipmap.icon_to_be_written_off);
                }
                break;
            // Status "4" always shows the icon_written_off stamp with no button, whatever the
            // conversion type.
            case "4":
                tv_confirm_exchange.setVisibility(View.GONE);
                iv_orderStatus.setVisibility(View.VISIBLE);
                iv_orderStatus.setBackgroundResource(R.mipmap.icon_written_off);
                break;
            // Every other status hides both the button and the stamp. Both views are set in each
            // branch so reused holders stay correct.
            default:
                tv_confirm_exchange.setVisibility(View.GONE);
                iv_orderStatus.setVisibility(View.GONE);
                break;
        }
    }
}
