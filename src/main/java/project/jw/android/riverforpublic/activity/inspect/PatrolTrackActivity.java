/*
 * Shows a finished patrol on an AMap map: the walked track as a blue polyline with start and end
 * markers, plus either the assigned patrol regions as polygons or a circle of allowed range around
 * a start point. onCreate reads every input from the launching Intent: track points, a JSON record
 * with regions, start coordinates, range, region type and a coordinate flag. It then creates the
 * map and draws the track before the type-specific overlay. The MapView needs its lifecycle passed
 * on, so onResume, onPause, onSaveInstanceState and onDestroy each forward the call to it.
 */
package project.jw.android.riverforpublic.activity.inspect;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.inspect.InspectLocationBean;
import project.jw.android.riverforpublic.bean.inspect.PatrolRecordDetailBean;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.CoordinateUtils;

public class PatrolTrackActivity extends AppCompatActivity {

    @BindView(R.id.img_toolbar_back)
    ImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.mapView)
    MapView mMapView;

    /**
     * Obtained from mMapView only after mMapView.onCreate has run; every draw method adds overlays
     * to it, so the draw calls must stay after that point.
     */
    private AMap map;
    String patrolRegionType;
    String startLon;
    String startLat;
    String effectiveRange;
    boolean isGcj;
    List<InspectLocationBean> patrolPoints = new ArrayList<>();
    /**
     * Each inner list holds one polygon's vertices; it stays the empty list built here when the
     * JSON extra is absent.
     */
    List<List<PatrolRecordDetailBean.DataBean.PatrolRegionBean>> patrolRegions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patrol_track);
        // Paired with removeActivity in onDestroy.
        MyApp.getInstance().addActivity(this);
        ButterKnife.bind(this);
        tvTitle.setText("查看轨迹");
        patrolRegionType = getIntent().getStringExtra("patrolRegionType");
        // Without this extra, track points are taken as already GCJ-02. Only an explicit false
        // sends them through CoordinateUtils.wgs84ToGcj02.
        isGcj = getIntent().getBooleanExtra("isGCJ", true);
        patrolPoints = getIntent().getParcelableArrayListExtra("patrol");
        String patrolRegionStr = getIntent().getStringExtra("json");
        // Gson returns null for a null string, so a missing json extra leaves patrolRegions as the
        // empty list from its declaration; the bean itself may still return a null region list.
        PatrolRecordDetailBean.DataBean dataBean = new Gson().fromJson(patrolRegionStr, PatrolRecordDetailBean.DataBean.class);
        if (dataBean != null) { // type "2" sends its start point and range instead of regions
            patrolRegions = dataBean.getPatrolRegion();
        }
        startLon = getIntent().getStringExtra("startLon");
        startLat = getIntent().getStringExtra("startLat");
        effectiveRange = getIntent().getStringExtra("effectiveRange");
        // The MapView must get onCreate with the saved state before getMap is used, so it can
        // restore its own state on recreation.
        mMapView.onCreate(savedInstanceState);
        map = mMapView.getMap();
        // 设置地图缩放级别
        map.moveCamera(CameraUpdateFactory.zoomTo(16));
        // The track is drawn first and recentres the camera, while the zoom of 16 set above is
        // kept.
        drawTrack();
        // The patrolRegionType extra is required, since a switch on a null String throws
        // NullPointerException; "1" draws regions, "2" the range circle, and any other value draws
        // only the track.
        switch (patrolRegionType) {
            case "1":
                drawPatrolRegions();
                break;
            case "2":
                drawRangeCircle();
                break;
        }
    }

    /**
     * 画出巡河轨迹
     */
    private void drawTrack() {
        // A missing or empty track draws nothing and leaves the camera moved only by the zoom
        // above.
        if (null == patrolPoints || patrolPoints.size() == 0) {
            return;
        }
        List<LatLng> latLngList = new ArrayList<>();
        LatLng latLng;
        for (InspectLocationBean bean : patrolPoints) {
            // Coordinates arrive as strings; a value that is not a number throws
            // NumberFormatException, which nothing in this method catches.
            double longitude = Double.parseDouble(bean.getLongitude());
            double latitude = Double.parseDouble(bean.getLatitude());
            if (isGcj) {
                latLng = new LatLng(latitude, longitude);
            } else {
                // wgs84ToGcj02 takes and returns longitude first, while LatLng takes latitude first,
                // hence the swapped indices.
                Double[] doubles = CoordinateUtils.wgs84ToGcj02(longitude, latitude);
                latLng = new LatLng(doubles[1], doubles[0]);
            }
            latLngList.add(latLng);
        }
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.addAll(latLngList)
                .width(10)
                .color(Color.BLUE);
        map.addPolyline(polylineOptions);
        // 设置Marker图标
        MarkerOptions markerOptions = new MarkerOptions()
                .position(latLngList.get(0))
                .draggable(false)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_navigation_start)))
                .setFlat(true);
        // The first point gets the start icon and the last the end icon, so a one-point track puts
        // both markers on the same spot.
        map.addMarker(markerOptions);
        MarkerOptions markerOptions2 = new MarkerOptions()
                .position(latLngList.get(latLngList.size() - 1))
                .draggable(false)
                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_navigation_end)))
                .setFlat(true);
        map.addMarker(markerOptions2);
        // Centres on the middle sample, not the geometric centre: with 5 points index 5/2 = 2, the
        // third point; with 4 points also index 2, the third.
        LatLng centerLatLng = latLngList.get(latLngList.size() / 2);
        map.moveCamera(CameraUpdateFactory.changeLatLng(centerLatLng));
    }

    /**
     * 画出巡查区域
     */
    private void drawPatrolRegions() {
        // patrolRegions is null when the JSON record carried no region list.
        if (null == patrolRegions || patrolRegions.size() == 0) {
            return;
        }
        for (List<PatrolRecordDetailBean.DataBean.PatrolRegionBean> list : patrolRegions) {
            List<LatLng> latLngList = new ArrayList<>();
            // Stride that thins large regions: 900 points give z = 3 and 300 vertices, 750 give z
            // = 2 and 375, 599 give z = 1 and keep all 599, and 300 or fewer keep every point.
            int z = 1;
            if (list.size() > 300) {
                z = list.size() / 300;
            }
            for (int i = 0; i < list.size(); i += z) {
                PatrolRecordDetailBean.DataBean.PatrolRegionBean bean = list.get(i);
                try {
                    // Region points are used as given, with no coordinate conversion; a point that
                    // fails to parse is skipped and the polygon is drawn from the rest.
                    double longitude = Double.parseDouble(bean.getLongitude());
                    double latitude = Double.parseDouble(bean.getLatitude());
                    LatLng latLng = new LatLng(latitude, longitude);
                    latLngList.add(latLng);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            PolygonOptions options = new PolygonOptions();
            options.addAll(latLngList);
            // The eight-digit fill colour puts alpha first, so the fill is translucent over the
            // map while the stroke stays opaque.
            options.strokeWidth(5)
                    .strokeColor(Color.parseColor("#008c31"))
                    .fillColor(Color.parseColor("#6500a42a"));

            map.addPolygon(options);
        }
    }

    /**
     * 画出巡查范围
     */
    private void drawRangeCircle() {
        // All three values must be present; if any is missing no circle is drawn.
        if (TextUtils.isEmpty(startLon) || TextUtils.isEmpty(startLat) || TextUtils.isEmpty
                (effectiveRange)) {
            return;
        }
        LatLng centerPoint;
        try {
            centerPoint = new LatLng(Double.valueOf(startLat), Double.valueOf
                    (startLon));
            // AMap takes the radius in metres, so effectiveRange is read as metres; any value that
            // is not a number skips the whole circle.
            map.addCircle(new CircleOptions()
                    .center(centerPoint)
                    .radius(Double.valueOf(effectiveRange))
                    .fillColor(Color.parseColor("#A6DCFF"))
                    .strokeWidth(15));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.img_toolbar_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passed on so the MapView releases its map along with the activity.
        mMapView.onDestroy();
        MyApp.getInstance().removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }
}
