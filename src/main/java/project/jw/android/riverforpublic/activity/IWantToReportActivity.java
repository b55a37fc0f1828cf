/*
 * Collects a problem report (location, theme, topic labels, photos, at most one video, one voice
 * recording and a description) and submits it to the server in two stages. onCreate binds the
 * views, asks for permissions, starts continuous location and asks the server how many reports
 * were made today. A location fix fills the address and, outside inspect mode, the nearest water
 * body. A submit tap validates the form and fetches the handling ways for the chosen theme;
 * picking one makes resetUploadState count every pending file and start all uploads together. Each
 * upload callback goes through onUploadFinished, which decrements pendingUploads; when it reaches
 * zero with uploadOk still true, submitReport posts one JSON report built from the server file
 * names the uploads returned.
 */
package project.jw.android.riverforpublic.activity;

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
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.jakewharton.rxbinding2.view.RxView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.inspect.CheckLocationPoiActivity;
import project.jw.android.riverforpublic.adapter.TaskThemeLabelAdapter;
import project.jw.android.riverforpublic.adapter.MediaFilesGridAdapter;
import project.jw.android.riverforpublic.bean.HandleWayBean;
import project.jw.android.riverforpublic.bean.LocationBean;
import project.jw.android.riverforpublic.bean.MediaFilesGridBean;
import project.jw.android.riverforpublic.bean.ReportProblemParamBean;
import project.jw.android.riverforpublic.bean.SearchWaterListParamBean;
import project.jw.android.riverforpublic.bean.TaskThemeBean;
import project.jw.android.riverforpublic.bean.TaskThemeLabelBean;
import project.jw.android.riverforpublic.bean.UploadFileResultBean;
import project.jw.android.riverforpublic.bean.WaterListByLonLatBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.dialog.ActionDialog;
import project.jw.android.riverforpublic.dialog.HandleWayListDialog;
import project.jw.android.riverforpublic.dialog.RecordDialogFragment;
import project.jw.android.riverforpublic.dialog.SelectMediaFileDialogFragment;
import project.jw.android.riverforpublic.dialog.SelectTaskThemeDialog;
import project.jw.android.riverforpublic.dialog.TaskThemeLabelDialogFragment;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ImageLoadEngine;
import project.jw.android.riverforpublic.util.ImageSizeFilter;
import project.jw.android.riverforpublic.util.MessageEvent;
import project.jw.android.riverforpublic.util.PictureUtil;
import project.jw.android.riverforpublic.util.StatusBarUtil;
import project.jw.android.riverforpublic.util.StorageUtils;
import project.jw.android.riverforpublic.util.ToastUtil;

