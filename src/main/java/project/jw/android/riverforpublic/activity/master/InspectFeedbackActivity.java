/*
 * Runs the inspection feedback screen: it loads one patrol plan record from the server, displays
 * it, and lets the user attach up to nine photos, one video and one MP3 voice note before posting
 * everything as a multipart form. Media arrives through three paths. The camera and gallery return
 * through onActivityResult into imageUris. The system video recorder fills videoUri and videoPath.
 * A press-and-hold touch gesture drives MP3Recorder and sets audioPath. These fields are shared
 * state that submit reads to build the upload, and the delete dialogs and cancel paths clear them
 * so submit skips that media. After a successful upload the recorded files are handed to
 * AppUtils.moveRecordedMedia with the names the server returns, and the screen closes.
 */
package project.jw.android.riverforpublic.activity.master;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.util.Log;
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
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.PhotoGridAdapter;
import project.jw.android.riverforpublic.bean.InspectRiverDetailBean;
import project.jw.android.riverforpublic.bean.ResponseForRenameFileBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.PlayView;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.dialog.ActionDialog;
import project.jw.android.riverforpublic.dialog.ConfirmDialog2;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ImageLoadEngine;
import project.jw.android.riverforpublic.util.ImageSizeFilter;
import project.jw.android.riverforpublic.util.PermissionRequester;
import project.jw.android.riverforpublic.util.PictureUtil;
import project.jw.android.riverforpublic.util.SPUtil;
import project.jw.android.riverforpublic.util.StorageUtils;

/**
 * Serves as the click listener for every tappable view registered in onCreate and as the
 * long-click listener of the recording PlayView, so onClick and onLongClick below are reached only
 * through those registrations.
 */
public class InspectFeedbackActivity extends AppCompatActivity implements View.OnClickListener, PlayView.OnLongClickListener {

    //录像请求值
    public static final int RECORD_VIDEO = 3;
    //拍照请求值
    public static final int TAKE_PHOTO = 100;
    //图库选取请求值
    public static final int SELECT_PHOTO = 101;
    /**
     * Toolbar back arrow; its click is routed to onBackPressed so it gets the same
     * hide-button-or-confirm handling as the hardware back key.
     */
    private ImageView backImage;
    private TextView titleText;

    private TextView codeText;//计划编号
    private TextView reachCodeText;//河段编号
    private TextView outWorkerText;//巡河人员
    private TextView startTimeText;//开始时间
    private TextView endTimeText;//结束时间
    private TextView telText;//联系方式
    private EditText inspectDetailEdit;
    private RadioGroup radioGroup;

    private TextView playVideoLabel;//播放视频
    private TextView playRecordLabel;//播放音频
    private LinearLayout recordLayout;//点击录制音频
    private LinearLayout videoLayout;//录制视频
    private TextView startRecordText;//录音按钮和提示
    private ImageView videoImage;
    private PlayView recordPlayView;

    private MP3Recorder recorder;
    private Dialog voiceDialog;
    private ImageView dialogImage;
    /**
     * Set while the finger has slid far enough up during a hold; the release handler reads it to
     * choose between discarding and keeping the recording.
     */
    private boolean recordCancelled;
    /**
     * Becomes true once the audio permission callback fires and false only when the recorder fails
     * to start; the touch handler ignores moves and releases until it is true.
     */
    private boolean recordGranted;
    private TextView dialogText;
    /**
     * Path of the current MP3 file, or null when there is none; submit attaches the file only when
     * this is non-null, and the cancel, delete and too-short paths reset it.
     */
    private String audioPath;

    private LinearLayout submitLayout;

    private LinearLayout takePhotoLayout;
    private LinearLayout galleryLayout;
    private Dialog photoDialog;

    private ProgressDialog uploadDialog;

    private RecyclerView imageRecycler;
    private PhotoGridAdapter imageAdapter;
    /**
     * The same list object is handed to PhotoGridAdapter, so every add or remove here must be
     * followed by notifyDataSetChanged; the add paths keep it at nine entries or fewer.
     */
    private List<Uri> imageUris = new ArrayList<>();
    /**
     * Target Uri of the pending camera shot; onActivityResult adds it to imageUris, so it must
     * survive activity recreation and is saved in onSaveInstanceState.
     */
    private Uri photoUri;

    /**
     * Local file path built in captureVideo; submit takes the upload file name from it and
     * moveRecordedMedia receives it after success.
     */
    private String videoPath;
    /**
     * Non-null means a video is attached; captureVideo refuses to record again until the
     * long-press delete sets it back to null.
     */
    private Uri videoUri;



    /**
     * Passed to AppUtils.createImageUri each time the camera is launched.
     */
    private String photoNameFormat = "photo%d.jpg";//照片名的格式
    private ArrayList<ViewData> viewDataList;
    /**
     * Refilled in place by showImagePreview; this same list object was given to the viewer in
     * onCreate through imageData.
     */
    private ArrayList<Object> imageDataList;
    private ImageViewer imageViewer;

