/*
 * Binds the alarm list activity's views from a root view onto its fields and routes taps on the
 * back icon and the two filter labels to its onViewClicked. The three clickable views are also
 * kept in fields so unbind can detach their listeners afterwards. unbind nulls every bound field
 * and the target, and calling it a second time throws IllegalStateException.
 */
package project.jw.android.riverforpublic.activity;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;

public class AlarmProcessListActivity_ViewBinding implements Unbinder {
    private AlarmProcessListActivity target;
    private View backClickView;
    private View alarmTypeClickView;

    private View alarmStatusClickView;

    @UiThread
    public AlarmProcessListActivity_ViewBinding(AlarmProcessListActivity target) {
        // With no explicit root, views are looked up under the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AlarmProcessListActivity_ViewBinding(final AlarmProcessListActivity target, View source) {
        this.target = target;

        View view;
        // The view is found, stored in the local, and cast in a single expression, so the same
        // instance is both assigned to the field and given the click listener; the description
        // string labels the field and method if the lookup or cast fails.
        target.ivBack = Utils.castView( view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'ivBack' and method 'onViewClicked'"), R.id.img_toolbar_back, "field 'ivBack'", ImageView.class);
        backClickView = view;
        // The debouncing listener drops a tap that comes too soon after another, so a quick double
        // tap does not open two popups or finish twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                target.onViewClicked(doClick);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);


        target.tvAlarmType = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_alarm_type, "field 'tvAlarmType' and method 'onViewClicked'"), R.id.tv_alarm_type, "field 'tvAlarmType'", TextView.class);
        alarmTypeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                target.onViewClicked(doClick);
            }
        });
        target.tvAlarmStatus = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_alarm_status, "field 'tvAlarmStatus' and method 'onViewClicked'"), R.id.tv_alarm_status, "field 'tvAlarmStatus'", TextView.class);
        alarmStatusClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View doClick) {
                target.onViewClicked(doClick);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AlarmProcessListActivity target = this.target;
        // A cleared target means unbind already ran; failing here avoids calling
        // setOnClickListener on the view fields, which are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivBack = null;
        target.tvTitle = null;
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.tvAlarmType = null;
        target.tvAlarmStatus = null;

        // Detaching the listeners removes their references to the activity from views that may
        // outlive this binding.
        backClickView.setOnClickListener(null);
        backClickView = null;
        alarmTypeClickView.setOnClickListener(null);
        alarmTypeClickView = null;
        alarmStatusClickView.setOnClickListener(null);
        alarmStatusClickView = null;

        this.target = null;
    }
}
