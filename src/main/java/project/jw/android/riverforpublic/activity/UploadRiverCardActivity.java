/*
 * Lets the user attach photos of a river chief sign for one reach and post them with a file name
 * and a location. onCreate restores any pending camera Uri, requests storage and camera
 * permissions, reads reachName, position and reachId from the intent, then builds the photo grid.
 * Tapping the grid either opens a dialog to shoot or pick a photo, or opens the full-screen
 * viewer; onActivityResult appends the result to photoUris, the list that the adapter, the viewer
 * and submit all read. submit turns each Uri into a file path, compresses files over 1 MB and
 * sends a multipart POST, closing the screen when the server answers "success".
 */
package project.jw.android.riverforpublic.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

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
import project.jw.android.riverforpublic.util.PictureUtil;
import project.jw.android.riverforpublic.util.StorageUtils;

/**
 * 上传河长牌照片
 */
public class UploadRiverCardActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageViewer imageViewer; // 大图
    public static final int REQUEST_TAKE_PHOTO = 100;
    public static final int REQUEST_PICK_PHOTO = 101;
    private EditText nameEdit; // 名称编辑框

    private Dialog photoDialog;

    private String reachName;
    private String reachId;

    private RecyclerView recyclerView;

    private PhotoGridAdapter photoAdapter;

    /**
     * Both lists are cleared and refilled in showImageViewer on every tap; the same imageDataList
     * instance handed to imageViewer in onCreate is refilled rather than replaced.
     */
    private ArrayList<ViewData> viewDataList;
    private ArrayList<Object> imageDataList;
    /**
     * The single list of chosen photos; the adapter is built over this same list in initView, so
     * each add or remove here is followed by a notify call on the adapter.
     */
    private List<Uri> photoUris = new ArrayList<>();
    /**
     * Output target for the camera, created just before the camera starts and read when its result
     * comes back; onSaveInstanceState keeps it so it survives the activity being recreated while
     * the camera app is in front.
     */
    private Uri cameraUri;
    private final String logTag = "UploadRiverCard";
    private String photoNameFormat = "photo%d.jpg";

    private String position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_river_card);
        // Restores the pending camera Uri so a photo taken before a recreation can still be added
        // in onActivityResult.
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("cameraUri");
        }
        // The permission request answers asynchronously, so setup carries on; a denial or an error
        // later toasts and finishes the activity.
        requestPermissions();
        Intent intent = getIntent();
        reachName = intent.getStringExtra("reachName");
        position = intent.getStringExtra("position");
        reachId = intent.getStringExtra("reachId");

        viewDataList = new ArrayList<>();
        imageDataList = new ArrayList<>();
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageDataList);
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraUri", cameraUri);
    }

    private void initView() {
        // toolbar
        ImageView back = findViewById(R.id.img_toolbar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv = findViewById(R.id.tv_toolbar_title);
        tv.setText("上传河长牌");
        TextView tvSubmit = findViewById(R.id.tv_toolbar_right);
        tvSubmit.setVisibility(View.VISIBLE);
        tvSubmit.setText("提交");
        tvSubmit.setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.et_name);
        // Default upload name built from the reach name; a missing extra gives "null_河长牌" through
        // string concatenation.
        nameEdit.setText(reachName + "_河长牌");
        // 拍照对话框
        photoDialog = new Dialog(this);
        View photoView = LayoutInflater.from(this).inflate(R.layout.take_photo_dialog, null);
        TextView tvTakePhoto = (TextView) photoView.findViewById(R.id.tv_dialog_takePhoto);
        TextView tvRecordVedio = (TextView) photoView.findViewById(R.id.tv_dialog_recordVideo);
        tvRecordVedio.setText("从相册选取");
        tvRecordVedio.setOnClickListener(this);
        tvTakePhoto.setOnClickListener(this);
        photoDialog.setContentView(photoView);

        recyclerView = (RecyclerView) findViewById(R.id.rv_upload_riverCard);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        photoAdapter = new PhotoGridAdapter(UploadRiverCardActivity.this, photoUris, 1);
        recyclerView.setAdapter(photoAdapter);
        photoAdapter.setClickListener(new PhotoGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, int pos) {
                // A position equal to photoUris.size() lies one past the last photo and is treated
                // as the add cell, e.g. with 2 photos pos 2 opens the photo dialog while pos 0 or
                // 1 opens the viewer.
                if (pos == photoUris.size()) {
                    photoDialog.show();
                } else {
                    showImageViewer(parent, pos);
                }
            }
        });
        photoAdapter.setDeleteListener(new PhotoGridAdapter.DeleteListener() {
            @Override
            public void onDelete(int pos) {
                // After removal the later photos shift down by one, so the whole grid is redrawn
                // rather than a single item.
                photoUris.remove(pos);
                photoAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 点击recyclerview中的图片，展示大图浏览器
     * @param parent
     * @param pos
     */
    private void showImageViewer(RecyclerView parent, int pos) {
        // 加入相片数据，用uri的路径来加载
        imageDataList.clear();
        for (int i = 0; i < photoUris.size(); i++) {
            // The viewer is given each Uri as its string form.
            imageDataList.add(String.valueOf(photoUris.get(i)));
        }

        viewDataList.clear();
        // 加入相片的尺寸位置，这样大图浏览器才知道从哪张开始，原始尺寸如何
        for (int i = 0; i < imageDataList.size(); i++) {
            int[] location = new int[2];
            // Takes the screen position and measured size of grid child i, which the viewer gets
            // as the frame of image i; beginIndex(pos) then tells it which image to open first.
            View view = parent.getChildAt(i);
            view.getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = view.getMeasuredWidth();
            viewData.height = view.getMeasuredHeight();
            viewDataList.add(viewData);
        }
        // 显示大图浏览器
        imageViewer.beginIndex(pos).viewData(viewDataList)
                .show(UploadRiverCardActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_toolbar_right:
                submit(); // 上传图片
                break;
            case R.id.tv_dialog_takePhoto:
                // The camera is launched before the dialog is dismissed; the photo arrives later
                // through onActivityResult.
                takePhoto();
                photoDialog.dismiss();
                break;
            case R.id.tv_dialog_recordVideo: // 从相册选取
                // The gallery opens only while the dialog is showing, so this click is acted on
                // only when it comes from the dialog.
                if (photoDialog.isShowing()) {
                    pickFromGallery();
                    photoDialog.dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    // The photo is read from cameraUri, the output Uri handed to the camera, not
                    // from the returned intent.
                    addPhoto(cameraUri);
                }
                break;
            case REQUEST_PICK_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    handleGalleryResult(data);
                }
                break;
            default:
                break;
        }
    }

    private void handleGalleryResult(Intent data) {
        Uri uri = data.getData();
        String imagePath = null;
        // On API 19 and above the Uri is resolved through getImagePathFromUri, below that through
        // getDataPath; either may give null, which addPhotoPath reports.
        if (Build.VERSION.SDK_INT >= 19) {
            imagePath = AppUtils.getImagePathFromUri(this, uri);
        } else {
            imagePath = AppUtils.getDataPath(this, uri);
        }
        addPhotoPath(imagePath);
    }

    private void addPhotoPath(String path) {
        if (path != null) {
            if (!path.contains("file://")) {
                path = "file://" + path;
            } // 避免报错
            Uri uri = Uri.parse(path);
            photoUris.add(uri);
            photoAdapter.notifyItemChanged(photoUris.size() - 1, photoUris.size());
        } else {
            // A path that could not be resolved adds nothing and only shows a toast.
            Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void addPhoto(Uri uri) {
        photoUris.add(uri);
        photoAdapter.notifyItemChanged(photoUris.size() - 1, photoUris.size());
    }

    private void takePhoto() {
        // Each shot gets a new Uri, replacing the previous one, so only the latest camera request
        // can be completed.
        cameraUri = AppUtils.createImageUri(this, photoNameFormat);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // Grants the camera app read access to the output Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    /**
     * 提交河长牌图片
     */
    private void submit() {
        // At least one photo is required before anything is sent.
        if (photoUris.size() < 1) {
            Toast.makeText(this, "河长牌图片不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            Map<String,String> params = new HashMap<>();
            params.put("reach.reachId", reachId + "");
            params.put("reach.riverInfoFileName", nameEdit.getText().toString());
            params.put("reach.riverInfoFileExt", ".jpg");
            // The position is read again from the intent and commas are turned into spaces, e.g.
            // "120.1,30.2" is sent as "120.1 30.2".
            String posSave = getIntent().getStringExtra("position");
            posSave = posSave.replace(",", " ");
            Log.i(logTag, "position = " + posSave);
            params.put("reach.riverInfoLocation", posSave + "");
            PostFormBuilder postFormBuilder = OkHttpUtils.post()
                    .url(ApiUrls.zhihuiServerAltUrl
                            + "reachAction!eachJsonUpdateForSdata.action")
                    .addHeader("Cookie", AppUtils.getCookieHeader())
                    .params(params);
            List<String> urls = new ArrayList<>();
            for (Uri uri : photoUris) {
                // Converts each Uri back to a file path for the upload: through
                // getImagePathFromUri on API 19 and above, or the Uri's own path below that.
                String photoUrl = Build.VERSION.SDK_INT >= 19 ? AppUtils.getImagePathFromUri(UploadRiverCardActivity.this, uri) : uri.getPath();
                urls.add(photoUrl);
            }
            if (urls.size() > 0) {
                for (int i = 0; i < urls.size(); i++) {
                    String url = urls.get(i);
                    // 取文件名
                    String fileName = url.substring(url.lastIndexOf("/") + 1);
                    // Files over 1024 * 1024 = 1,048,576 bytes are compressed at quality 50 into a
                    // timestamp-named file under the thumbnail folder; the upload still carries
                    // the original file name.
                    if (AppUtils.getFileSize(url) > 1024 * 1024) { // 超过1mb进行压缩
                        String outPath = StorageUtils.getStoragePath(this) + "thumbnail"
                                + File.separator + System.currentTimeMillis() + ".jpg";
                        String savePath = PictureUtil.compressImage(url, outPath, 50);
                        // Every photo is added under the same field name "reach.riverInfoFile", so
                        // the server receives them as repeated parts of one field.
                        postFormBuilder.addFile("reach.riverInfoFile", fileName, new File(savePath)); // 名称要一致
                    } else {
                        postFormBuilder.addFile("reach.riverInfoFile", fileName, new File(url)); // 名称要一致
                    }
                }
            }
            RequestCall requestCall = postFormBuilder.build();
            // Read, write and connect timeouts are each 30,000 ms, to allow time for sending
            // several images.
            requestCall
                    .readTimeOut(30000)
                    .writeTimeOut(30000)
                    .connTimeOut(30000)
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            Log.i(logTag, "submit() response = " + response);
                            handleResponse(response, id);
                        }
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Errors are only logged; the screen stays open, so the user can tap
                            // submit again.
                            Log.i(logTag, "submit() Exception:" + e);
                        }

                        private void handleResponse(String response, int id) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response);
                                String msg = jsonObject.optString("result");
                                // Only a "result" of "success" shows the toast and closes the
                                // screen; any other result or unparsable JSON leaves the screen
                                // open with no message.
                                if ("success".equals(msg)) {
                                    Toast.makeText(UploadRiverCardActivity.this, "河长牌上传成功！", Toast.LENGTH_SHORT).show();
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
        }

    }

    /**
     * 请求存储和相机权限
     */
    private void requestPermissions() {
        // Both permissions are asked for in one request that yields one Boolean, which is true
        // only when all of them are granted.
        new com.tbruyelle.rxpermissions2.RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (!granted) {
                            Toast.makeText(UploadRiverCardActivity.this, "请授权！", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(UploadRiverCardActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
    }
}
