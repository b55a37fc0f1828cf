/*
 * Hosts the app's four bottom tabs and runs the startup chain of server checks that decides which
 * pop-ups the user sees. onCreate builds the tab views and fragments, shows tab 0, asks for
 * storage permission, checks for an app update and caches the task type tree. Most steps of the
 * chain are linked by EventBus messages that this activity posts to itself: an update check ends
 * in "login", and a successful login posts "annualPerformanceReport". The annual report step ends
 * in "loadInspectPlanList" and "judgeInstitution", which start the unfinished-inspection,
 * inspection-warning, outfall-alarm and pending-task requests. Each request shows its dialog only
 * when the server reports something to act on, and otherwise it logs, toasts or does nothing.
 */
package project.jw.android.riverforpublic.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.master.InspectLakeActivity;
import project.jw.android.riverforpublic.activity.master.InspectListActivity;
import project.jw.android.riverforpublic.activity.master.InspectRiverForMasterActivity;
import project.jw.android.riverforpublic.activity.master.InspectRiverForVolunteerActivity;
import project.jw.android.riverforpublic.activity.master.InspectRiverNewActivity;
import project.jw.android.riverforpublic.activity.master.InspectingPlanListActivity;
import project.jw.android.riverforpublic.activity.master.VolunteerInspectRiverListActivity;
import project.jw.android.riverforpublic.activity.riveroffice.AnnualPerformanceReportWebViewActivity;
import project.jw.android.riverforpublic.bean.InspectRecordBean;
import project.jw.android.riverforpublic.bean.JsonBean;
import project.jw.android.riverforpublic.bean.RiverLakeHeaderTaskBean;
import project.jw.android.riverforpublic.bean.TaskTypeTreeBean;
import project.jw.android.riverforpublic.bean.UpdateBean;
import project.jw.android.riverforpublic.bean.UserBean;
import project.jw.android.riverforpublic.dialog.AlarmWarnDialog;
import project.jw.android.riverforpublic.dialog.AnnualReportDialog;
import project.jw.android.riverforpublic.dialog.AppUpdater;
import project.jw.android.riverforpublic.dialog.TaskSummaryDialog;
import project.jw.android.riverforpublic.dialog.TourWarningDialog;
import project.jw.android.riverforpublic.fragment.HomePageFragment;
import project.jw.android.riverforpublic.fragment.MineFragment;
import project.jw.android.riverforpublic.fragment.WaterReportFragment;
import project.jw.android.riverforpublic.fragment.WatersInfoFragment;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.AppVersionUtils;
import project.jw.android.riverforpublic.util.MessageEvent;
import project.jw.android.riverforpublic.util.PrefUtil;
import project.jw.android.riverforpublic.util.StatusBarUtil;

