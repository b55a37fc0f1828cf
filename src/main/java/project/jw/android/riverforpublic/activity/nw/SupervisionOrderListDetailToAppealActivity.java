/*
 * Lets a user file an appeal against a supervision bill whose id arrives as the "id" intent extra:
 * they type a reason, attach up to nine photos from the camera or a gallery picker, and submit
 * everything as a multipart form. The photos live in selectedPhotos, a list shared with
 * PhotoAdapter, so every add or delete is followed by notifyDataSetChanged. Both photo sources ask
 * for runtime permissions first, then use startActivityForResult, and onActivityResult routes the
 * two request codes to addPhotoUri or addPhotos. On submit, images are compressed on a worker
 * thread, then the request is sent from the UI thread, and a "200" code sets result 200 and closes
 * the screen.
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
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.Matisse;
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
import project.jw.android.riverforpublic.adapter.PhotoAdapter;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.StorageUtils;
import project.jw.android.riverforpublic.util.ImageLoadEngine;
import project.jw.android.riverforpublic.util.ImageSizeFilter;
import project.jw.android.riverforpublic.util.PictureUtil;

/**
 * The OnClickListener side handles only the two buttons of the photo source dialog, while the
 * toolbar back icon and the submit button reach onViewClicked through the generated binding.
 */
public class SupervisionOrderListDetailToAppealActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.img_toolbar_back)
    ImageView ivBack;//返回
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.tv_appeal_person)
    TextView tvAppealPerson;//申诉人
    @BindView(R.id.et_content)
    EditText etContent;//申诉原因
    @BindView(R.id.recycler)
    RecyclerView recyclerImg;//图片列表
    @BindView(R.id.tv_submit)
    CustomTextView tvSubmit;//提交
    /**
     * Built once in initPhotoPicker and reused, and both of its buttons report to onClick.
     */
    private Dialog photoDialog;
    private ArrayList<ViewData> viewDataList;
    /**
     * Created in onCreate around imageDataList, so showImagePreview refills that same list in
     * place instead of assigning a new one.
     */
    private ImageViewer imageViewer;
    private ArrayList<Object> imageDataList;
    /**
     * Checked before either source opens, again in openAlbum through maxSelectable, and once more
     * in addPhotoPath.
     */
    private static final int MAX_PHOTO_COUNT = 9;
    /**
     * Passed to AppUtils.createImageUri to name each camera capture.
     */
    private String photoNamePattern = "photo%d.jpg";
    /**
     * Photo URIs in grid order, and the same list instance is given to PhotoAdapter, so it must be
     * changed in place and never reassigned.
     */
    private List<Uri> selectedPhotos = new ArrayList<>();
    private PhotoAdapter adapter;
    /**
     * The two request codes let onActivityResult tell a camera result from an album result.
     */
    private static final int REQUEST_TAKE_PHOTO = 100;
    private static final int REQUEST_CHOOSE_PHOTO = 101;
    /**
     * Set in openCamera just before the capture starts and read back in onActivityResult. It is
     * kept across recreation through onSaveInstanceState.
     */
    private Uri photoUri;
    /**
     * Filled in onCreate, and submitAppeal builds the compressed copy paths from it.
     */
    private String cacheDir = null;
    /**
     * Replaced in onCreate by the "id" extra and sent as the supervisorBillId form field.
     */
    private String supervisorBillId = "";//	督察单id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervision_order_list_detail_to_appeal);
        // Restored before anything else because the activity can be recreated while the camera app
        // is in front, and onActivityResult then needs the saved capture URI.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        // Binding must come before initView and initPhotoPicker, which both use the bound views.
        ButterKnife.bind(this);
        cacheDir = StorageUtils.getCachePath(this);
        supervisorBillId = getIntent().getStringExtra("id");
        viewDataList = new ArrayList<>();
        imageDataList = new ArrayList<>();
        imageViewer = ImageViewer.newInstance()
                .indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .imageData(imageDataList);
        initView();
        initPhotoPicker();
    }

    private void initView() {
        tvTitle.setText("我要申诉");
        //设置申诉人
        tvAppealPerson.setText(AppUtils.getNwUsername(this));
    }

    private void initPhotoPicker() {
        photoDialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.take_photo_dialog, null);
        TextView takePhoto = (TextView) view.findViewById(R.id.tv_dialog_takePhoto);
        // The dialog's second button is relabelled as the album option, and onClick still matches
        // it by its tv_dialog_recordVideo id.
        TextView recordVideo = (TextView) view.findViewById(R.id.tv_dialog_recordVideo);
        recordVideo.setText("从相册选取");
        recordVideo.setOnClickListener(this);
        takePhoto.setOnClickListener(this);
        photoDialog.setContentView(view);
        recyclerImg.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        // Nested scrolling is off so the three-column grid scrolls along with the page rather than
        // on its own.
        recyclerImg.setNestedScrollingEnabled(false);
        adapter = new PhotoAdapter(this, selectedPhotos, 0x41, "");
        recyclerImg.setAdapter(adapter);
        adapter.setOnItemClickListener(new PhotoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView view, int position) {
                // A position equal to the photo count, for example 3 when three photos are shown,
                // is the cell after the last photo and opens the source dialog, while smaller
                // positions preview that photo.
                if (position == selectedPhotos.size()) {
                    photoDialog.show();
                } else {
                    showImagePreview(view, position);
                }
            }
        });
        adapter.setOnItemDeleteListener(new PhotoAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                // Removing shifts every later photo down one index, and the full refresh rebinds
                // all cells to their new positions.
                selectedPhotos.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void requestAlbumPermission() {
        // The cap is checked first so a full grid never triggers a permission prompt or the
        // picker.
        if (selectedPhotos.size() >= MAX_PHOTO_COUNT) {
            Toast.makeText(this, "最多" + MAX_PHOTO_COUNT + "张图片哦", Toast.LENGTH_SHORT).show();
            return;
        }
        RxPermissions permissionRequester = new RxPermissions(this);
        // The subscriber gets true only when the permission is granted, a denial shows an
        // explanation dialog, and errors are printed and shown as a toast.
        permissionRequester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            openAlbum();
                        } else {
                            AppUtils.showPermissionDialog(SupervisionOrderListDetailToAppealActivity.this, "我们需要存储权限才能打开相册，请授权");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(SupervisionOrderListDetailToAppealActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void openAlbum() {
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(MAX_PHOTO_COUNT - selectedPhotos.size())
                .addFilter(new ImageSizeFilter(320, 320, 5 * 1024 * 1024))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageLoadEngine())
                .forResult(REQUEST_CHOOSE_PHOTO);
    }

    private void requestCameraPermission() {
        if (selectedPhotos.size() >= MAX_PHOTO_COUNT) {
            Toast.makeText(this, "最多" + MAX_PHOTO_COUNT + "张图片哦", Toast.LENGTH_SHORT).show();
            return;
        }
        RxPermissions permissionRequester = new RxPermissions(this);
        // RxPermissions emits a single true only when both camera and storage are granted.
        permissionRequester.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            openCamera();
                        } else {
                            AppUtils.showPermissionDialog(SupervisionOrderListDetailToAppealActivity.this, "我们需要拍照和存储权限才能拍照，请授权");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(SupervisionOrderListDetailToAppealActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void openCamera() {
        // The target URI is stored in the field before launch because the capture result does not
        // carry it back, and onActivityResult reads it from here.
        this.photoUri = AppUtils.createImageUri(this, photoNamePattern);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // The flag lets the camera app use the URI it is given.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    private void addPhotos(List<Uri> uris) {
        for (int i = 0; i < uris.size(); i++) {
            Uri uri = uris.get(i);
            String path;
            // On API 19 and up, AppUtils.getImagePathFromUri resolves the URI, and older versions
            // use getDataPath instead.
            if (Build.VERSION.SDK_INT >= 19) {
                path = AppUtils.getImagePathFromUri(this, uri);
            } else {
                path = AppUtils.getDataPath(this, uri);
            }
            // Each path goes through addPhotoPath, which applies the cap and the null check one
            // photo at a time.
            addPhotoPath(path);
        }
    }

    private void addPhotoPath(String path) {
        // Photos past the cap are dropped without a message, and a null path shows the failure
        // toast.
        if (selectedPhotos.size() < MAX_PHOTO_COUNT) {
            if (path != null) {
                Uri uri;
                if (path.contains("file://")) {
                    uri = Uri.parse(path);
                } else {
                    uri = Uri.parse("file://" + path);
                }
                selectedPhotos.add(uri);
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Handles a camera result and keeps the original capture URI in the list, while the resolved
     * path is used only to register the image with the gallery.
     */
    private void addPhotoUri(Uri uri) {
        String path;
        if (Build.VERSION.SDK_INT >= 19) {
            path = AppUtils.getImagePathFromUri(this, uri);
        } else {
            path = uri.getPath();
        }
        // The photo is added before the gallery steps, so a failure there still leaves it
        // attached.
        selectedPhotos.add(uri);
        adapter.notifyDataSetChanged();
        try {
            // The title is the substring starting at the last "/", so the slash is kept, for
            // example "/a/b.jpg" gives "/b.jpg".
            MediaStore.Images.Media.insertImage(getContentResolver(), path, path.substring(path.lastIndexOf("/")), null);
            //刷新图库
            Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scannerIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = Uri.fromFile(new File(path));
            scannerIntent.setData(contentUri);
            sendBroadcast(scannerIntent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    //预览图片
    private void showImagePreview(RecyclerView recyclerView, int index) {
        // The viewer is fed the photos as URI strings, rebuilt on each preview so that deletions
        // are reflected.
        imageDataList.clear();
        for (int i = 0; i < selectedPhotos.size(); i++) {
            imageDataList.add(String.valueOf(selectedPhotos.get(i)));
        }
        viewDataList.clear();
        // Records the on-screen bounds of grid child i for photo i, so the viewer knows where each
        // thumbnail sits.
        for (int i = 0; i < imageDataList.size(); i++) {
            int[] location = new int[2];
            View childAt = recyclerView.getChildAt(i);
            childAt.getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = childAt.getMeasuredWidth();
            viewData.height = childAt.getMeasuredHeight();
            viewDataList.add(viewData);
        }
        // The viewer opens at the tapped photo.
        imageViewer.beginIndex(index)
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
                // Disabled before submitting to block a double submit, and every outcome below
                // turns it back on: an empty reason, a server response, or a request error.
                tvSubmit.setEnabled(false);
                submitAppeal();
                break;
        }
    }

    //提交申诉
    private void submitAppeal() {
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard so the progress dialog and toasts are not covered.
        imm.hideSoftInputFromWindow(tvSubmit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        //申诉内容
        String appealReason = etContent.getText().toString().trim();
        // Trimming means a reason of only spaces counts as empty.
        if (TextUtils.isEmpty(appealReason)) {
            Toast.makeText(this, "请输入申诉原因", Toast.LENGTH_SHORT).show();
            tvSubmit.setEnabled(true);
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("supervisorBillId", supervisorBillId);
            map.put("appealReason", appealReason);
            // The builder carries the bill id, the reason and an employeeId header, and the image
            // files are appended to it later by the worker thread.
            PostFormBuilder builder = OkHttpUtils.post()
                    .url(ApiUrls.serverUrl183Alt + "data/superviseAppeal")
                    .addHeader("employeeId", AppUtils.getNwEmployeeId(this))
                    .params(map);
            // Paths are resolved on the UI thread, with the same API 19 split as addPhotos, before
            // the worker starts.
            final List<String> paths = new ArrayList<>();
            for (Uri uri : selectedPhotos) {
                String path;
                if (Build.VERSION.SDK_INT >= 19) {
                    path = AppUtils.getImagePathFromUri(this, uri);
                } else {
                    path = uri.getPath();
                }
                paths.add(path);
            }
            // Not cancellable, so the user waits until one of the two callbacks dismisses it.
            final ProgressDialog progressDialog = new ProgressDialog(SupervisionOrderListDetailToAppealActivity.this);
            progressDialog.setMessage("提交中,请稍候...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            // Compression runs off the UI thread because it reads and writes each image file.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < paths.size(); i++) {
                        String path = paths.get(i);
                        File imgFile = new File(path);
                        // Each compressed copy is named by the current time in milliseconds.
                        String thumbnailImgPath = cacheDir + "thumbnail" + File.separator + System.currentTimeMillis() + ".jpg";
                        String thumbnailImgFilePath = PictureUtil.compressImage(path, thumbnailImgPath, 50);
                        File thumbnailImgFile = new File(thumbnailImgFilePath);
                        String fileName = path.substring(path.lastIndexOf("/") + 1);
                        // If the compressed copy does not exist, the original file is sent
                        // instead.
                        if (thumbnailImgFile.exists()) {
                            // Every image goes under the same "appealImages" field, named after
                            // the original's last path segment, so "/dcim/x.jpg" is sent as
                            // "x.jpg".
                            builder.addFile("appealImages", fileName, thumbnailImgFile);
                        } else {
                            builder.addFile("appealImages", fileName, imgFile);
                        }
                    }
                    // Back on the UI thread to build and send the request.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            builder.build()
                                    .connTimeOut(20000)
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onResponse(String response, int id) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(response);
                                                String code = jsonObject.optString("code");
                                                // optString returns a numeric 200 as "200" as well,
                                                // so either JSON form counts as success.
                                                if ("200".equals(code)) {
                                                    Toast.makeText(SupervisionOrderListDetailToAppealActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                                                    // The caller receives result code 200 on success.
                                                    setResult(200);
                                                    finish();
                                                } else {
                                                    String msg = jsonObject.optString("msg");
                                                    // Any other code passes the server's msg to
                                                    // AppUtils.handleRequestError.
                                                    AppUtils.handleRequestError(SupervisionOrderListDetailToAppealActivity.this, msg);
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                Toast.makeText(SupervisionOrderListDetailToAppealActivity.this, "上传错误", Toast.LENGTH_SHORT).show();
                                            }
                                            tvSubmit.setEnabled(true);
                                            progressDialog.dismiss();
                                        }

                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            tvSubmit.setEnabled(true);
                                            // A timeout gets its own message, and every other
                                            // failure gets the generic upload error.
                                            if (e instanceof SocketTimeoutException) {
                                                Toast.makeText(SupervisionOrderListDetailToAppealActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(SupervisionOrderListDetailToAppealActivity.this, "上传错误", Toast.LENGTH_SHORT).show();
                                            }
                                            e.printStackTrace();
                                            progressDialog.dismiss();
                                        }
                                    });
                        }
                    });
                }
            }).start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_takePhoto: {
                // The dialog closes before the permission prompt appears.
                photoDialog.dismiss();
                requestCameraPermission();
                break;
            }
            case R.id.tv_dialog_recordVideo: {
                // The album button acts only while the dialog is showing.
                if (photoDialog.isShowing()) {
                    photoDialog.dismiss();
                    requestAlbumPermission();
                }
                break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that onCreate reads, which carries the pending capture URI across
        // recreation.
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                // A cancelled or failed result adds nothing.
                if (resultCode == RESULT_OK) {
                    addPhotoUri(photoUri);
                }
                break;
            case REQUEST_CHOOSE_PHOTO:
                if (resultCode == RESULT_OK) {
                    // Matisse.obtainResult reads the picked URIs from the returned intent.
                    List<Uri> uris = Matisse.obtainResult(data);
                    addPhotos(uris);
                }
                break;
        }
    }
}
