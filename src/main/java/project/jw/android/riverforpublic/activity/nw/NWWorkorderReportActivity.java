/*
 * Lets a user write the handling result of one work-order task, attach up to nine photos, one MP3
 * voice clip and one short video, and post them all as a multipart form. Photos come from the
 * camera or a content picker and are held as uris in photoUris, which the grid adapter shows
 * directly. The voice clip lives at audioPath while an MP3Recorder writes it, driven by touch
 * events on the record button, and the video lives at captureVideoUri and videoPath. Each capture
 * path first asks for runtime permissions, then starts another activity whose result comes back
 * through onActivityResult. Save and finish both call submitReport, which reads all three media
 * fields and closes the screen only after a successful finish.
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

import com.czt.mp3recorder.MP3Recorder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.PhotoGridAdapter;
import project.jw.android.riverforpublic.bean.NWWorkorderBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.PlayView;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.dialog.ActionDialog;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.PermissionRequester;
import project.jw.android.riverforpublic.util.PictureUtil;
import project.jw.android.riverforpublic.util.SPUtil;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.StorageUtils;

/**
 * Acts as the click listener for every tappable view here, and as the PlayView long-click listener
 * that deletes the kept voice clip.
 */
public class NWWorkorderReportActivity extends AppCompatActivity implements View.OnClickListener, PlayView.OnLongClickListener {

    private EditText contentEdit;
    private RecyclerView imageRecycler;
    /**
     * The adapter is given this same list, so each add or remove here must be followed by
     * notifyDataSetChanged. Its size is checked against nine in onClick, and a grid position equal
     * to its size is treated as the add tile.
     */
    private List<Uri> photoUris = new ArrayList<>();
    private PhotoGridAdapter imageAdapter;
    /**
     * Target uri of the current camera capture. It is created before the camera starts and added
     * to the list only when the result is OK. It is saved in onSaveInstanceState so it outlives a
     * recreation while the camera is open.
     */
    private Uri photoUri;
    private String photoNameFormat = "photo%d.jpg";
    /**
     * Request codes that onActivityResult uses to tell photo, gallery and video results apart.
     */
    public static final int REQUEST_TAKE_PHOTO = 100;
    public static final int REQUEST_PICK_IMAGE = 101;
    public static final int REQUEST_CAPTURE_VIDEO = 3;
    private TextView saveButton;
    private TextView finishButton;
    /**
     * The work order passed in under the "bean" extra. Only its task id is read.
     */
    private NWWorkorderBean.RowsBean rowsBean;
    private String taskId;
    /**
     * Both lists are reused: imageData is handed to imageViewer once in onCreate and refilled in
     * showImageViewer, so the viewer sees fresh contents without being rebuilt.
     */
    private ArrayList<ViewData> viewDataList;
    private ArrayList<Object> imageData;
    private ImageViewer imageViewer;

    private Dialog takePhotoDialog;
    private LinearLayout takePhotoLayout;
    private LinearLayout galleryLayout;
    private LinearLayout recordLayout;

    /**
     * Path of the kept voice clip, or null when there is none. While it is set, a new recording is
     * refused, the play view toggles this file, and submitReport attaches it.
     */
    private String audioPath;
    /**
     * Non-null only between a successful start and a stop or cancel. The level loop in
     * scheduleVoiceLevelUpdate ends once it is null.
     */
    private MP3Recorder recorder;
    private Dialog voiceDialog;
    private TextView startRecordView;
    private PlayView playRecordView;
    private ImageView voiceImageView;
    /**
     * Set by sliding up during a recording and read when the finger lifts, to choose between
     * deleting and keeping the clip.
     */
    private boolean cancelRecord;
    /**
     * Set when the permission callback begins a recording. Move events update the hint only while
     * it is set.
     */
    private boolean isRecording;
    private TextView voiceTextView;
    /**
     * Seven level frames, indexed 0 to 6 by updateHandler.
     */
    private int[] voiceIcons = {R.drawable.v1, R.drawable.v2, R.drawable.v3, R.drawable.v4, R.drawable.v5, R.drawable.v6,
            R.drawable.v7};

