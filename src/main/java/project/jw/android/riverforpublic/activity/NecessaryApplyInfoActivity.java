/*
 * First step of the river-chief application form. It collects a name, a reach picked in
 * CheckRiverActivity, an emergency contact and phone, and a head portrait from the camera or the
 * gallery, then passes them to NeedlessApplyInfoActivity as extras. The photo flow runs in order:
 * tapping the header toggles a chooser popup, and the popup buttons ask for permissions through
 * RxPermissions. Once granted, the camera or gallery is started for a result, and onActivityResult
 * turns the returned Uri into a file path, shows it with Glide and toggles the popup. photoUri is
 * kept in the saved instance state, so a camera result can still be found after the activity is
 * recreated.
 */
package project.jw.android.riverforpublic.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tbruyelle.rxpermissions2.RxPermissions;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.RowsBean;
import project.jw.android.riverforpublic.util.AppUtils;

public class NecessaryApplyInfoActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request codes must stay distinct, because onActivityResult chooses its branch by them alone.
     */
    private static final int REQUEST_CAMERA = 0x64;   //拍照
    private static final int REQUEST_GALLERY = 0x65;  //相册
    private static final int REQUEST_REACH = 0x67;    //选择水体

    private EditText nameEdit;             //姓名
    private EditText emergencyContactsEdit;//紧急联系人
    private EditText emergencyPhoneEdit;     //紧急联系人手机
    private TextView reachText;       //河段
    private ImageView headerImage;    //头像

    /**
     * Name pattern handed to AppUtils.createImageUri when a camera photo is requested.
     */
    private String photoNameFormat = "photo%d.jpg";
    private Uri photoUri;              //头像uri
    /**
     * Stays empty until a picked image resolves to a path; submit refuses to continue while it is
     * empty.
     */
    private String photoPath = "";     //头像路径
    /**
     * Null until a REQUEST_REACH result arrives; submit reads the reach id and name from it rather
     * than from the label.
     */
    private RowsBean selectedReach;         //当前选择的水体

    private PopupWindow popupWindow;  //选择头像的弹窗
    private RelativeLayout cameraLayout;
    private RelativeLayout galleryLayout;
    private TextView cancelText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_necessary_apply_info);
        // The camera result carries no data because EXTRA_OUTPUT was given, so the target Uri must
        // survive a recreation while the camera app is in front.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("民间河长申请");
        findViewById(R.id.img_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(this);

        //初始化控件
        emergencyContactsEdit = (EditText) findViewById(R.id.emergencyContacts);
        emergencyPhoneEdit = (EditText) findViewById(R.id.emergencyPhoneNum);
        nameEdit = (EditText) findViewById(R.id.name);
        reachText = (TextView) findViewById(R.id.reach);
        headerImage = (ImageView) findViewById(R.id.header);
        reachText.setOnClickListener(this);
        headerImage.setOnClickListener(this);

        //弹窗
        View top = LayoutInflater.from(this).inflate(R.layout.popupwindow_select_head_portrait, null);
        // The popup is built once here and reused for every later toggle.
        initPopupWindow(top);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    public void onClick(View view) {
        // Popup buttons also land here, because initPopupWindow registers this activity as their
        // listener.
        switch (view.getId()) {
            case R.id.btn_submit:
                submit();
                break;
            case R.id.reach:
                startReachSelection();
                break;
            case R.id.header:
                togglePopup();
                break;
            case R.id.popup_camera:
                requestCameraPermission();
                break;
            case R.id.popup_gallery:
                requestGalleryPermission();
                break;
            case R.id.popup_cancel:
                popupWindow.dismiss();
        }
    }

    //空白不做任何事
    private void noOp() {
    }

    //开始选择河道
    private void startReachSelection() {
        Intent intent = new Intent(this, CheckRiverActivity.class);
        // CheckRiverActivity is started with typeAll. The choice comes back under REQUEST_REACH as
        // the "river" extra.
        intent.putExtra("type", CheckRiverActivity.typeAll);
        startActivityForResult(intent, REQUEST_REACH);
    }


    //提交申请
    private void submit() {
        //名字
        String name = nameEdit.getText().toString().trim();
        //水体
        String reachName = reachText.getText().toString().trim();
        //紧急联系人
        String emergencyContacts = emergencyContactsEdit.getText().toString().trim();
        //紧急联系人手机号
        String emergencyPhoneNum = emergencyPhoneEdit.getText().toString().trim();

        //校验手机号
        boolean validPhone = AppUtils.isPhoneNumber(emergencyPhoneNum);

        //判断数据是否完整
        if (TextUtils.isEmpty(name)
                || TextUtils.isEmpty(reachName)
                || TextUtils.isEmpty(emergencyContacts)
                || TextUtils.isEmpty(photoNameFormat)) {
            // Checks run in order and only the first failure is shown. For example, with name,
            // reach and contact filled but phone "123", the phone message appears even if no photo
            // was picked yet.
            Toast.makeText(this, "缺少必填字段,无法申请", Toast.LENGTH_SHORT).show();
        } else if (!validPhone) {
            Toast.makeText(this, "手机号码非法", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(photoPath)) {
            Toast.makeText(this, "未提交头像", Toast.LENGTH_SHORT).show();
        } else {
            // The keys used here must match the ones NeedlessApplyInfoActivity reads in its
            // onCreate.
            Intent intent = new Intent(this, NeedlessApplyInfoActivity.class);
            intent.putExtra("name", name);
            intent.putExtra("reachId", selectedReach.getReachId());
            intent.putExtra("emergencyContacts", emergencyContacts);
            intent.putExtra("emergencyPhoneNum", emergencyPhoneNum);
            intent.putExtra("path", photoPath);
            intent.putExtra("reachName", selectedReach.getReachName());
            startActivity(intent);
        }
    }

    //回调方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, so a cancelled pick changes no state.
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {
                    // The image is read from the stored output Uri, not from data.
                    onPhotoPicked(photoUri);
                }
                break;
            case REQUEST_GALLERY:
                if (resultCode == RESULT_OK) {
                    onGalleryResult(data);
                }
                break;
            case REQUEST_REACH:
                if (resultCode == RESULT_OK) {
                    // A new pick replaces the old selection; if its name is empty the label keeps
                    // its previous text.
                    selectedReach = (RowsBean) data.getSerializableExtra("river");
                    String name = selectedReach.getReachName();
                    if (!TextUtils.isEmpty(name)) {
                        reachText.setText(name);
                    }
                }
                break;
        }
    }

    //相册结果
    private void onGalleryResult(Intent data) {
        Uri originUri = data.getData();
        onPhotoPicked(originUri);
    }

    //已经使用相机或者相册选中图片
    private void onPhotoPicked(Uri photoUri) {
        // From API 19 the path is resolved with getImagePathFromUri, and older versions use
        // getDataPath. A null result leads to the failure toast in showHeadImage.
        if (Build.VERSION.SDK_INT >= 19) {
            photoPath = AppUtils.getImagePathFromUri(this, photoUri);
        } else {
            photoPath = AppUtils.getDataPath(this, photoUri);
        }
        showHeadImage(photoPath);
        // togglePopup dismisses the chooser if it is still showing and shows it otherwise.
        togglePopup();
    }


    //显示头像
    private void showHeadImage(String path) {
        if (path != null) {
            if (!path.contains("file://")) {
                path = "file://" + path;
            }

            photoUri = Uri.parse(path);
            Glide.with(this)
                    .load(path)
                    .into(headerImage);
        } else {
            Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 初始化弹窗
     *
     * @param top 弹窗布局
     */
    private void initPopupWindow(View top) {

        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // The popup takes 75% of the screen width, e.g. 1080 px gives 810 px.
        int popupWidth = (int) (width * 0.75);

        //设置弹窗的长和宽
        popupWindow = new PopupWindow(top, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);

        //设置弹窗背景色
        ColorDrawable background = new ColorDrawable(Color.GRAY);
        // A background is set together with outside-touchable so that a touch outside the popup
        // dismisses it.
        popupWindow.setBackgroundDrawable(background);
        popupWindow.setOutsideTouchable(true);

        //弹窗关闭监听事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the full opacity that togglePopup lowered to 0.7. This runs for every
                // dismissal, whether by an outside touch, cancel or a picked image.
                WindowManager.LayoutParams params = NecessaryApplyInfoActivity.this.getWindow()
                        .getAttributes();
                params.alpha = 1.0f;
                NecessaryApplyInfoActivity.this.getWindow().setAttributes(params);
            }
        });

        cameraLayout = (RelativeLayout) top.findViewById(R.id.popup_camera);
        cameraLayout.setOnClickListener(this);
        galleryLayout = (RelativeLayout) top.findViewById(R.id.popup_gallery);
        galleryLayout.setOnClickListener(this);
        cancelText = (TextView) top.findViewById(R.id.popup_cancel);
        cancelText.setOnClickListener(this);
    }

    //启动相机拍照
    private void openCamera() {

        // Each capture gets a fresh target Uri, which onActivityResult reads back under
        // REQUEST_CAMERA.
        photoUri = AppUtils.createImageUri(this, photoNameFormat);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

        startActivityForResult(intent, REQUEST_CAMERA);
    }

    //启动相册
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // The gallery chooser is limited to the image/jpeg MIME type.
        intent.setType("image/jpeg");
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * 打开或关闭弹窗
     */
    private void togglePopup() {

        if (!popupWindow.isShowing()) {

            popupWindow.showAtLocation(headerImage, Gravity.CENTER, 0, 0);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Dims the activity behind the popup; the dismiss listener undoes it.
            params.alpha = 0.7f;
            getWindow().setAttributes(params);

        } else {
            popupWindow.dismiss();
        }
    }

    /**
     * 请求相册权限
     */
    private void requestGalleryPermission() {
        RxPermissions permissionRequester = new RxPermissions(this);
        // Only storage permission is requested for the gallery; a denial shows a toast and opens
        // nothing.
        permissionRequester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            openGallery();
                        } else {
                            Toast.makeText(NecessaryApplyInfoActivity.this, "需要存储权限才能打开相册，请授权！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(NecessaryApplyInfoActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 请求摄像权限
     */
    private void requestCameraPermission() {
        RxPermissions permissionRequester = new RxPermissions(this);
        // RxPermissions emits a single true only when both permissions are granted; one denial is
        // enough to block the camera.
        permissionRequester.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            openCamera();
                        } else {
                            Toast.makeText(NecessaryApplyInfoActivity.this, "需要摄像头和存储权限才能拍照，请授权。", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(NecessaryApplyInfoActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
