/*
 * Runs a volunteer's river inspection on a map. It draws the reach outline from the "sdata" extra
 * and follows the device location, and server requests let the user start or resume an inspection,
 * report a problem, and end it. While inspecting, a Handler tick uploads the current position as a
 * converted WGS-84 pair plus the raw GCJ-02 pair, then redraws the full trace the server returns.
 * After a failed upload, points pile up in two in-memory buffers that are mirrored to a LitePal
 * SaveLocusPointBean row keyed by workPlanDetailId; later ticks resend the whole buffer until one
 * succeeds. Ending runs a validity check, a confirmation dialog and the end request, then the
 * feedback screen.
 */
package project.jw.android.riverforpublic.activity.master;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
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
 * 巡河
 */
public class InspectRiverForVolunteerActivity extends AppCompatActivity implements View.OnClickListener
{
    private final String LOG_TAG = "InspectRiver";

    /**
     * Handler message codes. MSG_TRACK_TICK uploads a position and reschedules itself.
     * MSG_SEND_POSITION redraws the trace with the live position appended. MSG_SHOW_TIPS opens the
     * tips dialog.
     */
    private static final int MSG_TRACK_TICK = 1;
    private static final int MSG_SEND_POSITION = 2;
    private static final int MSG_SHOW_TIPS = 3;

    private MapView mapView;

    private AMap aMap;

    private MyLocationStyle myLocationStyle;

    /**
     * 河流名称
     */
    String reachName;

    /**
     * Sent as the reach id when starting, used as the old water id in the report lookup, and
     * stored with unsent points.
     */
    private String reachId;

    /**
     * 编码
     */
    private String reachCode;

    /**
     * Comes from the "startRealTime" extra when resuming, or from the start response; it is only
     * forwarded to the feedback screen.
     */
    String startRealTime;


    /**
     * Raw reach geometry from the "sdata" extra. It is either space-separated "lng,lat" pairs
     * (custom drawing) or parenthesised rings that drawMultistageRiver and isNearRiver cut apart.
     */
    private String riverData;

    /**
     * Created by the first drawTrajectory call and afterwards only given new points, so the map
     * keeps a single track line.
     */
    private Polyline trackPolyline;

    /**
     * 定位开始巡河
     */
    private TextView startInspectView;

    /**
     * 继续巡河
     */
    private TextView continueInspectView;

    /**
     * 上报问题
     */
    private TextView reportProblemView;

    /**
     * 结束巡河
     */
    private TextView endInspectView;

    /**
     * 倒计时布局
     */
    private LinearLayout countdownLayout;

    /**
     * 倒计时
     */
    private CountdownView countdownView;

    /**
     * 是否上传失败
     */
    private boolean uploadFailed;

    /**
     * 保存用于上传失败时，多个位置点批量上传
     */
    private String pointsBuffer;

    /**
     * GCJ-02 counterpart of pointsBuffer, in the same space-joined format; appendTrajectoryPoint
     * always extends both together so they stay the same length.
     */
    private String gcjPointsBuffer;

    /**
     * 是否定位成功
     */
    private boolean locationFixed;

    /**
     * 是否继续巡河
     */
    private boolean isContinue;

    /**
     * 是否在巡河状态
     */
    private boolean inspecting;

    /**
     * Server id of the inspection record, taken from the intent when resuming or from the start
     * response. Every upload, end and report request sends it, and it keys the LitePal row of
     * unsent points; it is null until one of those sources sets it.
     */
    private String workPlanDetailId;

    /**
     * Countdown length in milliseconds. It starts from the "remainTime" extra (0 if absent) and is
     * overwritten by requestRemainTime when the server returns a usable value.
     */
    private long remainMillis;

    /**
     * Set only when a resumed inspection already has no time left on the countdown.
     */
    private boolean countdownFinished;

    /**
     * Keeps addStartMarker to one call per activity even though drawTrajectory runs on every
     * upload and location fix.
     */
    private boolean startMarkerAdded;

    /**
     * Taken from the "waterType" extra and sent with reachId when looking up the ids for a problem
     * report.
     */
    private String waterType;

    /**
     * GCJ02 coordinates of the trajectory, joined in a string,
     * the points are joined by whitespaces, lng-lat pairs are joined by commas
     */
    private String workTrace;

