package project.jw.android.riverforpublic.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.czt.mp3recorder.MP3Recorder;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.google.gson.Gson;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.PhotoGridAdapter;
import project.jw.android.riverforpublic.adapter.TaskTypeSectionAdapter;
import project.jw.android.riverforpublic.bean.ConfirmBean;
import project.jw.android.riverforpublic.bean.LocationBean;
import project.jw.android.riverforpublic.bean.RowsBean;
import project.jw.android.riverforpublic.bean.TaskTypeSection;
import project.jw.android.riverforpublic.bean.UserBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.BuildUtils;
import project.jw.android.riverforpublic.util.ImageLoadEngine;
import project.jw.android.riverforpublic.util.ImageSizeFilter;
import project.jw.android.riverforpublic.util.MessageEvent;
import project.jw.android.riverforpublic.util.PictureUtil;
import project.jw.android.riverforpublic.util.PrefUtil;
import project.jw.android.riverforpublic.util.SPUtil;
import project.jw.android.riverforpublic.util.StatusBarUtil;
import project.jw.android.riverforpublic.util.StorageUtils;
import project.jw.android.riverforpublic.util.TaskTypeHelper;

/**
 * Implements View.OnClickListener so that one onClick switch on the view id handles the submit
 * button, the pickers, the media controls and the two options of the photo dialog.
 */
