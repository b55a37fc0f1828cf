/*
 * Shows the details of one reported lake problem passed in through the launching intent: text
 * fields, a swipeable image banner, and optional audio and video attachments. onCreate builds the
 * image viewer and then calls initViews, which reads the problem and finds the views; bindData
 * then fills those views and decides for each attachment whether a local copy already exists.
 * Tapping the audio or video button either plays the local file or, after a confirm dialog and a
 * storage permission request, downloads it with progress, clears the matching need-download flag
 * and starts playback. The banner, imageUrls, imageList and viewDataList together feed the
 * full-screen image viewer.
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
import android.widget.VideoView;

import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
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
 * 湖泊问题详情页面
 */

public class LakeQuestionDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView codeView, issueTypeView, outWorkerView, issueTimeView;
    private TextView taskTypeView, issueDetailView, telView;
    private TextView reachNameView, issueAddressView;
    private VideoView videoView;
    /**
     * Problem read from the intent extra "rowsBean"; every bind and download step reads its fields
     * from here.
     */
    private QuestionListBean.RowsBean questionBean;


    /**
     * Absolute image URLs built in bindData in the same order as the comma-separated names, so a
     * banner position indexes straight into this list.
     */
    private ArrayList<String> imageUrls = new ArrayList<>(); //图片列表
    /**
     * Start bounds for each image in the viewer's open animation, rebuilt on every showImageViewer
     * call.
     */
    private ArrayList<ViewData> viewDataList;
    /**
     * Handed to the image viewer in onCreate and refilled from imageUrls before each show.
     */
    private ArrayList<Object> imageList;
    private ImageViewer imageViewer;

    private String taskStatus;//状态

    private LinearLayout videoLayout, audioLayout;
    private LinearLayout audioProgressLayout, videoProgressLayout;
    /**
     * Local target paths under the app storage directory; the download callbacks write to the same
     * directory and file name.
     */
    private String videoPath, audioPath;
    /**
     * Set in bindData when the local file is missing and cleared after a successful download; they
     * decide whether a tap asks to download or plays at once.
     */
    private boolean videoNeedDownload, audioNeedDownload;
    private TextView audioBtn, videoBtn;
    private SeekBar audioSeekBar, videoSeekBar;
    private ImageView backButton;
    private TextView pictureLabelView; //照片标签
    private PlayView audioPlayView;//音频播放控件
    private Banner banner; //图片轮播图


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lake_question_detail);
        // Registers with the app-wide activity list; onDestroy removes it again.
        MyApp.getInstance().addActivity(this);
        viewDataList = new ArrayList<>();
        imageList = new ArrayList<>();
        // The page indicator sits at the bottom center of the viewer.
        imageViewer = ImageViewer.newInstance()
                .indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageList);
        // initViews must run first, because it reads questionBean and finds the views that
        // bindData writes to.
        initViews();
        bindData();
    }

    private void initViews() {
        // The launching intent must carry a RowsBean under "rowsBean"; without it questionBean is
        // null and bindData fails on its first read.
        questionBean = (QuestionListBean.RowsBean) getIntent().getSerializableExtra("rowsBean");
        backButton = findViewById(R.id.img_toolbar_back);
        backButton.setOnClickListener(this);
        TextView titleTv = findViewById(R.id.tv_toolbar_title);
        titleTv.setText("问题详情");
        codeView = findViewById(R.id.activity_question_detail_code);
        issueTypeView = findViewById(R.id.activity_question_detail_issueType);
        outWorkerView = findViewById(R.id.activity_question_detail_outWorker);
        issueTimeView = findViewById(R.id.activity_question_detail_issueTime);
        taskTypeView = findViewById(R.id.activity_question_detail_taskType);
        issueDetailView = findViewById(R.id.activity_question_detail_issueDetail);
        telView = findViewById(R.id.activity_question_detail_tel);
        reachNameView = findViewById(R.id.activity_question_detail_reachName);
        issueAddressView = findViewById(R.id.tv_issueAddress);

        audioPlayView = findViewById(R.id.activity_question_detail_playView);
        audioPlayView.setOnClickListener(this);
        videoView = findViewById(R.id.videoView);
        pictureLabelView = findViewById(R.id.activity_question_detail_question_picture);
        banner = findViewById(R.id.activity_question_detail_banner);
        // Transition names exist only from API 21, so older devices skip this call.
        if (Build.VERSION.SDK_INT >= 21)
            banner.setTransitionName("test");
        DisplayMetrics metrics = getResources().getDisplayMetrics(); //获取屏幕宽高
        int screenWidth = metrics.widthPixels;
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        // The banner is 90% of the screen width wide and 70% of the screen width tall; for
        // example, a 1080 px wide screen gives 972 x 756 px.
        params.width = (int) (screenWidth * 0.9);
        params.height = (int) (screenWidth * 0.7);
        banner.setLayoutParams(params);/*设置Banner的宽高*/
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position is the banner page index, which matches the order of imageUrls.
                if (imageUrls.size() > 0){
                    showImageViewer(banner, imageUrls.get(position));
                }
            }
        });
        audioLayout = findViewById(R.id.activity_question_detail_audioLinearLayout);
        audioBtn = findViewById(R.id.activity_question_detail_audioBtn);
        audioBtn.setOnClickListener(this);
        videoLayout = findViewById(R.id.activity_question_detail_videoLinearLayout);
        videoBtn = findViewById(R.id.activity_question_detail_videoBtn);
        videoBtn.setOnClickListener(this);
        audioProgressLayout = findViewById(R.id.activity_question_detail_audioSeekBar_ll);
        audioSeekBar = findViewById(R.id.activity_question_detail_audioSeekBar);
        videoProgressLayout = findViewById(R.id.activity_question_detail_videoSeekBar_ll);
        videoSeekBar = findViewById(R.id.activity_question_detail_videoSeekBar);
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        // Each text view below is set only when its value is non-empty, so blank fields keep the
        // layout's default text.
        taskStatus = questionBean.getTaskStatus();
        if (!TextUtils.isEmpty(questionBean.getCode())) {
            codeView.setText("问题编号：" + questionBean.getCode());
        }
        if (!TextUtils.isEmpty(questionBean.getIssueType())) {
            issueTypeView.setText("问题类型：" + questionBean.getIssueType());
        }
        if (!TextUtils.isEmpty(questionBean.getOutWorker())) {
            outWorkerView.setText("上报人员：" + questionBean.getOutWorker());
        }
        if (!TextUtils.isEmpty(questionBean.getIssueTime())) {
            issueTimeView.setText("上报时间：" + questionBean.getIssueTime());
        }
        if (!TextUtils.isEmpty(questionBean.getTaskType())) {
            taskTypeView.setText("问题主题：" + questionBean.getTaskType());
        }
        if (!TextUtils.isEmpty(questionBean.getIssueDetail())) {
            issueDetailView.setText("问题描述：" + questionBean.getIssueDetail());
        }
        if (!TextUtils.isEmpty(questionBean.getTelePhone())) {
            telView.setText("联系电话：" + questionBean.getTelePhone());
        }
        if (!TextUtils.isEmpty(questionBean.getLakeName())) {
            reachNameView.setText("湖泊名称：" + questionBean.getLakeName());
        }
        if (!TextUtils.isEmpty(questionBean.getIssueAddress())) {
            issueAddressView.setText("问题地址：" + questionBean.getIssueAddress());
        }
        String picture = questionBean.getIssueImageOne();
        if (!TextUtils.isEmpty(picture)) {
            pictureLabelView.setVisibility(View.VISIBLE);
            banner.setVisibility(View.VISIBLE);
            // For example, "a.jpg,b.jpg" yields two URLs on the task image path; split drops
            // trailing empty pieces, so "a.jpg," yields one.
            String[] imageNames = picture.split(",");
            for (int i = 0; i < imageNames.length; i++) {
                String imgUrl = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + imageNames[i];
                imageUrls.add(imgUrl);
            }
            banner.setImageLoader(new BannerImageLoader());
            // isAutoPlay(false) means the images change only when the user swipes.
            banner.setBannerStyle(2);
            banner.isAutoPlay(false);
            banner.setImages(imageUrls);
            banner.start();
        }else {
            pictureLabelView.setVisibility(View.GONE);
            banner.setVisibility(View.GONE);
        }
        String video = questionBean.getVideo();
        if (!TextUtils.isEmpty(video)) {
            videoLayout.setVisibility(View.VISIBLE);
            // Only the path is built here; nothing is fetched until the user confirms a download.
            videoPath = StorageUtils.getStoragePath(this) + "video" + File.separator + video;
            File file = new File(videoPath);
            if (!file.exists()) {//不存在，需要下载
                videoNeedDownload = true;
            }
        } else {
            videoLayout.setVisibility(View.GONE);
        }
        String audio = questionBean.getAudio();
        if (!TextUtils.isEmpty(audio)) {
            audioLayout.setVisibility(View.VISIBLE);
            audioPath = StorageUtils.getStoragePath(this) + "audio" + File.separator + questionBean.getAudio();
            File file = new File(audioPath);
            if (!file.exists()) {//不存在，需要下载
                audioNeedDownload = true;
                // The download button is shown when the file is missing; a file already on disk
                // shows the player directly instead.
                audioBtn.setVisibility(View.VISIBLE);
            } else {
                audioPlayView.setVisibility(View.VISIBLE);
            }
        } else {
            audioLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.activity_question_detail_audioBtn:
                playAudio();
                break;
            case R.id.activity_question_detail_playView:
                // Plays or pauses the local audio file; this view is only made visible once that
                // file exists.
                audioPlayView.toggleAudio(audioPath);
                break;
            case R.id.activity_question_detail_videoBtn:
                showVideoDialog();
                break;
        }
    }

    private void playVideo() {
        Uri uri = Uri.parse(ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + questionBean.getVideo());
        videoView.setVideoPath(uri.toString());
        videoView.start();
        videoView.requestFocus();
    }

    private void showImageViewer(View view, String url) {
        imageList.clear();
        imageList.addAll(imageUrls);
        viewDataList.clear();
        // indexOf returns the first match, so duplicate URLs open at the first occurrence.
        int position = imageUrls.indexOf(url);
        // Every entry uses the banner's own screen position and measured size, so each image opens
        // from the banner's bounds and closes back to them.
        for (int i = 0; i < imageList.size(); i++) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = view.getMeasuredWidth();
            viewData.height = view.getMeasuredHeight();
            viewDataList.add(viewData);
        }
        imageViewer.beginIndex(position)
                .viewData(viewDataList)
                .show(LakeQuestionDetailActivity.this);
    }

    private void showVideoDialog() {
        // If the file is missing, the user confirms, then permission is requested and the download
        // runs; otherwise the local file goes straight to an external player.
        if (videoNeedDownload) {
            new ActionDialog(LakeQuestionDetailActivity.this, R.style.dialog, "是否下载录像", new ActionDialog.OnDialogActionListener() {
                @Override
                public void onResult(Dialog dialog, boolean trueOrFalse) {
                    if (trueOrFalse) {
                        checkPermissionAndDownload("video");
                    }
                }
            }).show();
        } else {
            openVideoPlayer();
        }
    }

    // 检查读写权限
    private void checkPermissionAndDownload(final String flag) {
        // The download starts only if WRITE_EXTERNAL_STORAGE is granted; flag picks which download
        // runs, and any value other than "video" or "audio" does nothing.
        new com.tbruyelle.rxpermissions2.RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            if ("video".equals(flag)) {
                                downloadVideo();
                            } else if ("audio".equals(flag)) {
                                downloadAudio();
                            }
                        } else {
                            Toast.makeText(LakeQuestionDetailActivity.this, "需要存储权限才能下载文件，请授权。", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // A failure of the permission request itself is reported separately from a
                        // plain denial.
                        throwable.printStackTrace();
                        Toast.makeText(LakeQuestionDetailActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void playAudio() {
        // Same flow as showVideoDialog, but once the file exists the audio plays inside the page.
        if (audioNeedDownload) {//需要下载
            new ActionDialog(LakeQuestionDetailActivity.this, R.style.dialog, "是否下载录音", new ActionDialog.OnDialogActionListener() {
                @Override
                public void onResult(Dialog dialog, boolean trueOrFalse) {
                    if (trueOrFalse) {
                        checkPermissionAndDownload("audio");
                    }
                }
            }).show();
        } else {
            audioPlayView.toggleAudio(audioPath);
        }
    }

    private void downloadVideo() {
        // Creates the video directory first so the file callback has a place to write.
        File file = new File(StorageUtils.getStoragePath(this) + "video");
        if (!file.exists()) file.mkdirs();
        String url = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + questionBean.getVideo();
        Toast.makeText(this, "下载中，请稍候...", Toast.LENGTH_SHORT).show();
        videoProgressLayout.setVisibility(View.VISIBLE);
        // POST with the session cookie and 30 s connect, read and write timeouts; the body is
        // saved under the same directory and file name that bindData joined into videoPath.
        OkHttpUtils.post()
                .url(url)
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .build()
                .connTimeOut(30000)
                .readTimeOut(30000)
                .writeTimeOut(30000)
                .execute(new FileCallBack(StorageUtils.getStoragePath(this) + "video",
                        questionBean.getVideo()) {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleDownloadSuccess((File) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("123", "下载录像 : e = " + e);
                        Toast.makeText(LakeQuestionDetailActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                        videoProgressLayout.setVisibility(View.GONE);
                    }

                    // Clearing the flag means later taps skip the dialog and open the player
                    // directly.
                    public void handleDownloadSuccess(File file, int id) {
                        videoProgressLayout.setVisibility(View.GONE);
                        Toast.makeText(LakeQuestionDetailActivity.this, "下载成功，开始播放", Toast.LENGTH_SHORT).show();
                        videoNeedDownload = false;
                        openVideoPlayer();
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // progress is the downloaded fraction scaled to a whole number; for
                        // example, 0.42 becomes 42.
                        videoSeekBar.setProgress((int) (progress * 100));
                    }
                });
    }

    private void downloadAudio() {
        // Mirrors downloadVideo for the audio file, with its own directory, progress bar and flag.
        File file = new File(StorageUtils.getStoragePath(this) + "audio");
        if (!file.exists()) file.mkdirs();
        String url = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + questionBean.getAudio();
        Toast.makeText(this, "下载中，请稍候...", Toast.LENGTH_SHORT).show();
        audioProgressLayout.setVisibility(View.VISIBLE);
        OkHttpUtils.post()
                .url(url)
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .build()
                .connTimeOut(30000)
                .readTimeOut(30000)
                .writeTimeOut(30000)
                .execute(new FileCallBack(StorageUtils.getStoragePath(this) + "audio",
                        questionBean.getAudio()) {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleDownloadSuccess((File) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("123", "下载录音 : e = " + e);
                        Toast.makeText(LakeQuestionDetailActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                        audioProgressLayout.setVisibility(View.GONE);
                    }

                    // Swaps the download button for the player and starts playing the saved file
                    // at once.
                    public void handleDownloadSuccess(File file, int id) {
                        audioProgressLayout.setVisibility(View.GONE);
                        Toast.makeText(LakeQuestionDetailActivity.this, "下载成功,开始播放。", Toast.LENGTH_SHORT).show();
                        audioNeedDownload = false;
                        audioBtn.setVisibility(View.GONE);
                        audioPlayView.setVisibility(View.VISIBLE);
                        audioPlayView.toggleAudio(audioPath);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        audioSeekBar.setProgress((int) (progress * 100));
                    }
                });
    }

    private void openVideoPlayer() {
        // videoPath is only set when the problem has a video, so this branch catches a tap with no
        // attachment.
        if (TextUtils.isEmpty(videoPath)) {
            Toast.makeText(this, "文件不存在！", Toast.LENGTH_SHORT).show();
        } else {
            File file = new File(videoPath);
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(this, "com.jw.project.photoProvider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Lets the receiving player read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "video/mp4");
            try {
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(LakeQuestionDetailActivity.this, "找不到播放器", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from the app-wide list, pairing the addActivity call in onCreate.
        MyApp.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
