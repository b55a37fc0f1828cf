/*
 * Shows one river-inspection record. Once the storage permission is granted, it inflates the
 * layout, reads the record id, a validity text and a mode message from the launching Intent, and
 * posts two requests: one for the record detail and one for the complaints raised during it. The
 * detail response fills the text rows. When a work log exists, it also fills a photo banner and
 * video and audio sections whose files are looked up in local storage, and a missing file is
 * offered for download before it plays. The detail and log beans, the banner URLs, the media paths
 * and the missing flags are fields shared by the response handlers, click handlers and download
 * callbacks.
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
import project.jw.android.riverforpublic.activity.MyHandledComplainDetailActivity;
import project.jw.android.riverforpublic.adapter.masterAdapter.QuestionAdapter;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.bean.InspectRiverDetailBean;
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
 * Acts as the one click listener for the back arrow, the trajectory link, the audio and video
 * buttons and the audio play view; onClick routes each tap by view id.
 */
public class InspectRecordDetailActivity extends AppCompatActivity implements View.OnClickListener {

    TextView titleView;
    ImageView backButton;

    private TextView planStatusView; // 巡查状态：巡河中，已写日志
    /**
     * Its text comes from the validity Intent extra rather than from the detail response, and the
     * row is hidden while the patrol is still running.
     */
    private TextView validityView; // 是否有效
    private TextView inspectDetailView;

    private TextView trajectoryButton;

    /**
     * Shows the work-log photos; it is sized from the screen width in initViews and filled in
     * fillDetail.
     */
    private Banner bannerView;
    private LinearLayout audioLayout, videoLayout;
    private TextView audioButton, videoButton;
    /**
     * Plays the local audio file and is made visible only once that file exists on disk.
     */
    private PlayView playView;

    RecyclerView recyclerView;
    private QuestionAdapter questionAdapter;
    TextView questionInInspectView;

    /**
     * Handed to imageViewer once in onCreate; showImagePreview clears and refills this same list
     * object so the viewer gets the current banner URLs.
     */
    private ArrayList<Object> imageDataList;
    /**
     * Holds one entry per image with the on-screen bounds the viewer opens from, rebuilt on every
     * preview.
     */
    private ArrayList<ViewData> viewDataList;
    private ImageViewer imageViewer;
    /**
     * These layouts and seek bars show download progress and are visible only while a download
     * runs.
     */
    private LinearLayout audioSeekBarLayout, videoSeekBarLayout;
    private SeekBar videoSeekBar, audioSeekBar;

