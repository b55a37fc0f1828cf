/*
 * Lets a worker fill in the handling result of a work order that arrives as a serialized bean in
 * the "bean" extra: a text note, up to nine photos, one MP3 voice recording and one video clip,
 * each prefilled from the bean's existing complete* fields. Photos from the camera or gallery go
 * into photoUris and the grid adapter. The voice recording runs from touch events on a
 * hold-to-record button, through a permission request, into MP3Recorder, while a Handler loop
 * refreshes a volume icon. The video comes back from the system camera through onActivityResult.
 * Media already on the server is tracked apart from new local media, so submitReport can tell the
 * server which old files to drop and which new files to attach. Save and finish both call
 * submitReport, with submitType "0" and "1" respectively.
 */
package project.jw.android.riverforpublic.activity.nw;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import android.widget.VideoView;

import com.czt.mp3recorder.MP3Recorder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.NetPhotoGridAdapter;
import project.jw.android.riverforpublic.bean.NWWorkorderBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.PlayView;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.dialog.ActionDialog;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.PermissionRequester;
import project.jw.android.riverforpublic.util.PictureUtil;
import project.jw.android.riverforpublic.util.SPUtil;
import project.jw.android.riverforpublic.util.StorageUtils;

/**
 * A single onClick switch serves every button, photo-dialog entry and play view, and the PlayView
 * long-click callback is used to delete the recording.
 */
public class NWWorkorderReport2Activity extends AppCompatActivity implements View.OnClickListener, PlayView.OnLongClickListener {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to route each
     * camera, gallery or video result.
     */
    public static final int REQUEST_CAMERA = 0x64;
    public static final int REQUEST_GALLERY = 0x65;
    public static final int REQUEST_VIDEO = 0x03;

    //拍照或相册获取的图片
    private List<Uri> photoUris = new ArrayList<>();
    /**
     * Name pattern handed to AppUtils.createImageUri each time a camera photo is started.
     */
    private String photoNameFormat = "photo%d.jpg";
    private RecyclerView photoRecycler;
    /**
     * Adapter over photoUris; the click handler treats position photoUris.size() as the slot after
     * the last photo and opens photoDialog for it.
     */
    private NetPhotoGridAdapter photoAdapter;
    //本地采集的图片
    private Uri cameraImageUri;
    /**
     * Chooser with a take-photo entry and a second entry relabelled to pick from the gallery; both
     * entries are routed through onClick.
     */
    private Dialog photoDialog;
    private LinearLayout takePhotoButton;
    private LinearLayout galleryButton;

    //录音相关
    private MP3Recorder recorder;
    /**
     * Built lazily in showVoiceDialog and reused for every recording; voiceImage and voiceText are
     * the views inside it.
     */
    private Dialog voiceDialog;
    /**
     * Path of the local MP3. While it is non-null, startRecording refuses a new recording. It is
     * set back to null when the recording fails, is too short, is discarded or is deleted.
     */
    private String audioPath;
    private TextView startRecordButton;
    private LinearLayout recordButton;
    private PlayView playRecordView;
    /**
     * Seven volume levels; progressHandler clamps the computed level into index 0..6.
     */
    private int[] volumeIconIds = {R.drawable.v1, R.drawable.v2, R.drawable.v3, R.drawable.v4, R.drawable.v5, R.drawable.v6, R.drawable.v7};
    private ImageView voiceImage;
    private TextView voiceText;
    /**
     * Set during a gesture once the finger has moved more than 200 px up; read on finger-up to
     * choose discarding over keeping.
     */
    private boolean cancelRecordFlag;
    /**
     * Set true when record permission is granted and false when recorder.start fails; touch moves
     * and finger-up stopping are ignored while it is false.
     */
    private boolean recordingActive;

    //视频相关
    private LinearLayout videoButton;
    private LinearLayout videoContainer;
    private VideoView videoView;
    /**
     * Non-null once a local clip has been captured; it blocks a second capture and causes the clip
     * to be attached on submit.
     */
    private Uri videoUri;
    /**
     * File path chosen at capture time; its last path segment becomes the uploaded video's file
     * name.
     */
    private String videoPath;

    /**
     * Screen rectangles of the grid cells, rebuilt before each viewer opening so the viewer knows
     * where each image sits.
     */
    private ArrayList<ViewData> viewDataList;
    private ImageViewer imageViewer;
    /**
     * Image source list handed to imageViewer in onCreate and refilled from photoUris in
     * showImageViewer before each show.
     */
    private ArrayList<Object> viewerSources;

