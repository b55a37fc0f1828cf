/*
 * Lets a user fill in an operation log: choose a terminal on a separate picker screen, attach up
 * to MAX_PHOTOS photos from the camera or the album, and post them as a multipart form. The
 * attached photos live in selectedUris, which backs the photo grid adapter, feeds the preview
 * viewer and is turned into file paths at submit time. Taking a photo or opening the album first
 * checks the photo limit, then asks for runtime permissions, then starts an external activity
 * whose reply onActivityResult routes by request code. Submission compresses images on a worker
 * thread and sends the request from the main thread; a success reply closes the screen with result
 * code 11.
 */
package project.jw.android.riverforpublic.activity.nw;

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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
 * Every click on the screen and in the add-photo dialog goes through the single onClick switch,
 * keyed by view id.
 */
public class AddOperationLogActivity extends AppCompatActivity implements View.OnClickListener{

    private TextView terminalView;
    private ImageView clearTerminalView;
    private TextView submitView;

    private Dialog takePhotoDialog;
    private RecyclerView imageRecycler;
    private PhotoGridAdapter imageAdapter;
    /**
     * Holds the attached photos in order; the grid adapter is built on this list, so each change
     * here is followed by notifyDataSetChanged.
     */
    private List<Uri> selectedUris = new ArrayList<>();

    /**
     * Name format handed to AppUtils.createImageUri each time the camera is launched.
     */
    private String photoNameFormat = "photo%d.jpg";
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_ALBUM = 101;

    private ImageViewer imageViewer;
    private ArrayList<Object> imagePaths;
    private ArrayList<ViewData> viewDataList;
    private String cachePath = StorageUtils.getCachePath(this);
    private final String logTag = "AddOperationLog";

