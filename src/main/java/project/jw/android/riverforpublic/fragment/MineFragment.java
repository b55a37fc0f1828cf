/*
 * Shows the signed-in user's profile header and a four-column grid of feature menus, then opens
 * the screen that matches each tapped control or menu label. Login state comes from the stored
 * token in setData. That state drives the header views, the click routing in onClick and
 * onItemClick, and whether setMenu asks for extra merchant menu names before it fetches the main
 * menu list. The menu is built in stages: a local profile list shows at once, requestExtraMenu
 * fills menuNames, getMenu fetches the server groups, and buildMenu merges them into the adapter.
 * Logout, role switching and EventBus messages all end by calling setData and setMenu again, so
 * the header and menu follow the new state. Network replies arrive through OkHttpUtils string
 * callbacks, and the header picture is loaded with Glide.
 */
package project.jw.android.riverforpublic.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.uuzuche.lib_zxing.activity.CaptureActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.AboutUsActivity;
import project.jw.android.riverforpublic.activity.AlarmProcessListActivity;
import project.jw.android.riverforpublic.activity.ApplyPage2Activity;
import project.jw.android.riverforpublic.activity.ApprovalForLeaderActivity;
import project.jw.android.riverforpublic.activity.ApprovalForMineActivity;
import project.jw.android.riverforpublic.activity.AssessScoreListActivity;
import project.jw.android.riverforpublic.activity.CollectionNewActivity;
import project.jw.android.riverforpublic.activity.EmergencyCommand2Activity;
import project.jw.android.riverforpublic.activity.FollowActivity;
import project.jw.android.riverforpublic.activity.LedgerActivity;
import project.jw.android.riverforpublic.activity.LoginActivity;
import project.jw.android.riverforpublic.activity.MeetingSignatureActivity;
import project.jw.android.riverforpublic.activity.MyComplainListActivity;
import project.jw.android.riverforpublic.activity.MyComplainNewActivity;
import project.jw.android.riverforpublic.activity.MyFeedbackActivity;
import project.jw.android.riverforpublic.activity.MySuggestionActivity;
import project.jw.android.riverforpublic.activity.NecessaryApplyInfoActivity;
import project.jw.android.riverforpublic.activity.RiverHeadRankActivity;
import project.jw.android.riverforpublic.activity.RiverVolunteerEventListActivity;
import project.jw.android.riverforpublic.activity.SettingActivity;
import project.jw.android.riverforpublic.activity.SpecificProjectActivity;
import project.jw.android.riverforpublic.activity.StatisticAnalysisActivity;
import project.jw.android.riverforpublic.activity.SuperiorSupervisorListActivity;
import project.jw.android.riverforpublic.activity.WaterLevelRecordListActivity;
import project.jw.android.riverforpublic.activity.WisdomXiaoShanActivity;
import project.jw.android.riverforpublic.activity.ZeroDirectDischargeActivity;
import project.jw.android.riverforpublic.activity.integral.IntegralWarningActivity;
import project.jw.android.riverforpublic.activity.integral.MyIntegralActivity;
import project.jw.android.riverforpublic.activity.integral.MyIntegralActivity2;
import project.jw.android.riverforpublic.activity.integral.RewardApplyActivity;
import project.jw.android.riverforpublic.activity.integral.RiverSuggestActivity;
import project.jw.android.riverforpublic.activity.integral.SuperviseRiverListActivity;
import project.jw.android.riverforpublic.activity.integral.SupervisoryListActivity;
import project.jw.android.riverforpublic.activity.master.AddressBookCompanyActivity;
import project.jw.android.riverforpublic.activity.master.CheckDischargedPortActivity;
import project.jw.android.riverforpublic.activity.master.EmergencyCommandActivity;
import project.jw.android.riverforpublic.activity.master.FourPlatformActivity;
import project.jw.android.riverforpublic.activity.master.HandleMassesQuestionActivity;
import project.jw.android.riverforpublic.activity.master.HandleQuestionNewActivity2;
import project.jw.android.riverforpublic.activity.master.HandleQuestionNewActivity3;
import project.jw.android.riverforpublic.activity.master.InspectLakeRecordActivity;
import project.jw.android.riverforpublic.activity.master.InspectListActivity;
import project.jw.android.riverforpublic.activity.master.InspectNavigationListActivity;
import project.jw.android.riverforpublic.activity.master.InspectProblemListActivity;
import project.jw.android.riverforpublic.activity.master.InspectRecordListActivity;
import project.jw.android.riverforpublic.activity.master.InspectRiverListActivity;
import project.jw.android.riverforpublic.activity.master.InspectWayApplyListActivity;
import project.jw.android.riverforpublic.activity.master.MemorandumListActivity;
import project.jw.android.riverforpublic.activity.master.MyDataActivity;
import project.jw.android.riverforpublic.activity.master.NoticeActivity;
import project.jw.android.riverforpublic.activity.master.OneKeyInspectRecordActivity;
import project.jw.android.riverforpublic.activity.master.RiverLakePerformDutiesActivity;
import project.jw.android.riverforpublic.activity.master.SupervisionProblemActivity;
import project.jw.android.riverforpublic.activity.master.SupervisionSheetList2Activity;
import project.jw.android.riverforpublic.activity.master.SupervisionSheetListActivity;
import project.jw.android.riverforpublic.activity.master.TourRiverLakeWarningActivity;
import project.jw.android.riverforpublic.activity.master.TourRiverLakeWarningForMasterActivity;
import project.jw.android.riverforpublic.activity.master.UploadQuestionActivity;
import project.jw.android.riverforpublic.activity.master.VideoMonitorListActivity;
import project.jw.android.riverforpublic.activity.master.VolunteerInspectRiverListActivity;
import project.jw.android.riverforpublic.activity.master.WaterQualityListActivity;
import project.jw.android.riverforpublic.activity.nw.AgriculturalPollutionManageActivity;
import project.jw.android.riverforpublic.activity.redeem.BusinessAuditActivity;
import project.jw.android.riverforpublic.activity.redeem.BusinessManagementActivity;
import project.jw.android.riverforpublic.activity.redeem.BusinessSettleActivity;
import project.jw.android.riverforpublic.activity.redeem.CommodityManagementActivity;
import project.jw.android.riverforpublic.activity.redeem.PointsMallActivity;
import project.jw.android.riverforpublic.activity.redeem.WriteOffActivity;
import project.jw.android.riverforpublic.activity.riveroffice.AnnouncementActivity;
import project.jw.android.riverforpublic.activity.riveroffice.AnnualPerformanceReportActivity;
import project.jw.android.riverforpublic.activity.riveroffice.AssessmentManagementActivity;
import project.jw.android.riverforpublic.activity.riveroffice.CopySupervisionListActivity;
import project.jw.android.riverforpublic.activity.riveroffice.FourDisorderlyProblemActivity;
import project.jw.android.riverforpublic.activity.riveroffice.InspectWayCheckListActivity;
import project.jw.android.riverforpublic.activity.riveroffice.MySupervisoryOrderListActivity;
import project.jw.android.riverforpublic.activity.riveroffice.OfficeAnnualPerformanceReportActivity;
import project.jw.android.riverforpublic.activity.riveroffice.PointManagementActivity;
import project.jw.android.riverforpublic.activity.riveroffice.RiverHealthRankListActivity;
import project.jw.android.riverforpublic.activity.riveroffice.RiverMasterReportActivity;
import project.jw.android.riverforpublic.activity.riveroffice.RiverOfficeDutyStatementActivity;
import project.jw.android.riverforpublic.activity.stealemission.EissionsMonitorListActivity;
import project.jw.android.riverforpublic.adapter.MenuAdapter;
import project.jw.android.riverforpublic.adapter.SwitchRoleAdapter;
import project.jw.android.riverforpublic.bean.InspectRiverListBean;
import project.jw.android.riverforpublic.bean.MenuBean;
import project.jw.android.riverforpublic.bean.MenuExtraBean;
import project.jw.android.riverforpublic.bean.MenuListBean;
import project.jw.android.riverforpublic.bean.PersonalDataBean;
import project.jw.android.riverforpublic.bean.SwitchRoleListBean;
import project.jw.android.riverforpublic.bean.UserBean;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.customview.MyDecoration;
import project.jw.android.riverforpublic.fragment.riveroffice.PerformanceReportMenuActivity;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.MenuItems;
import project.jw.android.riverforpublic.util.MessageEvent;
import project.jw.android.riverforpublic.util.PrefUtil;
import project.jw.android.riverforpublic.util.StatusBarUtil;
import project.jw.android.riverforpublic.util.ToastUtil;

