/*
 * Collects a field problem report and uploads it as one multipart form POST. The user picks a
 * location on a map screen, one non-header task type, up to nine photos from the camera or the
 * album, an optional short video, and an optional voice note recorded by pressing and holding.
 * Each choice is kept in fields such as selectedUris, selectedIndex, videoUri/videoPath, audioPath
 * and location, which submitReport reads. The camera, album and location screens return through
 * onActivityResult, and the pending capture targets are kept in the instance state so a recreated
 * activity can still find them. On a success reply submitReport sets result code 200, deletes
 * offline drafts for the work plan detail and finishes.
 */
package project.jw.android.riverforpublic.activity.master;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.czt.mp3recorder.MP3Recorder;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.google.gson.Gson;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.litepal.crud.DataSupport;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.CheckLocationNewActivity;
import project.jw.android.riverforpublic.adapter.PhotoGridAdapter;
import project.jw.android.riverforpublic.adapter.TaskTypeSectionAdapter;
import project.jw.android.riverforpublic.bean.InspectRiverListBean;
import project.jw.android.riverforpublic.bean.LocationBean;
import project.jw.android.riverforpublic.bean.ReportQuestionReturnBean;
import project.jw.android.riverforpublic.bean.SaveQuestionBean;
import project.jw.android.riverforpublic.bean.TaskTypeSection;
import project.jw.android.riverforpublic.bean.UserBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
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

