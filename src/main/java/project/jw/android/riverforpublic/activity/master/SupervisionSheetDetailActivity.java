/*
 * Shows the detail of one supervision sheet: four header fields come from the list-row bean passed
 * in the intent, then the task with the given id is fetched and its issue, its first handling with
 * rating, and its second handling after a "不满意" (dissatisfied) rating are filled in. Clicks on
 * media views ask for storage permission, then play a cached or downloaded audio file in a
 * PlayView or open a downloaded video in an external viewer, and image grids open a shared
 * ImageViewer. complainBean is set only when the fetch returns rows, and the rendering, the
 * handle-button flow and the four-platform link all read it. Handling a task whose status is "待处理"
 * (pending) first posts a start request; on success it broadcasts a list update and then opens the
 * solving screen.
 */
package project.jw.android.riverforpublic.activity.master;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import com.tbruyelle.rxpermissions2.RxPermissions;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.GridImageAdapter;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.bean.SupervisionSheetListBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.PlayView;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.dialog.ActionDialog;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.StorageUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

/**
 * One onClick below dispatches by view id for the handle button, the status link and every audio
 * and video view, so a new clickable view needs both a listener registration and a case in that
 * switch.
 */
public class SupervisionSheetDetailActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Read from the "taskId" intent extra in onCreate and sent as task.taskId in the detail query;
     * the empty default is replaced there.
     */
    private String taskId = "";
    /**
     * Written only by setSatisfaction, which maps the three rating strings to 0, 1 and 2.
     */
    private int satisfactionLevel = 0;
    /**
     * Storage directory resolved in onCreate. It is both the download target and the place where
     * an earlier download is looked up before fetching again. Being static, it holds whatever the
     * most recent onCreate resolved.
     */
    private static String sdCardDir = null;
    /**
     * Media file names copied from the fetched task in showDetail. Each name is used twice:
     * appended to the server path upload/images/task/ to download, and joined to sdCardDir to find
     * the local copy.
     */
    private String audioFileName,videoFileName,completeVideoName,completeVideoNameSecond,completeAudioName,completeAudioNameSecond;
    private TextView adminDivCode;
    private TextView listContent;
    private TextView listStatus;
    private TextView createTime;
    private TextView progressText;
    private TextView outWorkerText;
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
    private RelativeLayout videoLayout;
    private ImageView videoThumb;
    private PlayView playView;
    private Button handleButton;

    /**
     * Created in initTopViews with a message about submitting an evaluation; video downloads use
     * their own local dialog instead of this one.
     */
    private ProgressDialog progressDialog;

    /**
     * Views of the first handling section, filled by one of the three branches in showDetail
     * depending on score and task status.
     */
    private RelativeLayout headFirst;
    private TextView titleFirst;
    private View lineFirst;
    private LinearLayout bodyFirst;
    private TextView accepterFirst;
    private TextView statusFirst;
    private TextView completeTimeFirst;
    private TextView completeResponse;
    private RecyclerView completeImageList;
    private RelativeLayout completeVideoLayout;
    private ImageView completeVideoThumb;
    private PlayView completePlayView;
    private View completeDivider;

    /**
     * Rating row of the first handling; shown only when a first score exists.
     */
    private View evaluateLineFirst;
    private LinearLayout ratingLayoutFirst;
    private TextView ratingFirst;
    private TextView evaluateFirst;

    /**
     * Views of the second handling section, used only when the first score is "不满意".
     */
    private RelativeLayout completeHeadSecond;
    private TextView completeTitleSecond;
    private View completeLineSecond;
    private LinearLayout completeBodySecond;
    private TextView accepterSecond;
    private TextView statusSecond;
    private TextView completeTimeSecond;
    private TextView completeResponseSecond;
    private RecyclerView completeImageListSecond;
    private RelativeLayout completeVideoLayoutSecond;
    private ImageView completeVideoThumbSecond;
    private PlayView completePlayViewSecond;
    private View completeDividerSecond;

    /**
     * Rating row of the second handling; shown only when a second score exists.
     */
    private View evaluateLineSecond;
    private LinearLayout ratingLayoutSecond;
    private TextView ratingSecond;
    private TextView evaluateSecond;

    /**
     * List-row bean passed as a Serializable extra; it supplies only the four header fields set in
     * initTopViews.
     */
    private SupervisionSheetListBean.RowsBean rowsBean;
    /**
     * First row of the detail query response. It stays null until the query succeeds with at least
     * one row, and every later flow reads task fields from it.
     */
    private ComplainBean.RowsBean complainBean;

    /**
     * One viewer instance is reused for every image grid; openImageViewer clears and refills
     * imageItems and viewDataList before each show.
     */
    private ImageViewer imageViewer;
    private ArrayList<Object> imageItems;
    private ArrayList<ViewData> viewDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervision_sheet_detail);
        // initTopViews dereferences rowsBean right away, so the starting intent must carry the
        // "rowsBean" extra.
        rowsBean= (SupervisionSheetListBean.RowsBean) getIntent().getSerializableExtra("rowsBean");
        taskId=getIntent().getStringExtra("taskId");
        Log.i("id",taskId);
        // Resolved before any view is clickable, because every download and cache lookup joins
        // file names to this directory.
        sdCardDir = StorageUtils.getStoragePath(this);

        imageItems = new ArrayList<>();
        viewDataList = new ArrayList<>();
        // The page index indicator is placed at the bottom centre of the viewer.
        imageViewer = ImageViewer.newInstance()
                .indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .imageData(imageItems);
        // Views must be bound before loadTaskDetail starts, because its response handler writes
        // straight into them through showDetail.
        initTopViews();
        // The header is already filled from rowsBean at this point; the rest of the screen waits
        // for the network response.
        loadTaskDetail();
    }

    private void initTopViews() {
        TextView titleText = (TextView) findViewById(R.id.tv_toolbar_title);
        // Toolbar title "督办单详情", meaning supervision sheet detail.
        titleText.setText("督办单详情");
        ImageView backIcon = (ImageView) findViewById(R.id.img_toolbar_back);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adminDivCode=(TextView)findViewById(R.id.adminDivCode);
        listContent=(TextView)findViewById(R.id.listContent);
        listStatus=(TextView)findViewById(R.id.listStatus);
        createTime=(TextView)findViewById(R.id.createTime);
        // These four fields come from the list row and are shown even if the detail query later
        // fails.
        adminDivCode.setText(rowsBean.getAdminDivCode());
        listContent.setText(rowsBean.getListContent());
        listStatus.setText(rowsBean.getListStatus());
        createTime.setText(rowsBean.getCreateTime());

        // Binding order does not matter between the sections, but all of them must run before the
        // progress dialog and the handle button are set up, and before any response arrives.
        bindIssueViews();
        bindCompleteFirst();
        bindEvaluateFirst();
        bindCompleteSecond();
        bindEvaluateSecond();
        initPlaceholderViews();

        handleButton = (Button) findViewById(R.id.bt_handleQuestion);
        handleButton.setOnClickListener(this);

        // This dialog is only configured here; nothing in this screen shows it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在提交评价,请稍候...");

    }

    private void initPlaceholderViews() {
    }

    /**
     * Finds the second rating row; showDetail makes it visible only when getScoreTwo is non-empty.
     */
    private void bindEvaluateSecond() {
        evaluateLineSecond = findViewById(R.id.view_line_evaluate_second_2);
        ratingLayoutSecond = (LinearLayout) findViewById(R.id.ll_rating_second);
        ratingSecond = (TextView) findViewById(R.id.tv_evaluate_rating_second);
        evaluateSecond = (TextView) findViewById(R.id.tv_evaluate_second);
    }

    /**
     * Same layout work as bindCompleteFirst, done for the second handling round with its own view
     * ids, video box and divider.
     */
    private void bindCompleteSecond() {
        completeHeadSecond = (RelativeLayout) findViewById(R.id.rl_complete_head_second);
        completeTitleSecond = (TextView) findViewById(R.id.tv_complete_title_second);
        completeLineSecond = findViewById(R.id.view_line_complete_second_2);
        completeBodySecond = (LinearLayout) findViewById(R.id.ll_complete_body_second);
        accepterSecond = (TextView) findViewById(R.id.tv_accepter_second);
        statusSecond = (TextView) findViewById(R.id.tv_status_second);
        completeTimeSecond = (TextView) findViewById(R.id.tv_completeTime_second);
        completeResponseSecond = (TextView) findViewById(R.id.tv_completeResponse_second);
        completeImageListSecond = (RecyclerView) findViewById(R.id.recycler_completeImg_second);
        // Three-column grid with nested scrolling turned off, so the image grid scrolls together
        // with the enclosing page instead of on its own.
        completeImageListSecond.setLayoutManager(new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false));
        completeImageListSecond.setNestedScrollingEnabled(false);
        completeVideoLayoutSecond = (RelativeLayout) findViewById(R.id.rl_videoComplete_second);
        ViewGroup.LayoutParams videoLayoutParams = completeVideoLayoutSecond.getLayoutParams();
        int deviceWidth = getResources().getDisplayMetrics().widthPixels;
        int margin = AppUtils.dpToPx(this, 15);
        videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The video box is full width and half the screen width minus a 15 dp margin tall. For a
        // 1080-pixel-wide screen where the margin comes to 45 pixels, the height is 540 - 45 = 495
        // pixels.
        videoLayoutParams.height = deviceWidth / 2 - margin;
        completeVideoLayoutSecond.setLayoutParams(videoLayoutParams);
        completeVideoThumbSecond = (ImageView) findViewById(R.id.img_videoComplete_second);
        completePlayViewSecond = (PlayView) findViewById(R.id.playView_complete_second);
        completePlayViewSecond.setOnClickListener(this);
        completeDividerSecond = findViewById(R.id.divider_complain_2);
    }

    /**
     * Finds the first rating row. When the first score is anything other than "不满意", showDetail
     * makes its top line invisible because no second section follows.
     */
    private void bindEvaluateFirst() {
        evaluateLineFirst = findViewById(R.id.view_line_evaluate_first_2);
        ratingLayoutFirst = (LinearLayout) findViewById(R.id.ll_rating);
        ratingFirst = (TextView) findViewById(R.id.tv_evaluate_rating);
        evaluateFirst = (TextView) findViewById(R.id.tv_evaluate);
    }

    /**
     * Binds the first handling section, gives its image grid three columns and sizes its video box
     * like the issue video box.
     */
    private void bindCompleteFirst() {
        headFirst = (RelativeLayout) findViewById(R.id.rl_complete_head_first);
        titleFirst = (TextView) findViewById(R.id.tv_complete_title_first);
        lineFirst = findViewById(R.id.view_line_complete_first_2);
        bodyFirst = (LinearLayout) findViewById(R.id.ll_complete_body_first);
        accepterFirst = (TextView) findViewById(R.id.tv_accepter);
        statusFirst = (TextView) findViewById(R.id.tv_status);
        completeTimeFirst = (TextView) findViewById(R.id.tv_completeTime);
        completeResponse = (TextView) findViewById(R.id.tv_completeResponse);
        completeImageList = (RecyclerView) findViewById(R.id.recycler_completeImg);
        completeImageList.setLayoutManager(new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false));
        completeImageList.setNestedScrollingEnabled(false);
        completeVideoLayout = (RelativeLayout) findViewById(R.id.rl_videoComplete);
        ViewGroup.LayoutParams videoLayoutParams = completeVideoLayout.getLayoutParams();
        int deviceWidth = getResources().getDisplayMetrics().widthPixels;
        int margin = AppUtils.dpToPx(this, 15);
        videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        videoLayoutParams.height = deviceWidth / 2 - margin;
        completeVideoLayout.setLayoutParams(videoLayoutParams);
        completeVideoThumb = (ImageView) findViewById(R.id.img_videoComplete);
        completePlayView = (PlayView) findViewById(R.id.playView_complete);
        completePlayView.setOnClickListener(this);
        completeDivider = findViewById(R.id.divider_complain_1);
    }

    /**
     * Binds the issue section. The video box gets its click listener later in showDetail, and only
     * when a video name exists; the audio PlayView is wired here.
     */
    private void bindIssueViews() {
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
        issueImageList.setLayoutManager(new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false));
        issueImageList.setNestedScrollingEnabled(false);
        videoLayout = (RelativeLayout) findViewById(R.id.rl_video);
        // The layout params are modified in place and then set back on the view, so the new height
        // takes effect when the view is next laid out.
        ViewGroup.LayoutParams videoLayoutParams = videoLayout.getLayoutParams();
        int deviceWidth = getResources().getDisplayMetrics().widthPixels;
        int margin = AppUtils.dpToPx(this, 15);
        videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        videoLayoutParams.height = deviceWidth / 2 - margin;
        videoLayout.setLayoutParams(videoLayoutParams);
        videoThumb = (ImageView) findViewById(R.id.img_video);
        playView = (PlayView) findViewById(R.id.playView);
        playView.setOnClickListener(this);
    }

    /**
     * Posts the task id to the query action and hands the string body to handleTaskResponse. On
     * failure only a toast is shown, and the screen keeps just the header fields.
     */
    private void loadTaskDetail() {
        //用okhttp-utils请求网络
        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "commonAction!commonJsonQueryTaskList0725.action")
                .addParams("task.taskId", taskId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleTaskResponse((String) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A timeout gets "连接服务器超时" (server connection timed out); any other
                        // failure gets "网络错误" (network error) and its stack trace is printed.
                        // Nothing retries.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(SupervisionSheetDetailActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(SupervisionSheetDetailActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }

                    public void handleTaskResponse(String response, int id) {
                        // The whole body is parsed with Gson into ComplainBean. Only a result
                        // equal to "success" proceeds, and any other result hands the server
                        // message to AppUtils.handleRequestError.
                        ComplainBean complainBean = new Gson().fromJson(response, ComplainBean.class);
                        if (complainBean.getResult().equals("success")) {
                            List<ComplainBean.RowsBean> rows = complainBean.getRows();
                            // A successful query with a null or empty row list shows "暂无数据" (no
                            // data) and leaves complainBean null, so the handle flows never get a
                            // task.
                            if (rows == null || rows.size() == 0) {
                                Toast.makeText(SupervisionSheetDetailActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                            } else {
                                // Only the first row is used, even if the server returns several.
                                SupervisionSheetDetailActivity.this.complainBean = rows.get(0);
                                showDetail();
                            }
                        } else {
                            AppUtils.handleRequestError(SupervisionSheetDetailActivity.this, complainBean.getMessage());
                        }
                    }
                });
    }


    /**
     * Renders the task in three stages. First comes the issue section. Next is the first handling
     * section, chosen by whether a first score exists and then by task status. Last is the second
     * handling section, which is built only when the first score is "不满意".
     */
    private void showDetail() {

        complainBean.getTaskStatus();
        complainBean.getCode();
        complainBean.getLocation();
        String outWorker = complainBean.getOutWorker();
        String issueDetail = complainBean.getIssueDetail();
        String issueTime = complainBean.getIssueTime();
        String reachName = complainBean.getReachName();
        String accepter = complainBean.getOutAccepter();
        String phone = complainBean.getTelePhone();
        String taskType = complainBean.getTaskType();
        complainBean.getScore();
        complainBean.getEvaluate();
        complainBean.getEvaluateTwo();
        // The audio and video names are kept in fields because the click handlers read them later;
        // the image names are used right away.
        audioFileName=complainBean.getAudio();
        videoFileName=complainBean.getVideo();
        completeVideoName=complainBean.getCompleteVideo();
        completeVideoNameSecond=complainBean.getCompleteVideoTwo();
        complainBean.getCompleteDetail();
        String issueAddress=complainBean.getIssueAddress();
        completeAudioName=complainBean.getCompleteAudio();
        completeAudioNameSecond=complainBean.getCompleteAudioTwo();
        String issueImage= complainBean.getIssueImageOne();
        String completeImage= complainBean.getCompleteImageOne();

        // The progress text is always hidden once a task is shown.
        progressText.setVisibility(View.GONE);

        outWorkerText.setText(TextUtils.isEmpty(outWorker) ? "" : outWorker);
        // An empty phone number is shown as a row of asterisks, not as blank text.
        outWorkerPhoneText.setText(TextUtils.isEmpty(phone) ? "*********" : phone);
        issueTimeText.setText(TextUtils.isEmpty(issueTime) ? "" : issueTime);

        // For reach, lake and issue detail, an empty value hides the whole row rather than leaving
        // an empty label.
        if (!TextUtils.isEmpty(reachName)) {
            reachNameText.setText(reachName);
        } else {
            reachNameLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(complainBean.getLakeName())) {
            lakeNameText.setText(complainBean.getLakeName());
        } else {
            lakeNameLayout.setVisibility(View.GONE);
        }

        // The address row always stays visible; an empty address just clears its text.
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

        // With no image names the grid is hidden; otherwise each name becomes a cell of the grid.
        showImages(issueImageList, issueImage);
        // The video box gets its click listener only here, so without a video name a click on it
        // does nothing.
        if (!TextUtils.isEmpty(videoFileName)) {
            videoLayout.setVisibility(View.VISIBLE);
            videoLayout.setOnClickListener(this);
        }
        // The issue audio PlayView is made visible only when the task has an audio file name.
        if (!TextUtils.isEmpty(audioFileName)) {
            playView.setVisibility(View.VISIBLE);
        }

        // The "已处理" status label links to the four-platform detail only when getSiPTSend is
        // exactly "选择发送".
        if ("选择发送".equals(complainBean.getSiPTSend())) {
            statusFirst.setOnClickListener(this);
        }

        // 当前用户为受理人，且尚未评价或首次评价不满意且未再次评价时，显示问题处理按钮
        if (!TextUtils.isEmpty(complainBean.getOutAccepter()) && AppUtils.getUserName().equals(complainBean.getOutAccepter())
                && (TextUtils.isEmpty(complainBean.getScore()) || ("不满意".equals(complainBean.getScore()) && TextUtils.isEmpty(complainBean.getScoreTwo())))) {
            // Example: the current user equals the accepter, the score is "不满意" and scoreTwo is
            // empty, so the button shows. With a score of "满意", or a non-empty scoreTwo, it stays
            // hidden.
            handleButton.setText("问题处理");
            handleButton.setVisibility(View.VISIBLE);
        }

        // score不为空表示已评价过
        if (!TextUtils.isEmpty(complainBean.getScore())) {
            // In this branch the status label always reads "已处理" (handled), whatever getTaskStatus
            // says, because a score implies a finished first round.
            bodyFirst.setVisibility(View.VISIBLE);
            accepterFirst.setText(accepter);
            statusFirst.setText("已处理");
            statusFirst.setTextColor(Color.parseColor("#1bc15a"));
            completeTimeFirst.setText(complainBean.getCompleteTime());
            if (!TextUtils.isEmpty(complainBean.getCompleteDetail())) {
                completeResponse.setText(complainBean.getCompleteDetail().trim());
            } else {
                completeResponse.setVisibility(View.GONE);
            }
            // Completion images, video and audio follow the same empty-name rules as the issue
            // section.
            showImages(completeImageList, completeImage);
            if (!TextUtils.isEmpty(completeVideoName)) {
                completeVideoLayout.setVisibility(View.VISIBLE);
                completeVideoLayout.setOnClickListener(this);
            }

            if (!TextUtils.isEmpty(completeAudioName)) {
                completePlayView.setVisibility(View.VISIBLE);
            }

            // Score and evaluation text are shown as they come from the server, with no mapping.
            ratingLayoutFirst.setVisibility(View.VISIBLE);
            ratingFirst.setText(complainBean.getScore());
            evaluateFirst.setText(complainBean.getEvaluate());
        } else if ("已处理".equals(complainBean.getTaskStatus())) {
            lineFirst.setVisibility(View.INVISIBLE);
            bodyFirst.setVisibility(View.VISIBLE);
            accepterFirst.setText(accepter);
            statusFirst.setText("已处理");
            statusFirst.setTextColor(Color.parseColor("#1bc15a"));
            completeTimeFirst.setText(complainBean.getCompleteTime());
            if (!TextUtils.isEmpty(complainBean.getCompleteDetail())) {
                completeResponse.setText(complainBean.getCompleteDetail().trim());
            } else {
                completeResponse.setVisibility(View.GONE);
            }
            showImages(completeImageList, completeImage);
            if (!TextUtils.isEmpty(completeVideoName)) {
                completeVideoLayout.setVisibility(View.VISIBLE);
                completeVideoLayout.setOnClickListener(this);
            }

            if (!TextUtils.isEmpty(completeAudioName)) {
                completePlayView.setVisibility(View.VISIBLE);
            }
            // There is no rating row under this section, so the divider to it is removed.
            completeDivider.setVisibility(View.GONE);
        } else {
            // Two layouts for an in-progress task. When detail text exists, the completion time is
            // set even if it is empty and the detail is shown untrimmed. When detail text is
            // empty, an empty completion time hides its row and the response row is hidden.
            if ("处理中".equals(complainBean.getTaskStatus())) {
                if (!TextUtils.isEmpty(complainBean.getCompleteDetail())) {
                    bodyFirst.setVisibility(View.VISIBLE);
                    lineFirst.setVisibility(View.INVISIBLE);
                    accepterFirst.setText(complainBean.getOutAccepter());
                    statusFirst.setText("处理中");
                    statusFirst.setTextColor(Color.parseColor("#fa9a2b"));
                    completeTimeFirst.setText(complainBean.getCompleteTime());
                    completeResponse.setText(complainBean.getCompleteDetail());
                } else {
                    bodyFirst.setVisibility(View.VISIBLE);
                    lineFirst.setVisibility(View.INVISIBLE);
                    accepterFirst.setText(accepter);
                    statusFirst.setText("处理中");
                    statusFirst.setTextColor(Color.parseColor("#fa9a2b"));

                    if (!TextUtils.isEmpty(complainBean.getCompleteTime())) {
                        completeTimeFirst.setText(complainBean.getCompleteTime());
                    } else {
                        completeTimeFirst.setVisibility(View.GONE);
                    }
                    completeResponse.setVisibility(View.GONE);
                }
            }

            // A pending task only changes the section title to "待处理"; the body visibility is left
            // as the layout defines it.
            if ("待处理".equals(complainBean.getTaskStatus())) {
                titleFirst.setText("待处理");
                titleFirst.setTextColor(Color.parseColor("#519fdf"));
            }
        }


        //不满意
        if ("不满意".equals(complainBean.getScore())) {
            // Second round when the first score is "不满意". A non-empty scoreTwo means the second
            // handling was rated, so the full section with its rating row is built.
            if (!TextUtils.isEmpty(complainBean.getScoreTwo())) {
                completeHeadSecond.setVisibility(View.VISIBLE);
                completeBodySecond.setVisibility(View.VISIBLE);
                accepterSecond.setText(accepter);
                statusSecond.setText("已再次处理");
                statusSecond.setTextColor(Color.parseColor("#1bc15a"));
                completeTimeSecond.setText(complainBean.getCompleteTimeTwo());
                if (!TextUtils.isEmpty(complainBean.getCompleteDetailTwo())) {
                    completeResponseSecond.setText(complainBean.getCompleteDetailTwo().trim());
                } else {
                    completeResponseSecond.setVisibility(View.GONE);
                }
                // The second round has its own image, video and audio names, read straight from
                // the bean, not from the fields set above.
                showImages(completeImageListSecond, complainBean.getCompleteImageTwo());
                if (!TextUtils.isEmpty(complainBean.getCompleteVideoTwo())) {
                    completeVideoLayoutSecond.setVisibility(View.VISIBLE);
                    completeVideoLayoutSecond.setOnClickListener(this);
                }

                if (!TextUtils.isEmpty(complainBean.getCompleteAudioTwo())) {
                    completePlayViewSecond.setVisibility(View.VISIBLE);
                }

                // The second evaluation line is made invisible since nothing follows it.
                evaluateLineSecond.setVisibility(View.INVISIBLE);
                ratingLayoutSecond.setVisibility(View.VISIBLE);
                ratingSecond.setText(complainBean.getScoreTwo());
                evaluateSecond.setText(complainBean.getEvaluateTwo());

            } else {
                // Not yet rated a second time, but either the status is "已再次处理" (handled again) or
                // second-round detail text already exists. Either one is enough to show the
                // handled-again layout without a rating.
                if ("已再次处理".equals(complainBean.getTaskStatus()) || !TextUtils.isEmpty(complainBean.getCompleteDetailTwo())) {
                    completeLineSecond.setVisibility(View.INVISIBLE);
                    completeHeadSecond.setVisibility(View.VISIBLE);
                    completeBodySecond.setVisibility(View.VISIBLE);
                    accepterSecond.setText(accepter);
                    statusSecond.setText("已再次处理");
                    statusSecond.setTextColor(Color.parseColor("#1bc15a"));
                    completeTimeSecond.setText(complainBean.getCompleteTimeTwo());
                    if (!TextUtils.isEmpty(complainBean.getCompleteDetailTwo())) {
                        completeResponseSecond.setText(complainBean.getCompleteDetailTwo().trim());
                    } else {
                        completeResponseSecond.setVisibility(View.GONE);
                    }
                    showImages(completeImageListSecond, complainBean.getCompleteImageTwo());
                    if (!TextUtils.isEmpty(complainBean.getCompleteVideoTwo())) {
                        completeVideoLayoutSecond.setVisibility(View.VISIBLE);
                        completeVideoLayoutSecond.setOnClickListener(this);
                    }

                    if (!TextUtils.isEmpty(complainBean.getCompleteAudioTwo())) {
                        completePlayViewSecond.setVisibility(View.VISIBLE);
                    }
                    // There is no second rating row here, so its divider is removed.
                    completeDividerSecond.setVisibility(View.GONE);
                } else if ("处理中".equals(complainBean.getTaskStatus())) {
                    completeLineSecond.setVisibility(View.INVISIBLE);
                    completeHeadSecond.setVisibility(View.VISIBLE);
                    completeBodySecond.setVisibility(View.VISIBLE);
                    accepterSecond.setText(accepter);
                    statusSecond.setText("处理中");
                    statusSecond.setTextColor(Color.parseColor("#fa9a2b"));
                    if (!TextUtils.isEmpty(complainBean.getCompleteTimeTwo())) {
                        completeTimeSecond.setText(complainBean.getCompleteTimeTwo());
                    } else {
                        completeTimeSecond.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(complainBean.getCompleteDetailTwo())) {
                        completeResponseSecond.setText(complainBean.getCompleteDetailTwo().trim());
                    } else {
                        completeResponseSecond.setVisibility(View.GONE);
                    }

                } else {
                    // No second-round data yet: only the section head is shown, titled "等待二次处理"
                    // (waiting for second handling).
                    completeHeadSecond.setVisibility(View.VISIBLE);
                    completeTitleSecond.setText("等待二次处理");
                    completeTitleSecond.setTextColor(Color.parseColor("#519fdf"));
                }
            }
        } else {
            //隐藏第一次回复的底部评论分割线
            evaluateLineFirst.setVisibility(View.INVISIBLE);
        }


    }


    /**
     * Turns a comma-separated list of file names into full URLs under upload/images/task/. For
     * example, "a.jpg,b.jpg" gives two URLs, and those two cells fill the three-column grid. A
     * click opens the viewer at that cell's index.
     */
    private void showImages(RecyclerView imageList, String imageStr) {
        if (!TextUtils.isEmpty(imageStr)) {
            // Split on commas only; spaces around names are kept as part of each name.
            String[] photo = imageStr.split(",");
            final ArrayList<String> urls = new ArrayList<>();
            for (int i = 0; i < photo.length; i++) {
                urls.add(ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + photo[i]);
            }
            GridImageAdapter adapter = new GridImageAdapter(this, urls);
            adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, int position, List<String> list) {
                    // The viewer gets the same URL list the grid was built from, so position
                    // indexes both the grid and the viewer.
                    openImageViewer(parent, urls, position);
                }
            });
            imageList.setAdapter(adapter);
        } else {
            // A null or empty string hides the grid entirely.
            imageList.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the viewer's start rectangles from the grid cells on screen, then opens it at the
     * tapped position.
     */
    private void openImageViewer(RecyclerView parent, ArrayList<String> urls, int position) {
        // Both lists are cleared first, so images from a previously opened grid never leak into
        // this one.
        imageItems.clear();
        imageItems.addAll(urls);
        viewDataList.clear();
        // Child index i is taken as the cell of image i. Its on-screen position and measured size
        // become the ViewData the viewer animates from.
        for (int i = 0; i < imageItems.size(); i++) {
            int[] location = new int[2];
            View view = parent.getChildAt(i);
            view.getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = view.getMeasuredWidth();
            viewData.height = view.getMeasuredHeight();
            viewDataList.add(viewData);
        }

        // beginIndex selects the tapped image; viewData supplies one rectangle per image, in the
        // same order as imageItems.
        imageViewer.beginIndex(position)
                .viewData(viewDataList).show(this);
    }

    /**
     * Maps a rating string to a level: "不满意" gives 0, "基本满意" gives 1 and "满意" gives 2. Any other
     * string leaves satisfactionLevel unchanged. A null score would throw NullPointerException
     * from the String switch, so callers must pass a non-null value.
     */
    private void setSatisfaction(String score) {
        switch (score) {
            case "不满意":
                satisfactionLevel = 0;
                break;
            case "基本满意":
                satisfactionLevel = 1;
                break;
            case "满意":
                satisfactionLevel = 2;
                break;
        }
    }

    //下载附件并且打开文件
    private void downloadAndOpenFile(final String sdCardDir,final String name) {
        // The name must resolve to a path inside sdCardDir. Otherwise a "下载失败" (download failed)
        // toast is shown and no request is made.
        if (!isInsideDir(sdCardDir, name)) {
            Toast.makeText(SupervisionSheetDetailActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Videos are fetched from the same server folder as the images.
        String url = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + name;
        // A new local dialog is used for each download, separate from the field of the same name.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        //设置进度条风格，风格为长形
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The maximum is 100 because inProgress scales the library's 0 to 1 fraction to a
        // percentage.
        progressDialog.setMax(100);
        // Not cancelable, so the user waits until the success or error callback dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();


        OkHttpUtils
                .get()//
                .url(url)//
                .build()
                .execute(new FileCallBack(sdCardDir, name) {
                    @Override
                    public void onResponse(Object response, int id) {
                        onFileDownloaded((File) response, id);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // Example: a progress of 0.37 becomes (int) 37.0 = 37 on the bar.
                        int value = (int) (100 * progress);
                        progressDialog.setProgress(value);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Toast.makeText(SupervisionSheetDetailActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                        // Any partial file is deleted so that a later click does not find a
                        // truncated file and try to open it as if it were cached.
                        File file = new File(sdCardDir, name);
                        file.delete();
                        progressDialog.dismiss();
                    }

                    public void onFileDownloaded(File file, int id) {
                        // The dialog is dismissed before the viewer activity is launched.
                        progressDialog.dismiss();
                        openVideo(file);
                    }
                });
    }

    public void openVideo(File file) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The read grant lets the receiving app open the content URI without storage permission of
        // its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//给目标赋予临时权限
        Uri uri;
        //判断版本是否在7.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //参数分别为上下文，authority,file
            uri = FileProvider.getUriForFile(this, "com.jw.project.photoProvider", file);

        } else {
            uri = Uri.fromFile(file);
        }
        // Every file is labelled video/mp4, whatever its extension.
        intent.setDataAndType(uri, "video/mp4");
        // If no installed app handles the intent, startActivity throws ActivityNotFoundException.
        startActivity(intent);
    }

    /**
     * Checks that dir joined with name stays inside dir once "..", "." and links are resolved.
     * Example: dir /storage/app with "a.mp4" gives /storage/app/a.mp4, which is true; "../x.mp4"
     * gives /storage/x.mp4, which is false. An empty name resolves to dir itself, which is false.
     */
    private static boolean isInsideDir(String dir, String name) {
        // A null name has no path to check and is rejected.
        if (name == null) {
            return false;
        }
        try {
            // A null dir falls back to "", which canonicalizes to the working directory. new
            // File(null, name) then behaves like new File(name), so both sides resolve against the
            // same base.
            String base = new File(dir == null ? "" : dir).getCanonicalPath();
            String target = new File(dir, name).getCanonicalPath();
            // The separator is appended so that a sibling such as /storage/app2/x is not taken as
            // inside /storage/app.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            // getCanonicalPath can fail on I/O; such a name is treated as outside.
            return false;
        }
    }

    /**
     * Same path check and download as downloadAndOpenFile but with no progress dialog. On success
     * it shows "下载成功" (downloaded) and toggles playback in the PlayView passed in.
     */
    private void downloadAudio(final PlayView playView, final String sdCardDir, final String name) {
        if (!isInsideDir(sdCardDir, name)) {
            Toast.makeText(SupervisionSheetDetailActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Audio files come from the same server folder as the images and videos.
        String url = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + name;
        Log.i("ComplainDetailac", "setData: " + url);

        OkHttpUtils
                .get()//
                .url(url)//
                .build()
                .execute(new FileCallBack(sdCardDir, name) {
                    @Override
                    public void onResponse(Object response, int id) {
                        onFileDownloaded((File) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Toast.makeText(SupervisionSheetDetailActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                        File file = new File(sdCardDir, name);
                        // As with videos, a failed download deletes the partial file so the next
                        // click downloads again.
                        file.delete();
                    }

                    public void onFileDownloaded(File file, int id) {
                        Toast.makeText(SupervisionSheetDetailActivity.this, "下载成功", Toast.LENGTH_SHORT).show();
                        String audio = file.getAbsolutePath();
                        // The PlayView receives the absolute local path, the same form the cached
                        // branches in onClick pass.
                        playView.toggleAudio(audio);
                    }
                });
    }

    /**
     * Tells the server that handling of this task starts, sending the session cookie from
     * AppUtils.getCookieHeader. It is used only for tasks in "待处理"; the other statuses skip
     * straight to openSolvingActivity.
     */
    private void startSolving() {
        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "patrolManageAction!eachJsonStartTask_Andorid_1p4_IOS4.action")
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .addParams("task.taskId", complainBean.getTaskId() + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleStartResponse((String) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A timeout gets its own message; any other failure shows "请求失败" (request
                        // failed) and the user stays on this screen.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(SupervisionSheetDetailActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(SupervisionSheetDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    public void handleStartResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.optString("result");
                            // On success, the updateQuestionList event is passed on before
                            // openSolvingActivity finishes this screen. Any other result shows the
                            // server message, and a body that is not JSON shows a failure toast.
                            if ("success".equals(result)) {
                                EventBus.getDefault().post(new MessageEvent("updateQuestionList"));
                                openSolvingActivity();
                            } else {
                                AppUtils.handleRequestError(SupervisionSheetDetailActivity.this, jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(SupervisionSheetDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Opens the solving screen for this task and closes this one. "times" is "0" when no first
     * score exists yet, and then the trimmed first detail (or "") goes along as completeDetail.
     * Otherwise times is "1" and no detail is passed.
     */
    private void openSolvingActivity() {
        Intent intent = new Intent(this, SolvingQuestionActivity.class);
        if (TextUtils.isEmpty(complainBean.getScore())) {
            String completeDetail = "";
            if (!TextUtils.isEmpty(complainBean.getCompleteDetail())) {
                completeDetail = complainBean.getCompleteDetail().trim();
            }
            intent.putExtra("times", "0");
            intent.putExtra("completeDetail", completeDetail);
        } else {
            intent.putExtra("times", "1");
        }
        // The task id is sent as a String, whatever type getTaskId returns.
        intent.putExtra("taskId", "" + complainBean.getTaskId());
        startActivity(intent);
        // finish() removes this screen, so back from the solving screen does not return to a stale
        // detail.
        finish();
    }


    /**
     * Every media case follows the same steps. It requests WRITE_EXTERNAL_STORAGE, reuses the
     * local copy when it exists and its name stays inside sdCardDir, and downloads otherwise.
     * Denial, or an error from the permission request, shows "无权限" (no permission).
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The toolbar back icon also has its own listener in initTopViews, which finishes the
            // screen the same way.
            case R.id.img_toolbar_back:
                finish();
                break;
            // This listener is attached in showDetail only when getSiPTSend is "选择发送".
            case R.id.tv_status:
                //打开四平台详情
                Intent planIntent = new Intent(this, FourPlatformPostDetailPlanActivity.class);
                // The task id is passed under the key "id".
                planIntent.putExtra("id", complainBean.getTaskId());
                startActivity(planIntent);
                break;
            case R.id.playView:
                // Issue audio: a missing file, or a name that escapes the directory, goes to
                // downloadAudio, which itself rejects an escaping name with a toast.
                new RxPermissions(this)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean granted) throws Exception {
                                if (granted) {
                                    File file = new File(sdCardDir, audioFileName);
                                    if (!file.exists() || !isInsideDir(sdCardDir, audioFileName)) {
                                        downloadAudio(playView, sdCardDir, audioFileName);
                                    } else {
                                        // A cached file is toggled directly, so a second tap on a
                                        // playing view goes to the same toggleAudio call.
                                        String audio = file.getAbsolutePath();
                                        playView.toggleAudio(audio);
                                    }
                                } else {
                                    Toast.makeText(SupervisionSheetDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                Toast.makeText(SupervisionSheetDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            case R.id.bt_handleQuestion:
                // Asks "是否马上处理该问题？" (handle this issue now?) and acts only on confirm.
                new ActionDialog(this, R.style.dialog, "是否马上处理该问题？",
                        new ActionDialog.OnDialogActionListener() {
                            @Override
                            public void onResult(Dialog dialog, boolean confirmed) {
                                if (confirmed) {
                                    //当点击问题的状态不是待处理，就直接进入处理界面
                                    if ("待处理".equals(complainBean.getTaskStatus())) {
                                        // Pending tasks must be started on the server first;
                                        // startSolving opens the solving screen only after a
                                        // success result.
                                        startSolving();
                                    } else {
                                        openSolvingActivity();
                                    }
                                }
                            }
                        }).show();
                break;

            // First-round completion audio, stored under completeAudioName.
            case R.id.playView_complete:
                new RxPermissions(this)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean granted) throws Exception {
                                if (granted) {
                                    File file = new File(sdCardDir, completeAudioName);
                                    if (!file.exists() || !isInsideDir(sdCardDir, completeAudioName)) {
                                        downloadAudio(completePlayView, sdCardDir, completeAudioName);
                                    } else {
                                        String audio = file.getAbsolutePath();
                                        completePlayView.toggleAudio(audio);
                                    }
                                } else {
                                    Toast.makeText(SupervisionSheetDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                Toast.makeText(SupervisionSheetDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            // Issue video: its listener exists only when showDetail found a video name.
            case R.id.rl_video:
                new RxPermissions(this)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean granted) throws Exception {
                                if (granted) {
                                    File file = new File(sdCardDir, videoFileName);
                                    // A missing file, or a name outside the directory, starts a
                                    // download with a progress bar; an existing one opens at once.
                                    if (!file.exists() || !isInsideDir(sdCardDir, videoFileName)) {
                                        downloadAndOpenFile(sdCardDir, videoFileName);
                                    } else {
                                        openVideo(file);
                                    }
                                } else {
                                    Toast.makeText(SupervisionSheetDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                Toast.makeText(SupervisionSheetDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                            }
                        });

                break;
            // First-round completion video, stored under completeVideoName.
            case R.id.rl_videoComplete:
                new RxPermissions(this)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean granted) throws Exception {
                                if (granted) {
                                    File file = new File(sdCardDir, completeVideoName);
                                    if (!file.exists() || !isInsideDir(sdCardDir, completeVideoName)) {
                                        downloadAndOpenFile(sdCardDir, completeVideoName);
                                    } else {
                                        openVideo(file);
                                    }
                                } else {
                                    Toast.makeText(SupervisionSheetDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                Toast.makeText(SupervisionSheetDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                            }
                        });

                break;
            // Second-round completion video, stored under completeVideoNameSecond.
            case R.id.rl_videoComplete_second:
                new RxPermissions(this)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean granted) throws Exception {
                                if (granted) {
                                    File file = new File(sdCardDir, completeVideoNameSecond);
                                    if (!file.exists() || !isInsideDir(sdCardDir, completeVideoNameSecond)) {
                                        downloadAndOpenFile(sdCardDir, completeVideoNameSecond);
                                    } else {
                                        openVideo(file);
                                    }
                                } else {
                                    Toast.makeText(SupervisionSheetDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                Toast.makeText(SupervisionSheetDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            // Second-round completion audio, stored under completeAudioNameSecond.
            case R.id.playView_complete_second:
                new RxPermissions(this)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean granted) throws Exception {
                                if (granted) {
                                    File file = new File(sdCardDir, completeAudioNameSecond);
                                    if (!file.exists() || !isInsideDir(sdCardDir, completeAudioNameSecond)) {
                                        downloadAudio(completePlayViewSecond, sdCardDir, completeAudioNameSecond);
                                    } else {
                                        String audio = file.getAbsolutePath();
                                        completePlayViewSecond.toggleAudio(audio);
                                    }
                                } else {
                                    Toast.makeText(SupervisionSheetDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                Toast.makeText(SupervisionSheetDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
        }
    }

    /**
     * onPause has already paused playback by this point; any view still reporting that it is
     * playing is stopped here before the activity stops.
     */
    @Override
    protected void onStop() {
        // The null checks guard against views that were never bound.
        if (playView != null && playView.isPlaying()) {
            playView.stop();
        }

        if (completePlayView != null && completePlayView.isPlaying()) {
            completePlayView.stop();
        }

        if (completePlayViewSecond != null && completePlayViewSecond.isPlaying()) {
            completePlayViewSecond.stop();
        }
        // The base onStop runs after playback is stopped.
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback of the issue and completion audio is paused whenever the activity loses
        // the foreground.
        if (playView != null && playView.isPlaying()) {
            playView.pause();
        }
        if (completePlayView != null && completePlayView.isPlaying()) {
            completePlayView.pause();
        }
        if (completePlayViewSecond != null && completePlayViewSecond.isPlaying()) {
            completePlayViewSecond.pause();
        }
    }
}
