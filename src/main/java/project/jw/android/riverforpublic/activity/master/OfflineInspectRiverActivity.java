/*
 * Runs an offline river-inspection screen that draws the reach outline from the launching Intent,
 * waits for a first location fix, and then records a walked track. Starting an inspection upserts
 * a SaveLocusPointBean row keyed by the employee id and samples the last known location every 30
 * seconds. Each sample is appended to two space-separated point strings that are saved to that
 * row, and the converted-coordinate string is redrawn as a blue track on each location callback.
 * The location listener, the Handler and the button callbacks share the located, inspecting and
 * countdownEnded flags. These flags gate the start button, decide whether ending keeps or deletes
 * the saved data, and make back presses ask for confirmation.
 */
package project.jw.android.riverforpublic.activity.master;

import android.app.Dialog;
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
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.SaveLocusPointBean;
import project.jw.android.riverforpublic.dialog.ConfirmDialog2;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.CoordinateUtils;

/**
 * Handles clicks for both the start and the end button through onClick, switching on the view id.
 */
public class OfflineInspectRiverActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code for the system location-settings screen opened by showGpsDialog;
     * onActivityResult only calls super, so returning from settings does not start anything by
     * itself.
     */
    public static final int REQUEST_CODE_LOCATION_SETTINGS = 201;
    /**
     * What codes for the Handler: periodic point saving, track redraw, and the one-off inspection
     * tip.
     */
    private static final int MSG_LOCATE_TIMER = 1;
    private static final int MSG_DRAW_TRACK = 2;
    private static final int MSG_SHOW_TIP = 3;
    private String reachId, reachName, reachCode;
    private MapView mapView;
    private AMap aMap;
    private MyLocationStyle locationStyle;
    private TextView startButton, endButton;
    /**
     * Set to true on the first successful fix and never reset; tryStartInspect refuses to start
     * until it is true.
     */
    private boolean located;
    /**
     * Set by startInspect; makes each location fix request a track redraw and makes back presses
     * ask before leaving.
     */
    private boolean inspecting;
    /**
     * Wall-clock millis of saveStartRecord; it stays 0 if no inspection was started, which
     * onDestroy relies on.
     */
    private long startTime;
    private boolean startMarkerAdded;
    private Polyline trackLine;
    /**
     * Cumulative space-separated point strings: points holds fromGcj02 results, gcjPoints holds
     * "lon,lat" pairs from formatLocation, and both are rewritten in full on every save.
     */
    private String points, gcjPoints;
    private CountdownView countdownView;
    private LinearLayout countdownLayout;
    /**
     * Becomes true when the five-minute countdown finishes; it decides whether the end button ends
     * normally or offers to delete.
     */
    private boolean countdownEnded;

    private final String TAG = "OfflineInspectRiver";

    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;
    /**
     * Created on the activity's main thread, so every message below runs on the UI thread, where
     * map and Toast calls are allowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOCATE_TIMER:
                    saveLastKnownLocation();
                    // Re-posts itself, so sampling repeats every 30 s from the first run (2 s
                    // after start) until onDestroy removes all messages.
                    sendEmptyMessageDelayed(MSG_LOCATE_TIMER, 30000);
                    break;
                case MSG_DRAW_TRACK:
                    // The track is drawn only after at least one point has been saved; the live
                    // map location is added as an unsaved tail, e.g. saved "120.1,30.2 120.2,30.3"
                    // plus current "120.3,30.4" gives three vertices.
                    if (!TextUtils.isEmpty(gcjPoints)) {
                        Location location = aMap.getMyLocation();
                        // If getMyLocation is null, formatLocation returns "" and orgPoints ends
                        // in a space; split(" ") drops that trailing empty token, so only the
                        // saved points are drawn.
                        String gcjLocation = formatLocation(location);
                        String orgPoints = gcjPoints + " " + gcjLocation;
                        drawTrackLine(orgPoints);
                    }
                    break;
                case MSG_SHOW_TIP:
                    showInspectTip();
                    break;
            }
        }
    };

    /**
     * 定位回调监听器
     */
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                StringBuffer sb = new StringBuffer();
                // An error code of 0 marks a successful fix; the other branch only formats the
                // error details.
                if (amapLocation.getErrorCode() == 0) {

                    sb.append("定位成功" + "\n");

                    sb.append("经    度    : " + amapLocation.getLongitude() + "\n");

                    sb.append("纬    度    : " + amapLocation.getLatitude() + "\n");

                    sb.append("精    度    : " + amapLocation.getAccuracy() + "米" + "\n");

                    sb.append("城    市    : " + amapLocation.getCity() + "\n");

                    sb.append("区    县    : " + amapLocation.getDistrict() + "\n");

                    // Only the first successful fix flips located and turns the start button
                    // green, signalling that starting is allowed.
                    if (!located) {
                        located = true;
                        startButton.setBackgroundResource(R.drawable.shape_button_bg_green);
                    }
                    // Redraws follow the 2000 ms fix interval from createLocationOption, so the
                    // track tail moves faster than the 30 s save rate.
                    if (inspecting) {
                        handler.sendEmptyMessage(MSG_DRAW_TRACK);
                    }
                } else {
                    //定位失败
                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + amapLocation.getErrorCode() + "\n");
                    sb.append("错误信息:" + amapLocation.getErrorInfo() + "\n");
                    sb.append("错误描述:" + amapLocation.getLocationDetail() + "\n");
                }
            } else {
                Log.i(TAG, "location == null");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before startLocation, because the location listener touches
        // startButton as soon as a fix arrives.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_inspect_river);
        initViews();
        initMap(savedInstanceState);
        startLocation();

        countdownLayout.setVisibility(View.GONE);

        // GPS is checked here on entry and again by tryStartInspect, because the dialog's settings
        // result is not handled.
        if (!isGpsEnabled()) {
            showGpsDialog();
        }

        // init draw info
        Intent intent = getIntent();
        String drawType = intent.getStringExtra("drawType");
        String sdata = intent.getStringExtra("sdata");

        // A drawType of "测绘" sends sdata to the multi-polygon parser; any other value treats it as
        // a space-separated list of "lon,lat" pairs for a polyline.
        if (!TextUtils.isEmpty(sdata)) {
            if ("测绘".equals(drawType)) {
                drawMultiStageRiver(sdata);
            } else {
                drawCustomRiverPolyline(sdata);
            }
        }
    }

    private void initMap(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);
        // 获取AMap对象
        if (aMap == null) {
            // Fetched once; every later drawing call and getMyLocation in the Handler use this
            // instance.
            aMap = mapView.getMap();
        }
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        //设置地图缩放级别
        aMap.animateCamera(CameraUpdateFactory.zoomTo(16), 1000, null);
        //定位的小图标
        locationStyle = new MyLocationStyle();
        locationStyle.myLocationType(2);
        // Blue-dot refresh interval of 3000 ms for the map's own location layer, separate from the
        // location client's 2000 ms.
        locationStyle.interval(3000);
        Bitmap bitmap = createLocationIcon();
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        locationStyle.myLocationIcon(bitmapDescriptor);
        // 设置圆形的边框颜色
        locationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        // 设置圆形的填充颜色
        locationStyle.radiusFillColor(Color.argb(38, 223, 21, 20));
        // 设置定位蓝点的Style
        aMap.setMyLocationStyle(locationStyle);
        // Enables the my-location layer whose position the Handler reads through
        // aMap.getMyLocation for the track tail.
        aMap.setMyLocationEnabled(true);
    }

    // 设置定位图标
    private Bitmap createLocationIcon() {
        // Scales the icon to exactly 70x70 px whatever its aspect ratio, e.g. a 140x100 source
        // uses factors 0.5 and 0.7.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_current_location_1);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = 70;
        int newHeight = 70;
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        int bitmapWidth = newBitmap.getWidth();
        int bitmapHeight = newBitmap.getHeight();
        return newBitmap;
    }

    private void drawMultiStageRiver(String isSdata) {
        String substring = "";
        try {
            // Expects triple-bracketed rings such as "X (((1 2, 3 4)), ((5 6, 7 8)))"; +3 skips
            // "(((", lastIndexOf(")")-2 stops before ")))", giving "1 2, 3 4)), ((5 6, 7 8", which
            // is then split into two rings.
            if (isSdata.contains(")), ((")) {//多段河流
                substring = isSdata.substring(isSdata.indexOf("(") + 3, isSdata.lastIndexOf(")") - 2);
                String[] data = substring.split("\\)\\), \\(\\(");
                for (int i = 0; i < data.length; i++) {
                    drawRiverPolygon(data[i]);
                }
            } else {//单段河流
                // Single ring: "X (((1 2, 3 4)))" yields "1 2, 3 4", cut at the first closing
                // bracket.
                substring = isSdata.substring(isSdata.indexOf("(") + 3, isSdata.indexOf(")"));
                drawRiverPolygon(substring); //绘制单段河流
            }
        } catch (Exception e) {
            // Any parse error is caught here, so malformed data draws only the rings completed
            // before the failure.
            Log.i(TAG, "isMultistageRiver Exception:" + e);
        }
    }

    //绘制单段河流
    private void drawRiverPolygon(String isData) {
        // Each ring is a ", "-separated list of "lon lat" pairs separated by spaces.
        String[] split = isData.split(", ");
        // 组装多边形坐标点
        List<LatLng> pointList = new ArrayList<>();
        //采用间隔取点，最多约300个点
        int skipPoints = 1;
        if (split.length > 300) {
            // Integer division sets the step, e.g. 1000 points give a step of 3, drawing indices
            // 0, 3, …, 999, that is 334 vertices.
            skipPoints = split.length / 300;
        }
        for (int i = 0; i < split.length; i += skipPoints) {
            String[] split1 = split[i].split(" ");
            double lon = Double.parseDouble(split1[0]);
            double lat = Double.parseDouble(split1[1]);
            // Ring coordinates are converted from WGS84 to GCJ-02 before drawing, whereas
            // drawCustomRiverPolyline uses its values unchanged.
            Double[] doubles = CoordinateUtils.wgs84ToGcj02(lon, lat);
            // wgs84ToGcj02 returns {lon, lat}, so the indices are swapped here to build LatLng(lat,
            // lon).
            LatLng pointPos = new LatLng(doubles[1], doubles[0]);
            pointList.add(pointPos);
        }

        // 构建多边形对象
        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.addAll(pointList);
        // 配置颜色和边宽
        polygonOptions.strokeWidth(5)
                .strokeColor(Color.parseColor("#008c31"))
                .fillColor(Color.parseColor("#6500a42a"));
        // 动态增加一个多边形对象
        aMap.addPolygon(polygonOptions);
        // Centres the map on the ring's first vertex; with several rings, the last one drawn
        // decides where the camera ends up.
        if (pointList.size()>0){
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(pointList.get(0)));
        }
    }

    private void drawCustomRiverPolyline(String data) {
        try {
            ArrayList<LatLng> latLngs = new ArrayList<>();
            String[] split = data.split(" ");
            for (int j = 0; j < split.length; j++) {
                // Each space-separated token is "lon,lat", so index 1 is read as latitude.
                String[] split2 = split[j].split(",");
                double lat = Double.parseDouble(split2[1]);
                double lon = Double.parseDouble(split2[0]);
                LatLng latLng = new LatLng(lat, lon);
                latLngs.add(latLng);
            }

            // 构建 轨迹构建选项 对象
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.width(10).color(Color.parseColor("#0fb59f")).addAll(latLngs);
            // 在地图上添加 轨迹对象
            aMap.addPolyline(polylineOptions);
            if (latLngs.size()>0){
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLngs.get(0)));
            }
        } catch (Exception e) {
            // A bad token aborts the whole polyline, because the list is only added to the map
            // after the loop completes.
            Log.i(TAG, "drawCustomRiverPolyline Exception:" + e);
        }
    }

    private boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; network location being on does not count.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private void showGpsDialog() {
        // The dialog cannot be cancelled, and its only action opens system location settings; the
        // user must tap start again afterwards so the check runs again.
        ConfirmDialog2 confirmDialog = new ConfirmDialog2(this, R.style.dialog,
                "离线巡河必须打开GPS", new ConfirmDialog2.ConfirmCallback() {
            @Override
            public void onConfirm(Dialog dialog) {
                Intent locationIntent = new Intent(
                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(locationIntent, REQUEST_CODE_LOCATION_SETTINGS);
            }
        }).setSubmitText("去设置");
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }

    /**
     * Posted 1 s after start through MSG_SHOW_TIP, so it appears after the "started" toast.
     */
    private void showInspectTip() {
        new AlertDialog.Builder(this)
                .setMessage("巡河时请不要退出本页面并且不要进行其他无关操作，否则可能导致获取的位置不准确！")
                .setTitle("巡河提示")
                .setPositiveButton("确定", null)
                .create().show();
    }


    /**
     * 初始化View
     */
    private void initViews() {
        Intent intent = getIntent();
        reachId = intent.getStringExtra("reachId");
        reachName = intent.getStringExtra("reachName");
        reachCode = intent.getStringExtra("reachCode");

        ImageView imgToolbarBack = (ImageView) findViewById(R.id.img_toolbar_back);
        imgToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        // Titles the toolbar with the reach name passed in the Intent; a missing extra shows
        // "null".
        tvTitle.setText(reachName + "-离线巡河");

        countdownLayout = (LinearLayout) findViewById(R.id.ll_countdownView);
        countdownView = (CountdownView) findViewById(R.id.countdownView);
        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                // Once the five minutes pass, the countdown is hidden and ending no longer warns
                // about deletion.
                countdownEnded = true;
                countdownLayout.setVisibility(View.GONE);
            }
        });

        startButton = (TextView) findViewById(R.id.tv_start_inspect_river);
        endButton = (TextView) findViewById(R.id.tv_end_inspect);

        startButton.setOnClickListener(this);
        endButton.setOnClickListener(this);
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        //初始化定位
        locationClient = new AMapLocationClient(getApplicationContext());
        //初始化定位参数
        locationOption = createLocationOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
        //启动定位
        locationClient.startLocation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_inspect_river:
                tryStartInspect();
                break;
            case R.id.tv_end_inspect:
                // Before the countdown ends, ending goes through a dialog that deletes the data;
                // after it ends, the data is kept and an end time is saved.
                if (countdownEnded) {
                    endInspect();
                } else {
                    showEndInspectDialog();
                }
                break;
        }
    }

    private void showEndInspectDialog() {
        new AlertDialog.Builder(this)
                .setMessage("此记录为无效巡河，结束巡河将删除本次离线巡河数据。\n巡河时长未满5分钟")
                .setTitle("提示")
                .setNegativeButton("结束巡河", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteInspectData();
                        OfflineInspectRiverActivity.this.finish();
                    }
                })
                .setPositiveButton("继续巡河", null)
                .show();
    }

    private void deleteInspectData() {
        Log.i(TAG, "deleteInspectData()");
        // Deletes every row for the current employee id, not only rows for this reach.
        DataSupport.deleteAll(SaveLocusPointBean.class, "employeeId = ?", AppUtils.getEmployeeId());
    }

    private void endInspect() {
        SaveLocusPointBean bean = new SaveLocusPointBean();
        bean.setEndTime(AppUtils.getCurrentDateTime());
        // Upsert keyed by employee id, so it updates the row created by saveStartRecord; failure
        // is only logged.
        if (!bean.saveOrUpdate("employeeId = ?", AppUtils.getEmployeeId())) {
            Log.i(TAG, "结束巡河 更新结束时间失败");
        }
        // The dialog cannot be cancelled, so the only way out is the button that returns result
        // 106 to the caller and finishes.
        new AlertDialog.Builder(this)
                .setMessage("请在24小时内填写并上传日志，超过24小时本次巡河数据做无效数据")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(106);
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Three-way gate: GPS off shows the settings dialog, no fix yet shows a wait toast, and
     * otherwise the inspection starts.
     */
    private void tryStartInspect() {
        if (!isGpsEnabled()) {
            showGpsDialog();
        } else if (!located) {
            Toast.makeText(this, "定位中，请稍候...", Toast.LENGTH_SHORT).show();
        } else {
            startInspect();
        }
    }

    private void startInspect() {
        // The record is saved first so the row exists before the first point save 2 s later, and
        // so startTime is set for the onDestroy duration check.
        saveStartRecord();
        // 弹出提示 已开始巡河
        Toast.makeText(this, "已开始巡河！", Toast.LENGTH_SHORT).show();
        inspecting = true;

        // Hiding the start button prevents a second startInspect from rescheduling the timer.
        startButton.setVisibility(View.GONE);
        endButton.setVisibility(View.VISIBLE);

        countdownLayout.setVisibility(View.VISIBLE);
        // 300000 ms equals the 5*60*1000 threshold onDestroy uses to decide deletion.
        countdownView.start(300000);

        aMap.animateCamera(CameraUpdateFactory.zoomTo(17), 1000, null);
        handler.sendEmptyMessageDelayed(MSG_LOCATE_TIMER, 2 * 1000);
        handler.sendEmptyMessageDelayed(MSG_SHOW_TIP, 1000);
    }

    private void saveLastKnownLocation() {
        AMapLocation location = locationClient.getLastKnownLocation();
        // Rejects null fixes and any latitude or longitude below 1.0, which excludes (0,0)
        // fallback values as well as negative coordinates.
        if (location != null && !(location.getLatitude() < 1.0) && !(location.getLongitude() < 1.0)) {
            String position = CoordinateUtils.fromGcj02(Double.valueOf(location.getLongitude()),
                    Double.valueOf(location.getLatitude()));
            // The same fix is stored twice: converted by fromGcj02 into points, and as raw
            // "lon,lat" into gcjPoints for drawing.
            String gcjPosition = formatLocation(location);
            savePoint(position, gcjPosition);
        }
    }

    private void saveStartRecord() {
        String employeeId = AppUtils.getEmployeeId();
        Log.i(TAG, "employeeId = " + employeeId);
        SaveLocusPointBean bean = new SaveLocusPointBean();
        bean.setReachId(reachId);
        bean.setReachName(reachName);
        bean.setReachCode(reachCode);
        bean.setType("0");
        bean.setStartTime(AppUtils.getCurrentDateTime());
        bean.setEmployeeId(employeeId);
        // Upsert keyed by employee id, so restarting replaces the reach and start time on the
        // existing row instead of adding a second one.
        bean.saveOrUpdate("employeeId = ?", employeeId);
        startTime = System.currentTimeMillis();
    }

    private void savePoint(String position, String gcjPosition) {
        // Appends with a single space, e.g. "" then "a" then "a b", matching the split(" ") in
        // drawTrackLine.
        if (TextUtils.isEmpty(points)) {
            points = position;
        } else {
            points = points + " " + position;
        }
        if (TextUtils.isEmpty(gcjPoints)) {
            gcjPoints = gcjPosition;
        } else {
            gcjPoints = gcjPoints + " " + gcjPosition;
        }
        SaveLocusPointBean bean = new SaveLocusPointBean();
        bean.setPoints(points);
        bean.setGcjPoints(gcjPoints);
        // The full, ever-growing strings are written on every save; a failed save keeps them in
        // memory and shows a toast.
        if (bean.saveOrUpdate("employeeId = ?", AppUtils.getEmployeeId())) {
            Log.i(TAG, "轨迹点保存成功 gcj_position = " + gcjPosition);
            Log.i(TAG, "轨迹点保存成功 gcj_points = " + bean.getGcjPoints());
        } else {
            Log.i(TAG, "point save failed!");
            Toast.makeText(this, "轨迹点保存失败！", Toast.LENGTH_SHORT).show();
        }
    }

    private void drawTrackLine(String position) {
        // Tokens are "lon,lat" as produced by formatLocation, so index 1 is latitude.
        String[] split = position.split(" ");
        ArrayList<LatLng> latLngList = new ArrayList<>();
        for (String s : split) {
            String[] split2 = s.split(",");
            double lat = Double.parseDouble(split2[1]);
            double lon = Double.parseDouble(split2[0]);
            LatLng point = new LatLng(lat, lon);
            latLngList.add(point);
        }
        // The polyline is created once and then reused through setPoints, so redraws replace the
        // vertices instead of stacking lines.
        if (trackLine == null) {
            // 构建 轨迹构建选项 对象
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.width(10).color(Color.BLUE);
            polylineOptions.addAll(latLngList);
            // 在地图上添加 轨迹对象
            trackLine = aMap.addPolyline(polylineOptions);
        } else {
            trackLine.setPoints(latLngList);
        }

        if (!startMarkerAdded) {
            // The first token is the first saved point, because the live location is only ever
            // appended at the end; the flag keeps a single marker.
            addStartMarker(split[0]);
            startMarkerAdded = true;
        }
    }

    private void addStartMarker(String gcjStartPoint) {
        Log.i(TAG, "addStartPointOverlay()");
        // Parses the same "lon,lat" order as drawTrackLine.
        String[] pointStr = gcjStartPoint.split(",");
        double lat = Double.parseDouble(pointStr[1]);
        double lon = Double.parseDouble(pointStr[0]);
        LatLng latLng = new LatLng(lat, lon);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.draggable(false);//设置Marker不可拖动
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_start_point)));
        markerOption.setFlat(false);//设置marker不平贴地图
        aMap.addMarker(markerOption);
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption createLocationOption() {
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否优先返回GPS定位结果
        locationOption.setGpsFirst(true);
        // 设置网络请求超时时间
        locationOption.setHttpTimeOut(30000);
        // 设置定位间隔,单位毫秒
        locationOption.setInterval(2000);
        // 设置是否返回地址信息
        locationOption.setNeedAddress(true);
        //设置是否只定位一次
        locationOption.setOnceLocation(false);
        locationOption.setOnceLocationLatest(false);
        // 设置网络请求的协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        // 设置是否使用传感器
        locationOption.setSensorEnable(false);
        // 设置是否开启WIFI扫描
        locationOption.setWifiScan(true);
        // 设置是否开启缓存
        locationOption.setLocationCacheEnable(false);
        // 设置语言
        locationOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return locationOption;
    }


    // 当程序运行结束后，回收AMapLcationClient类对象，以销毁定位交互所需的资源。
    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy()");
        mapView.onDestroy();
        // Location updates are stopped before the Handler is cleared and nulled, since the
        // listener posts to that Handler.
        locationClient.stopLocation();
        locationClient.onDestroy();
        handler.removeCallbacksAndMessages(null);
        handler = null;

        // When nothing was started, startTime is 0 and the difference is the current epoch time,
        // far above the threshold; an inspection started 4 minutes ago gives 240000 < 300000 and
        // is deleted.
        long inspectTime = System.currentTimeMillis() - startTime;
        Log.i(TAG, "inspectTime = " + inspectTime);
        if (inspectTime < 5 * 60 * 1000) {
            deleteInspectData();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle to MapView, which needs onCreate, onResume, onPause,
        // onSaveInstanceState and onDestroy passed through.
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
        // Returns "" for a missing location; the Handler's split then drops the resulting trailing
        // token.
        if (location == null) {
            return "";
        }
        // Longitude comes first, matching every parser here that reads index 1 as latitude.
        return location.getLongitude() + "," + location.getLatitude();
    }

    @Override
    public void onBackPressed() {
        // While inspecting, leaving needs confirmation, and confirming deletes the data whatever
        // the elapsed time; before starting, back behaves as usual.
        if (inspecting) {
            new AlertDialog.Builder(this)
                    .setMessage("退出本页面将结束离线巡河并删除本地数据")
                    .setTitle("巡河提示")
                    .setPositiveButton("继续巡河", null)
                    .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteInspectData();
                            OfflineInspectRiverActivity.this.finish();
                        }
                    }).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only calls super; returning from location settings triggers no GPS recheck.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
