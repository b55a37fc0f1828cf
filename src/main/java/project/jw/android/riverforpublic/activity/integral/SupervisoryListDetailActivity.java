/*
 * Shows the details of one supervision order, passed in the intent as a parcelable list row, and
 * lets the user start handling it or appeal it. onCreate reads the row, prepares the shared
 * image-preview state and registers with EventBus. It then runs the init methods that bind and
 * fill each section, and sets which sections are visible from the task status. For some rows it
 * also loads a progress history from the server. Button clicks open the appeal or handling
 * screens; for orders not yet being handled, the server must first accept a start request. An
 * EventBus message with either of two finish texts closes the page.
 */
package project.jw.android.riverforpublic.activity.integral;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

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
 * One onClick serves the toolbar back icon and the handle, appeal and modify-appeal buttons; the
 * button fields are bound once in initBasicInfo and later shown or hidden by status.
 */
public class SupervisoryListDetailActivity extends AppCompatActivity implements View.OnClickListener {

    private final String tag = "SupervisoryListDetail";

    /**
     * The row handed over by the list screen; every displayed field and the taskId used in
     * requests and outgoing intents come from it.
     */
    private SupervisoryListBean.RowsBean rowsBean;

    /**
     * Copied from rowsBean before the init methods run, because initUnprocessedView,
     * initHandleCompletedView and onHandleIssuesClick all compare or display it.
     */
    private String taskStatus;

