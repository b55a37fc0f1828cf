/*
 * Runs one river patrol session on a map. It reads the reach data and river outline from the
 * launching intent and draws them. It waits for a GPS fix, then starts a new work plan on the
 * server or resumes one passed in through the intent. While the session runs, a Handler tick posts
 * the map's current position to the server every 15 s and redraws the trace the server returns.
 * When an upload fails, points build up in pendingPoints/pendingGcjPoints and in a
 * SaveLocusPointBean row keyed by workPlanDetailId; later ticks resend the whole backlog until one
 * succeeds. Ending takes three steps: a validity check, a confirmation dialog, then the end
 * request, after which the screen opens the feedback screen or finishes.
 */
package project.jw.android.riverforpublic.activity.master;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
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
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.IWantToReportActivity;
import project.jw.android.riverforpublic.activity.LoginActivity;
import project.jw.android.riverforpublic.bean.CountdownBean;
import project.jw.android.riverforpublic.bean.SaveLocusPointBean;
import project.jw.android.riverforpublic.bean.WaterIdChangeParamBean;
import project.jw.android.riverforpublic.dialog.ActionDialog;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.CoordinateUtils;
import project.jw.android.riverforpublic.util.GeoUtil;
import project.jw.android.riverforpublic.util.MessageEvent;
import project.jw.android.riverforpublic.util.ToastUtil;

/**
 * 巡河执行
 */

