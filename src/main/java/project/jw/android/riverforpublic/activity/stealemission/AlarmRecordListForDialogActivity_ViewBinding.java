/*
 * Binds views by id into the activity's fields and routes clicks on three of them to
 * onViewClicked. It keeps those three views so unbind can detach their listeners. The two-argument
 * constructor searches under the given source view, and the one-argument form uses the window's
 * decor view.
 */
package project.jw.android.riverforpublic.activity.stealemission;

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

public class AlarmRecordListForDialogActivity_ViewBinding implements Unbinder {
    private AlarmRecordListForDialogActivity target;

    private View viewToolbarBack;
    private View viewOrderStatus;
    private View viewOrderTime;

    @UiThread
    public AlarmRecordListForDialogActivity_ViewBinding(AlarmRecordListForDialogActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AlarmRecordListForDialogActivity_ViewBinding(final AlarmRecordListForDialogActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent. The description string names the field and
        // method in that error.
        view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.img_toolbar_back, "field 'ivBack'", ImageView.class);
        viewToolbarBack = view;
        // The debouncing listener guards against rapid repeated clicks before forwarding to the
        // activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without click handlers are looked up and cast in one step.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_order_status, "field 'tvOrderStatus' and method 'onViewClicked'");
        target.tvOrderStatus = Utils.castView(view, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
        viewOrderStatus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_order_time, "field 'tvOrderTime' and method 'onViewClicked'");
        target.tvOrderTime = Utils.castView(view, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
        viewOrderTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is copied and then nulled, so a second unbind finds null and throws.
        AlarmRecordListForDialogActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.tvOrderStatus = null;
        target.tvOrderTime = null;
        target.etSearch = null;

        // Clearing listeners drops the anonymous listeners, which hold references to the activity.
        viewToolbarBack.setOnClickListener(null);
        viewToolbarBack = null;
        viewOrderStatus.setOnClickListener(null);
        viewOrderStatus = null;
        viewOrderTime.setOnClickListener(null);
        viewOrderTime = null;
    }
}
