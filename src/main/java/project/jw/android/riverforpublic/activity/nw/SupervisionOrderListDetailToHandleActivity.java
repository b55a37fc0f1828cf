/*
 * Lets a user enter a handling result for a supervision bill, attach up to nine photos from the
 * camera or the gallery, and post both to the server. The bill id comes from the "id" intent
 * extra. imageUris is the one list shared by the photo grid adapter, the full-screen viewer and
 * the submit step. The camera and album paths each check the photo limit, ask for permissions and
 * start an activity for a result; onActivityResult then adds the returned URIs to imageUris.
 * submit checks the text, compresses each photo on a background thread, then posts the multipart
 * form from the UI thread and finishes with result code 200 when the server answers code "200".
 */
package project.jw.android.riverforpublic.activity.nw;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.NetPhotoGridAdapter;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ImageLoadEngine;
import project.jw.android.riverforpublic.util.ImageSizeFilter;
import project.jw.android.riverforpublic.util.PictureUtil;
import project.jw.android.riverforpublic.util.StorageUtils;

public class SupervisionOrderListDetailToHandleActivity extends AppCompatActivity implements View.OnClickListener {
    private static final int REQUEST_TAKE_PHOTO = 100; // 请求拍照
    private static final int REQUEST_PICK_IMAGE = 101; // 请求选取图片
    /**
     * Bounds the album's selectable count and every add path; the camera path only checks it
     * before the camera opens.
     */
    private static final int MAX_IMAGE_COUNT = 9; // 图片数量上限

