/*
 * A report form for river issues. The user picks a reach and an address in other activities, ticks
 * issue types, and attaches photos from the camera or gallery, one recorded video and one
 * hold-to-talk voice clip. Choices come back through onActivityResult and are kept in fields, and
 * submitReport later reads all of them into one multipart POST. Voice recording runs in a fixed
 * order: touch down, permission, dialog, recorder start with its start time saved, then volume
 * polling every 100 ms until the recorder field is nulled by stop or cancel.
 */
package project.jw.android.riverforpublic.fragment.alarm;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import com.bumptech.glide.Glide;
import com.czt.mp3recorder.MP3Recorder;
import com.tbruyelle.rxpermissions2.RxPermissions;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.CheckLocationNewActivity;
import project.jw.android.riverforpublic.activity.CheckRiverActivity;
import project.jw.android.riverforpublic.adapter.PhotoGridAdapter;
import project.jw.android.riverforpublic.bean.LocationBean;
import project.jw.android.riverforpublic.bean.ResponseForRenameFileBean;
import project.jw.android.riverforpublic.bean.RowsBean;
import project.jw.android.riverforpublic.bean.UserBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.PlayView;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.dialog.ActionDialog;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.PermissionHelper;
import project.jw.android.riverforpublic.util.PictureUtil;
import project.jw.android.riverforpublic.util.SPUtil;
import project.jw.android.riverforpublic.util.StorageUtils;

/**
 * One onClick switch handles the clicks of every wired view, including the two rows of the photo
 * dialog. The PlayView long-click callback offers to delete the recorded clip.
 */
public class ReportQuestionFragment extends VisibilityStateFragment implements View.OnClickListener, PlayView.OnLongClickListener {
    /**
     * Each request code selects one branch in onActivityResult, so the five values must stay
     * distinct from each other.
     */
    public static final int REQUEST_CODE_SELECT_LOCATION = 4;
    public static final int REQUEST_CODE_RECORD_VIDEO = 3;
    public static final int REQUEST_CODE_SELECT_RIVER = 5;
    public static final int REQUEST_CODE_TAKE_PHOTO = 100;
    public static final int REQUEST_CODE_GALLERY = 101;

    private RecyclerView imageRecycler;
    private EditText reachEdit;
    private EditText locationEdit;
    private EditText otherQuestionEdit; //问题描述
    private LinearLayout startVideoLayout;
    private LinearLayout takePhotoLayout;
    private LinearLayout galleryLayout;
    private TextView startRecordText; //按住录音按钮
    private LinearLayout reportButton; //上报的按钮
    private LinearLayout recordLayout; //录音
    private PlayView playRecordView;
    private ImageView playVideoImage; //播放视频的按钮
    private TextView playVideoText; //有视频时显示
    private CheckBox typeCheckBox1, typeCheckBox2, typeCheckBox3, typeCheckBox4, typeCheckBox5;
    private CheckBox typeCheckBox6, typeCheckBox7, typeCheckBox8, typeCheckBox9, typeCheckBox10;
    private CheckBox typeCheckBox11, typeCheckBox12, typeCheckBox13, typeCheckBox14;
    /**
     * The order of this list sets the order of the type names in the joined string that
     * submitReport sends.
     */
    private List<CheckBox> typeCheckBoxes;

    /**
     * Both ids come from the river chosen in CheckRiverActivity. They are sent as the reach id and
     * the accepter employee id.
     */
    private String riverHeadId;
    private String reachId;
    private String userRole;
    /**
     * A non-null value means a video is attached. startVideoCapture refuses a second capture while
     * it is set, and the play button is shown only after a successful capture.
     */
    private Uri videoUri;
    /**
     * This is the file path the camera was told to write to. submitReport takes the uploaded
     * video's file name from it, and the success handler passes it to moveRecordedMedia.
     */
    private String videoPath;
    /**
     * The whole bean is kept, beyond the split-out coordinates, because submitReport also reads
     * its GCJ coordinates and poi.
     */
    private LocationBean location;
    private String longitude;
    private String latitude;
    private String district;
    private String city;
    /**
     * A non-null value means a voice clip exists. beginRecorder sets it, and it is cleared on
     * recorder failure, on a too-short clip, on cancel and on delete.
     */
    private String audioPath;
    private Dialog photoDialog; //拍照或从相册选取弹出框
    private ImageViewer imageViewer;
    private ArrayList<ViewData> viewDataList;
    /**
     * This is the same list instance that imageViewer was given in onCreateView, so
     * showImagePreview refills it in place rather than replacing it.
     */
    private ArrayList<Object> imagePaths;
    /**
     * The adapter holds this same list instance, so every add or remove here must be followed by
     * notifyDataSetChanged for the grid to match.
     */
    private List<Uri> imageUris = new ArrayList<>();
    /**
     * This is the output target of the last camera launch. It is read back when the photo result
     * arrives and is saved across recreation for that reason.
     */
    private Uri cameraUri;

