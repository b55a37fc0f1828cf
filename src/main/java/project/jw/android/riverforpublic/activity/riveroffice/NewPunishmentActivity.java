/*
 * Creates a punishment record. The user picks one of three types from a popup, then a person
 * through a search dialog that also fills the phone and reach fields and the hidden employee id.
 * The user may pick a date up to today, writes a description and attaches up to nine photos from
 * the camera or a Matisse album picker. Photos are kept in selectedImages as Uris, which
 * PhotoGridAdapter renders and the image viewer previews. On submit the form is checked, each
 * image is compressed on a worker thread and attached to a multipart form, and the request is sent
 * from the UI thread; success closes the screen.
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
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.PhotoGridAdapter;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.dialog.SearchMasterDialog;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ImageLoadEngine;
import project.jw.android.riverforpublic.util.ImageSizeFilter;
import project.jw.android.riverforpublic.util.PictureUtil;
import project.jw.android.riverforpublic.util.StorageUtils;

/**
 * The activity is its own click listener; onClick dispatches by view id for the toolbar back
 * button, the form fields, the submit button and the two buttons of the photo dialog.
 */
public class NewPunishmentActivity extends AppCompatActivity implements View.OnClickListener {

    private final String TAG = "NewPunishment";

    /**
     * phoneView and reachView are written only by the person search callback and read at submit;
     * typeView holds the chosen type label, which submit maps to a code.
     */
    private TextView typeView, nameView, phoneView, reachView, timeView, submitView;
    private EditText descriptionEdit;

    private RecyclerView imageRecycler;
    private PhotoGridAdapter imageAdapter;
    /**
     * Ordered list of attached photos, shared with PhotoGridAdapter; every add or remove is
     * followed by notifyDataSetChanged so the grid stays in step.
     */
    private List<Uri> selectedImages = new ArrayList<>();
    private Dialog photoDialog;

    /**
     * Request codes that onActivityResult uses to tell a camera result from an album result.
     */
    private static final int requestCamera = 100;
    private static final int requestAlbum = 101;
    /**
     * Cap on attached photos: checked before opening the camera or album, used to size the album
     * selection, and checked again for each album path added.
     */
    private static final int maxImages = 9;
    private String photoFileName = "photo%d.jpg";
    /**
     * Output Uri given to the camera app; it must survive the activity being recreated while the
     * camera is open, so it is saved in onSaveInstanceState and restored in onCreate.
     */
    private Uri cameraUri;

    /**
     * Base directory for the compressed copies made during submit, which go into its "thumbnail"
     * subfolder.
     */
    private String cacheDir = StorageUtils.getCachePath(this);//缓存目录

    private ImageViewer imageViewer;
    /**
     * Both lists are rebuilt on each preview; imageStrings is the same list object that was handed
     * to imageViewer in onCreate.
     */
    private ArrayList<Object> imageStrings;
    private ArrayList<ViewData> viewDataList;

