/*
 * Shows the details of one alarm fetched from the server by the "alarmId" intent extra, and for
 * one role lets the user write a handling result, attach up to nine photos and submit them.
 * onCreate restores any pending camera URI and builds the image viewer and the views. loadData
 * then posts the id and fills the text views through showDetail. Photos from the camera or the
 * Matisse picker arrive in onActivityResult and are appended to selectedUris, the one list shared
 * by the grid adapter, the preview and the upload. submitHandleResult posts the text and every
 * photo file, then broadcasts a "Refresh" MessageEvent and closes on success.
 */
package project.jw.android.riverforpublic.activity.nw;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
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

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.PhotoGridAdapter;
import project.jw.android.riverforpublic.bean.NWAlarmManagementListDetailBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ImageLoadEngine;
import project.jw.android.riverforpublic.util.ImageSizeFilter;
import project.jw.android.riverforpublic.util.MessageEvent;
import project.jw.android.riverforpublic.util.PictureUtil;
import project.jw.android.riverforpublic.util.StorageUtils;

/**
 * Implements View.OnClickListener so the submit button and both entries of the photo source dialog
 * are routed through the single onClick switch.
 */
public class AlarmManagementListDetailHandlingActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Upper bound on attached photos. It is checked before opening the camera or picker, sizes how
     * many the picker may still return, and is enforced again in addPhotoPath.
     */
    private static final int MAX_PHOTOS = 9;
    private static final String TAG = "AlarmManagementHandling";
    /**
     * Read from the launching intent; sent both when loading the detail and when submitting the
     * handling result.
     */
    private String alarmId;

    private TextView tvAlarmTitle;
    private TextView tvAdminiVillage;
    private TextView tvVillage;
    private TextView tvTerminalInformationName;
    private TextView tvEquipmentName;
    private TextView tvFaultClassification;
    private TextView tvWarnTime;
    private TextView tvWarningCount;
    private TextView tvHandler;
    private TextView tvHandleStatus;
    private TextView tvTelephone;
    private EditText etContent;   //处理结果
    private RecyclerView recyclerView;
    private PhotoGridAdapter photoAdapter;
    /**
     * The same list instance is handed to PhotoGridAdapter, so every add or remove here must be
     * followed by notifyDataSetChanged for the grid to match. Its order is the grid order and the
     * upload order.
     */
    private List<Uri> selectedUris = new ArrayList<>();
    /**
     * Name pattern handed to AppUtils.createImageUri for each camera capture.
     */
    private String photoFileFormat = "photo%d.jpg";
    /**
     * Target URI for the camera app's picture. It lives in a field and is saved in
     * onSaveInstanceState because the activity may be recreated while the camera is in front, and
     * onActivityResult needs it to attach the photo.
     */
    private Uri photoUri;
    private ArrayList<ViewData> viewDataList;
    private ImageViewer imageViewer;
    /**
     * Passed to ImageViewer once in onCreate, then cleared and refilled in place before every
     * preview, so this object must not be replaced.
     */
    private ArrayList<Object> imageDataList;
    private Dialog photoDialog;
    private TextView tvSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_management_list_detail_handling);
        if (savedInstanceState != null) {
            // Restores the camera target saved under the same "photoUri" key in
            // onSaveInstanceState, so a capture finishing after recreation can still be attached.
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
        viewDataList = new ArrayList<>();
        imageDataList = new ArrayList<>();
        // The viewer is built once with its page indicator at the bottom centre; later previews
        // only change its start index and view bounds.
        imageViewer = ImageViewer.newInstance()
                .indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .imageData(imageDataList);
        alarmId = getIntent().getStringExtra("alarmId");
        // initViews must run before loadData, because the response handler writes into the text
        // views that initViews looks up.
        initViews();
        loadData();
    }

    /**
     * Posts the alarm id to the detail endpoint and parses the body with Gson. Only result
     * "success" with non-null data fills the screen. Success with null data leaves the fields as
     * they are. Any other result goes to AppUtils.handleRequestError with the server message.
     * Network failures show a timeout toast or a generic failure toast.
     */
    private void loadData(){
        OkHttpUtils.post()
                .url(ApiUrls.serverUrl183Alt+"xswsAlarmAction_eachJsonDetailForApp.action")
                .addParams("alarm.alarmId",alarmId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG, "loadData= " + response);

                        Gson gson = new Gson();
                        NWAlarmManagementListDetailBean detailData = gson.fromJson(response, NWAlarmManagementListDetailBean.class);
                        if ("success".equals(detailData.getResult())){
                            if (detailData.getData()!=null){
                                showDetail(detailData.getData());
                            }
                        }else {
                            AppUtils.handleRequestError(AlarmManagementListDetailHandlingActivity.this,detailData.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "loadData()", e);
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(AlarmManagementListDetailHandlingActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(AlarmManagementListDetailHandlingActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Looks up every view, wires the photo grid and its click and delete callbacks, and builds the
     * reusable photo source dialog. It also shows the input section only for one role.
     */
    private void initViews() {
        TextView tvTitle = findViewById(R.id.tv_toolbar_title);
        tvTitle.setText("告警详情");
        ImageView imgBack = findViewById(R.id.img_toolbar_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvAlarmTitle = findViewById(R.id.tv_alarmTitle);
        tvAdminiVillage = findViewById(R.id.tv_adminiVillage);
        tvVillage = findViewById(R.id.tv_village);
        tvTerminalInformationName = findViewById(R.id.tv_terminalInformationName);
        tvEquipmentName = findViewById(R.id.tv_equipmentName);
        tvFaultClassification = findViewById(R.id.tv_faultClassification);
        tvWarnTime = findViewById(R.id.tv_warnTime);
        tvWarningCount = findViewById(R.id.tv_warningCount);
        tvHandler = findViewById(R.id.tv_handler);
        etContent = findViewById(R.id.et_content);
        tvHandleStatus = findViewById(R.id.tv_handleStatus);
        tvTelephone = findViewById(R.id.tv_telephone);

        recyclerView = findViewById(R.id.recycler);
        // Three-column vertical grid. Nested scrolling is off so the grid scrolls with its parent
        // instead of on its own.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        photoAdapter = new PhotoGridAdapter(this, selectedUris);
        recyclerView.setAdapter(photoAdapter);
        photoAdapter.setClickListener(new PhotoGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, int position) {
                // A position equal to the photo count is the cell after the last photo, so it
                // opens the photo source dialog instead of opening a preview.
                if (position == selectedUris.size()) {
                    photoDialog.show();
                } else {
                    showPhotoPreview(parent,position);
                }
            }
        });
        photoAdapter.setDeleteListener(new PhotoGridAdapter.DeleteListener() {
            @Override
            public void onDelete(int position) {
                // Removing shifts every later photo down one index. The full refresh rebinds all
                // cells so positions in later click and delete callbacks match the list again.
                selectedUris.remove(position);
                photoAdapter.notifyDataSetChanged();
            }
        });

        // Built once and reused on each tap of the add cell. Its second entry is relabelled to
        // choose from the album, and both entries land in onClick.
        photoDialog = new Dialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.take_photo_dialog,null);
        TextView tvTakePhoto = dialogView.findViewById(R.id.tv_dialog_takePhoto);
        TextView tvRecordVideo = dialogView.findViewById(R.id.tv_dialog_recordVideo);
        tvRecordVideo.setText("从相册选取");
        tvRecordVideo.setOnClickListener(this);
        tvTakePhoto.setOnClickListener(this);
        photoDialog.setContentView(dialogView);
        tvSubmit = findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
        // Only when AppUtils reports role id "160" are the result input, photo grid and submit
        // button made visible. For other roles they keep the visibility set by the layout.
        if ("160".equals(AppUtils.getNwRoleId(this))){
            findViewById(R.id.ll_content).setVisibility(View.VISIBLE);
            etContent.setVisibility(View.VISIBLE);
            findViewById(R.id.view).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_img).setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            tvSubmit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies the detail fields into the text views; the first-occurrence time is what fills the
     * warning time view. The phone number is made tappable only when non-empty, so an empty number
     * never starts the call flow.
     */
    private void showDetail(NWAlarmManagementListDetailBean.DataBean data) {
        tvAlarmTitle.setText(data.getAlarmTitle());
        tvAdminiVillage.setText(data.getAdminiVillage());
        tvVillage.setText(data.getVillage());
        tvTerminalInformationName.setText(data.getTerminalInformationName());
        tvEquipmentName.setText(data.getEquipmentName());
        tvFaultClassification.setText(data.getFaultClassification());
        tvWarnTime.setText(data.getFirstTime());
        tvWarningCount.setText(data.getWarningCount());
        tvHandler.setText(data.getOperateMan());
        tvHandleStatus.setText(data.getState());
        final String operatePhone = data.getOperateManPhone();

        tvTelephone.setText(operatePhone);
        if (!TextUtils.isEmpty(operatePhone)){
            tvTelephone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestCallPermission(operatePhone);
                }
            });
        }

    }

    /**
     * Requests CALL_PHONE at runtime through RxPermissions. Dialing happens only on grant; a
     * denial shows a toast. The second consumer handles an error in the permission stream itself.
     */
    private void requestCallPermission(final String phoneNumber){
        RxPermissions requester = new RxPermissions(this);
        requester.request(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean granted) throws Exception {
                if (granted){
                    callPhone(phoneNumber);
                }else {
                    Toast.makeText(AlarmManagementListDetailHandlingActivity.this, "需要拨打电话权限，请授权！", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                throwable.printStackTrace();
                Toast.makeText(AlarmManagementListDetailHandlingActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
    // 开始拨号
    public void callPhone(String phoneNum) {
        Log.i(TAG, "phoneNum = " + phoneNum);

        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        if (android.support.v4.app.ActivityCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "无拨打电话权限", Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(intent);
    }

    /**
     * Submits the trimmed result text plus every attached photo. Empty or blank text stops with a
     * toast and sends nothing. Each photo is resolved to a file path. Any file over 1024*1024 =
     * 1,048,576 bytes is compressed first, so a 3 MB photo is uploaded as a new timestamp-named
     * jpg under the app storage "thumbnail" folder, while a 500 KB photo is sent as is. All files
     * share one form field name, so they travel as repeated parts of the same field.
     */
    private void submitHandleResult(){
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();
        if (TextUtils.isEmpty(etContent.getText().toString().trim())){
            progressDialog.dismiss();
            Toast.makeText(this, "处理结果不能为空", Toast.LENGTH_SHORT).show();
            return;
        }else {
            Map<String,String> map = new HashMap<>();
            map.put("alarm.alarmId",alarmId);
            map.put("alarmHandle.content",etContent.getText().toString().trim());

            PostFormBuilder builder = OkHttpUtils.post()
                    .url(ApiUrls.serverUrl183Alt+"xswsAlarmAction_eachJsonResolvedAlarm.action")
                    .params(map);

            List<String> filePaths = new ArrayList<>();
            for (Uri uri : selectedUris){
                // On API 19 and later the path is resolved from the content URI through AppUtils;
                // older versions take the URI's own path.
                String filePath = Build.VERSION.SDK_INT >= 19 ? AppUtils.getImagePathFromUri(AlarmManagementListDetailHandlingActivity.this, uri) : uri.getPath();
                filePaths.add(filePath);
            }
            if (filePaths.size()>0){
                for (int i = 0; i < filePaths.size(); i++) {
                    String source = filePaths.get(i);
                    // Keeps the text after the last slash, e.g. "/storage/DCIM/a.jpg" gives
                    // "a.jpg". The original name is sent even when the compressed file is the one
                    // uploaded.
                    String fileName = source.substring(source.lastIndexOf("/") + 1);
                    if (AppUtils.getFileSize(source) > 1024*1024){
                        // Compressed copies are named by System.currentTimeMillis(), with the
                        // argument 50 passed through to PictureUtil.compressImage.
                        String compressImage = PictureUtil.compressImage(source, (StorageUtils.getStoragePath(AlarmManagementListDetailHandlingActivity.this) + "thumbnail" + File.separator) + System.currentTimeMillis() + ".jpg", 50);
                        builder.addFile("alarmHandle.issueImageOneFile", fileName, new File(compressImage));
                    }else {
                        builder.addFile("alarmHandle.issueImageOneFile", fileName, new File(source));
                    }
                }
            }
            // Read, write and connect timeouts are each 30 * 1000 = 30,000 ms.
            builder.build()
                    .readTimeOut(30 * 1000)
                    .writeTimeOut(30 * 1000)
                    .connTimeOut(30 * 1000)
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            Log.i("response",response);
                            progressDialog.dismiss();
                            try {
                                // A body that is not JSON lands in the catch and shows a failure
                                // toast. On "success" the "Refresh" event lets EventBus
                                // subscribers reload before this screen closes; other results go
                                // to handleRequestError.
                                JSONObject jsonObject = new JSONObject(response);
                                if ("success".equals(jsonObject.optString("result"))){
                                    Toast.makeText(AlarmManagementListDetailHandlingActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                    EventBus.getDefault().post(new MessageEvent("Refresh"));
                                    finish();
                                }else {
                                    AppUtils.handleRequestError(AlarmManagementListDetailHandlingActivity.this,jsonObject.optString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(AlarmManagementListDetailHandlingActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (e instanceof SocketTimeoutException) {
                                Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                            }
                            e.printStackTrace();
                            // The progress dialog is dismissed on both the success and the error
                            // path, so it never stays on screen after the request ends.
                            progressDialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Collects the string form of each photo URI and the on-screen position and measured size of
     * each grid cell, in list order. Child i of the RecyclerView is paired with photo i, and the
     * viewer uses these bounds for the tapped image.
     */
    private void showPhotoPreview(RecyclerView recyclerView, int startIndex){
        imageDataList.clear();
        for (int i = 0; i < selectedUris.size(); i++){
            String imagePath = String.valueOf(selectedUris.get(i));
            imageDataList.add(imagePath);
        }

        viewDataList.clear();
        for (int i = 0; i < imageDataList.size(); i++) {
            int[] locations = new int[2];
            View itemView = recyclerView.getChildAt(i);
            itemView.getLocationOnScreen(locations);
            ViewData viewData = new ViewData();
            viewData.x = locations[0];
            viewData.y = locations[1];
            viewData.width = itemView.getMeasuredWidth();
            viewData.height = itemView.getMeasuredHeight();
            viewDataList.add(viewData);
        }
        // Opens the viewer at the tapped photo's index.
        imageViewer.beginIndex(startIndex)
                .viewData(viewDataList)
                .show(AlarmManagementListDetailHandlingActivity.this);
    }


    /**
     * The limit check comes first, so no permission prompt appears when the grid is already full.
     * Camera and storage are requested together, and takePhoto runs only when RxPermissions
     * reports both granted. Otherwise a permission explanation dialog is shown.
     */
    private void requestCameraPermission(){
        if (selectedUris.size() >= MAX_PHOTOS) {
            Toast.makeText(this, "最多" + MAX_PHOTOS + "张图片哦", Toast.LENGTH_SHORT).show();
            return;
        }

        RxPermissions requester = new RxPermissions(this);
        requester.request(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean granted) throws Exception {
                if (granted) {
                    takePhoto();
                }else {
                    AppUtils.showPermissionDialog(AlarmManagementListDetailHandlingActivity.this,"我们需要拍照和存储权限才能拍照，请授权");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                throwable.printStackTrace();
                Toast.makeText(AlarmManagementListDetailHandlingActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Creates the target URI and stores it in photoUri before launching, since the result is read
     * from that field. The read-grant flag lets the camera app access the URI. The result returns
     * under REQUEST_CAMERA.
     */
    private void takePhoto() {
        photoUri = AppUtils.createImageUri(this, photoFileFormat);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Same flow as requestCameraPermission but for the album, needing only storage permission
     * before openPhotoPicker.
     */
    private void requestAlbumPermission() {
        if (selectedUris.size() >= MAX_PHOTOS) {
            Toast.makeText(this, "最多" + MAX_PHOTOS + "张图片哦", Toast.LENGTH_SHORT).show();
            return;
        }
        RxPermissions requester = new RxPermissions(this);
        requester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean granted) throws Exception {
                if (granted) {
                    openPhotoPicker();
                }else {
                    AppUtils.showPermissionDialog(AlarmManagementListDetailHandlingActivity.this,"我们需要存储权限才能打开相册，请授权");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                throwable.printStackTrace();
                Toast.makeText(AlarmManagementListDetailHandlingActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens the Matisse picker for images only, with numbered selection. maxSelectable is the
     * remaining room: with 4 photos attached, at most 9 - 4 = 5 can be picked. The filter gets
     * 320, 320 and 5 * (1 << 20) = 5,242,880 bytes. Results come back under REQUEST_GALLERY.
     */
    private void openPhotoPicker() {
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(MAX_PHOTOS - selectedUris.size())
                .addFilter(new ImageSizeFilter(320, 320, 5 * (1 << 20)))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageLoadEngine())
                .forResult(REQUEST_GALLERY);
    }

    /**
     * Attaches the camera URI as is and refreshes the grid. It then inserts the file into the
     * MediaStore image collection and broadcasts a media-scanner request for it. The title keeps
     * the leading slash: "/dir/photo1.jpg" gives "/photo1.jpg". If insertImage throws
     * FileNotFoundException, it is only logged and the photo stays attached.
     */
    private void addPhotoUri(Uri photoUri) {
        String filePath = Build.VERSION.SDK_INT >= 19 ? AppUtils.getImagePathFromUri(this, photoUri) : photoUri.getPath();
        selectedUris.add(photoUri);
        photoAdapter.notifyDataSetChanged();
        try {
            MediaStore.Images.Media.insertImage(getContentResolver(),filePath,filePath.substring(filePath.lastIndexOf("/")),null);
            Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scannerIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            scannerIntent.setData(Uri.fromFile(new File(filePath)));
            sendBroadcast(scannerIntent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves each picked URI to a file path (getImagePathFromUri on API 19 and later,
     * getDataPath before) and passes it to addPhotoPath, which is where the limit is applied.
     */
    private void addPhotoUris(List<Uri> photoUris) {
//最多9张图，超过部分忽略
        for (int i = 0; i < photoUris.size(); i++) {
            Uri uri = photoUris.get(i);
            String filePath = Build.VERSION.SDK_INT >= 19 ? AppUtils.getImagePathFromUri(this, uri) : AppUtils.getDataPath(this, uri);
            addPhotoPath(filePath);
        }
    }

    private void addPhotoPath(String photoPath) {
        //最多9张图
        if (selectedUris.size() < MAX_PHOTOS) {
            if (photoPath != null) {
                if (!photoPath.contains("file://")) {
                    photoPath = "file://" + photoPath;
                }
                Uri photoUri = Uri.parse(photoPath);
                selectedUris.add(photoUri);
                photoAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_submit:    //提交
                submitHandleResult();
                break;
            case R.id.tv_dialog_takePhoto:
                requestCameraPermission();
                photoDialog.dismiss();
                break;
            case R.id.tv_dialog_recordVideo:
                photoDialog.dismiss();
                requestAlbumPermission();
                break;
            default:
                break;
        }
    }

    /**
     * Request codes that keep camera results (100) and picker results (101) apart in
     * onActivityResult.
     */
    public static final int REQUEST_CAMERA = 100;
    public static final int REQUEST_GALLERY = 101;
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {
                    addPhotoUri(photoUri);
                }
                break;
            case REQUEST_GALLERY:
                if (resultCode == RESULT_OK) {
                    // Matisse.obtainResult reads the chosen image URIs from the result intent, in
                    // selection order.
                    List<Uri> photoUris = Matisse.obtainResult(data);
                    addPhotoUris(photoUris);
                }
                break;
            default:
                break;
        }
    }
}
