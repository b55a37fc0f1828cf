/*
 * Runs a lake patrol screen. It draws the lake's boundary polygons and the user's position on an
 * AMap, starts or resumes a patrol record on the server, and while patrolling uploads positions
 * and redraws the trace the server returns. A continuous location client marks the screen ready
 * after its first successful fix; once inspecting is true, each fix also triggers a live redraw
 * through the Handler, which separately uploads the last known position every 15 s. Start and
 * continue both require GPS on and a first fix, and both end in the inspecting state with a
 * five-minute countdown: a full one on start, a server-derived one on continue. Ending goes
 * through a validity check that either opens the feedback screen or confirms the end with the
 * server; problem reports pass a five-day check first, and the report screen's result can lead to
 * assigning the task through two dialog fragments.
 */
package project.jw.android.riverforpublic.activity.master;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.iwgang.countdownview.CountdownView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.LoginActivity;
import project.jw.android.riverforpublic.bean.CountdownBean;
import project.jw.android.riverforpublic.dialog.ActionDialog;
import project.jw.android.riverforpublic.dialog.ConfirmHandleDialog;
import project.jw.android.riverforpublic.dialog.InspectSubMasterDialog;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.CoordinateUtils;
import project.jw.android.riverforpublic.util.GeoUtil;
import project.jw.android.riverforpublic.util.MessageEvent;

/**
 * 巡湖
 */
