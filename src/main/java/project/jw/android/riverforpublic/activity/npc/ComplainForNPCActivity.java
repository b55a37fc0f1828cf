/*
 * Collects a complaint about a river reach, sends it with its photos, voice clip and video as one
 * multipart form, and closes the screen when the server accepts it. The complaint holds a
 * location, the chosen reach, a theme, text, up to nine photos, an optional voice clip and video,
 * and either a name or the anonymous flag. onCreate builds the views and reads the first locally
 * stored user to decide whether phone and SMS-code checks are needed. Location and reach pickers
 * report back through onActivityResult or EventBus messages; both paths fill the location and
 * riverBean fields that submitComplaint later reads. Each media action first asks for runtime
 * permissions through RxPermissions. Voice recording runs only while the record button is held,
 * and a handler loop polls its volume.
 */
package project.jw.android.riverforpublic.activity.npc;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.czt.mp3recorder.MP3Recorder;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.CheckLocationNewActivity;
import project.jw.android.riverforpublic.activity.CheckRiverByDistanceActivity;
import project.jw.android.riverforpublic.adapter.PhotoGridAdapter;
import project.jw.android.riverforpublic.bean.ConfirmBean;
import project.jw.android.riverforpublic.bean.LocationBean;
import project.jw.android.riverforpublic.bean.RowsBean;
import project.jw.android.riverforpublic.bean.UserBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.PlayView;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.BuildUtils;
import project.jw.android.riverforpublic.util.MessageEvent;
import project.jw.android.riverforpublic.util.PictureUtil;
import project.jw.android.riverforpublic.util.SPUtil;
import project.jw.android.riverforpublic.util.StatusBarUtil;
import project.jw.android.riverforpublic.util.StorageUtils;

public class ComplainForNPCActivity extends AppCompatActivity implements View.OnClickListener, PlayView.OnLongClickListener {

    private TextView tvCheckRiver;
    /**
     * Reach picked from the intent, the reach picker or an EventBus event; when it is null,
     * submitComplaint sends fixed fallback reach and accepter ids.
     */
    private RowsBean riverBean;
    private TextView tvLocation;
    private EditText etContent;
    private Button btnRecord;
    /**
     * Path of the current MP3 clip; null means there is no clip, and submitComplaint then attaches
     * no audio part.
     */
    private String audioPath;
    /**
     * Only recordVideo sets this, building it from a timestamp; submitComplaint uses its last path
     * segment as the upload name of the video part.
     */
    private String videoPath;
    /**
     * Non-null while a video is attached: it blocks a second recording in recordVideo, backs
     * playVideo, and is uploaded by submitComplaint.
     */
    private Uri videoUri;
    /**
     * Request codes that onActivityResult switches on to tell the returning screens apart.
     */
    private static final int REQUEST_CAPTURE_IMAGE = 100;
    private static final int REQUEST_PICK_IMAGE = 101;
    private static final int REQUEST_LOCATION = 102;
    private static final int REQUEST_RIVER = 103;
    private static final int REQUEST_RECORD_VIDEO = 104;
    /**
     * Output URI handed to the camera app; it is kept in the saved state so the photo can still be
     * added if the activity is recreated while the camera is open.
     */
    private Uri captureUri;
    /**
     * Checked in checkCameraPermission and checkGalleryPermission before any permission request,
     * so a tenth photo is refused early.
     */
    private static final int MAX_IMAGE_COUNT = 9;
    private PhotoGridAdapter photoAdapter;
    private String photoNameFormat = "photo%d.jpg";
    private RelativeLayout videoLayout;
    private TextView tvRemainCount;
    private CheckBox cbAnonymous;
    private Drawable uncheckDrawable, checkedDrawable;
    private Dialog voiceDialog;
    private Dialog takePhotoDialog;
    private TextView voiceDialogText;
    private ImageView voiceDialogIcon;
    /**
     * Backing list of photoAdapter; each add or remove must be followed by notifyDataSetChanged or
     * the grid falls out of step.
     */
    private List<Uri> imageUris = new ArrayList<>();
    /**
     * Base folder from StorageUtils; the code appends "audio", "video" and "thumbnail" folders to
     * it by plain string joining.
     */
    private String storageDir = null;
    /**
     * Set by the location picker; submitComplaint reads its coordinates and address after checking
     * only that tvLocation shows text.
     */
    private LocationBean location;
    /**
     * 1 while the anonymous box is checked, 0 otherwise; sent as task.anonymous and, when 0,
     * submitComplaint requires a name.
     */
    private int anonymousFlag = 1;
    /**
     * showImageViewer rebuilds imageDataList and viewDataList before each show, so they always
     * reflect the current imageUris.
     */
    private ArrayList<Object> imageDataList;
    private ArrayList<ViewData> viewDataList;
    private ImageViewer imageViewer;
    /**
     * Non-null while a clip is being written; updateRecordingVolume keeps rescheduling itself only
     * while this is set.
     */
    private MP3Recorder recorder;
    /**
     * Set when the finger slides more than 200 px above where it went down; on release, the clip
     * is then discarded instead of kept.
     */
    private boolean cancelRecordFlag = false;
    /**
     * Set only after the audio permission is granted and recording begins; a release without it
     * does not call finishRecording.
     */
    private boolean recordingFlag = false;
    private EditText etVerificationCode;
    private EditText etPhone;
    private TextView tvGetCode;
    private LinearLayout llVerificationCode;
    /**
     * True only when the stored user has both an employee id and a phone; false makes
     * submitComplaint demand a phone number and a matching SMS code.
     */
    private boolean hasAccount;
    /**
     * Code returned by the server in sendVerifyCode; submitComplaint compares the typed code to it
     * as a string.
     */
    private String verifyCode;
    /**
     * Empty string rather than null when no user is stored, since AppUtils.nullToEmpty is applied;
     * it is sent as task.outWorker.employeeId.
     */
    private String employeeId;
    private static final int MSG_UPDATE_COUNTDOWN = 0;
    private static final int MSG_ENABLE_CODE_BUTTON = 1;
    /**
     * Shared by the countdown thread, which lowers it once a second, and the handler that shows
     * it; sendVerifyCode's onError sets it to 0 to end the countdown early.
     */
    private long countdownSeconds = 60;
    /**
     * Created while the activity object is built on the main thread, so its messages touch
     * tvGetCode on that thread; MSG_UPDATE_COUNTDOWN shows the seconds left and
     * MSG_ENABLE_CODE_BUTTON restores the "获取验证码" (get code) label.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_COUNTDOWN:
                    tvGetCode.setText(countdownSeconds + "s");
                    break;
                case MSG_ENABLE_CODE_BUTTON:
                    tvGetCode.setEnabled(true);
                    tvGetCode.setText("获取验证码");
                    break;
            }
        }
    };
    private ImageView ivVideo;
    private PlayView playView;
    private TextView tvComplainTheme;
    private EditText etPersonName;

    /**
     * Order matters: initViews must run before loadUserInfo and loadRiverFromIntent, which write
     * to views it looks up, and the two lists must exist before imageViewer is built over
     * imageDataList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_for_npc);
        // Restores the pending camera URI so a photo taken before the activity was recreated still
        // reaches addImage.
        if (savedInstanceState != null) {
            captureUri = savedInstanceState.getParcelable("captureUri");
        }
        // Registered here and unregistered in onDestroy, so reach and location events reach
        // onEventMainThread only while the screen exists.
        EventBus.getDefault().register(this);
        StatusBarUtil.setStatusBar(this);
        storageDir = StorageUtils.getStoragePath(this);
        initViews();
        loadUserInfo();
        viewDataList = new ArrayList<>();
        imageDataList = new ArrayList<>();
        imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageDataList);
        loadRiverFromIntent();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("captureUri", captureUri);
    }

    /**
     * A reach may be preset by the caller under the "rowsBean" extra; without it the reach label
     * keeps its layout text until the user picks one.
     */
    private void loadRiverFromIntent() {
        Intent intent = getIntent();
        riverBean = (RowsBean) intent.getSerializableExtra("rowsBean");
        if (null != riverBean) {
            tvCheckRiver.setText(riverBean.getReachName());
        }
    }

