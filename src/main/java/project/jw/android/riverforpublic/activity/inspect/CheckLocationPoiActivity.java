/*
 * Lets the user pick an event location on a map and returns it to the calling screen. Continuous
 * location fixes move the camera and fill the address text until a fix carries a non-empty
 * address; after that only camera movement changes the selection. Each camera stop at an unchanged
 * zoom whose center differs from the last one starts a reverse geocode, whose result updates the
 * address and posts a query for nearby water bodies that are drawn as markers. Tapping a marker
 * redraws all markers with that one highlighted. Submit packs city, district, address, POI and
 * coordinates into a "location" extra and finishes.
 */
package project.jw.android.riverforpublic.activity.inspect;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.LocationBean;
import project.jw.android.riverforpublic.bean.SearchWaterListParamBean;
import project.jw.android.riverforpublic.bean.WaterListByLonLatBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.CoordinateUtils;
import project.jw.android.riverforpublic.util.ToastUtil;

public class CheckLocationPoiActivity extends AppCompatActivity implements View.OnClickListener, AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener {
    private MapView mapView;
    // 高德地图
    private AMap aMap;
    // 地图中自定义定位蓝点
    private MyLocationStyle myLocationStyle;
    // 地图移动后的中心点的地址
    private TextView locationNameText;
    /**
     * Used for the first zoom, for the camera move on a fix and as the first lastZoom, so a first
     * camera stop at this zoom counts as a pan.
     */
    public static final float DEFAULT_ZOOM = 17.0f;
    // 地理位置查询
    private GeocodeSearch geocodeSearch;
    // 当前位置
    private LatLng currentLatLng;
    /**
     * Center of the last fix or the last geocoded camera stop; onCameraChangeFinish compares
     * against it so the same point is not geocoded twice.
     */
    private LatLng lastLatLng;
    // 当前地址
    private String address;
    private String city;
    private String district;
    private String poiName;

    private final String logTag = "CheckLocation";
    /**
     * Gates the location listener; the client keeps reporting every 2 s, but once a fix yields a
     * non-empty address every later fix is ignored.
     */
    private boolean locationPending = true;

