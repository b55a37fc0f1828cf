/*
 * Builds a form that creates a supervision order and posts it to the server. The user picks a
 * target employee from a list the server returns, and picks a supervise type and a deadline from
 * fixed lists. The user also enters a phone number, a requirement and the content text, and can
 * choose a task type when the first supervise type is picked. Images come from the camera or the
 * Matisse gallery, up to 9 in all, and are held as URIs in one list shared with the grid adapter.
 * On submit every field is checked in turn. The images are compressed on a worker thread, the
 * multipart POST is sent from the UI thread, and the screen finishes when the server answers
 * success.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.PhotoGridAdapter;
import project.jw.android.riverforpublic.adapter.SubordinateInstitutionAdapter;
import project.jw.android.riverforpublic.adapter.SubordinateRiverOfficialAdapter;
import project.jw.android.riverforpublic.adapter.TaskTypeSectionAdapter;
import project.jw.android.riverforpublic.bean.SubordinateRiverOfficialBean;
import project.jw.android.riverforpublic.bean.TaskTypeSection;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ImageLoadEngine;
import project.jw.android.riverforpublic.util.ImageSizeFilter;
import project.jw.android.riverforpublic.util.PictureUtil;
import project.jw.android.riverforpublic.util.StorageUtils;
import project.jw.android.riverforpublic.util.TaskTypeHelper;

public class SupervisionOrderAddActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String LOG_TAG = "SupervisionOrderAdd";
    private RecyclerView taskTypeRecyclerView;
    private TaskTypeSectionAdapter taskTypeAdapter;
    private LinearLayout taskTypeLayout;
    private TextView superviseObjectView, superviseTypeView, limitTimeView;
    private EditText phoneEdit, claimEdit, contentEdit;
    /**
     * The request codes tell the two results apart in onActivityResult. MAX_IMAGE_COUNT is the
     * limit that pickImages, takePhoto, openGallery and addImagePath enforce against the size of
     * selectedImageUris.
     */
    private static final int REQUEST_TAKE_PHOTO = 100, REQUEST_PICK_IMAGE = 101, MAX_IMAGE_COUNT = 9;
    private String photoNameFormat = "photo%d.jpg";
    /**
     * Set by launchCamera before the camera starts and read back in onActivityResult, because the
     * camera writes to this URI rather than returning the image. It is saved in the bundle so it
     * survives recreation of the activity.
     */
    private Uri cameraUri;

    //图片列表与照片选择对话框
    private PhotoGridAdapter imageAdapter;
    /**
     * The grid adapter is built over this same list, so every add or remove must be followed by
     * notifyDataSetChanged for the grid to match.
     */
    private List<Uri> selectedImageUris = new ArrayList<>();                //选择的图片
    private Dialog photoDialog;

    private ImageViewer imageViewer;
    /**
     * Filled by previewImages with the string form of each selected URI; it is the list passed to
     * the viewer via imageData in onCreate.
     */
    private ArrayList<Object> imageUrls;
    /**
     * One entry per image, holding the screen position and size of its grid cell, rebuilt on each
     * preview.
     */
    private ArrayList<ViewData> viewDataList;
    private RecyclerView imageRecyclerView;
    private TextView submitView;
    private PopupWindow supervisePopup;

    /**
     * Recreated each time the object popup opens, so rows from an earlier load are not kept.
     */
    private SubordinateRiverOfficialAdapter subordinateAdapter;
    private String storageDir;
    /**
     * These stay null until a popup sets them; submit validates the visible TextViews, not these
     * fields, before putting them into the request.
     */
    private String listType, dueType, employeeId;
    //问题类型
    private List<TaskTypeSection> taskTypeSections = new ArrayList<>();
    /**
     * Holds at most one position, because a new pick clears the set first; selectedPosition
     * mirrors it, with -1 for none.
     */
    private Set<Integer> selectedPositions = new HashSet<>();
    //选中的问题类型位置，-1表示未选择
    private int selectedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervision_order_add);
        // Restores the pending camera target so a photo taken while the activity was recreated can
        // still be added.
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("cameraUri");
        }
        storageDir = StorageUtils.getStoragePath(this);
        viewDataList = new ArrayList<>();
        imageUrls = new ArrayList<>();
        // Built once over imageUrls; previewImages refills that list and sets the start index and
        // cell geometry before each show.
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.CENTER | Gravity.BOTTOM).imageData(imageUrls);
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate; without it cameraUri would be null after recreation
        // and addImageUri would get a null URI.
        outState.putParcelable("cameraUri", cameraUri);
    }

    private void initViews() {
        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("新增督办单");
        superviseObjectView = findViewById(R.id.tv_supervise_object);
        superviseObjectView.setOnClickListener(this);
        superviseTypeView = findViewById(R.id.tv_supervise_type);
        superviseTypeView.setOnClickListener(this);
        limitTimeView = findViewById(R.id.tv_limit_time);
        limitTimeView.setOnClickListener(this);
        phoneEdit = findViewById(R.id.tv_phone);
        // The phone field is prefilled but stays editable; submit reads and trims whatever it
        // holds.
        phoneEdit.setText(AppUtils.getPhone());
        claimEdit = findViewById(R.id.et_supervision_claim);
        contentEdit = findViewById(R.id.et_supervision_content);
        // Both list setups run before the submit button is wired, so the task type layout and the
        // image grid exist before any submit can read them.
        initTaskTypeList();
        initImageList();
        submitView = findViewById(R.id.tv_submit);
        submitView.setOnClickListener(this);
    }

    private void initTaskTypeList() {
        taskTypeLayout = findViewById(R.id.ll_taskType);
        taskTypeRecyclerView = findViewById(R.id.rv_taskType);
        taskTypeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off so this list scrolls with the outer page instead of on
        // its own.
        taskTypeRecyclerView.setNestedScrollingEnabled(false);

        // The section list is kept in a field because the click handler and getTaskType index it
        // directly by adapter position.
        taskTypeSections = TaskTypeHelper.getTaskTypeSectionsWithTime(false);
        taskTypeAdapter = new TaskTypeSectionAdapter(R.layout.recycler_item_task_type_section_content, R.layout.recycler_item_task_type_section_header, taskTypeSections);
        taskTypeRecyclerView.setAdapter(taskTypeAdapter);
        taskTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is used as an index into taskTypeSections, which works because the
                // adapter was built over that same list.
                TaskTypeSection taskTypeSection = taskTypeSections.get(position);
                if (!taskTypeSection.isHeader) {//如果不是头文件，选择
                    // Toggle with single selection. Tapping item 3 with nothing chosen gives {3}
                    // and selectedPosition 3. Tapping 5 next gives {5}. Tapping 5 again gives {}
                    // and -1. Header rows are ignored.
                    if (!selectedPositions.contains(position)) {
                        selectedPositions.clear();
                        selectedPositions.add(position);
                        selectedPosition = position;
                    } else {
                        selectedPositions.remove(position);
                        selectedPosition = -1;
                    }
                    // The adapter receives the set again and redraws everything, so the old check
                    // mark is cleared and the new one drawn.
                    taskTypeAdapter.setCheckedPositions(selectedPositions);
                    taskTypeAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 设置照片列表
     */
    private void initImageList() {
        // The chooser dialog is built once and reused. Its two options are handled in onClick
        // under their view ids.
        photoDialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.take_photo_dialog, null);
        //初始化控件
        TextView takePhotoView = view.findViewById(R.id.tv_dialog_takePhoto);
        TextView recordVideoView = view.findViewById(R.id.tv_dialog_recordVideo);
        // The second option is relabelled for picking from the album; onClick handles it under
        // tv_dialog_recordVideo and calls pickImages.
        recordVideoView.setText("从相册选取");
        recordVideoView.setOnClickListener(this);
        takePhotoView.setOnClickListener(this);
        photoDialog.setContentView(view);
        imageRecyclerView = findViewById(R.id.recycler_img);
        // Three columns; nested scrolling is off so the grid follows the page scroll.
        imageRecyclerView.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        imageRecyclerView.setNestedScrollingEnabled(false);
        imageAdapter = new PhotoGridAdapter(this, selectedImageUris);
        imageRecyclerView.setAdapter(imageAdapter);
        imageAdapter.setClickListener(new PhotoGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView view, int position) {
                // A position equal to the list size is taken as the cell after the last image,
                // which opens the photo chooser; any lower position previews that image.
                if (position == selectedImageUris.size()) {
                    photoDialog.show();
                } else {
                    previewImages(view, position);
                }
            }
        });
        imageAdapter.setDeleteListener(new PhotoGridAdapter.DeleteListener() {
            @Override
            public void onDelete(int position) {
                // Removes from the shared list, then redraws the whole grid so every later
                // position shifts down by one.
                selectedImageUris.remove(position);
                imageAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 督办对象的弹窗
     */
    private void showSuperviseObjectPopup() {
        // A new popup and adapter are made on each tap, the adapter is emptied, and
        // loadSubordinates fills it and shows the popup only once rows arrive.
        final View view = LayoutInflater.from(this).inflate(R.layout.popup_supervision_recycler, null);
        // The popup is as wide as the anchor at this moment; the height starts as wrap content and
        // may be fixed later in loadSubordinates.
        supervisePopup = new PopupWindow(view, superviseObjectView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView objectRecyclerView = view.findViewById(R.id.rv_popup_supervision);
        objectRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        objectRecyclerView.addItemDecoration(new MyDecoration(this, LinearLayoutManager.VERTICAL));
        subordinateAdapter = new SubordinateRiverOfficialAdapter();
        objectRecyclerView.setAdapter(subordinateAdapter);
        subordinateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The chosen row gives both the displayed name and employeeId, which submit sends
                // as the order's accepter.
                SubordinateRiverOfficialBean.RowsBean bean = subordinateAdapter.getItem(position);
                String name = bean.getName();
                // Concatenating with an empty string turns the id into its text form for the
                // request params.
                employeeId = bean.getEmployeeId() + "";
                superviseObjectView.setText(name);
                supervisePopup.dismiss();
            }
        });
        //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        supervisePopup.setAnimationStyle(R.style.popupWindowDropDown);//动画效果
        supervisePopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));//显示背景颜色
        supervisePopup.setFocusable(true);//设置为可获取焦点，否则无法点击
        supervisePopup.setOutsideTouchable(true);//设置点击弹窗外部时即消失
        // Clearing the new adapter before the load means only rows from this request are shown.
        subordinateAdapter.getData().clear();
        subordinateAdapter.notifyDataSetChanged();
        // Loading is asynchronous; the popup stays hidden until handleResponse calls
        // showAsDropDown.
        loadSubordinates();
        //当弹窗关闭时调用
        supervisePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //在dismiss中恢复透明度
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Sets the window alpha back to fully opaque and re-enables the anchor view when
                // the popup closes.
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                superviseObjectView.setEnabled(true);
            }
        });
    }

    /**
     * 加载全部管辖河长
     */
    private void loadSubordinates() {
        // Shown for the length of the request and dismissed in both the error path and the
        // response path.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();
        String url = ApiUrls.zhihuiServerAltUrl + "steeringAction!commonJsonQuerySameEmployee.action";
        // A plain GET with no params; the callback runs on the UI thread, so it can touch views
        // and toast directly.
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(Object o, int id) {
                handleResponse((String) o, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                // A timeout gets its own message; every other failure shares a generic one.
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(SupervisionOrderAddActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SupervisionOrderAddActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
                superviseObjectView.setEnabled(true);
            }

            // A helper called from onResponse, not a callback override. It dismisses the progress
            // dialog before parsing so the dialog closes whatever the outcome.
            public void handleResponse(String response, int id) {
                Log.i(LOG_TAG, "loadInstitution: " + response);
                progressDialog.dismiss();
                superviseObjectView.setEnabled(true);
                // Input that fails to parse returns null here and is reported as a failed request.
                SubordinateRiverOfficialBean bean = AppUtils.fromJsonOrNull(response, SubordinateRiverOfficialBean.class);
                if (bean == null) {
                    Toast.makeText(SupervisionOrderAddActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("success".equals(bean.getResult())) {//success
                    List<SubordinateRiverOfficialBean.RowsBean> rows = bean.getRows();
                    // An empty or missing row list shows a no-data toast, and the popup is never
                    // shown.
                    if (rows != null && rows.size() > 0) {
                        subordinateAdapter.addData(rows);
                        // Up to 5 rows the popup wraps its content; with 6 or more, for example,
                        // its height is fixed at 215 dp converted to pixels, so the list scrolls
                        // inside it.
                        if (rows.size() > 5) {
                            supervisePopup.setHeight(AppUtils.dipToPixels(SupervisionOrderAddActivity.this, 215, ""));
                        }
                        // The size change is applied before the popup is shown under the anchor, 6
                        // pixels down.
                        supervisePopup.update();
                        supervisePopup.showAsDropDown(superviseObjectView, 0, 6);
                    } else {
                        Toast.makeText(SupervisionOrderAddActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    }
                } else {//fail
                    String message = bean.getMessage();
                    // When the result is not success, the server's message goes to the shared
                    // error handler.
                    AppUtils.handleRequestError(SupervisionOrderAddActivity.this, message);
                }
            }
        });
    }

    /**
     * Checks run in a fixed order: object, type, deadline, phone, requirement, content, then at
     * least one image. The first gap shows a toast and stops; nothing is sent until every check
     * passes.
     */
    private void submit() {
        if (TextUtils.isEmpty(superviseObjectView.getText().toString())) {
            Toast.makeText(this, "请选择督办对象", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(superviseTypeView.getText().toString())) {
            Toast.makeText(this, "请选择督办类型", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(limitTimeView.getText().toString())) {
            Toast.makeText(this, "请选择整改期限", Toast.LENGTH_SHORT).show();
        } else {
            String phone = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(this, "请输入联系电话", Toast.LENGTH_SHORT).show();
            } else {
                String claim = claimEdit.getText().toString().trim();
                if (TextUtils.isEmpty(claim)) {
                    Toast.makeText(this, "请输入督办要求", Toast.LENGTH_SHORT).show();
                } else {
                    String content = contentEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        Toast.makeText(this, "请输入督办内容", Toast.LENGTH_SHORT).show();
                    } else if (selectedImageUris.size() == 0) {
                        Toast.makeText(this, "请上传图片", Toast.LENGTH_SHORT).show();
                    } else {
                        // The button is disabled here so the form cannot be sent twice; it is
                        // enabled again in both the error and the response callbacks.
                        submitView.setEnabled(false);
                        String url = ApiUrls.zhihuiServerAltUrl + "steeringAction!eachJsonInsertForCityRiverAdministrator.action";
                        Map<String, String> params = new HashMap<>();
                        // The task type is sent only when its layout is visible, which happens
                        // when the first supervise type is chosen, and only if an item is picked.
                        if (taskTypeLayout.getVisibility() == View.VISIBLE) {
                            String taskType = getTaskType();
                            if (!TextUtils.isEmpty(taskType)) {
                                params.put("steering.taskType", taskType);
                            }
                        }
                        // employeeId, listType and dueType come from the popups. They are only set
                        // when a popup item is picked, and the text checks above need those same
                        // picks.
                        params.put("steering.outAccepters", employeeId);
                        params.put("steering.listType", listType);
                        params.put("steering.dueType", dueType);
                        params.put("steering.telephoneNumber", phone);
                        params.put("steering.listRequest", claim);
                        params.put("steering.substance", content);
                        // The builder is shared with the worker thread below, which adds the files
                        // before the request is built.
                        final PostFormBuilder builder = OkHttpUtils.post().url(url).params(params);
                        final List<String> filePaths = new ArrayList<>();
                        for (Uri uri : selectedImageUris) {
                            // Each URI is turned into a file path on the UI thread before the
                            // worker starts, so the worker only deals with plain paths.
                            filePaths.add(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? AppUtils.getImagePathFromUri(this, uri) : uri.getPath());
                        }
                        final ProgressDialog progressDialog = new ProgressDialog(this);
                        progressDialog.setMessage("提交中,请稍候...");
                        // Not cancellable, so the user cannot leave the dialog while files are
                        // prepared and sent.
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        // Compression runs off the UI thread; only the network call is handed back
                        // to it.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (int i = 0; i < filePaths.size(); i++) {
                                    String filePath = filePaths.get(i);
                                    File file = new File(filePath);
                                    // Each image is compressed with 50 passed as the last
                                    // argument, into the thumbnail folder under storageDir, named
                                    // by the current time in milliseconds.
                                    String thumbnailPath = PictureUtil.compressImage(filePath, storageDir + "thumbnail" + File.separator + System.currentTimeMillis() + ".jpg", 50);
                                    File targetFile = new File(thumbnailPath);
                                    // The uploaded part keeps the source file name: for
                                    // "/sdcard/DCIM/a.jpg" it is "a.jpg", even when the compressed
                                    // file is what gets sent.
                                    String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                                    // When the compressed file exists it is uploaded; otherwise
                                    // the original file is sent under the same field name.
                                    if (targetFile.exists()) {
                                        builder.addFile("steering.issueImageFile", fileName, targetFile);
                                    } else {
                                        builder.addFile("steering.issueImageFile", fileName, file);
                                    }
                                }
                                // All files are added before the switch back, so the request is
                                // built only after the loop ends.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The connect timeout is 20000 ms, that is 20 seconds, for
                                        // this upload only.
                                        builder.build().connTimeOut(20000).execute(new StringCallback() {

                                            @Override
                                            public void onResponse(Object o, int id) {
                                                handleResponse((String) o, id);
                                            }

                                            @Override
                                            public void onError(Call call, Exception e, int id) {
                                                Log.i(LOG_TAG, "submit Exception:" + e);
                                                // The button is enabled again so the user can retry,
                                                // and a timeout is reported apart from other errors.
                                                submitView.setEnabled(true);
                                                if (e instanceof SocketTimeoutException) {
                                                    Toast.makeText(SupervisionOrderAddActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(SupervisionOrderAddActivity.this, "上传错误", Toast.LENGTH_SHORT).show();
                                                }
                                                progressDialog.dismiss();
                                            }

                                            // A helper called from onResponse. It restores the
                                            // button and closes the dialog before parsing, so the
                                            // user is never left blocked.
                                            public void handleResponse(String response, int id) {
                                                Log.i(LOG_TAG, "submit response = " + response);
                                                submitView.setEnabled(true);
                                                progressDialog.dismiss();
                                                try {
                                                    JSONObject jsonObject = new JSONObject(response);
                                                    // Only a "result" of "success" finishes the screen;
                                                    // any other value passes "message" to the shared
                                                    // error handler.
                                                    if ("success".equals(jsonObject.optString("result"))) {
                                                        Toast.makeText(SupervisionOrderAddActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                                                        finish();
                                                    } else {
                                                        String message = jsonObject.optString("message");
                                                        AppUtils.handleRequestError(SupervisionOrderAddActivity.this, message);
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    Toast.makeText(SupervisionOrderAddActivity.this, "服务器返回数据异常", Toast.LENGTH_SHORT).show();
                                                }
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
    }

    /**
     * Returns the name of the checked task type, or an empty string when none is checked or the
     * position points at a header; submit leaves the param out when it is empty.
     */
    private String getTaskType() {
        //是选择了item还是选择None，则taskType为""
        String taskType = "";
        if (selectedPosition == -1) {//选择了none
            taskType = "";
        } else {//选择了item
            TaskTypeSection section = taskTypeSections.get(selectedPosition);
            // The click handler never stores a header position, but this check still returns empty
            // for one.
            if (!section.isHeader) {//如果不是头文件，选择
                taskType = section.t.getName();
            }
        }
        return taskType;
    }

    @Override
    public void onClick(View v) {
        // One listener serves the toolbar, the three pickers, both dialog options and submit, told
        // apart by view id.
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_supervise_type:
                showOptionPopup("superviseType", getSuperviseTypes(), superviseTypeView);
                break;
            case R.id.tv_supervise_object:
                showSuperviseObjectPopup();
                break;
            case R.id.tv_limit_time:
                showOptionPopup("limitTime", getLimitTimes(), limitTimeView);
                break;
            case R.id.tv_dialog_takePhoto://拍照
                // The dialog is dismissed first; takePhoto then checks the image limit and
                // permissions itself.
                photoDialog.dismiss();
                takePhoto();
                break;
            case R.id.tv_dialog_recordVideo://选择照片
                // Acts only while the chooser dialog is showing, then closes it and starts the
                // gallery flow.
                if (photoDialog.isShowing()) {
                    photoDialog.dismiss();
                    pickImages();
                }
                break;
            case R.id.tv_submit:
                //获取InputMethodManager  
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                //隐藏软键盘  
                imm.hideSoftInputFromWindow(submitView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // The soft keyboard is hidden before submit so the toasts and progress dialog are
                // not covered by it.
                submit();
                break;
        }
    }

    /**
     * The order matters: the picked index is what gets sent as listType, and index 0 is the entry
     * that shows the task type list.
     */
    public List<String> getSuperviseTypes() {
        List<String> superviseTypes = new ArrayList<>();
        superviseTypes.add("投诉问题处理");
        superviseTypes.add("巡查工作开展");
        superviseTypes.add("重点项目推进");
        superviseTypes.add("综合工作考核");
        superviseTypes.add("人大监督");
        superviseTypes.add("今日聚焦");
        superviseTypes.add("任务转发");
        return superviseTypes;
    }


    /**
     * These strings must match the cases in showOptionPopup, which turn each into the day count
     * sent as dueType.
     */
    public List<String> getLimitTimes() {
        List<String> limitTimes = new ArrayList<>();
        limitTimes.add("5天");
        limitTimes.add("7天");
        limitTimes.add("10天");
        limitTimes.add("15天");
        return limitTimes;
    }

    /**
     * 显示选项弹窗
     */
    private void showOptionPopup(String type, final List<String> dataList, final TextView anchor) {
        // A generic single-choice popup as wide as the anchor. type decides whether a pick sets
        // listType or dueType, and the chosen text is written into the anchor.
        View view = getLayoutInflater().inflate(R.layout.popup_supervision_recycler, null);
        RecyclerView optionRecyclerView = view.findViewById(R.id.rv_popup_supervision);
        optionRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        optionRecyclerView.addItemDecoration(new MyDecoration(this, LinearLayoutManager.VERTICAL));
        final SubordinateInstitutionAdapter optionAdapter = new SubordinateInstitutionAdapter(dataList);
        optionRecyclerView.setAdapter(optionAdapter);
        int width = anchor.getWidth();
        final PopupWindow popup = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With more than 5 options the height is fixed at 215 dp and the list scrolls; the 4
        // deadlines and 7 types follow the same rule.
        if (dataList.size() > 5) {
            popup.setHeight(AppUtils.dipToPixels(this, 215, ""));
        }
        popup.setAnimationStyle(R.style.popupWindow);//动画效果
        popup.setBackgroundDrawable(new ColorDrawable(Color.GRAY));//显示背景颜色
        popup.setFocusable(true);//设置为可获取焦点，否则无法点击
        popup.setOutsideTouchable(true);//设置点击弹窗外部时即消失
        popup.update();
        // Shown right away under the anchor, 6 pixels down; the dismiss and item listeners are
        // attached after showing, before any tap can reach them.
        popup.showAsDropDown(anchor, 0, 6);
        //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        //当弹窗关闭时调用
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //在dismiss中恢复透明度
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        //监听点击事件
        optionAdapter.setListener(new SubordinateInstitutionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // dataList is the same list the adapter shows, so the position maps straight to
                // the tapped text.
                String data = dataList.get(position);
                anchor.setText(data);
                if ("superviseType".equals(type)) {
                    // The index becomes the type code: picking the third entry sends "2".
                    listType = "" + position;
                    // The task type list is shown only for the first supervise type and hidden for
                    // all others; a hidden list is skipped on submit.
                    if ("投诉问题处理".equals(data)) {
                        taskTypeLayout.setVisibility(View.VISIBLE);
                    } else {
                        taskTypeLayout.setVisibility(View.GONE);
                    }
                } else if ("limitTime".equals(type)) {
                    // Maps the label to its day count, for example "10天" gives dueType "10"; text
                    // not in the cases leaves dueType unchanged.
                    switch (data) {
                        case "5天":
                            dueType = "5";
                            break;
                        case "7天":
                            dueType = "7";
                            break;
                        case "10天":
                            dueType = "10";
                            break;
                        case "15天":
                            dueType = "15";
                            break;
                    }
                }
                popup.dismiss();
            }
        });
    }

    /**
     * 选择图片
     */
    private void pickImages() {
        // Refuses to open the gallery once 9 images are held; otherwise it asks for storage
        // permission first.
        if (selectedImageUris.size() >= MAX_IMAGE_COUNT) {
            Toast.makeText(this, "最多9张图片哦", Toast.LENGTH_SHORT).show();
        } else {
            // RxPermissions emits one Boolean; false shows a dialog explaining why the permission
            // is needed, and an error in the request shows a toast.
            new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(@NonNull Boolean isGranted) throws Exception {
                    if (isGranted) {
                        openGallery();
                    } else {
                        AppUtils.showPermissionDialog(SupervisionOrderAddActivity.this, "我们需要存储权限才能打开相册，请授权");
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    Toast.makeText(SupervisionOrderAddActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 打开相册
     */
    private void openGallery() {
        // The gallery allows only the slots still free: with 4 images held, maxSelectable is 5, so
        // the total cannot go past 9 from this path.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(MAX_IMAGE_COUNT - selectedImageUris.size())
                .addFilter(new ImageSizeFilter(320, 320, 5 * 1024 * 1024))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageLoadEngine())
                .forResult(REQUEST_PICK_IMAGE);
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // The same limit check as pickImages, but camera and storage permission are both asked
        // for.
        if (selectedImageUris.size() >= MAX_IMAGE_COUNT) {
            Toast.makeText(this, "最多9张图片哦", Toast.LENGTH_SHORT).show();
        } else {
            // With two permissions, the single Boolean from request is true only when both are
            // granted.
            new RxPermissions(this).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(@NonNull Boolean isGranted) throws Exception {
                            if (isGranted) {
                                launchCamera();
                            } else {
                                AppUtils.showPermissionDialog(SupervisionOrderAddActivity.this, "我们需要拍照和存储权限才能拍照，请授权");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            Toast.makeText(SupervisionOrderAddActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * 打开相机拍照
     */
    private void launchCamera() {
        //调用系统相机的类型MediaStore.ACTION_IMAGE_CAPTURE="android.media.action.IMAGE_CAPTURE"
        // 对应照相模式，对应的启动模式为：　
        // <action android:name="android.media.action.IMAGE_CAPTURE"/>
        // <category android:name="android.intent.category.DEFAULT"/>
        //创建一个file及其对应的Uri
        cameraUri = AppUtils.createImageUri(this, photoNameFormat);
        // The output URI was created just above and kept in cameraUri, because the camera writes
        // the photo to that location instead of returning it in the result.
        Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        //　创建了一个file之后，就可以将其对应的Uri作为返回值
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        //　设置FLAG_GRANT_READ_URI_PERMISSION或者FLAG_GRANT_WRITE_URI_PERMISSION，来对这个临时文件进行操作。
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The read grant lets the camera app reach the URI; the action set here is the same one
        // used to build the intent.
        cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

        // The result comes back to onActivityResult under REQUEST_TAKE_PHOTO.
        startActivityForResult(cameraIntent, REQUEST_TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK, such as a cancel, add nothing for either request code.
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO://拍照
                if (resultCode == RESULT_OK) {
                    // The camera result carries no image data, so the stored cameraUri is what
                    // gets added.
                    addImageUri(cameraUri);
                }
                break;
            case REQUEST_PICK_IMAGE://图片选择
                if (resultCode == RESULT_OK) {
                    // Matisse returns the picked URIs from the result intent; each is turned into
                    // a path before it is added.
                    List<Uri> uris = Matisse.obtainResult(data);
                    addImages(uris);
                }
                break;
        }
    }

    /**
     * 转换路径与添加图片列表
     */
    private void addImages(List<Uri> uris) {
        // Each URI becomes a file path, using the KitKat-or-newer helper when the SDK allows;
        // addImagePath then applies the limit.
        for (int i = 0; i < uris.size(); i++) {
            Uri uri = uris.get(i);
            String data = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? AppUtils.getImagePathFromUri(this, uri) : AppUtils.getDataPath(this, uri);
            addImagePath(data);
        }
    }

    /**
     * 按图片路径添加到图片列表
     */
    private void addImagePath(String imagePath) {
        // Once 9 images are held, any extra paths are dropped without a message.
        if (selectedImageUris.size() < MAX_IMAGE_COUNT) {
            if (imagePath != null) {
                Uri uri = Uri.parse(imagePath.contains("file://") ? imagePath : "file://" + imagePath);
                selectedImageUris.add(uri);
                imageAdapter.notifyDataSetChanged();
            } else {
                // A path that could not be resolved shows a failure toast and adds nothing.
                Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 添加拍照得到的图片
     */
    private void addImageUri(Uri uri) {
        // Adds the camera URI itself to the list, then registers the photo with the media store so
        // it shows in the device gallery.
        String imagePath;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //4.4及以上系统使用这个方法处理图片
            imagePath = AppUtils.getImagePathFromUri(this, uri);
        } else {
            //4.4以下系统使用这个方法处理图片
            imagePath = uri.getPath();
        }
        // The image joins the list before the media store step, so a failure there does not remove
        // it from the form.
        selectedImageUris.add(uri);
        imageAdapter.notifyDataSetChanged();
        //把文件插入到系统图库
        try {
            // The title is the path from its last slash on, slash included: "/a/b/photo1.jpg"
            // gives "/photo1.jpg".
            MediaStore.Images.Media.insertImage(getContentResolver(),
                    imagePath, imagePath.substring(imagePath.lastIndexOf("/")), null);
            //保存图片后发送广播通知更新数据库
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = Uri.fromFile(new File(imagePath));
            mediaScanIntent.setData(contentUri);
            // The scan broadcast names the file so the media database picks it up.
            sendBroadcast(mediaScanIntent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 预览图片
     */
    private void previewImages(RecyclerView recyclerView, int position) {
        // The list instance given to the viewer in onCreate is cleared and refilled, so it holds
        // one string per selected URI in grid order.
        imageUrls.clear();
        for (int i = 0; i < selectedImageUris.size(); i++) {
            imageUrls.add(String.valueOf(selectedImageUris.get(i)));
        }
        viewDataList.clear();
        for (int i = 0; i < imageUrls.size(); i++) {
            int[] location = new int[2];
            // Each image i takes the screen position and size of grid child i, so the viewer can
            // animate from that cell.
            View view = recyclerView.getChildAt(i);
            view.getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = view.getMeasuredWidth();
            viewData.height = view.getMeasuredHeight();
            viewDataList.add(viewData);
        }
        // Opens the viewer at the tapped image, using the cell geometry gathered above.
        imageViewer.beginIndex(position)
                .viewData(viewDataList)
                .show(this);
    }
}
