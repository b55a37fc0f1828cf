/*
 * Binds a redeemed-item order row with its code, name, paid score, time and image, and a status
 * text that TaskTypeHelper derives from the conversion type and order status. The same two codes
 * decide which of three action buttons is visible: QR code, coupon code or confirm receipt. Taps
 * on these buttons go to the adapter's child-click listener, and every bind logs the raw codes and
 * the derived status.
 */
package project.jw.android.riverforpublic.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.ExchangeListBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.util.TaskTypeHelper;

public class ExchangeListAdapter extends BaseQuickAdapter {
    public ExchangeListAdapter() {
        super(R.layout.recycler_item_exchange_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindExchangeList(helper, (ExchangeListBean.DataBean.ListBean) item);
    }

    public static final String TAG = "ExchangeListAdapter";

    protected void bindExchangeList(BaseViewHolder helper, ExchangeListBean.DataBean.ListBean data) {
        helper.setText(R.id.tv_code, data.getOrderCode())
                .setText(R.id.tv_name, data.getItemName())
                .setText(R.id.tv_payScore, data.getPayScore())
                .setText(R.id.tv_exchangeTime, data.getCreateTime())
                .addOnClickListener(R.id.tv_use_qr_code)
                .addOnClickListener(R.id.tv_use_coupon_code)
                .addOnClickListener(R.id.tv_confirm_receipt);
        ImageView iv_image = helper.getView(R.id.iv_image);
        // The default redeem icon shows while the image loads and when it fails.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .placeholder(R.drawable.icon_redeem_default)
                .error(R.drawable.icon_redeem_default);
        com.bumptech.glide.Glide.with(mContext)
                .load(data.getItemHeader())
                .apply(options)
                .into(iv_image);
        CustomTextView tv_use_qr_code = helper.getView(R.id.tv_use_qr_code);
        CustomTextView tv_use_coupon_code = helper.getView(R.id.tv_use_coupon_code);
        CustomTextView tv_confirm_receipt = helper.getView(R.id.tv_confirm_receipt);
        String orderStatus = data.getOrderStatus();
        String conversionType = data.getConversionType();
        Log.i(TAG, "---------------------------------");
        Log.i(TAG, "conversionType = " + conversionType);
        Log.i(TAG, "orderStatus = " + orderStatus);

        // The status text depends on both codes, not on the order status alone.
        String status = TaskTypeHelper.getStatusText(conversionType, orderStatus);
        helper.setText(R.id.tv_status, status);
        Log.i(TAG, "status = " + status);

        // A null order status becomes "", so the switch does not throw NullPointerException and
        // falls to default.
        switch (orderStatus == null ? "" : orderStatus) {
            // With status "2", conversion type "2" shows only the coupon-code button and "1" shows
            // only the QR-code button, while any other type shows none. For example, status "2"
            // with type "1" leaves only tv_use_qr_code visible.
            case "2":
                if ("2".equals(conversionType)) {
                    tv_use_qr_code.setVisibility(View.GONE);
                    tv_use_coupon_code.setVisibility(View.VISIBLE);
                    tv_confirm_receipt.setVisibility(View.GONE);
                } else if ("1".equals(conversionType)) {
                    tv_use_qr_code.setVisibility(View.VISIBLE);
                    tv_use_coupon_code.setVisibility(View.GONE);
                    tv_confirm_receipt.setVisibility(View.GONE);
                } else {
                    tv_use_qr_code.setVisibility(View.GONE);
                    tv_use_coupon_code.setVisibility(View.GONE);
                    tv_confirm_receipt.setVisibility(View.GONE);
                }

                break;
            // Status "3" shows only the confirm-receipt button.
            case "3":
                tv_use_qr_code.setVisibility(View.GONE);
                tv_use_coupon_code.setVisibility(View.GONE);
                tv_confirm_receipt.setVisibility(View.VISIBLE);
                break;
            // Each branch sets all three buttons, so a reused holder never keeps a button left
            // from another row.
            default:
                tv_use_qr_code.setVisibility(View.GONE);
                tv_use_coupon_code.setVisibility(View.GONE);
                tv_confirm_receipt.setVisibility(View.GONE);
                break;
        }
        Log.i(TAG, "---------------------------------");
    }
}