    //声明AMapLocationClient类对象
    public AMapLocationClient locationClient = null;
    //声明定位回调监听器
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Null results, and any result after locationPending is cleared, are dropped with no
            // effect.
            if (amapLocation != null && locationPending) {
                StringBuffer sb = new StringBuffer();
                if (amapLocation.getErrorCode() == 0) {
                    //定位成功回调信息，设置相关消息
                    sb.append("定位成功" + "\n");
                    sb.append("定位类型: " + amapLocation.getLocationType() + "\n");
                    sb.append("经    度    : " + amapLocation.getLongitude() + "\n");
                    sb.append("纬    度    : " + amapLocation.getLatitude() + "\n");
                    sb.append("精    度    : " + amapLocation.getAccuracy() + "米" + "\n");

                    sb.append("省            : " + amapLocation.getProvince() + "\n");
                    sb.append("市            : " + amapLocation.getCity() + "\n");
                    sb.append("城市编码 : " + amapLocation.getCityCode() + "\n");
                    sb.append("区            : " + amapLocation.getDistrict() + "\n");
                    sb.append("区域 码   : " + amapLocation.getAdCode() + "\n");
                    sb.append("地    址    : " + amapLocation.getAddress() + "\n");
                    sb.append("兴趣点    : " + amapLocation.getPoiName() + "\n");

                    // The fix becomes both the current selection and the last center, so the
                    // camera stop caused by moveCamera below is not geocoded again unless the
                    // computed center differs.
                    LatLng latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                    // 将视角移动到定位点
                    CameraPosition position = new CameraPosition(latLng,
                            DEFAULT_ZOOM,
                            0,
                            0);
                    CameraUpdate update = CameraUpdateFactory.newCameraPosition(position);
                    aMap.moveCamera(update);
                    // 定位成功
                    currentLatLng = latLng;
                    lastLatLng = latLng;
                    // 获取地址
                    String province = amapLocation.getProvince();
                    city = amapLocation.getCity();
                    district = amapLocation.getDistrict();
                    address = AppUtils.removeSubstrings(province, city, amapLocation.getAddress());
                    poiName = amapLocation.getPoiName();
                    // With an empty address the flag stays set, so the next fix is applied again.
                    if (!TextUtils.isEmpty(address)) {
                        // 地址解析成功后不再定位
                        locationPending = false;
                    }
                    // 赋值
                    locationNameText.setText(address);
                    // 将地图中心设为地图控件的中心点
                    int left = mapView.getLeft();
                    int top = mapView.getTop();
                    int right = mapView.getRight();
                    int bottom = mapView.getBottom();
                    float x = mapView.getX();
                    // Half the view width is added to its x offset; integer division runs before
                    // the float add, e.g. x 0 and width 1081 give 540.
                    int pointX = (int) (x + ((right - left) / 2));
                    float y = mapView.getY();
                    int pointY = (int) (y + ((bottom - top) / 2));
                    Log.i(logTag, "中心点坐标 = " + getCenterLatLng());
                    // Pins the map center to the view's midpoint, the same point getCenterLatLng
                    // reads, and makes pinch zoom scale around it so zooming does not shift the
                    // chosen spot.
                    aMap.setPointToCenter(pointX, pointY);
                    aMap.getUiSettings().setGestureScaleByMapCenter(true);
                } else {
                    //显示错误信息
                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + amapLocation.getErrorCode() + "\n");
                    sb.append("错误信息:" + amapLocation.getErrorInfo() + "\n");
                    sb.append("错误描述:" + amapLocation.getLocationDetail() + "\n");
                }
                sb.toString();
            }
        }
    };

    /**
     * Replaced by the server list in handleResponse; the marker click listener reads it to redraw
     * with a new selection.
     */
    private List<WaterListByLonLatBean.DataBean> waterList = new ArrayList<WaterListByLonLatBean.DataBean>();

    /**
     * Set by showMarkers just before each createMarkerView call to pick that marker's icon; it has
     * no meaning outside that loop.
     */
    boolean markerSelected;

    /**
     * Zoom at the last camera stop; a changed zoom is recorded here and treated as a zoom, not a
     * move.
     */
    private float lastZoom = DEFAULT_ZOOM;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_location_poi);
        initViews();
        // Must follow initViews, since the location listener writes locationNameText and reads
        // mapView and aMap, which only exist after these calls.
        initMap(savedInstanceState);
        startLocation();
    }

    private void initViews() {
        locationNameText = (TextView) findViewById(R.id.tv_locationName);
        TextView toolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        toolbarTitle.setText("事件地址");
        ImageView backImg = (ImageView) findViewById(R.id.img_toolbar_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        View submit = findViewById(R.id.tv_submit);
        submit.setOnClickListener(this);
    }

    /**
     * 初始化地图
     */
    private void initMap(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.moveCamera(CameraUpdateFactory.zoomTo(DEFAULT_ZOOM));

        aMap.setOnCameraChangeListener(this);

        // 自定义定位蓝点图标
        myLocationStyle = new MyLocationStyle();
        // 定位间隔
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationType(5);
        // 描边的颜色
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        // 填充颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        // 设置定位蓝点的Style
        aMap.setMyLocationStyle(myLocationStyle);

        // 创建地图搜索对象
        geocodeSearch = new GeocodeSearch(this);
        // Reverse geocode results arrive in onRegeocodeSearched.
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * 开启定位
     */
    private void startLocation() {
        //初始化定位
        locationClient = new AMapLocationClient(getApplicationContext());
        // 初始化定位参数
        locationOption = createLocationOption();
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
        // 启动定位
        locationClient.startLocation();
    }

    // 定位参数
    public AMapLocationClientOption locationOption = null;

    /**
     * Builds continuous high-accuracy options, GPS first, a 2 s interval and addresses included;
     * the listener needs the address to clear locationPending.
     */
    private AMapLocationClientOption createLocationOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否优先返回GPS定位结果
        option.setGpsFirst(true);
        // 设置网络请求超时时间
        option.setHttpTimeOut(30 * 1000);
        // 设置发送定位请求的时间间隔
        option.setInterval(2000);
        //设置是否返回地址信息
        option.setNeedAddress(true);
        // 连续定位
        option.setOnceLocation(false);
        option.setOnceLocationLatest(false);
        // 设置定位协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        // 设置是否开启传感器
        option.setSensorEnable(false);
        // 设置是否开启wifi扫描
        option.setWifiScan(true);
        // 设置是否使用缓存定位
        option.setLocationCacheEnable(false);
        // 设置返回的地址信息的语言
        option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return option;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // The location client is created in onCreate, so it exists here; cancelling the tagged
        // request keeps a late water list response from drawing on a destroyed map.
        locationClient.stopLocation();//停止定位
        locationClient.onDestroy();//销毁定位客户端
        OkHttpUtils.getInstance().cancelTag("WaterList"); //取消通过Tag方式指定的请求
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        float zoom = position.zoom;
        boolean move = false;
        // Only a pan with unchanged zoom is geocoded; e.g. a pinch from 17 to 18 just stores 18,
        // and the next pan at 18 then geocodes.
        if (lastZoom == zoom) {
            currentLatLng = getCenterLatLng();
            // No earlier center yet, so the first stop always counts as a move.
            if (null != lastLatLng) {
                // Exact double comparison: any change in the computed center, however small,
                // starts a new geocode.
                if (currentLatLng.latitude != lastLatLng.latitude || currentLatLng.longitude != lastLatLng.longitude) {
                    move = true;
                    lastLatLng = currentLatLng;
                }
            } else {
                move = true;
                lastLatLng = currentLatLng;
            }
            if (move) {
                // 位置变化后的逆地址解析，范围为200米
                RegeocodeQuery regeocodeQuery = new RegeocodeQuery(new LatLonPoint(currentLatLng.latitude, currentLatLng.longitude), 200, "autonavi");
                geocodeSearch.getFromLocationAsyn(regeocodeQuery);
            }
        } else {
            lastZoom = zoom;
            Logger.i("缩放地图", new Object[0]);
        }

    }

    /**
     * Converts the screen midpoint of the map view, computed the same way as in the location
     * listener, into map coordinates through the current projection.
     */
    public LatLng getCenterLatLng() {
        //获取地图控件的L、T、R、B坐标
        int left = mapView.getLeft();
        int top = mapView.getTop();
        int right = mapView.getRight();
        int bottom = mapView.getBottom();
        //获取矩形的中心点坐标
        float x = mapView.getX();
        int middleX = (int) (x + ((right - left) / 2));
        float y = mapView.getY();
        int middleY = (int) (y + ((bottom - top) / 2));
        //这里的mapview是地图所在view
        return aMap.getProjection().fromScreenLocation(new Point(middleX, middleY));
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only code 1000 counts as success; anything else shows a toast and leaves the previous
        // address, city and district in place.
        if(rCode == 1000) {
            RegeocodeAddress addressBean = result.getRegeocodeAddress();
            String province = addressBean.getProvince();
            city = addressBean.getCity();
            district = addressBean.getDistrict();

            address = addressBean.getFormatAddress();
            Log.i("PRETTY_LOGGER", "address = " + address);
            // The displayed, and later submitted, address is the formatted address passed through
            // AppUtils.removeSubstrings with province and city.
            address = AppUtils.removeSubstrings(province, city, address);
            Log.i("PRETTY_LOGGER", "format address = " + address);
            locationNameText.setText(address);

            // 查询所选经纬度点附近的水系
            if (currentLatLng != null) {
                OkHttpUtils.getInstance().cancelTag("WaterList"); //取消通过Tag方式指定的请求
                searchWaterList();
            }
        } else {
            ToastUtil.showShortToast("地理位置解析失败，请重试！");
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * Clears the old list and markers, then posts JSON with the center as "longitude latitude",
     * e.g. "120.1 30.2", and the three water types.
     */
    private void searchWaterList() {
        waterList.clear();
        aMap.clear(true); // 清空现有的气泡

        // 水系类型
        String[] waterTypes = {"1", "2", "3"};
        // 经纬度
        String lonLat = currentLatLng.longitude + " " +currentLatLng.latitude;

        String url = ApiUrls.zhihuiServerAltUrl + "base/water/open/getWaterListByLonLat";
        OkHttpUtils.postString()
                .tag("WaterList")
                .url(url)
                .content(new Gson().toJson(new SearchWaterListParamBean(lonLat, waterTypes)))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    public void handleResponse(String response, int id) {
                        Log.e("CheckLocation", response);
                        WaterListByLonLatBean waterBean = new Gson().fromJson(response, WaterListByLonLatBean.class);
                        // Only code 20000 counts as success; an empty list draws nothing, and
                        // otherwise the first entry starts out highlighted.
                        if (20000 == (waterBean.getCode())) { // 获取水系数据成功
                            waterList = waterBean.getData();
                            // 将列表中的水系显示在地图上
                            int size = waterList.size();
                            if (size > 0) {
                                showMarkers(waterList, 0);
                            }
                        } else {
                            AppUtils.handleRequestError(CheckLocationPoiActivity.this, waterBean.getMessage());
                        }
                    }
                });
    }

    /**
     * Each marker's snippet holds its list index; a tap redraws every marker with that index
     * highlighted, and a non-numeric snippet ends in the catch with the markers left as they were.
     */
    AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            try {
                int index = Integer.parseInt(marker.getSnippet());
                aMap.clear(true);
                showMarkers(waterList, index);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Returning true marks the click as handled by this listener.
            return true;
        }
    };

    /**
     * The index advances for every bean, including ones whose coordinates fail to parse, so
     * snippets always match list positions even when a marker is skipped.
     */
    private void showMarkers(List<WaterListByLonLatBean.DataBean> waterList, int position) {
        int index = 0;
        for (WaterListByLonLatBean.DataBean bean : waterList) {
            if (index == position) {
                markerSelected = true;
            } else {
                markerSelected = false;
            }
            try {
                MarkerOptions markerOptions = new MarkerOptions();
                double lat = Double.parseDouble(bean.getLatitude());
                double lon = Double.parseDouble(bean.getLongitude());
                markerOptions.position(new LatLng(lat, lon));
                markerOptions.icon(BitmapDescriptorFactory.fromView(createMarkerView(bean)));
                // Stores the list index as text for the click listener to parse back.
                markerOptions.setFlat(false).draggable(false).snippet("" + index);
                aMap.addMarker(markerOptions);
            } catch (Exception e) {
                e.printStackTrace();
            }
            index++;
        }

        // Registered on every redraw, after the markers exist.
        aMap.setOnMarkerClickListener(markerClickListener);
    }

    private View createMarkerView(WaterListByLonLatBean.DataBean bean) {
        View markerView = LayoutInflater.from(CheckLocationPoiActivity.this).inflate(R.layout.item_check_river_marker_for_report, null);
        TextView title = (TextView) markerView.findViewById(R.id.tv_river_title);
        // Shows the water name and its distance as sent by the server, e.g. a range of 150 gives
        // the name followed by "距我150米".
        title.setText(bean.getWaterName() + "距我" + bean.getRange() + "米");
        ImageView icon = (ImageView) markerView.findViewById(R.id.iv_point);
        // Red marks the selected entry, green all others.
        if (markerSelected) {
            icon.setBackgroundResource(R.drawable.icon_location_red);
        } else {
            icon.setBackgroundResource(R.drawable.icon_location_green);
        }
        return markerView;
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                submitLocation();
                break;
            default:
                break;
        }
    }

    /**
     * Submits the text on screen rather than the address field, so an empty label blocks
     * submission even if a city or district is known.
     */
    private void submitLocation() {
        String address = locationNameText.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            Toast.makeText(CheckLocationPoiActivity.this,
                    "请拖动地图选择地址或输入地址",
                    Toast.LENGTH_SHORT).show();
        } else {
            LocationBean locationBean = new LocationBean();
            locationBean.setCity(city);
            locationBean.setDistrict(district);
            locationBean.setAddress(address);
            locationBean.setPoi(poiName);
            // Coordinates are set only after a fix or a settled camera. The GCJ fields get the raw
            // map values, while lon/lat get them converted back to WGS-84, longitude first.
            if (currentLatLng != null) {
                double lat = currentLatLng.latitude;
                double lon = currentLatLng.longitude;
                locationBean.setGeoLatGCJ(lat + "");
                locationBean.setGeoLonGCJ(lon + "");
                Double[] locations = CoordinateUtils.gcj02ToWgs84(lon, lat);
                locationBean.setLon(locations[0] + "");
                locationBean.setLat(locations[1] + "");
            }
            Intent intent = new Intent();

            intent.putExtra("location", locationBean);
            setResult(RESULT_OK, intent); //返回调用结果
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A non-default font scale calls getResources, which resets the scale to 1.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
    }

    /**
     * Forces a font scale of 1 on every call; e.g. a system scale of 1.3 is overwritten with 1 and
     * the resources are updated before being returned.
     */
    @Override
    public Resources getResources() {//禁止app字体大小跟随系统字体大小调节
        Resources resources = super.getResources();
        if (resources.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = resources.getConfiguration();
            newConfig.fontScale = 1;
            resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        }
        return resources;
    }
}
