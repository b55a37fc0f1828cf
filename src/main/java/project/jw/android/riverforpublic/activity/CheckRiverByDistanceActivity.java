/*
 * Lets the user pick a river reach near a point or by name, showing results both as a scrollable
 * list and as markers on a Tianditu map, and returns the chosen reach to the caller. The start
 * point comes from the "lat"/"lon" intent extras or, when both are empty, from the first GPS fix
 * after permissions are granted; either path ends in loadNearbyRivers. A keyword chosen in
 * SearchReachActivity switches to the paged name query in loadRiverList. Both queries fill the
 * shared rivers list and the reachAdapter data, then refreshMapOverlays rebuilds every map layer
 * from rivers. Tapping a list row sends the reach back through setResult and an EventBus event,
 * then finishes.
 */
package project.jw.android.riverforpublic.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.tianditu.android.maps.GeoPoint;
import com.tianditu.android.maps.ItemizedOverlay;
import com.tianditu.android.maps.MapView;
import com.tianditu.android.maps.MyLocationOverlay;
import com.tianditu.android.maps.Overlay;
import com.tianditu.android.maps.OverlayItem;
import com.tianditu.android.maps.overlay.PolygonOverlay;
import com.tianditu.android.maps.renderoption.PlaneOption;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.ReachAdapter;
import project.jw.android.riverforpublic.bean.ReachBean;
import project.jw.android.riverforpublic.bean.RowsBean;
import project.jw.android.riverforpublic.customview.CustomRecyclerView;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.dialog.ConfirmDialog2;
import project.jw.android.riverforpublic.dialog.ActionDialog;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

/**
 * 附近河道
 */

public class CheckRiverByDistanceActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {


    /**
     * Request code that ties the search screen launched from onClick to its handling in
     * onActivityResult.
     */
    private static final int SEARCH_REQUEST_CODE = 100;
    private MapView mapView;

    /**
     * Kept as strings because they are passed straight to the nearby query; they start from the
     * intent extras and are overwritten by the first GPS fix when the activity locates itself.
     */
    private String lat = "", lon = "";//用于查询附近河道的参数, 当前定位的经纬度
    /**
     * Search radius in kilometres sent as the length parameter; onItemClick sets it to 1, 3 or 5.
     */
    private String distance = "5";//默认选择5km
    private EditText searchEdit;
    private LocationManager locationManager;
    private LocationOverlay locationOverlay;
    /**
     * Mirror of the listed reaches passed to refreshMapOverlays, so marker order matches the rows;
     * unlike the adapter data it is not cut down when a marker is tapped, so all markers stay.
     */
    private List<RowsBean> rivers;///地图上的河道标志
    private View selectDistanceView;
    private View deleteButton;
    private PopupWindow distancePopup;
    private CustomRecyclerView recyclerView;
    private ReachAdapter reachAdapter;
    private ProgressDialog progressDialog;
    /**
     * A field of the activity rather than of the overlay, so it also stops the new LocationOverlay
     * instances built by refreshMapOverlays from triggering another nearby query.
     */
    private boolean firstLocation = true;//表明是否是第一次定位,此次定位的数据用来根据距离获取范围内的河道
    private String keyWords = "";//用来河道名查询的关键字
    /**
     * 1-based page for loadRiverList; the load-more listener increments it and a failed later page
     * undoes the increment.
     */
    private int pageIndex = 1;
    private int pageSize = 15;

    private RiverOverlay riverOverlay;
    private CardView cardView;
    /**
     * Chooses which position layer refreshMapOverlays puts back after clearing the map: the live
     * GPS overlay or the fixed point from the extras.
     */
    private boolean useCurrentLocation = false;

