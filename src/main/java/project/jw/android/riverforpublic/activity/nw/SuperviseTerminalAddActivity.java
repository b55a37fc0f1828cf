/*
 * Implements a form screen that files a supervision record against a target passed in the
 * launching intent. It takes a category chosen from a popup list, a contact phone, free text and
 * up to nine photos, then posts them as one multipart form. Photos come from the camera or the
 * Matisse gallery picker through onActivityResult into selectedImages, which the grid adapter
 * displays. On submit, images are resolved to file paths, compressed on a worker thread, and the
 * request is then built and sent on the main thread. tvSubmit is disabled on click and re-enabled
 * when validation fails or a response or error arrives.
 */
package project.jw.android.riverforpublic.activity.nw;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.Matisse;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.NetPhotoGridAdapter;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ImageLoadEngine;
import project.jw.android.riverforpublic.util.ImageSizeFilter;
import project.jw.android.riverforpublic.util.PictureUtil;
import project.jw.android.riverforpublic.util.StatusBarUtil;
import project.jw.android.riverforpublic.util.StorageUtils;

public class SuperviseTerminalAddActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.img_toolbar_back)
    ImageView imgBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.rl_company)
    RelativeLayout rlCompany;
    @BindView(R.id.tv_company_name)
    TextView tvCompanyName;
    @BindView(R.id.rl_terminal)
    RelativeLayout rlTerminal;
    @BindView(R.id.tv_terminal_name)
    TextView tvTerminalName;
    @BindView(R.id.tv_terminal_person)
    TextView tvTerminalPerson;
    @BindView(R.id.tv_supervise_worker)
    TextView tvSuperviseWorker;
    @BindView(R.id.tv_supervise_type)
    TextView tvSuperviseType;
    @BindView(R.id.et_supervise_worker_phone)
    EditText etSuperviseWorkerPhone;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_limit_length)
    TextView tvLimitLength;
    @BindView(R.id.tv_submit)
    CustomTextView tvSubmit;
    @BindView(R.id.recycler_img)
    RecyclerView recyclerImg;

    /**
     * Popup labels for the category field; typeToCode matches these exact strings, in this order,
     * to codes 0 to 4, so a label edited here must be edited there too.
     */
    List<String> classifyOptions = new ArrayList<>(Arrays.asList(
            "投诉问题处理", "巡查工作开展", "重点项目推进", "综合工作考核", "其他"
    ));

    /**
     * Caps the total of camera and gallery images; the gallery picker may select only the
     * remaining slots.
     */
    private static final int maxImageCount = 9;
    /**
     * Handed to AppUtils.createImageUri when a camera capture starts.
     */
    private String photoNameTemplate = "photo%d.jpg";  //  相机拍摄图片名称的格式
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    private static final int requestCodeCamera = 100;     //   请求码

    private static final int requestCodeGallery = 101;      //  请求码

    /**
     * Images shown in the grid and uploaded on submit; it is passed to the adapter at
     * construction, and each add or remove is followed by notifyDataSetChanged.
     */
    private List<Uri> selectedImages = new ArrayList<>();    //  已选图片的Uri

    private NetPhotoGridAdapter adapter;              //  网格图片适配器
    /**
     * Set just before the camera starts and read when it returns, because the capture result
     * carries no image; it is kept in the saved-instance bundle so it survives recreation of the
     * activity.
     */
    private Uri cameraImageUri;                        //  拍照图片保存路径的Uri
    private Dialog photoDialog;
    /**
     * Screen rectangles of the grid cells, rebuilt on every preview so the viewer can animate from
     * the tapped cell.
     */
    private ArrayList<ViewData> viewDataList;
    private ImageViewer imageViewer;
    /**
     * Given to imageViewer once in onCreate; showImagePreview clears and refills this same list
     * object rather than replacing it.
     */
    private ArrayList<Object> imageDataList;
    /**
     * Prefix for compressed copies, which are named cacheDirectory + "thumbnail" + separator +
     * current millis + ".jpg".
     */
    private String cacheDirectory = null;

    /**
     * Values from the launching intent: objectType is sent as "object", objectId as "employeeId",
     * terId only when objectType is "0", and telephone prefills the phone field.
     */
    String telephone = "";
    String objectType = "";
    String objectId = "";
    String terId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, Color.parseColor("#009aff"));
        setContentView(R.layout.activity_supervise_terminal_add);
        // Restores the pending camera output Uri first, because a camera result can arrive after
        // the activity has been recreated.
        if (savedInstanceState != null) {
            cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
        }
        // Binding must come before any use of the bound views below, including the grid set up in
        // initPhotoDialog.
        ButterKnife.bind(this);

        cacheDirectory = StorageUtils.getCachePath(this);
        viewDataList = new ArrayList<>();
        imageDataList = new ArrayList<>();
        // The viewer shows its page index at the bottom centre.
        imageViewer = ImageViewer.newInstance()
                .indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .imageData(imageDataList);

        // A missing title becomes "" so that the contains() check below cannot fail on null.
        String title = getIntent().getStringExtra("title") == null ? "" : getIntent().getStringExtra("title");
        String companyName = getIntent().getStringExtra("companyName");
        String terminalName = getIntent().getStringExtra("terminalName");
        String terminalPerson = getIntent().getStringExtra("terminalPerson");
        telephone = getIntent().getStringExtra("telephone");
        objectType = getIntent().getStringExtra("object");
        objectId = getIntent().getStringExtra("objectId");
        terId = getIntent().getStringExtra("terId");

        tvTitle.setText(title);
        // If the title contains 公司, only the rlCompany row is shown with the company name;
        // otherwise only rlTerminal is shown with the name and person.
        if (title.contains("公司")) {
            rlCompany.setVisibility(View.VISIBLE);
            rlTerminal.setVisibility(View.GONE);
            tvCompanyName.setText(companyName);
        } else {
            rlTerminal.setVisibility(View.VISIBLE);
            rlCompany.setVisibility(View.GONE);
            tvTerminalName.setText(terminalName);
            tvTerminalPerson.setText(terminalPerson);
        }
        tvSuperviseWorker.setText(AppUtils.getNwUsername(this));
        // The phone is prefilled only when the intent supplied a non-empty value; the user can
        // still edit it.
        if (!TextUtils.isEmpty(telephone)) {
            etSuperviseWorkerPhone.setText(telephone);
        }

        etContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int inputLength = s.length();
                // Shows the current length against 100, e.g. 37 characters gives 字数: 37/100; this
                // watcher only displays the count.
                tvLimitLength.setText("字数: " + inputLength + "/" + 100);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Also sets up the image grid and its adapter, so it must run after ButterKnife.bind.
        initPhotoDialog();
    }

    private void initPhotoDialog() {
        photoDialog = new Dialog(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.take_photo_dialog, null);
        // Reuses the dialog layout's second button, relabelled as the album choice; both buttons
        // send clicks to this activity's onClick.
        TextView takePhotoTv = view.findViewById(R.id.tv_dialog_takePhoto);
        TextView pickPhotoTv = view.findViewById(R.id.tv_dialog_recordVideo);
        pickPhotoTv.setText("从相册选取");

        pickPhotoTv.setOnClickListener(this);
        takePhotoTv.setOnClickListener(this);
        photoDialog.setContentView(view);

        //  设置图片的适配器
        recyclerImg.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        recyclerImg.setNestedScrollingEnabled(false);         //  禁止RecyclerView嵌套滚动
        adapter = new NetPhotoGridAdapter(this, selectedImages, 50, "");
        recyclerImg.setAdapter(adapter);
        adapter.setClickListener(new NetPhotoGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView view, int position) {
                // A tap at the index equal to the image count is treated as the add slot and opens
                // the chooser; e.g. with 2 images, position 2 opens the dialog while 0 and 1 open
                // the preview.
                if (position == selectedImages.size()) {
                    photoDialog.show();
                } else {
                    showImagePreview(view, position);
                }
            }
        });

        adapter.setDeleteListener(new NetPhotoGridAdapter.DeleteListener() {
            @Override
            public void onDelete(int position) {
                // Removes by grid position and redraws the whole grid.
                selectedImages.remove(position);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The caller disables tvSubmit before calling; every validation failure, error and response
     * path re-enables it so the form can be sent again.
     */
    private void submitSupervise() {
        //  提交前自动收起键盘
        InputMethodManager methodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        methodManager.hideSoftInputFromWindow(tvSubmit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // Checks run in order (category, then phone, then content); the first empty field shows a
        // toast and stops the submission.
        if (TextUtils.isEmpty(tvSuperviseType.getText().toString())) {
            Toast.makeText(this, "请选择督办类型", Toast.LENGTH_SHORT).show();
            tvSubmit.setEnabled(true);
        } else if (TextUtils.isEmpty(etSuperviseWorkerPhone.getText().toString().trim())) {
            Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
            tvSubmit.setEnabled(true);
        } else {
            String superviseContent = etContent.getText().toString().trim();
            if (TextUtils.isEmpty(superviseContent)) {
                Toast.makeText(this, "请输入督办内容", Toast.LENGTH_SHORT).show();
                tvSubmit.setEnabled(true);
            } else {
                HashMap<String, String> params = new HashMap<>();
                params.put("object", objectType);
                // The logged-in employee id is sent both as the supervisor parameter and as the
                // employeeId header below.
                params.put("supervisor", AppUtils.getNwEmployeeId(this));
                params.put("employeeId", objectId);
                params.put("phone", etSuperviseWorkerPhone.getText().toString().trim());
                // terId joins the form only for object type "0".
                if ("0".equals(objectType)) {
                    params.put("terId", terId);
                }
                //supervisor 督办人员id
                //type  督办类型  0-投诉问题处理  1-巡查工作开展 2-重点项目推进  3-综合工作考核 4-其他
                //phone   联系电话
                //content  督办内容

                params.put("type", typeToCode(tvSuperviseType.getText().toString()));
                params.put("content", superviseContent);
                // The builder is created here, receives its image files on the worker thread, and
                // is built only after that loop ends, on the main thread.
                PostFormBuilder builder = OkHttpUtils.post()
                        .url(ApiUrls.serverUrl183Alt + "data/supervisorBillPhoneAdd")
                        .addHeader("employeeId", AppUtils.getNwEmployeeId(this))
                        .params(params);

                // Paths are resolved on the main thread before the worker starts; API 19 and above
                // go through AppUtils.getImagePathFromUri, and older versions use the Uri path
                // directly.
                final List<String> paths = new ArrayList<>();
                for (Uri uri : selectedImages) {
                    String path = Build.VERSION.SDK_INT >= 19 ? AppUtils.getImagePathFromUri(this, uri) : uri.getPath();
                    paths.add(path);
                }

                // A non-cancelable progress dialog blocks the form until onError or
                // handleUploadResponse dismisses it.
                final ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("提交中,请稍候...");
                progressDialog.setCancelable(false);
                progressDialog.show();
                // Image compression runs off the main thread so the form does not freeze while
                // files are written.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < paths.size(); i++) {
                            String path = paths.get(i);
                            File file = new File(path);
                            // Writes a quality-50 compressed copy into the cache thumbnail folder,
                            // named by the current millisecond.
                            String thumbnailPath = PictureUtil.compressImage(path, cacheDirectory + "thumbnail" + File.separator
                                    + System.currentTimeMillis() + ".jpg", 50);               //  设置图片压缩后保存的地址
                            File thumbnailFile = new File(thumbnailPath);

                            // The form file name comes from the original path, not the
                            // thumbnail's; e.g. /sdcard/DCIM/a.jpg gives a.jpg.
                            String fileName = path.substring(path.lastIndexOf("/") + 1);
                            // Falls back to the original file when no compressed copy was written.
                            if (thumbnailFile.exists()) {
                                builder.addFile("supervisorImages", fileName, thumbnailFile);
                            } else {
                                builder.addFile("supervisorImages", fileName, file);
                            }
                        }
                        // Building and executing only after the loop guarantees every image has
                        // been attached.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The connection timeout is 20000 ms, i.e. 20 seconds; a timeout
                                // is reported apart from other errors in onError.
                                builder
                                        .build()
                                        .connTimeOut(20000)
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onResponse(String o, int i) {
                                                handleUploadResponse(o, i);
                                            }

                                            @Override
                                            public void onError(Call call, Exception e, int i) {
                                                // Re-enables submit and closes the progress dialog
                                                // so the user can retry after any network failure.
                                                tvSubmit.setEnabled(true);
                                                if (e instanceof SocketTimeoutException) {
                                                    Toast.makeText(SuperviseTerminalAddActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(SuperviseTerminalAddActivity.this, "上传错误", Toast.LENGTH_SHORT).show();
                                                }
                                                e.printStackTrace();
                                                progressDialog.dismiss();
                                            }

                                            public void handleUploadResponse(String response, int t) {
                                                try {
                                                    JSONObject jsonObject = new JSONObject(response);
                                                    String code = jsonObject.optString("code");
                                                    // Only the string code "200" counts as success and
                                                    // closes the form. Other codes hand msg to
                                                    // handleRequestError. Unparseable JSON is shown
                                                    // as an upload error.
                                                    if ("200".equals(code)) {
                                                        Toast.makeText(SuperviseTerminalAddActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                                                        finish();
                                                    } else {
                                                        String msg = jsonObject.optString("msg");
                                                        AppUtils.handleRequestError(SuperviseTerminalAddActivity.this, msg);
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    Toast.makeText(SuperviseTerminalAddActivity.this, "上传错误", Toast.LENGTH_SHORT).show();
                                                }
                                                // Runs on every outcome, including success right
                                                // after finish() has been requested.
                                                tvSubmit.setEnabled(true);
                                                progressDialog.dismiss();
                                            }
                                        });
                            }
                        });
                    }
                }).start();
            }
        }
    }

    /**
     * Shows options as a full-width list at the bottom of the screen and writes the chosen text
     * into targetTv.
     */
    private void showClassifyPopup(String title, final List<String> options, final TextView targetTv) {
        View contentView = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        //  初始化控件
        ListView classifyLv = contentView.findViewById(R.id.lv_classify);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, options);
        classifyLv.setAdapter(adapter);
        final PopupWindow popWnd = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Dims the activity window to 0.8 alpha while the popup is open; the dismiss listener
        // restores 1.0.
        layoutParams.alpha = 0.8f;
        getWindow().setAttributes(layoutParams);
        popWnd.setAnimationStyle(R.style.popupWindow);
        popWnd.setBackgroundDrawable(new ColorDrawable(0xff888888));
        // Focusable and outside-touchable, so tapping outside or pressing back dismisses it and
        // also restores the dim.
        popWnd.setFocusable(true);
        popWnd.setOutsideTouchable(true);
        popWnd.update();
        popWnd.showAtLocation(targetTv, Gravity.BOTTOM, 0, 0);
        popWnd.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getWindow().setAttributes(layoutParams);
            }
        });

        classifyLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String option = options.get(i);
                // The stored text is the exact label, which typeToCode later turns into a code.
                targetTv.setText(option);
                popWnd.dismiss();
            }
        });
    }

    private void requestStoragePermission() {
        // Checks the count before asking for permission, so no picker opens once 9 images are
        // selected.
        if (selectedImages.size() >= maxImageCount) {
            Toast.makeText(this, "最多9张图片哦", Toast.LENGTH_SHORT).show();
        } else {
            com.tbruyelle.rxpermissions2.RxPermissions requester = new com.tbruyelle.rxpermissions2.RxPermissions(this);
            // RxPermissions emits true only when every requested permission is granted; otherwise
            // an explanatory dialog is shown.
            requester.request(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(@NonNull Boolean granted) throws Exception {
                    if (granted) {
                        openGalleryPicker();
                    } else {
                        AppUtils.showPermissionDialog(SuperviseTerminalAddActivity.this, "我们需要存储权限才能打开相册，请授权");
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    Toast.makeText(SuperviseTerminalAddActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void openGalleryPicker() {
        // Allows only the free slots, e.g. with 3 images selected at most 6 more; 320, 320 and 5 *
        // 1024 * 1024 = 5,242,880 bytes go to ImageSizeFilter, and the result returns under
        // requestCodeGallery.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(maxImageCount - selectedImages.size())
                .addFilter(new ImageSizeFilter(320, 320, 5 * 1024 * 1024))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)  //  设置进入matisse的界面的方向
                .thumbnailScale(0.85f)
                .imageEngine(new ImageLoadEngine())
                .forResult(requestCodeGallery);
    }

    private void requestCameraPermission() {
        // Same count guard as the gallery path; the camera path needs both camera and storage
        // permissions.
        if (selectedImages.size() >= maxImageCount) {
            Toast.makeText(this, "最多9张图片哦", Toast.LENGTH_SHORT).show();
        } else {
            com.tbruyelle.rxpermissions2.RxPermissions requester = new com.tbruyelle.rxpermissions2.RxPermissions(this);
            requester.request(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(@NonNull Boolean granted) throws Exception {
                    if (granted) {
                        openCamera();
                    } else {
                        AppUtils.showPermissionDialog(SuperviseTerminalAddActivity.this, "我们需要拍照和存储权限才能拍照，请授权");
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    Toast.makeText(SuperviseTerminalAddActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void openCamera() {
        // The Uri is kept in the field because the camera writes to EXTRA_OUTPUT and returns no
        // image in its result intent.
        cameraImageUri = AppUtils.createImageUri(this, photoNameTemplate);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        // Grants the camera app read access to the output Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);  //  跳转拍照页面
        startActivityForResult(intent, requestCodeCamera);
    }

    private void addImages(List<Uri> uriList) {
        for (int i = 0; i < uriList.size(); i++) {
            Uri uri = uriList.get(i);
            String filePath = Build.VERSION.SDK_INT >= 19 ? AppUtils.getImagePathFromUri(this, uri) : AppUtils.getDataPath(this, uri);
            addImagePath(filePath);
        }
    }

    private void addImagePath(String imagePath) {
        // Images beyond the cap of 9 are dropped silently; an unresolved null path shows a failure
        // toast.
        if (selectedImages.size() < maxImageCount) {
            Uri imageUri;
            if (imagePath != null) {
                if (!imagePath.contains("file://")) {
                    //   如果文件路径不包含“file://”，则加上这个前缀
                    imagePath = "file://" + imagePath;
                }
                //    获取图片的Uri地址，并显示在RecyclerView中
                imageUri = Uri.parse(imagePath);
                selectedImages.add(imageUri);
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The camera Uri is stored as it is, with no count check here; the limit was checked before
     * the camera opened.
     */
    private void addImageUri(Uri uri) {
        String path;
        if (Build.VERSION.SDK_INT >= 19) {
            path = AppUtils.getImagePathFromUri(this, uri);
        } else {
            path = uri.getPath();
        }
        // The image is added to the grid before the gallery is updated, so a failure in the step
        // below still leaves it selected.
        selectedImages.add(uri);
        adapter.notifyDataSetChanged();
        try {
            //           提供给系统相册进行扫描更新，这样拍出的照片才能在第一时间内在相册中显示出来
            MediaStore.Images.Media.insertImage(
                    getContentResolver(), path, path.substring(path.lastIndexOf("/")), null);

            final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setData(Uri.fromFile(new File(path)));
            sendBroadcast(intent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the viewer's image strings and uses grid child i as the on-screen origin of image i
     * before opening at the tapped index.
     */
    private void showImagePreview(RecyclerView recyclerView, int index) {
        imageDataList.clear();
        for (int i = 0; i < selectedImages.size(); i++) {
            imageDataList.add(String.valueOf(selectedImages.get(i)));
        }
        viewDataList.clear();
        for (int i = 0; i < imageDataList.size(); i++) {
            int[] locaArray = new int[2];
            View view = recyclerView.getChildAt(i);
            view.getLocationOnScreen(locaArray);
            ViewData viewData = new ViewData();
            viewData.x = locaArray[0];
            viewData.y = locaArray[1];
            viewData.width = view.getMeasuredWidth();
            viewData.height = view.getMeasuredHeight();
            viewDataList.add(viewData);
        }
        imageViewer
                .beginIndex(index)
                .viewData(viewDataList)
                .show(this);
    }

    @OnClick({R.id.tv_submit, R.id.img_toolbar_back, R.id.tv_supervise_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_supervise_type:
                showClassifyPopup("superviseType", classifyOptions, tvSuperviseType);
                break;
            case R.id.tv_submit:
                // Disabling first means repeated taps cannot start a second submission while one
                // is being checked or uploaded.
                tvSubmit.setEnabled(false);
                submitSupervise();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The camera choice dismisses the dialog unconditionally; the album choice below acts
            // only if the dialog is still showing.
            case R.id.tv_dialog_takePhoto:          //  打开相机拍摄照片
                photoDialog.dismiss();
                requestCameraPermission();
                break;

            case R.id.tv_dialog_recordVideo:      //  打开系统相册，挑选图片
                if (photoDialog.isShowing()) {
                    photoDialog.dismiss();
                    requestStoragePermission();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate so a camera return after recreation still knows its
        // output Uri.
        outState.putParcelable("cameraImageUri", cameraImageUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case requestCodeCamera:                  //  处理相机返回的事件
                // Canceled or failed results are ignored for both request codes.
                if (resultCode == RESULT_OK) {
                    // Reads the saved field rather than the result intent, which does not carry
                    // the captured image.
                    addImageUri(cameraImageUri);
                }
                break;

            case requestCodeGallery:                  //  处理图片库返回的事件
                if (resultCode == RESULT_OK) {
                    // Matisse returns the picked Uris, which are then converted to file Uris and
                    // appended.
                    List<Uri> uris = Matisse.obtainResult(data);
                    addImages(uris);
                }
                break;

            default:
                break;
        }
    }

    //督办类型 0-投诉问题处理  1-巡查工作开展 2-重点项目推进  3-综合工作考核 4-其他
    private String typeToCode(String type) {
        // E.g. 重点项目推进 maps to "2"; any text outside the five labels maps to "". Empty text never
        // reaches here, because submit rejects an empty category first.
        String code;
        switch (type) {
            case "投诉问题处理":
                code = "0";
                break;
            case "巡查工作开展":
                code = "1";
                break;
            case "重点项目推进":
                code = "2";
                break;
            case "综合工作考核":
                code = "3";
                break;
            case "其他":
                code = "4";
                break;
            default:
                code = "";
                break;
        }
        return code;
    }
}
