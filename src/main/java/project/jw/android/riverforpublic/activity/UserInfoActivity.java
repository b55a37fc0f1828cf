package project.jw.android.riverforpublic.activity;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.util.StatusBarUtil;
import project.jw.android.riverforpublic.util.AppUtils;

public class UserInfoActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView headerImage;

    /**
     * Uri of the image last shown in the avatar; written only in displayImage.
     */
    private Uri imageUri;

    private static final int REQUEST_PICK_IMAGE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        StatusBarUtil.setStatusBar(this);
        initView();
    }

    private void initView() {
        TextView title = (TextView) findViewById(R.id.tv_toolbar_title);
        ImageView back = (ImageView) findViewById(R.id.img_toolbar_back);
        title.setText("我的信息");
        back.setOnClickListener(this);
        headerImage = (ImageView) findViewById(R.id.circleImg_header);
        headerImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.circleImg_header:
                requestStoragePermission();
                break;
            default:
                break;
        }
    }

    /**
     * 请求存储权限后再打开相册
     */
    private void requestStoragePermission() {
        new com.tbruyelle.rxpermissions2.RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        // The gallery opens only after the permission is granted; otherwise a
                        // dialog explains why storage access is needed.
                        if (granted) {
                            openGallery();
                        } else {
                            AppUtils.showPermissionDialog(UserInfoActivity.this, "我们需要存储权限才能打开相册，请授权");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(UserInfoActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 打开相册
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                if (resultCode == Activity.RESULT_OK) {
                    handleImageResult(data);
                }
            default:
                break;
        }
    }

    private void handleImageResult(Intent data) {
        if (Build.VERSION.SDK_INT >= 19) {
            handleKitKatImage(data);
        } else {
            handleLegacyImage(data);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void handleKitKatImage(Intent data) {
        String imagePath = null;
        Uri uri = data.getData();
        // Document Uris from system providers do not point straight at a file, so their document
        // id is mapped to a Uri that can be queried for the path.
        if (DocumentsContract.isDocumentUri(this, uri)) {
            // 如果是document类型的Uri，则通过document id处理
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // A media document id such as "image:42" yields "42", giving the selection
                // "_id=42" against the external images table.
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                try {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.valueOf(docId));
                    imagePath = getImagePath(contentUri, null);
                } catch (NumberFormatException e) {
                    // A non-numeric id leaves imagePath null, so the failure toast is shown.
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // 如果是content类型的Uri，则使用普通方式处理
            imagePath = getImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // 如果是file类型的Uri，直接获取图片路径即可
            imagePath = uri.getPath();
        }
        // Uris from any other document authority or scheme leave imagePath null, which
        // displayImage reports with a toast.
        displayImage(imagePath);
    }

    private void handleLegacyImage(Intent data) {
        Uri uri = data.getData();
        // Below API 19 the picker's Uri is queried directly with no selection.
        String imagePath = getImagePath(uri, null);
        displayImage(imagePath);
    }

    private void displayImage(String path) {
        if (path != null) {
            if (!path.contains("file://")) {
                path = "file://" + path;
            } // 避免报错
            imageUri = Uri.parse(path);
            // The image is only displayed; the shown code does not upload it or save it anywhere
            // beyond imageUri.
            Glide.with(this).load(imageUri).into(headerImage);
        } else {
            Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
        }

    }

    private String getImagePath(Uri uri, String selection) {
        // A selection is passed only for media documents; every other caller passes null.
        return AppUtils.queryDataColumn(this, uri, selection);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
