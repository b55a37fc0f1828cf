/*
 * Binds ComplainDetailActivity2's view fields to views found in its layout, and sends clicks on
 * nine of those views to target.onViewClicked. unbind undoes all of it. The one-argument
 * constructor searches the activity window's decor view, so setContentView must already have run.
 * Each required lookup fails with an exception if the id is absent or the view has the wrong type.
 * The views that get click listeners are also kept in private fields so that unbind can remove the
 * listeners. unbind works once; a second call throws.
 */
package project.jw.android.riverforpublic.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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

public class ComplainDetailActivity2_ViewBinding implements Unbinder {
    /**
     * This holds the bound activity until unbind. Null means the bindings were already released,
     * and unbind checks for that.
     */
    private ComplainDetailActivity2 target;

    /**
     * These nine fields keep the click-bound views so unbind can detach their listeners after
     * target's own fields have been nulled.
     */
    private View viewImgToolbarBack;
    private View viewIvIssueAudioBackground;
    private View viewRlIssueVideo;
    private View viewIvSubmitHandleAudio;
    private View viewIvSubmitHandleDeleteAudio;
    private View viewRlSubmitHandleVideo;
    private View viewLlSubmitHandleTakePhoto;
    private View viewIvSubmitHandleDeleteVideo;
    private View viewLlSubmitHandleVideo;

