/*
 * Shows one patrol record. onCreate reads the record id, validity flag, view mode and patrol
 * object type from the Intent, binds the views, and starts two network loads; pendingRequests
 * counts them down before the loading dialog is dismissed. The detail request fills
 * workPlanDetail, outWorkLog and taskSections and then calls showDetail. showDetail picks one of
 * three checklist layouts from outWorkLog.isNew, restores each answer into its RadioGroup and
 * EditText, and reveals the notes, photo, video and audio sections that have data. The problem
 * list comes from one of two endpoints, chosen by the user's role and by whether the page is in
 * public-information mode. Video and audio are downloaded into storageDir on first use and reused
 * from there, and audio plays through one MediaPlayer whose position a background thread polls and
 * posts to progressHandler.
 */
package project.jw.android.riverforpublic.activity.master;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.MyHandledComplainDetailActivity;
import project.jw.android.riverforpublic.adapter.InspectRecordProblemAdapter;
import project.jw.android.riverforpublic.adapter.TaskTypeInspectLogDetailSectionAdapter;
import project.jw.android.riverforpublic.adapter.inspect.PatrolRecordProblemListAdapter;
import project.jw.android.riverforpublic.adapter.SquareImageAdapter;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.bean.InspectRiverDetailBean;
import project.jw.android.riverforpublic.bean.TaskTypeInspectLogBean;
import project.jw.android.riverforpublic.bean.TaskTypeInspectLogDetailSection;
import project.jw.android.riverforpublic.bean.inspect.PatrolRecordProblemListBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.customview.PlayView;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.customview.VoisePlayingIcon;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.ToastUtil;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.StorageUtils;

/**
 * 巡查记录详情页
 */
