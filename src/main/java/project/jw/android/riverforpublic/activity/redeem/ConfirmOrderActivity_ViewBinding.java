/*
 * Connects a ConfirmOrderActivity to its layout. The constructor looks up each required view by id
 * and casts it into the matching field of the activity. For six clickable views it also installs a
 * debouncing listener that forwards to the activity's single onViewClicked(View) handler. Those
 * six views are kept in this object's own fields so that unbind() can detach their listeners after
 * it has nulled the activity's fields. Binding happens once per instance on the UI thread, and
 * unbind() may be called only once, since a second call throws.
 */
package project.jw.android.riverforpublic.activity.redeem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.customview.CustomTextView;

public class ConfirmOrderActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; set by the constructor and cleared by unbind(), which treats a null
     * value as the sign that the bindings are already gone.
     */
    private ConfirmOrderActivity target;

    /**
     * The clickable views are held here, apart from the activity's fields, so unbind() can still
     * reach them to remove listeners after it has nulled target and its fields.
     */
    private View viewIvBack;
    private View viewClDeliveryAddress;
    private View viewTvCombinePay;
    private View viewTvSubInsName;
    private View viewTvPlaceOrder;
    private View viewTvCancelOrder;

    @UiThread
    public ConfirmOrderActivity_ViewBinding(ConfirmOrderActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's window
        // can be found; setContentView must already have run, or the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConfirmOrderActivity_ViewBinding(final ConfirmOrderActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws rather than returning null when the id is missing; the
        // description string names the field and method so the exception message tells which
        // binding failed.
        view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(
                view, R.id.img_toolbar_back, "field 'ivBack'", ImageView.class);
        viewIvBack = view;
        // DebouncingOnClickListener suppresses rapid repeated clicks. Every clickable view routes
        // to the same onViewClicked, which must branch on v.getId() to tell them apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without a click handler are found and cast in one step; a view of the wrong type
        // at this id raises an exception naming the field.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cl_delivery_address, "field 'clDeliveryAddress' and method 'onViewClicked'");
        target.clDeliveryAddress = Utils.castView(
                view, R.id.cl_delivery_address, "field 'clDeliveryAddress'", ConstraintLayout.class);
        viewClDeliveryAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phoneNumber, "field 'tvPhoneNumber'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.tvAddAddressTip = Utils.findRequiredViewAsType(source, R.id.tv_add_address_tip, "field 'tvAddAddressTip'", TextView.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
        target.tvItemName = Utils.findRequiredViewAsType(source, R.id.tv_itemName, "field 'tvItemName'", TextView.class);
        target.tvRealScore = Utils.findRequiredViewAsType(source, R.id.tv_realScore, "field 'tvRealScore'", TextView.class);
        target.tvShippingMethod = Utils.findRequiredViewAsType(source, R.id.tv_shipping_method, "field 'tvShippingMethod'", TextView.class);
        target.etOrderNotes = Utils.findRequiredViewAsType(source, R.id.et_order_notes, "field 'etOrderNotes'", EditText.class);
        target.llDeductionMethod = Utils.findRequiredViewAsType(source, R.id.ll_deduction_method, "field 'llDeductionMethod'", LinearLayout.class);
        target.tvInsRemainScore = Utils.findRequiredViewAsType(source, R.id.tv_insRemainScore, "field 'tvInsRemainScore'", TextView.class);
        target.llCombinePayTips = Utils.findRequiredViewAsType(source, R.id.ll_combinePay_tips, "field 'llCombinePayTips'", LinearLayout.class);
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_combinePay, "field 'tvCombinePay' and method 'onViewClicked'");
        target.tvCombinePay = Utils.castView(
                view, R.id.tv_combinePay, "field 'tvCombinePay'", TextView.class);
        viewTvCombinePay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llCombinePay = Utils.findRequiredViewAsType(source, R.id.ll_combinePay, "field 'llCombinePay'", LinearLayout.class);
        target.tvInsName = Utils.findRequiredViewAsType(source, R.id.tv_insName, "field 'tvInsName'", TextView.class);
        target.tvInsRemainScore2 = Utils.findRequiredViewAsType(source, R.id.tv_insRemainScore2, "field 'tvInsRemainScore2'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_sub_insName, "field 'tvSubInsName' and method 'onViewClicked'");
        target.tvSubInsName = Utils.castView(
                view, R.id.tv_sub_insName, "field 'tvSubInsName'", TextView.class);
        viewTvSubInsName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvSubDeductScore = Utils.findRequiredViewAsType(source, R.id.tv_sub_deduct_score, "field 'tvSubDeductScore'", TextView.class);
        target.tvTotalScore = Utils.findRequiredViewAsType(source, R.id.tv_totalScore, "field 'tvTotalScore'", TextView.class);
        // The place and cancel order views are cast to the project's CustomTextView, so the layout
        // must declare that class for these two ids.
        view = Utils.findRequiredView(source, R.id.tv_place_order, "field 'tvPlaceOrder' and method 'onViewClicked'");
        target.tvPlaceOrder = Utils.castView(
                view, R.id.tv_place_order, "field 'tvPlaceOrder'", CustomTextView.class);
        viewTvPlaceOrder = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel_order, "field 'tvCancelOrder' and method 'onViewClicked'");
        target.tvCancelOrder = Utils.castView(
                view, R.id.tv_cancel_order, "field 'tvCancelOrder'", CustomTextView.class);
        viewTvCancelOrder = view;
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
        // Copies target into a local first so the activity's fields can still be cleared after
        // this.target has been set to null.
        ConfirmOrderActivity target = this.target;
        // A second unbind() finds target already null from the first call and fails here instead
        // of touching cleared state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's view fields drops its references to the views; any activity code
        // that reads these fields after unbind() sees null.
        target.ivBack = null;
        target.tvTitle = null;
        target.clDeliveryAddress = null;
        target.tvName = null;
        target.tvPhoneNumber = null;
        target.tvAddress = null;
        target.tvAddAddressTip = null;
        target.ivImage = null;
        target.tvItemName = null;
        target.tvRealScore = null;
        target.tvShippingMethod = null;
        target.etOrderNotes = null;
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
        target.tvTotalScore = null;
        target.tvPlaceOrder = null;
        target.tvCancelOrder = null;

        // Listeners are removed through the kept view references, because the activity's fields
        // are already null here. Each anonymous listener holds the activity, so a listener left
        // attached would keep the activity reachable from its view.
        viewIvBack.setOnClickListener(null);
        viewIvBack = null;
        viewClDeliveryAddress.setOnClickListener(null);
        viewClDeliveryAddress = null;
        viewTvCombinePay.setOnClickListener(null);
        viewTvCombinePay = null;
        viewTvSubInsName.setOnClickListener(null);
        viewTvSubInsName = null;
        viewTvPlaceOrder.setOnClickListener(null);
        viewTvPlaceOrder = null;
        viewTvCancelOrder.setOnClickListener(null);
        viewTvCancelOrder = null;
    }
}
