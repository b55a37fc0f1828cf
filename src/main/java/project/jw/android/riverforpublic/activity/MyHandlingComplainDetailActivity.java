/*
 * Shows one complaint passed in through the Intent as "complain": onCreate reads it, initViews
 * binds the views and sizes the video area, and fillData copies its fields into the views, hiding
 * rows with no value. Photos become a three-column grid whose taps open the full-screen
 * ImageViewer. Taps on the audio or video area first ask for storage permission, then play a file
 * already in storageDir or download it from the server and play it once it arrives. Tapping the
 * status row opens a detail plan screen for the task's id.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;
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

public class MyHandlingComplainDetailActivity extends AppCompatActivity implements View.OnClickListener{

    private TextView timeText;//投诉时间
    private TextView statusText;//处理状态
    private TextView issueDetailText;//投诉内容
    private TextView outWorkerText;
    private TextView reachNameText;
    private TextView lakeNameText;
    private RelativeLayout videoLayout;
    private ImageView videoImage;
    private PlayView audioView;
    private LinearLayout reasonLayout;
    private LinearLayout statusLayout;
    private LinearLayout reachLayout;
    private LinearLayout lakeLayout;
    private TextView addressText;
    //查看图片
    private ImageViewer imageViewer;
    /**
     * Image URLs shown by the full-screen viewer; this list object is given to the viewer in
     * onCreate and is refilled in place by showImageViewer.
     */
    private List<Object> imageData;
    /**
     * Screen bounds of each grid cell, index-matched to imageData, which the viewer is given when
     * it opens.
     */
    private List<ViewData> viewDataList;
    //图片
    private RecyclerView issueImageList;

    /**
     * The complaint being shown, taken from the "complain" Intent extra; onCreate has no null
     * check, so the extra must always be present.
     */
    private ComplainBean.RowsBean complain;
    private String audioFileName;
    private String videoFileName;

    private TextView accepterText;
    private TextView outWorkerPhoneText;
    private TextView taskTypeText;

    /**
     * Local folder where downloaded audio and video are kept and looked up by file name. It is
     * static, so it is shared by every instance and reset on each onCreate.
     */
    private static String storageDir=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_handling_complain_detail);
        StatusBarUtil.setStatusBar(this);
        storageDir= StorageUtils.getStoragePath(this);
        // This must run before fillData, which reads every field from complain.
        complain= (ComplainBean.RowsBean) getIntent().getSerializableExtra("complain");

        // imageData has to exist before the viewer is built, because the viewer is handed this
        // list.
        imageData=new ArrayList<>();
        viewDataList=new ArrayList<>();
        imageViewer = ImageViewer
                .newInstance()
                .indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .imageData(imageData);
        initViews();

        fillData();
    }

    /**
     * Finds and configures the views. It must run before fillData, which writes into them.
     */
    private void initViews() {
        issueImageList= (RecyclerView) findViewById(R.id.recycler_issueImg);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        issueImageList.setLayoutManager(layoutManager);
        // With nested scrolling off, the grid lets the outer scroll view move the whole page
        // instead of scrolling by itself.
        issueImageList.setNestedScrollingEnabled(false);

        reachLayout= (LinearLayout) findViewById(R.id.ll_reachName);
        lakeLayout= (LinearLayout) findViewById(R.id.ll_lakeName);
        timeText= (TextView) findViewById(R.id.tv_activity_complainDetail_time);
        statusText= (TextView) findViewById(R.id.tv_activity_complainDetail_status);
        issueDetailText= (TextView) findViewById(R.id.tv_activity_complainDetail_issueDetail);
        outWorkerText= (TextView) findViewById(R.id.tv_activity_complainDetail_outWorker);
        reachNameText= (TextView) findViewById(R.id.tv_activity_complainDetail_reachName);
        lakeNameText= (TextView) findViewById(R.id.tv_lakeName);
        accepterText= (TextView) findViewById(R.id.tv_activity_complainDetail_accepter);
        outWorkerPhoneText= (TextView) findViewById(R.id.tv_activity_complainDetail_outWorker_phone);
        taskTypeText= (TextView) findViewById(R.id.tv_activity_complainDetail_taskType);
        audioView = (PlayView) findViewById(R.id.playView);
        reasonLayout= (LinearLayout) findViewById(R.id.ll_reason);
        statusLayout= (LinearLayout) findViewById(R.id.ll_status);
        addressText= (TextView) findViewById(R.id.tv_address);
        // This activity handles taps on the audio view and the status row; the video area gets its
        // listener in fillData only when a video exists.
        audioView.setOnClickListener(this);
        statusLayout.setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_toolbar_title)).setText("投诉详情");
        findViewById(R.id.img_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //视频
        videoLayout= (RelativeLayout) findViewById(R.id.rl_video);
        // Makes the video area full width and about half the screen tall. For example, on a 1080
        // px wide screen at density 3, 15dp is 45 px, so the height is 540 − 45 = 495 px.
        ViewGroup.LayoutParams lp = videoLayout.getLayoutParams();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        int padding = AppUtils.dpToPx(this, 15);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = widthPixels / 2 - padding;
        videoLayout.setLayoutParams(lp);
        videoImage= (ImageView) findViewById(R.id.img_video);
    }

    /**
     * Copies the complaint's fields into the views and decides which optional sections appear:
     * audio, photos, river reach, lake, video and the rejection reason.
     */
    private void fillData() {
        // 设置数据
        String taskStatus = complain.getTaskStatus();
        String outWorker=complain.getOutWorker();
        String issueDetail=complain.getIssueDetail();
        String issueTime=complain.getIssueTime();
        String reachName=complain.getReachName();
        String outAccepter=complain.getOutAccepter();
        String telePhone=complain.getTelePhone();
        String taskType=complain.getTaskType();
        String evaluate=complain.getEvaluate();
        String issueAddress=complain.getIssueAddress();
        // The audio and video names are kept in fields because the click handlers later use them
        // to find or download the files.
        audioFileName=complain.getAudio();
        videoFileName=complain.getVideo();
        // The audio view is shown only when there is an audio file name; otherwise it keeps its
        // layout visibility.
        if (!TextUtils.isEmpty(audioFileName)){
            audioView.setVisibility(View.VISIBLE);
        }
        String issueImageOne=complain.getIssueImageOne();
        if (!TextUtils.isEmpty(issueImageOne)){
            // issueImageOne holds comma-separated file names. For example, "a.jpg,b.jpg" gives two
            // URLs, each being the server base followed by upload/images/task/ and the name, in
            // the same order.
            String[] imageIds=issueImageOne.split(",");
            final ArrayList<String> imageUrls=new ArrayList<>();
            for (int i=0;i<imageIds.length;i++){
                imageUrls.add(ApiUrls.zhihuiServerAltUrl+"upload/images/task/"+imageIds[i]);
            }
            GridImageAdapter adapter=new GridImageAdapter(this, imageUrls);
            adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, int position, List<String> images) {
                    // The tapped position indexes imageUrls, which is also the list the viewer
                    // gets, so the viewer opens on the tapped photo.
                    showImageViewer(parent,imageUrls,position);
                }
            });
            issueImageList.setAdapter(adapter);
        }

        timeText.setText("" + issueTime);
        issueDetailText.setText(""+issueDetail);
        statusText.setText(""+taskStatus);
        outWorkerText.setText(""+outWorker);
        accepterText.setText(""+outAccepter);
        outWorkerPhoneText.setText(""+telePhone);
        taskTypeText.setText(""+taskType);
        // Rows for reach and lake are removed with GONE when the value is null or empty, while an
        // empty address still shows a placeholder text.
        if (!TextUtils.isEmpty(reachName)){
            reachNameText.setText(reachName);
        }else {
            reachLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(complain.getLakeName())){
            lakeNameText.setText(complain.getLakeName());
        }else{
            lakeLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(issueAddress)){
            addressText.setText(issueAddress);
        }else{
            addressText.setText("无");
        }

        //视频
        if (!TextUtils.isEmpty(videoFileName)){
            videoLayout.setVisibility(View.VISIBLE);
            videoLayout.setOnClickListener(this);
        }
        // The reason row appears only when the status text is exactly "不受理". Its text is set only
        // when evaluate is non-empty; otherwise the row keeps its layout text.
        if ("不受理".equals(taskStatus)){
            reasonLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(evaluate)){
                TextView content= (TextView) findViewById(R.id.tv_activity_complainDetail_reason);
                content.setText(evaluate);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id, so any new view that uses this listener needs its own case
        // here.
        switch (v.getId()){
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.playView:
                //播放录音
                new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(//读写权限
                        new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean aBoolean) throws Exception {
                                if (aBoolean){
                                    // The name comes from the server record, so it is checked to
                                    // resolve inside storageDir before any file is read or
                                    // written. A name such as "../x" is refused.
                                    if (!isInsideDir(storageDir, audioFileName)) {
                                        Toast.makeText(MyHandlingComplainDetailActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    File file = new File(storageDir, audioFileName);
                                    // An existing file counts as already downloaded. This is why
                                    // failed downloads delete their partial file.
                                    if (!file.exists()) {
                                        downloadAndPlayAudio(audioView, storageDir, audioFileName);
                                        Toast.makeText(MyHandlingComplainDetailActivity.this, "正在下载音频...请稍候", Toast.LENGTH_SHORT).show();
                                    }else { // 已经下载过
                                        audioView.toggleAudio(file.getAbsolutePath());
                                    }
                                }else {
                                    Toast.makeText(MyHandlingComplainDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                Toast.makeText(MyHandlingComplainDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            case R.id.rl_video:
                //播放视频
                new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(//读写权限
                        new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean aBoolean) throws Exception {
                                if (aBoolean){
                                    if (!isInsideDir(storageDir, videoFileName)) {
                                        Toast.makeText(MyHandlingComplainDetailActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    File file = new File(storageDir, videoFileName);
                                    if (!file.exists()) {
                                        downloadFile(storageDir,videoFileName);
                                    }else { // 已经下载过
                                        openVideo(file);
                                    }
                                }else {
                                    Toast.makeText(MyHandlingComplainDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                Toast.makeText(MyHandlingComplainDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            case R.id.ll_status:
                // Opens the detail plan screen, passing the complaint's task id under the extra
                // key "id".
                Intent intent=new Intent(this, FourPlatformPostDetailPlanActivity.class);
                intent.putExtra("id",complain.getTaskId());
                startActivity(intent);
                break;

        }
    }

    /**
     * Returns true only when dir/name resolves inside dir after canonicalisation. For example,
     * with dir "/s", "v.mp4" gives "/s/v.mp4", which starts with "/s/", so it is accepted, while
     * "../v.mp4" gives "/v.mp4" and is refused. A null name or an IOException also returns false.
     */
    private static boolean isInsideDir(String dir, String name) {
        if (name == null) {
            return false;
        }
        try {
            String base = new File(dir, ".").getCanonicalPath();
            // The trailing separator stops a sibling folder that shares the prefix, such as "/s2"
            // against "/s", from counting as inside.
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return new File(dir, name).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Downloads the video from the server's task upload folder into storageDir/videoFileName,
     * showing a 0–100 progress dialog, then opens it with openVideo.
     */
    private void downloadFile(final String storageDir, final String videoFileName) {
        final String videoUrl= ApiUrls.zhihuiServerAltUrl+"upload/images/task/"+videoFileName;
        final ProgressDialog pd=new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMax(100);
        pd.show();
        OkHttpUtils
                .get()
                .url(videoUrl)
                .build()
                .execute(new FileCallBack(storageDir,videoFileName) {
                    @Override
                    public void onResponse(Object response, int id) {
                        onDownloaded((File) response,id);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // progress runs from 0 to 1, so it is scaled to the dialog's maximum of
                        // 100. For example, 0.42 becomes 42.
                        pd.setProgress((int) (100*progress));
                    }

                    @Override
                    public void onError(Call call, Exception e,int id) {
                        e.printStackTrace();
                        Toast.makeText(MyHandlingComplainDetailActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                        File file=new File(storageDir, videoFileName);
                        // Removes any partial file so the next tap downloads again instead of
                        // treating a broken file as already downloaded.
                        file.delete();
                        pd.dismiss();
                    }

                    // Not an override; onResponse calls it with the saved file after the download
                    // succeeds.
                    public void onDownloaded(File file,int id) {
                        pd.dismiss();
                        openVideo(file);
                    }
                });
    }

    //播放下载好的视频
    public void openVideo(File file) {
        // Asks another app to play the file as video/mp4. The read grant lets that app open the
        // content URI.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.jw.project.photoProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "video/mp4");
        startActivity(intent);
    }

    /**
     *播放录音
     */
    private void downloadAndPlayAudio(final PlayView audioView, final String storageDir, final String audioFileName) {
        final String audioUrl= ApiUrls.zhihuiServerAltUrl+"upload/images/task/"+audioFileName;
        OkHttpUtils
                .get()
                .url(audioUrl)
                .build()
                .execute(new FileCallBack(storageDir,audioFileName) {
                    @Override
                    public void onResponse(Object response, int id) {
                        onDownloaded((File) response,id);
                    }

                    @Override
                    public void onError(Call call, Exception e,int id) {
                        e.printStackTrace();
                        Toast.makeText(MyHandlingComplainDetailActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                        File file=new File(storageDir, audioFileName);
                        // Deletes the partial file so the existence check in onClick does not
                        // later treat it as a finished download.
                        file.delete();
                    }

                    public void onDownloaded(File file,int id) {
                        Toast.makeText(MyHandlingComplainDetailActivity.this, "下载成功", Toast.LENGTH_SHORT).show();
                        String path = file.getAbsolutePath();
                        audioView.toggleAudio(path);
                    }
                });
    }

    @Override
    protected void onStop() {
        // audioView is null only if onStop runs before initViews has run.
        if (audioView!=null){
            if (audioView.isPlaying()){
                audioView.pause();
            }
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
        // Playback is stopped as soon as the activity leaves the foreground.
        if (audioView!=null){
            if (audioView.isPlaying()){
                audioView.stop();
            }
        }
    }

    
    /**
     * 点击图片查看大图
     */
    private void showImageViewer(View v, ArrayList<String> data, int pos){
        imageData.clear();
        imageData.addAll(data);
        viewDataList.clear();
        for (int i = 0; i < imageData.size(); i++) {
            int[] location = new int[2];
            // Cells are matched to images by child index, so image i takes its bounds from the
            // grid's i-th visible child.
            View view = ((RecyclerView) v).getChildAt(i);
            view.getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = view.getMeasuredWidth();
            viewData.height = view.getMeasuredHeight();
            viewDataList.add(viewData);
        }
        imageViewer.beginIndex(pos).viewData(viewDataList).show(this);
    }

}
