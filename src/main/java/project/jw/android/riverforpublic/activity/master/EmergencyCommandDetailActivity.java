/*
 * Shows one pump station's live readings and lets an operator start and stop its pumps and open,
 * close or stop its gates, with an optional live camera view. The station comes in as an Intent
 * extra. loadData polls the station endpoint on swipe, on a 15 s timer and after each command, and
 * showTemperatureAndLevel turns the comma-separated reply into the reading texts, the water ruler
 * and the rows of commandList. A row tap sets selectedIndex and then either sends a stop request
 * at once or goes through showConfirmPasswordDialog, getVerificationCode and confirmPassword
 * before the start, open or close request. The camera path runs initNetSdk, loadVideoDevices,
 * initVideoDevice (login), the device spinner, startRealPlay and processRealData, and
 * stopRealPlay, onStop and releaseDevice tear it down, all sharing the SDK handle fields.
 */
package project.jw.android.riverforpublic.activity.master;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V30;
import com.hikvision.netsdk.NET_DVR_PREVIEWINFO;
import com.hikvision.netsdk.RealPlayCallBack;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.MediaPlayer.PlayM4.Player;
import org.json.JSONException;
import org.json.JSONObject;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.ReachInformationActivity;
import project.jw.android.riverforpublic.adapter.masterAdapter.DeviceCommandAdapter;
import project.jw.android.riverforpublic.bean.ConfirmBean;
import project.jw.android.riverforpublic.bean.DeviceCommandBean;
import project.jw.android.riverforpublic.bean.PresetBean;
import project.jw.android.riverforpublic.bean.ReachBean;
import project.jw.android.riverforpublic.bean.RowsBean;
import project.jw.android.riverforpublic.bean.StationBean;
import project.jw.android.riverforpublic.bean.TemperatureAndLeverBean;
import project.jw.android.riverforpublic.bean.VideoDeviceBean;
import project.jw.android.riverforpublic.customview.ImageViewer;
import project.jw.android.riverforpublic.customview.Ruler;
import project.jw.android.riverforpublic.customview.ViewData;
import project.jw.android.riverforpublic.dialog.WaterRecordDialog;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.PresetController;
import project.jw.android.riverforpublic.util.PtzController;
import project.jw.android.riverforpublic.util.SPUtil;

/**
 * 应急处置调度-泵站详细页面
 */