    /**
     * Set only by the person search callback and null until a person is picked; submit sends it as
     * punishment.employeeId.
     */
    private String employeeId;//所选人员ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_punishment);
        // Restores the pending camera target so that a camera result arriving after recreation can
        // still be added.
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("cameraUri");
        }

        viewDataList = new ArrayList<>();
        imageStrings = new ArrayList<>();
        // The viewer is built once around the imageStrings list; showImageViewer refills that list
        // in place before each show.
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.CENTER | Gravity.BOTTOM).imageData(imageStrings);

        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate; without it a photo taken while the activity was
        // recreated would be lost.
        outState.putParcelable("cameraUri", cameraUri);
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("惩处新增");
        findViewById(R.id.img_toolbar_back).setOnClickListener(this);

        typeView = (TextView) findViewById(R.id.tv_type);
        typeView.setOnClickListener(this);
        nameView = (TextView) findViewById(R.id.tv_name);
        nameView.setOnClickListener(this);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        reachView = (TextView) findViewById(R.id.tv_reach);
        timeView = (TextView) findViewById(R.id.tv_selectTime);
        timeView.setOnClickListener(this);
        descriptionEdit = (EditText) findViewById(R.id.et_description);
        submitView = (TextView) findViewById(R.id.tv_submit);
        submitView.setOnClickListener(this);

        // Also wires the photo grid, so it has to run after setContentView.
        initPhotoDialog();//初始化图片选择框
    }

    //初始化图片选择框
    private void initPhotoDialog() {
        photoDialog = new Dialog(this);
        // One dialog serves both photo sources; its second button is relabelled here, and onClick
        // treats that button's id as the album choice.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.take_photo_dialog, null);
        TextView takePhotoView = (TextView) dialogView.findViewById(R.id.tv_dialog_takePhoto);
        TextView recordVideoView = (TextView) dialogView.findViewById(R.id.tv_dialog_recordVideo);
        recordVideoView.setText("从相册选取");

        recordVideoView.setOnClickListener(this);
        takePhotoView.setOnClickListener(this);
        photoDialog.setContentView(dialogView);

        imageRecycler = (RecyclerView) findViewById(R.id.recycler_img);
        // Three columns, laid out vertically.
        imageRecycler.setLayoutManager(new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false));
        imageRecycler.setNestedScrollingEnabled(false);//滑动流畅

        imageAdapter = new PhotoGridAdapter(this, selectedImages);
        imageRecycler.setAdapter(imageAdapter);

        imageAdapter.setClickListener(new PhotoGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position) {
                // A position equal to the photo count is the slot after the last photo and opens
                // the source dialog; a smaller position previews that photo. For example, with 2
                // photos position 2 opens the dialog and position 1 previews the second photo.
                if (position == selectedImages.size()) {
                    photoDialog.show();
                } else {
                    showImageViewer(recyclerView, position);
                }
            }
        });

        imageAdapter.setDeleteListener(new PhotoGridAdapter.DeleteListener() {
            @Override
            public void onDelete(int position) {
                // Removal shifts every later photo down one index.
                selectedImages.remove(position);
                imageAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            // The permission request is asynchronous, so the dialog is closed right after it is
            // started, whatever the outcome.
            case R.id.tv_dialog_takePhoto://拍照
                checkCameraPermission();
                photoDialog.dismiss();
                break;
            case R.id.tv_dialog_recordVideo://拍摄视频，这里是从相册选取
                // Acts only while the dialog is open, so a click after dismissal does nothing.
                if (photoDialog.isShowing()) {
                    photoDialog.dismiss();
                    checkAlbumPermission();
                }
                break;
            case R.id.tv_type://类型
                showTypePopup();
                break;
            case R.id.tv_selectTime://时间
                showDatePicker();
                break;
            case R.id.tv_name://搜索人员
                showPersonSearch();
                break;
            case R.id.tv_submit://提交
                submit();
                break;
        }
    }

    //显示类型下拉列表
    private void showTypePopup() {
        // A new popup is built on each call; its three labels are the only texts submit can map to
        // a type code.
        View popupView = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        final List<String> typeList = new ArrayList<>();
        typeList.add("问责");
        typeList.add("约谈");
        typeList.add("批评");

        final ListView classifyListView = (ListView) popupView.findViewById(R.id.lv_classify);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, typeList);
        classifyListView.setAdapter(adapter);

        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Dims the activity window while the popup is open; the dismiss listener sets alpha back
        // to 1.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.8f;
        getWindow().setAttributes(attributes);
        popupWindow.setAnimationStyle(R.style.popupWindow);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));

        // With focus, outside touch and a background drawable set, a touch outside the popup
        // closes it, which also runs the dismiss listener.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.showAsDropDown(typeView);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1;
                getWindow().setAttributes(attributes);
            }
        });

        classifyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only writes the label; submit reads it back from typeView.
                typeView.setText(typeList.get(position));
                popupWindow.dismiss();
            }
        });
    }

    //最终提交
    private void submit() {
        // Closes the description keyboard whether or not validation passes.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(submitView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        String type = typeView.getText().toString();
        // Checks run in the order type, person, description, at least one photo, and only the
        // first failure is reported; the date is optional. The person check reads the name text,
        // not employeeId.
        if (TextUtils.isEmpty(type)) {
            Toast.makeText(this, "您还没有选择类型", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(nameView.getText().toString())) {
            Toast.makeText(this, "您还没有选择惩处人员", Toast.LENGTH_SHORT).show();
        } else {
            String content = descriptionEdit.getText().toString();
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(this, "您还没有填写简要描述", Toast.LENGTH_SHORT).show();
            } else {
                if (selectedImages.size() == 0) {
                    Toast.makeText(this, "您还没有上传图片", Toast.LENGTH_SHORT).show();
                } else {
                    // Disabled to stop a second submit during the upload; the response handler and
                    // onError both enable it again.
                    submitView.setEnabled(false);
                    final String phone = phoneView.getText().toString();
                    String reach = reachView.getText().toString();
                    String time = timeView.getText().toString();
                    HashMap<String, String> param = new HashMap<>();
                    param.put("punishment.employeeId", employeeId);
                    param.put("phone", phone);
                    param.put("reachName", reach);
                    param.put("punishment.content", content);
                    param.put("punishment.punishmentFileFileExt", ".jpg");
                    Log.i(TAG, "type = " + type);
                    // Maps the popup labels, in popup order, to codes 0, 1 and 2; any other text
                    // leaves punishment.type unset.
                    if ("问责".equals(type)) {
                        param.put("punishment.type", "0");
                    } else if ("约谈".equals(type)) {
                        param.put("punishment.type", "1");
                    } else if ("批评".equals(type)) {
                        param.put("punishment.type", "2");
                    }
                    // The date is sent only when one was picked, in the unpadded form the date
                    // picker writes.
                    if (!TextUtils.isEmpty(time)) {
                        param.put("punishment.generationTime", time);
                    }

                    // The builder is filled with files on the worker thread and only built and
                    // executed later on the UI thread, so it is final and captured by both
                    // runnables.
                    final PostFormBuilder postBuilder = OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "punishmentAction!eachJsonInsert.action").params(param);

                    final List<String> imagePaths = new ArrayList<>();

                    // Uris are resolved to file paths here on the UI thread, before the worker
                    // starts; on KitKat and later AppUtils resolves them, and earlier versions use
                    // the Uri path directly.
                    for (Uri i : selectedImages) {
                        String image;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            image = AppUtils.getImagePathFromUri(this, i);
                        } else {
                            image = i.getPath();
                        }
                        imagePaths.add(image);
                    }

                    //显示进度条
                    final ProgressDialog progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage("提交中,请稍候...");
                    // Not cancelable, so the user waits until one of the request callbacks
                    // dismisses it.
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    // Compression works on files and can be slow, so it runs off the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < imagePaths.size(); i++) {
                                String path = imagePaths.get(i);

                                // Each compressed copy is named by the current millisecond time
                                // inside the cache thumbnail folder; the value 50 is passed
                                // through to PictureUtil as given.
                                File file = new File(path);
                                //对图片进行压缩
                                String pathCompressed = PictureUtil.compressImage(path, cacheDir + "thumbnail" + File.separator + System.currentTimeMillis() + ".jpg", 50);
                                File fileCompressed = new File(pathCompressed);
                                // The upload name is the original file name after the last slash,
                                // e.g. "/x/y/img.jpg" gives "img.jpg", even when the compressed
                                // copy is the one sent.
                                int index = path.lastIndexOf("/");
                                String fileName = path.substring(index + 1);
                                // If compression left no file, the original is uploaded instead,
                                // so every path yields one part; all parts share the same form
                                // field name.
                                if (fileCompressed.exists()) {
                                    postBuilder.addFile("punishment.punishmentFileFile", fileName, fileCompressed);
                                } else {
                                    postBuilder.addFile("punishment.punishmentFileFile", fileName, file);
                                }
                            }
                            // The request is built and executed back on the UI thread, where its
                            // callbacks also touch views.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Connect timeout of 20000 ms.
                                    postBuilder.build().connTimeOut(20000).execute(new StringCallback() {
                                        @Override
                                        public void onResponse(String response, int id) {
                                            handleResponse(response, id);
                                        }

                                        public void handleResponse(String response, int id) {
                                            Log.i(TAG, "response = " + response);
                                            // The dialog is dismissed and the button re-enabled
                                            // before parsing, so a malformed response still leaves
                                            // the form usable; a JSONException is told as an
                                            // upload error.
                                            progressDialog.dismiss();
                                            // Together with onError, this is where the button
                                            // disabled in submit is enabled again.
                                            submitView.setEnabled(true);
                                            try {
                                                JSONObject rb = new JSONObject(response);
                                                String result = rb.optString("result");
                                                // Only a result equal to "success" counts; any other
                                                // value, including a missing one, passes the message
                                                // field to AppUtils.handleRequestError.
                                                if ("success".equals(result)) {
                                                    Toast.makeText(NewPunishmentActivity.this, "新增成功", Toast.LENGTH_SHORT).show();
                                                    finish();
                                                } else {
                                                    String message = rb.optString("message");
                                                    AppUtils.handleRequestError(NewPunishmentActivity.this, message);
                                                }
                                            } catch (JSONException e) {
                                                Log.i(TAG, "JSONException : " + e);
                                                e.printStackTrace();
                                                Toast.makeText(NewPunishmentActivity.this, "上传错误", Toast.LENGTH_SHORT).show();
                                            }
                                        }

                                        @Override
                                        public void onError(Call call, Exception e, int id) {
                                            Log.i(TAG, "Exception:" + e);
                                            // A socket timeout gets its own message; every other
                                            // failure gets the generic upload error.
                                            if (e instanceof SocketTimeoutException) {
                                                Toast.makeText(NewPunishmentActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(NewPunishmentActivity.this, "上传错误", Toast.LENGTH_SHORT).show();
                                            }

                                            // Restores the form so the user can retry with the
                                            // same photos.
                                            progressDialog.dismiss();
                                            submitView.setEnabled(true);
                                        }
                                    });
                                }
                            });
                        }
                    }).start();
                }
            }
        }
    }

    //显示DatePicker
    private void showDatePicker() {
        //获取当前日期，作为对话框的初始日期
        Date nowDate = new Date();
        // Today's date is formatted and split to seed the picker. DatePickerDialog months run 0 to
        // 11, so a month text of "03" becomes 2.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String nowTime = sdf.format(nowDate);
        String[] split = nowTime.split("-");//以“-”截取日期
        int year = Integer.parseInt(split[0]);
        int month = Integer.parseInt(split[1]) - 1;
        int day = Integer.parseInt(split[2]);

        DatePickerDialog picker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Writes the date only while the picker view is shown.
                if (view.isShown()) {
                    // The month is shifted back to 1 to 12 and nothing is zero padded, so month
                    // index 2 and day 5 give year-3-5 rather than year-03-05.
                    String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                    timeView.setText(date);
                }
            }
        }, year, month, day);//此处的参数分别为 1.上下文 2.点击确定后的回调 3.初始显示时间的年 4.月 5.日。在点击确定后调用回调方法，此时view就为创建的DatePicker

        DatePicker datePicker = picker.getDatePicker();
        datePicker.setCalendarViewShown(false);     //设置日历控件隐藏
        // Caps the picker at the current time, so no future date can be chosen.
        datePicker.setMaxDate(System.currentTimeMillis());//设置能选择的最大日期为今天
        picker.show();// 此方法在所有设置完成后调用，用于显示DatePicker对话框
    }

    //显示人员搜索对话框
    private void showPersonSearch() {
        SearchMasterDialog.newInstance().setOnMasterSelectedListener(new SearchMasterDialog.OnMasterSelectedListener() {
            @Override
            public void onMasterSelected(DialogFragment dialog, String masterId, String name, String phone, String reach) {
                // Empty or null values become empty text; employeeId takes masterId as given, so a
                // later pick replaces the earlier person.
                nameView.setText(TextUtils.isEmpty(name) ? "" : name);
                phoneView.setText(TextUtils.isEmpty(phone) ? "" : phone);
                reachView.setText(TextUtils.isEmpty(reach) ? "" : reach);
                employeeId = masterId;
            }
        }).show(getSupportFragmentManager(), "SearchMaster");
    }

    //检查拍照权限
    private void checkCameraPermission() {
        // Once nine photos are attached, the camera is not opened.
        if (selectedImages.size() >= maxImages) {
            Toast.makeText(this, "最多" + maxImages + "张图片哦", Toast.LENGTH_SHORT).show();
        } else {
            RxPermissions requester = new RxPermissions(this);
            // RxPermissions emits true only when both the camera and storage permissions are
            // granted; otherwise an explanation dialog is shown.
            requester.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(@NonNull Boolean aBoolean) throws Exception {
                    if (aBoolean) {
                        launchCamera();
                    } else {
                        AppUtils.showPermissionDialog(NewPunishmentActivity.this, "我们需要拍照和存储权限才能拍照，请授权");
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    Toast.makeText(NewPunishmentActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Creates a new target Uri for each shot and stores it in cameraUri, which onActivityResult
     * reads back when the camera returns.
     */
    private void launchCamera() {
        //跳转到系统照相页面
        cameraUri = AppUtils.createImageUri(this, photoFileName);
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // The camera app writes the photo to cameraUri; the read grant flag travels with the
        // intent.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, requestCamera);
    }

    //检查选取相册权限
    private void checkAlbumPermission() {
        if (selectedImages.size() >= maxImages) {
            Toast.makeText(this, "最多" + maxImages + "张图片哦", Toast.LENGTH_SHORT).show();
        } else {
            RxPermissions requester = new RxPermissions(this);//从相册选取
            requester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).
                    subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(@NonNull Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                openAlbum();
                            } else {
                                AppUtils.showPermissionDialog(NewPunishmentActivity.this, "我们需要存储权限才能打开相册，请授权");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            Toast.makeText(NewPunishmentActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    private void openAlbum() {
        // The user can pick only as many photos as remain under the cap; for example, with 4
        // attached, up to 5 more.
        Matisse.from(NewPunishmentActivity.this)//选择图片
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(maxImages - selectedImages.size())
                .addFilter(new ImageSizeFilter(320, 320, 5 * 1024 * 1024))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageLoadEngine())
                .forResult(requestAlbum);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case requestCamera:
                // A canceled capture adds nothing; cameraUri simply stays set until the next shot.
                if (resultCode == RESULT_OK) {
                    addImage(cameraUri);
                }
                break;
            case requestAlbum:
                if (resultCode == RESULT_OK) {
                    // Matisse returns the picked Uris, which addImages turns into file Uris.
                    addImages(Matisse.obtainResult(data));
                }
                break;
        }
    }

    //添加单张图片接口
    private void addImage(Uri uri) {
        // The path is derived only for the gallery insert below; the list keeps the camera Uri
        // itself.
        String path = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            path = AppUtils.getImagePathFromUri(this, uri);
        } else {
            path = uri.getPath();
        }
        // There is no count check here, because checkCameraPermission enforced the cap before the
        // camera opened.
        selectedImages.add(uri);
        imageAdapter.notifyDataSetChanged();

        // Copies the photo into the system gallery and asks the media scanner to index the file; a
        // FileNotFoundException is only printed, and the photo stays in the list.
        try {
            //将图片保存到相册当中
            MediaStore.Images.Media.insertImage(getContentResolver(), path, path.substring(path.lastIndexOf("/")), null);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri u = Uri.fromFile(new File(path));
            intent.setData(u);
            sendBroadcast(intent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    //添加多张图片接口
    private void addImages(List<Uri> imageUris) {
        for (int i = 0; i < imageUris.size(); i++) {
            Uri uri = imageUris.get(i);
            String path;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Unlike submit, pre-KitKat paths here come from AppUtils.getDataPath rather than
                // from the Uri path.
                path = AppUtils.getImagePathFromUri(this, uri);
            } else {
                path = AppUtils.getDataPath(this, uri);
            }
            addImagePath(path);
        }
    }

    /**
     * 添加图片接口
     */
    private void addImagePath(String image) {
        // Paths beyond the cap are dropped without notice; a null path, meaning the Uri could not
        // be resolved, shows a failure toast instead.
        if (selectedImages.size() < maxImages) {
            if (image != null) {
                if (!image.contains("file://")) {
                    image = new StringBuilder().append("file://").append(image).toString();
                }
                Uri imageUri = Uri.parse(image);
                selectedImages.add(imageUri);
                imageAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //显示大图
    private void showImageViewer(RecyclerView recyclerView, int position) {
        // Each preview rebuilds the viewer's data from the current photos, in grid order.
        imageStrings.clear();
        for (int i = 0; i < selectedImages.size(); i++) {
            imageStrings.add(String.valueOf(selectedImages.get(i)));
        }
        viewDataList.clear();
        // Records the screen bounds of each grid cell by child index, taking child j as the cell
        // of photo j; the viewer gets these bounds along with the start index.
        for (int j = 0; j < imageStrings.size(); j++) {
            int[] location = new int[2];
            View item = recyclerView.getChildAt(j);
            item.getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = item.getMeasuredWidth();
            viewData.height = item.getMeasuredHeight();
            viewDataList.add(viewData);
        }
        imageViewer.beginIndex(position).viewData(viewDataList).show(this);
    }
}
