/*
 * Shows the details of one inspection task and lets the user handle it or report it upward.
 * onCreate registers with EventBus, reads the "taskId" extra, binds the views and posts a query.
 * The callback parses the reply into a ComplainBean, keeps the first row in task, and
 * showTaskDetail fills the text views, image grid, video thumbnail and audio button from it. The
 * buttons depend on task being loaded. The handle button either starts the task on the server and
 * then opens SolvingQuestionActivity, or opens that page directly. The superior button asks for
 * confirmation and then posts the report. A "updateQuestionList" MessageEvent closes the page, and
 * onDestroy unregisters from EventBus.
 */
package project.jw.android.riverforpublic.activity.master;

import android.app.Dialog;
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
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.GridImageAdapter;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.PlayView;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.dialog.ActionDialog;
import project.jw.android.riverforpublic.dialog.PlayVideoDialogFragment;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MessageEvent;
import project.jw.android.riverforpublic.util.PrefUtil;
import project.jw.android.riverforpublic.util.StorageUtils;

/**
 * 巡查问题详情及处理页面
 */
public class InspectToHandleQuestionActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String pageTitle = "现场处理问题";
    /**
     * Static, so the storage path written in onCreate is shared by every instance of this activity
     * and stays after the page closes.
     */
    private static String deviceId = null;
    /**
     * Null until loadTaskDetail's reply has at least one row. The handle-button branch and
     * reportToSuperior check for null, but startTask and openSolvingPage read it directly, so they
     * must only run after loading.
     */
    private ComplainBean.RowsBean task;
    private TextView progressView, outWorkerView, outWorkerPhoneView, timeView,
            reachNameView, lakeNameView, addressView, taskTypeView,
            issueDetailView ,dueTimeView;

    private LinearLayout reachNameLayout, lakeNameLayout;
    private RecyclerView issueImageList;
    private ImageView videoThumb;
    private Button handleButton, superiorButton;
    /**
     * videoUrl and audioUrl hold bare file names that get the server's "upload/images/task/"
     * prefix added when used. severity is passed on to SolvingQuestionActivity.
     */
    private String videoUrl, audioUrl, severity;
    /**
     * Passed to ImageViewer once in onCreate. showImageViewer refills this same list instead of
     * assigning a new one.
     */
    private ArrayList<Object> imageDataList;
    /**
     * Holds one screen rectangle per image, in the same order as imageDataList, and is rebuilt on
     * each tap.
     */
    private ArrayList<ViewData> viewDataList;
    private ImageViewer imageViewer;
    private PlayView audioPlayView;
    private RelativeLayout videoLayout;
    /**
     * getStringExtra returns null when the extra is missing, so this empty default is overwritten
     * in onCreate either way.
     */
    private String taskId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_to_handle_question);
        // Registered here and unregistered in onDestroy, so the subscriber below only works while
        // the page exists.
        EventBus.getDefault().register(this);
        taskId = getIntent().getStringExtra("taskId");
        deviceId = StorageUtils.getStoragePath(this);
        imageDataList = new ArrayList<>();
        viewDataList = new ArrayList<>();
        // Built once with the index indicator at the bottom centre. The start position and view
        // rectangles are supplied on each tap in showImageViewer.
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageDataList);
        initToolbarAndButtons();
        // Runs after the views are bound, because showTaskDetail writes into them from the network
        // callback.
        loadTaskDetail();
    }

    private void initToolbarAndButtons() {
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("问题详情");
        ImageView toolbarBack = (ImageView) findViewById(R.id.img_toolbar_back);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bindViews();
        handleButton = (Button) findViewById(R.id.bt_handleQuestion);
        handleButton.setOnClickListener(this);
        superiorButton = (Button) findViewById(R.id.bt_superior);
        superiorButton.setOnClickListener(this);
    }

    private void bindViews() {
        progressView = (TextView) findViewById(R.id.tv_progress);
        outWorkerView = (TextView) findViewById(R.id.tv_activity_complainDetail_outWorker);
        outWorkerPhoneView = (TextView) findViewById(R.id.tv_activity_complainDetail_outWorker_phone);
        timeView = (TextView) findViewById(R.id.tv_activity_complainDetail_time);

        reachNameLayout = (LinearLayout) findViewById(R.id.ll_reachName);
        reachNameView = (TextView) findViewById(R.id.tv_activity_complainDetail_reachName);
        lakeNameLayout = (LinearLayout) findViewById(R.id.ll_lakeName);
        lakeNameView = (TextView) findViewById(R.id.tv_lakeName);
        addressView = (TextView) findViewById(R.id.tv_address);

        taskTypeView = (TextView) findViewById(R.id.tv_activity_complainDetail_taskType);
        issueDetailView = (TextView) findViewById(R.id.tv_activity_complainDetail_issueDetail);
        issueImageList = (RecyclerView) findViewById(R.id.recycler_issueImg);
        // Three-column vertical grid. Nested scrolling is turned off so the grid does not scroll
        // on its own inside the page.
        issueImageList.setLayoutManager(new GridLayoutManager(this, 3,  GridLayoutManager.VERTICAL, false));
        issueImageList.setNestedScrollingEnabled(false);
        videoLayout = (RelativeLayout) findViewById(R.id.rl_video);
        ViewGroup.LayoutParams params = videoLayout.getLayoutParams();
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int px = AppUtils.dpToPx(this, 15);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The video area is half the screen width minus 15dp. For example, 1080px wide at density
        // 3 gives 540 − 45 = 495px high.
        params.height = screenWidth / 2 - px;
        videoLayout.setLayoutParams(params);

        videoThumb = (ImageView) findViewById(R.id.img_video);
        audioPlayView = (PlayView) findViewById(R.id.playView);
        audioPlayView.setOnClickListener(this);
        dueTimeView=(TextView) findViewById(R.id.tv_dueTime) ;
    }
    private void loadTaskDetail() {
        // POSTs task.taskId to the query action. The reply goes to parseResponse on success, and
        // to a toast on failure.
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "commonAction!commonJsonQueryTaskList0725.action")
                .addParams("task.taskId", taskId)
                .build()

                .execute(new StringCallback() {
            @Override
            public void onResponse(Object response, int id) {
                parseResponse((String) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A timeout gets its own message. Any other failure shows a generic network error
                // and logs the stack trace.
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(InspectToHandleQuestionActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(InspectToHandleQuestionActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            public void parseResponse(String response, int id) {

                // Gson maps the whole reply. Only a result of "success" is treated as data;
                // anything else hands the server message to AppUtils.handleRequestError.
                ComplainBean bean = new Gson().fromJson(response, ComplainBean.class);
                if (bean.getResult().equals("success")) {
                    List<ComplainBean.RowsBean> beanList = bean.getRows();
                    // A null or empty row list leaves task null, so the buttons stay inert and a
                    // "no data" toast is shown.
                    if (beanList == null || beanList.size() == 0) {
                        Toast.makeText(InspectToHandleQuestionActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only the first row is used, even if the query returns several.
                    task = beanList.get(0);
                    showTaskDetail();
                } else {
                    AppUtils.handleRequestError(InspectToHandleQuestionActivity.this, bean.getMessage());
                }
            }
        });
    }
    private void showTaskDetail() {

        String status = task.getTaskStatus();
        String taskId = task.getCode();
        String location = task.getLocation();
        String createName = task.getOutWorker();
        String content = task.getIssueDetail();
        String createTime = task.getIssueTime();
        String reachName = task.getReachName();
        String outAccepter = task.getOutAccepter();
        String phone = task.getTelePhone();
        String type = task.getTaskType();
        audioUrl = task.getAudio();
        videoUrl = task.getVideo();

        String address = task.getIssueAddress();
        String imageUrl = task.getIssueImageOne();
        // Hides the progress view once a task has arrived.
        progressView.setVisibility(View.GONE);
        outWorkerView.setText(TextUtils.isEmpty(createName) ? "" : createName);
        // An empty phone number is replaced by a row of asterisks rather than left blank.
        outWorkerPhoneView.setText(TextUtils.isEmpty(phone) ? "*********" : phone);
        timeView.setText(TextUtils.isEmpty(createTime) ? "" : createTime);
        severity= task.getSeverity();
        // The due time is shown only when it is present and the stored "isYPTUser" preference is
        // not "kjc". openSolvingPage checks the same preference before passing severity.
        if(!TextUtils.isEmpty(task.getDueTime())&&!"kjc".equals(PrefUtil.getString(InspectToHandleQuestionActivity.this, "isYPTUser"))){
            dueTimeView.setVisibility(View.VISIBLE);
            dueTimeView.setText("处理截止时间: "+" "+task.getDueTime());
        }else{
            dueTimeView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(reachName)) {
            reachNameView.setText(reachName);
        } else {
            // The reach and lake rows are hidden when their names are empty. Nothing shown here
            // makes them visible again.
            reachNameLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(task.getLakeName())) {
            lakeNameView.setText(task.getLakeName());
        } else {
            lakeNameLayout.setVisibility(View.GONE);
        }
     if (!TextUtils.isEmpty(address)) {
            addressView.setText(address);
        } else {
            addressView.setText("");
        }

        taskTypeView.setText(type + "");

        if (!TextUtils.isEmpty(content)) {
            issueDetailView.setText(content.trim());
        } else {
            issueDetailView.setVisibility(View.GONE);
        }

        // imageUrl is a comma-separated list of file names. An empty value hides the grid.
        showIssueImages(issueImageList, imageUrl);

        // The video area only becomes visible and clickable when a video name exists. Its
        // thumbnail is loaded by Glide from the same URL that onClick later plays.
        if (!TextUtils.isEmpty(videoUrl)) {
            videoLayout.setVisibility(View.VISIBLE);
            videoLayout.setOnClickListener(this);
            com.bumptech.glide.Glide.with(this).load(ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + videoUrl).into(videoThumb);
        }

        // The audio control is shown only with an audio name. Its clicks go to onClick's playView
        // case.
        if (!TextUtils.isEmpty(audioUrl)) {
            audioPlayView.setVisibility(View.VISIBLE);
        }
    }

    private void showIssueImages(RecyclerView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            // Splits on commas and prefixes each name. For example, "a.jpg,b.jpg" becomes two URLs
            // ending in "upload/images/task/a.jpg" and "upload/images/task/b.jpg".
            String[] urls = url.split(",");
            final ArrayList<String> imageUrls = new ArrayList<>();
            for (int i = 0; i < urls.length; i++) {
                imageUrls.add(ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + urls[i]);
            }

            GridImageAdapter adapter = new GridImageAdapter(this, imageUrls);
            adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, int postion, List<String> list) {
                    // Passes the captured full URL list, not the list argument of the callback,
                    // together with the tapped position.
                    showImageViewer(parent, imageUrls, postion);
                }
            });
            view.setAdapter(adapter);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the URLs into the viewer's list and records where each thumbnail sits on screen. This
     * expects the grid to have an attached child view at every index from 0 to the image count
     * minus one.
     */
    private void showImageViewer(RecyclerView parent, ArrayList<String> imageUrls, int position) {
        imageDataList.clear();
        imageDataList.addAll(imageUrls);
        viewDataList.clear();
        for (int i = 0; i < imageDataList.size(); i++) {
            int[] location = new int[2];
            View view = parent.getChildAt(i);
            // Fills location with the child's absolute screen x and y. The measured size is taken
            // from the same child.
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
                .show(this);
    }

    /**
     * POSTs task.taskId with the cookie header. A "success" result continues to openSolvingPage;
     * any other result hands the message to AppUtils.handleRequestError.
     */
    private void startTask() {
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "patrolManageAction!eachJsonStartTask_Andorid_1p4_IOS4.action").addHeader("Cookie", AppUtils.getCookieHeader())
                .addParams("task.taskId", task.getTaskId() + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        parseResponse((String) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(InspectToHandleQuestionActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(InspectToHandleQuestionActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    public void parseResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.optString("result");
                            if ("success".equals(result)) {
                                openSolvingPage();
                            } else {
                                AppUtils.handleRequestError(InspectToHandleQuestionActivity.this, jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(InspectToHandleQuestionActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void openSolvingPage() {
        Intent intent = new Intent(InspectToHandleQuestionActivity.this, SolvingQuestionActivity.class);
        // An empty score sends times "0" along with the trimmed completeDetail, or an empty string
        // when there is none. A present score sends times "1" and no completeDetail.
        if(TextUtils.isEmpty(task.getScore())){

            String completeDetail = "";
            if (!TextUtils.isEmpty(task.getCompleteDetail())) {
                completeDetail = task.getCompleteDetail().trim();
            }
            intent.putExtra("times","0");
            intent.putExtra("completeDetail", completeDetail);
        }
        else{
            intent.putExtra("times","1");
        }
        // Uses the loaded task's taskId converted to text, not the taskId field read from the
        // launching intent.
        intent.putExtra("taskId", "" + task.getTaskId());
        if(!"kjc".equals(PrefUtil.getString(InspectToHandleQuestionActivity.this, "isYPTUser"))){
            intent.putExtra("severity", severity);
        }

        startActivity(intent);
    }

    /**
     * Downloads the named file into fileDir and passes the saved file's absolute path to
     * playView.toggleAudio.
     */
    private void downloadAndPlayAudio(final PlayView playView, String fileDir, final String fileName) {
        final String url = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + fileName;
        Log.i("ComplainDetailac", "setData: " + url);
        OkHttpUtils.get().url(url)
                .build()
                .execute(new FileCallBack(fileDir, fileName) {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleFile((File) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Toast.makeText(InspectToHandleQuestionActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                        new File(url).delete();
                    }

                    public void handleFile(File file, int id) {
                        String path = file.getAbsolutePath();
                        playView.toggleAudio(path);
                    }
                });
    }

    private void downloadAndOpenVideo(final String fileDir, final String fileName) {
        final String url = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + fileName;
        // Horizontal progress from 0 to 100 that cannot be cancelled, so it stays up until the
        // download succeeds or fails.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();
        OkHttpUtils.get().url(url)
                .build()
                .execute(new FileCallBack(fileDir, fileName) {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleFile((File) response, id);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // The progress fraction runs from 0 to 1. For example, 0.42 becomes 42 on
                        // the dialog.
                        progressDialog.setProgress((int) (progress * 100));
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Toast.makeText(InspectToHandleQuestionActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                        new File(url).delete();
                        progressDialog.dismiss();
                    }

                    public void handleFile(File file, int id) {
                        // Dismisses the dialog before handing the file to another app.
                        progressDialog.dismiss();
                        openVideoFile(file);
                    }
                });
    }


    public void openVideoFile(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(InspectToHandleQuestionActivity.this, "com.jw.project.photoProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        // The MIME type is always "video/mp4", whatever the file actually contains.
        intent.setDataAndType(uri, "video/mp4");
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.playView:
                // Passes the full server URL straight to toggleAudio, without downloading the file
                // first.
                audioPlayView.toggleAudio(ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + audioUrl);
                break;

            case R.id.bt_superior:
                // Shows a confirmation dialog. The report is only sent when the user confirms.
                new ActionDialog(this, R.style.dialog, "是否向上级上报该问题？", new ActionDialog.OnDialogActionListener() {
                    @Override
                    public void onResult(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            reportToSuperior();
                        }
                    }
                }).show();
                break;
            case R.id.bt_handleQuestion:
                // Taps before the task loads do nothing. A task with status "待处理" first goes
                // through startTask, which opens the solving page only on success. Any other
                // status opens the solving page directly.
                if (task != null) {
                    String status = task.getTaskStatus();
                    if ("待处理".equals(status)) {
                        startTask();
                    } else {
                        openSolvingPage();
                    }
                }

                break;
            case R.id.rl_video:
                // Builds the full video URL and shows it in a PlayVideoDialogFragment tagged
                // "playVideoDialog".
                String url = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + videoUrl;
                playVideo(url);
                break;
        }
    }


    public void playVideo(String url) {
        Log.i(pageTitle, "url = " + url);
        PlayVideoDialogFragment.newInstance(url).show(getSupportFragmentManager(), "playVideoDialog");

    }

    /**
     * Without a loaded task this returns without sending anything. On "success" the server message
     * goes to AppUtils.handleRequestError and the page finishes. Otherwise the message is passed
     * the same way and the page stays open. JSON parse errors are only logged.
     */
    private void reportToSuperior() {
        if (task == null) {
            return;
        }
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "patrolManageAction!eachJsonUpRiverTask.action")
                .addParams("task.taskId", task.getTaskId() + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        parseResponse((String) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(InspectToHandleQuestionActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(InspectToHandleQuestionActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    public void parseResponse(String response, int id) {
                        Log.i("123", "response = " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.optString("result");
                            if ("success".equals(result)) {

                                AppUtils.handleRequestError(InspectToHandleQuestionActivity.this, jsonObject.optString("message"));

                                finish();
                            } else {
                                AppUtils.handleRequestError(InspectToHandleQuestionActivity.this, jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Closes the page when the event message equals "updateQuestionList", ignoring case. Any other
     * message is ignored.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        if ("updateQuestionList".equalsIgnoreCase(event.getMessage())) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before calling super, pairing with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
