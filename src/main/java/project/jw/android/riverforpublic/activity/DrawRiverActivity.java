/*
 * Lets a user trace a river reach on an AMap map by panning until a spot sits at the map's centre
 * and tapping an overlay window to add it as a node; nodes collect in riverPoints and are joined
 * by one polyline. onCreate wires the views, the map and continuous location, then draws any
 * existing reach passed in the intent as a space-separated "lng,lat" string. Drawing can start
 * only after the first successful fix sets firstLocated, and while drawing is set, map touches
 * hide the add window during drags and show it again on release. Saving needs at least three nodes
 * and uploads both the map (GCJ-02) coordinates and a converted set, returning result code 102
 * when the server reports success.
 */
package project.jw.android.riverforpublic.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.CoordinateUtils;

/**
 * Receives clicks from the toolbar, the draw buttons and the overlay windows, and raw map touches
 * that drive the add-window visibility in onTouch.
 */
public class DrawRiverActivity extends AppCompatActivity implements View.OnClickListener, AMap.OnMapTouchListener {

    private final String logTag = "DrawRiver";
    private MapView mapView;
    private AMap aMap;
    private MyLocationStyle locationStyle;
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;
    /**
     * Set once, by the first successful location callback; the start and redraw buttons do nothing
     * but show a toast until then.
     */
    private boolean firstLocated;

    /**
     * Identifier of the reach being edited, taken from the intent and sent unchanged as
     * "reach.reachId" with the upload.
     */
    private String reachId;
    /**
     * Existing track from the intent in "lng,lat lng,lat" form; when non-empty the redraw button
     * replaces the start button and the track is drawn at startup and again after an undo.
     */
    private String reachData;

    private TextView startDrawView;
    private TextView finishDrawView;
    private TextView redrawView;
    private LinearLayout infoWindow;
    private LinearLayout cancelLayout;
    private LinearLayout deleteLayout;

