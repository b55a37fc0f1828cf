/*
 * Runs a two-page application form for becoming an enterprise river head. Page one collects the
 * applicant's name, a region from SelectInstitutionDialog, a reach returned by SelectRiverActivity
 * and one photo from the camera or the Matisse album picker. The Next button swaps to page two
 * only once all four are set. Page two collects company details, political outlook and a mobile
 * number confirmed by an SMS code, whose 60-second resend countdown runs on a worker thread and is
 * resumed in onStart from a time saved through SPUtil. Submitting posts all fields plus the
 * compressed or original photo as one multipart form and ends in a review dialog that closes the
 * activity.
 */
package project.jw.android.riverforpublic.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.app.Activity;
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
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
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

import com.bumptech.glide.load.engine.DiskCacheStrategy;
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
import project.jw.android.riverforpublic.bean.ConfirmBean;
import project.jw.android.riverforpublic.dialog.SelectInstitutionDialog;
import project.jw.android.riverforpublic.dialog.VolunteerApplyReviewDialog;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ImageLoadEngine;
import project.jw.android.riverforpublic.util.ImageSizeFilter;
import project.jw.android.riverforpublic.util.PictureUtil;
import project.jw.android.riverforpublic.util.SPUtil;
import project.jw.android.riverforpublic.util.StatusBarUtil;
import project.jw.android.riverforpublic.util.StorageUtils;

/**
 * 企业河长申请 activity
 */

public class ApplyEnterpriseRiverActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "ApplyEnterprise";
    /**
     * 拍照、选择相册请求码
     */
    private static final int REQUEST_TAKE_PHOTO = 100;
    /**
     * Request code for the Matisse album picker. Its result is handled in onActivityResult
     * alongside the camera code above.
     */
    private static final int REQUEST_PICK_PHOTO = 101;
    /**
     * Request code for SelectRiverActivity. onActivityResult reads the reachId and reachName
     * extras from its result under this code.
     */
    public static final int REQUEST_SELECT_RIVER = 20;
    /**
     * Message codes for countdownHandler. MSG_TICK redraws the remaining seconds, and MSG_FINISHED
     * re-enables the send-code button and restores its label.
     */
    private static final int MSG_TICK = 0;
    private static final int MSG_FINISHED = 1;

    /**
     * 返回按钮
     */
    private ImageView ivBack;
    /**
     * 下一步、提交
     */
    private TextView nextButton, submitButton;
    /**
     * 第一页、第二页
     */
    private NestedScrollView scrollViewOne, scrollViewTwo;
    /**
     * 姓名
     */
    private EditText nameEdit;
    /**
     * 手机号码
     */
    private TextView phoneText;
    /**
     * 选择行政区划
     */
    private TextView institutionText;
    /**
     * 选择河段
     */
    private TextView riverText;
    /**
     * 上传照片
     */
    private ImageView photoView;
    /**
     * Created anew by showPhotoChoiceDialog on every tap. The two dialog click cases in onClick
     * dismiss it, so they rely on it having been shown first.
     */
    private Dialog photoDialog;
    /**
     * Holds the chosen photo. It is set by launchCamera before capture or by onImagesSelected,
     * cleared by the delete button or a cancelled capture, checked by Next and read on submit. It
     * is saved in onSaveInstanceState so a recreated activity still knows where the camera wrote.
     */
    private Uri photoUri;
    /**
     * 删除照片
     */
    private ImageView deleteButton;
    /**
     * 企业名称
     */
    private EditText companyEdit;
    /**
     * 营业执照号码
     */
    private EditText licenseEdit;
    /**
     * 政治面貌
     */
    private TextView politicalOutlookText;
    /**
     * 法人手机号
     */
    private EditText legalMobileEdit;
    /**
     * 验证码
     */
    private EditText verificationCodeEdit;
    /**
     * 发送验证码
     */
    private TextView sendCodeText;
    /**
     * 协议
     */
    private CheckBox agreeCheckBox;
    /**
     * 企业河长须知
     */
    private TextView schemeText;
    /**
     * 生成的图片名字
     */
    private String photoFileName = "photo%d.jpg";
    /**
     * 政治面貌列表
     */
    private List<String> partyTypes = new ArrayList<>();

    /**
     * Position of the chosen entry in partyTypes as a string, "0" to "2". It stays empty if
     * nothing is picked, and is sent as is because submit does not require it.
     */
    private String politicalOutlookCode = "";
    /**
     * Holds the int `which` from SelectInstitutionDialog turned into a string, not the displayed
     * name. While empty, Next refuses to leave page one.
     */
    private String institutionId = "";
    /**
     * Taken from SelectRiverActivity's reachId extra. If the result lacks that extra it becomes
     * null, which TextUtils.isEmpty still treats as unset, so Next stays blocked.
     */
    private String reachId = "";

    /**
     * 倒计时
     */
    private long countdownSeconds = 60;
    /**
     * Built on the main thread during construction, so it is bound to the main looper. Messages
     * posted by the countdown worker therefore run here, where touching sendCodeText is allowed.
     * MSG_TICK shows countdownSeconds after the worker has already decremented it.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TICK:
                    sendCodeText.setText(countdownSeconds + "s");
                    break;
                // Posted once, when the counter reaches zero. Re-enabling the button both ends the
                // worker loop's condition and lets the next successful send start a fresh
                // countdown.
                case MSG_FINISHED:
                    sendCodeText.setEnabled(true);
                    sendCodeText.setText("获取验证码");
            }
        }
    };

    /**
     * Code the server returned on the last successful send. submitApplication compares the typed
     * code against it, so before any send an empty value makes every non-empty entry fail.
     */
    private String verifyCode = "";

    /**
     * Written on the main thread in onDestroy and read by the countdown thread. Being volatile
     * makes the write visible there, so the loop stops on its next check.
     */
    private volatile boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBar(this);
        setContentView(R.layout.activity_apply_enterprise_river);

        // Order matters: showClassifyPopup stores the tapped row position as politicalOutlookCode,
        // so 0, 1 and 2 correspond to these three entries in exactly this order.
        partyTypes.add("群众");
        partyTypes.add("团员");
        partyTypes.add("党员");
        bindTopViews();
        bindFirstPageViews();
        bindSecondPageViews();

        // The request is asynchronous, so onCreate carries on and restores photoUri before any
        // response arrives.
        requestSizeTypes();
        // Restores the camera output Uri so that a REQUEST_TAKE_PHOTO result delivered to a
        // recreated activity still has a file to preview and save.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    private void bindTopViews() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        nextButton = findViewById(R.id.tv_next);
        submitButton = findViewById(R.id.tv_submit);
        nextButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void bindFirstPageViews() {
        scrollViewOne = findViewById(R.id.scrollView_one);
        nameEdit = findViewById(R.id.et_name);
        phoneText = findViewById(R.id.tv_phone);
        // Prefills both values from AppUtils. The name stays editable and is validated by Next,
        // while the phone is shown in a plain TextView.
        nameEdit.setText(AppUtils.getUserName());
        phoneText.setText(AppUtils.getPhone());

        institutionText = findViewById(R.id.tv_select_institution);
        institutionText.setOnClickListener(this);
        riverText = findViewById(R.id.tv_select_river);
        riverText.setOnClickListener(this);
        photoView = findViewById(R.id.iv_select_photo);
        photoView.setOnClickListener(this);
        deleteButton = findViewById(R.id.img_delete);
        deleteButton.setOnClickListener(this);
    }

    private void bindSecondPageViews() {
        scrollViewTwo = findViewById(R.id.scrollView_two);
        companyEdit = findViewById(R.id.et_company);
        licenseEdit = findViewById(R.id.et_business_license);
        politicalOutlookText = findViewById(R.id.tv_politicalOutlook);
        politicalOutlookText.setOnClickListener(this);
        legalMobileEdit = findViewById(R.id.et_legal_mobile);
        verificationCodeEdit = findViewById(R.id.et_verificationCode);
        sendCodeText = findViewById(R.id.tv_verificationCode);
        sendCodeText.setOnClickListener(this);
        agreeCheckBox = findViewById(R.id.checkbox);
        schemeText = findViewById(R.id.tv_scheme);
        schemeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        schemeText.setOnClickListener(this);
    }

    /**
     * 请求大小类型
     */
    private void requestSizeTypes() {
        // Posts with no parameters behind a progress dialog. A timeout shows the
        // connection-timeout toast and any other failure the network toast. A reply that does not
        // parse shows the same network toast, and a non-success result is passed to
        // AppUtils.handleRequestError.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "folkRiverHeadAction!eachJsonSizeType.action")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "网络异常", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Dismissing first means every branch below, including a parse failure,
                        // closes the dialog.
                        progressDialog.dismiss();
                        Log.i("getList", response);
                        ApplyRiverFolkSelectTypeBean scanQrCodeBean = AppUtils.fromJsonOrNull(response, ApplyRiverFolkSelectTypeBean.class);
                        if (scanQrCodeBean == null) {
                            Toast.makeText(MyApp.getAppContext(), "网络异常", Toast.LENGTH_SHORT).show();
                        } else if (!"success".equals(scanQrCodeBean.getResult())) {
                            AppUtils.handleRequestError(ApplyEnterpriseRiverActivity.this, scanQrCodeBean.getMessage());
                        }
                    }
                });
    }

    /**
     * 显示机构列表 dialog
     */
    private void showInstitutionDialog() {
        // Opens the region picker. Its listener saves `which` as institutionId and shows the name,
        // using an empty label when the name is null or empty.
        SelectInstitutionDialog.newInstance()
                .setOnInstitutionSelectedListener(new SelectInstitutionDialog.OnInstitutionSelectedListener() {
                    @Override
                    public void onInstitutionSelected(DialogFragment fragment, int which, String institutionName) {
                        institutionId = which + "";
                        institutionText.setText(TextUtils.isEmpty(institutionName) ? "" : institutionName);
                    }
                }).show(getSupportFragmentManager(), "selectInstitutionDialog");
    }

    /**
     * 显示拍照/相册 选择框
     */
    private void showPhotoChoiceDialog() {
        // Builds a fresh dialog from take_photo_dialog on each call and relabels its second entry
        // to pick from the album. Both entries use this activity as listener, so their taps come
        // back through onClick.
        photoDialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.take_photo_dialog, null);
        TextView takePhotoText = view.findViewById(R.id.tv_dialog_takePhoto);
        TextView recordVideoText = view.findViewById(R.id.tv_dialog_recordVideo);
        recordVideoText.setText("从相册选取");
        recordVideoText.setOnClickListener(this);
        takePhotoText.setOnClickListener(this);
        photoDialog.setContentView(view);
        photoDialog.show();
    }

    /**
     * 申请拍照权限
     */
    private void requestCameraPermission() {
        // RxPermissions emits true only when every listed permission is granted, so the camera
        // opens only with both camera and storage access. A denial shows the settings prompt
        // through AppUtils.showPermissionDialog, and an error in the request itself shows a toast.
        com.tbruyelle.rxpermissions2.RxPermissions permissionRequester = new com.tbruyelle.rxpermissions2.RxPermissions(this);
        permissionRequester
                .request(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            launchCamera();
                        } else {
                            AppUtils.showPermissionDialog(ApplyEnterpriseRiverActivity.this,
                                    "我们需要拍照和存储权限才能拍照，请授权");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(ApplyEnterpriseRiverActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * launch system camera
     */
    private void launchCamera() {
        // Creates the output Uri and keeps it in photoUri before starting the camera. With
        // EXTRA_OUTPUT the capture app writes the picture to that Uri, so the REQUEST_TAKE_PHOTO
        // handler uses this field rather than the result intent.
        photoUri = AppUtils.createImageUri(this, photoFileName);
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /**
     * launch gallery image picker
     */
    private void launchGalleryPicker() {
        // Limits the picker to a single image, which onImagesSelected relies on when it reads only
        // the first Uri. ImageSizeFilter receives 320, 320 and 5 * 1024 * 1024 = 5,242,880, and
        // its rule lives in that class.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(1)
                .addFilter(new ImageSizeFilter(320, 320, 5 * 1024 * 1024))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageLoadEngine())
                .forResult(REQUEST_PICK_PHOTO);
    }

    /**
     * apply permission first
     */
    private void requestStoragePermission() {
        // Same grant, deny and error handling as requestCameraPermission, but only storage access
        // is asked for before the album picker opens.
        com.tbruyelle.rxpermissions2.RxPermissions permissionRequester = new com.tbruyelle.rxpermissions2.RxPermissions(this);
        permissionRequester
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            launchGalleryPicker();
                        } else {
                            AppUtils.showPermissionDialog(ApplyEnterpriseRiverActivity.this,
                                    "我们需要存储权限才能打开相册，请授权");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(ApplyEnterpriseRiverActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 显示政治面貌选择框
     */
    private void showClassifyPopup(final TextView classifyText, final List<String> data) {
        // Shows the options as a full-width popup at the bottom of the window and dims the
        // activity to alpha 0.8 while it is open. Being focusable and outside-touchable, it closes
        // on an outside tap or Back, and the dismiss listener restores alpha 1.0 in every case.
        View customView = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView classifyListView = customView.findViewById(R.id.lv_classify);
        classifyListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, data));
        int textWidth = classifyText.getWidth();

        final PopupWindow mPopupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);

        mPopupWindow.setAnimationStyle(R.style.popupWindow);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.update();
        mPopupWindow.showAtLocation(classifyText, Gravity.BOTTOM, 0, 0);

        // 当popWindow消失的时候让背景色恢复正常
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        classifyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A placeholder entry is ignored, leaving the label and code unchanged. Any other
                // pick sets the label, and for tv_politicalOutlook the row position becomes the
                // code, so tapping the third row stores "2".
                String type = data.get(position);
                if (!"无数据".equals(type)) {
                    classifyText.setText(type);
                    switch (classifyText.getId()) {
                        case R.id.tv_politicalOutlook:
                            politicalOutlookCode = position + "";
                            break;
                    }
                }
                // Runs for every tap, including the placeholder, so the popup always closes and
                // its dismiss listener undims the window.
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * The legal representative's number must be non-empty and pass AppUtils.isPhoneNumber.
     * Otherwise the field gets focus and an inline error, and no request is sent. The
     * non-cancellable dialog keeps the screen blocked until the request finishes.
     */
    private void sendVerificationCode() {
        final String phone = legalMobileEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(phone) && AppUtils.isPhoneNumber(phone)) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("请稍候...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            OkHttpUtils.post()
                    .url(ApiUrls.zhihuiServerAltUrl + "commonAction!commonCode.action")
                    .addParams("mobile", phone)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            Toast.makeText(ApplyEnterpriseRiverActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // 响应中含有验证码，不写入日志
                            Log.i("apply", "onResponse");
                            // On success the code goes to verifyCode, and the send time is saved
                            // under configData/confirmTimeApply for onStart. The button is
                            // disabled before startCountdown because the worker loop only runs
                            // while it is disabled. A null parse result shows nothing, but the
                            // dialog is still closed below.
                            ConfirmBean registBean = AppUtils.fromJsonOrNull(response, ConfirmBean.class);
                            if (registBean != null) {
                                if ("success".equals(registBean.getResult())) {
                                    verifyCode = registBean.getNum() + "";
                                    Toast.makeText(ApplyEnterpriseRiverActivity.this, "短信已发送", Toast.LENGTH_SHORT).show();
                                    SPUtil.putString(ApplyEnterpriseRiverActivity.this, "configData", "confirmTimeApply", System.currentTimeMillis() + "");
                                    sendCodeText.setEnabled(false);
                                    countdownSeconds = 60;
                                    startCountdown();
                                } else {
                                    AppUtils.handleRequestError(ApplyEnterpriseRiverActivity.this, registBean.getMessage());
                                }
                            }
                            progressDialog.dismiss();
                        }
                    });
        } else {
            legalMobileEdit.requestFocus();
            legalMobileEdit.setError("请输入正确的手机号码");
        }
    }

    /**
     * 开始进入倒计时
     */
    private void startCountdown() {
        // Each pass of the worker loop decrements countdownSeconds, posts MSG_TICK and sleeps one
        // second. At zero it posts MSG_FINISHED once and exits. It also exits early if the
        // activity is destroyed or the button is enabled again. Starting from 60, the label shows
        // 59 down to 0, and the button returns after about 60 seconds.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!destroyed && !sendCodeText.isEnabled()) {
                    if (countdownSeconds > 0L) {
                        countdownSeconds--;
                        countdownHandler.sendEmptyMessage(MSG_TICK);
                        SystemClock.sleep(1000);
                    } else {
                        countdownHandler.sendEmptyMessage(MSG_FINISHED);
                        break;
                    }
                }
            }
        }).start();
    }


    /**
     * Checks page two in a fixed order and stops at the first failure: company, license, legal
     * mobile, code present, code equal to verifyCode, agreement ticked. Page-one values are not
     * rechecked here because Next enforced them before this page could be shown. Political outlook
     * is optional.
     */
    private void submitApplication() {
        if (TextUtils.isEmpty(companyEdit.getText().toString().trim())) {
            Toast.makeText(this, "请先填写企业名称", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(licenseEdit.getText().toString().trim())) {
            Toast.makeText(this, "请先填写营业执照", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(legalMobileEdit.getText().toString().trim())) {
            Toast.makeText(this, "请先填写法人手机号", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(verificationCodeEdit.getText().toString().trim())) {
            verificationCodeEdit.requestFocus();
            verificationCodeEdit.setError("您还没有填写验证码  ");
            return;
        } else if (!verifyCode.equals(verificationCodeEdit.getText().toString().trim())) {
            Toast.makeText(this, "验证码不正确", Toast.LENGTH_SHORT).show();
            return;
        } else if (!agreeCheckBox.isChecked()) {
            Toast.makeText(this, "请先阅读企业河长须知", Toast.LENGTH_SHORT).show();
            return;
        }
        final String company = companyEdit.getText().toString().trim();
        final String license = licenseEdit.getText().toString().trim();
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();
        // 提交申请
        Map<String, String> map = new HashMap<>(11);
        // 申请人姓名
        map.put("folkRiverHead.name", nameEdit.getText().toString().trim());
        // 区划
        map.put("folkRiverHead.institution.institutionId", institutionId);
        // 河段
        map.put("folkRiverHead.reach.reachId", reachId);
        map.put("folkRiverHead.otherFour", "11");
        // 企业名称
        map.put("folkRiverHead.enterpriseName", TextUtils.isEmpty(company) ? "" : company);
        // 营业执照
        map.put("folkRiverHead.businessLicense", TextUtils.isEmpty(license) ? "" : license);
        // 政治面貌 0群众 1团员 2党员
        map.put("folkRiverHead.politicalOutlook", politicalOutlookCode);
        map.put("folkRiverHead.foreigncompany", "");
        map.put("folkRiverHead.office", "");
        // 法人手机
        map.put("folkRiverHead.enterpriseMobile", legalMobileEdit.getText().toString());
        // 拓展名称
        map.put("folkRiverHead.photoFileExt", ".jpg");
        PostFormBuilder postFormBuilder = OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "folkRiverHeadAction!eachJsonInsert.action")
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .params(map);
        // Resolves a file path from the Uri, through AppUtils on KitKat and later or the raw Uri
        // path before that. It then passes the path, a timestamped target in the thumbnail folder
        // and 50 to PictureUtil.compressImage. If the compressed file exists it is uploaded,
        // otherwise the original is. Either way the part is named after the original file, for
        // example /sdcard/DCIM/a.jpg gives a.jpg.
        if (photoUri != null) {
            String fileSrc;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                fileSrc = AppUtils.getImagePathFromUri(this, photoUri);
            } else {
                fileSrc = photoUri.getPath();
            }
            File file = new File(fileSrc);
            // 压缩图片
            String filePath = fileSrc;
            String dstPath = StorageUtils.getStoragePath(this) + "thumbnail" + File.separator +
                    System.currentTimeMillis() + ".jpg";

            String nFilePath = PictureUtil.compressImage(filePath, dstPath, 50);
            File nFile = new File(nFilePath);
            String fName = fileSrc.substring(fileSrc.lastIndexOf("/") + 1);
            if (nFile.exists()) {
                // 使用压缩后的图片
                postFormBuilder.addFile("folkRiverHead.photoFile", fName, nFile);
            } else {
                // 压缩失败，使用原图
                postFormBuilder.addFile("folkRiverHead.photoFile", fName, file);
            }
        }
        postFormBuilder.build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "网络异常", Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }

                    // The reply is read with a plain JSONObject. A success result opens the review
                    // dialog, any other result sends its message field to handleRequestError, and
                    // text that is not JSON shows the submit-failed toast. The progress dialog is
                    // dismissed before any of these.
                    @Override
                    public void onResponse(String response, int id) {
                        progressDialog.dismiss();
                        Log.i("submit", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.optString("result");
                            if ("success".equals(result)) {
                                showReviewDialog();
                            } else {
                                AppUtils.handleRequestError(ApplyEnterpriseRiverActivity.this, jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(MyApp.getAppContext(), "提交失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Passes the trimmed name and a role flag to VolunteerApplyReviewDialog. The dialog cannot be
     * cancelled, so its close listener is the only way out, and that listener also finishes this
     * activity.
     */
    private void showReviewDialog() {
        Bundle args = new Bundle();
        args.putString("name", nameEdit.getText().toString().trim());
        args.putString("flag", "企业河长");
        VolunteerApplyReviewDialog volunteerApplyReviewDialog =
                VolunteerApplyReviewDialog.newInstance(args);
        volunteerApplyReviewDialog.setCancelable(false);
        volunteerApplyReviewDialog
                .setOnCloseListener(new VolunteerApplyReviewDialog.OnCloseListener() {
                    @Override
                    public void onClose(DialogFragment dialog) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .show(getSupportFragmentManager(), "ApplyReviewDialog");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            // Reports the first missing item among name, region, reach and photo, in that order.
            // Once all are set it hides page one and swaps Next for Submit, which onBackPressed
            // reverses.
            case R.id.tv_next: // 下一步
                if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
                    Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(institutionId)) {
                    Toast.makeText(this, "请先选择区划", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(reachId)) {
                    Toast.makeText(this, "请先选择河段", Toast.LENGTH_SHORT).show();
                    return;
                } else if (photoUri == null) {
                    Toast.makeText(this, "请先上传照片", Toast.LENGTH_SHORT).show();
                    return;
                }
                scrollViewOne.setVisibility(View.GONE);
                scrollViewTwo.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_submit: // 提交
                submitApplication();
                break;
            case R.id.tv_select_institution: // 选择所属区划
                showInstitutionDialog();
                break;
            case R.id.tv_select_river: // 选择所属河流
                Intent intent = new Intent(this, SelectRiverActivity.class);
                startActivityForResult(intent, REQUEST_SELECT_RIVER);
                break;
            case R.id.iv_select_photo: // 选择照片
                showPhotoChoiceDialog();
                break;
            // Clearing photoUri makes Next demand a photo again, and the preview returns to the
            // upload icon.
            case R.id.img_delete:
                photoUri = null;
                deleteButton.setVisibility(View.GONE);
                photoView.setImageResource(R.mipmap.icon_upload_photo);
                break;
            case R.id.tv_politicalOutlook: // 政治面貌
                showClassifyPopup(politicalOutlookText, partyTypes);
                break;
            case R.id.tv_verificationCode: // 发送验证码
                sendVerificationCode();
                break;
            // Ticks the agreement box before opening the guide, so opening the guide counts as
            // agreeing.
            case R.id.tv_scheme: // 阅读企业河长须知
                if (!agreeCheckBox.isChecked()) {
                    agreeCheckBox.setChecked(true);
                }
                startActivity(new Intent(this, ApplicationGuideActivity.class));
                break;
            // These ids belong to photoDialog's layout. The dialog is closed before the permission
            // request so the system prompt or the camera appears without it.
            case R.id.tv_dialog_takePhoto: // 拍照
                if (photoDialog.isShowing()) {
                    photoDialog.dismiss();
                }
                requestCameraPermission();
                break;
            case R.id.tv_dialog_recordVideo: // 从相册选取
                if (photoDialog.isShowing()) {
                    photoDialog.dismiss();
                }
                requestStoragePermission();
                break;
        }
    }

    /**
     * From page two, Back returns to page one and restores the Next button. Only from page one
     * does it fall through to the default behavior and leave the activity.
     */
    @Override
    public void onBackPressed() {
        if (scrollViewTwo.getVisibility() == View.VISIBLE) {
            scrollViewTwo.setVisibility(View.GONE);
            scrollViewOne.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The flag ends the worker loop on its next check. Removing queued messages drops ticks
        // that were posted but not yet handled, so they never reach the views.
        destroyed = true;
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes a countdown after a restart using the send time saved in sendVerificationCode.
        // For a send 20 s ago, disSeconds = 20000 - 60000 = -40000, so countdownSeconds = 60 -
        // 20000 / 1000 = 40. The isEnabled check keeps a second thread from starting while a
        // running countdown still holds the button disabled.
        String secondStr = SPUtil.getString(this, "configData", "confirmTimeApply");
        if (!TextUtils.isEmpty(secondStr)) {
            long second = Long.parseLong(secondStr);
            long currentSecond = System.currentTimeMillis();
            long disSeconds = currentSecond - second - 60000 * 1L;
            // 倒计时线程仍在运行时不再重复启动
            if (disSeconds < 0 && sendCodeText.isEnabled()) {
                sendCodeText.setEnabled(false);
                countdownSeconds = 60 - (currentSecond - second) / 1000;
                startCountdown();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SELECT_RIVER:
                if (resultCode == RESULT_OK && data != null) {
                    reachId = data.getStringExtra("reachId");
                    String reachName = data.getStringExtra("reachName");
                    riverText.setText(TextUtils.isEmpty(reachName) ? "" : reachName);
                }
                break;
            case REQUEST_TAKE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // take photo succes
                    saveImageToGallery(photoUri);
                } else {
                    photoUri = null;
                }
                break;
            case REQUEST_PICK_PHOTO:
                if (resultCode == RESULT_OK) {
                    // Matisse.obtainResult returns the picked Uris. Since at most one can be
                    // selected, the handler uses only the first.
                    onImagesSelected(Matisse.obtainResult(data));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Takes the first Uri, so the list must not be empty, and stores it as photoUri. It resolves a
     * file path, through AppUtils.getImagePathFromUri on KitKat and later or AppUtils.getDataPath
     * before that, and hands the path to the preview.
     */
    private void onImagesSelected(List<Uri> uris) {
        Uri photoUri = uris.get(0);
        this.photoUri = photoUri;
        String imagePath;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            imagePath = AppUtils.getImagePathFromUri(this, photoUri);
        } else {
            imagePath = AppUtils.getDataPath(this, photoUri);
        }
        showPhotoPreview(imagePath);
    }

    private void showPhotoPreview(String path) {
        if (path != null) {
            if (!path.contains("file://")) {
                path = "file://" + path;
            }
            Uri imageUri = Uri.parse(path);
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true);
            com.bumptech.glide.Glide.with(this).load(imageUri).apply(options).into(photoView);

            deleteButton.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the captured Uri into the preview and shows the delete button. It then inserts the
     * file into MediaStore, with a title cut from the path at its last slash, and broadcasts a
     * media-scan request for that file. A FileNotFoundException from the insert is only logged,
     * since the preview is already shown by then.
     */
    private void saveImageToGallery(Uri uri) {
        String imagePath;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            imagePath = AppUtils.getImagePathFromUri(this, uri);
        } else {
            imagePath = uri.getPath();
        }
        // save photo
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);
        com.bumptech.glide.Glide.with(this).load(uri).apply(options).into(photoView);

        deleteButton.setVisibility(View.VISIBLE);
        try {
            MediaStore.Images.Media.insertImage(getContentResolver(), imagePath,
                    imagePath.substring(imagePath.lastIndexOf("/")), null);
            Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            localIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri localUri = Uri.fromFile(new File(imagePath));
            localIntent.setData(localUri);
            sendBroadcast(localIntent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
}