public class InspectLakeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Handler message codes: the self-repeating trajectory upload, the live redraw posted on each
     * fix while inspecting, and the tips dialog shown once after a patrol starts or resumes.
     */
    private static final int MSG_UPDATE_TRAJECTORY = 1;
    private static final int MSG_REPORT_LOCATION = 2;
    private static final int MSG_SHOW_TIPS = 3;
    private CountdownView countdownView;//倒计时
    private LinearLayout countdownLayout;
    private TextView startInspectText, continueInspectText, reportProblemText, endInspectText;
    private MapView mapView;
    private AMap aMap;
    private MyLocationStyle myLocationStyle;
    /**
     * Set true on the first successful fix and never reset; startInspect and continueInspect
     * refuse to send their request until it is true.
     */
    private boolean locationReady;
    private boolean isContinue;
    /**
     * True once a start or continue request succeeds; it enables the per-fix redraw and the exit
     * confirmation in onBackPressed, and is never set back to false here because ending finishes
     * the activity instead.
     */
    private boolean inspecting;
    private boolean countdownFinished;//巡视是否到5分钟

    /**
     * Server key of the current patrol record, taken from the intent on continue or from the start
     * response; every trajectory, check, end and question request sends it, and while it is empty
     * the question-view button only shows a toast.
     */
    private String workPlanDetailId;
    private String startRealTime;
    /**
     * Countdown length in milliseconds; 0 means no countdown is shown when the patrol resumes.
     */
    private long remainTime;

    /**
     * "lon,lat" of the last point the server accepted; it stays empty until the first upload
     * succeeds, so the first upload is never distance-filtered.
     */
    private String lastPositionGcj;//上一个位置高德坐标
    /**
     * Created by the first drawTrace call and afterwards only has its points replaced, so the map
     * holds a single trace line.
     */
    private Polyline tracePolyline;
    private boolean startPointAdded;
    /**
     * Space-separated list of "lon,lat" GCJ-02 points, replaced by the server's workTraceGCJ after
     * each successful upload.
     */
    private String workTrace;
    private String lakeId;
    private String lakeName;
    private String lakeCode;
    private final String logTag = "InspectLake";
    /**
     * Created on the main thread with the activity, so every message runs there and may touch
     * views. onDestroy sets it to null, and network callbacks test that to skip work after the
     * screen is gone.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE_TRAJECTORY:
                    updateTrajectory();
                    // Rescheduling from inside the handler forms the 15 s upload loop; only
                    // removeCallbacksAndMessages in onDestroy stops it.
                    sendEmptyMessageDelayed(MSG_UPDATE_TRAJECTORY, 15000);
                    break;
                case MSG_REPORT_LOCATION:
                    // With no trace yet there is nothing to extend, so the redraw waits for the
                    // first successful upload or for the trace from the intent.
                    if (TextUtils.isEmpty(workTrace)) {
                        return;
                    }
                    // The current point is appended to a local string only, so the live tail is
                    // drawn while workTrace stays as the server sent it. For example, "120.1,30.2
                    // 120.2,30.3" plus " 120.3,30.4" draws three points. If getMyLocation is null,
                    // the string ends in a space, and split drops the empty tail.
                    Location location = aMap.getMyLocation();
                    String currentLocation = formatLocation(location);
                    String trace = workTrace + " " + currentLocation;
                    drawTrace(trace);
                    break;
                case MSG_SHOW_TIPS:
                    // Posted 1500 ms after start or continue so the dialog appears after the
                    // button swap and camera zoom.
                    showInspectTips();
                    break;

            }
        }
    };
    //声明AMapLocationClient类对象
    public AMapLocationClient locationClient = null;
    //声明mLocationOption对象
    public AMapLocationClientOption locationOption = null;
    //声明定位回调监听器
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // A null callback is only logged; ready state and redraws depend on non-null fixes.
            if (amapLocation != null) {
                StringBuffer sb = new StringBuffer();
                // Error code 0 means the fix succeeded; only then can the screen become ready or
                // redraw.
                if (amapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    sb.append("定位成功" + "\n");
                    sb.append("精    度    : " + amapLocation.getAccuracy() + "米" + "\n");
                    // Runs on the first good fix only: it flips the ready flag and paints both
                    // patrol buttons green as a visible sign that start and continue will now
                    // proceed.
                    if (!locationReady) {
                        locationReady = true;
                        startInspectText.setBackgroundResource(R.drawable.shape_button_bg_green);
                        continueInspectText.setBackgroundResource(R.drawable.shape_button_bg_green);
                    }
                    // While inspecting, each fix (requested every 2000 ms in createLocationOption)
                    // posts a redraw, so the map work runs through the handler rather than inside
                    // the callback.
                    if (inspecting) {
                        handler.sendEmptyMessage(MSG_REPORT_LOCATION);
                    }
                } else {
                    //定位失败
                    sb.append("定位失败" + "\n");
                    sb.append("错误描述:" + amapLocation.getLocationDetail() + "\n");
                }
                String result = sb.toString();

            } else {
                Log.i(logTag, "location == null");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The permission request is asynchronous, and a denial only shows a dialog; the layout,
        // map and location client below are set up regardless.
        requestPermissions();
        setContentView(R.layout.activity_inspect_lake);
        // Registered here and unregistered in onDestroy so the subscriber below lives exactly as
        // long as the activity.
        EventBus.getDefault().register(this);
        // Views must be bound before startLocation, because the location listener writes to the
        // start and continue buttons on the first fix.
        initViews();
        // The map must exist before drawTrace below and before the range polygons are added.
        initMap(savedInstanceState);
        startLocation();
        // The countdown stays hidden until a start or continue request succeeds.
        countdownLayout.setVisibility(View.GONE);

        Intent intent = getIntent();
        isContinue = intent.getBooleanExtra("isContinue", false);
        // A new patrol shows only the start button. A resumed one shows continue and end, and
        // restores the record id, start time and trace from the intent.
        if (!isContinue) {
            startInspectText.setVisibility(View.VISIBLE);
        } else {
            startInspectText.setVisibility(View.GONE);
            continueInspectText.setVisibility(View.VISIBLE);
            endInspectText.setVisibility(View.VISIBLE);
            workPlanDetailId = intent.getStringExtra("workPlanDetailId");
            startRealTime = intent.getStringExtra("startRealTime");
            // This countdown comes from the intent, and requestRemainTime overwrites it when the
            // server returns a value.
            remainTime = intent.getLongExtra("remainTime", 0L);
            workTrace = intent.getStringExtra("workTrace");
            // Draws the saved trace at once, which also places the start marker at its first
            // point, before any new upload.
            drawTrace(workTrace);
        }

        // This check only prompts the user; startInspect and continueInspect check GPS again
        // before sending anything.
        if (!isGpsEnabled()) {
            showGpsDialog();
        }
        String sdata = intent.getStringExtra("sdata");
        Log.i(logTag, "sdata = " + sdata);
        // sdata holds the lake boundary text; when it is empty or missing, the map shows no
        // polygon.
        if (!TextUtils.isEmpty(sdata)) {
            drawRangeOverlays(sdata);//处理不规则多边形
        }
    }

    private void requestPermissions() {
        // RxPermissions emits a single Boolean, true only when all three permissions are granted,
        // so a partial grant still shows the dialog.
        new RxPermissions(this)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (!aBoolean) {
                            AppUtils.showPermissionDialog(InspectLakeActivity.this, "我们需要存储、定位权限方可定位，请授权");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    private void initViews() {
        Intent intent = getIntent();
        // Lake id, name and code come only from the intent; the title, the start request and the
        // question report use them.
        lakeId = intent.getStringExtra("lakeId");
        lakeName = intent.getStringExtra("lakeName");
        lakeCode = intent.getStringExtra("lakeCode");


        ImageView backImg = (ImageView) findViewById(R.id.img_toolbar_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView titleText = (TextView) findViewById(R.id.tv_toolbar_title);
        titleText.setText(lakeName);
        TextView checkQuestionText = (TextView) findViewById(R.id.tv_toolbar_right);
        checkQuestionText.setText("问题\n查看");
        checkQuestionText.setTextSize(14);
        checkQuestionText.setOnClickListener(this);
        countdownLayout = (LinearLayout) findViewById(R.id.ll_countdownView);
        countdownView = (CountdownView) findViewById(R.id.countdownView);
        // When the five-minute countdown ends, its flag is set and the countdown bar is hidden.
        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                countdownFinished = true;
                countdownLayout.setVisibility(View.GONE);
            }
        });
        startInspectText = (TextView) findViewById(R.id.tv_start_inspect_lake);
        continueInspectText = (TextView) findViewById(R.id.tv_continue_inspect_lake);
        reportProblemText = (TextView) findViewById(R.id.tv_report_problem);
        endInspectText = (TextView) findViewById(R.id.tv_end_inspect);

        startInspectText.setOnClickListener(this);
        continueInspectText.setOnClickListener(this);
        reportProblemText.setOnClickListener(this);
        endInspectText.setOnClickListener(this);

    }


    /**
     * 初始化地图
     */
    private void initMap(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);
        // The guard keeps an existing AMap instance if this runs with one already assigned.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        // The opening zoom is 16; start and continue later zoom in to 17.
        aMap.animateCamera(CameraUpdateFactory.zoomTo(16f), 1000, null);

        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(2);
        // The blue dot refreshes every 3000 ms, independent of the location client's 2000 ms
        // interval that drives readiness and redraws.
        myLocationStyle.interval(3000);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(createLocationIcon()));

        // A fully transparent border with a fill of alpha 38/255 (about 15%) draws only a faint
        // red accuracy circle.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(38, 223, 21, 20));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);//显示定位蓝点
    }

    private Bitmap createLocationIcon() {
        Bitmap locationIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_current_location_1);
        // Scales the icon to a fixed 70×70 pixels whatever its source size; for example, a 140×100
        // source gives scales 0.5 and 0.7.
        int newWidth = 70;
        int newHeight = 70;
        int width = locationIcon.getWidth();
        int height = locationIcon.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newLocationIcon = Bitmap.createBitmap(locationIcon, 0, 0, width, height, matrix, true);
        newLocationIcon.getWidth();
        newLocationIcon.getHeight();
        return newLocationIcon;
    }

    /**
     * 不规则多边形
     */
    private void drawRangeOverlays(String sdata) {
        try {
            // Several rings are detected by the ")), ((" separator. For "X (((a b, c d)), ((e f, g
            // h)))", startIndex lands on "a" (three past the first "("), and endIndex stops before
            // the final ")))". Splitting "a b, c d)), ((e f, g h" then yields two rings.
            if (sdata.contains(")), ((")) {
                //多个多边形
                int startIndex = sdata.indexOf("(") + 3;
                int endIndex = sdata.lastIndexOf(")") - 2;
                String allRangeText = sdata.substring(startIndex, endIndex);
                String[] rangeCollection = allRangeText.split("\\)\\), \\(\\(");//split方法参数是正则表达式
                for (int i = 0; i < rangeCollection.length; i++) {
                    String rangeText = rangeCollection[i];
                    addRangeOverlay(rangeText);
                }
            } else {
                //单个多边形
                int startIndex = sdata.indexOf("(") + 3;
                int endIndex = sdata.indexOf(")");
                String rangeText = sdata.substring(startIndex, endIndex);
                addRangeOverlay(rangeText);
            }
        } catch (Exception e) {
            Log.i(logTag, "isMultistageLake Exception:" + e);
        }
    }

    private void addRangeOverlay(String lakeRange) {
        Log.i(logTag, "addRangeOverlay() lakeRange = " + lakeRange);
        // Points are "lon lat" pairs separated by ", ".
        String[] rangesArray = lakeRange.split(", ");
        List<LatLng> rangeLatLngList = new ArrayList<>();
        int rangesLength = rangesArray.length;
        //点数超过300时抽稀
        int interval = 1;
        // Thins large rings to at most about 300 points; for example, 750 points give an interval
        // of 2, so indices 0, 2, …, 748 are kept, 375 points in all. At 300 or fewer, every point
        // is kept.
        if (rangesLength > 300) {
            interval = rangesLength / 300;
        }
        for (int j = 0; j < rangesLength; j += interval) {
            String[] ranges = rangesArray[j].split(" ");
            double dLongitude = Double.parseDouble(ranges[0]);
            double dLatitude = Double.parseDouble(ranges[1]);
            // Boundary points arrive as WGS-84 and are converted to GCJ-02 to match the map. The
            // converter returns [lon, lat], while LatLng takes latitude first, hence the swapped
            // indices.
            Double[] latLng = CoordinateUtils.wgs84ToGcj02(dLongitude, dLatitude);
            LatLng oneLatLng = new LatLng(latLng[1], latLng[0]);
            rangeLatLngList.add(oneLatLng);
        }
        PolygonOptions rangePolygonOptions = new PolygonOptions();
        rangePolygonOptions.addAll(rangeLatLngList);
        rangePolygonOptions.strokeWidth(5f).strokeColor(Color.parseColor("#008c31"))
                .fillColor(((int) (255 * 0.4)) * 256 * 256 * 256 + Color.parseColor("#00a42a"));
        aMap.addPolygon(rangePolygonOptions);
    }

    private boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // Checks only the GPS provider; network location alone does not count here.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private boolean isNetworkEnabled() {
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // True when either GPS or network location is on.
        return isGpsEnabled || isNetworkEnabled;
    }

    private void showGpsDialog() {
        // Confirming opens the system location settings with request code 0, which
        // onActivityResult does not act on; declining only shows a toast.
        new ActionDialog(this, R.style.dialog,
                "巡湖需要打开GPS", new ActionDialog.OnDialogActionListener() {
            @Override
            public void onResult(Dialog dialog, boolean sure) {
                if (sure) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 0);
                    dialog.dismiss();
                } else {
                    Toast.makeText(InspectLakeActivity.this, "未打开GPS可能导致获取的位置不准确！", Toast.LENGTH_LONG).show();
                }
            }
        }).setConfirmText("去设置").show();
    }

    private void showInspectTips() {
        // The null positive listener means the button just closes the tips.
        new AlertDialog.Builder(this)
                .setTitle("巡湖提示")
                .setMessage(R.string.inspect_tips_for_lake)
                .setPositiveButton("确定", null)
                .create()
                .show();
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        //初始化定位
        locationClient = new AMapLocationClient(getApplicationContext());
        //初始化AMapLocationClientOption对象
        locationOption = createLocationOption();
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        //设置定位监听
        locationClient.setLocationListener(locationListener);
        //启动定位
        locationClient.startLocation();
    }

    //创建定位参数
    private AMapLocationClientOption createLocationOption() {
        //初始化AMapLocationClientOption对象
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置GPS优先
        locationOption.setGpsFirst(true);
        //设置网络请求超时时间
        locationOption.setHttpTimeOut(30000);
        //设置定位间隔,单位毫秒
        locationOption.setInterval(2000);

        //设置是否返回地址信息
        locationOption.setNeedAddress(true);
        //设置是否只定位一次
        locationOption.setOnceLocation(false);
        // Together with setOnceLocation(false), the client keeps delivering fixes every 2000 ms to
        // locationListener until onDestroy stops it.
        locationOption.setOnceLocationLatest(false);

        //设置定位协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);

        //设置是否使用传感器
        locationOption.setSensorEnable(false);
        //设置是否开启wifi扫描
        locationOption.setWifiScan(true);
        //设置是否开启定位缓存机制
        locationOption.setLocationCacheEnable(false);


        locationOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return locationOption;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_toolbar_right:
                // The problem list needs a patrol record; on a new patrol the id is empty until
                // the start request succeeds.
                if (!TextUtils.isEmpty(workPlanDetailId)) {
                    Intent intent = new Intent(this, InspectingProblemForRiverHeadActivity.class);
                    intent.putExtra("workPlanDetailId", "" + workPlanDetailId);
                    intent.putExtra("tag", "巡湖");
                    intent.putExtra("isHandle", true);
                    this.startActivity(intent);
                } else {
                    Toast.makeText(InspectLakeActivity.this, "没有数据", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_start_inspect_lake:
                //开始巡湖
                startInspect();
                break;
            case R.id.tv_continue_inspect_lake:
                continueInspect();
                break;
            case R.id.tv_report_problem:
                //填报问题
                if (TextUtils.isEmpty(AppUtils.getRole())) {
                    startActivity(new Intent(InspectLakeActivity.this, LoginActivity.class));
                    Toast.makeText(InspectLakeActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                } else {
                    //判断是否在待办5天之内
                    checkFiveDayEnd();
                }
                break;
            case R.id.tv_end_inspect:
                //结束巡湖
                endInspectText.setEnabled(false);
                checkWorkPlan();
                break;
        }
    }

    /**
     * 填报问题需要首先判断是否在5天之内
     */
    private void checkFiveDayEnd() {
        // The report button stays disabled while the check request is in flight and is re-enabled
        // in both callbacks.
        reportProblemText.setEnabled(false);
        final ProgressDialog progressDialog = new ProgressDialog(InspectLakeActivity.this);
        progressDialog.show();
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "taskAction!commonJsonQueryFiveDaysCheck.action")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        reportProblemText.setEnabled(true);
                        progressDialog.dismiss();
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(InspectLakeActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(InspectLakeActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        reportProblemText.setEnabled(true);
                        progressDialog.dismiss();
                        Log.i(logTag, "isEndFiveDay" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // On success, a checkResult of "true" shows the server message
                            // (URL-decoded as UTF-8) in a confirm dialog that leads to the report;
                            // any other value goes straight to the report. JSON or decoding errors
                            // are only printed.
                            if ("success".equals(object.optString("result"))) {
                                String checkResult = object.optString("checkResult");
                                String message = URLDecoder.decode(object.optString("message"), "utf-8");
                                if ("true".equals(checkResult)) {
                                    showEndConfirm(message);
                                } else {
                                    //进入到填报问题界面
                                    reportLakeQuestion();
                                }
                            } else {
                                String message = object.optString("message");
                                AppUtils.handleRequestError(InspectLakeActivity.this, message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void showEndConfirm(String message) {
        // Cancelling the dialog leaves the user on the patrol screen without reporting.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //进入到填报问题界面
                        reportLakeQuestion();
                    }
                })
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    private void reportLakeQuestion() {
        reportProblemText.setEnabled(false);
        Intent intent = new Intent(this, ReportLakeQuestionActivity.class);
        intent.putExtra("workPlanDetailId", workPlanDetailId);
        intent.putExtra("lakeId", lakeId);
        intent.putExtra("lakeCode", lakeCode);
        // Request code 100 is what onActivityResult matches, together with result code 200, to
        // start the assignment dialogs.
        startActivityForResult(intent, 100);
        // Re-enabled right after the launch call returns, so the button is usable again when the
        // user comes back.
        reportProblemText.setEnabled(true);
    }

    private void continueInspect() {
        // Same gate as startInspect: GPS on first, then the first fix.
        if (!isGpsEnabled()) {
            showGpsDialog();
        } else if (!locationReady) {
            Toast.makeText(this, "定位中，请稍候...", Toast.LENGTH_SHORT).show();
        } else {
            continueInspectText.setEnabled(false);
            requestRemainTime();
        }
    }

    /**
     * 获取继续巡湖需要的倒计时前需要先请求接口
     */
    private void requestRemainTime() {
        // Asks the server how much of the five-minute minimum this record has already used, to
        // size the countdown for the resumed patrol.
        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "workPlanDetailAction!eachJsonQueryUnfinishList0730.action")
                .addParams("workPlanDetail.workPlanDetailId", workPlanDetailId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        continueInspectText.setEnabled(true);
                        Log.i(logTag, "requestRemainTime() Exception = " + e);
                        Toast.makeText(InspectLakeActivity.this, "请求已巡时间失败，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        continueInspectText.setEnabled(true);
                        // A null handler means onDestroy has run, so the callback stops before
                        // touching views or scheduling messages.
                        if (handler == null) {
                            return;
                        }
                        CountdownBean bean = new Gson().fromJson(response, CountdownBean.class);
                        if ("success".equals(bean.getResult())) {
                            List<CountdownBean.RowsBean> rows = bean.getRows();
                            if (rows != null && rows.size() > 0) {
                                CountdownBean.RowsBean rowsBean = rows.get(0);
                                if (!TextUtils.isEmpty(rowsBean.getRemainTime())) {
                                    // With the server value v: if v >= 300000, there is no
                                    // countdown; if v <= 0, the full 300000 ms applies; otherwise
                                    // 300000 - v. For example, v = 120000 leaves 180000 ms, three
                                    // minutes.
                                    long countdownTime = Long.parseLong(rowsBean.getRemainTime());
                                    if (countdownTime >= 300000L) {
                                        //不需要倒计时了
                                        remainTime = 0L;
                                    } else if (countdownTime <= 0L) {
                                        //需要完整倒计时
                                        remainTime = 300000L;
                                    } else {
                                        //正数，需要倒计时
                                        remainTime = (300000L - countdownTime);
                                    }
                                }
                            }
                            // If the rows are empty or the field is blank, remainTime keeps the
                            // intent value, whose default of 0 shows no countdown.
                            if (remainTime > 0) {
                                countdownLayout.setVisibility(View.VISIBLE);
                                countdownView.updateShow(remainTime);
                                countdownView.start(remainTime);
                            } else {
                                countdownFinished = true;
                                countdownLayout.setVisibility(View.GONE);
                            }
                            showInspectingState();
                        } else {
                            String message = bean.getMessage();
                            AppUtils.handleRequestError(InspectLakeActivity.this, message);
                        }
                    }
                });
    }

    private void showInspectingState() {
        // Mirrors the success branch of requestStartInspect, but without restarting a fixed
        // five-minute countdown.
        inspecting = true;
        startInspectText.setVisibility(View.GONE);
        continueInspectText.setVisibility(View.GONE);
        reportProblemText.setVisibility(View.VISIBLE);
        endInspectText.setVisibility(View.VISIBLE);
        aMap.animateCamera(CameraUpdateFactory.zoomTo(17f), 1000, null);
        // The first upload runs 3000 ms after entering the state; after that the handler repeats
        // it every 15 s.
        handler.sendEmptyMessageDelayed(MSG_UPDATE_TRAJECTORY, 3000L);
        handler.sendEmptyMessageDelayed(MSG_SHOW_TIPS, 1500L);

    }

    /**
     * 校验时间等
     */
    public void checkWorkPlan() {
        // The button stays disabled until a callback returns; connect, read and write each allow
        // 30 s.
        endInspectText.setEnabled(false);
        final ProgressDialog progressDialog = new ProgressDialog(InspectLakeActivity.this);
        progressDialog.setMessage("上传中...");
        progressDialog.show();
        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "patrolManageAction!eachJsonCheckWorkPlan0710.action")
                .addParams("workPlanDetail.workPlanDetailId", workPlanDetailId)
                .build()
                .connTimeOut(1000L * 30)
                .readTimeOut(1000L * 30)
                .writeTimeOut(1000L * 30)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(logTag, "Exception:" + e);
                        endInspectText.setEnabled(true);
                        progressDialog.dismiss();
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(InspectLakeActivity.this, "连接超时，请重试！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(InspectLakeActivity.this, "连接服务器失败，请重试！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        progressDialog.dismiss();
                        endInspectText.setEnabled(true);
                        try {
                            JSONObject object = new JSONObject(response);
                            if ("success".equals(object.optString("result"))) {
                                // The validity and reason are passed on unchanged; handleValidity
                                // decides between the feedback screen and a confirm dialog.
                                String validity = object.optString("validity");//0 是无效  1是有效
                                String reason = object.optString("reason");
                                handleValidity(validity, reason);
                            } else {
                                String message = object.optString("message");
                                AppUtils.handleRequestError(InspectLakeActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void handleValidity(String validity, String reason) {
        endInspectText.setEnabled(true);
        String message;
        // With "0", the dialog text carries the server's reason on a second line; any value other
        // than "0" or "1" gets a generic question.
        if ("0".equals(validity)) {
            message = "此记录为无效巡湖，是否结束巡湖？\n" + reason;
        } else if ("1".equals(validity)) {
            message = "此记录为有效巡湖，是否结束巡湖？";
        } else {
            message = "是否结束巡湖？";
        }
        // A valid record skips the dialog and opens the feedback screen directly, which also
        // closes this activity.
        if ("1".equals(validity)) {
            openFeedback("");
        } else {
            new AlertDialog.Builder(this)
                    .setMessage(message)
                    .setTitle("提示")
                    .setNegativeButton("结束巡湖", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            endInspectWorkPlan();
                        }
                    })
                    .setPositiveButton("继续巡湖", null)
                    .show();
        }
    }

    /**
     * 调用接口结束
     */
    private void endInspectWorkPlan() {
        final ProgressDialog dialog = new ProgressDialog(InspectLakeActivity.this);
        dialog.setMessage("结束中...");
        dialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("workPlanDetail.workPlanDetailId", workPlanDetailId);
        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "patrolManageAction!eachJsonEndWorkPlanLiu0710.action")
                .params(params)
                .build()
                .connTimeOut(1000L * 30)
                .readTimeOut(1000L * 30)
                .writeTimeOut(1000L * 30)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        endInspectText.setEnabled(true);
                        dialog.dismiss();
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(InspectLakeActivity.this, "连接超时，请重试！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(InspectLakeActivity.this, "连接服务器异常，结束巡湖失败，请重试！", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        endInspectText.setEnabled(true);
                        dialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(response);
                            if ("success".equals(object.optString("result"))) {
                                String validity = object.optString("validity");//0 是无效  1是有效
                                // On success the activity finishes, and onDestroy then stops the
                                // location client and the upload loop.
                                finish();
                            } else {
                                // A non-success result is handed to the shared error handler, and
                                // the patrol keeps running.
                                String message = object.optString("message");
                                AppUtils.handleRequestError(InspectLakeActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 打开填报界面
     */
    private void openFeedback(String validity) {
        endInspectText.setEnabled(true);
        // Hands the record id, start time and current server trace to the feedback screen, then
        // finishes this one, which stops uploading through onDestroy.
        Intent intent = new Intent(this, InspectFeedbackNewActivity.class);
        intent.putExtra("workPlanDetailId", workPlanDetailId);
        intent.putExtra("type", "巡湖");
        intent.putExtra("lakeName", lakeName);
        intent.putExtra("startRealTime", startRealTime);
        intent.putExtra("workTrace", workTrace);
        intent.putExtra("validity", "");
        startActivity(intent);
        finish();
    }

    private void startInspect() {
        // Start needs GPS on and at least one successful fix; otherwise it only prompts or shows a
        // toast.
        if (!isGpsEnabled()) {
            showGpsDialog();
        } else if (!locationReady) {
            Toast.makeText(this, "定位中，请稍候...", Toast.LENGTH_SHORT).show();
        } else {
            startInspectText.setEnabled(false);
            requestStartInspect();
        }
    }

    private void requestStartInspect() {
        // Creates the patrol record for this lake on the server; the response supplies the id that
        // every later request sends.
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "workPlanDetailAction!eachJsonInsertForStartAndLake0710.action")
                .addParams("workPlanDetail.lake.lakeId", lakeId)
                .addParams("workPlanDetail.patrolWay", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        startInspectText.setEnabled(true);
                        Log.i(logTag, "startInspectRiver() Exception:" + e);
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(InspectLakeActivity.this, "连接服务器超时，请重试！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(InspectLakeActivity.this, "开始巡湖失败，请重试！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        startInspectText.setEnabled(true);
                        Log.i(logTag, "startInspectRiver():response = " + response);
                        // A null handler means the activity was destroyed while the request ran,
                        // so the state is not applied.
                        if (handler == null) {
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(response);
                            if ("success".equals(object.optString("result"))) {
                                Toast.makeText(InspectLakeActivity.this, "已开始巡湖！", Toast.LENGTH_SHORT).show();
                                // The server-assigned id and start time replace any earlier
                                // values; the feedback screen later receives both.
                                workPlanDetailId = object.optString("workPlanDetailId");
                                startRealTime = object.optString("startRealTime");
                                inspecting = true;
                                startInspectText.setVisibility(View.GONE);
                                continueInspectText.setVisibility(View.GONE);
                                reportProblemText.setVisibility(View.VISIBLE);
                                endInspectText.setVisibility(View.VISIBLE);
                                aMap.animateCamera(CameraUpdateFactory.zoomTo(17f), 1000, null);
                                // The first upload runs after 3000 ms, giving the location client
                                // time for fresh fixes; the handler repeats it every 15 s after
                                // that.
                                handler.sendEmptyMessageDelayed(MSG_UPDATE_TRAJECTORY, 3000L);
                                countdownLayout.setVisibility(View.VISIBLE);
                                // 1000 * 60 * 5 = 300000 ms, the same 5-minute threshold that
                                // requestRemainTime measures against.
                                countdownView.start(1000L * 60 * 5);
                                handler.sendEmptyMessageDelayed(MSG_SHOW_TIPS, 1500L);
                            } else {
                                String message = object.optString("message");
                                AppUtils.handleRequestError(InspectLakeActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 上传轨迹
     */
    private void updateTrajectory() {
        // Reads the location client's last fix, not the map's blue dot, so uploads follow the 2000
        // ms client updates.
        AMapLocation location = locationClient.getLastKnownLocation();
        Log.i(logTag, "updateTrajectory() location = " + location);
        // Skips missing fixes and any with latitude or longitude below 1, such as a 0,0
        // placeholder.
        if (location == null || location.getLatitude() < 1 || location.getLongitude() < 1) {
            return;
        }
        String city = location.getCity();
        Log.i(logTag, "updateTrajectory() city = " + city);
        if (!TextUtils.isEmpty(city)) {
            // Uploads only when the reverse-geocoded city contains the name checked here;
            // setNeedAddress(true) in createLocationOption makes the city available.
            if (city.contains("杭州")) {
                int type = location.getLocationType();
                try {
                    // The server receives the point both converted to WGS-84 and in the map's
                    // GCJ-02, each as "lon,lat".
                    Double[] lonLatWgs = CoordinateUtils.gcj02ToWgs84(location.getLongitude(), location.getLatitude());
                    String currentWgsLocation = lonLatWgs[0] + "," + lonLatWgs[1];
                    String currentGcjLocation = formatLocation(location);
                    // For location types other than 1, a point farther than 1 (by
                    // GeoUtil.getDistance) from the last accepted point is dropped. For example,
                    // 0.5 uploads and 3 is skipped. Since lastPositionGcj changes only on success,
                    // later ticks still compare against that same point.
                    if (type != 1) {
                        if (!TextUtils.isEmpty(lastPositionGcj)) {
                            //有上一个位置时，距离大于1则不上传
                            double distance = GeoUtil.getDistance(currentGcjLocation, lastPositionGcj);
                            if (distance > 1) {
                                Log.i(logTag, "updateTrajectory() distance = " + distance);
                                return;
                            }
                        }
                    }

                    uploadTrajectory(currentWgsLocation, currentGcjLocation);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void uploadTrajectory(final String currentWgsLocation, final String currentGcjLocation) {
        // An empty string in either form means there is no usable point, so no request is sent.
        if (TextUtils.isEmpty(currentGcjLocation) || TextUtils.isEmpty(currentWgsLocation)) {
            return;
        }
        OkHttpUtils
                .post()
                .url(ApiUrls.zhihuiServerAltUrl + "patrolManageAction!eachJsonUpdateWorkPlanPositionNew0710.action")
                .addParams("workPlanDetail.workPlanDetailId", workPlanDetailId)
                .addParams("workPlanDetail.lastPosition", currentWgsLocation)
                .addParams("workPlanDetail.lastPositionGCJ", currentGcjLocation)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(logTag, "uploadTrajectory():" + e);
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(InspectLakeActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(InspectLakeActivity.this, "连接服务器异常", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            if ("success".equals(object.optString("result"))) {
                                // On success, the full server trace replaces workTrace and this
                                // point becomes the reference for the distance filter. A failure
                                // leaves both unchanged and shows a toast, which can repeat on
                                // each 15 s tick.
                                workTrace = object.optString("workTraceGCJ");
                                lastPositionGcj = currentGcjLocation;
                                drawTrace(workTrace);
                            } else {
                                AppUtils.handleRequestError(InspectLakeActivity.this, object.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void drawTrace(String workTrace) {
        // An empty trace draws nothing and leaves any existing line as it is.
        if (!TextUtils.isEmpty(workTrace)) {
            try {
                String[] traceArray = workTrace.split(" ");
                List<LatLng> traceLatLngList = new ArrayList<>();
                for (String temp : traceArray) {
                    // Each point is "lon,lat", while LatLng takes latitude first.
                    String[] lonLat = temp.split(",");
                    double gcjLatitude = Double.parseDouble(lonLat[1]);
                    double gcjLongitude = Double.parseDouble(lonLat[0]);
                    LatLng oneLatLng = new LatLng(gcjLatitude, gcjLongitude);
                    traceLatLngList.add(oneLatLng);
                }

                // The first call creates the blue line; later calls replace its points, so redraws
                // do not add new overlays.
                if (tracePolyline == null) {
                    PolylineOptions options = new PolylineOptions();
                    options.width(10f).color(Color.BLUE);
                    options.addAll(traceLatLngList);
                    tracePolyline = aMap.addPolyline(options);
                } else {
                    tracePolyline.setPoints(traceLatLngList);
                }

                // The start marker is placed once, at the first point of whichever trace is drawn
                // first: the intent trace on continue, the first server trace on start.
                if (!startPointAdded) {
                    addStartPointOverlay(traceArray[0]);
                    startPointAdded = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //地图上添加起点icon
    private void addStartPointOverlay(String startMileStoneLocation) {
        Log.i(logTag, "addStartPointOverlay()");
        // Uses the same "lon,lat" GCJ-02 parsing as drawTrace.
        String[] startLonLat = startMileStoneLocation.split(",");
        double gcjLatitude = Double.parseDouble(startLonLat[1]);
        double gcjLongitude = Double.parseDouble(startLonLat[0]);
        LatLng newLatLng = new LatLng(gcjLatitude, gcjLongitude);

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(newLatLng);
        markerOptions.draggable(false);
        BitmapDescriptor startDescriptor = BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_navigation_start));
        markerOptions.icon(startDescriptor);
        markerOptions.setFlat(false);
        aMap.addMarker(markerOptions);
    }

    @Override
    protected void onDestroy() {

        // Stopping the location client ends the listener callbacks. Clearing and nulling the
        // handler ends the 15 s loop and makes pending HTTP callbacks that test it return early.
        mapView.onDestroy();
        locationClient.stopLocation();//停止定位
        locationClient.onDestroy();
        handler.removeCallbacksAndMessages(null);
        handler = null;
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs each activity lifecycle call forwarded to it; onPause and
        // onSaveInstanceState below do the same.
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    private String formatLocation(Location location) {
        // Returns "lon,lat" in the order drawTrace parses, or an empty string for null.
        return location != null ? location.getLongitude() + "," + location.getLatitude() : "";
    }

    @Override
    public void onBackPressed() {
        // While patrolling, leaving asks for confirmation, because finishing ends uploads through
        // onDestroy; "继续巡湖" just closes the dialog.
        if (inspecting) {
            new AlertDialog.Builder(this)
                    .setMessage("退出本页面将不再上传轨迹，仍然退出？")
                    .setTitle("巡湖提示")
                    .setPositiveButton("继续巡湖", null)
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


    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        if ("toHandleQuestion".equalsIgnoreCase(event.getMessage())) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the report screen opened with request code 100 when it returns result code 200.
        if (requestCode == 100 && resultCode == 200) {
            final String taskId = data.getStringExtra("taskId");
            Bundle bundle = new Bundle();
            // The task id and the is_Up and is_Sub flags from the report screen, plus the tag "湖",
            // configure the sub-master chooser.
            bundle.putString("taskId", data.getStringExtra("taskId"));
            bundle.putString("is_Up", data.getStringExtra("is_Up"));
            bundle.putString("is_Sub", data.getStringExtra("is_Sub"));
            bundle.putString("tag", "湖");
            InspectSubMasterDialog.newInstance(bundle)
                    .setOnChooseListener(new InspectSubMasterDialog.OnSubMasterChosenListener() {
                        @Override
                        public void onChosen(final DialogFragment dialog, String name, final String subWaterId) {
                            // Choosing a sub-master opens a confirm dialog; the chooser stays open
                            // and is passed along so both can be closed together.
                            showSubDialog(dialog, name, subWaterId, taskId);
                        }
                    })
                    .show(getSupportFragmentManager(), "inspectProblem");
        }
    }

    private void showSubDialog(final DialogFragment parentDialog, String name, final String subWaterId, final String taskId) {
        // Only the chosen name is shown in the confirm dialog; the id and task stay in the
        // listener's captured variables.
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        ConfirmHandleDialog
                .newInstance(bundle)
                .setOnConfirmListener(new ConfirmHandleDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(DialogFragment dialog) {
                        reportToSubRiver(parentDialog, dialog, subWaterId, taskId);
                    }
                }).show(getSupportFragmentManager(), "toSubDialogFragment");
    }

    private void reportToSubRiver(final DialogFragment parentDialog, final DialogFragment dialog, String subWaterId, String taskId) {
        // Assigns the reported task to the chosen sub-master through the server.
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonReportToSubRiverCaptain.action")
                .addParams("taskId", taskId)
                .addParams("subWaterId", subWaterId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (e instanceof SocketTimeoutException) {
                    // Toasts use the application context, so they still show if this activity has
                    // finished.
                    Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("loadDownSubmit", response);
                try {
                    JSONObject object = new JSONObject(response);
                    if ("success".equals(object.optString("result"))) {
                        Toast.makeText(MyApp.getAppContext(), "交办成功", Toast.LENGTH_SHORT).show();
                        // On success both dialogs close; on failure they stay open so the user can
                        // confirm again.
                        dialog.dismiss();
                        parentDialog.dismiss();
                    } else {
                        String message = object.optString("message");
                        AppUtils.handleRequestError(MyApp.getAppContext(), message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showHandleQuestionDialog(final String taskId) {
        final Dialog dialog = new Dialog(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_custom_handle_question, null);
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // The dialog is at least 80% of the screen width; for example, a 1080-pixel-wide display
        // gives 864.
        view.setMinimumWidth((int) (point.x * 0.8));
        dialog.setContentView(view);
        // Back and outside taps do not close it; only submit or cancel do.
        dialog.setCancelable(false);
        TextView submit = (TextView) view.findViewById(R.id.submit);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit opens the handling screen for the task and closes the dialog.
                Intent intent = new Intent(InspectLakeActivity.this, InspectToHandleQuestionActivity.class);
                intent.putExtra("taskId", taskId);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