    /**
     * Uri the camera writes the video to, or the uri it returns instead. While it is non-null, a
     * second capture is refused and submitReport attaches the video.
     */
    private Uri captureVideoUri;
    private ImageView videoImageView;
    private TextView videoTextView;
    private LinearLayout startVideoLayout;
    /**
     * File path chosen for the video. Its last segment names the uploaded video part.
     */
    private String videoPath;

    private ProgressDialog uploadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nwworkorder_report);
        // Restores the capture targets saved in onSaveInstanceState, so a camera result that
        // arrives after recreation still finds its file.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
            captureVideoUri = savedInstanceState.getParcelable("captureVideoUri");
            videoPath = savedInstanceState.getString("videoPath");
        }

        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("填写处理结果");
        findViewById(R.id.img_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The caller must put a serializable RowsBean under "bean". If the extra is missing, the
        // cast yields null and getTaskId throws.
        rowsBean = (NWWorkorderBean.RowsBean) getIntent().getSerializableExtra("bean");
        taskId = rowsBean.getTaskId();

        contentEdit = findViewById(R.id.report_question_content);

        viewDataList = new ArrayList<>();
        imageData = new ArrayList<>();
        // The viewer is built once over the shared imageData list; showImageViewer only sets the
        // start index and cell bounds.
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageData);

        initPhotoViews();
        initRecordViews();
        initVideoViews();

        saveButton = findViewById(R.id.save);
        finishButton = findViewById(R.id.finish);

        saveButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
    }

    /**
     * Wires the camera and gallery entries, builds a three-column grid over photoUris, and builds
     * the dialog behind the add tile. That dialog's second entry is relabelled to open the
     * gallery, so it reaches onClick as tv_dialog_recordVideo.
     */
    private void initPhotoViews() {
        takePhotoLayout = findViewById(R.id.fragment_report_question_take_photo);
        takePhotoLayout.setOnClickListener(this);

        galleryLayout= findViewById(R.id.fragment_report_question_gallery);
        galleryLayout.setOnClickListener(this);

        imageRecycler = findViewById(R.id.recycler_img);
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        imageRecycler.setNestedScrollingEnabled(false);
        imageAdapter = new PhotoGridAdapter(this, photoUris);
        imageRecycler.setAdapter(imageAdapter);
        imageAdapter.setClickListener(new PhotoGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView rv, int position) {
                // With two photos, positions 0 and 1 open the viewer and position 2 (the list
                // size) opens the take-photo dialog.
                if (position == photoUris.size()) {
                    takePhotoDialog.show();
                } else {
                    showImageViewer(rv, position);
                }
            }
        });
        imageAdapter.setDeleteListener(new PhotoGridAdapter.DeleteListener() {
            @Override
            public void onDelete(int pos) {
                // Removing from the shared list is enough, because the adapter reads the same
                // list.
                photoUris.remove(pos);
                imageAdapter.notifyDataSetChanged();
            }
        });

        // Built once here and reused through show and dismiss.
        takePhotoDialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.take_photo_dialog, null);
        TextView takePhotoView = view.findViewById(R.id.tv_dialog_takePhoto);
        TextView recordVideoView = view.findViewById(R.id.tv_dialog_recordVideo);
        recordVideoView.setText("从相册选取");
        recordVideoView.setOnClickListener(this);
        takePhotoView.setOnClickListener(this);
        takePhotoDialog.setContentView(view);
    }

    /**
     * The record entry shows or hides the record button. The button records while pressed, through
     * the touch listener below, and the play view plays or deletes the kept clip.
     */
    private void initRecordViews() {
        recordLayout = findViewById(R.id.fragment_report_question_record);
        recordLayout.setOnClickListener(this);

        playRecordView = findViewById(R.id.fragment_report_question_play_record);
        playRecordView.setOnClickListener(this);
        playRecordView.setLongClickListener(this);

        startRecordView = findViewById(R.id.fragment_report_question_start_record);
        startRecordView.setOnClickListener(this);
        // The record button is 60% of the screen width, so a 1080 px screen gives 648 px.
        int w = (int) (getResources().getDisplayMetrics().widthPixels * 0.6);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) startRecordView.getLayoutParams();
        params.width = w;
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        startRecordView.setLayoutParams(params);
        // Returns true for every event, so this listener keeps the whole gesture from the press to
        // the lift.
        startRecordView.setOnTouchListener(new View.OnTouchListener() {
            // Y of the press, relative to the button, used as the base of the slide-up distance.
            private float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = event.getY();
                        // Each press starts uncancelled; otherwise a mark left by an earlier slide
                        // would discard this clip.
                        cancelRecord = false;
                        startRecordingWithPermission();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (isRecording) {
                            // The distance is measured up from the touch-down point. More than 200
                            // px marks the clip for cancelling, less clears the mark, and exactly
                            // 200 leaves the flag unchanged.
                            float dis = downY - event.getY();
                            if (dis > 200) {
                                cancelRecord = true;
                                updateVoiceHint("松开手指取消录音");
                            }
                            if (dis < 200) {
                                cancelRecord = false;
                                updateVoiceHint("上滑取消录音");
                            }
                        }
                        break;
                    // Lift and cancel are handled alike. A marked clip is deleted; otherwise a
                    // running recording is stopped and kept if long enough. The dialog is
                    // dismissed in both branches.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (cancelRecord) {
                            cancelRecording();
                            voiceDialog.dismiss();
                        } else {
                            if (isRecording) {
                                stopRecording();
                                voiceDialog.dismiss();
                            }
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * A tap plays the video, and a long press deletes it after confirmation. The thumbnail is
     * sized as a square below.
     */
    private void initVideoViews() {
        videoTextView = findViewById(R.id.fragment_report_question_play_video_textView);
        startVideoLayout = findViewById(R.id.fragment_report_question_start_video);
        startVideoLayout.setOnClickListener(this);
        videoImageView = findViewById(R.id.fragment_report_question_play_video);
        videoImageView.setOnClickListener(this);
        videoImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new ActionDialog(NWWorkorderReportActivity.this, R.style.dialog, "确定删除此视频吗?",
                        new ActionDialog.OnDialogActionListener() {
                            @Override
                            public void onResult(Dialog dialog, boolean isPositive) {
                                if (isPositive) {
                                    // Clearing the uri drops the video from the upload and lets a
                                    // new capture start. videoPath is reassigned by captureVideo
                                    // before the next capture.
                                    captureVideoUri = null;
                                    videoTextView.setVisibility(View.GONE);
                                    videoImageView.setVisibility(View.GONE);
                                }
                            }
                        }).show();
                return true;
            }
        });
        // Side is half the screen width, so a 1080 px wide screen gives a 540 x 540 px thumbnail.
        ViewGroup.LayoutParams params = videoImageView.getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels / 2;
        params.height = getResources().getDisplayMetrics().widthPixels / 2;
        videoImageView.setLayoutParams(params);
    }

    /**
     * Asks for camera and storage together through RxPermissions. The single Boolean is true only
     * if both are granted, and only then does the camera open.
     */
    public void requestCameraPermission() {
        com.tbruyelle.rxpermissions2.RxPermissions requester = new com.tbruyelle.rxpermissions2.RxPermissions(this);
        requester.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            capturePhoto();
                        } else {
                            Toast.makeText(NWWorkorderReportActivity.this, "需要摄像头和存储权限才能拍照，请授权。", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(NWWorkorderReportActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * A fresh target uri is made before each capture and kept in photoUri. The OK result is read
     * back from this field, not from the returned intent.
     */
    private void capturePhoto() {
        photoUri = AppUtils.createImageUri(this, photoNameFormat);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri); // set the image file name
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /**
     * Any app that handles GET_CONTENT for image types can answer; the chosen uri comes back as
     * the result's data.
     */
    private void openGallery() {
        Intent photo = new Intent(Intent.ACTION_GET_CONTENT);
        photo.setType("image/*");
        startActivityForResult(photo, REQUEST_PICK_IMAGE);
    }

    /**
     * Needs storage only; once it is granted, openGallery runs.
     */
    private void openGalleryWithPermission() {
        com.tbruyelle.rxpermissions2.RxPermissions requester = new com.tbruyelle.rxpermissions2.RxPermissions(this);
        requester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            openGallery();
                        } else {
                            Toast.makeText(NWWorkorderReportActivity.this, "需要存储权限才能打开相册，请授权！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(NWWorkorderReportActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Refills the viewer's list with each photo uri as a string and records each grid child's
     * on-screen position and measured size. The viewer then opens at pos.
     */
    private void showImageViewer(RecyclerView rv, int pos) {
        imageData.clear();
        for (int i = 0; i < photoUris.size(); i++) {
            String path = String.valueOf(photoUris.get(i));
            imageData.add(path);
        }

        viewDataList.clear();
        for (int i = 0; i < imageData.size(); i++) {
            // 获取到 RecyclerView 的子项。
            int[] loc = new int[2];
            View view = rv.getChildAt(i);
            // getLocationOnScreen fills loc with screen x and y, which become the cell's origin
            // for the viewer.
            view.getLocationOnScreen(loc);

            ViewData viewData = new ViewData();
            viewData.x = loc[0];
            viewData.y = loc[1];
            viewData.width = view.getMeasuredWidth();
            viewData.height = view.getMeasuredHeight();
            viewDataList.add(viewData);
        }
        imageViewer.beginIndex(pos).viewData(viewDataList).show(this);
    }

    /**
     * Camera path: the uri made in capturePhoto is stored as it is.
     */
    private void addPhoto(Uri uri) {
        photoUris.add(uri);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Resolves the picked uri to a file path, using one helper on API 19 and above and another
     * below, then stores it through addPhotoPath.
     */
    private void addPhotoFromIntent(Intent data) {
        Uri uri = data.getData();
        String path;
        if (Build.VERSION.SDK_INT >= 19) {
            path = AppUtils.getImagePathFromUri(this, uri);
        } else {
            path = AppUtils.getDataPath(this, uri);
        }
        addPhotoPath(path);
    }

    private void addPhotoPath(String path) {
        // An unresolved path shows a failure toast and adds nothing.
        if (path == null) {
            Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!path.contains("file://")) {
            path =  "file://" + path;
        }
        Uri uri = Uri.parse(path);
        photoUris.add(uri);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Once audio and storage are granted, toggles the record button's visibility. The usage hint
     * toast appears only when the button is revealed.
     */
    private void requestRecordPermission() {
        PermissionRequester requester = new PermissionRequester(this);
        requester.setCallback(new PermissionRequester.Callback() {
            @Override
            public void onGranted() {
                if (!startRecordView.isShown()) {
                    startRecordView.setVisibility(View.VISIBLE);
                    Toast.makeText(NWWorkorderReportActivity.this, "长按录音键开始录音，再次按录音键取消录音", Toast.LENGTH_SHORT).show();
                } else {
                    startRecordView.setVisibility(View.GONE);
                }
            }
            @Override
            public void onError(Throwable t) {
                Toast.makeText(NWWorkorderReportActivity.this, "请在设置中打开权限，否则无法录音", Toast.LENGTH_SHORT).show();
            }
        });
        requester.requestPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Keeps at most one clip: with audioPath set, it only shows a toast. Otherwise it builds a
     * uuid-named mp3 path in the storage audio folder, starts the recorder, stores the start time
     * and begins the level updates.
     */
    private void startRecording() {
        if (audioPath != null) {
            Toast.makeText(this, "只能录制一次音频，请长按删除之后再重新录制", Toast.LENGTH_SHORT).show();
        } else {
            audioPath = StorageUtils.getStoragePath(this) + "audio" + File.separator + UUID.randomUUID().toString() + ".mp3";
            File audioFile = new File(audioPath);
            File parentFile = audioFile.getParentFile();
            // The folder must exist before MP3Recorder writes into it, so it is created on first
            // use.
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            if (audioFile.exists()) {
                audioFile.delete();
            }
            recorder = new MP3Recorder(audioFile);
            try {
                recorder.start();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "录音出错", Toast.LENGTH_SHORT).show();
                recorder = null;
                audioPath = null;
                isRecording = false;
                voiceDialog.dismiss();
                return;
            }
            // Stored as epoch milliseconds in string form; stopRecording reads it back to measure
            // the clip length.
            SPUtil.putString(NWWorkorderReportActivity.this, "recordData", "startTime", System.currentTimeMillis()+"");
            scheduleVoiceLevelUpdate();
        }
    }

    /**
     * Closes the dialog, then stops the recorder if one is running. A clip that stops cleanly is
     * kept or dropped by its length.
     */
    private void stopRecording() {
        voiceDialog.dismiss();
        if (recorder != null) {
            // Read before stopping so the length is measured from the stored start.
            String startTime = SPUtil.getString(NWWorkorderReportActivity.this, "recordData", "startTime");
            try {
                recorder.stop();
            } catch (Exception e) {
                Toast.makeText(NWWorkorderReportActivity.this, "请重试", Toast.LENGTH_SHORT).show();
                playRecordView.setVisibility(View.GONE);
                recorder = null;
                audioPath = null;
                return;
            }
            recorder = null;
            // Clips shorter than 2000 ms only get a "too short" toast, are dropped, and the play
            // view stays hidden. Longer clips swap the record button for the play view.
            if (System.currentTimeMillis() - Long.parseLong(startTime) < 2000) {
                Toast.makeText(NWWorkorderReportActivity.this, "录音时间过短！", Toast.LENGTH_SHORT).show();
                audioPath = null;
            } else {
                startRecordView.setText("长按录音");
                startRecordView.setVisibility(View.GONE);
                playRecordView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Re-enters the level update, which reposts this runnable, forming a 100 ms loop.
     */
    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            scheduleVoiceLevelUpdate();
        }
    };

    /**
     * Volume is divided by 600 and mapped on a log scale. A volume of 6000 gives vol 10, db 24 and
     * message 6. A volume of 60000 gives vol 100, db 48 and message 12, which the handler caps at
     * 6. A vol of 0 or 1 gives db 0 and the first icon.
     */
    private void scheduleVoiceLevelUpdate() {
        if (recorder != null) {
            int vol = recorder.getVolume() / 600;
            int db = 0;// 分贝
            if (vol > 1) {
                db = (int) (24.0 * Math.log10(vol));
            }
            // The next tick is queued before the current level is sent. The loop stops on the
            // first tick after recorder becomes null.
            updateHandler.postDelayed(updateRunnable, 100);
            updateHandler.sendEmptyMessage(db / 4);
        }
    }

    /**
     * Handler() binds to the looper of the thread that creates the activity, which is the main
     * thread, so handleMessage may update views. msg.what carries the level index, and values
     * above 6 are clamped to the last icon.
     */
    private final Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int index = msg.what;
            if (index > 6) {
                index = 6;
            }
            loadVoiceIcon(voiceIcons[index]);
        }
    };

    /**
     * Loads are skipped once the dialog is hidden, even if ticks are still arriving.
     */
    private void loadVoiceIcon(int resId) {
        if (voiceDialog.isShowing()) {
            com.bumptech.glide.Glide.with(this).load(Integer.valueOf(resId)).into(voiceImageView);
        }
    }

    /**
     * Called on every press. Only after audio and storage are granted does it mark recording, show
     * the dialog and start. isRecording is set before startRecording runs, so later move and lift
     * events treat the press as a recording even when startRecording only shows its one-clip
     * toast.
     */
    private void startRecordingWithPermission() {
        PermissionRequester requester = new PermissionRequester(this);
        requester.setCallback(new PermissionRequester.Callback() {
            @Override
            public void onGranted() {
                isRecording = true;
                showVoiceDialog();
                startRecording();
            }
            @Override
            public void onError(Throwable t) {
                Toast.makeText(NWWorkorderReportActivity.this, "无权限，无法录音", Toast.LENGTH_SHORT).show();
            }
        });
        requester.requestPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Builds the dialog on first use and caches its image and text views. Each show resets the
     * hint text.
     */
    private void showVoiceDialog() {
        if (voiceDialog == null) {
            voiceDialog = new Dialog(NWWorkorderReportActivity.this, R.style.dialog);
            voiceDialog.setContentView(R.layout.dialog_voice);
            View dialogView = voiceDialog.getWindow().getDecorView();
            voiceImageView = dialogView.findViewById(R.id.img_dialog);
            voiceTextView = dialogView.findViewById(R.id.tv_dialog);
        }
        voiceDialog.show();
        updateVoiceHint("上滑取消录音");
    }

    /**
     * The hint changes only while the dialog is on screen.
     */
    private void updateVoiceHint(String hint) {
        if (voiceDialog.isShowing()) {
            voiceTextView.setText(hint);
        }
    }

    private void cancelRecording() {
        // Without a recorder (a start refused because a clip is kept, or none begun) the kept
        // clip stays.
        if (recorder == null) {
            return;
        }
        new File(audioPath).delete();
        audioPath = null;
        recorder.stop();
        // With recorder null, the level loop ends at its next tick.
        recorder = null;
        playRecordView.setVisibility(View.GONE);
    }

    /**
     * Needs camera and storage together; only when both are granted does captureVideo run.
     */
    private void requestVideoPermission() {
        com.tbruyelle.rxpermissions2.RxPermissions requester = new com.tbruyelle.rxpermissions2.RxPermissions(this);
        requester.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            captureVideo();
                        } else {
                            Toast.makeText(NWWorkorderReportActivity.this, "需要相机和存储权限才能录像，请授权！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(NWWorkorderReportActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Keeps at most one video: a non-null uri only shows a toast. Otherwise it makes a
     * timestamp-named mp4 path in the storage video folder. From API 24, file uris cannot be
     * passed to other apps, so the file is shared through a FileProvider content uri; below that,
     * a plain file uri is used.
     */
    private void captureVideo() {
        if (captureVideoUri != null) {
            Toast.makeText(this, "只能录制一次视频，请长按删除之后再重新录制", Toast.LENGTH_SHORT).show();
        } else {
            videoPath = StorageUtils.getStoragePath(this) + "video" + File.separator + System.currentTimeMillis() + ".mp4";
            File videoFile = new File(videoPath);
            File parentFile = videoFile.getParentFile();
            if (!parentFile.exists())
                parentFile.mkdirs();
            if (videoFile.exists())
                videoFile.delete();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                captureVideoUri = FileProvider.getUriForFile(this, "com.jw.project.photoProvider", videoFile);
            } else {
                captureVideoUri = Uri.fromFile(videoFile);
            }

            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureVideoUri);
            //设置录像为低质量
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            //设置录制视频的时长，这里设置为8s
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 8);
            startActivityForResult(intent, REQUEST_CAPTURE_VIDEO);
        }
    }

    /**
     * Resolves captureVideoUri to a file path and turns it back into a uri with
     * AppUtils.getFileUri for an ACTION_VIEW of type video/mp4. The read grant lets the player
     * open it.
     */
    private void playVideo() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String path;
        if (Build.VERSION.SDK_INT >= 19) {
            path = AppUtils.getVideoPathFromUri(this, captureVideoUri);
        } else {
            path = AppUtils.getFilePath(this, captureVideoUri);
        }
        intent.setDataAndType(AppUtils.getFileUri(this, path), "video/mp4");
        startActivity(intent);
    }

    /**
     * type is "0" for save and "1" for finish. Both buttons are disabled at the start and
     * re-enabled on empty text, on error and on every response, so only one submit runs at a time.
     */
    private void submitReport(String taskId, final String type) {
        saveButton.setEnabled(false);
        finishButton.setEnabled(false);

        // The text is trimmed, so whitespace-only input also counts as empty.
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            Toast.makeText(this, "完成情况不能为空！", Toast.LENGTH_SHORT).show();
            saveButton.setEnabled(true);
            finishButton.setEnabled(true);
            return;
        }

        uploadDialog = new ProgressDialog(NWWorkorderReportActivity.this);
        uploadDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Cancelling the dialog only hides it; the request keeps running and the buttons stay
        // disabled until it ends.
        uploadDialog.setCancelable(true);// 设置是否可以通过点击Back键取消
        uploadDialog.setCanceledOnTouchOutside(true);// 设置在点击Dialog外是否取消Dialog进度条
        uploadDialog.setMessage("上传中...");
        uploadDialog.show();

        String url = ApiUrls.serverUrl183Alt + "taskAction_eachJsonUpdateForHandle.action";

        // The fixed extensions and an empty oldImageRecord are sent with every submit, whether or
        // not any files are attached.
        HashMap<String, String> params = new HashMap<>();
        params.put("task.completeDetail", contentEdit.getText().toString().trim());
        params.put("task.taskId", taskId);
        params.put("submitType", type);
        params.put("task.completeImageOneFileExt", ".jpg");
        params.put("task.completeAudioFileExt", ".mp3");
        params.put("task.completeVideoFileExt", ".mp4");
        params.put("task.oldImageRecord", "");

        PostFormBuilder postFormBuilder = OkHttpUtils
                .post()
                .url(url)
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .params(params);

        // Each photo uri is turned back into a file path, through the API 19 helper or, below it,
        // through uri.getPath.
        List<String> filePaths = new ArrayList<>();
        for (Uri uri : photoUris) {
            String path;
            if (Build.VERSION.SDK_INT >= 19) {
                path = AppUtils.getImagePathFromUri(NWWorkorderReportActivity.this, uri);
                filePaths.add(path);
            } else {
                path = uri.getPath();
                filePaths.add(path);
            }
        }
        if (filePaths.size() > 0) {
            for (int i = 0; i < filePaths.size(); i++) {
                String filePath = filePaths.get(i);
                // The part name is the text after the last slash, so /a/b/c.jpg is sent as c.jpg.
                String name = filePath.substring(filePath.lastIndexOf("/") + 1);
                File file = null;
                // Files over 1 MiB (1,048,576 bytes) are compressed into a timestamp-named jpg in
                // the thumbnail folder, with 50 as the last argument. The compressed file is then
                // sent under the original name.
                if (AppUtils.getFileSize(filePath) > 1024*1024) {
                    String outPath = StorageUtils.getStoragePath(NWWorkorderReportActivity.this) + "thumbnail"
                            + File.separator + System.currentTimeMillis() + ".jpg";
                    filePath = PictureUtil.compressImage(filePath, outPath, 50);
                    file = new File(filePath);
                    // Every photo uses the same field name, so the photos reach the server as
                    // repeated parts.
                    postFormBuilder.addFile("task.completeImageOneFile", name, file);
                } else {
                    file = new File(filePath);
                    postFormBuilder.addFile("task.completeImageOneFile", name, file);
                }
            }
        }

        // The video file is found from the uri, but its part name comes from videoPath.
        if (captureVideoUri != null) {
            String filePath;
            if (Build.VERSION.SDK_INT >= 19) {
                filePath = AppUtils.getVideoPathFromUri(this, captureVideoUri);
            } else {
                filePath = AppUtils.getFilePath(this, captureVideoUri);
            }
            File file = new File(filePath);
            String name = videoPath.substring(videoPath.lastIndexOf("/") + 1);
            postFormBuilder.addFile("task.completeVideoFile", name, file);
        }

        // The kept voice clip is attached only while audioPath is set.
        if (audioPath != null) {
            File file = new File(audioPath);
            String name = audioPath.substring(audioPath.lastIndexOf("/") + 1);
            postFormBuilder.addFile("task.completeAudioFile", name, file);
        }

        // Read, write and connect timeouts are each 30 * 1000 = 30000 ms.
        RequestCall requestCall = postFormBuilder
                .build()
                .readTimeOut(30 * 1000)
                .writeTimeOut(30 * 1000)
                .connTimeOut(30 * 1000);

        requestCall.execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }
            @Override
            public void onError(Call call, Exception e, int id) {
                uploadDialog.dismiss();
                saveButton.setEnabled(true);
                finishButton.setEnabled(true);
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(NWWorkorderReportActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(NWWorkorderReportActivity.this, "上传失败！", Toast.LENGTH_SHORT).show();
                }
            }
            // A body that does not parse counts as a failure. On "success", a toast is shown; only
            // type "1" sets result code 100 and closes, so a save leaves the form open. Other
            // results pass the server message to AppUtils.handleRequestError.
            public void handleResponse(String response, int id) {
                uploadDialog.dismiss();
                saveButton.setEnabled(true);
                finishButton.setEnabled(true);
                NWWorkorderBean bean = AppUtils.fromJsonOrNull(response, NWWorkorderBean.class);
                if (bean == null) {
                    Toast.makeText(NWWorkorderReportActivity.this, "上传失败！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("success".equals(bean.getResult())) {
                    Toast.makeText(NWWorkorderReportActivity.this, "上传成功!", Toast.LENGTH_SHORT).show();
                    if ("1".equals(type)) {
                        setResult(100);
                        finish();
                    }
                } else {
                    AppUtils.handleRequestError(NWWorkorderReportActivity.this, bean.getMessage());
                }
            }
        });
    }

    /**
     * Sends each view to its action. The camera and gallery entries check the nine-photo limit
     * first and, at nine, only show a toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_report_question_take_photo:     // 拍照
                if (photoUris.size() < 9) {
                    requestCameraPermission();
                } else {
                    Toast.makeText(this, "最多上传九张照片！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fragment_report_question_gallery:     // 打开相册
                if (photoUris.size() < 9) {
                    openGalleryWithPermission();
                } else {
                    Toast.makeText(this, "最多上传九张照片！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fragment_report_question_record:
                requestRecordPermission();
                break;
            case R.id.fragment_report_question_play_record:
                playRecordView.toggleAudio(audioPath);
                break;
            case R.id.fragment_report_question_start_video:
                requestVideoPermission();
                break;
            case R.id.fragment_report_question_play_video:
                playVideo();
                break;
            case R.id.save:
                submitReport(taskId, "0");
                break;
            case R.id.finish:
                submitReport(taskId, "1");
                break;
            case R.id.tv_dialog_takePhoto:
                requestCameraPermission();
                // The dialog closes right after the permission request is made.
                takePhotoDialog.dismiss();
                break;
            case R.id.tv_dialog_recordVideo:
                // Acts only while the dialog is showing; it closes the dialog first, then asks for
                // storage.
                if (takePhotoDialog.isShowing()) {
                    takePhotoDialog.dismiss();
                    openGalleryWithPermission();
                }
                break;
        }
    }

    /**
     * Called by PlayView on a long press. After confirmation, it deletes the clip file, clears
     * audioPath so the clip leaves the upload and a new one can be recorded, and hides the play
     * view.
     */
    @Override
    public void onLongClick() {
        new ActionDialog(this, R.style.dialog, "确定删除此录音吗？",
                new ActionDialog.OnDialogActionListener() {
                    @Override
                    public void onResult(Dialog dialog, boolean isPositive) {
                        if (isPositive) {
                            new File(audioPath).delete();
                            audioPath = null;
                            playRecordView.setVisibility(View.GONE);
                        }
                    }
                }).show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // photoUri is always saved, even when it is null.
        outState.putParcelable("photoUri", photoUri);
        // A video capture still on its way keeps its target too. A video already shown is not
        // shown again after recreation, so it is not kept.
        if (videoImageView.getVisibility() != View.VISIBLE) {
            outState.putParcelable("captureVideoUri", captureVideoUri);
            outState.putString("videoPath", videoPath);
        }
    }

    /**
     * Photo and gallery results are used only when OK; anything else is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String path;
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    addPhoto(photoUri);
                }
                break;
            case REQUEST_PICK_IMAGE:
                if (resultCode == RESULT_OK) {
                    addPhotoFromIntent(data);
                }
                break;
            case REQUEST_CAPTURE_VIDEO:
                // A cancelled capture clears both video fields, so a new recording is allowed
                // afterwards.
                if (resultCode != RESULT_OK) {
                    captureVideoUri = null;
                    videoPath = null;
                    return;
                } else if (data != null && data.getData() != null) {
                    // The uri returned by the camera, if any, replaces the one passed as
                    // EXTRA_OUTPUT, and playback, upload and the thumbnail all use it.
                    captureVideoUri = data.getData();
                }
                // The resolved path is used only for the Glide thumbnail below.
                if (Build.VERSION.SDK_INT >= 19) {
                    path = AppUtils.getVideoPathFromUri(this, captureVideoUri);
                } else {
                    path = AppUtils.getFilePath(this, captureVideoUri);
                }
                Toast.makeText(this, "视频录制成功", Toast.LENGTH_SHORT).show();
                videoTextView.setVisibility(View.VISIBLE);
                videoImageView.setVisibility(View.VISIBLE);
                com.bumptech.glide.Glide.with(this).load(path).into(videoImageView);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // A clip still playing stops when the screen closes.
        if (playRecordView != null) {
            playRecordView.stop();
        }
        super.onDestroy();
    }
}
