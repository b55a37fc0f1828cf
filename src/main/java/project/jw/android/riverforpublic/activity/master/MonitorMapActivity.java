/*
 * Shows a map of monitoring points. onCreate reads a coordinate string from the launching intent.
 * If the string has text, it starts the map view, zooms to level 15 and passes the string to
 * drawMarkers, which adds one marker per point and centres the camera. An empty or missing string
 * shows a toast and closes the screen instead. The lifecycle overrides pass each activity callback
 * on to the MapView.
 */
package project.jw.android.riverforpublic.activity.master;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.util.CoordinateUtils;

public class MonitorMapActivity extends AppCompatActivity {
    @BindView(R.id.img_toolbar_back)
    ImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.mapView)
    MapView mMapView;
    private AMap map;//地图
    /**
     * Raw text from the "deviceCoordinates" extra: points separated by commas, each point written
     * as longitude, a space, then latitude.
     */
    private String coordinates;//监测点的经纬度集合（原始数据）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_map);
        ButterKnife.bind(this);
        tvTitle.setText("监测点分布");
        Intent intent = getIntent();
        coordinates = intent.getStringExtra("deviceCoordinates");
        Logger.i("deviceCoordinates = " + coordinates);
        if (!TextUtils.isEmpty(coordinates)) {
            // The MapView's onCreate must run before getMap is used. It is only reached when there
            // is data; otherwise the activity finishes right away.
            mMapView.onCreate(savedInstanceState);
            map = mMapView.getMap();
            // The zoom is set before the markers are drawn, and drawMarkers only changes the
            // camera centre, so level 15 is kept.
            map.moveCamera(CameraUpdateFactory.zoomTo(15f));
            drawMarkers(coordinates);
        } else {
            Toast.makeText(getApplicationContext(), "监测点数据为空", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * 在地图上绘制监测点
     */
    private void drawMarkers(String coordinates) {
        // Parses every point, converts it, adds a marker with the same icon, then centres the
        // camera on the middle point of the list.
        try {
            List<LatLng> latLngList = new ArrayList<>();
            // Example: "120.1 30.2,120.3 30.4" splits into "120.1 30.2" and "120.3 30.4". Each of
            // these is then split on a single space into longitude and latitude.
            String[] coors = coordinates.split(",");
            for (int i = 0; i < coors.length; i++) {
                String[] coor = coors[i].split(" ");
                double longitude = Double.parseDouble(coor[0]);//经度
                double latitude = Double.parseDouble(coor[1]);//纬度
                // The returned array is read as [longitude, latitude], and LatLng takes latitude
                // first, which is why d[1] comes before d[0].
                Double[] d = CoordinateUtils.wgs84ToGcj02(longitude, latitude);
                LatLng latLng = new LatLng(d[1], d[0]);//纬度，经度
                latLngList.add(latLng);

                MarkerOptions options = new MarkerOptions();
                options.position(latLng);
                options.draggable(false);
                options.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource
                        (getResources(), R.drawable.location_reject)));
                options.setFlat(true);
                map.addMarker(options);
            }

            // Integer division picks the middle entry. With 4 points, 4 / 2 = 2, which is the
            // third point. With 3 points it is index 1.
            LatLng middleLatLng = latLngList.get(latLngList.size() / 2);
            //将地图显示的中心点移动到中间位置的监测点位置
            CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(middleLatLng);
            map.moveCamera(cameraUpdate);

        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("drawMarker() Exception:" + e);
            Toast.makeText(getApplicationContext(), "监测点数据异常", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.img_toolbar_back)
    public void onViewClicked() {
        finish();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
