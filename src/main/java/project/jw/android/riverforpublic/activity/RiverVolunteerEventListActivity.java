/*
 * Shows a paged list of volunteer activities from the server and lets the user join an activity,
 * or sign in at one, from a button inside each row. onCreate builds the views and starts a
 * continuous AMap location client. onResume, pull-to-refresh and every successful join or sign-in
 * reset to page 1 and call loadActivityList, while the adapter's load-more callback advances page
 * before calling it. Sign-in runs a permission request, then a distance check of the client's last
 * known position against the activity's converted coordinates, then a POST carrying both
 * coordinate systems. The page counter and listRequestSeq are shared by all list requests so that
 * only the newest response touches the list.
 */
package project.jw.android.riverforpublic.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.RiverVolunteerEventListAdapter;
import project.jw.android.riverforpublic.bean.VolunteerEventListBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.CoordinateUtils;

/**
 * Implements both adapter click interfaces itself: a tap on a row opens its details, and a tap on
 * a child view inside a row dispatches join or sign-in.
 */
public class RiverVolunteerEventListActivity extends AppCompatActivity
        implements BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private RiverVolunteerEventListAdapter adapter;

    private final String tag = "VolunteerEventList";
    /**
     * 1-based page number. Load-more increments it before requesting, and a failed request
     * decrements it again, so it names the last page loaded or the page in flight.
     */
    private int page = 1;
    /**
     * Rows asked for per request. A response with fewer rows than this tells the adapter there are
     * no more pages.
     */
    private int pageSize = 15;
    /**
     * Incremented for every list request. Each callback compares the value it captured with this
     * field and drops itself once a newer request has started. For example, a refresh issued while
     * page 3 is loading makes the page 3 reply arrive with sequence 3 against a current value of
     * 4, so it is ignored.
     */
    private int listRequestSeq = 0;
    /**
     * Created in startLocation and destroyed in onDestroy. checkDistanceAndSignIn reads its last
     * known location.
     */
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_river_volunteer_event_list);

        initViews();

        // Location updates start at creation so a fix is likely to exist by the time the user taps
        // sign in.
        startLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs when the user comes back from the detail screen, so the list always
        // restarts from page 1 instead of appending to stale rows. The data is cleared before the
        // notify so adapter positions stay consistent.
        page = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();

        loadActivityList();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("护水志愿者活动");
        ImageView img_toolbar_back = findViewById(R.id.img_toolbar_back);
        img_toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshLayout = findViewById(R.id.srl_volunteer_event_list);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);

        recyclerView = findViewById(R.id.rv_volunteer_event_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RiverVolunteerEventListAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        // Load-more bumps page first because loadActivityList reads page when it builds its
        // parameters; a failure rolls it back.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadActivityList();
            }
        }, recyclerView);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadList();
            }
        });
    }

    private void startLocation() {
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = createLocationOption();
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(locationListener);
        locationClient.startLocation();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, RiverVolunteerEventDetailActivity.class);
        // Reads from the activity's own adapter field; the parameter refers to the same adapter
        // here.
        VolunteerEventListBean.RowsBean rowsBean = this.adapter.getItem(position);
        intent.putExtra("id", rowsBean.getActivityRecordId());
        startActivity(intent);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only two states act. An activity not yet joined is joined. A joined activity whose
        // attend label is "签到" goes to sign-in. Any other combination of labels does nothing.
        VolunteerEventListBean.RowsBean rowsBean = this.adapter.getItem(position);
        String isJoin = rowsBean.getIsJoin();
        String isAttend = rowsBean.getIsAttend();
        int id = rowsBean.getActivityRecordId();
        String lat = rowsBean.getLat();
        String lon = rowsBean.getLon();

        Log.i(tag, "isJoin = " + isJoin);
        Log.i(tag, "isAttend = " + isAttend);
        if ("参加".equals(isJoin)) {

            joinActivity(id);

        } else if ("已参加".equals(isJoin) && "签到".equals(isAttend)) {

            checkPermissionThenCheckDistance(id, lat, lon);
        }
    }

    private void checkPermissionThenCheckDistance(final int activityRecordId, final String lat, final String lon) {
        // RxPermissions emits one combined Boolean that is true only when all three permissions
        // are granted. Any denial shows the permission dialog instead of signing in.
        new com.tbruyelle.rxpermissions2.RxPermissions(this)
                .request(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            checkDistanceAndSignIn(activityRecordId, lat, lon);
                        } else {
                            AppUtils.showPermissionDialog(RiverVolunteerEventListActivity.this, "我们需要存储、定位权限才能签到，请授权");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Toast.makeText(RiverVolunteerEventListActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The row's lat and lon are parsed as decimal strings; parseDouble throws
     * NumberFormatException on any other non-empty text. Empty values take the toast branch
     * instead.
     */
    private void checkDistanceAndSignIn(int activityRecordId, String lat, String lon) {
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
            // The helper takes (lon, lat) and returns [lon, lat], so index 1 is the latitude for
            // the LatLng. The AMap fix is already GCJ-02, so both points are in the same system
            // before they are measured.
            Double[] wgs84 = CoordinateUtils.wgs84ToGcj02(Double.parseDouble(lon), Double.parseDouble(lat));
            LatLng activityLatLng = new LatLng(wgs84[1], wgs84[0]);
            // Uses the client's cached fix instead of waiting for a new one. Null means no fix has
            // arrived since startLocation.
            AMapLocation location = locationClient.getLastKnownLocation();
            if (location == null) {
                Toast.makeText(this, "未获取到当前位置，请稍后再试", Toast.LENGTH_SHORT).show();
                return;
            }
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            LatLng myLatLng = new LatLng(latitude, longitude);
            float distance = AMapUtils.calculateLineDistance(activityLatLng, myLatLng);

            Log.i("distance", String.valueOf(distance));
            // The threshold is in meters: at 1000.0 sign-in goes ahead, and at 1000.5 it is
            // refused.
            if (distance > 1000) {
                Toast.makeText(this, "距离活动地址太远，签到失败！", Toast.LENGTH_SHORT).show();
            } else {
                signIn(activityRecordId, latitude, longitude);
            }
        } else {
            Toast.makeText(this, "未获取到活动地点位置，暂时无法签到！", Toast.LENGTH_SHORT).show();
        }
    }

    private void signIn(int activityRecordId, double aMapLatitude, double aMapLongitude) {
        // The server gets the position twice: converted back to WGS-84 as lon/lat, and the raw
        // GCJ-02 values as GCJlon/GCJlat.
        Double[] wgs84 = CoordinateUtils.gcj02ToWgs84(aMapLongitude, aMapLatitude);
        Double lon = wgs84[0];
        Double lat = wgs84[1];

        // A non-cancelable dialog blocks further taps until a callback dismisses it, which happens
        // in both the error and response paths.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.show();
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "activitySignInAction!eachJsonSigIn.action")
                .addParams("activitySignIn.activityRecord.activityRecordId", "" + activityRecordId)
                .addParams("activitySignIn.lon", "" + lon)
                .addParams("activitySignIn.lat", "" + lat)
                .addParams("activitySignIn.GCJlon", "" + aMapLongitude)
                .addParams("activitySignIn.GCJlat", "" + aMapLatitude)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(tag, "singIn() Exception : " + e);
                        progressDialog.dismiss();
                        Toast.makeText(RiverVolunteerEventListActivity.this, "签到请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(tag, "singIn() response = " + response);
                        progressDialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(response);
                            String result = object.optString("result");
                            if ("success".equals(result)) {
                                Toast.makeText(RiverVolunteerEventListActivity.this, "签到成功", Toast.LENGTH_SHORT).show();

                                // Reloads from page 1 so the row's join and attend labels show the
                                // server's new state.
                                reloadList();

                            } else {
                                String message = object.optString("message");
                                AppUtils.handleRequestError(RiverVolunteerEventListActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(RiverVolunteerEventListActivity.this, "签到请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void joinActivity(int activityRecordId) {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.show();
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "activityRecordAction!eachJsonActivityRecordAttend.action")
                .addParams("activityRecord.activityRecordId", "" + activityRecordId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(tag, "joinActivity() Exception : " + e);
                        progressDialog.dismiss();
                        Toast.makeText(RiverVolunteerEventListActivity.this, "参加活动请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(tag, "joinActivity() response = " + response);
                        progressDialog.dismiss();
                        try {
                            JSONObject object = new JSONObject(response);
                            String result = object.optString("result");
                            if ("success".equals(result)) {
                                Toast.makeText(RiverVolunteerEventListActivity.this, "参加活动成功", Toast.LENGTH_SHORT).show();

                                reloadList();

                            } else {
                                String message = object.optString("message");
                                AppUtils.handleRequestError(RiverVolunteerEventListActivity.this, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(RiverVolunteerEventListActivity.this, "参加活动请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Same reset as onResume. Used by pull-to-refresh and after a successful join or sign-in.
     */
    private void reloadList() {
        page = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadActivityList();
    }

    private void loadActivityList() {
        // Only the first page shows the pull-to-refresh spinner; later pages use the adapter's
        // load-more footer.
        if (page == 1) {
            refreshLayout.setRefreshing(true);
        }
        // Captured in the callbacks so they can tell whether they belong to the latest request.
        final int requestSeq = ++listRequestSeq;
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "activityRecordAction!eachJsonActivityList.action")
                .addParams("page", "" + page)
                .addParams("rows", "" + pageSize)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(tag, "Exception : " + e);
                        if (requestSeq != listRequestSeq) {
                            return;
                        }
                        // Undoes the increment made by load-more so the next attempt asks for the
                        // same page. Page 1 is never decremented.
                        if (page > 1) {
                            page--;
                        }
                        Toast.makeText(RiverVolunteerEventListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        refreshLayout.setRefreshing(false);
                        adapter.loadMoreEnd();
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(tag, "response = " + response);
                        if (requestSeq != listRequestSeq) {
                            return;
                        }
                        refreshLayout.setRefreshing(false);
                        VolunteerEventListBean bean = new Gson().fromJson(response, VolunteerEventListBean.class);
                        if ("success".equals(bean.getResult())) {
                            List<VolunteerEventListBean.RowsBean> rows = bean.getRows();
                            // An empty or missing row list on page 1 shows a no-data toast; on
                            // later pages nothing is added.
                            if (rows != null && rows.size() > 0) {
                                adapter.addData(rows);
                                adapter.loadMoreComplete();
                            } else {
                                if (page == 1) {
                                    Toast.makeText(RiverVolunteerEventListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // With pageSize 15, a page of 0 to 14 rows ends paging. Exactly 15
                            // rows leaves load-more open, so the next request finds out. A null
                            // rows list calls neither loadMoreComplete nor loadMoreEnd.
                            if (rows != null && rows.size() < pageSize) {
                                adapter.loadMoreEnd();
                            }
                        } else {
                            // A server-side failure is handled like a network error: page is
                            // rolled back and the footer is marked failed so the user can retry.
                            if (page > 1) {
                                page--;
                            }
                            adapter.loadMoreFail();
                            AppUtils.handleRequestError(RiverVolunteerEventListActivity.this, bean.getMessage());
                        }
                    }
                });
    }

    /**
     * The listener only formats a status text for each fix. The distance check does not use these
     * callbacks; it reads getLastKnownLocation instead.
     */
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (null != aMapLocation) {
                StringBuffer sb = new StringBuffer();
                //errCode等于0代表定位成功，其他的为定位失败
                if (aMapLocation.getErrorCode() == 0) {
                    sb.append("定位成功" + "\n");
                    sb.append("定位类型: " + aMapLocation.getLocationType() + "\n");
                    sb.append("经    度    : " + aMapLocation.getLongitude() + "\n");
                    sb.append("纬    度    : " + aMapLocation.getLatitude() + "\n");
                    sb.append("精    度    : " + aMapLocation.getAccuracy() + "米" + "\n");
                } else {
                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + aMapLocation.getErrorCode() + "\n");
                    sb.append("错误信息:" + aMapLocation.getErrorInfo() + "\n");
                    sb.append("错误描述:" + aMapLocation.getLocationDetail() + "\n");
                }
                sb.toString();
            } else {
                Log.i(tag, "location == null");
            }
        }
    };

    /**
     * Requests continuous high-accuracy updates every 2000 ms with GPS preferred and caching off,
     * so the last known location stays recent while the screen is open. setLocationProtocol is a
     * static call, so it is not tied to this option object.
     */
    private AMapLocationClientOption createLocationOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //关闭单次定位
        mOption.setOnceLocation(false);
        //关闭获取最近3s内精度最高的一次定位结果
        mOption.setOnceLocationLatest(false);
        //关闭缓存机制
        mOption.setLocationCacheEnable(false);
        //设置是否扫描wifi
        mOption.setWifiScan(true);
        //设置定位间隔 单位毫秒
        mOption.setInterval(2000);
        //设置地址信息语言为默认
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        //设置是否返回地址信息
        mOption.setNeedAddress(true);
        //设置定位请求超时时间为30秒
        mOption.setHttpTimeOut(30000);
        //设置是否GPS优先
        mOption.setGpsFirst(true);
        //设置是使用https还是http
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        //设置是否开启传感器描述
        mOption.setSensorEnable(false);
        return mOption;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client so updates stop when the screen closes.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }
}
