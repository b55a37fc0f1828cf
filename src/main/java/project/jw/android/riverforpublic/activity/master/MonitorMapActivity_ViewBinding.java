/*
 * Finds the toolbar back image, the title text and the map view in MonitorMapActivity's layout,
 * stores them in the activity's fields, and sends back-button clicks to onViewClicked. unbind
 * clears those fields and removes the click listener. Calling unbind a second time throws
 * IllegalStateException.
 */
package project.jw.android.riverforpublic.activity.master;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;

import project.jw.android.riverforpublic.R;

public class MonitorMapActivity_ViewBinding implements Unbinder {
    private MonitorMapActivity target;

    private View backView;

    @UiThread
    public MonitorMapActivity_ViewBinding(MonitorMapActivity target) {
        // Uses the window's decor view as the root, so the lookup searches the activity's whole
        // view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MonitorMapActivity_ViewBinding(final MonitorMapActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.img_toolbar_back, "field 'ivBack'", ImageView.class);
        // The back view is kept so that unbind can remove its click listener.
        backView = view;
        // ButterKnife's debouncing listener drops a click that comes too soon after the previous
        // one, so a fast double tap calls finish only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", MapView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MonitorMapActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is set to null first, so a repeated unbind finds it null and throws.
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.mMapView = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
