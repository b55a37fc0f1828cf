/*
 * Shows one complaint passed in as a serialized extra under "complain", with its text fields, a
 * three-column image grid, an optional video and an optional audio clip. onCreate sets up the
 * shared lists and views, and onResume calls bindData each time the screen comes back, filling the
 * views from the complaint. Clicks on the video area or the play button ask for storage permission
 * first. Each then plays a cached file, or downloads it into the cache directory and plays it when
 * the download finishes. onPause and onStop pause and stop any audio that is playing.
 */
package project.jw.android.riverforpublic.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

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
import project.jw.android.riverforpublic.util.StatusBarUtil;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.StorageUtils;

/**
 * 投诉详情
 */
public class HandlingComplainDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView timeText; // 投诉时间
    private TextView statusText; // 投诉状态
    private TextView issueDetailText; // 问题描述
    private TextView outWorkerText; // 举报人
    private TextView reachNameText; // 对应河段
    private TextView accepterText; // 受理人
    private TextView outWorkerPhoneText; // 举报人联系电话
    private TextView taskTypeText; // 任务类型
    private TextView addressText; // 地址
    private VideoView videoView;
    private ImageView videoThumb;
    private PlayView playView;
    private RelativeLayout videoContainer;
    private LinearLayout reasonLayout;
    private TextView reasonText;
    private LinearLayout reachLayout;
    private LinearLayout lakeLayout;
    private TextView lakeNameText;

    /**
     * Read once in onCreate from the intent extra; bindData and the status click both call its
     * getters, so the extra must be present.
     */
    private ComplainBean.RowsBean complain; // 投诉信息
    private RecyclerView issueImageList;

    /**
     * Set by bindData from the complaint and read later by the video click handler, so bindData
     * must run before any click reaches those handlers.
     */
    private String videoName;
    private String audioName;
    /**
     * Static, so one value is shared by every instance of this activity; each onCreate overwrites
     * it with the storage path from StorageUtils.
     */
    private static String cacheDir = null;

    /**
     * Passed to the ImageViewer in onCreate and refilled with the tapped grid's URLs before each
     * preview.
     */
    private ArrayList<Object> imageItems;
    /**
     * Screen bounds of each grid cell, one entry per image, rebuilt on every preview.
     */
    private ArrayList<ViewData> viewDataList;
    private ImageViewer imageViewer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_detail);
        StatusBarUtil.setStatusBar(this);

        cacheDir = StorageUtils.getStoragePath(this);

        imageItems = new ArrayList<>();
        viewDataList = new ArrayList<>();
        // The viewer is built once per activity, with its page indicator placed bottom-centre;
        // each preview later sets only the start index and the cell bounds.
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageItems);
        complain = (ComplainBean.RowsBean) getIntent()
                .getSerializableExtra("complain");
        // Only finds the views and wires their listeners; the data is filled in later by bindData
        // from onResume, which runs after onCreate.
        initViews();
    }

    /**
     * Rebinds every view from the complaint; because it runs on each resume, it sets adapters and
     * listeners again each time rather than adding to them.
     */
    private void bindData() {
        // A reach type of "湖泊" (lake) shows the lake row and hides the river-reach row; any other
        // value, null included, shows the reach row. An empty name leaves the text view's existing
        // text in place.
        if("湖泊".equals(complain.getReachType())){
            reachLayout.setVisibility(View.GONE);
            lakeLayout.setVisibility(View.VISIBLE);
            String lakeName = complain.getLakeName();
            if (!TextUtils.isEmpty(lakeName)) {
                lakeNameText.setText(lakeName);
            }
        }else {
            reachLayout.setVisibility(View.VISIBLE);
            lakeLayout.setVisibility(View.GONE);
            String reachName = complain.getReachName();
            if (!TextUtils.isEmpty(reachName)) {
                reachNameText.setText(reachName);
            }
        }

        String taskStatus = complain.getTaskStatus();
        String outWorker = complain.getOutWorker(); // 举报人
        String issueDetail = complain.getIssueDetail();
        final String issueTime = complain.getIssueTime();
        String outAccepter = complain.getOutAccepter();
        String telePhone = complain.getTelePhone();
        String taskType = complain.getTaskType();
        String issueAddress = complain.getIssueAddress();
        videoName = complain.getVideo();
        audioName = complain.getAudio();

        // The play button is shown only when an audio file name exists; otherwise it keeps its
        // layout visibility.
        if (!TextUtils.isEmpty(audioName)) {
            playView.setVisibility(View.VISIBLE);
        }
        String phone = AppUtils.maskPhoneNumber(telePhone);

        // The image field holds comma-separated file names; for example "a.jpg,b.jpg" yields two
        // URLs, each built from the server base plus "upload/images/task/" plus the name. An empty
        // field yields an empty grid.
        final ArrayList<String> imageUrls = new ArrayList<>();
        String issueImageOne = complain.getIssueImageOne();
        if (!TextUtils.isEmpty(issueImageOne)) {
            String[] names = issueImageOne.split(",");
            for (int i = 0; i < names.length; i++) {
                imageUrls.add(ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + names[i]);
            }
        }
        GridImageAdapter issueImageAdapter = new GridImageAdapter(this, imageUrls);
        issueImageAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position, List<String> data) {
                // Passes the full URL list rather than the adapter's data, so the preview covers
                // every image in the same order as the grid.
                showImagePreview(recyclerView,imageUrls,position);
            }
        });
        issueImageList.setAdapter(issueImageAdapter);

        // Plays from the local cache when a copy is in the "video" subfolder of cacheDir, and
        // streams from the server otherwise. The click handler on the container is attached only
        // when a video exists.
        if (!TextUtils.isEmpty(videoName)) {
            videoContainer.setVisibility(View.VISIBLE);
            File file = new File(cacheDir + "video" + File.separator, videoName);
            if (file.exists()) {
                videoView.setVideoURI(Uri.fromFile(file));
            } else {
                videoView.setVideoURI(Uri.parse(ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + videoName));
            }
            // Moves the position to 10 ms without calling start, so playback does not begin on its
            // own.
            videoView.seekTo(10);
            videoContainer.setOnClickListener(this);
        }

        // Concatenating with "" turns a null field into the text "null" rather than failing.
        timeText.setText("" + issueTime);
        issueDetailText.setText("" + issueDetail);
        statusText.setText("" + taskStatus);
        // An empty reporter name is shown as "匿名" (anonymous), and an empty address as "无" (none).
        if (!TextUtils.isEmpty(outWorker)) {
            outWorkerText.setText(outWorker);
        } else {
            outWorkerText.setText("匿名");
        }

        accepterText.setText("" + outAccepter);
        outWorkerPhoneText.setText("" + phone);
        taskTypeText.setText("" + taskType);
        if (!TextUtils.isEmpty(issueAddress)) {
            addressText.setText(issueAddress);
        } else {
            addressText.setText("无");
        }


        // Only a status of "不受理" (not accepted) reveals the reason row, which shows the
        // complaint's evaluate field; other statuses leave that row as the layout sets it.
        if (taskStatus.equals("不受理")) {
            reasonLayout.setVisibility(View.VISIBLE);
            String evaluate = complain.getEvaluate();
            reasonText.setText(evaluate + "");
        }
    }

    private void initViews() {
        videoContainer = (RelativeLayout) findViewById(R.id.rl_video);
        reachLayout = (LinearLayout)findViewById(R.id.ll_reachName);
        lakeLayout = (LinearLayout)findViewById(R.id.ll_lakeName);
        lakeNameText = (TextView)findViewById(R.id.tv_lakeName);
        playView = (PlayView) findViewById(R.id.playView);
        timeText = (TextView) findViewById(R.id.tv_activity_complainDetail_time);
        statusText = (TextView) findViewById(R.id.tv_activity_complainDetail_status);
        statusText.setOnClickListener(this);
        issueDetailText = (TextView) findViewById(R.id.tv_activity_complainDetail_issueDetail);
        reasonLayout = (LinearLayout) findViewById(R.id.ll_reason);

        reasonText = (TextView) findViewById(R.id.tv_activity_complainDetail_reason);
        videoView = (VideoView) findViewById(R.id.videoView);
        issueImageList = (RecyclerView) findViewById(R.id.recycler_issueImg);
        outWorkerText = (TextView) findViewById(R.id.tv_activity_complainDetail_outWorker);
        reachNameText = (TextView) findViewById(R.id.tv_activity_complainDetail_reachName);
        accepterText = (TextView) findViewById(R.id.tv_activity_complainDetail_accepter);
        outWorkerPhoneText = (TextView) findViewById(R.id.tv_activity_complainDetail_outWorker_phone);
        taskTypeText = (TextView) findViewById(R.id.tv_activity_complainDetail_taskType);
        addressText = (TextView) findViewById(R.id.tv_address);
        // Vertical grid with three columns; nested scrolling is turned off so the grid scrolls
        // with its parent instead of on its own.
        issueImageList.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        issueImageList.setNestedScrollingEnabled(false);

        // The video box height is half the screen width minus 25 dp. For example, on a 1080 px
        // wide screen where dpToPx returns 75, the height is 540 - 75 = 465 px.
        ViewGroup.LayoutParams layoutParams = videoContainer.getLayoutParams();
        int i = getResources().getDisplayMetrics().widthPixels;
        int margin = AppUtils.dpToPx(this, 25);
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = i / 2 - margin;
        videoContainer.setLayoutParams(layoutParams);
        videoThumb = (ImageView) findViewById(R.id.img_video);
        playView.setOnClickListener(this);

        TextView titleText = (TextView) findViewById(R.id.tv_toolbar_title);
        titleText.setText("投诉详情");
        ImageView backImage = (ImageView) findViewById(R.id.img_toolbar_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * Refills the viewer data from the given URLs and records each grid cell's on-screen position
     * and measured size, so the viewer knows where each image sits. Grid child i is paired with
     * image i.
     */
    private void showImagePreview(RecyclerView recyclerView, ArrayList<String> urls, int position) {
        imageItems.clear();
        imageItems.addAll(urls);
        viewDataList.clear();
        for (int i = 0; i < imageItems.size(); i++) {
            int[] location = new int[2];
            View view = recyclerView.getChildAt(i);
            view.getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = view.getMeasuredWidth();
            viewData.height = view.getMeasuredHeight();
            viewDataList.add(viewData);
        }
        // Opens at the tapped position using the bounds just collected, so it must come after the
        // loop.
        imageViewer.beginIndex(position)
                .viewData(viewDataList)
                .show(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            // Tapping the status text opens the task's processing-plan screen, keyed by the
            // complaint's task id.
            case R.id.tv_activity_complainDetail_status:
                Intent intent = new Intent(HandlingComplainDetailActivity.this, FourPlatformPostDetailPlanActivity.class);
                intent.putExtra("id", complain.getTaskId());
                startActivity(intent);
                break;

            case R.id.playView:

                // Storage permission is requested on every tap; the result arrives asynchronously
                // in the Consumer, so the file work happens there and not in onClick.
                com.tbruyelle.rxpermissions2.RxPermissions requester = new com.tbruyelle.rxpermissions2.RxPermissions(this);
                requester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean
                                                       agreePermission) throws Exception {
                                if (agreePermission) {// 点击了同意权限
                                    String dir = cacheDir;
                                    // Audio is cached directly in cacheDir, while video goes in
                                    // its "video" subfolder; both the existence checks and the
                                    // downloads must use the same folders.
                                    File file = new File(dir, audioName);
                                    // A missing file starts a download that plays the clip when it
                                    // finishes, and a present file toggles playback. A second tap
                                    // during a download finds no file yet and starts another
                                    // download.
                                    if (!file.exists()) {
                                        downloadAudio(dir,audioName);
                                        Toast.makeText(HandlingComplainDetailActivity.this, "正在下载音频...请稍候", Toast.LENGTH_SHORT).show();
                                    } else {
                                        String path = file.getAbsolutePath();
                                        playView.toggleAudio(path);
                                    }
                                } else {// 拒绝了权限
                                    Toast.makeText(HandlingComplainDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                Toast.makeText(HandlingComplainDetailActivity.this, "播放异常，请退出重试", Toast.LENGTH_SHORT).show();
                            }
                        });

                break;
            case R.id.rl_video:

                requester = new com.tbruyelle.rxpermissions2.RxPermissions(this);
                requester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean
                                                       agreePermission) throws Exception {
                                if (agreePermission) {// 点击了同意权限
                                    // Same rule as for audio: download if not cached, otherwise
                                    // hand the file straight to an external player.
                                    File file = new File(cacheDir + "video" + File.separator, videoName);
                                    if (!file.exists()) {
                                        downloadVideo(cacheDir + "video" + File.separator,videoName);
                                    } else {
                                        openVideoFile(file);
                                    }


                                } else {// 拒绝了权限
                                    Toast.makeText(HandlingComplainDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                Toast.makeText(HandlingComplainDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
        }
    }

    /**
     * Shows a horizontal progress dialog from 0 to 100 while saving the file into destFileDir
     * under destFileName, then opens it in a video player.
     */
    private void downloadVideo(String destFileDir, String destFileName) { // 下载视频

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();

        String url = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + destFileName;
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new FileCallBack(destFileDir, destFileName) {
                    @Override
                    public void onResponse(File response, int id) {
                        onDownloaded(response, id);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);

                        // The library's progress is scaled by 100 to match setMax(100); for
                        // example, 0.42 becomes 42.
                        progressDialog.setProgress((int) (100 * progress));


                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Toast.makeText(HandlingComplainDetailActivity.this, "下载失败", Toast.LENGTH_SHORT).show();

                        // Removes any partial file, because the click handlers treat an existing
                        // file as a complete download and would otherwise try to play a broken
                        // one.
                        File file = new File(destFileDir, destFileName);
                        file.delete();
                        progressDialog.dismiss();

                    }

                    // Called from onResponse. It opens the saved file before closing the dialog.
                    public void onDownloaded(File response, int id) {
                        Toast.makeText(HandlingComplainDetailActivity.this, "下载成功", Toast.LENGTH_SHORT).show();
                        openVideoFile(response);

                        progressDialog.dismiss();
                    }
                });
    }

    /**
     * Downloads without a progress dialog, only a toast from the caller; when it succeeds, the
     * clip starts playing at once.
     */
    private void downloadAudio(String destFileDir, String destFileName) { // 下载音频

        // The URL uses the audioName field while the target file uses destFileName; the only
        // caller passes audioName for both.
        String url = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + audioName;
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new FileCallBack(destFileDir, destFileName) {
                    @Override
                    public void onResponse(File response, int id) {
                        onDownloaded(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Toast.makeText(HandlingComplainDetailActivity.this, "下载失败", Toast.LENGTH_SHORT).show();

                        // Deleting the partial file makes the next tap retry the download instead
                        // of trying to play it.
                        File file = new File(destFileDir, destFileName);
                        file.delete();
                    }

                    public void onDownloaded(File response, int id) {
                        Toast.makeText(HandlingComplainDetailActivity.this, "下载成功", Toast.LENGTH_SHORT).show();
                        String path = response.getAbsolutePath();
                        playView.toggleAudio(path);
                    }
                });
    }

    /**
     * Asks another app to play the video file as MP4. Read permission on the URI is granted to the
     * receiving app.
     */
    public void openVideoFile(File file) {// 播放下载的视频
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(HandlingComplainDetailActivity.this, "com.jw.project.photoProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }

        intent.setDataAndType(uri, "video/mp4");
        startActivity(intent);


    }

    /**
     * Stops audio when the screen is no longer visible; onPause has already paused it, so this
     * ends playback fully.
     */
    @Override
    protected void onStop() {
        // 停止语音播放
        if (playView != null) {
            if (playView.isPlaying()) {
                playView.stop();
            }
        }
        super.onStop();
    }

    /**
     * Runs bindData after onCreate has finished initViews, and again on every return to this
     * screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        bindData();
    }

    /**
     * Pauses rather than stops, so a brief interruption does not throw away playback state.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (playView != null) {
            if (playView.isPlaying()) {
                playView.pause();
            }
        }
    }
}
