/*
 * Runs a filter screen for integral rankings, started with a "flag" extra that picks one of three
 * modes: 问题排名, 地区排名 or 个人排名. onCreate sets up the grids, shows only the sections that mode needs
 * and loads their options from the score server. Area, user-type and contribution-rule options
 * come over the network, while the integral-type options are fixed in code. Each grid's click
 * listener flags only the tapped item and copies its id and name into fields such as
 * checkedAreaId, employeeTypeId, pointsType and pointsRulesId. Reset puts each visible grid back
 * on its first entry, and submit packs those fields into a result Intent and finishes.
 */
package project.jw.android.riverforpublic.activity.riveroffice;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.IntegralStatisticsAreaTypeAdapter;
import project.jw.android.riverforpublic.adapter.IntegralStatisticsIntegralTypeAdapter;
import project.jw.android.riverforpublic.adapter.IntegralStatisticsUserTypeAdapter;
import project.jw.android.riverforpublic.bean.IntegralStatisticsAreaTypeBean;
import project.jw.android.riverforpublic.bean.IntegralStatisticsIntegralTypeBean;
import project.jw.android.riverforpublic.bean.IntegralStatisticsTypeBean;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.StatusBarUtil;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * The activity itself handles clicks for the back icon, reset and submit; initButtons registers
 * them and onClick tells them apart by view id.
 */
