/*
 * Wires the alarm-handling activity's views into its fields and routes taps on seven of them to
 * one handler. The constructor looks up each required view under a root view, stores it in the
 * activity's field, and gives the tappable ones a debouncing click listener that calls the
 * activity's onViewClicked with the tapped view. Those seven views are also kept in this object's
 * own fields, so unbind can strip their listeners later. unbind clears both the activity's fields
 * and the kept views, and it may run only once per binding, since a second call throws.
 */
package project.jw.android.riverforpublic.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.customview.CustomTextView;

//处理告警
public class SolvingAlarmActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; it is set to null by unbind, which is how a repeated unbind is
     * detected.
     */
    private SolvingAlarmActivity target;

    /**
     * Each of these seven fields holds a view that received a click listener, kept only so unbind
     * can remove that listener.
     */
    private View backView;
    private View recordView;
    private View recordingDeleteView;
    private View videoDeleteView;
    private View recordVideoView;
    private View videoView;
    private View submitView;

    @UiThread
    public SolvingAlarmActivity_ViewBinding(SolvingAlarmActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's whole
        // layout can be found by id.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SolvingAlarmActivity_ViewBinding(final SolvingAlarmActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent under the root; the description string names
        // the field and method so that error says what binding failed.
        view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.img_toolbar_back, "field 'ivBack'", ImageView.class);
        backView = view;
        // The debouncing listener drops rapid repeated taps, so one quick double tap does not run
        // the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every one of the seven listeners calls the same onViewClicked, so that method
                // must tell the views apart through the view passed in.
                target.onViewClicked(p0);
            }
        });
        // Views with no click handler are found and type-checked in one call, with no local kept
        // for unbind.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvTitle'", TextView.class);
        target.etProcessDescription = Utils.findRequiredViewAsType(source, R.id.et_process_description, "field 'etProcessDescription'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_record, "field 'tvRecord' and method 'onViewClicked'");
        target.tvRecord = Utils.castView(view, R.id.tv_record, "field 'tvRecord'", TextView.class);
        recordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivRecordAnim = Utils.findRequiredViewAsType(source, R.id.iv_record_anim, "field 'ivRecordAnim'", ImageView.class);
        target.tvAudioDuration = Utils.findRequiredViewAsType(source, R.id.tv_audio_duration, "field 'tvAudioDuration'", TextView.class);
        target.rlRecord = Utils.findRequiredViewAsType(source, R.id.rl_record, "field 'rlRecord'", RelativeLayout.class);
        target.llRecording = Utils.findRequiredViewAsType(source, R.id.ll_recording, "field 'llRecording'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_recording_delete, "field 'tvRecordingDelete' and method 'onViewClicked'");
        // castView throws if the view under this id is not a CustomTextView, so the layout and the
        // field type must agree.
        target.tvRecordingDelete = Utils.castView(view, R.id.tv_recording_delete, "field 'tvRecordingDelete'", CustomTextView.class);
        recordingDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The field recyclerImg is bound to the layout id recyclerView, so renaming either side
        // breaks the lookup.
        target.recyclerImg = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerImg'", RecyclerView.class);
        target.tvStarVideo = Utils.findRequiredViewAsType(source, R.id.tv_star_video, "field 'tvStarVideo'", TextView.class);
        target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tvVideo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_video_delete, "field 'tvVideoDelete' and method 'onViewClicked'");
        target.tvVideoDelete = Utils.castView(view, R.id.tv_video_delete, "field 'tvVideoDelete'", CustomTextView.class);
        videoDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_recordVideo, "field 'imgRecordVideo' and method 'onViewClicked'");
        target.imgRecordVideo = Utils.castView(view, R.id.img_recordVideo, "field 'imgRecordVideo'", ImageView.class);
        recordVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivPlayVideo = Utils.findRequiredViewAsType(source, R.id.iv_play_video, "field 'ivPlayVideo'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_video, "field 'rlVideo' and method 'onViewClicked'");
        target.rlVideo = Utils.castView(view, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
        videoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
        target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", CustomTextView.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local and the field nulled before anything else, so a second
        // call hits the check below and throws.
        SolvingAlarmActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.etProcessDescription = null;
        target.tvRecord = null;
        target.ivRecordAnim = null;
        target.tvAudioDuration = null;
        target.rlRecord = null;
        target.llRecording = null;
        target.tvRecordingDelete = null;
        target.recyclerImg = null;
        target.tvStarVideo = null;
        target.tvVideo = null;
        target.tvVideoDelete = null;
        target.imgRecordVideo = null;
        target.ivPlayVideo = null;
        target.rlVideo = null;
        target.tvSubmit = null;

        // Removing each listener drops the anonymous listener, which holds the activity, from the
        // view.
        backView.setOnClickListener(null);
        backView = null;
        recordView.setOnClickListener(null);
        recordView = null;
        recordingDeleteView.setOnClickListener(null);
        recordingDeleteView = null;
        videoDeleteView.setOnClickListener(null);
        videoDeleteView = null;
        recordVideoView.setOnClickListener(null);
        recordVideoView = null;
        videoView.setOnClickListener(null);
        videoView = null;
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
