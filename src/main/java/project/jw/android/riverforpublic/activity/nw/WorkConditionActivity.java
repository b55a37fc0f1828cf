/*
 * Hosts three monitoring tabs (real-time condition, video surveillance, alarm management) under a
 * toolbar that shows the chosen terminal. After the tabs are built, loadTerminalList fetches the
 * employee's terminals and selects the first. selectTerminal stores the id, shows the name and
 * posts a "SwitchTerminal" MessageEvent on the default EventBus carrying both values. The user can
 * pick another terminal in NWSelectTerminalByOwnActivity, which comes back through
 * onActivityResult, or can open a web page with the current terminal's details.
 */
package project.jw.android.riverforpublic.activity.nw;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.NWOwnTerminalListBean;
import project.jw.android.riverforpublic.fragment.alarm.VisibilityStateFragment;
import project.jw.android.riverforpublic.fragment.alarm2.AlarmManagementFragment;
import project.jw.android.riverforpublic.fragment.alarm2.RealTimeConditionFragment;
import project.jw.android.riverforpublic.fragment.alarm2.VideoSurveillanceFragment;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.FragmentTabSwitcher;
import project.jw.android.riverforpublic.util.MessageEvent;

/**
 * 工况监控： 实时工况、视频监控、报警信息
 */
public class WorkConditionActivity extends AppCompatActivity implements View.OnClickListener {

    private final String tag = "WorkCondition";

    private TextView terminalNameView;//显示终端名称的TextView
    /**
     * Null until a terminal is selected; the info button checks it before building the page
     * address.
     */
    private String terminalId;//终端Id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_condition);
        // initTabs runs before loadTerminalList, so the fragments exist before the asynchronous
        // response posts the first terminal switch.
        initViews();
        initTabs();
        loadTerminalList();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("工况监控");
        ImageView backImg = (ImageView) findViewById(R.id.img_toolbar_back);
        backImg.setOnClickListener(this);
        terminalNameView = (TextView) findViewById(R.id.tv_select_terminal);
        terminalNameView.setOnClickListener(this);
        TextView checkInfoView = (TextView) findViewById(R.id.tv_check_terminal_info);
        checkInfoView.setOnClickListener(this);
    }

    /**
     * 加载终端列表，默认选中第一个终端
     */
    private void loadTerminalList() {
        // The request is keyed by the employee id that AppUtils supplies; only the first row
        // returned becomes the selection.
        OkHttpUtils.post().url(ApiUrls.serverUrl183Alt + "terminalInformationAction_eachJsonToTerminaList.action")
                .addParams("employeeId", AppUtils.getNwEmployeeId(this))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(tag, "Exception : " + e);
                        Toast.makeText(MyApp.getAppContext(), "查询终端列表失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        NWOwnTerminalListBean terminalListBean = new Gson().fromJson(response, NWOwnTerminalListBean.class);
                        if ("success".equals(terminalListBean.getResult())) {
                            List<NWOwnTerminalListBean.RowsBean> rows = terminalListBean.getRows();
                            if (rows.size() > 0) {
                                NWOwnTerminalListBean.RowsBean rowsBean = rows.get(0);
                                String terminalId = rowsBean.getTerminalInformationId();
                                String terminalName = rowsBean.getTerminalName();
                                selectTerminal(terminalId, terminalName);
                            } else {
                                // With an empty list nothing is selected, and terminalId stays
                                // null.
                                Toast.makeText(WorkConditionActivity.this, "未查询到管理的终端", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            // A result other than "success" hands the server message to
                            // AppUtils.handleRequestError.
                            AppUtils.handleRequestError(WorkConditionActivity.this, terminalListBean.getMessage());
                        }
                    }
                });
    }

    private void initTabs() {
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_terminal_tab);

        List<VisibilityStateFragment> fragments = new ArrayList<>();
        RealTimeConditionFragment realTimeConditionFragment = RealTimeConditionFragment.newInstance();
        fragments.add(realTimeConditionFragment);
        VideoSurveillanceFragment videoFragment = VideoSurveillanceFragment.newInstance();
        fragments.add(videoFragment);
        AlarmManagementFragment alarmManagementFragment = AlarmManagementFragment.newInstance();
        fragments.add(alarmManagementFragment);
        // The "index" extra picks the starting tab: "alarm" opens alarm management (index 2), and
        // any other value or none opens real-time condition (index 0).
        String action = getIntent().getStringExtra("index");
        if ("alarm".equals(action)) {
            new FragmentTabSwitcher(fragments, R.id.frame_container, getSupportFragmentManager(), radioGroup,
                    fragments.indexOf(alarmManagementFragment));
        } else {
            new FragmentTabSwitcher(fragments, R.id.frame_container, getSupportFragmentManager(), radioGroup,
                    fragments.indexOf(realTimeConditionFragment));
        }
    }

    /**
     * 选择终端
     *
     * @param terminalId   终端Id
     * @param terminalName 终端名称
     */
    private void selectTerminal(String terminalId, String terminalName) {
        this.terminalId = terminalId;
        terminalNameView.setText(terminalName);

        //通知各个工况监控子模块切换终端
        HashMap<String, String> extraMap = new HashMap<>();
        extraMap.put("terminalId", terminalId);
        extraMap.put("terminalName", terminalName);
        MessageEvent messageEvent = new MessageEvent("SwitchTerminal", extraMap);
        // EventBus hands the event to every subscriber registered for MessageEvent, so each one
        // receives the same id and name.
        EventBus.getDefault().post(messageEvent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_terminal://选择终端
                // Opens the picker with request code 103; the chosen terminal comes back in
                // onActivityResult.
                startActivityForResult(new Intent(this, NWSelectTerminalByOwnActivity.class), 103);
                break;
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.tv_check_terminal_info://查看当前选中的终端基本信息
                // Until a terminal has been selected, the button only shows a hint.
                if (TextUtils.isEmpty(terminalId)) {
                    Toast.makeText(WorkConditionActivity.this, "请先选择终端", Toast.LENGTH_SHORT).show();
                    break;
                }
                Intent terminalInfoIntent = new Intent(this, NWWebViewDetailActivity.class);
                // The page address carries the terminal id and the stored ws token as query data,
                // so the detail page opens for this terminal.
                String terminalInfoUrl = "https://www.portal.example/zhxs-ap/#/nw/terminal/content/" + terminalId + "?platform=ypt&wsToken=" + AppUtils.getWsToken(this);
                terminalInfoIntent.putExtra("url", terminalInfoUrl);
                terminalInfoIntent.putExtra("titleName", "终端信息");
                startActivity(terminalInfoIntent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(tag, "onActivityResult");
        // A result code of 103 is taken as a chosen terminal, which goes through selectTerminal
        // like the first load; other results, such as a cancel, leave the current terminal
        // unchanged.
        if (resultCode == 103) {
            String terminalId = data.getStringExtra("terminalId");
            String terminalName = data.getStringExtra("terminalName");
            Log.i(tag, "terminalId = " + terminalId);
            selectTerminal(terminalId, terminalName);
        }
    }
}
