/*
 * Lets the user pick a river reach to complain about, either from a paged, searchable list or from
 * map markers for reaches near the device. onCreate builds the views and the map, starts
 * continuous location updates and loads the first list page. Refresh, load-more, keyword search
 * and the region popup all run through loadReaches, which reads the shared pageIndex, keywordEdit,
 * institutionId and levelPath. Tapping a row's child view swaps the list for that reach's
 * sub-reaches, and back restores the cached main list from loadedReaches. The first location fix
 * fills longitude and latitude, which the nearby-reach request needs, and every choice leaves
 * through returnResult.
 */
package project.jw.android.riverforpublic.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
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
import project.jw.android.riverforpublic.adapter.CheckInstitutionNewAdapter;
import project.jw.android.riverforpublic.adapter.CheckReachAdapter;
import project.jw.android.riverforpublic.bean.InstitutionBean;
import project.jw.android.riverforpublic.bean.ReachBean;
import project.jw.android.riverforpublic.bean.RowsBean;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.CoordinateUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

/**
 * 投诉河道选择界面
 */
public class ComplainCheckRiverActivity2 extends AppCompatActivity implements View.OnClickListener {
    /**
     * Page of the list request, starting at 1. Load-more increments it before requesting, and a
     * failed request steps it back, so it names the last page that loaded or is loading.
     */
    private int pageIndex = 1;
    private EditText keywordEdit;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private CheckReachAdapter reachAdapter;
    private TextView institutionView;
    private PopupWindow institutionPopup;
    private CheckInstitutionNewAdapter institutionAdapter;
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;
    /**
     * Region filter, set together with levelPath from the popup. loadReaches sends it only when
     * both are non-empty, and pull-to-refresh clears both.
     */
    private String institutionId = "";
    private String levelPath = "";
    /**
     * Set when any nearby-reach response arrives, even a failed or empty one, so switching to the
     * map again does not repeat the request. A network error leaves it false, so the next switch
     * tries again.
     */
    private boolean nearbyLoaded;
    /**
     * Reaches behind the current map markers, in the same order as the marker snippets.
     * loadNearbyReaches clears it before addMarkers refills it, which keeps a snippet index equal
     * to a position in this list.
     */
    private List<RowsBean> reaches = new ArrayList<>();
    // 位置变化监听
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                StringBuffer sb = new StringBuffer();
                if (amapLocation.getErrorCode() == 0) {
                    sb.append("定位成功" + "\n");
                    sb.append("定位类型: " + amapLocation.getLocationType() + "\n");
                    sb.append("经    度    : " + amapLocation.getLongitude() + "\n");
                    sb.append("纬    度    : " + amapLocation.getLatitude() + "\n");
                    sb.append("精    度    : " + amapLocation.getAccuracy() + "米" + "\n");
                    if (firstLocation) {
                        // Index 0 of the converted pair is longitude and index 1 is latitude. Both
                        // are stored as strings, and loadNearbyReaches refuses to run while they
                        // are still empty.
                        Double cd[] = CoordinateUtils.wgs84ToGcj02(amapLocation.getLongitude(), amapLocation.getLatitude());
                        longitude = "" + cd[0];
                        latitude = "" + cd[1];
                        LatLng latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                        // Clearing the flag makes every later fix skip this block, so the camera
                        // is centered once and the user can pan freely afterwards.
                        firstLocation = false;
                    }
                } else {
                    //定位失败
                    sb.append("定位失败" + "\n");
                    sb.append("错误描述:" + amapLocation.getLocationDetail() + "\n");
                }
                sb.toString();
            }
        }
    };
    /**
     * True while the list shows sub-reaches instead of the main pages. onBackPressed checks it to
     * restore the main list instead of closing the screen.
     */
    private boolean showingSubReaches;
    private LinearLayout listLayout;
    private ImageView switchButton;
    private TextView titleView;
    private MapView mapView;
    private AMap aMap;
    private MyLocationStyle locationStyle;
    /**
     * One dialog shared by the nearby-reach request. It is shown before the request and dismissed
     * in both callbacks.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_check_river2);
        // Views and adapters must exist before loadReaches touches them. The map is built before
        // location starts because the first fix moves its camera.
        initViews();
        initMap(savedInstanceState);
        startLocation();
        loadReaches();
    }

    private void initViews() {
        listLayout = (LinearLayout) findViewById(R.id.ll_list);
        ImageView backImg = findViewById(R.id.img_toolbar_back);
        backImg.setOnClickListener(this);
        switchButton = (ImageView) findViewById(R.id.iv_switch);
        switchButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        institutionView = (TextView) findViewById(R.id.tv_institution);
        institutionView.setVisibility(View.GONE);
        institutionView.setOnClickListener(this);
        keywordEdit = (EditText) findViewById(R.id.edit_keyWords);
        TextView search = (TextView) findViewById(R.id.tv_search);
        search.setOnClickListener(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_check_river);
        recyclerView = (RecyclerView) findViewById(R.id.rv_river_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MyDecoration(this, 1));
        reachAdapter = new CheckReachAdapter();
        recyclerView.setAdapter(reachAdapter);
        refreshLayout.setColorSchemeColors(Color.BLUE);
        // Pull-to-refresh drops the keyword and the region filter, resets the region label and
        // reloads from page 1 with an empty list.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                keywordEdit.setText("");
                institutionId = "";
                levelPath = "";
                institutionView.setText("选择区域");
                reachAdapter.getData().clear();
                reachAdapter.notifyDataSetChanged();
                loadReaches();
            }
        });
        // Load-more keeps the current filters, so the next page continues the same query that
        // filled the list.
        reachAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageIndex++;
                loadReaches();
            }
        }, recyclerView);
        reachAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RowsBean river = reachAdapter.getItem(position);
                String grade = river.getGrade();
                // Reaches graded at province or city level are not accepted as a complaint target.
                // The user is asked to open a lower reach, which the child click below lists.
                if ("省级".equals(grade) || "市级".equals(grade)) {
                    Toast.makeText(ComplainCheckRiverActivity2.this, "请选择下级河段投诉", Toast.LENGTH_SHORT).show();
                } else {
                    returnResult(river);
                }
            }
        });
        reachAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Remembered so that onBackPressed can scroll back to the row whose sub-reaches
                // were opened.
                clickedPosition = position;
                String reachId = reachAdapter.getItem(position).getReachId();
                loadSubReaches(reachId);
            }
        });
        progressDialog = new ProgressDialog(this);
        initInstitutionPopup();
        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                        || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The soft keyboard's action arrives without a key event and runs the search
                    // directly. For real key events only ACTION_UP runs the search. The down and
                    // up pair of one key press therefore triggers a single search, and both are
                    // consumed.
                    if (event == null) {
                        search();
                        handled = true;
                    } else {
                        handled = true;
                        // Only ACTION_UP resets and reloads from page 1, the same steps search()
                        // takes. ACTION_DOWN falls through the switch but is still reported as
                        // handled.
                        switch (event.getAction()) {
                            case KeyEvent.ACTION_UP:
                                // 点击搜索后重置界面和数据
                                pageIndex = 1;
                                reachAdapter.getData().clear();
                                reachAdapter.notifyDataSetChanged();
                                loadReaches();
                                hideKeyboard();
                                break;
                        }
                    }
                }
                // Other editor actions return false, so the system's default handling still
                // applies to them.
                return handled;
            }
        });
    }

    private void loadSubReaches(String reachId) {
        // Paging and pull-to-refresh are switched off while sub-reaches load and are shown, so a
        // main-list page cannot be appended to them or replace them. Every failure path below
        // turns them back on.
        reachAdapter.setEnableLoadMore(false);
        refreshLayout.setEnabled(false);
        // Uses the same list endpoint as loadReaches, but sends only the parent reach id as
        // reach.upReach, with no page, keyword or region parameters.
        OkHttpUtils.post().tag("loadSubReach")
                .url(ApiUrls.zhihuiServerAltUrl + "commonAction!commJsonQueryReachAndroidListForComplaint0706.action")
                .addParams("reach.upReach", reachId).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(ComplainCheckRiverActivity2.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else if ("Canceled".equalsIgnoreCase(e.getMessage())){
                            Log.i(logTag, "取消请求下级河道");
                        } else {
                            Toast.makeText(ComplainCheckRiverActivity2.this, "查询失败", Toast.LENGTH_SHORT).show();
                        }
                        reachAdapter.setEnableLoadMore(true);
                        refreshLayout.setEnabled(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ReachBean reachBean = new Gson().fromJson(response, ReachBean.class);
                        if ("success".equals(reachBean.getResult())) {
                            List<RowsBean> rows = reachBean.getRows();
                            if (rows != null && rows.size() > 0) {
                                // The main rows are replaced in the adapter only. They stay in
                                // loadedReaches, so onBackPressed can put them back.
                                reachAdapter.getData().clear();
                                reachAdapter.addData(rows);
                                reachAdapter.loadMoreComplete();
                                showingSubReaches = true;
                            } else {
                                // No sub-reaches leaves the main list as it was, and paging and
                                // refresh are switched on again.
                                Toast.makeText(ComplainCheckRiverActivity2.this, "未查询到河段", Toast.LENGTH_SHORT).show();
                                reachAdapter.setEnableLoadMore(true);
                                refreshLayout.setEnabled(true);
                            }
                        } else {
                            // A non-success reply, like a success with no rows, re-enables paging
                            // and refresh on the main list.
                            reachAdapter.setEnableLoadMore(true);
                            refreshLayout.setEnabled(true);
                            reachAdapter.loadMoreFail();
                            AppUtils.handleRequestError(ComplainCheckRiverActivity2.this, reachBean.getMessage());
                        }
                    }
                });
    }

    private void initMap(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.mapView);
        // MapView must get onCreate with the saved state before getMap is used. onResume, onPause,
        // onSaveInstanceState and onDestroy below pass on the rest of the lifecycle.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
        locationStyle = new MyLocationStyle();
        // The my-location dot refreshes every 2000 ms.
        locationStyle.interval(2000);
        locationStyle.myLocationType(5);
        // Alpha 0 makes the outline and the fill of the location accuracy circle invisible, so
        // only the dot is drawn.
        locationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        locationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(locationStyle);
        aMap.setMyLocationEnabled(true);
    }

    private void startLocation() {
        // The client reports to locationListener with the options from createLocationOption. It
        // keeps running until onDestroy stops and destroys it.
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = createLocationOption();
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(locationListener);
        locationClient.startLocation();
    }

    /**
     * 加载河道Json数据
     */
    private void loadReaches() {
        // Turns paging and refresh back on in case loadSubReaches switched them off.
        reachAdapter.setEnableLoadMore(true);
        refreshLayout.setEnabled(true);
        // The swipe spinner is shown only for the first page. Later pages use the adapter's
        // load-more footer.
        if (pageIndex == 1) {
            refreshLayout.setRefreshing(true);
        }
        Map<String, String> params = new HashMap<>();
        params.put("page", "" + pageIndex);
        // Fifteen rows are requested per page.
        params.put("rows", "15");
        String reachName = keywordEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(reachName)) {
            // 关键字查询
            params.put("reach.reachName", reachName);
        }
        // The region filter is sent only when both the id and the level path are set. One of them
        // alone adds nothing to the query.
        if (!TextUtils.isEmpty(institutionId) && !TextUtils.isEmpty(levelPath)) {
            // 区域查询
            params.put("reach.institution.institutionId", institutionId);
            params.put("reach.institution.levelPath", levelPath);
        }
        OkHttpUtils.post().tag("loadData")
                .url(ApiUrls.zhihuiServerAltUrl + "commonAction!commJsonQueryReachAndroidListForComplaint0706.action")
                .params(params)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(ComplainCheckRiverActivity2.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else if ("Canceled".equalsIgnoreCase(e.getMessage())) {
                            Log.i(logTag, "取消请求河道");
                        } else {
                            Toast.makeText(ComplainCheckRiverActivity2.this, "河道信息 请求失败", Toast.LENGTH_SHORT).show();
                        }
                        refreshLayout.setRefreshing(false);
                        // Stepping back after a failed load-more makes the next attempt ask for
                        // the same page. Example: load-more raises pageIndex from 2 to 3, the
                        // request fails, pageIndex returns to 2, and the retry raises it to 3
                        // again.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        reachAdapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ReachBean resBean = new Gson().fromJson(response, ReachBean.class);
                        if ("success".equals(resBean.getResult())) {
                            List<RowsBean> rows = resBean.getRows();
                            // An empty first page shows a toast. An empty later page adds nothing,
                            // and the total check below then ends paging.
                            if (rows == null || rows.size() == 0) {
                                if (pageIndex == 1) {
                                    Toast.makeText(ComplainCheckRiverActivity2.this, "暂无河道", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // loadedReaches mirrors the main list. It is cleared on page 1 and
                                // extended with each page, and onBackPressed restores from it.
                                if (pageIndex == 1) {
                                    loadedReaches.clear();
                                }
                                loadedReaches.addAll(rows);
                                reachAdapter.addData(rows);
                                reachAdapter.loadMoreComplete();
                            }
                            // Paging ends once the adapter holds at least the server's total.
                            // Example: with a total of 32, pages of 15, 15 and 2 rows give 32, so
                            // after page 3 no further page is requested.
                            if (reachAdapter.getData().size() >= resBean.getTotal()) {
                                reachAdapter.loadMoreEnd();
                            }
                        } else {
                            // A non-success reply is treated like a network error: the page is
                            // stepped back and the footer shows a failure.
                            if (pageIndex > 1) {
                                pageIndex--;
                            }
                            reachAdapter.loadMoreFail();
                            Toast.makeText(ComplainCheckRiverActivity2.this, "失败", Toast.LENGTH_SHORT).show();
                        }
                        // Only a first-page request started the spinner, so only that case stops
                        // it here.
                        if (pageIndex == 1) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    private void loadNearbyReaches() {
        // The coordinates come from the first location fix. Until it arrives the request is
        // refused with a toast, and nearbyLoaded stays false so a later switch can try again.
        if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) {
            Toast.makeText(ComplainCheckRiverActivity2.this, "正在定位，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        // Sends a fixed length of 2 together with the stored converted longitude and latitude.
        OkHttpUtils.post().tag("requestData")
                .url(ApiUrls.zhihuiServerAltUrl + "reachAction!commonJsonQueryListNear.action")
                .addParams("length", "2")
                .addParams("lon", longitude)
                .addParams("lat", latitude)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressDialog.dismiss();
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(ComplainCheckRiverActivity2.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else if ("Canceled".equalsIgnoreCase(e.getMessage())) {
                            Log.i(logTag, "取消请求周边河道");
                        } else {
                            Toast.makeText(ComplainCheckRiverActivity2.this, "河道信息 请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        progressDialog.dismiss();
                        nearbyLoaded = true;
                        ReachBean resBean = new Gson().fromJson(response, ReachBean.class);
                        if ("success".equals(resBean.getResult())) {
                            List<RowsBean> rows = resBean.getRows();
                            if (rows == null || rows.size() == 0) {
                                Toast.makeText(ComplainCheckRiverActivity2.this, "所在地点周边1公里内暂无河段", Toast.LENGTH_SHORT).show();
                            } else {
                                // The old list and the old markers are both removed before new
                                // ones are added, so snippet i always matches reaches.get(i).
                                reaches.clear();
                                aMap.clear(false);
                                addMarkers(rows);
                            }
                        } else {
                            Toast.makeText(ComplainCheckRiverActivity2.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void addMarkers(List<RowsBean> rows) {
        if (rows != null) {
            reaches.addAll(rows);
            RowsBean reach;
            for (int i = 0; i < rows.size(); i++) {
                reach = rows.get(i);
                // One point of the reach's geometry text becomes its marker. The text is cut from
                // three characters after the first opening parenthesis up to the first closing
                // one, split into points on comma-space, and the middle point is used.
                String sdata = reach.getSdata();
                try {
                    int start = sdata.indexOf("(");
                    int end = sdata.indexOf(")");
                    String substring = sdata.substring(start + 3, end);
                    String[] split = substring.split(", ");
                    // Example: five points give index 2, the third point. Four points also give
                    // index 2, the third point.
                    int index = split.length / 2;
                    // Each point is split on a space into longitude first and latitude second,
                    // which LatLng takes in reverse order.
                    String[] split1 = split[index].split(" ");
                    double la = Double.parseDouble(split1[1]);
                    double lo = Double.parseDouble(split1[0]);
                    LatLng latLng = new LatLng(la, lo);
                    MarkerOptions options = new MarkerOptions();
                    options.position(latLng);
                    View markerView = createMarkerView(reach.getReachName());
                    options.icon(BitmapDescriptorFactory.fromView(markerView));
                    options.setFlat(false)
                            .draggable(false)
                            .title(reach.getReachName())
                            .snippet(i + "");
                    aMap.addMarker(options);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            aMap.setOnMarkerClickListener(markerClickListener);
        }
    }

    /**
     * Tapping a marker returns its reach directly, without the grade check the list applies.
     * Returning true marks the click as handled, so the map's default marker handling does not
     * run.
     */
    AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            try {
                int position = Integer.parseInt(marker.getSnippet());
                RowsBean river = reaches.get(position);
                returnResult(river);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    };

    private View createMarkerView(String reachName) {
        // Inflated without a parent, then turned into a bitmap icon by
        // BitmapDescriptorFactory.fromView in addMarkers.
        View view = LayoutInflater.from(this).inflate(R.layout.item_check_river_marker, null);
        TextView title = (TextView) view.findViewById(R.id.tv_river_title);
        title.setText(reachName);
        return view;
    }

    /**
     * The chosen reach goes out two ways: as the river extra on a RESULT_OK result, and as a
     * checkReach EventBus event carrying a map under the key river. Then the screen finishes.
     */
    private void returnResult(RowsBean river) {
        Intent intent = new Intent();
        intent.putExtra("river", river);
        MessageEvent event = new MessageEvent("checkReach");
        HashMap<String, RowsBean> obj = new HashMap<>();
        obj.put("river", river);
        event.setObject(obj);
        EventBus.getDefault().post(event);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Focusing the edit box first gives getCurrentFocus a view whose window token can
                // close the keyboard. Any exception, including no focused view, is ignored.
                keywordEdit.requestFocus();
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
        }
    }

    private void search() {
        // 点击搜索后重置界面和数据
        pageIndex = 1;
        reachAdapter.getData().clear();
        reachAdapter.notifyDataSetChanged();
        loadReaches();
        hideKeyboard();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                onBackPressed();
                break;
            case R.id.iv_switch:
                if (listLayout.getVisibility() == View.VISIBLE) {
                    switchButton.setBackgroundResource(R.drawable.search);
                    listLayout.setVisibility(View.GONE);
                    mapView.setVisibility(View.VISIBLE);
                    titleView.setText("周边河道");
                    // The nearby request runs on the first switch to the map and again only while
                    // nearbyLoaded is still false. Switching back to the list keeps the markers as
                    // they are.
                    if (!nearbyLoaded) {
                        loadNearbyReaches();
                    }
                } else {
                    switchButton.setBackgroundResource(R.drawable.icon_switch_map);
                    listLayout.setVisibility(View.VISIBLE);
                    mapView.setVisibility(View.GONE);
                    titleView.setText("选择河道");
                }
                break;
            case R.id.tv_institution:
                // The region label stays disabled until loadInstitutions re-enables it in either
                // callback, so repeated taps cannot start overlapping requests.
                institutionView.setEnabled(false);
                showInstitutionPopup();
                break;
            case R.id.tv_search:
                search();
                break;
        }
    }

    private void initInstitutionPopup() {
        LayoutInflater inflater = LayoutInflater.from(ComplainCheckRiverActivity2.this);
        View v = inflater.inflate(R.layout.popup_institution_recycler, null);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.rv_popup_institution);
        // Regions are laid out in three columns.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        institutionAdapter = new CheckInstitutionNewAdapter();
        recyclerView.setAdapter(institutionAdapter);
        institutionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                InstitutionBean.RowsBean item = institutionAdapter.getItem(position);
                String name = item.getName();
                // Choosing a region sets both filter fields, shows its name, closes the popup and
                // runs a fresh search from page 1.
                institutionId = "" + item.getInstitutionId();
                levelPath = "" + item.getLevelPath();
                institutionView.setText(name);
                institutionPopup.dismiss();
                search();
            }
        });
        institutionPopup = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置popup动画
        institutionPopup.setAnimationStyle(R.style.popupWindowDropDown);
        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        institutionPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        // A focusable popup with outside touch and a background drawable closes on the back key
        // and on taps outside it.
        institutionPopup.setFocusable(true);
        institutionPopup.setOutsideTouchable(true);
        institutionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 设置背景颜色变化
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // Undoes the 0.7 dimming that showInstitutionPopup applied to the window.
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    private void showInstitutionPopup() {
        if (institutionPopup != null) {
            // 设置背景颜色变化
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Dims the activity window while the popup is open. The dismiss listener restores full
            // opacity.
            lp.alpha = 0.7f;
            getWindow().setAttributes(lp);
            institutionPopup.update();
            // 设置好参数之后再show
            institutionPopup.showAsDropDown(institutionView);
            // The region list is fetched again each time the popup opens. The previous entries
            // stay visible until the reply replaces them.
            loadInstitutions();
        }
    }

    private void loadInstitutions() {
        // Each call creates its own dialog, so concurrent calls do not dismiss each other's
        // dialog.
        final ProgressDialog loadingDialog = new ProgressDialog(this);
        loadingDialog.show();
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "commonAction!commonQueryInstitutionList.action")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(ComplainCheckRiverActivity2.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ComplainCheckRiverActivity2.this, "获取区域失败", Toast.LENGTH_SHORT).show();
                        }
                        institutionView.setEnabled(true);
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        institutionView.setEnabled(true);
                        loadingDialog.dismiss();
                        InstitutionBean institutionBean = new Gson().fromJson(response, InstitutionBean.class);
                        if ("success".equals(institutionBean.getResult())) {
                            List<InstitutionBean.RowsBean> rows = institutionBean.getRows();
                            // A success with no rows keeps whatever regions the popup already
                            // showed.
                            if (rows != null && rows.size() > 0) {
                                institutionAdapter.getData().clear();
                                institutionAdapter.addData(rows);
                                institutionAdapter.loadMoreComplete();
                            }
                        } else {
                            // The error is reported with the application context instead of the
                            // activity.
                            AppUtils.handleRequestError(MyApp.getAppContext(), institutionBean.getMessage());
                        }
                    }
                });
    }

    private AMapLocationClientOption createLocationOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        // High-accuracy mode with GPS preferred, continuous updates every 2000 ms and a 30 s
        // network timeout.
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setGpsFirst(true);
        option.setHttpTimeOut(30000);
        option.setInterval(2000);
        option.setNeedAddress(true);
        option.setOnceLocation(false);
        option.setOnceLocationLatest(false);
        // setLocationProtocol is static, so the HTTP setting applies to every location client in
        // the process, not only to this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        option.setSensorEnable(false);
        option.setWifiScan(true);
        // With the cache off, each update comes from a fresh fix instead of a stored result.
        option.setLocationCacheEnable(false);
        option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return option;
    }

    /**
     * Cleared after the first successful fix so the listener acts only once.
     */
    private boolean firstLocation = true;
    /**
     * Both coordinates stay empty strings until the first successful fix. loadNearbyReaches treats
     * empty as not yet located.
     */
    private String latitude = "";
    private String longitude = "";
    private final String logTag = "ComplainCheckRiver";

    /**
     * Adapter position of the last row whose sub-reaches were opened. onBackPressed scrolls back
     * to it.
     */
    private int clickedPosition;
    /**
     * Rows of every main-list page loaded since the last first-page load, kept so the list can be
     * restored after viewing sub-reaches.
     */
    private List<RowsBean> loadedReaches = new ArrayList<>();

    @Override
    public void onBackPressed() {
        // Back first leaves the sub-reach view by restoring the cached main rows. Only when no
        // sub-reaches are shown does it close the screen.
        if (showingSubReaches) {
            reachAdapter.setEnableLoadMore(true);
            reachAdapter.getData().clear();
            reachAdapter.addData(loadedReaches);
            reachAdapter.notifyDataSetChanged();
            // 显示之前点击的位置
            if (clickedPosition < loadedReaches.size()) {
                recyclerView.scrollToPosition(clickedPosition);
            }
            showingSubReaches = false;
            refreshLayout.setEnabled(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the three tagged requests. Their onError handlers see the Canceled message and
        // only log it.
        OkHttpUtils.getInstance().cancelTag("loadData");
        OkHttpUtils.getInstance().cancelTag("loadSubReach");
        OkHttpUtils.getInstance().cancelTag("requestData");
        mapView.onDestroy();
        // Stops and releases the location client started in startLocation.
        locationClient.stopLocation();
        locationClient.onDestroy();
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
}
