/*
 * Shows one supervision item fetched by the steeringId extra, lays out its sections according to
 * the item's status, and lets the user rate a handled item and download its attachment. onCreate
 * binds every view first, then reads the id and calls loadDetail. The parsed response goes to
 * showDetail, which decides which sections are visible and fills them. The id, plus the listId and
 * fileName from the latest load, live in fields that downloadFile and submitEvaluation reuse. A
 * successful evaluation calls loadDetail again, so the page can switch from the rating form to the
 * stored rating. Tapping a thumbnail in either image grid opens one shared ImageViewer.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class CopySupervisionDetailActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Built once in onCreate. It is given imageData, and afterwards that list is only cleared and
     * refilled in place by showImageViewer, never replaced.
     */
    private ImageViewer imageViewer;
    private ArrayList<Object> imageData;
    /**
     * Holds the on-screen position and size of each thumbnail in the tapped grid. It is rebuilt on
     * every tap and passed to the viewer alongside the start index.
     */
    private ArrayList<ViewData> viewDataList;

    private ImageView typeImage;
    private TextView codeText;
    private TextView issueTypeText;
    private TextView processingStatusText;


    private TextView superviseTimeText;

    private TextView sponsorUnitText;
    private TextView sponsorPhoneText;
    private TextView sponsorTimeText;
    private TextView deadlineText;
    private TextView superviseRequestText;
    private TextView superviseContentText;

    private LinearLayout receptionLayout;
    private TextView receptionStatusText;
    private LinearLayout receptionBodyLayout;
    private TextView receiveUnitText;
    private TextView receiverUnitPhoneText;
    private LinearLayout receiverLayout;
    private TextView receiverText;
    private TextView receiverPhoneText;
    private LinearLayout receiveTimeLayout;
    private TextView receiveTimeText;

    private LinearLayout handleSituationLayout;
    private TextView handleStatusText;
    private LinearLayout handleBodyLayout;
    private TextView handleUnitText;
    private TextView handleTimeText;
    private TextView handleExplanationText;
    private LinearLayout annexLayout;
    private TextView annexNameText;

    private LinearLayout comparedLayout;
    private TextView beforeHandleText;
    private RecyclerView beforeHandleList;
    private TextView afterHandleText;
    private RecyclerView afterHandleList;

    private LinearLayout evaluationLayout;
    private EditText evaluateEdit;
    private RadioGroup ratingGroup;

    private LinearLayout evaluateContentLayout;
    private TextView evaluateTypeText;
    private TextView evaluateContentText;

    private final String TAG = "CopySupervisionDetail";
    /**
     * Starts empty and is set by showDetail. downloadFile puts it in front of the attachment name
     * to build the local file name.
     */
    private String listId = "";
    /**
     * getIntExtra yields 0 when the extra is absent. The value is sent as steering.steeringId in
     * the detail, export and evaluate requests.
     */
    private int steeringId;

    /**
     * Set only by showHandleInfo, which runs in the 已处理 branch. downloadFile reads it, so it is
     * empty until a handled item has been shown.
     */
    private String fileName = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_copy_supervision_detail);
        // Both lists must exist before the viewer is built, because the viewer receives imageData
        // here.
        imageData = new ArrayList<>();
        viewDataList = new ArrayList<>();
        imageViewer = ImageViewer.newInstance()
                .indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .imageData(imageData);
        bindToolbar();
        bindSponsorViews();
        bindReceptionViews();
        bindHandleViews();
        bindComparedViews();
        bindEvaluationViews();
        bindEvaluateContentViews();
        bindButtons();
        // The id is read after all views are bound and before loadDetail, because the request and
        // every later callback depend on views and id being ready.
        steeringId = getIntent().getIntExtra("steeringId", 0);
        loadDetail();
    }

    private void loadDetail() {
        // Sends a GET carrying the item id. Gson maps the response text onto
        // CopySupervisionDetailBean, and rows holds a single object, not a list.
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "steeringAction!eachJsonToShowSign.action")
                .addParams("steering.steeringId", "" + steeringId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed load is logged and reported, and the page keeps its layout defaults.
                Log.e(TAG, "loadData() onError:", e);
                Toast.makeText(CopySupervisionDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object o, int id) {
                // The callback delivers the body as Object, so it is cast back to the response
                // string here.
                parseDetailResponse((String) o, id);
            }

            public void parseDetailResponse(String response, int id) {
                Log.i(TAG, "response = " + response);
                CopySupervisionDetailBean bean = new Gson().fromJson(response, CopySupervisionDetailBean.class);
                // Only a "success" result fills the page. Any other result passes the server
                // message to handleRequestError and leaves the views as they were.
                if ("success".equals(bean.getResult())) {
                    CopySupervisionDetailBean.RowsBean data = bean.getRows();
                    showDetail(data);
                } else {
                    AppUtils.handleRequestError(CopySupervisionDetailActivity.this, bean.getMessage());
                }

            }
        });
    }

    /**
     * Fills the basic and sponsor fields, then switches on listStatus. Each case sets the
     * visibility of every section itself, so a reload after evaluating replaces whatever the
     * previous load showed.
     */
    private void showDetail(CopySupervisionDetailBean.RowsBean data) {
        setTypeBackground(data.getListType());

        // Kept in a field because downloadFile names the local copy after it.
        listId = data.getListId();

        String issueType = data.getTaskType();

        String listStatus = data.getListStatus();
        String superviseTime = data.getCreateTime();

        //基本信息
        codeText.setText(TextUtils.isEmpty(listId) ? "" : listId);
        // An empty issue type shows a dash. The other empty fields show blank text.
        issueTypeText.setText(TextUtils.isEmpty(issueType) ? "——" : issueType);

        superviseTimeText.setText(TextUtils.isEmpty(superviseTime) ? "" : superviseTime);

        // Colours the status for the three known states. Any other status text keeps the colour
        // the layout gives it.
        switch (listStatus) {
            case "待接收":
                processingStatusText.setTextColor(Color.parseColor("#FF7327"));
                break;

            case "待处理":
                processingStatusText.setTextColor(Color.parseColor("#FF0000"));
                break;

            case "已处理":
                processingStatusText.setTextColor(Color.parseColor("#009AFF"));
                break;
        }
        processingStatusText.setText(TextUtils.isEmpty(listStatus) ? "" : listStatus);

        String sponsorUnit = data.getEmployee();
        String sponsorPhone = data.getTelephoneNumber();

        String deadline = data.getDueTime();
        String superviseRequest = data.getListRequest();
        String superviseContent = data.getSubstance();
        sponsorUnitText.setText(TextUtils.isEmpty(sponsorUnit) ? "" : sponsorUnit);
        sponsorPhoneText.setText(TextUtils.isEmpty(sponsorPhone) ? "" : sponsorPhone);
        sponsorTimeText.setText(TextUtils.isEmpty(superviseTime) ? "" : superviseTime);
        deadlineText.setText(TextUtils.isEmpty(deadline) ? "" : deadline);
        superviseRequestText.setText(TextUtils.isEmpty(superviseRequest) ? "" : superviseRequest);
        superviseContentText.setText(TextUtils.isEmpty(superviseContent) ? "" : superviseContent);

        // 待接收 shows only the reception block and the before-images, 待处理 adds an empty handling
        // header, and 已处理 shows handling details, both image rows and the rating area. An
        // unmatched status leaves section visibility as the layout set it.
        switch (listStatus) {
            case "待接收":
                receptionLayout.setVisibility(View.VISIBLE);
                receptionStatusText.setTextColor(Color.parseColor("#FF7327"));
                receptionStatusText.setText(listStatus);
                // No receiver has accepted the item yet, so the receiver row and the receive time
                // are hidden, and only the receiving unit is filled.
                receiverLayout.setVisibility(View.GONE);
                receiveTimeLayout.setVisibility(View.GONE);

                String receiveUnit = data.getOrganizationName();
                receiveUnitText.setText(TextUtils.isEmpty(receiveUnit) ? "" : receiveUnit);

                // Nothing is handled yet, so the handling section and both rating sections stay
                // hidden.
                handleSituationLayout.setVisibility(View.GONE);

                String issueImage = data.getIssueImage();
                if (!TextUtils.isEmpty(issueImage)) {
                    comparedLayout.setVisibility(View.VISIBLE);
                    // Only the before-handling row applies in this state, so the after row is
                    // hidden explicitly before the images load.
                    afterHandleText.setVisibility(View.GONE);
                    afterHandleList.setVisibility(View.GONE);
                    beforeHandleText.setVisibility(View.VISIBLE);
                    beforeHandleList.setVisibility(View.VISIBLE);
                    loadImages(beforeHandleList, issueImage);
                } else {
                    comparedLayout.setVisibility(View.GONE);
                }

                evaluationLayout.setVisibility(View.GONE);
                evaluateContentLayout.setVisibility(View.GONE);
                break;

            case "待处理":
                receptionLayout.setVisibility(View.VISIBLE);
                // From here on the reception block always reads 已接收 in grey, whatever the item's
                // status text says.
                receptionStatusText.setTextColor(Color.parseColor("#999999"));
                receptionStatusText.setText("已接收");
                showReceptionInfo(data);

                handleSituationLayout.setVisibility(View.VISIBLE);
                handleStatusText.setText(listStatus);
                handleStatusText.setTextColor(Color.parseColor("#FF0000"));
                // Only the status header of the handling section is shown. Its body stays hidden
                // until the item is handled.
                handleBodyLayout.setVisibility(View.GONE);

                issueImage = data.getIssueImage();
                if (!TextUtils.isEmpty(issueImage)) {
                    comparedLayout.setVisibility(View.VISIBLE);
                    afterHandleText.setVisibility(View.GONE);
                    afterHandleList.setVisibility(View.GONE);
                    beforeHandleText.setVisibility(View.VISIBLE);
                    beforeHandleList.setVisibility(View.VISIBLE);
                    loadImages(beforeHandleList, issueImage);
                } else {
                    comparedLayout.setVisibility(View.GONE);
                }

                evaluationLayout.setVisibility(View.GONE);
                evaluateContentLayout.setVisibility(View.GONE);
                break;

            case "已处理":
                receptionLayout.setVisibility(View.VISIBLE);
                receptionStatusText.setTextColor(Color.parseColor("#999999"));
                receptionStatusText.setText("已接收");
                showReceptionInfo(data);

                handleSituationLayout.setVisibility(View.VISIBLE);
                handleStatusText.setText(listStatus);
                handleStatusText.setTextColor(Color.parseColor("#009AFF"));
                handleBodyLayout.setVisibility(View.VISIBLE);
                // Also stores the attachment name in fileName for a later download.
                showHandleInfo(data);

                issueImage = data.getIssueImage();
                String feedbackImages = data.getPhotos();
                // The comparison section is hidden only when both strings are empty. For example,
                // an empty issueImage with photos "a.jpg" shows the section with just the after
                // row.
                if (TextUtils.isEmpty(issueImage) && TextUtils.isEmpty(feedbackImages)) {
                    comparedLayout.setVisibility(View.GONE);
                } else {
                    comparedLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(issueImage)) {
                        beforeHandleText.setVisibility(View.VISIBLE);
                        beforeHandleList.setVisibility(View.VISIBLE);
                        loadImages(beforeHandleList, issueImage);
                    } else {
                        beforeHandleText.setVisibility(View.GONE);
                        beforeHandleList.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(feedbackImages)) {
                        afterHandleText.setVisibility(View.VISIBLE);
                        afterHandleList.setVisibility(View.VISIBLE);
                        loadImages(afterHandleList, feedbackImages);
                    } else {
                        afterHandleText.setVisibility(View.GONE);
                        afterHandleList.setVisibility(View.GONE);
                    }
                }

                // An item already rated shows its stored rating and text. Otherwise the rating
                // form is shown so the user can submit one.
                String isFinished = data.getHasEvaluate();
                if ("已评价".equals(isFinished)) {
                    evaluateContentLayout.setVisibility(View.VISIBLE);
                    evaluationLayout.setVisibility(View.GONE);

                    String evaluateContent = data.getEvaluateContent();
                    evaluateContentText.setText(TextUtils.isEmpty(evaluateContent) ? "" : evaluateContent);
                    String evaluateType = data.getEvaluateType();
                    // Gives each of the three rating texts its own colour. Any other value keeps
                    // the layout's text colour.
                    switch (evaluateType) {
                        case "非常满意":
                            evaluateTypeText.setTextColor(Color.parseColor("#409EE7"));
                            break;

                        case "比较满意":
                            evaluateTypeText.setTextColor(Color.parseColor("#FF7327"));
                            break;

                        case "不满意":
                            evaluateTypeText.setTextColor(Color.parseColor("#FF0000"));
                            break;
                    }
                    evaluateTypeText.setText(TextUtils.isEmpty(evaluateType) ? "" : evaluateType);

                } else {
                    evaluateContentLayout.setVisibility(View.GONE);
                    evaluationLayout.setVisibility(View.VISIBLE);

                }
                break;
        }
    }

    /**
     * Maps the category text to a banner image. An unknown category leaves typeImage's background
     * as it was.
     */
    private void setTypeBackground(String listType) {
        switch (listType) {
            case "重点项目推进":
                typeImage.setBackgroundResource(R.mipmap.bg_promote_key_projects);
                break;

            case "巡查工作开展":
                typeImage.setBackgroundResource(R.mipmap.bg_inspections_carried_out);
                break;

            case "投诉问题处理":
                typeImage.setBackgroundResource(R.mipmap.bg_complaint_handling);
                break;

            case "今日聚焦":
                typeImage.setBackgroundResource(R.mipmap.bg_focus_today);
                break;

            case "综合工作考核":
                typeImage.setBackgroundResource(R.mipmap.bg_comprehensive_work_assessment);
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
     * Splits the comma-separated names and prefixes each with the server's steering upload folder.
     * For example, "a.jpg,b.jpg" becomes two URLs ending in upload/files/steering/a.jpg and
     * upload/files/steering/b.jpg.
     */
    private void loadImages(RecyclerView recyclerView, String imageStr) {
        if (!TextUtils.isEmpty(imageStr)) {
            String[] images = imageStr.split(",");
            final ArrayList<String> urls = new ArrayList<>();
            String url;
            for (int i = 0; i < images.length; i++) {
                url = ApiUrls.zhihuiServerAltUrl + "upload/files/steering/" + images[i];
                urls.add(url);
            }
            GridImageAdapter adapter = new GridImageAdapter(this, urls);
            // The click handler passes on the urls captured here, not the adapter's list argument,
            // along with the tapped index.
            adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, int i, List<String> v) {
                    showImageViewer(recyclerView, urls, i);
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            // On an empty string the grid is hidden instead of being given an adapter.
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void showHandleInfo(CopySupervisionDetailBean.RowsBean data) {
        String handleUnit = data.getOrganizationName();
        String handleTime = data.getFeedbackTime();
        String handleExplanation = data.getHandleDetail();
        // Stored in the field rather than a local, because downloadFile runs later from a tap on
        // the attachment name.
        fileName = data.getFileName();
        handleUnitText.setText(TextUtils.isEmpty(handleUnit) ? "" : handleUnit);
        handleTimeText.setText(TextUtils.isEmpty(handleTime) ? "" : handleTime);
        handleExplanationText.setText(TextUtils.isEmpty(handleExplanation) ? "" : handleExplanation);

        //附件
        if (!TextUtils.isEmpty(fileName)) {
            annexLayout.setVisibility(View.VISIBLE);
            annexNameText.setText(TextUtils.isEmpty(fileName) ? "" : fileName);
        } else {
            annexLayout.setVisibility(View.GONE);
        }

    }

    private void showReceptionInfo(CopySupervisionDetailBean.RowsBean data) {
        // The 待接收 branch hides this row, so it is shown again here before being filled.
        receiveTimeLayout.setVisibility(View.VISIBLE);

        String receiveUnit = data.getOrganizationName();
        String receiver = data.getContacts();
        String receiverPhone = data.getReceivingTelephone();
        String receiveTime = data.getReceivingTime();

        Log.i(TAG, "receivingTelephone = " + receiverPhone);

        receiveUnitText.setText(TextUtils.isEmpty(receiveUnit) ? "" : receiveUnit);
        // With a named receiver, the phone goes in the receiver's row. Without one, that row is
        // hidden and the phone goes in the unit phone field instead.
        if (!TextUtils.isEmpty(receiver)) {
            receiverLayout.setVisibility(View.VISIBLE);
            receiverText.setText(receiver);
            receiverPhoneText.setText(TextUtils.isEmpty(receiverPhone) ? "" : receiverPhone);
        } else {
            receiverLayout.setVisibility(View.GONE);
            receiverUnitPhoneText.setText(TextUtils.isEmpty(receiverPhone) ? "" : receiverPhone);
        }

        receiveTimeText.setText(TextUtils.isEmpty(receiveTime) ? "" : receiveTime);

    }

    private void bindEvaluateContentViews() {
        evaluateContentLayout = (LinearLayout) findViewById(R.id.ll_copy_supervision_evaluate_content);
        evaluateTypeText = (TextView) findViewById(R.id.tv_evaluate_type);
        evaluateContentText = (TextView) findViewById(R.id.tv_evaluate_content);
    }

    private void bindEvaluationViews() {
        evaluationLayout = (LinearLayout) findViewById(R.id.ll_copy_supervision_evaluation);
        evaluateEdit = (EditText) findViewById(R.id.edit_evaluate);

        ratingGroup = (RadioGroup) findViewById(R.id.rg_rating);
        RadioButton radioButton;
        // Every option first gets the unchecked icon, so buttons that are never selected still get
        // the same icon size and padding.
        for (int i = 0; i < ratingGroup.getChildCount(); i++) {
            radioButton = (RadioButton) ratingGroup.getChildAt(i);
            setUncheckedIcon(radioButton);
        }
        // The listener is attached before the first option is checked. That way setChecked(true)
        // fires it and the default choice is styled as selected.
        ratingGroup.setOnCheckedChangeListener(mRatingGroupListener);
        RadioButton defaultCheckedButton = (RadioButton) ratingGroup.getChildAt(0);
        defaultCheckedButton.setChecked(true);

    }

    private void bindComparedViews() {
        comparedLayout = (LinearLayout) findViewById(R.id.ll_handleCompared);

        //处理前
        beforeHandleText = (TextView) findViewById(R.id.tv_before_handle_text);
        beforeHandleList = (RecyclerView) findViewById(R.id.rv_before_handle);
        // Lays out thumbnails three per row, vertically. Nested scrolling is turned off for the
        // list.
        beforeHandleList.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        beforeHandleList.setNestedScrollingEnabled(false);

        //处理后
        afterHandleText = (TextView) findViewById(R.id.tv_after_handle_text);
        afterHandleList = (RecyclerView) findViewById(R.id.rv_after_handle);
        afterHandleList.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        afterHandleList.setNestedScrollingEnabled(false);
    }

    private void bindHandleViews() {
        handleSituationLayout = (LinearLayout) findViewById(R.id.ll_handle_situation);
        handleStatusText = (TextView) findViewById(R.id.tv_handle_status);
        //处理情况
        handleBodyLayout = (LinearLayout) findViewById(R.id.ll_handle_situation_body);
        handleUnitText = (TextView) findViewById(R.id.tv_handle_unit);
        handleTimeText = (TextView) findViewById(R.id.tv_handle_time);
        handleExplanationText = (TextView) findViewById(R.id.tv_handle_explanation);

        //附件
        annexLayout = (LinearLayout) findViewById(R.id.ll_annex);
        annexNameText = (TextView) findViewById(R.id.tv_annex_name);
        // A tap on the attachment name reaches onClick, which asks for storage permission before
        // downloading.
        annexNameText.setOnClickListener(this);
    }

    private void bindReceptionViews() {
        receptionLayout = (LinearLayout) findViewById(R.id.ll_reception);
        receptionBodyLayout = (LinearLayout) findViewById(R.id.ll_reception_body);
        receptionStatusText = (TextView) findViewById(R.id.tv_reception_status);
        receiveUnitText = (TextView) findViewById(R.id.tv_receive_unit);
        // Shows the receiving phone only when no named receiver is present, as chosen in
        // showReceptionInfo.
        receiverUnitPhoneText = (TextView) findViewById(R.id.tv_receiver_unit_phone);

        //有接收人时，显示下面两个控件
        receiverLayout = (LinearLayout) findViewById(R.id.ll_receiver);
        receiverText = (TextView) findViewById(R.id.tv_receiver);
        receiverPhoneText = (TextView) findViewById(R.id.tv_receiver_phone);

        receiveTimeLayout = (LinearLayout) findViewById(R.id.ll_receive_time);
        receiveTimeText = (TextView) findViewById(R.id.tv_receive_time);
    }

    private void bindSponsorViews() {
        //督办事项信息
        sponsorUnitText = (TextView) findViewById(R.id.tv_sponsor_unit);
        sponsorPhoneText = (TextView) findViewById(R.id.tv_sponsor_unit_phone);
        sponsorTimeText = (TextView) findViewById(R.id.tv_sponsor_time);
        deadlineText = (TextView) findViewById(R.id.tv_rectification_deadline);
        superviseRequestText = (TextView) findViewById(R.id.tv_supervise_request);
        superviseContentText = (TextView) findViewById(R.id.tv_supervise_content);
    }

    /**
     * Submit and reset share the activity's onClick and are told apart by view id.
     */
    private void bindButtons() {
        TextView buttonText = (TextView) findViewById(R.id.tv_submit_evaluation);
        buttonText.setOnClickListener(this);
        buttonText = (TextView) findViewById(R.id.tv_reset);
        buttonText.setOnClickListener(this);

    }

    private void bindToolbar() {
        TextView titleText = (TextView) findViewById(R.id.tv_toolbar_title);
        titleText.setText("抄告督办详情");
        ImageView backImage = (ImageView) findViewById(R.id.img_toolbar_back);
        backImage.setOnClickListener(this);

        //基本信息
        typeImage = (ImageView) findViewById(R.id.iv_type);
        codeText = (TextView) findViewById(R.id.tv_code);
        issueTypeText = (TextView) findViewById(R.id.tv_issueType);
        processingStatusText = (TextView) findViewById(R.id.tv_processing_status);
        superviseTimeText = (TextView) findViewById(R.id.tv_supervise_time);


    }

    @Override
    public void onClick(View v) {
        // Views are routed by id, and the ids come from the bind methods called in onCreate.
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_submit_evaluation:
                submitEvaluation();
                break;
            case R.id.tv_reset:
                // Restores the same state bindEvaluationViews sets up: first option checked and
                // the text box empty.
                RadioButton defaultCheckedButton = (RadioButton) ratingGroup.getChildAt(0);
                defaultCheckedButton.setChecked(true);
                evaluateEdit.setText("");
                break;
            case R.id.tv_annex_name:
                // Storage write permission is requested on each tap. downloadFile runs only when
                // it is granted, and a refusal shows a toast.
                new RxPermissions(this)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    downloadFile();
                                } else {
                                    Toast.makeText(CopySupervisionDetailActivity.this, "无权限，无法下载文件", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) throws Exception {
                            }
                        });
                break;
        }
    }

    /**
     * Builds the target as the app storage path plus a "file" folder and listId followed by
     * fileName. For example, listId "L01" and fileName "report.doc" give file/L01report.doc.
     */
    private void downloadFile() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();
        String path = StorageUtils.getStoragePath(this) + "file" + File.separator;
        String fName = listId + fileName;
        Log.i(TAG, "downloadFile() name = " + fName);
        final File file = new File(path, fName);
        // The name comes from server data, so the resolved file must still lie under the folder. A
        // name whose canonical path leaves the folder stops the download with a failure toast.
        if (!isInsideDirectory(new File(path), file)) {
            progressDialog.dismiss();
            Log.e(TAG, "downloadFile() invalid name = " + fName);
            Toast.makeText(CopySupervisionDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The folder is created before the download because FileCallBack writes into it.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // An existing local copy is opened directly and no new request is sent, so the same item
        // is downloaded once per name.
        if (file.exists()) {
            progressDialog.dismiss();
            Log.i(TAG, "downloadFile() file exists");
            AppUtils.openFile(file, this);
        } else {
            // The export request is a POST with the item id. FileCallBack saves the body under the
            // same path and name checked above.
            OkHttpUtils.post()
                    .url(ApiUrls.zhihuiServerAltUrl + "steeringAction!eachJsonExportWord.action")
                    .addParams("steering.steeringId", "" + steeringId)
                    .build().execute(new FileCallBack(path, fName) {

                // Progress is not reported. The dialog stays up until the error or response
                // callback dismisses it.
                @Override
                public void inProgress(float progress, long total, int id) {

                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // Dismisses the dialog and reports failure. Any partial file is not removed
                    // here.
                    Log.e(TAG, "downloadFile()", e);
                    progressDialog.dismiss();
                    Toast.makeText(CopySupervisionDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Object o, int id) {
                    onFileReceived((File) o, id);
                }

                // Dismisses the dialog, then opens the file at the path computed before the
                // request.
                public void onFileReceived(File downloaded, int id) {
                    Log.i(TAG, "downloadFile() response = " + downloaded);
                    progressDialog.dismiss();
                    AppUtils.openFile(file, CopySupervisionDetailActivity.this);
                }
            });
        }
    }

    /**
     * Appending the separator keeps a sibling folder with the same prefix from matching. For
     * example, base /x/file/ does not match /x/file2/a. An IOException while resolving paths
     * counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Maps the checked option to the code the server expects: great 0, good 1, bad 2. If nothing
     * is checked, the code is an empty string.
     */
    private void submitEvaluation() {
        String evaluateContent = evaluateEdit.getText().toString();
        int checkedId = ratingGroup.getCheckedRadioButtonId();
        String point;
        switch (checkedId) {
            case R.id.rb_good:
                Log.i(TAG, "submitEvaluation() checked rb_good");
                point = "1";
                break;

            case R.id.rb_great:
                Log.i(TAG, "submitEvaluation() checked rb_great");
                point = "0";
                break;

            case R.id.rb_bad:
                Log.i(TAG, "submitEvaluation() checked rb_bad");
                point = "2";
                break;

            default:
                point = "";
                break;
        }
        // The text is sent as typed, even when empty, together with the rating code.
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "steeringAction!eachJsonEvaluate.action")
                .addParams("steering.steeringId", "" + steeringId)
                .addParams("steering.evaluateContent", evaluateContent)
                .addParams("steering.evaluateType", point)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e(TAG, "submitEvaluation()", e);
                Toast.makeText(CopySupervisionDetailActivity.this, "评价失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Object o, int id) {
                parseDetailResponse((String) o, id);
            }

            // Uses JSONObject instead of the bean. optString returns an empty string for a missing
            // key, so a reply without "result" falls through to handleRequestError.
            public void parseDetailResponse(String response, int id) {
                Log.i(TAG, "response = " + response);
                try {
                    JSONObject object = new JSONObject(response);
                    String result = object.optString("result");
                    String message = object.optString("message");
                    if ("success".equals(result)) {
                        Toast.makeText(CopySupervisionDetailActivity.this, "评价成功！", Toast.LENGTH_SHORT).show();
                        // Reloading after success lets showDetail see the item as rated and switch
                        // to the stored rating view.
                        loadDetail();
                    } else {
                        AppUtils.handleRequestError(CopySupervisionDetailActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(CopySupervisionDetailActivity.this, "评价失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Ignores checkedId and restyles the whole group, because the previously selected button also
     * has to lose its selected look.
     */
    private RadioGroup.OnCheckedChangeListener mRatingGroupListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            updateRatingStyles(ratingGroup);
        }
    };

    /**
     * Each button gets the blue checked icon and text if selected, otherwise the grey unchecked
     * style. Exactly one stays highlighted after each change.
     */
    private void updateRatingStyles(RadioGroup group) {
        RadioButton radioButton;
        for (int i = 0; i < group.getChildCount(); i++) {
            radioButton = (RadioButton) group.getChildAt(i);
            if (radioButton.isChecked()) {
                setCheckedIcon(radioButton);
                radioButton.setTextColor(Color.parseColor("#019aff"));
            } else {
                setUncheckedIcon(radioButton);
                radioButton.setTextColor(Color.parseColor("#333333"));
            }
        }
    }

    /**
     * The bounds must be set before setCompoundDrawables, which draws the drawable at its bounds.
     * The icon is 15dp square with 6dp of padding before the text.
     */
    private void setUncheckedIcon(RadioButton radioButton) {
        Drawable drawable = getResources().getDrawable(R.drawable.img_radio_button_unchecked);
        int size = AppUtils.dpToPx(this, 15);
        drawable.setBounds(0, 0, size, size);
        radioButton.setCompoundDrawablePadding(AppUtils.dpToPx(this, 6));
        radioButton.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Same size and padding as the unchecked icon, so switching selection does not shift the text.
     */
    private void setCheckedIcon(RadioButton radioButton) {
        Drawable drawable = getResources().getDrawable(R.drawable.img_radio_button_checked);
        int size = AppUtils.dpToPx(this, 15);
        drawable.setBounds(0, 0, size, size);
        radioButton.setCompoundDrawablePadding(AppUtils.dpToPx(this, 6));
        radioButton.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Refills the shared lists with this grid's URLs. For each index it records the matching child
     * view's screen position and measured size, so the viewer knows where each thumbnail sits,
     * then opens at the tapped position.
     */
    private void showImageViewer(RecyclerView recyclerView, ArrayList<String> urls, int currentPosition) {
        imageData.clear();
        imageData.addAll(urls);
        viewDataList.clear();
        for (int i = 0; i < imageData.size(); i++) {
            int[] p = new int[2];
            View view = recyclerView.getChildAt(i);

            view.getLocationOnScreen(p);
            ViewData viewData = new ViewData();

            viewData.x = p[0];
            viewData.y = p[1];
            viewData.width = view.getMeasuredWidth();
            viewData.height = view.getMeasuredHeight();

            viewDataList.add(viewData);
        }

        imageViewer.beginIndex(currentPosition)
                .viewData(viewDataList)
                .show(this);
    }

}
