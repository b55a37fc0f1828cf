/*
 * Shows live video from the network camera linked to the terminal picked elsewhere in the app. A
 * "SwitchTerminal" event posts the terminal id to the server and uses the first device row
 * returned. That row's address, login and comma lists fill the login fields and the spinner; the
 * fragment then logs into the device through HCNetSDK. Setting the spinner adapter fires a
 * selection, which starts preview on the matching channel. Stream data comes back through a
 * callback: the header packet opens a Player port bound to the SurfaceView, and later packets are
 * fed into it. Shared handles use -1 for "none held", and preview must be stopped before its login
 * or player port is released.
 */
package project.jw.android.riverforpublic.fragment.alarm2;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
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
import java.util.Map;

import okhttp3.Call;

import org.MediaPlayer.PlayM4.Player;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.VideoDeviceBean;
import project.jw.android.riverforpublic.customview.MonitorControllerView;
import project.jw.android.riverforpublic.fragment.alarm.VisibilityStateFragment;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MessageEvent;
import project.jw.android.riverforpublic.util.PtzController;

/**
 * 视频监控
 */
public class VideoSurveillanceFragment extends VisibilityStateFragment implements SurfaceHolder.Callback, MonitorControllerView.OnNavAndSpeedListener{
    private final String tag = "VideoSurveillance";
    private TextView noDeviceText;
    private LinearLayout deviceLayout;
    private SurfaceView surfaceView;
    private RelativeLayout controllerLayout;
    private Spinner deviceSpinner;
    private MonitorControllerView monitorController;

    /**
     * Each SDK and player handle below starts at -1, meaning none held; stopRealPlay, stopPlayer,
     * processRealData and the surface callbacks test for that value before acting.
     */
    private int m_iLogID = -1; // return by NET_DVR_Login_v30
    private int m_iPlayID = -1; // return by NET_DVR_RealPlay_V40
    private int m_iPlaybackID = -1; // playback handle
    private int m_iPort = -1; // play port
    /**
     * Channel number sent as lChannel when preview starts, set from channels[] at the selected
     * spinner position; also passed to processRealData on every stream callback.
     */
    private int m_iStartChan = 1; // start channel no
    private boolean m_bNeedDecode = true;
    private boolean m_bStopPlayback = false;

    private String m_oIPAddr;
    /**
     * Used when a device row has an empty video port; a row with an empty port keeps whatever
     * value the previous device left here.
     */
    private int m_oPort = 8000;
    private String m_oUser;
    private String m_oPsd;//密码
    /**
     * realPlayStarted lets onHiddenChanged resume only after a preview was started. firstSelection
     * marks the first spinner callback after an adapter is set, when there is no running preview
     * to stop; a terminal switch resets both.
     */
    private boolean realPlayStarted=false;
    private boolean firstSelection=true;
    private String terminalId;
    /**
     * channels and deviceNames are parallel: spinner position i labels with deviceNames[i] and
     * previews channels[i]. For example, names "A,B" and channels "1,2" make picking B start
     * channel 2, so the name list must not be longer than the channel list.
     */
    private String[] channels;
    private String[] deviceNames=new String[]{};
    private int ptzSpeed = 2;
    /**
     * -1 means no PTZ move is in progress; onMove and stopMove use it to send each start and stop
     * once.
     */
    private int lastOrientation = -1;

    public static VideoSurveillanceFragment newInstance() {
        VideoSurveillanceFragment videoSurveillanceFragment = new VideoSurveillanceFragment();
        return videoSurveillanceFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration comes first so terminal switch events reach this fragment. When SDK init
        // fails the views are never looked up, so their fields stay null.
        View rootView = inflater.inflate(R.layout.fragment_video_surveillance, container, false);
        EventBus.getDefault().register(this);
        boolean initSuc = initSdk();
        if (!initSuc) {
            Toast.makeText(MyApp.getAppContext(), "视频初始化失败！", Toast.LENGTH_SHORT).show();
        } else {
            initViews(rootView);
        }
        return rootView;
    }