public class ComplainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Message codes for countdownHandler. A tick redraws the remaining seconds on the code button;
     * finish re-enables it and restores its label.
     */
    private static final int MSG_TICK = 0;
    private static final int MSG_FINISH = 1;
    // request codes
    private static final int REQUEST_IMAGE_CAPTURE = 100;
    /**
     * Each request code routes one result in onActivityResult, so the values only need to differ
     * from one another. The lake code is 105 and the video code is 104, so their order in this
     * list carries no meaning.
     */
    private static final int REQUEST_PICK_IMAGE = 101;
    private static final int REQUEST_LOCATION = 102;
    private static final int REQUEST_RIVER = 103;
    private static final int REQUEST_LAKE = 105;
    private static final int REQUEST_VIDEO = 104;

    /**
     * Upper bound on selectedImages. It is checked before the camera or album opens, it sets how
     * many more images Matisse may return, and addImagePath drops anything past it.
     */
    private static final int MAX_IMAGE_COUNT = 9;

    // tool bar
    private ImageView imgBack;
    private TextView tvTitle;
    private CustomTextView tvSubmit;

    /**
     * 定位
     */
    private TextView tvCheckLocation;
    /**
     * Filled from the REQUEST_LOCATION result or a checkLocation event. submitComplaint reads its
     * coordinates and address fields, but hasLocation checks the address text view rather than
     * this field.
     */
    private LocationBean location;

    /**
     * 上传图片
     */
    private RecyclerView photoRecycler;
    private PhotoGridAdapter photoAdapter;
    /**
     * Output URI handed to the camera. It is stored in onSaveInstanceState so it survives the
     * activity being recreated while the camera app is in front, because REQUEST_IMAGE_CAPTURE
     * adds this URI rather than anything in the result intent.
     */
    private Uri cameraUri;
    /**
     * Name pattern passed to AppUtils.createImageUri when a camera output URI is made.
     */
    private String photoNameFormat = "photo%d.jpg";
    /**
     * The same list instance is handed to PhotoGridAdapter, so any add or remove here must be
     * followed by notifyDataSetChanged. The adapter shows one extra cell at index size(), which
     * opens the photo dialog.
     */
    private List<Uri> selectedImages = new ArrayList<>();
    /**
     *
     * 图片查看
     */

    private ImageViewer imageViewer;
    /**
     * Both lists are cleared and refilled on each showImageViewer call. imageViewer was given
     * imageViewerData in onCreate, so refilling that same list changes what the viewer shows.
     */
    private ArrayList<Object> imageViewerData;
    private ArrayList<ViewData> viewDataList;
    /**
     * 视频
     */
    private ImageView imgRecordVideo;
    private RelativeLayout videoContainer;
    private CustomTextView tvVideoDelete;
    private ImageView imgVideo;
    /**
     * videoUri and videoPath describe the committed clip that is played, deleted and uploaded.
     * They are set from the pending pair below only in handleVideoResult.
     */
    private Uri videoUri;
    private String videoPath;
    /**
     * Set in startVideoCapture before the capture app opens, kept across recreation through the
     * saved state, and cleared when capture is cancelled.
     */
    private Uri pendingVideoUri;
    private String pendingVideoPath;

    /**
     * 核实河道
     */
    private LinearLayout llCheckRiver;
    private TextView tvCheckRiver;
    /**
     * Reach chosen for the report. It can come from the "rowsBean" intent extra, from the
     * REQUEST_RIVER result or from a checkReach event, and its reach id is sent when reachType is
     * 0.
     */
    private RowsBean river;

    /**
     * 核实湖泊
     */
    private LinearLayout llCheckLake;
    /**
     * Set only from the REQUEST_LAKE result, and sent as task.lake.lakeId when reachType is 1.
     */
    private String lakeId;
    private TextView tvCheckLake;

    /**
     * 投诉类型
     */
    private RecyclerView rvTaskType;

    private RadioGroup radioGroupType;

    /**
     * 手机验证码
     */
    private LinearLayout llVerificationCode;
    private EditText etVerificationCode;
    /**
     * Code returned by the server after a successful SMS request, stored as a string. It stays
     * null until then, so a logged-out user cannot pass the check in submitComplaint without a
     * successful request.
     */
    private String verifyCode;
    private TextView tvGetCode;
    /**
     * Written by the UI thread (reset to 60, or set to 0 on a request error) and decremented by
     * the countdown thread. The handler reads whatever value it holds when each tick is handled.
     */
    private long countdownSeconds = 60;
        /**
         * Created in a field initializer while the activity is built on the main thread, so the
         * no-argument Handler binds to the main looper. That lets the countdown thread update
         * tvGetCode through messages.
         */
        private Handler countdownHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_TICK:
                        tvGetCode.setText(countdownSeconds + "s");
                        break;
                    case MSG_FINISH:
                        tvGetCode.setEnabled(true);
                        tvGetCode.setText("获取验证码");
                        break;
                }
            }
        };

    /**
     * 会员信息
     */
    private TextView tvRemainCount;
    private LinearLayout llSpare;
    private EditText etIssueDetail;
    private EditText editPersonName;
    private EditText etPhone; // 手机
    /**
     * Changes to this checkbox keep the anonymous field and the name box in step through the
     * listener set in initView.
     */
    private CheckBox checkboxAnonymous; // 是否匿名  1:匿名, 0: 否

    /**
     * 录音功能需要的变量  --------------------
     */
    private MP3Recorder mp3Recorder;
    /**
     * audioPath is the committed clip that is played, deleted and uploaded. pendingAudioPath is
     * the file being written by the recorder and is promoted to audioPath only by finishRecording.
     */
    private String audioPath;
    private String pendingAudioPath;
    private final String LOG_TAG = "Complain";
    /**
     * Created lazily in showVoiceDialog on the first recording. showRecordHint and showVoiceLevel
     * check isShowing on it, which only works once it exists.
     */
    private Dialog voiceDialog; // 录音弹框
    private ImageView dialogImage; // 录音弹框图片
    private TextView dialogText; // 录音弹框文字

    private TextView tvRecord;
    private TextView tvRecordingText;
    private RelativeLayout rlRecord;
    private ImageView ivRecordAnim;
    private TextView tvAudioDuration;
    private LinearLayout llRecording;
    private CustomTextView tvRecordingDelete;
    /**
     * A null value means the playback icon animation must be rebuilt; togglePlayback does that,
     * and onResume drops it to null.
     */
    private AnimationDrawable recordAnimation;
    /**
     * Set once in onCreate. Video, audio and thumbnail paths are built by appending "video",
     * "audio" or "thumbnail" directly to it, so its own trailing separator decides how those names
     * are joined.
     */
    private String storageDir = null;
    /**
     * Non-null only while a clip is prepared or playing. Each stop, completion or error path
     * releases it and sets it back to null, so togglePlayback builds a new one next time.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Overwritten in initView from the checkbox's initial state, then kept in step by its
     * listener; it is sent as task.anonymous.
     */
    private int anonymous = 1; // 是否匿名  1:匿名, 0: 否

    /**
     * Set during a hold when the finger has moved more than 200 px above where it went down. On
     * release it decides between cancelRecording and finishRecording.
     */
    private boolean isCancelRecord = false; // 是否在取消录音
    private boolean isRecording = false; // 是否正在录音
    private float recordDownY; // 按下时的Y 坐标
    /**
     * Seven microphone level images, indexed 0 to 6 by amplitudeHandler. Any level above 6 is
     * clamped to the last one.
     */
    private int[] voiceImageIds = new int[]{
            R.drawable.v1, R.drawable.v2, R.drawable.v3, R.drawable.v4,
            R.drawable.v5, R.drawable.v6, R.drawable.v7};
    /**
     * Defaults to 0 until the radio group changes it. It is sent as task.reachType and decides
     * whether the lake id or the river reach id is posted, and which of them must be chosen before
     * submit.
     */
    private int reachType; // 0 - 河道 1- 湖泊


    /**
     * Set by checkLoginState from the stored token. It picks the upload URL, whether phone and SMS
     * code are required, and which name field is sent.
     */
    private boolean isLoggedIn; // true 已登录,false 未登录

    // 任务类型
    private List<TaskTypeSection> taskTypeSections = new ArrayList<>();
    private TaskTypeSectionAdapter taskTypeAdapter;
    /**
     * Single-choice topic selection. The set holds at most one adapter position, and
     * selectedTaskPos mirrors it, with -1 for none. Positions index taskTypeSections directly,
     * header rows included.
     */
    private Set<Integer> selectedTaskSet = new HashSet<>();
    private int selectedTaskPos = -1; // 选择的提交列表选项

    /**
     * The order matters: pending capture URIs are restored first, initView must run before
     * checkLoginState and readRiverFromIntent because both write to views it looks up, and the
     * image viewer is created before any thumbnail can be tapped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("cameraUri");
            pendingVideoUri = savedInstanceState.getParcelable("pendingVideoUri");
            pendingVideoPath = savedInstanceState.getString("pendingVideoPath");
        }
        // Needed for onEventMainThread to receive checkReach and checkLocation messages; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        StatusBarUtil.setStatusBar(this);
        storageDir = StorageUtils.getStoragePath(this);
        initView();

        // 检查是否已经登录
        checkLoginState();

        viewDataList = new ArrayList<>();
        imageViewerData = new ArrayList<>();
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageViewerData);

        readRiverFromIntent();
    }

    /**
     * These keys must match the ones read back in onCreate. Only the camera URI and the pending
     * video pair are kept, since both are needed when a capture result arrives after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraUri", cameraUri);
        outState.putParcelable("pendingVideoUri", pendingVideoUri);
        outState.putString("pendingVideoPath", pendingVideoPath);
    }

    /**
     * Looks up and wires every view on the form. The photo grid, video and audio sections are set
     * up last, by initVideoViews and initPhotoPicker.
     */
    private void initView() {
        imgBack = (ImageView) findViewById(R.id.img_toolbar_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        tvTitle.setText("随手拍");

        tvSubmit = (CustomTextView) findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);

        tvCheckLocation = (TextView) findViewById(R.id.tv_check_location);
        tvCheckLocation.setOnClickListener(this);

        etIssueDetail = (EditText) findViewById(R.id.text_test2);
        tvRemainCount = (TextView) findViewById(R.id.tv_remain_count);

        // 做河湖类型选择
        radioGroupType = (RadioGroup) findViewById(R.id.radioGroup);
        llCheckRiver = (LinearLayout) findViewById(R.id.ll_check_river);
        tvCheckRiver = (TextView) findViewById(R.id.tv_check_river);
        tvCheckRiver.setOnClickListener(this);

        llCheckLake = (LinearLayout) findViewById(R.id.ll_check_lake);
        tvCheckLake = (TextView) findViewById(R.id.tv_check_lake);
        tvCheckLake.setOnClickListener(this);

        initTaskTypeList(); // 任务类型

        // Switching between river and lake swaps which picker row is visible and resets the topic
        // choice to none, so getSelectedTaskName returns "" until the user picks a topic again.
        radioGroupType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_river) { // 河道
                    llCheckRiver.setVisibility(View.VISIBLE);
                    llCheckLake.setVisibility(View.GONE);
                    reachType = 0;
                } else if (checkedId == R.id.rb_lake) { // 湖泊
                    llCheckRiver.setVisibility(View.GONE);
                    llCheckLake.setVisibility(View.VISIBLE);
                    reachType = 1;
                }


                selectedTaskSet.clear();
                taskTypeAdapter.setCheckedPositions(selectedTaskSet);
                taskTypeAdapter.notifyDataSetChanged();
                selectedTaskPos = -1;

            }
        });


        /**
         * 申请人信息
         */
        editPersonName = (EditText) findViewById(R.id.edit_complain_personName);
        etPhone = (EditText) findViewById(R.id.et_complain_phone);
        llVerificationCode = (LinearLayout) findViewById(R.id.ll_verification_code);
        etVerificationCode = (EditText) findViewById(R.id.et_verification_code);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        tvGetCode.setOnClickListener(this);
        // LitePal's findFirst gives null when no user row is stored. An empty UserBean is used
        // instead so the phone lookup below runs either way.
        UserBean user = DataSupport.findFirst(UserBean.class);
        if (user == null) {
            user = new UserBean();
        }

        String userPhone = user.getPhone();
        if (!TextUtils.isEmpty(userPhone)) {
            // The masked number is only shown. Logged-in submissions do not send the phone field,
            // and logged-out users get the field enabled to type their own number.
            String maskNum = AppUtils.maskPhoneNumber(userPhone);
            etPhone.setText(maskNum);
        }
        checkboxAnonymous = (CheckBox) findViewById(R.id.checkbox_anonymous);
        // Reads the checkbox's layout default before the listener is attached. Later,
        // checkLoginState calls setChecked(true) for logged-out users, which fires the listener
        // below, sets anonymous to 1 and clears the name box.
        anonymous = checkboxAnonymous.isChecked() ? 1 : 0;
        // Anonymous mode clears the name and shows a hint. Turning it off fills in
        // AppUtils.getUserName, and that name is what logged-in submissions send as task.name.
        checkboxAnonymous.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                anonymous = isChecked ? 1 : 0;
                editPersonName.setHint(isChecked ? "匿名" : "");
                if (isChecked) {
                    editPersonName.setText("");
                } else {
                    String userName = AppUtils.getUserName();
                    editPersonName.setText(userName);
                }
            }
        });

        etIssueDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against a total of 120. For example, 35 characters
                // shows 35/120.
                int remainCount = s.length();
                tvRemainCount.setText("字数:" + remainCount + "/120");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        initVideoViews();
        initPhotoPicker();
    }


    private void noop() {

    }

    /**
     * Two-option dialog shown from the grid's add cell. Its second option is relabeled as an album
     * pick and handled under the tv_dialog_recordVideo id in onClick.
     */
    private Dialog takePhotoDialog;
    private void initPhotoPicker() { // 图片选择器
        takePhotoDialog = new Dialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.take_photo_dialog, null);
        TextView tvDialogTakePhoto = (TextView) dialogView.findViewById(R.id.tv_dialog_takePhoto);
        TextView tvDialogRecordVideo = (TextView) dialogView.findViewById(R.id.tv_dialog_recordVideo);
        tvDialogRecordVideo.setText("从相册选取");
        tvDialogRecordVideo.setOnClickListener(this);
        tvDialogTakePhoto.setOnClickListener(this);
        takePhotoDialog.setContentView(dialogView);

        photoRecycler = (RecyclerView) findViewById(R.id.recycler_img);
        // Three columns. Nested scrolling is off so the grid scrolls together with the surrounding
        // page instead of on its own.
        photoRecycler.setLayoutManager(new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false));
        photoRecycler.setNestedScrollingEnabled(false);

        photoAdapter = new PhotoGridAdapter(this, selectedImages);
        photoRecycler.setAdapter(photoAdapter);

        photoAdapter.setClickListener(new PhotoGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, int position) {
                // Index size() is the adapter's trailing add cell; any lower index is an existing
                // image, which opens the full-screen viewer.
                if (position == selectedImages.size()) {
                    takePhotoDialog.show();
                } else {
                    showImageViewer(parent, position);
                }
            }
        });

        photoAdapter.setDeleteListener(new PhotoGridAdapter.DeleteListener() {
            @Override
            public void onDelete(int position) {
                // Removes from the list shared with the adapter, so the grid and submitComplaint
                // both see the change.
                selectedImages.remove(position);
                photoAdapter.notifyDataSetChanged();
            }
        });

    }

    private void initVideoViews() {
        // The container spans the screen width minus 20 dp. Its height is 55 per cent of that
        // width, worked out with integer division first: for 1060 px, 1060 / 100 = 10, and 10 * 55
        // = 550 px.
        int windowWidth = getResources().getDisplayMetrics().widthPixels;
        int totalPadding = AppUtils.dipToPixels(this, 20.0F, "");
        int videoWidth = windowWidth - totalPadding;
        videoContainer = (RelativeLayout) findViewById(R.id.relativeLayout_video);
        ViewGroup.LayoutParams params = videoContainer.getLayoutParams();
        params.width = videoWidth;
        params.height = (videoWidth / 100) * 55;
        videoContainer.setLayoutParams(params);
        videoContainer.setOnClickListener(this);

        imgRecordVideo = (ImageView) findViewById(R.id.img_recordVideo);
        imgRecordVideo.setOnClickListener(this);
        tvVideoDelete = (CustomTextView) findViewById(R.id.tv_video_delete);
        tvVideoDelete.setOnClickListener(this);
        imgVideo = (ImageView) findViewById(R.id.img_video);

        tvRecord = (TextView) findViewById(R.id.tv_record);
        tvRecord.setOnClickListener(this);
        ivRecordAnim = (ImageView) findViewById(R.id.iv_record_anim);
        tvAudioDuration = (TextView) findViewById(R.id.tv_audio_duration);
        rlRecord = (RelativeLayout) findViewById(R.id.rl_record);
        llRecording = (LinearLayout) findViewById(R.id.ll_recording);
        tvRecordingText = (TextView) findViewById(R.id.tv_recording_text);
        tvRecordingDelete = (CustomTextView) findViewById(R.id.tv_recording_delete);
        tvRecordingDelete.setOnClickListener(this);

        // Press-and-hold recording. DOWN stops any playback and starts recording when permissions
        // are held. MOVE marks the take as cancelled when the finger is more than 200 px above
        // where it went down, and clears that mark below 200 px; exactly 200 keeps the previous
        // state. UP and CANCEL then either discard or keep the take.
        llRecording.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Asks the ancestor returned by getParentForAccessibility not to intercept
                // touches, so a scrolling container does not take over the MOVE and UP events in
                // the middle of a hold.
                v.getParent().getParentForAccessibility().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (mediaPlayer != null) {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.stop();
                                mediaPlayer.release();
                                mediaPlayer = null;
                                stopRecordAnimation(); // 停止动画
                            }
                        }
                        // The DOWN position is the reference for the upward offset worked out on
                        // every MOVE.
                        recordDownY = event.getY();
                        isCancelRecord = false;
                        requestRecordPermission();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (isCancelRecord) {
                            cancelRecording(); // 不保存录音并删除该音频文件
                            voiceDialog.dismiss();
                        } else if (isRecording) { // 保存录音
                            finishRecording();
                            voiceDialog.dismiss();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (isRecording) {
                            float moveY = event.getY(); // 手指移动的Y 坐标
                            float offset = recordDownY - moveY;// 手指上滑的距离
                            // The offset is measured upward because Y grows downward. Going down
                            // at 900 and moving to 650 gives 250, which marks the take as
                            // cancelled.
                            if (offset > 200) {
                                isCancelRecord = true;
                                showRecordHint("松开手指取消录音");
                            }
                            if (offset < 200) {
                                isCancelRecord = false;
                                showRecordHint("上滑取消录音");
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        if (isCancelRecord) {
                            cancelRecording(); // 不保存录音并删除该音频文件
                            voiceDialog.dismiss();
                        } else if (isRecording) { // 保存录音
                            finishRecording();
                            voiceDialog.dismiss();
                        }
                        break;
                }
                // Consuming every event keeps MOVE and UP coming to this listener for the whole
                // gesture.
                return true;
            }
        });

    }

    private void initTaskTypeList() {
        rvTaskType = (RecyclerView) findViewById(R.id.rv_taskType);
        rvTaskType.setLayoutManager(new LinearLayoutManager(this));
        rvTaskType.setNestedScrollingEnabled(false);

        // When the stored isYPTUser preference equals "kjc", TaskTypeHelper's plain section list
        // is used; otherwise its timed variant with true is used.
        String yptFlag = PrefUtil.getString(this.getApplicationContext(), "isYPTUser");
        if ("kjc".equals(yptFlag)) {
            taskTypeSections=TaskTypeHelper.getTaskTypeSections();
        }else{
            taskTypeSections = TaskTypeHelper.getTaskTypeSectionsWithTime(true);
        }

        taskTypeAdapter = new TaskTypeSectionAdapter(R.layout.recycler_item_task_type_section_content, R.layout.recycler_item_task_type_section_header, taskTypeSections);

        rvTaskType.setAdapter(taskTypeAdapter);

        taskTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Header rows are ignored. Tapping the selected item clears the choice, and
                // tapping any other item replaces it, so the set never holds more than one
                // position.
                TaskTypeSection tas = taskTypeSections.get(position);
                if (!tas.isHeader) {

                    if (!selectedTaskSet.contains(position)) {
                        selectedTaskSet.clear();
                        selectedTaskSet.add(position);
                        selectedTaskPos = position;
                    } else {
                        selectedTaskSet.remove(position);
                        selectedTaskPos = -1;
                    }

                    taskTypeAdapter.setCheckedPositions(selectedTaskSet);
                    taskTypeAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Pre-fills the river when the caller passed a "rowsBean" extra, which also satisfies hasRiver
     * because that check reads the text view.
     */
    private void readRiverFromIntent() {
        Intent i = getIntent();
        river = (RowsBean) i.getSerializableExtra("rowsBean");
        if (river != null) {
            tvCheckRiver.setText(river.getReachName());
        }

    }

    /**
     * 检查是否已经登录
     */
    private void checkLoginState() {
        // An empty token means logged out. In that case the SMS code row is shown, the phone field
        // is editable and anonymity is forced on with the checkbox disabled; logged-in users may
        // choose.
        String token = AppUtils.getToken(this);
        if (TextUtils.isEmpty(token)) { // 未登录
            isLoggedIn = false;
            llVerificationCode.setVisibility(View.VISIBLE);
            etPhone.setEnabled(true);

            checkboxAnonymous.setEnabled(false);
            checkboxAnonymous.setChecked(true);
        } else {
            llVerificationCode.setVisibility(View.GONE);
            isLoggedIn = true;

            checkboxAnonymous.setEnabled(true);
        }
    }

    /**
     * onClick disables tvSubmit before calling this method, so every rejection below re-enables
     * it. After the request starts, only the error and failure callbacks re-enable it, and success
     * finishes the activity.
     */
    private void submitComplaint() {
        if (!hasLocation()) {
            Toast.makeText(this, "您还没有选择地点", Toast.LENGTH_SHORT).show();
            tvSubmit.setEnabled(true);
            return;
        }
        // Only the picker for the current reachType is checked, and the check reads its text view
        // rather than the river or lakeId fields.
        if (reachType == 0) {
            if (!hasRiver()) {
                Toast.makeText(this, "您还没有选择河道", Toast.LENGTH_SHORT).show();
                tvSubmit.setEnabled(true);
                return;
            }
        } else if (reachType == 1) {
            if (!hasLake()) {
                Toast.makeText(this, "您还没有选择湖泊", Toast.LENGTH_SHORT).show();
                tvSubmit.setEnabled(true);
                return;
            }
        }
        final String taskType = getSelectedTaskName();
        if (TextUtils.isEmpty(taskType)) {
            Toast.makeText(this, "您还没有选择投诉主题", Toast.LENGTH_SHORT).show();
            tvSubmit.setEnabled(true);
            return;
        }
        // It is safe to index here because a non-empty taskType means selectedTaskPos is not -1
        // and points at a content row. Its upType is sent as the severity.
        final int upType = taskTypeSections.get(selectedTaskPos).t.getUpType();

        final String personName = editPersonName.getText().toString().trim();
        final String phone = etPhone.getText().toString().trim();

        // Only logged-out users need a phone number and a matching SMS code. Logged-in users skip
        // all three checks.
        if (!isLoggedIn) {
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(this, "联系方式不能为空，请输入电话号码", Toast.LENGTH_SHORT).show();
                tvSubmit.setEnabled(true);
                return;
            }
            String code = etVerificationCode.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                tvSubmit.setEnabled(true);
                return;
            }
            if (!code.equals(verifyCode)) {
                Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
                tvSubmit.setEnabled(true);
                return;
            }
        }

        String details = etIssueDetail.getText().toString().trim();
        // At least one photo is required, while the detail text may be empty.
        if (selectedImages.size() == 0) {
            Toast.makeText(this, "请先上传图片", Toast.LENGTH_SHORT).show();
            tvSubmit.setEnabled(true);
            return;
        }

        // Each URI is turned into a file path here on the UI thread. The worker thread below only
        // needs plain strings.
        final List<String> paths = new ArrayList<>();
        for (Uri uri : selectedImages) {
            String imgPath = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? AppUtils.getImagePathFromUri(this, uri) : uri.getPath();
            paths.add(imgPath);
        }

        final String issueType = "1"; // 类型  默认问题类型

        String geoLat = location.getLat();
        String geoLon = location.getLon();
        String geoLatGCJ = location.getGeoLatGCJ();
        String geoLonGCJ = location.getGeoLonGCJ();
        String city = location.getCity();
        String issueAddress = location.getAddress();
        String district = location.getDistrict();
        String poi = location.getPoi();


        HashMap params = new HashMap();
        params.put("task.reachType", reachType + "");
        // Exactly one location id is sent: the lake id for lakes, the selected reach id for
        // rivers.
        if (reachType == 1) { // 湖泊
            params.put("task.lake.lakeId", lakeId);
        } else { // 河道是必填的
            params.put("task.reach.reachId", river.getReachId());
        }
        // Logged-out reports use the phone number as both tel and name. Logged-in reports send the
        // name box, which is empty in anonymous mode.
        if (!isLoggedIn) {
            params.put("task.tel", phone);
            params.put("task.name", phone);
        } else {
            params.put("task.name", personName);
        }
        params.put("task.taskType", taskType); // 问题主题
        params.put("task.severity", upType + ""); // 问题严重程度
        params.put("task.anonymous", anonymous + "");
        // Appending "" turns each value into a string; a null field becomes the text "null".
        params.put("task.geoLat", geoLat + "");
        params.put("task.geoLon", geoLon + "");
        params.put("task.geoLatGCJ", geoLatGCJ + "");
        params.put("task.geoLonGCJ", geoLonGCJ + "");
        params.put("task.issueAddress", issueAddress + "");
        params.put("task.poi", poi + "");
        params.put("task.city", city + "");
        params.put("task.location", district + "");
        params.put("task.issueType", issueType);
        params.put("task.issueDetail", details);
        // The three file extensions are always sent, even when no audio or video part is attached.
        params.put("task.audioFileExt", ".mp3");
        params.put("task.issueImageOneFileExt", ".jpg");
        params.put("task.videoFileExt", ".mp4");

        // Logged-in and logged-out reports go to two different actions on
        // ApiUrls.zhihuiServerAltUrl.
        String url = isLoggedIn ? ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonInsert_Andorid_1p4_IOS4.action" :
        ApiUrls.zhihuiServerAltUrl + "taskAction!commonJsonInsertForApp_Andorid_1p4_IOS4.action";
        final PostFormBuilder builder = OkHttpUtils.post().url(url).params(params);
        // The part's file name is the text after the last "/" of the clip path, so
        // "…/audio/abc.mp3" is sent as "abc.mp3".
        if (audioPath != null) {
            File audioFile = new File(audioPath);
            builder.addFile("task.audioFile", audioPath.substring(audioPath.lastIndexOf("/") + 1), audioFile);
        }

        // On KitKat and later the URI is resolved through AppUtils.getVideoPathFromUri. Below
        // that, one device brand reported by BuildUtils goes through AppUtils.getFilePath, and all
        // others use the URI's own path.
        if (videoUri != null) {
            String videoPath = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                videoPath = AppUtils.getVideoPathFromUri(this, videoUri);
            } else {
                String brand = BuildUtils.getBrand();
                if ("Huawei".equalsIgnoreCase(brand)) {
                    videoPath = AppUtils.getFilePath(this, videoUri);
                } else {
                    videoPath = videoUri.getPath();
                }
            }
            // Strips the scheme so File receives a plain filesystem path.
            if (videoPath.contains("file://")) {
                videoPath = videoPath.replace("file://", "");
            }
            // The local videoPath shadows the field. So the part's file name below comes from
            // this.videoPath, set in startVideoCapture, while the uploaded bytes come from the
            // path resolved here.
            File videoFile = new File(videoPath);
            // 文件名取自录制时保存的视频路径
            builder.addFile("task.videoFile", this.videoPath.substring(this.videoPath.lastIndexOf("/") + 1), videoFile);
        }

        // Not cancelable, so the form stays blocked until a response or an error dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("提交中,请稍候...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Compressing images can be slow, so it runs on a worker thread. Only the builder's file
        // list is filled there; the request is built and executed back on the UI thread once every
        // photo has been added.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < paths.size(); i ++ ) {
                    String path =paths.get(i);
                    final File file = new File(path);
                    // Each photo is compressed at quality 50 into the thumbnail folder under a
                    // millisecond timestamp name. If that output file does not exist, the original
                    // file is sent instead.
                    String compressImage = PictureUtil.compressImage(path, storageDir + "thumbnail" + File.separator + System.currentTimeMillis() + ".jpg", 50);
                    File fileThumbnail = new File(compressImage);
                    // Every image goes into the same task.issueImageOneFile part name and carries
                    // the original file's name, whichever file supplies the bytes.
                    String fileName = path.substring(path.lastIndexOf("/") + 1);
                    if (fileThumbnail.exists()) {
                        builder.addFile("task.issueImageOneFile", fileName, fileThumbnail);
                    } else {
                        builder.addFile("task.issueImageOneFile", fileName, file);
                    }
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Allows 20 seconds to connect before onError gets the timeout.
                        builder.build()
                                .connTimeOut(20 * 1000) // 20s超时
                                .execute(new StringCallback() {
                                    @Override
                                    public void onResponse(String response, int id) {
                                        handleResponse(response, id);
                                    }

                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        Log.i(LOG_TAG, "Exception:" + e);

                                        // Timeouts get their own toast; any other failure shows a
                                        // generic upload error. Both paths close the dialog and
                                        // re-enable submit.
                                        if (e instanceof SocketTimeoutException) {
                                            Toast.makeText(ComplainActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(ComplainActivity.this, "上传错误", Toast.LENGTH_SHORT).show();
                                        }
                                        progressDialog.dismiss();
                                        tvSubmit.setEnabled(true);
                                    }

                                    // Accepts the report only when the JSON "result" field is
                                    // "success". It then posts updateIntegral and updateComplain
                                    // over EventBus and closes the screen. Other results pass the
                                    // server message to AppUtils.handleRequestError, and a body
                                    // that is not JSON just re-enables submit.
                                    public void handleResponse(String response, int id) {
                                        Log.i("complain", "response = " + response);
                                        progressDialog.dismiss();
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            String result = jsonObject.optString("result");
                                            if ("success".equals(result)) {
                                                EventBus.getDefault().post(new MessageEvent("updateIntegral"));
                                                EventBus.getDefault().post(new MessageEvent("updateComplain"));
                                                Toast.makeText(ComplainActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                                                finish();
                                            } else {
                                                tvSubmit.setEnabled(true);
                                                String message = jsonObject.optString("message");
                                                AppUtils.handleRequestError(ComplainActivity.this, message);
                                            }
                                        } catch (JSONException e) {
                                            Log.i("complain", "JSONException : " + e);
                                            e.printStackTrace();
                                            tvSubmit.setEnabled(true);
                                        }
                                    }
                                });
                    }
                });
            }
        }).start();

    }

    /**
     * Returns "" when nothing is selected or the position points at a header, and the chosen
     * item's name otherwise. submitComplaint treats "" as no topic.
     */
    private String getSelectedTaskName() {
        if (selectedTaskPos == -1) {
            return "";
        } else {
            TaskTypeSection ts = taskTypeSections.get(selectedTaskPos);
            if (!ts.isHeader) {
                return ts.t.getName();
            } else {
                return "";
            }
        }
    }

    /**
     * 是否已经定位
     */
    private boolean hasLocation() {
        // Checks the address text rather than the location field, so an address shown on screen
        // counts as a chosen location.
        String address = tvCheckLocation.getText().toString().trim();
        return !TextUtils.isEmpty(address);
    }

    private boolean hasRiver() {
        String checkRiverText = tvCheckRiver.getText().toString().trim();
        return !TextUtils.isEmpty(checkRiverText);
    }

    private boolean hasLake() {
        String text = tvCheckLake.getText().toString().trim();
        return !TextUtils.isEmpty(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // Disabling first blocks a second tap while a request is in flight;
                // submitComplaint is responsible for turning it back on.
                tvSubmit.setEnabled(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                // Hides the keyboard so toasts and the progress dialog are not covered.
                imm.hideSoftInputFromWindow(tvSubmit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                submitComplaint();
                break;

            case R.id.tv_check_location:
                requestLocation();
                break;
            case R.id.tv_check_river: // 核实河道
                Intent goCheckRiver = new Intent(this, ComplainCheckRiverActivity.class);
                ComplainActivity.this.startActivityForResult(goCheckRiver, REQUEST_RIVER);
                break;
            case R.id.tv_check_lake: // 核实湖泊
                Intent goCheckLake = new Intent(this, CheckLakeActivity.class);
                ComplainActivity.this.startActivityForResult(goCheckLake, REQUEST_LAKE);
                break;

            case R.id.tv_get_code:
                requestVerifyCode();
                break;

            case R.id.tv_record:
                togglePlayback();
                break;

            case R.id.tv_recording_delete:
                tvRecordingDelete.setEnabled(false);
                deleteAudio();
                break;
            case R.id.tv_video_delete:
                tvVideoDelete.setEnabled(false);
                deleteVideo();
                break;

            case R.id.img_recordVideo:
                imgRecordVideo.setEnabled(false);
                requestVideoRecord();
                imgRecordVideo.setEnabled(true);
                break;

            case R.id.relativeLayout_video: // 播放系统视频
                playVideo();
                break;
            case R.id.tv_dialog_takePhoto: // 拍照
                requestTakePhoto();
                takePhotoDialog.dismiss();
                break;
            case R.id.tv_dialog_recordVideo: // 选择相册
                // Acts only while the dialog is showing, and dismisses it before the album
                // permission flow starts.
                if (takePhotoDialog.isShowing()) {
                    takePhotoDialog.dismiss();
                    openAlbumPick();
                }
                break;
        }
    }

    private void requestLocation() {
        // RxPermissions emits one Boolean that is true only when all three permissions are
        // granted; otherwise a dialog explains why they are needed.
        new RxPermissions(this)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
             .subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean granted) throws Exception {
                if (granted) {
                    Intent intent = new Intent(ComplainActivity.this, CheckLocationNewActivity.class);
                    ComplainActivity.this.startActivityForResult(intent, REQUEST_LOCATION);

                } else {
                    AppUtils.showPermissionDialog(ComplainActivity.this, "我们需要存储、定位权限方可定位，请授权");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                throwable.printStackTrace();
                Toast.makeText(ComplainActivity.this, "权限申请出错，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the typed phone number to the code endpoint. The button is disabled and the 60-second
     * countdown starts straight away, without waiting for the response.
     */
    private void requestVerifyCode() {
        final String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请先输入电话号码", Toast.LENGTH_SHORT).show();
            return;
        }

        // TODO 判断手机号码是否符合规则,这里默认都是正确的手机号码
        etVerificationCode.requestFocus();
        // Shown without a message and closed in both the response and the error callback.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();

        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "commonAction!commonCode.action")
                .addParams("mobile", phone)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        Toast.makeText(ComplainActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        // Setting the counter to 0 makes the countdown thread's next pass send
                        // MSG_FINISH, which re-enables the button at once instead of after the
                        // full minute.
                        countdownSeconds = 0;
                    }

                    public void handleResponse(String response, int id) {
                        progressDialog.dismiss();
                        // Gson maps the body to ConfirmBean. On "success" the numeric code is kept
                        // as a string for the comparison in submitComplaint; on any other result
                        // the message is read from the raw JSON and passed to
                        // AppUtils.handleRequestError.
                        ConfirmBean confirmBean = new Gson().fromJson(response, ConfirmBean.class);
                        if (confirmBean != null) {
                            String result = confirmBean.getResult();
                            if ("success".equals(result)) {
                                verifyCode = confirmBean.getNum() + "";
                            } else {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String message = jsonObject.getString("message");
                                    AppUtils.handleRequestError(ComplainActivity.this, message);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // 响应中含有验证码, 不写入日志
                        Log.i(LOG_TAG, "onResponse");
                    }
                });

        // Records when the code was requested, under the "configData" file and the "confirmTime"
        // key.
        SPUtil.putString(this, "configData", "confirmTime", System.currentTimeMillis() + "");
        tvGetCode.setEnabled(false);
        countdownSeconds = 60;
        startCountdown();
    }

    /**
     * Ticks once a second on a plain thread for as long as the button stays disabled. Starting
     * from 60, it shows 59s right away and reaches 0s about 60 seconds later; the next pass sends
     * MSG_FINISH and leaves the loop.
     */
    private void startCountdown() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!tvGetCode.isEnabled()) {
                    if (countdownSeconds <= 0) {
                        countdownHandler.sendEmptyMessage(MSG_FINISH);
                        break;
                    } else {
                        countdownSeconds --;
                        countdownHandler.sendEmptyMessage(MSG_TICK);
                        SystemClock.sleep(1000);
                    }
                }
            }
        }).start();
    }

    /**
     * Hands the committed clip to a viewer activity with read permission on the URI, which a
     * FileProvider URI needs. Nothing happens before a clip exists.
     */
    private void playVideo() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (videoUri != null) {
            intent.setDataAndType(videoUri, "video/mp4");
            startActivity(intent);
        }
    }

    /**
     * After confirmation, the clip file is deleted and both committed fields are cleared, which
     * hides the preview and removes the video part from the next submit.
     */
    private void deleteVideo () {
        if (videoUri != null) {
            new AlertDialog.Builder(this).setMessage("确定删除此视频吗?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            File file = new File(videoPath);
                            if (file.exists()) {
                                file.delete();
                            }
                            videoPath = null;
                            videoUri = null;
                            videoContainer.setVisibility(View.GONE);
                        }
                    }).setNegativeButton("取消", null).show();
        }
        // Re-enabled as soon as the dialog is shown, not when it is answered; the deletion itself
        // happens in the positive button callback.
        tvVideoDelete.setEnabled(true);
    }

    private void requestVideoRecord () {

        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean granted) throws Exception {
                if (granted) {
                    startVideoCapture();
                } else {
                    AppUtils.showPermissionDialog(ComplainActivity.this, "我们需要存储和拍照权限才能摄像，请授权");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                throwable.printStackTrace();
                Toast.makeText(ComplainActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Prepares a timestamp-named .mp4 under the video folder as the capture output and records it
     * as the pending pair. It is committed only when REQUEST_VIDEO returns RESULT_OK.
     */
    private void startVideoCapture () {
        String videoName = System.currentTimeMillis() + ".mp4";
        pendingVideoPath = storageDir + "video" + File.separator + videoName;
        File file = new File(pendingVideoPath);

        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            pendingVideoUri = FileProvider.getUriForFile(this, "com.jw.project.photoProvider", file);
        } else {
            pendingVideoUri = Uri.fromFile(file);
        }

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Quality 0 asks for low-quality video, and the duration limit is 8 seconds.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 8);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingVideoUri);
        startActivityForResult(intent, REQUEST_VIDEO);
    }

    /**
     * Stops any playback first so the file is not in use, then deletes only after confirmation.
     * Clearing audioPath hides the playback row and drops the audio part from submit.
     */
    private void deleteAudio() {
        if (!TextUtils.isEmpty(audioPath)) {
            if (mediaPlayer != null) {

                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    stopRecordAnimation(); // 停止动画
                }
            }
            new AlertDialog.Builder(this).setMessage("确定删除此录音吗？")

                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            File file = new File(audioPath);
                            if (file.exists()) {
                                file.delete();
                            }
                            audioPath = null;
                            rlRecord.setVisibility(View.GONE);
                            tvAudioDuration.setText("");
                        }
                    }).setNegativeButton("取消", null).show();

        }
        tvRecordingDelete.setEnabled(true);
    }

    /**
     * Rejects at once when nine images are already chosen; otherwise it asks for storage access
     * before opening the picker.
     */
    private void openAlbumPick() {
        if (selectedImages.size() >= MAX_IMAGE_COUNT) {
            Toast.makeText(this, "最多" + MAX_IMAGE_COUNT + "张图片哦", Toast.LENGTH_SHORT).show();
            return;
        }
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean granted) throws Exception {
                if (granted) {
                    openMatisse();
                } else {
                    AppUtils.showPermissionDialog(ComplainActivity.this, "我们需要存储权限才能打开相册，请授权");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                throwable.printStackTrace();
                Toast.makeText(ComplainActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Lets the picker return only the remaining slots: with six images already chosen,
     * maxSelectable is 9 - 6 = 3. Results come back under REQUEST_PICK_IMAGE.
     */
    private void openMatisse() {
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(MAX_IMAGE_COUNT - selectedImages.size())
                .addFilter(new ImageSizeFilter(320, 320, 5242880))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageLoadEngine())
                .forResult(REQUEST_PICK_IMAGE);
    }

    /**
     * Same nine-image limit as the album path, with camera and storage permissions both required.
     */
    private void requestTakePhoto () {
        if (selectedImages.size() >= MAX_IMAGE_COUNT) {
            Toast.makeText(this, "最多" + MAX_IMAGE_COUNT + "张图片哦", Toast.LENGTH_SHORT).show();
            return;
        }
        new RxPermissions(this).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean granted) throws Exception {
                if (granted) {
                    startCamera();
                } else {
                    AppUtils.showPermissionDialog(ComplainActivity.this, "我们需要拍照和存储权限才能拍照，请授权");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                throwable.printStackTrace();
                Toast.makeText(ComplainActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * cameraUri is assigned before the camera opens because the capture result adds that URI, not
     * one taken from the returned intent.
     */
    private void startCamera() {
        cameraUri = AppUtils.createImageUri(this, photoNameFormat);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
    }

    /**
     * Every case acts only on RESULT_OK, except that a cancelled or failed video capture clears
     * the pending video pair.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_LOCATION:
                if (resultCode == RESULT_OK) {
                    // Shows the address of the chosen location, which is what hasLocation later
                    // checks.
                    location = (LocationBean) data.getSerializableExtra("location");
                    if (location != null) {
                        tvCheckLocation.setText(location.getAddress());
                    }
                }
                break;
            case REQUEST_RIVER: // 返回的选择河道
                if (resultCode == RESULT_OK) {
                    river = (RowsBean) data.getSerializableExtra("river");
                    String text = river.getReachName();
                    if (!TextUtils.isEmpty(text)) {
                        tvCheckRiver.setText(text);
                    }
                }
                break;
            case REQUEST_LAKE:
                if (resultCode == RESULT_OK) {
                    String lakeName = data.getStringExtra("lakeName");
                    String id = data.getStringExtra("lakeId");
                    lakeId = id;
                    tvCheckLake.setText(lakeName);
                }

                break;
            case REQUEST_PICK_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    List<Uri> uris = Matisse.obtainResult(data);
                    addPickedImages(uris);
                }
                break;
            // handleVideoResult receives the intent because some capture apps return their own URI
            // even when an output was requested.
            case REQUEST_VIDEO:
                if (resultCode == Activity.RESULT_OK) {
                    handleVideoResult(data);
                } else {
                    pendingVideoUri = null;
                    pendingVideoPath = null;
                }
                break;
            // With EXTRA_OUTPUT set, the camera writes to that URI and the result intent need not
            // carry it, so the stored cameraUri is used.
            case REQUEST_IMAGE_CAPTURE:
                if (resultCode == Activity.RESULT_OK) {
                    addPickedImage(cameraUri);
                }
            break;
        }
    }

    /**
     * Keeps the camera URI as it is in selectedImages, then copies the file into the MediaStore
     * image table and broadcasts a media scan so it shows in the gallery. A missing file makes
     * insertImage throw, which is only logged, while the URI stays in the list.
     */
    private void addPickedImage(Uri uri) {
        String path;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            path = AppUtils.getImagePathFromUri(this, uri);
        } else {
            path = uri.getPath();
        }
        selectedImages.add(uri);
        photoAdapter.notifyDataSetChanged();
        try {
            // The title is cut from the last "/" onward, so ".../photo1.jpg" gives "/photo1.jpg".
            MediaStore.Images.Media.insertImage(getContentResolver(), path, path.substring(path.lastIndexOf("/")), null);
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            mediaScanIntent.setData(Uri.fromFile(new File(path)));
            sendBroadcast(mediaScanIntent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefers a URI returned by the capture app and falls back to the pending output URI. The
     * committed path is always the pending one, since that is where the clip was asked to be
     * written.
     */
    private void handleVideoResult (Intent data) {
        if (videoContainer.getVisibility() == View.GONE) {
            videoContainer.setVisibility(View.VISIBLE);
        }
        Uri returned = data != null ? data.getData() : null;
        if (returned != null || pendingVideoUri != null) {
            videoPath = pendingVideoPath;
            videoUri = returned != null ? returned : pendingVideoUri;
            Glide.with(this).load(videoUri).into(imgVideo);
        }
    }

    private void addPickedImages(List<Uri> uris) {
        for (int i = 0; i < uris.size(); i ++ ) {
            Uri uri = uris.get(i);
            String path = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                    AppUtils.getImagePathFromUri(this, uri) :
                    AppUtils.getDataPath(this, uri);
            addImagePath(path);
        }
    }

    /**
     * Items beyond the nine-image limit are dropped without a message. A path that cannot be
     * resolved shows a failure toast instead of adding an entry.
     */
    private void addImagePath(String path) {
        if (selectedImages.size() < MAX_IMAGE_COUNT) {
            if (path != null) {
                if (!path.contains("file://")) {
                    path = "file://" + path;
                }
                Uri uri = Uri.parse(path);
                selectedImages.add(uri);
                photoAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
            }
        }

    }


    /**
     * Handles two message names, compared without case: checkReach replaces the river and
     * checkLocation replaces the location, each with the text shown on screen. The updateIntegral
     * and updateComplain events this screen posts also reach here while it is registered, and they
     * fall through unhandled.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        if ("checkReach".equalsIgnoreCase(event.getMessage())) {
            river = (RowsBean) event.getObject().get("river");
            String text = river.getReachName();
            if (!TextUtils.isEmpty(text)) {
                tvCheckRiver.setText(text);
            }
        } else if ("checkLocation".equalsIgnoreCase(event.getMessage())) {
            Log.i(LOG_TAG, "onEventMainThread: " + event);
            location = (LocationBean) event.getObject().get("location");
            if (location != null) {
                tvCheckLocation.setText(location.getAddress());
            }

        }
    }

    /**
     * Puts the idle icon back and drops the animation, so the next playback builds a fresh one in
     * togglePlayback.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (recordAnimation != null) {
            ivRecordAnim.setImageResource(R.drawable.icon_play_recording_3);
            recordAnimation = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Stops and releases the player only if it is playing; a player that is prepared but idle is
     * released later in onDestroy.
     */
    @Override
    protected void onStop() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                stopRecordAnimation(); // 停止动画
            }
        }

        super.onStop();
    }

    /**
     * Leaving always asks for confirmation. The toolbar back arrow calls this method too, so both
     * ways out share the dialog.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this).setMessage("放弃此次投诉？").setTitle("提示")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setNegativeButton("取消", null).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops any tick or finish message still queued, so none is handled after the activity is
        // gone.
        countdownHandler.removeCallbacksAndMessages(null);
        releasePlayer();
    }


    /**
     * Passes the viewer each image URI as a string plus the on-screen rectangle of each grid cell,
     * with child i paired to image i, so the viewer can animate from the tapped thumbnail at
     * position.
     */
    private void showImageViewer(RecyclerView parent, int position) {
        imageViewerData.clear();
        int size = selectedImages.size();
        for (int i = 0; i < size; i++) {
            imageViewerData.add(String.valueOf(selectedImages.get(i)));
        }
        viewDataList.clear();
        for (int i = 0; i < imageViewerData.size(); i ++) {
            int[] location = new int[2];
            View v = parent.getChildAt(i);
            v.getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = v.getMeasuredWidth();
            viewData.height= v.getMeasuredHeight();
            viewDataList.add(viewData);
        }
        imageViewer.beginIndex(position).viewData(viewDataList).show(this);
    }

    /**
     * Acts as a play/stop toggle. If the player is playing, it stops and releases it. Otherwise it
     * loads audioPath and prepares asynchronously, and preparedListener starts playback and the
     * animation.
     */
    private void togglePlayback() {
        if (recordAnimation == null) {
            createRecordAnimation();
        }

        try {
            if (mediaPlayer == null) {
                createMediaPlayer();
            }


            if (mediaPlayer.isPlaying()) { // 如果正在播放, 则停止播放, 并释放播放器
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                stopRecordAnimation(); // 停止动画
                Toast.makeText(this, "停止播放", Toast.LENGTH_SHORT).show();

            } else {
                // A MediaPlayer accepts a data source only in its idle state, and reset returns it
                // there even if it was used before.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(audioPath);
                mediaPlayer.prepareAsync(); // 准备完成后开始播放并启动动画
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 实例化MediaPlayer, 对音频相关的监听器进行注册
     */
    private void createMediaPlayer() {
        // All three listeners release the player when playback ends or fails, which keeps the rule
        // that a non-null mediaPlayer is in use.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnPreparedListener(preparedListener);
    }

    /**
     * 创建播放声音动画, 动画图片是3个, 先创建该动画, 再挂到播放图标上面
     */
    private void createRecordAnimation() {
        // Three frames of 500 ms each, looped, so one cycle takes 1.5 seconds. It is set on
        // ivRecordAnim right away so start and stop drive that icon.
        recordAnimation = new AnimationDrawable();
        int[] resArray = new int[]{
                R.drawable.icon_play_recording_1,
                R.drawable.icon_play_recording_2,
                R.drawable.icon_play_recording_3
        };
        Drawable d;
        for (int i = 0; i < resArray.length; i ++) {
            d = getResources().getDrawable(resArray[i]);
            recordAnimation.addFrame(d, 500);
        }
        ivRecordAnim.setImageDrawable(recordAnimation);
        recordAnimation.setOneShot(false); // 循环播放动画
    }

    private void startRecordAnimation() {
        if (recordAnimation != null && !recordAnimation.isRunning()) {
            recordAnimation.start();
        }
    }

    private void stopRecordAnimation() {
        if (recordAnimation != null && recordAnimation.isRunning()) {
            recordAnimation.stop();
            // Frame index 2 is icon_play_recording_3, the same idle icon onResume sets, so a
            // stopped animation looks the same as no animation.
            recordAnimation.selectDrawable(2);
        }
    }

    /**
     * 释放播放器资源
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Completion releases the player, so the next tap on the play control creates a new one and
     * prepares again.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            Log.i(LOG_TAG, "mMediaPlayer onCompletion()");
            Toast.makeText(ComplainActivity.this, "播放完毕", Toast.LENGTH_SHORT).show();
            stopRecordAnimation();
            releasePlayer();
        }
    };

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Log.i(LOG_TAG, "mMediaPlayer onError()");
            Toast.makeText(ComplainActivity.this, "播放出错", Toast.LENGTH_SHORT).show();
            stopRecordAnimation();
            releasePlayer();
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        }
    };

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Duration is in milliseconds and divided as integers, so 5700 ms shows "5s".
            int duration = mediaPlayer.getDuration();
            tvAudioDuration.setText((duration / 1000) + "s");

            startRecordAnimation();
            mediaPlayer.start();
            Toast.makeText(ComplainActivity.this, "开始播放", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Updates only a visible dialog. Callers run after showVoiceDialog, since the move handler
     * checks isRecording, which is set together with showing the dialog.
     */
    private void showRecordHint(String hint) {
        if (voiceDialog.isShowing()) {
            dialogText.setText(hint);
        }
    }

    private void showVoiceLevel(int resId) {
        if (voiceDialog.isShowing()) {
            Glide.with(this).load(Integer.valueOf(resId)).into(dialogImage);
        }
    }

    /**
     * Builds the dialog on first use and caches its image and text views, then resets the hint for
     * a new hold.
     */
    private void showVoiceDialog() {
        if (voiceDialog == null) {
            voiceDialog = new Dialog(this, R.style.dialog);
            voiceDialog.setContentView(R.layout.dialog_voice);

            View decorView = voiceDialog.getWindow().getDecorView();
            dialogImage = (ImageView) decorView.findViewById(R.id.img_dialog);
            dialogText = (TextView) decorView.findViewById(R.id.tv_dialog);
        }
        voiceDialog.show();
        showRecordHint("上滑取消录音");
    }


    /**
     * Discards the take by deleting the pending file and stopping the recorder. The committed
     * audioPath is left alone, so an earlier clip survives a cancelled hold.
     */
    private void cancelRecording() {

        File f = new File(pendingAudioPath);
        boolean deleteResult = f.delete(); // 删除文件

        mp3Recorder.stop();
        mp3Recorder = null;
        pendingAudioPath = null;
    }

    /**
     * Stops the recorder and keeps the take only if it lasted at least 2000 ms. A failed stop
     * shows a retry toast and drops the recorder without touching either path.
     */
    private void finishRecording() {
        voiceDialog.dismiss();
        if (mp3Recorder != null) {
            String startTimeStr = SPUtil.getString(this, "recordData", "startTime"); // 录音开始时间
            // 录制时间不少于2秒才保存录音,否则提示"录音时间过短"
            try {
                mp3Recorder.stop();
            } catch (Exception e) {
                Toast.makeText(this, "请重试", Toast.LENGTH_SHORT).show();
                mp3Recorder = null;
                return;
            }

            mp3Recorder = null;
            // Duration comes from the start time saved by startRecording. For example, a start at
            // 1,000,000 and a release at 1,001,500 gives 1500 ms, which is rejected as too short.
            long duration = System.currentTimeMillis() - Long.parseLong(startTimeStr);
            if (duration < 2000) {
                Toast.makeText(this, "录音时间过短！", Toast.LENGTH_SHORT).show();
            } else {
                // A new take replaces the old one: the previous file is deleted before the pending
                // path is promoted.
                if (!TextUtils.isEmpty(audioPath)) {
                    File file = new File(audioPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    audioPath = null;

                }
                // 录音完成, 生成mp3文件
                audioPath = pendingAudioPath;
                pendingAudioPath = null;
                // Shows the playback row on its idle frame. The duration label stays blank until
                // playback prepares and fills it.
                rlRecord.setVisibility(View.VISIBLE);
                if (recordAnimation != null) {
                    recordAnimation.selectDrawable(2);
                }
                tvAudioDuration.setText("");
            }
        }
    }

    /**
     * When both permissions are already held, it marks recording as active, shows the dialog and
     * starts the recorder in one step. Otherwise it only runs the permission request.
     */
    private void requestRecordPermission() {
        int v = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        int v2 = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (v == PackageManager.PERMISSION_GRANTED &&
                v2 == PackageManager.PERMISSION_GRANTED ) { // 有权限了
            isRecording = true;
            showVoiceDialog();
            startRecording();
        } else {
            new RxPermissions(this).request(Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(@NonNull Boolean granted) throws Exception {
                    if (granted) {

                    } else {
                        AppUtils.showPermissionDialog(ComplainActivity.this, "我们需要存储和录音权限才能录音，请授权");
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    Toast.makeText(ComplainActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void startRecording() {
        // A random UUID name keeps each take in its own file under the audio folder, so a new take
        // never overwrites the committed one.
        pendingAudioPath = storageDir + "audio" + File.separator + UUID.randomUUID().toString() + ".mp3";
        String state = Environment.getExternalStorageState();
        File file = new File(pendingAudioPath);
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        // On a start failure, the recorder is dropped, isRecording is cleared and the dialog
        // closed, so the UP handler finds nothing to finish.
        mp3Recorder = new MP3Recorder(file);

        try {
            mp3Recorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "录音出错", Toast.LENGTH_SHORT).show();
            mp3Recorder = null;
            isRecording = false;
            voiceDialog.dismiss();
            return;
        }

        // The start time goes through SPUtil under "recordData"/"startTime", where finishRecording
        // reads it back.
        long startTime = System.currentTimeMillis();
        SPUtil.putString(this, "recordData", "startTime", startTime + "");
        updateAmplitude();
    }

    /**
     * Maps a level code to a microphone image. Codes 0 to 6 index voiceImageIds directly and
     * anything larger uses the loudest image, 6.
     */
    private final Handler amplitudeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
                    int what = msg.what;
            switch (what) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    break;
                    default:
                        what = 6;
                        break;
            }

            showVoiceLevel(voiceImageIds[what]);
        }
    };
    /**
     * Re-runs the amplitude poll; updateAmplitude posts it again every 100 ms.
     */
    private Runnable amplitudeRunnable = new Runnable() {
        @Override
        public void run() {
            updateAmplitude();
        }
    };

    /**
     * Polls the recorder every 100 ms for as long as mp3Recorder is non-null. Cancel and finish
     * set it to null, which ends the loop.
     */
    private void updateAmplitude() {
        if (mp3Recorder != null) {
            int maxAmplitude = mp3Recorder.getVolume();
            int level = 0;
            // Scales the volume logarithmically, then divides by 4. Volume 6000 gives 10, 24 *
            // log10(10) = 24, and 24 / 4 = 6. Volume 1200 gives 2, which becomes 7 and then 1.
            // Anything under 1200 gives 0 or 1 before the log step and ends at 0. Volume 60000
            // gives 100, then 48 and 12, which amplitudeHandler clamps to 6.
            level = maxAmplitude / 600;
            level = level > 1 ? (int) (24 * Math.log10(level)) : 0;
            amplitudeHandler.postDelayed(amplitudeRunnable, 100);
            amplitudeHandler.sendEmptyMessage(level / 4);
        }
    }

}