/**
 * 我的 界面
 */

public class MineFragment extends Fragment implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    private final String TAG = "MineFragment";
    private CircleImageView headerImage;
    private PopupWindow popupWindow;
    private Uri photoUri, cropUri;
    public static final int REQUEST_CODE_ONE = 100;
    public static final int REQUEST_CODE_TWO = 101;
    private static final int REQUEST_CODE_THREE = 102;
    private CustomTextView roleText;
    private CustomTextView loginText;
    private TextView usernameText;
    private CustomTextView editUserText;
    private CustomTextView logoutText;
    private RelativeLayout secondLayout;
    private TextView textView;
    private RelativeLayout rootLayout;
    private String headerFileName = "header.jpg";
    private String cropHeaderFileName = "crop_header.jpg";
    /**
     * Starts true and is cleared on the first show in onHiddenChanged, so that path loads the
     * profile and menu only once. Later refreshes come from logout, the role re-login and EventBus
     * messages.
     */
    private boolean needsRefresh = true;
    private RecyclerView menuRecyclerView;
    private MenuAdapter menuAdapter;

    /**
     * Menu labels from the merchant menu request. setMenu empties this list at the start of each
     * run, and buildMenu splices it in right after the first server group.
     */
    private List<String> menuNames = new ArrayList<>();
    /**
     * Set in setData from whether a token is stored. It stays false until setData first runs, so
     * until then every control in onClick except settings and login leads to the login screen.
     */
    private boolean loggedIn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);

        // 适配   Android 5.0 及以上   沉浸式状态栏
        LinearLayout linearLayout =  view.findViewById(R.id.ll_fragment_mine);
        View statusBarView = linearLayout.findViewById(R.id.status_bar_fix);
        // On API 21 and up the spacer is resized to the real status bar height, so content starts
        // below a translucent status bar. On older versions the spacer keeps the height given in
        // the layout.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(getActivity()));
            statusBarView.setLayoutParams(layoutParams);
        }

        // Views are bound before EventBus registration, so an event handler that calls setData
        // finds the view fields already set.
        initViews(view);
        // Paired with the unregister in onDestroyView. EventBus throws if the same subscriber
        // registers twice without unregistering, so each new view registers once and each
        // destroyed view unregisters once.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // 第一次显示时加载资料和菜单
        if (!hidden) {
            // onHiddenChanged runs only when a transaction hides or shows this fragment, not when
            // it is first added. The first load therefore happens the first time the fragment is
            // shown after being hidden. The flag is cleared before loading so later show events
            // skip the reload.
            if (needsRefresh) {
                needsRefresh = false;
                setData();
                setMenu();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不调用 super，不保存状态
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initViews(View view) {
        ImageView settingImage =  view.findViewById(R.id.iv_setting);
        settingImage.setOnClickListener(this);

        headerImage =  view.findViewById(R.id.img_fragment_mine_header);
        loginText =  view.findViewById(R.id.tv_login);
        usernameText =  view.findViewById(R.id.txt_fragment_mine_username);
        roleText =  view.findViewById(R.id.tv_role);
        editUserText =  view.findViewById(R.id.tv_edit_user);
        logoutText =  view.findViewById(R.id.tv_out_login);

        // 设置CircleImageView边框的颜色
        headerImage.setBorderColor(Color.WHITE);
        // 设置CircleImageView边框宽度
        headerImage.setBorderWidth(5);

        // The header image and all four labels share this fragment's onClick, which routes by view
        // id and by login state.
        headerImage.setOnClickListener(this);
        loginText.setOnClickListener(this);
        roleText.setOnClickListener(this);
        editUserText.setOnClickListener(this);
        logoutText.setOnClickListener(this);

        TextView applyText = view.findViewById(R.id.tv_apply);  // 申请
        // The apply label also goes through onClick, which opens ApplyPage2Activity only when
        // logged in and sends the user to login otherwise.
        applyText.setOnClickListener(this);

        menuRecyclerView = view.findViewById(R.id.rv_menu);
        // Four columns per row. buildMenu pads the first group with empty labels to a multiple of
        // this count, so a change to the span count here needs the same change there.
        menuRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false));

        menuAdapter = new MenuAdapter();
        menuRecyclerView.setAdapter(menuAdapter);
        // With nested scrolling off, the grid does not take scroll gestures for itself inside a
        // nested-scrolling parent.
        menuRecyclerView.setNestedScrollingEnabled(false);

        // Taps on grid items go to onItemClick, which looks up the tapped label by adapter
        // position.
        menuAdapter.setOnItemClickListener(this);
    }

    //设置菜单
    private void setMenu() {
        Log.i(TAG, "setMenu()");

        // menuNames is emptied first, so names from an earlier run are not appended again when
        // requestExtraMenu refills it.
        menuNames.clear();
        List<String> data = MenuItems.profileMenu();
        menuAdapter.getData().clear();
        // The local profile menu shows at once and stays until buildMenu replaces the whole list.
        // If getMenu fails or its result is not success, this local list remains on screen.
        menuAdapter.addData(data);

        // 有 token 值且 isYPTUser 不为 "kjc" 时，先请求额外的菜单
        if (getContext() != null && !TextUtils.isEmpty(AppUtils.getToken(getContext())) && !"kjc".equals(PrefUtil.getString(getContext(), "isYPTUser"))) {
            // Extra names are requested only with a non-empty token and an isYPTUser value other
            // than "kjc". requestExtraMenu calls getMenu on every outcome, so both branches end in
            // exactly one getMenu call.
            requestExtraMenu();
        }else {
            getMenu();
        }
    }


    private void getMenu() {
        // Posts with no parameters and hands a successful reply to buildMenu. A network error or a
        // result other than success only logs and leaves the adapter's current list in place.
        OkHttpUtils.post()
                .url(ApiUrls.zhihuiServerAltUrl + "commonAction!commonJsonPhoneMenuList.action")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        com.orhanobut.logger.Logger.e("getMenu() Exception : " + e);
                    }

                    protected void handleResponse(String string, int id) {
                        Gson gson = new Gson();
                        // Gson maps the whole reply onto MenuListBean. Only a result of exactly
                        // "success" triggers the rebuild.
                        MenuListBean bean = gson.fromJson(string, MenuListBean.class);
                        if ("success".equals(bean.getResult())) {
                            buildMenu(bean);
                        }
                    }
                });
    }

    // 请求额外的菜单，完成后再请求菜单列表
    private void requestExtraMenu() {
        // GET for the merchant menu. Whether this call succeeds, fails on the network or returns
        // another code, getMenu runs afterwards, so the main menu request always follows.
        OkHttpUtils.get().url(ApiUrls.zhihuiServerAltUrl + "protect_user/menu/get_merchant_menu").build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                com.orhanobut.logger.Logger.e("requestExtraMenu() Exception : " + e);

                // A failed request still moves on to the main menu, with menuNames left empty.
                getMenu();
            }

            protected void handleResponse(String string, int id) {
                Gson gson = new Gson();
                MenuExtraBean bean = gson.fromJson(string, MenuExtraBean.class);
                // Names are collected only when the reply code equals 20000. Any other code falls
                // through to getMenu with nothing added.
                if (20000 == bean.getCode()) {
                    List<MenuBean> beans = bean.getData();
                    if (beans.size() > 0) {
                        for (MenuBean b : beans) {
                            // Labels are appended in server order. buildMenu later places them
                            // directly after the first group.
                            menuNames.add(b.getPhoneMenuName());
                        }
                    }
                }

                getMenu();
            }
        });
    }

    // 创建菜单
    private void buildMenu(MenuListBean bean) {
        // The three groups are read separately. Any of them may be null or empty and is then
        // skipped without error.
        List<MenuBean> beans1 = bean.getMenuOne();

        List<MenuBean> beans2 = bean.getMenuTwo();

        List<MenuBean> beans3 = bean.getMenuThree();

        List<String> menuList = new ArrayList<>();
        if (beans1 != null && beans1.size() > 0) {
            for (MenuBean menuBean : beans1) {
                menuList.add(menuBean.getPhoneMenuName());
            }
        }

        // Extra merchant names follow the first group and share its rows, before the padding is
        // computed.
        if (menuNames.size() > 0) {
            menuList.addAll(menuNames);
        }

        // 用空项补齐一行，使后面的菜单从新的一行开始
        int i = menuList.size() % 4;
        if (i > 0) {
            for (int k=0; k<4-i; k++) {
                // Empty labels show as blank cells, and onItemClick returns early on an empty
                // name, so these cells do nothing when tapped.
                menuList.add("");
            }
        }

        // The second and third groups follow each other with no padding between them, so the third
        // group may start mid-row.
        if (beans2 != null && beans2.size() > 0) {
            for (MenuBean menuBean : beans2) {
                menuList.add(menuBean.getPhoneMenuName());
            }
        }

        if (beans3 != null && beans3.size() > 0) {
            for (MenuBean menuBean : beans3) {
                menuList.add(menuBean.getPhoneMenuName());
            }
        }

        // The adapter list is cleared and refilled as a whole, replacing the local profile menu
        // set in setMenu.
        menuAdapter.getData().clear();
        menuAdapter.addData(menuList);
    }

    // 设置个人资料 数据
    public void setData() {
        Log.i(TAG, "setData()");

        String token = AppUtils.getToken(getContext());
        // Login state depends only on whether a token is stored. Logout removes the token and
        // login stores a new one, and both then call back into this method or setMenu.
        loggedIn = !TextUtils.isEmpty(token);

        if (loggedIn) {
            // The first cached UserBean row is used. If no row exists, an empty bean is used
            // instead, so the getters below return their defaults rather than the call failing on
            // null.
            UserBean userBean = DataSupport.findFirst(UserBean.class);
            if (userBean == null) {
                userBean = new UserBean();
            }

            loginText.setVisibility(View.GONE);
            usernameText.setVisibility(View.VISIBLE);
            usernameText.setText(userBean.getName());
            roleText.setVisibility(View.GONE);
            roleText.setText(userBean.getRole());
            editUserText.setVisibility(View.VISIBLE);
            logoutText.setVisibility(View.VISIBLE);

            // The cached name shows first, and the header picture is fetched over the network
            // afterwards. Until it arrives, the previous image stays in place.
            loadPersonalData();
        } else {
            loginText.setVisibility(View.VISIBLE);
            usernameText.setVisibility(View.GONE);
            usernameText.setText("");
            roleText.setVisibility(View.GONE);
            editUserText.setVisibility(View.GONE);
            logoutText.setVisibility(View.GONE);
            // When logged out, the header is reset to the bundled default head picture, replacing
            // any picture loaded for the previous user.
            com.bumptech.glide.Glide.with(getContext()).load(R.drawable.icon_default_user_head_2019_8).into(headerImage);
        }
    }



    private void validIsGreenEmployee() {
        // Posts the stored employee id and opens one of two points screens depending on the reply.
        // It is reached only from the 我的积分 menu item when loggedIn is true, so no screen opens
        // until the server answers.
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "employeeAction!validIsGreenEmployee1.action").addParams("employee.employeeId", AppUtils.getUserEmployeeId(getContext())).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i(TAG, "validIsGreenEmployee() Exception : " + e);
                // A timeout gets its own message; any other failure shows a general network error.
                // In both cases no screen opens.
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(getContext(), "连接超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "网络异常", Toast.LENGTH_SHORT).show();
                }
            }

            protected void handleResponse(String string, int id) {
                Log.i(TAG, "validIsGreenEmployee() response = " + string);

                try {
                    JSONObject jsonObject = new JSONObject(string);
                    String result = jsonObject.optString("result");
                    if ("success".equals(result)) {
                        // On success, a state of exactly "true" opens MyIntegralActivity2. Any
                        // other state, including a missing one that optString reads as empty,
                        // opens MyIntegralActivity.
                        String state = jsonObject.optString("state");
                        if ("true".equals(state)) {
                            startActivity(new Intent(getActivity(), MyIntegralActivity2.class));
                        } else {
                            startActivity(new Intent(getActivity(), MyIntegralActivity.class));
                        }

                    } else {
                        // Any result other than success, including a missing result, passes the
                        // message field to AppUtils.handleRequestError.
                        String message = jsonObject.optString("message");
                        AppUtils.handleRequestError(getContext(), message);
                    }
                } catch (JSONException e) {
                    // A body that is not JSON is only logged: no screen opens and no message is
                    // shown.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Routing uses loggedIn as last set by setData; the token is not read again at click time.
        if (loggedIn) {

            switch (view.getId()) {
                case R.id.iv_setting:  // 设置
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                    break;
                case R.id.img_fragment_mine_header:  // 头像
                case R.id.tv_edit_user:  // 编辑 用户
                    startActivity(new Intent(getActivity(), MyDataActivity.class));
                    break;
                case R.id.tv_out_login:  // 登出
                    // Nothing is cleared unless the positive button of the confirmation dialog is
                    // pressed.
                    showLogoutDialog();
                    break;
                case R.id.tv_role:  // 角色
                    showRoleSelector();
                    break;
                case R.id.tv_apply:  // 申请
                    startActivity(new Intent(getActivity(), ApplyPage2Activity.class));
                    break;
                default:
                    break;
            }

        } else {
            // When logged out, only the login label and the settings icon have their own targets.
            // Every other control, including the header, edit, role, apply and logout views, opens
            // the login screen with a prompt toast.
            if (view.getId() == R.id.tv_login) {  // 登录
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else if (view.getId() == R.id.iv_setting) {
                startActivity(new Intent(getActivity(), SettingActivity.class));
            } else {
                startActivity(new Intent(getActivity(), LoginActivity.class));
                ToastUtil.showShortToast("请先登录");
            }
        }
    }

    // 显示退出登录的对话框
    private void showLogoutDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle("提示")
                .setMessage("确定登出吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // 清除缓存的数据
                        DataSupport.deleteAll(UserBean.class);  // 清除用户缓存
                        DataSupport.deleteAll(InspectRiverListBean.RowsBean.class);  // 清除河流缓存
                        // Cookies and the isYPTUser and token preferences are removed before
                        // setData and setMenu run. setData derives the logged-out state from the
                        // missing token, and setMenu then skips the extra merchant menu request.
                        AppUtils.clearCookies();
                        PrefUtil.remove(getContext(), "isYPTUser");
                        PrefUtil.remove(getContext(), "token");

                        // Other subscribers learn of the logout through this event. This
                        // fragment's own handler ignores the "logout" message, so the refresh is
                        // done directly below.
                        EventBus.getDefault().post(new MessageEvent("logout"));
                        setData();
                        setMenu();

                        // The favorite list kept in MyApp is reset to an empty string; login
                        // refills this same store from the server reply.
                        MyApp.getInstance().setFavoriteList("");
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    // 显示角色选择
    private void showRolePopup(final List<SwitchRoleListBean.DataBean> roles) {
        // Builds a new popup on each call, holding a vertical list with one row per given role.
        View convertView = getLayoutInflater().inflate(R.layout.popup_institution_recycler, null);

        final RecyclerView rolesRecycler = convertView.findViewById(R.id.rv_popup_institution);
        rolesRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        rolesRecycler.addItemDecoration(new MyDecoration(getContext(), 1));
        SwitchRoleAdapter rolesAdapter = new SwitchRoleAdapter(R.layout.recycler_item_switch_role_list, roles);
        rolesRecycler.setAdapter(rolesAdapter);

        // The popup is as wide as the role label it drops from, and its height wraps its content
        // unless the check below fixes it.
        final PopupWindow rolePopup = new PopupWindow(convertView, roleText.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

        // 设置PopupWindow的高度，如果返回的数据条数不足5条，高度由内容撑开，如果返回的条数大于5条，设定固定的高度
        if (roles.size() > 5) {
            int popupHeight = AppUtils.dipToPixels(getContext(), 215, "");  // 最多显示5条的时候，对应的PopupWindow的高度
            rolePopup.setHeight(popupHeight);
        }

        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        // The activity window is dimmed to 80% opacity while the popup is open. The dismiss
        // listener below restores full opacity.
        layoutParams.alpha = 0.8f;
        getActivity().getWindow().setAttributes(layoutParams);

        rolePopup.setAnimationStyle(R.style.popupWindow);  // 设置PopupWindow进入和退出时的动画
        rolePopup.setBackgroundDrawable(new ColorDrawable(Color.GRAY));  // 设置背景
        rolePopup.setFocusable(true);  // 设置PopupWindow可获得焦点
        rolePopup.setOutsideTouchable(true);  // 点击外部可关闭
        rolePopup.update();

        // 以下拉的方式显示，并且可以设置显示的位置
        rolePopup.showAsDropDown(roleText, 0, 6);

        // PopupWindow 的消失回调
        rolePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the opacity lowered before showing. Every way of closing passes through
                // here: an outside touch, the back key on the focusable popup, or a role tap.
                WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getActivity().getWindow().setAttributes(layoutParams);
            }
        });

        // Tapping a role shows its name on the label at once and closes the popup. It logs in
        // again only when the name differs from AppUtils.getRole().
        rolesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                // position indexes the same list handed to the adapter, so roles.get(position) is
                // the tapped entry.
                SwitchRoleListBean.DataBean dataBean = roles.get(position);

                String roleName = dataBean.getRoleName();
                roleText.setText(roleName);

                rolePopup.dismiss();

                // 角色有变化时重新登录一次
                String currentRole = AppUtils.getRole();
                // Picking the current role again only updates the label; no request is sent.
                if (!roleName.equals(currentRole)) {
                    login();
                }
            }
        });
    }

    // 显示角色切换列表
    public void showRoleSelector() {
        List<SwitchRoleListBean.DataBean> roles = new ArrayList<>();
        roles.add(new SwitchRoleListBean.DataBean("测试角色1"));
        roles.add(new SwitchRoleListBean.DataBean("测试角色2"));
        roles.add(new SwitchRoleListBean.DataBean("测试角色3"));
        roles.add(new SwitchRoleListBean.DataBean("测试角色4"));

        showRolePopup(roles);
    }

    // 再次登录一下
    private void login() {
        // Re-authenticates with the login name and password cached in the UserBean row. If either
        // is empty, it only logs and sends nothing.
        UserBean userBean = DataSupport.findFirst(UserBean.class);
        if (userBean == null) {
            userBean = new UserBean();
        }
        String loginName = userBean.getLoginName();
        String password = userBean.getPassword();

        if (!TextUtils.isEmpty(loginName) && !TextUtils.isEmpty(password)) {
            // The device token defaults to an empty string when none is stored, and it is sent as
            // a parameter either way.
            String deviceToken = PrefUtil.getString(getContext(), "deviceToken", "");
            OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "commonAction!commJsonLogin.action").addParams("common.loginName", loginName).addParams("common.password", password).addParams("deviceToken", deviceToken).addParams("common.applyType", "1").build().execute(new StringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    handleResponse(response, id);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    // A failed request only logs: no message is shown, nothing is stored, and the
                    // menu is not rebuilt.
                    e.printStackTrace();

                    Log.e(TAG, "login() Exception:" + e);
                }

                protected void handleResponse(String string, int id) {
                    Log.i(TAG, "login():onResponse");

                    Gson gson = new Gson();
                    UserBean bean = gson.fromJson(string, UserBean.class);
                    // Only a success result updates app state; any other reply is dropped without
                    // notice.
                    if ("success".equals(bean.getResult())) {
                        // The favorite list and employee id from the reply are pushed into MyApp
                        // before the token is stored.
                        MyApp.getInstance().setFavoriteList(bean.getFavoriteList());

                        String employeeId = bean.getEmployeeId() + "";
                        MyApp.getInstance().setEmployeeId(employeeId);

                        String name = bean.getName();
                        String role = bean.getRole();

                        // 缓存 登录所返回的 token 值
                        String token = bean.getToken();
                        // The new token replaces the stored one, so later requests and setData use
                        // this session.
                        PrefUtil.putString(getContext(), "token", token);

                        // Name and role arrive URL-encoded and are decoded as UTF-8; for example,
                        // "River+Office%20A" becomes "River Office A". Empty values are skipped,
                        // and a decoding exception leaves the raw value in place.
                        if (!TextUtils.isEmpty(name)) {
                            try {
                                name = URLDecoder.decode(name, "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }

                        if (!TextUtils.isEmpty(role)) {
                            try {
                                role = URLDecoder.decode(role, "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }

                        // The password used for this request is set on the parsed bean so the
                        // saved row keeps it for later re-logins. saveOrUpdate then writes the row
                        // through LitePal.
                        bean.setPassword(password);
                        bean.setName(name);
                        bean.setRole(role);
                        bean.saveOrUpdate();
                        Log.i(TAG, bean.toString());

                        // Rebuilds the menu under the new login so the grid is fetched again for
                        // the switched role.
                        setMenu();
                    }
                }
            });
        } else {
            Log.i(TAG, "loginName == null || password == null");
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Labels are read from the adapter by position. The blank padding cells added by buildMenu
        // have empty labels and return here without any action.
        String name = menuAdapter.getItem(position);
        if (TextUtils.isEmpty(name)) return;

        // Routing goes by the visible label text, so a server label that matches no case falls to
        // default and does nothing.
        switch (name) {
            case "问题处理":
                // When isYPTUser is "kjc", the problem list opens in HandleQuestionNewActivity2;
                // otherwise it opens in HandleQuestionNewActivity3. Both get the same menuName
                // extra.
                if ("kjc".equals(PrefUtil.getString(getContext(), "isYPTUser"))) {
                    String menuName = "问题处理";
                    startActivity(new Intent(getActivity(), HandleQuestionNewActivity2.class).putExtra("menuName", menuName));
                } else {
                    String menuName = "问题处理";
                    startActivity(new Intent(getActivity(), HandleQuestionNewActivity3.class).putExtra("menuName", menuName));
                }

                break;
            case "投诉处理":

                // For users whose isYPTUser is not "kjc", 投诉处理 reuses HandleQuestionNewActivity3.
                // Extras preset it to the 问题处理 menu, the 未处理 process and the 全民护水 source.
                if ("kjc".equals(PrefUtil.getString(getContext(), "isYPTUser"))) {
                    startActivity(new Intent(getActivity(), HandleMassesQuestionActivity.class));

                } else {
                    String menuName = "问题处理";
                    String process = "未处理";
                    String source = "全民护水";
                    startActivity(new Intent(getActivity(), HandleQuestionNewActivity3.class).putExtra("menuName", menuName).putExtra("process", process).putExtra("source", source));
                }

                break;
            case "问题上报":
                startActivity(new Intent(getActivity(), UploadQuestionActivity.class));
                break;
            case "水位监测记录":
                startActivity(new Intent(getActivity(), WaterLevelRecordListActivity.class));
                break;
            case "水质监测记录":
                startActivity(new Intent(getActivity(), WaterQualityListActivity.class));
                break;
            case "河湖长履职":
                startActivity(new Intent(getActivity(), RiverLakePerformDutiesActivity.class));
                break;
            case "河长巡河":
                // 河长巡河 and 湖长巡湖 both open InspectListActivity and pass the tapped label as
                // titleName, so one screen serves both labels.
                startActivity(new Intent(getActivity(), InspectListActivity.class).putExtra("titleName", name));
                break;
            case "湖长巡湖":
                startActivity(new Intent(getActivity(), InspectListActivity.class).putExtra("titleName", name));
                break;
            case "民间河长巡河":
                startActivity(new Intent(getActivity(), InspectRiverListActivity.class));
                break;
            case "志愿者巡河":
                startActivity(new Intent(getActivity(), VolunteerInspectRiverListActivity.class));
                break;
            case "河段导航":
                startActivity(new Intent(getActivity(), InspectNavigationListActivity.class));
                break;
            case "巡河记录":
                startActivity(new Intent(getActivity(), InspectRecordListActivity.class));
                break;
            case "巡湖记录":
                startActivity(new Intent(getActivity(), InspectLakeRecordActivity.class));
                break;
            case "巡河上报问题":
                // The two problem lists share InspectProblemListActivity and differ only by the
                // menuName extra.
                startActivity(new Intent(getActivity(), InspectProblemListActivity.class).putExtra("menuName", "巡河上报问题"));
                break;
            case "巡湖上报问题":
                startActivity(new Intent(getActivity(), InspectProblemListActivity.class).putExtra("menuName", "巡湖上报问题"));
                break;
            case "排放口核查":
                startActivity(new Intent(getActivity(), CheckDischargedPortActivity.class));
                break;
            case "查看督办单":
                startActivity(new Intent(getActivity(), SupervisionSheetListActivity.class));
                break;
            case "投诉督办单":
                startActivity(new Intent(getActivity(), SupervisionSheetList2Activity.class));
                break;
            case "应急指挥":
                // The "kjc" check again chooses between two emergency screens. Only the non-"kjc"
                // screen gets a menuName extra.
                if ("kjc".equals(PrefUtil.getString(getContext(), "isYPTUser"))) {
                    startActivity(new Intent(getActivity(), EmergencyCommand2Activity.class));
                } else {
                    String menuName =  "应急指挥";
                    startActivity(new Intent(getActivity(), EmergencyCommandActivity.class).putExtra("menuName", menuName));
                }

                break;
            case "问题督办":
                // This menuName is declared at switch-block level, unlike the ones inside the if
                // blocks above. Its scope runs to the end of the switch, so another switch-level
                // declaration with this name would not compile.
                String menuName = "问题督办";
                startActivity(new Intent(getActivity(), SupervisionProblemActivity.class).putExtra("menuName", menuName));
                break;
            case "视频监控":
                startActivity(new Intent(getActivity(), VideoMonitorListActivity.class));
                break;
            case "四个平台对接":
                startActivity(new Intent(getActivity(), FourPlatformActivity.class));
                break;
            case "智慧萧山对接":
                startActivity(new Intent(getActivity(), WisdomXiaoShanActivity.class));
                break;
            case "政务台账":
                startActivity(new Intent(getActivity(), LedgerActivity.class));
                break;
            case "领导批示":
                startActivity(new Intent(getActivity(), ApprovalForLeaderActivity.class));
                break;
            case "我的批示":
                startActivity(new Intent(getActivity(), ApprovalForMineActivity.class));
                break;
            case "统计分析":
                startActivity(new Intent(getActivity(), StatisticAnalysisActivity.class));
                break;
            case "河长排名":
                startActivity(new Intent(getActivity(), RiverHeadRankActivity.class));
                break;
            case "专项行动":
                startActivity(new Intent(getActivity(), SpecificProjectActivity.class));
                break;
            case "考核分值表":
                startActivity(new Intent(getActivity(), AssessScoreListActivity.class));
                break;
            case "通知公告":
                startActivity(new Intent(getActivity(), NoticeActivity.class));
                break;
            case "我的建议":
                startActivity(new Intent(getActivity(), MySuggestionActivity.class));
                break;
            case "通讯录":
                startActivity(new Intent(getActivity(), AddressBookCompanyActivity.class));
                break;
            case "民间河长申请":
                startActivity(new Intent(getActivity(), NecessaryApplyInfoActivity.class));
                break;
            case "一键巡河记录":
                startActivity(new Intent(getActivity(), OneKeyInspectRecordActivity.class));
                break;

            case "四乱问题":
                startActivity(new Intent(getActivity(), FourDisorderlyProblemActivity.class));
                break;
            case "督查督办":
                startActivity(new Intent(getActivity(), SuperviseRiverListActivity.class));
                break;
            case "抄告督办":
                startActivity(new Intent(getActivity(), CopySupervisionListActivity.class));
                break;
            case "我的督办单":
                // An empty AppUtils.getInstGrade() value opens SupervisoryListActivity; any
                // non-empty value opens MySupervisoryOrderListActivity.
                if (TextUtils.isEmpty(AppUtils.getInstGrade())) {
                    startActivity(new Intent(getActivity(), SupervisoryListActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), MySupervisoryOrderListActivity.class));
                }
                break;

            case "河道建议":
                startActivity(new Intent(getActivity(), RiverSuggestActivity.class));
                break;
            case "奖励申请":
                startActivity(new Intent(getActivity(), RewardApplyActivity.class));
                break;
            case "会议签到":
                startActivity(new Intent(getActivity(), MeetingSignatureActivity.class));
                break;

            case "考核管理":
                startActivity(new Intent(getActivity(), AssessmentManagementActivity.class));
                break;
            case "通知管理":
                startActivity(new Intent(getActivity(), AnnouncementActivity.class));
                break;
            case "积分管理":
                startActivity(new Intent(getActivity(), PointManagementActivity.class));
                break;
            case "上级督导":
                startActivity(new Intent(getActivity(), SuperiorSupervisorListActivity.class));
                break;
            case "关注列表":
                startActivity(new Intent(getActivity(), FollowActivity.class));
                break;
            case "巡河湖预警":
                // This userBean is also switch-scoped. The cached row, or an empty bean when none
                // is stored, decides the screen: a publicBigType of exactly "1" opens
                // TourRiverLakeWarningForMasterActivity. Null, empty or any other value opens
                // TourRiverLakeWarningActivity.
                UserBean userBean = DataSupport.findFirst(UserBean.class);
                if (userBean == null) {
                    userBean = new UserBean();
                }
                String publicBigType = userBean.getPublicBigType();
                if (TextUtils.isEmpty(publicBigType) || !"1".equals(publicBigType)) {
                    startActivity(new Intent(getActivity(), TourRiverLakeWarningActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), TourRiverLakeWarningForMasterActivity.class));
                }
                break;
            case "志愿者活动":
                startActivity(new Intent(getActivity(), RiverVolunteerEventListActivity.class));
                break;


            case "设置":
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case "关于系统":
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case "我的投诉":
                // Only four items check loggedIn in this method: 我的投诉, 我的意见, 我的收藏 and 我的积分. The
                // other labels open their screens without a login check here.
                if (loggedIn) {
                    // Logged-in users whose isYPTUser is "kjc" get MyComplainNewActivity; all
                    // others get MyComplainListActivity.
                    if ("kjc".equals(PrefUtil.getString(getContext(), "isYPTUser"))) {
                        startActivity(new Intent(getActivity(), MyComplainNewActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), MyComplainListActivity.class));
                    }

                } else {
                    showLoginPrompt();
                }
                break;
            case "我的意见":
                if (loggedIn) {
                    startActivity(new Intent(getActivity(), MyFeedbackActivity.class));
                } else {
                    showLoginPrompt();
                }
                break;
            case "我的收藏":
                if (loggedIn) {
                    startActivity(new Intent(getActivity(), CollectionNewActivity.class));
                } else {
                    showLoginPrompt();
                }
                break;
            case "我的积分":
                if (loggedIn) {
                    // The points screen is chosen after a server round trip in
                    // validIsGreenEmployee, so nothing opens until that request answers.
                    validIsGreenEmployee();
                } else {
                    showLoginPrompt();
                }
                break;
            case "备忘录":
                startActivity(new Intent(getActivity(), MemorandumListActivity.class));
                break;
            case "河湖健康排行":
                startActivity(new Intent(getActivity(), RiverHealthRankListActivity.class));
                break;
            case "积分预警":
                startActivity(new Intent(getActivity(), IntegralWarningActivity.class));
                break;


            case "信息采集":
                break;

            case "巡查方式申请记录":
                startActivity(new Intent(getActivity(), InspectWayApplyListActivity.class));
                break;
            // Both approval labels open the same check list screen.
            case "巡查方式审批":
            case "巡查方式审批记录":
                startActivity(new Intent(getActivity(), InspectWayCheckListActivity.class));
                break;

            case "告警处理":
                startActivity(new Intent(getActivity(), AlarmProcessListActivity.class));
                break;
            case "偷排监测":
                startActivity(new Intent(getActivity(), EissionsMonitorListActivity.class));
                break;
            case "智污监管":
                startActivity(new Intent(getActivity(), ZeroDirectDischargeActivity.class));
                break;
            case "积分商城":
                startActivity(new Intent(getActivity(), PointsMallActivity.class));
                break;
            case "扫一扫":
                // Request code 13 is matched in onActivityResult to read the scan result.
                startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 13);
                break;
            case "商品管理":
                startActivity(new Intent(getActivity(), CommodityManagementActivity.class));
                break;
            case "商家管理":
                startActivity(new Intent(getActivity(), BusinessManagementActivity.class));
                break;
            case "商家审核":
                startActivity(new Intent(getActivity(), BusinessAuditActivity.class));
                break;
            case "我要入驻":
                startActivity(new Intent(getActivity(), BusinessSettleActivity.class));
                break;

            // 履职报表
            case "履职报表":
                // 先向后台验证权限
                checkPerformanceReport();
                break;
            case "河湖长履职报表":
                startActivity(new Intent(getActivity(), RiverMasterReportActivity.class));
                break;
            case "个人年度履职报表":
                startActivity(new Intent(getActivity(), AnnualPerformanceReportActivity.class));
                break;
            case "河长办履职报表":
                startActivity(new Intent(getActivity(), RiverOfficeDutyStatementActivity.class));
                break;
            case "河长办年度履职报表":
                startActivity(new Intent(getActivity(), OfficeAnnualPerformanceReportActivity.class));
                break;


            // 农污设施
            case "农污设施":
            case "农村生活污水":
                // Both labels lead to AgriculturalPollutionManageActivity.
                startActivity(new Intent(getActivity(), AgriculturalPollutionManageActivity.class));
                break;

            default:
                break;
        }
    }

    // 验证《履职报表》权限
    private void checkPerformanceReport() {
        // Sends isPupop=check to ask whether the report menu may open.
        // PerformanceReportMenuActivity opens only when data is "1" or "2"; any other value,
        // including an empty one, shows a no-reports toast.
        OkHttpUtils.get()
                .url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/since_report/user_role_type")
                .addParams("isPupop", "check")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();

                        // A network failure shows a toast and opens nothing.
                        Toast.makeText(getContext(), "进入履职报表验证失败", Toast.LENGTH_SHORT).show();
                    }

                    protected void handleResponse(String string, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            String result = jsonObject.optString("result");
                            if ("success".equals(result)) {
                                String data = jsonObject.optString("data");
                                if ("1".equals(data) || "2".equals(data)) {
                                    startActivity(new Intent(getContext(), PerformanceReportMenuActivity.class));
                                } else {
                                    Toast.makeText(getContext(), "您暂无可看的履职报表", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // This endpoint's error text is read from msg, while
                                // validIsGreenEmployee and loadPersonalData read a message field.
                                String message = jsonObject.optString("msg");
                                AppUtils.handleRequestError(getContext(), message);
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON is only logged.
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 跳转到登录页并提示先登录
    private void showLoginPrompt() {
        // Used by the four personal menu items in onItemClick when loggedIn is false. It shows the
        // same prompt as onClick, but through a plain Toast.
        startActivity(new Intent(getActivity(), LoginActivity.class));
        Toast.makeText(getContext(), "请先登录", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //处理扫描结果
        switch (requestCode) {
            // 13 is the request code used when the scan item starts CaptureActivity. A null intent
            // or missing extras end here with nothing shown.
            case 13:

                if (null != data) {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }
                    // A result_type of 1 carries decoded text in result_string, and 2 shows a
                    // parse-failure toast. Any other type is ignored.
                    if (bundle.getInt("result_type") == 1) {
                        String result = bundle.getString("result_string");
                        Log.i(TAG, "result = " + result);
                        // Only text containing the fixed points-mall address opens
                        // WriteOffActivity, with that whole text as the result extra. Anything
                        // else, including empty text, shows an unrecognised-code toast.
                        if(!TextUtils.isEmpty(result)&&result.contains("http://www.points-mall.example")) {
                            Intent intent = new Intent(getActivity(), WriteOffActivity.class);
                            intent.putExtra("result", result);
                            startActivity(intent);
                        }else {
                            Toast.makeText(MyApp.getAppContext(), "无法识别", Toast.LENGTH_SHORT).show();
                        }
                    } else if (bundle.getInt("result_type") == 2) {
                        Toast.makeText(getContext(), "解析二维码失败", Toast.LENGTH_LONG).show();
                    }
                }

                break;

            default:
                break;
        }
    }

    // 加载个人数据
    private void loadPersonalData() {
        // Tagged with this fragment so onDestroyView can cancel it. It posts the stored employee
        // id and reads the picture from the reply.
        OkHttpUtils.post().tag(this).url(ApiUrls.zhihuiServerAltUrl + "employeeAction!eachJsonQueryList.action").addParams("employee.employeeId", AppUtils.getUserEmployeeId(getContext())).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors are only logged, so the header keeps whatever image it already had.
                Log.e(TAG, "e = " + e.getMessage());
                e.printStackTrace();
            }

            protected void handleResponse(String string, int id) {
                Gson gson = new Gson();
                PersonalDataBean bean = gson.fromJson(string, PersonalDataBean.class);
                if ("success".equals(bean.getResult())) {
                    List<PersonalDataBean.RowsBean> beans = bean.getRows();
                    if (beans != null && beans.size() > 0) {

                        // Only the first row's picture is used. A null or empty row list leaves
                        // the header unchanged.
                        String picture = beans.get(0).getPicture();
                        loadHeaderImage(picture);
                    }
                } else {
                    // Any result other than success passes the bean's message to
                    // AppUtils.handleRequestError.
                    String message = bean.getMessage();
                    AppUtils.handleRequestError(getContext(), message);
                }
            }
        });
    }

    private void loadHeaderImage(String pic) {
        // An empty or null name leaves the current header image in place.
        if (!TextUtils.isEmpty(pic)) {
            // Every slash is removed, not only a leading one, so "img/ab.jpg" becomes "imgab.jpg"
            // and is looked up directly under the employee image folder.
            if (pic.contains("/")) {
                pic = pic.replaceAll("/", "");
            }

            String imageUrl = ApiUrls.zhihuiServerAltUrl + "upload/images/employee/" + pic;
            com.orhanobut.logger.Logger.i("imageUrl = " + imageUrl);

            // Placeholder and error both use the default head. Disk and memory caches are both
            // bypassed, so each call downloads the picture again and a changed picture shows even
            // under an unchanged name.
            com.bumptech.glide.request.RequestOptions imageOptions = new com.bumptech.glide.request.RequestOptions().placeholder(R.drawable.icon_default_user_head_2019_8).error(R.drawable.icon_default_user_head_2019_8).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE).skipMemoryCache(true).centerCrop();

            // Glide.with needs a context, so nothing loads once the fragment is detached and
            // getContext() returns null.
            if (getContext() != null) {
                // Only onResourceReady is overridden, so the header changes only when a picture
                // actually arrives.
                com.bumptech.glide.Glide.with(getContext()).load(AppUtils.buildRequest(imageUrl)).apply(imageOptions).into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                        headerImage.setImageDrawable(resource);
                    }
                });
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels only requests tagged with this fragment, which here means the one from
        // loadPersonalData; the other requests in this class are sent without a tag.
        OkHttpUtils.getInstance().cancelTag(this);
        // Matches the registration in onCreateView, so a recreated view can register again without
        // EventBus throwing.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
        String message = messageEvent.getMessage();
        Log.i(TAG, "onEventMainThread() message = " + message);

        // updateMyData and modifyPWD lead to the same refresh of the header data and menu.
        if ("updateMyData".equals(message)) {
            setData();
            setMenu();
        }else if ("modifyPWD".equals(message)) {
            setData();
            setMenu();
        }else if ("changeHeader".equals(message)) {
            // A changeHeader event must carry a data map with the new picture name under
            // "picture". loadHeaderImage loads it, and an empty value changes nothing.
            Map<String, String> data = messageEvent.getData();
            String picture = data.get("picture");
            loadHeaderImage(picture);
        }

    }
}
