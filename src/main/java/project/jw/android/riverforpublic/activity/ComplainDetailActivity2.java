/*
 * Shows one reported water issue and lets the user act on it. It loads the issue detail, then a
 * flow flag, then the handling results, and offers two forms: one to submit a handling result with
 * text, up to nine photos, one recorded MP3 and one video, and one to rate the last result. A
 * single shared MediaPlayer plays whichever clip was tapped, tracked by currentAudioSource and
 * currentAudioIndex. Submitting checks a per-user count, uploads every attachment at once, counts
 * finished uploads in pendingRequests, and posts the handling result only after all of them
 * succeed.
 */
package project.jw.android.riverforpublic.activity;

import io.reactivex.functions.Consumer;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.view.RxView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.czt.mp3recorder.MP3Recorder;
import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.ComplainHandleResultAdapter;
import project.jw.android.riverforpublic.adapter.PhotoGridWithEmptyAdapter;
import project.jw.android.riverforpublic.adapter.ScaledImageAdapter;
import project.jw.android.riverforpublic.base.BaseActivity;
import project.jw.android.riverforpublic.bean.ComplainHandleResultBean;
import project.jw.android.riverforpublic.bean.ComplainIssueDetailBean;
import project.jw.android.riverforpublic.bean.UploadFileResultBean;
import project.jw.android.riverforpublic.bean.WaterIssueParamBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.dialog.PlayVideoDialogFragment;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.BuildUtils;
import project.jw.android.riverforpublic.util.DensityUtil;
import project.jw.android.riverforpublic.util.ImageLoadEngine;
import project.jw.android.riverforpublic.util.ImageSizeFilter;
import project.jw.android.riverforpublic.util.MessageEvent;
import project.jw.android.riverforpublic.util.PictureUtil;
import project.jw.android.riverforpublic.util.PrefUtil;
import project.jw.android.riverforpublic.util.StorageUtils;
import project.jw.android.riverforpublic.util.ToastUtil;

