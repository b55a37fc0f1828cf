/*
 * A two-page form for applying as a river steward. Page one collects the name, phone, region,
 * river reach and a photo; page two collects role type, political outlook, company, office,
 * address and a guide checkbox. Both pages are scroll views in one layout, swapped by the next
 * button and by back. Dialogs, popups and activity results fill shared fields (institutionId,
 * reachId, photoUri, userTypeId, politicalOutlookId), and submitApplication reads them to post a
 * multipart form. A successful post opens a review dialog whose close finishes the activity.
 */
package project.jw.android.riverforpublic.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.ApplyRiverFolkSelectTypeBean;
import project.jw.android.riverforpublic.dialog.SelectInstitutionDialog;
import project.jw.android.riverforpublic.dialog.VolunteerApplyReviewDialog;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ImageLoadEngine;
import project.jw.android.riverforpublic.util.ImageSizeFilter;
import project.jw.android.riverforpublic.util.PictureUtil;
import project.jw.android.riverforpublic.util.StatusBarUtil;
import project.jw.android.riverforpublic.util.StorageUtils;

/**
 * 申请民间河长页面<br>
 * 第一页：姓名、手机号、所属区划、责任河段、照片，填写后进入第二页<br>
 * 第二页：角色类别、政治面貌、公司、职务、地址、勾选阅读民间河长须知
 */
