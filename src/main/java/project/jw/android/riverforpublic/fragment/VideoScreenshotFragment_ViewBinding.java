/*
 * Butter Knife view binding: the constructor looks up the recycler view in the source view and
 * stores it in the fragment's field, and unbind() clears that field and the stored target.
 */
package project.jw.android.riverforpublic.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;

public class VideoScreenshotFragment_ViewBinding implements Unbinder {
    private VideoScreenshotFragment target;

    @UiThread
    public VideoScreenshotFragment_ViewBinding(VideoScreenshotFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
        @CallSuper
        public void unbind() {
        VideoScreenshotFragment target = this.target;
        // A second unbind() finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
