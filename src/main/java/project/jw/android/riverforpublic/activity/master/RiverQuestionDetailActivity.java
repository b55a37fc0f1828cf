/*
 * Shows one reported river issue passed in through the launching Intent as a serialized row. It
 * fills text fields, a swipeable image banner, and optional video and audio attachments. onCreate
 * prepares the image viewer, then initViews looks up the views and reads the row, then bindData
 * fills them. bindData must run after initViews, since it reads complainRow and the view fields.
 * Each attachment maps to a local file under the app storage path. A missing file sets a flag so
 * that tapping its button asks for confirmation, requests the storage permission, downloads the
 * file and then plays it; an existing file plays directly.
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
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.PlayView;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.dialog.ActionDialog;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.StorageUtils;
import project.jw.android.riverforpublic.util.BannerImageLoader;

public class RiverQuestionDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView backButton;
    /**
     * Created once and handed to the viewer in onCreate; showImageViewer clears and refills this
     * same instance instead of assigning a new list.
     */
    private ArrayList<Object> imageDataList;
    /**
     * One on-screen rectangle per image, rebuilt each time the viewer opens.
     */
    private ArrayList<ViewData> viewDataList;
    private ComplainBean.RowsBean complainRow;
    private ImageViewer imageViewer;
    /**
     * Full image URLs built by bindData in the order of the comma-separated names, so a banner
     * position indexes straight into this list.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private TextView codeView, issueTypeView, outWorkerView, issueTimeView, taskTypeView, issueDetailView,
            telView, reachNameView, issueAddressView, issuePictureLabel;
    private Banner imageBanner;
    private LinearLayout audioLayout, videoLayout, audioSeekBarLayout, videoSeekBarLayout;
    private PlayView audioPlayView;
    private TextView audioButton, videoButton;
    private SeekBar audioSeekBar, videoSeekBar;
    /**
     * videoPath and audioPath hold local file paths computed in bindData and stay null when the
     * row has no such attachment.
     */
    private String taskStatus, videoPath, audioPath;
    private VideoView videoView;
    /**
     * Set by bindData when the local file is missing and cleared by a successful download, so they
     * decide whether a button tap prompts for download or plays.
     */
    private boolean videoNeedsDownload, audioNeedsDownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_river_question_detail);
        // Registered in the app-wide activity list; onDestroy removes it again, so the two calls
        // must stay paired.
        MyApp.getInstance().addActivity(this);
        viewDataList = new ArrayList<>();
        imageDataList = new ArrayList<>();
        // The viewer shows its index at bottom center and is backed by imageDataList, which is
        // still empty at this point.
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageDataList);

        // bindData depends on the fields initViews assigns, so this order is required.
        initViews();
        bindData();
    }

    private void initViews() {
        // The row comes from the "rowsBean" extra; if the launcher omits it, complainRow is null
        // and the first getter call in bindData throws a NullPointerException.
        complainRow = (ComplainBean.RowsBean) getIntent().getSerializableExtra("rowsBean");
        backButton = (ImageView) findViewById(R.id.img_toolbar_back);
        backButton.setOnClickListener(this);
        TextView toolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        toolbarTitle.setText("问题详情");

        codeView = (TextView) findViewById(R.id.activity_question_detail_code);
        issueTypeView = (TextView) findViewById(R.id.activity_question_detail_issueType);
        outWorkerView = (TextView) findViewById(R.id.activity_question_detail_outWorker);
        issueTimeView = (TextView) findViewById(R.id.activity_question_detail_issueTime);
        taskTypeView = (TextView) findViewById(R.id.activity_question_detail_taskType);
        issueDetailView = (TextView) findViewById(R.id.activity_question_detail_issueDetail);
        telView = (TextView) findViewById(R.id.activity_question_detail_tel);
        reachNameView = (TextView) findViewById(R.id.activity_question_detail_reachName);
        issueAddressView = (TextView) findViewById(R.id.tv_issueAddress);
        audioPlayView = (PlayView) findViewById(R.id.activity_question_detail_playView);
        audioPlayView.setOnClickListener(this);
        videoView = (VideoView) findViewById(R.id.videoView);
        issuePictureLabel = (TextView) findViewById(R.id.activity_question_detail_question_picture);
        imageBanner = (Banner) findViewById(R.id.activity_question_detail_banner);
        // setTransitionName exists only from API 21, hence the guard.
        if (Build.VERSION.SDK_INT >= 21) {
            imageBanner.setTransitionName("test");
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        ViewGroup.LayoutParams bannerLayoutParams = imageBanner.getLayoutParams();
        // The banner is sized from screen width alone; on a 1080-pixel-wide screen it becomes 972
        // by 756 pixels.
        bannerLayoutParams.width = (int) (screenWidth * 0.9);
        bannerLayoutParams.height = (int) (screenWidth * 0.7);
        imageBanner.setLayoutParams(bannerLayoutParams);
        imageBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Guards the lookup below so a click with no URLs does not index an empty list.
                if (imageUrls.size() > 0) {
                    showImageViewer(imageBanner, imageUrls.get(position));
                }
            }
        });

        audioLayout = (LinearLayout) findViewById(R.id.activity_question_detail_audioLinearLayout);
        audioButton = (TextView) findViewById(R.id.activity_question_detail_audioBtn);
        audioButton.setOnClickListener(this);
        videoLayout = (LinearLayout) findViewById(R.id.activity_question_detail_videoLinearLayout);
        videoButton = (TextView) findViewById(R.id.activity_question_detail_videoBtn);
        videoButton.setOnClickListener(this);
        audioSeekBarLayout = (LinearLayout) findViewById(R.id.activity_question_detail_audioSeekBar_ll);
        audioSeekBar = (SeekBar) findViewById(R.id.activity_question_detail_audioSeekBar);
        videoSeekBarLayout = (LinearLayout) findViewById(R.id.activity_question_detail_videoSeekBar_ll);
        videoSeekBar = (SeekBar) findViewById(R.id.activity_question_detail_videoSeekBar);
    }


    private void bindData() {
        taskStatus = complainRow.getTaskStatus();
        // Each label is set only when its value is non-empty; otherwise the view keeps whatever
        // text the layout gave it.
        if (!TextUtils.isEmpty(complainRow.getCode())) {
            codeView.setText("问题编号：" + complainRow.getCode());
        }
        if (!TextUtils.isEmpty(complainRow.getIssueType())) {
            issueTypeView.setText("问题类型：" + complainRow.getIssueType());
        }
        if (!TextUtils.isEmpty(complainRow.getOutWorker())) {
            outWorkerView.setText("上报人员：" + complainRow.getOutWorker());
        }
        if (!TextUtils.isEmpty(complainRow.getIssueTime())) {
            issueTimeView.setText("上报时间：" + complainRow.getIssueTime());
        }
        if (!TextUtils.isEmpty(complainRow.getTaskType())) {
            taskTypeView.setText("问题主题：" + complainRow.getTaskType());
        }
        if (!TextUtils.isEmpty(complainRow.getIssueDetail())) {
            issueDetailView.setText("问题描述：" + complainRow.getIssueDetail());
        }
        if (!TextUtils.isEmpty(complainRow.getTelePhone())) {
            telView.setText("联系电话：" + complainRow.getTelePhone());
        }
        if (!TextUtils.isEmpty(complainRow.getReachName())) {
            reachNameView.setText("河段名称：" + complainRow.getReachName());
        }
        if (!TextUtils.isEmpty(complainRow.getIssueAddress())) {
            issueAddressView.setText("问题地址：" + complainRow.getIssueAddress());
        }

        // 显示上报图片
        String issueImages = complainRow.getIssueImageOne();
        if (!TextUtils.isEmpty(issueImages)) {
            issuePictureLabel.setVisibility(View.VISIBLE);
            imageBanner.setVisibility(View.VISIBLE);
            // String.split drops trailing empty pieces, so "a.jpg,b.jpg," yields two URLs, each
            // the server base plus "upload/images/task/" plus the name.
            String[] imageNames = issueImages.split(",");
            String imageUrl = "";
            for (int i = 0; i < imageNames.length; i++) {
                imageUrl = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + imageNames[i];
                imageUrls.add(imageUrl);
            }
            imageBanner.setImageLoader(new BannerImageLoader());
            imageBanner.setBannerStyle(2);
            // Auto-play is off, so the user swipes between images.
            imageBanner.isAutoPlay(false);
            imageBanner.setImages(imageUrls);
            // start comes last, after the loader and image list are set.
            imageBanner.start();
        } else {
            issuePictureLabel.setVisibility(View.GONE);
            imageBanner.setVisibility(View.GONE);
        }

        // 显示视频
        String videoName = complainRow.getVideo();
        if (!TextUtils.isEmpty(videoName)) {
            videoLayout.setVisibility(View.VISIBLE);
            // Only the last path segment of the server name is kept, so "task/x.mp4" is stored as
            // "video/x.mp4" under the storage path.
            videoPath = StorageUtils.getStoragePath(this) + "video" + File.separator + localFileName(videoName);
            File videoFile = new File(videoPath);
            // When the file already exists the flag stays false and a tap on the video button
            // opens it at once.
            if (!videoFile.exists()) {
                videoNeedsDownload = true;
            }
        } else {
            videoLayout.setVisibility(View.GONE);
        }
        // 显示录音播放布局
        String audioPath = complainRow.getAudio();
        if (!TextUtils.isEmpty(audioPath)) {
            audioLayout.setVisibility(View.VISIBLE);
            this.audioPath = StorageUtils.getStoragePath(this) + "audio" + File.separator + localFileName(complainRow.getAudio());
            File audioFile = new File(this.audioPath);
            // An existing file shows the player view directly; a missing one shows the download
            // button instead.
            if (audioFile.exists()) {
                audioPlayView.setVisibility(View.VISIBLE);
            } else {
                audioNeedsDownload = true;
                audioButton.setVisibility(View.VISIBLE);
            }
        } else {
            audioLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_question_detail_playView:    // 播放/暂停/继续播放
                // Toggles play, pause or resume on the local file path that bindData computed.
                audioPlayView.toggleAudio(audioPath);
                break;
            case R.id.activity_question_detail_audioBtn:    // 下载或者播放录音文件
                handleAudio();
                break;
            case R.id.activity_question_detail_videoBtn:    // 下载或者播放录像文件
                handleVideo();
                break;
            case R.id.img_toolbar_back:
                finish();
                break;
        }
    }

    /**
     * Streams the video straight from the server URL into the embedded VideoView instead of using
     * a local copy.
     */
    private void playVideo() {
        Uri uri = Uri.parse(ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + complainRow.getVideo());
        videoView.setVideoPath(uri.toString());
        videoView.start();
        videoView.requestFocus();
    }

    /**
     * Opens the full-screen viewer at the tapped image, giving each image the same start rectangle
     * because the banner shows one image at a time.
     */
    private void showImageViewer(View view, String imageUrl) {
        imageDataList.clear();
        imageDataList.addAll(imageUrls);
        viewDataList.clear();

        // indexOf returns the first match, so if the same URL appears twice the viewer opens at
        // its first occurrence.
        int position = imageUrls.indexOf(imageUrl);
        for (int i = 0; i < imageDataList.size(); i++) {
            int[] location = new int[2];
            // The banner's position and size are read anew on each pass but are the same for every
            // image.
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

    @Override
    protected void onDestroy() {
        // Removal happens before super.onDestroy, mirroring the registration done after
        // super.onCreate.
        MyApp.getInstance().removeActivity(this);
        super.onDestroy();
    }

    private void handleVideo() {
        // A missing local file requires confirmation and a download first; otherwise the external
        // player is launched.
        if (videoNeedsDownload) {
            ActionDialog dialog = new ActionDialog(this, R.style.dialog, "是否下载录像", new ActionDialog.OnDialogActionListener() {
                @Override
                public void onResult(Dialog dialog, boolean confirmed) {
                    if (confirmed) {
                        requestDownload("video");
                    }
                }
            });
            dialog.show();
        } else {
            openVideoPlayer();  // 播放录像
        }
    }

    private void handleAudio() {
        // Same pattern as for video, but playback stays in the in-page PlayView.
        if (audioNeedsDownload) {
            ActionDialog dialog = new ActionDialog(this, R.style.dialog, "是否下载录音", new ActionDialog.OnDialogActionListener() {
                @Override
                public void onResult(Dialog dialog, boolean confirmed) {
                    if (confirmed) {
                        requestDownload("audio");
                    }
                }
            });
            dialog.show();
        } else {
            audioPlayView.toggleAudio(audioPath);
        }
    }

    /**
     * The type string picks which download runs once permission is granted; any value other than
     * "video" or "audio" does nothing.
     */
    private void requestDownload(final String type) {
        com.tbruyelle.rxpermissions2.RxPermissions requester = new com.tbruyelle.rxpermissions2.RxPermissions(this);
        // The storage permission is requested at tap time; granted or denied arrives as a Boolean,
        // and errors reach the second consumer.
        requester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            if ("video".equals(type)) {     // 下载录像
                                downloadVideo();
                            } else if ("audio".equals(type)) {  // 下载录音
                                downloadAudio();
                            }
                        } else {
                            // A denial only shows a toast; the flag stays set, so the next tap
                            // asks again.
                            Toast.makeText(RiverQuestionDetailActivity.this, "需要存储权限才能下载文件，请授权。", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(RiverQuestionDetailActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void downloadVideo() {
        // The target directory is created first so that FileCallBack can write its file into it.
        File dir = new File(StorageUtils.getStoragePath(this) + "video");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // This local variable shadows the field: it is the remote URL, while the field keeps the
        // local path that openVideoPlayer reads.
        String videoPath = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + complainRow.getVideo();
        Toast.makeText(this, "下载中，请稍候...", Toast.LENGTH_SHORT).show();
        videoSeekBarLayout.setVisibility(View.VISIBLE);
        // Sent as a POST that carries the session cookie, with 30-second connect, read and write
        // timeouts.
        OkHttpUtils.post().url(videoPath)
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .build().connTimeOut(30000)
                .readTimeOut(30000)
                .writeTimeOut(30000)
                .execute(new FileCallBack(StorageUtils.getStoragePath(this) + "video", localFileName(complainRow.getVideo())) {
                    @Override
                    public void onResponse(File response, int id) {       // 参数response和上面泛型一样
                        onDownloaded(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("123", "下载录像 : e = " + e);
                        Toast.makeText(RiverQuestionDetailActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                        // On failure the progress row is hidden and the flag stays set, so the
                        // user can retry.
                        videoSeekBarLayout.setVisibility(View.GONE);
                    }

                    // Not an override of the callback; a helper called from onResponse once the
                    // file is written.
                    public void onDownloaded(File response, int id) {        // 参数response和上面泛型一样
                        videoSeekBarLayout.setVisibility(View.GONE);
                        Toast.makeText(RiverQuestionDetailActivity.this, "下载成功，开始播放", Toast.LENGTH_SHORT).show();
                        // Clearing the flag makes later taps play the local file instead of
                        // prompting again.
                        videoNeedsDownload = false;
                        openVideoPlayer();
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // Progress is multiplied by 100 and truncated to an int, so 0.425 becomes
                        // 42.
                        videoSeekBar.setProgress((int) (progress * 100));
                    }
                });
    }

    private void downloadAudio() {
        File dir = new File(StorageUtils.getStoragePath(this) + "audio");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Again a local variable shadowing the field; it holds the remote URL.
        String audioPath = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + complainRow.getAudio();
        Toast.makeText(this, "下载中，请稍候...", Toast.LENGTH_SHORT).show();
        audioSeekBarLayout.setVisibility(View.VISIBLE);
        OkHttpUtils.post().url(audioPath)
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .build().connTimeOut(30000)
                .readTimeOut(30000)
                .writeTimeOut(30000)
                .execute(new FileCallBack(StorageUtils.getStoragePath(this) + "audio", localFileName(complainRow.getAudio())) {
                    @Override
                    public void onResponse(File response, int id) {                // 参数response和上面泛型一样
                        onDownloaded(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("123", "下载录音 : e = " + e);
                        Toast.makeText(RiverQuestionDetailActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                        // The download button stays visible and the flag stays set, so another tap
                        // retries.
                        audioSeekBarLayout.setVisibility(View.GONE);
                    }

                    public void onDownloaded(File response, int id) {            // 参数response和上面泛型一样
                        audioSeekBarLayout.setVisibility(View.GONE);
                        Toast.makeText(RiverQuestionDetailActivity.this, "下载成功,开始播放。", Toast.LENGTH_SHORT).show();
                        audioNeedsDownload = false;
                        // The download button is swapped for the player view, matching the state
                        // bindData shows for a file that already exists.
                        audioButton.setVisibility(View.GONE);
                        audioPlayView.setVisibility(View.VISIBLE);
                        // The field is qualified explicitly because the local audioPath in this
                        // method is the remote URL, not the saved file.
                        audioPlayView.toggleAudio(RiverQuestionDetailActivity.this.audioPath);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // Same scaling as for video: progress times 100, truncated.
                        audioSeekBar.setProgress((int) (progress * 100));
                    }
                });
    }

    /**
     * Reduces a server-supplied name to its last path segment, so "../x/y.amr" becomes "y.amr".
     * The special names "." and ".." become "_", so the result never resolves to the media
     * directory or its parent.
     */
    private static String localFileName(String name) {
        String fileName = new File(name).getName();
        if (".".equals(fileName) || "..".equals(fileName)) {
            return "_";
        }
        return fileName;
    }

    private void openVideoPlayer() {
        // videoPath is empty only when the row had no video, in which case a toast is shown.
        if (TextUtils.isEmpty(videoPath)) {
            Toast.makeText(this, "文件不存在！", Toast.LENGTH_SHORT).show();
        } else {
            File file = new File(videoPath);
            Uri fileUri;
            if (Build.VERSION.SDK_INT >= 24) {
                fileUri = FileProvider.getUriForFile(this, "com.jw.project.photoProvider", file);
            } else {
                fileUri = Uri.fromFile(file);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The read grant lets the receiving player open the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(fileUri, "video/mp4");
            // The exception is caught when no installed app can handle the intent, which is
            // reported as no player being found.
            try {
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(this, "找不到播放器", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
