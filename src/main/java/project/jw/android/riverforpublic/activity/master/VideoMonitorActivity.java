/*
 * Shows a live channel from a network video device and lets the user steer the camera, jump to
 * presets, take snapshots, record, and run a one-key inspection that snapshots every channel and
 * uploads the images. onCreate starts the HCNetSDK and then requests the device list. The first
 * device row supplies credentials, the channel list and the login. Filling the device spinner then
 * starts the preview and the preset request. Three handles are shared across methods: loginId from
 * the login, playId from the preview, and playPort from the first system-header packet.
 * PtzController and PresetController act through playId, and the lifecycle callbacks stop, restart
 * and finally release all three.
 */
package project.jw.android.riverforpublic.activity.master;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_PREVIEWINFO;
import com.hikvision.netsdk.RealPlayCallBack;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.MediaPlayer.PlayM4.Player;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.EmergencyCommand2Activity;
import project.jw.android.riverforpublic.bean.PresetBean;
import project.jw.android.riverforpublic.bean.StationBean;
import project.jw.android.riverforpublic.bean.VideoDeviceBean;
import project.jw.android.riverforpublic.customview.CustomControllerView;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.customview.ZoomControllerView;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.PictureUtil;
import project.jw.android.riverforpublic.util.PrefUtil;
import project.jw.android.riverforpublic.util.PresetController;
import project.jw.android.riverforpublic.util.PtzController;
import project.jw.android.riverforpublic.util.SnapshotHelper;
import project.jw.android.riverforpublic.util.StorageUtils;

/**
 * 视频监控
 */