public class EmergencyCommandDetailActivity extends AppCompatActivity
        implements SurfaceHolder.Callback, View.OnClickListener, View.OnTouchListener {
    ImageView toolbarBack;
    TextView titleText, temperatureText, warnTemperatureText, humidityText,
            innerLevelText, warnInnerLevelText, outerLevelText, warnOuterLevelText;
    RecyclerView commandRecyclerView;
    ImageView stationImage;

    Button weekWaterLevelButton, dayWaterLevelButton, monthWaterLevelButton;

    /**
     * Station row passed in as the "rowsBean" extra. Its name, ids, reach id and warning limits
     * feed the title, every request and the warning texts, so the code expects it to be present.
     */
    private StationBean.RowsBean station;

    private TextView rightToolbarText;

    /**
     * Displays commandList; the row handlers and request methods read rows back through its
     * getData() using selectedIndex.
     */
    private DeviceCommandAdapter commandAdapter;

    private final String logTag = "EmergencyCommand";

    /**
     * Started in onCreate and cancelled in onDestroy; it only triggers loadData, never touches
     * data itself.
     */
    private Timer refreshTimer;
    /**
     * Set true when loadData sends its request and cleared by either of its callbacks; the timer
     * and the command callbacks skip a reload while it is set, so they do not stack a second poll
     * on one still in flight.
     */
    private boolean refreshing;
    /**
     * Built once in initViews and used both for the Glide load and for the full-screen viewer
     * opened by a tap on the image.
     */
    private String stationImageUrl;

    /*********************************视频监控**************************************/
    private static final int STATE_IDLE = 0;
    private static final int STATE_ACTIVE = 1;
    private SurfaceView playerSurface;//监控画面

    private TextView monitorToggleText;
    private LinearLayout monitorLayout;
    private Spinner deviceSpinner, presetSpinner;

    private Button ptzUpLeftButton, ptzUpButton, ptzUpRightButton, ptzLeftButton,
            ptzRightButton, ptzDownLeftButton, ptzDownButton, ptzDownRightButton,
            zoomInButton, zoomOutButton;

    /**
     * Created on the first call to updatePresetSpinner and refilled in place on later calls, so
     * the preset spinner keeps a single adapter.
     */
    private ArrayAdapter<String> presetAdapter;
    /**
     * Preset values for the current channel only; entry i belongs to spinner position i + 1,
     * because position 0 is the placeholder item.
     */
    private List<String> presetValues;
    /**
     * Every preset of the video monitor as returned by loadPresets; kept across channel switches
     * and filtered by channel in updatePresetSpinner. Null until a preset request succeeds.
     */
    private List<PresetBean.RowsBean> presetRows;
    /**
     * Speed passed with every PTZ start command from onTouch.
     */
    private int ptzSpeed = 3;

    //确认密码对话框
    private EditText passwordEdit, verificationCodeEdit;
    private TextView verificationCodeText;
    /**
     * Code returned by the last successful verification-code request; stays null until then, and
     * the confirm button rejects every input while it is null.
     */
    private String verificationNum;
    private TextView noPresetText;

    TextView promptFirstText, promptSecondText, promptThirdText;
    /**
     * First device row returned by loadVideoDevices; only that row is ever used.
     */
    private VideoDeviceBean.RowsBean currentVideoDevice;

    /**
     * Monitor id of the current device, required by loadPresets, which refuses to query when it is
     * empty.
     */
    private String videoMonitorId;
    private String deviceIp;
    private String deviceUserName;
    private String devicePassword;
    /**
     * Display names and channel numbers of the device, split from comma lists and index-aligned,
     * so a device-spinner position picks one name and the matching channel.
     */
    private String[] deviceNames;
    private String[] devicePoles;
    private List<DeviceCommandBean> commandList = new ArrayList<>();
    /**
     * True until the device spinner reports its first selection; that first selection also
     * triggers the initial preset load.
     */
    private boolean firstLoad = true;
    /**
     * Default device port, kept when the device row has no videoPort value.
     */
    private int devicePort = 8182;
    /**
     * Decoder port of the Player; -1 means none is held. processRealData obtains it on the system
     * header, stopPlayer and releaseDevice give it back, and the surface callbacks act only while
     * it is held.
     */
    private int playerPort = -1;
    /**
     * SDK channel number parsed from devicePoles for the selected spinner position and used for
     * preview and preset filtering.
     */
    private int channel = 0;
    /**
     * Login id returned by the SDK; -1 means not logged in. initVideoDevice logs out a previous id
     * before logging in again.
     */
    private int loginUserId = -1;
    /**
     * Preview handle from NET_DVR_RealPlay_V40; -1 means no preview is running, which makes
     * stopRealPlay return early.
     */
    private int realPlayHandle = -1;
    /**
     * startRealPlay refuses to start while this is non-negative, and the inputData retry loop in
     * processRealData runs only while it is non-negative.
     */
    private int playbackHandle = -1;

    View dialogView;

    /**
     * Gate checked at the top of processRealData; when false, incoming stream data is ignored.
     */
    private boolean playEnabled = true;

    /**
     * Set once the SDK has been initialised from the monitor toggle, so onDestroy only logs out
     * and cleans up the SDK when it was started.
     */
    private boolean sdkInitialized = false;

    /**
     * One of the conditions that ends the inputData retry loop in processRealData.
     */
    private boolean inputCancelled = false;
    private ImageViewer imageViewer;
    private ArrayList<Object> imageDataList;

    /**
     * Screen position and size of the tapped image, filled by showImageViewer for the viewer's
     * opening transition.
     */
    private ArrayList<ViewData> viewDataList;

    private Ruler waterRuler;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Row position of the last command tap. It is read later, after any dialog and password check,
     * by the handlers and request methods through commandAdapter.getData().
     */
    private int selectedIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_command_detail);
        // Registers with the app-wide activity list; onDestroy removes it again.
        MyApp.getInstance().addActivity(this);
        viewDataList = new ArrayList<>();
        imageDataList = new ArrayList<>();
        // The viewer is built once with imageDataList; showImageViewer refills that list before
        // each show.
        imageViewer = ImageViewer.newInstance()
                .indexPos(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .imageData(imageDataList);
        // initViews must run first because loadData reads station and its callbacks use
        // refreshLayout, both set up there.
        initViews();
        loadData();

        refreshTimer = new Timer();
        // TimerTask.run executes on the Timer's own thread, so it only reads refreshing there and
        // switches to the UI thread before touching refreshLayout or starting the request. The
        // first run comes after 3000 ms and then every 15000 ms, giving ticks at 3 s, 18 s, 33 s
        // and so on.
        refreshTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (!refreshing) {//没有刷新时才执行
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(true);
                            loadData();
                        }
                    });
                } else {//正在刷新，不再执行接口数据更新
                    Log.i(logTag, "isRefreshing！");
                }
            }
        }, 3000, 15 * 1000);

    }

    private void initViews() {
        // Station extra read first, because the title, the image URL and every later request
        // depend on it.
        station = getIntent().getParcelableExtra("rowsBean");
        toolbarBack = findViewById(R.id.img_toolbar_back);
        titleText = findViewById(R.id.tv_toolbar_title);
        rightToolbarText = findViewById(R.id.tv_toolbar_right);
        temperatureText = findViewById(R.id.activity_emergency_command_detail_temperature);
        warnTemperatureText = findViewById(R.id.activity_emergency_command_detail_warn_temperature);
        humidityText = findViewById(R.id.activity_emergency_command_detail_humidity);
        innerLevelText = findViewById(R.id.activity_emergency_command_detail_inner_level);
        warnInnerLevelText = findViewById(R.id.activity_emergency_command_detail_warn_inner_level);
        outerLevelText = findViewById(R.id.activity_emergency_command_detail_outer_level);
        warnOuterLevelText = findViewById(R.id.activity_emergency_command_detail_warn_outer_level);
        weekWaterLevelButton = findViewById(R.id.activity_emergency_command_detail_week_waterLevel);
        dayWaterLevelButton = findViewById(R.id.activity_emergency_command_detail_day_waterLevel);
        monthWaterLevelButton = findViewById(R.id.activity_emergency_command_detail_month_waterLevel);
        commandRecyclerView = findViewById(R.id.activity_emergency_command_detail_recyclerView);

        stationImage = findViewById(R.id.activity_emergency_command_detail_img);
        refreshLayout = findViewById(R.id.srl_emergency_command);

        findViewById(R.id.tv_toolbar_reach).setOnClickListener(this);
        findViewById(R.id.activity_emergency_command_detail_pump_alarm).setOnClickListener(this);
        findViewById(R.id.activity_emergency_command_detail_pump_operate).setOnClickListener(this);
        waterRuler = findViewById(R.id.waterRuler);

        // A swipe calls loadData directly, without the refreshing check used by the timer.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        refreshLayout.setColorSchemeColors(Color.parseColor("#ff0000"));

        toolbarBack.setOnClickListener(this);
        String name = station.getName();
        titleText.setText(name);
        rightToolbarText.setText("监控");
        rightToolbarText.setOnClickListener(this);
        weekWaterLevelButton.setOnClickListener(this);
        dayWaterLevelButton.setOnClickListener(this);
        monthWaterLevelButton.setOnClickListener(this);
        commandRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        commandAdapter = new DeviceCommandAdapter(commandList);
        commandRecyclerView.setAdapter(commandAdapter);
        commandRecyclerView.setNestedScrollingEnabled(false);
        // Records the tapped position before dispatching, because the handlers and the later
        // network calls look the row up again through selectedIndex.
        commandAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                EmergencyCommandDetailActivity.this.selectedIndex = position;
                switch (view.getId()) {
                    case R.id.rl_device_command_runState:
                        handlePumpRunState();
                        break;
                    case R.id.rl_device_command_open_gate:
                        handleOpenGate();
                        break;
                    case R.id.rl_device_command_close_gate:
                        handleCloseGate();
                        break;
                    default:
                        break;
                }
            }
        });

        // Sizes the station image to full screen width at 40 % height; a 1080 px wide screen gives
        // a 1080 x 432 image.
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams layoutParams = stationImage.getLayoutParams();
        layoutParams.width = widthPixels;
        layoutParams.height = (int) (widthPixels * 0.4);
        stationImage.setLayoutParams(layoutParams);

        // Image name is built from the station id; for station id 12 the URL ends in
        // "common/new_image/controller/stationImg12.jpg".
        stationImageUrl = (ApiUrls.zhihuiServerAltUrl) + "common/new_image/controller/stationImg" + station.getStationId() + ".jpg";

        // fitCenter keeps the whole picture inside the sized view; a failed load shows the error
        // icon instead.
        RequestOptions imageOptions = new RequestOptions()
                .fitCenter()
                .error(R.mipmap.icon_error_picture);

        Glide.with(this)
                .load(AppUtils.buildRequest(stationImageUrl))
                .apply(imageOptions)
                .into(stationImage);
        stationImage.setOnClickListener(this);

        initPtzAndMonitorViews();
    }

    private void initPtzAndMonitorViews() {
        // All ten PTZ and zoom buttons send touch events to onTouch, which reacts on press and on
        // release instead of on click.
        ptzUpLeftButton = findViewById(R.id.btn_UpLeft);
        ptzUpLeftButton.setOnTouchListener(this);
        ptzUpButton = findViewById(R.id.btn_Up);
        ptzUpButton.setOnTouchListener(this);
        ptzUpRightButton = findViewById(R.id.btn_UpRight);
        ptzUpRightButton.setOnTouchListener(this);
        ptzLeftButton = findViewById(R.id.btn_Left);
        ptzLeftButton.setOnTouchListener(this);
        ptzRightButton = findViewById(R.id.btn_Right);
        ptzRightButton.setOnTouchListener(this);

        ptzDownLeftButton = findViewById(R.id.btn_DownLeft);
        ptzDownLeftButton.setOnTouchListener(this);
        ptzDownButton = findViewById(R.id.btn_Down);
        ptzDownButton.setOnTouchListener(this);
        ptzDownRightButton = findViewById(R.id.btn_DownRight);
        ptzDownRightButton.setOnTouchListener(this);
        zoomInButton = findViewById(R.id.btn_ZoomIn);
        zoomInButton.setOnTouchListener(this);
        zoomOutButton = findViewById(R.id.btn_ZoomOut);
        zoomOutButton.setOnTouchListener(this);
        monitorToggleText = findViewById(R.id.tv_check_monitor);
        monitorToggleText.setOnClickListener(this);
        monitorLayout = findViewById(R.id.ll_check_monitor);
        playerSurface = findViewById(R.id.Sur_Player);
        // Lets surfaceCreated and surfaceDestroyed attach and detach the Player's video window
        // when the surface appears or goes away.
        playerSurface.getHolder().addCallback(this);
        noPresetText = findViewById(R.id.tv_none_preset);
        deviceSpinner = findViewById(R.id.spinner_device);
        presetSpinner = findViewById(R.id.spinner_preset);
        // Fires when loadVideoDevices sets the device adapter (the spinner then selects position
        // 0) and on each user choice; the position indexes devicePoles, so names and poles must
        // line up.
        deviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // First selection: no preview is running yet, so play starts directly and presets
                // are fetched once.
                if (firstLoad) {
                    channel = Integer.parseInt(devicePoles[position]);
                    startRealPlay();
                    firstLoad = false;
                    loadPresets();
                } else {
                    // A later selection stops the running preview first; stopRealPlay resets
                    // realPlayHandle and releases playerPort, so the next channel's system header
                    // can open a new decoder port (processRealData ignores headers while a port is
                    // held).
                    stopRealPlay();
                    channel = Integer.parseInt(devicePoles[position]);
                    startRealPlay();
                    // Presets already loaded are only filtered again for the new channel; an empty
                    // or missing cache triggers a fresh request.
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
                // Position 0 is the placeholder, so nothing moves; for positions p > 0 the preset
                // value is presetValues[p - 1], for example position 2 uses the second preset of
                // the channel.
                if (position > 0) {
                    PresetController.gotoPreset(realPlayHandle, Integer.parseInt(presetValues.get(position - 1)));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Close-gate control of the tapped row: a run state of "0" needs the password dialog before
     * closing, "2" stops the gate at once without confirmation, and any other value does nothing.
     */
    private void handleCloseGate() {
        String deviceRun = commandAdapter.getData().get(selectedIndex).getDeviceRun();
        if ("0".equals(deviceRun)) {
            showConfirmPasswordDialog("closeGate");
        } else if ("2".equals(deviceRun)) {
            requestStopGate();
        }
    }

    /**
     * Open-gate control of the tapped row: "0" needs the password dialog before opening, "1" stops
     * the gate at once without confirmation, and any other value does nothing.
     */
    private void handleOpenGate() {
        String deviceRun = commandAdapter.getData().get(selectedIndex).getDeviceRun();
        if ("0".equals(deviceRun)) {
            showConfirmPasswordDialog("openGate");
        } else if ("1".equals(deviceRun)) {
            requestStopGate();
        }
    }

    /**
     * Pump control of the tapped row: "0" asks for confirmation before starting; every other run
     * state, null included, sends the stop request at once without the dialog.
     */
    private void handlePumpRunState() {
        String deviceRun = commandAdapter.getData().get(selectedIndex).getDeviceRun();
        if ("0".equals(deviceRun)) {
            showConfirmPasswordDialog("openPump");
        } else {
            requestStopPump();
        }
    }

    /**
     * Inflates a new dialog view on every call and overwrites the dialog fields, so onClick and
     * the button handlers always work on the dialog shown last. The action string ("openPump",
     * "openGate" or "closeGate") is carried through to confirmPassword.
     */
    private void showConfirmPasswordDialog(final String action) {
        dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_emergency_command_confirm_password, null);
        promptFirstText = dialogView.findViewById(R.id.tv_confirm_password_prompt_first);
        promptSecondText = dialogView.findViewById(R.id.tv_confirm_password_prompt_second);
        promptThirdText = dialogView.findViewById(R.id.tv_confirm_password_prompt_third);
        TextView secondContentText = dialogView.findViewById(R.id.tv_second_content);
        // Gate actions and the pump action get different second prompt texts; any other action
        // leaves the layout's text.
        if ("openGate".equals(action) || "closeGate".equals(action)) {
            secondContentText.setText(R.string.emergency_command_confirm_prompt_gate_second);
        } else if ("openPump".equals(action)) {
            secondContentText.setText(R.string.emergency_command_confirm_prompt_second);
        }
        passwordEdit = dialogView.findViewById(R.id.et_confirm_password);
        verificationCodeEdit = dialogView.findViewById(R.id.et_verification_code);
        verificationCodeText = dialogView.findViewById(R.id.tv_get_verification_code);

        // The three prompts and the code link route to onClick, where each prompt tap enables the
        // next step and the third one enables the password field.
        promptFirstText.setOnClickListener(this);
        promptSecondText.setOnClickListener(this);
        promptThirdText.setOnClickListener(this);
        verificationCodeText.setOnClickListener(this);

        // AlertDialog closes itself after either button, so a rejected input means the user must
        // open the dialog again.
        new AlertDialog.Builder(this)
                .setView(dialogView)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The password is trimmed and must be non-empty; the code is trimmed and
                        // must equal verificationNum exactly before the server check runs.
                        String password = passwordEdit.getText().toString().trim();
                        String verificationCode = verificationCodeEdit.getText().toString();
                        if (TextUtils.isEmpty(password)) {
                            Toast.makeText(EmergencyCommandDetailActivity.this, "请输入密码！", Toast.LENGTH_SHORT).show();
                        } else if (verificationNum == null || !verificationNum.equals(verificationCode.trim())) {
                            Toast.makeText(EmergencyCommandDetailActivity.this, "验证码错误！", Toast.LENGTH_SHORT).show();
                        } else {
                            confirmPassword(action, password);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling returns the prompt chain to its first step and locks the
                        // password field again; this only matters while the same dialog view is
                        // still referenced.
                        promptFirstText.setEnabled(true);
                        promptSecondText.setEnabled(false);
                        promptThirdText.setEnabled(false);
                        passwordEdit.setEnabled(false);
                    }
                })
                .show();
    }

    /**
     * Checks the password against the server for the logged-in user and, only on a "success"
     * result, sends the command chosen by action. Stop commands never come through here.
     */
    private void confirmPassword(final String action, String password) {
        String appPhone = AppUtils.getLoginName();
        OkHttpUtils.post()
                .url(ApiUrls.yptServerUrlAlt + "stationManageAction!commJsonConfirmPassword.action")
                .addParams("password", password)
                .addParams("username", appPhone)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i(logTag, "confirmPassword():Exception = " + e);
                        Toast.makeText(EmergencyCommandDetailActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }

                    public void handleResponse(String response, int id) {
                        Log.i(logTag, "confirmPassword() response = " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String message = jsonObject.optString("message");
                            // The server message is URL-decoded as UTF-8 before it is shown.
                            message = URLDecoder.decode(message, "UTF-8");
                            String result = jsonObject.optString("result");
                            // Each action name maps to one request method; an unknown name on
                            // success sends nothing.
                            if ("success".equals(result)) {
                                if ("openPump".equals(action)) {//开泵
                                    requestStartPump();
                                } else if ("openGate".equals(action)) {//开闸
                                    requestOpenGate();
                                } else if ("closeGate".equals(action)) {//关闸
                                    requestCloseGate();
                                }

                            } else {
                                // Any result other than "success" only shows the server message;
                                // no command is sent.
                                Toast.makeText(EmergencyCommandDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends the open command for the gate in the selected row, using its gate id and owning
     * control id, and blocks the screen with a progress dialog until the reply arrives.
     */
    private void requestOpenGate() {
        DeviceCommandBean gateItem = commandAdapter.getData().get(selectedIndex);
        String gateId = gateItem.getGateId();//设备ID
        String controlId = gateItem.getControlId();//所属泵站ID
        // Both ids must be non-empty; otherwise the user sees a failure toast and no request is
        // sent.
        if (TextUtils.isEmpty(gateId) || TextUtils.isEmpty(controlId)) {
            Toast.makeText(this, "操作失败！", Toast.LENGTH_SHORT).show();
            Log.i(logTag, "openGate():gateId = null or controlId = null");
        } else {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("开闸中，请稍候...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // The "openGate" tag identifies the call to OkHttpUtils, and connect and read timeouts
            // are raised to 60 s for the device command.
            OkHttpUtils.post()
                    .tag("openGate")
                    .url(ApiUrls.yptServerUrlAlt + "stationManageAction!commJsonOpenGate.action")
                    .addParams("controlId", controlId)
                    .addParams("gateId", gateId)
                    .addParams("username", "username")
                    .addParams("password", "123456")
                    .addParams("institutionId", AppUtils.getInstitutionId())
                    .addParams("employeeId", AppUtils.getUserEmployeeId(this))
                    .build()
                    .connTimeOut(60 * 1000)
                    .readTimeOut(60 * 1000)
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            handleResponse(response, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.i(logTag, "openGate():Exception = " + e);
                            progressDialog.dismiss();
                            // A socket timeout and a cancelled call (message "Canceled") get their
                            // own toasts; any other error only closes the dialog and is logged.
                            if (e instanceof SocketTimeoutException) {
                                Toast.makeText(EmergencyCommandDetailActivity.this,"连接超时", Toast.LENGTH_SHORT).show();;
                            } else if ("Canceled".equalsIgnoreCase(e.getMessage())) {
                                Toast.makeText(EmergencyCommandDetailActivity.this,"取消开闸！", Toast.LENGTH_SHORT).show();;
                            }
                        }

                        public void handleResponse(String response, int id) {
                            Log.i(logTag, "openGate():response = " + response);
                            progressDialog.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String message = jsonObject.optString("message");
                                message = URLDecoder.decode(message, "UTF-8");
                                Log.i(logTag, "message = " + message);
                                String result = jsonObject.optString("result");
                                //refresh
                                if(!refreshing){
                                    loadData();
                                }
                                Toast.makeText(EmergencyCommandDetailActivity.this, message, Toast.LENGTH_LONG).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                        }
                    });
        }
    }

    /**
     * Sends the stop command for the gate in the selected row; it is reached straight from the row
     * handlers without the password dialog.
     */
    private void requestStopGate() {
        DeviceCommandBean gateItem = commandAdapter.getData().get(selectedIndex);
        String gateId = gateItem.getGateId();//设备ID
        String controlId = gateItem.getControlId();//所属泵站ID
        // Same precondition as opening: empty gate or control id ends with a failure toast and no
        // request.
        if (TextUtils.isEmpty(gateId) || TextUtils.isEmpty(controlId)) {
            Toast.makeText(EmergencyCommandDetailActivity.this,"操作失败！", Toast.LENGTH_SHORT).show();
            Log.i(logTag, "stopGate():gateId = null or controlId = null");
        } else {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("停闸中，请稍候...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // Tagged "stopGate" and given the same 60 s timeouts as the other device commands.
            OkHttpUtils.post()
                    .tag("stopGate")
                    .url(ApiUrls.yptServerUrlAlt + "stationManageAction!commJsonStopGate.action")
                    .addParams("username", "username")
                    .addParams("password", "123456")
                    .addParams("controlId", controlId)
                    .addParams("gateId", gateId)
                    .addParams("institutionId", AppUtils.getInstitutionId())
                    .addParams("employeeId", AppUtils.getUserEmployeeId(this))
                    .build()
                    .connTimeOut(60 * 1000)
                    .readTimeOut(60 * 1000)
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            handleResponse(response, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.i(logTag, "stopGate():Exception = " + e);
                            progressDialog.dismiss();
                            if (e instanceof SocketTimeoutException) {
                                Toast.makeText(EmergencyCommandDetailActivity.this,"连接超时", Toast.LENGTH_SHORT).show();;
                            } else if ("Canceled".equalsIgnoreCase(e.getMessage())) {
                                Toast.makeText(EmergencyCommandDetailActivity.this,"取消停闸！", Toast.LENGTH_SHORT).show();;
                            }
                        }

                        public void handleResponse(String response, int id) {
                            Log.i(logTag, "stopGate():response = " + response);
                            progressDialog.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String message = jsonObject.optString("message");
                                message = URLDecoder.decode(message, "UTF-8");
                                Log.i(logTag, "message = " + message);
                                String result = jsonObject.optString("result");
                                //refresh command state
                                if(!refreshing){
                                    loadData();
                                }
                                Toast.makeText(EmergencyCommandDetailActivity.this,message, Toast.LENGTH_LONG).show();;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Sends the close command for the gate in the selected row after confirmPassword has
     * succeeded.
     */
    private void requestCloseGate() {
        DeviceCommandBean gateItem = commandAdapter.getData().get(selectedIndex);
        String gateId = gateItem.getGateId();//设备ID
        String controlId = gateItem.getControlId();//所属泵站ID
        if (TextUtils.isEmpty(gateId) || TextUtils.isEmpty(controlId)) {
            Toast.makeText(this, "操作失败！", Toast.LENGTH_SHORT).show();
            Log.i(logTag, "closeGate():gateId = null or controlId = null");
        } else {

            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("关闸中，请稍候...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            // Tagged "closeGate"; parameters match the open and stop requests apart from the
            // endpoint.
            OkHttpUtils.post()
                    .tag("closeGate")
                    .url(ApiUrls.yptServerUrlAlt + "stationManageAction!commJsonCloseGate.action")
                    .addParams("username", "username")
                    .addParams("password", "123456")
                    .addParams("controlId", controlId)
                    .addParams("gateId", gateId)
                    .addParams("institutionId", AppUtils.getInstitutionId())
                    .addParams("employeeId", AppUtils.getUserEmployeeId(this))
                    .build()
                    .connTimeOut(60 * 1000)
                    .readTimeOut(60 * 1000)
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            handleResponse(response, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.i(logTag, "closeGate():Exception = " + e);
                            progressDialog.dismiss();
                            if (e instanceof SocketTimeoutException) {
                                Toast.makeText(EmergencyCommandDetailActivity.this,"连接超时", Toast.LENGTH_SHORT).show();;
                            } else if ("Canceled".equalsIgnoreCase(e.getMessage())) {
                                Toast.makeText(EmergencyCommandDetailActivity.this,"取消关闸！", Toast.LENGTH_SHORT).show();;
                            }
                        }

                        public void handleResponse(String response, int id) {
                            Log.i(logTag, "closeGate():response = " + response);
                            progressDialog.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String message = jsonObject.optString("message");
                                message = URLDecoder.decode(message, "UTF-8");
                                Log.i(logTag, "message = " + message);
                                String result = jsonObject.optString("result");
                                // Here the message is shown before the reload is started, the
                                // reverse of the open and stop handlers; the effect for the user
                                // is the same.
                                Toast.makeText(EmergencyCommandDetailActivity.this, message,Toast.LENGTH_LONG).show();;
                                //refresh command state
                                if(!refreshing){
                                    loadData();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Starts the pump in the selected row after confirmPassword has succeeded; the endpoint
     * depends on the row's drain type.
     */
    private void requestStartPump() {
        DeviceCommandBean pump = commandAdapter.getData().get(selectedIndex);
        String mPumpId = pump.getPumpId();
        String controlId = pump.getControlId();
        // Pump id and control id must both be non-empty, otherwise the else branch at the end
        // shows a failure toast.
        if (!TextUtils.isEmpty(mPumpId) && !TextUtils.isEmpty(controlId)) {
            String mUrl;
            // Type "1" uses the StartInnerPump endpoint, "2" the StartOuterPump endpoint; any
            // other type returns before the progress dialog is shown, so nothing is left open.
            String type = pump.getPumpDrainType();
            if ("1".equals(type)) {//引水泵
                Log.i(logTag, "开引水泵");
                mUrl = ApiUrls.yptServerUrlAlt + "stationManageAction!commJsonStartInnerPump.action";
            } else if ("2".equals(type)) {//排水泵
                Log.i(logTag, "开排水泵");
                mUrl = ApiUrls.yptServerUrlAlt + "stationManageAction!commJsonStartOuterPump.action";
            } else {
                Toast.makeText(this, "操作失败！", Toast.LENGTH_SHORT).show();
                return;
            }
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("泵启动中，请稍候...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            String institutionId = AppUtils.getInstitutionId();
            String employeeId = AppUtils.getUserEmployeeId(this);
            // Tagged "startPump" with 60 s connect and read timeouts, like the gate commands.
            OkHttpUtils.post()
                    .tag("startPump")
                    .url(mUrl)
                    .addParams("controlId", controlId)
                    .addParams("pumpId", mPumpId)
                    .addParams("username", "username")
                    .addParams("password", "123456")
                    .addParams("institutionId", institutionId)
                    .addParams("employeeId", employeeId)
                    .build()
                    .connTimeOut(60 * 1000)
                    .readTimeOut(60 * 1000)
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            handleResponse(response, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.i(logTag, "startPump():Exception = " + e);
                            progressDialog.dismiss();
                            if (e instanceof SocketTimeoutException) {
                                Toast.makeText(EmergencyCommandDetailActivity.this,"连接超时", Toast.LENGTH_SHORT).show();;
                            } else if ("Canceled".equalsIgnoreCase(e.getMessage())) {
                                Toast.makeText(EmergencyCommandDetailActivity.this,"取消开泵！", Toast.LENGTH_SHORT).show();;
                            }
                        }

                        public void handleResponse(String response, int id) {
                            Log.i(logTag, "startPump():response = " + response);
                            progressDialog.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String message = jsonObject.optString("message");
                                message = URLDecoder.decode(message, "UTF-8");
                                Log.i(logTag, "message = " + message);
                                //refresh command state
                                if(!refreshing){
                                    loadData();
                                }
                                Toast.makeText(EmergencyCommandDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            Toast.makeText(this, "操作失败！", Toast.LENGTH_SHORT).show();
            Log.i(logTag, "startPump():mPumpId = null or controlId = null");
        }
    }

    /**
     * Stops the pump in the selected row without confirmation; the endpoint depends on the drain
     * type as in requestStartPump.
     */
    private void requestStopPump() {
        DeviceCommandBean pump = commandAdapter.getData().get(selectedIndex);

        final String mPumpId = pump.getPumpId();
        String controlId = pump.getControlId();
        // Only the pump id is checked here; the control id is sent as read from the row.
        if (TextUtils.isEmpty(mPumpId)) {
            Toast.makeText(this, "操作失败！", Toast.LENGTH_SHORT).show();
            Log.i(logTag, "stopDrain():mPumpId = null");
        } else {
            String mUrl;
            String type = pump.getPumpDrainType();
            // Type "1" uses StopInnerPump, "2" StopOuterPump; other types toast and return before
            // any dialog or request.
            if ("1".equals(type)) {//引水泵
                Log.i(logTag, "关引水泵");
                mUrl = ApiUrls.yptServerUrlAlt + "stationManageAction!commJsonStopInnerPump.action";
            } else if ("2".equals(type)) {//排水泵
                Log.i(logTag, "关排水泵");
                mUrl = ApiUrls.yptServerUrlAlt + "stationManageAction!commJsonStopOuterPump.action";
            } else {
                Toast.makeText(this, "操作失败！", Toast.LENGTH_SHORT).show();
                return;
            }
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("泵关闭中，请稍候...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
            OkHttpUtils.post()
                    .tag("stopPump")
                    .url(mUrl)
                    .addParams("controlId", controlId)
                    .addParams("pumpId", mPumpId)
                    .addParams("username", "username")
                    .addParams("password", "123456")
                    .addParams("institutionId", AppUtils.getInstitutionId())
                    .addParams("employeeId", AppUtils.getUserEmployeeId(this))
                    .build()
                    .connTimeOut(60 * 1000)
                    .readTimeOut(60 * 1000)
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            handleResponse(response, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.i(logTag, "stopPump():Exception = " + e);
                            Log.i(logTag, "stopPump():Exception getMessage = " + e.getMessage());
                            progressDialog.dismiss();
                            if (e instanceof SocketTimeoutException) {
                                Toast.makeText(EmergencyCommandDetailActivity.this,"连接超时", Toast.LENGTH_SHORT).show();;
                            } else if ("Canceled".equalsIgnoreCase(e.getMessage())) {
                                Toast.makeText(EmergencyCommandDetailActivity.this,"取消关泵！", Toast.LENGTH_SHORT).show();;
                            }
                        }

                        public void handleResponse(String response, int id) {
                            Log.i(logTag, "stopPump():response = " + response);
                            progressDialog.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String message = jsonObject.optString("message");
                                message = URLDecoder.decode(message, "UTF-8");
                                Log.i(logTag, "stopPump():message = " + message);
                                String result = jsonObject.optString("result");
                                // A successful stop shows the message in a dialog that stays until
                                // dismissed; any other result gets a long toast.
                                if ("success".equals(result)) {
                                    showMessageDialog(message);
                                } else {
                                    Toast.makeText(EmergencyCommandDetailActivity.this, message, Toast.LENGTH_LONG).show();
                                }
                                //refresh command state
                                if(!refreshing){
                                    loadData();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Plain one-button dialog used only for the stop-pump success message.
     */
    private void showMessageDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        AlertDialog alertDialog = builder.setMessage(message)
                .setPositiveButton("确定", null)
                .create();
        alertDialog.show();
    }

    /**
     * Writes the polled readings to the screen and rebuilds commandList from the reply's comma
     * lists. Temperature, humidity and both water levels are parsed as doubles and shown through
     * AppUtils.formatDecimal2; the warning values come from the station extra, not from the reply.
     */
    private void showTemperatureAndLevel(TemperatureAndLeverBean mTemperatureAndLeverBean) {
        // Double.parseDouble throws NumberFormatException on a non-numeric string and
        // NullPointerException on null, so the reply must carry numbers in all level and climate
        // fields.
        temperatureText.setText("实时温度(℃)：" + AppUtils.formatDecimal2(Double.parseDouble(mTemperatureAndLeverBean.getTemperature())));
        warnTemperatureText.setText("警戒温度(℃)：" + station.getTempMax());
        humidityText.setText("实时湿度(RH)：" + AppUtils.formatDecimal2(Double.parseDouble(mTemperatureAndLeverBean.getHumidity())));
        double levelIn = Double.parseDouble(mTemperatureAndLeverBean.getLevelIn());
        innerLevelText.setText((AppUtils.formatDecimal2(levelIn)));
        // The warning levels feed both the text and the ruler markers, so the ruler compares live
        // levels with the same limits shown in text.
        double warnInnerLevel = Double.parseDouble(station.getWaterInnerLevelMax());
        warnInnerLevelText.setText(AppUtils.formatDecimal2(warnInnerLevel));
        double levelOut = Double.parseDouble(mTemperatureAndLeverBean.getLevelOut());
        outerLevelText.setText(AppUtils.formatDecimal2(levelOut));
        double warnOuterLevel = Double.parseDouble(station.getWaterOuterLevelMax());
        warnOuterLevelText.setText(AppUtils.formatDecimal2(warnOuterLevel));

        //update water ruler level
        waterRuler.setInnerWaterLevel((float) levelIn);
        waterRuler.setOuterWaterLevel((float) levelOut);
        waterRuler.setInnerWarningWaterLevel((float) warnInnerLevel);
        waterRuler.setOuterWarningWaterLevel((float) warnOuterLevel);

        // The list is rebuilt from scratch on each poll, so a selectedIndex taken from an earlier
        // tap points into the rebuilt list.
        commandList.clear();

        String temObjectName1 = mTemperatureAndLeverBean.getPumpName();
        String pumpIds = mTemperatureAndLeverBean.getPumpIdList();
        String controlIds = mTemperatureAndLeverBean.getPsgwPumpId();
        String temVoltage = mTemperatureAndLeverBean.getPumpVoltage();
        String inFuhao = mTemperatureAndLeverBean.getPumpCurrent();
        String outFuhao = mTemperatureAndLeverBean.getPumpRun();
        String failState = mTemperatureAndLeverBean.getPumpFail();
        String temOutPutWater = mTemperatureAndLeverBean.getPumpWaterRate();
        String temPowOffitial = mTemperatureAndLeverBean.getPumpRatedPower();
        String temObCurkw = mTemperatureAndLeverBean.getPumpPower();
        String isPumpRemote = mTemperatureAndLeverBean.getIsPumpRemote();
        String pumpDrainType = mTemperatureAndLeverBean.getPumpDrainType();
        // Pump rows are made only when pump names exist; every other pump list is split by comma
        // and read at the same index, so each must have at least as many entries as there are
        // names.
        if (!TextUtils.isEmpty(temObjectName1)) {
            String[] names = temObjectName1.split(",");
            String[] mPumpIds = pumpIds.split(",");
            String[] controlIdArray = controlIds.split(",");
            String[] mPumpVoltages = temVoltage.split(",");
            String[] mPumpCurrents = inFuhao.split(",");
            String[] mPumpRuns = outFuhao.split(",");
            String[] mPumpFails = failState.split(",");
            String[] mPumpWaterRates = temOutPutWater.split(",");
            String[] mPumpRatedPowers = temPowOffitial.split(",");
            String[] mPumpPowers = temObCurkw.split(",");
            String[] mIsPumpRemotes = isPumpRemote.split(",");
            String[] mPumpDrainTypes = pumpDrainType.split(",");
            for (int i = 0; i < names.length; i++) {
                // Flow is water rate times current power divided by rated power; for a rate of
                // 100, power 15 and rated power 30 it is 100 * 15 / 30 = 50. A rated power of 0
                // gives Infinity or NaN in double arithmetic rather than an exception.
                double future24Flows = Double.parseDouble(mPumpWaterRates[i]) * Double.parseDouble(mPumpPowers[i]) / Double.parseDouble(mPumpRatedPowers[i]);
                // Pump rows are created with type 0 and the eleven-argument constructor, including
                // voltage, current and the computed flow.
                DeviceCommandBean item = new DeviceCommandBean(0, mPumpIds[i], controlIdArray[i], names[i],
                        mPumpVoltages[i], mPumpCurrents[i], mPumpRuns[i], mPumpFails[i], future24Flows, mIsPumpRemotes[i], mPumpDrainTypes[i]);
                commandList.add(item);
            }
        }

        String temObjectName2 = mTemperatureAndLeverBean.getGateName();
        String controlIds2 = mTemperatureAndLeverBean.getGateMainIdList();
        String ids = mTemperatureAndLeverBean.getGateIdList();
        String outFuhao2 = mTemperatureAndLeverBean.getGateRun();
        String failState2 = mTemperatureAndLeverBean.getGateFail();
        String isPumpRemote2 = mTemperatureAndLeverBean.getGateRemote();
        String pumpDrainType2 = mTemperatureAndLeverBean.getGateIa();
        // Gate rows follow the same rule: names decide the count and the other gate lists are read
        // at the same index.
        if (!TextUtils.isEmpty(temObjectName2)) {
            String[] names = temObjectName2.split(",");
            String[] controlIdArray = controlIds2.split(",");
            String[] mPumpIds = ids.split(",");
            String[] mPumpRuns = outFuhao2.split(",");
            String[] mPumpFails = failState2.split(",");
            String[] mIsPumpRemotes = isPumpRemote2.split(",");
            String[] mPumpDrainTypes = pumpDrainType2.split(",");

            for (int i = 0; i < names.length; i++) {
                // Gate rows use type 1 and the eight-argument constructor; the gate id list and
                // gate main id list fill the id and control id slots.
                DeviceCommandBean item = new DeviceCommandBean(1, mPumpIds[i], controlIdArray[i], names[i],
                        mPumpRuns[i], mPumpFails[i], mIsPumpRemotes[i], mPumpDrainTypes[i]);
                commandList.add(item);
            }
        }
        // Pumps come first and gates after them, so row positions follow that order.
        commandAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches the station's readings and device states for its control id and hands a successful
     * reply to showTemperatureAndLevel.
     */
    private void loadData() {
        // Set before sending, so timer ticks and command callbacks that arrive meanwhile skip
        // their reload.
        refreshing = true;
        OkHttpUtils.post()
                .url(ApiUrls.yptServerUrlAlt + "stationManageAction!commJsonGetTemperatureAndLevelForAndroid.action")
                .addParams("controlId", station.getControlId() + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Both error paths toast, then clear refreshing and the swipe indicator so
                        // the next timer tick can poll again.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(EmergencyCommandDetailActivity.this,"连接超时", Toast.LENGTH_SHORT).show();;
                        } else {
                            Toast.makeText(EmergencyCommandDetailActivity.this,"网络异常", Toast.LENGTH_SHORT).show();;
                        }
                        refreshing = false;
                        refreshLayout.setRefreshing(false);
                    }

                    public void handleResponse(String response, int id) {
                        Log.i(logTag, "EmergencyCommand:loadData() response = " + response);
                        // Cleared before parsing, so even a reply that fails to parse does not
                        // block later polls.
                        refreshing = false;
                        // An empty reply changes nothing on screen; only the flags are reset.
                        if (!TextUtils.isEmpty(response)) {
                            TemperatureAndLeverBean mTemperatureAndLeverBean = new Gson().fromJson(response, TemperatureAndLeverBean.class);
                            // Any result other than "success" passes the server message to
                            // AppUtils.handleRequestError and keeps the previous rows.
                            if ("success".equals(mTemperatureAndLeverBean.getResult())) {
                                showTemperatureAndLevel(mTemperatureAndLeverBean);
                            } else {
                                AppUtils.handleRequestError(EmergencyCommandDetailActivity.this, mTemperatureAndLeverBean.getMessage());
                            }
                        }
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_toolbar_right:
                // The monitor screen receives the source name, station name and station id as
                // string extras.
                Intent intent = new Intent(this, VideoMonitorActivity.class);
                intent.putExtra("source", "EmergencyCommand");
                String name = station.getName();
                Log.i(logTag, "onClick(): name = " + name);
                intent.putExtra("stationName", name);
                intent.putExtra("stationId", "" + station.getStationId());
                startActivity(intent);
                break;
            case R.id.tv_toolbar_reach:
                openReachInformation();
                break;
            case R.id.activity_emergency_command_detail_week_waterLevel://一周水位统计
                // The three statistic buttons are disabled around the dialog show and re-enabled
                // straight after; show only commits the fragment, so they are usable again at
                // once.
                weekWaterLevelButton.setEnabled(false);
                dayWaterLevelButton.setEnabled(false);
                monthWaterLevelButton.setEnabled(false);
                Bundle bundle = new Bundle();
                // Scope 0 is the week view; the day case passes 1 and the month case 2, each with
                // the station id.
                bundle.putInt("scope", 0);
                bundle.putInt("stationId", station.getStationId());
                WaterRecordDialog.newInstance(bundle).show(getSupportFragmentManager(), "WaterRecordDialogFragment");
                weekWaterLevelButton.setEnabled(true);
                dayWaterLevelButton.setEnabled(true);
                monthWaterLevelButton.setEnabled(true);
                break;
            case R.id.activity_emergency_command_detail_day_waterLevel://日水位统计
                weekWaterLevelButton.setEnabled(false);
                dayWaterLevelButton.setEnabled(false);
                monthWaterLevelButton.setEnabled(false);
                Bundle bundle2 = new Bundle();
                bundle2.putInt("scope", 1);
                bundle2.putInt("stationId", station.getStationId());
                WaterRecordDialog.newInstance(bundle2).show(getSupportFragmentManager(), "WaterRecordDialogFragment");
                weekWaterLevelButton.setEnabled(true);
                dayWaterLevelButton.setEnabled(true);
                monthWaterLevelButton.setEnabled(true);
                break;
            case R.id.activity_emergency_command_detail_month_waterLevel://月水位统计
                weekWaterLevelButton.setEnabled(false);
                dayWaterLevelButton.setEnabled(false);
                monthWaterLevelButton.setEnabled(false);
                Bundle bundle3 = new Bundle();
                bundle3.putInt("scope", 2);
                bundle3.putInt("stationId", station.getStationId());
                WaterRecordDialog.newInstance(bundle3).show(getSupportFragmentManager(), "WaterRecordDialogFragment");
                weekWaterLevelButton.setEnabled(true);
                dayWaterLevelButton.setEnabled(true);
                monthWaterLevelButton.setEnabled(true);

                break;
            case R.id.tv_check_monitor:
                // Acts as a toggle: hiding the monitor area stops the preview, showing it
                // initialises the SDK and loads the station's video devices.
                if (monitorLayout.getVisibility() == View.VISIBLE) {
                    monitorLayout.setVisibility(View.GONE);
                    monitorToggleText.setText("查看监控");
                    stopRealPlay();
                } else {//打开监控画面
                    // If the SDK cannot be initialised, the whole screen closes instead of showing
                    // an empty monitor.
                    boolean success = initNetSdk();
                    if (!success) {
                        finish();
                    } else {
                        // Marks the SDK as started, so onDestroy later logs out and cleans it up.
                        sdkInitialized = true;
                        monitorToggleText.setText("关闭监控");
                        monitorLayout.setVisibility(View.VISIBLE);
                        loadVideoDevices();
                    }
                }
                break;
            case R.id.activity_emergency_command_detail_pump_alarm://泵告警历史
                Bundle stationIdBundle = new Bundle();
                stationIdBundle.putInt("stationId", station.getStationId());
                Intent showAlarmIntent = new Intent(this, PumpAlarmHistoryActivity.class);
                showAlarmIntent.putExtras(stationIdBundle);
                startActivity(showAlarmIntent);
                break;
            case R.id.activity_emergency_command_detail_pump_operate://泵操作历史
                Bundle stationIdBundle2 = new Bundle();
                stationIdBundle2.putInt("stationId", station.getStationId());
                Intent showOperateIntent = new Intent(this, PumpOperateLogActivity.class);
                showOperateIntent.putExtras(stationIdBundle2);
                startActivity(showOperateIntent);
                break;
            // Opens the full-screen viewer from the tapped image's position and size.
            case R.id.activity_emergency_command_detail_img:
                showImageViewer(stationImage, stationImageUrl);
                break;
            // The prompts form a chain: tapping the first enables the second, tapping the second
            // enables the third, and tapping the third enables the password field.
            case R.id.tv_confirm_password_prompt_first:
                promptFirstText.setEnabled(false);
                promptSecondText.setEnabled(true);
                break;
            case R.id.tv_confirm_password_prompt_second:
                promptSecondText.setEnabled(false);
                promptThirdText.setEnabled(true);
                break;
            case R.id.tv_confirm_password_prompt_third:
                promptThirdText.setEnabled(false);
                passwordEdit.setEnabled(true);
                break;
            // Requests a new code and starts the 60 s button countdown.
            case R.id.tv_get_verification_code://获取验证码
                getVerificationCode();
                break;
        }
    }

    @Override
    protected void onStop() {
        // Leaving the screen hides the monitor and stops the preview; the SDK login and cleanup
        // wait for onDestroy.
        super.onStop();
        monitorLayout.setVisibility(View.GONE);
        monitorToggleText.setText("查看监控");
        stopRealPlay();
    }

    /**
     * Created on the main thread, so the countdown thread's messages are handled there and may
     * change the code link's text and state.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 0 shows the seconds left, for example "42s".
                case 0:
                    verificationCodeText.setText(countdownSeconds + "s");
                    break;
                // Message 1 ends the countdown by re-enabling the link and restoring its label.
                case 1:
                    verificationCodeText.setEnabled(true);
                    verificationCodeText.setText("获取验证码");
                    break;
            }
        }
    };

    /**
     * Seconds left on the countdown; written by the countdown thread, by getVerificationCode and
     * by a failed request.
     */
    private long countdownSeconds = 60;

    /**
     * Requests a verification code for the logged-in phone number and locks the request link for
     * 60 s. The returned code is kept in verificationNum for the confirm button to compare.
     */
    public void getVerificationCode() {
        String phone = AppUtils.getPhone();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "获取登录手机号码失败！", Toast.LENGTH_SHORT).show();
        } else {
            OkHttpUtils.post()
                    .url(ApiUrls.zhihuiServerAltUrl + "commonAction!commonCheckAndCode.action")
                    .addParams("mobile", phone)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            handleResponse(response, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.i(logTag, "getVerificationCode():Exception = " + e);
                            Toast.makeText(EmergencyCommandDetailActivity.this, "获取失败！", Toast.LENGTH_SHORT).show();
                            // On failure the countdown is set to 0, so the countdown thread sends
                            // message 1 at its next check and the link unlocks within about a
                            // second.
                            countdownSeconds = 0;
                        }

                        public void handleResponse(String response, int id) {
                            Log.i(logTag, "getVerificationCode():response = " + response);
                            ConfirmBean confirm = new Gson().fromJson(response, ConfirmBean.class);
                            if ("success".equals(confirm.getResult())) {
                                // The code is stored as a string, so the check in the confirm
                                // button is an exact string match against the trimmed input.
                                verificationNum = confirm.getNum() + "";
                                try {
                                    String message = URLDecoder.decode(confirm.getMessage(), "UTF-8");
                                    Log.i(logTag, "getVerificationCode():message = " + message);
                                    // The decoded server message is passed to
                                    // AppUtils.handleRequestError even on success.
                                    AppUtils.handleRequestError(EmergencyCommandDetailActivity.this, message);
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(EmergencyCommandDetailActivity.this, "获取验证码失败！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
            //save confirm time
            SPUtil.putString(this, "configData", "confirmTime", System.currentTimeMillis() + "");
            // Disabling the link both blocks repeat requests and keeps the countdown loop running,
            // since the loop runs only while the link is disabled.
            verificationCodeText.setEnabled(false);
            countdownSeconds = 60;
            // Starts the background countdown right away, without waiting for the server reply.
            startCountdown();
        }
    }

    /**
     * Counts down on a background thread and reports to uiHandler once a second until
     * countdownSeconds reaches 0 or the link is enabled again.
     */
    private void startCountdown() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!verificationCodeText.isEnabled()) {
                    // Checked before decrementing, so from 60 the link shows 59s down to 0s and
                    // unlocks one second later, about 60 s in all.
                    if (countdownSeconds <= 0) {
                        uiHandler.sendEmptyMessage(1);
                        break;
                    }
                    countdownSeconds--;
                    uiHandler.sendEmptyMessage(0);
                    SystemClock.sleep(1000);
                }
            }
        }).start();
    }

    /**
     * 加载监控
     */
    private void loadVideoDevices() {
        // Fetches the station's video devices; only the first row is used, and on success it logs
        // in to that device and fills the device spinner.
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "videoDeviceAction!eachJsonQueryList.action")
                .addParams("videoDevice.station.stationId", station.getStationId() + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(EmergencyCommandDetailActivity.this,"连接超时", Toast.LENGTH_SHORT).show();;
                        } else {
                            Toast.makeText(EmergencyCommandDetailActivity.this,"请求失败", Toast.LENGTH_SHORT).show();;
                        }
                    }

                    public void handleResponse(String response, int id) {
                        Log.i(logTag, "视频监控：response = " + response);
                        VideoDeviceBean videoDeviceBean = new Gson().fromJson(response, VideoDeviceBean.class);
                        if ("success".equals(videoDeviceBean.getResult())) {
                            List<VideoDeviceBean.RowsBean> rows = videoDeviceBean.getRows();
                            if (rows != null && rows.size() > 0) {
                                // initVideoDevice logs in before the spinner adapter is set, so
                                // the preview started from the first selection already has
                                // loginUserId.
                                currentVideoDevice = rows.get(0);
                                initVideoDevice(currentVideoDevice);
                                videoMonitorId = currentVideoDevice.getVideoMonitorId();
                                // With no channel numbers the spinner keeps no adapter, so no
                                // selection fires and no preview starts.
                                if (devicePoles != null) {
                                    ArrayAdapter<String> adapter = new ArrayAdapter<>(EmergencyCommandDetailActivity.this,
                                            R.layout.spinner_dropdown_item, deviceNames);
                                    adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
                                    deviceSpinner.setAdapter(adapter);
                                }
                            }
                        } else {
                            AppUtils.handleRequestError(EmergencyCommandDetailActivity.this, videoDeviceBean.getMessage());
                        }

                    }
                });
    }

    /**
     * Fetches all presets of the current video monitor; it needs videoMonitorId, which
     * loadVideoDevices sets.
     */
    private void loadPresets() {
        if (TextUtils.isEmpty(videoMonitorId)) {
            Toast.makeText(EmergencyCommandDetailActivity.this,"获取视频预置点失败！", Toast.LENGTH_SHORT).show();;

        } else {
            OkHttpUtils.post()
                    .url(ApiUrls.zhihuiServerAltUrl + "presetAction!eachJsonQueryList.action")
                    .addParams("preset.videoMonitor.videoMonitorId", videoMonitorId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            handleResponse(response, id);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (e instanceof SocketTimeoutException) {
                                Toast.makeText(EmergencyCommandDetailActivity.this,"连接超时", Toast.LENGTH_SHORT).show();;
                            } else {
                                Toast.makeText(EmergencyCommandDetailActivity.this,"请求失败", Toast.LENGTH_SHORT).show();;
                            }
                        }

                        public void handleResponse(String response, int id) {
                            PresetBean presets = new Gson().fromJson(response, PresetBean.class);
                            if ("success".equals(presets.getResult())) {
                                // Kept in presetRows so later channel switches can filter locally
                                // without a new request.
                                presetRows = presets.getRows();
                                if (presetRows != null && presetRows.size() >= 1) {
                                    updatePresetSpinner();
                                } else {
                                    // An empty result hides the preset spinner and shows the
                                    // no-preset text instead.
                                    presetSpinner.setVisibility(View.GONE);
                                    noPresetText.setVisibility(View.VISIBLE);
                                }
                            } else {
                                AppUtils.handleRequestError(EmergencyCommandDetailActivity.this, presets.getMessage());
                            }
                        }
                    });
        }
    }

    /**
     * Rebuilds the preset spinner for the current channel from presetRows. For channel 2 and rows
     * with device numbers 1, 2 and 2, the items become the placeholder plus the two channel-2
     * names, and presetValues holds their two values.
     */
    private void updatePresetSpinner() {
        List<String> itemList = new ArrayList<>();
        itemList.add("选择预置点");
        if (presetValues == null) {
            presetValues = new ArrayList<>();
        } else {
            presetValues.clear();
        }
        for (int i = 0; i < presetRows.size(); i++) {
            String deviceNumber = presetRows.get(i).getDeviceNumber();
            // Integer.parseInt throws NumberFormatException on a non-numeric device number, so
            // every cached row must carry one.
            if (channel == Integer.parseInt(deviceNumber)) {
                itemList.add(presetRows.get(i).getPresetName());
                presetValues.add(presetRows.get(i).getValue());
            }
        }
        // If the channel has no presets, the spinner is hidden even though other channels may have
        // some.
        if (presetValues.size() == 0) {
            presetSpinner.setVisibility(View.GONE);
            noPresetText.setVisibility(View.VISIBLE);
        } else {
            noPresetText.setVisibility(View.GONE);
            presetSpinner.setVisibility(View.VISIBLE);
            // The first call creates and attaches the adapter; later calls replace its items in
            // place.
            if (presetAdapter == null) {
                presetAdapter = new ArrayAdapter<>(this, R.layout.spinner_dropdown_item,
                        itemList);
                presetAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
                presetSpinner.setAdapter(presetAdapter);
            } else {
                presetAdapter.clear();
                presetAdapter.addAll(itemList);
                presetAdapter.notifyDataSetChanged();
            }
            // Returning to the placeholder means a rebuild never moves the camera; the listener
            // ignores position 0.
            presetSpinner.setSelection(0);
        }
    }

    /**
     * Copies connection data from the device row and logs in; the login result becomes
     * loginUserId, -1 on failure.
     */
    private void initVideoDevice(VideoDeviceBean.RowsBean currentVideoDevice) {
        deviceIp = currentVideoDevice.getDeviceIp();
        deviceUserName = currentVideoDevice.getDeviceUserName();
        devicePassword = currentVideoDevice.getDevicePassword();
        // An empty port keeps the previous devicePort value, 8182 by default; a non-numeric port
        // throws NumberFormatException.
        if (!TextUtils.isEmpty(currentVideoDevice.getVideoPort())) {
            devicePort = Integer.parseInt(currentVideoDevice.getVideoPort());
        }
        deviceNames = currentVideoDevice.getName().split(",");
        String poles = currentVideoDevice.getDevicePole();
        // Without channel numbers there is no login, and devicePoles is set to null so
        // loadVideoDevices skips the spinner.
        if (TextUtils.isEmpty(poles)) {
            Toast.makeText(this, "通道号为空，预览失败！", Toast.LENGTH_SHORT).show();
            devicePoles = null;
        } else {
            devicePoles = poles.split(",");
            // A previous login is ended first, so a reload does not leave an older SDK session
            // behind.
            if (loginUserId >= 0) {
                HCNetSDK.getInstance().NET_DVR_Logout_V30(loginUserId);
            }
            loginUserId = loginDevice();
        }
    }

    /**
     * Starts a live preview of the current channel on the logged-in device; stream data then
     * arrives on the SDK callback and goes through processRealData.
     */
    private void startRealPlay() {
        // No preview is started while playbackHandle is non-negative.
        if (playbackHandle >= 0) {
            Log.i(logTag, "Please stop palyback first");
            return;
        }
        RealPlayCallBack fRealDataCallBack = createRealPlayCallBack();
        if (fRealDataCallBack == null) {
            Log.e(logTag, "fRealDataCallBack object is failed!");
            return;
        }
        Log.i(logTag, "通道:" + channel);
        // Main stream (type 0) of the selected channel, in blocking mode (bBlocked 1).
        NET_DVR_PREVIEWINFO previewinfo = new NET_DVR_PREVIEWINFO();
        previewinfo.lChannel = channel;
        previewinfo.dwStreamType = 0;    //0-主码，1-子码
        previewinfo.bBlocked = 1;
        realPlayHandle = HCNetSDK.getInstance().NET_DVR_RealPlay_V40(loginUserId, previewinfo,
                fRealDataCallBack);
        Log.i(logTag, "m_iPlayID:" + realPlayHandle);
        // PtzController gets the preview handle, negative ones included, so PTZ commands follow
        // the current preview.
        PtzController.getInstance().setUserId(realPlayHandle);
        // A negative handle means the preview failed; the SDK's last error is logged and the user
        // asked to check device and network.
        if (realPlayHandle < 0) {
            Log.e(logTag, "NET_DVR_RealPlay is failed!" + "Err:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
            Toast.makeText(this, "预览失败，请检查视频设备与网络状态是否良好后重试！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stops the preview and then the local Player; called before a channel switch, when the
     * monitor is hidden and in onStop.
     */
    private void stopRealPlay() {
        if (realPlayHandle < 0) {
            Log.e(logTag, "m_iPlayID < 0");
            return;
        }
        // If the SDK refuses, the method returns with realPlayHandle and playerPort unchanged.
        if (!HCNetSDK.getInstance().NET_DVR_StopRealPlay(realPlayHandle)) {
            Log.e(logTag, "StopRealPlay is failed!" + "Err:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
            return;
        }
        // Reset before stopPlayer, so a second call returns early even if the Player steps fail.
        realPlayHandle = -1;
        stopPlayer();
    }

    /**
     * 停止视频播放
     */
    private void stopPlayer() {

        // The Player is torn down in order: sound, playback, stream, port. Any failed step returns
        // early and leaves playerPort set, so the port is only marked free after all steps
        // succeed.
        Player.getInstance().stopSound();

        if (!Player.getInstance().stop(playerPort)) {
            Log.e(logTag, "stop is failed!");
            return;
        }

        if (!Player.getInstance().closeStream(playerPort)) {
            Log.e(logTag, "closeStream is failed!");
            return;
        }

        if (!Player.getInstance().freePort(playerPort)) {
            Log.e(logTag, "freePort is failed!" + playerPort);
            return;
        }
        // Back at -1, the next system header can open a new decoder port.
        playerPort = -1;
        Log.i(logTag, "player stop play success");
    }

    /**
     * Wraps the SDK's raw data callback; it runs on the SDK's thread and forwards every packet to
     * processRealData in real-time stream mode.
     */
    private RealPlayCallBack createRealPlayCallBack() {
        RealPlayCallBack fRealDataCallBack = new RealPlayCallBack() {
            @Override
            public void fRealDataCallBack(int iRealHandle, int iDataType,
                                          byte[] pDataBuffer, int iDataSize) {
                // Passes view number 1 and Player.STREAM_REALTIME along with the SDK's data type
                // and buffer.
                processRealData(1, iDataType, pDataBuffer, iDataSize, Player.STREAM_REALTIME);
            }

        };
        return fRealDataCallBack;
    }

    /**
     * Feeds SDK stream data into the Player. A system-header packet opens a decoder port and
     * starts playback on playerSurface; every other packet is pushed into that port as data.
     */
    public void processRealData(int iPlayViewNo, int iDataType, byte[] pDataBuffer, int iDataSize, int iStreamMode) {

        if (playEnabled == true) {
            // The header arrives at the start of a stream; a second header while a port is held is
            // ignored.
            if (HCNetSDK.NET_DVR_SYSHEAD == iDataType) {
                if (playerPort >= 0) {
                    return;
                }
                // getPort returns -1 when no decoder port is available, and then nothing is
                // played.
                playerPort = Player.getInstance().getPort();
                Log.i("123", "processRealData:m_iPort = " + playerPort);
                if (playerPort == -1) {
                    Log.e(logTag, "getPort is failed with: " + Player.getInstance().getLastError(playerPort));
                    return;
                } else {
                    Log.i(logTag, "getPort success with: " + playerPort);
                }
                // A header with no data bytes reserves the port but opens no stream.
                if (iDataSize > 0) {
                    if (!Player.getInstance().setStreamOpenMode(playerPort, iStreamMode))  //set stream mode
                    {
                        Log.e(logTag, "setStreamOpenMode failed");
                        return;
                    }
                    // The stream is opened with the header bytes and a 50 * 1024 * 1024 =
                    // 52,428,800-byte buffer.
                    if (!Player.getInstance().openStream(playerPort, pDataBuffer, iDataSize, 50 * 1024 * 1024))  //open stream
                    {
                        Log.e(logTag, "openStream failed");
                        return;
                    }
                    // Playback renders into playerSurface's holder; sound is then switched on, and
                    // a failed playSound only ends this call with a log line.
                    if (!Player.getInstance().play(playerPort, playerSurface.getHolder())) {
                        Log.e(logTag, "play failed");
                        return;
                    }
                    if (!Player.getInstance().playSound(playerPort)) {
                        Log.e(logTag, "playSound failed with error code:" + Player.getInstance().getLastError(playerPort));
                        return;
                    }
                }
            } else {
                if (!Player.getInstance().inputData(playerPort, pDataBuffer, iDataSize)) {
                    // retry until the data is accepted
                    for (int i = 0; i < 4000 && playbackHandle >= 0 && !inputCancelled
                            && !Player.getInstance().inputData(playerPort, pDataBuffer, iDataSize); i++) {
                        // The retry loop makes at most 4000 tries 10 ms apart, about 40 s, and
                        // logs every 100th try (0, 100, 200 and so on).
                        if (i % 100 == 0) {
                            Log.e(logTag, "inputData failed with: " + Player.getInstance().getLastError(playerPort) + ", i:" + i);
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
    }

    /**
     * Thin wrapper used by initVideoDevice; it returns loginNetSdk's result unchanged.
     */
    private int loginDevice() {
        return loginNetSdk();
    }

    /**
     * Logs in with the device fields set in initVideoDevice; on failure it toasts, logs the SDK
     * error and returns -1 so loginUserId stays negative.
     */
    private int loginNetSdk() {
        NET_DVR_DEVICEINFO_V30 deviceInfo = new NET_DVR_DEVICEINFO_V30();
        // The SDK fills deviceInfo during login; the value is not kept after this method.
        int userId = HCNetSDK.getInstance().NET_DVR_Login_V30(deviceIp, devicePort, deviceUserName, devicePassword, deviceInfo);
        if (userId < 0) {
            Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
            Log.e(logTag, "NET_DVR_Login is failed!" + "Err:" + HCNetSDK.getInstance().NET_DVR_GetLastError());
            return -1;
        }
        return userId;
    }

    /**
     * 初始化SDK
     */
    private boolean initNetSdk() {
        // Calls NET_DVR_Init and reports whether it succeeded; onClick closes the screen on false.
        if (!HCNetSDK.getInstance().NET_DVR_Init()) {
            Log.e(logTag, "HCNetSDK init is failed!");
            return false;
        }
        return true;
    }

    /**
     * Looks up the station's reach by reachId, asking for page 1 with 1 row, and opens
     * ReachInformationActivity for the first row found.
     */
    private void openReachInformation() {
        final ProgressDialog progressDialog = new ProgressDialog(EmergencyCommandDetailActivity.this);
        progressDialog.show();
        String reachId = station.getReachId();
        Log.i(logTag, "reachId = " + reachId);
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "commonAction!commJsonQueryReachAndroidList.action")
                .addParams("reach.reachId", reachId)
                .addParams("page", "1")
                .addParams("rows", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                        // Only a timeout gets a toast; other errors just close the progress
                        // dialog.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(EmergencyCommandDetailActivity.this,"连接超时", Toast.LENGTH_SHORT).show();;
                        }
                    }

                    public void handleResponse(String response, int id) {
                        progressDialog.dismiss();
                        if (!TextUtils.isEmpty(response)) {
                            ReachBean bean = new Gson().fromJson(response, ReachBean.class);
                            // The reply must parse to a non-null bean with result "success"; any
                            // other reply only closes the dialog.
                            if (bean != null && bean.getResult().equals("success")) {
                                List<RowsBean> rows = bean.getRows();
                                // An empty row list opens nothing, with no message to the user.
                                if (rows.size() > 0) {
                                    RowsBean rowsBean = rows.get(0);
                                    Intent intent = new Intent(EmergencyCommandDetailActivity.this, ReachInformationActivity.class);
                                    intent.putExtra("rowsBean", rowsBean);
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Shows the station image full screen, starting the viewer from the tapped view's on-screen
     * position and size.
     */
    private void showImageViewer(View v, String imgUrls) {

        viewDataList.clear();
        imageDataList.clear();

        // The URL is added before the empty check, so an empty URL still ends up in the list
        // although no viewer is shown.
        imageDataList.add(imgUrls);
        if (!TextUtils.isEmpty(imgUrls)) {

            int[] location = new int[2];
            // getLocationOnScreen returns x in location[0] and y in location[1], and the measured
            // size completes the start frame.
            v.getLocationOnScreen(location);
            ViewData viewData = new ViewData();
            viewData.x = location[0];
            viewData.y = location[1];
            viewData.height = v.getMeasuredHeight();
            viewData.width = v.getMeasuredWidth();
            viewDataList.add(viewData);

            imageViewer.beginIndex(0)
                    .viewData(viewDataList)
                    .show(EmergencyCommandDetailActivity.this);
        }
    }

    /**
     * When the surface is (re)created while a decoder port is held, the Player's video window is
     * attached to the new holder so playback resumes on it.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Sets the surface to a translucent pixel format before any attach.
        playerSurface.getHolder().setFormat(PixelFormat.TRANSLUCENT);

        Log.i(logTag, "surface is created" + playerPort);
        // Without a decoder port there is nothing to attach.
        if (-1 == playerPort) {
            return;
        }
        Surface surface = holder.getSurface();
        if (surface.isValid()) {
            if (!Player.getInstance().setVideoWindow(playerPort, 0, holder)) {
                Log.e(logTag, "Player setVideoWindow failed!");
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Detaches the Player's window by passing null, so the Player stops drawing to a surface that
     * is going away; skipped when no port is held.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i(logTag, "Player setVideoWindow release!" + playerPort);
        if (-1 == playerPort) {
            return;
        }
        Surface surface = holder.getSurface();
        if (surface.isValid()) {
            if (!Player.getInstance().setVideoWindow(playerPort, 0, null)) {
                Log.e(logTag, "Player setVideoWindow failed!");
            }
        }
    }

    /**
     * Cleanup order: leave the app list, stop the poll timer, then release the SDK if it was
     * started.
     */
    @Override
    protected void onDestroy() {
        MyApp.getInstance().removeActivity(this);
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (sdkInitialized) {
            releaseDevice();
        }
        super.onDestroy();
    }

    /**
     * Frees the decoder port, logs out loginUserId and cleans up the SDK; called from onDestroy
     * after the SDK was initialised.
     */
    public void releaseDevice() {
        if (playerPort != -1) {
            Player.getInstance().freePort(playerPort);
            playerPort = -1;
        }
        HCNetSDK.getInstance().NET_DVR_Logout_V30(loginUserId);
        HCNetSDK.getInstance().NET_DVR_Cleanup();
    }

    //云台控制按钮监听
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Each PTZ button starts motion on press and stops it on release. Direction codes follow a
        // numeric keypad: 7 up-left, 8 up, 9 up-right, 4 left, 6 right, 1 down-left, 2 down, 3
        // down-right; zoom uses 1 for in and -1 for out.
        switch (v.getId()) {
            case R.id.btn_UpLeft:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    PtzController.getInstance().startPtz(7, ptzSpeed);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    PtzController.getInstance().stopPtz(7);
                }
                break;
            case R.id.btn_Up:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    PtzController.getInstance().startPtz(8, ptzSpeed);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    PtzController.getInstance().stopPtz(8);
                }
                break;
            case R.id.btn_UpRight:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    PtzController.getInstance().startPtz(9, ptzSpeed);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    PtzController.getInstance().stopPtz(9);
                }
                break;
            case R.id.btn_Left:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    PtzController.getInstance().startPtz(4, ptzSpeed);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    PtzController.getInstance().stopPtz(4);
                }
                break;
            case R.id.btn_Right:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    PtzController.getInstance().startPtz(6, ptzSpeed);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    PtzController.getInstance().stopPtz(6);
                }
                break;
            case R.id.btn_DownLeft:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    PtzController.getInstance().startPtz(1, ptzSpeed);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    PtzController.getInstance().stopPtz(1);
                }
                break;
            case R.id.btn_Down:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    PtzController.getInstance().startPtz(2, ptzSpeed);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    PtzController.getInstance().stopPtz(2);
                }
                break;
            case R.id.btn_DownRight:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    PtzController.getInstance().startPtz(3, ptzSpeed);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    PtzController.getInstance().stopPtz(3);
                }
                break;
            case R.id.btn_ZoomIn:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    PtzController.getInstance().startZoom(1);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    PtzController.getInstance().stopZoom(1);
                }
                break;
            case R.id.btn_ZoomOut:
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    PtzController.getInstance().startZoom(-1);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    PtzController.getInstance().stopZoom(-1);
                }
                break;
        }
        // Returning true consumes every touch event, so the buttons' normal press and click
        // handling does not run.
        return true;

    }
}
