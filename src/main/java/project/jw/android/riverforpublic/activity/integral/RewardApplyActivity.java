/*
 * Collects a reward application (name, phone, unit, an optional date, a description, a link and up
 * to nine photos) and posts it as a multipart form. Name and phone are prefilled from the first
 * stored UserBean. selectedUris is the one list that the photo grid adapter, the preview, the
 * nine-image limit and the upload all read. Photos arrive through a permission check, then
 * startActivityForResult, then onActivityResult, which appends to selectedUris and redraws the
 * grid. On submit, images are compressed on a worker thread, the request is sent from the UI
 * thread, and a success reply shows a dialog that closes the screen.
 */
package project.jw.android.riverforpublic.activity.integral;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.PhotoGridAdapter;
import project.jw.android.riverforpublic.bean.UserBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ImageLoadEngine;
import project.jw.android.riverforpublic.util.ImageSizeFilter;
import project.jw.android.riverforpublic.util.PictureUtil;
import project.jw.android.riverforpublic.util.StorageUtils;

/**
 * 奖励申请
 */

public class RewardApplyActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request codes that onActivityResult uses to tell a camera capture from an album pick;
     * results under any other code are ignored.
     */
    private static final int REQUEST_CAPTURE = 100;
    private static final int REQUEST_PICK = 101;
    /**
     * The cap is checked before asking for camera or storage permission, used to size the album
     * pick, and enforced again in addImagePath.
     */
    private static final int MAX_IMAGE_COUNT = 9;//最多选取的图片数量
    private EditText etName, etPhone, etUnit, etDescription, etLink;
    private TextView tvSubmit, tvReset, tvSelectTime;
    private RecyclerView recyclerView;
    private PhotoGridAdapter adapter;
    private Dialog previewDialog;
    /**
     * Target Uri for the camera output, created in takePhoto and read back in onActivityResult. It
     * is saved in onSaveInstanceState so that a result delivered after the activity is recreated
     * still has a Uri to add.
     */
    private Uri photoUri;
    private String userPhone, userName;
    private final String TAG = "RewardApply";
    /**
     * The same list is handed to PhotoGridAdapter, so every add, remove or clear here is followed
     * by notifyDataSetChanged to keep the grid in step.
     */
    private List<Uri> selectedUris = new ArrayList<>();
    /**
     * Name pattern handed to AppUtils.createImageUri for each camera shot.
     */
    private String photoFileName = "photo%d.jpg";//图片名称
    /**
     * Base directory for the compressed copies that doSubmit writes into its "thumbnail"
     * subfolder.
     */
    private String storageDir = StorageUtils.getStoragePath(this);
    private ArrayList<ViewData> viewDataList;
    private ImageViewer imageViewer;
    /**
     * imageDataList is handed to imageViewer once in onCreate. showPreview then clears and refills
     * it rather than replacing it, and viewDataList is refilled the same way.
     */
    private ArrayList<Object> imageDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_apply);
        // Restores the pending camera target, so a capture that finishes after recreation can
        // still be added by onActivityResult.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        viewDataList = new ArrayList<>();
        imageDataList = new ArrayList<>();
        // The viewer is configured once here. Each preview only sets the start index and the
        // thumbnail bounds.
        imageViewer = ImageViewer.newInstance()
                .indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .imageData(imageDataList);
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    private void initViews() {
        ImageView imgBack = (ImageView) findViewById(R.id.img_toolbar_back);
        imgBack.setOnClickListener(this);

        TextView tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        tvTitle.setText("奖励申请");

        TextView tvHistory = (TextView) findViewById(R.id.tv_toolbar_right);
        tvHistory.setText("历史\n奖励");
        tvHistory.setOnClickListener(this);

        etName = (EditText) findViewById(R.id.et_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etUnit = (EditText) findViewById(R.id.et_unit);
        tvSelectTime = (TextView) findViewById(R.id.tv_selectTime);
        tvSelectTime.setOnClickListener(this);
        etDescription = (EditText) findViewById(R.id.et_description);
        etLink = (EditText) findViewById(R.id.et_link);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
        tvReset = (TextView) findViewById(R.id.tv_reset);
        tvReset.setOnClickListener(this);

        // Prefills from the first UserBean row in the local LitePal store. userName and userPhone
        // are kept for reset and for the phone mismatch check in submit. With no row, both stay
        // null, the fields stay empty and the mismatch check is skipped.
        UserBean userBean = DataSupport.findFirst(UserBean.class);
        if (userBean != null) {
            userPhone = userBean.getPhone();
            userName = userBean.getName();
            etName.setText(TextUtils.isEmpty(userName) ? "" : userName);
            etPhone.setText(TextUtils.isEmpty(userPhone) ? "" : userPhone);
        }

        initPhotoDialog();
    }

    /**
     * 拍照对话框初始化
     */
    private void initPhotoDialog() {
        // The dialog's second button is relabelled for the album, so onClick treats
        // R.id.tv_dialog_recordVideo as "pick from album" and R.id.tv_dialog_takePhoto as the
        // camera.
        previewDialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.take_photo_dialog, null);
        TextView tvTakePhoto = (TextView) view.findViewById(R.id.tv_dialog_takePhoto);
        TextView tvRecordVideo = (TextView) view.findViewById(R.id.tv_dialog_recordVideo);
        tvRecordVideo.setText("从相册选取");
        tvRecordVideo.setOnClickListener(this);
        tvTakePhoto.setOnClickListener(this);

        previewDialog.setContentView(view);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_img);

        // A three-column vertical grid. Nested scrolling is turned off so it moves with the
        // surrounding page.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL,
                false));
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new PhotoGridAdapter(this, selectedUris);
        recyclerView.setAdapter(adapter);
        adapter.setClickListener(new PhotoGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position) {
                // The adapter places an extra cell after the images. With two images, positions 0
                // and 1 open the preview and position 2 opens the camera/album dialog.
                if (position == selectedUris.size()) {//点击的“加号”
                    previewDialog.show();
                } else {
                    showPreview(recyclerView, position);
                }
            }
        });

        adapter.setDeleteListener(new PhotoGridAdapter.DeleteListener() {
            @Override
            public void onDelete(int position) {
                // Removes the photo from the shared list and redraws the whole grid, so later
                // positions shift down by one.
                selectedUris.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 图片大图预览
     * @param position 图片位置
     */
    private void showPreview(RecyclerView recyclerView, int position) {
        // Each selected Uri is passed to the viewer as its string form.
        imageDataList.clear();
        for (int i = 0; i < selectedUris.size(); i++) {
            imageDataList.add(String.valueOf(selectedUris.get(i)));
        }

        viewDataList.clear();
        // Reads the on-screen location and measured size of grid child i for image i, so the
        // viewer receives bounds in the same order as imageDataList.
        for (int i = 0; i < imageDataList.size(); i++) {
            int[] view_array = new int[2];
            View view = recyclerView.getChildAt(i);
            view.getLocationOnScreen(view_array);
            ViewData viewData = new ViewData();
            viewData.x = view_array[0];
            viewData.y = view_array[1];
            viewData.width = view.getMeasuredWidth();
            viewData.height = view.getMeasuredHeight();
            viewDataList.add(viewData);
        }

        // The viewer opens at the tapped index, with the bounds list that was just filled.
        imageViewer.beginIndex(position).viewData(viewDataList).show(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_selectTime:
                showDatePicker();
                break;

            case R.id.tv_reset:
                reset();
                break;

            case R.id.tv_submit:
                submit();
                break;

            case R.id.img_toolbar_back:
                finish();
                break;

            case R.id.tv_toolbar_right:
                startActivity(new Intent(this, RewardApplyListActivity.class));
                break;

            // The permission request starts before the dialog is dismissed. The camera opens
            // later, from the permission callback.
            case R.id.tv_dialog_takePhoto:
                checkCameraPermission();
                previewDialog.dismiss();
                break;

            case R.id.tv_dialog_recordVideo:
                // Acts only while the dialog is showing. It dismisses the dialog first, then
                // requests storage permission, which leads to openAlbum.
                if (previewDialog.isShowing()) {
                    previewDialog.dismiss();
                    checkStoragePermission();
                }
                break;
        }
    }

    /**
     * 显示时间选择器（年月日形式）
     */
    private void showDatePicker() {
        // Today's date is split into numbers to seed the picker. The month has 1 subtracted
        // because DatePickerDialog counts months from zero, so a formatted month of 03 becomes 2.
        Date date = new Date();
        String today = new SimpleDateFormat("yyyy-MM-dd").format(date);
        String[] split = today.split("-");
        int year = Integer.parseInt(split[0]);
        int month = Integer.parseInt(split[1]) - 1;
        int day = Integer.parseInt(split[2]);

        DatePickerDialog dialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // Writes only while the picker is on screen. The text has no zero padding:
                        // month index 2 and day 5 give "-3-5" after the year.
                        if (datePicker.isShown()) {
                            String finalTime = year + "-" + (month + 1) + "-" + dayOfMonth;
                            tvSelectTime.setText(finalTime);
                        }
                    }
                }, year, month, day);
        DatePicker datePicker = dialog.getDatePicker();
        datePicker.setCalendarViewShown(false);
        // Capping at the current time stops a future day from being chosen.
        datePicker.setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    /**
     * 提交申请
     */
    private void submit() {
        // Checks only the phone. An empty phone gives a toast. If a bound phone exists and differs
        // from the entered one, the user must confirm before doSubmit runs. Otherwise doSubmit
        // runs at once and repeats the full validation.
        String phoneBinding = userPhone;//用户绑定的电话
        String enterPhone = etPhone.getText().toString();//用户填写的电话
        if (TextUtils.isEmpty(enterPhone)) {
            Toast.makeText(this, "您还没有填写联系电话", Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(phoneBinding) && !phoneBinding.equals(enterPhone)) {
            new AlertDialog.Builder(this)
                    .setMessage("您填写的电话与账号绑定号码不符，请确认是否填写正确！")
                    .setPositiveButton("仍然提交", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            doSubmit();
                        }
                    }).setNegativeButton("返回修改", null).create().show();
        } else {
            doSubmit();
        }
    }

    /**
     * 重置所有填项
     */
    private void reset() {
        // Restores the prefilled name and phone rather than blanking them, clears the other fields
        // and all photos, and redraws the grid.
        etName.setText(TextUtils.isEmpty(userName) ? "" : userName);
        etPhone.setText(TextUtils.isEmpty(userPhone) ? "" : userPhone);
        etUnit.setText("");
        tvSelectTime.setText("");
        etDescription.setText("");
        etLink.setText("");
        selectedUris.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * 点击了提交之后
     */
    private void doSubmit() {
        // Validation runs in this order: name, phone, description, then at least one image. The
        // first failure shows a toast and returns before any request is built.
        String name = etName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "您还没有填写姓名", Toast.LENGTH_SHORT).show();
            return;
        }

        final String phone = etPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "您还没有填写联系电话", Toast.LENGTH_SHORT).show();
            return;
        }

        final String description = etDescription.getText().toString();
        if (TextUtils.isEmpty(description)) {
            Toast.makeText(this, "您还没有填写简要描述", Toast.LENGTH_SHORT).show();
            return;
        } else if (selectedUris.size() == 0) {
            Toast.makeText(this, "您还没有上传附件", Toast.LENGTH_SHORT).show();
            return;
        }

        // Unit, date and link are optional; each is added to the params only when non-empty.
        String foreignCompany = etUnit.getText().toString();
        String winnTime = tvSelectTime.getText().toString();
        String link = etLink.getText().toString();
        String url = ApiUrls.zhihuiServerAltUrl + "awardAction!eachJsonAddaward.action";
        final HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("phone", phone);
        params.put("reasons", description);
        // Every uploaded file is declared with the ".jpg" extension, whether the compressed copy
        // or the original is sent.
        params.put("award.imageFileExt", ".jpg");
        if (!TextUtils.isEmpty(foreignCompany)) {
            params.put("foreigncompany", foreignCompany);
        }
        if (!TextUtils.isEmpty(winnTime)) {
            params.put("date", winnTime);
        }
        if (!TextUtils.isEmpty(link)) {
            params.put("link", link);
        }

        final PostFormBuilder builder = OkHttpUtils.post().url(url).params(params);
        final ArrayList<String> selectedPaths = new ArrayList<>();
        // Uris are turned into file paths on the UI thread before the worker starts. API 19 and
        // above resolve them through AppUtils; older versions use the Uri's own path.
        for (Uri uri : selectedUris) {
            String path = Build.VERSION.SDK_INT >= 19 ? AppUtils.getImagePathFromUri(this, uri) :
                    uri.getPath();
            selectedPaths.add(path);
        }

        // Non-cancelable, so the form cannot be changed during the upload. Only handleResponse or
        // onError dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("提交中,请稍候...");
        progressDialog.setCancelable(false);
        progressDialog.show();


        //开启新线程，防止压缩过程堵塞主线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each image is compressed at quality 50 into a file named by the current
                // millisecond under storageDir/thumbnail. If that file exists it is uploaded,
                // otherwise the original is. Both keep the original file name, and all go under
                // the repeated field "award.imageFile".
                for (int i = 0; i < selectedPaths.size(); i++) {
                    String path = selectedPaths.get(i);
                    File file = new File(path);
                    //压缩图片质量
                    String compressedPath = PictureUtil.compressImage(path,
                            storageDir + "thumbnail" + File.separator + System.currentTimeMillis() + ".jpg", 50);
                    File newFile = new File(compressedPath);
                    // The name is the text after the last '/', so ".../DCIM/a.jpg" gives "a.jpg".
                    String fileName = path.substring(path.lastIndexOf("/") + 1);
                    if (newFile.exists()) {
                        builder.addFile("award.imageFile", fileName, newFile);
                    } else {
                        builder.addFile("award.imageFile", fileName, file);
                    }
                }

                // The request is built and executed back on the UI thread, only after every file
                // has been added to the builder.
                RewardApplyActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The connection timeout is 20000 ms. In onError, a SocketTimeoutException
                        // shows the timeout toast and any other exception shows the generic
                        // upload-error toast; both dismiss the progress dialog.
                        builder.build().connTimeOut(20000).execute(new StringCallback() {
                            @Override
                            public void onResponse(String response, int id) {
                                handleResponse(response, id);
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.i("Complain", "Exception:" + e);
                                if (e instanceof SocketTimeoutException) {
                                    Toast.makeText(RewardApplyActivity.this, "连接服务器超时",
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(RewardApplyActivity.this, "上传错误",
                                            Toast.LENGTH_SHORT).show();
                                }
                                progressDialog.dismiss();
                            }

                            public void handleResponse(String response, int id) {
                                Log.i(TAG, "response = " + response);
                                // The dialog is dismissed before parsing, so a response that is
                                // not valid JSON is logged and reported, and the form stays open.
                                progressDialog.dismiss();
                                try {
                                    JSONObject resultObj = new JSONObject(response);
                                    // optString returns "" for a missing key, so a reply without
                                    // "result" counts as a failure and its "message" (possibly "")
                                    // is passed to AppUtils.handleRequestError.
                                    String result = resultObj.optString("result");
                                    if ("success".equals(result)) {
                                        showSubmitSuccess();
                                    } else {
                                        String errorMessage = resultObj.optString("message");
                                        AppUtils.handleRequestError(RewardApplyActivity.this, errorMessage);
                                    }
                                } catch (JSONException e) {
                                    Log.i(TAG, "JSONException : " + e);
                                    e.printStackTrace();
                                    Toast.makeText(RewardApplyActivity.this, "上传错误",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
            }
        }).start();

    }

    /**
     * 提交后反馈成功对话框
     */
    private void showSubmitSuccess() {
        // Cannot be cancelled, so the only way out is the button, which finishes the activity.
        new AlertDialog.Builder(this)
                .setMessage("您的申请已提交成功，敬请等候审批结果。")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setCancelable(false).create().show();
    }

    /**
     * 检查拍照所需的权限
     */
    private void checkCameraPermission() {
        // The limit is checked before any permission prompt. RxPermissions emits true only when
        // both CAMERA and WRITE_EXTERNAL_STORAGE are granted. Otherwise a dialog asks for them,
        // and an error in the request shows a toast.
        if (selectedUris.size() >= MAX_IMAGE_COUNT) {
            Toast.makeText(this, "最多9张图片哦", Toast.LENGTH_SHORT).show();
        } else {
            RxPermissions requester = new RxPermissions(this);
            requester.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(@NonNull Boolean granted) throws Exception {
                            if (granted) {
                                takePhoto();
                            } else {
                                AppUtils.showPermissionDialog(RewardApplyActivity.this, "我们需要拍照和存储权限才能拍照，" +
                                        "请授权");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            Toast.makeText(RewardApplyActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * 创建图片uri并打开系统相机
     */
    private void takePhoto() {
        // A fresh Uri is made for each capture and stored in photoUri. EXTRA_OUTPUT makes the
        // camera write the full image there, and the read grant lets the camera app open it.
        photoUri = AppUtils.createImageUri(this, photoFileName);
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        captureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(captureIntent, REQUEST_CAPTURE);
    }

    /**
     * 检查外部存储权限
     */
    private void checkStoragePermission() {
        // Same limit check as the camera path, but only storage permission is needed before the
        // album opens.
        if (selectedUris.size() >= MAX_IMAGE_COUNT) {
            Toast.makeText(this, "最多9张图片哦", Toast.LENGTH_SHORT).show();
        } else {
            RxPermissions requester = new RxPermissions(this);
            requester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(@NonNull Boolean granted) throws Exception {
                    if (granted) {
                        openAlbum();
                    } else {
                        AppUtils.showPermissionDialog(RewardApplyActivity.this, "我们需要存储权限才能" +
                                "打开相册，请授权");
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    Toast.makeText(RewardApplyActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * 打开相册
     */
    private void openAlbum() {
        // The picker allows only the remaining room: with 6 photos already chosen, at most 3 more
        // can be picked. Candidates pass through ImageSizeFilter with 320, 320 and 5 * 1024 * 1024
        // bytes.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(MAX_IMAGE_COUNT - selectedUris.size()) // 选择最大数
                .addFilter(new ImageSizeFilter(320, 320, 5 * 1024 * 1024))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageLoadEngine())
                .forResult(REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            // Cancelled or failed results leave the selection unchanged.
            case REQUEST_CAPTURE:
                if (resultCode == RESULT_OK) {
                    addImage(photoUri);
                }
                break;

            case REQUEST_PICK:
                if (resultCode == RESULT_OK) {
                    addImages(Matisse.obtainResult(intent));
                }
                break;
        }
    }

    /**
     * 添加图片的uri
     *
     * @param photoUri 源uri
     */
    private void addImage(Uri photoUri) {
        String path = photoUri.getPath();
        if (Build.VERSION.SDK_INT >= 19) {
            path = AppUtils.getImagePathFromUri(this, photoUri);
        }
        selectedUris.add(photoUri);
        adapter.notifyDataSetChanged();

        //存入系统相册并指定名字
        try {
            ContentResolver cr = this.getContentResolver();
            // The title keeps the leading slash, because substring starts at lastIndexOf("/"):
            // "/x/photo1.jpg" gives "/photo1.jpg".
            MediaStore.Images.Media.insertImage(cr, path,
                    path.substring(path.lastIndexOf("/")), null);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri newPath = Uri.fromFile(new File(path));
            intent.setData(newPath);
            this.sendBroadcast(intent);
        } catch (FileNotFoundException e) {
            // A FileNotFoundException from insertImage is only logged; the photo stays in the
            // selection.
            e.printStackTrace();
        }
    }

    /**
     * 添加多张图片的uri
     *
     * @param photoUris 源uri
     */
    private void addImages(List<Uri> photoUris) {
        for (int i = 0; i < photoUris.size(); i++) {
            Uri uri = photoUris.get(i);
            // API 19 and above resolve the path through getImagePathFromUri; older versions use
            // getDataPath.
            String path = Build.VERSION.SDK_INT >= 19 ? AppUtils.getImagePathFromUri(this, uri) :
                    AppUtils.getDataPath(this, uri);
            addImagePath(path);
        }
    }

    /**
     * 添加图片的path
     *
     * @param path 源path
     */
    private void addImagePath(String path) {
        // Adding stops at MAX_IMAGE_COUNT. The album picker offers only the room left, so a pick
        // never goes past it.
        if (selectedUris.size() >= MAX_IMAGE_COUNT) {
            return;
        }

        if (null != path) {
            if (!path.contains("file://")) {
                path = "file://" + path;
            }
            Uri photoUri = Uri.parse(path);
            selectedUris.add(photoUri);
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
        }
    }

}
