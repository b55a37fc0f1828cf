/*
 * Connects the activity's view fields to views found under a root view, and routes clicks on the
 * back button and both photo thumbnails to onViewClicked. The constructor looks up each required
 * view by id and assigns it to the matching field on the target. It keeps the three clickable
 * views so that unbind can detach their listeners. unbind clears every field and listener and can
 * succeed only once.
 */
package project.jw.android.riverforpublic.activity.inspect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;

public class PatrolRecordDetailActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; being null means the bindings have already been cleared.
     */
    private PatrolRecordDetailActivity target;

    /**
     * These three views keep references to the click listeners, and unbind removes those
     * listeners.
     */
    private View backClickView;
    private View photoWithRiverClickView;
    private View photoRiverFaceClickView;

    @UiThread
    public PatrolRecordDetailActivity_ViewBinding(PatrolRecordDetailActivity target){
        // Uses the window's decor view as the root, so every bound id must exist somewhere in the
        // activity's window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PatrolRecordDetailActivity_ViewBinding(final PatrolRecordDetailActivity target, View source){
        this.target = target;

        View view;
        // The description string names the field and method, to label the error raised when the
        // view is missing.
        view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.img_toolbar_back, "field 'ivBack'", ImageView.class);
        backClickView = view;
        // Debouncing drops rapid repeat clicks before they reach onViewClicked, which then
        // switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The remaining views are looked up and cast directly to their field types; there is no
        // listener for them.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
        target.tvWaterNameTag = Utils.findRequiredViewAsType(source, R.id.tv_waterName_tag, "field 'tvWaterNameTag'", TextView.class);
        target.tvWaterName = Utils.findRequiredViewAsType(source, R.id.tv_waterName, "field 'tvWaterName'", TextView.class);
        target.groupIntegral = Utils.findRequiredViewAsType(source, R.id.group_integral, "field 'groupIntegral'", Group.class);
        target.tvPatrolScore = Utils.findRequiredViewAsType(source, R.id.tv_patrolScore, "field 'tvPatrolScore'", TextView.class);
        target.ivValidity = Utils.findRequiredViewAsType(source, R.id.iv_validity, "field 'ivValidity'", ImageView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        target.tvOutWorker = Utils.findRequiredViewAsType(source, R.id.tv_outWorker, "field 'tvOutWorker'", TextView.class);
        target.tvLength = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'tvLength'", TextView.class);
        target.tvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'tvTel'", TextView.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_startTime, "field 'tvStartTime'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_endTime, "field 'tvEndTime'", TextView.class);
        target.tvTrack = Utils.findRequiredViewAsType(source, R.id.tv_track, "field 'tvTrack'", TextView.class);
        target.llProblem = Utils.findRequiredViewAsType(source, R.id.ll_problem, "field 'llProblem'", LinearLayout.class);
        target.recyclerProblem = Utils.findRequiredViewAsType(source, R.id.recyclerViewProblem, "field 'recyclerProblem'", RecyclerView.class);
        target.groupPhoto = Utils.findRequiredViewAsType(source, R.id.group_photo, "field 'groupPhoto'", Group.class);
        // Gets the same lookup, cast and click routing as the back button.
        view = Utils.findRequiredView(source, R.id.iv_photo_with_river, "field 'ivPhotoWithRiver' and method 'onViewClicked'");
        target.ivPhotoWithRiver = Utils.castView(view, R.id.iv_photo_with_river, "field 'ivPhotoWithRiver'", ImageView.class);
        photoWithRiverClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Same again for the end-photo thumbnail.
        view = Utils.findRequiredView(source, R.id.iv_photo_river_face, "field 'ivPhotoRiverFace' and method 'onViewClicked'");
        target.ivPhotoRiverFace = Utils.castView(view, R.id.iv_photo_river_face, "field 'ivPhotoRiverFace'", ImageView.class);
        photoRiverFaceClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind(){
        PatrolRecordDetailActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of touching already-nulled
        // fields.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to its views.
        target.ivBack = null;
        target.tvTitle = null;
        target.tvWaterNameTag = null;
        target.tvWaterName = null;
        target.groupIntegral = null;
        target.tvPatrolScore = null;
        target.ivValidity = null;
        target.tvStatus = null;
        target.tvOutWorker = null;
        target.tvLength = null;
        target.tvTel = null;
        target.tvStartTime = null;
        target.tvEndTime = null;
        target.tvTrack = null;
        target.llProblem = null;
        target.recyclerProblem = null;
        target.groupPhoto = null;
        target.ivPhotoWithRiver = null;
        target.ivPhotoRiverFace = null;

        // Each stored view loses its listener, since those listeners capture the target, and then
        // the stored reference itself is cleared.
        backClickView.setOnClickListener(null);
        backClickView = null;
        photoWithRiverClickView.setOnClickListener(null);
        photoWithRiverClickView = null;
        photoRiverFaceClickView.setOnClickListener(null);
        photoRiverFaceClickView = null;
    }
}
