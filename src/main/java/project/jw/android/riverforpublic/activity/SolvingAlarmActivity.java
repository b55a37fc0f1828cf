/*
 * Collects how one alarm was handled: a required text description, one to nine images from the
 * camera or gallery, an optional short video and an optional hold-to-record MP3 voice note, then
 * submits them in two requests. On submit, a background thread compresses large images, and every
 * file is posted together in one multipart upload. The server's returned file names are sorted by
 * extension and sent with the alarm id and description to the handling endpoint. The imageUris
 * list is shared by the grid adapter, the preview, both pickers and the upload, while audioPath
 * and videoUri mark whether a voice note or video is attached. A single lazily created MediaPlayer
 * and frame animation play the voice note, and a Handler polls the recorder's volume every 100 ms
 * while recording.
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
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.czt.mp3recorder.MP3Recorder;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.google.gson.Gson;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.NetPhotoGridAdapter;
import project.jw.android.riverforpublic.bean.UploadFilesBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.dialog.ActionDialog;
import project.jw.android.riverforpublic.dialog.PlayVideoDialogFragment;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ImageLoadEngine;
import project.jw.android.riverforpublic.util.ImageSizeFilter;
import project.jw.android.riverforpublic.util.MessageEvent;
import project.jw.android.riverforpublic.util.PictureUtil;
import project.jw.android.riverforpublic.util.StorageUtils;

/**
 * 处理告警
 */
