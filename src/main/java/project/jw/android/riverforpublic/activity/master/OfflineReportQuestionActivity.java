/*
 * Collects one offline problem report for a river reach and returns it to the caller as a
 * SaveQuestionBean in the activity result. The reach id and code come from the launching intent,
 * and the reporter's name and phone come from the first stored UserBean. Location, photos and
 * video come back from other activities through onActivityResult, which writes them into shared
 * fields such as location, imageUris and videoUri; submit later reads those fields. Voice notes
 * are driven by a touch listener on the record button, and a handler loop redraws a volume icon
 * every 100 ms while a recorder exists. Each media action first asks for its runtime permissions
 * and only opens the camera, album, picker or recorder when they are granted.
 */
package project.jw.android.riverforpublic.activity.master;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.czt.mp3recorder.MP3Recorder;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.litepal.crud.DataSupport;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.CheckLocationNewActivity;
import project.jw.android.riverforpublic.adapter.PhotoGridAdapter;
import project.jw.android.riverforpublic.adapter.TaskTypeSectionAdapter;
import project.jw.android.riverforpublic.bean.LocationBean;
import project.jw.android.riverforpublic.bean.SaveQuestionBean;
import project.jw.android.riverforpublic.bean.TaskTypeSection;
import project.jw.android.riverforpublic.bean.UserBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.PlayView;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.dialog.ActionDialog;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ImageLoadEngine;
import project.jw.android.riverforpublic.util.ImageSizeFilter;
import project.jw.android.riverforpublic.util.PermissionRequester;
import project.jw.android.riverforpublic.util.SPUtil;
import project.jw.android.riverforpublic.util.StorageUtils;
import project.jw.android.riverforpublic.util.TaskTypeHelper;

/**
 * Handles clicks for most of the screen in one onClick switch keyed by view id, and takes long
 * clicks from the recording PlayView as the request to delete the voice note.
 */
