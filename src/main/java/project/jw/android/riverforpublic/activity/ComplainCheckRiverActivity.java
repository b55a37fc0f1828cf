/*
 * Lets the user pick one river reach for a complaint and hands it back to the caller. The reach
 * can come from a paged, searchable list or from map markers for reaches near the current
 * location. On the list side, load-more, pull-to-refresh, keyword search and the institution popup
 * all set pageNumber and the filters, then go through loadReaches. Tapping a row's child view
 * swaps in that reach's sub-reaches, and onBackPressed restores the saved searchResults. On the
 * map side, continuous location starts in onCreate and the first fix sets the query coordinates;
 * opening the map asks for permissions and loads nearby reaches as markers whose snippet indexes
 * the reaches list. A chosen reach leaves through finishWithReach, both as an activity result and
 * as an EventBus event.
 */
package project.jw.android.riverforpublic.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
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
 * Shows a list container and a MapView one at a time, toggled by the switch button. The fields
 * below carry the paging, filter and location state that the network callbacks read and change.
 */
public class ComplainCheckRiverActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * True while the adapter holds sub-reaches instead of search rows. A successful loadSubReaches
     * sets it and onBackPressed clears it, using it to choose between restoring the list and
     * leaving the screen.
     */
    private boolean subReachShown;
    /**
     * Adapter position of the row whose child view opened the sub-reach list, so onBackPressed can
     * scroll the restored list back to it.
     */
    private int lastClickedPosition;
    private ImageView switchButton;
    private LinearLayout listContainer;

    private MapView mapView;
    private AMap aMap;
    private MyLocationStyle locationStyle;
    private TextView titleText;

    private EditText searchEdit;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView reachRecyclerView;
    private CheckReachAdapter reachAdapter;
    /**
     * Page that loadReaches asks for, starting at 1. Load-more increments it before the request,
     * and failed later pages step it back, so the next load-more asks for the same page again.
     */
    private int pageNumber = 1;

    private final String logTag = "ComplainCheckRiver";
    private ProgressDialog progressDialog;

    private TextView institutionText;
    private PopupWindow institutionPopup;
    private CheckInstitutionNewAdapter institutionAdapter;
    /**
     * Cleared by the first successful fix, so later fixes neither move the camera nor overwrite
     * the query coordinates.
     */
    private boolean needMoveCamera = true;
    /**
     * Query coordinates for the nearby request, empty until the first successful fix;
     * loadNearbyReaches refuses to run while either one is empty.
     */
    private String latitude = "";
    private String longitude = "";
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;
    /**
     * Institution filter chosen in the popup. loadReaches sends it only when both the id and the
     * level path are non-empty, and pull-to-refresh clears both.
     */
    private String institutionId = "";
    private String institutionLevelPath = "";

    /**
     * Reaches behind the current map markers. Each marker's snippet is an index into this list, so
     * the list must be rebuilt together with the markers.
     */
    private List<RowsBean> reaches = new ArrayList<>();
    /**
     * Set when any nearby response arrives, successful or not, so later switches to the map do not
     * ask again. A request error leaves it false, and the next switch retries.
     */
    private boolean nearbyLoaded = false;
    private List<String> stringList = new ArrayList<>();
    /**
     * Mirrors every row loaded for the current search and is reset on page 1. onBackPressed puts
     * these rows back after the sub-reach list has replaced the adapter data.
     */
    private List<RowsBean> searchResults = new ArrayList<>();//查询结果一直保存

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_check_river);

        // Views must exist first, because loadReaches reads searchEdit and the adapter that
        // initViews creates.
        initViews();
        initMap(savedInstanceState);
        // Location starts at once, so coordinates can be ready before the user switches to the
        // map.
        startLocation();
        loadReaches();
    }

    private void initViews() {
        listContainer = findViewById(R.id.ll_list);
        findViewById(R.id.img_toolbar_back).setOnClickListener(this);
        switchButton = findViewById(R.id.iv_switch);
        switchButton.setOnClickListener(this);
        titleText = findViewById(R.id.tv_title);

        institutionText = findViewById(R.id.tv_institution);
        institutionText.setOnClickListener(this);
        searchEdit = findViewById(R.id.edit_keyWords);
        findViewById(R.id.tv_search).setOnClickListener(this);
        refreshLayout = findViewById(R.id.srl_check_river);
        reachRecyclerView = findViewById(R.id.rv_river_list);
        reachRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        reachRecyclerView.addItemDecoration(new MyDecoration(this, 1));
        reachAdapter = new CheckReachAdapter();
        reachRecyclerView.setAdapter(reachAdapter);

        refreshLayout.setColorSchemeColors(Color.BLUE);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Drops the keyword and the institution filter, empties the list and reloads page
                // 1.
                pageNumber = 1;
                searchEdit.setText("");
                institutionId = "";
                institutionLevelPath = "";
                institutionText.setText("选择区域");
                reachAdapter.getData().clear();
                reachAdapter.notifyDataSetChanged();
                loadReaches();
            }
        });
        reachAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page advances before the request; the failure paths in loadReaches undo this
                // increment.
                pageNumber++;
                loadReaches();
            }
        }, reachRecyclerView);

        reachAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RowsBean river = reachAdapter.getItem(position);
                String grade = river.getGrade();
                // Reaches of grade 省级 or 市级 are refused with a toast. Any other grade, including a
                // null grade (the equals check on the literal just returns false), is returned at
                // once.
                if ("省级".equals(grade) || "市级".equals(grade)) {
                    Toast.makeText(ComplainCheckRiverActivity.this, "请选择下级河段投诉", Toast.LENGTH_SHORT).show();
                } else {
                    finishWithReach(river);
                }
            }
        });

        reachAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Kept so that going back from the sub-reach list lands near this row.
                lastClickedPosition = position;
                RowsBean river = reachAdapter.getItem(position);
                String reachId = river.getReachId();
                loadSubReaches(reachId);
            }
        });
        // Used only by loadNearbyReaches; loadInstitutions makes its own dialog.
        progressDialog = new ProgressDialog(this);

        initInstitutionPopup();
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Stays false for an unspecified action with no key event and for other action
                // ids, so those fall through to the default editor handling.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    // For a non-null key event only its ACTION_UP runs the search, so one key
                    // press searches once. A null event from the search action searches directly.
                    if (event != null) {
                        switch (event.getAction()) {
                            case KeyEvent.ACTION_DOWN:
                                break;
                            case KeyEvent.ACTION_UP:
                                pageNumber = 1;
                                reachAdapter.getData().clear();
                                reachAdapter.notifyDataSetChanged();
                                loadReaches();
                                hideKeyboard();
                                break;
                        }
                        handled = true;
                    } else if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        search();
                        handled = true;
                    }
                }
                return handled;
            }
        });
    }

    /**
     * Shows the lower-level reaches of upReachId in place of the search list. Paging and
     * pull-to-refresh are switched off so a later page or refresh cannot mix search rows into the
     * sub-reach list. They stay off after a successful load until onBackPressed restores the
     * search list. On an error response, an empty result or a failed request they are switched
     * back on.
     */
    private void loadSubReaches(final String upReachId) {
        reachAdapter.setEnableLoadMore(false);
        refreshLayout.setEnabled(false);
        OkHttpUtils.post().tag("loadSubReach")
                .url(ApiUrls.zhihuiServerAltUrl + "commonAction!commJsonQueryReachAndroidListForComplaint0706.action")
                .addParams("reach.upReach", upReachId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Timeouts get their own toast, and an error whose message is "Canceled"
                        // in any case is only logged. Everything else shows a generic failure
                        // toast; then paging and refresh are switched back on.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(ComplainCheckRiverActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else if ("Canceled".equalsIgnoreCase(e.getMessage())) {
                            Log.i(logTag, "取消请求下级河道");
                        } else {
                            Toast.makeText(ComplainCheckRiverActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
                        }

                        reachAdapter.setEnableLoadMore(true);
                        refreshLayout.setEnabled(true);
                    }

                    public void handleResponse(String response, int id) {
                        // A response counts as successful only when its result field equals
                        // "success".
                        ReachBean bean = new Gson().fromJson(response, ReachBean.class);
                        if ("success".equals(bean.getResult())) {
                            List<RowsBean> allcompanyList = bean.getRows();
                            if (allcompanyList != null && allcompanyList.size() > 0) {
                                // Replaces the adapter rows but leaves searchResults untouched,
                                // which is what lets onBackPressed bring the search list back.
                                reachAdapter.getData().clear();
                                reachAdapter.addData(allcompanyList);
                                // Ends any load-more footer still pending from the search list.
                                reachAdapter.loadMoreComplete();
                                subReachShown = true;
                            } else {
                                reachAdapter.setEnableLoadMore(true);
                                refreshLayout.setEnabled(true);
                                Toast.makeText(ComplainCheckRiverActivity.this, "未查询到河段", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            reachAdapter.setEnableLoadMore(true);
                            refreshLayout.setEnabled(true);
                            reachAdapter.loadMoreFail();

                            AppUtils.handleRequestError(ComplainCheckRiverActivity.this, bean.getMessage());
                        }
                    }
                });
    }

    private void initMap(Bundle savedInstanceState) {
        mapView = findViewById(R.id.mapView);
        // The MapView must get onCreate with the saved state before getMap is called; the
        // lifecycle overrides at the end of the class forward the remaining callbacks to it.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // Starts at zoom level 14; the first fix later moves the centre but keeps this zoom.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
        locationStyle = new MyLocationStyle();
        // Refreshes the location dot every 2000 ms.
        locationStyle.interval(2000);
        locationStyle.myLocationType(5);
        // Stroke and fill with alpha 0 make the accuracy circle around the dot invisible.
        locationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        locationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(locationStyle);
        aMap.setMyLocationEnabled(true);
    }

    private void startLocation() {
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = createLocationOption();
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(locationListener);
        // Fixes keep arriving at locationListener until onDestroy stops the client.
        locationClient.startLocation();
    }

    private void loadReaches() {
        // Every list load switches paging and refresh back on, undoing the state that
        // loadSubReaches left behind.
        reachAdapter.setEnableLoadMore(true);
        refreshLayout.setEnabled(true);
        if (pageNumber == 1) {
            // Only a first-page load shows the pull-to-refresh spinner; later pages rely on the
            // adapter's load-more footer.
            refreshLayout.setRefreshing(true);
        }

        Map<String, String> parameters = new HashMap<>();
        // Page and page size go as strings; the third load-more, for example, sends page "4" with
        // rows "15".
        parameters.put("page", "" + pageNumber);
        parameters.put("rows", "15");
        // The keyword is trimmed, so input of only spaces sends no name filter.
        String searchKey = searchEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(searchKey)) {
            parameters.put("reach.reachName", searchKey);
        }
        if (!TextUtils.isEmpty(institutionId) && !TextUtils.isEmpty(institutionLevelPath)) {
            parameters.put("reach.institution.institutionId", institutionId);
            parameters.put("reach.institution.levelPath", institutionLevelPath);
        }

        OkHttpUtils.post().tag("loadData")
                .url(ApiUrls.zhihuiServerAltUrl + "commonAction!commJsonQueryReachAndroidListForComplaint0706.action")
                .params(parameters).build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(ComplainCheckRiverActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else if ("Canceled".equalsIgnoreCase(e.getMessage())) {
                            Log.i(logTag, "取消请求河道");
                        } else {
                            Toast.makeText(ComplainCheckRiverActivity.this, "河道信息 请求失败",
                                    Toast.LENGTH_SHORT).show();
                        }

                        // The spinner stops on any error, whichever page failed.
                        refreshLayout.setRefreshing(false);
                        reachAdapter.loadMoreFail();
                        // From page 2 on, the number steps back so the next load-more retries the
                        // same page. A failed first page instead ends load-more, so no further
                        // pages are requested.
                        if (pageNumber > 1) {
                            pageNumber--;
                        } else {
                            reachAdapter.loadMoreEnd();
                        }
                    }

                    public void handleResponse(String response, int id) {
                        ReachBean bean = new Gson().fromJson(response, ReachBean.class);
                        if ("success".equals(bean.getResult())) {
                            // This local list shadows the reaches field, which belongs to the map
                            // markers.
                            List<RowsBean> reaches = bean.getRows();
                            if (reaches == null || reaches.size() == 0) {
                                if (pageNumber == 1) {
                                    Toast.makeText(ComplainCheckRiverActivity.this, "暂无河道", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // A first page starts searchResults afresh and later pages append,
                                // which keeps it in step with the adapter rows.
                                if (pageNumber == 1) {
                                    searchResults.clear();
                                }
                                searchResults.addAll(reaches);
                                reachAdapter.addData(reaches);
                                reachAdapter.loadMoreComplete();
                            }
                            // Example: with total 32 and pages of 15, the adapter holds 15, 30 and
                            // then 32 rows, so loadMoreEnd fires after page 3. An empty first page
                            // with total 0 ends at once, since 0 >= 0.
                            if (reachAdapter.getData().size() >= bean.getTotal()) {
                                reachAdapter.loadMoreEnd();
                            }
                        } else {
                            // Same rollback as onError, so a rejected page is asked for again on
                            // the next load-more.
                            if (pageNumber > 1) {
                                pageNumber--;
                            }
                            reachAdapter.loadMoreFail();

                            Toast.makeText(ComplainCheckRiverActivity.this, "失败", Toast.LENGTH_SHORT).show();
                        }
                        // The spinner stops only after a first-page response, matching the only
                        // place where it was started.
                        if (pageNumber == 1) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    private void loadNearbyReaches() {
        // Coordinates stay empty until locationListener gets its first successful fix.
        if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) {
            Toast.makeText(ComplainCheckRiverActivity.this, "正在定位，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        OkHttpUtils.post().tag("requestData")
                .url(ApiUrls.zhihuiServerAltUrl + "reachAction!commonJsonQueryListNear.action")
                .addParams("length", "2")
                .addParams("lon", longitude)
                .addParams("lat", latitude)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressDialog.dismiss();

                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(ComplainCheckRiverActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else if ("Canceled".equalsIgnoreCase(e.getMessage())) {
                            Log.i(logTag, "取消请求周边河道");
                        } else {
                            Toast.makeText(ComplainCheckRiverActivity.this, "河道信息 请求失败",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    public void handleResponse(String response, int id) {
                        progressDialog.dismiss();

                        // Set before parsing, so even a failed or empty result stops the automatic
                        // request on later switches.
                        nearbyLoaded = true;
                        ReachBean bean = new Gson().fromJson(response, ReachBean.class);
                        if ("success".equals(bean.getResult())) {
                            List<RowsBean> reaches = bean.getRows();
                            if (reaches == null || reaches.size() == 0) {
                                Toast.makeText(ComplainCheckRiverActivity.this, "所在地点周边1公里内暂无河段", Toast.LENGTH_SHORT).show();
                            } else {
                                // Clears the marker list and the old markers before adding new
                                // ones, so snippet indexes restart at 0 and match positions in
                                // reaches.
                                ComplainCheckRiverActivity.this.reaches.clear();
                                aMap.clear(false);
                                addMarkers(reaches);
                            }
                        } else {
                            Toast.makeText(ComplainCheckRiverActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void addMarkers(List<RowsBean> rivers) {
        // A null list leaves the existing markers and the click listener as they were.
        if (rivers != null) {
            // Appended before the loop, so index i in rivers is also index i in reaches, given
            // that the caller cleared reaches first.
            reaches.addAll(rivers);

            for (int i = 0; i < rivers.size(); i++) {
                RowsBean river = rivers.get(i);
                String sdata = river.getSdata();
                try {
                    // Takes the text from three characters after the first "(" up to the first
                    // ")". It is then split on ", " into coordinate pairs, each holding two values
                    // separated by a space.
                    String pointsStr = sdata.substring(sdata.indexOf("(") + 3, sdata.indexOf(")"));
                    String[] splits = pointsStr.split(", ");
                    // Uses the middle pair; with five pairs, 5 / 2 = 2 selects the third, and with
                    // four pairs it selects the third as well.
                    int index = splits.length / 2;
                    String position = splits[index];
                    String[] positionSplits = position.split(" ");
                    // The first value of the pair is used as longitude and the second as latitude.
                    double latitude = Double.parseDouble(positionSplits[1]);
                    double longitude = Double.parseDouble(positionSplits[0]);

                    LatLng latLng = new LatLng(latitude, longitude);
                    MarkerOptions options = new MarkerOptions();
                    options.position(latLng);
                    // The inflated label view becomes the marker's bitmap icon, so the reach name
                    // is drawn on the map.
                    options.icon(BitmapDescriptorFactory.fromView(createMarkerView(river.getReachName())));
                    options.setFlat(false)
                            .draggable(false)
                            .title(river.getReachName())
                            .snippet("" + i);
                    aMap.addMarker(options);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // One shared listener resolves every marker through its snippet index.
            aMap.setOnMarkerClickListener(markerClickListener);
        }
    }

    private View createMarkerView(String title) {
        // Inflated with no parent, because the view is only rendered into a bitmap.
        View markerView = LayoutInflater.from(this).inflate(R.layout.item_check_river_marker, null);
        TextView titleText = markerView.findViewById(R.id.tv_river_title);
        titleText.setText(title);
        return markerView;
    }

    AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            try {
                // The snippet is parsed back into an index. A non-numeric snippet or an
                // out-of-range index is caught and printed, and the activity stays open.
                int position = Integer.parseInt(marker.getSnippet());
                RowsBean river = reaches.get(position);
                finishWithReach(river);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning true consumes the click, so the map's default marker handling does not run
            // as well.
            return true;
        }
    };

    private void finishWithReach(RowsBean river) {
        Intent intent = new Intent();
        // The same RowsBean goes out twice: as the "river" extra of the result intent, and under
        // the "river" key of a "checkReach" EventBus event.
        intent.putExtra("river", river);
        MessageEvent event = new MessageEvent("checkReach");
        HashMap riverMap = new HashMap<>();
        riverMap.put("river", river);
        event.setData(riverMap);
        EventBus.getDefault().post(event);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Focus is requested first so that getCurrentFocus has a view to take the window
                // token from; any exception is ignored.
                searchEdit.requestFocus();
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
        }
    }

    private void search() {
        // Same reset as the ACTION_UP branch of the editor listener: page 1 into an empty list
        // with the current keyword and filter.
        pageNumber = 1;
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
            case R.id.tv_search:
                search();
                break;
            case R.id.tv_institution:
                // Disabled until loadInstitutions finishes on either path, so taps during the
                // request do not start another one.
                institutionText.setEnabled(false);
                showInstitutionPopup();
                break;
            case R.id.iv_switch:
                // The map is shown when the list is visible, and the list otherwise; the button
                // icon and the title change with it.
                if (listContainer.getVisibility() == View.VISIBLE) {
                    switchButton.setBackgroundResource(R.drawable.search);
                    listContainer.setVisibility(View.GONE);
                    mapView.setVisibility(View.VISIBLE);
                    titleText.setText("周边河道");
                    // Asks for permissions, and then for nearby reaches, only until a nearby
                    // response has arrived.
                    if (!nearbyLoaded) {
                        requestLocationPermission();
                    }
                } else {
                    switchButton.setBackgroundResource(R.drawable.icon_switch_map);
                    listContainer.setVisibility(View.VISIBLE);
                    mapView.setVisibility(View.GONE);
                    titleText.setText("选择河道");
                }
                break;
        }
    }

    private void requestLocationPermission() {
        com.tbruyelle.rxpermissions2.RxPermissions requester = new com.tbruyelle.rxpermissions2.RxPermissions(this);
        // RxPermissions emits one Boolean for this combined request, true only when all three
        // permissions are granted.
        requester.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                          @Override
                          public void accept(@NonNull Boolean aBoolean) throws Exception {
                              if (aBoolean) {
                                  loadNearbyReaches();
                              } else {
                                  AppUtils.handleRequestError(ComplainCheckRiverActivity.this, "我们需要存储、定位权限才能搜索周边河道，请授权");
                              }
                          }
                      }, new Consumer<Throwable>() {
                          @Override
                          public void accept(@NonNull Throwable throwable) throws Exception {
                              Toast.makeText(ComplainCheckRiverActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
                          }
                      }
                );
    }

    private void initInstitutionPopup() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_institution_recycler, null);
        RecyclerView recyclerView = (RecyclerView) popupView.findViewById(R.id.rv_popup_institution);
        // Institutions are laid out in a three-column grid.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        institutionAdapter = new CheckInstitutionNewAdapter();
        recyclerView.setAdapter(institutionAdapter);

        institutionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                InstitutionBean.RowsBean institution = institutionAdapter.getItem(position);
                String name = institution.getName();
                // Both values are turned into strings with + "", which is the form loadReaches
                // checks and sends.
                institutionId = institution.getInstitutionId() + "";
                institutionLevelPath = institution.getLevelPath() + "";
                institutionText.setText(name);
                institutionPopup.dismiss();

                // Reloads page 1 with the new institution and whatever keyword is in the search
                // box.
                search();
            }
        });
        institutionPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        institutionPopup.setAnimationStyle(R.style.popupWindowDropDown);
        // A background, focusable and outside-touchable are set together so that touching outside
        // the popup or pressing back dismisses it.
        institutionPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        institutionPopup.setFocusable(true);
        institutionPopup.setOutsideTouchable(true);
        institutionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the full window opacity that showInstitutionPopup lowered, whatever way
                // the popup was closed.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    private void showInstitutionPopup() {
        if (institutionPopup != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Dims the window behind the popup to 70 percent opacity.
            lp.alpha = 0.7f;
            getWindow().setAttributes(lp);

            institutionPopup.update();
            institutionPopup.showAsDropDown(institutionText);

            // The institution list is fetched again on every opening, after the popup is already
            // visible.
            loadInstitutions();
        }
    }

    private void loadInstitutions() {
        // A local dialog that shadows the field, so it cannot clash with the one from
        // loadNearbyReaches.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "commonAction!commonQueryInstitutionList.action")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(ComplainCheckRiverActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ComplainCheckRiverActivity.this, "获取区域失败", Toast.LENGTH_SHORT).show();
                        }

                        institutionText.setEnabled(true);
                        progressDialog.dismiss();
                    }

                    public void handleResponse(String response, int id) {
                        // The success path also re-enables the area selector and closes the dialog
                        // before parsing.
                        institutionText.setEnabled(true);
                        progressDialog.dismiss();

                        InstitutionBean bean = new Gson().fromJson(response, InstitutionBean.class);
                        if ("success".equals(bean.getResult())) {
                            List<InstitutionBean.RowsBean> institutions = bean.getRows();
                            if (institutions != null && institutions.size() > 0) {
                                // Replaces the grid contents only when rows arrived; an empty
                                // result keeps the previous list.
                                institutionAdapter.getData().clear();
                                institutionAdapter.addData(institutions);
                                institutionAdapter.loadMoreComplete();
                            }
                        } else {
                            // Errors are reported with the application context, not with the
                            // activity.
                            AppUtils.handleRequestError(MyApp.getAppContext(), bean.getMessage());
                        }
                    }
                });
    }

    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // An error code of 0 is treated as a successful fix; any other code takes the failure
            // branch.
            if (location != null) {
                StringBuffer sb = new StringBuffer();
                if (location.getErrorCode() == 0) {
                    sb.append("定位成功" + "\n");
                    sb.append("定位类型: " + location.getLocationType() + "\n");
                    sb.append("经    度    : " + location.getLongitude() + "\n");
                    sb.append("纬    度    : " + location.getLatitude() + "\n");
                    sb.append("精    度    : " + location.getAccuracy() + "米" + "\n");

                    // Only the first successful fix moves the camera and sets the query coordinates
                    if (needMoveCamera) {
                        // The query coordinates are converted with wgs84ToGcj02, while the camera
                        // moves to the raw fix. The converted pair comes back as longitude at
                        // index 0 and latitude at index 1.
                        Double[] doublePointGCJ = CoordinateUtils.wgs84ToGcj02(location.getLongitude(), location.getLatitude());
                        longitude = doublePointGCJ[0] + "";
                        latitude = doublePointGCJ[1] + "";
                        LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(position));
                        needMoveCamera = false;
                    }

                } else {
                    sb.append("定位失败" + "\n");
                    sb.append("错误描述:" + location.getLocationDetail() + "\n");
                }
                String resultStr = sb.toString();
            }
        }
    };

    private AMapLocationClientOption createLocationOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        // High-accuracy mode with GPS preferred first.
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setGpsFirst(true);
        // Network location requests time out after 30000 ms, and because setOnceLocation is false,
        // fixes keep coming every 2000 ms.
        option.setHttpTimeOut(30000);
        option.setInterval(2000);
        option.setNeedAddress(true);
        option.setOnceLocation(false);
        option.setOnceLocationLatest(false);
        // setLocationProtocol is a static setter, so it changes a class-wide setting rather than
        // this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        option.setSensorEnable(false);
        option.setWifiScan(true);
        option.setLocationCacheEnable(false);
        option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return option;
    }

    @Override
    public void onBackPressed() {
        // Back first leaves the sub-reach list, and a second back leaves the activity; the toolbar
        // back button goes through here too.
        if (subReachShown) {
            reachAdapter.setEnableLoadMore(true);

            reachAdapter.getData().clear();
            // Puts back every row loaded for the search, from page 1 on, with paging switched on
            // again so load-more continues from pageNumber.
            reachAdapter.addData(searchResults);
            reachAdapter.notifyDataSetChanged();

            // Scrolls only when the remembered position still exists in the restored list.
            if (lastClickedPosition < searchResults.size()) {
                reachRecyclerView.scrollToPosition(lastClickedPosition);
            }

            subReachShown = false;
            refreshLayout.setEnabled(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels the requests started under the three tags before the views and the map they
        // update are torn down.
        OkHttpUtils.getInstance().cancelTag("loadData");
        OkHttpUtils.getInstance().cancelTag("loadSubReach");
        OkHttpUtils.getInstance().cancelTag("requestData");

        mapView.onDestroy();
        // The location client is stopped before it is destroyed, ending the fixes that
        // locationListener receives.
        locationClient.stopLocation();
        locationClient.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle callback below is forwarded to the MapView, as its onCreate call in
        // initMap requires.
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