//上报问题
public class ReportQuestionActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView telephoneView;
    private TextView reachCodeView;
    private EditText workerEdit;
    private EditText issueDetailEdit;
    private EditText locationEdit;
    private RecyclerView taskTypeRecycler;
    private RecyclerView imageRecycler;
    private ImageView recordVideoImage;

    private ImageView videoImage;
    private RelativeLayout videoLayout;
    private CustomTextView videoDeleteView;

    private RelativeLayout recordLayout;
    private TextView recordText;
    private ImageView recordAnimView;

    private LinearLayout recordingLayout;//录音提示
    private CustomTextView recordDeleteView;//删除录音

    private CustomTextView submitView;

    private Dialog photoDialog;

    /**
     * Output target for the pending camera photo. launchCamera sets it and the REQUEST_TAKE_PHOTO
     * result reads it, so it is saved in onSaveInstanceState in case the activity is recreated
     * while the camera app is in front.
     */
    private Uri photoUri;
    /**
     * URI of the accepted video, used for the thumbnail, for playback and to resolve the uploaded
     * file; while it is null submitReport attaches no video and confirmDeleteVideo shows no
     * dialog.
     */
    private Uri videoUri;
    /**
     * Output target handed to the camera app; it becomes videoUri only when the capture result
     * carries no data URI of its own.
     */
    private Uri videoCaptureUri;
    /**
     * Set by startRecording for the take in progress, promoted to audioPath by stopRecording when
     * the take lasts at least two seconds, and deleted by discardRecording.
     */
    private String audioTempPath;//录音临时文件路径
    private String audioPath;//录音路径
    /**
     * Name pattern passed to AppUtils.createImageUri each time a camera shot is started.
     */
    private String photoNameFormat = "photo%d.jpg";
    private String videoPath;//视频路径
    private String videoTempPath;//视频临时路径
    /**
     * Request codes that onActivityResult switches on to tell which launched screen has returned.
     */
    public static final int REQUEST_TAKE_PHOTO = 100;//拍照
    public static final int REQUEST_PICK_IMAGE = 101;//从相册选择图片
    public static final int REQUEST_VIDEO_CAPTURE = 3;//录像
    public static final int REQUEST_LOCATION = 4;//选择位置

    /**
     * Non-null only between a successful start and a stop or discard; updateVolume keeps polling
     * only while it is set.
     */
    private MP3Recorder mp3Recorder;
    /**
     * Created lazily by togglePlayback and released on completion, error, a second tap, onStop or
     * onDestroy, so null means nothing is playing or being prepared.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Built lazily by togglePlayback; onResume drops it so the next playback builds a fresh one.
     */
    private AnimationDrawable recordAnimation;//录音播放动画
    /**
     * Set on a press that already holds the needed permissions; the MOVE and UP branches of the
     * touch listener act on a take only while it is true.
     */
    private boolean recording;//正在录制录音
    /**
     * Set while the finger is more than 200 px above the press point; on release it chooses
     * discardRecording instead of stopRecording.
     */
    private boolean cancelRecording;//是否取消录音
    /**
     * Created once by showVoiceDialog and reused for every take; showRecordHint and showVolumeIcon
     * change it only while it is showing.
     */
    private Dialog voiceDialog;//录音的Dialog
    private TextView dialogText;
    private ImageView dialogImage;//录音的声音等级
    private TextView audioDurationText;//显示音频时长

    /**
     * Screen bounds of each grid cell, rebuilt by showImagePreview so the viewer can animate from
     * the cells.
     */
    private ArrayList<ViewData> viewDataList;//动画最终展示在Rect
    //图片预览
    private ImageViewer imageViewer;
    /**
     * Refilled with the string form of each selected URI before every preview.
     */
    private ArrayList<Object> imageDataList;//图片地址集合

    /**
     * Seven icons indexed 0 to 6 by volumeHandler, from quietest to loudest.
     */
    private int[] volumeIconIds = {R.drawable.v1, R.drawable.v2, R.drawable.v3, R.drawable.v4, R.drawable.v5,
            R.drawable.v6, R.drawable.v7};//音量Icon集合
    /**
     * Shown in the header; it holds the lakeCode extra instead when a lakeId extra is present.
     */
    private String reachCode;
    private String reachId;
    private String lakeId;// set for a lake (ReportLakeQuestionActivity), null for a reach
    /**
     * Coordinates from the chosen LocationBean; submitReport sends each as an empty string while
     * it is null.
     */
    private String lat, lon;//geo

    private String city;//城市
    private String district;//区域
    private LocationBean location;//选择的位置
    /**
     * Sent with the report, and after a successful upload used to delete the SaveQuestionBean
     * drafts that carry the same id.
     */
    private String workPlanDetailId;
    private final String logTag = "ReportQuestion";
    private TaskTypeSectionAdapter taskTypeAdapter;
    /**
     * Flat list mixing header rows and selectable rows; adapter positions index straight into it.
     */
    private List<TaskTypeSection> taskTypeSections = new ArrayList<>();
    /**
     * Holds zero or one adapter position; it is a set only because the adapter takes its checked
     * positions as a set.
     */
    private Set<Integer> selectedPositions = new HashSet<>();
    /**
     * -1 means no task type is chosen. submitReport indexes taskTypeSections with it only after
     * getTaskTypeName has returned a non-empty name, which rules out -1.
     */
    private int selectedIndex = -1;//点击的任务类型索引值
    private ProgressDialog progressDialog;
    /**
     * Backing list shared with the photo grid adapter, so changing it and then calling
     * notifyDataSetChanged updates the grid.
     */
    private List<Uri> selectedUris = new ArrayList<>();//选中的照片
    /**
     * Caps the album picker in launchMatisse; addImagePath applies the same limit of nine as a
     * literal.
     */
    private int maxImageCount = 9;//最大可选择的照片数量
    private PhotoGridAdapter imageAdapter;
    /**
     * When true, a successful upload reports only the result code, without the task extras.
     */
    private boolean isOffline;

    private ImageView backButton;

    /**
     * The capture targets are restored before initView so that a camera result delivered to a
     * recreated activity still finds its output URI and temp path.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_question);
        MyApp.getInstance().addActivity(this);
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
            videoCaptureUri = savedInstanceState.getParcelable("videoCaptureUri");
            videoTempPath = savedInstanceState.getString("videoTempPath");
        }
        viewDataList = new ArrayList<>();
        imageDataList = new ArrayList<>();
        // The viewer is built once here; showImagePreview supplies the start index and the cell
        // bounds for each preview.
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER).imageData(imageDataList);
        initView();
    }

    /**
     * Saves only the three values that onActivityResult needs from a camera launch; the chosen
     * photos, the recording and the location are not put into the bundle here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
        outState.putParcelable("videoCaptureUri", videoCaptureUri);
        outState.putString("videoTempPath", videoTempPath);
    }

    private void initView() {
        Intent intent = getIntent();
        workPlanDetailId = intent.getStringExtra("workPlanDetailId");
        isOffline = intent.getBooleanExtra("isOffline", false);
        // A serialized rowsBean extra takes precedence over the plain reachId and reachCode
        // extras.
        InspectRiverListBean.RowsBean rowsBean = (InspectRiverListBean.RowsBean) intent.getSerializableExtra("rowsBean");
        if (rowsBean != null) {
            reachId = rowsBean.getReachId();
            reachCode = rowsBean.getReachCode();
        } else {
            reachId = intent.getStringExtra("reachId");
            reachCode = intent.getStringExtra("reachCode");
        }
        lakeId = intent.getStringExtra("lakeId");
        // A lakeId extra turns the report into a lake report: the header shows lakeCode, and
        // submitReport sends reachType 1 with the lake id instead of the reach id.
        if (lakeId != null) reachCode = intent.getStringExtra("lakeCode");
        backButton = findViewById(R.id.img_toolbar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView titleView = findViewById(R.id.tv_toolbar_title);
        titleView.setText("上报问题");

        // First stored UserBean row; an empty bean is used when none is stored, so the getters
        // below are still called on an object.
        UserBean userBean = DataSupport.findFirst(UserBean.class);
        if (userBean == null) userBean = new UserBean();
        //区分河长和护水志愿者
        TextView typeView = findViewById(R.id.tv_type);
        String role = userBean.getRole();
        // The label is chosen from the stored role in order of the checks; the second branch also
        // matches when AppUtils.getPublicBigType returns "3", and any other role gets the third
        // label.
        if ("民间河长".equals(role)) {//民间河长
            typeView.setText("民间河长巡查");
        } else if ("护水志愿者".equals(role) || "3".equals(AppUtils.getPublicBigType())) {
            typeView.setText("护水志愿者巡查");
        } else {
            typeView.setText("河长巡查");
        }
        reachCodeView = findViewById(R.id.activity_report_question_reachCode);
        reachCodeView.setText(reachCode);
        workerEdit = findViewById(R.id.et_outWorker);
        String name = userBean.getName();
        workerEdit.setText(name);
        telephoneView = findViewById(R.id.activity_report_question_telephone);
        String phone = userBean.getPhone();
        telephoneView.setText(phone);
        issueDetailEdit = findViewById(R.id.activity_report_question_other_question);
        locationEdit = findViewById(R.id.activity_report_question_location);
        locationEdit.setOnClickListener(this);

        //任务类型
        initTaskTypeView();

        //记录 start
        initRecordView();
        //记录 end

        //图片 start
        initImageView();
        //图片 end
        submitView = findViewById(R.id.tv_submit);
        submitView.setOnClickListener(this);

    }

    private void initTaskTypeView() {
        taskTypeRecycler = findViewById(R.id.rv_taskType);
        taskTypeRecycler.setLayoutManager(new LinearLayoutManager(this));
        taskTypeRecycler.setNestedScrollingEnabled(false);
        taskTypeSections = TaskTypeHelper.getTaskTypeSectionsWithTime(true);
        taskTypeAdapter = new TaskTypeSectionAdapter(R.layout.recycler_item_task_type_section_content,
                R.layout.recycler_item_task_type_section_header, taskTypeSections);
        taskTypeRecycler.setAdapter(taskTypeAdapter);
        // Header rows ignore taps. Tapping the checked row clears the choice and tapping another
        // row replaces it, so at most one row is checked: tapping 3 and then 5 leaves {5} with
        // selectedIndex 5, and tapping 5 again leaves {} with -1.
        taskTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (taskTypeSections.get(position).isHeader) return;

                if (selectedPositions.contains(position)) {
                    selectedPositions.remove(position);
                    selectedIndex = -1;
                } else {
                    selectedPositions.clear();
                    selectedPositions.add(position);
                    selectedIndex = position;
                }
                taskTypeAdapter.setCheckedPositions(selectedPositions);
                taskTypeAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initRecordView() {
        recordLayout = findViewById(R.id.rl_record);
        recordText = findViewById(R.id.tv_record);//播放录音
        recordText.setOnClickListener(this);
        recordAnimView = findViewById(R.id.iv_record_anim);
        audioDurationText = findViewById(R.id.tv_audio_duration);
        recordingLayout = findViewById(R.id.ll_recording);//录音提示
        recordDeleteView = findViewById(R.id.tv_recording_delete); //删除录音
        recordDeleteView.setOnClickListener(this);
        //按住说话
        recordingLayout.setOnTouchListener(new View.OnTouchListener() {
            private float y;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A note that is still playing is stopped and released first, so the new
                        // take does not start while the old one plays.
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = null;
                            stopRecordAnim();
                        }
                        // The press height is the reference point for the slide test in
                        // ACTION_MOVE.
                        y = event.getY();
                        cancelRecording = false;
                        startRecordingWithPermission();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (recording) {
                            // The distance is measured up from the touch-down point. More than
                            // 200 px marks the take for cancelling, less than 200 keeps it, and
                            // exactly 200 leaves the previous state.
                            float marginY = y - event.getY();
                            if (marginY > 200) {
                                cancelRecording = true;
                                showRecordHint("松开手指取消录音");
                            }
                            if (marginY < 200) {
                                cancelRecording = false;
                                showRecordHint("上滑取消录音");
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // A slide-cancelled take is deleted and does not replace audioPath.
                        if (cancelRecording) {
                            discardRecording();
                            voiceDialog.dismiss();
                            break;
                        }
                        //正常录音
                        if (recording) {
                            stopRecording();
                            voiceDialog.dismiss();
                        }
                        break;
                }
                // Consuming ACTION_DOWN keeps the MOVE and UP events of the gesture coming to this
                // listener; without them a take would never be stopped or cancelled.
                return true;//vital,must return true!!!
            }
        });
        recordVideoImage = findViewById(R.id.img_recordVideo);//拍摄视频
        recordVideoImage.setOnClickListener(this);
        videoDeleteView = findViewById(R.id.tv_video_delete);//删除视频
        videoDeleteView.setOnClickListener(this);
        videoLayout = findViewById(R.id.relativeLayout_video);
        videoImage = findViewById(R.id.img_video);
        videoLayout.setOnClickListener(this);
        //根据屏幕宽度调整缩略图大小
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The thumbnail spans the screen width minus the value AppUtils.dipToPixels returns for
        // 20, and its height is 55 percent of that width. Integer division runs first, so a width
        // of 1060 gives 1060 / 100 = 10, then 10 * 55 = 550.
        int width = dm.widthPixels - AppUtils.dipToPixels(this, 20.0F, "");
        int height = width / 100 * 55;
        ViewGroup.LayoutParams params = videoLayout.getLayoutParams();
        params.width = width;
        params.height = height;
        videoLayout.setLayoutParams(params);
    }

    private void initImageView() {
        photoDialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.take_photo_dialog, null);
        TextView takePhotoView = view.findViewById(R.id.tv_dialog_takePhoto);
        TextView recordVideoView = view.findViewById(R.id.tv_dialog_recordVideo);
        // The dialog's second option is relabelled for the album; onClick routes it through its
        // view id to pickFromAlbum.
        recordVideoView.setText("从相册选取");
        recordVideoView.setOnClickListener(this);
        takePhotoView.setOnClickListener(this);
        photoDialog.setContentView(view);
        imageRecycler = findViewById(R.id.recycler_img);
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        imageRecycler.setNestedScrollingEnabled(false);
        imageAdapter = new PhotoGridAdapter(this, selectedUris);
        imageRecycler.setAdapter(imageAdapter);
        imageAdapter.setClickListener(new PhotoGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position) {
                // The grid has one cell past the photos: a click at the index equal to the photo
                // count opens the photo source dialog, and any lower index previews that photo.
                if (position == selectedUris.size()) {//添加图片
                    photoDialog.show();
                } else {//点击预览
                    showImagePreview(recyclerView, position);
                }
            }
        });
        imageAdapter.setDeleteListener(new PhotoGridAdapter.DeleteListener() {
            @Override
            public void onDelete(int position) {
                // The grid position is used directly as the index into selectedUris.
                selectedUris.remove(position);
                imageAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Checks the location text, then the task type, then that a photo exists. Each failed check
     * shows a toast and re-enables the submit button that onClick disabled, then returns before
     * any dialog or request is made.
     */
    public void submitReport() {
        String location = locationEdit.getText().toString().trim();
        if (TextUtils.isEmpty(location)) {
            Toast.makeText(this, "您还没有选择问题地址", Toast.LENGTH_SHORT).show();
            submitView.setEnabled(true);
            return;
        }
        String taskTypeName = getTaskTypeName();
        if (TextUtils.isEmpty(taskTypeName)) {
            Toast.makeText(this, "您还没有选择投诉主题", Toast.LENGTH_SHORT).show();
            submitView.setEnabled(true);
            return;
        }
        // selectedIndex cannot be -1 or a header here, because either case makes getTaskTypeName
        // return an empty name, which returned above; the row's upType is sent as the severity.
        int upType = taskTypeSections.get(selectedIndex).t.getUpType();
        if (selectedUris.size() == 0) {
            Toast.makeText(this, "请先上传图片", Toast.LENGTH_SHORT).show();
            submitView.setEnabled(true);
            return;
        }
        //进度条
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setMessage("上传中...");
        progressDialog.show();

        // GCJ coordinates and the POI come from the LocationBean chosen on the map screen and stay
        // empty strings when no bean was received.
        String geoLonGCJ = "";
        String geoLatGCJ = "";
        String poi = "";
        if (this.location != null) {
            geoLonGCJ = this.location.getGeoLonGCJ();
            geoLatGCJ = this.location.getGeoLatGCJ();
            poi = this.location.getPoi();
        }
        Map<String, String> params = new HashMap<>();
        // String concatenation turns a null workPlanDetailId, city or district into the text
        // "null" rather than an empty value.
        params.put("task.workPlanDetail.workPlanDetailId", "" + workPlanDetailId);
        params.put("task.outWorker.employeeId", AppUtils.getEmployeeId());
        // reachType 0 marks a reach and 1 a lake; the matching id parameter is added further down.
        params.put("task.reachType", lakeId == null ? "0" : "1");
        // The issue type code depends on the user's role; see getIssueType.
        params.put("task.issueType", getIssueType());
        params.put("task.taskType", taskTypeName);
        params.put("task.severity", "" + upType);
        params.put("task.issueDetail", issueDetailEdit.getText().toString().trim());
        params.put("task.issueAddress", location);
        params.put("task.poi", poi);
        params.put("task.geoLon", lon == null ? "" : ("" + lon));
        params.put("task.geoLat", lat == null ? "" : ("" + lat));
        params.put("task.geoLonGCJ", geoLonGCJ);
        params.put("task.geoLatGCJ", geoLatGCJ);
        params.put("task.city", "" + city);
        params.put("task.location", "" + district);
        params.put("task.anonymous", "0");
        // Only one of the reach id and the lake id is sent, matching reachType.
        if (lakeId == null) params.put("task.reach.reachId", "" + reachId);
        else params.put("task.lake.lakeId", lakeId);
        // The file extensions are fixed strings sent with every report, whether or not a video or
        // audio part is attached.
        params.put("task.issueImageOneFileExt", ".jpg");
        params.put("task.issueImageTwoFileExt", ".jpg");
        params.put("task.audioFileExt", ".mp3");
        params.put("task.videoFileExt", ".mp4");

        // The parameter map is set first; the image, video and audio file parts are added to the
        // same builder below.
        PostFormBuilder formBuilder = OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonInsert_Andorid_1p4_IOS4.action")
                .params(params);

        //获取照片的路径
        List<String> imagePaths = new ArrayList<>();
        for (Uri uri : selectedUris) {
            String imagePath;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                imagePath = AppUtils.getImagePathFromUri(this, uri);
            } else {
                imagePath = uri.getPath();
            }
            imagePaths.add(imagePath);
        }
        if (imagePaths.size() > 0) {
            for (int i = 0; i < imagePaths.size(); i++) {
                String imagePath = imagePaths.get(i);
                // The uploaded name is the last path segment of the original file, even when a
                // compressed copy is the file that is sent.
                String imageName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
                long size = AppUtils.getFileSize(imagePath);
                // Files over 1 MiB (1,048,576 bytes) are recompressed at quality 50 into a
                // timestamped file in the thumbnail folder; a 2,000,000-byte photo is compressed,
                // while a 900,000-byte one is sent as it is.
                if (size > 1024*1024) {//压缩后上传，质量只有50%
                    String storePath = StorageUtils.getStoragePath(this) + "thumbnail" + File.separator
                            + System.currentTimeMillis() + ".jpg";
                    String compressImagePath = PictureUtil.compressImage(imagePath, storePath, 50);
                    File compressImage = new File(compressImagePath);
                    // Every photo uses the same field name, so the photos reach the server as
                    // repeated task.issueImageOneFile parts.
                    formBuilder.addFile("task.issueImageOneFile", imageName, compressImage);
                } else {
                    File file = new File(imagePath);
                    formBuilder.addFile("task.issueImageOneFile", imageName, file);
                }
            }
        }
        //视频
        if (videoUri != null) {
            String filePath;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                filePath = AppUtils.getVideoPathFromUri(this, videoUri);
            } else {
                filePath = AppUtils.getFilePath(this, videoUri);
            }
            File file = new File(filePath);
            formBuilder.addFile("task.videoFile", videoPath.substring(videoPath.lastIndexOf("/") + 1), file);
        }
        //录音
        if (audioPath != null) {
            File file = new File(audioPath);
            formBuilder.addFile("task.audioFile", audioPath.substring(audioPath.lastIndexOf("/") + 1), file);
        }
        RequestCall requestCall = formBuilder.build();
        // Read, write and connect timeouts are 30 seconds each; a timeout reaches onError as a
        // SocketTimeoutException and gets its own toast.
        requestCall.readTimeOut(30000)
                .writeTimeOut(30000)
                .connTimeOut(30000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(logTag, "Exception = " + e);
                        progressDialog.dismiss();
                        submitView.setEnabled(true);
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(ReportQuestionActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ReportQuestionActivity.this, "上传失败！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(logTag , "response = " + response);
                        progressDialog.dismiss();
                        submitView.setEnabled(true);
                        // The reply is parsed before its result is checked, so the body is
                        // expected to be JSON in the ReportQuestionReturnBean shape.
                        ReportQuestionReturnBean returnBean = new Gson().fromJson(response, ReportQuestionReturnBean.class);
                        if ("success".equals(returnBean.getResult())) {
                            Toast.makeText(ReportQuestionActivity.this, "上传成功！", Toast.LENGTH_SHORT).show();
                            //获取"取证截图、录音"相关数据
                            String is_Up = "";
                            String is_Sub = "";
                            String taskAudio = "";
                            String taskVideo = "";
                            String severity = "";
                            if (returnBean.getTask() != null) {
                                is_Up = returnBean.getTask().getIs_Up();
                                is_Sub = returnBean.getTask().getIs_Sub();
                                taskAudio = returnBean.getTask().getAudio();
                                taskVideo = returnBean.getTask().getVideo();
                                severity = returnBean.getTask().getSeverity();
                            }
                            // Offline mode returns only code 200; otherwise the caller also gets
                            // the new task id, the is_Up and is_Sub flags and the severity from
                            // the reply.
                            if (isOffline) {
                                setResult(200);
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("taskId", "" + returnBean.getTaskId());
                                intent.putExtra("is_Up", is_Up);
                                intent.putExtra("is_Sub", is_Sub);
                                intent.putExtra("severity", severity);
                                setResult(200, intent);
                            }

                            // Posts the updateIntegral event to any EventBus subscribers after a
                            // successful report.
                            EventBus.getDefault().post(new MessageEvent("updateIntegral"));

                            // Passes the server's video and audio names together with the local
                            // video and audio paths to AppUtils.moveRecordedMedia.
                            AppUtils.moveRecordedMedia(ReportQuestionActivity.this, taskVideo, videoPath, taskAudio, audioPath);
                            //清空离线缓存数据
                            DataSupport.deleteAll(SaveQuestionBean.class, "workPlanDetailId = ?", workPlanDetailId);
                            finish();
                        } else {
                            // Any other result hands the server's message to
                            // AppUtils.handleRequestError; the activity stays open.
                            String error = returnBean.getMessage();
                            AppUtils.handleRequestError(ReportQuestionActivity.this, error);
                        }
                    }
                });
    }

    /**
     * Returns the chosen row's name, or an empty string when nothing is chosen or the position is
     * a header; submitReport treats an empty name as no selection.
     */
    private String getTaskTypeName() {
        String taskTypeName;
        if (selectedIndex == -1) {
            taskTypeName = "";
        } else {
            TaskTypeSection section = taskTypeSections.get(selectedIndex);
            taskTypeName = section.isHeader ? "" : section.t.getName();
        }
        return taskTypeName;
    }

    /**
     * 调用相机拍照
     */
    public void takePhoto() {
        // Camera and storage are requested together, and the camera opens only when the subscriber
        // receives true for the whole request.
        RxPermissions permissionRequester = new RxPermissions(this);
        permissionRequester.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            launchCamera();
                        } else {
                            Toast.makeText(ReportQuestionActivity.this,
                                    "需要摄像头和存储权限才能拍照，请授权。", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(ReportQuestionActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void launchCamera() {
        // photoUri is assigned before the camera starts because the REQUEST_TAKE_PHOTO result
        // reads it after the camera returns.
        photoUri = AppUtils.createImageUri(this, photoNameFormat);
        Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Lets the camera app use the output URI that was created for it.
        photoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        photoIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(photoIntent, REQUEST_TAKE_PHOTO);
    }

    /**
     * 调用相机录像
     */
    private void recordVideo() {
        // Same permission flow as takePhoto, ending in launchVideoCapture.
        RxPermissions permissionRequester = new RxPermissions(this);
        permissionRequester.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            launchVideoCapture();
                        } else {
                            Toast.makeText(ReportQuestionActivity.this, "需要相机和存储权限才能录像，请授权！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(ReportQuestionActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void launchVideoCapture() {
        String storeDir = StorageUtils.getStoragePath(this);
        // Each capture gets a timestamped .mp4 path in the video folder, which is created when
        // missing; a leftover file of the same name is deleted first.
        videoTempPath = storeDir + "video" + File.separator + System.currentTimeMillis() + ".mp4";
        File saveFile = new File(videoTempPath);
        File dir = saveFile.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (saveFile.exists()) {
            saveFile.delete();
        }
        if (Build.VERSION.SDK_INT >= 24) {//android 7.0 or later
            String authorities = "com.jw.project.photoProvider";
            videoCaptureUri = FileProvider.getUriForFile(this, authorities, saveFile);
        } else {
            videoCaptureUri = Uri.fromFile(saveFile);
        }
        Intent videoCaptureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        videoCaptureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        videoCaptureIntent.addCategory(Intent.CATEGORY_DEFAULT);
        videoCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoCaptureUri);
        // Quality 0 asks the camera for low quality, and the duration limit is counted in seconds,
        // so captures stop after 8 seconds.
        videoCaptureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        videoCaptureIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 8);//设置最大录像时长：8s
        startActivityForResult(videoCaptureIntent, REQUEST_VIDEO_CAPTURE);
    }

    /**
     * 播放视频
     */
    private void playVideo() {
        // Opens the video in an external viewer with read access to its URI; with no video only a
        // failure toast is shown.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (videoUri != null) {
            intent.setDataAndType(videoUri, "video/mp4");
            startActivity(intent);
        } else {
            Toast.makeText(this, "播放失败", Toast.LENGTH_SHORT).show();
        }
    }

    //提示删除视频
    private void confirmDeleteVideo() {
        // Asks only when a video exists, and the delete button that onClick disabled is re-enabled
        // at once, whether or not the dialog is answered.
        if (videoUri != null) {
            new AlertDialog.Builder(this)
                    .setMessage("确定删除此视频吗?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming deletes the local temp file and clears both the path and
                            // the URI, so submitReport attaches no video.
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

    /**
     * Any result other than RESULT_OK leaves the current choices as they are; a cancelled video
     * capture also drops its pending target and temp path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    addImage(photoUri);
                }
                break;
            case REQUEST_PICK_IMAGE:
                if (resultCode == RESULT_OK) {
                    // Matisse returns the URIs chosen in the album picker started by
                    // launchMatisse.
                    List<Uri> uris = Matisse.obtainResult(data);
                    addImages(uris);
                }
                break;
            case REQUEST_VIDEO_CAPTURE:
                if (resultCode == RESULT_OK) {
                    // The thumbnail and playback use the URI returned by the camera, or the
                    // capture URI when none is returned, while videoPath takes the temp path
                    // chosen in launchVideoCapture; submit needs both.
                    videoUri = (data != null && data.getData() != null) ? data.getData() : videoCaptureUri;
                    videoPath = videoTempPath;
                    if (videoLayout.getVisibility() == View.GONE) {
                        videoLayout.setVisibility(View.VISIBLE);
                    }
                    com.bumptech.glide.Glide.with(this).load(videoUri).into(videoImage);
                } else {
                    videoCaptureUri = null;
                    videoTempPath = null;
                }
                break;
            case REQUEST_LOCATION:
                if (resultCode == RESULT_OK) {
                    // Only a non-null LocationBean updates the address text and the coordinates,
                    // city and district that submitReport sends.
                    location = (LocationBean) data.getSerializableExtra("location");
                    if (location != null) {
                        locationEdit.setText(location.getAddress());
                        lat = location.getLat();
                        lon = location.getLon();
                        city = location.getCity();
                        district = location.getDistrict();
                    }
                }
                break;
        }
    }

    /**
     * A camera photo is added by the URI it was saved under, and the grid refreshes.
     */
    private void addImage(Uri uri) {
        selectedUris.add(uri);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Each picked URI is resolved to a file path (on older systems through AppUtils.getDataPath)
     * and handed to addImagePath.
     */
    private void addImages(List<Uri> uris) {
        for (int i = 0; i < uris.size(); i++) {
            Uri uri = uris.get(i);
            String imagePath;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                imagePath = AppUtils.getImagePathFromUri(this, uri);
            } else {
                imagePath = AppUtils.getDataPath(this, uri);
            }
            addImagePath(imagePath);
        }
    }

    private void addImagePath(String path) {
        if (selectedUris.size() < 9) {
            if (path != null) {
                if (!path.contains("file://")) {
                    path = "file://" + path;
                }
                Uri uri = Uri.parse(path);
                selectedUris.add(uri);
                imageAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //点击地址
    private void selectLocation() {
        // Both location permissions and storage have to be granted before the map picker opens for
        // REQUEST_LOCATION; a refusal shows AppUtils' permission dialog rather than a toast.
        RxPermissions permissionRequester = new RxPermissions(this);
        permissionRequester.request(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            Intent intent = new Intent(ReportQuestionActivity.this, CheckLocationNewActivity.class);
                            startActivityForResult(intent, REQUEST_LOCATION);
                        } else {
                            AppUtils.showPermissionDialog(ReportQuestionActivity.this,"我们需要存储、定位权限方可定位，请授权");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(ReportQuestionActivity.this, "权限申请出错，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //从相册选取图片
    private void pickFromAlbum() {
        // Only storage is requested before the album picker opens.
        RxPermissions requester = new RxPermissions(this);
        requester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            launchMatisse();
                        } else {
                            Toast.makeText(ReportQuestionActivity.this, "需要存储权限才能打开相册，请授权！",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(ReportQuestionActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The picker may select only what is left of nine: with 4 photos already chosen it allows 5
     * more, and its result arrives under REQUEST_PICK_IMAGE.
     */
    private void launchMatisse() {
        Matisse.from(ReportQuestionActivity.this)
                .choose(MimeType.ofImage())//图片类型
                .countable(true)//显示数量
                .maxSelectable(maxImageCount - selectedUris.size())//最多选择图片数
                .addFilter(new ImageSizeFilter(320, 320, 5 * 1024 * 1024))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageLoadEngine())
                .forResult(REQUEST_PICK_IMAGE);
    }

    /**
     * Back, including the toolbar arrow wired in initView, asks for confirmation, so one tap does
     * not throw away the report being filled in.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setMessage("放弃此次上报？")
                .setTitle("提示")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    protected void onDestroy() {
        MyApp.getInstance().removeActivity(this);
        // Removing every handler callback ends the volume polling chain that updateVolume posts,
        // so it does not run after the activity is destroyed.
        volumeHandler.removeCallbacksAndMessages(null);
        //最好在onDestroy()中将MediaPlayer释放
        releasePlayer();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An animation left from an earlier playback is replaced by its static third frame and
        // dropped.
        if (recordAnimation != null) {
            recordAnimView.setImageResource(R.drawable.icon_play_recording_3);
            recordAnimation = null;
        }
    }

    @Override
    protected void onStop() {
        //最好在onStop中把播放停止
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            stopRecordAnim();
        }
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                // The button stays disabled until submitReport or its callbacks enable it again,
                // which blocks a second submission while one is in progress.
                submitView.setEnabled(false);
                submitReport();
                break;
            case R.id.tv_record://播放录音
                togglePlayback();
                break;
            case R.id.tv_recording_delete://删除录音
                // Each delete button is disabled here and re-enabled by its confirm method,
                // whatever the answer to its dialog.
                recordDeleteView.setEnabled(false);
                confirmDeleteRecording();
                break;
            case R.id.tv_video_delete://删除视频
                videoDeleteView.setEnabled(false);
                confirmDeleteVideo();
                break;
            case R.id.img_recordVideo://摄像
                recordVideo();
                break;
            case R.id.relativeLayout_video://播放视频
                playVideo();
                break;
            case R.id.activity_report_question_location://选择地址
                selectLocation();
                break;
            case R.id.tv_dialog_takePhoto://拍照
                takePhoto();
                photoDialog.dismiss();
                break;
            case R.id.tv_dialog_recordVideo:
                // The album option acts only while the photo dialog is showing.
                if (photoDialog.isShowing()) {
                    photoDialog.dismiss();
                    pickFromAlbum();//从相册选择
                }
                break;

        }
    }

    /**
     * Turns the level in msg.what into a volume icon; levels above 6 use the loudest icon.
     */
    @SuppressLint("HandlerLeak")
    private final Handler volumeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int volume = msg.what;
            int index = 6;
            if (volume <= 6) index = volume;
            showVolumeIcon(volumeIconIds[index]);
        }
    };

    /**
     * Repeating task that updateVolume posts to volumeHandler every 100 ms.
     */
    private Runnable volumeUpdater = new Runnable() {
        @Override
        public void run() {
            updateVolume();
        }
    };

    //显示提示内容
    private void showRecordHint(String hint) {
        // The hint changes only while the voice dialog is visible.
        if (voiceDialog.isShowing()) {
            dialogText.setText(hint);
        }
    }

    //动态切换音频图标
    private void showVolumeIcon(int resId) {
        // The icon changes only while the voice dialog is visible.
        if (voiceDialog.isShowing()) {
            com.bumptech.glide.Glide.with(this).load(resId).into(dialogImage);
        }
    }

    //音量展示
    private void showVoiceDialog() {
        // The dialog is built on first use and its two views are cached; later takes reuse it and
        // reset the hint to the slide-up prompt.
        if (voiceDialog == null) {
            voiceDialog = new Dialog(this, R.style.dialog);
            voiceDialog.setContentView(R.layout.dialog_voice);
            Window dialogWindow = voiceDialog.getWindow();
            View decorView = dialogWindow.getDecorView();
            dialogImage = decorView.findViewById(R.id.img_dialog);
            dialogText = decorView.findViewById(R.id.tv_dialog);
        }
        voiceDialog.show();
        showRecordHint("上滑取消录音");
    }

    //正在录音时，间隔100ms获取声音大小
    private void updateVolume() {
        // The raw volume is divided by 600, and a quotient above 1 maps to 24 * log10 of it,
        // anything else to 0; the handler then gets level / 4. For example 60,000 gives 100, level
        // 48, message 12 and icon 6, while 1,800 gives 3, level 11, message 2 and icon index 2.
        if (mp3Recorder != null) {
            int volume = mp3Recorder.getVolume();
            volume = volume / 600;
            int level;
            if (volume > 1) {
                level = (int) (24 * Math.log10(volume));
            } else {
                level = 0;
            }
            // Each run schedules the next one, and the chain ends at the first run after
            // mp3Recorder becomes null.
            volumeHandler.postDelayed(volumeUpdater, 100);
            volumeHandler.sendEmptyMessage(level / 4);
        }
    }

    //按住说话以录音
    private void startRecordingWithPermission() {
        // A take starts on this press only if both permissions are already held; otherwise they
        // are requested, and because onGranted does nothing the user has to press again to record.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED
                && android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            recording = true;
            showVoiceDialog();
            startRecording();
        } else {
            PermissionRequester requester = new PermissionRequester(this);
            requester.setCallback(new PermissionRequester.Callback() {
                @Override
                public void onGranted() {
                }

                @Override
                public void onError(Throwable e) {
                    Toast.makeText(ReportQuestionActivity.this, "无权限，无法录音", Toast.LENGTH_SHORT).show();
                }
            });
            requester.requestPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private void startRecording() {
        String storeDir = StorageUtils.getStoragePath(this);
        // Each take is written to a fresh UUID-named .mp3 in the audio folder, which is created
        // when missing.
        audioTempPath = storeDir + "audio" + File.separator + UUID.randomUUID().toString() + ".mp3";
        File saveFile = new File(audioTempPath);
        File dir = saveFile.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (saveFile.exists()) {
            saveFile.delete();
        }
        mp3Recorder = new MP3Recorder(saveFile);
        // If the recorder cannot start, the take state is reset, the voice dialog is closed and
        // the empty file removed.
        try {
            mp3Recorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "录音出错", Toast.LENGTH_SHORT).show();
            mp3Recorder = null;
            recording = false;
            cancelRecording = false;
            voiceDialog.dismiss();
            saveFile.delete();
            audioTempPath = null;
            return;
        }
        // The start time is stored through SPUtil under recordData/startTime, where stopRecording
        // reads it to measure the take.
        SPUtil.putString(this, "recordData", "startTime", "" + System.currentTimeMillis());
        updateVolume();
    }

    /**
     * Closes the voice dialog, stops the recorder and keeps the take as the only voice note when
     * it lasted long enough.
     */
    private void stopRecording() {
        voiceDialog.dismiss();
        if (mp3Recorder != null) {
            String startTime = SPUtil.getString(this, "recordData", "startTime");
            // If stopping throws, the take is dropped with a retry toast and audioPath keeps any
            // earlier note.
            try {
                mp3Recorder.stop();
            } catch (Exception e) {
                Toast.makeText(this, "请重试", Toast.LENGTH_SHORT).show();
                mp3Recorder = null;
                return;
            }
            mp3Recorder = null;
            long currentTime = System.currentTimeMillis();
            long recordTime = Long.parseLong(startTime);
            //判断录音时间
            long duration = currentTime - recordTime;
            // Takes shorter than two seconds are not kept: started at 10,000 ms and stopped at
            // 11,500 ms gives 1,500 ms and only a toast, and audioPath keeps any earlier note.
            if (duration < 2000) {//录音时间过短，则提示录音过短的提示
                Toast.makeText(this, "录音时间过短！", Toast.LENGTH_SHORT).show();
            } else {
                // Only one note is kept, so the file of the previous note is deleted before the
                // new take replaces it.
                if (!TextUtils.isEmpty(audioPath)) {//同时只能存在一条录音，替换为新的录音
                    File file = new File(audioPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    audioPath = null;
                }
                audioPath = audioTempPath;
                audioTempPath = null;
                recordLayout.setVisibility(View.VISIBLE);
                if (recordAnimation != null)
                    recordAnimation.selectDrawable(2);
                audioDurationText.setText("");
            }
        }
    }

    /**
     * Deletes the file of the take being cancelled and stops the recorder; audioPath keeps any
     * earlier note.
     */
    private void discardRecording() {
        File file = new File(audioTempPath);
        file.delete();
        audioTempPath = null;
        mp3Recorder.stop();
        mp3Recorder = null;
    }

    //播放录音
    private void togglePlayback() {
        // A tap while playing stops and releases the player; otherwise the player is reset,
        // pointed at audioPath and prepared asynchronously, and preparedListener then starts
        // playback and the animation.
        if (recordAnimation == null) initRecordAnim();
        try {
            if (mediaPlayer == null) {
                initPlayer();
            }
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                stopRecordAnim();
                Toast.makeText(this, "停止播放", Toast.LENGTH_SHORT).show();
            } else {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(audioPath);//准备音频，相当于加载要播音频的过程
                mediaPlayer.prepareAsync();//准备完成后，会调用onPrepared方法
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * After the note finishes, the player is released so the next tap creates a new one.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            Log.i("ReportQuestion", "mMediaPlayer onCompletion()");
            Toast.makeText(ReportQuestionActivity.this, "播放完毕", Toast.LENGTH_SHORT).show();
            stopRecordAnim();
            releasePlayer();
        }
    };

    /**
     * Returning true marks the error as handled, so MediaPlayer does not also call the completion
     * listener.
     */
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Log.i("ReportQuestion", "mMediaPlayer onError()");
            Toast.makeText(ReportQuestionActivity.this, "播放出错", Toast.LENGTH_SHORT).show();
            stopRecordAnim();
            releasePlayer();
            return true;
        }
    };

    /**
     * The duration is in milliseconds and is shown in whole seconds, so 4,700 becomes "4s".
     */
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            int duration = mediaPlayer.getDuration();
            audioDurationText.setText(duration / 1000 + "s");
            startRecordAnim();
            mediaPlayer.start();
            Toast.makeText(ReportQuestionActivity.this, "开始播放", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Wires the three listeners that drive playback once prepareAsync finishes.
     */
    private void initPlayer() {
        mediaPlayer = new MediaPlayer(); //首先创建一个MediaPlayer对象
        //创建MediaPlayer监听器
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnPreparedListener(preparedListener);
    }

    /**
     * Three frames of 500 ms each that loop until stopped; stopRecordAnim leaves the third frame,
     * index 2, on screen.
     */
    private void initRecordAnim() {
        recordAnimation = new AnimationDrawable();
        int[] recordResId = new int[]{
                R.drawable.icon_play_recording_1,
                R.drawable.icon_play_recording_2,
                R.drawable.icon_play_recording_3};
        //添加帧数和动画时间
        for (int resId : recordResId) {
            Drawable drawable = getResources().getDrawable(resId);
            recordAnimation.addFrame(drawable, 500);
        }
        recordAnimView.setImageDrawable(recordAnimation);
        recordAnimation.setOneShot(false);
    }

    /**
     * Starts the frame animation only if it exists and is not already running.
     */
    private void startRecordAnim() {
        if (recordAnimation != null && !recordAnimation.isRunning()) {
            recordAnimation.start();
        }
    }

    /**
     * Stops a running animation and shows the third frame as the still image.
     */
    private void stopRecordAnim() {
        if (recordAnimation != null && recordAnimation.isRunning()) {
            recordAnimation.stop();
            recordAnimation.selectDrawable(2);
        }
    }

    //释放MediaPlay播放器资源
    private void releasePlayer() {
        // The null check lets this run more than once, for example after completion and again from
        // onDestroy.
        if (mediaPlayer != null) {
            mediaPlayer.release();//释放MediaPlay播放器资源
            mediaPlayer = null;
        }
    }

    //提示删除录音
    private void confirmDeleteRecording() {
        // A note that is playing is stopped before asking, and the delete button is re-enabled
        // whatever the answer.
        if (!TextUtils.isEmpty(audioPath)) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                stopRecordAnim();
            }
            new AlertDialog.Builder(this)
                    .setMessage("确定删除此录音吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirming deletes the file and clears audioPath, so submitReport
                            // attaches no audio part.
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
        recordDeleteView.setEnabled(true);
    }

    //预览照片
    private void showImagePreview(RecyclerView recyclerView, int position) {
        // Image i is paired with grid child i, using the child's on-screen position and measured
        // size for the viewer's opening animation.
        imageDataList.clear();
        for (int i = 0; i < selectedUris.size(); i++) {
            imageDataList.add(String.valueOf(selectedUris.get(i)));
        }
        viewDataList.clear();
        for (int i = 0; i < imageDataList.size(); i++) {
            int[] location = new int[2];
            View itemView = recyclerView.getChildAt(i);
            itemView.getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = itemView.getMeasuredWidth();
            viewData.height = itemView.getMeasuredHeight();
            viewDataList.add(viewData);
        }
        imageViewer.beginIndex(position).viewData(viewDataList).show(this);
    }

    /**
     * The checks run in order and the first match wins: the role string compared below gives 9,
     * then AppUtils.isRiverChief gives 4, then AppUtils.isWaterVolunteer gives 20, and anything
     * else gives 0.
     */
    public String getIssueType() {
        String issueType;//上报问题的类型
        String role = AppUtils.getRole();//根据用户角色类型上报不同类型的问题
        if ("河道管理单位".equals(role)) {//河道管理单位上报“9”
            issueType = "9";
        } else if (AppUtils.isRiverChief()) {//河长上报“4”
            issueType = "4";
        } else if (AppUtils.isWaterVolunteer()) {
            issueType = "20";
        } else {
            issueType = "0";
        }
        return issueType;
    }
}