/**
 * Also acts as the click listener for the tab layouts and the inspect icon. It stays registered on
 * the default EventBus between onCreate and onDestroy.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tab containers. Four of them also go into tabLayouts; governmentTab is only a click target
     * that opens the inspection screens.
     */
    private LinearLayout homeTab;
    private LinearLayout complainTab;
    private LinearLayout governmentTab;
    private LinearLayout mineTab;
    private LinearLayout riverTab;

    /**
     * Fragments in tab order: home, waters info, report, mine. switchTab uses one index across
     * this list, tabIcons, tabTexts and tabLayouts, so all four lists must keep the same order and
     * length.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<View> tabIcons = new ArrayList<>();
    private List<View> tabTexts = new ArrayList<>();
    private List<View> tabLayouts = new ArrayList<>();
    /**
     * Label of the third tab. It switches between "随手拍" and "全部爆料" depending on the "isYPTUser"
     * preference, in initTabViews, onResume and on a logout event.
     */
    private TextView complainText;
    /**
     * Time of the last back press in whole seconds, not milliseconds. It starts at 0, so the first
     * back press on the home tab always shows the exit toast.
     */
    private long lastBackPressTime = 0;
    /**
     * Index of the shown tab. onBackPressed reads it to return to tab 0 before it allows exit.
     */
    private int currentTab = 0;
    private final String TAG = "MainActivity";


    /**
     * bundle里面包含了fragment信息，先将fragment的状态数据置null
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dropping the saved fragment state before super.onCreate stops the support
        // FragmentManager from restoring the old tab fragments. initFragments always creates new
        // instances, and without this the restored ones would sit in frame_content beside the
        // copies that switchTab adds.
        if (savedInstanceState != null) {
            savedInstanceState.putParcelable("android:support:fragments", null);
        }

        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBar(this);
        setContentView(R.layout.activity_main);
        // Registers the activity in MyApp's activity list; onDestroy removes it again.
        MyApp.getInstance().addActivity(this);
        StatusBarUtil.setStatusBar(this);
        PushAgent.getInstance(this).onAppStart();

        // Must be registered before the update check below, because that check's callbacks post
        // the "login" event this activity handles.
        EventBus.getDefault().register(this);


        // initTabViews and initFragments must run before switchTab(0), which indexes all four
        // parallel lists.
        initTabViews();//初始化导航选项卡
        initFragments();//初始化fragment
        switchTab(0);
        checkStoragePermission();
        // Starts the startup chain. Every outcome except a newer server version posts "login".
        checkUpdate();//检查更新

        // Runs independently of the chain and only refreshes the cached task type tree.
        loadTaskTypeTree();//任务类型树


    }


    /**
     * 加载巡查计划列表
     */
    private void loadInspectPlanList(String inspectRiverKind) {
        // Asks for the current employee's work plan details with planStatus "3" and the given
        // type, which the caller passes as "" for river and lake, "1" for lake or "0" for river.
        // Errors and unparsable responses are only logged.
        Map<String, String> params = new HashMap<>();
        params.put("workPlanDetail.type", inspectRiverKind);
        params.put("workPlanDetail.outWorker.employeeId", AppUtils.getEmployeeId());
        params.put("workPlanDetail.planStatus", "3");
        String url = ApiUrls.zhihuiServerAltUrl + "workPlanDetailAction!eachJsonQueryList0710.action";

        PostFormBuilder builder = OkHttpUtils.post().url(url);
        builder.params(params).build().execute(new StringCallback() {
            @Override
            public void onResponse(Object response, int id) {
                parseInspectPlanList((String) response, id);
            }


            @Override
            public void onError(Call call, Exception e, int id) {

                Log.i(TAG, "loadInspectPlanList():Exception = " + e);
            }

            public void parseInspectPlanList(String response, int id) {
                Log.i(TAG, "loadInspectPlanList():response = " + response);

                Gson gson = new Gson();
                InspectRecordBean inspectRecord;
                try {
                    inspectRecord = gson.fromJson(response, InspectRecordBean.class);
                } catch (Exception e) {
                    Log.i(TAG, "loadInspectPlanList():e = " + e);
                    return;
                }
                // A dialog appears only when the result is "success" and rows is non-null and
                // non-empty. Only the row count and the first row are passed on.
                if (inspectRecord != null && ("success").equals(inspectRecord.getResult())) {

                    List<InspectRecordBean.RowsBean> rows = inspectRecord.getRows();
                    if (rows != null && rows.size() > 0) {
                        //有未结束记录
                        showUnfinishedRecordDialog(rows.size(), rows.get(0));

                    }

                }


            }
        });
    }


    /**
     * 显示未结束记录对话框
     *
     * @param size        未结束记录个数
     * @param rowsBean    当前未结束对象
     */
    private void showUnfinishedRecordDialog(final int size, final InspectRecordBean.RowsBean rowsBean) {

        // The first row's type picks both the message and, for a single record, which inspection
        // screen resumes.
        final String type = rowsBean.getType();
        String hint;
        if ("巡湖".equals(type)) {
            hint = "您有未结束的巡湖记录，请前往处理！";
        } else {
            hint = "您有未结束的巡河记录，请前往处理！";
        }
        new AlertDialog.Builder(MainActivity.this)
                .setTitle("提示")
                .setMessage(hint)
                .setPositiveButton("去处理", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Exactly one record resumes that inspection directly; several open the
                        // plan list so the user can choose. The caller never passes 0.
                        if (size == 1) {

                            if ("巡湖".equals(type)) {
                                //巡湖
                                startLakeInspect(rowsBean);
                            } else {//巡河
                                startRiverInspect(rowsBean);
                            }

                        } else if (size > 1) {
                            Intent intent = new Intent(MainActivity.this, InspectingPlanListActivity.class);
                            startActivity(intent);
                        }
                    }
                }).setNegativeButton("取消", null).create().show();
    }


    /**
     * 开始巡河
     */
    private void startRiverInspect(InspectRecordBean.RowsBean rowsBean) {

        String sdata_gcj;
        Intent intent = new Intent();
        // The checks run in order, so a user who is both a new-inspect user and a volunteer gets
        // InspectRiverNewActivity. Only the last branch sends drawGCJ instead of sdata, and it
        // also adds drawType.
        if (AppUtils.isNewInspectUser()) {
            intent.setClass(MainActivity.this, InspectRiverNewActivity.class);
            sdata_gcj = rowsBean.getSdata();
            intent.putExtra("sdata", sdata_gcj);

        } else if (AppUtils.isWaterVolunteer()) {
            intent.setClass(MainActivity.this, InspectRiverForVolunteerActivity.class);
            sdata_gcj = rowsBean.getSdata();
            intent.putExtra("sdata", sdata_gcj);
        } else {
            intent.setClass(MainActivity.this, InspectRiverForMasterActivity.class);
            String drawGCJ = rowsBean.getDrawGCJ();
            intent.putExtra("sdata", drawGCJ);

            //地图填充的样式
            intent.putExtra("drawType", rowsBean.getDrawType());
        }

        // These extras, the previous trace and the start time are shared by all three river
        // screens, so the resumed screen can continue the same record.
        String reachId = rowsBean.getReachId();
        String reachName = rowsBean.getReachName();
        intent.putExtra("reachId", reachId);
        intent.putExtra("reachName", reachName);
        intent.putExtra("waterType", rowsBean.getWaterType());
        intent.putExtra("reachCode", rowsBean.getReachCode());
        intent.putExtra("isContinue", true);
        String workTrace_gcj = rowsBean.getWorkTraceGCJ();
        intent.putExtra("workTrace", workTrace_gcj);
        //将之前采集的巡河时间传过去
        intent.putExtra("startRealTime", rowsBean.getStartRealTime() + "");
        // Concatenation with "" turns the id into a string extra.
        intent.putExtra("workPlanDetailId", rowsBean.getWorkPlanDetailId() + "");
        final String remainTime = rowsBean.getRemainTime();
        // An empty remainTime adds no extra. Otherwise the extra is 300000 minus the server value,
        // clamped to the range 0 to 300000. For example, "120000" gives 180000, "300000" or more
        // gives 0, and "0" or a negative value gives 300000. A non-numeric value makes
        // Long.parseLong throw.
        if (!TextUtils.isEmpty(remainTime)) {
            long l = Long.parseLong(remainTime);
            if (l >= 300000) {
                intent.putExtra("remainTime", 0);
            } else if (l <= 0) {
                intent.putExtra("remainTime", 300000L);
            } else {
                intent.putExtra("remainTime", 300000 - l);
            }
        }
        startActivity(intent);
    }


    /**
     * 开始巡湖
     */
    private void startLakeInspect(InspectRecordBean.RowsBean rowsBean) {
        // The lake version of startRiverInspect. It always targets InspectLakeActivity, sends lake
        // fields in place of reach fields, and applies the same 300000 clamp to remainTime.
        Intent intent = new Intent();
        intent.setClass(MainActivity.this, InspectLakeActivity.class);
        intent.putExtra("lakeId", rowsBean.getLakeId());
        intent.putExtra("sdata", rowsBean.getSdata());
        intent.putExtra("lakeName", rowsBean.getLakeName());
        intent.putExtra("lakeCode", rowsBean.getLakeCode());
        intent.putExtra("isContinue", true);
        String workTrace_gcj = rowsBean.getWorkTraceGCJ();
        intent.putExtra("workTrace", workTrace_gcj);
        intent.putExtra("workPlanDetailId", rowsBean.getWorkPlanDetailId() + "");
        //将之前采集的巡湖时间传过去
        intent.putExtra("startRealTime", rowsBean.getStartRealTime() + "");
        final String remainTime = rowsBean.getRemainTime();
        if (!TextUtils.isEmpty(remainTime)) {
            long l = Long.parseLong(remainTime);
            if (l >= 300000) {
                intent.putExtra("remainTime", 0);
            } else if (l <= 0) {
                intent.putExtra("remainTime", 300000L);
            } else {
                intent.putExtra("remainTime", 300000 - l);
            }
        }
        startActivity(intent);
    }


    private void checkStoragePermission() {
        // Before Android M, storage permission is granted at install, so there is nothing to ask;
        // if it is already granted, no dialog appears either.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        List<String> permissionList = new ArrayList<>();
        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // getPermissionHints must return at least two entries, because the message reads index 0
        // and index 1.
        List<StringBuffer> permissionName = AppUtils.getPermissionHints(this, permissionList);
        new AlertDialog.Builder(MainActivity.this)
                .setTitle("提示")
                .setMessage("我们需要" + permissionName.get(0).toString() + "权限，否则" + permissionName.get(1).toString() + "功能会受到影响，请授权")
                .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The runtime request only starts after the user confirms this explanatory
                        // dialog, which cannot be cancelled.
                        requestStoragePermission();
                    }
                }).setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setCancelable(false)
                .show();
    }


    /**
     * 动态申请储存权限
     */
    private void requestStoragePermission() {

        // RxPermissions emits one Boolean for the single permission. A denial leads to the
        // settings dialog, and errors are swallowed by the empty consumer.
        RxPermissions permission = new RxPermissions(MainActivity.this);
        permission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean granted) throws Exception {

                if (!granted) {
                    //提示用户进入设置页面开启权限
                    showPermissionSettingsDialog();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {

            }
        });

    }


    /**
     * 提示用户进入设置页面开启相应权限
     */
    private void showPermissionSettingsDialog() {
        List<String> permissionList = new ArrayList<>();

        permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<StringBuffer> permissionName = AppUtils.getPermissionHints(this, permissionList);

        // Shown after a denial, when asking again may no longer show the system prompt, so it
        // points the user to the app's settings page.
        AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).setTitle("注意").setMessage("我们需要" + permissionName.get(0).toString() + "权限，否则" + permissionName.get(1).toString() + "功能会受到影响，请授权").setPositiveButton("好，去授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens this package's details page in system Settings with request code 105.
                // onActivityResult does nothing specific for 105 apart from forwarding it to
                // UMShareAPI.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, 105);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create();
        alertDialog.setCancelable(false);
        alertDialog.show();

    }


    /**
     * 加载巡查预警
     */
    private void loadInspectWarning() {

        // A POST with no parameters. The server decides what the warning counts cover.
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "bjPlatformAction!eachJsonWorkPlanDetailCount.action")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(Object response, int id) {
                parseInspectWarning((String) response, id);
            }


            @Override
            public void onError(Call call, Exception e, int id) {

                Log.i(TAG, "loadInspectWaring():Exception = " + e);
            }

            public void parseInspectWarning(String response, int id) {
                Log.i(TAG, "loadInspectWaring():response = " + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.optString("result");

                    if ("success".equals(result)) {
                        // The dialog path runs only when result is "success" and isTrue is "0".
                        if ("0".equals(jsonObject.optString("isTrue"))) {

                            String updateTime = jsonObject.optString("updateTime");
                            // Cuts the time at its last colon, so "10:15:30" becomes "10:15".
                            // updateTime must contain a colon, because substring(0, -1) throws,
                            // and the catch below only handles JSONException.
                            String updateTime_minute = updateTime.substring(0, updateTime.lastIndexOf(":"));
                            String countyCount = jsonObject.optString("countyCount");
                            String townCount = jsonObject.optString("townCount");
                            String villageCount = jsonObject.optString("villageCount");
                            // The counts are compared as strings, so only the exact text "0"
                            // counts as zero; for example county "0", town "2" and village "0"
                            // still show the dialog.
                            if ("0".equals(countyCount) && "0".equals(townCount) && "0".equals(villageCount)) {
                                Log.i(TAG, "loadInspectWaring() 无巡河预警");
                            } else {
                                showInspectWarningDialog(updateTime_minute, countyCount, townCount, villageCount);
                            }
                        }
                    } else {
                        String message = jsonObject.optString("message");
                        AppUtils.handleRequestError(MainActivity.this, message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示巡河预警对话框
     */
    private void showInspectWarningDialog(String updateTime, String countyCount, String townCount, String villageCount) {
        Bundle args = new Bundle();
        args.putString("updateTime", updateTime);
        args.putString("countyCount", countyCount);
        args.putString("townCount", townCount);
        args.putString("villageCount", villageCount);

        TourWarningDialog dialog = TourWarningDialog.newInstance(args);
        // commitAllowingStateLoss lets the dialog be added even if the response arrives after the
        // activity saved its state; in that case the dialog may be lost when the state is
        // restored.
        getSupportFragmentManager().beginTransaction().add(dialog, "inspectWaring").commitAllowingStateLoss();
    }


    private void login() {

        // Reads the first locally stored user through LitePal. With no stored row, the empty bean
        // has no name or password, so no request is sent and only a log line is written.
        UserBean userBean = DataSupport.findFirst(UserBean.class);
        if (userBean == null) {
            userBean = new UserBean();
        }
        String loginName = userBean.getLoginName();
        final String password = userBean.getPassword();

        if (!TextUtils.isEmpty(loginName) && !TextUtils.isEmpty(password)) {
            // Sent with the login so the server can link this device's push token; an unset
            // preference sends the default.
            String deviceToken = PrefUtil.getString(this, "deviceToken", "");

            OkHttpUtils.post()
                    .url(ApiUrls.zhihuiServerAltUrl + "commonAction!commJsonLogin.action")
                    .addParams("common.loginName", loginName)
                    .addParams("common.password", password)
                    .addParams("deviceToken", deviceToken)
                    .addParams("common.applyType", "1")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(Object response, int id) {
                            parseLoginResponse((String) response, id);
                        }


                        @Override
                        public void onError(Call call, Exception e, int id) {
                            e.printStackTrace();
                            Log.e(TAG, "login() Exception:" + e);
                        }

                        public void parseLoginResponse(String response, int id) {

                            // 响应中含有token，不写入日志
                            Log.i(TAG, "login():onResponse");

                            Gson gson = new Gson();
                            UserBean userBean;
                            try {
                                userBean = gson.fromJson(response, UserBean.class);
                            } catch (Exception e) {
                                Log.e(TAG, "login() Exception:" + e);
                                return;
                            }
                            if (userBean == null) {
                                return;
                            }

                            // Only a "success" result refreshes the app-wide favorites, the
                            // employee id and the token.
                            if (("success").equals(userBean.getResult())) {
                                MyApp.getInstance().setFavoriteList(userBean.getFavoriteList());

                                // Concatenation with "" turns the id into a string before MyApp
                                // stores it.
                                String employeeId = userBean.getEmployeeId() + "";
                                MyApp.getInstance().setEmployeeId(employeeId);

                                String role = userBean.getRole();
                                String name = userBean.getName();
                                String token = userBean.getToken();
                                // The token kept in preferences here is removed again in
                                // onDestroy.
                                PrefUtil.putString(MainActivity.this, "token", token);

                                // The name and role arrive URL-encoded, so "%E6..." sequences
                                // become readable text. UTF-8 is always supported, so the catch
                                // does not run in practice.
                                try {
                                    if (!TextUtils.isEmpty(name)) {
                                        name = URLDecoder.decode(name, "utf-8");
                                    }
                                    if (!TextUtils.isEmpty(role)) {
                                        role = URLDecoder.decode(role, "utf-8");
                                    }
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                userBean.setName(name);
                                userBean.setRole(role);
                                // Copies the locally stored password onto the response bean before
                                // saveOrUpdate writes it to the database.
                                userBean.setPassword(password);
                                userBean.saveOrUpdate();


                                // This activity has no branch for "updateMyData", so only other
                                // subscribers react to it. The next event continues this
                                // activity's own chain.
                                EventBus.getDefault().post(new MessageEvent("updateMyData"));

                                //加载履职报告
                                EventBus.getDefault().post(new MessageEvent("annualPerformanceReport"));

                            } else {
                                // A failed login removes every stored user, so later calls to
                                // login() find no credentials and send nothing.
                                DataSupport.deleteAll(UserBean.class);
                            }
                        }
                    });
        } else {
            Log.i(TAG, "loginName == null || password == null");
        }
    }


    /**
     * 加载年度履职报告弹框
     */
    private void loadAnnualPerformanceReport() {
        // Mode "open" is the startup pop-up check. A data value of "1" or "2" shows the report
        // dialog, and anything else moves on. Every path either calls postFollowUpEvents or shows
        // the dialog whose dismiss listener calls it, so the chain continues after errors too.
        OkHttpUtils.get().url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/since_report/user_role_type")
                .addParams("isPupop", "open")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(Object response, int id) {
                parseUserRole((String) response, id);
            }


            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                postFollowUpEvents();
            }

            public void parseUserRole(String response, int id) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.optString("result");
                    if ("success".equals(result)) {
                        String data = jsonObject.optString("data");

                        if ("1".equals(data) || "2".equals(data)) {
                            showAnnualPerformanceDialog(data);
                        } else {
                            postFollowUpEvents();
                        }
                    } else {
                        String msg = jsonObject.optString("msg");
                        AppUtils.handleRequestError(MainActivity.this, msg);
                        postFollowUpEvents();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    postFollowUpEvents();
                }
            }

        });
    }


    /**
     * 加载年度履职banner
     */
    private void loadAnnualPerformanceBanner() {
        // Same endpoint in "check" mode, triggered by "annualPerformanceReport_banner". A data
        // value of "1" or "2" opens the report web page with that type, and anything else shows a
        // toast. This path posts no follow-up events.
        OkHttpUtils.get().url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/since_report/user_role_type")
                .addParams("isPupop", "check")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(Object response, int id) {
                parseUserRole((String) response, id);
            }


            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                Toast.makeText(MainActivity.this, "履职banner请求失败", Toast.LENGTH_SHORT).show();
            }

            public void parseUserRole(String response, int id) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.optString("result");
                    if ("success".equals(result)) {
                        String data = jsonObject.optString("data");

                        if ("1".equals(data) || "2".equals(data)) {
                            startActivity(new Intent(MainActivity.this, AnnualPerformanceReportWebViewActivity.class).putExtra("type", data));
                        } else {
                            Toast.makeText(MainActivity.this, "您暂无可看的年度报表", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        String msg = jsonObject.optString("msg");
                        AppUtils.handleRequestError(MainActivity.this, msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }



    /**
     * 显示年度履职报告弹框
     */
    private void showAnnualPerformanceDialog(String data) {
        Bundle args = new Bundle();
        args.putString("data", data);

        AnnualReportDialog dialog = AnnualReportDialog.newInstance(args);
        // Back and outside taps cannot dismiss the dialog. When it is dismissed, the listener
        // continues the startup chain.
        dialog.setCancelable(false);
        dialog.setDismissListener(new AnnualReportDialog.DismissListener() {
            @Override
            public void onDismiss(DialogFragment dialog) {
                postFollowUpEvents();
            }
        });
        getSupportFragmentManager().beginTransaction().add(dialog, "annualPerformanceReport").commitAllowingStateLoss();
    }

    /**
     * 履职报告流程结束后的后续任务
     */
    private void postFollowUpEvents() {

        // Both events come back to onEventMainThread: the first loads unfinished inspections for
        // the role, and the second starts the three warning requests.
        EventBus.getDefault().post(new MessageEvent("loadInspectPlanList"));

        EventBus.getDefault().post(new MessageEvent("judgeInstitution"));



    }


    /**
     * 加载超标排口
     */
    private void loadAlarmWell() {

        // A GET with no parameters for outfall alarms. Network errors show a timeout or a generic
        // failure toast.
        OkHttpUtils.get().url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/alarmWellLevelRecord/earlyWarn")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(Object response, int id) {
                parseAlarmWell((String) response, id);
            }


            @Override
            public void onError(Call call, Exception e, int id) {

                Log.i(TAG, "loadAlarmWell():e = " + e);

                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(MainActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MainActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                }
            }

            public void parseAlarmWell(String response, int id) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.optString("result");
                    if ("success".equals(result)) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {

                            // && binds tighter than ||, so the dialog opens when either value is
                            // non-empty and not "0". For example, openAlarm "2" with
                            // pollutionDischargeAlarm "0" shows it, and "0" with "" does not.
                            if (!TextUtils.isEmpty(data.optString("openAlarm")) && !"0".equals(data.optString("openAlarm")) ||
                                    !TextUtils.isEmpty(data.optString("pollutionDischargeAlarm")) && !"0".equals(data.optString("pollutionDischargeAlarm"))
                                    ) {
                                showAlarmWellDialog(data.optString("openAlarm"), data.optString("pollutionDischargeAlarm"));
                            }

                        }
                    } else {
                        String msg = jsonObject.optString("msg");
                        AppUtils.handleRequestError(MainActivity.this, msg);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 显示排口预警对话框
     */
    private void showAlarmWellDialog(String openAlarm, String pollutionDischargeAlarm) {

        Bundle args = new Bundle();
        args.putString("openAlarm", openAlarm);
        args.putString("pollutionDischargeAlarm", pollutionDischargeAlarm);

        AlarmWarnDialog dialog = AlarmWarnDialog.newInstance(args);
        getSupportFragmentManager().beginTransaction().add(dialog, "alarmWell").commitAllowingStateLoss();
    }

    /**
     * 加载河长湖长待处理任务（巡河、审核、问题、投诉、督办）
     */
    private void loadRiverLakeHeaderTask() {

        // Fetches pending counts for river and lake chiefs. Parse failures are only logged, and a
        // non-success result goes to handleRequestError.
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "employeeAction!eachJsonPopUp.action")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(Object response, int id) {
                parseRiverLakeHeaderTask((String) response, id);
            }


            @Override
            public void onError(Call call, Exception e, int id) {

                Log.i(TAG, "loadRiverLakeHeaderTask():e = " + e);

                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(MainActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MainActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                }
            }

            public void parseRiverLakeHeaderTask(String response, int id) {

                Gson gson = new Gson();
                RiverLakeHeaderTaskBean bean;
                try {
                    bean = gson.fromJson(response, RiverLakeHeaderTaskBean.class);
                } catch (Exception e) {
                    Log.i(TAG, "loadRiverLakeHeaderTask():e = " + e);
                    return;
                }
                if (bean == null) {
                    return;
                }
                if (("success").equals(bean.getResult())) {
                    List<RiverLakeHeaderTaskBean.DataBean> dataBeans = bean.getData();
                    if (dataBeans != null && dataBeans.size() > 0) {
                        // Only the first data entry is checked. The first clause needs isture to
                        // be non-empty and not "0" and unPatrolRiver to be non-empty. Each other
                        // clause needs its count to be non-empty and not "0". Any one true clause
                        // opens the summary dialog.
                        if (!TextUtils.isEmpty(dataBeans.get(0).getIsture()) && !"0".equals(dataBeans.get(0).getIsture()) && !TextUtils.isEmpty(dataBeans.get(0).getUnPatrolRiver()) ||
                                !TextUtils.isEmpty(dataBeans.get(0).getPatrolAuditCount()) && !"0".equals(dataBeans.get(0).getPatrolAuditCount()) ||
                                !TextUtils.isEmpty(dataBeans.get(0).getUnsolveProblemCount()) && !"0".equals(dataBeans.get(0).getUnsolveProblemCount()) ||
                                !TextUtils.isEmpty(dataBeans.get(0).getUnsolveComplaintCount()) && !"0".equals(dataBeans.get(0).getUnsolveComplaintCount()) ||
                                !TextUtils.isEmpty(dataBeans.get(0).getUnsolveSuperviseCount()) && !"0".equals(dataBeans.get(0).getUnsolveSuperviseCount())
                                ) {
                            showRiverLakeHeaderTaskDialog(dataBeans.get(0));
                        }
                    }
                } else {
                    AppUtils.handleRequestError(MainActivity.this, bean.getMessage());
                }
            }
        });
    }


    /**
     * 显示河长湖长任务对话框
     */
    private void showRiverLakeHeaderTaskDialog(RiverLakeHeaderTaskBean.DataBean dataBean) {

        Bundle args = new Bundle();
        // The whole first entry goes to the dialog as a Parcelable.
        args.putParcelable("bean", dataBean);

        TaskSummaryDialog dialog = TaskSummaryDialog.newInstance(args);
        getSupportFragmentManager().beginTransaction().add(dialog, "riverLakeHeaderTask").commitAllowingStateLoss();
    }


    @Override
    protected void onDestroy() {
        Log.i(TAG, "MainActivity onDestroy()");
        // Unregistering stops events from reaching a destroyed activity. Removing the token here
        // means a token saved by login does not outlive this activity.
        EventBus.getDefault().unregister(this);
        PrefUtil.remove(this, "token");
        MyApp.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 初始化tab选项卡
     */
    private void initTabViews() {
        // Icons, layouts and texts are added in the same order as initFragments (home, river,
        // complain, mine), so one index selects matching views and fragments.
        ImageView iv_home_icon = (ImageView) findViewById(R.id.img_activity_main_homepage);
        ImageView iv_rp_icon = (ImageView) findViewById(R.id.img_activity_main_river);
        ImageView iv_complain_icon = (ImageView) findViewById(R.id.img_activity_main_complain);
        ImageView iv_mine_icon = (ImageView) findViewById(R.id.img_activity_main_mine);
        tabIcons.add(iv_home_icon);
        tabIcons.add(iv_rp_icon);
        tabIcons.add(iv_complain_icon);
        tabIcons.add(iv_mine_icon);
        homeTab = (LinearLayout) findViewById(R.id.linear_activity_main_homepage);
        complainTab = (LinearLayout) findViewById(R.id.linear_activity_main_complain);
        governmentTab = (LinearLayout) findViewById(R.id.linear_activity_main_governmentInfo);
        mineTab = (LinearLayout) findViewById(R.id.linear_activity_main_mine);
        riverTab = (LinearLayout) findViewById(R.id.linear_activity_main_river);
        tabLayouts.add(homeTab);
        tabLayouts.add(riverTab);
        tabLayouts.add(complainTab);
        tabLayouts.add(mineTab);


        // The top inspect icon and governmentTab share one branch in onClick; neither switches
        // tabs.
        findViewById(R.id.iv_home_inspect).setOnClickListener(this);
        homeTab.setOnClickListener(this);
        complainTab.setOnClickListener(this);
        governmentTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);
        riverTab.setOnClickListener(this);
        TextView homeText = (TextView) findViewById(R.id.text_activity_main_homepage);
        TextView rpText = (TextView) findViewById(R.id.text_activity_main_river);
        complainText = (TextView) findViewById(R.id.text_activity_main_complain);
        TextView mineText = (TextView) findViewById(R.id.text_activity_main_mine);

        // The label is also re-checked in onResume, because the preference can change while this
        // screen is in the background.
        if ("kjc".equals(PrefUtil.getString(MainActivity.this, "isYPTUser"))) {
            complainText.setText("随手拍");
        }
        tabTexts.add(homeText);
        tabTexts.add(rpText);
        tabTexts.add(complainText);
        tabTexts.add(mineText);
    }

    /**
     * 初始化fragment
     */
    private void initFragments() {
        // The order here defines tab indexes 0 to 3 and must match the view lists built in
        // initTabViews.
        Fragment fragment_home = new HomePageFragment();
        Fragment fragment_rp = new WatersInfoFragment();
        Fragment fragment_complain = WaterReportFragment.newInstance();
        Fragment fragment_mine = new MineFragment();

        fragments.add(fragment_home);
        fragments.add(fragment_rp);
        fragments.add(fragment_complain);
        fragments.add(fragment_mine);
    }


    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
        final String message = messageEvent.getMessage();
        if ("login".equalsIgnoreCase(message)) {
            login();
        }
        if ("annualPerformanceReport".equalsIgnoreCase(message)) {
            loadAnnualPerformanceReport();
        }
        if ("annualPerformanceReport_banner".equalsIgnoreCase(message)) {
            loadAnnualPerformanceBanner();
        }

        if ("loadInspectPlanList".equalsIgnoreCase(message)) {
            // "河湖长" is checked first because it also contains "湖长". A role of "河湖长" would
            // otherwise match the lake branch and load only type "1" instead of both types with
            // "".
            String role = AppUtils.getRole();
            if (role.contains("河湖长")) {
                //加载待办巡湖/巡河
                loadInspectPlanList("");
            } else if (role.contains("湖长")) {
                //加载待办巡湖
                loadInspectPlanList("1");

            } else if (role.contains("河长") || AppUtils.isWaterVolunteer()) {
                //加载待办巡河
                loadInspectPlanList("0");
            }
        }

        // Uses a case-sensitive equals, unlike the other checks, and resets the third tab's label
        // after logout.
        if ("logout".equals(messageEvent.getMessage()) && !"全部爆料".equals(complainText.getText().toString())) {
            complainText.setText("全部爆料");
        }


        // Finds the tab by fragment type rather than a fixed index, so it still works if the order
        // in initFragments changes.
        if ("complainMore".equalsIgnoreCase((message))) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof WaterReportFragment) {
                    switchTab(i);
                    break;
                }
            }
        }

        if ("watersMore".equalsIgnoreCase((message)))
        {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment instanceof WatersInfoFragment) {
                    switchTab(i);
                    break;
                }
            }

        }

        //机构判断完成，其他需要用到机构的操作就可以进行了
        if ("judgeInstitution".equalsIgnoreCase(message))
        {
            loadInspectWarning();
            loadAlarmWell();
            loadRiverLakeHeaderTask();
        }


    }


    /**
     * 切换tab
     *
     * @param checkedId tab位置
     */
    public void switchTab(int checkedId) {
        // On the first call, the checked fragment is not added yet, so the loop adds all four; on
        // later calls it is already added, so nothing is added again. The transaction then shows
        // the checked fragment and hides the rest.
        currentTab = checkedId;
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (!fragments.get(checkedId).isAdded()) {
                fragmentTransaction.add(R.id.frame_content, fragment);
            }
            if (i == checkedId) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.hide(fragment);
            }
        }
        fragmentTransaction.commit();

        // All tab views are re-enabled and then the selected tab's views are disabled. A disabled
        // view does not fire its click listener, so tapping the current tab does nothing.
        for (int i = 0; i < tabIcons.size(); i++) {
            tabIcons.get(i).setEnabled(true);
            tabTexts.get(i).setEnabled(true);
            tabLayouts.get(i).setEnabled(true);
        }
        tabLayouts.get(checkedId).setEnabled(false);
        tabIcons.get(checkedId).setEnabled(false);
        tabTexts.get(checkedId).setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // Tab clicks turn the clicked layout into its index in tabLayouts, so the index matches
        // the fragment order.
        switch (v.getId()) {
            case R.id.linear_activity_main_homepage:
                switchTab(tabLayouts.indexOf(homeTab));
                break;
            case R.id.linear_activity_main_complain:
                switchTab(tabLayouts.indexOf(complainTab));
                break;

            case R.id.linear_activity_main_governmentInfo:
            case R.id.iv_home_inspect://顶部巡河icon
                // An empty role means no login, and the user is sent to LoginActivity. Roles
                // containing any chief title open InspectListActivity, volunteers open their own
                // list, and everyone else gets a toast.
                String role = AppUtils.getRole();
                if (TextUtils.isEmpty(role)) {
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, LoginActivity.class));
                } else if (role.contains("河湖长") || role.contains("河长") || role.contains("湖长")) {
                    startActivity(new Intent(this, InspectListActivity.class));
                } else if (AppUtils.isWaterVolunteer()) {
                    startActivity(new Intent(this, VolunteerInspectRiverListActivity.class));
                } else {
                    Toast.makeText(this, "抱歉，您没有巡河权限", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.linear_activity_main_river:
                switchTab(tabLayouts.indexOf(riverTab));
                break;
            case R.id.linear_activity_main_mine:
                switchTab(tabLayouts.indexOf(mineTab));
                break;
        }
    }

    /**
     * Caches the raw task type tree JSON in the JsonBean row keyed "taskType" together with the
     * query time. saveOrUpdate with the "key = ?" condition updates that row or inserts it if it
     * is missing. Failures only log and leave the old cache in place.
     */
    private void loadTaskTypeTree() {
        OkHttpUtils.get().url(ApiUrls.zhihuiServerAltUrl + "taskAction!commonJsonQueryTaskTypeTree.action")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(Object response, int id) {
                        parseTaskTypeTree((String) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "loadTaskType() Exception:", e);
                    }

                    void parseTaskTypeTree(String response, int id) {
                        Gson gson = new Gson();
                        TaskTypeTreeBean taskTypeTreeBean;
                        try {
                            taskTypeTreeBean = gson.fromJson(response, TaskTypeTreeBean.class);
                        } catch (Exception e) {
                            Log.e(TAG, "loadTaskType() Exception:", e);
                            return;
                        }
                        if (taskTypeTreeBean != null && "success".equals(taskTypeTreeBean.getResult())) {
                            String queryTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                            new JsonBean("taskType", response, queryTime).saveOrUpdate("key = ?", "taskType");
                        }
                    }
                });
    }


    @Override
    public void onBackPressed() {
        // Time is in whole seconds. Off the home tab, back first returns to tab 0. On the home
        // tab, a press at 100 s shows the toast and stores 100. A press at 102 s (gap 2) exits,
        // while a press at 104 s (gap 4, at least 3) shows the toast again.
        long currentBackPressedTime = System.currentTimeMillis() / 1000;
        if (currentTab != 0) {
            //返回首页
            switchTab(0);
        } else {
            if (currentBackPressedTime - lastBackPressTime >= 3) {
                lastBackPressTime = currentBackPressedTime;
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, including code 105 from the settings screen, is forwarded to UMShareAPI.
        super.onActivityResult(requestCode, resultCode, data);
        /** attention to this below ,must add this**/
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the third tab's label from the "isYPTUser" preference each time the activity
        // resumes.
        if ("kjc".equals(PrefUtil.getString(MainActivity.this, "isYPTUser"))) {
            if (!"随手拍".equals(complainText.getText().toString())) {
                complainText.setText("随手拍");
            }
        } else if (!"全部爆料".equals(complainText.getText().toString())) {
            complainText.setText("全部爆料");
        }



    }

    @Override
    protected void onPause() {
        super.onPause();


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls return this newest one.
        setIntent(intent);


    }

    private void handleAppUpdate(UpdateBean.AppUpdateBean appUpdate) {
        // 版本判断
        String version = appUpdate.getVersionCode();
        // The version code from the server is compared numerically with the installed one. For
        // example, "35" against 34 records a new version and shows the update dialog without
        // posting "login". An equal or lower value, an empty string or a non-numeric string all
        // post "login".
        if (!TextUtils.isEmpty(version)) {
            try {
                if (Integer.parseInt(version) > AppVersionUtils.getVersionCode()) {

                    // The server sends a relative path, so the base server URL is put in front of
                    // it.
                    String apkUrl = ApiUrls.zhihuiServerAltUrl + appUpdate.getUrl();
                    Log.i("UpdateChecker", "checkUpdate apkUrl: " + apkUrl);


                    // Stores whether a newer version exists so other screens can read
                    // "hasNewVersion".
                    PrefUtil.putBoolean(this, "hasNewVersion", true);
                    showUpdateDialog(appUpdate.getUpdateMessage(), apkUrl, appUpdate.getForceUpdate());
                } else {
                    PrefUtil.putBoolean(this, "hasNewVersion", false);
                    EventBus.getDefault().post(new MessageEvent("login"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                EventBus.getDefault().post(new MessageEvent("login"));
            }
        } else {
            EventBus.getDefault().post(new MessageEvent("login"));
        }
    }

    private void showMineRedDot() {
        // Each call inflates and adds another red dot view at the top right of FrameLayout_mine;
        // nothing here removes earlier dots.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.FrameLayout_mine);
        //加载需要的资源文件
        View view = LayoutInflater.from(this).inflate(R.layout.red_dot, null);
        //设置资源文件在父控件中的位置和大小
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
        );
        params.gravity = Gravity.RIGHT | Gravity.TOP;
        view.setLayoutParams(params);
        frameLayout.addView(view, params);
    }

    private void checkUpdate() {

        // Sends the cookie header from AppUtils with the update check. A network error posts
        // "login", so startup moves on without update data.
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "commonAction!commonForDowload.action")
                .addHeader("Cookie", AppUtils.getCookieHeader()).build().execute(new StringCallback() {
            @Override
            public void onResponse(Object response, int id) {
                parseUpdate((String) response, id);
            }


            @Override
            public void onError(Call call, Exception e, int id) {

                EventBus.getDefault().post(new MessageEvent("login"));
            }

            public void parseUpdate(String response, int id) {

                Log.i(TAG, "checkUpdate():response = " + response);

                Gson gson = new Gson();
                try {
                    UpdateBean updateBean = gson.fromJson(response, UpdateBean.class);
                    // A response that Gson turns into null makes getResult throw a
                    // NullPointerException. The catch below then logs it and posts "login", the
                    // same as a non-success result or a missing appUpdate.
                    if (("success").equals(updateBean.getResult())) {
                        UpdateBean.AppUpdateBean appUpdate = updateBean.getAppUpdate();
                        if (appUpdate != null) {
                            handleAppUpdate(appUpdate);

                        } else {
                            EventBus.getDefault().post(new MessageEvent("login"));
                        }
                    } else {
                        EventBus.getDefault().post(new MessageEvent("login"));
                    }
                } catch (Exception e) {
                    Log.i(TAG, "e = " + e);
                    EventBus.getDefault().post(new MessageEvent("login"));
                }


            }
        });

    }

    private void showUpdateDialog(String message, String apkUrl, String forceUpdateStatus) {
        // AppUpdater takes the message, the full APK URL and the force-update flag string as sent
        // by the server.
        new AppUpdater(MainActivity.this)
                .checkUpdate(message, apkUrl, forceUpdateStatus);
    }
}