    private EditText reportContent;//情况记录
    /**
     * Spinner shown while the upload runs; dismissed in both callbacks of the request.
     */
    private ProgressDialog progressDialog;
    private TextView saveButton;
    private TextView finishButton;
    private String taskId;
    private NWWorkorderBean.RowsBean taskBean;
    /**
     * Server file name of a recording saved earlier, taken from the bean; an empty value means
     * there is no earlier recording.
     */
    private String remoteAudio;
    private String remoteVideo;
    /**
     * Server file names of earlier photos still shown in the grid; a name moves to
     * removedRemotePhotos when its cell is deleted.
     */
    private List<String> remotePhotoNames = new ArrayList<>();
    /**
     * Earlier photos the user deleted; submitReport turns them into the task.oldImageRecord value.
     */
    private List<String> removedRemotePhotos = new ArrayList<>();
    /**
     * Stays empty until the user deletes the server video; once set, the play and submit paths
     * treat the server video as gone.
     */
    private String deletedVideoName = "";
    /**
     * Set when the user deletes the server recording; once set, playback falls back to the local
     * audioPath.
     */
    private String deletedAudioName = "";
   /**
    * Base folder for the cached and recorded media; the subfolder names "audio", "video" and
    * "thumbnail" are appended directly, with no separator added.
    */
   private static String storageRoot = null;
    /**
     * Restores cameraImageUri because the camera app may run while this activity is recreated, and
     * onActivityResult still needs that URI. The bean is then read, and the three media sections
     * are set up from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nwworkorder_report_2);
        if (savedInstanceState != null) {
            cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
        }
        TextView tile= (TextView) findViewById(R.id.tv_toolbar_title);
        tile.setText("填写处理结果");
        findViewById(R.id.img_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent=getIntent();
        // The screen requires the bean extra; without it taskBean is null and the next line
        // throws.
        taskBean= (NWWorkorderBean.RowsBean) intent.getSerializableExtra("bean");
        taskId=taskBean.getTaskId();
        // Must be set before the init sections below, because they build cached-file paths from
        // it.
        storageRoot= StorageUtils.getStoragePath(this);

        reportContent = (EditText) findViewById(R.id.report_question_content);
        reportContent.setText(taskBean.getCompleteDetail());

        viewDataList = new ArrayList<>();
        viewerSources = new ArrayList<>();
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(viewerSources);

        // Each section reads its prefill from taskBean, so these calls must come after the bean is
        // loaded.
        initPhotoSection();
        initAudioSection();
        initVideoSection();

        saveButton = (TextView) findViewById(R.id.save);
        finishButton = (TextView) findViewById(R.id.finish);

        saveButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);

    }

    /**
     * Wires the photo buttons, the three-column grid, its click and delete listeners, and the
     * chooser dialog, then loads any earlier server photos into the grid.
     */
    private void initPhotoSection() {
        takePhotoButton = (LinearLayout) findViewById(R.id.fragment_report_question_take_photo);
        takePhotoButton.setOnClickListener(this);
        galleryButton = (LinearLayout) findViewById(R.id.fragment_report_question_gallery);
        galleryButton.setOnClickListener(this);

        photoRecycler = (RecyclerView) findViewById(R.id.recycler_img);
        photoRecycler.setLayoutManager(new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false));
        // Lets the grid scroll with the surrounding page instead of scrolling on its own.
        photoRecycler.setNestedScrollingEnabled(false);

