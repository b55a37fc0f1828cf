/*
 * Runs a two-page form for applying as a river volunteer and posts it, with an optional photo, as
 * one multipart request. The first page collects the name, administrative division, river reach
 * and a photo, and the Next button checks these before it shows the second page. The second page
 * collects the role, work details, political status, up to three volunteer areas and the agreement
 * checkbox, and Submit checks these before it sends. The results of the river picker, camera and
 * album come back through onActivityResult, which writes them into shared fields such as reachId
 * and photoUri. Submit reads those fields, and the Back key or back button returns from page two
 * to page one.
 */
package project.jw.android.riverforpublic.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.google.gson.Gson;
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
import project.jw.android.riverforpublic.adapter.AddVolunteerAreaAdapter;
import project.jw.android.riverforpublic.bean.ApplyRiverFolkSelectTypeBean;
import project.jw.android.riverforpublic.bean.SelectedInstitutionBean;
import project.jw.android.riverforpublic.dialog.SelectInstitutionDialog;
import project.jw.android.riverforpublic.dialog.VolunteerApplyReviewDialog;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ImageLoadEngine;
import project.jw.android.riverforpublic.util.ImageSizeFilter;
import project.jw.android.riverforpublic.util.PictureUtil;
import project.jw.android.riverforpublic.util.StatusBarUtil;
import project.jw.android.riverforpublic.util.StorageUtils;

/**
 * 志愿者申请页面
 */

