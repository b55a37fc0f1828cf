/*
 * Binds VideoMonitorListActivity's annotated view fields by looking up each id in a source view,
 * and routes clicks on the back button and the category label to onViewClicked through debouncing
 * listeners. unbind reverses this by clearing the activity's fields and both click listeners, and
 * it may run only once.
 */
package project.jw.android.riverforpublic.activity.master;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;

public class VideoMonitorListActivity_ViewBinding implements Unbinder {
    private VideoMonitorListActivity target;

    /**
     * Holds the two clickable views so unbind can detach their listeners.
     */
    private View view2131886335;
    private View view2131886564;

    @UiThread
    public VideoMonitorListActivity_ViewBinding(VideoMonitorListActivity target) {
        // Binds against the activity's decor view, so the content layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoMonitorListActivity_ViewBinding(final VideoMonitorListActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent; the description string names the field and
        // method for that error message.
        view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.img_toolbar_back, "field 'ivBack'", ImageView.class);
        view2131886335 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without click handlers are looked up and cast to their field type in one step.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_type, "field 'tvType' and method 'onViewClicked'");
        target.tvType = Utils.castView(view, R.id.tv_type, "field 'tvType'", TextView.class);
        view2131886564 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etKeyWord = Utils.findRequiredViewAsType(source, R.id.et_keyWord, "field 'etKeyWord'", EditText.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_monitoring_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.activity_monitoring_swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        VideoMonitorListActivity target = this.target;
        // A second call fails here because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.tvType = null;
        target.etKeyWord = null;
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;

        // Removing the listeners drops their references to the activity, and the stored views are
        // then released.
        view2131886335.setOnClickListener(null);
        view2131886335 = null;
        view2131886564.setOnClickListener(null);
        view2131886564 = null;
    }
}
