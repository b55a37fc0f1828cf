/*
 * Fetches complaint tasks from the server and plots each one as a marker coloured by status on a
 * map, opening a detail screen when a marker is tapped. onCreate sets up the map first and then
 * requests the list. The asynchronous response stores the parsed bean in the complain field and
 * hands it to showComplains, which turns the rows into coordinate pairs and status strings and
 * builds a my-location layer plus a ComplainOverlay. ComplainOverlay reads that same complain
 * field when handling taps, so its marker index i and rows.get(i) refer to the same row. Location
 * tracking is switched on and off as the activity resumes and pauses.
 */
package project.jw.android.riverforpublic.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tianditu.android.maps.GeoPoint;
import com.tianditu.android.maps.ItemizedOverlay;
import com.tianditu.android.maps.MapView;
import com.tianditu.android.maps.MyLocationOverlay;
import com.tianditu.android.maps.Overlay;
import com.tianditu.android.maps.OverlayItem;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.ComplainBean;
import project.jw.android.riverforpublic.util.ApiUrls;

/**
 * 投诉专题地图
 */
public class ComplainMapActivity extends AppCompatActivity {

    /**
     * Assigned in initView; showComplains and the ComplainOverlay constructor both use it, so
     * onCreate calls initView before loadComplains starts the request.
     */
    public MapView mapView;
    private ComplainOverlay overlay;
    /**
     * Set by each parsed response; ComplainOverlay reads its rows when it is built and again on
     * every tap.
     */
    private ComplainBean complain;
    /**
     * Null until the first list response has been shown, which is why onResume and onPause check
     * it before use.
     */
    private MyLocationOverlay myLayer;

