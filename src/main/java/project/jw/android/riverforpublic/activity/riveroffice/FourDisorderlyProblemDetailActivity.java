/*
 * Shows one river or lake problem report passed in the starting Intent and lets the user act on
 * it. onCreate reads the report, binds every view through the init methods, then fillComplainData
 * copies the report into the report block, up to two handling rounds with their ratings, and
 * decides which action buttons appear. Taps reach onClick or the list listeners. They either fetch
 * media into one shared storage folder and play or open it, or post to server endpoints whose
 * success handlers update the button, post an "updateQuestionList" event, or close the screen.
 * Audio from both rounds' lists shares one MediaPlayer, one combined play index and a one-second
 * progress thread, and onDestroy releases that player.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.app.Dialog;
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
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.master.FourPlatformPostDetailPlanActivity;
import project.jw.android.riverforpublic.activity.master.SolvingQuestionActivity;
import project.jw.android.riverforpublic.adapter.PlayViewAdapter;
import project.jw.android.riverforpublic.adapter.VideoAdapter;
import project.jw.android.riverforpublic.adapter.RatioImageAdapter;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.bean.PlayViewBean;
import project.jw.android.riverforpublic.bean.TransferSelectBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.PlayView;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.customview.VoisePlayingIcon;
import project.jw.android.riverforpublic.dialog.ConfirmDialog;
import project.jw.android.riverforpublic.dialog.TransferQuestionDialog;
import project.jw.android.riverforpublic.dialog.ConfirmDialog2;
import project.jw.android.riverforpublic.dialog.ActionDialog;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.StorageUtils;
import project.jw.android.riverforpublic.util.MessageEvent;
import project.jw.android.riverforpublic.util.ApiUrls;

/**
 * The activity is its own click listener for most buttons and play views, and its own
 * checked-change listener for the rating RadioGroup. Both callbacks dispatch by view id or by
 * button text, so new buttons must be wired here as well as in the layout.
 */
