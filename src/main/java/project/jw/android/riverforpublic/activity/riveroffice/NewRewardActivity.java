/*
 * Collects a reward record (selected person, work unit, description, optional date and link, one
 * to nine photos) and posts it as a multipart form to the server. Photos enter selectedUris from
 * either the camera or the Matisse album picker, each behind a runtime permission request and the
 * nine-photo cap. The grid adapter is built on that same list, and a click on the grid position
 * just past the last photo opens the photo-source dialog. Submitting validates the fields,
 * resolves each Uri to a file path, and compresses every image on a background thread. It then
 * returns to the UI thread to send the request and handle the JSON result.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.PhotoGridAdapter;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.dialog.SearchMasterDialog;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.PictureUtil;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.StorageUtils;
import project.jw.android.riverforpublic.util.ImageSizeFilter;
import project.jw.android.riverforpublic.util.ImageLoadEngine;

/**
 * 新增奖励信息
 */

public class NewRewardActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request codes that let onActivityResult tell a camera result from an album result.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_MATISSE = 101;
    /**
     * The cap is checked before opening the camera or album, again as the album picker's remaining
     * selectable count, and once more per path in addPhotoPath.
     */
    private static final int MAX_PHOTO_COUNT = 9;

    private TextView selectTimeView, submitView, nameView, phoneView, reachView;
    private EditText descriptionEdit, unitEdit, linkEdit;

    private String employeeId;

    private RecyclerView photoRecycler;
    private PhotoGridAdapter photoAdapter;
    private ImageViewer imageViewer;
    private ArrayList<ViewData> viewDataList;
    /**
     * Holds Uri strings for the image viewer; showImageViewer clears and refills this same
     * instance, which is the one passed to the viewer in onCreate.
     */
    private ArrayList<Object> imagePaths;

    private Dialog photoDialog;
    /**
     * Output location for the camera picture. It is set in openCamera, read in onActivityResult,
     * and saved in the instance state, because the activity can be recreated while the camera app
     * is in front.
     */
    private Uri cameraUri;
    private String photoNameFormat = "photo%d.jpg";
    private final String logTag = "NewReward";

    /**
     * The single list of chosen photos, handed by reference to PhotoGridAdapter; every add or
     * remove below is followed by notifyDataSetChanged so the grid matches it.
     */
    private List<Uri> selectedUris = new ArrayList<>();

    /**
     * Evaluated when the instance is constructed, before onCreate; submitReward appends
     * "thumbnail" and a separator to it by plain concatenation.
     */
    private String cacheDir = StorageUtils.getStoragePath(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_reward);
        // Restoring the camera Uri lets a camera result that arrives after recreation still add
        // the right file.
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("cameraUri");
        }
        viewDataList = new ArrayList<>();
        imagePaths = new ArrayList<>();
        // The viewer is created once and shows its page index at the bottom centre; the data to
        // display comes from imagePaths.
        imageViewer = ImageViewer.newInstance()
                .indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .imageData(imagePaths);
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraUri", cameraUri);
    }

    private void initViews() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        tvTitle.setText("奖励新增");
        ImageView backBtn = (ImageView) findViewById(R.id.img_toolbar_back);
        backBtn.setOnClickListener(this);

        nameView = (TextView) findViewById(R.id.tv_name);
        nameView.setOnClickListener(this);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        reachView = (TextView) findViewById(R.id.tv_reach);

        unitEdit = (EditText) findViewById(R.id.et_unit);
        selectTimeView = (TextView) findViewById(R.id.tv_selectTime);
        selectTimeView.setOnClickListener(this);

        descriptionEdit = (EditText) findViewById(R.id.et_description);
        linkEdit = (EditText) findViewById(R.id.et_link);

        submitView = (TextView) findViewById(R.id.tv_submit);
        submitView.setOnClickListener(this);

        initPhotoGrid();
    }

    /**
     * Builds the two-option photo-source dialog and the three-column photo grid.
     */
    private void initPhotoGrid() {
        photoDialog = new Dialog(this);
        View photoDialogLayout = LayoutInflater.from(this).inflate(R.layout.take_photo_dialog, null);
        TextView takePhotoView = (TextView) photoDialogLayout.findViewById(R.id.tv_dialog_takePhoto);
        // The layout's second option has the id tv_dialog_recordVideo; it is relabelled here, and
        // onClick sends that id to the album flow.
        TextView album = (TextView) photoDialogLayout.findViewById(R.id.tv_dialog_recordVideo);
        album.setText("从相册选取");
        album.setOnClickListener(this);
        takePhotoView.setOnClickListener(this);
        photoDialog.setContentView(photoDialogLayout);

        photoRecycler = (RecyclerView) findViewById(R.id.recycler_img);
        photoRecycler.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        photoRecycler.setNestedScrollingEnabled(false);
        photoAdapter = new PhotoGridAdapter(this, selectedUris);
        photoRecycler.setAdapter(photoAdapter);
        photoAdapter.setClickListener(new PhotoGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, int position) {
                // With 3 photos, positions 0 to 2 are photos and open the preview, while position
                // 3 equals the size and opens the source dialog.
                int size = selectedUris.size();
                if (position == size) {
                    photoDialog.show();
                } else {
                    showImageViewer(parent, position);
                }
            }
        });
        photoAdapter.setDeleteListener(new PhotoGridAdapter.DeleteListener() {
            @Override
            public void onDelete(int position) {
                // Removing from the shared list is enough to update the adapter's data, but the
                // full refresh is still needed to redraw the grid.
                selectedUris.remove(position);
                photoAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                this.finish();
                break;
            case R.id.tv_selectTime:
                showDatePicker();
                break;
            // The dialog is dismissed whether or not the permission check goes on to open the
            // camera.
            case R.id.tv_dialog_takePhoto:
                checkCameraPermission();
                photoDialog.dismiss();
                break;
            case R.id.tv_name:
                showMasterPicker();
                break;
            case R.id.tv_dialog_recordVideo:
                // The album action only runs while the dialog is showing; the dialog is closed
                // before the permission request starts.
                if (photoDialog.isShowing()) {
                    photoDialog.dismiss();
                    checkAlbumPermission();
                }
                break;
            case R.id.tv_submit:
                submitReward();
                break;
        }
    }

    /**
     * Today's date is formatted and split to seed the picker. The month is reduced by one because
     * DatePickerDialog uses months 0 to 11, so parts[1] "05" becomes 4.
     */
    private void showDatePicker() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = sdf.format(date);
        final String[] parts = dateString.split("-");
        int year = Integer.parseInt(parts[0]);
        int month = Integer.parseInt(parts[1]) - 1;
        int day = Integer.parseInt(parts[2]);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                // Text is only written while the picker is on screen. The month index is shifted
                // back by one and nothing is zero-padded, so month index 0 and day 5 appear as "1"
                // and "5".
                if (datePicker.isShown()) {
                    String selectedDate = i + "-" + (i1 + 1) + "-" + i2;
                    selectTimeView.setText(selectedDate);
                }
            }
        }, year, month, day);
        DatePicker datePicker = datePickerDialog.getDatePicker();
        datePicker.setCalendarViewShown(false);
        // Capping at the current time keeps future dates out of the record.
        datePicker.setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();
    }

    /**
     * Checks the fields in this order: applicant name, description, work unit, then at least one
     * photo. It stops at the first failure with a toast. Date and link are optional and are only
     * sent when non-empty.
     */
    private void submitReward() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(submitView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        final String name = nameView.getText().toString();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "您还没有选择申请人员", Toast.LENGTH_SHORT).show();
            return;
        }

        String description = descriptionEdit.getText().toString();
        if (TextUtils.isEmpty(description)) {
            Toast.makeText(this, "您还没有填写简要描述", Toast.LENGTH_SHORT).show();
            return;
        }

        final String unitName = unitEdit.getText().toString();
        if (TextUtils.isEmpty(unitName)) {
            Toast.makeText(this, "您还没有填写工作单位", Toast.LENGTH_SHORT).show();
            return;
        }

        if (selectedUris.size() == 0) {
            Toast.makeText(this, "您还没有上传图片", Toast.LENGTH_SHORT).show();
            return;
        }
        // The button stays disabled from here until onError or onResponse re-enables it, which
        // blocks a second submit while the upload is in flight.
        submitView.setEnabled(false);
        final String selectDate = selectTimeView.getText().toString();
        String link = linkEdit.getText().toString();
        String telephone = phoneView.getText().toString();
        String reachName = reachView.getText().toString();

        Map<String, String> details = new HashMap<>();
        details.put("employeeId", employeeId);
        details.put("name", name);
        details.put("phone", telephone);
        details.put("reachName", reachName);
        details.put("foreigncompany", unitName);
        details.put("reasons", description);
        // Every photo below is attached under the same field name award.imageFile, and the
        // declared extension is always .jpg.
        details.put("award.imageFileExt", ".jpg");
        if (!TextUtils.isEmpty(selectDate)) {
            details.put("date", selectDate);
        }
        if (!TextUtils.isEmpty(link)) {
            details.put("link", link);
        }
        String url = ApiUrls.zhihuiServerAltUrl + "awardAction!eachJsonExamAwardAdd.action";

        final PostFormBuilder postFormBuilder = OkHttpUtils
                .post()
                .url(url)
                .params(details);

        // Uris are turned into file paths on the UI thread before the worker starts. API 19 and
        // above use the helper; older versions take the Uri path directly.
        final ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < selectedUris.size(); i++) {
            Uri uri = selectedUris.get(i);
            String filePath;
            if (Build.VERSION.SDK_INT >= 19) {
                filePath = AppUtils.getImagePathFromUri(this, uri);
            } else {
                filePath = uri.getPath();
            }
            paths.add(filePath);
        }

        final ProgressDialog progressDialog = new ProgressDialog(NewRewardActivity.this);
        progressDialog.setMessage("提交中,请稍候...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Compression runs off the main thread. postFormBuilder is only touched by this thread
        // until the loop ends, and is then handed back to the UI thread to build and execute.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < paths.size(); i++) {
                    String compressedPath = paths.get(i);
                    File originalImage = new File(compressedPath);       //原图
                    // Each image is compressed with quality 50 into a file under
                    // cacheDir/thumbnail, named by the current time in milliseconds.
                    final String thumbnailPath = PictureUtil.compressImage(compressedPath,
                            cacheDir + "thumbnail" + File.separator + System.currentTimeMillis() + ".jpg", 50);
                    File thumbnailImage = new File(thumbnailPath);      //缩略图
                    // The upload name is always the original file's last path segment, even when
                    // the thumbnail is sent; for example, "/a/b/IMG_1.jpg" gives "IMG_1.jpg".
                    String fileName = compressedPath.substring(compressedPath.lastIndexOf("/") + 1);

                    // If no thumbnail file exists at the returned path, the original image is
                    // attached instead.
                    if (thumbnailImage.exists()) {
                        postFormBuilder.addFile("award.imageFile" , fileName , thumbnailImage);
                    } else {
                        postFormBuilder.addFile("award.imageFile" , fileName , originalImage);
                    }
                }
                NewRewardActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The connection timeout is 20 seconds; a timeout shows its own message,
                        // and any other error shows a generic upload error.
                        postFormBuilder
                                .build()
                                .connTimeOut(20000L)
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        Log.i("NewReward", "Exception:" + e);
                                        if (e instanceof SocketTimeoutException) {
                                            Toast.makeText(NewRewardActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(NewRewardActivity.this, "上传错误", Toast.LENGTH_SHORT).show();
                                        }
                                        // Both error kinds close the progress dialog and re-enable
                                        // the button, so the user can retry.
                                        progressDialog.dismiss();
                                        submitView.setEnabled(true);
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {

                                        Log.i("NewReward", "response = " + response);
                                        // The dialog and button are restored before parsing, so a
                                        // success, a server error or a malformed body all leave
                                        // the form usable.
                                        progressDialog.dismiss();
                                        submitView.setEnabled(true);
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            String result = jsonObject.optString("result");
                                            // Only the result value "success" closes the screen.
                                            // Any other value passes the server's message field to
                                            // AppUtils.handleRequestError.
                                            if ("success".equals(result)) {
                                                Toast.makeText(NewRewardActivity.this, "新增成功", Toast.LENGTH_SHORT).show();
                                                NewRewardActivity.this.finish();
                                            } else {
                                                String errorMsg = jsonObject.optString("message");
                                                AppUtils.handleRequestError(NewRewardActivity.this, errorMsg);
                                            }
                                        } catch (JSONException e) {
                                            Log.i("NewReward", "JSONException : " + e);
                                            e.printStackTrace();
                                            Toast.makeText(NewRewardActivity.this, "上传错误", Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                });
                    }
                });
            }
        }).start();

    }

    /**
     * The picked person fills the name, phone and reach fields, with empty values shown as "". The
     * picked employeeId is kept for the submit request.
     */
    private void showMasterPicker() {
        SearchMasterDialog.newInstance()
                .setOnMasterSelectedListener(new SearchMasterDialog.OnMasterSelectedListener() {
                    @Override
                    public void onMasterSelected(DialogFragment fragment, String employeeId, String name, String telephone, String selectedProvince) {
                        nameView.setText(TextUtils.isEmpty(name) ? "" : name);
                        phoneView.setText(TextUtils.isEmpty(telephone) ? "" : telephone);
                        reachView.setText(TextUtils.isEmpty(selectedProvince) ? "" : selectedProvince);
                        NewRewardActivity.this.employeeId = employeeId;
                    }
                })
                .show(getSupportFragmentManager(), "SearchMaster");
    }

    private void checkCameraPermission() {
        // At 9 photos a toast is shown and no permission is requested.
        if (selectedUris.size() >= MAX_PHOTO_COUNT) {
            Toast.makeText(this, "最多" + MAX_PHOTO_COUNT + "张图片哦", Toast.LENGTH_SHORT).show();
        } else {
            com.tbruyelle.rxpermissions2.RxPermissions requester = new com.tbruyelle.rxpermissions2.RxPermissions(this);
            // Camera and storage are requested together, and RxPermissions emits a single true
            // only if both are granted.
            requester.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(@NonNull Boolean granted) throws Exception {
                            if (granted) {
                                openCamera();
                            } else {
                                AppUtils.showPermissionDialog(NewRewardActivity.this, "我们需要拍照和存储权限才能拍照，请授权");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            Toast.makeText(NewRewardActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    private void openCamera() {
        // The Uri is created before launch and kept in the field, because EXTRA_OUTPUT makes the
        // camera write there. The result intent is not used to find the file.
        cameraUri = AppUtils.createCameraUri(this, photoNameFormat);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void checkAlbumPermission() {
        if (selectedUris.size() >= MAX_PHOTO_COUNT) {
            Toast.makeText(this, "最多" + MAX_PHOTO_COUNT + "张图片哦", Toast.LENGTH_SHORT).show();
        } else {
            com.tbruyelle.rxpermissions2.RxPermissions requester = new com.tbruyelle.rxpermissions2.RxPermissions(this);
            requester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(@NonNull Boolean granted) throws Exception {
                            if (granted) {
                                openMatisse();
                            } else {
                                AppUtils.showPermissionDialog(NewRewardActivity.this, "我们需要存储权限才能打开相册，请授权");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            Toast.makeText(NewRewardActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    private void openMatisse() {
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(MAX_PHOTO_COUNT - selectedUris.size())
                .addFilter(new ImageSizeFilter(320, 320, 5 * 1024 * 1024))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageLoadEngine())
                .forResult(REQUEST_MATISSE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Cancelled results are ignored. The camera case adds the stored cameraUri, and the
            // album case reads the Uris from the result intent.
            case REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {
                    addPhoto(cameraUri);
                }
                break;
            case REQUEST_MATISSE:
                if (resultCode == RESULT_OK) {
                    List<Uri> uris = Matisse.obtainResult(data);
                    addPhotos(uris);
                }
                break;
        }
    }

    private void addPhoto(Uri uri) {
        String filePath;
        if (Build.VERSION.SDK_INT >= 19) {
            filePath = AppUtils.getImagePathFromUri(this, uri);
        } else {
            filePath = uri.getPath();
        }
        selectedUris.add(uri);
        photoAdapter.notifyDataSetChanged();
        try {
            // The title is the substring from the last "/" inclusive, so "/x/photo1.jpg" gives
            // "/photo1.jpg".
            MediaStore.Images.Media.insertImage(getContentResolver(), filePath, filePath.substring(filePath.lastIndexOf("/")), null);
            Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intentBc.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intentBc.setData(Uri.fromFile(new File(filePath)));
            sendBroadcast(intentBc);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Album Uris are resolved to paths one at a time; versions below API 19 use
     * AppUtils.getDataPath instead of uri.getPath.
     */
    private void addPhotos(List<Uri> uris) {
        for (int i = 0; i < uris.size(); i++) {
            Uri uri = uris.get(i);
            String filePath;
            if (Build.VERSION.SDK_INT >= 19) {
                filePath = AppUtils.getImagePathFromUri(this, uri);
            } else {
                filePath = AppUtils.getDataPath(this, uri);
            }
            addPhotoPath(filePath);
        }
    }

    private void addPhotoPath(String path) {
        int size = selectedUris.size();
        if (size < MAX_PHOTO_COUNT) {
            if (path != null) {
                if (!path.contains("file://")) {
                    path = "file://" + path;
                }
                Uri uri = Uri.parse(path);
                selectedUris.add(uri);
                photoAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Rebuilds the viewer's strings from the current Uris. For each photo i, the screen position
     * and measured size of the grid's i-th child view are recorded, and the viewer then opens at
     * the clicked position.
     */
    private void showImageViewer(RecyclerView parent, int position) {
        imagePaths.clear();
        for (int i = 0; i < selectedUris.size(); i++) {
            imagePaths.add(String.valueOf(selectedUris.get(i)));
        }
        viewDataList.clear();
        for (int i = 0; i < imagePaths.size(); i++) {
            int[] location = new int[2];
            View view = parent.getChildAt(i);
            View imgView = view;
            imgView.getLocationOnScreen(location);
            ViewData data = new ViewData();
            data.x = location[0];
            data.y = location[1];
            data.width = view.getMeasuredWidth();
            data.height = view.getMeasuredHeight();
            viewDataList.add(data);
        }
        imageViewer.beginIndex(position)
                .viewData(viewDataList)
                .show(this);
    }
}