public class InspectRecordNewDetailActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tag shared by the log calls in the request callbacks.
     */
    private final String logTag = "InspectRecordNew";

    /**
     * Validity as passed by the caller. Only the value "有效" lets showDetail show the checklist and
     * media, independent of the badge text, which comes from the server.
     */
    private String validity;
    /**
     * Record id sent as the key of the detail request and of whichever problem-list request runs.
     */
    private String workPlanDetailId;
    /**
     * The value "信息公开" switches both requests to the public endpoints and hides the trace link. An
     * empty value, together with a volunteer or river-chief role, selects the patrol problem
     * endpoint.
     */
    private String message;  //判断是巡查还是公开记录
    /**
     * Compared against "巡河", "巡湖" and "巡水库". Any other value, including null, hides the river/lake
     * name row in showDetail.
     */
    private String type;    //巡查对象类型

    private TextView startTimeText;
    private TextView workTraceText;
    private TextView codeText;
    /**
     * Badge whose fill color showDetail sets from the server's validity: blue for "有效", grey
     * otherwise.
     */
    private CustomTextView validityText;
    private ProgressDialog loadingDialog;
    /**
     * Starts at 2 because each screen issues exactly one detail request and one problem-list
     * request. Each of their callbacks calls onRequestFinished on both success and error.
     */
    private int pendingRequests = 2;  //待完成的网络请求数量

    private TextView lakeTypeText;
    private TextView lakeNameText;
    private TextView inspectStateText;
    private TextView lengthText;
    private TextView outWorkerText;
    private TextView phoneText;
    private TextView inspectStartText;
    private TextView inspectEndText;

    /**
     * Container for the seven-item legacy checklist, shown when isNew is neither "2" nor "3".
     */
    private LinearLayout oldPatrolLayout;
    /**
     * Question labels of the legacy checklist; setLakeItemTexts relabels them for lakes and
     * reservoirs.
     */
    private TextView typeText0;
    private TextView typeText1;
    private TextView typeText2;
    private TextView typeText3;
    private TextView typeText4;
    private TextView typeText5;
    private TextView typeText6;
    /**
     * Each legacy RadioGroup pairs with the EditText of the same index. Child 0 is checked when
     * the stored answer is empty; child 1 is checked when it has text, and that text appears in
     * the EditText.
     */
    private RadioGroup oldPatrolRadio0;
    private RadioGroup oldPatrolRadio1;
    private RadioGroup oldPatrolRadio2;
    private RadioGroup oldPatrolRadio3;
    private RadioGroup oldPatrolRadio4;
    private RadioGroup oldPatrolRadio5;
    private RadioGroup oldPatrolRadio6;
    private EditText oldPatrolEdit0;
    private EditText oldPatrolEdit1;
    private EditText oldPatrolEdit2;
    private EditText oldPatrolEdit3;
    private EditText oldPatrolEdit4;
    private EditText oldPatrolEdit5;
    private EditText oldPatrolEdit6;

    private LinearLayout newPatrolLayout;   //新巡河巡查项
    /**
     * Fifteen groups numbered 0–6 and 8–15, matching outWorkLog getType0..getType15 without
     * getType7. Index 7 has no group here; the type7 views show getOtherIssues.
     */
    private RadioGroup newPatrolRadio0;
    private RadioGroup newPatrolRadio1;
    private RadioGroup newPatrolRadio2;
    private RadioGroup newPatrolRadio3;
    private RadioGroup newPatrolRadio4;
    private RadioGroup newPatrolRadio5;
    private RadioGroup newPatrolRadio6;
    private RadioGroup newPatrolRadio8;
    private RadioGroup newPatrolRadio9;
    private RadioGroup newPatrolRadio10;
    private RadioGroup newPatrolRadio11;
    private RadioGroup newPatrolRadio12;
    private RadioGroup newPatrolRadio13;
    private RadioGroup newPatrolRadio14;
    private RadioGroup newPatrolRadio15;
    private EditText newPatrolEdit0;
    private EditText newPatrolEdit1;
    private EditText newPatrolEdit2;
    private EditText newPatrolEdit3;
    private EditText newPatrolEdit4;
    private EditText newPatrolEdit5;
    private EditText newPatrolEdit6;
    private EditText newPatrolEdit8;
    private EditText newPatrolEdit9;
    private EditText newPatrolEdit10;
    private EditText newPatrolEdit11;
    private EditText newPatrolEdit12;
    private EditText newPatrolEdit13;
    private EditText newPatrolEdit14;
    private EditText newPatrolEdit15;

    /**
     * Section list for records whose isNew is "3". Its adapter is created only in
     * showTaskTypeItems.
     */
    private RecyclerView taskTypeList;
    private TaskTypeInspectLogDetailSectionAdapter taskTypeAdapter;
    /**
     * loadData replaces this with the result of buildTaskSections before showDetail runs, so the
     * adapter receives the filled list.
     */
    private List<TaskTypeInspectLogDetailSection> taskSections = new ArrayList<>();

    private LinearLayout problemLayout;  //相关问题布局
    private RecyclerView problemList;
    private InspectRecordProblemAdapter problemAdapter;
    /**
     * initProblemList creates only one of these two adapters and the other stays null. Each
     * response handler uses the adapter that belongs to its own request.
     */
    private PatrolRecordProblemListAdapter patrolProblemAdapter;

    /**
     * Hidden layouts for the handling notes and the other-issues text. They become visible only
     * when outWorkLog has text for them.
     */
    private LinearLayout handlingProLayout;
    private TextView handlingProText;
    private LinearLayout type7Layout;
    private TextView type7Text;

    private LinearLayout picturesLayout;
    private RecyclerView issueImageList;

    private LinearLayout videoLayout;
    private RelativeLayout videoContainer;
    private ImageView videoThumb;
    private LinearLayout audioLayout;
    private ImageView playButton;
    private VoisePlayingIcon playingIcon;
    private ProgressBar audioProgress;

    private ImageViewer imageViewer;    //图片预览控件

    /**
     * File names taken from outWorkLog. imageName may hold several comma-separated names, while
     * videoName and audioName are used as single file names under storageDir.
     */
    private String imageName;
    private String videoName;
    private String audioName;
    /**
     * Download and cache directory, set again in every onCreate. The video and audio click
     * handlers look here for an existing copy before downloading.
     */
    private static String storageDir = null;

    /**
     * Stays null until the detail request succeeds; the trace click checks it for null.
     */
    private InspectRiverDetailBean.WorkPlanDetailBean workPlanDetail;   //工作计划详情
    /**
     * Set only when hasOutWorkLog is "true". showDetail skips the checklist and media while it is
     * null.
     */
    private InspectRiverDetailBean.OutWorkLogBean outWorkLog;

    /**
     * Reloaded from resources on every style call, so these fields only hold the last drawable
     * used.
     */
    private Drawable uncheckedIcon; //多选框未选中图标
    private Drawable checkedIcon; //多选框选中图标

    /**
     * RadioGroups of whichever checklist showDetail selected. It stays empty for task-type
     * records, so the greying loop does nothing for them.
     */
    private List<RadioGroup> radioGroups = new ArrayList<>();

    /**
     * previewImages clears and refills this same list instance, which is the one handed to
     * imageViewer in onCreate.
     */
    private ArrayList<Object> viewerImages; //巡查照片数据
    /**
     * On-screen bounds of each thumbnail, kept in the same order as viewerImages.
     */
    private ArrayList<ViewData> viewerData;  //用于图片预览功能

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_record_new_detail);

        // Any of these extras may be absent. The comparisons below are written as
        // literal.equals(value), so a null value simply fails them.
        Intent intent = getIntent();
        workPlanDetailId = intent.getStringExtra("workPlanDetailId");
        validity = intent.getStringExtra("validity");
        message = intent.getStringExtra("message");
        type = intent.getStringExtra("type");
        // Resolved before any click can need it; the media handlers build their cache paths from
        // it.
        storageDir = StorageUtils.getStoragePath(this);

        //初始化图片预览控件
        viewerImages = new ArrayList<>();
        viewerData = new ArrayList<>();
        // The viewer is bound to viewerImages once here. Later previews only change that list's
        // contents, the start index and the bounds.
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(viewerImages);

        // loadData shows this dialog, and onRequestFinished dismisses it when both requests have
        // finished.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("请稍候...");

        // initViews must run first: it binds the views the responses write to. initProblemList
        // inside it already sends the problem-list request, before loadData shows the dialog.
        initViews();
        loadData();
    }

    private void initViews() {
        //设置toolbar
        TextView titleText = findViewById(R.id.tv_toolbar_title);
        titleText.setText("巡查信息");
        ImageView backButton = findViewById(R.id.img_toolbar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InspectRecordNewDetailActivity.this.finish();
            }
        });

        /*
         * 基本信息
         */
        startTimeText = findViewById(R.id.tv_startTime);
        // The trace link is hidden for public records. Its click handler reads workPlanDetail,
        // which is still null if the detail request has not returned.
        workTraceText = findViewById(R.id.tv_workTrace);
        workTraceText.setOnClickListener(this);
        if ("信息公开".equals(message)) {
            workTraceText.setVisibility(View.GONE);
        }
        codeText = findViewById(R.id.activity_inspect_record_detail_code);
        validityText = findViewById(R.id.activity_inspect_record_detail_isValidity);
        lakeTypeText = findViewById(R.id.tv_river_lake_type);
        lakeNameText = findViewById(R.id.tv_river_lake_name);
        inspectStateText = findViewById(R.id.tv_inspect_state);
        lengthText = findViewById(R.id.activity_inspect_record_detail_length);
        outWorkerText = findViewById(R.id.activity_inspect_record_detail_outWorker);
        phoneText = findViewById(R.id.tv_phone);
        inspectStartText = findViewById(R.id.tv_inspect_startTime);
        inspectEndText = findViewById(R.id.tv_inspect_endTime);

        /*
         * 巡查项
         */
        initOldPatrolItems();
        initNewPatrolItems();   //初始化新巡河新增的巡查项
        initTaskTypeViews();

        // This call also sends the problem-list request, so message and the role helpers must
        // already be usable here.
        initProblemList();

        /*
         * 处理具体问题
         */
        handlingProLayout = findViewById(R.id.ll_handlingPro);
        handlingProText = findViewById(R.id.tv_handlingPro);

        /*
         * 其他问题
         */
        type7Layout = findViewById(R.id.ll_type7);
        type7Text = findViewById(R.id.tv_type7);

        /*
         * 现场照片
         */
        picturesLayout = findViewById(R.id.ll_picture);
        issueImageList = findViewById(R.id.recycler_issueImg);
        // Three-column vertical grid. Nested scrolling is off so the grid scrolls with the outer
        // page.
        issueImageList.setLayoutManager(new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false));
        issueImageList.setNestedScrollingEnabled(false);

        /*
         * 视频
         */
        videoLayout = findViewById(R.id.ll_video);
        videoContainer = findViewById(R.id.rl_video);
        videoThumb = findViewById(R.id.img_video);

        /*
         * 录音
         */
        audioLayout = findViewById(R.id.ll_playView);
        // Only the play button is wired here. The video container gets its listener in showDetail,
        // and only when the record has a video.
        playButton = findViewById(R.id.img_playView);
        playButton.setOnClickListener(this);
        playingIcon = findViewById(R.id.voise_playing_icon);
        audioProgress = findViewById(R.id.progressBar);
    }

    /**
     * One player serves the whole activity: it is reset before each new source, stopped in onStop
     * and released in onDestroy.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer(); //媒体播放器对象

    /**
     * 初始化巡查项控件
     */
        private void initOldPatrolItems() {
            // Binds the seven label, RadioGroup and EditText triples by index. showOldPatrolItems
            // later fills them.
            oldPatrolLayout = findViewById(R.id.ll_patrol_situation_old);
            typeText0 = findViewById(R.id.tv_type0);
            typeText1 = findViewById(R.id.tv_type1);
            typeText2 = findViewById(R.id.tv_type2);
            typeText3 = findViewById(R.id.tv_type3);
            typeText4 = findViewById(R.id.tv_type4);
            typeText5 = findViewById(R.id.tv_type5);
            typeText6 = findViewById(R.id.tv_type6);
            oldPatrolRadio0 = findViewById(R.id.rg_0);
            oldPatrolRadio1 = findViewById(R.id.rg_1);
            oldPatrolRadio2 = findViewById(R.id.rg_2);
            oldPatrolRadio3 = findViewById(R.id.rg_3);
            oldPatrolRadio4 = findViewById(R.id.rg_4);
            oldPatrolRadio5 = findViewById(R.id.rg_5);
            oldPatrolRadio6 = findViewById(R.id.rg_6);
            oldPatrolEdit0 = findViewById(R.id.et_type0);
            oldPatrolEdit1 = findViewById(R.id.et_type1);
            oldPatrolEdit2 = findViewById(R.id.et_type2);
            oldPatrolEdit3 = findViewById(R.id.et_type3);
            oldPatrolEdit4 = findViewById(R.id.et_type4);
            oldPatrolEdit5 = findViewById(R.id.et_type5);
            oldPatrolEdit6 = findViewById(R.id.et_type6);
        }

    /**
     * 初始化新巡河新增的巡查项
     */
    private void initNewPatrolItems() {
        // Binds fifteen RadioGroup and EditText pairs. The ids skip 7 in the same way as the
        // fields.
        newPatrolLayout = findViewById(R.id.ll_patrol_situation_new);
        newPatrolRadio0 = findViewById(R.id.rg_new0);
        newPatrolRadio1 = findViewById(R.id.rg_new1);
        newPatrolRadio2 = findViewById(R.id.rg_new2);
        newPatrolRadio3 = findViewById(R.id.rg_new3);
        newPatrolRadio4 = findViewById(R.id.rg_new4);
        newPatrolRadio5 = findViewById(R.id.rg_new5);
        newPatrolRadio6 = findViewById(R.id.rg_new6);
        newPatrolRadio8 = findViewById(R.id.rg_new8);
        newPatrolRadio9 = findViewById(R.id.rg_new9);
        newPatrolRadio10 = findViewById(R.id.rg_new10);
        newPatrolRadio11 = findViewById(R.id.rg_new11);
        newPatrolRadio12 = findViewById(R.id.rg_new12);
        newPatrolRadio13 = findViewById(R.id.rg_new13);
        newPatrolRadio14 = findViewById(R.id.rg_new14);
        newPatrolRadio15 = findViewById(R.id.rg_new15);
        newPatrolEdit0 = findViewById(R.id.et_type_new0);
        newPatrolEdit1 = findViewById(R.id.et_type_new1);
        newPatrolEdit2 = findViewById(R.id.et_type_new2);
        newPatrolEdit3 = findViewById(R.id.et_type_new3);
        newPatrolEdit4 = findViewById(R.id.et_type_new4);
        newPatrolEdit5 = findViewById(R.id.et_type_new5);
        newPatrolEdit6 = findViewById(R.id.et_type_new6);
        newPatrolEdit8 = findViewById(R.id.et_type_new8);
        newPatrolEdit9 = findViewById(R.id.et_type_new9);
        newPatrolEdit10 = findViewById(R.id.et_type_new10);
        newPatrolEdit11 = findViewById(R.id.et_type_new11);
        newPatrolEdit12 = findViewById(R.id.et_type_new12);
        newPatrolEdit13 = findViewById(R.id.et_type_new13);
        newPatrolEdit14 = findViewById(R.id.et_type_new14);
        newPatrolEdit15 = findViewById(R.id.et_type_new15);
    }

    /**
     * 初始化子任务列表控件
     */
    private void initTaskTypeViews() {
        // Only the list is set up here. showTaskTypeItems attaches the adapter later, once the
        // sections exist.
        initTaskTypeList();
    }

    /**
     * 初始化子任务列表
     */
    private void initTaskTypeList() {
        taskTypeList = findViewById(R.id.rv_taskType);
        taskTypeList.setLayoutManager(new LinearLayoutManager(this));
        taskTypeList.setNestedScrollingEnabled(false); // disable RecycleView nested scrolling
    }

    /**
     * 初始化相关问题控件
     */
    private void initProblemList() {
        // Hidden until a request returns at least one row.
        problemLayout = findViewById(R.id.ll_problem);
        problemList = findViewById(R.id.activity_inspect_record_detail_recyclerView);
        problemList.setLayoutManager(new LinearLayoutManager(this));
        problemList.setNestedScrollingEnabled(false); // disable RecycleView nested scrolling
        problemList.addItemDecoration(new MyDecoration(this, LinearLayoutManager.VERTICAL));

        // Volunteers and river chiefs viewing a record without a message use the patrol-problem
        // endpoint. Public viewers and all other roles use the complaint list.
        if ((AppUtils.isWaterVolunteer() || AppUtils.isRiverChief()) && TextUtils.isEmpty(message)) {
            patrolProblemAdapter = new PatrolRecordProblemListAdapter();
            problemList.setAdapter(patrolProblemAdapter);

            patrolProblemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Opens the handled-problem page with only the task id. The other branch
                    // passes the whole complaint row instead.
                    String taskId = patrolProblemAdapter.getItem(position).getTaskId();
                    //跳转到已办问题详情页
                    Intent intent = new Intent(InspectRecordNewDetailActivity.this, MyHandledComplainDetailActivity.class);
                    intent.putExtra("taskId", taskId);
                    startActivity(intent);
                }
            });

            // One of the two requests counted by pendingRequests.
            loadPatrolProblems();
        } else {
            problemAdapter = new InspectRecordProblemAdapter(this);
            problemList.setAdapter(problemAdapter);

            problemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The row comes straight from the adapter data at the clicked position and is
                    // passed as the "complain" extra.
                    ComplainBean.RowsBean clickedItem = problemAdapter.getData().get(position);
                    Intent intent = new Intent(InspectRecordNewDetailActivity.this, MyHandledComplainDetailActivity.class);
                    intent.putExtra("complain", clickedItem);
                    InspectRecordNewDetailActivity.this.startActivity(intent);
                }
            });

            // The other request counted by pendingRequests when the patrol endpoint is not used.
            loadQuestionData();
        }
    }

    /**
     * 判断所巡查的对象显示不同的巡查项
     */
    private void setLakeItemTexts() {
        // Only showOldPatrolItems calls this, so only the legacy seven items are relabeled, and
        // only for lakes and reservoirs. Other types keep whatever text the views already have.
        if ("巡湖".equals(type) || "巡水库".equals(type)) {
            typeText0.setText("湖面有无成片漂浮废弃物、病死动物等");
            typeText1.setText("湖边有无垃圾堆放");
            typeText2.setText("湖边有无新建违章建筑物");
            typeText3.setText("湖底有无明显污泥或垃圾淤积");
            typeText4.setText("湖泊水体有无臭味，颜色有无黑色");
            typeText5.setText("沿岸有无晴天排污口");
            typeText6.setText("湖泊长效管理机制和保洁机制是否到位");
        }
    }

    private void showDetail() {
        // Keeps the part before the first space: a value "A B" shows "A". A value with no space is
        // shown whole.
        if (!TextUtils.isEmpty(workPlanDetail.getCreateTime()))
            startTimeText.setText(workPlanDetail.getCreateTime().split(" ")[0]);

        codeText.setText(workPlanDetail.getCode());
        // The badge uses the server's validity, while the checklist below is gated by the validity
        // extra from the Intent.
        validityText.setText(workPlanDetail.getValidity());
        if ("有效".equals(workPlanDetail.getValidity()))
            validityText.setSolidColor(Color.parseColor("#039BFF"));
        else
            validityText.setSolidColor(Color.parseColor("#CFCDCD"));

        //是否隐藏巡查对象项
        if ("巡湖".equals(type)) {
            // Lakes read their name straight from the plan, while rivers read it from the reach
            // object.
            lakeNameText.setText(workPlanDetail.getLakeName());
            lakeTypeText.setText("巡查湖泊:");
        } else if ("巡水库".equals(type)) {
            // Reservoir records have no name row, the same as unknown types.
            findViewById(R.id.ll_river_lake).setVisibility(View.GONE);
        } else if ("巡河".equals(type)) {
            // Assumes river records carry a reach object.
            lakeNameText.setText(workPlanDetail.getReach().getReachName());
            lakeTypeText.setText("巡查河道:");
        } else
            findViewById(R.id.ll_river_lake).setVisibility(View.GONE);

        inspectStateText.setText(workPlanDetail.getPlanStatus());
        // Length gets a " km" suffix, so "3.5" shows as "3.5 km". Empty values leave the view as
        // laid out.
        if (!TextUtils.isEmpty(workPlanDetail.getLength()))
            lengthText.setText(workPlanDetail.getLength() + " km");
        if (!TextUtils.isEmpty(workPlanDetail.getOutWorker()))
            outWorkerText.setText(workPlanDetail.getOutWorker());
        if (!TextUtils.isEmpty(workPlanDetail.getMobile())) {
            phoneText.setText(workPlanDetail.getMobile());
        }
        if (!TextUtils.isEmpty(workPlanDetail.getStartRealTime()))
            inspectStartText.setText(workPlanDetail.getStartRealTime());
        if (!TextUtils.isEmpty(workPlanDetail.getEndRealTime()))
            inspectEndText.setText(workPlanDetail.getEndRealTime());

        //巡查有效且有巡查日志时显示巡查项
        if ("有效".equals(validity) && outWorkLog != null) {
            // isNew "2" selects the 15-item checklist and "3" the server-defined task sections.
            // Any other value, including null, selects the legacy seven items.
            if ("2".equals(outWorkLog.getIsNew())) {
                showNewPatrolItems();
            } else if ("3".equals(outWorkLog.getIsNew())) {
                showTaskTypeItems();
            } else {
                showOldPatrolItems();
            }

            //未选中的选项置灰，选中的选项高亮
            if (radioGroups.size() > 0) {
                // Runs after the show* method has filled radioGroups and checked one button per
                // group. Unchecked buttons are disabled and get the grey icon; the checked one
                // gets the blue icon and text, which makes the checklist read-only.
                for (RadioGroup radioGroup : radioGroups) {
                    for (int i = 0; i < radioGroup.getChildCount(); i++) {
                        // The cast assumes every child of these groups is a RadioButton.
                        RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
                        if (!radioButton.isChecked()) {
                            radioButton.setEnabled(false);
                            setUncheckedStyle(radioButton);
                        } else {
                            setCheckedStyle(radioButton);
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(outWorkLog.getHandlingPro())) {
                handlingProLayout.setVisibility(View.VISIBLE);
                handlingProText.setText(outWorkLog.getHandlingPro());
            }

            if (!TextUtils.isEmpty(outWorkLog.getOtherIssues())) {
                type7Layout.setVisibility(View.VISIBLE);
                type7Text.setText(outWorkLog.getOtherIssues());
            }

            // Kept in fields because the video and audio click handlers use these names later.
            imageName = outWorkLog.getImageOne();
            videoName = outWorkLog.getVideo();
            audioName = outWorkLog.getAudio();
            // The divider above the media area shows if any one of the three is present.
            if (!TextUtils.isEmpty(imageName) || !TextUtils.isEmpty(videoName) || !TextUtils.isEmpty(audioName)) {
                findViewById(R.id.view_other).setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(outWorkLog.getImageOne())) {
                picturesLayout.setVisibility(View.VISIBLE);
                // Splits the names and fills the photo grid, which keeps its earlier layout setup.
                showImages(issueImageList, imageName);
            }

            if (!TextUtils.isEmpty(outWorkLog.getVideo())) {
                videoLayout.setVisibility(View.VISIBLE);
                // The video click listener is registered only here, so a record without a video
                // never reaches downloadVideo.
                videoContainer.setOnClickListener(this);
            }

            if (!TextUtils.isEmpty(outWorkLog.getAudio())) {
                // The play button's listener was set in initViews; making this layout visible is
                // what lets the user reach it.
                audioLayout.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * 构建巡查子任务响应数据
     *
     * @param dataList 响应中的分组数据集合
     */
    private static List<TaskTypeInspectLogDetailSection> buildTaskSections(List<InspectRiverDetailBean.ItemCodeBean> dataList) {
        // Flattens the groups into one list: a header section for each group, followed by one
        // content section for each child. For example, two groups with two and one children give
        // five entries: header, child, child, header, child.
        List<TaskTypeInspectLogDetailSection> sections = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            InspectRiverDetailBean.ItemCodeBean group = dataList.get(i);

            String parentName = group.getName();
            sections.add(new TaskTypeInspectLogDetailSection(true, parentName));

            List<InspectRiverDetailBean.ItemCodeBean.ChildrenBean> children = group.getChildren();
            for (int j = 0; j < children.size(); j++) {
                InspectRiverDetailBean.ItemCodeBean.ChildrenBean child = children.get(j);

                String childName = child.getName();
                String inspectResult = child.getContent();

                int type = child.getType();
                int upType = child.getUpType();

                // The child's name becomes the item label and its content the recorded result.
                // type and upType are passed through unchanged for the section adapter.
                TaskTypeInspectLogBean log = new TaskTypeInspectLogBean(childName, inspectResult, type, upType);
                sections.add(new TaskTypeInspectLogDetailSection(log));
            }
        }

        return sections;
    }

    private void showTaskTypeItems() {
        // Shows the task-type container and binds the sections built in loadData. radioGroups
        // stays empty on this path.
        findViewById(R.id.ll_patrol_situation_3).setVisibility(View.VISIBLE);

        // Uses separate layouts for content rows and group headers, matching the two constructors
        // used in buildTaskSections.
        taskTypeAdapter = new TaskTypeInspectLogDetailSectionAdapter(R.layout.recycler_item_task_type_inspect_log_detail_section_content,
                R.layout.recycler_item_task_type_section_header,
                taskSections);
        taskTypeList.setAdapter(taskTypeAdapter);
    }

    private void showOldPatrolItems() {
        // The groups are registered before their answers are restored, and showDetail styles them
        // afterwards.
        radioGroups.add(oldPatrolRadio0);
        radioGroups.add(oldPatrolRadio1);
        radioGroups.add(oldPatrolRadio2);
        radioGroups.add(oldPatrolRadio3);
        radioGroups.add(oldPatrolRadio4);
        radioGroups.add(oldPatrolRadio5);
        radioGroups.add(oldPatrolRadio6);

        // Relabels the items for lakes and reservoirs before the layout becomes visible.
        setLakeItemTexts();

        oldPatrolLayout.setVisibility(View.VISIBLE);
        // Each getTypeN answer goes to the EditText and RadioGroup with the same index.
        restoreAnswer(outWorkLog.getType0(), oldPatrolEdit0, oldPatrolRadio0);
        restoreAnswer(outWorkLog.getType1(), oldPatrolEdit1, oldPatrolRadio1);
        restoreAnswer(outWorkLog.getType2(), oldPatrolEdit2, oldPatrolRadio2);
        restoreAnswer(outWorkLog.getType3(), oldPatrolEdit3, oldPatrolRadio3);
        restoreAnswer(outWorkLog.getType4(), oldPatrolEdit4, oldPatrolRadio4);
        restoreAnswer(outWorkLog.getType5(), oldPatrolEdit5, oldPatrolRadio5);
        restoreAnswer(outWorkLog.getType6(), oldPatrolEdit6, oldPatrolRadio6);
    }

    private void showNewPatrolItems() {
        // The same registration as the legacy path, over the fifteen new groups.
        radioGroups.add(newPatrolRadio0);
        radioGroups.add(newPatrolRadio1);
        radioGroups.add(newPatrolRadio2);
        radioGroups.add(newPatrolRadio3);
        radioGroups.add(newPatrolRadio4);
        radioGroups.add(newPatrolRadio5);
        radioGroups.add(newPatrolRadio6);
        radioGroups.add(newPatrolRadio8);
        radioGroups.add(newPatrolRadio9);
        radioGroups.add(newPatrolRadio10);
        radioGroups.add(newPatrolRadio11);
        radioGroups.add(newPatrolRadio12);
        radioGroups.add(newPatrolRadio13);
        radioGroups.add(newPatrolRadio14);
        radioGroups.add(newPatrolRadio15);

        newPatrolLayout.setVisibility(View.VISIBLE);
        // getType7 has no pair here; the indices jump from 6 to 8 as in the field set.
        restoreAnswer(outWorkLog.getType0(), newPatrolEdit0, newPatrolRadio0);
        restoreAnswer(outWorkLog.getType1(), newPatrolEdit1, newPatrolRadio1);
        restoreAnswer(outWorkLog.getType2(), newPatrolEdit2, newPatrolRadio2);
        restoreAnswer(outWorkLog.getType3(), newPatrolEdit3, newPatrolRadio3);
        restoreAnswer(outWorkLog.getType4(), newPatrolEdit4, newPatrolRadio4);
        restoreAnswer(outWorkLog.getType5(), newPatrolEdit5, newPatrolRadio5);
        restoreAnswer(outWorkLog.getType6(), newPatrolEdit6, newPatrolRadio6);
        restoreAnswer(outWorkLog.getType8(), newPatrolEdit8, newPatrolRadio8);
        restoreAnswer(outWorkLog.getType9(), newPatrolEdit9, newPatrolRadio9);
        restoreAnswer(outWorkLog.getType10(), newPatrolEdit10, newPatrolRadio10);
        restoreAnswer(outWorkLog.getType11(), newPatrolEdit11, newPatrolRadio11);
        restoreAnswer(outWorkLog.getType12(), newPatrolEdit12, newPatrolRadio12);
        restoreAnswer(outWorkLog.getType13(), newPatrolEdit13, newPatrolRadio13);
        restoreAnswer(outWorkLog.getType14(), newPatrolEdit14, newPatrolRadio14);
        restoreAnswer(outWorkLog.getType15(), newPatrolEdit15, newPatrolRadio15);
    }

    /**
     * Non-empty text checks the second button and shows the text in the EditText. Empty or null
     * text checks the first button and leaves the EditText with its layout visibility. Each group
     * needs at least two RadioButton children.
     */
    private void restoreAnswer(String type, EditText patrolEdit, RadioGroup patrolRadio) {
        if (!TextUtils.isEmpty(type)) {
            patrolEdit.setVisibility(View.VISIBLE);
            patrolEdit.setText(type);
            ((RadioButton) patrolRadio.getChildAt(1)).setChecked(true);
        } else {
            ((RadioButton) patrolRadio.getChildAt(0)).setChecked(true);
        }
    }

    /**
     * 多选框按钮设置成未选中状态
     *
     * @param radioButton RadioButton
     */
    private void setUncheckedStyle(RadioButton radioButton) {
        // Sizes the drawable to 15 dp square before attaching it on the left with 5 dp padding.
        // setCompoundDrawables draws nothing useful unless the bounds are set first.
        uncheckedIcon = getResources().getDrawable(R.drawable.img_check_box_uncheck);
        uncheckedIcon.setBounds(0, 0, AppUtils.dpToPx(this, 15), AppUtils.dpToPx(this, 15));
        radioButton.setCompoundDrawablePadding(AppUtils.dpToPx(this, 5));
        radioButton.setCompoundDrawables(uncheckedIcon, null, null, null);
    }

    /**
     * 多选框按钮设置成选中状态
     *
     * @param radioButton RadioButton
     */
    private void setCheckedStyle(RadioButton radioButton) {
        checkedIcon = getResources().getDrawable(R.drawable.img_check_box_checked);
        checkedIcon.setBounds(0, 0, AppUtils.dpToPx(this, 15), AppUtils.dpToPx(this, 15));
        radioButton.setCompoundDrawablePadding(AppUtils.dpToPx(this, 5));
        radioButton.setCompoundDrawables(checkedIcon, null, null, null);
        // Only the checked style changes the text color; unchecked buttons are greyed by being
        // disabled.
        radioButton.setTextColor(Color.parseColor("#009AFF"));
    }

    /**
     * 根据图片名加载图片显示
     *
     * @param fileUrl 以逗号分隔的图片名
     */
    private void showImages(final RecyclerView recyclerView, String fileUrl) {
        if (!TextUtils.isEmpty(fileUrl)) {
            // A value "a.jpg,b.jpg" becomes two URLs ending in upload/images/outWorkLog/a.jpg and
            // upload/images/outWorkLog/b.jpg.
            final String[] imageNames = fileUrl.split(",");
            final ArrayList<String> urls = new ArrayList<>();
            for (int i = 0; i < imageNames.length; i++) {
                urls.add(ApiUrls.zhihuiServerAltUrl + "upload/images/outWorkLog/" + imageNames[i]);
            }
            //设置图片宽高
            int space = AppUtils.dipToPixels(this, 116.0F, "");
            int width = getResources().getDisplayMetrics().widthPixels - space;
            SquareImageAdapter imageAdapter = new SquareImageAdapter(this, urls, width);
            imageAdapter.setOnItemClickListener(new SquareImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, int position, List<String> data) {
                    // Uses the full URL list built above rather than the callback's data, so the
                    // viewer order matches the split order.
                    InspectRecordNewDetailActivity.this.previewImages(parent, urls, position);
                }
            });
            recyclerView.setAdapter(imageAdapter);
        } else {
            // Reached only for an empty name string; the grid is hidden rather than left blank.
            recyclerView.setVisibility(View.GONE);
        }
    }


    /**
     * 使用图片预览控件预览图片
     *
     * @param parent   RecycleView
     * @param urls     图片链接集合
     * @param position 选中的图片位置
     */
    private void previewImages(RecyclerView parent, ArrayList<String> urls, int position) {
        // Refills the list the viewer was bound to in onCreate.
        viewerImages.clear();
        viewerImages.addAll(urls);

        viewerData.clear();
        // Reads each child's screen position and measured size in adapter order. This assumes
        // child i of the RecyclerView shows image i.
        for (int i = 0; i < viewerImages.size(); i++) {
            int[] location = new int[2];
            View imageView = parent.getChildAt(i);
            imageView.getLocationOnScreen(location);

            ViewData data = new ViewData();
            data.x = location[0];
            data.y = location[1];
            data.width = imageView.getMeasuredWidth();
            data.height = imageView.getMeasuredHeight();
            viewerData.add(data);
        }
        // Opens at the tapped position so the viewer can start from that thumbnail's bounds.
        imageViewer.beginIndex(position).viewData(viewerData).show(this);
    }

    /**
     * 一次网络请求完成
     */
    private void onRequestFinished() {
        // The dialog stays up while the count goes from 2 to 1 and is dismissed when it goes from
        // 1 to 0. The <= test also covers any further calls.
        pendingRequests--;
        if (pendingRequests <= 0)
            loadingDialog.dismiss();
    }

    /**
     * 加载巡查记录详情
     */
    private void loadData() {
        // The problem-list request was already sent from initViews, so this dialog can appear
        // after it started; the counter still covers both.
        loadingDialog.show();
        String url;
        // Public mode uses the common query endpoint; all other modes use the per-user one.
        if ("信息公开".equals(message)) {
            url = ApiUrls.zhihuiServerAltUrl + "commonAction!commJsonQueryOneForBrowse.action";
        } else {
            url = ApiUrls.zhihuiServerAltUrl + "workPlanDetailAction!eachJsonQueryOneForBrowse.action";
        }

        // Only this request sends the session Cookie header. The tag names the call for
        // OkHttpUtils cancellation.
        OkHttpUtils.post()
                .tag("Data")
                .url(url)
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .addParams("workPlanDetail.workPlanDetailId", workPlanDetailId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        Log.i(logTag, "InspectRecordDetailActivity():response = " + response);
                        InspectRiverDetailBean inspectRecordBean = new Gson().fromJson((String) response, InspectRiverDetailBean.class);
                        // The result must be "success". Otherwise the server message goes to
                        // handleRequestError and the page shows no details.
                        if ("success".equals(inspectRecordBean.getResult())) {
                            workPlanDetail = inspectRecordBean.getWorkPlanDetail();
                            // hasOutWorkLog is compared as the string "true". Without it,
                            // outWorkLog stays null and showDetail shows basic information only.
                            if ("true".equals(inspectRecordBean.getHasOutWorkLog())) {
                                outWorkLog = inspectRecordBean.getOutWorkLog();
                                // The sections are built before showDetail so that
                                // showTaskTypeItems binds a filled list. With no itemCode the list
                                // stays empty.
                                if (inspectRecordBean.getItemCode() != null && inspectRecordBean.getItemCode().size() > 0) {
                                    List<InspectRiverDetailBean.ItemCodeBean> dataList = inspectRecordBean.getItemCode();
                                    taskSections = buildTaskSections(dataList);
                                }
                            }

                            showDetail();

                        } else {
                            AppUtils.handleRequestError(InspectRecordNewDetailActivity.this, inspectRecordBean.getMessage());
                        }

                        // Counted whether or not the result was success.
                        onRequestFinished();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Timeouts and other failures show a toast; a cancelled request only logs.
                        if (e instanceof SocketTimeoutException)
                            Toast.makeText(InspectRecordNewDetailActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        else if ("Canceled".equalsIgnoreCase(e.getMessage()))
                            Log.i(logTag, "loadData() Canceled");
                        else
                            Toast.makeText(InspectRecordNewDetailActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();

                        onRequestFinished();
                    }
                });
    }

    private void loadQuestionData() {
        // Logs the id this list is queried for.
        Log.i("InspectRecordDetail", "workPlanDetailId = " + workPlanDetailId);
        String url;
        if ("信息公开".equals(message)) {
            // Public mode uses the common list endpoint; otherwise the per-user endpoint is used.
            url = ApiUrls.zhihuiServerAltUrl + "taskAction!commonJsonQueryList.action";
        } else {
            url = ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonQueryList.action";
        }

        // Unlike loadData, this request sends no Cookie header.
        OkHttpUtils.post()
                .tag("QuestionData")
                .url(url)
                .addParams("task.workPlanDetail.workPlanDetailId", workPlanDetailId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        ComplainBean complainBean = new Gson().fromJson((String) response, ComplainBean.class);
                        if ("success".equals(complainBean.getResult())) {
                            List<ComplainBean.RowsBean> rows = complainBean.getRows();
                            // Rows are appended, not replaced, and the section appears only when
                            // there is at least one row.
                            if (rows != null && rows.size() > 0) {
                                problemLayout.setVisibility(View.VISIBLE);
                                problemAdapter.addData(rows);
                            }
                        } else {
                            AppUtils.handleRequestError(InspectRecordNewDetailActivity.this, complainBean.getMessage());
                        }

                        // Counted on success and on server-side failure alike.
                        onRequestFinished();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException)
                            Toast.makeText(InspectRecordNewDetailActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        else if ("Canceled".equalsIgnoreCase(e.getMessage()))
                            Log.i(logTag, "loadQuestionData() Canceled");
                        else
                            Toast.makeText(InspectRecordNewDetailActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();

                        onRequestFinished();
                    }
                });
    }

    private void loadPatrolProblems() {
        // GET with the record id as recordId. Success is signalled by code 20000 rather than by a
        // result string.
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "duty/water_issue/open/public/issue/byRecordId")
                .addParams("recordId", workPlanDetailId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        PatrolRecordProblemListBean patrolRecordProblemListBean = new Gson().fromJson((String) response, PatrolRecordProblemListBean.class);
                        if (20000 == patrolRecordProblemListBean.getCode()) {
                            List<PatrolRecordProblemListBean.DataBean> rows = patrolRecordProblemListBean.getData();
                            // When the code is 20000, getData() is expected to be non-null.
                            if (rows.size() > 0) {
                                problemLayout.setVisibility(View.VISIBLE);
                                patrolProblemAdapter.addData(rows);
                            }
                        } else {
                            AppUtils.handleRequestError(InspectRecordNewDetailActivity.this, patrolRecordProblemListBean.getMessage());
                        }

                        onRequestFinished();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Any failure, including a timeout, gets the same short message, and the
                        // request is still counted.
                        ToastUtil.showShortToast(R.string.request_failed);
                        onRequestFinished();
                    }
                });
    }

    /*
     * 播放录音
     */
    //播放器状态 -1:未播放 1:已开始播放
    private int audioState = -1;

    /**
     * Whole seconds, so 65,400 ms becomes 65. progressHandler compares positions against this
     * value to detect the end.
     */
    private int audioDuration = 0; //音频总长度 单位:s

    /**
     * Written on the UI thread and read by the monitor thread. Setting it to false ends the
     * polling loop after its current sleep.
     */
    private boolean audioPlaying = false;

    /**
     * Each startProgressMonitor call increments this; a thread whose captured number no longer
     * matches stops.
     */
    private volatile int monitorGeneration = 0; //当前进度监听线程编号

    /**
     * Saves the file as audioUrl inside the audioName directory and passes its absolute path to
     * the given PlayView.
     */
    private void downloadAndToggleAudio(PlayView playView, String audioName, String audioUrl) {
        String url = ApiUrls.zhihuiServerAltUrl + "upload/images/outWorkLog/" + audioUrl;
        Log.i("ComplainDetailac", "setData: " + url);
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new FileCallBack(audioName, audioUrl) {
                    @Override
                    public void onResponse(Object response, int id) {
                        File file = (File) response;
                        onFileReady(file, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Toast.makeText(InspectRecordNewDetailActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                        new File(url).delete();
                    }

                    public void onFileReady(File file, int id) {
                        Toast.makeText(InspectRecordNewDetailActivity.this, "下载成功", Toast.LENGTH_SHORT).show();
                        String filePath = file.getAbsolutePath();
                        playView.toggleAudio(filePath);
                    }
                });
    }

    /**
     * 监听录音进度条
     */
    private void startProgressMonitor() {
        // Polls the player once a second on a background thread and hands the position, in whole
        // seconds, to progressHandler for the UI. The loop ends after the next wake-up once
        // audioPlaying turns false or a newer monitor has started.
        audioPlaying = true;
        // Pre-increment gives this thread a number that no older thread holds. After a resume,
        // monitors 1 and 2 exist, and thread 1 sees 2 != 1 and exits.
        final int generation = ++monitorGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (audioPlaying && generation == monitorGeneration) {
                    SystemClock.sleep(1000);
                    if (audioPlaying && generation == monitorGeneration) {
                        // The millisecond position is truncated to seconds, so 4,999 ms posts 4.
                        int currentPosition = mediaPlayer.getCurrentPosition() / 1000;
                        Message msg = progressHandler.obtainMessage();
                        msg.what = 1;
                        msg.arg1 = currentPosition;
                        progressHandler.sendMessage(msg);
                    }
                }
            }
        }).start();

        // Read on the calling thread before the first one-second sleep ends, so the bar's max is
        // set before any progress arrives.
        audioDuration = mediaPlayer.getDuration() / 1000;
        playingIcon.start();
        audioProgress.setMax(audioDuration);
    }

    /**
     * Created without a Looper argument on the thread that builds the activity, so messages run on
     * the main thread and may touch views.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    int position = msg.arg1;
                    audioProgress.setProgress(position);
                    // Reaching the whole-second duration counts as done: polling and the icon
                    // stop, while the bar stays at max so the next play press resets it to 0.
                    if (position == audioDuration) {
                        audioPlaying = false;
                        playingIcon.stop();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 根据音频名加载音频文件到本地并播放
     *
     * @param fileUrl 音频文件名
     */
    private void downloadAndPlayAudio(String audioName, String fileUrl) {
        // Callers pass storageDir as the directory and the audio name as the file name, so a
        // finished download lands where the click handler looks next time.
        String url = ApiUrls.zhihuiServerAltUrl + "upload/images/outWorkLog/" + fileUrl;
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new FileCallBack(audioName, fileUrl) {
                    @Override
                    public void onResponse(Object response, int id) {
                        File file = (File) response;
                        onFileReady(file, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Toast.makeText(InspectRecordNewDetailActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                        // Removes the target path so that a partial file is not later taken for a
                        // cached copy.
                        new File(audioName, fileUrl).delete();
                    }

                    // reset, setDataSource, prepare and start work from any player state. prepare
                    // runs synchronously in this callback.
                    public void onFileReady(File file, int id) {
                        String filePath = file.getAbsolutePath();
                        try {
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(filePath);
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                            // Marks the player as prepared, so later clicks pause and resume
                            // instead of reloading.
                            audioState = 1;
                            startProgressMonitor();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Toast.makeText(InspectRecordNewDetailActivity.this, "播放失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /*
     * 播放视频
     */
    private void downloadVideo(String videoName, String videoUrl) {
        // Same upload folder as the photos and audio, with the stored video name appended.
        final String url = ApiUrls.zhihuiServerAltUrl + "upload/images/outWorkLog/" + videoUrl;

        // A separate horizontal dialog that can't be cancelled, so the user waits until the
        // download succeeds or fails.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();

        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new FileCallBack(videoName, videoUrl) {
                    @Override
                    public void onResponse(Object response, int id) {
                        final File file = (File) response;
                        onFileReady(file, id);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // progress is a fraction from 0 to 1, so 0.37 shows as 37 of 100.
                        int progressInt = (int) (progress * 100);
                        progressDialog.setProgress(progressInt);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Toast.makeText(InspectRecordNewDetailActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                        // Removes the target path in storageDir so that the next tap downloads
                        // again instead of opening a partial file.
                        new File(videoName, videoUrl).delete();

                        progressDialog.dismiss();
                    }

                    public void onFileReady(File file, int id) {
                        // The dialog is dismissed before the player app opens.
                        progressDialog.dismiss();
                        openVideoFile(file);
                    }
                });
    }

    /**
     * 打开视频文件
     *
     * @param file 视频文件对象
     */
    public void openVideoFile(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Lets the receiving player read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.jw.project.photoProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        // The MIME type is fixed, so apps registered for mp4 playback are offered.
        intent.setDataAndType(uri, "video/mp4");
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_workTrace:
                // The click does nothing until the detail request has filled workPlanDetail.
                if (null != workPlanDetail) {
                    String workTrace = workPlanDetail.getWorkTrace();
                    if (!TextUtils.isEmpty(workTrace)) {
                        intent = new Intent(InspectRecordNewDetailActivity.this, InspectTrajectoryNewActivity.class);
                        // getReach() is read before the type check. Lake and reservoir records
                        // may have no reach object, in which case drawType stays null.
                        String drawType = workPlanDetail.getReach() != null ? workPlanDetail.getReach().getDrawType() : null;
                        Log.i(logTag, "drawType = " + drawType);
                        // Lakes and reservoirs send the plan's own sdata. Rivers send the reach's
                        // sdata when drawType is "测绘" or "0", and otherwise send the reach's
                        // drawGCJ as reachData.
                        if ("巡湖".equals(type) || "巡水库".equals(type)) {
                            intent.putExtra("sdata", workPlanDetail.getSdata());
                        } else if ("测绘".equals(drawType) || "0".equals(drawType)) {
                            intent.putExtra("sdata", workPlanDetail.getReach().getSdata());
                        } else {
                            intent.putExtra("reachData", workPlanDetail.getReach().getDrawGCJ());
                        }
                        // The trace string goes along in every case; only the background shape
                        // data differs.
                        intent.putExtra("workTrace", workTrace);
                        startActivity(intent);
                    } else {
                        Toast.makeText(InspectRecordNewDetailActivity.this, "此记录暂无轨迹！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.rl_video:
                com.tbruyelle.rxpermissions2.RxPermissions permissionRequester = new com.tbruyelle.rxpermissions2.RxPermissions(this);
                // Storage permission is requested on every click; the cached file is checked only
                // after it is granted.
                permissionRequester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean granted) throws Exception {
                                if (granted) {
                                    // The same directory and name that downloadVideo saves to, so
                                    // a second tap opens the saved copy without downloading.
                                    final File file = new File(storageDir, videoName);
                                    if (!file.exists()) {
                                        // Passes storageDir as the directory argument and the
                                        // video name as the file name.
                                        InspectRecordNewDetailActivity.this.downloadVideo(storageDir, videoName);
                                    } else {
                                        openVideoFile(file);
                                    }
                                } else {
                                    Toast.makeText(InspectRecordNewDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                Toast.makeText(InspectRecordNewDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            case R.id.img_playView:
                com.tbruyelle.rxpermissions2.RxPermissions permissionRequester1 = new com.tbruyelle.rxpermissions2.RxPermissions(this);
                permissionRequester1.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean granted) throws Exception {
                                if (granted) {
                                    final File file = new File(storageDir, audioName);
                                    if (!file.exists()) {
                                        // The first play downloads and starts playback in
                                        // downloadAndPlayAudio, which sets audioState itself.
                                        InspectRecordNewDetailActivity.this.downloadAndPlayAudio(storageDir, audioName);
                                    } else {
                                        // -1 means the player holds no prepared source, either on
                                        // first play or after onStop, so the file is loaded again.
                                        if (audioState == -1) {
                                            mediaPlayer.reset();
                                            mediaPlayer.setDataSource(file.getAbsolutePath());
                                            mediaPlayer.prepare();
                                            mediaPlayer.start();
                                            audioState = 1;
                                            startProgressMonitor();
                                        } else {
                                            // When paused or finished, playback resumes. A full
                                            // bar is reset to 0 first, because start after
                                            // completion plays from the beginning.
                                            if (!mediaPlayer.isPlaying()) {
                                                if (audioProgress.getProgress() == audioProgress.getMax())
                                                    audioProgress.setProgress(0);
                                                mediaPlayer.start();
                                                // Each resume starts a new polling thread. The
                                                // previous one ends after its current sleep, since
                                                // a newer thread has replaced it.
                                                startProgressMonitor();
                                            } else {
                                                // Pausing clears audioPlaying, which stops the
                                                // monitor thread after its next wake-up.
                                                mediaPlayer.pause();
                                                audioPlaying = false;
                                                playingIcon.stop();
                                            }
                                        }
                                    }
                                } else {
                                    Toast.makeText(InspectRecordNewDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                                Toast.makeText(InspectRecordNewDetailActivity.this, "无权限", Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        // A stopped player must be prepared again before playing, so audioState returns to -1 and
        // the next tap reloads the file.
        if (null != mediaPlayer && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            audioState = -1;
            audioPlaying = false;
            playingIcon.stop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Frees the single player; nothing may use mediaPlayer after this.
        mediaPlayer.release();
        super.onDestroy();
    }
}