    public  View popView=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_map);
        initView();
        loadComplains();
    }

    private void loadComplains() {
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl+"commonAction!commonJsonQueryTaskList0725.action")
                .addParams("task.issueType", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Stored in the field before showComplains runs, because the overlay
                        // constructor reads complain.getRows() itself rather than taking the rows
                        // as an argument.
                        complain = new Gson().fromJson(response,ComplainBean.class);
                        // Any result other than "success" leaves the map without complaint
                        // markers.
                        if (!"success".equals(complain.getResult())) {
                            return;
                        }
                        showComplains(complain);
                    }
                });
    }

    /**
     * Parses each row's latitude and longitude as decimal degrees. A row that fails to parse shows
     * a toast, and the loop moves on to the next row; its status is kept first, so the statuses
     * stay in step with the positions the overlay indexes.
     */
    private void showComplains(ComplainBean complain) {
        double[][] positions;
        List<ComplainBean.RowsBean> rows = complain.getRows();
        // Index i of this array, of statuss and of rows all describe the same complaint row.
        positions = new double[rows.size()][2];
        List<String> statuss = new ArrayList<>();
        for (int i = 0; i < positions.length; i++) {
            ComplainBean.RowsBean bean = rows.get(i);
            statuss.add(bean.getTaskStatus());
            try {
                String lat = bean.getGeoLat();
                String lon = bean.getGeoLon();
                positions[i][0] = Double.parseDouble(lat);
                positions[i][1] = Double.parseDouble(lon);
            } catch (Exception e) {
                Toast.makeText(this, "数据格式错误", Toast.LENGTH_SHORT).show();
            }
        }
        List<Overlay> overlays = mapView.getOverlays();
        // Created here rather than in initView, so location updates start only once complaint data
        // is shown; from then on onResume and onPause toggle it.
        myLayer = new MyLocationOverlay(this, mapView);
        myLayer.enableMyLocation();
        overlays.add(myLayer);
        Drawable doneDrawable = getResources().getDrawable(R.drawable.location_handled);
        Drawable handlingDrawable = getResources().getDrawable(R.drawable.location_handling);
        Drawable rejectDrawable = getResources().getDrawable(R.drawable.location_reject);
        // The handled drawable goes first because the constructor uses it as the overlay's default
        // marker.
        overlay = new ComplainOverlay(doneDrawable,handlingDrawable,rejectDrawable,positions,statuss);
        overlays.add(overlay);
    }

    private void initView() {
        ((TextView)findViewById(R.id.tv_toolbar_title)).setText("投诉地图");
        ((ImageView)findViewById(R.id.img_toolbar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComplainMapActivity.this.finish();
            }
        });
        mapView = findViewById(R.id.mapView);
        mapView.setBuiltInZoomControls(true);
        mapView.getController().setZoom(10);
        // popView
        popView = super.getLayoutInflater().inflate(R.layout.popview,null);
        // 51 = Gravity.TOP | Gravity.LEFT
        mapView.addView(popView, new MapView.LayoutParams(
                MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
                null, 51));
        // Added to the map hidden, anchored by the gravity value above.
        popView.setVisibility(View.GONE);

        mapView.setLogoPos(2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume runs before any response arrives, when myLayer does not exist yet.
        if (myLayer != null) {
            myLayer.enableMyLocation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (myLayer != null) {
            myLayer.disableMyLocation();
        }
    }

    /**
     * Holds one OverlayItem per complaint in row order, so the tap index that ItemizedOverlay
     * reports maps straight onto the complaint rows.
     */
    class ComplainOverlay extends ItemizedOverlay<OverlayItem> implements Overlay.Snappable {
        private List<OverlayItem> items = new ArrayList<>();
        private List<ComplainBean.RowsBean> rows;

        public ComplainOverlay(Drawable defaultMarker, Drawable handlingMarker, Drawable rejectMarker, double[][] positions, List<String> statuss) {
            super(boundCenterBottom(defaultMarker));
            int size = positions.length;
            if (size > 0) {
                // Degrees become integer microdegrees: latitude 30.123456 becomes 30123456, and
                // the int cast drops any digits past the sixth decimal place. Only the first
                // complaint is used to centre the map, and the zoom set in initView is left
                // unchanged.
                GeoPoint firstPoint = new GeoPoint((int) (positions[0][0] * 1E6), (int) (positions[0][1] * 1E6));
                mapView.getController().setCenter(firstPoint);
            }
            for (int i = 0; i < size; i++) {
                GeoPoint point = new GeoPoint((int) (positions[i][0] * 1E6), (int) (positions[i][1] * 1E6));
                OverlayItem item = new OverlayItem(point, null, null);
                // "已处理" uses the default marker, which the super call has already bounded. "不受理"
                // uses the reject drawable, and every other status uses the handling drawable.
                // boundCenterBottom puts each marker's bottom centre on its point.
                if (statuss.get(i).equals("已处理")) {
                    item.setMarker(defaultMarker);
                } else if (statuss.get(i).equals("不受理")) {
                    item.setMarker(boundCenterBottom(rejectMarker));
                } else {
                    item.setMarker(boundCenterBottom(handlingMarker));
                }
                items.add(item);
            }
            // Read from the outer field, which loadComplains set before this constructor ran.
            // rows.get(i) matches items.get(i) because both follow the server's row order.
            rows = complain.getRows();
            // Must come after items is filled, since populate asks size() and createItem(i) for
            // the items to draw.
            populate();
        }

        @Override
        protected OverlayItem createItem(int i) {//获得对应的item
            return items.get(i);
        }

        @Override
        public int size() {//返回item的数量
            return items.size();
        }


        @Override
        protected boolean onTap(int i) {
            // -1 means no marker was hit; returning false lets the tap pass on to other handlers.
            if (i == -1)
                return false;
            Log.i("ComplainMapActivity", "onTap: " + i);
            ComplainBean.RowsBean bean = rows.get(i);
            Intent intent;
            // Only "已处理" opens the handled detail screen; every other status, "不受理" included,
            // opens the handling screen. Either way the row travels as the "complain" extra.
            if ("已处理".equals(bean.getTaskStatus())) {
                intent = new Intent(ComplainMapActivity.this, HandledComplainDetailActivity.class);
                intent.putExtra("complain", bean);
            } else {
                intent = new Intent(ComplainMapActivity.this, HandlingComplainDetailActivity.class);
                intent.putExtra("complain", bean);
            }
            startActivity(intent);
            return true;
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event, MapView mapView)
        {
            return super.onKeyUp(keyCode, event, mapView);
        }

        @Override
        public boolean onTap(GeoPoint gp, MapView mapView)
        {
            return super.onTap(gp, mapView);
        }
    }
}
