/*
 * Collects a new problem report (a location, a river reach, one problem category, up to nine
 * photos, an optional voice clip and an optional short video) and posts it to the server as a
 * multipart form. Pickers and capture apps are started with startActivityForResult, and their
 * answers arrive in onActivityResult, which fills the shared fields location, river, imageUris and
 * the video and audio paths. EventBus messages can also set the river and the location. A
 * press-and-hold touch listener drives recording: pressing starts the MP3 recorder, sliding up
 * marks the take for cancelling, and releasing either keeps or deletes the file. Submitting checks
 * the form in a fixed order, compresses the photos on a worker thread, then sends the request from
 * the UI thread, and it turns the submit button back on in every failure branch.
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
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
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

import java.io.File;
import java.io.FileNotFoundException;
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
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.CheckLocationNewActivity;
import project.jw.android.riverforpublic.activity.ComplainCheckRiverActivity2;
import project.jw.android.riverforpublic.adapter.PhotoGridAdapter;
import project.jw.android.riverforpublic.adapter.TaskTypeSectionAdapter;
import project.jw.android.riverforpublic.bean.LocationBean;
import project.jw.android.riverforpublic.bean.RowsBean;
import project.jw.android.riverforpublic.bean.TaskTypeBean;
import project.jw.android.riverforpublic.bean.TaskTypeSection;
import project.jw.android.riverforpublic.bean.TaskTypeTreeBean;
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
import project.jw.android.riverforpublic.util.SPUtil;
import project.jw.android.riverforpublic.util.StorageUtils;

/**
 * 新增问题
 */
public class HandleQuestionAddProblemActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request codes that onActivityResult uses to pick a handler. They must stay distinct from
     * each other, because the switch there tells the results apart by this value alone.
     */
    private static final int REQUEST_TAKE_PHOTO = 100;  // 拍摄照片
    private static final int REQUEST_PICK_PHOTO = 101;  // 选择图片
    private static final int REQUEST_LOCATION = 102;    // 定位
    private static final int REQUEST_RIVER = 103;       // 河流列表
    private static final int REQUEST_LAKE = 105;        // 湖泊列表
    private static final int REQUEST_RECORD_VIDEO = 104; // 录视频
    /**
     * The nine-image cap is checked before the camera or album opens. It also limits how many
     * images the album picker may return, and addImagePath checks it again for each path that
     * comes back.
     */
    private static final int MAX_IMAGE_COUNT = 9;

    private TextView checkRiverText;                     // 选择河流
    private CustomTextView videoDeleteView;              // 删除视频

    private ImageView recordVideoImage;                  // 录视频
    private RelativeLayout videoLayout;                  // 显示录像的
    private ImageView videoThumbnail;                    // 显示帧图

    private RecyclerView taskTypeRecycler;               // 主题列表
    private CustomTextView submitView;                   // 上传
    private TextView checkLocationText;                  // 显示地址
    /**
     * Set from the "rowsBean" intent extra at start, then replaced by a river-picker result or a
     * "checkReach" event. submit reads its reach id when the report is tied to a river.
     */
    private RowsBean river;                              // 检查的河流信息
    /**
     * Set only by the location-picker result or a "checkLocation" event. submit reads the
     * coordinates, city, district, point of interest and address from it.
     */
    private LocationBean location;                       // 问题地址
    private EditText personNameEdit;                     // 用户自填名字
    private EditText phoneEdit;                          // 手机号
    private EditText contentEdit;                        // 内容
    private TextView lakeNameText;                       // 湖泊名字,暂时没用

    private PhotoGridAdapter imageAdapter;               // 缩略图适配器
    private TextView remainCountText;                    // 字数统计


    private final String TAG = "Complain";
    /**
     * Seven icons, indexed by the level that updateRecordTimer posts through recordHandler. Higher
     * indexes are shown for louder input, and index 6 is the highest level the handler allows.
     */
    private int[] voiceImageIds = new int[]{R.drawable.v1, R.drawable.v2, R.drawable.v3, R.drawable.v4,
            R.drawable.v5, R.drawable.v6, R.drawable.v7};

    /**
     * Loads a drawable resource id into the dialog icon through Glide, but only while the
     * recording dialog is on screen, so a timer message that arrives after dismissal changes
     * nothing.
     */
    private void showVoiceIcon(int number) {
        if (voiceDialog.isShowing())
            com.bumptech.glide.Glide.with(this).load(number).into(voiceDialogImage);
    }

    /**
     * Receives the volume level as msg.what and clamps it to the last array index. For example, a
     * level of 12 becomes 6 and shows the seventh icon, while a level of 3 shows the fourth icon.
     */
    private final Handler recordHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what > 6 ? 6 : msg.what;
            showVoiceIcon(voiceImageIds[what]);
        }
    };


    /**
     * Changes the hint only while the dialog is visible. The slide-up checks in the touch listener
     * call this on every move, so the guard keeps those calls harmless once the dialog is gone.
     */
    private void updateRecordHint(String text) {
        if (voiceDialog.isShowing()) {
            voiceDialogText.setText(text);
        }
    }

    // 图片预览
    private ImageViewer imageViewer;
    /**
     * Screen position and size of each thumbnail. showImagePreview rebuilds this list before each
     * preview, so the viewer can animate out of the tapped cell.
     */
    private ArrayList<ViewData> viewDataList;
    /**
     * URI strings for the image viewer. The viewer was handed this list object in onCreate, so
     * showImagePreview clears and refills it in place and never assigns a new list.
     */
    private ArrayList<Object> imageDataList;
    private Dialog photoDialog;

    /**
     * Name pattern that launchCamera passes to AppUtils.createImageUri for each camera shot.
     */
    private String photoNameFormat="photo%d.jpg";
    /**
     * Where the camera app is told to write its photo. The result intent does not carry this URI,
     * so onActivityResult reads it from here, and onSaveInstanceState keeps it across activity
     * recreation.
     */
    private Uri cameraUri;  // 将要拍摄照片的位置
    /**
     * Shared with PhotoGridAdapter, which shows one cell per entry plus a trailing add cell. Every
     * change to this list is followed by notifyDataSetChanged so the grid stays in step.
     */
    private List<Uri> imageUris = new ArrayList<>();    // 存放所有照片的位置


    // 录音
    private MP3Recorder recorder;                    // 录音
    /**
     * Root directory from StorageUtils. The audio, video and thumbnail paths are built by plain
     * concatenation, such as storageDir + "audio" + separator + name, so those folders only sit
     * under it if it ends with a separator.
     */
    private String storageDir =null;                // 存储根目录
    /**
     * videoPath and videoUri describe the committed clip that is played, deleted or uploaded. The
     * pending pair is set when capture starts and is copied over only when the capture app returns
     * OK.
     */
    private String videoPath;                       // 完成拍摄后确定的视频路径
    private String pendingVideoPath;                // 正在录制的视频路径
    /**
     * audioPath is the kept clip that is played and uploaded. pendingAudioPath names the file
     * currently being written, and it becomes audioPath in finishRecording only when the take
     * lasted at least two seconds.
     */
    private String audioPath;                       // 完成录制后确定的音频路径
    private String pendingAudioPath;                // 正在录制的音频路径
    private Uri videoUri;
    private Uri pendingVideoUri;

    private Dialog voiceDialog;                     // 录音弹窗
    /**
     * True while the finger is held more than 200 px above the point where it pressed. At release
     * this decides whether the take is deleted or kept.
     */
    private boolean cancelRecording =false;         // 是否取消录制
    /**
     * Set only when the recording permissions were already granted at press time. Release finishes
     * a take only if this flag is set.
     */
    private boolean recording=false;                // 正在录制音频

    private MediaPlayer mediaPlayer;                  // 播放音频
    private TextView recordText;                    // 录音/播放
    private TextView recordingText;                 // 录音/停止
    private ImageView recordAnimImage;              // 录音时的动画
    private AnimationDrawable recordAnimation;
    private TextView audioDurationText;             // 录音时长
    private RelativeLayout recordLayout;
    private LinearLayout recordingLayout;
    private CustomTextView recordingDeleteView;     // 录音删除
    private ImageView voiceDialogImage;             // 录音弹窗图标
    private TextView voiceDialogText;               // 录音弹窗文字




    /**
     * Index into taskTypeSections of the single chosen category, or -1 when none is chosen. It is
     * kept in step with selectedPositions, which the adapter uses to draw the check mark.
     */
    private int selectedPosition = -1;              // 主题
    private Set<Integer> selectedPositions = new HashSet<>();       // 已选主题分类
    /**
     * Flat list of header rows and category rows, and also the adapter's backing list. Click
     * positions and selectedPosition therefore index it directly.
     */
    private List<TaskTypeSection> taskTypeSections = new ArrayList<>(); // 全部主题分类
    private TaskTypeSectionAdapter taskTypeAdapter; // 任务主题显示

    private String lakeId;                          // 湖泊id,暂时没用
    private int reachType;                          // 河流类型,暂无用

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handle_question_add_problem);
        // Registering here pairs with the unregister call in onDestroy, so events are only
        // delivered while this activity exists.
        EventBus.getDefault().register(this); // EventBus关联
        storageDir = StorageUtils.getStoragePath(this); // 初始化存储根路径
        // Restores the capture targets when the system recreated the activity while the camera or
        // video app was in front. Without them, onActivityResult could not find the captured
        // files.
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("cameraUri");
            pendingVideoUri = savedInstanceState.getParcelable("pendingVideoUri");
            pendingVideoPath = savedInstanceState.getString("pendingVideoPath");
        }

        // initViews must run before readRiverFromIntent and loadTaskTypes, because those write
        // into checkRiverText and taskTypeAdapter, which are created in it.
        initViews();

        viewDataList = new ArrayList<>();
        imageDataList = new ArrayList<>();
        // The viewer keeps imageDataList itself, and showImagePreview fills that list just before
        // each showing.
        imageViewer = ImageViewer.newInstance()
                .indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .imageData(imageDataList);


        readRiverFromIntent(); // 读取Intent中的河流信息
        loadTaskTypes(); // 加载主题
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the capture targets are stored. These are the fields onActivityResult needs once a
        // capture app returns to a recreated activity.
        outState.putParcelable("cameraUri", cameraUri);
        outState.putParcelable("pendingVideoUri", pendingVideoUri);
        outState.putString("pendingVideoPath", pendingVideoPath);
    }

    private void initViews() {
        // 标题返回
        ImageView backBtn = (ImageView) findViewById(R.id.img_toolbar_back);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView titleText = (TextView) findViewById(R.id.tv_toolbar_title);
        titleText.setText("新增问题");

        //上传按钮
        submitView = ((CustomTextView) findViewById(R.id.tv_submit));
        submitView.setOnClickListener(this);
        // 当前地址
        checkLocationText = ((TextView) findViewById(R.id.tv_check_location));
        checkLocationText.setOnClickListener(this);

        //内容编辑框
        contentEdit = ((EditText) findViewById(R.id.text_test2));
        remainCountText = (TextView) findViewById(R.id.tv_remain_count);
        // 选择河流
        checkRiverText = ((TextView) findViewById(R.id.tv_check_river));
        checkRiverText.setOnClickListener(this);
        initTaskTypeList();

        // 人名和手机号
        personNameEdit = ((EditText) findViewById(R.id.edit_complain_personName));
        phoneEdit = ((EditText) findViewById(R.id.et_complain_phone));
        // The first stored UserBean supplies the phone number. A blank bean stands in when none is
        // stored, so getPhone can still be called and the field simply stays empty.
        UserBean userBean = DataSupport.findFirst(UserBean.class);
        if (userBean==null){
            userBean =new UserBean();
        }
        String phone = userBean.getPhone();
        if (!TextUtils.isEmpty(phone)){
            // The field shows the number after it has been masked by AppUtils.
            phone = AppUtils.maskPhoneNumber(phone);
            phoneEdit.setText(phone);
        }
        String userName = AppUtils.getUserName();
        personNameEdit.setText(userName);


        // Updates the count label on each edit. For example, 35 characters show "字数:35/120". The
        // watcher only reports the length and does not cut the input.
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                int count = charSequence.length();
                remainCountText.setText("字数:" + count + "/120");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Video area, recorder views and image grid are set up after the text fields. Each of
        // these looks up its own views by id.
        initVideoAndRecordViews(); // 视频录制和音频录制
        initImageGrid();   // 图片列表
    }


    // 初始化缩略图列表
    private void initImageGrid() {

        // 选择图片方式的dialog
        photoDialog = new Dialog(this);
        // The dialog's second entry reuses the view id tv_dialog_recordVideo but is relabelled as
        // album pick. onClick therefore routes that id to pickPhoto.
        View dialogContent = LayoutInflater.from(this).inflate(R.layout.take_photo_dialog, null);
        TextView takePhotoText = (TextView) dialogContent.findViewById(R.id.tv_dialog_takePhoto);
        TextView pickPhotoText = (TextView) dialogContent.findViewById(R.id.tv_dialog_recordVideo);
        pickPhotoText.setText("从相册选取");
        pickPhotoText.setOnClickListener(this);
        takePhotoText.setOnClickListener(this);
        photoDialog.setContentView(dialogContent);


        // 缩略图
        RecyclerView recyclerImg = (RecyclerView) findViewById(R.id.recycler_img);
        // Three-column vertical grid. Nested scrolling is turned off so the grid scrolls with the
        // page around it.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerImg.setLayoutManager(layoutManager);
        recyclerImg.setNestedScrollingEnabled(false);
        imageAdapter = new PhotoGridAdapter(this, imageUris);
        recyclerImg.setAdapter(imageAdapter);
        imageAdapter.setClickListener(new PhotoGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recycler, int position) {
                // A position equal to the image count is the adapter's trailing add cell. For
                // example, with 2 images, position 2 opens the photo dialog, and position 0 or 1
                // opens the preview.
                if (position == imageUris.size()) {
                    photoDialog.show();
                } else {
                    showImagePreview(recycler, position);
                }
            }
        });

        imageAdapter.setDeleteListener(new PhotoGridAdapter.DeleteListener() {
            @Override
            public void onDelete(int index) {
                // Removes by the index the adapter reports, which follows the order of imageUris.
                imageUris.remove(index);
                imageAdapter.notifyDataSetChanged();
            }
        });
    }

    // 初始化视频和音频的录制
    private void initVideoAndRecordViews() {

        // 初始化视频区域大小，按比例计算
        int margin = AppUtils.dipToPixels(this, 20, "");
        // Full screen width minus a 20 dp margin converted to pixels.
        int width = this.getResources().getDisplayMetrics().widthPixels - margin;
        videoLayout = ((RelativeLayout) findViewById(R.id.relativeLayout_video));
        ViewGroup.LayoutParams vLayoutParams = videoLayout.getLayoutParams();
        vLayoutParams.width = width;
        // Height is about 55% of the width, but the division comes first and is an integer
        // division. For example, a width of 1020 gives 1020/100 = 10, times 55 = 550 px, rather
        // than 561.
        vLayoutParams.height = width / 100 * 55;
        videoLayout.setLayoutParams(vLayoutParams);
        videoLayout.setOnClickListener(this);

        recordVideoImage = ((ImageView) findViewById(R.id.img_recordVideo));
        recordVideoImage.setOnClickListener(this);
        videoDeleteView = ((CustomTextView) findViewById(R.id.tv_video_delete));
        videoDeleteView.setOnClickListener(this);

        videoThumbnail = (ImageView) findViewById(R.id.img_video);

        // 初始化音频录制
        recordText = ((TextView) findViewById(R.id.tv_record));
        recordText.setOnClickListener(this);
        recordAnimImage = ((ImageView) findViewById(R.id.iv_record_anim));
        audioDurationText = ((TextView) findViewById(R.id.tv_audio_duration));

        recordLayout = (RelativeLayout) findViewById(R.id.rl_record);
        recordingLayout = (LinearLayout) findViewById(R.id.ll_recording);
        recordingText = (TextView) findViewById(R.id.tv_recording_text);
        recordingDeleteView = ((CustomTextView) findViewById(R.id.tv_recording_delete));
        recordingDeleteView.setOnClickListener(this);
        // Press-and-hold recording gesture. The anonymous listener keeps the press height in downY
        // so that later moves can be measured against it.
        recordingLayout.setOnTouchListener(new View.OnTouchListener() {
            private float downY = 0.0f;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Asks the view reached through getParent and then getParentForAccessibility not
                // to intercept touches, so a scrolling container does not take over the upward
                // drag used for cancelling.
                v.getParent().getParentForAccessibility().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Stops and releases any clip that is playing before a new take starts,
                        // and resets the playback animation to its rest frame.
                        if (mediaPlayer!=null && mediaPlayer.isPlaying()){
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = null;
                            stopRecordAnimation();
                        }
                        downY = event.getY();
                        cancelRecording = false;
                        // When permissions are missing, this call only asks for them and leaves
                        // recording false, so the release that follows does nothing.
                        startRecordWithPermission(); // 权限申请
                        break;
                    // Release: a take marked for cancelling has its file deleted. Otherwise a
                    // running take is stopped and kept if it is long enough.
                    case MotionEvent.ACTION_UP:
                        if (cancelRecording){
                            cancelRecordingFile();
                            voiceDialog.dismiss();
                        }else{
                            if (recording) {
                                finishRecording();
                                voiceDialog.dismiss();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (recording){
                            float distance = downY-event.getY();
                            // Distance is measured in pixels up from the touch-down point. Moving
                            // more than 200 px above that point marks the take for cancelling.
                            // Exactly 200 leaves the previous state unchanged.
                            if (distance > 200) {
                                cancelRecording =true;
                                updateRecordHint("松开手指取消录音");
                            }
                            if (distance < 200) {
                                cancelRecording =false;
                                updateRecordHint("上滑取消录音");
                            }
                        }
                        break;
                    // A cancelled gesture, for example one taken over by a parent view, is handled
                    // exactly like a release.
                    case MotionEvent.ACTION_CANCEL:
                        if (cancelRecording){
                            cancelRecordingFile();
                            voiceDialog.dismiss();
                        }else{
                            if (recording) {
                                finishRecording();
                                voiceDialog.dismiss();
                            }
                        }
                        break;
                    default:
                        break;
                }
                // Consuming every event keeps the MOVE and UP events coming to this listener after
                // the press.
                return true;
            }
        });
    }

    private void initTaskTypeList() {
        taskTypeRecycler = (RecyclerView) findViewById(R.id.rv_taskType);
        taskTypeRecycler.setLayoutManager(new LinearLayoutManager(this));
        taskTypeRecycler.setNestedScrollingEnabled(false);
        // Content rows and section headers use the two layouts given here.
        taskTypeAdapter = new TaskTypeSectionAdapter(R.layout.recycler_item_task_type_section_content, R.layout.recycler_item_task_type_section_header, taskTypeSections);
        taskTypeRecycler.setAdapter(taskTypeAdapter);
        taskTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TaskTypeSection taskTypeSection = taskTypeSections.get(position);
                // Header rows only group the categories and cannot be selected.
                if (taskTypeSection.isHeader){
                    return;
                }
                // Single choice: picking a new row replaces the old one, and tapping the chosen
                // row again clears it. For example, selecting 3 and then 5 leaves {5}, and tapping
                // 5 again leaves {} with selectedPosition at -1.
                if (!selectedPositions.contains(position)){
                    selectedPositions.clear(); // 只能选择一个
                    selectedPositions.add(position);
                    selectedPosition = position;
                }else {
                    selectedPositions.remove(position);
                    selectedPosition = -1;
                }
                taskTypeAdapter.setCheckedPositions(selectedPositions);
                taskTypeAdapter.notifyDataSetChanged();
            }
        });
    }

    List<String> presetTypeNames = Arrays.asList("sdf", "水电费可");

    /**
     * Pre-fills the river when the launching intent carries a "rowsBean" extra. Otherwise the
     * label stays empty until the user picks a river or an event supplies one.
     */
    private void readRiverFromIntent() {
        Intent intent = getIntent();
        river = (RowsBean)intent.getSerializableExtra("rowsBean");
        if (river !=null){
            String reachName = river.getReachName();
            checkRiverText.setText(reachName);
        }
    }

    /**
     * Fetches the category tree with a GET request. Gson parses the response string into
     * TaskTypeTreeBean, and its result field decides between building the list and reporting the
     * error.
     */
    private void loadTaskTypes() {
        OkHttpUtils
                .get()
                .url(ApiUrls.zhihuiServerAltUrl + "taskAction!commonJsonQueryOpTaskTypeTree.action")
                .build()
                .execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                TaskTypeTreeBean typeTree = gson.fromJson(response, TaskTypeTreeBean.class);
                String result = typeTree.getResult();
                if ("success".equals(result)) {
                    // Flattens the tree: each root becomes a header row, followed by one row per
                    // child. For example, roots with 3 and 2 children give 7 rows, with headers at
                    // positions 0 and 4.
                    List<TaskTypeSection> sections = new ArrayList<>();
                    List<TaskTypeTreeBean.DataBean> root = typeTree.getData();
                    for (int i = 0; i < root.size(); i++) {
                        TaskTypeTreeBean.DataBean dataBean = root.get(i);
                        String title = dataBean.getName();
                        sections.add(new TaskTypeSection(true, title));
                        List<TaskTypeTreeBean.DataBean.ChildrenBean> children = dataBean.getChildren();
                        for (int j = 0; j < children.size(); j++) {
                            TaskTypeTreeBean.DataBean.ChildrenBean childrenBean = children.get(j);
                            String name = childrenBean.getName();
                            // The child's type and upType are kept on the row's bean. submit later
                            // sends upType as task.severity.
                            int type = childrenBean.getType();
                            int upType = childrenBean.getUpType();
                            sections.add(new TaskTypeSection(new TaskTypeBean(name,type,upType)));
                        }
                    }
                    // addData appends to the list, so loading again would duplicate rows. In this
                    // class it is called only from onCreate.
                    taskTypeAdapter.addData(sections);
                }else {
                    String message = typeTree.getMessage();
                    // On a non-success result, the server's message is passed to
                    // AppUtils.handleRequestError.
                    AppUtils.handleRequestError(HandleQuestionAddProblemActivity.this,message);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // After a failure the list stays empty, so no category can be chosen and submit
                // stops at the category check.
                Toast.makeText(HandleQuestionAddProblemActivity.this, "获取主题失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns the chosen row's name, or an empty string when nothing is chosen. submit treats the
     * empty string as "no category selected".
     */
    private String getSelectedTaskTypeName(){
        String selectedTaskTypeName = "";
        if (selectedPosition == -1){
            selectedTaskTypeName = "";
        }else {
            TaskTypeSection taskTypeSelected = taskTypeSections.get(selectedPosition);
            if (!taskTypeSelected.isHeader){
                selectedTaskTypeName = taskTypeSelected.t.getName();
            }
        }
        return selectedTaskTypeName;
    }

    // 判断是否已选择地址
    private boolean isLocationFilled(){
        // Reads the label text rather than the location field. The label is only written when a
        // location arrives, so the two change together.
        String s = checkLocationText.getText().toString().trim();
        return !TextUtils.isEmpty(s);
    }

    // 判断河流是否已选择
    private boolean isRiverFilled(){
        // Judged by the label text, which is set from the intent, from the picker result or from a
        // "checkReach" event.
        String s = checkRiverText.getText().toString().trim();
        return !TextUtils.isEmpty(s);
    }

    // 判断湖泊是否已选择
    private boolean isLakeFilled(){
        String s = lakeNameText.getText().toString().trim();
        return !TextUtils.isEmpty(s);
    }

    /**
     * Checks location, river (when reachType is 0), category and at least one image, in that
     * order. Each early return re-enables submitView, which onClick disabled before calling here.
     */
    private void submit(){
        if (!isLocationFilled()){
            Toast.makeText(this, "您还没有选择地点", Toast.LENGTH_SHORT).show();
            submitView.setEnabled(true);
            return;
        }
        if (reachType == 0){
            if (!isRiverFilled()){
                Toast.makeText(this, "您还没有选择河湖", Toast.LENGTH_SHORT).show();
                submitView.setEnabled(true);
                return;
            }
        }
        String selectedTaskTypeName = getSelectedTaskTypeName();
        if (TextUtils.isEmpty(selectedTaskTypeName)){
            Toast.makeText(this, "您还没有选择问题主题", Toast.LENGTH_SHORT).show();
            submitView.setEnabled(true);
            return;
        }
        // Reached only when selectedPosition names a category row, because the name check above
        // returns early otherwise.
        TaskTypeSection taskTypeSelected = taskTypeSections.get(selectedPosition);
        int upType = taskTypeSelected.t.getUpType();
        String issuePerson = personNameEdit.getText().toString().trim();
        String telphone = phoneEdit.getText().toString().trim();
        final String issueDetail = contentEdit.getText().toString().trim();
        if (imageUris.size() == 0){
            Toast.makeText(this, "请先上传图片", Toast.LENGTH_SHORT).show();
            submitView.setEnabled(true);
            return;
        }
        // Resolves every image URI to a file path on the UI thread before the worker starts. From
        // KitKat on AppUtils does the lookup, and earlier versions take the URI's path directly.
        final List<String> imagePaths = new ArrayList<>();
        for (Uri uri : imageUris) {
            String imagePath = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                imagePath = AppUtils.getImagePathFromUri(this, uri);
            } else {
                imagePath = uri.getPath();
            }
            imagePaths.add(imagePath);
        }
        String lat = location.getLat();
        String lon = location.getLon();
        String geoLatGCJ = location.getGeoLatGCJ();
        String geoLonGCJ = location.getGeoLonGCJ();
        String city = location.getCity();
        String issueAddress = location.getAddress();
        String district = location.getDistrict();
        String poi = location.getPoi();

        // All form fields are sent as strings, and numbers are turned into text with +"".
        Map<String, String> params = new HashMap<>();
        params.put("task.reachType",reachType+"");
        // A reachType of 1 sends the lake id. Any other value sends the reach id of the chosen
        // river.
        if (reachType == 1){ // 湖泊
            String lakeId = this.lakeId;
            params.put("task.lake.lakeId",lakeId);
        }else {
            String reachId = river.getReachId();
            params.put("task.reach.reachId",reachId);
        }

        params.put("task.name",issuePerson);       // 举报人
        params.put("task.taskType",selectedTaskTypeName); // 任务类型
        params.put("task.severity",upType+"");
        // The anonymous flag and the issue type are sent with the same fixed values on every
        // report.
        params.put("task.anonymous","0"); // 是否匿名
        params.put("task.geoLat",lat+"");
        params.put("task.geoLon",lon+"");
        params.put("task.geoLatGCJ",geoLatGCJ+"");
        params.put("task.geoLonGCJ",geoLonGCJ+"");
        params.put("task.issueAddress",issueAddress+"");
        params.put("task.poi",poi+"");
        params.put("task.city",city+"");
        params.put("task.location",district+"");
        params.put("task.issueType","26");  // 上报类型
        params.put("task.issueDetail",issueDetail);
        // The extension fields are sent even when no audio or video file is attached.
        params.put("task.audioFileExt",".mp3");
        params.put("task.issueImageOneFileExt",".jpg");
        params.put("task.videoFileExt",".mp4");

        String url = ApiUrls.zhihuiServerAltUrl+"taskAction!eachJsonInsertPhone0220.action";
        final PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url).params(params);
        // 录音上传
        if (audioPath != null) {
            // The audio part uses the recorded file's own name, taken from the text after the last
            // "/".
            File audioFile = new File(audioPath);
            String fileName = audioPath.substring(audioPath.lastIndexOf("/") + 1);
            postFormBuilder.addFile("task.audioFile", fileName, audioFile);
        }
        // 视频上传
        if (videoUri != null) {
            // Turns the committed video URI into a file path: from KitKat on through
            // AppUtils.getVideoPathFromUri, and earlier through a brand check or the URI path.
            String videoPathUp = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                videoPathUp = AppUtils.getVideoPathFromUri(this, videoUri);
            } else {
                if ("Huawei".equalsIgnoreCase(BuildUtils.getBrand())) { // 华为手机
                    videoPathUp = AppUtils.getFilePath(this, videoUri);
                } else {
                    videoPathUp = videoUri.getPath();
                }
            }
            // Removes the scheme so File receives a plain file system path.
            if (videoPathUp.contains("file://")) {
                videoPathUp = videoPathUp.replace("file://", "");
            }
            File file = new File(videoPathUp);
            // The part's file name comes from videoPath, the committed capture path, while its
            // content is read from the path resolved from the URI.
            String fileName = videoPath.substring(videoPath.lastIndexOf("/") + 1);
            postFormBuilder.addFile("task.videoFile", fileName, file);
        }
        // 创建弹窗
        final ProgressDialog progressDialog = new ProgressDialog(this);
        // The dialog cannot be cancelled, so it blocks further input until one of the response
        // callbacks dismisses it.
        progressDialog.setMessage("提交中,请稍候...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        final PostFormBuilder formBuilder = postFormBuilder;
        // Photos are compressed off the UI thread. The builder is filled inside this loop and is
        // only built and executed after the loop finishes, back on the UI thread.
        Thread imageThread = new Thread(new Runnable() {

            @Override
            public void run() {
                for (int i = 0; i < imagePaths.size(); i++) {
                    String imagePath = imagePaths.get(i); // 图片真实路径
                    File imageFileOrigin = new File(imagePath);// 原图
                    // Each image is compressed into storageDir/thumbnail/ under a
                    // millisecond-timestamp name, with 50 passed as the compression argument.
                    String thumbImagePath = PictureUtil.compressImage(imagePath
                            , storageDir + "thumbnail" + File.separator + System.currentTimeMillis() + ".jpg", 50);
                    File imageFileThumb = new File(thumbImagePath); // 缩略图
                    String imageName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
                    // Uploads the compressed copy when it exists and the original otherwise. Both
                    // cases use the original file's name, so the server sees the same names either
                    // way.
                    if (imageFileThumb.exists()) {
                        formBuilder.addFile("task.issueImageOneFile", imageName, imageFileThumb);
                    } else {
                        formBuilder.addFile("task.issueImageOneFile", imageName, imageFileOrigin);
                    }
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Connect timeout of 20000 ms. A timeout surfaces in onError as
                        // SocketTimeoutException.
                        formBuilder.build()
                                .connTimeOut(20000)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onResponse(String response, int id) {
                                        Log.i("complain","response = "+response);
                                        progressDialog.dismiss();
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            String result = jsonObject.optString("result");
                                            // On success the screen closes. Any other result shows
                                            // the server's message and turns the button back on
                                            // for a retry.
                                            if ("success".equals(result)) {
                                                Toast.makeText(HandleQuestionAddProblemActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                                                finish();
                                            }else {
                                                submitView.setEnabled(true);
                                                String message = jsonObject.optString("message");
                                                AppUtils.handleRequestError(HandleQuestionAddProblemActivity.this,message);
                                            }
                                        } catch (JSONException e) {
                                            // A response that cannot be parsed only logs and
                                            // re-enables the button, without a toast.
                                            Log.i("complain","JSONException : " + e);
                                            e.printStackTrace();
                                            submitView.setEnabled(true);
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        Log.i(TAG, "Exception:" + e);
                                        // Timeouts get their own message, and every other error
                                        // gets the generic upload message.
                                        if (e instanceof SocketTimeoutException) {
                                            Toast.makeText(HandleQuestionAddProblemActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(HandleQuestionAddProblemActivity.this, "上传错误", Toast.LENGTH_SHORT).show();
                                        }
                                        progressDialog.dismiss();
                                        submitView.setEnabled(true);
                                    }

                                });
                    }
                });
            }

        });
        imageThread.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_submit: // 上传
                // Disabled before submit to block double taps. submit and its callbacks turn it
                // back on unless the upload succeeds and the activity finishes.
                submitView.setEnabled(false);
                InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                // Hides the keyboard so the result toasts and the progress dialog are not covered.
                inputMethodManager.hideSoftInputFromWindow(submitView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                submit();
                break;
            case R.id.tv_check_location: // 选择地址
                checkLocation();
                break;

            case R.id.tv_check_river: // 选择河流
                Intent intentCheckRiver = new Intent(this, ComplainCheckRiverActivity2.class);
                startActivityForResult(intentCheckRiver, REQUEST_RIVER);
                break;

            case R.id.tv_record: // 播放录音
                togglePlayAudio();
                break;
            case R.id.tv_recording_delete:
                // Disabled while the delete runs. deleteAudio turns it back on right after showing
                // its dialog, without waiting for the answer.
                recordingDeleteView.setEnabled(false);
                deleteAudio(); // 删除语音
                break;
            case R.id.tv_video_delete: // 删除视频
                videoDeleteView.setEnabled(false);
                deleteVideo();
                break;
            case R.id.img_recordVideo: // 录视频
                // takeVideo only starts a permission request and returns at once, so the button is
                // enabled again before the camera opens.
                recordVideoImage.setEnabled(false);
                takeVideo();
                recordVideoImage.setEnabled(true);
                break;
            case R.id.relativeLayout_video: // 播放视频
                playVideo();
                break;
            case R.id.tv_dialog_takePhoto: // 拍照
                checkCameraAndTakePhoto();
                photoDialog.dismiss();
                break;

            case R.id.tv_dialog_recordVideo: // 从相册选取
                // Acts only while the dialog is showing, then closes it before opening the album.
                if (photoDialog.isShowing()) {
                    photoDialog.dismiss();
                    pickPhoto();
                }
                break;
        }
    }

    // 检查定位
    private void checkLocation() {
        // RxPermissions emits a single Boolean that is true only when all three permissions are
        // granted. Storage is requested together with both location permissions.
        new RxPermissions(this)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            Intent intentToLocation = new Intent(HandleQuestionAddProblemActivity.this, CheckLocationNewActivity.class);
                            startActivityForResult(intentToLocation, REQUEST_LOCATION);
                        } else {
                            AppUtils.showPermissionDialog(HandleQuestionAddProblemActivity.this
                                    , "我们需要存储、定位权限方可定位，请授权");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(HandleQuestionAddProblemActivity.this, "权限申请出错，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // 播放视频
    private void playVideo() {
        // Does nothing when no clip is committed. The read grant lets the viewer app open a
        // FileProvider URI.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (videoUri != null) {
            intent.setDataAndType(videoUri, "video/mp4");
            startActivity(intent);
        }
    }

    /**
     * After confirmation, deletes the file at videoPath, clears both committed fields and hides
     * the area. The button is re-enabled at once, because showing the dialog does not wait for the
     * answer.
     */
    private void deleteVideo() {
        if (videoUri != null) {
            new AlertDialog.Builder(this)
                    .setMessage("确定删除此视频吗?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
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

    // 拍摄视频
    private void takeVideo() {
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            launchVideoCapture();
                        } else {
                            AppUtils.showPermissionDialog(HandleQuestionAddProblemActivity.this
                                    , "我们需要存储和拍照权限才能摄像，请授权");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(HandleQuestionAddProblemActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // 开始录视频的
    private void launchVideoCapture() {
        // The file is named after the current time in milliseconds.
        String fileName = System.currentTimeMillis() + ".mp4";
        // The pending path and URI are only promoted to videoPath and videoUri when capture
        // returns OK. A cancel clears them.
        pendingVideoPath = storageDir + "video" + File.separator + fileName;
        File videoFile = new File(pendingVideoPath);
        File dir = videoFile.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            pendingVideoUri = FileProvider.getUriForFile(this, "com.jw.project.photoProvider", videoFile);
        } else {
            pendingVideoUri = Uri.fromFile(videoFile);
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);  //画质0低  1高
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 8); //限制录制时间s
        intent.putExtra(MediaStore.EXTRA_OUTPUT, pendingVideoUri);
        startActivityForResult(intent, REQUEST_RECORD_VIDEO);
    }

    /**
     * Acts only when a clip exists. Playback is stopped first, so the file is not in use when the
     * user confirms the deletion.
     */
    private void deleteAudio(){
        if (!TextUtils.isEmpty(audioPath)){
            if (mediaPlayer!=null&&mediaPlayer.isPlaying()){
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                stopRecordAnimation();
            }
            new AlertDialog.Builder(this)
                    .setMessage("确定删除此录音吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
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
        recordingDeleteView.setEnabled(true);
    }

    // 选择图片
    private void pickPhoto() {
        // The same cap is checked before the camera in checkCameraAndTakePhoto.
        if (imageUris.size() >= MAX_IMAGE_COUNT) {
            Toast.makeText(this, "最多" + MAX_IMAGE_COUNT + "张图片哦", Toast.LENGTH_SHORT).show();
        } else {
            new RxPermissions(this)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(@NonNull Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                openPhotoPicker();
                            } else {
                                AppUtils.showPermissionDialog(HandleQuestionAddProblemActivity.this
                                        , "我们需要存储权限才能打开相册，请授权");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            Toast.makeText(HandleQuestionAddProblemActivity.this
                                    , "权限申请出错", Toast.LENGTH_SHORT).show();
                        }
                    });
        }

    }

    // 选取照片
    private void openPhotoPicker() {
        // Lets the user pick only as many images as remain under the cap. For example, with 4
        // images already added, up to 5 more may be chosen. The size filter receives 320, 320 and
        // 5*1024*1024 = 5242880 bytes.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(MAX_IMAGE_COUNT - imageUris.size())
                .addFilter(new ImageSizeFilter(320, 320, 5 * 1024 * 1024))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageLoadEngine())
                .forResult(REQUEST_PICK_PHOTO);
    }

    // 动态申请权限并开启相机
    private void checkCameraAndTakePhoto() {
        if (imageUris.size() >= MAX_IMAGE_COUNT) {
            Toast.makeText(this, "最多" + MAX_IMAGE_COUNT + "张图片哦", Toast.LENGTH_SHORT).show();
        } else {
            new RxPermissions(this).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(@NonNull Boolean aBoolean) throws Exception {
                            if (aBoolean) launchCamera();
                            else {
                                AppUtils.showPermissionDialog(HandleQuestionAddProblemActivity.this,
                                        "我们需要拍照和存储权限才能拍照，请授权");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            Toast.makeText(HandleQuestionAddProblemActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * cameraUri is assigned before launch so the OK result can add it. onSaveInstanceState also
     * keeps it if the activity is recreated.
     */
    private void launchCamera() {
        cameraUri = AppUtils.createImageUri(this, photoNameFormat);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch ignores results that are not OK, except the video branch, which also drops
        // its pending target.
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO: // 拍摄照片
                if (resultCode == RESULT_OK) {
                    addImage(cameraUri);
                }
                break;
            case REQUEST_PICK_PHOTO: // 从相册选取照片
                if (resultCode == RESULT_OK) {
                    // Matisse returns the URIs the user picked, which addImages then turns into
                    // file URIs.
                    List<Uri> uris = Matisse.obtainResult(data);
                    addImages(uris);
                }
                break;
            case REQUEST_LOCATION: // 返回地址
                if (resultCode == RESULT_OK){
                    location = (LocationBean)data.getSerializableExtra("location");
                    if (location !=null){
                        String address = location.getAddress();
                        checkLocationText.setText(address);
                    }
                }
                break;
            case REQUEST_RIVER: // 选择河流
                if (resultCode == RESULT_OK){
                    // The river is replaced from the "river" extra, while the label changes only
                    // when the reach name is non-empty.
                    river = (RowsBean) data.getSerializableExtra("river");
                    String reachName = river.getReachName();
                    if (!TextUtils.isEmpty(reachName)){
                        checkRiverText.setText(reachName);
                    }
                }
                break;
            case REQUEST_RECORD_VIDEO: // 录视频
                if (resultCode == RESULT_OK) {
                    setVideoFromIntent(data);
                } else {
                    // A cancelled or failed capture drops the pending target, so a later result
                    // cannot reuse it.
                    pendingVideoUri = null;
                    pendingVideoPath = null;
                }
                break;

            case REQUEST_LAKE:
                // 选择湖泊后
                if (resultCode == RESULT_OK){
                    // Stores the lake id that submit sends when reachType is 1, and shows the
                    // lake's name.
                    String lakeName = data.getStringExtra("lakeName");
                    lakeId = data.getStringExtra("lakeId");
                    lakeNameText.setText(lakeName);
                }
                break;
        }
    }

    // 拍摄图片后加入到缩略图列表
    private void addImage(final Uri imageUri) {
        // The path is resolved only to register the photo with the gallery. The list keeps the
        // camera URI itself.
        final String imagePath;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            imagePath = AppUtils.getImagePathFromUri(this, imageUri);
        } else {
            imagePath = imageUri.getPath();
        }
        imageUris.add(imageUri);
        imageAdapter.notifyDataSetChanged();
        try {
            // Copies the photo into MediaStore and broadcasts a scan so it appears in the gallery.
            // The title is the tail of the path, including its leading slash. A
            // FileNotFoundException is only logged, and the image stays in the list.
            MediaStore.Images.Media.insertImage(getContentResolver(), imagePath, imagePath.substring(imagePath.lastIndexOf("/")), null);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = Uri.fromFile(new File(imagePath));
            intent.setData(uri);
            sendBroadcast(intent);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    // 录制视频
    private void setVideoFromIntent(Intent data) {
        // The video area is made visible even when no URI arrives, and then the committed fields
        // stay as they were.
        if (videoLayout.getVisibility() == View.GONE) {
            videoLayout.setVisibility(View.VISIBLE);
        }
        Uri uri = data != null ? data.getData() : null;
        if (uri != null || pendingVideoUri != null) {
            videoPath = pendingVideoPath;
            // The URI comes from the returned intent, or from pendingVideoUri when none is
            // returned, and videoPath comes from the pending path.
            videoUri = uri != null ? uri : pendingVideoUri;
            com.bumptech.glide.Glide.with(this).load(videoUri).into(videoThumbnail);
        }
    }

    // 选取已有图片后加入到缩略图列表
    private void addImages(final List<Uri> imageUris) {
        // The parameter shadows the field imageUris. This loop reads the picker's list, while
        // addImagePath writes to the field.
        for (int i = 0; i < imageUris.size(); i++) {
            Uri imageUri = imageUris.get(i);
            String imagePath;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                imagePath = AppUtils.getImagePathFromUri(this, imageUri);
            } else {
                imagePath = AppUtils.getDataPath(this, imageUri);
            }
            addImagePath(imagePath);
        }
    }

    // 原图路径加入到缩略图列表
    private void addImagePath(String imagePath) {
        // Paths beyond the ninth are dropped without a message, while a null path shows the
        // failure toast.
        if (imageUris.size() < MAX_IMAGE_COUNT) {
            if (imagePath != null) {
                String fileName = "file://";
                if (!imagePath.contains(fileName)) {
                    imagePath = fileName + imagePath;
                }
                Uri uri = Uri.parse(imagePath);
                imageUris.add(uri);
                imageAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(HandleQuestionAddProblemActivity.this, "失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 接收选择的河流或地址
    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        // Events are told apart by their message, compared ignoring case, and the objects come
        // from the event's map under "river" and "location". Without a threadMode, EventBus calls
        // this on the posting thread.
        if ("checkReach".equalsIgnoreCase(event.getMessage())) {
            river = (RowsBean) event.getObject().get("river");
            String reachName = river.getReachName();
            if (!TextUtils.isEmpty(reachName)) {
                checkRiverText.setText(reachName);
            }
        } else if ("checkLocation".equalsIgnoreCase(event.getMessage())) {
            Log.i(TAG, "onEventMainThread: " + event);
            location = (LocationBean) event.getObject().get("location");
            if (location != null) {
                checkLocationText.setText(location.getAddress());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 重置播放动画
        if (recordAnimation!=null){
            // Shows the rest frame and drops the animation, so the next playback builds a new
            // AnimationDrawable and attaches it to the image.
            recordAnimImage.setImageResource(R.drawable.icon_play_recording_3);
            recordAnimation = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Stops and releases playback when the screen is no longer visible, and resets the
        // animation.
        if (mediaPlayer != null && mediaPlayer.isPlaying()){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            stopRecordAnimation();
        }
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Both the toolbar arrow and the system back key come here. The screen only closes after
        // the user confirms.
        new AlertDialog.Builder(this)
                .setMessage("放弃此次上传？").setTitle("提示")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("取消",null)
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber registered in onCreate, then frees any remaining player.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        releaseMediaPlayer();
    }

    // 显示大图
    private void showImagePreview(RecyclerView recycler, int position) {
        // 创建imageData
        imageDataList.clear();
        // The viewer receives every image as a URI string, in list order.
        for (int i = 0; i < imageUris.size(); i++) {
            imageDataList.add(String.valueOf(imageUris.get(i)));
        }

        viewDataList.clear();
        // Uses the recycler's child view i as the cell for image i. getLocationOnScreen writes x
        // into location[0] and y into location[1].
        for (int i = 0; i < imageDataList.size(); i++) {
            int[] location = new int[2];
            View view = recycler.getChildAt(i);
            view.getLocationOnScreen(location);

            ViewData viewData = new ViewData();
            viewData.x = location[0];   // 获取 ImageView 在屏幕上的 x 位置
            viewData.y = location[1];   // 获取 ImageView 在屏幕上的 y 位置
            viewData.width = view.getMeasuredWidth(); //  ImageView 的宽  px
            viewData.height = view.getMeasuredHeight(); //  ImageView 的高  px

            viewDataList.add(viewData);
        }

        // Opens on the tapped image, using the rectangles for the opening animation.
        imageViewer.beginIndex(position)
                .viewData(viewDataList)
                .show(this);
    }


    // 播放录音
    private void togglePlayAudio() {
        // The animation and the player are created on first use. When the player is playing, it is
        // stopped and released. Otherwise it is reset and given the clip, and playback starts
        // later, in playPreparedListener.
        if (recordAnimation == null) {
            createRecordAnimation();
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
                Toast.makeText(HandleQuestionAddProblemActivity.this, "停止播放", Toast.LENGTH_SHORT).show();
            } else {
                // reset returns a reused player to the idle state, which setDataSource requires.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(audioPath);
                mediaPlayer.prepareAsync();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void createMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(playCompletionListener);//设置播放完毕监听
        mediaPlayer.setOnErrorListener(playErrorListener);          //设置播放错误监听
        mediaPlayer.setOnPreparedListener(playPreparedListener);    //设置播放初始化监听
    }
    /**
     * Three frames of 500 ms each, looping, so one cycle lasts 1.5 s. The animation is attached to
     * recordAnimImage before it starts.
     */
    private void createRecordAnimation() {
        recordAnimation = new AnimationDrawable();
        int[] drawables = new int[]{R.drawable.icon_play_recording_1, R.drawable.icon_play_recording_2, R.drawable.icon_play_recording_3};
        for (int i = 0; i < drawables.length; i++) {
            Drawable drawable = getResources().getDrawable(drawables[i]);
            recordAnimation.addFrame(drawable, 500);
        }
        recordAnimImage.setImageDrawable(recordAnimation);
        recordAnimation.setOneShot(false);
    }

    /**
     * Starts only when the animation is not already running, so a repeated prepare does not
     * restart it.
     */
    private void startRecordAnimation() {
        if (recordAnimation != null && !recordAnimation.isRunning()) {
            recordAnimation.start();
        }
    }

    /**
     * selectDrawable(2) leaves the third frame showing as the rest image, the same icon onResume
     * sets.
     */
    private void stopRecordAnimation() {
        if (recordAnimation != null && recordAnimation.isRunning()) {
            recordAnimation.stop();
            recordAnimation.selectDrawable(2);
        }
    }

    /**
     * Completion releases the player, so the next tap on the play label creates a new one.
     */
    private MediaPlayer.OnCompletionListener playCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            Log.i(TAG, "mMediaPlayer onCompletion()");
            Toast.makeText(HandleQuestionAddProblemActivity.this, "播放完毕", Toast.LENGTH_SHORT).show();
            stopRecordAnimation();
            releaseMediaPlayer();
        }
    };

    private MediaPlayer.OnErrorListener playErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Log.i(TAG, "mMediaPlayer onError()");
            Toast.makeText(HandleQuestionAddProblemActivity.this, "播放出错", Toast.LENGTH_SHORT).show();
            stopRecordAnimation();
            releaseMediaPlayer();
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        }
    };

    private MediaPlayer.OnPreparedListener playPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // The duration in milliseconds is cut to whole seconds. For example, 5300 ms shows
            // "5s".
            int duration = mediaPlayer.getDuration(); // 时长（ms）
            String duStr = (duration / 1000) + "s";
            audioDurationText.setText(duStr);
            startRecordAnimation();
            mediaPlayer.start();
            Toast.makeText(HandleQuestionAddProblemActivity.this, "开始播放", Toast.LENGTH_SHORT).show();
        }
    };

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    //******************************************** 录音 ************************************************

    // 显示录音的弹窗
    private void showRecordingDialog() {
        // The dialog is built once and reused. Its icon and text views are looked up only at
        // creation and are then shared with showVoiceIcon and updateRecordHint.
        if (voiceDialog == null) {
            voiceDialog = new Dialog(this, R.style.dialog);
            voiceDialog.setContentView(R.layout.dialog_voice);
            View currentDialog = voiceDialog.getWindow().getDecorView();
            voiceDialogImage = (ImageView) currentDialog.findViewById(R.id.img_dialog);
            voiceDialogText = (TextView) currentDialog.findViewById(R.id.tv_dialog);
            }
        voiceDialog.show();
        updateRecordHint("上滑取消录音");
    }

    /**
     * Deletes the file being written, then stops the recorder and clears the pending path. The
     * previously kept clip is not touched.
     */
    private void cancelRecordingFile(){
        File filePending = new File(pendingAudioPath);
        filePending.delete();
        recorder.stop();
        recorder = null;
        pendingAudioPath = null;
    }

    /**
     * Stops the recorder and compares the current time with the start time that startRecording
     * stored in SharedPreferences. If stopping throws, a retry toast appears and the kept clip
     * stays unchanged.
     */
    private void finishRecording(){
        voiceDialog.dismiss();
        if (recorder !=null){
            String startTimeSP = SPUtil.getString(this, "recordData", "startTime");
            try {
                recorder.stop();
            } catch (Exception e) {
                Toast.makeText(this, "请重试", Toast.LENGTH_SHORT).show();
                recorder = null;
                return;
            }
            recorder =null;
            long currentTime = System.currentTimeMillis();
            // The stored start time is a string written by startRecording, so it is parsed back
            // into milliseconds here.
            long startTime = Long.parseLong(startTimeSP);
            // 少于2秒不录
            if (currentTime-startTime<2000){
                Toast.makeText(this, "录音时间过短！", Toast.LENGTH_SHORT).show();
            }else {
                // 显示
                if (!TextUtils.isEmpty(audioPath)){
                    // Deletes the previous clip's file so only one recording is kept, then
                    // promotes the pending file.
                    File file = new File(audioPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    audioPath = null;
                }

                audioPath = pendingAudioPath;

                pendingAudioPath = null;
                recordLayout.setVisibility(View.VISIBLE);
                if (recordAnimation !=null){
                    recordAnimation.selectDrawable(2);
                }
                audioDurationText.setText("");
            }
        }
    }

    /**
     * Records at once only when both permissions are already held. Otherwise it asks, and a grant
     * does not start a take, so the user must press again.
     */
    private void startRecordWithPermission() {
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this,Manifest.permission.RECORD_AUDIO)== PackageManager.PERMISSION_GRANTED
        &&android.support.v4.content.ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED) { //判断是否有录音权限
            recording=true;
            showRecordingDialog();
            startRecording();
        } else {
            new RxPermissions(this)
                    .request(Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(@NonNull Boolean aBoolean) throws Exception {
                            if (!aBoolean) {
                                AppUtils.showPermissionDialog(HandleQuestionAddProblemActivity.this
                                        , "我们需要存储和录音权限才能录音，请授权");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            Toast.makeText(HandleQuestionAddProblemActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    private void startRecording() {
        // Each take gets a random UUID file name under the audio folder.
        pendingAudioPath = storageDir + "audio" + File.separator + UUID.randomUUID().toString() + ".mp3";
        String state = Environment.getExternalStorageState();
        File file = new File(pendingAudioPath);
        File dirWillStore = file.getParentFile();
        if (!dirWillStore.exists()) {
            dirWillStore.mkdirs();
        }
        // Any file left at that path is removed before the recorder opens it.
        if (file.exists()) {
            file.delete();
        }
        // The recorder writes MP3 data into this file until it is stopped.
        recorder = new MP3Recorder(file);
        try {
            recorder.start();
        } catch (IOException e) {
            // When starting fails, all recording state is cleared and the dialog closes, so the
            // release that follows does nothing.
            e.printStackTrace();
            Toast.makeText(this, "录音出错", Toast.LENGTH_SHORT).show();
            if (file.exists()) {
                file.delete();
            }
            recorder = null;
            pendingAudioPath = null;
            recording = false;
            voiceDialog.dismiss();
            return;
        }
        // Stores the start time for the two-second check in finishRecording.
        SPUtil.putString(this, "recordData", "startTime", "" + System.currentTimeMillis());
        updateRecordTimer();
    }

    /**
     * Polls about every 100 ms while a recorder exists. It divides the volume by 600 and maps the
     * result onto a log scale. For example, a volume of 6000 gives db 10, soundDb 24 and level 6,
     * a volume of 1200 gives db 2, soundDb 7 and level 1, and db of 1 or less gives level 0. Once
     * the recorder is null, nothing is reposted and the loop ends.
     */
    private void updateRecordTimer() {
        if (recorder !=null){
            int db = recorder.getVolume() / 600;
            int soundDb = 0;
            if (db > 1) {
                soundDb = (int) (24 * Math.log10(db));
            }

            recordHandler.postDelayed(recordTimerTask, 100);
            recordHandler.sendEmptyMessage(soundDb / 4);
        }
    }

    /**
     * Calls updateRecordTimer, which posts this same runnable again while recording continues.
     */
    private Runnable recordTimerTask = new Runnable() {
        @Override
        public void run() {
            updateRecordTimer();
        }
    };

}
