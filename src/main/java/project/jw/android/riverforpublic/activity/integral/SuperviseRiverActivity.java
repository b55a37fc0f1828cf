/*
 * Runs a form for filing or editing a supervision task against a river reach or a lake. It reads
 * the target and any existing task values from the launching intent, fills the form from them, and
 * lets the user pick a supervise type, a complaint subject, a location and up to nine photos
 * before posting everything as a multipart form. selectedUris is the shared photo list: the grid
 * adapter draws from it, camera and album results append to it, deletes remove from it and record
 * server names in oldImageNames, and submit splits it into names already on the server and local
 * files to upload. Photos are compressed on a worker thread, and the request is then built and
 * sent from the UI thread. On success an edited task is announced over EventBus, a new one returns
 * result code 12, and the screen closes.
 */
package project.jw.android.riverforpublic.activity.integral;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.CheckLocationNewActivity;
import project.jw.android.riverforpublic.adapter.TaskTypeSectionAdapter;
import project.jw.android.riverforpublic.adapter.SubordinateInstitutionAdapter;
import project.jw.android.riverforpublic.adapter.PhotoGridAdapter;
import project.jw.android.riverforpublic.bean.LocationBean;
import project.jw.android.riverforpublic.bean.TaskTypeSection;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ImageLoadEngine;
import project.jw.android.riverforpublic.util.ImageSizeFilter;
import project.jw.android.riverforpublic.util.MessageEvent;
import project.jw.android.riverforpublic.util.PictureUtil;
import project.jw.android.riverforpublic.util.StorageUtils;
import project.jw.android.riverforpublic.util.TaskTypeHelper;

/**
 * Handles clicks for the toolbar back button, the location field, the supervise type field, both
 * photo dialog entries and the submit button through one switch in onClick.
 */
