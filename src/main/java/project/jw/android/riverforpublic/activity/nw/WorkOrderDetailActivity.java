/*
 * Shows one work order fetched by the `taskId` intent extra. A user with role id "160" can receive
 * it, or submit a handling result with up to nine photos, and finished orders show their saved
 * result and photos. `loadDetail` posts the id, parses the reply with Gson, and `bindData` fills
 * the views and shows or hides sections by status and role. Photos go from the source dialog
 * through a permission request to the camera or the Matisse picker, then back through
 * `onActivityResult` into `selectedUris`, the list that backs the add-photo grid. `submitResult`
 * compresses the photos on a worker thread and uploads them from the UI thread. A successful
 * receive or submit reloads the detail and posts a "refreshWorkOrder" `MessageEvent`.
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
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.PhotoGridAdapter;
import project.jw.android.riverforpublic.adapter.RatioImageAdapter;
import project.jw.android.riverforpublic.bean.WorkOrderDetailBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ImageLoadEngine;
import project.jw.android.riverforpublic.util.ImageSizeFilter;
import project.jw.android.riverforpublic.util.MessageEvent;
import project.jw.android.riverforpublic.util.PictureUtil;
import project.jw.android.riverforpublic.util.StorageUtils;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

/*
* 工单详情
* */
public class WorkOrderDetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Read once in `onCreate`, defaulting to 0 when the extra is absent. It is sent as
     * "task.taskId" in the detail, receive and submit requests.
     */
    private int taskId;
    private TextView titleView, codeView, workOrderTypeView, levelView, terminalNameView, issueAddressView,
            dispatchTimeView, deadlineView, completeTimeView, dispatcherView, outAccepterView, statusView, submitButton, receiveButton;
    private RelativeLayout handleResultLayout;
    private LinearLayout addPictureLayout;
    private EditText handleResultEdit;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView addPictureView, showPictureView;
    /**
     * Screen positions and sizes of the grid cells, rebuilt before each preview so the viewer
     * opens from the tapped cell.
     */
    private ArrayList<ViewData> viewDataList;
    private ImageViewer imageViewer;
    /**
     * Images for the viewer: `Uri` strings for local photos or full URLs for saved ones. Both
     * preview methods clear and refill it before each `show`.
     */
    private ArrayList<Object> imageDataList;
    private PhotoGridAdapter addPictureAdapter;
    /**
     * Cap on photos: addPhotoPath, takePhoto and chooseFromAlbum check against it, and openAlbum
     * offers only the room left below it.
     */
    private static final int MAX_PHOTO_COUNT = 9;
    private Dialog photoDialog;
    /**
     * Target of the current camera capture. It is set in `startCamera` and read in
     * `onActivityResult`. It is saved in `onSaveInstanceState` and restored in `onCreate`, so the
     * capture is not lost if the activity is recreated while the camera app is in front.
     */
    private Uri cameraUri;
    /**
     * Request codes that `onActivityResult` uses to tell a camera return from an album return.
     */
    private static final int REQUEST_TAKE_PHOTO = 100;
    private static final int REQUEST_PICK_PHOTO = 101;

    private final String TAG = "WorkOrderDetail";

    /**
     * Photos chosen for the handling result. The same list is passed to `PhotoGridAdapter` in
     * `initViews`, and every add or remove here is followed by `notifyDataSetChanged`. Its size
     * drives the photo cap and the extra "add" cell.
     */
    private List<Uri> selectedUris = new ArrayList<>();
    /**
     * `photoNameFormat` is handed to `AppUtils.createImageUri` for camera files. `appDir` is the
     * prefix of the "thumbnail" folder where `submitResult` writes compressed copies.
     */
    private String photoNameFormat = "photo%d.jpg", appDir = StorageUtils.getStoragePath(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_order_detail);
        // A non-null bundle means the activity is being recreated, so the pending camera `Uri`
        // saved in `onSaveInstanceState` is brought back.
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("cameraUri");
        }
        viewDataList = new ArrayList<>();
        imageDataList = new ArrayList<>();
        // One viewer is built here and reused by both preview methods. Only the begin index and
        // view data change per call.
        imageViewer = ImageViewer.newInstance()
                .indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .imageData(imageDataList);

        taskId = getIntent().getIntExtra("taskId", 0);
        initViews();

        // Runs after `initViews` because `loadDetail` and `bindData` use `refreshLayout` and the
        // views found there.
        loadDetail();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("工单详情");
        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(this);
        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        submitButton = findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(this);
        receiveButton = findViewById(R.id.tv_receive);
        receiveButton.setOnClickListener(this);
        titleView = findViewById(R.id.tv_title);
        codeView = findViewById(R.id.tv_code);
        workOrderTypeView = findViewById(R.id.tv_work_order_type);
        levelView = findViewById(R.id.tv_work_order_level);
        terminalNameView = findViewById(R.id.tv_terminal_name);
        issueAddressView = findViewById(R.id.tv_issue_address);
        dispatchTimeView = findViewById(R.id.tv_dispatch_time);
        deadlineView = findViewById(R.id.tv_deadline);
        completeTimeView = findViewById(R.id.tv_complete_time);
        dispatcherView = findViewById(R.id.tv_dispatcher);
        outAccepterView = findViewById(R.id.tv_outAccepter);
        statusView = findViewById(R.id.tv_work_order_status);
        handleResultLayout = findViewById(R.id.rl_handle_result);
        addPictureLayout = findViewById(R.id.ll_add_handle_picture);
        handleResultEdit = findViewById(R.id.et_handle_result);
        // The photo source dialog is built once and reused. Its second button has the id
        // `tv_dialog_recordVideo` but is relabelled "从相册选取", and `onClick` routes that id to the
        // album.
        photoDialog = new Dialog(this);
        View dialog = LayoutInflater.from(this).inflate(R.layout.take_photo_dialog, null);
        TextView takePhotoBtn = dialog.findViewById(R.id.tv_dialog_takePhoto);
        TextView fromAlternative = dialog.findViewById(R.id.tv_dialog_recordVideo);
        fromAlternative.setText("从相册选取");
        fromAlternative.setOnClickListener(this);
        takePhotoBtn.setOnClickListener(this);
        photoDialog.setContentView(dialog);

        addPictureView = findViewById(R.id.rv_add_handle_picture);
        // Both photo grids use three columns. Nested scrolling is turned off so they scroll with
        // the page.
        addPictureView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        addPictureView.setNestedScrollingEnabled(false);
        addPictureAdapter = new PhotoGridAdapter(this, selectedUris);
        addPictureView.setAdapter(addPictureAdapter);
        addPictureAdapter.setClickListener(new PhotoGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView rv, int position) {
                // The grid has one extra cell after the photos. A click at position ==
                // selectedUris.size() is that cell and opens the photo source dialog; any lower
                // position opens a preview.
                if (position == selectedUris.size()) {
                    photoDialog.show();
                } else {
                    showPhotoPreview(rv, position);
                }
            }
        });
        addPictureAdapter.setDeleteListener(new PhotoGridAdapter.DeleteListener() {
            @Override
            public void onDelete(int position) {
                // Removes by adapter position, which matches the index in `selectedUris` because
                // the adapter draws the photos from that list.
                selectedUris.remove(position);
                addPictureAdapter.notifyDataSetChanged();
            }
        });
        showPictureView = findViewById(R.id.rv_show_handle_picture);
        showPictureView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        showPictureView.setNestedScrollingEnabled(false);

        // Pull to refresh simply reloads the whole detail.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDetail();
            }
        });
    }

    private void loadDetail() {
        // The spinner is turned on here and off in both callbacks, so every finished request stops
        // it.
        refreshLayout.setRefreshing(true);
        OkHttpUtils
                .post()
                .url(ApiUrls.serverUrl183Alt + "xswsTaskAction_eachJsonDetailForApp.action")
                .addParams("task.taskId", taskId + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "loadDetailData()", e);
                        refreshLayout.setRefreshing(false);
                        Toast.makeText(WorkOrderDetailActivity.this, "请求详情失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG, "response = " + response);
                        refreshLayout.setRefreshing(false);
                        // The whole reply goes through Gson. A result other than "success" passes
                        // the server message to `AppUtils.handleRequestError` and leaves the views
                        // as they were.
                        WorkOrderDetailBean bean = new Gson().fromJson(response, WorkOrderDetailBean.class);
                        if ("success".equals(bean.getResult())) {
                            WorkOrderDetailBean.DataBean data = bean.getData();
                            bindData(data);
                        } else {
                            AppUtils.handleRequestError(WorkOrderDetailActivity.this, bean.getMessage());
                        }
                    }
                });
    }

    private void bindData(WorkOrderDetailBean.DataBean data) {
        // Every displayed field is read first, then set as plain text. The level comes from
        // `getIssueType`.
        String title = data.getTitle(), code = data.getCode(), workOrderType = data.getWorkOrderType(),
                level = data.getIssueType(), terminalName = data.getTerminalInformationName(), address = data.getIssueAddress(),
                dispatchTime = data.getDispatchTime(), deadLine = data.getDeadlineTime(), completeTime = data.getCompleteTime(),
                dispatcher = data.getDispatcher(), outAccepter = data.getOutAccepter(), status = data.getTaskStatus();
        titleView.setText(title);
        codeView.setText(code);
        workOrderTypeView.setText(workOrderType);
        levelView.setText(level);
        terminalNameView.setText(terminalName);
        issueAddressView.setText(address);
        dispatchTimeView.setText(dispatchTime);
        deadlineView.setText(deadLine);
        completeTimeView.setText(completeTime);
        dispatcherView.setText(dispatcher);
        outAccepterView.setText(outAccepter);
        statusView.setText(status);
        // "重要" and "紧急" get one color, and every other level gets a second color.
        switch (level) {
            case "重要":
            case "紧急":
                levelView.setTextColor(Color.parseColor("#FD4747"));
                break;
            case "一般":
                levelView.setTextColor(Color.parseColor("#019AFF"));
                break;
            default:
                levelView.setTextColor(Color.parseColor("#019AFF"));
                break;
        }
        // "已派发" and "处理中" each get their own color. "已处理", "处理完成" and any other status share the
        // same color.
        switch (status) {
            case "已派发"://待接收
                statusView.setTextColor(Color.parseColor("#FC2A2A"));
                break;
            case "处理中":
                statusView.setTextColor(Color.parseColor("#e18a01"));
                break;
            case "已处理":
            case "处理完成":
                statusView.setTextColor(Color.parseColor("#019AFF"));
                break;
            default:
                statusView.setTextColor(Color.parseColor("#019AFF"));
                break;
        }
        // First pass on visibility. A dispatched order hides the result and photo sections and
        // shows the receive button only for role "160". Any other status shows both sections, and
        // the next block may hide them again.
        if ("已派发".equals(status)) {
            if ("160".equals(AppUtils.getNwRoleId(this))) {
                receiveButton.setVisibility(View.VISIBLE);
            } else {
                receiveButton.setVisibility(View.GONE);
            }
            handleResultLayout.setVisibility(View.GONE);
            addPictureLayout.setVisibility(View.GONE);
        } else {
            receiveButton.setVisibility(View.GONE);
            handleResultLayout.setVisibility(View.VISIBLE);
            addPictureLayout.setVisibility(View.VISIBLE);
        }
        // This block runs after the one above and overrides it. For "处理中" with role "160", the
        // photo grid and submit button are shown and the result box is editable. Other roles have
        // the sections hidden again. Any status other than "处理中" hides the add-photo grid and the
        // submit button.
        if ("处理中".equals(status)) {
            if ("160".equals(AppUtils.getNwRoleId(this))) {
                addPictureView.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.VISIBLE);
                handleResultEdit.setEnabled(true);
                handleResultEdit.setHint("请输入处理结果");
            } else {
                handleResultLayout.setVisibility(View.GONE);
                addPictureLayout.setVisibility(View.GONE);
            }
        } else {
            addPictureView.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
        }

        // A finished order shows the saved text read-only. `completeImageOne` holds
        // comma-separated paths, and each one gets `ApiUrls.serverUrl183Alt` in front. For
        // example, "a.jpg,b.jpg" becomes two full URLs in the same order.
        if ("处理完成".equals(status) || "已处理".equals(status)) {
            handleResultEdit.setHint("");
            handleResultEdit.setEnabled(false);
            final String completeDetail = data.getCompleteDetail();
            handleResultEdit.setText(completeDetail);
            showPictureView.setVisibility(View.VISIBLE);
            String completeImageOne = data.getCompleteImageOne();
            if (!TextUtils.isEmpty(completeImageOne)) {
                String[] split = completeImageOne.split(",");
                final ArrayList<String> urls = new ArrayList<>();
                for (int i = 0; i < split.length; i++) {
                    urls.add(ApiUrls.serverUrl183Alt + split[i]);
                }
                RatioImageAdapter adapter = new RatioImageAdapter(WorkOrderDetailActivity.this, urls, 60);
                adapter.setOnItemClickListener(new RatioImageAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView rv, int position, List<String> list) {
                        // Previews from the captured `urls` list, which has the same order as the
                        // adapter's images.
                        showCompletePhotoPreview(rv, urls, position);
                    }
                });
                showPictureView.setAdapter(adapter);
            } else {
                // No saved photos means the photo section is hidden for a finished order.
                addPictureLayout.setVisibility(View.GONE);
            }
        } else {
            showPictureView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_receive:
                receiveWorkOrder();
                break;
            case R.id.tv_submit:
                // The button is disabled before submitting to block a second tap. `submitResult`
                // enables it again on empty input and in each upload callback.
                submitButton.setEnabled(false);
                submitResult();
                break;
            case R.id.tv_dialog_takePhoto:
                takePhoto();
                // `takePhoto` runs first. It only starts the permission request, so dismissing the
                // dialog afterwards does not interrupt it.
                photoDialog.dismiss();
                break;
            case R.id.tv_dialog_recordVideo:
                // The album is opened only while the dialog is showing, so it opens just once per
                // time the dialog is shown.
                if (photoDialog.isShowing()) {
                    photoDialog.dismiss();
                    chooseFromAlbum();
                }
                break;
        }
    }

    private void receiveWorkOrder() {
        // Asks the server to change the order's state, with only the task id as input. On
        // "success" the detail is reloaded so `bindData` applies the new status, and a
        // "refreshWorkOrder" `MessageEvent` is posted on the default `EventBus`.
        OkHttpUtils.post()
                .url(ApiUrls.serverUrl183Alt + "xswsTaskAction_eachJsonForUpdateState.action")
                .addParams("task.taskId", taskId + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "receiveWorkOrder()", e);
                        Toast.makeText(WorkOrderDetailActivity.this, "接收工单失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG, "receiveWorkOrder() response = " + response);
                        // A reply that is not JSON shows the same failure toast as a network
                        // error.
                        try {
                            JSONObject obj = new JSONObject(response);
                            if ("success".equals(obj.optString("result"))) {
                                loadDetail();
                                EventBus.getDefault().post(new MessageEvent("refreshWorkOrder"));
                            } else {
                                String msg = obj.optString("message");
                                AppUtils.handleRequestError(WorkOrderDetailActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(WorkOrderDetailActivity.this, "接收工单失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void submitResult() {
        // The text is not trimmed, so input made only of spaces counts as non-empty and is
        // submitted.
        final String handleResult = handleResultEdit.getText().toString();
        if (TextUtils.isEmpty(handleResult)) {
            Toast.makeText(this, "请输入处理结果", Toast.LENGTH_SHORT).show();
            submitButton.setEnabled(true);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("task.taskId", taskId + "");
            params.put("task.completeDetail", handleResult);
            // The form builder is created here, gets its files on the worker thread, and is built
            // and executed back on the UI thread. It is only touched on the UI thread again after
            // the worker thread has added all the files.
            final PostFormBuilder builder = OkHttpUtils.post()
                    .url(ApiUrls.serverUrl183Alt + "xswsTaskAction_eachJsonCompleteForApp.action")
                    .params(params);
            // Uris are turned into file paths here, on the UI thread, before the worker thread
            // reads the list. From KitKat on, this goes through AppUtils.getImagePathFromUri; before
            // that, the Uri's own path is used.
            final ArrayList<String> paths = new ArrayList<>();
            for (Uri uri : selectedUris) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    paths.add(AppUtils.getImagePathFromUri(this, uri));
                } else {
                    paths.add(uri.getPath());
                }
            }
            // The dialog cannot be cancelled and is dismissed only in the upload callbacks, so the
            // user waits for the reply.
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("提交中,请稍候...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Compress each picture off the UI thread; upload the original if no thumbnail was written
                    for (int i = 0; i < paths.size(); i++) {
                        String path = paths.get(i);
                        File imageFile = new File(path);
                        // Each compressed copy is named after the current time in milliseconds,
                        // inside `appDir`'s "thumbnail" folder.
                        String thumbnailName = appDir + "thumbnail" + File.separator + (System.currentTimeMillis()) + ".jpg";
                        String saveName = PictureUtil.compressImage(path, thumbnailName, 50);
                        File thumbnailFile = new File(saveName);
                        // The upload keeps the original file name, the text after the last "/",
                        // even when the compressed copy is sent. For example, "/sdcard/DCIM/a.jpg"
                        // is sent as "a.jpg".
                        String fileName = path.substring(path.lastIndexOf("/") + 1);
                        if (thumbnailFile.exists()) {
                            // All photos go under the same form field,
                            // "task.completeImageOneFile", as repeated parts.
                            builder.addFile("task.completeImageOneFile", fileName, thumbnailFile);
                        } else {
                            builder.addFile("task.completeImageOneFile", fileName, imageFile);
                        }
                    }
                    // The request is started on the UI thread, and its callbacks touch views
                    // there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            builder
                                    .build()
                                    .connTimeOut(20 * 1000)
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            Log.i(TAG, "Exception:" + e);
                                            if (e instanceof SocketTimeoutException) {
                                                Toast.makeText(WorkOrderDetailActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(WorkOrderDetailActivity.this, "上传错误", Toast.LENGTH_SHORT).show();
                                            }
                                            progressDialog.dismiss();
                                            submitButton.setEnabled(true);
                                        }

                                        @Override
                                        public void onResponse(String response, int id) {
                                            Log.i(TAG, "response = " + response);
                                            progressDialog.dismiss();
                                            try {
                                                JSONObject obj = new JSONObject(response);
                                                // On "success" the detail is reloaded, which hides
                                                // the submit controls once the status changes. The
                                                // "refreshWorkOrder" event is posted for any
                                                // subscribers.
                                                if ("success".equals(obj.optString("result"))) {
                                                    Toast.makeText(WorkOrderDetailActivity.this, "处理成功", Toast.LENGTH_SHORT).show();
                                                    loadDetail();
                                                    EventBus.getDefault().post(new MessageEvent("refreshWorkOrder"));
                                                } else {
                                                    String msg = obj.optString("message");
                                                    AppUtils.handleRequestError(WorkOrderDetailActivity.this, msg);
                                                }
                                                submitButton.setEnabled(true);
                                            } catch (JSONException e) {
                                                submitButton.setEnabled(true);
                                                e.printStackTrace();
                                                Toast.makeText(WorkOrderDetailActivity.this, "上传错误", Toast.LENGTH_SHORT).show();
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
        outState.putParcelable("cameraUri", cameraUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO://拍照
                // A cancelled capture is ignored, and `cameraUri` is simply replaced on the next
                // capture.
                if (resultCode == RESULT_OK)
                    addPhoto(cameraUri);
                break;
            case REQUEST_PICK_PHOTO://从相册选取
                if (resultCode == RESULT_OK) {
                    // `Matisse.obtainResult` returns the picked content `Uri`s, which are turned
                    // into file paths before being stored.
                    addPhotos(Matisse.obtainResult(data));
                }
                break;
        }
    }

    /**
     * Stores the camera `Uri` itself and uses the derived file path only to add the picture to the
     * system media store and request a media scan. There is no count check here because
     * `takePhoto` checked it before launching the camera.
     */
    private void addPhoto(Uri uri) {
        String path;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            path = AppUtils.getImagePathFromUri(WorkOrderDetailActivity.this, uri);
        } else {
            path = uri.getPath();
        }
        selectedUris.add(uri);
        addPictureAdapter.notifyDataSetChanged();
        try {
            // The title passed to `insertImage` is the part of the path from the last "/" on,
            // slash included. A missing file throws `FileNotFoundException`, which is only logged,
            // and the photo stays in the list.
            MediaStore.Images.Media.insertImage(getContentResolver(),
                    path, path.substring(path.lastIndexOf("/")), null);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setData(Uri.fromFile(new File(path)));
            sendBroadcast(intent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * From KitKat on, paths come from `AppUtils.getImagePathFromUri`. Before that they come from
     * `AppUtils.getDataPath`, not from `uri.getPath` as in `addPhoto`.
     */
    private void addPhotos(List<Uri> paths) {
        for (int i = 0; i < paths.size(); i++) {
            Uri uri = paths.get(i);
            addPhotoPath(Build.VERSION.SDK_INT
                    >= Build.VERSION_CODES.KITKAT ? AppUtils.getImagePathFromUri(this, uri) : AppUtils.getDataPath(this, uri));
        }
    }

    private void addPhotoPath(String path) {
        // Paths beyond MAX_PHOTO_COUNT photos in total are dropped without a message (the album
        // picker offers only the room left). A null path shows "失败" and adds nothing.
        if (selectedUris.size() < MAX_PHOTO_COUNT) {
            if (path != null) {
                if (!path.contains("file://")) {
                    path = "file://" + path;
                }
                Uri uri = Uri.parse(path);
                selectedUris.add(uri);
                addPictureAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void takePhoto() {
        // The cap is checked before asking for permissions, so a full list never opens the camera.
        if (selectedUris.size() >= MAX_PHOTO_COUNT) {
            Toast.makeText(this, "最多" + MAX_PHOTO_COUNT + "张图片哦", Toast.LENGTH_SHORT).show();
        } else {
            RxPermissions requester = new RxPermissions(WorkOrderDetailActivity.this);
            // RxPermissions emits one `Boolean` that is true only if both camera and storage are
            // granted. Otherwise a dialog explains the need.
            requester
                    .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(
                            new Consumer<Boolean>() {
                                @Override
                                public void accept(@NonNull Boolean granted) throws Exception {
                                    if (granted) {
                                        startCamera();
                                    } else {
                                        AppUtils.showPermissionDialog(WorkOrderDetailActivity.this, "我们需要拍照和存储权限才能拍照，请授权");
                                    }
                                }
                            },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable e) throws Exception {
                                    e.printStackTrace();
                                    Toast.makeText(WorkOrderDetailActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                                }
                            }
                    );
        }
    }

    private void startCamera() {
        // The target `Uri` is created and stored in the field before launch, so `onActivityResult`
        // knows where the camera wrote the picture.
        cameraUri = AppUtils.createImageUri((Context) WorkOrderDetailActivity.this, photoNameFormat);
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With `EXTRA_OUTPUT` set, the camera writes to `cameraUri`, and the returned `Intent` is
        // not read for `REQUEST_TAKE_PHOTO`.
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        intentFromCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intentFromCapture.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intentFromCapture, REQUEST_TAKE_PHOTO);
    }

    private void chooseFromAlbum() {
        // Same cap check as `takePhoto`, but only storage permission is requested before the album
        // opens.
        if (selectedUris.size() >= MAX_PHOTO_COUNT) {
            Toast.makeText(WorkOrderDetailActivity.this, "最多" + MAX_PHOTO_COUNT + "张图片哦", Toast.LENGTH_SHORT).show();
        } else {
            RxPermissions requester = new RxPermissions(WorkOrderDetailActivity.this);
            requester
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(
                            new Consumer<Boolean>() {
                                @Override
                                public void accept(@NonNull Boolean granted) throws Exception {
                                    if (granted) {
                                        openAlbum();
                                    } else {
                                        AppUtils.showPermissionDialog(WorkOrderDetailActivity.this, "我们需要存储权限才能打开相册，请授权");
                                    }
                                }
                            },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(@NonNull Throwable e) throws Exception {
                                    e.printStackTrace();
                                    Toast.makeText(WorkOrderDetailActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                                }
                            }
                    );
        }
    }

    /**
     * The picker limit is the room left. For example, 4 photos already chosen allow 5 more. Images
     * are filtered by an `ImageSizeFilter` built with 320, 320 and 5 MiB.
     */
    private void openAlbum() {
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(MAX_PHOTO_COUNT - selectedUris.size())
                .addFilter(new ImageSizeFilter(320, 320, 5 * 1024 * 1024))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageLoadEngine())
                .forResult(REQUEST_PICK_PHOTO);
    }

    /**
     * Previews the local photos. Each `Uri` is turned into a string for the viewer.
     */
    private void showPhotoPreview(RecyclerView rv, int position) {
        imageDataList.clear();
        for (int i = 0; i < selectedUris.size(); i++) {
            imageDataList.add(String.valueOf(selectedUris.get(i)));
        }

        viewDataList.clear();
        // Child `i` of the grid is taken as the cell of image `i`. Its screen location and
        // measured size form the start frame for that image in the viewer.
        for (int i = 0; i < imageDataList.size(); i++) {
            int[] location = new int[2];
            View view = rv.getChildAt(i);
            view.getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = view.getMeasuredWidth();
            viewData.height = view.getMeasuredHeight();
            viewDataList.add(viewData);
        }
        imageViewer
                .beginIndex(position)
                .viewData(viewDataList)
                .show(this);
    }

    /**
     * Same as `showPhotoPreview`, but for the saved result photos. The full URLs are passed
     * straight to the viewer.
     */
    private void showCompletePhotoPreview(RecyclerView rv, ArrayList<String> images, int position) {
        imageDataList.clear();
        imageDataList.addAll(images);

        viewDataList.clear();
        // The cell frames are collected for every image so the viewer can open from the tapped
        // cell and go back to the right cell.
        for (int i = 0; i < imageDataList.size(); i++) {
            int[] location = new int[2];
            View view = rv.getChildAt(i);
            view.getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = view.getMeasuredWidth();
            viewData.height = view.getMeasuredHeight();
            viewDataList.add(viewData);
        }
        imageViewer
                .beginIndex(position)
                .viewData(viewDataList)
                .show(this);
    }
}
