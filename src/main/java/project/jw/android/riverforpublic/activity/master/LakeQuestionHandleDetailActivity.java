/*
 * Shows one lake problem report, passed in through the intent as a ComplainBean.RowsBean, and lets
 * the user act on it according to their role. onCreate reads the role, then initViews binds the
 * views and picks the title and the action button's text, and showQuestionData fills the text
 * fields, image banner and media rows from the same bean. The action button's text is the state
 * that onClick dispatches on: supervision goes through showSuperviseDialog and submitSupervise,
 * while handling goes through startTask or straight to SolvingQuestionActivity. Audio and video
 * play from local files under the storage path; when a file is missing it is downloaded first,
 * after a confirmation and a storage permission request.
 */
package project.jw.android.riverforpublic.activity.master;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.PlayView;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.dialog.ActionDialog;
import project.jw.android.riverforpublic.dialog.ConfirmDialog2;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.BannerImageLoader;
import project.jw.android.riverforpublic.util.MessageEvent;
import project.jw.android.riverforpublic.util.StorageUtils;

/**
 * 问题详情
 */
public class LakeQuestionHandleDetailActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Screen bounds handed to the image viewer, one entry per image; showImagePreview refills this
     * list before each preview.
     */
    private ArrayList<ViewData> viewDataList;
    /**
     * Image sources for the viewer, copied from imageUrls each time a preview opens.
     */
    private ArrayList<Object> imageDataList;
    private ImageViewer imageViewer;

    private Button              handleButton;
    private ImageView           backImage;
    private TextView codeText;                      //问题编号
    private TextView issueTypeText;                 //问题类型
    private TextView outWorkerText;                 //上报人
    private TextView issueTimeText;                 //上报时间
    private TextView taskTypeText;                  //问题主题
    private TextView issueAddressText;              //问题地址
    private LinearLayout audioLayout;

    private TextView audioButton;
    private LinearLayout videoLayout;
    private TextView videoButton;
    private SeekBar videoSeekBar;
    private LinearLayout videoProgressLayout;

    private SeekBar audioSeekBar;
    private LinearLayout audioProgressLayout;
    /**
     * Set by showQuestionData when the video file is not stored locally, and cleared once a
     * download succeeds; onVideoButtonClick branches on it.
     */
    private boolean needVideoDownload;              //标记是否需要先下载
    /**
     * Plays the same role for the audio file; while it is true the download button is shown
     * instead of the play view.
     */
    private boolean needAudioDownload;
    /**
     * Local path where the video is expected, built from the storage path, a video folder and the
     * server file name; stays null when the report has no video, which openVideoPlayer checks.
     */
    private String videoFilePath;
    private String audioFilePath;
    /**
     * Report shown on this screen, taken from the intent extra in initViews; every later method
     * reads from it.
     */
    private ComplainBean.RowsBean rowsBean;
    private TextView telText;
    private TextView reachNameText;
    private TextView issueDetailText;               //问题详情
    private PlayView audioPlayView;                    //音频播放图标
    private VideoView videoView;
    private TextView pictureLabel;                  //图片标签
    /**
     * Task status copied from the bean; the success path after startTask moves it to in progress,
     * and the handling confirmation in onClick branches on it.
     */
    private String taskStatus;
    private Banner imageBanner;
    /**
     * Full image URLs built in showQuestionData; the banner and the preview both index into this
     * list, so banner positions match its order.
     */
    private ArrayList<String> imageUrls =new ArrayList<>();
    /**
     * Role string from AppUtils; initViews matches substrings of it, so a role containing both the
     * office text and the lake-chief text takes the office branch.
     */
    private String                 userRole           = "";            //当前用户角色
    /**
     * Supervision state from the bean; it flips from not supervised to supervised after a
     * successful submission.
     */
    private String superviseStatus = "";
    /**
     * Reason sent with a supervision request; set by the radio listener or the free-text field,
     * and kept across dialog openings until it is overwritten.
     */
    private String superviseReason = "";
    /**
     * True while a preset radio option is selected; the confirm handler then sends superviseReason
     * as is, otherwise it reads the free-text field and requires it to be non-empty.
     */
    private boolean presetReason = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lake_question_handle_detail);
        // Registers with the app-wide activity list; onDestroy removes the registration, so the
        // two calls must stay paired.
        MyApp.getInstance().addActivity(this);
        viewDataList = new ArrayList<>();
        imageDataList = new ArrayList<>();
        // The viewer is set up once here with the image data list and a bottom-centre page
        // indicator; showImagePreview refills that list in place before each show.
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageDataList);
        // The role must be read before initViews, which chooses the title and the button from it.
        userRole = AppUtils.getRole();
        initViews();
        // showQuestionData runs after initViews because it uses rowsBean and the views that
        // initViews assigns.
        showQuestionData();
    }

    private void initViews() {
        // The intent must carry a serializable rowsBean extra; if it is absent, the
        // getSuperviseStatus call below throws a NullPointerException.
        rowsBean = (ComplainBean.RowsBean) getIntent().getSerializableExtra("rowsBean");
        backImage = (ImageView) findViewById(R.id.img_toolbar_back);
        backImage.setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.tv_toolbar_title);
        superviseStatus = rowsBean.getSuperviseStatus();
        taskStatus = rowsBean.getTaskStatus();
        codeText = (TextView) findViewById(R.id.activity_question_detail_code);
        issueTypeText = (TextView) findViewById(R.id.activity_question_detail_issueType);
        outWorkerText = (TextView) findViewById(R.id.activity_question_detail_outWorker);
        issueTimeText = (TextView) findViewById(R.id.activity_question_detail_issueTime);
        taskTypeText = (TextView) findViewById(R.id.activity_question_detail_taskType);
        issueDetailText = (TextView) findViewById(R.id.activity_question_detail_issueDetail);
        issueAddressText = (TextView) findViewById(R.id.activity_question_detail_issueAddress);
        telText = (TextView) findViewById(R.id.activity_question_detail_tel);
        reachNameText = (TextView)findViewById(R.id.activity_question_detail_reachName);

        audioPlayView = (PlayView)findViewById(R.id.activity_question_detail_playView);
        audioPlayView.setOnClickListener(this);

        videoView = (VideoView)findViewById(R.id.videoView);

        pictureLabel = (TextView) findViewById(R.id.activity_question_detail_question_picture);
        imageBanner =(Banner) findViewById(R.id.activity_question_detail_banner);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setTransitionName exists only from Lollipop on, hence the version check.
            imageBanner.setTransitionName("test");
        }
        //设置轮播banner 图片的宽高size
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The banner is sized from the screen width: on a 1080-pixel-wide screen it becomes 972 by
        // 756 pixels, that is 0.9 and 0.7 of the width.
        ViewGroup.LayoutParams cpp = imageBanner.getLayoutParams();
        cpp.width = (int) (screenWidth * 0.9);
        cpp.height = (int) (screenWidth * 0.7);
        imageBanner.setLayoutParams(cpp);
        imageBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position is the banner page, which follows imageUrls order; the size check
                // keeps a click on an empty banner from indexing into an empty list.
                if (imageUrls.size() > 0) {
                    showImagePreview(imageBanner,imageUrls.get(position));
                }
            }
        });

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

        handleButton = (Button) findViewById(R.id.activity_question_detail_handleQuestionBtn);
        handleButton.setOnClickListener(this);

        // Only reports dealt to the river chief get role-specific handling. For any other deal
        // value the title is the plain detail title, and the button's visibility is left as the
        // layout sets it.
        if ("给河长".equals(rowsBean.getDeal())) {
            if (userRole.contains("河长办")) {
                titleView.setText("问题督办");
                // Office users can supervise pending tasks only. The button reads either
                // supervised or supervise, and onClick uses that text to decide whether to ask for
                // confirmation first.
                if ("待处理".equals(rowsBean.getTaskStatus())) {
                    if ("已督办".equals(superviseStatus)) {
                        handleButton.setText("已督办");
                    } else if ("未督办".equals(superviseStatus)) {
                        handleButton.setText("问题督办");
                    }
                    handleButton.setVisibility(View.VISIBLE);
                } else {
                    handleButton.setVisibility(View.GONE);
                }
            } else if (userRole.contains("湖长")) {
                titleView.setText("问题处理");
                // Lake chiefs may handle tasks that are pending or already in progress; both get
                // the same button text, and onClick later tells the two apart using taskStatus.
                if ("待处理".equals(taskStatus) || "处理中".equals(taskStatus)) {
                    handleButton.setText("问题处理");
                    handleButton.setVisibility(View.VISIBLE);
                } else {
                    handleButton.setVisibility(View.GONE);
                }
            } else {
                handleButton.setVisibility(View.GONE);
            }
        } else {
            titleView.setText("问题详情");
        }
    }

    /**
     * 显示问题数据
     */
    private void showQuestionData() {

        // Each field is written only when its bean value is non-empty, so a null or empty value
        // leaves the layout's default text in place.
        if (!TextUtils.isEmpty(rowsBean.getCode())) {
            codeText.setText("问题编号：" + rowsBean.getCode());
        }
        if (!TextUtils.isEmpty(rowsBean.getIssueType())) {
            issueTypeText.setText("问题类型：" + rowsBean.getIssueType());
        }
        if (!TextUtils.isEmpty(rowsBean.getOutWorker())) {
            outWorkerText.setText("上报人员：" + rowsBean.getOutWorker());
        }
        if (!TextUtils.isEmpty(rowsBean.getIssueTime())) {
            issueTimeText.setText("上报时间：" + rowsBean.getIssueTime());
        }
        if (!TextUtils.isEmpty(rowsBean.getTaskType())) {
            taskTypeText.setText("问题主题：" + rowsBean.getTaskType());
        }
        if (!TextUtils.isEmpty(rowsBean.getIssueDetail())) {
            issueDetailText.setText("问题描述：" + rowsBean.getIssueDetail());
        }
        if (!TextUtils.isEmpty(rowsBean.getIssueAddress())) {
            issueAddressText.setText("问题地址：" + rowsBean.getIssueAddress());
        }
        if (!TextUtils.isEmpty(rowsBean.getTelePhone())) {
            telText.setText("联系电话：" + rowsBean.getTelePhone());
        }
        if (!TextUtils.isEmpty(rowsBean.getLakeName())) {
            reachNameText.setText("湖泊名称："+rowsBean.getLakeName());
        }
        //图片
        String problemImage = rowsBean.getIssueImageOne();
        if (!TextUtils.isEmpty(problemImage)) {
            pictureLabel.setVisibility(View.VISIBLE);
            imageBanner.setVisibility(View.VISIBLE);
            // The bean holds image names as one comma-separated string; for "a.jpg,b.jpg", two
            // URLs are appended under the server's task upload folder.
            String[] strings = problemImage.split(",");
            for (int i = 0; i < strings.length; i++) {
                imageUrls.add(ApiUrls.zhihuiServerAltUrl+"upload/images/task/" +strings[i]);
            }
            // The loader, style and image list are given to the banner before start; auto play
            // stays off, so the user pages by hand.
            imageBanner.setImageLoader(new BannerImageLoader());
            imageBanner.setBannerStyle(2);
            imageBanner.isAutoPlay(false);
            imageBanner.setImages(imageUrls);
            imageBanner.start();
        } else {
            pictureLabel.setVisibility(View.GONE);
            imageBanner.setVisibility(View.GONE);
        }

        //视频
        String video = rowsBean.getVideo();
        if (!TextUtils.isEmpty(video)) {
            videoLayout.setVisibility(View.VISIBLE);
            // The expected local file sits in a video folder under the storage path and has the
            // server's file name; downloadVideo saves to that same folder and name.
            videoFilePath = StorageUtils.getStoragePath(this)+"video"+ File.separator+video;
            // Only the file's existence is checked here; if the file is present, the play path
            // opens it without a download prompt.
            if (! new File(videoFilePath).exists()) {
                needVideoDownload = true;
            }
        } else {
            videoLayout.setVisibility(View.GONE);
        }

        //录音
        if (! TextUtils.isEmpty(rowsBean.getAudio())) {
            // Audio follows the same path scheme and also chooses the visible control: the
            // download button when the file is missing, the play view when it is already stored.
            audioLayout.setVisibility(View.VISIBLE);
            audioFilePath = StorageUtils.getStoragePath(this)+"audio"+File.separator+rowsBean.getAudio();
            if (!new File(audioFilePath).exists()) {        //需要先下载
                needAudioDownload = true;
                audioButton.setVisibility(View.VISIBLE);
            } else {                                    //不需要下载，直接播放
                audioPlayView.setVisibility(View.VISIBLE);
            }
        } else {
            audioLayout.setVisibility(View.GONE);
        }
    }

    //河长办 督办点击
    private void showSuperviseDialog() {
        // The dialog is rebuilt on each call, so its radio state starts fresh every time.
        final Dialog dialog = new Dialog(this);
        // Before being set as content, the inflated view gets a minimum width of 80 percent of the
        // display width, e.g. 864 pixels on a 1080-pixel display.
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_select_supervision_reason, null);
        //设置对话框的大小
        view.setMinimumWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8));
        dialog.setContentView(view);
        // Not cancellable, so the dialog closes only through the cancel or confirm views.
        dialog.setCancelable(false);

        View canelView = view.findViewById(R.id.tv_cancel);
        View sureView = view.findViewById(R.id.tv_sure);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.dialog_select_supervision_reason_radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The two preset options fill in fixed reasons; the third clears the reason and
                // switches to the free-text field, which is read only on confirm.
                switch (checkedId) {
                    case R.id.dialog_select_supervision_reason_radioButton1:
                        superviseReason = "请抓紧处理问题！";
                        presetReason = true;
                        break;
                    case R.id.dialog_select_supervision_reason_radioButton2:
                        superviseReason = "此问题十分严重，请火速解决！！！";
                        presetReason = true;
                        break;
                    case R.id.dialog_select_supervision_reason_radioButton3:
                        superviseReason = "";
                        presetReason = false;
                        break;
                    default:
                }
            }
        });

        // Checking the first button after the listener is attached fires the listener, so
        // superviseReason and presetReason reset to the first preset each time the dialog opens.
        RadioButton radioButton = (RadioButton) radioGroup.getChildAt(0);
        radioButton.setChecked(true);

        final EditText otherIssuesEdit = (EditText) view.findViewById(R.id.et_other);
        //取消点击
        canelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //确定点击
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a preset, the stored reason is sent as is; otherwise the trimmed text must
                // be non-empty, and a blank entry keeps the dialog open and shows a toast.
                if (presetReason) {
                    Log.i("reason:",superviseReason);
                    submitSupervise();
                    dialog.dismiss();
                } else {
                    superviseReason = otherIssuesEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(superviseReason)) {
                        Log.i("reason:",superviseReason);
                        submitSupervise();
                        dialog.dismiss();
                    } else {
                        Toast.makeText(LakeQuestionHandleDetailActivity.this,"不能为空，请重试！",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        dialog.show();
    }

    //提交督办
    private void submitSupervise() {

        // Posts the employee id, task id and reason with the session cookie. A reply goes to
        // handleSuperviseResponse, while transport failures only show a toast, with timeouts told
        // apart from other errors.
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "extraAction!eachJsonForPhoneSuperviseTask.action")
                .addHeader("Cookie",AppUtils.getCookieHeader())
                .addParams("employee.employeeId", AppUtils.getUserEmployeeId(this))
                .addParams("task.taskId", rowsBean.getTaskId() + "")
                .addParams("task.supervise",superviseReason)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i("123", "supervisionProblem():e = " + e);
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(LakeQuestionHandleDetailActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LakeQuestionHandleDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                handleSuperviseResponse(response, id);
            }
        });
    }

    /**
     * 处理督办请求返回数据
     *
     * @param response 服务器返回数据
     */
    public void handleSuperviseResponse(String response, int id) {
        Log.i("123", "supervisionProblem():response = " + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Only a result of success counts as done; any other result passes the server's
            // message to AppUtils.handleRequestError, and a body that is not JSON is only printed.
            if (TextUtils.equals(jsonObject.optString("result"), "success")) {
                // Flipping the status and the button text sends the next tap on the button through
                // the resubmit confirmation in onClick.
                if ("未督办".equals(superviseStatus)) {
                    superviseStatus = "已督办";
                    handleButton.setText("已督办");
                }
                // The confirm callback is empty, so this dialog only informs the user.
                ConfirmDialog2 confirmDialog = new ConfirmDialog2(this, R.style.dialog, "问题督办成功！", new ConfirmDialog2.ConfirmCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {

                    }
                });
                confirmDialog.show();
            } else {
                String message = jsonObject.optString("message");
                AppUtils.handleRequestError(this, message);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 打开处理问题界面
     */
    private void openSolvingQuestion() {
        // Used when the task is already in progress, so no start request is sent; the task id
        // travels as a string, and this screen finishes.
        Intent intent = new Intent(this, SolvingQuestionActivity.class);
        intent.putExtra("taskId", "" + rowsBean.getTaskId());
        startActivity(intent);
        finish();
    }

    /**
     * 开始处理任务
     */
    private void startTask() {
        // Sends only the task id with the session cookie; the handling screen opens from
        // handleStartResponse, so it appears only after the server reports success.
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "patrolManageAction!eachJsonStartTask_Andorid_1p4_IOS4.action")
                .addHeader("Cookie",AppUtils.getCookieHeader())
                .addParams("task.taskId", rowsBean.getTaskId() + "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(LakeQuestionHandleDetailActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LakeQuestionHandleDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                handleStartResponse(response, id);
            }
        });
    }

    /**
     * 处理开始任务请求返回数据
     *
     * @param response 服务器返回数据
     */
    public void handleStartResponse(String response, int id) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if ("success".equals(jsonObject.optString("result"))) {
                // The local status is updated and an updateQuestionList event is posted for any
                // subscriber before the handling screen opens and this one finishes.
                taskStatus = "处理中";      //状态改为正在处理任务
                EventBus.getDefault().post(new MessageEvent("updateQuestionList"));
                Intent intent = new Intent(LakeQuestionHandleDetailActivity.this, SolvingQuestionActivity.class);
                intent.putExtra("taskId", "" + rowsBean.getTaskId());
                startActivity(intent);
                finish();
            } else {
                String message = jsonObject.optString("message");
                AppUtils.handleRequestError(LakeQuestionHandleDetailActivity.this, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The action button dispatches on its current text, which initViews and
        // handleSuperviseResponse set; empty or unknown text does nothing.
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.activity_question_detail_handleQuestionBtn:
                String buttonText = handleButton.getText().toString();
                if (!TextUtils.isEmpty(buttonText)) {
                    switch (buttonText) {
                        case "问题督办":
                        case "已督办":
                            ActionDialog actionDialog;
                            // An already supervised task needs an extra confirmation before the
                            // reason dialog opens; a task not yet supervised opens it directly.
                            if ("已督办".equals(buttonText)) {
                                actionDialog = new ActionDialog(this, R.style.dialog, "此问题已督办，是否再次督办？", new ActionDialog.OnDialogActionListener() {
                                    @Override
                                    public void onResult(Dialog dialog, boolean isConfirm) {
                                        if (isConfirm) {
                                            showSuperviseDialog();
                                        }
                                    }
                                });
                                actionDialog.show();
                            } else {
                                showSuperviseDialog();
                            }
                            break;
                        case "问题处理":
                            //是否开始处理任务
                            actionDialog = new ActionDialog(this, R.style.dialog, "是否马上处理该问题？", new ActionDialog.OnDialogActionListener() {
                                @Override
                                public void onResult(Dialog dialog, boolean isConfirm) {
                                    if (isConfirm) {
                                        // After confirmation, an in-progress task opens the
                                        // handling screen at once, while a pending task first goes
                                        // through startTask; any other status does nothing.
                                        if ("处理中".equals(taskStatus)) {
                                            openSolvingQuestion();//打开处理问题界面
                                        } else if ("待处理".equals(taskStatus)) {//跳转至问题处理页面，调用开始接口
                                            startTask();
                                        }
                                    }
                                }
                            });
                            actionDialog.show();
                            break;
                        default:
                    }
                }
                break;
            case R.id.activity_question_detail_audioBtn:

                onAudioButtonClick();
                break;
                //播放录音
            case R.id.activity_question_detail_playView:
                // The play view toggles playback of the local audio file; it is shown only once
                // that file exists.
                audioPlayView.toggleAudio(audioFilePath);
                break;
            case R.id.activity_question_detail_videoBtn:
                onVideoButtonClick();
                break;
            default:
        }
    }
    /**
     * Streams the server copy of the video into the inline VideoView, using the same upload URL
     * that downloadVideo fetches.
     */
    private void playInlineVideo() {
        String url = ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + rowsBean.getVideo();
        Uri uri = Uri.parse(url);
        videoView.setVideoPath(uri.toString());
        videoView.start();
        videoView.requestFocus();
    }

    //图片预览展示
    private void showImagePreview(View view,String url) {
        // Both lists are refilled in place. The index is the clicked URL's position, e.g. 1 for
        // the second image; with duplicate URLs, indexOf picks the first match.
        imageDataList.clear();
        imageDataList.addAll(imageUrls);
        viewDataList.clear();
        int index = imageUrls.indexOf(url);

        // One ViewData is added per image, each taken from the passed view's on-screen location
        // and measured size, so every image uses the banner's bounds.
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
        imageViewer.beginIndex(index).viewData(viewDataList).show(this);
    }

    private void onVideoButtonClick() {
        // A missing file goes through a confirmation and a permission request before downloading;
        // an existing file is handed straight to an external player.
        if (needVideoDownload) { //需要下载
            ActionDialog dialog = new ActionDialog(this, R.style.dialog, "是否下载录像", new ActionDialog.OnDialogActionListener() {
                @Override
                public void onResult(Dialog dialog, boolean isConfirm) {
                    if (isConfirm) {
                        checkStoragePermission("video");
                    }
                }
            });
            dialog.show();
        } else {        //直接打开
            openVideoPlayer();
        }
    }
    /**
     * 检查文件存储权限
     */
    private void checkStoragePermission(final String mediaType) {
        // After storage permission is granted, the media type string picks which download runs; a
        // refusal or a request error only shows a toast.
        new RxPermissions(this).request("android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            if ("video".equals(mediaType)) {
                                downloadVideo();
                            } else if ("audio".equals(mediaType)) {
                                downloadAudio();
                            }
                        } else {
                            Toast.makeText(LakeQuestionHandleDetailActivity.this, "需要存储权限才能下载文件，请授权。", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(LakeQuestionHandleDetailActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }
    private void onAudioButtonClick() {
        // Mirrors onVideoButtonClick, except that an existing audio file is toggled in the in-app
        // play view instead of being handed to another app.
        if (needAudioDownload) {
            ActionDialog dialog = new ActionDialog(this, R.style.dialog, "是否下载录音", new ActionDialog.OnDialogActionListener() {
                @Override
                public void onResult(Dialog dialog, boolean isConfirm) {
                    if (isConfirm) {
                        checkStoragePermission("audio");
                    }
                }
            });
            dialog.show();
        } else {
            audioPlayView.toggleAudio(audioFilePath);
        }
    }

    //下载录像
    private void downloadVideo() {
        // The target folder is created first so the file callback can write into it.
        File file = new File(StorageUtils.getStoragePath(this)+"video");
        if (! file.exists()) {
            file.mkdirs();
        }
        String url = ApiUrls.zhihuiServerAltUrl+"upload/images/task/"+rowsBean.getVideo();
        Toast.makeText(this,"下载中，请稍候...",Toast.LENGTH_SHORT).show();
        videoProgressLayout.setVisibility(View.VISIBLE);
        // Connect, read and write timeouts are 30000 ms, i.e. 30 seconds each. On failure the
        // progress row hides again and needVideoDownload stays true, so the next tap offers the
        // download again.
        OkHttpUtils.post().url(url).addHeader("Cookie",AppUtils.getCookieHeader())
                .build()
                .connTimeOut(30000).readTimeOut(30000).writeTimeOut(30000)
                .execute(new FileCallBack(StorageUtils.getStoragePath(this)+"video", rowsBean.getVideo()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("123","下载录像 : e = "+e);
                        Toast.makeText(LakeQuestionHandleDetailActivity.this,"下载失败",Toast.LENGTH_SHORT).show();
                        videoProgressLayout.setVisibility(View.GONE);
                    }
                    @Override
                    public void onResponse(File response, int id) {
                        videoProgressLayout.setVisibility(View.GONE);
                        Toast.makeText(LakeQuestionHandleDetailActivity.this,"下载成功，开始播放",Toast.LENGTH_SHORT).show();
                        // Clearing the flag makes later taps open the stored file directly;
                        // playback starts at once from videoFilePath.
                        needVideoDownload = false;
                        openVideoPlayer();
                    }
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // Progress arrives as a fraction, so 0.37 becomes 37 on the seek bar.
                        videoSeekBar.setProgress((int) (progress*100));
                    }
                });
    }

    //下载录音
    private void downloadAudio() {
        // The audio download follows the same steps as the video one, into the audio folder.
        File file = new File(StorageUtils.getStoragePath(this)+"audio");
        if (! file.exists()) {
            file.mkdirs();
        }
        String url = ApiUrls.zhihuiServerAltUrl+"upload/images/task/"+rowsBean.getAudio();
        Toast.makeText(this,"下载中，请稍候...",Toast.LENGTH_SHORT).show();
        audioProgressLayout.setVisibility(View.VISIBLE);
        OkHttpUtils.post().url(url).addHeader("Cookie",AppUtils.getCookieHeader())
                .build()
                .connTimeOut(30000).readTimeOut(30000).writeTimeOut(30000)
                .execute(new FileCallBack(StorageUtils.getStoragePath(this)+"audio", rowsBean.getAudio()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("123","下载录音 : e = "+e);
                        Toast.makeText(LakeQuestionHandleDetailActivity.this,"下载失败",Toast.LENGTH_SHORT).show();
                        audioProgressLayout.setVisibility(View.GONE);
                    }
                    @Override
                    public void onResponse(File response, int id) {
                        audioProgressLayout.setVisibility(View.GONE);

                        Toast.makeText(LakeQuestionHandleDetailActivity.this,"下载成功,开始播放。",Toast.LENGTH_SHORT).show();
                        // On success the download button gives way to the play view and playback
                        // starts, matching the state showQuestionData sets when the file already
                        // exists.
                        needAudioDownload = false;
                        audioButton.setVisibility(View.GONE);
                        //播放录音
                        audioPlayView.setVisibility(View.VISIBLE);
                        audioPlayView.toggleAudio(audioFilePath);
                    }
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // Same conversion as for video: a fraction of 0.5 shows as 50.
                        audioSeekBar.setProgress((int) (progress*100));
                    }
                });
    }

    //用外部播放器播放视频
    private void openVideoPlayer() {
        // videoFilePath is empty only when the report has no video.
        if (TextUtils.isEmpty(videoFilePath)) {
            Toast.makeText(this,"文件不存在！",Toast.LENGTH_SHORT).show();
        } else {
            File file = new File(videoFilePath);
            Uri uri;
            // From Android 7.0 on, a file URI may not be passed to another app, so a FileProvider
            // content URI is used, with read access granted through the intent flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {    //android 7.0以上必须用FileProvider
                uri = FileProvider.getUriForFile(this, "com.jw.project.photoProvider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The MIME type is always video/mp4, whatever the file's extension.
            intent.setDataAndType(uri,"video/mp4");
            // When no installed app can handle the intent, startActivity throws, and a toast
            // reports that no player was found.
            try {
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(this,"找不到播放器",Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the registration made in onCreate before the framework tears the activity down.
        MyApp.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
