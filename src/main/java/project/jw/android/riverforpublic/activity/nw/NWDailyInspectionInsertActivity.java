/*
 * Runs a two-step daily inspection for the terminal passed in the launching intent. A first
 * request creates the record on the server and returns its id; only then does the checklist
 * section with readings, notes and photos appear. Finishing either opens the problem report
 * screen, whose successful return offers the same choice again, or sends one form update with the
 * id, answers and photos. submitState is 1 after creation and 0 after a successful update, and
 * decides whether leaving needs confirmation. The photo grid, the full-screen viewer and the
 * camera and gallery flows share the photoUris list.
 */
package project.jw.android.riverforpublic.activity.nw;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.PhotoGridAdapter;
import project.jw.android.riverforpublic.bean.TerminalBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.dialog.ActionDialog;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.PictureUtil;
import project.jw.android.riverforpublic.util.StorageUtils;

/**
 * Acts as its own click listener for the create row, the finish row and both entries of the photo
 * picker dialog, all dispatched by view id in onClick.
 */
public class NWDailyInspectionInsertActivity extends AppCompatActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {

    private PhotoGridAdapter photoAdapter;
    private RecyclerView imageRecycler;
    /**
     * Where the camera app is told to write the next picture. It is kept in a field and in the
     * saved state because the result arrives later in onActivityResult, possibly after this
     * activity was recreated, and the camera result intent itself is never read.
     */
    private Uri cameraPhotoUri;
    private Dialog photoDialog;
    /**
     * Photos picked so far, in display order. The same list object is given to PhotoGridAdapter,
     * so every add or remove here must be followed by notifyDataSetChanged; submitInspection
     * uploads the entries in this order.
     */
    private List<Uri> photoUris = new ArrayList<>();
    /**
     * Name pattern handed to AppUtils.createImageUri for each camera shot.
     */
    private String photoNameFormat = "photo%d.jpg";
    /**
     * Request codes of openCamera and openGallery; onActivityResult switches on these constants.
     */
    public static final int REQUEST_CODE_CAMERA = 100;
    public static final int REQUEST_CODE_GALLERY = 101;
    ImageViewer imageViewer;
    /**
     * Refilled from photoUris each time the viewer opens. The field keeps the same list object
     * that onCreate gave to the viewer, so it is cleared and refilled rather than reassigned.
     */
    ArrayList<Object> imagePathList;
    /**
     * Screen position and size of each grid cell, index for index with imagePathList, rebuilt on
     * every viewer open.
     */
    ArrayList<ViewData> viewDataList;

    /**
     * Holds the terminal and personnel display plus the create row; hidden once creation succeeds.
     */
    private LinearLayout partOneLayout;
    /**
     * Checklist section, made visible only after the server has created the record.
     */
    private LinearLayout partTwoLayout;

    private LinearLayout createInspectionLayout;
    private LinearLayout updateInspectionLayout;
    private TextView terminalNameView;
    private TextView patrolPersonnelView;

    /**
     * Code of the terminal from the launching intent. It must be non-blank before creation is
     * allowed, and it is shown as the task title and passed to the report screen.
     */
    private String terminalCode;
    /**
     * Terminal id as text, sent with the create request and to the report screen.
     */
    private String terminalId;
    /**
     * Server id of the record made by createInspection. submitInspection sends it to update that
     * same record; the finish row that leads there is only visible after creation succeeded.
     */
    private String dailyPatrolId;

    /**
     * 0 means nothing is pending (before creation or after a successful update). 1 means a record
     * exists on the server but the checklist has not been sent. Only a nonzero value makes leaving
     * ask for confirmation.
     */
    private int submitState = 0;

