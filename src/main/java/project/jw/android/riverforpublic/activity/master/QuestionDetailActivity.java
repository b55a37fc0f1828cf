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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.GridImageAdapter;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.PlayView;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.dialog.ConfirmDialog2;
import project.jw.android.riverforpublic.dialog.ActionDialog;
import project.jw.android.riverforpublic.dialog.AcceptanceQuestionDialogFragment;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.StorageUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

/**
 * Detail screen for one complaint task, passed in as the "rowsBean" extra. It shows the task's
 * fields, images, audio and video. It also drives the supervise and start actions through
 * handleButton, whose text also picks the action in onClick.
 */
public class QuestionDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private String department;
    private TextView taskTypeView;
    private String superviseStatus;
    private ComplainBean.RowsBean rowsBean;
    private TextView reachNameView;
    private TextView lakeNameView;
    private TextView codeView;
    private TextView issueTypeView;
    private TextView outWorkerView;
    private TextView issueTimeView;
    private TextView issueDetailView;
    private TextView addressView;
    private TextView telView;
    private String taskStatus;
    private TextView refuseView;
    private RecyclerView imageRecycler;
    private Button handleButton;
    private VideoView videoView;
    private ArrayList<String> imageUrls = new ArrayList<>();
    private ArrayList<Object> imageObjects;
    private ArrayList<ViewData> viewDataList;
    private ImageViewer imageViewer;
    private String superviseReason = "";
    private boolean usePresetReason = true;
    private LinearLayout audioLayout;
    private TextView audioButton;
    private LinearLayout videoLayout;
    private TextView videoButton;
    private String videoFilePath;
    private boolean videoNeedsDownload;
    private boolean audioNeedsDownload;
    private String audioFilePath;
    private SeekBar audioSeekBar;
    private SeekBar videoSeekBar;
    private LinearLayout audioProgressLayout;
    private LinearLayout videoProgressLayout;
    private PlayView playView;
    private ImageView backView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);

        // Registered with MyApp here and removed in onDestroy, so these two calls must stay
        // paired.
        MyApp.getInstance().addActivity(this);
        viewDataList = new ArrayList<>();
        imageObjects = new ArrayList<>();
        // The gallery methods clear and refill imageObjects instead of assigning a new list, so
        // the object given to imageData here is the one that changes on each show.
        imageViewer = ImageViewer.newInstance()
                .indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .imageData(imageObjects);
        // initViews must run first. It reads rowsBean from the intent and binds every view that
        // bindData writes to.
        initViews();
        bindData();
    }

    private void initViews() {
        Intent intent = getIntent();
        // The caller must put a ComplainBean.RowsBean under "rowsBean". If it is absent, the
        // getSuperviseStatus call on the next line throws.
        rowsBean = (ComplainBean.RowsBean) intent.getSerializableExtra("rowsBean");
        superviseStatus = rowsBean.getSuperviseStatus();

        backView = (ImageView) findViewById(R.id.img_toolbar_back);
        backView.setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.tv_toolbar_title);
        handleButton = (Button) findViewById(R.id.activity_question_detail_handleQuestionBtn);
        handleButton.setOnClickListener(this);

        String type = intent.getStringExtra("type");
        taskStatus = rowsBean.getTaskStatus();
        // The "checkQuestion" type opens the screen read-only. The action button is hidden
        // whatever state the task is in.
        if (!TextUtils.isEmpty(type) && "checkQuestion".equals(type)) {
            handleButton.setVisibility(View.GONE);
            titleView.setText("问题详情");
        } else {
            // department is assigned only on this branch and is read only inside the "给河长" case
            // below.
            department = AppUtils.getRole();
            if (!TextUtils.isEmpty(rowsBean.getDeal())) {
                // Only two deal values are handled. For any other value, or an empty one, the
                // title is never set and the button keeps its layout visibility and text.
                switch (rowsBean.getDeal()) {
                    case "给四个平台":
                        handleButton.setVisibility(View.GONE);
                        titleView.setText("问题详情");
                        break;
                    case "给河长":
                        // Users whose role contains "河长办" supervise the task rather than handle
                        // it. The text set here is what onClick switches on.
                        if (department.contains("河长办")) {
                            titleView.setText("问题督办");
                            // If superviseStatus is neither value, the button is still shown, but
                            // with its layout text.
                            if ("已督办".equals(superviseStatus)) {
                                handleButton.setText("已督办");
                            } else if ("未督办".equals(superviseStatus)) {
                                handleButton.setText("问题督办");
                            }
                            handleButton.setVisibility(View.VISIBLE);
                        } else {
                            titleView.setText("问题处理");
                            // Button text follows taskStatus: "受理" gives "问题受理", and "待处理" or
                            // "处理中" gives "问题处理". Any other status hides the button.
                            if ("受理".equals(taskStatus)) {
                                handleButton.setText("问题受理");
                                handleButton.setVisibility(View.VISIBLE);
                            } else if ("待处理".equals(taskStatus) || "处理中".equals(taskStatus)) {
                                handleButton.setText("问题处理");
                                handleButton.setVisibility(View.VISIBLE);
                            } else {
                                handleButton.setVisibility(View.GONE);
                            }
                        }
                        break;
                }
            }
        }

        codeView = (TextView) findViewById(R.id.activity_question_detail_code);
        issueTypeView = (TextView) findViewById(R.id.activity_question_detail_issueType);
        outWorkerView = (TextView) findViewById(R.id.activity_question_detail_outWorker);
        issueTimeView = (TextView) findViewById(R.id.activity_question_detail_issueTime);
        taskTypeView = (TextView) findViewById(R.id.activity_question_detail_taskType);
        issueDetailView = (TextView) findViewById(R.id.activity_question_detail_issueDetail);
        addressView = (TextView) findViewById(R.id.activity_handle_result_detail_address);
        telView = (TextView) findViewById(R.id.activity_question_detail_tel);
        reachNameView = (TextView) findViewById(R.id.activity_question_detail_reachName);
        lakeNameView = (TextView) findViewById(R.id.activity_question_detail_lakeName);
        playView = (PlayView) findViewById(R.id.activity_question_detail_playView);
        playView.setOnClickListener(this);
        videoView = (VideoView) findViewById(R.id.videoView);
        refuseView = (TextView) findViewById(R.id.activity_question_detail_refuse_question);
        imageRecycler = (RecyclerView) findViewById(R.id.recycler_issueImg);
        // The grid has three columns. Nested scrolling is turned off so the grid does not take
        // part in nested scrolling with its parent.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        imageRecycler.setLayoutManager(gridLayoutManager);
        imageRecycler.setNestedScrollingEnabled(false);

        audioLayout = (LinearLayout) findViewById(R.id.activity_question_detail_audioLinearLayout);
        audioButton = (TextView) findViewById(R.id.activity_question_detail_audioBtn);
        audioButton.setOnClickListener(this);

        videoLayout = (LinearLayout) findViewById(R.id.activity_question_detail_videoLinearLayout);
        videoButton = (TextView) findViewById(R.id.activity_question_detail_videoBtn);
        videoButton.setOnClickListener(this);

        audioProgressLayout = (LinearLayout) findViewById(R.id.activity_question_detail_audioSeekBar_ll);
        audioSeekBar = (SeekBar) findViewById(R.id.activity_question_detail_audioSeekBar);

        videoProgressLayout = (LinearLayout) findViewById(R.id.activity_question_detail_videoSeekBar_ll);
        videoSeekBar = (SeekBar) findViewById(R.id.activity_question_detail_videoSeekBar);
    }

    private void bindData() {
        // taskStatus is also read in initViews from the same bean, so this assignment gives the
        // same value.
        taskStatus = rowsBean.getTaskStatus();
        // Each field is written only when it is non-empty; otherwise the view keeps its layout
        // text. Reach and lake names are the exception: when empty, those views are hidden.
        if (!TextUtils.isEmpty(rowsBean.getCode()))
            codeView.setText("问题编号：" + rowsBean.getCode());
        if (!TextUtils.isEmpty(rowsBean.getIssueType()))
            issueTypeView.setText("问题类型：" + rowsBean.getIssueType());

        if (!TextUtils.isEmpty(rowsBean.getOutWorker()))
            outWorkerView.setText("上报人员：" + rowsBean.getOutWorker());

        if (!TextUtils.isEmpty(rowsBean.getIssueTime()))
            issueTimeView.setText("上报时间：" + rowsBean.getIssueTime());

        if (!TextUtils.isEmpty(rowsBean.getTaskType()))
            taskTypeView.setText("问题主题：" + rowsBean.getTaskType());

        if (!TextUtils.isEmpty(rowsBean.getIssueDetail()))
            issueDetailView.setText("问题描述：" + rowsBean.getIssueDetail());

        if (!TextUtils.isEmpty(rowsBean.getIssueAddress()))
            addressView.setText("问题地址：" + rowsBean.getIssueAddress());

        if (!TextUtils.isEmpty(rowsBean.getTelePhone()))
            telView.setText("联系电话：" + rowsBean.getTelePhone());
        if (!TextUtils.isEmpty(rowsBean.getReachName()))
            reachNameView.setText("河段名称：" + rowsBean.getReachName());
        else
            reachNameView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(rowsBean.getLakeName()))
            lakeNameView.setText("湖泊名称：" + rowsBean.getLakeName());
        else
            lakeNameView.setVisibility(View.GONE);

        String imageUrlStr = rowsBean.getIssueImageOne();
        if (!TextUtils.isEmpty(imageUrlStr)) {
            // The field holds comma-separated file names, each prefixed with the task upload path.
            // For example, "a.jpg,b.jpg" gives baseUrl + "upload/images/task/a.jpg" and the same
            // with "b.jpg". An empty middle segment, as in "a.jpg,,b.jpg", still yields a URL that
            // ends at the folder.
            String[] split = imageUrlStr.split(",");
            final ArrayList<String> imageUrlList = new ArrayList<>();
            for (int i = 0; i < split.length; i++) {
                imageUrlList.add(ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + split[i]);
            }
            GridImageAdapter imageAdapter = new GridImageAdapter(this, imageUrlList);
            imageAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, int pos, List<String> list) {
                    // The adapter's own list argument is ignored. The gallery is built from
                    // imageUrlList above.
                    showImageGallery(recyclerView, imageUrlList, pos);
                }
            });
            imageRecycler.setAdapter(imageAdapter);
        }

        final String video = rowsBean.getVideo();
        if (!TextUtils.isEmpty(video)) {
            videoLayout.setVisibility(View.VISIBLE);
            // The local path is storage dir + "video/" + server file name. downloadVideo writes to
            // the same folder and name, so a finished download is found here the next time the
            // screen opens.
            videoFilePath = StorageUtils.getStoragePath(this) + "video" + File.separator + video;
            Log.i("123", "videoFilePath = " + videoFilePath);
            // Only the flag is set here. Unlike the audio branch, the video button's visibility is
            // left as laid out.
            if (!new File(videoFilePath).exists()) {
                videoNeedsDownload = true;
            }
        } else {
            videoLayout.setVisibility(View.GONE);
        }

        final String audio = rowsBean.getAudio();
        if (!TextUtils.isEmpty(audio)) {
            audioLayout.setVisibility(View.VISIBLE);
            audioFilePath = StorageUtils.getStoragePath(this) + "audio" + File.separator + rowsBean.getAudio();
            // A missing audio file shows the download button; an existing one shows the player
            // view instead.
            if (!new File(audioFilePath).exists()) {
                audioNeedsDownload = true;
                audioButton.setVisibility(View.VISIBLE);
            } else {
                playView.setVisibility(View.VISIBLE);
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
            // The action is chosen by the button's current text, not by taskStatus. That text is
            // set in initViews and updated after successful server responses.
            case R.id.activity_question_detail_handleQuestionBtn:
                String buttonText = handleButton.getText().toString();
                if (!TextUtils.isEmpty(buttonText)) {
                    switch (buttonText) {
                        case "问题受理":
                            // Accept the sheet, or refuse it with a reason (the dialog asks for one).
                            AcceptanceQuestionDialogFragment.newInstance().setTitle("问题受理").setReasonHint("请输入拒绝受理原因")
                                    .setAcceptButton("受理", dialog -> acceptTask())
                                    .setRefuseButton("不受理", (dialog, reason) -> refuseTask(reason))
                                    .setCancelButton("取消", null)
                                    .show(getSupportFragmentManager(), "acceptance");
                            break;
                        case "问题督办":
                            showSuperviseDialog();
                            break;
                        case "已督办":
                            // Supervising again is allowed once the user confirms it.
                            new ActionDialog(this, R.style.dialog, "此问题已督办，是否再次督办？", new ActionDialog.OnDialogActionListener() {
                                @Override
                                public void onResult(Dialog dialog, boolean confirmed) {
                                    if (confirmed)
                                        showSuperviseDialog(); //督办再次弹出对话框选择督办理由
                                }
                            }).show();
                            break;
                        case "问题处理":
                            new ActionDialog(this, R.style.dialog, "是否马上处理该问题？", new ActionDialog.OnDialogActionListener() {
                                @Override
                                public void onResult(Dialog dialog, boolean confirmed) {
                                    if (confirmed) {
                                        // A "处理中" task goes straight to the solving screen. A
                                        // "待处理" task first asks the server to start it, and
                                        // startTask opens the screen only on success.
                                        if ("处理中".equals(taskStatus))
                                            openSolvingActivity();
                                        else if ("待处理".equals(taskStatus))
                                            startTask();
                                    }
                                }
                            }).show();
                            break;
                    }
                }
                break;
            case R.id.activity_question_detail_audioBtn:
                playAudioOrDownload();
                break;
            case R.id.activity_question_detail_playView:
                playView.toggleAudio(audioFilePath);
                break;
            case R.id.activity_question_detail_videoBtn:
                playVideoOrDownload();
                break;
        }
    }

    private void playVideo() {
        // This streams from the server URL, not from the downloaded local file.
        Uri uri = Uri.parse(ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + rowsBean.getVideo());
        videoView.setVideoPath(uri.toString());
        videoView.start();
        videoView.requestFocus();
    }

    private void showSuperviseDialog() {
        final Dialog dialog = new Dialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_select_supervision_reason, null);
        // The dialog is at least 80% of the screen width; a 1080 px wide display gives 864 px.
        dialogView.setMinimumWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8));
        dialog.setContentView(dialogView);
        // The dialog is not cancelable, so only the cancel and confirm views close it.
        dialog.setCancelable(false);

        View cancelView = dialogView.findViewById(R.id.tv_cancel);
        View confirmView = dialogView.findViewById(R.id.tv_sure);
        RadioGroup radioGroup = (RadioGroup) dialogView.findViewById(R.id.dialog_select_supervision_reason_radioGroup);
        // The listener is set before the first button is checked below, so that check fires it.
        // This resets superviseReason and usePresetReason to the first preset every time the
        // dialog opens. Both are fields and would otherwise keep their values from the previous
        // dialog.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.dialog_select_supervision_reason_radioButton1:
                        superviseReason = "请抓紧处理问题！";
                        usePresetReason = true;
                        break;
                    case R.id.dialog_select_supervision_reason_radioButton2:
                        superviseReason = "此问题十分严重，请火速解决！！！";
                        usePresetReason = true;
                        break;
                    case R.id.dialog_select_supervision_reason_radioButton3:
                        superviseReason = "";
                        usePresetReason = false;
                        break;
                }
            }
        });
        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
        final EditText otherReasonEdit = (EditText) dialogView.findViewById(R.id.et_other);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A preset reason is posted as is. A custom reason is trimmed first; a blank one
                // is rejected with a toast and the dialog stays open.
                if (usePresetReason) {
                    postSupervise();
                    dialog.dismiss();
                } else {
                    superviseReason = otherReasonEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(superviseReason)) {
                        postSupervise();
                        dialog.dismiss();
                    } else {
                        Toast.makeText(QuestionDetailActivity.this, "不能为空，请重试！", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        dialog.show();
    }

    /**
     * This posts whatever superviseReason holds at call time; the dialog sets it just before
     * calling.
     */
    private void postSupervise() {
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "extraAction!eachJsonForPhoneSuperviseTask.action")
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .addParams("employee.employeeId", AppUtils.getUserEmployeeId(this))
                .addParams("task.taskId", "" + rowsBean.getTaskId())
                .addParams("task.supervise", superviseReason)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("123", "supervisionProblem():response = " + response);
                        try {
                            JSONObject responseObj = new JSONObject(response);
                            if ("success".equals(responseObj.optString("result"))) {
                                // Only the first successful supervision changes the status, the
                                // button text and notifies the list. A repeat supervision only
                                // shows the success dialog.
                                if ("未督办".equals(superviseStatus)) {
                                    superviseStatus = "已督办";
                                    handleButton.setText("已督办");
                                    EventBus.getDefault().post(new MessageEvent("updateQuestionList"));
                                }
                                new ConfirmDialog2(QuestionDetailActivity.this, R.style.dialog, "问题督办成功！", new ConfirmDialog2.ConfirmCallback() {
                                    @Override
                                    public void onConfirm(Dialog dialog) {
                                    }
                                }).show();
                            } else {
                                // A non-success result passes the server's message on. A JSON
                                // parse failure here is only logged, and the user is not told.
                                AppUtils.handleRequestError(QuestionDetailActivity.this, responseObj.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("123", "supervisionProblem():e = " + e);
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(QuestionDetailActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(QuestionDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Every entry in viewDataList copies the bounds of the one view passed in. indexOf gives -1
     * when clickedImageUrl is not in imageUrls.
     */
    private void showSingleImage(View view, String clickedImageUrl) {
        imageObjects.clear();
        imageObjects.addAll(imageUrls);
        viewDataList.clear();
        int clickItemPos = imageUrls.indexOf(clickedImageUrl);
        for (int i = 0; i < imageObjects.size(); i++) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = view.getMeasuredWidth();
            viewData.height = view.getMeasuredHeight();
            viewDataList.add(viewData);
        }
        imageViewer.beginIndex(clickItemPos)
                .viewData(viewDataList)
                .show(QuestionDetailActivity.this);
    }

    /**
     * One ViewData is taken per image from the grid child at the same index. getChildAt counts
     * only attached children, so this relies on every image cell being laid out.
     */
    private void showImageGallery(RecyclerView recyclerView, ArrayList<String> imageList, int clickItemPos) {
        imageObjects.clear();
        imageObjects.addAll(imageList);
        viewDataList.clear();
        for (int i = 0; i < imageObjects.size(); i++) {
            int[] location = new int[2];
            View itemView = recyclerView.getChildAt(i);
            itemView.getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = itemView.getMeasuredWidth();
            viewData.height = itemView.getMeasuredHeight();
            viewDataList.add(viewData);
        }
        imageViewer.beginIndex(clickItemPos)
                .viewData(viewDataList)
                .show(QuestionDetailActivity.this);
    }

    /**
     * "times" is sent only for "给河长" tasks: "0" when there is no score yet, "1" otherwise. This
     * screen finishes after launching, so going back does not return here.
     */
    private void openSolvingActivity() {
        Intent intent = new Intent(this, SolvingQuestionActivity.class);
        if ("给河长".equals(rowsBean.getDeal())) {
            if (TextUtils.isEmpty(rowsBean.getScore())) {
                intent.putExtra("times", "0");
            } else {
                intent.putExtra("times", "1");
            }
        }
        intent.putExtra("taskId", "" + rowsBean.getTaskId());
        startActivity(intent);
        finish();
    }

    /**
     * On success it marks the task "处理中", tells the list to refresh and then opens the solving
     * screen. Failures only show a toast.
     */
    private void startTask() {
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "patrolManageAction!eachJsonStartTask_Andorid_1p4_IOS4.action")
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .addParams("task.taskId", "" + rowsBean.getTaskId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject responseObj = new JSONObject(response);
                            if ("success".equals(responseObj.optString("result"))) {
                                taskStatus = "处理中";
                                EventBus.getDefault().post(new MessageEvent("updateQuestionList"));
                                openSolvingActivity();
                            } else {
                                AppUtils.handleRequestError(QuestionDetailActivity.this, responseObj.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(QuestionDetailActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(QuestionDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * On success it updates both the local taskStatus and rowsBean, hides the action button and
     * shows the refusal reason.
     */
    private void refuseTask(final String reason) {
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "extraAction!eachJsonForRefuseTask.action")
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .addParams("task.taskId", "" + rowsBean.getTaskId())
                .addParams("task.evaluate", reason)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject obj = new JSONObject(response);
                            if ("success".equals(obj.optString("result"))) {
                                Toast.makeText(QuestionDetailActivity.this, "已拒绝受理该问题", Toast.LENGTH_SHORT).show();
                                taskStatus = "不受理";
                                rowsBean.setTaskStatus("不受理");
                                handleButton.setVisibility(View.GONE);
                                refuseView.setVisibility(View.VISIBLE);
                                refuseView.setText("不受理原因：" + reason);
                                rowsBean.setEvaluate(reason);
                            } else {
                                AppUtils.handleRequestError(QuestionDetailActivity.this, obj.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("123", "不受理问题：e = " + e);
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(QuestionDetailActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(QuestionDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * result is read with getString, so a response without "result" throws JSONException, which is
     * only logged. The other handlers here use optString instead.
     */
    private void acceptTask() {
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "extraAction!eachJsonForAssginTask.action")
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .addParams("task.taskId", "" + rowsBean.getTaskId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject responseObj = new JSONObject(response);
                            if ("success".equals(responseObj.getString("result"))) {
                                // The button is set to "问题处理" whether or not the dialog is
                                // confirmed. With taskStatus now "待处理", a later tap goes through
                                // startTask.
                                taskStatus = "待处理";
                                new ActionDialog(QuestionDetailActivity.this, R.style.dialog, "问题受理成功，是否马上处理该问题？", new ActionDialog.OnDialogActionListener() {
                                    @Override
                                    public void onResult(Dialog dialog, boolean confirmed) {
                                        if (confirmed)
                                            startTask(); //问题受理成功后，自动弹出处理问题确认窗
                                    }
                                }).show();
                                handleButton.setText("问题处理");
                            } else {
                                AppUtils.handleRequestError(QuestionDetailActivity.this, responseObj.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("123", "受理问题：e = " + e);
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(QuestionDetailActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(QuestionDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void playVideoOrDownload() {
        if (videoNeedsDownload) {
            new ActionDialog(this, R.style.dialog, "是否下载录像", new ActionDialog.OnDialogActionListener() {
                @Override
                public void onResult(Dialog dialog, boolean confirmed) {
                    if (confirmed) {
                        downloadWithPermission("video");
                    }
                }
            }).show();
        } else {
            openVideoPlayer();
        }
    }

    /**
     * fileType must be "video" or "audio". With a true result, any other value does nothing; a
     * false result shows a toast asking for storage permission.
     */
    private void downloadWithPermission(final String fileType) {
        new com.tbruyelle.rxpermissions2.RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            if ("video".equals(fileType))
                                downloadVideo();
                            else if ("audio".equals(fileType))
                                downloadAudio();
                        } else {
                            Toast.makeText(QuestionDetailActivity.this, "需要存储权限才能下载文件，请授权。", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(QuestionDetailActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void playAudioOrDownload() {
        if (audioNeedsDownload) {
            new ActionDialog(this, R.style.dialog, "是否下载录音", new ActionDialog.OnDialogActionListener() {
                @Override
                public void onResult(Dialog dialog, boolean confirmed) {
                    if (confirmed) {
                        downloadWithPermission("audio");
                    }
                }
            }).show();
        } else {
            playView.toggleAudio(audioFilePath);
        }
    }

    /**
     * The folder is created if it is absent before the download writes the file into it.
     */
    private void downloadVideo() {
        File videoDir = new File(StorageUtils.getStoragePath(this) + "video");
        if (!videoDir.exists())
            videoDir.mkdirs();
        final String videoUrl = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + rowsBean.getVideo();
        Toast.makeText(this, "下载中，请稍候...", Toast.LENGTH_SHORT).show();
        videoProgressLayout.setVisibility(View.VISIBLE);
        // The download uses 30-second connect, read and write timeouts. The progress bar stays
        // visible until onError or onResponse hides it.
        OkHttpUtils.post()
                .url(videoUrl)
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .build()
                .connTimeOut(30000)
                .readTimeOut(30000)
                .writeTimeOut(30000)
                .execute(new FileCallBack(StorageUtils.getStoragePath(this) + "video", rowsBean.getVideo()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("123", "下载录像 : e = " + e);
                        Toast.makeText(QuestionDetailActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                        videoProgressLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        videoProgressLayout.setVisibility(View.GONE);
                        Toast.makeText(QuestionDetailActivity.this, "下载成功，开始播放", Toast.LENGTH_SHORT).show();
                        // Clearing the flag makes later taps open the local file directly instead
                        // of asking to download again.
                        videoNeedsDownload = false;
                        openVideoPlayer(); //文件下载成功后，自动打开视频播放器播放录像
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // progress is scaled to the 0–100 range; a fraction of 0.42 sets the bar
                        // to 42.
                        videoSeekBar.setProgress((int) (progress * 100));
                    }
                });
    }

    private void downloadAudio() {
        File audioDir = new File(StorageUtils.getStoragePath(this) + "audio");
        if (!audioDir.exists())
            audioDir.mkdirs();
        final String audioUrl = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + rowsBean.getAudio();
        Toast.makeText(this, "下载中，请稍候...", Toast.LENGTH_SHORT).show();
        audioProgressLayout.setVisibility(View.VISIBLE);
        OkHttpUtils.post()
                .url(audioUrl)
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .build()
                .connTimeOut(30000)
                .readTimeOut(30000)
                .writeTimeOut(30000)
                .execute(new FileCallBack(StorageUtils.getStoragePath(this) + "audio", rowsBean.getAudio()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("123", "下载录音 : e = " + e);
                        Toast.makeText(QuestionDetailActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                        audioProgressLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        audioProgressLayout.setVisibility(View.GONE);
                        Toast.makeText(QuestionDetailActivity.this, "下载成功,开始播放。", Toast.LENGTH_SHORT).show();
                        // The download button is swapped for the player view, and playback starts
                        // at once.
                        audioNeedsDownload = false;
                        audioButton.setVisibility(View.GONE);
                        playView.setVisibility(View.VISIBLE);
                        playView.toggleAudio(audioFilePath);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        audioSeekBar.setProgress((int) (progress * 100));
                    }
                });
    }

    private void openVideoPlayer() {
        // videoFilePath is set only when the task has a video, so it is empty for tasks without
        // one.
        if (TextUtils.isEmpty(videoFilePath)) {
            Toast.makeText(this, "文件不存在！", Toast.LENGTH_SHORT).show();
        } else {
            File file = new File(videoFilePath);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, "com.jw.project.photoProvider", file);
            } else {
                uri = Uri.fromFile(file);
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The read grant lets the receiving player open a content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "video/mp4");
            // If no installed app handles "video/mp4", startActivity throws; the exception is
            // caught here and a toast is shown.
            try {
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(this, "找不到播放器", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The activity is unregistered from MyApp before super, matching addActivity in onCreate.
        MyApp.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
