/*
 * Shows a river reach on an AMap map, either as filled polygons or as a polyline, with start and
 * end points the user can toggle and send to an external navigation app. onCreate reads the extras
 * and calls initView to set up the toolbar, map, radio group and navigation button. It then draws
 * from sdata when that is non-empty, else from reachData, and shows a toast when both are empty or
 * drawing throws. Checking the first radio button fires onCheckedChanged, which stores the chosen
 * point in the checked fields, places a start or end marker and centres on it; the navigation
 * button reads those fields.
 */
package project.jw.android.riverforpublic.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.dialog.NavigationAppDialog;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.CoordinateUtils;

/**
 * The activity is its own RadioGroup listener, registered in initView.
 */
public class NavigationRiverActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener{

    private MapView mapView;
    private AMap map;
    private TextView riverNameView;
    private RadioGroup radioGroup;
    /**
     * Raw string extras; the start and end coordinates are parsed only when that point is selected
     * in onCheckedChanged.
     */
    private String reachName,startLon,startLat,endLon,endLat,startName,endName;
    private final String tag = "NavigationRiver";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_river);

        Intent intent = getIntent();
        String sdata = intent.getStringExtra("sdata");
        String reachData = intent.getStringExtra("reachData");
        Log.i(tag,"sdata = " + sdata);
        Log.i(tag,"reachData = " + reachData);
        this.reachName = intent.getStringExtra("reachName");

        this.startName = intent.getStringExtra("startName");
        this.startLat = intent.getStringExtra("startLat");
        this.startLon = intent.getStringExtra("startLon");
        this.endName = intent.getStringExtra("endName");
        this.endLat = intent.getStringExtra("endLat");
        this.endLon = intent.getStringExtra("endLon");

        initView(savedInstanceState);

        // Polygon data takes priority over line data; any exception from splitting, parsing or
        // drawing is caught and reported with one toast, leaving anything already drawn in place.
        try{
            if(!TextUtils.isEmpty(sdata)){
                drawPolygons(sdata);
            }else if(!TextUtils.isEmpty(reachData)){
                drawPolyline(reachData);
            }else {
                Toast.makeText(this,"非常抱歉，此河段暂时没有地理数据，无法查看",Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            Toast.makeText(this,"非常抱歉，河段数据错误，无法查看",Toast.LENGTH_SHORT).show();
        }

        ((RadioButton)radioGroup.getChildAt(0)).setChecked(true);

        ((RadioButton)radioGroup.getChildAt(0)).setText("起点位置：" + startName);
        ((RadioButton)radioGroup.getChildAt(1)).setText("终点位置：" + endName);


    }

    private void initView(Bundle savedInstanceState){

        ImageView iv_back = (ImageView) findViewById(R.id.img_toolbar_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView tv_title = (TextView) findViewById(R.id.tv_toolbar_title);
        tv_title.setText("查看河道");

        mapView = (MapView) findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);
        map = mapView.getMap();
        // Zoom is fixed at 16 here; every later camera move only changes the centre.
        map.moveCamera(CameraUpdateFactory.zoomTo(16.0F));

        riverNameView = (TextView) findViewById(R.id.tv_riverName);
        riverNameView.setText(this.reachName);

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);

        radioGroup.setOnCheckedChangeListener(this);

        //导航
        findViewById(R.id.tv_toNavigation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the selected point, not the reach geometry; TextUtils.isEmpty also treats
                // a null extra as missing.
                if(TextUtils.isEmpty(checkedLon) || TextUtils.isEmpty(checkedLat)){
                    Toast.makeText(NavigationRiverActivity.this,"坐标缺失",Toast.LENGTH_SHORT).show();
                }else if(!AppUtils.isAppInstalled(NavigationRiverActivity.this,"com.baidu.BaiduMap") &&(
                        !AppUtils.isAppInstalled(NavigationRiverActivity.this,"com.autonavi.minimap"))){
                    // Reached only when neither of the two map packages checked above is
                    // installed.
                    Toast.makeText(NavigationRiverActivity.this,"未安装百度地图或者高德地图或者地图版本过低",Toast.LENGTH_SHORT).show();
                }else {
                    Bundle bundle = new Bundle();
                    // The coordinates go out exactly as received in the extras, without the toBd09
                    // conversion used for the marker.
                    bundle.putString("checkedLon",checkedLon);
                    bundle.putString("checkedLat",checkedLat);
                    bundle.putString("dname",checkedName);
                    NavigationAppDialog navigationAppDialog = NavigationAppDialog.newInstance(bundle);
                    navigationAppDialog.showDialog(NavigationRiverActivity.this.getSupportFragmentManager(),"chooseNavigation");
                }

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mapView.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mapView.onPause();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，实现地图生命周期管理
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Destroying the map is the only cleanup needed here, since this activity starts no location
     * client.
     */
    @Override
    protected void onDestroy() {
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Expects space-separated points, each written "lon,lat". Example: "120.1,30.2 120.3,30.4"
     * gives LatLng(30.2,120.1) and LatLng(30.4,120.3). The camera centres on the first point, and
     * unlike drawPolygon no conversion or thinning is applied.
     */
    private void drawPolyline(String data){
        // 画线
        List<LatLng> latLngs = new ArrayList<>();
        String[] points = data.split(" ");
        for (int a= 0; a < points.length; a++){
            String[] pPoints = points[a].split(",");
            double latitude = Double.parseDouble(pPoints[1]);
            double lot=Double.parseDouble(pPoints[0]);
            LatLng lng=new LatLng(latitude,lot);
            latLngs.add(lng);
        }
        LatLng latLng = latLngs.get(0);
        map.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.width(10f).color(Color.parseColor("#0066e3")).addAll(latLngs);
        map.addPolyline(polylineOptions);
    }

    /**
     * Ring text is cut from three characters after the first "(" up to two before the last ")" and
     * split on ")), ((". Example: "P (((1 2, 3 4)), ((5 6, 7 8)))" gives "1 2, 3 4" and "5 6, 7
     * 8". Without that separator, the text from three after the first "(" to the first ")" is
     * drawn as one ring.
     */
    private void drawPolygons(String data){
        if(data.contains(")), ((")){
            String result = data.substring(data.indexOf("(") + 3, data.lastIndexOf(")") - 2);
            String[] finalResult = result.split("\\)\\), \\(\\(");
            for(int a = 0;a<finalResult.length;a++){
                drawPolygon(finalResult[a]);
            }
        }else{
            String result = data.substring(data.indexOf("(") + 3, data.indexOf(")"));
            drawPolygon(result);
        }
    }

    /**
     * Points are separated by ", " and each is "lon lat" with a single space; each one goes
     * through CoordinateUtils.toBd09, and the result is read as index 0 longitude and index 1
     * latitude.
     */
    private void drawPolygon(String data){
        String[] points = data.split(", ");
        List<LatLng> latLngs = new ArrayList<>();

        // 点数过多时抽稀，最多约300个点
        int step = 1;
        // Integer division sets the thinning step: 1000 points give step 3, keeping indices 0, 3,
        // up to 999, which is 334 points.
        if(points.length > 300){
            step = points.length / 300;
        }

        for (int a= 0; a < points.length; a+=step){
            String[] pPoints = points[a].split(" ");
            double lng = Double.parseDouble(pPoints[0]);
            double lat = Double.parseDouble(pPoints[1]);
            Double[] bd09 = CoordinateUtils.toBd09(lng,lat);
            LatLng point = new LatLng(bd09[1], bd09[0]);
            latLngs.add(point);
        }
        // Centres on the point a quarter of the way through the kept list, such as index 83 of
        // 334; each ring moves the camera again, so the last ring drawn decides the final centre.
        LatLng latLng = latLngs.get(latLngs.size()/4);
        map.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.addAll(latLngs);
        polygonOptions.strokeWidth(5)  // 多边形的边框
                .strokeColor(Color.parseColor("#008c31"))  // 边框颜色
                .fillColor(Color.parseColor("#6500a42a"));   // 多边形的填充色
        map.addPolygon(polygonOptions);
    }

    /**
     * Holds only the marker for the current selection; onCheckedChanged removes it before adding
     * the next one.
     */
    Marker marker;
    /**
     * Selected point, filled by onCheckedChanged and read by the navigation click; these are empty
     * strings until the first selection.
     */
    String checkedLon = "";
    String checkedLat = "";
    String checkedName = "";
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if(marker != null){
            marker.remove();
        }
        // Scans the children instead of using checkedId; index 0 is the start point and any other
        // index is the end point.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            if(((RadioButton)radioGroup.getChildAt(i)).isChecked()){
                if(i == 0){
                    checkedLon = this.startLon;
                    checkedLat = this.startLat;
                    checkedName = this.startName;
                }else{
                    checkedLon = this.endLon;
                    checkedLat = this.endLat;
                    checkedName = this.endName;
                }
                Log.e("checked", "checkedLon = " + checkedLon + ",checkedLat = " + checkedLat);
                if (TextUtils.isEmpty(checkedLon) || TextUtils.isEmpty(checkedLat)) {
                    Toast.makeText(NavigationRiverActivity.this, "坐标缺失", Toast.LENGTH_SHORT).show();
                    // Returns after the old marker was already removed, so no marker shows, while
                    // the checked fields keep the empty values of this point.
                    return;
                }else {
                    double longitude = Double.parseDouble(checkedLon);
                    double latitude = Double.parseDouble(checkedLat);

                    // Applies the same toBd09 conversion as drawPolygon, with index 0 read as
                    // longitude and index 1 as latitude.
                    Double[] bd09 = CoordinateUtils.toBd09(longitude,latitude);
                    LatLng latLng = new LatLng(bd09[1], bd09[0]);

                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(latLng);
                    markerOptions.draggable(false);
                    if(i == 0){
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_navigation_start)));
                    }else{
                        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_navigation_end)));
                    }
                    markerOptions.setFlat(false);
                    // The new marker is stored so the next selection can remove it, then the
                    // camera centres on it at the current zoom.
                    marker = map.addMarker(markerOptions);
                    map.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                }
            }
        }
    }
}
