/*
 * Shows a user's points summary: a total, public and incident scores, a region score, and short
 * lists of public and incident rows, all from the myScoreCount endpoint. The region is picked in a
 * cascading popup (district, then town, then village). Each popup opening fetches the child
 * institutions of the level above. Each pick rebuilds selectedInstitutionList and records
 * previousLevel. The search icon clears both lists and calls loadScoreData, which uses those two
 * fields to work out the levelPath, the institution id and the area name it sends. The date picker
 * either posts a MessageEvent back and finishes, or opens MyIntegralHistoryActivity, depending on
 * the "from" extra.
 */
package project.jw.android.riverforpublic.activity.integral;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.adapter.CheckInstitutionNew3Adapter;
import project.jw.android.riverforpublic.adapter.IntegralHistoryAdministrationAdapter;
import project.jw.android.riverforpublic.adapter.IntegralHistoryPublicAdapter;
import project.jw.android.riverforpublic.bean.InstitutionMyIntegralHistoryTotalBean1;
import project.jw.android.riverforpublic.bean.MyIntegralHistoryTotalBean1;
import project.jw.android.riverforpublic.customview.CustomTextView;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;
import project.jw.android.riverforpublic.util.DateUtils;
import project.jw.android.riverforpublic.util.MessageEvent;

/**
 * Handles every clickable view through onClick and subscribes to MessageEvent on the default
 * EventBus between onCreate and onDestroy.
 */
public class MyIntegralHistoryTotalActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String LOG_TAG = "MyIntegralHistoryTotal";
    private TextView timeView;
    /**
     * Set by initDate as a zero-padded "yyyy-MM" string; for example, month 3 gives the year
     * followed by "-03", and month 11 gives the year followed by "-11".
     */
    private String currentMonth;
    private String queryMonth = "";
    private TextView countGradeView;
    private TextView publicIntegralView;
    private TextView administrativeIntegralView;
    private RecyclerView publicRecycler;
    private IntegralHistoryPublicAdapter publicAdapter;
    private CustomTextView publicMoreView;
    private LinearLayout administrationLayout;
    private TextView institutionNameView;             //机构名称
    private TextView institutionIntegralView;         //机构积分总计
    private RecyclerView administrativeRecycler;
    private IntegralHistoryAdministrationAdapter administrativeAdapter;
    private CustomTextView administrativeMoreView;
    private CheckInstitutionNew3Adapter institutionAdapter;
    private PopupWindow institutionPopup;
    private TextView districtView;
    private TextView townView;
    private TextView villageView;
    private ImageView searchIcon;
    private String queryInstitutionId = "";           //要查询机构的ID
    private String levelPath = "";                    //要查询机构的levelPath
    private String selectedInstitutionId = "";        //当前选中的机构Id
    private String regionLevel = "district";          //当前正在选择的机构层级，默认为区级
    /**
     * Stays empty until the first popup pick, so the first loadScoreData call takes the default
     * branch and sends no region parameters.
     */
    private String previousLevel = "";                //最近一次选中机构时的层级
    /**
     * Index 0 holds the district bean, index 1 the town and index 2 the village; the list is
     * rebuilt on each pick, so its size equals the depth of the last pick, and loadScoreData and
     * the town and village guards read it by position.
     */
    List<InstitutionMyIntegralHistoryTotalBean1.DataBean> selectedInstitutionList = new ArrayList<>();//当前选中的机构列表
    InstitutionMyIntegralHistoryTotalBean1.DataBean selectedDistrict;   //选中的区级
    InstitutionMyIntegralHistoryTotalBean1.DataBean selectedTown;       //选中的镇级
    InstitutionMyIntegralHistoryTotalBean1.DataBean selectedVillage;    //选中的村级
    private String areaName = "";                     //当前选中要查询的机构名称
    private String employeeId = "";
    private ImageView timeIcon;
    /**
     * Empty when the "from" extra is missing or empty; it decides whether the date controls are
     * hidden and where a picked date is sent.
     */
    private String fromSource = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_integral_history_total);

        // Registered here and unregistered in onDestroy, so the subscriber method only receives
        // events while the activity exists.
        EventBus.getDefault().register(this);

        // TextUtils.isEmpty treats null and "" alike, so a missing "employeeId" extra falls back
        // to the logged-in user's id from AppUtils.
        String employeeIdFromWhere = getIntent().getStringExtra("employeeId");
        if (TextUtils.isEmpty(getIntent().getStringExtra("from"))) {
            fromSource = "";
        } else {
            fromSource = getIntent().getStringExtra("from");
        }

        if (TextUtils.isEmpty(employeeIdFromWhere)) {
            employeeId = AppUtils.getUserEmployeeId(this);
        } else {
            employeeId = employeeIdFromWhere;
        }

        initDate();

        // initViews must run before loadScoreData, because both the default branch and the
        // response callback write into the text views and adapters that initViews creates.
        initViews();

        initPopup();

        // First load: previousLevel is still empty here, so the request carries only employeeId.
        loadScoreData();
        
    }

    /**
     * Binds the views, attaches the two list adapters and routes the time, search, "more" and
     * region selectors to onClick.
     */
    private void initViews() {

        ((TextView) findViewById(R.id.tv_toolbar_title)).setText("积分明细");
        ((ImageView) findViewById(R.id.img_toolbar_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        countGradeView = (TextView) findViewById(R.id.tv_countGrade);
        timeIcon = (ImageView) findViewById(R.id.img);
        timeView = (TextView) findViewById(R.id.tv_time);
        timeView.setOnClickListener(this);
        publicIntegralView = (TextView) findViewById(R.id.tv_public_integral);
        administrativeIntegralView = (TextView) findViewById(R.id.tv_administrative_integral);

        publicRecycler = (RecyclerView) findViewById(R.id.rv_public);
        publicRecycler.setLayoutManager(new LinearLayoutManager(this));
        publicAdapter = new IntegralHistoryPublicAdapter();
        publicRecycler.setAdapter(publicAdapter);
        publicRecycler.setNestedScrollingEnabled(false);
        publicMoreView = (CustomTextView) findViewById(R.id.tv_public_more);
        publicMoreView.setOnClickListener(this);

        districtView = (TextView) findViewById(R.id.tv_select_district);
        townView = (TextView) findViewById(R.id.tv_select_town);
        villageView = (TextView) findViewById(R.id.tv_select_village);
        searchIcon = (ImageView) findViewById(R.id.img_search);

        districtView.setOnClickListener(this);
        townView.setOnClickListener(this);
        villageView.setOnClickListener(this);
        searchIcon.setOnClickListener(this);

        administrationLayout = (LinearLayout) findViewById(R.id.ll_administration);
        institutionNameView = (TextView) findViewById(R.id.tv_institution_name);
        institutionIntegralView = (TextView) findViewById(R.id.tv_institution_integral_total);
        administrativeRecycler = (RecyclerView) findViewById(R.id.rv_administrative);
        administrativeRecycler.setLayoutManager(new LinearLayoutManager(this));
        administrativeRecycler.setNestedScrollingEnabled(false);
        administrativeAdapter = new IntegralHistoryAdministrationAdapter();
        administrativeRecycler.setAdapter(administrativeAdapter);
        administrativeMoreView = (CustomTextView) findViewById(R.id.tv_administrative_more);
        administrativeMoreView.setOnClickListener(this);
        // For these two sources the date icon and label are hidden, so showDatePicker cannot be
        // reached from this screen.
        if ("从我的积分进入".equals(fromSource) || "从积分明细进入".equals(fromSource)) {
            timeIcon.setVisibility(View.GONE);
            timeView.setVisibility(View.GONE);
        }
    }

    /**
     * Calendar.MONTH is zero-based, hence the +1 before padding; queryMonth starts as the same
     * string.
     */
    private void initDate() {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonthNum = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (currentMonthNum < 10) {
            currentMonth = currentYear + "-0" + currentMonthNum;
        } else {
            currentMonth = currentYear + "-" + currentMonthNum;
        }
        queryMonth = currentMonth;
    }

    /**
     * 显示日期选择对话框
     */
    private void showDatePicker() {
        // Seeds the dialog with today's date by formatting it as "yyyy-MM-dd" and splitting on
        // "-"; the month taken from "MM" is already 1-based.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = sdf.format(new Date());
        String dates[] = dateString.split("-");
        int year = Integer.parseInt(dates[0]);
        int month = Integer.parseInt(dates[1]);
        int day = Integer.parseInt(dates[2]);

        // The callback returns the chosen year, month and day; both paths through it re-enable
        // timeView, which onClick disabled so a second tap cannot open another dialog.
        DateUtils.showDatePickerDialog(this, DateUtils.TYPE_YEAR_MODE, "", year, month, day, new DateUtils.DatePickedCallback() {
            @Override
            public void onDatePicked(int year, int month, int day) {
                // Zero-pads month and day into "yyyy-MM-dd"; for example, month 3 and day 7 become
                // "-03-07", and month 12 and day 15 become "-12-15".
                String monthTime;
                if (month < 10) {
                    if (day < 10) {
                        monthTime = String.valueOf(year) + "-0" + String.valueOf(month) + "-0" + String.valueOf(day);
                    } else {
                        monthTime = String.valueOf(year) + "-0" + String.valueOf(month) + "-" + String.valueOf(day);
                    }
                } else {
                    if (day < 10) {
                        monthTime = String.valueOf(year) + "-" + String.valueOf(month) + "-0" + String.valueOf(day);
                    } else {
                        monthTime = String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(day);
                    }
                }
                timeView.setEnabled(true);

                // When this screen was opened from the detail screen, the date goes back through
                // EventBus under the same message text and this screen closes; otherwise a new
                // MyIntegralHistoryActivity opens carrying the date, employee id and source.
                if ("从积分明细进入".equals(fromSource)) {
                    MessageEvent event = new MessageEvent("从积分明细进入");
                    HashMap<String, String> eventData = new HashMap<>();
                    eventData.put("monthTime", monthTime);
                    event.setData(eventData);
                    EventBus.getDefault().post(event);
                    finish();
                } else {
                    Intent intent = new Intent(MyIntegralHistoryTotalActivity.this, MyIntegralHistoryActivity.class);
                    intent.putExtra("monthTime", monthTime);
                    intent.putExtra("employeeId", employeeId);
                    intent.putExtra("from", fromSource);
                    startActivity(intent);
                }

            }

            @Override
            public void onCancel() {
                timeView.setEnabled(true);
            }
        });
    }

    /**
     * The progress dialog is dismissed in both onError and onResponse, so every request path
     * closes it.
     */
    private void loadScoreData() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();

        // previousLevel is the level of the most recent pick, and the list entry at that level
        // supplies levelPath and id. When that pick was "全部", the label is empty: town and village
        // then use the level above, and district uses the fixed city name. Example: district D,
        // then town "全部", gives list [D, all] with an empty townView, so levelPath, id and
        // areaName come from D.
        switch (previousLevel) {
            case "district":
                levelPath = "";
                // A district pick always leaves exactly one entry, so index 0 exists; for the
                // synthetic "全部" district its levelPath is empty.
                levelPath = selectedInstitutionList.get(0).getInstitutionLevelPath();
                selectedInstitutionId = selectedInstitutionList.get(0).getInstitutionId();
                if (TextUtils.isEmpty(districtView.getText().toString())) {
                    areaName = "杭州市";
                    institutionNameView.setText("杭州市绿币积分");
                } else {
                    areaName = districtView.getText().toString();
                    institutionNameView.setText(districtView.getText().toString() + "绿币积分");
                }
                break;
            case "town":
                // Reached only after a town pick, which leaves two entries (district and town).
                levelPath = selectedInstitutionList.get(1).getInstitutionLevelPath();
                selectedInstitutionId = selectedInstitutionList.get(1).getInstitutionId();
                if (TextUtils.isEmpty(townView.getText().toString())) {
                    levelPath = selectedInstitutionList.get(0).getInstitutionLevelPath();
                    selectedInstitutionId = selectedInstitutionList.get(0).getInstitutionId();
                    areaName = districtView.getText().toString();
                    institutionNameView.setText(districtView.getText().toString() + "绿币积分");
                } else {
                    institutionNameView.setText(townView.getText().toString() + "绿币积分");
                    areaName = townView.getText().toString();
                }
                break;
            case "village":
                // Reached only after a village pick, which leaves three entries.
                levelPath = selectedInstitutionList.get(2).getInstitutionLevelPath();
                selectedInstitutionId = selectedInstitutionList.get(2).getInstitutionId();
                if (TextUtils.isEmpty(villageView.getText().toString())) {
                    levelPath = selectedInstitutionList.get(1).getInstitutionLevelPath();
                    selectedInstitutionId = selectedInstitutionList.get(1).getInstitutionId();
                    areaName = townView.getText().toString();
                    institutionNameView.setText(townView.getText().toString() + "绿币积分");
                } else {
                    institutionNameView.setText(villageView.getText().toString() + "绿币积分");
                    areaName = villageView.getText().toString();
                }
                break;
            // No region has been picked yet, so the whole city is queried under its fixed name.
            default:
                levelPath = "";
                selectedInstitutionId = "";
                institutionNameView.setText("杭州市绿币积分");
                areaName = "杭州市";
                break;
        }

        Map<String, String> map = new HashMap<>();
        // employeeId is sent on every request, with or without a region.
        map.put("employeeId", employeeId);

        // The district "全部" entry carries an empty levelPath (a town or village "全部" takes the
        // level above), and so does the default case. For those, the request goes out with only
        // employeeId and neither region parameter.
        if (!TextUtils.isEmpty(levelPath)) {
            map.put("levelPath", levelPath);
            map.put("institutionId", selectedInstitutionId);
        }

        // GET request; the same response fills the summary, the region score and both lists.
        OkHttpUtils.get().url(ApiUrls.defaultScoreUrl + "phoneEmployeeScore/myScoreCount")
                .params(map)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.i(LOG_TAG, "Exception: " + e);
                e.printStackTrace();
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(MyIntegralHistoryTotalActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyIntegralHistoryTotalActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i(LOG_TAG, "loadData: " + response);
                Log.i(LOG_TAG, "levelPath: " + levelPath);
                progressDialog.dismiss();
                Gson gson = new Gson();
                // A body whose result is not "success" goes to AppUtils.handleRequestError with
                // the server's message.
                MyIntegralHistoryTotalBean1 bean = gson.fromJson(response, MyIntegralHistoryTotalBean1.class);
                if ("success".equals(bean.getResult())) {
                    if (bean.getData() != null) {
                        countGradeView.setText(bean.getData().getCount());
                        publicIntegralView.setText(bean.getData().getPublicScore());
                        administrativeIntegralView.setText(bean.getData().getIncidentScore());

                        List<MyIntegralHistoryTotalBean1.DataBean.PublicrowsBean> publicList =
                                bean.getData().getPublicrows();
                        if (publicList != null && publicList.size() > 0) {
                            // addData appends rather than replaces, so the search click empties
                            // both adapters and hides the "more" links before reloading; a "more"
                            // link becomes visible only when its list has rows.
                            publicAdapter.addData(publicList);
                            publicMoreView.setVisibility(View.VISIBLE);
                        }

                        institutionIntegralView.setText(bean.getData().getRegionScore());

                        List<MyIntegralHistoryTotalBean1.DataBean.IncidentrowsBean> administrationList =
                                bean.getData().getIncidentrows();
                        // The "暂无数据" toast depends only on the incident list, so an empty public
                        // list alone shows nothing.
                        if (administrationList != null && administrationList.size() > 0) {
                            administrativeAdapter.addData(administrationList);
                            administrativeMoreView.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(MyIntegralHistoryTotalActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    AppUtils.handleRequestError(MyIntegralHistoryTotalActivity.this, bean.getMsg());
                }
            }
        });

    }

    /**
     * Fetches the child institutions for the level being picked. District uses the fixed id "3".
     * Town uses the selected district's id at index 0, and village uses the selected town's id at
     * index 1. The guards in onClick make sure those entries exist before this runs.
     */
    private void loadInstitutions() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();
        // The parent id chosen here is kept in queryInstitutionId. loadScoreData sends the picked
        // institution's id instead.
        switch (regionLevel) {
            case "district":
                queryInstitutionId = "3";
                break;
            case "town":
                queryInstitutionId = selectedInstitutionList.get(0).getInstitutionId();
                break;
            case "village":
                queryInstitutionId = selectedInstitutionList.get(1).getInstitutionId();
                break;
            default:
                queryInstitutionId = "3";
                break;
        }

        // The institution list is requested with a single institutionId parameter.
        OkHttpUtils.get().url(ApiUrls.defaultScoreUrl +"phone/institution/serviceInstitution")
                .addParams("institutionId", queryInstitutionId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                if (e instanceof SocketTimeoutException) {
                    Toast.makeText(MyIntegralHistoryTotalActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(MyIntegralHistoryTotalActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i(LOG_TAG, "loadInstitution: " + response);
                progressDialog.dismiss();
                Gson gson = new Gson();
                InstitutionMyIntegralHistoryTotalBean1 bean = gson.fromJson(response, InstitutionMyIntegralHistoryTotalBean1.class);
                if ("success".equals(bean.getResult())) {
                    if (bean.getData() != null) {
                        List<InstitutionMyIntegralHistoryTotalBean1.DataBean> institutionList = bean.getData();
                        if (institutionList != null && institutionList.size() > 0) {
                            // Before the server rows, each level gets a synthetic "全部" entry with
                            // an empty id, an empty levelPath and lowerStatus "0". The entry is
                            // added only when the server returns at least one row. The three
                            // branches build identical entries, and any other regionLevel value
                            // adds none.
                            switch (regionLevel) {
                                case "district":
                                    InstitutionMyIntegralHistoryTotalBean1.DataBean bean1 = new InstitutionMyIntegralHistoryTotalBean1.DataBean();
                                    bean1.setInstitutionId("");
                                    bean1.setInstitutionLevelPath("");
                                    bean1.setLowerStatus("0");
                                    bean1.setInstitutionName("全部");
                                    institutionAdapter.addData(bean1);
                                    break;
                                case "town":
                                    InstitutionMyIntegralHistoryTotalBean1.DataBean bean2 = new InstitutionMyIntegralHistoryTotalBean1.DataBean();
                                    bean2.setInstitutionId("");
                                    bean2.setInstitutionLevelPath("");
                                    bean2.setLowerStatus("0");
                                    bean2.setInstitutionName("全部");
                                    institutionAdapter.addData(bean2);
                                    break;
                                case "village":
                                    InstitutionMyIntegralHistoryTotalBean1.DataBean bean3 = new InstitutionMyIntegralHistoryTotalBean1.DataBean();
                                    bean3.setInstitutionId("");
                                    bean3.setInstitutionLevelPath("");
                                    bean3.setLowerStatus("0");
                                    bean3.setInstitutionName("全部");
                                    institutionAdapter.addData(bean3);
                                    break;
                            }
                            // Appended after the "全部" entry; showInstitutionPopup and onClick
                            // clear the adapter data first, so entries do not pile up across
                            // openings.
                            institutionAdapter.addData(institutionList);
                        }
                    }
                } else {
                    AppUtils.handleRequestError(MyIntegralHistoryTotalActivity.this, bean.getMsg());
                }
            }
        });
    }

    /**
     * Builds the popup once; its item handler turns a pick into view text, the selected* fields
     * and a rebuilt selectedInstitutionList.
     */
    private void initPopup() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_institution_recycler, null);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_popup_institution);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        institutionAdapter = new CheckInstitutionNew3Adapter();
        recyclerView.setAdapter(institutionAdapter);
        institutionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                InstitutionMyIntegralHistoryTotalBean1.DataBean bean =
                        institutionAdapter.getItem(position);
                String name = bean.getInstitutionName();
                // Captured before the switch so loadScoreData knows which list index the latest
                // pick occupies.
                previousLevel = regionLevel;
                // Each pick clears the labels below its level and rebuilds the list up to its
                // level, reusing earlier picks. Example: district A, town B and village C give [A,
                // B, C]; picking a district again gives [A2] and clears the town and village
                // labels. Picking "全部" leaves that label empty, so the next level's guard asks for
                // a selection first.
                switch (regionLevel) {
                    case "district":
                        if ("全部".equals(name)) {
                             districtView.setText("");
                        } else {
                            districtView.setText(name);
                        }
                        townView.setText("");
                        villageView.setText("");
                        selectedDistrict = bean;
                        selectedInstitutionList.clear();
                        selectedInstitutionList.add(selectedDistrict);
                        break;
                    case "town":
                        if ("全部".equals(name)) {
                             townView.setText("");
                        } else {
                            townView.setText(name);
                        }
                        villageView.setText("");
                        selectedTown = bean;
                        selectedInstitutionList.clear();
                        selectedInstitutionList.add(selectedDistrict);
                        selectedInstitutionList.add(selectedTown);
                        break;
                    case "village":
                        if ("全部".equals(name)) {
                             villageView.setText("");
                        } else {
                            villageView.setText(name);
                        }
                        selectedVillage = bean;
                        selectedInstitutionList.clear();
                        selectedInstitutionList.add(selectedDistrict);
                        selectedInstitutionList.add(selectedTown);
                        selectedInstitutionList.add(selectedVillage);
                        break;
                }
                // Dismissing runs the OnDismissListener below, which restores the window alpha.
                institutionPopup.dismiss();
            }
        });

        // Full width and wrap-content height; focusable and outside-touchable with a background
        // drawable set, so a touch outside closes it.
        institutionPopup = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        institutionPopup.setAnimationStyle(R.style.popupWindowDropDown);
        institutionPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
        institutionPopup.setFocusable(true);
        institutionPopup.setOutsideTouchable(true);
        institutionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.7 dimming that showInstitutionPopup applies.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
    }

    /**
     * All three levels anchor the popup under districtView. The popup is shown before the data
     * arrives, and the list fills in when loadInstitutions' callback adds the rows.
     */
    private void showInstitutionPopup() {
        if (institutionPopup != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.7f;
            getWindow().setAttributes(params);
            institutionPopup.update();
            institutionPopup.showAsDropDown(districtView);
            institutionAdapter.getData().clear();
            loadInstitutions();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_time:
                // Disabled until the date dialog reports a pick or a cancel.
                timeView.setEnabled(false);
                showDatePicker();
                break;
            case R.id.img_search:
                // Both adapters are emptied and notified, and the "more" links hidden, before the
                // reload, because loadScoreData appends rows and only shows the links when rows
                // arrive.
                publicAdapter.getData().clear();
                publicAdapter.notifyDataSetChanged();
                administrativeAdapter.getData().clear();
                administrativeAdapter.notifyDataSetChanged();
                publicMoreView.setVisibility(View.GONE);
                administrativeMoreView.setVisibility(View.GONE);
                loadScoreData();
                break;
            case R.id.tv_public_more:
                // The public detail list gets only the flag and employee id, with no region
                // parameters.
                Intent intent = new Intent(MyIntegralHistoryTotalActivity.this, MyIntegralHistoryTotalDetailListActivity.class);
                intent.putExtra("flag", "公共");
                intent.putExtra("employeeId", employeeId);
                startActivity(intent);
                break;
            case R.id.tv_select_district:
                // District picking always starts from the top of the tree; loadInstitutions then
                // sets queryInstitutionId for this level.
                queryInstitutionId = "";
                regionLevel = "district";
                institutionAdapter.getData().clear();
                institutionAdapter.notifyDataSetChanged();
                showInstitutionPopup();
                break;
            case R.id.tv_select_town:
                // Town picking needs a named district (the label is empty before any pick and
                // after "全部"), and index 0 must not have lowerStatus "0".
                if (TextUtils.isEmpty(districtView.getText().toString())) {
                    Toast.makeText(MyIntegralHistoryTotalActivity.this, "请先选区域", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("0".equals(selectedInstitutionList.get(0).getLowerStatus())) {
                    Toast.makeText(MyIntegralHistoryTotalActivity.this, "没有下级机构", Toast.LENGTH_SHORT).show();
                    return;
                }
                regionLevel = "town";
                institutionAdapter.getData().clear();
                institutionAdapter.notifyDataSetChanged();
                showInstitutionPopup();
                break;
            case R.id.tv_select_village:
                // Village picking needs a named town, and index 1 must not have lowerStatus "0";
                // the synthetic "全部" entries always carry "0".
                if (TextUtils.isEmpty(townView.getText().toString())) {
                    Toast.makeText(MyIntegralHistoryTotalActivity.this, "请先选镇级", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("0".equals(selectedInstitutionList.get(1).getLowerStatus())) {
                    Toast.makeText(MyIntegralHistoryTotalActivity.this, "没有下级机构", Toast.LENGTH_SHORT).show();
                    return;
                }
                regionLevel = "village";
                institutionAdapter.getData().clear();
                institutionAdapter.notifyDataSetChanged();
                showInstitutionPopup();
                break;
            case R.id.tv_administrative_more:
                // areaName, levelPath and selectedInstitutionId are the values from the last
                // loadScoreData run, so popup picks made after the last search are not reflected
                // here.
                Intent intent2 = new Intent(MyIntegralHistoryTotalActivity.this, MyIntegralHistoryTotalDetailListActivity.class);
                intent2.putExtra("flag", "地方");
                intent2.putExtra("area", areaName);
                intent2.putExtra("employeeId", employeeId);
                intent2.putExtra("levelPath", levelPath);
                intent2.putExtra("institutionId", selectedInstitutionId);
                startActivity(intent2);
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        if ("从我的积分进入".equalsIgnoreCase(event.getMessage())) {
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here matches the registration in onCreate, so the bus keeps no reference
        // to this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
