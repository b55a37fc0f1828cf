/*
 * Hosts a three-tab screen (home page, terminal info, communication) and fetches the current
 * user's profile for it. onCreate wires the tab views and fragments, shows tab 0, then posts the
 * profile request. On success the profile is written to preferences, two EventBus messages
 * announce it, and a second request looks for unhandled alarms to show in a dialog. A tab's index
 * is the same in tabLayouts, tabIcons, tabTexts and fragments, and selectTab, onClick and
 * onBackPressed all rely on that. onDestroy cancels requests tagged with this activity and removes
 * every preference key the profile step wrote.
 */
package project.jw.android.riverforpublic.activity.nw;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.bean.NWAlarmManagementListBean;
import project.jw.android.riverforpublic.bean.NWUserBean;
import project.jw.android.riverforpublic.dialog.AlarmManagementDialog;
import project.jw.android.riverforpublic.fragment.alarm2.CommunicationFragment;
import project.jw.android.riverforpublic.fragment.alarm2.NWHomePageFragment;
import project.jw.android.riverforpublic.fragment.alarm2.NWTerminalInfoFragment;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MessageEvent;
import project.jw.android.riverforpublic.util.PrefUtil;

public class AgriculturalPollutionManageActivity extends AppCompatActivity implements View.OnClickListener {

    private final String TAG = "AgriculturalPollution";
    private RelativeLayout homepageLayout;
    private LinearLayout terminalInfoLayout, communicationLayout;
    /**
     * These four lists are parallel and are filled in the same order by initViews and
     * initFragments: index 0 is the home page, 1 is terminal info and 2 is communication.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<View> tabLayouts = new ArrayList<>();
    private List<View> tabIcons = new ArrayList<>();
    private List<View> tabTexts = new ArrayList<>();
    /**
     * Index of the tab now shown; onBackPressed reads it to decide whether back returns to tab 0
     * or leaves the screen.
     */
    private int currentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Drop saved fragment state so the tab fragments are created fresh
        if (savedInstanceState != null) {
            // initFragments always builds new fragment instances, so restored copies would
            // otherwise be put back into the container beside them. This must run before
            // super.onCreate, which is where saved fragments are restored.
            savedInstanceState.putParcelable("android:support:fragments", null);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agricultural_pollution_manage);
        // Registered before any request starts and unregistered in onDestroy; it receives the
        // "noticeMore" and "close" messages handled in onEventMainThread.
        EventBus.getDefault().register(this);

        initViews();
        initFragments();

        // Needs initViews and initFragments to have run first, because selectTab indexes all four
        // lists.
        selectTab(0);

