/*
 * Collects a problem report for a terminal and posts it as one multipart form, with up to nine
 * photos, one short video and one voice clip. Each attachment is kept in a field of the activity:
 * a list of image uris, captureVideoUri with videoPath, and audioPath. The camera, gallery, video
 * recorder and location picker all run as separate activities, and their results return through
 * onActivityResult. Voice capture is driven by press, slide and release on the record button, and
 * a Handler loop shows the volume meanwhile. submit checks the form, turns the picked radio
 * buttons into index values, adds the files and finishes with RESULT_OK when the server reports
 * success.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.czt.mp3recorder.MP3Recorder;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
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
import project.jw.android.riverforpublic.activity.CheckLocationNewActivity;
import project.jw.android.riverforpublic.adapter.PhotoGridAdapter;
import project.jw.android.riverforpublic.bean.LocationBean;
import project.jw.android.riverforpublic.bean.ResponseForRenameFileBean;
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
 * 问题上报 Activity
 */


public class NWReportQuestionActivity extends AppCompatActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, PlayView.OnLongClickListener {

    /**
     * Request codes for startActivityForResult that are matched in onActivityResult; the location
     * picker uses the literal 1004 beside these three.
     */
    public static final int REQUEST_TAKE_PHOTO = 100;
    public static final int REQUEST_PICK_IMAGE = 101;
    public static final int REQUEST_RECORD_VIDEO = 3;

    private Dialog voiceDialog;
    private TextView startRecordText;
    private PlayView recordPlayView;
    private ImageView voiceImage;
    /**
     * Set while the finger has slid more than 200 px up from where it went down; on release it
     * picks cancelRecording over stopRecording.
     */
    private boolean isCancelRecord;
    /**
     * Becomes true only once the audio permission is granted and recording begins; the touch
     * listener resets it on every release, and it gates the slide tracking.
     */
    private boolean isRecording;
    private TextView voiceTipText;

    private LinearLayout startVideoLayout;
    private ImageView playVideoImage;
    private TextView playVideoText;
    /**
     * A non-null value means a video is attached, and recordVideo then refuses to record again. A
     * cancelled capture or the delete dialog sets it back to null.
     */
    private Uri captureVideoUri;
    /**
     * File path chosen before the video recorder is launched; submit uses its last path segment as
     * the upload file name.
     */
    private String videoPath;

    private LinearLayout reportButton;

    private ProgressDialog progressDialog;


    // 位置信息
    private LocationBean location;
    /**
     * Copied from the LocationBean that the location picker returns, and refreshed on every
     * successful pick.
     */
    private String latitude;
    private String longitude;
    private String city;
    private String district;


    // 表单
    private EditText titleEdit;
    private EditText terminalEdit;

    // 问题类型
    private RadioGroup problemTypeGroup;
    // 问题等级
    private RadioGroup problemLevelGroup;
    // 匿名选项
    private RadioGroup anonymityGroup;
    private EditText addressEdit;
    private EditText contentEdit;

    /**
     * Both values come from the launching intent: the code is only shown in the terminal field,
     * while the id is what submit sends.
     */
    private String terminalId;
    private String terminalCode;

    // 照片 视频
    private List<Uri> imageUris = new ArrayList<>();
    private RecyclerView imageRecycler;
    /**
     * Built over the imageUris list itself, so every add or remove on that list is followed by
     * notifyDataSetChanged to refresh the grid.
     */
    private PhotoGridAdapter imageAdapter;
    private String photoFileNameFormat = "photo%d.jpg";
    /**
     * Target that the camera app writes the photo to. It is saved in the instance state so a
     * recreated activity can still add the photo.
     */
    private Uri photoUri;
    /**
     * Both preview lists are cleared and rebuilt on each preview; the viewer keeps a reference to
     * imageDataList and reads its current contents.
     */
    private ArrayList<ViewData> viewDataList;
    private ImageViewer imageViewer;
    private ArrayList<Object> imageDataList;
    /**
     * Two-button chooser, shown from the grid's add cell, that leads to the camera or the gallery.
     */
    private Dialog photoDialog;
    private LinearLayout takePhotoLayout;
    private LinearLayout galleryLayout;
    private LinearLayout recordLayout;