public class VideoMonitorActivity extends AppCompatActivity implements
    SurfaceHolder.Callback,
    View.OnClickListener,
    CustomControllerView.OnNavAndSpeedListener,
    ZoomControllerView.OnTouchListener {

  private final String logTag = "VideoMonitor";
  private TextView noPresetText;
  private Spinner deviceSpinner;
  private Spinner presetSpinner;
  private LinearLayout toolbarLayout;
  private LinearLayout deviceLayout;
  private LinearLayout controlLayout;
  private ImageView toolbarBackButton;
  private TextView toolbarTitle;
  private TextView toolbarRightText;
  private SurfaceView playerSurface;
  private Button screenshotButton;
  private Button recordButton;
  private Button inspectButton;
  private Button locateButton;
  private CustomControllerView navController;
  private ZoomControllerView zoomController;
  private ProgressDialog uploadDialog;

  /**
   * Filled only from the first row of the device query; locateDevice reads its coordinates, and
   * the station and monitor ids are copied from it.
   */
  private VideoDeviceBean.RowsBean currentDevice;// 当前视频设备

  /**
   * Decides which intent extras are read and which request parameter is sent; "EmergencyCommand"
   * selects the station path and anything else selects the monitor path.
   */
  private String source;
  private String stationId;
  /**
   * Taken from the device row rather than the intent, so the station-detail request works only
   * after the device list has loaded.
   */
  private String currentStationId;
  /**
   * Starts from the intent and is then overwritten by the device row, so the preset and upload
   * requests use the server's value.
   */
  private String videoMonitorId;
  /**
   * Holds the file paths resolved from capturedUris just before upload, and is also the source
   * list for the image viewer.
   */
  private ArrayList<String> capturedPaths = new ArrayList<>();
  /**
   * The image viewer is handed this list once in onCreate, so it is refilled in place rather than
   * replaced.
   */
  private ArrayList<Object> viewerItems;
  private ArrayList<ViewData> viewDataList;
  private ArrayAdapter<String> presetAdapter;
  private GestureDetector gestureDetector;
  /**
   * Holds every preset of the monitor, cached so that a channel switch can filter again without a
   * new request.
   */
  private List<PresetBean.RowsBean> presetRows;
  /**
   * Matches the preset spinner shifted by one, because spinner position 0 is a placeholder; entry
   * k belongs to position k+1.
   */
  private List<String> presetValues;
  private ImageViewer imageViewer;

  /**
   * Built from the comma-separated device name, one entry per spinner row, and kept in step with
   * channelPoles by index.
   */
  private String[] deviceNames;
  private int channelIndex;
  /**
   * True when channels come from androidPole; updatePresetSpinner then subtracts 32 from the
   * channel before matching preset device numbers.
   */
  private boolean androidPoleUsed;
  /**
   * Stays null until a device with channel numbers is applied; the spinner listener and the
   * inspect button both check for that.
   */
  private String[] channelPoles;

  /**
   * -1 means no pan/tilt move is active, so stopMove has nothing to stop.
   */
  private int lastMoveOrientation = -1;
  /**
   * 0 means no zoom is active; onZoom sends a command only when the value differs from this.
   */
  private int lastZoom = 0;
  /**
   * Set after the first preview starts, so onResume does not try to play before a device and
   * channel exist.
   */
  private boolean needPlayOnResume = false;

  /**
   * Used as the login port unless the device row supplies its own port.
   */
  private int videoPort = 8182;
  private int pendingValue;
  /**
   * -1 means no player port; it is taken when the first system-header packet arrives and released
   * by stopPlayer or releaseResources.
   */
  private int playPort = -1;
  private int startChannel = 0;
  /**
   * -1 until loginDevice succeeds; preview, snapshots and logout all pass this id to the SDK.
   */
  private int loginId = -1;
  /**
   * The live-preview handle; -1 means nothing is playing, and onResume and stopPreview both check
   * it.
   */
  private int playId = -1;
  /**
   * startPreview refuses to run while this is 0 or more.
   */
  private int playbackId = -1;
  private String deviceIp;
  private String deviceUserName;
  private String devicePassword;
  private String institutionId; //机构id
  /**
   * When false, processRealData drops every incoming packet.
   */
  private boolean realDataEnabled = true;
  private boolean inputStopped = false;
  /**
   * Pan/tilt speed, kept between 1 and 4 by the volume keys.
   */
  private int moveSpeed = 3;
  /**
   * Separates the first device-spinner selection, which also starts the preset request, from later
   * channel switches.
   */
  private boolean firstSelection = true;

  private boolean recording = false;
  /**
   * True while a one-key inspection runs; it blocks a second start and double-tap fullscreen, and
   * routes manual snapshots into the upload list.
   */
  private boolean inspecting = false;
  /**
   * Snapshot URIs gathered during an inspection; uploadCaptures turns them into paths.
   */
  private List<Uri> capturedUris = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    MyApp.getInstance().addActivity(this);
    setContentView(R.layout.activity_video_monitor);
    MyApp.getInstance().addActivity(this);

    // If the SDK cannot start, the screen closes before any view or request is set up.
    if (!initSdk()) {
      finish();
    } else {
      viewerItems = new ArrayList<>();
      viewDataList = new ArrayList<>();

      // The viewer is bound to viewerItems here once; showViewerFrom later refills that same list.
      imageViewer = ImageViewer.newInstance()
          .indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
          .imageData(viewerItems);
      initViews();
      // The request is asynchronous, and preview begins only when its response fills the device
      // spinner.
      loadVideoDevices();
    }
  }

  /**
   * Returns false only when NET_DVR_Init fails; on success it just logs the SDK version numbers.
   */
  private boolean initSdk() {
    boolean isSuccess = true;
    if (!HCNetSDK.getInstance().NET_DVR_Init()) {
      isSuccess = false;
      Log.e("123", "HCNetSDK init is failed!");
    } else {
      Log.i(logTag, "SDKVersion:" + HCNetSDK.getInstance().NET_DVR_GetSDKVersion());
      Log.i(logTag, "SDKBuildVersion:" + HCNetSDK.getInstance().NET_DVR_GetSDKBuildVersion());
    }
    return isSuccess;
  }

  private void initViews() {
    Intent intent = getIntent();
    source = intent.getStringExtra("source");

    String reachName = "";
    // A missing or different source falls through to the monitor path, which reads videoMonitorId
    // and reachName.
    if (!TextUtils.isEmpty(source) && "EmergencyCommand".equals(source)) {
      stationId = intent.getStringExtra("stationId");
      reachName = intent.getStringExtra("stationName");
    } else {
      videoMonitorId = intent.getStringExtra("videoMonitorId");
      reachName = intent.getStringExtra("reachName");
    }

    toolbarBackButton = (ImageView) findViewById(R.id.img_toolbar_back);
    toolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
    toolbarRightText = (TextView) findViewById(R.id.tv_toolbar_right);
    // The right-hand toolbar text acts as the emergency-command button handled in onClick.
    toolbarRightText.setText("应急\n指挥");
    toolbarRightText.setOnClickListener(this);

    toolbarLayout = (LinearLayout) findViewById(R.id.activity_video_monitor_toolbar);
    deviceLayout = (LinearLayout) findViewById(R.id.activity_video_monitor_llDevice);
    controlLayout = (LinearLayout) findViewById(R.id.activity_video_monitor_control);

    playerSurface = (SurfaceView) findViewById(R.id.Sur_Player);
    // Touches reach this detector through onTouchEvent; a double tap switches fullscreen.
    gestureDetector = new GestureDetector(this, new DoubleTapListener());

    screenshotButton = (Button) findViewById(R.id.btn_screenshot);
    screenshotButton.setOnClickListener(this);
    recordButton = (Button) findViewById(R.id.btn_record_video);
    recordButton.setOnClickListener(this);
    inspectButton = (Button) findViewById(R.id.btn_oneKey_inspect);
    inspectButton.setText("一键巡河");
    inspectButton.setOnClickListener(this);
    locateButton = (Button) findViewById(R.id.btn_locate);
    locateButton.setOnClickListener(this);

    navController = (CustomControllerView) findViewById(R.id.controller);
    navController.setOnNavAndSpeedListener(this);
    zoomController = (ZoomControllerView) findViewById(R.id.zoomView);
    zoomController.setOnZoomListener(this);

    toolbarBackButton.setOnClickListener(this);
    if (TextUtils.isEmpty(reachName)) {
      toolbarTitle.setText("视频预览");
    } else {
      toolbarTitle.setText(reachName + "-视频预览");
    }

    // Lets the surface callbacks attach or detach the player window when the surface is created or
    // destroyed.
    playerSurface.getHolder().addCallback(this);

    noPresetText = (TextView) findViewById(R.id.tv_none_preset);
    deviceSpinner = (Spinner) findViewById(R.id.spinner_device);
    presetSpinner = (Spinner) findViewById(R.id.spinner_preset);

    // Selections are ignored until applyDevice has set channelPoles. The first selection plays the
    // channel and fetches presets. Later selections stop the current preview before playing the
    // new channel, so only one real-play handle is open at a time.
    deviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (channelPoles == null) return;
        if (firstSelection) {
            // The channel comes from the same index as the selected name; a non-numeric entry
            // would throw NumberFormatException here.
            startChannel = Integer.parseInt(channelPoles[position]);
            startPreview();
            needPlayOnResume = true;
            firstSelection = false;
            loadPresets(); // 获取预置点
        } else {
            stopPreview();

            // 再次开启预览
            startChannel = Integer.parseInt(channelPoles[position]);
            startPreview();

            // 设备位置改变后，预置点也会跟随改变
            // 此处只需重新设置preset的choices即可，无需重新获取数据
          if (presetRows != null && presetRows.size() >= 1) {
            updatePresetSpinner();
          } else {
            loadPresets();
          }
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    presetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the placeholder and does nothing. Position 2, for example, sends
        // presetValues.get(1) through the current playId.
        if (position > 0) PresetController.gotoPreset(playId, Integer.parseInt(presetValues.get(position - 1)));
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
  }

  /**
   * 应用设备参数
   */
  private void applyDevice(VideoDeviceBean.RowsBean bean) {
    deviceIp = bean.getDeviceIp();
    deviceUserName = bean.getDeviceUserName();
    devicePassword = bean.getDevicePassword();
    institutionId = bean.getInstitutionId();
    // The default port is replaced only when the row gives a non-empty port; a non-numeric value
    // would throw.
    if (!TextUtils.isEmpty(bean.getVideoPort())) {
      videoPort = Integer.parseInt(bean.getVideoPort());
    }
    String deviceName = bean.getName();
    deviceNames = deviceName.split(",");

    String androidPole = bean.getAndroidPole(); // 通道号
    String devicePole = bean.getDevicePole();
    // androidPole is preferred over devicePole; for example androidPole "33,34" gives two channels
    // and sets androidPoleUsed.
    if (!TextUtils.isEmpty(androidPole) || !TextUtils.isEmpty(devicePole)) {
      if (!TextUtils.isEmpty(androidPole)) {
        channelPoles = androidPole.split(",");
        androidPoleUsed = true;
      } else {
        channelPoles = devicePole.split(",");
        androidPoleUsed = false;
      }

      Log.i(logTag, "androidPole = " + androidPole);
      Log.i(logTag, "devicePole = " + devicePole);
      Log.i(logTag, "deviceNames = " + deviceName);

      // Login runs only when a channel list exists, so loginId stays -1 for a device with no
      // channels.
      loginId = login();
      Log.i(logTag, "m_iLogID = " + loginId);
      // A failed login closes the screen.
      if (loginId < 0) finish();
    } else {
      // channelPoles stays null on this path, so the spinner listener ignores the selection and no
      // preview starts.
      Toast.makeText(this, "通道号为空，预览失败！", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Delegates to loginDevice and returns its id, or -1 on failure.
   */
  private int login() {
    return loginDevice();
  }

  /**
   * Login to the device, which you want to operate
   *
   * @return User ID, under which the device is Logined, -1 means the login failed
   */
  private int loginDevice() {
    int iLogID = -1;
    Log.i(logTag, "m_oIPAddr = " + deviceIp);
    Log.i(logTag, "m_oPort = " + videoPort);
    Log.i(logTag, "m_oUser = " + deviceUserName);
    // The password is masked in the log; only whether it is empty is visible.
    Log.i(logTag, "m_oPsd = " + (TextUtils.isEmpty(devicePassword) ? "" : "******"));

    NET_DVR_DEVICEINFO_V30 oNetDvrDeviceInfoV30 = new NET_DVR_DEVICEINFO_V30();
    // The device-info struct is filled by the SDK on success and is used below only for logging.
    iLogID = HCNetSDK.getInstance().NET_DVR_Login_V30(deviceIp, videoPort, deviceUserName, devicePassword, oNetDvrDeviceInfoV30);
    if (iLogID < 0) {
      Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
      Log.e(logTag, "NET_DVR_Login is failed!Err:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
      // Any negative SDK result becomes -1, which the other methods treat as "not logged in".
      iLogID = -1;
    } else {
      Log.i(logTag, "设备类型 = " + oNetDvrDeviceInfoV30.byDVRType);
      Log.i(logTag, "模拟通道起始通道号 = " + oNetDvrDeviceInfoV30.byStartChan);
      Log.i(logTag, "起始数字通道号 = " + oNetDvrDeviceInfoV30.byStartDChan);
      Log.i(logTag, "模拟通道个数 = " + oNetDvrDeviceInfoV30.byChanNum);
      Log.i(logTag, "设备最大数字通道个数 = " + oNetDvrDeviceInfoV30.byIPChanNum);
      Log.i(logTag, "数字通道个数 = " + oNetDvrDeviceInfoV30.byHighDChanNum);
      Log.i(logTag, "零通道个数 = " + oNetDvrDeviceInfoV30.byZeroChanNum);

      Log.i(logTag, "NET_DVR_Login is Successful!");
    }
    return iLogID;
  }

  /**
   * Start realplay
   */
  private void startPreview() {
    // Live preview does not start while a playback handle is held.
    if (playbackId >= 0) {
      Log.i(logTag, "Please stop palyback first");
      return;
    }
    // Every packet from the SDK goes to processRealData, which feeds the decoder and the surface.
    RealPlayCallBack fRealDataCallBack = getRealPlayCallBack();
    if (fRealDataCallBack == null) {
      Log.e(logTag, "fRealDataCallBack object is failed!");
      return;
    }
    Log.i(logTag, "通道: m_iStartChan = " + startChannel);

    NET_DVR_PREVIEWINFO previewInfo = new NET_DVR_PREVIEWINFO();
    // For institution "38" the channel field itself is raised by 32 before the preview; for
    // example 1 becomes 33, and later code reads the raised value.
    if ("38".equals(institutionId)) {
      startChannel += 32;
    }
    previewInfo.lChannel = startChannel;
    // Stream type 0 selects the main stream, and bBlocked 1 selects blocking stream fetch.
    previewInfo.dwStreamType = 0; // 主码流
    previewInfo.bBlocked = 1; //0-非阻塞取流, 1-阻塞取流
    playId = HCNetSDK.getInstance().NET_DVR_RealPlay_V40(loginId, previewInfo, fRealDataCallBack);
    Log.i(logTag, "m_iPlayID:" + playId);
    Log.i(logTag, "m_iLogID:" + loginId);
    // PTZ commands are issued through this preview handle, which is stored before the result is
    // checked.
    PtzController.getInstance().setUserId(playId);
    if (playId < 0) {
      Log.e(logTag, "NET_DVR_RealPlay is failed!Err:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
      Toast.makeText(this, "预览失败，请检查视频设备与网络状态是否良好后重试！", Toast.LENGTH_SHORT).show();
      return;
    }
  }

  /**
   * Stop realplay
   */
  private void stopPreview() {
    // Nothing is playing, so there is no handle to stop and no player to release.
    if (playId < 0) {
      Log.e(logTag, "m_iPlayID < 0");
      return;
    }
    // If the SDK cannot stop the play, playId keeps its value and the decoder port stays open.
    if (!HCNetSDK.getInstance().NET_DVR_StopRealPlay(playId)) {
      Log.e(logTag, "StopRealPlay is failed!Err:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
      return;
    }
    // playId is cleared before the player is released, so onResume can start a new preview.
    playId = -1;
    stopPlayer();
  }

  /**
   * stop player and release port
   */
  private void stopPlayer() {
    // The player is stopped, its stream closed and its port freed in that order. The first failure
    // returns early and leaves playPort set, so releaseResources can still free it later.
    Player.getInstance().stopSound();
    if (!Player.getInstance().stop(playPort)) {
      Log.e(logTag, "stop is failed!");
      return;
    }

    if (!Player.getInstance().closeStream(playPort)) {
      Log.e(logTag, "closeStream is failed!");
      return;
    }
    if (!Player.getInstance().freePort(playPort)) {
      Log.e(logTag, "freePort is failed!" + playPort);
      return;
    }
    playPort = -1;

    Log.i(logTag, "player stop play success");
  }

  private RealPlayCallBack getRealPlayCallBack() {
    // Each chunk is passed on as window 1 in real-time stream mode; the handle argument is not
    // used.
    RealPlayCallBack fRealDataCallBack = new RealPlayCallBack() {
      @Override
      public void fRealDataCallBack(int iRealHandle, int iDataType, byte[] pDataBuffer,
          int iDataSize) {
        processRealData(1, iDataType, pDataBuffer, iDataSize, Player.STREAM_REALTIME);
      }
    };
    return fRealDataCallBack;
  }

  /**
   * Process the real-time data or playback data
   *
   * @param iPlayViewNo real-time preview window No. or playback window No.
   * @param iDataType   self-defined data type, "1" - system head data, "2" - stream data
   * @param pDataBuffer stream data
   * @param iDataSize   the data length of the stream data
   * @param iStreamMode self-defined stream playing mode, "0" - real-time streaming mode, "1" - file streaming mode
   */
  public void processRealData(int iPlayViewNo, int iDataType, byte[] pDataBuffer, int iDataSize,
      int iStreamMode) {
    // Acts as a switch that drops all data without touching the player.
    if (!realDataEnabled) {
      return;
    }
    // The system header opens the decoder. While a port is held, repeated headers are ignored, so
    // one port serves the whole preview.
    if (HCNetSDK.NET_DVR_SYSHEAD == iDataType) {
      if (playPort >= 0) {
        return;
      }
      playPort = Player.getInstance().getPort();
      Log.i(logTag, "processRealData:m_iPort = " + playPort);
      if (playPort == -1) {
        Log.e(logTag, "getPort is failed with: " + Player.getInstance().getLastError(playPort));
        return;
      } else {
        Log.i(logTag, "getPort success with: " + playPort);
      }
      // An empty header gets a port but no opened stream.
      if (iDataSize > 0) {
        if (!Player.getInstance().setStreamOpenMode(playPort, iStreamMode))  //set stream mode
        {
          Log.e(logTag, "setStreamOpenMode failed");
          return;
        }
        // The stream buffer is 50 * 1024 * 1024 = 52,428,800 bytes.
        if (!Player.getInstance().openStream(playPort, pDataBuffer, iDataSize,
            50 * 1024 * 1024)) //open stream
        {
          Log.e(logTag, "openStream failed");
          return;
        }
        // Decoded frames are drawn onto the SurfaceView's holder; surfaceCreated re-attaches it if
        // the surface is rebuilt.
        if (!Player.getInstance().play(playPort, playerSurface.getHolder())) {
          Log.e(logTag, "play failed");
          return;
        }
        if (!Player.getInstance().playSound(playPort)) {
          Log.e(logTag, "playSound failed with error code:" + Player.getInstance().getLastError(playPort));
          return;
        }
      }
    } else {
      // Stream data goes into the open port. When the first push fails, the retry loop runs only
      // while playbackId is 0 or more and input is not stopped, at most 4000 tries 10 ms apart
      // (about 40 s), logging every 100th try.
      if (!Player.getInstance().inputData(playPort, pDataBuffer, iDataSize)) {
        for (int i = 0; i < 4000 && playbackId >= 0 && !inputStopped; i++) {
          if (Player.getInstance().inputData(playPort, pDataBuffer, iDataSize)) {
            break;
          }
          if (i % 100 == 0) {
            Log.e(logTag, "inputData failed with: " + Player.getInstance().getLastError(playPort)
                + ", i:" + i);
          }
          try {
            Thread.sleep(10);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
      }
    }
  }

  /**
   * 获取视频设备
   */
  private void loadVideoDevices() {
    // Only one key is sent, chosen by source: the station id for emergency command, otherwise the
    // monitor id.
    Map<String, String> mapParams = new HashMap<>();
    /**
     * videoDeviceAction!eachJsonQueryList.action
     */
    if (!TextUtils.isEmpty(source) && "EmergencyCommand".equals(source)) {
      mapParams.put("videoDevice.station.stationId", stationId);
    } else {
      mapParams.put("videoDevice.videoMonitor.videoMonitorId", videoMonitorId);
    }
    PostFormBuilder postFormBuilder = OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "videoDeviceAction!eachJsonQueryList.action");
    postFormBuilder.params(mapParams).build().execute(new StringCallback() {
      @Override
      public void onResponse(String response, int id) {
        parseDeviceResponse(response, id);
      }

      @Override
      public void onError(Call call, Exception e, int id) {
        // Timeouts get their own message; every other failure shows a generic one.
        if (e instanceof SocketTimeoutException) {
          Toast.makeText(VideoMonitorActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(VideoMonitorActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
        }
      }

      public void parseDeviceResponse(String response, int id) {
        Log.i(logTag, "视频监控 获取视频设备：response = " + response);
        // Gson throws on malformed JSON; a non-success result is passed to
        // AppUtils.handleRequestError.
        VideoDeviceBean bean = new Gson().fromJson(response, VideoDeviceBean.class);
        if ("success".equals(bean.getResult())) {
          List<VideoDeviceBean.RowsBean> rows = bean.getRows();
          if (rows != null && rows.size() > 0) {
            // Only the first device row is used, even when the server returns several.
            currentDevice = rows.get(0);
            applyDevice(currentDevice);

            currentStationId = currentDevice.getStationId();
            videoMonitorId = currentDevice.getVideoMonitorId();

            // Setting the adapter makes the spinner report its first selection, which runs the
            // first-preview branch of the listener.
            ArrayAdapter<String> deviceAdapter = new ArrayAdapter<>(
                VideoMonitorActivity.this, R.layout.spinner_dropdown_item, deviceNames);
            deviceAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
            deviceSpinner.setAdapter(deviceAdapter);
          }
        } else {
          AppUtils.handleRequestError(VideoMonitorActivity.this, bean.getMessage());
        }
      }
    });
  }

  /**
   * 获取预置点
   */
  private void loadPresets() {
    // Presets are keyed by monitor id; without one the user gets a toast and no request is sent.
    if (TextUtils.isEmpty(videoMonitorId)) {
      Toast.makeText(this, "获取视频预置点失败！", Toast.LENGTH_SHORT).show();
    } else {
      OkHttpUtils
          .post()
          .url(ApiUrls.zhihuiServerAltUrl + "presetAction!eachJsonQueryList.action")
          .addParams("preset.videoMonitor.videoMonitorId", videoMonitorId)
          .build().execute(new StringCallback() {
        @Override
        public void onResponse(String response, int id) {
          parsePresetResponse(response, id);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
          if (e instanceof SocketTimeoutException) {
            Toast.makeText(VideoMonitorActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
          } else {
            Toast.makeText(VideoMonitorActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
          }
        }

        public void parsePresetResponse(String response, int id) {
          com.orhanobut.logger.Logger.i("预置点：response = " + response);
          PresetBean bean = new Gson().fromJson(response, PresetBean.class);
          if ("success".equals(bean.getResult())) {
            // The rows are cached so that device-spinner changes can refilter them without another
            // request.
            presetRows = bean.getRows();
            if (presetRows != null && presetRows.size() >= 1) {// 缓存preset数据 且 更改preset列表的choices
              updatePresetSpinner();
            } else {// 设备无预置点数据
              // An empty preset list hides the spinner and shows the "no preset" text instead.
              presetSpinner.setVisibility(View.GONE);
              noPresetText.setVisibility(View.VISIBLE);
            }
          } else {
            AppUtils.handleRequestError(VideoMonitorActivity.this, bean.getMessage());
          }
        }
      });
    }
  }

  /**
   * 更新presetSpinner
   */
  private void updatePresetSpinner() {
    List<String> presetChoices = new ArrayList<>();
    // The placeholder takes position 0, which keeps presetValues one position behind the spinner.
    presetChoices.add("选择预置点");
    // The list is reused and cleared rather than replaced, because the preset listener reads this
    // same list.
    if (presetValues == null) {
      presetValues = new ArrayList<>();
    } else {
      presetValues.clear();
    }

    // Matching uses the current channel, lowered by 32 when channels come from androidPole; for
    // example channel 33 then matches rows whose deviceNumber is "1".
    int channel = startChannel;
    if (androidPoleUsed) channel -= 32;
    for (int i = 0; i < presetRows.size(); i++) {
      if (channel == Integer.parseInt(presetRows.get(i).getDeviceNumber())) {
        presetChoices.add(presetRows.get(i).getPresetName());
        presetValues.add(presetRows.get(i).getValue());
      }
    }
    // No preset fits this channel, so the spinner is hidden even though other channels may have
    // presets.
    if (presetValues.size() == 0) {
      presetSpinner.setVisibility(View.GONE);
      noPresetText.setVisibility(View.VISIBLE);
    } else {
      noPresetText.setVisibility(View.GONE);
      presetSpinner.setVisibility(View.VISIBLE);

      // The adapter is created once; later calls swap its contents and notify the spinner.
      if (presetAdapter == null) {
        presetAdapter = new ArrayAdapter<>(
            VideoMonitorActivity.this, R.layout.spinner_dropdown_item, presetChoices);
        presetAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        presetSpinner.setAdapter(presetAdapter);
      } else {
        presetAdapter.clear();
        presetAdapter.addAll(presetChoices);
        presetAdapter.notifyDataSetChanged();
      }
      // Returning to the placeholder means the rebuild itself never moves the camera.
      presetSpinner.setSelection(0);
    }
  }

  /**
   * 点击事件
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.img_toolbar_back:
        finish();
        break;
      case R.id.tv_toolbar_right:
        // Users whose stored isYPTUser value is "kjc" open the emergency-command screen; all
        // others get the station detail.
        if ("kjc".equals(PrefUtil.getString(this, "isYPTUser"))) {
          startActivity(new Intent(this, EmergencyCommand2Activity.class));
        } else {
          openStationDetail();
        }
        break;
      case R.id.btn_screenshot:
        // Both snapshot and recording write to storage, so the storage permission is requested
        // before either runs.
        checkPermissionAndRun("screenshot");
        break;
      case R.id.btn_record_video:
        checkPermissionAndRun("recordVideo");
        break;
      case R.id.btn_oneKey_inspect:
        // Inspection needs the device's channel list; without one only a toast is shown.
        if (channelPoles == null) {
          Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
          break;
        }
        // The flag and the disabled controls prevent a second run and channel changes while
        // snapshots are taken and uploaded.
        if (!inspecting) {
          inspecting = true;
          setControlsEnabled(false, 0);
          inspectButton.setText("巡河中");
          // Both lists are cleared so the upload contains only images from this run and any
          // snapshots taken during it.
          capturedUris.clear();
          capturedPaths.clear();
          startOneKeyInspect();
        }
        break;
      case R.id.btn_locate:
        // locateDevice returns at once, so the button is disabled only for the length of that
        // synchronous call.
        locateButton.setEnabled(false);
        locateDevice();
        locateButton.setEnabled(true);
        break;
    }
  }

  /**
   * 设备定位
   */
  private void locateDevice() {
    // Needs a loaded device with coordinates; the map answers through onActivityResult with
    // request code 111.
    if (currentDevice == null) {
      Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
    } else {
      String deviceCoordinates = currentDevice.getDeviceCoordinates();
      if (TextUtils.isEmpty(deviceCoordinates)) {
        Toast.makeText(this, "暂无监测点坐标数据！", Toast.LENGTH_SHORT).show();
      } else {
        Intent intent = new Intent(VideoMonitorActivity.this, MonitorMapActivity.class);
        intent.putExtra("deviceCoordinates", deviceCoordinates); // 设备坐标集合
        startActivityForResult(intent, 111);
      }
    }
  }

  /**
   * 当前河道信息
   */
  private void openStationDetail() {
    // The station id comes from the device row, so this works only after the device list has
    // loaded.
    if (TextUtils.isEmpty(currentStationId)) {
      Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
    } else {
      // The dialog is dismissed on error and after parsing, so it never stays up once a response
      // arrives.
      final ProgressDialog loadingDialog = new ProgressDialog(this);
      loadingDialog.show();

      OkHttpUtils
          .get()
          .url(ApiUrls.zhihuiServerAltUrl + "stationAction!eachJsonQueryList.action")
          .addParams("station.stationId", "" + currentStationId)
          .build().execute(new StringCallback() {
        @Override
        public void onResponse(String response, int id) {
          parseStationResponse(response, id);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
          if (e instanceof SocketTimeoutException) {
            Toast.makeText(VideoMonitorActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
          } else {
            Toast.makeText(VideoMonitorActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
          }
          loadingDialog.dismiss();
        }

        public void parseStationResponse(String response, int id) {
          Log.i(logTag, "loadStation():response = " + response);
          StationBean bean = new Gson().fromJson(response, StationBean.class);
          loadingDialog.dismiss();
          if ("success".equals(bean.getResult())) {
            Intent intent = new Intent(VideoMonitorActivity.this, EmergencyCommandDetailActivity.class);
            List<StationBean.RowsBean> rows = bean.getRows();
            // Only the first station row is passed on; an empty list shows a toast instead.
            if (rows.size() <= 0) {
              Toast.makeText(VideoMonitorActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
            } else {
              intent.putExtra("rowsBean", rows.get(0));
              startActivity(intent);
            }
          } else {
            AppUtils.handleRequestError(VideoMonitorActivity.this, bean.getMessage());
          }
        }
      });

    }
  }

  /**
   * 开始一键巡河
   */
  private void startOneKeyInspect() {
    Toast.makeText(this, "一键巡河中，请勿退出本页面", Toast.LENGTH_SHORT).show();
    // Snapshots run off the UI thread; captureAllChannels posts the upload back to the UI thread
    // when it finishes.
    new Thread(new Runnable() {
      @Override
      public void run() {
        captureAllChannels();
      }
    }).start();
  }

  /**
   * 抓拍所有通道
   */
  private void captureAllChannels() {
    Log.i(logTag, "截图开始");
    // Every channel is captured through the login id rather than the preview handle, so the live
    // channel does not change during the run.
    for (int i = 0; i < channelPoles.length; i++) {
      int startChan = Integer.parseInt(channelPoles[i]);
      String imgPath = AppUtils.createIndexedImagePath(VideoMonitorActivity.this, startChan);
      // A failed snapshot is only logged, so capturedUris holds successes only and may be empty.
      if (SnapshotHelper.saveSnapshot(loginId, startChan, imgPath)) {
        Uri uri = AppUtils.getFileUri(VideoMonitorActivity.this, imgPath);
        capturedUris.add(uri);
      } else {
        Log.i(logTag, "失败 m_iStartChan = " + startChan);
      }
    }
    Log.i(logTag, "截图完成");

    // 通知UI更新
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        uploadCaptures();
      }
    });
  }

  /**
   * 上传抓拍的图片
   */
  private void uploadCaptures() {
    uploadDialog = new ProgressDialog(this);
    uploadDialog.setMessage("一键巡河图片上传中，请稍候...");
    uploadDialog.show();

    Map<String, String> map = new HashMap<>();
    // The monitor id takes priority over the station id; when both are empty, neither key is sent.
    if (!TextUtils.isEmpty(videoMonitorId)) {
      map.put("onekeyPratol.videoMonitor.videoMonitorId", videoMonitorId);
    } else if (!TextUtils.isEmpty(stationId)) {
      map.put("onekeyPratol.station.stationId", stationId);
    }
    map.put("onekeyPratol.employee.employeeId", AppUtils.getUserEmployeeId(VideoMonitorActivity.this));
    map.put("onekeyPratol.photosFileExt", ".jpg");
    PostFormBuilder post = OkHttpUtils
        .post()
        .url(ApiUrls.zhihuiServerAltUrl + "onekeyPratolAction!eachJsonInsert.action")
        .params(map);

    // From API 19 the path is resolved through AppUtils; older versions use the URI path directly.
    if (Build.VERSION.SDK_INT >= 19) {
      for (Uri uri : capturedUris) {
        String imgPath = AppUtils.getImagePathFromUri(VideoMonitorActivity.this, uri);
        capturedPaths.add(imgPath);
      }
    } else {
      for (Uri uri : capturedUris) {
        String imgPath = uri.getPath();
        capturedPaths.add(imgPath);
      }
    }

    if (capturedPaths.size() > 0) {
      for (int i = 0; i < capturedPaths.size(); i++) {
        String imgPath = capturedPaths.get(i);
        String imgName = imgPath.substring(imgPath.lastIndexOf("/") + 1);
        // Files over 1 MB (1,048,576 bytes) are recompressed at quality 40 into a timestamped file
        // in the thumbnail folder; smaller ones are sent as they are. Each file keeps its original
        // name under the same form field.
        if (AppUtils.getFileSize(imgPath) > (1024 * 1024)) {
          String compressImgPath = StorageUtils.getStoragePath(this) + "thumbnail"
              + File.separator + System.currentTimeMillis() + ".jpg";
          String imgPathThumbnail = PictureUtil.compressImage(imgPath, compressImgPath, 40);
          post.addFile("onekeyPratol.photosFile", imgName, new File(imgPathThumbnail));
        } else {
          post.addFile("onekeyPratol.photosFile", imgName, new File(imgPath));
        }
      }
    }

    // The tag lets onDestroy cancel the upload; read, write and connect timeouts are each 30,000
    // ms.
    post.tag("uploadMonitorCapture").build().readTimeOut(30000).writeTimeOut(30000).connTimeOut(
        30000).execute(new StringCallback() {
      @Override
      public void onResponse(String response, int id) {
        parseUploadResponse(response, id);
      }

      @Override
      public void onError(Call call, Exception e, int id) {
        // Any failure resets the inspection state and re-enables the controls before the message
        // is shown.
        uploadDialog.dismiss();
        inspecting = false;
        inspectButton.setText("一键巡河");
        setControlsEnabled(true, 0);

        if (e instanceof SocketTimeoutException) {
          Toast.makeText(VideoMonitorActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
        } else if ("Canceled".equalsIgnoreCase(e.getMessage())) {
          Toast.makeText(MyApp.getAppContext(), "取消上传图片", Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(VideoMonitorActivity.this, "失败", Toast.LENGTH_SHORT).show();
        }
      }

      // Any response body counts as done: the state is reset and the user is asked whether to open
      // the records.
      public void parseUploadResponse(String response, int id) {
        uploadDialog.dismiss();

        inspecting = false;
        inspectButton.setText("一键巡河");
        setControlsEnabled(true, 0);
        // The button labelled 取消 only shows a hint, and the one labelled 确定 opens the inspection
        // records screen.
        new AlertDialog.Builder(VideoMonitorActivity.this)
            .setTitle("一键巡河完成，是否查看记录？")
            .setPositiveButton("取消", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(VideoMonitorActivity.this, "可在一键巡河记录中查看本次巡河图片。", Toast.LENGTH_SHORT).show();
              }
            })
            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(VideoMonitorActivity.this, OneKeyInspectRecordActivity.class));
              }
            }).show();
      }
    });
  }

  /**
   * 实时抓拍的查看图片
   */
  private void showViewerFrom(View view) {
    // The shared viewer list is refilled in place, and each image gets the same on-screen bounds
    // taken from the given view.
    viewerItems.clear();
    viewerItems.addAll(capturedPaths);

    viewDataList.clear();
    for (int i = 0; i < viewerItems.size(); i++) {
      int[] location = new int[2];
      view.getLocationOnScreen(location);

      ViewData data = new ViewData();
      data.x = location[0];
      data.y = location[1];
      data.width = view.getMeasuredWidth();
      data.height = view.getMeasuredHeight();
      viewDataList.add(data);
    }

    imageViewer.beginIndex(0)
        .viewData(viewDataList)
        .show(this);
  }

  /**
   * Requests the storage permission with RxPermissions; the action string picks what runs on grant
   * and which message shows on denial. An unknown action does nothing.
   */
  private void checkPermissionAndRun(final String action) {
    new com.tbruyelle.rxpermissions2.RxPermissions(this).request("android.permission.WRITE_EXTERNAL_STORAGE").subscribe(new Consumer<Boolean>() {
      @Override
      public void accept(@NonNull Boolean granted) throws Exception {
        if (granted) {
          if ("screenshot".equals(action)) {
            captureSnapshot();
          } else if ("recordVideo".equals(action)) {
            toggleRecord();
          }
        } else {
          if ("screenshot".equals(action)) {
            Toast.makeText(VideoMonitorActivity.this, "需要存储权限才能实时抓拍，请授权。",
                Toast.LENGTH_SHORT).show();
          } else if ("recordVideo".equals(action)) {
            Toast.makeText(VideoMonitorActivity.this, "需要存储权限才能录像，请授权。",
                Toast.LENGTH_SHORT).show();
          }
        }
      }
    }, new Consumer<Throwable>() {
      @Override
      public void accept(@NonNull Throwable throwable) throws Exception {
        throwable.printStackTrace();
        Toast.makeText(VideoMonitorActivity.this, "权限申请失败！", Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * 实时抓拍
   */
  private void captureSnapshot() {
    // Captures the channel now stored in startChannel into a new image path through the login id.
    String path = AppUtils.createImagePath(this);
    boolean result = SnapshotHelper.saveSnapshot(loginId, startChannel, path);

    if (result) {
      // During an inspection, manual snapshots join the images that will be uploaded.
      if (inspecting) {
        Uri uri = AppUtils.getFileUri(VideoMonitorActivity.this, path);
        capturedUris.add(uri);
      }
      Toast.makeText(this, "实时抓拍成功！", Toast.LENGTH_SHORT).show();
    } else {
      Toast.makeText(this, "实时抓拍失败！", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * 开始或停止视频录制
   */
  private void toggleRecord() {
    // Stopping re-enables every control except the record button, which stays usable throughout.
    if (recording) {
      HCNetSDK.getInstance().NET_DVR_StopSaveRealData(playId);
      recording = false;
      Toast.makeText(this, "录制完成", Toast.LENGTH_SHORT).show();
      recordButton.setText("视频录像");
      setControlsEnabled(true, 1);
    } else {
      // Recordings go to a recordVideo folder, created if missing, under a yyyyMMddHHmmss
      // timestamp name ending in .mp4.
      String savePath = StorageUtils.getStoragePath(this) + "recordVideo" + File.separator;
      File folder = new File(StorageUtils.getStoragePath(this) + "recordVideo");
      if (!folder.exists()) folder.mkdirs();
      String videoName = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".mp4";
      String videoPath = savePath + videoName;
      HCNetSDK.getInstance().NET_DVR_SaveRealData(playId, videoPath);
      Toast.makeText(this, "已开始录像，再次点击按钮停止录像。", Toast.LENGTH_SHORT).show();
      recording = true;
      recordButton.setText("停止录像");
      // Mode 1 disables the other controls but keeps the record button, so the same button can
      // stop the recording.
      setControlsEnabled(false, 1);
    }
  }

  @Override
  protected void onDestroy() {
    MyApp.getInstance().removeActivity(this);
    // Cancels an upload still in progress by its tag before the SDK is shut down.
    OkHttpUtils.getInstance().cancelTag("uploadMonitorCapture");
    // An active recording is ended before logout so the SDK stops writing the file.
    if (recording) {
      HCNetSDK.getInstance().NET_DVR_StopSaveRealData(playId);
      recording = false;
    }
    inspecting = false;
    // Frees the player port, logs out and cleans up the SDK; after this the SDK cannot be used by
    // this screen.
    releaseResources();
    super.onDestroy();
  }

  @Override
  protected void onStop() {
    super.onStop();
    // The preview is stopped whenever the screen is hidden; onResume restarts it.
    stopPreview();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Restarts only after a first preview has run and when nothing is playing, using the channel
    // at the spinner's current position.
    if (needPlayOnResume && playId < 0) {
      startChannel = Integer.parseInt(channelPoles[deviceSpinner.getSelectedItemPosition()]);
      startPreview();
    }
  }

  public void releaseResources() {
    // Frees a port that stopPlayer did not release.
    if (playPort != -1) {
      Player.getInstance().freePort(playPort);
      playPort = -1;
    }
    // Logout uses the stored login id, which is -1 when login never succeeded; Cleanup ends the
    // use that NET_DVR_Init began.
    HCNetSDK.getInstance().NET_DVR_Logout_V30(loginId);
    HCNetSDK.getInstance().NET_DVR_Cleanup();
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    // Without a port there is nothing to attach; the player is bound to the holder when the system
    // header arrives.
    playerSurface.getHolder().setFormat(PixelFormat.TRANSLUCENT);
    Log.i(logTag, "surface is created" + playPort);
    if (-1 == playPort) {
      return;
    }
    Surface surface = holder.getSurface();
    if (true == surface.isValid()) {
      // A surface rebuilt while a port is held gets re-attached to the player here.
      if (false == Player.getInstance().setVideoWindow(playPort, 0, holder)) {
        Log.e(logTag, "Player setVideoWindow failed!");
      }
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    Log.i(logTag, "Player setVideoWindow release!" + playPort);
    if (-1 == playPort) {
      return;
    }
    Surface surface = holder.getSurface();
    if (true == surface.isValid()) {
      // Passing a null holder detaches the player from the surface that is going away.
      if (false == Player.getInstance().setVideoWindow(playPort, 0, null)) {
        Log.e(logTag, "Player setVideoWindow failed!");
      }
    }
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // The player port and channel are saved under their "m_i" keys; only the channel is taken back.
    outState.putInt("m_iPort", playPort);
    outState.putInt("m_iStartChan", startChannel);
    super.onSaveInstanceState(outState);
    Log.i(logTag, "onSaveInstanceState");
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {
    // The player port was freed when the screen stopped, so the new instance starts without one.
    playPort = -1;
    // getInt returns 0 when the key is missing.
    startChannel = savedInstanceState.getInt("m_iStartChan");
    super.onRestoreInstanceState(savedInstanceState);
    Log.i(logTag, "onRestoreInstanceState");
  }

  @Override
  public void onMove(int orientation) {
    Log.i(logTag, "onMove() orientation = " + orientation);
    // A start command goes out only when the direction changes, so repeated reports of the same
    // direction do not resend it; the speed comes from the volume keys.
    if (orientation != lastMoveOrientation) {
      //发送视频控制命令
      Log.i(logTag, "onMove() orientation");
      PtzController.getInstance().startPtz(orientation, moveSpeed);
      lastMoveOrientation = orientation;
    }
  }

  @Override
  public void stopMove() {
    Log.i(logTag, "stopMove()");
    // Sends a stop only when a move is active, for the direction that was started.
    if (lastMoveOrientation != -1) {
      //发送视频控制命令
      PtzController.getInstance().stopPtz(lastMoveOrientation);
      lastMoveOrientation = -1;
    }
  }

  @Override
  public void onZoom(int zoom) {
    Log.i(logTag, "onZoom() zoom = " + zoom);
    // A start is sent only when the zoom value changes from the last one sent.
    if (zoom != lastZoom) {
      //发送视频变焦控制命令
      Log.i(logTag, "onZoom()");
      PtzController.getInstance().startZoom(zoom);
      lastZoom = zoom;
    }
  }

  @Override
  public void stopZoom() {
    Log.i(logTag, "stopZoom()");
    // A stop is always sent with the last zoom value, which is then reset to 0.
    PtzController.getInstance().stopZoom(lastZoom);
    lastZoom = 0;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_VOLUME_UP:
        // Example: at speed 4, Volume Up leaves 4; at speed 1, Volume Down leaves 1. The key is
        // consumed, so the volume does not change.
        moveSpeed++;
        if (moveSpeed > 4) moveSpeed = 4;
        Toast.makeText(this, "当前速度:" + moveSpeed, Toast.LENGTH_SHORT).show();
        return true;
      case KeyEvent.KEYCODE_VOLUME_DOWN:
        moveSpeed--;
        if (moveSpeed < 1) moveSpeed = 1;
        Toast.makeText(this, "当前速度:" + moveSpeed, Toast.LENGTH_SHORT).show();
        return true;
      case KeyEvent.KEYCODE_BACK:
        // In fullscreen the first Back restores the panels and portrait instead of leaving;
        // otherwise the default Back handling runs.
        if (toolbarLayout.getVisibility() == View.GONE) {
          toolbarLayout.setVisibility(View.VISIBLE);
          deviceLayout.setVisibility(View.VISIBLE);
          controlLayout.setVisibility(View.VISIBLE);
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
          return true;
        }
    }
    return super.onKeyDown(keyCode, event);
  }

  // 0-所有，1-视频录像
  private void setControlsEnabled(boolean flag, int behavior) {
    // Mode 0 switches every control. Mode 1 leaves the record button alone so a running recording
    // can be stopped. Any other value changes nothing.
    if (behavior == 0) {
      inspectButton.setEnabled(flag);
      deviceSpinner.setEnabled(flag);
      presetSpinner.setEnabled(flag);
      toolbarRightText.setEnabled(flag);
      screenshotButton.setEnabled(flag);
      recordButton.setEnabled(flag);
      locateButton.setEnabled(flag);
    } else if (behavior == 1) {
      inspectButton.setEnabled(flag);
      deviceSpinner.setEnabled(flag);
      presetSpinner.setEnabled(flag);
      toolbarRightText.setEnabled(flag);
      screenshotButton.setEnabled(flag);
      locateButton.setEnabled(flag);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 111:// 地图定位回调
        if (resultCode == RESULT_OK) {
          // The map returns a 1-based index, defaulting to 1. Index 2, for example, selects
          // spinner position 1, and the spinner listener then replaces startChannel with that
          // row's channel and switches the preview.
          startChannel = data.getIntExtra("index", 1);
          Log.i(logTag, "onActivityResult: " + deviceNames[startChannel - 1]);
          deviceSpinner.setSelection(startChannel - 1, true);
        }
        break;
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Only logs the rotation; no view or player state changes here.
    int rot = getWindowManager().getDefaultDisplay().getRotation();
    Log.i(logTag, "onConfigurationChanged : " + newConfig + ", rot : " + rot);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // All touches on the activity go to the gesture detector, which handles the double tap.
    return gestureDetector.onTouchEvent(event);
  }

  /**
   * Double tap switches between fullscreen landscape with all panels hidden and portrait with the
   * panels shown; it is ignored while an inspection runs, and every handler returns false.
   */
  private class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
      Log.i(logTag, "onSingleTapConfirmed()");
      return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
      if (!inspecting) {
        if (toolbarLayout.getVisibility() == View.VISIBLE) {
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
          toolbarLayout.setVisibility(View.GONE);
          deviceLayout.setVisibility(View.GONE);
          controlLayout.setVisibility(View.GONE);
        } else {
          toolbarLayout.setVisibility(View.VISIBLE);
          deviceLayout.setVisibility(View.VISIBLE);
          controlLayout.setVisibility(View.VISIBLE);
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
      }
      return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
      Log.i(logTag, "onDoubleTapEvent()");
      return false;
    }
  }
}
