/*
 * Collects and uploads the feedback form that closes a river or lake patrol. The form holds the
 * patrol header from the launching intent, task-type descriptions from a sectioned list, up to
 * nine photos, one voice clip and one video. Media moves through shared fields: camera and gallery
 * results land in imageUris, a press-and-hold gesture writes an MP3 whose path passes from
 * tempAudioPath to audioFilePath, and a capture intent fills videoUri and videoFilePath.
 * submitInspect checks the descriptions, packs every field and file into one multipart POST, and
 * on success hands the media to AppUtils.moveRecordedMedia and closes the screen. Back navigation
 * is blocked throughout.
 */
package project.jw.android.riverforpublic.activity.master;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.czt.mp3recorder.MP3Recorder;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.google.gson.Gson;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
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
 * The activity is the click listener for the submit button, the record, play and delete controls,
 * the video views, the trace link and both photo-dialog options. onClick tells them apart by view
 * id.
 */
public class InspectFeedbackNewActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tag used by the media-player completion and error listeners when they log.
     */
    private static final String LOG_TAG = "InspectFeedback";
    private ImageView backButton;
    private TextView toolbarRightText;
    private TextView submitButton;
    /**
     * Identifies the patrol plan entry and is sent as outWorkLog.workPlanDetail.workPlanDetailId
     * in the upload.
     */
    private String workPlanDetailId;
    /**
     * Holds the intent's "type" extra. "巡湖" (lake patrol) selects the lake name and the lake
     * wording in the validity dialog, and every other value, including null, takes the river
     * branch.
     */
    private String taskType = "";
    private String reachName;
    private String lakeName;
    /**
     * Shown in the header only up to its first space, by fillHeaderInfo.
     */
    private String startRealTime;
    /**
     * Passed unchanged to the trajectory screen. An empty value means there is no trace to show,
     * and a tap only produces a toast.
     */
    private String workTrace;
    private String taskTheme;    //任务主题（巡查类型）


    /**
     * Request codes for onActivityResult. REQUEST_VIDEO_CAPTURE (3) is handled before the switch
     * and returns early, so only these two reach it.
     */
    public static final int REQUEST_TAKE_PHOTO = 100;
    public static final int REQUEST_PICK_IMAGE = 101;

    private List<Uri> imageUris = new ArrayList<>();
    private RecyclerView imageRecyclerView;
    private PhotoGridAdapter imageAdapter;
    /**
     * Output target handed to the camera app. The activity may be recreated while the camera is in
     * front, so the value is saved in onSaveInstanceState and restored in onCreate.
     * onActivityResult adds this URI rather than anything from the result intent.
     */
    private Uri photoUri;
    /**
     * A non-null value means a video is attached. confirmDeleteVideo, playVideo and submitInspect
     * all check it, and deleting the video sets it back to null.
     */
    private Uri videoUri;
    private Dialog photoDialog;
    private ProgressDialog progressDialog;  //进度对话框
    private ImageViewer imageViewer;   //轻量级图片浏览查看器
    /**
     * Filled in place by showImagePreview with the photo URIs as strings. The viewer receives this
     * list object once, in onCreate.
     */
    private ArrayList<Object> imageDataList;  // 图片数据源
    /**
     * One entry per grid tile, giving screen position and measured size. The list is rebuilt
     * before every preview and handed to the viewer each time.
     */
    private ArrayList<ViewData> viewDataList;   // 所有图片的坐标和大小等信息
    public static final int REQUEST_VIDEO_CAPTURE = 3;
    /**
     * The URI given to the capture app as EXTRA_OUTPUT, as a content URI from API 24 and a file
     * URI before that. It is cleared when a capture is cancelled.
     */
    private Uri videoCaptureUri;  //录像


    // 语音
    private String tempAudioPath;    //录音暂存地址
    /**
     * Path of the accepted recording, used for playback, deletion and upload. While recording, the
     * file lives at tempAudioPath, and finishRecording promotes it here only when the clip is at
     * least 2000 ms long.
     */
    private String audioFilePath;    //录音文件地址
    /**
     * Set true by beginVoiceRecord once permissions are present, and reset if the recorder fails
     * to start. The touch handler checks it before tracking a slide and before finishing a
     * recording.
     */
    private boolean isRecording;
    /**
     * True while the finger is more than 200 px above the touch-down point. Every ACTION_DOWN
     * resets it, and on release it chooses cancelRecording over finishRecording.
     */
    private boolean isCancelRecord;
    /**
     * Seven volume-level icons, indexed 0 to 6. The handler clamps the computed level to 6 so the
     * index stays inside this array.
     */
    private int[] indicaterIcons = {R.drawable.v1, R.drawable.v2, R.drawable.v3, R.drawable.v4,
            R.drawable.v5, R.drawable.v6, R.drawable.v7};
    /**
     * Built lazily by showRecordDialog on the first recording and reused after that.
     */
    private Dialog recordDialog;   //录音实时等待对话框
    /**
     * Non-null only between a successful start and a stop or cancel. updateRecordVolume stops
     * rescheduling itself as soon as this is null.
     */
    private MP3Recorder voiceRecorder;  //录音实例
    private ImageView recordDialogImage;
    private TextView recordDialogText;
    // 录音播放
    private MediaPlayer mediaPlayer;
    private RelativeLayout recordLayout;
    private TextView recordButton;
    private LinearLayout recordingLayout;
    private CustomTextView recordDeleteButton;    // 删除录音按钮
    private ImageView recordAnimImage;
    /**
     * Three-frame playback indicator, built on the first tap on the record button. onResume drops
     * it, so the next playback builds a new one.
     */
    private AnimationDrawable recordAnimation;
    private TextView audioDurationText;    //显示录音时长
    //视频播放
    private ImageView recordVideoImage;
    private CustomTextView videoDeleteButton;   //视屏删除按钮
    private RelativeLayout videoLayout;
    private ImageView videoThumbImage;
    /**
     * Capture file chosen before the camera is launched. It is saved and restored across
     * recreation like photoUri, and copied to videoFilePath on a successful capture.
     */
    private String tempVideoPath;
    /**
     * Local file of the attached video. It is deleted when the user removes the video, its file
     * name is used for the upload part, and it is passed to moveRecordedMedia after a successful
     * submit.
     */
    private String videoFilePath;

    private TextView riverNameText;
    private TextView startTimeText;
    private TextView workTraceText;
    /**
     * Read from the intent's "inspectType" extra in initTraceViews.
     */
    private String inspectType = "";
    private EditText otherIssuesEdit;
    private EditText handlingProEdit;


    private RecyclerView taskTypeRecyclerView;
    private TaskTypeInspectLogSectionAdapter taskTypeAdapter;
    /**
     * Replaced in initTaskTypeList by the list from TaskTypeHelper before any use, so the initial
     * empty list is never shown.
     */
    private List<TaskTypeSection> taskTypeSections = new ArrayList<>();


    private String noLabel = "否";

    /**
     * Name format passed to AppUtils.createImageUri each time a photo is taken.
     */
    private String photoNameFormat = "photo%d.jpg";


    private List<String> themeList = new ArrayList<>();

    //允许选择额照片最大张数
    public int maxImageCount = 9;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_feedback_new);
        MyApp.getInstance().addActivity(this);
        // Restores the pending photo and video targets when the activity is recreated while the
        // camera app is in front. Without this, photoUri and tempVideoPath would be null when the
        // capture result arrives.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
            tempVideoPath = savedInstanceState.getString("tempVideoPath");
        }

        Intent intent = getIntent();
        workPlanDetailId = intent.getStringExtra("workPlanDetailId");
        taskType = intent.getStringExtra("type");
        // Only the name extra for the patrol kind is read: "巡河" reads reachName, and any other
        // type reads lakeName.
        if ("巡河".equals(taskType)) {
            reachName = intent.getStringExtra("reachName");
        } else {
            lakeName = intent.getStringExtra("lakeName");
        }

        startRealTime = intent.getStringExtra("startRealTime");
        workTrace = intent.getStringExtra("workTrace");

        // When the launcher passes a validity result, a dialog reports whether the patrol counted.
        // With "1" (valid) the form stays open after confirming. Any other non-empty value
        // (invalid) closes the activity on confirm, without sending feedback. A missing or empty
        // value shows no dialog.
        final String validity = intent.getStringExtra("validity");
        if (!TextUtils.isEmpty(validity)) {
            String title = "";
            if ("1".equals(validity)) {
                if ("巡湖".equals(taskType)) {
                    title = "巡湖结束，此次巡湖为有效巡湖";
                } else {
                    title = "巡河结束，此次巡河为有效巡河";
                }
            } else {
                if ("巡湖".equals(taskType)) {
                    title = "巡湖结束，此次巡湖为无效巡湖";
                } else {
                    title = "巡河结束，此次巡河为无效巡河";
                }
            }
            ConfirmDialog2 dialog = new ConfirmDialog2(this, R.style.dialog, title);
            dialog.setCallback(new ConfirmDialog2.ConfirmCallback() {
                @Override
                public void onConfirm(Dialog dialog) {
                    if (!"1".equals(validity)) {
                        finish();
                    }
                }
            });
            dialog.show();
        }


        viewDataList = new ArrayList<>();
        imageDataList = new ArrayList<>();
        // The viewer is set up once here with imageDataList, and showImagePreview refills that
        // same list object before each show.
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .imageData(imageDataList);

        backButton = (ImageView) findViewById(R.id.img_toolbar_back);
        // The toolbar arrow routes through onBackPressed, which is overridden to show a reminder
        // only, so the arrow does not leave the screen either.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("巡查反馈");
        toolbarRightText = (TextView) findViewById(R.id.tv_toolbar_right);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(this);

        // 照片
        photoDialog = new Dialog(this);
        // One dialog serves both photo sources. The second option's text is replaced with the
        // gallery label, and both options are dispatched through onClick by their view ids.
        View photoDialogView = LayoutInflater.from(this).inflate(R.layout.take_photo_dialog,
                null);
        TextView takePhotoText = (TextView) photoDialogView.findViewById(R.id.tv_dialog_takePhoto);
        TextView recordVideoText = (TextView) photoDialogView.findViewById(R.id.tv_dialog_recordVideo);
        recordVideoText.setText("从相册选取");
        recordVideoText.setOnClickListener(this);
        takePhotoText.setOnClickListener(this);
        photoDialog.setContentView(photoDialogView);

        imageRecyclerView = (RecyclerView) findViewById(R.id.recycler_img);
        // Three-column grid. Nested scrolling is off so the grid scrolls with the enclosing page
        // instead of on its own.
        imageRecyclerView.setLayoutManager(new GridLayoutManager(this, 3,
                GridLayoutManager.VERTICAL, false));
        imageRecyclerView.setNestedScrollingEnabled(false);

        imageAdapter = new PhotoGridAdapter(this, imageUris);
        imageRecyclerView.setAdapter(imageAdapter);
        // A click at position imageUris.size() is treated as the add tile. For example, with 2
        // photos, position 2 opens the photo dialog, while positions 0 and 1 open the preview at
        // that image.
        imageAdapter.setClickListener(new PhotoGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView view, int position) {
                if (position == imageUris.size()) {   // 点击最后一个(添加)按钮
                    photoDialog.show();
                } else {   // 点击图片
                    showImagePreview(view, position);
                }
            }
        });
        // Removes only the URI from the list and refreshes the grid. The file behind it stays on
        // disk.
        imageAdapter.setDeleteListener(new PhotoGridAdapter.DeleteListener() {
            @Override
            public void onDelete(int position) {
                imageUris.remove(position);
                imageAdapter.notifyDataSetChanged();
            }
        });

        // Order matters: initTraceViews binds the header text views that fillHeaderInfo then
        // writes into.
        initRecordViews();
        initTraceViews();  //巡查信息控件的初始化
        fillHeaderInfo();   //填充数据
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
        outState.putString("tempVideoPath", tempVideoPath);
    }


    /**
     * Wires the voice strip (hold to record, tap to play, delete) and the video controls, and
     * sizes the video thumbnail box from the screen width.
     */
    private void initRecordViews() {
        // 录音
        recordLayout = (RelativeLayout) findViewById(R.id.rl_record);
        recordButton = (TextView) findViewById(R.id.tv_record);
        recordButton.setOnClickListener(this);
        recordAnimImage = (ImageView) findViewById(R.id.iv_record_anim);
        audioDurationText = (TextView) findViewById(R.id.tv_audio_duration);
        recordingLayout = (LinearLayout) findViewById(R.id.ll_recording);
        recordDeleteButton = (CustomTextView) findViewById(R.id.tv_recording_delete);
        recordDeleteButton.setOnClickListener(this);

        // Press-and-hold recording. DOWN stops any playback and starts recording, MOVE arms or
        // disarms cancelling as the finger slides, and UP or CANCEL discards or keeps the clip.
        // Returning true consumes the gesture, so the MOVE and UP events keep arriving here.
        recordingLayout.setOnTouchListener(new View.OnTouchListener() {
            private float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 如果正在播放录音，停止播放
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = null;
                            stopRecordAnimation();
                        }
                        downY = event.getY();
                        isCancelRecord = false;
                        // If permissions are missing, this only asks for them and returns without
                        // recording. The user then has to press again after granting them.
                        beginVoiceRecord();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (isRecording) {
                            // Y is measured from the touch-down point, so sliding upward makes
                            // moveY positive and sliding down negative. It is compared against
                            // 200 px.
                            float moveY = downY - event.getY();
                            // Example: with downY 800 and the finger at 550, moveY is 250 and
                            // cancelling is armed. Moving back to 700 gives 100, which disarms it
                            // again.
                            if (moveY > 200) {
                                isCancelRecord = true;
                                setRecordDialogText("松开手指取消录音");
                            }
                            if (moveY < 200) {
                                isCancelRecord = false;
                                setRecordDialogText("上滑取消录音");
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Releasing while armed discards the temp file. Otherwise a running
                        // recording is finished and kept, subject to the length check in
                        // finishRecording.
                        if (isCancelRecord) {
                            cancelRecording();
                            recordDialog.dismiss();
                        } else {
                            if (isRecording) {
                                finishRecording();
                                recordDialog.dismiss();
                            }
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });


        //视频
        recordVideoImage = (ImageView) findViewById(R.id.img_recordVideo);
        recordVideoImage.setOnClickListener(this);
        videoDeleteButton = (CustomTextView) findViewById(R.id.tv_video_delete);
        videoDeleteButton.setOnClickListener(this);
        videoLayout = (RelativeLayout) findViewById(R.id.relativeLayout_video);
        videoThumbImage = (ImageView) findViewById(R.id.img_video);
        videoLayout.setOnClickListener(this);
        // The box width is the screen width minus AppUtils.dipToPixels of 20. The height is 55 per
        // 100 of the width, with the integer division done first. For example, a width of 1020
        // gives 1020 / 100 = 10, then 10 * 55 = 550 px, so the width is in effect rounded down to
        // whole hundreds before scaling.
        int mScreenWidth = this.getResources().getDisplayMetrics().widthPixels;
        int imgPadding = 20;
        int maxImgWidth = mScreenWidth - AppUtils.dipToPixels(this, imgPadding, "");  // 控件宽度为（屏幕宽度-padding）
        ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
        layoutParams.width = maxImgWidth;    //最大宽度
        layoutParams.height = (maxImgWidth / 100) * 55;       //以百分比来等比例
        videoLayout.setLayoutParams(layoutParams);

    }


    /**
     * Reads inspectType and binds the header views. It also builds the task-type list and binds
     * the two free-text fields whose trimmed text goes into the upload.
     */
    private void initTraceViews() {
        inspectType = getIntent().getStringExtra("inspectType");
        startTimeText = (TextView) findViewById(R.id.tv_startTime);
        riverNameText = (TextView) findViewById(R.id.tv_riverName);
        workTraceText = (TextView) findViewById(R.id.tv_workTrace);
        workTraceText.setOnClickListener(this);

        initTaskTypeList();
        otherIssuesEdit = (EditText) findViewById(R.id.et_type7);
        handlingProEdit = (EditText) findViewById(R.id.et_handlingPro);

    }

    /**
     * Builds the sectioned task-type list from TaskTypeHelper's sections. The adapter's contentMap
     * is what submitInspect later reads as code and description pairs.
     */
    private void initTaskTypeList() {
        taskTypeRecyclerView = (RecyclerView) findViewById(R.id.rv_taskType);
        taskTypeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        taskTypeRecyclerView.setNestedScrollingEnabled(false);
        //分组
        taskTypeSections = TaskTypeHelper.getTaskTypeSections();
        taskTypeAdapter = new TaskTypeInspectLogSectionAdapter(R.layout.recycler_item_task_type_inspect_log_section_content, R.layout.recycler_item_task_type_section_header, taskTypeSections);
        taskTypeRecyclerView.setAdapter(taskTypeAdapter);
    }


    /**
     * 显示图片到预览视图
     */
    private void showImagePreview(RecyclerView parent, int startPosition) {
        imageDataList.clear();
        for (int i = 0; i < imageUris.size(); i++) {
            imageDataList.add(String.valueOf(imageUris.get(i)));
        }
        viewDataList.clear();
        for (int i = 0; i < imageDataList.size(); i++) {
            int[] location = new int[2];
            View child = parent.getChildAt(i);
            child.getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = child.getMeasuredWidth();
            viewData.height = child.getMeasuredHeight();
            viewDataList.add(viewData);
        }
        imageViewer.beginIndex(startPosition).viewData(viewDataList).show(InspectFeedbackNewActivity.this);
    }


    private void fillHeaderInfo() {
        // Uses the same "巡湖" test to pick the lake or reach name, and shows empty text when the
        // name is missing.
        if ("巡湖".equals(taskType)) {
            riverNameText.setText(TextUtils.isEmpty(lakeName) ? "" : lakeName);
        } else {
            riverNameText.setText(TextUtils.isEmpty(reachName) ? "" : reachName);
        }

        if (!TextUtils.isEmpty(startRealTime)) {
            // Keeps only the text before the first space, so a value made of a day part and a
            // clock part shows just the day part. Null or empty leaves the field as the layout set
            // it.
            startTimeText.setText(startRealTime.split(" ")[0]);
        }
    }

    /**
     * 请求网络数据   获取每个巡查计划的详细任务类型
     */
    private void loadTaskThemes() {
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
                            Toast.makeText(InspectFeedbackNewActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(InspectFeedbackNewActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        progressDialog.dismiss();
                        Gson gson = new Gson();
                        ComplainBean cb = gson.fromJson(response, ComplainBean.class);

                        String result = cb.getResult();
                        if ("success".equals(result)) {
                            List<ComplainBean.RowsBean> rows = cb.getRows();
                            if (rows != null && rows.size() > 0) {
                                for (int i = 0; i < rows.size(); i++) {
                                    if (!TextUtils.isEmpty(rows.get(i).getTaskType())) {
                                        if (TextUtils.isEmpty(taskTheme)) {  //第一次没主题
                                            taskTheme = rows.get(i).getTaskType();
                                        } else {    //第二次时主题不为空
                                            taskTheme = taskTheme + ";" + rows.get(i).getTaskType();
                                        }
                                    }
                                }

                                System.out.println(workPlanDetailId + "theme=" + taskTheme);

                                String[] themeArray = taskTheme.split(";");
                                Set<String> set = new HashSet<String>();
                                set.addAll(Arrays.asList(themeArray));  //去重
                                themeList.addAll(set);
                            }
                        } else {
                            String errorMsg = cb.getMessage();
                            AppUtils.handleRequestError(InspectFeedbackNewActivity.this, errorMsg);
                        }
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // Disabled before the request so repeated taps cannot send the form twice. Every
                // validation failure and every failed response in submitInspect turns it back on.
                submitButton.setEnabled(false);
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(submitButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  //高版本Android需要把系统软键盘手动隐藏后
                submitInspect();
                break;
            case R.id.tv_record:
                togglePlayback();
                break;
            case R.id.tv_recording_delete:
                // Both delete buttons are re-enabled at the end of their confirm methods, which
                // run right after the dialog is shown, not after the user answers it.
                recordDeleteButton.setEnabled(false);
                confirmDeleteRecording();
                break;
            case R.id.tv_video_delete:
                videoDeleteButton.setEnabled(false);
                confirmDeleteVideo();
                break;
            case R.id.img_recordVideo:
                //录像按钮
                openCameraForVideo();
                break;
            case R.id.relativeLayout_video:
                playVideo();
                break;

            // Opens the trajectory screen with the raw trace and isGCJWorkTrace set to true.
            // Without a trace, only a toast is shown.
            case R.id.tv_workTrace:   //巡河轨迹
                if (!TextUtils.isEmpty(workTrace)) {
                    Intent intent = new Intent(this, InspectTrajectoryNewActivity.class);
                    intent.putExtra("workTrace", workTrace);
                    intent.putExtra("isGCJWorkTrace", true);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "此记录暂无轨迹！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_dialog_takePhoto: //添加照片(点击拍照)
                // The permission request is asynchronous, so the dialog is closed right away while
                // the permission prompt or the camera takes over.
                requestCameraPermission();  //动态申请权限
                photoDialog.dismiss();
                break;
            case R.id.tv_dialog_recordVideo:
                // The gallery opens only while the dialog is still showing, so a tap that arrives
                // after it has closed does nothing.
                if (photoDialog.isShowing()) {
                    photoDialog.dismiss();
                    openGallery();  //相册
                }
                break;
        }
    }


    //视频录制按钮
    private void openCameraForVideo() {
        // Camera and storage permissions are both requested. RxPermissions emits true only when
        // every requested permission is granted, and only then is the capture launched.
        RxPermissions requester = new RxPermissions(this);
        requester.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            startVideoCapture();
                        } else {
                            Toast.makeText(InspectFeedbackNewActivity.this, "需要相机和存储权限才能录像，请授权！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(InspectFeedbackNewActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void emptyHook() {
    }


    private void startVideoCapture() {
        // Builds a new file name from the current time under the app storage "video" folder. It
        // creates the folder if needed and removes any file with the same name.
        tempVideoPath = StorageUtils.getStoragePath(this) + "video" + File.separator + System.currentTimeMillis() + ".mp4";
        File videoFile = new File(tempVideoPath);
        File videoDir = videoFile.getParentFile();
        if (!videoDir.exists()) {
            videoDir.mkdirs();
        }
        if (videoFile.exists()) {
            videoFile.delete();
        }

        if (Build.VERSION.SDK_INT >= 24) {
            videoCaptureUri = FileProvider.getUriForFile(this, "com.jw.project.photoProvider", videoFile);
        } else {
            videoCaptureUri = Uri.fromFile(videoFile);
        }

        Intent videoCaptureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        videoCaptureIntent.addCategory(Intent.CATEGORY_DEFAULT);
        videoCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoCaptureUri);
        // EXTRA_VIDEO_QUALITY 0 asks for low quality, and EXTRA_DURATION_LIMIT is in seconds, so
        // the capture app stops clips at 8 seconds.
        videoCaptureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        videoCaptureIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 8);  //视频录制限制时长
        startActivityForResult(videoCaptureIntent, REQUEST_VIDEO_CAPTURE);
    }

    private void playVideo() {
        // Resolves the attached video's local path from videoUri, using a different helper below
        // API 19. It turns the path back into a URI through AppUtils.getFileUri and lets another
        // app play it with read permission granted. The video box that triggers this is only
        // visible while a video is attached.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String path;
        if (Build.VERSION.SDK_INT >= 19) {  //19
            path = AppUtils.getVideoPathFromUri(this, videoUri);
        } else {
            path = AppUtils.getFilePath(this, videoUri);
        }
        intent.setDataAndType(AppUtils.getFileUri(this, path), "video/mp4");
        startActivity(intent);
    }

    private void confirmDeleteVideo() {
        // Confirming deletes the local capture file and clears both videoFilePath and videoUri,
        // which drops the video from the upload and hides its box. Cancelling changes nothing.
        if (videoUri != null) {
            new AlertDialog.Builder(this).setMessage("确定删除此视频吗?").
                    setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            File file = new File(videoFilePath);
                            if (file.exists()) {
                                file.delete();
                            }
                            videoFilePath = null;
                            videoUri = null;
                            videoLayout.setVisibility(View.GONE);
                        }
                    }).setNegativeButton("取消", null).show();
        }
        videoDeleteButton.setEnabled(true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The video result returns early and never reaches the switch below. A cancelled
        // capture discards the pending capture path and URI.
        if (requestCode == REQUEST_VIDEO_CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                videoUri = (data != null && data.getData() != null) ? data.getData()
                        : Uri.fromFile(new File(tempVideoPath));
                // The file path comes from the capture request, while videoUri comes from the
                // returned intent, or from the capture path when none is returned. Deleting and
                // uploading the video use both.
                videoFilePath = tempVideoPath;
                if (videoLayout.getVisibility() == View.GONE) {
                    videoLayout.setVisibility(View.VISIBLE);
                }
                // Glide loads the thumbnail for the captured video from videoUri into the preview
                // box.
                com.bumptech.glide.Glide.with(this)
                        .load(videoUri)
                        .into(videoThumbImage);
            } else {
                videoCaptureUri = null;
                tempVideoPath = null;
            }
            return;
        }

        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                // The camera writes straight into photoUri, so a successful result adds that URI
                // and the returned intent is not read.
                if (resultCode == Activity.RESULT_OK) {
                    addImageUri(photoUri);
                }
                break;
            case REQUEST_PICK_IMAGE:
                // Matisse returns the picked URIs. Each is converted to a file path and added,
                // subject to the maxImageCount cap in addImagePath.
                if (resultCode == Activity.RESULT_OK) {
                    addImagesFromList(Matisse.obtainResult(data));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 给RecyclerView添加单张图片
     */
    private void addImageUri(Uri uri) {
        // Appends the camera output URI as created and refreshes the grid.
        imageUris.add(uri);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * 从Intent中取得单张图片并添加到RecyclerView
     */
    private void addImageFromIntent(Intent intent) {
        Uri imageUri = intent.getData();
        String path;
        if (Build.VERSION.SDK_INT >= 19) {   //19
            path = AppUtils.getImagePathFromUri(this, imageUri);
        } else {
            path = AppUtils.getDataPath(this, imageUri);
        }
        addImagePath(path);
    }

    /**
     * 将多张图片添加到RecyclerView
     */
    private void addImagesFromList(List<Uri> uris) {
        // Each URI is resolved to a file path, using AppUtils.getDataPath below API 19. A null
        // path shows a toast but does not stop the remaining URIs.
        for (int i = 0; i < uris.size(); i++) {
            Uri imageUri = uris.get(i);
            String path = null;
            if (Build.VERSION.SDK_INT >= 19) {   //19
                path = AppUtils.getImagePathFromUri(this, imageUri);
            } else {
                path = AppUtils.getDataPath(this, imageUri);
            }
            addImagePath(path);
        }
    }

    /**
     * 添加单张图片到RecyclerView
     */
    private void addImagePath(String path) {
        if (imageUris.size() < maxImageCount) {
            if (path != null) {
                if (!path.contains("file://")) {
                    path = "file://" + path;
                }
                Uri newUri = Uri.parse(path);
                imageUris.add(newUri);
                imageAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
            }
        }
    }


    //    打开相机拍照（先动态申请权限）
    public void requestCameraPermission() {
        RxPermissions requester = new RxPermissions(this);
        // Same permission pattern as video capture: the photo is taken only when both camera and
        // storage permissions come back granted.
        requester.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            takePhoto();
                        } else {
                            Toast.makeText(InspectFeedbackNewActivity.this, "需要相机和存储权限才能拍照，请授权！", Toast.LENGTH_SHORT).show();

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(InspectFeedbackNewActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * 拍照
     */
    private void takePhoto() {
        // A new output URI is created for every shot and stored in photoUri before launching,
        // because the result handler adds photoUri. The read-permission flag lets the camera app
        // access that URI.
        photoUri = AppUtils.createImageUri(this, photoNameFormat);
        Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        photoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        photoIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(photoIntent, REQUEST_TAKE_PHOTO);
    }

    /**
     * 从相册选取
     */
    private void openGallery() {
        RxPermissions requester = new RxPermissions(this);
        // Only storage permission is requested for the gallery, since the picker reads existing
        // images.
        requester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            openMatisse();
                        } else {
                            Toast.makeText(InspectFeedbackNewActivity.this, "需要存储权限才能打开相册，请授权！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(InspectFeedbackNewActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 打开相册
     */
    private void openMatisse() {
        // The selection is capped at the remaining slots: with 6 photos attached, maxSelectable is
        // 9 - 6 = 3. countable numbers the picks, and the size filter receives 320, 320 and 5 *
        // 1024 * 1024 bytes.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(maxImageCount - imageUris.size())
                .addFilter(new ImageSizeFilter(320, 320, 5 * 1024 * 1024))
                .gridExpectedSize(getResources()
                        .getDimensionPixelSize(
                                R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageLoadEngine())
                .forResult(REQUEST_PICK_IMAGE);
    }


    @Override
    public void onBackPressed() {
        Toast.makeText(this, "请提交巡查反馈", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 禁用返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(this, "请提交巡查反馈", Toast.LENGTH_SHORT).show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    // ---------------录音--------------------
    private void beginVoiceRecord() {
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                || android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            PermissionRequester requester = new PermissionRequester(this);
            requester.setCallback(new PermissionRequester.Callback() {
                @Override
                public void onGranted() {
                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(InspectFeedbackNewActivity.this, "无权限，无法录音", Toast.LENGTH_SHORT).show();
                }
            });
            requester.requestPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return;
        }

        isRecording = true;
        showRecordDialog();  //显示对话框
        startRecorder();
    }

    private void startRecorder() {
        // Each recording gets a random UUID name under the "audio" storage folder, and the folder
        // is created on first use.
        tempAudioPath = StorageUtils.getStoragePath(this) + "audio" + File.separator + UUID.randomUUID().toString() + ".mp3";
        File audioFile = new File(tempAudioPath);
        File audioDir = audioFile.getParentFile();
        if (!audioDir.exists()) {
            audioDir.mkdirs();
        }
        if (audioFile.exists()) {
            audioFile.delete();
        }
        voiceRecorder = new MP3Recorder(audioFile);
        try {
            voiceRecorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "录音出错", Toast.LENGTH_SHORT).show();
            voiceRecorder = null;
            isRecording = false;
            recordDialog.dismiss();
            return;
        }
        // The start time is stored under SPUtil "recordData"/"startTime" for finishRecording's
        // length check, and then the volume polling loop begins.
        SPUtil.putString(this, "recordData", "startTime", System.currentTimeMillis() + "");
        updateRecordVolume();   //更新录音
    }


    /**
     * Both dialog helpers skip updates when the dialog is not showing, so a level message that
     * arrives after dismissal leaves it alone.
     */
    private void setRecordDialogText(String text) {
        if (recordDialog.isShowing()) {
            recordDialogText.setText(text);
        }
    }

    private void loadRecordIcon(int drawableId) {
        if (recordDialog.isShowing()) {
            com.bumptech.glide.Glide.with(this).load(drawableId).into(recordDialogImage);
        }
    }

    /**
     * The text is reset to the slide-up hint each time the dialog is shown, so a "release to
     * cancel" message from the previous recording does not linger.
     */
    private void showRecordDialog() {
        if (recordDialog == null) {
            recordDialog = new Dialog(this, R.style.dialog);
            recordDialog.setContentView(R.layout.dialog_voice);
            View window = recordDialog.getWindow().getDecorView();
            recordDialogImage = (ImageView) window.findViewById(R.id.img_dialog);
            recordDialogText = (TextView) window.findViewById(R.id.tv_dialog);
        }
        recordDialog.show();
        setRecordDialogText("上滑取消录音");
    }

    /**
     * Polls the recorder every 100 ms while voiceRecorder is non-null and sends a level index to
     * the handler. The ratio is volume / 600. Ratios of 1 or less give level 0, otherwise
     * 24·log10(ratio) cut to an int and divided by 4. For example, a volume of 6000 gives ratio
     * 10, then 24, then index 6, while 60000 gives ratio 100, then 48, then index 12, which the
     * handler clamps to 6.
     */
    private void updateRecordVolume() {
        if (voiceRecorder != null) {
            // 整数除法，与音量分级保持一致
            double ratio = voiceRecorder.getVolume() / 600;
            double volume = 0;
            if (ratio > 1) {
                volume = 24 * Math.log10(ratio);
            }
            int index = (int) volume / 4;
            handler.postDelayed(updateRecordRunnable, 100);
            handler.sendEmptyMessage(index);
        }
    }

    /**
     * Calls back into updateRecordVolume, which posts this runnable again, forming the polling
     * loop. Setting voiceRecorder to null ends it on the next tick.
     */
    private Runnable updateRecordRunnable = new Runnable() {
        @Override
        public void run() {
            updateRecordVolume();
        }
    };

    /**
     * Created as a field during activity construction on the main thread, so handleMessage runs
     * there and may touch views. msg.what carries the level index.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int index = msg.what;
            index = index <= 6 ? index : 6;
            loadRecordIcon(indicaterIcons[index]);
        }
    };


    private void confirmDeleteRecording() {
        // Acts only when an accepted recording exists. Playback is stopped first so the clip is
        // not playing while it is deleted. Confirming deletes the file, clears audioFilePath so no
        // audio is uploaded, and hides the strip.
        if (!TextUtils.isEmpty(audioFilePath)) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                stopRecordAnimation();
            }
            new AlertDialog.Builder(this).setMessage("确定删除此录音吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            File file = new File(audioFilePath);
                            if (file.exists()) {
                                file.delete();
                            }
                            audioFilePath = null;
                            recordLayout.setVisibility(View.GONE);
                            audioDurationText.setText("");
                        }
                    }).setNegativeButton("取消", null).show();
        }
        recordDeleteButton.setEnabled(true);
    }


    private void cancelRecording() {
        // Discards the recording in progress: it deletes the temp file, stops and drops the
        // recorder, and clears tempAudioPath. A clip accepted earlier in audioFilePath is kept.
        new File(tempAudioPath).delete();
        voiceRecorder.stop();
        voiceRecorder = null;
        tempAudioPath = null;
    }

    private void finishRecording() {
        // The length is the current time minus the stored start time. For example, starting at
        // 10000 ms and releasing at 11500 gives 1500, which is below 2000, so the clip is rejected
        // with a toast and the earlier accepted clip stays. If stop throws, the recorder is
        // dropped and nothing is promoted.
        recordDialog.dismiss();
        if (voiceRecorder != null) {
            String startTime = SPUtil.getString(this, "recordData", "startTime");
            try {
                voiceRecorder.stop();
            } catch (Exception e) {
                Toast.makeText(this, "请重试", Toast.LENGTH_SHORT).show();
                voiceRecorder = null;
                return;
            }
            voiceRecorder = null;
            long timeGap = System.currentTimeMillis() - Long.parseLong(startTime);
            if (timeGap < 2000) {
                Toast.makeText(InspectFeedbackNewActivity.this, "录音时间过短！", Toast.LENGTH_SHORT).show();
            } else {
                // A longer clip replaces the previous one: the old file is deleted before the temp
                // path becomes audioFilePath.
                if (!TextUtils.isEmpty(audioFilePath)) {
                    File file = new File(audioFilePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    audioFilePath = null;
                }
                audioFilePath = tempAudioPath;
                tempAudioPath = null;
                recordLayout.setVisibility(View.VISIBLE);
                if (recordAnimation != null) {
                    // Frame 2 is the third, resting icon of the playback animation, the same frame
                    // stopRecordAnimation leaves showing.
                    recordAnimation.selectDrawable(2);
                }
                audioDurationText.setText("");
            }
        }
    }


    //---------录音播放--------------------------------
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            Log.i(LOG_TAG, "mMediaPlayer onCompletion()");
            Toast.makeText(InspectFeedbackNewActivity.this, "播放完毕", Toast.LENGTH_SHORT).show();
            stopRecordAnimation();
            releaseMediaPlayer();
        }
    };
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Log.i(LOG_TAG, "mMediaPlayer onError()");
            Toast.makeText(InspectFeedbackNewActivity.this, "播放出错", Toast.LENGTH_SHORT).show();
            stopRecordAnimation();
            releaseMediaPlayer();
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        }
    };
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Runs after prepareAsync finishes. The duration in milliseconds is shown in whole
            // seconds, so 3400 ms shows "3s", and then the animation and playback start together.
            int duration = mediaPlayer.getDuration();
            audioDurationText.setText((duration / 1000) + "s");
            startRecordAnimation();
            mediaPlayer.start();   //播放
            Toast.makeText(InspectFeedbackNewActivity.this, "开始播放", Toast.LENGTH_SHORT).show();
        }
    };

    private void togglePlayback() {
        // A tap on a playing clip stops it and releases the player. Otherwise the player is reset,
        // loaded with audioFilePath and prepared asynchronously, and playback starts in
        // preparedListener. An IOException from setDataSource is only printed.
        if (recordAnimation == null) {
            initRecordAnimation();  //初始化动画
        }

        try {
            if (mediaPlayer == null) {
                createMediaPlayer();
            }
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                stopRecordAnimation();
                Toast.makeText(this, "停止播放", Toast.LENGTH_SHORT).show();
            } else {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(audioFilePath);
                mediaPlayer.prepareAsync();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void createMediaPlayer() {
        // The three listeners must be attached before prepareAsync, because they carry the start,
        // completion and error handling.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnErrorListener(errorListener);   //错误监听事件
        mediaPlayer.setOnPreparedListener(preparedListener);
    }

    private void initRecordAnimation() {
        // Three frames of 500 ms each, looping, so one cycle lasts 1.5 s. The drawable is attached
        // to recordAnimImage.
        recordAnimation = new AnimationDrawable();
        int[] resId = {R.drawable.icon_play_recording_1, R.drawable.icon_play_recording_2,
                R.drawable.icon_play_recording_3};
        for (int i = 0; i < resId.length; i++) {
            Drawable drawable = getResources().getDrawable(resId[i]);
            recordAnimation.addFrame(drawable, 500);
        }
        recordAnimImage.setImageDrawable(recordAnimation);
        recordAnimation.setOneShot(false);
    }


    private void startRecordAnimation() {
        // Starting an animation that is already running is skipped, so repeated prepares do not
        // restart it.
        if (recordAnimation != null && !recordAnimation.isRunning()) {
            recordAnimation.start();
        }
    }

    private void stopRecordAnimation() {
        // Stopping resets the image to frame 2, the resting icon, so the strip does not freeze on
        // a middle frame.
        if (recordAnimation != null && recordAnimation.isRunning()) {
            recordAnimation.stop();
            recordAnimation.selectDrawable(2);
        }
    }


    private void releaseMediaPlayer() {
        // Null check lets completion, error and onDestroy all call this without tracking whether a
        // player still exists.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    public void submitInspect() {
        // Any entry with an empty value blocks submission and turns the button back on. A null or
        // empty contentMap passes the check.
        boolean isEmpty = false;
        if (taskTypeAdapter.contentMap != null && taskTypeAdapter.contentMap.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = taskTypeAdapter.contentMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String value = entry.getValue();
                if (TextUtils.isEmpty(value)) {
                    isEmpty = true;
                    break;
                } else {
                    isEmpty = false;
                }
            }
        }
        if (isEmpty) {
            Toast.makeText(this, "您还有具体描述未填写,请先填写", Toast.LENGTH_SHORT).show();
            submitButton.setEnabled(true);
            return;
        }

        //进度对话框
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setMessage("上传中...");
        progressDialog.show();


        String url = ApiUrls.zhihuiServerAltUrl + "outWorkLogAction!eachJsonInsertNew0710.action";

        HashMap<String, String> params = new HashMap<>();
        params.put("outWorkLog.workPlanDetail.workPlanDetailId", workPlanDetailId);
        params.put("outWorkLog.outWorker.employeeId", AppUtils.getUserEmployeeId(this));

        params.put("outWorkLog.imageOneFileExt", ".jpg");
        params.put("outWorkLog.audioFileExt", ".mp3");
        params.put("outWorkLog.videoFileExt", ".mp4");


        if (taskTypeAdapter.contentMap != null && taskTypeAdapter.contentMap.size() > 0) {
            // Entries are numbered in the map's iteration order. For example, two entries (A, "x")
            // and (B, "y") produce itemCode[0].code=A, itemCode[0].detail=x, itemCode[1].code=B
            // and itemCode[1].detail=y.
            int i = 0;
            Iterator<Map.Entry<String, String>> iterator = taskTypeAdapter.contentMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String value = entry.getValue();
                if (TextUtils.isEmpty(value)) {
                    Toast.makeText(this, "您还有具体描述未填写,请先填写", Toast.LENGTH_SHORT).show();
                    submitButton.setEnabled(true);
                    return;
                } else {
                    params.put("outWorkLog.itemCode[" + i + "].detail", "" + value);
                    params.put("outWorkLog.itemCode[" + i + "].code", "" + key);
                    i++;
                }
            }
        }


        // Both free-text fields are sent trimmed, as an empty string when blank.
        params.put("outWorkLog.otherIssues", TextUtils.isEmpty(otherIssuesEdit.getText().toString().trim()) ? "" : otherIssuesEdit.getText().toString().trim());
        params.put("outWorkLog.handlingPro", TextUtils.isEmpty(handlingProEdit.getText().toString().trim()) ? "" : handlingProEdit.getText().toString().trim());

        params.put("outWorkLog.isNew", "3");

        // The session cookie from AppUtils goes in a header, and all text fields are added as form
        // parameters before any file parts.
        PostFormBuilder builder = OkHttpUtils.post().url(url).addHeader("Cookie", AppUtils.getCookieHeader()).params(params);


        List<String> filePaths = new ArrayList<>();
        // Each attached URI is turned into a file path. Below API 19, the URI's path component is
        // used directly.
        for (Uri imageUri : imageUris) {
            String filePath;
            if (Build.VERSION.SDK_INT >= 19) {  //19
                filePath = AppUtils.getImagePathFromUri(this, imageUri);
            } else {
                filePath = imageUri.getPath();
            }
            filePaths.add(filePath);
        }

        if (filePaths.size() > 0) {
            for (int i = 0; i < filePaths.size(); i++) {
                String filePath = filePaths.get(i);
                String name = filePath.substring(filePath.lastIndexOf("/") + 1);
                long fileSize = AppUtils.getFileSize(filePath);
                // Files over 1 MB (1048576 bytes) are compressed into a new time-stamped file
                // under "thumbnail", with 50 passed as the compression argument. The part keeps
                // the original file name, so a 3 MB /x/a.jpg is sent as "a.jpg" with compressed
                // content. Every image uses the part name outWorkLog.imageOneFile.
                if (fileSize > 1024 * 1024) {   //大于1M
                    String compressedFilePath = StorageUtils.getStoragePath(this) + "thumbnail" + File.separator + System.currentTimeMillis() + ".jpg";
                    compressedFilePath = PictureUtil.compressImage(filePath, compressedFilePath, 50);
                    builder.addFile("outWorkLog.imageOneFile", name, new File(compressedFilePath));
                } else {
                    builder.addFile("outWorkLog.imageOneFile", name, new File(filePath));
                }
            }
        }


        String videoPath;
        // The video part's file is resolved from videoUri, while its name comes from
        // videoFilePath.
        if (videoUri != null) {
            if (Build.VERSION.SDK_INT >= 19) {  //19
                videoPath = AppUtils.getVideoPathFromUri(this, videoUri);
            } else {
                videoPath = AppUtils.getFilePath(this, videoUri);
            }
            File file = new File(videoPath);
            String videoName = videoFilePath.substring(videoFilePath.lastIndexOf("/") + 1);
            builder.addFile("outWorkLog.videoFile", videoName, file);
        }
        // Audio is attached only when a recording was accepted, because a rejected or deleted clip
        // leaves audioFilePath null.
        if (audioFilePath != null) {
            File file = new File(audioFilePath);
            String audioName = audioFilePath.substring(audioFilePath.lastIndexOf("/") + 1);
            builder.addFile("outWorkLog.audioFile", audioName, file);
        }


        // 设置连接超时、读取超时、写入超时时间
        builder.build()
                .readTimeOut(30000)
                .writeTimeOut(30000)
                .connTimeOut(30000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Dismisses the spinner and re-enables submit so the user can retry. A
                        // timeout gets its own message.
                        Log.i("123", "Exception = " + e);
                        progressDialog.dismiss();
                        submitButton.setEnabled(true);


                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(InspectFeedbackNewActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(InspectFeedbackNewActivity.this, "上传失败！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        progressDialog.dismiss();
                        Gson gson = new Gson();   //Google 原生的Gson解析
                        ResponseForRenameFileBean renameFileResponse = gson.fromJson(response,
                                ResponseForRenameFileBean.class);
                        String result = renameFileResponse.getResult();
                        // On success, an "updateIntegral" MessageEvent is posted on EventBus. The
                        // server-returned audio and video names and the local paths go to
                        // AppUtils.moveRecordedMedia, and then the activity closes.
                        if ("success".equals(result)) {
                            //巡查上传成功
                            EventBus.getDefault().post(new MessageEvent("updateIntegral"));
                            String audioName = renameFileResponse.getAudio();
                            String videoName = renameFileResponse.getVideo();
                            AppUtils.moveRecordedMedia(InspectFeedbackNewActivity.this,
                                    videoName, videoFilePath, audioName, audioFilePath);

                            finish();
                        } else {
                            // Any other result re-enables submit and passes the server message to
                            // AppUtils.handleRequestError.
                            submitButton.setEnabled(true);
                            // 其他未知错误
                            String errorMsg = renameFileResponse.getMessage();
                            AppUtils.handleRequestError(InspectFeedbackNewActivity.this, errorMsg);
                        }
                    }
                });
    }


    //结束巡查
    private void finishInspectRequest() {
        final ProgressDialog loading = new ProgressDialog(this);
        loading.setMessage("结束中...");
        loading.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("workPlanDetail.workPlanDetailId", workPlanDetailId);

        PostFormBuilder builder = OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "patrolManageAction!eachJsonEndWorkPlanLiu0710.action")
                .params(params);
        builder.build().connTimeOut(30000).readTimeOut(30000).writeTimeOut(30000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loading.dismiss();
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(InspectFeedbackNewActivity.this, "连接超时，请重试！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(InspectFeedbackNewActivity.this, "连接服务器异常，结束巡查失败，请重试！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("结束巡查", "finishInspect response =" + response);
                loading.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if ("success".equals(jsonObject.optString("result"))) {
                        DataSupport.deleteAll(SaveLocusPointBean.class, "workPlanDetailId = ?", workPlanDetailId);
                        String validity = jsonObject.optString("validity");
                        showFinishDialog(validity);   //展示提示弹框
                    } else {
                        AppUtils.handleRequestError(InspectFeedbackNewActivity.this, jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showFinishDialog(String validity) {
        if (!TextUtils.isEmpty(validity)) {
            String title = "";
            if ("1".equals(validity)) {
                if ("巡湖".equals(taskType)) {
                    title = "巡湖结束，此次巡湖为有效巡湖";
                } else {
                    title = "巡河结束，此次巡河为有效巡河";
                }
            } else {
                if ("巡湖".equals(taskType)) {
                    title = "巡湖结束，此次巡湖为无效巡湖";
                } else {
                    title = "巡河结束，此次巡河为无效巡河";
                }
            }
            ConfirmDialog2 dialog = new ConfirmDialog2(this, R.style.dialog, title);
            dialog.setCallback(new ConfirmDialog2.ConfirmCallback() {
                @Override
                public void onConfirm(Dialog dialog) {
                    finish();
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the activity from the app's list, drops pending volume polls and level messages
        // so nothing runs after destruction, and releases the player.
        MyApp.getInstance().removeActivity(this);
        handler.removeCallbacksAndMessages(null);
        releaseMediaPlayer();  //释放
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // If a playback animation exists, the image is set to the resting third icon and the
        // animation is dropped. togglePlayback builds a new one on the next tap.
        if (recordAnimation != null) {
            recordAnimImage.setImageResource(R.drawable.icon_play_recording_3);
            recordAnimation = null;
        }
    }

    @Override
    protected void onStop() {
        // Stops and releases playback when the screen leaves the foreground, so the clip does not
        // keep playing in the background.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            stopRecordAnimation();
        }
        super.onStop();
    }

}
