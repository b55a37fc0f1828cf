/*
 * Lets a user write a handling explanation for a supervisory order, attach up to MAX_PHOTO_COUNT
 * photos from the camera or the Matisse gallery picker, and post both as one multipart form. Both
 * photo sources feed one list, photoUris, which the grid adapter displays and which submit turns
 * back into file paths. Tapping the grid cell just after the last photo opens the source dialog.
 * The camera and gallery paths each request runtime permissions through RxPermissions before
 * launching, and their results come back in onActivityResult, keyed by request code. cameraUri is
 * saved across recreation, and a success reply sets result code 102 and finishes the activity.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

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
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.io.FileNotFoundException;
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

public class HandleSupervisoryOrderActivity extends AppCompatActivity implements View.OnClickListener {

    private final String logTag = "HandleSupervisoryOrder";
    /**
     * Request codes that onActivityResult switches on to tell a camera capture from a gallery
     * pick.
     */
    private static final  int REQUEST_CODE_CAPTURE = 100;//获取拍照
    private static final  int REQUEST_CODE_PICK = 101;//获取图库
    /**
     * Upper bound on attached photos: both permission requests refuse to start at this count,
     * openGallery limits the picker to the remaining slots, and addPhotoPath drops paths beyond
     * it.
     */
    private static final  int MAX_PHOTO_COUNT = 9;//最大图片张数
    private EditText explanationEdit;
    private TextView submitView;
    private Dialog photoSourceDialog; //拍照类型对话框
    private  int steeringId;//督办ID
    /**
     * Set by launchCamera before the capture intent starts and read back in onActivityResult; it
     * is written to the saved state so it survives the activity being recreated while the camera
     * is in front.
     */
    private Uri cameraUri; //拍照照片的uri
    private List<Uri> photoUris = new ArrayList<>();
    private String cacheDirPath;//缓存路径
    /**
     * Format string handed to AppUtils.createImageUri each time a camera file is created.
     */
    private String photoNameFormat = "photo%d.jpg";
    //图片预览
    private ArrayList<Object> imageDataList;//图片集合
    /**
     * imageViewer is given imageDataList once in onCreate, and showPhotoPreview clears and refills
     * that same list and this one before each preview instead of creating new lists.
     */
    private ArrayList<ViewData> viewDataList;//对图片的位置大小等信息
    private ImageViewer imageViewer;
    private PhotoGridAdapter photoAdapter;
    private RecyclerView photoRecyclerView;

    public HandleSupervisoryOrderActivity() {
        // submit appends "thumbnail" directly to this path, so the value must end with a
        // separator for compressed copies to land in a thumbnail subfolder.
        cacheDirPath = StorageUtils.getCachePath(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handle_supervisory_order);
        if (savedInstanceState != null) {
            // Restores the pending camera URI so a capture result delivered to a recreated
            // activity still knows which file was written.
            cameraUri = savedInstanceState.getParcelable("cameraUri");
        }
        viewDataList = new ArrayList<>();
        imageDataList = new ArrayList<>();
        // Built once here; each preview only sets the start index and view positions on it before
        // showing.
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .imageData(imageDataList);
        // A missing extra gives 0, and submit sends that value as "0" without any check.
        steeringId = getIntent().getIntExtra("steeringId",0);
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with the restore in onCreate; without it a capture finished after recreation
        // would add a null URI.
        outState.putParcelable("cameraUri", cameraUri);
    }

    private void initViews(){
        TextView title = (TextView) findViewById(R.id.tv_toolbar_title);
        title.setText("督办处理");
        ImageView backImg = (ImageView) findViewById(R.id.img_toolbar_back);
        backImg.setOnClickListener(this);
        explanationEdit = (EditText) findViewById(R.id.edit_explanation);
        submitView = (TextView) findViewById(R.id.tv_submit);
        submitView.setOnClickListener(this);
        // One dialog serves both photo sources, and its two options route back into onClick by
        // view id.
        photoSourceDialog = new Dialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.take_photo_dialog,null);
        TextView tvTakePhoto = (TextView) dialogView.findViewById(R.id.tv_dialog_takePhoto);
        // The dialog layout's second option is relabelled and used as the gallery choice.
        TextView tvFromGallery = (TextView) dialogView.findViewById(R.id.tv_dialog_recordVideo);
        tvFromGallery.setText("从相册选取");
        tvFromGallery.setOnClickListener(this);
        tvTakePhoto.setOnClickListener(this);
        photoSourceDialog.setContentView(dialogView);

        photoRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        photoRecyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        photoRecyclerView.setNestedScrollingEnabled(false);
        photoAdapter = new PhotoGridAdapter(this, photoUris);
        photoRecyclerView.setAdapter(photoAdapter);
        photoAdapter.setClickListener(new PhotoGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView adapterView,  int position) {
                // With 2 photos, position 2 is the cell after the last photo and opens the source
                // dialog, while positions 0 and 1 preview that photo.
                if (position == photoUris.size()) {
                    photoSourceDialog.show();
                } else {
                    showPhotoPreview(adapterView,position);
                }
            }
        });
        photoAdapter.setDeleteListener(new PhotoGridAdapter.DeleteListener() {
            @Override
            public void onDelete(int position) {
                // Removing by position shifts later photos down by one, and notifyDataSetChanged
                // then redraws the whole grid.
                photoUris.remove(position);
                photoAdapter.notifyDataSetChanged();
            }
        });

    }


    /**
     * 提交
     */
    private void submit() {
        // An empty explanation is reported before a missing photo, and either one stops submission
        // before any request or progress dialog is created.
        String explanation = explanationEdit.getText().toString();
        if (TextUtils.isEmpty(explanation)) {
            Toast.makeText(HandleSupervisoryOrderActivity.this, "请输入处理说明", Toast.LENGTH_SHORT).show();
            return;
        } else if (photoUris.size() <= 0) {
            Toast.makeText(HandleSupervisoryOrderActivity.this, "请上传处理后图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("steering.steeringId", "" + steeringId);
            params.put("steering.handleDetail", explanation);
            // The extension is always .jpg, whether a photo below goes as a compressed copy or as
            // the original file.
            params.put("steering.photosFileExt", ".jpg");
            PostFormBuilder builder = OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "steeringAction!eachJsonHandle.action");
            builder.params(params);
            List<String> photos = new ArrayList<>();
            // Each URI is turned back into a filesystem path because the multipart builder below
            // attaches File objects rather than URIs.
            for (Uri uri : photoUris) {
                String path ;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    //4.4及以上通过下面得到数据
                    path = AppUtils.getImagePathFromUri(this, uri);
                } else {
                    path = uri.getPath();
                }
                photos.add(path);
            }

            // Not cancelable, so it blocks interaction until onError or handleResponse dismisses
            // it.
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("提交中,请稍候...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            for (int i = 0; i < photos.size(); i++) {
                String filePath = photos.get(i);
                // The part's file name is the original name after the last slash, e.g.
                // /sdcard/DCIM/a.jpg gives a.jpg, even when a compressed copy is uploaded.
                String fileName = filePath.substring(filePath.lastIndexOf("/")+1);
                // Files over 1024*1024 = 1,048,576 bytes are compressed at quality 50 into a
                // timestamped file under cacheDirPath plus thumbnail, and the original is sent if
                // that file does not exist afterwards; smaller files go unchanged.
                if (AppUtils.getFileSize(filePath) > 1024*1024) {
                    String thumbnailPath = PictureUtil.compressImage(filePath,cacheDirPath+"thumbnail"+ File.separator+System.currentTimeMillis()+".jpg",50);
                    File file = new File(thumbnailPath);
                    if (file.exists()) {
                        builder.addFile("steering.photosFile", fileName, file);
                    } else {
                        builder.addFile("steering.photosFile", fileName, new File(filePath));
                    }
                } else {
                    builder.addFile("steering.photosFile", fileName, new File(filePath));
                }
            }
            RequestCall requestCall = builder.build();
            // 30 * 1000 ms gives 30 seconds each for connecting, reading and writing.
            requestCall.connTimeOut(30 * 1000).
                    readTimeOut(30 * 1000).
                    writeTimeOut(30 * 1000).
                    execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            handleResponse(response,id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            progressDialog.dismiss();
                            Log.e(logTag,"submit()",e);
                            Toast.makeText(HandleSupervisoryOrderActivity.this, "提交失败", Toast.LENGTH_SHORT).show();

                        }

                        // Only a result field equal to success counts; any other or missing value
                        // passes message to AppUtils.handleRequestError, and a reply that is not
                        // JSON is only printed, with the dialog already dismissed and the activity
                        // left open.
                        public void handleResponse(String response,int id){
                            progressDialog.dismiss();
                            Log.i(logTag, "response = " + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String result = jsonObject.optString("result");
                                String message = jsonObject.optString("message");
                                if ("success".equals(result)) {
                                    Toast.makeText(HandleSupervisoryOrderActivity.this, "处理成功", Toast.LENGTH_SHORT).show();
                                    // The caller receives result code 102 with no data intent
                                    // attached.
                                    setResult(102);
                                    finish();
                                } else {
                                    AppUtils.handleRequestError(HandleSupervisoryOrderActivity.this,message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches the toolbar back arrow, the submit button and both options of the
        // photo-source dialog, all registered in initViews.
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                onBackPressed();
                break;
            case R.id.tv_submit://提交
                submit();
                break;
            // The dialog is dismissed right after the permission request starts; the grant result
            // arrives later in the subscriber.
            case R.id.tv_dialog_takePhoto://dialog拍照
                requestCameraPermission();
                photoSourceDialog.dismiss();
                break;
            case R.id.tv_dialog_recordVideo://dialog照片
                // The gallery option acts only while the dialog is showing, closing it before the
                // permission request starts.
                if (photoSourceDialog.isShowing()) {
                    photoSourceDialog.dismiss();
                    requestGalleryPermission();
                }
                break;
        }
    }

    /**
     * 请求相机权限
     */
    private void requestCameraPermission() {
        // The count is checked before asking, so a full grid never shows a permission prompt.
        if (photoUris.size() >= MAX_PHOTO_COUNT) {
            Toast.makeText(this, "最多" + MAX_PHOTO_COUNT + "张图片哦", Toast.LENGTH_SHORT).show();
        } else {
            RxPermissions requester = new RxPermissions(this);
            // RxPermissions emits a single true only when both CAMERA and WRITE_EXTERNAL_STORAGE
            // are granted; any denial shows the explanation dialog instead of the camera.
            requester.request(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(@NonNull Boolean aBoolean) throws Exception {
                    if (aBoolean) {
                        launchCamera();
                    } else {
                        AppUtils.showPermissionDialog(HandleSupervisoryOrderActivity.this, "我们需要拍照和存储权限才能拍照，请授权");
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    Toast.makeText(HandleSupervisoryOrderActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 通过相机拍照
     */
    private void launchCamera() {
        // A new URI is created for every capture and kept in cameraUri, because the camera writes
        // to this location and onActivityResult needs it back.
        cameraUri = AppUtils.createImageUri(this,photoNameFormat);
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT,cameraUri);
        captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        captureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(captureIntent,REQUEST_CODE_CAPTURE);
    }

    /**
     * 请求相册权限
     */
    private void requestGalleryPermission() {
        if (photoUris.size() >= MAX_PHOTO_COUNT) {
            Toast.makeText(this, "最多" + MAX_PHOTO_COUNT + "张图片哦", Toast.LENGTH_SHORT).show();
        } else {
            RxPermissions requester = new RxPermissions(this);
            // The gallery path needs only storage permission, not camera.
            requester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(@NonNull Boolean aBoolean) throws Exception {
                    if (aBoolean) {
                        openGallery();
                    } else {
                        AppUtils.showPermissionDialog(HandleSupervisoryOrderActivity.this, "我们需要存储权限才能打开相册，请授权");
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    Toast.makeText(HandleSupervisoryOrderActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 打开相册选取图片
     */
    private void openGallery() {
        // maxSelectable is the remaining capacity, e.g. with 4 photos attached the picker allows 9
        // - 4 = 5 more.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(MAX_PHOTO_COUNT - photoUris.size())//最大选择数量为9
                .addFilter(new ImageSizeFilter(320, 320, 5 * 1024 * 1024))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageLoadEngine())
                .forResult(REQUEST_CODE_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled capture or pick, adds nothing.
        switch (requestCode) {
            case REQUEST_CODE_CAPTURE:
                if (resultCode == RESULT_OK) {
                    // Uses the stored URI rather than data, because the capture intent was given
                    // EXTRA_OUTPUT and the image was written there.
                    addCapturedPhoto(cameraUri);
                }
                break;
            case REQUEST_CODE_PICK:
                if (resultCode == RESULT_OK) {
                    // Matisse.obtainResult reads the picked URIs out of the result intent.
                    List<Uri>photoList = Matisse.obtainResult(data);
                    addPickedPhotos(photoList);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 添加拍照照片
     * @param capturedPhotoUri 拍照uri
     */
    private void addCapturedPhoto(Uri capturedPhotoUri) {
        // The captured URI itself goes into the grid; the resolved path is used only to copy the
        // image into the system gallery and to request a media scan.
        String picPath;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //4.4及以上通过下面得到数据
            picPath = AppUtils.getImagePathFromUri(this,capturedPhotoUri);
        } else {
            picPath = capturedPhotoUri.getPath();
        }
        photoUris.add(capturedPhotoUri);
        photoAdapter.notifyDataSetChanged();
        try {
            // 将拍摄的照片保存到系统相册中，并通知媒体库扫描
            MediaStore.Images.Media.insertImage(getContentResolver(), picPath, picPath.substring(picPath.lastIndexOf("/")), null);
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri pictureUri = Uri.fromFile(new File(picPath));
            mediaScanIntent.setData(pictureUri);
            sendBroadcast(mediaScanIntent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * 添加图库图片
     * @param pickedPhotoList
     */
    private void addPickedPhotos(List<Uri> pickedPhotoList) {
        // Each picked URI is resolved to a path, by getImagePathFromUri on 4.4 and above and
        // getDataPath below, and re-added through addPhotoPath as a file URI.
        for (int i = 0; i < pickedPhotoList.size(); i++) {
            Uri uri = pickedPhotoList.get(i);
            String path;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //4.4及以上通过下面得到数据
                path = AppUtils.getImagePathFromUri(this,uri);
            } else {
                path = AppUtils.getDataPath(this, uri);
            }
            addPhotoPath(path);
        }
    }

    /**
     * 添加图片
     * @param path
     */
    private void addPhotoPath(String path){
        // Paths beyond MAX_PHOTO_COUNT are dropped without a message; a null path, from a URI that
        // could not be resolved, shows a failure toast instead.
        if (photoUris.size() < MAX_PHOTO_COUNT) {
            if (path != null) {
                if (!path.contains("file://")) {
                    path = "file://" + path;
                }
                Uri uri = Uri.parse(path);
                photoUris.add(uri);
                photoAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 图片预览
     * @param recyclerView
     * @param position
     */
    private void showPhotoPreview(RecyclerView recyclerView, int position) {
        imageDataList.clear();
        for (int i = 0; i < photoUris.size(); i++) {
            // The viewer receives each URI in its string form, in grid order.
            imageDataList.add(String.valueOf(photoUris.get(i)));
        }

        viewDataList.clear();
        // The child view at index i is measured for photo i, giving the viewer the screen position
        // and size of each cell alongside the tapped index.
        for (int i = 0; i < imageDataList.size(); i++) {
            int[] location = new int[2];
            View currentView = recyclerView.getChildAt(i);
            currentView.getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = currentView.getMeasuredWidth();
            viewData.height = currentView.getMeasuredHeight();
            viewDataList.add(viewData);
        }

        imageViewer.beginIndex(position).viewData(viewDataList).show(this);
    }

    @Override
    public void onBackPressed() {
        // Both the toolbar arrow and the system back button ask for confirmation: the positive
        // button is labelled cancel and only closes the dialog, while the negative one finishes
        // the activity.
        new AlertDialog.Builder(this).setTitle("是否退出").setPositiveButton("取消",null)
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                }).show();
    }
}
