/*
 * Runs one volunteer patrol of a water body on an AMap map. It reads the water and patrol
 * identifiers from the launching intent, draws the water's coverage polygons, loads the required
 * patrol time and distance, and tracks the device location. Starting a patrol gets a new recordId
 * from the server, while continuing reuses the one from the intent; both then switch the screen
 * into patrol mode, start a countdown and begin a handler loop. Every 10 seconds that loop
 * converts the last known GCJ-02 fix to WGS-84 and posts both pairs to the server, whose returned
 * trace and length replace the local track. Ending first asks the server whether the record is
 * valid, then either opens the log submission screen or, after confirmation, ends the record and
 * closes.
 */
package project.jw.android.riverforpublic.activity.inspect;

import io.reactivex.functions.Consumer;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.iwgang.countdownview.CountdownView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.jakewharton.rxbinding2.view.RxView;
import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.IWantToReportActivity;
import project.jw.android.riverforpublic.bean.inspect.InspectLocationBean;
import project.jw.android.riverforpublic.bean.inspect.InspectParamBean;
import project.jw.android.riverforpublic.bean.inspect.InspectTraceBean;
import project.jw.android.riverforpublic.bean.inspect.PatrolRecordDetailBean;
import project.jw.android.riverforpublic.bean.inspect.WaterSDataBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.dialog.ActionDialog;
import project.jw.android.riverforpublic.dialog.NavigationAppDialog;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.AppVersionUtils;
import project.jw.android.riverforpublic.util.CoordinateUtils;
import project.jw.android.riverforpublic.util.PrefUtil;
import project.jw.android.riverforpublic.util.ToastUtil;

/**
 * Keeps the patrol state in fields that the location listener, the HTTP callbacks and the handler
 * all read and write, so isPatrolling, recordId, locationList and lastLocation together describe
 * the current patrol.
 */
public class InspectWaterForVolunteerActivity extends AppCompatActivity {

    /**
     * 上传轨迹的标记
     */
    private static final int MSG_UPLOAD_TRACE = 1;

    /**
     * 添加轨迹点的标记
     */
    private static final int MSG_ADD_LOCATION = 2;

    /**
     * Request code for the log submission screen; onActivityResult reacts only to this code
     * together with RESULT_OK.
     */
    private static final int REQUEST_CODE_LOG_SUBMIT = 101;

