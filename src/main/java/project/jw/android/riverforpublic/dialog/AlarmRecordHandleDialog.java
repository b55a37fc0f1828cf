/*
 * Shows a bottom-anchored dialog where the user enters a handling result for an alarm record,
 * attaches up to nine photos, and posts both as a multipart form to the record's "deal" endpoint.
 * Photos come from the camera or the album, chosen in a small picker dialog opened from the grid.
 * Each path first requests runtime permissions through RxPermissions, then starts an activity
 * whose result onActivityResult appends to selectedUris. That one list backs the grid adapter, the
 * full-screen preview and the upload, and each change to it is followed by notifyDataSetChanged. A
 * successful response closes the dialog and finishes the host activity.
 */
package project.jw.android.riverforpublic.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.NetPhotoGridAdapter;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.ImageLoadEngine;
import project.jw.android.riverforpublic.util.ImageSizeFilter;
import project.jw.android.riverforpublic.util.PictureUtil;
import project.jw.android.riverforpublic.util.StorageUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

public class AlarmRecordHandleDialog extends DialogFragment implements View.OnClickListener {

	/**
	 * Caps both photo sources: the camera path refuses at this count, and the album picker allows
	 * only the remaining slots, so with 4 photos chosen it allows 9 - 4 = 5.
	 */
	private static final int MAX_PHOTOS = 9;

	/**
	 * Request codes that onActivityResult uses to tell a camera result from an album result.
	 */
	public static final int REQUEST_CAMERA = 100;
	public static final int REQUEST_ALBUM = 101;

	/**
	 * Handed to the adapter at creation, so adding or removing here changes what the grid draws
	 * once it is notified.
	 */
	private List<Uri> selectedUris = new ArrayList<>();
	private NetPhotoGridAdapter photoAdapter;
	private RecyclerView recyclerView;

	private ImageViewer imageViewer;
	/**
	 * Refilled in place by showPreview on each tap rather than replaced, since this same list
	 * object is given to imageViewer once in onCreateView.
	 */
	private ArrayList<Object> photoPaths;
	private ArrayList<ViewData> viewDataList;
	
	private final String tag="AlarmRecord";
	private TextView tvReset,tvSubmit,tvLimit;
	/**
	 * Read from the "taskId" argument and sent as the alarmWellLevelRecordId form field.
	 */
	String taskId;
	private EditText etContent;
	private String photoNameFormat = "photo%d.jpg";
	/**
	 * Output target for the camera; set in openCamera before launch and read in onActivityResult,
	 * so it must survive recreation while the camera app is open.
	 */
	private Uri cameraUri;
	private Dialog pickDialog;
	
