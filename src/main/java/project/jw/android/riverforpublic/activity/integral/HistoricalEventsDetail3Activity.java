/*
 * Shows the details of one complaint task, taken from a parcelable bean passed in the intent, and
 * lets the reporter rate the outcome. onCreate resolves the storage folder and builds the image
 * viewer. initView then finds the views and picks which status panels to show from the task
 * status, and loadTaskData copies the task id and media file names into fields before filling the
 * issue and completion sections. Tapping an audio or video item asks for storage permission,
 * reuses a file already in the storage folder or downloads it from the server's task upload path,
 * then plays the audio in a PlayView or hands the video to an external player. The rating popup
 * keeps its choice in the score and verification fields, and submitEvaluation posts them, setting
 * result 12 and finishing on success.
 */
package project.jw.android.riverforpublic.activity.integral;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.master.FourPlatformPostDetailPlanActivity;
import project.jw.android.riverforpublic.adapter.RatioImageAdapter;
import project.jw.android.riverforpublic.bean.SupervisoryListBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.PlayView;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.StatusBarUtil;
import project.jw.android.riverforpublic.util.StorageUtils;

public class HistoricalEventsDetail3Activity extends AppCompatActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Static, so it is shared by every instance of this screen; onCreate sets it before any
     * download or cached-file check reads it.
     */
    private static String storageDir = null;
    private RecyclerView issueImageList;
    private RelativeLayout videoLayout;
    private ImageView videoImage;
    private PlayView audioPlayView;
    private LinearLayout rootLayout;
    private LinearLayout handleCompletedLayout;
    private TextView completeTitleFirst;
    private LinearLayout completeBodyFirstLayout;
    private LinearLayout reachNameLayout;
    private TextView reachNameText;
    private LinearLayout lakeNameLayout;
    private TextView lakeNameText;
    private TextView issueAddressText;
    private TextView taskTypeText;
    private TextView superviseRequirementsText;
    private TextView progressText;
    private TextView nameText;
    private TextView phoneText;
    private TextView timeText;
    private TextView statusFirstText;
    private TextView accepterFirstText;
    private TextView completeTimeFirstText;
    private TextView completeResponseFirstText;
    private RecyclerView completeImageFirstList;
    private TextView addCommentText;
    private LinearLayout ratingFirstLayout;
    private TextView ratingFirstText;
    private TextView evaluateFirstText;
    private View evaluateFirstLine;
    private LinearLayout ratingSecondLayout;
    private TextView ratingSecondText;
    private TextView evaluateSecondText;
    private View evaluateSecondLine;
    private RelativeLayout completeHeadSecondLayout;
    private TextView completeTitleSecond;
    private LinearLayout completeBodySecondLayout;
    private TextView accepterSecondText;
    private TextView statusSecondText;
    private TextView completeTimeSecondText;
    private TextView completeResponseSecondText;
    private RecyclerView completeImageSecondList;
    private RelativeLayout videoCompleteSecondLayout;
    private ImageView videoCompleteSecondImage;
    private View completeLineSecond;
    private PlayView playViewCompleteSecond;
    private View dividerSecond;
    private RelativeLayout unprocessedLayout;
    private TextView unprocessedText;
    private LinearLayout closedLayout;
    private LinearLayout appealFailedLayout;
    private LinearLayout appealedLayout;
    /**
     * File names for the issue audio and video, and the completion video and audio, copied from
     * the bean in loadTaskData; the click handlers build paths in storageDir from them.
     */
    private String audioName;
    private String videoName;
    private String completeVideoName;
    private String completeAudioName;
    /**
     * The viewer was given imageList in onCreate, and showImagePreview refills that same list
     * object and viewDataList before each show, so both lists are reused across previews.
     */
    private ImageViewer imageViewer;
    private ArrayList<Object> imageList;
    private ArrayList<ViewData> viewDataList;
    private SupervisoryListBean.RowsBean complainBean;
    private String score = ""; // 评分：0不满意，1比较满意，2非常满意
    private RadioGroup radioGroup;
    private TextView submitText;
    private EditText contentEdit;
    /**
     * Holds "0" or "1" from the verification checkbox; showCommentPopup resets it to "0" each time
     * the popup opens.
     */
    private String verification = "0"; // 验证结果
    private String taskId = "";
    /**
     * Overwritten by each setRadio/setCheckBox call, so each field holds only the last drawable
     * loaded, not one per button.
     */
    private Drawable checkedDrawable;
    private Drawable uncheckedDrawable;
    private String handleType = "";
    /**
     * Created anew by each showCommentPopup call; a successful submit dismisses it before
     * finishing.
     */
    private PopupWindow commentPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView runs, because every findViewById there reads from
        // it.
        setContentView(R.layout.activity_historical_events_detail3);
        // 初始化沉浸式状态栏
        StatusBarUtil.setStatusBar(this);
        storageDir = StorageUtils.getStoragePath(this);
        Intent intent = getIntent();
        // The bean is required: initView switches on its task status, and a switch on a null
        // String throws NullPointerException.
        complainBean = intent.getParcelableExtra("complain");
        handleType = intent.getStringExtra("handle");
        imageList = new ArrayList<>();
        viewDataList = new ArrayList<>();
        // Page indicator sits at bottom centre; the viewer's image data is the imageList reference
        // that showImagePreview fills later.
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageList);
        // initView must run before loadTaskData, since the bind methods called by loadTaskData
        // write into views that initView looks up.
        initView();
        loadTaskData();
    }

    private void initView() {
        TextView tvToolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        tvToolbarTitle.setText("投诉详情");
        ImageView imgToolbarBack = (ImageView) findViewById(R.id.img_toolbar_back);
        imgToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rootLayout = (LinearLayout) findViewById(R.id.linearLayout);
        // These helpers find the views and fill the appeal, unprocessed, closed and
        // first-completion fields; the status switch below reads the layouts they store, so they
        // must come first.
        initProgressViews();
        bindAppealed();
        bindUnprocessed();
        bindAppealFailed();
        bindClosed();
        initCompleteFirst();
        initFirstEvaluation();
        // Hidden by default in the layout; only the "已处理" branch below can reveal it.
        addCommentText = (TextView) findViewById(R.id.tv_add_comment);
        addCommentText.setOnClickListener(this);

        // Picks the visible panels from the status text. For example "已关闭" shows the closed
        // reasons and the appeal texts, while "申诉失败" shows the failure reason plus the unprocessed
        // panel; a status not listed shows none of these panels.
        switch (complainBean.getTaskStatus()) {
            case "处理中":
                unprocessedLayout.setVisibility(View.VISIBLE);
                break;
            case "已处理":
                handleCompletedLayout.setVisibility(View.VISIBLE);
                // The rating link appears only when the task has no score yet and the logged-in
                // employee id equals the bean's outWorkerId, so one person can rate, and only
                // once.
                if (TextUtils.isEmpty(complainBean.getScore())) {
                    if (AppUtils.getUserEmployeeId(this).equals(complainBean.getOutWorkerId())) {
                        addCommentText.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case "待处理":
            case "已督办":
                unprocessedLayout.setVisibility(View.VISIBLE);
                break;
            case "已关闭":
                closedLayout.setVisibility(View.VISIBLE);
                appealedLayout.setVisibility(View.VISIBLE);
                break;
            case "申诉失败":
                appealFailedLayout.setVisibility(View.VISIBLE);
                unprocessedLayout.setVisibility(View.VISIBLE);
                break;
            case "已申诉":
                appealedLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

    private void bindAppealFailed() {
        appealFailedLayout = findViewById(R.id.ll_appealed_fail);
        TextView appealFailResponse = findViewById(R.id.tv_appeal_fail_response);
        // A null or empty appeal reason becomes an empty string instead of leaving the layout's
        // default text.
        appealFailResponse.setText(TextUtils.isEmpty(complainBean.getAppelReason()) ? "" : complainBean.getAppelReason());
    }

    private void bindUnprocessed() {
        unprocessedLayout = findViewById(R.id.rl_unprocessed);
        unprocessedText = (TextView) findViewById(R.id.tv_unprocessed);
        // Only these three statuses set the label text and the blue colour; for "申诉失败" the panel
        // is shown with the layout's own text.
        if ("待处理".equals(complainBean.getTaskStatus()) ||
                "已督办".equals(complainBean.getTaskStatus()) ||
                "处理中".equals(complainBean.getTaskStatus())) {
            unprocessedText.setText(complainBean.getTaskStatus());
            unprocessedText.setTextColor(Color.parseColor("#0099FF"));
        }
    }

    private void bindClosed() {
        closedLayout = findViewById(R.id.ll_closed);
        TextView closedResponse = findViewById(R.id.tv_closedResponse);
        TextView closeAppelReason = findViewById(R.id.tv_closeAppelReason);
        // The label prefix always shows; the value is appended only when present, so a null close
        // result yields just "关闭理由：".
        closedResponse.setText(TextUtils.isEmpty(complainBean.getAppelResult()) ? "关闭理由：" : "关闭理由：" + complainBean.getAppelResult());
        closeAppelReason.setText(TextUtils.isEmpty(complainBean.getAppelReason()) ? "其他说明：" : "其他说明：" + complainBean.getAppelReason());
    }

    private void bindAppealed() {
        appealedLayout = findViewById(R.id.ll_appealed);
        TextView appealResponse = findViewById(R.id.tv_appealResponse); //申诉理由
        TextView appealExplain = findViewById(R.id.tv_appealExplain); //其他说明
        // Same pattern as the closed panel: each label keeps its prefix and appends the appeal
        // text or explanation only when non-empty.
        appealResponse.setText(TextUtils.isEmpty(complainBean.getAppel()) ? "申诉理由：" : "申诉理由：" + complainBean.getAppel());
        appealExplain.setText(TextUtils.isEmpty(complainBean.getAppelExplain()) ? "其他说明：" : "其他说明：" + complainBean.getAppelExplain());
    }


    /**
     * Looks up the second rating row's views and stores them in the matching fields.
     */
    private void initSecondEvaluation() {
        evaluateSecondLine = findViewById(R.id.view_line_evaluate_second_2);
        ratingSecondLayout = findViewById(R.id.ll_rating_second);
        ratingSecondText = (TextView) findViewById(R.id.tv_evaluate_rating_second);
        evaluateSecondText = (TextView) findViewById(R.id.tv_evaluate_second);
    }

    /**
     * Finds the second completion section's views and sizes its video box from the screen width.
     */
    private void initCompleteSecond() {
        completeHeadSecondLayout = findViewById(R.id.rl_complete_head_second);
        completeTitleSecond = (TextView) findViewById(R.id.tv_complete_title_second);
        completeLineSecond = findViewById(R.id.view_line_complete_second_2);
        completeBodySecondLayout = findViewById(R.id.ll_complete_body_second);
        accepterSecondText = (TextView) findViewById(R.id.tv_accepter_second);
        statusSecondText = (TextView) findViewById(R.id.tv_status_second);
        completeTimeSecondText = (TextView) findViewById(R.id.tv_completeTime_second);
        completeResponseSecondText = (TextView) findViewById(R.id.tv_completeResponse_second);
        completeImageSecondList = (RecyclerView) findViewById(R.id.recycler_completeImg_second);
        // Three-column grid; nested scrolling is off so the list moves with the enclosing page
        // instead of scrolling on its own.
        completeImageSecondList.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        completeImageSecondList.setNestedScrollingEnabled(false);
        videoCompleteSecondLayout = findViewById(R.id.rl_videoComplete_second);
        ViewGroup.LayoutParams videoCompleteSecondLayoutParams = videoCompleteSecondLayout.getLayoutParams();
        int maxWidth = getResources().getDisplayMetrics().widthPixels;
        int padding = AppUtils.dpToPx(this, 15);
        videoCompleteSecondLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // Height is half the screen width minus 15dp. On a 1080-pixel-wide screen where 15dp
        // converts to 45 pixels, that is 540 - 45 = 495 pixels.
        videoCompleteSecondLayoutParams.height = maxWidth / 2 - padding;
        videoCompleteSecondLayout.setLayoutParams(videoCompleteSecondLayoutParams);
        videoCompleteSecondImage = (ImageView) findViewById(R.id.img_videoComplete_second);
        playViewCompleteSecond = (PlayView) findViewById(R.id.playView_complete_second);
        // The activity itself handles this tap, in the playView_complete_second case of onClick.
        playViewCompleteSecond.setOnClickListener(this);
        dividerSecond = findViewById(R.id.divider_complain_2);
    }

    private void initFirstEvaluation() {
        evaluateFirstLine = findViewById(R.id.view_line_evaluate_first_2);
        ratingFirstLayout = (LinearLayout) findViewById(R.id.ll_rating);
        ratingFirstText = (TextView) findViewById(R.id.tv_evaluate_rating);
        evaluateFirstText = (TextView) findViewById(R.id.tv_evaluate);
    }

    /**
     * Looks up the first completion block's views and sets its image grid to three columns inside
     * the scrolling page.
     */
    private void initCompleteFirst() {
        handleCompletedLayout = (LinearLayout) findViewById(R.id.ll_handleCompleted);
        completeTitleFirst = (TextView) findViewById(R.id.tv_complete_title_first);
        completeBodyFirstLayout = findViewById(R.id.ll_complete_body_first);
        accepterFirstText = (TextView) findViewById(R.id.tv_accepter);
        statusFirstText = (TextView) findViewById(R.id.tv_status);
        completeTimeFirstText = (TextView) findViewById(R.id.tv_completeTime);
        completeResponseFirstText = (TextView) findViewById(R.id.tv_completeResponse);
        completeImageFirstList = (RecyclerView) findViewById(R.id.recycler_completeImg);
        completeImageFirstList.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        completeImageFirstList.setNestedScrollingEnabled(false);
    }

    /**
     * Finds the issue section's views; the progress link gets the activity as click listener,
     * although bindIssueInfo later hides it.
     */
    private void initProgressViews() {
        progressText = (TextView) findViewById(R.id.tv_progress);
        progressText.setOnClickListener(this);
        nameText = (TextView) findViewById(R.id.tv_name);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        timeText = (TextView) findViewById(R.id.tv_time);
        reachNameLayout = findViewById(R.id.ll_reachName);
        reachNameText = findViewById(R.id.tv_reachName);
        lakeNameLayout = findViewById(R.id.ll_lakeName);
        lakeNameText = findViewById(R.id.tv_lakeName);
        issueAddressText = findViewById(R.id.tv_issueAddress);
        taskTypeText = findViewById(R.id.tv_taskType);
        superviseRequirementsText = findViewById(R.id.tv_superviseRequirements);
        issueImageList = (RecyclerView) findViewById(R.id.recycler_img);
        issueImageList.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        issueImageList.setNestedScrollingEnabled(false);
    }

    /**
     * One dispatcher for the toolbar, status link, media items and popup buttons; each case is
     * chosen by the clicked view's id.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            // This listener is attached only when bindCompleteInfo sees siPTSend equal to "选择发送";
            // it opens the plan detail for the same task id.
            case R.id.tv_status:
                Intent intent = new Intent(HistoricalEventsDetail3Activity.this, FourPlatformPostDetailPlanActivity.class);
                intent.putExtra("id", complainBean.getTaskId());
                startActivity(intent);
                break;
            case R.id.playView:
                // Each media tap asks for write storage permission first; a refusal and an error
                // from the request show the same "无权限" toast.
                RxPermissions requester = new RxPermissions(this);
                requester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean granted) throws Exception {
                                if (granted){
                                    // The cached copy lives at storageDir/audioName; if it exists
                                    // it is played at once, otherwise it is downloaded and played
                                    // when the download finishes.
                                    File audioFile = new File(storageDir, audioName);
                                    if (!audioFile.exists()) {
                                        downloadAndPlayAudio(audioPlayView, storageDir, audioName);
                                    } else {
                                        //如果已经下载过就直接播放
                                        audioPlayView.toggleAudio(audioFile.getAbsolutePath());
                                    }
                                }else {
                                    Toast.makeText(HistoricalEventsDetail3Activity.this, "无权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                Toast.makeText(HistoricalEventsDetail3Activity.this, "无权限", Toast.LENGTH_SHORT).show();
                            }
                        });


                break;
            case R.id.tv_add_comment:
                // Opens the rating popup; the link is only visible under the conditions checked in
                // initView.
                showCommentPopup();
                break;
            case R.id.rl_video:
                RxPermissions requester1 = new RxPermissions(this);
                requester1.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean granted) throws Exception {
                                if (granted){
                                    // Same cache-or-download rule as audio, but a cached or
                                    // freshly downloaded video goes to openVideo.
                                    File videoFile = new File(storageDir, videoName);
                                    if (!videoFile.exists()) {
                                        downloadFile(storageDir, videoName);
                                    } else {
                                        openVideo(videoFile);
                                    }
                                }else {
                                    Toast.makeText(HistoricalEventsDetail3Activity.this, "无权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                Toast.makeText(HistoricalEventsDetail3Activity.this, "无权限", Toast.LENGTH_SHORT).show();
                            }
                        });

                break;
            case R.id.tv_submit:
                // An empty score means no satisfaction option was chosen, so nothing is sent.
                if (TextUtils.isEmpty(score)) {
                    Toast.makeText(this, "请选择", Toast.LENGTH_SHORT).show();
                } else {
                    // Disabled before the request so repeat taps cannot post twice; both network
                    // callbacks enable it again.
                    submitText.setEnabled(false);
                    submitEvaluation();
                }
                break;
            case R.id.tv_reset:
                // Clears only the text; the chosen score and verification value stay as they are.
                contentEdit.setText("");
                break;
            case R.id.rl_videoComplete_second:
                RxPermissions requester2 = new RxPermissions(this);
                requester2.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean granted) throws Exception {
                                if (granted){
                                    // The second completion video's name is read straight from the
                                    // bean rather than from a field set in loadTaskData.
                                    File videoFile = new File(storageDir, complainBean.getCompleteVideoTwo());
                                    if (!videoFile.exists()) {
                                        downloadFile(storageDir, complainBean.getCompleteVideoTwo());
                                    } else {
                                        openVideo(videoFile);
                                    }
                                }else {
                                    Toast.makeText(HistoricalEventsDetail3Activity.this, "无权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                Toast.makeText(HistoricalEventsDetail3Activity.this, "无权限", Toast.LENGTH_SHORT).show();
                            }
                        });


                break;
            case R.id.playView_complete_second:

                RxPermissions requester3 = new RxPermissions(this);
                requester3.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean granted) throws Exception {
                                if (granted){
                                    //点击播放外勤音频
                                    File audioFile = new File(storageDir, complainBean.getCompleteAudioTwo());
                                    if (!audioFile.exists()) {
                                        // Plays into playViewCompleteSecond, which onDestroy
                                        // stops.
                                        downloadAndPlayAudio(playViewCompleteSecond, storageDir, complainBean.getCompleteAudioTwo());
                                    } else {
                                        //如果已经下载过就直接播放
                                        playViewCompleteSecond.toggleAudio(audioFile.getAbsolutePath());
                                    }
                                }else {
                                    Toast.makeText(HistoricalEventsDetail3Activity.this, "无权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                Toast.makeText(HistoricalEventsDetail3Activity.this, "无权限", Toast.LENGTH_SHORT).show();
                            }
                        });

                break;
            default:
                break;
        }
    }

    /**
     * Posts the rating as a form: score, comment, task id and verification flag. A progress dialog
     * blocks the screen until either callback dismisses it.
     */
    private void submitEvaluation() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("正在提交评价,请稍候...");
        dialog.show();
        // A comment that is blank after trimming is sent as ""; otherwise the untrimmed text goes,
        // so "  ok " is sent with its spaces.
        String comment = TextUtils.isEmpty(contentEdit.getText().toString().trim()) ? "" : contentEdit.getText().toString();
        Map<String, String> params = new HashMap<>();
        params.put("task.score", score);
        params.put("task.evaluate", comment);
        // The concatenation turns a null task id into the text "null".
        params.put("task.taskId", "" + taskId);
        params.put("verification", verification); //验证通过（1：通过，0：未通过）
        PostFormBuilder builder = OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonComment.action");
        // The callbacks run on the main thread, which lets them touch views and show toasts
        // directly.
        builder.params(params).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                Toast.makeText(HistoricalEventsDetail3Activity.this, "网络异常", Toast.LENGTH_SHORT).show();
                // On network failure the user can retry, since the button is enabled again and the
                // popup stays open.
                submitText.setEnabled(true);
                dialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                // Done before parsing so both the success and the failure paths leave the button
                // enabled and the dialog closed.
                submitText.setEnabled(true);
                dialog.dismiss();
                try {
                    JSONObject object = new JSONObject(response);
                    String result = object.getString("result");
                    // Only the exact text "success" in "result" counts as success; any other value
                    // goes to the error branch with the server's message.
                    if ("success".equals(result)) {
                        // Result code 12 tells the calling screen that a rating was stored.
                        setResult(12);
                        Toast.makeText(HistoricalEventsDetail3Activity.this, "评价提交成功", Toast.LENGTH_SHORT).show();
                        // Dismissing first runs the popup's dismiss listener, which restores the
                        // window alpha before the activity finishes.
                        commentPopup.dismiss();
                        finish();
                    } else {
                        // A reply without "result" or, on failure, without "message" throws
                        // JSONException, which shows the failure toast.
                        String message = object.getString("message");
                        // The server's message is passed to the shared error handler rather than
                        // shown here.
                        AppUtils.handleRequestError(HistoricalEventsDetail3Activity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(HistoricalEventsDetail3Activity.this, "评价提交失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds a fresh rating popup each time and clears the previous choice, so a reopened popup
     * starts with no score, all options unchecked and verification "0".
     */
    @SuppressLint("WrongConstant")
    private void showCommentPopup() {
        View contentView = getLayoutInflater().inflate(R.layout.dialog_npc_complain_comment, null);
        ImageView deleteImg = (ImageView) contentView.findViewById(R.id.img_delete);
        score = "";
        radioGroup = (RadioGroup) contentView.findViewById(R.id.radioGroup);
        // Every option starts with the unchecked icon; the checked icon is applied only from
        // updateScoreSelection.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            setRadioUnchecked((RadioButton) radioGroup.getChildAt(i));
        }
        // Choice changes go to this activity's onCheckedChanged, which updates score.
        radioGroup.setOnCheckedChangeListener(this);
        contentEdit = (EditText) contentView.findViewById(R.id.et_content);
        submitText = (TextView) contentView.findViewById(R.id.tv_submit);
        submitText.setOnClickListener(this);
        TextView resetText = (TextView) contentView.findViewById(R.id.tv_reset);
        resetText.setOnClickListener(this);
        final CheckBox verificationBox = (CheckBox) contentView.findViewById(R.id.cb_verification);
        setCheckBoxUnchecked(verificationBox);
        verification = "0";
        verificationBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isChecked on the box matches the callback argument; the value and the icon are
                // kept in step here.
                if (verificationBox.isChecked()) {
                    verification = "1";
                    setCheckBoxChecked((CheckBox) buttonView);
                } else {
                    verification = "0";
                    setCheckBoxUnchecked((CheckBox) buttonView);
                }
            }
        });
        commentPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // The second call replaces the mode set just above, so ADJUST_RESIZE is the one in effect.
        commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置屏幕透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window behind the popup; the dismiss listener sets alpha back to 1.
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);
        commentPopup.setAnimationStyle(R.style.popupWindow);// 使用自定义动画
        commentPopup.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        // Focusable so the comment field can take keyboard input; with a background set, a touch
        // outside dismisses the popup.
        commentPopup.setFocusable(true);
        commentPopup.setOutsideTouchable(true);
        commentPopup.update();
        // Anchored at the bottom of the page's root view with the id ll_historicalEventsDetail2.
        commentPopup.showAtLocation((View) findViewById(R.id.ll_historicalEventsDetail2), Gravity.BOTTOM, 0, 0);
        // 关闭时恢复屏幕透明度
        commentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // The close icon only dismisses; score and comment are thrown away with the popup, since
        // the next open builds a new one.
        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentPopup.dismiss();
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (group.getId()) {
            case R.id.radioGroup:
                updateScoreSelection(radioGroup);
                break;
            default:
                break;
        }
    }

    /**
     * Walks every option: the checked one sets score from its label and gets the checked icon and
     * blue text, the rest get the unchecked icon and grey text. Choosing "比较满意" sets score to "1".
     * A label outside the three cases leaves score unchanged but still styles the button as
     * checked.
     */
    private void updateScoreSelection(RadioGroup radioGroup) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            if (radioButton.isChecked()) {
                switch (radioButton.getText().toString()) {
                    case "不满意":
                        score = "0";
                        break;
                    case "比较满意":
                        score = "1";
                        break;
                    case "非常满意":
                        score = "2";
                        break;
                    default:
                        break;
                }
                setRadioChecked(radioButton);
                radioButton.setTextColor(Color.parseColor("#019aff"));
            } else {
                setRadioUnchecked(radioButton);
                radioButton.setTextColor(Color.parseColor("#333333"));
            }
        }
    }

    /**
     * setCompoundDrawables draws with the drawable's bounds, so the 15dp square bounds are set
     * before it; a 6dp gap separates icon and label.
     */
    private void setRadioUnchecked(RadioButton radioButton) {
        uncheckedDrawable = getResources().getDrawable(R.drawable.img_radio_button_unchecked);
        uncheckedDrawable.setBounds(0, 0, AppUtils.dpToPx(this, 15), AppUtils.dpToPx(this, 15));
        radioButton.setCompoundDrawablePadding(AppUtils.dpToPx(this, 6));
        radioButton.setCompoundDrawables(uncheckedDrawable, null, null, null);
    }

    /**
     * Same as setRadioUnchecked but with the checked icon; only updateScoreSelection calls it.
     */
    private void setRadioChecked(RadioButton radioButton) {
        checkedDrawable = getResources().getDrawable(R.drawable.img_radio_button_checked);
        checkedDrawable.setBounds(0, 0, AppUtils.dpToPx(this, 15), AppUtils.dpToPx(this, 15));
        radioButton.setCompoundDrawablePadding(AppUtils.dpToPx(this, 6));
        radioButton.setCompoundDrawables(checkedDrawable, null, null, null);
    }

    /**
     * Checkbox icons use 14dp square bounds, slightly smaller than the 15dp radio icons.
     */
    private void setCheckBoxUnchecked(CheckBox checkBox) {
        uncheckedDrawable = getResources().getDrawable(R.drawable.img_check_box_uncheck);
        uncheckedDrawable.setBounds(0, 0, AppUtils.dpToPx(this, 14), AppUtils.dpToPx(this, 14));
        checkBox.setCompoundDrawablePadding(AppUtils.dpToPx(this, 6));
        checkBox.setCompoundDrawables(uncheckedDrawable, null, null, null);
    }

    private void setCheckBoxChecked(CheckBox checkBox) {
        checkedDrawable = getResources().getDrawable(R.drawable.img_check_box_checked);
        checkedDrawable.setBounds(0, 0, AppUtils.dpToPx(this, 14), AppUtils.dpToPx(this, 14));
        checkBox.setCompoundDrawablePadding(AppUtils.dpToPx(this, 6));
        checkBox.setCompoundDrawables(checkedDrawable, null, null, null);
    }

    /**
     * Downloads a video to storageDir/fileName behind a modal horizontal progress bar, then opens
     * it.
     */
    private void downloadFile(final String storageDir, final String fileName) {
        final String url = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + fileName;

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        // Not cancellable, so the user waits until the download succeeds or fails.
        progressDialog.setCancelable(false);
        progressDialog.show();
        FileCallBack callback = new FileCallBack(storageDir, fileName) {
            //文件下载成功
            @Override
            public void onResponse(File response, int id) {
                //下载成功
                onDownloaded(response, id);
            }

            //文件下载过程中
            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                // The callback reports a fraction from 0 to 1; times 100 matches the dialog max,
                // so 0.374 shows as 37.
                progressDialog.setProgress((int) (progress * 100));
            }

            //文件下载失败
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                Toast.makeText(HistoricalEventsDetail3Activity.this, "下载失败", Toast.LENGTH_SHORT).show();
                File file = new File(storageDir, fileName);
                // Removing the partial file matters because the click handlers treat an existing
                // file as already downloaded.
                file.delete(); //如果没有下载完成，就删除
                progressDialog.dismiss();
            }

            public void onDownloaded(File response, int id) {
                progressDialog.dismiss();
                openVideo(response);

            }
        };
        // The name is appended to the URL unencoded, as it is in showImages.
        OkHttpUtils.get().url(url).build().execute(callback);


    }

    /**
     * Hands the file to any app that can view MP4 video. From Android N a file URI may not be
     * shared with other apps, so a FileProvider content URI is used; the read-grant flag lets the
     * receiving app open it.
     */
    public void openVideo(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(HistoricalEventsDetail3Activity.this, "com.jw.project.photoProvider",
                    file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "video/mp4");
        startActivity(intent);
    }


    /**
     * 下载音频文件
     */
    private void downloadAndPlayAudio(final PlayView audLy, final String storageDir, final String audioUrl) {
        String url = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + audioUrl;
        Log.i("ComplainDetailac", "setData: " + url);
        FileCallBack callback = new FileCallBack(storageDir, audioUrl) {
            //文件下载成功
            @Override
            public void onResponse(File response, int id) {
                onDownloaded(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                Toast.makeText(HistoricalEventsDetail3Activity.this, "下载失败", Toast.LENGTH_SHORT).show();
                File file = new File(storageDir, audioUrl);
                // The partial file is deleted so the next tap downloads again instead of playing a
                // broken cached copy.
                file.delete(); //如果没有下载完成，就删除
            }

            public void onDownloaded(File response, int id) {
                Toast.makeText(HistoricalEventsDetail3Activity.this, "下载成功", Toast.LENGTH_SHORT).show();
                String path = response.getAbsolutePath();
                // toggleAudio is given the saved file's absolute path, the same form used for
                // cached files.
                audLy.toggleAudio(path);
            }

        };
        OkHttpUtils.get().url(url).build().execute(callback);
    }

    @Override
    protected void onStop() {
        // Stops the issue audio when the screen leaves view; the null check covers a player that
        // was never set.
        if (audioPlayView != null) {
            if (audioPlayView.isPlaying()) {
                audioPlayView.stop();
            }
        }

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The second completion player is stopped unconditionally on destroy, whether or not it is
        // playing.
        if (playViewCompleteSecond != null) {
            playViewCompleteSecond.stop();
        }
        super.onDestroy();
    }


    /**
     * Loads the clicked grid's URLs into the viewer list and records each thumbnail's screen
     * position and size, so the viewer can open from the tapped image. Child i of the grid is
     * taken as the view of image i.
     */
    private void showImagePreview(RecyclerView recyclerView, ArrayList<String> list, int position) {
        imageList.clear();
        imageList.addAll(list);
        viewDataList.clear();
        for (int i = 0; i < imageList.size(); i++) {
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
        // The viewer starts at the tapped position and uses the rectangles just gathered.
        imageViewer.beginIndex(position).viewData(viewDataList).show(this);

    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    protected void onPause() {
        super.onPause();

        // Pauses, rather than stops, the issue audio when the activity goes to the background.
        if (audioPlayView != null) {
            if (audioPlayView.isPlaying()) {
                audioPlayView.pause();
            }
        }
    }

    /**
     * Fills the issue section from the bean; empty optional fields hide their rows instead of
     * showing blanks.
     */
    private void bindIssueInfo() {
        String outWorker = complainBean.getOutWorker();
        String issueDetail = complainBean.getIssueDetail();
        String issueTime = complainBean.getIssueTime();
        // Despite its name, this local holds the bean's reach name.
        String reachId = complainBean.getReachName();
        String supervisorTelephone = complainBean.getSupervisorTelephone();
        String taskType = complainBean.getTaskType();
        String issueAddress = complainBean.getIssueAddress();
        String issueImage = complainBean.getIssueImageOne();
        progressText.setVisibility(View.GONE);
        nameText.setText(TextUtils.isEmpty(outWorker) ? "" : outWorker);
        // An empty telephone shows a row of asterisks instead of an empty field.
        phoneText.setText(TextUtils.isEmpty(supervisorTelephone) ? "*********" : supervisorTelephone);
        timeText.setText(TextUtils.isEmpty(issueTime) ? "" : issueTime);
        if (!TextUtils.isEmpty(reachId)) {
            reachNameText.setText(reachId);
        } else {
            reachNameLayout.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(complainBean.getLakeName())){
            lakeNameText.setText(complainBean.getLakeName());
        }else {
            lakeNameLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(issueAddress)) {
            issueAddressText.setText(issueAddress);
        } else {
            issueAddressText.setText("");
        }
        if (!TextUtils.isEmpty(taskType)) {
            taskTypeText.setText(taskType);
        } else {
            findViewById(R.id.ll_taskType).setVisibility(View.GONE);
        }
        // Set directly, without the empty checks used for the other fields.
        superviseRequirementsText.setText(complainBean.getSuperviseRequirements());
        showImages(issueImageList, issueImage);

    }

    /**
     * 任务完成情况绑定
     */
    private void bindCompleteInfo() {
        // Three cases. A scored task shows the full completion block with its rating. An unscored
        // "已处理" task shows the completion block without a rating. "处理中" shows the accepter and an
        // orange status, and any other status only retitles the block as "待处理".
        String completeImage = complainBean.getCompleteImageOne();
        // The status text becomes a link to the plan screen only for this send flag.
        if ("选择发送".equals(complainBean.getSiPTSend())) {
            statusFirstText.setOnClickListener(this);
        }
        if (!TextUtils.isEmpty(complainBean.getScore())) {
            accepterFirstText.setText(complainBean.getOutAccepter());
            statusFirstText.setText("已处理");
            statusFirstText.setTextColor(Color.parseColor("#1bc15a"));
            completeTimeFirstText.setText(complainBean.getCompleteTime());
            if (!TextUtils.isEmpty(complainBean.getCompleteDetail())) {
                // Trimmed here, but the "处理中" branch below sets the detail untrimmed.
                completeResponseFirstText.setText(complainBean.getCompleteDetail().trim());
            } else {
                completeResponseFirstText.setVisibility(View.GONE);
            }
            showImages(completeImageFirstList, completeImage);
            ratingFirstLayout.setVisibility(View.VISIBLE);
            // The raw score string is shown, for example "2", not the satisfaction label it maps
            // to.
            ratingFirstText.setText(complainBean.getScore());
            evaluateFirstText.setText(complainBean.getEvaluate());
        } else {
            if ("已处理".equals(complainBean.getTaskStatus())) {
                accepterFirstText.setText(complainBean.getOutAccepter());
                statusFirstText.setText("已处理");
                statusFirstText.setTextColor(Color.parseColor("#1bc15a"));
                completeTimeFirstText.setText(complainBean.getCompleteTime());
                if (!TextUtils.isEmpty(complainBean.getCompleteDetail())) {
                    completeResponseFirstText.setText(complainBean.getCompleteDetail().trim());
                } else {
                    completeResponseFirstText.setVisibility(View.GONE);
                }
                showImages(completeImageFirstList, completeImage);
            } else if ("处理中".equals(complainBean.getTaskStatus())) {
                if (!TextUtils.isEmpty(complainBean.getCompleteDetail())) {
                    accepterFirstText.setText(complainBean.getOutAccepter());
                    statusFirstText.setText("处理中");
                    statusFirstText.setTextColor(Color.parseColor("#fa9a2b"));
                    completeTimeFirstText.setText(complainBean.getCompleteTime());
                    completeResponseFirstText.setText(complainBean.getCompleteDetail());
                } else {
                    accepterFirstText.setText(complainBean.getOutAccepter());
                    statusFirstText.setText("处理中");
                    statusFirstText.setTextColor(Color.parseColor("#fa9a2b"));
                    // With no completion detail, the time row is still kept when a time exists and
                    // hidden otherwise.
                    if (!TextUtils.isEmpty(complainBean.getCompleteTime())) {
                        completeTimeFirstText.setText(complainBean.getCompleteTime());
                    } else {
                        completeTimeFirstText.setVisibility(View.GONE);
                    }
                    completeResponseFirstText.setVisibility(View.GONE);
                }

            } else {
                // Only the title changes; the accepter, time and detail views keep their layout
                // defaults.
                completeTitleFirst.setText("待处理");
                completeTitleFirst.setTextColor(Color.parseColor("#519fdf"));
            }
        }
    }

    private void checkAccepter() {
        String accepter = complainBean.getOutAccepter();
    }


    /**
     * Copies the id and media names into fields first, since submitEvaluation and the media click
     * handlers read those fields.
     */
    private void loadTaskData() {
        taskId = complainBean.getTaskId();
        audioName = complainBean.getAudio();
        videoName = complainBean.getVideo();
        completeVideoName = complainBean.getCompleteVideo();
        completeAudioName = complainBean.getCompleteAudio();
        //绑定投诉内容
        bindIssueInfo();
        //绑定完成内容
        bindCompleteInfo();

    }

    /**
     * Splits a comma list of file names into server URLs; for example "a.jpg,b.jpg" gives two URLs
     * under upload/images/task/. An empty or null string hides the grid instead.
     */
    private void showImages(RecyclerView recyclerView, String imgs) {
        if (!TextUtils.isEmpty(imgs)) {
            String[] array = imgs.split(",");
            final ArrayList<String> imageUrls = new ArrayList<>();
            for (int i = 0; i < array.length; i++) {
                String url = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + array[i];
                imageUrls.add(url);
            }
            RatioImageAdapter adapter = new RatioImageAdapter(this, imageUrls, 60);
            adapter.setOnItemClickListener(new RatioImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, int position, List<String> list) {
                    // The adapter's own list argument is ignored; the preview uses this method's
                    // URL list for the same grid.
                    showImagePreview(parent, imageUrls, position);
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }
}
