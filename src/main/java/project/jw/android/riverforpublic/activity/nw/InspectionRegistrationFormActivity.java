/*
 * Runs a daily maintenance patrol form for one treatment terminal. It fills the header from intent
 * extras, keeps a running timer that continues from a passed-in count, defaults about thirty radio
 * groups to their first option, takes two flowmeter readings and collects up to nine photos from
 * the camera or the album. On submit, each group in radioGroups whose checked option is not the
 * first one marks the whole result as failed and adds a "category,item,answer" entry to the
 * problem text. Every answer, the result, the problems and the photos are then posted as one
 * multipart form, and a "success" reply closes the page. photoUris is the shared state: the grid
 * adapter draws from it, both pickers check it against the limit, and submission reads it;
 * cameraPhotoUri carries the camera target from openCamera to onActivityResult, even when the
 * activity is recreated in between.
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
import android.graphics.drawable.Drawable;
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.PhotoGridAdapter;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.dialog.ActionDialog;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ImageLoadEngine;
import project.jw.android.riverforpublic.util.ImageSizeFilter;
import project.jw.android.riverforpublic.util.PictureUtil;
import project.jw.android.riverforpublic.util.StorageUtils;

/**
 * 日常维护巡查登记表
 */
public class InspectionRegistrationFormActivity extends AppCompatActivity
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Photo URIs in grid order. The same list instance is handed to PhotoGridAdapter, so any add
     * or remove here must be followed by notifyDataSetChanged for the grid to stay in sync. The
     * pickers keep its size at or below MAX_PHOTO_COUNT.
     */
    private List<Uri> photoUris = new ArrayList<>();
    /**
     * Used in three places: the check before opening the camera or album, the size of the album
     * selection (remaining slots), and the guard in addPhotoFromPath.
     */
    private static final int MAX_PHOTO_COUNT = 9;
    /**
     * File name pattern passed to AppUtils.createImageUri when a camera output target is created.
     */
    private String photoFileNameFormat = "photo%d.jpg";

    private PhotoGridAdapter photoAdapter;
    private RecyclerView photoRecyclerView;
    /**
     * Target URI the camera writes into. openCamera sets it, and onActivityResult reads it back
     * because the camera result itself is not used. It is saved and restored across recreation so
     * that a photo taken after a process restart is still added.
     */
    private Uri cameraPhotoUri;
    /**
     * Two-choice dialog (camera or album). It is shown when the grid cell after the last photo is
     * tapped.
     */
    private Dialog takePhotoDialog;

    /**
     * Request codes that onActivityResult uses to tell camera results from album results.
     */
    public static final int REQUEST_TAKE_PHOTO = 100;
    public static final int REQUEST_ALBUM = 101;

    /**
     * Image list bound to imageViewer once, in onCreate. showPhotoViewer clears and refills this
     * same instance, so the viewer always sees the current photos.
     */
    ArrayList<Object> photoPaths;
    /**
     * On-screen bounds of each grid cell, one entry per photo, rebuilt before each preview so the
     * viewer can place images relative to their cells.
     */
    ArrayList<ViewData> viewDataList;
    ImageViewer imageViewer;

    private TextView siteNameView;
    private TextView institutionView;
    private TextView unitView;
    private TextView personView;

    private Chronometer timer;
    /**
     * Seconds shown by the timer. It starts from the "miss" intent extra, and each chronometer
     * tick adds one to it. Nothing in this class resets it.
     */
    private int elapsedSeconds = 0;
    private TextView submitButton;
    /**
     * Both icon fields are reassigned on every refresh and are only used inside the setter that
     * assigns them.
     */
    private Drawable uncheckedIcon;
    private Drawable checkedIcon;

    // 每一组单选radio
    private RadioGroup treatmentProcessGroup;
    private RadioGroup infallGratingGroup;  //进水口——格栅
    private RadioGroup infallExteriorGroup; //进水口——外观
    private RadioGroup infallStenchGroup;  //进水口——臭气
    private RadioGroup outfallExteriorGroup; //出水口——外观
    private RadioGroup outfallStenchGroup;  //出水口——臭气
    private RadioGroup anaerobicExteriorGroup; //厌氧池——外观
    private RadioGroup anaerobicStenchGroup; //厌氧池——臭气
    private RadioGroup aerobicExteriorGroup; //好氧池——外观
    private RadioGroup aerobicStenchGroup; //好氧池——臭气
    private RadioGroup otherUnitExteriorGroup; //其他处理单元——外观
    private RadioGroup otherUnitStenchGroup; //其他处理单元——臭气
    private RadioGroup wetlandWaterGroup; //人工湿地——漫水情况
    private RadioGroup wetlandBlockingGroup; //人工湿地——是否堵塞
    private RadioGroup wetlandPlantGroup; // 人工湿地——植物生长情况
    private RadioGroup wetlandVarietiesGroup; // 人工湿地——品种齐全
    private RadioGroup enclosureGroup;  // 终端池围栏
    private RadioGroup environmentGroup; //周边环境
    private RadioGroup signsGroup; //公示牌完好
    private RadioGroup superviseSignsGroup; //监督公示牌
    private RadioGroup liftPumpGroup; //提升泵
    private RadioGroup backFlowPumpGroup; //回流泵
    private RadioGroup fanGroup; //风机/气泵
    /**
     * Both flowmeter fields must be non-blank after trimming, or submitInspection sends nothing.
     */
    private EditText flowmeterInEdit;
    private EditText flowmeterOutEdit;
    private RadioGroup monitorGroup;
    private RadioGroup otherEquipmentGroup;
    private RadioGroup pipeNetworkGroup; // 管网
    private RadioGroup manholeGroup; // 窨井
    private RadioGroup pipingGroup; //  接户管道
    private RadioGroup wellThenGroup; // 接户井
    private RadioGroup cesspoolGroup; // 化粪池

    /**
     * 2 means pass and 1 means fail, as set in submitInspection. It is recomputed from 2 on every
     * submit attempt, so changing an answer back to the first option clears an earlier failure.
     */
    private int inspectionResult = 2; // 默认合格
    /**
     * Groups scanned for pass/fail on submit, in this order, which is also the order of entries in
     * the problem text. The treatment process group is not in this list, so its answer is sent but
     * never counts as a problem.
     */
    private List<RadioGroup> radioGroups = new ArrayList<>();
    /**
     * Values read from the intent in onCreate. patrolId and terminalInformationId go into the
     * request; the other four only fill the header. getStringExtra returns null for a missing
     * extra, which replaces these "" defaults.
     */
    private String patrolId = "";
    private String terminalInformationId = "";
    private String terminalName = "";
    private String town = "";
    private String patrolUnit = "";
    private String outWorker = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_registration_form);
        // Restores the camera target saved in onSaveInstanceState, so a REQUEST_TAKE_PHOTO result
        // that arrives after recreation still has a URI to add.
        if (savedInstanceState != null) {
            cameraPhotoUri = savedInstanceState.getParcelable("cameraPhotoUri");
        }
        viewDataList = new ArrayList<>();
        photoPaths = new ArrayList<Object>();
        // The viewer is created once over photoPaths, with its index indicator at the bottom
        // centre. Later previews only change the start index and the cell bounds.
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(photoPaths);

        // Continues the timer from the count passed by the caller; 0 when the extra is absent.
        elapsedSeconds = getIntent().getIntExtra("miss", 0);
        patrolId = getIntent().getStringExtra("dailyPatrolId");
        terminalInformationId = getIntent().getStringExtra("terminalInformationId");
        terminalName = getIntent().getStringExtra("terminalName");
        town = getIntent().getStringExtra("town");
        patrolUnit = getIntent().getStringExtra("patrolUnit");
        outWorker = getIntent().getStringExtra("outWorker");
        // initViews must run before showInspectionInfo, because the header TextViews it writes to
        // are looked up there.
        initViews();


        showInspectionInfo();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        TextView titleText = (TextView) findViewById(R.id.tv_toolbar_title);
        titleText.setText("日常维护巡查登记表");

        ImageView backImage = (ImageView) findViewById(R.id.img_toolbar_back);
        backImage.setOnClickListener(this);

        /* 计时器 */
        timer = (Chronometer) findViewById(R.id.chronometer);
        // Sets the format, but the tick listener below replaces the displayed text on every tick,
        // so the visible value comes from formatElapsed rather than from the chronometer's own
        // clock.
        timer.setFormat("00:%s");
        // On each tick, elapsedSeconds is advanced by one and rendered as hh:mm:ss. For example, a
        // starting extra of 59 shows "00:01:00" after one tick.
        timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                elapsedSeconds++;
                chronometer.setText(formatElapsed(elapsedSeconds));
            }
        });
        // Starts counting as soon as the form opens. Nothing in this class stops the timer.
        timer.start();

        /* 一些头部信息 */
        siteNameView = (TextView) findViewById(R.id.tv_site_name);
        unitView = (TextView) findViewById(R.id.tv_unit);
        personView = (TextView) findViewById(R.id.tv_person);
        institutionView = (TextView) findViewById(R.id.tv_institution);


        /* 每一组单选 */
        treatmentProcessGroup = (RadioGroup) findViewById(R.id.rg_treatment_process); // 处理工艺
        infallGratingGroup = (RadioGroup) findViewById(R.id.rg_infallGrating); // 进水口——格栅
        infallExteriorGroup = (RadioGroup) findViewById(R.id.rg_infallExterior); // 进水口——外观
        infallStenchGroup = (RadioGroup) findViewById(R.id.rg_infallStench); // 进水口——臭气
        outfallExteriorGroup = (RadioGroup) findViewById(R.id.rg_outfallExterior); // 出水口——外观
        outfallStenchGroup = (RadioGroup) findViewById(R.id.rg_outfallStench); // 出水口——臭气
        anaerobicExteriorGroup = (RadioGroup) findViewById(R.id.rg_anaerobicExterior); // 厌氧池——外观
        anaerobicStenchGroup = (RadioGroup) findViewById(R.id.rg_anaerobicStench); // 厌氧池——臭气
        aerobicExteriorGroup = (RadioGroup) findViewById(R.id.rg_aerobicExterior); // 好氧池——外观
        aerobicStenchGroup = (RadioGroup) findViewById(R.id.rg_aerobicStench); // 好氧池——臭气
        otherUnitExteriorGroup = (RadioGroup) findViewById(R.id.rg_otherUnitExterior); // 其他处理单元——外观
        otherUnitStenchGroup = (RadioGroup) findViewById(R.id.rg_otherUnitStench); // 其他处理单元——臭气
        wetlandWaterGroup = (RadioGroup) findViewById(R.id.rg_wetlandWater); // 人工湿地——漫水情况
        wetlandBlockingGroup = (RadioGroup) findViewById(R.id.rg_wetlandBlocking); // 人工湿地——是否堵塞
        wetlandPlantGroup = (RadioGroup) findViewById(R.id.rg_wetlandPlant); // 人工湿地——植物生长
        wetlandVarietiesGroup = (RadioGroup) findViewById(R.id.rg_wetlandVarieties); // 人工湿地——品种齐全
        enclosureGroup = (RadioGroup) findViewById(R.id.rg_enclosure); // 终端池围栏
        environmentGroup = (RadioGroup) findViewById(R.id.rg_environment); // 周边环境
        signsGroup = (RadioGroup) findViewById(R.id.rg_signs); // 公示牌完好
        superviseSignsGroup = (RadioGroup) findViewById(R.id.rg_superviseSigns); // 监督公示牌
        liftPumpGroup = (RadioGroup) findViewById(R.id.rg_liftPump); // 提升泵
        backFlowPumpGroup = (RadioGroup) findViewById(R.id.rg_backFlowPump); // 回流泵
        fanGroup = (RadioGroup) findViewById(R.id.rg_fan); // 风机/气泵
        flowmeterInEdit = (EditText) findViewById(R.id.et_flowmeterIn);
        flowmeterOutEdit = (EditText) findViewById(R.id.et_flowmeterOut);
        monitorGroup = (RadioGroup) findViewById(R.id.rg_monitor); // 监控柜
        otherEquipmentGroup = (RadioGroup) findViewById(R.id.rg_otherEquipment); // 其他设备
        pipeNetworkGroup = (RadioGroup) findViewById(R.id.rg_pipeNetwork); // 管网
        manholeGroup = (RadioGroup) findViewById(R.id.rg_manhole); // 窨井
        pipingGroup = (RadioGroup) findViewById(R.id.rg_piping); // 接户管道
        wellThenGroup = (RadioGroup) findViewById(R.id.rg_wellThen); // 接户井
        cesspoolGroup = (RadioGroup) findViewById(R.id.rg_cesspool); // 化粪池


        /* 每一组均设置监听，用于更新组内按钮的图标 */
        treatmentProcessGroup.setOnCheckedChangeListener(this);
        // These registrations, together with the one just above, must come before the default
        // checks further down. Each setChecked(true) there then fires onCheckedChanged, which
        // draws the checked and unchecked icons for the initial state. The defaults select child 0
        // of every group, which is the option submitInspection treats as a pass, and each group's
        // first child must be a RadioButton for those casts to work.
        infallGratingGroup.setOnCheckedChangeListener(this);
        infallExteriorGroup.setOnCheckedChangeListener(this);
        infallStenchGroup.setOnCheckedChangeListener(this);
        outfallExteriorGroup.setOnCheckedChangeListener(this);
        outfallStenchGroup.setOnCheckedChangeListener(this);
        anaerobicExteriorGroup.setOnCheckedChangeListener(this);
        anaerobicStenchGroup.setOnCheckedChangeListener(this);
        aerobicExteriorGroup.setOnCheckedChangeListener(this);
        aerobicStenchGroup.setOnCheckedChangeListener(this);
        otherUnitExteriorGroup.setOnCheckedChangeListener(this);
        otherUnitStenchGroup.setOnCheckedChangeListener(this);
        wetlandWaterGroup.setOnCheckedChangeListener(this);
        wetlandBlockingGroup.setOnCheckedChangeListener(this);
        wetlandPlantGroup.setOnCheckedChangeListener(this);
        wetlandVarietiesGroup.setOnCheckedChangeListener(this);
        enclosureGroup.setOnCheckedChangeListener(this);
        environmentGroup.setOnCheckedChangeListener(this);
        signsGroup.setOnCheckedChangeListener(this);
        superviseSignsGroup.setOnCheckedChangeListener(this);
        liftPumpGroup.setOnCheckedChangeListener(this);
        backFlowPumpGroup.setOnCheckedChangeListener(this);
        fanGroup.setOnCheckedChangeListener(this);
        monitorGroup.setOnCheckedChangeListener(this);
        otherEquipmentGroup.setOnCheckedChangeListener(this);
        pipeNetworkGroup.setOnCheckedChangeListener(this);
        manholeGroup.setOnCheckedChangeListener(this);
        pipingGroup.setOnCheckedChangeListener(this);
        wellThenGroup.setOnCheckedChangeListener(this);
        cesspoolGroup.setOnCheckedChangeListener(this);

        /* 设置各组radio的第一个默认选中 */
        ((RadioButton) treatmentProcessGroup.getChildAt(0)).setChecked(true);
        ((RadioButton) infallGratingGroup.getChildAt(0)).setChecked(true);
        ((RadioButton) infallExteriorGroup.getChildAt(0)).setChecked(true);
        ((RadioButton) infallStenchGroup.getChildAt(0)).setChecked(true);
        ((RadioButton) outfallExteriorGroup.getChildAt(0)).setChecked(true);
        ((RadioButton) outfallStenchGroup.getChildAt(0)).setChecked(true);
        ((RadioButton) anaerobicExteriorGroup.getChildAt(0)).setChecked(true);
        ((RadioButton) anaerobicStenchGroup.getChildAt(0)).setChecked(true);
        ((RadioButton) aerobicExteriorGroup.getChildAt(0)).setChecked(true);
        ((RadioButton) aerobicStenchGroup.getChildAt(0)).setChecked(true);
        ((RadioButton) otherUnitExteriorGroup.getChildAt(0)).setChecked(true);
        ((RadioButton) otherUnitStenchGroup.getChildAt(0)).setChecked(true);
        ((RadioButton) wetlandWaterGroup.getChildAt(0)).setChecked(true);
        ((RadioButton) wetlandBlockingGroup.getChildAt(0)).setChecked(true);
        ((RadioButton) wetlandPlantGroup.getChildAt(0)).setChecked(true);
        ((RadioButton) wetlandVarietiesGroup.getChildAt(0)).setChecked(true);
        ((RadioButton) enclosureGroup.getChildAt(0)).setChecked(true);
        ((RadioButton) environmentGroup.getChildAt(0)).setChecked(true);
        ((RadioButton) signsGroup.getChildAt(0)).setChecked(true);
        ((RadioButton) superviseSignsGroup.getChildAt(0)).setChecked(true);
        ((RadioButton) liftPumpGroup.getChildAt(0)).setChecked(true);
        ((RadioButton) backFlowPumpGroup.getChildAt(0)).setChecked(true);
        ((RadioButton) fanGroup.getChildAt(0)).setChecked(true);
        ((RadioButton) monitorGroup.getChildAt(0)).setChecked(true);
        ((RadioButton) otherEquipmentGroup.getChildAt(0)).setChecked(true);
        ((RadioButton) pipeNetworkGroup.getChildAt(0)).setChecked(true);
        ((RadioButton) manholeGroup.getChildAt(0)).setChecked(true);
        ((RadioButton) pipingGroup.getChildAt(0)).setChecked(true);
        ((RadioButton) wellThenGroup.getChildAt(0)).setChecked(true);
        ((RadioButton) cesspoolGroup.getChildAt(0)).setChecked(true);

        // Fills the list used by submitInspection's pass/fail scan. A group left out here is still
        // sent to the server but can never mark the form as failed or add to the problem text.
        radioGroups.add(infallGratingGroup);
        radioGroups.add(infallExteriorGroup);
        radioGroups.add(infallStenchGroup);
        radioGroups.add(outfallExteriorGroup);
        radioGroups.add(outfallStenchGroup);
        radioGroups.add(anaerobicExteriorGroup);
        radioGroups.add(anaerobicStenchGroup);
        radioGroups.add(aerobicExteriorGroup);
        radioGroups.add(aerobicStenchGroup);
        radioGroups.add(otherUnitExteriorGroup);
        radioGroups.add(otherUnitStenchGroup);
        radioGroups.add(wetlandWaterGroup);
        radioGroups.add(wetlandBlockingGroup);
        radioGroups.add(wetlandPlantGroup);
        radioGroups.add(wetlandVarietiesGroup);
        radioGroups.add(enclosureGroup);
        radioGroups.add(environmentGroup);
        radioGroups.add(signsGroup);
        radioGroups.add(superviseSignsGroup);
        radioGroups.add(liftPumpGroup);
        radioGroups.add(backFlowPumpGroup);
        radioGroups.add(fanGroup);
        radioGroups.add(monitorGroup);
        radioGroups.add(otherEquipmentGroup);
        radioGroups.add(pipeNetworkGroup);
        radioGroups.add(manholeGroup);
        radioGroups.add(pipingGroup);
        radioGroups.add(wellThenGroup);
        radioGroups.add(cesspoolGroup);

        photoRecyclerView = (RecyclerView) findViewById(R.id.recycler_img);
        // Three-column vertical grid of photos plus the add cell.
        photoRecyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        // Turns off the RecyclerView's own nested scrolling, so the grid does not act as a
        // separate scrolling area within the page.
        photoRecyclerView.setNestedScrollingEnabled(false);
        // The adapter is given photoUris itself, not a copy, which is why the delete and add paths
        // mutate that list directly.
        photoAdapter = new PhotoGridAdapter(this, photoUris);
        photoRecyclerView.setAdapter(photoAdapter);
        photoAdapter.setClickListener(new PhotoGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView view, int position) {
                // A position equal to the photo count is the cell one past the last photo, so it
                // opens the camera/album chooser. Any lower position previews the photo at that
                // index.
                if (position == photoUris.size()) {
                    takePhotoDialog.show();
                } else {
                    showPhotoViewer(view, position);
                }
            }
        });
        photoAdapter.setDeleteListener(new PhotoGridAdapter.DeleteListener() {
            @Override
            public void onDelete(int position) {
                // Removes the photo from the shared list, then redraws the whole grid so the add
                // cell shifts back into place.
                photoUris.remove(position);
                photoAdapter.notifyDataSetChanged();
            }
        });

        // The dialog is built after the click listener is set. The listener only runs on a tap, by
        // which time takePhotoDialog is assigned.
        takePhotoDialog = new Dialog(this);
        View inflate = LayoutInflater.from(this).inflate(R.layout.take_photo_dialog, null);
        TextView dialogPhoto = (TextView) inflate.findViewById(R.id.tv_dialog_takePhoto);
        TextView dialogVideo = (TextView) inflate.findViewById(R.id.tv_dialog_recordVideo);
        // The second option is relabelled as the album choice. Its view id is still
        // tv_dialog_recordVideo, which onClick routes to requestAlbumPermission.
        dialogVideo.setText("从相册选取");
        dialogVideo.setOnClickListener(this);
        dialogPhoto.setOnClickListener(this);
        takePhotoDialog.setContentView(inflate);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(this);
    }

    /**
     * 显示巡查基本信息
     */
    private void showInspectionInfo() {
        // Fills the header from the intent values. The unit and person lines carry fixed label
        // prefixes.
        siteNameView.setText(terminalName);
        institutionView.setText(town);
        unitView.setText("运维单位：" + patrolUnit);
        personView.setText("运维人员：" + outWorker);
    }

    /**
     * 提交表单
     */
    private void submitInspection() {
        // The progress dialog is shown before validation, so every exit path below has to dismiss
        // it: both validation failures, onError and onResponse.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();

        // 检测流量计水量输入
        if (TextUtils.isEmpty(flowmeterInEdit.getText().toString().trim())) {
            // If the inflow reading is blank, the submit stops here, before any request is built;
            // the outflow check follows the same pattern.
            progressDialog.dismiss();
            Toast.makeText(this, "请输入流量计进水量", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(flowmeterOutEdit.getText().toString().trim())) {
            progressDialog.dismiss();
            Toast.makeText(this, "请输入流量计出水量", Toast.LENGTH_SHORT).show();
        } else {
            // 拿到所有radioGroup，判断是否有不合格的，有一个不合格就不合格
            StringBuilder problemBuilder = new StringBuilder();
            // Resets to pass before the scan, so a resubmission is judged only on the current
            // answers.
            inspectionResult = 2; // 默认合格
            for (RadioGroup radioGroup : radioGroups) {
                // In each group, child 0 is the pass option. The first checked child at index 1 or
                // higher marks the form failed and records that button's text, and the break ends
                // the group because a RadioGroup has at most one checked child. Example: if only
                // the inlet-grating and outlet-odour groups have a second option checked,
                // inspectionResult becomes 1 and the problem text gets two ';'-separated entries,
                // in radioGroups order.
                for (int i = 0; i < radioGroup.getChildCount(); i++) {
                    RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
                    if (i != 0 && radioButton.isChecked()) {
                        // Setting the value once is enough, because nothing in the scan sets it
                        // back to 2.
                        if (inspectionResult != 1) {
                            inspectionResult = 1; // 不合格
                        }
                        // 记录存在问题
                        recordProblem(radioGroup, radioButton.getText().toString(), problemBuilder);
                        break;  // 跳出当前组所选定的radio
                    }
                }
            }


            // Every form field is sent under a "dailyPatrol." key prefix, matching the keys
            // putCheckedValue builds.
            HashMap<String, String> params = new HashMap<>();
            params.put("dailyPatrol.dailyPatrolId", patrolId);
            params.put("dailyPatrol.terminalInformation.terminalInformationId", terminalInformationId);
            // The staff id comes from AppUtils, not from the intent.
            params.put("dailyPatrol.patrolPersonnel.employeeId", AppUtils.getNwEmployeeId(this));

            // Sends the checked button's text for every group, including the treatment process
            // group, which the pass/fail scan skips. The server receives labels, not indexes.
            putCheckedValue(params, treatmentProcessGroup, "process");
            putCheckedValue(params, infallGratingGroup, "infallGrating");
            putCheckedValue(params, infallExteriorGroup, "infallExterior");
            putCheckedValue(params, infallStenchGroup, "infallStench");
            putCheckedValue(params, outfallExteriorGroup, "outfallExterior");
            putCheckedValue(params, outfallStenchGroup, "outfallStench");
            putCheckedValue(params, anaerobicExteriorGroup, "anaerobicExterior");
            putCheckedValue(params, anaerobicStenchGroup, "anaerobicStench");
            putCheckedValue(params, aerobicExteriorGroup, "aerobicExterior");
            putCheckedValue(params, aerobicStenchGroup, "aerobicStench");
            putCheckedValue(params, otherUnitExteriorGroup, "otherUnitExterior");
            putCheckedValue(params, otherUnitStenchGroup, "otherUnitStench");
            putCheckedValue(params, wetlandWaterGroup, "wetlandWater");
            putCheckedValue(params, wetlandPlantGroup, "wetlandPlant");
            putCheckedValue(params, wetlandBlockingGroup, "wetlandBlocking");
            putCheckedValue(params, wetlandVarietiesGroup, "wetlandVarieties");
            putCheckedValue(params, enclosureGroup, "enclosure");
            putCheckedValue(params, environmentGroup, "environment");
            putCheckedValue(params, signsGroup, "signs");
            putCheckedValue(params, superviseSignsGroup, "superviseSigns");
            putCheckedValue(params, liftPumpGroup, "liftPump");
            putCheckedValue(params, backFlowPumpGroup, "backflowPump");
            putCheckedValue(params, fanGroup, "fan");
            putCheckedValue(params, monitorGroup, "monitor");
            putCheckedValue(params, otherEquipmentGroup, "otherEquipment");
            putCheckedValue(params, pipeNetworkGroup, "pipeNetwork");
            putCheckedValue(params, manholeGroup, "manhole");
            putCheckedValue(params, pipingGroup, "piping");
            putCheckedValue(params, wellThenGroup, "wellThen");
            putCheckedValue(params, cesspoolGroup, "cesspool");

            params.put("dailyPatrol.issueImageOneFileExt", ".jpg"); // 指定服务端为jpg格式
            // The int result is sent as its decimal text, "1" or "2".
            params.put("dailyPatrol.inspectionResult", inspectionResult + "");

            // The readings are sent trimmed, in the same form as the validation checked.
            if (!TextUtils.isEmpty(flowmeterInEdit.getText().toString().trim())) {
                params.put("dailyPatrol.flowmeterIn", flowmeterInEdit.getText().toString().trim());
            }
            if (!TextUtils.isEmpty(flowmeterOutEdit.getText().toString().trim())) {
                params.put("dailyPatrol.flowmeterOut", flowmeterOutEdit.getText().toString().trim());
            }
            // existingProblem is always present in the request; it is an empty string when every
            // scanned group is on its first option.
            if (problemBuilder != null && !TextUtils.isEmpty(problemBuilder.toString())) {
                params.put("dailyPatrol.existingProblem", problemBuilder.toString());
            } else {
                params.put("dailyPatrol.existingProblem", "");
            }

            // Builds a multipart POST to the endpoint under ApiUrls.serverUrl183Alt. The photo
            // files are attached to this same builder in the loop below.
            PostFormBuilder builder = OkHttpUtils.post().url(ApiUrls.serverUrl183Alt + "dailyPatrolAction_eachJsonUpdate20200606.action").params(params);
            List<Object> uriStrings = new ArrayList<>();

            for (Uri uri : photoUris) {
                uriStrings.add(Build.VERSION.SDK_INT >= 19 ? AppUtils.getImagePathFromUri(this, uri) : uri.getPath());
            }

            // 循环添加所有图片，超过1MB的先压缩
            if (uriStrings.size() > 0) {
                File f;
                for (int i = 0; i < uriStrings.size(); i++) {
                    String imgPath = (String) uriStrings.get(i);
                    // The upload name is the text after the last '/'. For "/sdcard/DCIM/a.jpg"
                    // that is "a.jpg"; a path with no '/' is used whole, because lastIndexOf
                    // returns -1.
                    String identifier = imgPath.substring(imgPath.lastIndexOf("/") + 1);

                    // 1048576 bytes is 1 MiB. A larger file is compressed at quality 50 into a new
                    // "thumbnail" file named by the current time in milliseconds, and that copy is
                    // sent under the original name. Smaller files are sent as they are. Every
                    // photo uses the same field name, so the server gets it once per photo.
                    if (AppUtils.getFileSize(imgPath) > 1048576) {
                        String newPath = PictureUtil.compressImage(imgPath,
                                StorageUtils.getStoragePath(this) + "thumbnail" + File.separator + System.currentTimeMillis() + ".jpg", 50);

                        f = new File(newPath);
                        builder.addFile("dailyPatrol.issueImageOneFile", identifier, f);
                    } else {
                        f = new File(imgPath);
                        builder.addFile("dailyPatrol.issueImageOneFile", identifier, f);
                    }
                }
            }

            // Read, write and connect timeouts are each 30 000 ms.
            builder.build().readTimeOut(30 * 1000).writeTimeOut(30 * 1000).connTimeOut(30 * 1000).execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A timeout gets its own message, and every other failure a generic network
                    // message. The application context is used for these toasts.
                    if (e instanceof SocketTimeoutException) {
                        Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                    }
                    e.printStackTrace();
                    progressDialog.dismiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    // Logs the raw reply before it is parsed.
                    Log.i("response", response);
                    progressDialog.dismiss();
                    try {
                        JSONObject responseObject = new JSONObject(response);
                        String result = responseObject.optString("result");
                        // Only result "success" closes the form. Any other result shows the
                        // server's message and keeps the user's input. A JSON parse failure is
                        // reported as an error, with the dialog already dismissed.
                        if ("success".equals(result)) {
                            Toast.makeText(InspectionRegistrationFormActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            AppUtils.handleRequestError(InspectionRegistrationFormActivity.this, responseObject.optString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(InspectionRegistrationFormActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Maps a failing group to a two-level category label and appends its entry. A group id not
     * listed in this switch adds nothing; the treatment process group is absent, which matches its
     * absence from radioGroups.
     */
    private void recordProblem(RadioGroup radioGroup, String text, StringBuilder problemBuilder) {
        switch (radioGroup.getId()) {
            case R.id.rg_infallGrating:
                appendProblem(problemBuilder, "进水口", "格栅", text);
                break;
            case R.id.rg_infallExterior:
                appendProblem(problemBuilder, "进水口", "外观", text);
                break;
            case R.id.rg_infallStench:
                appendProblem(problemBuilder, "进水口", "臭气", text);
                break;
            case R.id.rg_outfallExterior:
                appendProblem(problemBuilder, "出水口", "外观", text);
                break;
            case R.id.rg_outfallStench:
                appendProblem(problemBuilder, "出水口", "臭气", text);
                break;
            case R.id.rg_anaerobicExterior:
                appendProblem(problemBuilder, "厌氧池", "外观", text);
                break;
            case R.id.rg_anaerobicStench:
                appendProblem(problemBuilder, "厌氧池", "臭气", text);
                break;
            case R.id.rg_aerobicExterior:
                appendProblem(problemBuilder, "好氧池", "外观", text);
                break;
            case R.id.rg_aerobicStench:
                appendProblem(problemBuilder, "好氧池", "臭气", text);
                break;
            case R.id.rg_otherUnitExterior:
                appendProblem(problemBuilder, "其他处理单元", "外观", text);
                break;
            case R.id.rg_otherUnitStench:
                appendProblem(problemBuilder, "其他处理单元", "臭气", text);
                break;
            case R.id.rg_wetlandWater:
                appendProblem(problemBuilder, "人工湿地", "漫水情况", text);
                break;
            case R.id.rg_wetlandBlocking:
                appendProblem(problemBuilder, "人工湿地", "是否堵塞", text);
                break;
            case R.id.rg_wetlandPlant:
                appendProblem(problemBuilder, "人工湿地", "植物生长", text);
                break;
            case R.id.rg_wetlandVarieties:
                appendProblem(problemBuilder, "人工湿地", "品种齐全", text);
                break;
            case R.id.rg_enclosure:
                appendProblem(problemBuilder, "其他", "终端池围栏", text);
                break;
            case R.id.rg_environment:
                appendProblem(problemBuilder, "其他", "周边环境", text);
                break;
            case R.id.rg_signs:
                appendProblem(problemBuilder, "其他", "公示牌完好", text);
                break;
            case R.id.rg_superviseSigns:
                appendProblem(problemBuilder, "其他", "监督公示牌", text);
                break;
            case R.id.rg_liftPump:
                appendProblem(problemBuilder, "其他", "提升泵", text);
                break;
            case R.id.rg_backFlowPump:
                appendProblem(problemBuilder, "其他", "回流泵", text);
                break;
            case R.id.rg_fan:
                appendProblem(problemBuilder, "其他", "风机/气泵", text);
                break;
            case R.id.rg_monitor:
                appendProblem(problemBuilder, "其他", "监控柜", text);
                break;
            case R.id.rg_otherEquipment:
                appendProblem(problemBuilder, "其他", "其他设备", text);
                break;
            case R.id.rg_pipeNetwork:
                appendProblem(problemBuilder, "主管网", "管网", text);
                break;
            case R.id.rg_manhole:
                appendProblem(problemBuilder, "主管网", "窟井", text);
                break;
            case R.id.rg_piping:
                appendProblem(problemBuilder, "接户", "管道", text);
                break;
            case R.id.rg_wellThen:
                appendProblem(problemBuilder, "接户", "接户井", text);
                break;
            case R.id.rg_cesspool:
                appendProblem(problemBuilder, "接户", "化粪池", text);
                break;
        }
    }

    /**
     * 添加巡查存在的问题
     */
    private void appendProblem(StringBuilder problemBuilder, String typeFirst, String typeSecond, String text) {
        // Entries have the form "first,second,answer" and are joined by ';' with no trailing
        // separator. The first call on an empty builder gives "A,B,x", and a second call turns it
        // into "A,B,x;C,D,y".
        if (TextUtils.isEmpty(problemBuilder.toString())) {
            problemBuilder.append(typeFirst + "," + typeSecond + "," + text);
        } else {
            problemBuilder.append(";" + typeFirst + "," + typeSecond + "," + text);
        }
    }

    /**
     * 在提交表单时判断radiogroup哪个选中然后放入值
     */
    private HashMap<String, String> putCheckedValue(HashMap<String, String> params, RadioGroup radioGroup, String key) {
        // Stores the text of the first checked child under "dailyPatrol." plus key. If no child is
        // checked, no entry is added. It returns the same map it was given, and the callers ignore
        // that return value.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton checkedButton = (RadioButton) radioGroup.getChildAt(i);
            if (checkedButton.isChecked()) {
                params.put("dailyPatrol." + key, String.valueOf(checkedButton.getText()));
                break;
            }
        }

        return params;
    }

    /**
     * 显示图片预览器
     */
    private void showPhotoViewer(RecyclerView view, int position) {

        // fill up photoPaths
        photoPaths.clear();
        // The viewer is given each URI's string form, rebuilt from photoUris on every preview so
        // that deletions are reflected.
        for (int i = 0; i < photoUris.size(); i++) {
            photoPaths.add(String.valueOf(photoUris.get(i)));
        }

        // fill up viewDataList
        viewDataList.clear();
        // Records each grid cell's screen position and measured size. getChildAt(i) reads the
        // RecyclerView's currently attached child views, so entry i comes from the i-th child on
        // screen.
        for (int i = 0; i < photoPaths.size(); i++) {

            int[] location = new int[2];
            View photoView = view.getChildAt(i);
            photoView.getLocationOnScreen(location);

            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = photoView.getMeasuredWidth();
            viewData.height = photoView.getMeasuredHeight();

            viewDataList.add(viewData);
        }

        // Opens the viewer at the tapped photo, using the freshly gathered cell bounds.
        imageViewer.beginIndex(position).viewData(viewDataList).show(this);
    }

    /**
     * 请求拍照权限
     */
    private void requestCameraPermission() {
        // The limit is checked before any permission prompt, so a full grid only shows a toast.
        if (photoUris.size() >= MAX_PHOTO_COUNT) {
            Toast.makeText(this, "最多9张图片哦", Toast.LENGTH_SHORT).show();
        } else {
            RxPermissions requester = new RxPermissions(this);
            // Asks for camera and storage access together; RxPermissions emits true only when
            // every requested permission is granted. On a denial, AppUtils shows a dialog
            // explaining why; a failure of the request itself is logged and shown as a toast.
            requester.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(@NonNull Boolean aBoolean) throws Exception {
                    if (aBoolean) {
                        openCamera();
                    } else {
                        AppUtils.showPermissionDialog(InspectionRegistrationFormActivity.this, "我们需要拍照和存储权限才能拍照，请授权");
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    Toast.makeText(InspectionRegistrationFormActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 打开系统相机拍照
     */
    private void openCamera() {
        // 临时存放相机照片
        cameraPhotoUri = AppUtils.createImageUri((Context) this, photoFileNameFormat);

        // With EXTRA_OUTPUT set, the camera writes the image into cameraPhotoUri, which is why
        // onActivityResult ignores the returned Intent for this request. The read grant lets the
        // camera app access that URI.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraPhotoUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /**
     * 请求访问相册权限
     */
    private void requestAlbumPermission() {
        // The album only needs storage access, but it uses the same limit check as the camera
        // path.
        if (photoUris.size() >= MAX_PHOTO_COUNT) {
            Toast.makeText(this, "最多9张图片哦", Toast.LENGTH_SHORT).show();
        } else {
            RxPermissions requester = new RxPermissions(this);
            requester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(@NonNull Boolean aBoolean) throws Exception {
                    if (aBoolean) {
                        openAlbum();
                    } else {
                        AppUtils.showPermissionDialog(InspectionRegistrationFormActivity.this, "我们需要存储权限才能打开相册，请授权");
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    Toast.makeText(InspectionRegistrationFormActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 打开相册
     */
    private void openAlbum() {
        // Opens a Matisse picker limited to images, with numbered selection. The maximum selection
        // is the number of free slots (9 minus current photos, e.g. 6 when 3 are present). It adds
        // an ImageSizeFilter built with 320, 320 and 5*1024*1024 bytes. The result comes back
        // under REQUEST_ALBUM.
        Matisse.from(this).choose(MimeType.ofImage()).countable(true).maxSelectable(MAX_PHOTO_COUNT - photoUris.size()).addFilter(new ImageSizeFilter(320, 320, 5 * 1024 * 1024)).gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size)).restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED).thumbnailScale(0.85f).imageEngine(new ImageLoadEngine()).forResult(REQUEST_ALBUM);
    }

    /**
     * 根据拍照或者从相册获取的Uri来往网格中添加图片
     */
    private void addPhotoFromUri(Uri uri) {
        String imagePath = Build.VERSION.SDK_INT >= 19 ? AppUtils.getImagePathFromUri(this, uri) : uri.getPath();
        photoUris.add(uri);
        photoAdapter.notifyDataSetChanged();
        try {
            // Inserts the image into the system media store, titled with the text from the last
            // '/' onward. A media scan is then broadcast for the file, so it appears in galleries.
            // A FileNotFoundException is only logged, and the photo stays in the grid.
            MediaStore.Images.Media.insertImage(this.getContentResolver(), imagePath, imagePath.substring(imagePath.lastIndexOf("/")), null);
            Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scannerIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            scannerIntent.setData(Uri.fromFile(new File(imagePath)));
            sendBroadcast(scannerIntent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从相册中添加多选后的图片uri
     */
    private void addPhotos(List<Uri> uris) {
        // Handles each selected URI in turn, converting it to a path first. Any selection beyond
        // the remaining slots is dropped by the limit check in addPhotoFromPath.
        for (int i = 0; i < uris.size(); i++) {
            Uri uri = uris.get(i);
            // Before API 19 the album path is resolved through getImagePathFromUri, unlike the camera
            // path, which uses uri.getPath().
            String imagePath = Build.VERSION.SDK_INT >= 19 ? AppUtils.getImagePathFromUri(this, uri) : AppUtils.getImagePathFromUri(this, uri);
            addPhotoFromPath(imagePath);
        }
    }

    /**
     * 根据图片存储路径新增照片到网格中
     */
    private void addPhotoFromPath(String realPathFromUri) {
        // Once the grid is full, further paths are ignored without a message. A null path shows a
        // failure toast and adds nothing.
        if (photoUris.size() < MAX_PHOTO_COUNT) {
            if (realPathFromUri != null) {
                Uri newPhotoUri = Uri.parse(realPathFromUri.contains("file://") ? realPathFromUri : "file://" + realPathFromUri);
                photoUris.add(newPhotoUri);
                photoAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 根据所经过时间返回“00:00:00”格式字符串
     */
    public String formatElapsed(int elapsed) {
        String res = "";
        // Each of hours, minutes and seconds is padded to two digits. Example: 3725 gives
        // 3725/3600 = 1 → "01", then 3725%3600 = 125 and 125/60 = 2 → ":02", then 125%60 = 5 →
        // ":05", so the result is "01:02:05". Hours of 100 or more are printed in full.
        if (elapsed / 3600 > 9) {
            res += elapsed / 3600;
        } else {
            res += ("0" + elapsed / 3600);
        }
        if (elapsed % 3600 / 60 > 9) {
            res += ":" + elapsed % 3600 / 60;
        } else {
            res += (":0" + elapsed % 3600 / 60);
        }
        if (elapsed % 3600 % 60 > 9) {
            res += ":" + elapsed % 3600 % 60;
        } else {
            res += (":0" + elapsed % 3600 % 60);
        }
        return res;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res;
        // The back key opens the same leave-confirmation dialog as the toolbar arrow, and
        // super.onKeyDown is skipped for it. Leaving is therefore left to the dialog's confirm
        // button; cancelling keeps the form and its input.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new ActionDialog(InspectionRegistrationFormActivity.this, R.style.dialog, "巡查登记表未提交,确定要离开吗？", new ActionDialog.OnDialogActionListener() {
                @Override
                public void onResult(Dialog dialog, boolean confirmed) {
                    if (confirmed) {
                        finish();
                    }
                }
            }).setSubmitText("离开").setCancelText("取消").show();
            res = false;
        } else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate, so the pending camera target survives the activity
        // being recreated.
        outState.putParcelable("cameraPhotoUri", cameraPhotoUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancel, add nothing. A camera result is added
        // from the stored target URI, and an album result from the URIs Matisse returns.
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    addPhotoFromUri(cameraPhotoUri);
                }
                break;
            case REQUEST_ALBUM:
                if (resultCode == RESULT_OK) {
                    addPhotos(Matisse.obtainResult(data));
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Routes both the page buttons and the two chooser-dialog options, which are registered
        // with this same listener in initViews.
        switch (view.getId()) {
            case R.id.tv_submit:
                submitInspection();
                break;
            case R.id.img_toolbar_back:
                new ActionDialog(InspectionRegistrationFormActivity.this, R.style.dialog, "巡查登记表未提交,确定要离开吗？", new ActionDialog.OnDialogActionListener() {
                    @Override
                    public void onResult(Dialog dialog, boolean confirmed) {
                        if (confirmed) {
                            finish();
                        }
                    }
                }).setSubmitText("离开").setCancelText("取消").show();
                break;
            case R.id.tv_dialog_takePhoto:
                requestCameraPermission();
                takePhotoDialog.dismiss();
                break;
            case R.id.tv_dialog_recordVideo:
                takePhotoDialog.dismiss();
                requestAlbumPermission();
                break;
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Every listed group gets the same icon refresh. A group id not listed here is left
        // without icons.
        switch (group.getId()) {
            case R.id.rg_treatment_process:
                refreshGroupIcons(group);
                break;
            case R.id.rg_infallGrating:
                refreshGroupIcons(group);
                break;
            case R.id.rg_infallExterior:
                refreshGroupIcons(group);
                break;
            case R.id.rg_infallStench:
                refreshGroupIcons(group);
                break;
            case R.id.rg_outfallExterior:
                refreshGroupIcons(group);
                break;
            case R.id.rg_outfallStench:
                refreshGroupIcons(group);
                break;
            case R.id.rg_anaerobicExterior:
                refreshGroupIcons(group);
                break;
            case R.id.rg_anaerobicStench:
                refreshGroupIcons(group);
                break;
            case R.id.rg_aerobicExterior:
                refreshGroupIcons(group);
                break;
            case R.id.rg_aerobicStench:
                refreshGroupIcons(group);
                break;
            case R.id.rg_otherUnitExterior:
                refreshGroupIcons(group);
                break;
            case R.id.rg_otherUnitStench:
                refreshGroupIcons(group);
                break;
            case R.id.rg_wetlandWater:
                refreshGroupIcons(group);
                break;
            case R.id.rg_wetlandBlocking:
                refreshGroupIcons(group);
                break;
            case R.id.rg_wetlandPlant:
                refreshGroupIcons(group);
                break;
            case R.id.rg_wetlandVarieties:
                refreshGroupIcons(group);
                break;
            case R.id.rg_enclosure:
                refreshGroupIcons(group);
                break;
            case R.id.rg_environment:
                refreshGroupIcons(group);
                break;
            case R.id.rg_signs:
                refreshGroupIcons(group);
                break;
            case R.id.rg_superviseSigns:
                refreshGroupIcons(group);
                break;
            case R.id.rg_liftPump:
                refreshGroupIcons(group);
                break;
            case R.id.rg_backFlowPump:
                refreshGroupIcons(group);
                break;
            case R.id.rg_fan:
                refreshGroupIcons(group);
                break;
            case R.id.rg_monitor:
                refreshGroupIcons(group);
                break;
            case R.id.rg_otherEquipment:
                refreshGroupIcons(group);
                break;
            case R.id.rg_pipeNetwork:
                refreshGroupIcons(group);
                break;
            case R.id.rg_manhole:
                refreshGroupIcons(group);
                break;
            case R.id.rg_piping:
                refreshGroupIcons(group);
                break;
            case R.id.rg_wellThen:
                refreshGroupIcons(group);
                break;
            case R.id.rg_cesspool:
                refreshGroupIcons(group);
                break;
        }
    }

    /**
     * 刷新组中每一个单选项
     */
    private void refreshGroupIcons(RadioGroup radioGroup) {
        // Redraws every child, not just the one that changed, so the previously checked button
        // loses its checked icon. Every child must be a RadioButton for the cast to succeed.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
            if (radioButton.isChecked()) {
                setCheckedIcon(radioButton);
            } else {
                setUncheckedIcon(radioButton);
            }
        }
    }

    /**
     * 设置未选择样式
     */
    private void setUncheckedIcon(RadioButton radioButton) {
        // Loads a new drawable on each call and sizes it to 14 dp square. setCompoundDrawables
        // draws using the drawable's existing bounds, which is why setBounds comes first. The icon
        // sits on the left with 6 dp of padding.
        uncheckedIcon = getResources().getDrawable(R.drawable.img_radio_button_unchecked);
        uncheckedIcon.setBounds(0, 0, AppUtils.dipToPixels(this, 14, ""), AppUtils.dipToPixels(this, 14, ""));
        radioButton.setCompoundDrawablePadding(AppUtils.dipToPixels(this, 6, ""));
        radioButton.setCompoundDrawables(uncheckedIcon, null, null, null);
    }

    /**
     * 设置选中样式
     */
    private void setCheckedIcon(RadioButton radioButton) {
        // Same sizing and placement as the unchecked icon, so both states take the same space and
        // the label does not move when the selection changes.
        checkedIcon = getResources().getDrawable(R.drawable.img_radio_button_checked);
        checkedIcon.setBounds(0, 0, AppUtils.dipToPixels(this, 14, ""), AppUtils.dipToPixels(this, 14, ""));
        radioButton.setCompoundDrawablePadding(AppUtils.dipToPixels(this, 6, ""));
        radioButton.setCompoundDrawables(checkedIcon, null, null, null);
    }
}