    /**
     * Plan id from the launching intent, sent both when loading the plan detail and as the parent
     * id of the feedback record in submit.
     */
    private String workPlanId;
    private InspectRiverDetailBean.WorkPlanDetailBean workPlanDetail;
    /**
     * Sent to the server as outWorkLog.title; the radio group listener switches it between the two
     * values and it starts as the second one.
     */
    private String validFlag = "否";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_feedback);
        MyApp.getInstance().addActivity(this);
        // Only photoUri is restored, because only the camera round trip depends on a field set
        // before the other activity starts.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        Intent fromIntent = getIntent();
        workPlanId = fromIntent.getStringExtra("workPlanDetailId");
        String validity = fromIntent.getStringExtra("validity");
        String type = fromIntent.getStringExtra("type");
        // With no validity extra no dialog is shown; otherwise "1" selects the valid-patrol
        // message and any other value selects the invalid one, each worded for lake or river
        // depending on the type extra.
        if (!TextUtils.isEmpty(validity)){
            String validityHint;
            if ("1".equals(validity)){
                validityHint = "巡湖".equals(type)?"巡湖结束，此次巡湖为有效巡湖":"巡河结束，此次巡河为有效巡河";
            } else {
                validityHint = "巡湖".equals(type)?"巡湖结束，此次巡湖为无效巡湖":"巡河结束，此次巡河为无效巡河";
            }
            ConfirmDialog2 dialog2 = new ConfirmDialog2(this,R.style.dialog,validityHint);
            dialog2.setCallback(new ConfirmDialog2.ConfirmCallback() {
                @Override
                public void onConfirm(Dialog dialog) {
                    // Confirming an invalid-patrol notice closes this screen, so feedback can only
                    // be entered after a valid patrol or when no validity was passed.
                    if (!"1".equals(validity)){
                        InspectFeedbackActivity.this.finish();
                    }
                }
            });
            dialog2.show();
        }

        viewDataList = new ArrayList<>();
        imageDataList = new ArrayList<>();
        // The viewer is configured once here; each preview later only sets the start index and
        // tile positions.
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageDataList);

        backImage = (ImageView) findViewById(R.id.img_toolbar_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleText = (TextView) findViewById(R.id.tv_toolbar_title);
        titleText.setText("巡查反馈");

        codeText = (TextView)findViewById(R.id.activity_inspect_feedback_code);
        reachCodeText = (TextView)findViewById(R.id.activity_inspect_feedback_reachCode);
        outWorkerText = (TextView)findViewById(R.id.activity_inspect_feedback_outWorker);
        telText = (TextView)findViewById(R.id.activity_inspect_feedback_tel);
        startTimeText = (TextView)findViewById(R.id.activity_inspect_feedback_startTime);
        endTimeText = (TextView)findViewById(R.id.activity_inspect_feedback_endTime);
        inspectDetailEdit = (EditText) findViewById(R.id.activity_inspect_feedback_inspectDetail);

        radioGroup = (RadioGroup) findViewById(R.id.activity_inspect_feedback_radioGroup);
        // The listener is attached before the child at index 1 is checked, so that programmatic
        // check already runs it and sets validFlag from that button's id.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.activity_inspect_feedback_radioButton1:
                        validFlag = "是";
                        break;
                    case R.id.activity_inspect_feedback_radioButton2:
                        validFlag = "否";
                        break;
                }
            }
        });
        ((RadioButton)radioGroup.getChildAt(1)).setChecked(true);

        playVideoLabel = (TextView) findViewById(R.id.activity_inspect_feedback_play_video_textView);
        playRecordLabel = (TextView) findViewById(R.id.activity_inspect_feedback_play_record_textView);
        recordLayout = (LinearLayout) findViewById(R.id.activity_inspect_feedback_record);
        videoLayout = (LinearLayout) findViewById(R.id.activity_inspect_feedback_start_video);
        startRecordText = (TextView) findViewById(R.id.activity_inspect_feedback_start_record);
        videoImage = (ImageView) findViewById(R.id.activity_inspect_feedback_play_video);
        recordPlayView = (PlayView) findViewById(R.id.activity_inspect_feedback_play_record);
        submitLayout = (LinearLayout) findViewById(R.id.activity_inspect_feedback_submit);
        submitLayout.setOnClickListener(this);

        ViewGroup.LayoutParams vp = videoImage.getLayoutParams();
        // Both sides are set to half the screen width, so the thumbnail is square; on a
        // 1080-pixel-wide screen it is 540 by 540.
        vp.width = getResources().getDisplayMetrics().widthPixels/2;
        vp.height = getResources().getDisplayMetrics().widthPixels/2;
        videoImage.setLayoutParams(vp);

        recordLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        videoImage.setOnClickListener(this);
        recordPlayView.setOnClickListener(this);
        recordPlayView.setLongClickListener(this);
        // A long press on the video thumbnail asks for confirmation and then forgets the video;
        // returning true consumes the long press so no click follows.
        videoImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ActionDialog actionDialog = new ActionDialog(InspectFeedbackActivity.this, R.style.dialog,
                        "确定删除此视频吗?", new ActionDialog.OnDialogActionListener() {
                    @Override
                    public void onResult(Dialog dialog, boolean sure) {
                        if (sure){ //确定  删除视频
                            // Only videoUri is cleared; submit and captureVideo both test
                            // videoUri, so this is enough to drop the video from the upload and
                            // allow a new recording.
                            videoUri = null;
                            playVideoLabel.setVisibility(View.GONE);
                            videoImage.setVisibility(View.GONE);
                        }
                    }
                });
                actionDialog.show();
                return true;
            }
        });


        takePhotoLayout = (LinearLayout) findViewById(R.id.activity_inspect_feedback_take_photo);
        galleryLayout = (LinearLayout) findViewById(R.id.activity_inspect_feedback_gallery);
        takePhotoLayout.setOnClickListener(this);
        galleryLayout.setOnClickListener(this);
        // One dialog instance is built here and reused; its two entries route to onClick by their
        // ids.
        photoDialog = new Dialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.take_photo_dialog,null);
        TextView takePhotoText = (TextView) dialogView.findViewById(R.id.tv_dialog_takePhoto);
        TextView recordVideoText = (TextView) dialogView.findViewById(R.id.tv_dialog_recordVideo);
        // The second entry of the shared dialog layout is relabelled to open the album, and its id
        // is handled as the gallery action in onClick.
        recordVideoText.setText("从相册选取");
        recordVideoText.setOnClickListener(this);
        takePhotoText.setOnClickListener(this);
        photoDialog.setContentView(dialogView);

        imageRecycler = (RecyclerView) findViewById(R.id.recycler_img);
        // Three columns per row; nested scrolling is turned off so the grid scrolls together with
        // its parent instead of on its own.
        imageRecycler.setLayoutManager(new GridLayoutManager(this,3, GridLayoutManager.VERTICAL, false));
        imageRecycler.setNestedScrollingEnabled(false);



        imageAdapter = new PhotoGridAdapter(this,imageUris);
        imageRecycler.setAdapter(imageAdapter);
        imageAdapter.setClickListener(new PhotoGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView adapterView, int position) {
                // A position equal to the list size is the slot one past the last image, which
                // opens the photo source dialog; with two images, tapping position 2 opens the
                // dialog and positions 0 and 1 open the preview.
                if (position == imageUris.size()) {
                    photoDialog.show();
                } else {
                    showImagePreview(adapterView,position);
                }
            }
        });
        imageAdapter.setDeleteListener(new PhotoGridAdapter.DeleteListener() {
            @Override
            public void onDelete(int position) {
                // The adapter reports the index within imageUris, so removing by position keeps
                // the list and the grid in step once notified.
                imageUris.remove(position);
                imageAdapter.notifyDataSetChanged();
            }
        });

        // The hold-to-record button takes 60 percent of the screen width, so a 1080-pixel-wide
        // screen gives it 648 pixels, and the full height of its parent.
        int width = (int)(getResources().getDisplayMetrics().widthPixels*0.6);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)startRecordText.getLayoutParams();
        lp.width = width;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        startRecordText.setLayoutParams(lp);
        // Implements press-and-hold recording: press starts (after permission), sliding up past
        // 200 pixels arms cancellation, and release or a system cancel either discards or finishes
        // the recording.
        startRecordText.setOnTouchListener(new View.OnTouchListener() {
            private float startY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 按下的位置y
                        startY = event.getY();
                        // Each new press starts out un-cancelled so a slide-up from the previous
                        // hold does not carry over.
                        recordCancelled = false;
                        // Permission is checked on every press; when granted, the callback shows
                        // the dialog and starts the recorder.
                        requestVoiceRecording();
                        break;
                    case MotionEvent.ACTION_UP:
                        // recordCancelled is cleared again by the next press. recordGranted is
                        // set in requestVoiceRecording, and cleared when the recorder fails to
                        // start.
                        if (recordCancelled) {
                            cancelRecording();
                            voiceDialog.dismiss();
                        } else if (recordGranted){
                            stopRecording();
                            voiceDialog.dismiss();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Distance is measured in pixels up from the touch-down point. Above 200
                        // arms cancellation and below 200 disarms it. Exactly 200 keeps the
                        // previous state.
                        if (recordGranted){ //录音权限是开启的
                            // 移动的位置y
                            float moveY = event.getY();
                            // y轴移动的位移
                            float dY = startY - moveY;
                            //如果超出按钮，属于取消状态 200
                            if (dY > 200) {
                                recordCancelled = true;
                                setVoiceHint("松开手指取消录音");
                            }
                            if (dY < 200) {
                                recordCancelled = false;
                                setVoiceHint("上滑取消录音");
                            }
                        }
                        break;
                    // A gesture taken over by the system is finished the same way as a release, so
                    // the recorder is not left running.
                    case MotionEvent.ACTION_CANCEL:
                        if (recordCancelled) {
                            cancelRecording();
                            voiceDialog.dismiss();
                        } else if (recordGranted){
                            stopRecording();
                            voiceDialog.dismiss();
                        }
                        break;
                }
                // Consuming every event keeps the MOVE and UP events of the gesture coming to this
                // listener.
                return true;
            }
        });

        loadWorkPlanDetail();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the pending camera target so the TAKE_PHOTO result can still be added after
        // recreation.
        outState.putParcelable("photoUri", photoUri);
    }

    /**
     * 预览照片
     */
    private void showImagePreview(RecyclerView adapterView,int position){
        // Converts each Uri to its string form because the viewer is fed this list of Objects; it
        // is rebuilt on every preview so it matches the current imageUris.
        imageDataList.clear();
        for (int i =0; i <imageUris.size();i++){
            imageDataList.add(String.valueOf(imageUris.get(i)));
        }
        viewDataList.clear();
        for (int i =0; i < imageDataList.size();i++){
            // Each grid child's on-screen position and measured size are recorded by index so the
            // viewer gets one rectangle per image, in the same order as imageDataList.
            int[] location = new int[2];
            View view = adapterView.getChildAt(i);
            view.getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = view.getMeasuredWidth();
            viewData.height = view.getMeasuredHeight();
            viewDataList.add(viewData);
        }
        // The tapped position becomes the first image shown.
        imageViewer.beginIndex(position).viewData(viewDataList).show(this);
    }

    /**
     * 显示获取的巡河计划详情
     */
    private void showWorkPlanInfo(){
        // Called only after a successful load, since it reads workPlanDetail and its reach without
        // null checks.
        codeText.setText("巡查编号："+workPlanDetail.getCode());
        reachCodeText.setText("河段编码："+workPlanDetail.getReach().getReachCode());
        outWorkerText.setText("巡查人员："+workPlanDetail.getOutWorker());
        startTimeText.setText("巡查开始时间："+workPlanDetail.getStartRealTime());
        endTimeText.setText("巡查结束时间："+workPlanDetail.getEndRealTime());
        String tel = workPlanDetail.getMobile();
        telText.setText("联系方式："+tel);
    }

    /**
     * 加载巡检详情数据
     */
    private void loadWorkPlanDetail(){
        // Posts the plan id with the session cookie; a success result stores the detail and fills
        // the header texts, any other result goes to AppUtils.handleRequestError, and transport
        // errors only show a toast (a timeout gets its own message).
        String url = ApiUrls.zhihuiServerAltUrl +"workPlanDetailAction!eachJsonQueryOneForBrowse.action";
        OkHttpUtils
                .post()
                .url(url)
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .addParams("workPlanDetail.workPlanDetailId", workPlanId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException){
                            Toast.makeText(InspectFeedbackActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(InspectFeedbackActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The body is parsed as InspectRiverDetailBean and only the literal result
                        // "success" counts as success.
                        InspectRiverDetailBean detailBean = new Gson().fromJson(response,InspectRiverDetailBean.class);
                        if ("success".equals(detailBean.getResult())){
                            workPlanDetail =  detailBean.getWorkPlanDetail();
                            showWorkPlanInfo();

                        } else {
                            AppUtils.handleRequestError(InspectFeedbackActivity.this,detailBean.getMessage());
                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {
        // Routes clicks from every view registered with this activity; ids not listed here are
        // ignored.
        switch (v.getId()) {
            case R.id.activity_inspect_feedback_record:
                toggleRecordHint();
                break;
            case R.id.activity_inspect_feedback_start_video:
                requestCaptureVideo();
                break;
            case R.id.activity_inspect_feedback_play_video:
                playVideo();
                break;
            case R.id.activity_inspect_feedback_play_record:
                recordPlayView.toggleAudio(audioPath);
                break;
            case R.id.activity_inspect_feedback_take_photo:
                // The on-page photo buttons enforce the nine-image limit before asking for
                // permissions.
                if (imageUris.size() < 9) {
                    requestTakePhoto();
                } else {
                    Toast.makeText(InspectFeedbackActivity.this, "最多上传九张照片！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.activity_inspect_feedback_gallery:
                if (imageUris.size()<9){
                    requestGallery();
                } else {
                    Toast.makeText(InspectFeedbackActivity.this, "最多上传九张照片！", Toast.LENGTH_SHORT).show();
                }
                break;
            // The dialog's camera entry launches the camera and closes the dialog.
            case R.id.tv_dialog_takePhoto:
                requestTakePhoto();
                photoDialog.dismiss();
                break;
            // Acts only while the photo dialog is showing, then closes it before opening the
            // gallery.
            case R.id.tv_dialog_recordVideo:
                if (photoDialog.isShowing()){
                    photoDialog.dismiss();
                    requestGallery();
                }
                break;
            case R.id.activity_inspect_feedback_submit:
                submit();
                break;
        }
    }

    /**
     * 录音功能权限申请
     */
    private void toggleRecordHint(){
        // Needs audio and storage permission before the hold-to-record button can be shown; when
        // both are granted each tap toggles the button's visibility, and a refusal only shows a
        // toast.
        PermissionRequester requester = new PermissionRequester(this);
        requester.setCallback(new PermissionRequester.Callback() {
            @Override
            public void onGranted() {
                // isShown is true only when the view and all its ancestors are visible, so the
                // first tap shows the button along with the usage hint.
                if (!startRecordText.isShown()){ //显示
                    startRecordText.setVisibility(View.VISIBLE);
                    Toast.makeText(InspectFeedbackActivity.this,"长按录音键开始录音，按返回键或再次按录音键取消录音", Toast.LENGTH_SHORT).show();
                }else {
                    startRecordText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(InspectFeedbackActivity.this, "请在设置中打开权限，否则无法录音", Toast.LENGTH_SHORT).show();
            }
        });
        requester.requestPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 动态权限申请相机和存储读写权限，用于录像
     */
    private void requestCaptureVideo(){
        // Camera and storage permission are requested together; only when both are granted does
        // captureVideo run.
        new RxPermissions(this).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            captureVideo();
                        } else {
                            Toast.makeText(InspectFeedbackActivity.this, "需要相机和存储权限才能录像，请授权！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(InspectFeedbackActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void captureVideo(){
        // Only one video is allowed: while videoUri is set, another recording is refused with a
        // toast.
        if (videoUri != null){
            Toast.makeText(this, "只能录制一次视频，请长按删除之后再重新录制", Toast.LENGTH_SHORT).show();
        } else {
            //启动系统相机录制视频
            // 获取保存至SD卡的URI
            videoPath = StorageUtils.getStoragePath(this)+"video"+File.separator+System.currentTimeMillis()+".mp4";
            // The file is named by the current time in milliseconds under a video folder of the
            // app's storage path, for example a name like 123.mp4, and the folder is created when
            // missing.
            File videoFile = new File(videoPath);
            File videoDir = videoFile.getParentFile();
            if(!videoDir.exists()){
                videoDir.mkdirs();
            }
            if (videoFile.exists()) {
                videoFile.delete();
            }
            if (Build.VERSION.SDK_INT >= 24) {
                videoUri = FileProvider.getUriForFile(this,
                        "com.jw.project.photoProvider",
                        videoFile);
            } else {
                videoUri = Uri.fromFile(videoFile);
            }
            // 开启录像，设置视频质量和时长
            Intent cameraIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            cameraIntent.addCategory(Intent.CATEGORY_DEFAULT);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
            cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,0);//1表示高质量，0表示低质量
            // EXTRA_DURATION_LIMIT is in seconds, so the recorder stops after 8 seconds.
            cameraIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 8);//限制时长
            startActivityForResult(cameraIntent, RECORD_VIDEO);
        }
    }

    private void playVideo(){
        // The read grant flag lets the chosen player open the content Uri built below.
        Intent playIntent = new Intent(Intent.ACTION_VIEW);
        playIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String path;
        // The Uri is turned back into a file path, and AppUtils.getFileUri builds the Uri passed
        // to the player from that path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //4.4以后则需要解析Uri获得路径地址
            path = AppUtils.getVideoPathFromUri(this,videoUri);
        } else {
            path = AppUtils.getDataPath(this,videoUri);
        }
        playIntent.setDataAndType(AppUtils.getFileUri(this, path),"video/mp4");
        startActivity(playIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // A cancelled capture clears both video fields. Otherwise videoUri is replaced by the
            // Uri the camera returns, if any, while videoPath keeps the path built in captureVideo.
            case RECORD_VIDEO:
                // Any non-OK result, including the user backing out, leaves no video attached, so
                // captureVideo can record again.
                if (resultCode != RESULT_OK){
                    videoUri = null;
                    videoPath = null;
                }else {
                    // A camera that returns its own Uri replaces the one built in captureVideo;
                    // otherwise the FileProvider or file Uri created there is kept.
                    if (data != null && data.getData() != null) {
                        videoUri = data.getData();
                    }
                    String path;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        //4.4以后则需要解析Uri获得路径地址
                        path = AppUtils.getVideoPathFromUri(this,videoUri);
                    } else {
                        path = AppUtils.getDataPath(this,videoUri);
                    }
                    Toast.makeText(this, "视频录制成功", Toast.LENGTH_SHORT).show();
                    playVideoLabel.setVisibility(View.VISIBLE);
                    videoImage.setVisibility(View.VISIBLE);
                    // The thumbnail is loaded by Glide from the resolved path and both the label
                    // and the preview are shown.
                    Glide.with(this).load(path).into(videoImage);
                }
                break;
            case TAKE_PHOTO://相机拍照返回
                if (resultCode==RESULT_OK){
                    // The photo was written to photoUri, so that Uri is added directly, without
                    // resolving it to a file path.
                    addImage(photoUri);
                }
                break;
            case SELECT_PHOTO://相册选取返回
                if (resultCode==RESULT_OK){
                    // Matisse returns a list of content Uris, and addImages resolves each to a
                    // file path before adding it.
                    addImages(Matisse.obtainResult(data));
                }
                break;
        }
    }

    /**
     * 添加一张图片,加载到底部
     */
    private void addImage(Uri imageUri){
        // Adds the Uri as is and refreshes the grid; no size limit is checked here.
        imageUris.add(imageUri);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * 从图库选取结束后添加图片
     */
    private void addImageFromIntent(Intent data){
        // Resolves the single Uri carried by a result intent to a file path and passes it through
        // addImagePath, so the same limit and prefix rules apply.
        Uri uri = data.getData();
        String imagePath;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //4.4以后则需要解析Uri获得路径地址
            imagePath = AppUtils.getImagePathFromUri(this,uri);
        } else {
            imagePath = AppUtils.getDataPath(this,uri);
        }
        addImagePath(imagePath);
    }

    private void addImages(List<Uri> uris){
        // Resolves each picked Uri to a file path in selection order; addImagePath drops any
        // beyond the ninth image.
        for (int i = 0; i<uris.size();i++){
            Uri imageUri = uris.get(i);
            String imagePath;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //4.4以后则需要解析Uri获得路径地址
                imagePath = AppUtils.getImagePathFromUri(this,imageUri);
            } else {
                imagePath = AppUtils.getDataPath(this,imageUri);
            }
            addImagePath(imagePath);
        }
    }

    private void addImagePath(String imagePath) {
        // Adds only while fewer than nine images are held; with nine, further paths are ignored
        // without a message.
        if (imageUris.size() < 9) {
            if (imagePath != null) {
                if (!imagePath.contains("file://")){
                    imagePath = "file://"+imagePath;
                }
                Uri uri = Uri.parse(imagePath);
                imageUris.add(uri);
                imageAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(InspectFeedbackActivity.this, "失败", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * 动态权限申请相机和存储读写权限
     */
    public void requestTakePhoto(){
        new RxPermissions(this).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            launchCamera();
                        } else {
                            Toast.makeText(InspectFeedbackActivity.this, "需要相机和存储权限才能拍照，请授权！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(InspectFeedbackActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 打开相机拍摄
     */
    private void launchCamera(){
        // 获取保存至SD卡的URI
        photoUri = AppUtils.createImageUri(this, photoNameFormat);
        // photoUri is kept in the field because the result intent of a capture with EXTRA_OUTPUT
        // is not relied on; onActivityResult adds the stored Uri.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 对目标应用临时授权该Uri所代表的文件
        cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, TAKE_PHOTO);
    }

    /**
     * 动态权限申请读取图库权限
     */
    private void requestGallery(){
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            openGallery();
                        } else {
                            Toast.makeText(InspectFeedbackActivity.this, "需要存储权限才能打开相册，请授权！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(InspectFeedbackActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 打开相册
     */
    private void openGallery(){
        // The selectable count is the room left under nine, so with four images held the picker
        // allows five more.
        Matisse.from(this)
                .choose(MimeType.ofImage()) // 选择 mime 的类型
                .countable(true)
                .maxSelectable(9 - imageUris.size()) /* 最大选择数量为9*/
                .addFilter(new ImageSizeFilter(320,320,5*1024*1024)) // 过滤
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size)) // 图片显示表格的大小
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f) // 缩放比例
                .imageEngine(new ImageLoadEngine()) // 加载引擎
                .forResult(SELECT_PHOTO);
    }

    /**
     * 申请录音权限
     */
    private void requestVoiceRecording(){
        PermissionRequester requester = new PermissionRequester(this);
        requester.setCallback(new PermissionRequester.Callback() {
            @Override
            public void onGranted() {
                // The flag must be set before the dialog and recorder start so the touch handler
                // begins tracking moves and the release.
                recordGranted = true;
                // The dialog is created before startRecording because its failure path dismisses
                // voiceDialog, and the volume loop updates the dialog's image.
                showRecordingDialog();
                startRecording();
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(InspectFeedbackActivity.this, "无权限，无法录音", Toast.LENGTH_SHORT).show();
            }
        });
        requester.requestPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
    /**
     * 开始录音
     */
    private void startRecording(){
        // A random UUID names each MP3 under an audio folder of the storage path, so every
        // recording gets a new file; the folder is made if missing.
        audioPath = StorageUtils.getStoragePath(this)+"audio"+File.separator+ UUID.randomUUID().toString()+".mp3";
        File audioFile = new File(audioPath);
        File audioDir = audioFile.getParentFile();
        if(!audioDir.exists()){
            audioDir.mkdirs();
        }
        if (audioFile.exists()) {
            audioFile.delete();
        }
        // If start throws, all recording state is cleared and recordGranted turns false, so the
        // coming release neither stops nor cancels anything.
        recorder = new MP3Recorder(audioFile);
        try {
            recorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "录音出错", Toast.LENGTH_SHORT).show();
            recorder = null;
            audioPath = null;
            recordGranted = false;
            voiceDialog.dismiss();
            return;
        }
        // 记录录音开始时间
        SPUtil.putString(this,"recordData","startTime",""+System.currentTimeMillis());
        // Starts the volume polling loop, which keeps rescheduling itself while recorder is
        // non-null.
        updateVolumeLevel();
    }

    private void setVoiceHint(String stage){
        // Hints are written only while the dialog is up, so late touch moves after a dismiss
        // change nothing.
        if (voiceDialog.isShowing()){
            dialogText.setText(stage);
        }
    }

    /**
     * 显示录音中弹框
     */
    private void showRecordingDialog(){
        // The dialog and its image and text views are created on first use and reused for every
        // later recording.
        if (voiceDialog==null){
            voiceDialog = new Dialog(this, R.style.dialog);
            voiceDialog.setContentView(R.layout.dialog_voice);
            View view = voiceDialog.getWindow().getDecorView();
            dialogImage = (ImageView) view.findViewById(R.id.img_dialog);
            dialogText = (TextView) view.findViewById(R.id.tv_dialog);
        }
        voiceDialog.show();
        setVoiceHint("上滑取消录音");
    }

    /**
     * Seven volume frames, indexed 0 to 6 by the message the volume handler receives.
     */
    private int[] levelDrawables = new int[]
            {R.drawable.v1, R.drawable.v2, R.drawable.v3, R.drawable.v4, R.drawable.v5, R.drawable.v6, R.drawable.v7};

    /**
     * Reposted every 100 ms by updateVolumeLevel; each run measures the volume again.
     */
    private Runnable volumeRunnable = new Runnable() {
        @Override
        public void run() {
            updateVolumeLevel();
        }
    };
    /**
     * Created with no Looper argument, so it is bound to the thread that builds the activity and
     * its messages and posted runnables run there.
     */
    private final Handler volumeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Levels above 6 are capped so the index stays within the seven frames.
            int what = (msg.what >6) ? 6 : msg.what;
            setDialogIcon(levelDrawables[what]);
        }
    };


    /**
     * 切换音量显示图片
     */
    private void setDialogIcon(int drawableId){
        if (voiceDialog.isShowing()){
            Glide.with(this).load(drawableId).into(dialogImage);
        }
    }

    /**
     * 根据录音音量刷新显示，每100毫秒一次
     */
    private void updateVolumeLevel(){
        // Returns without scheduling when recorder is null, which is how clearing recorder in the
        // stop and cancel paths ends the loop.
        int level = 0;
        if (recorder!=null){
            // Divides the recorder volume by 600 and maps it on a log scale: a volume of 6000
            // gives 10, log10 of 10 times 24 gives 24, and 24 / 4 selects frame 6; a volume of
            // 1200 gives 2, about 7.2 truncated to 7, and frame 1; volumes below 1200 give at most
            // 1 and stay at frame 0.
            int amplitude = recorder.getVolume()/600;
            if (amplitude > 1) {
                level = (int) (Math.log10(amplitude) * 24);
            }
            // The next tick is posted before this tick's frame message is sent.
            volumeHandler.postDelayed(volumeRunnable, 100);
            volumeHandler.sendEmptyMessage(level / 4);
        }
    }

    /**
     * 取消录音
     */
    private void cancelRecording(){
        //取消直接将文件删除
        new File(audioPath).delete();
        // The file is deleted first and the recorder stopped after; recorder and audioPath are
        // both cleared so submit skips audio.
        recorder.stop();
        recorder = null;
        audioPath = null;
        // Only the player view is hidden here; the hold-to-record button stays visible for another
        // try.
        recordPlayView.setVisibility(View.GONE);
    }

    /**
     * 停止录音
     */
    private void stopRecording(){
        // The dialog is dismissed here as well as by the touch handler, so the volume frames stop
        // updating.
        voiceDialog.dismiss();
        // A null recorder means startRecording already failed and cleaned up, so nothing more is
        // done.
        if (recorder!=null) {
            // Reads the start time saved by startRecording as a millisecond string, used for the
            // minimum-length check below.
            String startTime = SPUtil.getString(this, "recordData", "startTime");
            try {
                recorder.stop();
            } catch (Exception e) {
                Toast.makeText(InspectFeedbackActivity.this,"请重试",Toast.LENGTH_SHORT).show();
                playRecordLabel.setVisibility(View.GONE);
                recordPlayView.setVisibility(View.GONE);
                recorder = null;
                audioPath = null;
                return;
            }
            // Clearing recorder here also ends the volume loop; a recording under 2000 ms is
            // rejected by dropping audioPath, while a longer one hides the record button and shows
            // the player.
            recorder = null;
            // 录音时间过短
            if (System.currentTimeMillis() - Long.parseLong(startTime) < 2000) {
                Toast.makeText(this, "录音时间过短！", Toast.LENGTH_SHORT).show();
                audioPath = null;
            } else {
                // Resets the button caption before hiding it so it reads the same next time it is
                // shown.
                startRecordText.setText("长按录音");
                startRecordText.setVisibility(View.GONE);
                playRecordLabel.setVisibility(View.VISIBLE);
                recordPlayView.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 提交反馈
     */
    public void submit() {
        // The submit button stays disabled until either callback re-enables it, which blocks a
        // second upload while one is in progress; the progress dialog can still be dismissed by
        // the user.
        submitLayout.setEnabled(false);
        uploadDialog = new ProgressDialog(this);
        uploadDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        uploadDialog.setCancelable(true);
        uploadDialog.setCanceledOnTouchOutside(true);
        uploadDialog.setMessage("上传中...");
        uploadDialog.show();
        // Text fields go in as form params: plan id, employee id, the typed result, fixed file
        // extensions for image, audio and video, and validFlag as the title.
        String addUrl = ApiUrls.zhihuiServerAltUrl + "outWorkLogAction!eachJsonInsert.action";

        Map<String, String> params = new HashMap<>();
        params.put("outWorkLog.workPlanDetail.workPlanDetailId", workPlanId);
        params.put("outWorkLog.outWorker.employeeId", AppUtils.getUserEmployeeId(this));
        params.put("outWorkLog.result", inspectDetailEdit.getText().toString());
        params.put("outWorkLog.imageOneFileExt", ".jpg");
        params.put("outWorkLog.audioFileExt", ".mp3");
        params.put("outWorkLog.videoFileExt", ".mp4");
        params.put("outWorkLog.title", validFlag);

        // The builder collects the params first; image, video and audio file parts are added below
        // before it is built.
        PostFormBuilder pfbuilder = OkHttpUtils.post()
                .url(addUrl)
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .params(params);

        //图片压缩
        ArrayList<String> compressImages = new ArrayList<>();
        // Each image Uri is resolved to a file path: through AppUtils from API 19, and by the
        // Uri's own path before that, which suits the file Uris added by addImagePath.
        List<Uri> oldList = imageUris;
        for (int i = 0; i < oldList.size(); i++) {
            Uri uri = oldList.get(i);
            String path;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //4.4以后则需要解析Uri获得路径地址
                path = AppUtils.getImagePathFromUri(this,uri);
            } else {
                path = uri.getPath();
            }
            compressImages.add(path);
        }

        if (compressImages.size()>0){
            for (int i = 0;i < compressImages.size();i++){
                String path = compressImages.get(i);
                // The part name is the text after the last slash, so ".../DCIM/a.jpg" uploads as
                // "a.jpg" even when a compressed copy is the file sent.
                String imageName = path.substring(path.lastIndexOf("/")+1);
                // 大于1M的图片先压缩再上传
                if (AppUtils.getFileSize(path) > 1048576L){
                    // Files over 1048576 bytes (1 MiB) are passed to PictureUtil.compressImage
                    // with the value 50, writing a new file named by the current time under a
                    // thumbnail folder, and that file is uploaded instead.
                    String newPath = PictureUtil.compressImage(path, StorageUtils.getStoragePath(this)+"thumbnail"+ File.separator+System.currentTimeMillis()+".jpg", 50);
                    File oneImage = new File(newPath);
                    // Every image is added under the same field name, so the server receives one
                    // repeated part per image.
                    pfbuilder.addFile("outWorkLog.imageOneFile", imageName, oneImage);
                } else {
                    File oneImage = new File(path);
                    pfbuilder.addFile("outWorkLog.imageOneFile", imageName, oneImage);
                }
            }
        }
        //添加视频
        if (videoUri!=null){
            // This local shadows the field: the file comes from resolving videoUri, while the part
            // name below comes from the field videoPath set in captureVideo.
            String videoPath;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //4.4以后则需要解析Uri获得路径地址
                videoPath = AppUtils.getVideoPathFromUri(this,videoUri);
            } else {
                videoPath = AppUtils.getDataPath(this,videoUri);
            }
            File video = new File(videoPath);
            // The upload name is the file name from captureVideo, such as "123.mp4", taken after
            // the last slash of that path.
            pfbuilder.addFile("outWorkLog.videoFile",this.videoPath.substring(this.videoPath.lastIndexOf("/")+1),video);
        }
        //添加音频
        if (audioPath!=null){
            // The audio part is named by its UUID file name taken from audioPath.
            File audio = new File(audioPath);
            pfbuilder.addFile("outWorkLog.audioFile",audioPath.substring(audioPath.lastIndexOf("/")+1),audio);
        }

        // Read, write and connect timeouts are each 30000 ms, longer than the defaults, to allow
        // for media uploads.
        pfbuilder
                .build()
                .readTimeOut(30000)
                .writeTimeOut(30000)
                .connTimeOut(30000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("123","Exception = "+e);
                        // On failure the progress dialog closes and the button is re-enabled,
                        // leaving every attachment in place for another try.
                        uploadDialog.dismiss();
                        submitLayout.setEnabled(true);
                        if (e instanceof SocketTimeoutException){
                            Toast.makeText(InspectFeedbackActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else{
                            Toast.makeText(InspectFeedbackActivity.this, "上传失败！", Toast.LENGTH_SHORT).show();
                        }

                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // Both outcomes re-enable submit; only the "success" result moves the
                        // media and closes the screen, while any other result keeps the screen
                        // open and passes the message to handleRequestError.
                        uploadDialog.dismiss();
                        submitLayout.setEnabled(true);
                        // The reply carries new names for the audio and video, which
                        // moveRecordedMedia receives together with the local paths videoPath and
                        // audioPath.
                        ResponseForRenameFileBean result = new Gson().fromJson(response, ResponseForRenameFileBean.class);
                        if ("success".equals(result.getResult())) {
                            Toast.makeText(InspectFeedbackActivity.this, "上传成功！", Toast.LENGTH_SHORT).show();
                            // The server returns new names for the media. They are passed with the
                            // local paths to AppUtils.moveRecordedMedia before the screen closes.
                            String audioNewPath = result.getAudio();
                            String videoNewPath = result.getVideo();
                            //重命名文件
                            AppUtils.moveRecordedMedia(InspectFeedbackActivity.this,videoNewPath,videoPath,audioNewPath,audioPath);
                            finish();
                        } else {
                            AppUtils.handleRequestError(InspectFeedbackActivity.this, result.getMessage());
                        }
                    }
                });
    }


    @Override
    public void onLongClick() {
        // Long-pressing the recording player asks for confirmation, then deletes the MP3 file and
        // clears audioPath so submit sends no audio.
        ActionDialog actionDialog = new ActionDialog(InspectFeedbackActivity.this, R.style.dialog,
                "确定删除此录音吗？", new ActionDialog.OnDialogActionListener() {
            @Override
            public void onResult(Dialog dialog, boolean sure) {
                if (sure){ //确定  删除录音
                    new File(audioPath).delete();
                    audioPath = null;
                    playRecordLabel.setVisibility(View.GONE);
                    recordPlayView.setVisibility(View.GONE);
                }
            }
        });
        actionDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Removes the registration made with addActivity in onCreate.
        MyApp.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When the hold-to-record button is visible, back only hides it, as the hint toast tells
        // the user; otherwise back asks before abandoning the feedback.
        if (startRecordText.isShown()){
            startRecordText.setVisibility(View.GONE);
        } else {
            ActionDialog actionDialog = new ActionDialog(InspectFeedbackActivity.this, R.style.dialog,
                    "放弃此次反馈？", new ActionDialog.OnDialogActionListener() {
                @Override
                public void onResult(Dialog dialog, boolean sure) {
                    if (sure){ //确定
                        InspectFeedbackActivity.this.finish();
                    }
                }
            });
            actionDialog.show();
        }
    }
}