    /**
     * Nodes in the order they were added, in map (GCJ-02) coordinates; this order is the
     * polyline's order and the upload's order, and save needs at least three.
     */
    private ArrayList<LatLng> riverPoints = new ArrayList<>();
    // 正在绘制河道，这样当点击屏幕或移动触摸点时会出现点添加窗口，否则窗口始终不显示
    private boolean drawing;
    /**
     * Created lazily once a second node exists; it is set back to null whenever aMap.clear removes
     * it, so the next drawRiverPolyline call adds a fresh line instead of updating a removed one.
     */
    private Polyline riverPolyline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_river);
        // The dialog is shown but setup below still runs, so the map and location client exist
        // even while location is off.
        if (!isLocationEnabled()) {
            showLocationSettingsDialog();
        }
        initViews();
        initMap(savedInstanceState);
        startLocation();
        // Must come after initViews, which reads reachData, and after initMap, which sets aMap.
        drawOriginalRiver();
    }

    /**
     * 绘制原始的河道轨迹
     */
    private void drawOriginalRiver() {
        if (!TextUtils.isEmpty(reachData)) {
            try {
                ArrayList<LatLng> points = new ArrayList<>();
                // For example "120.1,30.2 120.3,30.4" gives two tokens; in each, index 0 is
                // longitude and index 1 latitude, swapped here because LatLng takes latitude
                // first.
                String[] eachPointStrings = reachData.split(" ");
                for (int i = 0; i < eachPointStrings.length; i++) {
                    String[] points2String = eachPointStrings[i].split(",");
                    double latitude = Double.parseDouble(points2String[1]);
                    double longitude = Double.parseDouble(points2String[0]);
                    points.add(new LatLng(latitude, longitude));
                }
                PolylineOptions polylineOptions = new PolylineOptions();
                polylineOptions.width(10).color(Color.parseColor("#0066e3")).addAll(points);
                // The polyline is added only after every token parses, so one malformed token (no
                // comma, or not a number) throws, is logged below and nothing of the original
                // track is drawn.
                aMap.addPolyline(polylineOptions);
            } catch (Exception e) {
                Log.i(logTag, "drawOriginalRiverPolyline Exception:" + e);
            }
        }
    }

    /**
     * Starts continuous updates with the options from createLocationOption; results arrive in
     * locationListener, and the client is stopped in onDestroy.
     */
    private void startLocation() {
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = createLocationOption();
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(locationListener);
        locationClient.startLocation();
    }

    private void initMap(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.mapView_draw_river);
        mapView.onCreate(savedInstanceState); // 此方法必须调用

        if (aMap == null) {
            aMap = mapView.getMap();
        }

        // 隐藏地图上的缩放按钮
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);

        // 调整地图缩放等级
        aMap.animateCamera(CameraUpdateFactory.zoomTo(16), 1000, null);

        // 设置定位蓝点的类型和定位间隔
        locationStyle = new MyLocationStyle();
        locationStyle.myLocationType(6);
        locationStyle.interval(3000);

        // 自定义定位蓝点图标
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_current_location);
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(bitmap));

        // 自定义 精度范围 的圆形边框颜色
        locationStyle.strokeColor(Color.argb(0, 0, 0, 0));

        // 设置 精度范围 的填充色
        locationStyle.radiusFillColor(Color.parseColor("#1802c096"));

        // 将自定义的 myLocationStyle 对象添加到地图上
        aMap.setMyLocationStyle(locationStyle);

        // 显示定位层并可触发定位
        aMap.setMyLocationEnabled(true);

        // Lets onTouch hide the add window while the map is dragged and restore it on release.
        aMap.setOnMapTouchListener(this);
    }

    /**
     * 在地图上添加一个河道节点
     */
    private void addRiverPoint(LatLng latLng) {
        // 在指定位置添加一个 Marker 实例
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);

        markerOption.draggable(false) // 设置 Marker 不可拖动
                .anchor(0.5f, 0.5f); // 设置 Marker 覆盖物的锚点比例。锚点即为 Marker 覆盖物图片的位置和地理位置的对应点

        // 设置节点图标
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_draw_river_point)));

        // 不贴地显示
        markerOption.setFlat(false);
        aMap.addMarker(markerOption);
        // The marker is placed before the point is stored; a line needs two points, so the first
        // node shows only its marker.
        riverPoints.add(latLng);
        if (riverPoints.size() > 1) {
            drawRiverPolyline();
        }
        Toast.makeText(this, "添加成功，请拖动添加下一节点", Toast.LENGTH_SHORT).show();
        // Hidden after each add; onTouch shows it again on the next touch release, as long as
        // drawing is still set.
        infoWindow.setVisibility(View.GONE);
    }

    /**
     * 添加河道路线的画线图层
     *
     */
    private void drawRiverPolyline() {
        // The line is added once and afterwards given the whole list again, so it always matches
        // riverPoints from first node to last.
        if (riverPolyline == null) {
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.width(10).color(Color.parseColor("#0066e3"));
            polylineOptions.addAll(riverPoints);
            riverPolyline = aMap.addPolyline(polylineOptions);
        } else {
            riverPolyline.setPoints(riverPoints);
        }
    }

    private void initViews() {
        // Extras are read here, which is why initViews must run before drawOriginalRiver.
        reachId = getIntent().getStringExtra("reachId");
        reachData = getIntent().getStringExtra("reachData");

        // Toolbar返回键
        findViewById(R.id.img_toolbar_back).setOnClickListener(this);

        // Toolbar标题
        TextView titleTv = (TextView) findViewById(R.id.tv_toolbar_title);
        titleTv.setText("绘制河道");

        // 按钮：开始绘制河道
        startDrawView = (TextView) findViewById(R.id.tv_start_draw);
        startDrawView.setOnClickListener(this);

        redrawView = (TextView) findViewById(R.id.tv_redraw);
        redrawView.setOnClickListener(this);

        finishDrawView = (TextView) findViewById(R.id.tv_finish_draw);
        finishDrawView.setOnClickListener(this);

        // An existing track switches the entry point from "start" to "redraw"; redraw first wipes
        // that track from the map.
        if (!TextUtils.isEmpty(reachData)) {
            startDrawView.setVisibility(View.GONE);
            redrawView.setVisibility(View.VISIBLE);
        }

        cancelLayout = (LinearLayout) findViewById(R.id.ll_cancel);
        cancelLayout.setOnClickListener(this);

        deleteLayout = (LinearLayout)findViewById(R.id.ll_delete);
        deleteLayout.setOnClickListener(this);

        infoWindow = (LinearLayout) findViewById(R.id.ll_info_window);
        infoWindow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.ll_info_window:
                // 实时添加河道的点
                addRiverPoint(getCenterLatLng());
                break;
            case R.id.tv_start_draw:
                // 开始绘制河道
                if (!isLocationEnabled()) {
                    showLocationSettingsDialog();
                    return;
                }
                // Both draw entry points wait for firstLocated so the map has already been centred
                // on the user before nodes are added.
                if (firstLocated) {
                    drawing = true;
                    infoWindow.setVisibility(View.VISIBLE); // 打开实时添加河道节点窗口
                    startDrawView.setVisibility(View.GONE);
                    finishDrawView.setVisibility(View.VISIBLE);
                    cancelLayout.setVisibility(View.VISIBLE);
                    deleteLayout.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(DrawRiverActivity.this, "定位中请稍候...", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_redraw:
                if (!isLocationEnabled()) {
                    showLocationSettingsDialog();
                    return;
                }
                if (firstLocated) {
                    // riverPoints is empty whenever this button is visible, since it starts empty
                    // and undo clears it before showing redraw again, so only the map overlays
                    // need clearing here.
                    aMap.clear(true); // 清除原始河道的Polyline
                    drawing = true;
                    infoWindow.setVisibility(View.VISIBLE); // 打开实时添加河道节点窗口
                    redrawView.setVisibility(View.GONE);
                    finishDrawView.setVisibility(View.VISIBLE);
                    cancelLayout.setVisibility(View.VISIBLE);
                    deleteLayout.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(DrawRiverActivity.this, "定位中请稍候...", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_finish_draw:
                // The node count is checked inside confirmSaveRiver before any dialog appears.
                confirmSaveRiver();
                break;
            case R.id.ll_cancel:
                confirmUndoRiver();
                break;
            case R.id.ll_delete:
                confirmClearRiver();
                break;
            default:
                break;
        }
    }

    /**
     * 弹出确认保存对话框
     */
    private void confirmSaveRiver() {
        // With two nodes, for example, only the toast appears and drawing continues.
        if (riverPoints.size() < 3) {
            Toast.makeText(this, "您目前绘制的河道节点不足3个，不能结束并保存。", Toast.LENGTH_SHORT).show();
            return;
        }
        new AlertDialog.Builder(this).setTitle("是否保存本次绘制成果？").
                setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 保存河道绘制信息到服务器，分别保存转换后的坐标版本和GCJ-02版本
                uploadRiverPoints();
            }
        }).setNegativeButton("否", null).create().show();
    }

    /**
     * 确认清除所有内容
     */
    private void confirmClearRiver() {
        new AlertDialog.Builder(this).setTitle("确定清除所有内容吗？").
                setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears nodes and overlays but leaves drawing mode and its buttons as
                        // they are, so the user can keep adding nodes from scratch.
                        riverPoints.clear();
                        aMap.clear(true);
                        // Dropped so the next second node builds a new polyline rather than
                        // updating the removed one.
                        riverPolyline = null;
                    }
                }).setNegativeButton("取消", null).create().show();
    }

    /**
     * 确认清除当前正在绘制的所有内容
     */
    private void confirmUndoRiver() {
        new AlertDialog.Builder(this).setTitle("是否撤销本次绘制？").
                setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        riverPoints.clear();
                        aMap.clear(true);
                        riverPolyline = null;
                        // Returns the screen to its state before drawing began: overlays hidden,
                        // the correct entry button shown and, if a reach was passed in, its
                        // original track drawn again.
                        drawing = false;
                        infoWindow.setVisibility(View.GONE);
                        finishDrawView.setVisibility(View.GONE);
                        cancelLayout.setVisibility(View.GONE);
                        deleteLayout.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(reachData)) {
                            redrawView.setVisibility(View.VISIBLE);
                            // 将原始河道画到地图上
                            drawOriginalRiver();
                        } else {
                            startDrawView.setVisibility(View.VISIBLE);
                        }
                    }
                }).setNegativeButton("取消", null).create().show();
    }

    /**
     * 上传河道数据到服务器，分别保存转换后的坐标版本和GCJ-02版本
     */
    private void uploadRiverPoints() {
        // 地图上的坐标点，即GCJ-02的坐标
        StringBuilder pointsGCJ = null;
        // 转换后的坐标点
        StringBuilder points = null;
        // Builds both strings in one pass so each keeps the same node order; a node at latitude
        // 30.2, longitude 120.1 becomes "120.1,30.2", and nodes are joined by single spaces.
        for (int i = 0; i < riverPoints.size(); i++) {
            LatLng eachPoint = riverPoints.get(i);
            double eachLongitude = eachPoint.longitude;
            double eachLatitude = eachPoint.latitude;
            String eachLocation = eachLongitude + "," + eachLatitude;
            // 每个点的经度和纬度以逗号隔开，每个点之间以空格隔开，存储到服务器
            if (pointsGCJ == null) {
                pointsGCJ = new StringBuilder(eachLocation);
            } else {
                pointsGCJ.append(" " + eachLocation);
            }

            // 转换GCJ-02坐标
            Double[] originalLatLng = CoordinateUtils.gcj02ToWgs84(eachLongitude, eachLatitude);
            eachLocation = originalLatLng[0] + "," + originalLatLng[1];
            // 每个点的经度和纬度以逗号隔开，每个点之间以空格隔开，存储到服务器
            if (points == null) {
                points = new StringBuilder(eachLocation);
            } else {
                points.append(" " + eachLocation);
            }
        }

        // Both builders are non-null here because this runs only from the save dialog, which
        // appears only with three or more nodes.
        String url = ApiUrls.zhihuiServerAltUrl + "workPlanDetailAction!eachJsonUpdateForPhoneSdata.action";
        OkHttpUtils.post()
                .url(url)
                .addParams("reach.reachId", reachId)
                .addParams("reach.draw", points.toString())
                .addParams("reach.drawGCJ", pointsGCJ.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure is only logged; the activity stays open with its
                        // nodes, so saving can be tried again.
                        Log.i(logTag, "uploadRiverPoint() Exception:" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleUploadResponse(response, id);
                    }

                    public void handleUploadResponse(String response, int id) {
                        Log.i(logTag, "uploadRiverPoint() response = " + response);
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            // Only a "result" field equal to "success" counts as saved; a missing
                            // field gives an empty string and falls to the error branch.
                            if ("success".equals(jsonObj.optString("result"))) {
                                Toast.makeText(DrawRiverActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                                // Result code 102 tells the launching screen the reach was saved
                                // before this activity closes.
                                setResult(102);
                                finish();
                            } else {
                                // The server's "message" text is handed to the shared error
                                // handler, and the activity stays open.
                                AppUtils.handleRequestError(DrawRiverActivity.this, jsonObj.optString("message"));
                            }
                        } catch (JSONException e) {
                            // A response that is not JSON is printed and otherwise ignored,
                            // leaving the user on this screen.
                            e.printStackTrace();
                        }
                    }
                });
    }

    public boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either provider counts, so network-only location is enough to allow drawing.
        return isGpsEnabled || isNetworkEnabled;
    }

    /**
     * 显示打开定位的提醒弹窗
     */
    private void showLocationSettingsDialog() {
        new AlertDialog.Builder(DrawRiverActivity.this).setTitle("请打开定位").
                setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is not cancelable and has only this button, so it closes only
                        // by going to the system location settings.
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 0);
                    }
                }).setCancelable(false).create().show();
    }

    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // A null result is only logged and changes no state.
            if (amapLocation != null) {
                StringBuffer sb = new StringBuffer();
                if (amapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    sb.append("定位成功" + "\n");
                    sb.append("经    度    : " + amapLocation.getLongitude() + "\n");
                    sb.append("纬    度    : " + amapLocation.getLatitude() + "\n");
                    sb.append("精    度    : " + amapLocation.getAccuracy() + "米" + "\n");
                    sb.append("城    市    : " + amapLocation.getCity() + "\n");
                    sb.append("区    县    : " + amapLocation.getDistrict() + "\n");
                    // Only the first successful fix (error code 0) recentres the map, restyles the
                    // start button and unlocks drawing; later fixes leave the camera where the
                    // user panned it.
                    if (!firstLocated) {
                        LatLng latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                        startDrawView.setBackgroundResource(R.drawable.shape_bg_start_draw_river);
                        firstLocated = true;
                    }
                } else {
                    //记录错误码、错误信息和错误描述
                    sb.append("定位失败" + "\n");
                    // Failed fixes leave firstLocated unchanged, so drawing stays locked until a
                    // fix with error code 0 arrives.
                    sb.append("错误码:" + amapLocation.getErrorCode() + "\n");
                    sb.append("错误信息:" + amapLocation.getErrorInfo() + "\n");
                    sb.append("错误描述:" + amapLocation.getLocationDetail() + "\n");
                }
                String txtStr = sb.toString();
            } else {
                Log.i(logTag, "location == null");
            }
        }
    };

    @Override
    public void onTouch(MotionEvent event) {
        // ACTION_DOWN alone changes nothing, so a tap without movement leaves the window as it
        // was.
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // Hidden while panning so it does not sit over the map as the user picks the next
                // centre point.
                if (infoWindow.getVisibility() == View.VISIBLE) {
                    infoWindow.setVisibility(View.GONE);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Shown again on release only while drawing, so touches before drawing starts or
                // after undo never reveal it.
                if (drawing && infoWindow.getVisibility() == View.GONE) {
                    infoWindow.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * 获取屏幕中心点坐标
     */
    public LatLng getCenterLatLng() {
        int screenLeft = mapView.getLeft();
        int screenTop = mapView.getTop();
        int screenRight = mapView.getRight();
        int screenBottom = mapView.getBottom();
        // Half the view's width and height offset by its x and y; for a view at x 0, y 0 sized
        // 1080 by 1600 this gives the screen point (540, 800), using integer division.
        int centerX = (int) (mapView.getX() + (-screenLeft + screenRight) / 2);
        int centerY = (int)(mapView.getY() + (-screenTop + screenBottom) / 2);
        // The projection turns that screen point into the map coordinate that addRiverPoint
        // stores.
        return aMap.getProjection().fromScreenLocation(new Point(centerX, centerY));
    }

    private AMapLocationClientOption createLocationOption() {
        //初始化AMapLocationClientOption对象
        AMapLocationClientOption option = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置gps优先
        option.setGpsFirst(true);
        //设置网络请求超时时间为30秒
        option.setHttpTimeOut(30000);
        //设置定位间隔，单位毫秒。
        option.setInterval(2000);
        //设置返回地址信息
        option.setNeedAddress(true);
        //设置持续定位
        option.setOnceLocation(false);
        // Left false together with setOnceLocation(false) so updates keep coming every 2000 ms
        // rather than stopping after one fix.
        option.setOnceLocationLatest(false);
        //设置 定位请求的协议
        option.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        //关闭传感器
        option.setSensorEnable(false);
        //开启WiFi扫描
        option.setWifiScan(true);
        //不使用定位缓存
        option.setLocationCacheEnable(false);
        //逆地理信息使用默认语言
        option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        // The interval here (2000 ms) is separate from the 3000 ms set on the location style in
        // initMap.
        return option;
    }

    @Override
    protected void onResume() {
        // The map view is forwarded each lifecycle step after the activity's own handling.
        super.onResume();
        //在activity执行onResume时必须调用mapView. onResume ()
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时必须调用mapView. onPause ()
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets the map view store its state in the same bundle that onCreate passes back to
        // mapView.onCreate.
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState (outState)
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        //在activity执行onDestroy时执行mapView.onDestroy()，销毁地图
        mapView.onDestroy();
        // The client created in startLocation is stopped and released here, so no more callbacks
        // touch aMap or the views after the activity is gone.
        locationClient.stopLocation();
        locationClient.onDestroy();
        super.onDestroy();
    }
}
