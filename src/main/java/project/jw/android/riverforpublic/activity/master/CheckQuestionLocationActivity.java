/*
 * Shows one problem location on an AMap map. The coordinates and an address label arrive as string
 * extras on the launching Intent. The toolbar shows the address, and one fixed marker is placed
 * and centred at zoom level 16. The MapView is created in onCreate with the saved state, and the
 * resume, pause, save and destroy callbacks are each forwarded to it so the map view follows the
 * activity's lifecycle.
 */
package project.jw.android.riverforpublic.activity.master;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.myapp.MyApp;

public class CheckQuestionLocationActivity extends AppCompatActivity
{
    private MapView mapView;
    private AMap aMap;
        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_check_question_location);
                // Registered here and removed in onDestroy, so the app-wide activity list holds
                // this screen only while it exists.
                MyApp.getInstance().addActivity(this);
                initToolbar();
                initMap(savedInstanceState);

        }
    //初始化地图
        private void initMap(Bundle savedInstanceState)
        {
                mapView = (MapView) findViewById(R.id.mapView);//在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，实现地图生命周期管理
                mapView.onCreate(savedInstanceState);
                if (aMap == null)
                {
                    aMap = mapView.getMap();
                }
                // Zoom is set on its own first. The later changeLatLng only moves the centre, so
                // the view ends at level 16 over the point.
                aMap.moveCamera(CameraUpdateFactory.zoomTo(16));

                Intent intent = getIntent();
                String geoLonGCJ = intent.getStringExtra("geoLonGCJ");
                String geoLatGCJ = intent.getStringExtra("geoLatGCJ");

                // LatLng takes latitude first, so the "geoLatGCJ" extra goes first even though
                // longitude is read first. Both extras must be parseable decimal strings, or
                // parseDouble throws while the screen is being created.
                LatLng latLng = new LatLng(Double.parseDouble(geoLatGCJ),Double.parseDouble(geoLonGCJ));
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.position(latLng);
                markerOptions.draggable(false);
                // The marker uses the app's own point drawable. setFlat makes it lie on the map
                // plane, and draggable(false) keeps it at the reported position.
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.icon_location_point))
                );
                markerOptions.setFlat(true);
                aMap.addMarker(markerOptions);
        }
        private void initToolbar()
        {
                ImageView backImage = (ImageView) findViewById(R.id.img_toolbar_back);
                backImage.setOnClickListener(new View.OnClickListener()
                {
                        @Override
                        public void onClick(View v)
                        {
                                finish();
                        }
                });
                TextView titleText = (TextView) findViewById(R.id.tv_toolbar_title);
                titleText.setText("查看问题位置");

                TextView addressText = (TextView) findViewById(R.id.tv_address);
                Intent intent = getIntent();
                String address = intent.getStringExtra("address");
                // Concatenating with an empty string means a missing "address" extra is shown as
                // the text null.
                addressText.setText(address+"");
        }
        @Override
        protected void onDestroy()
        {
                super.onDestroy();
                MyApp.getInstance().removeActivity(this);
//                在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
                mapView.onDestroy();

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
                // The map view stores its own state in the same bundle that onCreate later hands
                // back to mapView.onCreate.
                mapView.onSaveInstanceState(outState);
        }
}
