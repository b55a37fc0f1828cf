/*
 * Shows the detail screen for one supervision task, taken from the "rowsBean" parcelable extra.
 * onCreate copies the task status, then runs the init methods, which look up and fill every
 * section and store the layouts in fields; only after that does the status switch choose which
 * sections are visible. When the task was sent by selection and is in progress or handled, the
 * progress list replaces the completion and rating sections and loadDetailList fills it from the
 * server. Both image grids open one shared ImageViewer through showImageViewer, which refills the
 * list fields before each show.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.graphics.Color;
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
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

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

public class SupervisionListDetailActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tag used for the request and response logging in loadDetailList.
     */
    private final String logTag = "SupervisionListDetai";

    // 顶部的图片列表
    private RecyclerView imageRecycler;

    // 图片浏览
    private ArrayList<Object> imageUrls;
    /**
     * One screen rectangle per image, rebuilt on each showImageViewer call in the same order as
     * imageUrls.
     */
    private ArrayList<ViewData> viewDataList;
    private ImageViewer imageViewer;

    // 已申诉
    private LinearLayout appealedLayout;

    // 申诉后关闭
    private LinearLayout closedLayout;

    // 已处理的布局（已处理、超时处理）
    private LinearLayout handleCompletedLayout;

    // 申诉失败
    private LinearLayout appealFailLayout;

    // 未处理
    private RelativeLayout unprocessedLayout;
    /**
     * Gets text and colour only for the three statuses checked in initUnprocessed; otherwise it
     * keeps whatever the layout sets.
     */
    private TextView unprocessedText;

    // 评价
    private View evaluateLine;
    private LinearLayout ratingLayout;
    private TextView ratingText;
    private TextView evaluateText;

    /**
     * Copied from rowsBean before any init method runs, because initUnprocessed and
     * initHandleCompleted read this field rather than the bean.
     */
    private String taskStatus;
    private SupervisoryListBean.RowsBean rowsBean;

    // 处理进度列表
    private LinearLayout scheduleLayout;
    private RecyclerView scheduleRecycler;
    private HistoricalEventsScheduleAdapter scheduleAdapter;

    // 处理进度
    private void loadDetailList() {
        OkHttpUtils.post()
                // 事件进度查询
                .url(ApiUrls.zhihuiServerAltUrl + "detailTaskAction!clickForDetailList.action")
                .addParams("taskId", rowsBean.getTaskId())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i(logTag, "Exception : " + e);
                scheduleLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i(logTag, "response = " + response);
                // A null bean is treated like a failed request, so the section is hidden rather
                // than left empty.
                FourPlatformDetailBean detailBean = AppUtils.fromJsonOrNull(response, FourPlatformDetailBean.class);
                if (detailBean == null) {
                    scheduleLayout.setVisibility(View.GONE);
                    return;
                }
                if ("success".equals(detailBean.getResult())) {
                    detailBean.getMark();
                    List<FourPlatformDetailBean.RowsBean> data = detailBean.getRows();
                    if (data != null && data.size() > 0) {
                        // addData appends, and this is the only fill, so the list holds exactly
                        // the returned rows.
                        scheduleAdapter.addData(data);
                    } else {
                        scheduleLayout.setVisibility(View.GONE);
                        Toast.makeText(SupervisionListDetailActivity.this, "未查询到进度详情", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    scheduleLayout.setVisibility(View.GONE);
                    // Uses the application context to report the server's message, so it does not
                    // depend on this activity still being on screen.
                    AppUtils.handleRequestError(MyApp.getAppContext(), detailBean.getMessage());
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervision_list_detail);

        rowsBean = getIntent().getParcelableExtra("rowsBean");
        // The intent must carry "rowsBean": a null extra fails here. A null task status shows none
        // of the status sections, like an unlisted status.
        taskStatus = rowsBean.getTaskStatus();
        imageUrls = new ArrayList<>();
        viewDataList = new ArrayList<>();
        // The page indicator is drawn at bottom centre, and the viewer's image list is the
        // imageUrls field.
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageUrls);

        // 基本信息
        initBaseInfo();
        // 申诉
        initAppealed();
        // 关闭
        initClosed();
        // 处理完成
        initHandleCompleted();
        // 评价
        initEvaluation();
        // 未处理
        initUnprocessed();
        // 申诉失败
        initAppealFail();
        // 处理进度列表
        initScheduleList();

        // A switch on a null String throws NullPointerException, so null is mapped to "" and falls
        // to default.
        switch (taskStatus == null ? "" : taskStatus) {

            // "已督办" and "待处理" fall through to one branch. For example, "申诉失败" shows the
            // unprocessed block and also the appeal-failure block, while "已关闭" shows the appeal
            // block plus the closed block.
            case "已督办":
            case "待处理":
                unprocessedLayout.setVisibility(View.VISIBLE);
                break;

            case "处理中":
                unprocessedLayout.setVisibility(View.VISIBLE);
                break;

            case "申诉失败":
                unprocessedLayout.setVisibility(View.VISIBLE);
                appealFailLayout.setVisibility(View.VISIBLE);
                break;

            case "已处理":
            case "超时处理":
                handleCompletedLayout.setVisibility(View.VISIBLE);
                break;

            case "已申诉":
                appealedLayout.setVisibility(View.VISIBLE);
                break;

            case "已关闭":
                appealedLayout.setVisibility(View.VISIBLE);
                closedLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // Runs after the switch, so it overrides its result. For "已处理", the switch has just shown
        // the completion section; here that section and the rating are hidden and the progress
        // list is shown and loaded instead.
        if ("选择发送".equals(rowsBean.getSiPTSend())) {
            // 处理中 or 已处理
            if ("处理中".equals(rowsBean.getTaskStatus())
                    || "已处理".equals(rowsBean.getTaskStatus())
                    ) {
                scheduleLayout.setVisibility(View.VISIBLE);
                ratingLayout.setVisibility(View.GONE);
                handleCompletedLayout.setVisibility(View.GONE);
                // 处理进度
                loadDetailList();
            }
        }

    }

    /**
     * Must run before loadDetailList, whose callback adds rows to scheduleAdapter. The list's own
     * nested scrolling is turned off.
     */
    private void initScheduleList() {
        // 进度列表
        scheduleLayout = findViewById(R.id.ll_schedule);
        scheduleRecycler = findViewById(R.id.rv_schedule);
        scheduleRecycler.setLayoutManager(new LinearLayoutManager(this));
        scheduleRecycler.setNestedScrollingEnabled(false);
        scheduleAdapter = new HistoricalEventsScheduleAdapter();
        scheduleRecycler.setAdapter(scheduleAdapter);
        // 子项点击查看详情
        scheduleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the view id and adapter position are passed on; handleChildClick reads the
                // row back from the adapter.
                SupervisionListDetailActivity.this.handleChildClick(view.getId(), position);
            }
        });
    }

    /**
     * Reacts only to the row's "tv_detail" child. It copies nine fields of the tapped progress row
     * into a Bundle under the keys EventDetailDialogFragment is created with, then shows that
     * dialog.
     */
    private void handleChildClick(int viewId, int position) {
        if (viewId == R.id.tv_detail) {
            FourPlatformDetailBean.RowsBean bean = scheduleAdapter.getItem(position);
            String code = bean.getTaskCode();
            String eventType = bean.getTaskType();
            String content = bean.getContent();
            String department = bean.getChuzhiOrgName();
            String distype = bean.getDistype();
            String eventStatus = bean.getEventStatus();
            String userName = bean.getUserName();
            String userPhone = bean.getUserPhone();
            String createtime = bean.getCreatetime();
            Bundle bundle = new Bundle();
            bundle.putString("code", code);
            bundle.putString("taskType", eventType);
            bundle.putString("content", content);
            bundle.putString("department", department);
            bundle.putString("distype", distype);
            bundle.putString("eventStatus", eventStatus);
            bundle.putString("userName", userName);
            bundle.putString("userPhone", userPhone);
            bundle.putString("createtime", createtime);
            EventDetailDialogFragment dp = EventDetailDialogFragment.newInstance(bundle);
            dp.showDialog(getSupportFragmentManager(), "dialogFragment");
        }
    }

    private void initBaseInfo() {
        TextView tv_toolbar_title = findViewById(R.id.tv_toolbar_title);
        tv_toolbar_title.setText("督查详情");
        ImageView img_toolbar_back = findViewById(R.id.img_toolbar_back);
        img_toolbar_back.setOnClickListener(this);

        // 顶部基本信息
        TextView tv_institution = findViewById(R.id.tv_institution);
        TextView tv_listContent = findViewById(R.id.tv_listContent);
        TextView tv_listStatus = findViewById(R.id.tv_listStatus);
        TextView tv_issueTime = findViewById(R.id.tv_issueTime);
        // Missing values show as blank text, except the issue detail, which shows "──" so the
        // content line is never empty.
        tv_institution.setText(TextUtils.isEmpty(rowsBean.getInstitution()) ? "" : rowsBean.getInstitution());
        tv_listContent.setText(TextUtils.isEmpty(rowsBean.getIssueDetail()) ? "──" : rowsBean.getIssueDetail());
        tv_listStatus.setText(TextUtils.isEmpty(rowsBean.getTaskStatus()) ? "" : rowsBean.getTaskStatus());
        tv_issueTime.setText(TextUtils.isEmpty(rowsBean.getIssueTime()) ? "" : rowsBean.getIssueTime());

        // 上报信息
        TextView tv_name = findViewById(R.id.tv_name);
        TextView tv_phone = findViewById(R.id.tv_phone);
        TextView tv_time = findViewById(R.id.tv_time);
        LinearLayout ll_reachName = findViewById(R.id.ll_reachName);
        TextView tv_reachName = findViewById(R.id.tv_reachName);
        LinearLayout ll_lakeName = findViewById(R.id.ll_lakeName);
        TextView tv_lakeName = findViewById(R.id.tv_lakeName);
        TextView tv_issueAddress = findViewById(R.id.tv_issueAddress);
        TextView tv_taskType = findViewById(R.id.tv_taskType);

        tv_name.setText(TextUtils.isEmpty(rowsBean.getOutWorker()) ? "" : rowsBean.getOutWorker());
        tv_phone.setText(TextUtils.isEmpty(rowsBean.getOutWorkerMobile()) ? "" : rowsBean.getOutWorkerMobile());
        tv_time.setText(TextUtils.isEmpty(rowsBean.getIssueTime()) ? "" : rowsBean.getIssueTime());
        // 区分河道和河段、湖泊
        String reachType = rowsBean.getReachType();
        if ("河道".equals(reachType) || "河段".equals(reachType)) {
            tv_reachName.setText(TextUtils.isEmpty(rowsBean.getReachName()) ? "" : rowsBean.getReachName());
            ll_lakeName.setVisibility(View.GONE);
            ll_reachName.setVisibility(View.VISIBLE);
        } else {
            tv_lakeName.setText(TextUtils.isEmpty(rowsBean.getLakeName()) ? "" : rowsBean.getLakeName());
            ll_lakeName.setVisibility(View.VISIBLE);
            ll_reachName.setVisibility(View.GONE);
        }
        tv_issueAddress.setText(TextUtils.isEmpty(rowsBean.getIssueAddress()) ? "" : rowsBean.getIssueAddress());

        // Unlike the other fields, an empty task type hides its whole row instead of showing blank
        // text.
        if (!TextUtils.isEmpty(rowsBean.getTaskType())) {
            tv_taskType.setText(rowsBean.getTaskType());
        } else {
            findViewById(R.id.ll_taskType).setVisibility(View.GONE);
        }

        imageRecycler = findViewById(R.id.recycler_img);
        // Three thumbnails per row, laid out vertically.
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false));
        imageRecycler.setNestedScrollingEnabled(false);

        if (!TextUtils.isEmpty(rowsBean.getIssueImageOne())) {
            // 多张使用逗号分隔
            String[] split = rowsBean.getIssueImageOne().split(",");
            final ArrayList<String> urls = new ArrayList<>();
            for (int i = 0; i < split.length; i++) {
                urls.add(ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + split[i]);
            }
            RatioImageAdapter ratioImageAdapter = new RatioImageAdapter(this, urls, 60);
            ratioImageAdapter.setOnItemClickListener(new RatioImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, int position, List<String> data) {
                    // Passes the full URL list and the tapped index, so the viewer opens at the
                    // tapped image and can move to the others.
                    showImageViewer(recyclerView, urls, position);
                }
            });
            imageRecycler.setAdapter(ratioImageAdapter);
        } else {
            imageRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the status text and a blue colour only for "已督办", "待处理" and "处理中". For "申诉失败" the block
     * is shown by onCreate but its text is left as it is.
     */
    private void initUnprocessed() {
        unprocessedLayout = findViewById(R.id.rl_unprocessed);
        unprocessedText = findViewById(R.id.tv_unprocessed);
        if ("已督办".equals(taskStatus)
                || "待处理".equals(taskStatus)
                || "处理中".equals(taskStatus)
                ) {
            unprocessedText.setText(taskStatus);
            unprocessedText.setTextColor(Color.parseColor("#0099FF"));
        }
    }

    private void initAppealFail() {
        appealFailLayout = findViewById(R.id.ll_appealed_fail);
        TextView response = findViewById(R.id.tv_appeal_fail_response);
        // 申诉失败的理由
        response.setText(TextUtils.isEmpty(rowsBean.getAppelReason()) ? "" : rowsBean.getAppelReason());
    }

    private void initAppealed() {
        appealedLayout = findViewById(R.id.ll_appealed);
        TextView responseTv = findViewById(R.id.tv_appealResponse);
        TextView appealExplainTv = findViewById(R.id.tv_appealExplain);
        // The label is kept when the value is empty, so the line reads "申诉理由：" with nothing after
        // it rather than disappearing.
        responseTv.setText(TextUtils.isEmpty(rowsBean.getAppel()) ? "申诉理由：" : "申诉理由：" + rowsBean.getAppel());
        appealExplainTv.setText(TextUtils.isEmpty(rowsBean.getAppelExplain()) ? "其他说明：" : "其他说明：" + rowsBean.getAppelExplain());
    }

    private void initClosed() {
        closedLayout = findViewById(R.id.ll_closed);
        TextView closedResponseTv = findViewById(R.id.tv_closedResponse);
        TextView closeAppealReasonTv = findViewById(R.id.tv_closeAppelReason);
        // The close reason comes from getAppelResult; the extra explanation reuses getAppelReason.
        closedResponseTv.setText(TextUtils.isEmpty(rowsBean.getAppelResult()) ? "关闭理由：" : "关闭理由：" + rowsBean.getAppelResult());
        closeAppealReasonTv.setText(TextUtils.isEmpty(rowsBean.getAppelReason()) ? "其他说明：" : "其他说明：" + rowsBean.getAppelReason());
    }

    // 处理完成
    private void initHandleCompleted() {
        handleCompletedLayout = findViewById(R.id.ll_handleCompleted);
        TextView accepterTv = findViewById(R.id.tv_accepter);
        TextView statusTv = findViewById(R.id.tv_status);
        TextView completeTimeTv = findViewById(R.id.tv_completeTime);
        TextView completeResponseTv = findViewById(R.id.tv_completeResponse);

        accepterTv.setText(TextUtils.isEmpty(rowsBean.getOutAccepter()) ? "" : rowsBean.getOutAccepter());
        // Shows the status held in the field, which is "已处理" or "超时处理" whenever this section is
        // visible.
        statusTv.setText(TextUtils.isEmpty(taskStatus) ? "" : taskStatus);
        completeTimeTv.setText(TextUtils.isEmpty(rowsBean.getCompleteTime()) ? "" : rowsBean.getCompleteTime());
        completeResponseTv.setText(TextUtils.isEmpty(rowsBean.getCompleteDetail()) ? "" : rowsBean.getCompleteDetail());

        RecyclerView completeRecycler = findViewById(R.id.recycler_completeImg);
        completeRecycler.setLayoutManager(new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false));
        completeRecycler.setNestedScrollingEnabled(false);
        // Completion photos use the same comma-separated format and URL prefix as the issue photos
        // in initBaseInfo.
        if (!TextUtils.isEmpty(rowsBean.getCompleteImageOne())) {
            String[] split = rowsBean.getCompleteImageOne().split(",");
            final ArrayList<String> urls = new ArrayList<>();
            for (int i = 0; i < split.length; i++) {
                urls.add(ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + split[i]);
            }
            RatioImageAdapter ratioImageAdapter = new RatioImageAdapter(this, urls, 60);
            ratioImageAdapter.setOnItemClickListener(new RatioImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, int position, List<String> data) {
                    showImageViewer(recyclerView, urls, position);
                }
            });
            completeRecycler.setAdapter(ratioImageAdapter);
        } else {
            completeRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * The rating block becomes visible only when a score is present. onCreate may hide it again in
     * the "选择发送" case.
     */
    private void initEvaluation() {
        // 初始化评价信息
        evaluateLine = findViewById(R.id.view_line_evaluate_first_2);
        ratingLayout = findViewById(R.id.ll_rating);
        ratingText = findViewById(R.id.tv_evaluate_rating);
        evaluateText = findViewById(R.id.tv_evaluate);
        if (!TextUtils.isEmpty(rowsBean.getScore())) {
            ratingLayout.setVisibility(View.VISIBLE);

            ratingText.setText(rowsBean.getScore());
            // The evaluation text is set without an empty check, unlike the other fields in this
            // activity.
            evaluateText.setText(rowsBean.getEvaluate());
        }
    }

    @Override
    public void onClick(View v) {
        // The toolbar back button is the only view registered with this listener, and it simply
        // closes the activity.
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
        }
    }

    // 根据列表中各图片的位置打开图片浏览器
    private void showImageViewer(RecyclerView rv, ArrayList<String> datas, int positionToShow) {
        imageUrls.clear();
        imageUrls.addAll(datas);
        viewDataList.clear();
        for (int index = 0; index < imageUrls.size(); index++) {
            // getLocationOnScreen writes x into slot 0 and y into slot 1, in screen pixels.
            int[] location = new int[2];
            View itemView = rv.getChildAt(index);
            itemView.getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = itemView.getMeasuredWidth();
            viewData.height = itemView.getMeasuredHeight();
            viewDataList.add(viewData);
        }
        imageViewer
                .beginIndex(positionToShow)
                .viewData(viewDataList)
                .show(this);
    }



}
