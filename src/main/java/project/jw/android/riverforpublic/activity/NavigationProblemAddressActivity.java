/*
 * Shows one reported problem location on an AMap map and lets the user hand it to an external
 * navigation app. onCreate inflates the layout and calls initView, which reads the address, the
 * detail and a "lon,lat" location string from the launching Intent and fills the header. It then
 * parses the coordinates into the longitude and latitude fields, drops a fixed marker, centres the
 * camera, configures the my-location dot and starts a repeating AMapLocationClient. The navigation
 * click handler later reads the same longitude and latitude fields. The lifecycle overrides
 * forward each callback to the MapView, and onDestroy also stops and frees the location client if
 * one was created.
 */
package project.jw.android.riverforpublic.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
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
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.dialog.ActionDialog;
import project.jw.android.riverforpublic.dialog.NavigationAppDialog;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.CoordinateUtils;

/**
 * 问题巡查，查看问题位置
 * */
public class NavigationProblemAddressActivity extends AppCompatActivity{

    /**
     * Created in initView from the saved state; every activity lifecycle callback below must be
     * forwarded to it.
     */
    private MapView mapView;
    private AMap map;
    private TextView addressView,addressDetailView;
    private Marker marker;
    /**
     * Assigned only in initView from the location extra, index 0 as longitude and index 1 as
     * latitude, and read again by the navigation click handler.
     */
    private double longitude,latitude;
    private MyLocationStyle locationStyle;
    /**
     * Both are overwritten in initView with the Intent extras, so either may end up null when an
     * extra is absent.
     */
    private String location = "", address = "";       // 获取数据传递过来的经纬度坐标 , 问题位置名称