    /**
     * With no stored user an empty UserBean stands in, so both fields read as empty and the
     * verification-code row is shown.
     */
    private void loadUserInfo() {
        UserBean userBean = DataSupport.findFirst(UserBean.class);
        if (userBean == null) {
            userBean = new UserBean();
        }
        employeeId = AppUtils.nullToEmpty(userBean.getEmployeeId());
        String phone = userBean.getPhone();
        // For example, a stored user with an employee id but no phone still counts as having no
        // account and must verify by SMS.
        if (TextUtils.isEmpty(employeeId) || TextUtils.isEmpty(phone)) {
            hasAccount = false;
            llVerificationCode.setVisibility(View.VISIBLE);
            etPhone.setEnabled(true);
        } else {
            llVerificationCode.setVisibility(View.GONE);
            hasAccount = true;
        }
    }

    private void initViews() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_img);
        tvLocation = (TextView) findViewById(R.id.tv_check_location);
        etContent = (EditText) findViewById(R.id.text_test2);
        btnRecord = (Button) findViewById(R.id.btn_record);
        playView = (PlayView) findViewById(R.id.playView);
        playView.setLongClickListener(this);
        cbAnonymous = (CheckBox) findViewById(R.id.checkbox_anonymous);

        // The box starts with the checked icon; the change listener below swaps between checked
        // and unchecked icons afterwards.
        Drawable d = getResources().getDrawable(R.drawable.img_check_box_checked);
        d.setBounds(0, 0, AppUtils.dpToPx(this, 14), AppUtils.dpToPx(this, 14));
        cbAnonymous.setCompoundDrawablePadding(AppUtils.dpToPx(this, 6));
        cbAnonymous.setCompoundDrawables(d, null, null, null);

        findViewById(R.id.tv_submit).setOnClickListener(this);

        takePhotoDialog = new Dialog(this);
        View dia = LayoutInflater.from(this).inflate(R.layout.take_photo_dialog, null);
        TextView camera = (TextView) dia.findViewById(R.id.tv_dialog_takePhoto);
        TextView gallery = (TextView) dia.findViewById(R.id.tv_dialog_recordVideo);
        // The dialog's second entry is relabelled as "pick from album"; its click is handled under
        // tv_dialog_recordVideo in onClick, which opens the gallery.
        gallery.setText("从相册选取");
        gallery.setOnClickListener(this);
        camera.setOnClickListener(this);
        takePhotoDialog.setContentView(dia);

        tvRemainCount = (TextView) findViewById(R.id.tv_remain_count);

        TextView tvTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        tvTitle.setText("我要投诉");

        LinearLayout cameraLayout = (LinearLayout) findViewById(R.id.ll_camera);
        LinearLayout videoLayout = (LinearLayout) findViewById(R.id.ll_recordVideo);
        LinearLayout albumLayout = (LinearLayout) findViewById(R.id.ll_gallery);
        LinearLayout recordLayout = (LinearLayout) findViewById(R.id.linear_record);
        LinearLayout submitLayout = (LinearLayout) findViewById(R.id.ll_submit);

        // Record button width is three fifths of the screen, computed in integers: a 1080 px
        // screen gives 1080 / 5 * 3 = 648 px.
        int width = getResources().getDisplayMetrics().widthPixels / 5 * 3;

        ViewGroup.LayoutParams params = btnRecord.getLayoutParams();
        params.width = width;
        params.height = LinearLayout.LayoutParams.MATCH_PARENT;

        btnRecord.setLayoutParams(params);

        tvLocation.setOnClickListener(this);
        playView.setOnClickListener(this);
        cameraLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        albumLayout.setOnClickListener(this);
        recordLayout.setOnClickListener(this);
        submitLayout.setOnClickListener(this);

        this.videoLayout = (RelativeLayout) findViewById(R.id.relativeLayout_video);
        ViewGroup.LayoutParams videoLayoutParams = this.videoLayout.getLayoutParams();
        videoLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // The video preview is as tall as the record button is wide, minus 10 dp, so on a 1080 px
        // screen it is 648 px less 10 dp.
        videoLayoutParams.height = width - AppUtils.dpToPx(this, 10);
        this.videoLayout.setLayoutParams(videoLayoutParams);
        this.videoLayout.setOnClickListener(this);
        // A long press on the preview asks before removing the video; clearing videoUri both drops
        // it from the submission and lets recordVideo accept a new one.
        this.videoLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ComplainForNPCActivity.this);
                builder.setMessage("确定删除此视频吗?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        videoUri = null;
                        ComplainForNPCActivity.this.videoLayout.setVisibility(View.GONE);

                    }
                }).setNegativeButton("取消", null).create().show();
                return true;
            }
        });

        ivVideo = (ImageView) findViewById(R.id.img_video);

        ImageView back = (ImageView) findViewById(R.id.img_toolbar_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Hold-to-record: press starts recording, sliding up past 200 px marks it for cancel, and
        // release or cancel either discards or keeps the clip.
        btnRecord.setOnTouchListener(new View.OnTouchListener() {
            private float downY = 0.0f;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://按下录音
                        btnRecord.setBackgroundResource(R.drawable.shape_button_pressed);
                        // The press position is stored so each move can measure how far the finger
                        // has risen.
                        downY = event.getY();
                        cancelRecordFlag = false;
                        // Permission is requested on each press; recording starts only in the
                        // grant callback, so recordingFlag is set a moment later.
                        startRecordingWithPermission();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //松手取消录音
                        if (recordingFlag) {
                            // Positive when the finger has moved up: from a press at y = 900, a
                            // move to y = 650 gives 250, which is over 200 and marks the clip for
                            // cancel.
                            float y = downY - event.getY();
                            if (y > 200) {
                                cancelRecordFlag = true;
                                showVoiceTip("松开手指取消录音");
                            }
                            // At exactly 200 px neither branch runs, so the flag and tip keep
                            // their previous values.
                            if (y < 200) {
                                cancelRecordFlag = false;
                                showVoiceTip("上滑取消录音");
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP://收起控件 录音提示控件消失
                    case MotionEvent.ACTION_CANCEL:
                        btnRecord.setBackgroundResource(R.drawable.shape_text_bg);
                        // A cancelled clip is deleted via discardRecording; otherwise a clip is
                        // finished only if recording actually began.
                        if (cancelRecordFlag) {
                            discardRecording();
                            voiceDialog.dismiss();
                        } else if (recordingFlag) {
                            finishRecording();
                            voiceDialog.dismiss();
                        }
                        break;
                }
                // Returning true consumes every event, so the button receives the move and release
                // that follow the press.
                return true;
            }
        });
        // Photos show in a three-column grid whose scrolling is left to the enclosing layout.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        photoAdapter = new PhotoGridAdapter(this, imageUris);
        recyclerView.setAdapter(photoAdapter);
        photoAdapter.setClickListener(new PhotoGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView adapter, int position) {
                // A position equal to the image count is one past the last photo and opens the
                // photo-source dialog; any lower position opens the full-screen viewer at that
                // photo.
                if (position == imageUris.size()) {
                    takePhotoDialog.show();
                } else {
                    showImageViewer(adapter, position);
                }
            }
        });

        photoAdapter.setDeleteListener(new PhotoGridAdapter.DeleteListener() {
            @Override
            public void onDelete(int position) {
                // Removes by adapter position, which equals the list index of the photo.
                imageUris.remove(position);
                photoAdapter.notifyDataSetChanged();
            }
        });

        tvCheckRiver = (TextView) findViewById(R.id.tv_check_river);
        tvCheckRiver.setOnClickListener(this);
        tvComplainTheme = (TextView) findViewById(R.id.tv_complain_theme);
        tvComplainTheme.setOnClickListener(this);

        etPersonName = (EditText) findViewById(R.id.edit_complain_personName);
        etPhone = (EditText) findViewById(R.id.et_complain_phone);
        llVerificationCode = (LinearLayout) findViewById(R.id.ll_verification_code);
        etVerificationCode = (EditText) findViewById(R.id.et_verification_code);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        tvGetCode.setOnClickListener(this);

        // Shows the stored phone in masked form; since the phone is sent only when there is no
        // account, the masked text never goes to the server.
        UserBean userBean = DataSupport.findFirst(UserBean.class);
        if (userBean == null) {
            userBean = new UserBean();
        }
        String phone = userBean.getPhone();
        if (!TextUtils.isEmpty(phone)) {
            phone = AppUtils.maskPhoneNumber(phone);
            etPhone.setText(phone);
        }
        // Brings the flag in line with the box's starting state before the listener takes over.
        anonymousFlag = cbAnonymous.isChecked() ? 1 : 0;
        cbAnonymous.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                anonymousFlag = isChecked ? 1 : 0;
                etPersonName.setHint(isChecked ? "匿名" : "请输入姓名");
                if (isChecked) {
                    // Clearing the name fires onTextChanged with length 0, which does not touch
                    // the box, so the two listeners cannot loop.
                    etPersonName.setText("");
                    setCheckedStyle((CheckBox) buttonView);
                } else {
                    setUncheckedStyle((CheckBox) buttonView);
                }
            }
        });
        etPersonName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing any name unchecks anonymous, which in turn sets anonymousFlag to 0 and
                // shows the unchecked icon.
                if (s.length() > 0) {
                    if (cbAnonymous.isChecked()) {
                        cbAnonymous.setChecked(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.length();
                // Shows the current length against 120, e.g. "字数:35/120" after 35 characters.
                tvRemainCount.setText("字数:" + length + "/120");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Tip text changes only while the dialog is visible, so calls after it is dismissed have no
     * effect.
     */
    private void showVoiceTip(String str) {
        if (voiceDialog.isShowing()) {
            voiceDialogText.setText(str);
        }
    }

    /**
     * Icons are loaded through Glide, and only while the voice dialog is showing.
     */
    private void showVoiceIcon(int id) {
        if (voiceDialog.isShowing()) {
            Glide.with(this).load(id).into(voiceDialogIcon);
        }

    }

    /**
     * The dialog is built once on first use and then reused; show resets its tip to "slide up to
     * cancel" each time.
     */
    private void showVoiceDialog() {
        if (voiceDialog == null) {
            voiceDialog = new Dialog(this, R.style.dialog);
            voiceDialog.setContentView(R.layout.dialog_voice);
            View v = voiceDialog.getWindow().getDecorView();
            voiceDialogIcon = (ImageView) v.findViewById(R.id.img_dialog);
            voiceDialogText = (TextView) v.findViewById(R.id.tv_dialog);
        }
        voiceDialog.show();
        showVoiceTip("上滑取消录音");
    }

    /**
     * Passes each photo URI as a string plus the on-screen frame of its grid cell, so the viewer
     * can open from the tapped thumbnail.
     */
    private void showImageViewer(RecyclerView adapter, int position) {
        imageDataList.clear();
        for (int i = 0; i < imageUris.size(); i++) {
            imageDataList.add(String.valueOf(imageUris.get(i)));
        }
        viewDataList.clear();
        for (int i = 0; i < imageDataList.size(); i++) {
            int[] location = new int[2];
            // Takes the i-th child of the grid as the cell of the i-th photo, and reads its screen
            // position and measured size.
            View item = adapter.getChildAt(i);
            item.getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.width = item.getMeasuredWidth();
            viewData.height = item.getMeasuredHeight();
            viewDataList.add(viewData);
        }
        // Opens at the tapped index with the frames gathered above.
        imageViewer.beginIndex(position).viewData(viewDataList).show(this);
    }

    /**
     * When granted, a tap toggles the record button: hidden becomes shown with a usage hint, and
     * shown becomes hidden.
     */
    private void requestRecordPermission() {
        new RxPermissions(this).request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            if (!btnRecord.isShown()) {
                                btnRecord.setVisibility(View.VISIBLE);
                                Toast.makeText(ComplainForNPCActivity.this, "长按录音键开始录音，按返回键或再次按录音键返回图片选择", Toast.LENGTH_SHORT).show();
                            } else {
                                btnRecord.setVisibility(View.GONE);
                            }
                        } else {
                            AppUtils.showPermissionDialog(ComplainForNPCActivity.this, "我们需要存储和录音权限才能录音，请授权");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(ComplainForNPCActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Deletes the partial file, stops the recorder and clears audioPath, so no clip remains to
     * play or upload.
     */
    private void discardRecording() {
        File file = new File(audioPath);
        file.delete();
        recorder.stop();
        recorder = null;
        audioPath = null;
        playView.setVisibility(View.GONE);
    }

    /**
     * Stops the recorder and keeps the clip only if it ran at least 2000 ms; a stop that throws
     * drops the recorder and hides the player.
     */
    private void finishRecording() {
        voiceDialog.dismiss();
        if (null != recorder) {
            // Start time saved by startRecording as a millisecond string.
            String time = SPUtil.getString(this, "recordData", "startTime");
            try {
                recorder.stop();
            } catch (Exception e) {
                Toast.makeText(ComplainForNPCActivity.this, "请重试", Toast.LENGTH_SHORT).show();
                playView.setVisibility(View.GONE);
                recorder = null;
                return;
            }
            recorder = null;
            // Length check: started at 10000 ms and released at 11500 ms gives 1500 ms, under
            // 2000, so the file is deleted and audioPath cleared.
            if (System.currentTimeMillis() - Long.parseLong(time) < 2000) {
                Toast.makeText(ComplainForNPCActivity.this, "录音时间过短！", Toast.LENGTH_SHORT).show();
                new File(audioPath).delete();
                audioPath = null;
                playView.setVisibility(View.GONE);
            } else {
                // A kept clip hides the record button and shows the player for playback or
                // long-press deletion.
                btnRecord.setText("长按录音");
                btnRecord.setVisibility(View.GONE);
                playView.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Recording begins only after both audio and storage permissions are granted; recordingFlag is
     * raised before the dialog and recorder start.
     */
    private void startRecordingWithPermission() {
        new RxPermissions(this).request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            recordingFlag = true;
                            showVoiceDialog();
                            startRecording();
                        } else {
                            AppUtils.showPermissionDialog(ComplainForNPCActivity.this, "我们需要存储和录音权限才能录音，请授权");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(ComplainForNPCActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Writes to a fresh UUID-named file such as storageDir + "audio/3f2a….mp3", creating the
     * folder if needed.
     */
    private void startRecording() {
        audioPath = storageDir + "audio" + File.separator + UUID.randomUUID().toString() + ".mp3";
        String str = Environment.getExternalStorageState();
        File f = new File(audioPath);
        File parent = f.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        // A leftover file with the same name is removed before the recorder opens it.
        if (f.exists()) {
            f.delete();
        }
        recorder = new MP3Recorder(f);
        try {
            // If start throws, every recording field is reset and the dialog closed, so release
            // finds nothing to finish.
            recorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(ComplainForNPCActivity.this, "录音出错", Toast.LENGTH_SHORT).show();
            recorder = null;
            audioPath = null;
            recordingFlag = false;
            voiceDialog.dismiss();
            return;
        }
        // The start time goes to SPUtil under "recordData"/"startTime", where finishRecording
        // reads it for the 2000 ms minimum.
        SPUtil.putString(ComplainForNPCActivity.this, "recordData", "startTime", "" + System.currentTimeMillis());
        // Starts the volume polling loop, which runs while recorder is non-null.
        updateRecordingVolume();
    }

    /**
     * Whitespace-only location text counts as empty, so submitComplaint treats it as no location
     * chosen.
     */
    private boolean hasLocationText() {
        CharSequence text = tvLocation.getText();
        return !TextUtils.isEmpty(text.toString().trim());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the text button and its layout trigger the same submission.
            case R.id.tv_submit:
            case R.id.ll_submit:
                submitComplaint();
                break;
            case R.id.tv_check_location:
                requestLocationPermission();
                break;
            case R.id.tv_check_river:
                // The reach picker gets the chosen coordinates when a location is known; otherwise
                // it opens without them.
                Intent intent = new Intent(this, CheckRiverByDistanceActivity.class);
                if (location != null) {
                    String lat = location.getLat();
                    String lon = location.getLon();
                    intent.putExtra("lat", lat);
                    intent.putExtra("lon", lon);
                }
                startActivityForResult(intent, REQUEST_RIVER);
                break;
            case R.id.tv_get_code:
                sendVerifyCode();
                break;
            case R.id.relativeLayout_video:
                playVideo();
                break;
            case R.id.tv_complain_theme:
                showThemeDialog();
                break;
            case R.id.playView:
                // The player toggles play and stop on the current clip path.
                playView.toggleAudio(audioPath);
                break;
            case R.id.linear_record:
                requestRecordPermission();
                break;
            case R.id.ll_camera:
                checkCameraPermission();
                break;
            case R.id.ll_recordVideo:
                requestRecordVideoPermission();
                break;
            case R.id.ll_gallery:
                checkGalleryPermission();
                break;
            // Taking a photo checks the nine-photo limit and permissions, then closes the source
            // dialog.
            case R.id.tv_dialog_takePhoto: {
                checkCameraPermission();
                takePhotoDialog.dismiss();
            }
            break;
            case R.id.tv_dialog_recordVideo:
                // This entry was relabelled to the album, so it closes the dialog and opens the
                // gallery, but only when the dialog is showing.
                if (takePhotoDialog.isShowing()) {
                    takePhotoDialog.dismiss();
                    checkGalleryPermission();
                }
                break;
        }
    }

    /**
     * Opens the location picker once coarse, fine and storage permissions are granted; its result
     * arrives under REQUEST_LOCATION.
     */
    private void requestLocationPermission() {
        new RxPermissions(this).request(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            Intent intent = new Intent(ComplainForNPCActivity.this, CheckLocationNewActivity.class);
                            startActivityForResult(intent, REQUEST_LOCATION);
                        } else {
                            AppUtils.showPermissionDialog(ComplainForNPCActivity.this, "我们需要存储、定位权限方可定位，请授权");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(ComplainForNPCActivity.this, "权限申请出错，请重试", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Asks the server to text a code to the typed number and starts a 60 second lock on the button
     * at once, without waiting for the reply.
     */
    private void sendVerifyCode() {
        String phoneNumber = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(this, "请先输入电话号码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Moves focus to the code field so the user can type the code as soon as it arrives.
        etVerificationCode.requestFocus();

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl +
                "commonAction!commonCode.action")
                .addParams("mobile", phoneNumber)
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(ComplainForNPCActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                // Zeroing the counter makes the countdown thread send MSG_ENABLE_CODE_BUTTON on
                // its next pass, so the user can ask again.
                countdownSeconds = 0;
            }

            public void handleResponse(String t, int id) {
                progressDialog.dismiss();
                Gson gson = new Gson();
                // A success result stores the code as a string; any other result passes the body's
                // "message" field to AppUtils.handleRequestError.
                ConfirmBean confirmBean = gson.fromJson(t, ConfirmBean.class);
                if (confirmBean != null) {
                    String result = confirmBean.getResult();
                    if ("success".equals(result)) {
                        verifyCode = "" + confirmBean.getNum();
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(t);
                            String message = jsonObject.getString("message");
                            AppUtils.handleRequestError(ComplainForNPCActivity.this, message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // Records when the code was requested under SPUtil "configData"/"confirmTime", then
        // disables the button and starts from 60.
        SPUtil.putString(this, "configData", "confirmTime", "" + System.currentTimeMillis());
        tvGetCode.setEnabled(false);
        countdownSeconds = 60;
        startCountdown();
    }

    /**
     * Starting at 60, each pass lowers the count and shows it, e.g. "59s" at once, then one pass
     * per second until 0, when the next pass re-enables the button.
     */
    private void startCountdown() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop ends when the button is enabled or the count has reached zero,
                // whichever comes first.
                while (!tvGetCode.isEnabled()) {
                    if (countdownSeconds <= 0) {
                        countdownHandler.sendEmptyMessage(MSG_ENABLE_CODE_BUTTON);
                        break;
                    } else {
                        --countdownSeconds;
                        countdownHandler.sendEmptyMessage(MSG_UPDATE_COUNTDOWN);
                        SystemClock.sleep(1000);
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Opens a full-width, half-height list of themes from the bottom of the screen and dims the
     * activity to 0.7 alpha while it is open.
     */
    private void showThemeDialog() {
        int width = getResources().getDisplayMetrics().widthPixels;
        View view = getLayoutInflater().inflate(R.layout.popupwindow_check_complain_theme, null);
        ListView listView = (ListView) view.findViewById(R.id.lv_theme);
        final List<String> themeList = getThemeList();
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, themeList));
        //创建一个PopuWidow对象
        int height = getResources().getDisplayMetrics().heightPixels / 2;
        final PopupWindow popupWindow = new PopupWindow(view, width, height);
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.alpha = 0.7f;
        getWindow().setAttributes(wl);
        popupWindow.setAnimationStyle(R.style.popupWindow);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        //刷新状态
        popupWindow.update();
        popupWindow.showAtLocation((View) findViewById(R.id.ll_main), Gravity.BOTTOM, 0, 0);
        //处理pop关闭时间
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams wl = getWindow().getAttributes();
                wl.alpha = 1f;
                getWindow().setAttributes(wl);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = themeList.get(position);
                // The "custom theme" entry opens a free-text dialog instead of setting the label
                // directly.
                if ("自定义主题".equals(item)) {
                    showCustomThemeDialog();
                } else {
                    tvComplainTheme.setText(item);
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Free-text theme entry, at least 80% of the screen wide; it closes only via its cancel or
     * confirm buttons.
     */
    private void showCustomThemeDialog() {
        final Dialog dialog = new Dialog(this);
        View customLayout = LayoutInflater.from(this).inflate(R.layout.dialog_custom_theme, null);
        customLayout.setMinimumWidth((int) (getWindowManager().getDefaultDisplay().getWidth() * 0.8));
        dialog.setContentView(customLayout);
        dialog.setCancelable(false);
        View cancelView = customLayout.findViewById(R.id.tv_cancel);
        View sureView = customLayout.findViewById(R.id.tv_sure);
        final EditText editText = (EditText) customLayout.findViewById(R.id.edit_customTheme);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = editText.getText().toString().trim();
                // Confirm with blank text leaves the dialog open and the theme unchanged.
                if (!TextUtils.isEmpty(s)) {
                    tvComplainTheme.setText(s);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * First entry opens the custom dialog and the last is "other"; the entries in between are
     * fixed preset themes.
     */
    private ArrayList<String> getThemeList() {
        ArrayList<String> themeList = new ArrayList<>();
        themeList.add("自定义主题");
        themeList.add("水体水岸有漂浮垃圾、废弃物、病死动物");
        themeList.add("河底淤泥堆积或河岸有障碍物");
        themeList.add("水体气味或颜色异常");
        themeList.add("有新增排污口");
        themeList.add("排污口排出水体颜色异常，有异味");
        themeList.add("排污口标示缺失");
        themeList.add("随意倾倒垃圾、固废垃圾；河道违规采砂，电鱼，毒鱼");
        themeList.add("堤坝、水闸设施杂乱；损毁，开裂");
        themeList.add("河长公示牌、宣传牌、里程碑、界桩等标识标牌破损、缺失");
        themeList.add("其他");
        return themeList;
    }

    /**
     * Opens the attached video in an outside player as MP4, granting it read access to the URI;
     * with no video nothing happens.
     */
    private void playVideo() {
        Intent intent_play_video = new Intent(Intent.ACTION_VIEW);
        intent_play_video.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (null != videoUri) {
            intent_play_video.setDataAndType(videoUri, "video/mp4");
            startActivity(intent_play_video);
        }
    }

    /**
     * Needs storage and camera permission before recordVideo runs.
     */
    private void requestRecordVideoPermission() {
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            recordVideo();
                        } else {
                            AppUtils.showPermissionDialog(ComplainForNPCActivity.this, "我们需要存储和拍照权限才能摄像，请授权");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(ComplainForNPCActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Refuses when a video is already attached; otherwise it only sets videoPath to a timestamp
     * name such as storageDir + "video/<millis>.mp4".
     */
    private void recordVideo() {
        if (videoUri != null) {
            Toast.makeText(this, "只能录制一次视频，请长按删除之后再重新录制", Toast.LENGTH_SHORT).show();
        } else {
            String name = System.currentTimeMillis() + ".mp4";
            videoPath = storageDir + "video" + File.separator + name;
        }
    }

    /**
     * Asks any content picker for a JPEG; the chosen item returns under REQUEST_PICK_IMAGE.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/jpeg");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * Refuses at nine photos before asking for storage permission, then opens the picker.
     */
    private void checkGalleryPermission() {
        if (imageUris.size() >= MAX_IMAGE_COUNT) {
            Toast.makeText(this, "最多9张图片哦", Toast.LENGTH_SHORT).show();
        } else {
            new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(@NonNull Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                openGallery();
                            } else {
                                AppUtils.showPermissionDialog(ComplainForNPCActivity.this, "我们需要存储权限才能打开相册，请授权");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            Toast.makeText(ComplainForNPCActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * Same nine-photo check, then camera and storage permission, then the capture intent.
     */
    private void checkCameraPermission() {
        if (imageUris.size() >= MAX_IMAGE_COUNT) {
            Toast.makeText(this, "最多9张图片哦", Toast.LENGTH_SHORT).show();
        } else {
            new RxPermissions(this).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(@NonNull Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                captureImage();
                            } else {
                                AppUtils.showPermissionDialog(ComplainForNPCActivity.this, "我们需要拍照和存储权限才能拍照，请授权");
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            Toast.makeText(ComplainForNPCActivity.this, "权限申请出错", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * The URI from AppUtils.createImageUri is kept in captureUri, since the camera returns no data
     * to read it back from.
     */
    private void captureImage() {
        captureUri = AppUtils.createImageUri(this, photoNameFormat);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored for photos, location and reach; a cancelled video clears
        // videoUri.
        switch (requestCode) {
            case REQUEST_CAPTURE_IMAGE:
                if (resultCode == RESULT_OK) {
                    addImage(captureUri);
                }
                break;
            case REQUEST_PICK_IMAGE:
                if (resultCode == RESULT_OK) {
                    handlePickedImage(data);
                }
                break;
            case REQUEST_LOCATION:
                if (resultCode == RESULT_OK) {
                    // Location arrives under the "location" extra, the same key the
                    // "checkLocation" event uses.
                    location = (LocationBean) data.getSerializableExtra("location");
                    if (location != null) {
                        tvLocation.setText(location.getAddress());
                    }
                }
                break;
            case REQUEST_RIVER:
                if (resultCode == RESULT_OK) {
                    // The reach comes under "river"; the label changes only when the reach name is
                    // not empty.
                    riverBean = (RowsBean) data.getSerializableExtra("river");
                    String reachName = riverBean.getReachName();
                    if (!TextUtils.isEmpty(reachName)) {
                        tvCheckRiver.setText(reachName);
                    }
                }
                break;
            case REQUEST_RECORD_VIDEO:
                if (resultCode == RESULT_OK) {
                    Log.i("complainActivity", "onActivityResult: " + data.getData().getPath());
                    // The returned data URI drives the preview; see showVideo for how it is
                    // wrapped on newer systems.
                    showVideo(data);
                } else {
                    videoUri = null;
                }
                break;
        }
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread; "checkReach" and
     * "checkLocation" set the same fields as the matching activity results.
     */
    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
        if ("checkReach".equalsIgnoreCase(messageEvent.getMessage())) {
            HashMap<String, ?> object = messageEvent.getObject();
            riverBean = (RowsBean) object.get("river");
            String reachName = riverBean.getReachName();
            if (!TextUtils.isEmpty(reachName)) {
                tvCheckRiver.setText(reachName);
            }
        } else if ("checkLocation".equalsIgnoreCase(messageEvent.getMessage())) {
            Log.i("Complain", "onEventMainThread: " + messageEvent);
            HashMap<String, ?> object = messageEvent.getObject();
            location = (LocationBean) object.get("location");
            if (location != null) {
                tvLocation.setText(location.getAddress());
            }
        }
    }

    /**
     * Unregisters from EventBus, drops pending countdown messages and volume polls, and stops a
     * recorder still running when the screen closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        countdownHandler.removeCallbacksAndMessages(null);
        volumeHandler.removeCallbacks(updateVoiceRunnable);
        if (recorder != null) {
            recorder.stop();
            recorder = null;
        }
    }

    /**
     * Resolves a file path for the URI, adds the URI to the grid first, then copies the file into
     * the system gallery and asks the media scanner to index it.
     */
    private void addImage(Uri uri) {
        String path = "";
        if (Build.VERSION.SDK_INT >= 19) {
            path = AppUtils.getImagePathFromUri(this, uri);
        } else {
            path = uri.getPath();
        }
        // The photo is in the list before the gallery insert, so a FileNotFoundException there
        // does not remove it.
        imageUris.add(uri);
        photoAdapter.notifyDataSetChanged();

        try {
            // The title keeps the leading slash: "/sdcard/Pictures/photo3.jpg" gives
            // "/photo3.jpg".
            MediaStore.Images.Media.insertImage(getContentResolver(),
                    path, path.substring(path.lastIndexOf("/")), null);
            //把已有图片插入到系统图库，发送广播
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setData(Uri.fromFile(new File(path)));
            sendBroadcast(intent);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the preview and takes the returned URI; on API 24 and up it is rewrapped as a
     * FileProvider content URI built from the URI's path.
     */
    private void showVideo(Intent data) {
        videoLayout.setVisibility(View.VISIBLE);
        String videoPath = null;
        if (data.getData() != null) {
            videoUri = data.getData();
            videoPath = videoUri.getPath();
        }

        if (Build.VERSION.SDK_INT >= 24) {
            File file = new File(videoPath);
            videoUri = FileProvider.getUriForFile(this, "com.jw.project.photoProvider", file);
        }
        Glide.with(this).load(videoUri).into(ivVideo);
    }

    /**
     * Converts the picked content URI to a file path with the helper matching the system version,
     * then hands it on as a file URI.
     */
    private void handlePickedImage(Intent data) {
        Uri uri = data.getData();
        String imagePath = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 4.4及以上系统使用这个方法处理图片
            imagePath = AppUtils.getImagePathFromUri(this, uri);
        } else {
            imagePath = AppUtils.getDataPath(this, uri);
        }
        addImagePath(imagePath);
    }

    private void addImagePath(String imagePath) {
        if (imagePath != null) {
            String filePath = "";
            if (!imagePath.contains("file://")) {
                filePath = "file://" + imagePath;
            } else {
                filePath = imagePath;
            }
            Uri uri = Uri.parse(filePath);
            imageUris.add(uri);
            photoAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first hides the record button if it is showing; only otherwise does it ask before
        // leaving the screen.
        if (btnRecord.isShown()) {
            btnRecord.setVisibility(View.GONE);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("放弃此次投诉？").setTitle("提示")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ComplainForNPCActivity.this.finish();
                        }
                    }).setNegativeButton("取消", null)
                    .show();
        }
    }

    /**
     * Validates location, name and (without an account) phone and code, then builds the form,
     * compresses photos on a background thread and posts from the main thread.
     */
    private void submitComplaint() {
        if (!hasLocationText()) {
            Toast.makeText(this, "您还没有选择地点", Toast.LENGTH_SHORT).show();
            return;
        }
        String complainTheme = tvComplainTheme.getText().toString().trim();
        String taskType = null;
        // A blank theme is sent as "其他" (other).
        if (TextUtils.isEmpty(complainTheme)) {
            taskType = "其他";
        } else {
            taskType = complainTheme;
        }
        String personName = etPersonName.getText().toString().trim();
        // A name is required only when not anonymous.
        if (anonymousFlag == 0 && TextUtils.isEmpty(personName)) {
            Toast.makeText(this, "您还没有填写投诉人，请选择匿名或者填写名字", Toast.LENGTH_LONG).show();
            return;
        }
        String phone = etPhone.getText().toString().trim();
        if (!hasAccount) {
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(this, "联系方式不能为空，请输入电话号码", Toast.LENGTH_SHORT).show();
                return;
            }
            String code = etVerificationCode.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // The code is checked on the device against the one saved by sendVerifyCode; if no
            // code was requested, verifyCode is null and no input matches.
            if (!code.equals(verifyCode)) {
                Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        String content = etContent.getText().toString().trim();
        final List<String> imagePaths = new ArrayList<>();
        // Photo paths are resolved here on the main thread, before the background thread starts,
        // so it only works with plain paths.
        for (Uri uri : imageUris) {
            if (Build.VERSION.SDK_INT >= 19) {
                imagePaths.add(AppUtils.getImagePathFromUri(this, uri));
            } else {
                imagePaths.add(uri.getPath());
            }
        }

        // Fields of the chosen location; a null field is still sent, as the text "null", because
        // of the "" + value joins below.
        String lat = location.getLat();
        String lon = location.getLon();
        String geoLatGCJ = location.getGeoLatGCJ();
        String geoLonGCJ = location.getGeoLonGCJ();
        String city = location.getCity();
        String address = location.getAddress();
        String district = location.getDistrict();
        String poi = location.getPoi();

        final HashMap<String, String> params = new HashMap<>();
        // Without a reach, or with a reach missing an id, the fixed fallback accepter and reach
        // ids are sent instead.
        if (riverBean == null) {
            params.put("task.outAccepter.employeeId", "3458");
            params.put("task.reach.reachId", "1696");
        } else {
            String riverHeadId = riverBean.getRiverHeadId();
            String reachId = riverBean.getReachId();
            params.put("task.outAccepter.employeeId", riverHeadId == null ? "3458" : riverHeadId);
            params.put("task.reach.reachId", reachId == null ? "1696" : reachId);
        }
        // The telephone is sent only for users without an account, whose number was typed and
        // verified by code.
        if (!hasAccount) {
            params.put("task.telephone", phone);
        }
        params.put("task.geoLat", "" + lat);//纬度
        params.put("task.geoLon", "" + lon);
        params.put("task.geoLatGCJ", "" + geoLatGCJ);//GCJ-02纬度
        params.put("task.geoLonGCJ", "" + geoLonGCJ);
        params.put("task.issueAddress", "" + address);//地点
        params.put("task.poi", "" + poi);
        params.put("task.city", "" + city);//城市
        params.put("task.location", "" + district);//区县
        params.put("task.issueType", "1");//上报类型
        params.put("task.outWorker.employeeId", employeeId);
        params.put("task.issueDetail", "" + content);//内容
        params.put("task.audioFileExt", ".mp3");//音频文件类型
        params.put("task.anonymous", "" + anonymousFlag);
        params.put("task.name", personName);
        params.put("task.issueImageOneFileExt", ".jpg");//图片文件类型
        params.put("task.videoFileExt", ".mp4");//视频文件类型
        params.put("task.taskType", taskType);
        String url = "";
        // Users with an account and users without one post to different insert actions on the same
        // server.
        if (hasAccount) {
            url = ApiUrls.zhihuiServerAltUrl +
                    "taskAction!eachJsonInsert_Andorid_1p4_IOS4.action";
        } else {
            url = ApiUrls.zhihuiServerAltUrl +
                    "taskAction!commonJsonInsertForApp_Andorid_1p4_IOS4.action";
        }
        // The cookie header comes from AppUtils.getCookieHeader; the text fields go in as form
        // params.
        final PostFormBuilder builder = OkHttpUtils.post().url(url)
                .addHeader("cookie", AppUtils.getCookieHeader())
                .params(params);
        //上传音频
        if (null != audioPath) {
            // The clip is sent under its file name: ".../audio/ab12.mp3" is uploaded as
            // "ab12.mp3".
            File audioFile = new File(audioPath);
            builder.addFile("task.audioFile", audioPath.substring(audioPath.lastIndexOf("/") + 1), audioFile);
        }
        //上传视频
        if (null != videoUri) {
            String path;
            if (Build.VERSION.SDK_INT >= 19) {// 4.4版本之后的安卓系统
                path = AppUtils.getVideoPathFromUri(this, videoUri);
            } else {
                if ("Huawei".equalsIgnoreCase(BuildUtils.getBrand())) {
                    path = AppUtils.getFilePath(this, videoUri);
                } else {
                    path = videoUri.getPath();
                }
            }
            if (path.contains("file://")) {
                path = path.replace("file://", "");
            }
            File file = new File(path);
            // The file comes from the resolved path, but the part's name is taken from videoPath.
            builder.addFile("task.videoFile", videoPath.substring(videoPath.lastIndexOf("/") + 1), file);
        }
        // A non-cancellable progress dialog blocks the screen until the request succeeds or fails.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("提交中,请稍候...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Compression runs off the main thread; the request itself is built and sent back on the
        // main thread once all parts are added.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                //压缩图片上传
                for (int i = 0; i < imagePaths.size(); i++) {
                    String path = imagePaths.get(i);
                    File file = new File(path);
                    // Each compressed copy goes to storageDir + "thumbnail/<millis>.jpg".
                    String destPath = storageDir + "thumbnail" +
                            File.separator + System.currentTimeMillis() + ".jpg";
                    // If compression leaves no file at the returned path, the original is uploaded
                    // instead; either way the part is named after the original file.
                    String compressedPath = PictureUtil.compressImage(
                            path, destPath, 50);
                    File f = new File(compressedPath);
                    String name = path.substring(path.lastIndexOf("/") + 1);
                    if (f.exists()) {
                        builder.addFile("task.issueImageOneFile", name, f);
                    } else {
                        builder.addFile("task.issueImageOneFile", name, file);
                    }
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The request is given a 20000 ms connection timeout; a timeout shows its
                        // own message, and any other error a generic upload error.
                        builder.build().connTimeOut(20000).execute(new StringCallback() {
                            @Override
                            public void onResponse(String response, int id) {
                                handleResponse(response, id);
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.i("Complain", "Exception:" + e);
                                if (e instanceof SocketTimeoutException) {
                                    Toast.makeText(ComplainForNPCActivity.this, "连接服务器超时", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(ComplainForNPCActivity.this, "上传错误", Toast.LENGTH_SHORT).show();
                                }
                                progressDialog.dismiss();
                            }

                            public void handleResponse(String t, int id) {
                                // Any body containing "success" counts as accepted and closes the
                                // screen.
                                if (t.contains("success")) {
                                    Toast.makeText(ComplainForNPCActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                                    ComplainForNPCActivity.this.finish();
                                } else {
                                    Gson gson = new Gson();
                                    // Otherwise the body is read as a UserBean and its "message"
                                    // is URL-decoded as UTF-8 before it is shown.
                                    UserBean userBean = gson.fromJson(t, UserBean.class);
                                    String message = userBean.getMessage();
                                    try {
                                        message = URLDecoder.decode(message, "utf-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    Toast.makeText(ComplainForNPCActivity.this, message, Toast.LENGTH_SHORT).show();
                                }
                                progressDialog.dismiss();
                            }
                        });
                    }
                });
            }
        });
        thread.start();
    }

    @Override
    protected void onStop() {
        // Stops clip playback when the screen is no longer visible.
        if (playView != null) {
            if (playView.isPlaying()) {
                playView.stop();
            }
        }
        super.onStop();
    }

    /**
     * msg.what is an icon index; values above 6 are capped so they stay inside the seven-entry
     * icon array.
     */
    private final Handler volumeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int index = msg.what;
            if (index > 6) {
                index = 6;
            }
            showVoiceIcon(voiceIconRes[index]);
        }
    };

    /**
     * Seven volume levels, index 0 (quietest) to 6 (loudest).
     */
    private int[] voiceIconRes = {R.drawable.v1, R.drawable.v2, R.drawable.v3,
            R.drawable.v4, R.drawable.v5, R.drawable.v6, R.drawable.v7};

    // Polls the recorder volume every 100 ms and maps it to one of the seven volume icons
    private void updateRecordingVolume() {
        if (recorder != null) {
            // Example: volume 1800 gives 1800 / 600 = 3, then 24 × log10(3) ≈ 11.45, then 11 / 4 =
            // 2, the third icon; volume 6000 gives 10, 24 dB, index 6; at 1 or below the index is
            // 0.
            int v = recorder.getVolume() / 600;
            double ratio = (double) v;
            double db = 0;
            if (ratio > 1)
                db = 24 * Math.log10(ratio);
            // The next poll is queued before the icon message, and none is queued once recorder is
            // null, which ends the loop.
            volumeHandler.postDelayed(updateVoiceRunnable, 100);

            volumeHandler.sendEmptyMessage(((int) db) / 4);

        }
    }

    /**
     * Re-enters updateRecordingVolume; onDestroy removes it from volumeHandler.
     */
    private Runnable updateVoiceRunnable = new Runnable() {

        @Override
        public void run() {
            updateRecordingVolume();
        }
    };


    @Override
    public void onLongClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("删除录音");
        builder.setMessage("要删除这段录音吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                File file = new File(audioPath);
                file.delete();
                audioPath = null;
                playView.setVisibility(View.GONE);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Both style helpers redraw the box icon at 14 × 14 dp with 6 dp padding, since
     * setCompoundDrawables needs bounds set on the drawable first.
     */
    private void setUncheckedStyle(CheckBox checkBox) {
        uncheckDrawable = this.getResources().getDrawable(
                R.drawable.img_check_box_uncheck);
        uncheckDrawable.setBounds(0, 0, AppUtils.dpToPx(this, 14), AppUtils.dpToPx(this, 14));
        checkBox.setCompoundDrawablePadding(AppUtils.dpToPx(this, 6));
        checkBox.setCompoundDrawables(uncheckDrawable, null, null, null);
    }

    private void setCheckedStyle(CheckBox checkBox) {
        checkedDrawable = this.getResources().getDrawable(
                R.drawable.img_check_box_checked);
        checkedDrawable.setBounds(0, 0, AppUtils.dpToPx(this, 14), AppUtils.dpToPx(this, 14));
        checkBox.setCompoundDrawablePadding(AppUtils.dpToPx(this, 6));
        checkBox.setCompoundDrawables(checkedDrawable, null, null, null);
    }
}