public class ComplainDetailActivity2 extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; each must
     * stay distinct so that a camera result is not routed to a picker handler.
     */
    private static final int REQUEST_TAKE_PHOTO = 100;
    private static final int REQUEST_SELECT_PHOTO = 101;
    private static final int REQUEST_TAKE_VIDEO = 104;
    private static final int REQUEST_SELECT_VIDEO = 106;
    /**
     * Cap on photoUris: requestTakePhoto and requestSelectPhoto refuse at this count,
     * openPhotoPicker lets the picker select only the remainder, and addPhoto drops anything past
     * it.
     */
    private static final int MAX_PHOTO_COUNT = 9;
    /**
     * Message code for recordTimerHandler; one message is queued per elapsed second while
     * recording, and finishRecord, cancelRecord and onDestroy remove it.
     */
    private static final int MSG_RECORD_TICK = 120;

    @BindView(R.id.recycler_submit_handle_img)
    RecyclerView recyclerImgSubmitHandle;

    @BindView(R.id.img_toolbar_back)
    ImageView imgToolbarBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;

    @BindView(R.id.tv_outWorker)
    TextView tvOutWorker;
    @BindView(R.id.tv_outWorker_phone)
    TextView tvOutWorkerPhone;
    @BindView(R.id.tv_issue_time)
    TextView tvIssueTime;
    @BindView(R.id.tv_waterName)
    TextView tvWaterName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_theme)
    TextView tvTheme;

    @BindView(R.id.tv_issueDetail)
    TextView tvIssueDetail;

    /**
     * The one player shared by the issue audio, the handle-result audio and the freshly recorded
     * clip; it is created lazily in playAudio and set back to null whenever it is released, so the
     * next tap builds a new one.
     */
    private MediaPlayer mediaPlayer;

    @BindView(R.id.iv_issue_audio_anim)
    ImageView ivIssueAudioAnim;
    @BindView(R.id.iv_issue_audio_background)
    ImageView ivIssueAudioBackground;

    @BindView(R.id.iv_submit_handle_audio_anim)
    ImageView ivSubmitHandleAudioAnim;
    @BindView(R.id.iv_submit_handle_audio)
    ImageView ivSubmitHandleAudioPlay;

    private AnimationDrawable issueAudioAnimation;
    private AnimationDrawable handleFirstAudioAnimation;
    private AnimationDrawable handleSecondAudioAnimation;
    private AnimationDrawable submitHandleAudioAnimation;

    @BindView(R.id.rl_issue_record)
    RelativeLayout rlIssueRecord;

    @BindView(R.id.rl_submit_handle_record)
    RelativeLayout rlSubmitHandleRecord;

    @BindView(R.id.ll_submit_handle_record)
    LinearLayout llSubmitHandleRecord;

    @BindView(R.id.tv_issue_audio_time)
    TextView tvIssueAudioTime;
    @BindView(R.id.tv_submit_handle_audio_time)
    TextView tvSubmitHandleAudioTime;

    @BindView(R.id.iv_submit_handle_delete_audio)
    ImageView ivSubmitHandleDeleteAudio;

    @BindView(R.id.recycler_issueImg)
    RecyclerView recyclerIssueImg;

    @BindView(R.id.rl_issue_video)
    RelativeLayout rlIssueVideo;
    @BindView(R.id.img_issue_video)
    ImageView imgIssueVideo;

    @BindView(R.id.rl_submit_handle_video)
    RelativeLayout rlSubmitHandleVideo;

    @BindView(R.id.img_submit_handle_video)
    ImageView imgSubmitHandleVideo;

    @BindView(R.id.iv_submit_handle_delete_video)
    ImageView ivSubmitHandleDeleteVideo;

    @BindView(R.id.tv_handle_self)
    CustomTextView tvHandleSelf;

    @BindView(R.id.ll_submit_handle)
    ViewGroup llSubmitHandle;

    @BindView(R.id.ll_submit_evaluate)
    ViewGroup llSubmitEvaluate;

    @BindView(R.id.img_issue_refuse)
    ImageView imgIssueRefuse;

    /**
     * Created anew by each startUpload and dismissed when an upload fails or when the final submit
     * answers.
     */
    ProgressDialog progressDialog;

    /**
     * 爆料详情的图片
     */
    List<String> issueImages = new ArrayList<>();

    @BindView(R.id.recyclerView_handle_result)
    RecyclerView recyclerHandleResult;

    private Dialog takePhotoDialog;
    /**
     * Built over photoUris itself, so code that adds or removes URIs there must call
     * notifyDataSetChanged afterwards, as addPhoto, addCapturedPhoto and the delete listener do.
     */
    private PhotoGridWithEmptyAdapter photoAdapter;

    /**
     * Output URI handed to the camera by takePhoto; it is saved in onSaveInstanceState and
     * restored in onCreate, so onActivityResult can still add the photo if the activity was
     * recreated while the camera was open.
     */
    private Uri cameraUri;

    @BindView(R.id.tv_submit_handle_content_lenth)
    TextView tvSubmitHandleContentLenth;

    @BindView(R.id.et_submit_handle_content)
    EditText etSubmitHandleContent;

    @BindView(R.id.ll_submit_handle_take_photo)
    LinearLayout llSubmitHandleTakePhoto;

    @BindView(R.id.ll_submit_handle_video)
    LinearLayout llSubmitHandleVideo;

    /**
     * Read from the launching Intent's issueId extra; every request passes it through
     * AppUtils.nullToEmpty, and submitSolution sends it as the issue being resolved.
     */
    String issueId = "";

    /**
     * 当前播放音频的路径
     */
    private String currentPlayPath = "";
    /**
     * True from prepareAsync until onPrepared or onError; while it is set, startPlayback ignores
     * repeated taps on the same path instead of calling start on a player that is not ready.
     */
    private boolean preparing;

    /**
     * 爆料详情的视频
     */
    String issueVideo = "";

    /**
     * 爆料详情的音频
     */
    String issueAudio = "";

    boolean issueAudioActive = false;
    boolean handleFirstAudioActive = false;
    boolean handleSecondAudioActive = false;
    boolean submitHandleAudioActive = false;

    /**
     * 目前音频来自什么地方
     */
    String currentAudioSource = "";
    /**
     * Together with currentAudioSource ("issue", "handle" or "result"), this identifies what the
     * shared player holds: the tapped row index for "result" and -1 for the other two, which have
     * one clip each.
     */
    int currentAudioIndex = -1;


    /**
     * Photos chosen for the handling submission, as file or content URIs; validateAndSubmit,
     * uploadPhotos and the preview all read this list.
     */
    private List<Uri> photoUris = new ArrayList<>();

    /**
     * 录音时间限制
     */
    private int maxRecordSeconds = 60;
    /**
     * 当前录音已过秒数
     */
    private int recordSeconds = 0;
    /**
     * 是否上滑取消录音
     */
    private boolean cancelRecording = false;
    /**
     * 是否录音中
     */
    private boolean isRecording = false;
    /**
     * 语音提示图片
     */
    private int[] volumeIcons = {R.drawable.v1, R.drawable.v2, R.drawable.v3, R.drawable.v4, R.drawable.v5,
            R.drawable.v6, R.drawable.v7};

    /**
     * Built once by showVoiceDialog and reused; the three views below are looked up from it at
     * that time, and setVoiceHint and showVoiceVolume touch them only while it is showing.
     */
    private Dialog voiceDialog;
    private ImageView voiceDialogImage;
    private TextView voiceDialogText;
    private TextView voiceTimeText;

    /**
     * Base folder from StorageUtils, read in readIntentData; audio, video and thumbnail files are
     * created under it by appending a subfolder name and File.separator, e.g. storageDir + "audio"
     * + File.separator + a UUID + ".mp3".
     */
    private String storageDir = null;

    ComplainHandleResultAdapter handleResultAdapter;

    @BindView(R.id.view_line_issue)
    View viewLineIssue;

    @BindView(R.id.view_line_complete_flow_2)
    View viewLineCompleteFlow2;

    @BindView(R.id.ll_complain_flow)
    ViewGroup llComplainFlow;

    /**
     * Restores the camera photo target and the camera video path saved by onSaveInstanceState, so
     * results that arrive after the activity was recreated still point at the files the camera
     * wrote.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("cameraUri");
            videoPath = savedInstanceState.getString("videoPath");
        }
    }

    /**
     * Saves the pending camera targets; addCapturedPhoto and handleRecordedVideo read them once
     * the capture returns.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraUri", cameraUri);
        outState.putString("videoPath", videoPath);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_complain_detail_2;
    }

    /**
     * Builds the image viewer over imageSources, the list that both preview methods refill before
     * each show, then sets up the lists, the submit form and the rating group.
     */
    @Override
    protected void initView() {
        tvToolbarTitle.setText("爆料详情");
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageSources);
        initIssueImageList();
        initHandleResultList();
        setupViews();
        initRating();
    }

    /**
     * Takes the storage folder and issueId that the loaders, the recorder and the uploaders use
     * later; both must be set before any request or recording starts.
     */
    @Override
    protected void readIntentData() {
        storageDir = StorageUtils.getStoragePath(this);
        issueId = getIntent().getStringExtra("issueId");
    }

    /**
     * Starts the detail load and the flow load; loadIssueFlow starts loadHandleResults when it
     * finishes, so the handle results always see the flag it sets.
     */
    @Override
    protected void loadData() {
        bindSubmitClick();
        loadIssueDetail();
        loadIssueFlow();
    }

    private void setupViews() {

        // Keeps the counter under the input at current length over 125, e.g. 12 typed characters
        // show 12/125.
        etSubmitHandleContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.length();
                tvSubmitHandleContentLenth.setText(length + "/125");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        initPhotoDialog();
        initVideoDialog();
    }

    private void initPhotoDialog() {
        takePhotoDialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.take_photo_dialog, null);
        TextView tvDialogTakePhoto = (TextView) view.findViewById(R.id.tv_dialog_takePhoto);
        TextView tvDialogRecordVideo = (TextView) view.findViewById(R.id.tv_dialog_recordVideo);
        // This item is relabelled as choosing from the album, and onClick routes
        // tv_dialog_recordVideo to requestSelectPhoto to match.
        tvDialogRecordVideo.setText("从相册选取");
        tvDialogRecordVideo.setOnClickListener(this);
        tvDialogTakePhoto.setOnClickListener(this);
        takePhotoDialog.setContentView(view);

        recyclerImgSubmitHandle.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        recyclerImgSubmitHandle.setNestedScrollingEnabled(false);
        photoAdapter = new PhotoGridWithEmptyAdapter(this, photoUris, 57);
        recyclerImgSubmitHandle.setAdapter(photoAdapter);

        photoAdapter.setOnItemClickListener(new PhotoGridWithEmptyAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView view, int pos) {
                previewPhotos(photoUris, pos);
            }
        });

        photoAdapter.setOnDeleteListener(new PhotoGridWithEmptyAdapter.DeleteListener() {
            @Override
            public void onDelete(int pos) {
                // Removing by grid position works because the adapter is built over this same
                // list, so the position equals the index in photoUris.
                photoUris.remove(pos);
                photoAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Sets up the video chooser dialog, sizes the submission video frame and wires the
     * hold-to-record gesture.
     */
    private void initVideoDialog() {
        takeVideoDialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.take_video_dialog, null);
        TextView tvDialogTakeVideo = (TextView) view.findViewById(R.id.tv_dialog_takeVideo);
        TextView tvDialogSelectVideo = (TextView) view.findViewById(R.id.tv_dialog_selectVideo);
        tvDialogSelectVideo.setOnClickListener(this);
        tvDialogTakeVideo.setOnClickListener(this);
        takeVideoDialog.setContentView(view);

        int realWidth = getResources().getDisplayMetrics().widthPixels;
        int videoWidth = realWidth - DensityUtil.dp2px(this, 57f);
        // The division runs before the multiplication, so the height is always a multiple of 55:
        // if dp2px turns 57 dp into 171 px on a 1080 px screen, the width is 909 and the height is
        // 909 / 100 * 55 = 495.
        int videoHeight = videoWidth / 100 * 55;

        ViewGroup.LayoutParams lp = rlSubmitHandleVideo.getLayoutParams();
        lp.width = videoWidth;
        lp.height = videoHeight;
        rlSubmitHandleVideo.setLayoutParams(lp);

        // Press, drag and release on this area drive recording: pressing starts it, dragging up
        // more than 200 px marks it for cancelling, and releasing either discards the file or
        // keeps it.
        llSubmitHandleRecord.setOnTouchListener(new View.OnTouchListener() {
            private float downY = 0.0f;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Asks that ancestor not to intercept the rest of the gesture, so an enclosing
                // scroll container does not take the MOVE and UP events away from this listener.
                v.getParent().getParentForAccessibility().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction()) {

                    //手指按下时
                    case MotionEvent.ACTION_DOWN:
                        //播放录音的时候终止播放
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                        //按下的Y坐标
                        downY = event.getY();
                        cancelRecording = false;
                        //弹出录音Dialog
                        checkRecordPermission();
                        break;
                    // downY minus the current Y is positive when the finger moves up; more than
                    // 200 px sets the cancel flag, less clears it, and exactly 200 keeps the
                    // previous state.
                    case MotionEvent.ACTION_MOVE:
                        //如果正在录音
                        if (isRecording) {
                            //手指不松开的时候
                            float absLenth = downY - event.getY();
                            //如果超过200
                            if (absLenth > 200.0f) {
                                cancelRecording = true;
                                setVoiceHint("松开手指取消录音");
                            }
                            //如果低于200
                            if (absLenth < 200.0f) {
                                cancelRecording = false;
                                setVoiceHint("上滑取消录音");
                            }
                        }
                        break;

                    //手指松开时
                    case MotionEvent.ACTION_UP:
                        //如果是取消状态
                        if (cancelRecording) {
                            // A drag-up release deletes the partial file; otherwise finishRecord
                            // keeps the clip if it is long enough. finishRecord returns early on a
                            // null recorder, so releasing after the 60-second auto-finish only
                            // dismisses the dialog.
                            cancelRecord();
                            voiceDialog.dismiss();
                        } else if (isRecording) {
                            finishRecord();
                            voiceDialog.dismiss();
                        }
                        break;
                    // A cancelled gesture ends recording exactly like a release, so the recorder
                    // and the tick messages do not keep running when the system takes the touch
                    // stream away.
                    case MotionEvent.ACTION_CANCEL:
                        //如果是取消状态
                        if (cancelRecording) {
                            cancelRecord();
                            voiceDialog.dismiss();
                        } else if (isRecording) {
                            finishRecord();
                            voiceDialog.dismiss();
                        }
                        break;
                    default:
                        break;
                }
                // Consuming every event, DOWN included, keeps this view receiving the MOVE and UP
                // events that follow it.
                return true;
            }
        });

    }

    RadioGroup ratingGroup;
    EditText evaluateEdit;
    Button submitButton;
    /**
     * Rating sent by submitEvaluate; "2" is also what onCheckedChanged falls back to for a label
     * it does not recognise.
     */
    String evaluateLevel = "2";

    /**
     * Id of the last handling result, taken from the end of processResList in loadHandleResults;
     * the evaluation is attached to it, and it stays "" until a load returns results.
     */
    String lastProcessId = "";

    private void initRating() {
        ratingGroup = (RadioGroup) findViewById(R.id.rg_rating);
        ratingGroup.setOnCheckedChangeListener(this);
        evaluateEdit = (EditText) findViewById(R.id.edit_evaluate);
        evaluateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        submitButton = (Button) findViewById(R.id.btn_rating_submit);
        submitButton.setOnClickListener(this);
    }

    /**
     * Shows the handling results and sends taps on a row's audio to the shared player and taps on
     * its video to the video dialog.
     */
    private void initHandleResultList() {
        recyclerHandleResult.setLayoutManager(new LinearLayoutManager(this));
        recyclerHandleResult.setNestedScrollingEnabled(false);

        handleResultAdapter = new ComplainHandleResultAdapter(this);
        recyclerHandleResult.setAdapter(handleResultAdapter);

        handleResultAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_handle_audio_background:
                        // Coming from another source, or from another row of this list, pauses
                        // whatever is playing and records the new row, so playAudio finds a
                        // stopped player and startPlayback loads the new path; tapping the same
                        // row again toggles pause and resume.
                        String audio = ((ComplainHandleResultBean.DataBean.ProcessResListBean) handleResultAdapter.getItem(position)).getAudio();
                        //记录状态
                        if (!"result".equals(currentAudioSource)) {
                            if (null != mediaPlayer) {
                                if (mediaPlayer.isPlaying()) {
                                    mediaPlayer.pause();
                                }
                            }
                            //重新设置状态
                            currentAudioSource = "result";

                            currentAudioIndex = position;
                        } else {
                            if (currentAudioIndex != position) {
                                if (null != mediaPlayer) {
                                    if (mediaPlayer.isPlaying()) {
                                        mediaPlayer.pause();
                                    }
                                }
                                //重新设置状态
                                currentAudioIndex = position;
                            }
                        }

                        playAudio(audio);

                        break;
                    case R.id.rl_handle_video:
                        // Video rows open the same dialog fragment as the issue video.
                        String video = ((ComplainHandleResultBean.DataBean.ProcessResListBean) handleResultAdapter.getItem(position)).getVideo();
                        playVideo(video);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    /**
     * Makes the issue video cell a square one third of the width left after 70 dp: on a 1080 px
     * screen where 70 dp is 210 px, each side is 870 / 3 = 290 px.
     */
    private void initIssueImageList() {
        recyclerIssueImg.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        recyclerIssueImg.setNestedScrollingEnabled(false);

        ViewGroup.LayoutParams vlp = rlIssueVideo.getLayoutParams();
        int realW = getResources().getDisplayMetrics().widthPixels;
        int margin = DensityUtil.dp2px(this, 70f);
        vlp.width = (realW - margin) / 3;
        vlp.height = (realW - margin) / 3;
        rlIssueVideo.setLayoutParams(vlp);
    }

    /**
     * 加载爆料详情
     */
    private void loadIssueDetail() {
        // Fetches the issue by issueId; a code of 20000 is treated as success, and any other code
        // goes to AppUtils.handleRequestError with the server's message.
        OkHttpUtils
            .get()
            .url(ApiUrls.zhihuiServerAltUrl + "duty/water_issue/get_issue_detail")
            .addParams("issueId", AppUtils.nullToEmpty(issueId))
            .build()
            .execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                    ToastUtil.showFreshShort("请求失败");
                }

                @Override
                public void onResponse(String response, int id) {
                    Logger.i("IssuePart = " + response, new Object[0]);
                    Gson gson = new Gson();
                    ComplainIssueDetailBean detailBean = gson.fromJson(response, ComplainIssueDetailBean.class);
                    if (20000 == detailBean.getCode()) {
                        //请求成功，显示信息
                        showIssueDetail(detailBean.getData());
                    } else {
                        AppUtils.handleRequestError(ComplainDetailActivity2.this, detailBean.getMessage());
                    }
                }
            });
    }

    /**
     * Fills the issue card from the response: refusal mark, informer, time, water, address, theme,
     * the optional audio row, the tagged detail text, the photo grid and the optional video cover.
     */
    private void showIssueDetail(ComplainIssueDetailBean.DataBean data) {

        //是否显示被拒绝
        if ("13".equals(data.getState())) {
            // State "13" is the only one that shows the refusal mark; every other state hides it.
            imgIssueRefuse.setVisibility(View.VISIBLE);
        } else {
            imgIssueRefuse.setVisibility(View.GONE);
        }


        tvOutWorker.setText(data.getInformerName());//爆料圈人员
        tvOutWorkerPhone.setText(data.getInformerPhone());//爆料圈人员电话
        tvIssueTime.setText(data.getCreateTime());//爆料时间
        tvWaterName.setText(data.getWaterName());//爆料所发生的水域
        tvAddress.setText(data.getIssueAddress());//地址
        tvTheme.setText(data.getThemeStr());//爆料主题
        issueAudio = data.getAudio();
        // The audio row shows for any value other than "", and the length label is written, with
        // the ″ mark, only when the server sends a seconds value.
        if (!"".equals(issueAudio)) {
            rlIssueRecord.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(data.getAudioSecond())) {
                tvIssueAudioTime.setText(data.getAudioSecond() + "″");
            }
        } else {
            rlIssueRecord.setVisibility(View.GONE);
        }

        // Each non-empty label becomes "#value " in front of the detail, and the span colours
        // exactly that prefix: labels A and B with detail x give "#A #B x" with its first 6
        // characters blue; with no labels the span covers 0 to 0.
        List<ComplainIssueDetailBean.DataBean.LabelsBean> labels = data.getLabels();
        String labelText = "";
        if (labels.size() > 0) {
            StringBuilder sbd = new StringBuilder();
            for (ComplainIssueDetailBean.DataBean.LabelsBean bean : labels) {
                String labelValue = bean.getLabelValue();
                if (!TextUtils.isEmpty(labelValue)) {
                    sbd.append("#").append(labelValue).append(" ");
                }
            }
            labelText = sbd.toString();
        }
        String realText = labelText + data.getDetail();
        if (!TextUtils.isEmpty(realText)) {
            SpannableString ss = new SpannableString(realText);
            ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#FF009AFF"));
            //标签文字着色
            ss.setSpan(fcs, 0, labelText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvIssueDetail.setText(ss);
        }

        List<String> imageUrlList = data.getImageList();

        if (data.getImageList().size() > 0) {
            // A non-empty list replaces issueImages with the list from the response, an empty one
            // clears the current list, and in both cases a fresh adapter is set, so the grid
            // matches the new data.
            issueImages = imageUrlList;
        } else {
            issueImages.clear();
        }

        issueImageAdapter = new ScaledImageAdapter(this, issueImages, 70);
        issueImageAdapter.setOnItemClickListener(new ScaledImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView view, int pos, List<String> imgPaths) {
                previewIssueImages(issueImages, pos);
            }
        });
        recyclerIssueImg.setAdapter(issueImageAdapter);
        // The video cell shows for any value other than "", with the cover from videoImg loaded by
        // Glide; tapping it plays issueVideo through playVideo.
        issueVideo = data.getVideo();
        if (!"".equals(issueVideo)) {
            rlIssueVideo.setVisibility(View.VISIBLE);
            String cover = data.getVideoImg();
            com.bumptech.glide.Glide.with(this).load(cover).into(imgIssueVideo);
        } else {
            rlIssueVideo.setVisibility(View.GONE);
        }

    }

    /**
     * Set by loadIssueFlow before it calls loadHandleResults; loadHandleResults changes
     * viewLineCompleteFlow2, the divider inside the flow section, only while this is true.
     */
    boolean hasFlow = false;

    /**
     * Asks whether the issue has a flow: a true data value shows the flow section and the issue
     * divider, and anything else hides the section. Every path, network and JSON failures
     * included, ends in loadHandleResults, so the results always load after the flag is known.
     */
    private void loadIssueFlow() {
        OkHttpUtils
            .get()
            .url(ApiUrls.zhihuiServerAltUrl + "duty/water_issue_flow/issue_circulation")
            .addParams("issueId", AppUtils.nullToEmpty(issueId))
            .build()
            .execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                    ToastUtil.showFreshShort("请求失败");
                    hasFlow = false;
                    llComplainFlow.setVisibility(View.GONE);
                    loadHandleResults();
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject root = new JSONObject(response);
                        if (20000 == root.optInt("code")) {
                            //请求成功，显示信息
                            boolean flow = root.optBoolean("data");
                            if (flow) {
                                hasFlow = true;
                                llComplainFlow.setVisibility(View.VISIBLE);
                                viewLineIssue.setVisibility(View.VISIBLE);
                            } else {
                                hasFlow = false;
                                llComplainFlow.setVisibility(View.GONE);
                                viewLineIssue.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            hasFlow = false;
                            llComplainFlow.setVisibility(View.GONE);
                            AppUtils.handleRequestError(ComplainDetailActivity2.this, root.optString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        hasFlow = false;
                        llComplainFlow.setVisibility(View.GONE);
                    }
                    loadHandleResults();
                }
            });
    }

    /**
     * Loads the handling results and decides which forms show: canProcessor shows the submit form
     * and canEval the rating form. On a network failure or an error code both forms are hidden.
     */
    private void loadHandleResults() {
        //先重置，避免显示旧数据
        handleResultAdapter.setResultCount(0);
        handleResultAdapter.getData().clear();
        handleResultAdapter.notifyDataSetChanged();

        OkHttpUtils
            .get()
            .url(ApiUrls.zhihuiServerAltUrl + "duty/water_issue_flow/get_issue_flow")
            .addParams("issueId", AppUtils.nullToEmpty(issueId))
            .build()
            .execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                    ToastUtil.showFreshShort("请求失败");
                    llSubmitHandle.setVisibility(View.GONE);
                    llSubmitEvaluate.setVisibility(View.GONE);
                    if (hasFlow) {
                        viewLineCompleteFlow2.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    Logger.e("处理结果 = " + response, new Object[0]);
                    Gson gson = new Gson();
                    ComplainHandleResultBean detailBean = gson.fromJson(response, ComplainHandleResultBean.class);
                    if (20000 == detailBean.getCode()) {

                        //请求成功，显示信息

                        //是否能处理
                        if (detailBean.getData().isCanProcessor()) {
                            llSubmitHandle.setVisibility(View.VISIBLE);
                        } else {
                            llSubmitHandle.setVisibility(View.GONE);
                        }
                        //是否能评价
                        if (detailBean.getData().isCanEval()) {
                            llSubmitEvaluate.setVisibility(View.VISIBLE);
                        } else {
                            llSubmitEvaluate.setVisibility(View.GONE);
                        }

                        //是否有处理结果
                        List<ComplainHandleResultBean.DataBean.ProcessResListBean> processResList = detailBean.getData().getProcessResList();
                        // With results, their count and rows go to the adapter and the last row's
                        // process id becomes lastProcessId; e.g. three results leave the id of the
                        // third. Without results, lastProcessId keeps its earlier value.
                        if (processResList.size() > 0) {
                            viewLineIssue.setVisibility(View.VISIBLE);
                            if (hasFlow) {
                                viewLineCompleteFlow2.setVisibility(View.VISIBLE);
                            }
                            handleResultAdapter.setResultCount(processResList.size());
                            handleResultAdapter.addData(processResList);
                            lastProcessId = processResList.get(processResList.size() - 1).getIssueProcessId();
                        } else {
                            //隐藏问题单分割线
                            if (hasFlow) {
                                viewLineCompleteFlow2.setVisibility(View.INVISIBLE);
                            }
                        }

                    } else {
                        llSubmitHandle.setVisibility(View.GONE);
                        llSubmitEvaluate.setVisibility(View.GONE);
                        //隐藏问题单分割线
                        if (hasFlow) {
                            viewLineCompleteFlow2.setVisibility(View.INVISIBLE);
                        }
                        AppUtils.handleRequestError(ComplainDetailActivity2.this, detailBean.getMessage());
                    }
                }

            });
    }


    /**
     * Handles the ButterKnife-bound views: back, playing and deleting the recorded clip, playing
     * and deleting the chosen video, the photo and video chooser buttons, and the issue's own
     * audio and video.
     */
    @OnClick({R.id.img_toolbar_back, R.id.iv_submit_handle_audio, R.id.iv_submit_handle_delete_audio
        , R.id.rl_submit_handle_video, R.id.iv_submit_handle_delete_video, R.id.ll_submit_handle_take_photo
        , R.id.ll_submit_handle_video, R.id.iv_issue_audio_background, R.id.rl_issue_video
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            // Switching to the recorded clip pauses any other source first and resets the row
            // index; later taps toggle pause and resume through playAudio, which ignores a null or
            // empty handleAudioPath.
            case R.id.iv_submit_handle_audio: {

                //记录状态
                if (!"handle".equals(currentAudioSource)) {
                    if (null != mediaPlayer) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                        }
                    }
                    //重新设置状态
                    currentAudioSource = "handle";

                    currentAudioIndex = -1;
                }

                playAudio(handleAudioPath);
            }


            break;

            case R.id.iv_submit_handle_delete_audio:
                // The icon stays disabled only while deleteHandleAudio runs, because that method
                // re-enables it itself; the video delete icon below works the same way.
                ivSubmitHandleDeleteAudio.setEnabled(false);
                deleteHandleAudio();
                break;

            case R.id.rl_submit_handle_video:
                playHandleVideo();
                break;
            case R.id.iv_submit_handle_delete_video:
                ivSubmitHandleDeleteVideo.setEnabled(false);
                deleteHandleVideo();
                break;
            case R.id.ll_submit_handle_take_photo:
                takePhotoDialog.show();
                break;
            case R.id.ll_submit_handle_video:
                takeVideoDialog.show();
                break;


            // The same source switch as for the recorded clip, this time for the issue's own audio
            // from the server.
            case R.id.iv_issue_audio_background: {


                if (!"issue".equals(currentAudioSource)) {
                    if (null != mediaPlayer) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                        }
                    }
                    //重新设置状态
                    currentAudioSource = "issue";

                    currentAudioIndex = -1;
                }

                playAudio(issueAudio);

            }


            break;

            case R.id.rl_issue_video:
                playVideo(issueVideo);
                break;
            default:
                break;
        }
    }

    /**
     * Routes taps on the submit button through RxView with throttleFirst, so taps within 3 seconds
     * of an accepted one are dropped and validation runs at most once per window, on the main
     * thread.
     */
    private void bindSubmitClick() {
        RxView.clicks(tvHandleSelf)
            .throttleFirst(3L, TimeUnit.SECONDS)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object event) throws Exception {
                    validateAndSubmit();
                }
            });
    }

    /**
     * Shows the clip in a PlayVideoDialogFragment; if creating or showing it throws, the error is
     * logged and a toast appears instead of a crash.
     */
    public void playVideo(String path) {
        try {
            PlayVideoDialogFragment.newInstance(path).show(getSupportFragmentManager(), "playVideoDialog");
        } catch (Exception e) {
            Logger.e(e.getMessage(), new Object[0]);
            ToastUtil.showShortToast("播放失败");
        }
    }

    /**
     * Only reports completion; the player keeps its data source and currentPlayPath, so tapping
     * the same clip again calls start from the completed state, which replays it from the
     * beginning.
     */
    private MediaPlayer.OnCompletionListener onAudioCompletion = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            ToastUtil.showShortToast("播放完毕");
        }
    };

    /**
     * Clears currentPlayPath so that the next tap on the same clip resets and prepares it again,
     * and returns true so the completion listener is not also called.
     */
    private MediaPlayer.OnErrorListener onAudioError = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int i, int i1) {
            Logger.i("onError()", new Object[0]);
            ToastUtil.showShortToast("播放出错");
            preparing = false;
            currentPlayPath = "";
            return true;
        }
    };

    /**
     * Clears preparing so that later taps on the same path can pause the player and resume it
     * through start.
     */
    private MediaPlayer.OnPreparedListener onAudioPrepared = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            preparing = false;
            mp.start();
        }
    };

    /**
     * Toggles the shared player for a path: it builds the player on first use, pauses it if
     * anything is playing, and otherwise starts or resumes through startPlayback; empty or null
     * paths are ignored. A playing player is only paused here, never switched, so callers pause
     * first when changing clips.
     */
    public void playAudio(String path) {
        if (!TextUtils.isEmpty(path)) {
            if (null == mediaPlayer) {
                createPlayer();
            }
            if (mediaPlayer.isPlaying()) {
                pausePlayback();
            } else {
                startPlayback(path);
            }
        }
    }

    public void playAudioWithAnim(AnimationDrawable animation, ImageView imageView, String path) {
        if (!TextUtils.isEmpty(path)) {
            if (null == mediaPlayer) {
                createPlayer();
            }
            if (mediaPlayer.isPlaying()) {
                pausePlayback();
            } else {
                startPlayback(path);
            }
        }
    }

    /**
     * A new path resets the player, sets its data source and prepares it, while the same path
     * resumes directly unless preparation is still running. For example, the first tap on clip A
     * prepares A, the second pauses it, and the third resumes A without preparing again.
     */
    private void startPlayback(String path) {
        try {
            if (!path.equals(currentPlayPath)) {
                //把当前播放音频的路径记录
                currentPlayPath = path;
                mediaPlayer.reset();
                mediaPlayer.setDataSource(path);
                // Prepared asynchronously; playback starts in onPrepared.
                preparing = true;
                mediaPlayer.prepareAsync();
            } else if (!preparing) {
                mediaPlayer.start();
            }

        } catch (IOException e) {
            // Forgetting the path after a failed setDataSource makes the next tap try to load the
            // clip again instead of resuming.
            currentPlayPath = "";
            e.printStackTrace();
        }
    }

    private void pausePlayback() {
        mediaPlayer.pause();
    }

    /**
     * Releases and forgets the player, so a later playAudio would create a new one; onDestroy uses
     * it.
     */
    private void releasePlayer() {
        if (null != mediaPlayer) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Each new player starts with currentPlayPath cleared, so the first startPlayback on it always
     * sets a data source instead of calling start on an empty player.
     */
    private void createPlayer() {
        mediaPlayer = new MediaPlayer();
        currentPlayPath = "";
        mediaPlayer.setOnCompletionListener(onAudioCompletion);
        mediaPlayer.setOnErrorListener(onAudioError);
        mediaPlayer.setOnPreparedListener(onAudioPrepared);
    }

    private void initAnimation(AnimationDrawable animation, ImageView imageView) {
        animation = new AnimationDrawable();
        //加入帧动画时，建议图片不要太大，容易OOM，特别是在一些低端机型上。
        int[] lst = {R.drawable.icon_play_recording_1, R.drawable.icon_play_recording_2, R.drawable.icon_play_recording_3};
        for (int i = 0; i < lst.length; i++) {
            animation.addFrame(getResources().getDrawable(lst[i]), 500);
        }
        imageView.setImageDrawable(animation);
        //false表示循环播放
        animation.setOneShot(false);
    }

    //开始播放动画
    private void startAnimation(AnimationDrawable animation) {
        Logger.e("startAnimation  : 进入", new Object[0]);
        if (null != animation) {
            if (!animation.isRunning()) {
                animation.start();
                Logger.e("startAnimation  : 开启帧动画", new Object[0]);
            }
        }

    }

    //停止播放动画
    private void stopAnimation(AnimationDrawable animation) {
        if (null != animation) {
            if (animation.isRunning()) {
                animation.stop();
            }
        }
    }

    //停止播放动画并回到最后一帧
    private void resetAnimation(AnimationDrawable animation) {
        if (null != animation) {
            if (animation.isRunning()) {
                animation.stop();
                animation.selectDrawable(2);
            }
        }
    }


    //播放动画的入口
    private void startAudioAnimation() {
        Logger.e("startAudioAnimation", new Object[0]);
        if (issueAudioActive) {
            Logger.e("startAudioAnimation  : IssueAudio", new Object[0]);
            startAnimation(issueAudioAnimation);
        } else if (handleFirstAudioActive) {
            Logger.e("startAudioAnimation  : HandleFirst", new Object[0]);
            startAnimation(handleFirstAudioAnimation);
        } else if (handleSecondAudioActive) {
            Logger.e("startAudioAnimation  : HandleSecond", new Object[0]);
            startAnimation(handleSecondAudioAnimation);
        } else if (submitHandleAudioActive) {
            Logger.e("startAudioAnimation  : SubmitHandle", new Object[0]);
            startAnimation(submitHandleAudioAnimation);
        }
    }

    private void stopAudioAnimation() {
        if (issueAudioActive) {
            stopAnimation(issueAudioAnimation);
        } else if (handleFirstAudioActive) {
            stopAnimation(handleFirstAudioAnimation);
        } else if (handleSecondAudioActive) {
            stopAnimation(handleSecondAudioAnimation);
        } else if (submitHandleAudioActive) {
            stopAnimation(submitHandleAudioAnimation);
        }
    }

    private void resetAudioAnimation() {
        if (issueAudioActive) {
            resetAnimation(issueAudioAnimation);
        } else if (handleFirstAudioActive) {
            resetAnimation(handleFirstAudioAnimation);
        } else if (handleSecondAudioActive) {
            resetAnimation(handleSecondAudioAnimation);
        } else if (submitHandleAudioActive) {
            resetAnimation(submitHandleAudioAnimation);
        }
    }


    /**
     * Finds the checked button by scanning the group and maps its visible label to the rating: 满意
     * gives "2", 基本满意 "1", 不满意 "0", and any other label "2". The mapping goes by label text, so
     * changing the button texts in the layout changes the values sent.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < ratingGroup.getChildCount(); i++) {
            RadioButton rb = (RadioButton) ratingGroup.getChildAt(i);
            if (rb.isChecked()) {

                String status = rb.getText().toString();
                int index = -1;
                switch (status) {
                    case "满意":
                        index = 0;
                        break;
                    case "基本满意":
                        index = 1;
                        break;
                    case "不满意":
                        index = 2;
                        break;
                    default:
                        break;
                }

                switch (index) {
                    case 0:
                        evaluateLevel = "2";
                        break;
                    case 1:
                        evaluateLevel = "1";
                        break;
                    case 2:
                        evaluateLevel = "0";
                        break;
                    default:
                        evaluateLevel = "2";
                        break;
                }

                break;
            }
        }
    }

    /**
     * Handles the rating submit button and the items of the photo and video chooser dialogs; each
     * dialog is dismissed before its permission request starts.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_rating_submit:

                // Stays disabled until the evaluation request answers; every callback path in
                // submitEvaluate enables it again.
                submitButton.setEnabled(false);
                AppUtils.hideKeyboard(this);
                submitEvaluate();

                break;

            case R.id.tv_dialog_takePhoto:
                takePhotoDialog.dismiss();
                requestTakePhoto();
                break;
            case R.id.tv_dialog_recordVideo:
                takePhotoDialog.dismiss();
                requestSelectPhoto();
                break;
            case R.id.tv_dialog_takeVideo:
                takeVideoDialog.dismiss();
                checkVideoPermission();
                break;
            case R.id.tv_dialog_selectVideo:
                takeVideoDialog.dismiss();
                pickVideoFromAlbum();
                break;
            default:
                break;
        }

    }

    /**
     * Posts the rating for the last handling result as JSON; on success the rating form is hidden
     * and the whole page reloads through refreshAfterSubmit.
     */
    private void submitEvaluate() {
        WaterIssueParamBean bean = new WaterIssueParamBean(lastProcessId, evaluateLevel, evaluateEdit.getText().toString());
        OkHttpUtils
            .postString()
            .url(ApiUrls.zhihuiServerAltUrl + "duty/water_issue_process/update_eval")
            .content(new Gson().toJson(bean))
            .mediaType(MediaType.parse("application/json; charset=utf-8"))
            .build()
            .execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Logger.e("submitEvaluate =" + e, new Object[0]);
                    submitButton.setEnabled(true);
                    Toast.makeText(ComplainDetailActivity2.this, "提交失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject root = new JSONObject(response);
                        if (20000 == root.optInt("code")) {
                            llSubmitEvaluate.setVisibility(View.GONE);
                            refreshAfterSubmit();
                            submitButton.setEnabled(true);
                        } else {
                            submitButton.setEnabled(true);
                            AppUtils.handleRequestError(ComplainDetailActivity2.this, root.optString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        submitButton.setEnabled(true);
                    }
                }
            });
    }

    /**
     * Reloads the issue, then the flow flag and, through it, the handling results; hasFlow is
     * reset first, so it stays false until the flow request answers again.
     */
    private void refreshAfterSubmit() {
        hasFlow = false;
        loadIssueDetail();
        loadIssueFlow();
    }

    /**
     * Requires non-empty handling text and at least one photo or a video before the count check
     * runs; audio alone is not enough. Passing this check also means startUpload always counts at
     * least one upload.
     */
    private void validateAndSubmit() {
        if (TextUtils.isEmpty(etSubmitHandleContent.getText().toString())) {
            ToastUtil.showShortToast("请输入处理结果");
        } else if (handleVideoUri == null && photoUris.size() == 0) {
            ToastUtil.showShortToast("照片/录像至少传一个");
        } else {
            checkUserIssueLimit(tvHandleSelf);
        }
    }

    /**
     * Reads the user's handled-issue count; at 4 or more overLimit is set, which makes
     * submitSolution reload at once instead of showing the toast and waiting. Uploads start only
     * on a success code; a failure or any other code ends the attempt with a toast or error
     * handling.
     */
    private void checkUserIssueLimit(final CustomTextView tvHandleSelf) {
        OkHttpUtils
            .get()
            .url(ApiUrls.zhihuiServerAltUrl + "duty/water_issue_process/user_process_issue_num")
            .build()
            .execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                    ToastUtil.showShortToast("请求失败");
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject root = new JSONObject(response);
                        if (20000 == root.optInt("code")) {
                            int countNum = root.optInt("data");
                            if (countNum >= 4) {
                                overLimit = true;
                            } else {
                                overLimit = false;
                            }
                            //上传
                            startUpload();
                        } else {
                            AppUtils.handleRequestError(ComplainDetailActivity2.this, root.optString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
    }

    /**
     * 限制
     */
    boolean overLimit = false;

    /**
     * 尚未结束的上传请求数
     */
    int pendingRequests;

    /**
     * Cleared by any failed or rejected upload; onUploadFinished reads it once the last pending
     * upload reports back.
     */
    boolean uploadSuccess = true;

    /**
     * Server file names of the uploaded photos, joined by commas in the order the responses
     * arrive, which need not follow the order of photoUris.
     */
    StringBuffer uploadedFileNames = new StringBuffer();

    /**
     * Server names that uploadFile fills in for the video and the audio, plus the cover the server
     * returns for the video; each stays "" when nothing of that kind is uploaded.
     */
    String videoCover = "";
    String videoFileName = "";
    String audioFileName = "";

    /**
     * Resets every result field, shows a progress dialog that cannot be cancelled, counts the
     * expected uploads and then starts them all. pendingRequests must be fully counted before the
     * first upload starts, because each callback decrements it: two photos and an audio clip give
     * 3, and the third callback to arrive triggers the submit.
     */
    private void startUpload() {
        pendingRequests = 0;
        uploadSuccess = true;
        uploadedFileNames.delete(0, uploadedFileNames.length());
        videoCover = "";
        videoFileName = "";
        audioFileName = "";
        progressDialog = new ProgressDialog(ComplainDetailActivity2.this);
        progressDialog.setMessage("上传中," + "请稍候...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        if (photoUris.size() > 0) {
            pendingRequests += photoUris.size();
        }
        if (null != handleAudioPath) {
            pendingRequests += 1;
        }
        if (null != handleVideoUri) {
            pendingRequests += 1;
        }
        Logger.e("requestNum 请求数 = " + pendingRequests, new Object[0]);
        uploadPhotos();
        uploadHandleAudio();
        uploadHandleVideo();
    }

    /**
     * Turns each URI into a file path, through AppUtils.getImageFilePath from API 19 and the URI
     * path before that, compresses it into storageDir/thumbnail under the current millisecond, and
     * uploads the compressed file when it exists, the original otherwise. The name sent is always
     * the last segment of the original path.
     */
    private void uploadPhotos() {
        List<String> paths = new ArrayList<>();
        for (Uri uri : photoUris) {
            String path = Build.VERSION.SDK_INT >= 19 ? AppUtils.getImageFilePath(this, uri) : uri.getPath();
            paths.add(path);
        }

        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);

            File file = new File(path);
            //进行图片的压缩上传
            String newPath = storageDir + "thumbnail" + File.separator + System.currentTimeMillis() + ".jpg";
            String compressedPath = PictureUtil.compressImage(path, newPath, 50);
            File target = new File(compressedPath);
            String fileName = path.substring(path.lastIndexOf("/") + 1);
            if (target.exists()) {
                // The 1-based position is used only in the failure log.
                uploadPhoto(fileName, target, i + 1);
            } else {
                uploadPhoto(fileName, file, i + 1);
            }
        }
    }

    /**
     * Uploads one photo with filePathType "1"; a success appends the server file name, and every
     * outcome, success or failure, ends in onUploadFinished so the pending count always reaches
     * zero.
     */
    private void uploadPhoto(String fileName, File file, final int position) {
        OkHttpUtils.post()
            .url(ApiUrls.zhihuiServerAltUrl + "file/open/upload/files/task")
            .addFile("file", fileName, file)
            .addParams("filePathType", "1")
            .build()
            .connTimeOut(20000)
            .execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Logger.e("第" + position + "张上传失败, uploadImageFile Exception:" + e, new Object[0]);
                    ToastUtil.showFreshShort("图片上传失败");
                    uploadSuccess = false;
                    onUploadFinished();
                }

                @Override
                public void onResponse(String response, int id) {
                    UploadFileResultBean bean = new Gson().fromJson(response, UploadFileResultBean.class);
                    if (20000 == bean.getCode()) {
                        List<UploadFileResultBean.DataBean> data = bean.getData();
                        // A success with an empty data list still counts as a success but adds no
                        // name.
                        if (data.size() > 0) {
                            if (uploadedFileNames.length() == 0) {
                                uploadedFileNames.append(data.get(0).getServiceFileName());
                            } else {
                                uploadedFileNames.append("," + data.get(0).getServiceFileName());
                            }
                        }
                    } else {
                        AppUtils.handleRequestError(ComplainDetailActivity2.this, bean.getMessage());
                        uploadSuccess = false;
                    }

                    onUploadFinished();
                }
            });
    }

    /**
     * Uploads the kept recording as type "6" when there is one; startUpload counted it under the
     * same null check.
     */
    private void uploadHandleAudio() {
        if (null != handleAudioPath) {
            File audioFile = new File(handleAudioPath);
            String fileName = handleAudioPath.substring(handleAudioPath.lastIndexOf("/") + 1);
            uploadFile(fileName, audioFile, "6", "音频");
        }
    }

    private void uploadHandleVideo() {
        if (null != handleVideoUri) {
            File videoFile = null;
            String realPath = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                realPath = AppUtils.getVideoPathFromUri(this, handleVideoUri);
            } else {
                //华为手机
                if ("Huawei".equalsIgnoreCase(BuildUtils.getBrand())) {
                    realPath = AppUtils.getFilePath(this, handleVideoUri);
                } else {
                    realPath = handleVideoUri.getPath();
                }
            }
            if (realPath.contains("file://")) {
                realPath = realPath.replace("file://", "");
            }
            videoFile = new File(realPath);
            String fileName = handleVideoPath.substring(handleVideoPath.lastIndexOf("/") + 1);
            uploadFile(fileName, videoFile, "4", "视频");
        }
    }

    /**
     * Shared upload for audio and video: the tag picks which fields the response fills and names
     * the file in the logs and the failure toast. As in uploadPhoto, every outcome ends in
     * onUploadFinished.
     */
    private void uploadFile(String fileName, File file, String type, final String tag) {
        OkHttpUtils.post()
            .url(ApiUrls.zhihuiServerAltUrl + "file/open/upload/files/task")
            .addFile("file", fileName, file)
            .addParams("filePathType", type)
            .build()
            .connTimeOut(20000)
            .execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Logger.e(tag + " : uploadFile Exception:" + e, new Object[0]);
                    ToastUtil.showFreshShort(tag + "上传失败");
                    uploadSuccess = false;
                    onUploadFinished();
                }

                @Override
                public void onResponse(String response, int id) {
                    Logger.e(tag + " : uploadFile response = " + response, new Object[0]);
                    UploadFileResultBean bean = new Gson().fromJson(response, UploadFileResultBean.class);
                    if (20000 == bean.getCode()) {
                        List<UploadFileResultBean.DataBean> data = bean.getData();
                        if (data.size() > 0) {
                            switch (tag) {
                                case "视频":
                                    videoFileName = data.get(0).getServiceFileName();
                                    // Only the video response also supplies the cover that
                                    // submitSolution sends.
                                    videoCover = data.get(0).getVideoCover();
                                    break;
                                case "音频":
                                    audioFileName = data.get(0).getServiceFileName();
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else {
                        AppUtils.handleRequestError(ComplainDetailActivity2.this, bean.getMessage());
                        uploadSuccess = false;
                    }
                    onUploadFinished();
                }
            });

    }

    /**
     * Shows a centred custom toast and disables the submit button, so no second submission can
     * start while the delayed reload is pending.
     */
    private void showSubmitToast() {
        tvHandleSelf.setEnabled(false);
        View view = getLayoutInflater().inflate(R.layout.toast_image_text, null);
        Toast toast = new Toast(this);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Counts one finished upload; when the count reaches zero it submits only if no upload failed,
     * and otherwise just closes the progress dialog and leaves the form as it is for another try.
     */
    private void onUploadFinished() {
        pendingRequests--;
        if (pendingRequests <= 0) {
            if (uploadSuccess) {
                Logger.e("图片 路径 = " + uploadedFileNames.toString(), new Object[0]);
                submitSolution();
            } else {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Reads the length back from the label that finishRecord wrote, e.g. "12″" gives "12"; an
     * empty label, as deleteHandleAudio leaves it, gives "0".
     */
    private String getHandleAudioSeconds() {

        String seconds = "0";

        if (!TextUtils.isEmpty(tvSubmitHandleAudioTime.getText().toString())) {
            seconds = tvSubmitHandleAudioTime.getText().toString().replace("″", "");

            if (TextUtils.isEmpty(seconds)) {
                seconds = "0";
            }
        }

        return seconds;
    }

    /**
     * Sends the handling result as JSON: the issue id, the comma-joined photo names, the audio
     * name and its seconds, the video name and cover, and the text.
     */
    private void submitSolution() {

        WaterIssueParamBean bean = new WaterIssueParamBean(issueId,
            AppUtils.nullToEmpty(uploadedFileNames.toString()),
            AppUtils.nullToEmpty(audioFileName),
            getHandleAudioSeconds(),
            videoFileName,
            videoCover,
            etSubmitHandleContent.getText().toString());

        Logger.e(new Gson().toJson(bean));

        OkHttpUtils
            .postString()
            .url(ApiUrls.zhihuiServerAltUrl + "duty/water_issue_process/solving_issues")
            .content(new Gson().toJson(bean))
            .mediaType(MediaType.parse("application/json; charset=utf-8"))
            .build()
            .execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Logger.e("loadFinallySubmit =" + e, new Object[0]);
                    progressDialog.dismiss();
                    ToastUtil.showShortToast("提交失败");
                }

                @Override
                public void onResponse(String response, int id) {
                    progressDialog.dismiss();

                    try {
                        JSONObject root = new JSONObject(response);
                        if (20000 == root.optInt("code")) {

                            // Within the limit, the success toast shows and the reload waits for
                            // finishCountDown; over the limit, the page reloads at once. In both
                            // cases an EventBus message asks the report list to refresh.
                            if (!overLimit) {
                                showSubmitToast();
                                //延迟刷新
                                finishCountDown.start();
                            } else {
                                refreshAfterSubmit();
                            }

                            EventBus.getDefault().post(new MessageEvent("WaterReportFragmentRefresh"));
                        } else {
                            AppUtils.handleRequestError(ComplainDetailActivity2.this, root.optString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
    }

    /**
     * Runs for 2.3 seconds with a tick each second that only logs, then reloads the page;
     * onDestroy cancels it so the reload cannot run after the activity is gone.
     */
    private CountDownTimer finishCountDown = new CountDownTimer(2300, 1000) {
        public void onTick(long millisUntilFinished) {
            Logger.e("倒计时 = " + (int) (millisUntilFinished / 1000), new Object[0]);
        }

        public void onFinish() {
            refreshAfterSubmit();
        }
    };

    /**
     * Stops and drops the player first when it is playing the recorded clip, then asks for
     * confirmation; on confirm the file is deleted, handleAudioPath is cleared so no audio is
     * counted or uploaded, and the time label is emptied.
     */
    private void deleteHandleAudio() {
        if (!TextUtils.isEmpty(handleAudioPath)) {
            //删除前如果正在播放，中止
            if (null != mediaPlayer && mediaPlayer.isPlaying()) {
                if ("handle".equals(currentAudioSource)) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            }
            new AlertDialog.Builder(this).setMessage("确定删除此录音吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    File file = new File(handleAudioPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    handleAudioPath = null;
                    rlSubmitHandleRecord.setVisibility(View.GONE);
                    tvSubmitHandleAudioTime.setText("");
                }
            }).setNegativeButton("取消", null).show();
        }
        // Runs right after the dialog appears, since show() does not wait for an answer, so the
        // icon is usable again whichever button is chosen.
        ivSubmitHandleDeleteAudio.setEnabled(true);
    }

    /**
     * On confirm, clears handleVideoPath and handleVideoUri and hides the frame, so validation and
     * the uploads no longer see a video.
     */
    private void deleteHandleVideo() {
        if (null != handleVideoUri) {
            new AlertDialog.Builder(this).setMessage("确定删除此视频吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    File file = new File(handleVideoPath);
                    if (file.exists()) {
                    }
                    handleVideoPath = null;
                    handleVideoUri = null;
                    rlSubmitHandleVideo.setVisibility(View.GONE);
                }
            }).setNegativeButton("取消", null).show();
        }
        ivSubmitHandleDeleteVideo.setEnabled(true);
    }

    /**
     * Opens the chosen video in an external player with read access granted to its URI; with no
     * video nothing happens.
     */
    private void playHandleVideo() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (null != handleVideoUri) {
            intent.setDataAndType(handleVideoUri, "video/mp4");
            startActivity(intent);
        }
    }

    /**
     * Refuses at nine photos and otherwise asks for camera and storage together; RxPermissions
     * emits one combined result, so granting only one of them still leads to the permission
     * dialog.
     */
    private void requestTakePhoto() {
        if (photoUris.size() >= MAX_PHOTO_COUNT) {
            ToastUtil.showShortToast("最多9张图片哦");
        } else {
            new com.tbruyelle.rxpermissions2.RxPermissions(this).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            takePhoto();
                        } else {
                            AppUtils.showPermissionDialog(ComplainDetailActivity2.this, "我们需要拍照和存储权限才能拍照，请授权");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(ComplainDetailActivity2.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                    }
                });
        }
    }

    /**
     * Creates the output URI, keeps it in cameraUri for onActivityResult and onSaveInstanceState,
     * and starts the camera with it as EXTRA_OUTPUT.
     */
    private void takePhoto() {
        cameraUri = AppUtils.createCameraUri(this, null);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /**
     * Adds the captured URI to the grid, then registers the file with MediaStore and sends a
     * media-scan broadcast so it shows up in the device gallery; a missing file is only logged.
     */
    private void addCapturedPhoto(Uri uri) {
        String path = Build.VERSION.SDK_INT >= 19 ? AppUtils.getImageFilePath(this, uri) : uri.getPath();
        photoUris.add(uri);
        photoAdapter.notifyDataSetChanged();
        try {
            MediaStore.Images.Media.insertImage(getContentResolver(), path,
                path.substring(path.lastIndexOf("/")), null);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setData(Uri.fromFile(new File(path)));
            sendBroadcast(intent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void requestSelectPhoto() {
        if (photoUris.size() >= MAX_PHOTO_COUNT) {
            ToastUtil.showShortToast("最多9张图片哦");
        } else {
            new com.tbruyelle.rxpermissions2.RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            openPhotoPicker();
                        } else {
                            AppUtils.showPermissionDialog(ComplainDetailActivity2.this, "我们需要存储权限才能打开相册，请授权");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(ComplainDetailActivity2.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                    }
                });

        }
    }

    /**
     * The picker may select only the photos still allowed, e.g. with 4 already chosen, at most 5
     * more.
     */
    private void openPhotoPicker() {
        Matisse.from(this)
            .choose(MimeType.ofImage())
            .countable(true)
            .maxSelectable(MAX_PHOTO_COUNT - photoUris.size())
            .addFilter(new ImageSizeFilter(320, 320, 5 * 1024 * 1024))
            .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            .thumbnailScale(0.85f)
            .imageEngine(new ImageLoadEngine())
            .forResult(REQUEST_SELECT_PHOTO);
    }


    /**
     * Converts each picked URI into a file path and passes it to addPhoto, which applies the
     * nine-photo cap again.
     */
    private void addPickedPhotos(List<Uri> uris) {
        for (int i = 0; i < uris.size(); i++) {
            Uri uri = uris.get(i);
            String path = Build.VERSION.SDK_INT >= 19 ? AppUtils.getImageFilePath(this, uri)
                : AppUtils.getDataPath(this, uri);
            addPhoto(path);
        }
    }

    private void addPhoto(String path) {
        if (photoUris.size() < MAX_PHOTO_COUNT) {
            if (null != path) {
                if (!path.contains("file://")) {
                    path = "file://" + path;
                }
                Uri uri = Uri.parse(path);
                photoUris.add(uri);
                photoAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.showShortToast("失败");
            }
        }
    }


    /**
     * Screen positions of the thumbnails, rebuilt by showImageViewer before each preview so the
     * viewer can open from the tapped image.
     */
    private ArrayList<ViewData> viewDataList = new ArrayList<>();
    private ArrayList<Object> imageSources = new ArrayList<>();
    private ImageViewer imageViewer;

    /**
     * 预览图片
     */
    private void previewPhotos(List<Uri> paths, int pos) {
        if (paths.size() > 0) {
            List<String> imgPaths = new ArrayList<>();
            for (Uri uri : paths) {
                String path = Build.VERSION.SDK_INT >= 19 ? AppUtils.getImageFilePath(this, uri)
                    : uri.getPath();
                imgPaths.add(path);
            }
            imageSources.clear();
            for (int i = 0; i < imgPaths.size(); i++) {
                imageSources.add(imgPaths.get(i));
            }
            showImageViewer(recyclerImgSubmitHandle, pos);
        }
    }

    /**
     * 预览图片
     */
    private void previewIssueImages(List<String> paths, int pos) {
        // Copies the issue's image URLs into imageSources and opens the viewer at pos.
        imageSources.clear();
        for (int i = 0; i < paths.size(); i++) {
            imageSources.add(paths.get(i));
        }
        showImageViewer(recyclerIssueImg, pos);
    }

    /**
     * Takes the screen location and measured size of child i of the grid for each image i, so it
     * expects one child per image in the same order, then opens the viewer at pos with those
     * positions.
     */
    private void showImageViewer(RecyclerView recyclerView, int pos) {

        viewDataList.clear();
        for (int i = 0; i < imageSources.size(); i++) {
            int[] location = new int[2];
            View view = recyclerView.getChildAt(i);

            view.getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = view.getMeasuredWidth();
            viewData.height = view.getMeasuredHeight();
            viewDataList.add(viewData);
        }

        imageViewer.beginIndex(pos).viewData(viewDataList).show(this);
    }

    ScaledImageAdapter issueImageAdapter;

    /**
     * Stops and releases the player only while it is playing; a paused or prepared player is kept
     * until onDestroy.
     */
    @Override
    protected void onStop() {
        if (null != mediaPlayer) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        super.onStop();
    }

    /**
     * Releases any remaining player, removes pending volume and timer messages, which also ends
     * the volumeTicker loop, and cancels the delayed reload.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releasePlayer();

        if (volumeHandler != null) {
            volumeHandler.removeCallbacksAndMessages(null);
        }
        if (recordTimerHandler != null) {
            recordTimerHandler.removeCallbacksAndMessages(null);
        }

        finishCountDown.cancel();
    }


    /**
     * 录音
     */
    private MP3Recorder recorder;
    /**
     * File that the current recorder is writing; finishRecord moves it into handleAudioPath when a
     * recording is kept.
     */
    private String recordingPath;
    /**
     * The kept recording: finishRecord sets it, deleteHandleAudio clears it, and while it is
     * non-null it is counted and uploaded.
     */
    private String handleAudioPath;
    /**
     * The video chosen for submission: the path gives the upload name, and the URI gives the file
     * to read and the thumbnail; deleteHandleVideo clears both.
     */
    private String handleVideoPath;
    private Uri handleVideoUri;

    private void onVoiceIdle() {
    }

    private void setVoiceHint(String text) {
        if (voiceDialog.isShowing()) {
            voiceDialogText.setText(text);
        }
    }

    /**
     * Loads the volume icon through Glide, and only while the recording dialog is showing.
     */
    private void showVoiceVolume(int resId) {
        if (voiceDialog.isShowing()) {
            com.bumptech.glide.Glide.with(this)
                .load(Integer.valueOf(resId))
                .into(voiceDialogImage);
        }
    }

    /**
     * Builds the recording dialog once and reuses it; each start shows the volume icon and hides
     * the countdown text, which the timer reveals only after 50 seconds.
     */
    private void showVoiceDialog() {
        if (voiceDialog == null) {
            voiceDialog = new Dialog(this, R.style.dialog);
            voiceDialog.setContentView(R.layout.dialog_voice_202107);
            View view = voiceDialog.getWindow().getDecorView();
            voiceDialogImage = (ImageView) view.findViewById(R.id.img_dialog);
            voiceDialogText = (TextView) view.findViewById(R.id.tv_dialog);
            voiceTimeText = (TextView) view.findViewById(R.id.tv_time);
        }
        voiceDialogImage.setVisibility(View.VISIBLE);
        voiceTimeText.setVisibility(View.GONE);
        voiceDialog.show();
        setVoiceHint("上滑取消录音");
    }

    //取消录音
    private void cancelRecord() {
        recordTimerHandler.removeCallbacksAndMessages(null);
        recordSeconds = 0;
        if (recorder == null) {
            return;
        }
        new File(recordingPath).delete();
        recorder.stop();
        recorder = null;
        recordingPath = null;
    }

    //完成录音
    private void finishRecord() {
        recordTimerHandler.removeCallbacksAndMessages(null);
        voiceDialog.dismiss();
        if (recorder != null) {
            String recordString = PrefUtil.getString(this, "recordData");
            try {
                recorder.stop();
            } catch (Exception e) {
                ToastUtil.showShortToast("请重试");
                recorder = null;
                return;
            }
            recorder = null;
            if (System.currentTimeMillis() - Long.parseLong(recordString) < 2000) {
                ToastUtil.showShortToast("录音时间过短！");
            } else {

                //让新的替代
                if (!TextUtils.isEmpty(handleAudioPath)) {
                    File file = new File(handleAudioPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    handleAudioPath = null;
                }

                handleAudioPath = recordingPath;
                recordingPath = null;
                rlSubmitHandleRecord.setVisibility(View.VISIBLE);
                if (null != submitHandleAudioAnimation) {
                    submitHandleAudioAnimation.selectDrawable(2);
                }
                tvSubmitHandleAudioTime.setText(recordSeconds + "″");
            }
        }
    }


    /**
     * Recording starts only when audio and storage permissions are both held at the moment of the
     * press; the request branch only reports a refusal, so a user who grants them here has to
     * press again.
     */
    private void checkRecordPermission() {
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
            && android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            isRecording = true;
            showVoiceDialog();
            startRecording();
        } else {
            new com.tbruyelle.rxpermissions2.RxPermissions(this).request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (!granted) {
                            AppUtils.showPermissionDialog(ComplainDetailActivity2.this, "我们需要存储和录音权限才能录音，请授权");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(ComplainDetailActivity2.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                    }
                });
        }
    }

    /**
     * Creates a new UUID-named MP3 under storageDir/audio, starts the recorder and queues the
     * first one-second tick; if starting fails, the recorder state is reset and the dialog closes.
     * finishRecord measures the 2-second minimum against the start time saved under "recordData",
     * and updateVolume starts the icon loop.
     */
    private void startRecording() {
        recordingPath = storageDir
            + "audio"
            + File.separator
            + UUID.randomUUID().toString()
            + ".mp3";

        Environment.getExternalStorageState();
        File file = new File(recordingPath);
        File dir = file.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }

        if (file.exists()) {
            file.delete();
        }

        recorder = new MP3Recorder(file);

        try {
            recordSeconds = 0;
            recorder.start();
            //录音计时
            recordTimerHandler.sendEmptyMessageDelayed(MSG_RECORD_TICK, 1000);

        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "录音出错", Toast.LENGTH_SHORT).show();
            recorder = null;
            isRecording = false;
            voiceDialog.dismiss();
            return;
        }
        PrefUtil.putString(this, "recordData", "" + System.currentTimeMillis());
        updateVolume();
    }

    /**
     * Maps the recorder volume to one of seven icons and schedules itself again in 100 ms while a
     * recorder exists: a reading of 6000 gives 10, log10 of 10 times 24 is 24, and 24 / 4 = 6, the
     * last icon; 1800 gives 3, then 11, then icon 2; readings under 1200 give icon 0.
     */
    private void updateVolume() {
        if (recorder != null) {
            int volume = recorder.getVolume() / 600;
            int relVolume = volume > 1 ? (int) (Math.log10(volume) * 24) : 0;
            volumeHandler.postDelayed(volumeTicker, 100);
            volumeHandler.sendEmptyMessage(relVolume / 4);
        }
    }

    private Runnable volumeTicker = new Runnable() {
        @Override
        public void run() {
            updateVolume();
        }
    };

    /**
     * Caps the message code at 6, so loud readings never index past the seven entries of
     * volumeIcons.
     */
    private final Handler volumeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what > 6) {
                what = 6;
            }
            showVoiceVolume(volumeIcons[what]);
        }
    };

    /**
     * Adds one second per tick and queues the next; at maxRecordSeconds (60) it ends the recording
     * through finishRecord, and past 50 seconds it swaps the volume icon for the seconds left,
     * e.g. 51 shows 9 and 59 shows 1.
     */
    private Handler recordTimerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_RECORD_TICK) {
                if (recordSeconds < maxRecordSeconds) {
                    recordSeconds++;
                    if (recordSeconds == maxRecordSeconds) {
                        finishRecord();
                    } else {
                        if (recordSeconds > 50) {
                            if (voiceTimeText.getVisibility() != View.VISIBLE) {
                                voiceTimeText.setVisibility(View.VISIBLE);
                                voiceDialogImage.setVisibility(View.GONE);
                            }
                            int secondsLeft = maxRecordSeconds - recordSeconds;
                            voiceTimeText.setText("" + secondsLeft);
                        }
                        recordTimerHandler.sendEmptyMessageDelayed(MSG_RECORD_TICK, 1000);
                    }
                }
            }

        }
    };

    /**
     * Camera video target set by openVideoCamera and saved across recreation; handleRecordedVideo
     * copies it into handleVideoPath.
     */
    private String videoPath;
    private Uri videoUri;

    private Dialog takeVideoDialog;

    /**
     * Needs storage permission before the album opens; a refusal shows the permission dialog.
     */
    private void pickVideoFromAlbum() {
        new com.tbruyelle.rxpermissions2.RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(@NonNull Boolean granted) throws Exception {
                    if (granted) {
                        openVideoPicker();
                    } else {
                        AppUtils.showPermissionDialog(ComplainDetailActivity2.this, "我们需要存储权限才能打开相册，请授权");
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    Toast.makeText(getApplicationContext(), "权限申请失败", Toast.LENGTH_SHORT).show();
                }
            });
    }

    /**
     * Needs camera and storage permission together before the camera opens.
     */
    private void checkVideoPermission() {
        new com.tbruyelle.rxpermissions2.RxPermissions(this).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(@NonNull Boolean granted) throws Exception {
                    if (granted) {
                        openVideoCamera();
                    } else {
                        AppUtils.showPermissionDialog(ComplainDetailActivity2.this, "需要相机和存储权限才能录像，请授权");
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    Toast.makeText(getApplicationContext(), "权限申请失败", Toast.LENGTH_SHORT).show();
                }
            });
    }

    /**
     * Prepares storageDir/video/<millis>.mp4 and passes it as EXTRA_OUTPUT; from Android N the
     * file is shared through FileProvider, whose authority must match the provider the app
     * declares, and earlier versions use a plain file URI.
     */
    private void openVideoCamera() {
        String fileName = System.currentTimeMillis() + ".mp4";
        videoPath = storageDir + "video" + File.separator + fileName;
        File file = new File(videoPath);
        File dir = file.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            videoUri = FileProvider.getUriForFile(this, "com.jw.project.photoProvider", file);
        } else {
            videoUri = Uri.fromFile(file);
        }

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);

        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Quality 0 asks for low quality, and the 15-second limit keeps recorded clips under the
        // 16-second bound that album videos must also meet.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);//15s
        intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);

        startActivityForResult(intent, REQUEST_TAKE_VIDEO);

    }

    /**
     * Opens the system picker filtered to video types; handlePickedVideo reads its result.
     */
    private void openVideoPicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "video/*");
        startActivityForResult(intent, REQUEST_SELECT_VIDEO);
    }

    /**
     * 拍摄完成视频时
     *
     * @param data
     */
    private void handleRecordedVideo(Intent data) {
        // Without a returned intent the video is read from the capture target.
        Uri recorded = data != null && data.getData() != null ? data.getData() : videoUri;
        // Measures the length by preparing a throwaway MediaPlayer synchronously: under 3000 ms
        // the clip is rejected, while a failure to read it still accepts the clip. An accepted
        // clip takes the camera path as handleVideoPath and shows its thumbnail.
        if (recorded != null) {

            MediaPlayer mp = new MediaPlayer();
            try {
                mp.setDataSource(this, recorded);
                mp.prepare();
                int dura = mp.getDuration();
                mp.release();

                if (dura < 3000) {
                    ToastUtil.showShortToast("录制时间太短");
                    return;
                }

            } catch (IOException e) {
                e.printStackTrace();
                mp.release();
            }

            rlSubmitHandleVideo.setVisibility(View.VISIBLE);

            handleVideoPath = videoPath;
            handleVideoUri = recorded;

            Logger.e("录制返回的mVideoName = " + handleVideoPath, new Object[0]);
            Logger.e("录制返回的videoUri = " + handleVideoUri, new Object[0]);

            com.bumptech.glide.Glide.with(this)
                .load(handleVideoUri)
                .into(imgSubmitHandleVideo);
        }
    }

    /**
     * Reads the path, duration and size of the picked video from the content resolver and accepts
     * it only when 3000 < duration < 16000 ms and the size is at most 5,000,000 bytes: a 15 s, 4
     * MB clip passes and a 16 s one is too long. An accepted pick replaces any earlier video and
     * shows its thumbnail.
     */
    private void handlePickedVideo(Intent data) {
        if (data.getData() != null) {
            Uri uri = data.getData();

            String[] proj = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DURATION, MediaStore.Images.Media.SIZE};
            Cursor videoCursor = getContentResolver().query(
                uri, proj, null, null, null);
            videoCursor.moveToFirst();
            int column_index = videoCursor.getColumnIndex(proj[0]);
            int videoDura = videoCursor.getColumnIndex(proj[1]);


            String videoPath = videoCursor.getString(column_index);//绝对路径


            //时间
            long duration = videoCursor.getLong(videoDura);//毫秒

            //文件大小
            long videoSize = videoCursor.getLong(videoCursor.getColumnIndex(proj[2]));

            videoCursor.close();

            if (duration <= 3000) {
                ToastUtil.showShortToast("视频时间太短");
            } else if (duration >= 16000) {
                ToastUtil.showShortToast("视频时间过长");
            } else if (videoSize > 5000000) {
                ToastUtil.showShortToast("文件大小不得超过5M，或用应用内录像功能");
            } else {
                Logger.e("相册返回的videoUri getDataString = " + data.getDataString(), new Object[0]);
                handleVideoPath = videoPath;
                handleVideoUri = data.getData();
                com.bumptech.glide.Glide.with(this)
                    .load(handleVideoUri)
                    .into(imgSubmitHandleVideo);

                if (rlSubmitHandleVideo.getVisibility() == View.GONE) {
                    rlSubmitHandleVideo.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * Routes each result by request code; only RESULT_OK adds media, and an album result with no
     * intent is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case REQUEST_TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    // Uses the URI kept in cameraUri, since the camera writes to the EXTRA_OUTPUT
                    // target.
                    addCapturedPhoto(cameraUri);
                }
                break;
            case REQUEST_SELECT_PHOTO:
                if (resultCode == RESULT_OK) {
                    // Matisse returns the selected URIs from the result intent.
                    List<Uri> uris = Matisse.obtainResult(data);
                    addPickedPhotos(uris);
                }
                break;
            case REQUEST_TAKE_VIDEO:

                // On cancel, the pending camera target is forgotten, so it cannot be mistaken for a
                // finished recording.
                if (resultCode == RESULT_OK) {
                    handleRecordedVideo(data);
                } else {
                    videoUri = null;
                    videoPath = null;
                }
                break;
            case REQUEST_SELECT_VIDEO:
                if (resultCode == RESULT_OK && data != null) {
                    handlePickedVideo(data);
                }
                break;
            default:
                break;
        }
    }
}
