/*
 * Form for checking a discharge port: it collects up to nine camera photos in a three-column grid,
 * shows the device position on a map with latitude and longitude text, and has a description field
 * and a submit button. Tapping the cell after the last photo checks the count and asks for camera
 * and storage permission. takePhoto then creates the output Uri and opens the camera, and
 * onActivityResult appends that Uri when the result is OK. photoUri is kept in the instance state
 * so it survives the activity being recreated while the camera is open. Location updates start
 * only after location permission is granted, and onDestroy turns off the compass and location
 * updates.
 */
package project.jw.android.riverforpublic.activity.master;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tianditu.android.maps.MapView;
import com.tianditu.android.maps.MyLocationOverlay;

import java.util.ArrayList;
import java.util.List;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.PhotoGridAdapter;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.util.AppUtils;

/**排放口核查**/
public class CheckDischargedPortActivity extends AppCompatActivity implements View.OnClickListener{
    private static final int REQUEST_TAKE_PHOTO = 100;
    /**
     * checkCameraPermission refuses to add photos once photoUris holds this many.
     */
    private static final int MAX_PHOTO_COUNT = 9; //最多拍照张数

    private RecyclerView recyclerView;
    private EditText describeEdit;
    private Button submitButton;
    private TextView locateText, latText, lonText;
    private MapView mapView;
    private MyLocationOverlay locationOverlay;

    private Uri photoUri;
    private PhotoGridAdapter photoAdapter;
    /**
     * Backing list for photoAdapter. It is changed here, and each change is followed by
     * notifyDataSetChanged.
     */
    private List<Uri> photoUris = new ArrayList<>();
    private String photoFileName = "photo%d.jpg";
    private ArrayList<ViewData> viewDataList;
    private ImageViewer imageViewer;
    private ArrayList<Object> imageData;

    /**
     * Location overlay that also writes each new fix into the latitude and longitude text views of
     * the enclosing activity.
     */
    class PortLocationOverlay extends MyLocationOverlay {
        public PortLocationOverlay(Context context, MapView mapView) {
            super(context, mapView);
        }

        /**位置发生变化要更新经纬度显示**/
        @Override
        public void onLocationChanged(Location location) {
            super.onLocationChanged(location);
            // A null location leaves the previous values on screen.
            if (location != null) {
                double lat = location.getLatitude();
                double lon = location.getLongitude();
                latText.setText(lat + "");
                lonText.setText(lon + "");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_discharged_port);
        // Restores the Uri handed to the camera, so onActivityResult can still add the photo after
        // the activity is recreated.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }

        viewDataList = new ArrayList<>();
        imageData = new ArrayList<>();
        // Built once. showPreview refills imageData and viewDataList before each show.
        imageViewer = ImageViewer.newInstance()
                .indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .imageData(imageData);
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    private void initViews() {
        findViewById(R.id.img_toolbar_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("排放口核查");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        recyclerView.setNestedScrollingEnabled(false);
        describeEdit = (EditText) findViewById(R.id.edit_describe);
        submitButton = (Button) findViewById(R.id.btn_submit);
        locateText = (TextView) findViewById(R.id.tv_locate);
        latText = (TextView) findViewById(R.id.tv_lat);
        lonText = (TextView) findViewById(R.id.tv_lon);
        mapView = (MapView) findViewById(R.id.mapView);

        // Created after latText and lonText are found, because onLocationChanged writes to them.
        // Position updates begin only in requestLocation.
        locationOverlay = new PortLocationOverlay(this, mapView); //初始化地图覆盖物
        locationOverlay.enableCompass();

        photoAdapter = new PhotoGridAdapter(this, photoUris);
        recyclerView.setAdapter(photoAdapter);
        photoAdapter.setClickListener(new PhotoGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position) {
                // The grid has one extra cell, the camera button, at index photoUris.size(). With
                // two photos, position 2 opens the camera, and positions 0 and 1 open the preview.
                if (position == photoUris.size()) { //点击最后一个按钮（拍照按钮）
                    checkCameraPermission();
                } else { //点击显示图片
                    showPreview(recyclerView, position);
                }
            }
        });
        photoAdapter.setDeleteListener(new PhotoGridAdapter.DeleteListener() {
            @Override
            public void onDelete(int position) {
                // Removes the photo at the tapped position and redraws the whole grid, which also
                // moves the camera cell back.
                photoUris.remove(position);
                photoAdapter.notifyDataSetChanged();
            }
        });

        locateText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void takePhoto() {
        // Each shot gets a new Uri, stored in the field so onActivityResult can add it. A
        // cancelled shot leaves it unused.
        photoUri = AppUtils.createImageUri(this, photoFileName);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Lets the camera app access the output Uri it is told to write to.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /**检查相机权限**/
    private void checkCameraPermission() {
        // Checked before the permission request, so no dialog appears once the grid is full.
        if (photoUris.size() >= MAX_PHOTO_COUNT) {
            Toast.makeText(this, "最多" + MAX_PHOTO_COUNT + "张图片哦", Toast.LENGTH_SHORT).show();
            return;
        }

        //判断相机权限(相机，存储)
        new RxPermissions(this)
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        // Granted is true only if both permissions were given. Otherwise a dialog
                        // asks the user to allow them.
                        if (granted) takePhoto();
                        else AppUtils.showPermissionDialog(CheckDischargedPortActivity.this, "我们需要拍照和存储权限才能拍照，请授权");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable e) throws Exception {
                        e.printStackTrace();
                        Toast.makeText(CheckDischargedPortActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**显示图片**/
    private void showPreview(View v, int position) {
        imageData.clear();
        // Converts each photo Uri to a string for the viewer, in grid order.
        for (int i = 0; i < photoUris.size(); i++) {
            imageData.add(String.valueOf(photoUris.get(i)));
        }
        viewDataList.clear();
        // Records the on-screen position and size of the grid cell at each photo's index, so the
        // viewer knows where each image sits on screen.
        for (int i = 0; i < imageData.size(); i++) {
            int[] location = new int[2];
            View view = recyclerView.getChildAt(i);
            view.getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = view.getMeasuredWidth();
            viewData.height = view.getMeasuredHeight();
            viewDataList.add(viewData);
        }
        imageViewer
                .beginIndex(position)
                .viewData(viewDataList)
                .show(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_locate:
                requestLocation();
                break;
            case R.id.btn_submit:{
                //关闭键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(submitButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                submit();
                break;}
        }
    }

    private void submit() {

    }

    //定位
    private void requestLocation() {
        RxPermissions permissionRequester = new RxPermissions(this);
        permissionRequester.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // Location is turned on and the overlay added only once. Later taps do
                        // nothing, and a denied permission leaves the map unchanged.
                        if (aBoolean && !locationOverlay.isMyLocationEnabled()) {
                            locationOverlay.enableMyLocation();
                            mapView.addOverlay(locationOverlay);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Toast.makeText(CheckDischargedPortActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO: //调用系统相机返回
                // A cancelled camera leaves the list unchanged. The Uri added is the one set in
                // takePhoto or restored in onCreate.
                if (resultCode == RESULT_OK) addPhoto(photoUri);
                break;
        }
    }

    private void addPhoto(Uri photoUri) {
        photoUris.add(photoUri);
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Stops the compass and location updates that were turned on, so they do not keep running
        // after the screen is destroyed.
        if (locationOverlay != null) { //禁用地图定位
            if (locationOverlay.isCompassEnabled()) locationOverlay.disableCompass();
            if (locationOverlay.isMyLocationEnabled()) locationOverlay.disableMyLocation();
        }
        super.onDestroy();
    }
}