    /**
     * The call order matters. initViews reads riverData and the other extras, and initMapView
     * creates aMap; both must finish before the drawing calls below. Location updates begin here,
     * so locationFixed can turn true before the user taps a button.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestPermissions();

        setContentView(R.layout.activity_inspect_river_for_volunteer);

        initViews();

        initMapView(savedInstanceState);

        startLocation();

        Intent intent = getIntent();
        waterType = intent.getStringExtra("waterType");

        isContinue = intent.getBooleanExtra("isContinue", false);
        // A resumed inspection shows the continue and end buttons. Tracking does not restart until
        // the user taps continue and requestRemainTime succeeds.
        if (isContinue) {
            startInspectView.setVisibility(View.GONE);
            continueInspectView.setVisibility(View.VISIBLE);
            endInspectView.setVisibility(View.VISIBLE);

            // continue previous inspecting
            workPlanDetailId = intent.getStringExtra("workPlanDetailId");
            remainMillis = intent.getLongExtra("remainTime", 0);
            startRealTime = intent.getStringExtra("startRealTime");

            // draw trajectory on map
            workTrace = intent.getStringExtra("workTrace");
            // Redraws the trace recorded so far and puts the start marker on its first point; an
            // empty or missing trace draws nothing.
            drawTrajectory(workTrace);

            // add unsend points
            List<SaveLocusPointBean> list = DataSupport.where("workPlanDetailId = ?", workPlanDetailId)
                    .find(SaveLocusPointBean.class);
            if (list.size() > 0) {
                SaveLocusPointBean locusPointBean = list.get(0);
                pointsBuffer = locusPointBean.getPoints();
                gcjPointsBuffer = locusPointBean.getGcjPoints();
                uploadFailed = true;
                uploadTrajectory(locusPointBean.getPoints(), locusPointBean.getGcjPoints());
            }
        }

        // Checks only the GPS provider on every open; network location alone still triggers the
        // dialog.
        if (! isGpsEnabled()) {
            showGpsDialog();
        }

        // A drawType of "自绘" means riverData holds plain pairs drawn as given. Any other value
        // means ring text whose coordinates are converted from WGS-84 before drawing.
        String drawType = intent.getStringExtra("drawType");
        if (! TextUtils.isEmpty(riverData)) {
            if ("自绘".equals(drawType)) {
                drawCustomRiverPolyline(riverData);
            } else {
                drawMultistageRiver();
            }
        }
    }

    /**
     * Parses space-separated "lng,lat" pairs without converting coordinates; for example
     * "120.1,30.2 120.2,30.3" becomes two LatLng with latitudes 30.2 and 30.3. A malformed pair
     * throws before addPolyline, so the catch leaves the map without any outline.
     */
    private void drawCustomRiverPolyline(String sData) {
        try {
            List<LatLng> points = new ArrayList<>();
            String[] latLngPairs = sData.split(" ");
            for (int i = 0; i < latLngPairs.length; i++) {
                String latLng = latLngPairs[i];
                String[] sLatLng = latLng.split(",");
                double lat = Double.parseDouble(sLatLng[1]);
                double lng = Double.parseDouble(sLatLng[0]);
                LatLng latLng1 = new LatLng(lat, lng);
                points.add(latLng1);
            }
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.width(10).color(Color.parseColor("#0fb59f")).addAll(points);
            aMap.addPolyline(polylineOptions);
        } catch (Exception e) {
            Log.i(LOG_TAG, "drawCustomRiverPolyline Exception:" + e);
        }
    }