    @UiThread
    public ComplainDetailActivity2_ViewBinding(ComplainDetailActivity2 target) {
        // Using the decor view as the root means every id is looked up across the whole window
        // content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ComplainDetailActivity2_ViewBinding(final ComplainDetailActivity2 target, View source) {
        this.target = target;

        View view;
        // The description string is only used in the exception message when the id is not found.
        view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'imgToolbarBack' and method 'onViewClicked'");
        // castView checks that the found view is an ImageView before it is assigned to the
        // activity field.
        target.imgToolbarBack = Utils.castView(view, R.id.img_toolbar_back, "field 'imgToolbarBack'", ImageView.class);
        viewImgToolbarBack = view;
        // DebouncingOnClickListener ignores a click that arrives before the main thread has
        // finished handling an earlier debounced click. This holds across all views that use it,
        // not per view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All nine click views call the same onViewClicked(View), so the activity must
                // tell them apart by the id of v.
                target.onViewClicked(v);
            }
        });
        // Views without a click handler are found and type-checked in one call, and no reference
        // to them is kept here.
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
        target.imgIssueRefuse = Utils.findRequiredViewAsType(source, R.id.img_issue_refuse, "field 'imgIssueRefuse'", ImageView.class);
        target.tvOutWorker = Utils.findRequiredViewAsType(source, R.id.tv_outWorker, "field 'tvOutWorker'", TextView.class);
        target.tvOutWorkerPhone = Utils.findRequiredViewAsType(source, R.id.tv_outWorker_phone, "field 'tvOutWorkerPhone'", TextView.class);
        target.tvIssueTime = Utils.findRequiredViewAsType(source, R.id.tv_issue_time, "field 'tvIssueTime'", TextView.class);
        target.tvWaterName = Utils.findRequiredViewAsType(source, R.id.tv_waterName, "field 'tvWaterName'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.tvTheme = Utils.findRequiredViewAsType(source, R.id.tv_theme, "field 'tvTheme'", TextView.class);
        target.rlIssueRecord = Utils.findRequiredViewAsType(source, R.id.rl_issue_record, "field 'rlIssueRecord'", RelativeLayout.class);
        // This view is both assigned to a field and wired for clicks, so it gets the two-step
        // lookup and cast plus a holder field.
        view = Utils.findRequiredView(source, R.id.iv_issue_audio_background, "field 'ivIssueAudioBackground' and method 'onViewClicked'");
        target.ivIssueAudioBackground = Utils.castView(view, R.id.iv_issue_audio_background, "field 'ivIssueAudioBackground'", ImageView.class);
        viewIvIssueAudioBackground = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivIssueAudioAnim = Utils.findRequiredViewAsType(source, R.id.iv_issue_audio_anim, "field 'ivIssueAudioAnim'", ImageView.class);
        target.tvIssueAudioTime = Utils.findRequiredViewAsType(source, R.id.tv_issue_audio_time, "field 'tvIssueAudioTime'", TextView.class);
        target.tvIssueDetail = Utils.findRequiredViewAsType(source, R.id.tv_issueDetail, "field 'tvIssueDetail'", TextView.class);
        target.recyclerIssueImg = Utils.findRequiredViewAsType(source, R.id.recycler_issueImg, "field 'recyclerIssueImg'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.rl_issue_video, "field 'rlIssueVideo' and method 'onViewClicked'");
        target.rlIssueVideo = Utils.castView(view, R.id.rl_issue_video, "field 'rlIssueVideo'", RelativeLayout.class);
        viewRlIssueVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.imgIssueVideo = Utils.findRequiredViewAsType(source, R.id.img_issue_video, "field 'imgIssueVideo'", ImageView.class);
        // The view is bound as ViewGroup, so the activity field must be declared as ViewGroup or a
        // supertype of it.
        target.llComplainFlow = Utils.findRequiredViewAsType(source, R.id.ll_complain_flow, "field 'llComplainFlow'", ViewGroup.class);
        // This lookup has no type check, so the field receives the view as a plain View.
        target.viewLineCompleteFlow2 = Utils.findRequiredView(source, R.id.view_line_complete_flow_2, "field 'viewLineCompleteFlow2'");
        target.recyclerHandleResult = Utils.findRequiredViewAsType(source, R.id.recyclerView_handle_result, "field 'recyclerHandleResult'", RecyclerView.class);
        target.llSubmitHandle = Utils.findRequiredViewAsType(source, R.id.ll_submit_handle, "field 'llSubmitHandle'", ViewGroup.class);
        target.etSubmitHandleContent = Utils.findRequiredViewAsType(source, R.id.et_submit_handle_content, "field 'etSubmitHandleContent'", EditText.class);
        target.tvSubmitHandleContentLenth = Utils.findRequiredViewAsType(source, R.id.tv_submit_handle_content_lenth, "field 'tvSubmitHandleContentLenth'", TextView.class);
        target.rlSubmitHandleRecord = Utils.findRequiredViewAsType(source, R.id.rl_submit_handle_record, "field 'rlSubmitHandleRecord'", RelativeLayout.class);
        // The field name ivSubmitHandleAudioPlay differs from the id iv_submit_handle_audio. The
        // holder viewIvSubmitHandleAudio follows the id, not the field name.
        view = Utils.findRequiredView(source, R.id.iv_submit_handle_audio, "field 'ivSubmitHandleAudioPlay' and method 'onViewClicked'");
        target.ivSubmitHandleAudioPlay = Utils.castView(view, R.id.iv_submit_handle_audio, "field 'ivSubmitHandleAudioPlay'", ImageView.class);
        viewIvSubmitHandleAudio = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivSubmitHandleAudioAnim = Utils.findRequiredViewAsType(source, R.id.iv_submit_handle_audio_anim, "field 'ivSubmitHandleAudioAnim'", ImageView.class);
        target.tvSubmitHandleAudioTime = Utils.findRequiredViewAsType(source, R.id.tv_submit_handle_audio_time, "field 'tvSubmitHandleAudioTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_submit_handle_delete_audio, "field 'ivSubmitHandleDeleteAudio' and method 'onViewClicked'");
        target.ivSubmitHandleDeleteAudio = Utils.castView(view, R.id.iv_submit_handle_delete_audio, "field 'ivSubmitHandleDeleteAudio'", ImageView.class);
        viewIvSubmitHandleDeleteAudio = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.recyclerImgSubmitHandle = Utils.findRequiredViewAsType(source, R.id.recycler_submit_handle_img, "field 'recyclerImgSubmitHandle'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.rl_submit_handle_video, "field 'rlSubmitHandleVideo' and method 'onViewClicked'");
        target.rlSubmitHandleVideo = Utils.castView(view, R.id.rl_submit_handle_video, "field 'rlSubmitHandleVideo'", RelativeLayout.class);
        viewRlSubmitHandleVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.imgSubmitHandleVideo = Utils.findRequiredViewAsType(source, R.id.img_submit_handle_video, "field 'imgSubmitHandleVideo'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_submit_handle_delete_video, "field 'ivSubmitHandleDeleteVideo' and method 'onViewClicked'");
        target.ivSubmitHandleDeleteVideo = Utils.castView(view, R.id.iv_submit_handle_delete_video, "field 'ivSubmitHandleDeleteVideo'", ImageView.class);
        viewIvSubmitHandleDeleteVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Each lookup is independent of the others, so the order of these bindings does not affect
        // the result.
        view = Utils.findRequiredView(source, R.id.ll_submit_handle_take_photo, "field 'llSubmitHandleTakePhoto' and method 'onViewClicked'");
        target.llSubmitHandleTakePhoto = Utils.castView(view, R.id.ll_submit_handle_take_photo, "field 'llSubmitHandleTakePhoto'", LinearLayout.class);
        viewLlSubmitHandleTakePhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llSubmitHandleRecord = Utils.findRequiredViewAsType(source, R.id.ll_submit_handle_record, "field 'llSubmitHandleRecord'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_submit_handle_video, "field 'llSubmitHandleVideo' and method 'onViewClicked'");
        target.llSubmitHandleVideo = Utils.castView(view, R.id.ll_submit_handle_video, "field 'llSubmitHandleVideo'", LinearLayout.class);
        viewLlSubmitHandleVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // This checks against the app's CustomTextView class, so the layout must use that class
        // for tv_handle_self.
        target.tvHandleSelf = Utils.findRequiredViewAsType(source, R.id.tv_handle_self, "field 'tvHandleSelf'", CustomTextView.class);
        target.llSubmitEvaluate = Utils.findRequiredViewAsType(source, R.id.ll_submit_evaluate, "field 'llSubmitEvaluate'", ViewGroup.class);
        target.viewLineIssue = Utils.findRequiredView(source, R.id.view_line_issue, "field 'viewLineIssue'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ComplainDetailActivity2 target = this.target;
        // A second call, or a call after the binding was cleared, throws here before anything else
        // is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields are nulled, so any later call hits the guard above.
        this.target = null;

        // Nulling every bound field releases the activity's references to its views. After unbind,
        // the activity must not use these fields.
        target.imgToolbarBack = null;
        target.tvToolbarTitle = null;
        target.imgIssueRefuse = null;
        target.tvOutWorker = null;
        target.tvOutWorkerPhone = null;
        target.tvIssueTime = null;
        target.tvWaterName = null;
        target.tvAddress = null;
        target.tvTheme = null;
        target.rlIssueRecord = null;
        target.ivIssueAudioBackground = null;
        target.ivIssueAudioAnim = null;
        target.tvIssueAudioTime = null;
        target.tvIssueDetail = null;
        target.recyclerIssueImg = null;
        target.rlIssueVideo = null;
        target.imgIssueVideo = null;
        target.llComplainFlow = null;
        target.viewLineCompleteFlow2 = null;
        target.recyclerHandleResult = null;
        target.llSubmitHandle = null;
        target.etSubmitHandleContent = null;
        target.tvSubmitHandleContentLenth = null;
        target.rlSubmitHandleRecord = null;
        target.ivSubmitHandleAudioPlay = null;
        target.ivSubmitHandleAudioAnim = null;
        target.tvSubmitHandleAudioTime = null;
        target.ivSubmitHandleDeleteAudio = null;
        target.recyclerImgSubmitHandle = null;
        target.rlSubmitHandleVideo = null;
        target.imgSubmitHandleVideo = null;
        target.ivSubmitHandleDeleteVideo = null;
        target.llSubmitHandleTakePhoto = null;
        target.llSubmitHandleRecord = null;
        target.llSubmitHandleVideo = null;
        target.tvHandleSelf = null;
        target.llSubmitEvaluate = null;
        target.viewLineIssue = null;

        // Each listener captures target, so it is removed before its view reference is dropped.
        // After that, a late click can no longer reach onViewClicked on the unbound activity.
        viewImgToolbarBack.setOnClickListener(null);
        viewImgToolbarBack = null;
        viewIvIssueAudioBackground.setOnClickListener(null);
        viewIvIssueAudioBackground = null;
        viewRlIssueVideo.setOnClickListener(null);
        viewRlIssueVideo = null;
        viewIvSubmitHandleAudio.setOnClickListener(null);
        viewIvSubmitHandleAudio = null;
        viewIvSubmitHandleDeleteAudio.setOnClickListener(null);
        viewIvSubmitHandleDeleteAudio = null;
        viewRlSubmitHandleVideo.setOnClickListener(null);
        viewRlSubmitHandleVideo = null;
        viewIvSubmitHandleDeleteVideo.setOnClickListener(null);
        viewIvSubmitHandleDeleteVideo = null;
        viewLlSubmitHandleTakePhoto.setOnClickListener(null);
        viewLlSubmitHandleTakePhoto = null;
        viewLlSubmitHandleVideo.setOnClickListener(null);
        viewLlSubmitHandleVideo = null;
    }
}