    /**视频设备数据*/
    private void loadDeviceData() {
        Log.i(tag,"loadDeviceData() terminalId = "+terminalId);
        OkHttpUtils.post()
                .url(ApiUrls.serverUrl183Alt + "videoDeviceAction_eachJsonQueryList.action")
                .addParams("videoDevice.terminalInformation.terminalInformationId", terminalId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(tag, "loadData()", e);
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(MyApp.getAppContext(), "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MyApp.getAppContext(), "获取视频设备信息失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(tag, "response received");
                        Gson gson = new Gson();
                        VideoDeviceBean videoDeviceBean = gson.fromJson(response, VideoDeviceBean.class);
                        if ("success".equals(videoDeviceBean.getResult())) {
                            // deviceLayout is null only when initViews never ran after a failed
                            // SDK init; the response is then dropped.
                            if (deviceLayout == null) {
                                return;
                            }
                            List<VideoDeviceBean.RowsBean> rows = videoDeviceBean.getRows();
                            if (rows != null && rows.size() > 0) {
                                deviceLayout.setVisibility(View.VISIBLE);
                                noDeviceText.setVisibility(View.GONE);
                                // Only the first device row is shown, even when the server returns
                                // several.
                                VideoDeviceBean.RowsBean rowsBean = rows.get(0);
                                applyDeviceInfo(rowsBean);

                            } else {
                                deviceLayout.setVisibility(View.GONE);
                                noDeviceText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            String message = videoDeviceBean.getMessage();
                            AppUtils.handleRequestError(MyApp.getAppContext(), message);
                        }
                    }
                });
    }

