/*
 * Shows the signed-in employee's profile and lets the user replace the avatar. onCreate builds the
 * views and the avatar popup, then loadPersonData fetches the profile and fills the rows. Tapping
 * the avatar opens the popup. From there, the camera or the gallery path asks for permissions and
 * starts an external activity. Its result comes back to onActivityResult, which starts a UCrop
 * square crop; the crop result is uploaded by uploadPicture, and a successful upload is followed
 * by refreshHeaderPicture, which posts a "changeHeader" event. photoUri carries the chosen image
 * between these steps and is saved across activity recreation.
 */
package project.jw.android.riverforpublic.activity.master;

import io.reactivex.functions.Consumer;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.google.gson.Gson;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.PersonDataDetailBean;
import project.jw.android.riverforpublic.bean.PersonalDataBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ImageLoadEngine;
import project.jw.android.riverforpublic.util.ImageSizeFilter;
import project.jw.android.riverforpublic.util.MessageEvent;
import project.jw.android.riverforpublic.util.PictureUtil;
import project.jw.android.riverforpublic.util.StorageUtils;
import project.jw.android.riverforpublic.util.ToastUtil;

public class MyDataActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request codes for the camera and for Matisse. They must differ from each other and from
     * UCrop.REQUEST_CROP, because onActivityResult switches on all three.
     */
    public static final int REQUEST_CAMERA = 100;
    public static final int REQUEST_GALLERY = 101;

    private final String TAG = "MyData";

    private TextView nameText;
    private TextView levelText;
    private TextView telephoneText;
    private TextView roleText;
    private TextView reachText;
    private TextView institutionText;

    private LinearLayout headerLayout;
    private LinearLayout nameLayout;
    private LinearLayout levelLayout;
    private LinearLayout telephoneLayout;
    private LinearLayout roleLayout;
    private LinearLayout reachLayout;
    private LinearLayout institutionLayout;

    private ImageView headerImage;

    private PopupWindow popupWindow;
    private RelativeLayout cameraLayout;
    private RelativeLayout galleryLayout;
    private TextView cancelView;

    /**
     * URI of the captured or picked source image. It is written before the external activity
     * starts and read when the result arrives, so onSaveInstanceState keeps it.
     */
    private Uri photoUri;
    /**
     * Destination file URI for the crop, created fresh for each crop.
     */
    private Uri cropUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_data);
        // The activity can be recreated while the camera app is in front. Restoring photoUri here
        // lets the REQUEST_CAMERA result find the photo.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        initViews();
        // The popup layout is inflated with no parent because the PopupWindow, not the activity,
        // hosts it.
        View popupView = getLayoutInflater().inflate(R.layout.popupwindow_select_head_portrait, null);
        initPopupWindow(popupView);
        loadPersonData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    /**
     * 加载个人资料数据
     */
    private void loadPersonData() {
        String employeeId = AppUtils.getUserEmployeeId(this);
        // Asks the server for this employee's record. The callback shows the data only when the
        // "result" field equals "success"; any other value is passed to
        // AppUtils.handleRequestError along with the server message.
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "employeeAction!eachJsonQueryOneForBrowse.action")
                .addParams("employee.employeeId", employeeId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i(TAG, "Exception:" + e);
                // A timeout gets its own message. Every other failure shows the generic
                // load-failure toast.
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(MyDataActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyDataActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(String s, int i) {
                Logger.i("response =  " + s);

                PersonDataDetailBean dataBean = new Gson().fromJson(s, PersonDataDetailBean.class);
                String result = dataBean.getResult();
                if ("success".equals(result)) {
                    // Any exception raised while filling the views is only logged, so rows that
                    // were already set stay as they are.
                    try {
                        showPersonData(dataBean);
                    } catch (Exception e) {
                        Log.i(TAG, "Exception =  " + e);
                    }
                } else {
                    AppUtils.handleRequestError(MyDataActivity.this, dataBean.getMessage());
                }
            }
        });
    }

    /**
     * River chiefs take the reach name from the top-level bean, and everyone else takes it from
     * the employee record. The avatar path comes from the employee record in both cases.
     */
    private void showPersonData(PersonDataDetailBean dataBean) {
        if (AppUtils.isRiverChief()) {
            showPersonDataWithReach(dataBean);
        } else {
            showEmployee(dataBean.getEmployee());
        }
        String picturePath = dataBean.getEmployee().getPicture();
        loadHeaderImage(picturePath);
    }

    /**
     * 加载头像
     */
    private void loadHeaderImage(String picturePath) {
        // An empty path leaves the default image that the layout already shows.
        if (!TextUtils.isEmpty(picturePath)) {
            if (picturePath.contains("/")) {
                // Every "/" is removed, not only a leading one, so "a/b.jpg" becomes "ab.jpg"
                // before it is added to the upload directory URL.
                picturePath = picturePath.replaceAll("/", "");
            }
            String imageUrl = ApiUrls.zhihuiServerAltUrl + "upload/images/employee/" + picturePath;
            Logger.i("imageUrl = " + imageUrl);
            // Both the disk cache and the memory cache are skipped, so the same URL is fetched
            // again after the avatar changes.
            RequestOptions imageOptions = new RequestOptions().placeholder(R.drawable.icon_default_user_head_2019_8)
                    .error(R.drawable.icon_default_user_head_2019_8).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).centerCrop();
            Glide.with(this).load(AppUtils.buildRequest(imageUrl))
                    .apply(imageOptions).into(headerImage);
        }
    }

    /**
     * 显示员工资料
     */
    private void showEmployee(PersonDataDetailBean.EmployeeBean employeeBean) {
        String employeeName = employeeBean.getName();
        String grade = employeeBean.getGrade();
        String loginName = employeeBean.getLoginName();
        String role = employeeBean.getRole();
        String reach = employeeBean.getReach();
        String institution = employeeBean.getInstitution();

        // A null or empty value is shown as "", so a row from an earlier load never keeps stale
        // text.
        nameText.setText(TextUtils.isEmpty(employeeName) ? "" : employeeName);
        telephoneText.setText(TextUtils.isEmpty(loginName) ? "" : loginName);
        roleText.setText(TextUtils.isEmpty(role) ? "" : role);
        institutionText.setText(TextUtils.isEmpty(institution) ? "" : institution);

        // 无等级时，隐藏等级这一项
        if (TextUtils.isEmpty(grade)) {
            levelLayout.setVisibility(View.GONE);
        } else {
            levelLayout.setVisibility(View.VISIBLE);
            levelText.setText(grade);
        }
        //有河段时才显示河段这一项
        if (!TextUtils.isEmpty(reach)) {
            reachLayout.setVisibility(View.VISIBLE);
            reachText.setText(reach);
        } else {
            reachLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same layout as showEmployee. The difference is that the reach row uses bean.getReachName()
     * instead of the employee's reach field.
     */
    private void showPersonDataWithReach(PersonDataDetailBean bean) {
        PersonDataDetailBean.EmployeeBean employeeBean = bean.getEmployee();
        String realName = employeeBean.getName();
        String loginName = employeeBean.getLoginName();
        String role = employeeBean.getRole();//职位
        String grade = employeeBean.getGrade();//等级
        String reachName = bean.getReachName();//河段名称
        String institution = employeeBean.getInstitution();//所属单位

        nameText.setText(TextUtils.isEmpty(realName) ? "" : realName);
        telephoneText.setText(TextUtils.isEmpty(loginName) ? "" : loginName);
        roleText.setText(TextUtils.isEmpty(role) ? "" : role);

        // 无等级时，隐藏等级这一项
        if (TextUtils.isEmpty(grade)) {
            levelLayout.setVisibility(View.GONE);
        } else {
            levelLayout.setVisibility(View.VISIBLE);
            levelText.setText(grade);
        }
        //河段名称
        if (!TextUtils.isEmpty(reachName)) {
            reachLayout.setVisibility(View.VISIBLE);
            // reachName is known to be non-empty on this branch, so the fallback to "" is never
            // taken.
            reachText.setText(TextUtils.isEmpty(reachName) ? "" : reachName);
        } else {
            reachLayout.setVisibility(View.GONE);
        }
        institutionText.setText(TextUtils.isEmpty(institution) ? "" : institution);
    }

    private void initViews() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        tvTitle.setText("个人资料");
        ImageView ivBack = (ImageView) findViewById(R.id.img_toolbar_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nameText = (TextView) findViewById(R.id.activity_my_data_name);
        levelText = (TextView) findViewById(R.id.activity_my_data_level);
        telephoneText = (TextView) findViewById(R.id.activity_my_data_telephone);
        roleText = (TextView) findViewById(R.id.activity_my_data_role);
        reachText = (TextView) findViewById(R.id.activity_my_data_reach);
        institutionText = (TextView) findViewById(R.id.activity_my_data_institution);

        headerLayout = (LinearLayout) findViewById(R.id.ll_header);
        nameLayout = (LinearLayout) findViewById(R.id.ll_name);
        levelLayout = (LinearLayout) findViewById(R.id.ll_level);
        telephoneLayout = (LinearLayout) findViewById(R.id.ll_telephone);
        roleLayout = (LinearLayout) findViewById(R.id.ll_role);
        reachLayout = (LinearLayout) findViewById(R.id.ll_reach);
        institutionLayout = (LinearLayout) findViewById(R.id.ll_institution);

        headerImage = (ImageView) findViewById(R.id.activity_my_data_header);
        // Only the avatar is clickable. The other row layouts are looked up but given no listeners
        // here.
        headerImage.setOnClickListener(this);
    }


    /**
     * One listener serves the avatar and the three popup entries. The camera and gallery entries
     * dismiss the popup first, so the dismiss listener restores the window's alpha before the
     * other screen opens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_my_data_header:
                togglePopupWindow();
                break;
            case R.id.popup_camera:
                popupWindow.dismiss();
                openCamera();
                break;
            case R.id.popup_gallery:
                popupWindow.dismiss();
                openGallery();
                break;
            case R.id.popup_cancel:
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * 选择头像的对话框
     */
    private void initPopupWindow(View view) {
        // The popup is 75% of the screen width, for example 1080 px gives 810 px. The third
        // argument makes it focusable, and together with outside-touchable a tap outside dismisses
        // it.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        popupWindow = new PopupWindow(view, (int) (screenWidth * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        popupWindow.setOutsideTouchable(true);
        // The window is dimmed when the popup opens, and this listener undoes it. Putting it here
        // covers every way the popup can close: buttons, outside taps and back.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        cameraLayout = (RelativeLayout) view.findViewById(R.id.popup_camera);
        cameraLayout.setOnClickListener(this);

        galleryLayout = (RelativeLayout) view.findViewById(R.id.popup_gallery);
        galleryLayout.setOnClickListener(this);

        cancelView = (TextView) view.findViewById(R.id.popup_cancel);
        cancelView.setOnClickListener(this);
    }

    /**
     * 打开或关闭选择头像的弹出框
     */
    private void togglePopupWindow() {
        // Shows the popup centred over the window and dims the activity to 0.7 alpha. If it is
        // already showing, it is dismissed instead.
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(headerImage, Gravity.CENTER, 0, 0);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 0.7f;
            getWindow().setAttributes(lp);
        } else {
            popupWindow.dismiss();
        }
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // 检查权限
        RxPermissions permissionRequester = new RxPermissions(this);
        // The camera needs both CAMERA and storage permission. The Boolean is true only if every
        // requested permission is granted. Errors from the permission stream are only printed.
        permissionRequester.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Boolean granted) throws Exception {
                        if (granted) {
                            takePhoto();
                        } else {
                            ToastUtil.showShortToast("需要摄像头和存储权限才能拍照，请授权。");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 打开图册
     */
    private void openGallery() {
        RxPermissions permissionRequester = new RxPermissions(this);
        // The gallery path only needs storage permission. On a grant it opens the Matisse picker.
        permissionRequester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Boolean granted) throws Exception {
                        if (granted) {
                            pickImages();
                        } else {
                            ToastUtil.showShortToast("需要存储权限才能打开相册，请授权！");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    private void takePhoto() {
        // The URI is stored in the field before the camera starts. When EXTRA_OUTPUT is set, the
        // camera writes the image to that URI, and onActivityResult reads it back from here.
        photoUri = AppUtils.createImageUri(this, "IMG_%s.jpg");

        Logger.i("mPhotoUri = " + photoUri);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

        // 给URI授予临时读取权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The result comes back to onActivityResult as REQUEST_CAMERA.
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void pickImages() {
        // Single image selection with Matisse. The chosen URIs come back to onActivityResult under
        // REQUEST_GALLERY. The size filter is given 320, 320 and 5 * 1024 * 1024 = 5,242,880.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .showSingleMediaType(true)
                .countable(true)
                .maxSelectable(1)
                .addFilter(new ImageSizeFilter(320, 320, 5 * 1024 * 1024))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageLoadEngine())
                .forResult(REQUEST_GALLERY);
    }

    /**
     * 从图册选择了照片
     */
    private void onImagesPicked(List<Uri> images) {
        // Only the first URI is used, and maxSelectable(1) makes it the only one. An empty or null
        // list starts no crop.
        if (images != null && images.size() > 0) {
            photoUri = images.get(0);
            cropUri = Uri.fromFile(createCropFile());
            startCrop(photoUri, cropUri);
        }
    }

    /**
     * The file name carries a 14-digit second-resolution timestamp, so two calls within the same
     * second give the same name. Missing parent directories are created before the file is
     * returned.
     */
    private File createCropFile() {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String imageName = String.format(Locale.getDefault(), "CROP_IMG_%s.jpg",
                fmt.format(System.currentTimeMillis()));
        File imageFile = new File(StorageUtils.getImageDir(this), imageName);
        final File dir = imageFile.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return imageFile;
    }

    /**
     * Starts UCrop from the source image into the destination file. The crop result returns to
     * onActivityResult under UCrop.REQUEST_CROP.
     */
    private void startCrop(Uri sourceUri, Uri destUri) {
        UCrop uCrop = UCrop.of(sourceUri, destUri);

        UCrop.Options options = new UCrop.Options();

        // 设置图片上的手势操作
        options.setAllowedGestures(
                UCropActivity.SCALE,        // When 'scale'-tab active
                UCropActivity.ROTATE,       // When 'rotate'-tab active
                UCropActivity.ALL           // All tabs active
        );

        // With the bottom controls hidden, the tab bar is not shown, so the gesture set listed
        // above is the one the user can use.
        options.setHideBottomControls(true);    // 隐藏底部布局
        options.setToolbarColor(getResources().getColor(R.color.colorAccent)); // 设置标题栏颜色
        options.setStatusBarColor(getResources().getColor(R.color.colorAccent));  // 设置状态栏颜色
        options.setFreeStyleCropEnabled(true);    // 设置启用裁剪框拖放改变大小和位置的功能

        uCrop.withOptions(options);
        // 9:9 is a 1:1 ratio, so the crop starts square. Free-style cropping still lets the user
        // resize the frame.
        uCrop.withAspectRatio(9, 9);   // 设置裁剪图片的宽高比

        uCrop.start(this, UCrop.REQUEST_CROP);
    }

    /**
     * 上传图片
     */
    private void uploadPicture(final Uri uri) {
        // From API 19 the cropped URI is turned into a file path by AppUtils. Older versions use
        // the URI's own path, which is a file path because createCropFile builds file URIs.
        String imagePath;
        if (Build.VERSION.SDK_INT >= 19) {
            imagePath = AppUtils.getImagePathFromUri(this, uri);
        } else {
            imagePath = uri.getPath();
        }

        // The upload name is the text after the last "/". With no "/", lastIndexOf gives -1, and
        // -1 + 1 = 0 keeps the whole string. This name is sent even when the compressed thumbnail
        // file is what gets uploaded.
        String fileName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
        File imageFile;
        long size = AppUtils.getFileSize(imagePath);
        // Files over 1,048,576 bytes (1 MiB) are first passed to PictureUtil.compressImage with
        // 50, into a time-stamped file under the "thumbnail" storage folder. Smaller files are
        // uploaded as they are.
        if (size > 1024 * 1024) {
            String thumbnailDir = StorageUtils.getStoragePath(this) + "thumbnail" + File.separator;
            String thumbnailPath = thumbnailDir + System.currentTimeMillis() + ".jpg";
            String filePath = PictureUtil.compressImage(imagePath, thumbnailPath, 50);
            imageFile = new File(filePath);
        } else {
            imageFile = new File(imagePath);
        }

        // The request is tagged with this activity, and the employee id comes from
        // AppUtils.getEmployeeId(). The server reports the outcome in the JSON "result" field.
        OkHttpUtils.post().tag(this).url(ApiUrls.zhihuiServerAltUrl + "employeeAction!eachJsonUpdatePicture.action")
                .addParams("employee.employeeId", AppUtils.getEmployeeId())
                .addParams("employee.PictureFileExt", ".jpg")
                .addFile("employee.PictureFile", fileName, imageFile)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e(e.getMessage());
                e.printStackTrace();
                ToastUtil.showShortToast("头像上传失败");
            }

            @Override
            public void onResponse(String s, int i) {
                try {
                    JSONObject result = new JSONObject(s);
                    // On success the header is refreshed in two ways: from the server, through
                    // refreshHeaderPicture, and right away from the local cropped URI.
                    if ("success".equals(result.optString("result"))) {
                        // 调用查询列表接口刷新头像
                        refreshHeaderPicture();

                        //图片加载配置
                        RequestOptions imageOptions = new RequestOptions()
                                .placeholder(R.drawable.icon_default_user_head)
                                .error(R.drawable.icon_default_user_head)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true).centerCrop();
                        // The response can arrive after the activity has been destroyed, and Glide
                        // must not be given a destroyed activity. The check stops that case.
                        if (!isDestroyed()) {
                            Glide.with(MyDataActivity.this).load(uri).apply(imageOptions).into(headerImage);
                        }
                        ToastUtil.showShortToast("修改成功");
                    } else {
                        String message = result.optString("message");
                        AppUtils.handleRequestError(MyDataActivity.this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 刷新头像
     */
    private void refreshHeaderPicture() {
        // Queries the employee list for this id and reads the picture field of the first row. If
        // it has text, the picture is posted on EventBus as a MessageEvent flagged "changeHeader",
        // with the picture under the key "picture". Empty rows or an empty picture post nothing.
        String employeeId = AppUtils.getUserEmployeeId(this);
        OkHttpUtils.post().tag(this)
                .url(ApiUrls.zhihuiServerAltUrl + "employeeAction!eachJsonQueryList.action")
                .addParams("employee.employeeId", employeeId)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String s, int i) {
                PersonalDataBean personalDataBean = new Gson().fromJson(s, PersonalDataBean.class);
                String result = personalDataBean.getResult();
                if ("success".equals(result)) {
                    List<PersonalDataBean.RowsBean> rowsBeanList = personalDataBean.getRows();
                    if (rowsBeanList != null && rowsBeanList.size() > 0) {
                        String picture = rowsBeanList.get(0).getPicture();
                        if (!TextUtils.isEmpty(picture)) {
                            String flag = "changeHeader";
                            MessageEvent messageEvent = new MessageEvent(flag);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("picture", picture);
                            messageEvent.setData(map);
                            EventBus.getDefault().post(messageEvent);
                        }
                    }
                } else {
                    String message = personalDataBean.getMessage();
                    AppUtils.handleRequestError(MyDataActivity.this, message);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // The camera result carries no image data, so the photo is found through the stored
            // photoUri.
            case REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {
                    onPhotoCaptured(this.photoUri);
                }
                break;
            case REQUEST_GALLERY:
                // Matisse returns its selection inside the intent, which is why a null intent is
                // skipped.
                if (resultCode == RESULT_OK && data != null) {
                    List<Uri> images = Matisse.obtainResult(data);
                    onImagesPicked(images);
                }
                break;
            case UCrop.REQUEST_CROP:
                // 裁剪返回
                if (resultCode == UCrop.RESULT_ERROR) {
                    String cropError = String.valueOf(UCrop.getError(data));
                    Logger.e("cropError = " + cropError);
                } else if (data != null) {
                    Uri uri = UCrop.getOutput(data);
                    if (uri != null) {
                        uploadPicture(uri);
                    }
                }
                break;
        }
    }

    /**
     * 从相机拍了照片
     */
    private void onPhotoCaptured(Uri photoUri) {
        cropUri = Uri.fromFile(createCropFile());
        startCrop(this.photoUri, cropUri);
        String photoPath = AppUtils.getImagePathFromUri(MyDataActivity.this, photoUri);
        scanMediaFile(photoPath);
    }

    /**
     * 通知系统图库更新
     */
    private void scanMediaFile(String mediaPath) {
        // If the URI could not be turned into a path, the result is empty and no scan is
        // attempted.
        if (TextUtils.isEmpty(mediaPath)) {
            return;
        }
        try {
            // The scan adds the new photo to the system media store so that gallery apps list it.
            // The completion callback does nothing.
            MediaScannerConnection.scanFile(this, new String[]{mediaPath}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("MediaScannerConnection scanFile failed:", e);
        }
    }
}