public class IntegralStatisticsSelectDialog extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "SelectDialog";

    /**
     * Mode read from the "flag" extra; onCreate, reset and submit each switch on it, and a value
     * matching none of the three cases makes all three switches do nothing.
     */
    private String rankType;

    private TextView resetButton;
    private TextView submitButton;

    private TextView userTypeLabel;
    private RecyclerView userTypeList;
    private IntegralStatisticsUserTypeAdapter userTypeAdapter;

    private TextView areaTypeLabel;
    private RecyclerView areaTypeList;
    private IntegralStatisticsAreaTypeAdapter areaTypeAdapter;

    private TextView townTypeLabel;
    private RecyclerView townTypeList;
    private IntegralStatisticsAreaTypeAdapter townTypeAdapter;

    private TextView integralTypeLabel;
    private RecyclerView integralTypeList;
    private IntegralStatisticsIntegralTypeAdapter integralTypeAdapter;

    private TextView contributionTypeLabel;
    private RecyclerView contributionTypeList;
    private IntegralStatisticsIntegralTypeAdapter contributionTypeAdapter;


    /**
     * Institution whose subordinates loadAreaTypes asks for. It starts as the app's own
     * institution id and is replaced by a tapped area's id, and loadAreaTypes compares the two to
     * decide whether a reply fills the area grid or the town grid.
     */
    String institutionId = AppUtils.getInstitutionId();
    /**
     * Chosen user type, returned as the "empType" extra; it is empty until a user type is tapped
     * and again after reset.
     */
    private String employeeTypeId = "";
    List<IntegralStatisticsAreaTypeBean.DataBean> areaItems = new ArrayList<>();
    /**
     * Area choice returned on submit; it starts as 不限 with an empty id, and the area listener puts
     * the town pair back to these same defaults whenever a new area is picked.
     */
    String checkedAreaName = "不限";
    String checkedAreaId = "";
    List<IntegralStatisticsAreaTypeBean.DataBean> cityItems = new ArrayList<>();
    List<IntegralStatisticsAreaTypeBean.DataBean> townItems = new ArrayList<>();
    String checkedTownName = "不限";
    String checkedTownId = "";
    List<IntegralStatisticsAreaTypeBean.DataBean> districtItems = new ArrayList<>();
    /**
     * Id of the chosen fixed integral type: "" for 不限, or "0" or "1". pointsRulesId holds the
     * chosen contribution rule and is cleared whenever pointsType changes.
     */
    private String pointsType = "";
    private String pointsRulesId = "";
    /**
     * Contribution rules with the 不限 entry first, filled by loadIntegralTypes; the integral
     * listener reuses this list instead of sending another request when the last integral type is
     * picked again.
     */
    List<IntegralStatisticsIntegralTypeBean.DataBean> integralItems = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The light status bar flag needs API 23, so the status bar styling is applied only from
        // Android M onwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setStatusBar(this);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        setContentView(R.layout.activity_integral_statistics_select_dialog);

        // The init calls must run before the switch below, because the switch sets visibility on
        // the views they look up.
        rankType = getIntent().getStringExtra("flag");
        initButtons();

        initUserViews();
        initAreaViews();
        initIntegralViews();

        // Shows only the sections each mode filters on and starts the one load it needs. The
        // integral grid needs no load because initIntegralViews fills it with fixed entries. The
        // town and contribution grids are not touched here, so they keep the layout's visibility
        // until a click shows or hides them.
        switch (rankType){
            case "问题排名":
                userTypeLabel.setVisibility(View.GONE);
                userTypeList.setVisibility(View.GONE);

                areaTypeLabel.setVisibility(View.VISIBLE);
                areaTypeList.setVisibility(View.VISIBLE);

                integralTypeLabel.setVisibility(View.GONE);
                integralTypeList.setVisibility(View.GONE);

                loadAreaTypes();
                break;
            case "地区排名":
                userTypeLabel.setVisibility(View.GONE);
                userTypeList.setVisibility(View.GONE);

                areaTypeLabel.setVisibility(View.VISIBLE);
                areaTypeList.setVisibility(View.VISIBLE);

                integralTypeLabel.setVisibility(View.VISIBLE);
                integralTypeList.setVisibility(View.VISIBLE);

                loadAreaTypes();
                break;
            case "个人排名":
                userTypeLabel.setVisibility(View.VISIBLE);
                userTypeList.setVisibility(View.VISIBLE);

                areaTypeLabel.setVisibility(View.GONE);
                areaTypeList.setVisibility(View.GONE);

                integralTypeLabel.setVisibility(View.VISIBLE);
                integralTypeList.setVisibility(View.VISIBLE);

                loadUserTypes();
                break;
        }
    }

    /**
     * Sets up the area and town grids, three columns each, and their click listeners; picking an
     * area can drill down into its towns through loadAreaTypes.
     */
    private void initAreaViews() {
        areaTypeLabel = (TextView) findViewById(R.id.tv_area_type);
        areaTypeList = (RecyclerView) findViewById(R.id.rv_area_type);
        areaTypeList.setLayoutManager(new GridLayoutManager(this, 3));
        areaTypeAdapter = new IntegralStatisticsAreaTypeAdapter();
        areaTypeList.setAdapter(areaTypeAdapter);
        // Nested scrolling is turned off so the grid does not scroll separately from the screen
        // around it.
        areaTypeList.setNestedScrollingEnabled(false);

        townTypeLabel = (TextView) findViewById(R.id.tv_town_type);
        townTypeList = (RecyclerView) findViewById(R.id.rv_town_type);
        townTypeList.setLayoutManager(new GridLayoutManager(this, 3));
        townTypeAdapter = new IntegralStatisticsAreaTypeAdapter();
        townTypeList.setAdapter(townTypeAdapter);

        areaTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the item that is already flagged does nothing, so a repeated tap neither
                // resets the town choice nor sends another request.
                if (!areaTypeAdapter.getItem(position).isFlag()){
                    for (int i = 0; i < areaTypeAdapter.getData().size(); i++) {
                        if (i == position){
                            areaTypeAdapter.getItem(i).setFlag(true);
                        }else {
                            areaTypeAdapter.getItem(i).setFlag(false);
                        }
                    }
                    areaTypeAdapter.notifyDataSetChanged();


                    checkedAreaName = areaTypeAdapter.getItem(position).getInstitutionName();
                    checkedAreaId = areaTypeAdapter.getItem(position).getInstitutionId();
                    // A new area makes any town picked under the old one meaningless, so the town
                    // choice falls back to 不限 with an empty id.
                    checkedTownName = "不限";
                    checkedTownId = "";

                    // Drilling down into towns happens only when AppUtils.getInstitutionId()
                    // returns "3"; for any other id the tap just records the area and leaves the
                    // town grid alone.
                    if ("3".equals(AppUtils.getInstitutionId())){
                        // Choosing 不限 hides the town grid and cancels any town load still running.
                        // Its id was set by loadAreaTypes to the app's own institution id, so
                        // institutionId goes back to its starting value and later replies land in
                        // the area grid again.
                        if ("不限".equals(areaTypeAdapter.getData().get(position).getInstitutionName())){
                            townTypeLabel.setVisibility(View.GONE);
                            townTypeList.setVisibility(View.GONE);
                            // A cancelled call ends in onError, where loadAreaTypes skips the
                            // failure toast for cancelled or closed calls.
                            OkHttpUtils.getInstance().cancelTag("loadArea");
                            institutionId = areaTypeAdapter.getItem(position).getInstitutionId();
                        }else {
                            townTypeLabel.setVisibility(View.VISIBLE);
                            townTypeList.setVisibility(View.VISIBLE);
                            institutionId = areaTypeAdapter.getItem(position).getInstitutionId();
                            // Old towns are cleared and the grid refreshed before the new request,
                            // because loadAreaTypes appends with addData and the lists would
                            // otherwise mix; the earlier request is cancelled so a late reply
                            // cannot add its towns either.
                            townTypeAdapter.getData().clear();
                            townTypeAdapter.notifyDataSetChanged();
                            OkHttpUtils.getInstance().cancelTag("loadArea");
                            // For example, tapping an area with id "12" sets institutionId to
                            // "12", and the reply is added to the town grid headed by a flagged 不限
                            // entry whose id is "12".
                            loadAreaTypes();
                        }
                    }
                }
            }
        });

        townTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Same single-choice pattern as the area grid. The town grid's 不限 entry carries
                // the parent area's id, so choosing it returns that area id as the town id.
                if (!townTypeAdapter.getItem(position).isFlag()){
                    for (int i = 0; i < townTypeAdapter.getData().size(); i++) {
                        if (i == position){
                            townTypeAdapter.getItem(i).setFlag(true);
                        }else {
                            townTypeAdapter.getItem(i).setFlag(false);
                        }
                    }
                    townTypeAdapter.notifyDataSetChanged();


                    checkedTownName = townTypeAdapter.getItem(position).getInstitutionName();
                    checkedTownId = townTypeAdapter.getItem(position).getInstitutionId();
                }
            }
        });

    }

    /**
     * Fills the integral-type grid with three fixed entries, 不限 flagged first, and sets up the
     * contribution-rule grid that appears only under the last of them.
     */
    private void initIntegralViews() {
        integralTypeLabel = (TextView) findViewById(R.id.tv_integral_type);
        integralTypeList = (RecyclerView) findViewById(R.id.rv_integral_type);
        integralTypeList.setNestedScrollingEnabled(false);
        integralTypeList.setLayoutManager(new GridLayoutManager(this, 3));
        integralTypeAdapter = new IntegralStatisticsIntegralTypeAdapter();
        integralTypeList.setAdapter(integralTypeAdapter);
        List<IntegralStatisticsIntegralTypeBean.DataBean> data = new ArrayList<>();
        // Order matters: reset flags index 0 as 不限, and the click listener treats the last index
        // as the entry that opens the contribution rules.
        data.add(new IntegralStatisticsIntegralTypeBean.DataBean("", "不限", true));
        data.add(new IntegralStatisticsIntegralTypeBean.DataBean("0", "公众积分", false));
        data.add(new IntegralStatisticsIntegralTypeBean.DataBean("1", "其他", false));
        integralTypeAdapter.addData(data);

        contributionTypeLabel = (TextView) findViewById(R.id.tv_integral_contributionType);
        contributionTypeList = (RecyclerView) findViewById(R.id.rv_integral_contributionType);
        contributionTypeList.setNestedScrollingEnabled(false);
        contributionTypeList.setLayoutManager(new GridLayoutManager(this, 3));
        contributionTypeAdapter = new IntegralStatisticsIntegralTypeAdapter();
        contributionTypeList.setAdapter(contributionTypeAdapter);

        integralTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!integralTypeAdapter.getData().get(position).isFlag()){
                    for (int i = 0; i < integralTypeAdapter.getData().size(); i++) {
                        if (i == position){
                            integralTypeAdapter.getItem(i).setFlag(true);
                        }else {
                            integralTypeAdapter.getItem(i).setFlag(false);
                        }
                    }

                    // pointsRulesId is cleared because a rule chosen under one integral type does
                    // not carry over to another.
                    pointsType = integralTypeAdapter.getData().get(position).getId();
                    pointsRulesId = "";

                    integralTypeAdapter.notifyDataSetChanged();

                    // Only the last entry, id "1", opens the rule grid; with the three fixed
                    // entries, position 2 shows it, while positions 0 and 1 hide it and leave
                    // pointsRulesId empty.
                    if (position == integralTypeAdapter.getData().size() - 1){
                        contributionTypeLabel.setVisibility(View.VISIBLE);
                        contributionTypeList.setVisibility(View.VISIBLE);

                        // On the first pick integralItems is empty, so loadIntegralTypes fetches
                        // and caches the rules. After that the cached list is re-flagged and
                        // re-added, which also refills the grid after reset has emptied it.
                        if (integralItems != null && integralItems.size() > 0){
                            for (IntegralStatisticsIntegralTypeBean.DataBean item : integralItems) {
                                // Only the 不限 entry at index 0 stays flagged, so that no earlier
                                // rule shows as selected.
                                item.setFlag(item == integralItems.get(0));
                            }
                            // The grid is emptied before addData so that showing the rules again
                            // does not append a second copy of them.
                            contributionTypeAdapter.getData().clear();
                            contributionTypeAdapter.notifyDataSetChanged();
                            contributionTypeAdapter.addData(integralItems);
                        }else {
                            loadIntegralTypes();
                        }

                    }else {
                        contributionTypeLabel.setVisibility(View.GONE);
                        contributionTypeList.setVisibility(View.GONE);
                    }
                }
            }
        });

        contributionTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // pointsRulesId takes the tapped rule's id, which is "" for the 不限 entry.
                if (!contributionTypeAdapter.getData().get(position).isFlag()){
                    pointsRulesId = "";
                    pointsRulesId = contributionTypeAdapter.getData().get(position).getId();

                    for (int i = 0; i < contributionTypeAdapter.getData().size(); i++) {
                        if (i == position){
                            contributionTypeAdapter.getItem(i).setFlag(true);
                        }else {
                            contributionTypeAdapter.getItem(i).setFlag(false);
                        }
                    }
                    contributionTypeAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Sets up the three-column user-type grid whose items come from loadUserTypes; its listener
     * records the tapped item's employee type id.
     */
    private void initUserViews() {
        userTypeLabel = (TextView) findViewById(R.id.tv_user_type);

        userTypeList = (RecyclerView) findViewById(R.id.rv_user_type);
        userTypeList.setNestedScrollingEnabled(false);
        userTypeList.setLayoutManager(new GridLayoutManager(this, 3));

        userTypeAdapter = new IntegralStatisticsUserTypeAdapter();
        userTypeList.setAdapter(userTypeAdapter);

        userTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on the already flagged type is ignored; otherwise only the tapped item
                // stays flagged.
                if (!userTypeAdapter.getData().get(position).isFlag()){
                    for (int i = 0; i < userTypeAdapter.getData().size(); i++) {
                        if (i == position){
                            userTypeAdapter.getItem(i).setFlag(true);
                        }else {
                            userTypeAdapter.getItem(i).setFlag(false);
                        }
                    }

                    employeeTypeId = userTypeAdapter.getData().get(position).getEmployeeTypeId();

                    userTypeAdapter.notifyDataSetChanged();
                }

            }
        });


    }

    /**
     * Routes the toolbar back icon, reset and submit to onClick.
     */
    private void initButtons() {
        ((ImageView)findViewById(R.id.img_toolbar_back)).setOnClickListener(this);
        resetButton = (TextView) findViewById(R.id.tv_reset);
        resetButton.setOnClickListener(this);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(this);
    }


    /**
     * Posts to employeeBigTypeList and, on success, fills the user grid with a flagged 不限 entry
     * followed by the server's types; a reply with no types leaves the grid empty and shows a
     * toast.
     */
    private void loadUserTypes() {

        // The progress dialog is dismissed in both onError and onResponse, so it stays up while
        // the request runs and closes however it ends.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.show();
        OkHttpUtils.post().url(ApiUrls.defaultScoreUrl + "app/homePage/employeeBigTypeList")
                .tag("areaRank")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        // Timeouts get their own message; every other failure shows a general
                        // request-failed message.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(IntegralStatisticsSelectDialog.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(IntegralStatisticsSelectDialog.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        Log.i(TAG, "loadUserType: " + response);
                        Gson gson = new Gson();
                        // fromJson maps the reply onto the bean. Only a result of "success" is
                        // treated as data, and anything else is passed to
                        // AppUtils.handleRequestError with the server's message.
                        IntegralStatisticsTypeBean bean = gson.fromJson(response, IntegralStatisticsTypeBean.class);
                        if ("success".equals(bean.getResult())){
                            List<IntegralStatisticsTypeBean.DataBean> data = new ArrayList<>();
                            data.add(new IntegralStatisticsTypeBean.DataBean("", "-1", "不限" , true));
                            data.addAll(bean.getData());
                            // The size check runs on the list that already holds 不限, so more than
                            // one item means the server sent at least one type.
                            if (data != null && data.size() > 1){
                                userTypeAdapter.addData(data);
                            }else {
                                Toast.makeText(IntegralStatisticsSelectDialog.this, "用户类型暂无数据", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            AppUtils.handleRequestError(IntegralStatisticsSelectDialog.this, bean.getMsg());
                        }
                    }
                });

    }

    /**
     * Posts to bigScoreRuleList with scoreType "1" and fills both the rule grid and the
     * integralItems list with 不限 first and the server's rules after it.
     */
    private void loadIntegralTypes() {

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.show();
        OkHttpUtils.post().url(ApiUrls.defaultScoreUrl + "app/homePage/bigScoreRuleList")
                .addParams("scoreType", "1")
                .tag("areaRank")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(IntegralStatisticsSelectDialog.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(IntegralStatisticsSelectDialog.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        Log.i(TAG, "loadLocalIntegralType: " + response);
                        Gson gson = new Gson();
                        IntegralStatisticsIntegralTypeBean bean = gson.fromJson(response, IntegralStatisticsIntegralTypeBean.class);
                        if ("success".equals(bean.getResult())){
                            List<IntegralStatisticsIntegralTypeBean.DataBean> data = new ArrayList<>();
                            IntegralStatisticsIntegralTypeBean.DataBean unlimited = new IntegralStatisticsIntegralTypeBean.DataBean("", "不限", true);
                            data.add(unlimited);
                            data.addAll(bean.getData());
                            // The same 不限 object and the same server items go into data and into
                            // integralItems; the integral listener relies on index 0 of
                            // integralItems being this 不限 entry.
                            integralItems.add(unlimited);
                            integralItems.addAll(bean.getData());
                            if (data != null && data.size() > 1){
                                contributionTypeAdapter.addData(data);
                            }else {
                                Toast.makeText(IntegralStatisticsSelectDialog.this, "暂无数据", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            AppUtils.handleRequestError(IntegralStatisticsSelectDialog.this, bean.getMsg());
                        }
                    }
                });

    }

    /**
     * Posts institutionId to subordinateInstitution and sends the reply to the area grid while
     * institutionId is still the app's own id, or to the town grid once a tapped area's id has
     * replaced it. Requests are tagged "loadArea" so the area listener can cancel one still
     * running.
     */
    private void loadAreaTypes() {

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.show();
        OkHttpUtils.post().tag("loadArea")
                .url(ApiUrls.defaultScoreUrl + "app/homePage/subordinateInstitution")
                .addParams("institutionId", institutionId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(IntegralStatisticsSelectDialog.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else if(!"Canceled".equalsIgnoreCase(e.getMessage()) && !"Socket closed".equals(e.getMessage())){
                            Toast.makeText(IntegralStatisticsSelectDialog.this, "请求失败", Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        Log.i(TAG, "loadAreaType: " + response);
                        Gson gson = new Gson();
                        IntegralStatisticsAreaTypeBean bean = gson.fromJson(response, IntegralStatisticsAreaTypeBean.class);
                        if ("success".equals(bean.getResult())){
                            List<IntegralStatisticsAreaTypeBean.DataBean> data = new ArrayList<>();
                            // The 不限 entry carries the id of the institution being listed: the
                            // app's own id for areas, the parent area's id for towns.
                            if (AppUtils.getInstitutionId().equals(institutionId)){
                                data.add(new IntegralStatisticsAreaTypeBean.DataBean(AppUtils.getInstitutionId(),"","不限",true));
                            }else {
                                data.add(new IntegralStatisticsAreaTypeBean.DataBean(institutionId,"","不限",true));
                            }
                            data.addAll(bean.getData());
                            // More than one item means the server returned at least one
                            // subordinate. An area with none shows a toast and leaves the town
                            // grid empty but visible.
                            if (data != null && data.size() > 1){
                                if (!AppUtils.getInstitutionId().equals(institutionId)){
                                    townTypeAdapter.addData(data);
                                    townItems.addAll(data);
                                }else {
                                    areaTypeAdapter.addData(data);
                                    areaItems.addAll(data);
                                }
                            }else {
                                Toast.makeText(IntegralStatisticsSelectDialog.this, "暂无数据", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            AppUtils.handleRequestError(IntegralStatisticsSelectDialog.this, bean.getMsg());
                        }
                    }
                });

    }

    /**
     * Handles back, reset and submit by view id; reset and submit also switch on rankType, so only
     * the current mode's fields are cleared or returned.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_reset:
                switch (rankType) {
                    case "问题排名":
                        // Reset sets the area and town names to "" rather than 不限, so a submit
                        // straight after reset returns empty names as well as empty ids.
                        checkedAreaId = "";
                        checkedAreaName = "";

                        checkedTownId = "";
                        checkedTownName = "";

                        // Flagging index 0 relies on 不限 being the first entry, which is how
                        // loadAreaTypes builds the list.
                        for (int i = 0; i < areaTypeAdapter.getData().size(); i++) {
                            if (i == 0){
                                areaTypeAdapter.getItem(i).setFlag(true);
                            }else {
                                areaTypeAdapter.getItem(i).setFlag(false);
                            }
                        }
                        areaTypeAdapter.notifyDataSetChanged();

                        // Town entries are dropped and the grid hidden; tapping a different area
                        // later loads them again.
                        townTypeAdapter.getData().clear();
                        townTypeList.setVisibility(View.GONE);
                        townTypeLabel.setVisibility(View.GONE);
                        break;
                    case "地区排名":
                        checkedAreaId = "";
                        checkedAreaName = "";

                        checkedTownId = "";
                        checkedTownName = "";

                        // pointsType and pointsRulesId go back to empty, matching the 不限 entry
                        // that is flagged just below.
                        pointsType = "";
                        pointsRulesId = "";

                        for (int i = 0; i < areaTypeAdapter.getData().size(); i++) {
                            if (i == 0){
                                areaTypeAdapter.getItem(i).setFlag(true);
                            }else {
                                areaTypeAdapter.getItem(i).setFlag(false);
                            }
                        }
                        areaTypeAdapter.notifyDataSetChanged();

                        townTypeAdapter.getData().clear();
                        townTypeList.setVisibility(View.GONE);
                        townTypeLabel.setVisibility(View.GONE);

                        for (int i = 0; i < integralTypeAdapter.getData().size(); i++) {
                            if (i == 0){
                                integralTypeAdapter.getItem(i).setFlag(true);
                            }else {
                                integralTypeAdapter.getItem(i).setFlag(false);
                            }
                        }
                        integralTypeAdapter.notifyDataSetChanged();

                        // The rule grid is emptied, but integralItems keeps the rules, so picking
                        // the last integral type again refills the grid without a request.
                        contributionTypeAdapter.getData().clear();
                        contributionTypeList.setVisibility(View.GONE);
                        contributionTypeLabel.setVisibility(View.GONE);
                        break;
                    case "个人排名":
                        pointsType = "";
                        pointsRulesId = "";
                        for (int i = 0; i < integralTypeAdapter.getData().size(); i++) {
                            if (i == 0){
                                integralTypeAdapter.getItem(i).setFlag(true);
                            }else {
                                integralTypeAdapter.getItem(i).setFlag(false);
                            }
                        }
                        integralTypeAdapter.notifyDataSetChanged();

                        contributionTypeAdapter.getData().clear();
                        contributionTypeList.setVisibility(View.GONE);
                        contributionTypeLabel.setVisibility(View.GONE);


                        // User types go back to the 不限 entry at index 0 with an empty
                        // employeeTypeId.
                        employeeTypeId = "";
                        for (int i = 0; i < userTypeAdapter.getData().size(); i++) {
                            if (i == 0){
                                userTypeAdapter.getItem(i).setFlag(true);
                            }else {
                                userTypeAdapter.getItem(i).setFlag(false);
                            }
                        }
                        userTypeAdapter.notifyDataSetChanged();


                        break;
                }
                break;
            case R.id.tv_submit:
                // The Intent carries only the current mode's extras back to the caller: 问题排名 sends
                // no points fields and 个人排名 sends no area fields.
                Intent intent = new Intent();
                switch (rankType){
                    case "地区排名":
                        intent.putExtra("isCheckedAreaId", checkedAreaId);
                        intent.putExtra("isCheckedAreaName", checkedAreaName);
                        intent.putExtra("isCheckedTownId", checkedTownId);
                        intent.putExtra("isCheckedTownName", checkedTownName);
                        intent.putExtra("pointsType", pointsType);
                        intent.putExtra("pointsRulesId", pointsRulesId);
                        break;
                    case "个人排名":
                        intent.putExtra("empType", employeeTypeId);
                        intent.putExtra("pointsType", pointsType);
                        intent.putExtra("pointsRulesId", pointsRulesId);
                        break;
                    case "问题排名":
                        intent.putExtra("isCheckedAreaId", checkedAreaId);
                        intent.putExtra("isCheckedAreaName", checkedAreaName);
                        intent.putExtra("isCheckedTownId", checkedTownId);
                        intent.putExtra("isCheckedTownName", checkedTownName);
                        break;
                }

                // setResult has to come before finish for RESULT_OK and the extras to reach the
                // caller.
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.img_toolbar_back:
                // Back finishes without setResult, so the caller gets RESULT_CANCELED and no
                // extras.
                finish();
                break;
        }
    }

}
