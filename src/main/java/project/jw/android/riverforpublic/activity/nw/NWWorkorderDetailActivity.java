/*
 * Shows one work order that arrives in the intent under "bean". It fills the text fields, builds
 * server URLs for the issue and completion images, video and audio, and sets the bottom buttons by
 * task status. Taps on media first request storage permission. The file then plays from a cache
 * folder under cacheDir, or is downloaded into that folder through OkHttpUtils and then played.
 * The buttons drive the workflow: starting work and returning the order post the task id to the
 * server, while the report and forward options open other screens for a result. A successful
 * return, report or forward sets RESULT_OK and finishes this screen.
 */
package project.jw.android.riverforpublic.activity.nw;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.GridImageAdapter;
import project.jw.android.riverforpublic.adapter.RatioImageAdapter;
import project.jw.android.riverforpublic.bean.NWWorkorderBean;
import project.jw.android.riverforpublic.bean.PersonalDataBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.PlayView;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.dialog.ActionDialog;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.StorageUtils;

/**
 * 工单详情
 */
public class NWWorkorderDetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, and reassigned in every onCreate. Video and audio paths are built by appending
     * "video" or "audio" straight onto this string, so it works as a path prefix rather than as a
     * directory to join.
     */
    private static String cacheDir = null;

    private TextView titleText;
    private TextView terminalText;
    private TextView taskTypeText;
    private TextView issueTypeText;
    private TextView outWorkerText;
    private TextView issueTimeText;
    private TextView issueDetailText;
    private TextView issueAddressText;
    private TextView statusText;
    private TextView dispatchTimeText;

    private LinearLayout issueImgLayout;
    private RecyclerView issueImageList;
    private RelativeLayout issueVideoLayout;
    private TextView issueVideoLabel;
    private VideoView issueVideoView;
    /**
     * A bare file name. It serves both as the cache file name under the video folder and as the
     * suffix of the server URL.
     */
    private String issueVideo;
    private LinearLayout issueAudioLayout;
    private PlayView issueAudioPlayView;
    /**
     * Set only when onPause interrupts playback. onResume reads it and clears it, so one pause
     * causes at most one automatic resume.
     */
    private boolean issueAudioPaused; // onPause 暂停了问题录音
    private String issueAudio;

    private LinearLayout completeImgLayout;
    private RecyclerView completeImageList;

    private RelativeLayout videoLayout;
    private ImageView videoThumb;
    private VideoView completeVideoView;
    private TextView completeVideoLabel;
    private String completeVideo;

    private PlayView completeAudioPlayView;
    private TextView completeAudioLabel;
    private String completeAudio;

    private LinearLayout completeDetailLayout;
    private TextView completeDetailText;

    private LinearLayout logLayout;
    private LinearLayout menuLayout;
    private TextView doingButton;
    private TextView writeButton;
    private TextView doneButton;
    private TextView doNotButton;

    /**
     * Comes from the intent in initViews. Its taskId is sent with every request and forwarded to
     * the record, report and linkman screens.
     */
    private NWWorkorderBean.RowsBean workorderBean;

    /**
     * This is the same list instance handed to imageViewer.imageData in onCreate. showImageViewer
     * refills it in place instead of creating a new list.
     */
    private ArrayList<Object> viewerImages;
    /**
     * Holds screen bounds, one entry per image, at the same index as viewerImages.
     */
    private ArrayList<ViewData> viewDataList;
    private ImageViewer imageViewer;

    /**
     * The order of steps matters here. cacheDir and the viewer must be ready before initViews,
     * because initViews ends in showWorkorder, which builds cache paths from cacheDir.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nwworkorder_detail);

        // 标题栏
        TextView toolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        toolbarTitle.setText("工单详情");
        View goBack = findViewById(R.id.img_toolbar_back);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewerImages = new ArrayList<>();
        viewDataList = new ArrayList<>();
        // The viewer is configured once, with its index indicator at the bottom center. Only the
        // images and start position change per tap.
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(viewerImages);

        // This must run before initViews. Otherwise showWorkorder would build paths from a null
        // prefix, which produces names like "nullvideo/".
        cacheDir = StorageUtils.getCachePath(this);
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // 获取数据
        workorderBean = (NWWorkorderBean.RowsBean) getIntent().getSerializableExtra("bean");

        // All views are looked up before showWorkorder runs, because that method touches nearly
        // every one of them.
        titleText = (TextView) findViewById(R.id.workorder_title);
        terminalText = (TextView) findViewById(R.id.workorder_terminalInformation);
        taskTypeText = (TextView) findViewById(R.id.workorder_taskType);
        issueTypeText = (TextView) findViewById(R.id.workorder_issueType);
        outWorkerText = (TextView) findViewById(R.id.workorder_outWorker);
        issueTimeText = (TextView) findViewById(R.id.workorder_issueTime);
        issueDetailText = (TextView) findViewById(R.id.workorder_issueDetail);
        issueAddressText = (TextView) findViewById(R.id.workorder_issueAddress);
        statusText = (TextView) findViewById(R.id.workorder_taskStatus);
        dispatchTimeText = (TextView) findViewById(R.id.workorder_dispatchTime);

        issueImgLayout = (LinearLayout) findViewById(R.id.ll_issue_img);
        issueImageList = (RecyclerView) findViewById(R.id.recycler_issueImage);
        // Three columns per row. Nested scrolling is off, so the grid does not scroll on its own
        // and the page scrolls instead.
        issueImageList.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        issueImageList.setNestedScrollingEnabled(false);
        issueVideoLayout = (RelativeLayout) findViewById(R.id.rl_issue_videoView);
        issueVideoLabel = (TextView) findViewById(R.id.tv_issue_videoView);
        issueVideoView = (VideoView) findViewById(R.id.issue_videoView);
        // The cast assumes the parent of the video box is a LinearLayout. The completion video box
        // below uses plain ViewGroup params instead.
        LinearLayout.LayoutParams videoParams = (LinearLayout.LayoutParams) issueVideoLayout.getLayoutParams();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int padding = AppUtils.dpToPx(this, 25);
        videoParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Height is half the screen width minus 25 dp. For example, on a 1080-pixel-wide screen
        // where dpToPx returns 75, the height is 540 - 75 = 465 pixels.
        videoParams.height = screenWidth / 2 - padding;
        issueVideoLayout.setLayoutParams(videoParams);
        issueAudioLayout = (LinearLayout) findViewById(R.id.ll_issue_audio);
        issueAudioPlayView = (PlayView) findViewById(R.id.issuePlayView);
        // Both PlayViews route their taps through this activity's onClick, which tells them apart
        // by view id.
        issueAudioPlayView.setOnClickListener(this);

        completeImgLayout = (LinearLayout) findViewById(R.id.ll_complete_img);
        completeImageList = (RecyclerView) findViewById(R.id.recycler_completeImg);
        completeImageList.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        completeImageList.setNestedScrollingEnabled(false);
        completeVideoLabel = (TextView) findViewById(R.id.tv_complete_videoView);
        videoLayout = (RelativeLayout) findViewById(R.id.rl_video);
        videoThumb = (ImageView) findViewById(R.id.img_video);
        completeVideoView = (VideoView) findViewById(R.id.videoView);
        completeAudioPlayView = (PlayView) findViewById(R.id.playView);
        completeAudioLabel = (TextView) findViewById(R.id.tv_complete_audio);
        // The same sizing as the issue video box, so both previews get equal height.
        ViewGroup.LayoutParams videoLayoutParams = videoLayout.getLayoutParams();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        padding = AppUtils.dpToPx(this, 25);
        videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        videoLayoutParams.height = screenWidth / 2 - padding;
        videoLayout.setLayoutParams(videoLayoutParams);
        completeAudioPlayView.setOnClickListener(this);

        completeDetailLayout = (LinearLayout) findViewById(R.id.ll_completeDetail);
        completeDetailText = (TextView) findViewById(R.id.tv_completeDetail);

        logLayout = (LinearLayout) findViewById(R.id.ll_log);
        menuLayout = (LinearLayout) findViewById(R.id.ll_menu);
        doingButton = (TextView) findViewById(R.id.menu_doing);
        writeButton = (TextView) findViewById(R.id.menu_write);
        doneButton = (TextView) findViewById(R.id.menu_done);
        doNotButton = (TextView) findViewById(R.id.menu_doNot);

        // "Done" and the log row are both wired here. onClick sends both of them to the record
        // screen.
        logLayout.setOnClickListener(this);
        doingButton.setOnClickListener(this);
        writeButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        doNotButton.setOnClickListener(this);

        // Drawing starts from the intent bean. Only loadWorkorder would redraw from a server copy.
        showWorkorder(workorderBean);
    }

    /**
     * 显示工单
     */
    private void showWorkorder(NWWorkorderBean.RowsBean workorder) {
        // Each field is copied as-is. Any media section whose value is empty stays at its layout
        // visibility.
        titleText.setText(workorder.getTitle());
        terminalText.setText(workorder.getTerminalInformation());
        taskTypeText.setText(workorder.getTaskType());
        issueTypeText.setText(workorder.getIssueType());
        outWorkerText.setText(workorder.getOutWorker());
        issueTimeText.setText(workorder.getIssueTime());
        issueDetailText.setText(workorder.getIssueDetail());
        issueAddressText.setText(workorder.getIssueAddress());

        // Maps the server status to a label and button set. "已派发" offers start and return/forward,
        // "处理中" offers the report and blanks and disables return/forward, and "处理完成" hides the
        // menu and shows the log row. Any other status leaves the views as the layout defines
        // them.
        switch(workorder.getTaskStatus()) {
            case "已派发":
                statusText.setText("未处理");
                logLayout.setVisibility(View.GONE);
                menuLayout.setVisibility(View.VISIBLE);
                writeButton.setVisibility(View.GONE);
                doingButton.setVisibility(View.VISIBLE);
                doNotButton.setText("退回转发");
                doNotButton.setEnabled(true);
                break;
            case "处理中":
                statusText.setText("处理中");
                logLayout.setVisibility(View.GONE);
                menuLayout.setVisibility(View.VISIBLE);
                doingButton.setVisibility(View.GONE);
                writeButton.setVisibility(View.VISIBLE);
                doNotButton.setText("");
                doNotButton.setEnabled(false);
                break;
            case "处理完成":
                statusText.setText("已处理");
                logLayout.setVisibility(View.VISIBLE);
                menuLayout.setVisibility(View.GONE);
                break;
        }
        dispatchTimeText.setText(workorder.getDispatchTime());
        // Declared final because the item-click listener captures it. A tap opens the viewer on
        // this exact list.
        final ArrayList<String> completeImages = new ArrayList<>();
        completeVideo = workorder.getCompleteVideo();
        completeAudio = workorder.getCompleteAudio();
        // The player's visibility depends on the file name, not on whether the file is cached. The
        // download happens later, on tap.
        if(!TextUtils.isEmpty(completeAudio)) {
            completeAudioLabel.setVisibility(View.VISIBLE);
            completeAudioPlayView.setVisibility(View.VISIBLE);
        }

        String completeImageString = workorder.getCompleteImageOne();
        if(!TextUtils.isEmpty(completeImageString)) {
            completeImgLayout.setVisibility(View.VISIBLE);
            // Names are comma-separated. For example, "a.jpg,b.jpg" becomes two URLs,
            // serverUrl183Alt + "upload/images/task/a.jpg" and the same prefix + "b.jpg".
            String[] completeImagesArray = completeImageString.split(",");
            for (int i = 0; i < completeImagesArray.length; i++) {
                completeImages.add(ApiUrls.serverUrl183Alt + "upload/images/task/" + completeImagesArray[i]);
            }
        }
        // The adapter is attached even when there are no images, so the grid simply shows nothing.
        RatioImageAdapter completeImageAdapter = new RatioImageAdapter(this, completeImages);
        completeImageAdapter.setOnItemClickListener(new RatioImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, int position, List<String> dataList) {
                showImageViewer(parent, completeImages, position);
            }
        });
        completeImageList.setAdapter(completeImageAdapter);

        if(!TextUtils.isEmpty(completeVideo)) {
            completeVideoLabel.setVisibility(View.VISIBLE);
            videoLayout.setVisibility(View.VISIBLE);
            // A previously downloaded copy is preferred. If none exists, the view streams from the
            // same upload path that the images use.
            File videoFile = new File(cacheDir + "video" + File.separator, completeVideo);
            if(videoFile.exists()) {
                completeVideoView.setVideoURI(Uri.fromFile(videoFile));
            } else {
                completeVideoView.setVideoURI(Uri.parse(ApiUrls.serverUrl183Alt + "upload/images/task/" + completeVideo));
            }
            // Seeks to 10 ms without calling start(), so the view gets a position in the clip but
            // does not play. Actual playback goes through openVideo.
            completeVideoView.seekTo(10);
            // The click handler is registered only when a video name exists, so an empty video box
            // cannot trigger a download.
            videoLayout.setOnClickListener(this);
        }

        String issueImageString = workorder.getIssueImageOne();
        final ArrayList<String> issueImages = new ArrayList<>();
        if(!TextUtils.isEmpty(issueImageString)) {
            issueImgLayout.setVisibility(View.VISIBLE);
            String[] issueImagesArray = issueImageString.split(",");
            for (int i = 0; i < issueImagesArray.length; i++) {
                issueImages.add(ApiUrls.serverUrl183Alt + "upload/images/task/" + issueImagesArray[i]);
            }
        }
        // This is the same pattern as the completion grid. A tap passes issueImages, not the
        // adapter's dataList, to the viewer.
        GridImageAdapter issueImageAdapter = new GridImageAdapter(this, issueImages);
        issueImageAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, int position, List<String> dataList) {
                showImageViewer(parent, issueImages, position);
            }
        });
        issueImageList.setAdapter(issueImageAdapter);
        // The issue video is handled exactly like the completion video, with its own box, label
        // and click id.
        issueVideo = workorder.getVideo();
        if(!TextUtils.isEmpty(issueVideo)) {
            issueVideoLayout.setVisibility(View.VISIBLE);
            issueVideoLabel.setVisibility(View.VISIBLE);
            File videoFile = new File(cacheDir + "video" + File.separator, issueVideo);
            if(videoFile.exists()) {
                issueVideoView.setVideoURI(Uri.fromFile(videoFile));
            } else {
                issueVideoView.setVideoURI(Uri.parse(ApiUrls.serverUrl183Alt + "upload/images/task/" + issueVideo));
            }
            issueVideoView.seekTo(10);
            issueVideoLayout.setOnClickListener(this);
        }

        // The issue PlayView already received its click listener in initViews. Here only the
        // surrounding layout's visibility depends on the file name.
        issueAudio = workorder.getAudio();
        if(!TextUtils.isEmpty(issueAudio)) {
            issueAudioLayout.setVisibility(View.VISIBLE);
        }

        // Completion text appears only when the server has filled it in.
        if(!TextUtils.isEmpty(workorder.getCompleteDetail())) {
            completeDetailLayout.setVisibility(View.VISIBLE);
            completeDetailText.setText(workorder.getCompleteDetail());
        }
    }

    /**
     * 退回理由
     */
    private String returnReason = "";

    @Override
    public void onClick(View v) {
        // The media cases each request WRITE_EXTERNAL_STORAGE first, and the work happens
        // asynchronously in the subscriber. A denial, or an error from the request, only shows a
        // toast.
        switch(v.getId()) {
            case R.id.rl_video: // 播放视频
                new com.tbruyelle.rxpermissions2.RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if(aBoolean) {
                            // The cache path is rebuilt the same way as in showWorkorder. That way
                            // a file downloaded on an earlier tap is found and opened directly.
                            File videoFile = new File(cacheDir + "video" + File.separator, completeVideo);
                            if(!videoFile.exists()) {
                                // downloadVideo opens the file itself once the download finishes,
                                // so no further call is needed here.
                                downloadVideo(cacheDir + "video" + File.separator, completeVideo);
                            } else {
                                openVideo(videoFile);
                            }
                        } else {
                            Toast.makeText(NWWorkorderDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Toast.makeText(NWWorkorderDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.rl_issue_videoView:
                new com.tbruyelle.rxpermissions2.RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if(aBoolean) {
                            File videoFile = new File(cacheDir + "video" + File.separator, issueVideo);
                            if(!videoFile.exists()) {
                                downloadVideo(cacheDir + "video" + File.separator, issueVideo);
                            } else {
                                openVideo(videoFile);
                            }
                        } else {
                            Toast.makeText(NWWorkorderDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Toast.makeText(NWWorkorderDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            case R.id.playView: // 播放音频
                // 判断存储权限
                new com.tbruyelle.rxpermissions2.RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean aBoolean) throws Exception {
                                if(aBoolean) {
                                    // Audio uses its own "audio" folder under the same cacheDir
                                    // prefix. onResume rebuilds the issue audio path with this
                                    // same folder.
                                    String audioDirPathString = cacheDir + "audio" + File.separator;
                                    File audioFile = new File(audioDirPathString, completeAudio);
                                    if(!audioFile.exists()) {
                                        // The download runs asynchronously, so this toast appears
                                        // right away. Playback starts later, in downloadAudio's
                                        // success callback, on the same PlayView.
                                        downloadAudio(audioDirPathString, completeAudio, completeAudioPlayView);
                                        Toast.makeText(NWWorkorderDetailActivity.this, "正在下载音频...请稍候", Toast.LENGTH_SHORT).show();
                                    } else {
                                        // toggleAudio is given the file path. onResume relies on
                                        // calling it again with the same path to continue
                                        // playback.
                                        completeAudioPlayView.toggleAudio(audioFile.getAbsolutePath());
                                    }
                                } else {
                                    Toast.makeText(NWWorkorderDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                Toast.makeText(NWWorkorderDetailActivity.this, "播放异常，请退出重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            case R.id.issuePlayView:
                // 判断存储权限
                new com.tbruyelle.rxpermissions2.RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean aBoolean) throws Exception {
                                if(aBoolean) {
                                    String audioDirPathString = cacheDir + "audio" + File.separator;
                                    File audioFile = new File(audioDirPathString, issueAudio);
                                    if(!audioFile.exists()) {
                                        downloadAudio(audioDirPathString, issueAudio, issueAudioPlayView);
                                        Toast.makeText(NWWorkorderDetailActivity.this, "正在下载音频...请稍候", Toast.LENGTH_SHORT).show();
                                    } else {
                                        issueAudioPlayView.toggleAudio(audioFile.getAbsolutePath());
                                    }
                                } else {
                                    Toast.makeText(NWWorkorderDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                Toast.makeText(NWWorkorderDetailActivity.this, "播放异常，请退出重试", Toast.LENGTH_SHORT).show();
                            }
                        });
                break;

            // Both the "done" button and the log row open the record screen for this task id.
            case R.id.menu_done: // 工单记录
            case R.id.ll_log:
                Intent i = new Intent(this, NWWorkorderRecordActivity.class);
                i.putExtra("taskId", workorderBean.getTaskId());
                startActivity(i);
                break;
            case R.id.menu_write: // 填写报告
                Intent intent = new Intent(this, NWWorkorderReport2Activity.class);
                intent.putExtra("bean", workorderBean);
                // The request code 1008 is matched in onActivityResult, so an OK result there
                // closes this screen as well.
                startActivityForResult(intent, 1008);
                break;
            case R.id.menu_doNot: // 退回或转发
                // In ActionDialog, confirm ("退回") reports true and cancel ("转发") reports false. So
                // "cancel" here means forward, not abort.
                new ActionDialog(this, R.style.dialog, "选择退回或转发工单?", new ActionDialog.OnDialogActionListener() {
                    @Override
                    public void onResult(Dialog dialog, boolean result) {
                        if(result) { // 退回
                            // 弹出退回理由对话框
                            AlertDialog.Builder builder = new AlertDialog.Builder(NWWorkorderDetailActivity.this);
                            builder.setTitle("请输入退回理由 (必填)");
                            final EditText editText = new EditText(NWWorkorderDetailActivity.this);
                            builder.setView(editText);
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    InputMethodManager imm = (InputMethodManager) NWWorkorderDetailActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                    // The reason is trimmed and must not be empty. An empty entry
                                    // shows only a toast, and the AlertDialog still closes on its
                                    // button, so nothing is sent and the user must tap again.
                                    if(!TextUtils.isEmpty(editText.getText().toString().trim())) {
                                        // Stored in the field because submitReturn reads
                                        // returnReason instead of taking a parameter.
                                        returnReason = editText.getText().toString().trim();
                                        submitReturn();
                                    } else {
                                        Toast.makeText(NWWorkorderDetailActivity.this, "内容不能为空!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            builder.setNegativeButton("取消", null);
                            builder.show();
                        } else { // 转发
                            Intent intent = new Intent(NWWorkorderDetailActivity.this, NWLinkmanListActivity.class);
                            intent.putExtra("taskId", workorderBean.getTaskId());
                            // Request code 1007 has the same OK handling as the report, in
                            // onActivityResult.
                            startActivityForResult(intent, 1007);
                        }
                    }
                }).setConfirmText("退回").setCancelText("转发").show();
                break;
            case R.id.menu_doing: // 进行工单执行
                new ActionDialog(this, R.style.dialog, "确定进行工单执行?", new ActionDialog.OnDialogActionListener() {
                    @Override
                    public void onResult(Dialog dialog, boolean result) {
                        if(result) {
                            // The request fires only after confirmation. A dismissed or cancelled
                            // dialog sends nothing.
                            startImplement(workorderBean.getTaskId());
                        }
                    }
                }).show();
                break;
        }
    }

    /**
     * 网络请求 - 加载工单详情
     */
    private void loadWorkorder() {
        // Fetches this task by id and redraws the screen from the first returned row, replacing
        // workorderBean so later taps use the fresh data.
        OkHttpUtils.post().url(ApiUrls.serverUrl183Alt + "taskAction_eachJsonQueryList.action")
                .addParams("task.taskId", workorderBean.getTaskId())
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(Object response, int id) {
                parseResponse((String) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A timeout gets its own message and every other failure gets a generic one. The
                // application context is used for the toast.
                if(e instanceof SocketTimeoutException) {
                    Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            public void parseResponse(String response, int id) {
                Gson gson = new Gson();
                NWWorkorderBean data = gson.fromJson(response, NWWorkorderBean.class);
                if("success".equals(data.getResult())) {
                    List<NWWorkorderBean.RowsBean> rowsBeans = data.getRows();
                    // Assumes a "success" result carries at least one row. Row 0 becomes both the
                    // stored bean and the one drawn on screen.
                    workorderBean = rowsBeans.get(0);
                    showWorkorder(rowsBeans.get(0));
                } else {
                    Toast.makeText(NWWorkorderDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 网络请求 - 开始执行工单
     */
    private void startImplement(String taskId) {
        // Posts the task id to switch the order into processing. The screen is then updated
        // locally instead of being reloaded.
        OkHttpUtils.post().url(ApiUrls.serverUrl183Alt + "taskAction_eachJsonUpdateForImplement.action")
                .addParams("task.taskId", taskId)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(Object response, int id) {
                parseResponse((String) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if(e instanceof SocketTimeoutException) {
                    Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            public void parseResponse(String response, int id) {
                Gson gson = new Gson();
                NWWorkorderBean data = gson.fromJson(response, NWWorkorderBean.class);
                if("success".equals(data.getResult())) {
                    Toast.makeText(NWWorkorderDetailActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                    // Repeats the "处理中" branch of showWorkorder. workorderBean itself keeps its
                    // old status value.
                    statusText.setText("处理中");
                            logLayout.setVisibility(View.GONE);
                            menuLayout.setVisibility(View.VISIBLE);
                            doingButton.setVisibility(View.GONE);
                            writeButton.setVisibility(View.VISIBLE);
                            doNotButton.setText("");
                            doNotButton.setEnabled(false);
                } else {
                    // On failure, the server's message is passed to the shared error handler.
                    AppUtils.handleRequestError(NWWorkorderDetailActivity.this, data.getMessage());
                }
            }
        });
    }

    /**
     * 网络请求 - 提交退回
     */
    private void submitReturn() {
        // The return reason entered in the dialog is sent as task.evaluate, together with the task
        // id.
        OkHttpUtils.post().url(ApiUrls.serverUrl183Alt + "taskAction_eachJsonUpdateForReturn.action")
                .addParams("task.evaluate", returnReason)
                .addParams("task.taskId", workorderBean.getTaskId())
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(Object response, int id) {
                parseResponse((String) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if(e instanceof SocketTimeoutException) {
                    Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            public void parseResponse(String response, int id) {
                Gson gson = new Gson();
                // Only the result and message of the reply are read, so a PersonalDataBean is
                // enough to parse it.
                PersonalDataBean data = gson.fromJson(response, PersonalDataBean.class);
                if("success".equals(data.getResult())) {
                    Toast.makeText(NWWorkorderDetailActivity.this, "退回成功", Toast.LENGTH_SHORT).show();
                    // RESULT_OK tells the caller that the order left this user's queue before the
                    // screen closes.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    AppUtils.handleRequestError(NWWorkorderDetailActivity.this, data.getMessage());
                }
            }
        });
    }

    // 显示大图查看器
    private void showImageViewer(RecyclerView parent, ArrayList<String> imageList, int position) {
        // The shared list is refilled from the tapped grid's list, so the viewer shows only that
        // grid's images.
        viewerImages.clear();
        viewerImages.addAll(imageList);
        viewDataList.clear();

        // Builds one ViewData for each image, taken from the grid child at the same index.
        for(int i = 0; i < viewerImages.size(); i++) {
            int[] location = new int[2];
            // Each entry records the thumbnail's on-screen position and measured size, so the
            // viewer knows where each image sits on the page.
            View view = parent.getChildAt(i);
            view.getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = view.getMeasuredWidth();
            viewData.height = view.getMeasuredHeight();
            viewDataList.add(viewData);
        }
        // The viewer opens at the tapped position, using the bounds collected above.
        imageViewer.beginIndex(position).viewData(viewDataList).show(NWWorkorderDetailActivity.this);
    }

    /**
     * 下载视频文件
     */
    private void downloadVideo(final String localPath, final String fileName) {
        // A horizontal bar with maximum 100 shows the download percentage. It is dismissed in both
        // the success callback and the error callback.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();
        final String url = ApiUrls.serverUrl183Alt + "upload/images/task/" + fileName;
        // FileCallBack saves the response as fileName inside localPath, which is the same cache
        // path that onClick checks before downloading.
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(localPath, fileName) {
            @Override
            public void onResponse(Object response, int id) {
                handleFile((File) response, id);
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                // Progress arrives as a fraction. For example, 0.42 becomes a bar value of 42.
                progressDialog.setProgress((int) (progress * 100));
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                Toast.makeText(NWWorkorderDetailActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                // The partial file is removed so that the next tap's exists() check triggers a
                // fresh download instead of opening a truncated copy.
                new File(localPath, fileName).delete();
                progressDialog.dismiss();
            }

            public void handleFile(File file, int id) {
                Toast.makeText(NWWorkorderDetailActivity.this, "下载成功", Toast.LENGTH_SHORT).show();
                // The video opens before the dialog is dismissed. Both steps run in the success
                // callback.
                openVideo(file);
                progressDialog.dismiss();
            }
        });
    }

    /**
     * 下载音频文件
     */
    private void downloadAudio(final String localPath, final String fileName, final PlayView playView) {
        // Works like downloadVideo but with no progress dialog. Success starts playback on the
        // PlayView that was tapped.
        final String url = ApiUrls.serverUrl183Alt + "upload/images/task/" + fileName;
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(localPath, fileName) {
            @Override
            public void onResponse(Object response, int id) {
                handleFile((File) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                Toast.makeText(NWWorkorderDetailActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                // Deleted for the same reason as in downloadVideo: so a broken file is not taken
                // as cached.
                new File(localPath, fileName).delete();
            }

            public void handleFile(File file, int id) {
                Toast.makeText(NWWorkorderDetailActivity.this, "下载成功", Toast.LENGTH_SHORT).show();
                String filePath = file.getAbsolutePath();
                // The absolute path here equals localPath plus fileName. That is the path onResume
                // rebuilds for the issue audio.
                playView.toggleAudio(filePath);
            }
        });
    }

    /**
     * 打开视频文件
     */
    public void openVideo(File videoFile) {
        // The read-permission flag lets the receiving player open a content URI that this app
        // grants.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri contentUri;
        if(Build.VERSION.SDK_INT >= 24) {
            contentUri = FileProvider.getUriForFile(this, "com.jw.project.photoProvider", videoFile);
        } else {
            contentUri = Uri.fromFile(videoFile);
        }
        // The type is always declared as video/mp4, whatever the file's actual format.
        intent.setDataAndType(contentUri, "video/mp4");
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the forward (1007) and report (1008) requests are handled here. Any other request
        // code is ignored.
        switch(requestCode) {
            case 1007: // 转发工单
            case 1008: // 填写报告
                // Passes success up to this screen's own caller and closes, as a successful return
                // does.
                if(Activity.RESULT_OK == resultCode) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both audio views are paused here; the issue audio plays on in onResume. The null checks
        // cover a pause that happens before initViews has run.
        if(completeAudioPlayView != null && completeAudioPlayView.isPlaying()) {
            completeAudioPlayView.pause();
        }
        if(issueAudioPlayView != null && issueAudioPlayView.isPlaying()) {
            issueAudioPlayView.pause();
            // Only the issue audio records that it was paused. The completion audio stays paused
            // when the screen comes back.
            issueAudioPaused = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set only in onPause, so the first resume after onCreate skips this block.
        if(issueAudioPaused) {
            issueAudioPaused = false;
            // The same path resumes the paused clip where it stopped.
            issueAudioPlayView.toggleAudio(new File(cacheDir + "audio" + File.separator, issueAudio).getAbsolutePath());
        }
    }

    @Override
    protected void onStop() {
        // Stops the completion audio when the screen is no longer visible. The issue audio is left
        // alone until onDestroy.
        if(completeAudioPlayView != null && completeAudioPlayView.isPlaying()) {
            completeAudioPlayView.stop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before initViews has assigned the view.
        if (issueAudioPlayView != null) {
            issueAudioPlayView.stop();
        }
        super.onDestroy();
    }
}