public class FourDisorderlyProblemDetailActivity extends AppCompatActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Folder that cached media files are read from and downloaded into, set from StorageUtils in
     * onCreate. Every exists() check pairs this folder with a bare server file name, so a file
     * found here is treated as already downloaded.
     */
    private static String mediaDir = null;
    private TextView accepterText;
    private TextView statusText;
    private TextView completeTimeText;
    private TextView completeResponseText;
    private RecyclerView completeImageList;
    private RelativeLayout completeVideoLayout;
    private ImageView completeVideoImage;
    private RecyclerView completeVideoList;
    private VideoAdapter completeVideoAdapter;
    private PlayView completePlayView;
    private RecyclerView completeAudioList;
    /**
     * The report being shown, read from the "complain" Serializable extra. Nearly every fill and
     * request method dereferences it, so the screen depends on that extra being present.
     */
    private ComplainBean.RowsBean complainRow;
    private TextView outWorkerPhoneText;
    private TextView issueTimeText;
    private LinearLayout reachNameLayout;
    private TextView reachNameText;
    private LinearLayout lakeNameLayout;
    private TextView lakeNameText;
    private TextView addressText;
    private TextView taskTypeText;
    private TextView issueDetailText;
    private RecyclerView issueImageList;
    private RelativeLayout issueVideoLayout;
    private ImageView issueVideoImage;
    private PlayView issuePlayView;
    private LinearLayout contentLayout;
    private EditText otherReasonEdit;
    private VoisePlayingIcon playingIcon;
    private ProgressBar audioProgressBar;
    private PlayViewAdapter completeAudioAdapter;
    private TextView secondAccepterText;
    private TextView secondStatusText;
    private TextView secondCompleteTimeText;
    private TextView secondCompleteResponseText;
    private RecyclerView secondCompleteImageList;
    private RelativeLayout secondCompleteVideoLayout;
    private ImageView secondCompleteVideoImage;
    private RecyclerView secondCompleteVideoList;
    private VideoAdapter secondCompleteVideoAdapter;
    private PlayView secondCompletePlayView;
    private RecyclerView secondCompleteAudioList;
    private PlayViewAdapter secondCompleteAudioAdapter;
    private TextView progressText;
    private TextView outWorkerText;
    /**
     * Issue audio file name, the first-round audio list as a comma-separated string, the issue
     * video name and the first-round video list, all copied from complainRow in fillIssueInfo.
     */
    private String audioFile;
    private String completeAudioFile;
    private ProgressDialog submitProgressDialog;
    private String videoFile;
    private String completeVideoFile;
    /**
     * Backing lists for the full-screen image viewer: URLs in imageViewerData and on-screen
     * thumbnail rectangles in imageViewData. showImageViewer refills both in place, keeping the
     * same list objects that were handed to the viewer in onCreate.
     */
    private ArrayList<Object> imageViewerData;
    private ArrayList<ViewData> imageViewData;
    private ImageViewer imageViewer;
    private Button handleButton;
    /**
     * Fields filled from the "detailTask" object of the start-task response and forwarded as
     * extras by openSolvingActivity. They stay null unless startHandleTask has succeeded with that
     * object present.
     */
    private String detailImage;
    private String detailAudio;
    private String detailVideo;
    private String detailContent;
    private Button superiorButton;
    private Button transferButton;
    private Button reportButton;
    private LinearLayout evaluateSubmitLayout;
    private RadioGroup ratingGroup;
    private EditText evaluateEdit;
    /**
     * Score string sent by submitEvaluation. onCheckedChanged maps the checked rating to "2", "1"
     * or "0", and "2" is both the initial value and the fallback for unknown labels.
     */
    private String scoreValue = "2";
    /**
     * Task id used by submitEvaluation, copied from complainRow in fillIssueInfo. Other requests
     * read complainRow.getTaskId() directly.
     */
    private int taskId = 0;
    private int unusedCount = 0;
    /**
     * Value of the "handle" extra. updateHandleButton only acts when it equals "问题督办" or "问题处理";
     * any other value, including null, leaves the handle button in its layout state.
     */
    private String handleType = "";
    /**
     * Value of the "view" extra. Only "show" lets the evaluation form appear, and only when the
     * current user also matches the report's outWorkerId.
     */
    private String viewMode = "";
    private List<PlayViewBean> completeVideoBeans = new ArrayList<>();
    /**
     * Parsed first-round audio entries. Their count is the offset that separates first-list
     * positions from second-list positions inside currentPlayIndex.
     */
    private List<PlayViewBean> completeAudioBeans = new ArrayList<>();
    /**
     * Combined index of the audio clip loaded in mediaPlayer, or -1 before any clip is chosen.
     * First-list position p is stored as p; second-list position p is stored as p plus
     * completeAudioBeans.size(). For example, with 2 first-round clips, tapping the second list's
     * item 1 stores 3.
     */
    private int currentPlayIndex = -1;
    private int lastPlayIndex = -1;
    private List<PlayViewBean> secondCompleteVideoBeans = new ArrayList<>();
    private List<PlayViewBean> secondCompleteAudioBeans = new ArrayList<>();
    private int transferIndex = -1;
    /**
     * Reason text sent with a supervision request. It is set by the preset radio buttons or read
     * from otherReasonEdit on confirm.
     */
    private String supervisionReason = "";
    /**
     * True while one of the two preset supervision reasons is checked. It tells the dialog's
     * confirm handler whether it must first read and validate the free-text field.
     */
    private boolean presetReasonSelected = true;
    /**
     * Shared player for the round audio lists. It is volatile because the progress thread reads it
     * once per tick while the UI thread may swap it for a new instance or null it in onDestroy.
     */
    private volatile MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Stop flag for the progress thread, cleared on pause, on switching clips, when playback
     * reaches the end and in onDestroy. It is volatile so the background loop sees the change.
     */
    private volatile boolean progressRunning = false;
    private volatile int progressGeneration = 0; //当前进度线程编号
    /**
     * Length of the current clip in whole seconds. startAudioProgress sets it, and progressHandler
     * compares each tick with it to detect the end.
     */
    private int audioDuration = 0;
    /**
     * Created during construction on the main thread, so handleMessage runs there and may touch
     * views. Only what == 1 is handled; arg1 carries the playback position in seconds.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    int arg1 = msg.arg1;
                    audioProgressBar.setProgress(arg1);
                    // End of clip is found by exact equality of whole seconds. For a 95,300 ms
                    // clip audioDuration is 95, and a tick reading 95,100 ms sends 95, which stops
                    // the loop and the icon.
                    if (arg1 == audioDuration) {
                        progressRunning = false;
                        playingIcon.stop();
                    }
                    break;
            }
        }
    };
    private TextView ratingText;
    private TextView evaluateText;
    private Button submitRatingButton;
    private View firstEvaluateLine;
    private LinearLayout ratingLayout;
    private LinearLayout secondRatingLayout;
    private TextView secondRatingText;
    private TextView secondEvaluateText;
    private RelativeLayout secondCompleteHead;
    private TextView secondCompleteTitle;
    private View secondCompleteLine;
    private LinearLayout secondCompleteBody;
    private View secondDivider;
    private LinearLayout firstCompleteBody;
    private RelativeLayout firstCompleteHead;
    private TextView firstCompleteTitle;
    private View firstCompleteLine;
    private View secondEvaluateLine;
    private View firstDivider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call in the init methods.
        setContentView(R.layout.activity_four_disorderly_problem_detail);
        // The folder must be known before fillIssueInfo checks for a cached issue video.
        mediaDir = StorageUtils.getStoragePath(this);
        // These three extras drive the whole screen: the report itself, the view mode and the
        // handle mode read later by fillFirstCompleteInfo, fillSecondCompleteInfo and
        // updateHandleButton.
        complainRow = (ComplainBean.RowsBean) getIntent().getSerializableExtra("complain");
        viewMode = getIntent().getStringExtra("view");
        handleType = getIntent().getStringExtra("handle");
        imageViewerData = new ArrayList<>();
        imageViewData = new ArrayList<>();
        // The viewer is built once, with index dots at bottom centre. Each later image tap only
        // refills its lists and sets the start index in showImageViewer.
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageViewerData);
        // Views are bound first because fillComplainData writes into every one of them. Swapping
        // these two calls would hit unbound fields.
        initToolbarAndButtons();
        fillComplainData();//上报部分
    }

    private void initToolbarAndButtons() {
        TextView title = (TextView) findViewById(R.id.tv_toolbar_title);
        String pageTitle = this.getIntent().getStringExtra("pageTitle");
        // A non-empty "pageTitle" extra replaces the default title.
        if (!TextUtils.isEmpty(pageTitle)) {
            title.setText(pageTitle);
        } else {
            title.setText("四乱问题详情");
        }
        ImageView back = (ImageView) findViewById(R.id.img_toolbar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Kept as a field because the evaluate box changes its focus rules and the evaluation form
        // changes its padding.
        contentLayout = (LinearLayout) findViewById(R.id.linearLayout);
        // Each init method only binds views and listeners and reads no report data, so they can
        // run in any order relative to one another but all before fillComplainData.
        initIssueViews();
        initFirstCompleteViews();
        initFirstRatingViews();
        initSecondCompleteViews();
        initSecondRatingViews();
        initRatingViews();


        handleButton = (Button) findViewById(R.id.bt_handleQuestion);
        handleButton.setOnClickListener(this);
        superiorButton = (Button) findViewById(R.id.bt_superior);
        superiorButton.setOnClickListener(this);
        transferButton = (Button) findViewById(R.id.bt_transferQuestion);
        transferButton.setOnClickListener(this);
        reportButton = (Button) findViewById(R.id.bt_reportQuestion);
        reportButton.setOnClickListener(this);
        // One dialog is built here and reused by submitEvaluation. Every outcome of that request,
        // success, failure, server error or JSON error, dismisses it.
        submitProgressDialog = new ProgressDialog(this);
        submitProgressDialog.setMessage("正在提交评价,请稍候...");
    }

    private void initRatingViews() {
        evaluateSubmitLayout = (LinearLayout) findViewById(R.id.ll_evaluate_submit);
        ratingGroup = (RadioGroup) findViewById(R.id.rg_rating);
        // The activity itself turns the checked rating into scoreValue in onCheckedChanged.
        ratingGroup.setOnCheckedChangeListener(this);
        evaluateEdit = (EditText) findViewById(R.id.edit_evaluate);
        evaluateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets the layout's children take focus, then makes the evaluate box focusable in
                // touch mode, focuses it and asks the input method to show the keyboard for it.
                contentLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                //处理自己控件的焦点
                evaluateEdit.setFocusable(true);
                evaluateEdit.setFocusableInTouchMode(true);
                evaluateEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(evaluateEdit, 0);
            }
        });
        submitRatingButton = (Button) findViewById(R.id.btn_rating_submit);
        submitRatingButton.setOnClickListener(this);
    }

    private void initSecondRatingViews() {
        secondEvaluateLine = findViewById(R.id.view_line_evaluate_second_2);
        secondRatingLayout = (LinearLayout) findViewById(R.id.ll_rating_second);
        secondRatingText = (TextView) findViewById(R.id.tv_evaluate_rating_second);
        secondEvaluateText = (TextView) findViewById(R.id.tv_evaluate_second);
    }

    private void initSecondCompleteViews() {
        secondCompleteHead = (RelativeLayout) findViewById(R.id.rl_complete_head_second);
        secondCompleteTitle = (TextView) findViewById(R.id.tv_complete_title_second);
        secondCompleteLine = findViewById(R.id.view_line_complete_second_2);
        secondCompleteBody = (LinearLayout) findViewById(R.id.ll_complete_body_second);
        secondAccepterText = (TextView) findViewById(R.id.tv_accepter_second);
        secondStatusText = (TextView) findViewById(R.id.tv_status_second);
        secondCompleteTimeText = (TextView) findViewById(R.id.tv_completeTime_second);
        secondCompleteResponseText = (TextView) findViewById(R.id.tv_completeResponse_second);

        secondCompleteImageList = (RecyclerView) findViewById(R.id.recycler_completeImg_second);
        // Round-two images show three per row. loadImageList later fills or hides this list.
        secondCompleteImageList.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        // Nested scrolling is turned off, so the list does not take part in nested scroll handling
        // with its parent.
        secondCompleteImageList.setNestedScrollingEnabled(false);

        secondCompleteVideoLayout = (RelativeLayout) findViewById(R.id.rl_videoComplete_second);
        // The video box spans the width, and its height is half the screen width minus 15 dp. For
        // example, on a 1080 px screen at density 3, 15 dp is 45 px, so the height is 540 − 45 =
        // 495 px.
        ViewGroup.LayoutParams params = secondCompleteVideoLayout.getLayoutParams();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int padding = AppUtils.dpToPx(this, 15);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = screenWidth / 2 - padding;
        secondCompleteVideoLayout.setLayoutParams(params);
        secondCompleteVideoImage = (ImageView) findViewById(R.id.img_videoComplete_second);
        secondCompleteVideoList = (RecyclerView) findViewById(R.id.recycler_video_complete_second);
        secondCompleteVideoList.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        secondCompleteVideoList.setNestedScrollingEnabled(false);
        // Round-two video clips appear as a three-column grid of PlayViewBean items filled by
        // fillSecondCompleteInfo.
        secondCompleteVideoAdapter = new VideoAdapter(this);
        secondCompleteVideoList.setAdapter(secondCompleteVideoAdapter);
        secondCompleteVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // The tapped clip's file name doubles as the cache file name under mediaDir and
                // the last segment of its download URL.
                List<PlayViewBean> data = secondCompleteVideoAdapter.getData();
                final String videoName = data.get(position).getFile();
                RxPermissions request = new RxPermissions(FourDisorderlyProblemDetailActivity.this);
                // Storage permission is asked on every tap before touching mediaDir. A denial and
                // a request error both show the same no-permission toast.
                request.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean value) throws Exception {
                        if (value) {
                            // A file already in mediaDir is opened at once; otherwise
                            // downloadAndOpenVideo fetches it, shows progress and opens it when
                            // done.
                            File file = new File(mediaDir, videoName);
                            if (!file.exists()) {
                                downloadAndOpenVideo(mediaDir, videoName);
                                // The item is redrawn right after the download starts, not after
                                // it finishes.
                                secondCompleteVideoAdapter.notifyItemChanged(position);
                            } else {
                                openVideoFile(file);
                            }
                        } else {
                            Toast.makeText(FourDisorderlyProblemDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Toast.makeText(FourDisorderlyProblemDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        // The activity's onClick handles this play view under its id.
        secondCompletePlayView = (PlayView) findViewById(R.id.playView_complete_second);
        secondCompletePlayView.setOnClickListener(this);
        secondDivider = findViewById(R.id.divider_complain_2);

        secondCompleteAudioList = (RecyclerView) findViewById(R.id.recycler_playView_complete_second);
        // Round-two audio clips use a two-column grid.
        secondCompleteAudioList.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        secondCompleteAudioList.setNestedScrollingEnabled(false);
        secondCompleteAudioAdapter = new PlayViewAdapter();
        secondCompleteAudioList.setAdapter(secondCompleteAudioAdapter);
        secondCompleteAudioAdapter.bindToRecyclerView(secondCompleteAudioList);
        secondCompleteAudioAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Same three-way play logic as the first-round list, but every index is shifted by
                // completeAudioBeans.size() so both lists share currentPlayIndex.
                List<PlayViewBean> beans = secondCompleteAudioAdapter.getData();
                final String audioName = beans.get(position).getFile();
                RxPermissions request = new RxPermissions(FourDisorderlyProblemDetailActivity.this);
                request.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean value) throws Exception {
                        if (value) {
                            // The icon and progress bar of the tapped row become the targets of
                            // progressHandler and startAudioProgress. They are fetched before any
                            // branch runs because every branch that plays or pauses uses them.
                            playingIcon = (VoisePlayingIcon) secondCompleteAudioAdapter.getViewByPosition(secondCompleteAudioList, position, R.id.voise_playint_icon);
                            audioProgressBar = (ProgressBar) secondCompleteAudioAdapter.getViewByPosition(secondCompleteAudioList, position, R.id.progressBar);
                            File file = new File(mediaDir, audioName);
                            // Case one: nothing chosen yet. The shifted index is stored, then a
                            // cached file plays at once or a download starts.
                            if (currentPlayIndex == -1) {
                                currentPlayIndex = position + completeAudioBeans.size();
                                if (file.exists()) {
                                    try {
                                        mediaPlayer.reset();
                                        mediaPlayer.setDataSource(file.getAbsolutePath());
                                        mediaPlayer.prepare();
                                        mediaPlayer.start();
                                        startAudioProgress();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        Toast.makeText(FourDisorderlyProblemDetailActivity.this, "播放失败", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    downloadAndPlayAudio(completePlayView, mediaDir, audioName, "音频动画");
                                }
                            } else if (currentPlayIndex == (position + completeAudioBeans.size())) {
                                if (mediaPlayer.isPlaying()) {
                                    mediaPlayer.pause();
                                    progressRunning = false;
                                    playingIcon.stop();
                                } else {
                                    mediaPlayer.start();
                                    startAudioProgress();
                                }
                            } else {
                                // Case three: a different clip. If audio is playing, the old row's
                                // icon is found by comparing the stored index with the first
                                // list's size: below it the first list is used, otherwise the
                                // second list at index minus that size.
                                if (mediaPlayer.isPlaying()) {
                                    if (currentPlayIndex < completeAudioBeans.size()) {
                                        VoisePlayingIcon viewByPosition = (VoisePlayingIcon) completeAudioAdapter.getViewByPosition(completeAudioList, currentPlayIndex, R.id.voise_playint_icon);
                                        viewByPosition.stop();
                                    } else {
                                        VoisePlayingIcon viewByPosition = (VoisePlayingIcon) secondCompleteAudioAdapter.getViewByPosition(secondCompleteAudioList, currentPlayIndex - completeAudioBeans.size(), R.id.voise_playint_icon);
                                        viewByPosition.stop();
                                    }
                                }
                                // The old player is stopped and released and a new one created, so
                                // the next clip starts from the idle state. Clearing
                                // progressRunning first lets the old progress thread exit on its
                                // next check.
                                progressRunning = false;
                                mediaPlayer.stop();
                                mediaPlayer.release();
                                mediaPlayer = null;
                                mediaPlayer = new MediaPlayer();
                                // The new index is stored before playing, so a later tap on this
                                // row takes the pause-or-resume branch.
                                currentPlayIndex = position + completeAudioBeans.size();
                                if (file.exists()) {
                                    try {
                                        mediaPlayer.reset();
                                        mediaPlayer.setDataSource(file.getAbsolutePath());
                                        mediaPlayer.prepare();
                                        mediaPlayer.start();
                                        startAudioProgress();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        Toast.makeText(FourDisorderlyProblemDetailActivity.this, "播放失败", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    downloadAndPlayAudio(completePlayView, mediaDir, audioName, "音频动画");
                                }
                            }
                        } else {
                            Toast.makeText(FourDisorderlyProblemDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Toast.makeText(FourDisorderlyProblemDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                    }
                });


            }
        });
    }

    private void initFirstRatingViews() {
        // Binds the read-only rating and evaluation views of the first handling round, filled when
        // the report already has a score.
        firstEvaluateLine = findViewById(R.id.view_line_evaluate_first_2);
        ratingLayout = (LinearLayout) findViewById(R.id.ll_rating);
        ratingText = (TextView) findViewById(R.id.tv_evaluate_rating);
        evaluateText = (TextView) findViewById(R.id.tv_evaluate);
    }

    private void initFirstCompleteViews() {
        // First-round block: header, status, time, response text, image grid, video grid, audio
        // grid and a divider. Its status text is clickable only when fillFirstCompleteInfo enables
        // it.
        firstCompleteHead = (RelativeLayout) findViewById(R.id.rl_complete_head_first);
        firstCompleteTitle = (TextView) findViewById(R.id.tv_complete_title_first);
        firstCompleteLine = findViewById(R.id.view_line_complete_first_2);
        firstCompleteBody = (LinearLayout) findViewById(R.id.ll_complete_body_first);
        accepterText = (TextView) findViewById(R.id.tv_accepter);
        statusText = (TextView) findViewById(R.id.tv_status);
        completeTimeText = (TextView) findViewById(R.id.tv_completeTime);
        completeResponseText = (TextView) findViewById(R.id.tv_completeResponse);

        completeImageList = (RecyclerView) findViewById(R.id.recycler_completeImg);
        completeImageList.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        completeImageList.setNestedScrollingEnabled(false);

        completeVideoLayout = (RelativeLayout) findViewById(R.id.rl_videoComplete);
        // Same sizing as the round-two video box: full width, height half the screen width minus
        // 15 dp.
        ViewGroup.LayoutParams params = completeVideoLayout.getLayoutParams();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int padding = AppUtils.dpToPx(this, 15);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = screenWidth / 2 - padding;
        completeVideoLayout.setLayoutParams(params);
        completeVideoImage = (ImageView) findViewById(R.id.img_videoComplete);
        completeVideoList = (RecyclerView) findViewById(R.id.recycler_video_complete);
        completeVideoList.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        completeVideoList.setNestedScrollingEnabled(false);
        completeVideoAdapter = new VideoAdapter(this);
        completeVideoList.setAdapter(completeVideoAdapter);
        // Same flow as the round-two video list: permission, then open the cached file or download
        // and open it.
        completeVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                List<PlayViewBean> data = completeVideoAdapter.getData();
                final String videoName = data.get(position).getFile();
                RxPermissions request = new RxPermissions(FourDisorderlyProblemDetailActivity.this);
                request.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean value) throws Exception {
                        if (value) {
                            File file = new File(mediaDir, videoName);
                            if (!file.exists()) {
                                downloadAndOpenVideo(mediaDir, videoName);
                                completeVideoAdapter.notifyItemChanged(position);
                            } else {
                                openVideoFile(file);
                            }
                        } else {
                            Toast.makeText(FourDisorderlyProblemDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Toast.makeText(FourDisorderlyProblemDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        completePlayView = (PlayView) findViewById(R.id.playView_complete);
        completePlayView.setOnClickListener(this);
        firstDivider = findViewById(R.id.divider_complain_1);
        completeAudioList = (RecyclerView) findViewById(R.id.recycler_playView_complete);
        completeAudioList.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        completeAudioList.setNestedScrollingEnabled(false);
        completeAudioAdapter = new PlayViewAdapter();
        completeAudioList.setAdapter(completeAudioAdapter);
        completeAudioAdapter.bindToRecyclerView(completeAudioList);
        // First-round audio taps use the list position itself as currentPlayIndex, so first-list
        // entries occupy 0 to completeAudioBeans.size() − 1 of the shared index.
        completeAudioAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                List<PlayViewBean> data = completeAudioAdapter.getData();
                final String audioName = data.get(position).getFile();

                RxPermissions request = new RxPermissions(FourDisorderlyProblemDetailActivity.this);
                request.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean value) throws Exception {
                        if (value) {
                            playingIcon = (VoisePlayingIcon) completeAudioAdapter.getViewByPosition(completeAudioList, position, R.id.voise_playint_icon);
                            audioProgressBar = (ProgressBar) completeAudioAdapter.getViewByPosition(completeAudioList, position, R.id.progressBar);
                            File file = new File(mediaDir, audioName);
                            // Nothing loaded yet: remember this position and play the cached file,
                            // or download it and play when it arrives.
                            if (currentPlayIndex == -1) {
                                currentPlayIndex = position;
                                if (file.exists()) {
                                    try {
                                        mediaPlayer.reset();
                                        mediaPlayer.setDataSource(file.getAbsolutePath());
                                        mediaPlayer.prepare();
                                        mediaPlayer.start();
                                        startAudioProgress();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        Toast.makeText(FourDisorderlyProblemDetailActivity.this, "播放失败", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    downloadAndPlayAudio(completePlayView, mediaDir, audioName, "音频动画");
                                }
                            } else if (currentPlayIndex == position) {
                                if (mediaPlayer.isPlaying()) {
                                    mediaPlayer.pause();
                                    progressRunning = false;
                                    playingIcon.stop();
                                } else {
                                    mediaPlayer.start();
                                    startAudioProgress();
                                }
                            } else {
                                // Another clip was loaded. Its icon is stopped in whichever list
                                // the stored index falls, and the player is replaced before this
                                // clip starts.
                                if (mediaPlayer.isPlaying()) {
                                    if (currentPlayIndex < completeAudioBeans.size()) {
                                        VoisePlayingIcon viewByPosition = (VoisePlayingIcon) completeAudioAdapter.getViewByPosition(completeAudioList, currentPlayIndex, R.id.voise_playint_icon);
                                        viewByPosition.stop();
                                    } else {
                                        VoisePlayingIcon viewByPosition = (VoisePlayingIcon) secondCompleteAudioAdapter.getViewByPosition(secondCompleteAudioList, currentPlayIndex - completeAudioBeans.size(), R.id.voise_playint_icon);
                                        viewByPosition.stop();
                                    }
                                }
                                progressRunning = false;
                                mediaPlayer.stop();
                                mediaPlayer.release();
                                mediaPlayer = null;
                                mediaPlayer = new MediaPlayer();
                                currentPlayIndex = position;
                                if (file.exists()) {
                                    try {
                                        mediaPlayer.reset();
                                        mediaPlayer.setDataSource(file.getAbsolutePath());
                                        mediaPlayer.prepare();
                                        mediaPlayer.start();
                                        startAudioProgress();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        Toast.makeText(FourDisorderlyProblemDetailActivity.this, "播放失败", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    downloadAndPlayAudio(completePlayView, mediaDir, audioName, "音频动画");
                                }
                            }
                        } else {
                            Toast.makeText(FourDisorderlyProblemDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Toast.makeText(FourDisorderlyProblemDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });
    }

    /**
     * Starts a background thread that wakes once a second and sends the player's position, in
     * whole seconds, to progressHandler. It runs until progressRunning is cleared or a newer
     * thread starts. The caller must
     * already have started the player and set playingIcon and audioProgressBar, because both are
     * used right after the thread starts.
     */
    private void startAudioProgress() {
        // The flag is raised before the thread starts, so the loop's first check passes.
        progressRunning = true;
        // Each call takes a new generation number. An older thread that is still sleeping sees a
        // different number on waking and exits, so only the newest thread posts progress.
        final int generation = ++progressGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop re-checks both the flag and the generation after the one-second sleep,
                // so a pause or switch during the sleep posts no stale position.
                while (progressRunning && generation == progressGeneration) {
                    SystemClock.sleep(1000);
                    if (progressRunning && generation == progressGeneration) {
                        // The player field is read once per tick; a player released or gone
                        // during a switch or at close ends the loop.
                        MediaPlayer player = mediaPlayer;
                        if (player == null) {
                            break;
                        }
                        int currentPosition;
                        try {
                            currentPosition = player.getCurrentPosition() / 1000;
                        } catch (IllegalStateException e) {
                            break;
                        }
                        // Positions are posted as what 1 with whole seconds in arg1.
                        // progressHandler applies them on the main thread because the progress bar
                        // cannot be changed from this thread.
                        Message message = progressHandler.obtainMessage();
                        message.what = 1;
                        message.arg1 = currentPosition;
                        progressHandler.sendMessage(message);
                    }
                }
            }
        }).start();
        // Duration is read on the calling thread right after start() is called. The new thread's
        // first message comes a second later, so the bar's maximum is set before any progress
        // arrives.
        audioDuration = mediaPlayer.getDuration() / 1000;
        playingIcon.start();
        audioProgressBar.setMax(audioDuration);
    }

    private void downloadAndPlayAudio(final PlayView playView, String path, String fileName, String fileName1) {
        // Remote media lives under the server base URL plus "upload/images/task/" and the file
        // name. The same name is used as the local file in path.
        String urlString = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + fileName;
        Log.i("ComplainDetailac", "setData: " + urlString);
        OkHttpUtils.get().url(urlString).build().execute(new FileCallBack(path, fileName) {
            @Override
            public void onResponse(Object response, int id) {
                onDownloaded((File) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                Toast.makeText(FourDisorderlyProblemDetailActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                // The partial file is deleted on failure because callers decide between playing
                // and downloading by file.exists(). A leftover fragment would be played as if
                // complete.
                new File(path, fileName).delete();
            }

            public void onDownloaded(File file, int id) {
                String audioPath = file.getAbsolutePath();
                // mediaPlayer is null only after onDestroy, so a download that finishes after the
                // screen closed does not play.
                if (mediaPlayer == null) {
                    return;
                }
                try {
                    // reset() returns the player to idle so a new data source can be set whether
                    // or not it played before.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(audioPath);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    startAudioProgress();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(FourDisorderlyProblemDetailActivity.this, "播放失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Toggles the first-round PlayView, downloading the named file into mediaDir first when it is
     * not cached.
     */
    private void playOrDownloadAudio(File file, String fileName) {
        if (!file.exists()) {
            downloadAndToggleAudio(completePlayView, mediaDir, fileName);
        } else {
            completePlayView.toggleAudio(file.getAbsolutePath());
        }
    }

    private void initIssueViews() {
        // The progress link is bound here and hidden again by fillIssueInfo.
        progressText = (TextView) findViewById(R.id.tv_progress);
        progressText.setOnClickListener(this);

        outWorkerText = (TextView) findViewById(R.id.tv_activity_complainDetail_outWorker);
        outWorkerPhoneText = (TextView) findViewById(R.id.tv_activity_complainDetail_outWorker_phone);
        issueTimeText = (TextView) findViewById(R.id.tv_activity_complainDetail_time);
        reachNameLayout = (LinearLayout) findViewById(R.id.ll_reachName);
        reachNameText = (TextView) findViewById(R.id.tv_activity_complainDetail_reachName);
        lakeNameLayout = (LinearLayout) findViewById(R.id.ll_lakeName);
        lakeNameText = (TextView) findViewById(R.id.tv_lakeName);
        addressText = (TextView) findViewById(R.id.tv_address);
        taskTypeText = (TextView) findViewById(R.id.tv_activity_complainDetail_taskType);
        issueDetailText = (TextView) findViewById(R.id.tv_activity_complainDetail_issueDetail);
        issueImageList = (RecyclerView) findViewById(R.id.recycler_issueImg);
        issueImageList.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        issueImageList.setNestedScrollingEnabled(false);

        // The issue video box uses the same half-screen-width-minus-15-dp height and stays hidden
        // unless the report has a video.
        issueVideoLayout = (RelativeLayout) findViewById(R.id.rl_video);
        ViewGroup.LayoutParams params = issueVideoLayout.getLayoutParams();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int padding = AppUtils.dpToPx(this, 15);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = screenWidth / 2 - padding;
        issueVideoLayout.setLayoutParams(params);
        issueVideoImage = (ImageView) findViewById(R.id.img_video);
        issuePlayView = (PlayView) findViewById(R.id.playView);
        issuePlayView.setOnClickListener(this);
    }
    private void fillComplainData() {
        // Issue data goes first because fillIssueInfo copies the media names and taskId that the
        // round methods and requests use. The button state goes last since it only reads
        // complainRow and the handle mode.
        fillIssueInfo();//投诉部分
        fillFirstCompleteInfo();//第一次处理
        fillSecondCompleteInfo();//第二次处理
        updateHandleButton();
    }

    private void fillIssueInfo() {
        final String outWorker = complainRow.getOutWorker();
        String detail = complainRow.getIssueDetail();
        final String issueTime = complainRow.getIssueTime();
        String reachName = complainRow.getReachName();
        String accepter = complainRow.getOutAccepter();
        String phone = complainRow.getTelePhone();
        String type = complainRow.getTaskType();
        // taskId and the four media names are cached in fields here, and later handlers read the
        // fields instead of complainRow.
        taskId = complainRow.getTaskId();
        audioFile = complainRow.getAudio();
        videoFile = complainRow.getVideo();
        completeVideoFile = complainRow.getCompleteVideo();        //完成视频
        String issueAddress = complainRow.getIssueAddress();
        completeAudioFile = complainRow.getCompleteAudio();        //完成音频
        String issueImages = complainRow.getIssueImageOne();       //上报图片
        String completeImages = complainRow.getCompleteImageOne(); //完成图片

        // The progress link is hidden for every report shown here.
        progressText.setVisibility(View.GONE);
        outWorkerText.setText(TextUtils.isEmpty(outWorker) ? "" : outWorker);
        // An empty phone number shows nine asterisks instead of a blank.
        outWorkerPhoneText.setText(TextUtils.isEmpty(phone) ? "*********" : phone);
        issueTimeText.setText(TextUtils.isEmpty(issueTime) ? "" : issueTime);
        // Reach and lake rows are hidden entirely when their name is empty, so only the water body
        // the report belongs to is shown.
        if (!TextUtils.isEmpty(reachName)) {
            reachNameText.setText(reachName);
        } else {
            reachNameLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(complainRow.getLakeName())) {
            lakeNameText.setText(complainRow.getLakeName());
        } else {
            lakeNameLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(issueAddress)) {
            addressText.setText(issueAddress);
        } else {
            addressText.setText("");
        }
        taskTypeText.setText("" + type);
        // The detail text is trimmed, so a detail of only spaces hides the row.
        if (!TextUtils.isEmpty(detail.trim())) {
            issueDetailText.setText(detail.trim());
        } else {
            issueDetailText.setVisibility(View.GONE);
        }
        loadImageList(issueImageList, issueImages);

        // The video box shows whenever a video name exists. A thumbnail is drawn only when the
        // file is already in mediaDir; otherwise the box stays blank until a tap downloads it.
        if (!TextUtils.isEmpty(videoFile)) {
            issueVideoLayout.setVisibility(View.VISIBLE);
            issueVideoLayout.setOnClickListener(this);
            File file = new File(mediaDir, videoFile);
            if (file.exists()) {
                Uri uri = null;
                // On API 24 and above a content URI from the FileProvider is used; older versions
                // use a plain file URI.
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.getUriForFile(this, "com.jw.project.photoProvider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                Glide.with(this).load(uri).into(issueVideoImage);
            }
        }
        // The issue audio player appears only when the report has an audio name. onClick downloads
        // or plays it on tap.
        if (!TextUtils.isEmpty(audioFile)) {
            issuePlayView.setVisibility(View.VISIBLE);
        }
    }

    private void fillFirstCompleteInfo() {
        // Only reports whose send field equals "选择发送" make the status text clickable; onClick then
        // opens the plan detail screen for this task.
        if ("选择发送".equals(complainRow.getSiPTSend())) {
            statusText.setOnClickListener(this);
        }
        // A first score means round one is finished and rated. The body shows "已处理" in green, the
        // media lists and the rating row.
        if (!TextUtils.isEmpty(complainRow.getScore())) {
            firstCompleteBody.setVisibility(View.VISIBLE);
            accepterText.setText(complainRow.getOutAccepter());
            statusText.setText("已处理");
            statusText.setTextColor(Color.parseColor("#1bc15a"));
            completeTimeText.setText(complainRow.getCompleteTime());
            if (!TextUtils.isEmpty(complainRow.getCompleteDetail())) {
                completeResponseText.setText(complainRow.getCompleteDetail().trim());
            } else {
                completeResponseText.setVisibility(View.GONE);
            }
            loadImageList(completeImageList, complainRow.getCompleteImageOne());
            //加载视频和音频
            if (!TextUtils.isEmpty(completeVideoFile)) {
                // Media fields hold comma-separated names. "a.mp4,b.mp4" becomes two beans in the
                // order given.
                String[] split = completeVideoFile.split(",");
                for (String file : split) {
                    PlayViewBean bean = new PlayViewBean();
                    bean.setFile(file);
                    completeVideoBeans.add(bean);
                }
                completeVideoAdapter.addData(completeVideoBeans);
            }
            if (!TextUtils.isEmpty(completeAudioFile)) {
                String[] split = completeAudioFile.split(",");
                for (String file : split) {
                    PlayViewBean bean = new PlayViewBean();
                    bean.setFile(file);
                    completeAudioBeans.add(bean);
                }
                completeAudioAdapter.addData(completeAudioBeans);
            }
            ratingLayout.setVisibility(View.VISIBLE);
            ratingText.setText(complainRow.getScore());
            evaluateText.setText(complainRow.getEvaluate());
        } else {
            // No score yet but a response exists: round one is done or in progress and waits for a
            // rating. An empty response means nothing has been handled yet.
            if (!TextUtils.isEmpty(complainRow.getCompleteDetail())) {
                firstCompleteLine.setVisibility(View.INVISIBLE);
                firstCompleteBody.setVisibility(View.VISIBLE);
                accepterText.setText(complainRow.getOutAccepter());
                // Status shows "处理中" in orange only for that exact task status; any other status
                // is shown as "已处理" in green.
                if ("处理中".equals(complainRow.getTaskStatus())) {
                    statusText.setText("处理中");
                    statusText.setTextColor(Color.parseColor("#fa9a2b"));
                } else {
                    statusText.setText("已处理");
                    statusText.setTextColor(Color.parseColor("#1bc15a"));
                }
                completeTimeText.setText(complainRow.getCompleteTime());
                if (!TextUtils.isEmpty(complainRow.getCompleteDetail())) {
                    completeResponseText.setText(complainRow.getCompleteDetail().trim());
                } else {
                    completeResponseText.setVisibility(View.GONE);
                }
                loadImageList(completeImageList, complainRow.getCompleteImageOne());
                //加载视频和音频
                if (!TextUtils.isEmpty(completeVideoFile)) {
                    String[] split = completeVideoFile.split(",");
                    for (String file : split) {
                        PlayViewBean bean = new PlayViewBean();
                        bean.setFile(file);
                        completeVideoBeans.add(bean);
                    }
                    completeVideoAdapter.addData(completeVideoBeans);
                }
                if (!TextUtils.isEmpty(completeAudioFile)) {
                    String[] split = completeAudioFile.split(",");
                    for (String file : split) {
                        PlayViewBean bean = new PlayViewBean();
                        bean.setFile(file);
                        completeAudioBeans.add(bean);
                    }
                    completeAudioAdapter.addData(completeAudioBeans);
                }
                // The evaluation form appears only in "show" mode and only when the logged-in
                // employee id equals the report's outWorkerId. Its padding is cleared when it
                // appears.
                if ("show".equals(viewMode) && AppUtils.getUserEmployeeId(this).equals(complainRow.getOutWorkerId())) {
                    evaluateSubmitLayout.setVisibility(View.VISIBLE);
                    contentLayout.setPadding(0, 0, 0, 0);
                }
                firstDivider.setVisibility(View.GONE);
            } else {
                // Nothing handled yet, so only the header shows, retitled "待处理".
                firstCompleteTitle.setText("待处理");
                firstCompleteTitle.setTextColor(Color.parseColor("#519fdf"));
            }
        }
    }

    private void fillSecondCompleteInfo() {
        // A second round exists only after a first score of "不满意". Any other score, or none, skips
        // the whole round-two block.
        if ("不满意".equals(complainRow.getScore())) {
            // A second score means round two is finished and rated, and both its media lists and
            // its rating are shown.
            if (!TextUtils.isEmpty(complainRow.getScoreTwo())) {
                secondCompleteHead.setVisibility(View.VISIBLE);
                secondCompleteBody.setVisibility(View.VISIBLE);
                secondAccepterText.setText(complainRow.getOutAccepter());
                secondStatusText.setText("已再次处理");
                secondStatusText.setTextColor(Color.parseColor("#1bc15a"));
                secondCompleteTimeText.setText(complainRow.getCompleteTimeTwo());
                if (!TextUtils.isEmpty(complainRow.getCompleteDetailTwo())) {
                    secondCompleteResponseText.setText(complainRow.getCompleteDetailTwo().trim());
                } else {
                    secondCompleteResponseText.setVisibility(View.GONE);
                }
                loadImageList(secondCompleteImageList, complainRow.getCompleteImageTwo());
                if (!TextUtils.isEmpty(complainRow.getCompleteVideoTwo())) {
                    String[] split = complainRow.getCompleteVideoTwo().split(",");
                    for (String file : split) {
                        PlayViewBean bean = new PlayViewBean();
                        bean.setFile(file);
                        secondCompleteVideoBeans.add(bean);
                    }
                    secondCompleteVideoAdapter.addData(secondCompleteVideoBeans);
                }
                if (!TextUtils.isEmpty(complainRow.getCompleteAudioTwo())) {
                    String[] split = complainRow.getCompleteAudioTwo().split(",");
                    for (String file : split) {
                        PlayViewBean bean = new PlayViewBean();
                        bean.setFile(file);
                        secondCompleteAudioBeans.add(bean);
                    }
                    secondCompleteAudioAdapter.addData(secondCompleteAudioBeans);
                }
                secondEvaluateLine.setVisibility(View.INVISIBLE);
                secondRatingLayout.setVisibility(View.VISIBLE);
                secondRatingText.setText(complainRow.getScoreTwo());
                secondEvaluateText.setText(complainRow.getEvaluateTwo());
            } else {
                // No second score but a second response: round two is done or in progress and
                // awaits its rating. The same owner check as round one decides whether the form
                // appears.
                if (!TextUtils.isEmpty(complainRow.getCompleteDetailTwo())) {
                    secondCompleteLine.setVisibility(View.INVISIBLE);
                    secondCompleteHead.setVisibility(View.VISIBLE);
                    secondCompleteBody.setVisibility(View.VISIBLE);
                    secondAccepterText.setText(complainRow.getOutAccepter());
                    if ("处理中".equals(complainRow.getTaskStatus())) {
                        secondStatusText.setText("处理中");
                        secondStatusText.setTextColor(Color.parseColor("#fa9a2b"));
                    } else {
                        secondStatusText.setText("已再次处理");
                        secondStatusText.setTextColor(Color.parseColor("#1bc15a"));
                    }
                    secondCompleteTimeText.setText(complainRow.getCompleteTimeTwo());
                    if (!TextUtils.isEmpty(complainRow.getCompleteDetailTwo())) {
                        secondCompleteResponseText.setText(complainRow.getCompleteDetailTwo().trim());
                    } else {
                        secondCompleteResponseText.setVisibility(View.GONE);
                    }
                    loadImageList(secondCompleteImageList, complainRow.getCompleteImageTwo());
                    if (!TextUtils.isEmpty(complainRow.getCompleteVideoTwo())) {
                        String[] split = complainRow.getCompleteVideoTwo().split(",");
                        for (String file : split) {
                            PlayViewBean bean = new PlayViewBean();
                            bean.setFile(file);
                            secondCompleteVideoBeans.add(bean);
                        }
                        secondCompleteVideoAdapter.addData(secondCompleteVideoBeans);
                    }
                    if (!TextUtils.isEmpty(complainRow.getCompleteAudioTwo())) {
                        String[] split = complainRow.getCompleteAudioTwo().split(",");
                        for (String file : split) {
                            PlayViewBean bean = new PlayViewBean();
                            bean.setFile(file);
                            secondCompleteAudioBeans.add(bean);
                        }
                        secondCompleteAudioAdapter.addData(secondCompleteAudioBeans);
                    }
                    if ("show".equals(viewMode) && AppUtils.getUserEmployeeId(this).equals(complainRow.getOutWorkerId())) {
                        evaluateSubmitLayout.setVisibility(View.VISIBLE);
                        contentLayout.setPadding(0, 0, 0, 0);
                    }
                    secondDivider.setVisibility(View.GONE);
                } else {
                    // Dissatisfied with no second response yet: only the round-two header shows,
                    // retitled "等待二次处理".
                    secondCompleteHead.setVisibility(View.VISIBLE);
                    secondCompleteTitle.setText("等待二次处理");
                    secondCompleteTitle.setTextColor(Color.parseColor("#519fdf"));
                }
            }
        } else {
            // No second round, so the first round's evaluation separator is hidden.
            firstEvaluateLine.setVisibility(View.INVISIBLE);
        }
    }

    private void updateHandleButton() {
        // In supervise mode the button text decides the action taken by onClick: "问题督办" opens the
        // reason dialog and "已督办" only shows a toast.
        if ("问题督办".equals(handleType)) {
            // An already supervised report shows the button as "已督办" before the location checks
            // run. The checks below can still hide it.
            if ("已督办".equals(complainRow.getSuperviseStatus())) {
                handleButton.setText("已督办");
                handleButton.setVisibility(View.VISIBLE);
            }
            // Reports with neither a reach nor a lake name, or with no accepter, cannot be
            // supervised, so the button is hidden.
            if ((TextUtils.isEmpty(complainRow.getReachName()) && TextUtils.isEmpty(complainRow.getLakeName()))
                    || TextUtils.isEmpty(complainRow.getOutAccepter())) {
                handleButton.setVisibility(View.GONE);
            } else {
                // These checks run in order and later ones override earlier ones. For example,
                // status "处理中" with scoreTwo "不满意" is shown, then hidden, and shown again only if
                // the first score is "不满意" and the status is not "已处理".
                if ("待处理".equals(complainRow.getTaskStatus()) || "处理中".equals(complainRow.getTaskStatus())) {
                    handleButton.setVisibility(View.VISIBLE);
                }
                if ("不满意".equals(complainRow.getScoreTwo())) {
                    handleButton.setVisibility(View.GONE);
                }
                if ("不满意".equals(complainRow.getScore()) && !"已处理".equals(complainRow.getTaskStatus())) {
                    handleButton.setVisibility(View.VISIBLE);
                }
                // Only a status of exactly "未督办" offers "问题督办"; "已督办" and every other status show
                // "已督办".
                if ("已督办".equals(complainRow.getSuperviseStatus())) {
                    handleButton.setText("已督办");
                } else if ("未督办".equals(complainRow.getSuperviseStatus())) {
                    handleButton.setText("问题督办");
                } else {
                    handleButton.setText("已督办");
                }
            }
        } else if ("问题处理".equals(handleType)) {
            // Handling is offered when there is no first score yet, or when the first score is
            // "不满意" and the second round is not yet rated.
            if (TextUtils.isEmpty(complainRow.getScore()) || ("不满意".equals(complainRow.getScore()) && TextUtils.isEmpty(complainRow.getScoreTwo()))) {
                handleButton.setText("问题处理");
                handleButton.setVisibility(View.VISIBLE);
                // The superior button's text is picked from reach or lake, with lake winning when
                // both exist. Both branches then leave the button hidden.
                if (!"已处理".equals(complainRow.getTaskStatus()) && !"已再次处理".equals(complainRow.getTaskStatus())
                        && !AppUtils.getRole().contains("职能部门")) {
                    if (!TextUtils.isEmpty(complainRow.getReachName())) {
                        superiorButton.setText("上报上级河长");
                    }
                    if (!TextUtils.isEmpty(complainRow.getLakeName())) {
                        superiorButton.setText("上报上级湖长");
                    }
                    superiorButton.setVisibility(View.GONE);
                } else {
                    superiorButton.setVisibility(View.GONE);
                }
                // When the institution flag is "0", users whose role contains "职能部门" or "河长办" get
                // the transfer button, and everyone else gets the report button.
                if ("0".equals(AppUtils.getInstBinJiang())) {
                    if (AppUtils.getRole().contains("职能部门") || AppUtils.getRole().contains("河长办")) {
                        transferButton.setVisibility(View.VISIBLE);
                    } else {
                        reportButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }




    /**
     * Comma-separated names become image URLs under the same upload path used for media. An empty
     * string hides the list instead of leaving an empty grid.
     */
    private void loadImageList(RecyclerView recyclerView, String imageNames) {
        if (!TextUtils.isEmpty(imageNames)) {
            String[] split = imageNames.split(",");
            final ArrayList<String> urls = new ArrayList<>();
            for (int i = 0; i < split.length; i++) {
                urls.add(ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + split[i]);
            }
            // The adapter receives the URL list and the number 60 as passed.
            RatioImageAdapter adapter = new RatioImageAdapter(this, urls, 60);
            adapter.setOnItemClickListener(new RatioImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, int position, List<String> dataset) {
                    // A tap opens the viewer at that index, using the list's visible children for
                    // the thumbnail rectangles.
                    showImageViewer(parent, urls, position);
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the supervision-reason dialog each time it is needed. The chosen reason goes to
     * supervisionReason, and confirm calls submitSupervision.
     */
    private void showSuperviseDialog() {
        final Dialog dialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_select_supervision_reason, null);
        // The dialog is at least 80% of the display width; on a 1080 px display that is 864 px.
        view.setMinimumWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8));
        dialog.setContentView(view);
        // Not cancelable, so back presses and outside taps do nothing; only the cancel and confirm
        // buttons close it.
        dialog.setCancelable(false);
        final View cancel = view.findViewById(R.id.tv_cancel);
        final View confirm = view.findViewById(R.id.tv_sure);
        otherReasonEdit = (EditText) view.findViewById(R.id.et_other);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.dialog_select_supervision_reason_radioGroup);
        // The two preset options set fixed reason text and hide the edit box. The third clears the
        // reason and shows the box for custom text.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.dialog_select_supervision_reason_radioButton1:
                        supervisionReason = "请抓紧处理问题！";
                        presetReasonSelected = true;
                        otherReasonEdit.setVisibility(View.GONE);
                        break;
                    case R.id.dialog_select_supervision_reason_radioButton2:
                        supervisionReason = "此问题十分严重，请火速解决！！！";
                        presetReasonSelected = true;
                        otherReasonEdit.setVisibility(View.GONE);
                        break;
                    case R.id.dialog_select_supervision_reason_radioButton3:
                        supervisionReason = "";
                        presetReasonSelected = false;
                        otherReasonEdit.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
        // Checking the first option fires the listener above, so every new dialog starts with the
        // first preset reason and the edit box hidden.
        RadioButton radio = (RadioButton) radioGroup.getChildAt(0);
        radio.setChecked(true);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A preset reason is sent as is. Custom text is trimmed and must be non-empty;
                // otherwise the dialog stays open with a toast.
                if (presetReasonSelected) {
                    submitSupervision();
                    dialog.dismiss();
                } else {
                    // The keyboard opened for the edit box is hidden before the request is sent.
                    hideKeyBoard(confirm);
                    supervisionReason = otherReasonEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(supervisionReason)) {
                        submitSupervision();
                        dialog.dismiss();
                    } else {
                        Toast.makeText(FourDisorderlyProblemDetailActivity.this, "不能为空，请重试！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * 隐藏虚拟键盘
     *
     * @param view
     */
    public void hideKeyBoard(View view) {
        // Hides the soft keyboard tied to the window of the given view.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Posts only the task id to the upward-report endpoint. On success it refreshes lists through
     * EventBus, shows the server message and closes the screen.
     */
    private void reportToSuperior() {
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "patrolManageAction!eachJsonUpRiverTask.action")
                .addParams("task.taskId", "" + complainRow.getTaskId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(FourDisorderlyProblemDetailActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(FourDisorderlyProblemDetailActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((String) response, id);
                    }

                    public void handleResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String result = object.optString("result");
                            // On success the server's message is still passed to
                            // handleRequestError before the screen finishes. A JSON parse failure
                            // is only logged and leaves the screen open.
                            if ("success".equals(result)) {
                                EventBus.getDefault().post(new MessageEvent("updateQuestionList"));
                                AppUtils.handleRequestError(FourDisorderlyProblemDetailActivity.this, object.optString("message"));
                                finish();
                            } else {
                                AppUtils.handleRequestError(FourDisorderlyProblemDetailActivity.this, object.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Posts the user id, task id and supervisionReason with the saved cookie header. The screen
     * stays open on success and shows a confirmation dialog.
     */
    private void submitSupervision() {
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "extraAction!eachJsonForPhoneSuperviseTask.action")
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .addParams("employee.employeeId", AppUtils.getUserEmployeeId(this))
                .addParams("task.taskId", "" + complainRow.getTaskId())
                .addParams("task.supervise", supervisionReason)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(FourDisorderlyProblemDetailActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(FourDisorderlyProblemDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((String) response, id);
                    }

                    public void handleResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            String result = object.optString("result");
                            if ("success".equals(result)) {
                                // Only a report that was unsupervised when loaded changes its
                                // button to "已督办" and posts a list refresh. After that, tapping
                                // the button shows the duplicate-supervision toast.
                                if ("未督办".equals(complainRow.getSuperviseStatus())) {
                                    handleButton.setText("已督办");
                                    EventBus.getDefault().post(new MessageEvent("updateQuestionList"));
                                }
                                // The confirmation dialog's callback does nothing; it only informs
                                // the user.
                                new ConfirmDialog2(FourDisorderlyProblemDetailActivity.this, R.style.dialog, "问题督办成功！", new ConfirmDialog2.ConfirmCallback() {
                                    @Override
                                    public void onConfirm(Dialog dialog) {
                                    }
                                }).show();
                            } else {
                                AppUtils.handleRequestError(FourDisorderlyProblemDetailActivity.this, object.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Opens the solving screen with the task id and the start-task details, then closes this
     * screen, so back does not return here.
     */
    private void openSolvingActivity() {
        String completeDetail = "";
        // The round-two response is preferred when present, otherwise round one's, else an empty
        // string.
        if (!TextUtils.isEmpty(complainRow.getCompleteDetailTwo())) {
            completeDetail = complainRow.getCompleteDetailTwo();
        } else if (!TextUtils.isEmpty(complainRow.getCompleteDetail())) {
            completeDetail = complainRow.getCompleteDetail();
        }
        Intent intent = new Intent(this, SolvingQuestionActivity.class);
        // An unscored report starts as times "0" and passes the existing response text. A scored
        // report, one being handled again, starts as times "1" and passes no response.
        if (TextUtils.isEmpty(complainRow.getScore())) {
            intent.putExtra("times", "0");
            intent.putExtra("completeDetail", completeDetail);
        } else {
            intent.putExtra("times", "1");
        }
        intent.putExtra("taskId", complainRow.getTaskId());
        intent.putExtra("image", detailImage);
        intent.putExtra("video", detailVideo);
        intent.putExtra("audio", detailAudio);
        intent.putExtra("content", detailContent);
        startActivity(intent);
        finish();
    }

    /**
     * Tells the server handling has started, with the cookie header and task id. Only a "success"
     * result moves on to the solving screen.
     */
    private void startHandleTask() {
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "patrolManageAction!eachJsonStartTask_Andorid_1p4_IOS4.action")
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .addParams("task.taskId", "" + complainRow.getTaskId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(FourDisorderlyProblemDetailActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(FourDisorderlyProblemDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((String) response, id);
                    }

                    public void handleResponse(String response, int id) {
                        Log.i("123", "开始处理问题：response = " + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            String result = object.optString("result");
                            if ("success".equals(result)) {
                                // optJSONObject returns null for a missing or non-object
                                // "detailTask", and optString gives "" for missing keys inside it.
                                JSONObject detailTask = object.optJSONObject("detailTask");
                                // When detailTask is absent or null, the four detail fields keep
                                // their earlier values, which are null on a fresh screen.
                                if (detailTask != null) {
                                    detailImage = detailTask.optString("image");
                                    detailVideo = detailTask.optString("video");
                                    detailAudio = detailTask.optString("audio");
                                    detailContent = detailTask.optString("content");
                                }
                                // Other screens listening for "updateQuestionList" refresh before
                                // this one is replaced.
                                EventBus.getDefault().post(new MessageEvent("updateQuestionList"));
                                openSolvingActivity();
                            } else {
                                AppUtils.handleRequestError(FourDisorderlyProblemDetailActivity.this, object.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Downloads the named file into path under a non-cancelable 0–100 progress dialog, then shows
     * it in the given ImageView through Glide and opens it as a video.
     */
    private void downloadAndShowImage(String path, String fileName, final ImageView imageView) {
        String urlString = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + fileName;
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.setCancelable(false);
        dialog.show();
        OkHttpUtils.get().url(urlString).build().execute(new FileCallBack(path, fileName) {
            @Override
            public void onResponse(Object response, int id) {
                onDownloaded((File) response, id);
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                // Progress arrives as a fraction that is scaled to the dialog's 0–100 range; 0.42
                // becomes 42.
                dialog.setProgress((int) (progress * 100));
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                Toast.makeText(FourDisorderlyProblemDetailActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                // The partial file is removed so the next tap downloads again rather than opening
                // a fragment.
                new File(path, fileName).delete();
                dialog.dismiss();
            }

            public void onDownloaded(File file, int id) {
                dialog.dismiss();
                // The thumbnail is drawn before the player opens, so the box shows a frame when
                // the user returns.
                Glide.with(FourDisorderlyProblemDetailActivity.this).load(file.getAbsolutePath()).into(imageView);
                openVideoFile(file);
            }
        });
    }

    /**
     * Same download-with-progress flow as downloadAndShowImage but without a thumbnail; the file
     * opens in a video app once saved.
     */
    private void downloadAndOpenVideo(String path, String fileName) {
        String urlString = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + fileName;
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.setCancelable(false);
        dialog.show();
        OkHttpUtils.get().url(urlString).build().execute(new FileCallBack(path, fileName) {
            @Override
            public void onResponse(Object response, int id) {
                onDownloaded((File) response, id);
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                dialog.setProgress((int) (progress * 100));
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                Toast.makeText(FourDisorderlyProblemDetailActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                new File(path, fileName).delete();
                dialog.dismiss();
            }

            public void onDownloaded(File file, int id) {
                dialog.dismiss();
                openVideoFile(file);
            }
        });
    }

    /**
     * Hands the file to another app through an ACTION_VIEW intent typed "video/mp4".
     */
    public void openVideoFile(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The read grant lets the receiving app open the content URI built below.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(this, "com.jw.project.photoProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "video/mp4");
        startActivity(intent);
    }

    /**
     * Sends the rating and trimmed comment. The first-round endpoint and fields are used when the
     * report has no score yet, and the round-two endpoint and "Two" fields otherwise.
     */
    private void submitEvaluation() {
        submitProgressDialog.show();
        String apiPath = "";
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(complainRow.getScore())) {
            apiPath = "taskAction!eachJsonEvaluateTwo.action";
            params.put("task.scoreTwo", scoreValue);
            params.put("task.evaluateTwo", evaluateEdit.getText().toString().trim());
        } else {
            apiPath = "taskAction!eachJsonEvaluate.action";
            params.put("task.score", scoreValue);
            params.put("task.evaluate", evaluateEdit.getText().toString().trim());
        }
        // taskId comes from the field set in fillIssueInfo, not from complainRow directly.
        params.put("task.taskId", "" + taskId);
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + apiPath)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Toast.makeText(FourDisorderlyProblemDetailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        submitProgressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((String) response, id);
                    }

                    public void handleResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // getString throws when "result" or "message" is missing, and the
                            // catch below closes the progress dialog in that case too.
                            if ("success".equals(object.getString("result"))) {
                                submitProgressDialog.dismiss();
                                Toast.makeText(FourDisorderlyProblemDetailActivity.this, "评价提交成功", Toast.LENGTH_SHORT).show();
                                // RESULT_OK is returned to the opening screen before it closes.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                submitProgressDialog.dismiss();
                                AppUtils.handleRequestError(FourDisorderlyProblemDetailActivity.this, object.getString("message"));
                            }
                        } catch (JSONException e) {
                            submitProgressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Downloads the named file into path, then hands its absolute path to the given PlayView's
     * toggleAudio so that view starts playback.
     */
    private void downloadAndToggleAudio(final PlayView playView, String path, String fileName) {
        String urlString = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + fileName;
        Log.i("ComplainDetailac", "setData: " + urlString);
        OkHttpUtils.get().url(urlString).build().execute(new FileCallBack(path, fileName) {
            @Override
            public void onResponse(Object response, int id) {
                onDownloaded((File) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                Toast.makeText(FourDisorderlyProblemDetailActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                new File(path, fileName).delete();
            }

            public void onDownloaded(File file, int id) {
                String path = file.getAbsolutePath();
                playView.toggleAudio(path);
            }
        });
    }

    /**
     * Refills the viewer's lists, records the screen position and measured size of each thumbnail,
     * then opens the viewer at index.
     */
    private void showImageViewer(RecyclerView parent, ArrayList<String> urls, int index) {
        imageViewerData.clear();
        imageViewerData.addAll(urls);
        imageViewData.clear();
        // Rectangles are matched to URLs by child index. Child i of the grid is taken as the
        // thumbnail of URL i, which depends on those thumbnails being laid out.
        for (int i = 0; i < imageViewerData.size(); i++) {
            int[] location = new int[2];
            View view = parent.getChildAt(i);
            view.getLocationOnScreen(location);
            ViewData data = new ViewData();
            data.x = location[0];
            data.y = location[1];
            data.width = view.getMeasuredWidth();
            data.height = view.getMeasuredHeight();
            imageViewData.add(data);
        }
        imageViewer.beginIndex(index).viewData(imageViewData).show(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            // The status text opens the plan detail screen for this task id. Only reports marked
            // "选择发送" have this listener.
            case R.id.tv_status:
                Intent intent = new Intent(this, FourPlatformPostDetailPlanActivity.class);
                intent.putExtra("id", complainRow.getTaskId());
                startActivity(intent);
                break;
            // Issue audio: after the storage permission check, a cached file toggles in the issue
            // PlayView; otherwise it is downloaded and then toggled.
            case R.id.playView:
                RxPermissions request = new RxPermissions(this);
                request.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean value) throws Exception {
                        if (value) {
                            File file = new File(mediaDir, audioFile);
                            if (!file.exists()) {
                                downloadAndToggleAudio(issuePlayView, mediaDir, audioFile);
                            } else {
                                issuePlayView.toggleAudio(file.getAbsolutePath());
                            }
                        } else {
                            Toast.makeText(FourDisorderlyProblemDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Toast.makeText(FourDisorderlyProblemDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            // Asks for confirmation before reporting the task upward.
            case R.id.bt_superior:
                new ActionDialog(this, R.style.dialog, "是否向上级上报该问题？", new ActionDialog.OnDialogActionListener() {
                    @Override
                    public void onResult(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            reportToSuperior();
                        }
                    }
                }).show();
                break;
            // Opens the transfer dialog with the user's id and the task type as arguments. Its
            // confirm callback passes the chosen ids and text to transferWithContext, which
            // dismisses the dialog when the server replies.
            case R.id.bt_transferQuestion:
                Bundle arguments = new Bundle();
                arguments.putString("employeeId", AppUtils.getUserEmployeeId(this));
                arguments.putString("taskType", complainRow.getTaskType());
                TransferQuestionDialog transferQuestionDialog = TransferQuestionDialog.newInstance();
                transferQuestionDialog.setCancelable(false);
                transferQuestionDialog.setArguments(arguments);
                transferQuestionDialog.setConfirmListener(new TransferQuestionDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(DialogFragment dialog, String ids, String names) {
                        transferWithContext(dialog, ids, names);
                    }
                }).show(getSupportFragmentManager(), "transferQuestionDialog");
                break;
            // Fetches the departments that can receive the report; a confirmation then follows in
            // showTransferConfirm.
            case R.id.bt_reportQuestion:
                loadTransferDepartments();
                break;
            case R.id.bt_handleQuestion:
                // The action depends on the button's current text, set by updateHandleButton and
                // changed by submitSupervision.
                String text = handleButton.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    switch (text) {
                        case "问题处理":
                            new ActionDialog(this, R.style.dialog, "是否马上处理该问题？", new ActionDialog.OnDialogActionListener() {
                                @Override
                                public void onResult(Dialog dialog, boolean confirm) {
                                    if (confirm) {
                                        startHandleTask();
                                    }
                                }
                            }).show();
                            break;
                        // Shows a toast and sends nothing, so a report is not supervised twice
                        // from this screen.
                        case "已督办":
                            Toast.makeText(this, "您已督办,请勿重复督办!", Toast.LENGTH_SHORT).show();
                            break;
                        case "问题督办":
                            showSuperviseDialog();
                            break;
                    }
                }
                break;
            // First-round single audio: the whole completeAudioFile string is used as one file
            // name and toggled in completePlayView, downloading it first when missing.
            case R.id.playView_complete:
                RxPermissions request1 = new RxPermissions(this);
                request1.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean value) throws Exception {
                        if (value) {
                            File file = new File(mediaDir, completeAudioFile);
                            if (!file.exists()) {
                                downloadAndToggleAudio(completePlayView, mediaDir, completeAudioFile);
                            } else {
                                completePlayView.toggleAudio(file.getAbsolutePath());
                            }
                        } else {
                            Toast.makeText(FourDisorderlyProblemDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Toast.makeText(FourDisorderlyProblemDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            // Issue video: a cached file opens at once; otherwise it downloads with progress,
            // draws a thumbnail and then opens.
            case R.id.rl_video:
                RxPermissions request2 = new RxPermissions(this);
                request2.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean value) throws Exception {
                        if (value) {
                            File file = new File(mediaDir, videoFile);
                            if (!file.exists()) {
                                downloadAndShowImage(mediaDir, videoFile, issueVideoImage);
                            } else {
                                openVideoFile(file);
                            }
                        } else {
                            Toast.makeText(FourDisorderlyProblemDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Toast.makeText(FourDisorderlyProblemDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            // First-round video box: the whole completeVideoFile value is used as the file name,
            // opened if cached or downloaded and opened.
            case R.id.rl_videoComplete:
                RxPermissions request3 = new RxPermissions(this);
                request3.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean value) throws Exception {
                        if (value) {
                            File file = new File(mediaDir, completeVideoFile);
                            if (!file.exists()) {
                                downloadAndOpenVideo(mediaDir, completeVideoFile);
                            } else {
                                openVideoFile(file);
                            }
                        } else {
                            Toast.makeText(FourDisorderlyProblemDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Toast.makeText(FourDisorderlyProblemDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.btn_rating_submit:
                InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(submitRatingButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // A "不满意" rating ("0") on a first evaluation first shows a dialog saying the
                // handler will deal with it again. Second-round ratings and other scores submit
                // directly.
                if ("0".equals(scoreValue) && TextUtils.isEmpty(complainRow.getScore())) {
                    new ActionDialog(this, R.style.dialog, "相关负责人将再次去处理，等处理完后可再次评价", new ActionDialog.OnDialogActionListener() {
                        @Override
                        public void onResult(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                submitEvaluation();
                            }
                        }
                    }).show();
                } else {
                    submitEvaluation();
                }
                break;
            // Round-two video box: uses the report's second-round video value as the file name.
            case R.id.rl_videoComplete_second:
                RxPermissions request4 = new RxPermissions(this);
                request4.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean value) throws Exception {
                        if (value) {
                            File file = new File(mediaDir, complainRow.getCompleteVideoTwo());
                            if (!file.exists()) {
                                downloadAndOpenVideo(mediaDir, complainRow.getCompleteVideoTwo());
                            } else {
                                openVideoFile(file);
                            }
                        } else {
                            Toast.makeText(FourDisorderlyProblemDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Toast.makeText(FourDisorderlyProblemDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            // Round-two single audio: toggles secondCompletePlayView, downloading its file into
            // mediaDir first when it is not cached.
            case R.id.playView_complete_second:
                RxPermissions request5 = new RxPermissions(this);
                request5.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean value) throws Exception {
                        if (value) {
                            File file = new File(mediaDir, complainRow.getCompleteAudioTwo());
                            if (!file.exists()) {
                                downloadAndToggleAudio(secondCompletePlayView, mediaDir, complainRow.getCompleteAudioTwo());
                            } else {
                                secondCompletePlayView.toggleAudio(file.getAbsolutePath());
                            }
                        } else {
                            Toast.makeText(FourDisorderlyProblemDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Toast.makeText(FourDisorderlyProblemDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }

    }

    /**
     * Queries the departments that can receive this report type for the current user. Any
     * non-empty result goes to showTransferConfirm.
     */
    private void loadTransferDepartments() {
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "taskFlowAction!eachJsonQueryReceivableDepartment.action")
                .addParams("taskFlow.dispatcher.employeeId", AppUtils.getUserEmployeeId(this))
                .addParams("taskFlow.task.taskType", complainRow.getTaskType()) //问题类型
                .addParams("taskFlow.dispatcherType", "0")  //事件上报 0,事件转发1
                .addParams("taskFlow.task.institution.institutionId", "2286")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((String) response, id);
                    }

                    public void handleResponse(String response, int id) {
                        Log.i("123", "loadSelect = " + response);
                        // The response is parsed with Gson into TransferSelectBean. Toasts here
                        // and in the transfer requests use the application context instead of the
                        // activity.
                        TransferSelectBean bean = new Gson().fromJson(response, TransferSelectBean.class);
                        String result = bean.getResult();
                        if ("success".equals(result)) {
                            List<TransferSelectBean.DataBean> data = bean.getData();
                            // An empty or missing list shows nothing and sends nothing.
                            if (data != null && data.size() > 0) {
                                StringBuffer names = new StringBuffer();
                                StringBuffer ids = new StringBuffer();
                                for (TransferSelectBean.DataBean dataBean : data) {
                                    // Names are joined with "、" for display and ids with commas
                                    // for the request; departments A(7) and B(9) give "A、B" and
                                    // "7,9".
                                    if (TextUtils.isEmpty(names)) {
                                        names.append(dataBean.getName());
                                        ids.append(dataBean.getEmployeeId());
                                    } else {
                                        names.append("、" + dataBean.getName());
                                        ids.append("," + dataBean.getEmployeeId());
                                    }
                                }
                                showTransferConfirm(names.toString(), ids.toString());
                            }
                        } else {
                            AppUtils.handleRequestError(MyApp.getAppContext(), bean.getMessage());
                        }

                    }
                });
    }

    /**
     * Shows the joined department names and sends the matching ids only when the user confirms.
     */
    private void showTransferConfirm(String departments, final String ids) {
        new ConfirmDialog(this, R.style.dialog, "该问题将被上报到：" + departments, new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onResult(Dialog dialog, boolean confirm) {
                if (confirm) {
                    transferToDepartment(ids);
                }
            }
        }).show();
    }

    private void transferToDepartment(String ids) {
        // Sends the report to the listed departments with dispatcherType "0". handleType is "1"
        // when the report has no score yet and "2" once it has been rated.
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "taskFlowAction!eachJsonSendTaskToDepartment.action")
                .addParams("taskFlow.task.taskId", "" + complainRow.getTaskId())
                .addParams("taskFlow.dispatcherType", "0")
                .addParams("taskFlow.dispatcher.employeeId", AppUtils.getUserEmployeeId(this))
                .addParams("taskFlow.acceptorIds", ids)
                .addParams("taskFlow.handleType", TextUtils.isEmpty(complainRow.getScore()) ? "1" : "2")
                .addParams("taskFlow.task.taskType", complainRow.getTaskType())
                .addParams("taskFlow.task.institution.institutionId", "2286")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((String) response, id);
                    }

                    public void handleResponse(String response, int id) {
                        Log.i("123", "transfer = " + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            String result = object.optString("result");
                            if ("success".equals(result)) {
                                EventBus.getDefault().post(new MessageEvent("updateQuestionList"));
                                Toast.makeText(MyApp.getAppContext(), "提交成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                AppUtils.handleRequestError(MyApp.getAppContext(), object.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Same endpoint as transferToDepartment but with dispatcherType "1" and the dialog's text as
     * taskFlow.context.
     */
    private void transferWithContext(final DialogFragment dialog, String ids, String context) {
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "taskFlowAction!eachJsonSendTaskToDepartment.action")
                .addParams("taskFlow.task.taskId", "" + complainRow.getTaskId())
                .addParams("taskFlow.dispatcherType", "1")
                .addParams("taskFlow.dispatcher.employeeId", AppUtils.getUserEmployeeId(this))
                .addParams("taskFlow.acceptorIds", ids)
                .addParams("taskFlow.handleType", TextUtils.isEmpty(complainRow.getScore()) ? "1" : "2")
                .addParams("taskFlow.context", context)
                .addParams("taskFlow.task.taskType", complainRow.getTaskType())
                .addParams("taskFlow.task.institution.institutionId", "2286")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((String) response, id);
                    }

                    public void handleResponse(String response, int id) {
                        // The dialog closes on any server reply, before the result is checked, so
                        // a failed transfer also closes it.
                        dialog.dismiss();
                        Log.i("123", "transfer = " + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            String result = object.optString("result");
                            if ("success".equals(result)) {
                                EventBus.getDefault().post(new MessageEvent("updateQuestionList"));
                                Toast.makeText(MyApp.getAppContext(), "流转成功", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                                finish();
                            } else {
                                AppUtils.handleRequestError(MyApp.getAppContext(), object.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked button is found by scanning children and reading its label, not by
        // checkedId, so the mapping depends on the labels "满意", "基本满意" and "不满意".
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) group.getChildAt(i);
            if (radioButton.isChecked()) {
                Log.i("radioButton.getText()", radioButton.getText().toString());
                int buttonId = -1;
                // Labels map to a step index first: 满意 is 0, 基本满意 is 1, 不满意 is 2, and anything
                // else is -1.
                switch (radioButton.getText().toString()) {
                    case "满意":
                        buttonId = 0;
                        break;
                    case "基本满意":
                        buttonId = 1;
                        break;
                    case "不满意":
                        buttonId = 2;
                        break;
                }
                // Step indexes become scores: 0 gives "2", 1 gives "1", 2 gives "0", and -1 falls
                // back to "2". The loop stops at the first checked button.
                switch (buttonId) {
                    case 0:
                        scoreValue = "2";
                        break;
                    case 1:
                        scoreValue = "1";
                        break;
                    case 2:
                        scoreValue = "0";
                        break;
                    default:
                        scoreValue = "2";
                        break;
                }
                break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The issue and first-round play views pause when the screen leaves the foreground. The
        // shared MediaPlayer for the lists keeps its state.
        if (issuePlayView != null && issuePlayView.isPlaying()) {
            issuePlayView.pause();
        }
        if (completePlayView != null && completePlayView.isPlaying()) {
            completePlayView.pause();
        }
    }

    @Override
    protected void onStop() {
        // The issue and first-round views are stopped before super.onStop, but only if they are
        // playing.
        if (issuePlayView != null && issuePlayView.isPlaying()) {
            issuePlayView.stop();
        }
        if (completePlayView != null && completePlayView.isPlaying()) {
            completePlayView.stop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The round-two play view is stopped on destroy whether or not it is playing.
        if (secondCompletePlayView != null) {
            secondCompletePlayView.stop();
        }
        // Clearing the flag lets the progress thread exit on its next check. Nulling the player
        // also ends it, and makes late download callbacks in downloadAndPlayAudio return without
        // playing.
        progressRunning = false;
        mediaPlayer.release();
        mediaPlayer = null;
        super.onDestroy();
    }
}