    public AMapLocationClientOption clientOption = null;
    /**
     * Created by startLocation only after the coordinates parse, so it can still be null when
     * onDestroy runs.
     */
    public AMapLocationClient locationClient = null;
    /**
     * Cleared by the listener once a fix with a non-empty address arrives; after that every
     * callback is ignored even though the client keeps delivering updates.
     */
    private boolean locating = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_problem_address);
        initView(savedInstanceState);
    }

    /**
     * Order matters here: mapView.onCreate must get the saved state before getMap, and the marker
     * and camera need the parsed coordinates before startLocation runs.
     */
    private void initView(Bundle savedInstanceState) {

        Intent intent = getIntent();
        // This local copy fills the address view; the field copy set next becomes the destination
        // name sent to the navigation dialog.
        String address = intent.getStringExtra("address");
        this.address = intent.getStringExtra("address");
        String addressDetail = intent.getStringExtra("addressDetail");
        this.location = intent.getStringExtra("location");

        ImageView iv_back = (ImageView) findViewById(R.id.img_toolbar_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView tv_title = (TextView) findViewById(R.id.tv_toolbar_title);
        tv_title.setText("查看问题位置");

        addressView = (TextView) findViewById(R.id.tv_address);
        addressDetailView = (TextView) findViewById(R.id.tv_address_detail);

        addressView.setText(address);
        addressDetailView.setText(addressDetail);

        //导航
        findViewById(R.id.tv_toNavigation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast appears only when none of the three map packages is installed; if any
                // one is present the chooser dialog opens.
                if(!AppUtils.isAppInstalled(NavigationProblemAddressActivity.this,"com.baidu.BaiduMap") &&
                        !AppUtils.isAppInstalled(NavigationProblemAddressActivity.this,"com.autonavi.minimap")&&
                        !AppUtils.isAppInstalled(NavigationProblemAddressActivity.this,"com.tencent.map")){
                    Toast.makeText(NavigationProblemAddressActivity.this,"未安装百度/高德/腾讯地图或者地图版本过低",Toast.LENGTH_SHORT).show();
                }else{
                    // The converted pair is read as index 0 longitude and index 1 latitude, then
                    // passed as strings under checkedLon and checkedLat, with the problem address
                    // as dname.
                    Double[] coordinate84 = CoordinateUtils.gcj02ToWgs84(longitude,latitude);
                    Bundle bundle = new Bundle();
                    bundle.putString("checkedLon",String.valueOf(coordinate84[0]));
                    bundle.putString("checkedLat",String.valueOf(coordinate84[1]));
                    bundle.putString("dname",NavigationProblemAddressActivity.this.address);
                    NavigationAppDialog navigationAppDialog = NavigationAppDialog.newInstance(bundle);
                    navigationAppDialog.showDialog(NavigationProblemAddressActivity.this.getSupportFragmentManager(),"chooseNavigation");
                }
            }
        });

        mapView = (MapView) findViewById(R.id.mapView);
        // The MapView must receive onCreate with the saved state before getMap is called, or the
        // map is not initialised.
        mapView.onCreate(savedInstanceState);
        map = mapView.getMap();
        map.moveCamera(CameraUpdateFactory.zoomTo(14.0F));

        // A null extra becomes an empty array so the length check handles it like a malformed
        // string. Example: "120.15,30.28" splits into longitude 120.15 and latitude 30.28, while
        // "120.15" alone gives one part and is rejected.
        String[] locations = location == null ? new String[0] : location.split(",");
        try {
            if (locations.length < 2) {
                // Too few parts is thrown as NumberFormatException so it shares the catch path
                // with unparsable numbers.
                throw new NumberFormatException("location: " + location);
            }
            this.longitude = Double.parseDouble(locations[0]);
            this.latitude = Double.parseDouble(locations[1]);
        }catch (NumberFormatException e){
            e.printStackTrace();
            Toast.makeText(this,"坐标转换失败",Toast.LENGTH_LONG).show();
            // Returning here skips the marker, the camera move, the my-location setup and
            // startLocation, leaving locationClient null.
            return;
        }

        // LatLng takes latitude first, the reverse of the order in the location extra.
        LatLng latLng = new LatLng(latitude,longitude);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.draggable(false);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_navigation_problem_address)));
        markerOptions.setFlat(false);
        marker = map.addMarker(markerOptions);

        //移动到正中心，相当于将此点移动到中心为一体
        map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude, longitude)));
        //自定义小蓝点
        locationStyle = new MyLocationStyle();
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_navigation_exchange_address_my_location_icon)));
        // The interval is in milliseconds, so the my-location dot refreshes every 3 seconds.
        locationStyle.interval(3000);
        locationStyle.myLocationType(5);
        //设置圆形的边框颜色
        locationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        //设置圆形的填充颜色
        locationStyle.radiusFillColor(Color.argb(38, 0, 154, 255));
        map.setMyLocationStyle(locationStyle);
        map.setMyLocationEnabled(true);

        startLocation(); // 定位

    }

    //判断是否打开了gps
    private boolean isGpsEnabled(){
        LocationManager lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    //弹出提示框
    private void showGpsDialog() {
        // A positive answer opens the system location settings and closes the dialog; a negative
        // one leaves the dialog open and shows a toast.
        new ActionDialog(this, R.style.dialog,"是否打开GPS",new ActionDialog.OnDialogActionListener() {
            @Override
            public void onResult(Dialog dialog,boolean bSubmit) {
                if(bSubmit){
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 0);//此为设置完成后返回到获取界面
                    dialog.dismiss();
                }else{
                    Toast.makeText(NavigationProblemAddressActivity.this,"请打开GPS！",Toast.LENGTH_LONG).show();
                }
            }
        }).setSubmitText("去设置").show();
    }

    /**
     * 开始定位
     */
    private void startLocation(){
        // 启动定位
        locationClient = new AMapLocationClient(getApplicationContext());
        // Options must be applied before startLocation; the listener set next receives every later
        // update.
        clientOption = createLocationOption();
        // 设置定位参数
        locationClient.setLocationOption(clientOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
        locationClient.startLocation();
    }
    /**
     * Builds a multi-line diagnostic text of each fix or error and only writes it to the log; the
     * blue dot on the map comes from setMyLocationEnabled, not from this listener.
     */
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Null callbacks and any callback after locating was cleared are skipped entirely.
            if (null != aMapLocation && locating) {
                StringBuffer sb = new StringBuffer();
                //errCode等于0代表定位成功，其他的为定位失败
                if(aMapLocation.getErrorCode() == 0){
                    sb.append("定位成功" + "\n");
                    sb.append("定位类型: " + aMapLocation.getLocationType() + "\n");
                    sb.append("经    度    : " + aMapLocation.getLongitude() + "\n");
                    sb.append("纬    度    : " + aMapLocation.getLatitude() + "\n");
                    sb.append("精    度    : " + aMapLocation.getAccuracy() + "米" + "\n");
                    sb.append("省            : " + aMapLocation.getProvince() + "\n");
                    sb.append("市            : " + aMapLocation.getCity() + "\n");
                    sb.append("城市编码 : " + aMapLocation.getCityCode() + "\n");
                    sb.append("区            : " + aMapLocation.getDistrict() + "\n");
                    sb.append("区域 码   : " + aMapLocation.getAdCode() + "\n");
                    sb.append("地    址    : " + aMapLocation.getAddress() + "\n");
                    sb.append("兴趣点    : " + aMapLocation.getPoiName() + "\n");
                    LatLng latLng = new LatLng(aMapLocation.getLatitude(),aMapLocation.getLongitude());
                    // 获取到地址后不再输出定位结果
                    if(!TextUtils.isEmpty(aMapLocation.getAddress())){
                        locating = false;
                    }
                } else {
                    //定位失败
                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + aMapLocation.getErrorCode() + "\n");
                    sb.append("错误信息:" + aMapLocation.getErrorInfo() + "\n");
                    sb.append("错误描述:" + aMapLocation.getLocationDetail() + "\n");
                }
                Log.i("CheckLocationNew","result = " + sb.toString());
            }
        }

    };
    private AMapLocationClientOption createLocationOption(){
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置首次定位优先使用GPS结果
        option.setGpsFirst(true);
        // Network timeout is 30000 ms per request; together with setOnceLocation(false) and the
        // 5000 ms interval, fixes repeat every 5 seconds until stopLocation in onDestroy.
        option.setHttpTimeOut(30000);
        //可选，设置定位间隔
        option.setInterval(5000);
        // 可选，设置是否返回逆地理地址信息
        option.setNeedAddress(true);
        // 可选，设置是否单次定位
        option.setOnceLocation(false);
        // 可选，设置是否等待wifi刷新
        option.setOnceLocationLatest(false);
        // 可选，设置网络请求的协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        // 可选，设置是否使用传感器
        option.setSensorEnable(false);
        // 可选，设置是否开启wifi扫描
        option.setWifiScan(true);
        // 可选，设置是否使用缓存定位
        option.setLocationCacheEnable(false);
        //可选，设置逆地理信息的语言
        option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return option;

    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mapView.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mapView.onPause();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mapView.onSaveInstanceState(outState);
    }

    /**
     * The map is destroyed first, then the location client is stopped and released; the null check
     * covers the early return in initView, and the reference is cleared afterwards.
     */
    @Override
    protected void onDestroy() {
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
        // 停止并销毁定位客户端
        if (null != locationClient) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
        super.onDestroy();
    }
}
