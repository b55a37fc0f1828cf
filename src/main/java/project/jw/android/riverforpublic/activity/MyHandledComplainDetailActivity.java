/*
 * Shows one complaint task in full and lets the current user act on it: process it, supervise it,
 * forward it to departments, report it upward, or rate how it was handled. onCreate works out the
 * task id, builds every view through the init methods, and then calls loadDetail. That request's
 * success handler stores the result in the shared detail field and calls bindDetail, which starts
 * loadFlow and fills the issue section, the first handling round and the second handling round.
 * Most later actions read detail, so they depend on that first request having succeeded.
 * Completion audio clips from both rounds share one MediaPlayer and one playingIndex counter, and
 * a background thread posts their progress to progressHandler once a second.
 */
package project.jw.android.riverforpublic.activity;

import io.reactivex.annotations.NonNull;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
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
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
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
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.master.FourPlatformPostDetailPlanActivity;
import project.jw.android.riverforpublic.activity.master.SolvingQuestionActivity;
import project.jw.android.riverforpublic.adapter.ComplainFlowAdapter;
import project.jw.android.riverforpublic.adapter.ComplainFlowTwoAdapter;
import project.jw.android.riverforpublic.adapter.PlayViewAdapter;
import project.jw.android.riverforpublic.adapter.RatioImageAdapter;
import project.jw.android.riverforpublic.adapter.VideoAdapter;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.bean.ComplainDetailBean;
import project.jw.android.riverforpublic.bean.ComplainFlowBean;
import project.jw.android.riverforpublic.bean.PlayViewBean;
import project.jw.android.riverforpublic.bean.TransferSelectBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.PlayView;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.customview.VoisePlayingIcon;
import project.jw.android.riverforpublic.dialog.ActionDialog;
import project.jw.android.riverforpublic.dialog.ChooseHandleWayDialog;
import project.jw.android.riverforpublic.dialog.ConfirmDialog;
import project.jw.android.riverforpublic.dialog.ConfirmDialog2;
import project.jw.android.riverforpublic.dialog.PlayVideoDialogFragment;
import project.jw.android.riverforpublic.dialog.TransferQuestionDialog;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.CoordinateUtils;
import project.jw.android.riverforpublic.util.MessageEvent;
import project.jw.android.riverforpublic.util.PrefUtil;
import project.jw.android.riverforpublic.util.StorageUtils;

/**
 * The activity is its own click, radio-group and rating-bar listener. onClick dispatches on the
 * view id, and onCheckedChanged turns the checked evaluation radio button into scoreValue, which
 * submitEvaluation later sends to the server.
 */
public class MyHandledComplainDetailActivity extends AppCompatActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, RatingBar.OnRatingBarChangeListener {
    public static final String LOG_TAG = "MyHandledComplainDetail";
    /**
     * Assigned from StorageUtils in onCreate and held statically; downloadPdf asks StorageUtils
     * for the storage path again rather than reading this field.
     */
    private static String appRootDir = null;
    private TextView progressText, outWorkerText, lakeNameText, taskTypeText, gistText, addressText;
    private TextView evaluateText, ratingText, timeText, outWorkerPhoneText, reachNameText;
    private TextView accepterText, statusText, completeTimeText, completeResponseText;
    private TextView secondAccepterText, secondStatusText, secondCompleteTimeText, secondCompleteResponseText;
    private Button handleButton, superiorButton, transferButton, reportButton;
    private ImageView videoImage, firstVideoImage, secondVideoImage;
    private LinearLayout lakeNameLayout, reachNameLayout, firstCompleteBody, ratingLayout, gistPdfLayout;
    private LinearLayout secondRatingLayout, gistPdfTwoLayout;
    private RelativeLayout videoLayout, firstVideoLayout, secondVideoLayout;
    private TextView gistTwoText, gistPdfTwoText;
    private RecyclerView gistImageTwoList, secondCompleteImageList, secondVideoList, secondAudioList;
    private View firstEvaluateLine, secondEvaluateLine, secondCompleteLine;
    private LinearLayout scrollLayout;
    private TextView secondCompleteTitle, secondRatingText, secondEvaluateText;
    /**
     * supervisionReason is sent as task.supervise by superviseTask. The supervision dialog's
     * preset radio buttons fill it, or the free-text edit does when the third option is confirmed.
     * gistImageTwo keeps the second-round gist image string from loadFlow for openSolvingActivity.
     */
    private String supervisionReason = "", gistImageTwo;
    private PlayViewAdapter secondAudioAdapter;
    private VideoAdapter secondVideoAdapter;
    /**
     * True while a preset supervision reason is selected. False for the free-text option, in which
     * case the confirm button first requires non-empty text in otherReasonEdit.
     */
    private boolean useDefaultReason = true;
    private TextView dueTimeText;
    /**
     * Serialized list row passed under the "complain" extra. It is read only for its task id, and
     * only when no "taskId" string extra was supplied.
     */
    private ComplainBean.RowsBean complainRow;
    private LinearLayout secondCompleteBody;
    private RecyclerView completeImageList;
    private RelativeLayout firstCompleteHead;
    /**
     * The data part of the loadDetail response. It stays null until that request succeeds, and it
     * is read by binding, navigation, transfer, evaluation and the handling flow.
     */
    private ComplainDetailBean.DataBean detail;
    private RecyclerView gistImageList;
    ComplainFlowAdapter flowAdapter;
    private String gistPdfUrl, gistPdfTwoUrl;
    ComplainFlowTwoAdapter flowTwoAdapter;
    private TextView firstCompleteTitle;
    /**
     * audioPath is the issue's own audio file name, played by playView. gistImage is the
     * first-round gist image string stored by loadFlow and forwarded when processing starts.
     */
    private String audioPath, gistImage;
    private ProgressDialog evaluateDialog;
    private ProgressDialog progressDialog;
    private RecyclerView firstVideoList;
    private RelativeLayout secondCompleteHead;
    private EditText otherReasonEdit;
    /**
     * The same list object was handed to imageViewer in onCreate. showImageViewer clears and
     * refills it in place, so the viewer sees the new URLs without being rebuilt.
     */
    private ArrayList<Object> imageUrls;
    private ImageViewer imageViewer;
    private String videoPath, severity;
    /**
     * Screen position and size of each thumbnail, one entry per URL in imageUrls, rebuilt on every
     * viewer open.
     */
    private ArrayList<ViewData> viewDataList;
    private VoisePlayingIcon voiceIcon;
    private ProgressBar audioProgressBar;
    private View firstCompleteLine;
    private PlayView firstPlayView;
    private RecyclerView firstAudioList;
    private VideoAdapter firstVideoAdapter;
    private LinearLayout evaluateSubmitLayout;
    private RadioGroup ratingGroup;
    private EditText evaluateEdit;
    private Button ratingSubmitButton;
    /**
     * Score sent with an evaluation, one of "2", "1" or "0" as set by onCheckedChanged. It stays
     * "2" until the user checks a different rating button.
     */
    private String scoreValue = "2";

