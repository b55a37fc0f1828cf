/*
 * Shows one complaint task record passed in the starting intent, filled in three stages: the
 * reported issue, the first handling with its rating, and an optional second handling with its
 * rating. onCreate looks up every view in initView() and then fills them in setData(). setData()
 * also decides whether the assigned worker sees an inline rating form or a button that opens a
 * comment popup. Both forms post to the server and, on success, finish with result code 12. Media
 * files are downloaded into downloadDir on first tap and reused afterwards. One onClick and one
 * onCheckedChanged dispatch by view id and share the score, verificationFlag, ratingScore and
 * taskId fields.
 */
package project.jw.android.riverforpublic.activity.integral;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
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

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.master.FourPlatformPostDetailPlanActivity;
import project.jw.android.riverforpublic.adapter.RatioImageAdapter;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.PlayView;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.dialog.ActionDialog;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.StatusBarUtil;
import project.jw.android.riverforpublic.util.StorageUtils;

/**
 * Acts as the click listener for every registered view and as the listener for both radio groups.
 * onClick and onCheckedChanged tell the sources apart by view id, so a new clickable view needs
 * its own case in the matching switch.
 */
public class HistoricalEventsDetail2Activity extends AppCompatActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {
    private ComplainBean.RowsBean complainRow;
    private LinearLayout reachNameLayout;
    private TextView progressView;
    private TextView outWorkerView;
    private TextView outWorkerPhoneView;
    private TextView issueTimeView;
    private TextView reachNameView;
    private TextView addressView;
    private TextView taskTypeView;
    private TextView lakeNameView;
    private LinearLayout lakeNameLayout;
    private TextView issueDetailView;
    private RecyclerView issueImgList;
    private RelativeLayout videoLayout;
    private ImageView videoImage;
    private PlayView audioView;
    private LinearLayout contentLayout;
    private LinearLayout commentLayout;
    private PopupWindow commentPopup;
    private TextView submitCommentView;
    private EditText commentEdit;
    private Drawable uncheckedDrawable;
    private Drawable checkedDrawable;
    /**
     * Stays 0 until setData() copies the row's task id. Both submitComment() and
     * submitEvaluation() send it as task.taskId.
     */
    private int taskId = 0;
    private RadioGroup commentRadioGroup;
    private LinearLayout evaluateLayout;
    private LinearLayout submitLayout;
    private RadioGroup ratingGroup;
    private EditText evaluateEdit;
    private Button ratingSubmitButton;
    /**
     * Server file names, not paths. Each is used as the local file name under downloadDir and as
     * the suffix of the download URL, so one name links the cached copy to the remote file.
     */
    private String audioFile, completeAudioFile;
    private String videoFile;
    private String completeVideoFile;
    private ProgressDialog progressDialog;
    /**
     * The same list object is handed to the viewer in onCreate, and showImagePreview() clears and
     * refills it on each preview.
     */
    private ArrayList<Object> imageList;
    /**
     * Holds the screen position and size of each thumbnail. It is rebuilt on each preview in step
     * with imageList.
     */
    private ArrayList<ViewData> viewDataList;
    private ImageViewer imageViewer;
    //下载存储目录
    private static String downloadDir = null;

    private String handleValue = "";
    private TextView accepterSecond;
    private LinearLayout completeBodyFirst;
    private TextView accepterFirst;
    private TextView statusFirst;
    private TextView completeTimeFirst;
    private TextView completeResponseFirst;
    private RecyclerView completeImgListFirst;
    private PlayView completeAudioViewFirst;
    private View dividerCompleteFirst;
    private TextView statusSecond;
    private TextView completeTimeSecond;
    private TextView completeResponseSecond;
    private RecyclerView completeImgListSecond;
    private View dividerCompleteSecond;
    private LinearLayout ratingLayoutFirst;
    private LinearLayout ratingLayoutSecond;
    private TextView ratingFirst, evaluateFirst;
    private TextView ratingSecond, evaluateSecond;
    private RelativeLayout completeHeadFirst;
    private TextView titleFirst;
    private View lineCompleteFirst;
    private TextView titleSecond;
    private View lineCompleteSecond;
    private View lineEvaluateSecond;
    private PlayView completeAudioViewSecond;
    private RelativeLayout videoCompleteLayoutFirst,videoCompleteLayoutSecond;
    private ImageView videoCompleteImageFirst,videoCompleteImageSecond;

    private RelativeLayout completeHeadSecond;
    private LinearLayout completeBodySecond;
    private View dividerEvaluateFirst;
    /**
     * Holds the popup's rating code "0", "1" or "2", set by updateScoreSelection(). The empty
     * string means no option is chosen yet, and the tv_submit case refuses to post while it is
     * empty.
     */
    private String score = "";//评分
    /**
     * Toggled between "0" and "1" by the popup's check box and sent as the "verification"
     * parameter. showCommentPopup() resets it to "0".
     */
    private String verificationFlag = "0";////投诉核实 1核实
    /**
     * Rating code for the inline form. Because it defaults to "2", pressing submit without
     * touching rg_rating sends "2". onCheckedChanged() overwrites it from the checked label.
     */
    private String ratingScore = "2";////默认满意
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView() calls findViewById, or every lookup would
        // return null.
        setContentView(R.layout.activity_historical_events_detail2);
        StatusBarUtil.setStatusBar(this);
        //下载文件的目录
        downloadDir = StorageUtils.getStoragePath(this);

