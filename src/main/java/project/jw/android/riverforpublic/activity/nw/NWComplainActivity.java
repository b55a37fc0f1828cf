/*
 * Collects and submits a complaint or suggestion. The user picks a town and village, a terminal
 * station, a type, an anonymity flag, text, up to nine photos and at most one MP3 voice note, and
 * the form is posted as a multipart request. selectedImages is shared by the photo grid, the
 * full-screen preview and the upload. audioPath names the one current recording and is set or
 * cleared by the recording, discard, too-short and delete paths. Recording is driven by touch
 * events on the record button: a press starts MP3Recorder and a volume dialog, sliding up marks a
 * cancel, and release either discards or keeps the file. Camera, album and terminal choices come
 * back through onActivityResult.
 */
package project.jw.android.riverforpublic.activity.nw;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.czt.mp3recorder.MP3Recorder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.PhotoGridAdapter;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.PlayView;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.dialog.NWSelectInstitutionDialog;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ImageLoadEngine;
import project.jw.android.riverforpublic.util.ImageSizeFilter;
import project.jw.android.riverforpublic.util.MessageEvent;
import project.jw.android.riverforpublic.util.PictureUtil;
import project.jw.android.riverforpublic.util.SPUtil;
import project.jw.android.riverforpublic.util.StorageUtils;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

/**
 * 投诉建议
 */
public class NWComplainActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener,PlayView.OnLongClickListener {

    /**
     * Request codes for the camera and album pickers, matched in onActivityResult to route each
     * result.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_ALBUM = 101;

    /**
     * Request code used to launch NWSelectTerminalActivity. The terminal id and name are read only
     * when that activity returns resultTerminalSelected; any other result code leaves the current
     * terminal unchanged.
     */
    public static final int requestSelectTerminal = 102;
    public static final int resultTerminalSelected = 103;

    private LinearLayout llRecording;
    private Button btnRecord;
    /**
     * Absolute path of the current recording. Null means there is nothing to play or upload. Each
     * new press replaces it with a fresh UUID-named file.
     */
    private String audioPath;
    private CheckBox cbAnonymous;
    private RadioGroup rgType;
    private EditText etContent;
    private PlayView playView;
    /**
     * townId and villageId come from the institution dialog, and terminalId from the terminal
     * picker. TextUtils.isEmpty treats both null and "" as unset, so clearing them with "" has the
     * same effect as never setting them.
     */
    private String townId;
    private String villageId;
    private String terminalId;
    private TextView tvSubmit;

    private final String TAG = "NWComplain";
    /**
     * Filled with the string form of each selected URI just before a preview. The same list
     * instance was handed to imageViewer in onCreate, so clearing and refilling it is how the
     * viewer gets current data.
     */
    private ArrayList<Object> imageDataList;
    private Dialog photoDialog;
    private PhotoGridAdapter photoAdapter;
    /**
     * Ordered list of every chosen photo, capped at MAX_PHOTO_COUNT. The grid adapter is built
     * with this list and notified after each add or remove, and the upload iterates it at submit
     * time.
     */
    private List<Uri> selectedImages = new ArrayList<>();
    private String photoNameFormat = "photo%d.jpg";
    /**
     * Target the camera app writes into. It is saved in onSaveInstanceState and restored in
     * onCreate, so the camera result can still find the file if the activity was recreated while
     * the camera was open.
     */
    private Uri cameraUri;
    private RecyclerView rvPhoto;

