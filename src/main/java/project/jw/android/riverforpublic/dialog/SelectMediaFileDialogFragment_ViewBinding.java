/*
 * Binds SelectMediaFileDialogFragment's five text views and routes each one's click to its
 * onViewClicked handler, then reverses all of it on unbind. For each id the constructor finds the
 * required view, casts it into the matching field, keeps it in a private field and attaches a
 * debounced listener. unbind clears the fragment's fields and detaches every listener, and it may
 * run only once.
 */
package project.jw.android.riverforpublic.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;

public class SelectMediaFileDialogFragment_ViewBinding implements Unbinder {
    private SelectMediaFileDialogFragment target;

    /**
     * Kept apart from the fragment's fields so unbind can still reach these views after nulling
     * those fields.
     */
    private View takePictureView;
    private View galleryView;
    private View recordVideoView;
    private View selectVideoView;
    private View cancelView;

    @UiThread
    public SelectMediaFileDialogFragment_ViewBinding(final SelectMediaFileDialogFragment target, View source) {
        this.target = target;

        View view;
        // Throws IllegalStateException with this description if the layout has no such id; the
        // cast on the next line reports its own field text on a type mismatch.
        view = Utils.findRequiredView(source, R.id.tv_take_picture, "field 'tvTakePicture' and method 'onViewClicked'");
        target.tvTakePicture = Utils.castView(view, R.id.tv_take_picture, "field 'tvTakePicture'", TextView.class);
        takePictureView = view;
        // DebouncingOnClickListener swallows a click that arrives before the previous one has been
        // re-enabled on the main thread, so a double tap reaches onViewClicked, and the row's
        // listener, only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_gallery, "field 'tvGallery' and method 'onViewClicked'");
        target.tvGallery = Utils.castView(view, R.id.tv_gallery, "field 'tvGallery'", TextView.class);
        galleryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_record_video, "field 'tvRecordVideo' and method 'onViewClicked'");
        target.tvRecordVideo = Utils.castView(view, R.id.tv_record_video, "field 'tvRecordVideo'", TextView.class);
        recordVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_select_video, "field 'tvSelectVideo' and method 'onViewClicked'");
        target.tvSelectVideo = Utils.castView(view, R.id.tv_select_video, "field 'tvSelectVideo'", TextView.class);
        selectVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Cancel is bound the same way as the other rows, even though its handler only dismisses.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
        target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        cancelView = view;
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
        SelectMediaFileDialogFragment target = this.target;
        // A second unbind throws; the fragment's onDestroyView calls it once for each view it
        // creates.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTakePicture = null;
        target.tvGallery = null;
        target.tvRecordVideo = null;
        target.tvSelectVideo = null;
        target.tvCancel = null;

        // Detaching the listeners breaks the view-to-fragment reference, so old views do not keep
        // the fragment alive.
        takePictureView.setOnClickListener(null);
        takePictureView = null;
        galleryView.setOnClickListener(null);
        galleryView = null;
        recordVideoView.setOnClickListener(null);
        recordVideoView = null;
        selectVideoView.setOnClickListener(null);
        selectVideoView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