public class InspectRiverNewActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Map view whose lifecycle is forwarded from onCreate, onResume, onPause, onSaveInstanceState
     * and onDestroy; aMap is taken from it in initMap.
     */
    private MapView mapView;
    private AMap aMap;
    private MyLocationStyle locationStyle;

    private CountdownView countdownView;
    private LinearLayout countdownLayout;
    /**
     * Milliseconds left on the five-minute countdown. It comes from the intent when resuming and
     * is recomputed by queryRemainTime.
     */
    private long remainTime;
    private TextView startButton;
    private TextView continueButton;
    private TextView reportButton;
    private TextView endButton;

    /**
     * Sent with reachId in the water-id lookup before reporting a problem. The server's reply
     * supplies the waterType that is actually forwarded.
     */
    private String waterType;
    private String reachId;
    String reachName;
    private String reachCode;
    /**
     * Outline of the reach from the "sdata" extra, set in initViews. Points are "lng,lat" pairs
     * separated by spaces, wrapped in parentheses for polygon data; see drawRiverPolygons.
     */
    private String riverData;

    String startRealTime;// 开始巡河实际时间
    /**
     * Space-separated "lng,lat" GCJ pairs. Each successful upload replaces it with the server's
     * workTraceGCJ, and while offline each locally saved point is appended to it. It is handed on
     * to the feedback screen.
     */
    private String workTrace;// 服务器上的轨迹
    /**
     * Grows in step with pendingGcjPoints and mirrors the saved SaveLocusPointBean row. Both are
     * cleared once an offline backlog uploads successfully.
     */
    private String pendingPoints;// 等待上传得轨迹(地球坐标系)
    private String pendingGcjPoints;// 等待上传得轨迹(火星坐标系)
    private String workPlanDetailId;// 开始巡河后的id

    /**
     * Set once a session is started or resumed. It makes back press ask for confirmation and lets
     * each location fix trigger a trace redraw.
     */
    private boolean inspecting;
    /**
     * Ensures the start marker is added only for the first trace that draws successfully.
     */
    private boolean startMarkerAdded;
    /**
     * Set on the first successful location fix. Start and continue are refused until then.
     */
    private boolean locationReady;
    private boolean isContinue;//是否继续巡河
    /**
     * While true, each tick stores its point locally and sends the whole backlog instead of the
     * single point. A successful upload clears it.
     */
    private boolean isOffline;//是否上传失败（离线状态）

    private final String TAG = "InspectRiver";
    /**
     * Handler codes: the repeating 15 s upload tick, a trace redraw with the current position, and
     * the volunteer tip dialog.
     */
    private static final int MSG_TRACE_TICK = 1;
    private static final int MSG_UPLOAD_LOCATION = 2;
    private static final int MSG_SHOW_TIP = 3;

    /**
     * Created by the first drawTrace call. Later calls replace its points instead of adding more
     * lines.
     */
    private Polyline tracePolyline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asynchronous: the result arrives later and only shows a dialog if permission is refused.
        // Setup below does not wait for it.
        requestLocationPermission();
        setContentView(R.layout.activity_inspect_river_new);
        // Must run before the drawing code below because it reads riverData and the reach extras.
        // initMap must precede initLocation because the location listener uses aMap and the
        // buttons.
        initViews();
        initMap(savedInstanceState);
        initLocation();
        countdownLayout.setVisibility(View.GONE);

        Intent getIntent = getIntent();
        waterType = getIntent.getStringExtra("waterType");
        isContinue = getIntent.getBooleanExtra("isContinue", false);
        // Resuming an existing session: state comes from intent extras instead of a start request.
        // Only the continue and end buttons are shown until the user taps continue.
        if (isContinue) {
            startButton.setVisibility(View.GONE);
            continueButton.setVisibility(View.VISIBLE);
            endButton.setVisibility(View.VISIBLE);
            startRealTime = getIntent.getStringExtra("startRealTime");
            workPlanDetailId = getIntent.getStringExtra("workPlanDetailId");
            countdownLayout.setVisibility(View.GONE);
            remainTime = getIntent.getLongExtra("remainTime", 0L);
            workTrace = getIntent.getStringExtra("workTrace");
            // Draws the trace already on the server before any local backlog is sent.
            drawTrace(workTrace);
            // A row here means an earlier upload for this work plan failed. Its points become the
            // backlog, offline mode is set, and an immediate resend is attempted; a successful
            // resend deletes the row.
            List<SaveLocusPointBean> locusPointBeens = DataSupport.where("workPlanDetailId = ?", workPlanDetailId).find(SaveLocusPointBean.class);
            if (locusPointBeens.size() > 0) {
                SaveLocusPointBean saveLocusPointBean = locusPointBeens.get(0);
                pendingPoints = saveLocusPointBean.getPoints();
                pendingGcjPoints = saveLocusPointBean.getGcjPoints();
                isOffline = true;
                uploadTrajectory(saveLocusPointBean.getPoints(), saveLocusPointBean.getGcjPoints());
            }
        }
        // Checked on every launch, whether the session is new or resumed. Only the GPS provider
        // counts here.
        if (!isGpsEnabled()) {
            showGpsDialog();
        }
        // "自绘" means riverData is a plain list of pairs drawn as a line without coordinate
        // conversion. Any other value parses it as one or more polygons converted from WGS-84 to
        // GCJ-02.
        String drawType = getIntent.getStringExtra("drawType");
        if (!TextUtils.isEmpty(riverData)) {
            if ("自绘".equals(drawType)) {
                drawCustomPolyline(riverData);
            } else {
                drawRiverPolygons();
            }
        }
    }

    /**
     * 绘制自绘河道
     */
    private void drawCustomPolyline(String lineData) {
        // Pairs are separated by single spaces and each is "lng,lat". For "120.1,30.2 120.2,30.3"
        // it builds LatLng(30.2,120.1) then LatLng(30.2... wait no, LatLng(30.3,120.2). A
        // malformed pair aborts the whole line, and the exception is only logged.
        try {
            List<LatLng> latLngs = new ArrayList<>();
            String[] data = lineData.split(" ");
            for (int i = 0; i < data.length; i++) {
                String[] split = data[i].split(",");
                double lat = Double.parseDouble(split[1]);
                double lng = Double.parseDouble(split[0]);
                LatLng latLng = new LatLng(lat, lng);
                latLngs.add(latLng);
            }
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.width(10).color(Color.parseColor("#0fb59f"))
                    .addAll(latLngs);
            aMap.addPolyline(polylineOptions);
        } catch (Exception e) {
            Log.i(TAG, "drawCustomRiverPolyline Exception:" + e);
        }
    }

    // 请求位置权限
    @SuppressLint("CheckResult")
    private void requestLocationPermission() {
        // The permission library emits a single true only if all three permissions are granted, so
        // any refusal shows the explanation dialog.
        RxPermissions req = new RxPermissions(this);
        String permissions[] = {Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        req.request(permissions).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean aBoolean) throws Exception {
                if (!aBoolean) {
                    AppUtils.showPermissionDialog(InspectRiverNewActivity.this, "我们需要存储、定位权限方可定位，请授权");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    private void initMap(Bundle savedInstanceState) {
        mapView = findViewById(R.id.mapView);
        // The MapView must receive onCreate before getMap is called. The other lifecycle overrides
        // keep forwarding events after this.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16.0f));

        locationStyle = new MyLocationStyle();
        locationStyle.myLocationType(2);
        // The blue-dot layer refreshes every 3000 ms. tickTrace and the MSG_UPLOAD_LOCATION case
        // read positions from this layer through aMap.getMyLocation(), not from locationClient.
        locationStyle.interval(3000);
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(createLocationIcon()));
        // An alpha of 0 hides the accuracy circle's border. The fill uses alpha 38 of 255, so it
        // is faint.
        locationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        locationStyle.radiusFillColor(Color.argb(38, 223, 21, 20));// 设置圆形的填充颜色
        aMap.setMyLocationStyle(locationStyle);
        aMap.setMyLocationEnabled(true);// 显示定位蓝点
    }

    // 创建 位置图标
    private Bitmap createLocationIcon() {
        // Scales the icon to exactly 70×70 px without keeping its aspect ratio. For example, a
        // 140×100 source gets factors 0.5 and 0.7.
        int width = 70;
        int height = 70;
        Bitmap drawable = BitmapFactory.decodeResource(getResources(), R.drawable.icon_current_location_1);
        int oldWidth = drawable.getWidth();
        int oldHeight = drawable.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) width) / oldWidth;
        float scaleHeight = ((float) height) / oldHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbm = Bitmap.createBitmap(drawable, 0, 0, oldWidth, oldHeight, matrix, true);
        newbm.getWidth();
        newbm.getHeight();
        return newbm;
    }

    // 判断gps是否开启
    private boolean isGpsEnabled() {
        // Only the GPS provider is checked. Network-only location still makes start and continue
        // show the GPS dialog.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    // 判断网络是否开启
    private boolean isNetworkEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    // 判断GPS或网络定位是否开启
    public boolean isLocationEnabled() {
        // True if either the GPS or the network provider is enabled.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean isEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return isEnabled || isNetworkEnabled;
    }

    // 显示GPS提示对话框
    private void showGpsDialog() {
        // Confirming opens the system location settings and dismisses the dialog. Declining only
        // shows a toast, and the code does not dismiss the dialog in that branch.
        ActionDialog actionDialog = new ActionDialog(this, R.style.dialog, "巡河需要打开GPS", new ActionDialog.OnDialogActionListener() {
            @Override
            public void onResult(Dialog dialog, boolean confirm) {
                if (confirm) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 0);
                    dialog.dismiss();
                } else {
                    Toast.makeText(InspectRiverNewActivity.this, "未打开GPS可能导致获取的位置不准确！", Toast.LENGTH_LONG).show();
                }
            }
        });
        actionDialog.setSubmitText("去设置").show();
    }

    // 显示志愿者提示框
    private void showVolunteerTip() {
        // Posted through MSG_SHOW_TIP 1.5 s after a session starts or resumes.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("巡河提示").setMessage(R.string.inspect_tips_for_volunteer)
                .setNegativeButton("确定", null).create().show();
    }

    private void initViews() {
        // The reach extras are read here because the title needs reachName. onCreate relies on
        // riverData being set before it draws.
        Intent getIntent = this.getIntent();
        riverData = getIntent.getStringExtra("sdata"); //河道数据
        reachId = getIntent.getStringExtra("reachId");
        reachName = getIntent.getStringExtra("reachName");
        reachCode = getIntent.getStringExtra("reachCode");
        ImageView imgBack = (ImageView) findViewById(R.id.img_toolbar_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView tvTitle = findViewById(R.id.tv_toolbar_title);
        tvTitle.setText(reachName);
        TextView tvRight = findViewById(R.id.tv_toolbar_right);
        tvRight.setText("问题\n查看");
        tvRight.setTextSize(14);
        // Opens the problem list for the current session; see onClick.
        tvRight.setOnClickListener(this);

        countdownLayout = findViewById(R.id.ll_countdownView);
        countdownView = findViewById(R.id.countdownView);
        // Hides the countdown strip when the timer reaches zero.
        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                countdownLayout.setVisibility(View.GONE);
            }
        });
        startButton = findViewById(R.id.tv_start_inspect_river);
        continueButton = findViewById(R.id.tv_continue_inspect_river);
        reportButton = findViewById(R.id.tv_report_problem);
        endButton = findViewById(R.id.tv_end_inspect);
        // All four buttons are dispatched by id in onClick.
        startButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        endButton.setOnClickListener(this);
    }

    /**
     * 绘制河道边界多边形
     */
    private void drawRiverPolygons() {
        // Expects three opening parentheses before the first pair. For "(((1,2 3,4)) ((5,6 7,8)))"
        // the multi-part branch removes the outer "(((" and ")))" and splits on ")) ((", giving
        // "1,2 3,4" and "5,6 7,8". A single part "(((1,2 3,4)))" is cut at the first ")".
        if (!TextUtils.isEmpty(riverData)) {
            try {
                if (riverData.contains(")) ((")) {  //多段河道，逐段绘制
                    String s = riverData.substring(riverData.indexOf("(") + 3, riverData.lastIndexOf(")") - 2);
                    String[] splitPolygon = s.split("\\)\\) \\(\\(");
                    for (int i = 0; i < splitPolygon.length; i++) {
                        drawPolygonRiver(splitPolygon[i]);
                    }
                } else {
                    //单段河道
                    String s = riverData.substring(riverData.indexOf("(") + 3, riverData.indexOf(")"));
                    drawPolygonRiver(s);
                }
            } catch (Exception e) {
                Log.i(TAG, "isMultistageRiver Exception:" + e);
            }
        }
    }

    /**
     * 绘制河道
     */
    private void drawPolygonRiver(String string) {
        // Thins large outlines by taking every step-th pair, where step = length / 300 with
        // integer division. For example, 1000 pairs give step 3 and indices 0, 3, …, 999, which is
        // 334 points. 599 pairs give step 1, so all 599 are kept.
        String[] strings = string.split(" ");
        List<LatLng> latLngs = new ArrayList<>();
        int max = 300;//过滤一些多余的点，减少绘图计算量
        int step = 1;
        if (strings.length > max) {
            step = strings.length / max;
        }
        for (int i = 0; i < strings.length; i = i + step) {
            String[] split = strings[i].split(",");
            double lng = Double.parseDouble(split[0]);
            double lat = Double.parseDouble(split[1]);
            // The conversion returns [lng, lat], hence the swapped indices when building the
            // LatLng.
            Double[] doubles = CoordinateUtils.wgs84ToGcj02(lng, lat);//高德坐标系
            LatLng latLng = new LatLng(doubles[1], doubles[0]);
            latLngs.add(latLng);
        }
        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.addAll(latLngs);
        // The fill is an 8-digit ARGB value, so its first byte (0x65) makes the polygon
        // semi-transparent.
        polygonOptions.strokeWidth(5).strokeColor(Color.parseColor("#008c31"))
                .fillColor(Color.parseColor("#6500a42a"));
        aMap.addPolygon(polygonOptions);
    }

    /**
     * Requests continuous fixes every 2 s with the options from createLocationOption. The listener
     * only flips readiness and triggers trace redraws; uploaded points come from the map layer
     * instead.
     */
    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(this.getApplicationContext());
        //获取定位参数
        locationOption = createLocationOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
        // 启动定位
        locationClient.startLocation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_toolbar_right:
                // The problem list needs a session id, which stays empty until a start succeeds or
                // a resumed session supplies one.
                if (TextUtils.isEmpty(workPlanDetailId)) {
                    Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(this, InspectingProblemForRiverHeadActivity.class);
                    intent.putExtra("workPlanDetailId", workPlanDetailId + "");
                    intent.putExtra("isHandle", false);
                    startActivity(intent);
                }
                break;
            case R.id.tv_report_problem: // 有问题上报
                // Disabled to block duplicate requests. Every exit path re-enables it: the
                // missing-role return here, each request callback branch, or goToReport after
                // launching the report screen.
                reportButton.setEnabled(false);
                String role = AppUtils.getRole();
                if (TextUtils.isEmpty(role)) {
                    startActivity(new Intent(InspectRiverNewActivity.this, LoginActivity.class));
                    Toast.makeText(InspectRiverNewActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                    reportButton.setEnabled(true);
                    return;
                }
                reportProblem();
                break;
            case R.id.tv_end_inspect:
                // Re-enabled in both callbacks of the validity check request.
                endButton.setEnabled(false);
                endInspect();
                break;
            case R.id.tv_start_inspect_river:
                // Re-enabled by startInspect's early exits or by the start request's callbacks.
                startButton.setEnabled(false);
                startInspect();
                break;
            // Not disabled, unlike the other buttons; onContinueClicked gates only on GPS and
            // location readiness.
            case R.id.tv_continue_inspect_river:
                onContinueClicked();
                break;
        }
    }

    /**
     * 有问题上报
     */
    private void reportProblem() {
        requestWaterIdChange();
    }

    /**
     * 获取水域Id
     */
    private void requestWaterIdChange() {
        // Sends the current reachId and waterType as a JSON body. The server answers with the
        // waterId, waterType and insId that the report screen needs; code 20000 means success.
        WaterIdChangeParamBean waterIdChangeParamBean = new WaterIdChangeParamBean();
        waterIdChangeParamBean.setWaterOldId(reachId);
        waterIdChangeParamBean.setWaterType(waterType);
        OkHttpUtils
                .postString()
                .url(ApiUrls.zhihuiServerAltUrl + "base/water/get_water_Id_change")
                .content(new Gson().toJson(waterIdChangeParamBean))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        ToastUtil.showShortToast(R.string.request_failed);
                        reportButton.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.e(response);
                        try {
                            JSONObject object = new JSONObject(response);
                            int code = object.optInt("code");
                            if (20000 == code) {
                                // The cast throws if "data" is not a JSON object. The generic
                                // catch below then re-enables the button.
                                JSONObject data = (JSONObject) object.opt("data");
                                if (data != null) {
                                    final String waterId = data.optString("waterId");
                                    // This local variable shadows the field, so the field keeps
                                    // its original value.
                                    final String waterType = data.optString("waterType");
                                    final String insId = data.optString("insId");
                                    // All three values must be non-empty before the report screen
                                    // is opened.
                                    if (TextUtils.isEmpty(waterId) || TextUtils.isEmpty(waterType) || TextUtils.isEmpty(insId)) {
                                        reportButton.setEnabled(true);
                                        ToastUtil.showShortToast("数据缺失");
                                        return;
                                    }
                                    goToReport(waterId, waterType, insId);
                                } else {
                                    reportButton.setEnabled(true);
                                    ToastUtil.showShortToast("数据为空");
                                }
                            } else {
                                reportButton.setEnabled(true);
                                AppUtils.handleRequestError(InspectRiverNewActivity.this, object.optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            reportButton.setEnabled(true);
                        }
                    }
                });
    }

    /**
     * 去上报问题
     */

    private void goToReport(String waterId, String waterType, String insId) {
        // Links the report to this session through associateId and marks it as a patrol report
        // with reportMethod "2". The button is re-enabled at once because this screen stays open
        // underneath.
        Intent intent = new Intent(InspectRiverNewActivity.this, IWantToReportActivity.class);
        intent.putExtra("waterId", waterId);
        intent.putExtra("waterInsId", insId);
        intent.putExtra("waterType", waterType);
        intent.putExtra("waterName", reachName);
        intent.putExtra("reportMethod", "2");
        intent.putExtra("associateId", workPlanDetailId);
        intent.putExtra("isInspectReport", true);

        startActivity(intent);
        reportButton.setEnabled(true);
    }

    /**
     * 请求结束巡河验证
     */
    public void endInspect() {
        // First step of ending: asks the server for the session's validity without ending it. Only
        // a confirmed dialog calls requestEndWorkPlan. Connect, read and write timeouts are 30 s
        // each.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("上传中...");
        dialog.show();
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "patrolManageAction!eachJsonCheckWorkPlan0710.action")
                .addParams("workPlanDetail.workPlanDetailId", workPlanDetailId)
                .build().connTimeOut(30 * 1000).readTimeOut(30 * 1000).writeTimeOut(30 * 1000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "Exception:" + e);
                        endButton.setEnabled(true);
                        dialog.dismiss();
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(InspectRiverNewActivity.this, "连接超时，请重试！", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(InspectRiverNewActivity.this, "连接服务器失败，请重试！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The button and dialog are reset before parsing. A malformed reply is
                        // only printed, and the session keeps running.
                        endButton.setEnabled(true);
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if ("success".equals(jsonObject.optString("result"))) {
                                String validity = jsonObject.optString("validity");
                                String reason = jsonObject.optString("reason");
                                showEndDialog(validity, reason);
                            } else {
                                AppUtils.handleRequestError(InspectRiverNewActivity.this, jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void showEndDialog(String validity, String reason) {
        // Validity "0" adds the server's reason and "1" states the patrol is valid. Any other
        // value, including an empty one when the key is missing, gives the plain question.
        String msg = "是否结束巡河？";
        if ("0".equals(validity)) {
            msg = "此记录为无效巡河，是否结束巡河？\n" + reason;
        } else if ("1".equals(validity)) {
            msg = "此记录为有效巡河，是否结束巡河？";
        }
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setTitle("提示")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestEndWorkPlan();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 请求结束巡河
     */
    private void requestEndWorkPlan() {
        // Second step of ending. Any failure leaves the session and its upload tick running so the
        // user can retry.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("结束中...");
        dialog.show();
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "patrolManageAction!eachJsonEndWorkPlan1224.action")
                .addParams("workPlanDetail.workPlanDetailId", workPlanDetailId)
                .build().connTimeOut(30 * 1000).readTimeOut(30 * 1000).writeTimeOut(30 * 1000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(InspectRiverNewActivity.this, "连接超时，请重试！", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(InspectRiverNewActivity.this, "连接服务器异常，结束巡河失败，请重试！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if ("success".equals(jsonObject.optString("result"))) {
                                // Posted before leaving the screen so other screens can refresh
                                // their points total.
                                EventBus.getDefault().post(new MessageEvent("updateIntegral"));// 刷新积分
                                String validity = jsonObject.optString("validity");
                                // An invalid patrol ("0") just closes the screen. Any other value,
                                // including empty, opens the feedback screen.
                                if ("0".equals(validity)) {
                                    finish();
                                } else {
                                    goToFeedback(validity);
                                }
                            } else {
                                AppUtils.handleRequestError(InspectRiverNewActivity.this, jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void goToFeedback(String validity) {
        // Passes the current workTrace: the last trace returned by the server, plus any points
        // appended while offline. finish() keeps back navigation from returning to the ended
        // session.
        Intent intent = new Intent(InspectRiverNewActivity.this, InspectFeedbackNew2Activity.class);
        intent.putExtra("workPlanDetailId", workPlanDetailId);
        intent.putExtra("type", "巡河");
        intent.putExtra("reachName", reachName);
        intent.putExtra("startRealTime", startRealTime);
        intent.putExtra("workTrace", workTrace);
        startActivity(intent);
        finish();
    }

    @SuppressLint("CheckResult")
    private void onContinueClicked() {
        // Same GPS and first-fix gate as startInspect. The server is asked for the remaining
        // countdown before the session UI is shown.
        if (!isGpsEnabled()) {
            showGpsDialog();
        } else if (!locationReady) {
            Toast.makeText(this, "定位中，请稍候...", Toast.LENGTH_SHORT).show();
        } else {
            queryRemainTime();
        }
    }

    private void queryRemainTime() {
        // On success it derives the countdown from the server's remainTime and then switches to
        // the session UI. A failed request only shows a toast and leaves the screen unchanged.
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "workPlanDetailAction!eachJsonQueryUnfinishList0730.action")
                .addParams("workPlanDetail.workPlanDetailId", workPlanDetailId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "requestRemainTime() Exception = " + e);
                        Toast.makeText(InspectRiverNewActivity.this, "请求已巡时间失败，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG, "requestRemainTime() response = " + response);
                        CountdownBean countdownBean = new Gson().fromJson(response, CountdownBean.class);
                        if ("success".equals(countdownBean.getResult())) {
                            List<CountdownBean.RowsBean> rows = countdownBean.getRows();
                            if (rows != null && rows.size() > 0) {
                                CountdownBean.RowsBean rowsBean = rows.get(0);

                                // The server value is subtracted from five minutes. For example,
                                // 120000 gives 300000 − 120000 = 180000 ms left. Values of 300000
                                // or more give 0, and zero or negative values give the full
                                // 300000. With no rows or an empty value, remainTime keeps the
                                // intent's value.
                                if (!TextUtils.isEmpty(rowsBean.getRemainTime())) {
                                    long unCheckTime = Long.parseLong(rowsBean.getRemainTime());
                                    long inspectTime = 5 * 60 * 1000L;//巡河次数需要的巡河时长
                                    if (unCheckTime >= inspectTime) {
                                        unCheckTime = 0;
                                    } else if (unCheckTime <= 0) {
                                        unCheckTime = inspectTime;
                                    } else {
                                        unCheckTime = inspectTime - unCheckTime;
                                    }
                                    remainTime = unCheckTime;
                                }
                            }

                            /*倒计时*/
                            if (remainTime > 0) {
                                countdownLayout.setVisibility(View.VISIBLE);
                                // updateShow shows the value at once, before the timer's first
                                // tick.
                                countdownView.updateShow(remainTime);
                                countdownView.start(remainTime);
                            } else {
                                countdownLayout.setVisibility(View.GONE);
                            }
                            showInspectingUi();
                        } else {
                            AppUtils.handleRequestError(InspectRiverNewActivity.this, countdownBean.getMessage());
                        }
                    }
                });
    }

    private void showInspectingUi() {
        // The handler is null after onDestroy, so a response arriving after the screen is gone
        // changes nothing.
        if (handler == null) return;
        inspecting = true;
        startButton.setVisibility(View.GONE);
        continueButton.setVisibility(View.GONE);
        reportButton.setVisibility(View.VISIBLE);
        endButton.setVisibility(View.VISIBLE);
        aMap.animateCamera(CameraUpdateFactory.zoomTo(17.0f), 1000, null);
        //延时获取上报的坐标点
        handler.removeMessages(MSG_TRACE_TICK);
        handler.sendEmptyMessageDelayed(MSG_TRACE_TICK, 3000);
        handler.sendEmptyMessageDelayed(MSG_SHOW_TIP, 1500);
    }

    @SuppressLint("CheckResult")
    private void startInspect() {
        // Each refusal re-enables the start button because no request is sent.
        if (!isGpsEnabled()) {
            showGpsDialog();
            startButton.setEnabled(true);
        } else if (!locationReady) {
            Toast.makeText(this, "定位中，请稍候...", Toast.LENGTH_SHORT).show();
            startButton.setEnabled(true);
        } else {
            requestStartWorkPlan();
        }
    }

    private void requestStartWorkPlan() {
        // Creates a work plan for this reach with patrolWay "1". The reply supplies
        // workPlanDetailId, which every later request and local row uses.
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "workPlanDetailAction!eachJsonInsertForStart.action")
                .addParams("workPlanDetail.reach.reachId", reachId)
                .addParams("workPlanDetail.patrolWay", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(InspectRiverNewActivity.this, "连接服务器超时，请重试！", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(InspectRiverNewActivity.this, "开始巡河失败，请重试！", Toast.LENGTH_SHORT).show();
                        }
                        startButton.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        startButton.setEnabled(true);
                        // Stops here if the screen was destroyed while the request was in flight.
                        if (handler == null) return;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if ("success".equals(jsonObject.optString("result"))) {
                                workPlanDetailId = jsonObject.optString("workPlanDetailId");
                                startRealTime = jsonObject.optString("startRealTime");// 开始巡河实际时间
                                inspecting = true;
                                startButton.setVisibility(View.GONE);
                                continueButton.setVisibility(View.GONE);
                                reportButton.setVisibility(View.VISIBLE);
                                endButton.setVisibility(View.VISIBLE);

                                /*倒计时*/
                                countdownLayout.setVisibility(View.VISIBLE);
                                // A new session always starts the full five-minute countdown. The
                                // first upload tick comes after 3 s and the tip after 1.5 s.
                                countdownView.start(5 * 60 * 1000L);
                                aMap.animateCamera(CameraUpdateFactory.zoomTo(17.0f), 1000, null);
                                handler.sendEmptyMessageDelayed(MSG_TRACE_TICK, 3000);
                                handler.sendEmptyMessageDelayed(MSG_SHOW_TIP, 1500);
                            } else {
                                AppUtils.handleRequestError(InspectRiverNewActivity.this, jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 判断点是否在河道附近（距离不超过 0.2）
     */
    private boolean isNearRiver(String coors) {
        // Uses the same outline parsing as drawRiverPolygons. It returns true as soon as any part
        // is near, and false when riverData is empty. Parse errors are not caught here and reach
        // the caller.
        boolean isIn = false;
        if (!TextUtils.isEmpty(riverData)) {
            if (riverData.contains(")) ((")) { //是多段，抽离每一段
                String s = riverData.substring(riverData.indexOf("(") + 3, riverData.lastIndexOf(")") - 2);
                String[] splitPolygon = s.split("\\)\\) \\(\\(");
                for (int i = 0; i < splitPolygon.length; i++) {
                    isIn = isNearPolygon(coors, splitPolygon[i]);
                    if (isIn) {
                        return true;
                    }
                }
            } else {
                String s = riverData.substring(riverData.indexOf("(") + 3, riverData.indexOf(")"));
                isIn = isNearPolygon(coors, s);
            }
        }
        return isIn;
    }

    private boolean isNearPolygon(String coors, String s) {
        // Compares only sampled vertices, not edges, using step = length / 100. For example, 250
        // vertices give step 2, which is 125 checks. The 0.2 limit is in whatever unit
        // GeoUtil.getDistance returns.
        String[] strings = s.split(" ");
        int max = 100;//最大循环次数，减少循环
        int step = 1;
        if (strings.length > max) {
            step = strings.length / max;//等间距选点，为减少循环做准备
        }
        for (int i = 0; i < strings.length; i = i + step) {
            double distance = GeoUtil.getDistance(coors, strings[i]);
            if (distance <= 0.2) return true;//距离不超过0.2都算
        }
        return false;
    }

    /**
     * 轨迹上传
     */
    private void tickTrace() {
        // Skips this tick if the map layer has no fix yet or if either coordinate is below 1. That
        // excludes zero-valued positions, and also any position with latitude or longitude under
        // 1.
        Location location = aMap.getMyLocation();
        if (location == null || location.getLatitude() < 1 || location.getLongitude() < 1) {
            return;
        }
        try {
            // The point from the map layer is sent twice. One copy is converted by gcj02ToWgs84 for
            // lastPosition, and one raw copy goes to lastPositionGCJ. Both are "lng,lat".
            Double[] bd09 = CoordinateUtils.gcj02ToWgs84(location.getLongitude(), location.getLatitude());
            final String xyStr = bd09[0] + "," + bd09[1];
            String gcjPoints = locationToString(location);
            // Online, only this point is sent. Offline, the point is appended to the backlog and
            // the whole backlog is sent. For example, after failures at p1 and p2 the next tick
            // sends "p1 p2 p3".
            if (!isOffline) {//无离线数据
                uploadTrajectory(xyStr, gcjPoints);
            } else {
                saveTrackLocally(xyStr, gcjPoints);
                uploadTrajectory(pendingPoints, pendingGcjPoints);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传轨迹点
     */
    private void uploadTrajectory(final String point, final String gcjPoint) {
        // Returns without sending if either string is empty, such as a backlog just cleared by a
        // successful upload.
        if (TextUtils.isEmpty(gcjPoint) || TextUtils.isEmpty(point)) {
            return;
        }
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "patrolManageAction!eachJsonUpdateWorkPlanPosition.action")
                .addParams("workPlanDetail.workPlanDetailId", workPlanDetailId)
                .addParams("workPlanDetail.lastPosition", point)
                .addParams("workPlanDetail.lastPositionGCJ", gcjPoint)
                .build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i(TAG, "uploadTrajectory():" + e);
                // Only the first failure after being online shows a toast and stores the point.
                // Later failures just keep offline mode, because the backlog already holds their
                // points.
                if (!isOffline) {
                    if (e instanceof SocketTimeoutException) {
                        Toast.makeText(InspectRiverNewActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(InspectRiverNewActivity.this, "连接服务器异常", Toast.LENGTH_SHORT).show();
                    }
                    // Creates or updates the row with the id, reach and time first.
                    // saveTrackLocally then writes the points into the same row using the same
                    // condition.
                    saveLocalTrack();
                    saveTrackLocally(point, gcjPoint);
                }
                isOffline = true;
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if ("success".equals(jsonObject.optString("result"))) {
                        // The server's full trace replaces the local one, which discards the
                        // offline additions since the server now holds them.
                        workTrace = jsonObject.optString("workTraceGCJ");
                        drawTrace(workTrace);
                        // A successful upload while offline means the backlog arrived. The local
                        // row and both pending strings are cleared, so the next tick sends a
                        // single point again. A non-success result leaves the backlog and offline
                        // mode unchanged.
                        if (isOffline) {// 离线时
                            isOffline = false;
                            DataSupport.deleteAll(SaveLocusPointBean.class, "workPlanDetailId = ?", workPlanDetailId);
                            pendingPoints = "";
                            pendingGcjPoints = "";
                        }
                    } else {
                        AppUtils.handleRequestError(InspectRiverNewActivity.this, jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    // 轨迹上传失败，保存轨迹点到本地
    private void saveLocalTrack() {
        // saveOrUpdate updates the row matching this workPlanDetailId or inserts one, so each work
        // plan keeps at most one row from this method.
        SaveLocusPointBean saveLocusPointBean = new SaveLocusPointBean();
        saveLocusPointBean.setWorkPlanDetailId(workPlanDetailId);
        saveLocusPointBean.setReachId(reachId);
        saveLocusPointBean.setTime(AppUtils.getCurrentDateTime());
        saveLocusPointBean.saveOrUpdate("workPlanDetailId = ?", workPlanDetailId);
    }

    private void saveTrackLocally(String xyStr, String gcjPoints) {
        // Joins points with one space, the same separator the upload and drawTrace parsing use.
        // For example, "a" plus "b" gives "a b". Both strings grow together.
        if (TextUtils.isEmpty(pendingPoints)) {
            pendingPoints = xyStr;
        } else {
            pendingPoints = pendingPoints + " " + xyStr;
        }
        if (TextUtils.isEmpty(pendingGcjPoints)) {
            pendingGcjPoints = gcjPoints;
        } else {
            pendingGcjPoints = pendingGcjPoints + " " + gcjPoints;
        }
        SaveLocusPointBean saveLocusPointBean = new SaveLocusPointBean();
        saveLocusPointBean.setPoints(pendingPoints);
        saveLocusPointBean.setGcjPoints(pendingGcjPoints);
        saveLocusPointBean.setTime(AppUtils.getCurrentDateTime());
        // Writes the full backlog, not only the new point, into this work plan's row. onCreate
        // reads that row back when a session is resumed.
        boolean isSave = saveLocusPointBean.saveOrUpdate("workPlanDetailId = ?", workPlanDetailId);
        if (isSave) {
            Toast.makeText(this, "轨迹点保存成功！", Toast.LENGTH_SHORT).show();
            // The point is also added to workTrace so the MSG_UPLOAD_LOCATION redraw and the
            // feedback screen include points not yet on the server.
            workTrace = TextUtils.isEmpty(workTrace) ? gcjPoints : workTrace + " " + gcjPoints;
        } else {
            Log.i(TAG, "point save failed!");
            Toast.makeText(this, "轨迹点保存失败！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * draw trace polyline
     */
    private void drawTrace(String gcjPoints) {
        // Parses space-separated "lng,lat" GCJ pairs. A trailing space, as left when the current
        // position is empty, adds no point because split drops trailing empty strings. A malformed
        // pair aborts this redraw and leaves the previous line as it was.
        if (TextUtils.isEmpty(gcjPoints))
            return;
        try {
            String[] gcjSplit = gcjPoints.split(" ");
            List<LatLng> tracePointsGCJ = new ArrayList<>();
            for (String str : gcjSplit) {
                String[] xySplit = str.split(",");
                double lat = Double.parseDouble(xySplit[1]);
                double lng = Double.parseDouble(xySplit[0]);
                LatLng latLngGCJ = new LatLng(lat, lng);
                tracePointsGCJ.add(latLngGCJ);
            }
            if (tracePolyline == null) {
                PolylineOptions polylineOptions = new PolylineOptions();
                polylineOptions .width(10).color(Color.BLUE);
                polylineOptions.addAll(tracePointsGCJ);
                tracePolyline = aMap.addPolyline(polylineOptions);
            } else {
                tracePolyline.setPoints(tracePointsGCJ);
            }
            // The start marker is placed at the trace's first pair only once per screen.
            if (!startMarkerAdded) {
                addStartMarker(gcjSplit[0]);
                startMarkerAdded = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 添加开始标志
    private void addStartMarker(String point) {
        // Expects a "lng,lat" pair, the same format drawTrace splits.
        Log.i(TAG,"addStartPointOverlay()");
        String[] split = point.split(",");
        double lat = Double.parseDouble(split[1]);
        double lng = Double.parseDouble(split[0]);
        LatLng latLngGCJ = new LatLng(lat, lng);
        MarkerOptions options = new MarkerOptions();
        options.position(latLngGCJ);
        options.draggable(false);// 设置marker是否可拖拽
        options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_navigation_start)));
        options.setFlat(false); //设置 marker 平贴地图效果
        aMap.addMarker(options);
    }

    /**
     * 定时任务
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_TRACE_TICK:
                    // Reschedules itself 15 s after each tick, so uploads continue until onDestroy
                    // clears the queue.
                    tickTrace();
                    sendEmptyMessageDelayed(MSG_TRACE_TICK, 15000);
                    break;
                case MSG_UPLOAD_LOCATION:
                    // Draws the server trace with the current position appended as a temporary
                    // tail. It is not stored, so the next redraw or upload replaces it.
                    if (!TextUtils.isEmpty(workTrace)) {
                        final Location location = aMap.getMyLocation();
                        String old = locationToString(location);
                        drawTrace(workTrace + " " + old);
                    }
                    break;
                case MSG_SHOW_TIP:
                    showVolunteerTip();
                    break;
            }
        }
    };

    //声明AMapLocationClient类对象
    public AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption locationOption = null;
    //声明定位回调监听器
    public AMapLocationListener locationListener = new AMapLocationListener() {
        // Fixes arrive about every 2 s. They do not supply upload points; they only mark readiness
        // and trigger redraws.
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                StringBuffer sb = new StringBuffer();
                if (aMapLocation.getErrorCode() == 0) {
                    sb.append("定位成功" + "\n");
                    sb.append("精    度    : " + aMapLocation.getAccuracy() + "米" + "\n");
                    // On the first successful fix (error code 0) it centers the map and turns both
                    // buttons green, showing that start and continue will proceed.
                    if (!locationReady) {
                        locationReady = true;
                        LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                        startButton.setBackgroundResource(R.drawable.shape_button_bg_green);
                        continueButton.setBackgroundResource(R.drawable.shape_button_bg_green);
                    }
                    // During a session every fix asks the handler to redraw the trace with the
                    // live position.
                    if (inspecting) {
                        handler.sendEmptyMessage(MSG_UPLOAD_LOCATION);
                    }
                } else {
                    sb.append("定位失败" + "\n");
                    sb.append("错误描述:" + aMapLocation.getLocationDetail() + "\n");
                }
                String resultStr = sb.toString();
            } else {
                Log.i(TAG, "location == null");
            }
        }
    };

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption createLocationOption() {
        // High-accuracy, GPS-first mode with a 2000 ms interval and continuous updates.
        // setLocationProtocol is static, so it applies to every location client in the process.
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否优先返回GPS定位结果
        locationOption.setGpsFirst(true);
        //设置是否返回地址信息
        locationOption.setNeedAddress(true);
        //设置HTTP请求超时
        locationOption.setHttpTimeOut(30000);
        //设置定位间隔 单位毫秒
        locationOption.setInterval(2000);
        //设置是否单次定位
        locationOption.setOnceLocation(false);
        locationOption.setOnceLocationLatest(false);
        //设置定位结果使用的地址协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        //设置是否使用传感器
        locationOption.setSensorEnable(false);
        //设置是否开启WIFI扫描
        locationOption.setWifiScan(true);
        //设置是否使用缓存定位
        locationOption.setLocationCacheEnable(false);
        //设置逆地理信息的语言
        locationOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return locationOption;
    }

    @Override
    protected void onDestroy() {
        // Stops location updates and clears all queued messages, which ends the 15 s tick chain
        // and any pending tip. The handler is then set to null so late network callbacks that
        // check it skip the UI changes.
        mapView.onDestroy();
        locationClient.stopLocation();
        locationClient.onDestroy();
        handler.removeCallbacksAndMessages(null);
        handler = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView requires these lifecycle calls to be forwarded, including onPause and
        // onSaveInstanceState below.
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

    /**
     * 位置点转成字符串
     *
     * @param location 位置点
     * @return "经度,纬度"，location 为空时返回空串
     */
    private String locationToString(Location location) {
        return (location == null) ? "" : (location.getLongitude() + "," + location.getLatitude());
    }

    @Override
    public void onBackPressed() {
        // During a session, leaving destroys the handler and stops uploads, so the user must
        // confirm. finish() sends no end request to the server.
        if (inspecting) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("退出本页面将不再上传轨迹，仍然退出？")
                    .setTitle("巡河提示")
                    .setNegativeButton("继续巡河", null)
                    .setPositiveButton("退出", new DialogInterface.OnClickListener() {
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
}
