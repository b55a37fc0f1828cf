/*
 * Shows the details of one complaint task passed in the launching Intent and lets certain users
 * send a supervision reminder for it. onCreate prepares the lists shared with the image viewer,
 * initViews reads the task bean and binds every view, and only then does showDetails fill those
 * views, so that order must hold. The task's text, its image grids, its audio and video
 * attachments and its evaluation are shown from that bean. Attachments are cached under a local
 * storage path; a missing file is fetched after a storage permission request, with progress shown
 * in a seek bar, and is played or opened when the download succeeds. The supervision button's
 * label selects a reason dialog whose confirm posts to the server; a successful reply can change
 * that label.
 */
package project.jw.android.riverforpublic.activity.master;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.GridImageAdapter;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.PlayView;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.dialog.ActionDialog;
import project.jw.android.riverforpublic.dialog.ConfirmDialog2;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.StorageUtils;

/**
 * Registered as the click listener for the supervision button, both audio download buttons, both
 * audio play views and both video buttons; onClick dispatches on the clicked view's id.
 */
public class HandleResultDetailActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Task being shown, read from the "rowsBean" Intent extra in initViews. Every display and
     * download method reads it, so nothing may use it before initViews has run.
     */
    private ComplainBean.RowsBean rowsBean;
    private TextView codeText, issueTypeText, outWorkerText, issueTimeText, taskTypeText, reachNameText, lakeNameText;
    private TextView issueDetailText, addressText, outAccepterText, telText, completeTimeText, statusText, completeDetailText;
    private TextView refuseWorkerText, refuseStatusText, refuseReasonText;

    private Button handleQuestionButton;
    private LinearLayout audioLayout, videoLayout, refuseLayout, completeLayout, evaluateLayout;
    private LinearLayout completeAudioLayout, completeVideoLayout;
    private ArrayList<String> imageList = new ArrayList<>();
    private ArrayList<String> selectedImageList = new ArrayList<>();
    private RecyclerView issueImageList, completeImageList;
    private TextView audioButton, videoButton;
    private TextView completeAudioButton, completeVideoButton;
    private TextView ratingText;
    private TextView evaluateText;
    /**
     * Local cache paths, built in showDetails as storage path + "video" or "audio" + separator +
     * server file name. They stay null when the bean has no such attachment.
     */
    private String videoPath, audioPath;
    private String completeVideoPath, completeAudioPath;
    private PlayView audioPlayView, completeAudioPlayView;
    /**
     * Reason text sent as task.supervise. It is set by the radio listener for the two preset
     * options, or from the edit text when the custom option is chosen.
     */
    private String supervisionReason = "";
    /**
     * Copied from the bean in initViews. It changes only after a successful submission, and only
     * from one fixed literal to the other.
     */
    private String superviseStatus;
    /**
     * True while one of the two preset radio options is checked, so confirm sends
     * supervisionReason unchanged. False for the third option, so confirm reads and checks the
     * typed text instead.
     */
    private boolean reasonIsPreset = true;
    private ImageViewer imageViewer;
    /**
     * The same list object is handed to the viewer once in onCreate. The preview methods only
     * clear and refill it in place and never reassign it.
     */
    private ArrayList<Object> imageObjects;
    /**
     * One origin rectangle per image, index-aligned with imageObjects, rebuilt on every preview.
     */
    private ArrayList<ViewData> viewDataList;
    private SeekBar videoSeekBar, audioSeekBar, completeVideoSeekBar, completeAudioSeekBar;
    private LinearLayout videoSeekBarLayout, audioSeekBarLayout, completeVideoSeekBarLayout, completeAudioSeekBarLayout;
    /**
     * Set in showDetails when the cached file is absent, and cleared by the matching download
     * success callback. openVideo, openAudio and openCompleteAudio check these flags to choose
     * between offering a download and playing. openCompleteVideo checks the file itself instead.
     */
    private boolean audioNeedsDownload, videoNeedsDownload, completeAudioNeedsDownload, completeVideoNeedsDownload;
    File videoFile;
    File audioFile;
    /**
     * 0 until the user confirms a download dialog for this attachment in this activity instance.
     * It becomes 1 at confirm time, before the download has even started, and whether permission
     * is later granted does not matter.
     */
    int completeVideoDownloaded = 0;
    int completeAudioDownloaded = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handle_result_detail);
        // Registers with the app-wide activity list; onDestroy removes it again.
        MyApp.getInstance().addActivity(this);
        imageObjects = new ArrayList<>();
        viewDataList = new ArrayList<>();
        // Index indicator at bottom centre. The image list is the shared imageObjects, which is
        // refilled before each show.
        imageViewer = ImageViewer.newInstance()
                .indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .imageData(imageObjects);
        // initViews must come first: it assigns rowsBean and every view field that showDetails
        // dereferences.
        initViews();
        showDetails();
    }

    /**
     * Fills each text view with a fixed label plus the bean field. An empty field leaves the
     * layout's default text, except issue type, reach name and lake name, which are hidden
     * instead. It then builds the two image grids, resolves the four media attachments against the
     * local cache and decides the evaluation section.
     */
    private void showDetails() {

        if (!TextUtils.isEmpty(rowsBean.getCode())) {
            codeText.setText("\u95ee\u9898\u7f16\u53f7\uff1a" + rowsBean.getCode());
        }
        if (!TextUtils.isEmpty(rowsBean.getIssueType())) {
            issueTypeText.setText("\u95ee\u9898\u7c7b\u578b\uff1a" + rowsBean.getIssueType());
        } else {
            issueTypeText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(rowsBean.getReachName())) {
            reachNameText.setText("\u6cb3\u6bb5\u540d\u79f0\uff1a" + rowsBean.getReachName());
        } else {
            reachNameText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(rowsBean.getLakeName())) {
            lakeNameText.setText("\u6e56\u6cca\u540d\u79f0\uff1a" + rowsBean.getLakeName());
        } else {
            lakeNameText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(rowsBean.getOutWorker())) {
            outWorkerText.setText("\u4e0a\u62a5\u4eba\u5458\uff1a" + rowsBean.getOutWorker());
        }
        if (!TextUtils.isEmpty(rowsBean.getTelePhone())) {
            telText.setText("\u8054\u7cfb\u7535\u8bdd\uff1a" + rowsBean.getTelePhone());
        }
        if (!TextUtils.isEmpty(rowsBean.getIssueTime())) {
            issueTimeText.setText("\u4e0a\u62a5\u65f6\u95f4\uff1a" + rowsBean.getIssueTime());
        }
        if (!TextUtils.isEmpty(rowsBean.getTaskType())) {
            taskTypeText.setText("\u95ee\u9898\u4e3b\u9898\uff1a" + rowsBean.getTaskType());
        }
        if (!TextUtils.isEmpty(rowsBean.getIssueDetail())) {
            issueDetailText.setText("\u95ee\u9898\u63cf\u8ff0\uff1a" + rowsBean.getIssueDetail());
        }
        if (!TextUtils.isEmpty(rowsBean.getIssueAddress())) {
            addressText.setText("\u95ee\u9898\u5730\u5740\uff1a" + rowsBean.getIssueAddress());
        }
        if (!TextUtils.isEmpty(rowsBean.getOutAccepter())) {
            outAccepterText.setText("\u5904\u7406\u4eba\u5458\uff1a" + rowsBean.getOutAccepter());
            // The accepter name is also written into the refuse section, with a different label.
            refuseWorkerText.setText("\u53d7\u7406\u4eba\uff1a" + rowsBean.getOutAccepter());
        }
        // Completion time is shown only when the status equals the same literal that makes
        // initViews hide the refuse section.
        if (!TextUtils.isEmpty(rowsBean.getCompleteTime()) && "\u5df2\u5904\u7406".equals(rowsBean.getTaskStatus())) {
            completeTimeText.setText("\u5904\u7406\u65f6\u95f4\uff1a" + rowsBean.getCompleteTime());
        }
        if (!TextUtils.isEmpty(rowsBean.getTaskStatus())) {
            statusText.setText("\u72b6\u6001\uff1a" + rowsBean.getTaskStatus());
            refuseStatusText.setText("\u72b6\u6001\uff1a" + rowsBean.getTaskStatus());
        }
        if (!TextUtils.isEmpty(rowsBean.getCompleteDetail())) {
            completeDetailText.setText("\u5904\u7406\u7ed3\u679c\uff1a" + rowsBean.getCompleteDetail());
        }
        if (!TextUtils.isEmpty(rowsBean.getEvaluate())) {
            // The evaluate field doubles as the refuse reason here and as the evaluation text
            // further down.
            refuseReasonText.setText("\u4e0d\u53d7\u7406\u539f\u56e0\uff1a" + rowsBean.getEvaluate());
        }

        // Comma-separated server file names. For example, "a.jpg,b.jpg," splits into two names,
        // because String.split drops trailing empty strings, giving base +
        // "upload/images/task/a.jpg" and base + ".../b.jpg".
        String issueImages = rowsBean.getIssueImageOne();
        if (!TextUtils.isEmpty(issueImages)) {
            String[] strings = issueImages.split(",");
            final ArrayList<String> imageUrls = new ArrayList<>();
            for (int i = 0; i < strings.length; i++) {
                imageUrls.add(ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + strings[i]);
            }
            GridImageAdapter adapter = new GridImageAdapter(HandleResultDetailActivity.this, imageUrls);
            // The click hands the preview the captured imageUrls, not the adapter's list argument.
            // The clicked RecyclerView supplies the origin rectangles.
            adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, int position, List<String> list) {
                    previewImages(parent, imageUrls, position);
                }
            });
            issueImageList.setAdapter(adapter);
        }

        String imageOne = rowsBean.getCompleteImageOne();

        // When deal equals a fixed literal and score equals a second literal, the imageTwo set is
        // shown in place of completeImageOne. In every other case the first completion set is
        // shown.
        if ("\u7ed9\u6cb3\u957f".equals(rowsBean.getDeal())) {
            if ("\u4e0d\u6ee1\u610f".equals(rowsBean.getScore())) {
                showCompleteImages(rowsBean.getImageTwo());
            } else {
                showCompleteImages(imageOne);
            }
        } else {
            showCompleteImages(imageOne);
        }

        String video = rowsBean.getVideo();
        if (!TextUtils.isEmpty(video)) {
            videoLayout.setVisibility(View.VISIBLE);
            // Example: if getStoragePath returns P and the video name is v1.mp4, the path is P +
            // "video" + separator + "v1.mp4". downloadVideo writes into directory P + "video"
            // under the same name, so the two must stay in step.
            videoPath = StorageUtils.getStoragePath(this) + "video" + File.separator + video;
            File file = new File(videoPath);
            // An existing file leaves the flag false, and openVideo then opens it directly. The
            // video button's visibility is not touched here.
            if (!file.exists()) {
                videoNeedsDownload = true;
            }
        } else videoLayout.setVisibility(View.GONE);

        String completeVideo = rowsBean.getCompleteVideo();
        if (!TextUtils.isEmpty(completeVideo)) {
            completeVideoLayout.setVisibility(View.VISIBLE);
            completeVideoPath = StorageUtils.getStoragePath(this) + "video" + File.separator + completeVideo;
            File file = new File(completeVideoPath);
            if (!file.exists()) {
                completeVideoNeedsDownload = true;
            }
        } else completeVideoLayout.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(rowsBean.getAudio())) {
            audioLayout.setVisibility(View.VISIBLE);
            audioPath = StorageUtils.getStoragePath(HandleResultDetailActivity.this) + "audio" + File.separator + rowsBean.getAudio();
            File file = new File(audioPath);
            // Exactly one of the two controls is made visible: the download button when the file
            // is missing, or the play view when it is cached.
            if (!file.exists()) {
                audioNeedsDownload = true;
                audioButton.setVisibility(View.VISIBLE);
            } else {
                audioPlayView.setVisibility(View.VISIBLE);
            }
        } else audioLayout.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(rowsBean.getCompleteAudio())) {
            completeAudioLayout.setVisibility(View.VISIBLE);
            completeAudioPath = StorageUtils.getStoragePath(HandleResultDetailActivity.this) + "audio" + File.separator + rowsBean.getCompleteAudio();
            File file = new File(completeAudioPath);
            // A cached file is discarded until it has been downloaded in this session
            if (file.exists() && completeAudioDownloaded == 0) {
                file.delete();
            }
            // showDetails runs only from onCreate, while completeAudioDownloaded is still 0. Any
            // cached file has therefore just been deleted, and this branch always shows the
            // download button.
            if (!file.exists()) {
                completeAudioNeedsDownload = true;
                completeAudioButton.setVisibility(View.VISIBLE);
            } else {
                completeAudioPlayView.setVisibility(View.VISIBLE);
            }
        } else completeAudioLayout.setVisibility(View.GONE);

        String evaluate = rowsBean.getEvaluate();
        String score = rowsBean.getScore();

        // Under the deal literal, the section is shown when score is non-empty, unless score
        // equals the same literal that selects imageTwo while scoreTwo is empty. For example,
        // score = that literal and scoreTwo empty hides it; adding scoreTwo = "X" shows "X" with
        // evaluateTwo.
        if ("\u7ed9\u6cb3\u957f".equals(rowsBean.getDeal())) {
            if (!TextUtils.isEmpty(score) && !("\u4e0d\u6ee1\u610f".equals(rowsBean.getScore()) && TextUtils.isEmpty(rowsBean.getScoreTwo()))) {
                evaluateLayout.setVisibility(View.VISIBLE);
                // A second score, when present, wins over the first.
                if (!TextUtils.isEmpty(rowsBean.getScoreTwo())) {
                    ratingText.setText(rowsBean.getScoreTwo());
                    evaluateText.setText(rowsBean.getEvaluateTwo());
                } else {
                    ratingText.setText(rowsBean.getScore());
                    evaluateText.setText(rowsBean.getEvaluate());
                }

            } else {
                evaluateLayout.setVisibility(View.GONE);
            }
        } else {
            // For any other deal value, visibility depends only on whether score is non-empty.
            if (TextUtils.isEmpty(score)) {
                evaluateLayout.setVisibility(View.GONE);
            } else {
                evaluateLayout.setVisibility(View.VISIBLE);
                ratingText.setText(rowsBean.getScore());
                evaluateText.setText(rowsBean.getEvaluate());
            }
        }
    }

    /**
     * Builds URLs the same way as the issue images and binds them to the completion grid. An empty
     * or null argument leaves the grid without an adapter.
     */
    private void showCompleteImages(String completeImages) {
        if (!TextUtils.isEmpty(completeImages)) {

            String[] strings = completeImages.split(",");
            final ArrayList<String> imageUrls = new ArrayList<>();
            for (int i = 0; i < strings.length; i++) {
                imageUrls.add(ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + strings[i]);
            }
            GridImageAdapter adapter = new GridImageAdapter(HandleResultDetailActivity.this, imageUrls);
            adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, int position, List<String> list) {
                    previewImages(parent, imageUrls, position);
                }
            });
            completeImageList.setAdapter(adapter);
        }
    }

    /**
     * Precondition: the launching Intent must carry a ComplainBean.RowsBean under "rowsBean",
     * because the very next line dereferences it. This method binds all views and decides section
     * visibility, the title and the supervision button.
     */
    private void initViews() {
        rowsBean = (ComplainBean.RowsBean) getIntent().getSerializableExtra("rowsBean");
        String taskStatus = rowsBean.getTaskStatus();
        superviseStatus = rowsBean.getSuperviseStatus();

        ImageView backImage = findViewById(R.id.img_toolbar_back);
        // The toolbar back arrow just finishes the activity.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleText = findViewById(R.id.tv_toolbar_title);

        codeText = findViewById(R.id.activity_handle_result_detail_code);
        issueTypeText = findViewById(R.id.activity_handle_result_detail_issueType);
        outWorkerText = findViewById(R.id.activity_handle_result_detail_outWorker);
        issueTimeText = findViewById(R.id.activity_handle_result_detail_issueTime);
        taskTypeText = findViewById(R.id.activity_handle_result_detail_taskType);
        issueDetailText = findViewById(R.id.activity_handle_result_detail_issueDetail);
        addressText = findViewById(R.id.activity_handle_result_detail_address);
        telText = findViewById(R.id.activity_handle_result_detail_tel);
        reachNameText = findViewById(R.id.activity_handle_result_detail_reachName);
        lakeNameText = findViewById(R.id.activity_question_detail_lakeName);
        completeLayout = findViewById(R.id.activity_handle_result_detail_completeLinearLayout);
        evaluateLayout = findViewById(R.id.ll_evaluate);
        ratingText = findViewById(R.id.rating_describe);
        evaluateText = findViewById(R.id.tv_evaluate);

        refuseLayout = findViewById(R.id.activity_handle_result_detail_refuseLinearLayout);
        refuseWorkerText = findViewById(R.id.activity_handle_result_detail_refuseWorker);
        refuseStatusText = findViewById(R.id.activity_handle_result_detail_refuse_status);
        refuseReasonText = findViewById(R.id.activity_handle_result_detail_refuse_reason);

        // One status literal hides the refuse section; another hides the completion and evaluation
        // sections. Any other status leaves all three as the layout declares them.
        if ("\u5df2\u5904\u7406".equals(taskStatus)) {
            refuseLayout.setVisibility(View.GONE);
        } else if ("\u4e0d\u53d7\u7406".equals(taskStatus)) {
            completeLayout.setVisibility(View.GONE);
            evaluateLayout.setVisibility(View.GONE);
        }

        outAccepterText = findViewById(R.id.activity_handle_result_detail_outAccepter);
        telText = findViewById(R.id.activity_handle_result_detail_tel);
        completeTimeText = findViewById(R.id.activity_handle_result_detail_completeTime);
        statusText = findViewById(R.id.activity_handle_result_detail_status);
        completeDetailText = findViewById(R.id.activity_handle_result_detail_completeDetail);

        issueImageList = findViewById(R.id.recycler_issueImg);
        // Three-column vertical grids. Nested scrolling is turned off so the grids do not handle
        // nested scroll events themselves.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        issueImageList.setLayoutManager(layoutManager);
        issueImageList.setNestedScrollingEnabled(false);
        completeImageList = findViewById(R.id.recycler_completeImg);
        GridLayoutManager completeLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        completeImageList.setLayoutManager(completeLayoutManager);
        completeImageList.setNestedScrollingEnabled(false);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = (int) (dm.widthPixels * 0.7);

        audioLayout = findViewById(R.id.activity_handle_result_detail_audioLinearLayout);
        audioButton = findViewById(R.id.activity_handle_result_detail_audioBtn);
        audioButton.setOnClickListener(this);
        // Play views are registered for clicks too, so a tap toggles playback of the cached file.
        audioPlayView = findViewById(R.id.activity_handle_result_detail_playView);
        audioPlayView.setOnClickListener(this);
        completeAudioLayout = findViewById(R.id.activity_handle_result_detail_completeAudioLinearLayout);
        completeAudioButton = findViewById(R.id.activity_handle_result_detail_completeAudioBtn);
        completeAudioButton.setOnClickListener(this);
        completeAudioPlayView = findViewById(R.id.activity_handle_result_detail_completeAudioPlayView);
        completeAudioPlayView.setOnClickListener(this);

        videoLayout = findViewById(R.id.activity_handle_result_detail_videoLinearLayout);
        videoButton = findViewById(R.id.activity_handle_result_detail_videoBtn);
        videoButton.setOnClickListener(this);
        completeVideoLayout = findViewById(R.id.activity_handle_result_detail_completeVideoLinearLayout);
        completeVideoButton = findViewById(R.id.activity_handle_result_detail_completeVideoBtn);
        completeVideoButton.setOnClickListener(this);

        audioSeekBarLayout = findViewById(R.id.activity_handle_result_detail_audioSeekBar_ll);
        audioSeekBar = findViewById(R.id.activity_handle_result_detail_audioSeekBar);
        videoSeekBarLayout = findViewById(R.id.activity_handle_result_detail_videoSeekBar_ll);
        videoSeekBar = findViewById(R.id.activity_handle_result_detail_videoSeekBar);
        completeAudioSeekBarLayout = findViewById(R.id.activity_handle_result_detail_completeAudioSeekBar_ll);
        completeAudioSeekBar = findViewById(R.id.activity_handle_result_detail_completeAudioSeekBar);
        completeVideoSeekBarLayout = findViewById(R.id.activity_handle_result_detail_completeVideoSeekBar_ll);
        completeVideoSeekBar = findViewById(R.id.activity_handle_result_detail_completeVideoSeekBar);

        handleQuestionButton = findViewById(R.id.activity_question_detail_handleQuestionBtn);
        handleQuestionButton.setOnClickListener(this);

        // The supervision button appears only when deal equals a fixed literal and the user's role
        // contains another literal. The status literal for "done" selects one label; every other
        // value, null included, gets the default label. onClick routes on these exact texts, so
        // the labels and its case strings must match.
        if ("\u7ed9\u6cb3\u957f".equals(rowsBean.getDeal())) {
            if (AppUtils.getRole().contains("\u6cb3\u957f\u529e")) {
                titleText.setText("\u95ee\u9898\u7763\u529e");
                handleQuestionButton.setVisibility(View.VISIBLE);
                if ("\u5df2\u7763\u529e".equals(superviseStatus)) {
                    handleQuestionButton.setText("\u5df2\u7763\u529e");
                } else if ("\u672a\u7763\u529e".equals(superviseStatus)) {
                    handleQuestionButton.setText("\u95ee\u9898\u7763\u529e");
                } else {
                    handleQuestionButton.setText("\u95ee\u9898\u7763\u529e");
                }
            } else {
                titleText.setText("\u5904\u7406\u7ed3\u679c");
                handleQuestionButton.setVisibility(View.GONE);
            }
        } else {
            titleText.setText("\u5904\u7406\u7ed3\u679c");
            handleQuestionButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. The two audio play views toggle playback of their cached paths
        // directly.
        switch (v.getId()) {
            case R.id.activity_question_detail_handleQuestionBtn:
                // The button's current text, not superviseStatus, decides the flow. Any text other
                // than the two case labels does nothing.
                String buttonText = handleQuestionButton.getText().toString();
                if (!TextUtils.isEmpty(buttonText)) {
                    switch (buttonText) {
                        case "\u95ee\u9898\u7763\u529e":
                            showSupervisionDialog();
                            break;
                        case "\u5df2\u7763\u529e":
                            // Already supervised: the user must confirm before the same reason
                            // dialog opens again.
                            new ActionDialog(HandleResultDetailActivity.this, R.style.dialog, "\u6b64\u95ee\u9898\u5df2\u7763\u529e\uff0c\u662f\u5426\u518d\u6b21\u7763\u529e\uff1f",
                                    new ActionDialog.OnDialogActionListener() {
                                        @Override
                                        public void onResult(Dialog dialog, boolean confirm) {
                                            if (confirm) {
                                                showSupervisionDialog();
                                            }
                                        }
                                    }).show();
                            break;
                    }
                }
                break;
            case R.id.activity_handle_result_detail_audioBtn:
                openAudio();
                break;
            case R.id.activity_handle_result_detail_playView:
                audioPlayView.toggleAudio(audioPath);
                break;
            case R.id.activity_handle_result_detail_videoBtn:
                openVideo();
                break;
            case R.id.activity_handle_result_detail_completeAudioBtn:
                openCompleteAudio();
                break;
            case R.id.activity_handle_result_detail_completeAudioPlayView:
                completeAudioPlayView.toggleAudio(completeAudioPath);
                break;
            case R.id.activity_handle_result_detail_completeVideoBtn:
                openCompleteVideo();
                break;
        }
    }

    /**
     * Builds a non-cancelable reason dialog whose minimum width is 80% of the display width; a
     * 1080 px wide display gives 864 px. Confirm submits through submitSupervision and then closes
     * the dialog.
     */
    private void showSupervisionDialog() {
        final Dialog dialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_select_supervision_reason, null);
        view.setMinimumWidth((int) (HandleResultDetailActivity.this.getWindowManager().getDefaultDisplay().getWidth() * 0.8));
        dialog.setContentView(view);
        dialog.setCancelable(false);

        View cancelBtn = view.findViewById(R.id.tv_cancel);
        View confirmBtn = view.findViewById(R.id.tv_sure);
        RadioGroup radioGroup = view.findViewById(R.id.dialog_select_supervision_reason_radioGroup);
        // The listener is attached before the first child is checked below. Checking it fires this
        // listener, which sets supervisionReason and reasonIsPreset for that option before the
        // user touches anything.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.dialog_select_supervision_reason_radioButton1:
                        supervisionReason = "\u8bf7\u6293\u7d27\u5904\u7406\u95ee\u9898\uff01";
                        reasonIsPreset = true;
                        break;
                    case R.id.dialog_select_supervision_reason_radioButton2:
                        supervisionReason = "\u6b64\u95ee\u9898\u5341\u5206\u4e25\u91cd\uff0c\u8bf7\u706b\u901f\u89e3\u51b3\uff01\uff01\uff01";
                        reasonIsPreset = true;
                        break;
                    case R.id.dialog_select_supervision_reason_radioButton3:
                        // The custom option clears the preset text; the typed reason is read only
                        // at confirm.
                        supervisionReason = "";
                        reasonIsPreset = false;
                        break;
                }
            }
        });
        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
        final EditText reasonEdit = (EditText) view.findViewById(R.id.et_other);

        cancelBtn.setOnClickListener(new View.OnClickListener() {    // 取消
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {   // 确认
            @Override
            public void onClick(View v) {
                // A preset reason is sent as is. A custom reason is trimmed, and if it is empty
                // the dialog stays open with a toast. The dialog is dismissed as soon as the
                // request starts, before any reply.
                if (reasonIsPreset) {
                    submitSupervision();
                    dialog.dismiss();
                } else {
                    supervisionReason = reasonEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(supervisionReason)) {
                        submitSupervision();
                        dialog.dismiss();
                    } else {
                        Toast.makeText(HandleResultDetailActivity.this, "\u4e0d\u80fd\u4e3a\u7a7a\uff0c\u8bf7\u91cd\u8bd5\uff01", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * POSTs the employee id, the task id (turned into a string by concatenation) and the reason,
     * with the session cookie attached. A JSON reply with result "success" confirms the action.
     * Any other result goes to handleRequestError with the reply's message. A non-JSON body only
     * prints a stack trace.
     */
    private void submitSupervision() {
        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "extraAction!eachJsonForPhoneSuperviseTask.action")
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .addParams("employee.employeeId", AppUtils.getUserEmployeeId(this))
                .addParams("task.taskId", rowsBean.getTaskId() + "")
                .addParams("task.supervise", supervisionReason)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("123", "supervisionProblem():e = " + e);
                        Toast.makeText(HandleResultDetailActivity.this, "\u7763\u529e\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5\uff01", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("123", "supervisionProblem():response = " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.optString("result");
                            if ("success".equals(result)) {
                                // Only the "not yet" literal moves to "done" and relabels the
                                // button. A null or any other status leaves both the field and the
                                // label as they were.
                                if ("\u672a\u7763\u529e".equals(superviseStatus)) {
                                    superviseStatus = "\u5df2\u7763\u529e";
                                    handleQuestionButton.setText("\u5df2\u7763\u529e");
                                }
                                // The success dialog is informational only; its confirm callback
                                // does nothing.
                                new ConfirmDialog2(HandleResultDetailActivity.this, R.style.dialog,
                                        "\u95ee\u9898\u7763\u529e\u6210\u529f\uff01", new ConfirmDialog2.ConfirmCallback() {
                                    @Override
                                    public void onConfirm(Dialog dialog) {

                                    }
                                }).show();
                            } else {
                                AppUtils.handleRequestError(HandleResultDetailActivity.this, jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Every entry uses the same anchor view's screen rectangle. The start index comes from
     * list.indexOf(img), which is -1 when img is not in the list.
     */
    private void previewImage(View idd, String img, ArrayList<String> list) {// 预览大图

        imageObjects.clear();
        imageObjects.addAll(list);
        int currentPosition = list.indexOf(img);

        viewDataList.clear();
        for (int i = 0; i < imageObjects.size(); i++) {
            int[] location = new int[2];
            idd.getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = idd.getMeasuredWidth();
            viewData.height = idd.getMeasuredHeight();
            viewDataList.add(viewData);
        }
        imageViewer.beginIndex(currentPosition).viewData(viewDataList).show(this);
    }

    /**
     * Precondition: the RecyclerView's i-th child is the cell for image i, with one child per URL.
     * Each image's zoom origin is the screen position and measured size of that child.
     */
    private void previewImages(RecyclerView parent, ArrayList<String> list, int currentPosition) {// 预览大图

        imageObjects.clear();
        imageObjects.addAll(list);

        viewDataList.clear();
        for (int i = 0; i < imageObjects.size(); i++) {
            int[] location = new int[2];
            View item = parent.getChildAt(i);
            item.getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = item.getMeasuredWidth();
            viewData.height = item.getMeasuredHeight();
            viewDataList.add(viewData);
        }
        imageViewer.beginIndex(currentPosition).viewData(viewDataList).show(this);
    }

    /**
     * The flag from showDetails decides: a missing file triggers a download prompt, and a cached
     * one is opened straight away.
     */
    private void openVideo() {
        if (videoNeedsDownload) {
            new ActionDialog(HandleResultDetailActivity.this, R.style.dialog,
                    "\u662f\u5426\u4e0b\u8f7d\u5f55\u50cf", new ActionDialog.OnDialogActionListener() {
                @Override
                public void onResult(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        requestDownload("video");
                    }
                }
            }).show();
        } else {
            openMedia(videoPath);
        }
    }

    /**
     * This method checks the file itself, not completeVideoNeedsDownload. Once a download has been
     * confirmed, the counter stops later taps from deleting the freshly downloaded file.
     */
    private void openCompleteVideo() {
        final File file = new File(completeVideoPath);
        Log.i("file", file.getPath());
        // A cached file is discarded until it has been downloaded in this session
        if (file.exists() && completeVideoDownloaded == 0) {
            file.delete();
        }
        if (!file.exists()) {
            new ActionDialog(HandleResultDetailActivity.this, R.style.dialog,
                    "\u662f\u5426\u4e0b\u8f7d\u5f55\u50cf", new ActionDialog.OnDialogActionListener() {
                @Override
                public void onResult(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        requestDownload("completeVideo");
                        // Set when the user confirms, before the permission request resolves or
                        // the download finishes.
                        completeVideoDownloaded = 1;
                    }
                }
            }).show();
        } else {
            openMedia(completeVideoPath);
        }
    }

    /**
     * Audio plays in the in-page play view rather than an external app. A missing file first goes
     * through the download prompt.
     */
    private void openAudio() {   // 播放音频
        if (audioNeedsDownload) {
            new ActionDialog(HandleResultDetailActivity.this, R.style.dialog, "\u662f\u5426\u4e0b\u8f7d\u5f55\u97f3",
                    new ActionDialog.OnDialogActionListener() {
                        @Override
                        public void onResult(Dialog dialog, boolean confirm) {
                            if (confirm) requestDownload("audio");
                        }
                    }).show();
        } else {
            audioPlayView.toggleAudio(audioPath);
        }
    }

    /**
     * Driven by the flag set in showDetails. That flag is always true on first display, because
     * the cached file was deleted there.
     */
    private void openCompleteAudio() {
        if (completeAudioNeedsDownload) {
            new ActionDialog(HandleResultDetailActivity.this, R.style.dialog,
                    "\u662f\u5426\u4e0b\u8f7d\u5f55\u97f3", new ActionDialog.OnDialogActionListener() {
                @Override
                public void onResult(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        requestDownload("completeAudio");
                        completeAudioDownloaded = 1;
                    }
                }
            }).show();
        } else {
            completeAudioPlayView.toggleAudio(completeAudioPath);
        }
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE, then starts one of four downloads by type string; an
     * unrecognised type does nothing. A denial shows a toast. The second consumer handles an error
     * in the permission stream itself.
     */
    private void requestDownload(final String type) {
        new RxPermissions(HandleResultDetailActivity.this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            if ("completeVideo".equals(type)) {
                                downloadCompleteVideo();
                            } else if ("completeAudio".equals(type)) {
                                downloadCompleteAudio();
                            } else if ("video".equals(type)) {
                                downloadVideo();
                            } else if ("audio".equals(type)) {
                                downloadAudio();
                            }
                        } else {
                            Toast.makeText(HandleResultDetailActivity.this, "\u9700\u8981\u5b58\u50a8\u6743\u9650\u624d\u80fd\u4e0b\u8f7d\u6587\u4ef6\uff0c\u8bf7\u6388\u6743\u3002", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(HandleResultDetailActivity.this, "\u6743\u9650\u7533\u8bf7\u5931\u8d25", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Creates the cache directory, shows the progress row and POSTs for the file under
     * upload/images/task/ with 30 000 ms connect, read and write timeouts. FileCallBack saves the
     * body into that directory under the server name, which is exactly videoPath.
     */
    private void downloadVideo() {
        File file = new File(StorageUtils.getStoragePath(HandleResultDetailActivity.this) + "video");
        if (!file.exists()) file.mkdirs();

        String url = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + rowsBean.getVideo();
        Toast.makeText(HandleResultDetailActivity.this, "\u4e0b\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u5019...", Toast.LENGTH_SHORT).show();
        videoSeekBarLayout.setVisibility(View.VISIBLE);
        OkHttpUtils
                .post()
                .url(url)
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .build()
                .connTimeOut(30 * 1000)
                .readTimeOut(30 * 1000)
                .writeTimeOut(30 * 1000)
                .execute(new FileCallBack(StorageUtils.getStoragePath(HandleResultDetailActivity.this) + "video", rowsBean.getVideo()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("123", "\u4e0b\u8f7d\u5f55\u50cf : e = " + e);
                        Toast.makeText(HandleResultDetailActivity.this, "\u4e0b\u8f7d\u5931\u8d25", Toast.LENGTH_SHORT).show();
                        videoSeekBarLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        onDownloadSuccess(response, id);
                    }

                    // Progress arrives as a fraction; for example, 0.42 becomes 42 on the seek
                    // bar.
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        videoSeekBar.setProgress((int) (progress * 100));
                    }

                    // Not a library override; onResponse calls it. It clears the flag so later
                    // taps open the file directly, then hands the file to an external viewer.
                    public void onDownloadSuccess(File file, int id) {
                        videoSeekBarLayout.setVisibility(View.GONE);
                        Toast.makeText(HandleResultDetailActivity.this, "\u4e0b\u8f7d\u6210\u529f", Toast.LENGTH_SHORT).show();
                        videoNeedsDownload = false;
                        openMedia(videoPath);
                    }
                });
    }

    /**
     * Same flow as downloadVideo, but for the completion video, its progress row and
     * completeVideoPath.
     */
    private void downloadCompleteVideo() {
        File file = new File(StorageUtils.getStoragePath(HandleResultDetailActivity.this) + "video");
        if (!file.exists()) file.mkdirs();

        String url = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + rowsBean.getCompleteVideo();
        Toast.makeText(HandleResultDetailActivity.this, "\u4e0b\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u5019...", Toast.LENGTH_SHORT).show();
        completeVideoSeekBarLayout.setVisibility(View.VISIBLE);
        OkHttpUtils
                .post()
                .url(url)
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .build()
                .connTimeOut(30 * 1000)
                .readTimeOut(30 * 1000)
                .writeTimeOut(30 * 1000)
                .execute(new FileCallBack(StorageUtils.getStoragePath(HandleResultDetailActivity.this) + "video", rowsBean.getCompleteVideo()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("123", "\u4e0b\u8f7d\u5f55\u50cf : e = " + e);
                        Toast.makeText(HandleResultDetailActivity.this, "\u4e0b\u8f7d\u5931\u8d25", Toast.LENGTH_SHORT).show();
                        completeVideoSeekBarLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        onDownloadSuccess(response, id);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        completeVideoSeekBar.setProgress((int) (progress * 100));
                    }

                    public void onDownloadSuccess(File file, int id) {
                        completeVideoSeekBarLayout.setVisibility(View.GONE);
                        Toast.makeText(HandleResultDetailActivity.this, "\u4e0b\u8f7d\u6210\u529f", Toast.LENGTH_SHORT).show();
                        completeVideoNeedsDownload = false;
                        openMedia(completeVideoPath);
                    }
                });
    }

    /**
     * Same flow as downloadVideo, but saved under "audio". On success it swaps the download button
     * for the play view and starts playback.
     */
    private void downloadAudio() {
        File file = new File(StorageUtils.getStoragePath(HandleResultDetailActivity.this) + "audio");
        if (!file.exists()) file.mkdirs();

        String url = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + rowsBean.getAudio();
        Toast.makeText(HandleResultDetailActivity.this, "\u4e0b\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u5019...", Toast.LENGTH_SHORT).show();
        audioSeekBarLayout.setVisibility(View.VISIBLE);
        OkHttpUtils
                .post()
                .url(url)
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .build()
                .connTimeOut(30 * 1000)
                .readTimeOut(30 * 1000)
                .writeTimeOut(30 * 1000)
                .execute(new FileCallBack(StorageUtils.getStoragePath(HandleResultDetailActivity.this) + "audio", rowsBean.getAudio()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(HandleResultDetailActivity.this, "\u4e0b\u8f7d\u5931\u8d25", Toast.LENGTH_SHORT).show();
                        audioSeekBarLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        onDownloadSuccess(response, id);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        audioSeekBar.setProgress((int) (progress * 100));
                    }

                    public void onDownloadSuccess(File file, int id) {
                        audioSeekBarLayout.setVisibility(View.GONE);
                        Toast.makeText(HandleResultDetailActivity.this, "\u4e0b\u8f7d\u6210\u529f", Toast.LENGTH_SHORT).show();
                        audioNeedsDownload = false;
                        audioButton.setVisibility(View.GONE);
                        audioPlayView.setVisibility(View.VISIBLE);
                        audioPlayView.toggleAudio(audioPath);
                    }
                });
    }

    /**
     * Completion-audio counterpart of downloadAudio. It reports success through its own flag,
     * button, play view and completeAudioPath.
     */
    private void downloadCompleteAudio() {
        File file = new File(StorageUtils.getStoragePath(HandleResultDetailActivity.this) + "audio");
        if (!file.exists()) file.mkdirs();

        String url = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + rowsBean.getCompleteAudio();
        Toast.makeText(HandleResultDetailActivity.this, "\u4e0b\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u5019...", Toast.LENGTH_SHORT).show();
        completeAudioSeekBarLayout.setVisibility(View.VISIBLE);
        OkHttpUtils
                .post()
                .url(url)
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .build()
                .connTimeOut(30 * 1000)
                .readTimeOut(30 * 1000)
                .writeTimeOut(30 * 1000)
                .execute(new FileCallBack(StorageUtils.getStoragePath(HandleResultDetailActivity.this) + "audio", rowsBean.getCompleteAudio()) {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("123", "\u4e0b\u8f7d\u5f55\u97f3 : e = " + e);
                        Toast.makeText(HandleResultDetailActivity.this, "\u4e0b\u8f7d\u5931\u8d25", Toast.LENGTH_SHORT).show();
                        completeAudioSeekBarLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        onDownloadSuccess(response, id);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        completeAudioSeekBar.setProgress((int) (progress * 100));
                    }

                    public void onDownloadSuccess(File file, int id) {
                        completeAudioSeekBarLayout.setVisibility(View.GONE);
                        Toast.makeText(HandleResultDetailActivity.this, "\u4e0b\u8f7d\u6210\u529f", Toast.LENGTH_SHORT).show();
                        completeAudioNeedsDownload = false;
                        completeAudioButton.setVisibility(View.GONE);
                        completeAudioPlayView.setVisibility(View.VISIBLE);
                        completeAudioPlayView.toggleAudio(completeAudioPath);
                    }
                });
    }

    /**
     * Opens a local file in an external app. An empty path only shows a toast.
     */
    private void openMedia(String path) {
        if (TextUtils.isEmpty(path)) {
            Toast.makeText(HandleResultDetailActivity.this, "\u6587\u4ef6\u4e0d\u5b58\u5728\uff01", Toast.LENGTH_SHORT).show();
        } else {
            File file = new File(path);
            Uri contentUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                contentUri = FileProvider.getUriForFile(HandleResultDetailActivity.this,
                        "com.jw.project.photoProvider",
                        file);
            } else {
                contentUri = Uri.fromFile(file);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Grants the receiving app temporary read access to the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The URI built above is set as the intent's data.
            intent.setDataAndType(contentUri, "video/mp4");
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the addActivity call in onCreate, so the app-wide list does not keep this
        // instance once it is destroyed.
        MyApp.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