public class ApplyFolkRiverActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "ApplyFolkRiver";
    /**
     * Request code for SelectRiverActivity; its result is expected to carry "reachId" and
     * "reachName" extras, read in onActivityResult.
     */
    public static final int REQUEST_SELECT_RIVER = 20;
    /**
     * Request codes for the camera capture and the Matisse album picker; both results are
     * dispatched in onActivityResult.
     */
    private static final int REQUEST_TAKE_PHOTO = 100;
    private static final int REQUEST_PICK_IMAGE = 101;

    private NestedScrollView scrollViewOne;
    private EditText etName;
    private TextView tvPhone;
    private TextView tvSelectInstitution;
    private TextView tvSelectRiver;
    private ImageView ivSelectPhoto;

    private NestedScrollView scrollViewTwo;
    private TextView tvUserType;
    private EditText etCompany;
    private EditText etAddress;
    private EditText etOffice;
    private TextView tvPoliticalOutlook;
    private CheckBox checkbox;
    private TextView tvScheme;

    /**
     * Name template handed unchanged to AppUtils.createImageUri each time the camera is opened.
     */
    private String photoFileName = "photo%d.jpg";
    /**
     * The single application photo. openCamera sets it before capture, a cancelled capture or the
     * delete button clears it, and an album pick replaces it. When non-null it lets page one pass
     * and is attached at submit. It is saved across recreation.
     */
    private Uri photoUri;
    /**
     * Rebuilt on each showPhotoDialog call; its two buttons route to this activity's onClick,
     * which dismisses it before asking for permissions.
     */
    private Dialog photoDialog;
    private TextView tvNext;
    private TextView tvSubmit;
    private ImageView ivBack;
    private ImageView imgDelete;

    /**
     * Parallel to typeIds: popup row i shows typeNames[i] and selects typeIds[i]. At first it
     * holds only a placeholder and typeIds is empty, which is safe because the popup ignores the
     * placeholder row.
     */
    private List<String> typeNames = new ArrayList<>();  // 角色类别
    private List<String> typeIds = new ArrayList<>();
    /**
     * Empty until a role row is picked; submitApplication refuses to post while it is empty.
     */
    private String userTypeId = "";

    private List<String> politicalOutlookOptions = new ArrayList<>();  //政治面貌
    /**
     * Decimal index of the chosen political outlook option, e.g. picking the third option stores
     * "2". It is sent as "" if never chosen.
     */
    private String politicalOutlookId = "";

    /**
     * Set as a decimal string by the region dialog callback. Page one validates the region's
     * displayed text, not this field.
     */
    private String institutionId = "";
    /**
     * Filled from the river selection result. getStringExtra gives null when the extra is absent,
     * and TextUtils.isEmpty treats null as empty, so page one still blocks.
     */
    private String reachId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBar(this);
        setContentView(R.layout.activity_apply_folk_river);

        // Placeholder so the role popup has a row before, or without, server data; loadSizeTypes
        // removes it once real types arrive.
        typeNames.add("无数据");
        // Fixed political outlook options; the list position picked becomes politicalOutlookId.
        politicalOutlookOptions.add("群众");
        politicalOutlookOptions.add("团员");
        politicalOutlookOptions.add("党员");

        initTopViews();
        initFormViews();
        initSecondPageViews();
        // Runs on every onCreate, including after recreation, so role types and user details are
        // fetched again.
        loadSizeTypes();
        // Only photoUri is restored, so a camera capture that finishes after the activity was
        // recreated can still be loaded by saveImageToGallery.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera Uri in case the activity is destroyed while the camera app is
        // in front.
        outState.putParcelable("photoUri", photoUri);
    }

    private void initTopViews() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvNext = (TextView) findViewById(R.id.tv_next);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvNext.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    private void initFormViews() {
        scrollViewOne = (NestedScrollView) findViewById(R.id.scrollView_one);
        etName = (EditText) findViewById(R.id.et_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        // Prefilled from locally stored user data; loadSizeTypes overwrites these when the server
        // returns non-empty values.
        etName.setText(AppUtils.getUserName());
        tvPhone.setText(AppUtils.getPhone());
        tvSelectInstitution = (TextView) findViewById(R.id.tv_select_institution);
        tvSelectInstitution.setOnClickListener(this);
        tvSelectRiver = (TextView) findViewById(R.id.tv_select_river);
        tvSelectRiver.setOnClickListener(this);
        ivSelectPhoto = (ImageView) findViewById(R.id.iv_select_photo);
        ivSelectPhoto.setOnClickListener(this);
        imgDelete = (ImageView) findViewById(R.id.img_delete);
        imgDelete.setOnClickListener(this);
    }

    private void initSecondPageViews() {
        scrollViewTwo = (NestedScrollView) findViewById(R.id.scrollView_two);
        tvUserType = (TextView) findViewById(R.id.tv_user_type);
        tvUserType.setOnClickListener(this);
        etCompany = (EditText) findViewById(R.id.et_company);
        etOffice = (EditText) findViewById(R.id.et_office);
        etAddress = (EditText) findViewById(R.id.et_address);
        tvPoliticalOutlook = (TextView) findViewById(R.id.tv_politicalOutlook);
        tvPoliticalOutlook.setOnClickListener(this);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        tvScheme = (TextView) findViewById(R.id.tv_scheme);
        // setFlags replaces all paint flags with the underline flag, so the guide text is drawn
        // like a link.
        tvScheme.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvScheme.setOnClickListener(this);
    }

    /* 填充角色类别列表，设置名字，手机号 */
    private void loadSizeTypes() {
        // Blocks the form while role types load; both callbacks dismiss it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "folkRiverHeadAction!eachJsonSizeType.action")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        progressDialog.dismiss();
                        Log.i("getList", response);
                        // A body that cannot be parsed into the bean yields null and is reported
                        // as a network error.
                        ApplyRiverFolkSelectTypeBean resultBean = AppUtils.fromJsonOrNull(response, ApplyRiverFolkSelectTypeBean.class);
                        if (resultBean == null) {
                            Toast.makeText(MyApp.getAppContext(), "网络异常", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String result = resultBean.getResult();
                        if ("success".equals(result)) {
                            List<ApplyRiverFolkSelectTypeBean.SizeListBean> sizeList = resultBean.getSizeList();
                            // The placeholder is swapped out only when at least one type arrives.
                            // typeIds is appended to without clearing, so the parallel indexes
                            // rely on it being empty at this point.
                            if (sizeList != null && sizeList.size() > 0) {
                                typeNames.clear();  // 清除掉“无数据”
                                for (ApplyRiverFolkSelectTypeBean.SizeListBean listBean : sizeList) {
                                    typeNames.add(listBean.getTypeName());
                                    typeIds.add(listBean.getSizeTypeId());
                                }
                            }
                            List<String> politicalOutlook = resultBean.getPoliticalOutlook();  //政治面貌

                            // Server values override the prefilled name and phone only when
                            // non-empty; empty values leave the local ones.
                            if (!TextUtils.isEmpty(resultBean.getName())) {  // 姓名
                                etName.setText(resultBean.getName());
                            }
                            if (!TextUtils.isEmpty(resultBean.getMobile())) {  // 手机号
                                tvPhone.setText(resultBean.getMobile());
                            }
                        } else {
                            String message = resultBean.getMessage();
                            // A non-success result passes the server message to
                            // AppUtils.handleRequestError.
                            AppUtils.handleRequestError(ApplyFolkRiverActivity.this, message);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Timeouts get their own toast; every other failure shows the generic
                        // network message.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "网络异常", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }
                });
    }

    /* 选择完成表单后，提交申请 */
    private void submitApplication() {
        // Only page-two rules are checked here; the page-one fields were checked when the next
        // button was pressed.
        if (TextUtils.isEmpty(userTypeId)) {
            Toast.makeText(this, "请先选择角色类别", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!checkbox.isChecked()) {
            Toast.makeText(this, "请先阅读民间河长须知", Toast.LENGTH_SHORT).show();
            return;
        }

        // Optional page-two fields are trimmed; the conditionals below send "" for any that are
        // empty.
        final String address = etAddress.getText().toString().trim();
        final String company = etCompany.getText().toString().trim();
        final String office = etOffice.getText().toString().trim();

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();

        // Form keys use the server's "folkRiverHead." prefix; the chosen role type id goes under
        // "otherFour".
        Map<String, String> data = new HashMap<>();
        data.put("folkRiverHead.name", etName.getText().toString().trim());
        data.put("folkRiverHead.institution.institutionId", institutionId);
        data.put("folkRiverHead.reach.reachId", reachId);
        data.put("folkRiverHead.otherFour", userTypeId);
        data.put("folkRiverHead.foreigncompany", TextUtils.isEmpty(company) ? "" : company);
        data.put("folkRiverHead.office", TextUtils.isEmpty(office) ? "" : office);
        data.put("folkRiverHead.address", TextUtils.isEmpty(address) ? "" : address);
        data.put("folkRiverHead.politicalOutlook", politicalOutlookId);
        // The extension is always sent as ".jpg", whether the compressed copy or the source file
        // is attached.
        data.put("folkRiverHead.photoFileExt", ".jpg");
        // Carries the session cookie from AppUtils.getCookieHeader, since the insert action is
        // user-specific.
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "folkRiverHeadAction!eachJsonInsert.action")
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .params(data);
        // The photo part is added only when a Uri exists; the next-button check normally
        // guarantees one on page two.
        if (photoUri != null) {
            String photoPath;
            // Resolves a file path from the Uri differently before and after KitKat, matching the
            // other photo methods.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {   // 根据不同版本获取路径
                photoPath = AppUtils.getImagePathFromUri(this, photoUri);
            } else {
                photoPath = photoUri.getPath();
            }
            File fileSource = new File(photoPath);
            // The compressed copy goes under a "thumbnail" folder of the app storage path, named
            // by the current time in milliseconds, so repeated submits do not overwrite each
            // other.
            String outputfile = StorageUtils.getStoragePath(this) + "thumbnail" + File.separator + System.currentTimeMillis() + ".jpg";
            String dstPath = PictureUtil.compressImage(photoPath, outputfile, 50);
            File fileThumb = new File(dstPath);
            // The uploaded name is the source file's last path segment, e.g. "/sdcard/DCIM/a.jpg"
            // gives "a.jpg", even when the thumbnail is sent.
            String photoFileName = photoPath.substring(photoPath.lastIndexOf("/") + 1);
            // If compression produced a file, that copy is uploaded; otherwise the original file
            // is sent.
            if (fileThumb.exists()) {
                postFormBuilder.addFile("folkRiverHead.photoFile", photoFileName, fileThumb);
            } else {
                postFormBuilder.addFile("folkRiverHead.photoFile", photoFileName, fileSource);
            }
        }

        postFormBuilder
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // The progress dialog is dismissed before parsing; a malformed body
                        // shows a failure toast.
                        progressDialog.dismiss();
                        Log.i("submit", response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.optString("result");
                            if ("success".equals(result)) {
                                // Success opens the review dialog, which finishes the activity
                                // when closed.
                                showReviewDialog();
                            } else {
                                String message = jsonObject.optString("message");
                                // A non-success result passes the server's "message" to
                                // AppUtils.handleRequestError.
                                AppUtils.handleRequestError(ApplyFolkRiverActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(MyApp.getAppContext(), "提交失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "网络异常", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }
                });
    }

    private void doNothing() {

    }

    /** 显示选项类别 弹框
     * @param anchor 锚点控件
     * @param options 信息数据
     */
    private void showOptionPopup(final TextView anchor, final List<String> options) {
        // Shows options as a bottom popup list spanning the window width; the row picked updates
        // the anchor text and the matching id field.
        View popupView = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView listView = (ListView) popupView.findViewById(R.id.lv_classify);
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, options);
        listView.setAdapter(adapter);

        // 设置popup大小
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int width = anchor.getWidth();
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, height);
        //主要用于设置背景昏暗
        WindowManager.LayoutParams layoutParams = this.getWindow()
                .getAttributes();
        // Dims the activity window to 0.8 alpha while the popup is open; the dismiss listener
        // restores 1.0.
        layoutParams.alpha = 0.8f;
        this.getWindow().setAttributes(layoutParams);
        //为了点击非PopupWindow区域，PopupWindow会消失
        popupWindow.setAnimationStyle(R.style.popupWindow);
        // The background drawable together with focusable and outside-touchable lets a touch
        // outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // 设置PopupWindow的显示位置
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        // 设置dismiss监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            // Runs for every dismissal, whether by row click or outside touch, so the dimming is
            // always undone.
            @Override
            public void onDismiss() {
                //恢复背景亮度
                WindowManager.LayoutParams layoutParams = ApplyFolkRiverActivity.this
                        .getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                ApplyFolkRiverActivity.this.getWindow().setAttributes(
                        layoutParams);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String classify = options.get(i);
                // The placeholder row only closes the popup, so typeIds is never indexed while it
                // is empty.
                if (!"无数据".equals(classify)) {
                    anchor.setText(classify);
                    // The anchor id picks the field to update, e.g. choosing the second role row
                    // sets userTypeId to typeIds.get(1).
                    switch (anchor.getId()) {
                        case R.id.tv_politicalOutlook:
                            politicalOutlookId = "" + i;
                            break;
                        case R.id.tv_user_type:
                            userTypeId = typeIds.get(i);
                            break;
                    }
                }
                popupWindow.dismiss();
            }
        });

    }

    /* 显示区划选择列表对话框 */
    private void showInstitutionDialog () {
        // The callback stores the region id as a string and shows its name. An empty name leaves
        // the text empty, which makes the next button reject page one.
        SelectInstitutionDialog.newInstance()
                .setOnInstitutionSelectedListener(new SelectInstitutionDialog.OnInstitutionSelectedListener() {
                    @Override
                    public void onInstitutionSelected(DialogFragment dialog, int selectedInstitutionId, String detailInstitutionName) {

                        Log.i(TAG, "institutionId1 = "+ selectedInstitutionId);
                        Log.i(TAG, "detailInstitutionName = "+ detailInstitutionName);
                        institutionId = selectedInstitutionId + "";
                        tvSelectInstitution.setText(TextUtils.isEmpty(detailInstitutionName) ? "" : detailInstitutionName);

                    }
                })
                .show(getSupportFragmentManager(), "selectInstitutionDialog");
    }

    /* 照片选择对话框 */
    private void showPhotoDialog() {
        // The second button's label is replaced with the album text. Both buttons use this
        // activity as listener, so their clicks are handled in onClick by view id.
        photoDialog = new Dialog(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.take_photo_dialog, null);
        TextView tvTakePhoto = (TextView) contentView.findViewById(R.id.tv_dialog_takePhoto);
        TextView tvSelectAlbum = (TextView) contentView.findViewById(R.id.tv_dialog_recordVideo);
        tvSelectAlbum.setText("从相册选取");
        tvSelectAlbum.setOnClickListener(this);
        tvTakePhoto.setOnClickListener(this);
        photoDialog.setContentView(contentView);
        photoDialog.show();
    }

    private void requestCameraPermission() {
        // Asks for camera and storage together; RxPermissions emits true only when every requested
        // permission is granted, and only then is the camera opened.
        new com.tbruyelle.rxpermissions2.RxPermissions(this).request(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            openCamera();
                        } else {
                            AppUtils.showPermissionDialog(ApplyFolkRiverActivity.this, "我们需要拍照和存储权限才能拍照，请授权");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(ApplyFolkRiverActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void openCamera() {     // 启动相机
        // photoUri is assigned before launch because the camera writes to EXTRA_OUTPUT and returns
        // no Uri; onActivityResult reads this field instead.
        photoUri = AppUtils.createImageUri(this, photoFileName);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Grants the camera app read access to the content Uri it must write into.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    private void openAlbum() {  //  从相册选取
        // Matisse limits the pick to one image that passes ImageSizeFilter; the result arrives
        // under REQUEST_PICK_IMAGE.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(1)
                .addFilter(new ImageSizeFilter(320, 320, 5242880))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageLoadEngine())
                .forResult(REQUEST_PICK_IMAGE);
    }

    private void requestStoragePermission() {
        // Only storage is needed to browse the album; a denial shows a dialog asking the user to
        // grant it.
        new com.tbruyelle.rxpermissions2.RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            openAlbum();
                        } else {
                            AppUtils.showPermissionDialog(ApplyFolkRiverActivity.this, "我们需要存储权限才能打开相册，请授权");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(ApplyFolkRiverActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /* 申请民间河长 审批结果 对话框 */
    private void showReviewDialog() {
        // Passes the applicant name and a flag string to the dialog. It is not cancelable, so only
        // its close callback ends it, and that also finishes this activity.
        Bundle bundle = new Bundle();
        bundle.putString("name", etName.getText().toString().trim());
        bundle.putString("flag", "民间河长");
        VolunteerApplyReviewDialog fragment = VolunteerApplyReviewDialog.newInstance(bundle);
        fragment.setCancelable(false);
        fragment.setOnCloseListener(new VolunteerApplyReviewDialog.OnCloseListener() {
            @Override
            public void onClose(DialogFragment dialog) {
                dialog.dismiss();
                ApplyFolkRiverActivity.this.finish();
            }
        }).show(getSupportFragmentManager(), "ApplyReviewDialog");
    }

    @Override
    public void onClick(View v) {
        // One handler serves the toolbar, form views and the photo dialog's buttons, all told
        // apart by view id.
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_next:
                // Page one is checked in order: name, region text, reachId, photo. The first
                // failure shows its toast and the page stays.
                if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                    Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(tvSelectInstitution.getText().toString())) {
                    Toast.makeText(this, "请先选择所属区划", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(reachId)) {
                    Toast.makeText(this, "请先选择河段", Toast.LENGTH_SHORT).show();
                } else if (photoUri == null) {
                    Toast.makeText(this, "请先上传照片", Toast.LENGTH_SHORT).show();
                } else {
                    // Moves to page two by hiding page one and swapping next for submit; page-one
                    // values stay in their fields.
                    scrollViewOne.setVisibility(View.GONE);
                    scrollViewTwo.setVisibility(View.VISIBLE);
                    tvNext.setVisibility(View.GONE);
                    tvSubmit.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_submit:
                submitApplication();
                break;
            case R.id.tv_user_type:  // 选择角色类别
                showOptionPopup(tvUserType, typeNames);
                break;
            case R.id.tv_politicalOutlook:  // 选择政治面貌
                showOptionPopup(tvPoliticalOutlook, politicalOutlookOptions);
                break;
            case R.id.iv_select_photo:
                showPhotoDialog();
                break;
            case R.id.img_delete:
                // Clearing the photo restores the upload icon and hides the delete button; the
                // next button then rejects page one until a new photo is chosen.
                photoUri = null;
                imgDelete.setVisibility(View.GONE);
                ivSelectPhoto.setImageResource(R.mipmap.icon_upload_photo);
                break;
            case R.id.tv_select_institution:
                showInstitutionDialog();
                break;
            case R.id.tv_select_river:
                Intent intent = new Intent(this, SelectRiverActivity.class);
                startActivityForResult(intent, REQUEST_SELECT_RIVER);
                break;
            case R.id.tv_scheme:
                // Opening the guide ticks the checkbox first, so reading it counts as acceptance.
                if (!checkbox.isChecked()) {
                    checkbox.setChecked(true);
                }
                Intent guideIntent = new Intent(this, ApplicationGuideActivity.class);
                startActivity(guideIntent);
                break;
            case R.id.tv_dialog_takePhoto:  // 照相选择对话框按钮
                // The dialog is dismissed before the permission request so the system prompt or
                // camera is not shown behind it.
                if (photoDialog.isShowing()) {
                    photoDialog.dismiss();
                }
                requestCameraPermission();
                break;
            case R.id.tv_dialog_recordVideo:
                if (photoDialog.isShowing()) {
                    photoDialog.dismiss();
                }
                requestStoragePermission();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // On page two, back returns to page one instead of leaving; only on page one does the
        // activity close.
        if (scrollViewTwo.getVisibility() == View.VISIBLE) {
            scrollViewTwo.setVisibility(View.GONE);
            scrollViewOne.setVisibility(View.VISIBLE);
            tvSubmit.setVisibility(View.GONE);
            tvNext.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SELECT_RIVER:
                // Both reach extras are read only on RESULT_OK with data; an empty name clears the
                // shown text.
                if (resultCode == RESULT_OK && data != null) {
                    reachId = data.getStringExtra("reachId");
                    String reachName = data.getStringExtra("reachName");
                    tvSelectRiver.setText(TextUtils.isEmpty(reachName) ? "" : reachName);
                }
                break;
            case REQUEST_TAKE_PHOTO:  // 调用系统相机
                // A successful capture has already written to photoUri. A cancel clears it so an
                // empty file is not treated as the chosen photo.
                if (resultCode == RESULT_OK) {  // 拍照成功，保存到相册，并在预览框显示
                    saveImageToGallery(photoUri);
                } else {
                    photoUri = null;
                }
                break;
            case REQUEST_PICK_IMAGE:
                if (resultCode == RESULT_OK) {
                    // maxSelectable(1) means the list holds one Uri; onPhotosSelected uses its
                    // first element.
                    List<Uri> photoUris = Matisse.obtainResult(data);  // 选择完照片后返回的结果
                    onPhotosSelected(photoUris);
                }
                break;
        }
    }

    private void onPhotosSelected(List<Uri> photoUris) {
        // photoUri is replaced before the path is resolved, so it stays set even if preview
        // resolution fails.
        photoUri = photoUris.get(0);
        String photoPath = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {   // 根据不同版本获取路径
            photoPath = AppUtils.getImagePathFromUri(this, photoUris.get(0));
        } else {
            // Below KitKat the path is read through AppUtils.getDataPath instead of
            // getImagePathFromUri.
            photoPath = AppUtils.getDataPath(this, photoUris.get(0));
        }
        showPhotoPreview(photoPath);
    }

    private void showPhotoPreview(String imagePath) {
        if (imagePath != null) {
            if (!imagePath.contains("file://")) {
                imagePath = "file://" + imagePath;
            }
            Uri uri = Uri.parse(imagePath);
            com.bumptech.glide.request.RequestOptions imageOptions = new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).skipMemoryCache(true);
            com.bumptech.glide.Glide.with(ApplyFolkRiverActivity.this).load(uri).apply(imageOptions).into(ivSelectPhoto);
            imgDelete.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(ApplyFolkRiverActivity.this, "失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Previews the captured Uri directly, then adds the file to the system gallery and broadcasts
     * a media scan for it.
     */
    private void saveImageToGallery(Uri photoUri) {  // 将图片保存到相册,并通知系统相册刷新
        String photoPath;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {    // 根据不同版本获取路径
            photoPath = AppUtils.getImagePathFromUri(this, photoUri);
        } else {
            photoPath = photoUri.getPath();
        }
        com.bumptech.glide.request.RequestOptions imageOptions = new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).skipMemoryCache(true);
        com.bumptech.glide.Glide.with(ApplyFolkRiverActivity.this).load(photoUri).apply(imageOptions).into(ivSelectPhoto);
        imgDelete.setVisibility(View.VISIBLE);
        try {
            // The title is the substring from the last slash, so it keeps the slash:
            // "/a/photo.jpg" gives "/photo.jpg". A missing file is only logged, because the
            // preview is already shown.
            MediaStore.Images.Media.insertImage(getContentResolver(),
                    photoPath, photoPath.substring(photoPath.lastIndexOf("/")), null);
            // 最后通知图库更新
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = Uri.fromFile(new File(photoPath));
            intent.setData(uri);
            this.sendBroadcast(intent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

}
