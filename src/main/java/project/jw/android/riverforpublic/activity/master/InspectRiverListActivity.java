/*
 * Shows the paged list of river reaches the signed-in user can inspect, and routes each row's
 * buttons to online inspection, offline inspection, patrol-mode applications, reach drawing or the
 * upload of stored offline tracks. Pages come from one of three server actions chosen by role, 15
 * rows at a time. Each page is also written to the local LitePal table, so the list can be rebuilt
 * from it without a network. The refresh, search and load-more paths share pageNumber, searchName
 * and listGeneration, and each resets or advances them before calling loadReachList. Offline
 * inspection first checks the offline map city list and may start a download through
 * OfflineMapManager, continuing from onDownload. Child screens started for a result trigger a
 * fresh page-1 load when they report the matching result code.
 */
package project.jw.android.riverforpublic.activity.master;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import project.jw.android.riverforpublic.R;
import project.jw.android.riverforpublic.activity.DrawRiverActivity;
import project.jw.android.riverforpublic.activity.LookOverRiverActivity;
import project.jw.android.riverforpublic.adapter.masterAdapter.InspectRiverListAdapter;
import project.jw.android.riverforpublic.bean.InspectRecordBean;
import project.jw.android.riverforpublic.bean.InspectRiverListBean;
import project.jw.android.riverforpublic.bean.SaveLocusPointBean;
import project.jw.android.riverforpublic.dialog.ActionDialog;
import project.jw.android.riverforpublic.myapp.MyApp;
import project.jw.android.riverforpublic.util.ApiUrls;
import project.jw.android.riverforpublic.util.AppUtils;

/**
 * 我要巡检列表
 */
public class InspectRiverListActivity extends AppCompatActivity implements OfflineMapManager.OfflineMapDownloadListener {

    private TextView toolbarTitle;
    private ImageView toolbarBack;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private InspectRiverListAdapter adapter;
    private LinearLayout searchLayout;
    private EditText reachNameEdit;
    private TextView submitButton;
    /**
     * Created lazily just before a map download starts and reused by onDownload to show progress;
     * it stays null until the first download, so it has to be created before downloadByCityName is
     * called.
     */
    private ProgressDialog progressDialog;
    /**
     * Created once in init with this activity as its download listener, so progress and completion
     * arrive in onDownload; it is destroyed in onDestroy.
     */
    private OfflineMapManager offlineMapManager;
    /**
     * Single-thread executor created on the first save, so page saves run one after another off
     * the main thread; it is shut down in onDestroy, and later saves are then skipped.
     */
    private ExecutorService executorService;

    /**
     * Page to request next, starting at 1. Load-more increments it before the request, and every
     * failure path steps it back so the same page is asked for again; refresh and search reset it
     * to 1.
     */
    private int pageNumber = 1;
    /**
     * Reach name filter sent with every page request; it is empty until a search is submitted and
     * is kept for later refreshes and load-more pages.
     */
    private String searchName = "";
    /**
     * Bumped each time a page-1 load starts, so answers for an earlier list are ignored.
     */
    private int listGeneration = 0;
    /**
     * Role string read once in initViews; it picks the toolbar title, whether the search bar shows
     * and one of the list URLs.
     */
    private String userType;
    /**
     * Row index of the last child click, read later by openOfflineInspect and by the
     * checkUnfinishedRecords reply, which both run after a dialog or a network round trip.
     */
    private int clickedPosition;
    /**
     * Reach id of the first stored offline track point for this employee, or null when none is
     * stored; each loaded row is flagged by comparing its reachId with it.
     */
    private String unfinishedReachId;
    /**
     * True while any offline track point for this employee is stored locally; it blocks a new
     * offline inspection until those points are uploaded.
     */
    private boolean hasUnfinishedLocus;

