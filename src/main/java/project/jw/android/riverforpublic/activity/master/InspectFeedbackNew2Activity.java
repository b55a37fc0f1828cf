/*
 * Runs the patrol feedback form. The user fills in a description for each task type, two free-text
 * fields, up to nine photos from the camera or album, one short video and one press-and-hold MP3
 * voice note. All of it is then posted as one multipart form. Each capture follows the same order:
 * a permission request, then an external capture or the recorder, then a result handler that sets
 * the field the form reads. Photos live in one list shared with the grid adapter. The audio and
 * video attachments are each held as a single path (plus a Uri for video), filled from temp paths
 * only when a capture succeeds. Submitting validates the fields and uploads them, and on success
 * moves the local media files using the names the server returns, then closes the screen.
 */
package project.jw.android.riverforpublic.activity.master;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.czt.mp3recorder.MP3Recorder;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.PhotoGridAdapter;
import project.jw.android.riverforpublic.adapter.TaskTypeInspectLogSectionAdapter;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.bean.ResponseForRenameFileBean;
import project.jw.android.riverforpublic.bean.SaveLocusPointBean;
import project.jw.android.riverforpublic.bean.TaskTypeSection;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.dialog.ConfirmDialog2;
import project.jw.android.riverforpublic.dialog.ActionDialog;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ImageLoadEngine;
import project.jw.android.riverforpublic.util.ImageSizeFilter;
import project.jw.android.riverforpublic.util.MessageEvent;
import project.jw.android.riverforpublic.util.PermissionRequester;
import project.jw.android.riverforpublic.util.PictureUtil;
import project.jw.android.riverforpublic.util.SPUtil;
import project.jw.android.riverforpublic.util.StorageUtils;
import project.jw.android.riverforpublic.util.TaskTypeHelper;

/**
 * 巡查反馈
 * */