public class OfflineReportQuestionActivity extends AppCompatActivity implements View.OnClickListener, PlayView.OnLongClickListener {
	public static final int REQUEST_VIDEO = 3; // 录制视频的请求码
	public static final int REQUEST_LOCATION = 4; // 获取位置的请求码
	public static final int REQUEST_CAMERA = 100; // 照相的请求码
	public static final int REQUEST_ALBUM = 101; // 打开相册的请求码
	private final String TAG = "ReportQuestion";
	private TextView videoTextView; // 视频描述
	private ImageView videoView; // 视频打开
	private Dialog photoDialog; // 拍照选取图片的窗口
	private Uri videoUri; // 视频的地址
	private String videoPath; // 视频文件路径
	private Uri cameraUri; // 相机拍照照片路径
	private RecyclerView imageRecycler; // 适配多张图片的RecyclerView
	/**
	 * Ordered list of attached photos, up to maxPhotoCount. The grid adapter, the preview, submit
	 * and getImagePaths all work from this same list, so an index here is also an index in the
	 * grid.
	 */
	private List<Uri> imageUris = new ArrayList<>(); // 图片集合
	/**
	 * Seven volume icons. voiceLevelHandler picks one by the message's what value and clamps
	 * anything from 7 up to index 6.
	 */
	private int[] photoResIds = new int[]{
			R.drawable.v1, R.drawable.v2, R.drawable.v3, R.drawable.v4, R.drawable.v5, R.drawable.v6, R.drawable.v7
	}; // 录音音量的图片资源
	private PlayView recordPlayView;
	private Dialog voiceDialog;
	private RecyclerView taskTypeRecycler;// 任务类型列表
	private TaskTypeSectionAdapter taskTypeAdapter;
	/**
	 * Name pattern passed to AppUtils.createImageUri for each camera shot.
	 */
	private String photoNameFormat = "photo%d.jpg";
	private int maxPhotoCount = 9; // 最多上传的照片数
	private LinearLayout recordLayout;
	private LinearLayout takePhotoLayout;
	private LinearLayout galleryLayout;
	private LinearLayout startVideoLayout;
	private LinearLayout submitLayout;
	private TextView startRecordView; // 长按录音
	private String audioPath; // 音频文件路径
	private MP3Recorder recorder;
	private ImageView backButton;
	private PhotoGridAdapter imageAdapter;
	private EditText otherQuestionEdit;
	private EditText workerEdit;
	private ImageViewer imageViewer;
	private ArrayList<Object> imageDataList; // 图片展示列表
	private ArrayList<ViewData> viewDataList; // 动画展示列表
	private EditText locationEdit;
	private TextView phoneView;
	/**
	 * Last result from the location picker. submit copies its address, coordinates, city and
	 * district into the bean, and leaves those fields unset when this is null.
	 */
	private LocationBean location;
	private String reachId;
	private String reachCode;
	private String lon;
	private String lat;
	private String city;
	private String district;
	private TextView reachCodeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline_report_question);
		MyApp.getInstance().addActivity(this);
		if (savedInstanceState != null) {
			// Restores the camera output URI. If the activity is recreated while the camera app is
			// open, REQUEST_CAMERA still knows which URI to add.
			cameraUri = savedInstanceState.getParcelable("cameraUri");
		}
		viewDataList = new ArrayList<>();
		imageDataList = new ArrayList<>();
		// showImagePreview refills imageDataList before each show, and this viewer is built with
		// that same list.
		imageViewer = ImageViewer.newInstance().indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).imageData(imageDataList);
		initViews();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("cameraUri", cameraUri);
	}

	/**
	 * 初始化控件视图
	 */
	private void initViews() {
		Intent intent = getIntent();
		reachId = intent.getStringExtra("reachId");
		reachCode = intent.getStringExtra("reachCode");
		// 返回按钮
		backButton = (ImageView) findViewById(R.id.img_toolbar_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		TextView titleView = (TextView) findViewById(R.id.tv_toolbar_title);
		titleView.setText("上报问题");
		// The first stored UserBean supplies the name and phone. With no stored user an empty bean
		// is used, so the label falls through to the default and the fields get null text.
		UserBean userBean = DataSupport.findFirst(UserBean.class);
		if (null == userBean) {
			userBean = new UserBean();
		}
		TextView typeTextView = (TextView) findViewById(R.id.tv_type);
		String role = userBean.getRole();
		// The first matching role wins. The volunteer label is also chosen when
		// AppUtils.getPublicBigType() returns "3", whatever the stored role is.
		if ("民间河长".equals(role)) {
			typeTextView.setText("民间河长巡查");
		} else if ("护水志愿者".equals(role) || "3".equals(AppUtils.getPublicBigType())) {
			typeTextView.setText("护水志愿者巡查");
		} else {
			typeTextView.setText("河长巡查");
		}
		// 河段编号
		reachCodeView = (TextView) findViewById(R.id.activity_report_question_reachCode);
		reachCodeView.setText(reachCode);
		// 填报人员
		workerEdit = (EditText) findViewById(R.id.et_outWorker);
		String name = userBean.getName();
		workerEdit.setText(name);
		// 联系电话
		phoneView = (TextView) findViewById(R.id.activity_report_question_telephone);
		String phone = userBean.getPhone();
		phoneView.setText(phone);
		// 其它问题
		otherQuestionEdit = (EditText) findViewById(R.id.activity_report_question_other_question);
		locationEdit = (EditText) findViewById(R.id.activity_report_question_location);
		locationEdit.setOnClickListener(this);

		initTaskTypeList();
		initVideoViews();
		initPhotoViews();
		initButtons();
	}

	/**
	 * Flattened header and content rows shown in the task type list. selectedPosition indexes into
	 * this list, so submit and getTaskType depend on it keeping the order the adapter shows.
	 */
	private List<TaskTypeSection> taskTypeSections = new ArrayList<>();
	/**
	 * Holds at most one position, because every new selection clears it first. It exists only
	 * because the adapter takes a set of checked positions.
	 */
	private Set<Integer> selectedPositions = new HashSet<>();
	private int selectedPosition = -1; // 记录用户选择的任务类型
	private void initTaskTypeList() {
		// 任务类型
		taskTypeRecycler = (RecyclerView) findViewById(R.id.rv_taskType);
		taskTypeRecycler.setLayoutManager(new LinearLayoutManager(this));
		taskTypeRecycler.setNestedScrollingEnabled(false);

		// The list is built by TaskTypeHelper with the flag set to true. Header rows in it cannot
		// be selected.
		taskTypeSections = TaskTypeHelper.getTaskTypeSectionsWithTime(true);

		taskTypeAdapter = new TaskTypeSectionAdapter(R.layout.recycler_item_task_type_section_content,R.layout.recycler_item_task_type_section_header,
													 taskTypeSections);
		taskTypeRecycler.setAdapter(taskTypeAdapter);
		taskTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// 只能单选
				if (! taskTypeSections.get(position).isHeader){
					if (! selectedPositions.contains(position)) {
						selectedPositions.clear();
						selectedPositions.add(position);
						selectedPosition = position;
					} else {
						selectedPositions.remove(position);
						selectedPosition = -1;
					}
					taskTypeAdapter.setCheckedPositions(selectedPositions);
					taskTypeAdapter.notifyDataSetChanged();
				}

			}
		});

	}

	/**
	 * 初始化视频的视图控件
	 */
	private void initVideoViews() {
		videoTextView = (TextView) findViewById(R.id.activity_report_question_play_video_textView);
		videoView = (ImageView) findViewById(R.id.activity_report_question_play_video);
		videoView.setOnClickListener(this);

		recordPlayView = (PlayView) findViewById(R.id.activity_report_question_play_record);
		recordPlayView.setOnClickListener(this);
		recordPlayView.setLongClickListener(this);

		ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
		// Makes the video thumbnail a square half the screen wide, for example 540 by 540 px on a
		// 1080 px wide screen.
		layoutParams.width = getResources().getDisplayMetrics().widthPixels / 2;
		layoutParams.height = getResources().getDisplayMetrics().widthPixels / 2;
		videoView.setLayoutParams(layoutParams);

		// A long press asks for confirmation, then drops the video URI and hides the thumbnail.
		// That clears the way for captureVideo to record again; the file itself is not deleted
		// here.
		videoView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				new ActionDialog(OfflineReportQuestionActivity.this, R.style.dialog, "确定删除此视频吗?", new ActionDialog.OnDialogActionListener() {
					@Override
					public void onResult(Dialog dialog, boolean isOk) {
						if (isOk) {
							videoUri = null;
							videoView.setVisibility(View.GONE);
							videoTextView.setVisibility(View.GONE);
						}
					}
				}).show();
				return true;
			}
		});

    	startRecordView = (TextView) findViewById(R.id.activity_report_question_start_record);
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		// The record button takes 60 % of the screen width, for example 648 px on 1080 px.
		int width = (int) (screenWidth * 0.6);

		RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) startRecordView.getLayoutParams();
		layoutParams1.width = width;
		layoutParams1.height = RelativeLayout.LayoutParams.MATCH_PARENT;
		startRecordView.setLayoutParams(layoutParams1);

		startRecordView.setOnTouchListener(new View.OnTouchListener() {
			private float startY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
					// ACTION_DOWN resets the cancel flag and asks for permissions. Recording and
					// the dialog start only once they are granted, which is why the other cases
					// check recording or recorder.
					case MotionEvent.ACTION_DOWN:
						startY = event.getY();
						cancelRecord = false;
						startRecording();
						break;
					case MotionEvent.ACTION_MOVE:
						if (recording) {
							// The distance is measured up from where the finger went down. Beyond
							// 200 px the release cancels the recording, and under 200 px it keeps
							// it. Exactly 200 leaves the previous choice in place.
							float distance = startY - event.getY();

							if (distance > 200) {
								cancelRecord = true;
								showVoiceHint("松开手指取消录音");

							}
							if (distance < 200) {
								cancelRecord = false;
								showVoiceHint("上滑取消录音");
							}
						}
						break;
					// On release or cancel, an upward swipe discards the file, and otherwise the
					// recording is finished and checked for length. Both paths close the voice
					// dialog.
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						if (cancelRecord) {
							if (recorder != null) {
								cancelRecording();
							}
							voiceDialog.dismiss();
						} else if (recording) {
							finishRecording();
							voiceDialog.dismiss();
						}
						break;
				}
				return true;
			}
		});
	}

	private void initPhotoViews() {
		TextView photoSizeTextView = (TextView) findViewById(R.id.tv_photo_size);
		// Shows the photo limit in the label, "最多9张" with the default maxPhotoCount.
		photoSizeTextView.setText(String.format("问题照片(最多%d张)", maxPhotoCount));

		// 照片上传的视图控件
		photoDialog = new Dialog(this);
		// 选择照片的窗口
		View dialogView = LayoutInflater.from(this).inflate(R.layout.take_photo_dialog, null);
		TextView photoView = (TextView) dialogView.findViewById(R.id.tv_dialog_takePhoto); // 拍照
		TextView recordView = (TextView) dialogView.findViewById(R.id.tv_dialog_recordVideo); // 相册
		recordView.setText("从相册选取");
		recordView.setOnClickListener(this);
		photoView.setOnClickListener(this);
		photoDialog.setContentView(dialogView);
		// 选择照片窗口结束
		imageRecycler = (RecyclerView) findViewById(R.id.recycler_img);
		// Three-column grid of attached photos. Nested scrolling is off so the grid scrolls with
		// the page.
		imageRecycler.setLayoutManager(new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false));
		imageRecycler.setNestedScrollingEnabled(false);
		imageAdapter = new PhotoGridAdapter(this, imageUris);
		imageRecycler.setAdapter(imageAdapter);
		imageAdapter.setClickListener(new PhotoGridAdapter.ItemClickListener() {
			@Override
			public void onItemClick(RecyclerView recycler, int position) {
				// A position equal to the list size lies past the last photo, so it opens the
				// photo source dialog instead of the preview.
				if (position == imageUris.size()) {
					photoDialog.show();
				} else {
					showImagePreview(recycler, position);
				}
			}
		});
		imageAdapter.setDeleteListener(new PhotoGridAdapter.DeleteListener() {
			@Override
			public void onDelete(int position) {
				// Removing by index keeps imageUris in step with the grid, because the adapter
				// draws from the same list.
				imageUris.remove(position);
				imageAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 初始化底部按钮
	 */
	private void initButtons() {
		// 录音
		recordLayout = (LinearLayout) findViewById(R.id.activity_report_question_record);
		// 拍照
		takePhotoLayout = (LinearLayout) findViewById(R.id.activity_report_question_take_photo);
		// 相册
		galleryLayout = (LinearLayout) findViewById(R.id.activity_report_question_gallery);
		// 录像
		startVideoLayout = (LinearLayout) findViewById(R.id.activity_report_question_start_video);
		recordLayout.setOnClickListener(this);
		takePhotoLayout.setOnClickListener(this);
		galleryLayout.setOnClickListener(this);
		startVideoLayout.setOnClickListener(this);

		// 提交
		submitLayout = (LinearLayout) findViewById(R.id.activity_report_question_submit);
		submitLayout.setOnClickListener(this);
	}

	/**
	 * Checks the inputs in a fixed order: an address must be present, then a task type, then at
	 * least one photo. The first check that fails shows a toast and stops. On success it fills the
	 * bean and returns it with result code 106 under the "saveQuestionBean" extra, then finishes.
	 * Nothing is uploaded here.
	 */
	public void submit() {
		String location = locationEdit.getText().toString().trim();
		if (TextUtils.isEmpty(location)) {
			Toast.makeText(this, "您还没有选择问题地址", Toast.LENGTH_SHORT).show();
			return;
		}
		String taskType = getTaskType();
		if (TextUtils.isEmpty(taskType)){
			Toast.makeText(this, "您还没有选择投诉主题", Toast.LENGTH_SHORT).show();
			return;
		}
		// This runs only after getTaskType returned a non-empty name, so selectedPosition is a
		// valid content row at this point.
		int upType = taskTypeSections.get(selectedPosition).t.getUpType();
		if (imageUris.size() == 0){
			Toast.makeText(this, "请先上传图片", Toast.LENGTH_SHORT).show();
			return;
		}

		SaveQuestionBean questionBean = new SaveQuestionBean();
		questionBean.setReachId(reachId);
		questionBean.setIssueType(getIssueType());
		questionBean.setReachCode(reachCode);
		questionBean.setEmployeeId(AppUtils.getEmployeeId());
		questionBean.setPersonnel(workerEdit.getText().toString());
		questionBean.setTelephone(phoneView.getText().toString());
		if (this.location != null){
			questionBean.setIssueAddress(this.location.getAddress());
			questionBean.setLat(this.location.getLat());
			questionBean.setLon(this.location.getLon());
			questionBean.setCity(this.location.getCity());
			questionBean.setArea(this.location.getDistrict());
		}
		questionBean.setTaskType(taskType);
		questionBean.setUpType(upType);
		questionBean.setIssueDetail(otherQuestionEdit.getText().toString().trim());
		// 视频
		if (videoUri != null) {
			String path;
			// The video URI becomes a file path through AppUtils, with a different helper on API
			// 19 and above than below.
			if (Build.VERSION.SDK_INT >= 19) {
				path = AppUtils.getVideoPathFromUri(this, videoUri);
			} else {
				path = AppUtils.getFilePath(this, videoUri);
			}
			questionBean.setVideoPath(path);
		}
		// 音频
		if (audioPath != null) {
			questionBean.setAudioPath(audioPath);
		}
		// 图片
		String images = "";
		// Photos are stored as one comma-joined path string, for example "a.jpg,b.jpg" for two
		// images.
		if (imageUris != null && imageUris.size() > 0) {
			images = getImagePaths();
			questionBean.setImgPath(images);
		}
		Intent intent = new Intent();
		intent.putExtra("saveQuestionBean", questionBean);
		setResult(106, intent);
		finish();
	}

	// 获取图片的路径，以逗号分隔
	public String getImagePaths() {
		StringBuilder images = null;
		for (Uri imageUri : imageUris) {
			String path;
			if (Build.VERSION.SDK_INT >= 19) {
				path = AppUtils.getImagePathFromUri(this, imageUri);
			} else {
				path = imageUri.getPath();
			}
			if (images == null) {
				images = new StringBuilder(path);
			} else {
				images.append("," + path);
			}
		}
		return images.toString();
	}

	/**
	 * Returns the selected content row's name, or "" when nothing is selected or the row is a
	 * header. submit treats "" as no choice.
	 */
	private String getTaskType() {
		String taskType="";
		if (selectedPosition == -1){
			return taskType;
		}
		TaskTypeSection taskTypeSection = taskTypeSections.get(selectedPosition);
		if (! taskTypeSection.isHeader){
			taskType = taskTypeSection.t.getName();
		}
		return taskType;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.activity_report_question_play_video: // 播放视频
				playVideo();
				break;
			case R.id.activity_report_question_play_record: // 播放录音
				recordPlayView.toggleAudio(audioPath);
				break;
			case R.id.activity_report_question_record: // 添加录音
				startVoiceRecord();
				break;
			case R.id.activity_report_question_take_photo: // 拍照
				// The toolbar buttons for camera and album both refuse to start once the list
				// holds maxPhotoCount photos.
				if (imageUris.size() < maxPhotoCount)
					takePhoto();
				else
					Toast.makeText(OfflineReportQuestionActivity.this, "最多上传" + maxPhotoCount + "张照片！", Toast.LENGTH_SHORT).show();
				break;
			case R.id.activity_report_question_gallery: // 相册
				if (imageUris.size() < maxPhotoCount)
					pickFromGallery();
				else
					Toast.makeText(this, "最多上传" + maxPhotoCount + "张照片！", Toast.LENGTH_SHORT).show();
				break;
			case R.id.activity_report_question_start_video: // 录像
				requestVideo();
				break;
			case R.id.activity_report_question_submit: // 提交
				submit();
				break;
			case R.id.tv_dialog_takePhoto:// 拍照
				takePhoto();
				photoDialog.dismiss();
				break;
			case R.id.tv_dialog_recordVideo: // 相册
				// Dismisses the source dialog before opening the album, and only when the dialog
				// is showing.
				if (photoDialog.isShowing()) {
					photoDialog.dismiss();
					pickFromGallery();
				}
				break;
			case R.id.activity_report_question_location:
				requestLocation();
				break;
			default:
				break;
		}
	}

	/**
	 * 请求位置权限
	 */
	private void requestLocation(){
		// The picker is opened only when coarse location, fine location and storage are all
		// granted. A denial shows a dialog asking for permission, and an error in the request
		// shows a retry toast.
		new com.tbruyelle.rxpermissions2.RxPermissions(this).request(Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(@NonNull Boolean granted) throws Exception {
				if (granted) {
					Intent intent = new Intent(OfflineReportQuestionActivity.this, CheckLocationNewActivity.class);
					startActivityForResult(intent, REQUEST_LOCATION);
				} else {
					AppUtils.showPermissionDialog(OfflineReportQuestionActivity.this, "我们需要存储、定位权限方可定位，请授权");
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(@NonNull Throwable e) throws Exception {
				e.printStackTrace();
				Toast.makeText(OfflineReportQuestionActivity.this, "权限申请出错，请重试", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 请求相册授权
	 */
	private void pickFromGallery() {
		new com.tbruyelle.rxpermissions2.RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(@NonNull Boolean granted) throws Exception {
				if (granted) {
					openAlbum();
				} else {
					Toast.makeText(OfflineReportQuestionActivity.this, "需要存储权限才能打开相册，请授权！", Toast.LENGTH_SHORT).show();
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(@NonNull Throwable e) throws Exception {
				e.printStackTrace();
				Toast.makeText(OfflineReportQuestionActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 打开相册
	 */
	private void openAlbum() {
		// Opens the Matisse image picker. The number it allows is the remaining slot count, for
		// example 9 minus 4 attached leaves 5. The results arrive in onActivityResult under
		// REQUEST_ALBUM.
		Matisse.from(this)
				.choose(MimeType.ofImage())
				.countable(true)
				.maxSelectable(maxPhotoCount - imageUris.size())
				.addFilter(new ImageSizeFilter(320, 320, 5 * 1024 * 1024))
				.gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
				.restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
				.thumbnailScale(0.85f)
				.imageEngine(new ImageLoadEngine())
				.forResult(REQUEST_ALBUM);
	}


	/**
	 * 请求相机权限
	 */
	public void takePhoto() {
		new com.tbruyelle.rxpermissions2.RxPermissions(this).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(@NonNull Boolean granted) throws Exception {
				if (granted) {
					openCamera();
				} else {
					Toast.makeText(OfflineReportQuestionActivity.this, "需要摄像头和存储权限才能拍照，请授权。", Toast.LENGTH_SHORT).show();
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(@NonNull Throwable e) throws Exception {
				e.printStackTrace();
				Toast.makeText(OfflineReportQuestionActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 打开相机
	 */
	private void openCamera() {
		// cameraUri is assigned before the camera starts, because the camera app writes to it and
		// REQUEST_CAMERA adds that same URI when it returns. It is also what onSaveInstanceState
		// keeps.
		cameraUri = AppUtils.createImageUri(this, photoNameFormat);
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(cameraIntent, REQUEST_CAMERA);
	}
	/**
	 * 请求相机权限
	 */
	private void requestVideo() {
		new com.tbruyelle.rxpermissions2.RxPermissions(this).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(@NonNull Boolean granted) throws Exception {
				if (granted) {
					captureVideo();
				} else {
					Toast.makeText(OfflineReportQuestionActivity.this, "需要相机和存储权限才能录像，请授权！", Toast.LENGTH_SHORT).show();
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(@NonNull Throwable e) throws Exception {
				e.printStackTrace();
				Toast.makeText(OfflineReportQuestionActivity.this, "权限申请失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 打开相机并录制
	 */
	private void captureVideo() {
		// Only one video is allowed. While videoUri is set, a new recording is refused until a
		// long press deletes the current one.
		if (videoUri != null) {
			Toast.makeText(OfflineReportQuestionActivity.this, "只能录制一次视频，请长按删除之后再重新录制", Toast.LENGTH_SHORT).show();
		} else {
			// The file name is the current time in milliseconds, under a "video" folder in the app
			// storage path. Missing folders are created and any file of the same name is removed
			// first.
			videoPath = StorageUtils.getStoragePath(OfflineReportQuestionActivity.this)
					+ "video" + File.separator + System.currentTimeMillis() + ".mp4";
			final File file = new File(videoPath);
			File folder = file.getParentFile();
			if (! folder.exists()) {
				folder.mkdirs();
			}
			if (file.exists()) {
				file.delete();
			}
			if (Build.VERSION.SDK_INT >= 24) {
				videoUri = FileProvider.getUriForFile(OfflineReportQuestionActivity.this,
						"com.jw.project.photoProvider",
						file);
			} else {
				videoUri = Uri.fromFile(file);
			}
			Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加读取权限
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
			// Quality 0 asks the camera for low quality video, and the duration limit is 8
			// seconds.
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
			intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 8);
			startActivityForResult(intent, REQUEST_VIDEO);
		}
	}

	/**
	 * 播放视频
	 */
	private void playVideo() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加读取权限
		if (videoUri != null) {
			intent.setDataAndType(videoUri, "video/mp4");
			startActivity(intent);
		} else {
			Toast.makeText(OfflineReportQuestionActivity.this, "播放失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_VIDEO: // 录像的请求码
				if (resultCode == RESULT_OK) {
					// Some camera apps return their own URI in the result, and it replaces the one
					// prepared in captureVideo. Otherwise the prepared URI stays and Glide loads
					// the thumbnail from it.
					if (data != null && data.getData() != null) {
						videoUri = data.getData();
					}
					Toast.makeText(this, "视频录制成功", Toast.LENGTH_SHORT).show();
					videoTextView.setVisibility(View.VISIBLE);
					videoView.setVisibility(View.VISIBLE);
					com.bumptech.glide.Glide.with(this).load(videoUri).into(videoView);
				} else {
					// A cancelled result clears the URI and path, so captureVideo
					// does not refuse a later attempt.
					videoUri = null;
					videoPath = null;
				}
				break;
			case REQUEST_LOCATION:
				if (resultCode == RESULT_OK) {
					// Keeps the whole LocationBean for submit and shows its address in the field.
					// submit's empty check reads that field.
					location = (LocationBean) data.getSerializableExtra("location");
					if (location != null){
						locationEdit.setText(location.getAddress());
						lat = location.getLat();
						lon = location.getLon();
						city = location.getCity();
						district = location.getDistrict();
					}
				}
				break;
			case REQUEST_CAMERA: // 拍照的请求码
				if (resultCode == RESULT_OK) {
					addImage(cameraUri);
				}
				break;
			case REQUEST_ALBUM:
				if (resultCode == RESULT_OK) {
					List<Uri> selected = Matisse.obtainResult(data);
					addImages(selected);
				}
				break;
			default:
				break;
		}
	}

	private void addImage(Uri imageUri) {
		imageUris.add(imageUri);
		imageAdapter.notifyDataSetChanged();
	}

	/**
	 * Resolves each picked URI to a file path, using the API 19 helper where available, and passes
	 * it on. A path that cannot be resolved arrives as null and shows a failure toast.
	 */
	private void addImages(List<Uri> selected) {
		for (int i = 0; i < selected.size(); i++) {
			Uri imageUri = selected.get(i);
			String path;
			if (Build.VERSION.SDK_INT >= 19) {
				path = AppUtils.getImagePathFromUri(this, imageUri);
			} else {
				path = AppUtils.getDataPath(this, imageUri);
			}
			addImagePath(path);
		}
	}


	private void addImagePath(String path) {
		// 选择照片
		if (imageUris.size() < 9) {
			if (path != null) {
				if (!path.contains("file://")) {
					path = "file://" + path;
				}
				Uri imageUri = Uri.parse(path);
				imageUris.add(imageUri);
				imageAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * 请求录音权限，显示或隐藏录音按钮
	 */
	private void startVoiceRecord() {
		// Each granted request toggles the hold-to-record button. The first grant shows it with a
		// hint toast, and the next one hides it again.
		PermissionRequester permissionRequester = new PermissionRequester(this);
		permissionRequester.setCallback(new PermissionRequester.Callback() {
			@Override
			public void onGranted() {
				if (!startRecordView.isShown()) {
					startRecordView.setVisibility(View.VISIBLE);
					Toast.makeText(OfflineReportQuestionActivity.this, "长按录音键开始录音，按返回键或再次按录音键取消录音", Toast.LENGTH_SHORT).show();
				} else {
					startRecordView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onError(Throwable t) {
				Toast.makeText(OfflineReportQuestionActivity.this, "请在设置中打开权限，否则无法录音", Toast.LENGTH_SHORT).show();
			}
		});
		permissionRequester.requestPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	private boolean cancelRecord;
	private boolean recording;
	/**
	 * Polls the recorder's volume. updateVoiceLevel reposts this task every 100 ms until recorder
	 * becomes null, so the loop ends when recording stops or is cancelled.
	 */
	private Runnable voiceLevelTask = new Runnable() {
		@Override
		public void run() {
			updateVoiceLevel();
		}
	};
	/**
	 * Turns a level index from updateVoiceLevel into one of the seven icons, and clamps anything
	 * above 6 to the loudest icon.
	 */
	private final Handler voiceLevelHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what < 7) {
				setVoiceIcon(photoResIds[msg.what]);
			} else {
				setVoiceIcon(photoResIds[6]);
			}
		}
	};
	private ImageView dialogImageView; // 录音图片
	private TextView dialogTextView; // 录音提示

	/**
	 * 显示录音窗口
	 */
	private void showVoiceDialog() {
		// The dialog and its views are built once and reused by later recordings. setVoiceIcon and
		// showVoiceHint need it to exist and only change it while it is showing.
		if (voiceDialog == null) {
			voiceDialog = new Dialog(this, R.style.dialog);
			voiceDialog.setContentView(R.layout.dialog_voice);
			View view = voiceDialog.getWindow().getDecorView();
			dialogImageView = (ImageView) view.findViewById(R.id.img_dialog); // 内容
			dialogTextView = (TextView) view.findViewById(R.id.tv_dialog);
		}
		voiceDialog.show();
		showVoiceHint("上滑取消录音");
	}

	private void setVoiceIcon(int resId) {
		if (voiceDialog.isShowing()) {
			com.bumptech.glide.Glide.with(this).load(Integer.valueOf(resId)).into(dialogImageView);
		}
	}

	private void showVoiceHint(String hint) {
		if (voiceDialog.isShowing()) {
			dialogTextView.setText(hint);
		}
	}

	private void updateVoiceLevel() {
		if (recorder != null) {
			// 录音的音量
			int volume = recorder.getVolume() / 600;
			// 录音音量等级
			int level = volume > 1 ? (int) (Math.log10(volume) * 24) : 0;
			voiceLevelHandler.postDelayed(voiceLevelTask, 100);
			voiceLevelHandler.sendEmptyMessage(level / 4);
		}
	}

	/**
	 * 开始录音
	 */
	private void startRecording() {
		//检查权限
		PermissionRequester permissionRequester = new PermissionRequester(this);
		permissionRequester.setCallback(new PermissionRequester.Callback() {
			@Override
			public void onGranted() {
				// recording is set before the recorder starts, so later move and release events in
				// the touch listener act on this session.
				recording = true;
				showVoiceDialog(); // 显示录音Dialog

				beginRecording();
			}

			@Override
			public void onError(Throwable t) {
				Toast.makeText(OfflineReportQuestionActivity.this, "无权限，无法录音", Toast.LENGTH_SHORT).show();
			}
		});
		permissionRequester.requestPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);

	}

	/**
	 * 创建录音文件并开始录音
	 */
	private void beginRecording() {
		// A random UUID names each recording, so a new recording never reuses an existing file
		// name. The parent "audio" folder is created when missing.
		audioPath = StorageUtils.getStoragePath(this)
				+ "audio" + File.separator + UUID.randomUUID().toString() + ".mp3";
		File audioFile = new File(audioPath);
		// 判断父文件夹是否存在
		File parentFile = audioFile.getParentFile();
		if (! parentFile.exists()){
			parentFile.mkdirs();
		}
		// 判断文件是否存在
		if (audioFile.exists()){
			audioFile.delete(); // 删除已经存在的文件
		}
		// 新建录音文件
		recorder = new MP3Recorder(audioFile);

		// 开始录音
		try {
			recorder.start();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "录音出错", Toast.LENGTH_SHORT).show();
			recorder = null;
			audioFile.delete();
			audioPath = null;
			return;
		}
		// The start time is kept in shared preferences. finishRecording reads it back to measure
		// the length.
		SPUtil.putString(this, "recordData", "startTime", "" + System.currentTimeMillis());
		updateVoiceLevel();
	}

	private void finishRecording() {
		voiceDialog.dismiss();
		if (recorder != null) {
			// Reads the start time saved by beginRecording. A recording of under 2000 ms is
			// deleted, for example one released after 1500 ms. Longer ones hide the record button
			// and show the play view.
			String time = SPUtil.getString(this, "recordData", "startTime");
			try {
				// If stop throws, the play view is hidden and the recorder is dropped. audioPath
				// is left unchanged.
				recorder.stop();
			} catch (Exception e) {
				Toast.makeText(this, "请重试", Toast.LENGTH_SHORT).show();
				recordPlayView.setVisibility(View.GONE);
				recorder = null;
				return;
			}
			recorder = null;
			long l = Long.parseLong(time);
			if (System.currentTimeMillis() - l < 2000) { // 时间太短不保存
				Toast.makeText(this, "录音时间过短！", Toast.LENGTH_SHORT).show();
				new File(audioPath).delete();
				audioPath = null;
			} else {
				startRecordView.setText("长按录音");
				startRecordView.setVisibility(View.GONE);
				recordPlayView.setVisibility(View.VISIBLE);
			}
		}
	}

	private void cancelRecording() {
		// Deletes the file before stopping the recorder and sets audioPath to null, so the play
		// view has nothing to play.
		new File(audioPath).delete(); // 删除文件
		audioPath = null;
		recorder.stop();
		recorder = null;
		recordPlayView.setVisibility(View.GONE);
	}

	@Override
	public void onLongClick() {
		// Confirms before deleting the saved voice note. Deleting clears audioPath, so submit
		// leaves the audio path off the bean.
		new ActionDialog(this, R.style.dialog, "确定删除此录音吗？", new ActionDialog.OnDialogActionListener() {
			@Override
			public void onResult(Dialog dialog, boolean isOk) {
				if (isOk) {
					File file = new File(audioPath);
					file.delete();
					audioPath = null;
					recordPlayView.setVisibility(View.GONE);
				}
			}
		}).show();
	}

	@Override
	public void onBackPressed() {
		// A back press while the record button is visible only hides it. Otherwise a dialog asks
		// whether to abandon the report, and only confirming finishes the activity.
		if (startRecordView.isShown()) {
			startRecordView.setVisibility(View.GONE);
		} else {
			new AlertDialog.Builder(this).setMessage("放弃此次上报？").setTitle("提示").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			}).setNegativeButton("取消", null).show();
		}
	}

	@Override
	protected void onDestroy() {
		// Removes this activity from the app-wide list it was added to in onCreate.
		MyApp.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * 图片预览
	 */
	private void showImagePreview(RecyclerView recyclerView, int position) {
		imageDataList.clear(); // 清空
		for (int i = 0; i < imageUris.size(); i++) {
			imageDataList.add(String.valueOf(imageUris.get(i)));
		}

		viewDataList.clear();
		for (int i = 0; i < imageDataList.size(); i++) {
			int[] location = new int[2];
			View itemView = recyclerView.getChildAt(i);
			itemView.getLocationOnScreen(location);
			ViewData viewData = new ViewData();
			viewData.x = location[0];
			viewData.y = location[1];
			viewData.width = itemView.getMeasuredWidth();
			viewData.height = itemView.getMeasuredHeight();
			viewDataList.add(viewData);
		}
		imageViewer.beginIndex(position).viewData(viewDataList).show(this);
	}

	/**
	 * Chooses the issue type code from the user's role. The checks run in order: the "河道管理单位"
	 * role, then river chief, then water volunteer. The first match wins, and "0" is returned when
	 * none match.
	 */
	public String getIssueType() {
		String pubOwn = AppUtils.getRole();
		if ("河道管理单位".equals(pubOwn)) {
			return "9";
		} else if (AppUtils.isRiverChief()) {
			return "4";
		} else if (AppUtils.isWaterVolunteer()) {
			return "20";
		}
		return "0";
	}

}
