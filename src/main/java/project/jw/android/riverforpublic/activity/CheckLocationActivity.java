/*
 * Lets the user pick a location on a Tianditu map and hands it back as a LocationBean. The layout
 * is built only after the location and storage permissions are granted. The inner overlay then
 * reverse-geocodes the first GPS fix and, after each touch release, the map point under the bottom
 * middle of a fixed pin image. Each geocode result fills the address box and the addressParts
 * fields. Submitting packs the text, the address parts and the coordinates of currentPoint into
 * the activity result.
 */
package project.jw.android.riverforpublic.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tianditu.android.maps.GeoPoint;
import com.tianditu.android.maps.MapView;
import com.tianditu.android.maps.MyLocationOverlay;
import com.tianditu.android.maps.TGeoAddress;
import com.tianditu.android.maps.TGeoDecode;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.LocationBean;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MessageEvent;
import project.jw.android.riverforpublic.util.StatusBarUtil;

/** 获取地址位置的页面
 */
public class CheckLocationActivity  extends AppCompatActivity implements View.OnClickListener  {



    /**
     * Assigned in initViews, so it stays null until the permission request succeeds.
     */
    MapView mapView;

    /**
    这个标志表明是不是第一次定位
     */
    private boolean firstFix = true;
    /**
     * Holds a CheckLocationOverlay. It is null until initViews runs, which is why onResume and
     * onPause check it.
     */
    MyLocationOverlay locationOverlay;
    /**
     * Set by the first GPS fix and by each touch release. While it is null, the result bean gets
     * no latitude or longitude.
     */
    private GeoPoint currentPoint;

    /**
     * City plus street text from the last successful geocode.
     */
    private String address;
    /**
     * The geocoded city string cut after each 省, 市, 区 or 县. For example, "浙江省杭州市西湖区" becomes
     * ["浙江省","杭州市","西湖区"]; split drops the trailing empty piece.
     */
    private String[]  addressParts;
    private TextView submitView;

    private TGeoDecode geoDecoder;
    private EditText addressEdit;
    private TextView titleView;
    /**
     * Defaults to true. When false, returnResult skips the address parts and replaces the typed
     * address with a fixed offline label.
     */
    private boolean needNetwork;
    private boolean complain = false;//是否是投诉的

    /**
     * Screen pixel of the pin image's bottom middle. It stays 0 until the layout listener in
     * initViews runs.
     */
    private int centerX ;
    private int centerY ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        boolean c = intent.getBooleanExtra("isComplain",false);
        complain = c;
        needNetwork = intent.getBooleanExtra("needNetwork",true);

