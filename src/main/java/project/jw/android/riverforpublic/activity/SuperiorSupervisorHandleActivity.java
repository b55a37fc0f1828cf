/*
 * Collects a written handling note and up to MAX_PHOTO_COUNT photos, then posts them as a
 * multipart form for the item whose steeringArrayId came in the launching intent. Photos come from
 * the camera or from a Matisse album pick. Both paths go through a runtime permission request and
 * come back in onActivityResult, which appends to photoUris. photoUris is the one list that the
 * grid adapter, the full-screen viewer and the upload all read. A success response sets result
 * code 12 and closes the screen. Any failure re-enables submit and keeps the form.
 */
package project.jw.android.riverforpublic.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.PhotoGridAdapter;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ImageLoadEngine;
import project.jw.android.riverforpublic.util.ImageSizeFilter;
import project.jw.android.riverforpublic.util.PictureUtil;
import project.jw.android.riverforpublic.util.StorageUtils;

/**
 * 功能描述：上级督导处理
 */

public class SuperiorSupervisorHandleActivity extends AppCompatActivity implements View.OnClickListener {
    private final String logTag = "SupervisorHandle";
    private EditText descriptionInput;
    private Dialog photoDialog;
    private RecyclerView recyclerView;
    /**
     * Cap on photoUris, checked in three places: before the camera opens, as the album's
     * selectable count, and while album results are appended.
     */
    private static final int MAX_PHOTO_COUNT = 9;
    private TextView submitView;
    /**
     * Passed to PhotoGridAdapter. Every change here is followed by notifyDataSetChanged so the
     * grid matches the list.
     */
    private List<Uri> photoUris = new ArrayList<>();
    /**
     * Handed to AppUtils.createImageUri each time the camera opens.
     */
    private String photoNameFormat = "photo%d.jpg";
    /**
     * Uri the camera app is told to write into. It is added to the list when REQUEST_CAMERA
     * returns OK, so it must survive the activity being recreated in between.
     */
    private Uri photoUri;
    public static final int REQUEST_CAMERA = 100;
    public static final int REQUEST_ALBUM = 101;
    private PhotoGridAdapter photoAdapter;
    /**
     * Id of the item being handled, sent as steeringArray.steeringArrayId. It is 0 when the intent
     * has no such extra.
     */
    private int steeringArrayId;