    // 第二部分
    private TextView taskTitleView;
    private TextView taskUserView;
    private RadioGroup weatherGroup;
    private RadioGroup infallGratingGroup;
    private RadioGroup infallExteriorGroup;
    private RadioGroup infallStenchGroup;
    private RadioGroup outfallExteriorGroup;
    private RadioGroup outfallStenchGroup;
    private RadioGroup anaerobicExteriorGroup;
    private RadioGroup anaerobicStenchGroup;
    private RadioGroup aerobicExteriorGroup;
    private RadioGroup aerobicStenchGroup;
    private RadioGroup otherUnitExteriorGroup;
    private RadioGroup otherUnitStenchGroup;
    private RadioGroup wetlandWaterGroup;
    private RadioGroup wetlandPlantGroup;
    private RadioGroup wetlandBlockingGroup;
    private RadioGroup wetlandVarietiesGroup;
    private RadioGroup leakageGroup;
    private RadioGroup enclosureGroup;
    private RadioGroup environmentGroup;
    private RadioGroup signsGroup;
    private RadioGroup superviseSignsGroup;
    private RadioGroup liftPumpGroup;
    private RadioGroup backFlowPumpGroup;
    private RadioGroup fanGroup;

    private EditText flowmeterInInput;
    private EditText flowmeterOutInput;

    private RadioGroup monitorGroup;
    private RadioGroup otherEquipmentGroup;

    private RadioGroup pipeNetworkGroup;
    private RadioGroup manholeGroup;
    private RadioGroup pipingGroup;
    private RadioGroup wellThenGroup;
    private RadioGroup cesspoolGroup;

