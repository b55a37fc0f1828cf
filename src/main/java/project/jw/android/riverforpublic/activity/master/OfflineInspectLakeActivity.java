/*
 * Runs an offline lake or reservoir patrol on an AMap map: it draws the water body's boundary from
 * the "sdata" intent extra, waits for a first location fix, then records the patrol track into a
 * local LitePal SaveLocusPointBean row keyed by the employee id. The Handler ties the parts
 * together: a self-rescheduling message saves a point every 30 s, and each live location fix asks
 * it to redraw the blue track. The start record must be saved before points are appended, and the
 * end time is written only once the 5-minute countdown has finished. Ending, backing out or
 * destroying the page before that deletes the employee's local record.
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
 * 离线巡湖/巡库页面
 */

public class OfflineInspectLakeActivity extends AppCompatActivity implements View.OnClickListener {

    private MapView mapView;
    private AMap aMap;
    private MyLocationStyle locationStyle;
    /**
     * Request code for the system location-settings screen; the result is not acted on, so GPS is
     * checked again when start is tapped.
     */
    public static final int REQUEST_GPS_SETTINGS = 201;
    private static final int MSG_LOCATION_REFRESH = 1; //定时记录定位点
    private static final int MSG_DRAW_TRACK = 2; //画轨迹
    private static final int MSG_SHOW_WARNING = 3; //显示提示
    private TextView startButton;
    private TextView endButton;
    /**
     * Set on the first successful fix and never cleared; starting the patrol is refused until it
     * is true.
     */
    private boolean locationFixed;
    private boolean isStart; //是否已开始巡查(true表示已开始,否则是false)
    private String lakeId;
    private String lakeName; //湖库的名称
    private String lakeCode;
    private Polyline trackLine; //巡湖轨迹
    private boolean addStart; //开始点只画一次
    /**
     * Space-separated "lng,lat" pairs as returned by CoordinateUtils.fromGcj02, grown by savePoint
     * and written whole on every save.
     */
    private String points; //经纬度的轨迹点组合
    /**
     * Space-separated "lng,lat" pairs in the map's own coordinates, the same points as points;
     * drawTrack parses this form.
     */
    private String gcjPoints;
    private CountdownView countdownView;
    private LinearLayout countdownLayout;
    /**
     * Becomes true only when the 5-minute countdown ends, and decides whether ending keeps the
     * data or deletes it.
     */
    private boolean countdownFinished;
    /**
     * Wall-clock millis of saveStartRecord; stays 0 if the patrol never starts, which onDestroy
     * relies on.
     */
    private long startTime;
    private final String logTag = "OfflineInspectLake";
    public AMapLocationClient locationClient = null;//定位服务的客户端
    public AMapLocationClientOption locationOption = null;//定位参数
    private String inspectType = "巡湖";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_inspect_lake);

        // initViews must run first because it reads the intent fields used in titles, and initMap
        // must come before any polygon is added to aMap.
        initViews();
        initMap(savedInstanceState);
        initLocation();

        countdownLayout.setVisibility(View.GONE);

        if (!isGpsEnabled()) {
            showGpsDialog();
        }

        //画湖库的边界
        String sdata = getIntent().getStringExtra("sdata"); //边界数据
        // With no boundary extra the map shows only the location dot.
        if (!TextUtils.isEmpty(sdata)) {
            drawLakeBoundary(sdata);
        }
    }

    private void initViews() {
        Intent intent = getIntent();
        lakeId = intent.getStringExtra("lakeId");
        lakeName = intent.getStringExtra("lakeName");
        lakeCode = intent.getStringExtra("lakeCode");
        inspectType = intent.getStringExtra("inspectType");

        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(lakeName+"-离线"+inspectType);

        countdownLayout = (LinearLayout) findViewById(R.id.ll_countdownView);
        countdownView = (CountdownView) findViewById(R.id.countdownView);
        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView countdownView) {
                countdownFinished = true;
                countdownLayout.setVisibility(View.GONE);
            }
        });

        startButton = (TextView) findViewById(R.id.tv_start_inspect_lake);
        startButton.setText("开始"+inspectType);
        endButton = (TextView) findViewById(R.id.tv_end_inspect);
        endButton.setText("结束"+inspectType);

        startButton.setOnClickListener(this);
        endButton.setOnClickListener(this);
        ((TextView)findViewById(R.id.tv_countdownView_text)).setText("有效"+inspectType+"倒计时");
    }

    /**
     * 初始化地图，并配置定位样式
     */
    private void initMap(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);

        if (aMap == null) {
            aMap = mapView.getMap();
        }

        //自定义setting
        com.amap.api.maps.UiSettings mUiSettings = aMap.getUiSettings();
        //调用mUiSettings实例方法来改变地图Ui效果
        mUiSettings.setZoomControlsEnabled(false);

        aMap.animateCamera(CameraUpdateFactory.zoomTo(16f), 1000, null);

        // 设置定位的类型为定位模式 ，可以由定位、跟随或地图根据面向方向旋转几种
        locationStyle = new MyLocationStyle();
        // Type 2 is one of AMap's MyLocationStyle constants for how the blue dot and camera
        // behave; it is used as stored.
        locationStyle.myLocationType(2);
        //连续定位的间隔，单位为毫秒
        locationStyle.interval(3000);
        // 自定义定位点图标
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(loadLocationIcon()));
        locationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置定位蓝点精度圈的边框颜色的方法。
        // 设置精度圈的填充颜色
        locationStyle.radiusFillColor(Color.argb(38, 223, 21, 20));

        aMap.setMyLocationStyle(locationStyle);
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位。
    }

    /**
     * 自定义位置小图标
     */
    private Bitmap loadLocationIcon() {
        Bitmap mBitmapOriginal = BitmapFactory.decodeResource(getResources(), R.drawable.icon_current_location_1);
        int width = mBitmapOriginal.getWidth();
        int height = mBitmapOriginal.getHeight();
        // create a matrix object
        Matrix matrix = new Matrix();
        // Scales the icon to 70×70 px whatever its source size, e.g. a 140×100 bitmap gets scaleX
        // 0.5 and scaleY 0.7.
        float scaleX = (float) 70 / width;
        float scaleY = (float) 70 / height;
        matrix.postScale(scaleX, scaleY);
        // create a bitmap object
        Bitmap mBitmap = Bitmap.createBitmap(mBitmapOriginal, 0, 0, width, height, matrix, true);

        width = mBitmap.getWidth();
        height = mBitmap.getHeight();
        return mBitmap;
    }

    /**
     * 画湖库的边界，多边形的形式
     */
    private void drawLakeBoundary(String sdata) {
        try {
            //第一步，先判断 是否为多段式的
            boolean isMultistageLake = sdata.contains(")), ((");

            if (isMultistageLake) {
                // For text shaped like MULTIPOLYGON (((x y, ...)), ((x y, ...))), starting three
                // characters past the first "(" skips "(((" and ending two before the last ")"
                // drops ")))". The split then yields one "x y, x y" ring per polygon.
                String boundary = sdata.substring(sdata.indexOf("(") + 3, sdata.lastIndexOf(")") - 2);
                String[] boundaryArray = boundary.split("\\)\\), \\(\\(");
                for (int i = 0; i < boundaryArray.length; i++) {
                    drawPolygon(boundaryArray[i]);
                }
            } else {
                //画一个多边形
                String boundary = sdata.substring(sdata.indexOf("(") + 3, sdata.indexOf(")"));
                drawPolygon(boundary);
            }
        } catch (Exception e) {
            // Any parse failure only logs; rings drawn before the failure stay on the map.
            Log.i(logTag, "isMultistageLake Exception:" + e);
        }
    }

    private void drawPolygon(String sdata) {
        //画一个多边形
        List<LatLng> latLngs = new ArrayList<>();
        // Each vertex is "longitude latitude", and vertices are separated by comma plus space.
        String[] points = sdata.split(", ");

        int pointInterval = 1; //点之间的间隔
        // Caps the ring at roughly 300 vertices through integer division. For example, 950 points
        // give an interval of 3, so indices 0, 3, …, 948 are kept (317 points), while 599 points
        // give an interval of 1 and are all drawn.
        if (points.length > 300) {
            pointInterval = points.length / 300;
        }

        for (int i = 0; i < points.length; i += pointInterval) {
            String[] p = points[i].split(" ");
            double log = Double.parseDouble(p[0]);
            double lat = Double.parseDouble(p[1]);
            // The converter returns {longitude, latitude}, so the LatLng below swaps the order to
            // (lat, lng).
            Double[] d = CoordinateUtils.wgs84ToGcj02(log, lat);

            latLngs.add(new LatLng(d[1], d[0]));
        }

        PolygonOptions polygonOption = new PolygonOptions();
        polygonOption.addAll(latLngs);
        polygonOption.strokeWidth(5)
                .strokeColor(Color.parseColor("#008c31"))
                .fillColor(Color.parseColor("#6500a42a"));
        aMap.addPolygon(polygonOption);

        if (latLngs.size() > 0) {
            // Centres on the first vertex of the last ring drawn, keeping the current zoom.
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLngs.get(0)));
        }
    }


    /**
     * 判断GPS是否已开
     *
     * @return true开启 false未开启
     */
    private boolean isGpsEnabled() {
        LocationManager locationManager
                = ((LocationManager) this.getSystemService(Context.LOCATION_SERVICE));
        boolean isOpenGps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return isOpenGps;
    }

    private void showGpsDialog() {
        // The dialog cannot be dismissed by back or outside taps; its only button opens the system
        // location settings.
        ConfirmDialog2 dialog = new ConfirmDialog2(this, R.style.dialog, "离线" +
                inspectType + "必须打开GPS", new ConfirmDialog2.ConfirmCallback() {

            @Override
            public void onConfirm(Dialog dialog) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, REQUEST_GPS_SETTINGS);
            }
        }).setSubmitText("去设置");
        dialog.setCancelable(false);
        dialog.show();
    }

    private void showWarningDialog() {
        new AlertDialog.Builder(this)
                .setMessage(inspectType + "时请不要退出本页面并且不要进行其他无关操作，否则可能导致获取的位置不准确！")
                .setTitle(inspectType + "提示")
                .setPositiveButton("确定", null)
                .create()
                .show();
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = createLocationOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * Runs on every fix of the 2-second client, independently of the 30-second recording timer.
     */
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location) {
                //解析定位结果
                StringBuffer sb = new StringBuffer();
                if (location.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    sb.append("定位成功\n");
                    sb.append("精    度    : " + location.getAccuracy() + "米\n");

                    // The first good fix unlocks starting and marks the button green; later fixes
                    // skip this.
                    if (!locationFixed) {
                        locationFixed = true;
                        startButton.setBackgroundResource(R.drawable.shape_button_bg_green); //按钮背景变为绿色
                    }

                    //画轨迹的操作
                    if (isStart) {
                        // Redraws only after start; the Handler itself skips drawing until at
                        // least one point has been saved.
                        handler.sendEmptyMessage(MSG_DRAW_TRACK);
                    }
                } else {
                    //获取当前的失败原因
                    sb.append("定位失败\n");
                    sb.append("错误描述:" + location.getLocationDetail() + "\n");
                }
                sb.toString();
            } else {
                Log.i(logTag, "location == null");
            }
        }
    };

    /**
     * All three message kinds run on the main thread, so the point strings and map objects are
     * touched from one thread only.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOCATION_REFRESH:
                    //记录定位点
                    recordLocation();
                    // Re-posts itself, so recording keeps going every 30 s until onDestroy removes
                    // the Handler's messages.
                    sendEmptyMessageDelayed(MSG_LOCATION_REFRESH, 30 * 1000);// 每30s更新一次定位
                    break;
                case MSG_DRAW_TRACK:
                    // Appends the map's current dot to the saved points only for display; the
                    // extra point is not stored. If getMyLocation is null, formatLocation returns
                    // "" and the trailing space is harmless because split drops trailing empty
                    // strings.
                    if (!TextUtils.isEmpty(gcjPoints)) {
                        Location loc = aMap.getMyLocation();
                        String currentLoc = formatLocation(loc);
                        String gcjPoint = gcjPoints + " " + currentLoc;

                        //画点的操作
                        drawTrack(gcjPoint);
                    }
                    break;
                case MSG_SHOW_WARNING:
                    showWarningDialog();
                    break;
             }
        }
    };

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption createLocationOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式为高精度模式
        option.setGpsFirst(true);//可选，设置gps优先
        option.setHttpTimeOut(30000);//可选，设置网络请求超时时间为30秒
        // A continuous 2-second fix drives the live redraw, while storage happens on the slower
        // 30-second timer.
        option.setInterval(2000);//可选，设置定位间隔为2秒
        option.setNeedAddress(true);//可选，设置返回逆地理地址信息
        option.setOnceLocation(false);//可选，设置为持续定位
        option.setOnceLocationLatest(false);//可选，设置不等待wifi刷新
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议为HTTP
        option.setSensorEnable(false);//可选，设置不使用传感器
        option.setWifiScan(true); //可选，设置开启wifi扫描
        option.setLocationCacheEnable(false); //可选，设置不使用缓存定位
        option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//可选，设置逆地理信息的语言为默认语言
        return option;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_inspect_lake:
                handleStartClick();
                break;
            case R.id.tv_end_inspect:
                // Before the countdown ends, ending counts as invalid: the user either continues
                // or ends and deletes the local data.
                if (!countdownFinished) {
                    String subTitle = "巡湖";
                    if ("巡湖".equals(inspectType)) {
                        subTitle = "此记录为无效巡湖，结束巡湖将删除本次离线巡湖数据。\n巡湖时长未满5分钟";
                    } else {
                        subTitle = "此记录为无效巡库，结束巡库将删除本次离线巡库数据。\n巡库时长未满5分钟";
                    }

                    new AlertDialog.Builder(this)
                            .setMessage(subTitle)
                            .setTitle("提示")
                            .setNegativeButton("结束" + inspectType, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteInspectData();
                                    finish();
                                }
                            })
                            .setPositiveButton("继续" + inspectType, null)
                            .show();
                } else {
                    finishInspect();
                }
                break;
        }
    }

    /**
     * Deletes every SaveLocusPointBean row for the current employee id, not only this lake's,
     * since lakeId is not part of the condition.
     */
    private void deleteInspectData() {

        Log.i(logTag, "deleteInspectData()");
        //删除轨迹
        DataSupport.deleteAll(SaveLocusPointBean.class, "employeeId = ?", AppUtils.getEmployeeId());
    }

    /**
     * 只能修改结束时间，24小时内填写日志，超过24小时巡湖数据做无效数据
     */
    private void finishInspect() {
        // Only the end time is set, so LitePal's saveOrUpdate updates just that column on the
        // employee's existing row; with no matching row it would insert a new one holding only the
        // end time.
        SaveLocusPointBean bean = new SaveLocusPointBean();
        bean.setEndTime(AppUtils.getCurrentDateTime());
        if (!bean.saveOrUpdate("employeeId = ?", AppUtils.getEmployeeId())) {
            Log.i(logTag, "结束巡湖 更新结束时间失败");
        }

        new AlertDialog.Builder(this)
                .setMessage("请在24小时内填写并上传日志，超过24小时本次" + inspectType+"数据做无效数据")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Result code 106 tells the calling screen a valid offline patrol was
                        // completed.
                        setResult(106);
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void handleStartClick() {
        // Checks run in order: GPS on, then a fix received; either failure returns without saving
        // anything.
        if (!isGpsEnabled()) {
            showGpsDialog();
            return;
        }

        if (!locationFixed) {
            Toast.makeText(this, "定位中，请稍候...", Toast.LENGTH_SHORT).show();
            return;
        }

        //保存当前巡湖或巡库的开始状态
        startInspect();
    }

    private void startInspect() {
        // Saving comes before isStart is set so the row exists before any fix triggers drawing or
        // the timer appends points.
        saveStartRecord();

        Toast.makeText(this, "已开始"+inspectType, Toast.LENGTH_SHORT).show();
        isStart = true;

        startButton.setVisibility(View.GONE);
        endButton.setVisibility(View.VISIBLE);
        countdownLayout.setVisibility(View.VISIBLE);

        // 5 minutes is 300000 ms; this duration is what makes a patrol valid, matching the check
        // in onDestroy.
        countdownView.start(1000 * 60 * 5);

        aMap.animateCamera(CameraUpdateFactory.zoomTo(17f), 1000, null); //调整放大角度 调整视野属性
        // The warning appears after 1 s and the first point is saved after 2 s; later points
        // follow every 30 s.
        handler.sendEmptyMessageDelayed(MSG_LOCATION_REFRESH, 2 * 1000);
        handler.sendEmptyMessageDelayed(MSG_SHOW_WARNING, 1000);
    }

    /**
     * 获取定位点信息
     */
    private void recordLocation() {
        AMapLocation location = locationClient.getLastKnownLocation();
        // A null fix, or one with latitude or longitude below 1.0 (which includes an unset 0,0
        // location), is skipped, so that tick adds no point.
        if (null != location && !(location.getLatitude() < 1.0) && !(location.getLongitude() < 1.0)) {
            // AMapLocation is an android.location.Location, so formatLocation produces the
            // map-coordinate "lng,lat" pair stored alongside the converted one.
            savePoint(CoordinateUtils.fromGcj02(location.getLongitude(), location.getLatitude()),
                    formatLocation(location));
        }
    }

    /**
     * 保存开始的巡湖或者巡库信息
     */
    private void saveStartRecord() {
        String employeeId = AppUtils.getEmployeeId();

        Log.i(logTag, "employeeId = " + employeeId);
        SaveLocusPointBean bean = new SaveLocusPointBean();
        bean.setLakeId(lakeId);
        bean.setLakeName(lakeName);
        bean.setLakeCode(lakeCode);
        // Stored type "1" marks a lake patrol; any other inspectType value is saved as "2".
        if ("巡湖".equals(inspectType)) {
            bean.setType("1");
        } else {
            bean.setType("2");
        }
        bean.setStartTime(AppUtils.getCurrentDateTime()); //巡湖开始时间
        bean.setEmployeeId(employeeId);
        // saveOrUpdate keyed by employee id keeps a single patrol row per employee, overwriting an
        // earlier one's start fields.
        bean.saveOrUpdate("employeeId = ?", employeeId); //保存轨迹信息
        startTime = System.currentTimeMillis();
    }

    /**
     * 保存每次请求的定位点
     *
     * @param position    矫正前的定位经纬度格式为 <经度，纬度>
     * @param gcjPosition 矫正后的定位经纬度格式为 <经度，纬度>
     */
    private void savePoint(String position, String gcjPosition) {
        // Builds the lists by appending. For example, "120.1,30.2" followed by "120.2,30.3" gives
        // "120.1,30.2 120.2,30.3".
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
        // The row is rewritten with the full lists each time; on failure the in-memory strings
        // still hold the new point, so the next successful save includes it.
        boolean isSuccess = bean.saveOrUpdate("employeeId = ?", AppUtils.getEmployeeId());
        if (isSuccess) {
            Log.i(logTag, "轨迹点保存成功 gcj_position = " + gcjPosition);
            Log.i(logTag, "轨迹点保存成功 gcj_points = " + bean.getGcjPoints());
        } else {
            Log.i(logTag, "point save failed!");
            Toast.makeText(this, "轨迹点保存失败！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 连线画轨迹
     */
    private void drawTrack(String mPoints) {
        String[] points = mPoints.split(" ");
        ArrayList<LatLng> tmpPoints = new ArrayList<>();
        for (String point : points) {
            // Each entry is "lng,lat", so index 1 is latitude and index 0 is longitude.
            String[] tmp = point.split(",");
            double lat = Double.parseDouble(tmp[1]);
            double log = Double.parseDouble(tmp[0]);
            tmpPoints.add(new LatLng(lat, log));
        }

        // The polyline is created once and afterwards only has its points replaced, so repeated
        // fixes do not stack lines on the map.
        if (trackLine == null) {
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.width(10).color(Color.BLUE);
            polylineOptions.addAll(tmpPoints);
            trackLine = aMap.addPolyline(polylineOptions);
        } else {
            trackLine.setPoints(tmpPoints);
        }

        // The start marker uses the first saved point and is added only once per page.
        if (!addStart) {
            addStartPointOverlay(points[0]);
            addStart = true;
        }
    }

    /**
     * 绘制开始点
     */
    private void addStartPointOverlay(String msg) {
        Log.i(logTag, "addStartPointOverlay()");
        String[] tmp = msg.split(",");
        double lat = Double.parseDouble(tmp[1]);
        double log = Double.parseDouble(tmp[0]);
        LatLng latLng = new LatLng(lat, log);

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng); //定位点
        markerOptions.draggable(false);//设置Marker不可拖动
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_navigation_start)));
        markerOptions.setFlat(false);//设置marker不平贴地图
        aMap.addMarker(markerOptions);
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();

        //停止定位
        locationClient.stopLocation();

        //销毁定位客户端，同时销毁本地定位服务。
        locationClient.onDestroy();

        // Clears pending recording and warning messages so nothing runs after the map and client
        // are destroyed.
        handler.removeCallbacksAndMessages(null);
        handler = null;

        // If the patrol never started, startTime is 0, so this difference is huge and nothing is
        // deleted. If it started and the page is destroyed 4 minutes later, 240000 < 300000 and
        // the local data is deleted.
        long inspectTime =  System.currentTimeMillis() - startTime;
        Log.i(logTag, "inspectTime = " + inspectTime);
        if (inspectTime < 1000*60*5) {
            deleteInspectData();
        }
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时调用mapView.onResume()，实现地图生命周期管理
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState(outState)，实现地图生命周期管理
        mapView.onSaveInstanceState(outState);

    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mapView.onPause()，实现地图生命周期管理
        mapView.onPause();
    }


    /**
     * Location转换成字符串数据（x,y）
     *
     * @param location 经纬度信息
     * @return 经纬度信息的字符串格式（"x,y"）
     */
    private String formatLocation(Location location) {
        // AMap's "longitude,latitude" order; a null location gives "", which the track parsing
        // tolerates only as a trailing entry.
        return location == null ? "" : location.getLongitude() +
                "," + location.getLatitude();
    }



    @Override
    public void onBackPressed() {
        // Once started, leaving needs confirmation and always deletes the employee's local data,
        // even after the countdown has ended.
        if (isStart) {
            new AlertDialog.Builder(this)
                    .setMessage("退出本页面将结束离线" + inspectType + "并删除本地数据")
                    .setTitle(inspectType + "提示")
                    .setPositiveButton("继续" + inspectType, null)
                    .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteInspectData();
                            finish();
                        }
                    })
                    .show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The return from GPS settings is not inspected; the next start tap re-runs isGpsEnabled.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
