/*
 * Shows a lake or reservoir outline on an AMap map. onCreate forwards the map lifecycle, sets zoom
 * 14 and hands the sdata extra to drawData, which cuts it into rings and passes each ring to
 * drawPolygon. drawPolygon thins long rings, converts each point from WGS-84 to GCJ-02, centres
 * the camera on the ring's first point and adds a filled polygon. Subclasses change the title and
 * the parsing through getScreenTitle and drawData.
 */
package project.jw.android.riverforpublic.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.util.CoordinateUtils;

/**
 * 查看湖泊/水库: draws the outline given as the "sdata" extra on the map. sdata is a multipolygon
 * text, e.g. "MULTIPOLYGON (((120.1 30.2, 120.3 30.4, ...)), ((...)))", with WGS-84 "lon lat"
 * points.
 */
public class LookOverLakeActivity extends AppCompatActivity {

    private static final String TAG = "LookOverLakeActivity";
    protected MapView mapView;
    protected AMap aMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_over);

        ((TextView) findViewById(R.id.tv_toolbar_title)).setText(getScreenTitle());
        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mapView = (MapView) findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        // The zoom is set before drawing, and the camera moves in drawPolygon change only the
        // centre, so zoom 14 stays.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(14.0F));

        String sdata = getIntent().getStringExtra("sdata");
        if (TextUtils.isEmpty(sdata)) {
            Toast.makeText(this, "非常抱歉，暂时没有地理数据，无法查看", Toast.LENGTH_SHORT).show();
            return;
        }
        // Any parse failure, such as a bad number or a missing bracket, lands here and shows the
        // data-error toast instead of crashing.
        try {
            drawData(sdata);
        } catch (Exception e) {
            Log.i(TAG, "drawData Exception:" + e);
            Toast.makeText(this, "非常抱歉，地理数据错误，无法查看", Toast.LENGTH_SHORT).show();
        }
    }

    protected String getScreenTitle() {
        return "查看湖泊";
    }

    protected void drawData(String sdata) {
        if (sdata.contains(")), ((")) {
            // Several polygons: cut "(((" and ")))" and split at the ")), ((" between them.
            String allRangeText = sdata.substring(sdata.indexOf("(") + 3, sdata.lastIndexOf(")") - 2);
            // Example: "MULTIPOLYGON (((1 2, 3 4)), ((5 6, 7 8)))" is cut to "1 2, 3 4)), ((5 6, 7
            // 8", and the split gives the two rings "1 2, 3 4" and "5 6, 7 8".
            String[] rangeCollection = allRangeText.split("\\)\\), \\(\\(");
            for (String rangeText : rangeCollection) {
                drawPolygon(rangeText);
            }
        } else {
            // With a single polygon, the text runs from after "(((" up to the first ")", so only
            // the first ring is drawn.
            drawPolygon(sdata.substring(sdata.indexOf("(") + 3, sdata.indexOf(")")));
        }
    }

    private void drawPolygon(String range) {
        String[] points = range.split(", ");
        // Rings over 300 points are thinned.
        int step = points.length > 300 ? points.length / 300 : 1;
        List<LatLng> latLngs = new ArrayList<>();
        // Only every step-th point is kept: 1000 points give a step of 3 and keep 334 points, and
        // 650 points give a step of 2 and keep 325.
        for (int i = 0; i < points.length; i += step) {
            String[] lonLat = points[i].split(" ");
            Double[] gcj = CoordinateUtils.wgs84ToGcj02(Double.parseDouble(lonLat[0]), Double.parseDouble(lonLat[1]));
            // The converter returns longitude first, but LatLng takes latitude first, so the
            // indices are swapped.
            latLngs.add(new LatLng(gcj[1], gcj[0]));
        }
        // Each ring recentres the camera, so with several rings the view ends on the last ring's
        // first point.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLngs.get(0)));
        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.addAll(latLngs);
        polygonOptions.strokeWidth(5f).strokeColor(Color.parseColor("#008c31"))
                .fillColor(Color.parseColor("#6500a42a"));
        aMap.addPolygon(polygonOptions);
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
        // The map view is released before the activity's own teardown.
        mapView.onDestroy();
        super.onDestroy();
    }
}
