/*
 * Binds MyDeliveryAddressActivity's four view fields from its layout, sends clicks on the back and
 * add buttons to onViewClicked, and undoes both in unbind. The two clickable views are also kept
 * here, so unbind can still remove their listeners after nulling the activity's fields. A second
 * unbind throws, because target is already null.
 */
package project.jw.android.riverforpublic.activity.redeem;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;

public class MyDeliveryAddressActivity_ViewBinding implements Unbinder {
    private MyDeliveryAddressActivity target;

    private View viewBack;
    private View viewAddDeliveryAddress;

    @UiThread
    public MyDeliveryAddressActivity_ViewBinding(MyDeliveryAddressActivity target) {
        // Searches from the decor view, so this must run after setContentView; otherwise the
        // required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyDeliveryAddressActivity_ViewBinding(final MyDeliveryAddressActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.img_toolbar_back, "field 'ivBack'", ImageView.class);
        viewBack = view;
        // The debouncing listener drops a click that comes in before the reset it posted after the
        // previous click has run. A very quick double tap on add therefore opens the editor once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_add_delivery_address, "field 'ivAddDeliveryAddress' and method 'onViewClicked'");
        target.ivAddDeliveryAddress = Utils.castView(view, R.id.iv_add_delivery_address, "field 'ivAddDeliveryAddress'", ImageView.class);
        viewAddDeliveryAddress = view;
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
        MyDeliveryAddressActivity target = this.target;
        // target doubles as the bound flag: null means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.mRecyclerView = null;
        target.ivAddDeliveryAddress = null;

        // Listeners are removed through the kept views because the activity's fields were nulled
        // just above. This stops the listeners from holding the activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewAddDeliveryAddress.setOnClickListener(null);
        viewAddDeliveryAddress = null;
    }
}