public class SolvingAlarmActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Used only by the log line in playVideo.
     */
    public static final String LOG_TAG = "SolvingAlarm";
    @BindView(R.id.img_toolbar_back)
    ImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerImg;
    @BindView(R.id.et_process_description)
    EditText etProcessDescription;
    /**
     * These request codes route results in onActivityResult, so the three values must stay
     * distinct from each other.
     */
    public static final int REQUEST_TAKE_PHOTO = 100;//拍照
    public static final int REQUEST_PICK_IMAGE = 101;//选取本地照片
    public static final int REQUEST_RECORD_VIDEO = 3;//录制视频
    @BindView(R.id.img_recordVideo)
    ImageView imgRecordVideo;//视频拍摄
    @BindView(R.id.tv_video)
    TextView tvVideo;
    @BindView(R.id.iv_play_video)
    ImageView ivPlayVideo;
    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;

    /**
     * Screen position and size of each grid cell, rebuilt by showImagePreview and handed to
     * imageViewer along with the start index.
     */
    private ArrayList<ViewData> viewDataList;
    /**
     * This list object is given to imageViewer once in onCreate; showImagePreview only clears and
     * refills it and never reassigns the field.
     */
    private ArrayList<Object> imageDataList;//图片预览数据集合
    private ImageViewer imageViewer;//图片浏览
    private NetPhotoGridAdapter imageAdapter;
    /**
     * Output Uri handed to the camera in launchCamera and read back in onActivityResult; it is
     * saved in the instance state so a result that arrives after the activity is recreated can
     * still find it.
     */
    private Uri photoUri;
    private Dialog takePhotoDialog;//选择图片对话框
    /**
     * File the video camera writes to. It is set before launch, saved across recreation, copied to
     * videoPath on success and cleared on cancel.
     */
    private String tempVideoPath;//临时视频地址
    private Uri tempVideoUri;//临时视频uri
    /**
     * Non-null exactly when a video is attached: uploadFiles sends a video only when it is set,
     * and deleteVideo does nothing while it is null.
     */
    private Uri videoUri;//视频录制成功后 获取的uri
    /**
     * Path of the attached video, used for the uploaded file name, for deleting the file and for
     * playback.
     */
    private String videoPath;//视频地址
    /**
     * Filled from the upload response when a returned name ends in mp4; only sent with the alarm
     * when it is non-empty.
     */
    private String uploadedVideoName;// 上传到服务器的视频名称
    @BindView(R.id.tv_star_video)
    TextView tvStarVideo;
    private ProgressDialog progressDialog;
    /**
     * Taken from the launching intent, defaulting to 0 when the extra is absent, and sent as the
     * alarmRecordId parameter on submit.
     */
    private int alarmRecordId;
    @BindView(R.id.tv_record)
    TextView tvRecord;
    @BindView(R.id.tv_audio_duration)
    TextView tvAudioDuration;
    /**
     * File being written by the current take; it becomes audioPath only when stopRecording accepts
     * a take of at least 2000 ms.
     */
    private String tempAudioPath;//临时音频地址
    @BindView(R.id.tv_video_delete)
    CustomTextView tvVideoDelete;
    @BindView(R.id.rl_record)
    RelativeLayout rlRecord;
    @BindView(R.id.ll_recording)
    LinearLayout llRecording;
    @BindView(R.id.tv_recording_delete)
    CustomTextView tvRecordingDelete;
    @BindView(R.id.iv_record_anim)
    ImageView ivRecordAnim;
    @BindView(R.id.tv_submit)
    CustomTextView tvSubmit;
    /**
     * Non-null while a take is running; updateVolumeAnimation stops its 100 ms polling loop as
     * soon as this is null.
     */
    private MP3Recorder audioRecorder;//音频录制器
    private ImageView recordDialogImage;//音量变化
    private TextView recordDialogText;//手指上滑提示
    /**
     * Wall-clock milliseconds at which the take started, compared in stopRecording against the
     * 2000 ms minimum.
     */
    private long recordStartTime;//录音开始时间
    /**
     * Set by ACTION_MOVE when the finger has slid more than 200 px up from where it went down; on
     * release it makes the take be discarded instead of kept.
     */
    private boolean isCancelling;//判断录音是否取消
    /**
     * Set only when recording actually starts with permissions already granted; it gates the
     * slide-to-cancel check and the stop on release.
     */
    private boolean isRecording;//判断是否在录音
    /**
     * Path of the accepted voice note. When it is non-null the file is uploaded; a newer accepted
     * take deletes the file it points to before replacing it.
     */
    private String audioPath;//录音
    /**
     * Passed to AppUtils.createImageUri for each camera shot.
     */
    private String photoNameFormat = "photo%d.jpg";//拍照图片名称格式
    private Dialog recordDialog;
    /**
     * Checked before opening the camera or gallery; the gallery also gets the remainder, so with 6
     * images already added at most 3 more can be picked.
     */
    private static final int MAX_IMAGE_COUNT = 9;//最大图片数量
    /**
     * The single list the grid adapter was built with; it is always changed in place and followed
     * by notifyDataSetChanged so the grid stays in step.
     */
    private List<Uri> imageUris = new ArrayList<>();
    /**
     * Created lazily by togglePlayback and released (then set to null) when recording begins, when
     * the voice note is deleted and in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Built on the first playback and drawn by ivRecordAnim; null until then, so the animation
     * helpers check it before use.
     */
    private AnimationDrawable recordAnimation;//录音播放动画

    /**
     * Puts the playback icon back on its resting frame when the voice note finishes.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            Toast.makeText(getApplicationContext(), "播放完毕", Toast.LENGTH_SHORT).show();
            resetRecordAnimation();
        }
    };
    /**
     * Returning true tells MediaPlayer the error was handled, so the completion listener is not
     * also called after an error.
     */
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Toast.makeText(getApplicationContext(), "播放出错", Toast.LENGTH_SHORT).show();
            resetRecordAnimation();
            return true;
        }
    };
    /**
     * Shows the clip length in whole seconds, truncated by integer division: 3700 ms becomes "3s".
     */
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            int position = mediaPlayer.getDuration() / 1000;
            tvAudioDuration.setText(position + "s");
            startRecordAnimation();
        }
    };

    /**
     * Seven volume images indexed 0 to 6; volumeHandler clamps larger levels to 6.
     */
    private int[] volumeIcons = {R.drawable.v1, R.drawable.v2, R.drawable.v3, R.drawable.v4, R.drawable.v5,
            R.drawable.v6, R.drawable.v7};
    /**
     * Cleared and refilled from each successful upload response before the handling request is
     * built.
     */
    private List<String> uploadedImageNames = new ArrayList<>();//图片上传到服务器后返回的图片名称集合
    private String uploadedAudioName;//录音上传到服务器后返回的文件名称

    /**
     * Restores the camera and video targets before initView, because a capture result can arrive
     * in a recreated activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solving_alarm);
        ButterKnife.bind(this);
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
            tempVideoPath = savedInstanceState.getString("tempVideoPath");
        }
        viewDataList = new ArrayList<>();
        imageDataList = new ArrayList<>();
        // The viewer keeps this list object; later previews only change its contents.
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageDataList);
        Intent intent = getIntent();
        alarmRecordId = intent.getIntExtra("alarmRecordId", 0);
        initView();

    }

    /**
     * Stores the two values onActivityResult needs after a capture that outlived this activity
     * instance.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
        outState.putString("tempVideoPath", tempVideoPath);
    }


    /**
     * Builds the image-source dialog and the three-column image grid with its click and delete
     * handling, attaches the hold-to-record listener and sizes the video preview box.
     */
    private void initView() {
        tvTitle.setText("告警处理");
        takePhotoDialog = new Dialog(this);
        View takePhotoDialogView = LayoutInflater.from(this).inflate(R.layout.take_photo_dialog, null);
        TextView tvTakePhoto = takePhotoDialogView.findViewById(R.id.tv_dialog_takePhoto);
        TextView tvPickVideo = takePhotoDialogView.findViewById(R.id.tv_dialog_recordVideo);
        // The dialog's second entry, whose id is tv_dialog_recordVideo, is relabelled as the
        // gallery option; onClick routes that id to pickImageWithPermission.
        tvPickVideo.setText("从相册选取");
        tvPickVideo.setOnClickListener(this);
        tvTakePhoto.setOnClickListener(this);
        takePhotoDialog.setContentView(takePhotoDialogView);

        recyclerImg.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        recyclerImg.setNestedScrollingEnabled(false);
        imageAdapter = new NetPhotoGridAdapter(this, imageUris);
        recyclerImg.setAdapter(imageAdapter);

        imageAdapter.setClickListener(new NetPhotoGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView view, int position) {
                // The handler treats a position equal to the image count as the trailing add cell:
                // with 2 images, positions 0 and 1 open the preview and position 2 opens the
                // source dialog.
                if (position == imageUris.size()) {
                    takePhotoDialog.show();
                } else {
                    showImagePreview(view, position);
                }
            }
        });
        imageAdapter.setDeleteListener(new NetPhotoGridAdapter.DeleteListener() {
            @Override
            public void onDelete(int position) {
                // The entry is removed by position and the whole grid is refreshed, so later
                // positions shift down by one.
                imageUris.remove(position);
                imageAdapter.notifyDataSetChanged();
            }
        });
        setupRecordTouchListener();
        //设置视频条目的宽高
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Integer division happens before multiplying: on a 1080 px wide screen, 1080 / 5 * 3 =
        // 648, and the box height is 648 minus 10 dp converted to pixels.
        int width = screenWidth / 5 * 3;
        ViewGroup.LayoutParams layoutParams = rlVideo.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = width - AppUtils.dpToPx(this, 10);
        rlVideo.setLayoutParams(layoutParams);
    }

    /**
     * 语音长按录音功能
     */
    private void setupRecordTouchListener() {
        // Press-and-hold recording: down starts a take, sliding up past 200 px arms cancel, and up
        // or cancel either discards the take or keeps it.
        llRecording.setOnTouchListener(new View.OnTouchListener() {
            // Y coordinate of the initial press, the baseline for measuring how far the finger has
            // slid up.
            private float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Any playing voice note is stopped and its player released before a new
                        // take begins.
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = null;
                            resetRecordAnimation();
                        }
                        downY = event.getY();
                        //判断权限
                        startRecordingIfPermitted();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (isRecording) {
                            // Screen y grows downward, so this is positive when the finger moves
                            // up: down at 900 and now at 650 gives 250, which arms cancel.
                            float wantCancelHeight = downY - event.getY();
                            //手指从按下处上滑的距离超过了200，label消息提示变为“松开手指取消录音”
                            if (wantCancelHeight > 200) {
                                isCancelling = true;
                                showRecordHint("松开手指取消录音");
                            }
                            // At exactly 200 neither branch runs, so the previous cancel state is
                            // kept.
                            if (wantCancelHeight < 200) {
                                isCancelling = false;
                                showRecordHint("上滑取消录音");
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Cancel is checked first so a slid-away release never keeps the take.
                        if (isCancelling) {//取消
                            isCancelling = false;
                            cancelRecording();
                            recordDialog.dismiss();
                            break;
                        }
                        if (isRecording) {//结束
                            stopRecording();
                            recordDialog.dismiss();
                        }
                        break;
                    default:
                }
                // Consuming every event keeps this view receiving the MOVE and UP events of the
                // gesture.
                return true;
            }
        });
    }


    /**
     * Handles the two entries of the image-source dialog built in initView.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_dialog_takePhoto:
                takePhotoWithPermission();
                takePhotoDialog.dismiss();
                break;
            case R.id.tv_dialog_recordVideo:
                // The gallery is only opened while the dialog is still showing, so a stray second
                // tap is ignored.
                if (takePhotoDialog.isShowing()) {
                    takePhotoDialog.dismiss();
                    pickImageWithPermission();
                }
                break;
        }
    }

    @OnClick({R.id.tv_submit, R.id.img_toolbar_back, R.id.tv_record, R.id.tv_recording_delete,
            R.id.tv_video_delete, R.id.img_recordVideo, R.id.rl_video})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:// 提交数据
                // Submission only starts after the user confirms in this dialog.
                new AlertDialog.Builder(this)
                        .setMessage("请确认您填写的处理结果，确定提交吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                validateAndSubmit();
                            }
                        }).setNegativeButton("取消", null).show();
                break;
            case R.id.img_toolbar_back:
                onBackPressed();
                break;
            case R.id.tv_record:// 播放语音
                // Toggles between playing and pausing the attached voice note; nothing happens
                // when no note is attached.
                togglePlayback(audioPath);
                break;
            case R.id.tv_recording_delete:// 删除录音
                deleteRecording();
                break;
            case R.id.tv_video_delete:// 删除视频
                deleteVideo();
                break;
            case R.id.img_recordVideo:// 录制视频
                requestVideoPermission();
                break;
            case R.id.rl_video:// 播放视频
                // The video box is only visible while a video is attached, so this plays the
                // attached file.
                playVideo(this.videoPath);
                break;
        }
    }

    /**
     * 验证必填项并提交数据
     */
    private void validateAndSubmit() {
        // Description and at least one image are required; on success the progress dialog and
        // disabled submit button stay until a request callback restores them.
        String description = etProcessDescription.getText().toString();
        if (TextUtils.isEmpty(description)) {
            Toast.makeText(SolvingAlarmActivity.this, "请输入处理描述", Toast.LENGTH_SHORT).show();
            return;
        }
        if (imageUris.size() == 0) {
            Toast.makeText(SolvingAlarmActivity.this, "请先上传图片", Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog = new ProgressDialog(SolvingAlarmActivity.this);
        progressDialog.setMessage("上传中...");
        progressDialog.show();
        tvSubmit.setEnabled(false);
        uploadFiles();
    }

    /**
     * Every file goes under the same form field "file". Image paths are resolved here on the UI
     * thread, video and audio are added at once, and images are added on a worker thread because
     * they may need compressing before the request is sent.
     */
    private void uploadFiles() {
        Map<String, String> params = new HashMap<>();
        params.put("filePathType", "5");
        final PostFormBuilder postBuilder = OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "file/open/upload_files")
                .params(params);
        final List<String> filePaths = new ArrayList<>();//图片地址列表
        for (Uri uri: imageUris) {
            filePaths.add(AppUtils.getImagePathFromUri(this, uri));
        }

        // The uploaded file content comes from the path resolved through videoUri, while the
        // uploaded file name is taken from videoPath.
        if (videoUri != null) {
            String path = AppUtils.getVideoPathFromUri(this, videoUri);
            File videoFile = new File(path);
            postBuilder.addFile("file", videoPath.substring(videoPath.lastIndexOf("/") + 1), videoFile);
        }
        if (audioPath != null) {
            File audioFile = new File(audioPath);
            postBuilder.addFile("file", audioPath.substring(audioPath.lastIndexOf("/") + 1), audioFile);
        }
        // The worker thread only prepares the form; the request itself is started back on the UI
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < filePaths.size(); i++) {
                    String path = filePaths.get(i);
                    String fileName = path.substring(path.lastIndexOf("/") + 1);
                    //每张图片都添加到postBuilder中
                    long fileSize = AppUtils.getFileSize(path);
                    // The threshold is 1048576 bytes: a 1.5 MB photo is recompressed at quality 50
                    // into a timestamped file in the thumbnail folder, but it is still sent under
                    // its original file name.
                    if (fileSize > 1024 * 1024) {//如果文件大于1M则压缩后上传
                        String newPath = PictureUtil.compressImage(path,
                                StorageUtils.getStoragePath(SolvingAlarmActivity.this) + "thumbnail" + File.separator + System.currentTimeMillis() + ".jpg", 50);
                        File file = new File(newPath);
                        postBuilder.addFile("file", fileName, file);
                    } else {
                        File file = new File(path);
                        postBuilder.addFile("file", fileName, file);
                    }

                }
                // Building on the UI thread only after the loop ends guarantees every image is
                // already in the form.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //上传图片和视频
                        postBuilder.build().connTimeOut(20000).execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Logger.e("上传文件 Exception:" + e, new Object[0]);
                                tvSubmit.setEnabled(true);
                                progressDialog.dismiss();
                                Toast.makeText(getApplicationContext(), "上传文件失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Logger.i(response, new Object[0]);
                                tvSubmit.setEnabled(true);
                                UploadFilesBean uploadFilesBean = new Gson().fromJson(response, UploadFilesBean.class);
                                // Either code counts as success. The progress dialog is left
                                // showing on success because submitAlarmProcess dismisses it when
                                // the second request finishes.
                                if (uploadFilesBean.getCode() == 20000 || uploadFilesBean.getCode() == 200) {
                                    List<UploadFilesBean.DataBean> list = uploadFilesBean.getData();
                                    saveUploadedNames(list);
                                } else {
                                    progressDialog.dismiss();
                                    AppUtils.handleRequestError(SolvingAlarmActivity.this, uploadFilesBean.getMsg());
                                }
                            }
                        });
                    }
                });

            }
        }).start();
    }

    /**
     * 迭代遍历返回的文件列表，保存上传后返回的图片和视频名称
     */
    private void saveUploadedNames(List<UploadFilesBean.DataBean> list) {
        // Sorts the returned server names by extension into image, video and audio slots, then
        // starts the handling request.
        uploadedImageNames.clear();
        uploadedAudioName = null;
        uploadedVideoName = null;
        for (int i = 0; i < list.size(); i++) {
            String fileName = list.get(i).getServiceFileName();
            // Only the text after the last dot is compared and the match is case-sensitive; a name
            // with no dot is compared as a whole.
            String ext = fileName.substring(fileName.lastIndexOf(".") + 1);
            switch (ext) {
                case "jpg":
                case "png":
                case "gif":
                case "jpeg":
                case "webp":
                    uploadedImageNames.add(fileName);
                    break;
                case "mp4":
                    // If several mp4 names come back the last one wins; the same holds for mp3.
                    uploadedVideoName = fileName;
                    break;
                case "mp3":
                    uploadedAudioName = fileName;
                    break;
                default:

            }
        }
        submitAlarmProcess();
    }

    /**
     * 图片，语音，描述上传成功后，提交数据
     */
    private void submitAlarmProcess() {
        // Optional fields are only sent when present, and images are joined with commas:
        // ["a.jpg","b.png"] becomes "a.jpg,b.png".
        Map<String, String> params = new HashMap<>();
        params.put("alarmRecordId", String.valueOf(alarmRecordId));
        params.put("processDescribe", etProcessDescription.getText().toString().trim());
        if (!TextUtils.isEmpty(uploadedAudioName)) {
            params.put("processAudio", uploadedAudioName);
        }
        if (!TextUtils.isEmpty(uploadedVideoName)) {
            params.put("processVideo", uploadedVideoName);
        }
        if (uploadedImageNames.size() > 0) {
            StringBuilder builder = null;
            for (int i = 0; i < uploadedImageNames.size(); i++) {
                if (builder == null) {
                    builder = new StringBuilder(uploadedImageNames.get(i));
                } else {
                    builder.append(",");
                    builder.append(uploadedImageNames.get(i));
                }
            }
            params.put("processImage", builder.toString());
        }
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/alarm/handle").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e("handleAlarm() Exception:" + e, new Object[0]);
                tvSubmit.setEnabled(true);
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                tvSubmit.setEnabled(true);
                progressDialog.dismiss();
                Logger.i(response, new Object[0]);
                try {
                    JSONObject jsonO = new JSONObject(response);
                    // Success posts refreshAlarmProcess on the event bus so listeners can reload,
                    // then closes this screen; any other result passes msg to the shared error
                    // handler.
                    if ("success".equals(jsonO.optString("result"))) {
                        EventBus.getDefault().post(new MessageEvent("refreshAlarmProcess"));
                        Toast.makeText(getApplicationContext(), "处理成功", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        String msg = jsonO.optString("msg");
                        AppUtils.handleRequestError(SolvingAlarmActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 判断权限 是否有录制视频的权限
     */
    private void requestVideoPermission() {
        // The request emits true only when both camera and storage permissions are granted.
        RxPermissions permissionRequester = new RxPermissions(this);
        permissionRequester.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {//如果权限全部同意了
                            startVideoCapture();
                        } else {//只要有一个没有授权
                            Toast.makeText(SolvingAlarmActivity.this, "需要相机和存储权限才能录像，请授权！", Toast.LENGTH_SHORT).show();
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
     * 录制短视频
     */
    private void startVideoCapture() {
        // A timestamped file under the app storage's video folder, with its folder created and any
        // same-named file removed before the capture app writes to it.
        tempVideoPath = StorageUtils.getStoragePath(SolvingAlarmActivity.this) + "video" + File.separator + System.currentTimeMillis() + ".mp4";
        File videoFile = new File(tempVideoPath);
        File parentFile = videoFile.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        if (videoFile.exists()) {
            videoFile.delete();
        }
        if (Build.VERSION.SDK_INT >= 24) {
            tempVideoUri = FileProvider.getUriForFile(this, "com.jw.project.photoProvider", videoFile);
        } else {
            tempVideoUri = Uri.fromFile(videoFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempVideoUri);//视频输出路径
        // A quality extra of 0 asks the capture app for low quality, and the duration extra caps a
        // clip at 8 seconds.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 8);//设置最大录制时长（秒）
        startActivityForResult(intent, REQUEST_RECORD_VIDEO);
    }

    /**
     * 播放视频
     *
     * @param path 视频的路径
     */
    public void playVideo(String path) {
        Log.i(LOG_TAG, "url = " + path);
        // Shows a dialog fragment under the tag playVideoDialog that plays the given path.
        PlayVideoDialogFragment dialogFragment = PlayVideoDialogFragment.newInstance(path);
        dialogFragment.show(getSupportFragmentManager(), "playVideoDialog");

    }

    private void deleteVideo() {
        // Without an attached video there is nothing to confirm; on confirm the file is deleted
        // and videoUri is cleared so uploadFiles skips the video.
        if (videoUri == null) return;
        new AlertDialog.Builder(this)
                .setMessage("确定删除此视频吗?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (videoPath != null) {
                            File file = new File(videoPath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        videoUri = null;
                        rlVideo.setVisibility(View.GONE);
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * 判断权限 拍照
     */
    private void takePhotoWithPermission() {
        // The cap is checked before asking for permissions, so a full grid never opens the camera.
        if (imageUris.size() >= MAX_IMAGE_COUNT) {
            Toast.makeText(getApplicationContext(), "最多9张图片哦", Toast.LENGTH_SHORT).show();
            return;
        }
        RxPermissions permissionRequester = new RxPermissions(this);
        permissionRequester.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {//如果权限全部同意了
                            launchCamera();
                        } else {//只要有一个没有授权
                            // A denial opens the shared permission dialog with this message
                            // instead of a plain toast.
                            AppUtils.showPermissionDialog(SolvingAlarmActivity.this, "我们需要拍照和存储权限才能拍照，请授权");
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(getApplicationContext(), "权限申请出错", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 跳转到原生系统相机进行拍照
     */
    private void launchCamera() {
        // 创建一个图片路径
        photoUri = AppUtils.createImageUri(this, photoNameFormat);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Grants the camera app read access to the output Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction("android.media.action.IMAGE_CAPTURE");
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /**
     * 申请权限 打开图库选取图片
     */
    private void pickImageWithPermission() {
        // The gallery path only needs storage permission, unlike the camera, which also needs the
        // camera permission.
        if (imageUris.size() >= MAX_IMAGE_COUNT) {
            Toast.makeText(getApplicationContext(), "最多9张图片哦", Toast.LENGTH_SHORT).show();
            return;
        }
        RxPermissions permissionRequester = new RxPermissions(this);
        permissionRequester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {//如果权限全部同意了
                            openImagePicker();
                        } else {//只要有一个没有授权
                            Toast.makeText(SolvingAlarmActivity.this, "需要存储权限才能打开相册，请授权！", Toast.LENGTH_SHORT).show();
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
     * 开始打开图片选择器
     */
    private void openImagePicker() {
        // Opens the Matisse picker limited to images, numbering each selection, filtered by
        // ImageSizeFilter and allowing no more than the free slots.
        Matisse.from(this)//选择图片
                .choose(MimeType.ofImage())//媒体文件的类型
                .countable(true)
                .maxSelectable(MAX_IMAGE_COUNT - imageUris.size())//剩余可选数量
                .addFilter(new ImageSizeFilter(320, 320, 1024 * 1024 * 5))//图片过滤条件
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))//展示大小
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageLoadEngine())//图片加载引擎
                .forResult(REQUEST_PICK_IMAGE);
    }

    /**
     * 录像、拍照、选取图片回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A failed or cancelled result is ignored for photos and picks, while for video it clears
        // the temporary target.
        switch (requestCode) {
            case REQUEST_RECORD_VIDEO:// 录制视频回调
                // The video Uri comes from the returned data, or from tempVideoPath when none is
                // returned, while the path for file name and delete comes from tempVideoPath set
                // before launch.
                if (resultCode == RESULT_OK) {
                    // Without returned data, a file Uri is built from the pre-launch path.
                    videoUri = data != null && data.getData() != null ? data.getData() : Uri.fromFile(new File(tempVideoPath));
                    videoPath = tempVideoPath;
                    Toast.makeText(getApplicationContext(), "视频录制成功", Toast.LENGTH_SHORT).show();
                    rlVideo.setVisibility(View.VISIBLE);
                    com.bumptech.glide.Glide.with(SolvingAlarmActivity.this)
                            .load(videoUri)
                            .into(ivPlayVideo);

                } else {
                    tempVideoUri = null;
                    tempVideoPath = null;// 释放资源
                }
                break;
            case REQUEST_TAKE_PHOTO:// 拍照回调
                if (resultCode == RESULT_OK) {
                    // Uses photoUri, restored from saved state if the activity was recreated
                    // during capture.
                    addImage(photoUri);
                }
                break;
            case REQUEST_PICK_IMAGE:// 选取本地照片回调
                if (resultCode == RESULT_OK) {
                    addPickedImages(Matisse.obtainResult(data));
                }
                break;
        }
    }

    /**
     * 拍照添加图片uri到集合中
     */
    private void addImage(Uri uri) {
        // No cap check is needed here because it was checked before the camera was opened.
        imageUris.add(uri);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * 选取的图片转路径，添加到集合
     */
    private void addPickedImages(List<Uri> uris) {
        // Each picked Uri is turned into a file path with a helper chosen by API level, then
        // stored back as a file Uri.
        for (int i = 0; i < uris.size(); i++) {
            Uri uri = uris.get(i);
            String imagePath;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                imagePath = AppUtils.getImagePathFromUri(SolvingAlarmActivity.this, uri);
            } else {
                imagePath = AppUtils.getDataPath(SolvingAlarmActivity.this, uri);
            }
            addImagePath(imagePath);
        }
    }

    /**
     * 添加图片路径到集合中
     */
    private void addImagePath(String imagePath) {
        if (imagePath != null) {
            Uri uri;
            if (!imagePath.contains("file://")) {
                uri = Uri.parse("file://" + imagePath);
            } else {
                uri = Uri.parse(imagePath);
            }
            imageUris.add(uri);
            imageAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(getApplicationContext(), "失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 浏览大图
     *
     * @param position 要浏览的第几张
     */
    private void showImagePreview(RecyclerView recyclerView, int position) {
        // Rebuilds the viewer's data as Uri strings, then pairs image i with the grid's i-th child
        // to record its screen position and size before opening the viewer at the tapped position.
        imageDataList.clear();
        for (int i = 0; i < imageUris.size(); i++) {
            Uri uri = imageUris.get(i);
            imageDataList.add(String.valueOf(uri));
        }
        viewDataList.clear();
        for (int i = 0; i < imageDataList.size(); i++) {//循环设置大图浏览的poi位置，宽高大小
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
        imageViewer.beginIndex(position).viewData(viewDataList).show(this);
    }


    /**
     * 切换语音播放状态
     *
     * @param path 播放路径
     */
    public void togglePlayback(String path) {
        // The player and animation are created on first use; a playing note is paused, otherwise
        // playback starts or resumes.
        if (!TextUtils.isEmpty(path)) {
            if (mediaPlayer == null) {
                initPlayer();
            }
            if (recordAnimation == null) {
                initRecordAnimation();
            }
            if (mediaPlayer.isPlaying()) {
                pausePlayback();
            } else {
                startPlayback(path);
            }
        }
    }

    /**
     * Source currently loaded into mediaPlayer; empty means nothing loaded, so the next start will
     * load the file.
     */
    private String currentAudioPath = "";

    private void startPlayback(String path) {
        try {
            // The same path resumes from the paused position, while a different path resets the
            // player and prepares the new file synchronously before starting.
            if (!path.equals(currentAudioPath)) {
                currentAudioPath = path;
                mediaPlayer.reset();
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();
            }
            mediaPlayer.start();
            startRecordAnimation();
        } catch (IOException e) {
            // Clearing the loaded path makes the next press retry loading instead of starting an
            // unprepared player.
            currentAudioPath = "";
            e.printStackTrace();
        }
    }

    private void pausePlayback() {
        // Pausing keeps the playback position and leaves the animation on whatever frame it
        // stopped at.
        mediaPlayer.pause();
        stopRecordAnimation();
    }

    //释放播放器
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void initPlayer() {
        mediaPlayer = new MediaPlayer();
        // A new player has nothing loaded, so the loaded-path marker is reset to match.
        currentAudioPath = "";
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnPreparedListener(preparedListener);
    }

    //加载录音播放的动画
    private void initRecordAnimation() {
        // Three frames of 500 ms each, looping, so one cycle of the playing icon takes 1.5 s.
        recordAnimation = new AnimationDrawable();
        int[] resIds = new int[]{R.drawable.icon_play_recording_1,
                R.drawable.icon_play_recording_2, R.drawable.icon_play_recording_3};
        for (int i = 0; i < resIds.length; i++) {
            Drawable drawable = getResources().getDrawable(resIds[i]);
            recordAnimation.addFrame(drawable, 500);
        }
        ivRecordAnim.setImageDrawable(recordAnimation);
        recordAnimation.setOneShot(false);
    }

    //开启动画
    private void startRecordAnimation() {
        if (recordAnimation != null) {
            if (!recordAnimation.isRunning()) {
                recordAnimation.start();
            }
        }
    }

    //停止动画
    private void stopRecordAnimation() {
        if (recordAnimation != null) {
            if (recordAnimation.isRunning()) {
                recordAnimation.stop();
            }
        }
    }

    //重置动画
    private void resetRecordAnimation() {
        if (recordAnimation != null) {
            if (recordAnimation.isRunning()) {
                recordAnimation.stop();
                // Shows the third frame, the same resting frame stopRecording selects; it only
                // runs when the animation was running.
                recordAnimation.selectDrawable(2);
            }
        }
    }

    /**
     * 判断录音权限后开始录音
     */
    private void startRecordingIfPermitted() {
        // Recording starts at once only when both audio and storage permissions are already
        // granted; otherwise it only asks for them.
        int permissionCheck = android.support.v4.content.ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO);// 获取操作手机录音权限的许可
        int permissionCheck1 = android.support.v4.content.ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);// 获取操作手机文件的许可
        if (permissionCheck == PackageManager.PERMISSION_GRANTED && permissionCheck1 == PackageManager.PERMISSION_GRANTED) {
            // The flag is set before the dialog and recorder start, and startRecording clears it
            // again if the recorder fails.
            isRecording = true;
            showRecordingDialog();
            startRecording();
        }else {
            RxPermissions permissionRequester = new RxPermissions(this);
            permissionRequester.request(Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(@NonNull Boolean aBoolean) throws Exception {
                            if (!aBoolean) {
                                AppUtils.showPermissionDialog(SolvingAlarmActivity.this, "我们需要存储和录音权限才能录音，请授权");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            Toast.makeText(getApplicationContext(), "权限申请出错", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    private void startRecording() {
        // A random UUID name gives every take its own file, so a kept take is never overwritten by
        // the next one.
        tempAudioPath = StorageUtils.getStoragePath(this) + "audio" + File.separator + UUID.randomUUID().toString() + ".mp3";
        File audioFile = new File(tempAudioPath);
        File parentFile = audioFile.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        if (audioFile.exists()) {
            audioFile.delete();
        }
        audioRecorder = new MP3Recorder(audioFile);
        try {
            audioRecorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "录音出错", Toast.LENGTH_SHORT).show();
            // On a start failure the take is abandoned: no recorder, not recording, and the dialog
            // closed.
            audioRecorder = null;
            isRecording = false;
            recordDialog.dismiss();
            return;
        }
        recordStartTime = System.currentTimeMillis();
        // Starts the volume polling loop, which runs until audioRecorder becomes null.
        updateVolumeAnimation();
    }

    private void stopRecording() {
        // If stopping the recorder throws, the take is dropped and the previous voice note stays
        // attached.
        recordDialog.dismiss();
        if (audioRecorder != null) {
            try {
                audioRecorder.stop();
            } catch (Exception e) {
                Toast.makeText(this, "请重试", Toast.LENGTH_SHORT).show();
                audioRecorder = null;
                return;
            }
            audioRecorder = null;
            long recordEndTime = System.currentTimeMillis();
            // Takes shorter than 2000 ms are rejected: a 1500 ms hold shows the too-short toast
            // and leaves audioPath unchanged.
            if ((recordEndTime - recordStartTime) < 2000) {
                Toast.makeText(getApplicationContext(), "录音时间过短！", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // The earlier voice note's file is deleted before the new take replaces it, so at
                // most one accepted note is kept at a time.
                if (!TextUtils.isEmpty(audioPath)) {
                    File file = new File(audioPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    audioPath = null;
                }
                audioPath = tempAudioPath;
                tempAudioPath = null;
                rlRecord.setVisibility(View.VISIBLE);
                if (recordAnimation != null) {
                    // Shows the resting frame, and the duration text stays empty until the new
                    // take is prepared for playback.
                    recordAnimation.selectDrawable(2);
                }
                tvAudioDuration.setText("");
            }
        }
    }

    private void deleteRecording() {
        // Playback is always stopped first, even when there is no note to delete.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            resetRecordAnimation();
        }
        if (TextUtils.isEmpty(audioPath)) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage("确定删除此录音吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On confirm the file is deleted and audioPath cleared, so uploadFiles no
                        // longer sends audio.
                        if (!TextUtils.isEmpty(audioPath)) {
                            File file = new File(audioPath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        audioPath = null;
                        rlRecord.setVisibility(View.GONE);
                        tvAudioDuration.setText("");
                    }
                }).setNegativeButton("取消", null).show();
    }

    private void showRecordHint(String text) {
        // Text is only changed while the recording dialog is showing, which also keeps it safe to
        // call before the dialog exists.
        if (recordDialog.isShowing()) {
            recordDialogText.setText(text);
        }
    }

    /**
     * 通过音量大小进行显示音量大小的图片
     */
    private void showVolumeIcon(int volumeIcon) {
        if (recordDialog.isShowing()) {
            // Loads the drawable resource id through Glide into the dialog's volume image.
            com.bumptech.glide.Glide.with(SolvingAlarmActivity.this)
                    .load(Integer.valueOf(volumeIcon))
                    .into(recordDialogImage);
        }
    }

    /**
     * 显示话筒开始说话的dialog
     */
    private void showRecordingDialog() {
        // The dialog and its two views are created once and reused for every later take.
        if (recordDialog == null) {
            recordDialog = new Dialog(this, R.style.dialog);
            recordDialog.setContentView(R.layout.dialog_voice);
            View decorView = recordDialog.getWindow().getDecorView();
            recordDialogImage = decorView.findViewById(R.id.img_dialog);
            recordDialogText = decorView.findViewById(R.id.tv_dialog);
        }
        recordDialog.show();
        showRecordHint("上滑取消录音");
    }

    /**
     * Re-posted by updateVolumeAnimation every 100 ms, forming the polling loop for the volume
     * image.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateVolumeAnimation();
        }
    };

    /**
     * 录音期间每100ms根据音量计算等级并刷新音量图片
     */
    private void updateVolumeAnimation() {
        if (audioRecorder == null) return;
        int vLevel;
        // The ratio is the value from audioRecorder.getVolume() divided by 600 in integers. A ratio of 10
        // gives 24 * log10(10) = 24, which becomes message 6. A ratio of 3 gives 24 * 0.477 = 11,
        // which becomes 11 / 4 = 2. A ratio of 1 or less gives 0.
        int ratio = audioRecorder.getVolume() / 600;
        if (ratio > 1) {
            vLevel = (int) (24 * Math.log10(ratio));
        } else {
            vLevel = 0;
        }
        // The next poll is scheduled before the level is sent; ratio 50 gives 24 * 1.699 = 40, and
        // 40 / 4 = 10, which the handler clamps to 6.
        volumeHandler.postDelayed(progressUpdater, 100);
        volumeHandler.sendEmptyMessage(vLevel / 4);
    }

    /**
     * Created during activity construction on the main thread, so it runs on the main looper and
     * may touch views.
     */
    private final Handler volumeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int volumeLevel = msg.what;
            if (volumeLevel > 6) volumeLevel = 6;
            showVolumeIcon(volumeIcons[volumeLevel]);
        }
    };

    /**
     * 取消录音
     */
    private void cancelRecording() {
        // Deletes the unfinished file and stops the recorder; tempAudioPath is cleared while
        // audioPath keeps any earlier accepted note.
        File file = new File(tempAudioPath);
        file.delete();
        audioRecorder.stop();
        audioRecorder=null;
        tempAudioPath = null;
    }

    @Override
    public void onBackPressed() {
        // Both the system back button and the toolbar back button ask for confirmation before
        // closing, since unsubmitted input would be lost.
        new ActionDialog(this, R.style.dialog, "是否放弃处理告警？", new ActionDialog.OnDialogActionListener() {
            @Override
            public void onResult(Dialog dialog, boolean confirmed) {
                if (confirmed) {
                    finish();
                }
            }
        }).show();
    }

    @Override
    protected void onDestroy() {
        // Releases the player and stops any take in progress; with audioRecorder null the volume
        // polling loop ends on its next tick.
        releasePlayer();
        if (audioRecorder != null) {
            audioRecorder.stop();
            audioRecorder = null;
        }
        recordAnimation = null;
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Only pauses, keeping the player and its loaded file so playback can resume from the same
        // position.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            stopRecordAnimation();
        }
        super.onStop();
    }
}