public class InspectFeedbackNew2Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Log tag used by the MediaPlayer completion and error listeners.
     */
    private static final String LOG_TAG = "InspectFeedback2";

    private ImageView backImg;
    private TextView toolbarRightText;
    private TextView submitView;
    private TextView startTimeText;
    private TextView riverNameText;
    private TextView workTraceText;      // 查看任务轨迹
    private RecyclerView taskTypeRecycler;   // 任务类型 (按子项分类)
    private EditText otherIssuesEdit;  // 其他需要整改的问题
    private EditText handlingProEdit;  // 督促处理的情况

    private RecyclerView imageRecycler;     // 图片列表
    private PhotoGridAdapter imageAdapter;  // 图片Recycler adapter
    /**
     * Output Uri for the camera photo. It is created before the camera launches and read back in
     * onActivityResult, so it is kept across recreation through the instance state.
     */
    private Uri photoUri;
    /**
     * Uri of the accepted video. When it is non-null, a video is attached: the delete dialog,
     * playback and the upload part all key off it.
     */
    private Uri videoUri;
    /**
     * Uri handed to the video camera as EXTRA_OUTPUT. It is a content Uri on API 24 and above and
     * a file Uri below that.
     */
    private Uri captureUri;

    // 录音
    private RelativeLayout recordLayout;
    private TextView recordText;
    private ImageView recordAnimView;
    private TextView audioDurationText;   // 录音时长Text
    private LinearLayout recordingLayout;    // 录音layout
    private CustomTextView recordDeleteView;

    // 视频
    private ImageView recordVideoImg;
    private CustomTextView videoDeleteView;
    private RelativeLayout videoLayout;
    private ImageView videoImg;

    private Dialog photoDialog;       // 拍照/相册 dialog
    private Dialog recordDialog;      // 录音dialog
    private ImageViewer imageViewer;
    private ProgressDialog progressDialog;  // 上传的时候的dialog
    private MediaPlayer mediaPlayer;
    private AnimationDrawable recordAnimation;
    private ImageView volumeIcon;
    private TextView recordTipText;

    /**
     * Re-runs the volume sampling. updateVolumeLevel posts this again every 100 ms, so together
     * they form a polling loop that stops once recorder is set to null.
     */
    private Runnable volumeUpdater = new Runnable() {
        @Override
        public void run() {
            updateVolumeLevel();
        }
    };
    /**
     * Receives the volume index in msg.what and clamps it to the last icon. For example, a level
     * of 30 gives 30/4 = 7, which is above 6 and so shows the seventh icon.
     */
    private final Handler volumeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int index = msg.what <= (volumeIcons.length-1) ? msg.what : volumeIcons.length-1;
            showVolumeIcon(volumeIcons[index]);
        }
    };

    private String photoNameFormat = "photo%d.jpg";
    /**
     * Request codes matched in onActivityResult to tell a camera photo, an album pick and a video
     * capture apart.
     */
    public static final int IMAGE_CAPTURE_REQUEST = 100;
    public static final int ALBUM_REQUEST = 101;
    public static final int VIDEO_CAPTURE_REQUEST = 3;
    /**
     * Backing list of the photo grid, handed to PhotoGridAdapter by reference. Every add or remove
     * here must be followed by notifyDataSetChanged for the grid to update.
     */
    private List<Uri> selectedImages = new ArrayList<>();
    /**
     * Screen rectangles of the grid cells, rebuilt on each preview so the image viewer can animate
     * from the tapped cell.
     */
    private ArrayList<ViewData> viewDataList;
    /**
     * Image list shared by reference with the ImageViewer created in onCreate. showImagePreview
     * refills it rather than replacing it so the viewer keeps seeing it.
     */
    private ArrayList<Object> data;

    /**
     * Sent as the work plan detail id by the submit, task-type query and end-of-patrol requests.
     */
    private String workPlanDetailId;  // 任务列表的Id
    private String riverOrLakeType = "";   // 类型，河道还是河湖？
    private String reachName; // 河道名字
    private String lakeName;  // 湖泊名字
    private String startRealTime;  //  开始巡查时间
    /**
     * Trajectory string passed on to the trajectory screen. When it is empty, tapping the
     * trajectory text only shows a toast.
     */
    private String workTrace;      // 轨迹
    private String inspectType = "";

    /**
     * Path of the MP3 being recorded right now. finishRecording promotes it to audioPath when the
     * recording is long enough, and cancelRecording deletes it.
     */
    private String tempAudioPath;
    /**
     * Path of the kept voice note. It is the file that is played back, deleted on confirmation and
     * uploaded.
     */
    private String audioPath;

    /**
     * tempVideoPath is set when the camera opens and copied to videoPath once the capture
     * succeeds.
     */
    private String tempVideoPath;
    /**
     * Path of the accepted video file. Its last path segment becomes the uploaded file name, and
     * it is passed to moveRecordedMedia after a successful submit.
     */
    private String videoPath;


    /**
     * Task types joined with ';' as rows arrive in loadTaskTypes, before they are split and
     * de-duplicated.
     */
    private String taskTypeStr;
    private List<TaskTypeSection> taskTypeSections = new ArrayList<>();
    /**
     * Section adapter whose contentMap holds the description typed for each task-type code.
     * submitFeedback validates that map and sends it.
     */
    private TaskTypeInspectLogSectionAdapter taskTypeAdapter;
    private List<String> taskTypeList = new ArrayList<>(); // 后台得到的当前工作任务对应的所有taskType名称

    private Drawable uncheckedDrawable;
    private Drawable checkedDrawable;
    private MP3Recorder recorder;
    /**
     * Set true when recording starts with the permissions already granted. The touch handler only
     * finishes a recording on release while this is true.
     */
    private boolean recording;
    /**
     * Armed by an upward swipe during recording. On release it decides between discarding and
     * keeping the recording.
     */
    private boolean cancelRecord;
    /**
     * Seven volume icons from quiet to loud, indexed 0 to 6 by the volume handler.
     */
    private int[] volumeIcons = new int[]{R.drawable.v1, R.drawable.v2, R.drawable.v3,
            R.drawable.v4, R.drawable.v5, R.drawable.v6, R.drawable.v7};
    private String noLabel = "否";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_feedback_new2);
        MyApp.getInstance().addActivity(this);
        // The camera and video apps may outlive this activity instance. Restoring these two fields
        // lets onActivityResult still find the photo Uri and the video path after recreation.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
            tempVideoPath = savedInstanceState.getString("tempVideoPath");
        }

        // 得到intent 中的数据信息
        Intent intent = getIntent();
        workPlanDetailId = intent.getStringExtra("workPlanDetailId");
        riverOrLakeType = intent.getStringExtra("type");
        // Only one of the two names is read, depending on the type. The other stays null, and
        // showRiverInfo picks the one that matches.
        if ("巡河".equals(riverOrLakeType)) {
            reachName = intent.getStringExtra("reachName");
        } else {
            lakeName = intent.getStringExtra("lakeName");
        }
        startRealTime = intent.getStringExtra("startRealTime");
        workTrace = intent.getStringExtra("workTrace");
        intent.getStringExtra("validity");

        // Both preview lists are created before the viewer so it can hold the same data list that
        // showImagePreview later refills.
        viewDataList = new ArrayList<>();
        data = new ArrayList<>();
        imageViewer = ImageViewer.newInstance()
                .indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .imageData(data);

        backImg = findViewById(R.id.img_toolbar_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView titleText = findViewById(R.id.tv_toolbar_title);
        titleText.setText("巡查反馈");

        toolbarRightText = findViewById(R.id.tv_toolbar_right);


        // 提交按钮
        submitView = findViewById(R.id.tv_submit);
        submitView.setOnClickListener(this);

        // 拍照dialog
        photoDialog = new Dialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.take_photo_dialog, null);
        TextView takePhotoText = dialogView.findViewById(R.id.tv_dialog_takePhoto);
        TextView recordVideoText = dialogView.findViewById(R.id.tv_dialog_recordVideo);
        recordVideoText.setText("从相册选取");
        recordVideoText.setOnClickListener(this);
        takePhotoText.setOnClickListener(this);
        photoDialog.setContentView(dialogView);

        // 照片列表
        imageRecycler = findViewById(R.id.recycler_img);
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 3, OrientationHelper.VERTICAL, false));
        imageRecycler.setNestedScrollingEnabled(false);
        imageAdapter = new PhotoGridAdapter(this, selectedImages);
        imageRecycler.setAdapter(imageAdapter);
        imageAdapter.setClickListener(new PhotoGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView view, int position) {
                // A click at the position equal to the list size is on the cell after the last
                // photo, so it opens the camera/album dialog. Any lower position previews that
                // photo.
                if (position == selectedImages.size()) {
                    photoDialog.show();
                } else {
                    showImagePreview(view, position);
                }
            }
        });
        imageAdapter.setDeleteListener(new PhotoGridAdapter.DeleteListener() {
            @Override
            public void onDelete(int position) {
                // Removes by adapter position, which matches the list index because the adapter is
                // built on this same list.
                selectedImages.remove(position);
                imageAdapter.notifyDataSetChanged();
            }
        });

        initRecordViews();  // 处理语音和视频的相关布局和监听

        initInfoViews();  // 文字信息部分的数据信息和布局


        showRiverInfo();  //  显示河名， 巡查时间
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
        outState.putString("tempVideoPath", tempVideoPath);
    }


    // 处理 录音部分(后期还加了视频)的所有的视图和监听
    private void initRecordViews() {
        // 录音部分的View
        recordLayout = findViewById(R.id.rl_record);
        recordText = findViewById(R.id.tv_record);
        recordText.setOnClickListener(this);
        recordAnimView = findViewById(R.id.iv_record_anim);

        audioDurationText = findViewById(R.id.tv_audio_duration);

        recordingLayout = findViewById(R.id.ll_recording);
        recordDeleteView = findViewById(R.id.tv_recording_delete);
        recordDeleteView.setOnClickListener(this);
        // Press-and-hold recorder: pressing starts, sliding up more than 200 px arms cancel, and
        // releasing either discards or keeps the recording.
        recordingLayout.setOnTouchListener(new View.OnTouchListener() {
            private float mStartY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: // 按下按钮
                        // 如果有录音正在播放，则停止播放
                        if (mediaPlayer != null) {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.stop();
                                mediaPlayer.release();
                                mediaPlayer = null;
                                stopRecordAnimation();
                            }
                        }
                        // 重置取消状态
                        cancelRecord = false;
                        // 先判断录音权限，在开始录音
                        mStartY = event.getY(); // 获得起始坐标Y
                        // Recording only starts here when both permissions are already granted.
                        // Otherwise they are requested, and the user has to press again.
                        checkRecordPermission();
                        break;
                    case MotionEvent.ACTION_MOVE: // 移动
                        if (recording) {
                            float moveY = event.getY(); // 获得移动坐标Y
                            // The distance is measured up from where the finger went down. Above
                            // 200 px it arms cancel, below 200 px it disarms. At exactly 200 px the
                            // previous state is kept.
                            float offset = mStartY - moveY;
                            if (offset > 200) {
                                cancelRecord = true;
                                showRecordTip("松开手指取消录音");
                            }
                            if (offset < 200) {
                                cancelRecord = false;
                                showRecordTip("上滑取消录音");
                            }
                        }

                        break;
                    // Releasing discards the file when cancel is armed. Otherwise it keeps the
                    // recording, but only if one actually started.
                    case MotionEvent.ACTION_UP: // 抬起
                        if (cancelRecord) { // 如果要取消
                            cancelRecording(); // 取消录音
                            recordDialog.dismiss();
                        } else {
                            if (recording) { // 如果正在录音
                                finishRecording(); // 完成录音，保存录音
                                recordDialog.dismiss();
                            }
                        }
                        break;

                    // A parent that takes over the gesture sends CANCEL instead of UP. Handling it
                    // the same way keeps the recorder from being left running with its dialog
                    // open.
                    case MotionEvent.ACTION_CANCEL:  //当手指移动到父布局时会执行
                        if (cancelRecord) { // 如果要取消
                            cancelRecording(); // 取消录音
                            recordDialog.dismiss();
                        } else {
                            if (recording) { // 如果正在录音
                                finishRecording(); // 完成录音，保存录音
                                recordDialog.dismiss();
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Consuming every event is what makes MOVE, UP and CANCEL reach this listener
                // after DOWN.
                return true;
            }
        });

        // 视频布局的View
        recordVideoImg = findViewById(R.id.img_recordVideo);
        recordVideoImg.setOnClickListener(this);
        videoDeleteView = findViewById(R.id.tv_video_delete);
        videoDeleteView.setOnClickListener(this);
        videoLayout = findViewById(R.id.relativeLayout_video);
        videoImg = findViewById(R.id.img_video);
        videoLayout.setOnClickListener(this);

        // Sizes the video preview to the screen width minus 20 dp, with a height of 55 percent.
        // Integer division runs first, so a width of 1060 gives 1060/100 = 10, then times 55 =
        // 550.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int width = screenWidth - AppUtils.dipToPixels(this, 20, "");
        ViewGroup.LayoutParams lp = videoLayout.getLayoutParams();
        lp.width = width;
        lp.height = width / 100 * 55;
        videoLayout.setLayoutParams(lp);
    }


    // 初始化
    private void initInfoViews() {
        inspectType = getIntent().getStringExtra("inspectType");
        startTimeText = findViewById(R.id.tv_startTime);
        riverNameText = findViewById(R.id.tv_riverName);
        workTraceText = findViewById(R.id.tv_workTrace);
        workTraceText.setOnClickListener(this); // 查看轨迹
        // Builds the task-type list before the edit fields are looked up. The adapter it creates
        // is the one submitFeedback reads.
        initTaskTypeList(); // 初始化任务类型
        otherIssuesEdit = findViewById(R.id.et_type7);
        handlingProEdit = findViewById(R.id.et_handlingPro);

    }

    private void initTaskTypeList() {
        taskTypeRecycler = findViewById(R.id.rv_taskType);
        taskTypeRecycler.setLayoutManager(new LinearLayoutManager(this));
        taskTypeRecycler.setNestedScrollingEnabled(false);
        // Sections come from TaskTypeHelper rather than from the server. The adapter records the
        // descriptions typed into them in its contentMap.
        taskTypeSections = TaskTypeHelper.getTaskTypeSections();
        taskTypeAdapter = new TaskTypeInspectLogSectionAdapter(R.layout.recycler_item_task_type_inspect_log_section_content, R.layout.recycler_item_task_type_section_header, taskTypeSections);
        taskTypeRecycler.setAdapter(taskTypeAdapter);

    }

    /**
     * Converts each selected Uri to a string for the viewer. It pairs image i with grid child i's
     * on-screen position and measured size, so the viewer opens from the tapped cell at index pos.
     */
    private void showImagePreview(RecyclerView view, int pos) {
        data.clear();
        for (int i = 0; i < selectedImages.size(); i++) {
            data.add(String.valueOf(selectedImages.get(i)));
        }
        viewDataList.clear();
        for (int i = 0; i < data.size(); i++) {
            int[] location = new int[2];
            View childAt = view.getChildAt(i);
            childAt.getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = childAt.getMeasuredWidth();
            viewData.height = childAt.getMeasuredHeight();
            viewDataList.add(viewData);
        }
        imageViewer.beginIndex(pos)
                .viewData(viewDataList)
                .show(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_recordVideo:
                requestVideoPermission(); // 权限通过，调用startVideoCapture
                break;
            case R.id.tv_submit:
                // Disabled at once to block a second submit. submitFeedback re-enables it on
                // validation failure or a server error, and a successful submit finishes the
                // activity instead.
                submitView.setEnabled(false);
                // 隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); // 得到InputMethodManager对象
                // Hides the soft keyboard so it does not cover the progress dialog during the
                // upload.
                imm.hideSoftInputFromWindow(submitView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                submitFeedback();
                break;
            case R.id.tv_video_delete:
                // Disabled to stop stacked confirm dialogs. It is re-enabled at the end of
                // confirmDeleteVideo, which runs right after the dialog is shown because show()
                // does not wait for an answer.
                videoDeleteView.setEnabled(false);
                confirmDeleteVideo();
                break;
            case R.id.relativeLayout_video:
                playVideo();
                break;
            case R.id.tv_dialog_takePhoto:
                // 先判断权限，在启动相机
                takePhoto();
                photoDialog.dismiss();
                break;
            case R.id.tv_dialog_recordVideo:
                // The album is only opened while the dialog is still showing, so a second tap
                // after it was dismissed does nothing.
                if (photoDialog.isShowing()) {
                    photoDialog.dismiss();
                    requestAlbumPermission();
                }
                break;
            case R.id.tv_record:   // 点击播放
                togglePlayback();
                break;
            case R.id.tv_recording_delete:
                recordDeleteView.setEnabled(false);
                confirmDeleteRecording();
                break;
            case R.id.tv_workTrace:
                // 查看轨迹
                if (!TextUtils.isEmpty(workTrace)) {
                    Intent intentTraceText = new Intent(this, InspectTrajectoryNewActivity.class);
                    intentTraceText.putExtra("workTrace", workTrace);
                    intentTraceText.putExtra("isGCJWorkTrace", true);
                    startActivity(intentTraceText);
                } else {
                    Toast.makeText(this, "此记录暂无轨迹！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void showRiverInfo() {
        // 显示河道 或者 湖泊的名字
        if ("巡湖".equals(riverOrLakeType)) {
            riverNameText.setText(TextUtils.isEmpty(lakeName) ? "" : lakeName);
        } else {
            riverNameText.setText(TextUtils.isEmpty(reachName) ? "" : reachName);
        }
        // 显示巡查时间
        if (!TextUtils.isEmpty(startRealTime)) {
            // Only the text before the first space of the start time is shown. A value without a
            // space is shown whole.
            String format = startRealTime.split(" ")[0];
            startTimeText.setText(format);
        }
    }


    /** 加载任务类型 */
    private void loadTaskTypes() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setMessage("收集信息中...");
        progressDialog.show();
        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "taskAction!commonJsonQueryList.action")
                .addParams("task.workPlanDetail.workPlanDetailId", workPlanDetailId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(InspectFeedbackNew2Activity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(InspectFeedbackNew2Activity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The spinner is dismissed before parsing, so a reply that is not success
                        // still clears it. That case shows the server message through
                        // handleRequestError.
                        progressDialog.dismiss();
                        ComplainBean complainBean = new Gson().fromJson(response, ComplainBean.class);
                        if ("success".equals(complainBean.getResult())) {
                            List<ComplainBean.RowsBean> rows = complainBean.getRows();
                            if (rows != null && rows.size() > 0) {
                                for (int i = 0; i < rows.size(); i++) {
                                    if (!TextUtils.isEmpty(rows.get(i).getTaskType())) {
                                        if (TextUtils.isEmpty(taskTypeStr)) {
                                            taskTypeStr = rows.get(i).getTaskType();
                                        } else {
                                            taskTypeStr += (";" + rows.get(i).getTaskType());
                                        }
                                    }
                                }

                                System.out.println(workPlanDetailId + "theme=" + taskTypeStr);
                                String[] split = taskTypeStr.split(";");
                                Set<String> taskTypeSet

                                        = new HashSet<>();
                                taskTypeSet.addAll(Arrays.asList(split));  // 去重
                                taskTypeList.addAll(taskTypeSet);

                            }
                        } else {
                            AppUtils.handleRequestError(InspectFeedbackNew2Activity.this, complainBean.getMessage());
                        }
                    }
                });
    }

    private void noOp() {

    }


    /**
     * ====================================视频相关==========================================
     */

    // 请求权限
    private void requestVideoPermission() {
        com.tbruyelle.rxpermissions2.RxPermissions requester = new com.tbruyelle.rxpermissions2.RxPermissions(this);
        requester.request(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(@NonNull Boolean granted) throws Exception {
                            if (granted) {
                                    startVideoCapture(); // 启动视频拍摄
                                }else {
                                    Toast.makeText(InspectFeedbackNew2Activity.this, "需要相机和存储权限才能录像，请授权！", Toast.LENGTH_SHORT).show();
                                }
                            }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            Toast.makeText(InspectFeedbackNew2Activity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                        }
                    });
    }

    // 开启视频拍摄
    private void startVideoCapture() {
        // Each capture gets a timestamped .mp4 under the app storage "video" folder. The folder is
        // created when missing, and any file already at that name is deleted so the camera writes
        // a fresh one.
        tempVideoPath = StorageUtils.getStoragePath(this) + "video" + File.separator + System.currentTimeMillis() + ".mp4";
        File file = new File(tempVideoPath);
        // 检查目录
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        // 检查文件
        if (file.exists()) {
            file.delete();
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 通过FileProvider创建一个content类型的Uri
            captureUri = FileProvider.getUriForFile(this, "com.jw.project.photoProvider",
                    file);
        } else {
            captureUri = Uri.fromFile(file);
        }

        Intent intent;
        // 打开相机
        intent = new Intent("android.media.action.VIDEO_CAPTURE");

        intent.addCategory("android.intent.category.DEFAULT");
        // 设置输出文件URI
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        // Under the MediaStore extras, a quality of 0 asks for low quality and the duration limit
        // is in seconds, so the camera stops at 8 seconds.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 8);
        startActivityForResult(intent, VIDEO_CAPTURE_REQUEST);
    }

    // 播放视频
    private void playVideo() {
        // Resolves videoUri back to a file path and then to a Uri another app can open.
        // FLAG_GRANT_READ_URI_PERMISSION lets the chosen player read a content Uri.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String path;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            path = AppUtils.getVideoPathFromUri(this, videoUri);
        } else {
            path = AppUtils.getFilePath(this, videoUri);
        }
        intent.setDataAndType(AppUtils.getFileUri(this, path), "video/mp4");
        startActivity(intent);
    }


    // 删除拍下的视频
    private void confirmDeleteVideo() {
        // Nothing is asked when no video is attached. On confirmation it deletes the file at
        // videoPath and clears both fields, so later submits and plays see no video.
        if (videoUri != null) {
            new AlertDialog.Builder(this)
                    .setMessage("确定删除此视频吗?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 删除暂存的视频文件
                            File file = new File(videoPath);
                            if (file.exists()) {
                                file.delete();
                            }
                            videoPath = null;
                            videoUri = null;
                            videoLayout.setVisibility(View.GONE);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
        videoDeleteView.setEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The camera wrote into photoUri, so that Uri is added as is, without the nine-photo
            // check that addImagePath makes.
            case IMAGE_CAPTURE_REQUEST: // 调用相机拍照
                if (resultCode == RESULT_OK) {
                    addImage(photoUri);
                }
                break;
            case ALBUM_REQUEST: // 打开相册取照片
                if (resultCode == RESULT_OK) {
                    // Matisse returns the picked Uris. Each one is turned into a file path before
                    // it joins the list.
                    List<Uri> uriList = Matisse.obtainResult(data);
                    // 选多张
                    addImages(uriList);
                }
                break;
            case VIDEO_CAPTURE_REQUEST:
                // A successful capture is taken as a recorded video and shown, from the returned
                // intent or else from the capture path. Otherwise the pending capture Uri and temp
                // path are cleared so a cancelled capture leaves nothing behind.
                if (resultCode == RESULT_OK) {
                    // The camera may return the saved Uri in the result intent. Otherwise the temp
                    // path given as output is used.
                    videoUri = (data != null && data.getData() != null) ? data.getData()
                            : Uri.fromFile(new File(tempVideoPath));
                    videoPath = tempVideoPath;
                    if (videoLayout.getVisibility() == View.GONE) {
                        videoLayout.setVisibility(View.VISIBLE);
                    }
                    // Glide loads a preview image from the video Uri into the thumbnail view.
                    com.bumptech.glide.Glide.with(this).load(videoUri).into(videoImg);
                } else {
                    // Clearing these means a later resume or save cannot point at a half-written
                    // or missing capture file.
                    captureUri = null;
                    tempVideoPath = null;
                }
                break;
        }
    }

    private void addImage(Uri uri) {
        selectedImages.add(uri);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Single-image variant of addImages: it resolves the Uri in the result intent to a path by the
     * same API-level rule.
     */
    private void addImageFromIntent(Intent data) {
        Uri uri = data.getData();
        String path;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            path = AppUtils.getImagePathFromUri(this, uri);
        } else {
            path = AppUtils.getDataPath(this, uri);
        }
        addImagePath(path);
    }

    /**
     * Resolves each picked Uri to a file path, using the KitKat-and-later helper where available.
     * Each path then goes through addImagePath and its limit.
     */
    private void addImages(List<Uri> uriList) {
        for (int i = 0; i < uriList.size(); i++) {
            Uri uri = uriList.get(i);
            String path;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                path = AppUtils.getImagePathFromUri(this, uri);
            } else {
                path = AppUtils.getDataPath(this, uri);
            }
            addImagePath(path);
        }
    }

    private void addImagePath(String path) {
        // Silently ignores paths once nine photos are held. A null path, from a Uri that could not
        // be resolved, only shows a toast.
        if (selectedImages.size() < 9) {
            if (path != null) {
                if (!path.contains("file://")) {
                    path = "file://" + path;
                }
                Uri uri = Uri.parse(path);
                selectedImages.add(uri);
                imageAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 拍摄照片
    public void takePhoto() {
        // Camera and storage are requested together because the photo is written to storage. Only
        // when both are granted is the camera launched.
        com.tbruyelle.rxpermissions2.RxPermissions requester = new com.tbruyelle.rxpermissions2.RxPermissions(this);
        requester.request(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            startImageCapture();

                        } else {
                            Toast.makeText(InspectFeedbackNew2Activity.this, "需要相机和存储权限才能拍照，请授权！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(InspectFeedbackNew2Activity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // 开始拍摄照片
    private void startImageCapture() {
        // photoUri is set before the camera launches so onActivityResult can add the same Uri when
        // the capture returns RESULT_OK.
        photoUri = AppUtils.createImageUri(this, photoNameFormat);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, IMAGE_CAPTURE_REQUEST);
    }

    // 请求相册权限
    private void requestAlbumPermission() {
        com.tbruyelle.rxpermissions2.RxPermissions requester = new com.tbruyelle.rxpermissions2.RxPermissions(this);
        // Only storage is needed to browse the album. A denial shows a toast and the picker is not
        // opened.
        requester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            openAlbum();
                        } else {
                            Toast.makeText(InspectFeedbackNew2Activity.this, "需要存储权限才能打开相册，请授权！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(InspectFeedbackNew2Activity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // 打开相册
    private void openAlbum() {
        Matisse.from(this).choose(MimeType.ofImage())
        .countable(true)
        .maxSelectable(9 - selectedImages.size()) // Image选择数量
        .addFilter(new ImageSizeFilter(320, 320, 5 * 1024 * 1024)).gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size)).restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        .thumbnailScale(0.85f)
        .imageEngine(new ImageLoadEngine()) // 加载器
        .forResult(ALBUM_REQUEST);
    }


    private void checkRecordPermission() {
        if ((android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) && (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            // The flag is set before the dialog and the recorder. If beginRecording fails it
            // resets the flag and closes the dialog.
            recording = true;
            showRecordDialog();
            // 开始录音
            beginRecording();
        } else {
            PermissionRequester requester = new PermissionRequester(this);
            // onGranted does nothing, so granting from this prompt does not start recording. The
            // next press does.
            requester.setCallback(new PermissionRequester.Callback() {
                @Override
                public void onGranted() {
                }

                @Override
                public void onError(Throwable throwable) {
                    Toast.makeText(InspectFeedbackNew2Activity.this, "无权限，无法录音", Toast.LENGTH_SHORT).show();
                }
            });
            requester.requestPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    // 这里进行录音的处理
    private void beginRecording() {
        // A random UUID names each recording, so a new take never overwrites the kept audioPath
        // until finishRecording decides to replace it.
        tempAudioPath = StorageUtils.getStoragePath(this) + "audio" + File.separator + UUID.randomUUID().toString() + ".mp3";
        File file = new File(tempAudioPath);
        // 检查目录
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        // 检查文件
        if (file.exists()) {
            file.delete();
        }

        recorder = new MP3Recorder(file);

        try {
            // If start fails, recorder, recording and the dialog are all reset so the touch
            // handler will not try to stop a recorder that never ran.
            recorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "录音出错", Toast.LENGTH_SHORT).show();
            recorder = null;
            recording = false;
            recordDialog.dismiss();
            return;
        }
        // The start time is stored in shared preferences under recordData/startTime.
        // finishRecording reads it back to reject recordings under two seconds.
        SPUtil.putString(this, "recordData", "startTime", System.currentTimeMillis() + ""); // 暂存，用于判断
        // Starts the 100 ms volume polling loop, which runs until recorder becomes null.
        updateVolumeLevel();
    }

    // 给dialog的提示内容赋值
    private void showRecordTip(String msg) {
        // The tip is only set while the record dialog is visible, so late swipe events after
        // dismissal are ignored.
        if (recordDialog.isShowing()) {
            recordTipText.setText(msg);
        }
    }

    // 设置音量icon图片
    private void showVolumeIcon(int resId) {
        if (recordDialog.isShowing()) {
            com.bumptech.glide.Glide.with(this).load(resId).into(volumeIcon);
        }
    }

    // 显示录音dialog
    private void showRecordDialog() {
        // The dialog and its icon and tip views are built once and reused, so later presses only
        // show it again.
        if (recordDialog == null) {
            recordDialog = new Dialog(this, R.style.dialog);
            recordDialog.setContentView(R.layout.dialog_voice);
            // 绑定上下文
            View view = recordDialog.getWindow().getDecorView();
            // 获取dialog中的图片控件和文本控件
            volumeIcon = view.findViewById(R.id.img_dialog);
            recordTipText = view.findViewById(R.id.tv_dialog);
        }

        // 设置dialog相关属性
        recordDialog.show();
        showRecordTip("上滑取消录音");

    }

    // 更新音量icon，每100ms刷新一次
    private void updateVolumeLevel() {
        if (recorder != null) {
            // Volume is scaled down by 600 and mapped to 24·log10 of the result, then split into
            // icon steps of 4. For example, 6000 becomes 10, then 24, then index 6. 1800 becomes
            // 3, then 11, then index 2. Anything up to 1199 stays at index 0.
            int volumeLevel = recorder.getVolume()/600;
            int level = 0;
            if (volumeLevel > 1) {
                level = (int) (24 * Math.log10((double) volumeLevel));
            }
            // Reposting itself here is what keeps the meter updating. Once recorder is null the
            // method returns early and the loop ends.
            volumeHandler.postDelayed(volumeUpdater, 100);
            volumeHandler.sendEmptyMessage(level/4);
        }
    }

    /**
     * 删除暂存的录音
     */
    private void confirmDeleteRecording() {
        // Only asks when a voice note is kept. Playback is stopped first so the file is not being
        // read when it is deleted.
        if (!TextUtils.isEmpty(audioPath)) {
            // 如果有录音正在播放，则停止播放
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    stopRecordAnimation();
                }
            }
            new AlertDialog.Builder(this)
                    .setMessage("确定删除此录音？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 删除暂存的录音文件
                            File file = new File(audioPath);
                            if (file.exists()) {
                                file.delete();
                            }
                            audioPath = null;
                            recordLayout.setVisibility(View.GONE);
                            audioDurationText.setText("");
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
        // Re-enabled right after the dialog appears, because show() returns without waiting for an
        // answer.
        recordDeleteView.setEnabled(true);
    }

    /**
     * 取消录音，删除暂存的录音
     */
    private void cancelRecording() {
        // 删除暂存的录音文件
        File file = new File(tempAudioPath);
        // Drops the in-progress file. Setting recorder to null also ends the volume polling loop.
        file.delete();
        recorder.stop();
        recorder = null;
        tempAudioPath = null;
    }

    /**
     * 完成录音
     */
    private void finishRecording() {
        // The dialog is closed first, so it disappears even when stopping the recorder fails.
        recordDialog.dismiss();
        if (recorder != null) {
            String timeStr = SPUtil.getString(this, "recordData", "startTime");
            try {
                // If stopping fails, only a retry toast is shown. tempAudioPath is left as it is
                // and no audio is kept.
                recorder.stop();
            } catch (Exception e) {
                Toast.makeText(this, "请重试", Toast.LENGTH_SHORT).show();
                recorder = null;
                return;
            }
            recorder = null;
            long currentTimeMillis = System.currentTimeMillis();
            long startTime = Long.parseLong(timeStr);
            // 录音时间过短，算作误操作，不保存
            if ((currentTimeMillis - startTime) < 2000) {
                Toast.makeText(this, "录音时间过短！", Toast.LENGTH_SHORT).show();
            } else {
                // 删除之前的录音，并保存
                if (!TextUtils.isEmpty(audioPath)) {
                    File audioFile = new File(audioPath);
                    if (audioFile.exists()) {
                        audioFile.delete();
                    }
                    audioPath = null;
                }
                audioPath = tempAudioPath;
                tempAudioPath = null;
                recordLayout.setVisibility(View.VISIBLE);
                if (recordAnimation != null) {
                    // Frame index 2 is the last of the three playback frames, used as the idle
                    // image.
                    recordAnimation.selectDrawable(2);
                }
                audioDurationText.setText("");
            }
        }
    }

    // 播放录音
    private void togglePlayback() {
        // The animation and player are built lazily. A player released after it stops or completes
        // is set to null, so the next tap builds a fresh one.
        if (recordAnimation == null) {
            initRecordAnimation();
        }
        try {
            if (mediaPlayer == null) {
                initMediaPlayer();
            }
            // A second tap while playing stops and releases the player.
            if (mediaPlayer.isPlaying()) {
                // 停止播放
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                stopRecordAnimation();
                Toast.makeText(this, "停止播放", Toast.LENGTH_SHORT).show();
            } else {
                // 开始播放
                mediaPlayer.reset();
                mediaPlayer.setDataSource(audioPath);
                mediaPlayer.prepareAsync();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 初始化MediaPlayer
    private void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnPreparedListener(preparedListener);
    }

    // 初始化AnimationDrawable信息
    private void initRecordAnimation() {
        // Three frames of 500 ms each, looped until stopRecordAnimation sets frame 2 as the
        // resting image.
        recordAnimation = new AnimationDrawable();
        int[] res = new int[] {
                R.drawable.icon_play_recording_1,
                R.drawable.icon_play_recording_2,
                R.drawable.icon_play_recording_3};
        for (int i = 0; i < res.length; i++) {
            Drawable drawable = getResources().getDrawable(res[i]);
            recordAnimation.addFrame(drawable, 500);
        }
        recordAnimView.setImageDrawable(recordAnimation);
        recordAnimation.setOneShot(false);

    }

    // 开始动画
    private void startRecordAnimation() {
        if (recordAnimation != null && !recordAnimation.isRunning()) {
            recordAnimation.start();
        }
    }

    // 结束动画
    private void stopRecordAnimation() {
        if (recordAnimation != null && recordAnimation.isRunning()) {
            recordAnimation.stop();
            recordAnimation.selectDrawable(2);
        }
    }

    // 播放有完结监听器
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            Log.i(LOG_TAG, "mMediaPlayer onCompletion()");
            Toast.makeText(InspectFeedbackNew2Activity.this, "播放完毕", Toast.LENGTH_SHORT).show();
            stopRecordAnimation();
            releasePlayer();
        }
    };

    // 播放出错监听器
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Log.i(LOG_TAG, "mMediaPlayer onError()");
            Toast.makeText(InspectFeedbackNew2Activity.this, "播放出错", Toast.LENGTH_SHORT).show();
            stopRecordAnimation();
            releasePlayer();
            return true;
        }
    };

    // 播放准备完毕监听器
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // 录音时长
            int duration = mediaPlayer.getDuration();
            // The duration is in milliseconds and is cut down to whole seconds. For example, 4700
            // ms is shown as "4s".
            audioDurationText.setText((duration / 1000) + "s");
            startRecordAnimation();
            mediaPlayer.start();
            Toast.makeText(InspectFeedbackNew2Activity.this, "开始播放", Toast.LENGTH_SHORT).show();
        }
    };

    // 释放播放器资源
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    // 提交反馈
    public void submitFeedback() {

        // 1. 检查任务类型按钮下是否有填写
        if (taskTypeAdapter.contentMap != null && taskTypeAdapter.contentMap.size() > 0) {
            for (Map.Entry<String, String> itemEntry : taskTypeAdapter.contentMap.entrySet()) {
                String key = itemEntry.getKey();
                String value = itemEntry.getValue();
                if (TextUtils.isEmpty(value)) {
                    Toast.makeText(this, "您还有具体描述未填写,请先填写", Toast.LENGTH_SHORT).show();
                    submitView.setEnabled(true);
                    return;
                }
            }
        }
        // 需要提交的字段
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setMessage("上传中...");
        progressDialog.show();
        String requestUrl = ApiUrls.zhihuiServerAltUrl + "outWorkLogAction!eachJsonInsertNew1227.action";

        // 公共信息部分，需要提交
        Map<String, String> params = new HashMap<>();
        params.put("outWorkLog.workPlanDetail.workPlanDetailId", workPlanDetailId);
        params.put("outWorkLog.outWorker.employeeId", AppUtils.getUserEmployeeId(this));
        params.put("outWorkLog.imageOneFileExt", ".jpg");
        params.put("outWorkLog.audioFileExt", ".mp3");
        params.put("outWorkLog.videoFileExt", ".mp4");
        // 0. 这里是任务类型
        if (taskTypeAdapter.contentMap != null && taskTypeAdapter.contentMap.size() > 0) {
            // Each filled entry becomes an indexed pair, itemCode[n].detail and itemCode[n].code.
            // n follows the map's iteration order and counts only the entries sent.
            int index = 0;
            for (Map.Entry<String, String> itemEntry : taskTypeAdapter.contentMap.entrySet()) {
                String key = itemEntry.getKey();
                Object value = itemEntry.getValue();
                if (!TextUtils.isEmpty((String)value)) {
                    params.put("outWorkLog.itemCode[" + index + "].detail", value + "");
                    params.put("outWorkLog.itemCode[" + index + "].code", key + "");
                    index++;
                } else {
                    Toast.makeText(this, "您还有具体描述未填写,请先填写", Toast.LENGTH_SHORT).show();
                    submitView.setEnabled(true);
                    return;
                }
            }
        }

        // 1. 其他需要整改的问题
        params.put("outWorkLog.otherIssues", TextUtils.isEmpty( otherIssuesEdit.getText().toString().trim()) ? "": otherIssuesEdit.getText().toString().trim());
        // 2. 督促处理的情况
        params.put("outWorkLog.handlingPro", TextUtils.isEmpty( handlingProEdit.getText().toString().trim()) ? "": handlingProEdit.getText().toString().trim());
        params.put("outWorkLog.isNew", "3");


        // The session cookie from AppUtils is sent as a header with the form fields.
        PostFormBuilder postFormBuilder = OkHttpUtils
                .post()
                .url(requestUrl)
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .params(params);
        // 图片信息
        List<String> photoList = new ArrayList<>();
        for (Uri it : selectedImages) {
            String path;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                path = AppUtils.getImagePathFromUri(this, it);
            } else {
                path = it.getPath();
            }
            photoList.add(path);
        }
        if (photoList.size() > 0) {
            for (int i=0; i < photoList.size(); i++) {
                String path = photoList.get(i);
                // The part name is always taken from the original path, even when a compressed
                // copy is the file actually sent.
                String name = path.substring(path.lastIndexOf("/") + 1);
                // Photos over 1 MiB are compressed into a new timestamped jpg under the
                // "thumbnail" folder, and that copy is uploaded instead.
                if (AppUtils.getFileSize(path) > 1024 * 1024) {
                    // 图片超过1M时进行压缩
                    String thumbnail = PictureUtil.compressImage(path, StorageUtils.getStoragePath(this) + "thumbnail" + File.separator + System.currentTimeMillis() + ".jpg", 50);
                    postFormBuilder.addFile("outWorkLog.imageOneFile", name, new File(thumbnail));
                } else {
                    postFormBuilder.addFile("outWorkLog.imageOneFile", name, new File(path));
                }
            }
        }

        // 视频文件
        if (videoUri != null) {
            String path;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                path = AppUtils.getVideoPathFromUri(this, videoUri);
            } else {
                path = AppUtils.getFilePath(this, videoUri);
            }
            // The file is resolved from videoUri, but the part name comes from the last segment of
            // videoPath.
            File videoFile = new File(path);
            String fileName = videoPath.substring(videoPath.lastIndexOf("/") + 1);
            postFormBuilder.addFile("outWorkLog.videoFile", fileName, videoFile);
        }

        // 录音文件
        if (audioPath != null) {
            File audioFile = new File(audioPath);
            String fileName = audioPath.substring(audioPath.lastIndexOf("/") + 1);
            postFormBuilder.addFile("outWorkLog.audioFile", fileName, audioFile);
        }

        // All three timeouts are raised to 30 seconds to allow for photo, video and audio uploads.
        postFormBuilder.build()
                .readTimeOut(30 * 1000)
                .writeTimeOut(30 * 1000)
                .connTimeOut(30 * 1000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("提交反馈", "response = " + response);
                        progressDialog.dismiss();
                        ResponseForRenameFileBean responseBean = new Gson().fromJson(response, ResponseForRenameFileBean.class);
                        // On success an updateIntegral event is posted. The server-returned audio
                        // and video names are then handed, with the local paths, to
                        // moveRecordedMedia before the screen closes.
                        if ("success".equals(responseBean.getResult())) {
                            EventBus.getDefault().post(new MessageEvent("updateIntegral"));
                            // 将录音文件重命名
                            String audioRename = responseBean.getAudio();
                            String videoRename = responseBean.getVideo();
                            AppUtils.moveRecordedMedia(InspectFeedbackNew2Activity.this, videoRename, videoPath, audioRename, audioPath);

                            finish();
                        } else {
                            // A failure reply re-enables the button so the same form can be
                            // resubmitted.
                            submitView.setEnabled(true);
                            AppUtils.handleRequestError(InspectFeedbackNew2Activity.this, responseBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("123", "Exception = " + e);
                        progressDialog.dismiss();
                        submitView.setEnabled(true);
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(InspectFeedbackNew2Activity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(InspectFeedbackNew2Activity.this, "上传失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    // 当任务结束时调用 (停止巡查)
    private void finishInspectTask() {
        // Ends the patrol for this work plan detail. On success it deletes the locally stored
        // trajectory points for that id and shows whether the patrol counted as valid.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("结束中...");
        progressDialog.show();

        Map<String, String> params = new HashMap<>();
        params.put("workPlanDetail.workPlanDetailId", workPlanDetailId);
        PostFormBuilder builder = OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "patrolManageAction!eachJsonEndWorkPlanDoe0710.action")
                .params(params);
        builder.build()
                .connTimeOut(30 * 1000)
                .readTimeOut(30 * 1000)
                .writeTimeOut(30 * 1000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("结束巡查", "finishInspect response =" + response);
                        progressDialog.dismiss();
                        try {
                            JSONObject json = new JSONObject(response);
                            if ("success".equals(json.optString("result"))) {
                                // 删除本地的轨迹记录
                                DataSupport.deleteAll(SaveLocusPointBean.class, "workPlanDetailId = ?", workPlanDetailId);
                                String validity = json.optString("validity");
                                showValidityDialog(validity);
                            } else {
                                AppUtils.handleRequestError(InspectFeedbackNew2Activity.this, json.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressDialog.dismiss();
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(InspectFeedbackNew2Activity.this, "连接超时，请重试！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(InspectFeedbackNew2Activity.this, "连接服务器异常，结束巡查失败，请重试！", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 弹框提示此次巡查是否有效
     */
    private void showValidityDialog(String validity) {
        // A validity of "1" gives the valid message, and any other non-empty value gives the
        // invalid one. An empty validity shows no dialog, so the activity is not finished here.
        if (!TextUtils.isEmpty(validity)) {
            String message;
            if ("1".equals(validity)) {
                message = "巡湖".equals(riverOrLakeType) ? "巡湖结束，此次巡湖为有效巡湖" : "巡河结束，此次巡河为有效巡河";

            } else {
                message = "巡湖".equals(riverOrLakeType) ? "巡湖结束，此次巡湖为无效巡湖" : "巡河结束，此次巡河为无效巡河";
            }
            ConfirmDialog2 dialog = new ConfirmDialog2(this, R.style.dialog,
                    message);
            dialog.setConfirmCallback(new ConfirmDialog2.ConfirmCallback() {
                @Override
                public void onConfirm(Dialog dialog) {
                    // The activity closes only when the validity dialog is confirmed.
                    finish();
                }
            });
            dialog.show();
        }
    }


    @Override
    protected void onDestroy() {
        MyApp.getInstance().removeActivity(this);
        // Removing every callback and message stops the volume polling loop from posting to this
        // activity after it is destroyed.
        volumeHandler.removeCallbacksAndMessages(null);
        releasePlayer();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The animation is dropped and the icon reset to the idle frame, so the next
        // togglePlayback builds a fresh animation.
        if (recordAnimation != null) {
            recordAnimView.setImageResource(R.drawable.icon_play_recording_3);
            recordAnimation = null;
        }
    }

    @Override
    protected void onStop() {
        // Only a player that is actually playing is stopped here. A player still preparing or idle
        // is left to onDestroy.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                stopRecordAnimation();
            }
        }
        super.onStop();
    }

    /**
     * Both the system back key and the toolbar arrow come here. The form is only closed after the
     * user confirms discarding it.
     */
    @Override
    public void onBackPressed() {
        // 弹框提示是否取消此次反馈
        ActionDialog dialog = new ActionDialog(this, R.style.dialog, "放弃此次反馈？",
                new ActionDialog.OnDialogActionListener() {
                    @Override
                    public void onResult(Dialog dialog, boolean confirmed) {
                        if (confirmed) {
                            InspectFeedbackNew2Activity.this.finish();
                        }
                    }
                });
        dialog.show();
    }

    /**
     * The checked button gets the checked icon and the blue text colour, and the others get the
     * unchecked look. editText is shown only when the child at index 1 is the checked one.
     */
    private void updateRadioGroup(RadioGroup radioGroup, EditText editText) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            if (radioButton.isChecked()) {
                setCheckedIcon(radioButton);
                radioButton.setTextColor(Color.parseColor("#009aff"));
                if (i == 1) {
                    editText.setVisibility(View.VISIBLE);
                } else {
                    editText.setVisibility(View.GONE);
                }
            } else {
                setUncheckedIcon(radioButton);
                radioButton.setTextColor(Color.parseColor("#878a8d"));
            }
        }
    }

    /**
     * Reports whether the group's child at index 1 is checked, the same child that reveals the
     * text field in updateRadioGroup.
     */
    private boolean isOtherOptionChecked(RadioGroup radioGroup) {
        RadioButton radioButton = (RadioButton) radioGroup.getChildAt(1);
        return radioButton.isChecked();
    }

    // 设置为未选中状态的icon
    private void setUncheckedIcon(RadioButton radioButton) {
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to 15 dp
        // square first. Without them the icon would not appear.
        uncheckedDrawable = getResources().getDrawable(
                R.drawable.img_check_box_uncheck);
        uncheckedDrawable.setBounds(0, 0, AppUtils.dpToPx(this, 15),
                AppUtils.dpToPx(this, 15));
        radioButton.setCompoundDrawablePadding(AppUtils.dpToPx(this, 5));
        radioButton.setCompoundDrawables(uncheckedDrawable, null, null, null);
    }

    // 设置为选中状态的icon
    private void setCheckedIcon(RadioButton radioButton) {
        // Same sizing and padding as the unchecked icon, so switching state does not shift the
        // button's text.
        checkedDrawable = getResources().getDrawable(
                R.drawable.img_check_box_checked);
        checkedDrawable.setBounds(0, 0, AppUtils.dpToPx(this, 15),
                AppUtils.dpToPx(this, 15));
        radioButton.setCompoundDrawablePadding(AppUtils.dpToPx(this, 5));
        radioButton.setCompoundDrawables(checkedDrawable, null, null, null);
    }
}