    /**
     * Shown for the waiting, processing and appeal-failed statuses.
     */
    private RelativeLayout unprocessedLayout;
    /**
     * Row holding the handle, appeal and modify-appeal buttons; each status shows a different
     * subset of them.
     */
    private LinearLayout handleIssuesLayout;
    private TextView handleIssuesView;//"处理问题"按钮
    private TextView appealView;//“申诉”按钮
    private LinearLayout handleCompletedLayout;
    private RecyclerView imageRecycler;
    private View evaluateLine;
    private LinearLayout ratingLayout;
    private TextView ratingView;//评分
    private TextView evaluateView;//评价
    private LinearLayout appealedLayout;//已申诉
    private TextView modifyAppealView;//“修改申诉”按钮
    private LinearLayout appealFailLayout;//申诉失败
    private LinearLayout closedLayout;//已关闭
    private LinearLayout scheduleLayout;
    private RecyclerView scheduleRecycler;
    /**
     * Filled only by loadDetailList, and only when the progress history block in onCreate runs.
     */
    private HistoricalEventsScheduleAdapter scheduleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervisory_list_detail);
        //noinspection ConstantConditions
        rowsBean = getIntent().getParcelableExtra("rowsBean");
        // rowsBean must be in the intent. A null taskStatus shows none of the status sections.
        taskStatus = rowsBean.getTaskStatus();
        // Both lists exist before any preview can be opened; the viewer is built around imageData,
        // and showImagePreview clears and refills these two lists for each preview.
        imageData = new ArrayList<>();
        viewDataList = new ArrayList<>();
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageData);
        // Registration lets onEventMainThread close this page when the handling or appeal screen
        // reports it is finished; onDestroy undoes it.
        EventBus.getDefault().register(this);
        // initBasicInfo must run first: it binds appealView, handleIssuesView and
        // modifyAppealView, which initUnprocessedView and the status switch below dereference.
        initBasicInfo();
        initUnprocessedView();
        initHandleCompletedView();
        initEvaluateView();
        initAppealedView();
        initAppealFailView();
        initClosedView();
        // Binds scheduleLayout and scheduleAdapter, which the history block at the end of onCreate
        // and loadDetailList need.
        initScheduleList();

        // Each case only makes its own sections visible and hides some buttons; sections no case
        // touches keep the visibility set in the layout. For "已申诉", the appealed section shows,
        // and the button row shows only the modify-appeal button.
        switch (taskStatus == null ? "" : taskStatus) {
            case "已督办":
            case "待处理":
            case "处理中":
                handleIssuesLayout.setVisibility(View.VISIBLE);
                unprocessedLayout.setVisibility(View.VISIBLE);
                break;
            // An appeal-failed order goes back to the waiting view with the failure reason added;
            // the appeal button is hidden, so handling is the only action offered.
            case "申诉失败"://注意："申诉失败"的字段是appealFailLayout
                appealFailLayout.setVisibility(View.VISIBLE);
                unprocessedLayout.setVisibility(View.VISIBLE);
                handleIssuesLayout.setVisibility(View.VISIBLE);
                appealView.setVisibility(View.GONE);
                break;
            // Finished orders show only the completion section with its handler, time, reply and
            // images.
            case "已处理":
            case "超时处理":
                handleCompletedLayout.setVisibility(View.VISIBLE);
                break;
            case "已申诉":
                appealedLayout.setVisibility(View.VISIBLE);

                handleIssuesLayout.setVisibility(View.VISIBLE);
                appealView.setVisibility(View.GONE);
                handleIssuesView.setVisibility(View.GONE);
                modifyAppealView.setVisibility(View.VISIBLE);
                break;
            // A closed order shows the appeal texts together with the closing reason and remarks.
            case "已关闭":
                appealedLayout.setVisibility(View.VISIBLE);

                closedLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        //处理历史：选择发送且状态为"处理中"或"已处理"时显示进度列表
        if ("选择发送".equals(rowsBean.getSiPTSend())
                && ("处理中".equals(rowsBean.getTaskStatus()) || "已处理".equals(rowsBean.getTaskStatus()))) {

            // Runs after the switch so it can override it. For example, an "已处理" row sent by
            // "选择发送" gets the completion section that the switch just showed hidden again, along
            // with the rating row, and the history list shows instead.
            scheduleLayout.setVisibility(View.VISIBLE);

            ratingLayout.setVisibility(View.GONE);//评分
            handleCompletedLayout.setVisibility(View.GONE);

            // The list fills asynchronously; the section stays visible meanwhile and is hidden
            // again if the request or its data fails.
            loadDetailList();
        }
    }

    /**
     * 历史事件进程列表
     */
    private void loadDetailList() {
        // Posts the taskId, parses the reply into FourPlatformDetailBean, and appends its rows to
        // scheduleAdapter. A network error, an unparseable reply, a non-success result or an empty
        // row list each hide the history section.
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "detailTaskAction!clickForDetailList.action")
                .addParams("taskId", rowsBean.getTaskId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(tag, "Exception : " + e);
                        scheduleLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    void handleResponse(String jsonStr, int id) {
                        Log.i(tag, "response = " + jsonStr);
                        // A null bean is handled like a failed request: the section is hidden and
                        // no message is shown.
                        FourPlatformDetailBean detailBean = AppUtils.fromJsonOrNull(jsonStr, FourPlatformDetailBean.class);
                        if (detailBean == null) {
                            scheduleLayout.setVisibility(View.GONE);
                            return;
                        }
                        if ("success".equals(detailBean.getResult())) {
                            detailBean.getMark();

                            List<FourPlatformDetailBean.RowsBean> rows = detailBean.getRows();
                            if (rows != null && rows.size() > 0) {
                                // Appends to the adapter; loadDetailList is called only from
                                // onCreate, so rows are added once per page.
                                scheduleAdapter.addData(rows);
                            } else {
                                scheduleLayout.setVisibility(View.GONE);
                                Toast.makeText(SupervisoryListDetailActivity.this, "未查询到进度详情", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            scheduleLayout.setVisibility(View.GONE);
                            String message = detailBean.getMessage();
                            // The server's message is passed with the application context, not
                            // this activity.
                            AppUtils.handleRequestError(MyApp.getAppContext(), message);
                        }
                    }
                });
    }

    /**
     * The adapter starts empty; the history rows arrive later from loadDetailList.
     */
    private void initScheduleList() {
        scheduleLayout = (LinearLayout) findViewById(R.id.ll_schedule);
        scheduleRecycler = (RecyclerView) findViewById(R.id.rv_schedule);

        scheduleRecycler.setLayoutManager(new LinearLayoutManager(this));
        scheduleRecycler.setNestedScrollingEnabled(false);
        scheduleAdapter = new HistoricalEventsScheduleAdapter();
        scheduleRecycler.setAdapter(scheduleAdapter);
        // Clicks on views inside an item arrive here with the clicked view's id and the row
        // position; handleChildClick decides which ids react.
        scheduleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                handleChildClick(id, position);
            }
        });
    }

    /**
     * Only the item's detail view reacts. The row's fields are copied into a Bundle under the keys
     * passed to EventDetailDialogFragment; note the handling organisation travels under
     * "department".
     */
    private void handleChildClick(int id, int position) {
        if (id == R.id.tv_detail) {
            FourPlatformDetailBean.RowsBean rb = scheduleAdapter.getItem(position);
            String taskCode = rb.getTaskCode();
            String taskType = rb.getTaskType();
            String content = rb.getContent();
            String chuzhiOrgName = rb.getChuzhiOrgName();
            String distype = rb.getDistype();
            String eventStatus = rb.getEventStatus();
            String userName = rb.getUserName();
            String userPhone = rb.getUserPhone();
            String createtime = rb.getCreatetime();

            Bundle bundle = new Bundle();
            bundle.putString("code", taskCode);
            bundle.putString("taskType", taskType);
            bundle.putString("content", content);
            bundle.putString("department", chuzhiOrgName);
            bundle.putString("distype", distype);
            bundle.putString("eventStatus", eventStatus);
            bundle.putString("userName", userName);
            bundle.putString("userPhone", userPhone);
            bundle.putString("createtime", createtime);
            EventDetailDialogFragment eventDetailDialogFragment = EventDetailDialogFragment.newInstance(bundle);
            // The dialog is shown on this activity's support fragment manager under the tag
            // "dialogFragment".
            eventDetailDialogFragment.showDialog(getSupportFragmentManager(), "dialogFragment");
        }
    }

    /**
     * Shows the reason the appeal failed, or an empty text when the row has none.
     */
    private void initAppealFailView() {
        appealFailLayout = (LinearLayout) findViewById(R.id.ll_appealed_fail);
        TextView responseView = (TextView) findViewById(R.id.tv_appeal_fail_response);
        String appelReason = rowsBean.getAppelReason();
        responseView.setText(TextUtils.isEmpty(appelReason) ? "" : appelReason);
    }

    /**
     * The labels always show, with the value appended when present: an appelResult of "x" gives
     * "关闭理由：x", while an empty one leaves just "关闭理由：". The remarks line here uses appelReason,
     * while the appealed section uses appelExplain.
     */
    private void initClosedView() {
        closedLayout = (LinearLayout) findViewById(R.id.ll_closed);
        TextView closedResponseView = (TextView) findViewById(R.id.tv_closedResponse);
        TextView closeAppelReasonView = (TextView) findViewById(R.id.tv_closeAppelReason);

        String appelResult = rowsBean.getAppelResult();
        closedResponseView.setText(TextUtils.isEmpty(appelResult) ? "关闭理由：" : ("关闭理由：" + appelResult));
        String appelReason = rowsBean.getAppelReason();
        closeAppelReasonView.setText(TextUtils.isEmpty(appelReason) ? "其他说明：" : ("其他说明：" + appelReason));
    }

    /**
     * Sets the toolbar, binds the shared buttons, and fills the fields shown for every status: the
     * category image, order info, contact, place, task type, requirements and issue images.
     */
    private void initBasicInfo() {
        TextView titleView = (TextView) findViewById(R.id.tv_toolbar_title);
        titleView.setText("督办单详情");
        ImageView backView = (ImageView) findViewById(R.id.img_toolbar_back);
        backView.setOnClickListener(this);

        ImageView img = (ImageView) findViewById(R.id.img);
        //督办分类
        String inspectionType = rowsBean.getInspectionType();
        // Each known category picks its own picture; an unmatched category leaves the layout's
        // image. A switch on a String needs inspectionType to be non-null.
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
            case "人大监督":
                img.setImageResource(R.drawable.img_supervise_npc_supervision);
                break;
            case "任务转发":
                img.setImageResource(R.drawable.img_supervise_task_forwarding);
                break;
            case "今日聚焦":
                img.setImageResource(R.drawable.img_supervise_focus_today);
                break;
            default:
                break;
        }

        // These buttons are bound here, not in the status sections, because several statuses share
        // them; their visibility is set later in onCreate and initUnprocessedView.
        handleIssuesLayout = (LinearLayout) findViewById(R.id.ll_handle_issues);
        handleIssuesView = (TextView) findViewById(R.id.tv_handle_issues);
        handleIssuesView.setOnClickListener(this);
        appealView = (TextView) findViewById(R.id.tv_appeal);
        appealView.setOnClickListener(this);

        modifyAppealView = (TextView) findViewById(R.id.tv_modify_appeal);
        modifyAppealView.setOnClickListener(this);

        TextView institutionView = (TextView) findViewById(R.id.tv_institution);
        TextView listContentView = (TextView) findViewById(R.id.tv_listContent);
        TextView listStatusView = (TextView) findViewById(R.id.tv_listStatus);
        TextView issueTimeView = (TextView) findViewById(R.id.tv_issueTime);

        String institution = rowsBean.getInstitution();
        institutionView.setText(TextUtils.isEmpty(institution) ? "" : institution);
        String superviseContent = rowsBean.getSuperviseContent();
        // An empty supervision content shows a dash line instead of a blank.
        listContentView.setText(TextUtils.isEmpty(superviseContent) ? "──" : superviseContent);
        String status = rowsBean.getTaskStatus();
        listStatusView.setText(TextUtils.isEmpty(status) ? "" : status);
        String issueTime = rowsBean.getIssueTime();
        issueTimeView.setText(TextUtils.isEmpty(issueTime) ? "" : issueTime);

        TextView nameView = (TextView) findViewById(R.id.tv_name);
        TextView phoneView = (TextView) findViewById(R.id.tv_phone);
        TextView timeView = (TextView) findViewById(R.id.tv_time);
        LinearLayout reachNameLayout = (LinearLayout) findViewById(R.id.ll_reachName);
        TextView reachNameView = (TextView) findViewById(R.id.tv_reachName);
        LinearLayout lakeNameLayout = (LinearLayout) findViewById(R.id.ll_lakeName);
        TextView lakeNameView = (TextView) findViewById(R.id.tv_lakeName);
        TextView issueAddressView = (TextView) findViewById(R.id.tv_issueAddress);
        TextView taskTypeView = (TextView) findViewById(R.id.tv_taskType);
        TextView superviseRequirementsView = (TextView) findViewById(R.id.tv_superviseRequirements);

        String outWorker = rowsBean.getOutWorker();
        nameView.setText(TextUtils.isEmpty(outWorker) ? "" : outWorker);
        String supervisorTelephone = rowsBean.getSupervisorTelephone();
        // An empty phone number shows a row of asterisks instead of a blank.
        phoneView.setText(TextUtils.isEmpty(supervisorTelephone) ? "*********" : supervisorTelephone);
        // The time row shows the issue time again; the row has no separate creation time.
        String createTime = rowsBean.getIssueTime();
        timeView.setText(TextUtils.isEmpty(createTime) ? "" : createTime);

        // Only "河道" or "河段" show the reach row; any other type, including null, shows the lake row
        // instead, so exactly one of the two rows is visible.
        String reachType = rowsBean.getReachType();
        if ("河道".equals(reachType) || "河段".equals(reachType)) {
            String reachName = rowsBean.getReachName();
            reachNameView.setText(TextUtils.isEmpty(reachName) ? "" : reachName);

            lakeNameLayout.setVisibility(View.GONE);
            reachNameLayout.setVisibility(View.VISIBLE);
        } else {
            String lakeName = rowsBean.getLakeName();
            lakeNameView.setText(TextUtils.isEmpty(lakeName) ? "" : lakeName);

            lakeNameLayout.setVisibility(View.VISIBLE);
            reachNameLayout.setVisibility(View.GONE);
        }

        String issueAddress = rowsBean.getIssueAddress();
        issueAddressView.setText(TextUtils.isEmpty(issueAddress) ? "" : issueAddress);

        // With no task type, the whole row is hidden rather than left blank.
        if (!TextUtils.isEmpty(rowsBean.getTaskType())) {
            String taskType = rowsBean.getTaskType();
            taskTypeView.setText(taskType);
        } else {
            findViewById(R.id.ll_taskType).setVisibility(View.GONE);
        }

        String superviseRequirements = rowsBean.getSuperviseRequirements();
        superviseRequirementsView.setText(TextUtils.isEmpty(superviseRequirements) ? "" : superviseRequirements);

        imageRecycler = (RecyclerView) findViewById(R.id.recycler_img);
        // Thumbnails lay out three per row.
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false));
        imageRecycler.setNestedScrollingEnabled(false);
        String issueImageOne = rowsBean.getIssueImageOne();
        if (!TextUtils.isEmpty(issueImageOne)) {
            // The field holds comma-separated file names. For example, "a.jpg,b.jpg" becomes two
            // URLs, each the server base plus "upload/images/task/" plus the name. String.split
            // drops trailing empty parts, so "a.jpg," still gives one URL.
            final String[] urls = issueImageOne.split(",");
            final ArrayList<String> imageUrls = new ArrayList<>();
            for (int i = 0; i < urls.length; i++) {
                imageUrls.add(ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + urls[i]);
            }

            RatioImageAdapter imageAdapter = new RatioImageAdapter(this, imageUrls, 60);
            imageAdapter.setOnItemClickListener(new RatioImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, int position, List<String> imageUrlList) {
                    // Passes the recycler itself, so showImagePreview can measure where each
                    // thumbnail sits on screen, plus the URL list built above and the clicked
                    // position.
                    showImagePreview(parent, imageUrls, position);
                }
            });
            imageRecycler.setAdapter(imageAdapter);
        } else {
            // With no image names, the grid is hidden instead of taking empty space.
            imageRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * For "已督办" and "待处理" the label shows the status. "处理中" also hides the appeal button, so a
     * task already being handled can only continue handling. Any other status leaves the label
     * unchanged. appealView must already be bound by initBasicInfo.
     */
    private void initUnprocessedView() {
        unprocessedLayout = (RelativeLayout) findViewById(R.id.rl_unprocessed);
        TextView unprocessedView = (TextView) findViewById(R.id.tv_unprocessed);

        if ("已督办".equals(taskStatus) || "待处理".equals(taskStatus)) {
            unprocessedView.setText(taskStatus);
        } else if ("处理中".equals(taskStatus)) {
            unprocessedView.setText(taskStatus);
            appealView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the completion section: handler, status, completion time and reply. The completion
     * images use the same comma-separated naming and URL scheme as the issue images.
     */
    private void initHandleCompletedView() {
        handleCompletedLayout = (LinearLayout) findViewById(R.id.ll_handleCompleted);
        TextView accepterView = (TextView) findViewById(R.id.tv_accepter);
        TextView statusView = (TextView) findViewById(R.id.tv_status);
        TextView completeTimeView = (TextView) findViewById(R.id.tv_completeTime);
        TextView completeResponseView = (TextView) findViewById(R.id.tv_completeResponse);

        String outAccepter = rowsBean.getOutAccepter();
        accepterView.setText(TextUtils.isEmpty(outAccepter) ? "" : outAccepter);
        statusView.setText(TextUtils.isEmpty(taskStatus) ? "" : taskStatus);
        String completeTime = rowsBean.getCompleteTime();
        completeTimeView.setText(TextUtils.isEmpty(completeTime) ? "" : completeTime);
        String completeDetail = rowsBean.getCompleteDetail();
        completeResponseView.setText(TextUtils.isEmpty(completeDetail) ? "" : completeDetail);

        // A 3-column grid like the issue images; a thumbnail click opens the same preview with
        // this list's URLs.
        RecyclerView completeImageRecycler = (RecyclerView) findViewById(R.id.recycler_completeImg);
        completeImageRecycler.setLayoutManager(new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false));
        completeImageRecycler.setNestedScrollingEnabled(false);
        String completeImageOne = rowsBean.getCompleteImageOne();
        if (!TextUtils.isEmpty(completeImageOne)) {
            final String[] urls = completeImageOne.split(",");
            final ArrayList<String> imageUrls = new ArrayList<>();
            for (int i = 0; i < urls.length; i++) {
                imageUrls.add(ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + urls[i]);
            }

            RatioImageAdapter imageAdapter = new RatioImageAdapter(this, imageUrls, 60);
            imageAdapter.setOnItemClickListener(new RatioImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, int position, List<String> imageUrlList) {
                    showImagePreview(parent, imageUrls, position);
                }
            });
            completeImageRecycler.setAdapter(imageAdapter);
        } else {
            completeImageRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * The rating row is shown only when a score exists. The history block in onCreate may hide it
     * again.
     */
    private void initEvaluateView() {
        evaluateLine = findViewById(R.id.view_line_evaluate_first_2);
        ratingLayout = (LinearLayout) findViewById(R.id.ll_rating);
        ratingView = (TextView) findViewById(R.id.tv_evaluate_rating);
        evaluateView = (TextView) findViewById(R.id.tv_evaluate);
        String score = rowsBean.getScore();
        if (!TextUtils.isEmpty(score)) {
            ratingLayout.setVisibility(View.VISIBLE);
            ratingView.setText(rowsBean.getScore());
            evaluateView.setText(rowsBean.getEvaluate());
        }
    }

    /**
     * Each line keeps its label and appends the appeal reason or explanation when present.
     */
    private void initAppealedView() {
        appealedLayout = (LinearLayout) findViewById(R.id.ll_appealed);
        TextView appealResponseView = (TextView) findViewById(R.id.tv_appealResponse);
        TextView appealExplainView = (TextView) findViewById(R.id.tv_appealExplain);
        String appel = rowsBean.getAppel();
        appealResponseView.setText(TextUtils.isEmpty(appel) ? "申诉理由：" : ("申诉理由：" + appel));
        String appelExplain = rowsBean.getAppelExplain();
        appealExplainView.setText(TextUtils.isEmpty(appelExplain) ? "其他说明：" : ("其他说明：" + appelExplain));
    }


    /**
     * Ids other than the four bound buttons are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_handle_issues:
                onHandleIssuesClick();
                break;
            case R.id.tv_modify_appeal:
                openModifyAppeal();
                break;
            case R.id.tv_appeal:
                openAppeal();
                break;
            default:
                break;
        }
    }


    /**
     * Sends the same extras as openAppeal plus the current appeal reason and explanation. With an
     * empty taskId, only a toast shows and no screen opens.
     */
    private void openModifyAppeal() {
        String appel = rowsBean.getAppel();
        String appelExplain = rowsBean.getAppelExplain();
        Intent intent = new Intent(this, AppealAgainstActivity.class);
        intent.putExtra("institution", rowsBean.getInstitution());
        intent.putExtra("issueDetail", rowsBean.getSuperviseContent());
        intent.putExtra("taskStatus", rowsBean.getTaskStatus());
        intent.putExtra("issueTime", rowsBean.getIssueTime());
        intent.putExtra("inspectionType", rowsBean.getInspectionType());
        intent.putExtra("appel", appel);
        intent.putExtra("appelExplain", appelExplain);

        String taskId = rowsBean.getTaskId();
        if (TextUtils.isEmpty(taskId)) {
            Toast.makeText(this, "数据出错，请退出本页面重试！", Toast.LENGTH_SHORT).show();
        } else {
            intent.putExtra("taskId", taskId);
            startActivity(intent);
        }
    }

    /**
     * Sends the order's basic fields to the appeal screen. The taskId is checked last: when it is
     * empty, a toast shows and nothing opens.
     */
    private void openAppeal() {
        Intent intent = new Intent(this, AppealAgainstActivity.class);
        intent.putExtra("institution", rowsBean.getInstitution());
        intent.putExtra("issueDetail", rowsBean.getSuperviseContent());
        intent.putExtra("taskStatus", rowsBean.getTaskStatus());
        intent.putExtra("issueTime", rowsBean.getIssueTime());
        intent.putExtra("inspectionType", rowsBean.getInspectionType());

        String taskId = rowsBean.getTaskId();
        if (TextUtils.isEmpty(taskId)) {
            Toast.makeText(this, "数据出错，请退出本页面重试！", Toast.LENGTH_SHORT).show();
        } else {
            intent.putExtra("taskId", taskId);
            startActivity(intent);
        }
    }

    /**
     * Orders not yet being handled ("已督办", "待处理", "申诉失败") need the server to accept the start
     * first. "处理中" goes straight to the handling screen. Any other status does nothing.
     */
    private void onHandleIssuesClick() {
        if ("已督办".equals(taskStatus) || "待处理".equals(taskStatus) || "申诉失败".equals(taskStatus)) {
            requestSolvingIssues();
        } else if ("处理中".equals(taskStatus)) {
            openSolvingIssues();
        }

    }

    /**
     * The handling screen receives only the taskId; an empty id gives a toast instead.
     */
    private void openSolvingIssues() {
        Intent intent = new Intent(this, SolvingSuperviseIssuesActivity.class);
        String taskId = rowsBean.getTaskId();
        if (TextUtils.isEmpty(taskId)) {
            Toast.makeText(this, "数据出错，请退出本页面重试！", Toast.LENGTH_SHORT).show();
        } else {
            intent.putExtra("taskId", taskId);
            startActivity(intent);
        }
    }

    /**
     * Asks the server to move the order into handling. Only a "success" result opens the handling
     * screen; any other result passes the server message to handleRequestError, and a network
     * error shows a failure toast.
     */
    private void requestSolvingIssues() {
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "patrolManageAction!eachJsonNoAppeal1105.action")
                .addParams("task.taskId", "" + rowsBean.getTaskId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        handleExceptionResponse(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    void handleResponse(String jsonStr, int id) {
                        Log.i(tag, "startSolvingIssues() response = " + jsonStr);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            // optString returns "" for a missing key, so a reply without "result"
                            // takes the error branch.
                            String result = jsonObject.optString("result");
                            if ("success".equals(result)) {
                                openSolvingIssues();
                            } else {
                                String message = jsonObject.optString("message");
                                AppUtils.handleRequestError(SupervisoryListDetailActivity.this, message);
                            }
                        } catch (JSONException e) {
                            // A response that is not JSON is printed and reported as a failed
                            // request.
                            e.printStackTrace();
                            Toast.makeText(SupervisoryListDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    void handleExceptionResponse(Exception e) {
                        Log.i(tag, "startSolvingIssues() Exception:" + e);
                        Toast.makeText(SupervisoryListDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 图片放大器
     */
    private ArrayList<Object> imageData;
    /**
     * One screen rectangle per image, in the same order as imageData; rebuilt on every preview.
     */
    private ArrayList<ViewData> viewDataList;
    private ImageViewer imageViewer;

    /**
     * Refills the shared URL list, then records the on-screen position and measured size of
     * recycler child i for each image i, and opens the viewer at the clicked index. This relies on
     * child i being the thumbnail of image i.
     */
    private void showImagePreview(RecyclerView imageRecycler, ArrayList<String> imageUrls, int clickIndex) {
        imageData.clear();
        imageData.addAll(imageUrls);
        viewDataList.clear();

        for (int i = 0; i < imageData.size(); i++) {
            int[] location = new int[2];
            View imageView = imageRecycler.getChildAt(i);
            //获取在整个屏幕内的绝对坐标
            imageView.getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = imageView.getMeasuredWidth();
            viewData.height = imageView.getMeasuredHeight();
            viewDataList.add(viewData);
        }
        // The viewer starts at the clicked thumbnail, with the rectangles measured above.
        imageViewer.beginIndex(clickIndex)
                .viewData(viewDataList)
                .show(this);
    }

    /**
     * EventBus接收信息，关闭本页面
     */
    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
        // Only "solvingFinish" and "appealFinish" close the page; any other message is ignored.
        String msg = messageEvent.getMessage();
        if ("solvingFinish".equals(msg) || "appealFinish".equals(msg)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Balances the register in onCreate, so EventBus stops delivering to this destroyed page.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
