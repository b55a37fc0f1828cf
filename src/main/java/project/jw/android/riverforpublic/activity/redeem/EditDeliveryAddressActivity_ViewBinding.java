/*
 * Assigns EditDeliveryAddressActivity's view fields from its layout and routes its clickable views
 * through one shared listener. unbind reverses both. Every lookup is required, so construction
 * throws if the layout lacks an id or an id has the wrong view type. The clickable views are also
 * kept in fields here, so unbind can still detach their listeners after it has nulled the
 * activity's fields. unbind may run only once; a second call throws.
 */
package project.jw.android.riverforpublic.activity.redeem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.customview.CustomTextView;

/**
 * Binds the nine views of EditDeliveryAddressActivity. Clicks on the back button, the area, save
 * and delete go to onViewClicked.
 */
public class EditDeliveryAddressActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private EditDeliveryAddressActivity target;

    /**
     * Plain View references to the four clicked views, held here so that unbind can reach them
     * after the activity's own fields are cleared.
     */
    private View viewBack;
    private View viewAddress;
    private View viewSaveAddress;
    private View viewDeleteAddress;

    @UiThread
    public EditDeliveryAddressActivity_ViewBinding(EditDeliveryAddressActivity target) {
        // Uses the window's decor view as the lookup root, so the activity must have called
        // setContentView before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditDeliveryAddressActivity_ViewBinding(final EditDeliveryAddressActivity target, View source) {
        this.target = target;

        View view;
        // One listener instance is shared by all four views, so onViewClicked receives the clicked
        // view and must tell the four apart by its id.
        DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        };
        // The description string is used only in the exception raised when the id is missing from
        // the layout.
        view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'ivBack' and method 'onViewClicked'");
        // castView checks that the found view is an ImageView and throws with the field
        // description if it is not.
        target.ivBack = Utils.castView(view, R.id.img_toolbar_back, "field 'ivBack'", ImageView.class);
        viewBack = view;
        view.setOnClickListener(listener);
        // Views that are not clicked are found and type-checked in one step and need no stored
        // reference.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'onViewClicked'");
        target.tvAddress = Utils.castView(view, R.id.tv_address, "field 'tvAddress'", TextView.class);
        viewAddress = view;
        view.setOnClickListener(listener);
        target.etDetailAddress = Utils.findRequiredViewAsType(source, R.id.et_detail_address, "field 'etDetailAddress'", EditText.class);
        target.mSwitchButton = Utils.findRequiredViewAsType(source, R.id.switchButton, "field 'mSwitchButton'", SwitchButton.class);
        view = Utils.findRequiredView(source, R.id.tv_save_address, "field 'tvSaveAddress' and method 'onViewClicked'");
        target.tvSaveAddress = Utils.castView(view, R.id.tv_save_address, "field 'tvSaveAddress'", CustomTextView.class);
        viewSaveAddress = view;
        view.setOnClickListener(listener);
        view = Utils.findRequiredView(source, R.id.tv_delete_address, "field 'tvDeleteAddress' and method 'onViewClicked'");
        target.tvDeleteAddress = Utils.castView(view, R.id.tv_delete_address, "field 'tvDeleteAddress'", TextView.class);
        viewDeleteAddress = view;
        view.setOnClickListener(listener);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditDeliveryAddressActivity target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the activity's fields drops its references to the layout's views once the
        // bindings are released.
        target.ivBack = null;
        target.tvTitle = null;
        target.etName = null;
        target.etPhone = null;
        target.tvAddress = null;
        target.etDetailAddress = null;
        target.mSwitchButton = null;
        target.tvSaveAddress = null;
        target.tvDeleteAddress = null;

        // Each listener is removed through the stored view, since the matching activity fields
        // were set to null just above.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewAddress.setOnClickListener(null);
        viewAddress = null;
        viewSaveAddress.setOnClickListener(null);
        viewSaveAddress = null;
        viewDeleteAddress.setOnClickListener(null);
        viewDeleteAddress = null;
    }
}