    /**
     * Wraps the trajectory link and is hidden in the "信息公开" mode.
     */
    private LinearLayout trajectoryLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The lists and the viewer are built before the permission prompt, so the viewer already
        // holds its data list when a banner tap first needs it; the page indicator sits at the
        // bottom centre.
        imageDataList = new ArrayList<>();
        viewDataList = new ArrayList<>();
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageDataList);

        // The layout is only inflated after WRITE_EXTERNAL_STORAGE is granted. If it is refused or
        // the request errors, a toast is shown and init never runs, so the screen stays without
        // content.
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // 权限获取成功
                            init();
                        } else {
                            Toast.makeText(InspectRecordDetailActivity.this, "未获取需要的权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Toast.makeText(InspectRecordDetailActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void init() {
        // Order matters: setContentView must come before the findViewById calls in initViews, and
        // initViews must read workPlanDetailId and message before the two requests use them for
        // the body and the URL choice.
        setContentView(R.layout.activity_inspect_record_detail);
        // Registers with the app's activity list; onDestroy removes it again.
        MyApp.getInstance().addActivity(this);
        initViews();
        requestDetail();
        requestQuestions();
    }

    /**
     * Sent as the record key in both requests; a missing extra leaves it null.
     */
    private String workPlanDetailId;
    private String validity;

    private void initViews() {
        Intent intent = getIntent();
        workPlanDetailId = intent.getStringExtra("workPlanDetailId");
        validity = intent.getStringExtra("validity");
        // Only the exact value "信息公开" changes behaviour: it hides the trajectory row and selects
        // the common endpoints in both requests. A null extra counts as the normal mode.
        message = intent.getStringExtra("message");

        titleView = (TextView) findViewById(R.id.tv_toolbar_title);
        backButton = (ImageView) findViewById(R.id.img_toolbar_back);
        backButton.setOnClickListener(this);

        titleView.setText("巡查信息");

        questionInInspectView = (TextView) findViewById(R.id.activity_inspect_record_detail_question_in_inspect);

        recyclerView = (RecyclerView) findViewById(R.id.activity_inspect_record_detail_recyclerView);

        codeView = (TextView) findViewById(R.id.activity_inspect_record_detail_code);
        reachNameView = (TextView) findViewById(R.id.activity_inspect_record_detail_reachName);
        outWorkerView = (TextView) findViewById(R.id.activity_inspect_record_detail_outWorker);
        telView = (TextView) findViewById(R.id.activity_inspect_record_detail_tel);
        startTimeView = (TextView) findViewById(R.id.activity_inspect_record_detail_startTime);
        endTimeView = (TextView) findViewById(R.id.activity_inspect_record_detail_endTime);
        lengthView = (TextView) findViewById(R.id.activity_inspect_record_detail_length);
        planStatusView = (TextView) findViewById(R.id.activity_inspect_record_detail_planStatus);
        validityView = (TextView) findViewById(R.id.activity_inspect_record_detail_isValidity);
        inspectDetailView = (TextView) findViewById(R.id.activity_inspect_record_detail_inspectDetail);
        playView = (PlayView) findViewById(R.id.activity_inspect_record_detail_playView);
        playView.setOnClickListener(this);

        trajectoryLayout = (LinearLayout) findViewById(R.id.ll_checkTrajectory);
        trajectoryButton = (TextView) findViewById(R.id.activity_inspect_record_detail_checkTrajectory);
        trajectoryButton.setOnClickListener(this);

        // 信息公开
        if ("信息公开".equals(message)) {
            trajectoryLayout.setVisibility(View.GONE);
        }

        bannerView = (Banner) findViewById(R.id.activity_inspect_record_detail_banner);
        if (Build.VERSION.SDK_INT >= 21) {
            // setTransitionName exists only from API 21, hence the version check.
            bannerView.setTransitionName("test");
        }

        // The banner width is 90% and its height 70% of the screen width, truncated to int; on a
        // 1080 px wide screen that gives 972 × 756.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
        layoutParams.width = (int) (screenWidth * 0.9);
        layoutParams.height = (int) (screenWidth * 0.7);
        bannerView.setLayoutParams(layoutParams);

        bannerView.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The guard covers taps before fillDetail has added any URL; position indexes
                // imageUrls, the same list passed to setImages.
                if (imageUrls.size() > 0) {
                    showImagePreview(bannerView, imageUrls.get(position));
                }
            }
        });

        audioLayout = (LinearLayout) findViewById(R.id.activity_inspect_record_detail_audioLinearLayout);
        audioButton = (TextView) findViewById(R.id.activity_inspect_record_detail_audioBtn);
        audioButton.setOnClickListener(this);
        videoLayout = (LinearLayout) findViewById(R.id.activity_inspect_record_detail_videoLinearLayout);
        videoButton = (TextView) findViewById(R.id.activity_inspect_record_detail_videoBtn);
        videoButton.setOnClickListener(this);

        audioSeekBarLayout = (LinearLayout) findViewById(R.id.activity_inspect_record_detail_audioSeekBar_ll);
        audioSeekBar = (SeekBar) findViewById(R.id.activity_inspect_record_detail_audioSeekBar);
        videoSeekBarLayout = (LinearLayout) findViewById(R.id.activity_inspect_record_detail_videoSeekBar_ll);
        videoSeekBar = (SeekBar) findViewById(R.id.activity_inspect_record_detail_videoSeekBar);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Stops the list from taking part in nested scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        questionAdapter = new QuestionAdapter(this);
        recyclerView.setAdapter(questionAdapter);

        questionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The tapped row's bean is passed whole as the "complain" extra to the complaint
                // detail screen.
                ComplainBean.RowsBean rowsBean = questionAdapter.getData().get(i);
                Intent intent = new Intent(InspectRecordDetailActivity.this, MyHandledComplainDetailActivity.class);
                intent.putExtra("complain",rowsBean);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // trajectoryButton is null until init has run, which depends on the permission result;
        // re-enabling it here undoes the disable in openTrajectory once the user comes back.
        if (trajectoryButton != null) {
            trajectoryButton.setEnabled(true);
        }
    }

    /**
     * Runs only after a successful detail response, so workPlanDetail is set, while outWorkLog may
     * still be null. Each text row is set only when its value is non-empty; otherwise the layout's
     * own text stays.
     */
    private void fillDetail() {
        if (!TextUtils.isEmpty(workPlanDetail.getCode())) {
            codeView.setText("巡查编号：" + workPlanDetail.getCode());
        }
        if (!TextUtils.isEmpty(workPlanDetail.getReach().getReachName())) {
            reachNameView.setText("河段名称：" + workPlanDetail.getReach().getReachName());
        }
        if (!TextUtils.isEmpty(workPlanDetail.getOutWorker())) {
            outWorkerView.setText("巡查人员：" + workPlanDetail.getOutWorker());
        }
        if (!TextUtils.isEmpty(workPlanDetail.getMobile())) {
            telView.setText("联系方式：" + workPlanDetail.getMobile());
        }
        if (!TextUtils.isEmpty(workPlanDetail.getStartRealTime())) {
            startTimeView.setText("巡查开始时间：" + workPlanDetail.getStartRealTime());
        }
        if (!TextUtils.isEmpty(workPlanDetail.getEndRealTime())) {
            endTimeView.setText("巡查结束时间：" + workPlanDetail.getEndRealTime());
        }
        if (!TextUtils.isEmpty(workPlanDetail.getLength())) {
            lengthView.setText("巡查长度(KM)：" + workPlanDetail.getLength());
        }

        String planStatus = workPlanDetail.getPlanStatus(); // 巡查状态
        if (!TextUtils.isEmpty(planStatus)) {
            // A status of "已写日志" is displayed as "巡河结束"; any other non-empty status is displayed
            // as it is.
            if ("已写日志".equals(workPlanDetail.getPlanStatus())) {
                planStatusView.setText("巡查状态：巡河结束");
            } else {
                planStatusView.setText("巡查状态：" + workPlanDetail.getPlanStatus());
            }
            // While the status is "巡河中" there is no end time or validity yet, so both rows are
            // hidden. An empty status leaves all three rows untouched.
            if ("巡河中".equals(planStatus)) {
                endTimeView.setVisibility(View.GONE);
                validityView.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(validity)) {
                    validityView.setText("巡查是否有效：" + validity);
                }
            }
        }

        // outWorkLog is non-null only when the response reported hasOutWorkLog as "true".
        if (outWorkLog != null) {

            inspectDetailView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(outWorkLog.getResult())) {
                inspectDetailView.setText("巡查详情：" + outWorkLog.getResult());
            }

            if (!TextUtils.isEmpty(outWorkLog.getImageOne())) {
                // 照片
                bannerView.setVisibility(View.VISIBLE);
                // imageOne holds comma-separated file names, and each becomes a full URL under
                // upload/images/outWorkLog/; for example "a.jpg,b.jpg" adds two URLs ending in
                // a.jpg and b.jpg.
                String[] images = outWorkLog.getImageOne().split(",");
                for (int i = 0; i < images.length; i++) {
                    imageUrls.add(ApiUrls.zhihuiServerAltUrl + "upload/images/outWorkLog/" + images[i]);
                }
                bannerView.setImageLoader(new BannerImageLoader());
                //设置banner样式
                bannerView.setBannerStyle(2);
                //设置图片集合
                bannerView.setImages(imageUrls);
                //设置自动轮播
                bannerView.isAutoPlay(false);
                //banner设置方法全部调用完毕时最后调用
                bannerView.start();
            } else {
                bannerView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(outWorkLog.getVideo())) {
                // 视频
                videoLayout.setVisibility(View.VISIBLE);
                // The local path is the storage root, then "video/", then the server file name.
                // That is the same directory and name downloadVideo writes to, so a file
                // downloaded on an earlier visit is found here and played without downloading
                // again.
                videoPath = StorageUtils.getStoragePath(InspectRecordDetailActivity.this) + "video" + File.separator + outWorkLog.getVideo();
                // The video button stays visible either way; videoMissing decides in onVideoClick
                // whether a tap asks to download or plays.
                if (!new File(videoPath).exists()) {
                    // 没有下载过
                    videoMissing = true;
                }
            } else {
                videoLayout.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(outWorkLog.getAudio())) {
                // 录音
                audioLayout.setVisibility(View.VISIBLE);
                audioPath = StorageUtils.getStoragePath(InspectRecordDetailActivity.this) + "audio" + File.separator + outWorkLog.getAudio();
                // When the audio file is absent only the download button shows, and when it is
                // present only the play view shows.
                if (!new File(audioPath).exists()) {
                    // 没有下载过
                    audioMissing = true;
                    audioButton.setVisibility(View.VISIBLE);
                } else {
                    playView.setVisibility(View.VISIBLE);
                }
            } else {
                audioLayout.setVisibility(View.GONE);
            }
        } else {
            // 没有写日志
            inspectDetailView.setVisibility(View.GONE);
            // Without a log there are no photos, audio or video to show.
            bannerView.setVisibility(View.GONE);
            audioLayout.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
        }
    }

    private TextView codeView;
    private TextView reachNameView;
    private TextView outWorkerView;
    private TextView telView;
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView lengthView;

    private InspectRiverDetailBean.WorkPlanDetailBean workPlanDetail;
    private project.jw.android.riverforpublic.bean.InspectRiverDetailBean.OutWorkLogBean outWorkLog;
    private String audioPath;
    private String videoPath;
    /**
     * Set in fillDetail when the local file is absent and cleared after a successful download;
     * this flag and videoMissing choose between the download dialog and playback on a tap.
     */
    private boolean audioMissing; // 音频文件丢失
    private boolean videoMissing; // 视频文件丢失

    private final String logTag = "InspectRecordDetail";

    // banner图片地址
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Starts empty so the mode checks are false until initViews reads the extra.
     */
    private String message = "";

    /**
     * Posts the record id with the session cookie. The "Data" tag lets onDestroy cancel the
     * request if the screen closes first.
     */
    private void requestDetail() {
        String url;
        if ("信息公开".equals(message)) {
            url = ApiUrls.zhihuiServerAltUrl + "commonAction!commJsonQueryOneForBrowse.action";
        } else {
            url = ApiUrls.zhihuiServerAltUrl + "workPlanDetailAction!eachJsonQueryOneForBrowse.action";
        }
        OkHttpUtils
                .post()
                .tag("Data")
                .url(url)
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .addParams("workPlanDetail.workPlanDetailId", workPlanDetailId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        parseDetailResponse((String) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Timeouts and other failures are reported by toast. A failure whose
                        // message is "Canceled", which is how OkHttp reports a cancelled call such
                        // as the one from onDestroy, is only logged, so a closing screen shows no
                        // toast.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(InspectRecordDetailActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else if ("Canceled".equalsIgnoreCase(e.getMessage())) {
                            Log.i(logTag, "loadData() Canceled");
                        } else {
                            Toast.makeText(InspectRecordDetailActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    public void parseDetailResponse(String response, int id) {
                        // Gson maps the body onto InspectRiverDetailBean. Any result other than
                        // "success" goes to AppUtils.handleRequestError with the server message,
                        // and the screen stays unfilled, leaving workPlanDetail null.
                        InspectRiverDetailBean bean = new Gson().fromJson(response, InspectRiverDetailBean.class);
                        if ("success".equals(bean.getResult())) {
                            workPlanDetail = bean.getWorkPlanDetail();

                            // hasOutWorkLog is compared as the string "true"; any other value
                            // leaves outWorkLog null, which fillDetail treats as no log written.
                            if ("true".equals(bean.getHasOutWorkLog())) {
                                outWorkLog = bean.getOutWorkLog();
                            }
                            fillDetail();
                        } else {
                            AppUtils.handleRequestError(InspectRecordDetailActivity.this, bean.getMessage());
                        }
                    }
                });
    }

    /**
     * Fetches the complaints linked to this record under the "QuestionData" tag. It starts right
     * after requestDetail without waiting for it, and the two responses may arrive in either order
     * because they touch separate views.
     */
    private void requestQuestions() {
        Log.i(logTag, "workPlanDetailId = " + workPlanDetailId);
        String url;
        if ("信息公开".equals(message)) {
            url = ApiUrls.zhihuiServerAltUrl + "taskAction!commonJsonQueryList.action";
        } else {
            url = ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonQueryList.action";
        }
        OkHttpUtils
                .post()
                .tag("QuestionData")
                .url(url)
                .addParams("task.workPlanDetail.workPlanDetailId", workPlanDetailId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        parseQuestionResponse((String) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Same split as in requestDetail: a timeout toast, a log line for a
                        // cancelled call, and a generic toast for anything else.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(InspectRecordDetailActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else if ("Canceled".equalsIgnoreCase(e.getMessage())) {
                            Log.i(logTag, "loadQuestionData() Canceled");
                        } else {
                            Toast.makeText(InspectRecordDetailActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    public void parseQuestionResponse(String response, int id) {
                        Log.i(logTag, "loadQuestionData() response = " + response);
                        ComplainBean complainBean = new Gson().fromJson(response, ComplainBean.class);
                        if ("success".equals(complainBean.getResult())) {
                            List<ComplainBean.RowsBean> rows = complainBean.getRows();
                            // A null or empty rows list hides the header and the list. Otherwise
                            // the rows are appended to the adapter's data, so both views appear
                            // only when there is at least one complaint.
                            if (rows != null && rows.size() > 0) {
                                recyclerView.setVisibility(View.VISIBLE);
                                questionInInspectView.setVisibility(View.VISIBLE);
                                questionAdapter.addData(rows);
                            } else {
                                questionInInspectView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        } else {
                            AppUtils.handleRequestError(InspectRecordDetailActivity.this, complainBean.getMessage());
                        }
                    }
                });
    }

    /**
     * 下载视频
     */
    private void downloadVideo() {
        // Creates the video directory when needed. The FileCallBack writes into it under the
        // server file name, so the saved file lands exactly at videoPath.
        File videoFileDir = new File(StorageUtils.getStoragePath(InspectRecordDetailActivity.this) + "video");
        if (!videoFileDir.exists()) {
            videoFileDir.mkdirs();
        }
        String videoUrl = ApiUrls.zhihuiServerAltUrl + "upload/images/outWorkLog/" + outWorkLog.getVideo();
        Toast.makeText(this, "下载中，请稍候...", Toast.LENGTH_SHORT).show();

        // Shows the progress bar before the request starts; both the success and error callbacks
        // hide it again.
        videoSeekBarLayout.setVisibility(View.VISIBLE);
        // The connect, read and write timeouts are 30000 ms each.
        OkHttpUtils.post()//
                .url(videoUrl)//
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .build().connTimeOut(30000)
                .readTimeOut(30000)
                .writeTimeOut(30000)
                .execute(new FileCallBack(StorageUtils.getStoragePath(InspectRecordDetailActivity.this) + "video", outWorkLog.getVideo()) {
                    @Override
                    public void onResponse(Object o, int id) {
                        onDownloaded((File) o, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("123", "下载录像 : e = " + e);

                        Toast.makeText(InspectRecordDetailActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                        videoSeekBarLayout.setVisibility(View.GONE);
                    }

                    public void onDownloaded(File response, int id) {
                        videoSeekBarLayout.setVisibility(View.GONE);
                        Toast.makeText(InspectRecordDetailActivity.this, "下载成功，开始播放", Toast.LENGTH_SHORT).show();

                        // Clearing videoMissing makes later taps play the file directly instead of
                        // offering the download again.
                        videoMissing = false;
                        playVideo();
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // progress is a fraction scaled to a percentage, so 0.42 sets the bar to
                        // 42.
                        videoSeekBar.setProgress((int) (progress * 100));
                    }
                });
    }

    /**
     * 下载录音文件
     */
    private void downloadAudio() {
        // Creates the audio directory when needed, so the file written by the FileCallBack below
        // ends up at audioPath.
        File audioFileDir = new File(StorageUtils.getStoragePath(InspectRecordDetailActivity.this) + "audio");
        if (!audioFileDir.exists()) {
            audioFileDir.mkdirs();
        }
        String audioUrl = ApiUrls.zhihuiServerAltUrl + "upload/images/outWorkLog/" + outWorkLog.getAudio();
        Toast.makeText(InspectRecordDetailActivity.this, "下载中，请稍候...", Toast.LENGTH_SHORT).show();

        audioSeekBarLayout.setVisibility(View.VISIBLE);

        OkHttpUtils.post()//
                .url(audioUrl)//
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .build().connTimeOut(30000)
                .readTimeOut(30000)
                .writeTimeOut(30000)
                .execute(new FileCallBack(StorageUtils.getStoragePath(InspectRecordDetailActivity.this) + "audio", outWorkLog.getAudio()) {
                    @Override
                    public void onResponse(Object o, int id) {
                        onDownloaded((File) o, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("123", "下载录音 : e = " + e);

                        Toast.makeText(InspectRecordDetailActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                        audioSeekBarLayout.setVisibility(View.GONE);
                    }

                    // On success the download button is swapped for the play view and playback
                    // starts at once from audioPath, which names the file just written.
                    public void onDownloaded(File response, int id) {
                        audioSeekBarLayout.setVisibility(View.GONE);
                        Toast.makeText(InspectRecordDetailActivity.this, "下载成功,开始播放。", Toast.LENGTH_SHORT).show();
                        audioMissing = false;
                        audioButton.setVisibility(View.GONE);
                        playView.setVisibility(View.VISIBLE);
                        playView.toggleAudio(audioPath);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // Same scaling as the video bar: a fraction of 0.5 sets 50.
                        audioSeekBar.setProgress((int) (progress * 100));
                    }
                });
    }

    private void playVideo() {
        // videoPath is set only in fillDetail when the log has a video; without it there is
        // nothing to open.
        if (TextUtils.isEmpty(videoPath)) {
            Toast.makeText(this, "文件不存在！", Toast.LENGTH_SHORT).show();
        } else {
            File file = new File(videoPath);
            // Android 7.0 及以上需通过 FileProvider 获取文件的 Uri
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(this, "com.jw.project.photoProvider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The MIME type is fixed to video/mp4, so the system offers video players for the
            // file.
            intent.setDataAndType(uri, "video/mp4");
            startActivity(intent);
        }
    }

    private void requestTrajectoryPermission() {
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // 权限获取成功
                            openTrajectory();
                        } else {
                            Toast.makeText(InspectRecordDetailActivity.this, "未获取需要的权限！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Log.i(logTag, "throwable:" + throwable);
                    }
                });
    }

    public void openTrajectory() {
        // The trajectory needs the loaded detail; a tap before the detail response arrives, or
        // after it failed, only shows a toast.
        if (workPlanDetail == null) {
            Toast.makeText(InspectRecordDetailActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled so repeated taps cannot start the trajectory screen twice; onResume enables it
        // again.
        trajectoryButton.setEnabled(false);

        // 查看轨迹
        Intent intent = new Intent(InspectRecordDetailActivity.this, InspectTrajectoryNewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Passes the reach's sdata and the record's workTrace to the trajectory screen.
        intent.putExtra("sdata", workPlanDetail.getReach().getSdata());
        intent.putExtra("workTrace", workPlanDetail.getWorkTrace());
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.activity_inspect_record_detail_checkTrajectory:
                // 查看历史轨迹
                openTrajectory();
                break;
            case R.id.activity_inspect_record_detail_audioBtn:
                onAudioClick();
                break;
            case R.id.activity_inspect_record_detail_playView:
                // The play view is visible only when the audio file exists, so it toggles playback
                // directly with audioPath.
                playView.toggleAudio(audioPath);
                break;
            case R.id.activity_inspect_record_detail_videoBtn:
                onVideoClick();
                break;
        }
    }

    /**
     * position is the first index of path in imageUrls, so with duplicate URLs the first copy
     * opens. Every image gets the same bounds, those of the banner view, as the place the viewer
     * opens from.
     */
    private void showImagePreview(View view, String path) {
        imageDataList.clear();
        imageDataList.addAll(imageUrls);
        int position = imageUrls.indexOf(path);

        viewDataList.clear();
        for (int i = 0; i < imageDataList.size(); i++) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);

            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = view.getMeasuredWidth();
            viewData.height = view.getMeasuredHeight();
            viewDataList.add(viewData);
        }
        imageViewer.beginIndex(position).viewData(viewDataList).show(this);
    }

    /**
     * 录像点击
     */
    private void onVideoClick() {
        // When the file is already local it opens at once; otherwise a confirm dialog asks first,
        // and only a confirmed choice starts the download.
        if (videoMissing) {
            new ActionDialog(InspectRecordDetailActivity.this, R.style.dialog, "是否下载录像", new ActionDialog.OnDialogActionListener() {
                @Override
                public void onResult(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        downloadMedia("video");
                    }
                }
            }).show();
        } else {
            playVideo();
        }
    }

    /**
     * 录音点击
     */
    private void onAudioClick() {
        // Same choice as for video: a local file toggles playback, and a missing one needs a
        // confirmed dialog before the download starts.
        if (audioMissing) {
            new ActionDialog(InspectRecordDetailActivity.this, R.style.dialog, "是否下载录音", new ActionDialog.OnDialogActionListener() {
                @Override
                public void onResult(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        downloadMedia("audio");
                    }
                }
            }).show();
        } else {
            playView.toggleAudio(audioPath);
        }
    }

    /**
     * Checks the storage permission again before writing to storage, then dispatches on type.
     * "video" and "audio" start their download, and any other string does nothing.
     */
    private void downloadMedia(final String type) {
        new RxPermissions(InspectRecordDetailActivity.this)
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
                            Toast.makeText(InspectRecordDetailActivity.this, "需要存储权限才能下载文件，请授权。", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(InspectRecordDetailActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the app's activity list and cancels the detail and complaint requests
        // by their tags.
        super.onDestroy();
        MyApp.getInstance().removeActivity(this);
        OkHttpUtils.getInstance().cancelTag("Data");
        OkHttpUtils.getInstance().cancelTag("QuestionData");
    }
}