    /**
     * Copies login fields from the row, splits the comma lists, then logs in and fills the
     * spinner. The port text must be decimal digits, since Integer.parseInt throws otherwise. An
     * empty name keeps the previous deviceNames.
     */
    private void applyDeviceInfo(VideoDeviceBean.RowsBean rowsBean) {
        m_oIPAddr = rowsBean.getDeviceIp();
        m_oUser = rowsBean.getDeviceUserName();
        m_oPsd = rowsBean.getDevicePassword();
        if (!TextUtils.isEmpty(rowsBean.getVideoPort())) {
            m_oPort = Integer.parseInt(rowsBean.getVideoPort());
        }
        String devicePole = rowsBean.getName();
        if (!TextUtils.isEmpty(devicePole)) {
            deviceNames = devicePole.split(",");
        }
        // The same local variable now holds the channel list, which is required; with no channels
        // the login fields are updated but no login or preview happens.
        devicePole = rowsBean.getDevicePole();
        if (TextUtils.isEmpty(devicePole)) {
            Toast.makeText(MyApp.getAppContext(), "通道号为空，预览失败！",Toast.LENGTH_SHORT).show();
        } else {
            channels = devicePole.split(",");
            if (m_iLogID >= 0) {
                // The preview of the held login is stopped before that login is released.
                stopRealPlay();
                HCNetSDK.getInstance().NET_DVR_Logout_V30(m_iLogID);
                m_iLogID = -1;
            }
            m_iLogID = loginDevice();
            Log.i(tag, "m_iLogID = " + m_iLogID);
            // On failed login the spinner keeps its old adapter, so no new preview starts; doLogin
            // has already shown a toast.
            if (m_iLogID < 0) { // 登录失败

            } else {
                // 设置适配器后会回调 onItemSelected 并开始预览
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_dropdown_item, deviceNames);
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
                deviceSpinner.setAdapter(arrayAdapter);
            }
        }
    }

    @Override
    public void onMove(int orientation) {
        if (orientation != lastOrientation) {
            Log.i(tag, "onMove() orientation = " + orientation);
            lastOrientation = orientation;
            PtzController.getInstance().startPtz(orientation, ptzSpeed);
        }
    }

    @Override
    public void stopMove() {
        Log.i(tag, "stopMove()");
        if (lastOrientation != -1) {
            Log.i(tag, "stopMove() lastOrientation = " + lastOrientation);
            PtzController.getInstance().stopPtz(lastOrientation);
            lastOrientation = -1;
        }
    }

    /**登录设备*/
    private int loginDevice() {
        int lUserID = -1;
        lUserID = doLogin();
        return lUserID;
    }

    /**
     * Returns the SDK login handle (0 or more) or -1. The device info struct is filled by the SDK
     * and used here only for logging; the password is masked in the log.
     */
    private int doLogin() {
        NET_DVR_DEVICEINFO_V30 m_oNetDvrDeviceInfoV30 = new NET_DVR_DEVICEINFO_V30();
        Log.i(tag, "m_oIPAddr = " + m_oIPAddr);
        Log.i(tag, "m_oPort = " + m_oPort);
        Log.i(tag, "m_oUser = " + m_oUser);
        Log.i(tag, "m_oPsd = ******");
        int iLogID = HCNetSDK.getInstance().NET_DVR_Login_V30(m_oIPAddr, m_oPort, m_oUser, m_oPsd, m_oNetDvrDeviceInfoV30);
        if (iLogID < 0) {
            Toast.makeText(MyApp.getAppContext(), "登录失败", Toast.LENGTH_SHORT).show();
            Log.e(tag, "NET_DVR_Login is failed!Err:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
            return -1;
        } else {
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
    }

    /**
     * The fragment registers itself as both the surface callback and the controller listener, so
     * those callbacks reach the methods below.
     */
    private void initViews(View rootView) {
        // 无设备视图
        noDeviceText = (TextView) rootView.findViewById(R.id.tv_no_device);
        // 有设备视图
        deviceLayout = (LinearLayout) rootView.findViewById(R.id.ll_device);
        surfaceView = (SurfaceView) rootView.findViewById(R.id.Sur_Player);
        surfaceView.getHolder().addCallback(this);

        // 控制面板
        controllerLayout = (RelativeLayout) rootView.findViewById(R.id.rl_controller);
        monitorController = (MonitorControllerView) rootView.findViewById(R.id.monitorControllerView);
        monitorController.setOnNavAndSpeedListener(this);

        deviceSpinner = (Spinner) rootView.findViewById(R.id.spinner_device);
        deviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The first selection has no preview to stop. Setting realPlayStarted here is what
                // lets onHiddenChanged restart preview later.
                if (firstSelection) {
                    m_iStartChan = Integer.parseInt(channels[i]);
                    startRealPlay();
                    realPlayStarted=true;
                    firstSelection = false;
                } else {
                    stopRealPlay();
                    m_iStartChan = Integer.parseInt(channels[i]);
                    startRealPlay();
                }

                // The control panel shows only when the item label contains "球机". INVISIBLE keeps
                // its layout space, so the video area does not resize between items.
                String itemName = (String) deviceSpinner.getItemAtPosition(i);
                Log.i(tag,"itemName = "+itemName);
                if (!TextUtils.isEmpty(itemName) && itemName.contains("球机")) {
                    controllerLayout.setVisibility(View.VISIBLE);
                } else {
                    controllerLayout.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Returns false only when NET_DVR_Init fails; releaseResources calls NET_DVR_Cleanup as its
     * pair.
     */
    private boolean initSdk() {
        Boolean success = true;
        if (!HCNetSDK.getInstance().NET_DVR_Init()) {
            Log.e(tag, "HCNetSDK init is failed!");
            return false;
        }
        return success;
    }


    // 开启预览
    private void startRealPlay() {
        // Live preview is refused while a playback handle is held.
        if (m_iPlaybackID >= 0) {
            Log.i(tag, "Please stop palyback first");
            return;
        }
        RealPlayCallBack realplayCallBack = getRealPlayerCbf();
        if (realplayCallBack == null) {
            Log.e(tag, "fRealDataCallBack object is failed!");
            return;
        }
        Log.i(tag, "通道: m_iStartChan = " + m_iStartChan);
        NET_DVR_PREVIEWINFO previewInfo = new NET_DVR_PREVIEWINFO();
        previewInfo.lChannel = m_iStartChan;
        previewInfo.dwStreamType = 0;
        previewInfo.bBlocked = 1;
        // Preview uses the login handle from applyDeviceInfo, so it needs a login of 0 or more
        // made beforehand.
        m_iPlayID = HCNetSDK.getInstance().NET_DVR_RealPlay_V40(m_iLogID, previewInfo, realplayCallBack);
        Log.i(tag, "m_iPlayID:" + m_iPlayID);
        Log.i(tag, "m_iLogID:" + m_iLogID);
        // PtzController gets the play handle before the failure check, so after a failed start it
        // holds -1.
        PtzController.getInstance().setUserId(m_iPlayID);
        if (m_iPlayID < 0) {
            Log.e(tag, "NET_DVR_RealPlay is failed!Err:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
            Toast.makeText(MyApp.getAppContext(), "预览失败，请检查视频设备与网络状态是否良好后重试！",Toast.LENGTH_SHORT).show();
            return;
        }
    }

    // 停止预览
    private void stopRealPlay() {
        // If stopping fails, m_iPlayID is kept and the player is left running. The player is only
        // stopped after the SDK has stopped delivering data for this handle.
        if (m_iPlayID < 0) {
            Log.e(tag, "m_iPlayID < 0");
            return;
        }
        if (!HCNetSDK.getInstance().NET_DVR_StopRealPlay(m_iPlayID)) {
            Log.e(tag, "StopRealPlay is failed!Err:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
            return;
        }
        m_iPlayID = -1;
        stopPlayer();
    }

    /**
     * Runs stop, closeStream and freePort in that order. Any failure returns with m_iPort
     * unchanged; processRealData then ignores new header packets, because they are skipped while
     * m_iPort is 0 or more.
     */
    private void stopPlayer() {
        Player.getInstance().stopSound();
        if (!Player.getInstance().stop(m_iPort)) {
            Log.e(tag, "stop is failed!");
            return;
        }
        if (!Player.getInstance().closeStream(m_iPort)) {
            Log.e(tag, "closeStream is failed!");
            return;
        }
        if (!Player.getInstance().freePort(m_iPort)) {
            Log.e(tag, "freePort is failed!" + m_iPort);
            return;
        }
        m_iPort = -1;
        Log.i(tag, "player stop play success");
    }

    /**
     * Each callback forwards the current m_iStartChan with stream mode 0.
     */
    private RealPlayCallBack getRealPlayerCbf() {
        RealPlayCallBack cbf = new RealPlayCallBack() {
            @Override
            public void fRealDataCallBack(int iRealHandle, int iDataType, byte[] pDataBuffer, int iDataSize) {
                // 实时流模式
                processRealData(m_iStartChan, iDataType, pDataBuffer, iDataSize, 0);
            }
        };
        return cbf;
    }

    /**
     * A header packet (NET_DVR_SYSHEAD) takes a free player port, opens a stream from the header
     * bytes with a buffer of 50*1024*1024 = 52,428,800 bytes, binds the surface and starts sound.
     * Any other packet is fed to the open port. Nothing is done when m_bNeedDecode is false.
     */
    public void processRealData(int iPlayViewNo, int iDataType, byte[] pDataBuffer, int iDataSize, int iStreamMode) {
        if (m_bNeedDecode) {
            if (HCNetSDK.NET_DVR_SYSHEAD == iDataType) {
                // A second header while a port is held is ignored, so one preview owns exactly one
                // port.
                if (m_iPort >= 0) {
                    return;
                }
                m_iPort = Player.getInstance().getPort();
                Log.i(tag, "processRealData:m_iPort = " + m_iPort);
                if (m_iPort == -1) {
                    Log.e(tag, "getPort is failed with: " + Player.getInstance().getLastError(m_iPort));
                    return;
                }
                Log.i(tag, "getPort success with: " + m_iPort);
                if (iDataSize > 0) {
                    if (!Player.getInstance().setStreamOpenMode(m_iPort, iStreamMode)) // set stream mode
                    {
                        Log.e(tag, "setStreamOpenMode failed");
                        return;
                    }
                    if (!Player.getInstance().openStream(m_iPort, pDataBuffer, iDataSize, 50 * 1024 * 1024)) // open stream
                    {
                        Log.e(tag, "openStream failed");
                        return;
                    }
                    if (!Player.getInstance().play(m_iPort, surfaceView.getHolder())) {
                        Log.e(tag, "play failed");
                        return;
                    }
                    if (!Player.getInstance().playSound(m_iPort)) {
                        Log.e(tag, "playSound failed with error code:" + Player.getInstance().getLastError(m_iPort));
                        return;
                    }
                }
            } else if (!Player.getInstance().inputData(m_iPort, pDataBuffer, iDataSize)) {
                // Feeding is retried only while m_iPlaybackID is 0 or more and m_bStopPlayback is
                // false. There are at most 4000 tries with 10 ms sleeps, about 40 seconds, and
                // every 100th failure is logged.
                for (int i = 0; i < 4000 && m_iPlaybackID >= 0 && !m_bStopPlayback; i++) {
                    if (!Player.getInstance().inputData(m_iPort, pDataBuffer, iDataSize)) {
                        if (i % 100 == 0) {
                            Log.e(tag, "inputData failed with: " + Player.getInstance().getLastError(m_iPort) + ", i:"
                                    + i);
                        }
                        try {
                            Thread.sleep(10);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        break;
                    }
                }
            }
        }
    }

    /** 隐藏时停止预览，重新显示时恢复预览 */
    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.i(tag, "onHiddenChanged():" + hidden);
        super.onHiddenChanged(hidden);
        if (hidden) {
            // 停止预览
            stopRealPlay();
        } else {
            // 重新预览
            if(realPlayStarted){
                // The restart reuses the saved channel and login handle, so it previews whatever
                // the spinner last selected.
                startRealPlay();
            }
        }
    }


    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        String msg = event.getMessage();
        if ("SwitchTerminal".equalsIgnoreCase(msg)) {
            if (realPlayStarted) {
                // Stopping here and resetting firstSelection lets the new adapter's first
                // selection start preview without stopping anything. A missing data map would
                // throw at getData().get.
                stopRealPlay();
                realPlayStarted = false;
                firstSelection = true;
            }
            Map<String, String> map = event.getData();
            terminalId = map.get("terminalId");
            loadDeviceData();
        }
    }

    @Override
    public void onDestroyView() {
        // This unregister pairs with the register in onCreateView, so a re-created view does not
        // register the fragment twice.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // SDK resources are released with the fragment, not the view. They outlive view
        // re-creation while the fragment is kept.
        releaseResources();
        super.onDestroy();
    }

    public void releaseResources() {
        // The preview is stopped and the player port freed before logout and cleanup. NET_DVR_Cleanup pairs with
        // NET_DVR_Init in initSdk.
        stopRealPlay();
        // This covers a port left open when stopRealPlay returned early, for example when no
        // preview handle was held or a stop step failed.
        if (m_iPort != -1) {
            Player.getInstance().freePort(m_iPort);
            m_iPort = -1;
        }
        HCNetSDK.getInstance().NET_DVR_Logout_V30(m_iLogID); // 注销
        HCNetSDK.getInstance().NET_DVR_Cleanup();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        Log.i(tag, "surface is created" + m_iPort);
        if (-1 == m_iPort) {
            return;
        }
        Surface surface = surfaceHolder.getSurface();
        if (surface.isValid()) {
            if (!Player.getInstance().setVideoWindow(m_iPort, 0, surfaceHolder)) {
                Log.e(tag, "Player setVideoWindow failed!");
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.i(tag, "Player setVideoWindow release!" + m_iPort);
        if (-1 == m_iPort) {
            return;
        }
        if (surfaceHolder.getSurface().isValid()) {
            if (!Player.getInstance().setVideoWindow(m_iPort, 0, null)) {
                Log.e(tag, "Player setVideoWindow failed!");
            }
        }
    }
}
