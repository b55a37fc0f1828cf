/*
 * Looks up the fragment's RecyclerView and SwipeRefreshLayout in the inflated layout and assigns
 * them to its fields, then nulls those fields again when unbind is called.
 */
package project.jw.android.riverforpublic.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;

public class ExchangeListFragment_ViewBinding implements Unbinder {
    private ExchangeListFragment target;

    @UiThread
    public ExchangeListFragment_ViewBinding(ExchangeListFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or has another view type, putting
        // the quoted field name in the message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExchangeListFragment target = this.target;
        // target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
    }
}
