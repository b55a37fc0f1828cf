/*
 * Shows one supervision order, chosen by the integer "steeringId" intent extra, and lets the user
 * receive it, open a handling screen, preview its images and download its exported document.
 * onCreate binds every view into fields first, then calls loadDetail. loadDetail fetches the order
 * by GET, parses it with Gson and passes the rows to showDetail. showDetail fills the header and
 * sponsor texts and, by the order's status string, picks which reception, handling,
 * image-comparison, evaluation and bottom-button sections are visible. A successful receive, or a
 * return from the handling screen with result code 102, calls loadDetail again, so showDetail runs
 * repeatedly over the same views.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.GridImageAdapter;
import project.jw.android.riverforpublic.bean.CopySupervisionDetailBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.StorageUtils;

/**
 * Acts as its own View.OnClickListener, so a single onClick dispatches by view id for the back
 * icon, the receive and handle buttons and the attachment name.
 */
public class MySupervisoryOrderDetailActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Tag used by every Log call in this class.
     */
    private final String logTag = "SupervisoryOrderDetail";

    //toolbar
    private ImageView typeImage;
    private TextView code;
    private TextView issueType;
    private TextView processingStatus;
    private TextView superviseTime;

    private TextView sponsorUnit;
    private TextView sponsorUnitPhone;
    private TextView sponsorTime;
    private TextView rectificationDeadline;
    private TextView superviseRequest;
    private TextView superviseContent;

    //接收情况
    private LinearLayout receiverLayout;
    private LinearLayout receiveTimeLayout;
    private TextView receiveTime;
    private LinearLayout receptionLayout;
    private LinearLayout receptionBody;
    private TextView receptionStatus;
    private TextView receiveUnit;
    private TextView receiverUnitPhone;
    private TextView receiver;
    private TextView receiverPhone;

    //办理情况
    private LinearLayout handleSituationLayout;
    private TextView handleStatus;
    private LinearLayout handleSituationBody;
    private TextView handleUnit;
    private TextView handleTime;
    private TextView handleExplanation;
    private LinearLayout annexLayout;
    private TextView annexName;

    //前后对比
    private LinearLayout compareLayout;
    private TextView beforeHandleText;
    private RecyclerView beforeHandleList;
    private TextView afterHandleText;
    private RecyclerView afterHandleList;

    private LinearLayout evaluateContentLayout;
    private TextView evaluateType;
    private TextView evaluateContent;

    //bottom
    private LinearLayout bottomNavigation;
    private TextView receiveButton;
    private TextView handleButton;

    //图片预览
    private ArrayList<Object> imageList;
    private ArrayList<ViewData> viewDataList;
    private ImageViewer imageViewer;

    /**
     * Order id taken from the launching intent, or 0 when the extra is absent. It is sent as
     * "steering.steeringId" in the detail, receive and export requests and is passed on to the
     * handling screen.
     */
    private int steeringId;
    //督办单编号，也用于附件文件名
    private String listId = "";
    /**
     * Attachment name from the last response for a handled order. It stays empty until
     * showHandleSituation runs, which happens only for the handled status.
     */
    private String fileName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_supervisory_order_detail);

        // imageList is created before the viewer and handed to it; showImageViewer later clears
        // and refills this same list object rather than replacing the field.
        imageList = new ArrayList<>();
        viewDataList = new ArrayList<>();
        //指示器位置：底部居中
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageList);

        //绑定
        bindToolbarViews();

        bindSponsorViews();

        bindReceptionViews();

        bindHandleViews();
        bindHandleCompareViews();

        bindEvaluateViews();

        bindBottomViews();

        // Read only after all bind methods have run, because loadDetail's callback writes straight
        // into the bound view fields through showDetail.
        steeringId = getIntent().getIntExtra("steeringId", 0);
        //获取详情
        loadDetail();
    }

    /**
     * Fetches the order by GET and renders it through showDetail when the result is "success". Any
     * other result goes to AppUtils.handleRequestError with the server message. A network failure
     * is only logged, so the screen keeps whatever it showed before, which on the first load means
     * unfilled views.
     */
    private void loadDetail() {

        OkHttpUtils
                .get()
                .url(ApiUrls.zhihuiServerAltUrl + "steeringAction!eachJsonToShowSign.action")
                .addParams("steering.steeringId", steeringId + "")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(logTag, "loadData() onError:", e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(logTag, "response = " + response);
                        // The whole body is parsed before the result field is checked; the rows
                        // object carries every order field that showDetail and its helpers read.
                        CopySupervisionDetailBean bean = new Gson().fromJson(response, CopySupervisionDetailBean.class);
                        if ("success".equals(bean.getResult())) {

                            CopySupervisionDetailBean.RowsBean rowsBean = bean.getRows();
                            showDetail(rowsBean);
                        } else {

                            String message = bean.getMessage();
                            AppUtils.handleRequestError(MySupervisoryOrderDetailActivity.this, message);
                        }
                    }
                });
    }

    /**
     * Header and sponsor texts are set the same way for every status, with empty values shown as
     * "" and the issue type falling back to a dash. The second switch on status then sets each
     * section's visibility explicitly in every case. This matters because the same views are
     * reused on each reload and would otherwise keep the layout of the previous status. A status
     * that matches none of the three cases updates only the text and leaves every section as it
     * was.
     */
    private void showDetail(CopySupervisionDetailBean.RowsBean rowsBean) {
        //toolbar
        String typeName = rowsBean.getListType();
        setTypeImage(typeName);

        // Kept in the field because downloadFile names the local copy from listId followed by
        // fileName.
        listId = rowsBean.getListId();
        String issueTypeName = rowsBean.getTaskType();
        String status = rowsBean.getListStatus();
        String supervisionTime = rowsBean.getCreateTime();

        code.setText(TextUtils.isEmpty(listId) ? "" : listId);
        issueType.setText(TextUtils.isEmpty(issueTypeName) ? "——" : issueTypeName);
        superviseTime.setText(TextUtils.isEmpty(supervisionTime) ? "" : supervisionTime);
        // Here the status selects only the text colour; the text itself is set just below,
        // whatever the status is.
        switch (status) {

            case "待接收":
                processingStatus.setTextColor(Color.parseColor("#FF7327"));
                break;
            case "待处理":
                processingStatus.setTextColor(Color.parseColor("#FF0000"));
                break;
            case "已处理":
                processingStatus.setTextColor(Color.parseColor("#009AFF"));
                break;
        }
        processingStatus.setText(TextUtils.isEmpty(status) ? "" : status);

        //督办信息
        String organizationName = rowsBean.getEmployee();
        String phone = rowsBean.getTelephoneNumber();
        String deadline = rowsBean.getDueTime();
        String superviseRequestDetail = rowsBean.getListRequest();
        String content = rowsBean.getSubstance();

        sponsorUnit.setText(TextUtils.isEmpty(organizationName) ? "" : organizationName);
        sponsorUnitPhone.setText(TextUtils.isEmpty(phone) ? "" : phone);
        sponsorTime.setText(TextUtils.isEmpty(supervisionTime) ? "" : supervisionTime);
        rectificationDeadline.setText(TextUtils.isEmpty(deadline) ? "" : deadline);
        superviseRequest.setText(TextUtils.isEmpty(superviseRequestDetail) ? "" : superviseRequestDetail);
        superviseContent.setText(TextUtils.isEmpty(content) ? "" : content);

        //接收情况
        switch (status) {
            // Pending receipt: the reception section shows the status and the receiving unit, with
            // the receiver and receive-time rows hidden. The handling and evaluation sections are
            // hidden, only issue images can appear, and the bottom bar offers only the receive
            // button.
            case "待接收":
                //显示接收情况默认区域
                receptionLayout.setVisibility(View.VISIBLE);
                receptionStatus.setTextColor(Color.parseColor("#FF7327"));
                receptionStatus.setText(status);
                //隐藏接收人信息、接收时间
                receiverLayout.setVisibility(View.GONE);
                receiveTimeLayout.setVisibility(View.GONE);
                // The receiving unit comes from getOrganizationName, the same field that
                // showReception and showHandleSituation use for the receiving and handling units.
                String receiveUnitStr = rowsBean.getOrganizationName();
                receiveUnit.setText(TextUtils.isEmpty(receiveUnitStr) ? "" : receiveUnitStr);
                //隐藏办理情况
                handleSituationLayout.setVisibility(View.GONE);
                // Only the before-handling grid and its label are shown here; the after-handling
                // grid is hidden whatever the response holds.
                if (!TextUtils.isEmpty(rowsBean.getIssueImage())) {
                    //只显示处理前图片
                    compareLayout.setVisibility(View.VISIBLE);
                    afterHandleText.setVisibility(View.GONE);
                    afterHandleList.setVisibility(View.GONE);
                    beforeHandleText.setVisibility(View.VISIBLE);
                    beforeHandleList.setVisibility(View.VISIBLE);
                    loadImages(beforeHandleList, rowsBean.getIssueImage());
                } else {
                    compareLayout.setVisibility(View.GONE);
                }
                evaluateContentLayout.setVisibility(View.GONE);

                bottomNavigation.setVisibility(View.VISIBLE);
                receiveButton.setVisibility(View.VISIBLE);
                handleButton.setVisibility(View.GONE);
                break;
            // Pending handling: reception is marked as received and filled by showReception. The
            // handling header shows the status, but its body stays hidden. If the reload after a
            // successful receive returns this status, the receive button disappears and the handle
            // button takes its place.
            case "待处理":
                receptionLayout.setVisibility(View.VISIBLE);
                receptionStatus.setTextColor(Color.parseColor("#999999"));
                receptionStatus.setText("已接收");
                showReception(rowsBean);
                handleSituationLayout.setVisibility(View.VISIBLE);
                handleStatus.setText(status);
                handleStatus.setTextColor(Color.parseColor("#FF0000"));
                // The handling body stays hidden in this state; only the section header with the
                // status is visible.
                handleSituationBody.setVisibility(View.GONE);

                //待处理显示问题图片
                if (!TextUtils.isEmpty(rowsBean.getIssueImage())) {
                    //只显示处理前图片
                    compareLayout.setVisibility(View.VISIBLE);
                    afterHandleText.setVisibility(View.GONE);
                    afterHandleList.setVisibility(View.GONE);
                    beforeHandleText.setVisibility(View.VISIBLE);
                    beforeHandleList.setVisibility(View.VISIBLE);
                    loadImages(beforeHandleList, rowsBean.getIssueImage());
                } else {
                    compareLayout.setVisibility(View.GONE);
                }
                evaluateContentLayout.setVisibility(View.GONE);
                bottomNavigation.setVisibility(View.VISIBLE);

                receiveButton.setVisibility(View.GONE);
                handleButton.setVisibility(View.VISIBLE);

                break;
            case "已处理":
                //隐藏操作按钮
                bottomNavigation.setVisibility(View.GONE);
                // Handled: the bottom bar is hidden, so no further action is offered. The
                // reception and handling sections are fully shown, and showHandleSituation also
                // stores fileName for the attachment download.
                receptionLayout.setVisibility(View.VISIBLE);
                receptionStatus.setTextColor(Color.parseColor("#999999"));
                receptionStatus.setText("已接收");
                receptionBody.setVisibility(View.VISIBLE);
                showReception(rowsBean);
                handleSituationLayout.setVisibility(View.VISIBLE);
                handleStatus.setText(status);
                handleStatus.setTextColor(Color.parseColor("#009AFF"));
                handleSituationBody.setVisibility(View.VISIBLE);
                showHandleSituation(rowsBean);
                String issueImage = rowsBean.getIssueImage();
                String photos = rowsBean.getPhotos();
                //已处理显示问题图片和举证图片
                if (!TextUtils.isEmpty(issueImage) || !TextUtils.isEmpty(photos)) {
                    // The comparison block appears when at least one of the two image strings is
                    // non-empty, and each grid is then toggled on its own. For example, issueImage
                    // "a.jpg" with empty photos shows only the before-handling grid and its label.
                    compareLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(issueImage)) {
                        beforeHandleText.setVisibility(View.VISIBLE);
                        beforeHandleList.setVisibility(View.VISIBLE);
                        loadImages(beforeHandleList, issueImage);
                    } else {
                        beforeHandleText.setVisibility(View.GONE);
                        beforeHandleList.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(photos)) {
                        afterHandleText.setVisibility(View.VISIBLE);
                        afterHandleList.setVisibility(View.VISIBLE);
                        loadImages(afterHandleList, photos);
                    } else {
                        afterHandleText.setVisibility(View.GONE);
                        afterHandleList.setVisibility(View.GONE);
                    }
                } else {
                    compareLayout.setVisibility(View.GONE);
                }
                //已处理的显示评价
                if ("已评价".equals(rowsBean.getHasEvaluate())) {
                    // The evaluation appears only when getHasEvaluate equals the exact string
                    // "已评价"; any other value, including null, hides it.
                    evaluateContentLayout.setVisibility(View.VISIBLE);
                    String evaluateContentStr = rowsBean.getEvaluateContent();
                    evaluateContent.setText(TextUtils.isEmpty(evaluateContentStr) ? "" : evaluateContentStr);
                    String evaluateTypeStr = rowsBean.getEvaluateType();
                    // The rating only selects the text colour among three known values. An
                    // unrecognised value keeps the previous colour, but its text is still shown.
                    switch (evaluateTypeStr) {
                        case "非常满意":
                            evaluateType.setTextColor(Color.parseColor("#409EE7"));
                            break;
                        case "比较满意":
                            evaluateType.setTextColor(Color.parseColor("#FF7327"));
                            break;
                        case "不满意":
                            evaluateType.setTextColor(Color.parseColor("#FF0000"));
                            break;
                    }
                    evaluateType.setText(TextUtils.isEmpty(evaluateTypeStr) ? "" : evaluateTypeStr);
                } else {
                    evaluateContentLayout.setVisibility(View.GONE);
                }

                break;
        }
    }

    /**
     * Chooses the header background for the order type. A type matching none of the seven cases
     * leaves the ImageView's background unchanged.
     */
    private void setTypeImage(String typeName) {
        switch (typeName) {
            case "投诉问题处理":
                typeImage.setBackgroundResource(R.mipmap.bg_complaint_handling);
                break;
            case "巡查工作开展":
                typeImage.setBackgroundResource(R.mipmap.bg_inspections_carried_out);
                break;
            case "重点项目推进":
                typeImage.setBackgroundResource(R.mipmap.bg_promote_key_projects);
                break;
            case "综合工作考核":
                typeImage.setBackgroundResource(R.mipmap.bg_comprehensive_work_assessment);
                break;
            case "今日聚焦":
                typeImage.setBackgroundResource(R.mipmap.bg_focus_today);
                break;
            case "人大监督":
                typeImage.setBackgroundResource(R.mipmap.bg_npc_supervision);
                break;
            case "任务转发":
                typeImage.setBackgroundResource(R.mipmap.bg_task_forward);
                break;
        }
    }

    /**
     * Turns a comma-separated list of stored file names into full URLs under
     * ApiUrls.zhihuiServerAltUrl and shows them in a grid adapter. For example, "a.jpg,b.jpg"
     * becomes two URLs ending in "upload/files/steering/a.jpg" and "upload/files/steering/b.jpg".
     * A fresh adapter replaces any earlier one, so a reload does not append to the previous
     * images.
     */
    private void loadImages(RecyclerView recyclerView, String urlString) {
        if (!TextUtils.isEmpty(urlString)) {

            // String.split drops trailing empty strings, so "a.jpg," yields a single name.
            String[] names = urlString.split(",");
            final ArrayList<String> urls = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {

                urls.add(ApiUrls.zhihuiServerAltUrl + "upload/files/steering/" + names[i]);
            }

            final GridImageAdapter adapterBeforeHandle = new GridImageAdapter(this, urls);
            // The click handler ignores the list the adapter passes in and previews the captured
            // urls, starting at the tapped position.
            adapterBeforeHandle.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(RecyclerView recyclerView, int position, List<String> imageList) {


                    //显示图片预览
                    showImageViewer(recyclerView, urls, position);
                }
            });
            recyclerView.setAdapter(adapterBeforeHandle);
        } else {

            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the handling body with the unit, feedback time and handling notes. The attachment row
     * is shown only when the response carries a file name.
     */
    private void showHandleSituation(CopySupervisionDetailBean.RowsBean rowsBean) {
        String unit = rowsBean.getOrganizationName();
        String handleTimeStr = rowsBean.getFeedbackTime();
        String handleExplanationStr = rowsBean.getHandleDetail();
        // Stored for downloadFile, which builds the local file name from listId + fileName.
        fileName = rowsBean.getFileName();
        handleUnit.setText(TextUtils.isEmpty(unit) ? "" : unit);
        handleTime.setText(TextUtils.isEmpty(handleTimeStr) ? "" : handleTimeStr);
        handleExplanation.setText(TextUtils.isEmpty(handleExplanationStr) ? "" : handleExplanationStr);
        // Hiding annexLayout for an empty name keeps the attachment row, and with it the download
        // click, out of view when there is no attachment.
        if (!TextUtils.isEmpty(fileName)) {

            annexLayout.setVisibility(View.VISIBLE);
            annexName.setText(TextUtils.isEmpty(fileName) ? "" : fileName);
        } else {

            annexLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Always makes the receive-time row visible. When a named receiver exists, the receiver row
     * shows the name and the receiving phone. Otherwise that row is hidden and the same phone goes
     * into the unit phone field, so the number appears in exactly one place either way.
     */
    private void showReception(CopySupervisionDetailBean.RowsBean rowsBean) {

        receiveTimeLayout.setVisibility(View.VISIBLE);
        String organizationName = rowsBean.getOrganizationName();
        String receiverStr = rowsBean.getContacts();
        String receiverPhoneStr = rowsBean.getReceivingTelephone();
        String receiveTimeStr = rowsBean.getReceivingTime();

        Log.i(logTag, "receivingTelephone = " + receiverPhoneStr);

        receiveUnit.setText(TextUtils.isEmpty(organizationName) ? "" : organizationName);
        if (!TextUtils.isEmpty(receiverStr)) {
            receiverLayout.setVisibility(View.VISIBLE);
            receiver.setText(receiverStr);
            receiverPhone.setText(TextUtils.isEmpty(receiverPhoneStr) ? "" : receiverPhoneStr);
        } else {
            // receiverPhone is not written in this branch; it is hidden together with
            // receiverLayout.
            receiverLayout.setVisibility(View.GONE);
            receiverUnitPhone.setText(TextUtils.isEmpty(receiverPhoneStr) ? "" : receiverPhoneStr);
        }

        receiveTime.setText(TextUtils.isEmpty(receiveTimeStr) ? "" : receiveTimeStr);
    }

    /**
     * Evaluation views, which showDetail toggles only for handled orders.
     */
    private void bindEvaluateViews() {
        //评价内容
        evaluateContentLayout = (LinearLayout) findViewById(R.id.ll_copy_supervision_evaluate_content);
        evaluateType = (TextView) findViewById(R.id.tv_evaluate_type);
        evaluateContent = (TextView) findViewById(R.id.tv_evaluate_content);
    }

    /**
     * Both image grids use three vertical columns. Nested scrolling is turned off so the grids do
     * not scroll on their own inside the page.
     */
    private void bindHandleCompareViews() {
        //对比区域
        compareLayout = (LinearLayout) findViewById(R.id.ll_handleCompared);
        beforeHandleText = (TextView) findViewById(R.id.tv_before_handle_text);
        beforeHandleList = (RecyclerView) findViewById(R.id.rv_before_handle);
        beforeHandleList.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        beforeHandleList.setNestedScrollingEnabled(false);
        afterHandleText = (TextView) findViewById(R.id.tv_after_handle_text);
        afterHandleList = (RecyclerView) findViewById(R.id.rv_after_handle);
        afterHandleList.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        afterHandleList.setNestedScrollingEnabled(false);
    }

    /**
     * Handling section views. annexName gets the activity as its click listener, and onClick
     * routes that click to the storage-permission request and download.
     */
    private void bindHandleViews() {
        //办理情况
        handleSituationLayout = (LinearLayout) findViewById(R.id.ll_handle_situation);
        handleStatus = (TextView) findViewById(R.id.tv_handle_status);
        handleSituationBody = (LinearLayout) findViewById(R.id.ll_handle_situation_body);
        handleUnit = (TextView) findViewById(R.id.tv_handle_unit);
        handleTime = (TextView) findViewById(R.id.tv_handle_time);
        handleExplanation = (TextView) findViewById(R.id.tv_handle_explanation);
        annexLayout = (LinearLayout) findViewById(R.id.ll_annex);
        annexName = (TextView) findViewById(R.id.tv_annex_name);
        annexName.setOnClickListener(this);
    }

    /**
     * Reception views used both by the pending-receipt branch of showDetail and by showReception.
     */
    private void bindReceptionViews() {
        //接收情况
        receptionLayout = (LinearLayout) findViewById(R.id.ll_reception);
        receptionBody = (LinearLayout) findViewById(R.id.ll_reception_body);
        receptionStatus = (TextView) findViewById(R.id.tv_reception_status);
        receiveUnit = (TextView) findViewById(R.id.tv_receive_unit);
        receiverUnitPhone = (TextView) findViewById(R.id.tv_receiver_unit_phone);
        receiverLayout = (LinearLayout) findViewById(R.id.ll_receiver);
        receiver = (TextView) findViewById(R.id.tv_receiver);
        receiverPhone = (TextView) findViewById(R.id.tv_receiver_phone);
        receiveTimeLayout = (LinearLayout) findViewById(R.id.ll_receive_time);
        receiveTime = (TextView) findViewById(R.id.tv_receive_time);
    }

    /**
     * Sponsor section views, filled the same way for every status.
     */
    private void bindSponsorViews() {
        //督办信息
        sponsorUnit = (TextView) findViewById(R.id.tv_sponsor_unit);
        sponsorUnitPhone = (TextView) findViewById(R.id.tv_sponsor_unit_phone);
        sponsorTime = (TextView) findViewById(R.id.tv_sponsor_time);
        rectificationDeadline = (TextView) findViewById(R.id.tv_rectification_deadline);
        superviseRequest = (TextView) findViewById(R.id.tv_supervise_request);
        superviseContent = (TextView) findViewById(R.id.tv_supervise_content);
    }

    /**
     * Bottom bar with the receive and handle buttons; showDetail decides which of the two is
     * visible.
     */
    private void bindBottomViews() {
        //bottom
        bottomNavigation = (LinearLayout) findViewById(R.id.ll_copy_supervision_bottom_navigation);
        receiveButton = (TextView) findViewById(R.id.tv_receive);
        receiveButton.setOnClickListener(this);
        handleButton = (TextView) findViewById(R.id.tv_to_handle);
        handleButton.setOnClickListener(this);
    }

    /**
     * Sets the fixed title, wires the back icon to onClick, and binds the header views for the
     * type image, order code, issue type, status and time.
     */
    private void bindToolbarViews() {
        //title
        TextView toolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        toolbarTitle.setText("我的督办单详情");
        //back
        ImageView back = (ImageView) findViewById(R.id.img_toolbar_back);
        back.setOnClickListener(this);

        typeImage = (ImageView) findViewById(R.id.iv_type);
        code = (TextView) findViewById(R.id.tv_code);
        issueType = (TextView) findViewById(R.id.tv_issueType);
        processingStatus = (TextView) findViewById(R.id.tv_processing_status);
        superviseTime = (TextView) findViewById(R.id.tv_supervise_time);
    }

    @Override
    public void onClick(View view) {

        // Dispatches by view id; any id not listed falls to default and does nothing.
        switch (view.getId()) {

            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_to_handle:
                //进入办理页面
                openHandlePage();
                break;
            case R.id.tv_receive:
                //接收
                receiveOrder();
                break;
            // Write-storage permission is requested on every tap of the attachment name.
            // downloadFile runs only when permission is granted, a denial shows a toast, and an
            // error from the request is silently ignored.
            case R.id.tv_annex_name:
                //文件
                new RxPermissions(this)
                        .request("android.permission.WRITE_EXTERNAL_STORAGE")
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean aBoolean) throws Exception {

                                if (aBoolean) {

                                    downloadFile();
                                } else {

                                    Toast.makeText(MySupervisoryOrderDetailActivity.this, "无权限，无法下载文件", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {

                            }
                        });


                break;
            default:
                break;

        }
    }

    /**
     * 下载
     */
    private void downloadFile() {

        // The dialog is shown before any check, so each exit path below dismisses it: rejected
        // name, file already present, request error and successful response.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();
        String tempPath = StorageUtils.getStoragePath(this) +
                "file" + File.separator;
        // The local name is listId followed directly by fileName, so listId "A1" and fileName
        // "report.doc" give "A1report.doc" in the "file" subfolder of StorageUtils.getStoragePath.
        final String name = listId + fileName;
        Log.i(logTag, "downloadFile() name = " + name);
        final File file = new File(tempPath, name);
        // Refuses names that resolve outside the download folder. For example, with an empty
        // listId, a fileName of "../x.doc" points to the parent folder and is stopped with the
        // generic failure toast before anything is written.
        if (!isInsideFolder(new File(tempPath), file)) {
            progressDialog.dismiss();
            Log.e(logTag, "downloadFile() invalid name = " + name);
            Toast.makeText(MySupervisoryOrderDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // mkdirs creates the "file" subfolder and any missing parents before the first download;
        // its return value is not checked.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // A file already saved under the same name is opened directly without a request, so an
        // export saved earlier for the same listId and fileName is reused rather than fetched
        // again.
        if (file.exists()) {

            progressDialog.dismiss();

            Log.i(logTag, "downloadFile() file exists");
            AppUtils.openFile(file, MySupervisoryOrderDetailActivity.this);

        } else {

            //文件不存在
            OkHttpUtils
                    .post()
                    .url(ApiUrls.zhihuiServerAltUrl + "steeringAction!eachJsonExportWord.action")
                    .addParams("steering.steeringId", steeringId + "")
                    .build()
                    .execute(new FileCallBack(tempPath, name) {

                        // No progress is passed to the dialog; it stays as shown until onError or
                        // onResponse dismisses it.
                        @Override
                        public void inProgress(float progress, long total, int id) {

                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e(logTag, "downloadFile()", e);
                            progressDialog.dismiss();
                            Toast.makeText(MySupervisoryOrderDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }

                        // FileCallBack was given tempPath and name, the same location as file, so
                        // opening file here opens the downloaded document. The export is requested
                        // by steeringId alone; fileName only names the local copy.
                        @Override
                        public void onResponse(File response, int id) {

                            Log.i(logTag, "downloadFile() response = " + response);
                            progressDialog.dismiss();
                            AppUtils.openFile(file, MySupervisoryOrderDetailActivity.this);
                        }
                    });
        }
    }

    /**
     * Resolves both paths canonically, which removes ".." segments, then requires the file path to
     * start with the folder path plus a separator. The added separator stops a sibling such as
     * ".../fileX/a" from matching ".../file", and also rejects the folder itself. Any IOException
     * during resolution counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Request code 101 is the one openHandlePage uses. Only with result code 102 from that screen
     * is the detail reloaded, so the status and sections reflect the handling; any other result
     * leaves the screen as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101 &&
                resultCode == 102) {
            loadDetail();
        }
    }

    /**
     * Opens the handling screen with the same steeringId and waits for its result in
     * onActivityResult.
     */
    private void openHandlePage() {

        Intent intent = new Intent(this, HandleSupervisoryOrderActivity.class);
        intent.putExtra("steeringId", steeringId);
        startActivityForResult(intent, 101);
    }

    /**
     * POSTs the receive action for this order. On "success" it shows a toast and calls loadDetail,
     * so the screen re-renders with the new status. Another result goes to
     * AppUtils.handleRequestError with the message, and a network or JSON error shows the failure
     * toast.
     */
    private void receiveOrder() {
        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "steeringAction!eachJsonReceiving.action")
                .addParams("steering.steeringId", steeringId + "")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {

                        Log.e(logTag, "receive()", e);
                        Toast.makeText(MySupervisoryOrderDetailActivity.this, "接收失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Log.i(logTag, "receive() response = " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optString returns "" for a missing key, so a response without
                            // "result" is treated as a failure rather than throwing.
                            String result = jsonObject.optString("result");
                            String message = jsonObject.optString("message");
                            if ("success".equals(result)) {

                                Toast.makeText(MySupervisoryOrderDetailActivity.this, "接收成功", Toast.LENGTH_SHORT).show();
                                //刷新界面
                                loadDetail();

                            } else {

                                AppUtils.handleRequestError(MySupervisoryOrderDetailActivity.this, message);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(MySupervisoryOrderDetailActivity.this, "接收失败", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    /**
     * Refills the shared imageList with the tapped grid's URLs. For each image it records the
     * on-screen position and measured size of the grid child at the same index, so the viewer gets
     * location data per image; for example, three images give three ViewData entries taken from
     * children 0, 1 and 2.
     */
    private void showImageViewer(RecyclerView recyclerView, ArrayList<String> data, int index) {
        imageList.clear();
        imageList.addAll(data);
        viewDataList.clear();
        for (int i = 0; i < imageList.size(); i++) {
            int[] location = new int[2];
            // Precondition: the grid must have a child view at every index up to the image count,
            // because child i supplies the position of image i.
            View sharedView = recyclerView.getChildAt(i);
            sharedView.getLocationOnScreen(location);
            ViewData s = new ViewData();
            s.x = location[0];
            s.y = location[1];
            s.width = sharedView.getMeasuredWidth();
            s.height = sharedView.getMeasuredHeight();
            viewDataList.add(s);
        }

        // beginIndex selects the tapped image, and viewData hands over the positions just
        // collected before the viewer is shown on this activity.
        imageViewer.beginIndex(index).viewData(viewDataList).show(this);
    }
}