public class IWantToReportActivity extends AppCompatActivity {
    @BindView(R.id.iv_select_river)
    ImageView ivSelectRiver;
    @BindView(R.id.iv_check_hide)
    CheckBox ivCheckHide;
    @BindView(R.id.et_tel)
    EditText etTel;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_submit)
    CustomTextView tvSubmit;
    @BindView(R.id.img_toolbar_back)
    ImageView imgToolbarBack;
    @BindView(R.id.tv_record)
    CustomTextView tvRecord;
    @BindView(R.id.tv_report_person)
    TextView tvReportPerson;
    @BindView(R.id.tv_task_theme)
    CustomTextView tvTaskTheme;
    @BindView(R.id.iv_audio)
    ImageView ivAudioPlay;
    @BindView(R.id.tv_majorProblemTag)
    TextView tvMajorProblemTag;
    @BindView(R.id.iv_delete_audio)
    ImageView ivDeleteAudio;
    @BindView(R.id.tv_audio_time)
    TextView tvAudioTime;
    @BindView(R.id.iv_audio_anim)
    ImageView ivAudioAnim;
    @BindView(R.id.rl_record_result)
    ConstraintLayout rlRecordResult;
    @BindView(R.id.view_report_address_border)
    View viewReportAddressBorder;
    @BindView(R.id.tv_problem_address)
    TextView tvProblemAddress;
    @BindView(R.id.tv_select_river)
    TextView tvSelectRiver;
    @BindView(R.id.view_report_river_clear)
    View viewReportRiverClear;
    @BindView(R.id.tv_report_prompt_information)
    TextView tvInformation;
    @BindView(R.id.rv_add_file)
    RecyclerView rvAddFile;
    @BindView(R.id.group_add_file_tip)
    Group groupAddFileTip;
    @BindView(R.id.recyclerViewLabel)
    RecyclerView labelRecycler;
    /**
     * Evaluated when the instance is constructed, before onCreate runs. uploadImages appends
     * "thumbnail" and a separator to it, so compressed copies are written to a thumbnail subfolder
     * of this path.
     */
    private String baseDir = StorageUtils.getStoragePath(this);
    /**
     * initView overwrites this from the checkbox, and the checkbox listener keeps it in step.
     * submitReport sends it as the string "0" or "1".
     */
    private int reportAnonymous = 1;//0实名，1匿名
    /**
     * Checked before the camera or gallery opens, and used to shrink the gallery's selectable
     * count. initMediaRecycler hands the adapter the same limit as a literal 9.
     */
    private static final int MAX_PICTURE_COUNT = 9;
    /**
     * Each request code must stay distinct because onActivityResult switches on them to route
     * camera, gallery, recorder, video picker and map picker results.
     */
    private static final int REQUEST_CAMERA_IMAGE = 100;
    private static final int REQUEST_PICK_IMAGE = 101;
    private static final int REQUEST_LOCATION_POI = 102;
    private static final int REQUEST_RECORD_VIDEO = 104;
    private static final int REQUEST_PICK_VIDEO = 106;
    /**
     * Holds the throttled submit-button click stream. addSubscription recreates the container if
     * disposeSubscriptions has already set it to null.
     */
    private io.reactivex.disposables.CompositeDisposable subscriptions;
    /**
     * Both stay empty until a theme is picked in showTaskThemeDialog. The label click handler
     * refuses to load labels while themeCode is empty, and loadHandleWays and loadThemeLabels send
     * it as their theme parameter.
     */
    String themeCode = "", themeName = "";
    /**
     * Set from the handling-way dialog before uploads start. After a successful submit, the value
     * "160001" also opens ComplainDetailActivity2.
     */
    String handleWayCode = "";
    /**
     * Set by checkDailyLimit when the server reports four or more reports today. After a
     * successful submit it skips the success toast and the delayed close, and finishes at once
     * instead.
     */
    boolean dailyLimitReached = false;
    /**
     * Becomes true on any location callback, when permission is denied or fails, or when
     * permission is granted but GPS is off. checkLocationAndOpenPoi refuses to open the map picker
     * while it is false.
     */
    boolean locationReady;
    /**
     * Filled by the location callback, fetchNearbyWater, the map picker result or the launching
     * intent, depending on the path taken. Any of them may stay null, and submitReport turns null
     * into an empty string.
     */
    String city, district, latitude, longitude, waterId, waterInsId, waterType;
    /**
     * The camera writes to this URI, and addCapturedImage reads it when the result returns. It is
     * saved in onSaveInstanceState and restored in onCreate so that a recreated activity still
     * knows where the photo went.
     */
    private Uri cameraUri;
    /**
     * videoCaptureUri is the output target given to the recorder and the fallback when the result
     * intent carries no data URI. Both video fields are cleared when recording is cancelled.
     */
    private Uri videoCaptureUri, recordVideoUri;
    private String recordVideoPath, recordVideoName;
    private MediaFilesGridAdapter filesAdapter;
    private SelectMediaFileDialogFragment mediaSelectDialog;
    /**
     * Server-side names returned by uploadMedia for the video, its cover and the audio.
     * resetUploadState empties them before every submit attempt.
     */
    String videoCover, videoFileName, audioFileName;
    /**
     * Created fresh for each attempt in resetUploadState. It is dismissed when an upload fails,
     * when submit fails, or on submit success.
     */
    ProgressDialog progressDialog;
    private TaskThemeLabelAdapter labelAdapter;
    private static final int MAX_VIDEO_COUNT = 1;
    /**
     * Comma-joined server names of the uploaded images, in the order the responses arrive rather
     * than the order chosen. For example, three images give "a,b,c" if their responses came back
     * in that order.
     */
    StringBuffer uploadedFileNames = new StringBuffer();
    /**
     * labelList holds the current theme's topic labels as last fetched, and its checked flags
     * decide which label ids submitReport sends. labelListBackup is a copy taken when the label
     * dialog opens, so that a cancel can restore the earlier state.
     */
    private List<TaskThemeLabelBean.DataBean> labelList = new ArrayList<>();
    private List<TaskThemeLabelBean.DataBean> labelListBackup = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private String audioPath;
    private AnimationDrawable audioAnimation;
    /**
     * Sent as the report method. In inspect mode the launching intent replaces it, and a missing
     * extra makes it null, which submitReport sends as an empty string.
     */
    private String reportMethod = "1";
    /**
     * pendingUploads counts uploads not yet finished, and uploadOk is a flag that stays false once
     * any upload fails. resetUploadState sets both; onUploadFinished decrements the count and
     * reads the flag.
     */
    int pendingUploads = 0;
    boolean uploadOk = true;
    /**
     * inspectMode comes from the isInspectReport extra. associateId is only attached to the report
     * when inspectMode is true.
     */
    private boolean inspectMode;
    private String associateId;
    /**
     * Started only after a successful submit while the daily limit is not reached. With 2300 ms in
     * total and a 1000 ms interval, it logs the remaining whole seconds (2, then 1) before
     * onFinish runs. onDestroy cancels it.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(2300, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            Log.e("倒计时", String.valueOf((int) (millisUntilFinished / 1000)));
        }

        @Override
        public void onFinish() {
            // For handling way 160001 the detail screen opens with the issueId returned by
            // submitReport; any other code just closes this screen.
            if ("160001".equals(handleWayCode)) {
                startActivity(new Intent(IWantToReportActivity.this, ComplainDetailActivity2.class)
                        .putExtra("issueId", issueId)
                );
            }
            finish();
        }
    };
    /**
     * Set from the data field of a successful submit response, before either the timer or the
     * immediate-finish branch reads it.
     */
    String issueId;

    /**
     * 音频播放结束的监听
     */
   private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            // The player stays allocated after completion. On the next tap toggleAudioPlay sees it
            // is not playing, resets it and plays again.
            Logger.d((Object) "mMediaPlayer onCompletion()");
            Toast.makeText(IWantToReportActivity.this, "播放完毕", Toast.LENGTH_SHORT).show();
            stopAudioAnimation();
        }
    };


    /**
     * 音频播放出错的监听
     */
   private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Logger.d((Object) "mMediaPlayer onError()");
            Toast.makeText(IWantToReportActivity.this, "播放出错", Toast.LENGTH_SHORT).show();
            stopAudioAnimation();
            // Returning true tells MediaPlayer the error was handled, so the completion listener
            // is not called as well.
            return true;
        }
    };

    /**
     * 播放器准备完毕的事件监听
     */
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mp) {
            int duration = mediaPlayer.getDuration();
            // Playback begins only here, once the prepareAsync started in toggleAudioPlay
            // completes, and the frame animation starts at the same moment.
            startAudioAnimation();
            mediaPlayer.start();
            Toast.makeText(IWantToReportActivity.this, "开始播放", Toast.LENGTH_SHORT).show();
        }
    };
    /*声明mlocationClient对象*/
    public AMapLocationClient locationClient = null;
    /*声明定位回调监听器*/
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Set on every callback, success or failure, so a slow or failing fix never blocks the
            // map picker.
            locationReady = true;
            if (amapLocation != null) {
                StringBuffer sb = new StringBuffer();
                if (amapLocation.getErrorCode() == 0) {
                    sb.append("定位成功\n");
                    sb.append("定位类型: " + amapLocation.getLocationType() + "\n");
                    sb.append("经    度    : " + amapLocation.getLongitude() + "\n");
                    sb.append("纬    度    : " + amapLocation.getLatitude() + "\n");
                    sb.append("精    度    : " + amapLocation.getAccuracy() + "米\n");
                    sb.append("省          : " + amapLocation.getProvince() + "\n");
                    // addressResolved allows one fix to overwrite coordinates, address and nearest
                    // water. It is re-armed below when that fix is too coarse, so the next
                    // callback (every 2000 ms per buildLocationOption) may replace it.
                    if (!addressResolved) {
                        addressResolved = true;
                        latitude = amapLocation.getLatitude() + "";
                        longitude = amapLocation.getLongitude() + "";
                        String province = amapLocation.getProvince();
                        city = amapLocation.getCity();
                        district = amapLocation.getDistrict();
                        // Province and city are passed to AppUtils.removeSubstrings together with
                        // the full address, and its result is what the address row shows.
                        String address = AppUtils.removeSubstrings(province, city, amapLocation.getAddress());
                        tvProblemAddress.setText(address);
                        // In inspect mode the water body was supplied by the intent, so the
                        // nearest-water lookup is skipped.
                        if (!inspectMode) {
                            fetchNearbyWater();
                        }

                    }
                    // Accuracy is in metres. A 150 m fix is still shown but keeps updates running
                    // and re-arms addressResolved; a 40 m fix falls through to stopLocation.
                    if (amapLocation.getAccuracy() > 100) {
                        addressResolved = false;
                        return;
                    }
                    // Stopping here leaves latitude filled, so onResume does not restart location
                    // afterwards.
                    locationClient.stopLocation();

                } else {
                    sb.append("定位失败\n");
                    sb.append("错误码:" + amapLocation.getErrorCode() + "\n");
                    sb.append("错误信息:" + amapLocation.getErrorInfo() + "\n");
                    sb.append("错误描述:" + amapLocation.getLocationDetail() + "\n");
                }
                String resultStr = sb.toString();

            }
        }
    };
    /**
     * imageDataList is passed to the ImageViewer in onCreate and is refilled in place before each
     * preview rather than replaced. viewDataList holds the on-screen rectangles of the grid items
     * for the preview.
     */
    private ArrayList<ViewData> viewDataList = new ArrayList<>();
    private ArrayList<Object> imageDataList = new ArrayList<>();
    private ImageViewer imageViewer;
    /**
     * Guards the location callback so one fix at a time fills the address; it is reset whenever a
     * fix is coarser than 100 m.
     */
    private boolean addressResolved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_i_want_to_report);
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("cameraUri");
        }
        StatusBarUtil.setColor(this, Color.parseColor("#0069F8"));
        // Binding must precede initIntentData and initView, which write to bound views. The
        // location listener writes to them too when its first fix arrives.
        ButterKnife.bind(this);
        subscriptions = new io.reactivex.disposables.CompositeDisposable();
        // Location starts right after the permission request is sent, without waiting for the
        // answer. Both results come back asynchronously through their callbacks.
        requestLocationPermission();
        initLocation();
        imageViewer = ImageViewer.newInstance()
                .indexPos(Gravity.CENTER|Gravity.BOTTOM)
                .imageData(imageDataList);
        // Runs before initView; in inspect mode it fills the river row from the intent and hides
        // its clear button.
        initIntentData();
        initView();
        initSubmitClick();
        // Runs last. If the server reports four or more reports today it raises a dialog, and
        // declining that dialog closes the activity.
        checkDailyLimit();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraUri", cameraUri);
    }

    /**
     * Extras are read only when isInspectReport is true. The water ids, report method and
     * associateId then come from the caller, and hiding the clear button keeps the river from
     * being removed. Missing extras leave these fields null.
     */
    private void initIntentData() {
        //从巡河进入
        inspectMode = getIntent().getBooleanExtra("isInspectReport", false);
        if (inspectMode) {
            waterId = getIntent().getStringExtra("waterId");
            waterInsId = getIntent().getStringExtra("waterInsId");
            waterType = getIntent().getStringExtra("waterType");
            String waterName = getIntent().getStringExtra("waterName");
            reportMethod = getIntent().getStringExtra("reportMethod");//巡河上报
            associateId = getIntent().getStringExtra("associateId");
            showSelectedRiver(waterName);
            viewReportRiverClear.setVisibility(View.GONE);
        }
    }

    private void showSelectedRiver(String waterName) {
        tvInformation.setText("问题地点：请确认该事件地点是否准确！");
        tvSelectRiver.setText(waterName);
    }

    /**
     * RxPermissions emits a single boolean that is true only when all three permissions are
     * granted. locationReady is forced true whenever no fix can be expected (GPS off, refusal or
     * error), so the address row still opens the map picker.
     */
    private void requestLocationPermission() {
        new com.tbruyelle.rxpermissions2.RxPermissions(this)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            if (!isGpsEnabled()) {
                                locationReady = true;
                            }

                        } else {
                            locationReady = true;
                            AppUtils.showPermissionDialog(IWantToReportActivity.this, "我们需要存储、定位权限方可定位，请授权");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        locationReady = true;
                    }
                });
    }

    private void initView() {

        // The initial state is read from the layout. The setChecked(true) call below triggers the
        // listener only when the box was unchecked, and that is what fills the reporter name and
        // phone the first time.
        reportAnonymous = ivCheckHide.isChecked() ? 1 : 0;
        ivCheckHide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When checked, the reporter shows as anonymous and the phone field gets
                // AppUtils.maskPhoneNumber applied to the stored phone. When unchecked, it shows
                // the stored user name and the plain phone.
                reportAnonymous = isChecked ? 1 : 0;
                if (isChecked) {
                    tvReportPerson.setText("匿名");
                    etTel.setText(AppUtils.maskPhoneNumber(AppUtils.getTel()));
                } else {
                    String userName = AppUtils.getUserName();
                    tvReportPerson.setText(userName);
                    etTel.setText(AppUtils.getTel());
                }
            }
        });
        //默认为匿名
        ivCheckHide.setChecked(true);
        initMediaRecycler();
        //话题标签
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        labelRecycler.setLayoutManager(flexboxLayoutManager);
        labelAdapter = new TaskThemeLabelAdapter();
        labelRecycler.setAdapter(labelAdapter);
        labelAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter always starts with a placeholder item (labelId -1). Tapping an
                // item's root view opens the label dialog: it reuses labelList when labels were
                // already fetched, fetches them otherwise, and does neither until a theme is
                // chosen.
                switch (view.getId()) {
                    case R.id.rootView:
                        if (TextUtils.isEmpty(themeCode)) {
                            ToastUtil.showShortToast("请先选择爆料主题");
                        } else {
                            if (labelList.size() > 0) {
                                showLabelDialog(labelList);
                            } else {
                                loadThemeLabels();
                            }
                        }
                        break;

                    // The close icon unchecks that label and clears the adapter's limit flag, so
                    // one more label can be chosen again.
                    case R.id.close:
                        labelAdapter.setLimitReached(false);
                        ((TaskThemeLabelBean.DataBean) labelAdapter.getItem(position)).setChecked(false);
                        labelAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        // The placeholder is the first adapter item, and resetLabels and the dialog cancel path
        // rebuild it the same way.
        TaskThemeLabelBean.DataBean labelBean = new TaskThemeLabelBean.DataBean();
        labelBean.setLabelId(-1);
        labelBean.setLabelValue("添加话题");
        labelAdapter.addData(labelBean);
        labelAdapter.notifyDataSetChanged();
    }


    private void initMediaRecycler() {

        //选择图片视频的dialog
        initMediaDialog();
        //添加图片视频的RecyclerView
        rvAddFile.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        rvAddFile.setNestedScrollingEnabled(false);
        filesAdapter = new MediaFilesGridAdapter(this);
        // These adapter limits of 9 images and 1 video match MAX_PICTURE_COUNT and the literal
        // caps in the video paths.
        filesAdapter.setMaxImages(9);
        filesAdapter.setMaxVideos(1);
        rvAddFile.setAdapter(filesAdapter);
        filesAdapter.setClickListener(new MediaFilesGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //添加图片或视频
                if (position == filesAdapter.getMediaFiles().size()) {
                    // The menu is shown only when it is not already visible. getDialog() is null
                    // before the fragment has first been shown.
                    if (mediaSelectDialog != null && (mediaSelectDialog.getDialog() == null || !mediaSelectDialog.getDialog().isShowing())) {
                        mediaSelectDialog.show(getSupportFragmentManager(), "");
                    }
                } else {
                    //取出文件，按类型打开
                    MediaFilesGridBean gridBean = filesAdapter.getMedia(position);
                    //文件类型：1：图片、2：视频
                    if (gridBean.getFileType() == 1) {
                        // The preview list is refilled with every image path, and the viewer opens
                        // at the tapped grid position.
                        List<String> urls = filesAdapter.getImageUrls();
                        imageDataList.clear();
                        for (int i = 0; i < urls.size(); i++) {
                            imageDataList.add(urls.get(i));
                        }
                        showImagePreview(rvAddFile, position);
                    } else {
                        // Videos open in an external player through playVideo, using the URI kept
                        // in the grid bean.
                        playVideo(gridBean.getUri());
                    }
                }
            }
        });
        filesAdapter.setDeleteListener(new MediaFilesGridAdapter.DeleteListener() {
            @Override
            public void onDelete(int position) {
                // After removal the empty-grid hint is recomputed, so deleting the last file
                // brings the hint back.
                filesAdapter.removeMedia(position);
                updateFileTipVisibility();

            }
        });
    }

    /**
     * The hint group shows only while no file is selected. The visibility checks avoid redundant
     * setVisibility calls.
     */
    private void updateFileTipVisibility() {
        if (filesAdapter.getMediaFiles().size() == 0) {
            if (groupAddFileTip.getVisibility() != View.VISIBLE)
                groupAddFileTip.setVisibility(View.VISIBLE);
        } else {
            if (groupAddFileTip.getVisibility() != View.GONE)
                groupAddFileTip.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.img_toolbar_back, R.id.tv_record, R.id.tv_task_theme, R.id.iv_audio,
            R.id.iv_delete_audio, R.id.view_report_address_border, R.id.view_report_river_clear, R.id.tv_hide_report_person})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Flipping the checkbox here fires its change listener, which updates reportAnonymous,
            // the reporter name and the phone.
            case R.id.tv_hide_report_person:
                if (ivCheckHide.isChecked()) {
                    ivCheckHide.setChecked(false);
                } else {
                    ivCheckHide.setChecked(true);
                }
                break;
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_record:
                showRecordDialog();
                break;
            case R.id.view_report_address_border:
                //打开地图定位
                checkLocationAndOpenPoi();
                break;
            // Clears the label and all three water ids, so submitReport sends empty strings for
            // them.
            case R.id.view_report_river_clear:
                viewReportRiverClear.setVisibility(View.GONE);
                tvSelectRiver.setText("");
                waterId = "";
                waterInsId = "";
                waterType = "";
                break;
            case R.id.tv_task_theme:
                showTaskThemeDialog();
                break;
            case R.id.iv_audio:
                toggleAudioPlay();
                break;
            // The delete icon is disabled while deleteAudio runs. deleteAudio re-enables it as
            // soon as its confirm dialog is shown, without waiting for the answer.
            case R.id.iv_delete_audio:
                ivDeleteAudio.setEnabled(false);
                deleteAudio();
                break;
        }
    }

    private void initSubmitClick() {

        // throttleFirst passes the first tap and ignores further taps for 3 seconds, so a double
        // tap starts only one validation and one handling-way request.
        addSubscription(RxView.clicks(tvSubmit)
                .throttleFirst(3, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        validateAndSubmit();
                    }
                }));
    }

    /**
     * 校验参数
     */
    private void validateAndSubmit() {
        // Checks run in order and stop at the first failure: address text plus both coordinates,
        // then a chosen theme, then at least one photo or video. Audio and description are
        // optional. Passing every check only fetches the handling ways; uploads wait for the
        // user's choice.
        if (TextUtils.isEmpty(tvProblemAddress.getText().toString()) ||
                TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            ToastUtil.showShortToast("定位地址不能为空");
        } else if (TextUtils.isEmpty(tvTaskTheme.getText().toString())) {
            ToastUtil.showShortToast("爆料主题不能为空");
        } else if (filesAdapter.getMediaFiles().size() == 0) {
            ToastUtil.showShortToast("照片/录像至少传一个");
        } else {
            loadHandleWays();
        }

    }

    /*查询当天爆料数，达到上限时弹窗提示*/
    private void checkDailyLimit() {
        // Fired once from onCreate. A network failure only shows a toast and leaves
        // dailyLimitReached false.
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "duty/water_issue/day_issue_num")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        ToastUtil.showShortToast("请求失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.optInt("code");
                            if (20000 == code) {
                                int num = jsonObject.optInt("data");
                                // Only response code 20000 is read as success. Its data count is
                                // compared with 4: a count of 3 does nothing, 4 or more sets the
                                // flag and shows the dialog. Parse errors are printed and ignored.
                                if (num >= 4) {
                                    dailyLimitReached = true;
                                    showDailyLimitDialog();
                                }
                            } else {
                                String message = jsonObject.optString("message");
                                AppUtils.handleRequestError(IWantToReportActivity.this, message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void showDailyLimitDialog() {
        new ActionDialog(IWantToReportActivity.this,
                R.style.dialog,
                "今日爆料绿水币积分已达20分上限，是否继续上传爆料？",
                new ActionDialog.OnDialogActionListener() {
                    @Override
                    public void onResult(Dialog dialog, boolean confirm) {
                        // Declining closes the screen. Confirming keeps the form open with
                        // dailyLimitReached still true, which changes how a successful submit
                        // exits.
                        if (!confirm)
                            finish();
                    }
                },
                true).show();
    }

    /*获取处理方式并弹出选择*/
    private void loadHandleWays() {
        // Asks for the handling ways of the current themeCode. An empty list does nothing, and a
        // code other than 20000 goes to AppUtils.handleRequestError.
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "user/param/get_problem_process_method")
                .addParams("theme", themeCode)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        ToastUtil.showShortToast("请求处理方式失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        HandleWayBean bean = new Gson().fromJson(response, HandleWayBean.class);
                        int code = bean.getCode();
                        if (20000 == code) {
                            List<HandleWayBean.DataBean> list = bean.getData();
                            if (list.size() > 0) {
                                showHandleWayDialog(list);
                            }
                        } else {
                            String message = bean.getMessage();
                            AppUtils.handleRequestError(IWantToReportActivity.this, message);
                        }
                    }
                });
    }

    private void showHandleWayDialog(List<HandleWayBean.DataBean> list) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) list);
        HandleWayListDialog handleWayListDialog = HandleWayListDialog.newInstance(bundle)
                .setCallback(new HandleWayListDialog.HandleWayCallback() {
                    @Override
                    public void onHandleWaySelected(DialogFragment fragment, String adressType) {
                        // The chosen code is stored before resetUploadState starts the uploads, so
                        // submitReport can send it and the post-submit branch can test it.
                        handleWayCode = adressType;
                        resetUploadState();
                        fragment.dismiss();
                    }
                });
        handleWayListDialog.show(getSupportFragmentManager(), "chooseHandleWay");

    }

    private void resetUploadState() {
        // Every pending upload is counted before any is started, so an early callback cannot drive
        // the counter to zero too soon. For example, 3 images, one recording and 1 video give 5,
        // and submitReport runs after the fifth callback.
        pendingUploads = 0;
        uploadOk = true;
        // Names and media fields from a previous failed attempt are cleared, so a retry never
        // sends stale server names.
        uploadedFileNames.delete(0, uploadedFileNames.length());
        videoCover = "";
        videoFileName = "";
        audioFileName = "";
        // A new non-cancelable progress dialog blocks the form until onUploadFinished or
        // submitReport dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("上传中,请稍候...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        pendingUploads += filesAdapter.getImageCount();
        if (audioPath != null) {
            pendingUploads += 1;
        }
        pendingUploads += filesAdapter.getVideoCount();
        Logger.i("requestNum 请求数 = " + pendingUploads);
        uploadImages();
        uploadAudio();
        uploadVideo();
    }

    /*上传图片*/
    private void uploadImages() {
        List<String> imageUrls = filesAdapter.getImageUrls();
        for (int i = 0; i < imageUrls.size(); i++) {
            String imageUrl = imageUrls.get(i);
            File file = new File(imageUrl);
            //进行压缩
            String thumbPic = baseDir + "thumbnail" + File.separator + System.currentTimeMillis() + ".jpg";
            thumbPic = PictureUtil.compressImage(imageUrl, thumbPic, 50);
            File thumbnail = new File(thumbPic);
            // The form field keeps the original image's file name even when the compressed copy is
            // the file actually sent.
            String fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
            if (thumbnail.exists()) {
                // The index is 1-based and appears only in the failure log.
                uploadImage(fileName, thumbnail, i + 1);
            } else {
                uploadImage(fileName, file, i + 1);
            }
        }
    }

    private void uploadImage(String fileName, File file, int index) {
        String url = ApiUrls.zhihuiServerAltUrl + "file/open/upload/files/task";
        // filePathType "1" is used for images; uploadMedia sends "4" for video and "6" for audio
        // to the same endpoint. A 20000 ms connect timeout applies.
        OkHttpUtils.post()//
                .url(url)//
                .addFile("file", fileName, file)
                .addParams("filePathType", "1")
                .build()
                .connTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed request shows a toast, marks the batch as failed and still
                        // counts down, so the remaining uploads can finish and the dialog closes.
                        Logger.e("第" + index + "张上传失败, Exception = " + e);
                        ToastUtil.showShortToast("图片上传失败");
                        uploadOk = false;
                        onUploadFinished();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UploadFileResultBean bean = new Gson().fromJson(response, UploadFileResultBean.class);
                        int code = bean.getCode();
                        if (20000 == code) {
                            List<UploadFileResultBean.DataBean> beans = bean.getData();
                            if (beans.size() > 0) {
                                // The first name is appended bare and later ones get a leading
                                // comma, producing a list such as "a,b".
                                if (uploadedFileNames.length() == 0) {
                                    uploadedFileNames.append(beans.get(0).getServiceFileName());
                                } else {
                                    uploadedFileNames.append("," + beans.get(0).getServiceFileName());
                                }
                            }

                        } else {
                            String message = bean.getMessage();
                            AppUtils.handleRequestError(IWantToReportActivity.this, message);
                            // A non-success code marks the batch failed, but onUploadFinished
                            // below still counts this request as finished.
                            uploadOk = false;
                        }
                        onUploadFinished();
                    }
                });
    }

    private void uploadAudio() {
        // Uploads only when a recording exists, matching the +1 that resetUploadState adds for
        // audioPath.
        if (audioPath != null) {
            File file = new File(audioPath);
            String name = audioPath.substring(audioPath.lastIndexOf("/") + 1);
            uploadMedia(name, file, "6", "音频");
        }
    }

    private void uploadVideo() {
        List<String> urls = filesAdapter.getVideoUrls();
        // Only the first video path is uploaded; the adapter is capped at one video.
        if (urls.size() > 0) {
            String videoUrl = urls.get(0);
            File file = new File(videoUrl);
            String name = videoUrl.substring(videoUrl.lastIndexOf("/") + 1);
            uploadMedia(name, file, "4", "视频");
        }
    }

    /**
     * mediaType serves both as the toast and log label and as the switch key, so the strings
     * passed by uploadAudio and uploadVideo must match the cases exactly.
     */
    private void uploadMedia(String fileName, File file, String filePathType, final String mediaType) {
        String url = ApiUrls.zhihuiServerAltUrl + "file/open/upload/files/task";
        OkHttpUtils.post()//
                .url(url)//
                .addFile("file", fileName, file)
                .addParams("filePathType", filePathType)
                .build()
                .connTimeOut(20000)
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e(mediaType + " : uploadFile Exception:" + e);
                        ToastUtil.showShortToast(mediaType + "上传失败");
                        uploadOk = false;
                        onUploadFinished();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        UploadFileResultBean bean = new Gson().fromJson(response, UploadFileResultBean.class);
                        int code = bean.getCode();
                        if (20000 == code) {
                            List<UploadFileResultBean.DataBean> beans = bean.getData();
                            if (beans.size() > 0) {
                                switch (mediaType) {
                                    case "音频":
                                        audioFileName = beans.get(0).getServiceFileName();
                                        break;
                                    case "视频":
                                        videoFileName = beans.get(0).getServiceFileName();
                                        // A video response also supplies a cover name, and
                                        // submitReport sends it alongside the video name.
                                        videoCover = beans.get(0).getVideoCover();
                                        break;
                                }
                            }

                        } else {
                            String message = bean.getMessage();
                            AppUtils.handleRequestError(IWantToReportActivity.this, message);
                            uploadOk = false;
                        }
                        onUploadFinished();
                    }
                });
    }


    private void showSuccessToast() {
        LayoutInflater inflater = getLayoutInflater();
        // Uses a custom toast layout centred on screen, shown just before the 2300 ms exit timer
        // starts.
        View layout = inflater.inflate(R.layout.toast_image_text, null);
        Toast toast = new Toast(this);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    private String nullToEmpty(String src) {
        return src == null ? "" : src;
    }

    private void onUploadFinished() {
        // Called once for each finished upload, success or failure. Using <= rather than == still
        // fires if the count goes below zero. With two uploads where one fails, the second call
        // sees 0 and uploadOk false, so only the dialog closes and the form stays open for another
        // try.
        pendingUploads--;
        if (pendingUploads <= 0) {
            if (uploadOk) {
                Logger.e("图片 路径 = " + uploadedFileNames.toString());
                submitReport();
            } else {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Strips the ″ mark that setAudio appends to the seconds label: "12″" becomes "12". An empty
     * label, or one holding only the mark, yields "0".
     */
    private String getAudioDuration() {
        String audioTime;
        if (!TextUtils.isEmpty(tvAudioTime.getText().toString())) {
            audioTime = tvAudioTime.getText().toString().replace("″", "");
            if (TextUtils.isEmpty(audioTime)) {
                audioTime = "0";
            }
        } else {
            audioTime = "0";
        }
        return audioTime;
    }

    /*提交上报问题*/
    private void submitReport() {
        // Arguments are positional and must follow the ReportProblemParamBean constructor order.
        // Null fields become empty strings through nullToEmpty.
        ReportProblemParamBean reportParamBean = new ReportProblemParamBean(
                nullToEmpty(handleWayCode),
                nullToEmpty(reportMethod),
                nullToEmpty(longitude),
                nullToEmpty(latitude),
                nullToEmpty(tvProblemAddress.getText().toString()),
                nullToEmpty(uploadedFileNames.toString()),
                nullToEmpty(audioFileName),
                getAudioDuration(),
                nullToEmpty(videoFileName),
                nullToEmpty(videoCover),
                etContent.getText().toString(),
                String.valueOf(reportAnonymous),
                nullToEmpty(city),
                nullToEmpty(district),
                nullToEmpty(waterId),
                nullToEmpty(waterInsId),
                nullToEmpty(waterType),
                nullToEmpty(themeCode),
                nullToEmpty(themeName)
        );
        // associateId is attached only to reports started in inspect mode.
        if (inspectMode){
            reportParamBean.setAssociateId(associateId);
        }
        // Only checked labels are sent, as string ids; for example, checked ids 3 and 7 become
        // ["3","7"]. labelIds stays unset when none are checked.
        if (labelList != null) {
            List<String> ids = new ArrayList<>();
            for (TaskThemeLabelBean.DataBean bean : labelList) {
                if (bean.isChecked()) {
                    try {
                        ids.add(String.valueOf(bean.getLabelId()));
                    } catch (Exception e) {
                        Logger.e("类型异常" + e);
                    }
                }
            }
            if (ids.size() > 0) {
                reportParamBean.setLabelIds(ids.toArray(new String[ids.size()]));
            }
        }
        // The bean is serialised by Gson and posted as a UTF-8 JSON body.
        OkHttpUtils.postString()
                .url(ApiUrls.zhihuiServerAltUrl + "duty/water_issue/problem_revelation")
                .content(new Gson().toJson(reportParamBean))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e("loadFinallySubmit =" + e);
                        progressDialog.dismiss();
                        ToastUtil.showShortToast("提交失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.optInt("code");
                            if (20000 == code) {
                                // On success the button is disabled, the progress dialog closes,
                                // and the issue id is stored before any exit path reads it. A
                                // WaterReportFragmentRefresh event is then posted on the default
                                // EventBus.
                                tvSubmit.setEnabled(false);
                                progressDialog.dismiss();
                                issueId = jsonObject.optString("data");
                                EventBus.getDefault().post(new MessageEvent("WaterReportFragmentRefresh"));
                                //上报爆料当天只有20分以内才会提示
                                if (!dailyLimitReached) {
                                    showSuccessToast();
                                    countDownTimer.start();
                                } else {
                                    // With the daily limit reached there is no toast and no timer;
                                    // handling way 160001 opens the detail screen at once, then
                                    // this screen closes.
                                    if ("160001".equals(handleWayCode)) {
                                        startActivity(new Intent(IWantToReportActivity.this, ComplainDetailActivity2.class)
                                                .putExtra("issueId", issueId)
                                        );
                                    }
                                    finish();
                                }
                            } else {
                                // A non-success code or a parse error closes the dialog and keeps
                                // the form, so the user can submit again, which starts the uploads
                                // over.
                                progressDialog.dismiss();
                                String message = jsonObject.optString("message");
                                AppUtils.handleRequestError(IWantToReportActivity.this, message);
                            }
                        } catch (Exception e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                });
    }

    //在地图选择接口
    private void checkLocationAndOpenPoi() {
        // Opens the map picker only when all three permissions are granted and locationReady is
        // true. Inspect mode uses CheckLocationPoiActivity, otherwise CheckLocationActivity2, and
        // the result comes back under REQUEST_LOCATION_POI.
        new com.tbruyelle.rxpermissions2.RxPermissions(this)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            if (!locationReady) {
                                ToastUtil.showShortToast("正在定位中");
                            } else {
                                Intent intent = new Intent();
                                if (inspectMode) {
                                    intent.setClass(IWantToReportActivity.this, CheckLocationPoiActivity.class);
                                } else {
                                    intent.setClass(IWantToReportActivity.this, CheckLocationActivity2.class);
                                }
                                startActivityForResult(intent, REQUEST_LOCATION_POI);
                            }
                        } else {
                            AppUtils.showPermissionDialog(IWantToReportActivity.this, "我们需要存储、定位权限方可定位，请授权");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 选择爆料主题弹窗
     */
    private void showTaskThemeDialog() {
        SelectTaskThemeDialog.newInstance()
                .setOnTaskThemeSelectedListener(new SelectTaskThemeDialog.OnTaskThemeSelectedListener() {
                    @Override
                    public void onTaskThemeSelected(DialogFragment fragment, TaskThemeBean.DataBean bean) {
                        // Picking the theme already chosen keeps the current labels. A different
                        // theme stores its code and name, updates the major-problem tag from
                        // paramType and resets the labels.
                        if (!bean.getParamCode().equals(themeCode)) {
                            themeCode = bean.getParamCode();
                            themeName = bean.getParamValue();
                            tvTaskTheme.setText(themeName);
                            updateMajorTag(bean.getParamType());
                            resetLabels();
                        }
                        fragment.dismiss();
                    }
                })
                .show(getSupportFragmentManager(), "selectTaskThemeDialog");
    }

    /**
     * Leaves only the placeholder in the adapter and empties labelList, so the next placeholder
     * tap fetches labels for the new theme. The limit flag is cleared as well.
     */
    private void resetLabels() {
        labelAdapter.setLimitReached(false);
        labelAdapter.getData().clear();
        TaskThemeLabelBean.DataBean labelBean = new TaskThemeLabelBean.DataBean();
        labelBean.setLabelId(-1);
        labelBean.setLabelValue("添加话题");
        labelList.clear();
        labelAdapter.addData(labelBean);
        labelAdapter.notifyDataSetChanged();
    }

    /*获取话题标签*/
    private void loadThemeLabels() {
        // The request carries the tag "label" and sends themeCode as paramCode.
        OkHttpUtils.get().tag("label")
                .url(ApiUrls.zhihuiServerAltUrl + "user/label/get__water_issue_label_list2app")
                .addParams("paramCode", themeCode)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e("Exception:" + e);
                // Errors whose message is "Canceled" or "Socket closed" are logged but not shown;
                // any other error shows the generic failure toast.
                if (!"Canceled".equalsIgnoreCase(e.getMessage())
                     && !"Socket closed".equals(e.getMessage())) {
                    ToastUtil.showShortToast(R.string.request_failed);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                TaskThemeLabelBean bean = new Gson().fromJson(response, TaskThemeLabelBean.class);
                int code = bean.getCode();
                if (20000 == code) {
                    // labelList is replaced by the server list, which is appended after the
                    // placeholder and shown in the dialog. An empty list leaves labelList empty,
                    // so the next tap fetches again.
                    labelList = bean.getData();
                    if (labelList.size() > 0) {
                        labelAdapter.addData(labelList);
                        showLabelDialog(labelList);
                    } else {
                        ToastUtil.showShortToast("暂无标签");
                    }
                } else {
                    String message = bean.getMessage();
                    AppUtils.handleRequestError(IWantToReportActivity.this, message);
                }
            }
        });
    }

    private void showLabelDialog(List<TaskThemeLabelBean.DataBean> labels) {
        // The Gson round trip builds new label objects for labelListBackup, so later changes to
        // the checked flags of the objects in labels leave the backup untouched.
        TaskThemeLabelBean bean = new TaskThemeLabelBean();
        bean.setData(labels);
        String json = new Gson().toJson(bean);
        bean = new Gson().fromJson(json, TaskThemeLabelBean.class);
        labelListBackup = bean.getData();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) labels);
        TaskThemeLabelDialogFragment dialogFragment = TaskThemeLabelDialogFragment.newInstance(bundle);
        // The dialog cannot be dismissed by touching outside it; it closes only through its
        // confirm or cancel actions.
        dialogFragment.setCancelable(false);
        dialogFragment.setConfirmListener(new TaskThemeLabelDialogFragment.OnConfirmListener() {
            @Override
            public void onConfirm(DialogFragment fragment, List<TaskThemeLabelBean.DataBean> subLabels) {
                // Confirm recomputes the adapter's limit flag from the labels the dialog returns.
                updateLabelState(subLabels);
            }
        });
        dialogFragment.setCancelListener(new TaskThemeLabelDialogFragment.OnCancelListener() {
            @Override
            public void onCancel(DialogFragment fragment) {
                // Cancel rebuilds the adapter as the placeholder plus the backup copy, and
                // labelList points at that copy from then on.
                labelList.clear();
                labelAdapter.getData().clear();
                labelList = labelListBackup;
                TaskThemeLabelBean.DataBean labelBean = new TaskThemeLabelBean.DataBean();
                labelBean.setLabelId(-1);
                labelBean.setLabelValue("添加话题");
                labelAdapter.addData(labelBean);
                labelAdapter.addData(labelList);
                labelAdapter.notifyDataSetChanged();
            }
        });
        dialogFragment.show(getSupportFragmentManager(), "TaskThemeLabel");
    }

    /**
     * 更新标签状态
     */
    private void updateLabelState(List<TaskThemeLabelBean.DataBean> subLabels) {
        // Counts checked labels and compares the count with AppUtils.getPageSize(). If that
        // returned 5, four checked labels keep choosing open and five set the limit. A null or
        // empty list changes nothing.
        if (subLabels != null && subLabels.size() > 0) {
            int selectCount = 0;
            for (TaskThemeLabelBean.DataBean bean : subLabels) {
                if (bean.isChecked()) {
                    selectCount++;
                }
            }
            if (selectCount < AppUtils.getPageSize()) {
                labelAdapter.setLimitReached(false);
            } else {
                labelAdapter.setLimitReached(true);
            }
            labelAdapter.notifyDataSetChanged();
        }
    }

    //设置重大问题标签
    private void updateMajorTag(String paramType) {
        // The major-problem tag is shown when AppUtils.isSuccessCode accepts the theme's
        // paramType, and hidden otherwise.
        if (AppUtils.isSuccessCode(paramType)) {
            tvMajorProblemTag.setVisibility(View.VISIBLE);
        } else {
            tvMajorProblemTag.setVisibility(View.GONE);
        }
    }

    private void deleteAudio() {
        if (!TextUtils.isEmpty(audioPath)) {
            // Playback is stopped and the player released before the confirm dialog appears.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                stopAudioAnimation();
            }
            new AlertDialog.Builder(this)
                    .setMessage("确定删除此录音吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // After deletion audioPath is null, so resetUploadState stops counting
                            // an audio upload and getAudioDuration returns "0" because the label
                            // is empty.
                            File file = new File(audioPath);
                            if (file.exists()) {
                                file.delete();
                            }
                            audioPath = null;
                            rlRecordResult.setVisibility(View.GONE);
                            tvAudioTime.setText("");
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
        ivDeleteAudio.setEnabled(true);
    }

    private void playVideo(Uri uri) {
        // Asks any viewer that handles video/mp4 to open the URI, granting it read access. A null
        // URI starts nothing.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (uri != null) {
            intent.setDataAndType(uri, "video/mp4");
            startActivity(intent);
        }
    }

    /*初始化拍照、选择照片、录制视频、选择视频弹出菜单内容*/
    private void initMediaDialog() {
        // Each of the four menu actions goes through its own count check and permission request
        // before any camera or picker opens.
        mediaSelectDialog = SelectMediaFileDialogFragment.newInstance()
                .setTakePicture("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openCamera();
                    }
                })
                .setGallery("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pickImageWithPermission();
                    }
                })
                .setRecordVideo("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        recordVideoWithPermission();
                    }
                })
                .setSelectVideo("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pickVideoWithPermission();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CAMERA_IMAGE://拍摄图片
                if (resultCode == Activity.RESULT_OK) {
                    // The photo location comes from cameraUri, not from the result intent, since
                    // the camera was told to write there.
                    addCapturedImage(cameraUri);
                }
                break;
            case REQUEST_PICK_IMAGE://选择图片
                if (resultCode == Activity.RESULT_OK) {
                    List<Uri> uris = Matisse.obtainResult(data);
                    addPickedImages(uris);
                }
                break;
            case REQUEST_RECORD_VIDEO://录制视频
                if (resultCode == Activity.RESULT_OK) {
                    saveRecordedVideo(data);
                } else {
                    //视频URI 置空
                    videoCaptureUri = null;
                    recordVideoPath = null;
                }
                break;
            case REQUEST_PICK_VIDEO://选择视频
                // Unlike the image branch, the video branch also checks data for null before
                // reading the Matisse result.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    List<Uri> uris = Matisse.obtainResult(data);
                    addPickedVideos(uris);
                }
                break;
            case REQUEST_LOCATION_POI://地图选取河流地址
                if (resultCode == Activity.RESULT_OK) {
                    // Location is stopped so that later fixes cannot replace the picked place.
                    if (locationClient != null) {
                        locationClient.stopLocation();
                    }
                    // In inspect mode the water body from the intent is kept and only the location
                    // fields below change.
                    if (!inspectMode) {
                        String waterName = data.getStringExtra("waterName");
                        tvSelectRiver.setText(waterName);
                        viewReportRiverClear.setVisibility(View.VISIBLE);
                        waterId = data.getStringExtra("waterId");
                        waterInsId = data.getStringExtra("waterInsId");
                        waterType = data.getStringExtra("waterType");
                    }
                    // Coordinates are taken from getGeoLatGCJ and getGeoLonGCJ, and city, district
                    // and address replace the values set by the location callback.
                    LocationBean location = (LocationBean) data.getSerializableExtra("location");
                    if (location != null) {
                        city = location.getCity();
                        district = location.getDistrict();
                        latitude = location.getGeoLatGCJ();
                        longitude = location.getGeoLonGCJ();
                        tvProblemAddress.setText(location.getAddress());
                    }

                }
                break;
        }
    }

    /*打开系统相机*/
    private void openCamera() {
        // The image cap is checked before asking for permissions. With 9 images already chosen, a
        // toast names the limit and nothing opens.
        int selectedImageCount = filesAdapter.getImageCount();
        if (selectedImageCount >= MAX_PICTURE_COUNT) {
            ToastUtil.showShortToast(String.format(Locale.getDefault(), "最多%d张图片", MAX_PICTURE_COUNT));
            return;
        }
        new com.tbruyelle.rxpermissions2.RxPermissions(this)
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            takePhotoWithPermission();
                        } else {
                            AppUtils.showPermissionDialog(IWantToReportActivity.this, "我们需要拍照和存储权限才能拍照，请授权");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    private void takePhotoWithPermission() {

        // AppUtils.createImageUri supplies the output location. With EXTRA_OUTPUT set, the camera
        // saves there and the result intent need not carry the image.
        cameraUri = AppUtils.createImageUri(this, null);
        Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        photoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(photoIntent, REQUEST_CAMERA_IMAGE);

    }

    private void addCapturedImage(Uri uri) {
        String absolutePath = AppUtils.getImageFilePath(IWantToReportActivity.this, uri);
        filesAdapter.addMedia(new MediaFilesGridBean(1, absolutePath));
        updateFileTipVisibility();
        // The new file is handed to the media scanner so other apps can see it; a null or empty
        // path is skipped inside scanMediaFile.
        scanMediaFile(absolutePath);
    }

    private void scanMediaFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            try {
                // The completion callback is empty; failures to start the scan are only printed
                // and logged.
                MediaScannerConnection.scanFile(IWantToReportActivity.this, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e("MediaScannerConnection scanFile failed:", e);
            }
        }
    }

    private void pickImageWithPermission() {
        int selectedImageCount = filesAdapter.getImageCount();
        if (selectedImageCount >= MAX_PICTURE_COUNT) {
            ToastUtil.showShortToast(String.format(Locale.getDefault(), "最多%d张图片", MAX_PICTURE_COUNT));
            return;
        }
        new com.tbruyelle.rxpermissions2.RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            openImagePicker();
                        } else {
                            AppUtils.showPermissionDialog(IWantToReportActivity.this, "我们需要存储权限才能打开相册，请授权");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /*打开相册选取图片*/
    private void openImagePicker() {
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .showSingleMediaType(true)
                .countable(true)
                .maxSelectable(MAX_PICTURE_COUNT - filesAdapter.getImageCount())
                .addFilter(new ImageSizeFilter(320, 320, 5242880))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageLoadEngine())
                .forResult(REQUEST_PICK_IMAGE);
    }

    private void addPickedImages(List<Uri> uris) {
        String absolutePath;
        // No count check is needed here because the picker's maxSelectable already limits how many
        // URIs come back. Paths are resolved through AppUtils.getImageFilePath.
        for (int i = 0; i < uris.size(); i++) {
            absolutePath = AppUtils.getImageFilePath(IWantToReportActivity.this, uris.get(i));
            filesAdapter.addMedia(new MediaFilesGridBean(1, absolutePath));
        }

        updateFileTipVisibility();
    }


    private void recordVideoWithPermission() {
        int selectedVideoCount = filesAdapter.getVideoCount();
        // Uses the literal 1 as the video cap, the same value given to the adapter and to
        // MAX_VIDEO_COUNT.
        if (selectedVideoCount >= 1) {
            ToastUtil.showShortToast(String.format(Locale.getDefault(), "最多%d个视频", 1));
            return;
        }
        new com.tbruyelle.rxpermissions2.RxPermissions(this)
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            openVideoRecorder();
                        } else {
                            AppUtils.showPermissionDialog(IWantToReportActivity.this, "需要相机和存储权限才能录像，请授权");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * start up system camera to record video
     */
    private void openVideoRecorder() {
        // recordVideoPath is built from StorageUtils.getVideoDir() plus the same generated name
        // that createVideoUri receives.
        String videoName = AppUtils.generateVideoFileName();
        videoCaptureUri = AppUtils.createVideoUri(this, videoName);
        recordVideoPath = StorageUtils.getVideoDir() + videoName;
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction("android.media.action.VIDEO_CAPTURE");
        intent.addCategory("android.intent.category.DEFAULT");
        // These are standard extras: quality 0 is the low setting, the duration limit is in
        // seconds (15) and the size limit is in bytes.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);//标清
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);//时长
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 10485760);//大小
        intent.putExtra(MediaStore.EXTRA_OUTPUT, videoCaptureUri);
        startActivityForResult(intent, REQUEST_RECORD_VIDEO);
    }

    private void saveRecordedVideo(Intent data) {
        //处理录制返回的视频，没有返回Intent时取录制目标
        Uri videos = data != null && data.getData() != null ? data.getData() : videoCaptureUri;
        if (videos != null) {
            // The clip is probed with a temporary player, and anything under 3000 ms is rejected
            // (e.g. 2500 ms). If probing throws IOException the player is released and the clip is
            // still added.
            MediaPlayer player = new MediaPlayer();
            try {
                player.setDataSource(IWantToReportActivity.this, videos);
                player.prepare();
                int duration = player.getDuration();
                player.release();
                if (duration < 3000) {
                    ToastUtil.showShortToast("录制时间太短");
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
                player.release();
            }
            recordVideoName = recordVideoPath;
            //赋值给录屏返回值
            recordVideoUri = videos;
            // The grid bean keeps both the resolved file path, which is uploaded, and the URI,
            // which playVideo opens.
            String videoPathName = AppUtils.getVideoFilePath(IWantToReportActivity.this, recordVideoUri);
            Logger.i("录制返回的mVideoName = " + recordVideoName +
                    "\n录制返回的videoUri = " + recordVideoUri +
                    "\nvideoPath = " + videoPathName);
            filesAdapter.addMedia(new MediaFilesGridBean(2, videoPathName, videos));
            updateFileTipVisibility();
            scanMediaFile(videoPathName);
        }

    }

    private void pickVideoWithPermission() {
        int selectedVideoCount = filesAdapter.getVideoCount();
        // Same one-video cap as recording, checked before asking for storage permission.
        if (selectedVideoCount >= 1) {
            ToastUtil.showShortToast(String.format(Locale.getDefault(), "最多%d个视频", 1));
            return;
        }
        new com.tbruyelle.rxpermissions2.RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            openVideoPicker();
                        } else {
                            AppUtils.showPermissionDialog(IWantToReportActivity.this, "我们需要存储权限才能打开相册，请授权");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    private void openVideoPicker() {
        Matisse.from(this)
                .choose(MimeType.ofVideo())
                .showSingleMediaType(true)
                .countable(true)
                .maxSelectable(1 - filesAdapter.getVideoCount())
                .addFilter(new ImageSizeFilter(320, 320, 5242880))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageLoadEngine())
                .forResult(REQUEST_PICK_VIDEO);
    }

    /*选取视频并获取视频的配置*/
    private void addPickedVideos(List<Uri> uris) {
        if (uris != null) {
            for (int i = 0; i < uris.size(); i++) {
                // Only the first returned URI is processed.
                if (i == 1) {
                    break;
                }
                Uri uri = uris.get(i);
                MediaPlayer player = new MediaPlayer();
                try {
                    player.setDataSource(IWantToReportActivity.this, uri);
                    player.prepare();
                    int duration = player.getDuration();
                    Logger.i("duration = " + duration);
                    player.release();
                    // Duration must be at least 3000 ms and below 16000 ms: 15900 ms passes, while
                    // 2900 ms and 16000 ms are rejected with a toast.
                    if (duration < 3000) {
                        ToastUtil.showShortToast("视频时间太短");
                        return;
                    } else if (duration >= 16000) {
                        ToastUtil.showShortToast("视频时间过长");
                        return;
                    }
                    String videoPathName = AppUtils.getImageFilePath(IWantToReportActivity.this, uri);
                    long fileLength = new File(videoPathName).length();
                    Logger.i("length = " + fileLength);
                    // The file on disk may not exceed 10485760 bytes. Every rejection returns
                    // without adding anything to the grid.
                    if (fileLength > 10485760L) {
                        ToastUtil.showLongToast("文件大小不得超过10MB，或用应用内录像功能");
                        return;
                    }
                    filesAdapter.addMedia(new MediaFilesGridBean(2, videoPathName, uri));
                    updateFileTipVisibility();

                } catch (IOException e) {
                    e.printStackTrace();
                    player.release();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A leftover animation is dropped and the icon is reset to its third frame, so
        // toggleAudioPlay builds a fresh animation next time.
        if (audioAnimation != null) {
            ivAudioAnim.setImageResource(R.drawable.icon_play_recording_3);
            audioAnimation = null;
        }
        // Location restarts only while no latitude is known, so a resolved or picked location is
        // not re-queried.
        if (locationClient != null && TextUtils.isEmpty(latitude)) {
            locationClient.startLocation();
        }
    }

    @Override
    protected void onStop() {
        // Leaving the screen stops, releases and clears a playing player, and resets the
        // animation.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            stopAudioAnimation();
        }
        super.onStop();
    }

    //<editor-fold desc="RxJava tool">

    @Override
    protected void onPause() {
        super.onPause();
        // Location stops while paused and restarts on resume while no coordinates are known.
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    /**
     * 添加订阅
     */
    public void addSubscription(io.reactivex.disposables.Disposable observer) {
        // A null container means disposeSubscriptions already ran, so a new one is created before
        // adding.
        if (subscriptions == null) {
            subscriptions = new io.reactivex.disposables.CompositeDisposable();

        }
        subscriptions.add(observer);
    }

    /**
     * 移除订阅
     */
    public void disposeSubscriptions() {
        // clear disposes every held subscription, and the field is then set to null.
        if (subscriptions != null) {
            subscriptions.clear();
            subscriptions = null;
        }
    }

    //</editor-fold>

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released, the location client is stopped and destroyed, the exit timer is
        // cancelled, and the click subscription is disposed.
        releaseMediaPlayer();
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        countDownTimer.cancel();
        disposeSubscriptions();
    }

    private void toggleAudioPlay() {
        // The animation and player are built lazily on the first tap.
        if (audioAnimation == null)
            initAudioAnimation();
        try {
            if (mediaPlayer == null)
                initMediaPlayer();
            // A tap while playing stops, releases and clears the player. Otherwise the player is
            // reset, pointed at audioPath and prepared asynchronously, and preparedListener starts
            // playback. IOException is only printed.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                stopAudioAnimation();
                ToastUtil.showShortToast("停止播放");
            } else {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(audioPath);
                mediaPlayer.prepareAsync();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化音频播放器
     */
    private void initMediaPlayer() {
        // The same three listeners are attached to every new player, so completion, error and
        // preparation always update the animation.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnPreparedListener(preparedListener);
    }

    /**
     * 初始化播放动画
     */
    private void initAudioAnimation() {
        audioAnimation = new AnimationDrawable();

        // Three frames of 500 ms each, looping, give a 1500 ms cycle shown in the audio animation
        // view.
        int resources[] = {R.drawable.icon_play_recording_1,
                R.drawable.icon_play_recording_2, R.drawable.icon_play_recording_3};

        for (int i = 0; i < resources.length; i++) {
            Drawable drawable = getResources().getDrawable(resources[i]);
            audioAnimation.addFrame(drawable, 500);
        }

        ivAudioAnim.setImageDrawable(audioAnimation);
        audioAnimation.setOneShot(false);
    }

    /**
     * 启动音频动画
     */
    private void startAudioAnimation() {
        // Starts only an existing animation that is not already running.
        if (audioAnimation != null && !audioAnimation.isRunning()) {
            audioAnimation.start();
        }
    }

    /**
     * 停止音频播放动画
     */
    private void stopAudioAnimation() {
        if (audioAnimation != null && audioAnimation.isRunning()) {
            audioAnimation.stop();
            // Frame index 2 is the third drawable, the same resting icon that onResume restores.
            audioAnimation.selectDrawable(2);
        }

    }

    /**
     * 释放播放音频的资源
     */
    private void releaseMediaPlayer() {
        // Safe to call repeatedly; the field is set to null after release.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 显示录音Dialog
     */
    private void showRecordDialog() {
        RecordDialogFragment dialog = RecordDialogFragment.newInstance(null);
        // The dialog reports the recording path and its length in seconds back through
        // onRecordFinished.
        dialog.setOnRecordFinishedListener(new RecordDialogFragment.OnRecordFinishedListener() {
            @Override
            public void onRecordFinished(final String path, final int seconds) {
                IWantToReportActivity.this.onRecordFinished(path, seconds);
            }
        });
        dialog.show(getSupportFragmentManager(), "RecordDialog");
    }

    /**
     * 录音完成
     */
    private void onRecordFinished(final String path, final int seconds) {
        // Only one recording is kept. With none, the new one is set directly; otherwise the user
        // must confirm the overwrite, and refusing deletes the new file.
        if (TextUtils.isEmpty(audioPath)) {
            setAudio(path, seconds);
        } else {
            new ActionDialog(IWantToReportActivity.this,
                    R.style.dialog,
                    "语音仅可以上传一条\n是否覆盖已上传的语音",
                    new ActionDialog.OnDialogActionListener() {
                        @Override
                        public void onResult(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                setAudio(path, seconds);
                            } else {
                                File file = new File(path);

                                if (file.exists()) {
                                    file.delete();
                                }
                            }
                        }
                    },
                    true).show();
        }
    }

    /**
     * 设置语音
     */
    private void setAudio(String path, int seconds) {
        // Any earlier recording file is deleted before the new path is stored, so only one
        // recording file exists on disk.
        if (!TextUtils.isEmpty(audioPath)) {
            File audioFile = new File(audioPath);
            if (audioFile.exists())
                audioFile.delete();
            audioPath = null;
        }

        audioPath = path;
        rlRecordResult.setVisibility(View.VISIBLE);
        if (audioAnimation != null) {
            audioAnimation.selectDrawable(2);
        }
        // The label is the seconds followed by ″, which getAudioDuration strips before submitting
        // (for example 12 becomes "12″").
        tvAudioTime.setText(seconds + "″");
    }

    /*
     * 定位
     * */
    private void initLocation() {
        //初始化定位
        locationClient = new AMapLocationClient(getApplicationContext());
        //初始化定位参数
        locationOption = buildLocationOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        //设置定位监听
        locationClient.setLocationListener(locationListener);
        //启动定位
        locationClient.startLocation();
    }

    //声明mLocationOption对象
    public AMapLocationClientOption locationOption = null;

    /**
     * Builds continuous high-accuracy location with GPS preferred, a 2000 ms interval, a 30000 ms
     * HTTP timeout, address lookup enabled and caching disabled. The listener depends on these
     * repeated fixes, with addresses, to improve until one is within 100 m.
     */
    private AMapLocationClientOption buildLocationOption() {
        /*专门设置每一个属性的意义*/
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        /*
        * 设置定位模式为AMapLocationMode.Hight_Accuracy（高精度定位模式）
        * */
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        /*可选，设置定位是否优先返回gps定位结果
        * */
        mOption.setGpsFirst(true);
        /*
        * 可选，地址信息的语言
        * */
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        /*
         * 可选，设置网络请求超时时间
         * */
        mOption.setHttpTimeOut(30000);
        /*
         * 可选，设置定位间隔
         * */
        mOption.setInterval(2000);
        /*
        * 可选，设置是否返回地址信息，true:返回逆地址信息
        * */
        mOption.setNeedAddress(true);//返回详细地址信息，
        /*
        * 可选，设置是否只定位一次，false:非单次定位
        * */
        mOption.setOnceLocation(false);
        /*
         * 可选，获取最近3s内精度最高的一次定位结果：
         * */
        mOption.setOnceLocationLatest(false);
        /*
         * 可选，设置定位协议，可选HTTP或者HTTPS。
         * */
        mOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//固定协议类型为http
        /*
         * 可选，设置是否使用传感器。
        * */
        mOption.setSensorEnable(false);
        /*
         * 可选，设置是否开启wifi扫描。
         * */
        mOption.setWifiScan(true);
        /*
        * 可选，是否使用缓存定位
        * */
        mOption.setLocationCacheEnable(false);

        return mOption;
    }

    /*搜索离我最近的河流*/
    private void fetchNearbyWater() {
        // The position is sent as "longitude latitude" joined by a space, with the fixed list
        // "1","2","3". The first result becomes the selected water body and shows the clear
        // button; an empty result keeps the current selection, and network errors are only
        // printed.
        String[] labels = {"1", "2", "3"};
        SearchWaterListParamBean paramBean = new SearchWaterListParamBean(longitude + " " + latitude, labels);
        OkHttpUtils
                .postString()
                .tag("WaterList")
                .url(ApiUrls.zhihuiServerAltUrl + "base/water/open/getWaterListByLonLat")
                .content(new Gson().toJson(paramBean))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        WaterListByLonLatBean bean = new Gson().fromJson(response, WaterListByLonLatBean.class);
                        int code = bean.getCode();
                        if (20000 == code) {
                            List<WaterListByLonLatBean.DataBean> dataBeans = bean.getData();
                            if (dataBeans.size() > 0) {
                                tvSelectRiver.setText(dataBeans.get(0).getWaterName());
                                viewReportRiverClear.setVisibility(View.VISIBLE);
                                waterId = dataBeans.get(0).getWaterId();
                                waterInsId = dataBeans.get(0).getInsId();
                                waterType = dataBeans.get(0).getWaterType();
                            }
                        } else {
                            String message = bean.getMessage();
                            AppUtils.handleRequestError(IWantToReportActivity.this, message);
                        }

                    }
                });
    }

    private boolean isGpsEnabled() {
        // Reports only whether the GPS provider is enabled. requestLocationPermission uses it to
        // stop waiting for a fix when GPS is off.
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true;
        } else {
            return false;
        }
    }

    private void showImagePreview(RecyclerView mRecyclerView, int i) {
        //准备图片在屏幕上的位置
        viewDataList.clear();
        for (int i1 = 0; i1 < imageDataList.size(); i1++) {//遍历可见的item，获取其对应的坐标
            int[] location = new int[2];
            View item = mRecyclerView.getChildAt(i1);
            item.getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = item.getMeasuredWidth();
            viewData.height = item.getMeasuredHeight();
            viewDataList.add(viewData);
        }
        imageViewer.beginIndex(i)
                .viewData(viewDataList)
                .show(this);
    }
}
