/*
 * Shows a live video stream from a network camera and lets the user steer it. onCreate initialises
 * HCNetSDK, reads either a video-monitor id or a discharge-point id from the intent and posts it
 * to the server. The reply supplies the device address, credentials, port and channel, which
 * applyDeviceInfo stores before logging in and starting a real-time preview. Stream packets arrive
 * through a RealPlayCallBack: a header packet opens a PlayM4 player port that renders into the
 * SurfaceView, and later packets are fed into it. loginId, realPlayId and playerPort hold the live
 * handles, with -1 meaning none. onStop stops the preview, onResume restarts it, and onDestroy
 * frees the port, logs out and cleans up the SDK.
 */
package project.jw.android.riverforpublic.activity.stealemission;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_PREVIEWINFO;
import com.hikvision.netsdk.RealPlayCallBack;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.MediaPlayer.PlayM4.Player;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.MonitorDeviceInfoBean;
import project.jw.android.riverforpublic.customview.MonitorControllerView;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.PtzController;

/**
 * 视频预览界面
 */
public class MonitorPreviewActivity extends AppCompatActivity implements SurfaceHolder.Callback, MonitorControllerView.OnNavAndSpeedListener
{

    private final String logTag = "MonitorPreview";

    private String deviceIp;
    private String deviceUserName;
    private String devicePassword;
    private String deviceName;
    /**
     * Default device port, replaced in applyDeviceInfo only when the server sends a non-empty
     * value.
     */
    private int videoPort = 8000;
    /**
     * PlayM4 port opened on the first header packet in processRealData. A value of -1 means no
     * player is open, and the surface callbacks, stopPlayer and releaseResources all test for it
     * before touching the player.
     */
    private int playerPort = -1;
    /**
     * Channel passed to the preview. It is taken from the first entry of the comma-separated
     * devicePole list.
     */
    private int startChannel = 0;
    /**
     * Handle from NET_DVR_Login_V30. loginDevice returns -1 on failure, startRealPlay passes the
     * handle to the preview call, and releaseResources logs it out.
     */
    private int loginId = -1;
    /**
     * Preview handle, -1 when no preview runs. stopRealPlay resets it, which tells onResume that
     * the preview must be started again.
     */
    private int realPlayId = -1;
    /**
     * startRealPlay refuses to preview while this is non-negative, and the input retry loop in
     * processRealData runs only while it is non-negative.
     */
    private int playbackId = -1;
    /**
     * When false, processRealData drops every packet.
     */
    private boolean dataEnabled = true;
    /**
     * When true, ends the input retry loop in processRealData before its attempt limit.
     */
    private boolean inputStopped = false;

    private String videoMonitorId;
    private String sewageDischargeId;
    private String monitorType;

    /**
     * Speed sent with each PTZ start command.
     */
    private int moveSpeed = 2;
    /**
     * Direction of the PTZ move in progress, -1 when none. It lets onMove ignore repeated events
     * for the same direction and lets stopMove do nothing when no move is active.
     */
    private int orientation = -1;

    /**
     * Set once a preview start has been attempted, so onResume restarts the preview after onStop
     * has stopped it.
     */
    private boolean previewing = false;

