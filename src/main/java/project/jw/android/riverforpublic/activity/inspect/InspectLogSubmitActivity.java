/*
 * Lets a patrol worker finish an inspection record. On start it shows a non-cancelable progress
 * dialog and sends two GET requests, one for the record's patrol trace and one for its reported
 * problems. The shared counter pendingRequests tracks requests still outstanding, and each
 * callback decrements it so the dialog closes after the last one. Submitting reuses that counter
 * for photo uploads, one per photo, collecting server file names in startImages and endImages.
 * Once every upload has answered with uploadSucceeded still true, postEndPatrol sends those names
 * with the record id. Camera, gallery, problem screens and the finish hint all report back through
 * onActivityResult, keyed by the request-code constants.
 */
package project.jw.android.riverforpublic.activity.inspect;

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
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.view.RxView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.ComplainDetailActivity2;
import project.jw.android.riverforpublic.activity.IWantToReportActivity;
import project.jw.android.riverforpublic.adapter.inspect.PatrolRecordProblemListAdapter;
import project.jw.android.riverforpublic.bean.UploadFileResultBean;
import project.jw.android.riverforpublic.bean.inspect.InspectLocationBean;
import project.jw.android.riverforpublic.bean.inspect.InspectLogTraceBean;
import project.jw.android.riverforpublic.bean.inspect.InspectParamBean;
import project.jw.android.riverforpublic.bean.inspect.PatrolRecordProblemListBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.customview.RoundCornerImageView;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ImageLoadEngine;
import project.jw.android.riverforpublic.util.ImageSizeFilter;
import project.jw.android.riverforpublic.util.PictureUtil;
import project.jw.android.riverforpublic.util.StorageUtils;
import project.jw.android.riverforpublic.util.ToastUtil;

/**
 * Implements View.OnClickListener only for the two entries of the photo-source dialog; every other
 * click is wired through ButterKnife or RxView.
 */