    private EditText contentInput;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nwdaily_inspection_add);
        // Restores the pending camera target when the activity is rebuilt, for example after the
        // system reclaimed it while the camera app was open; onSaveInstanceState writes the same
        // key.
        if (savedInstanceState != null) {
            cameraPhotoUri = savedInstanceState.getParcelable("cameraPhotoUri");
        }
        viewDataList = new ArrayList<>();
        imagePathList = new ArrayList<>();
        // The viewer is built once with imagePathList as its data; showImageViewer only refreshes
        // that list, the start index and the cell rectangles before each show.
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imagePathList);
        TextView toolbarTitle = findViewById(R.id.tv_toolbar_title);
        TextView toolbarRight = findViewById(R.id.tv_toolbar_right);
        toolbarRight.setText("");
        toolbarTitle.setText("新建巡检");

        ImageView backImg = findViewById(R.id.img_toolbar_back);
        // Toolbar back follows the same rule as the hardware back key in onKeyDown: leave at once
        // when submitState is 0, otherwise ask first.
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 标记上没有提交，弹窗提醒用户
                if (submitState == 0) {
                    finish();
                } else {
                    // Confirming closes the screen; cancelling only closes the dialog and keeps
                    // the user on the checklist.
                    ActionDialog confirmDialog = new ActionDialog(NWDailyInspectionInsertActivity.this, R.style.dialog, "巡检未提交,确定要离开吗？", new ActionDialog.OnDialogActionListener() {
                        @Override
                        public void onResult(Dialog dialog, boolean sure) {
                            if (sure) {
                                finish();
                            }
                        }
                    });
                    confirmDialog.setConfirmText("离开").setCancelText("取消");
                    confirmDialog.show();
                }
            }
        });

        Intent intent = getIntent();
        // The caller must put a TerminalBean.RowsBean under "rowsBean". Nothing here checks for
        // null, so without it the next line throws.
        TerminalBean.RowsBean entity = intent.getParcelableExtra("rowsBean");
        terminalCode = entity.getCode();
        // Appending an empty string turns the id into the text form used as a request parameter.
        terminalId = entity.getTerminalInformationId() + "";

        partOneLayout = findViewById(R.id.ll_part_one);
        createInspectionLayout = findViewById(R.id.ll_create_inspection);
        createInspectionLayout.setOnClickListener(this);
        terminalNameView = findViewById(R.id.et_terminalInformation);
        terminalNameView.setText(terminalCode);
        patrolPersonnelView = findViewById(R.id.et_patrolPersonnel);
        // The display shows the user type, while both requests send the user name as employeeId.
        patrolPersonnelView.setText(MyApp.getInstance().getUserType());

        // 第二部分相关视图初始化
        initPartTwoViews();

        imageRecycler = findViewById(R.id.recycler_img);
        // Three photos per row. Nested scrolling is turned off so the grid scrolls together with
        // the page around it.
        int columns = 3;
        GridLayoutManager manager = new GridLayoutManager(this, columns, LinearLayoutManager.VERTICAL, false);
        imageRecycler.setLayoutManager(manager);
        imageRecycler.setNestedScrollingEnabled(false);
        // The adapter receives photoUris itself, so the listeners below edit that list and then
        // notify.
        photoAdapter = new PhotoGridAdapter(NWDailyInspectionInsertActivity.this, photoUris);
        imageRecycler.setAdapter(photoAdapter);
        photoAdapter.setClickListener(new PhotoGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView rv, int position) {
                // A click at the index equal to the photo count is the cell after the last photo
                // and opens the picker dialog. For example, with two photos, positions 0 and 1
                // open the viewer and position 2 opens the dialog.
                if (position == photoUris.size()) {
                    photoDialog.show();
                } else {
                    showImageViewer(rv, position);
                }
            }
        });
        photoAdapter.setDeleteListener(new PhotoGridAdapter.DeleteListener() {
            @Override
            public void onDelete(int position) {
                // Removes by grid index, which matches the list index because the adapter was
                // built on this list.
                photoUris.remove(position);
                photoAdapter.notifyDataSetChanged();
            }
        });
        // The picker dialog is created after the grid listener, which works because that listener
        // reads photoDialog only when a cell is clicked. Both entries send their clicks to
        // onClick.
        photoDialog = new Dialog(this);
        @SuppressLint("InflateParams")
        View viewPop = LayoutInflater.from(this).inflate(R.layout.take_photo_dialog, null);
        TextView takePhotoView = viewPop.findViewById(R.id.tv_dialog_takePhoto);
        TextView recordVideoView = viewPop.findViewById(R.id.tv_dialog_recordVideo);
        // The recordVideo view is reused as the gallery choice, so tv_dialog_recordVideo is the id
        // onClick matches for picking from the album.
        recordVideoView.setText("从相册选取");
        recordVideoView.setOnClickListener(this);
        takePhotoView.setOnClickListener(this);
        photoDialog.setContentView(viewPop);
    }

    /**
     * Finds every checklist control and registers this activity on each radio group. Each group is
     * read back by submitInspection under its own server key, so a group added here also needs a
     * matching putRadioAnswer call there.
     */
    private void initPartTwoViews() {
        partTwoLayout = findViewById(R.id.ll_part_two);
        updateInspectionLayout = findViewById(R.id.ll_update_inspection);
        updateInspectionLayout.setOnClickListener(this);

        taskTitleView = findViewById(R.id.tv_task_title);
        taskUserView = findViewById(R.id.tv_task_user);
        // Shows the user type as the inspector, matching the first section.
        taskUserView.setText(MyApp.getInstance().getUserType());

        weatherGroup = findViewById(R.id.rg_weather);
        weatherGroup.setOnCheckedChangeListener(this);
        infallGratingGroup = findViewById(R.id.rg_infallGrating);
        infallExteriorGroup = findViewById(R.id.rg_infallExterior);
        infallStenchGroup = findViewById(R.id.rg_infallStench);
        infallGratingGroup.setOnCheckedChangeListener(this);
        infallExteriorGroup.setOnCheckedChangeListener(this);
        infallStenchGroup.setOnCheckedChangeListener(this);
        outfallExteriorGroup = findViewById(R.id.rg_outfallExterior);
        outfallStenchGroup = findViewById(R.id.rg_outfallStench);
        outfallExteriorGroup.setOnCheckedChangeListener(this);
        outfallStenchGroup.setOnCheckedChangeListener(this);
        anaerobicExteriorGroup = findViewById(R.id.rg_anaerobicExterior);
        anaerobicStenchGroup = findViewById(R.id.rg_anaerobicStench);
        anaerobicExteriorGroup.setOnCheckedChangeListener(this);
        anaerobicStenchGroup.setOnCheckedChangeListener(this);
        aerobicExteriorGroup = findViewById(R.id.rg_aerobicExterior);
        aerobicStenchGroup = findViewById(R.id.rg_aerobicStench);
        aerobicExteriorGroup.setOnCheckedChangeListener(this);
        aerobicStenchGroup.setOnCheckedChangeListener(this);
        otherUnitExteriorGroup = findViewById(R.id.rg_otherUnitExterior);
        otherUnitStenchGroup = findViewById(R.id.rg_otherUnitStench);
        otherUnitExteriorGroup.setOnCheckedChangeListener(this);
        otherUnitStenchGroup.setOnCheckedChangeListener(this);
        wetlandWaterGroup = findViewById(R.id.rg_wetlandWater);
        wetlandPlantGroup = findViewById(R.id.rg_wetlandPlant);
        wetlandBlockingGroup = findViewById(R.id.rg_wetlandBlocking);
        wetlandVarietiesGroup = findViewById(R.id.rg_wetlandVarieties);
        wetlandWaterGroup.setOnCheckedChangeListener(this);
        wetlandPlantGroup.setOnCheckedChangeListener(this);
        wetlandBlockingGroup.setOnCheckedChangeListener(this);
        wetlandVarietiesGroup.setOnCheckedChangeListener(this);
        leakageGroup = findViewById(R.id.rg_leakage);
        enclosureGroup = findViewById(R.id.rg_enclosure);
        leakageGroup.setOnCheckedChangeListener(this);
        enclosureGroup.setOnCheckedChangeListener(this);
        environmentGroup = findViewById(R.id.rg_environment);
        environmentGroup.setOnCheckedChangeListener(this);
        signsGroup = findViewById(R.id.rg_signs);
        superviseSignsGroup = findViewById(R.id.rg_superviseSigns);
        signsGroup.setOnCheckedChangeListener(this);
        superviseSignsGroup.setOnCheckedChangeListener(this);

        liftPumpGroup = findViewById(R.id.rg_liftPump);
        backFlowPumpGroup = findViewById(R.id.rg_backFlowPump);
        fanGroup = findViewById(R.id.rg_fan);
        liftPumpGroup.setOnCheckedChangeListener(this);
        backFlowPumpGroup.setOnCheckedChangeListener(this);
        fanGroup.setOnCheckedChangeListener(this);

        flowmeterInInput = findViewById(R.id.et_flowmeterIn);
        flowmeterOutInput = findViewById(R.id.et_flowmeterOut);

        monitorGroup = findViewById(R.id.rg_monitor);
        otherEquipmentGroup = findViewById(R.id.rg_otherEquipment);
        monitorGroup.setOnCheckedChangeListener(this);
        otherEquipmentGroup.setOnCheckedChangeListener(this);

        pipeNetworkGroup = findViewById(R.id.rg_pipeNetwork);
        manholeGroup = findViewById(R.id.rg_manhole);
        pipeNetworkGroup.setOnCheckedChangeListener(this);
        manholeGroup.setOnCheckedChangeListener(this);
        pipingGroup = findViewById(R.id.rg_piping);
        wellThenGroup = findViewById(R.id.rg_wellThen);
        cesspoolGroup = findViewById(R.id.rg_cesspool);
        pipingGroup.setOnCheckedChangeListener(this);
        wellThenGroup.setOnCheckedChangeListener(this);
        cesspoolGroup.setOnCheckedChangeListener(this);

        contentInput = findViewById(R.id.et_content);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {}

    /**
     * Creates the inspection record with state 1, the current user name as employee id and the
     * terminal id. Unlike the update, it adds no Cookie header and sets no timeouts of its own.
     * Only a JSON body whose result equals "success" moves the screen to the second section. Any
     * other result hands the server message to AppUtils.handleRequestError and leaves the first
     * section in place, so the user can tap create again.
     */
    private void createInspection() {
        OkHttpUtils
                .post()
                .url(ApiUrls.serverUrl183Alt + "dailyPatrolAction_eachJsonInsert.action")
                .addParams("dailyPatrol.patrolPersonnel.employeeId", MyApp.getInstance().getUserName())
                .addParams("dailyPatrol.terminalInformation.terminalInformationId", terminalId)
                .addParams("dailyPatrol.state", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.optString("result");
                            if ("success".equals(result)) {
                                // String.valueOf on opt stores the id as text whether the server
                                // sent a number or a string. If the key is absent, opt gives null
                                // and the stored id becomes the text "null".
                                dailyPatrolId = String.valueOf(jsonObject.opt("dailyPatrolId"));
                                // The first section and its create row are hidden together, so
                                // creation cannot be started twice from this screen. Setting
                                // submitState to 1 then makes leaving ask for confirmation.
                                partOneLayout.setVisibility(View.GONE);
                                createInspectionLayout.setVisibility(View.GONE);
                                taskTitleView.setText(terminalCode);
                                partTwoLayout.setVisibility(View.VISIBLE);
                                submitState = 1;
                                Toast.makeText(NWDailyInspectionInsertActivity.this, "创建成功", Toast.LENGTH_SHORT).show();
                            } else {
                                AppUtils.handleRequestError(NWDailyInspectionInsertActivity.this, jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            // A response that is not JSON is logged and a message is shown; the
                            // screen stays as it is.
                            e.printStackTrace();
                            Toast.makeText(NWDailyInspectionInsertActivity.this, "数据解析错误", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Timeouts get their own message; other failures are also printed. The
                        // toast uses the application context, so it does not rely on this activity
                        // still being shown.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends the whole checklist as one POST that updates the record from createInspection, with
     * state 0. Form fields are collected in a map first, then photos are attached as files under
     * one shared field name. On success the state goes back to 0 before finish. A rejected or
     * failed request leaves the user on the checklist with every entry kept, so submitting again
     * is possible.
     */
    private void submitInspection() {
        HashMap<String, String> params = new HashMap<>();
        params.put("dailyPatrol.patrolPersonnel.employeeId", MyApp.getInstance().getUserName());
        params.put("dailyPatrol.dailyPatrolId", dailyPatrolId);
        params.put("dailyPatrol.state", "0");

        // Each group contributes the text of its checked button under "dailyPatrol." plus the key.
        // A group with nothing checked adds no field at all, so the server gets no value rather
        // than an empty one.
        putRadioAnswer(params, weatherGroup, "weather");
        putRadioAnswer(params, infallGratingGroup, "infallGrating");
        putRadioAnswer(params, infallExteriorGroup, "infallExterior");
        putRadioAnswer(params, infallStenchGroup, "infallStench");
        putRadioAnswer(params, outfallExteriorGroup, "outfallExterior");
        putRadioAnswer(params, outfallStenchGroup, "outfallStench");
        putRadioAnswer(params, anaerobicExteriorGroup, "anaerobicExterior");
        putRadioAnswer(params, anaerobicStenchGroup, "anaerobicStench");
        putRadioAnswer(params, aerobicExteriorGroup, "aerobicExterior");
        putRadioAnswer(params, aerobicStenchGroup, "aerobicStench");
        putRadioAnswer(params, otherUnitExteriorGroup, "otherUnitExterior");
        putRadioAnswer(params, otherUnitStenchGroup, "otherUnitStench");
        putRadioAnswer(params, wetlandWaterGroup, "wetlandWater");
        putRadioAnswer(params, wetlandPlantGroup, "wetlandPlant");
        putRadioAnswer(params, wetlandBlockingGroup, "wetlandBlocking");
        putRadioAnswer(params, wetlandVarietiesGroup, "wetlandVarieties");
        putRadioAnswer(params, leakageGroup, "leakage");
        putRadioAnswer(params, enclosureGroup, "enclosure");
        putRadioAnswer(params, environmentGroup, "environment");
        putRadioAnswer(params, signsGroup, "signs");
        putRadioAnswer(params, superviseSignsGroup, "superviseSigns");
        putRadioAnswer(params, liftPumpGroup, "liftPump");
        putRadioAnswer(params, backFlowPumpGroup, "backflowPump");
        putRadioAnswer(params, fanGroup, "fan");
        putRadioAnswer(params, monitorGroup, "monitor");
        putRadioAnswer(params, otherEquipmentGroup, "otherEquipment");
        putRadioAnswer(params, pipeNetworkGroup, "pipeNetwork");
        putRadioAnswer(params, manholeGroup, "manhole");
        putRadioAnswer(params, pipingGroup, "piping");
        putRadioAnswer(params, wellThenGroup, "wellThen");
        putRadioAnswer(params, cesspoolGroup, "cesspool");

        // The file extension field is fixed to .jpg on every request, with or without photos.
        params.put("dailyPatrol.issueImageOneFileExt", ".jpg");

        // Trimming is applied both to the test and to the value sent, so " 12.5 " is sent as
        // "12.5" and a field of only spaces is not sent.
        if (!TextUtils.isEmpty(flowmeterInInput.getText().toString().trim())) {
            params.put("dailyPatrol.flowmeterIn", flowmeterInInput.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(flowmeterOutInput.getText().toString().trim())) {
            params.put("dailyPatrol.flowmeterOut", flowmeterOutInput.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(contentInput.getText().toString().trim())) {
            params.put("dailyPatrol.content", contentInput.getText().toString().trim());
        }

        // Only this update carries the login cookie from AppUtils.getCookieHeader.
        PostFormBuilder postFormBuilder = OkHttpUtils
                .post()
                .url(ApiUrls.serverUrl183Alt + "dailyPatrolAction_eachJsonUpdate.action")
                .addHeader("Cookie", AppUtils.getCookieHeader());

        postFormBuilder.params(params);

        ArrayList<String> imagePaths = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            for (Uri mUri : photoUris) {
                imagePaths.add(AppUtils.getImagePathFromUri(NWDailyInspectionInsertActivity.this, mUri));
            }
        } else {
            for (Uri mUri : photoUris) {
                String path = mUri.getPath();
                imagePaths.add(path);
            }
        }
        if (imagePaths.size() > 0) {
            for (int i = 0; i < imagePaths.size(); i++) {
                String path = imagePaths.get(i);
                // The upload name is the part after the last slash, so /sdcard/DCIM/a.jpg is sent
                // as a.jpg even when a compressed copy is what is actually attached.
                int sIndex = path.lastIndexOf("/");
                String imgName = path.substring(sIndex + 1);
                long imageLength = AppUtils.getFileSize(path);
                // 1024 * 1024 is 1,048,576 bytes. A 2,000,000-byte photo is passed to
                // PictureUtil.compressImage with the argument 50 and a target in the thumbnail
                // folder named by the current millisecond time. A 900,000-byte photo is attached
                // as it is.
                if (imageLength > 1024 * 1024) {
                    // 大于1M时，压缩图片
                    String imgPath = StorageUtils.getStoragePath(NWDailyInspectionInsertActivity.this) + "thumbnail" + File.separator + System.currentTimeMillis() + ".jpg";
                    String thumbnailPath = PictureUtil.compressImage(path, imgPath, 50);
                    // Every image uses the form field dailyPatrol.issueImageOneFile, so the server
                    // receives them as repeated parts in photoUris order.
                    postFormBuilder.addFile("dailyPatrol.issueImageOneFile", imgName, new File(thumbnailPath));
                } else {
                    // 小于1M时，直接存
                    postFormBuilder.addFile("dailyPatrol.issueImageOneFile", imgName, new File(path));
                }
            }
        }
        // 30000 ms, that is 30 s, applies separately to reading, writing and connecting.
        postFormBuilder.build()
                .readTimeOut(30000L)
                .writeTimeOut(30000L)
                .connTimeOut(30000L)
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.optString("result");
                            if ("success".equals(result)) {
                                // Cleared so the record counts as sent before the screen closes.
                                submitState = 0;
                                Toast.makeText(NWDailyInspectionInsertActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                AppUtils.handleRequestError(NWDailyInspectionInsertActivity.this, jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(NWDailyInspectionInsertActivity.this, "数据解析错误", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Scans the group's children in order and writes the text of the first checked one. Every
     * child is cast to RadioButton, so a group that holds any other view type throws
     * ClassCastException here. The map is changed in place and also returned.
     */
    private HashMap<String, String> putRadioAnswer(HashMap<String, String> map, RadioGroup radioGroup, String key) {
        for (int index = 0; index < radioGroup.getChildCount(); index++) {
            RadioButton mRadioButton = (RadioButton) radioGroup.getChildAt(index);
            if (mRadioButton.isChecked()) {
                // The value sent is the button's visible label, so renaming a label in the layout
                // changes what the server stores.
                map.put("dailyPatrol." + key, String.valueOf(mRadioButton.getText()));
                break;
            }
        }
        return map;
    }


    /**
     * Asks for camera and storage together. The Boolean is true only if all requested permissions
     * were granted, and only then is the camera opened.
     */
    public void requestCameraPermission() {// 拍照
        RxPermissions permissionRequester = new RxPermissions(this);
        permissionRequester.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            openCamera();
                        } else {
                            Toast.makeText(NWDailyInspectionInsertActivity.this, "需要摄像头和存储权限才能拍照，请授权。", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(NWDailyInspectionInsertActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * A fresh target URI is made for each shot and stored before launching, because
     * onActivityResult adds that URI rather than anything from the result intent.
     */
    private void openCamera() {
        cameraPhotoUri = AppUtils.createImageUri(this, photoNameFormat);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraPhotoUri);
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
    }

    /**
     * Lets the user pick one image from any app that offers image content; the chosen URI comes
     * back as the result intent's data.
     */
    private void openGallery() {
        Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
        getAlbum.setType("image/*");
        startActivityForResult(getAlbum, REQUEST_CODE_GALLERY);
    }

    /**
     * Only storage is requested for the gallery. The picker opens only when it is granted, and a
     * refusal or error leaves the photo list unchanged.
     */
    private void requestGalleryPermission() {
        RxPermissions permissionRequester = new RxPermissions(this);
        permissionRequester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            openGallery();
                        } else {
                            Toast.makeText(NWDailyInspectionInsertActivity.this, "需要存储权限才能打开相册，请授权！", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(NWDailyInspectionInsertActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Opens the full-screen viewer at the tapped photo. Each photo URI goes in as its string form.
     * For each photo index, the grid child at the same index supplies its screen position and
     * measured size, so the viewer gets one rectangle per image in the same order.
     */
    private void showImageViewer(RecyclerView rv, int position) {
        imagePathList.clear();
        for (int i = 0; i < photoUris.size(); i++) {
            imagePathList.add(String.valueOf(photoUris.get(i)));
        }
        viewDataList.clear();
        for (int i = 0; i < imagePathList.size(); i++) {
            int[] location = new int[2];
            View view = rv.getChildAt(i);
            view.getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            viewData.x = location[0];//获取在整个屏幕内的绝对坐标
            viewData.y = location[1];
            viewData.width = view.getMeasuredWidth();
            viewData.height = view.getMeasuredHeight();
            viewDataList.add(viewData);
        }
        // 显示大图
        imageViewer.beginIndex(position)
                .viewData(viewDataList)
                .show(this);
    }

    /**
     * Used for camera shots, which are added as the URI the camera wrote to, without converting it
     * to a path.
     */
    private void addPhotoUri(Uri uri) {
        photoUris.add(uri);
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Gallery results are converted to a file path first, through AppUtils.getImagePathFromUri
     * from KitKat on or AppUtils.getDataPath before it, and then stored as a file URI.
     */
    private void addPhotoFromIntent(Intent intent) {
        Uri imageUri = intent.getData();
        String path;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            path = AppUtils.getImagePathFromUri(this, imageUri);
        } else {
            path = AppUtils.getDataPath(this, imageUri);
        }
        addPhotoFromPath(path);
    }

    private void addPhotoFromPath(String path) {
        if (path != null) {
            if (!path.contains("file://")) {
                path = "file://" + path;
            }
            Uri uri = Uri.parse(path);
            photoUris.add(uri);
            photoAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_create_inspection:// 创建巡检
                // Creation needs a terminal code with at least one non-space character. The code
                // comes only from the intent, so an empty one stops this screen at the first step.
                if (terminalCode != null && terminalCode.trim().length() > 0) {
                    createInspection();
                } else {
                    Toast.makeText(NWDailyInspectionInsertActivity.this, "终端名称不为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_update_inspection:// 结束巡检
                // Confirming opens the problem report screen with the terminal id and code under
                // request 1005. Cancelling ends the inspection by sending the checklist right
                // away.
                ActionDialog finishDialog = new ActionDialog(NWDailyInspectionInsertActivity.this, R.style.dialog, "巡检过程中是否发现问题？", new ActionDialog.OnDialogActionListener() {
                    @Override
                    public void onResult(Dialog dialog, boolean sure) {
                        if (sure) {
                            // 上报
                            Intent intent = new Intent(NWDailyInspectionInsertActivity.this, NWReportQuestionActivity.class);
                            intent.putExtra("id", terminalId);
                            intent.putExtra("code", terminalCode);
                            startActivityForResult(intent, 1005);
                        } else {
                            submitInspection();
                        }
                    }
                });
                finishDialog.setConfirmText("上报问题").setCancelText("结束巡检");
                finishDialog.show();
                break;
            case R.id.tv_dialog_takePhoto:
                // The dialog is dismissed right after the permission request starts. The request
                // result arrives later and opens the camera only if permission was granted.
                requestCameraPermission();
                photoDialog.dismiss();
                break;
            case R.id.tv_dialog_recordVideo:
                // Acts only while the picker dialog is showing, so a click after it has closed
                // does nothing.
                if (photoDialog.isShowing()) {
                    photoDialog.dismiss();
                    requestGalleryPermission();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate under the same key. Without it, a camera shot
        // returning to a recreated activity would add a null URI to the grid.
        outState.putParcelable("cameraPhotoUri", cameraPhotoUri);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result other than RESULT_OK, for any of the three requests, changes nothing.
        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                if (resultCode == RESULT_OK) {
                    // The camera result intent is not read; the photo is taken from the URI saved
                    // before launch.
                    addPhotoUri(cameraPhotoUri);
                }
                break;
            case REQUEST_CODE_GALLERY:
                if (resultCode == RESULT_OK) {
                    addPhotoFromIntent(data);
                }
                break;
            // 1005 is the code both onClick and this dialog use for NWReportQuestionActivity.
            // After each successful report the user is asked again, so any number of problems can
            // be reported before the checklist is finally sent. The report screen gets only the
            // terminal id and code, not the record id.
            case 1005:
                if (resultCode == RESULT_OK) {
                    final ActionDialog questionDialog = new ActionDialog(NWDailyInspectionInsertActivity.this, R.style.dialog, "上报成功。请结束巡检或继续上报问题", new ActionDialog.OnDialogActionListener() {
                        @Override
                        public void onResult(Dialog dialog, boolean sure) {
                            if (sure) {
                                // 上报
                                Intent intent = new Intent(NWDailyInspectionInsertActivity.this, NWReportQuestionActivity.class);
                                intent.putExtra("id", terminalId);
                                intent.putExtra("code", terminalCode);
                                startActivityForResult(intent, 1005);
                            } else {
                                submitInspection();
                            }
                        }
                    });
                    questionDialog.setConfirmText("上报问题").setCancelText("结束巡检");
                    questionDialog.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With an unsent record, the back key only shows the confirm dialog and returns without
        // calling super, so the default back handling is not run for this press; leaving then
        // happens only through the dialog. With submitState 0 the key falls through to the normal
        // behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (submitState != 0) {
                ActionDialog confirmDialog = new ActionDialog(NWDailyInspectionInsertActivity.this, R.style.dialog, "巡检未提交,确定要离开吗？", new ActionDialog.OnDialogActionListener() {
                    @Override
                    public void onResult(Dialog dialog, boolean sure) {
                        if (sure) {
                            finish();
                        }
                    }
                });
                confirmDialog.setConfirmText("离开").setCancelText("取消");
                confirmDialog.show();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