        // The alarm request starts only from this request's success path, so alarms are looked up
        // after the user's profile has been stored.
        loadUserInfo();
    }

    /**
     * Asks for the first page of alarms with state "0", at most two rows. When at least one row
     * comes back, the rows and the server's total count go to AlarmManagementDialog. An empty or
     * null list shows nothing.
     */
    private void loadAlarms() {
        OkHttpUtils.post()
                .url(ApiUrls.serverUrl183Alt + "xswsAlarmAction_eachJsonForList.action")
                .addParams("alarm.state", "0")
                .addParams("page", "1")
                .addParams("rows", "2")
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        String json = (String) response;
                        Log.i("loadAlarm", json);
                        NWAlarmManagementListBean bean = new Gson().fromJson(json, NWAlarmManagementListBean.class);
                        if ("success".equals(bean.getResult())) {
                            List<NWAlarmManagementListBean.RowsBean> dataList = bean.getRows();
                            if (dataList != null && dataList.size() > 0) {
                                Bundle data = new Bundle();
                                // The total is passed as text, e.g. a total of 5 becomes "5",
                                // while rows holds at most the two rows fetched.
                                data.putString("total", bean.getTotal() + "");
                                // The cast relies on Gson filling a List field with an ArrayList
                                // and on RowsBean being Parcelable.
                                data.putParcelableArrayList("rows", (ArrayList<? extends Parcelable>) dataList);
                                AlarmManagementDialog dialog = AlarmManagementDialog.newInstance(data);
                                dialog.show(getSupportFragmentManager(), "alarmManagement");
                            }
                        } else {
                            AppUtils.handleRequestError(AgriculturalPollutionManageActivity.this, bean.getMessage());
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }
                });
    }

    private void initViews() {
        homepageLayout = findViewById(R.id.ll_nw_homepage);
        homepageLayout.setOnClickListener(this);
        terminalInfoLayout = findViewById(R.id.ll_nw_terminal_info);
        terminalInfoLayout.setOnClickListener(this);
        communicationLayout = findViewById(R.id.ll_nw_communication);
        communicationLayout.setOnClickListener(this);

        tabLayouts.add(homepageLayout);
        tabLayouts.add(terminalInfoLayout);
        tabLayouts.add(communicationLayout);

        ImageView ivHomepage = findViewById(R.id.iv_nw_homepage);
        ImageView ivTerminalInfo = findViewById(R.id.iv_nw_terminal_info);
        ImageView ivCommunication = findViewById(R.id.iv_nw_communication);
        tabIcons.add(ivHomepage);
        tabIcons.add(ivTerminalInfo);
        tabIcons.add(ivCommunication);

        TextView tvHomepage = findViewById(R.id.tv_nw_homepage);
        TextView tvTerminalInfo = findViewById(R.id.tv_nw_terminal_info);
        TextView tvCommunication = findViewById(R.id.tv_nw_communication);
        tabTexts.add(tvHomepage);
        tabTexts.add(tvTerminalInfo);
        tabTexts.add(tvCommunication);
    }

    private void initFragments() {
        NWHomePageFragment homePageFragment = new NWHomePageFragment();
        NWTerminalInfoFragment terminalInfoFragment = new NWTerminalInfoFragment();
        CommunicationFragment communicationFragment = new CommunicationFragment();
        fragments.add(homePageFragment);
        fragments.add(terminalInfoFragment);
        fragments.add(communicationFragment);
    }

    /**
     * Shows the fragment at index and hides the others in one transaction. Fragments are added
     * only while the selected one is not yet added: the first call, with index 0, adds all three,
     * and later calls only toggle visibility. Then every tab's layout, icon and text are enabled
     * and the selected tab's three views are disabled. The selected tab's state therefore differs
     * from the rest, and a click on it is not delivered.
     */
    public void selectTab(int index) {
        currentIndex = index;

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (!fragments.get(index).isAdded()) {
                fragmentTransaction.add(R.id.frame_content, fragment);
            }
            if (i == index) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.hide(fragment);
            }
        }
        fragmentTransaction.commit();

        for (int i = 0; i < tabIcons.size(); i++) {
            tabIcons.get(i).setEnabled(true);
            tabTexts.get(i).setEnabled(true);
            tabLayouts.get(i).setEnabled(true);
        }

        tabLayouts.get(index).setEnabled(false);
        tabIcons.get(index).setEnabled(false);
        tabTexts.get(index).setEnabled(false);
    }

    private void loadUserInfo() {
        Log.i(TAG, "yptId = " + AppUtils.getEmployeeId());
        Log.i(TAG, "loginName = " + AppUtils.getLoginName());
        // Sends the employee id and login name from AppUtils. Here "success" is matched
        // case-insensitively, unlike in loadAlarms.
        OkHttpUtils.post()
                .url(ApiUrls.serverUrl183Alt + "commonAction_commonCheckForYPT.action")
                .addParams("yptId", AppUtils.getEmployeeId())
                .addParams("loginName", AppUtils.getLoginName())
                .tag(this)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        String json = (String) response;
                        Log.i(TAG, "getUserInfo() response received");
                        NWUserBean bean = new Gson().fromJson(json, NWUserBean.class);
                        if ("success".equalsIgnoreCase(bean.getResult())) {
                            saveUserInfo(bean);
                            // Posted after saveUserInfo, so a subscriber that reads these
                            // preference keys already sees the new values.
                            EventBus.getDefault().post(new MessageEvent("refreshTerminal"));
                            EventBus.getDefault().post(new MessageEvent("onGetInfoCompleted"));
                            loadAlarms();
                        } else {
                            AppUtils.handleRequestError(AgriculturalPollutionManageActivity.this, bean.getMessage());
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e(TAG, "getUserInfo()", e);
                        // Calls cancelled by cancelTag in onDestroy end here; returning early
                        // keeps the failure toast from showing for a screen that is closing.
                        if (call.isCanceled()) return;
                        Toast.makeText(AgriculturalPollutionManageActivity.this, "获取用户信息失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Writes ten values as strings, mixing fields of the current-user object with top-level fields
     * of the response; non-string ids go through String.valueOf or + "". clearUserInfo removes
     * exactly these keys, so a key added here needs a matching removal there.
     */
    private void saveUserInfo(NWUserBean bean) {
        NWUserBean.CurrentUserBean currentUser = bean.getCurrentUser();
        Log.i(TAG, "currentUser.getRoleId() = " + currentUser.getRoleId());
        PrefUtil.putString(this, "nwRoleId", currentUser.getRoleId() + "");
        PrefUtil.putString(this, "nwUsername", currentUser.getName());
        PrefUtil.putString(this, "nwEmployeeId", String.valueOf(currentUser.getEmployeeId()));
        PrefUtil.putString(this, "nwInstitutionId", String.valueOf(currentUser.getInstitutionId()));
        PrefUtil.putString(this, "nwInstitution", currentUser.getInstitution());
        PrefUtil.putString(this, "nwCompanyName", currentUser.getCompanyName());
        PrefUtil.putString(this, "wsToken", bean.getWsToken());
        PrefUtil.putString(this, "countTer", bean.getCountTer());
        PrefUtil.putString(this, "kaNum", bean.getKaNum());
        PrefUtil.putString(this, "townId", currentUser.getTown());
    }

    /**
     * Tab clicks go through tabLayouts.indexOf, so each container resolves to the index it was
     * given in initViews: 0, 1 or 2.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                finish();
                break;
            case R.id.ll_nw_homepage:
                selectTab(tabLayouts.indexOf(homepageLayout));
                break;
            case R.id.ll_nw_terminal_info:
                selectTab(tabLayouts.indexOf(terminalInfoLayout));
                break;
            case R.id.ll_nw_communication:
                selectTab(tabLayouts.indexOf(communicationLayout));
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        // Messages are matched case-insensitively. "noticeMore" switches to the communication tab
        // and "close" ends the activity. Any other message is ignored, including the two that
        // loadUserInfo posts.
        if ("noticeMore".equalsIgnoreCase(event.getMessage())) {
            selectTab(tabLayouts.indexOf(communicationLayout));
        } else if ("close".equalsIgnoreCase(event.getMessage())) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back from tab 1 or 2 returns to the home tab first; only on tab 0 does the activity
        // close.
        if (currentIndex != 0) {
            selectTab(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops events and cancels tagged requests, then removes the stored profile, so these
        // preference keys are removed when this screen is destroyed.
        EventBus.getDefault().unregister(this);
        OkHttpUtils.getInstance().cancelTag(this);
        clearUserInfo();
        super.onDestroy();
    }

    private void clearUserInfo() {
        PrefUtil.remove(this, "nwRoleId");
        PrefUtil.remove(this, "nwUsername");
        PrefUtil.remove(this, "nwEmployeeId");
        PrefUtil.remove(this, "nwInstitutionId");
        PrefUtil.remove(this, "nwInstitution");
        PrefUtil.remove(this, "nwCompanyName");
        PrefUtil.remove(this, "wsToken");
        PrefUtil.remove(this, "countTer");
        PrefUtil.remove(this, "kaNum");
        PrefUtil.remove(this, "townId");
    }
}
