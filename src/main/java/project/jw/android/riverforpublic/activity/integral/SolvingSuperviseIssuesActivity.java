/*
 * Lets the user write a handling result for a task, attach up to nine photos from the camera or
 * the album, and post both as one multipart form. The photos live in selectedUris: the grid
 * adapter shows them, the preview reads them and submission uploads them. Each photo source asks
 * for its permissions first and only then opens its picker, whose result comes back through
 * onActivityResult. Submission resolves file paths, compresses the images on a worker thread, then
 * sends the form from the UI thread. On success it posts an EventBus message and closes.
 */
package project.jw.android.riverforpublic.activity.integral;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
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
import project.jw.android.riverforpublic.util.MessageEvent;
import project.jw.android.riverforpublic.util.PictureUtil;
import project.jw.android.riverforpublic.util.StorageUtils;

/**
 * 功能:  监管问题-处理
 */
public class SolvingSuperviseIssuesActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageViewer imageViewer;
    private ArrayList<Object> imageList;// 大图显示的路径
    private ArrayList<ViewData> viewDataList;// 图片的位置信息
    private final String logTag = "SolvingSuperviseIssues";
    /**
     * Read from the "taskId" intent extra in onCreate and sent as "task.taskId". It stays null if
     * the extra is absent.
     */
    protected String taskId;
    private EditText contentEdit;
    private TextView submitView;

    // 选择图片
    private RecyclerView recyclerView;
    private PhotoGridAdapter photoAdapter;
    private Dialog photoDialog;// 拍照/从相册选取 对话框
    /**
     * onActivityResult matches these two codes to tell a camera result from an album result.
     */
    private static final int requestCamera = 100;// 请求拍照
    private static final int requestAlbum = 101;// 从相册选取
    private static final int maxPhotoCount = 9;// 最多的图片张数
    /**
     * Set by takePhoto before the camera opens and read when the camera returns. It is saved in
     * onSaveInstanceState because the activity can be recreated while the camera app is in front,
     * and the result would otherwise have no target.
     */
    private Uri cameraUri;
    /**
     * The same list object is handed to PhotoGridAdapter, so each add or remove here is followed
     * by notifyDataSetChanged instead of passing the list again.
     */
    private List<Uri> selectedUris = new ArrayList<>();
    private String photoNameFormat = "photo%d.jpg";
    private String cacheDir = StorageUtils.getCachePath(this);// 压缩后的图片存放在此目录


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_solving_supervise_issues);
        // Restores the pending camera target saved in onSaveInstanceState, so addImage still gets
        // the right Uri after recreation.
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("cameraUri");
        }
        viewDataList = new ArrayList<>();
        imageList = new ArrayList<>();

        // The viewer is bound to imageList once. showPreview refills that same list in place
        // rather than replacing it.
        imageViewer = ImageViewer.newInstance()
                .indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .imageData(imageList);

        taskId = getIntent().getStringExtra("taskId");

        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraUri", cameraUri);
    }

    protected void initViews() {
        ImageView backView = (ImageView) findViewById(R.id.img_toolbar_back);
        backView.setOnClickListener(this);

        TextView titleView = (TextView) findViewById(R.id.tv_toolbar_title);
        titleView.setText("处理问题");

        contentEdit = (EditText) findViewById(R.id.et_result_content);
        submitView = (TextView) findViewById(R.id.tv_submit);
        submitView.setOnClickListener(this);

        // A single dialog is reused for both photo sources. Its two entries are routed through
        // onClick, and the second entry is relabelled so it opens the album.
        photoDialog = new Dialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.take_photo_dialog, null);
        TextView takePhotoText = (TextView) dialogView.findViewById(R.id.tv_dialog_takePhoto);
        TextView recordVideoText = (TextView) dialogView.findViewById(R.id.tv_dialog_recordVideo);
        recordVideoText.setText("从相册选取");

        recordVideoText.setOnClickListener(this);
        takePhotoText.setOnClickListener(this);
        photoDialog.setContentView(dialogView);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Three columns, so for example seven photos take three rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);// 不滑动

        photoAdapter = new PhotoGridAdapter(this, selectedUris);
        recyclerView.setAdapter(photoAdapter);
        photoAdapter.setClickListener(new PhotoGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView rv, int position) {
                // A tap at the index equal to the photo count is the cell just past the last
                // photo. With three photos that is index 3, which opens the source dialog. Lower
                // indexes preview the photo at that position.
                if (position == selectedUris.size()) {
                    photoDialog.show();// 打开对话框
                } else {
                    // 预览照片
                    showPreview(rv, position);
                }
            }
        });
        photoAdapter.setDeleteListener(new PhotoGridAdapter.DeleteListener() {
            @Override
            public void onDelete(int position) {
                // Removes by grid position, which matches the list index because the grid shows
                // the list in order.
                selectedUris.remove(position);
                photoAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Converts each Uri to its string form and records the on-screen rectangle of the grid cell at
     * the same index. The viewer then opens at the tapped position with those rectangles.
     */
    private void showPreview(RecyclerView rv, int position) {
        imageList.clear();
        for (int i = 0; i < selectedUris.size(); i++) {
            imageList.add(String.valueOf(selectedUris.get(i)));
        }
        viewDataList.clear();
        for (int i = 0; i < imageList.size(); i++) {
            int[] location = new int[2];
            // Child i of the grid is taken as the cell of photo i.
            View child = rv.getChildAt(i);
            child.getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            // 图片在屏幕中的绝对位置
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = child.getMeasuredWidth();
            viewData.height = child.getMeasuredHeight();
            viewDataList.add(viewData);
        }
        imageViewer.beginIndex(position).viewData(viewDataList).show(SolvingSuperviseIssuesActivity.this);
    }

    private void requestCameraPermission() {

        // The limit is checked before asking for permission, so with nine photos the user only
        // gets the toast.
        if (selectedUris.size() >= maxPhotoCount) {
            Toast.makeText(this, "最多9张图片哦", Toast.LENGTH_SHORT).show();
            return;
        }

        // 申请权限
        final RxPermissions requester = new RxPermissions(this);
        // RxPermissions emits one Boolean for the whole request, which is true only when both
        // permissions are granted.
        requester.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            takePhoto();
                        } else {
                            AppUtils.showPermissionDialog(SolvingSuperviseIssuesActivity.this,
                                    "我们需要拍照和存储权限才能拍照，请授权");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(SolvingSuperviseIssuesActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void takePhoto() {

        // A new target Uri is made for every shot, so an earlier photo is not overwritten.
        cameraUri = AppUtils.createImageUri(this, photoNameFormat);

        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        takePhotoIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // The result returns under requestCamera, and addImage runs only on RESULT_OK.
        startActivityForResult(takePhotoIntent, requestCamera);
    }

    private void requestAlbumPermission() {

        // Same limit as the camera path. openAlbum also uses the remaining count as the picker's
        // maximum.
        if (selectedUris.size() >= maxPhotoCount) {
            Toast.makeText(this, "最多9张图片哦", Toast.LENGTH_SHORT).show();
            return;
        }

        // 申请权限
        final RxPermissions requester = new RxPermissions(this);
        requester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            openAlbum();
                        } else {
                            AppUtils.showPermissionDialog(SolvingSuperviseIssuesActivity.this,
                                    "我们需要存储权限才能打开相册，请授权");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(SolvingSuperviseIssuesActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Only the room left below maxPhotoCount may be picked. The size filter gets 320, 320 and
     * 5 * 1024 * 1024 = 5,242,880.
     */
    private void openAlbum() {
        // 打开相册
        Matisse.from(SolvingSuperviseIssuesActivity.this)
                .choose(MimeType.ofImage())
                .countable(true)// 显示选择的数字
                .maxSelectable(maxPhotoCount - selectedUris.size())// 选择的最大数
                .addFilter(new ImageSizeFilter(320, 320, 5 * 1024 * 1024))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageLoadEngine())
                .forResult(requestAlbum);
    }


    /**
     * Checks run in order: empty text first, then no photos. Either one stops with a toast before
     * anything is sent.
     */
    private void submitResult() {
        String content = contentEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请填写处理结果", Toast.LENGTH_SHORT).show();
            return;
        }
        if (selectedUris.size() == 0) {
            Toast.makeText(this, "请先上传图片", Toast.LENGTH_SHORT).show();
            return;
        }

        // Stays disabled until a network callback re-enables it, which blocks a second submit
        // while one is in flight.
        submitView.setEnabled(false);

        final PostFormBuilder postBuilder = finishRequest(content);
        // 图片
        final List<String> filePaths = new ArrayList<>();
        for (Uri uri : selectedUris) {
            String path = null;
            // On API 19 and later the path is resolved through the helper. Earlier versions use
            // the Uri's own path.
            if (Build.VERSION.SDK_INT >= 19) {
                path = AppUtils.getImagePathFromUri(this, uri);
            } else {
                path = uri.getPath();
            }
            filePaths.add(path);
        }
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("提交中,请稍候...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Compressing every image can be slow, so it runs off the UI thread. The request is then
        // built and started back on the UI thread, and the callbacks there touch views and
        // dialogs.
        new Thread(new Runnable() {
            @Override
            public void run() {

                for (int i = 0; i < filePaths.size(); i++) {
                    String filePath = filePaths.get(i);
                    File originalFile = new File(filePath);
                    // Each image is compressed to cacheDir + "thumbnail/<current millis>.jpg",
                    // with 50 passed as the third argument.
                    String compressPath = PictureUtil.compressImage(filePath,
                            cacheDir + "thumbnail" + File.separator + System.currentTimeMillis() + ".jpg", 50);
                    File compressedFile = new File(compressPath);
                    // The upload name comes from the original path even when the compressed file
                    // is sent. For example "/storage/emulated/0/DCIM/a.jpg" gives "a.jpg".
                    String finalName = filePath.substring(filePath.lastIndexOf("/") + 1);
                    // If compression produced no file, the original file is attached instead, so
                    // every selected photo is still sent.
                    if (compressedFile.exists()) {
                        postBuilder.addFile(imageField(), finalName, compressedFile);
                    } else {
                        postBuilder.addFile(imageField(), finalName, originalFile);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // The connect timeout is 20000 ms. When it runs out, onError receives a
                        // SocketTimeoutException and shows the timeout toast.
                        postBuilder.build().connTimeOut(20000)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int i) {
                                        Log.i(logTag, "Exception:" + e);
                                        if (e instanceof SocketTimeoutException) {
                                            Toast.makeText(SolvingSuperviseIssuesActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(SolvingSuperviseIssuesActivity.this, "上传错误", Toast.LENGTH_SHORT).show();
                                        }
                                        progressDialog.dismiss();
                                        submitView.setEnabled(true);
                                    }

                                    @Override
                                    public void onResponse(String response, int i) {

                                        Log.i(logTag, "response = " + response);

                                        // The button and dialog are reset before parsing, so a
                                        // body that is not JSON still frees the screen; that case
                                        // only prints the exception.
                                        submitView.setEnabled(true);
                                        progressDialog.dismiss();

                                        try {
                                            JSONObject object = new JSONObject(response);
                                            String result = object.optString("result");
                                            // Only a "result" of exactly "success" counts as done.
                                            // Any other value, including a missing one, hands the
                                            // server's "message" to the shared error handler.
                                            if ("success".equals(result)) {
                                                Toast.makeText(SolvingSuperviseIssuesActivity.this,
                                                        "处理成功", Toast.LENGTH_SHORT).show();
                                                // 通知处理完成
                                                EventBus.getDefault().post(new MessageEvent(finishedMessage()));
                                                finish();
                                            } else {
                                                String message = object.optString("message");
                                                AppUtils.handleRequestError(SolvingSuperviseIssuesActivity.this, message);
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
     * The finishing request: the task, its result and the images' extension.
     */
    protected PostFormBuilder finishRequest(String content) {
        // The text and photos are only valid if taskId is set. Images are added later by
        // submitResult under imageField().
        HashMap<String, String> map = new HashMap<>();
        map.put("task.taskId", taskId);
        map.put("task.completeDetail", content);
        map.put("task.completeImageOneFileExt", ".jpg");

        return OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "patrolManageAction!eachJsonFinishTask0711.action")
                .params(map);
    }

    // The form field every image goes in.
    protected String imageField() {
        // Every image is added under this same field name, so several photos become repeated parts
        // of one field.
        return "task.completeImageOneFile";
    }

    // Posted once the task is finished.
    protected String finishedMessage() {
        return "solvingFinish";
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen, submit uploads, and the two dialog entries start their
        // permission flows.
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_submit:
                // 上传数据
                submitResult();
                break;
            case R.id.tv_dialog_takePhoto:
                // 申请拍照权限,需要拍照和存储
                requestCameraPermission();
                // The dialog closes right away. The permission answer and the camera launch follow
                // asynchronously.
                photoDialog.dismiss();
                break;
            case R.id.tv_dialog_recordVideo:
                // Acts only while the dialog is showing, so a repeated tap after dismissal does
                // not start a second request.
                if (photoDialog.isShowing()) {
                    photoDialog.dismiss();
                    requestAlbumPermission();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case requestCamera:
                if (resultCode == RESULT_OK) {
                    // The camera writes to cameraUri itself, so a successful result carries no
                    // data and the stored Uri is used.
                    addImage(cameraUri);
                }
                break;
            case requestAlbum:
                if (resultCode == RESULT_OK) {
                    // Matisse.obtainResult gives the Uris the user picked, in order.
                    addImages(Matisse.obtainResult(data));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adds the camera Uri directly, so the nine-photo limit is only checked before the camera
     * opens. The file is then inserted into the system gallery and a media-scan broadcast is sent
     * so it shows up there. The gallery title is the text from the last "/" on, for example
     * "/photo1.jpg".
     */
    private void addImage(Uri cameraUri) {

        String imagePath = null;
        if (Build.VERSION.SDK_INT >= 19) {
            imagePath = AppUtils.getImagePathFromUri(this, cameraUri);
        } else {
            imagePath = cameraUri.getPath();
        }

        selectedUris.add(cameraUri);
        photoAdapter.notifyDataSetChanged();

        // 通知刷新系统相册
        try {
            MediaStore.Images.Media.insertImage(getContentResolver(), imagePath,
                    imagePath.substring(imagePath.lastIndexOf("/")), null);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setData(Uri.fromFile(new File(imagePath)));
            sendBroadcast(intent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each picked Uri is turned into a file path and goes through addImagePath, so the limit and
     * the null check apply to each one.
     */
    private void addImages(List<Uri> uris) {

        for (int i = 0; i < uris.size(); i++) {
            Uri uri = uris.get(i);

            String imagePath = null;
            if (Build.VERSION.SDK_INT >= 19) {
                imagePath = AppUtils.getImagePathFromUri(this, uri);
            } else {
                imagePath = AppUtils.getDataPath(this, uri);
            }
            addImagePath(imagePath);
        }
    }

    private void addImagePath(String imagePath) {

        // Adding stops once the grid is full. The album picker offers only the room left, so a
        // pick never goes past it.
        if (selectedUris.size() >= maxPhotoCount) {
            return;
        }

        if (imagePath != null) {
            Uri uri;
            if (!imagePath.contains("file://")) {
                uri = Uri.parse("file://" + imagePath);
            } else {
                uri = Uri.parse(imagePath);
            }
            selectedUris.add(uri);
            photoAdapter.notifyDataSetChanged();
        } else {
            // A Uri that gave no path is skipped with a toast, and the remaining picks are still
            // added.
            Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
        }
    }

}
