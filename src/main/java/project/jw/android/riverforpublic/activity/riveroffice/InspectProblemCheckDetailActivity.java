/*
 * Shows one inspection-problem task so a reviewer can audit it. onCreate reads the task id, audit
 * status and two flags from the launching Intent, binds the views, and then sends two independent
 * GET requests. One returns the task detail, which fills the issue section and the completed-work
 * section. The other returns the audit flow list. Images are loaded from server URLs, while videos
 * and audio are downloaded into a shared storage directory on first tap and reused from there
 * later. Completed-work audio rows share one MediaPlayer, tracked through playingPosition,
 * isPlaying and a polling thread that posts progress to a main-thread Handler.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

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
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.InspectCheckDetailFlowAdapter;
import project.jw.android.riverforpublic.adapter.PlayViewAdapter;
import project.jw.android.riverforpublic.adapter.RatioImageAdapter;
import project.jw.android.riverforpublic.adapter.VideoAdapter;
import project.jw.android.riverforpublic.bean.InspectCheckDetailFlowBean;
import project.jw.android.riverforpublic.bean.InspectProblemCheckDetailBean;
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
 * 巡查问题审核详情页。
 */
public class InspectProblemCheckDetailActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.img_toolbar_back)
    ImageView imgBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    /**
     * Shows the handpicked state. fillDetail sets its drawable from isHandpick, and a successful
     * toggleHandpick flips it. It is disabled while a toggle request is in flight and re-enabled
     * on every outcome of that request.
     */
    @BindView(R.id.img_handpick)
    ImageView imgHandpick;
    private LinearLayout contentLayout;
    /**
     * Built once in initData on top of imageList. openImageViewer refills imageList and
     * imageViewDataList in place before each show, so the viewer sees the new contents through the
     * same list objects.
     */
    private ImageViewer imageViewer;
    /**
     * Sent as taskId to the detail and handpick endpoints, as eventId to the flow and audit
     * endpoints, and passed on to the submit screens under the extra "id".
     */
    String taskId;
    /**
     * initData switches on this value to decide which audit buttons appear. A Java switch on a
     * null String throws NullPointerException, so the launching screen must always supply the
     * "auditStatus" extra.
     */
    String auditStatus;
    /**
     * Only the exact value "1" shows the recheck button, and only while the status is 待复审. A null
     * or any other value leaves the button as laid out.
     */
    String isReexamine;
    /**
     * Defaults to false when the extra is absent. It must be true for the pass and reject buttons
     * to appear in the 待审核 state.
     */
    boolean isCheck;
    /**
     * Handpick flag copied from the detail response, where "1" means handpicked. It stays null
     * until the detail arrives, and onViewClicked ignores taps on the handpick icon while it is
     * empty.
     */
    String isHandpick;

    /**
     * 问题图片显示的RecyclerView
     */
    private RecyclerView issueImageList;
    /**
     * 问题视频布局
     */
    private RelativeLayout videoLayout;
    /**
     * 问题视频封面
     */
    private ImageView videoCover;
    /**
     * 问题视频文件名称
     */
    private String videoFileName;
    /**
     * 问题音频文件布局
     */
    private PlayView audioPlayView;
    /**
     * 接诉情况视频布局
     */
    private RelativeLayout completeVideoLayout;
    /**
     * 接诉情况视频封面
     */
    private ImageView completeVideoCover;
    /**
     * 接诉情况语音布局
     */
    private PlayView completePlayView;
    /**
     * 接诉情况图片显示的RecyclerView
     */
    private RecyclerView completeImageList;
    /**
     * 接诉完成的视频名称
     */
    private String completeVideoNames;
    /**
     * 接诉完成的音频名称
     */
    private String completeAudioNames;
    /**
     * 接诉完成的音频展示的RecyclerView
     */
    private RecyclerView completeAudioList;
    /**
     * 接诉情况的分割线
     */
    private View dividerView;
    /**
     * 流程列表头部的分割线
     */
    @BindView(R.id.view_recycler_head)
    View viewRecyclerHead;
    /**
     * 流程列表尾部的分割线
     */
    @BindView(R.id.view_recycler_footer)
    View viewRecyclerFooter;
    /**
     * 流程列表顶部的分割线
     */
    @BindView(R.id.view_recycler_top_head)
    View viewRecyclerTopHead;
    /**
     * 任务问题音频名称
     */
    private String audioFileName;
    /**
     * 文件存放的路径
     */
    private static String saveDir = null;
    /**
     * Holds the full image URLs that imageViewer displays. This is the same instance handed to
     * imageData in initData, so it must be cleared and refilled, never replaced by a new list.
     */
    private ArrayList<Object> imageList;
    /**
     * Screen position and size of each thumbnail, one entry per image in imageList at the same
     * index. The viewer uses these values to animate from the tapped thumbnail.
     */
    private ArrayList<ViewData> imageViewDataList;
    /**
     * 进度控件
     */
    private TextView progressText;
    /**
     * 接件人
     */
    private TextView outWorkerText;
    /**
     * 接件人电话
     */
    private TextView outWorkerPhoneText;
    /**
     * 问题发生的时间
     */
    private TextView issueTimeText;
    /**
     * 河流名称的布局
     */
    private LinearLayout reachNameLayout;
    /**
     * 河流名称
     */
    private TextView reachNameText;
    /**
     * 湖泊名称的布局
     */
    private LinearLayout lakeNameLayout;
    /**
     * 湖泊名称
     */
    private TextView lakeNameText;
    /**
     * 问题的详细地址
     */
    private TextView addressText;
    /**
     * 任务类型
     */
    private TextView taskTypeText;
    /**
     * 问题概述
     */
    private TextView issueDetailText;
    /**
     * 接诉情况的头布局
     */
    private RelativeLayout completeHeadLayout;
    /**
     * Title of the completed-work header. fillCompleteState changes it to 待处理 in blue only when
     * the task has no score and no completion response, image or video.
     */
    private TextView completeTitleText;
    /**
     * 接诉情况头布局分割线
     */
    private View completeLineView;
    /**
     * 接诉情况的详情布局
     */
    private LinearLayout completeBodyLayout;
    /**
     * 领取人
     */
    private TextView accepterText;
    /**
     * 完成情况
     */
    private TextView statusText;
    /**
     * 完成时间
     */
    private TextView completeTimeText;
    /**
     * 完成情况反馈
     */
    private TextView completeResponseText;
    /**
     * 审核不通过按钮
     */
    @BindView(R.id.tv_check_unpass)
    CustomTextView tvCheckUnpass;
    /**
     * 审核通过按钮
     */
    @BindView(R.id.tv_check_pass)
    CustomTextView tvCheckPass;
    /**
     * 复审按钮
     */
    @BindView(R.id.tv_check)
    CustomTextView tvCheck;

    /**
     * Lists completed-work videos parsed from completeVideoNames. A tap downloads the file when it
     * is missing and opens it when it already exists.
     */
    private VideoAdapter videoAdapter;
    /**
     * One player shared by all completed-work audio rows. A row switch releases it and replaces it
     * with a new instance. onDestroy releases it and sets it to null, and both the download
     * callback and the progress thread check for that null. It is volatile because the worker
     * thread reads it.
     */
    private volatile MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Audit flow list, filled by loadFlow through flowAdapter.
     */
    @BindView(R.id.recycler)
    RecyclerView recycler;
    /**
     * Receives one bean per completed-work video name. fillCompleteState appends to it and then
     * passes it to videoAdapter.addData.
     */
    private List<PlayViewBean> videoBeanList = new ArrayList<>();
    /**
     * Receives one bean per completed-work audio name. Its size also bounds playingPosition before
     * the old row's icon is looked up during a row switch.
     */
    private List<PlayViewBean> audioBeanList = new ArrayList<>();
    private PlayViewAdapter playViewAdapter;
    private RecyclerView completeVideoList;
    /**
     * Progress bar of the row most recently tapped after permission was granted. It is reassigned
     * on each such tap, so progress updates go to that row's bar.
     */
    private ProgressBar audioProgressBar;
    /**
     * Playing animation of the row most recently tapped after permission was granted. It is
     * reassigned together with audioProgressBar and started or stopped as playback changes.
     */
    private VoisePlayingIcon audioPlayingIcon;
    /**
     * Adapter position of the loaded completed-work audio, or -1 when none is loaded. It is reset
     * to -1 when local playback, the download or the post-download playback fails.
     */
    private int playingPosition = -1;
    /**
     * True while the progress thread should keep polling. It is cleared on pause, on a row switch,
     * when the end is reached, and in onDestroy. It is volatile because the worker thread reads
     * it.
     */
    private volatile boolean isPlaying = false;
    /**
     * Each call to startAudioProgress increments this counter, and the new thread keeps its own
     * copy. An older thread then sees a mismatch and exits, so a pause followed by a quick resume
     * never leaves two threads posting progress.
     */
    private volatile int progressGeneration = 0; //当前进度线程编号
    /**
     * Length of the current audio in whole seconds, set in startAudioProgress. It serves both as
     * the progress bar's maximum and as the end-of-playback test in progressHandler.
     */
    private int audioDuration = 0;
    /**
     * Created on the main thread, so its handleMessage runs there and view updates stay on that
     * thread. A message with what 1 carries the playback position, in seconds, in arg1.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    int position = msg.arg1;
                    audioProgressBar.setProgress(position);
                    // Playback is treated as finished when the reported second equals the duration
                    // in seconds. For example, a 12.4 s clip gives audioDuration 12, and the tick
                    // reporting 12 stops the icon and clears isPlaying. The worker loop then
                    // exits.
                    if (position == audioDuration) {
                        isPlaying = false;
                        audioPlayingIcon.stop();
                    }
                    break;
            }
        }
    };

    InspectCheckDetailFlowAdapter flowAdapter;

    /**
     * The Intent extras must be read before initData, because initData switches on auditStatus,
     * isCheck and isReexamine. The two requests run concurrently and fill separate parts of the
     * screen, so the order in which their responses arrive does not matter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_problem_check_detail);
        ButterKnife.bind(this);
        taskId = getIntent().getStringExtra("taskId");
        auditStatus = getIntent().getStringExtra("auditStatus");

        isReexamine = getIntent().getStringExtra("isReexamine");
        isCheck = getIntent().getBooleanExtra("isCheck", false);
        initData();
        loadTaskDetail();
        loadFlow();

    }



    /**
     * 初始化界面和数据
     */
    private void initData() {
        // saveDir is static and shared by every download and local-file lookup. It is set here,
        // before any tap can build a File from it.
        saveDir = StorageUtils.getStoragePath(this);
        imageList = new ArrayList<>();
        imageViewDataList = new ArrayList<>();
        // The viewer keeps a reference to imageList, which openImageViewer refills before each
        // show. Its index indicator sits at the bottom centre.
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageList);
        tvTitle.setText("巡查问题详情");

        contentLayout = findViewById(R.id.linearLayout);
        initTopViews();
        initCompleteViews();
        // Only two statuses reveal audit buttons. 待审核 shows pass and reject when isCheck is true,
        // and 待复审 shows recheck when isReexamine is "1". Any other status leaves all three buttons
        // untouched.
        switch (auditStatus) {
            case "待审核":
                if (isCheck) {
                    tvCheckPass.setVisibility(View.VISIBLE);
                    tvCheckUnpass.setVisibility(View.VISIBLE);
                }
                break;
            case "待复审":
                if ("1".equals(isReexamine)) {
                    tvCheck.setVisibility(View.VISIBLE);
                }
                break;
        }

        // With nested scrolling off, the flow list does not scroll on its own and moves with the
        // page that contains it.
        recycler.setLayoutManager(new LinearLayoutManager(this));
        flowAdapter = new InspectCheckDetailFlowAdapter();
        recycler.setAdapter(flowAdapter);
        recycler.setNestedScrollingEnabled(false);

    }

    /**
     * Looks up the issue-section views and sizes the issue video box. It must run before
     * fillDetail, which writes into these fields.
     */
    private void initTopViews() {

        progressText = findViewById(R.id.tv_progress);
        outWorkerText = findViewById(R.id.tv_activity_complainDetail_outWorker);
        outWorkerPhoneText = findViewById(R.id.tv_activity_complainDetail_outWorker_phone);
        issueTimeText = findViewById(R.id.tv_activity_complainDetail_time);
        reachNameLayout = findViewById(R.id.ll_reachName);
        reachNameText = findViewById(R.id.tv_activity_complainDetail_reachName);
        lakeNameLayout = findViewById(R.id.ll_lakeName);
        lakeNameText = findViewById(R.id.tv_lakeName);
        addressText = findViewById(R.id.tv_address);
        taskTypeText = findViewById(R.id.tv_activity_complainDetail_taskType);
        issueDetailText = findViewById(R.id.tv_activity_complainDetail_issueDetail);
        issueImageList = findViewById(R.id.recycler_issueImg);
        // Issue thumbnails are laid out three per row.
        issueImageList.setLayoutManager(new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false));
        issueImageList.setNestedScrollingEnabled(false);
        videoLayout = findViewById(R.id.rl_video);
        ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
        int screenWidth =  getResources().getDisplayMetrics().widthPixels;
        int space = AppUtils.dpToPx(InspectProblemCheckDetailActivity.this, 15);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The box height is half the screen width minus the pixel value AppUtils.dpToPx returns
        // for 15 dp. On a 1080 px wide screen where that value is 45 px, the height is 540 - 45 =
        // 495 px.
        layoutParams.height = screenWidth/ 2 - space;
        videoLayout.setLayoutParams(layoutParams);
        videoCover = findViewById(R.id.img_video);
        audioPlayView = findViewById(R.id.playView);
        // Taps reach this activity's onClick, which dispatches on the id R.id.playView.
        audioPlayView.setOnClickListener(this);
    }


    /**
     * Sizes the completed-work video box the same way as the issue video box. It also sets up two
     * grids, completed videos three per row and completed audio rows two per row. Each grid's tap
     * handler requests storage write permission before touching saveDir.
     */
    private void initCompleteViews() {
        completeHeadLayout = findViewById(R.id.rl_complete_head_first);
        completeTitleText = findViewById(R.id.tv_complete_title_first);
        completeLineView = findViewById(R.id.view_line_complete_first_2);
        completeBodyLayout = findViewById(R.id.ll_complete_body_first);
        accepterText = findViewById(R.id.tv_accepter);
        statusText = findViewById(R.id.tv_status);
        completeTimeText = findViewById(R.id.tv_completeTime);
        completeResponseText = findViewById(R.id.tv_completeResponse);
        completeImageList = findViewById(R.id.recycler_completeImg);
        completeImageList.setLayoutManager(new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false));
        completeImageList.setNestedScrollingEnabled(false);
        completeVideoLayout = findViewById(R.id.rl_videoComplete);
        ViewGroup.LayoutParams layoutParams2 = completeVideoLayout.getLayoutParams();
        int screenWidth =  getResources().getDisplayMetrics().widthPixels;
        int space = AppUtils.dpToPx(InspectProblemCheckDetailActivity.this, 15);
        layoutParams2.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams2.height = screenWidth/ 2 - space;
        completeVideoLayout.setLayoutParams(layoutParams2);
        completeVideoCover = findViewById(R.id.img_videoComplete);
        completeVideoList = findViewById(R.id.recycler_video_complete);
        int column = 3;
        completeVideoList.setLayoutManager(new GridLayoutManager(this, column,

                LinearLayoutManager.VERTICAL, false));
        completeVideoList.setNestedScrollingEnabled(false);
        videoAdapter = new VideoAdapter(this);
        completeVideoList.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // The file name is read before the asynchronous permission request, so the
                // callback works on the row that was actually tapped.
                final String fileName = videoAdapter.getData().get(position).getFile();
                RxPermissions requester = new RxPermissions
                        (InspectProblemCheckDetailActivity.this);
                requester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean aBoolean) throws Exception {
                                // A missing local file is downloaded, and downloadAndOpenVideo's
                                // callback opens it afterwards. An existing file opens at once
                                // with no network request.
                                if (aBoolean) {
                                    File videoFile = new File(saveDir, fileName);
                                    if (!videoFile.exists()) {
                                        downloadAndOpenVideo(saveDir, fileName);
                                        // Refreshes the tapped row immediately after the download
                                        // starts, not when it finishes.
                                        videoAdapter.notifyItemChanged(position);
                                    } else {
                                        openVideoFile(videoFile);
                                    }
                                } else {
                                    Toast.makeText(InspectProblemCheckDetailActivity.this, "无权限",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            // Any error from the permission stream is reported the same way as a
                            // denial.
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                Toast.makeText(InspectProblemCheckDetailActivity.this, "无权限",
                                        Toast.LENGTH_SHORT).show();
                            }
                        });

            }
        });


        completePlayView = findViewById(R.id.playView_complete);
        completePlayView.setOnClickListener(this);
        dividerView = findViewById(R.id.divider_complain_1);
        completeAudioList = findViewById(R.id.recycler_playView_complete);
        completeAudioList.setLayoutManager(new GridLayoutManager(this, 2,

                LinearLayoutManager.VERTICAL, false));
        completeAudioList.setNestedScrollingEnabled(false);
        playViewAdapter = new PlayViewAdapter();
        completeAudioList.setAdapter(playViewAdapter);
        // Binding lets getViewByPosition locate a row's child views. The handler below uses it to
        // reach each row's playing icon and progress bar.
        playViewAdapter.bindToRecyclerView(completeAudioList);
        playViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                final String fileName = ((PlayViewBean) playViewAdapter.getData().get(position)).getFile();
                RxPermissions requester = new RxPermissions(InspectProblemCheckDetailActivity.this);
                requester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {

                            @Override
                            public void accept(@NonNull Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    // The tapped row's icon and progress bar are stored in fields
                                    // here. startAudioProgress and progressHandler then update
                                    // whichever views these fields hold at the time.
                                    audioPlayingIcon = (VoisePlayingIcon) playViewAdapter.getViewByPosition(completeAudioList,
                                            position, R.id.voise_playint_icon);
                                    audioProgressBar = (ProgressBar) playViewAdapter.getViewByPosition(completeAudioList,
                                            position, R.id.progressBar);
                                    File audioFile = new File(saveDir, fileName);
                                    // playingPosition == -1 means no completed-work audio is
                                    // loaded (none started yet, or the last one failed to start).
                                    // The first tap on a row plays
                                    // it, from the local file if one exists or after downloading
                                    // it.
                                    if (playingPosition == -1) { //第一次开始播放
                                        playingPosition = position;
                                        if (audioFile.exists()) {
                                            try {
                                                mediaPlayer.reset();
                                                mediaPlayer.setDataSource(audioFile.getAbsolutePath());
                                                mediaPlayer.prepare();
                                                mediaPlayer.start();
                                                startAudioProgress();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                playingPosition = -1;
                                                Toast.makeText(InspectProblemCheckDetailActivity.this, "播放失败", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            // With no local copy, downloadAndPlayCompleteAudio
                                            // starts mediaPlayer once the file is saved. If the
                                            // download fails, it resets playingPosition to -1.
                                            downloadAndPlayCompleteAudio(completePlayView,

                                                    saveDir, fileName, "音频动画");
                                        }
                                    } else if (playingPosition == position) { //重复点击时
                                        // A second tap on the same row toggles playback. Pausing
                                        // clears isPlaying, so the progress thread ends after its
                                        // current sleep. Resuming starts a fresh progress thread
                                        // with a new generation.
                                        if (mediaPlayer.isPlaying()) { //播放时
                                            mediaPlayer.pause();
                                            isPlaying = false;
                                            audioPlayingIcon.stop();
                                        } else {//暂停时
                                            mediaPlayer.start();
                                            startAudioProgress();
                                        }
                                    } else { //播放与点击的不是同一条时
                                        // The old row's icon is stopped only while the player is
                                        // running and the old position lies within the audio list.
                                        if (mediaPlayer.isPlaying() && playingPosition < audioBeanList.size()) { //正在播放
                                            ((VoisePlayingIcon) playViewAdapter.getViewByPosition(completeAudioList,

                                                    playingPosition, R.id.voise_playint_icon)).stop();
                                        }
                                        // A row switch discards the old player and creates a new
                                        // one. isPlaying is cleared first, so the old progress
                                        // thread stops posting progress for a player that no
                                        // longer exists.
                                        isPlaying = false;
                                        mediaPlayer.stop();
                                        mediaPlayer.release();
                                        mediaPlayer = null;
                                        mediaPlayer = new MediaPlayer();
                                        playingPosition = position;
                                        // From here the new row goes through the same
                                        // local-file-or-download steps as the first tap.
                                        if (audioFile.exists()) {
                                            try {
                                                mediaPlayer.reset();
                                                mediaPlayer.setDataSource(audioFile.getAbsolutePath());
                                                mediaPlayer.prepare();
                                                mediaPlayer.start();
                                                startAudioProgress();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                                playingPosition = -1;
                                                Toast.makeText(InspectProblemCheckDetailActivity.this, "播放失败", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            downloadAndPlayCompleteAudio(completePlayView,

                                                    saveDir, fileName, "音频动画");
                                        }
                                    }
                                } else {
                                    Toast.makeText(InspectProblemCheckDetailActivity.this, "无权限",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                Toast.makeText(InspectProblemCheckDetailActivity.this, "无权限",
                                        Toast.LENGTH_SHORT).show();
                            }
                        });

            }
        });
    }

    /**
     * 加载接口的方法
     */
    private void loadTaskDetail() {

        // The StringCallback methods below touch views directly, which depends on OkHttpUtils
        // delivering its callbacks on the main thread.
        String url = ApiUrls.zhihuiServerAltUrl + "ypt/phone/task/byId";
        OkHttpUtils.get().url(url)
                .addParams("taskId", taskId + "")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A timeout gets its own message, and every other failure shows a generic
                        // one. The screen keeps its empty layout in both cases.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    public void handleResponse(String response, int id) {
                        // Gson maps the whole response body. Only result "success" with non-null
                        // data fills the screen. Any other result passes the server message to
                        // AppUtils.handleRequestError.
                        InspectProblemCheckDetailBean bean = new Gson().fromJson(response, InspectProblemCheckDetailBean.class);
                        if ("success".equals(bean.getResult())) {
                            InspectProblemCheckDetailBean.DataBean data = bean.getData();
                            if (data != null) {
                                fillDetail(data);
                            }
                        } else {
                            AppUtils.handleRequestError(InspectProblemCheckDetailActivity.this, bean.getMsg());
                        }
                    }


                });
    }

    /**
     * 显示详情
     */
    private void fillDetail(InspectProblemCheckDetailBean.DataBean data) {

        // The flag is stored so toggleHandpick knows the current state. Only "1" shows the
        // selected drawable, while null or any other value shows the unselected one.
        isHandpick = data.getIsHandpick();
        if ("1".equals(data.getIsHandpick())) {
            imgHandpick.setImageResource(R.drawable.img_handpick_true);
        } else {
            imgHandpick.setImageResource(R.drawable.img_handpick_false);
        }

        String outWorkerName = data.getOutWorkName();
        String complainContent = data.getIssueDetail();
        String complainTime = data.getIssueTime();
        String reachName = data.getWaterName();
        String outAcceptName = data.getOutAccepter();
        String outWorkerPhoneString = data.getTelephone();
        String taskType = data.getTaskType();
        // These names are kept in fields because the tap handlers and fillCompleteState read them
        // later.
        audioFileName = data.getAudio();
        videoFileName = data.getVideo();
        completeVideoNames = data.getCompleteVideo();
        String address = data.getIssueAddress();
        completeAudioNames = data.getCompleteAudio();
        String issueImage = data.getIssueImage();
        String completeImage = data.getCompleteImageOne();


        // The progress label is hidden on this screen whatever the data contains.
        progressText.setVisibility(View.GONE);
        outWorkerText.setText(TextUtils.isEmpty(outWorkerName) ? "" : outWorkerName);
        // An empty phone number is shown as a row of asterisks rather than left blank.
        outWorkerPhoneText.setText(TextUtils.isEmpty(outWorkerPhoneString) ? "*********" :

                outWorkerPhoneString);
        issueTimeText.setText(TextUtils.isEmpty(complainTime) ? "" : complainTime);
        // An empty water name hides the whole river row. The lake row is hidden in every case.
        if (!TextUtils.isEmpty(reachName)) {
            reachNameText.setText(reachName);
        } else {
            reachNameLayout.setVisibility(View.GONE);
        }
        lakeNameLayout.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(address)) {
            addressText.setText(address);
        } else {
            addressText.setText("");
        }

        taskTypeText.setText(taskType + "");
        if (!TextUtils.isEmpty(complainContent)) {
            issueDetailText.setText(complainContent.trim());
        } else {
            issueDetailText.setVisibility(View.GONE);
        }

        // Builds the issue thumbnails, or hides the grid when the response has no image names.
        showIssueImages(issueImageList, issueImage);


        // The video box appears only when a video name exists. Its cover is drawn here only from a
        // file that was already downloaded. Otherwise the box stays without a cover until the
        // first tap downloads the video.
        if (!TextUtils.isEmpty(videoFileName)) {
            videoLayout.setVisibility(View.VISIBLE);
            videoLayout.setOnClickListener(this);
            File videoFile = new File(saveDir, videoFileName);
            if (videoFile.exists()) {
                Uri imageUri;

                // On Android N and later the URI comes from FileProvider, and earlier versions use
                // a plain file URI. Glide then draws the file into the cover view.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(this, "com.jw.project.photoProvider", videoFile);
                } else {
                    imageUri = Uri.fromFile(videoFile);
                }
                Glide.with(this).load(imageUri).into(videoCover);
            }
        }

        // The issue audio control is shown only when an audio name exists. Its taps go to onClick.
        if (!TextUtils.isEmpty(audioFileName)) {
            audioPlayView.setVisibility(View.VISIBLE);
        }



        //接诉情况
        fillCompleteState(data);

    }




    /**
     * Chooses one of three layouts for the completed-work section. A non-empty score counts as
     * handled, so the header, body and media lists are filled. With no score and no response,
     * image or video, the section is pending and only the title changes. Any other case uses the
     * handled layout, also showing the header line and hiding the divider.
     */
    private void fillCompleteState(InspectProblemCheckDetailBean.DataBean data) {
        String outWorkerOpinion = data.getScore();
        String completeResponse = data.getCompleteDetail();
        String completeImage = data.getCompleteImageOne();
        // For example, a task with an empty score, completeDetail "done" and no media falls
        // through to the last branch. It still shows 已处理 together with the response text.
        if (!TextUtils.isEmpty(outWorkerOpinion)) {
            completeHeadLayout.setVisibility(View.VISIBLE);
            completeBodyLayout.setVisibility(View.VISIBLE);
            accepterText.setText(data.getOutAccepter());
            statusText.setText("已处理");
            statusText.setTextColor(Color.parseColor("#1bc15a"));
            completeTimeText.setText(data.getCompleteTime());
            if (!TextUtils.isEmpty(completeResponse)) {
                completeResponseText.setText(completeResponse.trim());
            } else {
                completeResponseText.setVisibility(View.GONE);
            }

            showIssueImages(completeImageList, completeImage);
            if (!TextUtils.isEmpty(completeVideoNames)) {
                // Names are split on commas without trimming, so "a.mp4,b.mp4" gives two rows.
                // String.split drops trailing empty strings, so "a.mp4," gives only one row.
                String[] videoNames = completeVideoNames.split(",");
                for (String videoName : videoNames) {
                    PlayViewBean viewBean = new PlayViewBean();
                    viewBean.setFile(videoName);
                    videoBeanList.add(viewBean);
                }
                videoAdapter.addData(videoBeanList);
            }
            if (!TextUtils.isEmpty(completeAudioNames)) {
                // The same comma split applies to audio names, and each name becomes one row in
                // the two-column audio grid.
                String[] audioNames = completeAudioNames.split(",");
                for (String audioName : audioNames) {
                    PlayViewBean viewBean = new PlayViewBean();
                    viewBean.setFile(audioName);
                    audioBeanList.add(viewBean);
                }
                playViewAdapter.addData(audioBeanList);
            }
        } else if (TextUtils.isEmpty(completeResponse) && TextUtils.isEmpty(completeImage) &&
                TextUtils.isEmpty(data.getCompleteVideo())) {
            // Pending case: no fields are filled, and only the title text and its colour change.
            completeTitleText.setText("待处理");
            completeTitleText.setTextColor(Color.parseColor("#519fdf"));
        } else {
            // Handled without a score: the same filling as the first branch, plus the header line
            // shown and the divider hidden.
            completeHeadLayout.setVisibility(View.VISIBLE);
            completeLineView.setVisibility(View.VISIBLE);
            completeBodyLayout.setVisibility(View.VISIBLE);
            accepterText.setText(data.getOutAccepter());
            statusText.setText("已处理");
            statusText.setTextColor(Color.parseColor("#1bc15a"));
            completeTimeText.setText(data.getCompleteTime());
            if (!TextUtils.isEmpty(completeResponse)) {
                completeResponseText.setText(completeResponse.trim());
            } else {
                completeResponseText.setVisibility(View.GONE);
            }

            showIssueImages(completeImageList, completeImage);
            if (!TextUtils.isEmpty(completeVideoNames)) {
                String[] videoNames = completeVideoNames.split(",");
                for (String videoName : videoNames) {
                    PlayViewBean viewBean = new PlayViewBean();
                    viewBean.setFile(videoName);
                    videoBeanList.add(viewBean);
                }
                videoAdapter.addData(videoBeanList);
            }
            if (!TextUtils.isEmpty(completeAudioNames)) {
                String[] audioNames = completeAudioNames.split(",");
                for (String audioName : audioNames) {
                    PlayViewBean viewBean = new PlayViewBean();
                    viewBean.setFile(audioName);
                    audioBeanList.add(viewBean);
                }
                playViewAdapter.addData(audioBeanList);
            }

            dividerView.setVisibility(View.GONE);
        }
    }


    /**
     * Turns comma-separated file names into full URLs under the task upload path. For
     * "a.jpg,b.jpg" it builds two URLs ending in upload/images/task/a.jpg and
     * upload/images/task/b.jpg. An empty or null string hides the grid instead. The click listener
     * captures the same URL list, so the viewer opens exactly what the grid shows.
     */
    private void showIssueImages(RecyclerView recyclerView, String imagesString) {
        if (!TextUtils.isEmpty(imagesString)) {
            String[] imageNames = imagesString.split(",");
            final ArrayList<String> urls = new ArrayList<>();
            for (int i = 0; i < imageNames.length; i++) {
                String imageUrl = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + imageNames[i];
                urls.add(imageUrl);
            }
            final RatioImageAdapter imageAdapter = new RatioImageAdapter(this, urls, 80);
            imageAdapter.setOnItemClickListener(new RatioImageAdapter.OnItemClickListener() {
                                                    @Override
                                                    public void onItemClick(RecyclerView parent, int position, List<String> data) {
                                                        openImageViewer(parent, urls, position);
                                                    }
                                                }
            );
            recyclerView.setAdapter(imageAdapter);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 缩放显示任务图片
     */
    private void openImageViewer(RecyclerView parent, ArrayList<String> imageUrls, int curImagePosition) {

        // imageList is the list the viewer already holds, so it is refilled in place rather than
        // replaced.
        imageList.clear();
        imageList.addAll(imageUrls);
        imageViewDataList.clear();
        // Child i of the grid is taken as image i. Every image therefore needs a laid-out child at
        // the matching index when this runs, or the zoom would start from the wrong thumbnail.
        for (int i = 0; i < imageList.size(); i++) {
            // 得到每个条目的坐标，为以后图片从小到大的显示效果做准备
            int[] position = new int[2];
            View itemView = parent.getChildAt(i);
            itemView.getLocationOnScreen(position);
            ViewData viewData = new ViewData();
            viewData.x = position[0];
            viewData.y = position[1];
            viewData.width = itemView.getMeasuredWidth();
            viewData.height = itemView.getMeasuredHeight();
            imageViewDataList.add(viewData);
        }
        // Opens at the tapped index. viewData and imageData must stay aligned index for index.
        imageViewer.beginIndex(curImagePosition).viewData(imageViewDataList).show(this);
    }

    /**
     * Fetches the audit flow for this task with eventType "2", the same type used by the audit
     * call and the submit screens. Non-empty data is added to flowAdapter and reveals the three
     * divider views around the list. Empty data leaves the dividers as they are.
     */
    private void loadFlow() {
        String url = ApiUrls.zhihuiServerAltUrl + "ypt/phone/patrolAudit/findDetailById";
        OkHttpUtils.get().url(url)
                .addParams("eventId", taskId)
                .addParams("eventType", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(InspectProblemCheckDetailActivity.this, "获取流程失败", Toast.LENGTH_SHORT).show();
                    }

                    public void handleResponse(String response, int id) {
                        InspectCheckDetailFlowBean bean = new Gson().fromJson(response,
                                InspectCheckDetailFlowBean.class);
                        if ("success".equals(bean.getResult())) {
                            List<InspectCheckDetailFlowBean.DataBean> data = bean.getData();
                            if (data != null && data.size() > 0) {
                                flowAdapter.addData(data);
                                viewRecyclerTopHead.setVisibility(View.VISIBLE);
                                viewRecyclerHead.setVisibility(View.VISIBLE);
                                viewRecyclerFooter.setVisibility(View.VISIBLE);
                            }
                        } else {
                            AppUtils.handleRequestError(InspectProblemCheckDetailActivity.this, bean.getMsg());
                        }
                    }
                });
    }

    /**
     * 审核通过
     */
    private void passAudit() {
        // Calls the pass endpoint. onViewClicked disabled the pass button before this call, and
        // every failure path re-enables it. On success the screen closes, so the button never
        // comes back.
        String url = ApiUrls.zhihuiServerAltUrl + "ypt/phone/patrolAudit/auditPass";
        OkHttpUtils.get().url(url)
                .addParams("eventId", taskId)
                .addParams("eventType", "2")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(InspectProblemCheckDetailActivity.this, "审核通过失败", Toast.LENGTH_SHORT).show();
                tvCheckPass.setEnabled(true);
            }

            public void handleResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString returns an empty string when result is missing, so such a body is
                    // handled as a failure.
                    if ("success".equals(jsonObject.optString("result"))) {
                        finish();
                    } else {
                        tvCheckPass.setEnabled(true);
                        AppUtils.handleRequestError(InspectProblemCheckDetailActivity.this, jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(InspectProblemCheckDetailActivity.this, "审核解析异常", Toast.LENGTH_SHORT).show();
                    tvCheckPass.setEnabled(true);
                }

            }
        });

    }

    /**
     * Sends the opposite of the current flag: isHandpick "1" sends state "0", and any other value
     * sends "1". The local flag and icon change only after the server reports success. The icon is
     * re-enabled on success, on a server failure, on a parse error and on a network error.
     */
    private void toggleHandpick() {
        String state = "1".equals(isHandpick) ? "0" : "1";
        String url = ApiUrls.zhihuiServerAltUrl + "ypt/phone/handpickTask/setHandpick";
        OkHttpUtils.post().url(url)
                .addParams("taskId", taskId)
                .addParams("state", state)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(InspectProblemCheckDetailActivity.this, "设置失败", Toast.LENGTH_SHORT).show();
                imgHandpick.setEnabled(true);
            }

            public void handleResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if ("success".equals(jsonObject.optString("result"))) {
                        // Flips the stored flag so the next tap sends the opposite state again.
                        if ("1".equals(isHandpick)) {
                            isHandpick = "0";
                            imgHandpick.setImageResource(R.drawable.img_handpick_false);
                        } else {
                            isHandpick = "1";
                            imgHandpick.setImageResource(R.drawable.img_handpick_true);
                        }
                        imgHandpick.setEnabled(true);
                        AppUtils.handleRequestError(InspectProblemCheckDetailActivity.this, jsonObject.optString("msg"));
                    } else {
                        imgHandpick.setEnabled(true);
                        AppUtils.handleRequestError(InspectProblemCheckDetailActivity.this, jsonObject.optString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(InspectProblemCheckDetailActivity.this, "精选解析异常", Toast.LENGTH_SHORT).show();
                    imgHandpick.setEnabled(true);
                }


            }
        });
    }

    /**
     * Handles taps on the issue video box and the issue audio control, both registered with
     * setOnClickListener(this). Each branch requests storage write permission before reading or
     * writing files in saveDir.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.rl_video:
                RxPermissions requester = new RxPermissions(InspectProblemCheckDetailActivity.this);
                requester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    File videoFile = new File(saveDir, videoFileName);
                                    if (!videoFile.exists()) { //已下载封面视频就不再下载了
                                        // downloadAndShowImage shows download progress, draws the
                                        // cover and then opens the video. An existing file skips
                                        // all of that and opens directly.
                                        downloadAndShowImage(saveDir, videoFileName, videoCover);
                                    } else {
                                        openVideoFile(videoFile);
                                    }
                                } else {
                                    Toast.makeText(InspectProblemCheckDetailActivity.this, "无权限",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                Toast.makeText(InspectProblemCheckDetailActivity.this, "无权限",
                                        Toast.LENGTH_SHORT).show();
                            }
                        });

                break;
            case R.id.playView:
                RxPermissions requester1 = new RxPermissions(InspectProblemCheckDetailActivity.this);
                requester1.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {

                            @Override
                            public void accept(@NonNull Boolean aBoolean) throws Exception {
                                if (aBoolean) { //如果已经获得读写内存的权限
                                    File audioFile = new File(saveDir, audioFileName);
                                    if (!audioFile.exists()) { //如果音频文件不存在则下载
                                        // Once saved, the audio is played through the same
                                        // PlayView that was tapped.
                                        downloadAndPlayAudio(audioPlayView, saveDir,

                                                audioFileName);
                                    } else {
                                        // This issue-audio path never touches mediaPlayer or
                                        // playingPosition, which belong only to the completed-work
                                        // rows.
                                        audioPlayView.toggleAudio(audioFile.getAbsolutePath());
                                    }
                                } else {
                                    Toast.makeText(InspectProblemCheckDetailActivity.this, "无权限",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                Toast.makeText(InspectProblemCheckDetailActivity.this, "无权限",
                                        Toast.LENGTH_SHORT).show();
                            }
                        });

                break;

        }

    }

    /**
     * Butter Knife routes the toolbar, audit and handpick taps here.
     */
    @OnClick({R.id.img_toolbar_back, R.id.tv_check_unpass, R.id.tv_check_pass,
            R.id.tv_check, R.id.img_handpick})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_check_unpass:
                Intent intent = new Intent(InspectProblemCheckDetailActivity.this,
                        InspectCheckSubmitActivity.class);
                intent.putExtra("eventType", "2");
                intent.putExtra("id", taskId);
                intent.putExtra("title", "巡查问题审核");
                // Reject opens the submit screen with request code 102. onActivityResult closes
                // this screen when that screen returns result code 200.
                startActivityForResult(intent, 102);
                break;
            case R.id.tv_check_pass:
                // The button is disabled before the request so repeated taps cannot send the pass
                // twice. passAudit re-enables it on failure.
                tvCheckPass.setEnabled(false);
                passAudit();
                break;
            case R.id.tv_check:
                Intent intent1 = new Intent(InspectProblemCheckDetailActivity.this,
                        InspectRecheckSubmitActivity.class);
                intent1.putExtra("eventType", "2");
                intent1.putExtra("id", taskId);
                intent1.putExtra("title", "巡查问题复审");
                // Recheck uses the same request code and the same close-on-200 rule as reject.
                startActivityForResult(intent1, 102);
                break;
            case R.id.img_handpick:
                // The icon is disabled during the toggle. If the detail has not loaded yet,
                // isHandpick is empty, so the tap is ignored and the icon is re-enabled at once.
                imgHandpick.setEnabled(false);
                if (!TextUtils.isEmpty(isHandpick)) {
                    toggleHandpick();
                } else {
                    imgHandpick.setEnabled(true);
                }
                break;
        }
    }

    /**
     * activity结束后的操作
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 is a result code chosen by the submit screens, not RESULT_OK (-1). Any other result,
        // including a plain back press, which gives RESULT_CANCELED, keeps this screen open.
        if (requestCode == 102 && resultCode == 200) {
            finish();
        }
    }

    /**
     * 下载并播放问题音频
     */
    private void downloadAndPlayAudio(final PlayView playView, final String dir, final
    String fileName) {

        // The file name comes from the server response and is joined to saveDir, so it must
        // resolve inside that directory before anything is written.
        if (!isInsideDir(dir, fileName)) {
            Toast.makeText(InspectProblemCheckDetailActivity.this, "下载失败",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // Media files are served from the same upload path as the images.
        final String url = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + fileName;
        Log.i("ComplainDetailac", "setData: " + url);
        OkHttpUtils.get().url(url)
                .build()
                .execute(new FileCallBack(dir, fileName) {
                    @Override
                    public void onResponse(File response, int id) {
                        handleFile(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Toast.makeText(InspectProblemCheckDetailActivity.this, "下载失败",
                                Toast.LENGTH_SHORT).show();
                        // FileCallBack writes the response to dir/fileName. On error the partial
                        // file is deleted, so a later tap does not find it and treat it as
                        // complete.
                        File file = new File(dir, fileName);
                        file.delete();
                    }

                    public void handleFile(File file, int id) {
                        Toast.makeText(InspectProblemCheckDetailActivity.this, "下载成功",
                                Toast.LENGTH_SHORT).show();
                        String filePath = file.getAbsolutePath();
                        playView.toggleAudio(filePath);
                    }
                });
    }

    /**
     * Downloads a completed-work audio file and then plays it on the shared mediaPlayer. On error
     * it deletes the partial file and sets playingPosition back to -1, so the next tap starts from
     * scratch.
     */
    private void downloadAndPlayCompleteAudio(final PlayView playView, final String dir, final
    String fileName, final String touchType) {

        if (!isInsideDir(dir, fileName)) {
            Toast.makeText(InspectProblemCheckDetailActivity.this, "下载失败",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        final String url = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + fileName;
        Log.i("ComplainDetailac", "setData: " + url);
        OkHttpUtils.get().url(url)
                .build()
                .execute(new FileCallBack(dir, fileName) {
                    @Override
                    public void onResponse(File response, int id) {
                        handleFile(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Toast.makeText(InspectProblemCheckDetailActivity.this, "下载失败",
                                Toast.LENGTH_SHORT).show();
                        File file = new File(dir, fileName);
                        file.delete();
                        // Clearing playingPosition makes the next tap on any row take the
                        // first-play branch again.
                        playingPosition = -1;
                    }

                    public void handleFile(File file, int id) {
                        String filePath = file.getAbsolutePath();
                        // A null player means onDestroy has already run. The saved file is then
                        // left unplayed, and a later visit will find it locally.
                        if (mediaPlayer == null) {
                            return;
                        }
                        try {
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(filePath);
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                            // The tapped row's icon and bar were stored before the download began,
                            // so progress goes to that row unless another row was tapped in the
                            // meantime.
                            startAudioProgress();
                        } catch (IOException e) {
                            e.printStackTrace();
                            playingPosition = -1;
                            Toast.makeText(InspectProblemCheckDetailActivity.this, "播放失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Downloads the issue video behind a progress dialog. When the file is saved, it is drawn into
     * imageView as the cover and then opened in a video player.
     */
    private void downloadAndShowImage(final String dir, final String fileName, final ImageView imageView) {
        if (!isInsideDir(dir, fileName)) {
            Toast.makeText(InspectProblemCheckDetailActivity.this, "下载失败",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        final String url = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + fileName;
        final ProgressDialog progressDialog = new ProgressDialog(InspectProblemCheckDetailActivity.this); // 进度条，在下载的时候实时更新进度
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        // The dialog cannot be cancelled, so it stays until either the success callback or the
        // error callback dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        OkHttpUtils.get().url(url)
                .build()
                .execute(new FileCallBack(dir, fileName) {
                    @Override
                    public void onResponse(File response, int id) {
                        handleFile(response, id);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // progress is a fraction from 0 to 1, scaled to the dialog maximum of 100.
                        // A value of 0.37 shows 37.
                        progressDialog.setProgress((int) (100 * progress));
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Toast.makeText(InspectProblemCheckDetailActivity.this, "下载失败",
                                Toast.LENGTH_SHORT).show();
                        File file = new File(dir, fileName);
                        file.delete();
                        progressDialog.dismiss();
                    }

                    public void handleFile(File file, int id) {
                        progressDialog.dismiss();
                        Glide.with(InspectProblemCheckDetailActivity.this).load(file.getAbsolutePath()).into(imageView);
                        openVideoFile(file);
                    }
                });
    }

    /**
     * 下载视频并打开视频文件
     */
    private void downloadAndOpenVideo(final String dir, final String fileName) {
        // Works like downloadAndShowImage without drawing a cover. The completed-work video grid
        // uses it.
        if (!isInsideDir(dir, fileName)) {
            Toast.makeText(InspectProblemCheckDetailActivity.this, "下载失败",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        final String url = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + fileName;
        final ProgressDialog progressDialog = new ProgressDialog(InspectProblemCheckDetailActivity.this); // 进度条，在下载的时候实时更新进度
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();

        OkHttpUtils.get().url(url)
                .build()
                .execute(new FileCallBack(dir, fileName) {
                    @Override
                    public void onResponse(File response, int id) {
                        handleFile(response, id);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        progressDialog.setProgress((int) (100 * progress));
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Toast.makeText(InspectProblemCheckDetailActivity.this, "下载失败",
                                Toast.LENGTH_SHORT).show();
                        File file = new File(dir, fileName);
                        file.delete();
                        progressDialog.dismiss();
                    }

                    public void handleFile(File file, int id) {
                        progressDialog.dismiss();
                        openVideoFile(file);
                    }
                });
    }

    /**
     * Returns true only when fileName, resolved against dir after canonicalisation, lies strictly
     * inside dir. A separator is appended before the prefix test, so a sibling such as
     * /data/files2/x is not accepted for /data/files. A name like ../x resolves outside and fails.
     * A null dir is treated as the current directory, and an IOException counts as outside.
     */
    private static boolean isInsideDir(String dir, String fileName) {
        if (fileName == null) {
            return false;
        }
        try {
            File base = new File(dir == null ? "" : dir).getCanonicalFile();
            File target = new File(base, fileName).getCanonicalFile();
            String basePath = base.getPath();
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            return target.getPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 用权限打开视频文件
     */
    public void openVideoFile(File videoFile) {
        // Hands the file to any app that handles video/mp4 through ACTION_VIEW. On Android N and
        // later it uses a content URI from FileProvider, and the read-permission grant lets the
        // receiving app open it.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri videoUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            videoUri = FileProvider.getUriForFile(this, "com.jw.project.photoProvider", videoFile);
        } else {
            videoUri = Uri.fromFile(videoFile);
        }
        intent.setDataAndType(videoUri, "video/mp4");
        startActivity(intent);
    }

    /**
     * 开启进度线程
     */
    private void startAudioProgress() {
        // Must run after mediaPlayer.start() and after audioPlayingIcon and audioProgressBar point
        // at the current row, because it reads the duration and drives those two views.
        isPlaying = true;
        // Polls playback once per second on a worker thread and posts the position in whole
        // seconds to progressHandler, which updates the views on the main thread. The second
        // isPlaying check after the sleep drops the post if playback was paused or switched during
        // that second. Clearing isPlaying, or starting a newer thread, ends the loop.
        final int generation = ++progressGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The condition is checked before each sleep so that a stale thread exits without
                // taking another tick.
                while (isPlaying && generation == progressGeneration) {
                    SystemClock.sleep(1000);
                    if (isPlaying && generation == progressGeneration) {
                        // The player is read once per tick; a player released or gone during a
                        // switch or at close ends the loop.
                        MediaPlayer player = mediaPlayer;
                        if (player == null) {
                            break;
                        }
                        int position;
                        try {
                            // Milliseconds are truncated to whole seconds to match audioDuration,
                            // so 12,900 ms reports 12.
                            position = player.getCurrentPosition() / 1000;
                        } catch (IllegalStateException e) {
                            break;
                        }
                        Message msg = progressHandler.obtainMessage();
                        msg.what = 1;
                        msg.arg1 = position;
                        progressHandler.sendMessage(msg);
                    }
                }
            }
        }).start();
        // These lines run on the calling thread right after the worker starts. The worker sleeps a
        // full second before its first read, so the maximum is set before any progress arrives.
        audioDuration = mediaPlayer.getDuration() / 1000;
        audioPlayingIcon.start();
        audioProgressBar.setMax(audioDuration);
    }

    @Override
    protected void onPause() {
        // Only the two PlayView controls are paused here. Completed-work rows playing on
        // mediaPlayer are not touched.
        super.onPause();
        if (audioPlayView != null && audioPlayView.isPlaying()) {
            audioPlayView.pause();
        }
        if (completePlayView != null && completePlayView.isPlaying()) {
            completePlayView.pause();
        }
    }

    @Override
    protected void onStop() {
        // Stops the two PlayView controls before calling the superclass, and only when they report
        // playing.
        if (audioPlayView != null && audioPlayView.isPlaying()) {
            audioPlayView.stop();
        }
        if (completePlayView != null && completePlayView.isPlaying()) {
            completePlayView.stop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // isPlaying is cleared first so any running progress thread exits. The player is then
        // released and set to null, which the download callback and the thread's null check rely
        // on.
        isPlaying = false;
        mediaPlayer.release();
        mediaPlayer = null;
        super.onDestroy();
    }


}