    /**
     * Base path for the generated files. "thumbnail" and "audio" subfolder names are concatenated
     * directly onto this string.
     */
    private String storageDir = StorageUtils.getStoragePath(this);
    private ImageViewer imageViewer;
    private ArrayList<ViewData> viewDataList;
    /**
     * Enforced in takePhoto, openAlbum and addImage(String), and used to size the album picker's
     * remaining selection.
     */
    private static final int MAX_PHOTO_COUNT = 9;
    private TextView tvSelectInstitution;
    private ImageView ivDeleteInstitution;
    private TextView tvTerminalName;
    private TextView recordingText;
    private Dialog voiceDialog;
    private ImageView voiceIconView;
    private TextView voiceTipView;
    private MP3Recorder audioRecorder;
    /**
     * slideCancel is set while the finger is more than 200 px above its press point, and is read
     * on release to choose between discard and keep. recordingActive becomes true on each press
     * and is set false by beginRecording if the recorder fails to start.
     */
    private boolean slideCancel;
    private boolean recordingActive;
    /**
     * Y coordinate of the press, in the button's own coordinates, used as the reference for the
     * slide-up distance.
     */
    private float downY;
    /**
     * Seven volume-level icons, indexed 0 to 6 by the level that updateVolume sends.
     */
    private int[] voiceIconRes = {R.drawable.v1, R.drawable.v2, R.drawable.v3, R.drawable.v4, R.drawable.v5, R.drawable.v6, R.drawable.v7};
    /**
     * Handler created on the thread that constructs the activity, so icon loads run on the UI
     * thread. msg.what is the volume level, clamped to the last icon. For example, what = 9
     * becomes index 6, which shows v7.
     */
    private final Handler volumeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int index = msg.what;
            if (index > 6) {
                index = 6;
            }
            int iconRes = voiceIconRes[index];
            loadVoiceIcon(iconRes);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nwcomplain);
        // Restoring cameraUri before anything else means a pending camera result can use it when
        // onActivityResult runs after recreation.
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("cameraUri");
        }
        viewDataList = new ArrayList<>();
        imageDataList = new ArrayList<>();
        // The viewer is configured once with imageDataList. showImagePreview only sets the start
        // index and view positions on each show.
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageDataList);
        initViews();
    }

    /**
     * Wires click and touch listeners and builds the photo source dialog and the photo grid. The
     * dialog reuses a layout whose second option is relabelled as the album choice; its view id
     * still selects the album branch in onClick.
     */
    private void initViews() {
        TextView toolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        toolbarTitle.setText("投诉建议");

        ImageView backView = (ImageView) findViewById(R.id.img_toolbar_back);
        backView.setOnClickListener(this);
        tvSelectInstitution = (TextView) findViewById(R.id.tv_select_institution);
        tvSelectInstitution.setOnClickListener(this);

        ivDeleteInstitution = (ImageView) findViewById(R.id.iv_deleteInstitution);
        ivDeleteInstitution.setOnClickListener(this);
        tvTerminalName = (TextView) findViewById(R.id.tv_terminal_name);
        tvTerminalName.setOnClickListener(this);

        initTypeGroup();

        cbAnonymous = (CheckBox) findViewById(R.id.cb_anonymous);
        etContent = (EditText) findViewById(R.id.et_content);

        tvSubmit = (TextView) findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);
        llRecording = (LinearLayout) findViewById(R.id.ll_recording);
        llRecording.setOnClickListener(this);
        recordingText = (TextView) findViewById(R.id.tv_recording_text);

        btnRecord = (Button) findViewById(R.id.btn_record);
        btnRecord.setOnTouchListener(this);

        playView = (PlayView) findViewById(R.id.playView);
        playView.setLongClickListener(this);
        playView.setOnClickListener(this);

        photoDialog = new Dialog(this);
        View popView = LayoutInflater.from(this).inflate(R.layout.take_photo_dialog, null);
        TextView tvCamera = (TextView) popView.findViewById(R.id.tv_dialog_takePhoto);
        TextView tvAlbum = (TextView) popView.findViewById(R.id.tv_dialog_recordVideo);
        tvAlbum.setText("从相册选取");
        tvAlbum.setOnClickListener(this);
        tvCamera.setOnClickListener(this);
        photoDialog.setContentView(popView);

        rvPhoto = (RecyclerView) findViewById(R.id.recyclerView);
        // Three columns in a vertical grid. Nested scrolling is turned off, so the grid scrolls
        // with its parent instead of on its own.
        int numColumns = 3;
        int orientation = GridLayoutManager.VERTICAL;
        rvPhoto.setLayoutManager(new GridLayoutManager(this, numColumns, orientation, false));
        rvPhoto.setNestedScrollingEnabled(false);
        photoAdapter = new PhotoGridAdapter(this, selectedImages);
        rvPhoto.setAdapter(photoAdapter);
        photoAdapter.setClickListener(new PhotoGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView view, int position) {
                // The cell at index selectedImages.size() comes after the last photo and opens the
                // camera/album dialog. Any lower index previews that photo. With two photos,
                // position 2 opens the dialog and positions 0 and 1 preview.
                if (position == selectedImages.size()) {
                    photoDialog.show();
                } else {
                    showImagePreview(view, position);
                }
            }
        });
        photoAdapter.setDeleteListener(new PhotoGridAdapter.DeleteListener() {
            @Override
            public void onDelete(int position) {
                // Removes by adapter position, which matches the list index because the grid shows
                // the list in order.
                selectedImages.remove(position);
                photoAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Every button first gets the unchecked drawable. The listener then restyles the whole group
     * on each change. Checking the first child after the listener is attached fires it, so that
     * child starts with the checked style.
     */
    private void initTypeGroup() {
        rgType = (RadioGroup) findViewById(R.id.rg_type);
        for (int i = 0; i < rgType.getChildCount(); i++) {
            setUncheckedStyle((RadioButton) rgType.getChildAt(i));
        }
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updateTypeStyles(rgType);
            }
        });
        RadioButton rbSuggest = (RadioButton) rgType.getChildAt(0);
        rbSuggest.setChecked(true);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Single dispatcher for every clickable view in the screen and in the photo source dialog,
        // switched on view id.
        switch (v.getId()) {
            case R.id.tv_submit:
                submitReport();
                break;
            // 清除点击选择的乡镇(层级)
            case R.id.iv_deleteInstitution:
                clearInstitution();
                break;
            case R.id.img_toolbar_back:
                onBackPressed();
                break;
            // 点击选择投诉建议所属单位
            case R.id.tv_select_institution:
                selectInstitution();
                break;
            // 显示或隐藏录音按钮
            case R.id.ll_recording:
                startRecordAudio();
                break;
            case R.id.playView:
                playView.toggleAudio(audioPath);
                break;
            // 选择信息站点
            case R.id.tv_terminal_name:
                // When a town has been chosen, the picker receives the town, the village and the
                // displayed institution text, with the flag passed as the string "true". Otherwise
                // it opens with no filter extras.
                intent = new Intent(this, NWSelectTerminalActivity.class);
                if (!TextUtils.isEmpty(townId)) {
                    intent.putExtra("isSelectedTown", "true");
                    intent.putExtra("townId", townId);
                    intent.putExtra("villageId", villageId);
                    intent.putExtra("name", tvSelectInstitution.getText().toString());
                }
                startActivityForResult(intent, requestSelectTerminal);
                break;
            // 照相
            case R.id.tv_dialog_takePhoto:
                // takePhoto checks the photo limit and permissions asynchronously, so the dialog
                // is closed right away whatever the outcome.
                takePhoto();
                photoDialog.dismiss();
                break;
            // 从相册中选取
            case R.id.tv_dialog_recordVideo:
                // The album is opened only when the dialog was still showing, which ties the album
                // choice to the dialog's lifecycle.
                if (photoDialog.isShowing()) {
                    photoDialog.dismiss();
                    openAlbum();
                }
                break;
        }
    }

    /**
     * 提交投诉建议
     */
    private void submitReport() {
        // Validation runs in order: a terminal is required first, then non-empty content. Each
        // failure shows a toast and returns before any request is built.
        Log.i(TAG, "selectTownId = " + townId);
        Log.i(TAG, "selectVillageId = " + villageId);
        Log.i(TAG, "selectTerminalId = " + terminalId);
        if (TextUtils.isEmpty(terminalId)) {
            Toast.makeText(NWComplainActivity.this, "请选择站点", Toast.LENGTH_SHORT).show();
            return;
        }
        String content = etContent.getText().toString();
        Log.i(TAG, "content = " + content);
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(NWComplainActivity.this, "请输入投诉建议内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // Form fields are added only when they have a value, so an unset town, village or type is
        // left out of the request instead of being sent as "".
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(townId))
            map.put("reportSuggestion.town.townId", townId);
        if (!TextUtils.isEmpty(villageId))
            map.put("reportSuggestion.adminiVillage.adminiVillageId", villageId);
        if (!TextUtils.isEmpty(terminalId))
            map.put("reportSuggestion.terminalInformation.terminalInformationId", terminalId);
        String type = getReportType();
        Log.i(TAG, "type = " + type);
        if (!TextUtils.isEmpty(type))
            map.put("reportSuggestion.type", type);
        Log.i(TAG, "cbAnonymous.isChecked() = " + cbAnonymous.isChecked());
        // The anonymity flag is always sent, as "1" when checked and "0" otherwise. employeeId is
        // also always sent.
        map.put("reportSuggestion.isAnonymous", cbAnonymous.isChecked() ? "1" : "0");
        map.put("reportSuggestion.reportContent", content);
        map.put("employeeId",AppUtils.getNwEmployeeId(this));
        // The builder is final so the worker thread below can attach photo parts to it before the
        // request is built on the UI thread.
        final PostFormBuilder builder = OkHttpUtils.post().url(ApiUrls.serverUrl183Alt + "xswsReportSuggestionAction_eachJsonInsertForApp.action").params(map);
        Log.i(TAG, "mAudioName = " + audioPath);
        if (audioPath != null) {
            File audioFile = new File(audioPath);
            // The part's file name is the text after the last "/". For example,
            // ".../audio/abc.mp3" is sent as "abc.mp3".
            builder.addFile("reportSuggestion.reportAudioFile", audioPath.substring(audioPath.lastIndexOf("/") + 1), audioFile);
        }
        final ArrayList<String> imagePaths = new ArrayList<>();
        // 添加图片
        for (Uri uri : selectedImages) {
            // URIs are resolved to file paths here on the UI thread. API 19 and above use
            // AppUtils.getImagePathFromUri; older versions take the URI's path directly.
            imagePaths.add(Build.VERSION.SDK_INT >= 19 ? AppUtils.getImagePathFromUri(NWComplainActivity.this, uri) : uri.getPath());
        }
        final ProgressDialog progressDialog = new ProgressDialog(NWComplainActivity.this);
        progressDialog.setMessage("提交中,请稍候...");
        // A non-cancelable dialog blocks further input until one of the request callbacks
        // dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Image compression runs off the UI thread. Only after every photo part has been added
        // does control hop back to build and send the request.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < imagePaths.size(); i++) {
                    String imagePath = imagePaths.get(i);
                    File file = new File(imagePath);
                    // Each photo is compressed into storageDir/thumbnail/<current millis>.jpg,
                    // with 50 passed as the third argument.
                    String thumb = PictureUtil.compressImage(imagePath, storageDir + "thumbnail" + File.separator + System.currentTimeMillis() + ".jpg", 50);
                    File thumbFile = new File(thumb);
                    String fileName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
                    // The thumbnail is uploaded when the compressed file exists. Otherwise the
                    // original file is attached under the same field name and original file name.
                    if (thumbFile.exists())
                        builder.addFile("reportSuggestion.reportPicFile", fileName, thumbFile);
                    else
                        builder.addFile("reportSuggestion.reportPicFile", fileName, file);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The request is built and executed with a 20000 ms connect timeout. Both
                        // callbacks re-enable tvSubmit and dismiss the progress dialog.
                        builder.build().connTimeOut(20000).execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.i(TAG, "Exception:" + e);
                                // A socket timeout gets its own message; every other failure shows
                                // the generic upload error.
                                if (e instanceof SocketTimeoutException) {
                                    Toast.makeText(NWComplainActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(NWComplainActivity.this, "上传错误", Toast.LENGTH_SHORT).show();
                                }
                                progressDialog.dismiss();
                                tvSubmit.setEnabled(true);
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                handleResponse(response, id);
                            }

                            public void handleResponse(String response, int id) {
                                Log.i(TAG, "response = " + response);
                                // The button and dialog are reset before parsing. A response that
                                // is not JSON shows an error message and leaves the form open.
                                tvSubmit.setEnabled(true);
                                progressDialog.dismiss();
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // optString returns "" when "result" is absent, so a JSON
                                    // reply without it goes to the error branch. On success, the
                                    // refresh event is posted before finish(), so listeners see it
                                    // while this screen closes.
                                    if ("success".equals(jsonObject.optString("result"))) {
                                        Toast.makeText(NWComplainActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                                        EventBus.getDefault().post(new MessageEvent("refreshNWComplaintList"));
                                        finish();
                                    } else {
                                        String message = jsonObject.optString("message");
                                        AppUtils.handleRequestError(NWComplainActivity.this, message);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(NWComplainActivity.this, "上传错误", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * Maps the checked button to the server's type code: "2" for rb_suggest and "1" for
     * rb_complaint. Any other id, including -1 when nothing is checked, returns "", and
     * submitReport then leaves the type out.
     */
    private String getReportType() {
        String type = "";
        switch (rgType.getCheckedRadioButtonId()) {
            case R.id.rb_suggest:
                type = "2";
                break;
            case R.id.rb_complaint:
                type = "1";
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * 点击选择投诉建议所属单位
     */
    private void selectInstitution() {
        // 乡镇层级选择对话框
        NWSelectInstitutionDialog.newInstance()
                .setListener(new NWSelectInstitutionDialog.TownVillageSelectListener() {

                    // Stores the chosen ids and shows the town and village names joined with no
                    // separator. It also clears the terminal, because the terminal picker is
                    // opened with the current town, so a terminal picked earlier may not belong to
                    // the new selection.
                    @Override
                    public void onTownVillageSelected(DialogFragment dialog, String selectedTownId, String townName, String selectedVillageId, String villageName) {
                        townId = selectedTownId;
                        villageId = selectedVillageId;
                        String institution = townName + villageName;
                        tvSelectInstitution.setText(institution);
                        ivDeleteInstitution.setVisibility(View.VISIBLE);
                        // 重置站点
                        terminalId = "";
                        tvTerminalName.setText("");
                    }
                })
                .show(getSupportFragmentManager(), "complain");
    }

    /**
     * 清除点击选择的乡镇(层级)
     */
    private void clearInstitution() {
        // Clears only the town, village and their label. Any terminal already chosen stays
        // selected and is still submitted.
        townId = "";
        villageId = "";
        tvSelectInstitution.setText("");
        ivDeleteInstitution.setVisibility(View.GONE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Persists the pending camera target; see cameraUri.
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraUri", cameraUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A camera result reads cameraUri instead of the returned intent, because the photo was
        // written to the EXTRA_OUTPUT location. Album results come back as URIs through Matisse.
        // The terminal result is accepted only with its own result code.
        switch (requestCode) {
            case REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {
                    addImage(cameraUri);
                }
                break;
            case REQUEST_ALBUM:
                if (resultCode == RESULT_OK) {
                    List<Uri> result = Matisse.obtainResult(data);
                    addImages(result);
                }
                break;
            case requestSelectTerminal:
                if (resultCode == resultTerminalSelected) {
                    terminalId = data.getStringExtra("terminalId");
                    String terminalName = data.getStringExtra("terminalName");
                    tvTerminalName.setText(terminalName);
                }
                break;
        }
    }

    /**
     * Adds a camera photo without checking the limit, because takePhoto already refused when the
     * list was full. The photo is then copied into the system gallery under a title taken from the
     * last "/" onward (for example "/photo1.jpg") and a media scan is broadcast. If that copy
     * throws FileNotFoundException, the photo still stays in the list.
     */
    private void addImage(Uri uri) {
        String path;
        if (Build.VERSION.SDK_INT >= 19) {
            path = AppUtils.getImagePathFromUri(NWComplainActivity.this, uri);
        } else {
            path = uri.getPath();
        }
        selectedImages.add(uri);
        photoAdapter.notifyDataSetChanged();
        try {
            // 插入图片至系统相册
            MediaStore.Images.Media.insertImage(getContentResolver(), path, path.substring(path.lastIndexOf("/")), null);
            // 更新图库
            Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intentBc.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intentBc.setData(Uri.fromFile(new File(path)));
            sendBroadcast(intentBc);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void addImages(List<Uri> uriList) {
        for (int i = 0; i < uriList.size(); i++) {
            Uri uri = uriList.get(i);
            String path = Build.VERSION.SDK_INT >= 19 ? AppUtils.getImagePathFromUri(NWComplainActivity.this, uri) : AppUtils.getDataPath(NWComplainActivity.this, uri);
            addImage(path);
        }
    }

    private void addImage(String path) {
        if (selectedImages.size() < MAX_PHOTO_COUNT) {
            if (path != null) {
                if (!path.contains("file://")) {
                    path = "file://" + path;
                }
                Uri uri = Uri.parse(path);
                selectedImages.add(uri);
                photoAdapter.notifyDataSetChanged();
            } else {
                Toast.makeText(NWComplainActivity.this, "失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void takePhoto() {
        // 是否大于最大选取数量
        if (selectedImages.size() >= MAX_PHOTO_COUNT) {
            Toast.makeText(NWComplainActivity.this, "最多9张图片哦", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both camera and storage permissions are requested together. The callback receives true
        // only when all requested permissions were granted. Otherwise a dialog explains why they
        // are needed.
        new com.tbruyelle.rxpermissions2.RxPermissions(this)
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean b) throws Exception {
                        if (b) {
                            openCamera();
                        } else {
                            AppUtils.showPermissionDialog(NWComplainActivity.this,"我们需要拍照和存储权限才能拍照，请授权");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(NWComplainActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void openCamera() {
        // A fresh target URI is created for each capture and kept in cameraUri, which the camera
        // result then reads.
        cameraUri = AppUtils.createImageUri(this, photoNameFormat);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void openAlbum() {
        // Same limit guard as takePhoto. Only the storage permission is needed to browse the
        // album.
        if (selectedImages.size() >= MAX_PHOTO_COUNT) {
            Toast.makeText(NWComplainActivity.this, "最多9张图片哦", Toast.LENGTH_SHORT).show();
            return;
        }
        new com.tbruyelle.rxpermissions2.RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean b) throws Exception {
                        if (b) {
                            openMatisse();
                        } else
                            AppUtils.showPermissionDialog(NWComplainActivity.this,"我们需要存储权限才能打开相册，请授权");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(NWComplainActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void openMatisse() {
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(MAX_PHOTO_COUNT - selectedImages.size())
                .addFilter(new ImageSizeFilter(320, 320, 5 * 1024 * 1024))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageLoadEngine())
                .forResult(REQUEST_ALBUM);
    }

    /**
     * 切换录音按钮的显示
     */
    private void startRecordAudio() {
        // Requests microphone and storage permission on every tap, including a tap that only hides
        // the button. When granted, it shows or hides the record button and swaps the label;
        // recording itself starts only when that button is pressed in onTouch.
        new com.tbruyelle.rxpermissions2.RxPermissions(this)
                .request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean b) throws Exception {
                        if (b) {
                            if (!btnRecord.isShown()) {
                                btnRecord.setVisibility(View.VISIBLE);
                                recordingText.setText("取消录音");
                                Toast.makeText(NWComplainActivity.this, "长按录音键开始录音，按返回键取消录音", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(NWComplainActivity.this, "取消录音", Toast.LENGTH_SHORT).show();
                                recordingText.setText("点击录音");
                                btnRecord.setVisibility(View.GONE);
                            }
                        } else {
                            AppUtils.showPermissionDialog(NWComplainActivity.this,"我们需要存储和录音权限才能录音，请授权");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(NWComplainActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Rebuilds the viewer's data from the current photos. For each item i, it reads the on-screen
     * position and measured size of grid child i, so it relies on every photo cell being laid out
     * in the same order as selectedImages.
     */
    private void showImagePreview(RecyclerView list, int position) {
        imageDataList.clear();
        for (int i = 0; i < selectedImages.size(); i++) {
            imageDataList.add(String.valueOf(selectedImages.get(i)));
        }
        viewDataList.clear();
        for (int i = 0; i < imageDataList.size(); i++) {
            int[] location = new int[2];
            View view = list.getChildAt(i);
            view.getLocationOnScreen(location);
            ViewData data = new ViewData();
            data.x = location[0];
            data.y = location[1];
            data.width = view.getMeasuredWidth();
            data.height = view.getMeasuredHeight();
            viewDataList.add(data);
        }
        imageViewer.beginIndex(position).viewData(viewDataList).show(this);
    }

    /**
     * Walks every button in the group, giving the checked one the checked icon and colour #019aff
     * and all others the unchecked icon and #333333.
     */
    private void updateTypeStyles(RadioGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton childAt = (RadioButton) group.getChildAt(i);
            if (childAt.isChecked()) {
                setCheckedStyle(childAt);
                childAt.setTextColor(Color.parseColor("#019aff"));
            } else {
                setUncheckedStyle(childAt);
                childAt.setTextColor(Color.parseColor("#333333"));
            }
        }
    }

    /**
     * The drawable needs explicit bounds because setCompoundDrawables uses the drawable's own
     * bounds; here they are 15 dp square, with 6 dp between icon and text. setUncheckedStyle below
     * does the same with the unchecked icon.
     */
    private void setCheckedStyle(RadioButton button) {
        Drawable checkedDrawable = getResources().getDrawable(R.drawable.icon_radio_button_checked);
        checkedDrawable.setBounds(0, 0, AppUtils.dpToPx(this, 15), AppUtils.dpToPx(this, 15));
        button.setCompoundDrawablePadding(AppUtils.dpToPx(this, 6));
        button.setCompoundDrawables(checkedDrawable, null, null, null);
    }

    private void setUncheckedStyle(RadioButton button) {
        Drawable unCheckedDrawable = getResources().getDrawable(R.drawable.icon_radio_button_unchecked);
        unCheckedDrawable.setBounds(0, 0, AppUtils.dpToPx(this, 15), AppUtils.dpToPx(this, 15));
        button.setCompoundDrawablePadding(AppUtils.dpToPx(this, 6));
        button.setCompoundDrawables(unCheckedDrawable, null, null, null);
    }

    // 处理录音键按下和上滑松手返回
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN resets the cancel flag and starts a recording. MOVE tracks the upward slide.
        // UP and CANCEL are handled the same way: they discard when cancelled and otherwise keep
        // the recording if one is active.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                slideCancel = false;
                startVoiceRecord();
                break;
            case MotionEvent.ACTION_MOVE:
                if (recordingActive) {
                    float moveY = event.getY();
                    // delta is positive when the finger is above its press point. Pressing at y =
                    // 500 and moving to y = 250 gives delta 250, which switches to cancel mode;
                    // moving back to y = 400 gives delta 100, which switches back.
                    float delta = downY - moveY;
                    // The dialog switches to cancel mode once the finger moves more than 200 px up
                    // from where it pressed. A distance of exactly 200 leaves the previous state
                    // unchanged.
                    if (delta > 200) {
                        slideCancel = true;
                        showVoiceTip("松开手指取消录音");
                    }
                    if (delta < 200) {
                        slideCancel = false;
                        showVoiceTip("上滑取消录音");
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // discardRecording deletes the file and stops the recorder before the dialog is
                // closed.
                if (slideCancel) {
                    discardRecording();
                    voiceDialog.dismiss();
                } else {
                    //1. 判断是否属于正在录音状态
                    if (recordingActive) {
                        //2. 结束录音动作
                        finishRecording();
                        //3. 录音对话框消失
                        voiceDialog.dismiss();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (slideCancel) {
                    discardRecording();
                    voiceDialog.dismiss();
                } else {
                    //1. 判断是否属于正在录音状态
                    if (recordingActive) {
                        //2. 结束录音动作
                        finishRecording();
                        //3. 录音对话框消失
                        voiceDialog.dismiss();
                    }
                }
                break;
        }
        // 消耗事件
        return true;
    }

    /**
     * 开始录音
     */
    private void startVoiceRecord() {
        // The flag is set before the dialog and recorder start, so MOVE events are tracked from
        // the first one. beginRecording may reset it if starting fails.
        this.recordingActive = true;
        //显示录音对话框
        showVoiceDialog();
        //开始录音
        beginRecording();
    }

    /**
     * 显示录音对话框
     */
    private void showVoiceDialog() {
        // The dialog and its icon and tip views are created on first use and reused for later
        // recordings.
        if (voiceDialog == null) {
            //创建对话框
            voiceDialog = new Dialog(this, R.style.dialog);
            voiceDialog.setContentView(R.layout.dialog_voice);
            //获取对话框中的组件
            View dialogView = voiceDialog.getWindow().getDecorView();
            voiceIconView = (ImageView) dialogView.findViewById(R.id.img_dialog);
            voiceTipView = (TextView) dialogView.findViewById(R.id.tv_dialog);
        }
        //显示对话框
        voiceDialog.show();
        //显示默认文字提示
        showVoiceTip("上滑取消录音");
    }

    /**
     * 更新语音录制对话框的文字提示
     */
    private void showVoiceTip(String tip) {
        // Tip updates are ignored while the dialog is hidden.
        if (voiceDialog.isShowing()) {
            //显示文字提示
            voiceTipView.setText(tip);
        }
    }

    /**
     * 开始录音
     */
    private void beginRecording() {
        // Each recording goes to storageDir/audio/<random UUID>.mp3. The folder is created when it
        // is missing, and any file already at that path is removed before the recorder opens it.
        audioPath = storageDir + "audio" + File.separator + UUID.randomUUID().toString() + ".mp3";
        File audioFile = new File(audioPath);
        File parentFile = audioFile.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        if (audioFile.exists()) {
            audioFile.delete();
        }
        audioRecorder = new MP3Recorder(audioFile);
        try {
            audioRecorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(NWComplainActivity.this, "录音出错", Toast.LENGTH_SHORT).show();
            audioRecorder = null;
            audioPath = null;
            recordingActive = false;
            voiceDialog.dismiss();
            return;
        }
        // The start time is stored as a string of epoch milliseconds under
        // "recordData"/"startTime" through SPUtil. finishRecording reads it back to measure the
        // duration.
        SPUtil.putString(NWComplainActivity.this, "recordData", "startTime", "" + System.currentTimeMillis());
        updateVolume();
    }

    /**
     * Glide loads the level icon only while the dialog is visible.
     */
    private void loadVoiceIcon(int iconRes) {
        if (voiceDialog.isShowing()) {
            com.bumptech.glide.Glide.with(this).load(iconRes).into(voiceIconView);
        }
    }

    /**
     * Re-enters updateVolume, which reschedules this runnable every 100 ms for as long as
     * audioRecorder is non-null.
     */
    private Runnable volumeRunnable = new Runnable() {
        @Override
        public void run() {
            updateVolume();
        }
    };

    /**
     * The raw volume is divided by 600 and mapped to 24 * log10 of the result, then divided by 4
     * to get an icon index. For example, raw 6000 gives 10, then 24, which shows index 6. Raw 1800
     * gives 3, then 11, which shows index 2. Raw values below 1200 give index 0. Once
     * audioRecorder is null, nothing is rescheduled and the loop ends.
     */
    private void updateVolume() {
        if (audioRecorder != null) {
            int volume = audioRecorder.getVolume() / 600;
            int db = 0;
            if (volume > 1) {
                db = (int) (24 * Math.log10(volume));
            }
            int level = db;
            volumeHandler.postDelayed(volumeRunnable, 100);
            //控制图片显示
            volumeHandler.sendEmptyMessage(level / 4);
        }
    }

    /**
     * 放弃录音
     */
    private void discardRecording() {
        // Deletes the file, stops and drops the recorder, clears the path, and hides the player.
        // After this, nothing recorded is uploaded.
        new File(audioPath).delete();
        audioRecorder.stop();
        audioRecorder = null;
        audioPath = null;
        playView.setVisibility(View.GONE);

    }

    /**
     * 结束录音
     */
    private void finishRecording() {
        // If stop throws, a retry toast is shown, the player is hidden and the recorder is
        // dropped. Otherwise the duration decides whether the file is kept.
        voiceDialog.dismiss();
        if (audioRecorder != null) {
            String startTime = SPUtil.getString(this, "recordData", "startTime");
            try {
                audioRecorder.stop();
            }catch (Exception e) {
                Toast.makeText(NWComplainActivity.this, "请重试", Toast.LENGTH_SHORT).show();
                playView.setVisibility(View.GONE);
                audioRecorder = null;
                return;
            }
            audioRecorder = null;
            // A recording shorter than 2000 ms shows a toast, and its file is deleted and dropped.
            // The play view is hidden and the record button stays on screen.
            long duration = System.currentTimeMillis() - Long.parseLong(startTime);
            if (duration < 2000) {
                Toast.makeText(NWComplainActivity.this, "录音时间过短！", Toast.LENGTH_SHORT).show();
                new File(audioPath).delete();
                audioPath = null;
                playView.setVisibility(View.GONE);
            } else {
                // A kept recording hides the record button, restores the button and toggle labels,
                // and shows the player for audioPath.
                btnRecord.setText("长按 录音");
                btnRecord.setVisibility(View.GONE);
                recordingText.setText("点击录音");
                playView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLongClick() {
        // A long press on the player asks for confirmation before deleting the recording file,
        // clearing audioPath and hiding the player.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("删除录音");
        builder.setMessage("要删除这段录音吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new File(audioPath).delete();
                audioPath = null;
                playView.setVisibility(View.GONE);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    @Override
    protected void onStop() {
        // Playback is stopped when the screen is no longer visible, and playView is null-checked
        // first.
        if(playView!=null && playView.isPlaying())
            playView.stop();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // While the record button is visible, Back only hides it and resets the label, matching
        // the hint shown in startRecordAudio. Otherwise Back asks before discarding the whole
        // form.
        if (btnRecord.isShown()) {
            btnRecord.setVisibility(View.GONE);
            recordingText.setText("点击录音");
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("放弃此次投诉建议？").setTitle("提示");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).setNegativeButton("取消", null).show();
        }
    }
}