public class RiverVolunteerApplyActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request codes for the camera, the album and the river picker. onActivityResult tells the
     * three results apart by these codes.
     */
    private static final int REQUEST_TAKE_PHOTO = 100;
    private static final int REQUEST_PICK_PHOTO = 101;
    /**
     * This code is public, so other classes can refer to the river-selection request by the same
     * value.
     */
    public static final int REQUEST_SELECT_RIVER = 20;//选择河段

    private ImageView backButton, photoImage, deleteImage;

    private NestedScrollView scrollPage1, scrollPage2;
    private EditText nameInput, unitInput, postInput, addressInput;
    private TextView phoneText, institutionText, riverText, roleText,
            politicalStatusText, addAreaButton, schemeText;//河段，角色,政治面貌
    private TextView nextButton, submitButton;

    private CheckBox agreeCheckBox;
    private RecyclerView areaRecycler;//志愿区域

    /**
     * Uri of the current photo. The camera writes into it, the album sets it, the delete icon
     * clears it, Next requires it to be non-null, and submitApplication uploads it.
     */
    private Uri photoUri;
    /**
     * Holds the photo that was set before the camera opened, so that onActivityResult can put it
     * back when the capture is cancelled.
     */
    private Uri previousPhotoUri;
    /**
     * Stays 0 until the division dialog returns a choice. Next checks institutionText rather than
     * this field.
     */
    private int institutionId;//所属区划id
    /**
     * reachId comes from SelectRiverActivity. roleId is taken from roleIds at the tapped index.
     * politicalStatusId is the index of the chosen option as a string.
     */
    private String reachId, roleId, politicalStatusId;
    private Dialog photoDialog;

    private final String TAG = "RiverVolunteerApply";
    /**
     * Passed to AppUtils.createImageUri whenever the camera is launched.
     */
    private String photoFileName = "photo%d.jpg";
    /**
     * roleNames and roleIds run in parallel: the entry at index i of one list matches the entry at
     * index i of the other. The popup shows the names, and the tapped position picks the id.
     */
    private List<String> roleNames = new ArrayList<>();
    private List<String> roleIds = new ArrayList<>();

    /**
     * Holds the chosen volunteer areas. showAddAreaDialog keeps them free of duplicate ids and
     * caps them at three.
     */
    private AddVolunteerAreaAdapter areaAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_river_volunteer_apply);
        StatusBarUtil.setStatusBar(this);
        // Only photoUri is restored after the activity is recreated. The camera writes its capture
        // to this Uri, and onActivityResult reads it back, so it must outlive recreation while the
        // camera app is in front.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }

        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending camera target so that onCreate can restore it.
        outState.putParcelable("photoUri", photoUri);
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        if (Build.VERSION.SDK_INT < 21) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
            params.setMargins(0, 42, 0, 0);
            backButton.setLayoutParams(params);
        }

        nextButton = (TextView) findViewById(R.id.tv_next);
        nextButton.setOnClickListener(this);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(this);

        scrollPage1 = (NestedScrollView) findViewById(R.id.nestedScrollView1);

        nameInput = (EditText) findViewById(R.id.et_name);
        nameInput.setText(AppUtils.getUserName());
        phoneText = (TextView) findViewById(R.id.tv_phone);
        phoneText.setText(AppUtils.getPhone());

        institutionText = (TextView) findViewById(R.id.tv_select_institution);
        institutionText.setOnClickListener(this);
        riverText = (TextView) findViewById(R.id.tv_select_river);
        riverText.setOnClickListener(this);

        photoImage = (ImageView) findViewById(R.id.iv_select_photo);
        photoImage.setOnClickListener(this);
        deleteImage = (ImageView) findViewById(R.id.img_delete);
        deleteImage.setOnClickListener(this);

        scrollPage2 = (NestedScrollView) findViewById(R.id.nestedScrollView2);

        roleText = (TextView) findViewById(R.id.tv_select_role);
        roleText.setOnClickListener(this);
        unitInput = (EditText) findViewById(R.id.et_current_unit);
        postInput = (EditText) findViewById(R.id.et_current_post);
        addressInput = (EditText) findViewById(R.id.et_current_address);
        politicalStatusText = (TextView) findViewById(R.id.tv_political_status);
        politicalStatusText.setOnClickListener(this);

        addAreaButton = (TextView) findViewById(R.id.tv_add_volunteer_area);
        addAreaButton.setOnClickListener(this);
        areaRecycler = (RecyclerView) findViewById(R.id.rv_add_volunteer_area);
        areaRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The list sits inside a NestedScrollView. Turning off its own nested scrolling lets it
        // scroll along with the page.
        areaRecycler.setNestedScrollingEnabled(false);
        areaAdapter = new AddVolunteerAreaAdapter();
        areaRecycler.setAdapter(areaAdapter);
        // Each child-click on a row removes that area. Removal drops the count below the cap of
        // three, so the add button is shown again.
        areaAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                areaAdapter.remove(position);
                addAreaButton.setVisibility(View.VISIBLE);
            }
        });

        agreeCheckBox = (CheckBox) findViewById(R.id.checkbox);
        schemeText = (TextView) findViewById(R.id.tv_scheme);
        // Underlines the guide link so it looks tappable.
        schemeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        schemeText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One handler serves the activity's views and also the two items of the photo chooser
        // dialog, which showPhotoChooser wires to this listener.
        switch (v.getId()) {
            // The toolbar back arrow goes through onBackPressed, so it gets the same
            // page-two-to-page-one handling as the system Back key.
            case R.id.iv_back:
                onBackPressed();
                break;
            // Checks the first-page fields in order and shows a toast for the first one missing.
            // Only when all four are present does it hide page one and switch the Next button for
            // Submit.
            case R.id.tv_next:
                if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
                    Toast.makeText(this, "请先输入姓名", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(institutionText.getText().toString())) {
                    Toast.makeText(this, "请先选择所属区划", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(reachId)) {
                    Toast.makeText(this, "请先选择河段", Toast.LENGTH_SHORT).show();
                } else if (photoUri == null) {
                    Toast.makeText(this, "请先上传照片", Toast.LENGTH_SHORT).show();
                } else {
                    scrollPage1.setVisibility(View.GONE);
                    scrollPage2.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.GONE);
                    submitButton.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_submit:
                submitApplication();
                break;
            case R.id.tv_select_institution:
                showInstitutionDialog();
                break;
            case R.id.tv_select_river:
                Intent intent = new Intent(this, SelectRiverActivity.class);
                startActivityForResult(intent, REQUEST_SELECT_RIVER);
                break;
            case R.id.iv_select_photo:
                showPhotoChooser();
                break;
            // Clears the photo and puts back the upload placeholder, so Next will again ask for a
            // photo.
            case R.id.img_delete:
                photoUri = null;
                deleteImage.setVisibility(View.GONE);
                photoImage.setImageResource(R.mipmap.icon_upload_photo);
                break;

            case R.id.tv_select_role:
                // The first tap fetches the roles from the server, and loadVolunteerRoles opens
                // the popup itself on success. Later taps reuse the cached lists.
                if (roleNames.size() == 0) {
                    //请先向服务器获取类别信息数据
                    loadVolunteerRoles();
                } else {
                    // The role list may be long, so its popup is capped at half the screen height.
                    // The three political-status options use wrap-content height.
                    showOptionPopup(roleText, roleNames, AppUtils.getScreenHeight(this) / 2);
                }
                break;
            case R.id.tv_political_status:
                showOptionPopup(politicalStatusText, getPoliticalStatusOptions(), ViewGroup.LayoutParams.WRAP_CONTENT);
                break;
            case R.id.tv_add_volunteer_area:
                showAddAreaDialog();
                break;
            case R.id.tv_scheme:
                // Tapping the guide link also ticks the agreement box, so opening the guide counts
                // as agreeing to it.
                if (!agreeCheckBox.isChecked()) {
                    agreeCheckBox.setChecked(true);
                }
                startActivity(new Intent(this, ApplicationGuideActivity.class));
                break;
            // These ids belong to views inside photoDialog, so photoDialog has already been
            // created when either case runs. The dialog is closed before the permission request
            // starts.
            case R.id.tv_dialog_takePhoto:
                if (photoDialog.isShowing()) {
                    photoDialog.dismiss();
                }
                takePhotoWithPermission();
                break;
            // Despite its id, this item is relabelled to pick from the album in showPhotoChooser,
            // and it opens the album here.
            case R.id.tv_dialog_recordVideo:
                if (photoDialog.isShowing()) {
                    photoDialog.dismiss();
                }
                requestAlbumPermission();
                break;
        }
    }

    /**
     * The list order fixes the value that is submitted. politicalStatusId becomes the index, so
     * "党员" is sent as "2".
     */
    private List<String> getPoliticalStatusOptions() {
        List<String> list = new ArrayList<>();
        list.add("群众");
        list.add("团员");
        list.add("党员");
        return list;
    }

    /*请求获取志愿者角色类别信息*/
    private void loadVolunteerRoles() {
        // roleText stays disabled until either callback runs. Each callback enables it again and
        // closes the progress dialog.
        roleText.setEnabled(false);//防止重复点击 roleText
        final ProgressDialog progressDialog = new ProgressDialog(RiverVolunteerApplyActivity.this);
        progressDialog.show();
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "waterVolunteersAction!eachJsonSizeType.action")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        roleText.setEnabled(true);
                        progressDialog.dismiss();
                        Log.i(TAG, "requestVolunteerCategory() Exception : " + e);
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleCategoryResponse(response, id);
                    }

                    public void handleCategoryResponse(String response, int id) {
                        Log.i(TAG, "requestVolunteerCategory() response = " + response);
                        roleText.setEnabled(true);
                        progressDialog.dismiss();
                        ApplyRiverFolkSelectTypeBean bean = new Gson().fromJson(response, ApplyRiverFolkSelectTypeBean.class);
                        // Only a result of "success" fills the lists. Any other result passes the
                        // server message to AppUtils.handleRequestError.
                        if ("success".equals(bean.getResult())) {

                            List<ApplyRiverFolkSelectTypeBean.SizeListBean> sizeList = bean.getSizeList();
                            if (sizeList != null && sizeList.size() > 0) {
                                // The lists are cleared before being refilled, so a repeated load
                                // cannot append duplicate or mismatched entries.
                                roleNames.clear();
                                roleIds.clear();
                                for (ApplyRiverFolkSelectTypeBean.SizeListBean l : sizeList) {
                                    roleNames.add(l.getTypeName());
                                    roleIds.add(l.getSizeTypeId());
                                }
                                showOptionPopup(roleText, roleNames, AppUtils.getScreenHeight(RiverVolunteerApplyActivity.this) / 2);
                            } else {
                                // An empty or missing list leaves the cached roles as they were,
                                // so the next tap on roleText sends the request again.
                                Toast.makeText(RiverVolunteerApplyActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            String message = bean.getMessage();
                            AppUtils.handleRequestError(RiverVolunteerApplyActivity.this, message);
                        }
                    }
                });
    }
    /*请求获取志愿者角色类别信息*/

    private void showOptionPopup(final TextView anchorView, final List<String> options, int height) {
        //填充布局
        View contentView = getLayoutInflater().inflate(R.layout.popup_complain_classify, null);
        ListView listView = (ListView) contentView.findViewById(R.id.lv_classify);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, options));
        //创建pop窗体  参数：view（内容区域） 宽 高
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, height);
        // Dims the activity window to alpha 0.8 while the popup is open. The dismiss listener sets
        // it back to 1.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.8f;
        getWindow().setAttributes(layoutParams);
        popupWindow.setAnimationStyle(R.style.popupWindow);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.GRAY));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);//触摸pop窗口外侧时pop窗口消失，需要使用popupWindow.setBackgroundDrawable()
        popupWindow.update();
        //展示pop
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1f;
                getWindow().setAttributes(layoutParams);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String string = options.get(position);
                // A row reading "无数据" neither fills the field nor sets a value, but it still
                // closes the popup.
                if (!"无数据".equals(string)) {
                    anchorView.setText(string);
                    switch (anchorView.getId()) {
                        case R.id.tv_select_role:
                            // Relies on roleNames and roleIds being filled together, so the tapped
                            // position indexes both lists.
                            roleId = roleIds.get(position);
                            break;
                        case R.id.tv_political_status:
                            politicalStatusId = position + "";
                            break;
                        default:
                            break;
                    }
                }

                popupWindow.dismiss();
            }
        });
    }

    //申请
    private void submitApplication() {
        if (TextUtils.isEmpty(roleId)) {
            Toast.makeText(this, "请先选择角色类别", Toast.LENGTH_SHORT).show();
            return;
        }
        String unit = unitInput.getText().toString();
        String post = postInput.getText().toString();
        String address = addressInput.getText().toString();

        if (areaAdapter.getData().size() < 1) {
            Toast.makeText(this, "请先选择志愿区域", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!agreeCheckBox.isChecked()) {
            Toast.makeText(this, "请先阅读护水志愿者须知", Toast.LENGTH_SHORT).show();
            return;
        }

        // The progress dialog cannot be cancelled, so the user cannot leave the form or submit
        // again while the upload runs.
        final ProgressDialog progressDialog = new ProgressDialog(RiverVolunteerApplyActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        // institutionId is the division picked on page one. It is different from the volunteer
        // area ids that are joined further below.
        params.put("waterVolunteers.institution.institutionId", institutionId + "");
        params.put("waterVolunteers.reachOne.reachId", reachId);
        params.put("waterVolunteers.otherFour", roleId);//护水志愿者类别
        // Optional fields are sent as empty strings rather than left out.
        params.put("waterVolunteers.foreigncompany", TextUtils.isEmpty(unit) ? "" : unit);
        params.put("waterVolunteers.office", TextUtils.isEmpty(post) ? "" : post);
        params.put("waterVolunteers.address", TextUtils.isEmpty(address) ? "" : address);
        params.put("waterVolunteers.politicalOutlook", TextUtils.isEmpty(politicalStatusId) ? "" : politicalStatusId);
        // The extension is always sent as ".jpg", whatever the file actually is. Large photos are
        // re-encoded to a .jpg file below.
        params.put("waterVolunteers.photoFileExt", ".jpg");
        params.put("waterVolunteers.name", nameInput.getText().toString().trim());

        Log.i(TAG, "belongInstitution = " + institutionId);

        // Joins the area ids with commas, so areas 12, 34 and 7 give "12,34,7". The size check
        // above ensures at least one area, so areaBuffer is not null when it is read.
        StringBuffer areaBuffer = null;
        for (int i = 0; i < areaAdapter.getData().size(); i++) {
            // This local variable hides the field of the same name. Only the area ids are joined
            // here.
            int institutionId = areaAdapter.getData().get(i).getInstitutionId();
            if (areaBuffer == null) {
                areaBuffer = new StringBuffer(institutionId + "");
            } else {
                areaBuffer.append("," + institutionId);
            }
        }
        params.put("waterVolunteers.area", areaBuffer.toString());

        PostFormBuilder formBuilder = OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "waterVolunteersAction!eachJsonInsert.action")
                .params(params);

        if (photoUri != null) {
            String imagePath;
            // On API 19 and above the Uri is resolved through AppUtils, which handles content
            // Uris. Below that, the Uri's own path is used.
            if (Build.VERSION.SDK_INT >= 19) {
                imagePath = AppUtils.getImagePathFromUri(RiverVolunteerApplyActivity.this, photoUri);
            } else {
                imagePath = photoUri.getPath();
            }
            // If no file path can be resolved, the upload is abandoned before any request is made,
            // and the progress dialog is closed.
            if (imagePath == null) {
                progressDialog.dismiss();
                Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
                return;
            }

            // Takes the name after the last slash, so "/sdcard/DCIM/a.jpg" gives "a.jpg". This
            // name is sent even when a compressed copy is uploaded instead.
            String fileName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
            //判断图片是否大于1M  1M=1048576B
            long fileLength = AppUtils.getFileSize(imagePath);
            // For example, a 2,000,000-byte file is over 1,048,576. A compressed copy is then
            // written to the thumbnail directory, named by the current time in milliseconds, and
            // that copy is uploaded.
            if (fileLength > 1048576) {//大于1M 需压缩后再传
                String compressDirPath = StorageUtils.getStoragePath(this) + "thumbnail" + File.separator;
                String compressPath = PictureUtil.compressImage(imagePath, compressDirPath + System.currentTimeMillis() + ".jpg", 50);
                formBuilder.addFile("waterVolunteers.photoFile", fileName, new File(compressPath));
            } else {//不大于1M 直接传
                formBuilder.addFile("waterVolunteers.photoFile", fileName, new File(imagePath));
            }
        }

        formBuilder.build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "submit() Exception : " + e);
                        progressDialog.dismiss();
                        Toast.makeText(RiverVolunteerApplyActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleSubmitResponse(response, id);
                    }

                    // A non-JSON body ends in the JSONException branch and a generic failure
                    // toast. A JSON body without "success" passes its "message" to the shared
                    // error handler.
                    public void handleSubmitResponse(String response, int id) {
                        Log.i(TAG, "submit() response = " + response);
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.optString("result");
                            if ("success".equals(result)) {
                                //申请提交成功 弹出审核dialog
                                showReviewDialog();
                            } else {
                                String message = jsonObject.optString("message");
                                AppUtils.handleRequestError(RiverVolunteerApplyActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(RiverVolunteerApplyActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Passes the applicant's name to the review dialog. The dialog cannot be cancelled, so its
     * close callback is the only way out, and that callback also finishes this activity.
     */
    private void showReviewDialog() {
        Bundle bundle = new Bundle();
        bundle.putString("name", nameInput.getText().toString().trim());
        VolunteerApplyReviewDialog dialog = VolunteerApplyReviewDialog.newInstance(bundle);
        dialog.setCancelable(false);
        dialog.setOnCloseListener(new VolunteerApplyReviewDialog.OnCloseListener() {
            @Override
            public void onClose(DialogFragment fragment) {
                fragment.dismiss();
                RiverVolunteerApplyActivity.this.finish();//关闭申请页面
            }
        }).show(getSupportFragmentManager(), "ApplyReviewDialog");
    }

    /*show add volunteer area dialog*/
    private void showAddAreaDialog() {
        // Each selection is checked against the areas already listed. A repeated id shows a toast
        // and is not added.
        SelectInstitutionDialog dialog = SelectInstitutionDialog.newInstance();
        dialog.setOnInstitutionSelectedListener(new SelectInstitutionDialog.OnInstitutionSelectedListener() {
            @Override
            public void onInstitutionSelected(DialogFragment fragment, int institutionId, String detailInstitutionName) {
                Log.i(TAG, "institutionId = " + institutionId);
                Log.i(TAG, "detailInstitutionName = " + detailInstitutionName);
                for (int i = 0; i < areaAdapter.getData().size(); i++) {
                    if (institutionId == areaAdapter.getData().get(i).getInstitutionId()) {
                        Toast.makeText(RiverVolunteerApplyActivity.this, "已选择该区域，请勿重复选择", Toast.LENGTH_SHORT).show();
                        return;
                    }

                }
                SelectedInstitutionBean bean = new SelectedInstitutionBean(institutionId, detailInstitutionName);
                areaAdapter.addData(bean);
                // Reaching three areas hides the add button. Removing a row in the recycler shows
                // it again, so the list never goes above three.
                if (areaAdapter.getData().size() == 3) {//限制最多选3个
                    addAreaButton.setVisibility(View.GONE);
                }
            }
        }).show(getSupportFragmentManager(), "addVolunteerAreaDialog");
    }
    /*show add volunteer area dialog*/

    /*show institution dialog*/
    private void showInstitutionDialog() {
        // A new choice replaces both institutionId and the displayed name. An empty name leaves
        // the text blank, which Next then rejects.
        SelectInstitutionDialog dialog = SelectInstitutionDialog.newInstance();
        dialog.setOnInstitutionSelectedListener(new SelectInstitutionDialog.OnInstitutionSelectedListener() {
            @Override
            public void onInstitutionSelected(DialogFragment fragment, int institutionId, String detailInstitutionName) {
                Log.i(TAG, "institutionId = " + institutionId);
                Log.i(TAG, "detailInstitutionName = " + detailInstitutionName);

                RiverVolunteerApplyActivity.this.institutionId = institutionId;
                institutionText.setText(TextUtils.isEmpty(detailInstitutionName) ? "" : detailInstitutionName);
            }
        }).show(getSupportFragmentManager(), "selectInstitutionDialog");
    }
    /*show institution dialog*/

    /*show photo chooser dialog*/
    private void showPhotoChooser() {
        // A new Dialog is built on each tap and stored in photoDialog, so onClick can close the
        // one that is showing.
        photoDialog = new Dialog(RiverVolunteerApplyActivity.this);
        View rootView = LayoutInflater.from(this).inflate(R.layout.take_photo_dialog, null);
        TextView takePhotoTextView = (TextView) rootView.findViewById(R.id.tv_dialog_takePhoto);
        TextView selectPhotoTextView = (TextView) rootView.findViewById(R.id.tv_dialog_recordVideo);
        selectPhotoTextView.setText("从相册选取");
        selectPhotoTextView.setOnClickListener(this);
        takePhotoTextView.setOnClickListener(this);
        photoDialog.setContentView(rootView);
        photoDialog.show();
    }
    /*show photo chooser dialog*/

    /*takePhotoWithPermission*/
    private void takePhotoWithPermission() {
        // RxPermissions emits one boolean that is true only when every requested permission is
        // granted. If either permission is refused, the settings prompt is shown instead of the
        // camera.
        new RxPermissions(this).request(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            launchCamera();
                        } else {
                            AppUtils.showPermissionDialog(RiverVolunteerApplyActivity.this, "我们需要拍照和存储权限才能拍照，请授权");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(RiverVolunteerApplyActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                    }
                });

    }
    /*takePhotoWithPermission*/

    private void launchCamera() {
        // photoUri is set before the camera starts so the result handler knows where the picture
        // went. onActivityResult restores the previous photo when the camera does not return RESULT_OK.
        previousPhotoUri = photoUri;
        photoUri = AppUtils.createImageUri(this, photoFileName);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the camera writes the full image to photoUri. That is why the
        // REQUEST_TAKE_PHOTO branch reads photoUri and ignores the returned Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    private void openMatisseAlbum() {
        // Limited to a single image, so onPhotosPicked only needs the first Uri in the result.
        Matisse.from(this)
                .choose(MimeType.ofImage())//图片 或 视频 或 所有
                .countable(true)
                .maxSelectable(1)//最大选择数量
                .addFilter(new ImageSizeFilter(320, 320, 5242880))//过滤：最小宽高（像素）与最大图片大小（字节）
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))//缩略图尺寸
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)//拍摄集合  -1值无拍摄
                .thumbnailScale(0.85f)//图片缩放比例 大于0小于1
                .imageEngine(new ImageLoadEngine())
                .forResult(REQUEST_PICK_PHOTO);
    }

    private void requestAlbumPermission() {
        // Opening the album needs only storage permission. A refusal shows the settings prompt,
        // and an error in the request shows a toast.
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            openMatisseAlbum();
                        } else {
                            AppUtils.showPermissionDialog(RiverVolunteerApplyActivity.this, "我们需要存储权限才能打开相册，请授权");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(RiverVolunteerApplyActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // On page two, Back returns to page one and swaps Submit for Next, and everything entered
        // is kept. On page one, it closes the activity.
        if (scrollPage2.getVisibility() == View.VISIBLE) {
            scrollPage2.setVisibility(View.GONE);
            scrollPage1.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SELECT_RIVER:
                // A cancelled or empty result leaves the earlier reach untouched.
                if (resultCode == RESULT_OK && data != null) {
                    reachId = data.getStringExtra("reachId");
                    String reachName = data.getStringExtra("reachName");
                    riverText.setText(TextUtils.isEmpty(reachName) ? "" : reachName);
                } else {
                    return;
                }
                break;
            case REQUEST_TAKE_PHOTO:
                // On success the image is already at photoUri. On cancel or failure, the Uri
                // chosen before the camera opened is restored, so a cancelled capture does not
                // lose a photo.
                if (resultCode == RESULT_OK) {
                    saveAndShowPhoto(photoUri);
                } else {
                    photoUri = previousPhotoUri;
                }
                break;
            case REQUEST_PICK_PHOTO:
                // A cancelled pick changes nothing.
                if (resultCode == RESULT_OK) {
                    List<Uri> selected = Matisse.obtainResult(data);
                    onPhotosPicked(selected);
                }
                break;
        }

    }

    /**
     * Takes the first Uri, which is the only one because maxSelectable is 1. photoUri is set
     * before the path is resolved for the preview.
     */
    private void onPhotosPicked(List<Uri> uris) {
        Uri uri = uris.get(0);
        photoUri = uri;
        String selectPhotoPath;
        // Below API 19 the path is read through AppUtils.getDataPath, not the Uri's path as in the
        // camera flow.
        if (Build.VERSION.SDK_INT >= 19) {
            selectPhotoPath = AppUtils.getImagePathFromUri(this, uri);
        } else {
            selectPhotoPath = AppUtils.getDataPath(this, uri);
        }
        showPhotoPreview(selectPhotoPath);
    }

    private void showPhotoPreview(String imagePath) {
        if (imagePath != null) {
            Uri uri;
            if (!imagePath.contains("file://")) {
                uri = Uri.parse("file://" + imagePath);
            } else {
                uri = Uri.parse(imagePath);
            }

            // Memory and disk caching are turned off, so Glide decodes the file as it is now and
            // does not show an earlier image cached for the same Uri.
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true);
            Glide.with(RiverVolunteerApplyActivity.this)
                    .load(uri)
                    .apply(options)
                    .into(photoImage);
            deleteImage.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the captured image from its Uri, then resolves a file path so the image can be added
     * to the system media store.
     */
    private void saveAndShowPhoto(Uri imageUri) {

        final String path;
        if (Build.VERSION.SDK_INT >= 19) {
            path = AppUtils.getImagePathFromUri(this, imageUri);
        } else {
            path = imageUri.getPath();
        }

        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true);
        Glide.with(this)
                .load(imageUri)
                .apply(options)
                .into(photoImage);
        deleteImage.setVisibility(View.VISIBLE);
        try {
            // The title comes from substring at the last slash, so it keeps the slash:
            // "/sdcard/DCIM/a.jpg" gives "/a.jpg". The preview has already been loaded, so a
            // FileNotFoundException here only skips the media-store step.
            MediaStore.Images.Media.insertImage(getContentResolver(), path, path.substring(path.lastIndexOf("/")), null);
            // The media-scanner broadcast asks the system to index the new file, so it shows up in
            // gallery apps.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setData(Uri.fromFile(new File(path)));
            sendBroadcast(intent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }
}
