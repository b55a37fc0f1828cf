/*
 * Shows the details of one handled complaint, passed in as the serializable "complain" extra: text
 * fields, a lake or reach name, image grids, video thumbnails, audio players and an optional
 * rating card. onCreate resolves the storage path, reads the complaint and builds one ImageViewer
 * bound to the shared imageData list; then initViews must run before bindData, because bindData
 * writes into the views it looks up. Tapping an audio or video item first looks for a local copy
 * named after the server file and downloads it over OkHttp if missing. Downloaded audio plays in
 * the matching PlayView, and video is handed to an external player through ACTION_VIEW. onPause
 * and onStop pause or stop any audio that is playing.
 */
package project.jw.android.riverforpublic.activity;

import io.reactivex.functions.Consumer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.RequestOptions;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.master.FourPlatformPostDetailPlanActivity;
import project.jw.android.riverforpublic.adapter.GridImageAdapter;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.PlayView;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.StatusBarUtil;
import project.jw.android.riverforpublic.util.StorageUtils;

/**
 * 功能: 投诉详情
 */

public class HandledComplainDetailActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static base directory for downloaded media, reassigned on every onCreate. Audio files go
     * straight into it and videos into its "video" subfolder, so a file downloaded once is found
     * by the existence check on later taps.
     */
    private static String downloadDir = null;
    /**
     * Complaint record taken from the intent; bindData and the status click read every displayed
     * value from it.
     */
    private ComplainBean.RowsBean complain;
    private TextView issueTimeView;
    private TextView statusView;
    private TextView issueDetailView;
    private PlayView audioView;
    /**
     * Server file name of the issue audio, also used as the local file name, so the existence
     * check and the download always agree on one path.
     */
    private String audioName;

    private TextView outWorkerView;
    private TextView outAccepterView;
    private TextView phoneView;
    /**
     * Same role as audioName, but for the audio recorded when the task was completed.
     */
    private String completeAudioName;
    private PlayView completeAudioView;
    private LinearLayout lakeLayout;
    private LinearLayout reachLayout;
    private TextView reachNameView;
    private TextView lakeNameView;
    private ImageView completeVideoView;
    private ImageView issueVideoView;
    /**
     * Server file names of the two videos; each is used for the thumbnail URL, the download URL
     * and the local file name.
     */
    private String completeVideoName;
    private String issueVideoName;
    private TextView taskTypeView;
    private TextView addressView;
    private RecyclerView issueImageList;
    private RecyclerView completeImageList;
    private ImageViewer imageViewer;
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Handed to imageViewer once in onCreate and never reassigned; openImageViewer only clears and
     * refills it, so the object the viewer was built with stays current.
     */
    private ArrayList<Object> imageData;
    /**
     * On-screen bounds of each grid cell, rebuilt on every open and passed to the viewer together
     * with the start index.
     */
    private ArrayList<ViewData> viewDataList;
    /**
     * Card holding the rating text and evaluation; bindData hides it when there is nothing to
     * show.
     */
    private View ratingCard;
    private TextView ratingView;
    private TextView evaluateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handled_complain);
        StatusBarUtil.setStatusBar(this);
        // Must be set before any click handler runs, since every download path and local-file
        // check starts from downloadDir.
        downloadDir = StorageUtils.getStoragePath(this);

        Intent intent = getIntent();
        complain = (ComplainBean.RowsBean) intent.getSerializableExtra("complain");
        imageData = new ArrayList<>();
        viewDataList = new ArrayList<>();
        // Built once with the shared imageData list; each later open only sets the start index and
        // cell bounds before showing it.
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageData);
        // initViews runs first because bindData writes into the views it finds; reversing the
        // order would leave those fields null.
        initViews();
        bindData();
    }

    /**
     * Copies the complaint's fields into the views and decides which optional parts appear: lake
     * or reach row, audio players, image grids, video thumbnails and the rating card. Empty names
     * keep whatever text the layout already had.
     */
    private void bindData() {
        // Only the exact reach type "湖泊" shows the lake row; any other value, including null,
        // falls through to the reach row.
        if ("湖泊".equals(complain.getReachType())) {
            lakeLayout.setVisibility(View.VISIBLE);
            reachLayout.setVisibility(View.GONE);
            String lakeName = complain.getLakeName();
            if (!TextUtils.isEmpty(lakeName)) {
                lakeNameView.setText(lakeName);
            }
        } else {
            lakeLayout.setVisibility(View.GONE);
            reachLayout.setVisibility(View.VISIBLE);

            String reachName = complain.getReachName();
            if (!TextUtils.isEmpty(reachName)) {
                reachNameView.setText(reachName);
            }
        }

        final String status = complain.getTaskStatus();
        String code = complain.getCode();
        String location = complain.getLocation();
        final String outWorker = complain.getOutWorker();
        final String issueDetail = complain.getIssueDetail();
        String issueTime = complain.getIssueTime();
        String completeTime = complain.getCompleteTime();
        final String outAccepter = complain.getOutAccepter();
        final String taskType = complain.getTaskType();
        final String telePhone = complain.getTelePhone();
        String score = complain.getScore();
        String evaluate = complain.getEvaluate();
        final String completeDetail = complain.getCompleteDetail();
        String issueAddress = complain.getIssueAddress();
        // The phone number is masked before display, so the full number reaches the screen through
        // no path in this class.
        String maskedPhone = AppUtils.maskPhoneNumber(telePhone);
        audioName = complain.getAudio();
        completeAudioName = complain.getCompleteAudio();
        completeVideoName = complain.getCompleteVideo();
        issueVideoName = complain.getVideo();


        // Audio players stay hidden unless a file name is present; their visibility is never reset
        // to hidden here, so the layout's default decides the empty case.
        if (!TextUtils.isEmpty(audioName)) {
            audioView.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(completeAudioName)) {
            completeAudioView.setVisibility(View.VISIBLE);
        }
        final String issueImageOne = complain.getIssueImageOne();
        final String completeImageOne = complain.getCompleteImageOne();

        // The field holds comma-separated file names. For example "a.jpg,b.jpg" becomes two URLs,
        // each prefixed with the server URL and "upload/images/task/". Trailing empty pieces are
        // dropped by String.split.
        if (!TextUtils.isEmpty(issueImageOne)) {
            String[] split = issueImageOne.split(",");
            final ArrayList<String> urls = new ArrayList<>();
            for (int i = 0; i < split.length; i++) {
                urls.add(ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + split[i]);
            }
            // Each grid gets its own adapter, and the click listener captures the urls list of its
            // own grid, so a tap opens the viewer on the images of that grid only.
            GridImageAdapter issueImageAdapter = new GridImageAdapter(this, urls);
            issueImageAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, int i, List<String> list) {
                    openImageViewer(recyclerView, urls, i);
                }
            });
            issueImageList.setAdapter(issueImageAdapter);
        }

        // Same construction as the issue grid, fed by the completion images instead.
        if (!TextUtils.isEmpty(completeImageOne)) {
            String[] split = completeImageOne.split(",");
            final ArrayList<String> urls = new ArrayList<>();
            for (int i = 0; i < split.length; i++) {
                urls.add(ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + split[i]);
            }
            GridImageAdapter completeImageAdapter = new GridImageAdapter(this, urls);
            completeImageAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, int i, List<String> list) {
                    openImageViewer(recyclerView, urls, i);
                }
            });
            completeImageList.setAdapter(completeImageAdapter);
        }

        issueTimeView.setText(issueTime + "");
        issueDetailView.setText(issueDetail + "");
        statusView.setText(status + "");
        // A missing reporter name is shown as "匿名" rather than left blank.
        if (!TextUtils.isEmpty(outWorker)) {
            outWorkerView.setText(outWorker);
        } else {
            outWorkerView.setText("匿名");
        }
        outAccepterView.setText(outAccepter + "");
        phoneView.setText(maskedPhone + "");
        taskTypeView.setText(taskType + "");
        // A missing address is shown as "无".
        if (!TextUtils.isEmpty(issueAddress)) {
            addressView.setText(issueAddress);
        } else {
            addressView.setText("无");
        }

        // Shared by both thumbnail loads; optionalCenterCrop crops only where Glide can apply it
        // to the decoded resource.
        final RequestOptions requestOptions = new RequestOptions().optionalCenterCrop();


        // Glide loads the video URL itself as the thumbnail, and the custom target sets the result
        // as the ImageView's background rather than its image source.
        if (!TextUtils.isEmpty(completeVideoName)) {
            completeVideoView.setVisibility(View.VISIBLE);
            SimpleTarget target = new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                    completeVideoView.setBackground(resource);
                }
            };
            Glide.with(this).load(ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + completeVideoName).apply(requestOptions).into(target);
        }

        // Same thumbnail handling for the issue video.
        if (!TextUtils.isEmpty(issueVideoName)) {
            issueVideoView.setVisibility(View.VISIBLE);
            SimpleTarget target = new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                    issueVideoView.setBackground(resource);
                }
            };
            Glide.with(this).load(ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + issueVideoName).apply(requestOptions).into(target);
        }

        // The card is hidden when there is no score, or when the first score is "不满意" and no
        // second score exists yet. Example: score "不满意" with scoreTwo empty hides it; with
        // scoreTwo "满意" it shows "满意" and evaluateTwo.
        if (TextUtils.isEmpty(score) || ("不满意".equals(complain.getScore()) && TextUtils.isEmpty(complain.getScoreTwo()))) {
            ratingCard.setVisibility(View.GONE);
        } else {
            ratingCard.setVisibility(View.VISIBLE);
            // A non-empty second rating always wins over the first, and its evaluation is shown
            // with it.
            if (!TextUtils.isEmpty(complain.getScoreTwo())) {
                ratingView.setText(complain.getScoreTwo());
                evaluateView.setText(complain.getEvaluateTwo());
            } else {
                ratingView.setText(complain.getScore());
                evaluateView.setText(complain.getEvaluate());
            }
        }

    }

    /**
     * Looks up every view bindData and onClick use, sets up both image grids and registers this
     * activity as the click listener for back, status, both audio players and both video
     * thumbnails.
     */
    private void initViews() {

        issueTimeView = (TextView) findViewById(R.id.tv_activity_handledComplain_time);
        statusView = (TextView) findViewById(R.id.tv_activity_handledComplain_status);
        issueDetailView = (TextView) findViewById(R.id.tv_activity_handledComplain_issueDetail);

        outWorkerView = (TextView) findViewById(R.id.tv_activity_handledComplain_outWorker);
        outAccepterView = (TextView) findViewById(R.id.tv_activity_handledComplain_outAccepter);
        audioView = (PlayView) findViewById(R.id.playView);

        phoneView = (TextView) findViewById(R.id.tv_activity_handledComplain_outWorker_phone);

        reachNameView = (TextView) findViewById(R.id.tv_activity_handledComplain_reachName);
        taskTypeView = (TextView) findViewById(R.id.tv_activity_handledComplain_taskType);
        reachLayout = (LinearLayout) findViewById(R.id.ll_reach_name);
        lakeLayout = (LinearLayout) findViewById(R.id.ll_lake_name);
        lakeNameView = (TextView) findViewById(R.id.tv_lakeName);
        completeAudioView = (PlayView) findViewById(R.id.playView_complete);
        addressView = (TextView) findViewById(R.id.tv_address);

        issueImageList = (RecyclerView) findViewById(R.id.recycler_issueImg);
        completeImageList = (RecyclerView) findViewById(R.id.recycler_completeImg);
        // Three columns per row for both grids; nested scrolling is turned off so the grids scroll
        // with the outer page instead of on their own.
        issueImageList.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        completeImageList.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        issueImageList.setNestedScrollingEnabled(false);
        completeImageList.setNestedScrollingEnabled(false);

        ratingView = (TextView) findViewById(R.id.rating_describe);

        completeVideoView = (ImageView) findViewById(R.id.img_activity_handledComplain_videoComplete);

        issueVideoView = (ImageView) findViewById(R.id.img_activity_handledComplain_videoIssue);

        completeVideoView.setOnClickListener(this);
        issueVideoView.setOnClickListener(this);
        statusView.setOnClickListener(this);

        audioView.setOnClickListener(this);
        completeAudioView.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("投诉详情");
        findViewById(R.id.img_toolbar_back).setOnClickListener(this);
        ratingCard = findViewById(R.id.card_rating);
        evaluateView = (TextView) findViewById(R.id.tv_evaluate);
    }

    /**
     * Opens the full-screen viewer at image i of the tapped grid. It refills the shared list with
     * that grid's URLs and records each cell's screen position and measured size, so the viewer
     * can start from where the thumbnail sits.
     */
    private void openImageViewer(RecyclerView recyclerView, ArrayList<String> urls, int i) {
        imageData.clear();
        imageData.addAll(urls);
        viewDataList.clear();
        // Child j is taken as the cell for URL j, which relies on the RecyclerView's children
        // being laid out in adapter order.
        for (int j = 0; j < imageData.size(); j++) {
            int[] location = new int[2];
            View childAt = recyclerView.getChildAt(j);
            childAt.getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = childAt.getMeasuredWidth();
            viewData.height = childAt.getMeasuredHeight();
            viewDataList.add(viewData);
        }
        imageViewer.beginIndex(i).viewData(viewDataList)
                .show(this);
    }

    /**
     * Handles taps on the toolbar back button, both audio players, both video thumbnails and the
     * status text.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.playView:
                // Unlike the other media cases, no permission request comes first here. A missing
                // file starts a download with isIssueAudio true, so the issue player starts once
                // it finishes; an existing file toggles playback straight away.
                String audioDir = downloadDir;
                File file = new File(audioDir, audioName);
                if (!file.exists()) {
                    downloadAudio(audioDir, audioName, true);
                    Toast.makeText(HandledComplainDetailActivity.this, "正在下载音频...请稍候", Toast.LENGTH_SHORT).show();
                } else {
                    audioView.toggleAudio(file.getAbsolutePath());
                }
                break;
            case R.id.playView_complete:
                // Storage permission is requested before touching the completion audio; only a
                // granted result goes on to the download-or-play check, and a denial shows "无权限".
                new RxPermissions(this)
                        .request("android.permission.WRITE_EXTERNAL_STORAGE")
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Boolean isOk) throws Exception {

                                if (isOk) {
                                    String audioDir = downloadDir;
                                    File file = new File(audioDir, completeAudioName);
                                    if (!file.exists()) {
                                        // Passing false routes the finished download to
                                        // completeAudioView instead of the issue player.
                                        downloadAudio(audioDir, completeAudioName, false);
                                        Toast.makeText(HandledComplainDetailActivity.this, "正在下载音频...请稍候", Toast.LENGTH_SHORT).show();
                                    } else {
                                        completeAudioView.toggleAudio(file.getAbsolutePath());
                                    }
                                } else {
                                    Toast.makeText(HandledComplainDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {

                            }
                        });


                break;
            case R.id.img_activity_handledComplain_videoComplete:
                // After permission is granted, an existing local video opens at once; otherwise
                // downloadVideo fetches it and opens it when done.
                new RxPermissions(this)
                        .request("android.permission.WRITE_EXTERNAL_STORAGE")
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Boolean isOk) throws Exception {

                                if (isOk) {
                                    // Must match the directory downloadVideo saves into, or a
                                    // finished download would never be found on a later tap.
                                    String videoDir = downloadDir + "video" + File.separator;
                                    File file = new File(videoDir, completeVideoName);
                                    if (!file.exists()) {
                                        downloadVideo(videoDir, completeVideoName);
                                    } else {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        Uri uri;
                                        if (Build.VERSION.SDK_INT >= 24) {
                                            //第二个参数即为FileProvider中provider中的authorities属性
                                            uri = FileProvider.getUriForFile(HandledComplainDetailActivity.this, "com.jw.project.photoProvider", file);
                                        } else {
                                            uri = Uri.fromFile(file);
                                        }

                                        // The MIME type is fixed to video/mp4 whatever the file's
                                        // real format, so the chooser offers MP4-capable players.
                                        intent.setDataAndType(uri, "video/mp4");
                                        startActivity(intent);
                                    }
                                } else {
                                    Toast.makeText(HandledComplainDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                                // Errors from the permission request are reported to the user as
                                // the video not opening.
                                throwable.printStackTrace();
                                Toast.makeText(HandledComplainDetailActivity.this, "无法打开视频", Toast.LENGTH_SHORT).show();
                            }
                        });

                break;
            case R.id.img_activity_handledComplain_videoIssue:
                // Same flow as the completion video, applied to the issue video file.
                new RxPermissions(this)
                        .request("android.permission.WRITE_EXTERNAL_STORAGE")
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Boolean isOk) throws Exception {

                                if (isOk) {
                                    String videoDir = downloadDir + "video" + File.separator;
                                    File file = new File(videoDir, issueVideoName);
                                    if (!file.exists()) {
                                        downloadVideo(videoDir, issueVideoName);
                                    } else {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        Uri uri;
                                        if (Build.VERSION.SDK_INT >= 24) {
                                            //第二个参数即为FileProvider中provider中的authorities属性
                                            uri = FileProvider.getUriForFile(HandledComplainDetailActivity.this, "com.jw.project.photoProvider", file);
                                        } else {
                                            uri = Uri.fromFile(file);
                                        }
                                        intent.setDataAndType(uri, "video/mp4");
                                        startActivity(intent);
                                    }
                                } else {
                                    Toast.makeText(HandledComplainDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                Toast.makeText(HandledComplainDetailActivity.this, "无法打开视频", Toast.LENGTH_SHORT).show();
                            }
                        });

                break;
            // Tapping the status opens the plan detail screen for this complaint's task, keyed by
            // its task id under the extra "id".
            case R.id.tv_activity_handledComplain_status:
                Intent intent = new Intent(this, FourPlatformPostDetailPlanActivity.class);
                intent.putExtra("id", complain.getTaskId());
                startActivity(intent);
                break;
        }
    }

    /**
     * 下载视频
     */
    private void downloadVideo(final String videoDir, final String videoName) {

        // The non-cancellable horizontal dialog runs from 0 to 100 and blocks the screen until the
        // download either fails or the video is opened.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();


        String url = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + videoName;

        // FileCallBack writes the response to videoDir/videoName, the same path onClick checks, so
        // later taps play the local copy without downloading again.
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(videoDir, videoName) {
            @Override
            public void onResponse(Object response, int id) {
                openVideo((File) response, id);
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                // Progress arrives as a fraction; 0.42 becomes 42 on the 0–100 dialog scale. The
                // cast truncates, so 0.999 shows 99.
                progressDialog.setProgress((int) (progress * 100));
                super.inProgress(progress, total, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                Toast.makeText(HandledComplainDetailActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                // The dialog is dismissed on failure too, otherwise the non-cancellable dialog
                // would stay on screen.
                progressDialog.dismiss();
            }

            // Builds the same viewer intent as onClick, dismissing the dialog before handing the
            // downloaded file to the external player.
            public void openVideo(File file, int id) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri uri;
                if (Build.VERSION.SDK_INT >= 24) {
                    //第二个参数即为FileProvider中provider中的authorities属性
                    uri = FileProvider.getUriForFile(HandledComplainDetailActivity.this, "com.jw.project.photoProvider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                progressDialog.dismiss();

                intent.setDataAndType(uri, "video/mp4");
                startActivity(intent);
            }
        });
    }

    /**
     * 下载音频
     */
    private void downloadAudio(final String audioDir, final String audioName, final boolean isIssueAudio) {

        // Audio comes from the same server folder as images and videos. No progress dialog is
        // shown; onClick shows a short toast instead.
        String url = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + audioName;

        OkHttpUtils.get().url(url).build().execute(new FileCallBack(audioDir, audioName) {
            @Override
            public void onResponse(Object response, int id) {

                // Once the file is written, playback starts immediately in the player chosen by
                // isIssueAudio.
                openAudio((File) response, id);
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed audio download only shows "下载失败"; the next tap retries, because no
                // local file was found.
                e.printStackTrace();
                Toast.makeText(HandledComplainDetailActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
            }

            public void openAudio(File file, int id) {
                String path = file.getAbsolutePath();
                Toast.makeText(HandledComplainDetailActivity.this, "下载成功", Toast.LENGTH_SHORT).show();
                // true routes the file to the issue player and false to the completion player,
                // matching the value onClick passed in.
                if (isIssueAudio) {
                    audioView.toggleAudio(path);
                } else {
                    completeAudioView.toggleAudio(path);
                }
            }
        });
    }


    @Override
    protected void onStop() {
        // Playback is stopped when the activity is no longer visible; the null checks cover a stop
        // that comes before initViews has run.
        if (audioView != null && audioView.isPlaying()) {
            audioView.stop();
        }
        if (completeAudioView != null && completeAudioView.isPlaying()) {
            completeAudioView.stop();
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playing audio is paused rather than stopped here, which leaves onStop to finish it off
        // if the activity goes fully out of view.
        if (audioView != null && audioView.isPlaying()) {
            audioView.pause();
        }
        if (completeAudioView != null && completeAudioView.isPlaying()) {
            completeAudioView.pause();
        }
    }

}
