/*
 * Records one pollution-source or drain-outlet point and uploads it as a multipart form. The form
 * carries the chosen point type, the river name and position from the launching Intent, and four
 * groups of photos. Tapping a grid's trailing add cell stores its category in photoCategory and
 * opens a shared dialog. The dialog starts the camera or a gallery pick, and onActivityResult
 * routes the returned image into the list named by photoCategory. photoCategory and cameraUri
 * survive recreation through the saved state, because the activity may be rebuilt while the camera
 * app is in front.
 */
package project.jw.android.riverforpublic.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.PhotoGridAdapter;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.PictureUtil;
import project.jw.android.riverforpublic.util.StorageUtils;

public class PointAcquisitionActivity extends AppCompatActivity implements
        View.OnClickListener {

    private final String LOG_TAG = "PointAcquisition";
    /**
     * pointType starts at the value the rb_pollution_source button sets, and it is sent unchanged
     * if the radio group never fires. photoCategory is set only by an add-cell tap.
     * addPhotoToCategory switches on it, so it must be non-null before any photo result arrives.
     */
    private String riverName, pointType = "污染源", photoCategory;
    private RadioGroup pointTypeGroup;
    private Dialog photoDialog;
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    public static final int REQUEST_TAKE_PHOTO = 100, REQUEST_PICK_IMAGE = 101;
    /**
     * The camera writes its image to this Uri, and onActivityResult reads it back from here rather
     * than from the result Intent.
     */
    private Uri cameraUri;
    //近景照片，远景照片，水质照片，井内照片
    private RecyclerView crRecyclerView, pRecyclerView, wqRecyclerView, mfRecyclerView;
    private PhotoGridAdapter crAdapter, pAdapter, wqAdapter, mfAdapter;
    /**
     * Each adapter holds its list by reference, so adding or removing here and then notifying the
     * adapter updates the grid. The click handlers treat index size() as the add cell, one past
     * the last photo.
     */
    private List<Uri> crPhotos = new ArrayList<>(), pPhotos = new ArrayList<>(),
            wqPhotos = new ArrayList<>(), mfPhotos = new ArrayList<>();
    private ImageViewer imageViewer;
    /**
     * The same list instance is handed to imageViewer once in onCreate. openImageViewer refills it
     * in place, so it must be cleared and not replaced.
     */
    private ArrayList<Object> uriStrings;
    /**
     * On-screen bounds of grid children, kept in the same order as uriStrings, used as the start
     * points of the viewer's transition.
     */
    private ArrayList<ViewData> viewDataList;
    private String photoNameFormat = "photo%d.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_acquisition);

        // The permission result comes back asynchronously, so setup continues meanwhile; a denial
        // later closes the activity.
        requestPermissions();

        viewDataList = new ArrayList<>();
        uriStrings = new ArrayList<>();
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(uriStrings);

        // A missing extra leaves riverName null, and submit then sends the text "null", because
        // null + "" yields "null".
        riverName = getIntent().getStringExtra("reachName");

        // After recreation, these restore which grid asked for a photo and where the camera wrote
        // it. Without them, a returning camera result would have no target list and no Uri.
        if (savedInstanceState != null) {
            photoCategory = savedInstanceState.getString("photoCategory");
            cameraUri = savedInstanceState.getParcelable("cameraUri");
        }

        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoCategory", photoCategory);
        outState.putParcelable("cameraUri", cameraUri);
    }

    private void initViews() {
        ImageView backImg = (ImageView) findViewById(R.id.img_toolbar_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleTv = (TextView) findViewById(R.id.tv_toolbar_title);
        titleTv.setText("信息点采集");
        TextView rightTv = (TextView) findViewById(R.id.tv_toolbar_right);
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText("上传");
        // The toolbar's right text acts as the upload button and reaches submit() through onClick.
        rightTv.setOnClickListener(this);

        pointTypeGroup = (RadioGroup) findViewById(R.id.rg_point_acquisition);
        pointTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only these two ids change pointType; any other checked id keeps the previous
                // value.
                switch (checkedId){
                    case R.id.rb_pollution_source:
                        pointType = "污染源";
                        break;
                    case R.id.rb_drain_outlet:
                        pointType = "排污口";
                        break;
                }
            }
        });

        // A single dialog serves all four grids; photoCategory records which grid opened it.
        photoDialog = new Dialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.take_photo_dialog, null);
        TextView takePhotoTv = (TextView) dialogView.findViewById(R.id.tv_dialog_takePhoto);
        // The view with id tv_dialog_recordVideo is relabelled as the gallery option, and onClick
        // matches that id to pickFromGallery.
        TextView pickPhotoTv = (TextView) dialogView.findViewById(R.id.tv_dialog_recordVideo);
        pickPhotoTv.setText("从相册选取");
        pickPhotoTv.setOnClickListener(this);
        takePhotoTv.setOnClickListener(this);
        photoDialog.setContentView(dialogView);

        crRecyclerView = (RecyclerView) findViewById(R.id.recycler_cr);
        crRecyclerView.setLayoutManager(new GridLayoutManager(this,3,
                GridLayoutManager.VERTICAL,false));
        // With nested scrolling off, the grid passes no scroll gestures of its own to a
        // nested-scrolling parent.
        crRecyclerView.setNestedScrollingEnabled(false);
        crAdapter = new PhotoGridAdapter(this, crPhotos, 1);
        crRecyclerView.setAdapter(crAdapter);
        crAdapter.setClickListener(new PhotoGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position) {
                // With two photos, positions 0 and 1 open the viewer and position 2, the add cell,
                // opens the photo dialog.
                if (position == crPhotos.size()){
                    photoCategory = "近景照片";
                    photoDialog.show();
                }else {
                    openImageViewer(recyclerView, position, crPhotos);
                }
            }
        });
        crAdapter.setDeleteListener(new PhotoGridAdapter.DeleteListener() {
            @Override
            public void onDelete(int pos) {
                // Removal shifts every later photo and the add cell back one place, so the whole
                // grid is refreshed.
                crPhotos.remove(pos);
                crAdapter.notifyDataSetChanged();
            }
        });

        // Same add, view and delete wiring as the first grid, for the "远景照片" category.
        pRecyclerView = (RecyclerView) findViewById(R.id.recycler_p);
        pRecyclerView.setLayoutManager(new GridLayoutManager(this,3,
                GridLayoutManager.VERTICAL,false));
        pRecyclerView.setNestedScrollingEnabled(false);
        pAdapter = new PhotoGridAdapter(this, pPhotos, 1);
        pRecyclerView.setAdapter(pAdapter);
        pAdapter.setClickListener(new PhotoGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position) {
                if (position == pPhotos.size()){
                    photoCategory = "远景照片";
                    photoDialog.show();
                }else {
                    openImageViewer(recyclerView, position, pPhotos);
                }
            }
        });
        pAdapter.setDeleteListener(new PhotoGridAdapter.DeleteListener() {
            @Override
            public void onDelete(int pos) {
                pPhotos.remove(pos);
                pAdapter.notifyDataSetChanged();
            }
        });

        // Same wiring again, for the "水质照片" category.
        wqRecyclerView = (RecyclerView) findViewById(R.id.recycler_wq);
        wqRecyclerView.setLayoutManager(new GridLayoutManager(this,3,
                GridLayoutManager.VERTICAL,false));
        wqRecyclerView.setNestedScrollingEnabled(false);
        wqAdapter = new PhotoGridAdapter(this, wqPhotos, 1);
        wqRecyclerView.setAdapter(wqAdapter);
        wqAdapter.setClickListener(new PhotoGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position) {
                if (position == wqPhotos.size()){
                    photoCategory = "水质照片";
                    photoDialog.show();
                }else {
                    openImageViewer(recyclerView, position, wqPhotos);
                }
            }
        });
        wqAdapter.setDeleteListener(new PhotoGridAdapter.DeleteListener() {
            @Override
            public void onDelete(int pos) {
                wqPhotos.remove(pos);
                wqAdapter.notifyDataSetChanged();
            }
        });

        // Same wiring again, for the "井内照片" category.
        mfRecyclerView = (RecyclerView) findViewById(R.id.recycler_mf);
        mfRecyclerView.setLayoutManager(new GridLayoutManager(this,3,
                GridLayoutManager.VERTICAL,false));
        mfRecyclerView.setNestedScrollingEnabled(false);
        mfAdapter = new PhotoGridAdapter(this, mfPhotos, 1);
        mfRecyclerView.setAdapter(mfAdapter);
        mfAdapter.setClickListener(new PhotoGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position) {
                if (position == mfPhotos.size()){
                    photoCategory = "井内照片";
                    photoDialog.show();
                }else {
                    openImageViewer(recyclerView, position, mfPhotos);
                }
            }
        });
        mfAdapter.setDeleteListener(new PhotoGridAdapter.DeleteListener() {
            @Override
            public void onDelete(int pos) {
                mfPhotos.remove(pos);
                mfAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Copies the tapped group's Uris as strings into the viewer's shared list and records each
     * photo's on-screen rectangle. The viewer then opens at the tapped index.
     */
    private void openImageViewer(RecyclerView rv, int position, List<Uri> datas){
        uriStrings.clear();
        for (int l=0; l<datas.size(); l++){
            uriStrings.add(String.valueOf(datas.get(l)));
        }
        //设置转场动画从哪个地方开始
        viewDataList.clear();
        for (int j = 0; j < uriStrings.size(); j++) {
            int[] location=new int[2];
            // Child j of the RecyclerView is taken as photo j. For example, three photos in the
            // 3-column grid are the three children of the first row.
            View v=rv.getChildAt(j);
            v.getLocationOnScreen(location);
            ViewData data=new ViewData();
            data.x=location[0];
            data.y=location[1];
            data.width=v.getMeasuredWidth();
            data.height=v.getMeasuredHeight();
            viewDataList.add(data);
        }
        imageViewer.beginIndex(position).viewData(viewDataList).show(this);
    }

    //动态申请读写sd卡及相机的权限
    private void requestPermissions(){
        // RxPermissions emits one Boolean for the combined request, and it is true only when both
        // storage and camera are granted.
        com.tbruyelle.rxpermissions2.RxPermissions permissionRequester = new com.tbruyelle.rxpermissions2.RxPermissions(this);
        permissionRequester.request(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        // Refusing either permission closes the activity.
                        if (!aBoolean){
                            Toast.makeText(PointAcquisitionActivity.this, "请授权！",
                                    Toast.LENGTH_SHORT).show();
                            PointAcquisitionActivity.this.finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(PointAcquisitionActivity.this, "权限申请失败",
                                Toast.LENGTH_SHORT).show();
                        PointAcquisitionActivity.this.finish();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // A single handler serves three sources: the upload button and the dialog's two options.
        switch (v.getId()){
            case R.id.tv_toolbar_right:
                submit();
                break;
            case R.id.tv_dialog_takePhoto:
                takePhoto();
                // The dialog is dismissed after the camera intent has been launched.
                photoDialog.dismiss();
                break;
            case R.id.tv_dialog_recordVideo:
                // A gallery click is ignored unless the dialog is showing.
                if (photoDialog.isShowing()) {
                    pickFromGallery();
                    photoDialog.dismiss();
                }
                break;
        }
    }

    /**
     * Builds and posts the upload. Plain fields go into params, photo files are attached per
     * group, and a "success" result closes the activity.
     */
    private void submit(){
        Map<String, String> params = new HashMap<>();
        params.put("jwPoint.rivername", riverName + "");
        params.put("jwPoint.pointtype", pointType + "");
        // Each of the four photo groups declares its attachment extension as ".jpg".
        params.put("jwPoint.crphotoFileExt", ".jpg");
        params.put("jwPoint.pphotoFileExt", ".jpg");
        params.put("jwPoint.wqphotoFileExt", ".jpg");
        params.put("jwPoint.mfphotoFileExt", ".jpg");
        // Position is read from the Intent at each submit. Every comma becomes a space to form the
        // geometry text, so "120.1,30.2" is sent as "POINT (120.1 30.2)". A missing or empty
        // position leaves jwPoint.geom out of the form.
        String position = getIntent().getStringExtra("position");
        if (!TextUtils.isEmpty(position)) {
            position = position.replace(",", " ");
            params.put("jwPoint.geom", "POINT (" + position + ")");
            Log.i(LOG_TAG, "position = POINT (" + position + ")");
        }
        // The request carries the session cookie from AppUtils along with the plain fields.
        PostFormBuilder builder = OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "pointAction!eachJsonInsertForState.action")
                .addHeader("Cookie", AppUtils.getCookieHeader())
                .params(params);
        //具体存在哪些类型的照片，及其附件个数，任意
        String key3 = "jwPoint.crphotoFile", key4 = "jwPoint.pphotoFile",
                key5 = "jwPoint.wqphotoFile", key6 = "jwPoint.mfphotoFile";
        // Each group posts under its own key. Several files may share one key, and an empty list
        // adds nothing.
        addPhotoFiles(builder, crPhotos, key3);
        addPhotoFiles(builder, pPhotos, key4);
        addPhotoFiles(builder, wqPhotos, key5);
        addPhotoFiles(builder, mfPhotos, key6);
        // Read, write and connect timeouts are each 30 seconds.
        builder.build()
                .readTimeOut(30 * 1000)
                .writeTimeOut(30 * 1000)
                .connTimeOut(30 * 1000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Errors are logged and a toast is shown. The activity stays open and the photos are kept.
                        Log.i(LOG_TAG, "submit() Exception:"+e);
                        Toast.makeText(PointAcquisitionActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Only a JSON body whose "result" is "success" closes the activity. Any
                        // other result, or a body that is not JSON, leaves the activity and its
                        // photos as they are without a message.
                        Log.i(LOG_TAG, "submit() response:"+response);
                        JSONObject json;
                        try {
                            json = new JSONObject(response);
                            if ("success".equals(json.optString("result"))) {
                                Toast.makeText(PointAcquisitionActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //添加照片附件
    private void addPhotoFiles(PostFormBuilder builder, List<Uri> uriList, String name){
        List<String> paths = new ArrayList<>();
        String path;
        for (Uri uri : uriList){
            path = Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT ?
                    AppUtils.getImagePathFromUri(this, uri) : uri.getPath();
            paths.add(path);
        }
        if (paths.size()>0){
            for (int j=0; j<paths.size(); j++){
                String imgPath  = paths.get(j);
                // The part name is the text after the last '/'; "/sdcard/DCIM/a.jpg" gives
                // "a.jpg". A path with no '/' gives lastIndexOf -1, so the whole path is used.
                String fileName = imgPath.substring(imgPath.lastIndexOf("/") + 1);
                // Files over 1 MB (1048576 bytes) are compressed into a timestamp-named file under
                // the thumbnail folder and that file is sent. The part keeps the source file's
                // name.
                if (AppUtils.getFileSize(imgPath)>1024*1024) {//大于1M的压缩
                    String imgPathTo = PictureUtil.compressImage(imgPath,
                            StorageUtils.getStoragePath(this)+
                                    "thumbnail"+ File.separator+
                                    System.currentTimeMillis() + ".jpg", 50);
                    builder.addFile(name, fileName,  new File(imgPathTo));
                }else {
                    builder.addFile(name, fileName,  new File(imgPath));
                }
            }
        }
    }

    //从图库选取
    private void pickFromGallery(){
        Intent intent=new Intent(Intent.ACTION_GET_CONTENT);
        // Sets the type as image/*. This ensures only components of type image are selected
        intent.setType("image/*");
        // Launching the Intent
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    private void takePhoto(){
        // A new target Uri is made for each shot and stored before the camera starts, so
        // onActivityResult and onSaveInstanceState can both read it.
        cameraUri = AppUtils.createCameraUri(this, photoNameFormat);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // Grants the camera app read access to the target Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result other than RESULT_OK, such as a cancel, adds nothing. Both success paths end in
        // addPhotoToCategory.
        switch (requestCode){
            case REQUEST_TAKE_PHOTO:
                if (resultCode==RESULT_OK){
                    addPhotoToCategory(cameraUri);
                }
                break;
            case REQUEST_PICK_IMAGE:
                if (resultCode==RESULT_OK){
                    handlePickedIntent(data);
                }
                break;
        }
    }

    private void handlePickedIntent(Intent data){
        // The gallery returns a content Uri, and it is resolved to a file path before it is
        // stored.
        Uri uri = data.getData();
        String uriPath;
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            uriPath = AppUtils.getImagePathFromUri(this, uri);
        }else {
            uriPath = AppUtils.getDataPath(this, uri);
        }
        handlePickedPath(uriPath);
    }

    private void handlePickedPath(String path){
        if (path!=null) {
            if (!path.contains("file://")) {
                path = "file://"+path;
            }
            Uri uri = Uri.parse(path);
            addPhotoToCategory(uri);
        }else {
            // An unresolvable pick adds no photo and only shows a toast.
            Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Appends the Uri to the list picked by photoCategory; a value matching no case adds nothing.
     * notifyItemChanged refreshes index size()-1, the cell that was the add cell before the
     * append. With 2 photos, the add cell at 2 is redrawn as the new third photo, and the new size
     * is passed as the payload.
     */
    private void addPhotoToCategory(Uri uri){
        switch (photoCategory){
            case "近景照片":
                crPhotos.add(uri);
                crAdapter.notifyItemChanged(crPhotos.size()-1, crPhotos.size());
                break;
            case "远景照片":
                pPhotos.add(uri);
                pAdapter.notifyItemChanged(pPhotos.size()-1, pPhotos.size());
                break;
            case "水质照片":
                wqPhotos.add(uri);
                wqAdapter.notifyItemChanged(wqPhotos.size()-1, wqPhotos.size());
                break;
            case "井内照片":
                mfPhotos.add(uri);
                mfAdapter.notifyItemChanged(mfPhotos.size()-1, mfPhotos.size());
                break;
        }
    }
}
