/*
 * Shows one submitted suggestion passed in the intent extra "complain": its text fields, a
 * three-column image grid and, when an audio name is present, a play control. Image names arrive
 * as one comma-separated string and are joined to the server's task upload folder. Tapping an
 * image refills the shared viewerImages list and records the on-screen bounds of every grid cell
 * before the ImageViewer opens. Tapping play asks for storage access and resolves the audio name
 * under the storage root. The cached file is then played, or it is downloaded first and played
 * when it arrives.
 */
package project.jw.android.riverforpublic.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.os.Bundle;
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

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.GridImageAdapter;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.PlayView;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.StatusBarUtil;
import project.jw.android.riverforpublic.util.StorageUtils;

public class SuggestionDetailActivity extends AppCompatActivity implements View.OnClickListener {
    private static String storageRoot = null;
    private PlayView audioView;
    private TextView outWorkerView;
    private TextView timeView;
    private TextView statusView;
    private TextView issueDetailView;
    private TextView reasonTitleView;
    private TextView reachNameView;
    private TextView accepterView;
    private TextView outWorkerPhoneView;
    private TextView taskTypeView;
    private String audioFileName;
    private RecyclerView issueImageList;
    private ComplainBean.RowsBean complain;
    private TextView reasonView;
    private LinearLayout reasonLayout;
    /**
     * The same list object handed to imageViewer in onCreate; showImageViewer refills it in place
     * rather than replacing it.
     */
    private ArrayList<Object> viewerImages;
    /**
     * Screen bounds of the grid cells, one per image, passed to the viewer together with the start
     * index.
     */
    private ArrayList<ViewData> viewDataList;
    private ImageViewer imageViewer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion_detail);
        StatusBarUtil.setStatusBar(this);
        storageRoot = StorageUtils.getStoragePath(this);
        viewerImages = new ArrayList<>();
        viewDataList = new ArrayList<>();
        // Built once with the shared list; each opening only sets the index and the bounds.
        imageViewer = ImageViewer
                .newInstance()
                .indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .imageData(viewerImages);
        initViews();
        // Read after initViews because fillDetails writes into the bound views.
        complain = (ComplainBean.RowsBean) getIntent().getSerializableExtra("complain");
        fillDetails();

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void fillDetails() {
        final ArrayList<String> imageUrls = new ArrayList<>();
        String taskStatus = complain.getTaskStatus();
        String complainId = complain.getCode();
        String location = complain.getLocation();
        String issueWorker = complain.getOutWorker();
        String issueDetail = complain.getIssueDetail();
        String issueTime = complain.getIssueTime();
        String reachName = complain.getReachName();
        String outAccepter = complain.getOutAccepter();
        String telePhone = complain.getTelePhone();
        String taskType = complain.getTaskType();
        audioFileName = complain.getAudio();
        if (!TextUtils.isEmpty(audioFileName))
            audioView.setVisibility(View.VISIBLE);
        String maskPhoneNum = AppUtils.maskPhoneNumber(telePhone);
        String issueImage = complain.getIssueImageOne();
        if (!TextUtils.isEmpty(issueImage)) {
            // Example: "a.jpg,b.jpg" gives two URLs, the base plus "upload/images/task/a.jpg" and
            // the base plus "upload/images/task/b.jpg"; an empty value leaves the grid empty.
            String[] images = issueImage.split(",");
            String path = ApiUrls.zhihuiServerAltUrl + "upload/images/task/";
            for (int i = 0; i < images.length; i++) {
                imageUrls.add(path + images[i]);
            }
        }
        GridImageAdapter adapter = new GridImageAdapter(this, imageUrls);
        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, int pos, List<String> data) {
                // Passes the full URL list the grid was built from, so position pos in the viewer
                // matches the tapped cell.
                showImageViewer(parent, imageUrls, pos);

            }
        });
        issueImageList.setAdapter(adapter);
        // Concatenating with "" shows the text "null" for any missing field.
        timeView.setText("" + issueTime);
        issueDetailView.setText(issueDetail + "");
        statusView.setText(taskStatus + "");
        outWorkerView.setText(issueWorker + "");
        reachNameView.setText(reachName + "");
        accepterView.setText(outAccepter + "");
        outWorkerPhoneView.setText(maskPhoneNum + "");
        taskTypeView.setText(taskType + "");
        // Only the two decision statuses show the reason block: one fills it from getEvaluate
        // under a rejection title, the other from getCompleteDetail under an acceptance title. Any
        // other status leaves the layout untouched.
        if ("不采纳".equals(taskStatus)) {
            reasonLayout.setVisibility(View.VISIBLE);
            String reason = complain.getEvaluate();
            reasonTitleView.setText("不采纳原因:");
            reasonView.setText(reason + "");
        } else if ("已采纳".equals(taskStatus)) {
            reasonLayout.setVisibility(View.VISIBLE);
            String reason = complain.getCompleteDetail();
            reasonTitleView.setText("采纳原因:");
            reasonView.setText(reason + "");
        }
    }

    private void initViews() {
        timeView = (TextView) findViewById(R.id.tv_activity_complainDetail_time);
        statusView = (TextView) findViewById(R.id.tv_activity_complainDetail_status);
        issueDetailView = (TextView) findViewById(R.id.tv_activity_complainDetail_issueDetail);
        outWorkerView = (TextView) findViewById(R.id.tv_activity_complainDetail_outWorker);
        reachNameView = (TextView) findViewById(R.id.tv_activity_complainDetail_reachName);
        accepterView = (TextView) findViewById(R.id.tv_activity_complainDetail_accepter);
        outWorkerPhoneView = (TextView) findViewById(R.id.tv_activity_complainDetail_outWorker_phone);
        taskTypeView = (TextView) findViewById(R.id.tv_activity_complainDetail_taskType);
        audioView = (PlayView) findViewById(R.id.playView);
        reasonLayout = (LinearLayout) findViewById(R.id.ll_reason);
        reasonView = (TextView) findViewById(R.id.tv_activity_complainDetail_reason);
        reasonTitleView = (TextView) findViewById(R.id.tv_reason_title);
        issueImageList = (RecyclerView) findViewById(R.id.recycler_issueImg);
        //combine GridLayoutManager with NestedScrollView
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        issueImageList.setLayoutManager(gridLayoutManager);
        issueImageList.setNestedScrollingEnabled(false);
        audioView.setOnClickListener(this);
        TextView toolbarTitleView = findViewById(R.id.tv_toolbar_title);
        toolbarTitleView.setText("建议详情");
        ImageView backView = (ImageView) findViewById(R.id.img_toolbar_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Rebuilds both shared lists, then records the screen position and measured size of each child
     * by index, so image i is paired with grid child i.
     */
    private void showImageViewer(RecyclerView parent, ArrayList<String> images, int pos) {
        viewerImages.clear();
        viewerImages.addAll(images);
        viewDataList.clear();
        for (int i = 0; i < viewerImages.size(); i++) {
            int[] location = new int[2];
            View itemView = parent.getChildAt(i);
            itemView.getLocationOnScreen(location);
            ViewData vd = new ViewData();
            vd.x = location[0];
            vd.y = location[1];
            vd.width = itemView.getMeasuredWidth();
            vd.height = itemView.getMeasuredHeight();
            viewDataList.add(vd);
        }
        imageViewer
                .beginIndex(pos)
                .viewData(viewDataList)
                .show(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.playView:
                // Storage access is needed before the cached file is read or written.
                new com.tbruyelle.rxpermissions2.RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(
                        new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean granted) throws Exception {
                                if (granted) {
                                    String cacheRoot = storageRoot;
                                    File audioFile = new File(cacheRoot, audioFileName);
                                    // Rejects names that resolve outside the storage root, such as
                                    // ones containing "..", before reading or downloading the
                                    // file.
                                    if (!isWithinRoot(cacheRoot, audioFile)) {
                                        Toast.makeText(SuggestionDetailActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                                    } else if (!audioFile.exists()) {
                                        // Playback happens in the download callback, so this tap
                                        // only starts the fetch.
                                        downloadAudio(cacheRoot, audioFileName);
                                        Toast.makeText(SuggestionDetailActivity.this, "正在下载音频...请稍候", Toast.LENGTH_SHORT).show();
                                    } else {
                                        String audioPath = audioFile.getAbsolutePath();
                                        audioView.toggleAudio(audioPath);
                                    }
                                } else {
                                    Toast.makeText(SuggestionDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                Toast.makeText(SuggestionDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                            }
                        }
                );
                break;
            case R.id.img_toolbar_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symlinks, and appends a separator to the
     * root so a sibling such as root + "2" does not match. Example: root "/data/app" with name
     * "../x.mp3" resolves to "/data/x.mp3", which lacks the "/data/app/" prefix, so the result is
     * false. An IOException also gives false, and a null root is treated as an empty path.
     */
    private static boolean isWithinRoot(String root, File file) {
        try {
            String rootPath = new File(root == null ? "" : root).getCanonicalPath();
            String filePath = file.getCanonicalPath();
            String prefix = rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator;
            return filePath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    private void downloadAudio(final String cacheRoot, final String audioFileName) {
        // The URL uses the field while the save name uses the parameter; the one caller passes the
        // field, so the two agree.
        final String url = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + this.audioFileName;
        // FileCallBack writes the body to cacheRoot/audioFileName and hands the resulting File to
        // onResponse.
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(cacheRoot, audioFileName) {
            @Override
            public void onResponse(File response, int id) {
                onDownloaded(response, id);

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                Toast.makeText(SuggestionDetailActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                // Deletes any partial file so the next tap, which checks exists(), downloads again
                // instead of playing a broken cache.
                File file = new File(cacheRoot, audioFileName);
                file.delete();
            }

            // Plays as soon as the download completes.
            public void onDownloaded(File file, int id) {
                Toast.makeText(SuggestionDetailActivity.this, "下载成功", Toast.LENGTH_SHORT).show();
                String audioPath = file.getAbsolutePath();
                audioView.toggleAudio(audioPath);
            }
        });
    }

    @Override
    protected void onStop() {
        // Stops playback when the screen leaves view.
        if (audioView != null && audioView.isPlaying()) {
            audioView.stop();
        }
        super.onStop();
    }
}