        photoAdapter = new NetPhotoGridAdapter(this, photoUris);
        photoRecycler.setAdapter(photoAdapter);
        photoAdapter.setClickListener(new NetPhotoGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position) {
                if (position == photoUris.size()) {
                    photoDialog.show();
                } else {
                    showImageViewer(recyclerView, position);

                }
            }
        });

        photoAdapter.setDeleteListener(new NetPhotoGridAdapter.DeleteListener() {
            @Override
            public void onDelete(int position) {
                String pathData = photoUris.get(position).toString();
                if (pathData.indexOf("http://") != -1) {
                    for (int i = 0; i < remotePhotoNames.size(); i++) {
                        if (pathData.indexOf(remotePhotoNames.get(i)) != -1) {
                            removedRemotePhotos.add(remotePhotoNames.get(i));
                            remotePhotoNames.remove(i);
                            break;
                        }
                    }
                }
                // The URI is removed after the name lookup, because the lookup reads it by
                // position.
                photoUris.remove(position);
                photoAdapter.notifyDataSetChanged();
            }
        });

        photoDialog = new Dialog(this);
        View inflateView = LayoutInflater.from(this).inflate(R.layout.take_photo_dialog, null);
        TextView takePhotoText = (TextView) inflateView.findViewById(R.id.tv_dialog_takePhoto);
        TextView recordVideoText = (TextView) inflateView.findViewById(R.id.tv_dialog_recordVideo);
        // The second entry is reused for the gallery, so onClick handles tv_dialog_recordVideo as
        // "open gallery".
        recordVideoText.setText("从相册选取");
        recordVideoText.setOnClickListener(this);
        takePhotoText.setOnClickListener(this);
        photoDialog.setContentView(inflateView);

        // completeImageOne holds comma-separated file names; for example, "x.jpg,y.jpg" adds two
        // names and two server URLs under upload/images/task/.
        if (!TextUtils.isEmpty(taskBean.getCompleteImageOne())) {//图片
            String[] pictures = taskBean.getCompleteImageOne().split(",");
            for (int i = 0; i < pictures.length; i++) {
                remotePhotoNames.add(pictures[i]);
                Uri uri = Uri.parse(ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + pictures[i]);
                photoUris.add(uri);
            }
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Wires the record toggle, the play view and the hold-to-record button, and shows the play
     * view when the bean already carries a recording.
     */
    private void initAudioSection() {
        recordButton = (LinearLayout) findViewById(R.id.fragment_report_question_record);
        recordButton.setOnClickListener(this);
        playRecordView = (PlayView) findViewById(R.id.fragment_report_question_play_record);
        playRecordView.setOnClickListener(this);
        playRecordView.setLongClickListener(this);

        startRecordButton = (TextView) findViewById(R.id.fragment_report_question_start_record);
        startRecordButton.setOnClickListener(this);
        // The hold button spans 60% of the screen width; on a 1080 px wide display that is 648 px.
        int w = (int) (0.6 * getResources().getDisplayMetrics().widthPixels);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) startRecordButton.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        startRecordButton.setLayoutParams(layoutParams);

        // The gesture drives the whole recording. Down requests permission, and recording starts
        // in the grant callback. Moves flip the cancel state. Up or cancel either discards the
        // recording or stops and keeps it. Returning true consumes every event, so the click
        // listener set on this button does not fire for touches.
        startRecordButton.setOnTouchListener(new View.OnTouchListener() {
            private float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = event.getY();
                        // Each new press starts as "keep", so an earlier cancelled gesture does
                        // not carry over.
                        cancelRecordFlag = false;
                        requestRecordPermission();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The move only counts after permission was granted and recording started.
                        // The offset is measured up from the touch-down point.
                        if (recordingActive) {
                            float upOffset = downY - event.getY();
                            // Offsets above 200 px arm cancelling and offsets below 200 px disarm
                            // it; exactly 200 changes neither, so the previous state holds.
                            if (upOffset > 200) {
                                cancelRecordFlag = true;
                                updateVoiceDialogText("松开手指取消录音");
                            }
                            if (upOffset < 200) {
                                cancelRecordFlag = false;
                                updateVoiceDialogText("上滑取消录音");
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // A cancel-armed release discards even a running recording; otherwise the
                        // recording is stopped only if one was started.
                        if (cancelRecordFlag) {
                            discardRecording();
                            voiceDialog.dismiss();
                        } else {
                            if (recordingActive) {
                                stopRecording();
                                voiceDialog.dismiss();
                            }
                        }
                        break;
                }
                return true;
            }
        });
        // An earlier server recording makes the play view visible, so it can be played or
        // long-pressed for deletion.
        remoteAudio = taskBean.getCompleteAudio();
        if (!TextUtils.isEmpty(remoteAudio)) {
            playRecordView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wires the record-video button and the preview, sets up long-press deletion, sizes the
     * preview, and loads any earlier server video, preferring a cached local copy.
     */
    private void initVideoSection() {
        videoContainer = (LinearLayout) findViewById(R.id.fragment_report_question_play_video_textView);

        videoButton = (LinearLayout) findViewById(R.id.fragment_report_question_start_video);
        videoButton.setOnClickListener(this);
        videoView = (VideoView) findViewById(R.id.fragment_report_question_play_video);
        videoContainer.setOnClickListener(this);
        // On the first confirmed deletion of a server video, its name is stored in
        // deletedVideoName and any cached copy is removed. Any later deletion clears videoUri, the
        // local capture, instead. Either way the preview is hidden.
        videoContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                new ActionDialog(NWWorkorderReport2Activity.this, R.style.dialog, "确定删除此视频吗?", new ActionDialog.OnDialogActionListener() {
                    @Override
                    public void onResult(Dialog dialog, boolean b) {
                        if (b) {
                            if (TextUtils.isEmpty(deletedVideoName) && !TextUtils.isEmpty(taskBean.getCompleteVideo())) {
                                deletedVideoName = taskBean.getCompleteVideo();
                                File file = new File(storageRoot + "video" + File.separator, taskBean.getCompleteVideo());
                                if (file.exists()) {
                                    StorageUtils.deletePath(storageRoot + "video" + File.separator + taskBean.getCompleteVideo(), true);
                                }
                            } else {
                                videoUri = null;
                            }
                            videoContainer.setVisibility(View.GONE);
                            videoView.setVisibility(View.GONE);

                        }
                    }
                }).show();
                return true;
            }
        });//视频的长按删除事件
        // The preview is a square half the screen width; on a 1080 px display that is 540 x 540.
        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels / 2;
        layoutParams.height = getResources().getDisplayMetrics().widthPixels / 2;
        videoView.setLayoutParams(layoutParams);
        remoteVideo = taskBean.getCompleteVideo();
        if (!TextUtils.isEmpty(remoteVideo)) {
            videoContainer.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.VISIBLE);

            // A copy cached in the video folder from an earlier download is played locally;
            // otherwise the clip streams from the server URL.
            File file = new File(storageRoot + "video" + File.separator, taskBean.getCompleteVideo());
            if (file.exists()) {
                videoView.setVideoURI(Uri.fromFile(file));
            } else {
                videoView.setVideoURI(Uri.parse(ApiUrls.zhihuiServerAltUrl+ "upload/images/task/" + taskBean.getCompleteVideo()));//在线播放
            }
            // Moves 10 ms into the clip so the view shows a frame before playback.
            videoView.seekTo(10);
        }
    }

    /**
     * 开启摄像机之前申请相机和存储权限
     */

    public void checkCameraPermission() {
        // RxPermissions emits true only when both camera and storage are granted; only then does
        // capture start, and a refusal or error shows a toast.
        new com.tbruyelle.rxpermissions2.RxPermissions(this)
                .request(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            startCameraCapture();
                        } else {
                            Toast.makeText(NWWorkorderReport2Activity.this, "需要摄像头和存储权限才能拍照，请授权。", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(NWWorkorderReport2Activity.this, "权限申请失败", Toast.LENGTH_SHORT).show();

                    }
                });

    }

    /**
     * 开启摄像机
     */
    private void startCameraCapture() {
        // The target URI is kept in a field before launching, because onActivityResult adds that
        // stored URI and onSaveInstanceState preserves it.
        cameraImageUri = AppUtils.createImageUri(this, photoNameFormat);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        // Allows the camera app to access the target URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * 启动相册
     */
    private void openGallery() {
        // The picked image comes back under REQUEST_GALLERY and is turned into a file path by
        // handleGalleryResult.
        Intent intentGallery = new Intent(Intent.ACTION_GET_CONTENT);
        intentGallery.setType("image/*");
        startActivityForResult(intentGallery, REQUEST_GALLERY);
    }

    /**
     * 打开相册之前进行权限检查
     */
    private void checkGalleryPermission() {
        // Asks only for storage; on grant it opens the gallery, otherwise it shows a toast.
        new com.tbruyelle.rxpermissions2.RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            openGallery();
                        } else {
                            Toast.makeText(NWWorkorderReport2Activity.this, "需要存储权限才能打开相册，请授权！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(NWWorkorderReport2Activity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Opens the full-screen viewer at the tapped position. It converts every photo URI to a string
     * and records each grid child's on-screen position and measured size, so the viewer can
     * animate from the matching cell. The lists are cleared first so nothing from an earlier
     * opening remains.
     */
    private void showImageViewer(RecyclerView recyclerView, int position) {
        viewerSources.clear();
        for (int i = 0; i < photoUris.size(); i++) {
            viewerSources.add(String.valueOf(photoUris.get(i)));
        }
        viewDataList.clear();
        for (int i = 0; i < viewerSources.size(); i++) {
            int[] ints = new int[2];
            // Child i is assumed to be the cell for photo i, so positions are read by the same
            // index as viewerSources.
            View view = recyclerView.getChildAt(i);
            view.getLocationOnScreen(ints);
            ViewData viewData = new ViewData();
            viewData.x = ints[0];
            viewData.y = ints[1];
            viewData.width = view.getMeasuredWidth();
            viewData.height = view.getMeasuredHeight();
            viewDataList.add(viewData);
        }

        imageViewer.beginIndex(position).viewData(viewDataList).show(this);
    }

    /**
     * The camera URI is stored as is; unlike gallery results, it is not converted to a file path.
     */
    private void addPhotoUri(Uri uri) {
        photoUris.add(uri);
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Turns the gallery URI into a file path, using AppUtils.getImagePathFromUri on KitKat and
     * later and AppUtils.getDataPath before that.
     */
    private void handleGalleryResult(Intent data) {
        Uri uri = data.getData();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            addPhotoPath(AppUtils.getImagePathFromUri(this, uri));
        } else {
            addPhotoPath(AppUtils.getDataPath(this, uri));
        }
    }

    private void addPhotoPath(String path) {
        if (path != null) {
            Uri parse;
            if (!path.contains("file://")) {
                parse = Uri.parse("file://" + path);
            } else {
                parse = Uri.parse(path);
            }
            photoUris.add(parse);
            photoAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 请求录音权限和外部设备存储权限(用来存放录音文件)
     */
    private void initRecordPermission() {
        // Toggles the hold-to-record button once permission is granted: a hidden button is shown
        // with a usage hint, and a visible one is hidden again.
        PermissionRequester requester = new PermissionRequester(this);
        requester.setCallback(new PermissionRequester.Callback() {
            @Override
            public void onGranted() {
                if (!startRecordButton.isShown()) {
                    startRecordButton.setVisibility(View.VISIBLE);
                    Toast.makeText(NWWorkorderReport2Activity.this, "长按录音键开始录音，再次按录音键取消录音", Toast.LENGTH_SHORT).show();
                } else {
                    startRecordButton.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(NWWorkorderReport2Activity.this, "请在设置中打开权限，否则无法录音", Toast.LENGTH_SHORT).show();

            }
        });

        requester.requestPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 开始录音
     */
    private void startRecording() {
        // Refuses while an earlier recording is kept. Otherwise it names the file with a random
        // UUID in the audio folder, creates the folder, removes any file with that name, and
        // starts the recorder. It then stores the start time and starts the volume polling loop.
        if (audioPath != null) {
            Toast.makeText(this, "只能录制一次音频，请长按删除之后再重新录制", Toast.LENGTH_SHORT).show();
        } else {
            audioPath = storageRoot + "audio" + File.separator + UUID.randomUUID().toString() + ".mp3";//将文件命名成UUID的名字

            File file = new File(audioPath);
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            if (file.exists()) {
                file.delete();
            }

            // On a start failure every piece of recording state is reset and the dialog dismissed,
            // so the next press starts clean.
            recorder = new MP3Recorder(file);
            try {
                recorder.start();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "录音出错", Toast.LENGTH_SHORT).show();
                recorder = null;
                audioPath = null;
                recordingActive = false;
                voiceDialog.dismiss();
                return;
            }


            // The start time goes into SharedPreferences under "recordData"/"startTime";
            // stopRecording reads it back to measure the length.
            SPUtil.putString(this, "recordData", "startTime", System.currentTimeMillis() + "");
            updateRecordProgress();
        }

    }

    /**
     * 停止录音：录音时间过短则删除录音文件。
     */
    private void stopRecording() {
        // Stops the recorder and keeps the file unless it lasted under 2000 ms. For example, a
        // start at 10,000 ms and a stop at 11,500 ms give 1,500 ms, so the file is deleted.
        // Setting recorder to null also ends the volume polling loop.
        voiceDialog.dismiss();
        if (recorder != null) {
            String string = SPUtil.getString(this, "recordData", "startTime");
            try {
                recorder.stop();
            } catch (Exception e) {
                Toast.makeText(this, "请重试", Toast.LENGTH_SHORT).show();
                // If stop throws, the recording is dropped: the play view is hidden and the path
                // forgotten, though the file stays on disk.
                playRecordView.setVisibility(View.GONE);
                recorder = null;
                audioPath = null;
                return;
            }
            recorder = null;
            if (System.currentTimeMillis() - Long.parseLong(string) < 2000) {
                Toast.makeText(this, "录音时间过短！", Toast.LENGTH_SHORT).show();
                File file = new File(audioPath);
                if (file.exists()) {
                    file.delete();
                }
                audioPath = null;
            } else {
                // A kept recording swaps the hold button for the play view, so a second recording
                // needs a delete first.
                startRecordButton.setText("长按录音");
                startRecordButton.setVisibility(View.GONE);
                playRecordView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 更改音量图标
     *
     * @param id 音量图片的id
     */
    private void showVolumeIcon(int id) {
        // Updates the icon only while the dialog is showing, so late Handler messages after
        // dismissal have no visible effect.
        if (voiceDialog.isShowing()) {
            com.bumptech.glide.Glide.with(this).load(Integer.valueOf(id))
                    .into(voiceImage);
        }
    }

    /**
     * 根据当前音量更新音量图标
     */
    private void updateRecordProgress() {
        // Runs every 100 ms through progressRunnable while a recorder exists. The raw volume is
        // divided by 600; levels above 1 map to 24·log10(level), then to a quarter of that. For
        // example, getVolume 6000 gives 10, then 24, then message 6; getVolume 1200 gives 2, then
        // 7, then 1; anything under 1200 gives 0.
        if (recorder != null) {
            int volume = recorder.getVolume() / 600;
            int i = 0;
            if (volume > 1) {
                i = (int) (24 * Math.log10(volume));//获取音量的代表值
            }
            progressHandler.postDelayed(progressRunnable, 100);
            progressHandler.sendEmptyMessage(i / 4);
        }
    }


    /**
     * Receives the level as msg.what and clamps it to 6, the last index of volumeIconIds, before
     * swapping the icon.
     */
    private final Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int i = msg.what;
            if (i > 6) {
                i = 6;
            }
            showVolumeIcon(volumeIconIds[i]);

        }
    };

    /**
     * Re-enters updateRecordProgress; the loop ends by itself once recorder is null.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateRecordProgress();
        }
    };

    /**
     * 检查权限是否打开
     */
    private void requestRecordPermission() {
        // Recording starts only in the grant callback. The flag is set and the dialog shown before
        // startRecording, because its failure path dismisses the dialog and the volume icons draw
        // only while the dialog is showing.
        PermissionRequester requester = new PermissionRequester(this);
        requester.setCallback(new PermissionRequester.Callback() {
            @Override
            public void onGranted() {
                recordingActive = true;
                showVoiceDialog();
                startRecording();
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(NWWorkorderReport2Activity.this, "无权限，无法录音", Toast.LENGTH_SHORT).show();
            }
        });
        requester.requestPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 点击录音时的提示，录音时长以及上滑取消录音以及点击取消录音
     */
    private void showVoiceDialog() {
        // The dialog and its two views are created once and cached; each show resets the hint to
        // the slide-up prompt.
        if (voiceDialog == null) {
            voiceDialog = new Dialog(this, R.style.dialog);
            voiceDialog.setContentView(R.layout.dialog_voice);
            View decor = voiceDialog.getWindow().getDecorView();
            voiceImage = (ImageView) decor.findViewById(R.id.img_dialog);
            voiceText = (TextView) decor.findViewById(R.id.tv_dialog);
        }
        voiceDialog.show();
        updateVoiceDialogText("上滑取消录音");
    }

    /**
     * 提示框提示的内容
     *
     * @param content 提示的内容
     */
    private void updateVoiceDialogText(String content) {
        // Ignores updates while the dialog is hidden, so move events after dismissal leave the
        // text alone.
        if (voiceDialog.isShowing()) {
            voiceText.setText(content);
        }
    }

    /**
     * 如果上滑取消录音，则取消录音
     */
    private void discardRecording() {
        // Without a recorder (a start refused because a recording is kept, or none begun) there
        // is nothing to discard, and the kept recording stays.
        if (recorder == null) {
            return;
        }
        // Deletes the file and forgets its path before stopping the recorder, then hides the play
        // view.
        File file = new File(audioPath);
        file.delete();
        audioPath = null;
        recorder.stop();
        recorder = null;
        playRecordView.setVisibility(View.GONE);
    }

    /**
     * Asks for camera and storage; only when both are granted does video capture start.
     */
    private void checkVideoPermission() {
        new com.tbruyelle.rxpermissions2.RxPermissions(this)
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            startVideoCapture();
                        } else {
                            Toast.makeText(NWWorkorderReport2Activity.this, "需要相机和存储权限才能录像，请授权！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(NWWorkorderReport2Activity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Refuses while a clip is kept. Otherwise it creates an .mp4 path named from the current time
     * in the video folder, and builds the output URI: a FileProvider URI on Android N and later, a
     * plain file URI before that. The clip is requested at quality 0, the low setting.
     */
    private void startVideoCapture() {
        if (videoUri != null) {
            Toast.makeText(this, "只能录制一次视频，请长按删除之后再重新录制", Toast.LENGTH_SHORT).show();
        } else {
            videoPath = storageRoot + "video" + File.separator + System.currentTimeMillis() + ".mp4";
            File file = new File(videoPath);
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            if (file.exists()) {
                file.delete();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // videoUri is set before launching; onActivityResult clears it again if the
                // capture is cancelled.
                videoUri = FileProvider.getUriForFile(this, "com.jw.project.photoProvider", file);
            } else {
                videoUri = Uri.fromFile(file);
            }
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 8);//最长录制视频8s
            startActivityForResult(intent, REQUEST_VIDEO);
        }
    }

    /**
     * 播放刚录制完成的视频文件
     */
    private void playRecordedVideo() {
        // Resolves videoUri to a file path, choosing the helper by API level, and hands the file
        // to an external player through openVideoFile.
        String recordedVideoPath;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            recordedVideoPath = AppUtils.getVideoPathFromUri(this, videoUri);
        } else {
            recordedVideoPath = AppUtils.getDataPath(this, videoUri);
        }
        openVideoFile(new File(recordedVideoPath));
    }

    /**
     * @param file 打开之前进行api版本兼容判断，File对象转化为uri对象
     */
    public void openVideoFile(File file) {

        // Opens the file in an external player as video/mp4. The read-grant flag lets the player
        // open the FileProvider URI used on N and later.
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.jw.project.photoProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "video/mp4");
        startActivity(intent);
    }

    /**
     * Uploads the note, submit type, photo and media bookkeeping, and new files as one multipart
     * form. Both buttons are disabled first so the form cannot be sent twice; they are re-enabled
     * on an empty note, an error or any parsed response. An empty trimmed note stops before any
     * request is made.
     */
    private void submitReport(String taskId, String i) {
        saveButton.setEnabled(false);
        finishButton.setEnabled(false);
        String s = reportContent.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            Toast.makeText(this, "完成情况不能为空！", Toast.LENGTH_SHORT).show();
            saveButton.setEnabled(true);
            finishButton.setEnabled(true);
        } else {

            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setMessage("上传中...");
            progressDialog.show();

            String url = ApiUrls.zhihuiServerAltUrl + "taskAction_eachJsonUpdateForHandle.action";

            HashMap<String, String> params = new HashMap<>();
            params.put("task.completeDetail", reportContent.getText().toString().trim());
            params.put("task.taskId", taskId);
            params.put("submitType", i);
            params.put("task.completeImageOneFileExt", ".jpg");//将其加入到网络请求之中
            params.put("task.completeAudioFileExt", ".mp3");//将其加入到网络请求之中
            params.put("task.completeVideoFileExt", ".mp4");//将其加入到网络请求之中

            // The current server photo list from the bean is sent unchanged; deletions are
            // reported separately in task.oldImageRecord.
            if (!TextUtils.isEmpty(taskBean.getCompleteImageOne())) {
                params.put("task.completeImageOne", taskBean.getCompleteImageOne());
            }

            // Each deleted name is cut from its last "_" up to its first "."; for example,
            // "abc_3.jpg" yields "_3", which becomes "completeImageOneFile_3". Entries are joined
            // with commas, with no comma after the last list element. Each name must contain "_"
            // before its first "."; otherwise substring throws.
            if (removedRemotePhotos.size() > 0) {
                String tempRecords = "";
                for (String tempName : removedRemotePhotos) {
                    String substring = tempName.substring(tempName.lastIndexOf("_"), tempName.indexOf("."));
                    if (!tempName.equals(removedRemotePhotos.get(removedRemotePhotos.size() - 1))) {
                        tempRecords += "completeImageOneFile" + substring + ",";
                    } else {
                        tempRecords += "completeImageOneFile" + substring;
                    }

                }
                params.put("task.oldImageRecord", tempRecords);
            } else {
                params.put("task.oldImageRecord", "");
            }

            PostFormBuilder postFormBuilder = OkHttpUtils.post()
                    .url(url).addHeader("Cookie", AppUtils.getCookieHeader())
                    .params(params);

            // Server photos are skipped here because they are already on the server; only local
            // photos are resolved to file paths for upload.
            ArrayList<String> pictureList = new ArrayList<>();
            for (Uri uri : photoUris) {
                if (remotePhotoNames.size() > 0 && uri.toString().indexOf("http://") != -1) {
                    continue;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    pictureList.add(AppUtils.getImagePathFromUri(this, uri));
                } else {
                    pictureList.add(uri.getPath());
                }
            }
            if (pictureList.size() > 0) {
                for (int i1 = 0; i1 < pictureList.size(); i1++) {

                    String path = pictureList.get(i1);
                    String str = path.substring(path.lastIndexOf("/") + 1);
                    long fileLength = AppUtils.getFileSize(path);
                    // Files over 1,048,576 bytes are compressed with PictureUtil at quality 50
                    // into the thumbnail folder before upload. For example, a 2,000,000-byte photo
                    // is compressed and a 500,000-byte one is sent as is. Either way the part name
                    // is the original file's name.
                    if (fileLength > 1024 * 1024) {
                        String thumbnailPath = storageRoot + "thumbnail" + File.separator + System.currentTimeMillis() + ".jpg";
                        String tempPhotoPath = PictureUtil.compressImage(path, thumbnailPath, 50);
                        postFormBuilder.addFile("task.completeImageOneFile", str, new File(tempPhotoPath));
                    } else {
                        postFormBuilder.addFile("task.completeImageOneFile", str, new File(path));
                    }
                }
            }


            // The video fields have three cases: a deleted server video sends its old name plus an
            // empty current name, a kept server video sends its name, and no server video sends an
            // empty name.
            if (!TextUtils.isEmpty(taskBean.getCompleteVideo()) && !TextUtils.isEmpty(deletedVideoName)) {

                params.put("task.completeVideoOld", taskBean.getCompleteVideo());
                params.put("task.completeVideo", "");
            } else if (!TextUtils.isEmpty(taskBean.getCompleteVideo())) {
                params.put("task.completeVideo", taskBean.getCompleteVideo());
            } else {
                params.put("task.completeVideo", "");

            }

            // The new clip's content comes from resolving videoUri, but its upload name comes from
            // videoPath, the name chosen at capture.
            if (videoUri != null) {
                String videoFilePath;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    videoFilePath = AppUtils.getVideoPathFromUri(this, videoUri);
                } else {
                    videoFilePath = AppUtils.getDataPath(this, videoUri);
                }
                File videoFile = new File(videoFilePath);
                postFormBuilder.addFile("task.completeVideoFile", videoPath.substring(videoPath.lastIndexOf("/") + 1), videoFile);
            }

            if (audioPath != null) {
                File audioFile = new File(audioPath);
                postFormBuilder.addFile("task.completeAudioFile", audioPath.substring(audioPath.lastIndexOf("/") + 1), audioFile);
            }

            // The read, write and connect timeouts are each 30 seconds; a timeout reaches onError
            // as SocketTimeoutException.
            postFormBuilder.build().readTimeOut(30000).writeTimeOut(30000).connTimeOut(30000).execute(new StringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    handleUploadResponse(response, id);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // Restores the buttons so the user can retry, and tells a timeout apart from
                    // other failures.
                    progressDialog.dismiss();
                    saveButton.setEnabled(true);
                    finishButton.setEnabled(true);
                    if (e instanceof SocketTimeoutException) {
                        Toast.makeText(NWWorkorderReport2Activity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(NWWorkorderReport2Activity.this, "上传失败！", Toast.LENGTH_SHORT).show();
                    }
                }

                // A response that does not parse as NWWorkorderBean counts as a failure. A
                // "success" result returns RESULT_OK to the caller and closes the screen. Any
                // other result passes the server message to AppUtils.handleRequestError, and the
                // screen stays open.
                public void handleUploadResponse(String response, int id) {
                    progressDialog.dismiss();
                    saveButton.setEnabled(true);
                    finishButton.setEnabled(true);
                    NWWorkorderBean object = AppUtils.fromJsonOrNull(response, NWWorkorderBean.class);
                    if (object == null) {
                        Toast.makeText(NWWorkorderReport2Activity.this, "上传失败！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //将String-->ResponseObj
                    if ("success".equals(object.getResult())) {//保存到服务器成功
                        Toast.makeText(NWWorkorderReport2Activity.this, "上传成功!", Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        AppUtils.handleRequestError(NWWorkorderReport2Activity.this, object.getMessage());
                    }
                }
            });

        }
    }

    /**
     * Downloads the server recording into tempPath under the name audioPath and plays it when
     * done. A failed download deletes the partial file, so the next tap tries again instead of
     * playing a broken copy.
     */
    private void downloadAudio(final String tempPath, final String audioPath) {
        final String url = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + audioPath;
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(tempPath, audioPath) {
            @Override
            public void onResponse(File response, int id) {
                onFileReady(response, id);

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                Toast.makeText(NWWorkorderReport2Activity.this, "下载失败", Toast.LENGTH_SHORT).show();
                File file = new File(tempPath, audioPath);
                file.delete();
            }

            public void onFileReady(File response, int id) {
                Toast.makeText(NWWorkorderReport2Activity.this, "下载成功", Toast.LENGTH_SHORT).show();
                String absolutePath = response.getAbsolutePath();
                playRecordView.toggleAudio(absolutePath);

            }
        });
    }

    /**
     * Downloads the server video into the cache folder while a horizontal dialog shows progress,
     * then opens it in an external player. A failure deletes the partial file and closes the
     * dialog.
     */
    private void downloadVideo(final String tempPath, final String videoName) {

        final ProgressDialog downloadDialog = new ProgressDialog(this);
        downloadDialog.setMax(100);
        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadDialog.show();
        final String url = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + videoName;
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(tempPath, videoName) {
            @Override
            public void onResponse(File response, int id) {
                onFileReady(response, id);
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                // Progress arrives as a fraction and is scaled to the dialog's 0–100 range; for
                // example, 0.42 becomes 42.
                int currentProgress = (int) (progress * 100);
                downloadDialog.setProgress(currentProgress);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                Toast.makeText(NWWorkorderReport2Activity.this, "下载失败", Toast.LENGTH_SHORT).show();
                File file = new File(tempPath, videoName);
                file.delete();
                downloadDialog.dismiss();
            }

            public void onFileReady(File response, int id) {
                Toast.makeText(NWWorkorderReport2Activity.this, "下载成功", Toast.LENGTH_SHORT).show();
                openVideoFile(response);
                downloadDialog.dismiss();
            }
        });
    }

    /**
     * Routes every click by view id. Both photo entry buttons stop at nine photos: with nine
     * already in photoUris, the permission request is skipped and a toast is shown.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_report_question_take_photo://开启摄像机
                if (photoUris.size() < 9) {
                    checkCameraPermission();
                } else {
                    Toast.makeText(this, "最多上传九张照片！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fragment_report_question_gallery://启动相册
                if (photoUris.size() < 9) {
                    checkGalleryPermission();//打开相册之前进行权限检查
                } else {
                    Toast.makeText(this, "最多上传九张照片！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_dialog_takePhoto:
                checkCameraPermission();
                photoDialog.dismiss();

                break;
            case R.id.tv_dialog_recordVideo:
                // The gallery opens only if the chooser was actually showing.
                if (photoDialog.isShowing()) {
                    photoDialog.dismiss();
                    checkGalleryPermission();
                }
                break;
            case R.id.fragment_report_question_record: //请求录音权限和外部设备存储权限(用来存放录音文件)
                initRecordPermission();
                break;
            case R.id.fragment_report_question_play_record://录音的播放键
                // While the server recording has not been deleted, playback uses its cached copy
                // or downloads it first; after deletion, or when there is no server recording, the
                // local audioPath is played.
                com.tbruyelle.rxpermissions2.RxPermissions permissionRequester = new com.tbruyelle.rxpermissions2.RxPermissions(this);
               permissionRequester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    if (TextUtils.isEmpty(deletedAudioName) && !TextUtils.isEmpty(remoteAudio)) {
                                        String audio_folder = storageRoot + "audio" + File.separator;
                                        File file = new File(audio_folder, remoteAudio);
                                        if (!file.exists()) {
                                            downloadAudio(audio_folder, remoteAudio);
                                            Toast.makeText(NWWorkorderReport2Activity.this, "正在下载音频...请稍候", Toast.LENGTH_SHORT).show();
                                        } else {
                                            playRecordView.toggleAudio(file.getAbsolutePath());
                                        }
                                    } else {
                                        playRecordView.toggleAudio(audioPath);
                                    }

                                } else {
                                    Toast.makeText(NWWorkorderReport2Activity.this, "无权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                Toast.makeText(NWWorkorderReport2Activity.this, "播放异常，请退出重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            case R.id.fragment_report_question_start_video: //开始录像
                checkVideoPermission();
                break;
            case R.id.fragment_report_question_play_video_textView: //播放录制的视频（先判断存储权限）
                // Uses the same rule for video: a server clip that has not been deleted is opened
                // from the cache or downloaded first; otherwise the newly captured clip is played.
                com.tbruyelle.rxpermissions2.RxPermissions permissionRequester2 = new com.tbruyelle.rxpermissions2.RxPermissions(this);
                permissionRequester2.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    if (TextUtils.isEmpty(deletedVideoName) && !TextUtils.isEmpty(remoteVideo)) {
                                        File file = new File(storageRoot + "video" + File.separator, remoteVideo);
                                        if (!file.exists()) {
                                            downloadVideo(storageRoot + "video" + File.separator, remoteVideo);
                                        } else {
                                            openVideoFile(file);
                                        }
                                    } else {
                                        playRecordedVideo();
                                    }
                                } else {
                                    Toast.makeText(NWWorkorderReport2Activity.this, "无权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                Toast.makeText(NWWorkorderReport2Activity.this, "无权限", Toast.LENGTH_SHORT).show();
                            }
                        });

                break;
            case R.id.save: //保存事件处理
                // "0" saves the result and "1" marks handling finished; both go through the same
                // upload.
                submitReport(taskId, "0");
                break;
            case R.id.finish: //完成处理事件
                submitReport(taskId, "1");
                break;
        }
    }

    @Override
    public void onLongClick() {
        new ActionDialog(NWWorkorderReport2Activity.this, R.style.dialog, "确定删除此录音吗？", new ActionDialog.OnDialogActionListener() {
            @Override
            public void onResult(Dialog dialog, boolean confirm) {
                if (confirm) {
                    if (TextUtils.isEmpty(deletedAudioName) && !TextUtils.isEmpty(taskBean.getCompleteAudio())) {
                        deletedAudioName = taskBean.getCompleteAudio();
                        File file = new File(storageRoot + "audio" + File.separator, taskBean.getCompleteAudio());
                        if (file.exists()) {
                            StorageUtils.deletePath(storageRoot + "audio" + File.separator + taskBean.getCompleteAudio(), true);
                        }
                    } else {
                        File file = new File(audioPath);
                        file.delete();
                        audioPath = null;
                    }
                    playRecordView.setVisibility(View.GONE);
                }
            }
        }).show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraImageUri", cameraImageUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {
                    addPhotoUri(cameraImageUri);

                }
                break;
            case REQUEST_GALLERY:
                if (resultCode == RESULT_OK) {
                    handleGalleryResult(data);
                }
                break;
            case REQUEST_VIDEO:
                // A cancelled capture keeps no video. Both fields are cleared so the next
                // capture is not blocked by the check in startVideoCapture.
                if (resultCode != RESULT_OK) {
                    videoUri = null;
                    videoPath = null;
                } else {
                    // Some capture apps return the clip's URI in the result; when they do, it
                    // replaces the URI set before launch.
                    if (data != null && data.getData() != null) {
                        videoUri = data.getData();
                    }
                    String videoPath;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        videoPath = AppUtils.getVideoPathFromUri(this, videoUri);
                    } else {
                        videoPath = AppUtils.getDataPath(this, videoUri);
                    }

                        Toast.makeText(this, "视频录制成功", Toast.LENGTH_SHORT).show();
                        videoContainer.setVisibility(View.VISIBLE);
                        videoView.setVisibility(View.VISIBLE);
                        // The preview loads the file with the resolved path's last segment from
                        // the video folder, even if the capture app saved it elsewhere.
                        File file = new File(storageRoot + "video" + File.separator, videoPath.substring(videoPath.lastIndexOf("/") + 1));
                        videoView.setVideoURI(Uri.fromFile(file));
                        videoView.seekTo(10);//播放的起始点从第10ms开始
                }
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // A clip still playing stops when the screen closes.
        if (playRecordView != null) {
            // Runs before super.onDestroy, while the play view still exists.
            playRecordView.stop();
        }
        super.onDestroy();
    }
}