    /**
     * taskId identifies the task in every request this screen sends.
     */
    private int taskId = 0, selectedIndex = 0;
    /**
     * handleType comes from the "handle" extra and selects which button rules bindDetail applies.
     * imageUrl, audioUrl, videoUrl and content start empty; the task-start parsers fill them and
     * openSolvingActivity forwards them.
     */
    private String handleType = "", imageUrl = "", audioUrl = "", videoUrl = "", content = "";
    /**
     * isUp and isSub are copied from detail and passed to ChooseHandleWayDialog. viewMode comes
     * from the "view" extra, and the value "show" enables the evaluation form.
     */
    private String isUp = "", isSub = "", viewMode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_complain_detail);
        appRootDir = StorageUtils.getStoragePath(this);

        Intent intent = getIntent();
        complainRow = (ComplainBean.RowsBean) intent.getSerializableExtra("complain");
        viewMode = intent.getStringExtra("view");
        handleType = intent.getStringExtra("handle");
        String id = intent.getStringExtra("taskId");
        // A non-empty "taskId" string extra takes precedence and must parse as an integer. Without
        // it the "complain" extra has to be present, because the id is read from that row.
        if (!TextUtils.isEmpty(id)) {
            taskId = Integer.parseInt(id);
        } else {
            taskId = complainRow.getTaskId();
        }

        imageUrls = new ArrayList<>();
        viewDataList = new ArrayList<>();
        // The viewer is built once and bound to imageUrls; later opens only change its start index
        // and view positions.
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageUrls);

        // Views must exist before loadDetail runs, because its success callback binds data
        // straight into them.
        initViews();

        loadDetail();
    }

    /**
     * Finds and wires every view once. The section init methods assign the fields that bindDetail,
     * loadFlow and the click handlers use later, so these calls must come before any data arrives.
     */
    private void initViews() {
        TextView title = findViewById(R.id.tv_toolbar_title);
        title.setText("问题详情");
        ImageView back = findViewById(R.id.img_toolbar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        scrollLayout = findViewById(R.id.linearLayout);

        initDetailViews();

        initFirstCompleteViews();
        initFirstEvaluateViews();
        initSecondCompleteViews();
        initSecondEvaluateViews();
        initEvaluateViews();

        initFlowList();

        initFlowTwoList();

        handleButton = findViewById(R.id.bt_handleQuestion);
        handleButton.setOnClickListener(this);
        superiorButton = findViewById(R.id.bt_superior);
        superiorButton.setOnClickListener(this);
        transferButton = findViewById(R.id.bt_transferQuestion);
        transferButton.setOnClickListener(this);
        reportButton = findViewById(R.id.bt_reportQuestion);
        reportButton.setOnClickListener(this);

        // Shown while an evaluation is being submitted; submitEvaluation dismisses it on every
        // response and error path.
        evaluateDialog = new ProgressDialog(this);
        evaluateDialog.setMessage("正在提交评价,请稍候...");

        // Used as the busy indicator for PDF downloads and cannot be cancelled. requestPdfDownload
        // checks whether it is showing and ignores taps while a download is in progress.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    RecyclerView flowList;

    /**
     * Nested scrolling is turned off so this list scrolls with the outer page instead of on its
     * own. The adapter starts empty and loadFlow appends the first-round flow records.
     */
    private void initFlowList() {
        flowList = findViewById(R.id.recycler_flow);
        flowList.setLayoutManager(new LinearLayoutManager(this));
        flowList.setNestedScrollingEnabled(false);
        flowAdapter = new ComplainFlowAdapter();
        flowList.setAdapter(flowAdapter);
    }

    RecyclerView flowTwoList;

    /**
     * Same setup as the first flow list; loadFlow appends the second-round flow records here.
     */
    private void initFlowTwoList() {
        flowTwoList = findViewById(R.id.recycler_flowTwo);
        flowTwoList.setLayoutManager(new LinearLayoutManager(this));
        flowTwoList.setNestedScrollingEnabled(false);
        flowTwoAdapter = new ComplainFlowTwoAdapter();
        flowTwoList.setAdapter(flowTwoAdapter);
    }

    /**
     * Wires the rating radio group to onCheckedChanged, the comment box, and the submit button,
     * which goes through onClick.
     */
    private void initEvaluateViews() {
        evaluateSubmitLayout = findViewById(R.id.ll_evaluate_submit);
        ratingGroup = findViewById(R.id.rg_rating);
        ratingGroup.setOnCheckedChangeListener(this);
        evaluateEdit = findViewById(R.id.edit_evaluate);
        evaluateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets descendants of the scroll container take focus, then makes the comment box
                // focusable and requests focus, so showSoftInput has a focused target and the
                // keyboard opens on tap.
                scrollLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                evaluateEdit.setFocusable(true);
                evaluateEdit.setFocusableInTouchMode(true);
                evaluateEdit.requestFocus();
                InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mInputMethodManager.showSoftInput(evaluateEdit, 0);
            }
        });
        ratingSubmitButton = findViewById(R.id.btn_rating_submit);
        ratingSubmitButton.setOnClickListener(this);
    }

    /**
     * Looks up the read-only second evaluation row; bindSecondCompleteInfo fills and shows it.
     */
    private void initSecondEvaluateViews() {
        secondEvaluateLine = findViewById(R.id.view_line_evaluate_second_2);
        secondRatingLayout = findViewById(R.id.ll_rating_second);
        secondRatingText = findViewById(R.id.tv_evaluate_rating_second);
        secondEvaluateText = findViewById(R.id.tv_evaluate_second);
    }

    /**
     * Builds the second handling round: response text, image grid, video grid, audio grid and the
     * second gist block. The audio click handler below shares mediaPlayer and playingIndex with
     * the first-round audio grid.
     */
    private void initSecondCompleteViews() {
        secondCompleteHead = findViewById(R.id.rl_complete_head_second);
        secondCompleteTitle = findViewById(R.id.tv_complete_title_second);
        secondCompleteLine = findViewById(R.id.view_line_complete_second_2);

        secondCompleteBody = findViewById(R.id.ll_complete_body_second);
        secondAccepterText = findViewById(R.id.tv_accepter_second);
        secondStatusText = findViewById(R.id.tv_status_second);
        secondCompleteTimeText = findViewById(R.id.tv_completeTime_second);
        secondCompleteResponseText = findViewById(R.id.tv_completeResponse_second);
        secondCompleteImageList = findViewById(R.id.recycler_completeImg_second);
        secondCompleteImageList.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        secondCompleteImageList.setNestedScrollingEnabled(false);

        secondVideoLayout = findViewById(R.id.rl_videoComplete_second);
        ViewGroup.LayoutParams layoutParams = secondVideoLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height is half the screen width minus 15 dp. For example, on a screen 1080 px wide with
        // density 3, the height is 540 - 45 = 495 px.
        layoutParams.height = getResources().getDisplayMetrics().widthPixels / 2 - AppUtils.dpToPx(this, 15);
        secondVideoLayout.setLayoutParams(layoutParams);
        secondVideoImage = findViewById(R.id.img_videoComplete_second);
        secondVideoList = findViewById(R.id.recycler_video_complete_second);
        secondVideoList.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        secondVideoList.setNestedScrollingEnabled(false);
        secondVideoAdapter = new VideoAdapter(this);
        secondVideoList.setAdapter(secondVideoAdapter);
        secondVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PlayViewBean bean = secondVideoAdapter.getData().get(position);
                String fileName = bean.getFile();
                // Video file names are relative; each one is resolved under the server's
                // upload/images/task/ folder and played in a dialog.
                playVideo(ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + fileName);
            }
        });

        secondPlayView = findViewById(R.id.playView_complete_second);
        secondPlayView.setOnClickListener(this);

        secondDivider = findViewById(R.id.divider_complain_2);
        secondAudioList = findViewById(R.id.recycler_playView_complete_second);
        secondAudioList.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false));
        secondAudioList.setNestedScrollingEnabled(false);
        secondAudioAdapter = new PlayViewAdapter();
        secondAudioList.setAdapter(secondAudioAdapter);
        // Binding the adapter to the list lets getViewByPosition find the icon and progress bar
        // inside a tapped item.
        secondAudioAdapter.bindToRecyclerView(secondAudioList);
        secondAudioAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                PlayViewBean bean = (PlayViewBean) secondAudioAdapter.getData().get(position);
                String file = bean.getFile();

                voiceIcon = (VoisePlayingIcon) secondAudioAdapter.getViewByPosition(secondAudioList, position, R.id.voise_playint_icon);
                audioProgressBar = (ProgressBar) secondAudioAdapter.getViewByPosition(secondAudioList, position, R.id.progressBar);

                // playingIndex counts both grids as one sequence: first-round clips take 0 to n-1
                // and second-round clips take n plus their position. For example, with three
                // first-round clips, tapping second-round item 1 sets playingIndex to 4.
                if (playingIndex == -1) {
                    playingIndex = firstAudioBeans.size() + position;
                    playAudio(file);
                } else {
                    // Tapping the loaded clip again toggles it: pause if it is playing, resume if
                    // it is not. While the clip is still preparing the tap does nothing, because
                    // onPrepared will start it.
                    if (playingIndex == firstAudioBeans.size() + position) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                            isAudioPlaying = false;
                            voiceIcon.stop();
                        } else if (!preparing) {
                            mediaPlayer.start();
                            startProgressUpdates();
                        }
                    } else {
                        // A different clip was tapped. The old clip's icon is found by comparing
                        // playingIndex with firstAudioBeans.size(): a smaller index is in the
                        // first grid, otherwise the size is subtracted to get its position in the
                        // second grid.
                        if (mediaPlayer.isPlaying()) {
                            if (playingIndex < firstAudioBeans.size()) {
                                View v = firstAudioAdapter.getViewByPosition(firstAudioList, playingIndex, R.id.voise_playint_icon);
                                ((VoisePlayingIcon) v).stop();
                            } else {
                                View v = secondAudioAdapter.getViewByPosition(secondAudioList, playingIndex - firstAudioBeans.size(), R.id.voise_playint_icon);
                                ((VoisePlayingIcon) v).stop();
                            }
                        }
                        isAudioPlaying = false;
                        // stop() is skipped while a clip is still preparing. The old player is
                        // then released and replaced, because playAudio loads the new clip into
                        // whatever mediaPlayer refers to.
                        if (!preparing) {
                            mediaPlayer.stop();
                        }
                        mediaPlayer.release();
                        mediaPlayer = null;
                        mediaPlayer = new MediaPlayer();
                        playingIndex = firstAudioBeans.size() + position;
                        playAudio(file);
                    }
                }
            }
        });

        gistTwoText = findViewById(R.id.tv_gistTwo);
        gistPdfTwoLayout = findViewById(R.id.ll_gistPdfTwo);
        gistPdfTwoText = findViewById(R.id.tv_gistPdfTwo);
        gistImageTwoList = findViewById(R.id.recycler_gistImageTwo);
        gistImageTwoList.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        gistImageTwoList.setNestedScrollingEnabled(false);
        gistPdfTwoLayout.setOnClickListener(this);
    }

    private void initFirstEvaluateViews() {
        firstEvaluateLine = findViewById(R.id.view_line_evaluate_first_2);
        ratingLayout = findViewById(R.id.ll_rating);
        ratingText = findViewById(R.id.tv_evaluate_rating);
        evaluateText = findViewById(R.id.tv_evaluate);
    }

    /**
     * Builds the first handling round with the same structure as the second: response text, image
     * grid, video grid, audio grid and the first gist block.
     */
    private void initFirstCompleteViews() {
        firstCompleteHead = findViewById(R.id.rl_complete_head_first);
        firstCompleteTitle = findViewById(R.id.tv_complete_title_first);
        firstCompleteLine = findViewById(R.id.view_line_complete_first_2);

        firstCompleteBody = findViewById(R.id.ll_complete_body_first);
        accepterText = findViewById(R.id.tv_accepter);
        statusText = findViewById(R.id.tv_status);
        completeTimeText = findViewById(R.id.tv_completeTime);
        completeResponseText = findViewById(R.id.tv_completeResponse);
        completeImageList = findViewById(R.id.recycler_completeImg);
        completeImageList.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        completeImageList.setNestedScrollingEnabled(false);

        firstVideoLayout = findViewById(R.id.rl_videoComplete);
        ViewGroup.LayoutParams layoutParams = firstVideoLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Same sizing as the other video frames: half the screen width minus 15 dp.
        layoutParams.height = getResources().getDisplayMetrics().widthPixels / 2 - AppUtils.dpToPx(this, 15);
        firstVideoLayout.setLayoutParams(layoutParams);
        firstVideoImage = findViewById(R.id.img_videoComplete);
        firstVideoList = findViewById(R.id.recycler_video_complete);
        firstVideoList.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        firstVideoList.setNestedScrollingEnabled(false);
        firstVideoAdapter = new VideoAdapter(this);
        firstVideoList.setAdapter(firstVideoAdapter);
        firstVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PlayViewBean bean = firstVideoAdapter.getData().get(position);
                String fileName = bean.getFile();
                playVideo(ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + fileName);
            }
        });
        firstPlayView = findViewById(R.id.playView_complete);
        firstPlayView.setOnClickListener(this);
        firstDivider = findViewById(R.id.divider_complain_1);
        firstAudioList = findViewById(R.id.recycler_playView_complete);
        firstAudioList.setLayoutManager(new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false));
        firstAudioList.setNestedScrollingEnabled(false);
        firstAudioAdapter = new PlayViewAdapter();
        firstAudioList.setAdapter(firstAudioAdapter);
        firstAudioAdapter.bindToRecyclerView(firstAudioList);
        firstAudioAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                PlayViewBean bean = (PlayViewBean) firstAudioAdapter.getData().get(position);
                String file = bean.getFile();

                voiceIcon = (VoisePlayingIcon) firstAudioAdapter.getViewByPosition(firstAudioList, position, R.id.voise_playint_icon);
                audioProgressBar = (ProgressBar) firstAudioAdapter.getViewByPosition(firstAudioList, position, R.id.progressBar);

                // First-round positions are used directly as playingIndex, so they line up with
                // the offset the second grid adds.
                if (playingIndex == -1) {
                    playingIndex = position;
                    playAudio(file);
                } else {
                    if (playingIndex == position) {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.pause();
                            isAudioPlaying = false;
                            voiceIcon.stop();
                        } else if (!preparing) {
                            mediaPlayer.start();
                            startProgressUpdates();
                        }
                    } else {
                        // Whichever grid holds the previously loaded clip, its icon is stopped
                        // before the player is torn down, so two icons never animate together.
                        if (mediaPlayer.isPlaying()) {
                            if (playingIndex < firstAudioBeans.size()) {
                                View v = firstAudioAdapter.getViewByPosition(firstAudioList, playingIndex, R.id.voise_playint_icon);
                                ((VoisePlayingIcon) v).stop();
                            } else {
                                View v = secondAudioAdapter.getViewByPosition(secondAudioList, playingIndex - firstAudioBeans.size(), R.id.voise_playint_icon);
                                ((VoisePlayingIcon) v).stop();
                            }
                        }
                        isAudioPlaying = false;
                        if (!preparing) {
                            mediaPlayer.stop();
                        }
                        mediaPlayer.release();
                        mediaPlayer = null;
                        mediaPlayer = new MediaPlayer();
                        playingIndex = position;
                        playAudio(file);
                    }
                }
            }
        });
        gistText = findViewById(R.id.tv_gist);
        gistPdfLayout = findViewById(R.id.ll_gistPdf);
        gistPdfText = findViewById(R.id.tv_gistPdf);
        gistImageList = findViewById(R.id.recycler_gistImage);
        gistImageList.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        gistImageList.setNestedScrollingEnabled(false);
        gistPdfLayout.setOnClickListener(this);
    }


    /**
     * Loop condition for the progress thread. It is cleared on pause, on a clip switch, when
     * progressHandler sees the end, and in onDestroy.
     */
    private boolean isAudioPlaying = false;
    /**
     * True between prepareAsync and onPrepared or onError. While set, taps do not call start, and
     * switching clips skips stop().
     */
    private boolean preparing;

    //每秒钟更新一次音频的进度
    private void startProgressUpdates() {
        isAudioPlaying = true;
        //计时
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isAudioPlaying) {
                    SystemClock.sleep(1000);
                    if (isAudioPlaying) {
                        // Milliseconds are truncated to seconds. For example, a position of 3500
                        // ms is sent as arg1 = 3.
                        int currentPosition = mediaPlayer.getCurrentPosition() / 1000;
                        Message msg = progressHandler.obtainMessage();
                        msg.what = 1;
                        msg.arg1 = currentPosition;
                        progressHandler.sendMessage(msg);
                    }
                }
            }
        }).start();

        // The duration uses the same unit as the progress updates. For example, 125400 ms becomes
        // 125, which is the progress bar maximum, and progressHandler stops the icon when a
        // position of 125 arrives.
        audioDuration = mediaPlayer.getDuration() / 1000;
        voiceIcon.start();
        audioProgressBar.setMax(audioDuration);
    }

    /**
     * Loads a clip from the task upload folder and sends the "isYPTUser" preference, default
     * "ypt", as a "tag" header. Preparation is asynchronous, so the tap handlers must not start
     * the player until onPrepared runs.
     */
    private void playAudio(String fileName) {
        try {
            String url = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + fileName;
            // setDataSource is only valid in the idle state, so a reused player has to be reset
            // before the new source is set.
            mediaPlayer.reset();//把各项参数恢复到初始状态
            Map<String, String> headers = new HashMap<>();
            String isYPTUser = PrefUtil.getString(this, "isYPTUser", "ypt");
            headers.put("tag", isYPTUser);
            mediaPlayer.setDataSource(this, Uri.parse(url), headers);
            // Prepared asynchronously; playback starts in onPrepared.
            preparing = true;
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    preparing = false;
                    mediaPlayer.start();
                    startProgressUpdates();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // The next tap loads the clip again.
                    preparing = false;
                    // Returning true reports the error as handled, so MediaPlayer does not go on
                    // to call a completion listener.
                    playingIndex = -1;
                    return true;
                }
            });
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // If setting the source fails, the index is cleared so the next tap takes the
            // fresh-load branch.
            playingIndex = -1;
            e.printStackTrace();
        }
    }

    private View firstDivider, secondDivider;
    private PlayViewAdapter firstAudioAdapter;
    /**
     * The audio bean lists also define the index space: firstAudioBeans.size() is the offset added
     * to second-grid positions.
     */
    private List<PlayViewBean> firstVideoBeans = new ArrayList<>(), firstAudioBeans = new ArrayList<>(), secondVideoBeans = new ArrayList<>(), secondAudioBeans = new ArrayList<>();
    /**
     * -1 means no clip has been loaded into mediaPlayer yet, or the last load failed.
     */
    private int playingIndex = -1;
    /**
     * One player shared by both completion audio grids. It is replaced on every clip switch and
     * released in onDestroy. The standalone PlayView widgets handle their own audio separately.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();

    /**
     * Finds the issue section views. The video frame gets the same half-width height as the
     * completion frames, and the address text and playView go through onClick.
     */
    private void initDetailViews() {
        progressText = findViewById(R.id.tv_progress);
        progressText.setOnClickListener(this);
        outWorkerText = findViewById(R.id.tv_activity_complainDetail_outWorker);
        outWorkerPhoneText = findViewById(R.id.tv_activity_complainDetail_outWorker_phone);
        timeText = findViewById(R.id.tv_activity_complainDetail_time);
        reachNameLayout = findViewById(R.id.ll_reachName);
        reachNameText = findViewById(R.id.tv_activity_complainDetail_reachName);
        lakeNameLayout = findViewById(R.id.ll_lakeName);
        lakeNameText = findViewById(R.id.tv_lakeName);
        addressText = findViewById(R.id.tv_address);
        addressText.setOnClickListener(this);
        taskTypeText = findViewById(R.id.tv_activity_complainDetail_taskType);
        issueDetailText = findViewById(R.id.tv_activity_complainDetail_issueDetail);
        issueImageList = findViewById(R.id.recycler_issueImg);
        issueImageList.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        issueImageList.setNestedScrollingEnabled(false);

        videoLayout = findViewById(R.id.rl_video);
        ViewGroup.LayoutParams layoutParams = videoLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = getResources().getDisplayMetrics().widthPixels / 2 - AppUtils.dpToPx(this, 15);
        videoLayout.setLayoutParams(layoutParams);
        videoImage = findViewById(R.id.img_video);

        playView = findViewById(R.id.playView);
        playView.setOnClickListener(this);
        dueTimeText = findViewById(R.id.tv_dueTime);
    }

    private TextView issueDetailText;
    private RecyclerView issueImageList;
    private PlayView playView;

    /**
     * Fills the screen from detail. loadFlow is started first, and its results arrive later
     * through its own callback. The method then binds the issue fields, applies the handleType
     * button rules, and binds both handling rounds.
     */
    private void bindDetail() {
        loadFlow();

        String outWorker = detail.getOutWorker();
        String issueDetail = detail.getIssueDetail();
        String issueTime = detail.getIssueTime();
        String reachName = detail.getReachName();
        String telePhone = detail.getTelePhone();
        String taskType = detail.getTaskType();
        audioPath = detail.getAudio();
        videoPath = detail.getVideo();
        completeVideoPath = detail.getCompleteVideo();
        String issueAddress = detail.getIssueAddress();
        completeAudioPath = detail.getCompleteAudio();
        String issueImg = detail.getIssueImageOne();
        String completeImg = detail.getCompleteImageOne();
        progressText.setVisibility(View.GONE);
        outWorkerText.setText(TextUtils.isEmpty(outWorker) ? "" : outWorker);
        // An empty phone number is shown as a row of asterisks instead of a blank.
        outWorkerPhoneText.setText(TextUtils.isEmpty(telePhone) ? "*********" : telePhone);
        timeText.setText(TextUtils.isEmpty(issueTime) ? "" : issueTime);

        severity = detail.getSeverity();

        // The due time is shown only when it is present and the "isYPTUser" preference is not
        // "kjc".
        if (!TextUtils.isEmpty(detail.getDueTime()) && !"kjc".equals(PrefUtil.getString(this, "isYPTUser"))) {
            dueTimeText.setVisibility(View.VISIBLE);
            dueTimeText.setText("处理截止时间:  " + detail.getDueTime());
        } else {
            dueTimeText.setVisibility(View.GONE);
        }

        // The reach and lake rows are each hidden when their name is empty, so an issue usually
        // shows one of the two.
        if (!TextUtils.isEmpty(reachName)) {
            reachNameText.setText(reachName);
        } else {
            reachNameLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(detail.getLakeName())) {
            lakeNameText.setText(detail.getLakeName());
        } else {
            lakeNameLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(issueAddress)) {
            addressText.setText(issueAddress);
        } else {
            addressText.setText("");
        }

        taskTypeText.setText("" + taskType);

        if (!TextUtils.isEmpty(issueDetail)) {
            issueDetailText.setText(issueDetail.trim());
        } else {
            issueDetailText.setVisibility(View.GONE);
        }
        // loadImages hides the grid when the issue has no images.
        loadImages(issueImageList, issueImg);

        // The frame becomes visible and clickable only when a video exists. Glide loads the
        // thumbnail from the same URL through AppUtils.buildRequest.
        if (!TextUtils.isEmpty(videoPath)) {
            videoLayout.setVisibility(View.VISIBLE);
            videoLayout.setOnClickListener(this);
            GlideUrl url = AppUtils.buildRequest(ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + videoPath);
            Glide.with(this).load(url).into(videoImage);
        }

        if (!TextUtils.isEmpty(audioPath)) {
            playView.setVisibility(View.VISIBLE);
        }

        // In supervision mode the checks run in order and later ones override earlier ones. For
        // example, status "处理中", empty scores and supervise status "未督办" leave the button visible
        // with the text "问题督办".
        if ("问题督办".equals(handleType)) {
            String superviseStatus = detail.getSuperviseStatus();
            if ("已督办".equals(superviseStatus)) {
                handleButton.setText("已督办");
                handleButton.setVisibility(View.VISIBLE);
            }
            // With neither a reach name nor a lake name, or with no out accepter, the button is
            // hidden and its text is left as the first check set it.
            if ((TextUtils.isEmpty(detail.getReachName()) && TextUtils.isEmpty(detail.getLakeName())) || TextUtils.isEmpty(detail.getOutAccepter())) {
                handleButton.setVisibility(View.GONE);
            } else {
                String taskStatus = detail.getTaskStatus();
                if ("待处理".equals(taskStatus) || "处理中".equals(taskStatus)) {
                    handleButton.setVisibility(View.VISIBLE);
                }

                String scoreTwo = detail.getScoreTwo();
                if ("不满意".equals(scoreTwo)) {
                    handleButton.setVisibility(View.GONE);
                }

                // A first score of "不满意" shows the button again unless the task is "已处理", which
                // overrides the hide just above.
                String score = detail.getScore();
                if ("不满意".equals(score) && !"已处理".equals(taskStatus)) {
                    handleButton.setVisibility(View.VISIBLE);
                }

                // Any supervise status other than "未督办", including null, is shown as "已督办", and
                // tapping that text only shows a toast.
                if ("已督办".equals(superviseStatus)) {
                    handleButton.setText("已督办");
                } else if ("未督办".equals(superviseStatus)) {
                    handleButton.setText("问题督办");
                } else {
                    handleButton.setText("已督办");
                }
            }
        } else if ("问题处理".equals(handleType)) {
            // The process button appears when no first score exists yet, or when the first score
            // is "不满意" and there is no second score, which is the window for a second round of
            // handling.
            String scoreZero = detail.getScore();
            String scoreTwo = detail.getScoreTwo();
            if (TextUtils.isEmpty(scoreZero) || ("不满意".equals(scoreZero) && TextUtils.isEmpty(scoreTwo))) {
                handleButton.setText("问题处理");
                handleButton.setVisibility(View.VISIBLE);
            }
        }

        // The first round is bound before the second; the second-round binder may hide the first
        // evaluation separator line.
        bindCompleteInfo();

        bindSecondCompleteInfo();

    }

    /**
     * Shows the first handling round in one of three states: rated (a score exists), not started
     * (no response, images or video and not "已处理"), or in progress. The in-progress state may also
     * reveal the evaluation form.
     */
    private void bindCompleteInfo() {
        // The status label opens the progress screen only when siPTSend is "选择发送"; otherwise
        // onClick never receives it.
        if ("选择发送".equals(detail.getSiPTSend())) {
            statusText.setOnClickListener(this);
        }
        //处理完成
        String score = detail.getScore();
        // A non-empty first score means the round finished and was rated, so the label is forced
        // to "已处理" whatever the task status says.
        if (!TextUtils.isEmpty(score)) {
            firstCompleteBody.setVisibility(View.VISIBLE);
            String outAccepter = detail.getOutAccepter();
            accepterText.setText(outAccepter);
            statusText.setText("已处理");
            statusText.setTextColor(Color.parseColor("#1bc15a"));
            String completeTime = detail.getCompleteTime();
            completeTimeText.setText(completeTime);
            String completeDetail = detail.getCompleteDetail();
            if (!TextUtils.isEmpty(completeDetail)) {
                completeResponseText.setText(completeDetail.trim());
            } else {
                completeResponseText.setVisibility(View.GONE);
            }
            //设置回复图片
            String completeImg = detail.getCompleteImageOne();
            loadImages(completeImageList, completeImg);

            if (!TextUtils.isEmpty(completeVideoPath)) {
                // A comma-separated list of file names becomes one bean per name. For example,
                // "a.mp4,b.mp4" gives two video tiles.
                String[] split1 = completeVideoPath.split(",");
                for (int i = 0; i < split1.length; i++) {
                    PlayViewBean bean = new PlayViewBean();
                    bean.setFile(split1[i]);
                    firstVideoBeans.add(bean);
                }
                firstVideoAdapter.addData(firstVideoBeans);
            }
            if (!TextUtils.isEmpty(completeAudioPath)) {
                String[] split2 = completeAudioPath.split(",");
                for (int j = 0; j < split2.length; j++) {
                    PlayViewBean bean = new PlayViewBean();
                    bean.setFile(split2[j]);
                    firstAudioBeans.add(bean);
                }
                // The order of the audio beans fixes the playingIndex values that the grid tap
                // handlers use.
                firstAudioAdapter.addData(firstAudioBeans);
            }
            ratingLayout.setVisibility(View.VISIBLE);
            //设置评价
            ratingText.setText(score);
            String evaluate = detail.getEvaluate();
            if (!TextUtils.isEmpty(evaluate)) {
                evaluateText.setText(evaluate.trim());
            }
        } else {//未处理完成
            //未处理完成且未接单
            String completeDetail = detail.getCompleteDetail();
            String taskStatus = detail.getTaskStatus();
            String completeImg = detail.getCompleteImageOne();
            String completeVideo = detail.getCompleteVideo();
            // Here nothing has been submitted yet. Any status containing "交办" is shown as "待处理",
            // and other statuses are shown as they are, so the task status must be non-null on
            // this path.
            if (TextUtils.isEmpty(completeDetail) && !"已处理".equals(taskStatus) && TextUtils.isEmpty(completeImg) && TextUtils.isEmpty(completeVideo)) {//未接单
                if (detail.getTaskStatus().contains("交办")) {
                    firstCompleteTitle.setText("待处理");
                } else {
                    firstCompleteTitle.setText(detail.getTaskStatus());
                }
                firstCompleteTitle.setTextColor(Color.parseColor("#519fdf"));
            } else {//已接单但未处理完成
                firstCompleteLine.setVisibility(View.INVISIBLE);
                firstCompleteBody.setVisibility(View.VISIBLE);
                String outAccepter = detail.getOutAccepter();
                accepterText.setText(outAccepter);
                String taskStatus2 = detail.getTaskStatus();
                // Status colours: orange for "处理中", red for either review-rejected wording, and
                // green "已处理" for anything else.
                if ("处理中".equals(taskStatus2)) {
                    statusText.setText(detail.getTaskStatus());
                    statusText.setTextColor(Color.parseColor("#fa9a2b"));
                } else if ("审核未通过".equals(taskStatus2) || "审核不通过".equals(taskStatus2)) {
                    statusText.setText(detail.getTaskStatus());
                    statusText.setTextColor(Color.parseColor("#dc0000"));
                } else {
                    statusText.setText("已处理");
                    statusText.setTextColor(Color.parseColor("#1bc15a"));
                }
                String completeTime = detail.getCompleteTime();
                completeTimeText.setText(completeTime);
                if (!TextUtils.isEmpty(completeDetail)) {
                    completeResponseText.setText(completeDetail.trim());
                } else {
                    completeResponseText.setVisibility(View.GONE);
                }
                //设置回复图片
                loadImages(completeImageList, completeImg);

                if (!TextUtils.isEmpty(completeVideoPath)) {
                    String[] split1 = completeVideoPath.split(",");
                    for (int i = 0; i < split1.length; i++) {
                        PlayViewBean bean = new PlayViewBean();
                        bean.setFile(split1[i]);
                        firstVideoBeans.add(bean);
                    }
                    firstVideoAdapter.addData(firstVideoBeans);
                }
                if (!TextUtils.isEmpty(completeAudioPath)) {
                    String[] split2 = completeAudioPath.split(",");
                    for (int j = 0; j < split2.length; j++) {
                        PlayViewBean bean = new PlayViewBean();
                        bean.setFile(split2[j]);
                        firstAudioBeans.add(bean);
                    }
                    firstAudioAdapter.addData(firstAudioBeans);
                }

                // The evaluation form appears only in "show" view mode and not after a rejected
                // review. The scroll padding is reset to zero when the form is shown.
                if ("show".equals(viewMode) && !"审核不通过".equals(detail.getTaskStatus()) && !"审核未通过".equals(detail.getTaskStatus())) {//未评价
                    evaluateSubmitLayout.setVisibility(View.VISIBLE);
                    scrollLayout.setPadding(0, 0, 0, 0);
                }
                firstDivider.setVisibility(View.GONE);
            }
        }
    }

    private TextView gistPdfText;

    /**
     * Binds the first-round gist. Everything is hidden when there is neither an image nor a PDF. A
     * PDF name is stored in gistPdfUrl for the ll_gistPdf click, which downloads it.
     */
    private void bindGist(final ComplainFlowBean.DataBean.TaskHandBoBean detail) {
        String gistImage = detail.getGistImage();
        String gistPdf = detail.getGistPdf();
        if (TextUtils.isEmpty(gistImage) && TextUtils.isEmpty(gistPdf)) {
            gistText.setVisibility(View.GONE);
            gistPdfLayout.setVisibility(View.GONE);
            gistImageList.setVisibility(View.GONE);
        } else {
            gistText.setVisibility(View.VISIBLE);
            loadImages(gistImageList, gistImage);
            if (!TextUtils.isEmpty(gistPdf)) {
                gistPdfUrl = gistPdf;
                gistPdfLayout.setVisibility(View.VISIBLE);
                gistPdfText.setText("查看附件");
                // Underlining the label makes the attachment text look like a link; the layout
                // around it receives the click.
                gistPdfText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                gistPdfText.getPaint().setAntiAlias(true);//抗锯齿
            } else {
                gistPdfLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same as bindGist but for the second round, storing the PDF name in gistPdfTwoUrl for the
     * ll_gistPdfTwo click.
     */
    private void bindGistTwo(final ComplainFlowBean.DataBean.TaskHandBoTwoBean detail) {
        String gistImage = detail.getGistImage();
        String gistPdf = detail.getGistPdf();
        if (TextUtils.isEmpty(gistImage) && TextUtils.isEmpty(gistPdf)) {
            gistTwoText.setVisibility(View.GONE);
            gistPdfTwoLayout.setVisibility(View.GONE);
            gistImageTwoList.setVisibility(View.GONE);
        } else {
            gistTwoText.setVisibility(View.VISIBLE);
            loadImages(gistImageTwoList, gistImage);
            if (!TextUtils.isEmpty(gistPdf)) {
                gistPdfTwoUrl = gistPdf;
                gistPdfTwoLayout.setVisibility(View.VISIBLE);
                gistPdfTwoText.setText("查看附件");
                gistPdfTwoText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                gistPdfTwoText.getPaint().setAntiAlias(true);//抗锯齿
            } else {
                gistPdfTwoLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The second round exists only when the first score is "不满意". Within that, a second score
     * means rated, no second response, images or video means waiting, and anything else means in
     * progress.
     */
    private void bindSecondCompleteInfo() {
        String scoreZero = detail.getScore();
        String scoreTwo = detail.getScoreTwo();
        if ("不满意".equals(scoreZero)) {
            if (!TextUtils.isEmpty(scoreTwo)) {
                secondCompleteHead.setVisibility(View.VISIBLE);
                secondCompleteBody.setVisibility(View.VISIBLE);
                String outAccepter = detail.getOutAccepter();
                secondAccepterText.setText(outAccepter);
                secondStatusText.setText("已再次处理");
                secondStatusText.setTextColor(Color.parseColor("#1bc15a"));
                String completeTimeTwo = detail.getCompleteTimeTwo();
                secondCompleteTimeText.setText(completeTimeTwo);
                String completeDetailTwo = detail.getCompleteDetailTwo();
                if (!TextUtils.isEmpty(completeDetailTwo)) {
                    secondCompleteResponseText.setText(completeDetailTwo.trim());
                } else {
                    secondCompleteResponseText.setVisibility(View.GONE);
                }
                String completeImageTwo = detail.getCompleteImageTwo();
                loadImages(secondCompleteImageList, completeImageTwo);

                if (!TextUtils.isEmpty(detail.getCompleteVideoTwo())) {
                    String[] split1 = detail.getCompleteVideoTwo().split(",");
                    for (int i = 0; i < split1.length; i++) {
                        PlayViewBean bean = new PlayViewBean();
                        bean.setFile(split1[i]);
                        secondVideoBeans.add(bean);
                    }
                    secondVideoAdapter.addData(secondVideoBeans);
                }
                if (!TextUtils.isEmpty(detail.getCompleteAudioTwo())) {
                    String[] split2 = detail.getCompleteAudioTwo().split(",");
                    for (int j = 0; j < split2.length; j++) {
                        PlayViewBean bean = new PlayViewBean();
                        bean.setFile(split2[j]);
                        secondAudioBeans.add(bean);
                    }
                    secondAudioAdapter.addData(secondAudioBeans);
                }
                secondEvaluateLine.setVisibility(View.INVISIBLE);
                secondRatingLayout.setVisibility(View.VISIBLE);
                secondRatingText.setText(detail.getScoreTwo());
                String evaluateTwo = detail.getEvaluateTwo();
                if (!TextUtils.isEmpty(evaluateTwo)) {
                    secondEvaluateText.setText(evaluateTwo.trim());
                }
            } else if (TextUtils.isEmpty(detail.getCompleteDetailTwo()) && TextUtils.isEmpty(detail.getCompleteImageTwo()) && TextUtils.isEmpty(detail.getCompleteVideoTwo())) {
                secondCompleteHead.setVisibility(View.VISIBLE);
                secondCompleteTitle.setText("等待二次处理");
                secondCompleteTitle.setTextColor(Color.parseColor("#519fdf"));
            } else {//已接单但未处理完成
                secondCompleteLine.setVisibility(View.INVISIBLE);
                secondCompleteHead.setVisibility(View.VISIBLE);
                secondCompleteBody.setVisibility(View.VISIBLE);
                String outAccepter = detail.getOutAccepter();
                secondAccepterText.setText(outAccepter);
                String taskStatus = detail.getTaskStatus();
                // Only "处理中" gets the orange in-progress label; every other status is shown as
                // "已再次处理".
                if ("处理中".equals(taskStatus)) {
                    secondStatusText.setText("处理中");
                    secondStatusText.setTextColor(Color.parseColor("#fa9a2b"));
                } else {
                    secondStatusText.setText("已再次处理");
                    secondStatusText.setTextColor(Color.parseColor("#1bc15a"));
                }
                String completeTimeTwo = detail.getCompleteTimeTwo();
                secondCompleteTimeText.setText(completeTimeTwo);
                String completeDetailTwo = detail.getCompleteDetailTwo();
                if (!TextUtils.isEmpty(completeDetailTwo)) {
                    secondCompleteResponseText.setText(completeDetailTwo.trim());
                } else {
                    secondCompleteResponseText.setVisibility(View.GONE);
                }
                String completeImageTwo = detail.getCompleteImageTwo();
                loadImages(secondCompleteImageList, completeImageTwo);

                if (!TextUtils.isEmpty(detail.getCompleteVideoTwo())) {
                    String[] split1 = detail.getCompleteVideoTwo().split(",");
                    for (int i = 0; i < split1.length; i++) {
                        PlayViewBean bean = new PlayViewBean();
                        bean.setFile(split1[i]);
                        secondVideoBeans.add(bean);
                    }
                    secondVideoAdapter.addData(secondVideoBeans);
                }
                if (!TextUtils.isEmpty(detail.getCompleteAudioTwo())) {
                    String[] split2 = detail.getCompleteAudioTwo().split(",");
                    for (int j = 0; j < split2.length; j++) {
                        PlayViewBean bean = new PlayViewBean();
                        bean.setFile(split2[j]);
                        secondAudioBeans.add(bean);
                    }
                    secondAudioAdapter.addData(secondAudioBeans);
                }

                // Unlike the first round, the form here depends only on viewMode and ignores
                // review-rejected statuses.
                if ("show".equals(viewMode)) {
                    evaluateSubmitLayout.setVisibility(View.VISIBLE);
                    scrollLayout.setPadding(0, 0, 0, 0);
                }
                secondDivider.setVisibility(View.GONE);
            }
        } else {
            // Without a first "不满意" score there is no second round, so the first evaluation
            // separator line is hidden.
            firstEvaluateLine.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Turns a comma-separated list of file names into full URLs under upload/images/task/ and
     * gives the grid a new adapter. An empty string hides the grid instead. A tap opens the
     * full-screen viewer at the tapped position with this grid's URLs.
     */
    private void loadImages(final RecyclerView imageList, String imagePaths) {
        if (!TextUtils.isEmpty(imagePaths)) {
            String[] split = imagePaths.split(",");
            final ArrayList<String> urlList = new ArrayList<>();
            for (int i = 0; i < split.length; i++) {
                String url = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + split[i];
                urlList.add(url);
            }
            final RatioImageAdapter imageAdapter = new RatioImageAdapter(MyHandledComplainDetailActivity.this, urlList, 60);
            imageAdapter.setOnItemClickListener(new RatioImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, int position, List<String> urls) {
                    showImageViewer(recyclerView, urlList, position);
                }
            });
            imageList.setAdapter(imageAdapter);
            // The grid may have been hidden by an earlier empty bind, so it is made visible again
            // once it has images.
            if (imageList.getVisibility() != View.VISIBLE) {
                imageList.setVisibility(View.VISIBLE);
            }
        } else {
            imageList.setVisibility(View.GONE);
        }
    }

    /**
     * Dispatches every view registered with this activity. The handle button branch reads the
     * button's current text, so the texts set in bindDetail and superviseTask decide which action
     * runs.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.img_toolbar_back:
                finish();
                break;
            // tv_status is wired only in bindCompleteInfo, and only when siPTSend is "选择发送".
            case R.id.tv_status://点击显示处理进度界面
                Intent intent = new Intent(MyHandledComplainDetailActivity.this, FourPlatformPostDetailPlanActivity.class);
                intent.putExtra("id", taskId);
                startActivity(intent);
                break;
            case R.id.tv_address:
                navigateToAddress(detail);
                break;
            // The PlayView widgets play through their own toggle, separate from the shared
            // mediaPlayer used by the completion grids.
            case R.id.playView:
                playView.toggleAudio(ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + audioPath);
                break;
            // Asks for confirmation first; only a positive result sends the upward report.
            case R.id.bt_superior:
                new ActionDialog(this, R.style.dialog, "是否向上级上报该问题？", new ActionDialog.OnDialogActionListener() {
                    @Override
                    public void onResult(Dialog dialog, boolean result) {
                        if (result) {
                            reportUpRiverTask();
                        }
                    }
                }).show();
                break;
            // Opens the same transfer dialog as showTransferDialog; confirming it calls
            // sendTransfer with the chosen department ids and text.
            case R.id.bt_transferQuestion:
                Bundle bundle = new Bundle();
                String userId = AppUtils.getUserEmployeeId(this);
                bundle.putString("employeeId", userId);
                bundle.putString("taskType", detail.getTaskType());
                TransferQuestionDialog dialog = TransferQuestionDialog.newInstance();
                dialog.setCancelable(false);
                dialog.setArguments(bundle);
                dialog.setConfirmListener(new TransferQuestionDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(DialogFragment dialog, String departments, String transferContent) {
                        sendTransfer(dialog, departments, transferContent);
                    }
                }).show(getSupportFragmentManager(), "transferQuestionDialog");
                break;
            case R.id.bt_reportQuestion:
                queryTransferDepartments();
                break;
            case R.id.bt_handleQuestion:
                String handleStatus = handleButton.getText().toString();
                // Texts other than the three listed, such as an empty or unexpected label, do
                // nothing.
                if (!TextUtils.isEmpty(handleStatus)) {
                    switch (handleStatus) {
                        case "问题处理":
                            startHandleTask();
                            break;
                        case "问题督办":
                            showSupervisionDialog();
                            break;
                        case "已督办":
                            Toast.makeText(MyHandledComplainDetailActivity.this, "您已督办,请勿重复督办!", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
                break;

            case R.id.playView_complete:
                firstPlayView.toggleAudio(ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + completeAudioPath);
                break;
            case R.id.rl_video:
                playVideo(ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + videoPath);
                break;
            case R.id.rl_videoComplete:
                playVideo(ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + completeVideoPath);
                break;

            case R.id.btn_rating_submit:
                //隐藏软键盘
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(ratingSubmitButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // A first-time "不满意" rating ("0" with no existing score) triggers another handling
                // round, so the user confirms that first. Second evaluations and other ratings
                // submit straight away.
                if ("0".equals(scoreValue) && TextUtils.isEmpty(detail.getScore())) {//有二次评估
                    new ActionDialog(MyHandledComplainDetailActivity.this, R.style.dialog, "相关负责人将再次去处理，等处理完后可再次评价", new ActionDialog.OnDialogActionListener() {
                        @Override
                        public void onResult(Dialog dialog, boolean result) {
                            if (result) {
                                submitEvaluation();
                            }
                        }
                    }).show();
                } else {
                    submitEvaluation();
                }
                break;
            case R.id.ll_gistPdf:
                requestPdfDownload(gistPdfUrl);
                break;
            case R.id.rl_videoComplete_second:
                playVideo(ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + detail.getCompleteVideoTwo());
                break;
            case R.id.playView_complete_second:
                secondPlayView.toggleAudio(ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + detail.getCompleteAudioTwo());
                break;
            case R.id.ll_gistPdfTwo:
                requestPdfDownload(gistPdfTwoUrl);
                break;
        }
    }

    /**
     * Taps are ignored while a download is showing its progress dialog. The storage permission is
     * requested through RxPermissions; if it is granted the file is downloaded, otherwise a toast
     * explains why nothing happens.
     */
    private void requestPdfDownload(final String downloadPdfName) {
        if (!progressDialog.isShowing()) {
            RxPermissions requester = new RxPermissions(this);
            requester.request("android.permission.WRITE_EXTERNAL_STORAGE").subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                @Override
                public void accept(@NonNull Boolean granted) throws Exception {
                    if (granted) {
                        downloadPdf(downloadPdfName);
                    } else {
                        Toast.makeText(MyApp.getAppContext(), "无权限，无法下载文件", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new io.reactivex.functions.Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                }
            });
        }
    }

    /**
     * Saves the attachment under the storage path plus "pdf/" using the server file name. If the
     * file is already there it is opened without a network call. Otherwise an empty file is
     * created, the download runs with the session cookie, and the result is opened.
     */
    private void downloadPdf(String pdfName) {
        progressDialog.show();
        String destFileDir = StorageUtils.getStoragePath(this) + "pdf" + File.separator;
        final File file = new File(destFileDir, pdfName);
        // A name that resolves outside the pdf folder is refused. For example, "../x.pdf" resolves
        // to the folder's parent and fails the check.
        if (!isInsideDir(file, destFileDir)) {
            progressDialog.dismiss();
            Toast.makeText(MyApp.getAppContext(), "下载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // Because the download creates the file first, onError deletes it, so a later tap retries
        // instead of opening an empty file.
        if (file.exists()) {
            progressDialog.dismiss();
            AppUtils.openFile(file, MyHandledComplainDetailActivity.this);
        } else {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            OkHttpUtils
                    .get()
                    .url(ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + pdfName)
                    .addHeader("cookie", AppUtils.getCookieHeader())
                    .build()
                    .execute(new FileCallBack(destFileDir, pdfName) {
                        @Override
                        public void onResponse(File response, int id) {
                            handleFile(response, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            Toast.makeText(MyApp.getAppContext(), "下载失败", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                            file.delete();
                        }

                        public void handleFile(File response, int id) {
                            progressDialog.dismiss();
                            AppUtils.openFile(file, MyApp.getAppContext());
                        }
                    });
        }
    }

    /**
     * Compares canonical paths, which resolves ".." segments and links. The trailing separator
     * stops sibling folders from matching by prefix: with base "/a/pdf/", a path "/a/pdfx/f" is
     * rejected. Any IOException counts as outside.
     */
    private static boolean isInsideDir(File file, String dir) {
        try {
            String base = new File(dir).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    //到达该位置进行导航
    private void navigateToAddress(ComplainDetailBean.DataBean itemData) {
        String address = itemData.getIssueAddress();
        String lonGCJ = itemData.getGeoLonGCJ();
        String latGCJ = itemData.getGeoLatGCJ();
        String lon = itemData.getGeoLon();
        String lat = itemData.getGeoLat();
        if (TextUtils.isEmpty(latGCJ) || TextUtils.isEmpty(lonGCJ)) {
            if (TextUtils.isEmpty(lon) || TextUtils.isEmpty(lat)) {
                Toast.makeText(MyHandledComplainDetailActivity.this, "暂无位置坐标", Toast.LENGTH_SHORT).show();
                return;
            } else {
                // Both strings must parse as numbers; parseDouble throws on anything else.
                Double[] doubles = CoordinateUtils.wgs84ToGcj02(Double.parseDouble(lon), Double.parseDouble(lat));//转换为GCJ坐标
                lonGCJ = "" + doubles[0];
                latGCJ = "" + doubles[1];
            }
        }

        if (!(Double.parseDouble(lonGCJ) < 1) && !(Double.parseDouble(latGCJ) < 1)) {
            String riverName = "";
            if (!TextUtils.isEmpty(itemData.getReachName())) {
                riverName = itemData.getReachName();
            } else if (!TextUtils.isEmpty(itemData.getLakeName())) {
                riverName = itemData.getLakeName();
            }
            // The navigation screen receives "longitude,latitude" in GCJ-02, with the reach name,
            // or else the lake name, as its title.
            String destination = lonGCJ + "," + latGCJ;
            Intent intent = new Intent(this, NavigationProblemAddressActivity.class);
            startActivity(intent.putExtra("address", riverName).putExtra("addressDetail", address).putExtra("location", destination));
        } else {
            Toast.makeText(MyHandledComplainDetailActivity.this, "暂无位置坐标", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Offers five ways to handle the task after it is accepted: handle it yourself
     * (startTaskRequest), assign it to a sub-captain, report it to a superior, transfer it, or
     * send it to the receivable departments.
     */
    private void showHandleWayDialog() {
        Bundle bundle = new Bundle();
        bundle.putString("taskId", "" + taskId);
        bundle.putString("is_Up", isUp);
        bundle.putString("is_Sub", isSub);
        ChooseHandleWayDialog.newInstance(bundle).setSelfHandleCallback(new ChooseHandleWayDialog.SelfHandleCallback() {
            @Override
            public void onSelected(DialogFragment dialog) {
                startTaskRequest();
            }
        }).setSubMasterCallback(new ChooseHandleWayDialog.SubMasterCallback() {
            @Override
            public void onSubMasterSelected(DialogFragment dialog, String waterId) {
                reportToSubRiverCaptain(waterId);
            }
        }).setSuperiorCallback(new ChooseHandleWayDialog.SuperiorCallback() {
            @Override
            public void onSelected(DialogFragment dialog) {
                reportToUpRiverCaptain();
            }
        }).setProblemCirculationCallback(new ChooseHandleWayDialog.ProblemCirculationCallback() {
            @Override
            public void onSelected(DialogFragment dialog) {
                showTransferDialog();
            }
        }).setContactDepartmentCallback(new ChooseHandleWayDialog.ContactDepartmentCallback() {
            @Override
            public void onSelected(DialogFragment dialog) {
                queryTransferDepartments();
            }
        }).show(getSupportFragmentManager(), "chooseHandleWay");
    }

    /**
     * Fetches the task by id. On success it stores detail, copies the two flags the handle-way
     * dialog needs, and calls bindDetail; a null data part only shows a toast, so nothing gets
     * bound.
     */
    private void loadDetail() {
        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonQueryTaskDetail.action")
                .addParams("taskId", "" + taskId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    public void handleResponse(String response, int id) {
                        // The body is parsed with Gson before the result is checked, so a body
                        // that is not JSON throws here rather than reaching the error toast.
                        ComplainDetailBean bean = new Gson().fromJson(response, ComplainDetailBean.class);
                        String result = bean.getResult();
                        if ("success".equals(result)) {
                            detail = bean.getData();
                            if (detail != null) {
                                isUp = detail.getIs_Up();
                                isSub = detail.getIs_Sub();
                                bindDetail();
                            } else {
                                Toast.makeText(MyHandledComplainDetailActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            AppUtils.handleRequestError(MyApp.getAppContext(), bean.getMessage());
                        }
                    }
                });
    }

    /**
     * Fetches the flow records and both handover beans. When the response arrives, the handover
     * user names replace the accepter text that bindCompleteInfo set, and the gist images are
     * stored for openSolvingActivity.
     */
    private void loadFlow() {
        OkHttpUtils
                .get()
                .url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/task/findDetailById")
                .addParams("taskId", "" + taskId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        Log.d("loadFlowData", " == 交办查询失败");
                    }

                    public void handleResponse(String response, int id) {
                        ComplainFlowBean bean = new Gson().fromJson(response, ComplainFlowBean.class);
                        String result = bean.getResult();
                        if ("success".equals(result)) {
                            List<ComplainFlowBean.DataBean.FlowBean> flow = bean.getData().getFlow();
                            if (flow != null && flow.size() > 0) {
                                flowAdapter.addData(flow);
                            }
                            List<ComplainFlowBean.DataBean.FlowTwoBean> flowTwo = bean.getData().getFlowTwo();
                            if (flowTwo != null && flowTwo.size() > 0) {
                                flowTwoAdapter.addData(flowTwo);
                            }
                            ComplainFlowBean.DataBean.TaskHandBoBean gistDetail = bean.getData().getTaskHandBo();
                            if (gistDetail != null) {
                                String accept = gistDetail.getUserName();
                                accepterText.setText(accept);

                                // Kept in a field because openSolvingActivity forwards it when the
                                // first round is being handled.
                                gistImage = gistDetail.getGistImage();
                                bindGist(gistDetail);
                            }
                            ComplainFlowBean.DataBean.TaskHandBoTwoBean gistDetailTwo = bean.getData().getTaskHandBoTwo();
                            if (gistDetailTwo != null) {
                                String accept = gistDetailTwo.getUserName();
                                secondAccepterText.setText(accept);

                                gistImageTwo = gistDetailTwo.getGistImage();
                                bindGistTwo(gistDetailTwo);
                            }
                        } else {
                            Log.d("loadFlowData", " == 交办查询失败");
                            AppUtils.handleRequestError(MyHandledComplainDetailActivity.this, bean.getMsg());
                        }
                    }
                });
    }

    /**
     * Sends the task to the sub-captain chosen in the handle-way dialog. On success it closes the
     * screen; a server error shows the server's "message".
     */
    private void reportToSubRiverCaptain(String id) {
        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonReportToSubRiverCaptain.action")
                .addParams("taskId", "" + taskId)
                .addParams("subWaterId", id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    public void handleResponse(String response, int id) {
                        Log.i("loadSubSubmit", response);
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(response);
                            String result = obj.optString("result");
                            if ("success".equals(result)) {
                                Toast.makeText(MyApp.getAppContext(), "交办成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                AppUtils.handleRequestError(MyApp.getAppContext(), obj.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends the task to the superior captain; on success it shows a toast and closes the screen.
     */
    private void reportToUpRiverCaptain() {
        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonReportToUpRiverCaptain.action")
                .addParams("taskId", "" + taskId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    public void handleResponse(String response, int id) {
                        Log.i("loadSuperior", response);
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(response);
                            String result = obj.optString("result");
                            if ("success".equals(result)) {
                                Toast.makeText(MyApp.getAppContext(), "上报成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                AppUtils.handleRequestError(MyApp.getAppContext(), obj.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Sets up the transfer dialog with the user's employee id and the task type, so it can list
     * the departments it offers; its confirmation goes to sendTransfer.
     */
    private void showTransferDialog() {
        Bundle bundle = new Bundle();
        String userId = AppUtils.getUserEmployeeId(this);
        bundle.putString("employeeId", userId);
        bundle.putString("taskType", detail.getTaskType());
        TransferQuestionDialog dialog = TransferQuestionDialog.newInstance();
        dialog.setCancelable(false);
        dialog.setArguments(bundle);
        dialog.setConfirmListener(new TransferQuestionDialog.OnConfirmListener() {
            @Override
            public void onConfirm(DialogFragment dialog, String departments, String transferContent) {
                sendTransfer(dialog, departments, transferContent);
            }
        }).show(getSupportFragmentManager(), "transferQuestionDialog");
    }

    /**
     * Asks which departments can receive this task type, using a fixed institution id. All
     * returned departments are joined into one confirmation: names with "、" and ids with ",". For
     * example, A(11) and B(12) give "A、B" and "11,12". An empty list shows nothing.
     */
    private void queryTransferDepartments() {
        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "taskFlowAction!eachJsonQueryReceivableDepartment.action")
                .addParams("taskFlow.dispatcher.employeeId", AppUtils.getUserEmployeeId(this))
                .addParams("taskFlow.task.taskType", detail.getTaskType())
                .addParams("taskFlow.dispatcherType", "0")
                .addParams("taskFlow.task.institution.institutionId", "2286")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    public void handleResponse(String response, int id) {
                        Log.i("123", "loadSelect = " + response);
                        TransferSelectBean bean = new Gson().fromJson(response, TransferSelectBean.class);
                        if ("success".equals(bean.getResult())) {
                            List<TransferSelectBean.DataBean> data = bean.getData();
                            if (data != null && data.size() > 0) {
                                StringBuffer department = new StringBuffer();
                                StringBuffer ids = new StringBuffer();
                                for (TransferSelectBean.DataBean model : data) {
                                    // The empty-buffer check marks the first entry, which gets no
                                    // separator.
                                    if (TextUtils.isEmpty(department)) {
                                        department.append(model.getName());
                                        ids.append(model.getEmployeeId());
                                    } else {
                                        department.append("、" + model.getName());
                                        ids.append("," + model.getEmployeeId());
                                    }
                                }
                                showReportConfirm(department.toString(), ids.toString());
                            }
                        } else {
                            AppUtils.handleRequestError(MyApp.getAppContext(), bean.getMessage());
                        }
                    }
                });
    }

    /**
     * Shows the joined department names; only a positive result sends the task to the collected
     * ids.
     */
    private void showReportConfirm(String departments, final String ids) {
        new ConfirmDialog(MyHandledComplainDetailActivity.this, R.style.dialog, "该问题将被上报到：" + departments, new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onResult(Dialog dialog, boolean result) {
                if (result) {
                    sendTaskToDepartment(ids);
                }
            }
        }).show();
    }

    /**
     * Dispatches with dispatcherType "0" to every collected id. handleType is "1" while no first
     * score exists and "2" afterwards. On success it posts "updateQuestionList" so list screens
     * refresh, then closes.
     */
    private void sendTaskToDepartment(String ids) {
        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "taskFlowAction!eachJsonSendTaskToDepartment.action")
                .addParams("taskFlow.task.taskId", "" + taskId)
                .addParams("taskFlow.dispatcherType", "0")
                .addParams("taskFlow.dispatcher.employeeId", AppUtils.getUserEmployeeId(this))
                .addParams("taskFlow.acceptorIds", ids)
                .addParams("taskFlow.handleType", TextUtils.isEmpty(detail.getScore()) ? "1" : "2")
                .addParams("taskFlow.task.taskType", detail.getTaskType())
                .addParams("taskFlow.task.institution.institutionId", "2286")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    public void handleResponse(String response, int id) {
                        Log.i("123", "transfer = " + response);
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(response);
                            if ("success".equals(obj.optString("result"))) {
                                EventBus.getDefault().post(new MessageEvent("updateQuestionList"));
                                Toast.makeText(MyApp.getAppContext(), "提交成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                AppUtils.handleRequestError(MyApp.getAppContext(), obj.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Same endpoint as sendTaskToDepartment but with dispatcherType "1" and the user's transfer
     * text. The dialog is dismissed only once a response arrives, so after a network error it
     * stays open for another try.
     */
    private void sendTransfer(final DialogFragment dialog, String departments, String transferContent) {
        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "taskFlowAction!eachJsonSendTaskToDepartment.action")
                .addParams("taskFlow.task.taskId", "" + taskId)
                .addParams("taskFlow.dispatcherType", "1")
                .addParams("taskFlow.dispatcher.employeeId", AppUtils.getUserEmployeeId(this))
                .addParams("taskFlow.acceptorIds", departments)
                .addParams("taskFlow.handleType", TextUtils.isEmpty(detail.getScore()) ? "1" : "2")
                .addParams("taskFlow.context", transferContent)
                .addParams("taskFlow.task.taskType", detail.getTaskType())
                .addParams("taskFlow.task.institution.institutionId", "2286")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    public void handleResponse(String response, int id) {
                        dialog.dismiss();
                        Log.i("123", "transfer = " + response);
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(response);
                            if ("success".equals(obj.optString("result"))) {
                                EventBus.getDefault().post(new MessageEvent("updateQuestionList"));
                                Toast.makeText(MyApp.getAppContext(), "流转成功", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                                finish();
                            } else {
                                AppUtils.handleRequestError(MyApp.getAppContext(), obj.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds the reason dialog at 80% of the screen width. Preset reasons fill supervisionReason
     * directly, and the third option shows a free-text field that confirm reads and requires to be
     * non-empty.
     */
    private void showSupervisionDialog() {
        final Dialog dialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_select_supervision_reason, null);
        Display display = getWindowManager().getDefaultDisplay();
        view.setMinimumWidth((int) (display.getWidth() * 0.8));
        dialog.setContentView(view);
        dialog.setCancelable(false);

        View tv_cancel = view.findViewById(R.id.tv_cancel);
        final View tv_sure = view.findViewById(R.id.tv_sure);
        otherReasonEdit = view.findViewById(R.id.et_other);
        RadioGroup supervisionGroup = view.findViewById(R.id.dialog_select_supervision_reason_radioGroup);
        supervisionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.dialog_select_supervision_reason_radioButton1:
                        supervisionReason = "请抓紧处理问题！";
                        useDefaultReason = true;
                        otherReasonEdit.setVisibility(View.GONE);
                        break;
                    case R.id.dialog_select_supervision_reason_radioButton2:
                        supervisionReason = "此问题十分严重，请火速解决！！！";
                        useDefaultReason = true;
                        otherReasonEdit.setVisibility(View.GONE);
                        break;
                    case R.id.dialog_select_supervision_reason_radioButton3:
                        supervisionReason = "";
                        useDefaultReason = false;
                        otherReasonEdit.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // Checking the first button fires the listener, so every opening starts from the first
        // preset reason with useDefaultReason true.
        RadioButton defaultRadio = (RadioButton) supervisionGroup.getChildAt(0);
        defaultRadio.setChecked(true);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (useDefaultReason) {
                    superviseTask();
                    dialog.dismiss();
                } else {
                    hideKeyBoard(tv_sure);
                    supervisionReason = otherReasonEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(supervisionReason)) {
                        superviseTask();
                        dialog.dismiss();
                    } else {
                        Toast.makeText(MyHandledComplainDetailActivity.this, "不能为空，请重试！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        dialog.show();
    }

    public void hideKeyBoard(View view) {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 上报上游
     */
    private void reportUpRiverTask() {
        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "patrolManageAction!eachJsonUpRiverTask.action")
                .addParams("task.taskId", "" + taskId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyHandledComplainDetailActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyHandledComplainDetailActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    public void handleResponse(String response, int id) {
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(response);
                            String result = obj.optString("result");
                            if ("success".equals(result)) {
                                EventBus.getDefault().post(new MessageEvent("updateQuestionList"));
                                AppUtils.handleRequestError(MyHandledComplainDetailActivity.this, obj.optString("message"));
                                finish();
                            } else {
                                AppUtils.handleRequestError(MyHandledComplainDetailActivity.this, obj.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends the chosen reason with the session cookie. When the task was "未督办", the button text
     * becomes "已督办", so the next tap only shows the already-supervised toast. A confirmation
     * dialog follows on every success.
     */
    private void superviseTask() {
        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "extraAction!eachJsonForPhoneSuperviseTask.action")
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .addParams("employee.employeeId", AppUtils.getUserEmployeeId(this))
                .addParams("task.taskId", "" + taskId)
                .addParams("task.supervise", supervisionReason)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    public void handleResponse(String response, int id) {
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(response);
                            String result = obj.optString("result");
                            if ("success".equals(result)) {//督办请求成功
                                if ("未督办".equals(detail.getSuperviseStatus())) {
                                    handleButton.setText("已督办");
                                    EventBus.getDefault().post(new MessageEvent("updateQuestionList"));
                                }
                                new ConfirmDialog2(MyHandledComplainDetailActivity.this, R.style.dialog, "问题督办成功！", new ConfirmDialog2.ConfirmCallback() {
                                    @Override
                                    public void onConfirm(Dialog dialog) {
                                    }
                                }).show();
                            } else {
                                AppUtils.handleRequestError(MyHandledComplainDetailActivity.this, obj.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Comma-separated completion file names from detail, split into beans when the first round is
     * bound.
     */
    private String completeAudioPath, completeVideoPath;

    /**
     * Opens the processing screen and closes this one. times is "0" with the first-round gist
     * image and previous response while no score exists, otherwise "1" with the second-round gist
     * image. The response is taken from round two when present, else round one. Severity is left
     * out for "kjc" users.
     */
    private void openSolvingActivity() {
        String completeDetail = "";
        if (!TextUtils.isEmpty(detail.getCompleteDetailTwo())) {
            completeDetail = detail.getCompleteDetailTwo();
        } else if (!TextUtils.isEmpty(detail.getCompleteDetail())) {
            completeDetail = detail.getCompleteDetail();
        }
        Intent intent = new Intent(MyHandledComplainDetailActivity.this, SolvingQuestionActivity.class);

        if (TextUtils.isEmpty(detail.getScore())) {
            intent.putExtra("times", "0");
            intent.putExtra("completeDetail", completeDetail);
            intent.putExtra("gistImage", gistImage);
        } else {
            intent.putExtra("times", "1");
            intent.putExtra("gistImage", gistImageTwo);
        }

        intent.putExtra("taskId", taskId);
        intent.putExtra("image", imageUrl);
        intent.putExtra("video", videoUrl);
        intent.putExtra("audio", audioUrl);
        intent.putExtra("content", content);

        if (!"kjc".equals(PrefUtil.getString(MyHandledComplainDetailActivity.this, "isYPTUser"))) {
            intent.putExtra("severity", severity);
        }

        startActivity(intent);
        finish();
    }

    /**
     * Disables the button until a response or error comes back, so repeated taps do not send
     * duplicate requests. The endpoint and parameter name depend on the "isYPTUser" preference. On
     * success it opens the handle-way dialog, which decides what happens next.
     */
    private void startHandleTask() {
        handleButton.setEnabled(false);
        String url;
        final String isYPTUser = PrefUtil.getString(this, "isYPTUser");
        Map<String, String> params = new HashMap<>();
        if ("kjc".equals(isYPTUser)) {
            url = ApiUrls.zhihuiServerAltUrl + "ypt/phone/task/accept_task";
            params.put("taskId", "" + taskId);
        } else {
            url = ApiUrls.zhihuiServerAltUrl + "patrolManageAction!eachJsonStartTask_Andorid_1p4_IOS4.action";
            params.put("task.taskId", "" + taskId);
        }
        OkHttpUtils
                .post()
                .url(url)
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyHandledComplainDetailActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyHandledComplainDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        handleButton.setEnabled(true);
                    }

                    public void handleResponse(String response, int id) {
                        Log.i("startHandleQuestion1", "开始处理问题：response = " + response);
                        handleButton.setEnabled(true);
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(response);
                            String result = obj.optString("result");
                            if ("success".equals(result)) {
                                showHandleWayDialog();
                            } else {
                                // The two back ends put their error text under different keys:
                                // "msg" for "kjc" and "message" otherwise.
                                if ("kjc".equals(isYPTUser)) {
                                    AppUtils.handleRequestError(MyHandledComplainDetailActivity.this, obj.optString("msg"));
                                } else {
                                    AppUtils.handleRequestError(MyHandledComplainDetailActivity.this, obj.optString("message"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends the same start request as startHandleTask, without disabling the button, and chooses a
     * parser by the same preference. Either parser moves on to openSolvingActivity when the
     * request succeeds.
     */
    private void startTaskRequest() {
        String url;
        final String isYPTUser = PrefUtil.getString(this, "isYPTUser");
        Map<String, String> params = new HashMap<>();
        if ("kjc".equals(isYPTUser)) {
            url = ApiUrls.zhihuiServerAltUrl + "ypt/phone/task/accept_task";
            params.put("taskId", "" + taskId);
        } else {
            url = ApiUrls.zhihuiServerAltUrl + "patrolManageAction!eachJsonStartTask_Andorid_1p4_IOS4.action";
            params.put("task.taskId", "" + taskId);
        }
        OkHttpUtils
                .post()
                .url(url)
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyHandledComplainDetailActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyHandledComplainDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    public void handleResponse(String response, int id) {
                        Log.i("123", "开始处理问题：response = " + response);
                        if ("kjc".equals(isYPTUser)) {
                            parseKjcTaskResponse(response);
                        } else {
                            parseTaskResponse(response);
                        }
                    }
                });
    }

    /**
     * The "kjc" response keeps the existing media and content under "data". Missing fields are
     * read as empty strings, and a missing object leaves the earlier values in place.
     */
    private void parseKjcTaskResponse(String response) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(response);
            String result = obj.optString("result");
            if ("success".equals(result)) {
                JSONObject jsonObject = obj.optJSONObject("data");
                if (jsonObject != null) {
                    imageUrl = jsonObject.optString("image");
                    videoUrl = jsonObject.optString("video");
                    audioUrl = jsonObject.optString("audio");
                    content = jsonObject.optString("content");
                }
                EventBus.getDefault().post(new MessageEvent("updateQuestionList"));
                openSolvingActivity();
            } else {
                AppUtils.handleRequestError(MyHandledComplainDetailActivity.this, obj.optString("msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The other back end uses "detailTask" and "message" instead of "data" and "msg"; otherwise it
     * behaves like the "kjc" parser.
     */
    private void parseTaskResponse(String response) {
        JSONObject obj = null;
        try {
            obj = new JSONObject(response);
            String result = obj.optString("result");
            if ("success".equals(result)) {
                JSONObject jsonObject = obj.optJSONObject("detailTask");
                if (jsonObject != null) {
                    imageUrl = jsonObject.optString("image");
                    videoUrl = jsonObject.optString("video");
                    audioUrl = jsonObject.optString("audio");
                    content = jsonObject.optString("content");
                }
                EventBus.getDefault().post(new MessageEvent("updateQuestionList"));
                openSolvingActivity();
            } else {
                AppUtils.handleRequestError(MyHandledComplainDetailActivity.this, obj.optString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 播放视频
     *
     * @param videoUrl 视频地址
     */
    public void playVideo(String videoUrl) {
        Log.i("MyHandledComplainDetail", "url = " + videoUrl);
        PlayVideoDialogFragment.newInstance(videoUrl).show(getSupportFragmentManager(), "playVideoDialog");
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

    }

    /**
     * Clip length in whole seconds, set by startProgressUpdates and compared with each progress
     * message.
     */
    private int audioDuration = 0;
    /**
     * Runs the progress messages on the main thread, where views can be updated. When a reported
     * second equals audioDuration the loop flag is cleared and the icon stops. For example, with
     * duration 125, arg1 = 125 ends the updates.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    int currentPosition = message.arg1;
                    audioProgressBar.setProgress(currentPosition);
                    if (currentPosition == audioDuration) {
                        isAudioPlaying = false;
                        voiceIcon.stop();
                    }
                    break;
            }
        }
    };

    /**
     * Chooses the second-evaluation endpoint when a first score already exists, otherwise the
     * first one. For example, with no score the request sends task.score = scoreValue and
     * task.evaluate = the trimmed comment. On success it sets RESULT_OK and closes the screen.
     */
    private void submitEvaluation() {
        evaluateDialog.show();

        String url;
        String evaluate = evaluateEdit.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(detail.getScore())) {
            url = "taskAction!eachJsonEvaluateTwo.action";
            params.put("task.scoreTwo", scoreValue);
            params.put("task.evaluateTwo", evaluate);
        } else {
            url = "taskAction!eachJsonEvaluate.action";
            params.put("task.score", scoreValue);
            params.put("task.evaluate", evaluate);
        }
        params.put("task.taskId", "" + taskId);
        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + url)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Toast.makeText(MyHandledComplainDetailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        evaluateDialog.dismiss();
                    }

                    public void handleResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws when "result" is missing; the catch below still
                            // dismisses the progress dialog.
                            String result = jsonObject.getString("result");
                            if ("success".equals(result)) {
                                evaluateDialog.dismiss();
                                Toast.makeText(MyHandledComplainDetailActivity.this, "评价提交成功", Toast.LENGTH_SHORT).show();
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                evaluateDialog.dismiss();
                                AppUtils.handleRequestError(MyHandledComplainDetailActivity.this, jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            evaluateDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Stops issue and first-round PlayView audio when the screen is no longer visible.
     */
    @Override
    protected void onStop() {
        if (playView != null && playView.isPlaying()) {
            playView.stop();
        }
        if (firstPlayView != null && firstPlayView.isPlaying()) {
            firstPlayView.stop();
        }
        super.onStop();
    }

    /**
     * @param list     图片集合
     * @param position 点击图片位置
     */
    private void showImageViewer(RecyclerView imageList, ArrayList<String> list, int position) {
        imageUrls.clear();
        imageUrls.addAll(list);
        viewDataList.clear();
        for (int i = 0; i < imageUrls.size(); i++) {
            int[] location = new int[2];
            View v = imageList.getChildAt(i);
            v.getLocationOnScreen(location);
            ViewData data = new ViewData();
            data.x = location[0];
            data.y = location[1];
            data.width = v.getMeasuredWidth();
            data.height = v.getMeasuredHeight();
            viewDataList.add(data);
        }
        imageViewer.beginIndex(position).viewData(viewDataList).show(MyHandledComplainDetailActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Pauses PlayView audio when the screen loses the foreground; onStop later stops it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (playView != null && playView.isPlaying()) {
            playView.pause();
        }
        if (firstPlayView != null && firstPlayView.isPlaying()) {
            firstPlayView.pause();
        }
    }

    /**
     * Finds the checked button and maps its label to a score: "满意" to "2", "基本满意" to "1", "不满意" to
     * "0". Any other label falls back to "2". For example, checking "基本满意" sets scoreValue to "1".
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) group.getChildAt(i);
            if (radioButton.isChecked()) {
                Log.i("radioButton.getText()", radioButton.getText().toString());
                int value;
                String string = radioButton.getText().toString();
                switch (string) {
                    case "满意":
                        value = 2;
                        break;
                    case "不满意":
                        value = 0;
                        break;
                    case "基本满意":
                        value = 1;
                        break;
                    default:
                        value = -1;
                        break;
                }
                switch (value) {
                    case 2:
                        scoreValue = "2";
                        break;
                    case 0:
                        scoreValue = "0";
                        break;
                    case 1:
                        scoreValue = "1";
                        break;
                    default:
                        scoreValue = "2";
                        break;
                }
                break;
            }
        }
    }

    /**
     * Releases each PlayView that is still playing, then the shared completion player.
     */
    @Override
    protected void onDestroy() {
        if (playView != null && playView.isPlaying()) {
            playView.release();
        }
        if (firstPlayView != null && firstPlayView.isPlaying()) {
            firstPlayView.release();
        }
        if (secondPlayView != null && secondPlayView.isPlaying()) {
            secondPlayView.release();
        }
        // The clip list's player is released too, so a clip does not play on after the screen.
        isAudioPlaying = false;
        mediaPlayer.release();
        super.onDestroy();
    }

    /**
     * PlayView for the second-round completion audio, toggled from onClick and released in
     * onDestroy.
     */
    private PlayView secondPlayView;
}