    /**
     * initViews must run first because showPointOnMap and loadNearbyRivers use mapView,
     * progressDialog and reachAdapter. The given point is used when at least one of lat and lon is
     * non-empty; only when both are empty does the activity fall back to GPS, and rivers then load
     * later from LocationOverlay.onLocationChanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_river_by_distance);
        Intent intent = getIntent();
        lat = intent.getStringExtra("lat");
        lon = intent.getStringExtra("lon");

        initViews();

        if (!(TextUtils.isEmpty(lat) && TextUtils.isEmpty(lon))) {
            useCurrentLocation = false;
            showPointOnMap();//将定位点显示在地图上
            loadNearbyRivers();//根据参数加载附近河道
        } else {
            useCurrentLocation = true;
            requestLocationPermission();
        }

    }

    /**
     * Places a single marker at lat/lon and centres the map on it. Degrees become integer
     * microdegrees for GeoPoint, e.g. lat "30.25" gives 30250000. If a string fails to parse, the
     * catch leaves that entry at 0.0, so marker and centre use that value. The overlay gets null
     * rows, so its onTap lets taps pass through.
     */
    private void showPointOnMap() {
        double[][] array = new double[1][2];
        Drawable marker = getResources().getDrawable(R.drawable.icon_location);
        try {
            array[0][0] = Double.parseDouble(lat);
            array[0][1] = Double.parseDouble(lon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RiverOverlay riverOverlay = new RiverOverlay(marker, array, null);
        mapView.addOverlay(riverOverlay);

        int latitudeE6 = (int) (array[0][0] * 1E6);
        int longitudeE6 = (int) (array[0][1] * 1E6);
        GeoPoint geoPoint = new GeoPoint(latitudeE6, longitudeE6);
        mapView.getController().setCenter(geoPoint);
    }

    /**
     * Runs on every start, so each return to the foreground adds another text watcher and builds a
     * fresh distance popup that replaces the previous one. The watcher only shows the clear button
     * while the field has text.
     */
    @Override
    protected void onStart() {
        super.onStart();
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    deleteButton.setVisibility(View.VISIBLE);
                } else {
                    deleteButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        deleteButton.setOnClickListener(this);
        initDistancePopup();
    }

    /**
     * Stops location updates of the current location layer and cancels both queries, which are
     * tagged with this activity, so no callback touches views after destruction.
     */
    @Override
    protected void onDestroy() {
        if (locationOverlay != null) {
            locationOverlay.disableMyLocation();
        }
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }

    /**
     * getCurrentFocus can return null when no view has focus; the catch absorbs the exception that
     * then follows.
     */
    private void hideKeyboard() {
        //隐藏键盘
        InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
        try {
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the name query for page pageIndex with pageSize rows and keyWords as the reach name
     * filter; the progress dialog stays up until the response or error callback dismisses it.
     */
    private void loadRiverList() {
        progressDialog.show();
        OkHttpUtils
                .post()
                .tag(this)
                .url(ApiUrls.zhihuiServerAltUrl + "reachAction!eachJsonQueryRiverList.action")
                .addParams("page", "" + pageIndex)          //page : 起始页
                .addParams("rows", "" + pageSize)              //rows : 每页条数
                .addParams("reach.reachName", keyWords == null ? "" : keyWords)   //keyWords : 关键字
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        parseRiverListResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "河道信息 请求失败", Toast.LENGTH_SHORT).show();
                        }
                        // Undoing the increment made by the load-more listener means the next
                        // load-more asks for the same page again; a failed first page leaves
                        // pageIndex at 1.
                        if (pageIndex > 1) {
                            pageIndex--;
                            reachAdapter.loadMoreFail();
                        }
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    // On page 1 the list and rivers are replaced; on later pages rows are
                    // appended, so the map shows markers for every loaded page. An empty first
                    // page clears the list and the river markers, while an empty later page only
                    // shows a toast.
                    public void parseRiverListResponse(String responseContent, int id) {
                        ReachBean data = new Gson().fromJson(responseContent, ReachBean.class);
                        if (data.getResult().equals("success")) {
                            recyclerView.setVisibility(View.VISIBLE);
                            List<RowsBean> rows = data.getRows();
                            if (rows == null || rows.size() == 0) {
                                Toast.makeText(MyApp.getAppContext(), pageIndex == 1 ? "暂无河道" : "没有更多数据了", Toast.LENGTH_SHORT).show();
                                if (pageIndex == 1) {
                                    reachAdapter.getData().clear();
                                    rivers.clear();
                                    reachAdapter.notifyDataSetChanged();
                                    refreshMapOverlays(null);
                                }
                            } else {

                                if (pageIndex == 1) {
                                    reachAdapter.getData().clear();
                                    rivers.clear();
                                }
                                reachAdapter.getData().addAll(rows);
                                rivers.addAll(rows);//保存一份到rivers, 用于刷新地图标注
                                reachAdapter.notifyDataSetChanged();
                                reachAdapter.loadMoreComplete();
                                refreshMapOverlays(rivers);

                                // Load-more stays enabled until the loaded row count equals the
                                // server total, e.g. total 40 with pageSize 15 stops after the
                                // third page (15 + 15 + 10).
                                reachAdapter.setEnableLoadMore(reachAdapter.getData().size() != data.getTotal());

                            }
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "失败", Toast.LENGTH_SHORT).show();
                        }

                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Requests fine and coarse location plus storage together; RxPermissions emits true only when
     * all three are granted, and only then does locating start. A refusal shows a dialog
     * explaining the need.
     */
    private void requestLocationPermission() {
        //申请定位与存储权限

        new com.tbruyelle.rxpermissions2.RxPermissions(this).request(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            startLocating();
                        } else {
                            //用户拒绝了权限
                            AppUtils.showPermissionDialog(CheckRiverByDistanceActivity.this, "我们需要存储、定位权限才能搜索周边河道，请授权");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Toast.makeText(CheckRiverByDistanceActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * If GPS is off, a dialog offers the system location settings, but the location layer is
     * created regardless, so locating starts whether or not the user enables GPS. The settings
     * screen uses request code 0, which onActivityResult does not handle.
     */
    private void startLocating() {
        if (null == locationManager) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        }
        //判断GPS模块是否开启，如果没有则提示用户开启
        if (!locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            new ActionDialog(this, R.style.dialog, "定位需要打开GPS", new ActionDialog.OnDialogActionListener() {
                @Override
                public void onResult(Dialog dialog, boolean ok) {
                    if (ok) {
                        //转到手机设置界面，用户设置GPS
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 0); //设置完成后返回到原来的界面
                        dialog.dismiss();
                    }
                }
            }).show();
        }

        //自定义定位图层
        locationOverlay = new LocationOverlay(CheckRiverByDistanceActivity.this, mapView);
        // The overlay is added to the map before location is enabled, so fixes are drawn on this
        // map.
        mapView.addOverlay(locationOverlay);
        locationOverlay.enableMyLocation();
        locationOverlay.enableCompass();
        locationOverlay.setGpsFollow(true);
    }

    /**
     * Location layer that turns the first non-null fix into lat/lon and a nearby query; the other
     * callbacks only defer to the base class apart from the GPS-off dialog.
     */
    private class LocationOverlay extends MyLocationOverlay {
        public LocationOverlay(Context context, MapView map) {
            super(context, map);
        }

        @Override
        public void onLocationChanged(Location location) {
            super.onLocationChanged(location);
            if (location != null) {
                if (firstLocation) {
                    lat = "" + location.getLatitude();
                    lon = "" + location.getLongitude();
                    loadNearbyRivers();
                    firstLocation = false;
                }
            }
        }

        @Override
        public void onProviderDisabled(String paramString) {
            super.onProviderDisabled(paramString);
            // Avoids showing a dialog on an activity whose window is going away.
            if (!CheckRiverByDistanceActivity.this.isFinishing()) {
                //没有打开GPS
                new ConfirmDialog2(CheckRiverByDistanceActivity.this, R.style.dialog, "未打开GPS或在室内可能导致定位失败，请打开GPS或在开阔位置重试", null)
                        .setTitle("定位失败!")
                        .show();
            }
        }

        @Override
        public void onProviderEnabled(String paramString) {
            super.onProviderEnabled(paramString);
        }

        @Override
        public void onStatusChanged(String paramString, int paramInt,
                                    Bundle paramBundle) {
            super.onStatusChanged(paramString, paramInt, paramBundle);
        }
    }

    /**
     * 根据距离查询河道
     */
    private void loadNearbyRivers() {
        // Sends distance, lon and lat as GET parameters; the radius search itself happens on the
        // server.
        progressDialog.show();
        OkHttpUtils
                .get()
                .tag(this)
                .url(ApiUrls.zhihuiServerAltUrl + "reachAction!commonJsonQueryListNear.action")
                .addParams("length", distance)    //length : 搜索半径 , 1km   3km  5km   选择
                .addParams("lon", lon)             //lon : 中心点经度
                .addParams("lat", lat)             //lat : 中心点纬度
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        parseRiverListResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                        // Only timeouts produce a toast; other errors are just printed, and the
                        // list keeps its current contents.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(CheckRiverByDistanceActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        }
                        e.printStackTrace();
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    // Unlike the name query, each non-empty result replaces the list and rivers
                    // rather than appending, and an empty body is skipped without a toast. The
                    // empty-result message depends on pageIndex, which the popup dismiss listener
                    // resets to 1 before calling here.
                    public void parseRiverListResponse(String responseContent, int id) {
                        if (!TextUtils.isEmpty(responseContent)) {

                            ReachBean data = new Gson().fromJson(responseContent, ReachBean.class);

                            if ("success".equals(data.getResult())) {

                                recyclerView.setVisibility(View.VISIBLE);
                                List<RowsBean> rows = data.getRows();
                                if (rows == null || rows.size() == 0) {
                                    Toast.makeText(MyApp.getAppContext(), pageIndex == 1 ? "所选地点周边" + distance + "公里内暂无河段" : "没有更多数据了", Toast.LENGTH_SHORT).show();
                                    if (pageIndex == 1) {
                                        reachAdapter.getData().clear();
                                        rivers.clear();
                                        reachAdapter.notifyDataSetChanged();
                                        refreshMapOverlays(null);
                                    }
                                } else {
                                    reachAdapter.getData().clear();
                                    rivers.clear();
                                    reachAdapter.getData().addAll(rows);
                                    rivers.addAll(rows);//保存一份到rivers, 用于刷新地图标注
                                    reachAdapter.notifyDataSetChanged();
                                    reachAdapter.loadMoreComplete();
                                    //更新地图标注
                                    refreshMapOverlays(rivers);

                                    // Same total check as the name query; a later load-more still
                                    // goes through loadRiverList, with pageIndex then 2.
                                    reachAdapter.setEnableLoadMore(reachAdapter.getData().size() != data.getTotal());


                                }
                                recyclerView.scrollToMid();
                            } else {
                                Toast.makeText(MyApp.getAppContext(), "失败", Toast.LENGTH_SHORT).show();
                            }

                        }
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 刷新地图标注图层
     */
    private void refreshMapOverlays(List<RowsBean> rivers) {
        // Every refresh resets zoom to 14 and hides the built-in zoom controls, then clears all
        // layers, so the position layer and the river markers must be added back after
        // removeAllOverlay.
        mapView.setLogoPos(2);
        mapView.setBuiltInZoomControls(false);
        mapView.getController().setZoom(14);

        mapView.removeAllOverlay();
        if (useCurrentLocation) {
            // The field is replaced by this new instance, which is the one onDestroy later
            // disables.
            locationOverlay = new LocationOverlay(CheckRiverByDistanceActivity.this, mapView);
            mapView.addOverlay(locationOverlay);
            locationOverlay.enableMyLocation();
            locationOverlay.enableCompass();
            locationOverlay.setGpsFollow(true);
        } else {
            showPointOnMap();
        }
        // With a null list, as passed for empty results, addRiverOverlay throws on list.size() and
        // the catch leaves only the position layer on the map.
        try {
            addRiverOverlay(rivers);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Marker layer whose items are built once from a coordinate array; rows, when given, must be
     * in the same order as the array so that a tapped index maps to its reach.
     */
    class RiverOverlay extends ItemizedOverlay<OverlayItem> implements Overlay.Snappable {
        private List<OverlayItem> items;

        private List<RowsBean> rows;//保存需要进入河道详情的参数

        /**
         * Each row of array holds latitude then longitude in degrees, converted to microdegrees;
         * markers are anchored at the drawable's bottom centre. populate runs after items is
         * filled so the base class reads them through size and createItem.
         */
        public RiverOverlay(Drawable drawable, double[][] array, List<RowsBean> rows) {
            super(boundCenterBottom(drawable));
            items = new ArrayList<OverlayItem>();
            for (int i = 0, len = array.length; i < len; i++) {
                int latitudeE6 = (int) (array[i][0] * 1E6);
                int longitudeE6 = (int) (array[i][1] * 1E6);
                GeoPoint geoPoint = new GeoPoint(latitudeE6, longitudeE6);
                OverlayItem overlayItem = new OverlayItem(geoPoint, null, null);
                overlayItem.setMarker(drawable);
                items.add(overlayItem);
            }
            this.rows = rows;

            try {
                //重新设置
                populate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected OverlayItem createItem(int i) {
            return items.get(i);
        }

        @Override
        public int size() {
            return items.size();
        }

        /**
         * 点击地图标记时的操作
         * @param index 被点击标记的索引
         * @return 返回true表示地图层捕捉处理了点击事件，不再响应触发地图点事件
         */
        protected boolean onTap(int index) {
            // Only the river layer has rows; the single-point layer passes null and returns false.
            // All markers are reset to normal and the tapped one set to checked, then populate
            // redraws them. The list is cut down to the tapped reach with load-more ended, while
            // rivers keeps every reach.
            if (index != -1 && rows != null) {
                Drawable marker = getResources().getDrawable(R.drawable.location_reach_normal);
                Drawable markerChecked = getResources().getDrawable(R.drawable.location_reach_checked);

                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setMarker(marker);
                    if (i == index) {
                        items.get(i).setMarker(markerChecked);
                    }
                }
                try {
                    populate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //展开列表并只显示被点击的河道
                recyclerView.scrollToBottom();
                // index matches rows because addRiverOverlay builds the array and rows from the
                // same list in the same order.
                RowsBean rowsBean = rows.get(index);
                reachAdapter.getData().clear();
                reachAdapter.notifyDataSetChanged();
                reachAdapter.addData(rowsBean);
                reachAdapter.notifyDataSetChanged();
                reachAdapter.loadMoreEnd(true);
                return true;
            }
            return false;
        }

        /**
         * 响应地图按键事件。
         *
         * @param keyCode 接受到的按键
         * @param event   按键动作描述信息
         * @param mapView MapView触发地图按键事件的具体实例对象
         * @return 返回true表示地图层捕捉处理了该按键，false通知地图继续处理该按键
         */
        public boolean onKeyUp(int keyCode, KeyEvent event, MapView mapView) {
            return super.onKeyUp(keyCode, event, mapView);
        }
    }


    /**
     * Builds one marker per reach at the middle vertex of its geometry string. The text from three
     * characters past the first "(" up to the first ")" is split on ", " into "lon lat" pairs.
     * E.g. "A (((1 2, 3 4, 5 6)))" yields three pairs, middle index 3/2 = 1, so lon 3, lat 4.
     */
    private void addRiverOverlay(List<RowsBean> list) {

        List<Overlay> overlays = mapView.getOverlays();
        Drawable marker = getResources().getDrawable(R.drawable.location_reach_normal);
        // Sizes the array as one row per reach and two columns, latitude then longitude.
        int[] lengths = new int[2];
        lengths[0] = list.size();
        lengths[1] = 2;
        double[][] array = new double[lengths[0]][lengths[1]];

        for (int i = 0, len = array.length; i < len; i++) {
            String sdata = list.get(i).getSdata();

            // A reach whose string is null or fails to parse keeps 0.0, 0.0 in array, and still
            // gets a marker there.
            try {
                //获取处于列队中间的那个坐标
                String array_p = sdata.substring(sdata.indexOf("(") + 3, sdata.indexOf(")"));
                String[] coordinatePairs = array_p.split(", ");
                //取reach的中间点作为标志点
                String[] latAndLon = coordinatePairs[coordinatePairs.length / 2].split(" ");
                double lat = Double.parseDouble(latAndLon[1]);
                double lon = Double.parseDouble(latAndLon[0]);
                array[i][0] = lat;
                array[i][1] = lon;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // The same list is handed to the overlay so a tapped marker index finds its reach.
        riverOverlay = new RiverOverlay(marker, array, list);
        overlays.add(riverOverlay);
    }


    /**
     * Wires views and adapters; everything else that touches mapView, recyclerView, reachAdapter
     * or progressDialog depends on this having run.
     */
    private void initViews() {
        cardView = (CardView) findViewById(R.id.cardView);
        mapView = (MapView) findViewById(R.id.mapView);
        searchEdit = (EditText) findViewById(R.id.editSearch);
        searchEdit.setOnClickListener(this);
        recyclerView = (CustomRecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        MyDecoration itemDecoration = new MyDecoration(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);

        deleteButton = findViewById(R.id.img_delete);
        selectDistanceView = findViewById(R.id.img_select_distance);
        selectDistanceView.setOnClickListener(this);

        rivers = new ArrayList<>();

        reachAdapter = new ReachAdapter();
        // Load-more always pages through loadRiverList with the current keyWords, empty by
        // default, whichever query filled the list.
        reachAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageIndex++;
                loadRiverList();
            }
        }, recyclerView);
        recyclerView.setAdapter(reachAdapter);

        progressDialog = new ProgressDialog(this);
        // position indexes the adapter's current data, which after a marker tap holds just the
        // tapped reach.
        recyclerView.setOnItemClickListener(new CustomRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                RowsBean rowsBean = (RowsBean) reachAdapter.getData().get(position);
                returnSelectedRiver(rowsBean);
            }
        });
    }

    /**
     * 携带所选河道返回，并通过事件通知所选河道。
     */
    private void returnSelectedRiver(RowsBean rowsBean) {
        // The reach goes out twice: as the "river" extra of the result intent and in a map under
        // "river" on a "checkReach" MessageEvent posted to the default EventBus, so both a caller
        // waiting for a result and any subscriber receive it.
        Intent intent = new Intent();
        intent.putExtra("river", rowsBean);

        MessageEvent messageEvent = new MessageEvent("checkReach");
        HashMap<String, Object> map = new HashMap<>();
        map.put("river", rowsBean);
        messageEvent.setObject(map);
        EventBus.getDefault().post(messageEvent);

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Turns every vertex of the geometry string, cut out as in addRiverOverlay, into microdegree
     * points and adds them as one polygon layer. The colour 0xAAFFFFFF & 0xAAFF9933 evaluates to
     * 0xAAFF9933. Index and null errors are swallowed and add no polygon.
     */
    private void drawRiverPolygon(RowsBean row) {

        String sdata = row.getSdata();

        try {
            String array_p = sdata.substring(sdata.indexOf("(") + 3, sdata.indexOf(")"));
            String[] coordinatePairs = array_p.split(", ");
            ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
            for (String p : coordinatePairs) {
                String[] latAndLon = p.split(" ");
                int latitudeE6 = (int) (Double.parseDouble(latAndLon[1]) * 1e6);
                int longitudeE6 = (int) (Double.parseDouble(latAndLon[0]) * 1e6);
                GeoPoint geoPoint = new GeoPoint(latitudeE6, longitudeE6);
                points.add(geoPoint);
            }
            PlaneOption planeOption = new PlaneOption();
            planeOption.setFillColor(0xAAFFFFFF & 0xAAFF9933);
            planeOption.setStrokeColor(0xAAFFFFFF & 0xAAFF9933);
            planeOption.setStrokeWidth(5);
            planeOption.setDottedLine(false);
            PolygonOverlay pl = new PolygonOverlay();
            pl.setOption(planeOption);
            pl.setPoints(points);
            mapView.addOverlay(pl);
        } catch (StringIndexOutOfBoundsException e) {
        } catch (NullPointerException e) {
        }

    }

    /**
     * Dispatches the three clickable views by id; tapping the search field opens a separate search
     * screen instead of typing here.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.editSearch://搜索河道
                Intent intent = new Intent(this, SearchReachActivity.class);
                recyclerView.scrollToBottom();
                // The card is shared with the search screen under the transition name
                // "searchReach"; its result comes back with SEARCH_REQUEST_CODE.
                startActivityForResult(intent,
                        SEARCH_REQUEST_CODE,
                        ActivityOptionsCompat.makeSceneTransitionAnimation(CheckRiverByDistanceActivity.this,
                                cardView, "searchReach")
                                .toBundle());

                break;
            case R.id.img_delete:
                // Clearing the field does not reset keyWords or reload; the list keeps its
                // contents.
                searchEdit.setText("");
                recyclerView.scrollToBottom();
                deleteButton.setVisibility(View.GONE);
                break;
            case R.id.img_select_distance:
                showDistancePopup();
                break;
        }
    }

    /**
     * Dims the window to 70% opacity while the popup drops below the search field; the dismiss
     * listener restores full opacity. Nothing happens if onStart has not built the popup yet.
     */
    private void showDistancePopup() {
        if (null != distancePopup) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.alpha = 0.7f;
            getWindow().setAttributes(layoutParams);
            distancePopup.update();
            distancePopup.showAsDropDown(searchEdit, 0, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SEARCH_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // data is only read when the result is OK; the keyword then starts a fresh
                    // page-1 name query that replaces the nearby results.
                    keyWords = data.getStringExtra("keyWords");
                    searchEdit.setText(keyWords);
                    pageIndex = 1;
                    hideKeyboard();
                    loadRiverList();//然后从河道中根据河道名称查询
                }
                break;
        }
    }

    /**
     * Builds the radius menu; list positions 0, 1 and 2 map to 1, 3 and 5 km in onItemClick. Being
     * focusable and outside-touchable lets a tap outside close it.
     */
    private void initDistancePopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_institution, null);
        ListView listView = ((ListView) view.findViewById(R.id.listview));

        List<String> strings = new ArrayList<>();
        strings.add("1km范围");
        strings.add("3km范围");
        strings.add("5km范围");

        listView.setOnItemClickListener(this);
        listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, strings));
        distancePopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        distancePopup.setAnimationStyle(R.style.popupWindowDropDown);
        distancePopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F1F1F1")));
        distancePopup.setFocusable(true);
        distancePopup.setOutsideTouchable(true);
        // Every dismissal, including a tap outside without choosing, restores opacity and reruns
        // the nearby query from page 1 with the current distance and point.
        distancePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getWindow().setAttributes(layoutParams);
                pageIndex = 1;
                loadNearbyRivers();
            }
        });
    }

    /**
     * Only updates distance; the reload happens in the dismiss listener that dismiss() triggers,
     * so the new radius is set before the query is sent. E.g. tapping the second row sets distance
     * "3" and the query asks for length 3.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                distance = "1";
                break;
            case 1:
                distance = "3";
                break;
            case 2:
                distance = "5";
                break;
        }
        distancePopup.dismiss();
    }
}
