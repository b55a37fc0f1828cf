/*
 * A screen that asks for a recheck of one deduction record and posts the request with optional
 * photos. The record arrives in the launching intent under "bean" and fills the read-only fields;
 * the user types an explanation and attaches up to nine photos taken with the camera or picked
 * from the album. The list photoUris is shared by every photo path: the grid adapter renders it,
 * camera and album results append to it, deletes remove from it, preview copies it, and submit
 * turns it into uploaded files. Submitting runs in a fixed order: the button disables itself, a
 * confirm dialog appears, and only then does submit() post. Each failure branch re-enables the
 * button, and success finishes with result 200.
 */
package project.jw.android.riverforpublic.activity.integral;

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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.NetPhotoGridAdapter;
import project.jw.android.riverforpublic.bean.IntegralCheckDeductListBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ImageLoadEngine;
import project.jw.android.riverforpublic.util.ImageSizeFilter;
import project.jw.android.riverforpublic.util.PictureUtil;
import project.jw.android.riverforpublic.util.StorageUtils;

public class IntegralReCheckApplyActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request codes that let onActivityResult tell a camera capture apart from a Matisse album
     * pick.
     */
    public static final int REQUEST_CAMERA = 100;
    public static final int REQUEST_ALBUM = 101;
    /**
     * Caps the attached photos. The camera path refuses at this count, and the album picker is
     * given the remainder, e.g. with 4 attached it allows 5 more.
     */
    private static final int MAX_PHOTO_COUNT = 9;
    /**
     * Set in onCreate from StorageUtils; submit writes compressed copies under storageDir +
     * "thumbnail" + separator.
     */
    private static String storageDir = null;
    @BindView(R.id.img_toolbar_back)
    ImageView imgBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.tv_eventType)
    TextView tvEventType;
    @BindView(R.id.tv_actualScore)
    TextView tvActualScore;
    @BindView(R.id.tv_auditType)
    TextView tvAuditType;
    @BindView(R.id.tv_auditExplain)
    TextView tvAuditExplain;
    @BindView(R.id.tv_deductTime)
    TextView tvDeductTime;
    @BindView(R.id.tv_auditUser)
    TextView tvAuditUser;
    @BindView(R.id.tv_recheckTime)
    TextView tvRecheckTime;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_edit_limit)
    TextView tvEditLimit;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerImg;
    @BindView(R.id.tv_submit)
    CustomTextView tvSubmit;
    /**
     * A new dialog is created on each submit attempt and dismissed in both network callbacks.
     */
    ProgressDialog progressDialog;
    /**
     * The record being rechecked. Its getters fill the text views, and its patrolAuditId
     * identifies the record in the request.
     */
    IntegralCheckDeductListBean.DataBean.ListBean auditBean;
    /**
     * Built in onCreate around the photoPaths list itself, so refilling that list in
     * showPhotoPreview changes what the viewer shows.
     */
    private ImageViewer imageViewer;
    private NetPhotoGridAdapter photoAdapter;
    private ArrayList<Object> photoPaths;
    private Uri cameraImageUri;
    private Dialog photoChooseDialog;
    /**
     * The screen position and measured size of each grid cell, rebuilt before each preview and
     * handed to the viewer.
     */
    private ArrayList<ViewData> photoViewData;
    /**
     * The adapter is built on this same list, so every change here must be followed by
     * notifyDataSetChanged to keep the grid in step.
     */
    private List<Uri> photoUris = new ArrayList<>();
    private String photoNameFormat = "photo%d.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_re_check_apply);
        ButterKnife.bind(this);
        if (savedInstanceState != null) {
            cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
        }
        auditBean = getIntent().getParcelableExtra("bean");
        photoViewData = new ArrayList<>();
        photoPaths = new ArrayList<>();
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(photoPaths);
        storageDir = StorageUtils.getStoragePath(this);
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraImageUri", cameraImageUri);
    }

    private void initViews() {
        tvTitle.setText("申请复审");
        // auditBean is used without a null check, so the intent must carry "bean".
        tvEventType.setText(auditBean.getEventType());
        tvActualScore.setText(auditBean.getActualScore());
        tvAuditType.setText(auditBean.getAuditType());
        tvAuditExplain.setText(auditBean.getAuditExplain());
        tvDeductTime.setText(auditBean.getDeductTime());
        tvAuditUser.setText(auditBean.getAuditUser());
        tvRecheckTime.setText(auditBean.getRecheckTime());
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only shows the live length against 75, e.g. 12 typed characters show "12/75".
                int currentLen = s.length();
                tvEditLimit.setText(currentLen + "/75");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // A single chooser dialog is built once and reused. Both of its options route to this
        // activity's onClick, and the second one is relabeled as the album choice.
        photoChooseDialog = new Dialog(this);
        View takePhotoView = LayoutInflater.from(this).inflate(R.layout.take_photo_dialog, null);
        TextView takePhotoText = (TextView) takePhotoView.findViewById(R.id.tv_dialog_takePhoto);
        TextView recordVideoText = (TextView) takePhotoView.findViewById(R.id.tv_dialog_recordVideo);
        recordVideoText.setText("从相册选取");
        recordVideoText.setOnClickListener(this);
        takePhotoText.setOnClickListener(this);
        photoChooseDialog.setContentView(takePhotoView);
        recyclerImg.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        recyclerImg.setNestedScrollingEnabled(false);
        photoAdapter = new NetPhotoGridAdapter(this, photoUris);
        recyclerImg.setAdapter(photoAdapter);
        photoAdapter.setClickListener(new NetPhotoGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView rv, int position) {
                // The position one past the last photo is treated as the add cell and opens the
                // chooser, e.g. with 2 photos, position 2. Any other position previews that photo.
                if (position == photoUris.size()) {
                    photoChooseDialog.show();
                } else {
                    showPhotoPreview(rv, position);
                }
            }
        });
        photoAdapter.setDeleteListener(new NetPhotoGridAdapter.DeleteListener() {
            @Override
            public void onDelete(int position) {
                // Removes the photo from the shared list and then redraws the whole grid so the
                // positions shift down.
                photoUris.remove(position);
                photoAdapter.notifyDataSetChanged();
            }
        });

    }

    @OnClick({R.id.tv_submit, R.id.img_toolbar_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                // The button is disabled before the dialog so repeated taps cannot queue several
                // submissions. Every route out of the dialog or the request re-enables it or
                // finishes the screen.
                tvSubmit.setEnabled(false);
                showSubmitConfirm();
                break;
            case R.id.img_toolbar_back:
                finish();
                break;
        }
    }

    private void submit() {
        // The text is trimmed, so input made only of whitespace counts as empty and stops the
        // request before any dialog or network call.
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入申请描述！", Toast.LENGTH_SHORT).show();
            tvSubmit.setEnabled(true);
        } else {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setMessage("上传中...");
            progressDialog.show();
            // Form fields are the record id and the trimmed explanation; the session cookie from
            // AppUtils is sent as a header.
            String url = ApiUrls.zhihuiServerAltUrl + "ypt/phone/patrolAudit/recheck";
            Map<String, String> params = new HashMap<>();
            params.put("patrolAuditId", auditBean.getPatrolAuditId());
            params.put("recheckExPlain", content);
            PostFormBuilder builder = OkHttpUtils.post().url(url).addHeader("Cookie", AppUtils.getCookieHeader()).params(params);
            List<String> picPaths = new ArrayList<>();
            for (Uri uri : photoUris) {
                // Each URI is turned into a file path for upload. API 19+ uses
                // AppUtils.getImagePathFromUri; older versions use the URI's own path.
                String path = Build.VERSION.SDK_INT >= 19 ? AppUtils.getImagePathFromUri(this, uri) : uri.getPath();
                picPaths.add(path);
            }

            // Each photo is compressed into a timestamp-named file, passing 50 to PictureUtil. The
            // compressed file is uploaded if it exists, otherwise the original is. Every part is
            // named "files" and uses the original file name, e.g. "/storage/DCIM/a.jpg" is sent as
            // "a.jpg".
            if(picPaths.size() > 0){
                for (int i = 0; i < picPaths.size(); i++) {
                    String picPath = picPaths.get(i);
                    File originalFile = new File(picPath);
                    String filePath = storageDir + "thumbnail" + File.separator + System.currentTimeMillis() + ".jpg";
                    filePath = PictureUtil.compressImage(picPath, filePath, 50);
                    File thumbnailFile = new File(filePath);
                    String fileName = picPath.substring(picPath.lastIndexOf("/") + 1);
                    if (thumbnailFile.exists()) {
                        builder.addFile("files", fileName, thumbnailFile);
                    } else {
                        builder.addFile("files", fileName, originalFile);
                    }
                }
            }
            // Connect, read and write each get 30,000 ms. The callbacks run after the dialog is
            // shown, so each one dismisses it.
            builder.build().connTimeOut(30000).readTimeOut(30000).writeTimeOut(30000).execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.i("123", "Exception = " + e);
                    progressDialog.dismiss();
                    tvSubmit.setEnabled(true);
                    // A timeout gets its own message; every other error gets the generic failure
                    // toast.
                    if (e instanceof SocketTimeoutException) {
                        Toast.makeText(IntegralReCheckApplyActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(IntegralReCheckApplyActivity.this, "上传失败！", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    progressDialog.dismiss();
                    try {
                        JSONObject object = new JSONObject(response);
                        // Only a "result" of "success" counts. The caller receives result code 200
                        // and the screen closes. Any other result passes the server's "msg" to
                        // AppUtils.handleRequestError.
                        if ("success".equals(object.optString("result"))) {
                            setResult(200);
                            finish();
                        } else {
                            AppUtils.handleRequestError(IntegralReCheckApplyActivity.this, object.optString("msg"));
                            tvSubmit.setEnabled(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        tvSubmit.setEnabled(true);
                    }
                }
            });
        }
    }

    /**
     * The dialog cannot be cancelled, so one of the two buttons must be pressed. That either runs
     * submit() or re-enables the button that onViewClicked disabled.
     */
    private void showSubmitConfirm() {
        new AlertDialog.Builder(this).setCancelable(false).setMessage("是否提交该复审申请")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submit();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tvSubmit.setEnabled(true);
            }
        })
                .show();
    }

    /**
     * Rebuilds photoPaths from the URIs' string forms and records each grid cell's screen bounds,
     * then opens the viewer at the tapped index. RecyclerView child i is taken to be photo i.
     */
    private void showPhotoPreview(RecyclerView rv, int currentPosition) {
        photoPaths.clear();
        for (int i = 0; i < photoUris.size(); i++) {
            photoPaths.add(photoUris.get(i) + "");
        }
        photoViewData.clear();
        for (int i = 0; i < photoPaths.size(); i++) {
            int[] location = new int[2];
            View itemView = rv.getChildAt(i);
            itemView.getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = itemView.getMeasuredWidth();
            viewData.height = itemView.getMeasuredHeight();
            photoViewData.add(viewData);
        }
        imageViewer.beginIndex(currentPosition)
                .viewData(photoViewData)
                .show(this);
    }

    /**
     * Asks only for storage permission, then opens the picker; a denial or an error shows a toast
     * instead.
     */
    private void requestAlbumPermission() {
        new RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            openAlbum();
                        } else {
                            Toast.makeText(IntegralReCheckApplyActivity.this, "需要存储权限才能打开相册，请授权！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(IntegralReCheckApplyActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The selection limit is recomputed on each call from the current count, so album picks cannot
     * push the total past MAX_PHOTO_COUNT.
     */
    private void openAlbum() {
        Matisse.from(this).choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(MAX_PHOTO_COUNT - photoUris.size())  // 最多可以选取的图片数
                .addFilter(new ImageSizeFilter(320, 320, 5 * 1024 * 1024)) //  设置图片的大小限制
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageLoadEngine())
                .forResult(REQUEST_ALBUM);
    }

    private void requestCameraPermission() {
        // The count is checked before any permission prompt, so a full grid never asks for the
        // camera.
        if (photoUris.size() >= MAX_PHOTO_COUNT) {
            Toast.makeText(this, "最多9张图片哦", Toast.LENGTH_SHORT).show();
        } else {
            new RxPermissions(this)
                    .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(@NonNull Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                openCamera();
                            } else {
                                AppUtils.showPermissionDialog(IntegralReCheckApplyActivity.this, "我们需要拍照和存储权限才能拍照，请授权");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            Toast.makeText(IntegralReCheckApplyActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    private void openCamera() {
        // A fresh target URI is made for each capture and passed as EXTRA_OUTPUT. The result
        // intent does not carry it, so the field and the saved state are the only record of where
        // the photo was written.
        cameraImageUri = AppUtils.createImageUri(this, photoNameFormat);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Each picked URI is turned into a file path, using getImagePathFromUri on API 19+ and
     * getDataPath below, before it is added.
     */
    private void addPhotoUris(List<Uri> uri) {
        for (int i = 0; i < uri.size(); i++) {
            Uri mUri = uri.get(i);
            String path = Build.VERSION.SDK_INT >= 19 ? AppUtils.getImagePathFromUri(this, mUri) : AppUtils.getDataPath(this, mUri);
            addPhotoPath(path);
        }
    }

    private void addPhotoPath(String path) {
        Uri uri;
        if (path != null) {
            uri = Uri.parse(path.contains("file://") ? path : ("file://" + path));
            photoUris.add(uri);
            photoAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Camera captures are stored as the URI from createImageUri, unchanged, unlike album picks.
     */
    private void addPhotoUri(Uri uri) {
        photoUris.add(uri);
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The camera option starts the permission request and then closes the chooser.
            case R.id.tv_dialog_takePhoto:
                requestCameraPermission();
                photoChooseDialog.dismiss();
                break;
            case R.id.tv_dialog_recordVideo:
                // The album option acts only while the chooser is showing.
                if (photoChooseDialog.isShowing()) {
                    photoChooseDialog.dismiss();
                    requestAlbumPermission();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored. A camera result reads the saved cameraImageUri, and an
        // album result reads the picks from the intent through Matisse.obtainResult.
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {
                    addPhotoUri(cameraImageUri);
                }
                break;
            case REQUEST_ALBUM:
                if (resultCode == RESULT_OK) {
                    List<Uri> photoSelectList = Matisse.obtainResult(data);
                    addPhotoUris(photoSelectList);
                }
                break;
        }
    }
}