    /**
     * Requests both location permissions and storage together; RxPermissions reports one combined
     * boolean, and the dialog appears if any permission is refused. The result arrives
     * asynchronously, so onCreate carries on and starts location without waiting for the grant.
     */
    private void requestPermissions() {
        new com.tbruyelle.rxpermissions2.RxPermissions(this).request(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(@NonNull Boolean granted) throws Exception {
                    if (! granted) {
                        AppUtils.showPermissionDialog(InspectRiverForVolunteerActivity.this,
                                "我们需要存储、定位权限方可定位，请授权");
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(@NonNull Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                }
            });
    }

    /**
     * The MapView must receive onCreate with the saved state before getMap is used, and the
     * lifecycle overrides below keep forwarding resume, pause, save and destroy to it. The initial
     * zoom of 16 is raised to 17 once inspecting starts.
     */
    private void initMapView(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);

        // 设置地图的放大级别
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));

        // 设置定位参数
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(2);// 一直跟踪地图和中心点位置
        myLocationStyle.interval(3000);// 设置地图定位频率为3秒请求一次

        // 自定义定位蓝点图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(createLocationIcon()));

        // 自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));

        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(Color.argb(38, 223, 21, 20));

        // 将自定义蓝点应用到地图
        aMap.setMyLocationStyle(myLocationStyle);

        // 定位图标显示与否
        aMap.setMyLocationEnabled(true);
    }

    /**
     * Scales the location drawable to exactly 70 by 70 pixels, each axis independently; a 140 by
     * 100 source gets scale factors 0.5 and 0.7. Aspect ratio is not preserved.
     */
    private Bitmap createLocationIcon() {
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_current_location_1);

        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int newWidth = 70;
        int newHeight = 70;

        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // 得到新的图片
        bmp = Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);

        width =  bmp.getWidth();
        height = bmp.getHeight();

        return bmp;
    }

    /**
     * Only the GPS provider counts here; start and continue both refuse to proceed without it.
     */
    private boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Reports whether the network location provider is enabled.
     */
    private boolean isNetworkEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * True when either the GPS or the network provider is enabled.
     */
    public boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        return isGpsProvider || isNetworkProvider;
    }

    /**
     * The positive action opens the system location settings and dismisses the dialog. The
     * negative action only shows a warning toast.
     */
    private void showGpsDialog() {
        ActionDialog dialog = new ActionDialog(this, R.style.dialog, "巡河/湖需要打开GPS",
                new ActionDialog.OnDialogActionListener() {
            @Override
            public void onResult(Dialog dialog, boolean positive) {
                if (positive) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 0);
                    dialog.dismiss();
                } else {
                    Toast.makeText(InspectRiverForVolunteerActivity.this,
                            "未打开GPS可能导致获取的位置不准确！", Toast.LENGTH_LONG).show();
                }
            }
        });
        dialog.setSubmitText("去设置").show();
    }

    /**
     * Reached through MSG_SHOW_TIPS, posted 1.5 seconds after starting or continuing.
     */
    private void showInspectTips() {
        new AlertDialog.Builder(this)
                .setTitle("巡河提示")
                .setMessage(R.string.inspect_tips_for_volunteer)
                .setPositiveButton("确定", null)
                .create()
                .show();
    }

    /**
     * Must run before the drawing code in onCreate, because this is where riverData and the reach
     * fields are filled from the intent. The toolbar back arrow goes through onBackPressed, so the
     * exit confirmation applies to it too.
     */
    private void initViews() {
        Intent intent = getIntent();
        riverData = intent.getStringExtra("sdata");
        reachId = intent.getStringExtra("reachId");
        reachName = intent.getStringExtra("reachName");
        reachCode = intent.getStringExtra("reachCode");

        ImageView back = (ImageView) findViewById(R.id.img_toolbar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView title = (TextView) findViewById(R.id.tv_toolbar_title);
        title.setText(reachName);

        TextView reportList = (TextView) findViewById(R.id.tv_toolbar_right);
        // The right toolbar item opens the problem list for this record through onClick.
        reportList.setText("问题\n查看");
        reportList.setTextSize(14);
        reportList.setOnClickListener(this);

        countdownLayout = (LinearLayout) findViewById(R.id.ll_countdownView);
        countdownView = (CountdownView) findViewById(R.id.countdownView);
        // When the countdown ends, the layout is hidden and nothing else changes; tracking and the
        // buttons are unaffected.
        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                countdownLayout.setVisibility(View.GONE);
            }
        });

        startInspectView = (TextView) findViewById(R.id.tv_start_inspect_river);
        continueInspectView = (TextView) findViewById(R.id.tv_continue_inspect_river);
        reportProblemView = (TextView) findViewById(R.id.tv_report_problem);
        endInspectView = (TextView) findViewById(R.id.tv_end_inspect);

        startInspectView.setOnClickListener(this);
        continueInspectView.setOnClickListener(this);
        reportProblemView.setOnClickListener(this);
        endInspectView.setOnClickListener(this);
    }

    /**
     * Shows the general tip string in a dialog that can only be dismissed.
     */
    private void showStartTips() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.inspect_tip)
                .setTitle("巡河提示")
                .setPositiveButton("确定", null)
                .show();
    }

    /**
     * Handles ring text in which reaches are separated by ")) ((". For "X(((1,2 3,4)) ((5,6
     * 7,8)))", the cut starts three characters after the first "(" and stops before the closing
     * ")))", giving "1,2 3,4)) ((5,6 7,8"; the split then yields "1,2 3,4" and "5,6 7,8". Text
     * with a single reach is cut from the same start up to its first ")". A parse error keeps any
     * reaches already drawn and only logs the failure.
     */
    private void drawMultistageRiver() {
        if (! TextUtils.isEmpty(riverData)) {
            try {
                if (riverData.contains(")) ((")) {
                    String riverPolygon = riverData.substring(riverData.indexOf("(") + 3, riverData.lastIndexOf(")") - 2);
                    String[] reaches = riverPolygon.split("\\)\\) \\(\\(");
                    for (int i=0; i<reaches.length; i++) {
                        drawRiverPolygon(reaches[i]);
                    }
                } else  {
                    String riverPolygon = riverData.substring(riverData.indexOf("(") + 3, riverData.indexOf(")"));
                    drawRiverPolygon(riverPolygon);
                }
            } catch (Exception e) {
                Log.i(LOG_TAG, "isMultistageRiver Exception:" + e);
            }
        }
    }

    /**
     * Thins the ring by sampling every diff-th point, with diff equal to length / 300 in integer
     * division. 950 points give diff 3 and indices 0, 3, …, 948, which is 317 points; anything up
     * to 599 points gives diff 1 and keeps every point. Exceptions propagate to
     * drawMultistageRiver's catch.
     */
    private void drawRiverPolygon(String sData) {
        String[] latLngArray = sData.split(" ");
        List<LatLng> polygonPoints = new ArrayList<>();

        // 未找到合适的抽稀方法，暂时以间隔抽取的方式将点的数量降到300个左右
        int diff = 1;
        if (latLngArray.length > 300) {
            diff = latLngArray.length / 300;
        }

        for (int i = 0; i < latLngArray.length; i+=diff) {
            String latLng = latLngArray[i];
            String[] sLatLng = latLng.split(",");
            double lng = Double.parseDouble(sLatLng[0]);
            double lat = Double.parseDouble(sLatLng[1]);
            // Treats each input pair as WGS-84 lng,lat and converts it to GCJ-02 for the map; the
            // result array is read as longitude at index 0 and latitude at index 1.
            Double[] gcjPoint = CoordinateUtils.wgs84ToGcj02(lng, lat);
            LatLng latLng1 = new LatLng(gcjPoint[1], gcjPoint[0]);
            polygonPoints.add(latLng1);
        }

        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.addAll(polygonPoints);
        // The fill colour's leading byte 0x65 is its alpha, so the polygon is partly transparent.
        polygonOptions.strokeWidth(5).strokeColor(Color.parseColor("#008c31"))
                .fillColor(Color.parseColor("#6500a42a"));

        aMap.addPolygon(polygonOptions);
    }

    /**
     * Created in startLocation with the application context, then stopped and destroyed in
     * onDestroy.
     */
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;

    /**
     * locationListener is a field initialised before onCreate runs, so it is already non-null when
     * handed to the client here.
     */
    private void startLocation() {
        // init location
        locationClient = new AMapLocationClient(this.getApplicationContext());

        // init location options
        locationOption = createLocationOption();

        // set location options
        locationClient.setLocationOption(locationOption);

        // set location listener callback
        locationClient.setLocationListener(locationListener);

        // startup location
        locationClient.startLocation();
    }

    /**
     * The report, end and start buttons disable themselves on tap, so a second tap cannot send a
     * duplicate request. Each path re-enables its button on failure or once the request finishes.
     * The continue button is not disabled.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_toolbar_right :
                // 巡河问题查看
                if (! TextUtils.isEmpty(workPlanDetailId)) {
                    Intent intent = new Intent(InspectRiverForVolunteerActivity.this,
                            InspectingProblemForRiverHeadActivity.class);
                    intent.putExtra("workPlanDetailId", workPlanDetailId + "");
                    intent.putExtra("isHandle", false);
                    startActivity(intent);
                } else {
                    Toast.makeText(InspectRiverForVolunteerActivity.this, "没有数据", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case R.id.tv_report_problem: // 上报问题
                reportProblemView.setEnabled(false);

                // An empty role sends the user to log in and re-enables the button, because no
                // request will re-enable it.
                String role = AppUtils.getRole();
                if (TextUtils.isEmpty(role)) {
                    Intent intent = new Intent(InspectRiverForVolunteerActivity.this, LoginActivity.class);
                    startActivity(intent);
                    Toast.makeText(InspectRiverForVolunteerActivity.this, "请重新登录", Toast.LENGTH_SHORT)
                            .show();
                    reportProblemView.setEnabled(true);
                    return;
                }
                checkLoginThenReport();
                break;
            case R.id.tv_end_inspect: // 结束巡河
                endInspectView.setEnabled(false);
                endInspect();
                break;
            case R.id.tv_start_inspect_river: // 定位巡河
                startInspectView.setEnabled(false);
                onStartInspectClick();
                break;
            case R.id.tv_continue_inspect_river:
                continueInspect();
                break;
        }
    }

    /**
     * Only delegates to the id lookup; the role check has already run in onClick.
     */
    private void checkLoginThenReport() {
        requestWaterIdChange();
    }

    /**
     * Sends reachId and waterType as a Gson-serialised bean to get the ids the report screen
     * needs. The report screen opens only if code is 20000 and data holds non-empty waterId,
     * waterType and insId. Every other branch, including errors, re-enables the report button; on
     * success openReportActivity re-enables it.
     */
    private void requestWaterIdChange() {
        WaterIdChangeParamBean paramBean = new WaterIdChangeParamBean();
        paramBean.setWaterOldId(reachId);
        paramBean.setWaterType(waterType);

        String jsonString = new Gson().toJson(paramBean);

        OkHttpUtils.postString().url(ApiUrls.zhihuiServerAltUrl + "base/water/get_water_Id_change").content(jsonString)
                .mediaType(MediaType.parse("application/json; charset=utf-8")).build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception error, int id) {
                        error.printStackTrace();
                        ToastUtil.showShortToast(R.string.request_failed);
                        reportProblemView.setEnabled(true);
                    }

                    void handleResponse(String json, int id) {
                        Logger.e(json);
                        try {
                            JSONObject parser = new JSONObject(json);
                            int code = parser.optInt("code");
                            if (20000 == code) {
                                // A non-object "data" value makes this cast throw; the generic
                                // catch below handles that and re-enables the button.
                                JSONObject dataJO = (JSONObject) parser.opt("data");
                                if (null != dataJO) {
                                    String waterId = dataJO.optString("waterId");
                                    // This local waterType hides the field; the server's value is
                                    // the one passed on.
                                    String waterType = dataJO.optString("waterType");
                                    String insId = dataJO.optString("insId");
                                    if (!TextUtils.isEmpty(waterId)
                                            && !TextUtils.isEmpty(waterType)
                                            && !TextUtils.isEmpty(insId)) {
                                        openReportActivity(waterId, waterType, insId);
                                    } else {
                                        reportProblemView.setEnabled(true);
                                        ToastUtil.showShortToast("数据缺失");
                                    }
                                } else {
                                    reportProblemView.setEnabled(true);
                                    ToastUtil.showShortToast("数据为空");
                                }
                            } else {
                                reportProblemView.setEnabled(true);
                                String message = parser.optString("message");
                                AppUtils.handleRequestError(InspectRiverForVolunteerActivity.this, message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            reportProblemView.setEnabled(true);
                        }
                    }
                });
    }

    /**
     * reportMethod "2" and associateId tie the report to this inspection record, and
     * isInspectReport marks its origin. The button is re-enabled as soon as the screen is started.
     */
    private void openReportActivity(String waterId, String waterType, String waterInsId) {
        startActivity(
                new Intent(this, IWantToReportActivity.class)
                        .putExtra("waterId", waterId)
                        .putExtra("waterInsId", waterInsId)
                        .putExtra("waterType", waterType)
                        .putExtra("waterName", reachName)
                        .putExtra("reportMethod", "2")
                        .putExtra("associateId", workPlanDetailId)
                        .putExtra("isInspectReport", true));

        reportProblemView.setEnabled(true);
    }

    /**
     * 结束巡河
     */
    public void endInspect() {
        // First step of ending an inspection. The server checks the record, and its validity and
        // reason feed the confirmation dialog. Both callbacks re-enable the end button and close
        // the progress dialog; timeouts are 30 seconds each.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("上传中...");
        progressDialog.show();

        // 网络请求
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "patrolManageAction!eachJsonCheckWorkPlan0710.action")
                .addParams("workPlanDetail.workPlanDetailId", workPlanDetailId)
                .build()
                .connTimeOut(30 * 1000L)
                .readTimeOut(30 * 1000L)
                .writeTimeOut(30 * 1000L)
                .execute(new StringCallback() {
                            @Override
                            public void onResponse(String response, int id) {
                                handleResponse(response, id);
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.i(LOG_TAG, "Exception:" + e);
                                endInspectView.setEnabled(true);
                                progressDialog.dismiss();
                                // Timeouts get their own message; every other failure gets a
                                // generic connection message.
                                if (e instanceof SocketTimeoutException) {
                                    Toast.makeText(InspectRiverForVolunteerActivity.this, "连接超时，请重试！", Toast.LENGTH_SHORT)
                                            .show();
                                } else {
                                    Toast.makeText(InspectRiverForVolunteerActivity.this, "连接服务器失败，请重试！",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }

                            void handleResponse(String json, int id) {
                                endInspectView.setEnabled(true);
                                progressDialog.dismiss();
                                JSONObject jsonObj;
                                try {
                                    jsonObj = new JSONObject(json);
                                    String result = jsonObj.optString("result");
                                    // Any result other than "success" is handed to
                                    // AppUtils.handleRequestError with the server message.
                                    // Unparseable JSON is only printed, after the dialog has
                                    // already been dismissed.
                                    if ("success".equals(result)) {
                                        String validity = jsonObj.optString("validity");
                                        String reason = jsonObj.optString("reason");
                                        showEndConfirm(validity, reason);
                                    } else {
                                        String message = jsonObj.optString("message");
                                        AppUtils.handleRequestError(InspectRiverForVolunteerActivity.this, message);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                );
    }

    /**
     * A validity of "0" warns that the inspection is invalid and appends the server's reason; "1"
     * says it is valid; any other value, including an empty one, asks a plain question. Confirming
     * is wired to the negative button slot and cancelling to the positive slot, so only the "确定"
     * button calls submitEndWorkPlan.
     */
    private void showEndConfirm(String validity, String reason) {
        String message;
        if ("0".equals(validity)) {
            message = "此记录为无效巡河，是否结束巡河？\n" + reason;
        } else if ("1".equals(validity)) {
            message = "此记录为有效巡河，是否结束巡河？";
        } else {
            message = "是否结束巡河？";
        }
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setTitle("提示")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitEndWorkPlan();
                    }
                })
                .setPositiveButton("取消", null)
                .create()
                .show();
    }

    /**
     * Closes the record on the server. On success it posts an "updateIntegral" event, then
     * finishes directly when validity is "0" and otherwise opens the feedback screen. Finishing
     * leads to onDestroy, which stops the upload loop.
     */
    private void submitEndWorkPlan() {
        // 设为不可点（防止反复提交）
        endInspectView.setEnabled(false);

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("结束中...");
        progressDialog.show();

        // 网络请求
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "patrolManageAction!eachJsonEndWorkPlan1224.action")
                .addParams("workPlanDetail.workPlanDetailId", workPlanDetailId)
                .build()
                .connTimeOut(30 * 1000L)
                .readTimeOut(30 * 1000L)
                .writeTimeOut(30 * 1000L)
                .execute(new StringCallback() {
                            @Override
                            public void onResponse(String response, int id) {
                                handleResponse(response, id);
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                progressDialog.dismiss();
                                if (e instanceof SocketTimeoutException) {
                                    Toast.makeText(InspectRiverForVolunteerActivity.this, "连接超时，请重试！", Toast.LENGTH_SHORT)
                                            .show();
                                } else {
                                    Toast.makeText(InspectRiverForVolunteerActivity.this, "连接服务器异常，结束巡河失败，请重试！",
                                            Toast.LENGTH_SHORT).show();
                                }
                                // The button is re-enabled in both callbacks, so the user can
                                // retry after a failure.
                                endInspectView.setEnabled(true);
                            }

                            void handleResponse(String json, int id) {
                                Log.i(LOG_TAG, "response =" + json);
                                endInspectView.setEnabled(true);
                                progressDialog.dismiss();
                                JSONObject jsonObj;
                                try {
                                    jsonObj = new JSONObject(json);
                                    String result = jsonObj.optString("result");
                                    if ("success".equals(result)) {
                                        // 巡河结束后更新巡河积分
                                        EventBus.getDefault().post(new MessageEvent("updateIntegral"));
                                        String validity = jsonObj.optString("validity");
                                        if ("0".equals(validity)) {
                                            // 巡河无效，直接关闭本页面
                                            finish();
                                        } else {
                                            openFeedbackActivity(validity);
                                        }
                                    } else {
                                        String message = jsonObj.optString("message");
                                        AppUtils.handleRequestError(InspectRiverForVolunteerActivity.this, message);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                );
    }

    /**
     * Passes the accumulated workTrace, including locally buffered points, to the feedback screen.
     * Finishing here means Back from feedback does not return to this map.
     */
    private void openFeedbackActivity(String validity) {
        Intent intent = new Intent(this, InspectFeedbackNew2Activity.class);
        intent.putExtra("workPlanDetailId", workPlanDetailId);
        intent.putExtra("type", "巡河");
        intent.putExtra("reachName", reachName);
        intent.putExtra("startRealTime", startRealTime);
        intent.putExtra("workTrace", workTrace);
        startActivity(intent);
        finish();
    }

    /**
     * Uses the same GPS and first-fix checks as starting. The countdown and tracking loop start
     * only after requestRemainTime succeeds.
     */
    private void continueInspect() {
        if (! isGpsEnabled()) {
            showGpsDialog();
        } else {
            if (! locationFixed) {
                Toast.makeText(this, "定位中，请稍候...", Toast.LENGTH_SHORT).show();
            } else {
                requestRemainTime();
            }
        }
    }

    /**
     * 继续巡河时查询已巡时间
     */
    private void requestRemainTime() {
        // The server's remainTime value is treated as milliseconds already inspected and turned
        // into the time left of a 5-minute (300000 ms) countdown. For example, 120000 leaves
        // 180000; 400000 leaves 0; 0 or a negative value leaves the full 300000. If rows is empty
        // or remainTime is blank, the value from the intent is kept.
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "workPlanDetailAction!eachJsonQueryUnfinishList0730.action")
                .addParams("workPlanDetail.workPlanDetailId", workPlanDetailId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(LOG_TAG, "requestRemainTime() Exception = " + e);
                        Toast.makeText(InspectRiverForVolunteerActivity.this, "请求已巡时间失败，请重试", Toast.LENGTH_SHORT)
                                .show();
                    }

                    void handleResponse(String json, int id) {
                        Gson gson = new Gson();
                        CountdownBean bean = gson.fromJson(json, CountdownBean.class);
                        String result = bean.getResult();
                        if ("success".equals(result)) {
                            List<CountdownBean.RowsBean> rows = bean.getRows();
                            if (rows != null && rows.size() > 0) {
                                CountdownBean.RowsBean rowsBean = rows.get(0);
                                if (! TextUtils.isEmpty(rowsBean.getRemainTime())) {
                                    long alreadyInspectMillis = Long.parseLong(rowsBean.getRemainTime());
                                    if (alreadyInspectMillis >= 5 * 60 * 1000) {
                                        remainMillis = 0;
                                    } else if (alreadyInspectMillis <= 0) {
                                        remainMillis = 5 * 60 * 1000;
                                    } else {
                                        remainMillis = 5 * 60 * 1000 - alreadyInspectMillis;
                                    }
                                }
                            }
                            // 显示剩余时间倒计时
                            if (remainMillis > 0) {
                                countdownLayout.setVisibility(View.VISIBLE);
                                countdownView.updateShow(remainMillis);
                                countdownView.start(remainMillis);
                            } else {
                                countdownFinished = true;
                                countdownLayout.setVisibility(View.GONE);
                            }

                            // Switches to inspecting mode and starts the tracking loop, even when
                            // no countdown time is left.
                            showInspectingUi();
                        } else {
                            AppUtils.handleRequestError(InspectRiverForVolunteerActivity.this, bean.getMessage());
                        }
                    }
                });
    }

    /**
     * Returns without effect once onDestroy has nulled the handler. Pending MSG_TRACK_TICK
     * messages are removed before a new one is posted, so tapping continue again does not start a
     * second upload loop. The first upload runs after 3 seconds, later ones every 15 seconds, and
     * the tips appear after 1.5 seconds.
     */
    private void showInspectingUi() {
        if (handler == null) {
            return;
        }
        inspecting = true;
        startInspectView.setVisibility(View.GONE);
        continueInspectView.setVisibility(View.GONE);
        reportProblemView.setVisibility(View.VISIBLE);
        endInspectView.setVisibility(View.VISIBLE);
        aMap.animateCamera(CameraUpdateFactory.zoomTo(17), 1000, null);
        handler.removeMessages(MSG_TRACK_TICK);
        handler.sendEmptyMessageDelayed(MSG_TRACK_TICK, 3000);
        handler.sendEmptyMessageDelayed(MSG_SHOW_TIPS, 1500);
    }

    /**
     * Both refusal branches re-enable the start button here; the request callbacks re-enable it on
     * the other path.
     */
    private void onStartInspectClick() {
        if (! isGpsEnabled()) {
            showGpsDialog();
            startInspectView.setEnabled(true);
        } else {
            if (! locationFixed) {
                Toast.makeText(this, "定位中，请稍候...", Toast.LENGTH_SHORT).show();
                startInspectView.setEnabled(true);
            } else {
                startInspectRequest();
            }
        }
    }

    /**
     * Creates the inspection record for reachId with patrolWay "1". On success it stores the new
     * record id and start time, switches the buttons, starts a fresh 5-minute countdown, and
     * schedules the first upload at 3 seconds and the tips at 1.5 seconds. Without a handler
     * (after onDestroy), only the UI changes.
     */
    private void startInspectRequest() {
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "workPlanDetailAction!eachJsonInsertForWaterVolunteersStart.action")
                .addParams("workPlanDetail.reach.reachId", reachId)
                .addParams("workPlanDetail.patrolWay", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(InspectRiverForVolunteerActivity.this, "连接服务器超时，请重试！", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            Toast.makeText(InspectRiverForVolunteerActivity.this, "开始巡河失败，请重试！",
                                    Toast.LENGTH_SHORT).show();
                        }
                        startInspectView.setEnabled(true);
                    }

                    void handleResponse(String json, int id) {
                        startInspectView.setEnabled(true);
                        try {
                            JSONObject jsonObj = new JSONObject(json);
                            String result = jsonObj.optString("result");
                            if ("success".equals(result)) {
                                workPlanDetailId = jsonObj.optString("workPlanDetailId");
                                startRealTime = jsonObj.optString("startRealTime");
                                inspecting = true;
                                startInspectView.setVisibility(View.GONE);
                                continueInspectView.setVisibility(View.GONE);
                                reportProblemView.setVisibility(View.VISIBLE);
                                endInspectView.setVisibility(View.VISIBLE);
                                countdownLayout.setVisibility(View.VISIBLE);
                                countdownView.start(5 * 60 * 1000);
                                aMap.animateCamera(CameraUpdateFactory.zoomTo(17), 1000, null);
                                if (handler != null) {
                                    handler.sendEmptyMessageDelayed(MSG_TRACK_TICK, 3000);
                                    handler.sendEmptyMessageDelayed(MSG_SHOW_TIPS, 1500);
                                }
                            } else {
                                String message = jsonObj.optString("message");
                                AppUtils.handleRequestError(InspectRiverForVolunteerActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Cuts riverData into reaches the same way drawMultistageRiver does and stops at the first
     * reach containing a nearby vertex. An empty riverData gives false. Unlike drawRiverPolygon,
     * it converts no coordinates and has no catch around the substring calls.
     */
    private boolean isNearRiver(String latLng) {
        boolean result = false;
        if (! TextUtils.isEmpty(riverData)) {
            if (riverData.contains(")) ((")) {
                String riverPolygon = riverData.substring(riverData.indexOf("(") + 3, riverData.lastIndexOf(")") - 2);
                String[] reaches = riverPolygon.split("\\)\\) \\(\\(");
                for (int i=0; i<reaches.length; i++) {
                    result = isWithinRiver(latLng, reaches[i]);
                    if (result) {
                        break;
                    }
                }
            } else  {
                String riverPolygon = riverData.substring(riverData.indexOf("(") + 3, riverData.indexOf(")"));
                result = isWithinRiver(latLng, riverPolygon);
            }
        }

        return result;
    }

    /**
     * Samples vertices with stride length / 100 in integer division; 250 vertices give stride 2,
     * so 125 are checked. The result is true as soon as GeoUtil.getDistance returns 0.2 or less
     * for any sampled vertex.
     */
    private boolean isWithinRiver(String point, String riverPolygon) {
        boolean within = false;

        String[] pointsArray = riverPolygon.split(" ");
        int diff;
        if (pointsArray.length > 100) {
            diff = pointsArray.length / 100;
        } else {
            diff = 1;
        }

        for (int i = 0; i < pointsArray.length; i+= diff) {
            String vertex = pointsArray[i];
            double distance = GeoUtil.getDistance(point, vertex);
            if (distance <= 0.2) {
                within = true;
                break;
            }
        }
        return within;
    }

    /**
     * Reads the map's last known location and skips null or near-zero coordinates (below 1), which
     * a missing fix would produce. The position is converted from GCJ-02 to WGS-84, and both forms
     * are sent. Normally only this point is uploaded; after a failure, it is appended to the
     * buffers and the whole buffer is resent.
     */
    private void uploadCurrentLocation() {
        Location location = aMap.getMyLocation();
        if (location == null || location.getLatitude() < 1 || location.getLongitude() < 1) {
            return;
        }

        try {
            Double[] wgs84LatLng = CoordinateUtils.gcj02ToWgs84(location.getLongitude(), location.getLatitude());
            // Joins the converted array in index order with a comma, matching the argument order
            // of the conversion call.
            String currentPositionWgs84 = wgs84LatLng[0] + "," + wgs84LatLng[1];
            String currentPositionGCJ02 = formatLocation(location);
            if (! uploadFailed) {
                uploadTrajectory(currentPositionWgs84, currentPositionGCJ02);
            } else {
                appendTrajectoryPoint(currentPositionWgs84, currentPositionGCJ02);
                uploadTrajectory(pointsBuffer, gcjPointsBuffer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The two strings may hold a single point or space-joined buffers; if either is empty, nothing
     * is sent. On success, the server's workTraceGCJ replaces workTrace and is redrawn. A
     * recovering session then clears its buffers and deletes the stored LitePal row.
     */
    private void uploadTrajectory(final String currentPositionWgs84, final String currentPositionGCJ02) {
        if (TextUtils.isEmpty(currentPositionGCJ02) || TextUtils.isEmpty(currentPositionWgs84)) {
            return;
        }

        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "patrolManageAction!eachJsonUpdateWorkPlanPosition.action")
                .addParams("workPlanDetail.workPlanDetailId", workPlanDetailId)
                .addParams("workPlanDetail.lastPosition", currentPositionWgs84)
                .addParams("workPlanDetail.lastPositionGCJ", currentPositionGCJ02)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(LOG_TAG, "uploadTrajectory():" + e);
                        // Only the first failure in a run shows a toast, creates the LitePal row
                        // and buffers the point. While uploadFailed stays true,
                        // uploadCurrentLocation has already appended the point, so appending it
                        // here again would duplicate it.
                        if (! uploadFailed) {
                            if (e instanceof SocketTimeoutException) {
                                Toast.makeText(InspectRiverForVolunteerActivity.this, "连接服务器超时", Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                Toast.makeText(InspectRiverForVolunteerActivity.this, "连接服务器异常", Toast.LENGTH_SHORT)
                                        .show();
                            }
                            saveUnsentTrajectory();
                            appendTrajectoryPoint(currentPositionWgs84, currentPositionGCJ02);
                        }
                        uploadFailed = true;
                    }

                    void handleResponse(String json, int id) {
                        try {
                            JSONObject jsonObj = new JSONObject(json);
                            String result = jsonObj.optString("result");
                            if ("success".equals(result)) {
                                workTrace = jsonObj.optString("workTraceGCJ");
                                drawTrajectory(workTrace);
                                if (uploadFailed) {
                                    uploadFailed = false;
                                    DataSupport.deleteAll(SaveLocusPointBean.class, "workPlanDetailId = ?", workPlanDetailId);
                                    pointsBuffer = "";
                                    gcjPointsBuffer = "";
                                }
                            } else {
                                String message = jsonObj.optString("message");
                                AppUtils.handleRequestError(InspectRiverForVolunteerActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Creates the row for this record, or updates it if one exists, storing reachId and a
     * timestamp. It runs before the first appendTrajectoryPoint, so that method's update, which
     * sets no record id, finds this row by workPlanDetailId.
     */
    private void saveUnsentTrajectory() {
        SaveLocusPointBean bean = new SaveLocusPointBean();
        bean.setWorkPlanDetailId(workPlanDetailId);
        bean.setReachId(reachId);
        bean.setTime(AppUtils.getCurrentDateTime());
        bean.saveOrUpdate("workPlanDetailId = ?", workPlanDetailId);
    }

    /**
     * Extends both buffers with a space separator; for example, buffer "a" plus point "b" becomes
     * "a b". It then saves both buffers to the row for this record. On a successful save, the GCJ
     * point is also appended to workTrace, so the drawn trace and the feedback screen include
     * points the server has not received yet.
     */
    private void appendTrajectoryPoint(String trajectoryPoint, String trajectoryPointGCJ) {
        if (TextUtils.isEmpty(pointsBuffer)) {
            pointsBuffer = trajectoryPoint;
        } else {
            pointsBuffer = pointsBuffer + " " + trajectoryPoint;
        }

        if (TextUtils.isEmpty(gcjPointsBuffer)) {
            gcjPointsBuffer = trajectoryPointGCJ;
        } else {
            gcjPointsBuffer = gcjPointsBuffer + " " + trajectoryPointGCJ;
        }

        SaveLocusPointBean bean = new SaveLocusPointBean();
        bean.setPoints(pointsBuffer);
        bean.setGcjPoints(gcjPointsBuffer);
        bean.setTime(AppUtils.getCurrentDateTime());
        boolean successful = bean.saveOrUpdate("workPlanDetailId = ?", workPlanDetailId);
        if (successful) {
            Toast.makeText(this, "轨迹点保存成功！", Toast.LENGTH_SHORT).show();
            workTrace = TextUtils.isEmpty(workTrace) ? trajectoryPointGCJ : workTrace + " " + trajectoryPointGCJ;
        } else {
            Log.i(LOG_TAG, "point save failed!");
            Toast.makeText(this, "轨迹点保存失败！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses space-joined "lng,lat" GCJ-02 pairs into map points. A malformed pair throws before
     * the polyline or marker changes, so the previous drawing stays. The first pair of the first
     * successfully parsed trace becomes the start marker.
     */
    private void drawTrajectory(String trajectory) {
        if (TextUtils.isEmpty(trajectory)) {
            return;
        }
        try {
            String[] latLngArray = trajectory.split(" ");

            List<LatLng> latLngs = new ArrayList<>();
            for (String latLngStr : latLngArray) {
                String[] sLatLng = latLngStr.split(",");
                double lat = Double.parseDouble(sLatLng[1]);
                double lng = Double.parseDouble(sLatLng[0]);
                latLngs.add(new LatLng(lat, lng));
            }

            if (trackPolyline == null) {
                PolylineOptions polylineOptions = new PolylineOptions();
                polylineOptions.width(10).color(Color.BLUE);
                polylineOptions.addAll(latLngs);
                trackPolyline = aMap.addPolyline(polylineOptions);
            } else {
                trackPolyline.setPoints(latLngs);
            }

            if (! startMarkerAdded) {
                // add start point icon
                addStartMarker(latLngArray[0]);
                startMarkerAdded = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Places a non-draggable start icon at the given "lng,lat" pair; drawTrajectory calls it once.
     */
    private void addStartMarker(String startLngLat) {
        Log.i(LOG_TAG, "addStartPointOverlay()");
        String[] sLatLng = startLngLat.split(",");
        double lat = Double.parseDouble(sLatLng[1]);
        double lng = Double.parseDouble(sLatLng[0]);

        LatLng latLng = new LatLng(lat, lng);
        MarkerOptions startPointMarker = new MarkerOptions();
        startPointMarker.position(latLng);
        startPointMarker.draggable(false);
        startPointMarker.icon(BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.icon_navigation_start)));
        startPointMarker.setFlat(false);
        aMap.addMarker(startPointMarker);
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption createLocationOption() {
        // Requests continuous high-accuracy fixes every 2 seconds, preferring GPS, with a
        // 30-second network timeout and no cached results. setLocationProtocol is static, so the
        // HTTP protocol choice applies to every client in the process, not just this option.
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setGpsFirst(true);
        option.setHttpTimeOut(30000);
        option.setInterval(2000);
        option.setNeedAddress(true);
        option.setOnceLocation(false);
        option.setOnceLocationLatest(false);
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        option.setSensorEnable(false);
        option.setWifiScan(true);
        option.setLocationCacheEnable(false);
        option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return option;
    }

    /**
     * Created on the thread that builds the activity, so messages run on the main thread.
     * onDestroy sets it to null, which turns showInspectingUi into a no-op and makes
     * startInspectRequest skip scheduling.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Draws workTrace with the live position appended but does not store it, so the
                // line follows the user between 15-second uploads. Nothing is drawn until
                // workTrace has content.
                case MSG_SEND_POSITION:
                    if (! TextUtils.isEmpty(workTrace)) {
                        Location location = aMap.getMyLocation();
                        String currentPosition = formatLocation(location);
                        drawTrajectory(workTrace + " " + currentPosition);
                    }
                    break;
                // Each tick schedules the next one 15 seconds later; only onDestroy's
                // removeCallbacksAndMessages ends the chain.
                case MSG_TRACK_TICK:
                    uploadCurrentLocation();
                    sendEmptyMessageDelayed(MSG_TRACK_TICK, 15 * 1000);
                    break;
                case MSG_SHOW_TIPS:
                    showInspectTips();
                    break;
            }
        }
    };

    /**
     * The first successful fix sets locationFixed, which unlocks start and continue. It also
     * centres the map and turns both buttons green. While inspecting, every successful fix posts
     * MSG_SEND_POSITION to extend the drawn track. Failed fixes change no state.
     */
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                StringBuffer sb = new StringBuffer();
                if (aMapLocation.getErrorCode() == 0) {
                    sb.append("定位成功" + "\n");
                    sb.append("精    度    : " + aMapLocation.getAccuracy() + "米" + "\n");
                    if (! locationFixed) {
                        locationFixed = true;
                        LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                        startInspectView.setBackgroundResource(R.drawable.shape_button_bg_green);
                        continueInspectView.setBackgroundResource(R.drawable.shape_button_bg_green);
                    }

                    if (inspecting) {
                        handler.sendEmptyMessage(MSG_SEND_POSITION);
                    }
                } else {
                    //定位失败
                    sb.append("定位失败" + "\n");
                    sb.append("错误描述:" + aMapLocation.getLocationDetail() + "\n");
                }

                String result = sb.toString();
            } else {
                Log.i(LOG_TAG, "location == null");
            }
        }
    };

    /**
     * Removing all handler messages stops the upload loop, so leaving the screen ends tracking.
     * Nulling the handler afterwards makes later response callbacks skip rescheduling.
     */
    @Override
    protected void onDestroy() {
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
        // MapView needs the activity's resume, pause and save calls forwarded to it; these
        // overrides do only that.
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
     * 格式化定位结果
     *
     * @param location 定位结果
     * @return 格式化后的定位结果字符串
     */
    private String formatLocation(Location location) {
        // A null location gives "", which uploadTrajectory rejects. Longitude 120.15 and latitude
        // 30.28 give "120.15,30.28".
        return (location == null) ? "" : location.getLongitude() + "," + location.getLatitude();
    }

    @Override
    public void onBackPressed() {
        // Outside an inspection, Back behaves normally. During one, a dialog warns that the
        // trajectory will stop uploading; "退出" finishes the activity, and the other button only
        // closes the dialog.
        if (! inspecting) {
            super.onBackPressed();
        } else {
            new AlertDialog.Builder(this)
                    .setMessage("退出本页面将不再上传轨迹，仍然退出？")
                    .setTitle("巡河提示")
                    .setPositiveButton("继续巡河", null)
                    .setNegativeButton("退出", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).create().show();
        }
    }
}