    private Dialog voiceDialog; //开始录音弹出的正在录音的框
    private MP3Recorder recorder;
    private ImageView dialogImage;
    private TextView dialogText;
    private ProgressDialog uploadDialog;
    /**
     * This is set while the finger is dragged far enough up during a recording. It decides on
     * release whether the clip is discarded or kept.
     */
    private boolean recordCancelled;
    private boolean isRecording;
    private final String logTag = "ReportQuestion";
    /**
     * There are seven volume frames, so the handler's clamped index of 0 to 6 always falls inside
     * the array.
     */
    private int[] frameDrawableIds = {R.drawable.v1, R.drawable.v2, R.drawable.v3, R.drawable.v4, R.drawable.v5, R.drawable.v6, R.drawable.v7};
    private PhotoGridAdapter imageAdapter;
    private String photoNameFormat = "photo%d.jpg";
    /**
     * Each run calls updateAmplitude again, which reposts this runnable, so polling continues
     * every 100 ms until recorder becomes null.
     */
    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            updateAmplitude();
        }
    };
    /**
     * msg.what carries a volume level from updateAmplitude. Levels above 6 are clamped to the last
     * frame. For example, a level of 12 shows frame index 6.
     */
    private final Handler amplitudeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int index;
            if (msg.what > 6) {
                index = 6;
            } else {
                index = msg.what;
            }
            showAmplitudeIcon(frameDrawableIds[index]);
        }
    };


    /**
     * Android re-creates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public ReportQuestionFragment() {
    }


    public static ReportQuestionFragment newInstance() {
        return new ReportQuestionFragment();
    }

    /**
     * This restores the camera target so that a photo result delivered after the fragment was
     * re-created can still be added.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            cameraUri = savedInstanceState.getParcelable("cameraUri");
        }
    }

    /**
     * This stores the pending camera target alongside the fragment's saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("cameraUri", cameraUri);
    }

    /**
     * This inflates the form, sizes the video preview and the record button to the screen width,
     * builds the photo-source dialog, binds the image grid to imageUris and installs the
     * press-and-hold recording gesture.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_report_question, container, false);
        viewDataList = new ArrayList<>();
        imagePaths = new ArrayList<>();
        imageViewer = ImageViewer.newInstance()
                .indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .imageData(imagePaths);
        TextView issueType = (TextView) root.findViewById(R.id.tv_issueType); //问题类型
        // LitePal loads the first stored user. Its role changes the issue-type label here and
        // picks task.issueType in submitReport.
        UserBean user = DataSupport.findFirst(UserBean.class);
        userRole = user.getRole();
        if ("河道管理单位".equals(userRole)) {
            issueType.setText("问题类型：河道管理单位上报");
        }
        playVideoText = (TextView) root.findViewById(R.id.fragment_report_question_play_video_textView);
        reachEdit = (EditText) root.findViewById(R.id.fragment_report_question_selectReach);
        reachEdit.setOnClickListener(this);
        startVideoLayout = (LinearLayout) root.findViewById(R.id.fragment_report_question_start_video); //点击这个才开始录像
        startVideoLayout.setOnClickListener(this);
        playVideoImage = (ImageView) root.findViewById(R.id.fragment_report_question_play_video); //显示播放录像的按钮
        playVideoImage.setOnClickListener(this);
        // Long-pressing the video preview asks for confirmation. Only on confirmation does it
        // clear videoUri and hide the preview, which lets startVideoCapture record again.
        playVideoImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ActionDialog actionDialog = new ActionDialog(getContext(), R.style.dialog, "确定删除此视频吗?", new ActionDialog.OnDialogActionListener() {
                    @Override
                    public void onResult(Dialog dialog, boolean ok) {
                        if (ok) {
                            videoUri = null;
                            playVideoText.setVisibility(View.GONE);
                            playVideoImage.setVisibility(View.GONE);
                        }
                    }
                });
                actionDialog.show();
                return true;
            }
        });
        // This sets a square preview half the screen width. For example, 1080 px wide gives 540 x
        // 540.
        ViewGroup.LayoutParams videoLayoutParams = playVideoImage.getLayoutParams();
        videoLayoutParams.width = getResources().getDisplayMetrics().widthPixels / 2;
        videoLayoutParams.height = getResources().getDisplayMetrics().widthPixels / 2;
        playVideoImage.setLayoutParams(videoLayoutParams);
        startRecordText = (TextView) root.findViewById(R.id.fragment_report_question_start_record);
        startRecordText.setOnClickListener(this);
        reportButton = (LinearLayout) root.findViewById(R.id.fragment_report_question_reportImg);
        reportButton.setOnClickListener(this);
        recordLayout = (LinearLayout) root.findViewById(R.id.fragment_report_question_record);
        recordLayout.setOnClickListener(this);
        playRecordView = (PlayView) root.findViewById(R.id.fragment_report_question_play_record);
        playRecordView.setOnClickListener(this);
        playRecordView.setLongClickListener(this);
        photoDialog = new Dialog(getContext());
        View photoDialogView = inflater.inflate(R.layout.take_photo_dialog, null);
        TextView takePhotoText = (TextView) photoDialogView.findViewById(R.id.tv_dialog_takePhoto);
        TextView recordVideoText = (TextView) photoDialogView.findViewById(R.id.tv_dialog_recordVideo);
        recordVideoText.setText("从相册选取");
        recordVideoText.setOnClickListener(this);
        takePhotoText.setOnClickListener(this);
        photoDialog.setContentView(photoDialogView);
        imageRecycler = (RecyclerView) root.findViewById(R.id.recycler_img);
        imageRecycler.setLayoutManager(new GridLayoutManager(getContext(), 3, LinearLayoutManager.VERTICAL, false));
        imageRecycler.setNestedScrollingEnabled(false);
        imageAdapter = new PhotoGridAdapter(getContext(), imageUris);
        imageRecycler.setAdapter(imageAdapter);
        // A tap on the position equal to the number of images hits the trailing add cell and opens
        // the photo-source dialog. Any smaller position previews that image.
        imageAdapter.setClickListener(new PhotoGridAdapter.ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position) {
                if (position == imageUris.size()) {
                    photoDialog.show();
                } else {
                    showImagePreview(recyclerView, position);
                }
            }
        });
        // This removes the image at the tapped position from the shared list, and the whole grid
        // is redrawn.
        imageAdapter.setDeleteListener(new PhotoGridAdapter.DeleteListener() {
            @Override
            public void onDelete(int position) {
                imageUris.remove(position);
                imageAdapter.notifyDataSetChanged();
            }
        });
        otherQuestionEdit = (EditText) root.findViewById(R.id.fragment_report_question_other_question);
        locationEdit = (EditText) root.findViewById(R.id.fragment_report_question_location);
        locationEdit.setOnClickListener(this);
        typeCheckBox1 = (CheckBox) root.findViewById(R.id.checkbox1);
        typeCheckBox2 = (CheckBox) root.findViewById(R.id.checkbox2);
        typeCheckBox3 = (CheckBox) root.findViewById(R.id.checkbox3);
        typeCheckBox4 = (CheckBox) root.findViewById(R.id.checkbox4);
        typeCheckBox5 = (CheckBox) root.findViewById(R.id.checkbox5);
        typeCheckBox6 = (CheckBox) root.findViewById(R.id.checkbox6);
        typeCheckBox7 = (CheckBox) root.findViewById(R.id.checkbox7);
        typeCheckBox8 = (CheckBox) root.findViewById(R.id.checkbox8);
        typeCheckBox9 = (CheckBox) root.findViewById(R.id.checkbox9);
        typeCheckBox10 = (CheckBox) root.findViewById(R.id.checkbox10);
        typeCheckBox11 = (CheckBox) root.findViewById(R.id.checkbox11);
        typeCheckBox12 = (CheckBox) root.findViewById(R.id.checkbox12);
        typeCheckBox13 = (CheckBox) root.findViewById(R.id.checkbox13);
        typeCheckBox14 = (CheckBox) root.findViewById(R.id.checkbox14);
        typeCheckBoxes = new ArrayList<>();
        typeCheckBoxes.add(typeCheckBox1);
        typeCheckBoxes.add(typeCheckBox2);
        typeCheckBoxes.add(typeCheckBox3);
        typeCheckBoxes.add(typeCheckBox4);
        typeCheckBoxes.add(typeCheckBox5);
        typeCheckBoxes.add(typeCheckBox6);
        typeCheckBoxes.add(typeCheckBox7);
        typeCheckBoxes.add(typeCheckBox8);
        typeCheckBoxes.add(typeCheckBox9);
        typeCheckBoxes.add(typeCheckBox10);
        typeCheckBoxes.add(typeCheckBox11);
        typeCheckBoxes.add(typeCheckBox12);
        typeCheckBoxes.add(typeCheckBox13);
        typeCheckBoxes.add(typeCheckBox14);
        takePhotoLayout = (LinearLayout) root.findViewById(R.id.fragment_report_question_take_photo);
        takePhotoLayout.setOnClickListener(this);
        galleryLayout = (LinearLayout) root.findViewById(R.id.fragment_report_question_gallery); //从相册中选择
        galleryLayout.setOnClickListener(this);
        // The hold-to-record button is 60% of the screen width. For example, 1080 px gives 648 px.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.6);//按住录音的按钮
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) startRecordText.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        startRecordText.setLayoutParams(layoutParams);
        // Returning true consumes every event, so MOVE and UP keep arriving after DOWN. The view's
        // own click handling is bypassed while this listener is set.
        startRecordText.setOnTouchListener(new View.OnTouchListener() {
            private float rawY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Y is measured from the touch-down point. Moving more than 200 px above
                    // it arms cancellation, and moving back within 200 px disarms it, so the
                    // user can change their mind before lifting.
                    case MotionEvent.ACTION_MOVE:
                        if (isRecording) {
                            float offset = rawY - event.getY();
                            if (offset > 200) {
                                recordCancelled = true;
                                updateVoiceHint("松开手指取消录音");
                            }
                            // An offset of exactly 200 matches neither test, so the previous
                            // cancel state and hint are kept.
                            if (offset < 200) {
                                recordCancelled = false;
                                updateVoiceHint("上滑取消录音");
                            }
                        }
                        break;
                    // This stores the press point that MOVE measures against and clears any
                    // earlier cancel before the permission request and the recording begin.
                    case MotionEvent.ACTION_DOWN:
                        rawY = event.getY();
                        recordCancelled = false;
                        startVoiceRecording();
                        break;
                    // A cancelled drag discards the clip. Otherwise the clip is stopped and kept,
                    // but only when a recording actually started.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (recordCancelled) {
                            cancelVoiceRecording();
                            voiceDialog.dismiss();
                        } else {
                            if (isRecording) {
                                stopVoiceRecording();
                                voiceDialog.dismiss();
                            }
                        }
                        break;
                }
                return true;
            }
        });
        return root;
    }

    /**
     * This rebuilds the viewer's path list from the current URIs. It records each grid child's
     * on-screen position and size so the viewer can animate from the tapped cell, taking child i
     * as the cell for image i, and then opens at the tapped index.
     */
    private void showImagePreview(RecyclerView recyclerView, int index) {
        imagePaths.clear();
        for (int i = 0; i < imageUris.size(); i++) {
            imagePaths.add(String.valueOf(imageUris.get(i)));
        }
        viewDataList.clear();
        for (int i = 0; i < imagePaths.size(); i++) {
            int[] loc = new int[2];
            View itemView = recyclerView.getChildAt(i);
            itemView.getLocationOnScreen(loc);
            ViewData viewData = new ViewData();
            viewData.x = loc[0];
            viewData.y = loc[1];
            viewData.width = itemView.getMeasuredWidth();
            viewData.height = itemView.getMeasuredHeight();
            viewDataList.add(viewData);
        }
        imageViewer.beginIndex(index).viewData(viewDataList).show(getActivity());
    }

    /**
     * This needs both location permissions and storage. RxPermissions emits true only when all
     * three are granted, and only then does it open the location picker for a result.
     */
    private void requestLocationPermission() {
        RxPermissions pr = new RxPermissions(getActivity());
        pr.request(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean granted) throws Exception {
                if (granted) {
                    Intent intent = new Intent(getActivity(), CheckLocationNewActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SELECT_LOCATION);
                } else {
                    AppUtils.showPermissionDialog(getActivity(), "我们需要存储、定位权限方可定位，请授权");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                throwable.printStackTrace();
                Toast.makeText(getContext(), "权限申请出错，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Storage access is required before the gallery picker opens. A denial shows a toast and
     * nothing opens.
     */
    private void requestGalleryPermission() {
        RxPermissions pr = new RxPermissions(getActivity());
        pr.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean granted) throws Exception {
                if (granted) {
                    openGallery();
                } else {
                    Toast.makeText(getContext(), "需要存储权限才能打开相册，请授权！", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                throwable.printStackTrace();
                Toast.makeText(getContext(), "权限申请失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * This asks any app handling GET_CONTENT for a single image. The answer returns under
     * REQUEST_CODE_GALLERY.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }

    /**
     * Camera and storage must both be granted before startCamera runs.
     */
    public void requestCameraPermission() {
        RxPermissions pr = new RxPermissions(getActivity());
        pr.request(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            startCamera();
                        } else {
                            Toast.makeText(getContext(), "需要摄像头和存储权限才能拍照，请授权。", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        Toast.makeText(getContext(), "权限申请失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * This creates the output URI first and keeps it in cameraUri, because the camera result
     * itself is not read for a URI. The read grant lets the camera app use that URI.
     */
    private void startCamera() {
        cameraUri = AppUtils.createImageUri(getContext(), photoNameFormat);
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        takePictureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(takePictureIntent, REQUEST_CODE_TAKE_PHOTO);
    }

    /**
     * The button is disabled at once to block repeated submits. Every early return and both
     * network callbacks enable it again. A reach must be chosen and an address filled before the
     * progress dialog appears, and the reach is checked first.
     */
    public void submitReport() {
        reportButton.setEnabled(false);
        if (TextUtils.isEmpty(reachEdit.getText().toString().trim())) {
            Toast.makeText(getContext(), "请先选择河段！", Toast.LENGTH_SHORT).show();
            reportButton.setEnabled(true);
            return;
        }
        String question = locationEdit.getText().toString().trim();
        if (TextUtils.isEmpty(question)) {
            Toast.makeText(getContext(), "请选择问题地址！", Toast.LENGTH_SHORT).show();
            reportButton.setEnabled(true);
            return;
        }
        // The texts of the ticked boxes are joined with ";". For example, boxes 2 and 5 ticked
        // give "text2;text5". With none ticked, the builder stays null and the fallback type below
        // is sent.
        StringBuilder sb = null;
        for (int i = 0; i < typeCheckBoxes.size(); i++) {
            if (typeCheckBoxes.get(i).isChecked()) {
                if (sb == null)
                    sb = new StringBuilder(typeCheckBoxes.get(i).getText().toString());
                else
                    sb.append(";" + typeCheckBoxes.get(i).getText().toString());
            }
        }
        uploadDialog = new ProgressDialog(getContext());
        uploadDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        uploadDialog.setCancelable(true);
        uploadDialog.setCanceledOnTouchOutside(true);
        uploadDialog.setMessage("上传中...");
        uploadDialog.show();

        // When no location bean was returned, the GCJ coordinates and poi are sent as empty
        // strings.
        String lonGCJ = "";
        String latGCJ = "";
        String poi = "";
        if (location != null) {
            lonGCJ = location.getGeoLonGCJ();
            latGCJ = location.getGeoLatGCJ();
            poi = location.getPoi();
        }

        String url = ApiUrls.zhihuiServerAltUrl + "taskAction!eachJsonInsert_Andorid_1p4_IOS4.action";
        Map<String, String> params = new HashMap<>();
        // String concatenation turns an unset coordinate, city or district into the text "null"
        // instead of failing.
        params.put("task.geoLon", "" + longitude);
        params.put("task.geoLat", "" + latitude);
        params.put("task.geoLonGCJ", lonGCJ);
        params.put("task.geoLatGCJ", latGCJ);
        params.put("task.outWorker.employeeId", AppUtils.getUserEmployeeId(getContext()));
        params.put("task.issueImageOneFileExt", ".jpg");
        params.put("task.issueImageTwoFileExt", ".jpg");
        params.put("task.audioFileExt", ".mp3");
        params.put("task.videoFileExt", ".mp4");
        if (sb == null || sb.length() == 0) {
            params.put("task.taskType", "" + "其他");
        } else {
            params.put("task.taskType", "" + sb);
        }
        // The user role maps to the issue-type code: the management-unit role gives 9, the
        // civilian river-chief role gives 4, and any other role gives 0.
        if ("河道管理单位".equals(userRole)) {
            params.put("task.issueType", "9");
        } else if ("民间河长".equals(userRole)) {  //民间河长上报
            params.put("task.issueType", "4");
        } else {
            params.put("task.issueType", "0");
        }
        params.put("task.issueDetail", otherQuestionEdit.getText().toString());
        params.put("task.issueAddress", question);
        params.put("task.poi", poi);
        params.put("task.city", "" + city);
        params.put("task.location", "" + district);
        params.put("task.anonymous", "0");

        params.put("task.reach.reachId", reachId);
        params.put("task.outAccepter.employeeId", riverHeadId);
        // The session cookie from AppUtils is attached so the server can tie the report to the
        // logged-in user.
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(url).addHeader("Cookie",AppUtils.getCookieHeader()).params(params);

        // Each image URI is turned into a file path. From API 19 on this goes through the content
        // resolver helper, and on older versions the URI path is used directly.
        List<String> paths = new ArrayList<>();
        for (Uri uri : imageUris) {
            String path;
            if (Build.VERSION.SDK_INT >= 19) {
                path = AppUtils.getImagePathFromUri(getContext(), uri);
            } else {
                path = uri.getPath();
            }
            paths.add(path);
        }

        // Every image goes under the same field name, task.issueImageOneFile, and keeps its
        // original file name. A file over 1 MiB (1,048,576 bytes) is first compressed into a new
        // file in the thumbnail folder, named by the current time, and that copy is uploaded
        // instead.
        if (paths.size() > 0) {
            for (int i = 0; i < paths.size(); i++) {
                String path = paths.get(i);
                String fileName = path.substring(path.lastIndexOf("/") + 1);
                long fileSize = AppUtils.getFileSize(path);
                if (fileSize > 1024 * 1024) { //压缩
                    String outPath = StorageUtils.getStoragePath(getContext()) + "thumbnail" + File.separator + System.currentTimeMillis() + ".jpg";
                    String temp = PictureUtil.compressImage(path, outPath, 50);
                    postFormBuilder.addFile("task.issueImageOneFile", fileName, new File(temp));
                } else {
                    postFormBuilder.addFile("task.issueImageOneFile", fileName, new File(path));
                }
            }
        }
        // The video file is resolved from videoUri, but the upload name is cut from the videoPath
        // field after its last "/".
        if (videoUri != null) {
            String videoPath = null;
            if (Build.VERSION.SDK_INT >= 19) {
                videoPath = AppUtils.getVideoPathFromUri(getContext(), videoUri);
            } else videoPath = AppUtils.getFilePath(getContext(), videoUri);
            File file = new File(videoPath);
            postFormBuilder.addFile("task.videoFile", this.videoPath.substring(this.videoPath.lastIndexOf("/") + 1), file);
        }
        // The clip is uploaded under its UUID file name taken from audioPath.
        if (audioPath != null) {
            File file = new File(audioPath);
            postFormBuilder.addFile("task.audioFile", audioPath.substring(audioPath.lastIndexOf("/") + 1), file);
        }
        // Read, write and connect timeouts are each 30,000 ms, and a timeout is reported with a
        // message of its own.
        postFormBuilder.build().readTimeOut(30000).writeTimeOut(30000).connTimeOut(30000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // This dismisses the progress dialog and enables the button again so the user can
                // retry with the same form contents.
                Log.i(logTag, "Exception = " + e);
                uploadDialog.dismiss();
                reportButton.setEnabled(true);
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(getContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "上传失败！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            // The body is parsed as ResponseForRenameFileBean. On "success" the server returns new
            // names for the video and audio files, the local recordings are moved under those
            // names, and the hosting activity finishes. Any other result passes the server message
            // to AppUtils.handleRequestError.
            public void handleResponse(String response, int i) {
                Log.i(logTag, "response = " + response);
                uploadDialog.dismiss();
                reportButton.setEnabled(true);
                Gson gson = new Gson();
                ResponseForRenameFileBean rsp = gson.fromJson(response, ResponseForRenameFileBean.class);
                if ("success".equals(rsp.getResult())) {
                    Toast.makeText(getContext(), "上传成功！", Toast.LENGTH_SHORT).show();
                    String newSoundFileName = rsp.getAudio();
                    String newVideoFileName = rsp.getVideo();
                    AppUtils.moveRecordedMedia(getContext(), newVideoFileName, videoPath, newSoundFileName, audioPath);
                    getActivity().finish();
                } else {
                    String rspMsg = rsp.getMessage();
                    AppUtils.handleRequestError(getContext(), rspMsg);
                }
            }
        });
    }

    /**
     * All clickable views share this handler, dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_report_question_location:
                requestLocationPermission();
                break;

            case R.id.fragment_report_question_selectReach:
                Intent intent = new Intent(getActivity(), CheckRiverActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT_RIVER);
                break;
            case R.id.fragment_report_question_reportImg:
                submitReport();
                break;
            case R.id.fragment_report_question_start_video: //开始录像
                requestVideoPermission();
                break;
            case R.id.fragment_report_question_play_video: //播放视频
                playVideo(); //播放视频
                break;
            case R.id.fragment_report_question_record: //点击弹出可以开始录音的按钮
                toggleRecordButton();
                break;
            case R.id.fragment_report_question_play_record:
                playRecordView.toggleAudio(audioPath);
                break;
            case R.id.fragment_report_question_take_photo:
                // Both the camera and gallery buttons stop at nine images before asking for
                // permissions.
                if (imageUris.size() < 9) {
                    requestCameraPermission();
                } else {
                    Toast.makeText(getContext(), "最多上传九张照片！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.fragment_report_question_gallery: //从相册
                if (imageUris.size() < 9) {
                    requestGalleryPermission();
                } else {
                    Toast.makeText(getContext(), "最多上传九张照片！", Toast.LENGTH_SHORT).show();
                }
                break;
            // The dialog's camera row asks for permission and closes the dialog. The second row,
            // relabelled for gallery, acts only while the dialog is showing.
            case R.id.tv_dialog_takePhoto:
                requestCameraPermission();
                photoDialog.dismiss();
                break;
            case R.id.tv_dialog_recordVideo:
                if (photoDialog.isShowing()) {
                    photoDialog.dismiss();
                    requestGalleryPermission();
                }
                break;
        }
    }

    /**
     * Once recording and storage permissions are granted, this toggles the hold-to-record button.
     * It shows the button with a usage hint when hidden and hides it when visible.
     */
    private void toggleRecordButton() {
        PermissionHelper pr = new PermissionHelper(getActivity());
        pr.setCallback(new PermissionHelper.Callback() {
            @Override
            public void onGranted() {
                if (!startRecordText.isShown()) {
                    startRecordText.setVisibility(View.VISIBLE);
                    Toast.makeText(getContext(), "长按录音键开始录音，再次按录音键取消录音", Toast.LENGTH_SHORT).show();
                } else {
                    startRecordText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Toast.makeText(getContext(), "请在设置中打开权限，否则无法录音", Toast.LENGTH_SHORT).show();
            }
        });
        pr.requestPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Camera and storage must both be granted before the capture intent is started.
     */
    private void requestVideoPermission() {
        RxPermissions pr = new RxPermissions(getActivity());
        pr.request(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean granted) throws Exception {
                if (granted) {
                    startVideoCapture();
                } else {
                    Toast.makeText(getContext(), "需要相机和存储权限才能录像，请授权！", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                throwable.printStackTrace();
                Toast.makeText(getContext(), "权限申请失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * This closes the dialog, stops the recorder and keeps the clip only if it lasted at least two
     * seconds. A failed stop drops the recorder and the path and hides the play view.
     */
    private void stopVoiceRecording() {
        voiceDialog.dismiss();
        if (recorder != null) {
            // This reads the start time that beginRecorder saved. It is read before stop so the
            // duration check below has it.
            String startTimeStr = SPUtil.getString(getContext(), "recordData", "startTime");
            try {
                recorder.stop();
            } catch (Exception e) {
                Toast.makeText(getContext(), "请重试", Toast.LENGTH_SHORT).show();
                playRecordView.setVisibility(View.GONE);
                recorder = null;
                audioPath = null;
                return;
            }
            // Nulling the recorder also ends the 100 ms volume polling, because updateAmplitude
            // checks this field.
            recorder = null;
            long startTime = Long.parseLong(startTimeStr);
            // A clip shorter than 2000 ms is reported as too short and its file deleted, and the
            // play view stays hidden.
            if (System.currentTimeMillis() - startTime < 2000) {
                Toast.makeText(getContext(), "录音时间过短！", Toast.LENGTH_SHORT).show();
                new File(audioPath).delete();
                audioPath = null;
                return;
            }
            startRecordText.setText("长按录音");
            startRecordText.setVisibility(View.GONE);
            playRecordView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The recording flag, the dialog and the recorder start only in the permission-granted
     * callback. A denial leaves isRecording unchanged and shows a toast.
     */
    private void startVoiceRecording() {
        PermissionHelper pr = new PermissionHelper(getActivity());
        pr.setCallback(new PermissionHelper.Callback() {
            @Override
            public void onGranted() {
                isRecording = true;
                showVoiceDialog();
                beginRecorder();
            }

            @Override
            public void onError(Throwable throwable) {
                Toast.makeText(getContext(), "无权限，无法录音", Toast.LENGTH_SHORT).show();
            }
        });
        pr.requestPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Each clip gets a fresh UUID file in the storage "audio" folder. Missing folders are created
     * and any file with that name is removed first.
     */
    private void beginRecorder() {
        audioPath = StorageUtils.getStoragePath(getContext()) + "audio" + File.separator + UUID.randomUUID().toString() + ".mp3";
        File file = new File(audioPath);
        File parent = file.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        recorder = new MP3Recorder(file);
        try {
            // If start throws, everything set so far is rolled back: recorder, file, path, flag
            // and dialog. Then no start time is saved and no polling begins.
            recorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "录音出错", Toast.LENGTH_SHORT).show();
            recorder = null;
            file.delete();
            audioPath = null;
            isRecording = false;
            voiceDialog.dismiss();
            return;
        }
        // The start time is stored as a string in SPUtil for stopVoiceRecording. The first volume
        // poll then runs at once.
        SPUtil.putString(getContext(), "recordData", "startTime", "" + System.currentTimeMillis());
        updateAmplitude();
    }

    /**
     * 开始录像
     */
    private void startVideoCapture() {
        // Only one video is allowed. The user must long-press the preview to delete it before
        // recording again.
        if (videoUri != null) {
            Toast.makeText(getContext(), "只能录制一次视频，请长按删除之后再重新录制", Toast.LENGTH_SHORT).show();
            return;
        }
        // The target file is named by the current time in milliseconds inside the storage "video"
        // folder. Missing folders are created and any existing file is removed.
        videoPath = StorageUtils.getStoragePath(getContext()) + "video" + File.separator + System.currentTimeMillis() + ".mp4";
        File file = new File(videoPath);
        File parent = file.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        // From API 24 on, a FileProvider content URI under the app's authority is handed to the
        // camera. Older versions get a plain file URI.
        if (Build.VERSION.SDK_INT >= 24) {
            videoUri = FileProvider.getUriForFile(getContext(), "com.jw.project.photoProvider", file);
        } else {
            videoUri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
        // Quality 0 asks for low-quality video, and the duration limit caps the recording at 8
        // seconds.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 8);
        startActivityForResult(intent, REQUEST_CODE_RECORD_VIDEO);
    }

    //播放视频
    private void playVideo() {
        // This runs only when the preview is visible, which happens after a successful capture, so
        // videoUri is set here.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        //设置读取权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The URI is resolved to a file path, which the viewer gets back as a content URI (a file
        // URI before Android 7.0). The read grant covers it.
        File playFile = new File(
                Build.VERSION.SDK_INT >= 19 ? AppUtils.getVideoPathFromUri(getContext(), videoUri) : AppUtils.getFilePath(getContext(), videoUri)
        );
        intent.setDataAndType(Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(getContext(), "com.jw.project.photoProvider", playFile)
                : Uri.fromFile(playFile), "video/mp4");
        startActivity(intent);
    }

    /**
     * Each request code updates the fields that submitReport later reads. Only results marked
     * RESULT_OK change the form, except that a failed video capture also resets the video fields.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This local variable hides the videoPath field. The field keeps the capture target, while
        // this value only feeds the preview thumbnail.
        String videoPath;
        switch (requestCode) {
            // A cancelled capture clears both the URI and the path so a new capture is allowed.
            // Otherwise the uri the camera returns, if any, replaces the capture target.
            case REQUEST_CODE_RECORD_VIDEO:
                if (resultCode != Activity.RESULT_OK) {
                    videoUri = null;
                    this.videoPath = null;
                    return;
                }
                // Some camera apps return the saved URI in the result. When present, it replaces
                // the requested target for later playback and upload.
                if (data != null && data.getData() != null) {
                    videoUri = data.getData();
                }
                if (Build.VERSION.SDK_INT >= 19) {
                    videoPath = AppUtils.getVideoPathFromUri(getContext(), videoUri);
                } else {
                    videoPath = AppUtils.getFilePath(getContext(), videoUri);
                }
                Toast.makeText(getContext(), "视频录制成功", Toast.LENGTH_SHORT).show();
                playVideoText.setVisibility(View.VISIBLE);
                playVideoImage.setVisibility(View.VISIBLE);
                Glide.with(this).load(videoPath).into(playVideoImage);
                break;

            // The address text fills the location field, which satisfies submitReport's address
            // check. Latitude, longitude, city and district are copied out of the bean.
            case REQUEST_CODE_SELECT_LOCATION:
                if (resultCode == Activity.RESULT_OK) {
                    location = (LocationBean) data.getSerializableExtra("location");
                    if (location != null) {
                        locationEdit.setText(location.getAddress());
                        latitude = location.getLat();
                        longitude = location.getLon();
                        city = location.getCity();
                        district = location.getDistrict();
                    }
                }
                break;
            // The chosen reach's name fills the reach field, and its reach id and river-head id
            // are kept for submission.
            case REQUEST_CODE_SELECT_RIVER:
                if (resultCode == Activity.RESULT_OK) {
                    RowsBean river = (RowsBean) data.getSerializableExtra("river");
                    reachId = river.getReachId();
                    riverHeadId = river.getRiverHeadId();
                    String reachName = river.getReachName();
                    reachEdit.setText(reachName);
                }
                break;

            // The photo is added by the URI chosen in startCamera, not from the result intent.
            case REQUEST_CODE_TAKE_PHOTO:
                if (resultCode == Activity.RESULT_OK) {
                    addImageUri(cameraUri);
                }
                break;
            // The gallery URI is resolved to a file path and stored back as a file URI. A null
            // path shows a failure toast.
            case REQUEST_CODE_GALLERY:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    String path;
                    if (Build.VERSION.SDK_INT >= 19) {
                        path = AppUtils.getImagePathFromUri(getContext(), uri);
                    } else {
                        path = AppUtils.getDataPath(getContext(), uri);
                    }
                    addImagePath(path);
                }
                break;
        }
    }

    private void addImageUri(Uri uri){
        imageUris.add(uri);
        // The new image takes the index that the trailing add cell held before, and the add cell
        // moves one on, so the grid is redrawn.
        imageAdapter.notifyDataSetChanged();
    }

    private void addImagePath(String path) {
        if (path != null) {
            if (!path.contains("file://")) {
                path = "file://" + path;
            }
            Uri uri = Uri.parse(path);
            imageUris.add(uri);
            imageAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(getContext(), "失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The hint changes only while the voice dialog is open, so calls after dismissal are ignored.
     */
    private void updateVoiceHint(String hint) {
        if (voiceDialog.isShowing()) {
            dialogText.setText(hint);
        }
    }

    /**
     * Frames arriving from the handler after the dialog closes are dropped here.
     */
    private void showAmplitudeIcon(int drawableId) {
        if (voiceDialog.isShowing()) {
            Glide.with(this).load(drawableId).into(dialogImage);
        }
    }

    /**
     * The dialog is built once and reused. The first build also binds the image and text views
     * that the hint and frame updates write to.
     */
    private void showVoiceDialog() {
        if (voiceDialog == null) {
            voiceDialog = new Dialog(getActivity(), R.style.dialog);
            voiceDialog.setContentView(R.layout.dialog_voice);
            View dialogView = voiceDialog.getWindow().getDecorView();
            dialogImage = (ImageView) dialogView.findViewById(R.id.img_dialog);
            dialogText = (TextView) dialogView.findViewById(R.id.tv_dialog);
        }
        voiceDialog.show();
        updateVoiceHint("上滑取消录音");
    }

    private void updateAmplitude() { //更新音量
        if (recorder != null) {
            // This maps the volume to a frame level. For example, a volume of 6000 gives ratio 10,
            // 24 × log10(10) = 24 dB and level 24 / 4 = 6. A volume of 2400 gives ratio 4, about
            // 14 dB and level 3. A ratio of 1 or less gives level 0.
            int ratio = recorder.getVolume() / 600;
            int db = 0;// 分贝
            if (ratio > 1)
                db = (int) (24 * Math.log10(ratio));
            amplitudeHandler.postDelayed(updateRunnable, 100);
            // The divisor (28 - 4) / 6 is integer division and equals 4. The handler clamps any
            // level above 6.
            amplitudeHandler.sendEmptyMessage(db / ((28 - 4) / 6));
        }
    }

    /**
     * This deletes the clip file, stops the recorder and hides the play view. Nulling the recorder
     * ends the volume polling.
     */
    private void cancelVoiceRecording() {
        new File(audioPath).delete();
        audioPath = null;
        recorder.stop();
        recorder = null;
        playRecordView.setVisibility(View.GONE);
    }

    /**
     * Long-pressing the play view asks for confirmation. Only on confirmation are the clip file
     * and path removed and the play view hidden, after which a new clip can be recorded.
     */
    @Override
    public void onLongClick() { //长按播放按钮 删除音频
        ActionDialog actionDialog = new ActionDialog(getContext(), R.style.dialog, "确定删除此录音吗？", new ActionDialog.OnDialogActionListener() {
            @Override
            public void onResult(Dialog dialog, boolean ok) {
                if (ok) {
                    new File(audioPath).delete();
                    audioPath = null;
                    playRecordView.setVisibility(View.GONE);
                }
            }
        });
        actionDialog.show();
    }
}
