/*
 * Shows one meeting's details and lets the user sign in only when within 1000 metres of the
 * meeting location. The record id and its lon and lat arrive as string extras; the coordinates are
 * converted with CoordinateUtils.wgs84ToGcj02 and marked on an AMap map, while the map's
 * my-location layer and a separate AMapLocationClient track the device. loadDetail fetches the
 * record, and showDetail fills the texts and sets the sign button from the meeting status and the
 * user's sign state. A click runs the permission request, then the distance check against the
 * converted point, then submitSignIn; the button stays disabled during that chain and is
 * re-enabled on each failure path. A successful sign-in posts "refresh" and "updateIntegral"
 * EventBus messages.
 */
package project.jw.android.riverforpublic.activity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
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
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.MeetingSignatureBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.dialog.ActionDialog;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.CoordinateUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

/**
 * 会议签到详情
 */

public class MeetingSignatureDetailActivity extends AppCompatActivity {

    TextView titleView, addressView, dayView, startTimeView, endTimeView;
    CustomTextView signButton;
    /**
     * longitude and latitude start as the meeting's raw coordinates from the intent; myLongitude
     * and myLatitude hold the device position captured at sign time and are sent with the sign-in
     * request.
     */
    String longitude = "", latitude = "", myLongitude = "", myLatitude = "",
            trainRecordId = "";
    LatLng latLng;
    /**
     * The meeting point after conversion, used by the distance check; latLng holds the same point
     * for the map marker.
     */
    double convertedLng, convertedLat;
    private MapView mapView;
    private AMap aMap;
    private MyLocationStyle locationStyle;
    /**
     * Ensures the camera is moved to the device only on the first successful fix.
     */
    private boolean locationCentered = false;
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_signature_detail);

        // All three extras are strings; lon and lat must parse as doubles below, which the list
        // screen ensures by opening this screen only when both are non-empty.
        trainRecordId = getIntent().getStringExtra("trainRecordId");
        latitude = getIntent().getStringExtra("lat");
        longitude = getIntent().getStringExtra("lon");

        TextView titleText = (TextView) findViewById(R.id.tv_toolbar_title);
        titleText.setText("会议签到");
        ImageView backButton = (ImageView) findViewById(R.id.img_toolbar_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = (TextView) findViewById(R.id.tv_title);
        addressView = (TextView) findViewById(R.id.tv_address);
        dayView = (TextView) findViewById(R.id.tv_day);
        startTimeView = (TextView) findViewById(R.id.tv_time1);
        endTimeView = (TextView) findViewById(R.id.tv_time2);

        // The conversion returns longitude at index 0 and latitude at index 1, while LatLng takes
        // latitude first, hence the swapped order on the next lines.
        Double[] doubles = CoordinateUtils.wgs84ToGcj02(Double.parseDouble(longitude), Double.parseDouble(latitude));
        convertedLng = doubles[0];
        convertedLat = doubles[1];
        latLng = new LatLng(doubles[1], doubles[0]);

        // initMap must run after latLng is set, because it places the meeting marker at latLng.
        initMap(savedInstanceState);
        startLocation();
        // The GPS check only prompts the user; loading the detail continues whether or not GPS
        // gets enabled.
        if (!isGpsEnabled()) {
            showGpsDialog();
        }
        loadDetail();
    }

    /**
     * Only the GPS provider is checked; other location providers are not considered here.
     */
    private boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        //判断gps是否开启
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private void showGpsDialog() {
        new ActionDialog(this, R.style.dialog, "签到需要打开GPS", new ActionDialog.OnDialogActionListener() {
            @Override
            public void onResult(Dialog dialog, boolean isLeft) {
                // Only the isLeft branch opens the system location settings and dismisses the
                // dialog; the other branch shows a warning and leaves the dialog open.
                if (isLeft) {
                    Intent gpsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(gpsIntent, 0);
                    dialog.dismiss();
                }
                else {
                    Toast.makeText(MeetingSignatureDetailActivity.this, "未打开GPS可能导致获取的位置不准确！", Toast.LENGTH_LONG).show();
                }
            }
        }).setConfirmText("去设置").show();
    }

    private void loadDetail() {
        // The progress dialog is dismissed in both the response and the error callback.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载数据,请稍候...");
        progressDialog.show();

        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "trainRecordAction!eachJsonDetails.action")
                .addParams("trainRecordId", trainRecordId)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                Log.i("loadDetail", "response = " + response);
                progressDialog.dismiss();
                // An empty body only closes the dialog, leaving the detail views unfilled and the
                // sign button without a click listener.
                if (!TextUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    MeetingSignatureBean meetingSignatureBean = gson.fromJson(response, MeetingSignatureBean.class);
                    if ("success".equals(meetingSignatureBean.getResult())) {
                        List<MeetingSignatureBean.RowsBean> rows = meetingSignatureBean.getRows();
                        if (rows != null && rows.size() > 0) {
                            // Only the first row is shown, even if the server returns more.
                            MeetingSignatureBean.RowsBean bean = rows.get(0);

                            showDetail(bean);
                        }
                    }
                    else {
                        AppUtils.handleRequestError(MeetingSignatureDetailActivity.this, meetingSignatureBean.getMessage());
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(MeetingSignatureDetailActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(MeetingSignatureDetailActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                progressDialog.dismiss();
            }
        });
    }

    private void showDetail(MeetingSignatureBean.RowsBean bean) {
        longitude = bean.getLon();
        latitude = bean.getLat();
        titleView.setText(bean.getTrainTitle());
        addressView.setText(bean.getTrainAddress());
        String startTime = bean.getStartDate();
        String endTime = bean.getEndDate();
        // Takes the text between the first space and the last colon; for a value shaped like "DATE
        // HH:MM:SS" this gives "HH:MM". The value needs a colon, or substring gets an end index of
        // -1 and throws.
        String startDay = startTime.substring(startTime.indexOf(" ") + 1, startTime.lastIndexOf(":"));
        String endDay = endTime.substring(endTime.indexOf(" ") + 1, endTime.lastIndexOf(":"));
        String[] split1 = startDay.split(":");
        String[] split2 = endDay.split(":");
        // The date part keeps everything up to and including the first space.
        dayView.setText("会议日期：" + startTime.substring(0, startTime.indexOf(" ") + 1));
        startTimeView.setText(startDay);
        endTimeView.setText(endDay);

        signButton = (CustomTextView) findViewById(R.id.tv_sign);
        // 签到(状态,{未开始,已开始,已结束})
        switch (bean.getTrainType()) {
            case "未开始":
                signButton.setText("未开始");
                signButton.setSolidColor(Color.parseColor("#c1c6c9"));
                signButton.setEnabled(false);
                break;
            case "已开始":
                if ("已签到".equals(bean.getState())) {
                    signButton.setText("已签到");
                    signButton.setSolidColor(Color.parseColor("#c1c6c9"));
                    signButton.setEnabled(false);
                }
                else {
                    signButton.setText("签到");
                    signButton.setSolidColor(Color.parseColor("#06C795"));
                }
                break;
            case "已结束":
                if ("已签到".equals(bean.getState())) {
                    signButton.setText("已签到");
                    signButton.setSolidColor(Color.parseColor("#c1c6c9"));
                    signButton.setEnabled(false);
                }
                else {
                    signButton.setText("已结束");
                    signButton.setSolidColor(Color.parseColor("#B3B7BA"));
                    signButton.setEnabled(false);
                }
                break;
        }
        // The listener is set for every status, but a disabled button does not receive clicks.
        // Disabling it on click stops a second submission while the permission, distance and
        // request chain is running.
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signButton.setEnabled(false);
                checkPermissionsAndSign();
            }
        });
    }

    private void checkPermissionsAndSign() {
        RxPermissions permissionRequester = new RxPermissions(this);
        // Emits a single true only when all three permissions are granted; any denial gives false.
        permissionRequester.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            //申请的权限全部允许
                            checkDistanceAndSign();
                        }
                        else {
                            //只要有一个权限被拒绝，就会执行
                            signButton.setEnabled(true);
                            AppUtils.showPermissionDialog(MeetingSignatureDetailActivity.this, "我们需要存储、定位权限才能签到，请授权");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        //权限申请发生错误，进行处理
                        signButton.setEnabled(true);
                        Toast.makeText(MeetingSignatureDetailActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void checkDistanceAndSign() {
        // getMyLocation reads the map's my-location layer, so it is null until that layer has a
        // fix; the user is asked to retry.
        Location myLocation = aMap.getMyLocation();
        if (myLocation == null) {
            signButton.setEnabled(true);
            Toast.makeText(this, "正在定位，请稍候再试", Toast.LENGTH_SHORT).show();
            return;
        }
        myLongitude = "" + myLocation.getLongitude();
        myLatitude = "" + myLocation.getLatitude();
        // The distance is in metres, so the limit is 1 km: a device 1200 m from the converted
        // meeting point gets the failure toast, and one 800 m away goes on to submitSignIn.
        float distance = AMapUtils.calculateLineDistance(new LatLng(convertedLat, convertedLng), new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
        if (distance > 1000f) {
            signButton.setEnabled(true);
            Toast.makeText(this, "距离会议地点太远，签到失败！", Toast.LENGTH_SHORT).show();
        }
        else {
            submitSignIn();
        }
    }

    private void submitSignIn() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在提交数据,请稍候...");
        progressDialog.show();
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "signInAction!eachJsonSigIn.action")
                .addParams("trainRecordId", trainRecordId)
                .addParams("signIn.lon", myLongitude)
                .addParams("signIn.lat", myLatitude)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                progressDialog.dismiss();
                // Re-enabling first means an empty, malformed or unsuccessful response leaves the
                // button usable; only success disables it again below.
                signButton.setEnabled(true);
                if (!TextUtils.isEmpty(response)) {
                    Log.i("response", "response = " + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if ("success".equals(jsonObject.optString("result"))) {
                            signButton.setText("已签到");
                            signButton.setSolidColor(Color.parseColor("#c1c6c9"));
                            signButton.setEnabled(false);

                            // "refresh" makes the list screen reload from page 1; both messages
                            // are posted only after a "success" result.
                            EventBus.getDefault().post(new MessageEvent("refresh"));
                            EventBus.getDefault().post(new MessageEvent("updateIntegral"));
                        }
                        // The server message is passed to AppUtils.handleRequestError whether or
                        // not the result was "success".
                        AppUtils.handleRequestError(MeetingSignatureDetailActivity.this, jsonObject.optString("message"));
                    } catch (JSONException e) {
                        // Unparsable JSON is only logged; the button stays enabled from the
                        // earlier step.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(MeetingSignatureDetailActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(MeetingSignatureDetailActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                progressDialog.dismiss();
                signButton.setEnabled(true);
            }
        });
    }

    private void initMap(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.mapView);
        // MapView needs each lifecycle call forwarded: onCreate here, plus onResume, onPause,
        // onSaveInstanceState and onDestroy below.
        mapView.onCreate(savedInstanceState);

        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // Zoom 17 is set before the location layer is enabled.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17f));
        locationStyle = new MyLocationStyle();
        locationStyle.myLocationType(4);//连续定位、且将视角移动到地图中心点，定位点依照设备方向旋转，并且会跟随设备移动
        // The my-location layer refreshes every 3000 ms.
        locationStyle.interval(3000);
        locationStyle.strokeColor(Color.argb(0, 0, 0, 0));//设置定位蓝点精度圆圈的边框颜色的方法。
        // An alpha of 0 makes the accuracy circle's fill fully transparent, like its stroke above.
        locationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(locationStyle);
        // Enabling the layer is what gives checkDistanceAndSign a position from
        // aMap.getMyLocation.
        aMap.setMyLocationEnabled(true);

        // The marker is placed at the converted meeting point.
        aMap.addMarker(new MarkerOptions().position(latLng).title("会议地点").icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_signature_point))));
    }

    private void startLocation() {
        //初始化client
        locationClient = new AMapLocationClient(this.getApplicationContext());
        //设置定位参数
        locationOption = createLocationOption();
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
        // Updates keep arriving because the options set continuous mode with a 2000 ms interval.
        locationClient.startLocation();
    }

    /**
     * Builds the options for the location client: high-accuracy, continuous updates every 2000 ms,
     * address lookup and Wi-Fi scanning on, cache off. The location protocol is set through a
     * static method on the class, not on this option object.
     */
    private AMapLocationClientOption createLocationOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        // 设置定位模式为高精度模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否gps优先，只有高精度模式下的单次定位有效
        option.setGpsFirst(true);
        // 设置定位请求超时时间
        option.setHttpTimeOut(30000);
        // 设置定位间隔,单位毫秒
        option.setInterval(2000);
        // 设置是否需要显示地址信息
        option.setNeedAddress(true);
        // 设置是否单次定位
        option.setOnceLocation(false);
        // 设置是否获取最近的定位结果
        option.setOnceLocationLatest(false);
        // 设置定位协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        // 设置是否返回传感器信息
        option.setSensorEnable(false);
        // 设置是否开启wifi扫描
        option.setWifiScan(true);
        // 设置是否使用缓存定位
        option.setLocationCacheEnable(false);
        // 设置地址信息的语言类型
        option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return option;
    }

    //声明定位回调监听器
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location != null) {
                StringBuffer sb = new StringBuffer();
                // An error code of 0 is treated as a successful fix; any other code takes the
                // failure branch.
                if (location.getErrorCode() == 0) {
                    sb.append("定位成功" + "\n");
                    sb.append("定位类型: " + location.getLocationType() + "\n");
                    sb.append("经    度    : " + location.getLongitude() + "\n");
                    sb.append("纬    度    : " + location.getLatitude() + "\n");
                    sb.append("精    度    : " + location.getAccuracy() + "米" + "\n");
                    // Only the first successful fix moves the camera; after that the flag stops
                    // this listener from recentering.
                    if (!locationCentered) {
                        locationCentered = true;
                        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                    }
                } else {
                    //定位失败
                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + location.getErrorCode() + "\n");
                    sb.append("错误信息:" + location.getErrorInfo() + "\n");
                    sb.append("错误描述:" + location.getLocationDetail() + "\n");
                }
                String result = sb.toString();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // locationClient is created in onCreate, and the null check guards the onDestroy call on
        // it.
        if (null != locationClient) {
            locationClient.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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
}