    /**
     * 录音的存储路径，用于上传录音文件
     */
    private String audioPath;
    /**
     * Non-null only between a successful start and stop or cancel; the volume polling loop keeps
     * going only while this is set.
     */
    private MP3Recorder recorder;
    // 录音音量图标
    private int[] voiceIcons = { R.drawable.v1, R.drawable.v2, R.drawable.v3, R.drawable.v4, R.drawable.v5, R.drawable.v6, R.drawable.v7 };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nwupload_question);
        // When the system recreates the activity while the camera app is in front, this restores
        // the pending photo target so that the REQUEST_TAKE_PHOTO result can still add it.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }

        TextView title_toolbar = (TextView) findViewById(R.id.tv_toolbar_title);
        title_toolbar.setText("问题上报");

        findViewById(R.id.img_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewDataList = new ArrayList<>();
        imageDataList = new ArrayList<>();
        // The viewer is bound to imageDataList once here; showImagePreview later refills that same
        // list instead of passing a new one.
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageDataList);
        // initFormViews has to run before any grid click, because it creates photoDialog, which
        // the add cell shows.
        initFormViews();
        initRecordViews();
        initVideoViews();
        reportButton = (LinearLayout) findViewById(R.id.fragment_report_question_reportImg);
        reportButton.setOnClickListener(this);
    }

    /**
     * Finds the form fields, routes their clicks and radio changes to this activity, fills in the
     * terminal from the intent, and sets up the photo grid and the photo chooser dialog.
     */
    private void initFormViews() {
        titleEdit = (EditText) findViewById(R.id.report_question_title);
        terminalEdit = (EditText) findViewById(R.id.report_question_terminal);
        // 问题类型
        problemTypeGroup = (RadioGroup) findViewById(R.id.rg_problemType);
        // 问题等级
        problemLevelGroup = (RadioGroup) findViewById(R.id.rg_problemLevel);
        // 匿名选项
        anonymityGroup = (RadioGroup) findViewById(R.id.rg_anonymity);
        addressEdit = (EditText) findViewById(R.id.report_question_address);
        contentEdit = (EditText) findViewById(R.id.report_question_content);
        addressEdit.setOnClickListener(this);
        problemTypeGroup.setOnCheckedChangeListener(this);
        problemLevelGroup.setOnCheckedChangeListener(this);
        anonymityGroup.setOnCheckedChangeListener(this);

        // 终端

        terminalCode = getIntent().getStringExtra("code") ;
        terminalId = getIntent().getStringExtra("id");
        terminalEdit.setText(terminalCode);
        // 照片
        takePhotoLayout = (LinearLayout) findViewById(R.id.fragment_report_question_take_photo);
        takePhotoLayout.setOnClickListener(this);
        galleryLayout = (LinearLayout) findViewById(R.id.fragment_report_question_gallery);
        galleryLayout.setOnClickListener(this);
        imageRecycler = (RecyclerView) findViewById(R.id.recycler_img);
        // Three columns, so the nine-photo limit fills at most three rows.
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        imageRecycler.setNestedScrollingEnabled(false);
        imageAdapter = new PhotoGridAdapter(this, imageUris);
        imageRecycler.setAdapter(imageAdapter);
        imageAdapter.setClickListener(new PhotoGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position) {
                // A click at index imageUris.size() lies just past the last photo, so it is
                // treated as the add cell and opens the chooser; any smaller index previews that
                // photo.
                if (position == imageUris.size()) {
                    photoDialog.show();
                } else {
                    showImagePreview(recyclerView, position);
                }
            }
        });
        imageAdapter.setDeleteListener(new PhotoGridAdapter.DeleteListener() {
            @Override
            public void onDelete(int position) {
                // Removing from the shared list and then notifying keeps the grid, the upload list
                // and the nine-photo count the same.
                imageUris.remove(position);
                imageAdapter.notifyDataSetChanged();
            }
        });
        photoDialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.take_photo_dialog, null);
        TextView takePhotoView = (TextView) view.findViewById(R.id.tv_dialog_takePhoto);
        TextView recordVideoView = (TextView) view.findViewById(R.id.tv_dialog_recordVideo);
        // The second dialog button is relabelled to pick from the gallery; both buttons reach
        // onClick, where tv_dialog_recordVideo opens the gallery.
        recordVideoView.setText("从相册选取");
        recordVideoView.setOnClickListener(this); // 也是从相册选择
        takePhotoView.setOnClickListener(this);
        photoDialog.setContentView(view);
    }

    /**
     * Sets up the voice section: the toggle row, the play view with long-press delete, and the
     * hold-to-record button with its touch handling.
     */
    private void initRecordViews() {
        recordLayout = (LinearLayout) findViewById(R.id.fragment_report_question_record);
        recordLayout.setOnClickListener(this);
        recordPlayView = (PlayView) findViewById(R.id.fragment_report_question_play_record);
        recordPlayView.setOnClickListener(this);
        recordPlayView.setLongClickListener(this);
        startRecordText = (TextView) findViewById(R.id.fragment_report_question_start_record);
        startRecordText.setOnClickListener(this);
        // The record button takes 60 percent of the screen width; for example, 1080 px gives 648
        // px.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.6);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) startRecordText.getLayoutParams();
        lp.width = width;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        startRecordText.setLayoutParams(lp);
        // Press, slide and release drive recording: down asks for permission and starts, moving up
        // past 200 px arms cancellation, and release or cancel either discards or keeps the clip.
        startRecordText.setOnTouchListener(new View.OnTouchListener() {
            private float startY; // 手指按下的位置

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The down position is the baseline for the slide distance; isCancelRecord
                        // is reset so a new press never inherits an earlier cancel.
                        startY = event.getY();
                        isCancelRecord = false;
                        NWReportQuestionActivity.this.checkRecordPermissionAndStart(); //开始录音事件
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 上滑距离
                        if (isRecording) {
                            // Only an upward slide is positive, so sliding down never arms
                            // cancellation.
                            float offset = startY - event.getY();
                            // At an offset of exactly 200 neither branch runs, so the earlier
                            // cancel state and tip stay as they were.
                            if (offset > 200) {
                                isCancelRecord = true;
                                setVoiceTip("松开手指取消录音");
                            }
                            if (offset < 200) {
                                isCancelRecord = false;
                                setVoiceTip("上滑取消录音");
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled press deletes the file. Otherwise the clip is stopped and
                        // kept, but only when recording really began, because permission may still
                        // be pending or denied.
                        if (isCancelRecord) {
                            cancelRecording();
                            voiceDialog.dismiss();
                        } else if (isRecording) {
                            stopRecording();
                            voiceDialog.dismiss();
                        }
                        isRecording = false;
                        break;
                }
                // Consuming every event keeps the later move and up events of the gesture coming
                // to this listener.
                return true;
            }
        });
    }

    /**
     * Sets up the video entry, the play thumbnail, its long-press delete and its square size.
     */
    private void initVideoViews() {
        playVideoText = (TextView) findViewById(R.id.fragment_report_question_play_video_textView);
        startVideoLayout = (LinearLayout) findViewById(R.id.fragment_report_question_start_video);
        startVideoLayout.setOnClickListener(this);
        playVideoImage = (ImageView) findViewById(R.id.fragment_report_question_play_video);
        playVideoImage.setOnClickListener(this);
        playVideoImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Confirming clears captureVideoUri and hides the thumbnail, which lets
                // recordVideo record a new clip and makes submit leave out the video.
                ActionDialog dialog = new ActionDialog(NWReportQuestionActivity.this, R.style.dialog, "确定删除此视频吗?", new ActionDialog.OnDialogActionListener() {
                    @Override
                    public void onResult(Dialog dialog, boolean positive) {
                        if (positive) {
                            captureVideoUri = null;
                            playVideoText.setVisibility(View.GONE);
                            playVideoImage.setVisibility(View.GONE);
                        }
                    }
                });
                dialog.show();
                return true;
            }
        });
        // The thumbnail is a square half the screen width, for example 540 x 540 on a 1080 px wide
        // screen.
        ViewGroup.LayoutParams layoutParams = playVideoImage.getLayoutParams();
        layoutParams.width = getResources().getDisplayMetrics().widthPixels / 2;
        layoutParams.height = getResources().getDisplayMetrics().widthPixels / 2;
        playVideoImage.setLayoutParams(layoutParams);
    }

    /**
     * Sends the index of the checked child as the value of "task." plus the name. For example,
     * checking the third button of rg_problemLevel adds task.issueType = "2". If no child is
     * checked, no key is added. Every child is cast to RadioButton.
     */
    private HashMap<String, String> addCheckedOption(HashMap<String, String> params, RadioGroup radioGroup, String name) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            if (radioButton.isChecked()) {
                // 以选中按钮的序号作为取值
                params.put("task." + name, "" + i);
                break;
            }
        }
        return params;
    }

    /**
     * Asks for camera and storage together; the camera opens only when both are granted, and
     * otherwise a toast explains why.
     */
    public void requestCameraPermission() {
        RxPermissions requester = new RxPermissions(this);
        requester.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            openCamera();
                        } else {
                            Toast.makeText(NWReportQuestionActivity.this, "需要摄像头和存储权限才能拍照，请授权。", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(NWReportQuestionActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Because EXTRA_OUTPUT is set, the camera writes to photoUri and the returned intent is not
     * read; onActivityResult adds this stored uri.
     */
    private void openCamera() {
        photoUri = AppUtils.createImageUri(this, photoFileNameFormat);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // "android.media.action.IMAGE_CAPTURE"
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /**
     * Uses ACTION_GET_CONTENT for images; the picked content uri is turned into a file path in
     * handlePickResult.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);//ACTION_GET_CONTENT "android.intent.action.GET_CONTENT"
        intent.setType("image/*");//相片类型
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * Storage alone is needed for the gallery; a grant leads straight to openGallery.
     */
    private void requestGalleryPermission() {
        RxPermissions requester = new RxPermissions(this);
        requester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            openGallery();
                        } else {
                            Toast.makeText(NWReportQuestionActivity.this, "需要存储权限才能打开相册，请授权！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(NWReportQuestionActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Gives the viewer each image as a uri string along with the screen bounds of the matching
     * grid cell, so it can start at the clicked index.
     */
    private void showImagePreview(RecyclerView recyclerView, int position) {
        imageDataList.clear();
        for (int i = 0; i < imageUris.size(); i++) {
            imageDataList.add(String.valueOf(imageUris.get(i)));
        }
        viewDataList.clear();
        for (int i = 0; i < imageDataList.size(); i++) {
            int[] location = new int[2];
            // Child i of the recycler is taken as the cell for image i, so the loop reads the
            // visible grid cells in order.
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
     * Used for camera results, whose uri was created before the capture.
     */
    private void addImageUri(Uri photoUri) {
        imageUris.add(photoUri);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Turns the returned content uri into a file path, with a separate lookup below KitKat, and
     * passes it to the path-based addImageUri.
     */
    private void handlePickResult(Intent data) {
        Uri uri = data.getData();//返回结果
        String path;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            path = AppUtils.getImagePathFromUri(this, uri);
        } else {
            //4.4以下系统
            path = AppUtils.getDataPath(this, uri);
        }
        addImageUri(path);
    }

    private void addImageUri(String path) {
        if (path != null) {
            Uri uri = null;
            if (!path.contains("file://")){
                uri = Uri.parse("file://" + path);
            }else{
                uri=Uri.parse(path);
            }
            imageUris.add(uri);
            imageAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * One dispatcher for every clickable view in the screen and in the photo dialog, chosen by
     * view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.report_question_address:
                requestLocation();

                break;
            case R.id.fragment_report_question_play_video:
                playVideo();
                break;
            case R.id.fragment_report_question_play_record:
                recordPlayView.toggleAudio(audioPath);
                break;
            case R.id.fragment_report_question_record:
                requestRecordAudio();
                break;
            case R.id.fragment_report_question_take_photo:
                // The layout's photo and gallery entries stop at nine images; with eight already
                // added one more is still allowed.
                if (imageUris.size() < 9) {
                    requestCameraPermission();
                } else {
                    Toast.makeText(this, "最多上传九张照片！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fragment_report_question_gallery:
                if (imageUris.size() < 9) {
                    requestGalleryPermission();
                } else {
                    Toast.makeText(this, "最多上传九张照片！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fragment_report_question_start_video:
                requestVideoPermission();
                break;
            case R.id.fragment_report_question_reportImg:
                submit();
                break;
            // The dialog is dismissed right after the permission request starts; the camera opens
            // later from the grant callback.
            case R.id.tv_dialog_takePhoto:
                requestCameraPermission();
                photoDialog.dismiss();
                break;
            case R.id.tv_dialog_recordVideo:
                // The gallery opens only while the dialog is showing, and the dialog is closed
                // first.
                if (photoDialog.isShowing()) {
                    photoDialog.dismiss();
                    requestGalleryPermission();
                }
                break;
        }

    }

    /**
     * 打开位置选择
     */
    private void requestLocation() {
        // Needs both location permissions and storage before the picker opens; a denial shows the
        // app's permission dialog instead of a toast.
        RxPermissions permissionRequester = new RxPermissions(this);
        permissionRequester
                .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // 获取位置
                            Intent intent = new Intent(NWReportQuestionActivity.this, CheckLocationNewActivity.class);
                            // The picker's result comes back under 1004 and fills the address and
                            // the coordinate fields.
                            startActivityForResult(intent, 1004);
                        } else {
                            AppUtils.showPermissionDialog(NWReportQuestionActivity.this, "我们需要存储、定位权限方可定位，请授权");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(NWReportQuestionActivity.this, "权限申请出错，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Keeps the pending camera target across recreation; onCreate reads it back under the same
     * key.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    /**
     * Sends each returned activity to its handler by request code; photo, gallery and location
     * results are used only with RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    addImageUri(photoUri);
                }
                break;
            case REQUEST_PICK_IMAGE://打开相册
                if (resultCode == RESULT_OK) {
                    handlePickResult(data);
                }
                break;
            case REQUEST_RECORD_VIDEO://录制视频
                // A cancelled capture clears both video fields. Otherwise captureVideoUri is
                // replaced with the uri returned by the recording app, if any.
                if (resultCode != RESULT_OK) {
                    captureVideoUri = null;
                    videoPath = null;
                } else {
                    // When the recorder returns a uri it replaces the one set before launch;
                    // otherwise the EXTRA_OUTPUT uri from recordVideo stays.
                    if (data != null && data.getData() != null) {
                        captureVideoUri = data.getData();//获取intent的data Uri
                    }
                    String path;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        path = AppUtils.getVideoPathFromUri(this, captureVideoUri);
                    } else {
                        path = AppUtils.getFilePath(this, captureVideoUri);
                    }
                    Toast.makeText(this, "视频录制成功", Toast.LENGTH_SHORT).show();
                    playVideoText.setVisibility(View.VISIBLE);
                    playVideoImage.setVisibility(View.VISIBLE);
                    // The resolved file path is handed to Glide, which shows a frame of the video
                    // as the thumbnail.
                    Glide.with(this).load(path).into(playVideoImage);
                }
                break;
            case 1004:
                if (resultCode == RESULT_OK) {
                    // 位置选择
                    location = (LocationBean) data.getSerializableExtra("location");
                    if (location != null) {
                        addressEdit.setText(location.getAddress());
                        latitude = location.getLat();
                        longitude = location.getLon();
                        city = location.getCity();
                        district = location.getDistrict();
                    }
                }
                break;

        }
    }

    /**
     * Left empty because the radio groups are read only at submit time through addCheckedOption.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    /**
     * 申请录音权限，获取后显示或隐藏录音按钮
     */
    // ------------------------------------audio Code
    private void requestRecordAudio() {
        // Each granted request toggles the hold-to-record button, so a second tap on the record
        // row hides it again.
        PermissionRequester requester = new PermissionRequester(this);
        requester.setCallback(new PermissionRequester.Callback() {
            @Override
            public void onGranted() {
                if (!startRecordText.isShown()) {
                    startRecordText.setVisibility(View.VISIBLE);
                    Toast.makeText(NWReportQuestionActivity.this, "长按录音键开始录音，再次按录音键取消录音", Toast.LENGTH_SHORT).show();
                } else {
                    startRecordText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(NWReportQuestionActivity.this, "请在设置中打开权限，否则无法录音", Toast.LENGTH_SHORT).show();
            }
        });
        requester.requestPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private void startRecording() {
        // A random UUID gives each clip its own file name under the audio folder of the storage
        // path.
        final String name = UUID.randomUUID().toString();
        audioPath = StorageUtils.getStoragePath(this) + "audio" + File.separator + name + ".mp3";
        File file = new File(audioPath);
        File dir = file.getParentFile();
        // The audio folder is created on first use; a file with the same name is deleted first.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        recorder = new MP3Recorder(file);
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
        // 记录开始时间，用于检查录音长度
        SPUtil.putString(this, "recordData", "startTime", "" + System.currentTimeMillis());
        // Starts the volume polling loop, which runs until recorder becomes null.
        updateRecordingLevel();// 更新音量图标
    }

    /**
     * Stops the recorder and decides whether the clip is kept, using the start time stored by
     * startRecording; the dialog is always dismissed first.
     */
    private void stopRecording() {
        voiceDialog.dismiss();
        if (recorder != null) {
            // Start time stored in the recordData preferences by startRecording, in milliseconds.
            String startTime = SPUtil.getString(NWReportQuestionActivity.this, "recordData", "startTime");
            try {
                recorder.stop();
            } catch (final Exception e) {
                String msg = "请重试";
                Toast.makeText(NWReportQuestionActivity.this, msg, Toast.LENGTH_SHORT).show();
                recordPlayView.setVisibility(View.GONE);
                // On failure the recorder is dropped, the play view hidden and audioPath cleared,
                // so submit attaches no audio.
                recorder = null;
                audioPath = null;
                return;
            }
            // The recorder is cleared before the length check, which also ends the volume polling
            // loop.
            recorder = null;
            // For example, a press that lasts 1500 ms only shows the too-short toast. The play
            // view stays hidden, and audioPath is cleared, so submit attaches no audio.
            if (System.currentTimeMillis() - Long.parseLong(startTime) < 2000) {
                Toast.makeText(NWReportQuestionActivity.this, "录音时间过短！", Toast.LENGTH_SHORT).show();
                audioPath = null;
            } else {
                startRecordText.setText("长按录音");
                startRecordText.setVisibility(View.GONE);
                recordPlayView.setVisibility(View.VISIBLE);
            }

        }
    }


    /**
     * Glide loads the icon only while the dialog shows, so updates arriving after dismissal are
     * dropped.
     */
    private void setVoiceIcon(int resId) {
        if (voiceDialog.isShowing()) {
            Glide.with(NWReportQuestionActivity.this).load(resId).into(voiceImage);
        }
    }

    /**
     * Re-posted by updateRecordingLevel so the meter refreshes about every 100 ms.
     */
    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            updateRecordingLevel();
        }
    };

    /**
     * Maps the recorder volume to an icon index. Example: volume 1800 gives value 3, level 24 ×
     * log10(3) ≈ 11, and message 11 / 4 = 2, so the third icon shows. Volume 60000 gives value
     * 100, level 48 and message 12, which the handler caps to 6.
     */
    private void updateRecordingLevel() {// 根据音量刷新图标
        if (recorder != null) {
            int level;
            int value = recorder.getVolume() / 600;
            if (value > 1) {
                level = (int) (24 * Math.log10(value));
            } else {
                level = 0;
            }
            // The loop schedules itself again only while recorder is non-null, so clearing the
            // recorder stops it.
            handler.postDelayed(updateRunnable, 100);
            handler.sendEmptyMessage(level / 4);
        }
    }

    /**
     * Created on the thread that builds the activity, so icon updates run there. The message's
     * what field holds the icon index.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Caps the index at 6, the last of the seven icons in voiceIcons.
            int level = msg.what > 6 ? 6 : msg.what;
            setVoiceIcon(voiceIcons[level]);
        }
    };

    /**
     * Runs on finger down. Only a grant sets isRecording, shows the dialog and starts the
     * recorder, in that order, because startRecording dismisses the dialog if it fails.
     */
    private void checkRecordPermissionAndStart() {
        PermissionRequester requester = new PermissionRequester(this);
        requester.setCallback(new PermissionRequester.Callback() {
            @Override
            public void onGranted() {
                isRecording = true;
                showVoiceDialog();// 弹出录音对话框
                startRecording();// 开始录音
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(NWReportQuestionActivity.this, "无权限，无法录音", Toast.LENGTH_SHORT).show();
            }
        });
        requester.requestPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Builds the dialog and looks up its views once, then reuses it on every press and resets the
     * tip text.
     */
    private void showVoiceDialog() {
        if (voiceDialog == null) {
            voiceDialog = new Dialog(this, R.style.dialog);
            voiceDialog.setContentView(R.layout.dialog_voice);
            View view = voiceDialog.getWindow().getDecorView();
            voiceImage = (ImageView) view.findViewById(R.id.img_dialog);
            voiceTipText = (TextView) view.findViewById(R.id.tv_dialog);
        }
        voiceDialog.show();
        setVoiceTip("上滑取消录音");
    }

    /**
     * Ignored while the dialog is hidden, so slide events do not touch a closed dialog.
     */
    private void setVoiceTip(String text) {
        if (voiceDialog.isShowing()) {
            voiceTipText.setText(text);
        }
    }

    /**
     * Called on release after an upward slide; the touch listener dismisses the voice dialog after
     * it returns.
     */
    private void cancelRecording() {
        // Deleting the file and clearing audioPath makes submit skip the audio attachment.
        new File(audioPath).delete();
        audioPath = null;
        recorder.stop();
        recorder = null;
        recordPlayView.setVisibility(View.GONE);
    }

    /**
     * Long-press on the play view; confirming deletes the clip file and hides the player, so
     * submit sends no audio.
     */
    @Override
    public void onLongClick() {
        new ActionDialog(this, R.style.dialog, "确定删除此录音吗？", new ActionDialog.OnDialogActionListener() {
            @Override
            public void onResult(Dialog dialog, boolean positive) {
                if (positive) {
                    new File(audioPath).delete();
                    audioPath = null;
                    recordPlayView.setVisibility(View.GONE);
                }
            }
        }
        ).show();
    }


    /**
     * Camera and storage are both needed before the video recorder is launched.
     */
    private void requestVideoPermission() {
        RxPermissions requester = new RxPermissions(this);
        requester.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            recordVideo();
                        } else {
                            Toast.makeText(NWReportQuestionActivity.this, "需要相机和存储权限才能录像，请授权！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(NWReportQuestionActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Only one clip is allowed. A new one gets a timestamped mp4 path under the video folder, and
     * its uri is passed as EXTRA_OUTPUT.
     */
    private void recordVideo() {
        if (captureVideoUri != null) {
            Toast.makeText(this, "只能录制一次视频，请长按删除之后再重新录制", Toast.LENGTH_SHORT).show();
        } else {
            videoPath = StorageUtils.getStoragePath(this) + "video" + File.separator + System.currentTimeMillis() + ".mp4";
            File file = new File(videoPath);
            File dir = file.getParentFile();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (file.exists()) {
                file.delete();
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                captureVideoUri = FileProvider.getUriForFile(this, "com.jw.project.photoProvider", file);
            } else {
                captureVideoUri = Uri.fromFile(file);
            }

            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureVideoUri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0); // 录像清晰度：低

            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 8); // 限制录制时长 为8秒

            startActivityForResult(intent, REQUEST_RECORD_VIDEO);
        }
    }

    /**
     * Resolves the stored video uri to a path, turns it into a shareable uri and hands it to any
     * player that can show video/mp4, with read access granted.
     */
    private void playVideo() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String type = "video/mp4";
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String path;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            path = AppUtils.getVideoPathFromUri(this, captureVideoUri);
        } else {
            path = AppUtils.getFilePath(this, captureVideoUri);
        }
        intent.setDataAndType(AppUtils.getFileUri(this, path), type);
        startActivity(intent);
    }


    /**
     * 提交表单
     */
    public void submit() {
        // 验证表单

        reportButton.setEnabled(false);
        // The checks run in order: title, terminal, address, content. Each failure shows a toast
        // and enables the button again, which was disabled to block repeated submits.
        if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
            Toast.makeText(this, "标题不能为空！", Toast.LENGTH_SHORT).show();
            reportButton.setEnabled(true);
            return;
        }
        if (TextUtils.isEmpty(terminalEdit.getText().toString().trim())) {
            Toast.makeText(this, "请选择终端！", Toast.LENGTH_SHORT).show();
            reportButton.setEnabled(true);
            return;
        }
        if (TextUtils.isEmpty(addressEdit.getText().toString().trim())) {
            Toast.makeText(this, "请选择位置！", Toast.LENGTH_SHORT).show();
            reportButton.setEnabled(true);
            return;
        }
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            Toast.makeText(this, "请输入内容！", Toast.LENGTH_SHORT).show();
            reportButton.setEnabled(true);
            return;
        }
        // 提交
        progressDialog = new ProgressDialog(this);
        // The spinner can be dismissed by the user, but the request keeps going and its callbacks
        // still dismiss the spinner and enable the button.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setMessage("上传中...");
        progressDialog.show();
        // The form goes to taskAction_eachJsonInsert.action on the server base URL from ApiUrls.
        String url = ApiUrls.serverUrl183Alt + "taskAction_eachJsonInsert.action"; //NW工程
        HashMap<String, String> params = new HashMap<>();
        params.put("task.title", (titleEdit.getText().toString().trim()));
        // The terminal id comes from the launching intent, not from the text in the terminal
        // field.
        params.put("task.terminalInformation.terminalInformationId", terminalId);

        // Each group adds its checked index as the value, or no key when nothing is checked.
        params = addCheckedOption(params, problemTypeGroup, "taskType");// 问题类型
        params = addCheckedOption(params, problemLevelGroup, "issueType"); // 问题等级
        params = addCheckedOption(params, anonymityGroup, "anonymous"); //是否匿名



        if (!TextUtils.isEmpty(addressEdit.getText().toString().trim())) {
            params.put("task.issueAddress", addressEdit.getText().toString().trim());
        } else {
            params.put("task.issueAddress", "杭州萧山");
        }
        if (!TextUtils.isEmpty(contentEdit.getText().toString().trim()))
            params.put("task.issueDetail", contentEdit.getText().toString().trim()); // 问题内容



        // 文本参数，文件随后追加
        params.put("task.issueImageOneFileExt", ".jpg");
        // File extensions go as plain fields, and each file part is added to the builder below.
        params.put("task.audioFileExt", ".mp3");
        params.put("task.videoFileExt", ".mp4");
        // The request carries the saved session cookie from AppUtils.
        PostFormBuilder builder = OkHttpUtils.post().url(url).addHeader("Cookie", AppUtils.getCookieHeader()).params(params);

        // Every stored uri is turned back into a file path before upload, through a content lookup
        // from KitKat on and the raw uri path before it.
        ArrayList<String> imagePaths = new ArrayList<>();
        for (Uri imageUri : imageUris) {
            String path;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                path = AppUtils.getImagePathFromUri(this, imageUri);
            } else {
                path = imageUri.getPath();
            }
            imagePaths.add(path);
        }

        if (imagePaths.size() > 0) {
            for (int i = 0; i < imagePaths.size(); i++) {
                String imagePath = imagePaths.get(i);
                // The part's file name is the last segment of the original path, even when a
                // compressed copy is sent.
                String fileName = imagePath.substring(imagePath.lastIndexOf("/") + 1);

                // 超过1M的图片先压缩再上传
                if (AppUtils.getFileSize(imagePath) > 1024 * 1024) {
                    // Files over 1 MB, 1048576 bytes, are compressed into a timestamped jpg under
                    // the thumbnail folder, and that copy is uploaded instead.
                    String tempPath = StorageUtils.getStoragePath(this) + "thumbnail" + File.separator + System.currentTimeMillis() + ".jpg";
                    String compressPath = PictureUtil.compressImage(imagePath, tempPath, 50);
                    builder.addFile("task.issueImageOneFile",fileName, new File(compressPath));
                } else {
                    builder.addFile("task.issueImageOneFile",fileName, new File(imagePath));
                }
            }
        }
        // The file comes from the uri returned by the recorder, while its name comes from
        // videoPath.
        if (captureVideoUri != null) {
            String path;
            if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT){
                path = AppUtils.getVideoPathFromUri(this, captureVideoUri);
            }else{
                path = AppUtils.getFilePath(this, captureVideoUri);
            }

            File file = new File(path);
            builder.addFile("task.videoFile",videoPath.substring(videoPath.lastIndexOf("/") + 1), file);
        }

        // Present only for a clip that was kept; a too-short, cancelled, deleted or failed
        // recording has cleared audioPath.
        if (audioPath != null) {
            File fileAudio = new File(audioPath);
            builder.addFile("task.audioFile",audioPath.substring(audioPath.lastIndexOf("/")+1), fileAudio);
        }
        // Read, write and connect timeouts are 30 seconds each; a timeout gets its own toast in
        // onError.
        builder.build().readTimeOut(30 * 1000).writeTimeOut(30 * 1000).connTimeOut(30 * 1000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                progressDialog.dismiss();
                reportButton.setEnabled(true);
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(NWReportQuestionActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(NWReportQuestionActivity.this, "上传失败！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                progressDialog.dismiss();
                reportButton.setEnabled(true);
                Gson gson = new Gson();
                ResponseForRenameFileBean fileRenameBean = gson.fromJson(response, ResponseForRenameFileBean.class);
                // The response is parsed as ResponseForRenameFileBean. A "success" result returns
                // RESULT_OK with the extra location set to "ok" and closes the screen; any other
                // result passes the server message to AppUtils.handleRequestError.
                if ("success".equals(fileRenameBean.getResult())) {
                    Intent intent = new Intent();
                    intent.putExtra("location", "ok");
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    AppUtils.handleRequestError(NWReportQuestionActivity.this, fileRenameBean.getMessage());
                }
            }
        });
    }

    /**
     * Stops audio still playing in the play view when the screen closes.
     */
    @Override
    protected void onDestroy() {
        // A clip still playing stops when the screen closes.
        if (recordPlayView != null) {
            recordPlayView.stop();
        }
        super.onDestroy();
    }
}