    //图片查看器
    private ImageViewer imageViewer;
    private ArrayList<Object> imageDataList;//数据源：图片list
    private ArrayList<ViewData> viewDataList;//控件位置信息list


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_superior_supervisor_handle);
        // Restores the pending camera target saved in onSaveInstanceState. Without it, a recreated
        // activity would add a null Uri after the shot.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        viewDataList = new ArrayList<>();
        imageDataList = new ArrayList<>();
        // The viewer is built once around imageDataList. showImageViewer refills that same list
        // before each show.
        imageViewer = ImageViewer.newInstance()
                .indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)//设置索引的显示位置
                .imageData(imageDataList);

        steeringArrayId = getIntent().getIntExtra("steeringArrayId",0);

        initViews();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the camera target so onActivityResult can still find it after the activity is
        // recreated.
        outState.putParcelable("photoUri", photoUri);
    }

    private void initViews() {
        TextView titleView = findViewById(R.id.tv_toolbar_title);
        titleView.setText("上级督导处理");
        ImageView backBtn = findViewById(R.id.img_toolbar_back);
        backBtn.setOnClickListener(this);
        descriptionInput = findViewById(R.id.et_description);

        //拍照弹框
        photoDialog = new Dialog(this);
        // One dialog offers two choices. The layout's second button is relabelled and its click id
        // is treated as the album choice in onClick.
        View takePhotoDialog = LayoutInflater.from(this).inflate(R.layout.take_photo_dialog, null);
        TextView takePhotoView = takePhotoDialog.findViewById(R.id.tv_dialog_takePhoto);
        TextView pickAlbumView = takePhotoDialog.findViewById(R.id.tv_dialog_recordVideo);//复用录像按钮作为相册选取
        pickAlbumView.setText("从相册选取");
        pickAlbumView.setOnClickListener(this);
        takePhotoView.setOnClickListener(this);
        photoDialog.setContentView(takePhotoDialog);

        //照片 RecyclerView
        recyclerView = findViewById(R.id.recyclerView);
        // Three-column vertical grid. Nested scrolling is off so the grid scrolls with its parent.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        photoAdapter = new PhotoGridAdapter(this, photoUris);
        recyclerView.setAdapter(photoAdapter);
        photoAdapter.setClickListener(new PhotoGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView view, int position) {
                // A position equal to the photo count is treated as the add slot and opens the
                // photo dialog. For example, with 2 photos, position 2 opens the dialog and
                // positions 0 and 1 open the viewer.
                if (position == photoUris.size()) {
                    photoDialog.show();
                } else {
                    showImageViewer(view, position);
                }
            }
        });
        photoAdapter.setDeleteListener(new PhotoGridAdapter.DeleteListener() {
            @Override
            public void onDelete(int position) {
                // Removes by grid position, then redraws the whole grid so the later items shift
                // down.
                photoUris.remove(position);
                photoAdapter.notifyDataSetChanged();
            }
        });

        submitView = (TextView) findViewById(R.id.tv_submit);
        submitView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                submitHandle();
                break;
            case R.id.img_toolbar_back:
                onBackPressed();
                break;
            case R.id.tv_dialog_takePhoto:
                // The cap check and permission request run first. The dialog closes either way,
                // even when the cap toast stops the camera.
                checkCameraPermission();
                photoDialog.dismiss();
                break;
            case R.id.tv_dialog_recordVideo:
                // The album picker opens only if the dialog was still showing when clicked.
                if (photoDialog.isShowing()) {
                    photoDialog.dismiss();
                    pickFromAlbum();
                }
                break;
        }
    }

    //    权限请求
    private void checkCameraPermission() {
        // Stops before any permission prompt once 9 photos are held, so no camera is opened for a
        // shot that could not be kept.
        if (photoUris.size() >= MAX_PHOTO_COUNT) {
            Toast.makeText(this, "最多" + MAX_PHOTO_COUNT + "张图片哦", Toast.LENGTH_SHORT).show();
            return;
        }
        RxPermissions requester = new RxPermissions(this);
        // RxPermissions emits true only when every requested permission is granted. Otherwise the
        // explanation dialog from AppUtils is shown.
        requester.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            openCamera();
                        } else {
                            AppUtils.showPermissionDialog(SuperiorSupervisorHandleActivity.this, "我们需要拍照和存储权限才能拍照，请授权");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(SuperiorSupervisorHandleActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //    调用系统相机
    private void openCamera() {
        // A fresh target Uri for each shot replaces the previous one. Only the latest shot is read
        // back in onActivityResult.
        photoUri = AppUtils.createImageUri(this, photoNameFormat);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);  //将拍取的照片保存到设置好的文件中
        // Lets the camera app access the Uri it was given as EXTRA_OUTPUT.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);//结果在onActivityResult中处理
    }

    //相册选择图片
    private void pickFromAlbum() {
        RxPermissions requester = new RxPermissions(this);
        requester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            openMatisse();
                        } else {
                            Toast.makeText(SuperiorSupervisorHandleActivity.this, "需要存储权限才能打开相册，请授权！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(SuperiorSupervisorHandleActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void openMatisse() {
        // maxSelectable is the room left. For example, with 4 photos held, at most 5 can be
        // picked. ImageSizeFilter is applied to the candidate images.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(MAX_PHOTO_COUNT - photoUris.size())
                .addFilter(new ImageSizeFilter(320, 320, 5242880))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageLoadEngine())
                .forResult(REQUEST_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so a cancelled shot or pick leaves the list
        // unchanged.
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {

                    // Camera shots are kept as the Uri made in openCamera. Album picks are
                    // converted to file paths in addPhotos.
                    addPhoto(photoUri);
                }
                break;
            case REQUEST_ALBUM:
                if (resultCode == RESULT_OK) {
                    List<Uri> uris = Matisse.obtainResult(data);
                    addPhotos(uris);
                }
                break;
        }
    }

    private void addPhoto(Uri path) {
        photoUris.add(path);
        photoAdapter.notifyDataSetChanged();
    }

    private void addPhotos(List<Uri> uris) {
        for (int i = 0; i < uris.size(); i++) {
            Uri uri = uris.get(i);
            // Adding stops once the list reaches the cap. The album picker offers only the room
            // left, so a pick never goes past it.
            if (photoUris.size() == MAX_PHOTO_COUNT) {
                break;
            }
            String path = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // 4.4开始处理Uri的方法不同
                path = AppUtils.getImagePathFromUri(SuperiorSupervisorHandleActivity.this, uri);
            } else {
                path = AppUtils.getDataPath(SuperiorSupervisorHandleActivity.this, uri);
            }
            // A null path shows a failure toast in addPhotoPath and skips only that image. The
            // loop goes on with the rest.
            addPhotoPath(path);
        }
    }

    private void addPhotoPath(String path) {
        if (path != null) {
            if (!path.contains("file://")) {
                path = "file://" + path;
            }
            Uri uri = Uri.parse(path);
            photoUris.add(uri);
            photoAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(SuperiorSupervisorHandleActivity.this, "失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 提交处理
     */
    private void submitHandle() {
        // Submit is disabled at once so a second tap cannot send twice. Each early return and both
        // network callbacks enable it again.
        submitView.setEnabled(false);
        String description = descriptionInput.getText().toString().trim();
        // The description is trimmed first, so whitespace-only input counts as empty.
        if (TextUtils.isEmpty(description)) {
            Toast.makeText(this, "请输入处理说明", Toast.LENGTH_SHORT).show();
            submitView.setEnabled(true);
            return;
        }
        if (photoUris.size() == 0) {
            Toast.makeText(this, "请上传处理图片", Toast.LENGTH_SHORT).show();
            submitView.setEnabled(true);
            return;
        }

        //请求接口，上传图片
        final ProgressDialog progressDialog = new ProgressDialog(SuperiorSupervisorHandleActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);
        progressDialog.setMessage("上传中...");
        progressDialog.show();


        //提交信息
        String url = ApiUrls.zhihuiServerAltUrl + "steeringArrayAction!eachJsonUpdateToHandler.action";
        Map<String, String> params = new HashMap<>();
        params.put("steeringArray.steeringArrayId", "" + steeringArrayId);
        params.put("steeringArray.handleDetail", "" + description);
        // The same extension is declared for every uploaded file, compressed or not.
        params.put("steeringArray.photosFilesExt", ".jpg");
        PostFormBuilder builder = OkHttpUtils.post().url(url).params(params);

        //获取图片路径
        List<String> photoPaths = new ArrayList<>();
        for (Uri uri : photoUris) {
            String path;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                path = AppUtils.getImagePathFromUri(SuperiorSupervisorHandleActivity.this, uri);
            } else {
                path = uri.getPath();
            }
            photoPaths.add(path);
        }

        //发送图片信息，超过1MB的图片先压缩
        if (photoPaths.size() > 0) {
            for (int i = 0; i < photoPaths.size(); i++) {
                String filePath = photoPaths.get(i);
                // The upload name is the text after the last slash. For example,
                // "/storage/DCIM/photo1.jpg" gives "photo1.jpg".
                String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                long fileSizeAsMB = AppUtils.getFileSize(filePath);
                // When AppUtils.getFileSize reports more than 1024*1024, PictureUtil.compressImage
                // is called with 50 as its last argument. It writes to a timestamp-named .jpg
                // under the thumbnail folder of the storage path, and that file is attached under
                // the original name. All files share the one form field steeringArray.photosFiles.
                if (fileSizeAsMB > 1024 * 1024) {
                    String compressedImgPath;
                    compressedImgPath = PictureUtil.compressImage(filePath, StorageUtils.getStoragePath(this) + "thumbnail" + File.separator + System.currentTimeMillis() + ".jpg", 50);
                    builder.addFile("steeringArray.photosFiles", fileName, new File(compressedImgPath));
                } else {
                    builder.addFile("steeringArray.photosFiles", fileName, new File(filePath));
                }
            }
        }

        // Connect, read and write timeouts are each set to 30000 for this request alone.
        builder.build().connTimeOut(30000).readTimeOut(30000).writeTimeOut(30000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response,id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the form and photos stay as they were, so the user can tap
                        // submit again.
                        submitView.setEnabled(true);
                        progressDialog.dismiss();
                        Log.i(logTag, "Exception : " + e);
                        Toast.makeText(SuperiorSupervisorHandleActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                    }
                    public void handleResponse(String response, int id) {
                        // Submit is re-enabled and the spinner dismissed before parsing, so these
                        // run whatever the response holds.
                        submitView.setEnabled(true);
                        progressDialog.dismiss();
                        Log.i(logTag, "response = " + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            String result = json.optString("result");
                            // Only "success" in the result field finishes the screen, with result
                            // code 12. Any other value shows the server message and keeps the form
                            // for another try. A response that is not valid JSON shows a failure toast.
                            if ("success".equals(result)) {
                                Toast.makeText(SuperiorSupervisorHandleActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                                setResult(12);
                                finish();
                            } else {
                                String errorMsg = json.optString("message");
                                AppUtils.handleRequestError(SuperiorSupervisorHandleActivity.this, errorMsg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(SuperiorSupervisorHandleActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                        }

                    }

                });
    }


    // 重新获取控件位置数据, 展示大图时使用
    private void showImageViewer(RecyclerView recyclerView, int position) {
        // Rebuilds the viewer's data from the current photos as Uri strings, so deletions since
        // the last view are reflected.
        imageDataList.clear();
        for (int i = 0; i < photoUris.size(); i++) {
            imageDataList.add(photoUris.get(i) + "");
        }

        viewDataList.clear();
        // Records the screen position and measured size of each grid cell. Cell i is taken as the
        // view of photo i.
        for (int i = 0; i < imageDataList.size(); i++) {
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
        // Opens the viewer at the tapped photo's index.
        imageViewer.beginIndex(position).viewData(viewDataList).show(this);
    }

    @Override
    public void onBackPressed() {
        // Asks before leaving. "Exit" finishes and "continue" just closes the dialog. The toolbar
        // back button goes through here too.
        new AlertDialog.Builder(this)
                .setTitle("问题未处理，是否退出？")
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setPositiveButton("继续处理", null)
                .show();
    }
}
