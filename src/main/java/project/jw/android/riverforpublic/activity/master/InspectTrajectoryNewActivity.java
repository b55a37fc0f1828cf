/*
 * Shows a patrol track on an AMap map, optionally over reach boundaries. onCreate prepares the map
 * and reads three text extras. "sdata" is parsed as one or more polygons; only when it is empty is
 * "reachData" drawn as a line. After that, "workTrace" becomes a blue polyline with start and end
 * markers, and the camera moves to its middle point. Polygon points are always converted from
 * WGS-84 to GCJ-02. Track points are converted only when the "isGCJWorkTrace" extra is false. The
 * MapView lifecycle callbacks are forwarded from the activity's own.
 */
package project.jw.android.riverforpublic.activity.master;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.util.CoordinateUtils;

/**
 * 现场巡查，巡查轨迹地图
 */

public class InspectTrajectoryNewActivity extends AppCompatActivity {
    private MapView mapView;
    private AMap aMap;
    private final String logTag = "InspectTrajectoryNew";
    private boolean gcjCoordinates = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_trajectory_new);
        initMap(savedInstanceState);
        Intent intent = getIntent();
        String track = intent.getStringExtra("workTrace");
        String data = intent.getStringExtra("sdata");
        String drawLine = intent.getStringExtra("reachData");
        // When true, the track points are used as they are. Otherwise each point goes through
        // CoordinateUtils.wgs84ToGcj02 before being plotted.
        gcjCoordinates = intent.getBooleanExtra("isGCJWorkTrace", false);
        // Parse errors in the boundary data are caught and logged, so the track below is still
        // drawn.
        try {
            if (!TextUtils.isEmpty(data)) {
                drawMultiPolyline(data);
            } else if(!TextUtils.isEmpty(drawLine)){
                drawReachPolyline(drawLine);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(track) ) {
            drawTrack(track);
        }else{
            Toast.makeText(InspectTrajectoryNewActivity.this, "暂无轨迹数据！", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Expects space-separated "lon,lat" pairs. For example, "120.1,30.2 120.2,30.3" gives
     * LatLng(30.2, 120.1) and LatLng(30.2 → 30.3, 120.2). Unlike the polygon and track paths,
     * these points are plotted without coordinate conversion.
     */
    private void drawReachPolyline(String data) {
        ArrayList<LatLng> latLngList = new ArrayList<>();
        String[] coordinates = data.split(" ");
        for (int i = 0; i < coordinates.length; i++) {
            String[] temp = coordinates[i].split(",");
            double lat = Double.parseDouble(temp[1]);
            double lon = Double.parseDouble(temp[0]);
            latLngList.add(new LatLng(lat, lon));
        }


        PolylineOptions options = new PolylineOptions();
        options.width(10).color(Color.parseColor("#0fb59f")).addAll(latLngList);
        aMap.addPolyline(options);
    }


    private void initMap(Bundle savedInstanceState) {
        ImageView toolbarBack = (ImageView) findViewById(R.id.img_toolbar_back);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("巡查轨迹");
        mapView = (MapView) findViewById(R.id.mapView);
        // The MapView must get onCreate with the saved state before getMap is used. Resume, pause,
        // save and destroy are forwarded further down.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        // Sets the starting zoom to 16. drawTrack later moves only the centre, so this zoom is
        // kept.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
    }

    /**
     * 绘制多条polygon
     */
    private void drawMultiPolyline(String data) {
        // Several rings are separated by ")), ((". Cutting from three characters after the first
        // "(" to two before the last ")" and then splitting turns "(((1 2, 3 4)), ((5 6, 7 8)))"
        // into "1 2, 3 4" and "5 6, 7 8".
        if (data.contains(")), ((")) {
            data = data.substring(data.indexOf("(") + 3, data.lastIndexOf(")") - 2);
            String[] array = data.split("\\)\\), \\(\\(");
            for (int i = 0; i < array.length; i++) {
                String temp = array[i];
                drawPolygon(temp);
            }
        } else {
            // With a single part, the text stops at the first ")". For example, "(((1 2, 3 4)))"
            // gives "1 2, 3 4", so only the first ring is drawn.
            data = data.substring(data.indexOf("(") + 3, data.indexOf(")"));
            drawPolygon(data);
        }
    }

    private void drawTrack(String data) {
        // Track points are space-separated "lon,lat" pairs, which is the reverse of the polygon
        // format.
        String[] locations = data.split(" ");
        List<LatLng> points = new ArrayList<>();
        for (int i = 0; i < locations.length; i++) {
            String[] lonAndLat = locations[i].split(",");
            double lon = Double.parseDouble(lonAndLat[0]);
            double lat = Double.parseDouble(lonAndLat[1]);
            if (gcjCoordinates) {
                points.add(new LatLng(lat, lon));
            } else {
                // wgs84ToGcj02 takes longitude then latitude and returns them in that same order,
                // so index 1 is used as the latitude.
                Double[] newCoord = CoordinateUtils.wgs84ToGcj02(lon, lat);
                points.add(new LatLng(newCoord[1], newCoord[0]));
            }

        }
        // 绘制轨迹线
        PolylineOptions options = new PolylineOptions();
        options.addAll(points).width(10).color(Color.BLUE);
        aMap.addPolyline(options);


        // 添加起点marker
        MarkerOptions startOptions = new MarkerOptions();
        // The start marker uses the first point and the end marker the last. A single-point track
        // puts both markers on the same spot.
        LatLng start = points.get(0);
        startOptions.position(start);
        startOptions.draggable(false);
        BitmapDescriptor startIcon = BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.icon_navigation_start));
        startOptions.icon(startIcon)
                .setFlat(true);
        aMap.addMarker(startOptions);

        // 添加终点的Marker
        MarkerOptions endOptions = new MarkerOptions();
        LatLng end = points.get(points.size() - 1);
        endOptions.position(end);
        endOptions.draggable(false);
        BitmapDescriptor endIcon = BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(getResources(), R.drawable.icon_navigation_end));
        endOptions.icon(endIcon)
                .setFlat(true);
        aMap.addMarker(endOptions);
        // Centres on the middle element of the list. For example, 9 points gives index 4.
        LatLng target = points.get(points.size() / 2);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(target));

    }


    /**
     * 绘制一个polygon
     */
    private void drawPolygon(String data) {
        // Polygon points are separated by ", ", with "lon lat" divided by a space.
        String[] locations = data.split(", ");
        int step = 1;
        // Large rings are thinned to about 300 points using integer division. For example, 1000
        // points gives step 3, which keeps indices 0, 3, … 999, or 334 points. Anything from 301
        // to 599 points still gets step 1.
        if (locations.length > 300) {
            step = locations.length / 300;
        }
        List<LatLng> points = new ArrayList<>();
        for (int i = 0; i < locations.length; i += step) {
            String[] lonAndLat = locations[i].split(" ");
            double lon = Double.parseDouble(lonAndLat[0]);
            double lat = Double.parseDouble(lonAndLat[1]);
            Double[] newCoord = CoordinateUtils.wgs84ToGcj02(lon, lat);
            points.add(new LatLng(newCoord[1], newCoord[0]));
        }
        PolygonOptions options = new PolygonOptions();
        options.addAll(points);
        options.strokeWidth(5).strokeColor(Color.parseColor("#008c31"))
                .fillColor(Color.parseColor("#6500a42a"));
        aMap.addPolygon(options);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

}
