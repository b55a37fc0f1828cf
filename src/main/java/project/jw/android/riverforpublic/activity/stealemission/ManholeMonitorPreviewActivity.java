/*
 * Shows a live video preview from one manhole's monitoring device and drives its pan-tilt
 * movement. onCreate initializes the HCNet SDK and asks the server for the device's address,
 * credentials and channel. The response path logs into the device and starts real play. The
 * real-play callback feeds stream data into the PlayM4 player, which draws on the SurfaceView. The
 * login handle, play handle and player port are fields shared by the callback, the surface
 * callbacks and the lifecycle methods, with -1 meaning none. onStop stops real play and the
 * player, onResume restarts play once a preview has been started, and onDestroy frees the port,
 * logs out and cleans up the SDK.
 */
package project.jw.android.riverforpublic.activity.stealemission;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.google.gson.Gson;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_PREVIEWINFO;
import com.hikvision.netsdk.RealPlayCallBack;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.MediaPlayer.PlayM4.Player;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.ManholeDeviceBean;
import project.jw.android.riverforpublic.customview.MonitorControllerView;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.PtzController;

/**
 * 井盖监控预览页面
 */

public class ManholeMonitorPreviewActivity extends AppCompatActivity implements SurfaceHolder.Callback, MonitorControllerView.OnNavAndSpeedListener {
    private final String LOG_TAG = "MonitorPreview";

    @BindView(R.id.img_toolbar_back)
    ImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;

    @BindView(R.id.Sur_Player)
    SurfaceView m_oSurfaceView;
    @BindView(R.id.monitorControllerView) MonitorControllerView mMonitorControllerView;
    /**
     * PlayM4 port, claimed when the first system-header packet arrives. While it is -1, the
     * surface callbacks do nothing and release does not free a port.
     */
    private int m_iPort = -1;
    /**
     * Set from the first entry of the server's comma-separated devicePole value.
     */
    private int m_iStartChan = 0; //开始图像，通道号，第一个数字通道
    /**
     * Login handle from NET_DVR_Login_V30; negative means not logged in. Real play uses it, and
     * release passes it to logout.
     */
    private int m_iLogID = -1;
    /**
     * Real-play handle, reset to -1 only after a successful stop, so stopPreview returns early
     * when nothing is playing.
     */
    private int m_iPlayID = -1;
    /**
     * startPreview does nothing while this is >= 0, and the inputData retry loop in
     * processRealData runs only while it is >= 0.
     */
    private int m_iPlaybackID = -1;
    /**
     * When false, processRealData drops every packet from the callback.
     */
    private boolean m_bSaveRealData = true;
    private boolean m_bStopPlayback = false;
    /**
     * Set once startPreview has asked for real play. onResume restarts the preview only when this
     * is true, so the onResume that follows onCreate does not start play before the asynchronous
     * device info has arrived.
     */
    private boolean m_bPreview = false;


