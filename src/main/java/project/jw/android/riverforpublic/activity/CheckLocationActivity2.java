/*
 * Lets the user pick a location by dragging a map under a fixed center pin, then returns the
 * chosen address, coordinates and nearby water body to the calling screen. Startup runs initViews,
 * initMap and then continuous location; the first fix with a non-empty address moves the camera
 * there, fills the address text and clears the locating flag so later fixes are ignored. Each pan
 * that ends at an unchanged zoom reverse-geocodes the map center, and the geocode callback updates
 * city, district, address and poiName, then posts the center to the server to fetch nearby water
 * bodies, which are drawn as markers. The first list entry, a marker tap or the water search
 * screen's result sets waterId, waterInsId and waterType, which submitLocation packs into the
 * result Intent together with GCJ and WGS-84 coordinates.
 */
package project.jw.android.riverforpublic.activity;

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

/**
 * 通过选择地图范围内地点
 */

public class CheckLocationActivity2 extends AppCompatActivity implements View.OnClickListener, AMap.OnCameraChangeListener, GeocodeSearch.OnGeocodeSearchListener {
    /**
     * Shows the current address; its trimmed text is both the emptiness check in submitLocation
     * and the address sent back.
     */
    private TextView locationNameView;
    private MapView mapView;
    /**
     * Shows the selected water body; tapping it opens the water search screen, and its text is
     * returned as waterName.
     */
    private TextView waterNameView;
    private final String logTag = "CheckLocation";
    private AMap aMap;
    private GeocodeSearch geocodeSearch;
    private MyLocationStyle myLocationStyle;
    /**
     * True until a fix yields a non-empty address; once false the location listener ignores all
     * further fixes, so the camera no longer jumps back after the user drags.
     */
    private boolean locating = true;
    /**
     * Null until the first successful fix or pan. When still null, submitLocation sends no
     * coordinates and the water search screen gets empty lon and lat.
     */
    private LatLng centerLatLng;
    /**
     * Previous center, used by onCameraChangeFinish to skip a reverse-geocode when the camera
     * settles on exactly the same point.
     */
    private LatLng lastLatLng;
    public static final float DEFAULT_ZOOM = 17;//地图缩放级别
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;
    /**
     * Overwritten by the latest fix or reverse-geocode; the water fields start as empty strings
     * and are reset to empty when the server finds no water body.
     */
    private String city, district, address, poiName, waterId = "", waterInsId = "", waterType = "";
    /**
     * Holds the last server result; marker snippets are indices into this list, so it has to match
     * the markers currently on the map.
     */
    private List<WaterListByLonLatBean.DataBean> waterList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_location2);

        // Views come first because the location listener writes to locationNameView, and initMap
        // must create aMap before startLocation since each fix moves aMap's camera.
        initViews();
        initMap(savedInstanceState);
        startLocation();
    }

    private void initViews() {
        Intent intent = getIntent();
        locationNameView = (TextView) findViewById(R.id.tv_locationName);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("选择地址");
        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(this);

        waterNameView = (TextView) findViewById(R.id.tv_waterName);
        waterNameView.setOnClickListener(this);

        TextView waterNameTitleView = (TextView) findViewById(R.id.tv_waterNameTitle);
        // The optional "waterNameTitle" extra replaces the label text; when absent or empty the
        // layout's own text stays.
        String waterNameTitle = intent.getStringExtra("waterNameTitle");

        if (!TextUtils.isEmpty(waterNameTitle)) {
            waterNameTitleView.setText(waterNameTitle);
        }
    }

    /**
     * 初始化地图
     *
     * @param savedInstanceState
     */
    private void initMap(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.mapView);
        // The MapView's lifecycle must be forwarded by hand; the matching onResume, onPause,
        // onSaveInstanceState and onDestroy calls are below.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        // currentZoom starts at the same DEFAULT_ZOOM, so zoom changes are detected relative to
        // 17.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(DEFAULT_ZOOM));//设置地图放大级别
        aMap.setOnCameraChangeListener(this);

        //设置定位蓝点的Style
        myLocationStyle = new MyLocationStyle();
        // 连续定位间隔及定位蓝点展示模式
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationType(5);
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        // 将自定义的 myLocationStyle 对象添加到地图上
        aMap.setMyLocationStyle(myLocationStyle);

        // 监听地图坐标转地理位置接口
        geocodeSearch = new GeocodeSearch(this);
        // This activity receives both geocode callbacks, but only the reverse-geocode one does any
        // work.
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    /**
     * 初始化定位功能
     */
    private void startLocation() {

        //初始化client
        locationClient = new AMapLocationClient(this.getApplicationContext());
        // Starts continuous fixes every 2000 ms; results go to locationListener until the locating
        // flag turns false.
        locationOption = createLocationOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
        //启动定位
        locationClient.startLocation();
    }

    /**
     * 定位相关配置
     * @return
     */
    private AMapLocationClientOption createLocationOption() {
        // Continuous high-accuracy fixes with GPS preferred, a 30-second HTTP timeout, addresses
        // requested and the location cache disabled so an old fix is not reused.
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        option.setGpsFirst(true);
        option.setHttpTimeOut(30000);
        option.setInterval(2000);
        option.setNeedAddress(true);//是否返回地址结果
        option.setOnceLocation(false);//是否单次定位
        option.setOnceLocationLatest(false);
        // setLocationProtocol is static, so the protocol applies to every location client, not
        // just this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络数据定位协议
        option.setSensorEnable(false);//设置是否使用传感器
        option.setWifiScan(true); //设置是否开启wifi扫描
        option.setLocationCacheEnable(false);   //设置是否使用缓存定位
        option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return option;
    }

    // 定位请求监听器
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // Null locations and every fix after the first usable address are ignored.
            if (location != null && locating) {
                StringBuffer sb = new StringBuffer();
                //errCode等于0代表定位成功，其他的为定位失败
                if (location.getErrorCode() == 0) {
                    sb.append("定位成功" + "\n");
                    sb.append("定位类型: " + location.getLocationType() + "\n");
                    sb.append("经    度    : " + location.getLongitude() + "\n");
                    sb.append("纬    度    : " + location.getLatitude() + "\n");
                    sb.append("精    度    : " + location.getAccuracy() + "米" + "\n");
                    sb.append("省            : " + location.getProvince() + "\n");
                    sb.append("市            : " + location.getCity() + "\n");
                    sb.append("城市编码 : " + location.getCityCode() + "\n");
                    sb.append("区            : " + location.getDistrict() + "\n");
                    sb.append("区域 码   : " + location.getAdCode() + "\n");
                    sb.append("地    址    : " + location.getAddress() + "\n");
                    sb.append("兴趣点    : " + location.getPoiName() + "\n");
                    // This fix's coordinates become the map center and, through centerLatLng, the
                    // GCJ values later written in submitLocation.
                    LatLng latLng = new LatLng(location.getLatitude(),location.getLongitude());
                    CameraUpdate cu = CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, DEFAULT_ZOOM, 0, 0));
                    aMap.moveCamera(cu);
                    // Setting lastLatLng as well means a camera-finish event at this same point
                    // does not trigger a duplicate reverse-geocode.
                    centerLatLng = latLng;
                    lastLatLng = centerLatLng;

                    String province = location.getProvince();
                    city = location.getCity();
                    district = location.getDistrict();
                    // The address is passed through AppUtils.removeSubstrings together with
                    // province and city before it is shown and submitted.
                    address = AppUtils.removeSubstrings(province, city, location.getAddress());
                    poiName = location.getPoiName();

                    // A fix without an address keeps locating true, so the next fix two seconds
                    // later moves the camera and fills the fields again.
                    if (!TextUtils.isEmpty(address)) {
                        locating = false;
                    }

                    locationNameView.setText(address);

                    // These positions give the MapView's width and height; the same half-size
                    // arithmetic is repeated in getCenterLatLng, so both always refer to one
                    // pixel.
                    int left = mapView.getLeft();
                    int top = mapView.getTop();
                    int right = mapView.getRight();
                    int bottom = mapView.getBottom();
                    //获取地图中心点坐标
                    int x = (right - left) / 2;
                    int y = (bottom - top) / 2;
                    Log.i(logTag, "中心点坐标 = " + getCenterLatLng());
                    // Pins the map's center to the middle of the MapView, e.g. width 1080 gives
                    // x = 540. The pin and the dragged center read back in
                    // getCenterLatLng are the point that gets reverse-geocoded and submitted.
                    aMap.setPointToCenter(x, y);
                    // Pinch zoom then scales around the pinned center, so zooming alone does not
                    // change the selected point.
                    aMap.getUiSettings().setGestureScaleByMapCenter(true);

                } else {
                    //记录错误码、错误信息和错误描述
                    sb.append("定位失败" + "\n");
                    // On failure the camera is not moved and locating stays true, so the next fix
                    // is tried automatically.
                    sb.append("错误码:" + location.getErrorCode() + "\n");
                    sb.append("错误信息:" + location.getErrorInfo() + "\n");
                    sb.append("错误描述:" + location.getLocationDetail() + "\n");
                }
                sb.toString();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Location updates are stopped before the client is destroyed, and any water-list request
        // still in flight under the "WaterList" tag is cancelled.
        locationClient.stopLocation();//停止定位
        locationClient.onDestroy();//销毁定位客户端
        OkHttpUtils.getInstance().cancelTag("WaterList");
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
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The map state goes into the same bundle that initMap later hands to mapView.onCreate.
        mapView.onSaveInstanceState(savedInstanceState);
    }


    /**
     * 逆地理编码查询回调
     *
     * @param result
     * @param rCode
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // 1000 is the AMap search success code. poiName is taken from the first returned POI, if
        // any.
        if (rCode == 1000) {
            RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
            // poiName becomes an empty string when the result has no POIs, replacing any POI name
            // from the earlier fix.
            poiName = regeocodeAddress.getPois() != null && !regeocodeAddress.getPois().isEmpty()
                    ? regeocodeAddress.getPois().get(0).getTitle() : "";
            String province = regeocodeAddress.getProvince();
            city = regeocodeAddress.getCity();
            district = regeocodeAddress.getDistrict();
            address = regeocodeAddress.getFormatAddress();

            Log.i("PRETTY_LOGGER", "address = " + address);
            // Logged before and after removeSubstrings so both address forms can be compared.
            address = AppUtils.removeSubstrings(province, city, address);
            Log.i("PRETTY_LOGGER", "format address = " + address);
            locationNameView.setText(address);

            if (centerLatLng != null)//用户划动地图后
            {
                // Cancelling first keeps a slow reply for an older center from overwriting the
                // list fetched for the newer one.
                OkHttpUtils.getInstance().cancelTag("WaterList");
                searchWaterList();
            }
        } else {
            // On failure the previous address, city and water selection stay in place.
            ToastUtil.showShortToast("地理位置解析失败，请重试！");
        }
    }

    /**
     * 地理编码查询回调
     *
     * @param result
     * @param rCode
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {

    }

    /**
     * 根据坐标搜索河道列表
     */
    private void searchWaterList() {
        // The old list and map overlays are cleared before the request, so markers from a previous
        // center vanish even if this request fails.
        waterList.clear();
        aMap.clear(true);
        // These three type codes are sent as they stand to the server.
        String[] waterTypes = new String[]{"1", "2", "3"};
        OkHttpUtils
                .postString()
                .tag("WaterList")
                .url(ApiUrls.zhihuiServerAltUrl + "base/water/open/getWaterListByLonLat")
                .content(new Gson().toJson(new SearchWaterListParamBean(centerLatLng.longitude + " " + centerLatLng.latitude, waterTypes)))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseResponse(response, id);
                    }

                    public void parseResponse(String response, int id) {
                        Log.e("CheckLocation", response);
                        WaterListByLonLatBean bean = new Gson().fromJson(response, WaterListByLonLatBean.class);
                        // Only code 20000 counts as success; any other code is passed with the
                        // server message to AppUtils.handleRequestError.
                        if (20000 == bean.getCode()) {
                            waterList = bean.getData();

                            if (waterList.size() > 0) {
                                // The first returned water body is auto-selected and its marker,
                                // index 0, is drawn red.
                                waterNameView.setText(waterList.get(0).getWaterName());
                                waterId = waterList.get(0).getWaterId();
                                waterInsId = waterList.get(0).getInsId();
                                waterType = waterList.get(0).getWaterType();
                                addWaterMarkers(waterList, 0);
                            } else {
                                // Cleared so submitLocation does not return a water body from an
                                // earlier center.
                                waterNameView.setText("");
                                waterId = "";
                                waterInsId = "";
                                waterType = "";
                            }

                        } else {
                            AppUtils.handleRequestError(CheckLocationActivity2.this, bean.getMessage());
                        }
                    }
                });
    }

    /**
     * 添加河流标记
     *
     * @param waterList
     * @param index     被选中的index
     */
    private void addWaterMarkers(List<WaterListByLonLatBean.DataBean> waterList, int index) {
        // idx counts every list entry, including ones whose coordinates fail to parse, so each
        // marker's snippet stays equal to its position in waterList.
        int idx = 0;
        for (WaterListByLonLatBean.DataBean dataBean : waterList) {
            if (idx == index) {
                // isSelected is set here because createMarkerView reads it to choose the red or
                // green icon.
                isSelected = true;
            } else {
                isSelected = false;
            }
            try {
                MarkerOptions markerOption = new MarkerOptions();
                double latitude = Double.parseDouble(dataBean.getLatitude());
                double longitude = Double.parseDouble(dataBean.getLongitude());
                markerOption.position(new LatLng(latitude, longitude));
                markerOption.icon(BitmapDescriptorFactory.fromView(createMarkerView(dataBean)));
                // The snippet carries the list index as text, e.g. the third entry gets "2", which
                // onMarkerClick parses back.
                markerOption.setFlat(false).draggable(false).snippet(idx + "");
                aMap.addMarker(markerOption);

            } catch (Exception e) {
                e.printStackTrace();
            }
            idx++;
        }

        // 添加Marker点击事件监听
        aMap.setOnMarkerClickListener(markerClickListener);
    }

    /**
     * Shared between addWaterMarkers and createMarkerView; it only means anything while the marker
     * loop is running.
     */
    boolean isSelected;
    AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // A tap redraws every marker with the tapped one red, then copies that entry's ids and
            // name into the selection.
            try {
                int index = Integer.parseInt(marker.getSnippet());
                aMap.clear(true);
                addWaterMarkers(waterList, index);
                WaterListByLonLatBean.DataBean dataBean = waterList.get(index);
                waterId = dataBean.getWaterId();
                waterInsId = dataBean.getInsId();
                waterType = dataBean.getWaterType();
                waterNameView.setText(dataBean.getWaterName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning true consumes the tap, so the map does not run its default marker-click
            // handling.
            return true;
        }
    };

    /**
     * 自定义标记视图
     *
     * @param dataBean
     * @return
     */
    private View createMarkerView(WaterListByLonLatBean.DataBean dataBean) {
        // Each marker's label is the water name followed by its range in metres, e.g. a range of
        // 120 reads "...距我120米".
        View lay = LayoutInflater.from(this).inflate(R.layout.item_check_river_marker_for_report, null);
        TextView textView = (TextView) lay.findViewById(R.id.tv_river_title);
        textView.setText(dataBean.getWaterName() + "距我" + dataBean.getRange() + "米");
        ImageView imageView = (ImageView) lay.findViewById(R.id.iv_point);
        if (isSelected) {
            imageView.setBackgroundResource(R.drawable.icon_location_red);
        } else {
            imageView.setBackgroundResource(R.drawable.icon_location_green);
        }
        return lay;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    /**
     * Compared with each finished camera position to tell a pan from a zoom.
     */
    private float currentZoom = DEFAULT_ZOOM;//记录上一次地图缩放级别

    /**
     * 划动地图
     *
     * @param cameraPosition
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        float zoom = cameraPosition.zoom;
        // With pinch scaling around the center, a zoom change leaves the selected point as it was,
        // so only a pan with an unchanged zoom triggers a new lookup.
        if (currentZoom == zoom) {//地图缩放级别不变，判定为用户在划动地图
            centerLatLng = getCenterLatLng();

            if (lastLatLng != null) {
                // Exact coordinate equality, e.g. a camera that settles back where it was, skips
                // the lookup and the water request.
                if (centerLatLng.latitude == lastLatLng.latitude && centerLatLng.longitude == lastLatLng.longitude) {
                    return;
                } else {
                    lastLatLng = centerLatLng;
                }
            } else {
                lastLatLng = centerLatLng;
            }

            RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(centerLatLng.latitude, centerLatLng.longitude), 200, "autonavi"); // 逆地理编码查询条件：逆地理编码查询的地理坐标点、查询范围、坐标类型。
            // Asynchronous; the result arrives in onRegeocodeSearched, which then fetches the
            // water list.
            geocodeSearch.getFromLocationAsyn(query);
        } else {//地图缩放
            currentZoom = zoom;
            Logger.i("缩放地图");
        }
    }

    /**
     * 获取地图中心点经纬度
     *
     * @return
     */
    public LatLng getCenterLatLng() {
        // Converts the MapView's pixel center to a LatLng through the current projection, the same
        // pixel pinned by setPointToCenter.
        int left = mapView.getLeft();
        int top = mapView.getTop();
        int right = mapView.getRight();
        int bottom = mapView.getBottom();
        //获取地图中心点坐标
        int x = (right - left) / 2;
        int y = (bottom - top) / 2;
        LatLng centerLatLng = aMap.getProjection().fromScreenLocation(new Point(x, y));
        return centerLatLng;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit://提交确定
                submitLocation();
                break;
            case R.id.tv_waterName:
                // Empty strings are sent when no center has been set yet.
                String lon = "";
                String lat = "";

                if (centerLatLng != null) {
                    lon = centerLatLng.longitude + "";
                    lat = centerLatLng.latitude + "";
                }
                // Request code 100 is matched in onActivityResult.
                startActivityForResult(new Intent(CheckLocationActivity2.this, SearchWaterListActivity.class).putExtra("lon", lon).putExtra("lat", lat), 100);
                break;
        }
    }

    /**
     * 提交地址
     */
    private void submitLocation() {
        String locationName = locationNameView.getText().toString().trim();
        // Nothing is returned while the address text is empty; the user gets a toast and stays on
        // the screen.
        if (TextUtils.isEmpty(locationName)) {
            Toast.makeText(CheckLocationActivity2.this, "请拖动地图选择地址或输入地址", Toast.LENGTH_SHORT).show();
        } else {
            LocationBean locationBean = new LocationBean();
            locationBean.setCity(city);
            locationBean.setDistrict(district);
            locationBean.setAddress(locationName);
            locationBean.setPoi(poiName);

            if (centerLatLng != null) {
                double latitude = centerLatLng.latitude;
                double longitude = centerLatLng.longitude;
                // The GCJ center is stored as-is and also converted to WGS-84 for the lon and lat
                // fields.
                locationBean.setGeoLatGCJ(latitude + "");
                locationBean.setGeoLonGCJ(longitude + "");
                Double[] latlon = CoordinateUtils.gcj02ToWgs84(longitude, latitude);
                // gcj02ToWgs84 takes longitude first and returns [longitude, latitude].
                locationBean.setLon(latlon[0] + "");
                locationBean.setLat(latlon[1] + "");
            }
            Intent intent = new Intent();
            intent.putExtra("location", locationBean);
            intent.putExtra("waterId", waterId);
            intent.putExtra("waterInsId", waterInsId);
            intent.putExtra("waterType", waterType);
            // The water name comes from the view, so it matches whichever selection was made last.
            intent.putExtra("waterName",waterNameView.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The search screen's result is used only when it returns result code 200, not RESULT_OK.
        if (requestCode == 100 && resultCode == 200) {
            // A missing position gives -1, so the redraw marks no marker as selected.
            int index = data.getIntExtra("position", -1);
            waterId = data.getStringExtra("waterId");
            waterInsId = data.getStringExtra("waterInsId");
            waterType = data.getStringExtra("waterType");
            waterNameView.setText(data.getStringExtra("waterName"));
            aMap.clear(true);
            // Markers are redrawn from the current waterList with the chosen index highlighted.
            addWaterMarkers(waterList, index);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Calling getResources here resets a new system font scale back to 1.
        if (newConfig.fontScale != 1) {
            getResources();
        }
    }

    @Override
    public Resources getResources() {
        // Any fontScale other than 1 is rewritten to 1.0 in the resources' configuration, so text
        // in this screen ignores the system font size setting.
        Resources res = super.getResources();
        //控制字体大小不跟随手机字体
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = res.getConfiguration();
            newConfig.fontScale = 1.0f;
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }
}