        RxPermissions rxPermissions = new RxPermissions(this);
        // The request is asynchronous and emits true only if all three permissions are granted.
        // The content view is therefore set later, inside initViews.
        rxPermissions.request( Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean aBoolean) throws Exception {
                if (aBoolean) {// 如果用户同意申请的权限
                    initViews();

                } else {// 如果用户拒绝了申请的权限
                    AppUtils.showPermissionDialog(CheckLocationActivity.this,"我们需要存储、定位权限方可定位，请授权");

                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                throwable.printStackTrace();
                Toast.makeText(CheckLocationActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
            }
        });




    }

    private void initViews() {
        setContentView(R.layout.activity_check_location);

        StatusBarUtil.setStatusBar(this);

        mapView = (MapView)this.findViewById(R.id.mapview);
        mapView.setLogoPos(1);
        mapView.setBuiltInZoomControls(true);//地图默认的放大缩小
        mapView.getController().setZoom(17);//级别越高，坐标刻度越小

        // The subclass handles touches, location fixes and geocode callbacks for this activity.
        locationOverlay =  new CheckLocationOverlay(this,mapView);
        locationOverlay.enableCompass();
        locationOverlay.enableMyLocation();
        mapView.addOverlay(locationOverlay);

        ImageView toolbar_back_img = (ImageView)findViewById(R.id.img_toolbar_back);
        toolbar_back_img.setOnClickListener(this);
        // Returns the same instance that was just added to the map. setGpsFollow keeps the map
        // tracking GPS.
        MyLocationOverlay myLocationOverlay = getLocationOverlay();
        myLocationOverlay.enableCompass();
        myLocationOverlay.enableMyLocation();
        myLocationOverlay.setGpsFollow(true);


        titleView = (TextView)findViewById(R.id.tv_toolbar_title);
        submitView = (TextView)findViewById(R.id.tv_toolbar_right);
        submitView.setText("提交");
        addressEdit = (EditText) findViewById(R.id.et_location);
        addressEdit.setBackgroundColor(Color.WHITE);
        submitView.setOnClickListener(this);
        titleView.setText("选择地点");
        final ImageView locationImage = (ImageView)findViewById(R.id.img_location);
        ViewTreeObserver vto = locationImage.getViewTreeObserver();
        // The pin's size and position are 0 before layout, so they are read once the first layout
        // pass has finished.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // Removed at once so the center is computed a single time.
                locationImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int width = locationImage.getWidth();
                int height = locationImage.getHeight();

                // Worked example: with getX 500 and width 40, centerX is 520; with getY 300 and
                // height 60, centerY is 360, the pin's bottom edge. Both values come from getX and
                // getY, which are relative to the pin's parent.
                centerX = width / 2 + ((int)locationImage.getX());
                centerY =  height + ((int)locationImage.getY());

            }
        });


        // Only the GPS provider is checked. Cancelling leaves the map open without changing
        // settings.
        if (!isGpsEnabled()) {
            new AlertDialog.Builder(this).setTitle("GPS提示").setMessage("请打开gps开关，否则无法准确定位").setPositiveButton("确定",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 0);
                }
            })
                    .setNegativeButton("取消",null)
                    .setCancelable(false).show();
        }

    }





    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
    MyLocationOverlay getLocationOverlay(){
        return locationOverlay;
    }



    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_toolbar_right:
                // The text is filled by geocoding or typed by the user, and it must be non-empty
                // to submit.
                if(! TextUtils.isEmpty(addressEdit.getText().toString()) ){
                    returnResult();
                }else {
                    Toast.makeText(this,"请输入问题地址或等待定位",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Builds a bean from the last geocode state and posts it on EventBus under "checkLocation"
     * with map key "location". It then opens CheckRiverByDistanceActivity with lat and lon as
     * string extras and finishes. Nothing happens except a toast until addressParts is non-empty.
     */
    private void sendLocationToCheck() {
        LocationBean locationBean = new LocationBean();
        if(address != null){

            locationBean.setAddress(address);
        }
        // The first matching marker wins for each part. 区 and 县 both write the district, so a
        // later part overwrites an earlier one.
        if(null != addressParts && addressParts.length >0){
            for (int i = 0; i <  addressParts.length; i++) {
                if(addressParts[i].contains("省")){
                    locationBean.setProvince(addressParts[i]);

                }else if(addressParts[i].contains("市")){
                    locationBean.setCity(addressParts[i]);

                }else if(addressParts[i].contains("区")){
                    locationBean.setDistrict(addressParts[i]);

                }else if(addressParts[i].contains("县")){
                    locationBean.setDistrict(addressParts[i]);
                }
            }

            if(null != currentPoint ){

                // E6 values are integer millionths of a degree; 30274000 becomes 30.274. The
                // values are stored as strings through concatenation.
                double lat =  ((double) currentPoint.getLatitudeE6()) / 1000000;
                double lon =   ((double) currentPoint.getLongitudeE6()) / 1000000;
                locationBean.setLat( lat+"");
                locationBean.setLon(lon+"");

            }


            Intent intent = new Intent();

            intent.setClass(CheckLocationActivity.this,CheckRiverByDistanceActivity.class);
            String latitude = locationBean.getLat();
            String longitude = locationBean.getLon();
            intent.putExtra("lat",latitude);
            intent.putExtra("lon",longitude);

            MessageEvent  messageEvent = new MessageEvent("checkLocation");
            HashMap<String,Object> map = new HashMap<>();
            map.put("location",locationBean);
            messageEvent.setObject(map);

            EventBus.getDefault().post(messageEvent);


            startActivity(intent);

            finish();
        }else {
            Toast.makeText(this,"请耐心等待定位",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The address comes from the edit box rather than the address field, so manual edits are kept.
     */
    private void returnResult() {

        final LocationBean locationBean = new LocationBean();
        String addressStr = addressEdit.getText().toString().trim();
        locationBean.setAddress(addressStr);
        if(needNetwork){
            // Parts exist only after a successful geocode; without one, only the address and
            // coordinates are set.
            if(null != addressParts && addressParts.length >0){
                for (int i = 0; i <  addressParts.length; i++) {
                    if(addressParts[i].contains("省")){
                        locationBean.setProvince(addressParts[i]);

                    }else if(addressParts[i].contains("市")){
                        locationBean.setCity(addressParts[i]);

                    }else if(addressParts[i].contains("区")){
                        locationBean.setDistrict(addressParts[i]);

                    }else if(addressParts[i].contains("县")){
                        locationBean.setDistrict(addressParts[i]);
                    }
                }
            }
        }else {
            // Overwrites the typed address set above.
            locationBean.setAddress("离线上传");
        }

        if(null != currentPoint ){

            double lat =  ((double) currentPoint.getLatitudeE6()) / 1000000;
            double lon =   ((double) currentPoint.getLongitudeE6()) / 1000000;
            locationBean.setLat( lat+"");
            locationBean.setLon(lon+"");

        }


        Intent intent = new Intent();
        intent.putExtra("location",locationBean);
        setResult(Activity.RESULT_OK,intent);
        finish();

    }

    @Override
    protected void onResume(){
        super.onResume();
        // onResume also runs before the asynchronous permission grant, when the overlay does not
        // exist yet.
        if (locationOverlay != null) {
            locationOverlay.enableCompass();
            locationOverlay.enableMyLocation();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the compass and location updates while the activity is not visible.
        if (locationOverlay != null) {
            locationOverlay.disableCompass();
            locationOverlay.disableMyLocation();
        }

    }

    private boolean isGpsEnabled() {

        LocationManager locationManager = ((LocationManager)
                getSystemService(Context.LOCATION_SERVICE));
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Joins the map overlay and the reverse-geocode listener so touches, fixes and decode results
     * all update the activity's shared fields.
     */
    class CheckLocationOverlay extends MyLocationOverlay implements TGeoDecode.OnGeoResultListener {
        public CheckLocationOverlay(Context context, MapView mapView) {
            super(context, mapView);

        }

        @Override
        public boolean onTouchEvent(MotionEvent motionEvent,MapView mapView) {

            switch (motionEvent.getAction()){
                // On release, the map has finished moving under the stationary pin, so the pin's
                // point is decoded again.
                case MotionEvent.ACTION_UP:

                    // 取定位图标底部中点对应的地图坐标
                    currentPoint = mapView.getProjection().fromPixels(centerX,centerY);
                    ((CheckLocationOverlay)locationOverlay).searchAddress(currentPoint);
                    break;
            }


            // Still passes the event to the base class so the map keeps its normal pan and zoom
            // handling.
            return super.onTouchEvent(motionEvent,mapView);
        }

        @Override
        protected boolean dispatchTap() {
            return true;
        }

        @Override
        public void onLocationChanged(Location location) {

            // Only the first non-null fix is used, which keeps a point chosen by dragging from
            // being overwritten. Later fixes also never reach the base class's onLocationChanged.
            if(location!= null &&  firstFix){
                currentPoint = getLocationOverlay().getMyLocation();
                searchAddress(currentPoint);
                firstFix = false;
                super.onLocationChanged(location);
            }

        }

        @Override
        public void onGeoDecodeResult(TGeoAddress tGeoAddress, int i) {
            Log.i("CheckLocationActivity","onGeoDecodeResult: 拖动监听回调 i = "+ i);
            // A nonzero status is treated as failure, and the hint asks the user to type the
            // address.
            if (i != 0) {
                Toast.makeText(CheckLocationActivity.this, "获取位置失败，请手动输入地址。", Toast.LENGTH_LONG).show();
                addressEdit.setHint("请输入地址....");
            } else {
                Log.i("CheckLocationActivity","tGeoAddress = "+ tGeoAddress.toString());

                String city = tGeoAddress.getCity();
                String addr = tGeoAddress.getAddress();
                if (address == null || (!address.equals(city + addr)))
                    address = city + addr;
                // A null city makes replaceAll throw; the exception is caught, leaving
                // addressParts and the text box unchanged.
                try{
                    city = city.replaceAll("省","省,");
                    city = city.replaceAll("市","市,");
                    city = city.replaceAll("区","区,");
                    city = city.replaceAll("县","县,");

                    addressParts = city.split(",");

                    String poiName = tGeoAddress.getPoiName();

                    // Replaces whatever the user had typed with the combined decoded address.
                    addressEdit.setText(address);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }

        /**
         * Creates the decoder lazily with this overlay as its listener. It clears the box and
         * shows a searching hint; the answer arrives later in onGeoDecodeResult.
         */
        public void searchAddress(GeoPoint geoPoint) {
            Log.i("CheckLocationActivity","searchGeoDecode()：geoPoint = "+ geoPoint);
            if (geoDecoder == null) {
                geoDecoder = new TGeoDecode(this);
            }

            if (addressEdit != null) {
                addressEdit.setText("");
                addressEdit.setHint("正在搜索中...");
            }

            geoDecoder.search(geoPoint);
        }

        @Override
        public boolean onTap(GeoPoint geoPoint, MapView mapView) {
            return false;
        }
    }


}
