/*
 * Shows one patrol problem task with its handling feedback and audit flow, and plays or opens the
 * photos, audio and video attached to it. onCreate reads an event id and a list bean from the
 * intent, builds the views, then fires two independent GET requests. One callback fills the task
 * section (fillTaskInfo, then fillCompleteInfo); the other fills the flow list. Media files are
 * fetched on demand into the shared downloadDir and reused when a file of that name already exists
 * there. Feedback audio rows share one MediaPlayer, the playingPosition index and a background
 * progress thread, so playback state lives in fields that the click handler, the download
 * callbacks and onDestroy all touch.
 */
package project.jw.android.riverforpublic.activity.integral;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.InspectCheckDetailFlowAdapter;
import project.jw.android.riverforpublic.adapter.PlayViewAdapter;
import project.jw.android.riverforpublic.adapter.RatioImageAdapter;
import project.jw.android.riverforpublic.adapter.VideoAdapter;
import project.jw.android.riverforpublic.bean.InspectCheckDetailFlowBean;
import project.jw.android.riverforpublic.bean.InspectProblemCheckDetailBean;
import project.jw.android.riverforpublic.bean.IntegralCheckDeductListBean;
import project.jw.android.riverforpublic.bean.PlayViewBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.PlayView;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.customview.VoisePlayingIcon;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.StorageUtils;

/**
 * Registered by hand as the click listener for playView and completePlayView; toolbar clicks go
 * through the ButterKnife handler onViewClicked instead.
 */
public class IntegralCheckDeductDetailForProblemActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Fields marked BindView are filled by ButterKnife.bind in onCreate and are null before that
     * call.
     */
    @BindView(R.id.img_toolbar_back)
    ImageView imgBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.tv_check)
    CustomTextView tvRecheckApply;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.view_recycler_head)
    View viewRecyclerHead;
    @BindView(R.id.view_recycler_footer)
    View viewRecyclerFooter;
    @BindView(R.id.view_recycler_top_head)
    View viewRecyclerTopHead;
    @BindView(R.id.img_handpick)
    ImageView imgHandpick;

    /**
     * Views from here down are looked up with findViewById in initInfoViews and initCompleteViews
     * rather than bound by ButterKnife.
     */
    private LinearLayout bodyLayout;
    private TextView progressView;
    private TextView outWorkerView;
    private TextView outWorkerPhoneView;
    private TextView timeView;
    private LinearLayout reachNameLayout;
    private TextView reachNameView;
    private LinearLayout lakeNameLayout;
    private TextView lakeNameView;
    private TextView addressView;
    private TextView taskTypeView;
    private TextView issueDetailView;
    private RecyclerView issueImgRecycler;
    private RelativeLayout videoLayout;
    private ImageView videoImage;
    private PlayView playView;

    private RelativeLayout completeHeadLayout;
    private TextView completeTitleView;
    private View completeLineView;
    private LinearLayout completeBodyLayout;
    private TextView accepterView;
    private TextView statusView;
    private TextView completeTimeView;
    private TextView completeResponseView;
    private RecyclerView completeImgRecycler;
    private RelativeLayout completeVideoLayout;
    private ImageView completeVideoImage;
    private RecyclerView completeVideoRecycler;
    private PlayView completePlayView;
    private View divider;//分割线
    private RecyclerView completePlayRecycler;

    /**
     * Image URLs and on-screen bounds for the full-size viewer. imageList is handed to the viewer
     * once in initViews; showImageViewer clears and refills both list objects in place before each
     * opening.
     */
    private ArrayList<Object> imageList;
    private ArrayList<ViewData> viewDataList;
    private ImageViewer imageViewer;

    /**
     * Static, so every instance of this screen shares it. It is assigned in initViews, and every
     * download and file-existence check below builds its File from it.
     */
    private static String downloadDir = null;
    /**
     * Task id from the intent. It is sent as taskId to the task request and as eventId to the flow
     * request.
     */
    String eventId;
    /**
     * Parcelable row from the list screen. Its audit status decides whether the recheck button
     * shows, and it is passed on unchanged to IntegralReCheckApplyActivity.
     */
    IntegralCheckDeductListBean.DataBean.ListBean listBean;
    /**
     * Backing lists for the feedback video and audio adapters. The size of audioBeans bounds the
     * index check when the previous row's icon is stopped on a row switch.
     */
    private List<PlayViewBean> videoBeans = new ArrayList<>();
    private List<PlayViewBean> audioBeans = new ArrayList<>();

    String unusedString;
    private String audioFile;//语音文件名(原始)
    private String videoFile;//视频文件名(原始)
    private String completeAudioFile;//语音文件名(处理反馈)
    private String completeVideoFile;//视频文件名(处理反馈)

    /**
     * videoAdapter lists feedback videos in a three-column grid, playViewAdapter lists feedback
     * audio clips in a two-column grid, and flowAdapter lists the audit flow steps.
     */
    private VideoAdapter videoAdapter;
    private PlayViewAdapter playViewAdapter;
    InspectCheckDetailFlowAdapter flowAdapter;

    //音频
    private VoisePlayingIcon voisePlayingIcon;
    /**
     * Icon and bar of the audio row tapped last. The row click handler reassigns both before
     * playback starts, and startProgressUpdates and progressHandler write to whichever row they
     * point to at that moment.
     */
    private ProgressBar progressBar;

    /**
     * Adapter index of the audio row that owns mediaPlayer, or -1 before any row has been tapped.
     */
    private int playingPosition = -1;
    /**
     * Single player for all feedback clips. A row switch releases it and stores a new instance
     * here, so code that plays later must read this field rather than keep its own reference.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Cleared on pause, on row switch, at the end of a clip and in onDestroy. The progress worker
     * loops only while it is true.
     */
    private boolean playing = false;
    private volatile int progressGeneration = 0; //当前进度线程编号
    /**
     * Length of the current clip in whole seconds. startProgressUpdates sets it, and it serves
     * both as the bar maximum and as the end-of-clip marker.
     */
    private int duration = 0;
    /**
     * Created on the main thread while the activity is constructed, so its messages run on the
     * main looper and may touch views. The progress worker only posts to it.
     */
    private Handler progressHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // what 1 carries the position in whole seconds in arg1, and reaching the clip
                // length counts as finished. Example: for a 65,400 ms clip, duration is 65, and
                // any position from 65,000 to 65,999 ms also gives 65, which clears the flag and
                // stops the icon.
                case 1:
                    int current = msg.arg1;
                    progressBar.setProgress(current);
                    if (current == duration) {
                        playing = false;
                        voisePlayingIcon.stop();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Order matters: the views must be bound before initViews reads them, and listBean must be
     * present because initViews reads its audit status. The two requests then run in parallel and
     * may finish in either order, each filling its own part of the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_check_deduct_detail_for_problem);
        ButterKnife.bind(this);
        eventId = getIntent().getStringExtra("eventId");
        listBean = getIntent().getParcelableExtra("bean");
        initViews();
        loadTaskDetail();
        loadFlowDetail();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Resolved first, because the feedback video click handlers set up below build their file
        // paths from it.
        downloadDir = StorageUtils.getStoragePath(this);

        imageList = new ArrayList<>();
        viewDataList = new ArrayList<>();
        // The page indicator sits at bottom centre. The image list is attached now, and only its
        // contents change later.
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageList);

        tvTitle.setText("巡查问题详情");

        bodyLayout = findViewById(R.id.linearLayout);

        initInfoViews();
        initCompleteViews();

        // Nested scrolling is turned off so this list does not scroll on its own within the page;
        // the photo and media grids below do the same.
        recycler.setLayoutManager(new LinearLayoutManager(this));
        flowAdapter = new InspectCheckDetailFlowAdapter();
        recycler.setAdapter(flowAdapter);
        recycler.setNestedScrollingEnabled(false);

        // The recheck button stays hidden unless the row's audit status equals 可复审 exactly. A null
        // status also leaves it hidden, because the literal is the receiver of equals.
        if ("可复审".equals(listBean.getAuditStatus())) {
            tvRecheckApply.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化问题信息控件
     */
    private void initInfoViews() {
        progressView = findViewById(R.id.tv_progress);
        outWorkerView = findViewById(R.id.tv_activity_complainDetail_outWorker);
        outWorkerPhoneView = findViewById(R.id.tv_activity_complainDetail_outWorker_phone);
        timeView = findViewById(R.id.tv_activity_complainDetail_time);
        reachNameLayout = findViewById(R.id.ll_reachName);
        reachNameView = findViewById(R.id.tv_activity_complainDetail_reachName);
        lakeNameLayout = findViewById(R.id.ll_lakeName);
        lakeNameView = findViewById(R.id.tv_lakeName);
        addressView = findViewById(R.id.tv_address);
        taskTypeView = findViewById(R.id.tv_activity_complainDetail_taskType);
        issueDetailView = findViewById(R.id.tv_activity_complainDetail_issueDetail);
        issueImgRecycler = findViewById(R.id.recycler_issueImg);
        // Issue photos show three per row.
        issueImgRecycler.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        issueImgRecycler.setNestedScrollingEnabled(false);

        videoLayout = findViewById(R.id.rl_video);

        //设置视频布局高是宽的一半
        ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
        // The height is half the screen width less a padding, and the width fills the parent.
        // Example: with a 1080 px wide screen and a padding value of 45 px, the height is 540 - 45
        // = 495 px.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int padding = AppUtils.dpToPx(this, 15);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = screenWidth / 2 - padding;
        videoLayout.setLayoutParams(layoutParams);

        videoImage = findViewById(R.id.img_video);

        playView = findViewById(R.id.playView);
        // The original-audio player sends its clicks to onClick in this activity.
        playView.setOnClickListener(this);
    }

    /**
     * 初始化处理反馈控件
     */
    private void initCompleteViews() {

        completeHeadLayout = findViewById(R.id.rl_complete_head_first);
        completeTitleView = findViewById(R.id.tv_complete_title_first);
        completeLineView = findViewById(R.id.view_line_complete_first_2);
        completeBodyLayout = findViewById(R.id.ll_complete_body_first);
        accepterView = findViewById(R.id.tv_accepter);
        statusView = findViewById(R.id.tv_status);
        completeTimeView = findViewById(R.id.tv_completeTime);
        completeResponseView = findViewById(R.id.tv_completeResponse);
        completeImgRecycler = findViewById(R.id.recycler_completeImg);
        completeImgRecycler.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        completeImgRecycler.setNestedScrollingEnabled(false);
        completeVideoLayout = findViewById(R.id.rl_videoComplete);

        //设置视频布局高是宽的一半
        ViewGroup.LayoutParams layoutParams = completeVideoLayout.getLayoutParams();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int padding = AppUtils.dpToPx(this, 15);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Same sizing rule as the original video block: half the screen width less the padding.
        layoutParams.height = screenWidth / 2 - padding;
        completeVideoLayout.setLayoutParams(layoutParams);

        completeVideoImage = findViewById(R.id.img_videoComplete);
        completeVideoRecycler = findViewById(R.id.recycler_video_complete);
        completeVideoRecycler.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        completeVideoRecycler.setNestedScrollingEnabled(false);
        // Feedback video thumbnails. Tapping one downloads it first if it is not yet in
        // downloadDir; otherwise the file opens directly in an external player.
        videoAdapter = new VideoAdapter(this);
        completeVideoRecycler.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {

                // The tapped item's file name is captured as final because the permission callback
                // runs later.
                final String fileName = videoAdapter.getData().get(position).getFile();

                // Storage write permission is requested on every tap. A denial and an error in the
                // request both end in the same no-permission toast.
                new RxPermissions(IntegralCheckDeductDetailForProblemActivity.this)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean aBoolean) throws Exception {
                                if (aBoolean) {

                                    File file = new File(downloadDir, fileName);
                                    // Existence of the file is the only test for a finished
                                    // download. That is why each download's error path deletes the
                                    // partial file.
                                    if (!file.exists()) {
                                        downloadAndOpenFile(downloadDir, fileName);
                                        // The row is redrawn right after the download starts,
                                        // before it has finished.
                                        videoAdapter.notifyItemChanged(position);
                                    } else {
                                        openVideoFile(file);
                                    }
                                } else {
                                    Toast.makeText(IntegralCheckDeductDetailForProblemActivity.this
                                            , "无权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                Toast.makeText(IntegralCheckDeductDetailForProblemActivity.this
                                        , "无权限", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });

        // completePlayView also sends its clicks to onClick.
        completePlayView = findViewById(R.id.playView_complete);
        completePlayView.setOnClickListener(this);
        divider = findViewById(R.id.divider_complain_1);
        completePlayRecycler = findViewById(R.id.recycler_playView_complete);

        // Feedback audio clips show two per row.
        completePlayRecycler.setLayoutManager(new GridLayoutManager(
                this, 2, GridLayoutManager.VERTICAL, false));

        completePlayRecycler.setNestedScrollingEnabled(false);
        playViewAdapter = new PlayViewAdapter();
        completePlayRecycler.setAdapter(playViewAdapter);
        // Binding the adapter to the list lets getViewByPosition below find a row's child views by
        // adapter index.
        playViewAdapter.bindToRecyclerView(completePlayRecycler);
        playViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {

                // The file name is captured as final for the permission callback, which runs
                // later.
                final String fileName = ((PlayViewBean) playViewAdapter.getData().get(position)).getFile();

                new RxPermissions(IntegralCheckDeductDetailForProblemActivity.this)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean aBoolean) throws Exception {
                                if (aBoolean) {

                                    // The tapped row's icon and bar become the targets of
                                    // startProgressUpdates and progressHandler, so they must be
                                    // looked up before any play call below.
                                    voisePlayingIcon = (VoisePlayingIcon) playViewAdapter.getViewByPosition(completePlayRecycler,
                                            position, R.id.voise_playint_icon);
                                    progressBar = (ProgressBar) playViewAdapter.getViewByPosition(completePlayRecycler,
                                            position, R.id.progressBar);

                                    File file = new File(downloadDir, fileName);

                                    // Three cases on the tapped index: the first tap ever, the
                                    // same row that already holds the player, or a different row.
                                    if (playingPosition == -1) {
                                        // First tap: this row takes the player and plays the local
                                        // file, or downloads it and plays it when it arrives.
                                        playingPosition = position;

                                        if (file.exists()) {
                                            try {
                                                // reset returns the player to idle so setDataSource
                                                // is allowed. prepare is synchronous and blocks the
                                                // main thread until the file is ready.
                                                mediaPlayer.reset();
                                                mediaPlayer.setDataSource(file.getAbsolutePath());
                                                mediaPlayer.prepare();
                                                mediaPlayer.start();

                                                startProgressUpdates();

                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                Toast.makeText(IntegralCheckDeductDetailForProblemActivity.this, "播放失败", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            // Downloads into downloadDir and plays through the
                                            // mediaPlayer field once the file arrives.
                                            downloadAndStartAudio(completePlayView, downloadDir, fileName, "音频动画");
                                        }

                                    } else if (playingPosition == position) {

                                        // Same row toggles playback. Pausing clears the flag so
                                        // the progress worker ends; resuming starts a new worker
                                        // from the current position.
                                        if (mediaPlayer.isPlaying()) {
                                            mediaPlayer.pause();
                                            playing = false;
                                            voisePlayingIcon.stop();
                                        } else {
                                            mediaPlayer.start();
                                            startProgressUpdates();
                                        }
                                    } else {
                                        // Different row: the previous row's icon is stopped only
                                        // when the player is running and the old index is still
                                        // within the audio list.
                                        if (mediaPlayer.isPlaying() && playingPosition < audioBeans.size()) {
                                            ((VoisePlayingIcon) playViewAdapter.getViewByPosition(completePlayRecycler, playingPosition
                                                    , R.id.voise_playint_icon)).stop();
                                        }
                                        // Clearing the flag first lets the old worker end. The old
                                        // player is then stopped and released, and a new one is
                                        // stored before the new row's file is loaded, so later
                                        // reads of the field see the new instance.
                                        playing = false;
                                        mediaPlayer.stop();
                                        mediaPlayer.release();
                                        mediaPlayer = null;
                                        mediaPlayer = new MediaPlayer();
                                        playingPosition = position;
                                        if (file.exists()) {
                                            try {
                                                mediaPlayer.reset();
                                                mediaPlayer.setDataSource(file.getAbsolutePath());
                                                mediaPlayer.prepare();
                                                mediaPlayer.start();
                                                startProgressUpdates();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                Toast.makeText(IntegralCheckDeductDetailForProblemActivity.this, "播放失败", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            downloadAndStartAudio(completePlayView, downloadDir, fileName, "音频动画");
                                        }
                                    }

                                } else {
                                    Toast.makeText(IntegralCheckDeductDetailForProblemActivity.this
                                            , "无权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                Toast.makeText(IntegralCheckDeductDetailForProblemActivity.this
                                        , "无权限", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
    }

    /**
     * Fetches the task by id. A timeout and any other failure show different toasts. A body that
     * does not parse, a non-success result, or a missing data object never reaches fillTaskInfo.
     */
    private void loadTaskDetail() {
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/task/byId")
                .addParams("taskId", eventId + "")

                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int i) {
                        parseTaskDetail(response, i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    private void parseTaskDetail(String response, int id) {
                        // A null result from the parse is reported as a failed request.
                        InspectProblemCheckDetailBean bean = AppUtils.fromJsonOrNull(response, InspectProblemCheckDetailBean.class);
                        if (bean == null) {
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if ("success".equals(bean.getResult())) {
                            InspectProblemCheckDetailBean.DataBean data = bean.getData();
                            if (data != null) fillTaskInfo(data);
                        } else {
                            // Any result other than the literal success goes, with the server
                            // message, to the shared error handler.
                            AppUtils.handleRequestError(IntegralCheckDeductDetailForProblemActivity.this, bean.getMsg());
                        }
                    }
                });
    }

    /**
     * Fills the problem section from the task data, then the feedback section. It also stores the
     * original and feedback audio and video file names in fields, which onClick and
     * fillCompleteInfo read later.
     */
    private void fillTaskInfo(InspectProblemCheckDetailBean.DataBean data) {
        //"1"代表精选问题
        if ("1".equals(data.getIsHandpick())) {
            imgHandpick.setImageResource(R.drawable.img_handpick_true);
        } else {
            imgHandpick.setImageResource(R.drawable.img_handpick_false);
        }
        String outWorkerName = data.getOutWorkName();//问题录入人
        String issueDetail = data.getIssueDetail();//问题详情
        String issueTime = data.getIssueTime();//问题录入时间
        String reachName = data.getWaterName();//河道名
        data.getOutAccepter();
        String outWorkerPhone = data.getTelephone();//问题录入人手机号
        String taskType = data.getTaskType();
        // These names are kept in fields because the click handlers and fillCompleteInfo need them
        // after this method returns.
        audioFile = data.getAudio();
        videoFile = data.getVideo();
        completeVideoFile = data.getCompleteVideo();

        String address = data.getIssueAddress();
        completeAudioFile = data.getCompleteAudio();
        String issueImg = data.getIssueImage();
        data.getCompleteImageOne();

        progressView.setVisibility(View.GONE);
        outWorkerView.setText(TextUtils.isEmpty(outWorkerName) ? "" : outWorkerName);
        // An empty phone number is shown as a row of asterisks rather than left blank.
        outWorkerPhoneView.setText(TextUtils.isEmpty(outWorkerPhone) ? "*********" : outWorkerPhone);
        timeView.setText(TextUtils.isEmpty(issueTime) ? "" : issueTime);

        // An empty river name hides the whole row, label included.
        if (!TextUtils.isEmpty(reachName)) {
            reachNameView.setText(reachName);
        } else {
            reachNameLayout.setVisibility(View.GONE);
        }

        // The lake row is hidden for every task.
        lakeNameLayout.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(address)) {
            addressView.setText(address);
        } else {
            addressView.setText("");
        }

        taskTypeView.setText(taskType + "");

        // An empty detail hides the text view; otherwise the surrounding whitespace is trimmed.
        if (!TextUtils.isEmpty(issueDetail)) {
            issueDetailView.setText(issueDetail.trim());
        } else {
            issueDetailView.setVisibility(View.GONE);
        }
        // showImages hides the grid itself when the image string is empty.
        showImages(issueImgRecycler, issueImg);

        // The video block stays hidden unless the task names a video, and only then does it get a
        // click listener.
        if (!TextUtils.isEmpty(videoFile)) {
            videoLayout.setVisibility(View.VISIBLE);
            videoLayout.setOnClickListener(this);
            // A preview is set only when the video was already downloaded earlier. No request is
            // made here to fetch one. A task may arrive after the screen was closed; Glide refuses
            // a destroyed activity.
            File videoFile = new File(downloadDir, this.videoFile);
            if (videoFile.exists() && !isDestroyed()) {
                // Same URI choice as openVideoFile: a FileProvider content URI from Android 7.0
                // on, a plain file URI before that.
                Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                        FileProvider.getUriForFile(this, "com.jw.project.photoProvider", videoFile) : Uri.fromFile(videoFile);
                Glide.with(this).load(uri).into(videoImage);
            }
        }

        // The original-audio button shows only when an audio name is present.
        if (!TextUtils.isEmpty(audioFile)) {
            playView.setVisibility(View.VISIBLE);
        }

        // Feedback is filled last, from the same data object.
        fillCompleteInfo(data);
    }

    /**
     * 处理反馈信息
     */
    private void fillCompleteInfo(InspectProblemCheckDetailBean.DataBean data) {
        String completeScore = data.getScore();
        String completeTime = data.getCompleteTime();//问题处理时间
        String completeDetail = data.getCompleteDetail();
        // The status text is fixed, and both shown branches use it with the same colour.
        String status = "已处理";
        String accepter = data.getOutAccepter();//责任人(被分配人)
        String completeImageOne = data.getCompleteImageOne();
        if (!TextUtils.isEmpty(completeScore)) {

            completeHeadLayout.setVisibility(View.VISIBLE);
            completeBodyLayout.setVisibility(View.VISIBLE);

            accepterView.setText(accepter);
            statusView.setText(status);
            statusView.setTextColor(Color.parseColor("#1bc15a"));
            completeTimeView.setText(completeTime);
            if (!TextUtils.isEmpty(completeDetail)) {
                completeResponseView.setText(completeDetail.trim());
            } else {
                completeResponseView.setVisibility(View.GONE);
            }

            showImages(completeImgRecycler, completeImageOne);

            if (!TextUtils.isEmpty(completeVideoFile)) {
                // Comma-separated names become one bean each, so "a.mp4,b.mp4" adds two rows.
                // split drops a trailing empty segment, but an inner one, as in "a.mp4,,b.mp4",
                // becomes a bean with an empty name.
                String[] completeVideoNames = completeVideoFile.split(",");
                for (String video : completeVideoNames) {
                    PlayViewBean playViewBean = new PlayViewBean();
                    playViewBean.setFile(video);
                    videoBeans.add(playViewBean);
                }
                // Beans are added to the field list first, and then that list is added to the
                // adapter.
                videoAdapter.addData(videoBeans);
            }

            if (!TextUtils.isEmpty(completeAudioFile)) {
                String[] completeAudioNames = completeAudioFile.split(",");
                for (String audio : completeAudioNames) {
                    PlayViewBean playViewBean = new PlayViewBean();
                    playViewBean.setFile(audio);
                    audioBeans.add(playViewBean);
                }
                // Audio beans also go into audioBeans, whose size the row-switch logic checks.
                playViewAdapter.addData(audioBeans);
            }

        } else if (!TextUtils.isEmpty(completeDetail)) {

            // Unlike the scored branch, this one also shows the separator line.
            completeHeadLayout.setVisibility(View.VISIBLE);
            completeLineView.setVisibility(View.VISIBLE);
            completeBodyLayout.setVisibility(View.VISIBLE);

            accepterView.setText(accepter);
            statusView.setText(status);
            statusView.setTextColor(Color.parseColor("#1bc15a"));
            completeTimeView.setText(completeTime);
            if (!TextUtils.isEmpty(completeDetail)) {
                completeResponseView.setText(completeDetail.trim());
            } else {
                completeResponseView.setVisibility(View.GONE);
            }

            showImages(completeImgRecycler, completeImageOne);

            if (!TextUtils.isEmpty(completeVideoFile)) {
                String[] completeVideoNames = completeVideoFile.split(",");
                for (String video : completeVideoNames) {
                    PlayViewBean playViewBean = new PlayViewBean();
                    playViewBean.setFile(video);
                    videoBeans.add(playViewBean);
                }
                videoAdapter.addData(videoBeans);
            }

            if (!TextUtils.isEmpty(completeAudioFile)) {
                String[] completeAudioNames = completeAudioFile.split(",");
                for (String audio : completeAudioNames) {
                    PlayViewBean playViewBean = new PlayViewBean();
                    playViewBean.setFile(audio);
                    audioBeans.add(playViewBean);
                }
                playViewAdapter.addData(audioBeans);
            }

            // Only this branch hides the divider.
            divider.setVisibility(View.GONE);

        } else {
            // No score and no detail: the title reads 待处理 in a different colour.
            completeTitleView.setText("待处理");
            completeTitleView.setTextColor(Color.parseColor("#519fdf"));
        }

    }


    /**
     * 设置图片列表
     */
    private void showImages(RecyclerView recyclerView, String images) {
        if (!TextUtils.isEmpty(images)) {
            String[] imgArray = images.split(",");
            // Final, so the click listener can pass these same URLs to the viewer.
            final ArrayList<String> urls = new ArrayList<String>();
            for (int i = 0; i < imgArray.length; i++) {
                urls.add(ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + imgArray[i]);
            }
            RatioImageAdapter ratioImageAdapter = new RatioImageAdapter(this, urls, 60);
            ratioImageAdapter.setOnItemClickListener(new RatioImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, int position, List<String> urlList) {
                    //点击图片查看大图
                    showImageViewer(recyclerView, urls, position);
                }
            });
            recyclerView.setAdapter(ratioImageAdapter);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 打开图片查看器查看图片
     */
    private void showImageViewer(RecyclerView recyclerView, ArrayList<String> urls, int index) {
        imageList.clear();
        imageList.addAll(urls);
        viewDataList.clear();
        for (int i = 0; i < imageList.size(); i++) {
            // Two-element array that getLocationOnScreen fills with x, then y.
            int[] loction = new int[2];
            View view = recyclerView.getChildAt(i);
            view.getLocationOnScreen(loction);
            ViewData viewData = new ViewData();
            viewData.x = loction[0];
            viewData.y = loction[1];
            viewData.width = view.getMeasuredWidth();
            viewData.height = view.getMeasuredHeight();
            viewDataList.add(viewData);
        }
        // Opens at the tapped index with the bounds just gathered.
        imageViewer.beginIndex(index).viewData(viewDataList).show(this);
    }

    /**
     * Requests the audit flow for this event with eventType 2. A parse failure and a network error
     * show the same toast. A success with an empty or missing list leaves the flow section and its
     * head and footer views hidden.
     */
    private void loadFlowDetail() {
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/patrolAudit/findDetailById")
                .addParams("eventId", eventId)
                .addParams("eventType", "2")//问题类型
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int i) {
                        parseFlowDetail(response, i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Toast.makeText(IntegralCheckDeductDetailForProblemActivity.this, "获取流程失败", Toast.LENGTH_SHORT).show();
                    }


                    private void parseFlowDetail(String response, int id) {
                        InspectCheckDetailFlowBean bean = AppUtils.fromJsonOrNull(response, InspectCheckDetailFlowBean.class);
                        if (bean == null) {
                            Toast.makeText(IntegralCheckDeductDetailForProblemActivity.this, "获取流程失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if ("success".equals(bean.getResult())) {
                            List<InspectCheckDetailFlowBean.DataBean> data = bean.getData();
                            if (data != null && data.size() > 0) {
                                flowAdapter.addData(data);
                                // The head and footer views are shown only together with a
                                // non-empty list.
                                viewRecyclerTopHead.setVisibility(View.VISIBLE);
                                viewRecyclerHead.setVisibility(View.VISIBLE);
                                viewRecyclerFooter.setVisibility(View.VISIBLE);
                            }
                        } else {
                            AppUtils.handleRequestError(IntegralCheckDeductDetailForProblemActivity.this, bean.getMsg());
                        }
                    }
                });
    }


    /**
     * Handles the views registered by hand. Both cases ask for storage permission first, then
     * either use the file already in downloadDir or download it. Ids without a case fall to
     * default and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.playView://播放原始语音
                new RxPermissions(this)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    // The outer field is named explicitly because the local File
                                    // shadows its name.
                                    File audioFile = new File(downloadDir, IntegralCheckDeductDetailForProblemActivity.this.audioFile);
                                    if (!audioFile.exists()) {
                                        // A missing file is downloaded and then toggled in the
                                        // PlayView; an existing one is toggled straight away.
                                        downloadAndToggleAudio(playView, downloadDir, IntegralCheckDeductDetailForProblemActivity.this.audioFile);
                                    } else {
                                        playView.toggleAudio(audioFile.getAbsolutePath());
                                    }
                                } else {
                                    Toast.makeText(IntegralCheckDeductDetailForProblemActivity.this
                                            , "无权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                Toast.makeText(IntegralCheckDeductDetailForProblemActivity.this
                                        , "无权限", Toast.LENGTH_SHORT).show();
                            }
                        });

                break;

            case R.id.rl_video:
                new RxPermissions(this)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    // The outer field is named explicitly because the local File
                                    // shadows it.
                                    File videoFile = new File(downloadDir, IntegralCheckDeductDetailForProblemActivity.this.videoFile);

                                    if (!videoFile.exists()) {
                                        // A missing video is downloaded under a progress dialog,
                                        // shown as a frame in the preview and then opened; an
                                        // existing one opens straight away.
                                        downloadAndShowImage(downloadDir, IntegralCheckDeductDetailForProblemActivity.this.videoFile, videoImage);
                                    } else {
                                        openVideoFile(videoFile);
                                    }
                                } else {
                                    Toast.makeText(IntegralCheckDeductDetailForProblemActivity.this
                                            , "无权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                Toast.makeText(IntegralCheckDeductDetailForProblemActivity.this
                                        , "无权限", Toast.LENGTH_SHORT).show();
                            }
                        });

                break;
            default:
                break;
        }
    }

    /**
     * Back finishes the screen. The recheck button passes the list bean on and waits with request
     * code 102, which onActivityResult matches.
     */
    @OnClick({R.id.img_toolbar_back, R.id.tv_check})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_check:
                startActivityForResult(new Intent(this, IntegralReCheckApplyActivity.class).putExtra("bean", listBean), 102);
                break;
        }
    }

    /**
     * Returns true only when name, resolved against dir, stays inside dir after both paths are
     * made canonical. Example: with dir /data/x and name "../y", the target becomes /data/y, which
     * does not start with /data/x/, so the result is false. "clip.mp4" gives /data/x/clip.mp4 and
     * passes. A null name or a canonicalisation failure gives false.
     */
    private static boolean isInsideDir(String dir, String name) {
        if (name == null) {
            return false;
        }
        try {
            File base = new File(dir == null ? "" : dir).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            String basePath = base.getPath();
            // The separator is appended so that a sibling such as /data/xy is not taken as inside
            // /data/x.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return target.getPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Checks the name against downloadDir, downloads the file from the server's upload path into
     * that directory under the same name, and toggles playback in the given PlayView when it
     * arrives. On failure it deletes whatever was written, so onClick's existence check does not
     * take a partial file as complete.
     */
    private void downloadAndToggleAudio(final PlayView playView, final String downloadDir, final String videoName) {
        if (!isInsideDir(downloadDir, videoName)) {
            Toast.makeText(IntegralCheckDeductDetailForProblemActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        final String url = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + videoName;
        Log.i("ComplainDetailac", "setData: " + url);
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new FileCallBack(downloadDir, videoName) {
                    @Override
                    public void onResponse(File response, int i) {
                        onAudioDownloaded(response, i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        e.printStackTrace();
                        Toast.makeText(IntegralCheckDeductDetailForProblemActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                        new File(downloadDir, videoName).delete();
                    }

                    // A clip that comes after the screen is closed is kept but not played.
                    private void onAudioDownloaded(File audioFile, int id) {
                        if (isDestroyed()) return;
                        Toast.makeText(IntegralCheckDeductDetailForProblemActivity.this, "下载成功", Toast.LENGTH_SHORT).show();
                        String audioPath = audioFile.getAbsolutePath();
                        playView.toggleAudio(audioPath);
                    }
                });
    }

    /**
     * Same name check, download and failure cleanup as downloadAndToggleAudio. For the feedback
     * audio rows, though, the arrived file is played on the shared mediaPlayer with progress
     * updates.
     */
    private void downloadAndStartAudio(final PlayView playView, final String downloadDir, final String videoName, final String tag) {
        if (!isInsideDir(downloadDir, videoName)) {
            Toast.makeText(IntegralCheckDeductDetailForProblemActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        final String url = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + videoName;
        Log.i("ComplainDetailac", "setData: " + url);
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new FileCallBack(downloadDir, videoName) {
                    @Override
                    public void onResponse(File response, int i) {
                        onDownloaded(response, i);
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        e.printStackTrace();
                        Toast.makeText(IntegralCheckDeductDetailForProblemActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                        new File(downloadDir, videoName).delete();
                    }

                    // Plays on the shared mediaPlayer field. After a row switch this is already
                    // the fresh instance, and progress goes to the row views stored at click time.
                    // A clip that comes after the screen is closed is kept but not played: its
                    // player is released then.
                    private void onDownloaded(File video, int id) {
                        if (isDestroyed()) return;
                        String audioPath = video.getAbsolutePath();

                        try {
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(audioPath);
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                            startProgressUpdates();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(IntegralCheckDeductDetailForProblemActivity.this, "播放失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Downloads the original video under a progress dialog, puts a frame of it into the given
     * preview, then opens it. The name check and failure cleanup are the same as in the audio
     * downloads.
     */
    private void downloadAndShowImage(final String downloadDir, final String videoName, final ImageView imageView) {
        if (!isInsideDir(downloadDir, videoName)) {
            Toast.makeText(IntegralCheckDeductDetailForProblemActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        final String url = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + videoName;

        // The dialog cannot be cancelled, so it stays until the download ends; success and error
        // both dismiss it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();

        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new FileCallBack(downloadDir, videoName) {
                    @Override
                    public void onResponse(File response, int i) {
                        onImageDownloaded(response, i);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // The callback reports a fraction of the total, scaled here to the
                        // dialog's 0 to 100 range: 0.374 shows as 37.
                        progressDialog.setProgress((int) (100 * progress));
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        e.printStackTrace();
                        Toast.makeText(IntegralCheckDeductDetailForProblemActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                        new File(downloadDir, videoName).delete();
                        progressDialog.dismiss();
                    }

                    private void onImageDownloaded(File videoFile, int id) {
                        progressDialog.dismiss();
                        // Glide loads a frame of the downloaded video into the preview before the
                        // player is opened.
                        Glide.with(IntegralCheckDeductDetailForProblemActivity.this).load(videoFile.getAbsolutePath()).into(imageView);
                        openVideoFile(videoFile);
                    }
                });
    }

    /**
     * Feedback video variant: downloads under the same progress dialog and opens the file in an
     * external player, but sets no preview.
     */
    private void downloadAndOpenFile(final String downloadDir, final String videoName) {
        if (!isInsideDir(downloadDir, videoName)) {
            Toast.makeText(IntegralCheckDeductDetailForProblemActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        final String url = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + videoName;

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();

        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new FileCallBack(downloadDir, videoName) {
                    @Override
                    public void onResponse(File response, int i) {
                        onFileDownloaded(response, i);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        progressDialog.setProgress((int) (100 * progress));
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        e.printStackTrace();
                        Toast.makeText(IntegralCheckDeductDetailForProblemActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                        new File(downloadDir, videoName).delete();
                        progressDialog.dismiss();
                    }

                    private void onFileDownloaded(File videoFile, int id) {
                        progressDialog.dismiss();
                        openVideoFile(videoFile);
                    }
                });
    }

    public void openVideoFile(File file) {
        Intent videoIntent = new Intent(Intent.ACTION_VIEW);
        videoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri fileUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                FileProvider.getUriForFile(this, "com.jw.project.photoProvider", file) : Uri.fromFile(file);
        videoIntent.setDataAndType(fileUri, "video/mp4");
        startActivity(videoIntent);
    }

    /**
     * Marks playback on and starts a worker that posts the position in whole seconds to
     * progressHandler once a second. It also starts the row's icon and sets the bar maximum to the
     * clip length. It must run after the player has started and after voisePlayingIcon and
     * progressBar point at the tapped row.
     */
    private void startProgressUpdates() {
        playing = true;
        // A newer thread (a resume or switch within the same second) ends this one.
        final int generation = ++progressGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The same check runs again after the sleep, so a pause or switch during the wait
                // stops any further posts.
                while (playing && generation == progressGeneration) {
                    SystemClock.sleep(1000);

                    if (playing && generation == progressGeneration) {
                        // The worker reads the player through the field, so after a switch it
                        // would see the new instance; the generation check stops an old worker
                        // from posting.
                        int currentPosition = mediaPlayer.getCurrentPosition();
                        int current = currentPosition / 1000;
                        Message msg = progressHandler.obtainMessage();
                        msg.what = 1;
                        msg.arg1 = current;
                        progressHandler.sendMessage(msg);
                    }
                }
            }
        }).start();

        // The duration in milliseconds is cut to whole seconds, so 65,400 ms becomes 65, which the
        // handler compares with each posted position.
        int duration = mediaPlayer.getDuration();
        this.duration = duration / 1000;

        voisePlayingIcon.start();
        progressBar.setMax(IntegralCheckDeductDetailForProblemActivity.this.duration);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the recheck request coming back with result code 200 closes this screen as well.
        if (requestCode == 102 && resultCode == 200) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The flag is cleared before release so the progress worker stops at its next check; both
        // players are then released.
        playing = false;
        mediaPlayer.release();
        playView.release();
        super.onDestroy();
    }


}
