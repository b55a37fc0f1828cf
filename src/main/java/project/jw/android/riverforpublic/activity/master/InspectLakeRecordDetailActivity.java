/*
 * Shows one lake inspection record: once storage permission is granted in onCreate, it inflates
 * the layout, binds the views, and fires two independent POST requests, one for the work plan
 * detail with its optional out-work log and one for the problems found during the inspection. The
 * detail callback stores workPlanDetail and outWorkLog in fields, and showWorkPlanDetail renders
 * them; those same fields later feed the image banner, the audio and video downloads, and the
 * trajectory screen. Media files are looked for under the StorageUtils storage path, and a missing
 * file sets a flag. With the flag set, a button click asks for confirmation, checks permission
 * again, downloads the file, then plays it. A "信息公开" message in the intent switches both requests
 * to other endpoints and hides the trajectory entry.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.masterAdapter.LakeQuestionAdapter;
import project.jw.android.riverforpublic.bean.InspectRiverDetailBean;
import project.jw.android.riverforpublic.bean.QuestionListBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.PlayView;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.dialog.ActionDialog;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.BannerImageLoader;
import project.jw.android.riverforpublic.util.StorageUtils;

/**
 * 湖泊巡查记录页面
 */
public class InspectLakeRecordDetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Log tag read only by the error consumer in requestTrajectoryPermission.
     */
    private final String logTag = "InspectRecordDetail";
    /**
     * The imageViewer is built over this exact list object in onCreate, so showImageViewer refills
     * it in place instead of assigning a new list.
     */
    private ArrayList<Object> imageData;
    /**
     * Holds one ViewData per image, rebuilt on every banner click, giving the viewer the on-screen
     * bounds it opens from.
     */
    private ArrayList<ViewData> viewDataList;
    private ImageViewer imageViewer;

    /**
     * Taken from the intent in initViews and sent as the lookup parameter by both
     * loadWorkPlanDetail and loadQuestionList.
     */
    private String workPlanDetailId;
    private String lakeName;
    /**
     * Text from the intent; it is shown only when a plan status is present and is not "巡湖中".
     */
    private String validity;
    /**
     * Null until the detail request succeeds; openTrajectory checks for null, while
     * showWorkPlanDetail runs only after it has been set.
     */
    private InspectRiverDetailBean.WorkPlanDetailBean workPlanDetail;
    /**
     * Built in showWorkPlanDetail as storage path + "video" + separator + server file name, which
     * is also the directory and name downloadVideo passes to FileCallBack, so a finished download
     * lands exactly where playVideo looks.
     */
    private String videoPath;
    /**
     * Built the same way under "audio"; downloadAudio writes to this path and playView.toggleAudio
     * receives it.
     */
    private String audioPath;


    TextView titleText;
    ImageView backButton;
    TextView questionInspectText;
    RecyclerView questionRecyclerView;
    private TextView codeText;
    private TextView reachNameText;
    private TextView outWorkerText;
    private TextView telText;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView lengthText;
    private TextView planStatusText;
    private TextView validityText;
    private TextView inspectDetailText;
    private LinearLayout trajectoryLayout;
    private TextView checkTrajectoryButton;

    private Banner banner;

    private LinearLayout audioLayout;
    private TextView audioButton;
    private LinearLayout videoLayout;
    private TextView videoButton;
    private LinearLayout audioProgressLayout;
    private LinearLayout videoProgressLayout;
    private SeekBar audioSeekBar;
    private SeekBar videoSeekBar;
    private PlayView playView;

    /**
     * Each flag is set to true in showWorkPlanDetail only when the local file is missing, and is
     * cleared after a successful download; onAudioClick and onVideoClick use it to choose between
     * asking to download and playing.
     */
    private boolean audioNeedsDownload;
    private boolean videoNeedsDownload;
    private LakeQuestionAdapter questionAdapter;
    /**
     * Full image URLs built from the log's comma-separated imageOne value; the banner and the
     * image viewer both read this list.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * The intent value may replace this with null; every check uses "信息公开".equals(message), so a
     * null value just selects the normal mode.
     */
    private String message = "";
    /**
     * Assigned only when the response's hasOutWorkLog is the string "true"; while null, the detail
     * text, banner, audio and video sections are all hidden.
     */
    private InspectRiverDetailBean.OutWorkLogBean outWorkLog;

    /**
     * The layout is set only after the storage permission is granted; if it is refused or the
     * request errors, a toast appears and no views are bound or loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageData = new ArrayList<>();
        viewDataList = new ArrayList<>();
        // The viewer's index indicator sits at the bottom centre.
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageData);
        // Storage permission is requested up front because media files for this screen are read
        // from and written to the storage path.
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            setupContent();
                        } else {
                            Toast.makeText(InspectLakeRecordDetailActivity.this, "未获取需要的权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Toast.makeText(InspectLakeRecordDetailActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Order matters: setContentView must come before initViews so findViewById finds the views.
     * initViews must come before the loads because it reads workPlanDetailId and message from the
     * intent, and both requests use them.
     */
    private void setupContent() {
        setContentView(R.layout.activity_inspect_lake_record_detail);
        // Registers the activity with the application's list; onDestroy removes it again.
        MyApp.getInstance().addActivity(this);
        initViews();
        loadWorkPlanDetail();
        loadQuestionList();
    }

    private void initViews() {
        Intent intent = getIntent();
        workPlanDetailId = intent.getStringExtra("workPlanDetailId");
        validity = intent.getStringExtra("validity");
        message = intent.getStringExtra("message");
        titleText = (TextView) findViewById(R.id.tv_toolbar_title);
        backButton = (ImageView) findViewById(R.id.img_toolbar_back);
        titleText.setText("巡查信息");
        backButton.setOnClickListener(this);
        questionInspectText = (TextView) findViewById(R.id.activity_inspect_record_detail_question_in_inspect);
        questionRecyclerView = (RecyclerView) findViewById(R.id.activity_inspect_record_detail_recyclerView);
        codeText = (TextView) findViewById(R.id.activity_inspect_record_detail_code);
        reachNameText = (TextView) findViewById(R.id.activity_inspect_record_detail_reachName);
        outWorkerText = (TextView) findViewById(R.id.activity_inspect_record_detail_outWorker);
        telText = (TextView) findViewById(R.id.activity_inspect_record_detail_tel);
        startTimeText = (TextView) findViewById(R.id.activity_inspect_record_detail_startTime);
        endTimeText = (TextView) findViewById(R.id.activity_inspect_record_detail_endTime);
        lengthText = (TextView) findViewById(R.id.activity_inspect_record_detail_length);
        planStatusText = (TextView) findViewById(R.id.activity_inspect_record_detail_planStatus);
        validityText = (TextView) findViewById(R.id.activity_inspect_record_detail_isValidity);
        inspectDetailText = (TextView) findViewById(R.id.activity_inspect_record_detail_inspectDetail);
        playView = (PlayView) findViewById(R.id.activity_inspect_record_detail_playView);
        playView.setOnClickListener(this);
        trajectoryLayout = (LinearLayout) findViewById(R.id.ll_checkTrajectory);
        checkTrajectoryButton = (TextView) findViewById(R.id.activity_inspect_record_detail_checkTrajectory);
        checkTrajectoryButton.setOnClickListener(this);
        banner = (Banner) findViewById(R.id.activity_inspect_record_detail_banner);
        audioLayout = (LinearLayout) findViewById(R.id.activity_inspect_record_detail_audioLinearLayout);
        audioButton = (TextView) findViewById(R.id.activity_inspect_record_detail_audioBtn);
        audioButton.setOnClickListener(this);
        videoLayout = (LinearLayout) findViewById(R.id.activity_inspect_record_detail_videoLinearLayout);
        videoButton = (TextView) findViewById(R.id.activity_inspect_record_detail_videoBtn);
        videoButton.setOnClickListener(this);
        audioProgressLayout = (LinearLayout) findViewById(R.id.activity_inspect_record_detail_audioSeekBar_ll);
        audioSeekBar = (SeekBar) findViewById(R.id.activity_inspect_record_detail_audioSeekBar);
        videoProgressLayout = (LinearLayout) findViewById(R.id.activity_inspect_record_detail_videoSeekBar_ll);
        videoSeekBar = (SeekBar) findViewById(R.id.activity_inspect_record_detail_videoSeekBar);
        // setTransitionName only exists from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 21) {
            banner.setTransitionName("test");
        }
        // The banner is sized from screen width: 90% wide and 70% of the width tall, so a 1080 px
        // wide screen gives a 972 × 756 banner.
        DisplayMetrics windowManager = this.getResources().getDisplayMetrics();
        int width = windowManager.widthPixels; //屏幕的宽度
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        params.width = (int) (width * 0.9);
        params.height = (int) (width * 0.7);
        banner.setLayoutParams(params);
        // The clicked position indexes imageUrls; the size check avoids reading an empty list
        // before any images have been added.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (imageUrls.size() > 0) {
                    showImageViewer(banner, imageUrls.get(position));
                }
            }
        });
        // In the public-information mode the trajectory entry is hidden, so openTrajectory cannot
        // be reached from the button.
        if ("信息公开".equals(message)) {
            trajectoryLayout.setVisibility(View.GONE);
        }
        questionRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off so the question list scrolls together with the
        // surrounding page instead of on its own.
        questionRecyclerView.setNestedScrollingEnabled(false);
        questionAdapter = new LakeQuestionAdapter(this);
        questionRecyclerView.setAdapter(questionAdapter);
        // A tapped row is passed to LakeQuestionDetailActivity together with the type
        // "checkQuestion".
        questionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                QuestionListBean.RowsBean rowsBean = questionAdapter.getData().get(position);
                Intent intent = new Intent(InspectLakeRecordDetailActivity.this, LakeQuestionDetailActivity.class);
                intent.putExtra("rowsBean", rowsBean);
                intent.putExtra("type", "checkQuestion");
                startActivity(intent);
            }
        });
    }

    /**
     * openTrajectory disables the button on every tap to block repeated launches, and returning
     * here enables it again. The null check covers resumes that happen before setupContent has
     * bound the views, such as while permission is still pending or after it was refused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (checkTrajectoryButton != null) {
            checkTrajectoryButton.setEnabled(true);
        }
    }

    /**
     * Called only from a successful detail response. Each text is set only when its value is
     * non-empty; otherwise the view keeps whatever the layout defines.
     */
    private void showWorkPlanDetail() {
        if (!TextUtils.isEmpty(workPlanDetail.getCode())) {
            codeText.setText("巡查编号：" + workPlanDetail.getCode());
        }
        // The lake name comes from the intent rather than from the server response.
        lakeName = getIntent().getStringExtra("lakeName");
        if (!TextUtils.isEmpty(lakeName)) {
            reachNameText.setText("湖泊名称：" + lakeName);
        }
        if (!TextUtils.isEmpty(workPlanDetail.getOutWorker())) {
            outWorkerText.setText("巡查人员：" + workPlanDetail.getOutWorker());
        }
        if (!TextUtils.isEmpty(workPlanDetail.getMobile())) {
            telText.setText("联系方式：" + workPlanDetail.getMobile());
        }
        if (!TextUtils.isEmpty(workPlanDetail.getStartRealTime())) {
            startTimeText.setText("巡查开始时间：" + workPlanDetail.getStartRealTime());
        }
        if (!TextUtils.isEmpty(workPlanDetail.getEndRealTime())) {
            endTimeText.setText("巡查结束时间：" + workPlanDetail.getEndRealTime());
        }
        if (!TextUtils.isEmpty(workPlanDetail.getLength())) {
            lengthText.setText("巡查长度(KM)：" + workPlanDetail.getLength());
        }
        String planStatus = workPlanDetail.getPlanStatus();
        if (!TextUtils.isEmpty(planStatus)) {
            // The "已写日志" status is shown as "巡湖结束"; any other status is shown as received.
            if ("已写日志".equals(planStatus)) {
                planStatusText.setText("巡查状态：巡湖结束");
            } else {
                planStatusText.setText("巡查状态：" + workPlanDetail.getPlanStatus());
            }
            // While the status is "巡湖中" the inspection is not finished, so the end time and
            // validity lines are hidden.
            if ("巡湖中".equals(planStatus)) {
                endTimeText.setVisibility(View.GONE);
                validityText.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(validity)) {
                    validityText.setText("巡查是否有效：" + validity);
                }
            }
        }
        // The log block drives the detail text, images, video and audio. Without a log, all four
        // are hidden in the else branch.
        if (outWorkLog != null) {
            inspectDetailText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(outWorkLog.getResult())) {
                inspectDetailText.setText("巡查详情：" + outWorkLog.getResult());
            }
            if (!TextUtils.isEmpty(outWorkLog.getImageOne())) {
                banner.setVisibility(View.VISIBLE);
                // imageOne is split on commas, so "a.jpg,b.jpg" yields two URLs under
                // upload/images/outWorkLog/ on zhihuiServerAltUrl.
                String[] fileNames = outWorkLog.getImageOne().split(",");
                for (int i = 0; i < fileNames.length; i++) {
                    imageUrls.add(ApiUrls.zhihuiServerAltUrl + "upload/images/outWorkLog/" +  fileNames[i]);
                }
                // The banner uses a numeric indicator and no auto-play, and start() is called only
                // after the image list is set.
                banner.setImageLoader(new BannerImageLoader());
                //设置banner样式
                banner.setBannerStyle(BannerConfig.NUM_INDICATOR);
                //设置图片集合
                banner.setImages(imageUrls);
                //关闭自动轮播
                banner.isAutoPlay(false);
                banner.start();
            } else {
                banner.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(outWorkLog.getVideo())) {
                videoLayout.setVisibility(View.VISIBLE);
                // If the file already exists the flag stays false, so a click on the video button
                // plays it straight away.
                videoPath = StorageUtils.getStoragePath(this) + "video" + File.separator + outWorkLog.getVideo();
                File videoFile = new File(videoPath);
                if (!videoFile.exists()) {
                    videoNeedsDownload = true;
                }
            } else {
                videoLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(outWorkLog.getAudio())) {
                audioLayout.setVisibility(View.VISIBLE);
                audioPath = StorageUtils.getStoragePath(this) + "audio" + File.separator + outWorkLog.getAudio();
                File audioFile = new File(audioPath);
                // A missing audio file shows the download button; an existing one shows playView
                // directly, so exactly one of the two is revealed here.
                if (!audioFile.exists()) {
                    audioNeedsDownload = true;
                    audioButton.setVisibility(View.VISIBLE);
                } else {
                    playView.setVisibility(View.VISIBLE);
                }
            } else {
                audioLayout.setVisibility(View.GONE);
            }
        } else {
            inspectDetailText.setVisibility(View.GONE);
            banner.setVisibility(View.GONE);
            audioLayout.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The public-information mode queries a different detail endpoint; both send the session
     * cookie and workPlanDetailId.
     */
    private void loadWorkPlanDetail() {
        String url;
        if ("信息公开".equals(message)) {
            url = ApiUrls.zhihuiServerAltUrl + "commonAction!commJsonQueryOneForBrowse.action";
        } else {
            url = ApiUrls.zhihuiServerAltUrl + "workPlanDetailAction!eachJsonQueryOneForBrowse.action";
        }
        OkHttpUtils.post()
                .url(url)
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .addParams("workPlanDetail.workPlanDetailId", workPlanDetailId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(InspectLakeRecordDetailActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(InspectLakeRecordDetailActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The whole response is parsed with Gson, and only a result equal to
                        // "success" is treated as valid.
                        InspectRiverDetailBean bean = new Gson().fromJson(response, InspectRiverDetailBean.class);
                        if ("success".equals(bean.getResult())) {
                            workPlanDetail = bean.getWorkPlanDetail();
                            // hasOutWorkLog is compared as the string "true", not as a boolean.
                            if ("true".equals(bean.getHasOutWorkLog())) {
                                outWorkLog = bean.getOutWorkLog();
                            }
                            showWorkPlanDetail();
                        } else {
                            // Any non-success result is passed to AppUtils.handleRequestError with
                            // the server's message.
                            AppUtils.handleRequestError(InspectLakeRecordDetailActivity.this, bean.getMessage());
                        }
                    }
                });
    }

    /**
     * Fetches the problems recorded for this inspection; the public-information mode again
     * switches the endpoint.
     */
    private void loadQuestionList() {
        String url;
        if ("信息公开".equals(message)) {
            url = ApiUrls.zhihuiServerAltUrl + "taskAction!commonJsonQueryList.action";
        } else {
            url =    ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonQueryList.action";
        }
        OkHttpUtils.post()
                .url(url)
                .addParams("task.workPlanDetail.workPlanDetailId", workPlanDetailId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(InspectLakeRecordDetailActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(InspectLakeRecordDetailActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("re", response);
                        QuestionListBean bean = new Gson().fromJson(response, QuestionListBean.class);
                        if ("success".equals(bean.getResult())) {
                            List<QuestionListBean.RowsBean> rows = bean.getRows();
                            // A non-empty row list shows the heading and the list and appends the
                            // rows to the adapter; a null or empty list hides both.
                            if (rows != null && rows.size() > 0) {
                                questionRecyclerView.setVisibility(View.VISIBLE);
                                questionInspectText.setVisibility(View.VISIBLE);
                                questionAdapter.addData(rows);
                            } else {
                                questionInspectText.setVisibility(View.GONE);
                                questionRecyclerView.setVisibility(View.GONE);
                            }
                        } else {
                            // A non-success result is handled the same way as in the detail
                            // request.
                            AppUtils.handleRequestError(InspectLakeRecordDetailActivity.this, bean.getMessage());
                        }
                    }
                });
    }

    /**
     * Creates the video directory first so FileCallBack can write into it, then downloads with 30
     * s connect, read and write timeouts. The target directory and name match videoPath, so
     * playVideo finds the file afterwards.
     */
    private void downloadVideo() {
        File parent = new File(StorageUtils.getStoragePath(this) + "video");
        if (!parent.exists()) {
            parent.mkdirs();
        }
        // Videos are fetched from the same server folder as the log images.
        String url = ApiUrls.zhihuiServerAltUrl + "upload/images/outWorkLog/" + outWorkLog.getVideo();
        Toast.makeText(this, "下载中，请稍候...", Toast.LENGTH_SHORT).show();
        videoProgressLayout.setVisibility(View.VISIBLE);
        OkHttpUtils.post()
                .url(url)
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .build()
                .connTimeOut(30_000)
                .readTimeOut(30_000)
                .writeTimeOut(30_000)
                .execute(new FileCallBack(StorageUtils.getStoragePath(this) + "video", outWorkLog.getVideo()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("123", "下载录像 : e = " + e);
                        Toast.makeText(InspectLakeRecordDetailActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                        // On failure the progress row is hidden and videoNeedsDownload stays true,
                        // so the next click offers the download again.
                        videoProgressLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        videoProgressLayout.setVisibility(View.GONE);
                        Toast.makeText(InspectLakeRecordDetailActivity.this, "下载成功，开始播放", Toast.LENGTH_SHORT).show();
                        // Clearing the flag makes later clicks play the file directly instead of
                        // asking to download it.
                        videoNeedsDownload = false;
                        playVideo();
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // progress is a fraction scaled by 100, so 0.42 becomes a seek bar value
                        // of 42.
                        videoSeekBar.setProgress((int) (progress * 100));
                    }
                });
    }

    /**
     * Mirrors downloadVideo for the audio file: creates the directory, downloads to the path in
     * audioPath, and shows a progress row while it runs.
     */
    private void downloadAudio() {
        File parent = new File(StorageUtils.getStoragePath(this) + "audio");
        if (!parent.exists()) {
            parent.mkdirs();
        }
        String url = ApiUrls.zhihuiServerAltUrl + "upload/images/outWorkLog/" + outWorkLog.getAudio();
        Toast.makeText(this, "下载中，请稍候...", Toast.LENGTH_SHORT).show();
        audioProgressLayout.setVisibility(View.VISIBLE);
        OkHttpUtils.post()
                .url(url)
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .build()
                .connTimeOut(30_000)
                .readTimeOut(30_000)
                .writeTimeOut(30_000)
                .execute(new FileCallBack(StorageUtils.getStoragePath(this) + "audio", outWorkLog.getAudio()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("123", "下载录音 : e = " + e);
                        Toast.makeText(InspectLakeRecordDetailActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                        audioProgressLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        audioProgressLayout.setVisibility(View.GONE);
                        Toast.makeText(InspectLakeRecordDetailActivity.this, "下载成功,开始播放。", Toast.LENGTH_SHORT).show();
                        // After success the download button is swapped for playView, and playback
                        // of audioPath starts at once.
                        audioNeedsDownload = false;
                        audioButton.setVisibility(View.GONE);
                        playView.setVisibility(View.VISIBLE);
                        playView.toggleAudio(audioPath);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // The same fraction-to-percent scaling as for the video, e.g. 0.5 becomes
                        // 50.
                        audioSeekBar.setProgress((int) (progress * 100));
                    }
                });
    }

    /**
     * Returns early with a toast when videoPath was never set, which happens when the log had no
     * video.
     */
    private void playVideo() {
        if (TextUtils.isEmpty(videoPath)) {
            Toast.makeText(InspectLakeRecordDetailActivity.this, "文件不存在！", Toast.LENGTH_SHORT).show();
            return;
        }
        // 调用系统自带的播放器
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        File file = new File(videoPath);
        if (Build.VERSION.SDK_INT >= 24) {
            // 修改Uri，添加FileProvider，对7.0+进行适配
            uri = FileProvider.getUriForFile(this, "com.jw.project.photoProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        // The read-grant flag lets the external player open the content URI; the type is fixed to
        // video/mp4.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "video/mp4");
        startActivity(intent);
    }

    /**
     * Disables the button before doing anything; onResume enables it again. A missing plan or
     * empty trace shows a toast. Otherwise the trace string goes to InspectTrajectoryNewActivity
     * with FLAG_ACTIVITY_SINGLE_TOP.
     */
    public void openTrajectory() {
        checkTrajectoryButton.setEnabled(false);
        String trajectory = workPlanDetail == null ? null : workPlanDetail.getWorkTrace();
        if (TextUtils.isEmpty(trajectory)) {
            Toast.makeText(this, "此记录暂无轨迹！", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, InspectTrajectoryNewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("workTrace", trajectory);
            startActivity(intent);
        }
    }

    /**
     * Sends each click to its action by view id; ids not listed are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.activity_inspect_record_detail_checkTrajectory:
                openTrajectory();
                break;
            case R.id.activity_inspect_record_detail_audioBtn:
                onAudioClick();
                break;
            // In this code playView is made visible only once the audio file exists locally, so
            // its clicks pass audioPath straight to toggleAudio.
            case R.id.activity_inspect_record_detail_playView:
                playView.toggleAudio(audioPath);
                break;
            case R.id.activity_inspect_record_detail_videoBtn:
                onVideoClick();
                break;
        }
    }

    /**
     * Requests the storage permission and opens the trajectory only if it is granted; a refusal
     * shows a toast, and an error is logged under logTag.
     */
    private void requestTrajectoryPermission() {
        //权限申请
        new RxPermissions(InspectLakeRecordDetailActivity.this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            openTrajectory();
                        } else {
                            Toast.makeText(InspectLakeRecordDetailActivity.this, "未获取需要的权限！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Log.i(logTag, "throwable:" + throwable);
                    }
                });
    }

    /**
     * Copies imageUrls into the viewer's shared list and starts at the clicked URL's index; if the
     * same URL appears twice, indexOf returns the first. Every ViewData gets the same bounds,
     * those of the passed view, because all images are shown within that single banner area.
     */
    private void showImageViewer(View view, String url) {
        imageData.clear();
        imageData.addAll(imageUrls);
        int pos = imageUrls.indexOf(url);
        viewDataList.clear();
        for (int i = 0; i < imageData.size(); i++) {
            ViewData viewData = new ViewData();
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = view.getMeasuredWidth();
            viewData.height = view.getMeasuredHeight();
            viewDataList.add(viewData);
        }
        imageViewer.beginIndex(pos).viewData(viewDataList).show(this);
    }

    /**
     * When the video still has to be downloaded, a confirmation dialog appears and only a confirm
     * leads to downloadMedia("video"); otherwise the local file plays.
     */
    private void onVideoClick() {
        if (videoNeedsDownload) {
            ActionDialog alert = new ActionDialog(InspectLakeRecordDetailActivity.this, R.style.dialog,
                    "是否下载录像", new ActionDialog.OnDialogActionListener() {
                @Override
                public void onResult(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        downloadMedia("video");
                    }
                }
            });
            alert.show();
        } else {
            playVideo();
        }
    }

    /**
     * Same pattern for audio: confirm before downloading, or pass the existing file to playView.
     */
    private void onAudioClick() {
        if (audioNeedsDownload) {
            ActionDialog alert = new ActionDialog(InspectLakeRecordDetailActivity.this, R.style.dialog,
                    "是否下载录音", new ActionDialog.OnDialogActionListener() {
                @Override
                public void onResult(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        downloadMedia("audio");
                    }
                }
            });
            alert.show();
        } else {
            playView.toggleAudio(audioPath);
        }
    }

    /**
     * Checks the storage permission again before writing the file. The type string selects the
     * download, and any value other than "video" or "audio" does nothing even when permission is
     * granted.
     */
    private void downloadMedia(final String type) {
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            if ("video".equals(type)) {
                                downloadVideo();
                            } else if ("audio".equals(type)) {
                                downloadAudio();
                            }
                        } else {
                            Toast.makeText(InspectLakeRecordDetailActivity.this,
                                    "需要存储权限才能下载文件，请授权。", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(InspectLakeRecordDetailActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Removes the activity from the application's list before the framework teardown, matching the
     * addActivity call in setupContent.
     */
    @Override
    protected void onDestroy() {
        MyApp.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