    @BindView(R.id.img_toolbar_back)
    ImageView ivBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTitle;
    @BindView(R.id.Sur_Player)
    SurfaceView m_oSurfaceView;
    @BindView(R.id.rl_vertical_zoom)
    RelativeLayout rlVerticalZoom;
    @BindView(R.id.rl_horizontal_zoom)
    RelativeLayout rlHorizontalZoom;
    @BindView(R.id.monitorControllerView)
    MonitorControllerView mMonitorControllerView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_preview);
        ButterKnife.bind(this);

        // Nothing can be shown without a working SDK, so the activity closes before it reads
        // extras or sends the request.
        if(!initSdk())
        {
            finish();
            return;
        }
        Intent intent = getIntent();
        videoMonitorId = intent.getStringExtra("videoMonitorId");
        String name;
        // A non-empty videoMonitorId selects the video-monitor lookup. Otherwise the intent's "id"
        // extra is used as the discharge-point id, and requestDeviceInfo picks its URL by the same
        // test.
        if(!TextUtils.isEmpty(videoMonitorId))
        {
            name = intent.getStringExtra("videoMonitorName");
            monitorType = intent.getStringExtra("type");
        }
        else
        {
            sewageDischargeId = intent.getStringExtra("id");
            name = intent.getStringExtra("sewageDischargeName");
        }
        if(TextUtils.isEmpty(name))
        {
            tvTitle.setText("视频预览");
        }
        else
        {
            tvTitle.setText(name + "-视频预览");
        }

        // Surface callbacks let an open player be attached to or detached from the surface as the
        // surface is created and destroyed.
        m_oSurfaceView.getHolder().addCallback(this);

        mMonitorControllerView.setOnNavAndSpeedListener(this);

        // Login and preview start only after this request answers, inside applyDeviceInfo.
        requestDeviceInfo();
    }

    /**
     * Returns false when NET_DVR_Init fails. onCreate needs this result before making any other
     * HCNetSDK call.
     */
    private boolean initSdk()
    {
        boolean result = true;
        if(!HCNetSDK.getInstance().NET_DVR_Init())
        {
            Log.e(logTag, "HCNetSDK init is failed!");
            result = false;
        }
        return result;
    }

    /**
     * Posts the id to one of two endpoints and parses the reply with Gson into
     * MonitorDeviceInfoBean. A "success" result hands the data to applyDeviceInfo, and any other
     * result passes the message to AppUtils.handleRequestError. A network error only shows a
     * toast, so the screen stays without video.
     */
    private void requestDeviceInfo()
    {
        Log.i(logTag, "videoMonitorId = " + videoMonitorId);
        Log.i(logTag, "sewageId = " + sewageDischargeId);
        Log.i(logTag, "type = " + monitorType);

        Map<String, String> params = new HashMap<>();
        String url;
        if(!TextUtils.isEmpty(videoMonitorId))
        {
            url = ApiUrls.zhihuiServerAltUrl + "ypt/phone/videoMonitor/byVideoMonitorId";
            params.put("videoMonitorId", videoMonitorId);
            params.put("type", monitorType);
        }
        else
        {
            url = ApiUrls.zhihuiServerAltUrl + "ypt/phone/sewageDischargeMonitor/byVideo";
            params.put("sewageId", sewageDischargeId);
        }

        Log.i(logTag, "url = " + url);

        OkHttpUtils.post().url(url).params(params).build().execute(new StringCallback()
        {
            @Override
            public void onError(Call call, Exception e, int id)
            {
                Log.i(logTag, "Exception:", e);
                Toast.makeText(MonitorPreviewActivity.this, "获取视频设备信息失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id)
            {
                parseDeviceInfo(response, id);
            }

            public void parseDeviceInfo(String response, int id)
            {
                Log.i(logTag, "设备信息：response = " + response);
                Gson gson = new Gson();
                MonitorDeviceInfoBean deviceInfoBean = gson.fromJson(response, MonitorDeviceInfoBean.class);
                if("success".equals(deviceInfoBean.getResult()))
                {
                    MonitorDeviceInfoBean.DataBean dataBean = deviceInfoBean.getData();
                    applyDeviceInfo(dataBean);
                }
                else
                {
                    AppUtils.handleRequestError(MonitorPreviewActivity.this, deviceInfoBean.getMsg());
                }
            }
        });
    }

    /**
     * Sets the zoom controls and device fields from the server data, then logs in and starts the
     * preview. With an empty channel list it only shows a toast and never logs in.
     */
    public void applyDeviceInfo(MonitorDeviceInfoBean.DataBean dataBean)
    {
        String videoType = dataBean.getVideoType();
        Log.i(logTag, "videoType = " + videoType);
        // A videoType of "1" shows the horizontal zoom controls. Any other value, including null,
        // shows the vertical ones.
        if("1".equals(videoType))
        {
            rlHorizontalZoom.setVisibility(View.VISIBLE);
            rlVerticalZoom.setVisibility(View.GONE);
        }
        else
        {
            rlHorizontalZoom.setVisibility(View.GONE);
            rlVerticalZoom.setVisibility(View.VISIBLE);
        }
        deviceIp = dataBean.getDeviceIp();
        deviceUserName = dataBean.getDeviceUserName();
        devicePassword = dataBean.getDevicePassword();
        // An empty or null port keeps the default of 8000. A non-numeric value makes parseInt
        // throw.
        if(!TextUtils.isEmpty(dataBean.getVideoPort()))
        {
            videoPort = Integer.parseInt(dataBean.getVideoPort());
        }
        String deviceNameTmp = dataBean.getName();
        // Only the first comma-separated name is kept; for example, "A,B" gives "A".
        deviceName = deviceNameTmp.split(",")[0];
        String devicePole = dataBean.getDevicePole();
        if(TextUtils.isEmpty(devicePole))
        {
            Toast.makeText(this, "通道号为空，预览失败！", Toast.LENGTH_SHORT).show();
        }
        else
        {
            // Only the first channel is previewed. A devicePole of "33,34" gives startChannel 33.
            String deviceChannel = devicePole.split(",")[0];
            startChannel = Integer.parseInt(deviceChannel);
            Log.i(logTag, "devicePoles = " + devicePole);
            Log.i(logTag, "deviceNames = " + deviceNameTmp);
            loginId = login();
            Log.i(logTag, "m_iLogID = " + loginId);
            // A failed login closes the screen; loginDevice has already shown a toast.
            if(loginId < 0)
            {
                finish();
                return;
            }
            startRealPlay();
        }
    }

    private int login()
    {
        return loginDevice();
    }

    /**
     * Logs in with the stored address, port and credentials, and the SDK fills deviceInfo with the
     * device's channel layout, which is only logged. Returns the SDK's user id, or -1 after a
     * toast and an error log when the SDK returns a negative id.
     */
    private int loginDevice()
    {
        NET_DVR_DEVICEINFO_V30 deviceInfo = new NET_DVR_DEVICEINFO_V30();
        int m_iLogID;
        Log.i(logTag, "m_oIPAddr = " + deviceIp);
        Log.i(logTag, "m_oPort = " + videoPort);
        Log.i(logTag, "m_oUser = " + deviceUserName);
        // The password is masked in the log.
        Log.i(logTag, "m_oPsd = ******");
        m_iLogID = HCNetSDK.getInstance().NET_DVR_Login_V30(deviceIp, videoPort, deviceUserName, devicePassword, deviceInfo);
        if(m_iLogID < 0)
        {
            Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
            Log.e(logTag, "NET_DVR_Login is failed!Err:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
            m_iLogID = -1;
        }
        else
        {
            Log.i(logTag, "设备类型 = " + (int) deviceInfo.byDVRType);
            Log.i(logTag, "模拟通道起始通道号 = " + (int) deviceInfo.byStartChan);
            Log.i(logTag, "起始数字通道号 = " + (int) deviceInfo.byStartDChan);
            Log.i(logTag, "模拟通道个数 = " + (int) deviceInfo.byChanNum);
            Log.i(logTag, "设备最大数字通道个数 = " + deviceInfo.byIPChanNum);
            Log.i(logTag, "数字通道个数 = " + (int) deviceInfo.byHighDChanNum);
            Log.i(logTag, "零通道个数 = " + (int) deviceInfo.byZeroChanNum);
            Log.i(logTag, "NET_DVR_Login is Successful!");
        }
        return m_iLogID;
    }

    /**
     * Starts a preview of startChannel under loginId, using the main stream and blocking mode.
     * Frames are delivered to the callback from createRealPlayCallBack.
     */
    private void startRealPlay()
    {
        if(playbackId >= 0)
        {
            Log.i(logTag, "Please stop palyback first");
            return;
        }
        RealPlayCallBack fRealDataCallBack = createRealPlayCallBack();
        if(fRealDataCallBack == null)
        {
            Log.e(logTag, "fRealDataCallBack object is failed!");
            return;
        }
        Log.i(logTag, "通道: m_iStartChan = " + startChannel);
        NET_DVR_PREVIEWINFO previewInfo = new NET_DVR_PREVIEWINFO();
        previewInfo.lChannel = startChannel;
        previewInfo.dwStreamType = 0; // 0-主码流，1-子码流，2-码流3，3-码流4，以此类推
        previewInfo.bBlocked = 1; // 0-非阻塞取流，1-阻塞取流

        // HCNetSDK start preview
        realPlayId = HCNetSDK.getInstance().NET_DVR_RealPlay_V40(loginId, previewInfo, fRealDataCallBack);
        Log.i(logTag, "m_iPlayID:" + realPlayId);
        Log.i(logTag, "m_iLogID:" + loginId);
        // PtzController is given the preview handle, so onMove and stopMove steer the camera that
        // is being shown.
        PtzController.getInstance().setUserId(realPlayId);
        if(realPlayId < 0)
        {
            Log.e(logTag, "NET_DVR_RealPlay is failed!Err:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
            Toast.makeText(this, "预览失败，请检查视频设备与网络状态是否良好后重试！", Toast.LENGTH_SHORT).show();
        }
        // This flag is set whether or not the start succeeded, so onResume calls startRealPlay
        // again whenever realPlayId is negative.
        previewing = true;
    }

    /**
     * Stops the SDK preview first, then the player. If the SDK stop fails, realPlayId stays set
     * and the player keeps running, so a later call can try again.
     */
    private void stopRealPlay()
    {
        if(realPlayId < 0)
        {
            Log.e(logTag, "m_iPlayID < 0");
            return;
        }
        if(!HCNetSDK.getInstance().NET_DVR_StopRealPlay(realPlayId))
        {
            Log.e(logTag, "StopRealPlay is failed!Err:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
            return;
        }
        realPlayId = -1;

        stopPlayer();
    }

    /**
     * Tears the player down in order: stop, closeStream, freePort. The first step that fails ends
     * the chain and leaves playerPort unchanged. Only when all three succeed is playerPort reset
     * to -1, which lets the next header packet open a new port.
     */
    private void stopPlayer()
    {
        Player.getInstance().stopSound();
        if(!Player.getInstance().stop(playerPort))
        {
            Log.e(logTag, "stop is failed!");
        }
        else if(!Player.getInstance().closeStream(playerPort))
        {
            Log.e(logTag, "closeStream is failed!");
        }
        else if(!Player.getInstance().freePort(playerPort))
        {
            Log.e(logTag, "freePort is failed!" + playerPort);
        }
        else
        {
            playerPort = -1;
            Log.i(logTag, "player stop play success");
        }
    }

    @OnClick(R.id.img_toolbar_back)
    public void onViewClicked()
    {
        finish();
    }

    /**
     * When a player port already exists, such as when the surface is recreated while streaming,
     * the player is attached to the new holder. Before the first header packet playerPort is -1,
     * and play() in processRealData attaches the surface instead.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        m_oSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        Log.i(logTag, "surface is created" + playerPort);
        if(-1 != playerPort)
        {
            if(holder.getSurface().isValid())
            {
                if(!Player.getInstance().setVideoWindow(playerPort, 0, holder))
                {
                    Log.e(logTag, "Player setVideoWindow failed!");
                }
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {

    }

    /**
     * Passes a null holder to detach the player from the surface that is being destroyed.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        Log.i(logTag, "Player setVideoWindow release!" + playerPort);
        if(-1 != playerPort)
        {
            if(holder.getSurface().isValid())
            {
                if(!Player.getInstance().setVideoWindow(playerPort, 0, null))
                {
                    Log.e(logTag, "Player setVideoWindow failed!");
                }
            }
        }

    }

    /**
     * Wraps processRealData in the SDK callback, passing view number 1 and stream mode 0 for every
     * packet and ignoring the preview handle.
     */
    private RealPlayCallBack createRealPlayCallBack()
    {
        return new RealPlayCallBack()
        {
            @Override
            public void fRealDataCallBack(int handle, int dataType, byte[] buffer, int bufSize)
            {
                processRealData(1, dataType, buffer, bufSize, 0);
            }
        };
    }

    /**
     * Runs for each packet the SDK delivers. A type-1 packet is the stream header: it opens a
     * port, opens the stream from the header bytes with a 50 * 1024 * 1024 = 52,428,800-byte
     * buffer, starts playback on the SurfaceView holder and turns on sound, returning at the first
     * failing step. Every other packet is fed to inputData on the current port.
     */
    public void processRealData(int iPlayViewNo, int iDataType, byte[] pDataBuffer, int iDataSize, int iStreamMode)
    {
        if(!dataEnabled)
            return;
        // 1: system header, anything else: stream data
        if(1 == iDataType)
        {
            // A second header while a port is open is ignored, so only one player is created per
            // stream.
            if(playerPort >= 0)
            {
                return;
            }
            playerPort = Player.getInstance().getPort();
            Log.i(logTag, "processRealData:m_iPort = " + playerPort);

            if(playerPort == -1)
            {
                Log.e(logTag, "getPort is failed with: " + Player.getInstance().getLastError(playerPort));
                return;
            }
            else
            {
                Log.i(logTag, "getPort success with: " + playerPort);
            }
            // A header of zero size still gets a port, but nothing is opened or played.
            if(iDataSize > 0)
            {
                if(!Player.getInstance().setStreamOpenMode(playerPort, iStreamMode))
                {
                    Log.e(logTag, "setStreamOpenMode failed");
                    return;
                }
                // set stream mode,real-time stream or file stream
                if(!Player.getInstance().openStream(playerPort, pDataBuffer, iDataSize, 50 * 1024 * 1024))
                // open stream
                {
                    Log.e(logTag, "openStream failed");
                    return;
                }
                if(!Player.getInstance().play(playerPort, m_oSurfaceView.getHolder()))
                // play video
                {
                    Log.e(logTag, "play failed");
                    return;
                }
                if(!Player.getInstance().playSound(playerPort))
                {
                    Log.e(logTag, "playSound failed with error code:" + Player.getInstance().getLastError(playerPort));
                    return;
                }
            }
        }
        else
        {
            // When inputData rejects a packet, the loop retries every 10 ms for at most 4000
            // attempts, about 40 seconds, and logs every 100th failure. It runs only while
            // playbackId >= 0 and inputStopped is false, and a successful input ends it.
            if(!Player.getInstance().inputData(playerPort, pDataBuffer, iDataSize))
            {
                for(int i = 0; i < 4000 && playbackId >= 0 && !inputStopped; i++) // 没有数据,最多等
                {
                    if(!Player.getInstance().inputData(playerPort, pDataBuffer, iDataSize))
                    {
                        if(i % 100 == 0)
                        {
                            Log.e(logTag, "inputData failed with: " + Player.getInstance().getLastError(playerPort) + ", i:" + i);
                        }
                        try
                        {
                            Thread.sleep(10);
                        }
                        catch(InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        break;
                    }
                }
            }
        }

    }

    //ui
    @Override
    public void onMove(int orientation)
    {
        // Sends a PTZ start only when the direction changes, so repeated events while the control
        // is held do not resend the command.
        if(orientation != this.orientation)
        {
            Log.i(logTag, "onMove() orientation = " + orientation);
            this.orientation = orientation;
            PtzController.getInstance().startPtz(orientation, moveSpeed);
        }
    }

    @Override
    public void stopMove()
    {
        Log.i(logTag, "stopMove()");
        // Stops the move in the stored direction, then clears it so the next onMove starts a fresh
        // move.
        if(this.orientation != -1)
        {
            PtzController.getInstance().stopPtz(this.orientation);
            orientation = -1;
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        // These keys must match the ones read back in onRestoreInstanceState.
        // The player port is freed along with this instance, so no port is carried over.
        outState.putInt("m_iPort", -1);
        outState.putInt("m_iStartChan", startChannel);
        super.onSaveInstanceState(outState);
        Log.i(logTag, "onSaveInstanceState");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // The saved port is always -1, so a recreated activity opens a new player on the next
        // header packet, and the previewed channel carries over.
        playerPort = savedInstanceState.getInt("m_iPort");
        startChannel = savedInstanceState.getInt("m_iStartChan");
        super.onRestoreInstanceState(savedInstanceState);
        Log.i(logTag, "onRestoreInstanceState");
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Restarts a preview that onStop has stopped. Before the first start previewing is false,
        // so the first preview comes only from applyDeviceInfo.
        if(previewing && realPlayId < 0)
        {
            startRealPlay();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // The preview stops whenever the activity is no longer visible, and onResume starts it
        // again.
        stopRealPlay();
    }

    @Override
    protected void onDestroy()
    {
        releaseResources();
        super.onDestroy();
    }

    /**
     * Frees any open player port, logs out loginId (still -1 if login never succeeded) and cleans
     * up the SDK that onCreate initialised.
     */
    public void releaseResources()
    {
        if(playerPort != -1)
        {
            Player.getInstance().freePort(playerPort);
            playerPort = -1;
        }
        HCNetSDK.getInstance().NET_DVR_Logout_V30(loginId);
        HCNetSDK.getInstance().NET_DVR_Cleanup();
    }
}