    @BindView(R.id.img_toolbar_back)
    ImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.tv_start_inspect)
    CustomTextView tvStartInspect;
    @BindView(R.id.tv_continue_inspect)
    CustomTextView tvContinueInspect;
    @BindView(R.id.cv_distance_tip)
    CardView cvDistanceTip;
    @BindView(R.id.cv_countdown_tip)
    CardView cvCountdownTip;
    @BindView(R.id.tv_effective_tip)
    TextView tvEffectiveTip;
    @BindView(R.id.tv_distance_tip)
    TextView tvDistanceTip;
    @BindView(R.id.cv_countdownView)
    CardView cvCountdown;
    @BindView(R.id.countdownView)
    CountdownView mCountdownView;
    @BindView(R.id.cv_distance)
    CardView cvDistance;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.tv_demand_distance)
    TextView tvDemandDistance;
    @BindView(R.id.tv_end_inspect)
    CustomTextView tvEndInspect;
    @BindView(R.id.tv_report_problem)
    CustomTextView tvReportProblem;
    @BindView(R.id.iv_inspect_classroom)
    ImageView ivClassroom;
    @BindView(R.id.mapView)
    MapView mMapView;
    @BindView(R.id.iv_navigation)
    ImageView ivNavigation;

    /**
     * Obtained once from mMapView in initMap and used for every camera move and overlay, so
     * initMap has to run before anything draws.
     */
    private AMap aMap;
    /**
     * One shared style object: initMap applies type 5 and onPatrolStarted changes it to type 4 and
     * applies it again with setMyLocationStyle.
     */
    private MyLocationStyle locationStyle;
    /**
     * Created in initLocation and stopped and destroyed in onDestroy; both the handler and
     * updateTrajectory read getLastKnownLocation from it.
     */
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;
    /**
     * Sent with the coverage request and the start request, and passed on to the log and report
     * screens.
     */
    private String waterId;
    /**
     * Patrol record id: read from the intent when continuing, otherwise set from the start reply's
     * data; every trace, validity, end and report call uses it.
     */
    private String recordId;
    private boolean isContinue;
    /**
     * Set by the first successful fix; the start and continue clicks refuse to act until it is
     * true.
     */
    private boolean isLocated;
    /**
     * Guards addStartMarker so only one start marker is added, however often the track list is
     * later replaced.
     */
    private boolean isStartMarkerDrawn;//起点轨迹点是否已绘制

    /**
     * Five-minute default (5 × 60 × 1000 = 300000 ms) that fetchPatrolRule overwrites; the
     * countdown starts from whatever value this holds when onPatrolStarted runs.
     */
    private long countdownMillis = 5 * 60 * 1000;
    /**
     * Set only in onPatrolStarted and not cleared anywhere here; it gates MSG_ADD_LOCATION and the
     * exit prompt in onBackPressed.
     */
    private boolean isPatrolling;
    //开始巡查请求是否进行中
    private boolean isStarting;
    /**
     * Read from the intent extra "type" and sent as patrolUserType when starting.
     */
    private String patrolUserType;
    /**
     * Last point of the server trace, used by updateTrajectory to drop jumps over 200 m; onPause
     * sets it to null, so the first upload after resuming skips that check.
     */
    private InspectLocationBean lastLocation;
    /**
     * GCJ-02 points drawn as the track; the handler appends local fixes, and each successful
     * upload or detail load replaces the whole list with the server trace.
     */
    private List<InspectLocationBean> locationList = new ArrayList<>();
    //轨迹线
    private Polyline trackPolyline;
    private String waterInsId;
    /**
     * Chooses the navigation target: "1" uses the start coordinates, "2" and "3" the mid
     * coordinates, and any other value matches neither case.
     */
    private String waterType;
    private String waterName;
    /**
     * Navigation coordinates kept as strings; the button is shown only when the pair for the
     * current waterType is non-empty.
     */
    private String startLat;
    private String startLon;
    private String midLat;
    private String midLon;
    /**
     * Set to "1" for a continued patrol and sent with each upload until the first successful one
     * resets it to "0".
     */
    private String pauseType = "0";//巡查中断标志:0-正常（默认）、1-中断
    /**
     * Subtracted from the rule time in fetchPatrolRule: a 30-minute rule with patrolTime 600000 ms
     * leaves 1800000 − 600000 = 1200000 ms on the countdown.
     */
    private long patrolTime;//已巡查时长ms （继续巡查的时候需要使用）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_water_for_volunteer);
        // Registered in the app's activity list; onDestroy removes it again.
        MyApp.getInstance().addActivity(this);
        ButterKnife.bind(this);
        readIntentExtras();
        initMap(savedInstanceState);
        initLocation();
        loadInitialData();
        //如果gps未打开，则提示开启gps
        if (!isGpsEnabled()) {
            showGpsDialog();
        }
    }

    /**
     * 获取意图参数
     */
    private void readIntentExtras() {
        Intent intent = getIntent();

        waterName = intent.getStringExtra("waterName");
        if (TextUtils.isEmpty(waterName)) {
            tvTitle.setText("巡查任务");
        } else {
            tvTitle.setText(waterName);
        }
        waterId = intent.getStringExtra("waterId");
        patrolUserType = intent.getStringExtra("type");
        waterInsId = intent.getStringExtra("waterInsId");
        waterType = intent.getStringExtra("waterType");
        startLat = intent.getStringExtra("startLatNav");
        startLon = intent.getStringExtra("startLonNav");
        midLat = intent.getStringExtra("midLatNav");
        midLon = intent.getStringExtra("midLonNav");
        // The navigation button is only ever made visible here; if the pair is missing or
        // waterType matches no case, it keeps the visibility set in the layout.
        switch (waterType) {
            case "1":
                if (!TextUtils.isEmpty(startLat) && !TextUtils.isEmpty(startLon)) {
                    ivNavigation.setVisibility(View.VISIBLE);
                }
                break;
            case "2":
            case "3":
                if (!TextUtils.isEmpty(midLat) && !TextUtils.isEmpty(midLon)) {
                    ivNavigation.setVisibility(View.VISIBLE);
                }
                break;
        }

        isContinue = intent.getBooleanExtra("isContinue", false);
        if (isContinue) {
            recordId = intent.getStringExtra("recordId");
            // Length arrives in kilometres: values of 1 or more show as km, smaller ones as whole
            // metres, e.g. 0.4567 shows "456m" because the int cast truncates 456.7.
            double patrolLength = intent.getDoubleExtra("patrolLength", 0);
            if (patrolLength >= 1) {
                // Shown as the raw double, so 1.25 appears as "1.25km" with no rounding.
                tvDistance.setText(patrolLength + "km");
            } else {
                int patrolLengthInt = (int) (patrolLength * 1000);
                tvDistance.setText(patrolLengthInt + "m");
            }
            // Elapsed time of the earlier session in ms, used only when fetchPatrolRule computes
            // the remaining countdown.
            patrolTime = intent.getLongExtra("patrolTime", 0);
            tvStartInspect.setVisibility(View.GONE);
            tvContinueInspect.setVisibility(View.VISIBLE);
            pauseType = "1";
            // The request is fired here with the recordId from the intent; its reply later fills
            // locationList and lastLocation.
            fetchPatrolDetail();
        }

        // Bound after the extras are read, so every click handler sees waterType, waterId and
        // recordId as set above.
        bindClicks();
    }

    /**
     * Both requests are fired without waiting for each other; a patrol started before the rule
     * reply arrives begins its countdown from the five-minute default.
     */
    private void loadInitialData() {
        fetchWaterCoverage();
        fetchPatrolRule();
    }

    /**
     * throttleFirst drops a second tap within 3 s for start and end, and within 2 s for continue,
     * report and navigation; handlers run on the main thread because they touch views and dialogs.
     */
    private void bindClicks() {
        //开始巡查
        RxView.clicks(tvStartInspect)
                .throttleFirst(3, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onStartInspectClick();
                    }
                });

        //继续巡查
        RxView.clicks(tvContinueInspect)
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onContinueInspectClick();
                    }
                });

        //上报问题
        RxView.clicks(tvReportProblem)
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        openReport();
                    }
                });

        //结束巡查
        RxView.clicks(tvEndInspect)
                .throttleFirst(3, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Ending always goes through the server validity check first; endPatrol is
                        // reached only from the dialog in showEndConfirm.
                        checkValidity();
                    }
                });

        //导航
        RxView.clicks(ivNavigation)
                .throttleFirst(2, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        openNavigationChooser();
                    }
                });

    }


    /**
     * 打开导航软件选择界面
     */
    private void openNavigationChooser() {
        //判断是否安装了百度、高德地图或者腾讯地图
        if (!AppUtils.isAppInstalled(this, "com.baidu.BaiduMap") &&
                !AppUtils.isAppInstalled(this, "com.autonavi.minimap") &&
                !AppUtils.isAppInstalled(this, "com.tencent.map")) {
            ToastUtil.showShortToast("未安装百度/高德/腾讯地图或者地图版本过低");
        } else {
            Bundle mBundle = new Bundle();
            // The destination name is always passed as an empty string.
            String dname = "";
            // Follows the same waterType rule as the button visibility in readIntentExtras, so the
            // dialog receives the pair that made the button visible.
            switch (waterType) {
                case "1":
                    mBundle.putString("checkedLon", startLon);
                    mBundle.putString("checkedLat", startLat);
                    break;
                case "2":
                case "3":
                    mBundle.putString("checkedLon", midLon);
                    mBundle.putString("checkedLat", midLat);
                    break;
            }
            mBundle.putString("dname", dname);
            NavigationAppDialog.newInstance(mBundle).show(getSupportFragmentManager(), "chooseNavigation");
        }
    }


    /**
     * mMapView.onCreate must run before getMap, and the lifecycle calls in onResume, onPause,
     * onSaveInstanceState and onDestroy are forwarded to the same view.
     */
    private void initMap(Bundle savedInstanceState) {
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mMapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        final UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        // Fixed view at zoom 16, used until the first successful fix moves the camera.
        LatLng sourceLatLng = new LatLng(30.245853, 120.209947);
        //地图移动到默认点
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(sourceLatLng, 16));

        locationStyle = new MyLocationStyle();
        // Type 5 is used before a patrol; onPatrolStarted replaces it with type 4.
        locationStyle.myLocationType(5);
        // Alpha 0 makes the accuracy border invisible, while the fill uses alpha 100 of 255.
        locationStyle.strokeColor(Color.argb(0, 0, 0, 0));//设置定位蓝点精度圆圈的边框
        locationStyle.radiusFillColor(Color.argb(100, 166, 215, 243));//设置定位蓝圈填充颜色
        aMap.setMyLocationStyle(locationStyle);
        aMap.setMyLocationEnabled(true);
    }


    /**
     * The option and listener are set before startLocation, so the first fix already uses the 3 s
     * interval and reaches locationListener.
     */
    private void initLocation() {
        //初始化定位
        locationClient = new AMapLocationClient(getApplicationContext());
        //初始化AMapLocationClientOption对象
        locationOption = createLocationOption();
        //给客户端设置定位参数
        locationClient.setLocationOption(locationOption);
        //设置定位监听
        locationClient.setLocationListener(locationListener);
        //启动定位
        locationClient.startLocation();
    }


    //高德地图定位回调监听器
    public AMapLocationListener locationListener = new AMapLocationListener() {
        // Called for each fix. The first successful one moves the camera and recolours the start
        // buttons; while patrolling, every successful one queues MSG_ADD_LOCATION.
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location) {
                StringBuffer sb = new StringBuffer();
                //errCode等于0代表定位成功，其他的为定位失败，具体的可以参照官网定位错误码说明
                if (location.getErrorCode() == 0) {
                    sb.append("定位成功" + "\n");
                    sb.append("精    度    : " + location.getAccuracy() + "米" + "\n");

                    // Runs on the first successful fix only; the same flag unlocks the start and
                    // continue clicks, so the colour change marks when they will start to act.
                    if (!isLocated) {
                        //首次定位，地图移动到定位点
                        isLocated = true;
                        LatLng sourceLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                        //地图移动到定位点
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(sourceLatLng));

                        // Both buttons are recoloured even though only one of them is visible at a
                        // time.
                        tvStartInspect.setSolidColor(Color.parseColor("#3cab63"));
                        tvContinueInspect.setSolidColor(Color.parseColor("#3cab63"));
                    }

                    // The message carries no coordinates; the handler gets the point itself from
                    // getLastKnownLocation.
                    if (isPatrolling) {
                        handler.sendEmptyMessage(MSG_ADD_LOCATION);
                    }

                } else {
                    // A failed fix changes no state, so isLocated stays false until a later fix
                    // succeeds.
                    sb.append("定位失败" + "\n");
                    sb.append("错误描述:" + location.getLocationDetail() + "\n");
                }

            } else {
                Logger.i("location == null", new Object[0]);
            }
        }
    };


    /**
     * 获取巡查细则
     */
    private void fetchPatrolRule() {
        final String url = ApiUrls.zhihuiServerAltUrl + "duty/App/public_patrol/get_rule";
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e("Exception:" + e, new Object[0]);
                    }

                    public void handleResponse(String response, int id) {
                        Logger.i(response, new Object[0]);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.optInt("code");
                            if (20000 == code) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                // optInt returns 0 when time is missing, which leads to a zero
                                // countdown.
                                int time = data.optInt("time");
                                String distance = data.optString("distance");

                                tvEffectiveTip.setText(String.format(
                                        Locale.getDefault(), "有效巡查时长:%d分钟", time));
                                tvDistanceTip.setText(String.format(
                                        Locale.getDefault(), "有效巡查距离:%sm", distance));

                                // Computed in int arithmetic before widening to long, e.g. 30
                                // minutes gives 1800000 ms.
                                countdownMillis = time * 60 * 1000;

                                // For a continued patrol the elapsed patrolTime is subtracted,
                                // with 0 as the floor: a 30-minute rule with 35 minutes already
                                // done gives 0.
                                if (isContinue) {
                                    if (patrolTime >= countdownMillis) {
                                        //已巡查时长已满足要求，倒计时变成0
                                        countdownMillis = 0;
                                    } else {
                                        countdownMillis = countdownMillis - patrolTime;
                                    }
                                }
                                // updateShow only displays the value; counting starts in
                                // onPatrolStarted.
                                mCountdownView.updateShow(countdownMillis);
                                tvDemandDistance.setText(String.format(Locale.getDefault(), " / %sm", distance));
                            } else {
                                String message = jsonObject.optString("message");
                                ToastUtil.showShortToast(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * 获取巡查范围
     */
    private void fetchWaterCoverage() {
        String url = ApiUrls.zhihuiServerAltUrl + "gis/waterSdata/open/getSdataByWaterId";
        OkHttpUtils.get()
                .url(url)
                .addParams("waterId", waterId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e("Exception:" + e, new Object[0]);
                    }

                    public void handleResponse(String response, int id) {
                        Logger.i(response, new Object[0]);
                        Gson gson = new Gson();
                        // Parsed with Gson; only code 20000 leads to drawing, while other codes
                        // and empty data are just logged.
                        WaterSDataBean waterSDataBean = gson.fromJson(response, WaterSDataBean.class);
                        int code = waterSDataBean.getCode();
                        if (20000 == code) {
                            List<List<WaterSDataBean.DataBean>> data = waterSDataBean.getData();
                            if (data.size() > 0) {
                                for (int i = 0; i < data.size(); i++) {
                                    List<WaterSDataBean.DataBean> dataBeanList = data.get(i);
                                    //绘制巡查范围图
                                    drawWaterCoverage(dataBeanList);
                                }

                            } else {
                                Logger.i("水体覆盖物为空", new Object[0]);
                            }
                        } else {
                            Logger.i("获取水体覆盖物失败", new Object[0]);
                        }
                    }
                });

    }

    /**
     * 绘制巡查区域
     */
    private void drawWaterCoverage(List<WaterSDataBean.DataBean> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        List<LatLng> points = new ArrayList<>();
        LatLng latLng = null;

        //为了减轻地图绘制，顶点超过300个时按间隔抽取，并补上最后一个顶点
        int multiple = 1;//抽取顶点的间隔
        if (data.size() > 300) {
            // Stride examples: 301–599 points give 2; 1000 points give 1000 / 300 + 1 = 4, keeping
            // indices 0, 4, …, 996 (250 points) plus index 999.
            multiple = data.size() / 300 + 1;
        }

        for (int i = 0; i < data.size(); i += multiple) {
            WaterSDataBean.DataBean dataBean = data.get(i);
            String wgs84_latitude = dataBean.getLatitude();
            String wgs84_longitude = dataBean.getLongitude();
            latLng = parseLatLng(wgs84_latitude, wgs84_longitude);
            // A vertex with empty or unparsable coordinates is skipped rather than drawn at a
            // default position.
            if (latLng != null) {
                points.add(latLng);
            }
        }
        // The last vertex is added only in the thinned case; with 300 or fewer points the loop has
        // already included it.
        if (data.size() > 300) {
            WaterSDataBean.DataBean dataBean = data.get(data.size() - 1);
            String wgs84_latitude = dataBean.getLatitude();
            String wgs84_longitude = dataBean.getLongitude();
            latLng = parseLatLng(wgs84_latitude, wgs84_longitude);
            if (latLng != null) {
                points.add(latLng);
            }
        }
        // The parsed values are drawn as they are, with a stroke width of 4, a blue stroke and an
        // opaque light fill.
        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.addAll(points);
        polygonOptions.strokeWidth(4).strokeColor(Color.parseColor("#FF0073FF")).fillColor(Color.parseColor("#FF92D2F8"));
        aMap.addPolygon(polygonOptions);
    }

    /**
     * Returns null when either string is empty or does not parse, so callers must drop null
     * results; the exception is logged rather than thrown.
     */
    private LatLng parseLatLng(String wgs84_latitude, String wgs84_longitude) {
        try {
            if (!TextUtils.isEmpty(wgs84_longitude) &&
                    !TextUtils.isEmpty(wgs84_latitude)) {
                double wgsLng = Double.parseDouble(wgs84_longitude);
                double wgsLat = Double.parseDouble(wgs84_latitude);
                return new LatLng(wgsLat, wgsLng);
            }
        } catch (Exception e) {
            Logger.e("addInspectRangeOverlay() getLatLng Exception:" + e, new Object[0]);
        }
        return null;
    }


    /**
     * Confirming opens the system location settings, and declining only shows a warning;
     * onActivityResult has no branch for request code 0, so returning from settings runs no check.
     */
    private void showGpsDialog() {
        new ActionDialog(this, R.style.dialog, "巡查需要打开GPS", new ActionDialog.OnDialogActionListener() {
            @Override
            public void onResult(Dialog dialog, boolean isCommitted) {
                if (isCommitted) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 0);
                } else {
                    ToastUtil.showShortToast("未打开GPS可能导致获取的位置不准确！");
                }
            }
        }).setSubmitText("去设置").show();
    }


    /**
     * 判断GPS是否已经开启
     */
    private boolean isGpsEnabled() {
        // Checks only the GPS provider; network location being enabled does not count.
        LocationManager locationManager
                = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }


    /**
     * Requires GPS to be on and at least one successful fix before calling startPatrol; otherwise
     * it prompts or shows a toast and does nothing else.
     */
    private void onStartInspectClick() {
        if (!isGpsEnabled()) {
            showGpsDialog();
        } else if (!isLocated) {
            ToastUtil.showShortToast("定位中，请稍候...");
        } else {
            //开始巡查
            startPatrol();
        }
    }

    /**
     * 开始巡查
     */
    private void startPatrol() {
        if (isStarting) {
            return;
        }
        isStarting = true;
        final String url = ApiUrls.zhihuiServerAltUrl + "duty/App/public_patrol/start_patrol";
        Map<String, String> map = new HashMap<>();
        map.put("waterId", waterId);
        // Sends waterId, device info, patrolWay fixed to "1", the phone number and the user type
        // as query parameters.
        map.put("phoneVersion", AppVersionUtils.getDeviceInfo());
        map.put("patrolWay", "1");
        map.put("patrolTel", AppUtils.getTel());
        map.put("patrolUserType", patrolUserType);

        OkHttpUtils.get()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e("Exception:" + e, new Object[0]);
                        isStarting = false;
                        ToastUtil.showShortToast(R.string.request_failed);
                    }

                    public void handleResponse(String response, int id) {
                        // Cleared before parsing, so even a reply that fails to parse still allows
                        // another attempt.
                        isStarting = false;
                        Logger.i(response, new Object[0]);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.optInt("code");
                            if (20000 == code) {
                                // The data field of a successful reply is the new record id, which
                                // every later trace, validity and end request uses.
                                recordId = jsonObject.optString("data");
                                onPatrolStarted();
                            } else {
                                String message = jsonObject.optString("message");
                                AppUtils.handleRequestError(InspectWaterForVolunteerActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Shared by a fresh start and a continue. Hiding both start buttons here is what keeps this
     * method from being reached again and scheduling a second upload loop.
     */
    private void onPatrolStarted() {
        // A start answer arriving after back closed the screen finds the handler cleared.
        if (handler == null) {
            return;
        }
        // INVISIBLE rather than GONE, so the icon keeps its space in the layout during the patrol.
        if (ivNavigation.getVisibility() == View.VISIBLE) {
            ivNavigation.setVisibility(View.INVISIBLE);
        }
        locationStyle.myLocationType(4);
        aMap.setMyLocationStyle(locationStyle);
        isPatrolling = true;
        // The rule hint cards are replaced by the live countdown and distance cards.
        cvCountdownTip.setVisibility(View.GONE);
        cvDistanceTip.setVisibility(View.GONE);

        cvCountdown.setVisibility(View.VISIBLE);
        cvDistance.setVisibility(View.VISIBLE);

        tvStartInspect.setVisibility(View.GONE);
        tvContinueInspect.setVisibility(View.GONE);
        tvReportProblem.setVisibility(View.VISIBLE);
        tvEndInspect.setVisibility(View.VISIBLE);

        // Starts from countdownMillis as it stands now: the default, the rule value, or the rule
        // value minus the elapsed time.
        mCountdownView.start(countdownMillis);

        //地图缩放到17级
        CameraUpdate update = CameraUpdateFactory.zoomTo(17);
        // Animates the zoom to 17 over 1000 ms with no completion callback.
        aMap.animateCamera(update, 1000, null);

        //延迟3s后再上传轨迹
        handler.sendEmptyMessageDelayed(MSG_UPLOAD_TRACE, 3 * 1000);
    }


    /**
     * 加载巡查进度
     */
    private void fetchPatrolDetail() {
        final String url = ApiUrls.zhihuiServerAltUrl + "duty/App/public_patrol/detail_by_id";
        OkHttpUtils.get()
                .url(url)
                .addParams("recordId", recordId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e("loadPatrolTrace() Exception:" + e, new Object[0]);
                    }

                    public void handleResponse(String response, int id) {
                        Logger.i(response, new Object[0]);
                        Gson gson = new Gson();
                        PatrolRecordDetailBean patrolRecordDetailBean = gson.fromJson(response, PatrolRecordDetailBean.class);
                        int code = patrolRecordDetailBean.getCode();
                        if (20000 == code) {
                            PatrolRecordDetailBean.DataBean data = patrolRecordDetailBean.getData();
                            if (data != null) {
                                List<InspectLocationBean> patrolTraceList =
                                        data.getPatrolTraceGcj();
                                // An empty saved trace leaves the list, lastLocation and the map
                                // unchanged.
                                if (patrolTraceList.size() > 0) {
                                    locationList.clear();
                                    locationList.addAll(patrolTraceList);
                                    lastLocation = locationList.get(locationList.size() - 1);
                                    //更新轨迹覆盖物
                                    updateTrackOverlay(locationList);
                                }
                            }
                        } else {
                            String message = patrolRecordDetailBean.getMessage();
                            AppUtils.handleRequestError(InspectWaterForVolunteerActivity.this, message);
                        }
                    }
                });
    }

    /**
     * Uses the same gates as starting, but sends no request: the record id from the intent is
     * reused and patrol mode begins at once.
     */
    private void onContinueInspectClick() {
        if (!isGpsEnabled()) {
            showGpsDialog();
        } else if (!isLocated) {
            ToastUtil.showShortToast("定位中，请稍候...");
        } else {
            onPatrolStarted();
        }
    }

    /**
     * Built with the Looper of the creating thread, the main thread for an activity field;
     * onDestroy sets it to null, which onPatrolStarted checks.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                // Upload, then reschedule: the next upload is queued 10 s later whatever this
                // one's outcome, so the loop runs until onDestroy removes the message.
                case MSG_UPLOAD_TRACE:
                    //上传轨迹
                    updateTrajectory();
                    handler.sendEmptyMessageDelayed(MSG_UPLOAD_TRACE, 10000);//间隔10秒发一次
                    break;
                case MSG_ADD_LOCATION:
                    // Stores the last known location as longitude and latitude strings in GCJ-02;
                    // this point is only drawn, and the next upload reads its own location.
                    AMapLocation aMapLocation = locationClient.getLastKnownLocation();
                    if (locationList != null && aMapLocation != null) {
                        double aMapLatitude = aMapLocation.getLatitude();
                        double aMapLongitude = aMapLocation.getLongitude();
                        locationList.add(new InspectLocationBean(
                                String.valueOf(aMapLongitude), String.valueOf(aMapLatitude)));
                        // Redraws the polyline from the full list on every fix, so the work grows
                        // with the length of the track.
                        updateTrackOverlay(locationList);
                    }
                    break;
            }
            return false;
        }
    });


    /**
     * 由于定位是gcj02,上传需要wgs84坐标，此处有坐标转换
     */
    private void updateTrajectory() {
        AMapLocation mapLocation = locationClient.getLastKnownLocation();
        if (mapLocation != null) {
            int locationType = mapLocation.getLocationType();
            double longitude = mapLocation.getLongitude();
            double latitude = mapLocation.getLatitude();

            try {
                float distance;
                // The jump check applies only when the location type is not 1 and a previous
                // server point exists; with type 1 or no lastLocation every point is sent.
                if (locationType != 1 && lastLocation != null //非GPS定位模式，且有上一次定位
                        && !TextUtils.isEmpty(lastLocation.getLatitude())
                        && !TextUtils.isEmpty(lastLocation.getLongitude())) {
                    distance = AMapUtils.calculateLineDistance(new LatLng(latitude, longitude),
                            new LatLng(Double.parseDouble(lastLocation.getLatitude()),
                                    Double.parseDouble(lastLocation.getLongitude())));
                    Logger.i("updateTrajectory() distance = " + distance, new Object[0]);
                    // Example: a point 250 m from lastLocation is skipped and one 150 m away is
                    // sent; a skipped point never reaches the server trace.
                    if (distance > 200) {//范围误差过大，跳过这个点,不做上传
                        return;
                    }
                }

                // gcj02ToWgs84 returns longitude at index 0 and latitude at index 1.
                Double[] wgsLoc = CoordinateUtils.gcj02ToWgs84(longitude, latitude);
                double wgs84_longitude = wgsLoc[0];
                double wgs84_latitude = wgsLoc[1];
                uploadTrajectory(wgs84_longitude, wgs84_latitude, longitude, latitude);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e("updateTrajectory() e = " + e, new Object[0]);
            }
        }
    }

    /**
     * 上传轨迹
     */
    private void uploadTrajectory(double wgs84_longitude,
                                   double wgs84_latitude,
                                   double autonavi_longitude,
                                   double autonavi_latitude) {

        // No point is sent without a stored login token; this method does not add the token to the
        // request itself.
        String token = PrefUtil.getString(getApplicationContext(), "token");
        if (TextUtils.isEmpty(token)) {
            return;
        }

        // Any coordinate below 1 drops the point, which rejects zero or negative values in either
        // system.
        if (wgs84_longitude < 1 || wgs84_latitude < 1 ||
                autonavi_longitude < 1 || autonavi_latitude < 1) {
            return;
        }

        // Each request carries a single point twice, as patrolTrace in WGS-84 and as
        // patrolTraceGcj in GCJ-02, plus the record id and pauseType.
        InspectParamBean postParamBean = new InspectParamBean();
        postParamBean.setRecordId(recordId);
        InspectParamBean.PatrolTraceBean patrolTraceBean =
                new InspectParamBean.PatrolTraceBean
                        (wgs84_longitude, wgs84_latitude);
        List<InspectParamBean.PatrolTraceBean> patrolTraceBeanList = new ArrayList<>();
        patrolTraceBeanList.add(patrolTraceBean);
        postParamBean.setPatrolTrace(patrolTraceBeanList);

        InspectParamBean.PatrolTraceBean patrolTraceGcjBean =
                new InspectParamBean.PatrolTraceBean
                        (autonavi_longitude, autonavi_latitude);
        List<InspectParamBean.PatrolTraceBean> patrolTraceGcjBeanList = new ArrayList<>();
        patrolTraceGcjBeanList.add(patrolTraceGcjBean);
        postParamBean.setPatrolTraceGcj(patrolTraceGcjBeanList);

        postParamBean.setPauseType(pauseType);

        // Posted as a JSON body, unlike the start request, which uses query parameters.
        final String url = ApiUrls.zhihuiServerAltUrl + "duty/App/public_patrol_trace/update_patrol_trace";
        Gson gson = new Gson();
        OkHttpUtils
                .postString()
                .url(url)
                .content(gson.toJson(postParamBean))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e("uploadTrajectory():" + e, new Object[0]);
                        // A failed upload only shows a toast; pauseType stays as it was, so the
                        // next tick sends the same flag.
                        ToastUtil.showShortToast("上传轨迹失败");
                    }

                    public void handleResponse(String response, int id) {
                        Logger.i("uploadTrajectory() response = " + response, new Object[0]);
                        Gson gson = new Gson();
                        InspectTraceBean inspectTraceBean =
                                gson.fromJson(response, InspectTraceBean.class);
                        int code = inspectTraceBean.getCode();
                        if (20000 == code) {
                            // Success clears the interruption flag, so only uploads before the
                            // first success report pauseType "1".
                            pauseType = "0";
                            InspectTraceBean.DataBean dataBean = inspectTraceBean.getData();
                            // Server-computed length in km, shown with the same km/m rule as in
                            // readIntentExtras.
                            double length = dataBean.getLength();
                            if (length >= 1) {
                                tvDistance.setText(length + "km");
                            } else {
                                int patrolLengthInt = (int) (length * 1000);
                                tvDistance.setText(patrolLengthInt + "m");
                            }
                            List<InspectLocationBean> patrolTraceList =
                                    dataBean.getPatrolTraceGcj();
                            // The server trace replaces the local list, discarding points the
                            // handler appended since the last upload, and its last point becomes
                            // lastLocation for the next jump check.
                            if (patrolTraceList.size() > 0) {
                                locationList.clear();
                                locationList.addAll(patrolTraceList);
                                lastLocation = locationList.get(locationList.size() - 1);
                                //更新轨迹覆盖物
                                updateTrackOverlay(locationList);
                            }
                        } else {
                            String message = inspectTraceBean.getMessage();
                            AppUtils.handleRequestError(InspectWaterForVolunteerActivity.this, message);
                        }
                    }
                });
    }

    /**
     * 更新轨迹覆盖物(高德坐标系)
     */
    private void updateTrackOverlay(List<InspectLocationBean> locationList) {
        if (locationList == null || locationList.isEmpty()) {
            return;
        }
        try {
            List<LatLng> trackLatlngList = new ArrayList<>();
            for (int i = 0; i < locationList.size(); i++) {
                InspectLocationBean workTraceBean = locationList.get(i);
                String workTraceLatitude = workTraceBean.getLatitude();
                String workTraceLongitude = workTraceBean.getLongitude();
                double latitude = Double.parseDouble(workTraceLatitude);
                double longitude = Double.parseDouble(workTraceLongitude);
                LatLng latLng = new LatLng(latitude, longitude);
                trackLatlngList.add(latLng);
            }

            if (trackPolyline == null) {
                PolylineOptions trackPolylineOptions = new PolylineOptions();
                trackPolylineOptions
                        .width(10)
                        .color(Color.BLUE);
                //轨迹点数据集
                trackPolylineOptions.addAll(trackLatlngList);
                // The first call creates the line with width 10 and colour blue; later calls only
                // swap its points.
                trackPolyline = aMap.addPolyline(trackPolylineOptions);
            } else {
                trackPolyline.setPoints(trackLatlngList);
            }

            // Uses the first point of the list at the first successful draw; nothing here moves or
            // removes the marker afterwards.
            if (!isStartMarkerDrawn) {
                //绘制起点图标
                InspectLocationBean location = locationList.get(0);
                addStartMarker(location);
                isStartMarkerDrawn = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("updateWorkTraceOverlay() e = " + e, new Object[0]);
        }
    }

    /**
     * 添加起点
     */
    private void addStartMarker(InspectLocationBean location) {
        String latitude = location.getLatitude();
        String longitude = location.getLongitude();
        double startLatitude = Double.parseDouble(latitude);
        double startLongitude = Double.parseDouble(longitude);
        LatLng startLatLng = new LatLng(startLatitude, startLongitude);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(startLatLng);
        markerOptions.draggable(false);
        // Decodes the bitmap from resources on each call, which happens once per screen.
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(getResources(),
                        R.mipmap.icon_start_point_marker)));
        markerOptions.setFlat(false);
        aMap.addMarker(markerOptions);
    }


    //结束巡查
    public void checkValidity() {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("上传中...");
        progressDialog.show();

        InspectParamBean postParamBean = new InspectParamBean();
        postParamBean.setRecordId(recordId);

        final String url = ApiUrls.zhihuiServerAltUrl + "duty/App/public_patrol/check_validity";
        Gson gson = new Gson();
        OkHttpUtils
                .postString()
                .url(url)
                .content(gson.toJson(postParamBean))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e("Exception:" + e, new Object[0]);
                        progressDialog.dismiss();
                        ToastUtil.showShortToast(R.string.request_failed);
                    }

                    public void handleResponse(String response, int id) {
                        Logger.i("isValidity:" + response, new Object[0]);
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.optInt("code");
                            if (20000 == code) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                // optString yields an empty string when a field is absent, which
                                // showEndConfirm treats as not valid.
                                String validity = data.optString("validity");
                                String failedReason = data.optString("failedReason");
                                showEndConfirm(validity, failedReason);
                            } else {
                                String message = jsonObject.optString("message");
                                AppUtils.handleRequestError(InspectWaterForVolunteerActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Only validity "1" counts as valid. Any other value, including an empty one, shows
     * failedReason and lets the user end anyway; ending is on the negative button, and the
     * positive button just closes the dialog.
     */
    private void showEndConfirm(String validity, String failedReason) {
        //有效，直接进入日志上传页；无效，弹窗提示，确定结束，取消仍然继续巡查
        if ("1".equals(validity)) {
            // A valid patrol goes straight to the log screen without calling endPatrol here.
            openLogSubmit();
        } else {
            String message = failedReason + "\n您确定要结束巡查？";
            new AlertDialog.Builder(this)
                    .setMessage(message)
                    .setTitle("巡查有效性提示")
                    .setNegativeButton("结束巡查", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            endPatrol();
                        }
                    })
                    .setPositiveButton("继续巡查", null)
                    .show();
        }
    }

    /**
     * Starts the log screen for a result with reportMethod "2" and the same water fields as the
     * report screen; this screen finishes when that one returns RESULT_OK.
     */
    private void openLogSubmit() {
        startActivityForResult(
                new Intent(this, InspectLogSubmitActivity.class)
                        .putExtra("recordId", recordId)
                        .putExtra("waterId", waterId)
                        .putExtra("waterInsId", waterInsId)
                        .putExtra("waterType", waterType)
                        .putExtra("waterName", waterName)
                        .putExtra("reportMethod", "2"),
                REQUEST_CODE_LOG_SUBMIT);
    }


    //结束巡查
    private void endPatrol() {
        InspectParamBean postParamBean = new InspectParamBean();
        postParamBean.setRecordId(recordId);

        final String url = ApiUrls.zhihuiServerAltUrl + "duty/App/public_patrol_log/end_patrol";
        Gson gson = new Gson();
        OkHttpUtils
                .postString()
                .url(url)
                .content(gson.toJson(postParamBean))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.e("Exception:" + e, new Object[0]);
                    }

                    public void handleResponse(String response, int id) {
                        Logger.i(response, new Object[0]);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.optInt("code");
                            if (20000 == code) {
                                // Finishing goes through onDestroy, which stops the location
                                // client and the upload loop.
                                finish();
                            } else {
                                String message = jsonObject.optString("message");
                                AppUtils.handleRequestError(InspectWaterForVolunteerActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }


    @OnClick({R.id.img_toolbar_back, R.id.iv_inspect_classroom})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.iv_inspect_classroom:
                startActivity(new Intent(this, InspectClassroomActivity.class));
                break;
        }
    }

    /**
     * Passes recordId as associateId and isInspectReport true, so the report screen receives this
     * patrol's record.
     */
    private void openReport() {
        startActivity(new Intent(this, IWantToReportActivity.class)
                .putExtra("waterId", waterId)
                .putExtra("waterInsId", waterInsId)
                .putExtra("waterType", waterType)
                .putExtra("waterName", waterName)
                .putExtra("reportMethod", "2")
                .putExtra("associateId", recordId)
                .putExtra("isInspectReport", true));
    }

    /**
     * Uses high-accuracy mode with GPS preferred, a 3 s interval, continuous fixes and the
     * location cache turned off.
     */
    private AMapLocationClientOption createLocationOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();

        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否gps优先，只在高精度模式下有效。默认关闭
        option.setGpsFirst(true);
        //设置网络请求超时时间。默认为30秒。在仅设备模式下无效
        option.setHttpTimeOut(30000);
        //设置定位间隔,单位毫秒,默认为2000ms，最低1000ms。
        option.setInterval(3000);
        //设置是否返回地址信息（默认返回地址信息）
        option.setNeedAddress(true);
        //设置是否只定位一次,默认为false
        option.setOnceLocation(false);
        //设置是否使用系统传感器
        option.setSensorEnable(false);
        // setLocationProtocol is static, so it affects every location client in the process, not
        // only this option.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        option.setWifiScan(true);
        option.setOnceLocationLatest(false);
        option.setLocationCacheEnable(false);
        option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);

        return option;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        lastLocation = null;
    }


    @Override
    public void onBackPressed() {
        if (isPatrolling) {
            new AlertDialog.Builder(this)
                    .setMessage("退出后巡查轨迹不再上传，倒计时不再更新，是否退出？")
                    .setPositiveButton("取消", null)
                    .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        if (null != locationClient) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        handler.removeMessages(MSG_UPLOAD_TRACE);
        handler.removeMessages(MSG_ADD_LOCATION);
        handler = null;
        MyApp.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == REQUEST_CODE_LOG_SUBMIT && resultCode == RESULT_OK) {
            if (data != null && data.getBooleanExtra("isJumpMyInspect", false)) {
                setResult(RESULT_OK);
            }
            finish();
        }
    }


    //保持字体缩放为1，不受系统字体大小影响
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.fontScale != 1) {
            getResources();
        }
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1) {
            Configuration config = res.getConfiguration();
            config.fontScale = 1;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }
}