    private final String TAG = "InspectRiverList";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspect_river_list);

        // Registers with the app-wide activity list; onDestroy removes it again.
        MyApp.getInstance().addActivity(this);

        init();
    }

    private void init() {
        initViews();

        // The manager must exist before any row can start an offline download, since
        // downloadOfflineMap and onDownload use it without a null check.
        if (offlineMapManager == null) {
            offlineMapManager = new OfflineMapManager(this, this);
        }

        // 检查是否有未上传的离线数据
        checkUnfinishedLocus();
        // 检查河道列表数据
        if (AppUtils.isNetworkAvailable(this)) {
            // Runs after checkUnfinishedLocus, so unfinishedReachId is already set when rows are
            // flagged; without a network the rows saved from earlier pages are shown instead.
            loadReachList();
        } else {
            loadLocalReaches();
        }
    }

    private void initViews() {
        // The role must be read before the title and the search bar are set up below.
        userType = AppUtils.getRole();

        toolbarBack = (ImageView) findViewById(R.id.img_toolbar_back);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        toolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        // Only the 人大 role gets the first title; every other role, including an empty one, gets
        // the second.
        if ("人大".equals(userType)) {
            toolbarTitle.setText("我要巡河");
        } else {
            toolbarTitle.setText("民间河长巡河");
        }

        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        reachNameEdit = (EditText) findViewById(R.id.et_reachName);
        submitButton = (TextView) findViewById(R.id.bt_submit);

        // For other roles the search bar keeps its layout default; only these three roles make it
        // visible here.
        if ("总河长".equals(userType) || "企业河长".equals(userType) || "人大".equals(userType)) {
            searchLayout.setVisibility(View.VISIBLE);
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchReaches();
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_inspect_river_list_swipeRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.activity_inspect_river_list_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InspectRiverListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        // All row buttons go through one listener, and handleChildClick dispatches on the view id.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                handleChildClick(view.getId(), position);
            }
        });

        // 下拉刷新
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });

        // 上拉加载
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advanced before the request so loadReachList asks for the next page; its failure
                // paths undo this.
                pageNumber++;
                loadReachList();
            }
        }, recyclerView);
    }

    // 刷新列表
    private void refreshList() {
        // 检查是否有未上传的离线数据
        checkUnfinishedLocus();
        // 取消没有加载完的请求
        OkHttpUtils.getInstance().cancelTag("requestReachList");

        // The cancel above runs first, and loadReachList ignores an answer of the old list already
        // on its way, so a response from the old page request is not appended after the list is
        // cleared and restarted from page 1.
        pageNumber = 1;
        // The adapter's data is emptied in place before the page-1 load, so the first response is
        // appended to an empty list and not after the old rows.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();

        if (AppUtils.isNetworkAvailable(this)) {
            loadReachList();
        } else {
            loadLocalReaches();
        }
    }

    /**
     *  检查有没有未上传的离线数据
     */
    private void checkUnfinishedLocus() {
        // Queries every stored track point for the current employee. Only the count and the first
        // point's reachId are used, so when points for several reaches are stored, only one reach
        // is flagged.
        List<SaveLocusPointBean> saveLocusPointBeans = DataSupport
                .where("employeeId = ?", AppUtils.getEmployeeId())
                .find(SaveLocusPointBean.class);
        Log.i(TAG, "saveLocusPointBeans.size() = " + saveLocusPointBeans.size());
        if (saveLocusPointBeans.size() > 0) {
            unfinishedReachId = saveLocusPointBeans.get(0).getReachId();
            hasUnfinishedLocus = true;
        } else {
            unfinishedReachId = null;
            hasUnfinishedLocus = false;
        }
    }

    // 判断杭州市地图是否下载, 没有下载则先下载
    private void downloadOfflineMap() {
        // Walks the manager's downloaded-city list looking for the city name; the flag starts true
        // and is cleared only when that name is found.
        ArrayList<OfflineMapCity> mapCityList = offlineMapManager.getDownloadOfflineMapCityList();
        Log.i(TAG, "mapCityList.size = " + mapCityList.size());
        boolean isOfflineMapDownload = true;
        for (int i = 0; i < mapCityList.size(); i++) {
            String city = mapCityList.get(i).getCity();
            Log.i(TAG, "city = " + city);
            if ("杭州市".equals(city)) {
                isOfflineMapDownload = false;
                break;
            }
        }
        // While the flag is still true the city is downloaded and onDownload later opens the
        // offline screen; otherwise the offline screen opens right away. Example: a list that
        // holds the city sets the flag to false and goes straight to openOfflineInspect.
        if (isOfflineMapDownload) {
            if (!AppUtils.isNetworkAvailable(this)) {
                Toast.makeText(this, "网络异常，下载离线地图失败", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // The dialog must exist before the download starts because onDownload
                    // dereferences it on every status it handles.
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(this);
                    }
                    // The download is asynchronous: progress and the final status arrive in
                    // onDownload, not here.
                    offlineMapManager.downloadByCityName("杭州市");
                } catch (AMapException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "下载离线地图失败", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            openOfflineInspect();
        }
    }

    @Override
    public void onDownload(int status, int completecode, String downName) {
        // Only the branch for status 4 goes on to the offline inspection. The branches for -1, 101,
        // 102 and 103 show a failure toast and dismiss the dialog, and the others only log.
        switch (status) {
            case 4:
                Log.i(TAG, "success");
                progressDialog.dismiss();
                openOfflineInspect();
                break;
            case 0:
                // 下载进度
                Log.d(TAG, "download: " + completecode + "%," + downName);
                // The first progress callback turns the dialog into a horizontal, non-cancelable
                // progress bar and shows it; later callbacks only update the percentage.
                if (!progressDialog.isShowing()) {
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setMessage("离线地图下载中");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
                // completecode is used as a percentage, e.g. 42 puts the bar at 42 of the default
                // maximum of 100.
                progressDialog.setProgress(completecode);
                break;
            case 1:
                // 解压进度
                Log.d(TAG, "unzip: " + completecode + "%," + downName);
                // Unzip progress reuses the same bar, so it moves to the unzip percentage under a
                // new message.
                progressDialog.setMessage("离线地图解压中");
                progressDialog.setProgress(completecode);
                break;
            case 2:
                Log.d(TAG, "WAITING: " + completecode + "%," + downName);
                break;
            case -1:
                Log.e(TAG, "download:  ERROR " + downName);
                Toast.makeText(this, "网络异常，下载离线地图失败", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                break;
            case 3:
                Log.d(TAG, "pause: " + completecode + "%," + downName);
                break;
            case 102:
                Log.e(TAG, "download:  EXCEPTION_AMAP " + downName);
                Toast.makeText(this, "下载离线地图失败", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                break;
            case 101:
                Log.e(TAG, "download:  EXCEPTION_NETWORK_LOADING " + downName);
                Toast.makeText(this, "网络异常，下载离线地图失败", Toast.LENGTH_SHORT).show();
                // For this network error the manager's download is paused as well as the dialog
                // being closed.
                offlineMapManager.pause();
                progressDialog.dismiss();
                break;
            case 103:
                Log.e(TAG, "download:  EXCEPTION_SDCARD " + downName);
                Toast.makeText(this, "下载离线地图失败", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Update checks and removals are not used here; the empty bodies only satisfy the listener
     * interface.
     */
    @Override
    public void onCheckUpdate(boolean b, String s) {

    }

    @Override
    public void onRemove(boolean b, String s, String s1) {

    }

    /**
     * Reads the row saved by handleChildClick, so the adapter must still hold that row. Request
     * code 105 makes a result code of 106 reload the list.
     */
    private void openOfflineInspect() {
        InspectRiverListBean.RowsBean rowsBean = adapter.getItem(clickedPosition);
        Intent intent = new Intent(this, OfflineInspectRiverActivity.class);
        intent.putExtra("reachId", rowsBean.getReachId());
        intent.putExtra("reachName", rowsBean.getReachName());
        intent.putExtra("reachCode", rowsBean.getReachCode());
        intent.putExtra("sdata", rowsBean.getReachData());
        intent.putExtra("drawType", rowsBean.getDrawType());
        startActivityForResult(intent, 105);
    }

    private void handleChildClick(int id, int position) {
        // Stored before dispatch because some branches read it only after a dialog or a network
        // reply.
        clickedPosition = position;
        switch (id) {
            case R.id.tv_offline_inspect:
                // 离线巡查
                handleOfflineInspectClick();
                break;
            case R.id.tv_upload_log:
                openUploadLog();
                break;
            case R.id.tv_apply_offline_inspect:
                // 申请离线巡查
                applyOfflineInspect(position);
                break;
            case R.id.tv_apply_online_inspect:
                // 申请在线巡查
                applyOnlineInspect(position);
                break;
            case R.id.list_item_inspect_river_planStatus:
                // Checking for unfinished records needs the server, so without a network only a
                // toast shows.
                if (AppUtils.isNetworkAvailable(this)) {
                    checkUnfinishedRecords();
                } else {
                    Toast.makeText(InspectRiverListActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.list_item_draw_river:
                drawRiver(position);
                break;
            default:
                break;

        }
    }

    /**
     * The row's isApplication string must parse as true, and Boolean.valueOf ignores case, so
     * "TRUE" also passes. An empty value or any other value shows the refusal toast instead of the
     * dialog.
     */
    private void applyOnlineInspect(int position) {
        final InspectRiverListBean.RowsBean bean = adapter.getItem(position);
        if (!TextUtils.isEmpty(bean.getIsApplication()) && Boolean.valueOf(bean.getIsApplication())) {
            String title = "是否申请" + bean.getReachName() + "进行在线巡查";
            new ActionDialog(this, R.style.dialog, title, new ActionDialog.OnDialogActionListener() {
                @Override
                public void onResult(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        postPatrolMode(bean);
                    }
                }
            }).show();
        } else {
            Toast.makeText(InspectRiverListActivity.this, "不可申请或者审核中", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same gate and dialog as applyOnlineInspect, differing only in the title. Both end in
     * postPatrolMode, which derives the requested mode from the row itself.
     */
    private void applyOfflineInspect(int position) {
        final InspectRiverListBean.RowsBean bean = adapter.getItem(position);
        if (!TextUtils.isEmpty(bean.getIsApplication()) && Boolean.valueOf(bean.getIsApplication())) {
            String title = "是否申请" + bean.getReachName() + "进行离线巡查";
            new ActionDialog(this, R.style.dialog, title, new ActionDialog.OnDialogActionListener() {
                @Override
                public void onResult(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        postPatrolMode(bean);
                    }
                }
            }).show();
        } else {
            Toast.makeText(InspectRiverListActivity.this, "不可申请或者审核中", Toast.LENGTH_SHORT).show();
        }
    }

    private void postPatrolMode(final InspectRiverListBean.RowsBean bean) {
        // The requested mode is the opposite of the row's current patrolWays: empty counts as "1"
        // and asks for "2", and "2" asks for "1". Any other current value sends an empty
        // patrolWay.
        String lastWay;
        if (TextUtils.isEmpty(bean.getPatrolWays())) {
            lastWay = "1";
        } else {
            lastWay = bean.getPatrolWays();
        }
        String patrolWay = "";
        switch (lastWay) {
            case "1":
                patrolWay = "2";
                break;
            case "2":
                patrolWay = "1";
                break;
            default:
                break;
        }

        // waterType is sent as 0 and applyUser is the signed-in employee; a success result reloads
        // the list from page 1 so the row shows its new state.
        OkHttpUtils.post().url(ApiUrls.zhihuiServerAltUrl + "ypt/phone/waterPatrolMode/insert")
                .addParams("waterId", bean.getReachId())
                .addParams("waterType", "0")
                .addParams("applyUser", AppUtils.getEmployeeId())
                .addParams("lastPatrolWay", lastWay)
                .addParams("patrolWay", patrolWay)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(InspectRiverListActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(InspectRiverListActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optString gives an empty string when result is absent, which falls
                            // to the error branch; a body that is not JSON is only logged.
                            String result = jsonObject.optString("result");
                            if ("success".equals(result)) {
                                Toast.makeText(InspectRiverListActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
                                refreshList();
                            } else {
                                String msg = jsonObject.optString("msg");
                                AppUtils.handleRequestError(InspectRiverListActivity.this, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void handleOfflineInspectClick() {
        // Stored offline tracks must be uploaded first. The dialog cannot be cancelled and its
        // single button opens the upload screen, so no new offline session starts from here.
        if (hasUnfinishedLocus) {
            new AlertDialog.Builder(this)
                    .setMessage("有离线巡河数据未上传")
                    .setNegativeButton("去上传", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            openUploadLog();
                        }
                    })
                    .setCancelable(false)
                    .create().show();
        } else {
            // 下载离线地图, 跳转
            downloadOfflineMap();
        }
    }

    private void drawRiver(int position) {
        InspectRiverListBean.RowsBean rowsBean = adapter.getItem(position);
        String reachId = rowsBean.getReachId();
        // A row without a reachId can be neither drawn nor viewed, so it only gets a toast.
        if (TextUtils.isEmpty(reachId)) {
            Toast.makeText(this, "河道数据出错，暂时无法绘制", Toast.LENGTH_SHORT).show();
        } else {
            // 跳转
            String drawType = rowsBean.getDrawType();
            String reachData = rowsBean.getReachData();
            // Rows whose drawType is 测绘 open a view-only screen with no result. Others open the
            // drawing screen with request code 101, and a result code of 102 reloads the list.
            if ("测绘".equals(drawType)) {
                Intent intent = new Intent(this, LookOverRiverActivity.class);
                intent.putExtra("sdata", reachData);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, DrawRiverActivity.class);
                intent.putExtra("reachId", reachId);
                // reachData is attached only when present, so the drawing screen gets no reachData
                // extra when the row has none.
                if (!TextUtils.isEmpty(reachData)) {
                    intent.putExtra("reachData", reachData);
                }
                startActivityForResult(intent, 101);
            }
        }
    }

    // 上传离线日志
    private void openUploadLog() {
        if (AppUtils.isNetworkAvailable(this)) {
            Intent intent = new Intent(this, OfflineInspectFeedbackActivity.class);
            // Request code 103 pairs with result code 104, which reloads the list. That reload
            // also re-runs checkUnfinishedLocus, so the row flags follow whatever track points
            // remain stored.
            startActivityForResult(intent, 103);
        } else {
            Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
        }
    }

    private void openInspectByGrade(final InspectRiverListBean.RowsBean rowsBean) {
        // River-chief users always go to InspectRiverNewActivity with the row's sdata and skip the
        // grade prompt; other users get reachData and drawType.
        if (AppUtils.isRiverChief()) {
            String sdata = rowsBean.getSdata();
            Intent intent = new Intent();
            intent.setClass(this, InspectRiverNewActivity.class);
            intent.putExtra("sdata", sdata);
            intent.putExtra("reachId", rowsBean.getReachId());
            intent.putExtra("reachName", rowsBean.getReachName());
            intent.putExtra("waterType", rowsBean.getWaterType());
            intent.putExtra("reachCode", rowsBean.getReachCode());
            intent.putExtra("isContinue", false);
            startActivity(intent);
        } else {
            String grade = rowsBean.getGrade();
            // Without a grade the inspection starts at once; with a grade, a confirmation naming
            // the monthly patrol count is shown first.
            if (TextUtils.isEmpty(grade)) {
                Intent intent = new Intent();
                intent.setClass(this, InspectRiverForMasterActivity.class);
                intent.putExtra("reachId", rowsBean.getReachId());
                intent.putExtra("reachName", rowsBean.getReachName());
                intent.putExtra("reachCode", rowsBean.getReachCode());
                intent.putExtra("sdata", rowsBean.getReachData());
                intent.putExtra("drawType", rowsBean.getDrawType());
                intent.putExtra("isContinue", false);
                startActivity(intent);
            } else {
                String title = "";
                // Both spellings of the town and county grades share one message, e.g. 镇街级 gives
                // the three-per-month text. A grade that matches no case leaves the message empty,
                // but the dialog still shows and still starts the inspection.
                switch (grade) {
                    case "村级":
                        title = "该河段为村级河段，每月需巡河4次";
                        break;
                    case "镇级":
                    case "镇街级":
                        title = "该河段为镇级河段，每月需巡河3次";
                        break;
                    case "县级":
                    case "区县级":
                        title = "该河段为区县级河段，每月需巡河2次";
                        break;
                    case "市级":
                        title = "该河段为市级河段，每月需巡河1次";
                        break;
                    default:
                        break;
                }
                new AlertDialog.Builder(this)
                        .setTitle("巡河提示")
                        .setMessage(title)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Builds the same intent as the no-grade branch, so both paths
                                // hand the inspection screen identical extras.
                                Intent intent = new Intent();
                                intent.setClass(InspectRiverListActivity.this, InspectRiverForMasterActivity.class);
                                intent.putExtra("reachId", rowsBean.getReachId());
                                intent.putExtra("reachName", rowsBean.getReachName());
                                intent.putExtra("reachCode", rowsBean.getReachCode());
                                intent.putExtra("sdata", rowsBean.getReachData());
                                intent.putExtra("drawType", rowsBean.getDrawType());
                                intent.putExtra("isContinue", false);
                                startActivity(intent);
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
            }
        }
    }

    // 搜索河道
    private void searchReaches() {
        // 收起键盘
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard before the list is cleared.
        manager.hideSoftInputFromWindow(reachNameEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        // The trimmed text becomes the filter for this request and every later page request; an
        // empty box clears the filter.
        searchName = reachNameEdit.getText().toString().trim();
        // Same reset as refreshList, but it does not re-read stored tracks and does not fall back
        // to local rows when offline.
        OkHttpUtils.getInstance().cancelTag("requestReachList");
        pageNumber = 1;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        loadReachList();
    }

    /**
     *  联网，加载列表数据
     */
    private void loadReachList() {
        // Only a page-1 load shows the spinner and starts a new generation; load-more pages reuse
        // the current one.
        if (pageNumber == 1) {
            swipeRefreshLayout.setRefreshing(true);
            listGeneration++;
        }
        // Captured for each request. A reply whose generation no longer matches belongs to a list
        // that has since been reset. Example: page 2 is in flight with generation 3, a refresh
        // makes it 4, and the late page 2 reply is dropped.
        final int generation = listGeneration;
        String url;
        // River-chief users, the 总河长 role and all other roles each use a different list action,
        // with the same parameters.
        if (AppUtils.isRiverChief()) {
            url = ApiUrls.zhihuiServerAltUrl + "workPlanDetailAction!eachJsonQueryListForInsertForFolkRiverHead.action";
        } else {
            if ("总河长".equals(userType)) {
                url = ApiUrls.zhihuiServerAltUrl + "workPlanDetailAction!eachJsonQueryReachRiverHeadListForInsert.action";
            } else {
                url = ApiUrls.zhihuiServerAltUrl + "workPlanDetailAction!eachJsonQueryReachRiverHeadListForInsertNew0708.action";
            }
        }
        // The tag lets refreshList, searchReaches and onDestroy cancel this request; 15 rows are
        // requested per page.
        OkHttpUtils.post().url(url)
                .tag("requestReachList")
                .addParams("reachName", searchName)
                .addParams("page", "" + pageNumber)
                .addParams("rows", "15")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        Log.i(TAG, "e = " + e.getMessage());
                        // A request cancelled through cancelTag, or one of an earlier list, gets no
                        // toast and changes nothing: refreshList starts a new one, which stops the
                        // spinner and sets the footer.
                        if (call.isCanceled() || generation != listGeneration) {
                            return;
                        }
                        // Timeouts get their own toast; an exception whose message is Cancel gets
                        // none.
                        if (e instanceof SocketTimeoutException) {
                            Toast.makeText(InspectRiverListActivity.this, "连接超时", Toast.LENGTH_SHORT).show();
                        } else if (!"Cancel".equalsIgnoreCase(e.getMessage())) {
                            Toast.makeText(InspectRiverListActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                        }
                        // An error stops the spinner for any page and steps pageNumber back, so
                        // the next load-more retries the same page.
                        swipeRefreshLayout.setRefreshing(false);
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG, "response = " + response);
                        if (generation != listGeneration) {
                            return;
                        }
                        try {
                            Gson gson = new Gson();
                            InspectRiverListBean riverListBean = gson.fromJson(response, InspectRiverListBean.class);
                            String result = riverListBean.getResult();
                            if ("success".equals(result)) {
                                List<InspectRiverListBean.RowsBean> rows = riverListBean.getRows();
                                // Each row gets the list-wide canSwitchModle value, the current
                                // employee id and a flag for whether it matches the reach of the
                                // stored offline track; loadLocalReaches later filters on that
                                // employee id.
                                if (rows.size() > 0) {
                                    String canSwitchModle = riverListBean.getCanSwitchModle();
                                    for (InspectRiverListBean.RowsBean bean : rows) {
                                        // 可以选择巡查模式
                                        bean.setCanSwitchModle(canSwitchModle);
                                        bean.setEmployeeId(AppUtils.getEmployeeId());
                                        // 是否有本地数据
                                        if (!TextUtils.isEmpty(unfinishedReachId)) {
                                            bean.setHasLocalInspectData(unfinishedReachId.equals(bean.getReachId()));
                                        } else {
                                            bean.setHasLocalInspectData(false);
                                        }
                                    }
                                    // Rows are shown first and then saved on the executor, so the
                                    // database write does not delay the list.
                                    adapter.addData(rows);
                                    adapter.loadMoreComplete();
                                    // 保存在本地数据库
                                    saveReachesAsync(rows);
                                } else if (pageNumber == 1) {
                                    // An empty first page only shows a toast; an empty later page
                                    // adds nothing and relies on the total check below.
                                    Toast.makeText(InspectRiverListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                                }
                                // Loading stops once the shown rows reach the server total; e.g. a
                                // total of 32 ends after page 3 brings 15 + 15 + 2 rows.
                                if (adapter.getData().size() >= riverListBean.getTotal()) {
                                    adapter.loadMoreEnd();
                                }
                            } else {
                                // A non-success result steps the page back and lets the shared
                                // error handler show the server message.
                                if (pageNumber > 1) {
                                    pageNumber--;
                                }
                                adapter.loadMoreFail();
                                AppUtils.handleRequestError(InspectRiverListActivity.this, riverListBean.getMessage());
                            }
                            // loadReachList turns the spinner on only for page 1, so only page 1
                            // turns it off here.
                            if (pageNumber == 1) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        } catch (Exception e) {
                            // JSON that does not parse, or a success reply without rows, throws
                            // inside the try and lands here, where it is treated like an empty
                            // failed page.
                            Log.i(TAG, "Exception = " + e);
                            swipeRefreshLayout.setRefreshing(false);
                            if (pageNumber > 1) {
                                pageNumber--;
                            }
                            adapter.loadMoreFail();
                            Toast.makeText(InspectRiverListActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    // 数据保存到本地
    private void saveReachesAsync(final List<InspectRiverListBean.RowsBean> rowsBeans) {
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }
        // Each row is saved or updated by its reachId, so reloading a page overwrites rows already
        // stored instead of adding duplicates.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    for (InspectRiverListBean.RowsBean bean : rowsBeans) {
                        bean.saveOrUpdate("reachId = ?", bean.getReachId());
                    }
                }
            }
        });
        // Once onDestroy has shut the executor down, pages that arrive later are not saved.
        if (!executorService.isShutdown()) {
            executorService.execute(thread);
        }
    }

    private void loadLocalReaches() {
        // Reads the rows saved from earlier online pages for this employee. They have no paging,
        // so the whole set replaces the list and load-more ends at once.
        List<InspectRiverListBean.RowsBean> rowsBeanList = DataSupport
                .where("employeeId = ?", AppUtils.getEmployeeId())
                .find(InspectRiverListBean.RowsBean.class);
        // When nothing is stored the list is left as it is, with no toast.
        if (rowsBeanList.size() > 0) {
            swipeRefreshLayout.setRefreshing(false);
            for (InspectRiverListBean.RowsBean rowsBean : rowsBeanList) {
                // 是否有本地数据
                if (!TextUtils.isEmpty(unfinishedReachId)) {
                    rowsBean.setHasLocalInspectData(unfinishedReachId.equals(rowsBean.getReachId()));
                } else {
                    rowsBean.setHasLocalInspectData(false);
                }
            }
            adapter.replaceData(rowsBeanList);
            adapter.loadMoreEnd();
        }
    }

    /**
     * 根据planStatus检查有没有未结束的巡河任务
     */
    private void checkUnfinishedRecords() {
        // A non-cancelable dialog blocks other taps until the reply arrives, and both callbacks
        // dismiss it.
        final ProgressDialog loadingDialog = new ProgressDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("workPlanDetail.outWorker.employeeId", AppUtils.getEmployeeId());
        // Asks for this employee's plan details with planStatus 3; any row returned is treated as
        // an unfinished record.
        params.put("workPlanDetail.planStatus", "3");
        String url = ApiUrls.zhihuiServerAltUrl + "workPlanDetailAction!eachJsonQueryList0710.action";
        OkHttpUtils.post().url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure a toast shows, nothing opens, and the user has to tap again.
                        loadingDialog.dismiss();
                        Toast.makeText(InspectRiverListActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i(TAG, "response = " + response);
                        loadingDialog.dismiss();
                        // A null result shows the same toast as a network failure.
                        InspectRecordBean recordBean = AppUtils.fromJsonOrNull(response, InspectRecordBean.class);
                        if (recordBean == null) {
                            Toast.makeText(InspectRiverListActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A non-success result does nothing visible. When unfinished rows exist,
                        // the first one and the count are offered for resuming; when there are
                        // none, the inspection of the clicked row starts.
                        if ("success".equals(recordBean.getResult())) {
                            List<InspectRecordBean.RowsBean> rowsBeans = recordBean.getRows();
                            if (rowsBeans != null && rowsBeans.size() > 0) {
                                InspectRecordBean.RowsBean bean = rowsBeans.get(0);
                                showUnfinishedRecordDialog(rowsBeans.size(), bean);
                            } else {
                                InspectRiverListBean.RowsBean bean = adapter.getItem(clickedPosition);
                                openInspectByGrade(bean);
                            }
                        }
                    }
                });
    }

    // 提示有未结束的巡查记录
    private void showUnfinishedRecordDialog(final int count, final InspectRecordBean.RowsBean record) {
        String title;
        final String type = record.getType();
        if ("巡湖".equals(type)) {
            title = "您有未结束的巡湖记录，请前往处理！";
        } else {
            title = "您有未结束的巡河记录，请前往处理！";
        }
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(title)
                .setPositiveButton("去处理", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // A single record is resumed directly according to its type, while several
                        // send the user to the list of plans in progress. count is at least 1 here
                        // because the caller passes only non-empty lists.
                        if (count == 1) {
                            // 只有一个任务
                            if ("巡湖".equals(type)) {
                                // 巡湖
                                resumeLakeInspect(record);
                            } else {
                                resumeRiverInspect(record);
                            }
                        } else if (count > 1) {
                            // 巡查列表
                            Intent intent = new Intent(InspectRiverListActivity.this, InspectingPlanListActivity.class);
                            startActivity(intent);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    private void resumeRiverInspect(InspectRecordBean.RowsBean bean) {
        Intent intent = new Intent();
        // River-chief users resume with sdata and other users with drawGCJ and drawType; the
        // remaining extras are shared, and isContinue is true.
        if (AppUtils.isRiverChief()) {
            intent.setClass(this, InspectRiverNewActivity.class);
            intent.putExtra("sdata", bean.getSdata());
        } else {
            intent.setClass(this, InspectRiverForMasterActivity.class);
            intent.putExtra("sdata", bean.getDrawGCJ());
            intent.putExtra("drawType", bean.getDrawType());
        }
        intent.putExtra("reachId", bean.getReachId());
        intent.putExtra("reachName", bean.getReachName());
        intent.putExtra("waterType", bean.getWaterType());
        intent.putExtra("reachCode", bean.getReachCode());
        intent.putExtra("isContinue", true);
        intent.putExtra("workTrace", bean.getWorkTraceGCJ());
        intent.putExtra("startRealTime", bean.getStartRealTime() + "");
        intent.putExtra("workPlanDetailId", bean.getWorkPlanDetailId() + "");
        // remainTime becomes the wait left in a five-minute window of 300000 ms: 300000 or more
        // gives 0, zero or less gives 300000, and e.g. 120000 gives 180000. A value that is not a
        // number makes parseLong throw.
        if (!TextUtils.isEmpty(bean.getRemainTime())) {
            long remainTime = Long.parseLong(bean.getRemainTime());
            if (remainTime >= 5 * 60 * 1000) {
                intent.putExtra("remainTime", 0);
            } else if (remainTime <= 0) {
                intent.putExtra("remainTime", 5 * 60 * 1000L);
            } else {
                intent.putExtra("remainTime", (5 * 60 * 1000 - remainTime));
            }
        }
        startActivity(intent);
    }

    private void resumeLakeInspect(InspectRecordBean.RowsBean bean) {
        Intent intent = new Intent();
        intent.setClass(this, InspectLakeActivity.class);
        // Lake records resume with lake ids, names and codes in place of reach ones, and use the
        // same five-minute remainTime rule as resumeRiverInspect.
        intent.putExtra("sdata", bean.getDrawGCJ());
        intent.putExtra("lakeId", bean.getLakeId());
        intent.putExtra("lakeName", bean.getLakeName());
        intent.putExtra("lakeCode", bean.getLakeCode());
        intent.putExtra("isContinue", true);
        intent.putExtra("workTrace", bean.getWorkTraceGCJ());
        intent.putExtra("startRealTime", bean.getStartRealTime() + "");
        intent.putExtra("workPlanDetailId", bean.getWorkPlanDetailId() + "");
        if (!TextUtils.isEmpty(bean.getRemainTime())) {
            long remainTime = Long.parseLong(bean.getRemainTime());
            if (remainTime >= 5 * 60 * 1000) {
                intent.putExtra("remainTime", 0);
            } else if (remainTime <= 0) {
                intent.putExtra("remainTime", 5 * 60 * 1000L);
            } else {
                intent.putExtra("remainTime", (5 * 60 * 1000 - remainTime));
            }
        }
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code reloads the list only on its paired result code: 101 with 102, 103
        // with 104 and 105 with 106. Any other result is ignored.
        switch (requestCode) {
            case 101:
                // 绘制河道
                if (resultCode == 102) {
                    refreshList();
                }
                break;
            case 103:
                if (resultCode == 104) {
                    refreshList();
                }
                break;
            case 105:
                if (resultCode == 106) {
                    refreshList();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Before the activity goes, the tagged list request is cancelled, the save executor stops
        // taking new work and the map manager is released.
        MyApp.getInstance().removeActivity(this);
        // 取消没有加载完的请求
        OkHttpUtils.getInstance().cancelTag("requestReachList");
        if (executorService != null) {
            executorService.shutdown();
        }
        if (offlineMapManager != null) {
            offlineMapManager.destroy();
        }
        super.onDestroy();
    }
}