    /**
     * Upper bound on attached photos, checked before the camera or album opens and again as album
     * picks are added.
     */
    private static final int MAX_PHOTOS = 9;
    /**
     * Uri the camera writes into; it is set just before launch, read back in onActivityResult, and
     * carried across recreation through the saved state bundle.
     */
    private Uri cameraUri;
    /**
     * Id of the chosen terminal; null or empty means none is chosen, which blocks submission.
     */
    private String terminalId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_operation_log);
        // Restores the pending camera target so a capture that finishes after the activity was
        // recreated still adds the right file.
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("cameraUri");
        }
        viewDataList = new ArrayList<>();
        imagePaths = new ArrayList<>();
        // The viewer is built once with its page indicator at bottom centre and is given the
        // imagePaths list, which showImagePreview refills before each show.
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imagePaths);

        initViews();
    }

    private void initViews() {
        ImageView backButton = findViewById(R.id.img_toolbar_back);
        TextView titleTextView = findViewById(R.id.tv_toolbar_title);
        backButton.setOnClickListener(this);
        titleTextView.setText("填写日志");

        terminalView = findViewById(R.id.tv_select_terminal);
        terminalView.setOnClickListener(this);

        clearTerminalView = findViewById(R.id.iv_deleteInstitution);
        clearTerminalView.setOnClickListener(this);

        submitView = findViewById(R.id.tv_submit);
        submitView.setOnClickListener(this);

        TextView nameTextView = findViewById(R.id.tv_name);
        nameTextView.setText(AppUtils.getNwUsername(this));

        // The add-photo dialog has two items: the take-photo item launches the camera, and the
        // second item, relabelled below, opens the album.
        takePhotoDialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.take_photo_dialog, null);
        TextView tvTakePhoto = view.findViewById(R.id.tv_dialog_takePhoto);
        TextView tvRecordVideo = view.findViewById(R.id.tv_dialog_recordVideo);
        tvRecordVideo.setText("从相册选取");
        tvRecordVideo.setOnClickListener(this);

        tvTakePhoto.setOnClickListener(this);
        takePhotoDialog.setContentView(view);

        imageRecycler = findViewById(R.id.recyclerView);
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false));
        imageRecycler.setNestedScrollingEnabled(false);

        imageAdapter = new PhotoGridAdapter(this, selectedUris);
        imageRecycler.setAdapter(imageAdapter);
        imageAdapter.setClickListener(new PhotoGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position) {
                // The adapter has one extra cell after the photos; with 3 photos, positions 0–2
                // open the preview and position 3 is the add cell.
                if (position == selectedUris.size()) {
                    //添加图片按钮被点击
                    takePhotoDialog.show();

                } else {
                    showImagePreview(recyclerView, position);
                }
            }
        });
        imageAdapter.setDeleteListener(new PhotoGridAdapter.DeleteListener() {
            @Override
            public void onDelete(int position) {
                // The position from the adapter indexes selectedUris directly, because the add
                // cell sits after the photos.
                selectedUris.remove(position);
                imageAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                submitOperationLog();
                break;
            case R.id.tv_select_terminal:
                //选择终端
                startActivityForResult(new Intent(this, NWSelectTerminalByOwnActivity.class), 103);
                break;
            case R.id.iv_deleteInstitution:
                // Clearing resets the id to empty, which submitOperationLog treats the same as
                // unset.
                clearTerminalView.setVisibility(View.INVISIBLE);
                this.terminalId = "";
                terminalView.setText("");
                break;
            case R.id.img_toolbar_back:
                onBackPressed();
                break;
            case R.id.tv_dialog_takePhoto:
                takePhoto();
                // The dialog is dismissed once takePhoto returns, whether or not the photo limit
                // stopped it.
                takePhotoDialog.dismiss();
                break;
            case R.id.tv_dialog_recordVideo:
                // The album opens only while the dialog is still showing, so a tap after it has
                // been dismissed does nothing.
                if (takePhotoDialog.isShowing()) {
                    takePhotoDialog.dismiss();
                    chooseFromAlbum();
                }
                break;
        }
    }

    private void submitOperationLog() {
        // Checks run in order: a terminal first, then at least one photo; only after both pass is
        // the button disabled, and a callback re-enables it.
        if (TextUtils.isEmpty(terminalId)) {
            Toast.makeText(this, "请先选择终端", Toast.LENGTH_SHORT).show();
        } else if (selectedUris.size() == 0){
            Toast.makeText(this, "请先上传照片", Toast.LENGTH_SHORT).show();
        } else {
            submitView.setEnabled(false);
            Map<String, String> params = new HashMap<>();
            // The terminal id is the only text field; the photos are added below as file parts.
            params.put("outWorkLog.terminalInformation.terminalInformationId", terminalId);

            final PostFormBuilder builder = OkHttpUtils.post()
                    .url(ApiUrls.serverUrl183Alt + "outWorkLogAction_eachJsonInsertForWS.action")
                    .params(params);
            final ArrayList<String> paths = new ArrayList<>();
            for (Uri uri : selectedUris) {
                // Paths are resolved on the main thread before the worker starts; on API 19 and
                // above a helper resolves the uri, and older releases use the uri's own path.
                paths.add(Build.VERSION.SDK_INT >= 19 ? AppUtils.getImagePathFromUri(this, uri) : uri.getPath());
            }

            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("提交中,请稍候...");
            // The dialog cannot be cancelled, so the user cannot interact while the upload runs;
            // both callbacks dismiss it.
            progressDialog.setCancelable(false);
            progressDialog.show();

            // Compression runs off the main thread; the request is then built and executed back on
            // the main thread through runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < paths.size(); i++) {
                        String path = paths.get(i);
                        File file = new File(path);
                        // Each compressed copy gets its own path under the cache's thumbnail
                        // folder, named from System.currentTimeMillis().
                        String thumbPath = cachePath + "thumbnail" + File.separator
                                + System.currentTimeMillis() + ".jpg";
                        // compressImage returns the path it used, and that returned path is the
                        // one checked for existence next.
                        thumbPath = PictureUtil.compressImage(path, thumbPath, 50);
                        File thumbnailFile = new File(thumbPath);

                        // The part keeps the original file's name, e.g. /storage/DCIM/a.jpg gives
                        // a.jpg, even when the compressed copy is sent.
                        String fileName = path.substring(path.lastIndexOf("/") + 1);
                        // If no file exists at the returned path, the original image is attached
                        // instead, so each selected photo adds one part under the same field name.
                        if (thumbnailFile.exists()) {
                            builder.addFile("outWorkLog.imageOneFile", fileName, thumbnailFile);
                        } else {
                            builder.addFile("outWorkLog.imageOneFile", fileName, file);
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The connection timeout is 20000 ms, and a SocketTimeoutException
                            // gets its own message.
                            builder.build()
                                    .connTimeOut(20000)
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            Log.i(logTag, "Exception:" + e);
                                            if (e instanceof SocketTimeoutException) {
                                                Toast.makeText(AddOperationLogActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(AddOperationLogActivity.this, "上传错误", Toast.LENGTH_SHORT).show();
                                            }
                                            progressDialog.dismiss();
                                            submitView.setEnabled(true);
                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            Log.i(logTag, "response = " + response);
                                            // The button and dialog are restored before parsing,
                                            // so a reply that fails to parse still leaves the
                                            // screen usable.
                                            submitView.setEnabled(true);
                                            progressDialog.dismiss();

                                            try {
                                                JSONObject json = new JSONObject(response);
                                                String result = json.optString("result");
                                                // Only a result of "success" counts; any other
                                                // value, including a missing key for which optString
                                                // gives an empty string, goes to the shared error
                                                // handler with the message field.
                                                if ("success".equals(result)) {
                                                    Toast.makeText(AddOperationLogActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                                                    // Returns result code 11 to the caller before
                                                    // closing.
                                                    setResult(11);
                                                    finish();
                                                } else {
                                                    String message = json.optString("message");
                                                    AppUtils.handleRequestError(AddOperationLogActivity.this, message);
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                Toast.makeText(AddOperationLogActivity.this, "上传错误", Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                    });

                        }
                    });
                }
            }).start();


        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate can restore it if the system recreates the activity while the
        // camera is open.
        outState.putParcelable("cameraUri", cameraUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {
                    // The camera wrote into cameraUri, set in launchCamera; no limit check happens
                    // here because takePhoto checked it before launching.
                    addImage(this.cameraUri);
                }
                break;
            case REQUEST_ALBUM:
                if (resultCode == RESULT_OK) {
                    addImages(Matisse.obtainResult(data));
                }
                break;
            case 103:
                // The picker replies with result code 103 and the extras terminalId and
                // terminalName; any other result code leaves the current choice untouched.
                if (resultCode == 103) {
                    terminalId = data.getStringExtra("terminalId");
                    clearTerminalView.setVisibility(View.VISIBLE);
                    terminalView.setText(data.getStringExtra("terminalName"));
                }
                break;
        }
    }

    private void addImage(Uri uri) {
        String path;
        // The uri is stored as given, and the resolved path is used only to register the image
        // with the gallery below.
        if (Build.VERSION.SDK_INT >= 19) {
            path = AppUtils.getImagePathFromUri(this, uri);
        } else {
            path = uri.getPath();
        }

        selectedUris.add(uri);
        imageAdapter.notifyDataSetChanged();
        try {
            // Inserts the image into the media store with a title taken from the last slash
            // onward, e.g. /storage/DCIM/photo1.jpg gives /photo1.jpg, then asks the media scanner
            // to index the file.
            MediaStore.Images.Media.insertImage(getContentResolver(),
                    path, path.substring(path.lastIndexOf("/")), null);

            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri localUri = Uri.fromFile(new File(path));
            intent.setData(localUri);
            sendBroadcast(intent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }


    private void addImages(List<Uri> uris) {
        for (int i = 0; i < uris.size(); i++) {
            Uri uri = uris.get(i);
            String imagePath;
            if (Build.VERSION.SDK_INT >= 19) {
                imagePath = AppUtils.getImagePathFromUri(this, uri);
            } else {
                // Before API 19 a different helper resolves the path.
                imagePath = AppUtils.getDataPath(this, uri);
            }
            addImagePath(imagePath);
        }
    }

    private void addImagePath(String path) {
        // Picks beyond MAX_PHOTOS are dropped without notice; with 8 photos held and 2 picked,
        // only the first is added.
        if (selectedUris.size() < MAX_PHOTOS) {
            if (path != null) {
                if (!path.contains("file://")) {
                    path = "file://" + path;
                }

                Uri uri = Uri.parse(path);
                selectedUris.add(uri);
                imageAdapter.notifyDataSetChanged();

            } else {
                // When the helper returned no path, a failure toast is shown and nothing is added.
                Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // The limit is checked before permissions are requested, so a full grid never opens the
        // camera.
        if (selectedUris.size() >= MAX_PHOTOS) {
            Toast.makeText(this, "最多" + MAX_PHOTOS +"张图片哦", Toast.LENGTH_SHORT).show();
            return;
        }

        // RxPermissions emits one Boolean that is true only when both permissions are granted;
        // otherwise a dialog asks the user to grant them.
        new RxPermissions(this)
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            launchCamera();
                        } else {
                            AppUtils.showPermissionDialog(AddOperationLogActivity.this, "我们需要拍照和存储权限才能拍照，请授权");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(AddOperationLogActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void launchCamera() {
        // The target uri is kept in the field before launch because onActivityResult reads it from
        // there, not from the returned intent.
        this.cameraUri = AppUtils.createImageUri(this, photoNameFormat);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);

    }

    /**
     * 打开本地相册
     */
    private void chooseFromAlbum() {
        // The same limit check as in takePhoto, but only the storage permission is requested.
        if (selectedUris.size() >= MAX_PHOTOS) {
            Toast.makeText(this, "最多" + MAX_PHOTOS +"张图片哦", Toast.LENGTH_SHORT).show();
            return;
        }

        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            openMatisse();
                        } else {
                            AppUtils.showPermissionDialog(AddOperationLogActivity.this, "我们需要存储权限才能打开相册，请授权");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(AddOperationLogActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void openMatisse() {
        // The picker offers only the room left below MAX_PHOTOS. The filter's third argument is
        // 5 * 1024 * 1024 = 5,242,880.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(MAX_PHOTOS - selectedUris.size())
                .addFilter(new ImageSizeFilter(320, 320, 5 * 1024 * 1024))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageLoadEngine())
                .forResult(REQUEST_ALBUM);
    }

    private void showImagePreview(RecyclerView recyclerView, int position) {

        // Preview data is rebuilt from the current selection on every tap, so photos deleted since
        // the last preview are not shown.
        imagePaths.clear();
        for (int i = 0; i < selectedUris.size(); i++) {
            imagePaths.add(String.valueOf(selectedUris.get(i)));
        }

        viewDataList.clear();
        for (int i = 0; i < imagePaths.size(); i++) {
            int[] location = new int[2];
            // Each preview image is paired with the on-screen position and measured size of the
            // grid child at the same index.
            View view = recyclerView.getChildAt(i);
            view.getLocationOnScreen(location);

            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = view.getMeasuredWidth();
            viewData.height = view.getMeasuredHeight();

            viewDataList.add(viewData);
        }

        // The viewer opens at the tapped position with those bounds.
        imageViewer.beginIndex(position).viewData(viewDataList).show(this);
    }

    @Override
    public void onBackPressed() {
        // Asks before leaving: the button labelled cancel only closes the dialog, and the one
        // labelled exit finishes without setting a result. The toolbar back arrow also ends up
        // here.
        new AlertDialog.Builder(this)
                .setMessage("您的日志未提交，仍然退出？").setPositiveButton("取消", null)
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        AddOperationLogActivity.this.finish();
                    }
                })
                .show();
    }
}