public class InspectLogSubmitActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Value pendingRequests is reset to when only the problem list is reloaded, so that single
     * request's callback closes the dialog.
     */
    private static final int STATE_ONE = 1;
    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to route
     * each returned result.
     */
    private static final int REQUEST_TAKE_PHOTO = 100;
    private static final int REQUEST_PICK_IMAGE = 101;
    private static final int REQUEST_REPORT_PROBLEM = 102;
    private static final int REQUEST_COMPLAIN_DETAIL = 103;
    private static final int REQUEST_FINISH_HINT = 104;

    @BindView(R.id.ll_river_with_person)
    ViewGroup llRiverWithPerson;
    @BindView(R.id.iv_river_with_person)
    RoundCornerImageView ivRiverWithPerson;
    @BindView(R.id.iv_river_with_person_delete)
    ImageView ivRiverWithPersonDelete;
    @BindView(R.id.ll_take_river_with_person)
    ViewGroup llTakeRiverWithPerson;
    @BindView(R.id.ll_river_face)
    ViewGroup llRiverFace;
    @BindView(R.id.iv_river_face)
    RoundCornerImageView ivRiverFace;
    @BindView(R.id.iv_river_face_delete)
    ImageView ivRiverFaceDelete;
    @BindView(R.id.ll_take_river_face)
    ViewGroup llTakeRiverFace;
    @BindView(R.id.img_toolbar_back)
    ImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_trace)
    TextView tvTrace;
    @BindView(R.id.iv_add_problem)
    ImageView ivAddProblem;
    @BindView(R.id.recyclerViewProblem)
    RecyclerView recyclerProblem;
    @BindView(R.id.tv_submit)
    CustomTextView tvSubmit;

    // 从前一个界面跳转过来的参数
    private String recordId;
    private String waterId;
    private String waterInsId;
    private String waterType;
    private String waterName;
    private String reportMethod;

    /**
     * Photos of the first category. Submitting requires at least one, the preview shows only index
     * 0, and the delete button clears the whole list.
     */
    private List<Uri> personPhotoUris = new ArrayList<>();
    /**
     * Photos of the second category, kept under the same rules as personPhotoUris.
     */
    private List<Uri> facePhotoUris = new ArrayList<>();
    private Dialog photoDialog;
    /**
     * Output Uri handed to the camera app. It is saved across recreation so a camera result
     * arriving after the activity was rebuilt still finds the file.
     */
    private Uri photoUri;
    /**
     * Chooses which photo list a returned image joins. It is set by the two "take" areas before
     * the dialog opens and read when the result arrives.
     */
    private boolean isFacePhoto;

    /**
     * Trace points from the trace request. The list stays empty when both server lists are empty,
     * and openPatrolTrack treats that as having no trace.
     */
    List<InspectLocationBean> patrolLocations = new ArrayList<>();
    List<List<InspectLogTraceBean.DataBean.PatrolRegionBean>> patrolRegions = new ArrayList<>();
    /**
     * True when the GCJ trace list was used; forwarded as "isGCJ" so the track screen knows which
     * coordinate list it received.
     */
    boolean isGcj;
    /**
     * Decides which region fields are filled. "1" fills patrolRegions; "2" fills startLon,
     * startLat and effectiveRange; any other value fills neither.
     */
    String patrolRegionType;
    String startLon;
    String startLat;
    String effectiveRange;

    ProgressDialog progressDialog;
    PatrolRecordProblemListAdapter problemAdapter;

    /**
     * Starts at 2 to match the two loads fired in startLoading. submitInspectLog and
     * onActivityResult reassign it before their own request rounds.
     */
    int pendingRequests = 2; // 加载巡河轨迹和问题列表两个请求
    /**
     * Set true at the start of each submit and cleared by any failed upload; onUploadStepDone
     * reads it once the count reaches zero.
     */
    boolean uploadSucceeded;
    /**
     * Comma-separated server file names. Person-photo uploads append to startImages and face-photo
     * uploads to endImages; both buffers are emptied at the start of every submit.
     */
    StringBuffer startImages = new StringBuffer(); // 服务端的图片名列表
    StringBuffer endImages = new StringBuffer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_log_submit);
        ButterKnife.bind(this);
        // Restores the pending camera target and category so a photo taken while the activity was
        // destroyed is still added to the right list.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
            isFacePhoto = savedInstanceState.getBoolean("isFacePhoto");
        }
        // initRecycler also builds photoDialog, so it must run before bindClicks, whose handlers
        // show that dialog.
        initRecycler();
        readIntentExtras();
        // Must follow readIntentExtras, because both load requests send recordId.
        startLoading();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
        outState.putBoolean("isFacePhoto", isFacePhoto);
    }

    private void initRecycler() {
        createPhotoDialog();
        recyclerProblem.setLayoutManager(new LinearLayoutManager(this));
        recyclerProblem.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        problemAdapter = new PatrolRecordProblemListAdapter();
        // Shown by the adapter whenever it holds no rows, so a record without problems shows this
        // prompt instead of a blank list.
        problemAdapter.setEmptyView(createEmptyView());
        recyclerProblem.setAdapter(problemAdapter);
        problemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PatrolRecordProblemListBean.DataBean data =
                        problemAdapter.getItem(position);
                // Passes the row's taskId as "issueId". Returning with REQUEST_COMPLAIN_DETAIL
                // reloads the list so edits made on the detail screen show up.
                String issueId = data.getTaskId();
                startActivityForResult(new Intent(InspectLogSubmitActivity.this, ComplainDetailActivity2.class)
                        .putExtra("issueId", issueId), REQUEST_COMPLAIN_DETAIL);
            }
        });
    }

    private void readIntentExtras() {
        tvTitle.setText("巡查日志");
        Intent intent = getIntent();
        recordId = intent.getStringExtra("recordId");
        waterId = intent.getStringExtra("waterId");
        waterInsId = intent.getStringExtra("waterInsId");
        waterType = intent.getStringExtra("waterType");
        waterName = intent.getStringExtra("waterName");
        reportMethod = intent.getStringExtra("reportMethod");
    }

    private void startLoading() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        // Stays up until finishLoadStep has run once for each of the two requests fired below.
        progressDialog.show();
        loadTraceDetail();
        loadProblemList();
        bindClicks();
    }

    private void loadTraceDetail() {
        String url = ApiUrls.zhihuiServerAltUrl + "duty/App/public_patrol_trace/trace_detail_by_recordId";
        OkHttpUtils
                .get()
                .url(url)
                .addParams("recordId", recordId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        parseTraceResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShortToast(R.string.request_failed);
                        Logger.e("loadTraceData = " + e);
                        // The error path still counts down; otherwise pendingRequests would never
                        // reach zero and the non-cancelable dialog would stay open.
                        finishLoadStep();
                    }

                    public void parseTraceResponse(String response, int id) {
                        Gson gson = new Gson();
                        InspectLogTraceBean traceBean = gson.fromJson(response, InspectLogTraceBean.class);
                        // Only code 20000 is handled as success; any other code passes the server
                        // message to AppUtils.handleRequestError.
                        if (20000 == traceBean.getCode()) {
                            InspectLogTraceBean.DataBean data = traceBean.getData();

                            // 截断巡查日期
                            String nowTime = data.getNowTime();
                            // Keeps the part before the first space, so a value of the form "day
                            // time" displays only "day".
                            String[] split = nowTime.split(" ");
                            tvDate.setText(split[0]);

                            // 获取巡查轨迹
                            if (data.getPatrolTraceGcj().size() > 0) {
                                patrolLocations = data.getPatrolTraceGcj();
                                isGcj = true;
                            } else if (data.getPatrolTrace().size() > 0) {
                                patrolLocations = data.getPatrolTrace();
                                isGcj = false;
                            }

                            // 获取巡查范围
                            patrolRegionType = data.getPatrolRegionType();
                            switch (patrolRegionType) {
                                case "1":
                                    patrolRegions = data.getPatrolRegion();
                                    break;
                                case "2":
                                    startLon = data.getStartLon();
                                    startLat = data.getStartLat();
                                    effectiveRange = data.getEffectiveRange();
                                    break;
                            }
                        } else {
                            AppUtils.handleRequestError(InspectLogSubmitActivity.this, traceBean.getMessage());
                        }
                        // Runs after both the success and the error-code branches, so each
                        // response counts down exactly once.
                        finishLoadStep();
                    }
                });
    }

    private void loadProblemList() {
        String url = ApiUrls.zhihuiServerAltUrl + "duty/water_issue/open/public/issue/byRecordId";
        OkHttpUtils
                .get()
                .url(url)
                .addParams("recordId", recordId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        parseProblemResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e("loadList" + e);
                        ToastUtil.showShortToast(R.string.request_failed);
                        finishLoadStep();
                    }

                    public void parseProblemResponse(String response, int id) {
                        Gson gson = new Gson();
                        PatrolRecordProblemListBean problemListBean = gson.fromJson(response, PatrolRecordProblemListBean.class);
                        if (20000 == problemListBean.getCode()) {
                            List<PatrolRecordProblemListBean.DataBean> data = problemListBean.getData();
                            // addData appends to whatever the adapter holds, which is why
                            // onActivityResult clears the data before reloading.
                            if (data.size() > 0) {
                                problemAdapter.addData(data);
                            }
                        } else {
                            AppUtils.handleRequestError(InspectLogSubmitActivity.this, problemListBean.getMessage());
                        }
                        // During a reload pendingRequests is 1, so this single call dismisses the
                        // dialog.
                        finishLoadStep();
                    }
                });
    }

    /**
     * Counts down the load phase. It uses <= 0 instead of == 0 so the dialog is still dismissed if
     * the counter ever goes below zero.
     */
    private void finishLoadStep() {
        pendingRequests--;
        if (pendingRequests <= 0) {
            progressDialog.dismiss();
        }
    }

    /**
     * Counts down the upload phase. On the last response it either moves on to postEndPatrol,
     * which leaves the dialog up until its own callback, or closes the dialog. For example, two
     * person photos and one face photo set the count to 3, and the third response decides.
     */
    private void onUploadStepDone() {
        pendingRequests--;
        if (pendingRequests <= 0) {
            if (uploadSucceeded) {
                postEndPatrol();
            } else {
                progressDialog.dismiss();
            }
        }
    }

    @OnClick({R.id.ll_river_with_person, R.id.iv_river_with_person_delete, R.id.ll_river_face, R.id.iv_river_face_delete,
            R.id.img_toolbar_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                // Leaving through the toolbar reports RESULT_OK to the caller even when nothing
                // was submitted.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.ll_river_with_person:
                openPhotoPreview(personPhotoUris, 0);
                break;
            case R.id.iv_river_with_person_delete:
                // Swaps back to the "take" area and empties the list, so submitInspectLog will
                // demand a new photo for this category.
                llRiverWithPerson.setVisibility(View.GONE);
                llTakeRiverWithPerson.setVisibility(View.VISIBLE);
                personPhotoUris.clear();
                break;
            case R.id.ll_river_face:
                openPhotoPreview(facePhotoUris, 0);
                break;
            case R.id.iv_river_face_delete:
                llRiverFace.setVisibility(View.GONE);
                llTakeRiverFace.setVisibility(View.VISIBLE);
                facePhotoUris.clear();
                break;
        }
    }

    private void bindClicks() {
        // throttleFirst passes the first tap and drops the others for 3 seconds. The submit button
        // uses the same window so a double tap cannot start two upload rounds.
        RxView.clicks(tvTrace)
                .throttleFirst(3, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        openPatrolTrack();
                    }
                });

        RxView.clicks(llTakeRiverWithPerson)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Must be set before the dialog opens, because the camera or gallery
                        // result reads it later to choose the list.
                        isFacePhoto = false;
                        photoDialog.show();
                    }
                });

        RxView.clicks(llTakeRiverFace)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        isFacePhoto = true;
                        photoDialog.show();
                    }
                });

        RxView.clicks(ivAddProblem)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        openReportProblem();
                    }
                });

        RxView.clicks(tvSubmit)
                .throttleFirst(3, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        submitInspectLog();
                    }
                });
    }

    private void openPatrolTrack() {
        // With no trace points only a toast appears and no track screen opens.
        if (patrolLocations.size() == 0) {
            ToastUtil.showShortToast("巡河无轨迹");
        } else {
            Intent intent = new Intent(this, PatrolTrackActivity.class);
            intent.putExtra("patrolRegionType", patrolRegionType);
            intent.putExtra("isGCJ", isGcj);
            // The trace points, the region type and the coordinate flag go to the track screen
            // together.
            intent.putParcelableArrayListExtra("patrol", (ArrayList<? extends Parcelable>) patrolLocations);
            switch (patrolRegionType) {
                case "1":
                    // For type "1" the region polygons are wrapped in a DataBean and sent as JSON
                    // under "json"; type "2" sends the centre and range strings instead.
                    intent.putExtra("json", new Gson().toJson(new InspectLogTraceBean.DataBean(patrolRegions)));
                    break;
                case "2":
                    intent.putExtra("startLon", startLon);
                    intent.putExtra("startLat", startLat);
                    intent.putExtra("effectiveRange", effectiveRange);
                    break;
            }
            startActivity(intent);
        }
    }

    private void openReportProblem() {
        // associateId carries recordId so the new problem is tied to this patrol. Returning with
        // REQUEST_REPORT_PROBLEM reloads the list in onActivityResult.
        startActivityForResult(new Intent(this, IWantToReportActivity.class)
                .putExtra("waterId", waterId)
                .putExtra("waterInsId", waterInsId)
                .putExtra("waterType", waterType)
                .putExtra("waterName", waterName)
                .putExtra("reportMethod", reportMethod)
                .putExtra("associateId", recordId)
                .putExtra("isInspectReport", true), REQUEST_REPORT_PROBLEM);
    }

    /**
     * The dialog's second text view is relabelled as the album entry. Both entries route to this
     * activity's onClick, which switches on their ids.
     */
    private void createPhotoDialog() {
        photoDialog = new Dialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.take_photo_dialog, null);
        TextView tvCamera = (TextView) dialogView.findViewById(R.id.tv_dialog_takePhoto);
        TextView tvAlbum = (TextView) dialogView.findViewById(R.id.tv_dialog_recordVideo);
        tvAlbum.setText("从相册选取");
        tvAlbum.setOnClickListener(this);
        tvCamera.setOnClickListener(this);
        photoDialog.setContentView(dialogView);
    }

    private void openPhotoPreview(List<Uri> photoUris, int clickedPosition) {
        // Does nothing when the list is empty. On KitKat and later each Uri is resolved to a file
        // path through AppUtils; older versions use Uri.getPath.
        if (photoUris.size() > 0) {
            List<String> paths = new ArrayList<>();
            for (Uri path : photoUris) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    paths.add(AppUtils.getImagePathFromUri(this, path));
                else
                    paths.add(path.getPath());
            }
            AppUtils.requestPermissionsIfNeeded(this, paths, clickedPosition);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_takePhoto:
                // Each entry closes the dialog before asking for permissions, so the system
                // permission prompt is not shown over it.
                photoDialog.dismiss();
                requestCameraPermission();
                break;
            case R.id.tv_dialog_recordVideo:
                photoDialog.dismiss();
                requestStoragePermission();
                break;
        }
    }

    private void requestCameraPermission() {
        // Requests both permissions in one call. RxPermissions emits a single combined result,
        // true only when every requested permission is granted.
        new com.tbruyelle.rxpermissions2.RxPermissions(this)
                .request(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            launchCamera();
                        } else {
                            AppUtils.showPermissionDialog(InspectLogSubmitActivity.this, "我们需要拍照和存储权限才能拍照，请授权");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(InspectLogSubmitActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void launchCamera() {
        // The Uri is stored in the field rather than a local, because the camera result carries no
        // Uri and onActivityResult reads it from photoUri.
        photoUri = AppUtils.createImageUri(this, null);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Lets the camera app access the output Uri it must write the full-size picture to.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    private void requestStoragePermission() {
        new com.tbruyelle.rxpermissions2.RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            openGalleryPicker();
                        } else {
                            AppUtils.showPermissionDialog(InspectLogSubmitActivity.this, "我们需要存储权限才能打开相册，请授权");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(InspectLogSubmitActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void openGalleryPicker() {
        // Limits the picker to one image; the chosen Uris come back to onActivityResult under
        // REQUEST_PICK_IMAGE.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(1)
                .addFilter(new ImageSizeFilter(320, 320, 5242880))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageLoadEngine())
                .forResult(REQUEST_PICK_IMAGE);
    }

    /**
     * Adds the camera output to the current category and previews index 0, so if the list already
     * had entries the earlier first photo stays on screen.
     */
    private void showCapturedPhoto(Uri photoUri) {
        String path;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            path = AppUtils.getImagePathFromUri(this, photoUri);
        } else {
            path = photoUri.getPath();
        }
        com.bumptech.glide.request.RequestOptions imageOptions = new com.bumptech.glide.request.RequestOptions().centerCrop();
        // isFacePhoto still holds the category chosen before the camera opened, or the value
        // restored in onCreate.
        if (isFacePhoto) {
            llRiverFace.setVisibility(View.VISIBLE);
            llTakeRiverFace.setVisibility(View.GONE);
            facePhotoUris.add(photoUri);
            com.bumptech.glide.Glide.with(this).load(facePhotoUris.get(0)).apply(imageOptions).into(ivRiverFace);
        } else {
            llRiverWithPerson.setVisibility(View.VISIBLE);
            llTakeRiverWithPerson.setVisibility(View.GONE);
            personPhotoUris.add(photoUri);
            com.bumptech.glide.Glide.with(this).load(personPhotoUris.get(0)).apply(imageOptions).into(ivRiverWithPerson);
        }
        // Copies the photo into the media store and triggers a media scan. The title is the path
        // from its last slash onward, so "/d/x.jpg" gives "/x.jpg".
        try {
            //保存图片到相册
            android.provider.MediaStore.Images.Media.insertImage(getContentResolver(), path,
                    path.substring(path.lastIndexOf("/")), null);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setData(Uri.fromFile(new File(path)));
            sendBroadcast(intent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves each picked Uri to a file path, using AppUtils.getDataPath before KitKat, then adds
     * it through showPhotoPath.
     */
    private void showPhotos(List<Uri> photoUris) {
        for (int i = 0; i < photoUris.size(); i++) {
            Uri photoUri = photoUris.get(i);
            String path;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                path = AppUtils.getImagePathFromUri(this, photoUri);
            } else {
                path = AppUtils.getDataPath(this, photoUri);
            }
            showPhotoPath(path);
        }
    }

    private void showPhotoPath(String path) {
        if (path != null) {
            String uriPath;
            if (!path.contains("file://")) {
                uriPath = "file://" + path;
            } else {
                uriPath = path;
            }
            Uri uri = Uri.parse(uriPath);
            com.bumptech.glide.request.RequestOptions imageOptions = new com.bumptech.glide.request.RequestOptions().centerCrop();
            if (isFacePhoto) {
                llRiverFace.setVisibility(View.VISIBLE);
                llTakeRiverFace.setVisibility(View.GONE);
                facePhotoUris.add(uri);
                com.bumptech.glide.Glide.with(this).load(facePhotoUris.get(0)).apply(imageOptions).into(ivRiverFace);
            } else {
                llRiverWithPerson.setVisibility(View.VISIBLE);
                llTakeRiverWithPerson.setVisibility(View.GONE);
                personPhotoUris.add(uri);
                com.bumptech.glide.Glide.with(this).load(personPhotoUris.get(0)).apply(imageOptions).into(ivRiverWithPerson);
            }
        } else {
            Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inflated once in initRecycler and kept by the adapter for whenever the list is empty.
     */
    private View createEmptyView() {
        View emptyView = getLayoutInflater().inflate(R.layout.empty_view_patrol_no_report, null);
        TextView tvContent = (TextView) emptyView.findViewById(R.id.tv_content);
        tvContent.setText("当前还未上报问题，您可点击下方按钮添加");
        return emptyView;
    }

    /**
     * Resets the counter, the success flag and both name buffers before validating, so nothing
     * from an earlier failed round carries into this one.
     */
    private void submitInspectLog() {

        // 开始上传过程
        pendingRequests = 0;
        uploadSucceeded = true;
        startImages.delete(0, startImages.length());
        endImages.delete(0, endImages.length());

        // Each category needs at least one photo; the first empty one is reported and nothing is
        // uploaded.
        if (personPhotoUris.size() == 0) {
            ToastUtil.showShortToast("请先上传人与河道照片");
        } else if (facePhotoUris.size() == 0) {
            ToastUtil.showShortToast("请先上传河道河面照片");
        } else {
            progressDialog.show();

            // 每张图片一个上传请求
            if (personPhotoUris.size() > 0) pendingRequests += personPhotoUris.size();
            if (facePhotoUris.size() > 0) pendingRequests += facePhotoUris.size();

            // 上传文件
            uploadPhotos(personPhotoUris, true);
            uploadPhotos(facePhotoUris, false);
        }
    }

    /**
     * Resolves every Uri to a path first, then compresses and uploads each file. Every call to
     * uploadFile ends in exactly one onUploadStepDone.
     */
    private void uploadPhotos(List<Uri> uris, boolean isPersonPhoto) {
        ArrayList<String> filePaths = new ArrayList<>();

        // 图片路径
        for (Uri uri : uris) {
            String path;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                path = AppUtils.getImagePathFromUri(this, uri);
            } else {
                path = uri.getPath();
            }
            filePaths.add(path);
        }

        // 压缩图片并上传
        for (int position = 0; position < filePaths.size(); position++) {
            String filePath = filePaths.get(position);
            File originFile = new File(filePath);
            // Each compressed copy goes under the app storage path in "thumbnail", named by the
            // current time in milliseconds.
            String thumbFilePath = StorageUtils.getStoragePath(this) +
                    "thumbnail" + File.separator + System.currentTimeMillis() + ".jpg";
            String smallFilePath = PictureUtil.compressImage(filePath, thumbFilePath, 50);//压缩图片
            File smallFile = new File(smallFilePath);
            // The upload is named after the original file, e.g. "x.jpg" from "/d/x.jpg", even when
            // the compressed copy is the one sent.
            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);

            // Falls back to the original file when compression produced no file at the returned
            // path.
            if (smallFile.exists()) {
                uploadFile(fileName, smallFile, position + 1, isPersonPhoto);
            } else {
                uploadFile(fileName, originFile, position + 1, isPersonPhoto);
            }
        }
    }

    /**
     * Sends one multipart POST for a single file with filePathType "1" and a 20-second connect
     * timeout. The callback adds the returned name to one of the two buffers.
     */
    private void uploadFile(String fileName, File thumbFile, int id, boolean isPersonPhoto) {
        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "file/open/upload/files/all_sources")
                .addFile("file", fileName, thumbFile)
                .addParams("filePathType", "1")
                .build()
                .connTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        parseUploadResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        ToastUtil.showFreshShort("图片上传失败");
                        // A failed upload clears the flag but still counts down, so the round ends
                        // with the dialog closed instead of calling postEndPatrol.
                        uploadSucceeded = false;

                        onUploadStepDone();
                    }

                    public void parseUploadResponse(String response, int id) {
                        UploadFileResultBean resultBean = new Gson().fromJson(response, UploadFileResultBean.class);
                        if (20000 == resultBean.getCode()) {
                            List<UploadFileResultBean.DataBean> data = resultBean.getData();
                            // An empty data list adds no name but still counts as success, so the
                            // end request can be sent with fewer names than photos.
                            if (data.size() > 0) {
                                if (isPersonPhoto) {
                                    appendServiceFileName(startImages, data);
                                } else {
                                    appendServiceFileName(endImages, data);
                                }
                            }
                        } else {
                            AppUtils.handleRequestError(InspectLogSubmitActivity.this, resultBean.getMessage());
                            uploadSucceeded = false;
                        }
                        onUploadStepDone();
                    }
                });
    }

    /**
     * Appends the first item's server file name, with a comma before every name except the first:
     * "a", then "a,b".
     */
    private void appendServiceFileName(StringBuffer images, List<UploadFileResultBean.DataBean> list) {
        if (images.length() == 0) {
            images.append(list.get(0).getServiceFileName());
        } else {
            images.append("," + list.get(0).getServiceFileName());
        }
    }

    /**
     * Sends both name lists and recordId as a JSON body. Both callbacks dismiss the dialog left
     * open by onUploadStepDone.
     */
    private void postEndPatrol() {

        InspectParamBean paramBean = new InspectParamBean();
        paramBean.setPatrolStartImage(startImages.toString());
        paramBean.setPatrolEndImage(endImages.toString());
        paramBean.setRecordId(recordId);

        String url = ApiUrls.zhihuiServerAltUrl + "duty/App/public_patrol_log/end_patrol";
        OkHttpUtils
                .postString()
                .url(url)
                .content(new Gson().toJson(paramBean))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        parseEndPatrolResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e("Exception:" + e);
                        progressDialog.dismiss();
                        ToastUtil.showShortToast("提交失败");
                    }

                    public void parseEndPatrolResponse(String response, int id) {
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.optInt("code");
                            // On success with a data object, optInt yields the score (0 when
                            // absent) for the hint screen; without data the activity closes with
                            // RESULT_OK.
                            if (20000 == code) {
                                JSONObject dataObj = jsonObject.optJSONObject("data");
                                if (dataObj != null) {
                                    int score = dataObj.optInt("score");
                                    startActivityForResult(new Intent(InspectLogSubmitActivity.this, InspectFinishHintActivity.class)
                                            .putExtra("score", score), REQUEST_FINISH_HINT);
                                } else {
                                    setResult(RESULT_OK); // 没有得分数据，直接成功退出
                                    finish();
                                }
                            } else {
                                // A non-success code keeps the activity open; submitting again
                                // uploads every photo anew, because the buffers are cleared.
                                String message = jsonObject.optString("message");
                                AppUtils.handleRequestError(InspectLogSubmitActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showShortToast("提交失败");
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO: // 拍照
                if (resultCode == RESULT_OK) {
                    // Uses the field, not data, because the camera writes to the Uri given in
                    // EXTRA_OUTPUT.
                    showCapturedPhoto(photoUri);
                }
                break;
            case REQUEST_PICK_IMAGE: // 相册选取
                if (resultCode == RESULT_OK) {
                    List<Uri> image = Matisse.obtainResult(data);
                    showPhotos(image);
                }
                break;
            case REQUEST_REPORT_PROBLEM: // 上报问题
            case REQUEST_COMPLAIN_DETAIL: // 查询问题
                // Runs whatever the result code, since a problem may have changed on the other
                // screen. The list is cleared and the counter set to one so this single reload
                // closes the dialog.
                progressDialog.show();
                problemAdapter.getData().clear();
                problemAdapter.notifyDataSetChanged();
                pendingRequests = STATE_ONE;
                loadProblemList();
                break;
            case REQUEST_FINISH_HINT: // 关闭巡查提示界面
                if (resultCode == RESULT_OK) {
                    // RESULT_OK from the hint screen adds isJumpMyInspect for the caller; any
                    // other result returns plain RESULT_OK. Both paths finish this activity.
                    setResult(RESULT_OK,
                            new Intent().putExtra("isJumpMyInspect", true)); // 跳转我的巡河列表
                } else {
                    setResult(RESULT_OK); // 直接关闭当前页面
                }
                finish();
                break;
        }
    }
}
