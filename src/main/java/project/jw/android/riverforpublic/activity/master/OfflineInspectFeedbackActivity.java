/*
 * Collects and submits the feedback for one offline patrol whose trace was saved locally while the
 * device was offline. On start it loads the current employee's stored trace record from the
 * LitePal database. If the server has not yet assigned a work plan detail id, it uploads the trace
 * to get one; otherwise it loads the problems already reported. The user fills task-type
 * descriptions, notes, photos, one video and one voice recording, and each media flow runs through
 * a permission request, a system or library picker, and onActivityResult. submitInspectLog posts
 * everything as one multipart form, and on success it deletes the local record and finishes the
 * activity, which is the only way this screen finishes itself.
 */
package project.jw.android.riverforpublic.activity.master;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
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
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.OfflineProblemAdapter;
import project.jw.android.riverforpublic.adapter.PhotoGridAdapter;
import project.jw.android.riverforpublic.adapter.TaskTypeInspectLogSectionAdapter;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.bean.ResponseForRenameFileBean;
import project.jw.android.riverforpublic.bean.SaveLocusPointBean;
import project.jw.android.riverforpublic.bean.TaskTypeSection;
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

/**
 * Every clickable view and both buttons of the photo dialog are routed to the single onClick
 * switch below, so a new clickable view needs both a setOnClickListener(this) and a case there.
 */
public class OfflineInspectFeedbackActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These request codes are matched in onActivityResult, so the codes need to stay distinct from
     * one another; REQUEST_VIDEO_CAPTURE uses 3, away from the 100 range, and still differs from
     * the other three.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 100;
    public static final int REQUEST_PICK_IMAGE = 101;
    public static final int REQUEST_VIDEO_CAPTURE = 3;
    public static final int REQUEST_REPORT_PROBLEM = 105;

    private final String tag = "OfflineFeedback";

    private EditText handlingProEdit;
    private EditText otherIssuesEdit;
    private ProgressDialog progressDialog;
    private TextView uploadProblemText;
    private TextView startTimeText;
    private TextView riverNameText;
    private TextView workTraceText;
    private TextView submitButton;
    private RecyclerView problemRecycler;
    private LinearLayout reportProblemLayout;
    private OfflineProblemAdapter problemAdapter;
    private RecyclerView taskTypeRecycler;
    private RecyclerView photoRecycler;
    private PhotoGridAdapter photoAdapter;
    private List<Uri> photoUriList = new ArrayList<Uri>();
    /**
     * Despite the name, these seven drawables are the volume-level icons of the recording dialog,
     * indexed 0 to 6 by volumeHandler, so the array must keep at least seven entries.
     */
    private int[] photoPlaceholderIds = {R.drawable.v1, R.drawable.v2, R.drawable.v3, R.drawable.v4, R.drawable.v5, R.drawable.v6, R.drawable.v7};
    /**
     * This format string is handed to AppUtils.createImageUri when a camera shot is started.
     */
    private String photoNameFormat = "photo%d.jpg";
    private Uri photoUri;
    /**
     * This limit bounds album picks twice: openAlbum asks Matisse for only the remaining slots,
     * and addPhotoPath drops any path once the list holds this many.
     */
    public int maxPhotoCount = 9;
    private Dialog takePhotoDialog;
    private TaskTypeInspectLogSectionAdapter taskTypeAdapter;
    private List<TaskTypeSection> taskTypeSections = new ArrayList<>();
    /**
     * These fields are filled from the stored trace record in initData. Reach fields are set only
     * for river patrols and lake fields only for lake or reservoir patrols.
     */
    private String workTrace;
    private String workType = "";
    private String reachId;
    private String reachCode;
    private String reachName;
    private String lakeId;
    private String lakeCode;
    private String lakeName;
    private String startTime;
    private SaveLocusPointBean locusPointBean;

    private LinearLayout recordingLinearLayout;
    private RelativeLayout videoLayout;
    private TextView recordTextView;
    private TextView audioDurationText;
    private CustomTextView videoDeleteText;
    private CustomTextView recordingDeleteText;
    private ImageView recordAnimImage;
    private ImageView videoImage;
    private ImageView recordVideoImage;

    private Dialog recordingDialog;
    private ImageView recordingIcon;
    private TextView recordingHintText;
    /**
     * audioPath is the recording the user kept and will upload. recordFilePath is the file
     * currently being written, and it becomes audioPath only when finishRecording accepts it.
     */
    private String audioPath;
    private String recordFilePath;
    /**
     * videoFilePath is the target of a capture that is still pending. videoPath is the accepted
     * video, copied from videoFilePath only on a successful capture result.
     */
    private String videoPath;
    private String videoFilePath;
    private MP3Recorder audioRecorder;
    private AnimationDrawable recordingAnimation;
    /**
     * isRecording is set when recording starts, and willCancelRecording is set by an upward swipe;
     * the touch listener reads both on finger-up to choose between cancel and finish.
     */
    private boolean isRecording;
    private boolean willCancelRecording;
    private RelativeLayout recordingLayout;
    private Uri videoOutputUri;
    private Uri videoUri;
    private MediaPlayer mediaPlayer;
    /**
     * This id stays null or empty until the server returns it. openProblemReport refuses to open
     * while it is empty, and submitInspectLog sends it as the link to the patrol.
     */
    private String workPlanDetailId;

    private ImageViewer imageViewer;
    /**
     * imagePaths is the same list object given to imageData in onCreate, and showImageViewer
     * clears and refills it before each show.
     */
    private ArrayList<Object> imagePaths;
    private ArrayList<ViewData> viewDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_inspect_feedback);
        // The camera and video apps can outlive this activity, so the pending capture targets are
        // restored here; without them onActivityResult after a recreation would find null URIs.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
            videoOutputUri = savedInstanceState.getParcelable("videoOutputUri");
            videoFilePath = savedInstanceState.getString("videoFilePath");
        }

        // This registers the activity in MyApp's list; onDestroy removes it again.
        MyApp.getInstance().addActivity(this);

        viewDataList = new ArrayList<>();
        imagePaths = new ArrayList<>();
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imagePaths);

        // initData must stay last, because it writes into startTimeText, riverNameText and
        // uploadProblemText, which are looked up by initToolbar.
        initToolbar();
        initTaskTypeList();
        initProblemList();
        initRecordViews();
        initPhotoViews();
        initSubmitButton();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
        outState.putParcelable("videoOutputUri", videoOutputUri);
        outState.putString("videoFilePath", videoFilePath);
    }

    private void initProblemList() {
        reportProblemLayout = findViewById(R.id.ll_report_problem);
        reportProblemLayout.setOnClickListener(this);

        problemRecycler = findViewById(R.id.rv_problem);
        problemRecycler.setLayoutManager(new LinearLayoutManager(this));
        problemRecycler.setNestedScrollingEnabled(false);
        problemRecycler.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        problemAdapter = new OfflineProblemAdapter();
        problemRecycler.setAdapter(problemAdapter);
    }

    private void initSubmitButton() {
        submitButton = findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(this);
    }

    private void initRecordViews() {

        recordingLayout = findViewById(R.id.rl_record);

        recordTextView = findViewById(R.id.tv_record);
        recordTextView.setOnClickListener(this);
        recordAnimImage = findViewById(R.id.iv_record_anim);

        audioDurationText = findViewById(R.id.tv_audio_duration);

        recordingLinearLayout = findViewById(R.id.ll_recording);
        recordingDeleteText = findViewById(R.id.tv_recording_delete);
        recordingDeleteText.setOnClickListener(this);

        recordVideoImage = findViewById(R.id.img_recordVideo);
        recordVideoImage.setOnClickListener(this);
        videoDeleteText = findViewById(R.id.tv_video_delete);
        videoDeleteText.setOnClickListener(this);
        videoLayout = findViewById(R.id.relativeLayout_video);
        videoImage = findViewById(R.id.img_video);
        videoLayout.setOnClickListener(this);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The video box spans the screen minus a side margin, with height as 55 percent of width.
        // For a 1080 px screen where dipToPixels returns 60, the width is 1020 and the height is
        // (1020 / 100) * 55 = 10 * 55 = 550, because the integer division runs first.
        int layoutWidth = displayMetrics.widthPixels - AppUtils.dipToPixels(this, 20, "");
        ViewGroup.LayoutParams videoLayoutParams = videoLayout.getLayoutParams();
        videoLayoutParams.width = layoutWidth;
        videoLayoutParams.height = (layoutWidth / 100) * 55;
        videoLayout.setLayoutParams(videoLayoutParams);

        // Press-and-hold recording: the finger going down starts recording, sliding up arms a
        // cancel, and lifting either cancels or keeps the clip.
        recordingLinearLayout.setOnTouchListener(new View.OnTouchListener() {
            private float yDown;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A playing recording is stopped and released first, so playback and
                        // recording never run at the same time.
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                            mediaPlayer = null;
                            stopPlaybackAnimation();
                        }
                        yDown = event.getY();
                        // Each new press clears any cancel state left over from the previous
                        // gesture.
                        willCancelRecording = false;
                        startRecording();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (isRecording) {
                            float ms = yDown;
                            float yMove = event.getY();
                            // Because ms is the touch-down Y, step is how far the finger has moved
                            // up from where it went down; a downward move gives a negative step. At
                            // exactly 200 neither branch runs, so the previous cancel state and
                            // hint stay.
                            float step = ms - yMove;
                            if (step > 200) {
                                willCancelRecording = true;
                                showRecordingHint("松开手指取消录音");
                            }
                            if (step < 200) {
                                willCancelRecording = false;
                                showRecordingHint("上滑取消录音");
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:

                        // If recording never started, for example because permissions were
                        // missing, then both flags are false and lifting the finger does nothing.
                        if (willCancelRecording) {
                            cancelRecording();
                            recordingDialog.dismiss();
                        } else if (isRecording) {
                            finishRecording();
                            recordingDialog.dismiss();
                        }
                        break;
                }
                // Returning true consumes the DOWN event; without that, the view would not receive
                // the MOVE and UP events this gesture depends on.
                return true;
            }
        });
    }

    private void initPhotoViews() {
        // This dialog offers a camera shot or an album pick, and both of its text views report to
        // onClick.
        takePhotoDialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.take_photo_dialog, null);
        final TextView takePhotoText = view.findViewById(R.id.tv_dialog_takePhoto);
        TextView pickPhotoText = view.findViewById(R.id.tv_dialog_recordVideo);
        pickPhotoText.setText("从相册选取");
        pickPhotoText.setOnClickListener(this);
        takePhotoText.setOnClickListener(this);
        takePhotoDialog.setContentView(view);

        photoRecycler = findViewById(R.id.recycler_img);
        // Photos are laid out in three vertical columns, with nested scrolling off so the outer
        // page scrolls as a whole.
        photoRecycler.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        photoRecycler.setNestedScrollingEnabled(false);
        photoAdapter = new PhotoGridAdapter(this, photoUriList);
        photoRecycler.setAdapter(photoAdapter);
        photoAdapter.setClickListener(new PhotoGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recycle, int position) {
                // A position equal to the list size is treated as the trailing add cell after the
                // last photo, so tapping it opens the take-photo dialog instead of the viewer.
                if (position == photoUriList.size()) {
                    takePhotoDialog.show();
                } else {
                    showImageViewer(recycle, position);
                }
            }
        });
        photoAdapter.setDeleteListener(new PhotoGridAdapter.DeleteListener() {
            @Override
            public void onDelete(int position) {
                // The adapter was built on this same list, so removing the entry and notifying is
                // enough to redraw the grid.
                photoUriList.remove(position);
                photoAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initToolbar() {
        ImageView backImage = findViewById(R.id.img_toolbar_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        TextView toolbarTitle = findViewById(R.id.tv_toolbar_title);
        toolbarTitle.setText("巡查反馈");

        startTimeText = findViewById(R.id.tv_startTime);
        riverNameText = findViewById(R.id.tv_riverName);
        workTraceText = findViewById(R.id.tv_workTrace);
        workTraceText.setOnClickListener(this);
        uploadProblemText = findViewById(R.id.tv_upload_problem_text);

        otherIssuesEdit = findViewById(R.id.et_type7);
        handlingProEdit = findViewById(R.id.et_handlingPro);
    }

    private void initTaskTypeList() {
        taskTypeRecycler = findViewById(R.id.rv_taskType);
        taskTypeRecycler.setLayoutManager(new LinearLayoutManager(this));
        taskTypeRecycler.setNestedScrollingEnabled(false);
        // The sections come from TaskTypeHelper. The adapter gathers the typed descriptions in its
        // contentMap, which submitInspectLog checks and sends.
        taskTypeSections = TaskTypeHelper.getTaskTypeSections();

        taskTypeAdapter = new TaskTypeInspectLogSectionAdapter(
                R.layout.recycler_item_task_type_inspect_log_section_content,
                R.layout.recycler_item_task_type_section_header, taskTypeSections);
        taskTypeRecycler.setAdapter(taskTypeAdapter);
    }

    private void initData() {
        // The stored trace is keyed by the current employee id, and only the first matching row is
        // used. With no rows, nothing is shown and workPlanDetailId stays null, so problem
        // reporting is refused.
        List<SaveLocusPointBean> locusPointBeans =
                DataSupport.where("employeeId = ?", AppUtils.getEmployeeId()).find(SaveLocusPointBean.class);

        if (locusPointBeans.size() > 0) {
            // 获取数据库中的本地轨迹点
            locusPointBean = locusPointBeans.get(0);
            Log.i(tag, "initData() " + locusPointBean.toString());
            workTrace = locusPointBean.getPoints();
            startTime = locusPointBean.getStartTime();
            if (!TextUtils.isEmpty(startTime)) {
                // Only the text before the first space is shown, so a date-and-time string is
                // shown as its date part.
                startTimeText.setText(startTime.split(" ")[0]);
            }
            workPlanDetailId = locusPointBean.getWorkPlanDetailId();
            Log.i(tag, "workPlanDetailId = " + workPlanDetailId);

            workType = locusPointBean.getType();
            // The type may be stored as a label or as a digit code, so each branch accepts both; a
            // value matching neither leaves the reach and lake fields and the problem title unset.
            if ("巡河".equals(workType) || "0".equals(workType)) {
                reachId = locusPointBean.getReachId();
                reachCode = locusPointBean.getReachCode();
                reachName = locusPointBean.getReachName();
                riverNameText.setText(reachName);
                uploadProblemText.setText("填报巡河问题");
            } else if ("巡湖".equals(workType) || "1".equals(workType)) {
                lakeId = locusPointBean.getLakeId();
                lakeCode = locusPointBean.getLakeCode();
                lakeName = locusPointBean.getLakeName();
                riverNameText.setText(lakeName);
                uploadProblemText.setText("填报巡湖问题");
            } else if ("巡库".equals(workType) || "2".equals(workType)) {
                lakeId = locusPointBean.getLakeId();
                lakeCode = locusPointBean.getLakeCode();
                lakeName = locusPointBean.getLakeName();
                riverNameText.setText(lakeName);
                uploadProblemText.setText("填报巡库问题");
            }

            // Uploading and loading problems are alternatives here. After a successful upload,
            // problems are loaded only when the report screen returns.
            if (TextUtils.isEmpty(workPlanDetailId)) {
                // 当前轨迹点未上传,先调用接口上传,并获取后台返回的workPlanDetailId
                uploadOfflineInspect();
            } else {
                loadProblems();
            }
        }
    }

    private void uploadOfflineInspect() {
        Log.i(tag, "before addOfflineInspect " + locusPointBean.toString());
        // Posts the stored trace, start and end time, and type. On success it writes the server id
        // back into the local record, so the next open of this screen loads problems instead of
        // uploading again.
        String url = ApiUrls.zhihuiServerAltUrl + "workPlanDetailAction!eachJsonInsertOffLinePatrol.action";
        Map<String, String> params = new HashMap<>();
        params.put("workPlanDetail.workTrace", locusPointBean.getPoints());
        params.put("workPlanDetail.startRealTime", locusPointBean.getStartTime());
        params.put("workPlanDetail.endRealTime", locusPointBean.getEndTime());
        params.put("workPlanDetail.patrolWay", "2");
        params.put("workPlanDetail.type", workType);
        // The reach or lake id is chosen only by digit codes, so a type stored as a label sends
        // the type without either id.
        if ("0".equals(workType)) {
            params.put("workPlanDetail.reach.reachId", reachId);
        } else if ("1".equals(workType) || "2".equals(workType)) {
            params.put("workPlanDetail.lake.lakeId", lakeId);
        }

        OkHttpUtils.post().url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(tag, "addOfflineInspect()", e);
                        Toast.makeText(OfflineInspectFeedbackActivity.this, "上传离线巡查数据失败，请退出页面重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(tag, "addOfflineInspect() response = " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.optString("result");
                            // A result other than success gets no message, and a body that is not
                            // JSON is only printed; in both cases workPlanDetailId stays unset.
                            if ("success".equals(result)) {
                                // The id is read from the response key workerPlanDetailId, which
                                // is spelled differently from the field it fills.
                                workPlanDetailId = jsonObject.optString("workerPlanDetailId");
                                // 获取后台返回的workPlanDetailId，存入数据库
                                locusPointBean.setWorkPlanDetailId(workPlanDetailId);
                                // saveOrUpdate with the employee condition updates the existing
                                // row instead of inserting a second one.
                                locusPointBean.saveOrUpdate("employeeId = ?", AppUtils.getEmployeeId());
                                Log.i(tag, "after addOfflineInspect " + locusPointBean.toString());

                                String text = "离线巡查轨迹上传成功";
                                if ("0".equals(workType)) {
                                    text = "离线巡河轨迹上传成功";
                                } else if ("1".equals(workType)) {
                                    text = "离线巡湖轨迹上传成功";
                                } else if ("2".equals(workType)) {
                                    text = "离线巡库轨迹上传成功";
                                }
                                Toast.makeText(OfflineInspectFeedbackActivity.this, text, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                // 提交巡河反馈
                submitButton.setEnabled(false);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(submitButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                submitInspectLog();
                break;
            case R.id.tv_record:
                // 播放或停止播放录音
                togglePlayback();
                break;
            case R.id.tv_recording_delete:
                // 删除录音文件
                recordingDeleteText.setEnabled(false);
                deleteRecording();
                break;
            case R.id.tv_video_delete:
                // 删除视频文件
                videoDeleteText.setEnabled(false);
                deleteVideo();
                break;
            case R.id.img_recordVideo:
                // 录制视频
                checkVideoPermission();
                break;
            case R.id.relativeLayout_video:
                // 播放视频
                playVideo();
                break;
            case R.id.tv_workTrace:
                // Only a non-empty trace string opens the map screen, and the string is passed as
                // the workTrace extra.
                if (!TextUtils.isEmpty(workTrace)) {
                    Intent intent = new Intent(this, InspectTrajectoryNewActivity.class);
                    intent.putExtra("workTrace", workTrace);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "此记录暂无轨迹！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_report_problem:
                // 填报巡查问题
                openProblemReport();
                break;

            case R.id.tv_dialog_takePhoto:
                // 点击dialog拍照
                requestCameraPermission();
                takePhotoDialog.dismiss();
                break;
            case R.id.tv_dialog_recordVideo:
                // 点击dialogicon选择照片
                if (takePhotoDialog.isShowing()) {
                    takePhotoDialog.dismiss();
                    checkAlbumPermission();
                }
                break;
        }
    }

    /**
     * 离线记录已上传时打开问题填报界面
     */
    private void openProblemReport() {
        // The server id is needed because the report screens file problems against it.
        if (TextUtils.isEmpty(workPlanDetailId)) {
            Toast.makeText(this, "离线巡查轨迹数据上传失败，请退出页面重试", Toast.LENGTH_SHORT).show();
        } else {
            // startActivityForResult returns at once, so the layout is enabled again in the same
            // call; the disable does not span the report screen's lifetime.
            reportProblemLayout.setEnabled(false);
            if ("巡河".equals(workType) || "0".equals(workType)) {
                // 去往上报河道问题界面
                Intent intent = new Intent(this, ReportQuestionActivity.class);
                intent.putExtra("workPlanDetailId", workPlanDetailId);
                intent.putExtra("reachId", reachId);
                intent.putExtra("reachCode", reachCode);
                intent.putExtra("isOffline", true);
                startActivityForResult(intent, REQUEST_REPORT_PROBLEM);
            } else if ("巡湖".equals(workType) || "1".equals(workType)
                    || "巡库".equals(workType) || "2".equals(workType)) {
                // 去往上报湖泊库区问题界面
                Intent intent = new Intent(this, ReportLakeQuestionActivity.class);
                intent.putExtra("workPlanDetailId", workPlanDetailId);
                intent.putExtra("lakeId", lakeId);
                intent.putExtra("lakeCode", lakeCode);
                intent.putExtra("isOffline", true);
                startActivityForResult(intent, REQUEST_REPORT_PROBLEM);
            }
            reportProblemLayout.setEnabled(true);
        }
    }

    private void placeholder() {

    }

    /**
     * 检查相机权限
     */
    private void checkVideoPermission() {
        // RxPermissions request() with several permissions emits one Boolean, true only if every
        // one of them is granted.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            // 用户已经同意该权限
                            recordVideo();
                        } else {
                            // 用户拒绝了该权限
                            Toast.makeText(OfflineInspectFeedbackActivity.this, "需要相机和存储权限才能录像，请授权！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(OfflineInspectFeedbackActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 打开相机,录制视频
     */
    private void recordVideo() {
        // Each capture gets a fresh file under the app storage path, named video/<current
        // millis>.mp4. Its parent folder is created when absent, and a leftover file with the same
        // name is removed.
        videoFilePath = StorageUtils.getStoragePath(this) + "video" + File.separator + System.currentTimeMillis() + ".mp4";
        File file = new File(videoFilePath);
        File parent = file.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        if (file.exists()){
            file.delete();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            videoOutputUri = FileProvider.getUriForFile(this, "com.jw.project.photoProvider", file);
        } else {
            videoOutputUri = Uri.fromFile(file);
        }

        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, videoOutputUri);
        // Per MediaStore, quality 0 asks for low quality, and the duration limit is in seconds, so
        // capture stops at 8 seconds.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 8);
        startActivityForResult(intent, REQUEST_VIDEO_CAPTURE);
    }

    /**
     * 使用系统应用去播放视频
     */
    private void playVideo() {
        // The stored videoUri is turned back into a file path and then into a URI through
        // AppUtils. The read grant lets the external player open a content URI.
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

    /**
     * 删除视频文件
     */
    private void deleteVideo() {
        // Nothing happens without a video. Confirming deletes the accepted file and clears both
        // the URI and the path, which also drops the video from the next submit.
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
        videoDeleteText.setEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case REQUEST_PICK_IMAGE:
                if (resultCode == RESULT_OK) {
                    // Matisse returns the chosen content URIs, and addPhotos converts them to file
                    // URIs.
                    List<Uri> selected = Matisse.obtainResult(data);
                    addPhotos(selected);
                }
                break;
            case REQUEST_IMAGE_CAPTURE:
                if (resultCode == RESULT_OK) {
                    // photoUri was set by takePhoto, or restored in onCreate if the activity was
                    // recreated while the camera was open.
                    addPhoto(photoUri);
                }
                break;
            case REQUEST_VIDEO_CAPTURE:

                // A cancelled capture keeps no new video. videoUri and videoPath keep their
                // earlier values in that case.
                if (resultCode != RESULT_OK) {
                    videoOutputUri = null;
                    videoFilePath = null;
                } else {
                    // Some camera apps return the saved URI in the result and some return no data;
                    // in that case the output URI passed in recordVideo is used.
                    videoUri = (data != null && data.getData() != null) ? data.getData() : videoOutputUri;
                    videoPath = videoFilePath;

                    if (videoLayout.getVisibility() == View.GONE) {
                        videoLayout.setVisibility(View.VISIBLE);
                    }

                    // Glide loads a still from the video URI as the preview image.
                    Glide.with(this).load(videoUri).into(videoImage);
                }
                break;
            case  REQUEST_REPORT_PROBLEM:
                // Only result code 200 from the report screens triggers a reload; any other code
                // leaves the list as it is.
                if (resultCode == 200) {
                    loadProblems();
                }
                break;
        }
    }

    /**
     * 从后台加载该离线巡查记录的巡查问题
     */
    private void loadProblems() {
        // Chooses the endpoint and issue-type filter by patrol type and user role, then fills the
        // problem list from the server rows for this work plan detail.
        String url = "";
        Map<String, String> params = new HashMap<>();
        params.put("task.workPlanDetail.workPlanDetailId", workPlanDetailId);

        if ("巡河".equals(workType) || "0".equals(workType)) {
            // Roles are checked in a fixed order: water volunteer, then river chief, then everyone
            // else. A user matching both of the first two gets the volunteer filter.
            if (AppUtils.isWaterVolunteer()) {
                params.put("task.issueTypes", "20");
                url = ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonQueryNowList.action";
            } else if (AppUtils.isRiverChief()) {
                params.put("task.issueTypes", "4");
                url = ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonQueryNowList.action";
            } else {
                params.put("task.issueTypes", "0,4");
                url = ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonQueryList.action";
            }
        } else if ("巡湖".equals(workType) || "1".equals(workType) || "巡库".equals(workType) || "2".equals(workType)) {
            // Lake and reservoir patrols use the list endpoint with no issue-type filter.
            url = ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonQueryList.action";
        }
        OkHttpUtils.post()
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(OfflineInspectFeedbackActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(OfflineInspectFeedbackActivity.this, "问题加载失败", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        ComplainBean problem = gson.fromJson(response, ComplainBean.class);
                        if ("success".equalsIgnoreCase(problem.getResult())) {
                            List<ComplainBean.RowsBean> problems = problem.getRows();
                            // An empty row list leaves the adapter unchanged, so a list shown
                            // earlier is never cleared by an empty answer.
                            if (problems.size() > 0) {
                                problemAdapter.replaceData(problems);
                            }
                        } else {
                            String message = problem.getMessage();
                            AppUtils.handleRequestError(OfflineInspectFeedbackActivity.this, message);
                        }
                    }
                });
    }

    /**
     * ==========================拍照或相册选取照片===================================
     **/

    private void addPhoto(Uri uri) {
        photoUriList.add(uri);
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Each picked content URI is resolved to a file path, using the KitKat document-aware helper
     * when available, and then goes through addPhotoPath.
     */
    private void addPhotos(List<Uri> selected) {
        for (int i = 0; i < selected.size(); i++) {
            Uri uri = selected.get(i);
            String imagePath;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                imagePath = AppUtils.getImagePathFromUri(this, uri);
            } else {
                imagePath = AppUtils.getDataPath(this, uri);
            }
            addPhotoPath(imagePath);
        }
    }

    private void addPhotoPath(String selectedImage) {
        // A path that arrives when the list is already full is dropped without a message.
        if (photoUriList.size() < maxPhotoCount) {
            if (selectedImage != null) {
                Uri uri;
                if (!selectedImage.contains("file://")) {
                    selectedImage = "file://" + selectedImage;
                }
                uri = Uri.parse(selectedImage);
                photoUriList.add(uri);
                photoAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 检查相机权限
     */
    public void requestCameraPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            // 用户已经同意该权限
                            takePhoto();
                        } else {
                            // 用户拒绝了该权限
                            Toast.makeText(OfflineInspectFeedbackActivity.this, "需要相机和存储权限才能拍照，请授权！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(OfflineInspectFeedbackActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // The output URI is kept in a field, because the result intent of ACTION_IMAGE_CAPTURE
        // with EXTRA_OUTPUT carries no image and onActivityResult has to know where the photo
        // went.
        photoUri = AppUtils.createImageUri(this, photoNameFormat);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
    }

    /**
     * 选择图片
     */
    private void checkAlbumPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            // 用户已经同意该权限
                            openAlbum();
                        } else {
                            // 用户拒绝了该权限
                            Toast.makeText(OfflineInspectFeedbackActivity.this, "需要存储权限才能打开相册，请授权！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(OfflineInspectFeedbackActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void openAlbum() {
        Matisse.from(OfflineInspectFeedbackActivity.this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(maxPhotoCount - photoUriList.size())
                .addFilter(new ImageSizeFilter(320, 320, 5242880))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageLoadEngine())
                .forResult(REQUEST_PICK_IMAGE);
    }


    /**
     * ============================录音相关=========================================
     **/

    /**
     * 开始录音
     */
    private void startRecording() {
        // Recording starts only if both permissions are already held. Otherwise the permissions
        // are requested, and because onGranted is empty the user has to press again after
        // granting.
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {

            // The flag is set before the recorder starts, and beginAudioRecording resets it if
            // start fails, so the touch listener never finishes a recorder that failed to start.
            isRecording = true;
            showRecordingDialog();
            beginAudioRecording();
        } else {
            PermissionRequester requester = new PermissionRequester(this);
            requester.setCallback(new PermissionRequester.Callback() {
                @Override
                public void onGranted() {
                }

                @Override
                public void onError(Throwable throwable) {
                    Toast.makeText(OfflineInspectFeedbackActivity.this, "无权限，无法录音", Toast.LENGTH_SHORT).show();
                }
            });
            requester.requestPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * 真正开始录音
     */
    private void beginAudioRecording() {
        // A random UUID name keeps each take in its own file under the audio folder, and the
        // folder is created when absent.
        recordFilePath = StorageUtils.getStoragePath(this) + "audio" + File.separator + UUID.randomUUID().toString() + ".mp3";
        File file = new File(recordFilePath);
        File parent = file.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        audioRecorder = new MP3Recorder(file);
        try {
            // If start throws, the recorder is discarded and the dialog closed, and the return
            // skips saving the start time and starting the volume loop.
            audioRecorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "录音出错", Toast.LENGTH_SHORT).show();
            audioRecorder = null;
            isRecording = false;
            recordingDialog.dismiss();
            return;
        }
        // The start time goes through SPUtil as a millisecond string, and finishRecording reads it
        // back to measure the length of the take.
        SPUtil.putString(this, "recordData", "startTime", System.currentTimeMillis() + "");
        // 显示音量
        updateVolumeLevel();
    }

    /**
     * 显示提示文字
     *
     * @param hint 文字
     */
    private void showRecordingHint(final String hint) {
        // The hint is written only while the recording dialog is visible, which keeps swipe
        // updates from touching a closed dialog.
        if (recordingDialog.isShowing()) {
            recordingHintText.setText(hint);
        }
    }

    /**
     * 显示响应的音量图片
     *
     * @param resId 图片资源ID
     */
    private void setRecordingIcon(final int resId) {
        if (recordingDialog.isShowing()) {
            Glide.with(this).load(Integer.valueOf(resId)).into(recordingIcon);
        }
    }

    /**
     * 显示录音dialog
     */
    private void showRecordingDialog() {
        // The dialog and its two views are created on first use and reused for later recordings.
        if (recordingDialog == null) {
            recordingDialog = new Dialog(this, R.style.dialog);
            recordingDialog.setContentView(R.layout.dialog_voice);
            View dialogView = recordingDialog.getWindow().getDecorView();
            recordingIcon = dialogView.findViewById(R.id.img_dialog);
            recordingHintText = dialogView.findViewById(R.id.tv_dialog);
        }
        recordingDialog.show();
        showRecordingHint("上滑取消录音");
    }

    private Runnable volumeUpdater = new Runnable() {
        @Override
        public void run() {
            updateVolumeLevel();
        }
    };

    /**
     * 更新音量图标
     */
    private void updateVolumeLevel() {
        // Maps the recorder volume to an icon level. Volume 6000 gives 6000 / 600 = 10, then 24 *
        // log10(10) = 24, then 24 / 4 = level 6. Volume 3000 gives 5, then 24 * 0.699, truncated
        // to 16, then level 4. Any volume under 1200 gives at most 1 and level 0.
        if (audioRecorder != null) {
            int volumeStar = audioRecorder.getVolume() / 600;
            int db = 0;
            if (volumeStar > 1) {
                db = (int)(24 * Math.log10(volumeStar));
            }
            // The loop reposts itself while audioRecorder is non-null, so setting the recorder to
            // null on cancel or finish ends it at the next tick.
            volumeHandler.postDelayed(volumeUpdater, 100);
            volumeHandler.sendEmptyMessage(db / 4);
        }
    }

    /**
     * This Handler is created during field initialization on the UI thread, so handleMessage and
     * the posted runnable run there and may touch views.
     */
    private final Handler volumeHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Very loud input can exceed 6; volume 60000 gives 100, then 24 * 2 = 48, then level
            // 12, which is capped to 6 to stay inside the seven-entry icon array.
            int level = msg.what <= 6 ? msg.what : 6;   // 图标区间 [0, 6]
            setRecordingIcon(photoPlaceholderIds[level]);
        }
    };

    /**
     * 删除录音
     */
    private void deleteRecording() {
        if (!TextUtils.isEmpty(audioPath)) {

            // Playback is stopped and released before the delete prompt, so the file is not in use
            // by the player when it is removed.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                stopPlaybackAnimation();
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
                            // Clearing audioPath drops the recording from the next submit and
                            // makes togglePlayback have no source.
                            audioPath = null;
                            recordingLayout.setVisibility(View.GONE);
                            audioDurationText.setText("");
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
        }
        recordingDeleteText.setEnabled(true);
    }

    /**
     * 取消录音
     */
    private void cancelRecording() {
        // Only the take in progress is discarded; audioPath is untouched, so a recording kept
        // earlier stays.
        new File(recordFilePath).delete();
        audioRecorder.stop();
        audioRecorder = null;
        recordFilePath = null;
    }

    /**
     * 录音完成
     */
    private void finishRecording() {
        // The dialog is closed before the recorder is stopped, so the volume loop's icon updates
        // stop landing in a visible dialog.
        recordingDialog.dismiss();
        if (audioRecorder != null) {
            String recordStartTime = SPUtil.getString(this, "recordData", "startTime");
            try {
                // If stop fails, the recorder is discarded and the take is not kept;
                // recordFilePath keeps pointing at its file.
                audioRecorder.stop();
            } catch (Exception e) {
                Toast.makeText(this, "请重试", Toast.LENGTH_SHORT).show();
                audioRecorder = null;
                return;
            }
            audioRecorder = null;
            // The elapsed time comes from the stored start time. A take released 1500 ms after it
            // started is under 2000 and rejected, so audioPath keeps its previous value.
            long recordTime = System.currentTimeMillis() - Long.parseLong(recordStartTime);
            if (recordTime < 2000) {
                Toast.makeText(this, "录音时间过短！", Toast.LENGTH_SHORT).show();
            } else {
                // Only one recording is kept, so the file of an earlier accepted take is deleted
                // before the new path replaces it.
                if (!TextUtils.isEmpty(audioPath)) {
                    File file = new File(audioPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    audioPath = null;
                }

                audioPath = recordFilePath;
                recordFilePath = null;
                recordingLayout.setVisibility(View.VISIBLE);
                if (recordingAnimation != null) {
                    // Frame 2 is the last of the three playback icons and serves as the idle
                    // picture.
                    recordingAnimation.selectDrawable(2);
                }
                audioDurationText.setText("");
            }
        }
    }

    /**
     * 切换播放和停止播放区间
     */
    private void togglePlayback() {

        // The animation and the player are both created lazily. A playing player is stopped and
        // released, so the next toggle builds a new one; an idle player is reset and prepared
        // asynchronously, and preparedListener starts it.
        if (recordingAnimation == null) {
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

                stopPlaybackAnimation();
                Toast.makeText(this, "停止播放", Toast.LENGTH_SHORT).show();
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
     * After playback ends, the player is released and the field cleared, so the next toggle
     * creates a fresh player.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            Log.i(tag, "mMediaPlayer onCompletion()");
            Toast.makeText(OfflineInspectFeedbackActivity.this, "播放完毕", Toast.LENGTH_SHORT).show();
            stopPlaybackAnimation();
            releasePlayer();
        }
    };

    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Log.i(tag, "mMediaPlayer onError()");
            Toast.makeText(OfflineInspectFeedbackActivity.this, "播放出错", Toast.LENGTH_SHORT).show();
            stopPlaybackAnimation();
            releasePlayer();
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        }
    };

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // The duration comes in milliseconds and is shown as whole seconds; 5300 ms is shown
            // as 5s.
            int duration = mediaPlayer.getDuration();
            audioDurationText.setText((duration / 1000) + "s");
            startPlaybackAnimation();
            mediaPlayer.start();
            Toast.makeText(OfflineInspectFeedbackActivity.this, "开始播放", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 创建音频播放器
     */
    private void createMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnPreparedListener(preparedListener);
    }

    /**
     * 创建录音播放动画
     */
    private void createRecordAnimation() {
        // Three frames of 500 ms each loop without end, one cycle every 1.5 s, until
        // stopPlaybackAnimation stops it.
        recordingAnimation = new AnimationDrawable();
        int[] icons = new int[]{
                R.drawable.icon_play_recording_1,
                R.drawable.icon_play_recording_2,
                R.drawable.icon_play_recording_3
        };
        for (int i = 0; i < icons.length; i++) {
            Drawable drawable = getResources().getDrawable(icons[i]);
            recordingAnimation.addFrame(drawable, 500);
        }
        recordAnimImage.setImageDrawable(recordingAnimation);
        recordingAnimation.setOneShot(false);
    }

    /**
     * 播放时的动画
     */
    private void startPlaybackAnimation() {
        if (recordingAnimation != null && !recordingAnimation.isRunning()) {
            recordingAnimation.start();
        }
    }

    /**
     * 播放停止时的动画
     */
    private void stopPlaybackAnimation() {
        if (recordingAnimation != null && recordingAnimation.isRunning()) {
            recordingAnimation.stop();
            // After stopping, the animation rests on its last frame, the same idle picture that
            // finishRecording selects.
            recordingAnimation.selectDrawable(2);
        }
    }

    /**
     * 释放播放器
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * ===========================数据提交相关====================================
     **/

    /**
     * 检查数据并上传
     */
    public void submitInspectLog() {

        // 判断具体描述是否都已填写
        if (taskTypeAdapter.contentMap != null && taskTypeAdapter.contentMap.size() > 0) {
            // Every task-type description must be non-empty; the first empty one aborts the submit
            // and enables the button again.
            Iterator iterator = taskTypeAdapter.contentMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                entry.getKey();
                Object detail = entry.getValue();
                if (TextUtils.isEmpty((String)detail)) {
                    Toast.makeText(OfflineInspectFeedbackActivity.this, "您还有具体描述未填写,请先填写", Toast.LENGTH_SHORT).show();
                    submitButton.setEnabled(true);
                    return;
                }
            }
        }

        // The spinner is shown before the request is built and is dismissed in both network
        // callbacks.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setMessage("上传中...");
        progressDialog.show();

        // 上传巡河记录内容
        String url = ApiUrls.zhihuiServerAltUrl + "outWorkLogAction!eachJsonInsertNew0710.action";
        Map<String, String> params = new HashMap<>();
        params.put("outWorkLog.workPlanDetail.workPlanDetailId", workPlanDetailId);
        params.put("outWorkLog.outWorker.employeeId", AppUtils.getUserEmployeeId(this));
        // 巡河反馈图片文件格式
        params.put("outWorkLog.imageOneFileExt", ".jpg");
        // 巡河反馈录音文件格式
        params.put("outWorkLog.audioFileExt", ".mp3");
        // 巡河反馈视频文件格式
        params.put("outWorkLog.videoFileExt", ".mp4");
        if (taskTypeAdapter.contentMap != null && taskTypeAdapter.contentMap.size() > 0) {
            // Entries become indexed form fields in the map's iteration order; two entries give
            // itemCode[0].detail, itemCode[0].code, itemCode[1].detail and itemCode[1].code.
            int i = 0;
            for (Map.Entry<String, String> map : taskTypeAdapter.contentMap.entrySet()) {
                String code = map.getKey();
                String detail = map.getValue();
                if (TextUtils.isEmpty(detail)) {
                    Toast.makeText(this, "您还有具体描述未填写,请先填写", Toast.LENGTH_SHORT).show();
                    submitButton.setEnabled(true);
                    return;
                }
                params.put("outWorkLog.itemCode[" + i + "].detail", "" + detail);
                params.put("outWorkLog.itemCode[" + i + "].code", "" + code);
                i++;
            }
        }
        // Both text fields are sent trimmed, or as an empty string when blank, so the keys are
        // always present.
        params.put("outWorkLog.otherIssues", TextUtils.isEmpty(otherIssuesEdit.getText().toString().trim()) ? "" : otherIssuesEdit.getText().toString().trim());
        params.put("outWorkLog.handlingPro", TextUtils.isEmpty(handlingProEdit.getText().toString().trim()) ? "" : handlingProEdit.getText().toString().trim());
        params.put("outWorkLog.isNew", "3");

        PostFormBuilder builder = OkHttpUtils.post().url(url).params(params);

        // 收集选中的照片文件
        List<String> pathList = new ArrayList<>();
        // Each photo URI is turned into a file path, with the KitKat helper or the URI path on
        // older versions.
        for (Uri uri : photoUriList) {
            String path;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                path = AppUtils.getImagePathFromUri(this, uri);
            } else {
                path = uri.getPath();
            }
            pathList.add(path);
        }

        if (pathList.size() > 0) {
            for (int i = 0; i < pathList.size(); i++) {
                String path = pathList.get(i);
                // The upload name is taken from the original path even when a compressed copy is
                // sent, so the server sees the original file name.
                String fileName = path.substring(path.lastIndexOf("/") + 1);
                long fileSize = AppUtils.getFileSize(path);
                // 1048576 bytes is 1 MiB. A 2.5 MB photo is compressed into thumbnail/<millis>.jpg
                // with quality argument 50 and that copy is uploaded; smaller files go as they
                // are.
                if (fileSize > 1048576L) {
                    // 文件大于1M则压缩
                    String filePath = StorageUtils.getStoragePath(this) + "thumbnail" + File.separator
                            + System.currentTimeMillis() + ".jpg";
                    String cacheFile = PictureUtil.compressImage(path, filePath, 50);
                    builder.addFile("outWorkLog.imageOneFile", fileName, new File(cacheFile));
                } else {
                    builder.addFile("outWorkLog.imageOneFile", fileName, new File(path));
                }
            }
        }

        // 添加视频
        if (videoUri != null) {
            String path;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                path = AppUtils.getVideoPathFromUri(this, videoUri);
            } else {
                path = AppUtils.getFilePath(this, videoUri);
            }
            File file = new File(path);
            String fileName = videoPath.substring(videoPath.lastIndexOf("/") + 1);
            builder.addFile("outWorkLog.videoFile", fileName, file);
        }

        // 添加音频
        if (audioPath != null) {
            File file = new File(audioPath);
            String fileName = audioPath.substring(audioPath.lastIndexOf("/") + 1);
            builder.addFile("outWorkLog.audioFile", fileName, file);
        }

        // Read, write and connect timeouts are all raised to 30 s for the multipart upload.
        builder.build()
                .readTimeOut(30 * 1000)
                .writeTimeOut(30 * 1000)
                .connTimeOut(30 * 1000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(tag, "Exception = " + e);
                        progressDialog.dismiss();
                        submitButton.setEnabled(true);
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(OfflineInspectFeedbackActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(OfflineInspectFeedbackActivity.this, "上传失败！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        progressDialog.dismiss();
                        submitButton.setEnabled(true);
                        Gson gson = new Gson();
                        ResponseForRenameFileBean res = gson.fromJson(response, ResponseForRenameFileBean.class);
                        if ("success".equals(res.getResult())) {

                            // Subscribers of the updateIntegral event are told that a feedback was
                            // stored.
                            EventBus.getDefault().post(new MessageEvent("updateIntegral"));

                            // 按服务器返回的文件名处理本地录音、视频文件
                            String audioFileName = res.getAudio();
                            String videoFileName = res.getVideo();
                            // The server returns names for the uploaded audio and video, and they
                            // are passed with the local paths to AppUtils.moveRecordedMedia.
                            AppUtils.moveRecordedMedia(OfflineInspectFeedbackActivity.this, videoFileName, videoPath, audioFileName, audioPath);

                            // The local trace record is deleted so the next open of this screen
                            // does not find the patrol again.
                            DataSupport.deleteAll(SaveLocusPointBean.class, "employeeId = ?", AppUtils.getEmployeeId());

                            // Result code 104 tells the calling screen that the feedback was
                            // submitted.
                            setResult(104);
                            finish();
                        } else {
                            String message = res.getMessage();
                            AppUtils.handleRequestError(OfflineInspectFeedbackActivity.this, message);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        MyApp.getInstance().removeActivity(this);

        // Removing pending callbacks and messages ends the volume loop, so it does not post to a
        // destroyed activity.
        volumeHandler.removeCallbacksAndMessages(null);
        releasePlayer();

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return, the animation is dropped and the static icon restored, so the next toggle
        // rebuilds the animation on the current view.
        if (recordingAnimation != null) {
            // 重置录音播放动画
            recordAnimImage.setImageResource(R.drawable.icon_play_recording_3);
            recordingAnimation = null;
        }
    }

    @Override
    protected void onStop() {
        // Playback is stopped when the screen leaves the foreground, so audio does not keep
        // playing in the background.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            stopPlaybackAnimation();
        }
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        Toast.makeText(this, "请提交巡查反馈", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The back key is consumed here as well, so it never reaches the default handling that
        // would close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(this, "请提交巡查反馈", Toast.LENGTH_SHORT).show();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 打开Imageviewer
     * @param recycle
     * @param position
     */
    private void showImageViewer(RecyclerView recycle, int position) {

        // 初始化基本参数
        imagePaths.clear();
        // The viewer gets each photo URI as a string, in the same order as the grid.
        for (int i = 0; i < photoUriList.size(); i++) {
            String s = String.valueOf(photoUriList.get(i));
            imagePaths.add(s);
        }

        viewDataList.clear();
        // 添加image在屏幕内位置,大小
        for (int i = 0; i < imagePaths.size(); i++) {
            int[] location = new int[2];
            // 获取在整个屏幕内的绝对坐标,包括了通知栏的高度
            View view = recycle.getChildAt(i);
            view.getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = view.getMeasuredWidth();
            viewData.height = view.getMeasuredHeight();

            viewDataList.add(viewData);
        }

        // The viewer opens at the tapped position, using the refilled path list and the cell
        // positions just measured.
        imageViewer.beginIndex(position).viewData(viewDataList).show(this);
    }
}