    private String manholeId; // 井盖id
    private String token;
    private String deviceName; // 设备名称
    /**
     * Default 8000, replaced by the server's videoPort when that value is non-empty.
     */
    private int videoPort = 8000; //设备服务端口号
    private String deviceIp; // 设备ip地址
    private String deviceUsername; // 设备用户名
    private String devicePassword; // 设备密码




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manhole_monitor_preview);
        ButterKnife.bind(this);

        // If the SDK cannot initialize, the activity shows a toast and closes without reading
        // extras or requesting device info.
        boolean rv = initSdk();
        if (!rv) {
            Toast.makeText(this, "视频初始化失败", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Intent intent = getIntent();
            manholeId = intent.getStringExtra("manholeId");
            token = intent.getStringExtra("token");
            String monitorName = intent.getStringExtra("monitorName");

            Log.i(LOG_TAG, "manholeId = " + manholeId);

            if (TextUtils.isEmpty(monitorName)) {
                tvTitle.setText("视频预览");
            } else {
                tvTitle.setText(monitorName);
            }
            // The surface callbacks attach and detach the player window, but only while a player
            // port exists.
            m_oSurfaceView.getHolder().addCallback(this);
            mMonitorControllerView.setOnNavAndSpeedListener(this);
            
            // Asynchronous; login and preview start from its response.
            requestDeviceInfo();
        }
    }

    /**
     * Wraps NET_DVR_Init and returns false, after logging, when the SDK fails to initialize.
     */
    private boolean initSdk() {
        boolean rv;
        if (!HCNetSDK.getInstance().NET_DVR_Init()) {
            Log.e(LOG_TAG, "HCNetSDK init is failed!");
            rv = false;
        } else {
            rv = true;
        }
        return rv;
    }


    /**
     * 获取井盖监控设备信息
     */
    private void requestDeviceInfo() {
        String url;
        // The endpoint is picked by comparing ApiUrls.zhihuiServerAltUrl with one exact string; any other
        // base URL asks the active server.
        if (ApiUrls.zhihuiServerAltUrl.equals("http://www.portal.example:8084/")) {
            url = "https://sewage.portal.example/manhole/manhole/findDevice";
        } else {
            url = ApiUrls.zhihuiServerAltUrl + "manhole/manhole/findDevice";
        }

        Logger.i("AppInterface.HOME_PATH = " + ApiUrls.zhihuiServerAltUrl + "\nurl = " + url);

        // Posts manholeId with the token header. A failed call only logs and shows a toast and
        // leaves the activity open; a successful reply goes to handleResponse.
        OkHttpUtils.post()
                .url(url)
                .addHeader("token", token)
                .addParams("manholeId",manholeId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(LOG_TAG, "loadData()", e);
                        Toast.makeText(ManholeMonitorPreviewActivity.this, "获取设备信息失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    // Parses the JSON into ManholeDeviceBean. Code 20000 passes the data part to
                    // applyDeviceInfo; any other code passes the server message to
                    // AppUtils.handleRequestError.
                    public void handleResponse(String response, int id) {
                        Log.i(LOG_TAG, "response = " + response);
                        Gson gson = new Gson();
                        ManholeDeviceBean mdb = gson.fromJson(response, ManholeDeviceBean.class);
                        if (mdb.getCode() == 20000) {
                            ManholeDeviceBean.DataBean data = mdb.getData();
                            applyDeviceInfo(data);
                        } else {
                            AppUtils.handleRequestError(ManholeMonitorPreviewActivity.this, mdb.getMessage());
                        }
                    }

                });
    }

    /**
     * 应用设备的参数信息
     */
    private void applyDeviceInfo(ManholeDeviceBean.DataBean dataBean) {
        // A missing data part closes the activity, as does a failed login further down.
        if (dataBean == null) {
            Toast.makeText(this, "获取设备信息失败", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            deviceIp = dataBean.getDeviceIp();
            deviceUsername = dataBean.getDeviceUsername();
            devicePassword = dataBean.getDevicePassword();
            // The port arrives as a string. An empty value keeps the default 8000, and "8001" sets
            // 8001.
            if (!TextUtils.isEmpty(dataBean.getVideoPort())) {
                videoPort = Integer.parseInt(dataBean.getVideoPort());
            }
            // Only the part before the first comma is kept, so "A,B" gives "A".
            deviceName = dataBean.getDeviceName().split(",")[0];
            String deviceChannel = dataBean.getDevicePole();

            // Without a channel, no login is tried and the activity stays open without video.
            if (TextUtils.isEmpty(deviceChannel)) {
                Toast.makeText(ManholeMonitorPreviewActivity.this, "通道号为空，预览失败！", Toast.LENGTH_SHORT).show();
            } else {
                // Only the first listed channel is previewed, so "3,5" gives m_iStartChan 3.
                String[] chs = deviceChannel.split(",");
                m_iStartChan = Integer.parseInt(chs[0]);

                // Login has to come first because startPreview passes m_iLogID to real play.
                m_iLogID = login();
                Log.i(LOG_TAG, "m_iLogID = " + m_iLogID);
                if (m_iLogID < 0) {
                    finish();
                    return;
                }
                startPreview();
            }
        }
    }

    /**
     * Delegates to doLogin and returns its handle, or -1 on failure.
     */
    private int login() {
        int iLogID = -1;
        iLogID = doLogin();
        return iLogID;
    }

    private int doLogin() {
        int iLogID = -1;
        // The SDK fills this with the device type and channel layout, which are only logged.
        NET_DVR_DEVICEINFO_V30 DeviceInfo = new NET_DVR_DEVICEINFO_V30();
        Log.i(LOG_TAG, "m_oIPAddr = " + deviceIp);
        Log.i(LOG_TAG, "m_oPort = " + videoPort);
        Log.i(LOG_TAG, "m_oUser = " + deviceUsername);
        iLogID = HCNetSDK.getInstance().NET_DVR_Login_V30(deviceIp, videoPort, deviceUsername, devicePassword, DeviceInfo);
        // On failure, the SDK's last error is logged, a toast is shown and -1 is returned, which
        // makes applyDeviceInfo finish the activity.
        if (iLogID < 0) {
            Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
            Log.e(LOG_TAG, "NET_DVR_Login is failed!Err:"
                    + HCNetSDK.getInstance().NET_DVR_GetLastError());
            return -1;
        }
        Log.i(LOG_TAG, "设备类型 = " + DeviceInfo.byDVRType);
        Log.i(LOG_TAG, "模拟通道起始通道号 = " + DeviceInfo.byStartChan);
        Log.i(LOG_TAG, "起始数字通道号 = " + DeviceInfo.byStartDChan);
        Log.i(LOG_TAG, "模拟通道个数 = " + DeviceInfo.byChanNum);
        Log.i(LOG_TAG, "设备最大数字通道个数 = " + DeviceInfo.byIPChanNum);
        Log.i(LOG_TAG, "数字通道个数 = " + DeviceInfo.byHighDChanNum);
        Log.i(LOG_TAG, "零通道个数 = " + DeviceInfo.byZeroChanNum);
        Log.i(LOG_TAG, "NET_DVR_Login is Successful!");
        return iLogID;
    }

    /**
     * Requests real play of the start channel with a data callback. Nothing is decoded here;
     * processRealData decodes once stream data arrives.
     */
    private void startPreview() {
        if (m_iPlaybackID >= 0) {
            Log.i(LOG_TAG, "Please stop palyback first");
        } else {
            RealPlayCallBack fRealDataCallBack = createRealPlayCallBack();
            if (fRealDataCallBack == null) {
                Log.e(LOG_TAG, "fRealDataCallBack object is failed!");
                return;
            }
            Log.i(LOG_TAG, "通道: m_iStartChan = " + m_iStartChan);

            NET_DVR_PREVIEWINFO ClientInfo = new NET_DVR_PREVIEWINFO();
            // The requested channel is the parsed channel plus 32, so channel 3 is requested as
            // 35.
            ClientInfo.lChannel = m_iStartChan + 32;
            // Stream type 0 and bBlocked 1 are the same for every preview.
            ClientInfo.dwStreamType = 0;
            ClientInfo.bBlocked = 1;
            // Returns the play handle, negative on failure.
            m_iPlayID = HCNetSDK.getInstance().NET_DVR_RealPlay_V40(m_iLogID, ClientInfo, fRealDataCallBack);
            Log.i(LOG_TAG, "m_iPlayID:" + m_iPlayID);
            Log.i(LOG_TAG, "m_iLogID:" + m_iLogID);

            //添加远程控制
            PtzController.getInstance().setUserId(m_iPlayID);
            // A failed request only logs and shows a toast; m_bPreview is still set below, so
            // onResume asks for real play again.
            if (m_iPlayID < 0) {
                Log.e(LOG_TAG, "NET_DVR_RealPlay is failed!Err:"
                        + HCNetSDK.getInstance().NET_DVR_GetLastError());
                Toast.makeText(this, "预览失败，请检查视频设备与网络状态是否良好后重试！", Toast.LENGTH_SHORT)
                        .show();
            }
            m_bPreview = true;
        }
    }


    /**
     * Stops real play first, and only on success resets m_iPlayID and tears down the player. If
     * stopping fails, both the handle and the port are kept.
     */
    private void stopPreview() {
        if (m_iPlayID < 0) {
            Log.e(LOG_TAG, "m_iPlayID < 0");
            return;
        }
        if (!HCNetSDK.getInstance().NET_DVR_StopRealPlay(m_iPlayID)) {
            Log.e(LOG_TAG, "StopRealPlay is failed!Err:"
                    + HCNetSDK.getInstance().NET_DVR_GetLastError());
            return;
        } else {
            m_iPlayID = -1;
            stopPlayer();
        }
    }

    /**
     * Tears down the decoder in the order stop, close stream, free port. A failed step logs and
     * returns with m_iPort still set, so release still frees that port.
     */
    private void stopPlayer() {
        Player.getInstance().stopSound();
        //player stop play
        if (!Player.getInstance().stop(m_iPort)) {
            Log.e(LOG_TAG, "stop is failed!");
            return;
        }

        if (!Player.getInstance().closeStream(m_iPort)) {
            Log.e(LOG_TAG, "closeStream is failed!");
            return;
        }
        if (!Player.getInstance().freePort(m_iPort)) {
            Log.e(LOG_TAG, "freePort is failed!" + m_iPort);
            return;
        }
        m_iPort = -1;

        Log.i(LOG_TAG, "player stop play success");

        return;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        m_oSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        Log.i(LOG_TAG, "surface is created" + m_iPort);
        if (-1 == m_iPort) {
            return;
        }
        Surface surface = surfaceHolder.getSurface();
        if (surface.isValid()) {
            if (!Player.getInstance().setVideoWindow(m_iPort, 0, surfaceHolder)) {
                Log.e(LOG_TAG, "Player setVideoWindow failed!");
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.i(LOG_TAG, "Player setVideoWindow release!" + m_iPort);
        if (-1 == m_iPort) {
            return;
        }
        Surface surface = surfaceHolder.getSurface();
        if (surface.isValid()) {
            if (!Player.getInstance().setVideoWindow(m_iPort, 0, null)) {
                Log.e(LOG_TAG, "Player setVideoWindow failed!");
            }
        }
    }

    //启动图像播放的回调函数
    private RealPlayCallBack createRealPlayCallBack() {
        RealPlayCallBack cbf = new RealPlayCallBack() {
            @Override
            public void fRealDataCallBack(int handle, int dataType, byte[] buffer, int bufSize) {
                processRealData(1, dataType, buffer, bufSize, 0);
            }
        };
        return cbf;
    }

    /**
     * Called for each packet from the SDK. The system-header packet claims a port, opens the
     * stream once and starts video and sound on the SurfaceView; every other packet is fed to that
     * port as stream data.
     */
    public void processRealData(int iPlayViewNo, int iDataType, byte[] pDataBuffer, int iDataSize, int iStreamMode) {
        if (!m_bSaveRealData) {
            return;
        }
        if (HCNetSDK.NET_DVR_SYSHEAD == iDataType) {
            // A port already exists, so a repeated header is ignored.
            if (m_iPort >= 0) {
                return;
            }
            m_iPort = Player.getInstance().getPort();
            Log.i(LOG_TAG, "processRealData:m_iPort = " + m_iPort);
            if (m_iPort == -1) {
                Log.e(LOG_TAG, "getPort is failed with: " + Player.getInstance().getLastError(m_iPort));
                return;
            } else {
                Log.i(LOG_TAG, "getPort success with: " + m_iPort);
            }
            // A header with no bytes still claims the port but opens no stream.
            if (iDataSize > 0) {
                if (!Player.getInstance().setStreamOpenMode(m_iPort, iStreamMode))  //set stream mode
                {
                    Log.e(LOG_TAG, "setStreamOpenMode failed");
                    return;
                }
                // The stream buffer is 50 * 1024 * 1024 = 52428800 bytes.
                if (!Player.getInstance().openStream(m_iPort, pDataBuffer, iDataSize, 50 * 1024 * 1024)) //open stream
                {
                    Log.e(LOG_TAG, "openStream failed");
                    return;
                }
                if (!Player.getInstance().play(m_iPort, m_oSurfaceView.getHolder())) {
                    Log.e(LOG_TAG, "play failed");
                    return;
                }

                if (!Player.getInstance().playSound(m_iPort)) {
                    Log.e(LOG_TAG, "playSound failed with error code:"
                            + Player.getInstance().getLastError(m_iPort));
                    return;
                }
            }
        } else {
            // After a first failure, the loop retries at most 4000 times, 10 ms apart (about 40
            // s), logging on tries 0, 100, 200 and so on. Each sleep holds up the callback that
            // delivered the packet.
            if (!Player.getInstance().inputData(m_iPort, pDataBuffer, iDataSize)) {
                // 重试输入数据，直到成功或回放停止
                for (int i = 0; i < 4000 && m_iPlaybackID >= 0 && !m_bStopPlayback
                        && !Player.getInstance().inputData(m_iPort, pDataBuffer, iDataSize); i++) {
                    if (i % 100 == 0) {
                        Log.e(LOG_TAG, "inputData failed with: " + Player.getInstance().getLastError(m_iPort) + ", i:" + i);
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
     * Last direction sent to the pan-tilt controller; -1 means not moving.
     */
    private int m_iLastMove = -1;

    /**
     * Fixed speed sent with every pan-tilt start.
     */
    private int m_iPtzSpeed = 2;

    @Override
    public void onMove(int iMoveNumber) {
        if (iMoveNumber != m_iLastMove) {

            m_iLastMove = iMoveNumber;

            PtzController.getInstance().startPtz(iMoveNumber, m_iPtzSpeed);
        }
    }

    @Override
    public void stopMove() {
        if (m_iLastMove != -1) {
            PtzController.getInstance().stopPtz(m_iLastMove);
            m_iLastMove = -1;
        }
    }


    @OnClick(R.id.img_toolbar_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("m_iPort", m_iPort);
        outState.putInt("m_iStartChan", m_iStartChan);

        super.onSaveInstanceState(outState);
        Log.i(LOG_TAG, "onSaveInstanceState");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The start channel is restored before super, so restored views see it. The player port
        // was freed at destroy, so the new instance starts without one.
        m_iPort = -1;
        m_iStartChan = savedInstanceState.getInt("m_iStartChan");

        super.onRestoreInstanceState(savedInstanceState);
        Log.i(LOG_TAG, "onRestoreInstanceState");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (m_bPreview)
            startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopPreview();
    }

    @Override
    protected void onDestroy() {

        // Frees the SDK resources before the superclass finishes destroying the activity.
        release();

        super.onDestroy();
    }

    /**
     * Frees any remaining player port, then logs out the handle in m_iLogID and shuts down the SDK
     * started in onCreate. Init, login, logout and cleanup therefore span the activity's whole
     * life.
     */
    public void release() {
        if (m_iPort != -1) {
            Player.getInstance().freePort(m_iPort);
            m_iPort = -1;
        }
        HCNetSDK.getInstance().NET_DVR_Logout_V30(m_iLogID);
        HCNetSDK.getInstance().NET_DVR_Cleanup();
    }
}
