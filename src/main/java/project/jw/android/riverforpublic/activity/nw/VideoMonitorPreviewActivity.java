/*
 * Shows live video from one network video device that belongs to a terminal. onCreate initialises
 * HCNetSDK, and loadDevices fetches the terminal's devices; setupDevice then logs in to the first
 * device and fills the spinner from its comma-separated names and channel numbers. Each spinner
 * selection starts NET_DVR_RealPlay_V40 on the chosen channel, stopping any running preview first.
 * The SDK pushes stream data to processRealData, which opens a Player port on the system header
 * and feeds later packets to it for drawing on the SurfaceView. loginId, playId and playerPort are
 * shared handles, with -1 meaning not held. Controller directions become PTZ start and stop calls.
 */
package project.jw.android.riverforpublic.activity.nw;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_PREVIEWINFO;
import com.hikvision.netsdk.RealPlayCallBack;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.List;

import okhttp3.Call;

import org.MediaPlayer.PlayM4.Player;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.VideoDeviceBean;
import project.jw.android.riverforpublic.customview.MonitorControllerView;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.PtzController;

/**
 * 视频预览的界面
 */
public class VideoMonitorPreviewActivity extends AppCompatActivity implements
        SurfaceHolder.Callback, View.OnClickListener, MonitorControllerView.OnNavAndSpeedListener {

    private final String tag = "VideoMonitor";

    private RelativeLayout controllerLayout;
    private MonitorControllerView controllerView;

    private Spinner deviceSpinner;

    /**
     * Connection data for the single device; setupDevice fills it before loginWithDeviceInfo reads
     * it.
     */
    private String deviceIp;
    private String deviceUserName;
    private String devicePassword;
    /**
     * Port used for login when the server sends no video port.
     */
    private int videoPort = 8000;
    /**
     * Spinner labels. The array stays empty until setupDevice splits the name list, so the adapter
     * is never handed null.
     */
    private String[] itemNames = new String[0];
    /**
     * Channel numbers as text, matched to itemNames by index: one spinner position picks both the
     * label and the channel.
     */
    private String[] devicePoles;

    private SurfaceView surfaceView;
    // Player的Port值
    private int playerPort = -1;
    // 开始通道
    private int startChannel = 0;
    // 登陆ID
    private int loginId = -1;
    // 预览ID
    private int playId = -1;
    // 回放ID
    private int playbackId = -1;

    // 是否处理SDK回调的视频数据
    private boolean receiving = true;
    // 暂停播放
    private boolean paused = false;

    private int moveSpeed = 2;//云台控制速度
    /**
     * -1 means no pan/tilt movement is running.
     */
    private int lastOrientation = -1;//上一次的方向

    /**
     * Set only after the first selection, so onResume never starts a preview before a channel is
     * chosen.
     */
    private boolean previewOnResume = false;//是否在onResume中开始预览

    /**
     * Tells the spinner listener whether a preview may already be running; the first selection has
     * nothing to stop.
     */
    private boolean firstSelection = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.getInstance().addActivity(this);
        setContentView(R.layout.activity_video_monitor_preview);
        // 添加到Application的Activity管理中
        MyApp.getInstance().addActivity(this);
        // 初始化SDK
        if (!initSdk()) {
            // If the SDK fails to start, the activity finishes before any views or the device
            // request are set up.
            Toast.makeText(this, "视频初始化失败！", Toast.LENGTH_SHORT).show();
            // 结束当前Activity
            finish();
        } else {
            // Views must exist before loadDevices, because its response fills the spinner.
            initViews();
            String terminalId = getIntent().getStringExtra("terminalInformationId");
            loadDevices(terminalId);
        }

    }

    /**
     * 初始化SDK
     */
    private boolean initSdk() {
        // SDK Init
        if (!HCNetSDK.getInstance().NET_DVR_Init()) {
            Log.e(tag, "HCNetSDK init is failed!");
            return false;
        }
        // 获取SDK 版本信息
        Log.i(tag, "SDKVersion:" + HCNetSDK.getInstance().NET_DVR_GetSDKVersion());
        Log.i(tag, "SDKBuildVersion:" + HCNetSDK.getInstance().NET_DVR_GetSDKBuildVersion());
        return true;
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("视频预览");
        ImageView backImg = (ImageView) findViewById(R.id.img_toolbar_back);
        backImg.setOnClickListener(this);

        surfaceView = (SurfaceView) findViewById(R.id.Sur_Player);
        surfaceView.getHolder().addCallback(this);

        controllerLayout = (RelativeLayout) findViewById(R.id.rl_controller);
        //控制视频预览窗口的控制器
        controllerView = (MonitorControllerView) findViewById(R.id.monitorControllerView);
        controllerView.setOnNavAndSpeedListener(this);
        deviceSpinner = (Spinner) findViewById(R.id.spinner_device);
        deviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The first callback comes when the spinner reports its initial selection after
                // setupDevice sets the adapter. Nothing is playing then, so only startPreview
                // runs, and from then on onResume may restart the preview.
                if (firstSelection) {
                    // Entries must be numeric text, or Integer.parseInt throws; for example, poles
                    // "1,2" with position 1 give channel 2.
                    startChannel = Integer.parseInt(devicePoles[position]);
                    startPreview();
                    previewOnResume = true;
                    firstSelection = false;
                } else {
                    // The old preview is stopped first, so only one real-play handle is open at a
                    // time.
                    stopPreview();
                    startChannel = Integer.parseInt(devicePoles[position]);
                    startPreview();
                }

                String itemName = (String) deviceSpinner.getItemAtPosition(position);
                Log.i(tag, "itemName = " + itemName);
                // Pan/tilt controls appear only for labels containing "球机". For example, "1号球机"
                // shows them, while an empty or different label hides them.
                if (TextUtils.isEmpty(itemName) || !itemName.contains("球机")) {
                    controllerLayout.setVisibility(View.INVISIBLE);
                } else {
                    controllerLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 获取视频设备列表
     */
    private void loadDevices(String terminalInformationId) {
        // Posts the terminal id; the asynchronous response either configures the first returned
        // device or shows a message.
        OkHttpUtils.post().url(ApiUrls.serverUrl183Alt + "videoDeviceAction_eachJsonQueryList.action")
                .addParams("videoDevice.terminalInformation.terminalInformationId", terminalInformationId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(tag, "loadData()", e);
                        // A timeout gets its own message; every other failure gets a general one.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "获取视频设备信息失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(tag, "response = " + response);
                        // Gson maps the JSON body, and rows are read only when the result equals
                        // "success"; only rows.get(0) is used.
                        VideoDeviceBean videoDeviceBean = new Gson().fromJson(response, VideoDeviceBean.class);
                        if ("success".equals(videoDeviceBean.getResult())) {
                            List<VideoDeviceBean.RowsBean> rows = videoDeviceBean.getRows();
                            if (rows != null && rows.size() > 0) {
                                VideoDeviceBean.RowsBean row = rows.get(0);
                                setupDevice(row);
                            } else {
                                Toast.makeText(VideoMonitorPreviewActivity.this, "暂无视频设备", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            AppUtils.handleRequestError(MyApp.getAppContext(), videoDeviceBean.getMessage());
                        }
                    }
                });
    }

    /**
     * 读取到视频设备后，配置到界面
     *
     * @param videoDeviceInfo
     */
    private void setupDevice(VideoDeviceBean.RowsBean videoDeviceInfo) {
        deviceIp = videoDeviceInfo.getDeviceIp();
        deviceUserName = videoDeviceInfo.getDeviceUserName();
        devicePassword = videoDeviceInfo.getDevicePassword();
        String videoPortStr = videoDeviceInfo.getVideoPort();
        // An empty port string keeps the previous value, 8000 by default; a non-numeric string
        // makes parseInt throw.
        if (!TextUtils.isEmpty(videoPortStr)) {
            videoPort = Integer.parseInt(videoPortStr);
        }
        String allItemNames = videoDeviceInfo.getName();
        if (!TextUtils.isEmpty(allItemNames)) {
            itemNames = allItemNames.split(",");
        }

        String allDevicePoles = videoDeviceInfo.getDevicePole();
        // Without channel numbers no preview can start, so login and the spinner setup are both
        // skipped.
        if (TextUtils.isEmpty(allDevicePoles)) {
            Toast.makeText(VideoMonitorPreviewActivity.this, "通道号为空，预览失败！", Toast.LENGTH_SHORT).show();
        } else {
            devicePoles = allDevicePoles.split(",");

            //登录
            loginId = login();
            Log.i(tag, "m_iLogID = " + loginId);
            // A failed login ends the activity; loginWithDeviceInfo has already shown the toast.
            if (loginId < 0) {
                finish();
                return;
            }
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.spinner_dropdown_item, itemNames);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
            deviceSpinner.setAdapter(arrayAdapter);
        }
    }

    /**
     * 执行设备登录
     *
     * @return 登录ID，失败时为-1
     */
    private int login() {
        return loginWithDeviceInfo();
    }

    /**
     * 通过设备信息登录
     *
     * @return 登录ID，失败时为-1
     */
    private int loginWithDeviceInfo() {
        // The SDK fills this structure on a successful login; here it is read only for the logs
        // below.
        NET_DVR_DEVICEINFO_V30 m_oNetDvrDeviceInfoV30 = new NET_DVR_DEVICEINFO_V30();
        // 获取IP地址
        Log.i(tag, "m_oIPAddr = " + deviceIp);
        // 获取端口号
        Log.i(tag, "m_oPort = " + videoPort);
        // 获取用户名
        Log.i(tag, "m_oUser = " + deviceUserName);

        // 登录注册设备
        int iLogID = HCNetSDK.getInstance().NET_DVR_Login_V30(deviceIp,
                videoPort,
                deviceUserName,
                devicePassword, m_oNetDvrDeviceInfoV30);
        // Any negative handle means failure: the SDK's last error is logged and -1 is returned.
        if (iLogID < 0) {
            Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
            Log.e(tag, "NET_DVR_Login is failed!Err:"
                    + HCNetSDK.getInstance().NET_DVR_GetLastError());
            return -1;
        }

        Log.i(tag, "设备类型 = " + m_oNetDvrDeviceInfoV30.byDVRType);
        Log.i(tag, "模拟通道起始通道号 = " + m_oNetDvrDeviceInfoV30.byStartChan);
        Log.i(tag, "起始数字通道号 = " + m_oNetDvrDeviceInfoV30.byStartDChan);
        Log.i(tag, "模拟通道个数 = " + m_oNetDvrDeviceInfoV30.byChanNum);
        Log.i(tag, "设备最大数字通道个数 = " + m_oNetDvrDeviceInfoV30.byIPChanNum);
        Log.i(tag, "数字通道个数 = " + m_oNetDvrDeviceInfoV30.byHighDChanNum);
        Log.i(tag, "零通道个数 = " + m_oNetDvrDeviceInfoV30.byZeroChanNum);
        Log.i(tag, "NET_DVR_Login is Successful!");
        return iLogID;
    }

    /**
     * 开始预览
     */
    private void startPreview() {
        // Preview is refused while a playback handle is held.
        if (playbackId >= 0) {
            Log.i(tag, "Please stop palyback first");
            return;
        }

        // 初始化流播放回调
        RealPlayCallBack fRealDataCallBack = createRealPlayCallBack();
        if (fRealDataCallBack == null) {
            Log.e(tag, "fRealDataCallBack object is failed!");
            return;
        }

        // 通道
        Log.i(tag, "通道: m_iStartChan = " + startChannel);
        NET_DVR_PREVIEWINFO previewinfo = new NET_DVR_PREVIEWINFO();
        previewinfo.lChannel = startChannel;
        previewinfo.dwStreamType = 0; // 0-主码流，1-子码流，2-码流3，3-码流4，以此类推
        previewinfo.bBlocked = 1; // 0- 非阻塞取流，1- 阻塞取流

        // HCNetSDK start preview
        playId = HCNetSDK.getInstance()
                .NET_DVR_RealPlay_V40(loginId, previewinfo, fRealDataCallBack);
        Log.i(tag, "m_iPlayID:" + playId);
        Log.i(tag, "m_iLogID:" + loginId);
        // The PTZ helper gets the preview handle, and onMove and stopMove steer through it.
        PtzController.getInstance().setUserId(playId);
        if (playId < 0) {
            Log.e(tag, "NET_DVR_RealPlay is failed!Err:"
                    + HCNetSDK.getInstance().NET_DVR_GetLastError());
            Toast.makeText(this, "预览失败，请检查视频设备与网络状态是否良好后重试！", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    /**
     * 停止预览
     */
    private void stopPreview() {
        // Nothing is stopped when no preview handle is held, for example after a failed start.
        if (playId < 0) {
            Log.e(tag, "m_iPlayID < 0");
            return;
        }

        // 停止预览
        if (!HCNetSDK.getInstance().NET_DVR_StopRealPlay(playId)) {
            Log.e(tag, "StopRealPlay is failed!Err:"
                    + HCNetSDK.getInstance().NET_DVR_GetLastError());
            return;
        }

        // playId is cleared before the player teardown, so onResume can start a new preview even
        // if that teardown fails.
        playId = -1;

        stopPlayer();
    }

    /**
     * 停止播放
     */
    private void stopPlayer() {
        // player stop sound
        Player.getInstance().stopSound();
        // player stop play
        if (!Player.getInstance().stop(playerPort)) {
            Log.e(tag, "stop is failed!");
            return;
        }

        // closeStream runs only after stop succeeds, and freePort only after closeStream. Any
        // failure returns early with playerPort still set, and releaseResources frees it later.
        if (!Player.getInstance().closeStream(playerPort)) {
            Log.e(tag, "closeStream is failed!");
            return;
        }
        if (!Player.getInstance().freePort(playerPort)) {
            Log.e(tag, "freePort is failed!" + playerPort);
            return;
        }
        // -1 lets the next system header in processRealData take a fresh port.
        playerPort = -1;
        Log.i(tag, "player stop play success");
    }

    /**
     * 创建播放回调接口
     *
     * @return Real play CallBack
     */
    private RealPlayCallBack createRealPlayCallBack() {
        // iRealHandle is not passed on; the player always receives view number 1 and stream mode 0
        // (real time).
        return new RealPlayCallBack() {
            @Override
            public void fRealDataCallBack(int iRealHandle, int iDataType,
                                          byte[] pDataBuffer, int iDataSize) {
                // player channel 1
                processRealData(1, iDataType, pDataBuffer, iDataSize,
                        0);
            }
        };
    }

    /**
     * 回调接口调用函数
     *
     * @param iPlayViewNo      通道号
     * @param iDataType        数据类型(1-系统头，2-流数据,3-音频独立数据)
     * @param pDataBuffer      数据
     * @param iDataSize        数据大小
     * @param iStreamMode      流模式(0-实时模式，1-文件模式)
     */
    public void processRealData(int iPlayViewNo, int iDataType,
                                byte[] pDataBuffer, int iDataSize, int iStreamMode) {
        // Incoming data is dropped while receiving is false.
        if (!receiving) {
            return;
        }
        // A system header opens the player only when no port is held, so repeated headers do not
        // open a second stream.
        if (HCNetSDK.NET_DVR_SYSHEAD == iDataType) {
            if (playerPort >= 0) {
                return;
            }
            playerPort = Player.getInstance().getPort();
            Log.i(tag, "processRealData:m_iPort = " + playerPort);
            if (playerPort == -1) {
                Log.e(tag, "getPort is failed with: "
                        + Player.getInstance().getLastError(playerPort));
                return;
            } else {
                Log.i(tag, "getPort success with: " + playerPort);
            }
            // Setup runs in this order: stream mode, open stream with the header and a 50 * 1024 *
            // 1024 = 52,428,800 byte buffer, play on the surface, then sound. A failure at any
            // step logs and returns, keeping the port.
            if (iDataSize > 0) {
                if (!Player.getInstance().setStreamOpenMode(playerPort,
                        iStreamMode)) // set stream mode
                {
                    Log.e(tag, "setStreamOpenMode failed");
                    return;
                }
                if (!Player.getInstance().openStream(playerPort, pDataBuffer,
                        iDataSize, 50 * 1024 * 1024)) // open stream
                {
                    Log.e(tag, "openStream failed");
                    return;
                }

                if (!Player.getInstance().play(playerPort,
                        surfaceView.getHolder())) {
                    Log.e(tag, "play failed");
                    return;
                }
                if (!Player.getInstance().playSound(playerPort)) {
                    Log.e(tag, "playSound failed with error code:"
                            + Player.getInstance().getLastError(playerPort));
                    return;
                }
            }
        } else {
            // Stream packets go straight into the held port. A failed input is retried up to 4000
            // times, 10 ms apart (about 40 s at most), only while playbackId >= 0 and not paused;
            // attempts i = 0, 100, 200 and so on are logged.
            if (!Player.getInstance().inputData(playerPort, pDataBuffer,
                    iDataSize)) {
                for (int i = 0; i < 4000 && playbackId >= 0 && !paused; i++) {
                    if (Player.getInstance().inputData(playerPort, pDataBuffer,
                            iDataSize)) {
                        break;
                    }
                    if (i % 100 == 0) {
                        Log.e(tag, "inputData failed with: "
                                + Player.getInstance()
                                .getLastError(playerPort) + ", i:" + i);
                    }

                    try {
                        // Sleeping blocks the thread that delivered this packet until the retry.
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Preview stops whenever the activity is no longer visible; onResume restarts it.
        stopPreview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts only when the first selection has already chosen a channel and no handle is
        // held, for example on returning after onStop.
        if (previewOnResume && playId < 0) {
            startPreview();
        }
    }

    @Override
    protected void onDestroy() {
        // 从Application管理的Activity中移除
        MyApp.getInstance().removeActivity(this);
        // The login and SDK are released here rather than in onStop, so loginId stays valid across
        // stop and resume.
        releaseResources();
        super.onDestroy();
    }

    /**
     * Frees any remaining player port, logs out and cleans up the SDK; only a new onCreate
     * initialises the SDK again.
     */
    public void releaseResources() {
        if (playerPort != -1) {
            // 释放播放通道
            Player.getInstance().freePort(playerPort);
            playerPort = -1;
        }

        // 注销登陆
        HCNetSDK.getInstance().NET_DVR_Logout_V30(loginId);

        //释放SDK
        HCNetSDK.getInstance().NET_DVR_Cleanup();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);

        Log.i(tag, "surface is created" + playerPort);
        // With no port yet, processRealData has not opened a stream; it binds the surface itself
        // when it calls play.
        if (-1 == playerPort) {
            return;
        }
        Surface surface = holder.getSurface();
        // When the surface is recreated, the existing port is pointed at the new holder.
        if (surface.isValid()) {
            if (!Player.getInstance()
                    .setVideoWindow(playerPort, 0, holder)) {
                Log.e(tag, "Player setVideoWindow failed!");
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i(tag, "Player setVideoWindow release!" + playerPort);
        // The port is detached from the surface that is going away, so the player stops drawing to
        // it.
        if (-1 == playerPort) {
            return;
        }
        Surface surface = holder.getSurface();
        if (surface.isValid()) {
            if (!Player.getInstance().setVideoWindow(playerPort, 0, null)) {
                Log.e(tag, "Player setVideoWindow failed!");
            }
        }
    }

    /**
     * The port and channel are stored; only the channel is taken back after a recreation, since
     * the port is freed with this instance.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //保存播放端口与通道
        outState.putInt("m_iPort", playerPort);
        outState.putInt("m_iStartChan", startChannel);
        super.onSaveInstanceState(outState);
        Log.i(tag, "onSaveInstanceState");
    }

    /**
     * Restores the channel that onSaveInstanceState wrote. The saved port was freed with the old
     * instance, so no port is held after recreation.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        //恢复通道，播放端口不沿用
        playerPort = -1;
        startChannel = savedInstanceState.getInt("m_iStartChan");
        super.onRestoreInstanceState(savedInstanceState);
        Log.i(tag, "onRestoreInstanceState");
    }

    @Override
    public void onMove(int orientation) {
        // A PTZ start is sent only when the direction changes, at the fixed speed moveSpeed (2),
        // so a repeated report of the same direction sends nothing.
        if (orientation != lastOrientation) {
            Log.i(tag, "onMove() orientation = " + orientation);
            lastOrientation = orientation;
            PtzController.getInstance().startPtz(orientation, moveSpeed);
        }
    }

    @Override
    public void stopMove() {
        Log.i(tag, "stopMove()");
        // Only a started direction is stopped. Resetting to -1 makes a repeated stopMove do
        // nothing and lets the same direction start again.
        if (lastOrientation != -1) {
            Log.i(tag, "stopMove() lastOrientation = " + lastOrientation);
            PtzController.getInstance().stopPtz(lastOrientation);
            lastOrientation = -1;
        }
    }
}
