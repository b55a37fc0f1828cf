/*
 * Collects a river suggestion (name, phone, unit, theme, description, a chosen river reach and up
 * to nine photos) and posts it to the server as a multipart form. Photos come from the camera or
 * from the Matisse album picker, each behind a runtime permission request, and land in
 * selectedUris, which the photo grid adapter displays and the image viewer reads. Submitting goes
 * through confirmSubmit, which warns when the phone differs from the account's, then
 * submitSuggest, which validates the fields, compresses images on a worker thread and sends the
 * request from the UI thread. A success reply shows a dialog that closes the screen.
 */
package project.jw.android.riverforpublic.activity.integral;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.PhotoGridAdapter;
import project.jw.android.riverforpublic.bean.UserBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ImageLoadEngine;
import project.jw.android.riverforpublic.util.ImageSizeFilter;
import project.jw.android.riverforpublic.util.PictureUtil;
import project.jw.android.riverforpublic.util.StorageUtils;

/**
 * 描述：建议填写
 */
public class RiverSuggestActivity extends AppCompatActivity implements View.OnClickListener {
  private EditText nameInput, phoneInput, unitInput, themeInput, descriptionInput;
  private TextView riverText, submitButton, resetButton;
  private RecyclerView imageList;
  private PhotoGridAdapter imageAdapter;
  /**
   * Shared with PhotoGridAdapter and edited in place, so every change needs notifyDataSetChanged;
   * takePhoto, pickFromAlbum, openMatisse and addImagePath keep it to MAX_IMAGES entries.
   */
  private List<Uri> selectedUris;
  private static final int MAX_IMAGES = 9;
  /**
   * Filled only from the river picker's result; submitSuggest refuses to send while reachId is
   * empty, and resetForm clears reachId but leaves institutionId as it was.
   */
  private String institutionId, reachId;
  /**
   * Read from the stored account at startup and used to prefill and reset the form and to detect a
   * changed phone number.
   */
  private String userName, userPhone;
  /**
   * Saved in onSaveInstanceState so the target file is still known if the activity is recreated
   * while the camera app is in front.
   */
  private Uri cameraImageUri;   // 拍照得到的照片的Uri
  private String photoNameFormat = "photo%d.jpg";   // 拍照生成的图片名称
  /**
   * The same list instance is handed to imageViewer in onCreate, so showImageViewer refills it
   * rather than replacing it.
   */
  private ArrayList<Object> imageData;
  private ArrayList<ViewData> viewDataList;
  private ImageViewer imageViewer;
  private Dialog photoDialog;
  private String cacheDir = StorageUtils.getCachePath(this);    // 缓存图片的文件夹
  private static final int REQUEST_IMAGE_CAPTURE = 100;
  private static final int REQUEST_PICK_IMAGE = 101;
  public static final int REQUEST_SELECT_RIVER = 102;
  private final String logTag = "RiverSuggest";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The pending camera Uri is restored before anything else, and the lists must exist before
    // initViews hands selectedUris to the adapter.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_river_suggest);
    if (savedInstanceState != null) {
      this.cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
    }
    this.selectedUris = new ArrayList<>();
    this.viewDataList = new ArrayList<>();
    this.imageData = new ArrayList<>();
    // The viewer is bound once to imageData; later opens only change its start index and view
    // positions.
    this.imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageData);
    initViews();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable("cameraImageUri", this.cameraImageUri);
  }

  /**
   * Finds the views, prefills name and phone from the first stored UserBean, builds the photo
   * source dialog and wires the grid's click and delete callbacks.
   */
  private void initViews() {
    ImageView back = (ImageView) this.findViewById(R.id.img_toolbar_back);
    back.setOnClickListener(this);

    TextView title = (TextView) this.findViewById(R.id.tv_toolbar_title);
    title.setText("河道建议");

    TextView tvToolbarRight = (TextView) this.findViewById(R.id.tv_toolbar_right);
    tvToolbarRight.setText("历史\n建议");
    tvToolbarRight.setOnClickListener(this);

    this.nameInput = (EditText) this.findViewById(R.id.et_name);
    this.phoneInput = (EditText) this.findViewById(R.id.et_phone);
    this.unitInput = (EditText) this.findViewById(R.id.et_unit);
    this.themeInput = (EditText) this.findViewById(R.id.et_theme);
    this.descriptionInput = (EditText) this.findViewById(R.id.et_description);

    this.riverText = (TextView) this.findViewById(R.id.tv_selectRiver);
    this.riverText.setOnClickListener(this);

    // With no stored user the fields stay empty and userPhone stays null, so confirmSubmit never
    // shows the phone mismatch warning.
    UserBean userBean = DataSupport.findFirst(UserBean.class);
    if (userBean != null) {
      this.userPhone = userBean.getPhone();
      this.userName = userBean.getName();
      nameInput.setText(TextUtils.isEmpty(userName) ? "" : userName);
      phoneInput.setText(TextUtils.isEmpty(userPhone) ? "" : userPhone);
    }

    this.submitButton = (TextView) this.findViewById(R.id.tv_submit);
    this.submitButton.setOnClickListener(this);
    this.resetButton = (TextView) this.findViewById(R.id.tv_reset);
    this.resetButton.setOnClickListener(this);

    this.photoDialog = new Dialog(RiverSuggestActivity.this);
    View dialogView = LayoutInflater.from(RiverSuggestActivity.this).inflate(R.layout.take_photo_dialog, null);
    TextView takePhotoText = (TextView) dialogView.findViewById(R.id.tv_dialog_takePhoto);
    TextView recordVideoText = (TextView) dialogView.findViewById(R.id.tv_dialog_recordVideo);
    // The dialog's second option is relabelled to pick from the album, and onClick handles its id
    // that way.
    recordVideoText.setText("从相册选取");
    recordVideoText.setOnClickListener(this);
    takePhotoText.setOnClickListener(this);
    photoDialog.setContentView(dialogView);

    this.imageList = (RecyclerView) this.findViewById(R.id.recycler_img);
    this.imageList.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
    imageList.setNestedScrollingEnabled(false);
    this.imageAdapter = new PhotoGridAdapter(this, this.selectedUris);
    this.imageList.setAdapter(this.imageAdapter);

    this.imageAdapter.setClickListener(new PhotoGridAdapter.ItemClickListener() {
      @Override
      public void onItemClick(RecyclerView parent, int pos) {
        // The position equal to the image count is the slot after the last image; with 2 images,
        // pos 2 opens the photo dialog while pos 0 or 1 opens the viewer.
        if (pos == RiverSuggestActivity.this.selectedUris.size()) {
          photoDialog.show();
        } else {
          showImageViewer(parent, pos);
        }
      }
    });
    this.imageAdapter.setDeleteListener(new PhotoGridAdapter.DeleteListener() {
      @Override
      public void onDelete(int pos) {
        // Removes by index, so pos must be a position of an existing image.
        RiverSuggestActivity.this.selectedUris.remove(pos);
        RiverSuggestActivity.this.imageAdapter.notifyDataSetChanged();
      }
    });
  }

  /**
   * Checks name, phone, description, theme and reach in that order and stops at the first empty
   * one with a toast; the unit may be empty. It then builds the form, resolves each selected Uri
   * to a file path and shows a progress dialog that cannot be cancelled.
   */
  private void submitSuggest() {
    String name = nameInput.getText().toString();
    if (TextUtils.isEmpty(name)) {
      Toast.makeText(RiverSuggestActivity.this, "您还没有填写姓名", Toast.LENGTH_SHORT).show();
      return;
    }
    String phone = phoneInput.getText().toString();
    if (TextUtils.isEmpty(phone)) {
      Toast.makeText(RiverSuggestActivity.this, "您还没有填写联系电话", Toast.LENGTH_SHORT).show();
      return;
    }
    String description = this.descriptionInput.getText().toString();
    if (TextUtils.isEmpty(description)) {
      Toast.makeText(RiverSuggestActivity.this, "您还没有填写简要描述", Toast.LENGTH_SHORT).show();
      return;
    }
    String theme = this.themeInput.getText().toString();
    if (TextUtils.isEmpty(theme)) {
      Toast.makeText(RiverSuggestActivity.this, "您还没有填写建议主题", Toast.LENGTH_SHORT).show();
      return;
    }

    if (TextUtils.isEmpty(this.reachId)) {
      Toast.makeText(RiverSuggestActivity.this, "您还没有选择河道", Toast.LENGTH_SHORT).show();
      return;
    }
    // Stays disabled until one of the request callbacks re-enables it, so repeated taps cannot
    // start a second upload.
    this.submitButton.setEnabled(false);
    String unit = this.unitInput.getText().toString();
    Map<String, String> params = new HashMap<>();
    params.put("proposal.empName", name);
    params.put("proposal.telephone", phone);
    params.put("proposal.context", description);
    params.put("proposal.suggestTopics", theme);
    params.put("proposal.company", unit);
    params.put("proposal.reach.reachId", this.reachId);
    params.put("proposal.reach.institution.institutionId", this.institutionId);
    params.put("proposal.imageFileExt", ".jpg");

    PostFormBuilder postFormBuilder = OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "proposalAction!eachJsonInsert1105.action").params(params);
    final List<String> imagePaths = new ArrayList<>();
    for (Uri uri : this.selectedUris) {
      // On API 19 and above the path is resolved through AppUtils from the Uri; below that the
      // Uri's own path is used.
      String path = Build.VERSION.SDK_INT >= 19 ? AppUtils.getImagePathFromUri(this, uri) : uri.getPath();
      imagePaths.add(path);
    }
    final ProgressDialog progressDialog = new ProgressDialog(this);
    progressDialog.setMessage("提交中,请稍候...");
    progressDialog.setCancelable(false);
    progressDialog.show();
    // Image compression runs off the UI thread, and the finished form is then built and sent back
    // on the UI thread.
    new Thread(new Runnable() {
      @Override
      public void run() {
        for (int i = 0; i < imagePaths.size(); i++) {
          String file = imagePaths.get(i);
          File imageFile = new File(file);
          // Each image is compressed into a file named by the current time under the cache
          // folder's thumbnail subfolder; if that file does not exist afterwards, the original
          // file is attached instead.
          String thumbnail = PictureUtil.compressImage(file, RiverSuggestActivity.this.cacheDir + "thumbnail" + File.separator + System.currentTimeMillis() + ".jpg", 50);
          File compressedFile = new File(thumbnail);
          // The part's file name is the original path's last segment, e.g. /sdcard/DCIM/a.jpg
          // gives a.jpg, whichever file is attached.
          String filename = file.substring(file.lastIndexOf("/") + 1);
          if (compressedFile.exists()) {
            postFormBuilder.addFile("proposal.imageFile", filename, compressedFile);
          } else {
            postFormBuilder.addFile("proposal.imageFile", filename, imageFile);
          }
        }
        RiverSuggestActivity.this.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // Connect timeout is 20 seconds (20 * 1000 ms).
            postFormBuilder.build().connTimeOut(20 * 1000).execute(new StringCallback() {
              @Override
              public void onError(Call call, Exception e, int i) {
                Log.i(RiverSuggestActivity.this.logTag, "Exception:" + e);
                // A timeout and other errors get different toasts; in both cases the dialog closes
                // and the button is re-enabled.
                if (e instanceof SocketTimeoutException) {
                  Toast.makeText(RiverSuggestActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                } else {
                  Toast.makeText(RiverSuggestActivity.this, "上传错误", Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
                RiverSuggestActivity.this.submitButton.setEnabled(true);
              }

              @Override
              public void onResponse(String response, int i) {
                Log.i(RiverSuggestActivity.this.logTag, "response = " + response);
                // The dialog closes and the button is re-enabled before parsing, so a reply that
                // is not JSON only logs the exception and leaves the form ready to send again.
                progressDialog.dismiss();
                RiverSuggestActivity.this.submitButton.setEnabled(true);
                try {
                  JSONObject jsonObject = new JSONObject(response);
                  String resultStr = jsonObject.optString("result");
                  // Only a result of "success" counts; anything else passes the server's message
                  // to AppUtils.handleRequestError.
                  if ("success".equals(resultStr)) {
                    // 上传建议成功,弹出对话框
                    RiverSuggestActivity.this.showSuccessDialog();
                  } else {
                    String message = jsonObject.optString("message");
                    AppUtils.handleRequestError(RiverSuggestActivity.this, message);
                  }
                } catch (JSONException e) {
                  e.printStackTrace();
                }
              }
            });
          }
        });
      }
    }).start();
  }


  private void showSuccessDialog() {
    // Not cancelable, so the OK button is the only way out, and it finishes the activity.
    new AlertDialog.Builder(this)
        .setMessage("感谢您提出的宝贵建议，若建议被采纳将获得2个积分奖励。")
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            finish();
          }
        })
        .setCancelable(false)
        .create().show();
  }

  @Override
  public void onClick(View view) {
    // A single listener serves the toolbar, the form buttons, the river text and both photo dialog
    // options, dispatched by view id.
    switch (view.getId()) {
      case R.id.tv_submit:
        confirmSubmit();
        break;
      case R.id.img_toolbar_back:
        this.finish();
        break;
      case R.id.tv_toolbar_right:
        this.startActivity(new Intent(this, RiverHistorySuggestListActivity.class));
        break;
      case R.id.tv_reset:
        resetForm();
        break;
      case R.id.tv_selectRiver:
        selectRiver();
        break;
      case R.id.tv_dialog_takePhoto:   // 拍照
        takePhoto();
        photoDialog.dismiss();
        break;
      case R.id.tv_dialog_recordVideo:  // 从相册选取照片
        // The album option acts only while the dialog is showing.
        if (photoDialog.isShowing()) {
          photoDialog.dismiss();
          pickFromAlbum();
        }
        break;
    }
  }

  /**
   * If the entered phone differs from a non-empty account phone, asks before submitting; "go back
   * and edit" has no listener and just closes the dialog. Otherwise it submits at once.
   */
  private void confirmSubmit() {
    String inputPhone = this.phoneInput.getText().toString();
    if (TextUtils.isEmpty(inputPhone)) {
      Toast.makeText(this, "您还没有填写联系电话", Toast.LENGTH_SHORT).show();
      return;
    }
    if (!TextUtils.isEmpty(this.userPhone) && !this.userPhone.equals(inputPhone)) {
      new AlertDialog.Builder(this).setMessage("您填写的电话与账号绑定号码不符，请确认是否填写正确！")
          .setPositiveButton("仍然提交", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              submitSuggest();
            }
          })
          .setNegativeButton("返回修改", null)
          .create().show();
    } else {
      submitSuggest();
    }
  }

  /**
   * Name and phone go back to the account values rather than being blanked; the river and all
   * images are cleared.
   */
  private void resetForm() {
    this.nameInput.setText(TextUtils.isEmpty(this.userName) ? "" : this.userName);
    this.phoneInput.setText(TextUtils.isEmpty(this.userPhone) ? "" : this.userPhone);
    this.unitInput.setText("");
    this.themeInput.setText("");
    this.descriptionInput.setText("");
    this.riverText.setText("");
    this.reachId = "";
    this.selectedUris.clear();
    this.imageAdapter.notifyDataSetChanged();
  }


  /**
   * 选择河道
   */
  private void selectRiver() {
    // The choice comes back through onActivityResult under REQUEST_SELECT_RIVER.
    Intent intent = new Intent(this, SuggestSelectRiverActivity.class);
    this.startActivityForResult(intent, REQUEST_SELECT_RIVER);
  }

  /**
   * @param parent 图片RecyclerView
   * @param pos    点击的图片序号
   */
  private void showImageViewer(RecyclerView parent, int pos) {
    this.imageData.clear();
    for (int i = 0; i < this.selectedUris.size(); i++) {
      imageData.add(String.valueOf(this.selectedUris.get(i)));
    }
    this.viewDataList.clear();
    for (int i = 0; i < this.imageData.size(); i++) {
      int[] location = new int[2];
      View curView = parent.getChildAt(i);
      curView.getLocationOnScreen(location);
      ViewData viewData = new ViewData();
      viewData.x = location[0];
      viewData.y = location[1];
      viewData.width = curView.getMeasuredWidth();
      viewData.height = curView.getMeasuredHeight();
      this.viewDataList.add(viewData);
    }
    this.imageViewer.beginIndex(pos).viewData(this.viewDataList).show(this);
  }


  /**
   * 拍照
   */
  private void takePhoto() {
    // The limit is checked before permissions are requested, so a full grid never prompts.
    if (this.selectedUris.size() >= MAX_IMAGES) {
      Toast.makeText(this, "最多9张图片哦", Toast.LENGTH_SHORT).show();
      return;
    }
    com.tbruyelle.rxpermissions2.RxPermissions rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(this);
    // Camera and storage are requested together, and the single Boolean is true only when both are
    // granted.
    rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        .subscribe(new Consumer<Boolean>() {
          @Override
          public void accept(@NonNull Boolean granted) throws Exception {
            if (granted) {
              RiverSuggestActivity.this.launchCamera();
            } else {
              AppUtils.showPermissionDialog(RiverSuggestActivity.this, "我们需要拍照和存储权限才能拍照，请授权");
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(@NonNull Throwable throwable) throws Exception {
            throwable.printStackTrace();
            Toast.makeText(RiverSuggestActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
          }
        });
  }

  /**
   * Asks AppUtils for a new image Uri from photoNameFormat and passes it as the camera's output;
   * onActivityResult then adds that same Uri to the grid.
   */
  private void launchCamera() {
    cameraImageUri = AppUtils.createImageUri(this, photoNameFormat);
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
    startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
  }

  /**
   * 从相册选取
   */
  private void pickFromAlbum() {
    if (this.selectedUris.size() >= MAX_IMAGES) {
      Toast.makeText(this, "最多9张图片哦", Toast.LENGTH_SHORT).show();
      return;
    }
    com.tbruyelle.rxpermissions2.RxPermissions rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(this);
    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        .subscribe(new Consumer<Boolean>() {
          @Override
          public void accept(@NonNull Boolean granted) throws Exception {
            if (granted) {
              RiverSuggestActivity.this.openMatisse();
            } else {
              AppUtils.showPermissionDialog(RiverSuggestActivity.this, "我们需要存储权限才能打开相册，请授权");
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(@NonNull Throwable throwable) throws Exception {
            throwable.printStackTrace();
            Toast.makeText(RiverSuggestActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
          }
        });

  }

  /**
   * Opens the album picker for images only, with numbered selection; results arrive under
   * REQUEST_PICK_IMAGE.
   */
  private void openMatisse() {
    Matisse.from(this)
        .choose(MimeType.ofImage())
        .countable(true)
        .maxSelectable(MAX_IMAGES - this.selectedUris.size())//最大可选择图片数量
        .addFilter(new ImageSizeFilter(320, 320, 5242880))
        .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        .thumbnailScale(0.85f)
        .imageEngine(new ImageLoadEngine())
        .forResult(REQUEST_PICK_IMAGE);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case REQUEST_IMAGE_CAPTURE:
        if (resultCode == RESULT_OK) {
          this.addImage(this.cameraImageUri);
        }
        break;
      case REQUEST_PICK_IMAGE:
        if (resultCode == RESULT_OK) {
          addImages(Matisse.obtainResult(data));
        }
        break;
      case REQUEST_SELECT_RIVER:
        // The picker result is taken only with result code 99 and carries reachId, reachName and
        // institutionId.
        if (resultCode == 99) {
          this.reachId = data.getStringExtra("reachId");
          String reachName = data.getStringExtra("reachName");
          this.institutionId = data.getStringExtra("institutionId");
          this.riverText.setText(reachName);
        }
      default:
        break;
    }
  }

  /**
   * Adds the camera Uri itself to the grid, then inserts the file into the media store and
   * broadcasts a scan so it shows in the gallery. A FileNotFoundException is only printed and the
   * image stays selected.
   */
  private void addImage(Uri uri) {
    String path = null;
    if (Build.VERSION.SDK_INT >= 19) {
      path = AppUtils.getImagePathFromUri(this, uri);
    } else {
      path = uri.getPath();
    }
    this.selectedUris.add(uri);
    this.imageAdapter.notifyDataSetChanged();
    try {
      // The title keeps the leading slash: a path ending /x.jpg gives the title "/x.jpg".
      MediaStore.Images.Media.insertImage(this.getContentResolver(), path, path.substring(path.lastIndexOf("/")), null);
      Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
      intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      Uri imageUri = Uri.fromFile(new File(path));
      intent.setData(imageUri);
      this.sendBroadcast(intent);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }
  }


  /**
   * Resolves each picked Uri to a file path (getDataPath below API 19) and passes it to
   * addImagePath, which may skip it.
   */
  private void addImages(List<Uri> uris) {
    for (int i = 0; i < uris.size(); i++) {
      Uri uri = uris.get(i);
      String realFilePath;
      if (Build.VERSION.SDK_INT >= 19) {
        realFilePath = AppUtils.getImagePathFromUri(this, uri);
      } else {
        realFilePath = AppUtils.getDataPath(this, uri);
      }
      addImagePath(realFilePath);
    }
  }

  private void addImagePath(String imagePath) {
    // Adding stops at the limit (the album picker offers only the room left). A null path shows a
    // failure toast.
    if (this.selectedUris.size() < MAX_IMAGES) {
      if (imagePath != null) {
        if (!imagePath.contains("file://")) {
          imagePath = "file://" + imagePath;
        }
        Uri uri = Uri.parse(imagePath);
        this.selectedUris.add(uri);
        this.imageAdapter.notifyDataSetChanged();
      } else {
        Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
      }
    }
  }
}
