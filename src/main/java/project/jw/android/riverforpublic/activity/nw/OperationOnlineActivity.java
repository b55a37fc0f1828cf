/*
 * Shows a map with the device's own position and one marker per online staff member, plus a label
 * giving the online count, both taken from a single server request. The permission answer only
 * decides whether the screen checks GPS or finishes, while the map, the location client and the
 * list request are set up from onCreate. Marker positions are parsed from each entry's "lon,lat"
 * string and passed through CoordinateUtils.wgs84ToGcj02, whereas the location client's fixes are
 * only logged and centre the camera once. aMap is shared by the marker code and the location
 * listener, and the MapView needs each activity lifecycle call, which the overrides at the end
 * forward.
 */
package project.jw.android.riverforpublic.activity.nw;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.OperationOnlineBean;
import project.jw.android.riverforpublic.dialog.ActionDialog;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.CoordinateUtils;

public class OperationOnlineActivity extends AppCompatActivity { // 在线人员地图

    private MapView mapView;
    private AMap aMap;
    private MyLocationStyle locationStyle;
    /**
     * Set on the first successful fix so the camera is centred only once; later fixes leave the
     * user's panning alone.
     */
    private boolean cameraMoved;
    /**
     * Fetched lazily in checkGpsAndPermission and reused on later calls.
     */
    private LocationManager locationManager;
    private TextView tv_onlineCount;
    private final String TAG = "OperationOnline";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation_online);
        // The request is asynchronous: the code after this chain runs immediately, so the map,
        // location client and list load start before the user answers.
        new RxPermissions(this)
                .request(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        // aBoolean is true only when every requested permission was granted; a
                        // single refusal finishes the screen.
                        if (aBoolean) {
                            checkGpsAndPermission();
                        } else {
                            Toast.makeText(OperationOnlineActivity.this,
                                    "未获取需要的权限！", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Errors from the permission stream are only logged; the screen stays
                        // open.
                        Log.i(TAG, "throwable:" + throwable);
                    }
                });
        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("在线人员");
        tv_onlineCount = (TextView) findViewById(R.id.tv_online); // 在线人数
        initMap(savedInstanceState);
        startLocation();
        loadOnlineList(); // 加载在线人员列表数据
    }

    private void loadOnlineList() {
        OkHttpUtils.post().url(ApiUrls.serverUrl183Alt + "terminalInformationAction_eachJsonQueryOnlinePerson.action")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The application context does not depend on this activity still being alive when
                // the reply fails.
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(MyApp.getAppContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyApp.getAppContext(), "网络错误", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                OperationOnlineBean bean = gson.fromJson(response, OperationOnlineBean.class);
                // Only a success result updates the count label and adds markers; other results go
                // to AppUtils.handleRequestError with the server message.
                if ("success".equals(bean.getResult())) {
                    List<OperationOnlineBean.OnlineListBean> onlineList = bean.getOnlineList();
                    int onlineCount = bean.getOnlineCount();
                    tv_onlineCount.setText("在线人数: " + onlineCount + "人");
                    // 根据列表中的经纬度数据在地图中添加Marker
                    addMarkers(onlineList, onlineCount);
                } else {
                    AppUtils.handleRequestError(OperationOnlineActivity.this, bean.getMessage());
                }
            }
        });
    }

    private void addMarkers(List<OperationOnlineBean.OnlineListBean> onlineList, int onlineCount) {
        // Loops onlineCount times, so onlineList must hold at least that many entries; each entry
        // is read by index for both lonLat and id.
        for (int i = 0; i < onlineCount; i++) {
            String lonLat = onlineList.get(i).getLonLat(); // 格式：经度,纬度
            // The part after ':' is what the marker shows; an id without ':' throws on idParts[1].
            String id = onlineList.get(i).getId(); // 格式：编号:名称
            // For a lonLat of "120.5,30.25", split[0] is the longitude 120.5 and split[1] the
            // latitude 30.25; a string without a comma throws on split[1].
            String[] split = lonLat.split(",");
            String[] idParts = id.split(":");
            // 解析经纬度并转换为高德地图坐标
            double lon = Double.parseDouble(split[0]);
            double lat = Double.parseDouble(split[1]);
            // The returned array holds longitude at index 0 and latitude at index 1, which is why
            // the LatLng below takes doubles[1] first.
            Double[] doubles = CoordinateUtils.wgs84ToGcj02(lon, lat);
            // 创建LatLng类型
            LatLng latLng = new LatLng(doubles[1], doubles[0]); // 参数为纬度和经度
            // 创建MarkerOptions,设置marker的坐标和文字
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(latLng);
            markerOption.snippet(idParts[1]); // 设置气泡图上的文字
            // Markers are only added, never cleared, so another call would plot on top of earlier
            // ones.
            aMap.addMarker(markerOption);
        }
    }

    private void checkGpsAndPermission() {
        if (locationManager == null) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        }
        // Only the GPS provider is checked; when it is off, a dialog offers to open the system
        // location settings.
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!gps) {
            ActionDialog actionDialog = new ActionDialog(this, R.style.dialog,
                    "定位需要打开GPS", new ActionDialog.OnDialogActionListener() {
                @Override
                public void onResult(Dialog dialog, boolean confirm) {
                    // Only the confirm branch acts: it opens the settings screen with request code
                    // 0 and dismisses the dialog.
                    if (confirm) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 0);
                        dialog.dismiss();
                    }
                }
            });
            actionDialog.show();
        }
        int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (permission != PackageManager.PERMISSION_GRANTED) {
        }
    }

    private void initMap(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.mapView);
        // 在activity执行onCreate时执行mapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // Zoom 17 is applied before any fix, and the first-fix move later uses changeLatLng, which
        // changes only the centre and keeps this zoom.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17)); // 地图缩放等级是17
        // 设置定位蓝点的类型
        locationStyle = new MyLocationStyle();
        locationStyle.myLocationType(6);
        // This interval governs the map's own location layer, separate from the AMapLocationClient
        // below, which runs at its own 2000 ms interval.
        locationStyle.interval(3000L); // 设置连续定位模式下的定位间隔，单位为毫秒
        // Alpha 0 in both colours makes the accuracy circle fully transparent.
        locationStyle.strokeColor(Color.argb(0, 0, 0, 0)); // 设置定位蓝点精度圆圈的边框颜色
        locationStyle.radiusFillColor(Color.argb(0, 0, 0, 0)); // 设置定位圆圈的填充颜色
        aMap.setMyLocationStyle(locationStyle);
        aMap.setMyLocationEnabled(true); // 显示定位层并可触发定位
    }

    // 定位参数和定位客户端
    public AMapLocationClientOption locationOption = null;
    public AMapLocationClient locationClient = null;

    // 初始化定位
    private void startLocation() {
        // The application context is passed so the client does not hold this activity; the client
        // is released in onDestroy.
        locationClient = new AMapLocationClient(getApplicationContext());
        // 创建定位参数
        locationOption = createLocationOption();
        // 设置定位参数和定位监听
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(locationListener);
        // 启动定位
        locationClient.startLocation();
    }

    // 定位参数
    private AMapLocationClientOption createLocationOption() {
        // With setOnceLocation(false) and a 2000 ms interval the client keeps reporting until it
        // is destroyed, and each report goes only to locationListener.
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); // 设置定位模式为高精度模式
        option.setGpsFirst(true); // 设置gps优先
        option.setHttpTimeOut(30000); // 设置网络请求超时时间为30秒
        option.setInterval(2000); // 设置定位间隔为2秒
        option.setNeedAddress(true); // 设置返回逆地理地址信息
        option.setOnceLocation(false); // 设置为连续定位
        option.setOnceLocationLatest(false); // 设置不等待wifi刷新
        // This setter is static, so the protocol is set for location clients process-wide rather
        // than carried by this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP); // 设置网络请求的协议为HTTP
        option.setSensorEnable(false); // 设置不使用传感器
        option.setWifiScan(true); // 设置开启wifi扫描
        option.setLocationCacheEnable(false); // 设置不使用缓存定位
        option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT); // 设置逆地理信息的语言为默认语言
        return option;
    }

    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                // The text is built only for the log line below; nothing from it is shown on
                // screen.
                StringBuffer sb = new StringBuffer();
                //errCode等于0代表定位成功，其他的为定位失败
                if (aMapLocation.getErrorCode() == 0) {
                    sb.append("定位成功" + "\n");
                    sb.append("定位类型: " + aMapLocation.getLocationType() + "\n");
                    sb.append("经    度    : " + aMapLocation.getLongitude() + "\n");
                    sb.append("纬    度    : " + aMapLocation.getLatitude() + "\n");
                    sb.append("精    度    : " + aMapLocation.getAccuracy() + "米" + "\n");
                    if (cameraMoved == false) {
                        cameraMoved = true;
                        // The fix's coordinates are used as the SDK returns them, without the
                        // wgs84ToGcj02 step applied to the server markers.
                        LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                    }
                } else {
                    //定位失败
                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + aMapLocation.getErrorCode() + "\n");
                    sb.append("错误信息:" + aMapLocation.getErrorInfo() + "\n");
                    sb.append("错误描述:" + aMapLocation.getLocationDetail() + "\n");
                }
                //打印定位结果
                Log.i(TAG, "location result = " + sb.toString());
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
        // Destroying the client ends the continuous updates configured in createLocationOption.
        if (locationClient != null)
            locationClient.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mapView.onResume()，实现地图生命周期管理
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
}