public class SuperviseRiverActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request codes that onActivityResult matches to decide whether a result is an album pick, a
     * camera shot or a picked location.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_ALBUM = 101;
    private static final int REQUEST_LOCATION = 102;
    /**
     * Caps selectedUris: openCamera and openAlbum refuse at this count, the album picker is
     * limited to the remaining slots, and addImagePath drops anything beyond it.
     */
    private static final int MAX_IMAGE_COUNT = 9;
    private static final String logTag = "SuperviseRiver";
    private int reachType; //0河道，1湖泊
    private int selectedPosition;//选择科目对应的集合中的位置
    private String reachId;//河道ID
    private String lakeId;//湖泊ID
    private String riverHeadId;
    private String lakeHeadId;
    private String reachName;
    private String lakeName;
    private String riverHeadName;
    private String lakeHeadName;
    private String inspectionType; //巡查类型
    private String issueAddress;
    private String location;
    private String geoLat;
    private String geoLon;
    private String geoLatGCJ;
    private String geoLonGCJ;
    private String city;
    private String taskId;
    private String taskType;
    private String issueDetail;
    private String issueImageOne;
    private String uploadedImageNames; //已在服务器上的图片名
    private String oldImageNames; //要删除的旧图片名
    /**
     * Set only by a REQUEST_LOCATION result; while it is null, submit sends the location values
     * that came in the intent.
     */
    private LocationBean locationBean;
    private PhotoGridAdapter imageAdapter;
    private TaskTypeSectionAdapter taskTypeAdapter;
    private LinearLayout llTaskType;

    private EditText etPhone;
    private EditText etSupervisionClaim;
    private EditText etSupervisionContent;
    private TextView tvCheckLocation;
    private TextView tvSuperviseType;
    private TextView tvSubmit;
    private RecyclerView recyclerImg;
    private RecyclerView rvTaskType;

    private Dialog takePhotoDialog;
    private CheckBox cbSendMsg;

    /**
     * Output uri handed to the camera app; it is kept across recreation through
     * onSaveInstanceState so the REQUEST_CAMERA result can still add it.
     */
    private Uri cameraImageUri;

    /**
     * String forms of selectedUris, rebuilt for each preview; this same list object is handed to
     * imageViewer in onCreate.
     */
    private ArrayList<Object> imagePaths;
    private ArrayList<ViewData> viewDataList;
    private ImageViewer imageViewer;

    /**
     * Name pattern passed to AppUtils.createImageUri for each camera shot.
     */
    private String photoNameFormat = "photo%d.jpg";
    /**
     * Photos in grid order: server images from issueImageOne plus local or camera uris added by
     * the user; the grid adapter reads this list directly, so every change here is followed by
     * notifyDataSetChanged.
     */
    private List<Uri> selectedUris = new ArrayList<>();
    /**
     * Base folder under which submit writes compressed copies into a thumbnail subfolder.
     */
    private String storagePath = StorageUtils.getStoragePath(this);

    private List<TaskTypeSection> taskTypeSections = new ArrayList<>();
    /**
     * Checked rows of the subject list; the click handler keeps at most one, while the prefill
     * from taskType may add one per matched name.
     */
    private Set<Integer> selectedPositions = new HashSet<>();

    /**
     * Sets the defaults: river type and no subject selected; the name lists start empty so the
     * comma joining in onDelete and submit starts from nothing, and inspectionType is never null
     * when posted.
     */
    public SuperviseRiverActivity() {
        reachType = 0;
        selectedPosition = -1;
        uploadedImageNames = "";
        oldImageNames = "";
        inspectionType = "";
    }

    /**
     * Reads all extras before initViews, because initViews, initTaskType and initPhotoDialog use
     * reachType, the names, taskType and issueImageOne to fill the form.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervise_river);
        // cameraImageUri must be restored here in case the activity was recreated while the camera
        // app was open.
        if (savedInstanceState != null) {
            cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
        }
        Intent intent = getIntent();
        taskId = intent.getStringExtra("taskId");     //修改编辑是传入
        reachType = intent.getIntExtra("reachType", 0);
        geoLat = intent.getStringExtra("geoLat");
        geoLon = intent.getStringExtra("geoLon");
        geoLatGCJ = intent.getStringExtra("geoLatGCJ");
        geoLonGCJ = intent.getStringExtra("geoLonGCJ");
        city = intent.getStringExtra("city");
        issueAddress = intent.getStringExtra("issueAddress");
        location = intent.getStringExtra("location");
        taskType = intent.getStringExtra("taskType");
        issueDetail = intent.getStringExtra("issueDetail");//问题描述
        issueImageOne = intent.getStringExtra("issueImageOne");
        // Only the id and name fields for the chosen kind are filled; any other reachType leaves
        // all of them null.
        if (reachType == 0) {
            reachId = intent.getStringExtra("reachId");
            reachName = intent.getStringExtra("reachName");
            riverHeadName = intent.getStringExtra("riverHeadName");
            riverHeadId = intent.getStringExtra("riverHeadId");
        } else if (reachType == 1) {
            lakeId = intent.getStringExtra("lakeId");
            lakeName = intent.getStringExtra("lakeName");
            lakeHeadName = intent.getStringExtra("lakeHeadName");
            lakeHeadId = intent.getStringExtra("lakeHeadId");
        }

        initViews();
        viewDataList = new ArrayList<>();
        imagePaths = new ArrayList<>();
        // The viewer gets its image list now, and previewImage later supplies the start index and
        // the cell bounds.
        imageViewer = ImageViewer.newInstance()
                .indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .imageData(imagePaths);
// Asks the server whether the SMS option applies; the answer may reveal the send-message row that
// initViews hid.
checkMessageTemplate();
    }

    /**
     * Saves the pending camera output uri; without it the camera result would add a null uri after
     * recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraImageUri", cameraImageUri);
    }

    /**
     * Posts the responsible head's employee id with template index 1 when the user has no
     * institution grade and 2 otherwise. The send-message row is shown only when the result is
     * success and data is true; request failures and unparsable replies are only printed, so the
     * row stays hidden.
     */
    private void checkMessageTemplate () {
        Map<String, String> params = new HashMap<>();
        if (reachType == 0) {
            params.put("employeeId", riverHeadId);
        } else if (reachType == 1) {
            params.put("employeeId", lakeHeadId);
        }
        if (TextUtils.isEmpty(AppUtils.getInstGrade())) {
            params.put("messageTemplateIndex", "1");
        } else {
            params.put("messageTemplateIndex", "2");
        }

        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl
                + "messageTemplateAction!eachJsonIsMessageTemplate.action")
                .params(params).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if ("success".equals(jsonObject.optString("result"))) {
                        if (jsonObject.optBoolean("data")) {
                            findViewById(R.id.ll_send_msg).setVisibility(View.VISIBLE);
                        }
                    } else {
                        AppUtils.handleRequestError(SuperviseRiverActivity.this, jsonObject.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Binds the form views and fills them from the extras; reachType selects the river or the lake
     * labels, and the toolbar title is the same for both.
     */
    private void initViews() {
        findViewById(R.id.img_toolbar_back).setOnClickListener(this);
        TextView tvToolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        TextView tvReachType = (TextView) findViewById(R.id.tv_reachType_text);
        TextView tvReachName = (TextView) findViewById(R.id.tv_reachName);
        TextView tvReachHeadType = (TextView) findViewById(R.id.tv_reachHeaderType_text);
        TextView tvRiverHeadName = (TextView) findViewById(R.id.tv_riverHeadName);
        // Hidden until checkMessageTemplate confirms that a template exists.
        findViewById(R.id.ll_send_msg).setVisibility(View.GONE);
        cbSendMsg = (CheckBox) findViewById(R.id.cb_send_msg);

        if (reachType == 0) {
            tvToolbarTitle.setText("督办信息");
            tvReachName.setText(reachName);
            tvRiverHeadName.setText(riverHeadName);
            tvReachType.setText("河道名称：");
            tvReachHeadType.setText("河长姓名：");
        } else if (reachType == 1) {
            tvToolbarTitle.setText("督办信息");
            tvReachName.setText(lakeName);
            tvRiverHeadName.setText(lakeHeadName);
            tvReachType.setText("湖泊名称：");
            tvReachHeadType.setText("湖长姓名：");
            ((TextView) findViewById(R.id.tv_send_msg)).setText("将短信发送至湖长，进行督办操作！");
        }

        tvCheckLocation = (TextView) findViewById(R.id.tv_check_location);
        tvCheckLocation.setOnClickListener(this);
        tvSuperviseType = (TextView) findViewById(R.id.tv_supervise_type);
        tvSuperviseType.setOnClickListener(this);

        // Must run before the inspectionType extra is handled, because it assigns llTaskType,
        // which that branch may show.
        initTaskType();

        Intent intent = getIntent();
        String superviseType = intent.getStringExtra("inspectionType");
        if (!TextUtils.isEmpty(superviseType)) {
            tvSuperviseType.setText(superviseType);
            // Here the code comes from TaskTypeHelper by name, whereas a pick from the popup sets
            // it from the list position.
            inspectionType = TaskTypeHelper.getTypeCode(superviseType);
            if ("投诉问题处理".equals(superviseType)) {
                llTaskType.setVisibility(View.VISIBLE);
            }
        }
        etPhone = (EditText) findViewById(R.id.tv_phone);
        String supervisorTelephone = intent.getStringExtra("supervisorTelephone");
        // Falls back to the user's own phone from AppUtils when the task has no supervisor phone.
        if (!TextUtils.isEmpty(supervisorTelephone)) {
            etPhone.setText(supervisorTelephone);
        } else {
            etPhone.setText(AppUtils.getPhone());
        }

        etSupervisionClaim = (EditText) findViewById(R.id.et_supervision_claim);
        String superviseRequirements = intent.getStringExtra("superviseRequirements");
        if (!TextUtils.isEmpty(superviseRequirements)) {
            etSupervisionClaim.setText(superviseRequirements);
        }

        etSupervisionContent = (EditText) findViewById(R.id.et_supervision_content);
        String superviseContent = intent.getStringExtra("superviseContent");
        if (!TextUtils.isEmpty(superviseContent)) {
            etSupervisionContent.setText(superviseContent);
        }

        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
        initPhotoDialog();

        // The address from the intent is shown as the starting location, and hasLocation accepts
        // it on submit without a new pick.
        tvCheckLocation.setText(issueAddress);
    }

    /**
     * Builds the sectioned complaint-subject list, which stays hidden unless the complaint type is
     * chosen, and restores any subjects named in the taskType extra.
     */
    private void initTaskType() {
        llTaskType = (LinearLayout) findViewById(R.id.ll_taskType);

        rvTaskType = (RecyclerView) findViewById(R.id.rv_taskType);
        rvTaskType.setLayoutManager(new LinearLayoutManager(this));
        rvTaskType.setNestedScrollingEnabled(false);

        taskTypeSections = TaskTypeHelper.getTaskTypeSectionsWithTime(false);
        taskTypeAdapter = new TaskTypeSectionAdapter(R.layout.recycler_item_task_type_section_content,
                R.layout.recycler_item_task_type_section_header, taskTypeSections);
        rvTaskType.setAdapter(taskTypeAdapter);
        taskTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // Acts as a single-choice toggle: tapping a new item replaces the selection, and
            // tapping the selected item clears it and resets selectedPosition to -1; header rows
            // are ignored. For example, tapping item 4 twice leaves nothing selected.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!taskTypeSections.get(position).isHeader) {
                    if (!selectedPositions.contains(position)) {
                        selectedPositions.clear();
                        selectedPositions.add(position);
                        selectedPosition = position;
                    } else {
                        selectedPositions.remove(position);
                        selectedPosition = -1;
                    }
                    taskTypeAdapter.setCheckedPositions(selectedPositions);
                    taskTypeAdapter.notifyDataSetChanged();
                }
            }
        });

        // Each comma-separated name is matched to the first non-header item with that name, and
        // names with no match are skipped. selectedPosition ends on the last match, which is the
        // one getTaskTypeName and submit use: for "A,B" with A at 2 and B at 5, both rows are
        // checked and selectedPosition is 5.
        if (!TextUtils.isEmpty(taskType)) {
            String[] items = taskType.split(",");
            for (int i = 0; i < items.length; i++) {
                String taskTypeItem = items[i];
                for (int j = 0; j < taskTypeSections.size(); j++) {
                    TaskTypeSection section = taskTypeSections.get(j);
                    if (!section.isHeader && section.t.getName().equals(taskTypeItem)) {
                        selectedPositions.add(j);
                        selectedPosition = j;
                        break;
                    }
                }
            }
            taskTypeAdapter.setCheckedPositions(selectedPositions);
            taskTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Prepares the photo dialog and the three-column photo grid, and seeds the grid with the
     * server images named in issueImageOne.
     */
    private void initPhotoDialog() {
        takePhotoDialog = new Dialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.take_photo_dialog, null);
        TextView tvTakePhoto = (TextView) dialogView.findViewById(R.id.tv_dialog_takePhoto);
        // The dialog's second entry keeps the id tv_dialog_recordVideo but is relabelled as an
        // album pick, and onClick handles it under that id.
        TextView tvChooseFromAlbum = (TextView) dialogView.findViewById(R.id.tv_dialog_recordVideo);
        tvChooseFromAlbum.setText("从相册选取");

        tvChooseFromAlbum.setOnClickListener(this);
        tvTakePhoto.setOnClickListener(this);

        takePhotoDialog.setContentView(dialogView);

        recyclerImg = (RecyclerView) findViewById(R.id.recycler_img);
        recyclerImg.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        recyclerImg.setNestedScrollingEnabled(false);
        imageAdapter = new PhotoGridAdapter(this, selectedUris);
        recyclerImg.setAdapter(imageAdapter);
        imageAdapter.setClickListener(new PhotoGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position) {
                if (position == selectedUris.size()) {
                    takePhotoDialog.show();
                } else {
                    previewImage(recyclerView, position);
                }
            }
        });

        imageAdapter.setDeleteListener(new PhotoGridAdapter.DeleteListener() {
            @Override
            public void onDelete(int position) {
                String imageUri = selectedUris.get(position).toString();
                if (imageUri.indexOf("http://") != -1) {
                    if (TextUtils.isEmpty(oldImageNames)) {
                        oldImageNames = imageUri.substring(imageUri.lastIndexOf("/") + 1);
                    } else {
                        oldImageNames += ("," + imageUri.substring(imageUri.lastIndexOf("/") + 1));
                    }
                }
                selectedUris.remove(position);
                imageAdapter.notifyDataSetChanged();
            }
        });

        // Each comma-separated name becomes a full uri under upload/images/task/ on the server,
        // and these entries are handled as server images in onDelete and submit.
        if (!TextUtils.isEmpty(issueImageOne)) {
            String[] images = issueImageOne.split(",");
            for (int i = 0; i < images.length; i++) {
                Uri uri = Uri.parse(ApiUrls.zhihuiServerAltUrl + "upload/images/task/" + images[i]);
                selectedUris.add(uri);
            }
            imageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_check_location:
                openLocationPicker();
                break;
            case R.id.tv_supervise_type:
                showSelectPopup("superviseType", TaskTypeHelper.getTaskTypeNames(), tvSuperviseType);
                break;
            case R.id.tv_dialog_takePhoto:
                takePhotoDialog.dismiss();
                openCamera();
                break;
            // The album opens only while the dialog is showing, so a click arriving after
            // dismissal does nothing.
            case R.id.tv_dialog_recordVideo:
                if (takePhotoDialog.isShowing()) {
                    takePhotoDialog.dismiss();
                    openAlbum();
                }
                break;
            case R.id.tv_submit:
                // Hides the keyboard before any validation toast or the progress dialog appears.
                InputMethodManager inm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inm.hideSoftInputFromWindow(tvSubmit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                submit();
                break;
        }
    }

    /**
     * Validates in order and stops at the first failure with a toast: location, supervise type,
     * subject while that list is visible, phone, requirements, content, and at least one photo. It
     * then builds the form fields, splits the photos into server names and local paths, and
     * uploads.
     */
    private void submit() {
        if (!hasLocation()) {
            Toast.makeText(this, "您还没有选择地点", Toast.LENGTH_SHORT).show();
            return;
        }
        String superviseType = tvSuperviseType.getText().toString();
        if (TextUtils.isEmpty(superviseType)) {
            Toast.makeText(this, "请选择督办类型", Toast.LENGTH_SHORT).show();
            return;
        }
        String taskType = "";
        // The subject is required and sent only while the subject list is shown; otherwise
        // task.taskType is sent empty.
        if (llTaskType.getVisibility() == View.VISIBLE) {
            taskType = getTaskTypeName();
            if (TextUtils.isEmpty(taskType)) {
                Toast.makeText(this, "请选择投诉主题", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(etSupervisionClaim.getText().toString().trim())) {
            Toast.makeText(this, "请输入督办要求", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(etSupervisionContent.getText().toString().trim())) {
            Toast.makeText(this, "请输入督办内容", Toast.LENGTH_SHORT).show();
            return;
        }
        if (selectedUris.size() == 0) {
            Toast.makeText(this, "请上传图片", Toast.LENGTH_SHORT).show();
            return;
        }

        // Disabled for the whole request so a second tap cannot submit twice; both callbacks
        // enable it again.
        tvSubmit.setEnabled(false);
        final Map<String, String> params = new HashMap<>();
        params.put("task.reachType", "" + reachType);
        params.put("task.inspectionType", inspectionType);
        params.put("task.supervisorTelephone", "" + etPhone.getText().toString().trim());
        params.put("task.superviseRequirements", "" + etSupervisionClaim.getText().toString().trim());
        params.put("task.superviseContent", "" + etSupervisionContent.getText().toString().trim());
        params.put("task.taskType", "" + taskType);
        // A non-empty taskType means getTaskTypeName found selectedPosition other than -1, so this
        // lookup reads a real subject item.
        if (!TextUtils.isEmpty(taskType)) {
            params.put("task.severity", "" + taskTypeSections.get(selectedPosition).t.getUpType());
        }
        // A location picked in this screen overrides the values that came in the intent, and the
        // fields keep the new values afterwards.
        if (locationBean != null) {
            geoLat = locationBean.getLat();
            geoLon = locationBean.getLon();
            geoLatGCJ = locationBean.getGeoLatGCJ();
            geoLonGCJ = locationBean.getGeoLonGCJ();
            city = locationBean.getCity();
            issueAddress = locationBean.getAddress();
            location = locationBean.getDistrict();
        }

        params.put("task.geoLonGCJ", "" + geoLonGCJ);
        params.put("task.geoLatGCJ", "" + geoLatGCJ);
        params.put("task.geoLon", "" + geoLon);
        params.put("task.geoLat", "" + geoLat);
        params.put("task.issueAddress", "" + issueAddress);
        params.put("task.city", "" + city);
        params.put("task.location", "" + location);
        params.put("task.issueImageOneFileExt", ".jpg");

        // Any reachType other than 0 is sent as a lake.
        if (reachType == 0) {
            params.put("reach", reachId);
            params.put("outAccepter", riverHeadId);
        } else {
            params.put("lake", lakeId);
            params.put("outAccepter", lakeHeadId);
        }
        // Sends 1 when the SMS box is ticked; the box sits in the row that only
        // checkMessageTemplate makes visible.
        params.put("verification", cbSendMsg.isChecked() ? "1" : "0");

        String url;
        // Users with an institution grade post to the sub-level endpoint and others to the duty
        // endpoint, the same split that picks the template index in checkMessageTemplate.
        if (!TextUtils.isEmpty(AppUtils.getInstGrade())) {
            url = ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonInsertSubLevelProblem.action";
        } else {
            url = ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonInsertDutyProblem.action";
        }

        // 每次提交重新收集，避免重试时图片名重复
        uploadedImageNames = "";
        final List<String> paths = new ArrayList<>();
        for (Uri uri : selectedUris) {
            if (uri.toString().indexOf("http://") != -1) {
                if (TextUtils.isEmpty(uploadedImageNames)) {
                    uploadedImageNames = uri.toString().substring(uri.toString().lastIndexOf("/") + 1);
                } else {
                    uploadedImageNames += ("," + uri.toString().substring(uri.toString().lastIndexOf("/") + 1));
                }
            } else {
                String imagePath;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    imagePath = AppUtils.getImagePathFromUri(this, uri);
                } else {
                    imagePath = uri.getPath();
                }
                paths.add(imagePath);
            }
        }
        if (!TextUtils.isEmpty(taskId)) {
            params.put("task.taskId", taskId);
        }
        // Both name lists are left out when empty instead of being sent blank.
        if (!TextUtils.isEmpty(uploadedImageNames)) {
            params.put("task.issueImageOne", uploadedImageNames);
        }
        if (!TextUtils.isEmpty(oldImageNames)) {
            params.put("task.issueImageOneOld", oldImageNames);
        }

        // Not cancelable, so the user stays on the form until one of the callbacks dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("提交中,请稍候...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        final PostFormBuilder builder = OkHttpUtils.post().url(url).params(params);
        // Compression reads and writes files, so it runs off the UI thread; the request is built
        // and sent back on the UI thread once every file is attached.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < paths.size(); i++) {
                    String pathname = paths.get(i);
                    File file = new File(pathname);
                    // Each photo is compressed by PictureUtil into the thumbnail folder under a
                    // name made from the current time in milliseconds; if that file does not
                    // exist, the uncompressed file is attached instead, and both use the file name
                    // after the last slash as the part name.
                    String thumbnailPath = PictureUtil.compressImage(pathname,
                            storagePath + "thumbnail" + File.separator + System.currentTimeMillis() + ".jpg", 50);
                    File thumbnail = new File(thumbnailPath);
                    String imageName = pathname.substring(pathname.lastIndexOf("/") + 1);
                    if (thumbnail.exists()) {
                        builder.addFile("task.issueImageOneFile", imageName, thumbnail);
                    } else {
                        builder.addFile("task.issueImageOneFile", imageName, file);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Connect timeout is 20000 ms, that is 20 seconds, and a
                        // SocketTimeoutException gets its own message.
                        builder.build().connTimeOut(20000).execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.i(logTag, "submit Exception:" + e);
                                tvSubmit.setEnabled(true);
                                if (e instanceof SocketTimeoutException) {
                                    Toast.makeText(SuperviseRiverActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(SuperviseRiverActivity.this, "上传错误", Toast.LENGTH_SHORT).show();
                                }
                                progressDialog.dismiss();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.i(logTag, "submit response = " + response);
                                tvSubmit.setEnabled(true);
                                progressDialog.dismiss();
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    if ("success".equals(jsonObject.optString("result"))) {
                                        Toast.makeText(SuperviseRiverActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                                        // An edit notifies listeners through EventBus with
                                        // modifySupervise, while a new task returns result code 12
                                        // to the caller instead.
                                        if (!TextUtils.isEmpty(taskId)) {
                                            EventBus.getDefault().post(new MessageEvent("modifySupervise"));
                                        } else {
                                            setResult(12);
                                        }
                                        finish();
                                    } else {
                                        // Failure text is read from message here, whereas
                                        // checkMessageTemplate reads msg.
                                        String errorMsg = jsonObject.optString("message");
                                        AppUtils.handleRequestError(SuperviseRiverActivity.this, errorMsg);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * Returns the selected subject's name, or an empty string when nothing is selected or the
     * position is a header.
     */
    private String getTaskTypeName() {
        String taskType = "";
        if (selectedPosition == -1) {
            return taskType;
        }
        TaskTypeSection typeSection = taskTypeSections.get(selectedPosition);
        if (!typeSection.isHeader) {
            taskType = typeSection.t.getName();
        }
        return taskType;
    }

    /**
     * True when the location text has any non-space content, whether it came from the intent
     * address or from a picked location.
     */
    private boolean hasLocation() {
        return !TextUtils.isEmpty(tvCheckLocation.getText().toString().trim());
    }

    /**
     * Shows a dropdown under textView, as wide as it, listing items; a choice is written into
     * textView, and for the superviseType popup the position plus one is stored as inspectionType,
     * so the third entry gives 3. Choosing the complaint type shows the subject list, and any
     * other choice hides it.
     */
    private void showSelectPopup(final String type, final List<String> items, final TextView textView) {
        View popupView = getLayoutInflater().inflate(R.layout.popup_supervision_recycler, null);
        RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.rv_popup_supervision);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDecoration(this, LinearLayoutManager.VERTICAL));
        final SubordinateInstitutionAdapter subordinateInstitutionAdapter = new SubordinateInstitutionAdapter(items);
        recyclerView.setAdapter(subordinateInstitutionAdapter);
        final PopupWindow popupWindow = new PopupWindow(popupView, textView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Lists with more than five entries get a fixed height of 215 dp converted to pixels;
        // shorter lists wrap their content.
        if (items.size() > 5) {
            int height = AppUtils.dipToPixels(this, 215.0F, "");
            popupWindow.setHeight(height);
        }
        popupWindow.setAnimationStyle(R.style.popupWindow);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(textView, 0, 6);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window opacity when the popup closes.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        subordinateInstitutionAdapter.setListener(new SubordinateInstitutionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                String superviseType = items.get(position);
                textView.setText(superviseType);
                if ("superviseType".equals(type)) {
                    inspectionType = (position + 1) + "";
                }
                if ("投诉问题处理".equals(superviseType)) {
                    llTaskType.setVisibility(View.VISIBLE);
                } else {
                    llTaskType.setVisibility(View.GONE);
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Refuses at nine photos; otherwise it asks for storage permission and opens the picker only
     * when that permission is granted.
     */
    private void openAlbum() {
        if (selectedUris.size() >= MAX_IMAGE_COUNT) {
            Toast.makeText(this, "最多" + MAX_IMAGE_COUNT + "张图片哦", Toast.LENGTH_SHORT).show();
        } else {
            new RxPermissions(this)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(@NonNull Boolean granted) throws Exception {
                            if (granted) {
                                launchAlbumPicker();
                            } else {
                                AppUtils.showPermissionDialog(SuperviseRiverActivity.this, "我们需要存储权限才能打开相册，请授权");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            Toast.makeText(SuperviseRiverActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Limits the picker to the remaining slots, so with 4 photos already chosen at most 5 more can
     * be picked; the results come back under REQUEST_ALBUM.
     */
    private void launchAlbumPicker() {
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(MAX_IMAGE_COUNT - selectedUris.size())
                .addFilter(new ImageSizeFilter(320,320, 5 * 1024 * 1024))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageLoadEngine())
                .forResult(REQUEST_ALBUM);
    }

    /**
     * The count is checked before asking for camera and storage permission, because addImageUri
     * does not check it again.
     */
    private void openCamera() {
        if (selectedUris.size() >= MAX_IMAGE_COUNT) {
            Toast.makeText(this, "最多" + MAX_IMAGE_COUNT + "张图片哦", Toast.LENGTH_SHORT).show();
        } else {
            new RxPermissions(this)
                    .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(@NonNull Boolean granted) throws Exception {
                            // RxPermissions emits true here only when every requested permission
                            // is granted.
                            if (granted) {
                                launchCameraIntent();
                            } else {
                                AppUtils.showPermissionDialog(SuperviseRiverActivity.this, "我们需要拍照和存储权限才能拍照，请授权");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            Toast.makeText(SuperviseRiverActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * The output uri is created and stored in cameraImageUri first, because on RESULT_OK the
     * stored uri is added and the returned data is not read.
     */
    private void launchCameraIntent() {
        cameraImageUri = AppUtils.createImageUri(this, photoNameFormat);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Asks for both location permissions and storage, and opens the location picker under
     * REQUEST_LOCATION only when all of them are granted.
     */
    private void openLocationPicker() {
        new RxPermissions(this)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            Intent intent = new Intent(SuperviseRiverActivity.this, CheckLocationNewActivity.class);
                            startActivityForResult(intent, REQUEST_LOCATION);
                        } else {
                            AppUtils.showPermissionDialog(SuperviseRiverActivity.this, "我们需要存储、定位权限方可定位，请授权");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(SuperviseRiverActivity.this, "权限申请出错，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * On RESULT_OK it adds album picks or the camera shot, or stores the picked location and shows
     * its address; any other result code changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ALBUM:
                if (resultCode == RESULT_OK) {
                    List<Uri> list = Matisse.obtainResult(data);
                    addImages(list);
                }
                break;
            case REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {
                    addImageUri(cameraImageUri);
                }
                break;
            case REQUEST_LOCATION:
                if (resultCode == RESULT_OK) {
                    // The bean is kept until submit, which copies its coordinates, city, address
                    // and district into the request.
                    locationBean = (LocationBean) data.getSerializableExtra("location");
                    if (locationBean != null) {
                        tvCheckLocation.setText(locationBean.getAddress());
                    }
                }
                break;
        }
    }

    /**
     * Resolves each picked uri to a file path and adds it; on API levels below KitKat,
     * AppUtils.getDataPath does the resolving.
     */
    private void addImages(List<Uri> list) {
        for (int i = 0; i < list.size(); i++) {
            Uri uri = list.get(i);
            String path;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                path = AppUtils.getImagePathFromUri(this, uri);
            } else {
                path = AppUtils.getDataPath(this, uri);
            }
            addImagePath(path);
        }
    }

    private void addImagePath(String path) {
        if (selectedUris.size() < MAX_IMAGE_COUNT) {
            if (path != null) {
                if (!path.contains("file://")) {
                    path ="file://" + path;
                }
                Uri uri = Uri.parse(path);
                selectedUris.add(uri);
                imageAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Adds the camera uri itself, then inserts the file into the media store and broadcasts a
     * media scan so the photo appears in the gallery; a missing file is only printed.
     */
    private void addImageUri(Uri uri) {
        String path;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            path = AppUtils.getImagePathFromUri(this, uri);
        } else {
            path = uri.getPath();
        }
        selectedUris.add(uri);
        imageAdapter.notifyDataSetChanged();
        try {
            MediaStore.Images.Media.insertImage(getContentResolver(), path, path.substring(path.lastIndexOf("/")), null);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setData(Uri.fromFile(new File(path)));
            sendBroadcast(intent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void previewImage(RecyclerView recyclerView, int position) {
        // Rebuilds the preview list in place each time so it matches the current grid.
        imagePaths.clear();
        for (int i = 0; i < selectedUris.size(); i++) {
            imagePaths.add(String.valueOf(selectedUris.get(i)));
        }
        viewDataList.clear();
        // Records the screen position and measured size of grid child i for image i, so the viewer
        // can open from that cell.
        for (int i = 0; i < imagePaths.size(); i++) {
            int[] location = new int[2];
            View view = recyclerView.getChildAt(i);
            view.getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = view.getMeasuredWidth();
            viewData.height = view.getMeasuredHeight();
            viewDataList.add(viewData);
        }

        imageViewer.beginIndex(position)
                .viewData(viewDataList).show(SuperviseRiverActivity.this);
    }
}