    @BindView(R.id.img_toolbar_back)
    ImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.recycler)
    RecyclerView recyclerImg;
    @BindView(R.id.tv_submit)
    CustomTextView tvSubmit;


    private Dialog photoDialog;
    private NetPhotoGridAdapter adapter;
    /**
     * Camera output target, kept between openCamera and onActivityResult and saved in the instance
     * state so it survives the activity being recreated while the camera app is in front.
     */
    private Uri photoUri;
    private String photoNameFormat = "photo%d.jpg";
    /**
     * The adapter holds this same list and shows one extra "add" cell after the last image, so
     * every change here must be followed by notifyDataSetChanged.
     */
    private List<Uri> imageUris = new ArrayList<>();


    /**
     * Both lists are rebuilt each time showImageViewer runs.
     */
    private ArrayList<ViewData> viewDataList;
    private ImageViewer imageViewer;
    private ArrayList<Object> imageDataList;

    /**
     * Joined directly to "thumbnail" in submit, with no separator added in between.
     */
    private String cacheDirPath = null;
    /**
     * Replaced in onCreate by the "id" extra, which is null if the intent lacks it.
     */
    private String billId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervision_order_list_detail_to_handle);
        // Restored before anything else, so a camera result delivered after recreation still finds
        // the file URI.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        // Views must be bound before initTitle and initPhotoRecycler touch them.
        ButterKnife.bind(this);

        billId = getIntent().getStringExtra("id");

        cacheDirPath = StorageUtils.getCachePath(this);
        viewDataList = new ArrayList<>();
        imageDataList = new ArrayList<>();
        // The viewer keeps a reference to imageDataList, so showImageViewer refills that same list
        // rather than replacing it.
        imageViewer = ImageViewer.newInstance()
                .indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .imageData(imageDataList);

        initTitle();

        initPhotoRecycler();
    }


    /**
     * 初始化标题
     */
    private void initTitle() {
        tvTitle.setText("督办处理");
    }

    /**
     * 初始化图片列表
     */
    private void initPhotoRecycler() {
        // Reuses the take-photo dialog layout: its second option is relabelled to pick from the
        // album, and both options go through onClick.
        photoDialog = new Dialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.take_photo_dialog, null);
        TextView tvTakePhoto = dialogView.findViewById(R.id.tv_dialog_takePhoto);
        TextView tvRecord = dialogView.findViewById(R.id.tv_dialog_recordVideo);
        tvRecord.setText("从相册选取");
        tvRecord.setOnClickListener(this);
        tvTakePhoto.setOnClickListener(this);
        photoDialog.setContentView(dialogView);

        recyclerImg.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        recyclerImg.setNestedScrollingEnabled(false);
        // Given imageUris itself, not a copy, so adds and removals in this class are what the grid
        // shows.
        adapter = new NetPhotoGridAdapter(this, imageUris, 65, "");
        recyclerImg.setAdapter(adapter);
        adapter.setClickListener(new NetPhotoGridAdapter.ItemClickListener() { // 设置点击事件
            @Override
            public void onItemClick(RecyclerView recyclerView, int position) {
                // With two images, positions 0 and 1 open the viewer and position 2 is the add
                // cell.
                if (position == imageUris.size()) {// 点击的是"添加"
                    photoDialog.show();
                } else {
                    showImageViewer(recyclerView, position);
                }
            }
        });
        adapter.setDeleteListener(new NetPhotoGridAdapter.DeleteListener() {
            @Override
            public void onDelete(int position) {
                imageUris.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 请求相册权限
     */
    private void requestAlbumPermission() {
        // Checked before asking for permission, so a full list never opens the picker.
        if (imageUris.size() >= MAX_IMAGE_COUNT) {
            Toast.makeText(this, "最多" + MAX_IMAGE_COUNT + "张图片哦", Toast.LENGTH_SHORT).show();
        } else {
            new RxPermissions(this)
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {  // 申请存储权限，用于读取相册
                        @Override
                        public void accept(@NonNull Boolean granted) throws Exception {
                            if (granted) {
                                // 授权成功，读取相册
                                openAlbum();
                            } else {
                                AppUtils.showPermissionDialog(SupervisionOrderListDetailToHandleActivity.this, "我们需要存储权限才能打开相册，请授权");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            Toast.makeText(SupervisionOrderListDetailToHandleActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * 打开相册读取照片
     */
    private void openAlbum() {
        // Only the remaining slots can be chosen: with four images attached, up to five more may
        // be picked.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(MAX_IMAGE_COUNT - imageUris.size()) // 需要再选的图片数
                .addFilter(new ImageSizeFilter(320, 320, 5 * 1024 * 1024))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size)) // 设置 grid项所占实际宽度
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f) // 缩略图缩放比例
                .imageEngine(new ImageLoadEngine()) // 设置图片加载引擎
                .forResult(REQUEST_PICK_IMAGE); // 请求选取图片
    }

    /**
     * 请求拍照权限
     */
    private void requestCameraPermission() {
        if (imageUris.size() >= MAX_IMAGE_COUNT) {
            Toast.makeText(this, "最多" + MAX_IMAGE_COUNT + "张图片哦", Toast.LENGTH_SHORT).show();
        } else {
            // RxPermissions emits one Boolean here that is true only if both camera and storage
            // are granted.
            new RxPermissions(this)
                    .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(@NonNull Boolean granted) throws Exception {
                            if (granted) {
                                // 授权成功，打开相机
                                openCamera();
                            } else {
                                AppUtils.showPermissionDialog(SupervisionOrderListDetailToHandleActivity.this, "我们需要拍照和存储权限才能拍照，请授权");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            Toast.makeText(SupervisionOrderListDetailToHandleActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * 打开相机拍照
     */
    private void openCamera() {
        // A fresh target URI for each shot; onActivityResult reads it back from this field.
        photoUri = AppUtils.createImageUri(this, photoNameFormat);
        Intent takePhotoIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Lets the camera app read the URI it is asked to write.
        takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        takePhotoIntent.setAction("android.media.action.IMAGE_CAPTURE");
        startActivityForResult(takePhotoIntent, REQUEST_TAKE_PHOTO); // 请求照相
    }

    /**
     * 添加从相册中选取的照片
     */
    private void addPickedImages(List<Uri> imgList) {
        // Each picked URI is resolved to a file path and passed to addImagePath, which enforces
        // the limit one item at a time.
        for (int m = 0; m < imgList.size(); m++) {
            Uri uri = imgList.get(m);
            String path;
            if (Build.VERSION.SDK_INT >= 19) {
                path = AppUtils.getImagePathFromUri(this, uri);
            } else {
                path = AppUtils.getDataPath(this, uri);
            }
            addImagePath(path);
        }
    }

    /**
     * 添加图片路径
     */
    private void addImagePath(String path) {
        // Paths over MAX_IMAGE_COUNT are dropped without a message.
        if (imageUris.size() < MAX_IMAGE_COUNT) {
            if (path != null) {
                Uri uri;
                if (!path.contains("file://")) {
                    path = "file://" + path;
                }
                uri = Uri.parse(path);
                imageUris.add(uri);
                // 更新图片
                adapter.notifyDataSetChanged();
            } else {
                // Shown when the URI could not be resolved to a path; nothing is added.
                Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 添加拍照获取的图片
     */
    private void addImageUri(Uri uri) {
        String path;
        if (Build.VERSION.SDK_INT >= 19) {
            path = AppUtils.getImagePathFromUri(this, uri);
        } else {
            path = uri.getPath();
        }
        // The camera URI is added as-is rather than through addImagePath, so this path skips the
        // limit check.
        imageUris.add(uri);
        // 更新图片
        adapter.notifyDataSetChanged();
        try {
            // The title passed is the text from the last "/" on, so it keeps the leading slash.
            MediaStore.Images.Media.insertImage(getContentResolver(), path, path.substring(path.lastIndexOf("/")), null);
            // Asks the media scanner to index the new file so it appears in the gallery.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri fileUri = Uri.fromFile(new File(path));
            intent.setData(fileUri);
            sendBroadcast(intent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示大图
     *
     * @param currentIndex 当前下标
     */
    private void showImageViewer(RecyclerView recyclerView, int currentIndex) {
        // The viewer takes string forms of the URIs.
        imageDataList.clear();
        for (int i = 0; i < imageUris.size(); i++) {
            imageDataList.add(String.valueOf(imageUris.get(i)));
        }

        viewDataList.clear();
        for (int i = 0; i < imageDataList.size(); i++) {
            // 记录每个item在屏幕上的位置和尺寸
            int[] position = new int[2];
            // Child view i is taken as the cell for image i, so the recorded bounds follow the
            // grid's attached children in order.
            View itemView = recyclerView.getChildAt(i);
            itemView.getLocationOnScreen(position);
            ViewData viewData = new ViewData();
            viewData.x = position[0];
            viewData.y = position[1];
            viewData.width = itemView.getMeasuredWidth();
            viewData.height = itemView.getMeasuredHeight();
            viewDataList.add(viewData);
        }
        imageViewer
                .beginIndex(currentIndex)
                .viewData(viewDataList)
                .show(this);
    }


    @OnClick({R.id.img_toolbar_back, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_submit:
                // Disabled to block a second tap while a request runs; every failure path enables
                // it again, and success finishes the activity.
                tvSubmit.setEnabled(false);
                submit();
                break;
        }
    }

    /**
     * 提交数据到服务器
     */
    private void submit() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard so the toast or progress dialog isn't covered.
        inputMethodManager.hideSoftInputFromWindow(tvSubmit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        String dealResult = etContent.getText().toString().trim();
        // Only the trimmed text is checked and sent; whitespace alone counts as empty.
        if (TextUtils.isEmpty(dealResult)) {
            Toast.makeText(this, "请输入处理结果", Toast.LENGTH_SHORT).show();
            tvSubmit.setEnabled(true);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("supervisorBillId", billId);
        params.put("dealResult", dealResult);
        final PostFormBuilder postFormBuilder = OkHttpUtils
                .post()
                .url(ApiUrls.serverUrl183Alt + "data/supervisorBillDeal")
                .addHeader("employeeId", AppUtils.getNwEmployeeId(this))
                .params(params);
        final List<String> paths = new ArrayList<>();
        for (Uri photoUri : imageUris) {
            // Paths are resolved on the UI thread before the worker starts, the same way the add
            // methods resolve them.
            String photoPath = Build.VERSION.SDK_INT >= 19 ? AppUtils.getImagePathFromUri(this, photoUri) : photoUri.getPath();
            paths.add(photoPath);
        }

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("提交中,请稍候...");
        dialog.setCancelable(false);
        dialog.show();

        // Compression runs off the UI thread; the builder is only read again once this loop is
        // done.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < paths.size(); i++) {
                    String photoPath = paths.get(i);
                    File imgFile = new File(photoPath);
                    //将图片压缩并保存于缓存文件夹下的thumbnail子目录，以时间戳命名
                    String currentTimeStamp = System.currentTimeMillis() + "";
                    // Each photo gets its own file named after the current time, e.g.
                    // thumbnail/<millis>.jpg under the cache path.
                    String thumbnailPath = cacheDirPath + "thumbnail" + File.separator + currentTimeStamp + ".jpg";
                    String compressedPhotoPath = PictureUtil.compressImage(photoPath, thumbnailPath, 50);
                    File thumbImgFile = new File(compressedPhotoPath);
                    // The original file name is sent as the upload name even when the compressed
                    // file is the one attached.
                    String destPath = photoPath.substring(photoPath.lastIndexOf("/") + 1);
                    // 添加图片文件到提交至服务器的参数中
                    if (thumbImgFile.exists()) {
                        postFormBuilder.addFile("dealImages", destPath, thumbImgFile);
                    } else {
                        postFormBuilder.addFile("dealImages", destPath, imgFile);
                    }
                }
                // The request is built and run from the UI thread, where its callbacks update
                // views and the dialog.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        postFormBuilder.build()
                                .connTimeOut(20 * 1000)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onResponse(String response, int id) {
                                        handleResponse(response, id);
                                    }

                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        tvSubmit.setEnabled(true);
                                        if (e instanceof SocketTimeoutException) {
                                            Toast.makeText(SupervisionOrderListDetailToHandleActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(SupervisionOrderListDetailToHandleActivity.this, "上传错误", Toast.LENGTH_SHORT).show();
                                        }
                                        e.printStackTrace();
                                        dialog.dismiss();
                                    }

                                    public void handleResponse(String response, int id) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            // optString also turns a numeric 200 into "200", so
                                            // either form of the code counts as success.
                                            if ("200".equals(jsonObject.optString("code"))) {
                                                Toast.makeText(SupervisionOrderListDetailToHandleActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                                                // Result code 200 tells the calling screen that the
                                                // bill was handled.
                                                setResult(200);
                                                finish();
                                            } else {
                                                String failReason = jsonObject.optString("msg");
                                                // Any other code passes the server's msg text to the
                                                // shared error handler; the user stays on the form.
                                                AppUtils.handleRequestError(SupervisionOrderListDetailToHandleActivity.this, failReason);
                                            }
                                        } catch (JSONException e1) {
                                            e1.printStackTrace();
                                            Toast.makeText(SupervisionOrderListDetailToHandleActivity.this, "上传错误", Toast.LENGTH_SHORT).show();
                                        }
                                        // Also runs after finish() on success, so the dialog is
                                        // dismissed on every path.
                                        tvSubmit.setEnabled(true);
                                        dialog.dismiss();
                                    }
                                });
                    }
                });
            }
        }).start();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_takePhoto:
                // The dialog is closed before the permission prompt appears over it.
                photoDialog.dismiss();
                requestCameraPermission();
                break;
            case R.id.tv_dialog_recordVideo:
                // The album opens only while the dialog is showing.
                if (photoDialog.isShowing()) {
                    photoDialog.dismiss();
                    requestAlbumPermission();
                }
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled camera or picker, add nothing.
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO: // 请求照相
                switch (resultCode) {
                    case RESULT_OK:// 处理返回的照片
                        addImageUri(photoUri);
                        break;
                }
                break;
            case REQUEST_PICK_IMAGE: // 请求选取图片
                switch (resultCode) {
                    case RESULT_OK:
                        // Matisse returns the chosen content URIs from the result intent.
                        List<Uri> imgList = Matisse.obtainResult(data);
                        addPickedImages(imgList); // 添加选中的图片
                        break;
                }
                break;
        }
    }

}
