/*
 * Binds each view field of ExchangeItemsDialogFragment to the view with the matching id in the
 * inflated layout, and routes clicks on six of those views to its onViewClicked. The constructor
 * does all the lookups at once. unbind reverses them, clearing the fields and removing the click
 * listeners. ButterKnife.bind in the fragment returns an instance of this class as the Unbinder
 * that onDestroyView calls.
 */
package project.jw.android.riverforpublic.dialog;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.customview.CustomTextView;

public class ExchangeItemsDialogFragment_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null target marks the bindings as already released.
     */
    private ExchangeItemsDialogFragment target;

    /**
     * Kept only so unbind can detach the listeners from these views after the fragment's own
     * fields have been cleared.
     */
    private View viewIvClose;
    private View viewTvExchange;
    private View viewTvSubInsName;
    private View viewTvCombinePay;
    private View viewIvDeletePhoneNumber;
    private View viewIvClosePaymentMethod;

    @UiThread
    public ExchangeItemsDialogFragment_ViewBinding(final ExchangeItemsDialogFragment target, View source) {
        this.target = target;

        View view;
        target.llExchangeItems = Utils.findRequiredViewAsType(source, R.id.ll_exchange_items, "field 'llExchangeItems'", LinearLayout.class);
        // A view with a click method is first looked up as a plain View, then cast separately, and
        // remembered so its listener can be removed later.
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        viewIvClose = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before the previous one has
        // been fully handled. This keeps a fast double tap from running the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvPayScore = Utils.findRequiredViewAsType(source, R.id.tv_payScore, "field 'tvPayScore'", TextView.class);
        target.tvItemName = Utils.findRequiredViewAsType(source, R.id.tv_itemName, "field 'tvItemName'", TextView.class);
        target.llDeductionMethod = Utils.findRequiredViewAsType(source, R.id.ll_deduction_method, "field 'llDeductionMethod'", LinearLayout.class);
        target.tvInsRemainScore = Utils.findRequiredViewAsType(source, R.id.tv_insRemainScore, "field 'tvInsRemainScore'", TextView.class);
        target.llCombinePayTips = Utils.findRequiredViewAsType(source, R.id.ll_combinePay_tips, "field 'llCombinePayTips'", LinearLayout.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_combinePay, "field 'tvCombinePay' and method 'onViewClicked'");
        target.tvCombinePay = Utils.castView(view, R.id.tv_combinePay, "field 'tvCombinePay'", TextView.class);
        viewTvCombinePay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.llCombinePay = Utils.findRequiredViewAsType(source, R.id.ll_combinePay, "field 'llCombinePay'", LinearLayout.class);
        target.tvInsName = Utils.findRequiredViewAsType(source, R.id.tv_insName, "field 'tvInsName'", TextView.class);
        target.tvInsRemainScore2 = Utils.findRequiredViewAsType(source, R.id.tv_insRemainScore2, "field 'tvInsRemainScore2'", TextView.class);
        // tv_sub_insName and tv_combinePay share one case in onViewClicked, and both open the
        // institution panel.
        view = Utils.findRequiredView(source, R.id.tv_sub_insName, "field 'tvSubInsName' and method 'onViewClicked'");
        target.tvSubInsName = Utils.castView(view, R.id.tv_sub_insName, "field 'tvSubInsName'", TextView.class);
        viewTvSubInsName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvSubDeductScore = Utils.findRequiredViewAsType(source, R.id.tv_sub_deduct_score, "field 'tvSubDeductScore'", TextView.class);
        // This is the button whose click shows the confirmation dialog before the order request.
        view = Utils.findRequiredView(source, R.id.tv_exchange, "field 'tvExchange' and method 'onViewClicked'");
        target.tvExchange = Utils.castView(view, R.id.tv_exchange, "field 'tvExchange'", CustomTextView.class);
        viewTvExchange = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.llSelectPaymentMethod = Utils.findRequiredViewAsType(source, R.id.ll_select_payment_method, "field 'llSelectPaymentMethod'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_close_payment_method, "field 'ivClosePaymentMethod' and method 'onViewClicked'");
        target.ivClosePaymentMethod = Utils.castView(view, R.id.iv_close_payment_method, "field 'ivClosePaymentMethod'", ImageView.class);
        viewIvClosePaymentMethod = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", FrameLayout.class);
        target.tvPhoneErrorTip = Utils.findRequiredViewAsType(source, R.id.tv_phone_error_tip, "field 'tvPhoneErrorTip'", CustomTextView.class);
        target.llPhoneNumber = Utils.findRequiredViewAsType(source, R.id.ll_phone_number, "field 'llPhoneNumber'", LinearLayout.class);
        target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_delete_phone_number, "field 'ivDeletePhoneNumber' and method 'onViewClicked'");
        target.ivDeletePhoneNumber = Utils.castView(view, R.id.iv_delete_phone_number, "field 'ivDeletePhoneNumber'", ImageView.class);
        viewIvDeletePhoneNumber = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Bound as a plain View, since the fragment only changes its visibility.
        target.viewPhoneNumber = Utils.findRequiredView(source, R.id.view_phone_number, "field 'viewPhoneNumber'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ExchangeItemsDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // From here on the fragment's view fields are null, so fragment code that runs after
        // onDestroyView must not use them.
        target.llExchangeItems = null;
        target.ivClose = null;
        target.tvPayScore = null;
        target.tvItemName = null;
        target.llDeductionMethod = null;
        target.tvInsRemainScore = null;
        target.llCombinePayTips = null;
        target.tvTips = null;
        target.tvCombinePay = null;
        target.llCombinePay = null;
        target.tvInsName = null;
        target.tvInsRemainScore2 = null;
        target.tvSubInsName = null;
        target.tvSubDeductScore = null;
        target.tvExchange = null;
        target.llSelectPaymentMethod = null;
        target.ivClosePaymentMethod = null;
        target.mRecyclerView = null;
        target.mRootView = null;
        target.tvPhoneErrorTip = null;
        target.llPhoneNumber = null;
        target.etPhoneNumber = null;
        target.ivDeletePhoneNumber = null;
        target.viewPhoneNumber = null;

        // Listeners are detached through the kept references, because the matching fields on
        // target are already null.
        viewIvClose.setOnClickListener(null);
        viewIvClose = null;
        viewTvCombinePay.setOnClickListener(null);
        viewTvCombinePay = null;
        viewTvSubInsName.setOnClickListener(null);
        viewTvSubInsName = null;
        viewTvExchange.setOnClickListener(null);
        viewTvExchange = null;
        viewIvClosePaymentMethod.setOnClickListener(null);
        viewIvClosePaymentMethod = null;
        viewIvDeletePhoneNumber.setOnClickListener(null);
        viewIvDeletePhoneNumber = null;
    }
}
