/*
 * Runs one river inspection on a map screen. It draws the reach from intent data, tracks the
 * device with a location client, and either starts a new inspection on the server or resumes one
 * passed in by the caller. While an inspection runs, a Handler posts a self-repeating 15 s message
 * that reads the last fix, uploads it and redraws the trace the server returns, and each location
 * callback redraws that trace with the live point appended. A failed upload switches to an offline
 * mode that buffers points in strings mirrored to a LitePal row and resends the whole buffer until
 * an upload succeeds.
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
import android.content.res.Resources;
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
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AlertDialog;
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
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.LoginActivity;
import project.jw.android.riverforpublic.bean.CountdownBean;
import project.jw.android.riverforpublic.bean.SaveLocusPointBean;
import project.jw.android.riverforpublic.dialog.ActionDialog;
import project.jw.android.riverforpublic.dialog.ConfirmHandleDialog;
import project.jw.android.riverforpublic.dialog.InspectSubMasterDialog;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.CoordinateUtils;
import project.jw.android.riverforpublic.util.GeoUtil;

/**
 * 河长巡河页面
 */
public class InspectRiverForMasterActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Log tag for the Log.i calls in this class; reportToSubRiver logs its response under its own
     * tag instead.
     */
    private final String TAG = "InspectRiver";
    /**
     * What codes the Handler below dispatches on: 1 runs updateTrajectory and reposts itself every
     * 15 s, 2 redraws the trace with the current map location appended, and 3 opens the inspection
     * tips dialog.
     */
    private static final int MSG_TRAJECTORY_UPDATE = 1;
    private static final int MSG_SHOW_LOCATION = 2;
    private static final int MSG_SHOW_TIPS = 3;

    private ImageView mToolbarBack;
    private TextView mTitle, mStart, mUpload, mContinue, mEnd;
    private TextView mRightHandle;
    /**
     * Server id of the inspection record. It comes from the intent when resuming, or from the
     * start response, and is sent with every upload, validity check and end request. It is also
     * the key of the local SaveLocusPointBean row, and an empty value stops the toolbar problem
     * list from opening.
     */
    private String workPlanDetailId;
    private String reachId;
    private String reachCode;
    private String reachName;
    private MapView mMapView;
    private AMap mAMap;
    private MyLocationStyle myLocationStyle;
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;
    private CountdownView mCountdownView;
    private LinearLayout mLlCountdownView;
    /**
     * Start time given by the server or by the resuming caller; here it is only forwarded to the
     * feedback page.
     */
    private String startRealTime;
    /**
     * Countdown length in milliseconds. After requestRemainTime it lies between 0 and 5 minutes
     * (300000 ms).
     */
    private long remainTime;
    /**
     * Set when the countdown view finishes, or when requestRemainTime finds no time left and never
     * shows the timer.
     */
    private boolean flag_countdown_end;
    /**
     * Set by the first successful fix. Start and Continue only show a waiting toast until it is
     * true.
     */
    private boolean flag_location_success;
    private boolean flag_continue;
    /**
     * True once an inspection is running. Location callbacks then post live redraws, and Back asks
     * before leaving.
     */
    private boolean flag_inspect_begin;
    /**
     * Space-separated "lng,lat" points in map coordinates. It is replaced by the server's trace
     * after each successful upload, extended by appendTrajectoryPoint while offline, and read by
     * the live redraw and the feedback page.
     */
    private String workTraceGCJ;
    /**
     * The single trace line on the map. The first drawWorkTrace call creates it and later calls
     * only replace its points, so redraws never stack extra lines.
     */
    private Polyline polyline;
    /**
     * Guards addStartMarker so the start flag is placed only once, at the first point of the first
     * trace drawn.
     */
    private boolean flag_detect_movement;
    /**
     * Reference point for the jump filter in updateTrajectory. It is set from the last point of a
     * successful upload or a successful local save; null or empty turns the filter off.
     */
    private String lastPositionGCJ;
    /*
     * 保存本地位置点
     * */
    private boolean saveLocation;
    /**
     * Offline buffers of points in WGS and map coordinates, kept in the same order and joined by
     * spaces. They are emptied after the buffer is uploaded successfully.
     */
    private String locaPoint = "";
    private String locaGCJPoint = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must exist before startLocation because the location listener recolors mStart and
        // mContinue, and the map must be set up before any trace or river is drawn onto mAMap.
        super.onCreate(savedInstanceState);
        requestLocationPermissions();
        setContentView(R.layout.activity_inspect_river_for_master);
        initViews();
        initMapView(savedInstanceState);
        startLocation();
        mLlCountdownView.setVisibility(View.GONE);

        //1、待开始巡河 2、继续巡河
        Intent intent = getIntent();
        // The "isContinue" extra chooses the layout. A new inspection shows only Start; a resumed
        // one shows Continue and End and restores the id, start time, countdown and server trace
        // from the extras.
        flag_continue = intent.getBooleanExtra("isContinue", false);
        if(!flag_continue) {
            mStart.setVisibility(View.VISIBLE);
        }else{
            mStart.setVisibility(View.GONE);
            mContinue.setVisibility(View.VISIBLE);
            mEnd.setVisibility(View.VISIBLE);

            workPlanDetailId = intent.getStringExtra("workPlanDetailId");
            startRealTime = intent.getStringExtra("startRealTime");
            // Defaults to 0 when the extra is missing. requestRemainTime may replace it with the
            // server's value.
            remainTime = intent.getLongExtra("remainTime", 0);
            workTraceGCJ = intent.getStringExtra("workTrace");
            // Draws the resumed trace at once, so the route walked so far is visible before
            // Continue is tapped; this also places the start marker at its first point.
            drawWorkTrace(workTraceGCJ);

            // A row for this id means earlier uploads failed and points are still buffered. The
            // buffer is reloaded, offline mode is switched on, and the whole buffer is resent
            // right away rather than at the first 15 s tick.
            List<SaveLocusPointBean> results = DataSupport.where("workPlanDetailId = ?", workPlanDetailId).find(SaveLocusPointBean.class);
            if(results.size() > 0){
                SaveLocusPointBean bean = results.get(0);
                saveLocation = true;
                locaPoint = bean.getPoints();
                locaGCJPoint = bean.getGcjPoints();
                uploadTrajectory(locaPoint, locaGCJPoint);
            }
        }
        //检测GPS是否开启
        if (!isGpsEnabled()) {
            showGpsDialog();
        }

        //绘制河流
        String drawType = intent.getStringExtra("drawType");
        String sdata = intent.getStringExtra("sdata");
        // Nothing is drawn when "sdata" is absent. "测绘" data is polygon text for
        // drawMultistageRiver; any other type is read as a space-separated "lng,lat" line.
        if(!TextUtils.isEmpty(sdata)){
            if("测绘".equals(drawType)){
                drawMultistageRiver(sdata);
            }else{
                drawCustomRiverPolyline(sdata);
            }
        }
    }

    /**
     * 请求定位权限
     */
    private void requestLocationPermissions() {
        // Location and storage permissions are asked for in one request. The Consumer receives a
        // single Boolean that is true only if all three are granted, so any denial shows the
        // explanation dialog; errors from the request are only printed.
        new com.tbruyelle.rxpermissions2.RxPermissions(this).request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean granted) throws Exception {
                if (!granted) {
                    AppUtils.showPermissionDialog(InspectRiverForMasterActivity.this, "我们需要存储、定位权限方可定位，请授权");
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
     * 初始化地图
     * @param savedInstanceState
     */
    private void initMapView(Bundle savedInstanceState){
        //地图
        mMapView = (MapView) findViewById(R.id.mapView);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mMapView.onCreate(savedInstanceState);
        // mAMap is taken once from the MapView; the null check stops a second call from replacing
        // it.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
        }
        //隐藏缩放按钮
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        // The map starts at zoom 16; starting or resuming an inspection later zooms in to 17.
        mAMap.animateCamera(CameraUpdateFactory.zoomTo(16f), 1000, null);

        //初始化myLocationStyle
        myLocationStyle = new MyLocationStyle();
        //定位蓝点展现模式
        myLocationStyle.myLocationType(2);
        // The blue-dot layer refreshes every 3 s, separately from the 2 s location client. The
        // handler's live redraw reads this dot through mAMap.getMyLocation.
        myLocationStyle.interval(3000);
        Bitmap locationIcon = createLocationIcon();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(locationIcon));
        // A transparent border and a faint red fill draw the accuracy circle around the custom
        // icon.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));//设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(38, 223, 21, 20));//设置圆形的填充颜色
        mAMap.setMyLocationStyle(myLocationStyle);
        //设置为true表示启动显示定位蓝点
        mAMap.setMyLocationEnabled(true);
    }

    /**
     * 缩放当前定位图标
     */
    private Bitmap createLocationIcon(){
        Resources resources = getResources();
        //将Drawable转为Bitmap
        Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.icon_current_location_1);
        // Scales the drawable to a fixed 70 x 70 pixels whatever its source size. A 140 x 100
        // source, for example, gets factors 0.5 and 0.7. The result becomes the blue-dot icon.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        //设置想要的大小
        int newWidth = 70;
        int newHeight = 70;

        //计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        int newbmpWidth = newBitmap.getWidth();
        int newbmpHeight = newBitmap.getHeight();

        return newBitmap;
    }

    /**
     * 绘制多段式河流
     * @param localRiver POLYGON格式的河流边界
     */
    private void drawMultistageRiver(String localRiver){
        // Both branches strip the enclosing parentheses and pass bare "lon lat, lon lat" rings to
        // drawRiverPolygon. A parse or index error is logged and stops further drawing, but
        // polygons already added stay on the map.
        try {
            //0.判断是否多段式
            if(localRiver.contains(")), ((")){
                //1.获取子河流，过滤掉头尾
                int start = localRiver.indexOf("(") + 3;
                // Multi-ring example "MULTIPOLYGON (((1 2, 3 4)), ((5 6, 7 8)))": start lands on
                // "1" and end leaves out the last three ")". That gives "1 2, 3 4)), ((5 6, 7 8",
                // which the split turns into two rings.
                int end = localRiver.lastIndexOf(")") - 2;
                localRiver = localRiver.substring(start, end);
                String[] subStrRiver = localRiver.split("\\)\\), \\(\\(");
                for(int i = 0; i < subStrRiver.length; i++){
                    String singleRiver = subStrRiver[i]; // 单个河流边界
                    drawRiverPolygon(singleRiver);
                }
            }else{
                // Single ring: the text runs from three characters past the first "(" up to, but
                // not including, the first ")".
                int start = localRiver.indexOf("(") + 3;
                int end = localRiver.indexOf(")");
                localRiver = localRiver.substring(start, end);
                drawRiverPolygon(localRiver);
            }
        }catch (Exception e){
            Log.i(TAG, "isMultistageRiver Exception:" + e);
        }
    }

    /**
     * 绘制河流
     * @param singleRiver
     * @throws Exception
     */
    private void drawRiverPolygon(String singleRiver) throws Exception{
        // Pairs are "lon lat", separated by ", ". Rings over 300 pairs are thinned by a stride:
        // 1000 pairs give gap 3 and 334 kept points, 600 give gap 2 and 300 points, and 599 give
        // gap 1, so every point is kept.
        String[] pairs = singleRiver.split(", ");
        List<LatLng> list = new ArrayList<>();
        //点数超过300时按间隔抽取，减少绘制压力
        int gap = (pairs.length > 300) ? (pairs.length / 300) : 1;
        for (int i = 0; i < pairs.length; i += gap) {
            String pair = pairs[i];
            String[] lonLatArr = pair.split(" ");
            double lon = Double.parseDouble(lonLatArr[0]);
            double lat = Double.parseDouble(lonLatArr[1]);
            // Each point goes through CoordinateUtils.wgs84ToGcj02, and the result is read as
            // [lon, lat], so LatLng takes index 1 first.
            Double[] geoPoint = CoordinateUtils.wgs84ToGcj02(lon, lat); // 转高德坐标系
            //纬经度，回画到地图上
            LatLng latLng = new LatLng(geoPoint[1], geoPoint[0]);
            list.add(latLng);
        }
        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.addAll(list);
        // "#6500a42a" is ARGB: a mostly transparent green fill under a solid green 5 px border.
        polygonOptions.strokeWidth(5).strokeColor(Color.parseColor("#008c31")).fillColor(Color.parseColor("#6500a42a"));
        mAMap.addPolygon(polygonOptions);
    }

    /**
     * 绘制自定义线河流，折线
     */
    private void drawCustomRiverPolyline(String sdata){
        // Unlike the polygon path, these "lng,lat" points are plotted with no coordinate
        // conversion and no thinning. A malformed point aborts the whole line, because addPolyline
        // is reached only after the loop.
        try {
            ArrayList<LatLng> pointList = new ArrayList<>();
            String[] points = sdata.split(" ");
            for (int i = 0; i < points.length; i++) {
                String point = points[i];
                String[] array = point.split(",");
                double lat = Double.parseDouble(array[1]);
                double lng = Double.parseDouble(array[0]);
                pointList.add(new LatLng(lat, lng));
            }
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.width(10).color(Color.parseColor("#0fb59f"));
            polylineOptions.addAll(pointList);
            mAMap.addPolyline(polylineOptions);
        }catch (Exception e){
            Log.i(TAG, "drawCustomRiverPolyline Exception:" + e);
        }
    }

    /**
     * 检测GPS是否打开
     *
     * @return
     */
    private boolean isGpsEnabled() {
        // Only the GPS provider is checked; network location alone does not count.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean isOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return isOpen;
    }
    /*
     * 判断网络是否开启
     * */
    private boolean isNetworkEnabled(){
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean isOpen =locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return isOpen;
    }
    /*
    *获取GPS和网络是否开启
    * */
    public boolean isLocationEnabled(){
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean isGPsOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkOpen = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return isGPsOpen || isNetworkOpen;
    }

    /**
     * 显示GPS的Dialog
     */
    private void showGpsDialog() {
        // Confirm opens the system location settings and dismisses the dialog; cancel only shows a
        // warning toast. Request code 0 from the settings screen is not handled in
        // onActivityResult.
        ActionDialog dialog = new ActionDialog(this, R.style.dialog, "巡河需要打开GPS",  new ActionDialog.OnDialogActionListener() {
            @Override
            public void onResult(Dialog dialog, boolean confirm) {
                if (confirm) {
                    //跳到GPS设置界面
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 0);
                    dialog.dismiss();
                } else {
                    Toast.makeText(InspectRiverForMasterActivity.this, "未打开GPS可能导致获取的位置不准确！", Toast.LENGTH_LONG).show();
                }
            }
        });
        dialog.setSubmitText("去设置");
        dialog.show();
    }

    /**
     * 弹出巡河提示
     */
    private void showInspectTips(){
        // The message comes from a string resource and the button only closes the dialog. It is
        // posted 1.5 s after an inspection starts or resumes.
        new AlertDialog.Builder(InspectRiverForMasterActivity.this)
                .setTitle("巡河提示")
                .setMessage(R.string.inspect_tips_for_master)
                .setPositiveButton("确定", null)
                .create().show();
    }

    /*
    * 初始化布局控件
    * */
    private void initViews(){
        // Reach id, code and name come from the launching intent. The name becomes the toolbar
        // title; the id and code go to the problem report page.
        Intent intent = getIntent();
        reachId = intent.getStringExtra("reachId");
        reachName = intent.getStringExtra("reachName");
        reachCode = intent.getStringExtra("reachCode");

        mToolbarBack = (ImageView) findViewById(R.id.img_toolbar_back);
        // The back arrow goes through onBackPressed, so a running inspection still asks before
        // leaving.
        mToolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        mTitle.setText(reachName);//设置标题

        mRightHandle = (TextView) findViewById(R.id.tv_toolbar_right);
        mRightHandle.setText("问题\n查看");
        mRightHandle.setTextSize(14);
        mRightHandle.setOnClickListener(this);

        //巡河时间
        mLlCountdownView = (LinearLayout) findViewById(R.id.ll_countdownView);
        mCountdownView = (CountdownView) findViewById(R.id.countdownView);
        // When the countdown ends the timer bar is hidden; the inspection and its uploads keep
        // running.
        mCountdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                flag_countdown_end = true;
                mLlCountdownView.setVisibility(View.GONE);
            }
        });
        mStart = (TextView) findViewById(R.id.tv_start_inspect_river);
        mContinue = (TextView) findViewById(R.id.tv_continue_inspect_river);
        mUpload = (TextView) findViewById(R.id.tv_report_problem);
        mEnd = (TextView) findViewById(R.id.tv_end_inspect);
        mStart.setOnClickListener(this);
        mContinue.setOnClickListener(this);
        mUpload.setOnClickListener(this);
        mEnd.setOnClickListener(this);
    }

    /**
     * 开启定位
     */
    private void startLocation(){
        //初始化client
        locationClient = new AMapLocationClient(getApplicationContext());
        // The client uses the application context and keeps delivering fixes until onDestroy stops
        // it. The listener only records the first success and triggers live redraws; uploads read
        // getLastKnownLocation from this same client.
        locationOption = createLocationOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
        // 启动定位
        locationClient.startLocation();
    }

    /*
     * Activity中点击事件
     * */
    @Override
    public void onClick(View v) {
        // The toolbar action and all four bottom buttons route here. End is disabled before its
        // request and re-enabled on every reply path of isEndFiveDaysCheck.
        switch (v.getId()){
            case R.id.tv_toolbar_right:
                // The problem list needs an inspection id, so before Start succeeds, or without a
                // resumed id, only a toast is shown.
                if(!TextUtils.isEmpty(workPlanDetailId)){
                    Intent intent = new Intent(this, InspectingProblemForRiverHeadActivity.class);
                    intent.putExtra("workPlanDetailId", "" + workPlanDetailId);
                    intent.putExtra("isHandle", true);
                    startActivity(intent);
                }else{
                    Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.tv_report_problem:
                // An empty role is treated as logged out: the login page opens and no report check
                // is sent.
                String role = AppUtils.getRole();
                if (TextUtils.isEmpty(role)) {
                    startActivity(new Intent(InspectRiverForMasterActivity.this, LoginActivity.class));
                    Toast.makeText(InspectRiverForMasterActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                reportProblem();
                break;
            case R.id.tv_end_inspect:
                mEnd.setEnabled(false);
                isEndFiveDaysCheck(); // 结束巡河
                break;
            case R.id.tv_start_inspect_river: // 开始巡河按钮
                onStartClicked();
                break;
            case R.id.tv_continue_inspect_river: // 继续巡河按钮
                onContinueClicked();
                break;
            default:
                break;
        }
    }
    /*
     * 上报问题
     * */
    private void reportProblem(){
        // Upload stays disabled while the pre-check runs and is re-enabled on both error and
        // response. A non-success result goes to AppUtils.handleRequestError; a parse or decode
        // error is only printed.
        mUpload.setEnabled(false);
        final ProgressDialog progressDialog = new ProgressDialog(InspectRiverForMasterActivity.this);
        progressDialog.show();

        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "taskAction!commonJsonQueryFiveDaysCheck.action")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mUpload.setEnabled(true);
                        progressDialog.dismiss();
                        if(e instanceof SocketTimeoutException){
                            Toast.makeText(InspectRiverForMasterActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(InspectRiverForMasterActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }
                    public void handleResponse(String response, int id) {
                        mUpload.setEnabled(true);
                        progressDialog.dismiss();
                        Log.i(TAG, "isEndFiveDay" + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            String result = json.optString("result");
                            if ("success".equals(result)) {
                                String checkResult = json.optString("checkResult");
                                String message = json.optString("message");
                                message = URLDecoder.decode(message, "utf-8");
                                // "checkResult" of "true" makes the user confirm the URL-decoded
                                // server message before reporting; any other value opens the
                                // report page directly.
                                if ("true".equals(checkResult)) {
                                    showReportConfirmDialog(message);
                                } else {
                                    openReportQuestion();
                                }
                                } else {
                                String resultMessage = json.optString("message");
                                AppUtils.handleRequestError(InspectRiverForMasterActivity.this, resultMessage);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * 显示 是否上报问题的Dialog
     */
    private void showReportConfirmDialog(String message) {
        new AlertDialog.Builder(InspectRiverForMasterActivity.this)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openReportQuestion();
                    }
                }).setNegativeButton("取消",null).create().show();
    }
    /**
     * Request code 100 pairs with the check in onActivityResult. startActivityForResult returns at
     * once, so the button is re-enabled right away rather than held disabled while the report page
     * is open.
     */
    private void openReportQuestion(){
        mUpload.setEnabled(false);
        Intent intent = new Intent(InspectRiverForMasterActivity.this, ReportQuestionActivity.class);
        intent.putExtra("workPlanDetailId", workPlanDetailId);
        intent.putExtra("reachId", reachId);
        intent.putExtra("reachCode", reachCode);
        startActivityForResult(intent, 100);
        mUpload.setEnabled(true);
    }

    /*
     * 结束巡河前校验本次巡河是否有效
     * */
    public void isEndFiveDaysCheck(){
        // Asks the server whether this inspection counts, and passes the "validity" and "reason"
        // fields to handleEndValidity. Timeouts are 30 s here and in finishInspectRequest; End is
        // re-enabled on error and on any response.
        final ProgressDialog progressDialog = new ProgressDialog(InspectRiverForMasterActivity.this);
        progressDialog.setMessage("上传中...");
        progressDialog.show();
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "patrolManageAction!eachJsonCheckWorkPlan0710.action")
                .addParams("workPlanDetail.workPlanDetailId", workPlanDetailId)
                .build()
                .connTimeOut(30000)
                .readTimeOut(30000)
                .writeTimeOut(30000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "Exception:" + e);
                        mEnd.setEnabled(true);
                        progressDialog.dismiss();
                        if(e instanceof SocketTimeoutException){
                            Toast.makeText(InspectRiverForMasterActivity.this, "连接超时，请重试！", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(InspectRiverForMasterActivity.this, "连接服务器失败，请重试！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }
                    public void handleResponse(String response, int id) {
                        progressDialog.dismiss();
                        mEnd.setEnabled(true);
                        try {
                            JSONObject json = new JSONObject(response);
                            String result = json.optString("result");
                            if ("success".equals(result)) {
                                String validity = json.optString("validity");
                                String reason = json.optString("reason");
                                handleEndValidity(validity, reason);
                            } else {
                                String resultMessage = json.optString("message");
                                AppUtils.handleRequestError(InspectRiverForMasterActivity.this, resultMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Validity "1" skips the dialog and goes straight to the feedback page. "0" puts the reason
     * under the question, and any other value, empty included, asks plainly. In the dialog the
     * negative button ends the inspection and the positive one only closes the dialog.
     */
    private void handleEndValidity(String validity, String reason) {
        mEnd.setEnabled(true);
        String message = "";
        if ("0".equals(validity)) {
            message = "此记录为无效巡河，是否结束巡河？\n"+reason;
        } else if ("1".equals(validity)) {
            message = "此记录为有效巡河，是否结束巡河？";
        } else {
            message = "是否结束巡河？";
        }
        if ("1".equals(validity)) {
            openFeedbackActivity();
        } else {
            new AlertDialog.Builder(InspectRiverForMasterActivity.this)
                    .setMessage(message)
                    .setTitle("提示")
                    .setNegativeButton("结束巡河", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finishInspectRequest();
                        }
                    })
                    .setPositiveButton("继续巡河", null)
                    .show();
        }
    }

    /**
     * 结束巡河并退出本页面
     */
    private void finishInspectRequest(){
        // On a "success" result the page closes with finish(); otherwise the server message goes
        // to AppUtils.handleRequestError and the user stays here with End enabled.
        final ProgressDialog progressDialog = new ProgressDialog(InspectRiverForMasterActivity.this);
        progressDialog.setMessage("结束中...");
        progressDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("workPlanDetail.workPlanDetailId", workPlanDetailId);

        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "patrolManageAction!eachJsonEndWorkPlanLiu0710.action")
                .params(params)
                .build()
                .connTimeOut(30000)
                .readTimeOut(30000)
                .writeTimeOut(30000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "finishInspect e ="+ e);
                        mEnd.setEnabled(true);
                        progressDialog.dismiss();
                        if(e instanceof SocketTimeoutException){
                            Toast.makeText(InspectRiverForMasterActivity.this, "连接超时，请重试！", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(InspectRiverForMasterActivity.this, "连接服务器异常，结束巡河失败，请重试！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }
                    public void handleResponse(String response, int id) {
                        Log.i(TAG, "finishInspect response ="+ response);
                        mEnd.setEnabled(true);
                        progressDialog.dismiss();
                        try {
                            JSONObject json = new JSONObject(response);
                            String result = json.optString("result");
                            if ("success".equals(result)) {
                                String validity = json.optString("validity");
                                finish();
                            } else {
                                String resultMessage = json.optString("message");
                                AppUtils.handleRequestError(InspectRiverForMasterActivity.this, resultMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 跳转巡河反馈页
     */
    private void openFeedbackActivity() {
        // Passes the trace as held in workTraceGCJ and an empty validity, then closes this page.
        // onDestroy then drops the handler and with it the 15 s upload chain.
        mEnd.setEnabled(true);
        Intent intent = new Intent(this, InspectFeedbackNewActivity.class);
        intent.putExtra("workPlanDetailId", workPlanDetailId);
        intent.putExtra("type", "巡河");
        intent.putExtra("reachName", reachName);
        intent.putExtra("startRealTime", startRealTime);
        intent.putExtra("workTrace", workTraceGCJ);
        intent.putExtra("validity", "");
        startActivity(intent);
        finish();
    }

    /*
     * 继续巡河按钮点击事件
     * */
    private void onContinueClicked(){
        // Same gate as Start: the GPS provider must be on and at least one fix must have
        // succeeded.
        if (!isGpsEnabled()) { //检测GPS是否开启
            showGpsDialog();
        } else if (!flag_location_success) {
            Toast.makeText(this, "定位中，请稍候...", Toast.LENGTH_SHORT).show();
        } else {
            //从服务器获取已巡时间
            requestRemainTime();
        }
    }

    /**
     * The server value is read as milliseconds already inspected and turned into time left out of
     * 5 minutes. If the rows or the value are empty, remainTime keeps its intent value. A request
     * error only shows a toast, leaving Continue visible for another try.
     */
    private void requestRemainTime(){
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "workPlanDetailAction!eachJsonQueryUnfinishList0730.action")
                .addParams("workPlanDetail.workPlanDetailId", workPlanDetailId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(TAG, "requestRemainTime() Exception = " + e);
                        Toast.makeText(InspectRiverForMasterActivity.this, "请求已巡时间失败，请重试", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }
                    public void handleResponse(String response, int id) {
                        Log.i(TAG, "requestRemainTime() response = " + response);
                        Gson gson = new Gson();
                        CountdownBean countdownBean = gson.fromJson(response, CountdownBean.class);
                        String result = countdownBean.getResult();
                        if("success".equals(result)){
                            List<CountdownBean.RowsBean> rows = countdownBean.getRows();
                            if(rows != null && rows.size() > 0){
                                CountdownBean.RowsBean rowsBean = rows.get(0);
                                String remainTimeStr = rowsBean.getRemainTime();
                                if(!TextUtils.isEmpty(remainTimeStr)){
                                    long i = Long.parseLong(remainTimeStr);
                                    // Example: 120000 (2 minutes) gives 300000 - 120000 = 180000
                                    // ms left. 300000 or more gives 0, and 0 or less gives the
                                    // full 300000.
                                    if(i >= 5*60*1000){// 大于时间阈值，为0
                                        remainTime = 0;
                                    }else if(i <= 0){ // 未巡河
                                        remainTime = 5*60*1000;
                                    }else{ // 小于时间阈值，剩余时间减去已巡时间(不能为负)
                                        remainTime = 5*60*1000 - i;
                                    }
                                }
                            }
                            //倒计时，进度条初始化,起始时间,已巡时长小于5分钟
                            if(remainTime > 0){
                                // A positive remainder shows the bar and starts the timer from it;
                                // zero marks the countdown as ended and keeps the bar hidden.
                                mLlCountdownView.setVisibility(View.VISIBLE);
                                mCountdownView.updateShow(remainTime);
                                mCountdownView.start(remainTime);
                            }else{
                                flag_countdown_end = true;
                                mLlCountdownView.setVisibility(View.GONE);
                            }

                            // Runs on every success reply, even when rows are empty, so Continue
                            // resumes tracking whenever the server answers "success".
                            switchToInspectingUi();
                        }else{
                            String resultMessage = countdownBean.getMessage();
                            AppUtils.handleRequestError(InspectRiverForMasterActivity.this, resultMessage);
                        }
                    }
                });
    }
    /*
     * 巡河中界面
     * */
    private void switchToInspectingUi(){
        // A null handler means onDestroy has already run, so a late reply changes nothing.
        if (handler == null) {
            return;
        }
        flag_inspect_begin = true;
        mStart.setVisibility(View.GONE);
        mContinue.setVisibility(View.GONE);
        mUpload.setVisibility(View.VISIBLE);
        mEnd.setVisibility(View.VISIBLE);

        mAMap.animateCamera(CameraUpdateFactory.zoomTo(17f), 1000, null);
        // A pending upload is dropped first, so a second call (continue tapped twice before the
        // answer) keeps one self-repeating 15 s chain. The tips dialog appears at 1.5 s, before
        // the first upload at 3 s.
        handler.removeMessages(MSG_TRAJECTORY_UPDATE);
        handler.sendEmptyMessageDelayed(MSG_TRAJECTORY_UPDATE, 3 * 1000); // 延迟3秒发送消息
        handler.sendEmptyMessageDelayed(MSG_SHOW_TIPS, 3 * 500);
    }

    /*
     * 开始巡河按钮点击事件
     * */
    private void onStartClicked(){
        if (!isGpsEnabled()) { //检测GPS是否开启
            showGpsDialog();
        } else if (!flag_location_success) {
            Toast.makeText(this, "定位中，请稍候...", Toast.LENGTH_SHORT).show();
        }else {
            // Start stays disabled until the reply arrives, so repeated taps do not send several
            // start requests; both the error and response paths re-enable it.
            mStart.setEnabled(false);
            startInspectRequest();
        }
    }

    /**
     * 开始巡河,post
     */
    private void startInspectRequest() {
        // Sends the reach id with patrol way "1". A success reply carries the new record id and
        // start time.
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "workPlanDetailAction!eachJsonInsertForStart0710.action")
                .addParams("workPlanDetail.reach.reachId", reachId) // 河段ID
                .addParams("workPlanDetail.patrolWay", "1") // 巡河方式
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mStart.setEnabled(true);
                        if(e instanceof SocketTimeoutException){
                            Toast.makeText(InspectRiverForMasterActivity.this, "连接服务器超时，请重试！", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(InspectRiverForMasterActivity.this, "开始巡河失败，请重试！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }
                    public void handleResponse(String response, int id) {
                        // A reply that arrives after onDestroy is ignored, because the handler has
                        // been cleared.
                        if (handler == null) {
                            return;
                        }
                        mStart.setEnabled(true);
                        Log.i(TAG, "startInspectRiver():response = " + response);
                        try {
                            JSONObject json = new JSONObject(response);
                            String result = json.optString("result");
                            if ("success".equals(result)) {
                                Toast.makeText(InspectRiverForMasterActivity.this, "已开始巡河！", Toast.LENGTH_SHORT).show();
                                //1.获取返回的 开始巡河时间和任务id
                                workPlanDetailId = json.optString("workPlanDetailId");
                                startRealTime = json.optString("startRealTime");
                                //2.界面切换(隐藏 开始巡河(按钮)，显示问题上报、结束巡河)
                                flag_inspect_begin = true; // 巡河开始
                                mStart.setVisibility(View.GONE);
                                mContinue.setVisibility(View.GONE);
                                mUpload.setVisibility(View.VISIBLE);
                                mEnd.setVisibility(View.VISIBLE);
                                //2.倒计时，进度条初始化
                                mLlCountdownView.setVisibility(View.VISIBLE);
                                // A new inspection always starts with the full 5 minutes, whereas
                                // a resumed one asks the server through requestRemainTime.
                                mCountdownView.start(5 * 60 * 1000); //  起始时间
                                //3.参数(地图缩放、延时定位(用于画轨迹)、巡河提示框)
                                mAMap.animateCamera(CameraUpdateFactory.zoomTo(17f), 1000, null);
                                // The first upload fires 3 s after start and then repeats every 15
                                // s from the handler; the tips dialog opens at 1.5 s.
                                handler.sendEmptyMessageDelayed(MSG_TRAJECTORY_UPDATE, 3 * 1000); // 延迟3秒发送消息
                                handler.sendEmptyMessageDelayed(MSG_SHOW_TIPS, 3 * 500); //弹出巡河提示
                            } else {
                                String resultMessage = json.optString("message");
                                AppUtils.handleRequestError(InspectRiverForMasterActivity.this, resultMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 判断一个点是否靠近数组中的某个点
     * @param point 单个点
     * @param gcjPoints 数组点
     * @return true 点靠近数组中的点
     */
    private boolean isNearTrace(String point, String gcjPoints){
        boolean isInclude = true;
        String[] gcjPointArray = gcjPoints.split(" ");
        //点数超过100时按间隔抽取，减少计算压力
        int gap = (gcjPointArray.length > 100) ? (gcjPointArray.length / 100) : 1;
        for(int j = 0; j < gcjPointArray.length; j += gap){
            String gcjPoint = gcjPointArray[j];
            double v = GeoUtil.getDistance(point, gcjPoint);
            if(v <= 0.2D){
                return isInclude;
            }
        }
        isInclude = false;
        return isInclude;
    }

    /** 轨迹每15s刷新
     * 获取当前位置的定位，上传到服务器，请求画轨迹
     */
    private void updateTrajectory(){
        AMapLocation location = locationClient.getLastKnownLocation();
        Log.i(TAG, "updateTrajectory() location = " + location);
        // Coordinates below 1, such as an unset 0,0 fix, are rejected. So are fixes whose
        // reverse-geocoded city is empty or does not contain "杭州"; such a sample is skipped and
        // the chain simply waits for the next tick.
        if(location != null && !(location.getLatitude() < 1) && !(location.getLongitude() < 1)){
            String city = location.getCity();
            Log.i(TAG, "updateTrajectory() city = " + city);
            if(!TextUtils.isEmpty(city) && city.contains("杭州")){ // 杭州城市
                int locationType = location.getLocationType();
                Log.i(TAG, "locationType = " + locationType);
                try {
                    // position is WGS-84 "lon,lat" from CoordinateUtils.gcj02ToWgs84, and
                    // positionGCJ is the raw fix in the same order. Both go to the server
                    // together.
                    Double[] doubles = CoordinateUtils.gcj02ToWgs84(location.getLongitude(), location.getLatitude());
                    String position = doubles[0] + "," + doubles[1]; // 经,纬(wgs坐标)
                    String positionGCJ = formatLocation(location); // 经,纬(gcj坐标)
                    // Jump filter: when the fix type is not 1 and an earlier point was accepted, a
                    // sample farther than 1.0 (by GeoUtil.getDistance) from that point is dropped.
                    // lastPositionGCJ is left unchanged here, so the next sample is measured
                    // against the same point. A null lastPositionGCJ disables the filter for one
                    // sample.
                    if ((locationType != 1) && !TextUtils.isEmpty(lastPositionGCJ)) { // 排除GPS定位类型
                        double distance = GeoUtil.getDistance(positionGCJ, lastPositionGCJ); // 与上一次的距离
                        if (distance > 1.0D) {
                            Log.i(TAG, "updateTrajectory() distance = " + distance);
                            return;
                        }
                    }
                    /*
                    *1.正常轨迹点上传
                    *2.上传失败后，保存本地轨迹点并持续上传(saveLocation)
                    * */
                    if(!saveLocation){
                        // Online mode sends only this point. Offline mode first appends it to the
                        // buffers, saving the row, and then resends the whole buffer, so the
                        // server gets every missed point in one request.
                        uploadTrajectory(position, positionGCJ);
                    }else{
                        appendTrajectoryPoint(position, positionGCJ);
                        uploadTrajectory(locaPoint, locaGCJPoint);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
    /*
    * 访问接口上传位置点
    * */
    private void uploadTrajectory(final String position, final String positionGCJ) {
        // Empty strings skip the request entirely, as when both offline buffers are still empty.
        if(TextUtils.isEmpty(positionGCJ) || TextUtils.isEmpty(position)){
            return;
        }
        // One request carries either a single point or a space-separated run of points, in both
        // coordinate systems at the same positions.
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "patrolManageAction!eachJsonUpdateWorkPlanPositionNew0710.action")
                .addParams("workPlanDetail.workPlanDetailId", workPlanDetailId)
                .addParams("workPlanDetail.lastPosition", position)
                .addParams("workPlanDetail.lastPositionGCJ", positionGCJ)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only the first failure (online mode) shows a toast, creates the local
                        // row and buffers the failed point. Later failures already had their point
                        // buffered by updateTrajectory. Every failure leaves offline mode on.
                        Log.i(TAG, "uploadTrajectory():"+ e);
                        if(!saveLocation){
                            if(e instanceof SocketTimeoutException){
                                Toast.makeText(InspectRiverForMasterActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(InspectRiverForMasterActivity.this, "连接服务器异常", Toast.LENGTH_SHORT).show();
                            }
                            //保存数据到本地
                            saveLocusPointLocally();
                            appendTrajectoryPoint(position, positionGCJ);
                        }
                        // This also overrides the value appendTrajectoryPoint has just set, so the
                        // next sample skips the jump filter.
                        lastPositionGCJ = null;
                        saveLocation = true;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    public void handleResponse(String response, int id) {
                        Log.i(TAG, "uploadTrajectory()");
                        try {
                            JSONObject json = new JSONObject(response);
                            String result = json.optString("result");
                            if ("success".equals(result)) {
                                //更新地图轨迹
                                workTraceGCJ = json.optString("workTraceGCJ");
                                // Keeps the last point of what was sent: "1,2 3,4" gives "3,4". A
                                // single point has no space, so lastIndexOf returns -1 and the
                                // whole string is kept.
                                lastPositionGCJ = positionGCJ.substring(positionGCJ.lastIndexOf(' ') + 1);
                                drawWorkTrace(workTraceGCJ);
                                //删除本地的位置点
                                if(saveLocation){
                                    saveLocation = false;
                                    DataSupport.deleteAll(SaveLocusPointBean.class, "workPlanDetailId = ?", workPlanDetailId);
                                    locaPoint = "";
                                    locaGCJPoint = "";
                                }
                            } else {
                                String resultMessage = json.optString("message");
                                AppUtils.handleRequestError(InspectRiverForMasterActivity.this, resultMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /*
    * 保存信息到本地
    * */
    private void saveLocusPointLocally(){
        // Creates or updates the row for this inspection with its id, reach and time;
        // appendTrajectoryPoint then writes the points under the same condition.
        SaveLocusPointBean bean = new SaveLocusPointBean();
        bean.setWorkPlanDetailId(workPlanDetailId);
        bean.setReachId(reachId);
        bean.setTime(AppUtils.getCurrentDateTime());
        bean.saveOrUpdate("workPlanDetailId = ?", workPlanDetailId);
    }
    /*
    *1、 点和点之间用空格隔开
    *2、 获取本地数据库对象，并存入sqlite
    *3、当前已巡河状态下并有数据，在此判断保存数据
    * */
    private void appendTrajectoryPoint(String position, String positionGCJ) {
        // The first point starts each buffer without a leading space and later ones are joined
        // with one space, the format that drawWorkTrace and the offline resend use.
        if(TextUtils.isEmpty(locaPoint)){
            locaPoint = position;
        }else{
            locaPoint = locaPoint + " " + position;
        }
        if(TextUtils.isEmpty(locaGCJPoint)){
            locaGCJPoint = positionGCJ;
        }else{
            locaGCJPoint = locaGCJPoint + " " + positionGCJ;
        }
        // saveOrUpdate with the id condition updates the row matching this inspection, or inserts
        // a new one when none matches.
        SaveLocusPointBean savePoint = new SaveLocusPointBean();
        savePoint.setPoints(locaPoint);
        savePoint.setGcjPoints(locaGCJPoint);

        savePoint.setTime(AppUtils.getCurrentDateTime());
        boolean result = savePoint.saveOrUpdate("workPlanDetailId = ?", workPlanDetailId);
        // A successful save also appends the point to the displayed trace and makes it the
        // jump-filter reference; a failed save clears that reference. A toast appears on every
        // call, so once per tick while offline.
        if(result){
            Toast.makeText(this, "轨迹点保存成功！", Toast.LENGTH_SHORT).show();
            //更新本地位置
            workTraceGCJ = TextUtils.isEmpty(workTraceGCJ) ? positionGCJ : workTraceGCJ + " " + positionGCJ;
            lastPositionGCJ = positionGCJ;
        }else{
            Log.i(TAG, "point save failed!");
            Toast.makeText(this, "轨迹点保存失败！", Toast.LENGTH_SHORT).show();
            lastPositionGCJ = null;
        }
    }

    /**
     * 绘制轨迹
     */
    private void drawWorkTrace(String workTrace) {
        Log.i(TAG, "workTrace = " + workTrace);
        if (TextUtils.isEmpty(workTrace)) {
            return;
        }
        // Each "lng,lat" point is parsed in turn. A malformed point aborts this redraw before the
        // polyline is touched, so the previous line stays.
        try {
            String[] points = workTrace.split(" ");//gcj坐标系
            ArrayList<LatLng> pointList = new ArrayList<>();
            for (int i = 0, length = points.length; i < length; i++) {
                String point = points[i];
                String[] array = point.split(",");
                double lat = Double.parseDouble(array[1]);
                double lng = Double.parseDouble(array[0]);
                pointList.add(new LatLng(lat, lng));
            }
            //画线
            if (polyline == null) {
                PolylineOptions polylineOptions = new PolylineOptions();
                polylineOptions.width(10).color(Color.BLUE);
                polylineOptions.addAll(pointList);
                polyline = mAMap.addPolyline(polylineOptions);
            }else{
                polyline.setPoints(pointList);
            }
            // The start marker goes at the first point of the first trace drawn; later traces,
            // even with a different first point, do not move it.
            if (!flag_detect_movement) {
                flag_detect_movement = true;
                //在轨迹起点位置插个标记
                addStartMarker(points[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 在轨迹起点位置插个标记
     */
    private void addStartMarker(String startPoint) {
        Log.i(TAG, "addStartPointOverlay()");
        // startPoint is "lng,lat", so index 1 is the latitude and index 0 the longitude.
        String[] gcj = startPoint.split(",");
        double wgsltd = Double.parseDouble(gcj[1]);
        double gcjlgt = Double.parseDouble(gcj[0]);
        LatLng point = new LatLng(wgsltd, gcjlgt);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(point);
        markerOption.draggable(false);//设置Marker不可拖动
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_navigation_start)));
        // 设置Marker不贴地显示
        markerOption.setFlat(false);
        mAMap.addMarker(markerOption);
    }

    /*
     * 定位监听
     * */
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // Error code 0 means success. Other codes, and a null location, only build or log text
            // and change no state.
            if (null != location) {
                StringBuffer sb = new StringBuffer();
                //errCode等于0代表定位成功，其他的为定位失败
                if (location.getErrorCode() == 0) {
                    sb.append("定位成功" + "\n");
                    sb.append("经    度    : " + location.getLongitude() + "\n");
                    sb.append("纬    度    : " + location.getLatitude() + "\n");
                    sb.append("精    度    : " + location.getAccuracy() + "米" + "\n");
                    sb.append("城    市    : " + location.getCity() + "\n");
                    sb.append("区    县    : " + location.getDistrict() + "\n");
                    // Only the first success recolors Start and Continue green; after that they
                    // pass the gate in onStartClicked and onContinueClicked.
                    if(!flag_location_success){
                        flag_location_success = true;
                        //首次定位成功后按钮变为绿色
                        mStart.setBackgroundResource(R.drawable.shape_button_bg_green);
                        mContinue.setBackgroundResource(R.drawable.shape_button_bg_green);
                    }
                    // While an inspection runs, each successful fix posts a live redraw to the
                    // handler.
                    if(flag_inspect_begin){
                        handler.sendEmptyMessage(MSG_SHOW_LOCATION);
                    }
                } else {
                    //定位失败
                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + location.getErrorCode() + "\n");
                    sb.append("错误信息:" + location.getErrorInfo() + "\n");
                    sb.append("错误描述:" + location.getLocationDetail() + "\n");
                }
                sb.toString();
            }else{
                Log.i(TAG, "location == null");
            }
        }
    };
    /**
     * A null location gives an empty string; otherwise the result is "lng,lat", for example
     * "120.1,30.2", the same order as the trace points.
     */
    private String formatLocation(Location location) {
        return location == null ? "" : location.getLongitude() + "," + location.getLatitude();
    }
    /**
     * 定位参数
     */
    private AMapLocationClientOption createLocationOption() {
        // setNeedAddress(true) is required because updateTrajectory filters samples on getCity().
        // setLocationProtocol is called on the option class, not on this instance. The 2000 ms
        // interval drives how often the live trace is redrawn during an inspection.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        //可选，设置定位模式为高精度
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        // Continuous mode (setOnceLocation false) keeps fixes arriving until onDestroy calls
        // stopLocation; the cache is turned off and GPS is preferred.
        mOption.setGpsFirst(true);
        //可选，设置是否GPS优先
        mOption.setHttpTimeOut(30000);
        //可选，设置网络请求超时时间。
        mOption.setInterval(2000);
        //可选，设置定位间隔。
        mOption.setNeedAddress(true);
        //可选，设置是否返回逆地理地址信息。
        mOption.setOnceLocation(false);
        //可选，设置是否单次定位
        mOption.setOnceLocationLatest(false);
        //可选，设置是否等待wifi刷新
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        //可选， 设置网络请求的协议
        mOption.setSensorEnable(false);
        //可选，设置是否使用传感器。
        mOption.setWifiScan(true);
        //可选，设置是否开启wifi扫描。
        mOption.setLocationCacheEnable(false);
        //可选，设置是否使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        //可选，设置逆地理信息的语言

        return mOption;
    }

    @Override
    protected void onDestroy() {
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        // Stopping the client, removing all queued messages and nulling the handler ends the 15 s
        // chain. Pending start or continue replies then see a null handler and return early.
        locationClient.stopLocation();
        locationClient.onDestroy();
        handler.removeCallbacksAndMessages(null);
        handler = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    /*
     * 处理消息Handler
     * */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The Handler is created on the main thread during construction, so these cases can
            // touch views and the map directly.
            switch (msg.what){
                case MSG_SHOW_TIPS:
                    showInspectTips();
                    break;
                case MSG_TRAJECTORY_UPDATE:
                    updateTrajectory();
                    //刷新轨迹
                    sendEmptyMessageDelayed(MSG_TRAJECTORY_UPDATE, 15 * 1000); // 15秒
                    break;
                case MSG_SHOW_LOCATION:
                    // The live point is added only to a temporary copy and workTraceGCJ stays
                    // unchanged, so the next server reply replaces it. Nothing is drawn while the
                    // trace is still empty.
                    if (!TextUtils.isEmpty(workTraceGCJ)) {
                        Location location = mAMap.getMyLocation();
                        String point = formatLocation(location); // 经,纬(gcj坐标)
                        String temp = workTraceGCJ + " " + point;
                        drawWorkTrace(temp);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // During an inspection Back asks first, because leaving the page stops uploads. "继续巡河"
        // keeps the page; "退出" finishes it.
        if (flag_inspect_begin) {
            new AlertDialog.Builder(InspectRiverForMasterActivity.this)
                    .setMessage("退出本页面将不再上传轨迹，仍然退出？")
                    .setTitle("巡河提示")
                    .setPositiveButton("继续巡河", null)
                    .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();
        }else {
            super.onBackPressed();
        }
    }

    /**
     * @param requestCode　请求码
     * @param resultCode　返回码
     * @param data　返回数据　
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //问题上报页返回
        if (requestCode == 100 && resultCode==200) {
            final String taskId = data.getStringExtra("taskId");

            Bundle bundle = new Bundle();
            bundle.putString("taskId", data.getStringExtra("taskId"));//问题上报的id
            bundle.putString("is_Up", data.getStringExtra("is_Up"));
            bundle.putString("is_Sub", data.getStringExtra("is_Sub"));
            bundle.putString("tag", "河");
            InspectSubMasterDialog.newInstance(bundle)
                    .setOnChooseListener(new InspectSubMasterDialog.OnSubMasterChosenListener() {
                        @Override
                        public void onChosen(final DialogFragment fragment, final String allName, final String subWaterId) {
                            showSubRiverDialog(fragment, allName, subWaterId, taskId);
                        }
                    })
                    .show(getSupportFragmentManager(), "inspectProblem");
        }
    }

    /**
     * The chosen name is shown for confirmation. Both the chooser fragment and the confirmation
     * fragment are passed on, so a successful hand-off can close them together.
     */
    private void showSubRiverDialog(final DialogFragment fragment, String allName, final String subWaterId, final String taskId){
        Bundle bundle = new Bundle();
        bundle.putString("name", allName);
        ConfirmHandleDialog.newInstance(bundle).setOnConfirmListener(new ConfirmHandleDialog.OnConfirmListener() {
            @Override
            public void onConfirm(DialogFragment chosenFragment) {
                // 上报支河
                reportToSubRiver(fragment, chosenFragment, subWaterId, taskId);
            }
        }).show(getSupportFragmentManager(), "toSubDialogFragment");
    }

    private void reportToSubRiver(final DialogFragment fragment, final DialogFragment chosenFragment, String subWaterId, String taskId){
        // Sends the task id with the chosen sub-river id. Success closes the confirmation, then
        // the chooser. Toasts and error handling use the application context rather than this
        // activity.
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonReportToSubRiverCaptain.action")
                .addParams("taskId", taskId)
                .addParams("subWaterId", subWaterId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }
                    public void handleResponse(String response, int id) {
                        Log.i("loadDownSubmit", response);
                        try {
                            JSONObject json = new JSONObject(response);
                            String result = json.optString("result");
                            if ("success".equals(result)) {
                                Toast.makeText(MyApp.getAppContext(), "交办成功", Toast.LENGTH_SHORT).show();
                                chosenFragment.dismiss();
                                fragment.dismiss();
                            } else {
                                String resultMessage = json.optString("message");
                                AppUtils.handleRequestError(MyApp.getAppContext(), resultMessage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