	public static AlarmRecordHandleDialog newInstance(Bundle args) {
		AlarmRecordHandleDialog fragment = new AlarmRecordHandleDialog();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera target saved in onSaveInstanceState so a photo taken before
		// recreation can still be added.
		if (savedInstanceState != null) {
			cameraUri = savedInstanceState.getParcelable("cameraUri");
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null) {
			Window window = dialog.getWindow();
			if (window != null) {
				// Full width and content height, anchored to the bottom edge.
				window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				window.setGravity(Gravity.BOTTOM);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		// A window feature must be requested before any content is added to the dialog, so this
		// precedes inflation.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		View view = inflater.inflate(R.layout.fragment_alarm_record_handle_dialog, container, false);

		viewDataList = new ArrayList<>();
		photoPaths = new ArrayList<>();
		imageViewer = ImageViewer
                .newInstance()
                .indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .imageData(photoPaths);
		// Requires the fragment to have been created with a non-null arguments Bundle.
		Bundle bundle = getArguments();
		taskId = bundle.getString("taskId");
		
		// Picker with two options; the second is relabelled as the album choice, and both route to
		// this fragment's onClick.
		pickDialog = new Dialog(getContext());
        View pickView = LayoutInflater.from(getContext()).inflate(R.layout.take_photo_dialog, null);
        TextView tv_takePhoto = (TextView) pickView.findViewById(R.id.tv_dialog_takePhoto);
        TextView tv_recordVideo = (TextView) pickView.findViewById(R.id.tv_dialog_recordVideo);
        tv_recordVideo.setText("从相册选取");
        tv_recordVideo.setOnClickListener(this);
        tv_takePhoto.setOnClickListener(this);
        pickDialog.setContentView(pickView);

		recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
		// Three-column vertical grid.
		recyclerView.setLayoutManager(new GridLayoutManager(getContext(),3,LinearLayoutManager.VERTICAL,false));
		recyclerView.setNestedScrollingEnabled(false);
		photoAdapter = new NetPhotoGridAdapter(getContext(), selectedUris, 60,"");
		recyclerView.setAdapter(photoAdapter);
		photoAdapter.setClickListener(new NetPhotoGridAdapter.ItemClickListener() {
			@Override
			public void onItemClick(RecyclerView parent, int position) {
				// A position one past the last photo is the cell after the photos: with 2 photos,
				// position 2 opens the picker, while 0 or 1 opens the preview.
				if (position == selectedUris.size()) {
					pickDialog.show();
				} else {
					showPreview(parent, position);
				}
			}
		});
		photoAdapter.setDeleteListener(new NetPhotoGridAdapter.DeleteListener() {
			@Override
			public void onDelete(int position) {
				// Removes by index, then redraws the whole grid so later cells shift down.
				selectedUris.remove(position);
				photoAdapter.notifyDataSetChanged();
			}
		});

		tvLimit = (TextView) view.findViewById(R.id.tv_edit_limit);
		etContent = (EditText) view.findViewById(R.id.et_content);
		etContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Shows the live length against 75, for example 12 characters gives "12/75"; this
				// counter does not itself stop longer input.
				int textSize = s.length();
				tvLimit.setText(textSize + "/75");
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		tvReset = (CustomTextView) view.findViewById(R.id.tv_reset);
		tvReset.setOnClickListener(this);
		tvSubmit = (CustomTextView) view.findViewById(R.id.tv_submit);
		tvSubmit.setOnClickListener(this);
		return view;
	}

	/**
	 * Converts each Uri to a string for the viewer, records the on-screen position and measured
	 * size of each grid child for the opening animation, then opens the viewer at the tapped
	 * photo. Child i is taken to be the cell of photo i.
	 */
	private void showPreview(RecyclerView parent, int position) {
		photoPaths.clear();
		for (int i = 0; i < selectedUris.size(); i++) {
			photoPaths.add(String.valueOf(selectedUris.get(i)));
		}
		viewDataList.clear();
		for (int i = 0; i < photoPaths.size(); i++) {
			int[] properties = new int[2];
			View view = parent.getChildAt(i);
			view.getLocationOnScreen(properties);
			ViewData data = new ViewData();
			data.x = properties[0];
			data.y = properties[1];
			data.width = view.getMeasuredWidth();
			data.height = view.getMeasuredHeight();
			viewDataList.add(data);
		}
		imageViewer.beginIndex(position).viewData(viewDataList).show(getContext());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves no state but the camera target, which onActivityResult reads when the screen was
		// recreated while the camera app was open.
		outState.putParcelable("cameraUri", cameraUri);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_submit:
				// Disabled first to block repeat taps while a request runs; each validation
				// failure and both network callbacks turn it back on.
				tvSubmit.setEnabled(false);
				submitRecord();
				break;
			case R.id.tv_reset:
				// Reset clears the text and every attached photo.
				etContent.setText("");
				if (selectedUris.size() > 0) {
					selectedUris.clear();
					photoAdapter.notifyDataSetChanged();
				}
				break;
			case R.id.tv_dialog_takePhoto:
				requestCameraPermission();
				pickDialog.dismiss();
				break;
			case R.id.tv_dialog_recordVideo:
				// The album path runs only while the picker is open, and dismisses it before
				// asking for permission.
				if(pickDialog.isShowing()){
					pickDialog.dismiss();
					requestAlbumPermission();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Requires a non-blank trimmed result and at least one photo. It then builds the form fields,
	 * resolves each Uri to a file path, attaches each file under the part name "file", and sends
	 * with 30-second timeouts.
	 */
	private void submitRecord(){
		String content = etContent.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(getContext(), "请输入处理结果！", Toast.LENGTH_SHORT).show();
			tvSubmit.setEnabled(true);
		}else if(selectedUris.size() == 0){
			Toast.makeText(getContext(),"请先上传图片",Toast.LENGTH_SHORT).show();
			tvSubmit.setEnabled(true);
		}else{
			String url = ApiUrls.zhihuiServerAltUrl+"ypt/phone/alarmWellLevelRecord/deal";
			Map<String,String> params=new HashMap<>();
			params.put("alarmWellLevelRecordId", taskId+"");
			params.put("completeDetail", content);
			PostFormBuilder builder = OkHttpUtils.post().url(url).addHeader("Cookie",AppUtils.getCookieHeader()).params(params);

			List<String> paths = new ArrayList<>();
			for (Uri uri : selectedUris) {
				// On API 19 and above the path comes from the Uri helper; below that the Uri's own
				// path is used.
				paths.add(Build.VERSION.SDK_INT>=19? AppUtils.getImagePathFromUri(getContext(), uri):uri.getPath());
			}
			if(paths.size()>0){
				for(int i = 0; i < paths.size(); i++) {
					String path = paths.get(i);
					// The part name is the text after the last slash, so "/sdcard/DCIM/a.jpg"
					// gives "a.jpg"; a compressed copy is still uploaded under this original name.
					String name = path.substring(path.lastIndexOf("/") + 1);
					// Images larger than 1 MB are compressed before upload
					if (AppUtils.getFileSize(path) > 1024*1024) {
						// Compressed copy goes to a "thumbnail" folder under the app storage path,
						// named by the current time in milliseconds.
						String d = StorageUtils.getStoragePath(getContext())+"thumbnail" + File.separator + System.currentTimeMillis() + ".jpg";
						String compressImage = PictureUtil.compressImage(path,d, 50);
						builder.addFile("file", name, new File(compressImage));
					} else {
						builder.addFile("file", name, new File(path));
					}
				}
			}
			// 30 * 1000 = 30000 ms for each of connect, read and write.
			builder.build().connTimeOut(30*1000).readTimeOut(30*1000).writeTimeOut(30*1000).execute(new StringCallback() {
				@Override
				public void onResponse(String orgJson, int id) {
					handleResponse(orgJson,id);
				}
				
				@Override
				public void onError(Call call, Exception e, int id) {
					Log.i("123", "Exception = " + e);
					tvSubmit.setEnabled(true);
					// Timeouts get their own message; any other error gets a generic failure
					// toast.
					if (e instanceof SocketTimeoutException) {
						Toast.makeText(getContext(), "连接服务器超时", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(getContext(),"上传失败！",Toast.LENGTH_SHORT).show();
					}
				}
				
				public void handleResponse(String orgJson, int i) {
					Log.i("123", "问题处理  response = " + orgJson);
					tvSubmit.setEnabled(true);
					try {
						JSONObject jsonObject = new JSONObject(orgJson);
						String result = jsonObject.optString("result");
						// Only a "result" of "success" closes the dialog and finishes the host
						// activity; any other value passes the server's "msg" to the shared error
						// handler, leaving the form open for retry.
						if("success".equals(result)){
							dismiss();
							getActivity().finish();
						}else{
							AppUtils.handleRequestError(getContext(),jsonObject.optString("msg"));
						}
					} catch (JSONException e) {
						// Unparseable responses are logged and reported to the user. The button has
						// already been re-enabled.
						e.printStackTrace();
						Toast.makeText(getContext(), "服务器返回数据异常", Toast.LENGTH_SHORT).show();
					}
				}
			});
			
		}
	}

	/**
	 * 请求拍照权限，并拍照
	 */
	private void requestCameraPermission() {
		// The camera path refuses once the grid is full.
		if (selectedUris.size() >= MAX_PHOTOS) {
			Toast.makeText(getContext(), "最多9张图片哦", Toast.LENGTH_SHORT).show();
		} else {
			// Camera and storage are requested together; RxPermissions emits true only if every
			// requested permission is granted.
			RxPermissions permissionRequester = new RxPermissions(getActivity());
			permissionRequester.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
					.subscribe(new Consumer<Boolean>() {
						@Override
						public void accept(@NonNull Boolean granted) throws Exception {
							if (granted) {
								openCamera();
							} else {
								AppUtils.showPermissionDialog(getActivity(),"我们需要拍照和存储权限才能拍照，请授权");
							}
						}
					}, new Consumer<Throwable>() {
						@Override
						public void accept(@NonNull Throwable throwable) throws Exception {
							throwable.printStackTrace();
							Toast.makeText(getActivity(), "权限申请出错", Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

	/**
	 * 打开相机拍照
	 */
	private void openCamera() {
		// Assigned before launch so the result handler knows which Uri the camera wrote to.
		cameraUri = AppUtils.createImageUri(getContext(), photoNameFormat);
		Intent it = new Intent("android.media.action.IMAGE_CAPTURE");
		it.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);// 将拍摄下来的照片存到所指定的uri路径
		// Lets the camera app read the target Uri.
		it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		it.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(it, REQUEST_CAMERA);
	}

	/**
	 * 请求存储权限，并打开相册
	 */
	private void requestAlbumPermission() {
		RxPermissions permissionRequester = new RxPermissions(getActivity());
		permissionRequester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(@NonNull Boolean granted) throws Exception {
				if (granted) {
					openAlbum();
				}else{
					Toast.makeText(getActivity(), "需要存储权限才能打开相册，请授权！", Toast.LENGTH_SHORT).show();
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(@NonNull Throwable throwable) throws Exception {
				throwable.printStackTrace();
				Toast.makeText(getActivity(), "权限申请失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void openAlbum() {
		// Opens the album for images only, with numbered selection, capped at the free slots and
		// filtered through ImageSizeFilter.
		Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(MAX_PHOTOS-selectedUris.size())
                .addFilter(new ImageSizeFilter(320, 320, 5 * 1024 * 1024))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new ImageLoadEngine())
                .forResult(REQUEST_ALBUM);
	}

	/**
	 * Camera photos are stored as the Uri they were written to, unlike album photos, which are
	 * turned into file paths first.
	 */
	private void addPhoto(Uri uri) {
		selectedUris.add(uri);
		// The new photo takes the index the add cell held and the add cell moves one on, so the
		// grid is redrawn.
		photoAdapter.notifyDataSetChanged();
	}

	/**
	 * Resolves each album Uri to a file path by API level and adds it through addPhotoPath.
	 */
	private void addPhotos(List<Uri> uris) {
		for (int i = 0; i < uris.size(); i++) {
			Uri uri = uris.get(i);
			addPhotoPath(Build.VERSION.SDK_INT>=19? AppUtils.getImagePathFromUri(getContext(), uri):AppUtils.getDataPath(getContext(), uri));
		}
	}

	private void addPhotoPath(String photoPath) {
		if (photoPath != null) {
			String uri = photoPath;
			if (!photoPath.contains("file://")) {
				uri = "file://" + photoPath;
			}
			Uri parse = Uri.parse(uri);
			selectedUris.add(parse);
			photoAdapter.notifyDataSetChanged();
		} else {
			Toast.makeText(getContext(), "失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Only RESULT_OK adds photos; a cancelled camera or album leaves the list unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_CAMERA:
				if (resultCode == getActivity().RESULT_OK) {
					addPhoto(cameraUri);
				}
				break;
			case REQUEST_ALBUM:
				if (resultCode == getActivity().RESULT_OK) {
					addPhotos(Matisse.obtainResult(data));
				}
				break;
			default:
				break;
		}
	}
}