        // The starting intent must carry a ComplainBean.RowsBean under "complain", because setData()
        // dereferences it directly.
        Intent intent = getIntent();
        complainRow = (ComplainBean.RowsBean) intent.getSerializableExtra("complain");
        handleValue = intent.getStringExtra("handle");
        imageList = new ArrayList<>();
        viewDataList = new ArrayList<>();
        // Built once with the shared imageList. showImagePreview() sets the start index and the
        // view data on each call before showing it.
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageList);
        // initView() must run first, because setData() writes into the fields that initView()
        // assigns.
        initView();
        setData();
    }

    /**
     * Looks up every view before setData() fills them, and setData() depends on this order. Also creates the
     * dialog that submitEvaluation() shows.
     */
    private void initView() {
        TextView titleText = (TextView) findViewById(R.id.tv_toolbar_title);
        titleText.setText("投诉详情");
        ImageView backImage = (ImageView) findViewById(R.id.img_toolbar_back);
        // The toolbar back arrow gets its own listener here rather than going through the shared
        // onClick.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // setData() zeroes this layout's padding when a form is shown. The evaluateEdit click
        // handler changes its descendant focusability.
        contentLayout = (LinearLayout) findViewById(R.id.linearLayout);
        initProgressViews();
        initCompleteFirst();
        initFirstEvaluation();
        initCompleteSecond();
        initSecondEvaluation();
        initEvaluateSubmit();
        initAddComment();
        // This dialog is the one submitEvaluation() shows and dismisses. submitComment() creates
        // its own separate dialog instead.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在提交评价,请稍候...");
    }

    private void initEvaluateSubmit() {
        //评价的submit
        submitLayout = (LinearLayout) findViewById(R.id.ll_evaluate_submit);
        ratingGroup = (RadioGroup) findViewById(R.id.rg_rating);
        // Selections here reach the rg_rating case of onCheckedChanged(), which turns the checked
        // label into ratingScore.
        ratingGroup.setOnCheckedChangeListener(this);
        evaluateEdit = (EditText) findViewById(R.id.edit_evaluate);
        // On a tap, contentLayout first lets focus pass to its descendants and the field is made
        // focusable. Only then can requestFocus() succeed and showSoftInput() open the keyboard
        // for this field.
        evaluateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                evaluateEdit.setFocusable(true);
                evaluateEdit.setFocusableInTouchMode(true);
                evaluateEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(evaluateEdit,0);
            }
        });
        ratingSubmitButton = (Button) findViewById(R.id.btn_rating_submit);
        // Sent to the btn_rating_submit case of onClick, which may ask for confirmation before
        // calling submitEvaluation().
        ratingSubmitButton.setOnClickListener(this);

    }

    private void initAddComment() {
        // Shown only by setData(), for a handled "上级督查" task whose outWorkerId equals the current
        // user's employee id.
        commentLayout = (LinearLayout) findViewById(R.id.ll_add_comment);
        TextView addCommentText = (TextView) findViewById(R.id.tv_add_comment);
        // A tap opens the comment popup through the tv_add_comment case of onClick.
        addCommentText.setOnClickListener(this);
    }

    private void initSecondEvaluation() {
        //第二次评价过程中的控件
        lineEvaluateSecond = findViewById(R.id.view_line_evaluate_second_2);
        // This layout and its two texts stay in their layout default state unless setData() finds
        // a second rating (getScoreTwo).
        ratingLayoutSecond = (LinearLayout) findViewById(R.id.ll_rating_second);
        ratingSecond = (TextView) findViewById(R.id.tv_evaluate_rating_second);
        evaluateSecond = (TextView) findViewById(R.id.tv_evaluate_second);
    }

    private void initCompleteSecond() {
        completeHeadSecond = (RelativeLayout) findViewById(R.id.rl_complete_head_second);
        titleSecond = (TextView) findViewById(R.id.tv_complete_title_second);
        lineCompleteSecond = findViewById(R.id.view_line_complete_second_2);
        completeBodySecond = (LinearLayout) findViewById(R.id.ll_complete_body_second);
        accepterSecond = (TextView) findViewById(R.id.tv_accepter_second);
        statusSecond = (TextView) findViewById(R.id.tv_status_second);
        completeTimeSecond = (TextView) findViewById(R.id.tv_completeTime_second);
        completeResponseSecond = (TextView) findViewById(R.id.tv_completeResponse_second);
        completeImgListSecond = (RecyclerView) findViewById(R.id.recycler_completeImg_second);
        // A three-column vertical grid. Nested scrolling is turned off, so the grid does not
        // scroll on its own inside the page.
        completeImgListSecond.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        completeImgListSecond.setNestedScrollingEnabled(false);
        videoCompleteLayoutSecond = (RelativeLayout) findViewById(R.id.rl_videoComplete_second);
        // Uses the same sizing rule as the issue video in initProgressViews().
        ViewGroup.LayoutParams llp = videoCompleteLayoutSecond.getLayoutParams();
        int margin = AppUtils.dpToPx(this, 15);
        int width = getResources().getDisplayMetrics().widthPixels;
        llp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The height is half the screen width minus 15dp. For example, on a 1080px-wide screen
        // where 15dp is 45px, the height is 540 - 45 = 495px.
        llp.height = width / 2 - margin;
        videoCompleteLayoutSecond.setLayoutParams(llp);
        videoCompleteImageSecond = (ImageView) findViewById(R.id.img_videoComplete_second);
        completeAudioViewSecond = (PlayView) findViewById(R.id.playView_complete_second);
        // Routed to the playView_complete_second case, which plays getCompleteAudioTwo() through
        // this view.
        completeAudioViewSecond.setOnClickListener(this);
        // setData() hides this divider when the second handling is recorded but not yet rated.
        dividerCompleteSecond = findViewById(R.id.divider_complain_2);

    }

    private void initFirstEvaluation() {
        //第一次评价过程中的显示控件
        dividerEvaluateFirst = findViewById(R.id.view_line_evaluate_first_2);
        ratingLayoutFirst = (LinearLayout) findViewById(R.id.ll_rating);
        ratingFirst = (TextView) findViewById(R.id.tv_evaluate_rating);
        evaluateFirst = (TextView) findViewById(R.id.tv_evaluate);
    }

    private void initCompleteFirst() {
        //处理又是分两种情况，一种是1次处理，一种是2次处理
        completeHeadFirst = (RelativeLayout) findViewById(R.id.rl_complete_head_first);
        titleFirst = (TextView) findViewById(R.id.tv_complete_title_first);
        lineCompleteFirst = findViewById(R.id.view_line_complete_first_2);
        completeBodyFirst = (LinearLayout) findViewById(R.id.ll_complete_body_first);
        accepterFirst = (TextView) findViewById(R.id.tv_accepter);
        statusFirst = (TextView) findViewById(R.id.tv_status);
        completeTimeFirst = (TextView) findViewById(R.id.tv_completeTime);
        completeResponseFirst = (TextView) findViewById(R.id.tv_completeResponse);
        completeImgListFirst = (RecyclerView) findViewById(R.id.recycler_completeImg);
        // The same three-column, non-nested grid as the second round.
        completeImgListFirst.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        completeImgListFirst.setNestedScrollingEnabled(false);
        videoCompleteLayoutFirst = (RelativeLayout) findViewById(R.id.rl_videoComplete);
        ViewGroup.LayoutParams llp = videoCompleteLayoutFirst.getLayoutParams();
        int margin = AppUtils.dpToPx(this, 15);
        int width = getResources().getDisplayMetrics().widthPixels;
        llp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Gives the first completion video the same half-width-minus-15dp height as the other two
        // video frames.
        llp.height = width / 2 - margin;
        videoCompleteLayoutFirst.setLayoutParams(llp);
        videoCompleteImageFirst = (ImageView) findViewById(R.id.img_videoComplete);
        completeAudioViewFirst = (PlayView) findViewById(R.id.playView_complete);
        // Routed to the playView_complete case, which plays completeAudioFile through this view.
        completeAudioViewFirst.setOnClickListener(this);
        // setData() hides this divider for a handled task that has no rating yet.
        dividerCompleteFirst = findViewById(R.id.divider_complain_1);
    }

    private void initProgressViews() {

        progressView = (TextView) findViewById(R.id.tv_progress);
        // This view is registered here, but setData() always hides it.
        progressView.setOnClickListener(this);
        outWorkerView = (TextView) findViewById(R.id.tv_activity_complainDetail_outWorker);
        outWorkerPhoneView = (TextView) findViewById(R.id.tv_activity_complainDetail_outWorker_phone);
        issueTimeView = (TextView) findViewById(R.id.tv_activity_complainDetail_time);
        reachNameLayout = (LinearLayout) findViewById(R.id.ll_reachName);
        reachNameView = (TextView) findViewById(R.id.tv_activity_complainDetail_reachName);
        lakeNameLayout = (LinearLayout) findViewById(R.id.ll_lakeName);
        lakeNameView = (TextView) findViewById(R.id.tv_lakeName);
        addressView = (TextView) findViewById(R.id.tv_address);
        taskTypeView = (TextView) findViewById(R.id.tv_activity_complainDetail_taskType);

        issueDetailView = (TextView) findViewById(R.id.tv_activity_complainDetail_issueDetail);

        issueImgList = (RecyclerView) findViewById(R.id.recycler_issueImg);
        // The issue photos use the same three-column grid. showImages() hides the grid when the
        // row has no image names.
        issueImgList.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        issueImgList.setNestedScrollingEnabled(false);
        videoLayout = (RelativeLayout) findViewById(R.id.rl_video);
        ViewGroup.LayoutParams llp = videoLayout.getLayoutParams();
        int margin = AppUtils.dpToPx(this, 15);
        int width = getResources().getDisplayMetrics().widthPixels;
        llp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The issue video frame is sized like the completion frames: half the screen width minus
        // 15dp.
        llp.height = width / 2 - margin;
        videoLayout.setLayoutParams(llp);
        videoImage = (ImageView) findViewById(R.id.img_video);
        audioView = (PlayView) findViewById(R.id.playView);
        // Routed to the playView case, which plays audioFile through this view.
        audioView.setOnClickListener(this);
    }

    /**
     * Fills the screen from complainRow in three stages: the issue itself, the first handling and
     * rating, then a second handling and rating. complainRow must be non-null here, because every
     * getter is called on it without a check. All views it touches are looked up in initView(), which
     * onCreate runs first.
     */
    private void setData() {
        String outWorker = complainRow.getOutWorker();
        String issueDetail = complainRow.getIssueDetail();
        String issueTime = complainRow.getIssueTime();
        String reachName = complainRow.getReachName();
        String outWorkerName = complainRow.getOutAccepter();
        String telePhone = complainRow.getTelePhone();
        String taskType = complainRow.getTaskType();
        // Kept in a field because both submit methods send it after setData() returns.
        taskId = complainRow.getTaskId();
        // The media names are cached in fields so the onClick handlers can find them later,
        // without reading complainRow again.
        audioFile = complainRow.getAudio();
        videoFile = complainRow.getVideo();
        completeVideoFile = complainRow.getCompleteVideo();
        String issueAddress = complainRow.getIssueAddress();
        completeAudioFile = complainRow.getCompleteAudio();
        String issueImgs = complainRow.getIssueImageOne();
        String completeImgs = complainRow.getCompleteImageOne();
        // The progress view is hidden for every record, whatever its status.
        progressView.setVisibility(View.GONE);
        outWorkerView.setText(TextUtils.isEmpty(outWorker) ? "" : outWorker);
        // An empty phone number shows a row of asterisks instead of an empty field.
        outWorkerPhoneView.setText(TextUtils.isEmpty(telePhone) ? "*********" : telePhone);
        issueTimeView.setText(TextUtils.isEmpty(issueTime) ? "" : issueTime);
        // When a location field is empty, its whole row is hidden, not just left blank. The same
        // holds for the lake name below.
        if (TextUtils.isEmpty(reachName)) {
            reachNameLayout.setVisibility(View.GONE);
        } else {
            reachNameView.setText(reachName);
        }
        if (TextUtils.isEmpty(complainRow.getLakeName())) {
            lakeNameLayout.setVisibility(View.GONE);
        } else {
            lakeNameView.setText(complainRow.getLakeName());
        }
        if (!TextUtils.isEmpty(issueAddress)) {
            addressView.setText(issueAddress);
        } else {
            addressView.setText("");
        }
        // The concatenation shows a null task type as the text "null" rather than throwing.
        taskTypeView.setText("" + taskType);
        if (TextUtils.isEmpty(issueDetail)){
            issueDetailView.setVisibility(View.GONE);
        }else {
            issueDetailView.setText(issueDetail.trim());
        }
        // Turns the comma-separated image names into a grid, or hides the grid when there are
        // none.
        showImages(issueImgList, issueImgs);

        // The video frame gets its click listener only here. A record without a video name keeps
        // the frame in its layout state, with no handler.
        if (!TextUtils.isEmpty(videoFile)) {
            videoLayout.setVisibility(View.VISIBLE);
            videoLayout.setOnClickListener(this);
        }
        if (!TextUtils.isEmpty(audioFile)) {
            audioView.setVisibility(View.VISIBLE);
        }
        //第一次处理
        if ("选择发送".equals(complainRow.getSiPTSend())) {
            statusFirst.setOnClickListener(this);
        }
        //填充第一次的评价数据
        if (!TextUtils.isEmpty(complainRow.getScore())) {
            completeBodyFirst.setVisibility(View.VISIBLE);
            //第一次处理的解决反馈
            accepterFirst.setText(outWorkerName);
            statusFirst.setText("已处理");
            statusFirst.setTextColor(Color.parseColor("#1bc15a"));
            completeTimeFirst.setText(complainRow.getCompleteTime());
            if (!TextUtils.isEmpty(complainRow.getCompleteDetail()))
                completeResponseFirst.setText(complainRow.getCompleteDetail().trim());
            else completeResponseFirst.setVisibility(View.GONE);
            showImages(completeImgListFirst, completeImgs);
            if (!TextUtils.isEmpty(completeVideoFile)) {
                videoCompleteLayoutFirst.setVisibility(View.VISIBLE);
                videoCompleteLayoutFirst.setOnClickListener(this);
            }
            if (!TextUtils.isEmpty(completeAudioFile)){
                completeAudioViewFirst.setVisibility(View.VISIBLE);
            }

            //第一次评价的数据填充(complainRow.getScore()不为空时)
            ratingLayoutFirst.setVisibility(View.VISIBLE);
            // Shows the score exactly as the row stores it. The check at the end of this method
            // compares that text with "不满意".
            ratingFirst.setText(complainRow.getScore());
            evaluateFirst.setText(complainRow.getEvaluate());
        } else {
            // With no rating yet, the first round is chosen by task status: "已处理" shows the result
            // and may offer a form, "处理中" shows progress and returns, and any other status shows
            // "待处理" and returns.
            if ("已处理".equals(complainRow.getTaskStatus())) {
                lineCompleteFirst.setVisibility(View.INVISIBLE);
                completeBodyFirst.setVisibility(View.VISIBLE);
                accepterFirst.setText(outWorkerName);
                statusFirst.setText("已处理");
                statusFirst.setTextColor(Color.parseColor("#1bc15a"));
                completeTimeFirst.setText(complainRow.getCompleteTime());
                if (!TextUtils.isEmpty(complainRow.getCompleteDetail()))
                    completeResponseFirst.setText(complainRow.getCompleteDetail().trim());
                else completeResponseFirst.setVisibility(View.GONE);
                showImages(completeImgListFirst, completeImgs);
                if (!TextUtils.isEmpty(completeVideoFile)) {
                    videoCompleteLayoutFirst.setVisibility(View.VISIBLE);
                    videoCompleteLayoutFirst.setOnClickListener(this);
                }
                if (!TextUtils.isEmpty(completeAudioFile)) {
                    completeAudioViewFirst.setVisibility(View.VISIBLE);
                }

                // A form appears only when the current user's employee id equals outWorkerId.
                // "上级督查" tasks get the comment popup entry, and the three listed patrol or report
                // types get the inline rating form. Other issue types get neither.
                if("上级督查".equals(complainRow.getIssueType())&&AppUtils.getUserEmployeeId(this).equals(complainRow.getOutWorkerId())){
                    commentLayout.setVisibility(View.VISIBLE);
                    contentLayout.setPadding(0,0,0,0);
                }else if(("河长巡查".equals(complainRow.getIssueType())||"随手拍".equals(complainRow.getIssueType())
                        ||"巡湖上报".equals(complainRow.getIssueType()))&&AppUtils.getUserEmployeeId(this).equals(complainRow.getOutWorkerId())){
                    submitLayout.setVisibility(View.VISIBLE);
                    contentLayout.setPadding(0,0,0,0);
                }
                //隐藏第一次处理相关的分割线
                dividerCompleteFirst.setVisibility(View.GONE);
            } else if ("处理中".equals(complainRow.getTaskStatus())) {
                // While the task is in progress, a completion detail that is already filled in is
                // shown in full, with the accepter from getOutAccepter().
                if (!TextUtils.isEmpty(complainRow.getCompleteDetail())) {
                    completeBodyFirst.setVisibility(View.VISIBLE);
                    lineCompleteFirst.setVisibility(View.INVISIBLE);
                    accepterFirst.setText(complainRow.getOutAccepter());
                    statusFirst.setText("处理中");
                    statusFirst.setTextColor(Color.parseColor("#fa9a2b"));
                    completeTimeFirst.setText(complainRow.getCompleteTime());
                    //处理中的第一次反馈的解决办法内容
                    completeResponseFirst.setText(complainRow.getCompleteDetail());
                } else {
                    // If there is no detail yet, the response line is hidden. The time line is
                    // shown only when a time exists.
                    completeBodyFirst.setVisibility(View.VISIBLE);
                    lineCompleteFirst.setVisibility(View.INVISIBLE);
                    accepterFirst.setText(outWorkerName);
                    statusFirst.setText("处理中");
                    statusFirst.setTextColor(Color.parseColor("#fa9a2b"));
                    if (!TextUtils.isEmpty(complainRow.getCompleteTime())) {
                        completeTimeFirst.setText(complainRow.getCompleteTime());
                    } else completeTimeFirst.setVisibility(View.GONE);

                    completeResponseFirst.setVisibility(View.GONE);
                }
                // Returning here skips the second-round section. An in-progress first handling
                // cannot have a second round.
                return;

            } else {
                titleFirst.setText("待处理");
                titleFirst.setTextColor(Color.parseColor("#519fdf"));
                return;
            }
        }
        //第一次评价为不满意时才有二次处理的反馈
        if ("不满意".equals(complainRow.getScore())) {
            //第二个评价不为空
            if (!TextUtils.isEmpty(complainRow.getScoreTwo())) {
                // The enclosing check compares the row's score with the label text "不满意", not with
                // the code "0" that submitEvaluation() sends. This block runs only when a second rating exists.
                // It mirrors the first-round fill using the *Two fields.
                completeHeadSecond.setVisibility(View.VISIBLE);
                completeBodySecond.setVisibility(View.VISIBLE);
                //第二次处理的解决反馈
                accepterSecond.setText(outWorkerName);
                // The status text is fixed to "已再次处理" because a second rating exists only after a
                // second handling.
                statusSecond.setText("已再次处理");
                statusSecond.setTextColor(Color.parseColor("#1bc15a"));
                completeTimeSecond.setText(complainRow.getCompleteTimeTwo());
                if (!TextUtils.isEmpty(complainRow.getCompleteDetailTwo()))
                    completeResponseSecond.setText(complainRow.getCompleteDetailTwo().trim());
                else completeResponseSecond.setVisibility(View.GONE);
                showImages(completeImgListSecond, complainRow.getCompleteImageTwo());
                if (!TextUtils.isEmpty(complainRow.getCompleteVideoTwo())) {
                    videoCompleteLayoutSecond.setVisibility(View.VISIBLE);
                    videoCompleteLayoutSecond.setOnClickListener(this);
                }
                if (!TextUtils.isEmpty(complainRow.getCompleteAudioTwo())){
                    completeAudioViewSecond.setVisibility(View.VISIBLE);
                }


                //第二次评价
                lineEvaluateSecond.setVisibility(View.INVISIBLE);
                ratingLayoutSecond.setVisibility(View.VISIBLE);
                ratingSecond.setText(complainRow.getScoreTwo());
                evaluateSecond.setText(complainRow.getEvaluateTwo());
            } else if ("已再次处理".equals(complainRow.getTaskStatus()) || !TextUtils.isEmpty(complainRow.getCompleteDetailTwo())) {
                // There is no second rating yet, but the second handling is recorded, either by
                // status or by a non-empty second completion detail. The assigned worker of the
                // three listed issue types gets the rating form again, and submitEvaluation() then posts to the
                // second-rating endpoint.
                lineCompleteSecond.setVisibility(View.INVISIBLE);
                completeHeadSecond.setVisibility(View.VISIBLE);
                completeBodySecond.setVisibility(View.VISIBLE);
                //第二次处理的解决反馈
                accepterSecond.setText(outWorkerName);
                statusSecond.setText("已再次处理");
                statusSecond.setTextColor(Color.parseColor("#1bc15a"));
                completeTimeSecond.setText(complainRow.getCompleteTimeTwo());
                if (!TextUtils.isEmpty(complainRow.getCompleteDetailTwo()))
                    completeResponseSecond.setText(complainRow.getCompleteDetailTwo().trim());
                else completeResponseSecond.setVisibility(View.GONE);
                showImages(completeImgListSecond, complainRow.getCompleteImageTwo());
                if (!TextUtils.isEmpty(complainRow.getCompleteVideoTwo())) {
                    videoCompleteLayoutSecond.setVisibility(View.VISIBLE);
                    videoCompleteLayoutSecond.setOnClickListener(this);
                }
                if (!TextUtils.isEmpty(complainRow.getCompleteAudioTwo())){
                    completeAudioViewSecond.setVisibility(View.VISIBLE);
                }
                // The second round offers only the inline rating form. Unlike the first round, the
                // "上级督查" comment popup is not offered here.
                if(("河长巡查".equals(complainRow.getIssueType())||"随手拍".equals(complainRow.getIssueType())
                        ||"巡湖上报".equals(complainRow.getIssueType()))&&AppUtils.getUserEmployeeId(this).equals(complainRow.getOutWorkerId())){
                    submitLayout.setVisibility(View.VISIBLE);
                    contentLayout.setPadding(0,0,0,0);
                }
                dividerCompleteSecond.setVisibility(View.GONE);
            } else if ("处理中".equals(complainRow.getTaskStatus())) {
                lineCompleteSecond.setVisibility(View.INVISIBLE);
                completeHeadSecond.setVisibility(View.VISIBLE);
                completeBodySecond.setVisibility(View.VISIBLE);
                //第二次处理的解决反馈
                accepterSecond.setText(outWorkerName);
                statusSecond.setText("处理中");
                statusSecond.setTextColor(Color.parseColor("#fa9a2b"));
                if (!TextUtils.isEmpty(complainRow.getCompleteTimeTwo())) {
                    completeTimeSecond.setText(complainRow.getCompleteTimeTwo());
                } else completeTimeSecond.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(complainRow.getCompleteDetailTwo()))
                    completeResponseSecond.setText(complainRow.getCompleteDetailTwo().trim());
                else completeResponseSecond.setVisibility(View.GONE);

            } else {
                completeHeadSecond.setVisibility(View.VISIBLE);
                titleSecond.setText("等待二次处理");
                titleSecond.setTextColor(Color.parseColor("#519fdf"));
            }
        } else {
            // Reached when the first rating is anything but "不满意", or when there is no rating yet.
            // No second round is drawn, and the divider after the first evaluation is hidden.
            dividerEvaluateFirst.setVisibility(View.INVISIBLE);
        }

    }

    //填充图片列表，点击图片查看大图
    private void showImages(RecyclerView recycler, String imgBody) {
        // A null or empty string hides the grid. Otherwise each comma-separated name becomes a
        // full URL. For example, "a.jpg,b.jpg" gives two URLs ending in "upload/images/task/a.jpg"
        // and "upload/images/task/b.jpg".
        if (!TextUtils.isEmpty(imgBody)) {
            String[] imgStr = imgBody.split(",");
            final ArrayList<String> imageUrls = new ArrayList<>();
            for (int i = 0; i < imgStr.length; i++) {
                imageUrls.add(ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + imgStr[i]);
            }
            RatioImageAdapter adapter = new RatioImageAdapter(this, imageUrls, 60);
            // The listener ignores the list the adapter passes back and uses imageUrls built
            // above, so the preview shows the same URLs as the grid.
            adapter.setOnItemClickListener(new RatioImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recycler, int position, List<String> imgUrls) {
                    showImagePreview(recycler, imageUrls, position);
                }
            });
            // A fresh adapter is set on every call, replacing any adapter already on this
            // recycler.
            recycler.setAdapter(adapter);
        } else recycler.setVisibility(View.GONE);
    }


    /**
     * One handler serves every registered view. tv_submit and tv_reset are registered only inside
     * showCommentPopup(), so submitCommentView and commentEdit are already set whenever those cases run.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            // Registered only when setData() matched getSiPTSend(), so this case opens the plan
            // screen for this task id.
            case R.id.tv_status:
                Intent intent = new Intent(this, FourPlatformPostDetailPlanActivity.class);
                intent.putExtra("id", complainRow.getTaskId());
                startActivity(intent);
                break;
            // Storage permission is requested on each tap. If it is granted, a cached file plays
            // at once and a missing one is downloaded first. If it is refused or the request
            // fails, a "无权限" toast is shown.
            case R.id.playView:
                new com.tbruyelle.rxpermissions2.RxPermissions(this)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    // The cache check uses the bare server file name under
                                    // downloadDir. Because downloadVideo() and
                                    // downloadAndPlayAudio() delete partial files on error, an
                                    // existing file is a finished download.
                                    File file = new File(downloadDir, audioFile);
                                    if (!file.exists()) {
                                        HistoricalEventsDetail2Activity.this.downloadAndPlayAudio(audioView, downloadDir, audioFile);
                                    } else {
                                        String filePath = file.getAbsolutePath();
                                        audioView.toggleAudio(filePath);
                                    }
                                } else {
                                    Toast.makeText(HistoricalEventsDetail2Activity.this, "无权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                Toast.makeText(HistoricalEventsDetail2Activity.this, "无权限", Toast.LENGTH_SHORT).show();
                            }
                        });

                break;
            case R.id.playView_complete:
                new com.tbruyelle.rxpermissions2.RxPermissions(this)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    File file = new File(downloadDir, completeAudioFile);
                                    if (!file.exists()) {
                                        HistoricalEventsDetail2Activity.this.downloadAndPlayAudio(completeAudioViewFirst, downloadDir, completeAudioFile);
                                    } else {
                                        String filePath = file.getAbsolutePath();
                                        completeAudioViewFirst.toggleAudio(filePath);
                                    }

                                } else {
                                    Toast.makeText(HistoricalEventsDetail2Activity.this, "无权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                Toast.makeText(HistoricalEventsDetail2Activity.this, "无权限", Toast.LENGTH_SHORT).show();
                            }
                        });

                break;
            case R.id.tv_add_comment:
                showCommentPopup();
                break;
            // Videos follow the same permission and cache pattern, but are handed to an external
            // player through openVideo() rather than played in the page.
            case R.id.rl_video:
                new com.tbruyelle.rxpermissions2.RxPermissions(this)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    File file = new File(downloadDir, videoFile);
                                    if (!file.exists()) {
                                        HistoricalEventsDetail2Activity.this.downloadVideo(downloadDir, videoFile);
                                    } else {
                                        HistoricalEventsDetail2Activity.this.openVideo(file);
                                    }

                                } else {
                                    Toast.makeText(HistoricalEventsDetail2Activity.this, "无权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                Toast.makeText(HistoricalEventsDetail2Activity.this, "无权限", Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            case R.id.tv_submit:
                // An empty score means no option in the popup has been chosen yet. Disabling
                // submit blocks a second post while one is in flight, and both callbacks in submitComment()
                // enable it again.
                if (TextUtils.isEmpty(score)) {
                    Toast.makeText(HistoricalEventsDetail2Activity.this, "请选择", Toast.LENGTH_SHORT).show();
                } else {
                    submitCommentView.setEnabled(false);
                    submitComment();
                }
                break;
            // Only the text is cleared. The chosen score and the verification flag are kept.
            case R.id.tv_reset:
                commentEdit.setText("");
                break;
            case R.id.rl_videoComplete:
                new com.tbruyelle.rxpermissions2.RxPermissions(this)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    // completeVideoFile, cached by setData(), supplies the name
                                    // for the first completion video.
                                    File file = new File(downloadDir, completeVideoFile);
                                    if (!file.exists()) {
                                        HistoricalEventsDetail2Activity.this.downloadVideo(downloadDir, completeVideoFile);
                                    } else {
                                        HistoricalEventsDetail2Activity.this.openVideo(file);
                                    }

                                } else {
                                    Toast.makeText(HistoricalEventsDetail2Activity.this, "无权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                Toast.makeText(HistoricalEventsDetail2Activity.this, "无权限", Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            //单个立即提交评价
            case R.id.btn_rating_submit:
                // The keyboard is hidden first, so the confirmation dialog or the progress dialog
                // is not covered by it.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ratingSubmitButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                //首次评价为不满意时先确认
                if ("0".equals(ratingScore) && TextUtils.isEmpty(complainRow.getScore())) {
                    new ActionDialog(this, R.style.dialog, "相关负责人将再次去处理，等处理完后可再次评价", new ActionDialog.OnDialogActionListener() {
                        @Override
                        public void onResult(Dialog dialog, boolean action) {
                            if (action) {
                                submitEvaluation();
                            }
                        }
                    }).show();
                } else submitEvaluation();
                break;
            case R.id.rl_videoComplete_second:
                new com.tbruyelle.rxpermissions2.RxPermissions(this)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    // The second-round names are read from complainRow at tap
                                    // time, because setData() does not cache them in fields.
                                    File file = new File(downloadDir, complainRow.getCompleteVideoTwo());
                                    if (!file.exists()) {
                                        HistoricalEventsDetail2Activity.this.downloadVideo(downloadDir, complainRow.getCompleteVideoTwo());
                                    } else {
                                        HistoricalEventsDetail2Activity.this.openVideo(file);
                                    }

                                } else {
                                    Toast.makeText(HistoricalEventsDetail2Activity.this, "无权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                Toast.makeText(HistoricalEventsDetail2Activity.this, "无权限", Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            case R.id.playView_complete_second:
                new com.tbruyelle.rxpermissions2.RxPermissions(this)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    File file = new File(downloadDir, complainRow.getCompleteAudioTwo());
                                    if (!file.exists()) {
                                        // The view that was tapped is passed in, so the downloaded
                                        // audio plays in the second completion view and not in
                                        // either of the other two.
                                        HistoricalEventsDetail2Activity.this.downloadAndPlayAudio(completeAudioViewSecond, downloadDir, complainRow.getCompleteAudioTwo());
                                    } else {
                                        String filePath = file.getAbsolutePath();
                                        completeAudioViewSecond.toggleAudio(filePath);
                                    }

                                } else {
                                    Toast.makeText(HistoricalEventsDetail2Activity.this, "无权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                Toast.makeText(HistoricalEventsDetail2Activity.this, "无权限", Toast.LENGTH_SHORT).show();
                            }
                        });

                break;
        }
    }

    private void downloadVideo(final String downloadDirPath, final String fileName) {
        // Videos live under the same "upload/images/task/" path as images and audio. The local
        // copy is saved under the same file name in downloadDirPath.
        final String url = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + fileName;
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        // The dialog cannot be cancelled, so it stays up until the callback dismisses it on
        // success or on error.
        progressDialog.setCancelable(false);
        progressDialog.show();
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(downloadDirPath, fileName) {
            @Override
            public void onResponse(Object response, int id) {
                onDownloaded((File) response, id);
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                // progress is a fraction from 0 to 1 scaled to the dialog's maximum of 100. For
                // example, 0.42 shows as 42.
                progressDialog.setProgress((int) (progress * 100));
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                Toast.makeText(HistoricalEventsDetail2Activity.this, "下载失败", Toast.LENGTH_SHORT).show();
                //删除下载失败的残留文件
                new File(downloadDirPath, fileName).delete();
                progressDialog.dismiss();
            }

            // Called from onResponse with the saved file. It closes the dialog before leaving for
            // the player.
            public void onDownloaded(File response, int id) {
                progressDialog.dismiss();
                openVideo(response);
            }
        });
    }
    //点击视频后播放视频
    public void openVideo(File videoFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The read-grant flag lets the receiving player open the content URI produced on Android N
        // and later.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On N and later a content URI is built with FileProvider. The authority string must
            // match a provider declared in the app manifest, or getUriForFile throws. Older
            // versions pass a plain file URI.
            uri = FileProvider.getUriForFile(this, "com.jw.project.photoProvider", videoFile);
        } else {
            uri = Uri.fromFile(videoFile);
        }
        // The MIME type is always "video/mp4", whatever the downloaded file's extension.
        intent.setDataAndType(uri, "video/mp4");
        startActivity(intent);
    }

    //点击播放音频后播放音频
    private void downloadAndPlayAudio(final PlayView playView, final String downloadDirPath, final String fileName) {
        final String url = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + fileName;
        Log.i("ComplainDetailac", "setData: " + url);
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(downloadDirPath, fileName) {
            @Override
            public void onResponse(Object response, int id) {
                onDownloaded((File) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                Toast.makeText(HistoricalEventsDetail2Activity.this, "下载失败", Toast.LENGTH_SHORT).show();
                //删除下载失败的残留文件
                new File(downloadDirPath, fileName).delete();
            }

            public void onDownloaded(File response, int id) {
                Toast.makeText(HistoricalEventsDetail2Activity.this, "下载成功", Toast.LENGTH_SHORT).show();
                String filePath = response.getAbsolutePath();
                playView.toggleAudio(filePath);
            }
        });
    }

    @Override
    protected void onStop() {
        // Stops the issue audio and the first completion audio when the screen leaves view. The
        // second completion audio is stopped in onDestroy.
        if (audioView != null && audioView.isPlaying()) {
            audioView.stop();
        }
        if (completeAudioViewFirst != null && completeAudioViewFirst.isPlaying()) {
            completeAudioViewFirst.stop();
        }
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // Stopped unconditionally here, without the isPlaying() check that onStop uses for the
        // other two views.
        if (completeAudioViewSecond != null) {
            completeAudioViewSecond.stop();
        }
        super.onDestroy();
    }

    /**
     * Refills the viewer's shared imageList and records each thumbnail's screen position and
     * measured size. Child i of the recycler is used as the thumbnail for image i.
     */
    private void showImagePreview(RecyclerView recyclerView, ArrayList<String> imageUrls, int position) {
        imageList.clear();
        imageList.addAll(imageUrls);
        viewDataList.clear();
        for (int i = 0; i < imageList.size(); i++) {
            int[] location = new int[2];
            View item = recyclerView.getChildAt(i);
            // getLocationOnScreen writes the x and y coordinates into location[0] and location[1].
            item.getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = item.getMeasuredWidth();
            viewData.height = item.getMeasuredHeight();
            viewDataList.add(viewData);
        }
        // position is the tapped item's index, so the viewer opens at that image.
        imageViewer.beginIndex(position).viewData(viewDataList).show(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing rather than stopping here keeps the playback position, unlike onStop.
        if (audioView != null && audioView.isPlaying()) {
            audioView.pause();
        }
        if (completeAudioViewFirst != null && completeAudioViewFirst.isPlaying()) {
            completeAudioViewFirst.pause();
        }
    }

    /**
     * Builds and shows the comment popup used for "上级督查" tasks. Each call inflates a fresh layout
     * and reassigns commentRadioGroup, commentEdit and submitCommentView, which onClick and submitComment()
     * read later. score is cleared and verificationFlag starts at "0", to match the unchecked
     * buttons and box.
     */
    @SuppressLint("WrongConstant")
    private void showCommentPopup() {
        View popupView = getLayoutInflater().inflate(R.layout.dialog_npc_complain_comment, null);
        ImageView deleteImage = (ImageView) popupView.findViewById(R.id.img_delete);
        commentRadioGroup = (RadioGroup) popupView.findViewById(R.id.radioGroup);
        // Every option starts with the unchecked drawable. Selections are shown later by
        // updateScoreSelection() redrawing all the buttons.
        for (int i = 0; i < commentRadioGroup.getChildCount(); i++) {
            setRadioUnchecked((RadioButton) commentRadioGroup.getChildAt(i));
        }
        // The popup's group has the id radioGroup, so its changes reach the first case of
        // onCheckedChanged().
        commentRadioGroup.setOnCheckedChangeListener(this);
        commentEdit = (EditText) popupView.findViewById(R.id.et_content);
        submitCommentView = (TextView) popupView.findViewById(R.id.tv_submit);
        submitCommentView.setOnClickListener(this);
        TextView resetButton = (TextView) popupView.findViewById(R.id.tv_reset);
        resetButton.setOnClickListener(this);
        final CheckBox verificationBox = (CheckBox) popupView.findViewById(R.id.cb_verification);
        setCheckBoxUnchecked(verificationBox);
        verificationFlag = "0";
        score = "";
        // The flag and the drawable follow the box's checked state on each change.
        verificationBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(verificationBox.isChecked()){
                    verificationFlag = "1";
                    setCheckBoxChecked((CheckBox) buttonView);
                }else {
                    verificationFlag = "0";
                    setCheckBoxUnchecked((CheckBox) buttonView);
                }
            }
        });

        // The popup spans the full width and wraps its content height.
        commentPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        commentPopup.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        // The second setSoftInputMode call replaces the value set on the line before.
        commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The activity window is dimmed to 0.8 alpha while the popup is open, and the dismiss
        // listener below restores 1.
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);
        commentPopup.setAnimationStyle(R.style.popupWindow);
        commentPopup.setBackgroundDrawable(new ColorDrawable(0xff888888));
        commentPopup.setFocusable(true);//设置PopupWindow可获得焦点
        // With focus, outside touch and a background drawable set, a touch outside closes the
        // popup. This runs the same dismiss listener that restores the alpha.
        commentPopup.setOutsideTouchable(true);
        commentPopup.update();
        // The popup is anchored to the bottom of the root layout ll_historicalEventsDetail2.
        commentPopup.showAtLocation((View) findViewById(R.id.ll_historicalEventsDetail2), Gravity.BOTTOM, 0, 0);
        commentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentPopup.dismiss();
            }
        });

    }

    //提交评论
    private void submitComment() {
        // This dialog is local, so it does not touch the shared progressDialog that
        // submitEvaluation() uses.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在提交评价,请稍候...");
        progressDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("task.score", score);
        String evaluateValue = commentEdit.getText().toString().trim();
        // Only the emptiness test uses the trimmed text. A non-empty comment is sent untrimmed, so
        // "  ok " is sent as "  ok ", and a blank comment becomes "".
        params.put("task.evaluate", TextUtils.isEmpty(evaluateValue) ? "" : commentEdit.getText().toString());
        params.put("task.taskId", taskId + "");
        // The server receives both the popup's score code and verificationFlag ("1" when the check
        // box was ticked).
        params.put("verification",verificationFlag);
        PostFormBuilder postFormBuilder = OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonComment.action");
        postFormBuilder.params(params);
        postFormBuilder.build().execute(new StringCallback() {
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((String) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                Toast.makeText(HistoricalEventsDetail2Activity.this, "网络异常", Toast.LENGTH_SHORT).show();
                // Re-enabling on error lets the user retry from the same popup without reopening
                // it.
                submitCommentView.setEnabled(true);
                progressDialog.dismiss();
            }

            public void handleResponse(String response, int id) {
                // The button and dialog are restored before parsing. A malformed reply shows the
                // failure toast, and the popup remains usable.
                submitCommentView.setEnabled(true);
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.getString("result");
                    if ("success".equals(result)) {
                        // Result code 12 goes to the caller before the popup is closed and the
                        // activity finishes.
                        setResult(12);
                        Toast.makeText(HistoricalEventsDetail2Activity.this, "评价提交成功", Toast.LENGTH_SHORT).show();
                        commentPopup.dismiss();
                        finish();
                    } else {
                        // Any result other than "success" passes the server's "message" field to
                        // AppUtils.handleRequestError. A missing key throws JSONException and
                        // shows the failure toast.
                        String message = jsonObject.getString("message");
                        AppUtils.handleRequestError(HistoricalEventsDetail2Activity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(HistoricalEventsDetail2Activity.this, "评价提交失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //提交评价，已有第一次评价时提交第二次评价
    private void submitEvaluation() {
        // Posts the inline rating. If the row already has a first score, it goes to the
        // second-rating endpoint as scoreTwo/evaluateTwo; otherwise it goes to the first-rating
        // endpoint as score/evaluate. The comment is trimmed. The dialog shown here is created in
        // initView(). Success returns result code 12, the same as submitComment().
        progressDialog.show();
        String comment = evaluateEdit.getText().toString().trim();
        HashMap<String, String> params = new HashMap<>();
        String url;
        // The first check only filters an empty score, because "" + null yields "null". For a null
        // score, "null" passes that check, isEmpty() returns true, and the post goes to the
        // first-rating endpoint.
        if (!"".equals("" + complainRow.getScore()) && !TextUtils.isEmpty(complainRow.getScore())) {
            url = "taskAction!eachJsonEvaluateTwo.action";
            params.put("task.scoreTwo", ratingScore);
            params.put("task.evaluateTwo", comment);
        } else {
            url = "taskAction!eachJsonEvaluate.action";
            params.put("task.score", ratingScore);
            params.put("task.evaluate", comment);
        }
        // Both endpoints receive the task id under the same key.
        params.put("task.taskId", taskId + "");
        PostFormBuilder postFormBuilder = OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + url);
        postFormBuilder.params(params);
        postFormBuilder.build().execute(new StringCallback() {
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((String) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // On a network error only the dialog is dismissed, so the form stays filled in for
                // another try.
                Toast.makeText(HistoricalEventsDetail2Activity.this, "网络异常", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }

            public void handleResponse(String response, int id) {
                // The dialog is dismissed before parsing, so a reply that is not JSON, which shows
                // the failure toast, still leaves the screen usable.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.getString("result");
                    if ("success".equals(result)) {
                        progressDialog.dismiss();
                        Toast.makeText(HistoricalEventsDetail2Activity.this, "评价提交成功", Toast.LENGTH_SHORT).show();
                        setResult(12);
                        finish();
                    } else {
                        // As in submitComment(), a reply that is not "success" passes its
                        // "message" to AppUtils.handleRequestError, and the activity stays open.
                        String message = jsonObject.getString("message");
                        AppUtils.handleRequestError(HistoricalEventsDetail2Activity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(HistoricalEventsDetail2Activity.this, "评价提交失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Scans every button in the popup group. The checked one sets score from its label ("不满意"
     * gives "0", "比较满意" gives "1", "非常满意" gives "2") and takes the checked drawable and color. A
     * label outside these three leaves score unchanged.
     */
    private void updateScoreSelection(RadioGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) group.getChildAt(i);
            if (radioButton.isChecked()) {
                String check = radioButton.getText().toString();
                switch (check) {
                    case "不满意":
                        score = "0";//0代表不满意
                        break;
                    case "比较满意":
                        score = "1";
                        break;
                    case "非常满意":
                        score = "2";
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
     * The drawable is loaded again on each call and drawn 15dp square with 6dp of padding. The
     * uncheckedDrawable field is overwritten each time and also shared with
     * setCheckBoxUnchecked().
     */
    private void setRadioUnchecked(RadioButton radioButton) {
        uncheckedDrawable = getResources().getDrawable(R.drawable.img_radio_button_unchecked);
        uncheckedDrawable.setBounds(0, 0, AppUtils.dpToPx(this, 15), AppUtils.dpToPx(this, 15));
        radioButton.setCompoundDrawablePadding(AppUtils.dpToPx(this, 6));
        radioButton.setCompoundDrawables(uncheckedDrawable, null, null, null);
    }

    private void setRadioChecked(RadioButton radioButton) {
        checkedDrawable = getResources().getDrawable(R.drawable.img_radio_button_checked);
        checkedDrawable.setBounds(0, 0, AppUtils.dpToPx(this, 15), AppUtils.dpToPx(this, 15));
        radioButton.setCompoundDrawablePadding(AppUtils.dpToPx(this, 6));
        radioButton.setCompoundDrawables(checkedDrawable, null, null, null);
    }

    /**
     * The check box icons are 14dp square, slightly smaller than the 15dp radio icons. Both share
     * the same drawable fields.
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

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // One listener serves both groups. The popup group (radioGroup) updates score, and the
        // inline group (rg_rating) updates ratingScore.
        switch (radioGroup.getId()) {
            case R.id.radioGroup:
                updateScoreSelection(commentRadioGroup);
                break;
            case R.id.rg_rating:
                // The inline labels differ from the popup labels. "满意" maps to result 0 and then
                // to ratingScore "2", "基本满意" to "1", and "不满意" to "0". An unknown label falls to
                // the default "2".
                for (int i = 0; i < radioGroup.getChildCount(); i++) {
                    RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
                    //判断单选框
                    if (radioButton.isChecked()) {
                        String status = radioButton.getText().toString();
                        int result = -1;
                        switch (status) {
                            case "满意":
                                result = 0;//0代表满意
                                break;
                            case "基本满意":
                                result = 1;
                                break;
                            case "不满意":
                                result = 2;
                                break;
                        }
                        switch (result){
                            case 0:
                                ratingScore ="2";
                                break;
                            case 1:
                                ratingScore ="1";
                                break;
                            case 2:
                                ratingScore ="0";
                                break;
                            default:
                                ratingScore ="2";
                        }
                        // Returns after the first checked button, since a RadioGroup holds at most
                        // one.
                        return;
                    }
                }
                break;
        }
    }
}
