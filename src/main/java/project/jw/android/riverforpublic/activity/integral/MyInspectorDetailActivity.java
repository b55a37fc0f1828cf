/*
 * Shows the details of one supervision task, which arrives as a Parcelable under "rowsBean" in the
 * launching Intent, and lets the user act on it. onCreate first binds the task's fields and looks
 * up every status section and action view. It then picks which sections and action buttons to show
 * from the task status, and may also load a progress list from the server. The action bar cancels
 * the supervision, opens the handling or modify screens, or opens a rating popup whose choices are
 * held in score and verification until they are submitted. A successful cancel or rating posts a
 * "cancelSupervise" MessageEvent and finishes. While registered with EventBus, the activity also
 * closes itself when another screen posts "handleAppeal" or "modifySupervise".
 */
package project.jw.android.riverforpublic.activity.integral;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.HistoricalEventsScheduleAdapter;
import project.jw.android.riverforpublic.adapter.RatioImageAdapter;
import project.jw.android.riverforpublic.bean.FourPlatformDetailBean;
import project.jw.android.riverforpublic.bean.SupervisoryListBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.dialog.EventDetailDialogFragment;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

/**
 * 我的监察详情页
 */
public class MyInspectorDetailActivity extends AppCompatActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * The layout and view fields in this block are assigned by the init methods that onCreate
     * calls. The status switch in onCreate changes their visibility, so every init method must run
     * before that switch.
     */
    private RelativeLayout unprocessedLayout;    // 未处理（已督办,待处理,处理中）布局
    private LinearLayout handleCompletedLayout;   // 已处理布局
    private LinearLayout appealedLayout;   // 已申诉布局
    private LinearLayout closedLayout;      // 已关闭布局
    private LinearLayout appealFailedLayout;   // 申诉失败布局
    private LinearLayout handleIssuesLayout;   // 处理内容布局
    private TextView unprocessedText; // 未处理（已督办）文字
    private RecyclerView imageRecycler;     // 图片列表

    private TextView handleIssuesText;  // 处理事件
    private TextView cancelSuperviseText;  // 取消督办文字
    private TextView modifyMessageText; // 修改信息文字
    private TextView commentText;      // 评价文字
    /**
     * Each call to showCommentPopup replaces this popup. parseSubmitResponse dismisses it on
     * success, which is safe because tv_submit can only be clicked from inside a shown popup.
     */
    private PopupWindow commentPopup;     // 评价弹窗

    private TextView ratingText;      // 评分
    private TextView evaluateText;   // 评论
    private RadioGroup ratingGroup;   // 单选按钮组
    /**
     * Shared by the radio and checkbox helpers. Each helper call overwrites it with a freshly
     * loaded drawable, so it only holds the last one loaded.
     */
    private Drawable uncheckedDrawable;    // 未选中drawable对象
    private Drawable checkedDrawable; // 选中drawable对象
    private LinearLayout ratingLayout;       // 评价布局
    private final String logTag = "InspectorDetail";
    private TextView submitText;      // 提交文字
    private EditText contentEdit;      // 评价内容
    /**
     * Stays empty until updateRating maps a checked radio button's text to a value. The tv_submit
     * branch of onClick refuses to submit while it is empty.
     */
    private String score = "";         // 评分   2非常满意, 1比较满意, 0不满意
    /**
     * Sent as the "verification" form field. It is reset to "0" every time the popup opens, and
     * then follows the checkbox.
     */
    private String verification = "0";    // 0 未勾选  1 勾选
    /**
     * This exact list instance is handed to imageViewer in onCreate. showImageViewer therefore
     * refills it in place rather than assigning a new list, so the viewer sees the current images.
     */
    private ArrayList<Object> imageList;        // 大图图片列表
    /**
     * Holds one ViewData per image, giving the on-screen position and size of the grid cell that
     * the viewer opens from.
     */
    private ArrayList<ViewData> viewDataList;  // 每个子item的信息存储对象列表
    private ImageViewer imageViewer;    // 图片查看器对象
    private View evaluateLineView;     // 评价上分割线

    private LinearLayout scheduleLayout;  // 进度布局
    private RecyclerView scheduleRecycler;  // 进度列表
    /**
     * Every method reads the task from here. It is set once in onCreate from the Intent extra and
     * never reassigned.
     */
    private SupervisoryListBean.RowsBean inspectionBean;   // 监察任务信息
    private HistoricalEventsScheduleAdapter scheduleAdapter;  // 进度适配器
    /**
     * Copied from inspectionBean. It drives both the section switch in onCreate and the status
     * texts.
     */
    private String taskStatus;   // 督办任务处理状态  已督办  待处理  处理中  已处理  已关闭

    /**
     * 我的督查详情页面
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_inspector_detail);
        // This registration is matched by unregister in onDestroy. It lets onEventMainThread
        // receive events for as long as the activity is alive.
        EventBus.getDefault().register(this);
        // 获取监察内容类
        inspectionBean = getIntent().getParcelableExtra("rowsBean");
        // 得到督办状态
        taskStatus = inspectionBean.getTaskStatus();

        // 初始化数据
        imageList = new ArrayList<>();
        viewDataList = new ArrayList<>();
        // 初始化图片查看器
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageList);


        // bindTaskInfo comes first because it sets up the toolbar, the header and the issue
        // images. The remaining init calls assign the section and action-bar fields that the
        // switch below toggles, so all of them must precede it.
        bindTaskInfo();
        initAppealed();   // 初始话已申诉布局
        initClosed();  // 初始化已关闭布局
        initHandleCompleted();    // 初始化已处理布局
        initEvaluation();  // 初始化评价布局
        initUnprocessed();   // 初始化未处理布局
        initAppealFailed();   // 初始化申诉失败布局
        initSchedule();     // 进度功能初始化
        initActionViews();  // 底部操作栏功能初始化

        // 根据不同的状态显示不同的界面布局
        switch (taskStatus == null ? "" : taskStatus) {
            // 处理中 shows only the unprocessed banner. No action bar is shown here.
            case "处理中":
                unprocessedLayout.setVisibility(View.VISIBLE);
                break;
            // 已督办 and 待处理 show the banner and the action bar, with each button at its layout
            // visibility.
            case "已督办":
            case "待处理":
                unprocessedLayout.setVisibility(View.VISIBLE);
                handleIssuesLayout.setVisibility(View.VISIBLE);
                break;
            // 已处理 and 超时处理 show the completion section. When no score has been given yet, the
            // action bar appears with only the comment button. For example, score "" shows only
            // the comment button, while score "2" leaves the bar at its layout visibility and
            // relies on initEvaluation having shown the rating row.
            case "已处理":
            case "超时处理":
                handleCompletedLayout.setVisibility(View.VISIBLE);
                // 未提交评分
                if (TextUtils.isEmpty(inspectionBean.getScore())) {
                    handleIssuesLayout.setVisibility(View.VISIBLE);
                    handleIssuesText.setVisibility(View.GONE);
                    cancelSuperviseText.setVisibility(View.GONE);
                    modifyMessageText.setVisibility(View.GONE);
                    commentText.setVisibility(View.VISIBLE);
                }
                break;
            // 已申诉 shows the appeal details and the handle button, and hides cancel and modify. The
            // comment button's visibility is left as the layout sets it.
            case "已申诉":
                appealedLayout.setVisibility(View.VISIBLE);
                handleIssuesLayout.setVisibility(View.VISIBLE);
                handleIssuesText.setVisibility(View.VISIBLE);  //对督办事件进行处理
                cancelSuperviseText.setVisibility(View.GONE);  //隐藏取消督办文字
                modifyMessageText.setVisibility(View.GONE);  // 隐藏修改信息文字
                break;
            case "已关闭":
                appealedLayout.setVisibility(View.VISIBLE);
                closedLayout.setVisibility(View.VISIBLE);
                break;
            // 申诉失败 shows the banner with the failure reason and explicitly hides the action bar.
            case "申诉失败":
                unprocessedLayout.setVisibility(View.VISIBLE);
                appealFailedLayout.setVisibility(View.VISIBLE);
                handleIssuesLayout.setVisibility(View.GONE);
                break;
        }

        // 判断是否要显示进度列表
        if ("选择发送".equals(inspectionBean.getSiPTSend()) &&
                ("处理中".equals(inspectionBean.getTaskStatus()) ||
                        "已处理".equals(inspectionBean.getTaskStatus()))) {
            // 显示进度列表,并请求数据
            scheduleLayout.setVisibility(View.VISIBLE);
            ratingLayout.setVisibility(View.GONE);
            handleCompletedLayout.setVisibility(View.GONE);
            // Asynchronous. The schedule section stays visible until the callback either fills it
            // or hides it.
            loadDetailList();
        }
    }

    /**
     * 向服务器请求进度详情列表数据
     */
    private void loadDetailList() {
        // 联网获取数据
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "detailTaskAction!clickForDetailList.action")
                .addParams("taskId", inspectionBean.getTaskId())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network failure the section is hidden without a toast.
                Log.i(logTag, "Exception : " + e);
                scheduleLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Object response, int id) {
                // StringCallback delivers the body as a String, hence the cast.
                parseDetailResponse((String) response, id);
            }

            /**
             * 进度详情响应数据解析
             * @param response
             * @param id
             */
            public void parseDetailResponse(String response, int id) {
                Log.i(logTag, "response = " + response);

                // The whole body is mapped onto FourPlatformDetailBean. Only a result of "success"
                // fills the list. Any other result hides the section and hands the server message
                // to AppUtils.handleRequestError.
                FourPlatformDetailBean detailBean = new Gson().fromJson(response, FourPlatformDetailBean.class);
                if ("success".equals(detailBean.getResult())) {
                    detailBean.getMark();
                    List<FourPlatformDetailBean.RowsBean> detailRows = detailBean.getRows();

                    if (detailRows != null && detailRows.size() > 0) {
                        // addData appends to the adapter. loadDetailList runs at most once per
                        // onCreate, so the list starts empty and ends up holding exactly these
                        // rows.
                        scheduleAdapter.addData(detailRows);
                    } else {
                        // A success result with null or empty rows is treated like a failure: the
                        // section is hidden and a toast is shown.
                        scheduleLayout.setVisibility(View.GONE);
                        Toast.makeText(MyInspectorDetailActivity.this, "未查询到进度详情", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    scheduleLayout.setVisibility(View.GONE);
                    AppUtils.handleRequestError(MyApp.getAppContext(), detailBean.getMessage());
                }
            }
        });
    }

    /**
     * 我的督查详情进度功能初始化
     */
    private void initSchedule() {
        scheduleLayout = (LinearLayout) findViewById(R.id.ll_schedule);
        scheduleRecycler = (RecyclerView) findViewById(R.id.rv_schedule);
        // 设置列表不能滑动
        scheduleRecycler.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling disabled, the list scrolls along with the outer page instead of on
        // its own.
        scheduleRecycler.setNestedScrollingEnabled(false);
        // 设置列表适配器
        scheduleAdapter = new HistoricalEventsScheduleAdapter();
        scheduleRecycler.setAdapter(scheduleAdapter);

        //  设置Item上的点击事件
        scheduleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                handleItemChildClick(view.getId(), position);
            }
        });
    }

    /**
     * 进度列表中的Item上点击事件进行处理
     *
     * @param id       控件id
     * @param position 位置
     */
    private void handleItemChildClick(int id, int position) {
        // Only the detail text is handled. Clicks on any other child id fall through and do
        // nothing.
        switch (id) {
            case R.id.tv_detail:  // 点击子项中的“详情”文字
                // Nine fields of the tapped row are copied into a Bundle under the keys
                // EventDetailDialogFragment.newInstance receives. Any field may be null, and
                // putString stores null as is.
                FourPlatformDetailBean.RowsBean rowsBean = scheduleAdapter.getItem(position);
                String code = rowsBean.getTaskCode();
                String taskType = rowsBean.getTaskType();
                String content = rowsBean.getContent();
                String department = rowsBean.getChuzhiOrgName();
                String distype = rowsBean.getDistype();
                String eventStatus = rowsBean.getEventStatus();
                String userName = rowsBean.getUserName();
                String userPhone = rowsBean.getUserPhone();
                String createtime = rowsBean.getCreatetime();

                Bundle bundle = new Bundle();
                bundle.putString("code", code);
                bundle.putString("taskType", taskType);
                bundle.putString("content", content);
                bundle.putString("department", department);
                bundle.putString("distype", distype);
                bundle.putString("eventStatus", eventStatus);
                bundle.putString("userName", userName);
                bundle.putString("userPhone", userPhone);
                bundle.putString("createtime", createtime);

                EventDetailDialogFragment fragment = EventDetailDialogFragment.newInstance(bundle);
                // The dialog is shown through the support fragment manager under the tag
                // "dialogFragment".
                fragment.show(getSupportFragmentManager(), "dialogFragment");

                break;
        }
    }

    /**
     * 初始化监察具体内容
     */
    private void bindTaskInfo() {
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("督查详情");   // 设置标题
        // The back arrow goes through onClick, which calls finish.
        findViewById(R.id.img_toolbar_back).setOnClickListener(this);  //点击后退箭头,退出该界面

        // 设置图标
        ImageView img = (ImageView) findViewById(R.id.img);
        String inspectionType = inspectionBean.getInspectionType();  // 监察类型
        // Picks the header icon from the inspection type. A type that is not listed leaves the
        // ImageView with whatever the layout sets.
        switch (inspectionType) {
            case "投诉问题处理":
                img.setImageResource(R.drawable.img_supervise_complain_problem);
                break;
            case "巡查工作开展":
                img.setImageResource(R.drawable.img_supervise_patrol_work);
                break;
            case "重点项目推进":
                img.setImageResource(R.drawable.img_supervise_key_projects);
                break;
            case "综合工作考核":
                img.setImageResource(R.drawable.img_supervise_comprehensive_work);
                break;
            case "今日聚焦":
                img.setImageResource(R.drawable.img_supervise_focus_today);
                break;
            case "任务转发":
                img.setImageResource(R.drawable.img_supervise_task_forwarding);
                break;
            case "人大监督":
                img.setImageResource(R.drawable.img_supervise_npc_supervision);
                break;
        }

        // 设置单位,内容,状态等文字内容
        TextView tvInstitution = (TextView) findViewById(R.id.tv_institution);
        TextView tvListContent = (TextView) findViewById(R.id.tv_listContent);
        TextView tvListStatus = (TextView) findViewById(R.id.tv_listStatus);
        TextView tvIssueTime = (TextView) findViewById(R.id.tv_issueTime);

        // Null or empty text fields are shown as "". The supervisor phone instead falls back to a
        // row of asterisks.
        tvInstitution.setText(TextUtils.isEmpty(inspectionBean.getInstitution()) ? "" : inspectionBean.getInstitution()); //申述单位
        // The content text uses issueDetail first, then superviseContent, and shows a dash
        // placeholder when both are empty.
        if (!TextUtils.isEmpty(inspectionBean.getIssueDetail())) {
            tvListContent.setText(inspectionBean.getIssueDetail()); // 问题内容
        } else if (!TextUtils.isEmpty(inspectionBean.getSuperviseContent())) {
            tvListContent.setText(inspectionBean.getSuperviseContent()); // 问题内容
        } else {
            tvListContent.setText("──");
        }
        tvListStatus.setText(TextUtils.isEmpty(inspectionBean.getTaskStatus()) ? "" : inspectionBean.getTaskStatus()); // 状态
        tvIssueTime.setText(TextUtils.isEmpty(inspectionBean.getIssueTime()) ? "" : inspectionBean.getIssueTime()); // 问题发生的时间

        // 设置发布人名字,发布人电话,时间,地点等文字内容
        TextView tvName = (TextView) findViewById(R.id.tv_name);
        TextView tvPhone = (TextView) findViewById(R.id.tv_phone);
        TextView tvTime = (TextView) findViewById(R.id.tv_time);
        LinearLayout riverLayout = (LinearLayout) findViewById(R.id.ll_reachName);
        TextView riverName = (TextView) findViewById(R.id.tv_reachName);
        LinearLayout lakeLayout = (LinearLayout) findViewById(R.id.ll_lakeName);
        TextView lakeName = (TextView) findViewById(R.id.tv_lakeName);
        TextView location = (TextView) findViewById(R.id.tv_issueAddress);
        TextView appellType = (TextView) findViewById(R.id.tv_taskType);
        TextView superviseRequirements = (TextView) findViewById(R.id.tv_superviseRequirements);

        tvName.setText(TextUtils.isEmpty(inspectionBean.getOutWorker()) ? "" : inspectionBean.getOutWorker());   //巡河员姓名
        tvPhone.setText(TextUtils.isEmpty(inspectionBean.getSupervisorTelephone()) ? "*********" : inspectionBean.getSupervisorTelephone());   // 督查人电话
        tvTime.setText(TextUtils.isEmpty(inspectionBean.getIssueTime()) ? "" : inspectionBean.getIssueTime());   // 发布时间
        String reachType = inspectionBean.getReachType();  //反馈的水域类型
        // Only an exact 河道 or 河段 counts as river here. Any other value, including null, shows the
        // lake row.
        if ("河道".equals(reachType) || "河段".equals(reachType)) { // 河道
            riverName.setText(TextUtils.isEmpty(inspectionBean.getReachName()) ? "" : inspectionBean.getReachName());   // 河道名
            lakeLayout.setVisibility(View.GONE);
            riverLayout.setVisibility(View.VISIBLE);
        } else {  // 湖泊
            lakeName.setText(TextUtils.isEmpty(inspectionBean.getLakeName()) ? "" : inspectionBean.getLakeName());     // 湖泊名
            lakeLayout.setVisibility(View.VISIBLE);
            riverLayout.setVisibility(View.GONE);
        }
        location.setText(TextUtils.isEmpty(inspectionBean.getIssueAddress()) ? "" : inspectionBean.getIssueAddress());     // 问题点
        // The task-type row is hidden entirely when there is no task type, rather than shown
        // blank.
        if (!TextUtils.isEmpty(inspectionBean.getTaskType())) {
            appellType.setText(inspectionBean.getTaskType());    // 任务类型
        } else {
            findViewById(R.id.ll_taskType).setVisibility(View.GONE);
        }
        superviseRequirements.setText(TextUtils.isEmpty(inspectionBean.getSuperviseRequirements()) ? "" : inspectionBean.getSuperviseRequirements());     // 督办要求

        // 设置照片列表
        imageRecycler = (RecyclerView) findViewById(R.id.recycler_img);
        // A 3-column vertical grid is used for the issue photos.
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false));
        imageRecycler.setNestedScrollingEnabled(false);   // 设置照片列表不能滑动
        // issueImageOne is a comma-separated list of file names. Each name is prefixed with the
        // server base URL plus "upload/images/task/". For example, "a.jpg,b.jpg" becomes two URLs,
        // shown in two grid cells.
        String imgPath = inspectionBean.getIssueImageOne();
        if (!TextUtils.isEmpty(imgPath)) {
            String[] imgPathList = imgPath.split(",");
            final ArrayList<String> images = new ArrayList<>();
            for (int i = 0; i < imgPathList.length; i++) {
                images.add(ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + imgPathList[i]);
            }
            final RatioImageAdapter imageAdapter = new RatioImageAdapter(this, images, 60);
            imageAdapter.setOnItemClickListener(new RatioImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView view, int position, List<String> datas) {
                    // Opens the viewer with the captured URL list rather than the adapter's datas
                    // argument, starting at the tapped position.
                    showImageViewer(view, images, position);
                }
            });
            imageRecycler.setAdapter(imageAdapter);
        } else {
            // With no image string, the grid is hidden entirely.
            imageRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化未处理布局（包括：已督办,待处理,处理中）
     */
    private void initUnprocessed() {
        unprocessedLayout = (RelativeLayout) findViewById(R.id.rl_unprocessed);
        unprocessedText = (TextView) findViewById(R.id.tv_unprocessed);
        // 设置  处理状态
        if ("已督办".equals(taskStatus) || "待处理".equals(taskStatus) || "处理中".equals(taskStatus)) {
            unprocessedText.setText(taskStatus);
            unprocessedText.setTextColor(Color.parseColor("#0099FF"));
        }
    }

    /**
     * 初始化申诉失败布局
     */
    private void initAppealFailed() {
        appealFailedLayout = (LinearLayout) findViewById(R.id.ll_appealed_fail);
        TextView failResponse = (TextView) findViewById(R.id.tv_appeal_fail_response);
        // The failure text comes from appelReason, the same field that initClosed shows as its
        // other-notes line.
        failResponse.setText(TextUtils.isEmpty(inspectionBean.getAppelReason()) ? "" : inspectionBean.getAppelReason());
    }

    /**
     * 初始化已申诉布局
     */
    private void initAppealed() {
        appealedLayout = (LinearLayout) findViewById(R.id.ll_appealed);
        TextView appealResponse = (TextView) findViewById(R.id.tv_appealResponse);
        TextView appealExplain = (TextView) findViewById(R.id.tv_appealExplain);

        // The label prefixes are always shown. The server value is appended only when it is
        // non-empty.
        appealResponse.setText(TextUtils.isEmpty(inspectionBean.getAppel()) ? "申诉理由：" : "申诉理由：" + inspectionBean.getAppel());
        appealExplain.setText(TextUtils.isEmpty(inspectionBean.getAppelExplain()) ? "其他说明：" : "其他说明：" + inspectionBean.getAppelExplain());
    }

    /**
     * 初始化已关闭布局
     */
    private void initClosed() {
        closedLayout = (LinearLayout) findViewById(R.id.ll_closed);
        TextView closedResponse = (TextView) findViewById(R.id.tv_closedResponse);
        TextView closeAppelReason = (TextView) findViewById(R.id.tv_closeAppelReason);

        // The close reason comes from appelResult, and the other-notes line from appelReason.
        closedResponse.setText(TextUtils.isEmpty(inspectionBean.getAppelResult()) ? "关闭理由：" : "关闭理由：" + inspectionBean.getAppelResult());
        closeAppelReason.setText(TextUtils.isEmpty(inspectionBean.getAppelReason()) ? "其他说明：" : "其他说明：" + inspectionBean.getAppelReason());
    }

    /**
     * 初始化已处理布局
     */
    private void initHandleCompleted() {
        handleCompletedLayout = (LinearLayout) findViewById(R.id.ll_handleCompleted);
        TextView accepter = (TextView) findViewById(R.id.tv_accepter);
        TextView status = (TextView) findViewById(R.id.tv_status);
        TextView completeTime = (TextView) findViewById(R.id.tv_completeTime);
        TextView completeResponse = (TextView) findViewById(R.id.tv_completeResponse);

        accepter.setText(TextUtils.isEmpty(inspectionBean.getOutAccepter()) ? "" : inspectionBean.getOutAccepter());
        status.setText(TextUtils.isEmpty(taskStatus) ? "" : taskStatus);  // 状态
        completeTime.setText(TextUtils.isEmpty(inspectionBean.getCompleteTime()) ? "" : inspectionBean.getCompleteTime());
        completeResponse.setText(TextUtils.isEmpty(inspectionBean.getCompleteDetail()) ? "" : inspectionBean.getCompleteDetail());

        RecyclerView completeImageRecycler = (RecyclerView) findViewById(R.id.recycler_completeImg);
        // 设置图片列表不能滑动
        completeImageRecycler.setLayoutManager(new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false));
        completeImageRecycler.setNestedScrollingEnabled(false);
        // Uses the same comma-separated name format and URL prefix as the issue photos, but reads
        // completeImageOne.
        String imgPath = inspectionBean.getCompleteImageOne();
        if (!TextUtils.isEmpty(imgPath)) {
            String[] imgPathList = imgPath.split(",");
            final ArrayList<String> images = new ArrayList<>();
            for (int i = 0; i < imgPathList.length; i++) {
                images.add(ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + imgPathList[i]);
            }
            final RatioImageAdapter imageAdapter = new RatioImageAdapter(this, images, 60);
            imageAdapter.setOnItemClickListener(new RatioImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView view, int position, List<String> datas) {
                    showImageViewer(view, images, position);
                }
            });
            completeImageRecycler.setAdapter(imageAdapter);
        } else {
            completeImageRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化评价布局
     */
    private void initEvaluation() {
        evaluateLineView = this.findViewById(R.id.view_line_evaluate_first_2);
        ratingLayout = (LinearLayout) findViewById(R.id.ll_rating);
        ratingText = (TextView) findViewById(R.id.tv_evaluate_rating);
        evaluateText = (TextView) findViewById(R.id.tv_evaluate);

        // 判断是否有评分
        if (!TextUtils.isEmpty(inspectionBean.getScore())) {
            ratingLayout.setVisibility(View.VISIBLE);
            ratingText.setText(inspectionBean.getScore());
            evaluateText.setText(inspectionBean.getEvaluate());
        }
    }

    /**
     * 底部实现功能对象初始化
     */
    private void initActionViews() {
        // These views are assigned here and then shown or hidden by the status switch in onCreate.
        // All four buttons route their clicks to onClick.
        handleIssuesLayout = (LinearLayout) this.findViewById(R.id.ll_handle_issues);
        cancelSuperviseText = (TextView) findViewById(R.id.tv_cancel_supervise);   //取消督办文字
        cancelSuperviseText.setOnClickListener(this);
        handleIssuesText = (TextView) findViewById(R.id.tv_handle_issues);  // 处理内容
        handleIssuesText.setOnClickListener(this);
        modifyMessageText = (TextView) findViewById(R.id.tv_modify_message);  // 修改信息文字
        modifyMessageText.setOnClickListener(this);
        commentText = (TextView) findViewById(R.id.tv_comment);  // 评价文字
        commentText.setOnClickListener(this);
    }

    /**
     * 给控件添加点击事件的处理
     *
     * @param v 控件对象
     */
    @Override
    public void onClick(View v) {
        // Handles the toolbar and action-bar views, and also the popup's reset and submit buttons,
        // which showCommentPopup registers with this activity.
        switch (v.getId()) {
            case R.id.img_toolbar_back:  // 后退图标
                finish();
                break;
            case R.id.tv_cancel_supervise: // 取消督办
                cancelSupervise();
                break;
            case R.id.tv_handle_issues: // 处理事件
                 /* 跳转到处理问题页面 */
                Intent intent = new Intent(MyInspectorDetailActivity.this, HandleAppealActivity.class);
                intent.putExtra("taskId", inspectionBean.getTaskId());
                startActivity(intent);
                break;
            case R.id.tv_modify_message: // 修改信息
                openModifyActivity();
                break;
            case R.id.tv_comment: // 评价文字处理
                showCommentPopup();
                break;
            // Reset clears only the text. The chosen score and the checkbox state are kept.
            case R.id.tv_reset:
                contentEdit.setText("");
                break;
            // Submitting needs a score. The submit button is disabled before the request to block
            // a second tap, and the callback re-enables it.
            case R.id.tv_submit:
                if (TextUtils.isEmpty(score)) {
                    Toast.makeText(this, "请选择", Toast.LENGTH_SHORT).show();
                } else {
                    submitText.setEnabled(false);
                    submitEvaluation();
                }
                break;
        }
    }

    /**
     * 提交评价内容
     */
    private void submitEvaluation() {
        // Shown until either callback dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在提交评价,请稍候...");
        progressDialog.show();

        Map<String, String> params = new HashMap<>();
        params.put("task.score", score);
        // Whitespace-only text is sent as "". Otherwise the untrimmed text is sent, so " ok " goes
        // out as " ok ".
        params.put("task.evaluate", TextUtils.isEmpty(contentEdit.getText().toString().trim()) ? "" : contentEdit.getText().toString());
        params.put("task.taskId", inspectionBean.getTaskId());
        params.put("verification", verification);

        // 提交评价
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonComment.action")
                .params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // On failure the popup stays open with submit enabled again, so the user can retry
                // with the same choices.
                Toast.makeText(MyInspectorDetailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                submitText.setEnabled(true);
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(Object response, int id) {
                parseSubmitResponse((String) response, id);

            }

            /**
             * 解析服务器返回的评价响应数据
             * @param response
             * @param id
             */
            public void parseSubmitResponse(String response, int id) {
                // Re-enabling and dismissing come before parsing, so they happen whatever the body
                // contains.
                submitText.setEnabled(true);
                progressDialog.dismiss();
                Log.i("aaaaaa", "onResponse: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when "result" is missing. The exception is
                    // caught below and printed, and the popup stays open.
                    String result = jsonObject.getString("result");
                    if ("success".equals(result)) {
                        // On success, the same "cancelSupervise" message that a cancel posts is
                        // sent for other subscribers. onEventMainThread here ignores it, so this
                        // screen closes through the explicit finish.
                        EventBus.getDefault().post(new MessageEvent("cancelSupervise"));
                        Toast.makeText(MyInspectorDetailActivity.this, "评价提交成功", Toast.LENGTH_SHORT).show();
                        commentPopup.dismiss();
                        finish();
                    } else {
                        String message = jsonObject.getString("message");
                        AppUtils.handleRequestError(MyInspectorDetailActivity.this, message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示评价弹窗
     */
    @SuppressLint("WrongConstant")
    private void showCommentPopup() {
        // Each call inflates a new popup and replaces ratingGroup, contentEdit, submitText and
        // commentPopup. score is cleared and verification starts at "0", to match the unchecked
        // buttons and box.
        View layout = getLayoutInflater().inflate(R.layout.dialog_npc_complain_comment, null);
        ImageView close = (ImageView) layout.findViewById(R.id.img_delete);
        ratingGroup = (RadioGroup) layout.findViewById(R.id.radioGroup);

        // 初始化单选按钮未点击时的样式
        for (int i = 0; i < ratingGroup.getChildCount(); i++) {
            RadioButton radio = (RadioButton) ratingGroup.getChildAt(i);
            setRadioUnchecked(radio);
        }
        // Check changes go to onCheckedChanged, which calls updateRating to recompute score and
        // restyle the buttons.
        ratingGroup.setOnCheckedChangeListener(this);  // 设置组监听器
        contentEdit = (EditText) layout.findViewById(R.id.et_content);
        submitText = (TextView) layout.findViewById(R.id.tv_submit);    // 提交文字
        submitText.setOnClickListener(this);
        TextView reset = (TextView) layout.findViewById(R.id.tv_reset);
        reset.setOnClickListener(this);

        final CheckBox verificationBox = (CheckBox) layout.findViewById(R.id.cb_verification);
        setCheckBoxUnchecked(verificationBox);
        verification = "0";
        score = "";
        // 设置选择框监听器
        verificationBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reads the box's own state, which equals isChecked, and keeps verification and
                // the drawable in step with it.
                if (verificationBox.isChecked()) {
                    verification = "1";
                    setCheckBoxChecked((CheckBox) buttonView);
                } else {
                    verification = "0";
                    setCheckBoxUnchecked((CheckBox) buttonView);
                }
            }
        });

        // The popup spans the full width and is only as tall as its content.
        commentPopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 设置背景变暗
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity window while the popup is open. The dismiss listener below restores
        // alpha to 1.0.
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);

        commentPopup.setAnimationStyle(R.style.popupWindow);
        commentPopup.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        // Being focusable lets the EditText take input. Together with the background drawable and
        // outside touch, a tap outside dismisses the popup and runs the dismiss listener.
        commentPopup.setFocusable(true);
        commentPopup.setOutsideTouchable(true);
        commentPopup.update();

        // Shown at the bottom of the window, anchored on ll_main.
        commentPopup.showAtLocation((View) findViewById(R.id.ll_main), Gravity.BOTTOM, 0, 0);
        // Every dismissal goes through here and restores the brightness: the close icon, an
        // outside tap, or a successful submit.
        commentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 消失时,恢复原颜色
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentPopup.dismiss();
            }
        });
    }

    /**
     * 取消督办任务
     */
    private void cancelSupervise() {
        // 请求取消督办
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonAboliShupervision.action")
                .addParams("task.taskId", inspectionBean.getTaskId())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i(logTag, "Exception = " + e);
                // Failure is reported through the application context, as a toast.
                Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object response, int id) {
                parseCancelResponse((String) response, id);
            }

            /**
             * 解析取消督办返回数据
             * @param response
             */
            public void parseCancelResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString returns "" for a missing key, so a body without "result" goes to
                    // the else branch instead of throwing.
                    String result = jsonObject.optString("result");
                    if ("success".equals(result)) {
                        // On success, the event is posted and the server message is passed to
                        // AppUtils.handleRequestError before the screen closes.
                        EventBus.getDefault().post(new MessageEvent("cancelSupervise"));
                        AppUtils.handleRequestError(MyInspectorDetailActivity.this, jsonObject.optString("message"));
                        finish();
                    } else {
                        AppUtils.handleRequestError(MyInspectorDetailActivity.this, jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 跳转到修改页面.根据河道还是湖泊进行界面处理
     */
    private void openModifyActivity() {
        /* 跳转到修改页面 */
        Intent intent = new Intent(MyInspectorDetailActivity.this, SuperviseRiverActivity.class);
        String taskId = inspectionBean.getTaskId();

        // Without a task id the modify screen is not opened, and a toast is shown instead.
        if (TextUtils.isEmpty(taskId)) {
            Toast.makeText(MyInspectorDetailActivity.this, "数据出错，无法修改", Toast.LENGTH_SHORT).show();
        } else {
            String reachType = inspectionBean.getReachType(); //反馈的水域类型
            // A null reach type is treated as lake, as in bindTaskInfo. contains("河") treats any
            // type containing 河 as river, which is broader than the exact "河道"/"河段" match in
            // bindTaskInfo.
            if (reachType != null && reachType.contains("河")) {  // 河道或河段
                // reachType 0 marks river and 1 marks lake. In both branches the head name and id
                // come from the outAccepter fields.
                intent.putExtra("reachType", 0);
                intent.putExtra("reachId", inspectionBean.getReachId());
                intent.putExtra("reachName", inspectionBean.getReachName());
                intent.putExtra("riverHeadName", inspectionBean.getOutAccepter());
                intent.putExtra("riverHeadId", inspectionBean.getOutAccepterId());
            } else {
                intent.putExtra("reachType", 1);
                intent.putExtra("lakeId", inspectionBean.getLakeId());
                intent.putExtra("lakeName", inspectionBean.getLakeName());
                intent.putExtra("lakeHeadName", inspectionBean.getOutAccepter());
                intent.putExtra("lakeHeadId", inspectionBean.getOutAccepterId());
            }
            // These extras are added for both water types. Any of them may be null.
            intent.putExtra("taskId", taskId);
            intent.putExtra("geoLat", inspectionBean.getGeoLat());
            intent.putExtra("geoLon", inspectionBean.getGeoLon());
            intent.putExtra("geoLatGCJ", inspectionBean.getGeoLatGCJ());
            intent.putExtra("geoLonGCJ", inspectionBean.getGeoLonGCJ());
            intent.putExtra("city", inspectionBean.getCity());
            intent.putExtra("issueAddress", inspectionBean.getIssueAddress());
            intent.putExtra("location", inspectionBean.getLocation());
            intent.putExtra("taskType", inspectionBean.getTaskType());
            intent.putExtra("issueImageOne", inspectionBean.getIssueImageOne());
            intent.putExtra("superviseContent", inspectionBean.getSuperviseContent());
            intent.putExtra("inspectionType", inspectionBean.getInspectionType());
            intent.putExtra("superviseRequirements", inspectionBean.getSuperviseRequirements());
            intent.putExtra("supervisorTelephone", inspectionBean.getSupervisorTelephone());
            startActivity(intent);
        }
    }

    /**
     * 事件变化进行处理
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        // Closes this screen once the handling or modify screen reports back. Any other message,
        // including "cancelSupervise", is ignored.
        if ("handleAppeal".equals(event.getMessage())
                || "modifySupervise".equals(event.getMessage())) {
            finish();
        }
    }

    /**
     * 退出界面进行相应处理
     */
    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 点击图片打开图片查看器
     */
    private void showImageViewer(RecyclerView parent, ArrayList<String> images, int pos) {
        // Refilled in place because imageViewer holds this list instance.
        imageList.clear();
        imageList.addAll(images);

        // 1.动态获取当前图片(非关闭中的图片)的坐标位置
        // 2.找到要显示的item子view
        // 3.显示图片查看器
        viewDataList.clear();
        // For image i, the grid child at the same index is measured. This relies on each image's
        // cell being child i of the RecyclerView at tap time.
        for (int i = 0; i < imageList.size(); i++) {
            int[] locations = new int[2];
            View child = parent.getChildAt(i);   // 获取要显示的View
            // Screen coordinates plus the measured size let the viewer open from the tapped cell's
            // exact position.
            child.getLocationOnScreen(locations);
            // 将图片的坐标数据封装到ViewData
            ViewData viewData = new ViewData();
            viewData.x = locations[0];
            viewData.y = locations[1];
            viewData.width = child.getMeasuredWidth();
            viewData.height = child.getMeasuredHeight();
            viewDataList.add(viewData);
        }

        // 设置查看器的配置信息
        imageViewer.beginIndex(pos).viewData(viewDataList).show(this);
    }

    /**
     * 单选按钮监听事件
     *
     * @param group     控件
     * @param checkedId 选中id
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the popup's radioGroup is handled. The current ratingGroup field is the group from
        // the latest popup.
        switch (group.getId()) {
            case R.id.radioGroup:  // 单选按钮组
                updateRating(ratingGroup);
                break;
        }
    }

    /**
     * 更新单选按钮状态
     *
     * @param group
     */
    private void updateRating(RadioGroup group) {
        // For each button: the checked one maps its text to score (非常满意 gives "2", 比较满意 gives "1",
        // 不满意 gives "0") and gets the checked drawable and #019aff. Every other button gets the
        // unchecked drawable and #333333. For example, tapping 比较满意 sets score "1". A checked
        // button whose text matches no case leaves score unchanged.
        for (int i = 0; i < group.getChildCount(); i++) {      // 遍历每个单选按钮
            RadioButton rb = (RadioButton) group.getChildAt(i);
            if (rb.isChecked()) {   // 当前单选按钮被选中
                switch (rb.getText().toString()) {
                    case "非常满意":
                        score = "2";
                        break;
                    case "比较满意":
                        score = "1";
                        break;
                    case "不满意":
                        score = "0";
                        break;
                }
                setRadioChecked(rb);
                rb.setTextColor(Color.parseColor("#019aff"));
            } else {       // 当前单选按钮未选中
                setRadioUnchecked(rb);
                rb.setTextColor(Color.parseColor("#333333"));
            }
        }
    }

    /**
     * 设置单选按钮未选中时的样式
     *
     * @param rb 单选按钮
     */
    private void setRadioUnchecked(RadioButton rb) {
        // Loads a fresh drawable on each call and gives it 15dp square bounds, because
        // setCompoundDrawables uses the bounds as set. A 6dp gap separates it from the text.
        uncheckedDrawable = getResources().getDrawable(R.drawable.img_radio_button_unchecked);
        uncheckedDrawable.setBounds(0, 0, AppUtils.dpToPx(this, 15), AppUtils.dpToPx(this, 15));
        rb.setCompoundDrawablePadding(AppUtils.dpToPx(this, 6));
        rb.setCompoundDrawables(uncheckedDrawable, null, null, null);
    }

    /**
     * 设置单选按钮选中时的样式
     *
     * @param rb 单选按钮
     */
    private void setRadioChecked(RadioButton rb) {
        checkedDrawable = getResources().getDrawable(R.drawable.img_radio_button_checked);
        checkedDrawable.setBounds(0, 0, AppUtils.dpToPx(this, 15), AppUtils.dpToPx(this, 15));
        rb.setCompoundDrawablePadding(AppUtils.dpToPx(this, 6));
        rb.setCompoundDrawables(checkedDrawable, null, null, null);
    }

    /**
     * 设置 checkBox未选中时的样式
     *
     * @param cb 选择框
     */
    private void setCheckBoxUnchecked(CheckBox cb) {
        // Works like the radio helper but with 14dp bounds, and stores the drawable in the same
        // shared field.
        uncheckedDrawable = getResources().getDrawable(R.drawable.img_check_box_uncheck);
        uncheckedDrawable.setBounds(0, 0, AppUtils.dpToPx(this, 14), AppUtils.dpToPx(this, 14));
        cb.setCompoundDrawablePadding(AppUtils.dpToPx(this, 6));
        cb.setCompoundDrawables(uncheckedDrawable, null, null, null);
    }

    /**
     * 设置 checkBox选中时的样式
     *
     * @param cb 选择框
     */
    private void setCheckBoxChecked(CheckBox cb) {
        // The checked box uses the same 14dp size and 6dp gap, so toggling does not shift the
        // label.
        checkedDrawable = getResources().getDrawable(R.drawable.img_check_box_checked);
        checkedDrawable.setBounds(0, 0, AppUtils.dpToPx(this, 14), AppUtils.dpToPx(this, 14));
        cb.setCompoundDrawablePadding(AppUtils.dpToPx(this, 6));
        cb.setCompoundDrawables(checkedDrawable, null, null, null);
    }
}
