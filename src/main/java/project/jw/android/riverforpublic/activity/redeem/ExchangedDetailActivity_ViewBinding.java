/*
 * Connects ExchangedDetailActivity's view fields to views in its layout, sends clicks on six of
 * those views to the activity's onViewClicked, and undoes both in unbind. The constructor looks up
 * each view by id under source and casts it to the field's type. It also keeps the six clickable
 * views in its own fields, because unbind needs them after the activity's fields are gone. unbind
 * nulls every activity field the constructor set and then removes the listeners. It may run only
 * once: a second call finds target already null and throws.
 */
package project.jw.android.riverforpublic.activity.redeem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.customview.RoundCornerImageView;

public class ExchangedDetailActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields this object fills. The constructor sets it and unbind nulls it, so a
     * null value here means the bindings have already been cleared.
     */
    private ExchangedDetailActivity target;

    /**
     * Each of these six fields holds one view that got a click listener. They are kept here only
     * so unbind can remove the listeners, because by then the matching activity fields have
     * already been set to null.
     */
    private View viewBack;
    private View viewCopyCode;
    private View viewCopyOrderCode;
    private View viewCopyExpressCode;
    private View viewConfirmReceipt;
    private View viewRedemptionAddress;

    @UiThread
    public ExchangedDetailActivity_ViewBinding(ExchangedDetailActivity target) {
        // Uses the window's decor view as the search root, so ids are looked up across the
        // activity's whole view tree. Call this only after setContentView; before that the
        // required views are absent and the lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExchangedDetailActivity_ViewBinding(final ExchangedDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the
        // id is not found under source or the view is of another class. A layout change that drops
        // or retypes a view therefore fails here at bind time rather than later as a null or a bad
        // cast.
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        // Clickable views are first fetched as plain View, kept for the listener, and then cast
        // for the field. The description names both the field and the method, so a missing view
        // reports both uses.
        view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.img_toolbar_back, "field 'ivBack'", ImageView.class);
        viewBack = view;
        // DebouncingOnClickListener drops a click that comes in before the reset it posts after
        // the previous handled click has run, so a very quick repeat tap reaches onViewClicked
        // once. All six listeners call the same method, which must tell the views apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
        target.ivCode = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'ivCode'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvExchangeMethod = Utils.findRequiredViewAsType(source, R.id.tv_exchange_method, "field 'tvExchangeMethod'", TextView.class);
        target.tvPayScore = Utils.findRequiredViewAsType(source, R.id.tv_payScore, "field 'tvPayScore'", TextView.class);
        // ivImage and tvDeadline, and later tvConfirmReceipt, are cast to the project's own view
        // classes. If the layout declares a plain ImageView or TextView at one of those ids, the
        // bind fails here.
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", RoundCornerImageView.class);
        target.tvItemAddress = Utils.findRequiredViewAsType(source, R.id.tv_itemAddress, "field 'tvItemAddress'", TextView.class);
        target.tvDeadline = Utils.findRequiredViewAsType(source, R.id.tv_deadline, "field 'tvDeadline'", CustomTextView.class);
        target.tvItemDesc = Utils.findRequiredViewAsType(source, R.id.tv_itemDesc, "field 'tvItemDesc'", TextView.class);
        target.cvOfflineExchange = Utils.findRequiredViewAsType(source, R.id.cv_offlineExchange, "field 'cvOfflineExchange'", CardView.class);
        target.tvPlatform = Utils.findRequiredViewAsType(source, R.id.tv_platform, "field 'tvPlatform'", TextView.class);
        target.tvExchangeCode = Utils.findRequiredViewAsType(source, R.id.tv_exchangeCode, "field 'tvExchangeCode'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_copy_code, "field 'tvCopyCode' and method 'onViewClicked'");
        target.tvCopyCode = Utils.castView(view, R.id.tv_copy_code, "field 'tvCopyCode'", TextView.class);
        viewCopyCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.cvPlatformExchange = Utils.findRequiredViewAsType(source, R.id.cv_platformExchange, "field 'cvPlatformExchange'", CardView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
        target.ivAutoExchangeStatus = Utils.findRequiredViewAsType(source, R.id.iv_auto_exchange_status, "field 'ivAutoExchangeStatus'", ImageView.class);
        target.cvAutoExchange = Utils.findRequiredViewAsType(source, R.id.cv_autoExchange, "field 'cvAutoExchange'", CardView.class);
        target.ivPlatformExchangeStatus = Utils.findRequiredViewAsType(source, R.id.iv_platform_exchange_status, "field 'ivPlatformExchangeStatus'", ImageView.class);
        target.ivOfflineExchangeStatus = Utils.findRequiredViewAsType(source, R.id.iv_offline_exchange_status, "field 'ivOfflineExchangeStatus'", ImageView.class);
        target.ivShadow = Utils.findRequiredViewAsType(source, R.id.iv_shadow, "field 'ivShadow'", ImageView.class);
        target.tvExchangeRule = Utils.findRequiredViewAsType(source, R.id.tv_exchangeRule, "field 'tvExchangeRule'", TextView.class);
        target.tvOrderCode = Utils.findRequiredViewAsType(source, R.id.tv_orderCode, "field 'tvOrderCode'", TextView.class);
        target.tvCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_createTime, "field 'tvCreateTime'", TextView.class);
        target.tvDeliveryStatus = Utils.findRequiredViewAsType(source, R.id.tv_delivery_status, "field 'tvDeliveryStatus'", TextView.class);
        target.tvReceivingInformation = Utils.findRequiredViewAsType(source, R.id.tv_receiving_information, "field 'tvReceivingInformation'", TextView.class);
        target.tvMailOrderCode = Utils.findRequiredViewAsType(source, R.id.tv_mail_order_code, "field 'tvMailOrderCode'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_copy_order_code, "field 'tvCopyOrderCode' and method 'onViewClicked'");
        target.tvCopyOrderCode = Utils.castView(view, R.id.tv_copy_order_code, "field 'tvCopyOrderCode'", TextView.class);
        viewCopyOrderCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvExchangeTime = Utils.findRequiredViewAsType(source, R.id.tv_exchange_time, "field 'tvExchangeTime'", TextView.class);
        target.tvDeliverTime = Utils.findRequiredViewAsType(source, R.id.tv_deliver_time, "field 'tvDeliverTime'", TextView.class);
        // The LinearLayout and CardView fields are bound as containers, so the activity can work
        // on a whole group of child views through one reference.
        target.llDeliverTime = Utils.findRequiredViewAsType(source, R.id.ll_deliver_time, "field 'llDeliverTime'", LinearLayout.class);
        target.tvExpressCode = Utils.findRequiredViewAsType(source, R.id.tv_express_code, "field 'tvExpressCode'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_copy_express_code, "field 'tvCopyExpressCode' and method 'onViewClicked'");
        target.tvCopyExpressCode = Utils.castView(view, R.id.tv_copy_express_code, "field 'tvCopyExpressCode'", TextView.class);
        viewCopyExpressCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llExpressCode = Utils.findRequiredViewAsType(source, R.id.ll_express_code, "field 'llExpressCode'", LinearLayout.class);
        target.llExpressTip = Utils.findRequiredViewAsType(source, R.id.ll_express_tip, "field 'llExpressTip'", LinearLayout.class);
        target.llMail = Utils.findRequiredViewAsType(source, R.id.ll_mail, "field 'llMail'", LinearLayout.class);
        target.llMailDes = Utils.findRequiredViewAsType(source, R.id.ll_mail_des, "field 'llMailDes'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_confirm_receipt, "field 'tvConfirmReceipt' and method 'onViewClicked'");
        target.tvConfirmReceipt = Utils.castView(view, R.id.tv_confirm_receipt, "field 'tvConfirmReceipt'", CustomTextView.class);
        viewConfirmReceipt = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvMailItemDesc = Utils.findRequiredViewAsType(source, R.id.tv_mail_itemDesc, "field 'tvMailItemDesc'", TextView.class);
        target.tvMailExchangeRule = Utils.findRequiredViewAsType(source, R.id.tv_mail_exchangeRule, "field 'tvMailExchangeRule'", TextView.class);
        target.tvDistributionCompany = Utils.findRequiredViewAsType(source, R.id.tv_distribution_company, "field 'tvDistributionCompany'", TextView.class);
        target.llDistributionCompany = Utils.findRequiredViewAsType(source, R.id.ll_distribution_company, "field 'llDistributionCompany'", LinearLayout.class);
        // This is the last of the six clickable views. Adding another one needs a new kept field,
        // a listener here, and a matching removal in unbind, or the listener stays attached after
        // unbind.
        view = Utils.findRequiredView(source, R.id.iv_redemption_address, "field 'ivRedemptionAddress' and method 'onViewClicked'");
        target.ivRedemptionAddress = Utils.castView(view, R.id.iv_redemption_address, "field 'ivRedemptionAddress'", ImageView.class);
        viewRedemptionAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies target into a local before nulling the field. The rest of the method can still
        // reach the activity, while any second call already sees null and throws.
        ExchangedDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every view field the constructor assigned, so the activity no longer holds the
        // views. Activity code that touches these fields after unbind gets null.
        target.mSwipeRefreshLayout = null;
        target.ivBack = null;
        target.tvTitle = null;
        target.ivCode = null;
        target.tvName = null;
        target.tvExchangeMethod = null;
        target.tvPayScore = null;
        target.ivImage = null;
        target.tvItemAddress = null;
        target.tvDeadline = null;
        target.tvItemDesc = null;
        target.cvOfflineExchange = null;
        target.tvPlatform = null;
        target.tvExchangeCode = null;
        target.tvCopyCode = null;
        target.cvPlatformExchange = null;
        target.tvDescription = null;
        target.ivAutoExchangeStatus = null;
        target.cvAutoExchange = null;
        target.ivPlatformExchangeStatus = null;
        target.ivOfflineExchangeStatus = null;
        target.ivShadow = null;
        target.tvExchangeRule = null;
        target.tvOrderCode = null;
        target.tvCreateTime = null;
        target.tvDeliveryStatus = null;
        target.tvReceivingInformation = null;
        target.tvMailOrderCode = null;
        target.tvCopyOrderCode = null;
        target.tvExchangeTime = null;
        target.tvDeliverTime = null;
        target.llDeliverTime = null;
        target.tvExpressCode = null;
        target.tvCopyExpressCode = null;
        target.llExpressCode = null;
        target.llExpressTip = null;
        target.llMail = null;
        target.llMailDes = null;
        target.tvConfirmReceipt = null;
        target.tvMailItemDesc = null;
        target.tvMailExchangeRule = null;
        target.tvDistributionCompany = null;
        target.llDistributionCompany = null;
        target.ivRedemptionAddress = null;

        // The listeners reach the activity through the captured target, so each one is detached
        // from its view before the kept reference is dropped. The kept fields are used because the
        // matching activity fields were nulled just above.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewCopyCode.setOnClickListener(null);
        viewCopyCode = null;
        viewCopyOrderCode.setOnClickListener(null);
        viewCopyOrderCode = null;
        viewCopyExpressCode.setOnClickListener(null);
        viewCopyExpressCode = null;
        viewConfirmReceipt.setOnClickListener(null);
        viewConfirmReceipt = null;
        viewRedemptionAddress.setOnClickListener(null);
        viewRedemptionAddress = null;
    }
}
