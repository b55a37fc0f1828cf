/*
 * Lets the user pick a river reach in one of two ways. The first is a list of reaches near the
 * user's position, shown on an AMap map with a list below it. The second is a paged, name-filtered
 * plain list that the switch button shows in place of the map. The first successful location fix
 * stores the position and runs the nearby query, the distance popup reruns that query with a 1, 3
 * or 5 km radius, and a keyword returned from SearchReachActivity runs a paged name search that
 * refills the map list and its markers. The map list and the plain list keep separate page
 * counters but share one page size. Tapping an item in either list passes the chosen reach back
 * through both the activity result and an EventBus event, then finishes the activity.
 */
package project.jw.android.riverforpublic.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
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

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.CheckReachAdapter;
import project.jw.android.riverforpublic.adapter.ReachAdapter;
import project.jw.android.riverforpublic.bean.ReachBean;
import project.jw.android.riverforpublic.bean.RowsBean;
import project.jw.android.riverforpublic.customview.CustomRecyclerView;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.MessageEvent;

/**
 * Acts as the click listener for its own views and as the item listener for the distance popup's
 * ListView, so onClick dispatches on view id and onItemClick dispatches on row position.
 */
public class CheckRiverByDistanceNewActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private String tag = "CheckRiverByDistance";
    /**
     * Kept as strings because they go straight into the nearby request's lat and lon parameters;
     * they stay empty until the first successful location fix.
     */
    private String latitude = "";           //纬度
    private String longitude = "";          //经度
    /**
     * Search radius in kilometres, sent as the length parameter; it starts at 1 and only the popup
     * rows in onItemClick change it.
     */
    private String distance = "1";          //附近半径
    private String searchKeyword = "";    //搜索的河道名称
    /**
     * Page counter of the list under the map: reset to 1 before each fresh search, raised by
     * load-more, and stepped back when a later page fails.
     */
    private int page = 1;                  //附近查询页数
    /**
     * Rows per request, used by both the map list's keyword search and the plain list.
     */
    private int pageSize = 15;            //每页数目
    /**
     * Mirror of the map list adapter's data, kept in step with it so that addMarkers can draw one
     * marker per listed reach.
     */
    private List<RowsBean> rowsList;       //所有的河道列表
    private MapView mapView;                //地图控件
    private AMap aMap;
    private MyLocationStyle locationStyle;
    private CustomRecyclerView reachRecyclerView;       //地图下面列表的河道
    private EditText searchEditText;        //搜索框
    private PopupWindow distancePopup; //选择地点范围
    private View ivDelete;                 //清空搜索框
    private View ivSelectDistance;          //选择搜索的附件范围:1km 3km 5km
    private ReachAdapter reachAdapter;    //地图下面河道列表的适配器
    private CheckReachAdapter checkReachAdapter; //河道列表的适配器
    private ProgressDialog progressDialog;

    private CardView cardView;              //搜索框cardview
    /**
     * Request code that routes the SearchReachActivity result into onActivityResult.
     */
    private static final int REQUEST_SEARCH_REACH = 100;

    private RelativeLayout rlMap;           //地图
    private ImageView ivSwitch;             //地图    河道列表 切换按钮
    private LinearLayout llList;            //河道列表
    private SwipeRefreshLayout srlList;         //下拉刷新河道列表
    private RecyclerView rvList;             //河道列表
    private EditText etLakeName;
    /**
     * Page counter of the plain list, separate from page, so paging one list never moves the
     * other.
     */
    private int listPage = 1;                  //列表页数
    /**
     * Name filter for the plain list; searchReaches sets it from etLakeName and refreshReaches
     * empties it.
     */
    private String reachName;         //  查询湖泊的名字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_river_by_distance_new);

        // Views are built first because the location callback started afterwards touches the lists
        // and the progress dialog, and initMap must run before startLocation so that aMap exists
        // when the first fix arrives.
        initViews();
        initMap(savedInstanceState);
        startLocation();
    }

    private void initMap(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.mapView);
        // MapView needs the host's lifecycle calls forwarded, starting with onCreate, before its
        // map is used; the overrides at the end of the class forward the rest.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // Sets only the initial zoom; the first location fix centres the camera on the user later.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
        locationStyle = new MyLocationStyle();
        locationStyle.interval(2000);
        locationStyle.myLocationType(5);
        // A zero alpha on stroke and fill makes the accuracy circle around the location marker
        // invisible.
        locationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        locationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(locationStyle);
        aMap.setMyLocationEnabled(true);
    }

    /**
     * Ensures only the first successful fix recentres the map and runs the nearby query; later
     * fixes keep arriving every 2000 ms but change nothing.
     */
    private boolean firstLocate = true;

    /**
     * Starts continuous positioning with the options from createLocationOption; fixes go to
     * locationListener, and onDestroy stops and destroys the client.
     */
    private void startLocation() {
        //初始化定位
        locationClient = new AMapLocationClient(getApplicationContext());
        //给定位客户端对象设置定位参数
        locationOption = createLocationOption();
        locationClient.setLocationOption(locationOption);
        //设置定位回调监听
        locationClient.setLocationListener(locationListener);
        //启动定位
        locationClient.startLocation();
    }

    /**
     * Created in startLocation and released in onDestroy.
     */
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;


    /**
     * Wires the map-mode widgets (the tap-to-search box, the list under the map with load-more and
     * item clicks, the clear icon, the distance popup and the view switch), then sets up the plain
     * list.
     */
    private void initViews() {
        rlMap = (RelativeLayout) findViewById(R.id.rl_map);
        cardView = (CardView) findViewById(R.id.cardView);
        searchEditText = (EditText) findViewById(R.id.editSearch);
        // A tap on the search box is handled in onClick, which opens SearchReachActivity; the
        // keyword comes back through onActivityResult.
        searchEditText.setOnClickListener(this);
        reachRecyclerView = (CustomRecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        MyDecoration myDecoration = new MyDecoration(this, 1);
        reachRecyclerView.setLayoutManager(layoutManager);
        reachRecyclerView.addItemDecoration(myDecoration);
        ivDelete = findViewById(R.id.img_delete);
        ivSelectDistance = findViewById(R.id.img_select_distance);
        ivSelectDistance.setOnClickListener(this);

        rowsList = new ArrayList<>();
        reachAdapter = new ReachAdapter();

        // Load-more on the map list always asks for the next page of the keyword search in
        // loadSearchPage, using the current searchKeyword, whichever query filled the list.
        reachAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page++;
                loadSearchPage();
            }
        }, reachRecyclerView);
        reachRecyclerView.setAdapter(reachAdapter);

        progressDialog = new ProgressDialog(this);



        reachRecyclerView.setOnItemClickListener(new CustomRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the adapter's data directly, so it must match the rows as
                // drawn.
                RowsBean river = (RowsBean) reachAdapter.getData().get(position);
                finishWithReach(river);
            }
        });


        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the box holds text.
                if (!TextUtils.isEmpty(s)) {
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    ivDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ivDelete.setOnClickListener(this);
        initDistancePopup();

        ivSwitch = (ImageView) findViewById(R.id.iv_switch);
        ivSwitch.setOnClickListener(this);

        initCheckList();
    }
    //列表

    private void initCheckList() {
        // Sets up the plain list view: the back and submit buttons, the name box, pull-to-refresh
        // and the paged adapter.
        llList = (LinearLayout) findViewById(R.id.ll_list);
        ImageView ivBack = (ImageView) findViewById(R.id.img_toolbar_back);
        ivBack.setOnClickListener(this);
        TextView btSubmit = (TextView) findViewById(R.id.bt_submit);
        btSubmit.setOnClickListener(this);
        etLakeName = (EditText) findViewById(R.id.et_lakeName);

        srlList = (SwipeRefreshLayout) findViewById(R.id.srl_list);
        rvList = (RecyclerView) findViewById(R.id.rv_list);

        rvList.setLayoutManager(new LinearLayoutManager(this));
        MyDecoration myDecoration = new MyDecoration(this, 1);
        rvList.addItemDecoration(myDecoration);

        checkReachAdapter = new CheckReachAdapter();
        rvList.setAdapter(checkReachAdapter);
        //刷新
        srlList.setColorSchemeColors(Color.BLUE);
        srlList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-down drops the name filter and reloads from page 1.
                refreshReaches();
            }
        });
        //上拉加载
        checkReachAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before the request so that loadReaches sends the new number;
                // loadReaches steps it back if that page fails.
                listPage++;
                loadReaches();
            }
        }, rvList);
        //处理Item的点击事件
        checkReachAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RowsBean reachBean = checkReachAdapter.getItem(position);
                finishWithReach(reachBean);
            }
        });
    }

    /**
     * Resets the plain list to unfiltered page 1 by clearing the name box and the filter, emptying
     * the adapter and reloading; the switch button also runs this each time it brings the list
     * into view.
     */
    private void refreshReaches() {
        etLakeName.setText("");
        reachName = "";
        listPage = 1;
        // The data must be cleared here because loadReaches only ever appends rows.
        checkReachAdapter.getData().clear();
        checkReachAdapter.notifyDataSetChanged();
        loadReaches();
    }

    private void loadReaches() {
        // Posts one page of reaches filtered by reachName, sending a null reachName as an empty
        // string; every request is tagged with the activity so that onDestroy can cancel it.
        OkHttpUtils.post()
                .tag(this)
                .url(ApiUrls.zhihuiServerAltUrl + "commonAction!commJsonQueryReachAndroidList.action")
                .addParams("page", "" + listPage)
                .addParams("rows", "" + pageSize)
                .addParams("reach.reachName", reachName == null ? "" : reachName)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "河道信息 请求失败", Toast.LENGTH_SHORT).show();
                        }
                        // Stops the pull-down spinner whether the failed request was a refresh or
                        // a later page.
                        srlList.setRefreshing(false);
                        // On error the page goes back and the footer offers a retry of it.
                        if (listPage > 1) {
                            listPage--;
                        }
                        checkReachAdapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ReachBean reachBean = new Gson().fromJson(response, ReachBean.class);
                        // Only a result of "success" counts; anything else is handled below as a
                        // failed page, with the page stepped back and the footer set to fail.
                        if ("success".equals(reachBean.getResult())) {
                            List<RowsBean> rows = reachBean.getRows();
                            // An empty page adds nothing, and the toast appears only on page 1,
                            // meaning no reach matched.
                            if (rows == null || rows.size() == 0) {
                                if (listPage == 1) {
                                    Toast.makeText(MyApp.getAppContext(), "暂无河道", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                checkReachAdapter.addData(rows);
                                checkReachAdapter.loadMoreComplete();
                            }
                            Log.i("TAG", "total = " + reachBean.getTotal());
                            // Paging ends once the loaded rows reach the server's total. With a
                            // total of 32 and 15 rows per page, pages 1 and 2 hold 30 rows, page 3
                            // adds 2, and 32 >= 32 ends loading; an empty page 1 with a total of 0
                            // ends it at once.
                            if (checkReachAdapter.getData().size() >= reachBean.getTotal()) {
                                checkReachAdapter.loadMoreEnd();
                            }
                        } else {
                            if (listPage > 1) {
                                listPage--;
                            }
                            checkReachAdapter.loadMoreFail();
                            Toast.makeText(MyApp.getAppContext(), "失败", Toast.LENGTH_SHORT).show();
                        }
                        // Only a page-1 response stops the refresh spinner; load-more responses
                        // leave it alone.
                        if (listPage == 1) {
                            srlList.setRefreshing(false);
                        }
                    }
                });
    }

    /**
     * Asks the server for reaches within distance km of the stored position and replaces the map
     * list and its markers with the result in one batch; no page parameter is sent. The progress
     * dialog stays up until a response or an error arrives.
     */
    private void loadNearbyReaches() {
        progressDialog.show();
        OkHttpUtils.post()
                .tag(this)
                .url(ApiUrls.zhihuiServerAltUrl + "reachAction!commonJsonQueryListNear.action")
                .addParams("length", distance)
                .addParams("lon", longitude)
                .addParams("lat", latitude)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Only timeouts get a toast; other errors just close the dialog.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(CheckRiverByDistanceNewActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        }
                        e.printStackTrace();
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(tag, "requestData() response");
                        // An empty body skips every update and only closes the dialog.
                        if (!TextUtils.isEmpty(response)) {
                            Gson gson = new Gson();
                            ReachBean reachBean = gson.fromJson(response, ReachBean.class);
                            String result = reachBean.getResult();
                            if ("success".equals(result)) {
                                reachRecyclerView.setVisibility(View.VISIBLE);
                                List<RowsBean> rows = reachBean.getRows();
                                if (rows == null || rows.size() == 0) {
                                    // The page value picks the message: 1 means nothing lies
                                    // within the radius, and a higher value means the end of the
                                    // list.
                                    Toast.makeText(MyApp.getAppContext(), page == 1 ? "所选地点周边" + distance + "公里内暂无河段" : "没有更多数据了", Toast.LENGTH_SHORT).show();
                                    if (page == 1) {
                                        reachAdapter.getData().clear();
                                        rowsList.clear();
                                        reachAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // The data is replaced, not appended, and markers are drawn
                                    // for the new rows. The map itself is not cleared here, so
                                    // callers that need old markers gone clear it first, as
                                    // onItemClick does.
                                    reachAdapter.getData().clear();
                                    rowsList.clear();
                                    reachAdapter.getData().addAll(rows);
                                    rowsList.addAll(rows);
                                    reachAdapter.notifyDataSetChanged();
                                    reachAdapter.loadMoreComplete();
                                    addMarkers(rowsList);
                                    // Load-more stays on only while fewer rows are shown than the
                                    // total. For example, 8 rows of 8 turn it off, while 15 of 40
                                    // leave it on, and further pages then come from
                                    // loadSearchPage.
                                    reachAdapter.setEnableLoadMore(reachAdapter.getData().size() == reachBean.getTotal() ? false : true);
                                }
                                reachRecyclerView.scrollToMid();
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
     * Adds one non-draggable marker per reach, placed at a middle point of the reach's sdata
     * coordinate text; a reach whose text cannot be parsed gets no marker, and a null list adds
     * nothing.
     */
    private void addMarkers(List<RowsBean> rowsList) {
        if (rowsList != null) {
            for (int i = 0; i < rowsList.size(); i++) {
                RowsBean rowsBean = rowsList.get(i);
                String sdata = rowsBean.getSdata();
                try {
                    // 取线段坐标串中间的一个点作为标记位置
                    String subStr = sdata.substring(sdata.indexOf("(") + 3, sdata.indexOf(")"));
                    String[] split = subStr.split(", ");
                    // Points are separated by ", " and each holds two space-separated numbers,
                    // longitude first. With "a1 b1, a2 b2, a3 b3" there are 3 points, and index
                    // 3/2 = 1 picks "a2 b2"; with 4 points, index 2 picks the third.
                    String[] split1 = split[split.length / 2].split(" ");

                    double latitude = Double.parseDouble(split1[1]);
                    double longitude = Double.parseDouble(split1[0]);
                    LatLng latLng = new LatLng(latitude, longitude);

                    MarkerOptions options = new MarkerOptions();
                    options.position(latLng);
                    options.draggable(false);
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap
                            (BitmapFactory.decodeResource(getResources(), R.drawable.icon_location_point));
                    options.icon(bitmapDescriptor);
                    options.setFlat(false);
                    aMap.addMarker(options);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Fetches one page of the keyword search for the map list. Page 1 replaces the list and clears
     * the map, while later pages append rows, and after each page markers are drawn for the whole
     * rowsList.
     */
    private void loadSearchPage() {
        progressDialog.show();
        OkHttpUtils.post()
                .tag(this)
                .url(ApiUrls.zhihuiServerAltUrl + "commonAction!commJsonQueryReachAndroidList.action")
                .addParams("page", "" + page)
                .addParams("rows", "" + pageSize)
                .addParams("reach.reachName", searchKeyword == null ? "" : searchKeyword)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "河道信息 请求失败", Toast.LENGTH_SHORT).show();
                        }
                        // A failed first page leaves page at 1 and sends no loadMoreFail; a failed
                        // later page steps back so that a retry asks for the same page again.
                        if (page > 1) {
                            page--;
                            reachAdapter.loadMoreFail();
                        }
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        ReachBean reachBean = gson.fromJson(response, ReachBean.class);
                        String result = reachBean.getResult();
                        if (result.equals("success")) {
                            reachRecyclerView.setVisibility(View.VISIBLE);
                            List<RowsBean> rows = reachBean.getRows();
                            if (rows == null || rows.size() == 0) {
                                Toast.makeText(MyApp.getAppContext(), page == 1 ? "暂无河道" : "没有更多数据了", Toast.LENGTH_SHORT).show();
                                // An empty first page empties both the list and the map; an empty
                                // later page only shows the end-of-list toast.
                                if (page == 1) {
                                    reachAdapter.getData().clear();
                                    rowsList.clear();
                                    reachAdapter.notifyDataSetChanged();
                                    aMap.clear(true);
                                    addMarkers(null);
                                }
                            } else {
                                // Clearing happens only on page 1, so later pages append to what
                                // is already shown.
                                if (page == 1) {
                                    reachAdapter.getData().clear();
                                    rowsList.clear();
                                    aMap.clear(true);
                                }
                                reachAdapter.getData().addAll(rows);
                                rowsList.addAll(rows);
                                reachAdapter.notifyDataSetChanged();
                                reachAdapter.loadMoreComplete();
                                reachRecyclerView.scrollToMid();
                                addMarkers(rowsList);
                                reachAdapter.setEnableLoadMore(reachAdapter.getData().size() == reachBean.getTotal() ? false : true);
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


    //定位回调监听
    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            // Null fixes and failed fixes change no state; positioning keeps running, so a later
            // fix can still trigger the first load.
            if (null != amapLocation) {
                StringBuffer sb = new StringBuffer();
                //errCode等于0代表定位成功，其他的为定位失败
                if (amapLocation.getErrorCode() == 0) {
                    sb.append("定位成功" + "\n");
                    sb.append("定位类型: " + amapLocation.getLocationType() + "\n");
                    sb.append("经    度    : " + amapLocation.getLongitude() + "\n");
                    sb.append("纬    度    : " + amapLocation.getLatitude() + "\n");
                    sb.append("精    度    : " + amapLocation.getAccuracy() + "米" + "\n");
                    // The coordinates are stored before loadNearbyReaches runs, because it reads
                    // them as its lat and lon parameters; firstLocate is cleared only after a
                    // successful fix.
                    if (firstLocate) {
                        latitude = amapLocation.getLatitude() + "";
                        longitude = amapLocation.getLongitude() + "";
                        LatLng latLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                        loadNearbyReaches();
                        firstLocate = false;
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
     * Passes the chosen reach back twice: as the "river" extra of the result intent for a caller
     * using startActivityForResult, and as a "checkReach" MessageEvent whose map holds the reach
     * under "river" for EventBus subscribers. putExtra accepts a RowsBean only because it is
     * Serializable or Parcelable.
     */
    private void finishWithReach(RowsBean river) {
        Intent intent = new Intent();
        intent.putExtra("river", river);
        MessageEvent messageEvent = new MessageEvent("checkReach");
        HashMap<String, Object> map = new HashMap<>();
        map.put("river", river);
        messageEvent.setObject(map);
        //通过EventBus发布事件
        EventBus.getDefault().post(messageEvent);

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id for every widget that initViews and initCheckList register with
        // this listener.
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.img_delete:
                // Clearing the box neither reloads the map list nor removes its markers.
                searchEditText.setText("");
                reachRecyclerView.scrollToBottom();
                ivDelete.setVisibility(View.GONE);
                break;
            case R.id.editSearch:
                Intent intent = new Intent(this, SearchReachActivity.class);
                reachRecyclerView.scrollToBottom();
                ActivityOptionsCompat.makeSceneTransitionAnimation(this, cardView, "searchReach");
                startActivityForResult(intent, REQUEST_SEARCH_REACH);
                break;
            case R.id.img_select_distance:
                showDistancePopup();
                break;
            case R.id.bt_submit:
                searchReaches();
                break;
            case R.id.iv_switch:
                // Toggles between the map and the plain list. Showing the list always reloads it
                // unfiltered from page 1, while returning to the map keeps the map's current
                // state.
                if (rlMap.getVisibility() == View.VISIBLE) {
                    llList.setVisibility(View.VISIBLE);
                    refreshReaches();
                    rlMap.setVisibility(View.GONE);
                } else {
                    llList.setVisibility(View.GONE);
                    rlMap.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Starts a new plain-list query with the trimmed name from etLakeName; unlike refreshReaches
     * it keeps the typed text, and an empty box sends an empty name.
     */
    private void searchReaches() {
        reachName = etLakeName.getText().toString().trim();
        listPage = 1;
        checkReachAdapter.getData().clear();
        checkReachAdapter.notifyDataSetChanged();
        loadReaches();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SEARCH_REACH:
                if (resultCode == RESULT_OK) {
                    // A new keyword restarts the map list at page 1, so loadSearchPage replaces
                    // the rows and markers instead of appending to them.
                    searchKeyword = data.getStringExtra("keyWords");
                    searchEditText.setText(searchKeyword);
                    page = 1;
                    hideKeyboard();
                    loadSearchPage();
                }
                break;
            default:
                break;
        }
    }

    private void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        try {
            // getCurrentFocus can return null when no view has focus; the resulting exception is
            // caught and the keyboard is left as it is.
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDistancePopup() {
        if (distancePopup != null) {
            //点击后屏幕添加阴影
            WindowManager.LayoutParams wlBackground = getWindow().getAttributes();
            // Dims the activity window while the popup shows; the popup's dismiss listener sets
            // the alpha back to 1.0.
            wlBackground.alpha = 0.7f;
            getWindow().setAttributes(wlBackground);

            distancePopup.update();
            distancePopup.showAsDropDown(searchEditText, 0, 0);
        }
    }

    /**
     * Builds the radius popup with rows for 1, 3 and 5 km in that order, which onItemClick maps
     * back by position. Being focusable and outside-touchable lets a tap outside close it, and
     * closing runs the dismiss listener that restores the window.
     */
    private void initDistancePopup() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_institution, null);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("1km范围");
        arrayList.add("3km范围");
        arrayList.add("5km范围");
        listView.setOnItemClickListener(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arrayList));
        distancePopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        distancePopup.setAnimationStyle(R.style.popupWindowDropDown);
        distancePopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F1F1F1")));
        distancePopup.setFocusable(true);
        distancePopup.setOutsideTouchable(true);

        distancePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //消失后恢复阴影
                WindowManager.LayoutParams wlBackground = getWindow().getAttributes();
                wlBackground.alpha = 1.0f;
                getWindow().setAttributes(wlBackground);
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 to 2 follow the row order in initDistancePopup; any other position keeps the
        // previous radius.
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

        // A new radius restarts the search: the popup closes, page returns to 1, all markers and
        // the keyword box are cleared, and then the nearby query runs with the stored position.
        distancePopup.dismiss();
        page = 1;
        aMap.clear(true);
        searchEditText.setText("");
        loadNearbyReaches();
    }

    /**
     * Sets up continuous high-accuracy positioning with GPS preferred, a fix every 2000 ms, a 30 s
     * network timeout and no cached fixes.
     */
    private AMapLocationClientOption createLocationOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        option.setGpsFirst(true);//设置gps优先
        option.setHttpTimeOut(30000);//设置网络请求超时时间
        option.setInterval(2000);//设置定位间隔
        option.setNeedAddress(true);//返回逆地理地址信息
        option.setOnceLocation(false);//持续定位
        option.setOnceLocationLatest(false);
        // setLocationProtocol is static, so it applies to the location client class as a whole
        // rather than to this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议
        option.setSensorEnable(false);//不使用传感器
        option.setWifiScan(true); //开启wifi扫描
        option.setLocationCacheEnable(false); //不使用缓存定位
        option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//逆地理信息使用默认语言
        return option;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs onResume, onPause, onSaveInstanceState and onDestroy forwarded from its
        // host, as these overrides do.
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
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every pending request tagged with this activity; all three loaders tag their
        // requests this way.
        OkHttpUtils.getInstance().cancelTag(this);
        mapView.onDestroy();
        //销毁定位客户端，同时销毁本地定位服务。
        locationClient.stopLocation();
        locationClient.onDestroy();
    }
}
