/*
 * Shows the detail of one volunteer activity, fetched by POST using the record id passed in the
 * intent, and turns a single status button into the next step the user can take. Tapping it either
 * joins the activity or, after location permissions are granted, signs in. Sign-in is refused
 * unless the phone's last known fix is within 1000 metres of the activity's location. AMap
 * location updates start in onCreate and keep running until onDestroy, so a fix is usually
 * available by the time the user taps. The join and sign-in states from the server are stored in
 * fields that onClick reads to decide which request to send.
 */
package project.jw.android.riverforpublic.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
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
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.VolunteerEventListBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.CoordinateUtils;

/**
 * 护河志愿者活动详情页
 */
public class RiverVolunteerEventDetailActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Read from the intent extra "id", falling back to 0 when the extra is absent, and sent as
     * text in every request so the server can identify the activity record.
     */
    private int activityId; //活动记录Id
    private TextView titleView; //标题
    private TextView startTimeView; //开始时间
    private TextView endTimeView; //结束时间
    private TextView contentView; //活动内容
    private TextView addressView; //活动地址
    private TextView statusButton; //报名/签到
    /**
     * Join state as returned by the server; it stays null until the detail loads, so a tap before
     * that matches no branch in onClick and does nothing.
     */
    private String joinState;
    private String attendState; //签到状态

    /**
     * Coordinates are kept as the server's strings and parsed only in signIn, which treats them as
     * WGS-84 and converts them to GCJ-02 before measuring distance.
     */
    private String longitude; //活动地点经度
    private String latitude; //活动地点纬度

    private final String logTag = "VolunteerEventDetail";
    /**
     * Created in startLocation, queried in signIn for its last known fix, and released in
     * onDestroy.
     */
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_river_volunteer_event_detail);

        activityId = getIntent().getIntExtra("id", 0);

        initViews();
        // Location starts before the detail request so that continuous fixes can build up while
        // the page loads; signIn later reads the client's last known location rather than waiting
        // for a new fix.
        startLocation();
        loadEventDetail();
    }


    private void initViews(){
        TextView toolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        toolbarTitle.setText("护水志愿者活动");

        ImageView backImg = (ImageView) findViewById(R.id.img_toolbar_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        addressView = (TextView) findViewById(R.id.tv_address);
        titleView = (TextView) findViewById(R.id.tv_activityTitle);
        contentView = (TextView) findViewById(R.id.tv_content);
        startTimeView = (TextView) findViewById(R.id.tv_start_time);
        endTimeView = (TextView) findViewById(R.id.tv_end_time);
        statusButton = (TextView) findViewById(R.id.tv_status);
        statusButton.setOnClickListener(this);
    }


    /**
     * The client stays running because the option sets once-location to false, so it reports a fix
     * every 2000 ms until onDestroy.
     */
    private void startLocation() {
        //初始化定位
        locationClient = new AMapLocationClient(getApplicationContext());
        //初始化AMapLocationClientOption对象
        locationOption = createLocationOption();
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        //设置定位回调监听
        locationClient.setLocationListener(locationListener);
        //启动定位
        locationClient.startLocation();
    }

    /**
     * Builds a status description from each callback but changes no field; signIn reads the
     * client's last known location directly instead of anything set here.
     */
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location) {
                StringBuffer sb = new StringBuffer();
                //errCode等于0代表定位成功，其他的为定位失败
                if(location.getErrorCode() == 0){
                    sb.append("定位成功" + "\n");
                    sb.append("定位类型: " + location.getLocationType() + "\n");
                    sb.append("经    度    : " + location.getLongitude() + "\n");
                    sb.append("纬    度    : " + location.getLatitude() + "\n");
                    sb.append("精    度    : " + location.getAccuracy() + "米" + "\n");
                } else {
                    //定位失败
                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + location.getErrorCode() + "\n");
                    sb.append("错误信息:" + location.getErrorInfo() + "\n");
                    sb.append("错误描述:" + location.getLocationDetail() + "\n");
                }
                sb.toString();
            } else {
                Log.i(logTag, "location == null");
            }
        }
    };


    /**
     * 加载并显示活动详情
     */
    private void loadEventDetail(){
        // Called from onCreate and again after a successful join, so the button redraws from the
        // server's new state rather than being guessed locally.
        OkHttpUtils.post()//
                .url(ApiUrls.zhihuiServerAltUrl + "activityRecordAction!eachJsonDetails.action")
                .addParams("activityRecord.activityRecordId", "" + activityId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(logTag, "Exception : " + e);
                        Toast.makeText(RiverVolunteerEventDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(logTag, "response = " + response);
                        VolunteerEventListBean bean = AppUtils.fromJsonOrNull(response, VolunteerEventListBean.class);
                        // A null bean means the body could not be mapped to the bean, and it is
                        // reported with the same toast as a network error.
                        if (bean == null) {
                            Toast.makeText(RiverVolunteerEventDetailActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String result = bean.getResult();
                        if ("success".equals(result)) {
                            VolunteerEventListBean.RowsBean item;
                            List<VolunteerEventListBean.RowsBean> rows = bean.getRows();
                            // Only the first row is shown, because the request is keyed by a
                            // single record id.
                            if (rows != null && rows.size() > 0) {
                                item = rows.get(0);
                                showEventDetail(item);
                            } else {
                                Toast.makeText(RiverVolunteerEventDetailActivity.this, "未查询到数据", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // A non-success result hands the server's message to the shared error
                            // handler instead of showing a toast here.
                            AppUtils.handleRequestError(RiverVolunteerEventDetailActivity.this, bean.getMessage());
                        }
                    }
                });
    }


    /**
     * 显示活动详情
     */
    public void showEventDetail(VolunteerEventListBean.RowsBean item){
        String startTime, endTime, title, content, address;

        // Stored in fields because signIn needs them later, long after this callback has returned.
        longitude = item.getLon();
        latitude = item.getLat();

        attendState = item.getIsAttend(); //签到状态 : 签到  已签到  未签到
        joinState = item.getIsJoin(); //报名状态 : 参加       已参加    未参加

        startTime = item.getStartDate();
        endTime = item.getEndDate();
        title = item.getActivityTitle();
        content = item.getActivityMone();
        address = item.getActivityAddress();

        // Null or empty server values become "", so the views never display the text "null".
        addressView.setText(TextUtils.isEmpty(address) ? "" : address);
        titleView.setText(TextUtils.isEmpty(title) ? "" : title);
        contentView.setText(TextUtils.isEmpty(content) ? "" : content);
        startTimeView.setText(TextUtils.isEmpty(startTime) ? "" : startTime);
        endTimeView.setText(TextUtils.isEmpty(endTime) ? "" : endTime);

        // Join state picks the button first: 参加 shows an enabled join button, 未参加 shows a disabled
        // gray one, and 已参加 moves on to the sign-in state below.
        if ("参加".equals(joinState)) {
            statusButton.setTextColor(Color.parseColor("#FFFFFF"));
            setStatusButton(statusButton, "参加", R.drawable.shape_bg_2ca5ff, true);
        } else if("未参加".equals(joinState)) {
            statusButton.setTextColor(Color.parseColor("#A3A8A9"));
            setStatusButton(statusButton, "未参加", R.drawable.shape_bg_eef1f5, false);
        } else if ("已参加".equals(joinState)) {
            // Only the 签到 state leaves the button enabled, and that is the one case onClick sends
            // to the permission request.
            if ("签到".equals(attendState)) {
                statusButton.setTextColor(Color.parseColor("#FFFFFF"));
                setStatusButton(statusButton, "签到", R.drawable.shape_bg_06c795, true);
            } else if ("已签到".equals(attendState)) {
                statusButton.setTextColor(Color.parseColor("#A3A8A9"));
                setStatusButton(statusButton, "已签到", R.drawable.shape_bg_eef1f5, false);
            } else if ("未签到".equals(attendState)) {
                statusButton.setTextColor(Color.parseColor("#A3A8A9"));
                setStatusButton(statusButton, "未签到", R.drawable.shape_bg_eef1f5, false);
            } else {
                // Any other sign-in value under 已参加, including null, shows 签到 but disabled, so the
                // user can see sign-in exists yet cannot tap it.
                statusButton.setTextColor(Color.parseColor("#FFFFFF"));
                setStatusButton(statusButton, "签到", R.drawable.shape_bg_d0d1d1, false);
            }
        } else {
            // An unknown or null join state only disables the button and sets the text colour; the
            // text and background from the layout or an earlier call stay as they were.
            statusButton.setEnabled(false);
            statusButton.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }


    /**
     * Sets text, background and enabled state together, so the three never disagree about whether
     * the button can be tapped.
     */
    private void setStatusButton(TextView view, String text, int resId, boolean enabled){
        view.setText(text);
        view.setBackgroundResource(resId);
        view.setEnabled(enabled);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_toolbar_back:
                finish();
                break;

            case R.id.tv_status:
                // These checks must match the enabled cases in showEventDetail; a button enabled
                // there but not matched here would do nothing when tapped.
                if ("参加".equals(joinState)) {
                    joinActivity();
                } else if ("已参加".equals(joinState) && "签到".equals(attendState)) {
                    requestLocationPermission();
                }
                break;

            default:
                break;
        }
    }


    /**
     * 申请 ACCESS_FINE_LOCATION , ACCESS_COARSE_LOCATION , WRITE_EXTERNAL_STORAGE 权限
     */
    private void requestLocationPermission() {
        // With several permissions, request emits a single Boolean that is true only when all
        // three are granted; one denial takes the dialog branch and signIn does not run.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(
                "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            signIn();
                        } else {
                            AppUtils.showPermissionDialog(RiverVolunteerEventDetailActivity.this, "我们需要存储、定位权限才能签到，请授权");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Toast.makeText(RiverVolunteerEventDetailActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * 参加活动
     */
    private void joinActivity() {
        // A dialog that cannot be cancelled blocks repeat taps until one of the callbacks
        // dismisses it, so a second join request cannot be fired while one is pending.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.show();
        OkHttpUtils.post()//
                .url(ApiUrls.zhihuiServerAltUrl + "activityRecordAction!eachJsonActivityRecordAttend.action")
                .addParams("activityRecord.activityRecordId", "" + activityId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(logTag, "joinActivity() Exception : " + e);
                        progressDialog.dismiss();
                        Toast.makeText(RiverVolunteerEventDetailActivity.this, "参加活动请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(logTag, "joinActivity() response = " + response);
                        progressDialog.dismiss();
                        try {
                            JSONObject obj = new JSONObject(response);
                            String result = obj.optString("result");
                            if ("success".equals(result)) {
                                Toast.makeText(RiverVolunteerEventDetailActivity.this, "参加活动成功", Toast.LENGTH_SHORT).show();
                                // Reloading, rather than setting the button here, lets the server
                                // decide whether the next state is sign-in.
                                loadEventDetail();
                            } else {
                                // optString gives "" when the field is missing, so the error
                                // handler always gets a non-null message.
                                String message = obj.optString("message");
                                AppUtils.handleRequestError(RiverVolunteerEventDetailActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(RiverVolunteerEventDetailActivity.this, "参加活动请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * 签到
     */
    private void signIn() {
        // Without the activity's coordinates no distance can be computed, so sign-in stops before
        // permissions or location are used.
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            Toast.makeText(this, "未获取到活动地点位置，暂时无法签到！", Toast.LENGTH_SHORT).show();
            return;
        }
        //根据活动地点的坐标及当前位置的坐标判断距离
        Double[] gcjCoor = CoordinateUtils.wgs84ToGcj02(Double.parseDouble(longitude), Double.parseDouble(latitude));
        // The converter returns [longitude, latitude], so index 1 is latitude, and LatLng takes
        // latitude first.
        LatLng coor1 = new LatLng(gcjCoor[1], gcjCoor[0]);
        // The last known location can be an earlier fix from the running client; a non-zero error
        // code is treated the same as having no fix.
        AMapLocation location = locationClient.getLastKnownLocation();
        if (location == null || location.getErrorCode() != 0) {
            Toast.makeText(RiverVolunteerEventDetailActivity.this, "未获取到当前位置，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        // AMap fixes are already GCJ-02, so no conversion is needed before comparing them with the
        // converted activity point.
        double gcjLatitude = location.getLatitude();
        double gcjLongitude = location.getLongitude();
        LatLng coor2 = new LatLng(gcjLatitude, gcjLongitude);
        // Straight-line distance in metres between the activity point and the phone.
        float distance = AMapUtils.calculateLineDistance(coor1, coor2);
        Log.i("distance", "" + distance);
        // Strictly greater than 1000 fails: 1000.0 m passes, 1000.4 m is rejected, and 650 m
        // passes on to the upload.
        if (distance > 1000) {
            Toast.makeText(RiverVolunteerEventDetailActivity.this, "距离活动地址太远，签到失败！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The phone's GCJ-02 coordinates are passed on, and uploadSignIn derives the WGS-84 pair
        // from them.
        uploadSignIn(gcjLatitude, gcjLongitude);
    }


    private void uploadSignIn(double gcjLatitude, double gcjLongitude) {
        // The phone's fix is converted back to WGS-84 so the server receives both systems; as in
        // signIn, index 0 is longitude and index 1 is latitude.
        Double[] wgsCoor = CoordinateUtils.gcj02ToWgs84(gcjLongitude, gcjLatitude);
        Double lon = wgsCoor[0];
        Double lat = wgsCoor[1];
        final ProgressDialog progressDialog = new ProgressDialog(this);
        // Same blocking dialog as in joinActivity, dismissed first in both callbacks.
        progressDialog.setCancelable(false);
        progressDialog.show();
        OkHttpUtils.post()//
                .url(ApiUrls.zhihuiServerAltUrl + "activitySignInAction!eachJsonSigIn.action")
                .addParams("activitySignIn.activityRecord.activityRecordId", "" + activityId)
                .addParams("activitySignIn.lon", "" + lon)
                .addParams("activitySignIn.lat", "" + lat)
                .addParams("activitySignIn.GCJlon", "" + gcjLongitude)
                .addParams("activitySignIn.GCJlat", "" + gcjLatitude)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(logTag, "singIn() Exception : " + e);
                        progressDialog.dismiss();
                        Toast.makeText(RiverVolunteerEventDetailActivity.this, "签到请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(logTag, "singIn() response = " + response);
                        progressDialog.dismiss();
                        try {
                            JSONObject obj = new JSONObject(response);
                            String result = obj.optString("result");
                            if ("success".equals(result)) {
                                Toast.makeText(RiverVolunteerEventDetailActivity.this, "签到成功", Toast.LENGTH_SHORT).show();
                                // Success sets the final disabled state directly, with no reload,
                                // which leaves joinState and attendState unchanged in memory; the
                                // disabled button keeps onClick from being reached again.
                                setStatusButton(statusButton, "已签到", R.drawable.shape_bg_eef1f5, false);
                            } else {
                                String message = obj.optString("message");
                                AppUtils.handleRequestError(RiverVolunteerEventDetailActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(RiverVolunteerEventDetailActivity.this, "签到请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


    /**
     * Builds the options for continuous high-accuracy tracking: GPS first, a fix every 2000 ms, a
     * 30-second network timeout, no cache and no sensors.
     */
    private AMapLocationClientOption createLocationOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        //设置定位模式
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息
        mOption.setNeedAddress(true);
        //设置是否只定位一次
        mOption.setOnceLocation(false);
        //设置是否强制刷新WIFI
        mOption.setWifiScan(true);
        //设置定位间隔,单位毫秒
        mOption.setInterval(2000);
        //设置定位请求超时时间,单位毫秒
        mOption.setHttpTimeOut(30000);
        //设置是否开启缓存
        mOption.setLocationCacheEnable(false);
        //设置地图语言类型
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        //设置是否返回最新的定位数据
        mOption.setOnceLocationLatest(false);
        //设置定位请求协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        //设置是否打开传感器开关
        mOption.setSensorEnable(false);
        //设置是否优先使用gps定位
        mOption.setGpsFirst(true);
        // The protocol call above is static, so it applies to every location client in the
        // process, not only to the option object returned here.
        return mOption;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁定位客户端
        if (locationClient != null) {
            // Stops updates and frees the client created in startLocation; the null check covers
            // the case where the activity is destroyed before startLocation has run.
            locationClient.onDestroy();
        }
    }
}
